/*
 * Gathers Bluetooth exception details from Bundles into one shared instance and hands that
 * instance to BluetoothIMonitorManager for upload. handleBtExceptionParam reads the error code and
 * routes the bundle to one parser: service, A2DP, HFP, OPP/PBAP, stack, or a catch-all for codes
 * above PBAP. Each parser clears the per-event fields with resetAllBtExceptionParameter, stores
 * the vendor id and codes, reads its own profile keys, sets the dual-connection flag, then
 * uploads. All fields live on the singleton and are overwritten by the next parser call, so an
 * event's values hold only until then. handleIconnectExceptionParam takes a separate path: it
 * builds nested HiEvents from the bundle and cached device info and reports them directly.
 */
package com.huawei.ncdft.bt.state;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.huawei.android.app.HiEvent;
import com.huawei.android.app.HiView;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.ncdft.bt.NcBtDftManager;
import com.huawei.ncdft.bt.info.BtChrDeviceInfo;
import com.huawei.ncdft.bt.manager.BluetoothIMonitorManager;
import com.huawei.ncdft.bt.manager.BtChrDeviceManager;
import com.huawei.ncdft.bt.manager.BtChrIMonitorKey;
import com.huawei.ncdft.bt.manager.BtChrStatManager;
import com.huawei.ncdft.bt.record.BtChrBLEConnStatisticsRecord;
import com.huawei.ncdft.bt.record.BtChrBLEStatisticsRecord;

import java.util.List;
import java.util.Map;

public class BtCHRStateManager implements Cloneable {
    /**
     * Zero marks a field as unset. resetAllBtExceptionParameter writes it to every numeric field,
     * and the read-and-clear getters put their fields back to it.
     */
    public static final short ENUM_UNKNOWN_VALUE = 0;
    /**
     * RSSI value that means no reading. mBtDeviceRssi starts here and returns here on most resets.
     */
    private static final short INVALID_RSSI = -127;
    /**
     * Error codes 1 to 6 select a parser in handleBtExceptionParam, and any larger code goes to
     * parseKeyIssueParam.
     */
    public static final short EXCEPTION_BT_SERVICE = 1;
    private static final short EXCEPTION_A2DP = 2;
    private static final short EXCEPTION_HFP = 3;
    private static final short EXCEPTION_OPP = 4;
    private static final short EXCEPTION_STACK = 5;
    private static final short EXCEPTION_PBAP = 6;

    /**
     * Sub-error code compared in parseStackParam. Only this value records the A2DP play time and
     * can mark a stack event as dual.
     */
    public static final short STACK_A2DP_ERROR = 1;

    /**
     * Stack sub-error codes and HCI reason values, compared against the bundle's btSubErrorCode
     * and btStackFailReason. A device-disconnect event (2) is uploaded once more under
     * ACL_HCI_ERROR (3).
     */
    private static final short STACK_ERROR_TYPE_ACL_HCI_ERROR = 3;
    private static final short HCI_SUCCESS = 0;
    private static final short PAGE_TIMEOUT = 4;
    private static final short STACK_ERROR_TYPE_ACL_CONN_FAIL_ERROR = 5;
    private static final short STACK_ERROR_TYPE_DEV_DISCONNECT = 2;
    private static final short STACK_ERROR_TYPE_ACL_CONNECTING = 50;
    /**
     * Compared against the sub-error code in resetAllBtExceptionParameter to decide whether the
     * RSSI is kept. It has the same value as STACK_A2DP_ERROR.
     */
    private static final int STACK_ERROR_TYPE_A2DP_DISCONTINUOUS = 1;

    /**
     * Keys that isAclConn and parseStackParam read directly. The fail reason is stored in the
     * bundle as a short, the sub-error code as a string.
     */
    private static final String KEY_FAIL_REASON = "btStackFailReason";
    private static final String KEY_SUBERR_CODE = "btSubErrorCode";
    private static final int ACL_FAILE_LIMIT_TIME = 10;
    /**
     * Keys of the inner per-device map kept in mAclFailReasonMap.
     */
    private static final String KEY_ACL_FAIL_TIME = "time";
    private static final String KEY_ACL_FAIL_REASON = "reason";

    /**
     * Values stored in mIsDual. ISDUAL_YES also serves as the threshold of one device in the
     * list-size checks.
     */
    private static final short ISDUAL_NO = 0;
    private static final short ISDUAL_YES = 1;

    private static final String TAG = "BtDft_" + BtCHRStateManager.class.getSimpleName();

    /**
     * Error code of the current event, parsed from btErrorCode. It is -1 when the bundle held no
     * parsable number.
     */
    private short mBtErrorCode = 0;

    /**
     * Set once by init under the class lock and never replaced. getInstance returns null until
     * then.
     */
    private static BtCHRStateManager sInstance = null;

    private short mBtSubErrorCode = 0;
    /**
     * Decimal String.hashCode of the raw vendor id. It is updated only when a non-empty id
     * arrives, and the reset does not clear it.
     */
    private String mBtHashVendorID = "";
    /**
     * Raw id from the bundle. getBtVendorID converts it on each call, while getBtOriginalVendorID
     * returns it as stored.
     */
    private String mBtVendorID = "";
    private short mCurrentProfileState = 0;

    //About bluetooth and system information
    private short mFlightMode = 0;
    private short mNativeIsAvailable = 0;
    private short mProfilesStarted = 0;
    private short mIsCleaningUp = 0;
    private short mAuthFailReason = 0;
    private short mIsClickBondBox = 0;

    //A2DP
    private short mBtPriority = 0;
    private short mTransportControlFlags = 0;
    private short mCurrentPlayState = 0;
    private short mPlayStatusChangedNT = 0;
    private short mTrackChangedNT = 0;
    private long mTrackNumber = 0;
    private long mCurrentPosMs = 0;
    private long mPlayStartTimeMs = 0;
    private long mSongLengthMs = 0;
    private long mPlaybackIntervalMs = 0;
    private short mPlayPosChangedNT = 0;
    private long mNextPosMs = 0;
    private long mPrevPosMs = 0;
    private long mSkipStartTime = 0;
    private short mBtrcFeatures = 0;
    private short mAbsoluteVolume = 0;
    private short mLastSetVolume = 0;
    private short mLastDirection = 0;
    private short mVolumeStep = 0;
    private short mAudioStreamMax = 0;
    private short mVolCmdInProgress = 0;
    private short mAbsVolRetryTimes = 0;
    private short mSkipAmount = 0;
    private short mSongState = 0;
    private short mA2dpState = 0;
    private short mFFRWState = 0;
    private short mFFRWCnt = 0;

    //Hfp parameter
    private short mBtWBSInfo = 0;
    private short mIsHwCameraOpen = 0;
    private short mMaxHFConnections = 0;
    private short mVirtualCallStarted = 0;
    private short mDialingOut = 0;
    private short mNativeAvailable = 0;
    private short mScoVirtualCallBegin = 0;
    private short mIsAudioOnPending = 0;
    private short mAudioState = 0;
    private short mIsSCOStateOn = 0;
    private short mWaitingForVoiceRecognition = 0;
    private short mVoiceRecognitionStarted = 0;
    private short mNumActive = 0;
    private short mBtPhoneCallState = 0;
    private short mBtSignal = 0;
    private short mBtPhoneRoam = 0;
    private short mBatteryCharge = 0;
    private short mSpeakerVolume = 0;
    private short mMicVolume = 0;
    private short mIsListening = 0;
    private short mSlcReady = 0;
    private short mValidSubscription = 0;

    //OPP parameter
    private short mOppTransDirection = 0;
    private long mBtOppTransTotalBytes = 0;
    private long mBtOppTransCurBytes = 0;

    //stack parameter
    private short mStackHCIOpCode = 0;
    private short mStackDevDiscReason = 0;
    private short mStackA2dpIntermitReason = 0;
    private short mIsDual = 0;
    private short mStackAssertError = 0;
    private short mStackFailReason = 0;
    private short mBtCodecType = 0;
    /**
     * Codec name taken from BtChrStatManager. Only parseStackParam sets it, and the reset leaves
     * it alone.
     */
    private String mUsedCodec = "";
    private short mStackReConFailReason = 0;
    private long mStackHfpConTimeout = 0;
    private long mStackChipCmdTimeout = 0;
    private String mStackChipCmdName = "";
    private int mA2dpPlayTimes = 0;
    private int mA2dpIntermitCnt = 0;
    /**
     * Both start as null. The reset writes an empty string to them rather than null.
     */
    private String mMediaPlayer;
    private String mConnApkName;

    /**
     * 1 when isMutiConn found more than one A2DP or HFP device at the last stack event. The reset
     * does not clear it.
     */
    private short mIsMutiConn = 0;

    //BLE connected device logs
    private short mBtPhyType = 0;

    //AclFail Map<mac, Map<key, value>
    private Map<String, Map<String, Integer>> mAclFailReasonMap = new ArrayMap<>();
    /**
     * Starts at INVALID_RSSI rather than zero, so an unset RSSI is told apart from a real reading.
     */
    private short mBtDeviceRssi = INVALID_RSSI;

    /**
     * Optional BLE statistics records. clone copies them so that a clone does not share them with
     * the original.
     */
    private BtChrBLEStatisticsRecord mBtChrBLEAppInfoRecord = null;
    private BtChrBLEConnStatisticsRecord mBtChrBLEAppInfoConnRecord = null;

    /**
     * The volatile flag is written after the cached value, so a thread that sees the flag set also
     * sees the value stored before it.
     */
    private static boolean mIsBtChrPropertyOn;
    private static volatile boolean mIsBtChrPropertyRead;

    /**
     * Accepts the context but does not store it. Instances come only from init.
     */
    private BtCHRStateManager(Context context) {
    }

    /**
     * A null context leaves sInstance unset. The null check inside the class lock keeps a second
     * call from replacing the existing instance.
     */
    public static void init(Context context) {
        if (context == null) {
            Log.e(TAG, "context is null");
            return;
        }
        synchronized (BtCHRStateManager.class) {
            if (sInstance == null) {
                sInstance = new BtCHRStateManager(context);
            }
        }
    }

    /**
     * super.clone copies every field by reference. The two BLE records are therefore cloned
     * explicitly, while mAclFailReasonMap and the strings stay shared with the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        BtCHRStateManager manager = (BtCHRStateManager) super.clone();
        if (mBtChrBLEAppInfoRecord != null) {
            manager.mBtChrBLEAppInfoRecord = (BtChrBLEStatisticsRecord) mBtChrBLEAppInfoRecord.clone();
        }
        if (mBtChrBLEAppInfoConnRecord != null) {
            manager.mBtChrBLEAppInfoConnRecord = (BtChrBLEConnStatisticsRecord) mBtChrBLEAppInfoConnRecord.clone();
        }
        return manager;
    }

    /**
     * Only logs when init has not run. Callers then receive null and must handle it.
     */
    public static BtCHRStateManager getInstance() {
        if (sInstance == null) {
            Log.e(TAG, "mBtCHRStateManager is null, must call initBtCHRStateManager at first!");
        }
        return sInstance;
    }

    /**
     * Read the ro.config.hw_nc_chr_bt system property once and cache the result.
     *
     * @return the property value, true if the property is not set.
     */
    public static boolean isBtChrPropertyEnable() {
        if (!mIsBtChrPropertyRead) {
            mIsBtChrPropertyOn = SystemPropertiesEx.getBoolean("ro.config.hw_nc_chr_bt", true);
            // The flag is set after the value, in this order, so the volatile write publishes the
            // value together with it.
            mIsBtChrPropertyRead = true;
        }
        return mIsBtChrPropertyOn;
    }

    private void setBtErrorCode(short errorCode) {
        mBtErrorCode = errorCode;
    }

    /**
     * Returns the last stored code, or -1 when the bundle's btErrorCode was missing or not
     * numeric.
     */
    public short getBtErrorCode() {
        return mBtErrorCode;
    }

    private void setBtSubErrorCode(short subErrorCode) {
        mBtSubErrorCode = subErrorCode;
    }

    public short getBtSubErrorCode() {
        return mBtSubErrorCode;
    }

    private void setBtHashVendorID(String hashvendorID) {
        // Null is turned into an empty string, so the getter never returns null.
        if (null == hashvendorID) {
            Log.e(TAG, "setBtVendorID null error.");
            hashvendorID = "";
        }

        mBtHashVendorID = hashvendorID;
    }

    public String getBtHashVendorID() {
        return mBtHashVendorID;
    }

    private void setBtVendorID(String vendorID) {
        if (null == vendorID) {
            Log.e(TAG, "setBtVendorID null error.");
            vendorID = "";
        }
        mBtVendorID = vendorID;
    }

    /**
     * obtain vendor id, and not convert.
     *
     * @return vendor id.
     */
    public String getBtOriginalVendorID() {
        return mBtVendorID;
    }

    /**
     * Converts the raw id through BtChrDeviceManager on every call and leaves the stored value
     * unchanged.
     */
    public String getBtVendorID() {
        return BtChrDeviceManager.getInstance().convertMacToVendorID(mBtVendorID);
    }

    private void setCurrentProfileState(short currentProfileState) {
        mCurrentProfileState = currentProfileState;
    }

    public short getCurrentProfileState() {
        return mCurrentProfileState;
    }

    private void setFlightMode(short flightMode) {
        mFlightMode = flightMode;
    }

    public short getFlightMode() {
        return mFlightMode;
    }

    private void setNativeIsAvailable(short isAvailable) {
        mNativeIsAvailable = isAvailable;
    }

    public short getNativeIsAvailable() {
        return mNativeIsAvailable;
    }

    private void setProfilesStarted(short profilesStarted) {
        mProfilesStarted = profilesStarted;
    }

    public short getProfilesStarted() {
        return mProfilesStarted;
    }

    private void setIsCleaningUp(short isCleaningUp) {
        mIsCleaningUp = isCleaningUp;
    }

    public short getIsCleaningUp() {
        return mIsCleaningUp;
    }

    /**
     * auth fail reason
     *
     * @return upload once, causes code reset 0.
     */
    public short getAuthFailReason() {
        // Read-and-clear: after setAuthFailReason(3), the first call returns 3 and the next
        // returns 0 unless a new reason is set. The reset does not touch this field, so a pending
        // reason waits until it is read.
        short reason = mAuthFailReason;
        mAuthFailReason = ENUM_UNKNOWN_VALUE;
        return reason;
    }

    public void setAuthFailReason(short reason) {
        mAuthFailReason = reason;
    }

    public short getIsClickBondBox() {
        // Same read-and-clear pattern as getAuthFailReason: the value is handed out once, then set
        // back to ENUM_UNKNOWN_VALUE.
        short isClickBondBox = mIsClickBondBox;
        mIsClickBondBox = ENUM_UNKNOWN_VALUE;
        return isClickBondBox;
    }

    public void setIsClickBondBox(short isClickBondBox) {
        mIsClickBondBox = isClickBondBox;
    }

    private void setBtPriority(short btPriority) {
        mBtPriority = btPriority;
    }

    public short getBtPriority() {
        return mBtPriority;
    }

    /**
     * Also written by parseStackParam. The reset does not clear it, so events from other profiles
     * keep the last stack codec type.
     */
    public void setBtCodecType(short codecType) {
        mBtCodecType = codecType;
    }

    public short getBtCodecType() {
        return mBtCodecType;
    }

    private void setBtStackHCIOpCode(short hciCode) {
        mStackHCIOpCode = hciCode;
    }

    public short getBtStackHCIOpCode() {
        return mStackHCIOpCode;
    }

    private void setBtStackDevDiscType(short discType) {
        mStackDevDiscReason = discType;
    }

    public short getBtStackDevDiscType() {
        return mStackDevDiscReason;
    }

    private void setBtStackA2dpIntermitType(short a2dpIntermitType) {
        mStackA2dpIntermitReason = a2dpIntermitType;
    }

    public short getBtStackA2dpIntermitType() {
        return mStackA2dpIntermitReason;
    }

    private void setBtStackAssertError(short assertError) {
        mStackAssertError = assertError;
    }

    public short getBtStackAssertError() {
        return mStackAssertError;
    }

    private void setBtStackFailReason(short reason) {
        mStackFailReason = reason;
    }

    public short getBtStackFailReason() {
        return mStackFailReason;
    }

    /**
     * Stores whatever BtChrStatManager returned, null included, with no empty-string substitution.
     */
    private void setBtStackUsedCodec(String codec) {
        mUsedCodec = codec;
    }

    public String getBtStackUsedCodec() {
        return mUsedCodec;
    }

    public int getA2dpPlayTimes() {
        return mA2dpPlayTimes;
    }

    /**
     * Holds seconds of current playback as computed by parseStackParam, or 0 for stack sub-errors
     * other than STACK_A2DP_ERROR.
     */
    public void setA2dpPlayTimes(int a2dpPlayTimes) {
        mA2dpPlayTimes = a2dpPlayTimes;
    }

    public String getMediaPlayer() {
        return mMediaPlayer;
    }

    /**
     * No null check. The reset writes an empty string, but a bundle without mediaPlayer sets null
     * again.
     */
    public void setMediaPlayer(String mediaPlayer) {
        mMediaPlayer = mediaPlayer;
    }

    public int getA2dpIntermitCnt() {
        return mA2dpIntermitCnt;
    }

    public void setA2dpIntermitCnt(int a2dpIntermitCnt) {
        mA2dpIntermitCnt = a2dpIntermitCnt;
    }

    private void setBtStackReConFailReason(short reConFailReason) {
        mStackReConFailReason = reConFailReason;
    }

    public short getBtStackReConFailReason() {
        return mStackReConFailReason;
    }

    private void setBtStackHfpConTimeout(long hfpConTimeout) {
        mStackHfpConTimeout = hfpConTimeout;
    }

    public long getBtStackHfpConTimeout() {
        return mStackHfpConTimeout;
    }

    private void setBtStackChipCmdTimeout(long chipCmdTimeout) {
        mStackChipCmdTimeout = chipCmdTimeout;
    }

    public long getBtStackChipCmdTimeout() {
        return mStackChipCmdTimeout;
    }

    private void setBtStackChipCmdName(String chipCmdName) {
        // Null becomes an empty string, matching the vendor id setters.
        if (null == chipCmdName) {
            Log.e(TAG, "setBtStackChipCmdName null error.");
            chipCmdName = "";
        }
        mStackChipCmdName = chipCmdName;
    }

    public String getBtStackChipCmdName() {
        return mStackChipCmdName;
    }

    /**
     * The only writer is parseStackParam, which stores 1 or 0 from isMutiConn.
     */
    private void setBtStackIsMutiConn(short mutiConn) {
        mIsMutiConn = mutiConn;
    }

    public short getBtStackIsMutiConn() {
        return mIsMutiConn;
    }

    /**
     * No parser and no reset touches this field, so it keeps whatever the last caller set.
     */
    public void setBtPhyType(short btPhyType) {
        mBtPhyType = btPhyType;
    }

    public short getBtPhyType() {
        return mBtPhyType;
    }

    private void setBtOppTransDirection(short oppTransDirection) {
        mOppTransDirection = oppTransDirection;
    }

    public short getBtOppTransDirection() {
        return mOppTransDirection;
    }

    private void setBtOppTransTotalBytes(long oppTransTotalBytes) {
        mBtOppTransTotalBytes = oppTransTotalBytes;
    }

    public long getBtOppTransTotalBytes() {
        return mBtOppTransTotalBytes;
    }

    private void setBtOppTransCurBytes(long oppTransCurBytes) {
        mBtOppTransCurBytes = oppTransCurBytes;
    }

    public long getBtOppTransCurBytes() {
        return mBtOppTransCurBytes;
    }

    private void setTransportControlFlags(short transportControlFlags) {
        mTransportControlFlags = transportControlFlags;
    }

    public short getTransportControlFlags() {
        return mTransportControlFlags;
    }

    private void setCurrentPlayState(short currentPlayState) {
        mCurrentPlayState = currentPlayState;
    }

    public short getCurrentPlayState() {
        return mCurrentPlayState;
    }

    private void setPlayStatusChangedNT(short playStatusChangedNT) {
        mPlayStatusChangedNT = playStatusChangedNT;
    }

    public short getPlayStatusChangedNT() {
        return mPlayStatusChangedNT;
    }

    private void setTrackChangedNT(short trackChangedNT) {
        mTrackChangedNT = trackChangedNT;
    }

    public short getTrackChangedNT() {
        return mTrackChangedNT;
    }

    /**
     * No parser in this class sets the track number. The reset still clears it to 0 on every
     * event.
     */
    public void setTrackNumber(long trackNumber) {
        mTrackNumber = trackNumber;
    }

    public long getTrackNumber() {
        return mTrackNumber;
    }

    private void setCurrentPosMs(long currentPosMs) {
        mCurrentPosMs = currentPosMs;
    }

    public long getCurrentPosMs() {
        return mCurrentPosMs;
    }

    private void setPlayStartTimeMs(long playStartTimeMs) {
        mPlayStartTimeMs = playStartTimeMs;
    }

    public long getPlayStartTimeMs() {
        return mPlayStartTimeMs;
    }

    private void setSongLengthMs(long songLengthMs) {
        mSongLengthMs = songLengthMs;
    }

    public long getSongLengthMs() {
        return mSongLengthMs;
    }

    private void setPlaybackIntervalMs(long playbackIntervalMs) {
        mPlaybackIntervalMs = playbackIntervalMs;
    }

    public long getPlaybackIntervalMs() {
        return mPlaybackIntervalMs;
    }

    private void setPlayPosChangedNT(short playPosChangedNT) {
        mPlayPosChangedNT = playPosChangedNT;
    }

    public short getPlayPosChangedNT() {
        return mPlayPosChangedNT;
    }

    private void setNextPosMs(long nextPosMs) {
        mNextPosMs = nextPosMs;
    }

    public long getNextPosMs() {
        return mNextPosMs;
    }

    private void setPrevPosMs(long prevPosMs) {
        mPrevPosMs = prevPosMs;
    }

    public long getPrevPosMs() {
        return mPrevPosMs;
    }

    private void setSkipStartTime(long skipStartTime) {
        mSkipStartTime = skipStartTime;
    }

    public long getSkipStartTime() {
        return mSkipStartTime;
    }

    private void setBtrcFeatures(short btrcFeatures) {
        mBtrcFeatures = btrcFeatures;
    }

    public short getBtrcFeatures() {
        return mBtrcFeatures;
    }

    private void setAbsoluteVolume(short absoluteVolume) {
        mAbsoluteVolume = absoluteVolume;
    }

    public short getAbsoluteVolume() {
        return mAbsoluteVolume;
    }

    private void setLastSetVolume(short lastSetVolume) {
        mLastSetVolume = lastSetVolume;
    }

    public short getLastSetVolume() {
        return mLastSetVolume;
    }

    private void setLastDirection(short lastDirection) {
        mLastDirection = lastDirection;
    }

    public short getLastDirection() {
        return mLastDirection;
    }

    private void setVolumeStep(short volumeStep) {
        mVolumeStep = volumeStep;
    }

    public short getVolumeStep() {
        return mVolumeStep;
    }

    private void setAudioStreamMax(short audioStreamMax) {
        mAudioStreamMax = audioStreamMax;
    }

    public short getAudioStreamMax() {
        return mAudioStreamMax;
    }

    private void setVolCmdInProgress(short volCmdInProgress) {
        mVolCmdInProgress = volCmdInProgress;
    }

    public short getVolCmdInProgress() {
        return mVolCmdInProgress;
    }

    private void setAbsVolRetryTimes(short absVolRetryTimes) {
        mAbsVolRetryTimes = absVolRetryTimes;
    }

    public short getAbsVolRetryTimes() {
        return mAbsVolRetryTimes;
    }

    private void setSkipAmount(short skipAmount) {
        mSkipAmount = skipAmount;
    }

    public short getSkipAmount() {
        return mSkipAmount;
    }

    private void setSongState(short songState) {
        mSongState = songState;
    }

    public short getSongState() {
        return mSongState;
    }

    private void setA2dpState(short a2dpState) {
        mA2dpState = a2dpState;
    }

    public short getA2dpState() {
        return mA2dpState;
    }

    private void setFFRWState(short ffrwState) {
        mFFRWState = ffrwState;
    }

    public short getFFRWState() {
        return mFFRWState;
    }

    private void setFFRWCnt(short ffrwCnt) {
        mFFRWCnt = ffrwCnt;
    }

    public short getFFRWCnt() {
        return mFFRWCnt;
    }

    private void setBtWBSInfo(short btwbsinfo) {
        mBtWBSInfo = btwbsinfo;
    }

    public short getBtWBSInfo() {
        return mBtWBSInfo;
    }

    private void setIsHwCameraOpen(short ishwcameraopen) {
        mIsHwCameraOpen = ishwcameraopen;
    }

    public short getIsHwCameraOpen() {
        return mIsHwCameraOpen;
    }

    private void setMaxHFConnections(short maxhfconnections) {
        mMaxHFConnections = maxhfconnections;
    }

    public short getMaxHFConnections() {
        return mMaxHFConnections;
    }

    private void setVirtualCallStarted(short virtualCallStarted) {
        mVirtualCallStarted = virtualCallStarted;
    }

    public short getVirtualCallStarted() {
        return mVirtualCallStarted;
    }

    private void setDialingOut(short dialingOut) {
        mDialingOut = dialingOut;
    }

    public short getDialingOut() {
        return mDialingOut;
    }

    private void setNativeAvailable(short nativeAvailable) {
        mNativeAvailable = nativeAvailable;
    }

    public short getNativeAvailable() {
        return mNativeAvailable;
    }

    private void setScoVirtualCallBegin(short scoVirtualCallBegin) {
        mScoVirtualCallBegin = scoVirtualCallBegin;
    }

    public short getScoVirtualCallBegin() {
        return mScoVirtualCallBegin;
    }

    private void setIsAudioOnPending(short isAudioOnPending) {
        mIsAudioOnPending = isAudioOnPending;
    }

    public short getIsAudioOnPending() {
        return mIsAudioOnPending;
    }

    private void setAudioState(short audioState) {
        mAudioState = audioState;
    }

    public short getAudioState() {
        return mAudioState;
    }

    private void setIsSCOStateOn(short isSCOStateOn) {
        mIsSCOStateOn = isSCOStateOn;
    }

    public short getIsSCOStateOn() {
        return mIsSCOStateOn;
    }

    private void setWaitingForVoiceRecognition(short waitingForVoiceRecognition) {
        mWaitingForVoiceRecognition = waitingForVoiceRecognition;
    }

    public short getWaitingForVoiceRecognition() {
        return mWaitingForVoiceRecognition;
    }

    private void setVoiceRecognitionStarted(short voiceRecognitionStarted) {
        mVoiceRecognitionStarted = voiceRecognitionStarted;
    }

    public short getVoiceRecognitionStarted() {
        return mVoiceRecognitionStarted;
    }

    private void setNumActive(short numActive) {
        mNumActive = numActive;
    }

    public short getNumActive() {
        return mNumActive;
    }

    private void setBtPhoneCallState(short phoneCallState) {
        mBtPhoneCallState = phoneCallState;
    }

    public short getBtPhoneCallState() {
        return mBtPhoneCallState;
    }

    private void setBtSignal(short signal) {
        mBtSignal = signal;
    }

    public short getBtSignal() {
        return mBtSignal;
    }

    private void setBtPhoneRoam(short phoneRoam) {
        mBtPhoneRoam = phoneRoam;
    }

    public short getBtPhoneRoam() {
        return mBtPhoneRoam;
    }

    private void setBatteryCharge(short batteryCharge) {
        mBatteryCharge = batteryCharge;
    }

    public short getBatteryCharge() {
        return mBatteryCharge;
    }

    private void setSpeakerVolume(short speakerVolume) {
        mSpeakerVolume = speakerVolume;
    }

    public short getSpeakerVolume() {
        return mSpeakerVolume;
    }

    private void setMicVolume(short micVolume) {
        mMicVolume = micVolume;
    }

    public short getMicVolume() {
        return mMicVolume;
    }

    private void setIsListening(short isListening) {
        mIsListening = isListening;
    }

    public short getIsListening() {
        return mIsListening;
    }

    private void setSlcReady(short slcReady) {
        mSlcReady = slcReady;
    }

    public short getSlcReady() {
        return mSlcReady;
    }

    private void setValidSubscription(short validSubscription) {
        mValidSubscription = validSubscription;
    }

    public short getValidSubscription() {
        return mValidSubscription;
    }

    private void setIsDual(short isDual) {
        mIsDual = isDual;
    }

    public short getIsDual() {
        return mIsDual;
    }

    /**
     * get the number of other A2dp connected or connecting devices.
     *
     * @return device count without the given device.
     */
    private short getA2dpCntedCntingSize(String deviceVenderId) {
        List a2dpDevices = BtChrDeviceManager.getInstance().getA2dpCntedCntingDevices();
        Log.d(TAG, "getA2dpConnectedDevices mDeviceMacs.size = " + a2dpDevices.size());
        // With at least one device listed, drops the given id and counts the rest: [A, B] for A
        // gives 1, [A] for A gives 0, and [B] for A gives 1. An empty list gives ISDUAL_NO.
        if (a2dpDevices.size() >= ISDUAL_YES) {
            a2dpDevices.remove(deviceVenderId);
            return (short) a2dpDevices.size();
        }
        return ISDUAL_NO;
    }

    /**
     * get the number of other HFP connected or connecting devices.
     *
     * @return device count without the given device.
     */
    private short getHfpCntedCntingSize(String deviceVenderId) {
        // Same counting as getA2dpCntedCntingSize, applied to the HFP connected-or-connecting
        // list.
        List hfpDevices = BtChrDeviceManager.getInstance().getHfpCntedCntingDevices();
        Log.d(TAG, "getHfpCntedCntingSize mDeviceMacs.size = " + hfpDevices.size());
        if (hfpDevices.size() >= ISDUAL_YES) {
            hfpDevices.remove(deviceVenderId);
            return (short) hfpDevices.size();
        }
        return ISDUAL_NO;
    }

    /**
     * Package name from connApkName in stack bundles. The reset sets it to an empty string.
     */
    public String getmConnApkName() {
        return mConnApkName;
    }

    public void setmConnApkName(String connApkName) {
        mConnApkName = connApkName;
    }
    /**
     * Zeroes every per-event field before a parser fills it, so values left from an earlier event
     * of another profile are not uploaded with this one. Hash vendor id, codec type and name,
     * multi-connection flag, PHY type, auth fail reason, bond-box flag, the ACL fail map and the
     * BLE records are not touched and carry over.
     */
    private void resetAllBtExceptionParameter(short caseNum, short abnormalEventCode) {
        mBtErrorCode = ENUM_UNKNOWN_VALUE;
        mBtSubErrorCode = ENUM_UNKNOWN_VALUE;
        mBtVendorID = "";
        mCurrentProfileState = ENUM_UNKNOWN_VALUE;
        // The RSSI alone is conditional. It is kept when caseNum equals 5 or abnormalEventCode
        // equals 1: codes (5, 0) and (2, 1) keep it, while (3, 0) sets INVALID_RSSI.
        if (((caseNum != STACK_ERROR_TYPE_ACL_CONN_FAIL_ERROR)
                && (abnormalEventCode != STACK_ERROR_TYPE_A2DP_DISCONTINUOUS))) {
            mBtDeviceRssi = INVALID_RSSI;
        }
        mFlightMode = ENUM_UNKNOWN_VALUE;
        mNativeIsAvailable = ENUM_UNKNOWN_VALUE;
        mProfilesStarted = ENUM_UNKNOWN_VALUE;
        mIsCleaningUp = ENUM_UNKNOWN_VALUE;
        mBtPriority = ENUM_UNKNOWN_VALUE;

        //a2dp cleanup
        mTransportControlFlags = ENUM_UNKNOWN_VALUE;
        mCurrentPlayState = ENUM_UNKNOWN_VALUE;
        mPlayStatusChangedNT = ENUM_UNKNOWN_VALUE;
        mTrackChangedNT = ENUM_UNKNOWN_VALUE;
        mTrackNumber = ENUM_UNKNOWN_VALUE;
        mCurrentPosMs = ENUM_UNKNOWN_VALUE;
        mPlayStartTimeMs = ENUM_UNKNOWN_VALUE;
        mSongLengthMs = ENUM_UNKNOWN_VALUE;
        mPlaybackIntervalMs = ENUM_UNKNOWN_VALUE;
        mPlayPosChangedNT = ENUM_UNKNOWN_VALUE;
        mNextPosMs = ENUM_UNKNOWN_VALUE;
        mPrevPosMs = ENUM_UNKNOWN_VALUE;
        mSkipStartTime = ENUM_UNKNOWN_VALUE;
        mBtrcFeatures = ENUM_UNKNOWN_VALUE;
        mAbsoluteVolume = ENUM_UNKNOWN_VALUE;
        mLastSetVolume = ENUM_UNKNOWN_VALUE;
        mLastDirection = ENUM_UNKNOWN_VALUE;
        mVolumeStep = ENUM_UNKNOWN_VALUE;
        mAudioStreamMax = ENUM_UNKNOWN_VALUE;
        mVolCmdInProgress = ENUM_UNKNOWN_VALUE;
        mAbsVolRetryTimes = ENUM_UNKNOWN_VALUE;
        mSkipAmount = ENUM_UNKNOWN_VALUE;
        mSongState = ENUM_UNKNOWN_VALUE;
        mA2dpState = ENUM_UNKNOWN_VALUE;
        mFFRWState = ENUM_UNKNOWN_VALUE;
        mFFRWCnt = ENUM_UNKNOWN_VALUE;

        //hfp cleanup
        mBtWBSInfo = ENUM_UNKNOWN_VALUE;
        mIsHwCameraOpen = ENUM_UNKNOWN_VALUE;
        mMaxHFConnections = ENUM_UNKNOWN_VALUE;
        mVirtualCallStarted = ENUM_UNKNOWN_VALUE;
        mDialingOut = ENUM_UNKNOWN_VALUE;
        mNativeAvailable = ENUM_UNKNOWN_VALUE;
        mScoVirtualCallBegin = ENUM_UNKNOWN_VALUE;
        mIsAudioOnPending = ENUM_UNKNOWN_VALUE;
        mAudioState = ENUM_UNKNOWN_VALUE;
        mIsSCOStateOn = ENUM_UNKNOWN_VALUE;
        mWaitingForVoiceRecognition = ENUM_UNKNOWN_VALUE;
        mVoiceRecognitionStarted = ENUM_UNKNOWN_VALUE;
        mNumActive = ENUM_UNKNOWN_VALUE;
        mBtPhoneCallState = ENUM_UNKNOWN_VALUE;
        mBtSignal = ENUM_UNKNOWN_VALUE;
        mBtPhoneRoam = ENUM_UNKNOWN_VALUE;
        mBatteryCharge = ENUM_UNKNOWN_VALUE;
        mSpeakerVolume = ENUM_UNKNOWN_VALUE;
        mMicVolume = ENUM_UNKNOWN_VALUE;
        mIsListening = ENUM_UNKNOWN_VALUE;
        mSlcReady = ENUM_UNKNOWN_VALUE;
        mValidSubscription = ENUM_UNKNOWN_VALUE;

        //opp cleanup
        mOppTransDirection = ENUM_UNKNOWN_VALUE;
        mBtOppTransTotalBytes = ENUM_UNKNOWN_VALUE;
        mBtOppTransCurBytes = ENUM_UNKNOWN_VALUE;

        //stack cleanup
        mStackHCIOpCode = ENUM_UNKNOWN_VALUE;
        mStackDevDiscReason = ENUM_UNKNOWN_VALUE;
        mStackA2dpIntermitReason = ENUM_UNKNOWN_VALUE;
        mIsDual = ENUM_UNKNOWN_VALUE;
        mStackReConFailReason = ENUM_UNKNOWN_VALUE;
        mStackHfpConTimeout = ENUM_UNKNOWN_VALUE;
        mStackChipCmdTimeout = ENUM_UNKNOWN_VALUE;
        mStackChipCmdName = "";
        // The int and String fields are cleared too. Media player and app name become empty
        // strings here, not null.
        mA2dpPlayTimes = ENUM_UNKNOWN_VALUE;
        mMediaPlayer = "";
        mA2dpIntermitCnt = ENUM_UNKNOWN_VALUE;
        mConnApkName = "";

        //stack FailReason
        mStackAssertError = ENUM_UNKNOWN_VALUE;
        mStackFailReason = ENUM_UNKNOWN_VALUE;
    }

    /**
     * Set the BLE app info statistics record.
     *
     * @param record statistics record of BLE app info.
     */
    public void setBLEAppInfoRecord(BtChrBLEStatisticsRecord record) {
        mBtChrBLEAppInfoRecord = record;
    }

    /**
     * Set the specify compress record instance which is connected by BLE.
     *
     * @param record compress record instance of BLE connected.
     */
    public void setBLEAppInfoConnRecord(BtChrBLEConnStatisticsRecord record) {
        mBtChrBLEAppInfoConnRecord = record;
    }

    /**
     * Public entry for the RSSI. The next reset keeps it only for error code 5 or sub-error 1.
     */
    public void setBtDeviceRssi(short rssi) {
        mBtDeviceRssi = rssi;
    }

    public short getBtDeviceRssiParam() {
        return mBtDeviceRssi;
    }

    /**
     * Returns -1 for any unparsable input, including null from a missing bundle key, since
     * parseInt throws NumberFormatException for null. Callers cast the result to short, which
     * keeps the low 16 bits: "7" gives 7, "abc" gives -1, and "70000" gives 4464.
     */
    private int parseIntVal(String value) {
        int index = -1;
        try {
            index = Integer.parseInt(value);
        } catch (NumberFormatException ex) {
            Log.e(TAG, "parseIntVal error!");
        }
        return index;
    }

    /**
     * Same -1 fallback as parseIntVal, without narrowing, so a missing time key yields -1 rather
     * than the 0 left by the reset.
     */
    private long parseLongVal(String value) {
        long index = -1;
        try {
            index = Long.parseLong(value);
        } catch (NumberFormatException ex) {
            Log.e(TAG, "parseLongVal error!");
        }
        return index;
    }

    /**
     * Public variant that resets everything, stores the vendor id and its hash, and marks the
     * event not dual. It reads no codes and uploads nothing.
     */
    public void parseBtCommonParam(Bundle btBundle) {
        if (null == btBundle) {
            Log.e(TAG, "parseBtCommonParam NULL error.");
            return;
        }
        String mac = btBundle.getString("btVendorID");
        // The reset runs before the id is stored. In the other order, the reset would wipe the new
        // id.
        resetAllBtExceptionParameter(ENUM_UNKNOWN_VALUE, ENUM_UNKNOWN_VALUE);
        setBtVendorID(mac);
        // The hash is refreshed only for a non-empty id. For a null or empty id, the earlier hash
        // stays.
        if (!TextUtils.isEmpty(mac)) {
            setBtHashVendorID(String.valueOf(mac.hashCode()));
        }
        // Re-stores the current RSSI, which the reset with (0, 0) has just set to INVALID_RSSI.
        setBtDeviceRssi(getBtDeviceRssiParam());
        setIsDual(ISDUAL_NO);
    }

    /**
     * Requires strictly more than one device on either profile: two A2DP and no HFP gives true,
     * one of each gives false.
     */
    public boolean isMutiConn() {
        List a2dpDevices = BtChrDeviceManager.getInstance().getA2dpCntedCntingDevices();
        List hfpDevices = BtChrDeviceManager.getInstance().getHfpCntedCntingDevices();
        Log.d(TAG, "a2dpDevices.size = " + a2dpDevices.size() + "; hfpDevices.size = " + hfpDevices.size());
        if ((a2dpDevices.size() > ISDUAL_YES)
                || (hfpDevices.size() > ISDUAL_YES)) {
            return true;
        }
        return false;
    }

    /**
     * Unlike parseBtCommonParam, this neither resets fields nor touches the RSSI or the dual flag.
     * It must run after the reset in each parser.
     */
    private void parseLocalBtCommonParam(Bundle btBundle) {
        if (null == btBundle) {
            Log.e(TAG, "parseLocalBtCommonParam NULL error.");
            return;
        }
        String mac = "";
        // SN1_BT_VENDORID wins whenever the key exists, even when its value is null. In that case
        // the id becomes empty and the hash is left as it was.
        if (btBundle.containsKey("SN1_BT_VENDORID")) {
            mac = btBundle.getString("SN1_BT_VENDORID");
        } else {
            mac = btBundle.getString("btVendorID");
        }

        setBtVendorID(mac);
        if (!TextUtils.isEmpty(mac)) {
            setBtHashVendorID(String.valueOf(mac.hashCode()));
        }
    }

    /**
     * Service events check no device list, so the dual flag is always ISDUAL_NO.
     */
    private void parseBtServiceParam(Bundle btBundle) {
        Log.d(TAG, "parseBtServiceParam enter");
        if (null == btBundle) {
            Log.e(TAG, "parseBtServiceParam NULL error.");
            return;
        }

        // The reset takes the parsed codes only to decide whether the RSSI survives. The same
        // strings are parsed again below to store them.
        resetAllBtExceptionParameter((short) this.parseIntVal(btBundle.getString("btErrorCode")),
                (short) this.parseIntVal(btBundle.getString("btSubErrorCode")));

        // Runs after the reset, which clears mBtVendorID. With the order swapped, the event would
        // go out with an empty id.
        parseLocalBtCommonParam(btBundle);

        setBtErrorCode((short) this.parseIntVal(btBundle.getString("btErrorCode")));
        setBtSubErrorCode((short) this.parseIntVal(btBundle.getString("btSubErrorCode")));

        setFlightMode((short) this.parseIntVal(btBundle.getString("btFlightMode")));
        setNativeIsAvailable((short) this.parseIntVal(btBundle.getString("btNativeIsAvailable")));
        setProfilesStarted((short) this.parseIntVal(btBundle.getString("btProfilesStarted")));
        setIsCleaningUp((short) this.parseIntVal(btBundle.getString("btIsCleaningUp")));
        setCurrentProfileState((short) this.parseIntVal(btBundle.getString("btCurrentProfileState")));
        setIsDual(ISDUAL_NO);
        // Hands this singleton itself to the uploader, so the fields set above are what it
        // receives. The boolean result only controls the log line.
        if (BluetoothIMonitorManager.getInstance().uploadBtExceptionEventParam(this)) {
            Log.d(TAG, "upload BtService exception!");
        }
        Log.d(TAG, "parseBtServiceParam end");
    }

    /**
     * Fills the playback, position, volume and track fields for A2DP exceptions. Missing numeric
     * keys become -1, not 0.
     */
    private void parseA2dpParam(Bundle btBundle) {
        Log.d(TAG, "parseA2dpParam enter");
        if (null == btBundle) {
            Log.e(TAG, "parseA2dpParam NULL error.");
            return;
        }

        resetAllBtExceptionParameter((short) this.parseIntVal(btBundle.getString("btErrorCode")),
                (short) this.parseIntVal(btBundle.getString("btSubErrorCode")));

        parseLocalBtCommonParam(btBundle);

        setBtErrorCode((short) this.parseIntVal(btBundle.getString("btErrorCode")));
        setBtSubErrorCode((short) this.parseIntVal(btBundle.getString("btSubErrorCode")));

        setTransportControlFlags((short) this.parseIntVal(btBundle.getString("btTransportControlFlags")));
        setCurrentPlayState((short) this.parseIntVal(btBundle.getString("btCurrentPlayState")));
        setPlayStatusChangedNT((short) this.parseIntVal(btBundle.getString("btPlayStatusChangedNT")));
        setTrackChangedNT((short) this.parseIntVal(btBundle.getString("btTrackChangedNT")));
        // Position and time values parse as long. A missing key gives -1, distinct from the 0 the
        // reset left.
        setCurrentPosMs(this.parseLongVal(btBundle.getString("btCurrentPosMs")));
        setPlayStartTimeMs(this.parseLongVal(btBundle.getString("btPlayStartTimeMs")));
        setSongLengthMs(this.parseLongVal(btBundle.getString("btSongLengthMs")));
        setPlaybackIntervalMs(this.parseLongVal(btBundle.getString("btPlaybackIntervalMs")));
        setPlayPosChangedNT((short) this.parseIntVal(btBundle.getString("btPlayPosChangedNT")));
        setNextPosMs(this.parseLongVal(btBundle.getString("btNextPosMs")));
        setPrevPosMs(this.parseLongVal(btBundle.getString("btPrevPosMs")));
        setSkipStartTime(this.parseLongVal(btBundle.getString("btSkipStartTime")));
        setBtrcFeatures((short) this.parseIntVal(btBundle.getString("btBtrcFeatures")));
        setAbsoluteVolume((short) this.parseIntVal(btBundle.getString("btAbsoluteVolume")));
        setLastSetVolume((short) this.parseIntVal(btBundle.getString("btLastSetVolume")));
        setLastDirection((short) this.parseIntVal(btBundle.getString("btLastDirection")));
        setVolumeStep((short) this.parseIntVal(btBundle.getString("btVolumeStep")));
        setAudioStreamMax((short) this.parseIntVal(btBundle.getString("btAudioStreamMax")));
        setVolCmdInProgress((short) this.parseIntVal(btBundle.getString("btVolCmdInProgress")));
        setAbsVolRetryTimes((short) this.parseIntVal(btBundle.getString("btAbsVolRetryTimes")));
        setSkipAmount((short) this.parseIntVal(btBundle.getString("btSkipAmount")));
        setSongState((short) this.parseIntVal(btBundle.getString("btSongState")));

        setA2dpState((short) this.parseIntVal(btBundle.getString("btA2dpState")));
        setFFRWState((short) this.parseIntVal(btBundle.getString("btFFRWState")));
        setFFRWCnt((short) this.parseIntVal(btBundle.getString("btFFRWCnt")));
        setBtPriority((short) this.parseIntVal(btBundle.getString("btPriority")));
        // Dual when a device other than this event's btVendorID is on the A2DP list. The raw
        // bundle key is used here, not SN1_BT_VENDORID.
        if (getA2dpCntedCntingSize(btBundle.getString("btVendorID")) >= ISDUAL_YES) {
            setIsDual(ISDUAL_YES);
        } else {
            setIsDual(ISDUAL_NO);
        }

        // Upload happens last, after the dual flag is decided, so the uploaded instance is
        // complete.
        if (BluetoothIMonitorManager.getInstance().uploadBtExceptionEventParam(this)) {
            Log.d(TAG, "upload A2DP exception!");
        }

        Log.d(TAG, "parseA2dpParam end");
    }

    /**
     * Same sequence as the A2DP parser, but with the call, SCO, voice recognition, signal and
     * volume fields. Dual is decided against the HFP device list.
     */
    private void parseHfpParam(Bundle btBundle) {
        Log.d(TAG, "parseHfpParam enter");
        if (null == btBundle) {
            Log.e(TAG, "parseHfpParam NULL error.");
            return;
        }

        resetAllBtExceptionParameter((short) this.parseIntVal(btBundle.getString("btErrorCode")),
                (short) this.parseIntVal(btBundle.getString("btSubErrorCode")));

        parseLocalBtCommonParam(btBundle);

        setBtErrorCode((short) this.parseIntVal(btBundle.getString("btErrorCode")));
        setBtSubErrorCode((short) this.parseIntVal(btBundle.getString("btSubErrorCode")));

        setBtWBSInfo((short) this.parseIntVal(btBundle.getString("btWBSInfo")));
        setIsHwCameraOpen((short) this.parseIntVal(btBundle.getString("btIsHwCameraOpen")));
        setMaxHFConnections((short) this.parseIntVal(btBundle.getString("btMaxHFConnections")));
        setVirtualCallStarted((short) this.parseIntVal(btBundle.getString("btVirtualCallStarted")));
        setDialingOut((short) this.parseIntVal(btBundle.getString("btDialingOut")));
        setNativeAvailable((short) this.parseIntVal(btBundle.getString("btNativeAvailable")));
        setScoVirtualCallBegin((short) this.parseIntVal(btBundle.getString("btScoVirtualCallBegin")));
        setIsAudioOnPending((short) this.parseIntVal(btBundle.getString("btIsAudioOnPending")));
        setAudioState((short) this.parseIntVal(btBundle.getString("btAudioState")));
        setIsSCOStateOn((short) this.parseIntVal(btBundle.getString("btIsSCOStateOn")));
        setWaitingForVoiceRecognition(
                (short) this.parseIntVal(btBundle.getString("btWaitingForVoiceRecognition")));
        setVoiceRecognitionStarted(
                (short) this.parseIntVal(btBundle.getString("btVoiceRecognitionStarted")));
        setNumActive((short) this.parseIntVal(btBundle.getString("btNumActive")));
        setBtPhoneCallState((short) this.parseIntVal(btBundle.getString("btPhoneCallState")));
        setBtSignal((short) this.parseIntVal(btBundle.getString("btSignal")));
        setBtPhoneRoam((short) this.parseIntVal(btBundle.getString("btPhoneRoam")));
        setBatteryCharge((short) this.parseIntVal(btBundle.getString("btBatteryCharge")));
        setSpeakerVolume((short) this.parseIntVal(btBundle.getString("btSpeakerVolume")));
        setMicVolume((short) this.parseIntVal(btBundle.getString("btMicVolume")));
        setIsListening((short) this.parseIntVal(btBundle.getString("btIsListening")));
        setSlcReady((short) this.parseIntVal(btBundle.getString("btSlcReady")));
        setValidSubscription(
                (short) this.parseIntVal(btBundle.getString("btValidSubscription")));
        // Any other HFP device connected or connecting besides this one marks the event dual.
        if (getHfpCntedCntingSize(btBundle.getString("btVendorID")) >= ISDUAL_YES) {
            setIsDual(ISDUAL_YES);
        } else {
            setIsDual(ISDUAL_NO);
        }
        if (BluetoothIMonitorManager.getInstance().uploadBtExceptionEventParam(this)) {
            Log.d(TAG, "upload HFP exception!");
        }

        Log.d(TAG, "parseHfpParam end");
    }

    /**
     * Serves both OPP and PBAP error codes. Dual is always ISDUAL_NO here.
     */
    private void parseOppParam(Bundle btBundle) {
        Log.d(TAG, "parseOppParam enter");
        if (null == btBundle) {
            Log.e(TAG, "parseOppParam NULL error.");
            return;
        }

        resetAllBtExceptionParameter((short) this.parseIntVal(btBundle.getString("btErrorCode")),
                (short) this.parseIntVal(btBundle.getString("btSubErrorCode")));
        parseLocalBtCommonParam(btBundle);
        setBtErrorCode((short) this.parseIntVal(btBundle.getString("btErrorCode")));
        setBtSubErrorCode((short) this.parseIntVal(btBundle.getString("btSubErrorCode")));
        // Transfer fields are read only for OPP. A PBAP event keeps them at 0 from the reset.
        if (getBtErrorCode() == EXCEPTION_OPP) {
            setBtOppTransDirection((short) this.parseIntVal(btBundle.getString("btOppTransDirection")));
            setBtOppTransTotalBytes(this.parseLongVal(btBundle.getString("btOppTransTotalBytes")));
            setBtOppTransCurBytes(this.parseLongVal(btBundle.getString("btOppTransCurBytes")));
        }
        setIsDual(ISDUAL_NO);
        if (BluetoothIMonitorManager.getInstance().uploadBtExceptionEventParam(this)) {
            Log.d(TAG, "upload OPP exception!");
        }
        Log.d(TAG, "parseOppParam end");
    }

    /**
     * A stack event may upload twice, once or not at all, depending on its sub-error code. It may
     * also update the per-device ACL failure map.
     */
    private void parseStackParam(Bundle btBundle) {
        Log.d(TAG, "parseStackParam enter");
        // ACL events that isAclConn matches are dropped before the reset, so the singleton keeps
        // the previous event's fields.
        if ((null == btBundle) || isAclConn(btBundle)) {
            return;
        }
        resetAllBtExceptionParameter((short) this.parseIntVal(btBundle.getString("btErrorCode")),
                (short) this.parseIntVal(btBundle.getString("btSubErrorCode")));
        parseLocalBtCommonParam(btBundle);
        setBtErrorCode((short) this.parseIntVal(btBundle.getString("btErrorCode")));
        setBtSubErrorCode((short) this.parseIntVal(btBundle.getString("btSubErrorCode")));

        setBtStackA2dpIntermitType(
                (short) this.parseIntVal(btBundle.getString("btStackA2dpIntermitType")));
        setBtStackDevDiscType((short) this.parseIntVal(btBundle.getString("btStackDevDiscType")));
        setBtStackHCIOpCode((short) this.parseIntVal(btBundle.getString("btStackHCIOpCode")));
        setBtStackAssertError((short) this.parseIntVal(btBundle.getString("btStackAssertError")));
        // The fail reason and the next three values use typed Bundle getters, which return 0 for a
        // missing key, unlike the -1 from parseIntVal.
        setBtStackFailReason((short) btBundle.getShort(KEY_FAIL_REASON));
        setBtCodecType((short) this.parseIntVal(btBundle.getString("btCodecType")));
        setBtStackReConFailReason(btBundle.getShort("btStackReConFailReason"));
        setBtStackHfpConTimeout(btBundle.getLong("btStackHfpConTimeout"));
        setBtStackChipCmdTimeout(btBundle.getLong("btStackChipCmdTimeout"));
        setBtStackChipCmdName(btBundle.getString("btStackChipCmdName"));
        setmConnApkName(btBundle.getString("connApkName"));

        // Seconds since the current playback started: a start at 940000 ms and a current time of
        // 1000000 ms give 60. The result is narrowed to int after dividing.
        int timeTemp = (int) ((System.currentTimeMillis()
                - NcBtDftManager.getInstance().getCurrentPlayingStartTime()) / 1000L);
        // Play time is kept only for the A2DP sub-error. Every other sub-error stores 0.
        if (getBtSubErrorCode() != STACK_A2DP_ERROR) {
            setA2dpPlayTimes(ENUM_UNKNOWN_VALUE);
        } else {
            setA2dpPlayTimes(timeTemp);
        }
        setMediaPlayer(btBundle.getString("mediaPlayer"));
        setA2dpIntermitCnt(btBundle.getInt("a2dpIntermitCnt"));

        // Counts both profiles through BtChrDeviceManager at the moment of the event.
        if (isMutiConn()) {
            setBtStackIsMutiConn((short) 1);
        } else {
            setBtStackIsMutiConn((short) 0);
        }

        // Dual needs both the A2DP sub-error and at least one other A2DP device. With sub-error 1
        // and a list [A, B] for device A, cntedSize is 1 and the flag is set.
        short cntedSize = getA2dpCntedCntingSize(btBundle.getString("btVendorID"));
        if ((getBtSubErrorCode() == STACK_A2DP_ERROR) && (cntedSize >= ISDUAL_YES)) {
            setIsDual(ISDUAL_YES);
        } else {
            setIsDual(ISDUAL_NO);
        }
        // The codec name comes from the stat manager, not from the bundle.
        setBtStackUsedCodec(BtChrStatManager.getInstance().getA2dpCodecTypeName());

        // A device-disconnect event is first uploaded as an ACL HCI error, with the disconnect
        // type in the opcode field. The fields are then restored to sub-error 2 and the real
        // opcode. For a disconnect that BtChrStatManager calls normal, the method returns, so only
        // the HCI-error upload happens; otherwise the restored event is uploaded again below.
        if (this.parseIntVal(btBundle.getString("btSubErrorCode")) == STACK_ERROR_TYPE_DEV_DISCONNECT) {
            setBtSubErrorCode(STACK_ERROR_TYPE_ACL_HCI_ERROR);
            setBtStackHCIOpCode((short) this.parseIntVal(btBundle.getString("btStackDevDiscType")));
            if (BluetoothIMonitorManager.getInstance().uploadBtExceptionEventParam(this)) {
                Log.d(TAG, "upload stack exception!");
            }
            setBtSubErrorCode(STACK_ERROR_TYPE_DEV_DISCONNECT);
            setBtStackHCIOpCode((short) this.parseIntVal(btBundle.getString("btStackHCIOpCode")));
            if (BtChrStatManager.getInstance().isNormalDisconnected(getBtStackDevDiscType())) {
                Log.d(TAG, "The Bluetooth disconnect is normal!");
                return;
            }
        }
        // On an ACL connection failure, a page timeout also removes this device's connection
        // record and connecting count in NcBtDftManager. Every failure records its reason and
        // time.
        if (getBtSubErrorCode() == STACK_ERROR_TYPE_ACL_CONN_FAIL_ERROR) {
            if (getBtStackFailReason() == PAGE_TIMEOUT) {
                Log.d(TAG, "PAGE_TIMEOUT, delete conn param");
                NcBtDftManager.getInstance().delConnMess(btBundle.getString("btVendorID"));
                NcBtDftManager.getInstance().decreaseTotalConnectingCount(btBundle.getString("btVendorID"));
            }
            // Gets or creates the inner map for the raw vendor id. Each failure overwrites both
            // keys, so only the latest failure is kept.
            Map<String, Integer> failReason;
            if (mAclFailReasonMap.containsKey(getBtOriginalVendorID())) {
                failReason = mAclFailReasonMap.get(getBtOriginalVendorID());
            } else {
                failReason = new ArrayMap<>();
                mAclFailReasonMap.put(getBtOriginalVendorID(), failReason);
            }
            failReason.put(KEY_ACL_FAIL_REASON, (int) getBtStackFailReason());
            // Epoch milliseconds are divided down to seconds, then cast to int.
            failReason.put(KEY_ACL_FAIL_TIME, (int) (System.currentTimeMillis() / 1000));
        }
        // Final upload for every stack event that reached this point, including a non-normal
        // disconnect already uploaded once above.
        if (BluetoothIMonitorManager.getInstance().uploadBtExceptionEventParam(this)) {
            Log.d(TAG, "upload stack exception!");
        }
        Log.d(TAG, "parseStackParam end");
    }

    /**
     * Handles every error code above EXCEPTION_PBAP. Only the vendor id and the two codes are set,
     * so all other fields stay zero from the reset.
     */
    private void parseKeyIssueParam(Bundle btBundle) {
        Log.d(TAG, "parseKeyIssueParam enter");
        if (null == btBundle) {
            Log.e(TAG, "parseKeyIssueParam NULL error.");
            return;
        }
        resetAllBtExceptionParameter((short) this.parseIntVal(btBundle.getString("btErrorCode")),
                (short) this.parseIntVal(btBundle.getString("btSubErrorCode")));
        parseLocalBtCommonParam(btBundle);
        // Exceptions from storing or uploading are caught and logged, so a failing upload never
        // reaches the caller of handleBtExceptionParam.
        try {
            setBtErrorCode((short) this.parseIntVal(btBundle.getString("btErrorCode")));
            setBtSubErrorCode((short) this.parseIntVal(btBundle.getString("btSubErrorCode")));
            if (BluetoothIMonitorManager.getInstance().uploadBtExceptionEventParam(this)) {
                Log.d(TAG, "upload keyissue exception!");
            }
        } catch (Exception e) {
            Log.i(TAG, "parseKeyIssueParam error");
        }

        Log.d(TAG, "parseKeyIssueParam end");
    }

    /**
     * True for sub-error ACL_CONN_FAIL_ERROR with fail reason HCI_SUCCESS, or for sub-error
     * ACL_CONNECTING, and parseStackParam then discards the event. Sub-error 5 with PAGE_TIMEOUT
     * returns false and is processed.
     */
    private boolean isAclConn(Bundle btBundle) {
        Log.i(TAG, "parseStackParam isAclConn");
        if (null == btBundle) {
            return false;
        }
        if ((this.parseIntVal(btBundle.getString(KEY_SUBERR_CODE)) == STACK_ERROR_TYPE_ACL_CONN_FAIL_ERROR)
                && (btBundle.getShort(KEY_FAIL_REASON) == HCI_SUCCESS)) {
            return true;
        }
        if (this.parseIntVal(btBundle.getString(KEY_SUBERR_CODE)) == STACK_ERROR_TYPE_ACL_CONNECTING) {
            return true;
        }
        return false;
    }

    public void uploadBtAppInfo(BtChrBLEStatisticsRecord record) {
        // Uploads the record passed in. The stored mBtChrBLEAppInfoRecord is not used here.
        if (BluetoothIMonitorManager.getInstance().uploadBtAppInfoEventParam(record)) {
            Log.d(TAG, "upload BtAppInfo!");
        }
    }

    public void uploadBtAppInfoConn(BtChrBLEConnStatisticsRecord record) {
        // Uploads the record passed in, independent of the stored connection record.
        if (BluetoothIMonitorManager.getInstance().uploadBtAppInfoConnEventParam(record)) {
            Log.d(TAG, "upload BtappInfoConn!");
        }
    }

    /**
     * Entry point for profile exception bundles. Codes above EXCEPTION_PBAP go to the key-issue
     * parser before the switch, and codes 1 to 6 select a parser. Zero, negative numbers and a
     * missing or unparsable code (-1) only log an error. For example, "5" routes to
     * parseStackParam and "9" to parseKeyIssueParam.
     */
    public void handleBtExceptionParam(Bundle btBundle) {
        Log.d(TAG, "handleBtExceptionParam enter");
        if (null == btBundle) {
            Log.e(TAG, "bundle is null!");
            return;
        }
        short btErrorCode = (short) this.parseIntVal(btBundle.getString("btErrorCode"));
        if (btErrorCode > EXCEPTION_PBAP) {
            parseKeyIssueParam(btBundle);
            return;
        }
        switch (btErrorCode) {
            case EXCEPTION_BT_SERVICE: {
                parseBtServiceParam(btBundle);
                break;
            }
            case EXCEPTION_A2DP: {
                parseA2dpParam(btBundle);
                break;
            }
            case EXCEPTION_HFP: {
                parseHfpParam(btBundle);
                break;
            }
            case EXCEPTION_OPP: {
                parseOppParam(btBundle);
                break;
            }
            case EXCEPTION_STACK: {
                parseStackParam(btBundle);
                break;
            }
            // PBAP shares the OPP parser, which skips the OPP transfer fields for this code.
            case EXCEPTION_PBAP: {
                parseOppParam(btBundle);
                break;
            }
            default: {
                Log.e(TAG, "btErrorCode is error!");
                break;
            }
        }
    }

    /**
     * Handle the error message parameters from iconnect exception to assemble uploading event.
     *
     * @param btBundle values from error message map.
     */
    public void handleIconnectExceptionParam(Bundle btBundle) {
        // Builds and reports its own event and never touches the singleton's fields, so it can run
        // between other events without disturbing them.
        Log.d(TAG, "handleIconnectExceptionParam enter");
        if (null == btBundle) {
            Log.e(TAG, "bundle is null!");
            return;
        }
        HiEvent iconnectEvent = new HiEvent(BtChrIMonitorKey.EventId.EVENT_ICONNECT_EXP.getId());
        // The common sub-event is nested under BTCOMMON even when the device is not in the cache.
        // It then carries no fields.
        HiEvent btCommonEvent = handleBtCommonExceptionParm(btBundle);
        iconnectEvent.putHiEvent("BTCOMMON", btCommonEvent);
        iconnectEvent.putInt("ISCLOUNDDEVICE", btBundle.getInt("isCloudDevice"));
        // btErrorCode is read with getInt here, whereas handleBtExceptionParam parses it from a
        // string. A missing key gives 0.
        iconnectEvent.putInt("BTERRORCODE", btBundle.getInt("btErrorCode"));
        HiView.report(iconnectEvent);
    }

    /**
     * Looks up cached device info by the bundle's raw id. The fields and the nested DEVICEINFO
     * event are added only on a cache hit.
     */
    private HiEvent handleBtCommonExceptionParm(Bundle btBundle) {
        if (null == btBundle) {
            Log.e(TAG, "bundle is null!");
            return null;
        }
        String macAddress = btBundle.getString("btVendorID");
        BtChrDeviceInfo mDeviceInfo = BtChrDeviceManager.getInstance().getCacheDeviceInfo(macAddress);
        HiEvent iconnectSubEvent = new HiEvent(BtChrIMonitorKey.EventId.SUB_EVENT_BTCOMMON.getId());
        if (mDeviceInfo != null) {
            iconnectSubEvent.putString("PHONECOUNTRYCODE", mDeviceInfo.getPhoneCountryCode());
            iconnectSubEvent.putShort("BTDEVICERSSI", mDeviceInfo.getDeviceRssi());
            iconnectSubEvent.putShort("ISDUALCONN", mDeviceInfo.getIsDualConn());
            iconnectSubEvent.putHiEvent("DEVICEINFO", handleBtDeviceExceptionParm(btBundle));
            iconnectSubEvent.putInt("ISCLOUD", mDeviceInfo.getIsCloud());
        }
        return iconnectSubEvent;
    }

    /**
     * Copies device name, id, classes and type straight from the bundle. Bundle getters give null
     * or 0 for absent keys.
     */
    private HiEvent handleBtDeviceExceptionParm(Bundle btBundle) {
        if (null == btBundle) {
            Log.e(TAG, "bundle is null!");
            return null;
        }
        HiEvent btDeviceSubEvent = new HiEvent(BtChrIMonitorKey.EventId.SUB_EVENT_BTDEVICE.getId());
        btDeviceSubEvent.putString("BTDEVICENAME", btBundle.getString("btDeviceName"));
        btDeviceSubEvent.putString("BTVENDOR", btBundle.getString("btVendorID"));
        btDeviceSubEvent.putInt("BTMAJORCLASS", btBundle.getInt("btMajorDeviceClass"));
        btDeviceSubEvent.putInt("BTSUBCLASS", btBundle.getInt("btSubDeviceClass"));
        btDeviceSubEvent.putShort("BTDEVICETYPE", btBundle.getShort("btDeviceType"));
        return btDeviceSubEvent;
    }
}
