/*
 * Turns bluetooth media events, delivered as a Bundle to onEvent, into rows reported to the
 * "bt_media" table through NcDftProtocolDbManager.reportDb. The int under SN1_SUB_STATE picks one
 * of three reporters: a control change (wear, speaker, SCO, hold, absolute volume and top device
 * fields), a play-state change, or a volume change. Each reporter copies bundle values into an
 * ordered map under database column names and reports it with record version 1. No state is kept
 * between calls.
 */
package com.huawei.ncdft.bt.manager;

import android.os.Bundle;
import android.util.Log;

import com.huawei.ncdft.NcDftProtocolDbManager;

import java.util.LinkedHashMap;
import java.util.Set;

public class BtMediaInfoManager extends BtChrBaseExpManager {
    private static final String TAG = "BtMediaInfoManager";
    /**
     * Sub-state codes read from SN1_SUB_STATE, each mapped to one reporter in onEvent; a missing
     * key reads as 0, which matches none of them.
     */
    private static final int BT_MEDIA_SUBSTATE_A2DP_CTRL_CHANGED = 1;
    private static final int BT_MEDIA_SUBSTATE_A2DP_PLAY_CHANGED = 2;
    private static final int BT_MEDIA_SUBSTATE_A2DP_VOL_CHANGED = 3;
    /**
     * Record version passed with every reportDb call made by this class.
     */
    private static final int BT_VERSION = 1;

    /**
     * Event names sent with each report: a control change sends start or stop, and play-state and
     * volume changes each send their own name.
     */
    private static final String BT_MEDIA_START = "BtMediaStart";
    private static final String BT_MEDIA_STOP = "BtMediaStop";
    private static final String BT_MEDIA_PLAY_STATE_CHANGED = "BtMediaPlayStateChanged";
    private static final String BT_MEDIA_VOL_CHANGED = "BtMediaVolChanged";

    private static final int AUDIO_STATE_STOPPED = 2;
    /**
     * Only this value of SN2_A2DP_CTRL_STATE counts as started; every other value, not just the
     * stopped code, is reported as a stop.
     */
    private static final int AUDIO_STATE_STARTED = 3;

    private static final String BT_MEDIA_SUSPEND = "BtMediaSuspend";
    private static final String BT_MEIDIA_INFO_KEY_SN6_IS_A2DP_HOLD = "SN6_IS_A2DP_HOLD";

    // 子状态，根据SUB_STATE区分上报类型
    private static final String BT_MEDIA_INFO_KEY_SN1_SUB_STATE = "SN1_SUB_STATE";

    // A2DP控制状态
    private static final String BT_MEDIA_INFO_KEY_SN2_A2DP_CTRL_STATE = "SN2_A2DP_CTRL_STATE";

    // 穿戴状态
    private static final String BT_MEDIA_INFO_KEY_SN3_TOP_DEV_WEAR_STATE = "SN3_TOP_DEV_WEAR_STATE";

    // 是否打开外放
    private static final String BT_MEDIA_INFO_KEY_SN4_IS_SPEAKER_ON = "SN4_IS_SPEAKER_ON";

    // 是否打开SCO
    private static final String BT_MEDIA_INFO_KEY_SN5_IS_SCO_ON = "SN5_IS_SCO_ON";

    // 设备是否支持绝对音量
    private static final String BT_MEDIA_INFO_KEY_SN7_IS_DEV_SUPPORT_ABS_VOL = "SN7_IS_DEV_SUPPORT_ABS_VOL";

    // 是否处于播放状态
    private static final String BT_MEDIA_INFO_KEY_SN8_IS_PLAYING = "SN8_IS_PLAYING";

    // 当前音量等级
    private static final String BT_MEDIA_INFO_KEY_SN9_VOL_LEVEL = "SN9_VOL_LEVEL";

    // 顶层设备名称
    private static final String BT_MEDIA_INFO_KEY_SN10_DEVICE_NAME = "SN10_TOP_DEVICE_NAME";

    // 顶层设备地址
    private static final String BT_MEDIA_INFO_KEY_SN11_DEVIC_ADDRESS = "SN11_TOP_DEVICE_ADDRESS";

    // 数据库上报字段
    private static final String BT_MEDIA_DB_ITEM_WEAR_STATE = "a2dpDevWearState";
    private static final String BT_MEDIA_DB_ITEM_IS_SPEAKER_ON = "isSpeakerOn";
    private static final String BT_MEDIA_DB_ITEM_IS_SCO_ON = "isScoOn";
    private static final String BT_MEDIA_DB_ITEM_IS_A2DP_HOLD = "isA2dpHold";
    private static final String BT_MEDIA_DB_ITEM_IS_SUP_ABS = "isSupportAbsVol";
    private static final String BT_MEDIA_DB_ITEM_IS_PLAYING = "isPlaying";
    private static final String BT_MEDIA_DB_ITEM_VOL_LEVEL = "volLevel";
    private static final String BT_MEDIA_DB_TOP_DEVICE_NAME = "topDeviceName";
    private static final String BT_MEDIA_DB_TOP_DEVICE_ADDRESS = "topDeviceAddress";

    /**
     * 处理组件实时上报事件
     *
     * @param bundle 实时上报事件参数
     */
    @Override
    public void onEvent(Bundle bundle) {
        // 获取组件参数失败，打印log
        if (bundle == null) {
            Log.e(TAG, "parse bundle null");
            return;
        }
        Set<String> keys = bundle.keySet();
        if (keys == null || keys.isEmpty()) {
            // An empty bundle returns quietly, without the log a null bundle gets.
            return;
        }
        // 解析事件参数
        switch (bundle.getInt(BT_MEDIA_INFO_KEY_SN1_SUB_STATE)) {
            case BT_MEDIA_SUBSTATE_A2DP_CTRL_CHANGED:
                reportBtMediaCtrlChangedInfo(bundle);
                break;
            case BT_MEDIA_SUBSTATE_A2DP_PLAY_CHANGED:
                reportBtMediaPlayStateInfo(bundle);
                break;
            case BT_MEDIA_SUBSTATE_A2DP_VOL_CHANGED:
                reportVolChangedInfo(bundle);
                break;
            // Reached for 0, which getInt returns when SN1_SUB_STATE is absent, and for any code
            // other than 1 to 3; the event is logged and not reported.
            default:
                Log.e(TAG, "invalid substate");
        }
    }

    /**
     * 上报蓝牙媒体控制变更信息
     *
     * @param bundle 事件参数
     */
    private void reportBtMediaCtrlChangedInfo(Bundle bundle) {
        // 解析事件参数
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // LinkedHashMap keeps insertion order, so the columns reach reportDb in the order they are
        // put here. Missing keys default to 0 for ints, false for booleans and null for strings,
        // so the row is still reported.
        map.put(BT_MEDIA_DB_ITEM_WEAR_STATE, bundle.getInt(BT_MEDIA_INFO_KEY_SN3_TOP_DEV_WEAR_STATE));
        map.put(BT_MEDIA_DB_ITEM_IS_SPEAKER_ON, bundle.getBoolean(BT_MEDIA_INFO_KEY_SN4_IS_SPEAKER_ON));
        map.put(BT_MEDIA_DB_ITEM_IS_SCO_ON, bundle.getBoolean(BT_MEDIA_INFO_KEY_SN5_IS_SCO_ON));
        map.put(BT_MEDIA_DB_ITEM_IS_A2DP_HOLD, bundle.getBoolean(BT_MEIDIA_INFO_KEY_SN6_IS_A2DP_HOLD));
        map.put(BT_MEDIA_DB_ITEM_IS_SUP_ABS, bundle.getBoolean(BT_MEDIA_INFO_KEY_SN7_IS_DEV_SUPPORT_ABS_VOL));
        map.put(BT_MEDIA_DB_TOP_DEVICE_NAME, bundle.getString(BT_MEDIA_INFO_KEY_SN10_DEVICE_NAME));
        map.put(BT_MEDIA_DB_TOP_DEVICE_ADDRESS, bundle.getString(BT_MEDIA_INFO_KEY_SN11_DEVIC_ADDRESS));
        // Example: a control state of 3 reports BtMediaStart, while 2, 0 or an absent key all
        // report BtMediaStop with the same map.
        if (bundle.getInt(BT_MEDIA_INFO_KEY_SN2_A2DP_CTRL_STATE) == AUDIO_STATE_STARTED) {
            // 上报蓝牙媒体开始事件
            NcDftProtocolDbManager.reportDb("bt_media", BT_MEDIA_START, BT_VERSION, map);
        } else {
            // 上报蓝牙媒体停止事件
            NcDftProtocolDbManager.reportDb("bt_media", BT_MEDIA_STOP, BT_VERSION, map);
        }
    }

    /**
     * 上报蓝牙媒体播放状态信息
     *
     * @param bundle 事件参数
     */
    private void reportBtMediaPlayStateInfo(Bundle bundle) {
        // 上报蓝牙媒体播放状态变化事件
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // The play flag is the only column; an absent SN8_IS_PLAYING reads as false and is
        // reported as not playing.
        map.put(BT_MEDIA_DB_ITEM_IS_PLAYING, bundle.getBoolean(BT_MEDIA_INFO_KEY_SN8_IS_PLAYING));
        NcDftProtocolDbManager.reportDb("bt_media", BT_MEDIA_PLAY_STATE_CHANGED, BT_VERSION, map);
    }

    /**
     * 上报蓝牙媒体音量变化
     *
     * @param bundle 事件参数
     */
    private void reportVolChangedInfo(Bundle bundle) {
        // 解析事件参数
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // The volume level is reported as given; an absent SN9_VOL_LEVEL reads as 0 and is
        // reported as level 0.
        map.put(BT_MEDIA_DB_ITEM_VOL_LEVEL, bundle.getInt(BT_MEDIA_INFO_KEY_SN9_VOL_LEVEL));
        NcDftProtocolDbManager.reportDb("bt_media", BT_MEDIA_VOL_CHANGED, BT_VERSION, map);
    }
}
