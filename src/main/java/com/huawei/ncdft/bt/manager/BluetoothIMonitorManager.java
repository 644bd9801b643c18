/*
 * Collects Bluetooth state, per-profile snapshots and usage statistics into IMonitorEx event
 * streams and sends them, with nested parameter groups attached to a top-level event. Each public
 * upload method opens its child streams, attaches them to one parent event, sends it through
 * uploadBtChr (which packs, sends and closes the parent) and then closes the children. Exception
 * uploads take a longer path: uploadBtExceptionEventParam first rate-limits stack exceptions per
 * device and reason in mOccurStackExps, then posts a cloned state manager to IMonitorHandle.
 * IMonitorHandle runs on the looper of BtDftHandler, so the final build and send happens on that
 * thread.
 */
package com.huawei.ncdft.bt.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.huawei.android.util.IMonitorEx;
import com.huawei.android.util.IMonitorEx.EventStreamEx;
import com.huawei.ncdft.NcDftChrLogPackingManager;
import com.huawei.ncdft.bt.BtDftHandler;
import com.huawei.ncdft.bt.NcBtDftManager;
import com.huawei.ncdft.bt.record.BtChrBLEConnStatisticsRecord;
import com.huawei.ncdft.bt.record.BtChrBLEStatisticsRecord;
import com.huawei.ncdft.bt.record.BtChrBleDefrostRecord;
import com.huawei.ncdft.bt.record.BtChrKeylessPairRecord;
import com.huawei.ncdft.bt.state.BtCHRStateManager;
import com.huawei.ncdft.bt.state.HIDExcepManager;
import com.huawei.ncdft.bt.utils.BtChrUtils;

import java.util.Map;

public class BluetoothIMonitorManager {
    private static final String TAG = "BtDft_" + BluetoothIMonitorManager.class.getSimpleName();

    /**
     * Created lazily by getInstance under the class lock, so every caller shares one handler and
     * one rate-limit map.
     */
    private static BluetoothIMonitorManager sInstance = null;

    /**
     * Size of the two-slot arrays that hold the common group at PARAM_COMMON_INDEX and the event's
     * own group at PARAM_OWN_INDEX.
     */
    private static final int UPLOAD_PARAM_SIZE = 2;
    private static final int PARAM_COMMON_INDEX = 0;
    private static final int PARAM_OWN_INDEX = 1;

    /**
     * Delay in ms both for posting a first-time exception upload and for one branch of the Wi-Fi
     * read request; at 0 the message is queued for immediate handling.
     */
    private static final int TIME_BETA_UPLOAD_DELAY = 0;
    /**
     * 180 * 1000 = 180 000 ms, the 3-minute window that a repeated stack exception keeps pushing
     * back before its merged report is sent.
     */
    private static final int TIME_STACK_EXP_OCCUR_INTERVAL = 180 * 1000;
    /**
     * Error code that marks a stack exception; only exceptions with this code go through the
     * per-device rate limit.
     */
    private static final short EXCEPTION_STACK = 5;
    /**
     * Sub error codes that pick which extra reason field is appended to the rate-limit key in
     * getStackExpLimitKey.
     */
    private static final short STACK_ERROR_TYPE_A2DP_DISCONTINUOUS = 1;
    private static final short STACK_ERROR_TYPE_ACL_HCI_ERROR = 3;
    private static final short STACK_ERROR_TYPE_ACL_CONN_FAIL_ERROR = 5;

    /**
     * Event and parameter-group IDs passed to IMonitorEx.openEventStream; BT_EXCEPTION_EVENT also
     * serves as the Message.what code for deferred exception uploads.
     */
    private static final int BT_BLE_INFO_EVENT = 913001004;
    private static final int BT_EXCEPTION_EVENT = 913000004;
    private static final int BT_SERVICE_PARAM = 913009002;
    private static final int BT_A2DP_PROFILE_PARAM = 913009003;
    private static final int BT_HFP_PROFILE_PARAM = 913009004;
    private static final int BT_OPP_PROFILE_PARAM = 913009005;
    private static final int BT_STACK_EXCEPTION_PARAM = 913009006;
    private static final int BT_INTERCEPT_BLE_DEVICE_EVENT = 913001007;
    private static final int BT_BLE_APP_CONN_EVENT = 913001005;
    private static final int BT_BLE_APK_PARAM = 913009012;
    private static final int BT_CHIP_STATE_PARAM = 913009020;
    private static final int BT_CONN_COMMON_PARAM = 913009021;
    private static final int EVENT_BLE_DEFROSTING_INFO = 913001016;
    private static final int BT_HIDCONNEXCEPTON_EXCEPTION_PARAM = 913009016;
    private static final int EVENT_KEYLESS_PAIR_INFO = 913001017;

    /**
     * Outer key is the manager's getBtVendorID, inner key is the string from getStackExpLimitKey,
     * and the value is a clone whose track number counts repeats. It is read and written under its
     * own monitor, both from callers of uploadBtExceptionEventParam and from the handler thread in
     * removeOccurStackExp.
     */
    private final Map<String, Map<String, BtCHRStateManager>> mOccurStackExps =
            new ArrayMap<String, Map<String, BtCHRStateManager>>();
    /**
     * Handler that performs the deferred exception uploads; its Message objects carry the
     * BtCHRStateManager to upload.
     */
    private IMonitorHandle mIMonitorHandle = null;

    /**
     * @return instance
     */
    public static synchronized BluetoothIMonitorManager getInstance() {
        if (sInstance == null) {
            sInstance = new BluetoothIMonitorManager();
        }
        return sInstance;
    }

    private BluetoothIMonitorManager() {
        // Binding to BtDftHandler's looper means handleMessage, and so handleUploadBtExp, runs on
        // that handler's thread, not the caller's.
        mIMonitorHandle = new IMonitorHandle(BtDftHandler.getInstance().getLooper());
    }

    /**
     * Sends one parent stream and always closes it afterwards; nested child streams stay open and
     * must be closed by the caller after this returns. A null stream, as when openEventStream
     * fails upstream, yields false without sending.
     */
    private boolean uploadBtChr(EventStreamEx eStream) {
        if (eStream == null) {
            Log.d(TAG, "eStream is null!");
            return false;
        }

        // Holding the instance lock serializes pack, send and close, so uploads from the handler
        // thread and direct callers never interleave on the packing step.
        synchronized (this) {
            NcDftChrLogPackingManager.dynamicPackingForNcDft(eStream);
            boolean isSendSucc = IMonitorEx.sendEvent(eStream);

            // need to close the EventStreamEx here, otherwise memory leak
            IMonitorEx.closeEventStream(eStream);

            return isSendSucc;
        }
    }

    /**
     * Common group keyed by the original vendor ID, while the rate limiter keys devices by
     * getBtVendorID.
     */
    private EventStreamEx uploadCommonParam(BtCHRStateManager manager) {
        BtChrIMonitorManager imanager = BtChrIMonitorManager.getInstance();
        return imanager.getBtCommonStream(manager.getBtOriginalVendorID());
    }

    /**
     * Each builder below opens its own group stream and fills it only if the open succeeded, so it
     * may return null; a null group is then passed on to setParam on the parent as is.
     */
    private EventStreamEx uploadBtServiceParam(BtCHRStateManager manager) {
        EventStreamEx eStream = IMonitorEx.openEventStream(BT_SERVICE_PARAM);
        if (eStream != null) {
            eStream.setParam(eStream, "FLIGHTMODE", manager.getFlightMode())
                    .setParam(eStream, "NATIVEISAVAILABLE", manager.getNativeIsAvailable())
                    .setParam(eStream, "PROFILESSTARTED", manager.getProfilesStarted())
                    .setParam(eStream, "ISCLEANINGUP", manager.getIsCleaningUp())
                    .setParam(eStream, "CURRENTPROFILESTATE", manager.getCurrentProfileState())
                    .setParam(eStream, "AUTHFAILREASON", manager.getAuthFailReason())
                    .setParam(eStream, "ISCLICKBONDBOX", manager.getIsClickBondBox());
        }
        return eStream;
    }

    private EventStreamEx uploadA2dpProfileParam(BtCHRStateManager manager) {
        EventStreamEx eStream = IMonitorEx.openEventStream(BT_A2DP_PROFILE_PARAM);
        if (eStream != null) {
            // TRACKNUMBER carries the manager's track number, which checkStackReportInterval also
            // uses as the repeat counter for a stored stack exception.
            eStream.setParam(eStream, "TRANSPORTCONTROLFLAGS", manager.getTransportControlFlags())
                    .setParam(eStream, "CURRENTPLAYSTATE", manager.getCurrentPlayState())
                    .setParam(eStream, "PLAYSTATUSCHANGEDNT", manager.getPlayStatusChangedNT())
                    .setParam(eStream, "TRACKCHANGEDNT", manager.getTrackChangedNT())
                    .setParam(eStream, "TRACKNUMBER", manager.getTrackNumber())
                    .setParam(eStream, "CURRENTPOSMS", manager.getCurrentPosMs())
                    .setParam(eStream, "PLAYSTARTTIMEMS", manager.getPlayStartTimeMs())
                    .setParam(eStream, "SONGLENGTHMS", manager.getSongLengthMs())
                    .setParam(eStream, "PLAYBACKINTERVALMS", manager.getPlaybackIntervalMs())
                    .setParam(eStream, "PLAYPOSCHANGEDNT", manager.getPlayPosChangedNT())
                    .setParam(eStream, "NEXTPOSMS", manager.getNextPosMs())
                    .setParam(eStream, "PREVPOSMS", manager.getPrevPosMs())
                    .setParam(eStream, "SKIPSTARTTIME", manager.getSkipStartTime())
                    .setParam(eStream, "BTRCFEATURES", manager.getBtrcFeatures())
                    .setParam(eStream, "ABSOLUTEVOLUME", manager.getAbsoluteVolume())
                    .setParam(eStream, "LASTSETVOLUME", manager.getLastSetVolume())
                    .setParam(eStream, "LASTDIRECTION", manager.getLastDirection())
                    .setParam(eStream, "VOLUMESTEP", manager.getVolumeStep())
                    .setParam(eStream, "AUDIOSTREAMMAX", manager.getAudioStreamMax())
                    .setParam(eStream, "VOLCMDINPROGRESS", manager.getVolCmdInProgress())
                    .setParam(eStream, "ABSVOLRETRYTIMES", manager.getAbsVolRetryTimes())
                    .setParam(eStream, "SKIPAMOUNT", manager.getSkipAmount())
                    .setParam(eStream, "SONGSTATE", manager.getSongState())
                    .setParam(eStream, "A2DPSTATE", manager.getA2dpState())
                    .setParam(eStream, "FFRWSTATE", manager.getFFRWState())
                    .setParam(eStream, "FFRWCNT", manager.getFFRWCnt())
                    .setParam(eStream, "BTPRIORITY", manager.getBtPriority())
                    .setParam(eStream, "CURCODEC", manager.getBtCodecType());
        }
        return eStream;
    }

    private EventStreamEx uploadHfpProfileParam(BtCHRStateManager manager) {
        EventStreamEx eStream = IMonitorEx.openEventStream(BT_HFP_PROFILE_PARAM);
        if (eStream != null) {
            eStream.setParam(eStream, "BTWBSINFO", manager.getBtWBSInfo())
                    .setParam(eStream, "ISHWCAMERAOPEN", manager.getIsHwCameraOpen())
                    .setParam(eStream, "MAXHFCONNECTIONS", manager.getMaxHFConnections())
                    .setParam(eStream, "VIRTUALCALLSTARTED", manager.getVirtualCallStarted())
                    .setParam(eStream, "DIALINGOUT", manager.getDialingOut())
                    .setParam(eStream, "NATIVEAVAILABLE", manager.getNativeAvailable())
                    .setParam(eStream, "SCOVIRTUALCALLBEGIN", manager.getScoVirtualCallBegin())
                    .setParam(eStream, "ISAUDIOONPENDING", manager.getIsAudioOnPending())
                    .setParam(eStream, "AUDIOSTATE", manager.getAudioState())
                    .setParam(eStream, "ISSCOSTATEON", manager.getIsSCOStateOn())
                    .setParam(eStream, "WAITINGFORVOICERECOGNITION",
                            manager.getWaitingForVoiceRecognition())
                    .setParam(eStream, "VOICERECOGNITIONSTARTED",
                            manager.getVoiceRecognitionStarted())
                    .setParam(eStream, "NUMACTIVE", manager.getNumActive())
                    .setParam(eStream, "BTPHONECALLSTATE", manager.getBtPhoneCallState())
                    .setParam(eStream, "BTSIGNAL", manager.getBtSignal())
                    .setParam(eStream, "BTPHONEROAM", manager.getBtPhoneRoam())
                    .setParam(eStream, "BATTERYCHARGE", manager.getBatteryCharge())
                    .setParam(eStream, "SPEAKERVOLUME", manager.getSpeakerVolume())
                    .setParam(eStream, "MICVOLUME", manager.getMicVolume())
                    .setParam(eStream, "ISLISTENING", manager.getIsListening())
                    .setParam(eStream, "SLCREADY", manager.getSlcReady())
                    .setParam(eStream, "VALIDSUBSCRIPTION", manager.getValidSubscription());
        }
        return eStream;
    }

    private EventStreamEx uploadOppProfileParam(BtCHRStateManager manager) {
        EventStreamEx eStream = IMonitorEx.openEventStream(BT_OPP_PROFILE_PARAM);
        if (eStream != null) {
            eStream.setParam(eStream, "BTOPPTRANSDIRECTION", manager.getBtOppTransDirection())
                    .setParam(eStream, "BTOPPTRANSTOTALBYTES", manager.getBtOppTransTotalBytes())
                    .setParam(eStream, "BTOPPTRANSCURBYTES", manager.getBtOppTransCurBytes());
        }
        return eStream;
    }

    private EventStreamEx uploadStackExceptionParam(BtCHRStateManager manager) {
        EventStreamEx eStream = IMonitorEx.openEventStream(BT_STACK_EXCEPTION_PARAM);
        if (eStream != null) {
            eStream.setParam(eStream, "BTA2DPINTERMITREASON", manager.getBtStackA2dpIntermitType())
                    .setParam(eStream, "BTDEVICEDISCREASON", manager.getBtStackDevDiscType())
                    .setParam(eStream, "BTHCIOPCODE", manager.getBtStackHCIOpCode())
                    .setParam(eStream, "BTASSERTERROR", manager.getBtStackAssertError())
                    .setParam(eStream, "FAILREASON", manager.getBtStackFailReason())
                    .setParam(eStream, "RECONFAILREASON", manager.getBtStackReConFailReason())
                    .setParam(eStream, "HFPCONTIMEOUT", manager.getBtStackHfpConTimeout())
                    .setParam(eStream, "CHIPCMDTIMEOUT", manager.getBtStackChipCmdTimeout())
                    .setParam(eStream, "CHIPCMD", manager.getBtStackChipCmdName())
                    .setParam(eStream, "ISMUTICONN", manager.getBtStackIsMutiConn())
                    .setParam(eStream, "USEDCODEC", manager.getBtStackUsedCodec())
                    .setParam(eStream, "A2DPPLAYTIMES", manager.getA2dpPlayTimes())
                    .setParam(eStream, "MEDIAPLAYER", manager.getMediaPlayer())
                    .setParam(eStream, "A2DPINTERMITCNT", manager.getA2dpIntermitCnt())
                    .setParam(eStream, "CONNAPKNAME", manager.getmConnApkName());
        }
        return eStream;
    }

    private EventStreamEx uploadBtChipStateParam(BtCHRStateManager manager) {
        EventStreamEx eStream = IMonitorEx.openEventStream(BT_CHIP_STATE_PARAM);
        if (eStream != null) {
            // Chip power state is looked up by the original vendor ID in NcBtDftManager.
            Map<String, Integer> chipState = NcBtDftManager.getInstance()
                    .getHighPowerStateByMac(manager.getBtOriginalVendorID());
            // Keys absent from the returned map are sent as 0 through getOrDefault.
            eStream.setParam(eStream, "HIGHTPOWERSTATE", chipState.getOrDefault("HightPowerState", 0))
                    .setParam(eStream, "HIGHTPOWERDURA", chipState.getOrDefault("HightPowerDura", 0));
        }
        return eStream;
    }

    private EventStreamEx uploadBtConnCommonParam(BtCHRStateManager manager) {
        EventStreamEx eStream = IMonitorEx.openEventStream(BT_CONN_COMMON_PARAM);
        if (eStream != null) {
            Map<String, Short> chipState = NcBtDftManager.getInstance()
                    .getConnCommonParamByMac(manager.getBtOriginalVendorID());
            // All four values start at 0 and keep it when the map is null or lacks the key, so the
            // group always carries four fields.
            short conInitiator = 0;
            short rsInitiator = 0;
            short rsMaster = 0;
            short rsState = 0;

            if (chipState != null && chipState.get("ConInitiator") != null) {
                conInitiator = chipState.get("ConInitiator");
            }
            if (chipState != null && chipState.get("RSInitiator") != null) {
                rsInitiator = chipState.get("RSInitiator");
            }
            if (chipState != null && chipState.get("RSMaster") != null) {
                rsMaster = chipState.get("RSMaster");
            }
            if (chipState != null && chipState.get("RSState") != null) {
                rsState = chipState.get("RSState");
            }

            eStream.setParam(eStream, "CONINITIATOR", conInitiator)
                    .setParam(eStream, "RSINITIATOR", rsInitiator)
                    .setParam(eStream, "RSMASTER", rsMaster).setParam(eStream, "RSSTATE", rsState);
        }
        return eStream;
    }

    /**
     * upload all info of Bt.
     *
     * @param manager BtManager before uploading.
     */
    public boolean uploadBtExceptionEventParam(BtCHRStateManager manager) {
        // Rate-limited repeats return false here, but their count was already added to the stored
        // copy, which is re-posted for upload 180 000 ms later.
        if (!checkStackReportInterval(manager)) {
            Log.e(TAG, "uploadBtExceptionEventParam less than 3min, not upload");
            // Wi-Fi info is requested with the same 180 000 ms interval as the deferred merged
            // upload.
            BtChrWifiManager.getInstance().startReadWifiInfo(TIME_STACK_EXP_OCCUR_INTERVAL);
            return false;
        }
        // isBeta chooses between 0 and TIME_BETA_UPLOAD_DELAY; with that constant at 0 both
        // branches ask for an immediate read.
        if (BtChrUtils.isBeta()) {
            BtChrWifiManager.getInstance().startReadWifiInfo(0);
        } else {
            BtChrWifiManager.getInstance().startReadWifiInfo(TIME_BETA_UPLOAD_DELAY);
        }

        // The message carries the result of clone() rather than the caller's instance; if clone
        // fails it is null, and handleUploadBtExp then returns false without sending.
        manager = cloneStateManager(manager);
        // The return value only says whether the message was queued, not whether the later send
        // succeeded.
        return mIMonitorHandle.sendMessageDelayed(
                Message.obtain(mIMonitorHandle, BT_EXCEPTION_EVENT, manager),
                TIME_BETA_UPLOAD_DELAY);
    }

    /**
     * Called on the handler thread just before an exception is uploaded, so a later occurrence of
     * the same key opens a new window.
     */
    private void removeOccurStackExp(BtCHRStateManager manager) {
        if (manager == null) {
            return;
        }

        synchronized (mOccurStackExps) {
            Map<String, BtCHRStateManager> btExpLimit = mOccurStackExps.get(manager.getBtVendorID());
            // The entry goes only when a map exists for the device and the manager's track number
            // is positive; the repeat path increments that number before posting.
            if (btExpLimit != null && manager.getTrackNumber() > 0) {
                btExpLimit.remove(getStackExpLimitKey(manager));
            }
        }
    }

    /**
     * Returns true when the exception should go out now and false when it was merged into a stored
     * copy whose upload is deferred. A null manager counts as not reportable.
     */
    private boolean checkStackReportInterval(BtCHRStateManager manager) {
        if (manager == null) {
            return false;
        }
        if (manager.getBtErrorCode() != EXCEPTION_STACK
                || TextUtils.isEmpty(getStackExpLimitKey(manager))) {
            // only stack exceptions are rate-limited per device
            return true;
        }

        // Trace with key "512": the first call finds no device map, stores a clone and returns
        // true. A call 60 s later finds the key, raises the stored count, posts it for 240 s and
        // returns false; a third at 200 s removes that message and re-posts for 380 s.
        boolean firstReport = true;
        synchronized (mOccurStackExps) {
            String errReason = getStackExpLimitKey(manager);
            // Device seen before: decide between a repeat of a stored reason and a new reason for
            // the same device.
            if (mOccurStackExps.containsKey(manager.getBtVendorID())) {
                Map<String, BtCHRStateManager> btExpLimit = mOccurStackExps
                        .get(manager.getBtVendorID());
                if (btExpLimit.containsKey(errReason)) {
                    firstReport = false;
                    // repeated exception: count it and postpone the upload of the stored one
                    manager = btExpLimit.get(errReason);
                    long count = manager.getTrackNumber();
                    manager.setTrackNumber(++count);

                    // removeMessages matches msg.obj by identity, which works because every repeat
                    // posts the same stored object; this drops the pending upload so only the
                    // latest 180 000 ms delay is kept.
                    mIMonitorHandle.removeMessages(BT_EXCEPTION_EVENT, manager);
                    mIMonitorHandle.sendMessageDelayed(
                            Message.obtain(mIMonitorHandle, BT_EXCEPTION_EVENT, manager),
                            TIME_STACK_EXP_OCCUR_INTERVAL);
                    Log.d(TAG, "checkBtExp errReason=" + errReason + " count=" + count);
                } else {
                    // A new reason for a known device is stored but still reported at once, since
                    // firstReport stays true.
                    btExpLimit.put(errReason, cloneStateManager(manager));
                    Log.d(TAG, "uploadBtExp new reason errReason=" + errReason);
                }
            } else {
                // First exception for this device: create its reason map with the stored copy.
                Map<String, BtCHRStateManager> btExpLimit =
                        new ArrayMap<String, BtCHRStateManager>();
                btExpLimit.put(errReason, cloneStateManager(manager));
                mOccurStackExps.put(manager.getBtVendorID(), btExpLimit);
                Log.d(TAG, "uploadBtExp start errReason=" + errReason);
            }
        }
        return firstReport;
    }

    /**
     * Returns null instead of throwing when cloning is refused, so callers must handle a null
     * manager.
     */
    private BtCHRStateManager cloneStateManager(BtCHRStateManager manager) {
        try {
            return (BtCHRStateManager) manager.clone();
        } catch (CloneNotSupportedException e) {
            Log.e(TAG, "cloneStateManager exception");
            return null;
        }
    }

    /**
     * Keys are built by string concatenation, not arithmetic: error 5, sub error 1 and A2DP
     * intermit type 2 give "5" + "1" + "2" = "512". Sub error codes without a case add nothing.
     */
    private String getStackExpLimitKey(BtCHRStateManager manager) {
        // key: error code, sub error code and the reason field of the sub error type
        String errReason = "" + manager.getBtErrorCode() + manager.getBtSubErrorCode();
        short type = manager.getBtSubErrorCode();
        switch (type) {
            case STACK_ERROR_TYPE_A2DP_DISCONTINUOUS:
                errReason += manager.getBtStackA2dpIntermitType();
                break;
            case STACK_ERROR_TYPE_ACL_HCI_ERROR:
                errReason += manager.getBtStackHCIOpCode();
                break;
            case STACK_ERROR_TYPE_ACL_CONN_FAIL_ERROR:
                errReason += manager.getBtStackFailReason();
                break;
            default:
                break;
        }
        return errReason;
    }

    /**
     * Builds nine group streams and one parent event, then sends. A null manager, possible when
     * cloning failed, stops it before any stream is opened.
     */
    private boolean handleUploadBtExp(BtCHRStateManager manager) {
        if (manager == null) {
            Log.e(TAG, "eStream is null!");
            return false;
        }
        // The common and service groups sit in a two-slot array; the remaining groups use locals.
        EventStreamEx []pes = new EventStreamEx[UPLOAD_PARAM_SIZE];
        pes[PARAM_COMMON_INDEX] = uploadCommonParam(manager);
        pes[PARAM_OWN_INDEX] = uploadBtServiceParam(manager);

        EventStreamEx pe1 = uploadA2dpProfileParam(manager);
        EventStreamEx pe2 = uploadHfpProfileParam(manager);
        EventStreamEx pe3 = uploadOppProfileParam(manager);
        EventStreamEx pe4 = uploadStackExceptionParam(manager);
        // Wi-Fi group comes from BtChrIMonitorManager, which holds what BtChrWifiManager read
        // earlier.
        EventStreamEx pe5 = BtChrIMonitorManager.getInstance().getWifiStream();
        EventStreamEx pe7 = uploadBtChipStateParam(manager);
        EventStreamEx pe8 = uploadBtConnCommonParam(manager);

        // If the parent cannot be opened, uploadBtChr gets null and returns false, yet the groups
        // are still closed below.
        EventStreamEx eStream = IMonitorEx.openEventStream(BT_EXCEPTION_EVENT);
        if (eStream != null) {
            eStream.setParam(eStream, "BTERRCODE", manager.getBtErrorCode())
                    .setParam(eStream, "BTSUBERRCODE", manager.getBtSubErrorCode())
                    .setParam(eStream, "BTCOMMON", pes[PARAM_COMMON_INDEX])
                    .setParam(eStream, "BTSERVICE", pes[PARAM_OWN_INDEX])
                    .setParam(eStream, "A2DPPROFILE", pe1)
                    .setParam(eStream, "HFPPROFILE", pe2)
                    .setParam(eStream, "OPPPROFILE", pe3)
                    .setParam(eStream, "BTSTACKEXCEPTION", pe4)
                    .setParam(eStream, "WIFIINFO", pe5)
                    .setParam(eStream, "PHYTYPE", manager.getBtPhyType())
                    .setParam(eStream, "BTCHIPSTATE", pe7)
                    .setParam(eStream, "BTCONNCOMMON", pe8);
        }

        // Groups are closed only after the send, because the parent refers to them until the event
        // has gone out.
        boolean isSendSucc = uploadBtChr(eStream);
        IMonitorEx.closeEventStream(pes[PARAM_COMMON_INDEX]);
        IMonitorEx.closeEventStream(pes[PARAM_OWN_INDEX]);
        IMonitorEx.closeEventStream(pe1);
        IMonitorEx.closeEventStream(pe2);
        IMonitorEx.closeEventStream(pe3);
        IMonitorEx.closeEventStream(pe4);
        IMonitorEx.closeEventStream(pe5);
        IMonitorEx.closeEventStream(pe7);
        IMonitorEx.closeEventStream(pe8);

        return isSendSucc;
    }

    /**
     * upload a HID exception (913000012) with the state manager's common, chip and connection
     * groups.
     *
     * @param hidExcep HID exception fields
     * @param manager state manager of the device
     * @return true - upload success, else false.
     */
    public boolean uploadBtHIDEventParam(HIDExcepManager hidExcep, BtCHRStateManager manager) {
        // Both inputs are needed: hidExcep gives the HID fields, manager gives the common, chip
        // and connection groups.
        if (hidExcep == null || manager == null) {
            Log.e(TAG, "uploadBtHIDEventParam null");
            return false;
        }
        EventStreamEx common = uploadCommonParam(manager);
        EventStreamEx wifi = BtChrIMonitorManager.getInstance().getWifiStream();
        // HID-specific group with the requested minimum and maximum interval parameters.
        EventStreamEx hidConn = IMonitorEx.openEventStream(BT_HIDCONNEXCEPTON_EXCEPTION_PARAM);
        hidConn.setParam(hidConn, "REQPAMMININTERVAL", hidExcep.getReqPamMinInterval())
                .setParam(hidConn, "REQPAMMAXINTERVAL", hidExcep.getReqPamMaxInterval());
        EventStreamEx chipState = uploadBtChipStateParam(manager);
        EventStreamEx connCommon = uploadBtConnCommonParam(manager);
        // Parent event ID is read from BtChrIMonitorKey.EventId rather than a local constant.
        EventStreamEx eStream = IMonitorEx.openEventStream(BtChrIMonitorKey.EventId.EVENT_HID_EXP.getId());
        eStream.setParam(eStream, "ERRTYPE", hidExcep.getErrType())
                .setParam(eStream, "SUBERRTYPE", hidExcep.getSubErrType())
                .setParam(eStream, "BLEMACTYPE", hidExcep.getBleMacType())
                .setParam(eStream, "BTCOMMON", common)
                .setParam(eStream, "WIFIINFO", wifi)
                .setParam(eStream, "HIDCONNEXCEPTON", hidConn)
                .setParam(eStream, "BTCHIPSTATE", chipState)
                .setParam(eStream, "BTCONNCOMMON", connCommon);
        // The parent is closed inside uploadBtChr; the five groups it references are closed here
        // after sending.
        boolean isSendSucc = uploadBtChr(eStream);
        IMonitorEx.closeEventStream(common);
        IMonitorEx.closeEventStream(wifi);
        IMonitorEx.closeEventStream(hidConn);
        IMonitorEx.closeEventStream(chipState);
        IMonitorEx.closeEventStream(connCommon);
        return isSendSucc;
    }

    /**
     * Common group for a device known only by its MAC, used by the statistics uploads that have no
     * state manager.
     */
    private EventStreamEx uploadDeviceInfoCommonParam(String mac) {
        BtChrIMonitorManager imanager = BtChrIMonitorManager.getInstance();
        return imanager.getBtCommonStream(mac);
    }

    /**
     * APK group with the application's name and version from the BLE statistics record.
     */
    private EventStreamEx uploadBtAppNameVersionEventParam(BtChrBLEStatisticsRecord record) {
        EventStreamEx eStream = IMonitorEx.openEventStream(BT_BLE_APK_PARAM);
        eStream.setParam(eStream, "NAME", record.getName());
        eStream.setParam(eStream, "VERSION", record.getVersion());
        return eStream;
    }

    /**
     * upload BT app info.
     *
     * @param record BLE statistics record.
     * @return true - upload success,else false.
     */
    public boolean uploadBtAppInfoEventParam(BtChrBLEStatisticsRecord record) {
        // Sends the per-PHY counters of one application's BLE use together with its device common
        // group and APK group.
        if (record == null) {
            Log.e(TAG, "eStream is null!");
            return false;
        }
        EventStreamEx[] pes = new EventStreamEx[UPLOAD_PARAM_SIZE];

        // The common group is keyed by the record's MAC address.
        pes[PARAM_COMMON_INDEX] = uploadDeviceInfoCommonParam(record.getBtMacAddress());
        pes[PARAM_OWN_INDEX] = uploadBtAppNameVersionEventParam(record);
        EventStreamEx eStream = IMonitorEx.openEventStream(BT_BLE_INFO_EVENT);
        eStream.setParam(eStream, "BT_COMMON", pes[PARAM_COMMON_INDEX])
                .setParam(eStream, "APK", pes[PARAM_OWN_INDEX])
                .setParam(eStream, "BPHY11MCNT", record.getBphy11MCnt())
                .setParam(eStream, "BPHY1CODECCNT", record.getBphy1CodecCnt())
                .setParam(eStream, "BPHY21MCNT", record.getBphy21MCnt())
                .setParam(eStream, "BPHY22MCNT", record.getBphy22MCnt())
                .setParam(eStream, "BPHY2CODECCNT", record.getBphy2CodecCnt())
                .setParam(eStream, "BPROP1CNT", record.getBprop1Cnt())
                .setParam(eStream, "BPROP2CNT", record.getBprop2Cnt())
                .setParam(eStream, "SPHY1MCNT", record.getSphy1MCnt())
                .setParam(eStream, "SPHYCODECCNT", record.getSphyCodecCnt())
                .setParam(eStream, "CPHY1MCNT", record.getCphy1MCnt())
                .setParam(eStream, "CPHY2MCNT", record.getCphy2MCnt())
                .setParam(eStream, "CPHYCODECCNT", record.getCphyCodecCnt());

        boolean isSendSucc = uploadBtChr(eStream);
        IMonitorEx.closeEventStream(pes[PARAM_COMMON_INDEX]);
        IMonitorEx.closeEventStream(pes[PARAM_OWN_INDEX]);
        return isSendSucc;
    }

    /**
     * upload connect success rate.
     *
     * @param record BLE connection statistics record.
     * @return true - upload success,else false.
     */
    public boolean uploadBtAppInfoConnEventParam(BtChrBLEConnStatisticsRecord record) {
        if (record == null) {
            Log.e(TAG, "eStream is null!");
            return false;
        }
        // Builds the same NAME and VERSION group as uploadBtAppNameVersionEventParam, but from the
        // connection record.
        EventStreamEx apk = IMonitorEx.openEventStream(BT_BLE_APK_PARAM);
        apk.setParam(apk, "NAME", record.getName());
        apk.setParam(apk, "VERSION", record.getVersion());

        // SUCCCNT and TOTALCNT are sent as two raw counts; no rate is computed here.
        EventStreamEx eStream = IMonitorEx.openEventStream(BT_BLE_APP_CONN_EVENT);
        eStream.setParam(eStream, "APK", apk)
                .setParam(eStream, "SUCCCNT", record.getSuccCnt())
                .setParam(eStream, "TOTALCNT", record.getTotalCnt());
        boolean isSendSucc = uploadBtChr(eStream);

        IMonitorEx.closeEventStream(apk);

        return isSendSucc;
    }

    /**
     * upload busy intercept device info.
     *
     * @param mac Device mac.
     * @param type device type.
     * @return true - upload success,else false.
     */
    public boolean uploadInterceptDevInfoParam(String mac, short type) {
        // Common group for the intercepted device plus its type; a failed parent open makes the
        // send return false, and the common group is still closed.
        EventStreamEx pe1 = uploadDeviceInfoCommonParam(mac);
        EventStreamEx eStream = IMonitorEx.openEventStream(BT_INTERCEPT_BLE_DEVICE_EVENT);
        if (eStream != null) {
            eStream.setParam(eStream, "DEVICETYPE", type)
                    .setParam(eStream, "BTCOMMON", pe1);
        }

        boolean isSendSucc = uploadBtChr(eStream);
        IMonitorEx.closeEventStream(pe1);

        return isSendSucc;
    }

    /**
     * upload BLE defrosting successful statistics.
     *
     * @param record BLE defrosting record.
     * @return true - upload success,else false.
     */
    public boolean isUploadBleDefrostStatSucc(BtChrBleDefrostRecord record) {
        if (record == null) {
            Log.e(TAG, "param null!");
            return false;
        }

        // APK group for the record's APK name is taken from BtChrIMonitorManager and closed after
        // sending.
        EventStreamEx eStream = IMonitorEx.openEventStream(EVENT_BLE_DEFROSTING_INFO);
        EventStreamEx apkInfo =
                BtChrIMonitorManager.getInstance().getApkInfoStream(record.getApkName());
        eStream.setParam(eStream, "APKINFO", apkInfo)
                .setParam(eStream, "DEFROSTNUM", record.getDefrostNum())
                .setParam(eStream, "SUCCCONNNUM", record.getSuccConnNum())
                .setParam(eStream, "TOTALNUM", record.getTotalNum());
        boolean isSucc = uploadBtChr(eStream);
        IMonitorEx.closeEventStream(apkInfo);
        return isSucc;
    }

    /**
     * upload keyless-pairing statistics.
     *
     * @param record keyless pairing record.
     * @return true - upload success,else false.
     */
    public boolean isUploadKeylessPairSucc(BtChrKeylessPairRecord record) {
        if (record == null) {
            Log.e(TAG, "param null!");
            return false;
        }

        // A flat event with two counters and no nested groups, so nothing is left to close after
        // uploadBtChr.
        EventStreamEx eStream = IMonitorEx.openEventStream(EVENT_KEYLESS_PAIR_INFO);
        eStream.setParam(eStream, "TOTALNUM", record.getTotalNum())
                .setParam(eStream, "SUCCNUM", record.getSuccNum());
        boolean isSucc = uploadBtChr(eStream);
        return isSucc;
    }

    /**
     * Runs on BtDftHandler's looper; it serves both the immediate first-report messages and the
     * 180 000 ms deferred merged uploads.
     */
    private class IMonitorHandle extends Handler {
        public IMonitorHandle(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == BT_EXCEPTION_EVENT) {
                BtCHRStateManager manager = (BtCHRStateManager) msg.obj;
                // Removing the stored entry before uploading lets an occurrence arriving during
                // the send start a new rate-limit window.
                removeOccurStackExp(manager);
                handleUploadBtExp(manager);
                Log.d(TAG, "handleMessage upload stack exception");
            } else {
                // Other message codes are only checked for a null payload; no upload follows.
                Object[] eStream = (Object[]) msg.obj;
                if (eStream == null) {
                    Log.e(TAG, "IMonitorHandle handleMessage param is null");
                    return;
                }
            }
        }
    }
}
