/*
 * Turns a share-audio assistant exception Bundle into three int fields. parse runs the base parse
 * first, then maps each key through AnalysisTable.ShareAudioAsstExpKey and stores the three values
 * it knows, skipping other keys without logging. The getters return the values, and the stored
 * report time becomes a formatted string only when it is asked for.
 */
package com.huawei.ncdft.bt.info;

import android.os.Bundle;
import android.util.Log;

import com.huawei.ncdft.bt.manager.BtChrIMonitorKey;
import com.huawei.ncdft.bt.manager.BtChrShareAudioAsstExpManager;
import com.huawei.ncdft.bt.utils.AnalysisTable;
import com.huawei.ncdft.bt.utils.BtChrUtils;

import java.util.Set;

/**
 * Share audio assisstant exception chr info.
 *
 */
public class BtChrShareAudioAsstExpEvent extends BtChrBaseEvent {
    private static final String TAG = "BtDft_BtChrShareAudioAsstExpEvent";

    /**
     * Each field keeps -1 when its key is missing or not an int, because getInt falls back to the
     * given default.
     */
    private int mShareAssistantFailReason = -1;
    private int mShareAssistantReportTime = -1;
    private int mShareAssistantDeviceModelId = -1;

    @Override
    public BtChrIMonitorKey.EventId getEventId() {
        return BtChrShareAudioAsstExpManager.getInstance().getEventId();
    }

    @Override
    public void parse(Bundle data) {

        if (null == data) {
            Log.e(TAG, "parse share audio assistant bundle null");
            return;
        }

        // parse base info
        super.parse(data);

        Set<String> keySet = data.keySet();
        if (keySet == null || keySet.isEmpty()) {
            return;
        }

        for (String key : keySet) {
            AnalysisTable.ShareAudioAsstExpKey chrKey
                    = AnalysisTable.ShareAudioAsstExpKey.getEnumKey(key);
            switch (chrKey) {
                case SN2_SHARE_ASSIST_FAIL_REASON:
                    mShareAssistantFailReason = data.getInt(key, -1);
                    break;
                case SN3_SHARE_ASSIST_NOTIFY_TIME:
                    mShareAssistantReportTime = data.getInt(key, -1);
                    break;
                case SN4_SHARE_ASSIST_DEV_MODEL_ID:
                    mShareAssistantDeviceModelId = data.getInt(key, -1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * get share assitant fail reason
     *
     * @return share assitant fail reason
     */
    public int getShareAssistantFailReason() {
        return mShareAssistantFailReason;
    }

    /**
     * get share assitant report time
     *
     * @return share assitant report time
     */
    public String getShareAssistantReportTime() {
        // The stored int is widened to long before it is multiplied by 1000, so 1700000000 gives
        // 1700000000000 instead of overflowing int; an unset -1 becomes -1000 before formatting.
        return BtChrUtils.formatTimeStamp(Long.valueOf(mShareAssistantReportTime) * 1000);
    }

    /**
     * get share assitant device model id
     *
     * @return share assitant device model id
     */
    public int getShareAssistantDeviceModelId() {
        return mShareAssistantDeviceModelId;
    }
}
