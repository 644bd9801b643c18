package com.huawei.ncdft.wifi;

import android.net.TrafficStats;
import android.os.Bundle;
import android.util.ArrayMap;
import com.huawei.ncdft.util.NcLog;
import com.huawei.ncdft.wifi.HwWifiStatStoreImpl.SpeedCycle;

/**
 * Helpers of HwWifiStatStoreImpl: the per-app speed cycles of the monitored packages and the
 * forwarding of dual-connection and multi-link counters to the current SSID record. Speeds are
 * in KB/s, taken from the per-UID byte counters.
 */
class HwWifiStatStoreImplEx {
    private static final String TAG = "HwWifiStatStoreImplEx";

    private static final int EID_APP_SPEED = 909009070;

    private static final long MILLIS_PER_SECOND = 1000L;

    private static final long BYTES_PER_KB = 1024L;

    boolean isInMonitorList(String packageName, String[] monitorList) {
        if (packageName == null || monitorList == null) {
            return false;
        }
        for (String name : monitorList) {
            if (packageName.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True while any monitored app is inside a speed burst.
     */
    boolean isStatisticStarted(ArrayMap<String, SpeedCycle> speedCycles) {
        for (int i = 0; i < speedCycles.size(); i++) {
            if (speedCycles.valueAt(i).isStart) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the cycle of a monitored package, created on first use, or null for any other
     * package.
     */
    SpeedCycle getSpeedCycle(String packageName, ArrayMap<String, SpeedCycle> speedCycles,
            String[] monitorList) {
        if (!isInMonitorList(packageName, monitorList)) {
            return null;
        }
        SpeedCycle cycle = speedCycles.get(packageName);
        if (cycle == null) {
            cycle = new SpeedCycle(packageName);
            speedCycles.put(packageName, cycle);
        }
        return cycle;
    }

    /**
     * Fills sc with the bytes and speeds of dst's UID since dst's last cycle. The first cycle,
     * or one after the counters went back, has no speed. Returns false when the UID counters
     * are not available.
     */
    boolean getCurrSpeedCycle(SpeedCycle sc, SpeedCycle dst, long time) {
        long rxBytes = TrafficStats.getUidRxBytes(dst.uid);
        long txBytes = TrafficStats.getUidTxBytes(dst.uid);
        if (rxBytes < 0 || txBytes < 0) {
            NcLog.I(TAG, "uid traffic unsupported");
            return false;
        }
        sc.uid = dst.uid;
        sc.process = dst.process;
        sc.startTime = time;
        sc.totalRxBytes = rxBytes;
        sc.totalTxBytes = txBytes;
        long interval = time - dst.lastCycleTime;
        if (dst.lastCycleTime <= 0 || interval <= 0
                || rxBytes < dst.totalRxBytes || txBytes < dst.totalTxBytes) {
            return true;
        }
        sc.deltaRxBytes = rxBytes - dst.totalRxBytes;
        sc.deltaTxBytes = txBytes - dst.totalTxBytes;
        sc.rxSpeed = toSpeed(sc.deltaRxBytes, interval);
        sc.txSpeed = toSpeed(sc.deltaTxBytes, interval);
        return true;
    }

    /**
     * Takes sc as dst's last cycle. Inside a burst it also adds sc to the burst: bytes, cycle
     * count, peak speeds and the average speed since the burst started.
     */
    void updateSpeedCycle(SpeedCycle dst, SpeedCycle sc) {
        dst.totalRxBytes = sc.totalRxBytes;
        dst.totalTxBytes = sc.totalTxBytes;
        dst.lastCycleTime = sc.startTime;
        if (!dst.isStart) {
            return;
        }
        dst.cycleCount++;
        dst.deltaRxBytes += sc.deltaRxBytes;
        dst.deltaTxBytes += sc.deltaTxBytes;
        dst.rxSpeed = Math.max(dst.rxSpeed, sc.rxSpeed);
        dst.txSpeed = Math.max(dst.txSpeed, sc.txSpeed);
        long dura = sc.startTime - dst.startTime;
        if (dura > 0) {
            dst.avgRxSpeed = toSpeed(dst.deltaRxBytes, dura);
            dst.avgTxSpeed = toSpeed(dst.deltaTxBytes, dura);
        }
    }

    /**
     * The bundle the CHR manager reads as error 909009070: peak and average speeds of a burst.
     */
    Bundle createUploadAppSpeedBundle(SpeedCycle sc, boolean isHigh) {
        Bundle bundle = new Bundle();
        bundle.putInt("WifiChrErrID", EID_APP_SPEED);
        bundle.putBoolean("highSpeed", isHigh);
        bundle.putString("apk", sc.process);
        bundle.putInt("upSpeed", (int) sc.txSpeed);
        bundle.putInt("downSpeed", (int) sc.rxSpeed);
        bundle.putInt("avgUpSpeed", (int) sc.avgTxSpeed);
        bundle.putInt("avgDownSpeed", (int) sc.avgRxSpeed);
        return bundle;
    }

    void setDcCountStatistics(Bundle dcBundle, WifiDftSSIDStatisticsRecord record) {
        if (record == null || record.wifiDcStatisticsRecord == null) {
            NcLog.I(TAG, "setDcCountStatistics ignore");
            return;
        }
        record.wifiDcStatisticsRecord.setDcCountStatistics(dcBundle);
    }

    void setMlCountStatistics(Bundle mlBundle, WifiDftSSIDStatisticsRecord record) {
        if (record == null || record.getWifiMlStatisticsRecord() == null) {
            NcLog.I(TAG, "setMlCountStatistics ignore");
            return;
        }
        record.getWifiMlStatisticsRecord().setMlCountStatistics(mlBundle);
    }

    void setMlConnectFailCount(Bundle mlBundle, WifiDftSSIDStatisticsRecord record) {
        if (record == null || record.getWifiMlStatisticsRecord() == null) {
            NcLog.I(TAG, "setMlConnectFailCount ignore");
            return;
        }
        record.getWifiMlStatisticsRecord().setMlConnectFailCount(mlBundle);
    }

    private static long toSpeed(long bytes, long millis) {
        return bytes * MILLIS_PER_SECOND / millis / BYTES_PER_KB;
    }
}
