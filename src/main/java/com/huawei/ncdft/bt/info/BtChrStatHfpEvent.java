/*
 * Holds one device's HFP call statistics: counters for incoming, answered, rejected and outgoing
 * calls, split by phone and remote side, a codec-switch counter, and a nested BtChrStatHfpCallInfo
 * with per-codec durations. The event is built for an address and updated through setters and
 * updateHfpCodecDura. isReport tells whether any counter is non-zero, and finishUpload clears
 * everything. Across a Parcel, the base-class fields go first, then this class's fields, and they
 * are read back in the same order. The nested codec object is created lazily, so the field can be
 * null after construction or reset.
 */
package com.huawei.ncdft.bt.info;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.huawei.ncdft.bt.manager.BtChrIMonitorKey;

/**
 * Define the feature event object for bt call.
 */
public class BtChrStatHfpEvent extends BtChrBaseStatEvent {
    public static final Parcelable.Creator<BtChrStatHfpEvent> CREATOR = new Parcelable.Creator<BtChrStatHfpEvent>() {
        public BtChrStatHfpEvent createFromParcel(Parcel source) {
            return new BtChrStatHfpEvent(source);
        }

        public BtChrStatHfpEvent[] newArray(int size) {
            return new BtChrStatHfpEvent[size];
        }
    };

    private static final String TAG = "BtDft_BtChrStatHfpEvent";

    private int mInCallCnt = 0;
    private int mPhoneAnswerCnt = 0;
    private int mRemoteAnswerCnt = 0;
    private int mPhoneRejectCnt = 0;
    private int mRemoteRejectCnt = 0;
    private int mPhoneOutCallCnt = 0;
    private int mRemoteOutCallCnt = 0;
    private int mCodecSwitchCnt = 0;
    private BtChrStatHfpCallInfo mHfpCodecDura;

    /**
     * Reads the base-class fields first, then this class's fields in the sequence writeToParcel
     * uses. The codec object sits between the remote reject count and the phone out-call count, so
     * reordering only one side misaligns every later field. readParcelable yields null when a null
     * codec object was written.
     */
    private BtChrStatHfpEvent(Parcel source) {
        super.read(source);
        mInCallCnt = source.readInt();
        mPhoneAnswerCnt = source.readInt();
        mRemoteAnswerCnt = source.readInt();
        mPhoneRejectCnt = source.readInt();
        mRemoteRejectCnt = source.readInt();
        mHfpCodecDura = source.readParcelable(BtChrStatHfpCallInfo.class.getClassLoader());
        mPhoneOutCallCnt = source.readInt();
        mRemoteOutCallCnt = source.readInt();
        mCodecSwitchCnt = source.readInt();
    }

    /**
     * constructor
     *
     * @param address bt address
     */
    public BtChrStatHfpEvent(String address) {
        setBtMacAddress(address);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.write(dest, flags);
        dest.writeInt(mInCallCnt);
        dest.writeInt(mPhoneAnswerCnt);
        dest.writeInt(mRemoteAnswerCnt);
        dest.writeInt(mPhoneRejectCnt);
        dest.writeInt(mRemoteRejectCnt);
        // A null codec object is written as a null marker, which lets an event that never received
        // codec durations, or was reset, round-trip.
        dest.writeParcelable(mHfpCodecDura, flags);
        dest.writeInt(mPhoneOutCallCnt);
        dest.writeInt(mRemoteOutCallCnt);
        dest.writeInt(mCodecSwitchCnt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public BtChrIMonitorKey.EventId getEventId() {
        return BtChrIMonitorKey.EventId.EVENT_HFP_STAT;
    }


    @Override
    public void parse(Bundle source, String address) {
        // A null bundle is logged and ignored. Otherwise all parsing is left to the base class,
        // since this event reads no bundle keys of its own.
        if (source == null) {
            Log.e(TAG, "parse bundle null");
            return;
        }
        super.parse(source, address);
    }

    /**
     * update Hfp codec duration
     *
     * @param codecId codec type: 1 for CVSD, 2 for MSBC
     * @param delta   delta duration
     */
    public void updateHfpCodecDura(int codecId, int delta) {
        // Codec id 1 adds to the CVSD total, 2 adds to the mSBC total, and any other id is
        // dropped. Going through getHfpCodecDura creates the nested object on demand. For example,
        // after finishUpload nulled it, updateHfpCodecDura(2, 30) creates a fresh object whose
        // mSBC duration becomes 30.
        switch (codecId) {

            case 1:
                getHfpCodecDura().increCvsdDura(delta);
                break;
            case 2:
                getHfpCodecDura().increMsbcDura(delta);
                break;
            default:
                break;
        }
    }

    /**
     * reset all parameters to 0 after upload
     */
    public void finishUpload() {
        mInCallCnt = 0;
        mPhoneAnswerCnt = 0;
        mRemoteAnswerCnt = 0;
        mPhoneRejectCnt = 0;
        mRemoteRejectCnt = 0;
        // Dropping the codec object instead of zeroing its fields relies on getHfpCodecDura to
        // create a new empty one on next use.
        mHfpCodecDura = null;
        mPhoneOutCallCnt = 0;
        mRemoteOutCallCnt = 0;
        mCodecSwitchCnt = 0;
    }

    public boolean isReport() {
        // Only the eight call counters are checked. Codec durations alone, with every counter at
        // 0, do not make the event reportable.
        return mInCallCnt != 0 || mPhoneAnswerCnt != 0 || mRemoteAnswerCnt != 0 ||
            mPhoneRejectCnt != 0 || mRemoteRejectCnt != 0 || mPhoneOutCallCnt != 0 ||
            mRemoteOutCallCnt != 0 || mCodecSwitchCnt != 0;
    }

    public int getInCallCnt() {
        return mInCallCnt;
    }

    public void setInCallCnt(int mInCallCnt) {
        this.mInCallCnt = mInCallCnt;
    }

    public int getPhoneAnswerCnt() {
        return mPhoneAnswerCnt;
    }

    public void setPhoneAnswerCnt(int mPhoneAnswerCnt) {
        this.mPhoneAnswerCnt = mPhoneAnswerCnt;
    }

    public int getRemoteAnswerCnt() {
        return mRemoteAnswerCnt;
    }

    public void setRemoteAnswerCnt(int mRemoteAnswerCnt) {
        this.mRemoteAnswerCnt = mRemoteAnswerCnt;
    }

    public int getPhoneRejectCnt() {
        return mPhoneRejectCnt;
    }

    public void setPhoneRejectCnt(int mPhoneRejectCnt) {
        this.mPhoneRejectCnt = mPhoneRejectCnt;
    }

    public int getRemoteRejectCnt() {
        return mRemoteRejectCnt;
    }

    public void setRemoteRejectCnt(int mRemoteRejectCnt) {
        this.mRemoteRejectCnt = mRemoteRejectCnt;
    }

    /**
     * Lazily creates an empty codec object, so this getter never returns null even though the
     * field itself may be null.
     */
    public BtChrStatHfpCallInfo getHfpCodecDura() {
        if (mHfpCodecDura == null) {
            mHfpCodecDura = new BtChrStatHfpCallInfo();
        }
        return mHfpCodecDura;
    }

    public void setHfpCodecDura(BtChrStatHfpCallInfo mHfpCodecDura) {
        this.mHfpCodecDura = mHfpCodecDura;
    }

    public int getPhoneOutCallCnt() {
        return mPhoneOutCallCnt;
    }

    public void setPhoneOutCallCnt(int mPhoneOutCallCnt) {
        this.mPhoneOutCallCnt = mPhoneOutCallCnt;
    }

    public int getRemoteOutCallCnt() {
        return mRemoteOutCallCnt;
    }

    public void setRemoteOutCallCnt(int mRemoteOutCallCnt) {
        this.mRemoteOutCallCnt = mRemoteOutCallCnt;
    }

    public int getCodecSwitchCnt() {
        return mCodecSwitchCnt;
    }

    public void setCodecSwitchCnt(int mCodecSwitchCnt) {
        this.mCodecSwitchCnt = mCodecSwitchCnt;
    }
}
