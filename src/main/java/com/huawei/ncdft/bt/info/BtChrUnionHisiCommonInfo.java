/*
 * Holds one set of per-link values read from an event Bundle. parse lets the base class consume
 * the bundle first, then walks every key, maps it through the key table, and stores the int values
 * it recognises; any other key is only logged. Every numeric field starts at -1, so a value that
 * never arrived stays -1. The event id comes from the manager singleton, and clone produces a copy
 * through super.clone.
 */
package com.huawei.ncdft.bt.info;

import android.os.Bundle;
import android.util.Log;

import com.huawei.ncdft.bt.manager.BtChrIMonitorKey;
import com.huawei.ncdft.bt.manager.BtChrUnionHisiCommonInfoManager;
import com.huawei.ncdft.bt.utils.AnalysisTable;

import java.util.Iterator;
import java.util.Set;

/**
 * Union hisi common info
 *
 */
public class BtChrUnionHisiCommonInfo extends BtChrBaseEvent implements Cloneable {
    private static final String TAG = "BtDft_BtChrUnionHisiCommonInfo";

    /**
     * Every numeric field defaults to -1, and parse passes -1 as the getInt fallback, so a missing
     * key and an untouched field read the same.
     */
    private int mConnHandle = -1;

    /**
     * parse never fills this field; only setUnionHisiCommonInfoAddress changes it from the empty
     * default.
     */
    private String mAddress = "";

    private int mLinkType = -1;

    private int mTxTimeTotal = -1;

    private int mRxTimeTotal = -1;

    // bt clock duration
    private int mClockDur = -1;

    // time out id
    private int mLmpTimeOutId = -1;

    @Override
    public BtChrIMonitorKey.EventId getEventId() {
        // The id is asked of the manager singleton on each call instead of being kept in a field
        // of this instance.
        return BtChrUnionHisiCommonInfoManager.getInstance().getEventId();
    }

    @Override
    public void parse(Bundle bundle) {
        // A null bundle is logged, and every field keeps its prior value; the base parse is
        // skipped as well.
        if (bundle == null) {
            Log.e(TAG, "parse union hisi info bundle null");
            return;
        }

        // The base class reads the bundle before the key walk, so its state is set even when the
        // key set turns out empty.
        super.parse(bundle);

        Set<String> keySet = bundle.keySet();
        // With no keys to read, the method returns after the base parse and leaves the fields here
        // unchanged.
        if (null == keySet || keySet.isEmpty()) {
            return;
        }

        Iterator<String> iterator = keySet.iterator();
        while (iterator.hasNext()) {
            String keyString = iterator.next();

            // The enum returned by the key table picks the field; keys the switch does not name
            // fall to the default branch and are only logged.
            AnalysisTable.UionHisiCommonInfoKey enumKey = AnalysisTable.UionHisiCommonInfoKey.getEnumKey(keyString);
            switch (enumKey) {
                case SN2_UNION_HISI_CONN_HANDLE:
                    // Bundle.getInt also returns the -1 fallback when the key holds a value of
                    // another type, such as a long.
                    mConnHandle = bundle.getInt(keyString, -1);
                    break;
                case SN3_UNION_HISI_LINK_TYPE:
                    mLinkType = bundle.getInt(keyString, -1);
                    break;
                case SN4_UNION_HISI_TX_TOTAL:
                    mTxTimeTotal = bundle.getInt(keyString, -1);
                    break;
                case SN5_UNION_HISI_RX_TOTAL:
                    mRxTimeTotal = bundle.getInt(keyString, -1);
                    break;
                case SN6_UNION_HISI_CLOCK_DUR:
                    mClockDur = bundle.getInt(keyString, -1);
                    break;
                case SN7_UNION_HISI_LMP_ID:
                    mLmpTimeOutId = bundle.getInt(keyString, -1);
                    break;
                default:
                    Log.d(TAG, "parse unknown union hisi info key " + keyString);
            }
        }
    }

    @Override
    public Object clone() {
        try {
            // Returns null instead of throwing when cloning is refused, so a caller has to check
            // the result before using it.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getConnHandle() {
        return mConnHandle;
    }

    public void setConnHandle(int connHandle) {
        this.mConnHandle = connHandle;
    }

    public int getLinkType() {
        return mLinkType;
    }

    public void setLinkType(int linkType) {
        this.mLinkType = linkType;
    }

    public int getTxTimeTotal() {
        return mTxTimeTotal;
    }

    public void setTxTimeTotal(int txTimeTotal) {
        this.mTxTimeTotal = txTimeTotal;
    }

    public int getRxTimeTotal() {
        return mRxTimeTotal;
    }

    public void setRxTimeTotal(int rxTimeTotal) {
        this.mRxTimeTotal = rxTimeTotal;
    }

    public int getClockDur() {
        return mClockDur;
    }

    public void setClockDur(int clockDur) {
        this.mClockDur = clockDur;
    }

    public int getLmpTimeoutId() {
        return mLmpTimeOutId;
    }

    public void setLmpTimeoutId(int lmpTimeoutId) {
        this.mLmpTimeOutId = lmpTimeoutId;
    }

    public String getUnionHisiCommonInfoAddress() {
        return mAddress;
    }

    public void setUnionHisiCommonInfoAddress(String address) {
        this.mAddress = address;
    }
}
