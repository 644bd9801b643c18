package com.huawei.lcagent.test;

import com.huawei.lcagent.common.Logger;

/**
 * HiView 专用测试类
 *
 */
public final class HiViewTest {
    private static final String TAG = "HiViewTest";

    /**
     * Only static entry points exist, so the class is never instantiated.
     */
    private HiViewTest() {
    }

    /**
     * 测试初始化
     *
     * @param testId 本方法无需实现，不需要使用此参数
     * @param jsonVal 本方法无需实现，不需要使用此参数
     * @return String 测试结果，不需要输出
     */
    public static String testInit(int testId, String jsonVal) {
        // Every test stage only logs its arguments and returns null, so callers of testInit,
        // testPreset, testTrigger and testCheck must accept a null result.
        Logger.error(TAG, "testInit does not been supported, testId: ", testId, ", jsonVal: ", jsonVal);
        return null;
    }

    /**
     * 测试预置
     *
     * @param testId 本方法无需实现，不需要使用此参数
     * @param jsonVal 本方法无需实现，不需要使用此参数
     * @return String 测试结果，不需要输出
     */
    public static String testPreset(int testId, String jsonVal) {
        Logger.error(TAG, "testPreset does not been supported, testId: ", testId, ", jsonVal: ", jsonVal);
        return null;
    }

    /**
     * 测试触发
     *
     * @param testId 本方法无需实现，不需要使用此参数
     * @param jsonVal 本方法无需实现，不需要使用此参数
     * @return String 测试结果，不需要输出
     */
    public static String testTrigger(int testId, String jsonVal) {
        Logger.error(TAG, "testTrigger does not been supported, testId :", testId, ", jsonVal: ", jsonVal);
        return null;
    }

    /**
     * 测试检查
     *
     * @param testId 本方法无需实现，不需要使用此参数
     * @param jsonVal 本方法无需实现，不需要使用此参数
     * @return String 测试结果，不需要输出
     */
    public static String testCheck(int testId, String jsonVal) {
        Logger.error(TAG, "testCheck does not been supported, testId: ", testId, ", jsonVal: ", jsonVal);
        return null;
    }

    /**
     * 初始化，无需处理
     */
    public static void init() {
    }
}
