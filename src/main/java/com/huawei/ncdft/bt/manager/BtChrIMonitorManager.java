/*
 * Queues Bluetooth fault events and, about one second later on the BtDftHandler looper, turns each
 * one into a structured report and sends it. submitExpEvent validates an event; dispatchUpload
 * then caches it in a map keyed by its event time, informs BtChrStatManager, starts a Wi-Fi read
 * and posts a delayed message. IMonitorHandler later calls uploadPrepare, routes the event by id
 * through three chained switches to one upload method, and removes the cache entry. Most upload
 * methods open an IMonitorEx event stream, fill it with scalar fields and with nested sub-streams
 * from the get...Stream helpers, run log packing, send it and close the streams they opened. The
 * disconnect event instead builds HiEvent objects and reports them through HiView inside a HiTrace
 * span. The static hasUpload... statistics entry points mostly delegate to
 * BtChrIMonitorManagerUtils, and the package-level static builders such as fillKpiOne need no
 * instance.
 */
package com.huawei.ncdft.bt.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;

import com.huawei.android.app.HiEvent;
import com.huawei.android.app.HiTrace;
import com.huawei.android.app.HiTraceId;
import com.huawei.android.app.HiView;
import com.huawei.android.util.IMonitorEx;
import com.huawei.blenotify.service.BleNotifyFault;
import com.huawei.blenotify.service.BleServiceUtil;
import com.huawei.ncdft.NcDftChrLogPackingManager;
import com.huawei.ncdft.bt.BtDftHandler;
import com.huawei.ncdft.bt.info.BtChrA2dpAudioExpEvent;
import com.huawei.ncdft.bt.info.BtChrA2dpExpEvent;
import com.huawei.ncdft.bt.info.BtChrA2dpSubInfo;
import com.huawei.ncdft.bt.info.BtChrAshaInfo;
import com.huawei.ncdft.bt.info.BtChrAudioInfo;
import com.huawei.ncdft.bt.info.BtChrAuthInfo;
import com.huawei.ncdft.bt.info.BtChrAvrcpExpEvent;
import com.huawei.ncdft.bt.info.BtChrBaseEvent;
import com.huawei.ncdft.bt.info.BtChrBleAgentExpEvent;
import com.huawei.ncdft.bt.info.BtChrBleConnExpEvent;
import com.huawei.ncdft.bt.info.BtChrChipStateInfo;
import com.huawei.ncdft.bt.info.BtChrConnCommonInfo;
import com.huawei.ncdft.bt.info.BtChrDeviceInfo;
import com.huawei.ncdft.bt.info.BtChrDisconnectEvent;
import com.huawei.ncdft.bt.info.BtChrHfpExpEvent;
import com.huawei.ncdft.bt.info.BtChrHfpSubInfo;
import com.huawei.ncdft.bt.info.BtChrHfpVoiceExpEvent;
import com.huawei.ncdft.bt.info.BtChrHidExpEvent;
import com.huawei.ncdft.bt.info.BtChrMultiConnInfo;
import com.huawei.ncdft.bt.info.BtChrPairExpEvent;
import com.huawei.ncdft.bt.info.BtChrProfileReConnInfo;
import com.huawei.ncdft.bt.info.BtChrRemoteInfo;
import com.huawei.ncdft.bt.info.BtChrRfcommConnExpEvent;
import com.huawei.ncdft.bt.info.BtChrRssiInfo;
import com.huawei.ncdft.bt.info.BtChrServiceInfo;
import com.huawei.ncdft.bt.info.BtChrShareAudioAsstExpEvent;
import com.huawei.ncdft.bt.info.BtChrShareAudioExpEvent;
import com.huawei.ncdft.bt.info.BtChrSniffExpEvent;
import com.huawei.ncdft.bt.info.BtChrStatA2dpEvent;
import com.huawei.ncdft.bt.info.BtChrStatA2dpHqInfo;
import com.huawei.ncdft.bt.info.BtChrStatA2dpOffloadInfo;
import com.huawei.ncdft.bt.info.BtChrStatAclConnInfo;
import com.huawei.ncdft.bt.info.BtChrStatBitRateEvent;
import com.huawei.ncdft.bt.info.BtChrStatCodecInfo;
import com.huawei.ncdft.bt.info.BtChrStatCotaEvent;
import com.huawei.ncdft.bt.info.BtChrStatDevConnEvent;
import com.huawei.ncdft.bt.info.BtChrStatDevEvent;
import com.huawei.ncdft.bt.info.BtChrStatDualConnInfo;
import com.huawei.ncdft.bt.info.BtChrStatHfpCallInfo;
import com.huawei.ncdft.bt.info.BtChrStatHfpEvent;
import com.huawei.ncdft.bt.info.BtChrStatHwaRateInfo;
import com.huawei.ncdft.bt.info.BtChrStatIcarryEvent;
import com.huawei.ncdft.bt.info.BtChrStatKpiEvent;
import com.huawei.ncdft.bt.info.BtChrStatLdacRateInfo;
import com.huawei.ncdft.bt.info.BtChrStatScoCallInfo;
import com.huawei.ncdft.bt.info.BtChrStatSensorTapEvent;
import com.huawei.ncdft.bt.info.BtChrStatShareAudioEvent;
import com.huawei.ncdft.bt.info.BtChrStatSocketEvent;
import com.huawei.ncdft.bt.info.BtChrStatSwitchDuraInfo;
import com.huawei.ncdft.bt.info.BtChrStatTapAudioEvent;
import com.huawei.ncdft.bt.info.BtChrStatTapScreenEvent;
import com.huawei.ncdft.bt.info.BtChrStatThirdApkEvent;
import com.huawei.ncdft.bt.info.BtChrStatVolDuraInfo;
import com.huawei.ncdft.bt.info.BtChrTapResultByShareStatEvent;
import com.huawei.ncdft.bt.info.BtChrUnionHisiCommonInfo;
import com.huawei.ncdft.bt.info.BtChrUnionHisiJamRssiInfo;
import com.huawei.ncdft.bt.info.BtChrWifiInfo;
import com.huawei.ncdft.bt.info.BtMchrExpEvent;
import com.huawei.ncdft.bt.info.BtStatPhoneConnEvent;
import com.huawei.ncdft.bt.utils.AnalysisTable;
import com.huawei.ncdft.bt.utils.BtCommInfo;
import com.huawei.ncdft.util.NcLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 蓝牙事件打点提交上报
 */
public class BtChrIMonitorManager {
    private static final String TAG = "BtDft_BtChrIMonitorManager";

    /**
     * The only message code IMonitorHandler acts on; a message with any other what value reaches
     * handleMessage and is ignored without touching the pending-event cache.
     */
    private static final int MSG_UPLOAD_EVENT = 1;

    /**
     * Initial capacity of the pending-event map only; LongSparseArray grows as needed, so more
     * than six events can be pending at the same time.
     */
    private static final int SIZE_CAPACITY = 6;

    /**
     * Delay between dispatch and upload, 1 * 1000 = 1000 ms. getDelayTime returns it for every
     * event, and the Wi-Fi read started in dispatchUpload is given the same value as the upload
     * message.
     */
    private static final int TIME_BETA_UPLOAD_DELAY = 1 * 1000;

    /**
     * Lazily created by getInstance under the class lock and never replaced afterwards.
     */
    private static BtChrIMonitorManager sInstance;

    /**
     * Events that have been dispatched but not yet handled, keyed by their mEventTime.
     * LongSparseArray keeps its keys sorted, so iteration runs from the smallest event time to the
     * largest. Two events with the same mEventTime share one slot: the later put replaces the
     * earlier, and handling either of them removes that shared entry.
     */
    private LongSparseArray<BtChrBaseEvent> mUplodingEvents = new LongSparseArray<>(SIZE_CAPACITY);

    /**
     * Bound to the BtDftHandler looper; carries both the delayed upload messages and the posted
     * BLE notification task, so they run in queue order on one thread.
     */
    private Handler mHandler;

    /**
     * Creates the handler on BtDftHandler's looper, so every upload and every task posted through
     * mHandler runs on that looper's thread, one at a time and in message order.
     */
    private BtChrIMonitorManager() {
        mHandler = new IMonitorHandler(BtDftHandler.getInstance().getLooper());
    }

    /**
     * The check and the creation run together under the class lock, so concurrent first callers
     * all receive the same instance; every later call also takes the lock before returning it.
     */
    public static BtChrIMonitorManager getInstance() {
        synchronized (BtChrIMonitorManager.class) {
            if (sInstance == null) {
                sInstance = new BtChrIMonitorManager();
            }
            return sInstance;
        }
    }

    /**
     * Schedules one event for a delayed upload and returns whether the message was queued, not
     * whether the report was later sent. The event is cached before the message is posted, so
     * getQueueEventsById can see it for the whole delay and until handleUpload removes it.
     * BtChrStatManager is told at dispatch time, not at upload time.
     */
    private boolean dispatchUpload(BtChrBaseEvent event) {
        NcLog.I(TAG, "dispatchUpload " + event.getEventId().getId());
        int delayTime = getDelayTime(event);
        // Caching must come before sendMessageDelayed; the reverse order would leave a window in
        // which the upload message exists but lookups by id miss the event.
        cacheQueueEvent(event);
        BtChrStatManager.getInstance().onUploadEvent(event);
        // The Wi-Fi read is given the same delay as the upload message below.
        BtChrWifiManager.getInstance().startReadWifiInfo(delayTime);
        // Message.obtain stores MSG_UPLOAD_EVENT as what and the event as obj, which handleUpload
        // reads back. With the fixed delay, an event dispatched at time T is handled no earlier
        // than T + 1000 ms.
        return mHandler.sendMessageDelayed(Message.obtain(mHandler, MSG_UPLOAD_EVENT, event), delayTime);
    }

    // 缓存队列信息
    private void cacheQueueEvent(BtChrBaseEvent event) {
        // The key is the event time, not the event id, so events of different kinds can sit side
        // by side; an equal time overwrites the earlier entry, as described on mUplodingEvents.
        mUplodingEvents.put(event.mEventTime, event);
    }

    // 查找队列信息
    public List<BtChrBaseEvent> getQueueEventsById(BtChrIMonitorKey.EventId eventId) {
        int size = mUplodingEvents.size();
        List<BtChrBaseEvent> events = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            BtChrBaseEvent event = mUplodingEvents.valueAt(i);
            // Null values in the map are skipped rather than compared.
            if (event != null && event.getEventId() == eventId) {
                events.add(event);
            }
        }
        return events;
    }

    private void removeCacheQueueInfo(BtChrBaseEvent event) {
        // Called by handleUpload after the send attempt whatever its result, so a failed upload
        // leaves nothing in the cache.
        mUplodingEvents.remove(event.mEventTime);
    }

    /**
     * Public entry point for fault events. An event that fails checkEventValid is dropped and true
     * is still returned, so a caller cannot tell a dropped event from a queued one by the result.
     * A valid event yields the result of dispatchUpload, that is, whether the delayed message was
     * queued.
     */
    public boolean submitExpEvent(BtChrBaseEvent event) {
        if (!checkEventValid(event)) {
            NcLog.I(TAG, "submitExpEvent event is invalid, so not report: "
                + event.getEventId().getId());
            return true;
        }
        return dispatchUpload(event);
    }

    /**
     * An event is reportable only when it is non-null, has a non-empty MAC address, and
     * BtChrDeviceManager accepts the device name it holds for that address. Each failing check
     * logs its own message and returns false; only when both pass is the event scheduled.
     */
    private boolean checkEventValid(BtChrBaseEvent event) {
        if (event == null || TextUtils.isEmpty(event.getBtMacAddress())) {
            NcLog.I(TAG, "checkEventValid event address empty invalid");
            return false;
        }

        if (!BtChrDeviceManager.getInstance().checkDevNameValid(event.getBtMacAddress())) {
            NcLog.I(TAG, "checkEventValid device name empty invalid");
            return false;
        }
        return true;
    }

    // FUNCTION LAYER HID异常
    private boolean uploadHidExpEvent(BtChrHidExpEvent event) {
        if (event == null) {
            Log.e(TAG, "uploadHidExpEvent null");
            return false;
        }

        boolean succ = false;
        IMonitorEx.EventStreamEx eventFull = IMonitorEx.openEventStream(event.getEventId().getId());
        // The common stream is filled from BtChrDeviceManager's cached device info for this MAC at
        // upload time, not from data stored in the event.
        IMonitorEx.EventStreamEx btcommon = getBtCommonStream(event.getBtMacAddress());
        IMonitorEx.EventStreamEx wifiStream = getWifiStream(event.getBtWifiInfo());
        IMonitorEx.EventStreamEx hidExcepStream = getHidExcepStream(event);
        IMonitorEx.EventStreamEx chipState = getChipStateStream(event.getBtChipState());
        IMonitorEx.EventStreamEx connCommon = getConnCommonStream(event.getBtConnCommon());

        if (eventFull != null) {
            eventFull.setParam(eventFull, "ERRTYPE", event.getErrType())
            .setParam(eventFull, "SUBERRTYPE", event.getSubErrType())
            .setParam(eventFull, "BTCOMMON", btcommon)
            .setParam(eventFull, "BLEMACTYPE", event.getBleMacType())
            .setParam(eventFull, "WIFIINFO", wifiStream)
            .setParam(eventFull, "HIDCONNEXCEPTON", hidExcepStream)
            .setParam(eventFull, "BTCHIPSTATE", chipState)
            .setParam(eventFull, "BTCONNCOMMON", connCommon);
            // Packing runs on the fully filled stream, right before sendEvent. The nested streams
            // attached with setParam are closed only after sendEvent returns, and the top stream
            // is closed first.
            NcDftChrLogPackingManager.dynamicPackingForNcDft(eventFull);
            succ = IMonitorEx.sendEvent(eventFull);
            IMonitorEx.closeEventStream(eventFull);
            IMonitorEx.closeEventStream(btcommon);
            IMonitorEx.closeEventStream(wifiStream);
            IMonitorEx.closeEventStream(hidExcepStream);
            IMonitorEx.closeEventStream(chipState);
            IMonitorEx.closeEventStream(connCommon);
        }
        return succ;
    }

    /**
     * Opens the HID sub-event stream and sets the requested minimum and maximum interval. With a
     * null event or a null stream it is returned unfilled; the caller owns the returned stream and
     * closes it.
     */
    private IMonitorEx.EventStreamEx getHidExcepStream(BtChrHidExpEvent event) {
        IMonitorEx.EventStreamEx eventStream =
            IMonitorEx.openEventStream(BtChrIMonitorKey.EventId.SUB_EVENT_HIDCONN_EXP.getId());
        if (event != null && eventStream != null) {
            eventStream.setParam(eventStream, "REQPAMMININTERVAL", event.getReqPamMinInterval())
            .setParam(eventStream, "REQPAMMAXINTERVAL", event.getReqPamMaxInterval());
        }
        return eventStream;
    }

    // FUNCTION LAYER PAIR异常
    private boolean uploadPairExpEvent(BtChrPairExpEvent event) {
        if (event == null) {
            Log.e(TAG, "uploadPairExpEvent null");
            return false;
        }
        boolean succ = false;
        IMonitorEx.EventStreamEx eventFull = IMonitorEx.openEventStream(event.getEventId().getId());
        IMonitorEx.EventStreamEx btcommon = getBtCommonStream(event.getBtMacAddress());
        IMonitorEx.EventStreamEx service = getServiceStream(event.getBtService());
        IMonitorEx.EventStreamEx connCommon = getConnCommonStream(event.getBtConnCommon());
        IMonitorEx.EventStreamEx wifiStream = getWifiStream(event.getBtWifiInfo());
        // 对端信息
        IMonitorEx.EventStreamEx btMutiConStream = getMultiStream(event.getIsMutiConn(),
                event.getMutiConnDevice());
        IMonitorEx.EventStreamEx btChipState = getChipStateStream(event.getBtChipState());
        // The HCI code stream is sent even when the event has no code; it then carries no HCICODE
        // field.
        IMonitorEx.EventStreamEx hciCodecStream = getHciCodecStream(event.getHciCodec());
        if (eventFull != null) {
            // All scalar fields and single nested streams are set before any repeated group, and
            // packing and sending wait until every group below has been appended to this same
            // stream.
            eventFull.setParam(eventFull, "ERRTYPE", event.getErrType())
                    .setParam(eventFull, "BTCONNCOMMON", connCommon)
                    .setParam(eventFull, "BTSERVICE", service)
                    .setParam(eventFull, "ACLSTARTTIME", event.getAclStartTime())
                    .setParam(eventFull, "ACLENDTIME", event.getAclEndTime())
                    .setParam(eventFull, "BONDTYPE", event.getBondType())
                    .setParam(eventFull, "BONDMODETYPE", event.getBondModeType())
                    .setParam(eventFull, "BONDCONAPP", event.getBondConApp())
                    .setParam(eventFull, "CONINITIATOR", event.getConInitiator())
                    .setParam(eventFull, "FUNCALLED", event.getFunCalled())
                    .setParam(eventFull, "CANCELBONDAPP", event.getCancelBondApp())
                    .setParam(eventFull, "BONDINGCNT", event.getBondingCnt())
                    .setParam(eventFull, "BONDEDCNT", event.getBondedCnt())
                    .setParam(eventFull, "CONNECTINGCNT", event.getConnectingCnt())
                    .setParam(eventFull, "MUTICONNCOMMON", btMutiConStream)
                    .setParam(eventFull, "BTCOMMON", btcommon)
                    .setParam(eventFull, "WIFIINFO", wifiStream)
                    .setParam(eventFull, "BTCHIPSTATE", btChipState)
                    .setParam(eventFull, "BONDSTATE", event.getBondState())
                    .setParam(eventFull, "BONDWINDOWSTARTTIME", event.getBondWindowStartTime())
                    .setParam(eventFull, "BONDWINDOWENDTIME", event.getBondWindowEndTime())
                    .setParam(eventFull, "BONDWINDOWCONFIRM", event.getBondWindowConfirm())
                    .setParam(eventFull, "ISBONDINGSDP", event.getIsBondingSdp())
                    .setParam(eventFull, "ISBONDTIP", event.getIsBondTip())
                    .setParam(eventFull, "ISUTHREJECTED", event.getIsUthRejected())
                    .setParam(eventFull, "REMOTEDEVICEDOWN", event.getRemoteDeviceDown())
                    .setParam(eventFull, "ISUTHTIMEOUT", event.getIsUthTimeout())
                    .setParam(eventFull, "ISUTHERR", event.getIsUthErr())
                    .setParam(eventFull, "ISCREATEBONDSUCC", event.getIsCreateBondSucc())
                    .setParam(eventFull, "ACLERRCODE", event.getAclErrCode())
                    .setParam(eventFull, "BONDEDSUCCTIME", event.getBondedSuccTime())
                    .setParam(eventFull, "LTKFUN", event.getLtkFun())
                    .setParam(eventFull, "HCICODES", hciCodecStream)
                    .setParam(eventFull, "SUBERRTYPE", event.getSubErrCode());
            // 反向远程请求
            BtChrRemoteInfo[] remoteInfor = event.getNmReqFlowEvent();
            // A null array skips the group and its size log; the loop re-reads the array through
            // the getter for each index, so it must keep returning the same array during the loop.
            if (remoteInfor != null) {
                int remoteSize = remoteInfor.length;
                for (int i = 0; i < remoteSize; ++i) {
                    // Each remote-request stream carries its own nested device stream, which
                    // getRemoteRequestStream closes before returning this one.
                    IMonitorEx.EventStreamEx remoteInforStream = getRemoteRequestStream(event.getNmReqFlowEvent()[i]);
                    eventFull.fillArrayParam(eventFull, "NMREQFLOWEVENT", remoteInforStream);
                    IMonitorEx.closeEventStream(remoteInforStream);
                }
                Log.d(TAG, "uploadPairExpEvent NmReqFlowEvent size " + remoteSize);
            }

            // 配对中设备
            BtChrDeviceInfo[] encryptDevice = event.getBondingDeviceEvent();
            if (encryptDevice != null) {
                int encryptSize = encryptDevice.length;
                for (int i = 0; i < encryptSize; ++i) {
                    // A null element in the array still produces an entry: getBtDeviceStream
                    // returns a device stream with no fields set.
                    IMonitorEx.EventStreamEx encryptDeviceStream = getBtDeviceStream(event.getBondingDeviceEvent()[i]);
                    eventFull.fillArrayParam(eventFull, "BONDINGDEVICEEVENT", encryptDeviceStream);
                    IMonitorEx.closeEventStream(encryptDeviceStream);
                }
                Log.d(TAG, "uploadPairExpEvent BondingDeviceEvent size " + encryptSize);
            }

            // 配对设备
            BtChrDeviceInfo[] pairingDevice = event.getBondedDeviceEvent();
            if (pairingDevice != null) {
                int pariedSize = pairingDevice.length;
                for (int i = 0; i < pariedSize; ++i) {
                    // Bonded devices are reported under their own key, separate from the bonding
                    // devices above, though both are built with the same device-stream helper.
                    IMonitorEx.EventStreamEx pairingDeviceStream = getBtDeviceStream(event.getBondedDeviceEvent()[i]);
                    eventFull.fillArrayParam(eventFull, "BONDEDDEVICEEVENT", pairingDeviceStream);
                    IMonitorEx.closeEventStream(pairingDeviceStream);
                }
                Log.d(TAG, "uploadPairExpEvent BondedDeviceEvent size " + pariedSize);
            }

            // 连接设备
            BtChrDeviceInfo[] connectedDevice = event.getConnectingDeviceEvent();
            if (connectedDevice != null) {
                int connectedSize = connectedDevice.length;
                for (int i = 0; i < connectedSize; ++i) {
                    // Connecting devices follow the same pattern; each appended device stream is
                    // closed before the next one is opened.
                    IMonitorEx.EventStreamEx connectedDeviceStream =
                        getBtDeviceStream(event.getConnectingDeviceEvent()[i]);
                    eventFull.fillArrayParam(eventFull, "CONNECTINGDEVICEEVENT", connectedDeviceStream);
                    IMonitorEx.closeEventStream(connectedDeviceStream);
                }
                Log.d(TAG, "uploadPairExpEvent ConnectingDeviceEvent size " + connectedSize);
            }

            // 认证信息
            BtChrAuthInfo[] authInfoPkg = event.getAuthInfo();
            if (authInfoPkg != null) {
                int authSize = authInfoPkg.length;
                for (int i = 0; i < authSize; ++i) {
                    // Each authentication record contributes a result and a time under
                    // AUTHRESULTINFO.
                    IMonitorEx.EventStreamEx authInfoPkgStream = getAuthInfoStream(event.getAuthInfo()[i]);
                    eventFull.fillArrayParam(eventFull, "AUTHRESULTINFO", authInfoPkgStream);
                    IMonitorEx.closeEventStream(authInfoPkgStream);
                }
                Log.d(TAG, "uploadPairExpEvent authInfo size " + authSize);
            }
            // Packing runs only after all five repeated groups have been appended, so the packed
            // stream contains every entry.
            NcDftChrLogPackingManager.dynamicPackingForNcDft(eventFull);
            succ = IMonitorEx.sendEvent(eventFull);
            IMonitorEx.closeEventStream(eventFull);
            IMonitorEx.closeEventStream(btcommon);
            IMonitorEx.closeEventStream(service);
            IMonitorEx.closeEventStream(connCommon);
            IMonitorEx.closeEventStream(wifiStream);
            IMonitorEx.closeEventStream(btMutiConStream);
            IMonitorEx.closeEventStream(btChipState);
            IMonitorEx.closeEventStream(hciCodecStream);
        }
        return succ;
    }

    /**
     * Builds the A2DP connection fault report from six nested single streams (common, Wi-Fi, chip
     * state, multi-connection, reconnect and HCI code) and seven repeated groups of
     * BtChrA2dpSubInfo, one per connection stage. Each group element becomes its own A2DP sub-info
     * stream, appended and closed at once. Nothing is sent when the top stream is null, and false
     * is returned.
     */
    private boolean uploadA2dpExpEvent(BtChrA2dpExpEvent event) {
        if (event == null) {
            Log.e(TAG, "uploadA2dpExpEvent null");
            return false;
        }
        boolean succ = false;
        IMonitorEx.EventStreamEx eventFull = IMonitorEx.openEventStream(event.getEventId().getId());
        IMonitorEx.EventStreamEx btcommon = getBtCommonStream(event.getBtMacAddress());
        IMonitorEx.EventStreamEx wifiStream = getWifiStream(event.getBtWifiInfo());
        IMonitorEx.EventStreamEx btChipState = getChipStateStream(event.getBtChipState());
        IMonitorEx.EventStreamEx btMutiConStream = getMultiStream(event.getIsMutiConn(),
                event.getMutiConnDevice());
        // The reconnect stream holds the reconnect count and whether the reconnect succeeded, or
        // no fields when the event has no reconnect info.
        IMonitorEx.EventStreamEx reconnStream = getReConnStream(event.getReConnInfo());
        IMonitorEx.EventStreamEx hciCodecStream = getHciCodecStream(event.getHciCodec());
        if (eventFull != null) {
            eventFull.setParam(eventFull, "ERRTYPE", event.getErrType())
            .setParam(eventFull, "BTCOMMON", btcommon)
            .setParam(eventFull, "ACLCONNINFO", event.getAclConnInfo())
            .setParam(eventFull, "CLOSECONINITIATOR", event.getCloseConInitiator())
            .setParam(eventFull, "CLOSETIME", event.getCloseTime())
            .setParam(eventFull, "WIFIINFO", wifiStream)
            .setParam(eventFull, "BTCHIPSTATE", btChipState)
            .setParam(eventFull, "MUTICONNCOMMON", btMutiConStream)
            .setParam(eventFull, "HFPCONSTATE", event.getHfpConState())
            .setParam(eventFull, "SDPERRCODE", event.getSdpErrCode())
            .setParam(eventFull, "SERVICEDISCFAILCODE", event.getServiceDiscFailCode())
            .setParam(eventFull, "ISL2CAPCONFAIL", event.getIsL2capConFail())
            // AVDTP错误码
            .setParam(eventFull, "AVDTPDISCERRCODE", event.getAvdtpDiscErrCode())
            .setParam(eventFull, "AVDTPGETCAPERRCODE", event.getAvdtpGetCapErrCode())
            .setParam(eventFull, "AVDTPSETCONFIGERRCODE", event.getAvdtpSetConfigErrCode())
            .setParam(eventFull, "RECONNINFO", reconnStream)
            .setParam(eventFull, "HFPUPLOADSTATE", event.getA2dpUploadState())
            .setParam(eventFull, "HCICODES", hciCodecStream)
            .setParam(eventFull, "SUBERRTYPE", event.getSubErrType())
            .setParam(eventFull, "SCENEINFO", event.getSceneInfo());
            // 连接信息
            BtChrA2dpSubInfo[] connInfo = event.getConnInfo();
            // Every repeated group below follows the same rule: a null array adds no entries and
            // skips its log, and each element is built, appended and closed inside one loop pass.
            if (connInfo != null) {
                int reconSize = connInfo.length;
                for (int i = 0; i < reconSize; ++i) {
                    IMonitorEx.EventStreamEx connInfoStream = getA2dpSubStream(event.getConnInfo()[i]);
                    eventFull.fillArrayParam(eventFull, "CONNINFO", connInfoStream);
                    IMonitorEx.closeEventStream(connInfoStream);
                }
                Log.d(TAG, "uploadA2dpExpEvent ConnInfo size " + reconSize);
            }

            // SDP连接信息
            BtChrA2dpSubInfo[] sdpConnInfo = event.getSdpConnInfo();
            if (sdpConnInfo != null) {
                int sdpConnInfoSize = sdpConnInfo.length;
                for (int i = 0; i < sdpConnInfoSize; ++i) {
                    IMonitorEx.EventStreamEx sdpConnInfoStream = getA2dpSubStream(event.getSdpConnInfo()[i]);
                    eventFull.fillArrayParam(eventFull, "SDPCONNINFO", sdpConnInfoStream);
                    IMonitorEx.closeEventStream(sdpConnInfoStream);
                }
                Log.d(TAG, "uploadA2dpExpEvent SdpConnInfo size " + sdpConnInfoSize);
            }

            // L2cap连接信息
            BtChrA2dpSubInfo[] l2capConnInfo = event.getL2capConnInfo();
            if (l2capConnInfo != null) {
                int l2capConnInfoSize = l2capConnInfo.length;
                for (int i = 0; i < l2capConnInfoSize; ++i) {
                    IMonitorEx.EventStreamEx l2capConnInfoStream =
                        getA2dpSubStream(event.getL2capConnInfo()[i]);
                    eventFull.fillArrayParam(eventFull, "L2CAPCONNINFO", l2capConnInfoStream);
                    IMonitorEx.closeEventStream(l2capConnInfoStream);
                }
                Log.d(TAG, "uploadA2dpExpEvent L2capConnInfo size " + l2capConnInfoSize);
            }

            // Disc信息
            BtChrA2dpSubInfo[] discInfo = event.getDiscInfo();
            if (discInfo != null) {
                int discInfoSize = discInfo.length;
                for (int i = 0; i < discInfoSize; ++i) {
                    IMonitorEx.EventStreamEx discInfoStream = getA2dpSubStream(event.getDiscInfo()[i]);
                    eventFull.fillArrayParam(eventFull, "DISCINFO", discInfoStream);
                    IMonitorEx.closeEventStream(discInfoStream);
                }
                Log.d(TAG, "uploadA2dpExpEvent DiscInfo size " + discInfoSize);
            }

            // GetCap信息
            BtChrA2dpSubInfo[] getCapInfo = event.getGetCapInfo();
            if (getCapInfo != null) {
                int getCapInfoSize = getCapInfo.length;
                for (int i = 0; i < getCapInfoSize; ++i) {
                    IMonitorEx.EventStreamEx getCapInfoStream = getA2dpSubStream(event.getGetCapInfo()[i]);
                    eventFull.fillArrayParam(eventFull, "GETCAPINFO", getCapInfoStream);
                    IMonitorEx.closeEventStream(getCapInfoStream);
                }
                Log.d(TAG, "uploadA2dpExpEvent GetCapInfo size " + getCapInfoSize);
            }
            //SetConfig信息
            BtChrA2dpSubInfo[] setConfigInfo = event.getSetConfigInfo();
            if (setConfigInfo != null) {
                int setConfigInfoSize = setConfigInfo.length;
                for (int i = 0; i < setConfigInfoSize; ++i) {
                    IMonitorEx.EventStreamEx setConfigInfoStream = getA2dpSubStream(event.getSetConfigInfo()[i]);
                    eventFull.fillArrayParam(eventFull, "SETCONFIGINFO", setConfigInfoStream);
                    IMonitorEx.closeEventStream(setConfigInfoStream);
                }
                Log.d(TAG, "uploadA2dpExpEvent SetConfigInfo size " + setConfigInfoSize);
            }

            // AvdtpOpen信息
            BtChrA2dpSubInfo[] avdtpOpenInfo = event.getAvdtpOpenInfo();
            if (avdtpOpenInfo != null) {
                int avdtpOpenInfoSize = avdtpOpenInfo.length;
                for (int i = 0; i < avdtpOpenInfoSize; ++i) {
                    // The element stream here goes under AVDTPOPENINFO; only its local variable
                    // name is shared with the GetCap loop above.
                    IMonitorEx.EventStreamEx getCapInfoStream = getA2dpSubStream(event.getAvdtpOpenInfo()[i]);
                    eventFull.fillArrayParam(eventFull, "AVDTPOPENINFO", getCapInfoStream);
                    IMonitorEx.closeEventStream(getCapInfoStream);
                }
                Log.d(TAG, "uploadA2dpExpEvent AvdtpOpenInfo size " + avdtpOpenInfoSize);
            }
            // Packing, sending and closing come after the last repeated group; the six single
            // nested streams are closed only after sendEvent.
            NcDftChrLogPackingManager.dynamicPackingForNcDft(eventFull);
            succ = IMonitorEx.sendEvent(eventFull);
            IMonitorEx.closeEventStream(eventFull);
            IMonitorEx.closeEventStream(btcommon);
            IMonitorEx.closeEventStream(wifiStream);
            IMonitorEx.closeEventStream(btMutiConStream);
            IMonitorEx.closeEventStream(btChipState);
            IMonitorEx.closeEventStream(reconnStream);
            IMonitorEx.closeEventStream(hciCodecStream);
        }
        return succ;
    }

    /**
     * Builds the HFP connection fault report from eight nested single streams and seven repeated
     * groups of BtChrHfpSubInfo. RFDMINFOCOMMON and RFDISCINFOCOMMON are single BtChrHfpSubInfo
     * values built with the same helper that builds the array elements. Nothing is sent when the
     * top stream is null, and false is returned.
     */
    private boolean uploadHfpExpEvent(BtChrHfpExpEvent event) {
        if (event == null) {
            Log.e(TAG, "uploadHfpExpEvent null");
            return false;
        }

        boolean succ = false;
        IMonitorEx.EventStreamEx eventFull = IMonitorEx.openEventStream(event.getEventId().getId());
        IMonitorEx.EventStreamEx btcommon = getBtCommonStream(event.getBtMacAddress());
        IMonitorEx.EventStreamEx wifiStream = getWifiStream(event.getBtWifiInfo());
        IMonitorEx.EventStreamEx btChipState = getChipStateStream(event.getBtChipState());
        IMonitorEx.EventStreamEx btMutiConStream = getMultiStream(event.getIsMutiConn(),
                event.getMutiConnDevice());
        // Each getHfpSubStream call opens a separate stream, so these two single values need
        // separate closes after sending.
        IMonitorEx.EventStreamEx infoCommonStream = getHfpSubStream(event.getRfDmInfoCommon());
        IMonitorEx.EventStreamEx discInfoCommonStream = getHfpSubStream(event.getRfDiscInfoCommon());
        IMonitorEx.EventStreamEx reconnStream = getReConnStream(event.getReConnInfo());
        IMonitorEx.EventStreamEx hciCodecStream = getHciCodecStream(event.getHciCodec());
        if (eventFull != null) {
            eventFull.setParam(eventFull, "ERRTYPE", event.getErrType())
            .setParam(eventFull, "BTCOMMON", btcommon)
            .setParam(eventFull, "ACLCONNINFO", event.getAclConnInfo())
            .setParam(eventFull, "WIFIINFO", wifiStream)
            .setParam(eventFull, "BTCHIPSTATE", btChipState)
            .setParam(eventFull, "HFPCONNCNT", event.getHfpConnCnt())
            .setParam(eventFull, "HFPCONNTIMEOUTDURA", event.getHfpConnTimeoutDura())
            .setParam(eventFull, "MUTICONNCOMMON", btMutiConStream)
            .setParam(eventFull, "A2DPCONSTATE", event.getA2dpConState())
            .setParam(eventFull, "SDPFAILCODE", event.getSdpFailCode())
            .setParam(eventFull, "RFDMINFOCOMMON", infoCommonStream)
            .setParam(eventFull, "RFDISCINFOCOMMON", discInfoCommonStream)
            .setParam(eventFull, "ISREPETITION", event.getIsRepetition())
            .setParam(eventFull, "REPETITIONCONINITIATOR", event.getRepetitionConInitiator())
            .setParam(eventFull, "HFPRECONNINFO", reconnStream)
            .setParam(eventFull, "A2DPUPLOADSTATE", event.getA2dpUploadState())
            .setParam(eventFull, "HCICODES", hciCodecStream)
            .setParam(eventFull, "SUBERRTYPE", event.getSubErrType())
            .setParam(eventFull, "SCENEINFO", event.getSceneInfo());

            // 连接信息
            BtChrHfpSubInfo[] connInfo = event.getConnInfo();
            // As in the A2DP report, a null array adds no entries, and each element is appended
            // and closed within its own loop pass.
            if (connInfo != null) {
                int connSize = connInfo.length;
                for (int i = 0; i < connSize; ++i) {
                    IMonitorEx.EventStreamEx connInfoStream = getHfpSubStream(event.getConnInfo()[i]);
                    eventFull.fillArrayParam(eventFull, "CONNINFO", connInfoStream);
                    IMonitorEx.closeEventStream(connInfoStream);
                }
                Log.d(TAG, "uploadHfpExpEvent ConnInfo size " + connSize);
            }

            // SDP连接信息
            BtChrHfpSubInfo[] sdpConnInfo = event.getSdpConnInfo();
            if (sdpConnInfo != null) {
                int sdpSize = sdpConnInfo.length;
                for (int i = 0; i < sdpSize; ++i) {
                    IMonitorEx.EventStreamEx sdpConnInfoStream = getHfpSubStream(event.getSdpConnInfo()[i]);
                    eventFull.fillArrayParam(eventFull, "SDPCONNINFO", sdpConnInfoStream);
                    IMonitorEx.closeEventStream(sdpConnInfoStream);
                }
                Log.d(TAG, "uploadHfpExpEvent SdpConnInfo size " + sdpSize);
            }

            // L2CAP连接信息
            BtChrHfpSubInfo[] l2capConnInfo = event.getL2capConnInfo();
            if (l2capConnInfo != null) {
                int l2capSize = l2capConnInfo.length;
                for (int i = 0; i < l2capSize; ++i) {
                    IMonitorEx.EventStreamEx l2capConnInfoStream = getHfpSubStream(event.getL2capConnInfo()[i]);
                    eventFull.fillArrayParam(eventFull, "L2CAPCONNINFO", l2capConnInfoStream);
                    IMonitorEx.closeEventStream(l2capConnInfoStream);
                }
                Log.d(TAG, "uploadHfpExpEvent L2capConnInfo size " + l2capSize);
            }

            // rfControl信息
            BtChrHfpSubInfo[] rfControlInfo = event.getRfControlConnInfo();
            if (rfControlInfo != null) {
                int rfCtrlSize = rfControlInfo.length;
                for (int i = 0; i < rfCtrlSize; ++i) {
                    IMonitorEx.EventStreamEx rfControlInfoStream =
                        getHfpSubStream(event.getRfControlConnInfo()[i]);
                    eventFull.fillArrayParam(eventFull, "RFCONTROLCONNINFO", rfControlInfoStream);
                    IMonitorEx.closeEventStream(rfControlInfoStream);
                }
                Log.d(TAG, "uploadHfpExpEvent RfControlInfo size " + rfCtrlSize);
            }

            // rfdata信息
            BtChrHfpSubInfo[] rfDataInfo = event.getRfDataConnInfo();
            if (rfDataInfo != null) {
                int rfDataSize = rfDataInfo.length;
                for (int i = 0; i < rfDataSize; ++i) {
                    IMonitorEx.EventStreamEx rfDataInfoStream =
                        getHfpSubStream(event.getRfDataConnInfo()[i]);
                    eventFull.fillArrayParam(eventFull, "RFDATACONNINFO", rfDataInfoStream);
                    IMonitorEx.closeEventStream(rfDataInfoStream);
                }
                Log.d(TAG, "uploadHfpExpEvent RfDataInfo size " + rfDataSize);
            }

            // dlcNegotiation信息
            BtChrHfpSubInfo[] dlcNegotiationInfo = event.getDlcNegotiationInfo();
            if (dlcNegotiationInfo != null) {
                int dlcNegoSize = dlcNegotiationInfo.length;
                for (int i = 0; i < dlcNegoSize; ++i) {
                    IMonitorEx.EventStreamEx dlcNegotiationInfoStream =
                        getHfpSubStream(event.getDlcNegotiationInfo()[i]);
                    eventFull.fillArrayParam(eventFull, "DLCNEGOTIATIONINFO", dlcNegotiationInfoStream);
                    IMonitorEx.closeEventStream(dlcNegotiationInfoStream);
                }
                Log.d(TAG, "uploadHfpExpEvent DlcNegotiationInfo size " + dlcNegoSize);
            }

            // modemStatusInfo信息
            BtChrHfpSubInfo[] modeStatusInfo = event.getModemStatusInfo();
            if (modeStatusInfo != null) {
                int modeStatusSize = modeStatusInfo.length;
                for (int i = 0; i < modeStatusSize; ++i) {
                    IMonitorEx.EventStreamEx modemStatusInfoStream =
                        getHfpSubStream(event.getModemStatusInfo()[i]);
                    eventFull.fillArrayParam(eventFull, "MODEMSTATUSINFO", modemStatusInfoStream);
                    IMonitorEx.closeEventStream(modemStatusInfoStream);
                }
                Log.d(TAG, "uploadHfpExpEvent ModemStatusInfo size " + modeStatusSize);
            }
            // Packing runs once all seven repeated groups are appended; the eight nested single
            // streams are closed after sendEvent.
            NcDftChrLogPackingManager.dynamicPackingForNcDft(eventFull);

            succ = IMonitorEx.sendEvent(eventFull);
            IMonitorEx.closeEventStream(eventFull);
            IMonitorEx.closeEventStream(btcommon);
            IMonitorEx.closeEventStream(wifiStream);
            IMonitorEx.closeEventStream(btMutiConStream);
            IMonitorEx.closeEventStream(btChipState);
            IMonitorEx.closeEventStream(infoCommonStream);
            IMonitorEx.closeEventStream(discInfoCommonStream);
            IMonitorEx.closeEventStream(reconnStream);
            IMonitorEx.closeEventStream(hciCodecStream);
        }
        return succ;
    }

    /**
     * Builds the AVRCP connection fault report; it nests only the common and reconnect streams and
     * has no repeated groups. A null event returns false, as does a null top stream.
     */
    private boolean uploadAvrcpExpEvent(BtChrAvrcpExpEvent event) {
        if (event == null) {
            Log.e(TAG, "uploadHfpExpEvent null");
            return false;
        }

        boolean succ = false;
        IMonitorEx.EventStreamEx eventFull = IMonitorEx.openEventStream(event.getEventId().getId());
        IMonitorEx.EventStreamEx btcommon = getBtCommonStream(event.getBtMacAddress());
        IMonitorEx.EventStreamEx reconnStream = getReConnStream(event.getReConnInfo());
        if (eventFull != null) {
            eventFull.setParam(eventFull, "ERRTYPE", event.getErrType())
                .setParam(eventFull, "BTCOMMON", btcommon)
                .setParam(eventFull, "ACLCONNINFO", event.getAclConnInfo())
                .setParam(eventFull, "AVRCPVERSION", event.getAvrcpVersion())
                .setParam(eventFull, "A2DPCONSTATE", event.getA2dpConState())
                .setParam(eventFull, "A2DPSDPERRCODE", event.getA2dpSdpErrCode())
                .setParam(eventFull, "ISL2CAPCONFAIL", event.getIsL2capConFail())
                .setParam(eventFull, "RECONNINFO", reconnStream)
                .setParam(eventFull, "SUBERRTYPE", event.getSubErrType());

            NcDftChrLogPackingManager.dynamicPackingForNcDft(eventFull);

            succ = IMonitorEx.sendEvent(eventFull);
            IMonitorEx.closeEventStream(eventFull);
            IMonitorEx.closeEventStream(btcommon);
            IMonitorEx.closeEventStream(reconnStream);
        }
        return succ;
    }

    /**
     * Builds the A2DP audio fault report. The top stream is filled straight after opening, the
     * three repeated groups are added through fillSubInfo, and then the stream is packed and sent.
     * The APK, common and Wi-Fi streams are closed after sendEvent, followed by the top stream.
     */
    private boolean uploadA2dpAudioExpEvent(BtChrA2dpAudioExpEvent event) {
        if (event == null) {
            Log.e(TAG, "uploadA2dpAudioExpEvent null");
            return false;
        }

        IMonitorEx.EventStreamEx eventFull = IMonitorEx.openEventStream(event.getEventId().getId());
        IMonitorEx.EventStreamEx btcommon = getBtCommonStream(event.getBtMacAddress());
        IMonitorEx.EventStreamEx wifiStream = getWifiStream(event.getBtWifiInfo());
        // The APK stream carries the name and its version only when the name is non-empty;
        // otherwise it is attached without fields.
        IMonitorEx.EventStreamEx apkStream = getApkInfoStream(event.getApkName());
        eventFull.setParam(eventFull, "ERRTYPE", event.getErrType())
            .setParam(eventFull, "ERRREASON", event.getErrReason())
            .setParam(eventFull, "BTCOMMON", btcommon)
            .setParam(eventFull, "WIFIINFO", wifiStream)
            .setParam(eventFull, "CURRCODEC", event.getCurrCodec())
            .setParam(eventFull, "BITRATE", event.getBitRate())
            .setParam(eventFull, "DATATYPE", event.getDataType())
            .setParam(eventFull, "PLAYSTATE", event.getPlayState())
            .setParam(eventFull, "ROLE", event.getRole())
            .setParam(eventFull, "APKINFO", apkStream)
            .setParam(eventFull, "SHAREAUDIOSTATE", event.getShareAudioState())
            .setParam(eventFull, "ISHWTWS", event.isHwTws())
            .setParam(eventFull, "STREAMID", event.getStreamID())
            .setParam(eventFull, "M2SPHY0", event.getM2sPhy0())
            .setParam(eventFull, "M2SPHY1", event.getM2sPhy1())
            .setParam(eventFull, "S2MPHY0", event.getS2mPhy0())
            .setParam(eventFull, "S2MPHY1", event.getS2mPhy1())
            .setParam(eventFull, "NSE0", event.getNse0())
            .setParam(eventFull, "NSE1", event.getNse1())
            .setParam(eventFull, "ISOTXQUEUELEN0", event.getIsoTxQueueLen0())
            .setParam(eventFull, "ISOTXQUEUELEN1", event.getIsoTxQueueLen1());
        // 子信息
        fillSubInfo(event, eventFull);
        NcDftChrLogPackingManager.dynamicPackingForNcDft(eventFull);
        // The result of sendEvent is returned unchanged, so a send failure shows up in
        // handleUpload's log as false.
        boolean succ = IMonitorEx.sendEvent(eventFull);
        IMonitorEx.closeEventStream(apkStream);
        IMonitorEx.closeEventStream(btcommon);
        IMonitorEx.closeEventStream(wifiStream);
        IMonitorEx.closeEventStream(eventFull);
        return succ;
    }

    /**
     * IMonitorEx overload that appends RSSI, interference RSSI and connected-device entries to the
     * audio report, each element as its own stream closed right after being appended. A null event
     * or stream logs and adds nothing. The disconnect path uses a HiEvent overload with the same
     * name.
     */
    private void fillSubInfo(BtChrA2dpAudioExpEvent event, IMonitorEx.EventStreamEx eventFull) {
        if (event == null || eventFull == null) {
            Log.e(TAG, "fillSubInfo fail");
            return;
        }
        // RSSI信息
        BtChrRssiInfo[] rssiInfo = event.getRssiInfo();
        if (rssiInfo != null) {
            // The length is taken from a second getter call, so the getter must keep returning the
            // array checked on the line above.
            int rssiSize = event.getRssiInfo().length;
            for (int i = 0; i < rssiSize; ++i) {
                IMonitorEx.EventStreamEx rssiInfoStream = getRssiInfoStream(event.getRssiInfo()[i]);
                eventFull.fillArrayParam(eventFull, "RSSIINFO", rssiInfoStream);
                IMonitorEx.closeEventStream(rssiInfoStream);
            }
            Log.d(TAG, "uploadA2dpAudioExpEvent RssiInfo size " + rssiSize);
        }

        // 干扰RSSI信息
        BtChrUnionHisiJamRssiInfo[] unionHisiJamRssiInfo = event.getUnionHisiJamRssiInfo();
        if (unionHisiJamRssiInfo != null) {
            int uniSize = unionHisiJamRssiInfo.length;
            for (int i = 0; i < uniSize; ++i) {
                IMonitorEx.EventStreamEx unionHisiJamRssiInfoStream =
                    getUnionHisiJamRssiInfoStream(event.getUnionHisiJamRssiInfo()[i]);
                eventFull.fillArrayParam(eventFull, "UNIONHISIJAMRSSIINFO", unionHisiJamRssiInfoStream);
                IMonitorEx.closeEventStream(unionHisiJamRssiInfoStream);
            }
            Log.d(TAG, "uploadA2dpAudioExpEvent UnionHisiJamRssiInfo size " + uniSize);
        }

        // 连接的耳机信息
        BtChrDeviceInfo[] connectedDeviceInfo = event.getConnectedDeviceInfo();
        if (connectedDeviceInfo != null) {
            int connectedSize = connectedDeviceInfo.length;
            for (int i = 0; i < connectedSize; ++i) {
                IMonitorEx.EventStreamEx btDeviceInforStream = getBtDeviceStream(event.getConnectedDeviceInfo()[i]);
                eventFull.fillArrayParam(eventFull, "CONNECTEDDEVICEINFO", btDeviceInforStream);
                IMonitorEx.closeEventStream(btDeviceInforStream);
            }
            Log.d(TAG, "uploadA2dpAudioExpEvent connectedDeviceInfo size " + connectedSize);
        }
    }

    /**
     * Builds the HFP voice fault report with five nested streams (common, Wi-Fi, multi-connection,
     * APK and HCI code) and no repeated groups. All five nested streams and the top stream are
     * closed after sendEvent, in the order written.
     */
    private boolean uploadHfpVoiceExpEvent(BtChrHfpVoiceExpEvent event) {
        if (event == null) {
            Log.e(TAG, "uploadHfpVoiceExpEvent null");
            return false;
        }
        IMonitorEx.EventStreamEx eventFull = IMonitorEx.openEventStream(event.getEventId().getId());
        IMonitorEx.EventStreamEx btcommon = getBtCommonStream(event.getBtMacAddress());
        IMonitorEx.EventStreamEx wifiStream = getWifiStream(event.getBtWifiInfo());
        // 对端信息
        IMonitorEx.EventStreamEx btMutiConStream = getMultiStream(event.getIsMutiConn(),
                event.getMutiConnDevice());
        IMonitorEx.EventStreamEx apkStream = getApkInfoStream(event.getApkName());
        IMonitorEx.EventStreamEx hciCodecStream = getHciCodecStream(event.getHciCodec());
        eventFull.setParam(eventFull, "ERRTYPE", event.getErrType())
            .setParam(eventFull, "ERRREASON", event.getErrReason())
            .setParam(eventFull, "BTCOMMON", btcommon)
            .setParam(eventFull, "WIFIINFO", wifiStream)
            .setParam(eventFull, "CURRCODEC", event.getCurrCodec())
            .setParam(eventFull, "SCOINITOR", event.getScoInitor())
            .setParam(eventFull, "CURRSTATE", event.getCurrState())
            .setParam(eventFull, "MAXHFCONN", event.getMaxHfpConn())
            .setParam(eventFull, "APKINFO", apkStream)
            .setParam(eventFull, "MUTICONNCOMMON", btMutiConStream)
            .setParam(eventFull, "SCOBUILDSUCCTIME", event.getScoBuildSuccTime())
            .setParam(eventFull, "HCICODES", hciCodecStream);
        NcDftChrLogPackingManager.dynamicPackingForNcDft(eventFull);
        boolean succ = IMonitorEx.sendEvent(eventFull);
        IMonitorEx.closeEventStream(hciCodecStream);
        IMonitorEx.closeEventStream(apkStream);
        IMonitorEx.closeEventStream(btcommon);
        IMonitorEx.closeEventStream(wifiStream);
        IMonitorEx.closeEventStream(btMutiConStream);
        IMonitorEx.closeEventStream(eventFull);
        return succ;
    }

    /**
     * Builds a flat BLE connection fault report: seven scalar fields, no nested streams and no
     * cached-device lookup, so it does not depend on BtChrDeviceManager at upload time.
     */
    private boolean uploadBleConnExpEvent(BtChrBleConnExpEvent event) {
        if (event == null) {
            Log.e(TAG, "uploadBleConnExpEvent null");
            return false;
        }

        IMonitorEx.EventStreamEx eventFull = IMonitorEx.openEventStream(event.getEventId().getId());
        eventFull.setParam(eventFull, "ERRCODE", event.getErrCode())
            .setParam(eventFull, "ISDIRECT", event.getDirectType())
            .setParam(eventFull, "DEVICETYPE", event.getDeviceType())
            .setParam(eventFull, "ADDRESSTYPE", event.getAddressType())
            .setParam(eventFull, "WHITLISTADDRESSTYPE", event.getWhiteListAddrType())
            .setParam(eventFull, "RSSI", event.getRssi())
            .setParam(eventFull, "SCENARIO", event.getScenario());
        NcDftChrLogPackingManager.dynamicPackingForNcDft(eventFull);
        boolean succ = IMonitorEx.sendEvent(eventFull);
        IMonitorEx.closeEventStream(eventFull);
        return succ;
    }

    /**
     * Reports a disconnect through HiEvent and HiView instead of IMonitorEx, inside a HiTrace span
     * begun here and ended after the BLE notification has been posted. Nested HiEvents are
     * attached with putHiEvent, arrays with putHiEventArray, and nothing is explicitly closed. Any
     * non-null event returns true, whatever the report does.
     */
    private boolean uploadDisConnEvent(BtChrDisconnectEvent event) {
        if (event == null) {
            Log.e(TAG, "BtChrDisconnectEvent null");
            return false;
        }
        // The span's chain id is later formatted and passed to the BLE notification, so the report
        // and the notification carry the same trace chain.
        HiTraceId traceId = HiTrace.begin("uploadBtDisConnEvent", 0);
        Log.i(TAG, "hiTraceId=" + traceId);

        HiEvent event1 = new HiEvent(event.getEventId().getId());
        // As in getBtCommonStream, the common data comes from the device cache for this MAC, read
        // at upload time.
        HiEvent btCommonEvent = getBtCommonEvent(event.getBtMacAddress());
        HiEvent ashaInfoStream = getAshaInfoStream(event.getAshaInfo());
        HiEvent unionHisiCommonInfoStream = getUnionHisiCommonInfoStream(event.getUnionHisiCommonInfo());
        HiEvent hciCodecEvent = getHciCodecEvent(event.getHciCodec());
        event1.putInt("DISCONNECTREASON", event.getDisconnectReason())
            .putString("ACLCONNECTIONTIME", event.getAclConnectionTime())
            .putString("ACLCONNECTEDTIME", event.getAclConnectedTime())
            .putString("ACLDISCONNECTTIME", event.getAclDisConnectedTime())
            .putInt("ISPASSIVE", event.getIsPassive())
            .putInt("ISHITWS", event.getIsHitws())
            .putInt("HITWSISMASTER", event.getHitwsIsMaster())
            .putInt("LINKTYPE", event.getLinkType())
            .putInt("PAIRSTATUS", event.getPairStatus())
            .putInt("ENCRYPTIONSTATUS", event.getEncrytionStatus())
            .putString("ENCRYPTIONENDTIME", event.getEncryptionEndTime())
            .putInt("A2DPSTATUS", event.getA2dpStatus())
            .putString("A2DPCONNECTEDTIME", event.getA2dpConnectedTime())
            .putInt("NEEDA2DP", event.getNeedA2dp())
            .putInt("HFPSTATUS", event.getHfpStatus())
            .putString("HFPCONNECTEDTIME", event.getHfpConnectedTime())
            .putInt("NEEDHFP", event.getNeedHfp())
            .putInt("AVRCPSTATUS", event.getAvrcpStatus())
            .putInt("NEEDHID", event.getNeedHid())
            .putInt("HIDSTATUS", event.getHidStatus())
            .putString("HIDCONNECTEDTIME", event.getHidConnectedTime())
            .putInt("ISASHADEVICE", event.getIsAshaDevice())
            .putHiEvent("ASHAINFO", ashaInfoStream)
            .putHiEvent("UNIONHISICOMMONINFO", unionHisiCommonInfoStream)
            .putHiEvent("HCICODES", hciCodecEvent)
            .putHiEvent("BTCOMMON", btCommonEvent)
            .putInt("KEYSIZE", event.getKeySize())
            .putString("A2DPCONNECTIONTIME", event.getA2dpConnectionTime())
            .putString("HFPCONNECTIONTIME", event.getHfpConnectionTime())
            .putInt("LOCALCLOUDPAIRSWITCH", event.getLocalCloudPairSwitch());

        // 子信息
        fillSubInfo(event, event1);
        // Packing runs after fillSubInfo, so the packed event already includes every array that
        // fillSubInfo and fillOtherSubInfo added.
        NcDftChrLogPackingManager.dynamicPackingForNcDft(event1);
        HiView.report(event1);
        // %016x prints the chain id as 16 lowercase hex digits with leading zeros; a chain id of
        // 255 becomes 00000000000000ff.
        String formattedChainId = String.format(Locale.ENGLISH, "%016x", traceId.getChainId());
        sendDisconnectBroadcast(event, formattedChainId);
        // The span ends once the notification task has been posted, not once it has run; the task
        // runs later on the handler thread.
        HiTrace.end(traceId);
        return true;
    }

    /**
     * Only when BleServiceUtil reports the BLE feature enabled, this posts a task that starts a
     * BLE fault notification with the formatted chain id, the disconnect event id and the device
     * MAC. The caller already runs on mHandler's looper, so the task runs after the current upload
     * message finishes.
     */
    private void sendDisconnectBroadcast(BtChrDisconnectEvent event, String formattedChainId) {
        if (BleServiceUtil.isBleFeatureEnabled()) {
            mHandler.post(() -> BleNotifyFault.getInstance().startBleNotify(formattedChainId,
                    BtChrIMonitorKey.EventId.EVENT_DISCONNECT_EVENT.getId(), event.getBtMacAddress(), null));
        }
    }

    /**
     * HiEvent overload: each array is converted into a HiEvent array of the same length and
     * attached with one putHiEventArray call. A null array attaches nothing, while an empty array
     * attaches an empty array. A null event or target logs and adds nothing; the interference RSSI
     * and authentication arrays are added by fillOtherSubInfo.
     */
    private void fillSubInfo(BtChrDisconnectEvent event, HiEvent eventFull) {
        if (event == null || eventFull == null) {
            Log.e(TAG, "fillSubInfo fail");
            return;
        }
        // 音频信息
        BtChrAudioInfo[] audioInfo = event.getAudioInfo();
        if (audioInfo != null) {
            int audioSize = event.getAudioInfo().length;
            // The array is sized from the element count, so index i always matches element i of
            // the source.
            HiEvent[] audioInforStreams = new HiEvent[audioSize];
            for (int i = 0; i < audioSize; ++i) {
                audioInforStreams[i] = getAudioInfoStream(event.getAudioInfo()[i]);
            }
            eventFull.putHiEventArray("AUDIOINFO", audioInforStreams);
            Log.d(TAG, "uploadDisConnEvent audioInfo size " + audioSize);
        }

        // 多连接信息
        BtChrMultiConnInfo[] multiConnInfo = event.getMultiConnInfo();
        if (multiConnInfo != null) {
            int multiConnSize = event.getMultiConnInfo().length;
            HiEvent[] multiConnInforStreams = new HiEvent[multiConnSize];
            for (int i = 0; i < multiConnSize; ++i) {
                multiConnInforStreams[i] = getMultiConnInfoStream(event.getMultiConnInfo()[i]);
            }
            eventFull.putHiEventArray("MULTICONNINFO", multiConnInforStreams);
            Log.d(TAG, "uploadDisConnEvent multiConnInfo size " + multiConnSize);
        }

        // 连接的耳机信息
        BtChrDeviceInfo[] connectedDeviceInfo = event.getConnectedDeviceInfo();
        if (connectedDeviceInfo != null) {
            int connectedSize = connectedDeviceInfo.length;
            HiEvent[] deviceInforStreams = new HiEvent[connectedSize];
            for (int i = 0; i < connectedSize; ++i) {
                // Connected devices use the HiEvent device builder, whose field types differ from
                // the stream builder's, for example LMPFEATURE as a string.
                deviceInforStreams[i] = getBtDeviceEvent(event.getConnectedDeviceInfo()[i]);
            }
            eventFull.putHiEventArray("CONNECTEDDEVICEINFO", deviceInforStreams);
            Log.d(TAG, "uploadDisConnEvent connectedDeviceInfo size " + connectedSize);
        }

        // 其他子信息
        fillOtherSubInfo(event, eventFull);
    }

    /**
     * Adds the interference RSSI and authentication arrays to the disconnect HiEvent in the same
     * one-array-per-key way as fillSubInfo. A null event or target logs and returns without adding
     * either array.
     */
    private void fillOtherSubInfo(BtChrDisconnectEvent event, HiEvent eventFull) {
        if (event == null || eventFull == null) {
            Log.e(TAG, "fillOtherSubInfo fail");
            return;
        }
        // 干扰RSSI信息
        BtChrUnionHisiJamRssiInfo[] unionHisiJamRssiInfo = event.getmUnionHisiJamRssiInfo();
        if (unionHisiJamRssiInfo != null) {
            int multiConnSize = event.getmUnionHisiJamRssiInfo().length;
            HiEvent[] unionHIsijamRssiStreams = new HiEvent[multiConnSize];
            for (int i = 0; i < multiConnSize; ++i) {
                // A null element produces a HiEvent that has the RSSI info id but no fields.
                unionHIsijamRssiStreams[i] = getUnionHisiJamRssiInfoEvent(event.getmUnionHisiJamRssiInfo()[i]);
            }
            eventFull.putHiEventArray("UNIONHISIJAMRSSIINFO", unionHIsijamRssiStreams);
            Log.d(TAG, "uploadDisConnEvent fillOtherSubInfo unionHisiJamRssiInfo size " + multiConnSize);
        }

        // 认证信息
        BtChrAuthInfo[] authinfo = event.getAuthInfo();
        if (authinfo != null) {
            int authSize = event.getAuthInfo().length;
            HiEvent[] authSteams = new HiEvent[authSize];
            for (int i = 0; i < authSize; ++i) {
                // Authentication time is written as a string here, whereas the IMonitorEx builder
                // uses setParam.
                authSteams[i] = getAuthInfoEvent(event.getAuthInfo()[i]);
            }
            eventFull.putHiEventArray("AUTHRESULTINFO", authSteams);
            Log.d(TAG, "uploadDisConnEvent authInfoStream size " + authSize);
        }
    }

    /**
     * Builds the RFCOMM connection fault report. Its device stream comes from BtChrDeviceManager's
     * cached info for the event's MAC, not from the event; when that lookup gives null,
     * getBtDeviceStream returns a stream with no device fields.
     */
    private boolean uploadRfcommConnExpEvent(BtChrRfcommConnExpEvent event) {
        if (event == null) {
            Log.e(TAG, "uploadRfcommConnExpEvent null");
            return false;
        }
        BtChrDeviceInfo device = BtChrDeviceManager.getInstance().getCacheDeviceInfo(event.getBtMacAddress());
        IMonitorEx.EventStreamEx eventFull = IMonitorEx.openEventStream(event.getEventId().getId());
        // BTDEVICEINFO
        IMonitorEx.EventStreamEx btDeviceStream = getBtDeviceStream(device);
        IMonitorEx.EventStreamEx hciCodecStream = getHciCodecStream(event.getHciCodec());
        eventFull.setParam(eventFull, "ERRTYPE", event.getErrType())
            .setParam(eventFull, "SUBERRTYPE", event.getSubErrType())
            .setParam(eventFull, "CONAPPUID", event.getConAppUuid())
            .setParam(eventFull, "CONAPP", event.getConAppName())
            .setParam(eventFull, "STARTCONNECTTIME", event.getStartConnectTime())
            .setParam(eventFull, "HCICODES", hciCodecStream)
            .setParam(eventFull, "DEVICEINFO", btDeviceStream);
        NcDftChrLogPackingManager.dynamicPackingForNcDft(eventFull);
        boolean succ = IMonitorEx.sendEvent(eventFull);
        // The HCI code and device streams are closed after sendEvent, then the top stream.
        IMonitorEx.closeEventStream(hciCodecStream);
        IMonitorEx.closeEventStream(btDeviceStream);
        IMonitorEx.closeEventStream(eventFull);
        return succ;
    }

    /**
     * Builds the sniff fault report from the error type, sub-type, scene info and the cached
     * device stream for the event's MAC; a missing cache entry yields an empty device stream.
     */
    private boolean uploadSniffExpEvent(BtChrSniffExpEvent event) {
        if (event == null) {
            Log.e(TAG, "uploadSniffExpEvent null");
            return false;
        }
        BtChrDeviceInfo device = BtChrDeviceManager.getInstance().getCacheDeviceInfo(event.getBtMacAddress());

        IMonitorEx.EventStreamEx eventFull = IMonitorEx.openEventStream(event.getEventId().getId());
        // BTDEVICEINFO
        IMonitorEx.EventStreamEx btDeviceStream = getBtDeviceStream(device);
        eventFull.setParam(eventFull, "ERRTYPE", event.getErrType())
            .setParam(eventFull, "SUBERRTYPE", event.getSubErrType())
            .setParam(eventFull, "SCENCEINFO", event.getSceneInfo())
            .setParam(eventFull, "DEVICEINFO", btDeviceStream);
        NcDftChrLogPackingManager.dynamicPackingForNcDft(eventFull);
        boolean succ = IMonitorEx.sendEvent(eventFull);
        IMonitorEx.closeEventStream(btDeviceStream);
        IMonitorEx.closeEventStream(eventFull);
        return succ;
    }

    /**
     * Same layout as the sniff report, with the scene info read through getScenceInfo and the
     * device stream again taken from the device cache rather than from the event.
     */
    private boolean uploadBleAgentExpEvent(BtChrBleAgentExpEvent event) {
        if (event == null) {
            Log.e(TAG, "uploadBleAgentExpEvent null");
            return false;
        }
        BtChrDeviceInfo device = BtChrDeviceManager.getInstance().getCacheDeviceInfo(event.getBtMacAddress());

        IMonitorEx.EventStreamEx eventFull = IMonitorEx.openEventStream(event.getEventId().getId());
        // BTDEVICEINFO
        IMonitorEx.EventStreamEx btDeviceStream = getBtDeviceStream(device);
        eventFull.setParam(eventFull, "ERRTYPE", event.getErrType())
            .setParam(eventFull, "SUBERRTYPE", event.getSubErrType())
            .setParam(eventFull, "SCENCEINFO", event.getScenceInfo())
            .setParam(eventFull, "DEVICEINFO", btDeviceStream);
        NcDftChrLogPackingManager.dynamicPackingForNcDft(eventFull);
        boolean succ = IMonitorEx.sendEvent(eventFull);
        IMonitorEx.closeEventStream(btDeviceStream);
        IMonitorEx.closeEventStream(eventFull);
        return succ;
    }

    /**
     * Builds a flat share-audio fault report with ten scalar fields about the sharing and
     * receiving devices; there are no nested streams and no device lookup.
     */
    private boolean uploadShareAudioExp(BtChrShareAudioExpEvent event) {
        if (event == null) {
            Log.e(TAG, "BtChrShareAudioExpEvent null");
            return false;
        }
        Log.d(TAG, "uploadShareAudioExp");
        IMonitorEx.EventStreamEx eventFull = IMonitorEx.openEventStream(event.getEventId().getId());
        eventFull.setParam(eventFull, "SHAREFAILREASON", event.getShareAudioFailReason())
            .setParam(eventFull, "SHARESTATTIME", event.getShareAuioStartTime())
            .setParam(eventFull, "SHARETYPE", event.getShareAudioType())
            .setParam(eventFull, "SHAREACTIVEDEVMODELID", event.getShareActiveDevModelId())
            .setParam(eventFull, "SHAREACTIVEDEVCONNTYPE", event.getShareActiveDevConnectType())
            .setParam(eventFull, "SHAREACTIVEDEVABSVOLSUP", event.getShareActiveDevAbsVolSupport())
            .setParam(eventFull, "SHAREDEVMODELID", event.getShareDevModelId())
            .setParam(eventFull, "SHAREDEVCONNTYPE", event.getShareDevConnectType())
            .setParam(eventFull, "SHAREDEVABSVOLSUP", event.getShareDevAbsVolSupport())
            .setParam(eventFull, "SHORTSHAREDEVFINDTYPE", event.getShortShareDevFindType());
        NcDftChrLogPackingManager.dynamicPackingForNcDft(eventFull);
        boolean succ = IMonitorEx.sendEvent(eventFull);
        IMonitorEx.closeEventStream(eventFull);
        return succ;
    }

    /**
     * Builds a flat share-assistant fault report with the fail reason, the notify time and the
     * device model id.
     */
    private boolean uploadShareAudioAsstExp(BtChrShareAudioAsstExpEvent event) {
        if (event == null) {
            Log.e(TAG, "BtChrShareAudioAsstExpEvent null");
            return false;
        }

        Log.d(TAG, "uploadShareAudioAsstExp");
        IMonitorEx.EventStreamEx eventFull = IMonitorEx.openEventStream(event.getEventId().getId());
        eventFull.setParam(eventFull, "SHAREASSISTFAILREASON", event.getShareAssistantFailReason())
            .setParam(eventFull, "SHAREASSISTNOTIFYTIME", event.getShareAssistantReportTime())
            .setParam(eventFull, "SHAREASSISTDEVMODELID", event.getShareAssistantDeviceModelId());
        NcDftChrLogPackingManager.dynamicPackingForNcDft(eventFull);
        boolean succ = IMonitorEx.sendEvent(eventFull);
        IMonitorEx.closeEventStream(eventFull);
        return succ;
    }

    /**
     * Builds the multi-chip BT connection fault report from three values read out of the event's
     * state info by AnalysisTable.MchipExpKey keys; there are no arrays.
     */
    private boolean uploadMchipBtConnExpEvent(BtMchrExpEvent event) {
        if (event == null) {
            Log.e(TAG, "uploadMchipBtConnExpEvent null");
            return false;
        }
        IMonitorEx.EventStreamEx eventFull = IMonitorEx.openEventStream(event.getEventId().getId());
        eventFull.setParam(eventFull, "FAILREASON", event.getStateInfo(AnalysisTable.MchipExpKey.SN2_FAIL_REASON))
            .setParam(eventFull, "AUTHSTATE", event.getStateInfo(AnalysisTable.MchipExpKey.SN3_AUTH_STATE))
            .setParam(eventFull, "AUTHSUERSTATE",
                event.getStateInfo(AnalysisTable.MchipExpKey.SN4_AUTH_SUER_STATE));
        NcDftChrLogPackingManager.dynamicPackingForNcDft(eventFull);
        boolean succ = IMonitorEx.sendEvent(eventFull);
        IMonitorEx.closeEventStream(eventFull);
        return succ;
    }

    /**
     * Sends the fail reason plus FWINFO as a repeated int field: each element is appended in
     * order, so {1, 2, 3} yields three FWINFO entries. The array must be non-null; an empty one
     * adds no entries.
     */
    private boolean uploadMchipBleConnExpEvent(BtMchrExpEvent event) {
        if (event == null) {
            Log.e(TAG, "uploadMchipBleConnExpEvent null");
            return false;
        }

        IMonitorEx.EventStreamEx eventFull = IMonitorEx.openEventStream(event.getEventId().getId());
        eventFull.setParam(eventFull, "FAILREASON", event.getStateInfo(AnalysisTable.MchipExpKey.SN2_FAIL_REASON));
        int[] fwInfo = event.getFwInfo();
        for (int entry : fwInfo) {
            eventFull.fillArrayParam(eventFull, "FWINFO", entry);
        }
        NcDftChrLogPackingManager.dynamicPackingForNcDft(eventFull);
        boolean succ = IMonitorEx.sendEvent(eventFull);
        IMonitorEx.closeEventStream(eventFull);
        return succ;
    }

    /**
     * Sends three repeated fields, LINKSTATE and FWINFO from int arrays and MAPTABLE from a byte
     * array whose bytes are appended one by one. No scalar state field is set. Every array must be
     * non-null.
     */
    private boolean uploadMchipBtConnTimeoutEvent(BtMchrExpEvent event) {
        if (event == null) {
            Log.e(TAG, "uploadMchipBtConnTimeoutEvent null");
            return false;
        }
        IMonitorEx.EventStreamEx eventFull = IMonitorEx.openEventStream(event.getEventId().getId());
        int[] linkState = event.getLinkState();
        for (int entry : linkState) {
            eventFull.fillArrayParam(eventFull, "LINKSTATE", entry);
        }

        byte[] mapTable = event.getMapTable();
        for (byte entry : mapTable) {
            eventFull.fillArrayParam(eventFull, "MAPTABLE", entry);
        }

        int[] fwInfo = event.getFwInfo();
        for (int entry : fwInfo) {
            eventFull.fillArrayParam(eventFull, "FWINFO", entry);
        }
        NcDftChrLogPackingManager.dynamicPackingForNcDft(eventFull);
        boolean succ = IMonitorEx.sendEvent(eventFull);
        IMonitorEx.closeEventStream(eventFull);
        return succ;
    }

    /**
     * Like the timeout report, plus ERRTYPE taken from the SN8 state key before the arrays are
     * appended.
     */
    private boolean uploadMchipAclAbnormalEvent(BtMchrExpEvent event) {
        if (event == null) {
            Log.e(TAG, "uploadMchipAclAbnormalEvent null");
            return false;
        }
        IMonitorEx.EventStreamEx eventFull = IMonitorEx.openEventStream(event.getEventId().getId());
        eventFull.setParam(eventFull, "ERRTYPE", event.getStateInfo(AnalysisTable.MchipExpKey.SN8_ERR_TYPE));

        int[] linkState = event.getLinkState();
        for (int entry : linkState) {
            eventFull.fillArrayParam(eventFull, "LINKSTATE", entry);
        }

        byte[] mapTable = event.getMapTable();
        for (byte entry : mapTable) {
            eventFull.fillArrayParam(eventFull, "MAPTABLE", entry);
        }

        int[] fwInfo = event.getFwInfo();
        for (int entry : fwInfo) {
            eventFull.fillArrayParam(eventFull, "FWINFO", entry);
        }
        NcDftChrLogPackingManager.dynamicPackingForNcDft(eventFull);
        boolean succ = IMonitorEx.sendEvent(eventFull);
        IMonitorEx.closeEventStream(eventFull);
        return succ;
    }

    /**
     * Field order differs from the ACL report: STATUSINFO is set between the LINKSTATE and
     * MAPTABLE arrays. All three arrays must be non-null.
     */
    private boolean uploadMchipAudioChoppyEvent(BtMchrExpEvent event) {
        if (event == null) {
            Log.e(TAG, "uploadMchipAudioChoppyEvent null");
            return false;
        }
        IMonitorEx.EventStreamEx eventFull = IMonitorEx.openEventStream(event.getEventId().getId());
        eventFull.setParam(eventFull, "ERRTYPE", event.getStateInfo(AnalysisTable.MchipExpKey.SN8_ERR_TYPE));
        int[] linkState = event.getLinkState();
        for (int entry : linkState) {
            eventFull.fillArrayParam(eventFull, "LINKSTATE", entry);
        }
        eventFull.setParam(eventFull, "STATUSINFO", event.getStateInfo(AnalysisTable.MchipExpKey.SN9_STATUS_INFO));
        byte[] mapTable = event.getMapTable();
        for (byte entry : mapTable) {
            eventFull.fillArrayParam(eventFull, "MAPTABLE", entry);
        }

        int[] fwInfo = event.getFwInfo();
        for (int entry : fwInfo) {
            eventFull.fillArrayParam(eventFull, "FWINFO", entry);
        }
        NcDftChrLogPackingManager.dynamicPackingForNcDft(eventFull);
        boolean succ = IMonitorEx.sendEvent(eventFull);
        IMonitorEx.closeEventStream(eventFull);
        return succ;
    }

    /**
     * Sends LINKSTATE, then five peer and feature values from the state info, then four repeated
     * fields: CMDINFO from bytes, EVENTRESULT and EVENTINFO from ints, and CMDSTATUS from shorts.
     * Each element is appended on its own, in array order.
     */
    private boolean uploadMchipHfpSetupFailEvent(BtMchrExpEvent event) {
        if (event == null) {
            Log.e(TAG, "uploadMchipHfpSetupFailEvent null");
            return false;
        }
        IMonitorEx.EventStreamEx eventFull = IMonitorEx.openEventStream(event.getEventId().getId());
        int[] linkState = event.getLinkState();
        for (int entry : linkState) {
            eventFull.fillArrayParam(eventFull, "LINKSTATE", entry);
        }
        eventFull.setParam(eventFull, "PEERVERSNR", event.getStateInfo(AnalysisTable.MchipExpKey.SN10_PEER_VERSION))
            .setParam(eventFull, "PEERCOMPID", event.getStateInfo(AnalysisTable.MchipExpKey.SN11_PEER_COMP_ID))
            .setParam(eventFull, "PEERSUBVERSNR",
                event.getStateInfo(AnalysisTable.MchipExpKey.SN12_PEER_SUB_VERNR))
            .setParam(eventFull, "LINKFEATURE", event.getStateInfo(AnalysisTable.MchipExpKey.SN13_LINK_FEATURE))
            .setParam(eventFull, "FEATURESTATE",
                event.getStateInfo(AnalysisTable.MchipExpKey.SN14_FEATURE_STATE));

        byte[] cmdInofo = event.getCmdInfo();
        for (byte entry : cmdInofo) {
            eventFull.fillArrayParam(eventFull, "CMDINFO", entry);
        }

        int[] eventResult = event.getEventResult();
        for (int entry : eventResult) {
            eventFull.fillArrayParam(eventFull, "EVENTRESULT", entry);
        }

        int[] eventInfo = event.getEventInfo();
        for (int entry : eventInfo) {
            eventFull.fillArrayParam(eventFull, "EVENTINFO", entry);
        }

        short[] cmdStatus = event.getCmdStatus();
        for (short entry : cmdStatus) {
            eventFull.fillArrayParam(eventFull, "CMDSTATUS", entry);
        }
        NcDftChrLogPackingManager.dynamicPackingForNcDft(eventFull);
        boolean succ = IMonitorEx.sendEvent(eventFull);
        IMonitorEx.closeEventStream(eventFull);
        return succ;
    }

    /**
     * Reports the SN8 state value under ERRCODE, whereas the ACL abnormal and audio choppy reports
     * put the same key under ERRTYPE; FWINFO is appended element by element as in the other
     * multi-chip reports.
     */
    private boolean uploadMchipHwErrEvent(BtMchrExpEvent event) {
        if (event == null) {
            Log.e(TAG, "uploadMchipHwErrEvent null");
            return false;
        }
        IMonitorEx.EventStreamEx eventFull = IMonitorEx.openEventStream(event.getEventId().getId());
        eventFull.setParam(eventFull, "ERRCODE", event.getStateInfo(AnalysisTable.MchipExpKey.SN8_ERR_TYPE));

        int[] fwInfo = event.getFwInfo();
        for (int entry : fwInfo) {
            eventFull.fillArrayParam(eventFull, "FWINFO", entry);
        }
        NcDftChrLogPackingManager.dynamicPackingForNcDft(eventFull);
        boolean succ = IMonitorEx.sendEvent(eventFull);
        IMonitorEx.closeEventStream(eventFull);
        return succ;
    }

    // STATISTICS LAYER KPI信息
    public static boolean hasUploadKpiStatEvent(BtChrStatKpiEvent event) {
        return BtChrIMonitorManagerUtils.hasUploadKpiStatEvent(event);
    }

    /**
     * Closes every stream in the list in list order; a null list does nothing. Null elements are
     * passed to closeEventStream unchanged.
     */
    static void closeStreams(List<IMonitorEx.EventStreamEx> streamList) {
        if (streamList != null) {
            for (IMonitorEx.EventStreamEx entryStream : streamList) {
                IMonitorEx.closeEventStream(entryStream);
            }
        }
    }

    /**
     * Writes the first block of KPI counters into a stream that is already open, without packing,
     * sending or closing it; the caller must do those. LHDCLLCNT is the event's count divided by 4
     * with integer division, so a count of 10 is reported as 2 and any count below 4 as 0. Neither
     * argument is checked for null.
     */
    static void fillKpiOne(IMonitorEx.EventStreamEx eventFull, BtChrStatKpiEvent event) {
        eventFull.setParam(eventFull, "DUALA2DPSUC", event.getDualA2dpSuc())
        .setParam(eventFull, "A2DPPLAYTOTALTIME", event.getA2dpPlayTotalTime())
        .setParam(eventFull, "A2DPINTERMITCOUNT", event.getA2dpIntermitCount())
        .setParam(eventFull, "BTSUCCSWITCHCOUNT", event.getBtSuccSwitchCount())
        .setParam(eventFull, "BTSWITCHTOTALCOUNT", event.getBtSwitchTotalCount())
        .setParam(eventFull, "SCOINTERMITCOUNT", event.getScoIntermitCount())
        .setParam(eventFull, "BLESUCCCONNCNT", event.getBleSuccConnCnt())
        .setParam(eventFull, "BLECONNCNT", event.getBleConnCnt())
        .setParam(eventFull, "DUALA2DPALL", event.getDualA2dpAll())
        .setParam(eventFull, "DUALHFPSUC", event.getDualHfpSuc())
        .setParam(eventFull, "DUALHFPALL", event.getDualHfpAll())
        .setParam(eventFull, "BTDISCCNT", event.getBtDiscCnt())
        .setParam(eventFull, "MUTICONNDURA", event.getMutiConnDura())
        .setParam(eventFull, "CONNDURA", event.getConnDura())
        .setParam(eventFull, "BTACLCONNFAILCNT", event.getBtAclConnFailCnt())
        .setParam(eventFull, "MUTIWAYSUCCCONNCNT", event.getMutiWaySuccConnCnt())
        .setParam(eventFull, "MUTIWAYTOTALCONNCNT", event.getMutiWayTotalConnCnt())
        .setParam(eventFull, "LHDCLLCNT", event.getLhdcLlCnt() / 4)
        .setParam(eventFull, "A2DPRECONNSUCCCNT", event.getA2dpReConnSuccCnt())
        .setParam(eventFull, "A2DPRECONNTOTALCNT", event.getA2dpReConnTotalCnt())
        .setParam(eventFull, "HFPRECONNSUCCCNT", event.getHfpReConnSuccCnt())
        .setParam(eventFull, "HFDPRECONNTOTALCNT", event.getHfpReConnTotalCnt())
        .setParam(eventFull, "ACLDISCONNCNT", event.getAclDisConnCnt())
        .setParam(eventFull, "ACLCONNSUCCCNT", event.getAclConnSuccCnt())
        .setParam(eventFull, "BTCONNSUCCCNT", event.getBtConnSuccCnt())
        .setParam(eventFull, "BTCONNTOTALCNT", event.getBtConnTotalCnt())
        .setParam(eventFull, "BTOPENSUCCCNT", event.getBtOpenSuccCnt())
        .setParam(eventFull, "BTOPENTOTALCNT", event.getBtOpenTotalCnt())
        .setParam(eventFull, "BTCLOSESUCCCNT", event.getBtCloseSuccCnt())
        .setParam(eventFull, "BTCLOSETOTALCNT", event.getBtCloseTotalCnt())
        .setParam(eventFull, "ACLCONNTOTALCNT", event.getAclConnTotalCnt())
        .setParam(eventFull, "A2DPHIGHTPOWERCNT", event.getA2dpHighPowerCnt())
        .setParam(eventFull, "A2DPHIGHTPOWERDURA", event.getA2dpHighPowerDura())
        .setParam(eventFull, "HFPHIGHTPOWERCNT", event.getHfpHighPowerCnt())
        .setParam(eventFull, "HFPHIGHTPOWERDURA", event.getHfpHighPowerDura())
        .setParam(eventFull, "A2DPINTERMITHPCOUNT", event.getA2dpIntermitHpCount())
        .setParam(eventFull, "BRMUTICONNCNT", event.getBrMutiConnCnt())
        .setParam(eventFull, "BLEMUTICONNCNT", event.getBleMutiConnCnt())
        .setParam(eventFull, "STARTCNT", event.getStartCnt())
        .setParam(eventFull, "MUTISTARTCNT", event.getMutiStartCnt())
        .setParam(eventFull, "PLAYINGSWITCHCNT", event.getPlayingSwitchCnt())
        .setParam(eventFull, "HFPSWITCHCNT", event.getHfpSwitchCnt())
        .setParam(eventFull, "SIGCALLINGSCOCNT", event.getSigCallingScoCnt())
        .setParam(eventFull, "SIGCALLEDSCOCNT", event.getSigCalledScoCnt())
        .setParam(eventFull, "A2DPWITHINCALLCNT", event.getA2dpWithInCallCnt())
        .setParam(eventFull, "A2DPWITHOUTCALLCNT", event.getA2dpWithOutCallCnt())
        .setParam(eventFull, "CONOTHERDEVWITHSCOCNT", event.getConOtherDevScoCnt())
        .setParam(eventFull, "SWITCHCALLWAYCNT", event.getSwitchCallWayCnt());
        // Logs the open and close totals and success counts just written, so they can be compared
        // against the report.
        Log.d(TAG, "BtOpenTotalCnt()" + event.getBtOpenTotalCnt() + "BtCloseTotalCnt()" +
            event.getBtCloseTotalCnt() + "CloseSuccCnt()" + event.getBtCloseSuccCnt() + "BtOpenSuccCnt()" +
            event.getBtOpenSuccCnt());
    }

    // STATISTICS LAYER 设备异常信息
    public static boolean hasUploadDevStatEvent(BtChrStatDevEvent event) {
        // Static wrapper; the device statistics report is built and sent in
        // BtChrIMonitorManagerUtils.
        return BtChrIMonitorManagerUtils.hasUploadDevStatEvent(event);
    }

    // STATISTICS LAYER apk异常信息
    public static boolean hasUploadApkStatEvent(BtChrStatThirdApkEvent event) {
        return BtChrIMonitorManagerUtils.hasUploadApkStatEvent(event);
    }

    // STATISTICS LAYER 高码率连接信息
    public static boolean hasUploadBitRateStatEvent(BtChrStatBitRateEvent event) {
        return BtChrIMonitorManagerUtils.hasUploadBitRateStatEvent(event);
    }

    // STATISTICS LAYER 连接、断连信息
    public static boolean hasUploadDevConnStatEvent(BtChrStatDevConnEvent event) {
        return BtChrIMonitorManagerUtils.hasUploadDevConnStatEvent(event);
    }

    /**
     * Appends the connection-statistics arrays to an open stream: ACL disconnect-to-connect
     * records as nested ACL disconnection streams, each closed after being appended, then eight
     * int arrays element by element. Every array must be non-null; an empty array adds no entries.
     * Like fillKpiOne, it neither sends nor closes the parent stream.
     */
    static void fillDevConnOther(BtChrStatDevConnEvent event, IMonitorEx.EventStreamEx eventFull) {
        // ACL断连接信息
        BtChrStatAclConnInfo[] aclDisConnInfo = event.getAclDisconnToConnInfo();
        for (BtChrStatAclConnInfo connInfo : aclDisConnInfo) {
            // A null record still yields an entry, as a stream with the ACL disconnection id and
            // no fields.
            IMonitorEx.EventStreamEx aclConInfoStream = getAclConnSubStream(connInfo);
            eventFull.fillArrayParam(eventFull, "ACLDISCONNTOCONN", aclConInfoStream);
            IMonitorEx.closeEventStream(aclConInfoStream);
        }
        Log.d(TAG, "hasUploadDevConnStatEvent AclDisconnToConn size: " + aclDisConnInfo.length);
        // A2DP断连接L3 发起方
        int[] a2dpL3Initors = event.getA2dpDisconnL3Initiator();
        for (int info : a2dpL3Initors) {
            eventFull.fillArrayParam(eventFull, "A2DPDISCONNL3INITIATOR", info);
        }
        // 配对前时长信息
        int[] preBondTimeInfo = event.getPreBondTime();
        for (int info : preBondTimeInfo) {
            eventFull.fillArrayParam(eventFull, "PREBONDTIME", info);
        }
        // 配对时长信息
        int[] bondTimeInfo = event.getBondTime();
        for (int info : bondTimeInfo) {
            eventFull.fillArrayParam(eventFull, "BONDTIME", info);
        }
        // 连接时长信息
        int[] conTimeinfo = event.getConnectTime();
        for (int info : conTimeinfo) {
            eventFull.fillArrayParam(eventFull, "CONNECTTIME", info);
        }
        // sco时长信息
        int[] scoTimeInfo = event.getScoTime();
        for (int info : scoTimeInfo) {
            eventFull.fillArrayParam(eventFull, "SCOTIME", info);
        }
        // HFP类型信息
        int[] hfpDataInfo = event.getHfpCodec();
        for (int info : hfpDataInfo) {
            eventFull.fillArrayParam(eventFull, "HFPCODEC", info);
        }
        // 播放开始时间
        int[] startTimeInfo = event.getStartTime();
        for (int info : startTimeInfo) {
            eventFull.fillArrayParam(eventFull, "STARTTIME", info);
        }
        // 播放时编码
        int[] startCodecInfo = event.getStartCodec();
        for (int info : startCodecInfo) {
            eventFull.fillArrayParam(eventFull, "STARTCODEC", info);
        }
    }

    // STATISTICS LAYER A2DP状态信息
    public static boolean hasUploadA2dpStatEvent(BtChrStatA2dpEvent event) {
        return BtChrIMonitorManagerUtils.hasUploadA2dpStatEvent(event);
    }

    // STATISTICS LAYER HFP状态信息
    public static boolean hasUploadHfpStatEvent(BtChrStatHfpEvent event) {
        return BtChrIMonitorManagerUtils.hasUploadHfpStatEvent(event);
    }

    // STATISTICS LAYER COTA通知
    public static boolean hasUploadCotaStatEvent(BtChrStatCotaEvent event) {
        return BtChrIMonitorManagerUtils.hasUploadCotaStatEvent(event);
    }

    // STATISTICS LAYER ICARRY通知
    public static boolean hasUploadIcarryStatEvent(BtChrStatIcarryEvent event) {
        return BtChrIMonitorManagerUtils.hasUploadIcarryStatEvent(event);
    }

    // STATISTICS LAYER 切换手机通知
    public static boolean hasUploadPhoneStatEvent(BtStatPhoneConnEvent event) {
        return BtChrIMonitorManagerUtils.hasUploadPhoneStatEvent(event);
    }

    // STATISTICS LAYER 敲击手势通知
    public static boolean hasUploadSensorTapEvent(BtChrStatSensorTapEvent event) {
        return BtChrIMonitorManagerUtils.hasUploadSensorTapEvent(event);
    }

    // STATISTICS LAYER 响应敲击事件
    public static boolean hasUploadTapAudioEvent(BtChrStatTapAudioEvent event) {
        // Sends one separate event per recorded tap notification, using the type and time stored
        // at index i. A count of zero or less logs and returns false without sending anything.
        // Only the last send decides the result: with a count of 3 where sends one and two fail
        // and send three succeeds, true is returned.
        Log.d(TAG, "hasUploadTapAudioEvent");
        if (event.getTapAudioNotifyCnt() <= 0) {
            Log.d(TAG, "hasUploadTapAudioEvent cnt: " + event.getTapAudioNotifyCnt());
            return false;
        }
        boolean succ = false;
        // The count is read again on each pass, so the loop bound follows whatever the event
        // reports while sending.
        for (int i = 0; i < event.getTapAudioNotifyCnt(); ++i) {
            // Each pass opens, packs, sends and closes its own stream, so no stream outlives its
            // loop pass.
            IMonitorEx.EventStreamEx eventFull = IMonitorEx.openEventStream(event.getEventId().getId());
            eventFull.setParam(eventFull, "TAPAUDIOTYPE", event.getTapAudioType(i))
                    .setParam(eventFull, "TAPAUDIODURA", event.getTapAudioNotifyTime(i));
            NcDftChrLogPackingManager.dynamicPackingForNcDft(eventFull);
            succ = IMonitorEx.sendEvent(eventFull);
            IMonitorEx.closeEventStream(eventFull);
        }
        return succ;
    }

    // STATISTICS LAYER 分享通知敲击结果
    public static boolean hasUploadTapResultByShareEvent(BtChrTapResultByShareStatEvent event) {
        return BtChrIMonitorManagerUtils.hasUploadTapResultByShareEvent(event);
    }

    // STATISTICS LAYER 敲击亮屏
    public static boolean hasUploadTapScreenEvent(BtChrStatTapScreenEvent event) {
        return BtChrIMonitorManagerUtils.hasUploadTapScreenEvent(event);
    }

    /**
     * Builds one AUDIOINFO element for the disconnect report as a HiEvent; a null info yields an
     * event that carries the audio info id and no fields.
     */
    private HiEvent getAudioInfoStream(BtChrAudioInfo audioInfo) {
        HiEvent eventFull = new HiEvent(BtChrIMonitorKey.EventId.EVENT_AUDIO_INFO.getId());
        if (audioInfo != null) {
            eventFull.putInt("AUDIOTYPE", audioInfo.getAudioType())
                .putInt("ERRREASON", audioInfo.getErrReason())
                .putString("STARTTIME", audioInfo.getStartTime())
                .putString("STOPTIME", audioInfo.getStopTime())
                .putInt("CODEC", audioInfo.getCodec())
                .putString("APKNAME", audioInfo.getApkName())
                .putString("DEVICEADDRESS", audioInfo.getDeviceAddress())
                .putInt("SOUNDTYPE", audioInfo.getSoundType())
                .putInt("SWITCHOVERERRREASON", audioInfo.getSwitchOverErrReason())
                .putString("SWITCHOVERTIME", audioInfo.getSwitchOverTime());
        }
        return eventFull;
    }

    /**
     * Builds one MULTICONNINFO element with nine integer fields; a null info yields an event with
     * the id only.
     */
    private HiEvent getMultiConnInfoStream(BtChrMultiConnInfo multiConnInfo) {
        HiEvent eventFull = new HiEvent(BtChrIMonitorKey.EventId.EVENT_MULTI_CONN_INFO.getId());
        if (multiConnInfo != null) {
            eventFull.putInt("VIRTUALAUTOCONNRESULT", multiConnInfo.getVirtualAutoConnResult())
                .putInt("VIRTUALAUTOCONNTYPE", multiConnInfo.getVirtualAutoConnType())
                .putInt("VIRTUALAUTOCONNFAILREASON", multiConnInfo.getVirtualAutoConnFailReason())
                .putInt("EARBUDBUSINESSPREEMPTTYPE", multiConnInfo.getEarbudBusinessPreemptType())
                .putInt("TWSBUSINESSTYPE", multiConnInfo.getTwsBusinessType())
                .putInt("EARBUDICARRYRSSI", multiConnInfo.getEarbudIcarryRssi())
                .putInt("MEDIAPREEMPTRESULT", multiConnInfo.getMediaPreemptResult())
                .putInt("MEDIAPREEMPTFAILREASON", multiConnInfo.getMediaPreemptFailReason())
                .putInt("MEDIABUSINESSTYPE", multiConnInfo.getMediaBusinessType());
        }
        return eventFull;
    }

    // STATISTICS LAYER 音频分享统计
    public boolean hasUploadShareStatEvent(BtChrStatShareAudioEvent event) {
        Log.d(TAG, "hasUploadShareAudioStatEvent");
        IMonitorEx.EventStreamEx eventFull = IMonitorEx.openEventStream(event.getEventId().getId());
        // 配对并连接时长信息
        int[] bondDuraInfo = event.getBondedShareDura();
        for (int info : bondDuraInfo) {
            eventFull.fillArrayParam(eventFull, "BONDEDSHAREDURA", info);
        }
        // 近距离配对并连接时长信息
        int[] shortDuraInfo = event.getShortShareDura();
        for (int info : shortDuraInfo) {
            eventFull.fillArrayParam(eventFull, "SHORTSHAREDURA", info);
        }
        // 源端主动请求设备
        int[] shareActiveModlInfo = event.getShareActiveDeviceModelId();
        for (int info : shareActiveModlInfo) {
            eventFull.fillArrayParam(eventFull, "SHAREACTIVEDEVMODELID", info);
        }
        // 目的端设备
        int[] shareModlInfo = event.getShareDeviceModelId();
        for (int info : shareModlInfo) {
            eventFull.fillArrayParam(eventFull, "SHAREDEVMODELID", info);
        }
        // 配对并连接次数
        eventFull.setParam(eventFull, "BONDEDSHARECNT", event.getBondedShareCnt())
                // 近距离配对并连接次数
                .setParam(eventFull, "SHORTSHARECNT", event.getShortShareCnt())
                // 源进入SNIFF状态次数
                .setParam(eventFull, "SHAREACTIVEDEVSIFFCNT", event.getShareActiveDeviceSniffCnt())
                // 源主动退出HITWS状态次数
                .setParam(eventFull, "SHAREACTIVEDEVHITWSCNT", event.getShareActiveDeviceHitwsCnt())
                // 目的端主动进入SNIFF状态次数
                .setParam(eventFull, "SHAREDEVSNIFFCNT", event.getShareDeviceSniffCnt())
                // 目的端主动退出HITWS状态次数
                .setParam(eventFull, "SHAREDEVHITWSCNT", event.getShareDeviceHitwsCnt())
                // 耳机发现电话近距离配对
                .setParam(eventFull, "EARBUDSFINDSHORTSHARECNT", event.getEarbudsFindShortShareCnt())
                // 手机发现近距离分享次数
                .setParam(eventFull, "PHONEFINDSHORTSHARECNT", event.getPhoneFindShortShareCnt())
                // 用户确认次数
                .setParam(eventFull, "SHAREASSISTCONIFRMCNT", event.getShareAssistantConifrmCnt())
                // 用户取消次数
                .setParam(eventFull, "SHAREASSISTCANCLECNT", event.getShareAssistantRejectCnt())
                // 用户超时未确认次数
                .setParam(eventFull, "SHAREASSISTTIMEOUTCNT", event.getShareAssistantTimeoutCnt())
                // 源端取消次数
                .setParam(eventFull, "SHAREASSISTSOURECANCLECNT", event.getShareAssistantSourceCancelCnt())
                // 媒体数据分享次数
                .setParam(eventFull, "SHAREAUDIOSTARTCNT", event.getShareAudioStartCnt())
                // 配对并连接总时长
                .setParam(eventFull, "BONDEDSHARETOTALTIME", event.getBondedShareTotalTime())
                // 近距离配对总时长
                .setParam(eventFull, "SHORTSHARETOTALTIME", event.getShortShareTotalTime());

        NcDftChrLogPackingManager.dynamicPackingForNcDft(eventFull);
        boolean succ = IMonitorEx.sendEvent(eventFull);
        IMonitorEx.closeEventStream(eventFull);
        return succ;
    }

    /**
     * Builds the ASHA sub-event for the disconnect report; a null info gives an event with the
     * ASHA id and no fields.
     */
    private HiEvent getAshaInfoStream(BtChrAshaInfo ashaInfo) {
        HiEvent eventFull = new HiEvent(BtChrIMonitorKey.EventId.EVENT_ASHA_INFO.getId());
        if (ashaInfo != null) {
            eventFull.putInt("DISCONNECTREASON", ashaInfo.getDisconnectReason())
            .putInt("PHY", ashaInfo.getPhy())
            .putInt("CODEC", ashaInfo.getCodec())
            .putInt("UNDERFLOWLEN", ashaInfo.getUnderFlowLen())
            .putInt("UNDERFLOWCOUNT", ashaInfo.getUnderFlowCount())
            .putInt("VOLUME", ashaInfo.getVolume())
            .putInt("DEVICECAPABILITIES", ashaInfo.getDeviceCapabilities())
            .putInt("HISYNCID", ashaInfo.getHiSyncId())
            .putInt("FEATUREMAP", ashaInfo.getFeatureMap())
            .putInt("RENDERDELAY", ashaInfo.getRenderDelay())
            .putInt("PREPARATIONDELAY", ashaInfo.getPreparationDelay());
        }
        return eventFull;
    }

    // 干扰RSSI数据
    private HiEvent getUnionHisiJamRssiInfoEvent(BtChrUnionHisiJamRssiInfo info) {
        HiEvent eventFull = new HiEvent(BtChrIMonitorKey.EventId.EVENT_UNION_HISI_JAM_RSSI_INFO.getId());
        if (info != null) {
            eventFull.putInt("RSSIINDEX", info.getmRssiIndex())
            .putInt("RSSITS", info.getmRssiTs())
            .putInt("RSSIVALUE", info.getmRssiValue());
        }
        return eventFull;
    }

    // 干扰RSSI数据
    private IMonitorEx.EventStreamEx getUnionHisiJamRssiInfoStream(BtChrUnionHisiJamRssiInfo info) {
        IMonitorEx.EventStreamEx eventFull =
            IMonitorEx.openEventStream(BtChrIMonitorKey.EventId.EVENT_UNION_HISI_JAM_RSSI_INFO.getId());
        if (info != null && eventFull != null) {
            eventFull.setParam(eventFull, "RSSIINDEX", info.getmRssiIndex())
            .setParam(eventFull, "RSSITS", info.getmRssiTs())
            .setParam(eventFull, "RSSIVALUE", info.getmRssiValue());
        }
        return eventFull;
    }

    // 通道认证的数据
    private IMonitorEx.EventStreamEx getAuthInfoStream(BtChrAuthInfo authInfo) {
        IMonitorEx.EventStreamEx eventFull =
            IMonitorEx.openEventStream(BtChrIMonitorKey.EventId.EVENT_AUTH_INFO.getId());
        if (authInfo != null && eventFull != null) {
            eventFull.setParam(eventFull, "AUTHRESULT", authInfo.getAuthResult())
            .setParam(eventFull, "AUTHTIME", authInfo.getAuthTime());
        }
        return eventFull;
    }
    // 通道认证的数据
    private HiEvent getAuthInfoEvent(BtChrAuthInfo authInfo) {
        HiEvent eventFull = new HiEvent(BtChrIMonitorKey.EventId.EVENT_AUTH_INFO.getId());
        if (authInfo != null) {
            eventFull.putInt("AUTHRESULT", authInfo.getAuthResult())
            .putString("AUTHTIME", authInfo.getAuthTime());
        }
        return eventFull;
    }

    // STATISTICS LAYER SOCKET_E 信息
    public static boolean hasUploadSocketStatEvent(BtChrStatSocketEvent event) {
        // Static wrapper; the socket statistics report is built and sent in
        // BtChrIMonitorManagerUtils.
        return BtChrIMonitorManagerUtils.hasUploadSocketStatEvent(event);
    }

    /**
     * Builds the common link sub-event for the disconnect report with six integer fields; a null
     * info leaves only the id.
     */
    private HiEvent getUnionHisiCommonInfoStream(BtChrUnionHisiCommonInfo info) {
        HiEvent eventFull = new HiEvent(BtChrIMonitorKey.EventId.EVENT_UNION_HISI_COMMON_INFO.getId());
        if (info != null) {
            eventFull.putInt("CONNHANDLE", info.getConnHandle())
            .putInt("LINKTYPE", info.getLinkType())
            .putInt("TXTIMETOTAL", info.getTxTimeTotal())
            .putInt("RXTIMETOTAL", info.getRxTimeTotal())
            .putInt("CLOCKDUR", info.getClockDur())
            .putInt("LMPTIMEOUTID", info.getLmpTimeoutId());
        }
        return eventFull;
    }

    /**
     * Builds the BTCOMMON sub-stream from the device info cached for the MAC at call time, not
     * from the event. The cached info must be non-null, since its getters are called without a
     * check. The nested device stream is closed here, before the caller sends the parent, while
     * the returned stream must be closed by the caller.
     */
    public static IMonitorEx.EventStreamEx getBtCommonStream(String mac) {
        BtChrDeviceInfo btDeviceInfo = BtChrDeviceManager.getInstance().getCacheDeviceInfo(mac);

        IMonitorEx.EventStreamEx eventStream =
            IMonitorEx.openEventStream(BtChrIMonitorKey.EventId.SUB_EVENT_BTCOMMON.getId());
        IMonitorEx.EventStreamEx btDeviceStream = getBtDeviceStream(btDeviceInfo);
        eventStream.setParam(eventStream, "PHONECOUNTRYCODE", btDeviceInfo.getPhoneCountryCode())
            .setParam(eventStream, "BTDEVICERSSI", btDeviceInfo.getDeviceRssi())
            .setParam(eventStream, "ISDUALCONN", btDeviceInfo.getIsDualConn())
            .setParam(eventStream, "DEVICEINFO", btDeviceStream)
            .setParam(eventStream, "ISCLOUD", btDeviceInfo.getIsCloud());
        IMonitorEx.closeEventStream(btDeviceStream);
        return eventStream;
    }

    /**
     * HiEvent counterpart of getBtCommonStream for the disconnect report: the RSSI and
     * dual-connection values are written with putShort and the country code as a string, and the
     * cached info must be non-null.
     */
    public static HiEvent getBtCommonEvent(String mac) {
        BtChrDeviceInfo btDeviceInfo = BtChrDeviceManager.getInstance().getCacheDeviceInfo(mac);

        HiEvent eventStream = new HiEvent(BtChrIMonitorKey.EventId.SUB_EVENT_BTCOMMON.getId());
        HiEvent btDeviceStream = getBtDeviceEvent(btDeviceInfo);
        eventStream.putString("PHONECOUNTRYCODE", btDeviceInfo.getPhoneCountryCode())
            .putShort("BTDEVICERSSI", btDeviceInfo.getDeviceRssi())
            .putShort("ISDUALCONN", btDeviceInfo.getIsDualConn())
            .putHiEvent("DEVICEINFO", btDeviceStream)
            .putInt("ISCLOUD", btDeviceInfo.getIsCloud());
        return eventStream;
    }

    /**
     * Builds the service-state sub-stream for the pairing report with ten fields; it is returned
     * unfilled if the info or the stream is null.
     */
    private IMonitorEx.EventStreamEx getServiceStream(BtChrServiceInfo service) {
        IMonitorEx.EventStreamEx eventStream =
            IMonitorEx.openEventStream(BtChrIMonitorKey.EventId.SUB_EVENT_BTSERVICE.getId());
        if (service != null && eventStream != null) {
            eventStream.setParam(eventStream, "FLIGHTMODE", service.getFlightMode())
                    .setParam(eventStream, "NATIVEISAVAILABLE", service.getNativeIsAvailable())
                    .setParam(eventStream, "PROFILESSTARTED", service.getProfilesStarted())
                    .setParam(eventStream, "ISCLEANINGUP", service.getIsCleaningUp())
                    .setParam(eventStream, "CURRENTPROFILESTATE", service.getCurrentProfileState())
                    .setParam(eventStream, "AUTHFAILREASON", service.getAuthFailReason())
                    .setParam(eventStream, "ISCLICKBONDBOX", service.getIsClickBondBox())
                    .setParam(eventStream, "BTSTATE", service.getBtState())
                    .setParam(eventStream, "A2DPSTATE", service.getA2dpState())
                    .setParam(eventStream, "HFPSTATE", service.getHfpState());
        }
        return eventStream;
    }

    /**
     * Builds a Wi-Fi stream from BtChrWifiManager's current info rather than from an event's
     * stored info; the caller owns the returned stream and must close it.
     */
    public IMonitorEx.EventStreamEx getWifiStream() {
        return getWifiStream(BtChrWifiManager.getInstance().getWifiInfo());
    }

    /**
     * Fills twelve station, P2P and soft AP fields; with null info or a null stream it returns the
     * stream unfilled.
     */
    private IMonitorEx.EventStreamEx getWifiStream(BtChrWifiInfo wifiInfo) {
        IMonitorEx.EventStreamEx eventStream =
            IMonitorEx.openEventStream(BtChrIMonitorKey.EventId.SUB_EVENT_BTWIFI.getId());
        if (wifiInfo != null && eventStream != null) {
            eventStream.setParam(eventStream, "WIFISTASTATE", wifiInfo.getWifiStaState())
                    .setParam(eventStream, "WIFISTAFREQ", wifiInfo.getWifiStaFreq())
                    .setParam(eventStream, "WIFISTARSSI", wifiInfo.getWifiStaRssi())
                    .setParam(eventStream, "WIFISTACONNECTED", wifiInfo.getWifiStaConnected())
                    .setParam(eventStream, "WIFISTASCANNING", wifiInfo.getWifiStaScanning())
                    .setParam(eventStream, "WIFISTAASSOCING", wifiInfo.getWifiStaAssocing())
                    .setParam(eventStream, "WIFISTAUPSPEED", wifiInfo.getWifiStaUpSpeed())
                    .setParam(eventStream, "WIFISTADOWNSPEED", wifiInfo.getWifiStaDownSpeed())
                    .setParam(eventStream, "WIFIP2PSTATE", wifiInfo.getWifiP2pState())
                    .setParam(eventStream, "WIFIP2PCONNECTED", wifiInfo.getWifiP2pConnected())
                    .setParam(eventStream, "WIFIP2PDISCOVERING", wifiInfo.getWifiP2pDiscovery())
                    .setParam(eventStream, "WIFISOFTAPSTATE", wifiInfo.getWifiSoftApState());
        }
        return eventStream;
    }

    /**
     * Static statistics helper: opens the dual-connection sub-stream and sets four single and dual
     * profile counters, or returns it with no counters when the info is null.
     */
    static IMonitorEx.EventStreamEx getDualConnStream(BtChrStatDualConnInfo dualConnInfo) {
        IMonitorEx.EventStreamEx eventStream =
            IMonitorEx.openEventStream(BtChrIMonitorKey.EventId.SUB_EVENT_DUALCONN.getId());
        if (dualConnInfo != null) {
            eventStream.setParam(eventStream, "SINGLEHFPCNT", dualConnInfo.getSingleHfpCnt())
                    .setParam(eventStream, "DUALHFPCNT", dualConnInfo.getDualHfpCnt())
                    .setParam(eventStream, "SINGLEA2DPCNT", dualConnInfo.getSingleA2dpCnt())
                    .setParam(eventStream, "DUALA2DPCNT", dualConnInfo.getDualA2dpCnt());
        }
        return eventStream;
    }

    /**
     * Sets eleven per-codec counters; a null info returns the stream with no counters, and the
     * caller closes it.
     */
    static IMonitorEx.EventStreamEx getCodecCntStream(BtChrStatCodecInfo codecInfo) {
        IMonitorEx.EventStreamEx eventStream =
            IMonitorEx.openEventStream(BtChrIMonitorKey.EventId.SUB_EVENT_CODECCNT.getId());
        if (codecInfo != null) {
            eventStream.setParam(eventStream, "SBCCNT", codecInfo.getSbcCnt())
                    .setParam(eventStream, "AACCNT", codecInfo.getAacCnt())
                    .setParam(eventStream, "APTXCNT", codecInfo.getAptxCnt())
                    .setParam(eventStream, "APTXHDCNT", codecInfo.getAptxHdCnt())
                    .setParam(eventStream, "LDACCNT", codecInfo.getLdacCnt())
                    .setParam(eventStream, "LHDCCNT", codecInfo.getLhdcCnt())
                    .setParam(eventStream, "LHDCLLCNT", codecInfo.getLhdcLLCnt())
                    .setParam(eventStream, "LC3CNT", codecInfo.getLc3Cnt())
                    .setParam(eventStream, "L2HCV1CNT", codecInfo.getL2hcV1Cnt())
                    .setParam(eventStream, "LC3LLCNT", codecInfo.getLc3LLCnt())
                    .setParam(eventStream, "L2HCV2CNT", codecInfo.getL2hcV2Cnt());
        }
        return eventStream;
    }

    /**
     * Sets one counter per LDAC bit-rate bucket, keyed by the bit rate in its name.
     */
    static IMonitorEx.EventStreamEx getLdacBitRateStream(BtChrStatLdacRateInfo bitRateInfo) {
        IMonitorEx.EventStreamEx eventStream =
            IMonitorEx.openEventStream(BtChrIMonitorKey.EventId.SUB_EVENT_LDACBIT.getId());
        if (bitRateInfo != null) {
            eventStream.setParam(eventStream, "BITRATE330", bitRateInfo.getBitRate330())
                    .setParam(eventStream, "BITRATE660", bitRateInfo.getBitRate660())
                    .setParam(eventStream, "BITRATE990", bitRateInfo.getBitRate990());
        }
        return eventStream;
    }

    /**
     * Sets seven per-codec durations under the codec duration sub-event id; a null info leaves the
     * stream empty.
     */
    static IMonitorEx.EventStreamEx getCodecDuraStream(BtChrStatA2dpHqInfo codecDuraInfo) {
        IMonitorEx.EventStreamEx eventStream =
            IMonitorEx.openEventStream(BtChrIMonitorKey.EventId.SUB_EVENT_CODECDURA.getId());
        if (codecDuraInfo != null) {
            eventStream.setParam(eventStream, "SBCDURA", codecDuraInfo.getSbcDura())
                    .setParam(eventStream, "AACDURA", codecDuraInfo.getAacDura())
                    .setParam(eventStream, "APTXDURA", codecDuraInfo.getAptxDura())
                    .setParam(eventStream, "APTXHDDURA", codecDuraInfo.getAptxHdDura())
                    .setParam(eventStream, "LDACDURA", codecDuraInfo.getLdacDura())
                    .setParam(eventStream, "HWADURA", codecDuraInfo.getHwaDura())
                    .setParam(eventStream, "LC3DURA", codecDuraInfo.getLc3Dura());
        }
        return eventStream;
    }

    /**
     * Reads the same BtChrStatScoCallInfo as getScoCntStream but reports durations under its own
     * sub-event id.
     */
    static IMonitorEx.EventStreamEx getScoDuraStream(BtChrStatScoCallInfo scoInfo) {
        IMonitorEx.EventStreamEx eventStream =
            IMonitorEx.openEventStream(BtChrIMonitorKey.EventId.SUB_EVENT_SCODURA.getId());
        if (scoInfo != null) {
            eventStream.setParam(eventStream, "SCODURA", scoInfo.getScoDura())
                    .setParam(eventStream, "VOIPDURA", scoInfo.getVoipDura());
        }
        return eventStream;
    }

    /**
     * Reports the SCO, VoIP and high-audio counts from the call info under the SCO count sub-event
     * id.
     */
    static IMonitorEx.EventStreamEx getScoCntStream(BtChrStatScoCallInfo scoInfo) {
        IMonitorEx.EventStreamEx eventStream =
            IMonitorEx.openEventStream(BtChrIMonitorKey.EventId.SUB_EVENT_SCOCNT.getId());
        if (scoInfo != null) {
            eventStream.setParam(eventStream, "SCOCNT", scoInfo.getScoCnt())
                    .setParam(eventStream, "VOIPCNT", scoInfo.getVoipCnt())
                    .setParam(eventStream, "HIGHAUDIOCNT", scoInfo.getHighAudioCnt());
        }
        return eventStream;
    }

    /**
     * Builds the chip-state sub-stream with the high-power state, its duration and the chip type,
     * or returns it unfilled when either the info or the stream is null.
     */
    private IMonitorEx.EventStreamEx getChipStateStream(BtChrChipStateInfo btChipState) {
        IMonitorEx.EventStreamEx eventStream =
            IMonitorEx.openEventStream(BtChrIMonitorKey.EventId.SUB_EVENT_CHIP_STATE.getId());
        if (btChipState != null && eventStream != null) {
            eventStream.setParam(eventStream, "HIGHTPOWERSTATE", btChipState.getHightPowerState())
                    .setParam(eventStream, "HIGHTPOWERDURA", btChipState.getHightPowerDura())
                    .setParam(eventStream, "CHIPSTYPE", btChipState.getChipStype());
        }
        return eventStream;
    }

    /**
     * Builds the connection-common sub-stream with the initiator and the three RS fields; null
     * info or a null stream leaves it unfilled.
     */
    private IMonitorEx.EventStreamEx getConnCommonStream(BtChrConnCommonInfo connCommonInfo) {
        IMonitorEx.EventStreamEx eventStream =
            IMonitorEx.openEventStream(BtChrIMonitorKey.EventId.SUB_EVENT_COMMON_CONN.getId());
        if (connCommonInfo != null && eventStream != null) {
            eventStream.setParam(eventStream, "CONINITIATOR", connCommonInfo.getConInitiator())
                    .setParam(eventStream, "RSINITIATOR", connCommonInfo.getRSInitiator())
                    .setParam(eventStream, "RSMASTER", connCommonInfo.getRSMaster())
                    .setParam(eventStream, "RSSTATE", connCommonInfo.getRSState());
        }
        return eventStream;
    }

    /**
     * Shared device sub-stream builder used by the common stream, the multi-connection list, the
     * pairing arrays, remote requests and the RFCOMM, sniff and BLE agent reports. It is static so
     * that the static getBtCommonStream can call it. A null device gives a stream with no fields,
     * and the caller closes whatever is returned.
     */
    private static IMonitorEx.EventStreamEx getBtDeviceStream(BtChrDeviceInfo deviceInfo) {
        IMonitorEx.EventStreamEx eventStream =
            IMonitorEx.openEventStream(BtChrIMonitorKey.EventId.SUB_EVENT_BTDEVICE.getId());
        if (deviceInfo != null && eventStream != null) {
            eventStream.setParam(eventStream, "BTDEVICENAME", deviceInfo.getBtDeviceName())
                    .setParam(eventStream, "BTVENDOR", deviceInfo.getBtVendor())
                    .setParam(eventStream, "BTMAJORCLASS", deviceInfo.getBtMajorClass())
                    .setParam(eventStream, "BTSUBCLASS", deviceInfo.getBtSubClass())
                    .setParam(eventStream, "BTCHIPCOMPANY", deviceInfo.getBtChipCompany())
                    .setParam(eventStream, "BTCHIPSUBVERNUM", deviceInfo.getBtChipSubVerNum())
                    .setParam(eventStream, "BTVERSIONS", deviceInfo.getBtVersions())
                    .setParam(eventStream, "BTDEVICETYPE", deviceInfo.getBtDeviceType())
                    .setParam(eventStream, "VENDORIDHASH", deviceInfo.getVendorIDHash())
                    .setParam(eventStream, "PROFILEVERSION", deviceInfo.getProfileVersion())
                    .setParam(eventStream, "LINKTYPE", deviceInfo.getLinkType())
                    .setParam(eventStream, "A2DPSTATUS", deviceInfo.getA2dpStatus())
                    .setParam(eventStream, "HFPSTATUS", deviceInfo.getHfpStatus())
                    .setParam(eventStream, "IOCAPABILITY", deviceInfo.getIoCapability())
                    .setParam(eventStream, "LMPFEATURE", deviceInfo.getLmpFeature())
                    .setParam(eventStream, "INTERVAL", deviceInfo.getInterVal());
        }
        return eventStream;
    }

    /**
     * HiEvent counterpart of getBtDeviceStream; names, vendor, chip company, hash, profile
     * version, LMP feature and interval are strings, the rest are integers.
     */
    private static HiEvent getBtDeviceEvent(BtChrDeviceInfo deviceInfo) {
        HiEvent eventStream = new HiEvent(BtChrIMonitorKey.EventId.SUB_EVENT_BTDEVICE.getId());
        if (deviceInfo != null) {
            eventStream.putString("BTDEVICENAME", deviceInfo.getBtDeviceName())
                    .putString("BTVENDOR", deviceInfo.getBtVendor())
                    .putInt("BTMAJORCLASS", deviceInfo.getBtMajorClass())
                    .putInt("BTSUBCLASS", deviceInfo.getBtSubClass())
                    .putString("BTCHIPCOMPANY", deviceInfo.getBtChipCompany())
                    .putInt("BTCHIPSUBVERNUM", deviceInfo.getBtChipSubVerNum())
                    .putInt("BTVERSIONS", deviceInfo.getBtVersions())
                    .putInt("BTDEVICETYPE", deviceInfo.getBtDeviceType())
                    .putString("VENDORIDHASH", deviceInfo.getVendorIDHash())
                    .putString("PROFILEVERSION", deviceInfo.getProfileVersion())
                    .putInt("LINKTYPE", deviceInfo.getLinkType())
                    .putInt("A2DPSTATUS", deviceInfo.getA2dpStatus())
                    .putInt("HFPSTATUS", deviceInfo.getHfpStatus())
                    .putInt("IOCAPABILITY", deviceInfo.getIoCapability())
                    .putString("LMPFEATURE", deviceInfo.getLmpFeature())
                    .putString("INTERVAL", deviceInfo.getInterVal());
        }
        return eventStream;
    }

    /**
     * Always sets ISMUTICONN, then appends one device stream per array element under
     * MUTICONNDEVICE, closing each as soon as it is appended. A null array adds no devices, and a
     * null element adds an empty device entry.
     */
    private IMonitorEx.EventStreamEx getMultiStream(int isMutiConn, BtChrDeviceInfo[] deviceInfos) {
        IMonitorEx.EventStreamEx eventStream =
            IMonitorEx.openEventStream(BtChrIMonitorKey.EventId.SUB_EVENT_MULTI_CONN.getId());
        eventStream.setParam(eventStream, "ISMUTICONN", isMutiConn);

        if (deviceInfos != null) {
            for (BtChrDeviceInfo info : deviceInfos) {
                IMonitorEx.EventStreamEx deviceStream = getBtDeviceStream(info);
                eventStream.fillArrayParam(eventStream, "MUTICONNDEVICE", deviceStream);
                IMonitorEx.closeEventStream(deviceStream);
            }
        }
        return eventStream;
    }

    /**
     * Always sets ISINSCO; the nested device stream is added only for a non-null device and is
     * closed right after being set. The caller closes the returned stream.
     */
    private IMonitorEx.EventStreamEx getScoDeviceStream(int isInSco, BtChrDeviceInfo scoDeviceInfo) {
        IMonitorEx.EventStreamEx eventStream =
            IMonitorEx.openEventStream(BtChrIMonitorKey.EventId.SUB_EVENT_SCO_DEVICE.getId());
        eventStream.setParam(eventStream, "ISINSCO", isInSco);

        if (scoDeviceInfo != null) {
            IMonitorEx.EventStreamEx deviceStream = getBtDeviceStream(scoDeviceInfo);
            eventStream.setParam(eventStream, "SCODEVICEINFO", deviceStream);
            IMonitorEx.closeEventStream(deviceStream);
        }
        return eventStream;
    }

    /**
     * Always sets ISINA2DP and nests A2DPDEVICEINFO only for a non-null device; the stream is
     * opened under the SUB_EVENT_SCO_DEVICE id.
     */
    private IMonitorEx.EventStreamEx getA2dpDeviceStream(int isInA2dp, BtChrDeviceInfo a2dpDeviceInfo) {
        IMonitorEx.EventStreamEx eventStream =
            IMonitorEx.openEventStream(BtChrIMonitorKey.EventId.SUB_EVENT_SCO_DEVICE.getId());
        eventStream.setParam(eventStream, "ISINA2DP", isInA2dp);

        if (a2dpDeviceInfo != null) {
            IMonitorEx.EventStreamEx deviceStream = getBtDeviceStream(a2dpDeviceInfo);
            eventStream.setParam(eventStream, "A2DPDEVICEINFO", deviceStream);
            IMonitorEx.closeEventStream(deviceStream);
        }
        return eventStream;
    }

    /**
     * Sets the reconnect count and success flag; shared by the A2DP, HFP and AVRCP reports, which
     * each close their copy after sending.
     */
    private IMonitorEx.EventStreamEx getReConnStream(BtChrProfileReConnInfo reconnInfo) {
        IMonitorEx.EventStreamEx eventStream =
            IMonitorEx.openEventStream(BtChrIMonitorKey.EventId.SUB_EVENT_RECONN_INFO.getId());
        if (reconnInfo != null && eventStream != null) {
            eventStream.setParam(eventStream, "RECONNCNT", reconnInfo.getReConnCnt())
                    .setParam(eventStream, "ISRECONNSUCC", reconnInfo.getIsReConnSucc());
        }
        return eventStream;
    }

    /**
     * Fills the request start, end and cancel times plus a nested device stream for the requesting
     * device, closing that nested stream before returning; null info or a null stream leaves the
     * result unfilled.
     */
    private IMonitorEx.EventStreamEx getRemoteRequestStream(BtChrRemoteInfo remoteInfo) {
        IMonitorEx.EventStreamEx eventStream =
            IMonitorEx.openEventStream(BtChrIMonitorKey.EventId.SUB_EVENT_REMOTE_REQUEST_INFO.getId());
        if (remoteInfo != null && eventStream != null) {
            IMonitorEx.EventStreamEx deviceStream = getBtDeviceStream(remoteInfo.getReqDeviceInfo());
            eventStream.setParam(eventStream, "REQSTARTTIME", remoteInfo.getReqStartTime())
                    .setParam(eventStream, "REQENDTIME", remoteInfo.getReqEndTime())
                    .setParam(eventStream, "REQCANCELTIME", remoteInfo.getReqCancelTime())
                    .setParam(eventStream, "REQDEVICEINFO", deviceStream);
            IMonitorEx.closeEventStream(deviceStream);
        }
        return eventStream;
    }

    /**
     * One A2DP stage record: type, time, initiator, result, discovery content and codec. The same
     * builder serves all seven A2DP repeated groups.
     */
    private IMonitorEx.EventStreamEx getA2dpSubStream(BtChrA2dpSubInfo a2dpSubInfo) {
        IMonitorEx.EventStreamEx eventStream =
            IMonitorEx.openEventStream(BtChrIMonitorKey.EventId.SUB_EVENT_A2DP_SUB_INFO.getId());
        if (a2dpSubInfo != null && eventStream != null) {
            eventStream.setParam(eventStream, "TYPE", a2dpSubInfo.getType())
                    .setParam(eventStream, "TIME", a2dpSubInfo.getTime())
                    .setParam(eventStream, "CONINITIATOR", a2dpSubInfo.getConInitiator())
                    .setParam(eventStream, "RESULT", a2dpSubInfo.getResult())
                    .setParam(eventStream, "DISCOVERYCONTENT", a2dpSubInfo.getDiscoveryContent())
                    .setParam(eventStream, "CODEC", a2dpSubInfo.getCodec());
        }
        return eventStream;
    }

    /**
     * One HFP stage record with type, time, initiator and result, shared by the single and
     * repeated HFP fields.
     */
    private IMonitorEx.EventStreamEx getHfpSubStream(BtChrHfpSubInfo hfpSubInfo) {
        IMonitorEx.EventStreamEx eventStream =
            IMonitorEx.openEventStream(BtChrIMonitorKey.EventId.SUB_EVENT_HFP_SUB_INFO.getId());
        if (hfpSubInfo != null && eventStream != null) {
            eventStream.setParam(eventStream, "TYPE", hfpSubInfo.getType())
                    .setParam(eventStream, "TIME", hfpSubInfo.getTime())
                    .setParam(eventStream, "CONINITIATOR", hfpSubInfo.getConInitiator())
                    .setParam(eventStream, "RESULT", hfpSubInfo.getResult());
        }
        return eventStream;
    }

    /**
     * Sets four open-duration and four close-duration bucket counters; a null info leaves the
     * stream empty.
     */
    static IMonitorEx.EventStreamEx getOpenCloseStream(BtChrStatSwitchDuraInfo scoInfo) {
        IMonitorEx.EventStreamEx eventStream =
            IMonitorEx.openEventStream(BtChrIMonitorKey.EventId.SUB_EVENT_OPENCLOSE.getId());
        if (scoInfo != null) {
            eventStream.setParam(eventStream, "OPENDURA1CNT", scoInfo.getOpenDura1Cnt())
                    .setParam(eventStream, "OPENDURA2CNT", scoInfo.getOpenDura2Cnt())
                    .setParam(eventStream, "OPENDURA3CNT", scoInfo.getOpenDura3Cnt())
                    .setParam(eventStream, "OPENDURA4CNT", scoInfo.getOpenDura4Cnt())
                    .setParam(eventStream, "CLOSEDURA1CNT", scoInfo.getCloseDura1Cnt())
                    .setParam(eventStream, "CLOSEDURA2CNT", scoInfo.getCloseDura2Cnt())
                    .setParam(eventStream, "CLOSEDURA3CNT", scoInfo.getCloseDura3Cnt())
                    .setParam(eventStream, "CLOSEDURA4CNT", scoInfo.getCloseDura4Cnt());
        }
        return eventStream;
    }

    /**
     * Private static builder for one ACL disconnect-to-connect record, called from
     * fillDevConnOther, which closes each stream right after appending it.
     */
    private static IMonitorEx.EventStreamEx getAclConnSubStream(BtChrStatAclConnInfo aclConnInfo) {
        IMonitorEx.EventStreamEx eventStream =
            IMonitorEx.openEventStream(BtChrIMonitorKey.EventId.SUB_EVENT_ACL_DISCONN.getId());
        if (aclConnInfo != null) {
            eventStream.setParam(eventStream, "DISCONNTIME", aclConnInfo.getDisconnTime())
                    .setParam(eventStream, "DISCONNCONINITIATOR", aclConnInfo.getDisconnConInitiator())
                    .setParam(eventStream, "CONNTIME", aclConnInfo.getConnTime())
                    .setParam(eventStream, "CONNCONINITIATOR", aclConnInfo.getConnConInitiator());
        }
        return eventStream;
    }

    /**
     * Sets the CVSD and mSBC call counters; getHfpCodecDuraStream reports durations from the same
     * info type.
     */
    static IMonitorEx.EventStreamEx getHfpCodecCntStream(BtChrStatHfpCallInfo codecInfo) {
        IMonitorEx.EventStreamEx eventStream =
            IMonitorEx.openEventStream(BtChrIMonitorKey.EventId.SUB_EVENT_HFP_CODECCNT.getId());
        if (codecInfo != null) {
            eventStream.setParam(eventStream, "CVSDCNT", codecInfo.getCvsdCnt())
                    .setParam(eventStream, "MSBCCNT", codecInfo.getMsbcCnt());
        }
        return eventStream;
    }

    /**
     * Sets one counter per bit-rate bucket, keyed by the rate in its name, under the bit-rate info
     * sub-event id.
     */
    static IMonitorEx.EventStreamEx getHwaBitRateStream(BtChrStatHwaRateInfo bitRateInfo) {
        IMonitorEx.EventStreamEx eventStream =
            IMonitorEx.openEventStream(BtChrIMonitorKey.EventId.SUB_EVENT_HWA_BITRATE_INFO.getId());
        if (bitRateInfo != null) {
            eventStream.setParam(eventStream, "BITRATE192", bitRateInfo.getBitRate192())
                    .setParam(eventStream, "BITRATE256", bitRateInfo.getBitRate256())
                    .setParam(eventStream, "BITRATE312", bitRateInfo.getBitRate312())
                    .setParam(eventStream, "BITRATE400", bitRateInfo.getBitRate400())
                    .setParam(eventStream, "BITRATE500", bitRateInfo.getBitRate500())
                    .setParam(eventStream, "BITRATE900", bitRateInfo.getBitRate900());
        }
        return eventStream;
    }

    /**
     * Takes the same BtChrStatCodecInfo type as getCodecCntStream, but sets only the first six
     * codec counters, under the codec intermittence sub-event id.
     */
    static IMonitorEx.EventStreamEx getCodecIntermitStream(BtChrStatCodecInfo codecInfo) {
        IMonitorEx.EventStreamEx eventStream =
            IMonitorEx.openEventStream(BtChrIMonitorKey.EventId.SUB_EVENT_CODEC_INTERMIT_INFO.getId());
        if (codecInfo != null) {
            eventStream.setParam(eventStream, "SBCCNT", codecInfo.getSbcCnt())
                    .setParam(eventStream, "AACCNT", codecInfo.getAacCnt())
                    .setParam(eventStream, "APTXCNT", codecInfo.getAptxCnt())
                    .setParam(eventStream, "APTXHDCNT", codecInfo.getAptxHdCnt())
                    .setParam(eventStream, "LDACCNT", codecInfo.getLdacCnt())
                    .setParam(eventStream, "LHDCCNT", codecInfo.getLhdcCnt());
        }
        return eventStream;
    }

    /**
     * Sets three volume bucket counters; a null info leaves the stream empty.
     */
    static IMonitorEx.EventStreamEx getVolDuraStream(BtChrStatVolDuraInfo volInfo) {
        IMonitorEx.EventStreamEx eventStream =
            IMonitorEx.openEventStream(BtChrIMonitorKey.EventId.SUB_EVENT_VOLUME_DURA_INFO.getId());
        if (volInfo != null) {
            eventStream.setParam(eventStream, "VOLUME1CNT", volInfo.getVolume1Cnt())
                    .setParam(eventStream, "VOLUME2CNT", volInfo.getVolume2Cnt())
                    .setParam(eventStream, "VOLUME3CNT", volInfo.getVolume3Cnt());
        }
        return eventStream;
    }

    /**
     * Sets the CVSD and mSBC durations from the call info under the HFP codec duration sub-event
     * id.
     */
    static IMonitorEx.EventStreamEx getHfpCodecDuraStream(BtChrStatHfpCallInfo codecDuraInfo) {
        IMonitorEx.EventStreamEx eventStream =
            IMonitorEx.openEventStream(BtChrIMonitorKey.EventId.SUB_EVENT_HFP_CODECDURA.getId());
        if (codecDuraInfo != null) {
            eventStream.setParam(eventStream, "CVSDDURA", codecDuraInfo.getCvsdDura())
                    .setParam(eventStream, "MSBCDURA", codecDuraInfo.getMsbcDura());
        }
        return eventStream;
    }

    /**
     * The version lookup runs on every call, but the name and version are attached only when
     * apkName is non-empty; otherwise an empty APK stream is returned, which the caller must still
     * close.
     */
    public static IMonitorEx.EventStreamEx getApkInfoStream(String apkName) {
        IMonitorEx.EventStreamEx eventStream =
            IMonitorEx.openEventStream(BtChrIMonitorKey.EventId.SUB_EVENT_APK_INFO.getId());
        String version = BtCommInfo.getInstance().getAppVersionName(apkName);
        if (!TextUtils.isEmpty(apkName)) {
            eventStream.setParam(eventStream, "APKNAME", apkName)
                    .setParam(eventStream, "APKVERSION", version);
        }
        return eventStream;
    }

    /**
     * Always returns an open HCI code stream; HCICODE is set only for a non-empty code, so reports
     * always carry the nested stream even without a code.
     */
    public IMonitorEx.EventStreamEx getHciCodecStream(String hciCode) {
        IMonitorEx.EventStreamEx eventStream =
            IMonitorEx.openEventStream(BtChrIMonitorKey.EventId.SUB_EVENT_HCI_CODEC.getId());
        if (!TextUtils.isEmpty(hciCode)) {
            eventStream.setParam(eventStream, "HCICODE", hciCode);
        }
        return eventStream;
    }

    /**
     * HiEvent counterpart used by the disconnect report, with the same non-empty rule for HCICODE.
     */
    public HiEvent getHciCodecEvent(String hciCode) {
        HiEvent eventStream = new HiEvent(BtChrIMonitorKey.EventId.SUB_EVENT_HCI_CODEC.getId());
        if (!TextUtils.isEmpty(hciCode)) {
            eventStream.putString("HCICODE", hciCode);
        }
        return eventStream;
    }

    /**
     * One RSSI record with its related TX quality value and time, appended to the A2DP audio
     * report by fillSubInfo.
     */
    private IMonitorEx.EventStreamEx getRssiInfoStream(BtChrRssiInfo rssiInfo) {
        IMonitorEx.EventStreamEx eventStream =
            IMonitorEx.openEventStream(BtChrIMonitorKey.EventId.SUB_EVENT_RSSI.getId());
        if (rssiInfo != null && eventStream != null) {
            eventStream.setParam(eventStream, "RSSIRELATEDTXQ", rssiInfo.getRssiRelatedTxq())
                    .setParam(eventStream, "RSSITIME", rssiInfo.getRssiTime());
        }
        return eventStream;
    }

    /**
     * Sets the offload SBC, LC3 and L2HC V2 counts plus the offload duration, or returns the
     * stream unfilled when the info or the stream is null.
     */
    static IMonitorEx.EventStreamEx getOffloadInfoStream(BtChrStatA2dpOffloadInfo rssiInfo) {
        IMonitorEx.EventStreamEx eventStream =
            IMonitorEx.openEventStream(BtChrIMonitorKey.EventId.SUB_EVENT_OFFLOAD_INFO.getId());
        if (rssiInfo != null && eventStream != null) {
            eventStream.setParam(eventStream, "OFFLOADSBCCNT", rssiInfo.getOffloadSbcCnt())
                    .setParam(eventStream, "OFFLOADLC3CNT", rssiInfo.getOffloadLc3Cnt())
                    .setParam(eventStream, "OFFLOADL2HCV2CNT", rssiInfo.getOffloadL2hcV2Cnt())
                    .setParam(eventStream, "OFFLOADUSEDDURATION", rssiInfo.getOffloadUsedDuration());
        }
        return eventStream;
    }

    /**
     * The event argument is not read; every event gets TIME_BETA_UPLOAD_DELAY, 1000 ms.
     */
    private int getDelayTime(BtChrBaseEvent event) {
        return TIME_BETA_UPLOAD_DELAY;
    }

    /**
     * Handler on the BtDftHandler looper that performs the delayed uploads queued by
     * dispatchUpload; being an inner class, it calls the manager's private upload methods and its
     * cache directly.
     */
    private class IMonitorHandler extends Handler {
        private IMonitorHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Any other message code falls through and is ignored.
            if (msg.what == MSG_UPLOAD_EVENT) {
                handleUpload(msg);
            }
        }

        /**
         * A missing obj, or one that is not a BtChrBaseEvent, is logged and dropped without
         * touching the cache. Otherwise uploadPrepare runs before routing, the event id picks the
         * upload method, and a runtime class that does not match the id leaves the result false.
         * The cache entry is removed afterwards whatever the result, and the outcome is only
         * logged.
         */
        private void handleUpload(Message msg) {
            if (msg.obj == null || !(msg.obj instanceof BtChrBaseEvent)) {
                Log.e(TAG, "handleUpload msg null");
                return;
            }
            BtChrBaseEvent event = (BtChrBaseEvent) msg.obj;
            BtChrIMonitorKey.EventId eventId = event.getEventId();
            boolean uploadSucc = false;
            // Called before the switch, so every event is prepared, including ones whose id or
            // class matches no upload method.
            event.uploadPrepare();
            // Routing is split over this switch and the two helper switches; an id matched by none
            // of them ends at handleUploadOther2's default and is logged as false.
            switch (eventId) {
                case EVENT_HID_EXP:
                    if (event instanceof BtChrHidExpEvent) {
                        uploadSucc = uploadHidExpEvent((BtChrHidExpEvent) event);
                    }
                    break;
                case EVENT_PAIR_EXP:
                    if (event instanceof BtChrPairExpEvent) {
                        uploadSucc = uploadPairExpEvent((BtChrPairExpEvent) event);
                    }
                    break;
                case EVENT_A2DP_CONN_EXP:
                    if (event instanceof BtChrA2dpExpEvent) {
                        uploadSucc = uploadA2dpExpEvent((BtChrA2dpExpEvent) event);
                    }
                    break;
                case EVENT_HFP_CONN_EXP:
                    if (event instanceof BtChrHfpExpEvent) {
                        uploadSucc = uploadHfpExpEvent((BtChrHfpExpEvent) event);
                    }
                    break;
                case EVENT_AVRCP_CONN_EXP:
                    if (event instanceof BtChrAvrcpExpEvent) {
                        uploadSucc = uploadAvrcpExpEvent((BtChrAvrcpExpEvent) event);
                    }
                    break;
                case EVENT_A2DP_AUDIO_EXP:
                    if (event instanceof BtChrA2dpAudioExpEvent) {
                        uploadSucc = uploadA2dpAudioExpEvent((BtChrA2dpAudioExpEvent) event);
                    }
                    break;
                default:
                    uploadSucc = handleUploadOther1(eventId, event);
                    break;
            }
            // Removal happens whatever the result, so a failed or unmatched event is no longer
            // returned by getQueueEventsById.
            removeCacheQueueInfo(event);
            NcLog.I(TAG, "upload event " + eventId.getId() + " " + uploadSucc);
        }

        /**
         * Second stage of routing, covering HFP voice, BLE connection and five multi-chip event
         * ids; any other id goes on to handleUploadOther2.
         */
        private boolean handleUploadOther1(BtChrIMonitorKey.EventId eventId, BtChrBaseEvent event) {
            boolean uploadSucc = false;
            switch (eventId) {
                case EVENT_HFP_VOICE_EXP:
                    if (event instanceof BtChrHfpVoiceExpEvent) {
                        uploadSucc = uploadHfpVoiceExpEvent((BtChrHfpVoiceExpEvent) event);
                    }
                    break;
                case EVENT_BLE_CONN_EXP:
                    if (event instanceof BtChrBleConnExpEvent) {
                        uploadSucc = uploadBleConnExpEvent((BtChrBleConnExpEvent) event);
                    }
                    break;
                case EVENT_MCHIP_BT_CONN_FAIL:
                    if (event instanceof BtMchrExpEvent) {
                        uploadSucc = uploadMchipBtConnExpEvent((BtMchrExpEvent) event);
                    }
                    break;
                case EVENT_MCHIP_BLE_CONN_FAIL:
                    if (event instanceof BtMchrExpEvent) {
                        uploadSucc = uploadMchipBleConnExpEvent((BtMchrExpEvent) event);
                    }
                    break;
                case EVENT_MCHIP_BT_TIMEOUT:
                    if (event instanceof BtMchrExpEvent) {
                        uploadSucc = uploadMchipBtConnTimeoutEvent((BtMchrExpEvent) event);
                    }
                    break;
                case EVENT_MCHIP_ACL_ABNORMAL:
                    if (event instanceof BtMchrExpEvent) {
                        uploadSucc = uploadMchipAclAbnormalEvent((BtMchrExpEvent) event);
                    }
                    break;
                case EVENT_MCHIP_AUDIO_CHOPPY:
                    if (event instanceof BtMchrExpEvent) {
                        uploadSucc = uploadMchipAudioChoppyEvent((BtMchrExpEvent) event);
                    }
                    break;
                default:
                    uploadSucc = handleUploadOther2(eventId, event);
                    break;
            }
            return uploadSucc;
        }

        /**
         * Last stage of routing; the default case leaves the result false. For EVENT_BLEAGENT_EXP,
         * execution continues into default, which only breaks, so the upload result stays as set.
         */
        private boolean handleUploadOther2(BtChrIMonitorKey.EventId eventId, BtChrBaseEvent event) {
            boolean uploadSucc = false;
            switch (eventId) {
                case EVENT_MCHIP_HFP_SETUP_FAIL:
                    if (event instanceof BtMchrExpEvent) {
                        uploadSucc = uploadMchipHfpSetupFailEvent((BtMchrExpEvent) event);
                    }
                    break;
                case EVENT_MCHIP_HW_ERROR:
                    if (event instanceof BtMchrExpEvent) {
                        uploadSucc = uploadMchipHwErrEvent((BtMchrExpEvent) event);
                    }
                    break;
                case EVENT_DISCONNECT_EVENT:
                    if (event instanceof BtChrDisconnectEvent) {
                        uploadSucc = uploadDisConnEvent((BtChrDisconnectEvent) event);
                    }
                    break;
                case EVENT_RFCOMM_CONN_EXP:
                    if (event instanceof BtChrRfcommConnExpEvent) {
                        uploadSucc = uploadRfcommConnExpEvent((BtChrRfcommConnExpEvent) event);
                    }
                    break;
                case EVENT_SHARE_AUDIO_EXP:
                    if (event instanceof BtChrShareAudioExpEvent) {
                        uploadSucc = uploadShareAudioExp((BtChrShareAudioExpEvent) event);
                    }
                    break;
                case EVENT_SHARE_AUDIO_ASSISTANT_EXP:
                    if (event instanceof BtChrShareAudioAsstExpEvent) {
                        uploadSucc = uploadShareAudioAsstExp((BtChrShareAudioAsstExpEvent) event);
                    }
                    break;
                case EVENT_SNIFF_EXP:
                    if (event instanceof BtChrSniffExpEvent) {
                        uploadSucc = uploadSniffExpEvent((BtChrSniffExpEvent) event);
                    }
                    break;
                case EVENT_BLEAGENT_EXP:
                    if (event instanceof BtChrBleAgentExpEvent) {
                        uploadSucc = uploadBleAgentExpEvent((BtChrBleAgentExpEvent) event);
                    }
                default:
                    break;
            }
            return uploadSucc;
        }
    }
}
