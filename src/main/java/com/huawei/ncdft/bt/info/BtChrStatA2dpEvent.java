/*
 * Collects A2DP statistics for one Bluetooth address: play, pause, seek and volume action counts
 * split by phone or remote initiator, per-codec bitrate and playback durations, codec interruption
 * counts, volume-band durations and the last few playing package names. parse receives a Bundle
 * and sends each recognised key to a private handler, while the public update methods are called
 * from outside with values that are already decoded. The nested stat objects are created lazily by
 * their getters; finishUpload nulls them and zeroes the counters. All state travels through the
 * Parcel constructor and writeToParcel, which must keep the same field order.
 */
package com.huawei.ncdft.bt.info;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.ncdft.bt.manager.BtChrDeviceManager;
import com.huawei.ncdft.bt.manager.BtChrIMonitorKey;
import com.huawei.ncdft.bt.manager.BtChrStatManager;
import com.huawei.ncdft.bt.utils.AnalysisTable;
import com.huawei.ncdft.bt.utils.BtChrUtils;
import com.huawei.ncdft.util.NcLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A2DP统计类
 *
 */
public class BtChrStatA2dpEvent extends BtChrBaseStatEvent {
    private static final String TAG = "BtDft_BtChrStatA2dpEvent";

    // 码率所占的bit数
    private static final int LEN_BIT_COMMON = 10;
    private static final int LEN_BIT_SBC = 2;
    /**
     * Expected length of a bitrate report: one codec-type element followed by ten values, which
     * processBitrate copies out before accumulating them.
     */
    private static final int LEN_BIT_ARR = 11;
    // 音量等级
    private static final int VOL_LEVEL_MIN = 0;
    /**
     * Volume levels 0 to 15 form three bands, 0-5, 6-10 and 11-15; onVolumeChanged uses these
     * bounds to detect a change that crosses a band.
     */
    private static final int VOL_LEVEL1 = 5;
    private static final int VOL_LEVEL2 = 10;
    private static final int VOL_LEVEL_MAX = 15;
    /**
     * Action codes carried in the high 16 bits of the key value decoded by processA2dpPlayAction.
     */
    private static final int PLAY_PLAY = 1;
    private static final int PLAY_PAUSE = 2;
    private static final int PLAY_FORWARD = 3;
    private static final int PLAY_BACKWARD = 4;
    /**
     * Slot in mLc3BitrateDura where updateRecordTime stores the record time, so that value shares
     * the LC3 array and is cleared with it in finishUpload.
     */
    private static final int INDEX_RECORD_TIME = 9;

    // 当前播放、暂停、快进、快退次数（手机发起）
    private int mPhonePlayCnt = 0;
    private int mPhonePauseCnt = 0;
    private int mPhoneForwardCnt = 0;
    private int mPhoneBackwardCnt = 0;

    // 当前播放、暂停、快进、快退次数（遥控发起）
    private int mRemotePlayCnt = 0;
    private int mRemotePauseCnt = 0;
    private int mRemoteForwardCnt = 0;
    private int mRemoteBackwardCnt = 0;

    /**
     * Nested stat objects; each stays null until its getter first creates it, and finishUpload
     * sets it back to null.
     */
    private BtChrStatA2dpHqInfo mA2dpCodecDura;
    private BtChrStatLdacRateInfo mLdacBitRateDura;
    private BtChrStatHwaRateInfo mHwaBitRateDura;
    private BtChrStatCodecInfo mCodecIntermitCnt;
    private BtChrStatVolDuraInfo mVolumeDura;

    private int mPhoneVolumeCnt = 0;
    private int mRemoteVolumeCnt = 0;
    // sbc下的码率时长
    private int[] mSbcBitrateDura;
    private int[] mAacBitrateDura;
    private int[] mLc3BitrateDura;
    // 按编码类型保存的时长
    private int[] mA2dpCodecTime;
    /**
     * Most recent playing package names, at most five, oldest first and without duplicates;
     * maintained by processPlayApkName.
     */
    private String[] mApkInfo;

    /**
     * Restores the state written by writeToParcel; the base fields come first, and every read must
     * match the matching write in order and type, or every later field is read from the wrong
     * position.
     */
    private BtChrStatA2dpEvent(Parcel in) {
        super.read(in);
        this.mPhonePlayCnt = in.readInt();
        this.mPhonePauseCnt = in.readInt();
        this.mPhoneForwardCnt = in.readInt();
        this.mPhoneBackwardCnt = in.readInt();
        this.mRemotePlayCnt = in.readInt();
        this.mRemotePauseCnt = in.readInt();
        this.mRemoteForwardCnt = in.readInt();
        this.mRemoteBackwardCnt = in.readInt();
        this.mA2dpCodecDura = in.readParcelable(BtChrStatA2dpHqInfo.class.getClassLoader());
        this.mLdacBitRateDura = in.readParcelable(BtChrStatLdacRateInfo.class.getClassLoader());
        this.mHwaBitRateDura = in.readParcelable(BtChrStatHwaRateInfo.class.getClassLoader());
        this.mCodecIntermitCnt = in.readParcelable(BtChrStatCodecInfo.class.getClassLoader());
        this.mVolumeDura = in.readParcelable(BtChrStatVolDuraInfo.class.getClassLoader());
        this.mPhoneVolumeCnt = in.readInt();
        this.mRemoteVolumeCnt = in.readInt();
        // createIntArray and createStringArray return null for an array that was written as null,
        // so fields nulled by finishUpload survive a round trip as null.
        this.mSbcBitrateDura = in.createIntArray();
        this.mAacBitrateDura = in.createIntArray();
        this.mLc3BitrateDura = in.createIntArray();
        this.mA2dpCodecTime = in.createIntArray();
        this.mApkInfo = in.createStringArray();
    }

    /**
     * Creates a fresh event; the counters start at zero, and every array and nested object stays
     * null until first updated.
     */
    public BtChrStatA2dpEvent(String btMacAddress) {
        setBtMacAddress(btMacAddress);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.write(dest, flags);
        dest.writeInt(this.mPhonePlayCnt);
        dest.writeInt(this.mPhonePauseCnt);
        dest.writeInt(this.mPhoneForwardCnt);
        dest.writeInt(this.mPhoneBackwardCnt);
        dest.writeInt(this.mRemotePlayCnt);
        dest.writeInt(this.mRemotePauseCnt);
        dest.writeInt(this.mRemoteForwardCnt);
        dest.writeInt(this.mRemoteBackwardCnt);
        dest.writeParcelable(this.mA2dpCodecDura, flags);
        dest.writeParcelable(this.mLdacBitRateDura, flags);
        dest.writeParcelable(this.mHwaBitRateDura, flags);
        dest.writeParcelable(this.mCodecIntermitCnt, flags);
        dest.writeParcelable(this.mVolumeDura, flags);
        dest.writeInt(this.mPhoneVolumeCnt);
        dest.writeInt(this.mRemoteVolumeCnt);
        dest.writeIntArray(this.mSbcBitrateDura);
        dest.writeIntArray(this.mAacBitrateDura);
        dest.writeIntArray(this.mLc3BitrateDura);
        dest.writeIntArray(this.mA2dpCodecTime);
        dest.writeStringArray(this.mApkInfo);
    }

    @Override
    public BtChrIMonitorKey.EventId getEventId() {
        return BtChrIMonitorKey.EventId.EVENT_A2DP_STAT;
    }

    /**
     * 解析
     *
     * @param bundle 需要解析的bundle
     * @param macAddr 蓝牙地址
     */
    @Override
    public void parse(Bundle bundle, String macAddr) {
        // A null bundle is rejected before super.parse, so the base fields are not touched either.
        if (bundle == null) {
            Log.e(TAG, "parse stat a2dp bundle null");
            return;
        }

        super.parse(bundle, macAddr);

        // Keys are matched through AnalysisTable.StatEventKey.getEnumKey; a key that maps to none
        // of the four cases falls to default and is ignored.
        for (String key : bundle.keySet()) {
            switch (AnalysisTable.StatEventKey.getEnumKey(key)) {
                // 播放应用名
                case SN21_A2DP_PLAYAPKNAME:
                    processPlayApkName(bundle.getString(key, ""));
                    break;

                // 调节音量
                case SN22_A2DP_VOLCHANGESRC:
                    // The boolean is true for a remote-initiated change; updateVolCount counts it
                    // only while A2DP is playing.
                    updateVolCount(bundle.getBoolean(key));
                    break;

                // 播放、暂停、快进、快退
                case SN45_A2DP_AVRCP_KEY:
                    // -1 marks a missing value; its low byte is 0xFF, so processA2dpPlayAction
                    // rejects it as an unknown initiator.
                    int keyVal = bundle.getInt(key, -1);
                    processA2dpPlayAction(keyVal);
                    break;

                // 传输的码率
                case SN46_A2DP_BITRATE:
                    processBitrate(bundle.getIntArray(key));
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 设置录音时长
     *
     * @param recordTime 录音时长
     */
    public void updateRecordTime(int recordTime) {
        NcLog.D(TAG, "updateRecordTime recordTime: " + recordTime);
        // The record time is placed at INDEX_RECORD_TIME of the LC3 array, and the returned array
        // replaces the field.
        mLc3BitrateDura = BtChrUtils.saveSpecIntArray(mLc3BitrateDura, INDEX_RECORD_TIME, recordTime);
    }

    /**
     * 音量改变
     *
     * @param curVol 当前的volume
     * @param lastVol 之前的volume
     */
    public void onVolumeChanged(int curVol, int lastVol) {
        // Only curVol is range-checked; lastVol is used as given, so a negative lastVol falls into
        // the lowest band.
        if (curVol < VOL_LEVEL_MIN || curVol > VOL_LEVEL_MAX) {
            NcLog.E(TAG, "onVolumeChanged unknown vol:" + curVol);
            return;
        }

        // A band-duration update is triggered only when curVol lands in a different band from
        // lastVol. Example: lastVol 12 to curVol 8 leaves 11-15 and triggers it; lastVol 3 to
        // curVol 5 stays in 0-5 and does not.
        if (lastVol > VOL_LEVEL2) {
            if (curVol <= VOL_LEVEL2) {
                BtChrStatManager.getInstance().updateVolDura(getBtMacAddress());
            }
        } else if (lastVol > VOL_LEVEL1) {
            if (curVol > VOL_LEVEL2 || curVol <= VOL_LEVEL1) {
                BtChrStatManager.getInstance().updateVolDura(getBtMacAddress());
            }
        } else {
            if (curVol > VOL_LEVEL1) {
                BtChrStatManager.getInstance().updateVolDura(getBtMacAddress());
            }
        }

        // When isSupportAbs is false for this address, the change is counted as phone-initiated;
        // updateVolCount still drops it unless A2DP is playing.
        if (!BtChrDeviceManager.getInstance().isSupportAbs(getBtMacAddress())) {
            updateVolCount(false);
        }
    }

    /**
     * 设置音量时长
     *
     * @param curVol 当前的volume
     * @param lastVol 之前的volume
     */
    public void endVolDura(int curVol, int lastVol) {
        // Delegates to the lazily created BtChrStatVolDuraInfo, whereas onVolumeChanged only asks
        // BtChrStatManager to update.
        getVolumeDura().updateVolDura(curVol, lastVol);
    }


    private void processBitrate(int[] bitrate) {
        // A null or wrong-length array is dropped entirely; the log shows length 0 for null.
        if (bitrate == null || bitrate.length != LEN_BIT_ARR) {
            NcLog.E(TAG, "processBitrate len error:" + (bitrate == null ? 0 : bitrate.length));
            return;
        }

        NcLog.I(TAG, "processBitrate bitrate:" + Arrays.toString(bitrate));
        // 第一个元素为编码类型，其余为码率数据
        int codecType = bitrate[0];
        // data holds the ten values after the codec type; for example {1, v1..v10} accumulates
        // v1..v10 into the AAC array.
        int[] data = Arrays.copyOfRange(bitrate, 1, bitrate.length);
        switch (codecType) {
            case 0:
                // SBC 2 bit
                mSbcBitrateDura = BtChrUtils.cumulateIntArr(mSbcBitrateDura, data, LEN_BIT_SBC);
                break;
            case 1:
                // AAC 10 bit
                mAacBitrateDura = BtChrUtils.cumulateIntArr(mAacBitrateDura, data, LEN_BIT_COMMON);
                break;
            case 7:
                // LC3 10 bit
                mLc3BitrateDura = BtChrUtils.cumulateIntArr(mLc3BitrateDura, data, LEN_BIT_COMMON);
                break;
            case 4:
                // LDAC
                getLdacBitRateDura().updateBitRateDura(bitrate);

                BtChrStatManager.getInstance().updateBitrate(getBtMacAddress(), bitrate);
                break;
            case 5:
                // HWA
                getHwaBitRateDura().updateBitRateDura(bitrate);
                break;
            // Codec types other than 0, 1, 4, 5 and 7 are logged and not stored.
            default:
                NcLog.I(TAG, "processBitrate not process codec:" + codecType);
                break;
        }
    }

    private void processPlayApkName(String apkName) {
        NcLog.I(TAG, "processPlayApkName apkName:" + apkName);

        // TextUtils.isEmpty is true for both null and "", so neither is recorded.
        if (TextUtils.isEmpty(apkName)) {
            return;
        }

        if (mApkInfo == null) {
            mApkInfo = new String[] {apkName};
        } else {
            // Arrays.asList is fixed-size, so it is copied into an ArrayList before anything is
            // removed or added.
            List<String> apkList = new ArrayList<String>(Arrays.asList(mApkInfo));

            // 如果包含，则从现有位置删除
            if (apkList.contains(apkName)) {
                apkList.remove(apkName);
            }

            // 保存最新的，最多保留5个
            apkList.add(apkName);
            if (apkList.size() > 5) {
                apkList.remove(0);
            }

            mApkInfo = apkList.toArray(new String[0]);
        }
    }

    /**
     * A2DP数据时长
     *
     * @param codeType 编码类型
     * @param dura 时长
     */
    public void updateA2dpPlayCodecDura(int codeType, int dura) {
        // updateCodecDura is given the lazily created per-codec duration object; when it returns
        // true the codec is logged as not processed and mA2dpCodecTime is left unchanged,
        // otherwise dura is also stored at index codeType of mA2dpCodecTime.
        if (updateCodecDura(codeType, dura, getA2dpCodecDura())) {
            NcLog.I(TAG, "updateA2dpPlayCodecDura not process codec:" + codeType);
            return;
        }

        mA2dpCodecTime = BtChrUtils.saveSpecIntArray(mA2dpCodecTime, codeType, dura);
    }

    /**
     * 编码间断次数
     *
     * @param codeType 编码类型
     */
    public void updateIntermitCodecCount(int codeType) {
        // Codes 0 to 5 each increment one counter in the lazily created BtChrStatCodecInfo; any
        // other code changes nothing and does not even create that object.
        switch (codeType) {
            case 0:
                getCodecIntermitCnt().increSbc();
                break;
            case 1:
                getCodecIntermitCnt().increAac();
                break;
            case 2:
                getCodecIntermitCnt().increAptx();
                break;
            case 3:
                getCodecIntermitCnt().increAptxHd();
                break;
            case 4:
                getCodecIntermitCnt().increLdac();
                break;
            case 5:
                getCodecIntermitCnt().increLhdc();
                break;

            default:
                // 未知编码
                break;
        }
    }

    private void processA2dpPlayAction(int keyVal) {
        // 高16位为action，低8位为发起方（1 手机，2 遥控）
        int action = keyVal >> 16;
        int remote = keyVal & 0xFF;

        NcLog.I(TAG, "processA2dpPlayAction action: " + action + " initiator: " + remote);

        // Only initiators 1 and 2 are counted; anything else, including the 255 from a missing
        // key, returns here before the action is examined.
        if ((remote != 1) && (remote != 2)) {
            return;
        }

        switch (action) {
            case PLAY_PLAY:
                if (remote == 1) {
                    mPhonePlayCnt++;
                } else {
                    mRemotePlayCnt++;
                }
                break;

            case PLAY_PAUSE:
                if (remote == 1) {
                    mPhonePauseCnt++;
                } else {
                    mRemotePauseCnt++;
                }
                break;

            case PLAY_FORWARD:
                if (remote == 1) {
                    mPhoneForwardCnt++;
                } else {
                    mRemoteForwardCnt++;
                }
                break;

            case PLAY_BACKWARD:
                if (remote == 1) {
                    mPhoneBackwardCnt++;
                } else {
                    mRemoteBackwardCnt++;
                }
                break;

            default:
                // 其他action不处理
                break;
        }
    }

    private void updateVolCount(boolean remote) {
        // Volume changes are counted only while BtChrStatManager reports A2DP as playing;
        // otherwise both counters stay unchanged.
        if (!BtChrStatManager.getInstance().isA2dpPlaying()) {
            return;
        }

        NcLog.D(TAG, "updateVolCount isRemote: " + remote);
        if (remote) {
            // 遥控
            mRemoteVolumeCnt++;
        } else {
            // 手机
            mPhoneVolumeCnt++;
        }
    }

    /**
     * 上传会清理
     */
    public void finishUpload() {
        // Resets everything gathered since the last upload; nested objects and arrays become null
        // and are recreated on the next update. Fields held by the base class are not reset here.
        this.mPhonePlayCnt = 0;
        this.mPhonePauseCnt = 0;
        this.mPhoneForwardCnt = 0;
        this.mPhoneBackwardCnt = 0;

        this.mRemotePlayCnt = 0;
        this.mRemotePauseCnt = 0;
        this.mRemoteForwardCnt = 0;
        this.mRemoteBackwardCnt = 0;

        this.mA2dpCodecDura = null;
        this.mLdacBitRateDura = null;
        this.mHwaBitRateDura = null;
        this.mCodecIntermitCnt = null;
        this.mVolumeDura = null;

        this.mPhoneVolumeCnt = 0;
        this.mRemoteVolumeCnt = 0;

        this.mSbcBitrateDura = null;
        this.mAacBitrateDura = null;
        this.mLc3BitrateDura = null;

        this.mA2dpCodecTime = null;
        this.mApkInfo = null;
    }

    /**
     * 是否需要上传
     *
     * @return true 需要上传
     */
    public boolean isReport() {
        // Only the ten counters are checked, so durations, bitrates, interruption counts or
        // package names alone never make this return true.
        return (this.mPhonePlayCnt != 0)
                || (this.mPhonePauseCnt != 0)
                || (this.mPhoneForwardCnt != 0)
                || (this.mPhoneBackwardCnt != 0)
                || (this.mRemotePlayCnt != 0)
                || (this.mRemotePauseCnt != 0)
                || (this.mRemoteForwardCnt != 0)
                || (this.mRemoteBackwardCnt != 0)
                || (this.mPhoneVolumeCnt != 0)
                || (this.mRemoteVolumeCnt != 0);
    }

    /**
     * Parcelable factory that rebuilds an event through the private Parcel constructor.
     */
    public static final Parcelable.Creator<BtChrStatA2dpEvent> CREATOR =
            new Parcelable.Creator<BtChrStatA2dpEvent>() {
                @Override
                public BtChrStatA2dpEvent createFromParcel(Parcel in) {
                    return new BtChrStatA2dpEvent(in);
                }

                @Override
                public BtChrStatA2dpEvent[] newArray(int size) {
                    return new BtChrStatA2dpEvent[size];
                }
            };

    public int getPhonePlayCnt() {
        return mPhonePlayCnt;
    }

    public void setPhonePlayCnt(int mPhonePlayCnt) {
        this.mPhonePlayCnt = mPhonePlayCnt;
    }

    public int getPhonePauseCnt() {
        return mPhonePauseCnt;
    }

    public void setPhonePauseCnt(int mPhonePauseCnt) {
        this.mPhonePauseCnt = mPhonePauseCnt;
    }

    public int getPhoneForwardCnt() {
        return mPhoneForwardCnt;
    }

    public void setPhoneForwardCnt(int mPhoneForwardCnt) {
        this.mPhoneForwardCnt = mPhoneForwardCnt;
    }

    public int getPhoneBackwardCnt() {
        return mPhoneBackwardCnt;
    }

    public void setPhoneBackwardCnt(int mPhoneBackwardCnt) {
        this.mPhoneBackwardCnt = mPhoneBackwardCnt;
    }

    public int getRemotePlayCnt() {
        return mRemotePlayCnt;
    }

    public void setRemotePlayCnt(int mRemotePlayCnt) {
        this.mRemotePlayCnt = mRemotePlayCnt;
    }

    public int getRemotePauseCnt() {
        return mRemotePauseCnt;
    }

    public void setRemotePauseCnt(int mRemotePauseCnt) {
        this.mRemotePauseCnt = mRemotePauseCnt;
    }

    public int getRemoteForwardCnt() {
        return mRemoteForwardCnt;
    }

    public void setRemoteForwardCnt(int mRemoteForwardCnt) {
        this.mRemoteForwardCnt = mRemoteForwardCnt;
    }

    public int getRemoteBackwardCnt() {
        return mRemoteBackwardCnt;
    }

    public void setRemoteBackwardCnt(int mRemoteBackwardCnt) {
        this.mRemoteBackwardCnt = mRemoteBackwardCnt;
    }

    /**
     * This getter never returns null, but it fills a null field as a side effect, so calling it
     * leaves an empty object that is then parceled and kept until finishUpload.
     */
    public BtChrStatA2dpHqInfo getA2dpCodecDura() {
        if (mA2dpCodecDura == null) {
            mA2dpCodecDura = new BtChrStatA2dpHqInfo();
        }

        return mA2dpCodecDura;
    }

    public void setA2dpCodecDura(BtChrStatA2dpHqInfo mA2dpCodecDura) {
        this.mA2dpCodecDura = mA2dpCodecDura;
    }

    public BtChrStatLdacRateInfo getLdacBitRateDura() {
        if (mLdacBitRateDura == null) {
            mLdacBitRateDura = new BtChrStatLdacRateInfo();
        }

        return mLdacBitRateDura;
    }

    public void setLdacBitRateDura(BtChrStatLdacRateInfo mLdacBitRateDura) {
        this.mLdacBitRateDura = mLdacBitRateDura;
    }

    public BtChrStatHwaRateInfo getHwaBitRateDura() {
        if (mHwaBitRateDura == null) {
            mHwaBitRateDura = new BtChrStatHwaRateInfo();
        }

        return mHwaBitRateDura;
    }

    public void setHwaBitRateDura(BtChrStatHwaRateInfo mHwaBitRateDura) {
        this.mHwaBitRateDura = mHwaBitRateDura;
    }

    public BtChrStatCodecInfo getCodecIntermitCnt() {
        if (mCodecIntermitCnt == null) {
            mCodecIntermitCnt = new BtChrStatCodecInfo();
        }

        return mCodecIntermitCnt;
    }

    public void setCodecIntermitCnt(BtChrStatCodecInfo mCodecIntermitCnt) {
        this.mCodecIntermitCnt = mCodecIntermitCnt;
    }

    public BtChrStatVolDuraInfo getVolumeDura() {
        if (mVolumeDura == null) {
            mVolumeDura = new BtChrStatVolDuraInfo();
        }

        return mVolumeDura;
    }

    public void setVolumeDura(BtChrStatVolDuraInfo mVolumeDura) {
        this.mVolumeDura = mVolumeDura;
    }

    public int getPhoneVolumeCnt() {
        return mPhoneVolumeCnt;
    }

    public void setPhoneVolumeCnt(int mPhoneVolumeCnt) {
        this.mPhoneVolumeCnt = mPhoneVolumeCnt;
    }

    public int getRemoteVolumeCnt() {
        return mRemoteVolumeCnt;
    }

    public void setRemoteVolumeCnt(int mRemoteVolumeCnt) {
        this.mRemoteVolumeCnt = mRemoteVolumeCnt;
    }

    public int[] getSbcBitrateDura() {
        return BtChrUtils.copyIntArray(mSbcBitrateDura);
    }

    public int[] getAacBitrateDura() {
        return BtChrUtils.copyIntArray(mAacBitrateDura);
    }

    public int[] getLc3BitrateDura() {
        return BtChrUtils.copyIntArray(mLc3BitrateDura);
    }

    public int[] getA2dpCodecTime() {
        return BtChrUtils.copyIntArray(mA2dpCodecTime);
    }

    /**
     * 获取播放应用名列表，最多5个，最旧的在头部
     *
     * @return String[] 播放应用名列表
     */
    public String[] getApkInfo() {
        return BtChrUtils.copyStrArray(mApkInfo);
    }
}
