/*
 * Collects Bluetooth KPI statistics for one reporting window: profile connection counts, pairing
 * results, codec use, SCO call and codec durations, offload counters, ACL disconnect reasons and
 * "Bluebird" connection figures. Events reach it in two ways: bundle keys go through parse, then
 * parseOther, then parseOther2, and other components call the public on*, incre* and update*
 * methods. Durations work by pairing a last-state field with a start timestamp, then adding the
 * elapsed time when the state ends or when prepareUpload closes open intervals. Many results are
 * also forwarded per device to the BtChrStatManager and BtChrDeviceManager singletons.
 * finishUpload clears the counters and starts the next window.
 */
package com.huawei.ncdft.bt.info;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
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
import com.huawei.ncdft.util.NcDftCommInfo;
import com.huawei.ncdft.util.NcLog;

import java.util.Set;

/**
 * Holds two kinds of state. Last-state and start-time trackers are not parceled and carry over
 * between uploads. Per-window counters are parceled and cleared by finishUpload and resetOne. The
 * parcel constructor and writeToParcel must list the parceled fields in exactly the same order.
 */
public class BtChrStatKpiEvent extends BtChrBaseStatEvent {
    private static final String TAG = "BtDft_" + BtChrStatKpiEvent.class.getSimpleName();
    /**
     * Names returned by getLastCodecTypeName for codec types 0 to 10; any other type, including
     * the initial -1, yields DEFAULT_CODEC_NAME.
     */
    private static final String CODEC_NAME_SBC = "SBC";
    private static final String CODEC_NAME_AAC = "AAC";
    private static final String CODEC_NAME_APTX = "APTX";
    private static final String CODEC_NAME_APTX_HD = "APTX_HD";
    private static final String CODEC_NAME_LDAC = "LDAC";
    private static final String CODEC_NAME_LHDC = "LHDC";
    private static final String CODEC_NAME_LHDC_LL = "LHDC_LL";
    private static final String CODEC_NAME_LC3 = "LC3";
    private static final String CODEC_NAME_L2HC_V1 = "L2HC_V1";
    private static final String CODEC_NAME_L2HC_V2 = "L2HC_V2";
    private static final String CODEC_NAME_LC3_LL = "LC3_LL";
    private static final String DEFAULT_CODEC_NAME = "CODEC_NULL";
    /**
     * Bounds used by updateMulLevelConnTime: counts 2 to 11 are stored at slot count - 2, so at
     * most ten slots are used, and counts outside that range are dropped.
     */
    private static final int MULTI_CONN_MIN = 2;
    private static final int MULTI_CONN_MAX = 12;

    /**
     * HCI status codes that appear only in mNormalDisconnectReasons; isBtNormalDisconnected treats
     * a disconnect reason equal to any of them as normal.
     */
    private static final int NO_ERROR = 0x00;
    private static final int PAGE_TIMEOUT = 0x04;
    private static final int AUTHENTICATION_FAILURE = 0x05;
    private static final int KEY_MISSING = 0x06;
    private static final int CONNECTION_TIMEOUT = 0x08;
    private static final int HCI_ERR_MAX_NUM_OF_CONNECTIONS = 0X09;
    private static final int HCI_ERR_MAX_NUM_OF_SCOS = 0X0A;
    private static final int HCI_ERR_CONNECTION_EXISTS = 0X0B;
    private static final int HCI_ERR_HOST_REJECT_SECURITY = 0X0E;
    private static final int HCI_ERR_HOST_REJECT_DEVICE = 0X0F;
    private static final int HCI_ERR_UNSUPPORTED_VALUE = 0X11;
    private static final int HCI_ERR_UNSUPPORTED_REM_FEATURE = 0X1A;
    private static final int HCI_ERR_SCO_OFFSET_REJECTED = 0X1B;
    private static final int HCI_ERR_SCO_INTERVAL_REJECTED = 0X1C;
    private static final int HCI_ERR_SCO_AIR_MODE = 0X1D;
    private static final int HCI_ERR_ENCRY_MODE_NOT_ACCEPTABLE = 0X25;
    private static final int HCI_ERR_PAIRING_WITH_UNIT_KEY_NOT_SUPPORTED = 0X29;
    private static final int HCI_ERR_INSUFFCIENT_SECURITY = 0X2F;
    private static final int HCI_ERR_ROLE_SWITCH_PENDING = 0X32;
    private static final int HCI_ERR_ROLE_SWITCH_FAILED = 0X35;
    private static final int HCI_ERR_INQ_RSP_DATA_TOO_LARGE = 0X36;
    private static final int HCI_ERR_SIMPLE_PAIRING_NOT_SUPPORTED = 0X37;
    private static final int HCI_ERR_HOST_BUSY_PAIRING = 0X38;
    private static final int HCI_ERR_UNACCEPT_CONN_INTERVAL = 0X3B;

    /**
     * Reason codes that the switch in updateAclDiscReason skips. KEY_MISSING, CONNECTION_TIMEOUT
     * and the HCI_ERR_ codes are not in that switch, so they still raise mAclDisConnCnt even
     * though isBtNormalDisconnected treats them as normal.
     */
    private static final int REMOTE_USER = 0x13;
    private static final int LOW_RESOURCES = 0x14;
    private static final int REMOTE_DEVICE = 0x15;
    private static final int LOCAL_DEVICE = 0x16;
    private static final int REPEATED_ATTEMPTS = 0x17;
    private static final int PAIRING_NOT_ALLOWED = 0x18;
    private static final int ROW_CHANGE_NOT_ALLOWED = 0x21;
    private static final int RESPONSE_TIMEOUT = 0x22;
    private static final int REQUESTED_QOS_NOT_SUPPORTED = 0x27;
    private static final int QOS_UNACCEPTABLE_PARAMETER = 0x2C;
    private static final int QOS_REJECTED = 0x2D;
    private static final int DIRECTED_ADVERTISING_TIMEOUT = 0x3C;
    private static final int TYPE0_SUBMAP_NOT_DEFINED = 0X3E;
    private static final int MAC_CONNECTION_FAILED = 0X3F;

    /**
     * createFromParcel hands the parcel to the private parcel constructor, so that constructor's
     * read order is the wire format, together with writeToParcel.
     */
    public static final Parcelable.Creator<BtChrStatKpiEvent> CREATOR = new Parcelable.Creator<BtChrStatKpiEvent>() {
        @Override
        /**
         * Creates info.
         * @param in mem in parcel
         */
        public BtChrStatKpiEvent createFromParcel(android.os.Parcel in) {
            return new BtChrStatKpiEvent(in);
        }

        @Override
        /**
         * Creates array of info.
         */
        public BtChrStatKpiEvent[] newArray(int size) {
            return new BtChrStatKpiEvent[size];
        }
    };

    /**
     * ACCEPT_TIMEOUT (16, i.e. 0x10) is listed both in the updateAclDiscReason switch and in
     * mNormalDisconnectReasons, so it raises neither disconnect counter.
     */
    private static final int ACCEPT_TIMEOUT = 16;
    /**
     * Last-seen states start at -1, which matches no profile or audio state; the end-of-interval
     * checks therefore see nothing open until a setter stores a real state. resetState puts them
     * back to -1.
     */
    private int mLastBtConnectState = -1;
    private int mLastAudioState = -1;
    private int mLastA2dpPlayState = -1;
    /**
     * Interval start times in wall-clock milliseconds. Each elapsed value is the current time
     * minus one of these, so each must be restamped whenever its interval is counted, or the same
     * span would be added twice.
     */
    private long mLastBtConnectStateTime;
    private long mLastAudioStateTime;
    private long mLastUploadTime;
    private long mLastA2dpPlayStateTime;
    private long mLastCodecPlayTime;
    private long mLastHfpCodecTime;
    /**
     * Virtual-call flag and HFP codec of the latest SCO connect, written by processScoInfo and
     * read when the SCO interval opens and closes.
     */
    private boolean mIsLastIsVirtualCall;
    /**
     * Device and codec type of the last codec change; onCodecConfigChanged ignores an event that
     * repeats both.
     */
    private String mLastCodecChangeDev;
    private String mCurHfpCallyDev;
    private String mCurA2dpPlayDev;
    /**
     * mLastHfpCodec values 1 and 2 select the two named HFP codec counters; any other value,
     * including -1, goes to the high-audio count and gets no codec duration.
     */
    private int mLastCodecType = -1;
    private int mLastHfpCodec = -1;
    private int mLastAclState = -1;
    private long mLastAclStateTime;
    private long mLastVolumeTime;
    private int mLastVolume = -1;
    /**
     * A value of 0 means no recording interval is open; processRecordTime and endStatA2dpPlay both
     * test for a value above 0.
     */
    private long mRecordBeginTime = 0;
    private String mRecordDev;

    private int mLastScanState = -1;
    /**
     * Multi-connection flag and its start time; endStatMultiConn adds time only while the flag is
     * true.
     */
    private boolean mIsLastMutiConn;
    private long mLastMutiConnTime;

    /**
     * Short counters are parceled as ints and narrowed back with a cast. Incrementing one past
     * 32767 wraps it to -32768.
     */
    private short mA2dpSuccess = 0;
    private short mA2dpAll = 0;
    private short mHfpSuccess = 0;
    private short mHfpAll = 0;
    private short mBtServiceSuccess = 0;
    private short mBtServiceAll = 0;
    private int mLastStatDuration = 0;
    private int mBtOpenTotalTime = 0;
    private short mTotalSuccConnectionCount = 0;
    private short mTotalConnectionCount = 0;
    private short mA2dpExcpCount = 0;
    private short mHfpExcpCount = 0;
    private short mBtServiceExcpCount = 0;
    private int mScoConnectTotalTime = 0;
    private int mA2dpPlayTotalTime = 0;
    private int mA2dpIntermitCount = 0;
    private int mBtSuccSwitchCount = 0;
    private int mBtSwitchTotalCount = 0;
    private int mScoIntermitCount = 0;
    /**
     * Sub-statistics objects start null and are created on first use by their getters;
     * finishUpload and resetOne set them back to null. Code that updates them goes through the
     * getters (getDualConn, getCodecCnt and so on), so a null field is never dereferenced.
     */
    private BtChrStatDualConnInfo mDualConn;
    private int mBleSuccConnCnt = 0;
    private int mBleConnCnt = 0;
    private BtChrStatCodecInfo mCodecCnt;
    private short mDualA2dpSuc = 0;
    private short mDualA2dpAll = 0;
    private short mDualHfpSuc = 0;
    private short mDualHfpAll = 0;
    private int mBtDiscCnt = 0;
    private long mLastMulLevelConnTime;
    private int mMutiConnDura = 0;
    private int mConnDura = 0;
    private int mBtAclConnFailCnt = 0;
    private BtChrStatA2dpHqInfo mA2dpPlayHqTime;
    private BtChrStatScoCallInfo mScoCall;
    private short mMutiWaySuccConnCnt = 0;
    private short mMutiWayTotalConnCnt = 0;
    private int mLhdcLlCnt = 0;
    private int mA2dpReConnSuccCnt = 0;
    private int mA2dpReConnTotalCnt = 0;
    private int mHfpReConnSuccCnt = 0;
    private int mHfpReConnTotalCnt = 0;
    private int mAclDisConnCnt = 0;
    private int mAclConnSuccCnt = 0;
    private int mBtConnSuccCnt = 0;
    private int mBtConnTotalCnt = 0;
    private int mBtOpenSuccCnt = 0;
    private int mBtOpenTotalCnt = 0;
    private int mBtCloseSuccCnt = 0;
    private int mBtCloseTotalCnt = 0;
    private int mAclConnTotalCnt = 0;
    private int mA2dpHighPowerCnt = 0;
    private int mA2dpHighPowerDura = 0;
    private int mHfpHighPowerCnt = 0;
    private int mHfpHighPowerDura = 0;
    private int mA2dpIntermitHpCount = 0;
    private BtChrStatSwitchDuraInfo mOpenCloseDuraCnt;
    private int mBrMutiConnCnt = 0;
    private int mBleMutiConnCnt = 0;
    /**
     * Both int arrays start null; the BtChrUtils helpers fill them and may replace them, and
     * resetOne sets them back to null.
     */
    private int[] mBondScanCnt;
    private int mStartCnt = 0;
    private int mMutiStartCnt = 0;
    private int mPlayingSwitchCnt = 0;
    private int mHfpSwitchCnt = 0;
    private int mSigCallingScoCnt = 0;
    private int mSigCalledScoCnt = 0;
    private int mA2dpWithInCallCnt = 0;
    private int mA2dpWithOutCallCnt = 0;
    private int mConOtherDevWithScoCnt = 0;
    private int mSwitchCallWayCnt = 0;
    private BtChrStatHfpCallInfo mHfpCall;
    private int mScoConnFail = 0;
    private int mScoDisFail = 0;
    private int[] mMultiConnTime;
    private int mBleOnHiShareActiveCnt = 0;
    private int mIcarryActive = 0;
    private int mGattRobustCachingCnt = 0;
    private BtChrStatA2dpOffloadInfo mOffloadInfo;
    private int mBluebirdSuccess = 0;
    private int mBluebirdAll = 0;
    private int mBluebirdConnTotalTime = 0;
    /**
     * Bluebird timing: a connected time of 0 means no connection is open. Neither this field nor
     * mLastBluebirdConnectionState is parceled.
     */
    private int mLastBluebirdConnectionState = 0;
    private long mLastBluebirdConnectedTime = 0;
    private int mBluebirdLossPacketCnt = 0;
    private int mBluebirdReceivedPacketCnt = 0;
    /**
     * Holds every reason and status constant in the class, including ACCEPT_TIMEOUT.
     * isBtNormalDisconnected scans it linearly, so its order does not matter, but any new normal
     * reason must be added here.
     */
    private int[] mNormalDisconnectReasons = new int[]{ NO_ERROR, PAGE_TIMEOUT, AUTHENTICATION_FAILURE, KEY_MISSING,
            CONNECTION_TIMEOUT, ACCEPT_TIMEOUT,
            REMOTE_USER, LOW_RESOURCES, REMOTE_DEVICE, LOCAL_DEVICE, REPEATED_ATTEMPTS,
            PAIRING_NOT_ALLOWED, ROW_CHANGE_NOT_ALLOWED, RESPONSE_TIMEOUT, REQUESTED_QOS_NOT_SUPPORTED,
            QOS_UNACCEPTABLE_PARAMETER, QOS_REJECTED, DIRECTED_ADVERTISING_TIMEOUT, TYPE0_SUBMAP_NOT_DEFINED,
            MAC_CONNECTION_FAILED, HCI_ERR_MAX_NUM_OF_CONNECTIONS, HCI_ERR_MAX_NUM_OF_SCOS,
            HCI_ERR_CONNECTION_EXISTS, HCI_ERR_HOST_REJECT_SECURITY, HCI_ERR_HOST_REJECT_DEVICE,
            HCI_ERR_UNSUPPORTED_VALUE, HCI_ERR_UNSUPPORTED_REM_FEATURE, HCI_ERR_SCO_OFFSET_REJECTED,
            HCI_ERR_SCO_INTERVAL_REJECTED, HCI_ERR_SCO_AIR_MODE, HCI_ERR_ENCRY_MODE_NOT_ACCEPTABLE,
            HCI_ERR_PAIRING_WITH_UNIT_KEY_NOT_SUPPORTED, HCI_ERR_INSUFFCIENT_SECURITY,
            HCI_ERR_ROLE_SWITCH_PENDING, HCI_ERR_ROLE_SWITCH_FAILED, HCI_ERR_INQ_RSP_DATA_TOO_LARGE,
            HCI_ERR_SIMPLE_PAIRING_NOT_SUPPORTED, HCI_ERR_HOST_BUSY_PAIRING, HCI_ERR_UNACCEPT_CONN_INTERVAL };

    /**
     * Stamps every interval start with the creation time through resetStateTime, so first elapsed
     * values are measured from construction rather than from time 0.
     */
    public BtChrStatKpiEvent() {
        resetStateTime();
    }

    /**
     * Reads the base fields through super.read, then reads this class's fields in exactly the
     * order writeToParcel writes them; moving one line shifts every later value. resetStateTime is
     * not called here, so tracker timestamps stay 0 and last states stay -1 in the restored
     * object.
     */
    private BtChrStatKpiEvent(Parcel in) {
        super.read(in);

        mLastUploadTime = in.readLong();
        // Each short was written as an int; the cast keeps its low 16 bits.
        mA2dpSuccess = (short) in.readInt();
        mA2dpAll = (short) in.readInt();
        mHfpSuccess = (short) in.readInt();
        mHfpAll = (short) in.readInt();
        mBtServiceSuccess = (short) in.readInt();
        mBtServiceAll = (short) in.readInt();
        mLastStatDuration = in.readInt();
        mBtOpenTotalTime = in.readInt();
        mTotalSuccConnectionCount = (short) in.readInt();
        mTotalConnectionCount = (short) in.readInt();
        mA2dpExcpCount = (short) in.readInt();
        mHfpExcpCount = (short) in.readInt();
        mBtServiceExcpCount = (short) in.readInt();
        mScoConnectTotalTime = in.readInt();
        mA2dpPlayTotalTime = in.readInt();
        mA2dpIntermitCount = in.readInt();
        mBtSuccSwitchCount = in.readInt();
        mBtSwitchTotalCount = in.readInt();
        mScoIntermitCount = in.readInt();
        // Nested objects may have been null when written, for example after finishUpload.
        // readParcelable then returns null, and the lazy getters create a new instance on next
        // use.
        mDualConn = in.readParcelable(BtChrStatDualConnInfo.class.getClassLoader());
        mBleSuccConnCnt = in.readInt();
        mBleConnCnt = in.readInt();
        mCodecCnt = in.readParcelable(BtChrStatCodecInfo.class.getClassLoader());
        mDualA2dpSuc = (short) in.readInt();
        mDualA2dpAll = (short) in.readInt();
        mDualHfpSuc = (short) in.readInt();
        mDualHfpAll = (short) in.readInt();
        mBtDiscCnt = in.readInt();
        mMutiConnDura = in.readInt();
        mConnDura = in.readInt();
        mA2dpPlayHqTime = in.readParcelable(BtChrStatA2dpHqInfo.class.getClassLoader());
        mScoCall = in.readParcelable(BtChrStatScoCallInfo.class.getClassLoader());
        mBtAclConnFailCnt = in.readInt();
        mMutiWaySuccConnCnt = (short) in.readInt();
        mMutiWayTotalConnCnt = (short) in.readInt();
        mLhdcLlCnt = in.readInt();
        mA2dpReConnSuccCnt = in.readInt();
        mA2dpReConnTotalCnt = in.readInt();
        mHfpReConnSuccCnt = in.readInt();
        mHfpReConnTotalCnt = in.readInt();
        mAclDisConnCnt = in.readInt();
        mAclConnSuccCnt = in.readInt();
        mBtConnSuccCnt = in.readInt();
        mBtConnTotalCnt = in.readInt();
        mBtOpenSuccCnt = in.readInt();
        mBtOpenTotalCnt = in.readInt();
        mBtCloseSuccCnt = in.readInt();
        mBtCloseTotalCnt = in.readInt();
        mAclConnTotalCnt = in.readInt();
        mA2dpHighPowerCnt = in.readInt();
        mA2dpHighPowerDura = in.readInt();
        mHfpHighPowerCnt = in.readInt();
        mHfpHighPowerDura = in.readInt();
        mA2dpIntermitHpCount = in.readInt();
        mOpenCloseDuraCnt = in.readParcelable(BtChrStatSwitchDuraInfo.class.getClassLoader());
        mBrMutiConnCnt = in.readInt();
        mBleMutiConnCnt = in.readInt();
        // createIntArray gives null when a null array was written, which matches the state left by
        // resetOne.
        mBondScanCnt = in.createIntArray();
        mStartCnt = in.readInt();
        mMutiStartCnt = in.readInt();
        mPlayingSwitchCnt = in.readInt();
        mHfpSwitchCnt = in.readInt();
        mSigCallingScoCnt = in.readInt();
        mSigCalledScoCnt = in.readInt();
        mA2dpWithInCallCnt = in.readInt();
        mA2dpWithOutCallCnt = in.readInt();
        mConOtherDevWithScoCnt = in.readInt();
        mSwitchCallWayCnt = in.readInt();
        mHfpCall = in.readParcelable(BtChrStatHfpCallInfo.class.getClassLoader());
        mScoConnFail = in.readInt();
        mScoDisFail = in.readInt();
        mBleOnHiShareActiveCnt = in.readInt();
        mIcarryActive = in.readInt();
        mMultiConnTime = in.createIntArray();
        mGattRobustCachingCnt = in.readInt();
        mOffloadInfo = in.readParcelable(BtChrStatA2dpOffloadInfo.class.getClassLoader());
        // mBluebirdAll is read before mBluebirdSuccess, the same order used in writeToParcel,
        // though not the order of the field declarations.
        mBluebirdAll = in.readInt();
        mBluebirdSuccess = in.readInt();
        mBluebirdConnTotalTime = in.readInt();
        mBluebirdLossPacketCnt = in.readInt();
        mBluebirdReceivedPacketCnt = in.readInt();
    }

    /**
     * Must mirror the parcel constructor field by field. Shorts are widened to int, and null
     * nested objects and arrays are written as null markers, which the reading side turns back
     * into null.
     */
    @Override
    /**
     * Writes the statistics into the parcel.
     * @param parcel target
     * @param flags parcel flags
     */
    public void writeToParcel(Parcel parcel, int flags) {
        super.write(parcel, flags);

        parcel.writeLong(mLastUploadTime);
        parcel.writeInt(mA2dpSuccess);
        parcel.writeInt(mA2dpAll);
        parcel.writeInt(mHfpSuccess);
        parcel.writeInt(mHfpAll);
        parcel.writeInt(mBtServiceSuccess);
        parcel.writeInt(mBtServiceAll);
        parcel.writeInt(mLastStatDuration);
        parcel.writeInt(mBtOpenTotalTime);
        parcel.writeInt(mTotalSuccConnectionCount);
        parcel.writeInt(mTotalConnectionCount);
        parcel.writeInt(mA2dpExcpCount);
        parcel.writeInt(mHfpExcpCount);
        parcel.writeInt(mBtServiceExcpCount);
        parcel.writeInt(mScoConnectTotalTime);
        parcel.writeInt(mA2dpPlayTotalTime);
        parcel.writeInt(mA2dpIntermitCount);
        parcel.writeInt(mBtSuccSwitchCount);
        parcel.writeInt(mBtSwitchTotalCount);
        parcel.writeInt(mScoIntermitCount);
        parcel.writeParcelable(mDualConn, flags);
        parcel.writeInt(mBleSuccConnCnt);
        parcel.writeInt(mBleConnCnt);
        parcel.writeParcelable(mCodecCnt, flags);
        parcel.writeInt(mDualA2dpSuc);
        parcel.writeInt(mDualA2dpAll);
        parcel.writeInt(mDualHfpSuc);
        parcel.writeInt(mDualHfpAll);
        parcel.writeInt(mBtDiscCnt);
        parcel.writeInt(mMutiConnDura);
        parcel.writeInt(mConnDura);
        parcel.writeParcelable(mA2dpPlayHqTime, flags);
        parcel.writeParcelable(mScoCall, flags);
        parcel.writeInt(mBtAclConnFailCnt);
        parcel.writeInt(mMutiWaySuccConnCnt);
        parcel.writeInt(mMutiWayTotalConnCnt);
        parcel.writeInt(mLhdcLlCnt);
        parcel.writeInt(mA2dpReConnSuccCnt);
        parcel.writeInt(mA2dpReConnTotalCnt);
        parcel.writeInt(mHfpReConnSuccCnt);
        parcel.writeInt(mHfpReConnTotalCnt);
        parcel.writeInt(mAclDisConnCnt);
        parcel.writeInt(mAclConnSuccCnt);
        parcel.writeInt(mBtConnSuccCnt);
        parcel.writeInt(mBtConnTotalCnt);
        parcel.writeInt(mBtOpenSuccCnt);
        parcel.writeInt(mBtOpenTotalCnt);
        parcel.writeInt(mBtCloseSuccCnt);
        parcel.writeInt(mBtCloseTotalCnt);
        parcel.writeInt(mAclConnTotalCnt);
        parcel.writeInt(mA2dpHighPowerCnt);
        parcel.writeInt(mA2dpHighPowerDura);
        parcel.writeInt(mHfpHighPowerCnt);
        parcel.writeInt(mHfpHighPowerDura);
        parcel.writeInt(mA2dpIntermitHpCount);
        parcel.writeParcelable(mOpenCloseDuraCnt, flags);
        parcel.writeInt(mBrMutiConnCnt);
        parcel.writeInt(mBleMutiConnCnt);
        parcel.writeIntArray(mBondScanCnt);
        parcel.writeInt(mStartCnt);
        parcel.writeInt(mMutiStartCnt);
        parcel.writeInt(mPlayingSwitchCnt);
        parcel.writeInt(mHfpSwitchCnt);
        parcel.writeInt(mSigCallingScoCnt);
        parcel.writeInt(mSigCalledScoCnt);
        parcel.writeInt(mA2dpWithInCallCnt);
        parcel.writeInt(mA2dpWithOutCallCnt);
        parcel.writeInt(mConOtherDevWithScoCnt);
        parcel.writeInt(mSwitchCallWayCnt);
        parcel.writeParcelable(mHfpCall, flags);
        parcel.writeInt(mScoConnFail);
        parcel.writeInt(mScoDisFail);
        parcel.writeInt(mBleOnHiShareActiveCnt);
        parcel.writeInt(mIcarryActive);
        parcel.writeIntArray(mMultiConnTime);
        parcel.writeInt(mGattRobustCachingCnt);
        parcel.writeParcelable(mOffloadInfo, flags);
        // Keep these five in step with the last five reads of the parcel constructor.
        parcel.writeInt(mBluebirdAll);
        parcel.writeInt(mBluebirdSuccess);
        parcel.writeInt(mBluebirdConnTotalTime);
        parcel.writeInt(mBluebirdLossPacketCnt);
        parcel.writeInt(mBluebirdReceivedPacketCnt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public BtChrIMonitorKey.EventId getEventId() {
        return BtChrIMonitorKey.EventId.EVENT_KPI_STAT;
    }

    /**
     * Uses one captured time for every start stamp, so all intervals restart together.
     * mLastUploadTime is among them, so calling this also restarts the window length that
     * prepareUpload reports.
     */
    public final void resetStateTime() {
        long currentTime = System.currentTimeMillis();

        mLastUploadTime = currentTime;
        mLastBtConnectStateTime = currentTime;
        mLastAudioStateTime = currentTime;
        mLastA2dpPlayStateTime = currentTime;
        mLastCodecPlayTime = currentTime;
        mLastHfpCodecTime = currentTime;
        mLastMutiConnTime = currentTime;
        mLastAclStateTime = currentTime;
        mLastVolumeTime = currentTime;
        mLastMulLevelConnTime = currentTime;
    }

    /**
     * Clears the last-seen states that endStatAudio, endStatA2dpPlay, endStatMultiConn and
     * endStatAcl test, so none of them adds time afterwards. Timestamps and the recording interval
     * are left untouched.
     */
    public final void resetState() {
        mLastBtConnectState = -1;
        mLastAudioState = -1;
        mLastA2dpPlayState = -1;
        mIsLastMutiConn = false;
        mLastAclState = -1;
    }

    @Override
    public void parse(Bundle bundle, String dev) {
        if (bundle == null) {
            Log.e(TAG, "parse state kpi bundle null");
            return;
        }

        super.parse(bundle, dev);
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            AnalysisTable.StatEventKey statEvent = AnalysisTable.StatEventKey.getEnumKey(key);
            switch (statEvent) {
                // The ACL state is only forwarded per device here; this object's own mLastAclState
                // changes only through setLastAclState.
                case SN2_ACL_CONNSTATE:
                    BtChrStatManager.getInstance().updateAclStateChanged(dev, bundle.getInt(key));
                    break;

                // Every failure code adds one to the failure count; only PAGE_TIMEOUT (0x04) also
                // notifies the manager for that device.
                case SN3_ACL_CONNFAIL_CODE:
                    mBtAclConnFailCnt++;
                    if (bundle.getInt(key) == PAGE_TIMEOUT) {
                        BtChrStatManager.getInstance().processPageTimeout(dev);
                    }
                    break;

                // The disconnect reason feeds two separate counters; see updateAclDiscReason.
                case SN4_ACL_DISCREASON:
                    updateAclDiscReason(bundle.getInt(key));
                    break;

                // Counted once per event. SN51 below sets a flag to 1 instead, so repeated events
                // in one window still report 1.
                case SN50_BLE_ON_HISHARE:
                    mBleOnHiShareActiveCnt += 1;
                    break;

                case SN51_ICARRY_ACTIVE:
                    mIcarryActive = 1;
                    break;

                case SN95_GATT_ROBUST_CACHING:
                    mGattRobustCachingCnt += 1;
                    break;

                default:
                    parseOther(statEvent, dev, key, bundle);
                    break;
            }
        }
    }

    /**
     * Second dispatch stage for keys that parse does not handle; anything not matched here is
     * passed on to parseOther2.
     */
    private void parseOther(AnalysisTable.StatEventKey statEvent, String dev, String key, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        switch (statEvent) {
            // The int carries the packed SCO state, codec and virtual-call flag; processScoInfo
            // unpacks it and drives the SCO bookkeeping.
            case SN10_SCO_INFO:
                processScoInfo(bundle.getInt(key), dev);
                break;

            case SN23_PHONE_SUPPORT_ABS:
                BtChrDeviceManager.getInstance().updatePhoneAbsSwitch(dev, bundle.getBoolean(key));
                break;

            // A default of -1 is passed when the key has no int value.
            case SN44_PROF_VER:
                BtChrDeviceManager.getInstance().parseDeviceProVerInfo(dev, bundle.getInt(key, -1));
                break;

            // The bundle's int is passed on, but processRecordTime only logs it; the interval is
            // timed with the wall clock at event arrival.
            case SN53_RECORD_BEGIN:
                processRecordTime(dev, true, bundle.getInt(key));
                break;

            case SN54_RECORD_END:
                processRecordTime(dev, false, bundle.getInt(key));
                break;

            // The value passes through setIcarryActive, which sets the flag only when the value is
            // 0.
            case SN55_ICARRY_STAT_INFO:
                setIcarryActive(bundle.getInt(key));
                break;

            case SN97_OFFLOAD_CODEC_TYPE:
                processOffloadCodecType(bundle.getInt(key));
                break;

            // Start and stop are handled by the offload object, created on demand, which keeps its
            // own timing between them.
            case SN98_OFFLOAD_START:
                getOffloadInfo().setOffloadStart();
                break;

            case SN99_OFFLOAD_STOP:
                getOffloadInfo().setOffloadUsedDuration();
                break;

            // Counts attempts only; a success event below both counts and opens a timing interval,
            // and SN102 closes it.
            case SN100_BLUEBIRD_CONN_ALL:
                mBluebirdAll += 1;
                break;

            case SN101_BLUEBIRD_CONN_SUCC:
                mBluebirdSuccess += 1;
                processBluebirdConnectionStateChange(BluetoothProfile.STATE_CONNECTED);
                break;

            case SN102_BLUEBIRD_CONN_DIS:
                processBluebirdConnectionStateChange(BluetoothProfile.STATE_DISCONNECTED);
                break;

            default:
                parseOther2(statEvent, dev, key, bundle);
                break;
        }
    }

    /**
     * Last dispatch stage; keys not listed here are dropped without logging.
     */
    private void parseOther2(AnalysisTable.StatEventKey statEvent, String dev, String key, Bundle bundle) {
        switch(statEvent) {
            case SN103_BLUEBIRD_LOSE_PACKET:
                mBluebirdLossPacketCnt++;
                break;

            case SN104_BLUEBIRD_RECEIVED_PACKET:
                // Adds the packet number carried in the bundle, while a loss event adds one per
                // event.
                mBluebirdReceivedPacketCnt += bundle.getInt(key);
                break;

            default:
                break;
        }
    }

    /**
     * Maps offload codec types onto offload counters: 0 goes to increOffloadSbc, 7 and 9 both go
     * to increOffloadLc3, and 10 goes to increOffloadL2hcV2. Types 1 to 6, 8 and any other value
     * are dropped. The numbering matches onCodecConfigChanged, where 7 and 9 are the two LC3
     * variants.
     */
    public void processOffloadCodecType(int codecType) {
        switch (codecType) {
            case 0:
                getOffloadInfo().increOffloadSbc();
                break;
            case 7:
            case 9:
                getOffloadInfo().increOffloadLc3();
                break;
            case 10:
                getOffloadInfo().increOffloadL2hcV2();
                break;
            default:
                break;
        }
    }

    /**
     * Counts pairing attempts (mBtServiceAll), successes (mBtServiceSuccess) and failures
     * (mBtServiceExcpCount). When isSmartWatch() is true, BONDING counts only if coming from
     * BOND_NONE, and BONDED only if coming from BONDING. Otherwise every entry into those states
     * counts. Example: newStat BONDED with oldStat BOND_NONE raises the success count on a
     * non-watch device but not on a watch. Entering BOND_NONE from BONDING is a failure on any
     * device.
     */
    public void onBondStateChanged(int newStat, int oldStat) {
        switch (newStat) {
            case BluetoothDevice.BOND_NONE:
                if (oldStat == BluetoothDevice.BOND_BONDING) {
                    mBtServiceExcpCount++;
                }
                break;

            case BluetoothDevice.BOND_BONDING:
                if (((NcDftCommInfo.getInstance().isSmartWatch()
                        && (oldStat == BluetoothDevice.BOND_NONE))
                        || (!NcDftCommInfo.getInstance().isSmartWatch()))) {
                    mBtServiceAll++;
                }
                break;

            case BluetoothDevice.BOND_BONDED:
                if ((NcDftCommInfo.getInstance().isSmartWatch()
                        && (oldStat == BluetoothDevice.BOND_BONDING))
                        || (!NcDftCommInfo.getInstance().isSmartWatch())) {
                    mBtServiceSuccess++;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Acts only on STATE_CONNECTED. Success and total rise together, so this path never makes them
     * differ. The dual-connection pair rises only when isMutiConn is true. The false first
     * argument marks the event as A2DP to the dual-connection object; onHfpStateChanged passes
     * true.
     */
    public void onA2dpStateChanged(int newStat, boolean isMutiConn) {
        if (newStat == BluetoothProfile.STATE_CONNECTED) {
            mA2dpSuccess++;
            if (isMutiConn) {
                mDualA2dpSuc++;
            }

            mA2dpAll++;
            if (isMutiConn) {
                mDualA2dpAll++;
            }

            getDualConn().increConnCount(false, isMutiConn);
        }
    }

    /**
     * Same counting as onA2dpStateChanged, for HFP: only STATE_CONNECTED is counted, and the
     * dual-connection object is told this is HFP by the true first argument.
     */
    public void onHfpStateChanged(int newStat, boolean isMutiConn) {
        if (newStat == BluetoothProfile.STATE_CONNECTED) {
            mHfpSuccess++;
            if (isMutiConn) {
                mDualHfpSuc++;
            }

            mHfpAll++;
            if (isMutiConn) {
                mDualHfpAll++;
            }

            getDualConn().increConnCount(true, isMutiConn);
        }
    }

    /**
     * Ignores an event that repeats the last device and codec. If A2DP is playing, the time played
     * so far is first charged to the previous codec. Then the counter for the new type is raised,
     * and the type and device are recorded. Example: playing on device A with type 1, then A
     * switches to type 4. updateCodecDura(A) charges elapsed time to type 1, increLdac is called,
     * and mLastCodecType becomes 4. A second (A, 4) event returns at once.
     */
    public void onCodecConfigChanged(String addr, int codecType) {
        if (TextUtils.equals(addr, mLastCodecChangeDev) && codecType == mLastCodecType ) {
            return;
        }

        if (mLastA2dpPlayState == BluetoothA2dp.STATE_PLAYING) {
            // Before any codec change has been recorded there is no previous device, so the time
            // is charged to the new address.
            if (TextUtils.isEmpty(mLastCodecChangeDev)){
                updateCodecDura(addr);
            } else {
                updateCodecDura(mLastCodecChangeDev);
            }
        }

        // Uses the same type numbering as getLastCodecTypeName. An unknown type raises no counter
        // but is still stored as mLastCodecType.
        switch (codecType) {
            case 0:
                getCodecCnt().increSbc();
                break;

            case 1:
                getCodecCnt().increAac();
                break;

            case 2:
                getCodecCnt().increAptx();
                break;

            case 3:
                getCodecCnt().increAptxHd();
                break;

            case 4:
                getCodecCnt().increLdac();
                break;

            case 5:
                getCodecCnt().increLhdc();
                break;

            case 6:
                getCodecCnt().increLhdcLL();
                break;

            case 7:
                getCodecCnt().increLc3();
                break;

            case 8:
                getCodecCnt().increL2hcV1();
                break;

            case 9:
                getCodecCnt().increLc3LL();
                break;

            case 10:
                getCodecCnt().increL2hcV2();
                break;

            default:
                break;
        }
        // Updated only after the flush above, so the elapsed time goes to the codec that was
        // actually in use.
        mLastCodecType = codecType;
        mLastCodecChangeDev = addr;
    }

    /**
     * Counts playback starts, split by whether the device manager reports an A2DP multi-connection
     * at that moment, and remembers the playing device for later duration flushes. Other states
     * are ignored. Neither mLastA2dpPlayState nor its timestamp changes here; they are set through
     * their setters.
     */
    public void onA2dpPlayingChanged(int playingState, String dev) {
        Log.d(TAG, "onA2dpPlayingChanged state: " + playingState);
        if (playingState == BluetoothA2dp.STATE_PLAYING) {
            mCurA2dpPlayDev = dev;
            if (BtChrDeviceManager.getInstance().isA2dpMultiConn()) {
                mMutiStartCnt++;
            } else {
                mStartCnt++;
            }
        }
    }

    /**
     * On connect it records the device, counts the call as VoIP or plain SCO according to
     * mIsLastIsVirtualCall, counts the codec from mLastHfpCodec (1 and 2 have named counters,
     * anything else counts as high audio) and starts the SCO interval. On disconnect it closes the
     * interval only if mLastAudioState is STATE_AUDIO_CONNECTED. This method never writes
     * mLastAudioState; only setLastAudioState and resetState do, so without a setter call the
     * disconnect branch adds no time.
     */
    public void onAudioStateChanged(int newStat, String dev) {
        NcLog.D(TAG, "onAudioStateChanged sco state: "
                + mLastAudioState + " -> " + newStat);
        long currentTime = System.currentTimeMillis();
        if (newStat == BluetoothHeadset.STATE_AUDIO_CONNECTED) {
            mCurHfpCallyDev = dev;
            if (mIsLastIsVirtualCall) {
                getScoCall().incremVoipCnt();
            } else {
                getScoCall().incremScoCnt();
            }

            if (mLastHfpCodec == 1) {
                getHfpCall().increCvsd();
            } else if (mLastHfpCodec == 2) {
                getHfpCall().increMsbc();
            } else {
                getScoCall().incremHighAudioCnt();
            }
            mLastAudioStateTime = currentTime;
        }

        if (newStat == BluetoothHeadset.STATE_AUDIO_DISCONNECTED
                && mLastAudioState == BluetoothHeadset.STATE_AUDIO_CONNECTED) {
            // The total SCO time is closed first, then the per-codec time, which runs from its own
            // start stamp set in processScoInfo.
            updateScoDura(currentTime);
            updateHfpCodecDura(dev);
        }
    }

    /**
     * Passes the milliseconds since mLastAudioStateTime through millsToSec and adds the result to
     * the VoIP or SCO bucket and to mScoConnectTotalTime. It then moves the start to timeMills, so
     * a prepareUpload flush followed by a real disconnect counts each span once. Example: connect
     * at 1,000,000 ms and flush at 1,030,000 ms gives 30,000 ms to convert; a disconnect at
     * 1,050,000 ms then measures only the last 20,000 ms.
     */
    private void updateScoDura(long timeMills) {
        int time = BtChrUtils.millsToSec(timeMills - mLastAudioStateTime);
        if (mIsLastIsVirtualCall) {
            getScoCall().increVoipDura(time);
        } else {
            getScoCall().increScoDura(time);
        }
        mScoConnectTotalTime += time;
        mLastAudioStateTime = timeMills;
        NcLog.D(TAG, "updateScoDura sco isVirtual:" + mIsLastIsVirtualCall
                + " time: " + time + "s");
    }

    /**
     * Measures the time since mLastCodecPlayTime for mLastCodecType and first offers it, with the
     * high-quality play info, to the three-argument updateCodecDura overload. When that returns
     * true, nothing is forwarded and the start stamp is not moved, so the next call measures from
     * the same start. Otherwise the time is forwarded per device to the manager and the start
     * moves to now.
     */
    public void updateCodecDura(String dev) {
        long currentTime = System.currentTimeMillis();
        int curr = BtChrUtils.millsToSec(currentTime - mLastCodecPlayTime);
        BtChrStatA2dpHqInfo codecInfo = getA2dpPlayHqTime();
        if (updateCodecDura(mLastCodecType, curr, codecInfo)) {
            NcLog.I(TAG, "updateCodecDura not process codec:" + mLastCodecType);
            return;
        }

        BtChrStatManager.getInstance().updateCodecDura(dev, mLastCodecType, curr);

        mLastCodecPlayTime = currentTime;
        Log.d(TAG, "updateCodecDura codecType: " + mLastCodecType
                + " duration: " + curr);
    }

    /**
     * Feeds two counters independently. mAclDisConnCnt rises for any reason outside the switch
     * list. mBtDiscCnt rises for any reason outside mNormalDisconnectReasons. Example:
     * CONNECTION_TIMEOUT (0x08) raises only mAclDisConnCnt; REMOTE_USER (0x13) raises neither; a
     * value found in neither list, such as 0x01, raises both.
     */
    private void updateAclDiscReason(int disconnReason) {
        Log.d(TAG, "updateAclDiscReason disconnReason: " + disconnReason);
        switch (disconnReason) {
            case NO_ERROR:
            case PAGE_TIMEOUT:
            case AUTHENTICATION_FAILURE:
            case ACCEPT_TIMEOUT:
            case REMOTE_USER:
            case LOW_RESOURCES:
            case REMOTE_DEVICE:
            case LOCAL_DEVICE:
            case REPEATED_ATTEMPTS:
            case PAIRING_NOT_ALLOWED:
            case ROW_CHANGE_NOT_ALLOWED:
            case RESPONSE_TIMEOUT:
            case REQUESTED_QOS_NOT_SUPPORTED:
            case QOS_UNACCEPTABLE_PARAMETER:
            case QOS_REJECTED:
            case DIRECTED_ADVERTISING_TIMEOUT:
            case TYPE0_SUBMAP_NOT_DEFINED:
            case MAC_CONNECTION_FAILED:
                break;

            default:
                mAclDisConnCnt++;
                break;
        }

        if (!isBtNormalDisconnected(disconnReason)) {
            mBtDiscCnt++;
            Log.d(TAG, "updateAclDiscReason is abnormal disconnect");
        }
    }

    /**
     * Returns true only when the reason equals an entry of mNormalDisconnectReasons, checked one
     * by one; an empty array would make every reason abnormal.
     */
    public boolean isBtNormalDisconnected(int disconnectReason) {
        for (int i = 0; i < mNormalDisconnectReasons.length; i++) {
            if (disconnectReason == mNormalDisconnectReasons[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the time since mLastHfpCodecTime to the CVSD or mSBC duration and forwards it per
     * device. Codecs other than 1 and 2 return early without moving the start stamp. The stamp is
     * set at connect time by processScoInfo, so this measures the time spent in the codec chosen
     * then.
     */
    public void updateHfpCodecDura(String dev) {
        long currentTime = System.currentTimeMillis();
        int curr = BtChrUtils.millsToSec(currentTime - mLastHfpCodecTime);
        if (mLastHfpCodec == 1) {
            getHfpCall().increCvsdDura(curr);
        } else if (mLastHfpCodec == 2) {
            getHfpCall().increMsbcDura(curr);
        } else {
            return;
        }
        BtChrStatManager.getInstance().updateHfpCodecDura(dev, mLastHfpCodec, curr);

        mLastHfpCodecTime = currentTime;
        Log.d(TAG, "updateHfpCodecDura codec: " + mLastHfpCodec
                + " duration: " + curr);
    }

    private void processScoInfo(int info, String dev) {
        // info packs the audio state, codec and virtual-call flag into bytes 2, 1 and 0
        int state = (info >> 16) & 0xFF;
        // Only audio connect and disconnect are handled; any other packed state is logged and
        // ignored. Example: info 0x0C0201 gives state 12 (STATE_AUDIO_CONNECTED), codec 2 and
        // virtual-call flag 1.
        if (state != BluetoothHeadset.STATE_AUDIO_CONNECTED
                && state != BluetoothHeadset.STATE_AUDIO_DISCONNECTED) {
            NcLog.D(TAG, "processScoInfo unknown state: " + state);
            return;
        }
        int codec = (info >> 8) & 0xFF;
        int isVirCall = info & 0xFF;
        NcLog.D(TAG, "processScoInfo state: " + state
                + " codec: " + codec + " isVirtualCall: " + isVirCall);

        // The flag and codec must be stored before onAudioStateChanged runs, because that method
        // reads them to pick counters. On disconnect they are kept, so the closing duration is
        // charged to the codec chosen at connect.
        if (state == BluetoothHeadset.STATE_AUDIO_CONNECTED) {
            mIsLastIsVirtualCall = isVirCall == 1;
            mLastHfpCodec = codec;
            mLastHfpCodecTime = System.currentTimeMillis();
        }
        onAudioStateChanged(state, dev);
        BtChrStatManager.getInstance().processAudioChanged(dev, state);
    }

    /**
     * A begin event stamps the start and device; a new begin replaces an open one without counting
     * it. An end event sends the elapsed time to the manager only if a begin was seen (start above
     * 0), then clears both fields, so a second end adds nothing.
     */
    private void processRecordTime(String dev, boolean isBegin, int time) {
        NcLog.I(TAG, "processRecordTime isBegin:" + isBegin + " time: " + time);
        long currentTime = System.currentTimeMillis();
        if (isBegin) {
            mRecordBeginTime = currentTime;
            mRecordDev = dev;
        } else {
            if (mRecordBeginTime > 0) {
                BtChrStatManager.getInstance().updateRecordTime(mRecordDev,
                        BtChrUtils.millsToSec(currentTime - mRecordBeginTime));
            }
            mRecordBeginTime = 0;
            mRecordDev = null;
        }
    }

    /**
     * Stores a duration for a connection count of 2 to 11 at slot count - 2 through
     * saveSpecIntArray. Example: count 3 with dura 120 writes to slot 1. Counts of 0, 1, or 12 and
     * above are dropped. The helper may return a new array, hence the reassignment.
     */
    public void updateMulLevelConnTime(int count, int dura) {
        NcLog.D(TAG, "updateMulLevelConnTime mulCount: "
                + count + " connTime: " + dura);
        if (count >= MULTI_CONN_MIN && count < MULTI_CONN_MAX) {
            mMultiConnTime = BtChrUtils.saveSpecIntArray(mMultiConnTime, (count - MULTI_CONN_MIN), dura);
        }
    }

    /**
     * Closes the open SCO, A2DP play, recording, multi-connection and ACL intervals at one shared
     * time, then stores the window length, from mLastUploadTime through millsToMin, in
     * mLastStatDuration. Each flush moves its own start stamp, so calling this twice counts each
     * span once. mLastUploadTime itself moves only in finishUpload or resetStateTime, so the
     * window length keeps growing until then.
     */
    public void prepareUpload(boolean isUpload) {
        long currentTime = System.currentTimeMillis();
        endStatAudio(currentTime);
        endStatA2dpPlay(currentTime);
        endStatMultiConn(currentTime);
        endStatAcl(currentTime, isUpload);

        int dura = BtChrUtils.millsToMin(currentTime - mLastUploadTime);
        mLastStatDuration = dura;
        NcLog.I(TAG, "prepareUpload last duration time: " + dura + "min");
    }

    /**
     * An mLastAclState of 1 marks an open ACL interval. Its elapsed time is added to mConnDura,
     * the start moves to now, and the manager is asked to update per-device connection time with
     * the isUpload flag.
     */
    private void endStatAcl(long currentTime, boolean isUpload) {
        if (mLastAclState == 1) {
            int curr = BtChrUtils.millsToSec(currentTime - mLastAclStateTime);
            mConnDura += curr;
            mLastAclStateTime = currentTime;
            BtChrStatManager.getInstance().updateDevConnTime(isUpload);
            Log.d(TAG, "prepareUpload acl connect time: " + curr + "s");
        }
    }

    /**
     * Keeps two starts: mLastMutiConnTime for the total multi-connection time, and
     * mLastMulLevelConnTime for the slot of the current ACL count that the manager reports. Both
     * move to now. A count outside 2 to 11 loses its per-level time, though the total still grows.
     */
    private void endStatMultiConn(long currentTime) {
        if (mIsLastMutiConn) {
            int curr = BtChrUtils.millsToSec(currentTime - mLastMutiConnTime);
            mMutiConnDura += curr;
            mLastMutiConnTime = currentTime;
            updateMulLevelConnTime(BtChrStatManager.getInstance().getAclCntCount(),
                    BtChrUtils.millsToSec(currentTime - mLastMulLevelConnTime));
            mLastMulLevelConnTime = currentTime;
            BtChrStatManager.getInstance().updateDevMulConnTime(curr);
            Log.d(TAG, "prepareUpload multi connect time: " + curr + "s");
        }
    }

    /**
     * Adds the time played so far to mA2dpPlayTotalTime and flushes codec and volume durations for
     * the playing device.
     */
    private void endStatA2dpPlay(long currentTime) {
        if (mLastA2dpPlayState == BluetoothA2dp.STATE_PLAYING) {
            int curr = BtChrUtils.millsToSec(currentTime - mLastA2dpPlayStateTime);
            mA2dpPlayTotalTime += curr;
            mLastA2dpPlayStateTime = currentTime;
            updateCodecDura(mCurA2dpPlayDev);
            BtChrStatManager.getInstance().updateVolDura(mCurA2dpPlayDev);
            Log.d(TAG, "prepareUpload play time: " + curr + "s");
        }

        // An open recording is counted up to now and its start reset to now, so a later flush or
        // end event counts only what follows.
        if (mRecordBeginTime > 0 && !TextUtils.isEmpty(mRecordDev)) {
            int curr = BtChrUtils.millsToSec(currentTime - mRecordBeginTime);
            mRecordBeginTime = currentTime;
            BtChrStatManager.getInstance().updateRecordTime(mRecordDev, curr);
            NcLog.I(TAG, "prepareUpload record time: " + curr);
        }
    }

    /**
     * Flushes an open SCO interval and its codec time against the device stored at the last SCO
     * connect.
     */
    private void endStatAudio(long currentTime) {
        if (mLastAudioState == BluetoothHeadset.STATE_AUDIO_CONNECTED) {
            NcLog.D(TAG, "prepareUpload update sco dura");
            updateScoDura(currentTime);
            updateHfpCodecDura(mCurHfpCallyDev);
        }
    }

    /**
     * Starts a new window: mLastUploadTime becomes now, and each other field that writeToParcel
     * writes is zeroed or set to null, split between this method and resetOne. Trackers are left
     * alone: the last-seen states, interval starts, the open recording and the Bluebird connected
     * time carry into the next window.
     */
    public void finishUpload() {
        mLastUploadTime = System.currentTimeMillis();

        mA2dpSuccess = 0;
        mA2dpAll = 0;
        mHfpSuccess = 0;
        mHfpAll = 0;
        mBtServiceSuccess = 0;
        mBtServiceAll = 0;
        mLastStatDuration = 0;
        mBtOpenTotalTime = 0;
        mTotalSuccConnectionCount = 0;
        mTotalConnectionCount = 0;
        mA2dpExcpCount = 0;
        mHfpExcpCount = 0;
        mBtServiceExcpCount = 0;
        mScoConnectTotalTime = 0;
        mA2dpPlayTotalTime = 0;
        mA2dpIntermitCount = 0;
        mBtSuccSwitchCount = 0;
        mBtSwitchTotalCount = 0;
        mScoIntermitCount = 0;
        mDualConn = null;
        mBleSuccConnCnt = 0;
        mBleConnCnt = 0;
        mCodecCnt = null;
        mDualA2dpSuc = 0;
        mDualA2dpAll = 0;
        mDualHfpSuc = 0;
        mDualHfpAll = 0;
        mBtDiscCnt = 0;
        mMutiConnDura = 0;
        mConnDura = 0;
        mA2dpPlayHqTime = null;
        mScoCall = null;
        mBtAclConnFailCnt = 0;
        mMutiWaySuccConnCnt = 0;
        mMutiWayTotalConnCnt = 0;
        mLhdcLlCnt = 0;
        mA2dpReConnSuccCnt = 0;
        mA2dpReConnTotalCnt = 0;
        mHfpReConnSuccCnt = 0;
        mHfpReConnTotalCnt = 0;
        mAclDisConnCnt = 0;
        mAclConnSuccCnt = 0;
        mBtConnSuccCnt = 0;
        mBtConnTotalCnt = 0;
        mBtOpenSuccCnt = 0;
        mBtOpenTotalCnt = 0;
        resetOne();
    }

    /**
     * Second half of the per-window clear; a field added to writeToParcel and the parcel
     * constructor also needs clearing here or in finishUpload.
     */
    private void resetOne() {
        mBtCloseSuccCnt = 0;
        mBtCloseTotalCnt = 0;
        mAclConnTotalCnt = 0;
        mA2dpHighPowerCnt = 0;
        mA2dpHighPowerDura = 0;
        mHfpHighPowerCnt = 0;
        mHfpHighPowerDura = 0;
        mA2dpIntermitHpCount = 0;
        mOpenCloseDuraCnt = null;
        mBrMutiConnCnt = 0;
        mBleMutiConnCnt = 0;
        mBondScanCnt = null;
        mStartCnt = 0;
        mMutiStartCnt = 0;
        mPlayingSwitchCnt = 0;
        mHfpSwitchCnt = 0;
        mSigCallingScoCnt = 0;
        mSigCalledScoCnt = 0;
        mA2dpWithInCallCnt = 0;
        mA2dpWithOutCallCnt = 0;
        mConOtherDevWithScoCnt = 0;
        mSwitchCallWayCnt = 0;
        mHfpCall = null;
        mScoConnFail = 0;
        mScoDisFail = 0;
        mMultiConnTime = null;
        mBleOnHiShareActiveCnt = 0;
        mIcarryActive = 0;
        mGattRobustCachingCnt = 0;
        mOffloadInfo = null;
        mBluebirdAll = 0;
        mBluebirdSuccess = 0;
        mBluebirdConnTotalTime = 0;
        mBluebirdLossPacketCnt = 0;
        mBluebirdReceivedPacketCnt = 0;
    }

    /**
     * A success raises both counters and a failure only the total, so the success count never
     * exceeds the total through this path.
     */
    public void increTotalConnect(boolean success) {
        if (success) {
            mTotalSuccConnectionCount++;
            mTotalConnectionCount++;
        } else {
            mTotalConnectionCount++;
        }
    }

    /**
     * A success raises only mBleSuccConnCnt and a failure only mBleConnCnt, so neither counter
     * includes the other.
     */
    public void increBleConn(boolean success) {
        if (success) {
            mBleSuccConnCnt++;
        } else {
            mBleConnCnt++;
        }
    }

    /**
     * Three-way input: null raises both counters, true only the success count, and false only the
     * total.
     */
    public void increBtConn(Boolean isSuc) {
        if (isSuc == null) {
            mBtConnSuccCnt ++;
            mBtConnTotalCnt ++;
        } else if(isSuc) {
            mBtConnSuccCnt ++;
        } else {
            mBtConnTotalCnt ++;
        }
    }
    /**
     * Counts on and off attempts separately, and counts every attempt in the shared switch totals
     * as well. Example: a failed turn-on raises mBtOpenTotalCnt and mBtSwitchTotalCount; a
     * successful turn-off raises mBtCloseSuccCnt, mBtSuccSwitchCount, mBtCloseTotalCnt and
     * mBtSwitchTotalCount.
     */
    public void increBtOnOffSucc(boolean isOnServcie, boolean success) {
        if (isOnServcie){
            if(success){
                mBtOpenSuccCnt++;
                mBtSuccSwitchCount++;
            }
            mBtOpenTotalCnt++;
        }else {
            if(success){
                mBtCloseSuccCnt++;
                mBtSuccSwitchCount++;
            }
            mBtCloseTotalCnt++;
        }
        mBtSwitchTotalCount++;
        NcLog.I(TAG, "increBtOnOffSuccmBtOpenSuccCnt:" + mBtOpenSuccCnt
                + " mBtOpenTotalCnt:" + mBtOpenTotalCnt + "mBtCloseSuccCnt:"+ mBtCloseSuccCnt
                + "mBtCloseTotalCnt:" + mBtCloseTotalCnt);
    }


    /**
     * Adds the given count and duration to the A2DP or HFP pair unchanged; negative inputs would
     * lower the totals.
     */
    public void updateA2dpHfpHighPower(boolean isA2dp, int count, int dura) {
        if (isA2dp) {
            mA2dpHighPowerCnt += count;
            mA2dpHighPowerDura += dura;
        } else {
            mHfpHighPowerCnt += count;
            mHfpHighPowerDura += dura;
        }
    }

    /**
     * The helper receives the slot index and a bound of 10 and may return a new array, so its
     * result replaces the field.
     */
    public void updateBondScanCnt(int index) {
        mBondScanCnt = BtChrUtils.saveIntArrayData(mBondScanCnt, index, 10);
    }

    /**
     * isSwitch chooses between switching the call path and connecting another device while SCO is
     * active; each call adds one.
     */
    public void increHfpConnOther(boolean isSwitch) {
        if (isSwitch) {
            mSwitchCallWayCnt++;
        } else {
            mConOtherDevWithScoCnt++;
        }
    }

    /**
     * Maps mLastCodecType with the same numbering used in onCodecConfigChanged.
     */
    public String getLastCodecTypeName() {
        switch (mLastCodecType) {
            case 0:
                return CODEC_NAME_SBC;

            case 1:
                return CODEC_NAME_AAC;

            case 2:
                return CODEC_NAME_APTX;

            case 3:
                return CODEC_NAME_APTX_HD;

            case 4:
                return CODEC_NAME_LDAC;

            case 5:
                return CODEC_NAME_LHDC;

            case 6:
                return CODEC_NAME_LHDC_LL;

            case 7:
                return CODEC_NAME_LC3;

            case 8:
                return CODEC_NAME_L2HC_V1;

            case 9:
                return CODEC_NAME_LC3_LL;

            case 10:
                return CODEC_NAME_L2HC_V2;

            default:
                return DEFAULT_CODEC_NAME;
        }
    }

    /**
     * Type 6 is the same number that getLastCodecTypeName maps to CODEC_NAME_LHDC_LL.
     */
    public boolean isLhdcLl(int codecType) {
        return codecType == 6;
    }

    public int getLastBtConnectState() {
        return mLastBtConnectState;
    }

    public void setLastBtConnectState(int state) {
        mLastBtConnectState = state;
    }

    public void setLastBtConnectStateTime(long time) {
        mLastBtConnectStateTime = time;
    }

    public long getLastUploadTime() {
        return mLastUploadTime;
    }

    public int getLastAudioState() {
        return mLastAudioState;
    }

    /**
     * Together with resetState, this is the only writer of mLastAudioState; it decides whether
     * onAudioStateChanged closes an SCO interval and whether endStatAudio flushes one.
     */
    public void setLastAudioState(int state) {
        mLastAudioState = state;
    }

    public int getLastA2dpPlayState() {
        return mLastA2dpPlayState;
    }

    /**
     * Setting STATE_PLAYING makes onCodecConfigChanged and endStatA2dpPlay count play time; the
     * start time is set separately through setLastA2dpPlayStateTime.
     */
    public void setLastA2dpPlayState(int state) {
        mLastA2dpPlayState = state;
    }

    public long getLastA2dpPlayStateTime() {
        return mLastA2dpPlayStateTime;
    }

    public void setLastA2dpPlayStateTime(long time) {
        mLastA2dpPlayStateTime = time;
    }

    public int getLastCodecType() {
        return mLastCodecType;
    }

    /**
     * Starts the codec interval that updateCodecDura measures from.
     */
    public void setLastCodecPlayTime(long time) {
        mLastCodecPlayTime = time;
    }

    public boolean getLastMutiConn() {
        return mIsLastMutiConn;
    }

    /**
     * True opens the interval that endStatMultiConn counts; set the start with setLastMutiConnTime
     * as well.
     */
    public void setLastMutiConn(boolean isMutiConn) {
        mIsLastMutiConn = isMutiConn;
    }

    public long getLastMutiConnTime() {
        return mLastMutiConnTime;
    }

    public void setLastMutiConnTime(long time) {
        mLastMutiConnTime = time;
    }

    public int getLastAclState() {
        return mLastAclState;
    }

    /**
     * A value of 1 marks an open ACL interval for endStatAcl, measured from the time set through
     * setLastAclStateTime.
     */
    public void setLastAclState(int state) {
        mLastAclState = state;
    }

    public long getLastAclStateTime() {
        return mLastAclStateTime;
    }

    public void setLastAclStateTime(long time) {
        mLastAclStateTime = time;
    }

    public int getLastScanState() {
        return mLastScanState;
    }

    public void setLastScanState(int state) {
        mLastScanState = state;
    }

    public short getA2dpSuccess() {
        return mA2dpSuccess;
    }

    /**
     * Overwrites the counter; together with the other short setters, this allows counters to be
     * restored or adjusted from outside.
     */
    public void setA2dpSuccess(short count) {
        this.mA2dpSuccess = count;
    }

    public short getA2dpAll() {
        return mA2dpAll;
    }

    public void setA2dpAll(short count) {
        this.mA2dpAll = count;
    }

    public short getHfpSuccess() {
        return mHfpSuccess;
    }

    public void setHfpSuccess(short count) {
        this.mHfpSuccess = count;
    }

    public short getHfpAll() {
        return mHfpAll;
    }

    public void setHfpAll(short count) {
        this.mHfpAll = count;
    }

    public short getBtServiceSuccess() {
        return mBtServiceSuccess;
    }

    public void setBtServiceSuccess(short count) {
        this.mBtServiceSuccess = count;
    }

    public short getBtServiceAll() {
        return mBtServiceAll;
    }

    public void setBtServiceAll(short count) {
        this.mBtServiceAll = count;
    }

    public int getStatIntervalTime() {
        return mLastStatDuration;
    }

    public void setStatisticIntervalTime(int mLastStatDuration) {
        this.mLastStatDuration = mLastStatDuration;
    }

    public int getBtOpenTotalTime() {
        return mBtOpenTotalTime;
    }

    public void setBtOpenTotalTime(int mBtOpenTotalTime) {
        this.mBtOpenTotalTime = mBtOpenTotalTime;
    }

    public short getTotalSuccConnCount() {
        return mTotalSuccConnectionCount;
    }

    public void setTotalSuccConnectionCount(short mTotalSuccConnectionCount) {
        this.mTotalSuccConnectionCount = mTotalSuccConnectionCount;
    }

    public short getTotalConnCount() {
        return mTotalConnectionCount;
    }

    public void setTotalConnectionCount(short mTotalConnectionCount) {
        this.mTotalConnectionCount = mTotalConnectionCount;
    }

    public short getA2dpExcpCount() {
        return mA2dpExcpCount;
    }

    public void setA2dpExcpCount(short mA2dpExcpCount) {
        this.mA2dpExcpCount = mA2dpExcpCount;
    }

    public short getHfpExcpCount() {
        return mHfpExcpCount;
    }

    public void setHfpExcpCount(short mHfpExcpCount) {
        this.mHfpExcpCount = mHfpExcpCount;
    }

    public short getBtServiceExcpCount() {
        return mBtServiceExcpCount;
    }

    public void setBtServiceExcpCount(short count) {
        this.mBtServiceExcpCount = count;
    }

    public int getScoConnectTotalTime() {
        return mScoConnectTotalTime;
    }

    public void setScoConnectTotalTime(int mScoConnectTotalTime) {
        this.mScoConnectTotalTime = mScoConnectTotalTime;
    }

    public int getA2dpPlayTotalTime() {
        return mA2dpPlayTotalTime;
    }

    public void setA2dpPlayTotalTime(int mA2dpPlayTotalTime) {
        this.mA2dpPlayTotalTime = mA2dpPlayTotalTime;
    }

    public int getA2dpIntermitCount() {
        return mA2dpIntermitCount;
    }

    public void setA2dpIntermitCount(int mA2dpIntermitCount) {
        this.mA2dpIntermitCount = mA2dpIntermitCount;
    }

    public int getBtSuccSwitchCount() {
        return mBtSuccSwitchCount;
    }

    public void setBtSuccSwitchCount(int mBtSuccSwitchCount) {
        this.mBtSuccSwitchCount = mBtSuccSwitchCount;
    }

    public int getBtSwitchTotalCount() {
        return mBtSwitchTotalCount;
    }

    public void setBtSwitchTotalCount(int mBtSwitchTotalCount) {
        this.mBtSwitchTotalCount = mBtSwitchTotalCount;
    }

    public int getScoIntermitCount() {
        return mScoIntermitCount;
    }

    public void setScoIntermitCount(int mScoIntermitCount) {
        this.mScoIntermitCount = mScoIntermitCount;
    }

    /**
     * Created on first use so that onA2dpStateChanged and onHfpStateChanged can count after
     * finishUpload has cleared the field.
     */
    public BtChrStatDualConnInfo getDualConn() {
        if (mDualConn == null) {
            mDualConn = new BtChrStatDualConnInfo();
        }
        return mDualConn;
    }

    public void setDualConn(BtChrStatDualConnInfo connInfo) {
        this.mDualConn = connInfo;
    }

    public int getBleSuccConnCnt() {
        return mBleSuccConnCnt;
    }

    public void setBleSuccConnCnt(int mBleSuccConnCnt) {
        this.mBleSuccConnCnt = mBleSuccConnCnt;
    }

    public int getBleConnCnt() {
        return mBleConnCnt;
    }

    public void setBleConnCnt(int mBleConnCnt) {
        this.mBleConnCnt = mBleConnCnt;
    }

    /**
     * Lazily created codec counters; onCodecConfigChanged relies on this after each upload reset.
     */
    public BtChrStatCodecInfo getCodecCnt() {
        if (mCodecCnt == null) {
            mCodecCnt = new BtChrStatCodecInfo();
        }
        return mCodecCnt;
    }

    public void setCodecCnt(BtChrStatCodecInfo codecInfo) {
        this.mCodecCnt = codecInfo;
    }

    public short getDualA2dpSuc() {
        return mDualA2dpSuc;
    }

    public void setDualA2dpSuc(short count) {
        this.mDualA2dpSuc = count;
    }

    public short getDualA2dpAll() {
        return mDualA2dpAll;
    }

    public void setDualA2dpAll(short count) {
        this.mDualA2dpAll = count;
    }

    public short getDualHfpSuc() {
        return mDualHfpSuc;
    }

    public void setDualHfpSuc(short count) {
        this.mDualHfpSuc = count;
    }

    public short getDualHfpAll() {
        return mDualHfpAll;
    }

    public void setDualHfpAll(short count) {
        this.mDualHfpAll = count;
    }

    public int getBtDiscCnt() {
        return mBtDiscCnt;
    }

    public int getMutiConnDura() {
        return mMutiConnDura;
    }

    public void setMutiConnDura(int time) {
        mMutiConnDura = time;
    }

    public int getConnDura() {
        return mConnDura;
    }

    public void setConnDura(int time) {
        mConnDura = time;
    }

    /**
     * Lazily created; updateCodecDura passes it to the three-argument overload.
     */
    public BtChrStatA2dpHqInfo getA2dpPlayHqTime() {
        if (mA2dpPlayHqTime == null) {
            mA2dpPlayHqTime = new BtChrStatA2dpHqInfo();
        }
        return mA2dpPlayHqTime;
    }

    /**
     * Lazily created SCO and VoIP counters used by onAudioStateChanged and updateScoDura.
     */
    public BtChrStatScoCallInfo getScoCall() {
        if (mScoCall == null) {
            mScoCall = new BtChrStatScoCallInfo();
        }
        return mScoCall;
    }

    public int getBtAclConnFailCnt() {
        return mBtAclConnFailCnt;
    }

    public short getMutiWaySuccConnCnt() {
        return mMutiWaySuccConnCnt;
    }

    public short getMutiWayTotalConnCnt() {
        return mMutiWayTotalConnCnt;
    }

    public int getLhdcLlCnt() {
        return mLhdcLlCnt;
    }

    public void setLhdcLlCnt(int count) {
        mLhdcLlCnt = count;
    }

    public int getA2dpReConnSuccCnt() {
        return mA2dpReConnSuccCnt;
    }

    public int getA2dpReConnTotalCnt() {
        return mA2dpReConnTotalCnt;
    }

    public int getHfpReConnSuccCnt() {
        return mHfpReConnSuccCnt;
    }

    public int getHfpReConnTotalCnt() {
        return mHfpReConnTotalCnt;
    }

    public int getAclDisConnCnt() {
        return mAclDisConnCnt;
    }

    public int getAclConnSuccCnt() {
        return mAclConnSuccCnt;
    }

    public void setAclConnSuccCnt(int mAclConnSuccCnt) {
        this.mAclConnSuccCnt = mAclConnSuccCnt;
    }

    public int getBtConnSuccCnt() {
        return mBtConnSuccCnt;
    }

    public int getBtConnTotalCnt() {
        return mBtConnTotalCnt;
    }

    public int getBtOpenSuccCnt() {
        return mBtOpenSuccCnt;
    }

    public void setBtOpenSuccCnt(int success) {
        this.mBtOpenSuccCnt = success;
    }

    public int getBtOpenTotalCnt() {
        return mBtOpenTotalCnt;
    }

    public int getBtCloseSuccCnt() {
        return mBtCloseSuccCnt;
    }

    public int getBtCloseTotalCnt() {
        return mBtCloseTotalCnt;
    }

    public int getAclConnTotalCnt() {
        return mAclConnTotalCnt;
    }

    public void setAclConnTotalCnt(int mAclConnTotalCnt) {
        this.mAclConnTotalCnt = mAclConnTotalCnt;
    }

    public int getA2dpHighPowerCnt() {
        return mA2dpHighPowerCnt;
    }

    public int getA2dpHighPowerDura() {
        return mA2dpHighPowerDura;
    }

    public int getHfpHighPowerCnt() {
        return mHfpHighPowerCnt;
    }

    public int getHfpHighPowerDura() {
        return mHfpHighPowerDura;
    }

    public int getA2dpIntermitHpCount() {
        return mA2dpIntermitHpCount;
    }

    public void setA2dpIntermitHpCount(int count) {
        this.mA2dpIntermitHpCount = count;
    }

    /**
     * Lazily created; nothing in this class updates it directly, so updates come through the
     * returned object.
     */
    public BtChrStatSwitchDuraInfo getOpenCloseDuraCnt() {
        if (mOpenCloseDuraCnt == null) {
            mOpenCloseDuraCnt = new BtChrStatSwitchDuraInfo();
        }

        return mOpenCloseDuraCnt;
    }

    public int getBrMutiConnCnt() {
        return mBrMutiConnCnt;
    }

    public void setBrMutiConnCnt(int count) {
        mBrMutiConnCnt = count;
    }

    public int getBleMutiConnCnt() {
        return mBleMutiConnCnt;
    }

    public int[] getBondScanCnt() {
        return BtChrUtils.copyIntArray(mBondScanCnt);
    }

    public int getStartCnt() {
        return mStartCnt;
    }

    public int getMutiStartCnt() {
        return mMutiStartCnt;
    }

    public int getPlayingSwitchCnt() {
        return mPlayingSwitchCnt;
    }

    public void setPlayingSwitchCnt(int mPlayingSwitchCnt) {
        this.mPlayingSwitchCnt = mPlayingSwitchCnt;
    }

    public int getHfpSwitchCnt() {
        return mHfpSwitchCnt;
    }

    public void setHfpSwitchCnt(int count) {
        this.mHfpSwitchCnt = count;
    }

    public int getSigCallingScoCnt() {
        return mSigCallingScoCnt;
    }

    public int getSigCalledScoCnt() {
        return mSigCalledScoCnt;
    }

    public int getA2dpWithInCallCnt() {
        return mA2dpWithInCallCnt;
    }

    public int getA2dpWithOutCallCnt() {
        return mA2dpWithOutCallCnt;
    }

    public int getConOtherDevScoCnt() {
        return mConOtherDevWithScoCnt;
    }

    public int getSwitchCallWayCnt() {
        return mSwitchCallWayCnt;
    }

    /**
     * Lazily created; holds the HFP codec counts and durations updated by onAudioStateChanged and
     * updateHfpCodecDura.
     */
    public BtChrStatHfpCallInfo getHfpCall() {
        if (mHfpCall == null) {
            mHfpCall = new BtChrStatHfpCallInfo();
        }
        return mHfpCall;
    }

    public void setLastVolumeTime(long mLastVolumeTime) {
        this.mLastVolumeTime = mLastVolumeTime;
    }

    public long getLastVolumeTime() {
        return mLastVolumeTime;
    }

    public void setLastVolume(int mLastVolume) {
        this.mLastVolume = mLastVolume;
    }

    public int getLastVolume() {
        return mLastVolume;
    }

    /**
     * Sets the start that endStatMultiConn uses for the per-count duration slots.
     */
    public void setLastMulLevelConnTime(long mLastMulLevelConnTime) {
        this.mLastMulLevelConnTime = mLastMulLevelConnTime;
    }

    public long getLastMulLevelConnTime() {
        return mLastMulLevelConnTime;
    }

    /**
     * Device stored at the last SCO connect; endStatAudio flushes against it.
     */
    public String getCurHfpCallyDev() {
        return mCurHfpCallyDev;
    }

    public int getScoConnFail() {
        return mScoConnFail;
    }

    public void setScoConnFail(int mScoConnFail) {
        this.mScoConnFail = mScoConnFail;
    }

    public void setScoDisFail(int mScoDisFail) {
        this.mScoDisFail = mScoDisFail;
    }

    public int getScoDisFail() {
        return mScoDisFail;
    }

    /**
     * Returns the result of BtChrUtils.copyIntArray on the per-count durations, ten slots for
     * counts 2 to 11.
     */
    public int[] getMultiConnTime() {
        return BtChrUtils.copyIntArray(mMultiConnTime);
    }

    public String getCurA2dpPlayDev() {
        return mCurA2dpPlayDev;
    }

    public int getBleOnHiShareActiveCount() {
        return mBleOnHiShareActiveCnt;
    }

    /**
     * Sets the flag to 1 only when the reported value is 0; other values leave it unchanged.
     */
    private void setIcarryActive(int active) {
        if (active == 0) {
            mIcarryActive = 1;
        }
    }

    public int getIcarryActive() {
        return mIcarryActive;
    }

    public int getGattRobustCachingCount() {
        return mGattRobustCachingCnt;
    }

    /**
     * Created on demand so offload start, stop and codec events can be recorded after the field
     * was cleared by resetOne.
     */
    public BtChrStatA2dpOffloadInfo getOffloadInfo() {
        if (mOffloadInfo == null) {
            mOffloadInfo = new BtChrStatA2dpOffloadInfo();
        }
        return mOffloadInfo;
    }

    /**
     * Returns mBluebirdConnTotalTime, the accumulated connected time, not a count of connections.
     */
    public int getBluebirdConnTotalCnt() {
        return mBluebirdConnTotalTime;
    }

    /**
     * A connect stamps the start time, and a later connect restarts it. A disconnect adds the
     * elapsed time through millsToSec only if a start is open, then clears it. Example: connect at
     * 5,000 ms and disconnect at 65,000 ms gives 60,000 ms to convert; a second disconnect finds 0
     * and adds nothing.
     */
    private void processBluebirdConnectionStateChange(int newState) {
        NcLog.I(TAG, "processBluebirdConnectionStateChange state: " + newState);
        mLastBluebirdConnectionState = newState;
        if(newState == BluetoothProfile.STATE_CONNECTED) {
            mLastBluebirdConnectedTime = System.currentTimeMillis();
        }

        if(newState == BluetoothProfile.STATE_DISCONNECTED) {
            if(mLastBluebirdConnectedTime != 0) {
                int connTime = BtChrUtils.millsToSec(System.currentTimeMillis() - mLastBluebirdConnectedTime);
                mBluebirdConnTotalTime += connTime;
                mLastBluebirdConnectedTime = 0;
            }
        }
    }

    public int getBluebirdSuccConnCnt() {
        return mBluebirdSuccess;
    }

    public int getBluebirdAll() {
        return mBluebirdAll;
    }

    /**
     * Incremented once per loss event, while the received count grows by the number each event
     * carries.
     */
    public int getBluebirdLossPacketCnt() {
        return mBluebirdLossPacketCnt;
    }

    public int getBluebirdReceivedPktCnt() {
        return mBluebirdReceivedPacketCnt;
    }
}
