/*
 * Counts phone connection outcomes by type and can be carried as a Parcel. parse reads one int
 * from the bundle under the key's enum name, and processPhoneConnInfo uses its low byte as a type
 * code that bumps one of three counters; any other code is only logged. writeToParcel and the
 * private Parcel constructor must keep the same order (auto-connect, echo timeout, connection
 * failure), because CREATOR rebuilds the object by reading the ints back in sequence.
 */
package com.huawei.ncdft.bt.info;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.ncdft.bt.manager.BtChrIMonitorKey;
import com.huawei.ncdft.bt.utils.AnalysisTable;
import com.huawei.ncdft.util.NcLog;

/**
 * Phone connect state event info
 *
 */
public class BtStatPhoneConnEvent extends BtChrBaseStatEvent {
    private static final String TAG = "BtDft_BtStatPhoneConnEvent";

    /**
     * These three type codes are matched against the low byte of the bundle value; any other code
     * changes no counter.
     */
    private static final int TYPE_AUTO_CONN = 1;
    private static final int TYPE_ECHO_RSP_TIMEOUT = 2;
    private static final int TYPE_CONN_FAIL = 3;

    private int mAutoConnCnt = 0;
    private int mEchoRspTimeoutCnt = 0;
    private int mConnFailCnt = 0;

    public BtStatPhoneConnEvent() {

    }

    /**
     * Reads the three counters in exactly the order writeToParcel wrote them; changing one side
     * without the other would swap the counts.
     */
    private BtStatPhoneConnEvent(Parcel in) {
        mAutoConnCnt = in.readInt();
        mEchoRspTimeoutCnt = in.readInt();
        mConnFailCnt = in.readInt();
    }

    @Override
    public BtChrIMonitorKey.EventId getEventId() {
        return BtChrIMonitorKey.EventId.EVENT_PHONE_STAT;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(mAutoConnCnt);
        parcel.writeInt(mEchoRspTimeoutCnt);
        parcel.writeInt(mConnFailCnt);
    }

    /**
     * parse phone connection info event
     *
     * @param bundle bt events bundle
     */
    public void parse(Bundle bundle) {
        if (null == bundle) {
            NcLog.E(TAG, "parse bundle null");
            return;
        }

        // A missing key makes getInt return 0, which falls to the default branch and leaves every
        // counter unchanged.
        int value = bundle.getInt(AnalysisTable.StatEventKey.SN59_PHONE_CONN.name());

        processPhoneConnInfo(value);
    }

    private void processPhoneConnInfo(int value) {

        // Only the low 8 bits pick the type; for example, 0x0103 & 0xff is 3, which counts one
        // connection failure, and the upper bits are ignored.
        int type = value & 0xff;

        switch (type) {
            case TYPE_AUTO_CONN:
                mAutoConnCnt++;
                break;
            case TYPE_ECHO_RSP_TIMEOUT:
                mEchoRspTimeoutCnt++;
                break;
            case TYPE_CONN_FAIL:
                mConnFailCnt++;
                break;
            default:
                break;
        }

        // The type is logged for every value, including codes that matched no counter.
        NcLog.I(TAG, "processPhoneConnInfo type:" + type);
    }

    public int getAutoConnCnt() {
        return mAutoConnCnt;
    }

    public int getEchoRspTimeoutCnt() {
        return mEchoRspTimeoutCnt;
    }

    public int getConnFailCnt() {
        return mConnFailCnt;
    }

    /**
     * The creator turns a Parcel into a new event through the private constructor, so the counters
     * come back exactly as writeToParcel stored them.
     */
    public static final Parcelable.Creator<BtStatPhoneConnEvent> CREATOR
        = new Parcelable.Creator<BtStatPhoneConnEvent>() {
        @Override
        public BtStatPhoneConnEvent createFromParcel(Parcel parcel) {
            return new BtStatPhoneConnEvent(parcel);
        }

        @Override
        public BtStatPhoneConnEvent[] newArray(int size) {
            return new BtStatPhoneConnEvent[size];
        }
    };
}
