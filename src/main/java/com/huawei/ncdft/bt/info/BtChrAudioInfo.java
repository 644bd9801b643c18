/*
 * Holds one audio event record filled from a Bundle. parse passes the bundle to the base class,
 * then maps each key through AnalysisTable.AudioInfoKey to one field and overwrites that field
 * with the latest value. The three time keys arrive as longs and are stored as the text
 * BtChrUtils.formatTimeStamp returns; the other keys keep the int or String the bundle holds. The
 * event id comes from the BtChrAudioInfoManager singleton.
 */
package com.huawei.ncdft.bt.info;

import android.os.Bundle;
import android.util.Log;

import com.huawei.ncdft.bt.manager.BtChrAudioInfoManager;
import com.huawei.ncdft.bt.manager.BtChrIMonitorKey;
import com.huawei.ncdft.bt.utils.AnalysisTable;
import com.huawei.ncdft.bt.utils.BtChrUtils;

import java.util.Set;

/**
 * Bt audio info
 */
public class BtChrAudioInfo extends BtChrBaseEvent {
    private static final String TAG = "BtDft_BtChrAudioInfo";

    private int mAudioType = -1;
    private int mErrReason = -1;
    /**
     * The time fields hold formatted text rather than raw longs. They start empty and are replaced
     * only when their key is present.
     */
    private String mStartTime = "";
    private String mStopTime = "";
    private int mCodec = -1;
    private String mApkName = "";
    private String mDeviceAddress = "";
    private int mSoundType = -1;
    private int mSwitchOverErrReason = -1;
    private String mSwitchOverTime = "";

    @Override
    public BtChrIMonitorKey.EventId getEventId() {
        return BtChrAudioInfoManager.getInstance().getEventId();
    }

    @Override
    public void parse(Bundle bundle) {
        if (bundle == null) {
            Log.e(TAG, "parse audio info bundle null");
            return;
        }
        super.parse(bundle);
        final Set<String> keySet = bundle.keySet();
        // With no keys nothing is overwritten, so fields keep their earlier or starting values.
        if (keySet == null || keySet.isEmpty()) {
            return;
        }
        for (String key : keySet) {
            final AnalysisTable.AudioInfoKey audioEnum = AnalysisTable.AudioInfoKey.getEnumKey(key);
            switch (audioEnum) {
                case SN1_AUDIO_TYPE:
                    mAudioType = bundle.getInt(key, -1);
                    break;
                case SN2_ERR_REASON:
                    mErrReason = bundle.getInt(key, -1);
                    break;
                case SN3_START_TIME:
                    // A missing or non-long value yields -1, which is still passed to
                    // formatTimeStamp, so the stored text is whatever that helper makes of -1.
                    mStartTime = BtChrUtils.formatTimeStamp(bundle.getLong(key, -1));
                    break;
                case SN4_STOP_TIME:
                    mStopTime = BtChrUtils.formatTimeStamp(bundle.getLong(key, -1));
                    break;
                case SN5_AUDIO_CODEC:
                    mCodec = bundle.getInt(key, -1);
                    break;
                case SN6_APK_NAME:
                    // getString with a default returns that default when the key is missing or
                    // maps to null, so parse never sets mApkName or mDeviceAddress to null.
                    mApkName = bundle.getString(key, "");
                    break;
                case SN7_DEVICE_ADDRESS:
                    mDeviceAddress = bundle.getString(key, "");
                    break;
                case SN8_SOUND_TYPE:
                    mSoundType = bundle.getInt(key, -1);
                    break;
                case SN9_SWITCHOVER_ERRREASON:
                    mSwitchOverErrReason = bundle.getInt(key, -1);
                    break;
                case SN10_SWITCHOVER_TIME:
                    mSwitchOverTime = BtChrUtils.formatTimeStamp(bundle.getLong(key, -1));
                    break;
                // Unrecognised keys are logged at debug level and otherwise ignored.
                default:
                    Log.d(TAG, "parse unknown key " + key);
            }
        }
    }

    public int getAudioType() {
        return mAudioType;
    }

    public void setAudioType(int mAudioType) {
        this.mAudioType = mAudioType;
    }

    public int getErrReason() {
        return mErrReason;
    }

    public void setErrReason(int mErrReason) {
        this.mErrReason = mErrReason;
    }

    public String getStartTime() {
        return mStartTime;
    }

    /**
     * Setters store the value as given, without formatting, so a start, stop or switch-over time
     * set here should already be in the form parse stores.
     */
    public void setStartTime(String mStartTime) {
        this.mStartTime = mStartTime;
    }

    public String getStopTime() {
        return mStopTime;
    }

    public void setStopTime(String mStopTime) {
        this.mStopTime = mStopTime;
    }

    public int getCodec() {
        return mCodec;
    }

    public void setCodec(int mCodec) {
        this.mCodec = mCodec;
    }

    public String getApkName() {
        return mApkName;
    }

    public void setApkName(String mApkName) {
        this.mApkName = mApkName;
    }

    public String getDeviceAddress() {
        return mDeviceAddress;
    }

    public void setDeviceAddress(String mDeviceAddress) {
        this.mDeviceAddress = mDeviceAddress;
    }

    public int getSoundType() {
        return mSoundType;
    }

    public void setSoundType(int mSoundType) {
        this.mSoundType = mSoundType;
    }

    public int getSwitchOverErrReason() {
        return mSwitchOverErrReason;
    }

    public void setSwitchOverErrReason(int mSwitchOverErrReason) {
        this.mSwitchOverErrReason = mSwitchOverErrReason;
    }

    public String getSwitchOverTime() {
        return mSwitchOverTime;
    }

    public void setSwitchOverTime(String mSwitchOverTime) {
        this.mSwitchOverTime = mSwitchOverTime;
    }
}
