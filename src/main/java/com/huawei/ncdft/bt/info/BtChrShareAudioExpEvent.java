package com.huawei.ncdft.bt.info;

import android.os.Bundle;
import android.util.Log;

import com.huawei.ncdft.bt.manager.BtChrIMonitorKey;
import com.huawei.ncdft.bt.manager.BtChrShareAudioExpManager;
import com.huawei.ncdft.bt.utils.AnalysisTable;
import com.huawei.ncdft.bt.utils.BtChrUtils;

import java.util.Set;

/**
 * Share audio exception chr info.
 *
 */
public class BtChrShareAudioExpEvent extends BtChrBaseEvent {

    private static final String TAG = "BtDft_BtChrShareAudioExpEvent";

    private int mShareAudioFailReason = -1;
    /**
     * Start time arrives as an int count of seconds and is stored that way; getShareAuioStartTime
     * scales it to milliseconds.
     */
    private int mShareAudioStartTime = -1;
    private int mShareAudioType = -1;
    private int mShareActiveDevModelId = -1;
    private int mShareActiveDevConnectType = -1;
    private int mShareActiveDevAbsVolSupport = -1;
    private int mShareDevModelId = -1;
    private int mShareDevConnectType = -1;
    private int mShareDevAbsVolSupport = -1;
    private int mShortShareDevFindType = -1;

    @Override
    public BtChrIMonitorKey.EventId getEventId() {
        return BtChrShareAudioExpManager.getInstance().getEventId();
    }

    @Override
    public void parse(Bundle data) {

        // Returning on a null bundle also skips super.parse, leaving every field, base and local,
        // at its prior value.
        if (null == data) {
            Log.e(TAG, "parse share audio bundle null");
            return;
        }

        // parse base info
        super.parse(data);

        Set<String> keySet = data.keySet();
        if (keySet == null || keySet.isEmpty()) {
            return;
        }

        // Bundle keys are unique, so each field is written at most once per parse. Fields are not
        // reset first, so a value from an earlier parse survives when a later bundle lacks that
        // key. Keys with no matching case are ignored without logging.
        for (String key : keySet) {
            AnalysisTable.ShareAudioExpKey chrKey
                    = AnalysisTable.ShareAudioExpKey.getEnumKey(key);
            switch (chrKey) {
                case SN2_SHARE_FAIL_REASON:
                    // Every field falls back to -1 when its key is absent or holds a non-int
                    // value.
                    mShareAudioFailReason = data.getInt(key, -1);
                    break;
                case SN3_SHARE_START_TIME:
                    mShareAudioStartTime = data.getInt(key, -1);
                    break;
                case SN4_SHARE_TYPE:
                    mShareAudioType = data.getInt(key, -1);
                    break;
                case SN5_SHARE_ACTIVE_DEV_MODEL_ID:
                    mShareActiveDevModelId = data.getInt(key, -1);
                    break;
                case SN6_SHARE_ACTIVE_DEV_CONN_TYPE:
                    mShareActiveDevConnectType = data.getInt(key, -1);
                    break;
                case SN7_SHARE_ACTIVE_DEV_ABS_VOL_SUP:
                    mShareActiveDevAbsVolSupport = data.getInt(key, -1);
                    break;
                case SN8_SHARE_DEV_MODEL_ID:
                    mShareDevModelId = data.getInt(key, -1);
                    break;
                case SN9_SHARE_DEV_CONN_TYPE:
                    mShareDevConnectType = data.getInt(key, -1);
                    break;
                case SN10_SHARE_DEV_ABS_VOL_SUP:
                    mShareDevAbsVolSupport = data.getInt(key, -1);
                    break;
                case SN11_SHORT_SHARE_DEV_FIND_TYPE:
                    mShortShareDevFindType = data.getInt(key, -1);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * get share audio fail reason
     *
     * @return fail reason
     */
    public int getShareAudioFailReason() {
        return mShareAudioFailReason;
    }

    /**
     * get share audio start time
     *
     * @return share start time
     */
    public String getShareAuioStartTime() {
        // Widening to long before multiplying by 1000 keeps large second counts from overflowing.
        // For example, 2,000,000,000 s becomes 2,000,000,000,000 ms. An unset start time yields
        // -1000 ms.
        return BtChrUtils.formatTimeStamp(Long.valueOf(mShareAudioStartTime) * 1000);
    }

    /**
     * get share audio type
     *
     * @return share audio type
     */
    public int getShareAudioType() {
        return mShareAudioType;
    }

    /**
     * get share audio active device model id
     *
     * @return share audio active device model id
     */
    public int getShareActiveDevModelId() {
        return mShareActiveDevModelId;
    }

    /**
     * get share audio active device connect type
     *
     * @return share audio active device connect type
     */
    public int getShareActiveDevConnectType() {
        return mShareActiveDevConnectType;
    }

    /**
     * get share audio active device abs vol support
     *
     * @return share audio active device abs vol support
     */
    public int getShareActiveDevAbsVolSupport() {
        return mShareActiveDevAbsVolSupport;
    }

    /**
     * get share audio device model id
     *
     * @return share audio device model id
     */
    public int getShareDevModelId() {
        return mShareDevModelId;
    }

    /**
     * get share audio device connect type
     *
     * @return share audio device connect type
     */
    public int getShareDevConnectType() {
        return mShareDevConnectType;
    }

    /**
     * get share audio device abs vol support
     *
     * @return share audio device abs vol support
     */
    public int getShareDevAbsVolSupport() {
        return mShareDevAbsVolSupport;
    }

    /**
     * get share audio short share device find type
     *
     * @return share audio short share device find type
     */
    public int getShortShareDevFindType() {
        return mShortShareDevFindType;
    }
}
