/*
 * Collects ICarry statistics from Bundle data: counts of auto connections, virtual connections,
 * motion events, active calls and calls moved to the earphone, plus the latest reported call
 * delay. parse walks every key of the bundle and maps it through AnalysisTable.StatEventKey. It
 * routes each value to processIcarryInfor for the counters or to processIcarryCallDelay for the
 * delay. Counters only grow, while the delay is overwritten each time.
 */
package com.huawei.ncdft.bt.info;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.huawei.ncdft.bt.manager.BtChrIMonitorKey;
import com.huawei.ncdft.bt.utils.AnalysisTable;
import com.huawei.ncdft.util.NcLog;

/**
 * define bt chr ICarry stat event.
 */
public class BtChrStatIcarryEvent extends BtChrBaseStatEvent {
    private static final String TAG = "BtDft_BtChrStatIcarryEvent";

    /**
     * Codes carried under the SN55 key; each code selects which counter processIcarryInfor
     * increments.
     */
    private static final int CHR_AUTO_CONN = 1;
    private static final int CHR_VIRTUAL_CONN = 2;
    private static final int CHR_MOTION = 3;
    private static final int CHR_CALL_ACTIVE = 4;
    private static final int CHR_CALL_TO_EARPHONE = 5;

    private int mIcarryAutoConn = 0;
    private int mIcarryVirtualConn = 0;
    private int mIcarryMotion = 0;
    private int mIcarryCall = 0;
    private int mIcarryCallSucce = 0;
    /**
     * Stays -1 until a call-delay key has been parsed, which separates a delay that was never
     * reported from a real delay of 0.
     */
    private int mIcarryCallDelay = -1;

    public static final Parcelable.Creator<BtChrStatIcarryEvent> CREATOR = new Parcelable.Creator<BtChrStatIcarryEvent>() {
        public BtChrStatIcarryEvent createFromParcel(Parcel source) {
            return new BtChrStatIcarryEvent(source);
        }

        public BtChrStatIcarryEvent[] newArray(int size) {
            return new BtChrStatIcarryEvent[size];
        }
    };


    /**
     * constructor
     */
    public BtChrStatIcarryEvent() {

    }

    /**
     * Reads the six fields in the order writeToParcel writes them. Only this class's own fields
     * cross the Parcel.
     */
    private BtChrStatIcarryEvent(Parcel source) {
        mIcarryAutoConn = source.readInt();
        mIcarryVirtualConn = source.readInt();
        mIcarryMotion = source.readInt();
        mIcarryCall = source.readInt();
        mIcarryCallSucce = source.readInt();
        mIcarryCallDelay = source.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mIcarryAutoConn);
        dest.writeInt(mIcarryVirtualConn);
        dest.writeInt(mIcarryMotion);
        dest.writeInt(mIcarryCall);
        dest.writeInt(mIcarryCallSucce);
        dest.writeInt(mIcarryCallDelay);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public BtChrIMonitorKey.EventId getEventId() {
        return BtChrIMonitorKey.EventId.EVENT_ICARRY_STAT;
    }

    /**
     * parse the ICarry stat event
     *
     * @param source data source
     */
    public void parse(Bundle source) {
        if (source == null) {
            Log.e(TAG, "parse stat icarry bundle null");
            return;
        }
        // Keys are handled independently, in keySet order. A bundle holding both keys updates a
        // counter and the delay in one call, and keys mapping to any other value fall to the
        // default case and are skipped.
        for (String element : source.keySet()) {
            switch (AnalysisTable.StatEventKey.getEnumKey(element)) {
                case SN55_ICARRY_STAT_INFO:
                    processIcarryInfor(source.getInt(element));
                    break;
                case SN56_ICARRY_CALL_DELAY:
                    processIcarryCallDelay(source.getInt(element));
                    break;
                default:
                    break;
            }
        }
    }

    private void processIcarryInfor(int eventId) {
        NcLog.I(TAG, "processIcarryInfor eventId: " + eventId);
        // Codes outside 1 to 5 are ignored. Example: a bundle whose SN55 key holds 4 raises
        // mIcarryCall by one.
        switch (eventId) {
            case CHR_AUTO_CONN:
                mIcarryAutoConn++;
                break;
            case CHR_VIRTUAL_CONN:
                mIcarryVirtualConn++;
                break;
            case CHR_MOTION:
                mIcarryMotion++;
                break;
            case CHR_CALL_ACTIVE:
                mIcarryCall++;
                break;
            case CHR_CALL_TO_EARPHONE:
                mIcarryCallSucce++;
                break;
            default:
                break;
        }
    }

    private void processIcarryCallDelay(int eventId) {
        NcLog.I(TAG, "processIcarryCallDelay eventId: " + eventId);
        // Replaces rather than accumulates, so only the last delay seen survives; values 120 then
        // 80 leave 80.
        mIcarryCallDelay = eventId;
    }

    public int getIcarryAutoConn() {
        return mIcarryAutoConn;
    }

    public int getIcarryVirtualConn() {
        return mIcarryVirtualConn;
    }

    public int getIcarryMotion() {
        return mIcarryMotion;
    }

    public int getIcarryCall() {
        return mIcarryCall;
    }

    public int getIcarryCallSucce() {
        return mIcarryCallSucce;
    }

    public int getIcarryCallDelay() {
        return mIcarryCallDelay;
    }
}
