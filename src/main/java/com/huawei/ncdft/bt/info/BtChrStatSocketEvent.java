/*
 * Counts RFCOMM socket connection outcomes reported in Bundles and carries the totals across
 * processes as a Parcelable event. handleRfcommEvent picks the SN2_ERR_TYPE value out of a bundle
 * and hands it to updateSocketEvent, which increments one of four independent counters. isReport
 * then tells whether anything was counted, and the getters expose the totals. Within one instance
 * the counters start at zero and only grow.
 */
package com.huawei.ncdft.bt.info;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.huawei.ncdft.bt.manager.BtChrIMonitorKey;
import com.huawei.ncdft.bt.utils.AnalysisTable;

import java.util.Set;

public class BtChrStatSocketEvent extends BtChrBaseStatEvent {
    private static final String TAG = "BtDft_BtChrStatSocketEvent";

    // socket单次连接的状态，取自AnalysisTable的RfcommConnExpKey.SN2_ERR_TYPE节点
    private static final int SOCKET_SUCCESS = 0;
    private static final int SOCKET_REFUSE = 1;
    /**
     * Codes other than these four, including the -1 used for a missing value, fall through
     * updateSocketEvent without changing any counter.
     */
    private static final int SOCKET_PENDING = 10;
    private static final int SOCKET_START_CONN = 11;

    // 该APK名字
    private String mApkName = "";

    // socket连接成功次数
    private int mSuccConnCount = 0;

    // 总连接次数
    private int mTotalConnCount = 0;

    // 总拒绝次数
    private int mTotalRefuseCount = 0;

    // 总pending次数
    private int mPendingConnCount = 0;

    /**
     * Rebuilds instances through the private Parcel constructor, so fields must be read back in
     * the same order writeToParcel writes them.
     */
    public static final Parcelable.Creator<BtChrStatSocketEvent> CREATOR =
            new Parcelable.Creator<BtChrStatSocketEvent>() {
                @Override
                public BtChrStatSocketEvent createFromParcel(Parcel source) {
                    return new BtChrStatSocketEvent(source);
                }

                @Override
                public BtChrStatSocketEvent[] newArray(int size) {
                    return new BtChrStatSocketEvent[size];
                }
            };

    /**
     * The same string becomes both the base-class MAC address and the initial mApkName;
     * setNullApkName later blanks the latter.
     */
    public BtChrStatSocketEvent(String remoteBtMac) {
        setBtMacAddress(remoteBtMac);
        mApkName = remoteBtMac;
    }

    private BtChrStatSocketEvent(Parcel source) {
        // Base-class fields come first, then the name and the four counters in success, total,
        // refuse, pending order, mirroring writeToParcel; reordering either side shifts every
        // later value.
        super.read(source);
        this.mApkName = source.readString();
        this.mSuccConnCount = source.readInt();
        this.mTotalConnCount = source.readInt();
        this.mTotalRefuseCount = source.readInt();
        this.mPendingConnCount = source.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.write(dest, flags);
        dest.writeString(mApkName);
        dest.writeInt(mSuccConnCount);
        dest.writeInt(mTotalConnCount);
        dest.writeInt(mTotalRefuseCount);
        dest.writeInt(mPendingConnCount);
    }

    @Override
    public BtChrIMonitorKey.EventId getEventId() {
        return BtChrIMonitorKey.EventId.EVENT_SOCKET_STAT;
    }

    public void handleRfcommEvent(Bundle bundle) {
        if (bundle == null) {
            Log.e(TAG, "bundle null");
            return;
        }

        Set<String> rfcommEventKeys = bundle.keySet();

        // Every key is inspected, but only the one mapping to SN2_ERR_TYPE has any effect, so each
        // call counts at most one outcome.
        for (String rfcommKey : rfcommEventKeys) {
            switch (AnalysisTable.RfcommConnExpKey.getEnumKey(rfcommKey)) {
                case SN2_ERR_TYPE:
                    // A missing or non-int value yields -1, which matches no outcome code and so
                    // counts nothing.
                    updateSocketEvent(bundle.getInt(rfcommKey, -1));
                    break;
                default:
                    break;
            }
        }
    }

    private void updateSocketEvent(int event) {
        Log.d(TAG, "updateSocketEvent event: " + event);
        // Counters are independent: a start and a success reported in two bundles leave
        // mTotalConnCount at 1 and mSuccConnCount at 1, and the success does not also add to the
        // total.
        switch (event) {
            case SOCKET_SUCCESS:
                mSuccConnCount++;
                break;
            case SOCKET_REFUSE:
                mTotalRefuseCount++;
                break;
            case SOCKET_PENDING:
                mPendingConnCount++;
                break;
            case SOCKET_START_CONN:
                mTotalConnCount++;
                break;
            default:
                break;
        }
    }

    /**
     * True as soon as any counter is non-zero, so a fresh instance, or one fed only unknown codes,
     * reports false.
     */
    public boolean isReport() {
        if (mSuccConnCount != 0 || mTotalRefuseCount != 0 || mPendingConnCount != 0
                || mTotalConnCount != 0) {
            return true;
        }
        return false;
    }

    public int getSuccconnCount() {
        return mSuccConnCount;
    }

    public void setNullApkName() {
        mApkName = "";
    }

    public String getApkName() {
        return mApkName;
    }

    public int getTotalConnCount() {
        return mTotalConnCount;
    }

    public int getTotalRefuseCount() {
        return mTotalRefuseCount;
    }

    public int getPendingConnCount() {
        return mPendingConnCount;
    }
}
