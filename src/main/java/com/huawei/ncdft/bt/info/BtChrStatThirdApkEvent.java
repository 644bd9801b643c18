/*
 * Accumulates per-device statistics on how apps drive Bluetooth: open and close counts, how long
 * Bluetooth stayed on between an open and a close, the gap between consecutive classic and BLE
 * scans, and the last BLE scan parameters. parse walks a Bundle's keys and routes an action code
 * to updateApkAction and a scan capability array to updateLeCap. updateApkAction hands off to the
 * duration and scan-gap helpers, which share the cached last-open and last-scan timestamps.
 * updateScanCnt is called on its own and keeps a running maximum. The object round-trips through a
 * Parcel by writing the base event first and then its fields in a fixed order, and the private
 * constructor reads them back in that same order.
 */
package com.huawei.ncdft.bt.info;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.huawei.ncdft.bt.manager.BtChrIMonitorKey;
import com.huawei.ncdft.bt.utils.AnalysisTable;
import com.huawei.ncdft.bt.utils.BtChrUtils;
import com.huawei.ncdft.bt.utils.BtCommInfo;
import com.huawei.ncdft.util.NcLog;

import java.util.Arrays;
import java.util.Set;

/**
 * Statistic reported as EVENT_STATUS_CHANGE_STAT; the MAC address given to the public constructor
 * is the one the location-permission check later queries.
 */
public class BtChrStatThirdApkEvent extends BtChrBaseStatEvent {

    private static final String TAG = "BtDft_" + BtChrStatThirdApkEvent.class.getSimpleName();

    /**
     * Action codes carried under SN36_APK_ACTION; any other value, including the -1 default used
     * when the key holds no int, falls into the unknown branch of updateApkAction.
     */
    private static final int ACTION_BT_OPEN = 1;

    private static final int ACTION_BT_CLOSE = 2;

    private static final int ACTION_BT_SCAN = 3;

    private static final int ACTION_BLE_SCAN = 4;

    private static final int ACTION_BLE_ON_SCAN = 5;

    /**
     * Positions in the four-element scan capability array read by updateLeCap.
     */
    private static final int INDEX_SCAN_INTERVEL = 0;

    private static final int INDEX_SCAN_WINDOW = 1;

    private static final int INDEX_SCAN_MODE = 2;

    private static final int INDEX_SCAN_PHY = 3;

    /**
     * Millisecond bounds that split open-to-close time into four buckets: up to 30 s, up to 60 s,
     * up to 120 s, and longer. The comparisons use strict greater-than, so exactly 30000 ms lands
     * in the first bucket.
     */
    private static final int OPEN_TIME_L1 = 30000;

    private static final int OPEN_TIME_L2 = 60000;

    private static final int OPEN_TIME_L3 = 120000;

    /**
     * Millisecond bounds for the gap since the previous scan of the same kind. The comparisons use
     * strict less-than, so a gap of exactly 5000 ms goes to the second bucket, and gaps of 30000
     * ms or more are only logged, not counted.
     */
    private static final int SCAN_FREQ_L1 = 5000;

    private static final int SCAN_FREQ_L2 = 10000;

    private static final int SCAN_FREQ_L3 = 30000;

    /**
     * Count opening bt.
     */
    private int mOpenBtCnt = 0;

    /**
     * Count closing bt.
     */
    private int mCloseBtCnt = 0;

    /**
     * Count scans made without fine location permission.
     */
    private int mStaticsDura = 0;

    /**
     * Count bt and ble scanning.
     */
    private int mTotalScan = 0;

    /**
     * The bt scanning frequency at 5 seconds.
     */
    private int mBtScanFreq1 = 0;

    /**
     * The bt scanning frequency at 10 seconds.
     */
    private int mBtScanFreq2 = 0;

    /**
     * The bt scanning frequency at 30 seconds.
     */
    private int mBtScanFreq3 = 0;

    /**
     * The ble scanning frequency at 5 seconds.
     */
    private int mBleScanFreq1 = 0;

    /**
     * The ble scanning frequency at 10 seconds.
     */
    private int mBleScanFreq2 = 0;

    /**
     * The ble scanning frequency at 30 seconds.
     */
    private int mBleScanFreq3 = 0;

    /**
     * Count ble on-scan actions.
     */
    private int mBleOnScanCnt = 0;

    /**
     * Count of open-to-close durations not above OPEN_TIME_L1.
     */
    private int mOpenToCloseDura1Cnt = 0;

    /**
     * Count of open-to-close durations above OPEN_TIME_L1 and not above OPEN_TIME_L2.
     */
    private int mOpenToCloseDura2Cnt = 0;

    /**
     * Count of open-to-close durations above OPEN_TIME_L2 and not above OPEN_TIME_L3.
     */
    private int mOpenToCloseDura3Cnt = 0;

    /**
     * Count of open-to-close durations above OPEN_TIME_L3.
     */
    private int mOpenToCloseDura4Cnt = 0;

    /**
     * Count opening bt function invocation.
     */
    private int mOpenTotalCnt = 0;

    /**
     * Count success opening bt function invocation.
     */
    private int mOpenSuccTotalCnt = 0;

    /**
     * Count closing bt function invocation.
     */
    private int mCloseTotalCnt = 0;

    /**
     * The number of scaning devices.
     */
    private int mScanDevCnt = 0;

    /**
     * The A2DP protocol connections count.
     */
    private int mA2dpConnCnt = 0;

    /**
     * The A2DP protocol disconnects count.
     */
    private int mA2dpDisconnCnt = 0;

    /**
     * The HFP protocol connections count.
     */
    private int mHfpConnCnt = 0;

    /**
     * The HFP protocol disconnects count.
     */
    private int mHfpDisconnCnt = 0;

    /**
     * Cache last bt scan timestamp.
     */
    private long mLastBtScanTime;

    /**
     * Cache last ble scan timestamp.
     */
    private long mLastBleScanTime;

    /**
     * Cache last bt open timestamp.
     */
    private long mLastBtOpenTime;

    /**
     * Last accepted BLE scan parameters. updateLeCap replaces all four together and leaves them
     * unchanged when the array is null or not exactly four long.
     */
    private int mScanIntervel;

    private int mScanWindow;

    private int mScanMode;

    private int mScanPhy;

    /**
     * Screen state sampled when scan parameters were last accepted; getIsScreenOn reports it as an
     * int code.
     */
    private boolean mIsScreenOn;

    /**
     * Required capability array length, one slot per INDEX_ constant.
     */
    private static final int SCAN_CAP_LEN = 4;

    /**
     * Creator Android uses to rebuild instances from a Parcel through the private constructor.
     */
    public static final Parcelable.Creator<BtChrStatThirdApkEvent> CREATOR =
            new Parcelable.Creator<BtChrStatThirdApkEvent>() {
        @Override
        public BtChrStatThirdApkEvent createFromParcel(Parcel parcel) {
            return new BtChrStatThirdApkEvent(parcel);
        }

        @Override
        public BtChrStatThirdApkEvent[] newArray(int size) {
            return new BtChrStatThirdApkEvent[size];
        }
    };

    /**
     * Reads the base event first, then every field in exactly the order writeToParcel writes them.
     * A field added to one method must be added at the same position in the other, or every later
     * value is misread.
     */
    private BtChrStatThirdApkEvent(Parcel parcel) {
        super.read(parcel);
        this.mOpenBtCnt = parcel.readInt();
        this.mCloseBtCnt = parcel.readInt();
        this.mStaticsDura = parcel.readInt();
        this.mTotalScan = parcel.readInt();
        this.mBtScanFreq1 = parcel.readInt();
        this.mBtScanFreq2 = parcel.readInt();
        this.mBtScanFreq3 = parcel.readInt();
        this.mBleScanFreq1 = parcel.readInt();
        this.mBleScanFreq2 = parcel.readInt();
        this.mBleScanFreq3 = parcel.readInt();
        this.mBleOnScanCnt = parcel.readInt();
        this.mOpenToCloseDura1Cnt = parcel.readInt();
        this.mOpenToCloseDura2Cnt = parcel.readInt();
        this.mOpenToCloseDura3Cnt = parcel.readInt();
        this.mOpenToCloseDura4Cnt = parcel.readInt();
        this.mOpenTotalCnt = parcel.readInt();
        this.mOpenSuccTotalCnt = parcel.readInt();
        this.mCloseTotalCnt = parcel.readInt();
        this.mScanDevCnt = parcel.readInt();
        this.mA2dpConnCnt = parcel.readInt();
        this.mA2dpDisconnCnt = parcel.readInt();
        this.mHfpConnCnt = parcel.readInt();
        this.mHfpDisconnCnt = parcel.readInt();
        this.mLastBtScanTime = parcel.readLong();
        this.mLastBleScanTime = parcel.readLong();
        this.mLastBtOpenTime = parcel.readLong();
        this.mScanIntervel = parcel.readInt();
        this.mScanWindow = parcel.readInt();
        this.mScanMode = parcel.readInt();
        this.mScanPhy = parcel.readInt();
    }

    public BtChrStatThirdApkEvent(String macAddress) {
        setBtMacAddress(macAddress);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base state goes first so that super.read in the parcel constructor consumes it before
        // the counters.
        super.write(dest, flags);
        dest.writeInt(this.mOpenBtCnt);
        dest.writeInt(this.mCloseBtCnt);
        dest.writeInt(this.mStaticsDura);
        dest.writeInt(this.mTotalScan);
        dest.writeInt(this.mBtScanFreq1);
        dest.writeInt(this.mBtScanFreq2);
        dest.writeInt(this.mBtScanFreq3);
        dest.writeInt(this.mBleScanFreq1);
        dest.writeInt(this.mBleScanFreq2);
        dest.writeInt(this.mBleScanFreq3);
        dest.writeInt(this.mBleOnScanCnt);
        dest.writeInt(this.mOpenToCloseDura1Cnt);
        dest.writeInt(this.mOpenToCloseDura2Cnt);
        dest.writeInt(this.mOpenToCloseDura3Cnt);
        dest.writeInt(this.mOpenToCloseDura4Cnt);
        dest.writeInt(this.mOpenTotalCnt);
        dest.writeInt(this.mOpenSuccTotalCnt);
        dest.writeInt(this.mCloseTotalCnt);
        dest.writeInt(this.mScanDevCnt);
        dest.writeInt(this.mA2dpConnCnt);
        dest.writeInt(this.mA2dpDisconnCnt);
        dest.writeInt(this.mHfpConnCnt);
        dest.writeInt(this.mHfpDisconnCnt);
        // The three timestamps are longs; the constructor reads them with readLong at the same
        // position, and mismatching the width would shift every field after them.
        dest.writeLong(this.mLastBtScanTime);
        dest.writeLong(this.mLastBleScanTime);
        dest.writeLong(this.mLastBtOpenTime);
        dest.writeInt(this.mScanIntervel);
        dest.writeInt(this.mScanWindow);
        dest.writeInt(this.mScanMode);
        dest.writeInt(this.mScanPhy);
    }

    @Override
    public BtChrIMonitorKey.EventId getEventId() {
        return BtChrIMonitorKey.EventId.EVENT_STATUS_CHANGE_STAT;
    }

    /**
     * Each key is mapped to a statistic key, and only the action and LE capability keys change
     * this event; all others fall to default. A null bundle is logged and ignored.
     */
    @Override
    public void parse(Bundle bundle, String macAddress) {
        if (bundle == null) {
            Log.e(TAG, "parse bundle null");
            return;
        }
        Set<String> keySet = bundle.keySet();
        for (String eventKey : keySet) {
            AnalysisTable.StatEventKey key = AnalysisTable.StatEventKey.getEnumKey(eventKey);
            switch (key) {
                case SN36_APK_ACTION:
                    // A missing or non-int value becomes -1, which updateApkAction treats as an
                    // unknown action.
                    updateApkAction(bundle.getInt(eventKey, -1));
                    break;
                case SN47_APK_LE_CAP:
                    updateLeCap(bundle.getIntArray(eventKey));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Count the number of opening and closing Bluetooth, the time point of opening Bluetooth,
     * and the number of Bluetooth and Bluetooth Low Energy (BLE) scanning.
     *
     * @param apkAction action
     */
    private void updateApkAction(int apkAction) {
        Log.d(TAG, "updateApkAction action: " + apkAction);
        switch (apkAction) {
            case ACTION_BT_OPEN:
                this.mOpenBtCnt++;
                // Wall-clock time of the latest open. A second open before any close overwrites
                // it, so durations are measured from the most recent open.
                this.mLastBtOpenTime = System.currentTimeMillis();
                break;
            case ACTION_BT_CLOSE:
                this.mCloseBtCnt++;
                // A close with no recorded open still counts here, but updateBtOpenTimeCount adds
                // nothing to the duration buckets.
                updateBtOpenTimeCount();
                break;
            case ACTION_BT_SCAN:
            case ACTION_BLE_SCAN:
                // Both scan kinds share one helper, which tells them apart by the action code.
                processBtBleScanFreqCnt(apkAction);
                break;
            case ACTION_BLE_ON_SCAN:
                this.mBleOnScanCnt++;
                break;
            default:
                // unknown action
                break;
        }
    }

    /**
     * Record BLE SCAN capacity
     *
     * @param cap scan interval, window, mode and phy
     */
    private void updateLeCap(int[] cap) {
        // Only a non-null array of exactly four elements is accepted. For example, a three-element
        // array leaves the parameters and screen state as they were, but the log line below still
        // runs.
        if ((cap != null) && SCAN_CAP_LEN == cap.length) {
            this.mScanIntervel = cap[INDEX_SCAN_INTERVEL];
            this.mScanWindow = cap[INDEX_SCAN_WINDOW];
            this.mScanMode = cap[INDEX_SCAN_MODE];
            this.mScanPhy = cap[INDEX_SCAN_PHY];
            this.mIsScreenOn = BtChrUtils.isScreenOn();
        }
        NcLog.D(TAG,
                "updateLeCap mIsScreenOn: " + this.mIsScreenOn + " leCap: " + Arrays.toString(cap));
    }

    /**
     * Count bt open time.
     *
     */
    private void updateBtOpenTimeCount() {
        // A zero timestamp means no open has been recorded, so there is no interval to bucket. The
        // timestamp is not reset here, so a later close without a new open is measured from that
        // same open.
        if (this.mLastBtOpenTime > 0) {
            // get offset time
            long offset = System.currentTimeMillis() - this.mLastBtOpenTime;
            // Whole seconds, used only in the log line.
            int duration = BtChrUtils.millsToSec(offset);
            // Checked from the longest bound down. For example, an open 90000 ms ago is not above
            // 120000 but is above 60000, so it counts in bucket 3.
            if (offset > OPEN_TIME_L3) {
                this.mOpenToCloseDura4Cnt++;
            } else if (offset > OPEN_TIME_L2) {
                this.mOpenToCloseDura3Cnt++;
            } else if (offset > OPEN_TIME_L1) {
                this.mOpenToCloseDura2Cnt++;
            } else {
                this.mOpenToCloseDura1Cnt++;
            }
            Log.d(TAG, "updateBtOpenTimeCount open bt time: " + duration + "s");
        }
    }

    /**
     * Process the scanning frequency of each duration segment of Bluetooth and BLE devices.
     *
     * @param action Bluetooth action.
     */
    private void processBtBleScanFreqCnt(int action) {
        // get offset time
        long offset = 0;
        // One clock read serves both as the end of this gap and as the new last-scan time.
        long currentTime = System.currentTimeMillis();
        if (ACTION_BT_SCAN == action) {
            // The first scan of each kind only stores its timestamp. For example, BT scans at 0,
            // 3000 and 12000 ms add one to mBtScanFreq1 (gap 3000) and then one to mBtScanFreq2
            // (gap 9000).
            if (this.mLastBtScanTime > 0) {
                offset = currentTime - this.mLastBtScanTime;
                if (offset < SCAN_FREQ_L1) {
                    this.mBtScanFreq1++;
                } else if (offset < SCAN_FREQ_L2) {
                    this.mBtScanFreq2++;
                } else if (offset < SCAN_FREQ_L3) {
                    this.mBtScanFreq3++;
                } else {
                    Log.d(TAG, "processBtBleScanFreqCnt bt unknown dura: " + offset);
                }
            }
            // Updated even when the gap fell outside every bucket, so the next gap is measured
            // from this scan.
            this.mLastBtScanTime = currentTime;
        } else {
            // BLE scans follow the same logic with their own timestamp, so BT and BLE gaps never
            // mix.
            if (this.mLastBleScanTime > 0) {
                offset = currentTime - this.mLastBleScanTime;
                if (offset < SCAN_FREQ_L1) {
                    this.mBleScanFreq1++;
                } else if (offset < SCAN_FREQ_L2) {
                    this.mBleScanFreq2++;
                } else if (offset < SCAN_FREQ_L3) {
                    this.mBleScanFreq3++;
                } else {
                    Log.d(TAG, "processBtBleScanFreqCnt ble unknown dura: " + offset);
                }
            }
            this.mLastBleScanTime = currentTime;
        }
        // Every scan is counted here, whatever bucket or log branch it took.
        this.mTotalScan++;
        // Permission is checked on each scan for the MAC address stored by the constructor.
        if (!BtCommInfo.getInstance().isPermissionGrant("android.permission.ACCESS_FINE_LOCATION",
                getBtMacAddress())) {
            this.mStaticsDura++;
        }
    }

    /**
     * Keep the largest number of devices scanned by a third-party application at a time.
     *
     * @param scanCnt number of devices scanned by a third-party application at a time
     */
    public void updateScanCnt(int scanCnt) {
        // Keeps the running maximum. For example, calls with 3, 7 and 5 leave 7, and because the
        // start is 0 a negative count is never stored.
        this.mScanDevCnt = this.mScanDevCnt > scanCnt ? this.mScanDevCnt : scanCnt;
    }

    @Override
    public String toString() {
        // Debug text covering the counters and the last scan timestamps.
        StringBuilder sb = new StringBuilder();
        sb.append("{mOpenBtCnt:").append(this.mOpenBtCnt).append(", mCloseBtCnt:").append(this.mCloseBtCnt)
                .append(", mStaticsDura:").append(this.mStaticsDura).append(", mTotalScan:")
                .append(this.mTotalScan).append(", mBtScanFreq1:").append(this.mBtScanFreq1)
                .append(", mBtScanFreq2:").append(this.mBtScanFreq2).append(", mBtScanFreq3:")
                .append(this.mBtScanFreq3).append(", mBleScanFreq1:").append(this.mBleScanFreq1)
                .append(", mBleScanFreq2:").append(this.mBleScanFreq2).append(", mBleScanFreq3:")
                .append(this.mBleScanFreq3).append(", mBleOnScanCnt:").append(this.mBleOnScanCnt)
                .append(", mOpenToCloseDura1Cnt:").append(this.mOpenToCloseDura1Cnt)
                .append(", mOpenToCloseDura2Cnt:").append(this.mOpenToCloseDura2Cnt)
                .append(", mOpenToCloseDura3Cnt:").append(this.mOpenToCloseDura3Cnt)
                .append(", mOpenToCloseDura4Cnt:").append(this.mOpenToCloseDura4Cnt)
                .append(", mOpenTotalCnt:").append(this.mOpenTotalCnt).append(", mOpenSuccTotalCnt:")
                .append(this.mOpenSuccTotalCnt).append(", mCloseTotalCnt:").append(this.mCloseTotalCnt)
                .append(", mScanDevCnt:").append(this.mScanDevCnt).append(", mA2dpConnCnt:")
                .append(this.mA2dpConnCnt).append(", mA2dpDisconnCnt:").append(this.mA2dpDisconnCnt)
                .append(", mHfpConnCnt:").append(this.mHfpConnCnt).append(", mHfpDisconnCnt:")
                .append(this.mHfpDisconnCnt).append(", mLastBtScanTime:").append(this.mLastBtScanTime)
                .append(", mLastBleScanTime:").append(this.mLastBleScanTime).append("}");
        return sb.toString();
    }

    public int getOpenBtCnt() {
        return mOpenBtCnt;
    }

    public int getCloseBtCnt() {
        return mCloseBtCnt;
    }

    public int getStaticsDura() {
        return mStaticsDura;
    }

    public int getTotalScan() {
        return mTotalScan;
    }

    public int getBtScanFreq1() {
        return mBtScanFreq1;
    }

    public int getBtScanFreq2() {
        return mBtScanFreq2;
    }

    public int getBtScanFreq3() {
        return mBtScanFreq3;
    }

    public int getBleScanFreq1() {
        return mBleScanFreq1;
    }

    public int getBleScanFreq2() {
        return mBleScanFreq2;
    }

    public int getBleScanFreq3() {
        return mBleScanFreq3;
    }

    public int getBleOnScanCnt() {
        return mBleOnScanCnt;
    }

    public int getOpenToCloseDura1Cnt() {
        return mOpenToCloseDura1Cnt;
    }

    public int getOpenToCloseDura2Cnt() {
        return mOpenToCloseDura2Cnt;
    }

    public int getOpenToCloseDura3Cnt() {
        return mOpenToCloseDura3Cnt;
    }

    public int getOpenToCloseDura4Cnt() {
        return mOpenToCloseDura4Cnt;
    }

    public int getOpenTotalCnt() {
        return mOpenTotalCnt;
    }

    public int getOpenSuccTotalCnt() {
        return mOpenSuccTotalCnt;
    }

    public int getCloseTotalCnt() {
        return mCloseTotalCnt;
    }

    public int getScanDevCnt() {
        return mScanDevCnt;
    }

    public int getA2dpConnCnt() {
        return mA2dpConnCnt;
    }

    public int getA2dpDisconnCnt() {
        return mA2dpDisconnCnt;
    }

    public int getHfpConnCnt() {
        return mHfpConnCnt;
    }

    public int getHfpDisconnCnt() {
        return mHfpDisconnCnt;
    }

    public int getScanIntervel() {
        return mScanIntervel;
    }

    public int getScanWindow() {
        return mScanWindow;
    }

    public int getScanMode() {
        return mScanMode;
    }

    public int getScanPhy() {
        return mScanPhy;
    }

    /**
     * Returns 1 when the screen was on and 2 otherwise, including when no capability array was
     * ever accepted.
     */
    public int getIsScreenOn() {
        return this.mIsScreenOn ? 1 : 2;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
