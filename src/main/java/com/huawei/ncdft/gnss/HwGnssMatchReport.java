package com.huawei.ncdft.gnss;

import android.os.SystemClock;
import android.util.ArrayMap;

/**
 * Daily upload limit per report name: a commercial user gets 30 reports of one name within 24 h
 * of the last allowed one, a beta or test user 50.
 */
public class HwGnssMatchReport {
    private static final int MAX_NUM_TRIGGER_COMM = 30;
    private static final int MAX_NUM_TRIGGER_BETA = 50;
    private static final long TRIGGER_PERIOD = 86400000L;
    private static HwGnssMatchReport sInstance;

    private final ArrayMap<String, TriggerLimit> mTriggerFreqs = new ArrayMap<>();

    private HwGnssMatchReport() {
    }

    public static synchronized HwGnssMatchReport getInstance() {
        if (sInstance == null) {
            sInstance = new HwGnssMatchReport();
        }
        return sInstance;
    }

    /**
     * Whether a report of this name may be sent now; an allowed report is counted.
     *
     * @param isCommercial whether the user is a commercial one
     * @param name report name
     * @return true to send
     */
    public synchronized boolean isMatchEventTriggerFreq(boolean isCommercial, String name) {
        if (name == null) {
            return false;
        }
        long currentTime = SystemClock.elapsedRealtime();
        TriggerLimit limit = mTriggerFreqs.get(name);
        if (limit == null) {
            limit = new TriggerLimit();
            mTriggerFreqs.put(name, limit);
        } else if (currentTime - limit.mLastUploadTime > TRIGGER_PERIOD) {
            limit.mTriggerNum = 0;
        } else if (limit.mTriggerNum >= (isCommercial ? MAX_NUM_TRIGGER_COMM : MAX_NUM_TRIGGER_BETA)) {
            return false;
        }
        limit.mTriggerNum++;
        limit.mLastUploadTime = currentTime;
        return true;
    }

    private static class TriggerLimit {
        long mLastUploadTime;
        int mTriggerNum;
    }
}
