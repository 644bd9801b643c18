/*
 * Holds the multi-connection event fields read from a Bundle: the virtual auto-reconnect result,
 * type and fail reason, earbud preemption type, TWS business type, rssi, and the media channel
 * preemption result, fail reason and business type. parse lets the base class read the bundle
 * first, then maps every key through AnalysisTable.MultiConnInfoKey to one int field. The event id
 * comes from the BtChrMultiConnInfoManager singleton. Every field starts at -1 and keeps it unless
 * its key is present with an int value, so -1 means "not reported".
 */
package com.huawei.ncdft.bt.info;

import android.os.Bundle;
import android.util.Log;

import com.huawei.ncdft.bt.manager.BtChrIMonitorKey;
import com.huawei.ncdft.bt.manager.BtChrMultiConnInfoManager;
import com.huawei.ncdft.bt.utils.AnalysisTable;

import java.util.Set;

public class BtChrMultiConnInfo extends BtChrBaseEvent {
    private static final String TAG = "BtDft_" + BtChrMultiConnInfo.class.getSimpleName();
    /**
     * 虚拟回连结果 0 成功，1 失败
     */
    private int mVirtualAutoConnResult = -1;
    /**
     * 虚拟回连类型 0 换机回连，1蓝牙重启回连
     */
    private int mVirtualAutoConnType = -1;
    /**
     * 虚拟回连原因
     */
    private int mVirtualAutoConnFailReason = -1;
    /**
     * 耳机侧事务抢占类型：0 seamless ，1 sync记录
     */
    private int mEarbudBusinessPreemptType = -1;
    /**
     * businessType:0 表示seamless抢占，1 表示媒体播放，2 表示在通话
     */
    private int mTwsBusinessType = -1;
    /**
     * seamless 防接回的归属的rssi
     */
    private int mEarbudIcarryRssi = -1;
    /**
     * 声道抢占结果：0 连接 1切换
     */
    private int mMediaPreemptResult = -1;
    /**
     * 声道切换失败原因
     */
    private int mMediaPreemptFailReason = -1;
    /**
     * 媒体业务类型：0 表示2.0 不支持多对多 1表示2.0支持多对多但声道不支持，
     * 2表示绑定设备4，声道1,3，
     * 3声道2,4
     */
    private int mMediaBusinessType = -1;

    @Override
    public BtChrIMonitorKey.EventId getEventId() {
        // The id is not stored here; it is whatever the manager singleton returns at call time.
        return BtChrMultiConnInfoManager.getInstance().getEventId();
    }

    @Override
    public void parse(Bundle bundleData) {
        // A null bundle is logged and skipped before the base parse, so every field keeps its -1
        // default.
        if (bundleData == null) {
            Log.e(TAG, "parse multi conn bundle null");
            return;
        }
        // The base parse runs first on the same bundle, before this class's own keys are read.
        super.parse(bundleData);

        Set<String> keys = bundleData.keySet();
        // A bundle with no keys leaves all fields at -1.
        if (keys == null || keys.isEmpty()) {
            return;
        }

        for (String key : keys) {
            // Each key is mapped to an enum constant, and the switch below picks the field that
            // receives the key's value.
            AnalysisTable.MultiConnInfoKey multiConnInfoKey = AnalysisTable.MultiConnInfoKey.getEnumKey(key);
            switch (multiConnInfoKey) {
                case SN1_VIRTUAL_AUTOCONN_RESULT:
                    // Bundle.getInt returns the default -1 both when the key is absent and when
                    // its value is not an int, so a mistyped value reads the same as a missing
                    // one.
                    mVirtualAutoConnResult = bundleData.getInt(key, -1);
                    break;
                case SN2_VIRTUAL_AUTOCONN_TYPE:
                    mVirtualAutoConnType = bundleData.getInt(key, -1);
                    break;
                case SN3_VIRTUAL_AUTOCONN_FAIL_REASON:
                    mVirtualAutoConnFailReason = bundleData.getInt(key, -1);
                    break;
                case SN4_EARBUD_BUSINESS_PREEMPT_TYPE:
                    mEarbudBusinessPreemptType = bundleData.getInt(key, -1);
                    break;
                case SN5_TWS_BUSINESS_TYPE:
                    mTwsBusinessType = bundleData.getInt(key, -1);
                    break;
                case SN6_EARBUD_ICARRY_RSSI:
                    mEarbudIcarryRssi = bundleData.getInt(key, -1);
                    break;
                case SN7_MEDIA_PREEMPT_RESULT:
                    mMediaPreemptResult = bundleData.getInt(key, -1);
                    break;
                case SN8_MEDIA_PREEMPT_FAIL_REASON:
                    mMediaPreemptFailReason = bundleData.getInt(key, -1);
                    break;
                case SN9_MEDIA_BUSINESS_TYPE:
                    mMediaBusinessType = bundleData.getInt(key, -1);
                    break;
                default:
                    // Keys that match no case here are only logged at debug level; no field
                    // changes.
                    Log.d(TAG, "parse unknown key " + key);
                    break;
            }
        }
    }

    public int getVirtualAutoConnResult() {
        return mVirtualAutoConnResult;
    }

    /**
     * None of the setters check ranges, so any int, including -1, is stored as given and can
     * overwrite a parsed value.
     */
    public void setVirtualAutoConnResult(int virtualAutoConnResult) {
        this.mVirtualAutoConnResult = virtualAutoConnResult;
    }

    public int getVirtualAutoConnType() {
        return mVirtualAutoConnType;
    }

    public void setVirtualAutoConnType(int virtualAutoConnType) {
        this.mVirtualAutoConnType = virtualAutoConnType;
    }

    public int getVirtualAutoConnFailReason() {
        return mVirtualAutoConnFailReason;
    }

    public void setVirtualAutoConnFailReason(int virtualAutoConnFailReason) {
        this.mVirtualAutoConnFailReason = virtualAutoConnFailReason;
    }

    public int getEarbudBusinessPreemptType() {
        return mEarbudBusinessPreemptType;
    }

    public void setEarbudBusinessPreemptType(int earbudBusinessPreemptType) {
        this.mEarbudBusinessPreemptType = earbudBusinessPreemptType;
    }

    public int getTwsBusinessType() {
        return mTwsBusinessType;
    }

    public void setTwsBusinessType(int twsBusinessType) {
        this.mTwsBusinessType = twsBusinessType;
    }

    public int getEarbudIcarryRssi() {
        return mEarbudIcarryRssi;
    }

    public void setEarbudIcarryRssi(int earbudIcarryRssi) {
        this.mEarbudIcarryRssi = earbudIcarryRssi;
    }

    public int getMediaPreemptResult() {
        return mMediaPreemptResult;
    }

    public void setMediaPreemptResult(int mediaPreemptResult) {
        this.mMediaPreemptResult = mediaPreemptResult;
    }

    public int getMediaPreemptFailReason() {
        return mMediaPreemptFailReason;
    }

    public void setMediaPreemptFailReason(int mediaPreemptFailReason) {
        this.mMediaPreemptFailReason = mediaPreemptFailReason;
    }

    public int getMediaBusinessType() {
        return mMediaBusinessType;
    }

    public void setMediaBusinessType(int mediaBusinessType) {
        this.mMediaBusinessType = mediaBusinessType;
    }
}
