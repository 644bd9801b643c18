/*
 * Holds one snapshot of ten OFDMA counters and 35 TX MCS counters, stamped with its creation time,
 * and reports the change between two snapshots. create reads 45 four-byte ints (180 bytes) into a
 * new instance whose timestamp is set in the constructor. setDeltaParam and setTxMcsDeltaParm
 * subtract an earlier snapshot's values from this one's and append the results to a caller's
 * stream. isValid tells whether the snapshot is at most 300 s old. setParam writes nothing, so all
 * output goes through the two delta methods.
 */
package com.huawei.ncdft.wifi.chip;

import android.os.SystemClock;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcLog;
import com.huawei.ncdft.wifi.misc.WifiDftConst;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class DmacOfdmaInfo extends NcChipChrEventBase {
    private static final String TAG = "DmacOfdmaInfo";
    /**
     * Ten counters plus WIFI_MCS_ARRAY_LEN (35) make 45 ints of four bytes each, which gives 180.
     */
    private static final int NC_CHIP_EVENT_SIZE = 180;

    private static final String E909009511_TXMCS_INT = "TXMCS";
    private static final String EID_OFDMA_INFO_DURA = "DURA";
    private static final String EID_OFDMA_INFO_TXTB = "TXTB";
    private static final String EID_OFDMA_INFO_RETXTB = "RETXTB";
    private static final String EID_OFDMA_INFO_TXSU = "TXSU";
    private static final String EID_OFDMA_INFO_RETXSU = "RETXSU";
    private static final String EID_OFDMA_INFO_RXSU = "RXSU";
    private static final String EID_OFDMA_INFO_TXERSU = "TXERSU";
    private static final String EID_OFDMA_INFO_RETXERSU = "RETXERSU";
    private static final String EID_OFDMA_INFO_RXERSU = "RXERSU";
    private static final String EID_OFDMA_INFO_TXDROP = "TXDROP";
    private static final String EID_OFDMA_INFO_RXMU = "RXMU";

    private static final int WIFI_MCS_ARRAY_LEN = 35;
    private static final int OFDMA_MAX_DURA = 300000;//300s

    private int mTxTb;
    private int mReTxTb;
    private int mTxSu;
    private int mReTxSu;
    private int mRxSu;
    private int mTxErSu;
    private int mReTxErSu;
    private int mRxErSu;
    private int mTxDrop;
    private int mRxMu;
    private int[] mTxMcs = new int[WIFI_MCS_ARRAY_LEN];
    // ms
    private long mHappenTime;

    public DmacOfdmaInfo() {
        super();
        // SystemClock.elapsedRealtime counts milliseconds since boot, including deep sleep, so
        // differences between snapshots are not affected by wall-clock changes.
        mHappenTime = SystemClock.elapsedRealtime();
    }

    public static DmacOfdmaInfo create(ByteBuffer eventData) {
        if (eventData == null) {
            return null;
        }
        if (eventData.capacity() != NC_CHIP_EVENT_SIZE) {
            NcLog.E(TAG, "actual:" + eventData.capacity() + "expect:" + NC_CHIP_EVENT_SIZE);
            return null;
        }
        DmacOfdmaInfo info = new DmacOfdmaInfo();
        // The counters are stored as the signed ints read, with no unsigned conversion.
        info.mTxTb = eventData.getInt();
        info.mReTxTb = eventData.getInt();
        info.mTxSu = eventData.getInt();
        info.mReTxSu = eventData.getInt();
        info.mRxSu = eventData.getInt();
        info.mTxErSu = eventData.getInt();
        info.mReTxErSu = eventData.getInt();
        info.mRxErSu = eventData.getInt();
        info.mTxDrop = eventData.getInt();
        info.mRxMu = eventData.getInt();
        for (int i = 0; i < info.mTxMcs.length; i++) {
            info.mTxMcs[i] = eventData.getInt();
        }

        return info;
    }

    /**
     * preInfo must be non-null and is expected to be the earlier snapshot. DURA is the time
     * between the two creations in ms, e.g. 60000 for snapshots one minute apart. The counters are
     * plain int differences, e.g. TXSU 900 now and 400 before gives 500. Each call appends one
     * child stream to the caller's array param under the OFDMA name.
     */
    public void setDeltaParam(IMonitorEx.EventStreamEx eventStream, DmacOfdmaInfo preInfo) {
        IMonitorEx.EventStreamEx stream = IMonitorEx.openEventStream(909009126);
        stream.setParam(stream, EID_OFDMA_INFO_DURA,
                        mHappenTime - preInfo.mHappenTime)
                .setParam(stream, EID_OFDMA_INFO_TXTB, mTxTb - preInfo.mTxTb)
                .setParam(stream, EID_OFDMA_INFO_RETXTB, mReTxTb - preInfo.mReTxTb)
                .setParam(stream, EID_OFDMA_INFO_TXSU, mTxSu - preInfo.mTxSu)
                .setParam(stream, EID_OFDMA_INFO_RETXSU, mReTxSu - preInfo.mReTxSu)
                .setParam(stream, EID_OFDMA_INFO_RXSU, mRxSu - preInfo.mRxSu)
                .setParam(stream, EID_OFDMA_INFO_TXERSU, mTxErSu - preInfo.mTxErSu)
                .setParam(stream, EID_OFDMA_INFO_RETXERSU, mReTxErSu - preInfo.mReTxErSu)
                .setParam(stream, EID_OFDMA_INFO_RXERSU, mRxErSu - preInfo.mRxErSu)
                .setParam(stream, EID_OFDMA_INFO_TXDROP, mTxDrop - preInfo.mTxDrop)
                .setParam(stream, EID_OFDMA_INFO_RXMU, mRxMu - preInfo.mRxMu);
        eventStream.fillArrayParam(eventStream, WifiDftConst.WIFI6.OFDMA.name(), stream);
        IMonitorEx.closeEventStream(stream);
    }

    public void setTxMcsDeltaParm(IMonitorEx.EventStreamEx eventStream, DmacOfdmaInfo preInfo) {
        int[] preTxMcs = preInfo.getTxMcs();
        // The loop runs over the copy's length, 35, which equals mTxMcs's length since both come
        // from WIFI_MCS_ARRAY_LEN. Each call appends 35 elements under TXMCS in index order.
        for (int i = 0; i < preTxMcs.length; i++) {
            eventStream.fillArrayParam(eventStream, E909009511_TXMCS_INT, mTxMcs[i] - preTxMcs[i]);
        }
    }

    public final int[] getTxMcs() {
        // Returns a copy, so callers cannot change this snapshot's counters.
        return Arrays.copyOf(mTxMcs, WIFI_MCS_ARRAY_LEN);
    }

    /**
     * @return true within 5 min of creation, otherwise false
     */
    public boolean isValid() {
        long now = SystemClock.elapsedRealtime();
        // For example, a snapshot created at 1000000 ms and checked at 1300000 ms gives exactly
        // 300000 and is still valid; one ms later it is not.
        return now - mHappenTime <= OFDMA_MAX_DURA;
    }

    @Override
    public int getEventId() {
        return 0;
    }

    @Override
    public void setParam(IMonitorEx.EventStreamEx eventStream) {

    }
}
