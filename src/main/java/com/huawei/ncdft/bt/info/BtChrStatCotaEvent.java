/*
 * Collects five version and push-status values from a Bundle for one statistics event and exposes
 * them through getters. Each field starts at -1, and parse overwrites only the fields whose keys
 * are present.
 */
package com.huawei.ncdft.bt.info;

import android.os.Bundle;
import android.util.Log;

import com.huawei.ncdft.bt.manager.BtChrIMonitorKey;
import com.huawei.ncdft.bt.utils.AnalysisTable;

import java.util.Set;

/**
 * Represents the Statistical information records.
 *
 */
public class BtChrStatCotaEvent extends BtChrBaseStatEvent {

    private static final String TAG = "BtDft_BtChrStatCotaEvent";
    private int mLocalVer = -1;
    private int mLocalSubVer = -1;
    private int mPushVer = -1;
    private int mPushSubVer = -1;
    private int mPushStatus = -1;

    @Override
    public BtChrIMonitorKey.EventId getEventId() {
        return BtChrIMonitorKey.EventId.EVENT_COTA_STAT;
    }

    /**
     * Parses the stat info from bundle.
     *
     * @param bundle The bundle from some stat info.
     */
    public void parse(final Bundle bundle) {
        // A null bundle is logged and ignored, leaving every field at its previous value.
        if (bundle == null) {
            Log.e(TAG, "parse stat cota bundle null");
            return;
        }
        Bundle data = bundle;
        Set<String> keys = data.keySet();
        AnalysisTable.StatEventKey key = null;
        // Fields whose keys are absent stay untouched, so a later parse keeps earlier values for
        // any key it lacks. A present key with a missing or non-int value is stored as -1 through
        // the getInt default.
        for (String item : keys) {
            key = AnalysisTable.StatEventKey.getEnumKey(item);
            switch (key) {
                case SN37_LOC_VER:
                    mLocalVer = data.getInt(item, -1);
                    break;
                case SN38_LOC_SUBVER:
                    mLocalSubVer = data.getInt(item, -1);
                    break;
                case SN39_PUSH_VER:
                    mPushVer = data.getInt(item, -1);
                    break;
                case SN40_PUSH_SUBVER:
                    mPushSubVer = data.getInt(item, -1);
                    break;
                case SN41_PUSH_STATUS:
                    mPushStatus = data.getInt(item, -1);
                    break;
                default:
                    break;
            }
        }
    }

    public int getLocalVer() {
        return mLocalVer;
    }

    public int getLocalSubVer() {
        return mLocalSubVer;
    }

    public int getPushVer() {
        return mPushVer;
    }

    public int getPushSubVer() {
        return mPushSubVer;
    }

    public int getPushStatus() {
        return mPushStatus;
    }
}
