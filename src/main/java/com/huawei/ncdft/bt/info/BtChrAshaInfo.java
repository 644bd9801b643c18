/*
 * Holds one ASHA event record that parse fills from a Bundle, that plain accessors read and write,
 * that clone copies and that reset returns to its starting values. parse first hands the bundle to
 * the base class, then maps each key through AnalysisTable.AshaInfoKey to one field. Most fields
 * are overwritten by the latest value, but the two underflow totals are added to, so they keep
 * growing across parse calls until reset clears them. The event id comes from the
 * BtChrAshaInfoManager singleton, not from this object.
 */
package com.huawei.ncdft.bt.info;

import android.os.Bundle;
import android.util.Log;

import com.huawei.ncdft.bt.manager.BtChrAshaInfoManager;
import com.huawei.ncdft.bt.manager.BtChrIMonitorKey;
import com.huawei.ncdft.bt.utils.AnalysisTable;

import java.util.Set;

/**
 * Asha info
 */
public class BtChrAshaInfo extends BtChrBaseEvent implements Cloneable {
    private static final String TAG = "BtDft_BtChrAshaInfo";

    /**
     * parse never writes this field; only setmAshaAddress and reset change it, so it stays empty
     * unless a caller sets it.
     */
    private String mAshaAddress = "";
    private int mDisconnectReason = -1;
    private int mPhy = -1;
    private int mCodec = -1;
    /**
     * These two start at 0 rather than -1 because parse adds to them; a -1 start would make each
     * total one too low.
     */
    private int mUnderFlowLen = 0;
    private int mUnderFlowCount = 0;
    private int mVolume = -1;
    private int mDeviceCapabilities = -1;
    private int mHiSyncId = -1;
    private int mFeatureMap = -1;
    private int mRenderDelay = -1;
    private int mPreparationDelay = -1;

    @Override
    public BtChrIMonitorKey.EventId getEventId() {
        return BtChrAshaInfoManager.getInstance().getEventId();
    }

    @Override
    public void parse(Bundle bundle) {
        if (bundle == null) {
            Log.e(TAG, "parse asha info bundle null");
            return;
        }
        super.parse(bundle);
        final Set<String> keySet = bundle.keySet();
        // An empty bundle leaves every field of this class as it was, after the base class has
        // parsed it.
        if (keySet == null || keySet.isEmpty()) {
            return;
        }
        for (String key : keySet) {
            // Keys that getEnumKey maps to no handled constant reach the default branch and are
            // only logged, so extra keys in the bundle change no field.
            final AnalysisTable.AshaInfoKey ashaInfoKey = AnalysisTable.AshaInfoKey.getEnumKey(key);
            switch (ashaInfoKey) {
                case SN2_DISCONNECTREASON:
                    mDisconnectReason = bundle.getInt(key, -1);
                    break;
                case SN3_PHY:
                    mPhy = bundle.getInt(key, -1);
                    break;
                case SN4_CODEC:
                    mCodec = bundle.getInt(key, -1);
                    break;
                case SN5_UNDERFLOWLEN:
                    // Accumulates: parsing a bundle carrying 5 and then one carrying 3 leaves
                    // mUnderFlowLen at 8. A missing or non-int value adds 0.
                    mUnderFlowLen += bundle.getInt(key, 0);
                    break;
                case SN6_UNDERFLOWCOUNT:
                    mUnderFlowCount += bundle.getInt(key, 0);
                    break;
                case SN7_VOLUME:
                    mVolume = bundle.getInt(key, -1);
                    break;
                case SN8_DEVICECAPABILITIES:
                    mDeviceCapabilities = bundle.getInt(key, -1);
                    break;
                case SN9_VENDERID:
                    // The SN9_VENDERID key is stored in mHiSyncId and read back through
                    // getHiSyncId.
                    mHiSyncId = bundle.getInt(key, -1);
                    break;
                case SN10_FEATUREMAP:
                    mFeatureMap = bundle.getInt(key, -1);
                    break;
                case SN11_RENDERDELAY:
                    mRenderDelay = bundle.getInt(key, -1);
                    break;
                case SN12_PREPARATIONDELAY:
                    mPreparationDelay = bundle.getInt(key, -1);
                    break;
                default:
                    Log.d(TAG, "parse unknown ashaInfoKey " + key);
                    break;
            }
        }
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getDisconnectReason() {
        return mDisconnectReason;
    }

    public void setDisconnectReason(int mDisconnectReason) {
        this.mDisconnectReason = mDisconnectReason;
    }

    public int getPhy() {
        return mPhy;
    }

    public void setPhy(int mPhy) {
        this.mPhy = mPhy;
    }

    public int getCodec() {
        return mCodec;
    }

    public void setCodec(int mCodec) {
        this.mCodec = mCodec;
    }

    public int getUnderFlowLen() {
        return mUnderFlowLen;
    }

    public void setUnderFlowLen(int mUnderFlowLen) {
        this.mUnderFlowLen = mUnderFlowLen;
    }

    public int getUnderFlowCount() {
        return mUnderFlowCount;
    }

    public void setUnderFlowCount(int mUnderFlowCount) {
        this.mUnderFlowCount = mUnderFlowCount;
    }

    public int getVolume() {
        return mVolume;
    }

    public void setVolume(int mVolume) {
        this.mVolume = mVolume;
    }

    public int getDeviceCapabilities() {
        return mDeviceCapabilities;
    }

    public void setDeviceCapabilities(int mDeviceCapabilities) {
        this.mDeviceCapabilities = mDeviceCapabilities;
    }

    public int getHiSyncId() {
        return mHiSyncId;
    }

    public void setHiSyncId(int mHiSyncId) {
        this.mHiSyncId = mHiSyncId;
    }

    public int getFeatureMap() {
        return mFeatureMap;
    }

    public void setFeatureMap(int mFeatureMap) {
        this.mFeatureMap = mFeatureMap;
    }

    public int getRenderDelay() {
        return mRenderDelay;
    }

    public void setRenderDelay(int mRenderDelay) {
        this.mRenderDelay = mRenderDelay;
    }

    public int getPreparationDelay() {
        return mPreparationDelay;
    }

    public void setPreparationDelay(int mPreparationDelay) {
        this.mPreparationDelay = mPreparationDelay;
    }

    public String getmAshaAddress() {
        return mAshaAddress;
    }

    public void setmAshaAddress(String mAshaAddress) {
        this.mAshaAddress = mAshaAddress;
    }

    /**
     * Restores every field of this class to its declared starting value, including the underflow
     * totals that parse keeps adding to. Call it before reusing the object for a new record; base
     * class state is not touched here.
     */
    public void reset() {
        mAshaAddress = "";
        mDisconnectReason = -1;
        mPhy = -1;
        mCodec = -1;
        mUnderFlowLen = 0;
        mUnderFlowCount = 0;
        mVolume = -1;
        mDeviceCapabilities = -1;
        mHiSyncId = -1;
        mFeatureMap = -1;
        mRenderDelay = -1;
        mPreparationDelay = -1;
    }
}
