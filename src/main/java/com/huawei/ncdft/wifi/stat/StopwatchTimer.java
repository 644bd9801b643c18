/*
 * Measures accumulated running time on the SystemClock.elapsedRealtime clock. The total grows only
 * between startRunning and stopRunning; suspend stops it and makes startRunning ignored until
 * resume clears the flag and restarts it. The value passes through a Parcel as one long.
 */
package com.huawei.ncdft.wifi.stat;

import android.os.Parcel;
import android.os.SystemClock;

import com.huawei.ncdft.util.NcLog;

/**
 * A simple timer.
 *
 */
public class StopwatchTimer {
    private static final String TAG = "StopwatchTimer";

    // The timer name
    private final String mName;
    // A timer that is counting up.
    private boolean isRunning;
    private boolean isSuspend;
    private long mUpdateTime;
    private long mTotalTime;
    private long mLoadedTime;

    public StopwatchTimer(String name) {
        mName = name;
    }

    public long getTotalTimeLocked() {
        return computeRunTime(SystemClock.elapsedRealtime());
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void startRunning() {
        if (isRunning) {
            return;
        }
        // While suspended, only resume can restart the timer.
        if (isSuspend) {
            return;
        }
        NcLog.D(TAG, "start running");
        isRunning = true;
        mUpdateTime = SystemClock.elapsedRealtime();
    }

    public void resume() {
        if (isSuspend) {
            isSuspend = false;
            startRunning();
        }
    }

    /**
     * A timer that is not running is not marked suspended, so a later resume does nothing.
     */
    public void suspend() {
        if (isRunning) {
            stopRunning();
            isSuspend = true;
        }
    }

    public void stopRunning() {
        if (!isRunning) {
            return;
        }
        mTotalTime = computeRunTime(SystemClock.elapsedRealtime());
        isRunning = false;
    }

    /**
     * If running, the open span restarts from now, so the total counts only time after the reset.
     */
    public void reset() {
        mTotalTime = 0;
        mLoadedTime = 0;
        if (isRunning) {
            mUpdateTime = SystemClock.elapsedRealtime();
        }
    }

    public void writeSummaryToParcelLocked(Parcel out) {
        long runTimeMillis = getTotalTimeLocked();
        out.writeLong(runTimeMillis);
    }

    public void readSummaryFromParcelLocked(Parcel in) {
        mTotalTime = in.readLong();
        mLoadedTime = mTotalTime;
    }

    @Override
    public String toString() {
        return " [Timer " + mName + "]  isRunning" + isRunning + " isSuspend" + isSuspend + " mTotalTime:" + mTotalTime + " mLoadedTime:" + mLoadedTime + " CurrentTime:" + getTotalTimeLocked();
    }

    /**
     * Adds the open span to the stored total; started at 1000, stopped at 1500, restarted at 2000
     * and read at 2300, it gives 500 + 300 = 800.
     */
    private long computeRunTime(long curBatteryRealtime) {
        long mTot = mTotalTime;
        if (isRunning) {
            return mTot + (curBatteryRealtime - mUpdateTime);
        }
        return mTot;
    }
}
