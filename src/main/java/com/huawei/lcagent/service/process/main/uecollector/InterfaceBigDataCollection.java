package com.huawei.lcagent.service.process.main.uecollector;

import android.content.Context;

import java.util.ArrayList;

/**
 * 大数据统计接口
 */
public interface InterfaceBigDataCollection {
    /**
     * getAvailableMemory 获取当前可用内存大小
     *
     * @param context context
     * @return 可用内存
     */
    String getAvailableMemory(Context context);

    /**
     * getStorageFree 取getStorageFree 磁盘剩余存储空间大小
     *
     * @return 磁盘剩余存储空间大小
     */
    String getStorageFree();

    /**
     * getStorageTotal 取getStorageTotal 磁盘总存储空间大小
     *
     * @return 磁盘总存储空间大小
     */
    String getStorageTotal();

    /**
     * getRootState 获取Root状态统计
     *
     * @param context context
     * @return Root状态统计
     */
    String getRootState(Context context);

    /**
     * getUserExperienceSwitch 获取用户体验计划开关信息
     *
     * @param context context
     * @return 用户体验计划开关信息
     */
    String getUserExperienceSwitch(Context context);

    /**
     * getFontScale 获取字体缩放参数
     *
     * @param context context
     * @return 字体缩放参数
     */
    String getFontScale(Context context);

    /**
     * getScreenBrightness 获取屏幕亮度参数
     *
     * @param context context
     * @param isAuto auto mode or not
     * @return 屏幕亮度参数
     */
    String getScreenBrightness(Context context, boolean isAuto);

    /**
     * getScreenBrightnessMode 获取屏幕亮度模式
     *
     * @param context context
     * @return 屏幕亮度模式
     */
    String getScreenBrightnessMode(Context context);

    /**
     * getLanguage 取语言设置
     *
     * @return 语言及国家信息
     */
    String getLanguage();

    /**
     * getInputMethod 获取输入法信息
     *
     * @param context context
     * @return input method
     */
    String getInputMethod(Context context);

    /**
     * getNetworkName 获取当前网络运营商
     *
     * @param context 上下文参数
     * @return 获取当前网络运营商
     */
    String getNetworkName(Context context);

    /**
     * getNetworkType 获取当前网络类型
     *
     * @param context 上下文对象
     * @return 获取当前网络类型
     */
    String getNetworkType(Context context);

    /**
     * getWifiState 返回WiFi连接状态
     *
     * @param context 上下文对象引用
     * @return WiFi连接状态
     */
    String getWifiState(Context context);

    /**
     * getAllInstalledApps
     *
     * @param context 上下位环境变量
     * @return 一系列已安装APP
     */
    ArrayList<AppDataModel> getAllInstalledApps(Context context);

    /**
     * 获取某个目录的总空间大小
     *
     * @param path 目标路径
     * @return 总空间大小
     */
    long getTotalSpace(String path);

    /**
     * 获取某个目录的可用空间大小
     *
     * @param path 目标路径
     * @return 可用空间大小
     */
    long getAvailableSpace(String path);
}
