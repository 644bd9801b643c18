/*
 * Keeps one Bluetooth device's statistics for a reporting period and carries them between
 * processes as a Parcelable. updateSupportedProfile turns the device's service UUIDs into a
 * SUPPORT, NOT_SUPPORT or UNKNOWN value per profile slot. increTotalConnect, updateBitrate and the
 * duration setters grow the period's counters, and isReport decides whether the period has
 * anything to send. After a send, finishUpload zeroes the counters and swaps in a fresh LDAC rate
 * holder. writeToParcel and the private Parcel constructor must handle the same fields in the same
 * order, starting with the base class part.
 */
package com.huawei.ncdft.bt.info;

import android.os.Bundle;
import android.os.Parcel;
import android.os.ParcelUuid;
import android.os.Parcelable;
import android.util.Log;

import com.huawei.ncdft.bt.manager.BtChrIMonitorKey;
import com.huawei.ncdft.bt.utils.AnalysisTable;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Per-device statistics of one reporting period (913001003): the profiles the device offers
 * (read from its UUIDs), its codec and LE capabilities, connection counts and durations, and the
 * LDAC bit rate counts. Capabilities are kept after an upload; counters start again.
 */
public class BtChrStatDevEvent extends BtChrBaseStatEvent {
    private static final String TAG = "BtDft_BtChrStatDevEvent";

    /**
     * Three-state value of each profile slot: UNKNOWN (-1) until updateSupportedProfile has seen a
     * UUID list, then SUPPORT or NOT_SUPPORT.
     */
    private static final short UNKNOWN = -1;
    private static final short NOT_SUPPORT = 0;
    private static final short SUPPORT = 1;

    // 16-bit service class ids of the profiles, in the order of the HAVE* slots below
    private static final int[] PROFILE_UUIDS = {
        0x110B, // AudioSink
        0x110A, // AudioSource
        0x110D, // AdvAudioDist
        0x1108, // HSP
        0x1112, // HSP_AG
        0x111E, // Handsfree
        0x111F, // Handsfree_AG
        0x110E, // AVRCP controller
        0x110C, // AVRCP target
        0x1105, // OBEX object push
        0x1124, // HID
        0x1812, // HOGP
        0x1115, // PANU
        0x1116, // NAP
        0x000F, // BNEP
        0x112E, // PBAP_PCE
        0x112F, // PBAP_PSE
        0x1134, // MAP
        0x1133, // MNS
        0x1132, // MAS
        0x112D // SAP
    };
    /**
     * Slot indexes into both PROFILE_UUIDS and mHaveProfiles, so they must follow the order of
     * PROFILE_UUIDS. A new profile must be appended at the end, because the parcel stores the
     * slots by position.
     */
    private static final int AUDIO_SINK = 0;
    private static final int AUDIO_SOURCE = 1;
    private static final int ADV_AUDIO_DIST = 2;
    private static final int HSP = 3;
    private static final int HSP_AG = 4;
    private static final int HANDS_FREE = 5;
    private static final int HANDS_FREE_AG = 6;
    private static final int AVRCP_CONTROLLER = 7;
    private static final int AVRCP_TARGET = 8;
    private static final int OBEX_OBJECT_PUSH = 9;
    private static final int HID = 10;
    private static final int HOGP = 11;
    private static final int PANU = 12;
    private static final int NAP = 13;
    private static final int BNEP = 14;
    private static final int PBAP_PCE = 15;
    private static final int PBAP_PSE = 16;
    private static final int MAP = 17;
    private static final int MNS = 18;
    private static final int MAS = 19;
    private static final int SAP = 20;
    /**
     * These two values rebuild the full 128-bit UUID from a 16-bit id: for 0x110B the high word is
     * (0x110B << 32) | 0x1000 = 0x0000110B00001000, which gives
     * 0000110B-0000-1000-8000-00805F9B34FB.
     */
    private static final long BASE_UUID_LSB = 0x800000805F9B34FBL;
    private static final long BASE_UUID_MSB_LOW = 0x1000L;

    /**
     * Lets Parcel rebuild the event through the private Parcel constructor.
     */
    public static final Parcelable.Creator<BtChrStatDevEvent> CREATOR = new Parcelable.Creator<BtChrStatDevEvent>() {
        @Override
        public BtChrStatDevEvent createFromParcel(Parcel in) {
            return new BtChrStatDevEvent(in);
        }

        @Override
        public BtChrStatDevEvent[] newArray(int size) {
            return new BtChrStatDevEvent[size];
        }
    };

    /**
     * One slot per entry of PROFILE_UUIDS, all UNKNOWN until the UUIDs are read.
     */
    private short[] mHaveProfiles = newUnknownProfiles();
    /**
     * The connection counters are shorts in memory but travel through the parcel as ints.
     */
    private short mSuccConnCount = 0;
    private short mTotalConnCount = 0;
    private String mCodecType = "";
    private String mHfpCodecType = "";
    /**
     * Replaced by a new object in finishUpload, so a reference taken from getLdacBitRate does not
     * see the later counts.
     */
    private BtChrStatLdacRateInfo mLdacBitRate = new BtChrStatLdacRateInfo();
    /**
     * These capability values start at -1 and, like the LHDC values below, are not cleared by
     * finishUpload.
     */
    private int mBleCap = -1;
    private int mConnDura = 0;
    private int mMutiConnDura = 0;
    private short mLhdcLrCap = 0;
    private short mLhdcLlCap = 0;
    private short mAbsoluteVolume = -1;
    private int mLtkFun = -1;
    private int mKeySize = -1;
    private int mAvrcpCapability = -1;

    /**
     * The address is the only field set here; every other field keeps its starting value until it
     * is updated.
     */
    public BtChrStatDevEvent(String btMacAddress) {
        setBtMacAddress(btMacAddress);
    }

    private BtChrStatDevEvent(Parcel in) {
        super.read(in);
        // Reset to UNKNOWN before reading, so slots the stored array does not cover stay UNKNOWN.
        mHaveProfiles = newUnknownProfiles();
        int[] stored = in.createIntArray();
        // A null array leaves all slots UNKNOWN. Extra stored entries beyond the known slots are
        // ignored.
        if (stored != null) {
            for (int i = 0; i < stored.length && i < mHaveProfiles.length; i++) {
                mHaveProfiles[i] = (short) stored[i];
            }
        }
        // Narrowed back to short, mirroring the widening done in writeToParcel.
        mSuccConnCount = (short) in.readInt();
        mTotalConnCount = (short) in.readInt();
        mCodecType = in.readString();
        mHfpCodecType = in.readString();
        // The rate info is written inline with no null marker, so it is read straight through its
        // CREATOR.
        mLdacBitRate = BtChrStatLdacRateInfo.CREATOR.createFromParcel(in);
        mBleCap = in.readInt();
        mConnDura = in.readInt();
        mMutiConnDura = in.readInt();
        mLhdcLrCap = (short) in.readInt();
        mLhdcLlCap = (short) in.readInt();
        mAbsoluteVolume = (short) in.readInt();
        mLtkFun = in.readInt();
        mKeySize = in.readInt();
        mAvrcpCapability = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order the same as in the Parcel constructor.
        super.write(dest, flags);
        // Widens each slot to int so the array can be written with writeIntArray and read back
        // with createIntArray.
        int[] profiles = new int[mHaveProfiles.length];
        for (int i = 0; i < profiles.length; i++) {
            profiles[i] = mHaveProfiles[i];
        }
        dest.writeIntArray(profiles);
        dest.writeInt(mSuccConnCount);
        dest.writeInt(mTotalConnCount);
        dest.writeString(mCodecType);
        dest.writeString(mHfpCodecType);
        // Must stay between the HFP codec string and the BLE capability, where the Parcel
        // constructor reads it.
        mLdacBitRate.writeToParcel(dest, flags);
        dest.writeInt(mBleCap);
        dest.writeInt(mConnDura);
        dest.writeInt(mMutiConnDura);
        dest.writeInt(mLhdcLrCap);
        dest.writeInt(mLhdcLlCap);
        dest.writeInt(mAbsoluteVolume);
        dest.writeInt(mLtkFun);
        dest.writeInt(mKeySize);
        dest.writeInt(mAvrcpCapability);
    }

    /**
     * Fresh array sized to PROFILE_UUIDS with every slot UNKNOWN.
     */
    private static short[] newUnknownProfiles() {
        short[] profiles = new short[PROFILE_UUIDS.length];
        Arrays.fill(profiles, UNKNOWN);
        return profiles;
    }

    @Override
    public BtChrIMonitorKey.EventId getEventId() {
        return BtChrIMonitorKey.EventId.EVENT_DEVICE_STAT;
    }

    @Override
    public void parse(Bundle bundle, String mac) {
        // A null bundle returns before the base class parse, so nothing at all is changed.
        if (bundle == null) {
            return;
        }
        super.parse(bundle, mac);
        // Only overwrites the AVRCP capability when the key is present; otherwise the earlier
        // value stays. Bundle.getInt gives -1 if the stored value is not an int.
        String key = AnalysisTable.StatEventKey.SN52_AVRCP_FEATURE.name();
        if (bundle.containsKey(key)) {
            mAvrcpCapability = bundle.getInt(key, -1);
        }
    }

    /**
     * Marks each profile as offered or not from the device's UUIDs. A null list leaves the
     * profiles unknown, to be read again on the next state change.
     */
    public void updateSupportedProfile(ParcelUuid[] uuids) {
        // A null list returns before any slot is touched, so hasUnknown keeps reporting true.
        if (uuids == null) {
            return;
        }
        // contains relies on ParcelUuid equality, which compares the wrapped UUIDs.
        List<ParcelUuid> uuidList = Arrays.asList(uuids);
        for (int i = 0; i < PROFILE_UUIDS.length; i++) {
            // The cast to long comes before the shift, so the id lands in bits 32 to 47 of the
            // high word.
            ParcelUuid profile = new ParcelUuid(new UUID(
                    ((long) PROFILE_UUIDS[i] << 32) | BASE_UUID_MSB_LOW, BASE_UUID_LSB));
            // Every slot is overwritten, so an empty array marks all profiles NOT_SUPPORT, and
            // after any non-null call hasUnknown returns false.
            mHaveProfiles[i] = uuidList.contains(profile) ? SUPPORT : NOT_SUPPORT;
        }
        Log.d(TAG, "updateSupportedProfile " + Arrays.toString(mHaveProfiles));
    }

    /**
     * True while any slot is still UNKNOWN, which is the case until updateSupportedProfile gets a
     * non-null list.
     */
    public boolean hasUnknown() {
        for (short have : mHaveProfiles) {
            if (have == UNKNOWN) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the device offers A2DP (sink or distribution) or HFP/HSP.
     */
    public boolean isSupportA2dpHfp() {
        // The AV source, HSP_AG and Handsfree_AG slots are not considered, so a device that offers
        // only the gateway side gives false.
        return mHaveProfiles[AUDIO_SINK] == SUPPORT || mHaveProfiles[ADV_AUDIO_DIST] == SUPPORT
                || mHaveProfiles[HANDS_FREE] == SUPPORT || mHaveProfiles[HSP] == SUPPORT;
    }

    /**
     * Every call raises the total and only successes raise the success count, so the success count
     * never passes the total within a period.
     */
    public void increTotalConnect(boolean isSucc) {
        if (isSucc) {
            mSuccConnCount++;
        }
        mTotalConnCount++;
    }

    /**
     * Passes the rate array on to the current rate holder, which does the counting.
     */
    public void updateBitrate(int[] bitrate) {
        mLdacBitRate.updateBitRateCount(bitrate);
    }

    /**
     * Reported when the period counted a connection, a connected time or an LDAC rate.
     */
    public boolean isReport() {
        // The success count is not checked, because increTotalConnect raises the total on each
        // call that could raise it.
        return mTotalConnCount != 0 || mConnDura != 0 || mMutiConnDura != 0 || mLdacBitRate.getBitRate330() != 0
                || mLdacBitRate.getBitRate660() != 0 || mLdacBitRate.getBitRate990() != 0;
    }

    /**
     * Must run after the period's values have been sent. Profiles, codecs and the other capability
     * fields stay, so the next period starts with the known capabilities.
     */
    public void finishUpload() {
        mSuccConnCount = 0;
        mTotalConnCount = 0;
        mConnDura = 0;
        mMutiConnDura = 0;
        mLdacBitRate = new BtChrStatLdacRateInfo();
    }

    public short getSuccConnCount() {
        return mSuccConnCount;
    }

    public short getTotalConnCount() {
        return mTotalConnCount;
    }

    /**
     * Each profile getter returns the raw slot: -1 unknown, 0 not offered, 1 offered.
     */
    public short getHaveAudioSink() {
        return mHaveProfiles[AUDIO_SINK];
    }

    public short getHaveAudioSource() {
        return mHaveProfiles[AUDIO_SOURCE];
    }

    public short getHaveAdvAudioDist() {
        return mHaveProfiles[ADV_AUDIO_DIST];
    }

    public short getHaveHsp() {
        return mHaveProfiles[HSP];
    }

    public short getHaveHspAg() {
        return mHaveProfiles[HSP_AG];
    }

    public short getHaveHandsFree() {
        return mHaveProfiles[HANDS_FREE];
    }

    public short getHaveHandsFreeAg() {
        return mHaveProfiles[HANDS_FREE_AG];
    }

    public short getHaveAvrcpController() {
        return mHaveProfiles[AVRCP_CONTROLLER];
    }

    public short getHaveAvrcpTarget() {
        return mHaveProfiles[AVRCP_TARGET];
    }

    public short getHaveObexObjectPush() {
        return mHaveProfiles[OBEX_OBJECT_PUSH];
    }

    public short getHaveHid() {
        return mHaveProfiles[HID];
    }

    public short getHaveHogp() {
        return mHaveProfiles[HOGP];
    }

    public short getHavePanu() {
        return mHaveProfiles[PANU];
    }

    public short getHaveNap() {
        return mHaveProfiles[NAP];
    }

    public short getHaveBnep() {
        return mHaveProfiles[BNEP];
    }

    public short getHavePbapPce() {
        return mHaveProfiles[PBAP_PCE];
    }

    public short getHavePbapPse() {
        return mHaveProfiles[PBAP_PSE];
    }

    public short getHaveMap() {
        return mHaveProfiles[MAP];
    }

    public short getHaveMns() {
        return mHaveProfiles[MNS];
    }

    public short getHaveMas() {
        return mHaveProfiles[MAS];
    }

    public short getHaveSap() {
        return mHaveProfiles[SAP];
    }

    public String getCodecType() {
        return mCodecType;
    }

    public void setCodecType(String codecType) {
        mCodecType = codecType;
    }

    public String getHfpCodecType() {
        return mHfpCodecType;
    }

    /**
     * Returns the live holder, so changes made through it count toward isReport.
     */
    public BtChrStatLdacRateInfo getLdacBitRate() {
        return mLdacBitRate;
    }

    public int getBleCap() {
        return mBleCap;
    }

    public void setBleCap(int bleCap) {
        mBleCap = bleCap;
    }

    public int getConnDura() {
        return mConnDura;
    }

    /**
     * Replaces the duration rather than adding to it; a non-zero value alone makes isReport return
     * true.
     */
    public void setConnDura(int connDura) {
        mConnDura = connDura;
    }

    public int getMutiConnDura() {
        return mMutiConnDura;
    }

    public void setMutiConnDura(int mutiConnDura) {
        mMutiConnDura = mutiConnDura;
    }

    public short getLhdcLrCap() {
        return mLhdcLrCap;
    }

    public void setLhdcLrCap(short lhdcLrCap) {
        mLhdcLrCap = lhdcLrCap;
    }

    public short getLhdcLlCap() {
        return mLhdcLlCap;
    }

    public void setLhdcLlCap(short lhdcLlCap) {
        mLhdcLlCap = lhdcLlCap;
    }

    public short getAbsoluteVolume() {
        return mAbsoluteVolume;
    }

    public void setAbsoluteVolume(short absoluteVolume) {
        mAbsoluteVolume = absoluteVolume;
    }

    public int getLtkFun() {
        return mLtkFun;
    }

    public void setLtkFun(int ltkFun) {
        mLtkFun = ltkFun;
    }

    public int getKeySize() {
        return mKeySize;
    }

    public void setKeySize(int keySize) {
        mKeySize = keySize;
    }

    /**
     * Set only through parse from the AVRCP feature key, or from the parcel.
     */
    public int getAvrcpCapability() {
        return mAvrcpCapability;
    }
}
