/*
 * Collects Bluetooth statistics: adapter on/off success and timing, ACL and profile (A2DP, HFP,
 * HID) connect attempts, successes and durations, multi-device levels, call-audio and playback
 * switching, play time, codecs and volumes, plus per-device, per-app and feature counters taken
 * from stat bundles. A single instance loads persisted events in its constructor, registers for
 * broadcasts through BtDftHandler, and routes each callback into mKpiEvent or a per-address or
 * per-package event created on first use. A private Handler on the BtDftHandler looper holds
 * delayed messages that act as timers: a few fire and count timeouts, while the others are never
 * handled and only matter while pending, when hasMessages checks decide what gets counted.
 * onSaveDisk persists the whole state, and uploadStatEvent runs prepareUpload, upload and
 * afterUpload in that order. An adapter change to STATE_OFF flushes open ACL windows, saves to
 * disk and clears the timestamp caches.
 */
package com.huawei.ncdft.bt.manager;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.ArraySet;
import android.util.Log;
import android.util.SparseLongArray;

import com.huawei.android.app.HiEvent;
import com.huawei.android.app.HiView;
import com.huawei.ncdft.bt.BtDftHandler;
import com.huawei.ncdft.bt.info.BtChrA2dpAudioExpEvent;
import com.huawei.ncdft.bt.info.BtChrBaseEvent;
import com.huawei.ncdft.bt.info.BtChrBaseStatEvent;
import com.huawei.ncdft.bt.info.BtChrHfpVoiceExpEvent;
import com.huawei.ncdft.bt.info.BtChrStatA2dpEvent;
import com.huawei.ncdft.bt.info.BtChrStatBitRateEvent;
import com.huawei.ncdft.bt.info.BtChrStatCotaEvent;
import com.huawei.ncdft.bt.info.BtChrStatDevConnEvent;
import com.huawei.ncdft.bt.info.BtChrStatDevEvent;
import com.huawei.ncdft.bt.info.BtChrStatHfpEvent;
import com.huawei.ncdft.bt.info.BtChrStatIcarryEvent;
import com.huawei.ncdft.bt.info.BtChrStatKpiEvent;
import com.huawei.ncdft.bt.info.BtChrStatSensorTapEvent;
import com.huawei.ncdft.bt.info.BtChrStatShareAudioEvent;
import com.huawei.ncdft.bt.info.BtChrStatSocketEvent;
import com.huawei.ncdft.bt.info.BtChrStatTapAudioEvent;
import com.huawei.ncdft.bt.info.BtChrStatTapScreenEvent;
import com.huawei.ncdft.bt.info.BtChrStatThirdApkEvent;
import com.huawei.ncdft.bt.info.BtChrTapResultByShareStatEvent;
import com.huawei.ncdft.bt.info.BtStatPhoneConnEvent;
import com.huawei.ncdft.bt.receiver.BtReceiverManager;
import com.huawei.ncdft.bt.utils.AnalysisTable;
import com.huawei.ncdft.bt.utils.BtChrUtils;
import com.huawei.ncdft.bt.utils.BtCommInfo;
import com.huawei.ncdft.bt.utils.BtReflection;
import com.huawei.ncdft.util.NcLog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BtChrStatManager extends BtChrBaseExpManager {
    private static final String TAG = "BtDft_BtChrStatManager";

    /**
     * Initial capacity of the per-device maps and sets below; ArraySet and ArrayMap grow past it
     * when more devices appear.
     */
    private static final int SIZE_DEVICE_CACHE = 4;

    private static final int SIZE_SMALL_CACHE = 2;

    /**
     * The newState value passed to updateAclStateChanged that means an ACL connect attempt began;
     * no other value has an effect there.
     */
    private static final int ACL_CONNECTING = 1;

    /**
     * Bundle key reused by meaning: the BLE app count in a trigger bundle and the new adapter
     * state in a state-change bundle.
     */
    private static final String BTBI_VAL = "SN2_BTBI_VAL";

    /**
     * Bundle key holding the action code that onEvent branches on; -1 is read when it is absent.
     */
    private static final String BTBI_ACTION = "SN1_BTBI_ACTION";

    private static final int BT_OPEN = 1;

    private static final int BT_CLOSE = 2;

    /**
     * Action codes for classic adapter switch requests and their state reports, checked in onEvent
     * and stored in mApkAction.
     */
    private static final int BT_TRIGGER_ENABLE = 20;

    private static final int BT_TRIGGER_DISABLE = 21;

    private static final int BT_TRIGGER_STATE_CHANGE = 22;

    /**
     * Action codes for BLE switch requests and state reports, which onEvent forwards unchanged to
     * BtChrBleSwitchEventManager.
     */
    private static final int BLE_TRIGGER_ENABLE = 4105;

    private static final int BLE_TRIGGER_DISABLE = 4106;

    private static final int BLE_TRIGGER_STATE_CHANGE = 4107;

    /**
     * Handler message codes. Only the open/close timeouts, the COTA upload, the four connecting
     * codes and the switch timeout are handled; every other code expires silently and acts purely
     * as a pending-or-not window.
     */
    private static final int MSG_BT_OPEN_TIMEOUT = 1;

    private static final int MSG_BT_CLOSE_TIMEOUT = 2;

    private static final int MSG_A2DP_CONNECTING = 4;

    private static final int MSG_HFP_CONNECTING = 5;

    private static final int MSG_ACL_CONNECTING = 3;

    /**
     * Window restarted by each profile connecting; processTotalCnted counts a total success only
     * while it is still pending.
     */
    private static final int MSG_TOTAL_CONNECTING = 9;

    /**
     * Window of 60 s opened when A2DP connects during playback; playback coming back to the
     * original device inside it is counted as a switch back.
     */
    private static final int MSG_AUTO_SWITCH_PLAYING = 6;

    private static final int MSG_AUTO_SWITCH_AUDIO = 7;

    private static final int MSG_HID_CONNECTING = 13;

    private static final int MSG_TOTAL_CONNECTED = 12;

    /**
     * One-second window opened when call audio drops without a pending auto-switch window; call
     * audio reaching another device inside it counts as an HFP switch.
     */
    private static final int MSG_SWITCH_AUDIO_DEV = 8;

    /**
     * Armed for 30 s when an ACL connects; a disconnect inside it arms the 5 s reconnect window.
     */
    private static final int MSG_ACL_CONNECTED_DISCONNECTED = 10;

    private static final int MSG_ACL_RECONNECTED = 11;

    private static final int MSG_COTA_EVENT = 15;

    /**
     * Armed for 32 s by an ACL connect attempt; an ACL connect that finds it missing adds one
     * attempt itself.
     */
    private static final int MSG_ACL_TOTAL_COUNT = 14;

    /**
     * Fires BT_TRIGGER_TIMEOUT after a switch request and reports the switch event with the
     * timeout reason.
     */
    private static final int MSG_BT_STATE_SWITCH_TIMEOUT = 16;

    /**
     * LHDC capability masks: bit 6 (0x40) shifted right by LHDC_FLAG_BIT gives a 0/1 low-latency
     * flag, and the low three bits (0x07) give a 0..7 value; for 0x45 these are 1 and 5.
     */
    private static final int LHDCLL_FLAG = 0x40;

    private static final int LHDCLR_FLAG = 0x07;

    private static final int LHDC_FLAG_BIT = 6;

    // ms
    private static final int BT_TRIGGER_TIMEOUT = 10 * 1000;

    /**
     * Quiet period for COTA data: every new COTA bundle restarts it, so the event is uploaded 5 s
     * after the last one.
     */
    private static final int COTA_EVENT_TIME = 5 * 1000;

    // ms
    private static final int DELAY_CONNECT_TIME = 32 * 1000;

    /**
     * Length of the playback and call-audio switch-back windows in ms.
     */
    private static final int DELAY_SWITCH_PLAY_SCO_TIME = 60 * 1000;

    /**
     * Length of the SCO device switch window in ms.
     */
    private static final int DELAY_SWITCH_SCO_DEV_TIME = 1 * 1000;

    /**
     * Window in ms after an ACL connect inside which a disconnect counts as connect-then-drop.
     */
    private static final int DELAY_ACL_CONN_DISCONN = 30 * 1000;

    /**
     * Window in ms after such a drop inside which a new ACL connect counts as a quick reconnect.
     */
    private static final int DELAY_ACL_RECONN = 5 * 1000;

    private static final int LHDCLL_DEFAULT = 0;

    // name
    private static final String DEFAULT_PKG_NAME = "default_name";

    /**
     * App events keyed by this package are dropped at upload rather than sent.
     */
    private static final String BLUETOOTH_PKG_NAME = "com.android.bluetooth";

    /**
     * Bundle key whose value is appended to the package name after an underscore, so one app gets
     * separate events per function.
     */
    private static final String BTBI_FUCTION_NAME = "SN2_BTBI_RECORD";

    /**
     * Fallback package-name key, read only when the SN35 package key is absent.
     */
    private static final String BTBI_APK_NAME = "SN2_BTBI_APK_NAME";

    // KPI
    private BtChrStatKpiEvent mKpiEvent;

    /**
     * COTA data is never loaded from or written to disk; it exists only from the first COTA bundle
     * until its debounced upload succeeds.
     */
    private BtChrStatCotaEvent mCotaEvent;

    private BtChrStatIcarryEvent mIcarryEvent;

    private BtStatPhoneConnEvent mPhoneConnEvent;

    private BtChrStatSensorTapEvent mSensorTapEvent;

    private BtChrStatTapAudioEvent mTapAudioEvent;

    private BtChrTapResultByShareStatEvent mTapResultByShareStatEvent;

    private BtChrStatTapScreenEvent mTapScreenEvent;

    private BtChrStatShareAudioEvent mShareAudioStatEvent;

    private BtChrStatBitRateEvent mBitRateStatEvent;

    // ACL conn
    private ArraySet<String> mAclConnectDevs = new ArraySet<String>(SIZE_DEVICE_CACHE);

    // devices found during the current scan
    private ArraySet<String> mScanningDevs = new ArraySet<String>(SIZE_DEVICE_CACHE);

    // bt adapter state change time
    private SparseLongArray mBtStateStamps = new SparseLongArray(SIZE_DEVICE_CACHE);

    // acl connect time
    private ArrayMap<String, Long> mAclConnStamps = new ArrayMap<String, Long>(SIZE_DEVICE_CACHE);

    /**
     * Per address, a map from profile message code to the time that profile last reached
     * connected; used for connected duration and A2DP connect-to-disconnect time.
     */
    private ArrayMap<String, SparseLongArray> mProfileCntStamps = new ArrayMap<String, SparseLongArray>(
            SIZE_DEVICE_CACHE);

    // a2dp、hfp disconn
    private ArrayMap<String, SparseLongArray> mProfDisCntStamps = new ArrayMap<String, SparseLongArray>(
            SIZE_DEVICE_CACHE);

    // a2dp、hfp connecting time
    private ArrayMap<String, SparseLongArray> mProfCntingStamps = new ArrayMap<String, SparseLongArray>(
            SIZE_DEVICE_CACHE);

    // message token per connecting device
    private ArrayMap<String, String> mConnectingDevs = new ArrayMap<String, String>(SIZE_DEVICE_CACHE);

    /**
     * Per-key stat events filled from disk by initEvent and created on demand by the get* helpers;
     * keys are addresses, or package names for the app and socket maps.
     */
    private ArrayMap<String, BtChrStatDevEvent> mDeviceEvents = new ArrayMap<>(SIZE_DEVICE_CACHE);

    private ArrayMap<String, BtChrStatDevConnEvent> mDeviceConnEvents = new ArrayMap<>(SIZE_DEVICE_CACHE);

    private ArrayMap<String, BtChrStatA2dpEvent> mA2dpEvents = new ArrayMap<>(SIZE_DEVICE_CACHE);

    private ArrayMap<String, BtChrStatHfpEvent> mHfpEvents = new ArrayMap<>(SIZE_DEVICE_CACHE);

    /**
     * Keyed by package name plus optional function suffix from parseApkPkgName.
     */
    private ArrayMap<String, BtChrStatThirdApkEvent> mThirdApkEvents = new ArrayMap<>(SIZE_DEVICE_CACHE);

    private ArrayMap<String, BtChrStatSocketEvent> mSocketEvents = new ArrayMap<>(SIZE_DEVICE_CACHE);

    /**
     * Character length after which no more states are appended to mBtManaServiceFlowState; the
     * check runs before appending, so the string can pass it by one segment.
     */
    private static final int BT_FLOW_STATE_MAX_SIZE = 52;

    /**
     * Event id of the switch report built in reportSwitchExpEvent.
     */
    private static final int EVENT_SWITCH_EXP = 913000017;

    /**
     * LE state value that handleBtOpenTimeout treats like STATE_ON, so an adapter found there is
     * not counted as a failed open.
     */
    private static final int STATE_BLE_ON = 15;

    /**
     * Reason codes written as ISREPETITIONCNT: 1 or 2 when a new enable or disable request forced
     * out a pending report, 3 when the report timer fired.
     */
    private static final int TIMEOUT_OF_REPORTREASON = 3;

    private static final int DISABLE_OF_REPORTREASON = 2;

    private static final int ENABLE_OF_REPORTREASON = 1;

    private static final int PAGE_TIMEOUT = 4;

    /**
     * Only A2DP connect-exception events with this errType reach the counters in onUploadEvent.
     */
    private static final int ERR_A2DP_CONN_EXP = 1;

    /**
     * States seen during one switch, joined as "s0->s1->..."; the first is the LE state at the
     * request. Being non-empty means a report is still pending.
     */
    private StringBuilder mBtManaServiceFlowState = new StringBuilder();

    /**
     * Action of the switch request still waiting for its target state; reset to 0 once
     * updateBtState sees that state, so each request counts as a success once.
     */
    private int mTriggerBtState;

    /**
     * Last distinct adapter state seen by updateBtState; it decides whether timeouts are armed,
     * whether on-time is flushed and whether isStatReady holds.
     */
    private int mLastBtState;

    /**
     * Latest non-default package parsed from a stat bundle; the next scan result count is credited
     * to it.
     */
    private String mCurThirdPkgName;

    /**
     * BLE app count from the request bundle, copied into the switch report.
     */
    private int mBleAppSize;

    private String mBtSwitchTime;

    private String mBtSwitchApp;

    /**
     * Request time and the time the target state was reached; a finish left over from an earlier
     * switch makes the difference negative, which reportSwitchExpEvent clamps to 0.
     */
    private long mSwitchStartTime;

    private long mSwitchFinshTime;

    /**
     * Action of the switch being reported; any value other than enable/disable makes
     * addBtFlowState and reportSwitchExpEvent do nothing.
     */
    private int mApkAction;

    private static BtChrStatManager sInstance;

    /**
     * Device that had call audio when the auto-switch window opened; audio returning to it counts
     * as a switch back.
     */
    private String mOriginalScoDev;

    /**
     * Device whose call audio last dropped after being connected; audio connecting to a different
     * one inside the SCO window counts as a switch.
     */
    private String mDisConnScoDev;

    /**
     * Device that was playing when the playback switch window opened.
     */
    private String mOriginalPlayingDev;

    /**
     * Runs timeout work and holds the marker messages; all timers in this class go through it.
     */
    private BtChrStatHandler mHandler;

    /**
     * Events are loaded before the handler is made and before registering, so no broadcast
     * callback can find the maps empty or the handler null.
     */
    private BtChrStatManager() {
        initEvent();
        mHandler = new BtChrStatHandler(BtDftHandler.getInstance().getLooper());
        BtDftHandler.getInstance().registerBroadObserver(this,
                BtReceiverManager.getInterestedBroadcast(FLAG_BOND_STATE, FLAG_A2DP_CONNECT, FLAG_HFP_CONNECT,
                        FLAG_BT_CONNECT, FLAG_A2DP_PLAYING, FLAG_AUDIO_CONNECT, FLAG_HIFI_BSD, FLAG_CODEC_CONFIG,
                        FLAG_ACL_CONNECT, FLAG_SCAN_STATE, FLAG_BT_STATE, FLAG_BLE_STATE, FLAG_HID_STATE,
                        FLAG_VOL_CHANGE, FLAG_SHUT_DOWN, FLAG_SYS_BROADCAST));
    }

    /**
     * Restores persisted state. The KPI event always exists afterwards; the single feature events
     * stay null when nothing was stored and are created on their first matching bundle.
     */
    private void initEvent() {
        mKpiEvent = BtStoreManager.getInstance().read(BtChrStatKpiEvent.class);

        if (mKpiEvent == null) {
            mKpiEvent = new BtChrStatKpiEvent();
        }

        // fillStatList fills each map from stored events of that class, keyed as the get* helpers
        // expect.
        BtChrBaseStatEvent.fillStatList(BtChrStatDevEvent.class, mDeviceEvents);

        BtChrBaseStatEvent.fillStatList(BtChrStatDevConnEvent.class, mDeviceConnEvents);

        BtChrBaseStatEvent.fillStatList(BtChrStatA2dpEvent.class, mA2dpEvents);

        BtChrBaseStatEvent.fillStatList(BtChrStatHfpEvent.class, mHfpEvents);

        BtChrBaseStatEvent.fillStatList(BtChrStatThirdApkEvent.class, mThirdApkEvents);

        BtChrBaseStatEvent.fillStatList(BtChrStatSocketEvent.class, mSocketEvents);

        mPhoneConnEvent = BtStoreManager.getInstance().read(BtStatPhoneConnEvent.class);

        mSensorTapEvent = BtStoreManager.getInstance().read(BtChrStatSensorTapEvent.class);

        mTapAudioEvent = BtStoreManager.getInstance().read(BtChrStatTapAudioEvent.class);

        mTapResultByShareStatEvent = BtStoreManager.getInstance().read(BtChrTapResultByShareStatEvent.class);

        mTapScreenEvent = BtStoreManager.getInstance().read(BtChrStatTapScreenEvent.class);

        mShareAudioStatEvent = BtStoreManager.getInstance().read(BtChrStatShareAudioEvent.class);

        mBitRateStatEvent = BtStoreManager.getInstance().read(BtChrStatBitRateEvent.class);

    }

    /**
     * Lazy creation under the class lock, so concurrent first calls build one instance.
     */
    public static BtChrStatManager getInstance() {
        synchronized (BtChrStatManager.class) {
            if (sInstance == null) {
                sInstance = new BtChrStatManager();
            }
            return sInstance;
        }
    }

    /**
     * Entry for feature events from the base manager: switch behavior, stat bundles and BLE
     * capability info; other ids are ignored.
     */
    @Override
    protected void onEvent(BtFeatureConfig.EventId event, Bundle data) {
        switch (event) {
            case EVENT_BT_BEHAVIOR: {
                // A switch request and a state report are separate actions, so a bundle hits at
                // most one branch of each chain below.
                int action = data.getInt(BTBI_ACTION, -1);
                if (action == BT_TRIGGER_ENABLE || action == BT_TRIGGER_DISABLE) {
                    // BT trigger enable/disable
                    handleTriggerEvent(data, action);
                } else if (action == BLE_TRIGGER_ENABLE || action == BLE_TRIGGER_DISABLE) {
                    // BLE trigger enable/disable
                    BtChrBleSwitchEventManager.getInstance().handleBleTriggerEvent(data, action);
                }
                // State change event
                if (action == BT_TRIGGER_STATE_CHANGE) {
                    // State reports are only kept while a classic switch is pending;
                    // addBtFlowState ignores them otherwise.
                    addBtFlowState(data);
                } else if (action == BLE_TRIGGER_STATE_CHANGE) {
                    BtChrBleSwitchEventManager.getInstance().addBleFlowState(data);
                }
                break;
            }
            // Stat bundles go through the KPI, per-device, per-app and feature parsers.
            case EVENT_STAT_EVENT: {
                handleStatEvent(data);
                break;
            }
            // Carries an address and BLE capability for the device event.
            case INFO_BLE_CAP:
                updateDevBleCap(data);
                break;
            default:
                break;
        }
    }

    // just only report timeout case
    private void handleBtOpenTimeout() {
        // Fires BT_TRIGGER_TIMEOUT after an enable request unless updateBtState saw STATE_ON first
        // and removed it; an adapter still not on, and not in the BLE-on state, counts as one
        // failed open.
        int state = BtReflection.getLeState(BluetoothAdapter.getDefaultAdapter());
        if (state != BluetoothAdapter.STATE_ON) {
            if (state != STATE_BLE_ON) {
                NcLog.I(TAG, "BtOpenTimeout state=" + state);
                mKpiEvent.increBtOnOffSucc(true, false);
            }
        }
    }

    // just only report timeout case
    private void handleBtCloseTimeout() {
        // Same check for a disable request: if the adapter is not off when the timer fires, one
        // failed close is counted.
        int state = BtReflection.getLeState(BluetoothAdapter.getDefaultAdapter());
        if (state != BluetoothAdapter.STATE_OFF) {
            NcLog.I(TAG, "BtCloseTimeout state=" + state);
            mKpiEvent.increBtOnOffSucc(false, false);
        }
    }

    /**
     * Builds and sends one switch report from the stored request data, then clears the pending
     * state so the next request starts a fresh flow string.
     */
    private void reportSwitchExpEvent(int reason) {
        if (mApkAction != BT_TRIGGER_ENABLE && mApkAction != BT_TRIGGER_DISABLE) {
            return;
        }

        // Duration in ms, e.g. start 1000 and finish 1800 give 800; a finish time that was never
        // updated for this switch leaves it negative.
        int diff = new Long(mSwitchFinshTime - mSwitchStartTime).intValue();
        if (diff < 0) {
            diff = 0;
        }

        // 913000017: switch time
        HiEvent event = new HiEvent(EVENT_SWITCH_EXP);
        // Enable and disable reports differ only in the error type and the duration field name.
        if (mApkAction == BT_TRIGGER_ENABLE) {
            // switch on event type
            event.putInt("ERRYTYPE", ENABLE_OF_REPORTREASON).putInt("BTONDURA", diff);
        } else {
            // switch off event type
            event.putInt("ERRYTYPE", DISABLE_OF_REPORTREASON).putInt("BTOFFDURA", diff);
        }

        // The reason distinguishes a report forced by a new request from one sent by the timeout.
        event.putString("BTSWITCHTIME", mBtSwitchTime).putString("BTSWITCHAPP", mBtSwitchApp)
                .putString("BTMANASERVICEFLOWSTATE", mBtManaServiceFlowState.toString()).putInt("BLEAPPSIZE", mBleAppSize)
                .putInt("ISREPETITIONCNT", reason);

        HiView.report(event);

        // clear the state
        mBtManaServiceFlowState.setLength(0);
        // With mApkAction at 0, state reports arriving after the report are ignored until the next
        // request.
        mApkAction = 0;

        NcLog.I(TAG, "reportSwitchExpEvent 913000017");
    }

    /**
     * Starts tracking a classic switch request: forces out any unsent report of the previous one,
     * records start time, app, BLE app count and first state, and arms the report timer and the
     * open or close timeout.
     */
    private void handleTriggerEvent(Bundle data, int action) {

        // A non-empty flow string means the earlier request is still waiting for its 10 s timer;
        // it is reported now and that timer removed so it cannot report the new request early.
        if (mBtManaServiceFlowState != null && mBtManaServiceFlowState.length() != 0) {
            int reason = action == BT_TRIGGER_ENABLE ? ENABLE_OF_REPORTREASON : DISABLE_OF_REPORTREASON;
            reportSwitchExpEvent(reason);
            NcLog.I(TAG, "btManaServiceFlowState is not null , to report 913000017");
            mHandler.removeMessages(MSG_BT_STATE_SWITCH_TIMEOUT);
        }

        // Start time for the duration in the switch report; the finish is set by addBtFlowState.
        mSwitchStartTime = System.currentTimeMillis();

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The current LE state becomes the first element of the flow string.
        mBtManaServiceFlowState.append(String.valueOf(BtReflection.getLeState(adapter)));

        // Equals the action parameter; it must be set after the forced report, which reads and
        // resets mApkAction.
        mApkAction = data.getInt(BTBI_ACTION, -1);

        mBleAppSize = data.getInt(BTBI_VAL, -1);

        // Whatever happens, the report is sent at most 10 s after the request.
        mHandler.sendEmptyMessageDelayed(MSG_BT_STATE_SWITCH_TIMEOUT, BT_TRIGGER_TIMEOUT);

        NcLog.I(TAG, "handleTriggerEvent trigger: " + mApkAction);
        // A newer request replaces the outcome check of an older one, so its pending timeouts are
        // dropped.
        mHandler.removeMessages(MSG_BT_OPEN_TIMEOUT);
        mHandler.removeMessages(MSG_BT_CLOSE_TIMEOUT);
        getNowTime();
        // parseApkPkgName removes the package keys from the bundle as it reads them.
        mBtSwitchApp = parseApkPkgName(data);

        // A timeout is armed only when mLastBtState is not already the target; e.g. enabling while
        // already on arms nothing and counts nothing.
        if (mApkAction == BT_TRIGGER_ENABLE) {
            if (mLastBtState != BluetoothAdapter.STATE_ON) {
                mHandler.sendEmptyMessageDelayed(MSG_BT_OPEN_TIMEOUT, BT_TRIGGER_TIMEOUT);
            }
        } else {
            if (mLastBtState != BluetoothAdapter.STATE_OFF) {
                mHandler.sendEmptyMessageDelayed(MSG_BT_CLOSE_TIMEOUT, BT_TRIGGER_TIMEOUT);
            }
        }
        // updateBtState counts success only when the target state matches this action.
        mTriggerBtState = mApkAction;
    }

    // record the switch time as yyyy-MM-dd HH:mm:ss
    private void getNowTime() {
        // Switch time as local wall-clock text, formatted with the default locale and time zone.
        Date now = new Date();
        SimpleDateFormat hourdateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        mBtSwitchTime = hourdateFormat.format(now);
    }

    /**
     * Appends a reported adapter state to the flow string of the pending switch and notes when the
     * target state was reached.
     */
    private void addBtFlowState(Bundle data) {

        // State reports outside a switch request are ignored.
        if (mApkAction != BT_TRIGGER_ENABLE && mApkAction != BT_TRIGGER_DISABLE) {
            return;
        }

        // -1 is appended when the bundle carries no state.
        int state = data.getInt(BTBI_VAL, -1);
        NcLog.I(TAG, "addBtFlowState , state = " + state);
        // The finish time moves each time the target state is reported, so the last such report
        // wins.
        if (mApkAction == BT_TRIGGER_ENABLE) {
            if (state == BluetoothAdapter.STATE_ON) {
                // bt switch on time
                mSwitchFinshTime = System.currentTimeMillis();
            }
        } else {
            if (state == BluetoothAdapter.STATE_OFF) {
                // bt switch off time.
                mSwitchFinshTime = System.currentTimeMillis();
            }
        }

        // Appends only while the string is non-empty and under the limit; e.g. at length 50,
        // "->12" brings it to 54 and later states are dropped.
        if (mBtManaServiceFlowState != null && mBtManaServiceFlowState.length() != 0
                && (mBtManaServiceFlowState.length() < BT_FLOW_STATE_MAX_SIZE)) {

            mBtManaServiceFlowState.append("->" + String.valueOf(state));
            NcLog.I(TAG, "addBtFlowState , btManaServiceFlowState =" + mBtManaServiceFlowState.toString()
                    + ", length =" + mBtManaServiceFlowState.length());
        }

    }

    // update bt open/close/disconnect
    private void updateBtState(int state) {
        // Read only for the log line; the decision uses the passed state.
        int leState = BtReflection.getLeState(BluetoothAdapter.getDefaultAdapter());

        NcLog.I(TAG, "updateBtState state:" + state + "getState" + leState + ",mBtTriggerState:" + mTriggerBtState);

        // Repeated states are ignored, so one transition counts at most once.
        if (mLastBtState == state) {
            return;
        }

        // Success is counted only for a matching pending request, and both timeouts are removed so
        // the handler cannot count the same switch as failed.
        if (state == BluetoothAdapter.STATE_ON) {
            if (mTriggerBtState == BT_TRIGGER_ENABLE) {
                mKpiEvent.increBtOnOffSucc(true, true);
                // success remove timeout
                mHandler.removeMessages(MSG_BT_CLOSE_TIMEOUT);
                mHandler.removeMessages(MSG_BT_OPEN_TIMEOUT);
                mTriggerBtState = 0;
            }
        } else if (state == BluetoothAdapter.STATE_OFF) {
            // Same rule for a disable request reaching STATE_OFF.
            if (mTriggerBtState == BT_TRIGGER_DISABLE) {
                mKpiEvent.increBtOnOffSucc(false, true);
                mHandler.removeMessages(MSG_BT_CLOSE_TIMEOUT);
                mHandler.removeMessages(MSG_BT_OPEN_TIMEOUT);
                mTriggerBtState = 0;
            }
        } else {
            NcLog.D(TAG, "unhandle state:" + state);
        }
        // Intermediate states are stored too, so isStatReady and prepareUpload treat only a last
        // state of STATE_ON as on.
        mLastBtState = state;
    }

    // handle all StatBi event
    private void handleStatEvent(Bundle data) {
        // Spreads one stat bundle across the event objects; each parser takes only the keys it
        // knows.
        if (data == null) {
            Log.e(TAG, "parse bundle null");
            return;
        }
        // prepareParse removes the address key before any parser reads the bundle.
        String btMac = prepareParse(data);
        // The KPI event sees every bundle, with or without an address.
        mKpiEvent.parse(data, btMac);

        // Per-device events are parsed only when the bundle carried an address key.
        if (!"00:00:00:00:00:00".equals(btMac)) {
            getDeviceEvent(btMac).parse(data, btMac);

            getDeviceConnEvent(btMac).parse(data, btMac);

            getA2dpEvent(btMac).parse(data, btMac);

            getHfpEvent(btMac).parse(data, btMac);
        }
        // Without an SN35 or fallback package key, but with a function key, the name becomes
        // "default_name_" plus the function, which is not equal to DEFAULT_PKG_NAME and is parsed
        // as an app.
        String pkgName = parseApkPkgName(data);
        if (!DEFAULT_PKG_NAME.equals(pkgName)) {
            mCurThirdPkgName = pkgName;
            getThirdApkEvent(pkgName).parse(data, btMac);
        }

        // Each feature parser below only acts when its own keys are present, so one bundle can
        // update several of them.
        parseCotaEvent(data); // COTA

        parseIcarryEvent(data); // Icarry

        parsePhoneConnEvent(data); // PhoneConn

        parseSensorTapEvent(data); // SensorTap

        parseTapAudioEvent(data); // TapAudio

        parseTapResultByShareEvent(data); // TapResultByShareStat

        parseTapScreenEvent(data); // TapScreen

        parseShareAudioStatEvent(data); // ShareAudio

        // Bit-rate mode data keyed by SN96.
        parseBitRateStatEvent(data);

    }

    /**
     * Any of the five COTA keys creates the event if needed, feeds it the bundle and restarts the
     * 5 s upload timer, so bursts of COTA bundles upload once.
     */
    private void parseCotaEvent(Bundle data) {
        boolean isSN37 = data.containsKey(AnalysisTable.StatEventKey.SN37_LOC_VER.name());
        boolean isSN38 = data.containsKey(AnalysisTable.StatEventKey.SN38_LOC_SUBVER.name());
        boolean isSN39 = data.containsKey(AnalysisTable.StatEventKey.SN39_PUSH_VER.name());
        boolean isSN40 = data.containsKey(AnalysisTable.StatEventKey.SN40_PUSH_SUBVER.name());
        boolean isSN41 = data.containsKey(AnalysisTable.StatEventKey.SN41_PUSH_STATUS.name());

        if (isSN37 || isSN38 || isSN39 || isSN40 || isSN41) {
            if (mCotaEvent == null) {
                mCotaEvent = new BtChrStatCotaEvent();
            }
            mCotaEvent.parse(data);

            // Removing before sending keeps at most one COTA timer pending.
            mHandler.removeMessages(MSG_COTA_EVENT);
            mHandler.sendEmptyMessageDelayed(MSG_COTA_EVENT, COTA_EVENT_TIME);
        }
    }

    /**
     * Unlike the other features, this event is loaded from disk on first use rather than in
     * initEvent, and again after an upload set it to null.
     */
    private void parseIcarryEvent(Bundle data) {
        boolean isSN55 = data.containsKey(AnalysisTable.StatEventKey.SN55_ICARRY_STAT_INFO.name());
        boolean isSN56 = data.containsKey(AnalysisTable.StatEventKey.SN56_ICARRY_CALL_DELAY.name());

        if (isSN55 || isSN56) {
            if (mIcarryEvent == null) {
                // A stored copy is used when present; a new event only when none exists.
                mIcarryEvent = BtStoreManager.getInstance().read(BtChrStatIcarryEvent.class);
            }
            if (mIcarryEvent == null) {
                mIcarryEvent = new BtChrStatIcarryEvent();
            }
            mIcarryEvent.parse(data);
        }
    }

    /**
     * Created on demand since the stored read in initEvent may give null and a successful upload
     * sets it back to null.
     */
    private void parsePhoneConnEvent(Bundle data) {
        boolean isSN59 = data.containsKey(AnalysisTable.StatEventKey.SN59_PHONE_CONN.name());
        if (isSN59) {
            if (mPhoneConnEvent == null) {
                mPhoneConnEvent = new BtStatPhoneConnEvent();
            }
            mPhoneConnEvent.parse(data);
        }
    }

    /**
     * Sensor tap statistics or tap device info keys feed the same event.
     */
    private void parseSensorTapEvent(Bundle data) {
        boolean isSN60 = data.containsKey(AnalysisTable.StatEventKey.SN60_SENSOR_TAP_STAT.name());
        boolean isSN91 = data.containsKey(AnalysisTable.StatEventKey.SN91_TAP_DEVICE_INFO_FLAG.name());
        boolean isSN92 = data.containsKey(AnalysisTable.StatEventKey.SN92_TAP_DEVICE_INFO_DEVICE_ADDRESS.name());
        if (isSN60 || isSN91 || isSN92) {
            if (mSensorTapEvent == null) {
                mSensorTapEvent = new BtChrStatSensorTapEvent();
            }
            mSensorTapEvent.parse(data);
        }
    }

    /**
     * Created lazily under the same null rules as the other feature events.
     */
    private void parseTapAudioEvent(Bundle data) {
        boolean isSN61 = data.containsKey(AnalysisTable.StatEventKey.SN61_TAP_AUDIO_TYPE.name());
        boolean isSN62 = data.containsKey(AnalysisTable.StatEventKey.SN62_TAP_AUDIO_DURA.name());
        if (isSN61 || isSN62) {
            if (mTapAudioEvent == null) {
                mTapAudioEvent = new BtChrStatTapAudioEvent();
            }
            mTapAudioEvent.parse(data);
        }
    }

    /**
     * Any of the four success/failure-by-share counters triggers parsing.
     */
    private void parseTapResultByShareEvent(Bundle data) {
        boolean isSN65 = data.containsKey(AnalysisTable.StatEventKey.SN65_TAP_AUDIO_SUC_BY_SHARE_CNT.name());
        boolean isSN66 = data.containsKey(AnalysisTable.StatEventKey.SN66_TAP_AUDIO_FAIL_BY_SHARE_CNT.name());
        boolean isSN67 = data.containsKey(AnalysisTable.StatEventKey.SN67_TAP_SCREEN_SUC_BY_SHARE_CNT.name());
        boolean isSN68 = data.containsKey(AnalysisTable.StatEventKey.SN68_TAP_SCREEN_FAIL_BY_SHARE_CNT.name());
        if (isSN65 || isSN66 || isSN67 || isSN68) {
            if (mTapResultByShareStatEvent == null) {
                mTapResultByShareStatEvent = new BtChrTapResultByShareStatEvent();
            }
            mTapResultByShareStatEvent.parse(data);
        }
    }

    /**
     * Tap screen type or duration keys feed this event.
     */
    private void parseTapScreenEvent(Bundle data) {
        boolean isSN63 = data.containsKey(AnalysisTable.StatEventKey.SN63_TAP_SCREEN_TYPE.name());
        boolean isSN64 = data.containsKey(AnalysisTable.StatEventKey.SN64_TAP_SCREEN_DURA.name());
        if (isSN63 || isSN64) {
            if (mTapScreenEvent == null) {
                mTapScreenEvent = new BtChrStatTapScreenEvent();
            }
            mTapScreenEvent.parse(data);
        }
    }

    /**
     * Any of the ten share-audio keys triggers parsing of the whole bundle.
     */
    private void parseShareAudioStatEvent(Bundle data) {
        boolean isSN69 = data.containsKey(AnalysisTable.StatEventKey.SN69_SHARE_AUDIO_SHARE_TYPE.name());
        boolean isSN70 = data.containsKey(AnalysisTable.StatEventKey.SN70_SHARE_AUDIO_BONDED_SHARE_DURA.name());
        boolean isSN71 = data.containsKey(AnalysisTable.StatEventKey.SN71_SHARE_AUDIO_SHORT_SHARE_DURA.name());
        boolean isSN72 = data.containsKey(AnalysisTable.StatEventKey.SN72_SHARE_AUDIO_ACTIVE_DEV_MODEL_ID.name());
        boolean isSN73 = data.containsKey(AnalysisTable.StatEventKey.SN73_SHARE_AUDIO_SHARE_DEV_MODEL_ID.name());
        boolean isSN74 = data.containsKey(AnalysisTable.StatEventKey.SN74_SHARE_AUDIO_ACTIVE_DEV_CONN_TYPE.name());
        boolean isSN75 = data.containsKey(AnalysisTable.StatEventKey.SN75_SHARE_AUDIO_SHARE_DEV_CONN_TYPE.name());
        boolean isSN76 = data.containsKey(AnalysisTable.StatEventKey.SN76_SHARE_AUDIO_SHORT_SHARE_DEV_FIND_TYPE.name());
        boolean isSN77 = data.containsKey(AnalysisTable.StatEventKey.SN77_SHARE_AUDIO_ASSIST_CONFIRM_TYPE.name());
        boolean isSN78 = data.containsKey(AnalysisTable.StatEventKey.SN78_SHARE_AUDIO_START_CNT.name());

        if (isSN69 || isSN70 || isSN71 || isSN72 || isSN73 || isSN74 || isSN75 || isSN76 || isSN77 || isSN78) {
            if (mShareAudioStatEvent == null) {
                mShareAudioStatEvent = new BtChrStatShareAudioEvent();
            }
            mShareAudioStatEvent.parse(data);
        }
    }

    /**
     * Created lazily; uploadBitRateStatEvents sets it to null and deletes the stored copy after a
     * successful upload.
     */
    private void parseBitRateStatEvent(Bundle data) {
        boolean isSN96 = data.containsKey(AnalysisTable.StatEventKey.SN96_BITRATE_MODE_TYPE.name());
        if (isSN96) {
            if (mBitRateStatEvent == null) {
                mBitRateStatEvent = new BtChrStatBitRateEvent();
            }
            mBitRateStatEvent.parse(data);
        }
    }

    // parse the third apk package name
    private String parseApkPkgName(Bundle data) {
        // Returns the app name, or DEFAULT_PKG_NAME, joined with "_" and the function value when
        // present, e.g. "a.b" with function "scan" gives "a.b_scan". Keys are removed as read, so
        // a second call on the same bundle returns the default.
        String apkName = DEFAULT_PKG_NAME;
        if (data == null) {
            return apkName;
        }
        String btFuctionName = "";
        // The SN35 key takes priority; the fallback key stays in the bundle when SN35 is present.
        if (data.containsKey(AnalysisTable.StatEventKey.SN35_APK_PKG_NAME.name())) {
            apkName = data.getString(AnalysisTable.StatEventKey.SN35_APK_PKG_NAME.name(), DEFAULT_PKG_NAME);
            data.remove(AnalysisTable.StatEventKey.SN35_APK_PKG_NAME.name());
        } else if (data.containsKey(BTBI_APK_NAME)) {
            apkName = data.getString(BTBI_APK_NAME, DEFAULT_PKG_NAME);
            data.remove(BTBI_APK_NAME);
        }

        // A function key with no string value yields the suffix "_default_name".
        if (data.containsKey(BTBI_FUCTION_NAME)) {
            btFuctionName = "_" + data.getString(BTBI_FUCTION_NAME, DEFAULT_PKG_NAME);
            data.remove(BTBI_FUCTION_NAME);
        }
        // Null bundles return DEFAULT_PKG_NAME with no suffix.
        return (apkName + btFuctionName);
    }

    /**
     * Takes the device address out of the bundle and removes the key, so the parsers that follow
     * never read it as a stat field.
     */
    private String prepareParse(Bundle data) {
        String btMac = "00:00:00:00:00:00";
        if (data == null) {
            return btMac;
        }
        btMac = data.getString(AnalysisTable.StatEventKey.SN1_BT_VENDORID.name(), btMac);
        data.remove(AnalysisTable.StatEventKey.SN1_BT_VENDORID.name());
        return btMac;
    }

    /**
     * Turns uploaded exception events into KPI counters; connection failures go to the
     * multi-connection or single-connection total depending on the device manager's multi-connect
     * state.
     */
    public void onUploadEvent(BtChrBaseEvent event) {
        if (event == null) {
            Log.e(TAG, "onUploadEvent null");
            return;
        }
        switch (event.getEventId()) {
            case EVENT_A2DP_CONN_EXP:
                // Other A2DP connect-exception types are logged and return before the final count
                // log.
                if (event.getErrType() != ERR_A2DP_CONN_EXP) {
                    Log.e(TAG, "it is not an a2dp connection failure event , errtype =" + event.getErrType());
                    return;
                }
                // Counters are stored as short values.
                mKpiEvent.setA2dpExcpCount((short) (mKpiEvent.getA2dpExcpCount() + 1));
                // if a2dp multi connect ,then dualA2dpAll increase the number. in
                // other words , A2dpAll will be keep a constant value.
                if (BtChrDeviceManager.getInstance().isA2dpMultiConn()) {
                    mKpiEvent.setDualA2dpAll((short) (mKpiEvent.getDualA2dpAll() + 1));
                } else {
                    mKpiEvent.setA2dpAll((short) (mKpiEvent.getA2dpAll() + 1));
                }
                break;
            // HFP connect exceptions are counted for every errType.
            case EVENT_HFP_CONN_EXP:

                // Same split as A2DP: the multi-connect total grows while HFP multi-connect holds,
                // otherwise the single total.
                mKpiEvent.setHfpExcpCount((short) (mKpiEvent.getHfpExcpCount() + 1));
                if (BtChrDeviceManager.getInstance().isHfpMultiConn()) {
                    mKpiEvent.setDualHfpAll((short) (mKpiEvent.getDualHfpAll() + 1));
                } else {
                    mKpiEvent.setHfpAll((short) (mKpiEvent.getHfpAll() + 1));
                }
                break;
            // Audio and voice exceptions only update counters when the runtime type matches the
            // expected event class.
            case EVENT_A2DP_AUDIO_EXP:
                if (event instanceof BtChrA2dpAudioExpEvent) {
                    processA2dpExpStat((BtChrA2dpAudioExpEvent) event);
                }
                break;
            case EVENT_HFP_VOICE_EXP:
                if (event instanceof BtChrHfpVoiceExpEvent) {
                    processScoExpCount((BtChrHfpVoiceExpEvent) event);
                }
                break;
            default:
                break;
        }
        NcLog.I(TAG, "onUploadEvent uploadId: " + event.getEventId().getId() + " count: 1");
    }

    /**
     * Bond changes feed the KPI and the device's connection event; bonding and bonded also fill
     * unknown supported profiles from the device's UUIDs.
     */
    @Override
    public void onBondStateChanged(BluetoothDevice device, int newState, int oldState) {
        Log.d(TAG, "onBondStateChanged state: " + oldState + " -> " + newState);
        if (device == null) {
            return;
        }
        // Called before the null check? No: device is checked above, so both updates always have a
        // device.
        mKpiEvent.onBondStateChanged(newState, oldState);
        getDeviceConnEvent(device.getAddress()).onBondStateChanged(newState);
        // Profile info is refreshed only while pairing or paired, when UUIDs are expected to
        // exist.
        if (newState == BluetoothDevice.BOND_BONDING || newState == BluetoothDevice.BOND_BONDED) {
            updateDevStatInfo(device);
        }
    }

    /**
     * A2DP profile changes drive the connecting/connected windows, the playback switch window and
     * per-device durations.
     */
    @Override
    public void onA2dpStateChanged(BluetoothDevice device, int newState, int oldState) {
        NcLog.I(TAG, "onA2dpStateChanged " + BtChrUtils.getPartAddress(device) + "state: " + oldState + " -> "
                + newState);
        if (device == null) {
            return;
        }
        // Stays false for every state but connected, so the KPI sees multi-connect only on a
        // connect.
        boolean isMulCnt = false;
        switch (newState) {
            // A disconnect closes the total-connected marker, adds the connected time and stamps
            // the disconnect when the previous state was connected.
            case BluetoothA2dp.STATE_DISCONNECTED:
                processTotalDisCnted(device.getAddress());
                processA2dpHfpDisCnted(MSG_A2DP_CONNECTING, device.getAddress(), oldState);
                break;
            // Connecting starts this profile's 32 s failure timer and refreshes unknown profile
            // support first, since startConnecting reads it.
            case BluetoothA2dp.STATE_CONNECTING:
                updateDevStatInfo(device);
                startConnecting(MSG_A2DP_CONNECTING, device.getAddress());
                break;
            // Multi-connect is read before any update so it reflects the device manager's state
            // for this connect.
            case BluetoothA2dp.STATE_CONNECTED:
                isMulCnt = BtChrDeviceManager.getInstance().isA2dpMultiConn();
                updateDevStatInfo(device);
                // Opens the switch-back window if something is already playing.
                updatePlaySwitch();
                stopConnecting(MSG_A2DP_CONNECTING, device.getAddress());

                // stat A2dp connected orderly
                processA2dpHfpConnCount(MSG_A2DP_CONNECTING, device.getAddress(), isMulCnt);
                break;
            default:
                break;
        }
        // The KPI sees every A2DP state, with isMulCnt true only for a multi-connect connect.
        mKpiEvent.onA2dpStateChanged(newState, isMulCnt);
    }

    /**
     * Mirrors onA2dpStateChanged for HFP, with the call-audio switch window instead of the
     * playback one.
     */
    @Override
    public void onHfpStateChanged(BluetoothDevice device, int newState, int oldState) {
        NcLog.I(TAG, "onHfpStateChanged " + BtChrUtils.getPartAddress(device) + "state: " + oldState + " -> "
                + newState);
        if (device == null) {
            return;
        }
        boolean isMulCnt = false;
        switch (newState) {
            // Uses BluetoothHeadset state constants, which equal the generic profile states.
            case BluetoothHeadset.STATE_DISCONNECTED:
                processTotalDisCnted(device.getAddress());
                processA2dpHfpDisCnted(MSG_HFP_CONNECTING, device.getAddress(), oldState);
                break;
            case BluetoothHeadset.STATE_CONNECTING:
                updateDevStatInfo(device);
                startConnecting(MSG_HFP_CONNECTING, device.getAddress());
                break;
            case BluetoothHeadset.STATE_CONNECTED:
                isMulCnt = BtChrDeviceManager.getInstance().isHfpMultiConn();
                updateDevStatInfo(device);
                updateAudioSwitch();
                stopConnecting(MSG_HFP_CONNECTING, device.getAddress());

                // stat HFP connected orderly
                processA2dpHfpConnCount(MSG_HFP_CONNECTING, device.getAddress(), isMulCnt);
                break;
            default:
                break;
        }
        mKpiEvent.onHfpStateChanged(newState, isMulCnt);
    }

    /**
     * HID takes part only in connecting/connected windows and total success counting; it gets no
     * per-profile durations.
     */
    @Override
    public void onHidStateChanged(BluetoothDevice device, int newState) {
        NcLog.I(TAG, "onHidStateChanged " + BtChrUtils.getPartAddress(device) + "state: " + newState);
        if (device == null) {
            return;
        }
        // Connected HID cancels its failure timer and may count a total success even without a
        // connecting window.
        switch (newState) {
            case BluetoothProfile.STATE_DISCONNECTED:
                processTotalDisCnted(device.getAddress());
                break;
            case BluetoothProfile.STATE_CONNECTING:
                startConnecting(MSG_HID_CONNECTING, device.getAddress());
                break;
            case BluetoothProfile.STATE_CONNECTED:
                stopConnecting(MSG_HID_CONNECTING, device.getAddress());
                break;
            default:
                break;
        }

    }

    /**
     * Only connected and disconnected adapter connection states reach processBtConnectChanged;
     * intermediate states are ignored.
     */
    @Override
    public void onBtConnectStateChanged(BluetoothDevice device, int newState) {
        Log.d(TAG, "onBtConnectStateChanged state: " + newState);
        if (newState == BluetoothAdapter.STATE_DISCONNECTED || newState == BluetoothAdapter.STATE_CONNECTED) {
            processBtConnectChanged(newState);
        }
    }

    /**
     * Only the per-device connection event sees this callback; the KPI audio-switch logic runs
     * through processAudioChanged instead.
     */
    @Override
    public void onAudioStateChanged(BluetoothDevice device, int newState) {
        Log.d(TAG, "onAudioStateChanged state: " + newState);
        if (device == null) {
            return;
        }
        getDeviceConnEvent(device.getAddress()).onAudioStateChanged(newState);
    }

    /**
     * Only playing and not-playing are passed on.
     */
    @Override
    public void onA2dpPlayingStateChanged(BluetoothDevice device, int newState) {
        Log.d(TAG, "onA2dpPlayingStateChanged state: " + newState);
        if (newState == BluetoothA2dp.STATE_PLAYING || newState == BluetoothA2dp.STATE_NOT_PLAYING) {
            processA2dpPlayChanged(device, newState);
        }
    }

    /**
     * Each such callback adds one SCO interruption to the KPI.
     */
    @Override
    public void onHiFiBsdHappened() {
        Log.d(TAG, "onHiFiBsdHappened sco intermit");
        mKpiEvent.setScoIntermitCount(mKpiEvent.getScoIntermitCount() + 1);
    }

    /**
     * The log shows the previous codec type before the KPI updates it.
     */
    @Override
    public void onCodecConfigChanged(BluetoothDevice device, int newCodecType) {
        Log.d(TAG, "onCodecConfigChanged codecType: " + mKpiEvent.getLastCodecType() + " -> " + newCodecType);
        if (device == null) {
            Log.d(TAG, "onCodecConfigChanged device null");
            return;
        }
        // A null device is logged and skipped.
        mKpiEvent.onCodecConfigChanged(device.getAddress(), newCodecType);
    }

    /**
     * Tracks ACL links: connect time, total ACL connected time while any link is up, per-device
     * time, multi-connect levels and the quick drop/reconnect windows.
     */
    @Override
    public void onAclStateChanged(BluetoothDevice device, int newState) {
        NcLog.I(TAG, "onAclStateChanged " + BtChrUtils.getPartAddress(device) + "state: " + mKpiEvent.getLastAclState() + " -> " + newState);
        if (device == null) {
            return;
        }
        // One timestamp is used for every update of this callback so the intervals meet exactly.
        long now = System.currentTimeMillis();
        // ACL connected state
        if (newState == STATE_ACL_CONNECTED) {
            // The first instance stored for an address is kept, because handler messages match
            // their object by identity and later calls must pass the same instance.
            if (!mConnectingDevs.containsKey(device.getAddress())) {
                mConnectingDevs.put(device.getAddress(), device.getAddress());
            }

            // multi connect prepare for the first acl
            if (mAclConnectDevs.isEmpty()) {
                // The set is still empty here, so this is the start of the period in which at
                // least one ACL is up.
                mKpiEvent.setLastAclStateTime(now);
                mKpiEvent.setLastAclState(newState);
            }
            // Added before updateAclMultiConnCount so the set size already counts the new link.
            mAclConnectDevs.add(device.getAddress());
            mKpiEvent.setAclConnSuccCnt(mKpiEvent.getAclConnSuccCnt() + 1);
            // Starts this device's connected interval for updateAclConnCount.
            mAclConnStamps.put(device.getAddress(), now);

            // calc the behavior of ACL reconnect
            processAclReconnCount(device.getAddress());
            // count the number of acl multi conn
            updateAclMultiConnCount(device.getAddress(), true);

        } else {
            // Any state other than connected is treated as a disconnect.
            mAclConnectDevs.remove(device.getAddress());
            // no ACL connection is left
            if (mAclConnectDevs.isEmpty()) {
                // Length of the period with at least one ACL up, added once the last link drops.
                int duration = BtChrUtils.millsToSec(now - mKpiEvent.getLastAclStateTime());
                // success connect time
                mKpiEvent.setConnDura(mKpiEvent.getConnDura() + duration);
                mKpiEvent.setLastAclStateTime(now);
                mKpiEvent.setLastAclState(newState);
                Log.d(TAG, "onAclStateChanged acl connect time: " + duration + "s");
            }
            // call
            if (mKpiEvent.getLastAudioState() == BluetoothHeadset.STATE_AUDIO_CONNECTED
                    && TextUtils.equals(device.getAddress(), mKpiEvent.getCurHfpCallyDev())) {
                // Call audio on the dropped device is closed as a disconnect in both the KPI and
                // the switch logic, since no audio callback may follow.
                mKpiEvent.onAudioStateChanged(BluetoothHeadset.STATE_AUDIO_DISCONNECTED, device.getAddress());
                processAudioChanged(device.getAddress(), BluetoothHeadset.STATE_AUDIO_DISCONNECTED);
            }
            // Credits the time since the last stamp to the device and passes true as isNormal.
            updateAclConnCount(device.getAddress(), true);

            // Uses the set size after removal as the current level.
            updateAclMultiConnCount(device.getAddress(), false);

            // A drop inside the 30 s window arms the 5 s reconnect window.
            processAclConnDisCount(device.getAddress());
        }
    }

    /**
     * Counts the distinct devices found per scan and credits them to the KPI and the current app.
     */
    @Override
    public void onScanStateChanged(BluetoothDevice device, int newState) {
        Log.d(TAG, "onScanStateChanged state: " + mKpiEvent.getLastScanState() + " -> " + newState);
        switch (newState) {
            case STATE_SCAN_START: // scan started
                // A new scan starts with an empty device set.
                mScanningDevs.clear();
                break;
            case STATE_SCAN_SCANNING: // device found
                if (device != null) {
                    mScanningDevs.add(device.getAddress());
                }
                break;
            case STATE_SCAN_FINISHED: // scan finished
                // Scan-finished can arrive twice; only the first counts.
                if (mKpiEvent.getLastScanState() != STATE_SCAN_FINISHED) { // case of discovery duplicate state
                    mKpiEvent.updateBondScanCnt(mScanningDevs.size());
                    // With mCurThirdPkgName null the count goes to an unstored default event and
                    // is not kept.
                    getThirdApkEvent(mCurThirdPkgName).updateScanCnt(mScanningDevs.size());
                    Log.d(TAG, "onScanStateChanged finish scan, count:" + mScanningDevs.size());
                    mScanningDevs.clear();
                }
                break;
            default:
                // Unknown states return without updating the last scan state.
                return;
        }
        mKpiEvent.setLastScanState(newState);
    }

    /**
     * Order matters: timings first, then success checks, and only then the flush, which needs
     * mLastBtState already set to STATE_OFF so prepareUpload does not add on-time a second time.
     */
    @Override
    public void onBtStateChanged(int newState) {
        NcLog.I(TAG, "onBtStateChanged state: " + mLastBtState + " -> " + newState);
        // Uses the stamp of the previous state before storing this one.
        updateBtOpenOffTime(newState);
        updateBtState(newState);

        // On STATE_OFF, open ACL windows are closed, KPI data flushed and saved, and the timestamp
        // caches emptied.
        if (newState == BluetoothAdapter.STATE_OFF) {
            // disconnect the acl link
            stopAclConnCount();
            // after disable clear for new data
            onSaveDisk();
            // reset
            clear();
        }
    }

    /**
     * Volume changes count only while playing and go to the device currently playing.
     */
    @Override
    public void onVolumeChanged(int newVol, int oldVol) {
        NcLog.D(TAG, "onVolumeChanged vol:" + oldVol + "->" + newVol);
        // With no playing device, getA2dpEvent logs and returns an unstored event.
        if (mKpiEvent.getLastA2dpPlayState() == BluetoothA2dp.STATE_PLAYING) {
            getA2dpEvent(mKpiEvent.getCurA2dpPlayDev()).onVolumeChanged(newVol, oldVol);
            mKpiEvent.setLastVolume(newVol);
        }
    }

    /**
     * Closes open intervals into the KPI without marking an upload, then saves so the data
     * survives the restart.
     */
    @Override
    public void onShutDown() {
        NcLog.I(TAG, "onShutDown enter");
        prepareUpload(false, false);
        onSaveDisk();
    }

    /**
     * Only airplane mode being turned on is handled.
     */
    @Override
    public void onSysBroadcastReceived(Intent intent) {
        if (intent == null) {
            NcLog.E(TAG, "onSysBroadcastReceived, intent is null");
            return;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (action.equals(Intent.ACTION_AIRPLANE_MODE_CHANGED)) {
            boolean airplaneMode = intent.getBooleanExtra("state", false);
            // Airplane mode toggles the adapter by itself, so pending open/close timeouts are
            // dropped and a request interrupted this way is not counted as failed.
            if (airplaneMode) {
                NcLog.I(TAG, "into airplane mode");
                // cancel the bt open/close timeouts
                mHandler.removeMessages(MSG_BT_CLOSE_TIMEOUT);
                mHandler.removeMessages(MSG_BT_OPEN_TIMEOUT);
            }
        }
    }

    /**
     * Clears timing caches after the adapter turns off; mConnectingDevs, the event maps and
     * pending handler messages are kept.
     */
    private void clear() {
        mScanningDevs.clear();
        mAclConnectDevs.clear();
        mAclConnStamps.clear();
        mBtStateStamps.clear();
        mProfileCntStamps.clear();
        mProfDisCntStamps.clear();
        mProfCntingStamps.clear();
    }

    /**
     * Only interruption events add a count, keyed by the codec in use at that moment.
     */
    private void processA2dpExpStat(BtChrA2dpAudioExpEvent event) {
        NcLog.D(TAG, "processA2dpExpStat errType:" + event.getErrType());
        if (event.isIntermit()) {
            getA2dpEvent(event.getBtMacAddress()).updateIntermitCodecCount(event.getCurrCodec());
        }
    }

    /**
     * Build failure and disconnect exception are checked separately, so one event can add to both
     * counters.
     */
    private void processScoExpCount(BtChrHfpVoiceExpEvent event) {
        NcLog.D(TAG, "processScoExpCount errType:" + event.getErrType());
        // Each flag adds one to its own KPI counter.
        if (event.isScoBuildFailed()) {
            mKpiEvent.setScoConnFail(mKpiEvent.getScoConnFail() + 1);
        }
        if (event.isScoDisconnExp()) {
            mKpiEvent.setScoDisFail(mKpiEvent.getScoDisFail() + 1);
        }
    }

    /**
     * Receives ACL attempt notices from outside; only ACL_CONNECTING counts an attempt and starts
     * the ACL timers.
     */
    public void updateAclStateChanged(String deviceAddr, int newState) {
        Log.d(TAG, "updateAclStateChanged state: " + newState);
        // ACL connecting state
        if (newState == ACL_CONNECTING) {
            // total acl connect attempts
            mKpiEvent.setAclConnTotalCnt(mKpiEvent.getAclConnTotalCnt() + 1);

            // Starts the 32 s total-count window, and the page-timeout window for devices with
            // A2DP/HFP.
            startConnecting(MSG_ACL_CONNECTING, deviceAddr);
        }
    }

    /**
     * Accrues time per multi-connect level. On a connect, connectCnt already includes the new
     * device; on a disconnect it already excludes the dropped one.
     */
    private void updateAclMultiConnCount(String deviceAddr, boolean isConn) {
        // The set size at this call is the number of ACL links now up.
        int connectCnt = mAclConnectDevs.size();
        boolean isMulCnt = BtChrDeviceManager.getInstance().isMultiConnect(connectCnt);
        long now = System.currentTimeMillis();

        // When multi-connect already held before this connect, the previous level is closed; e.g.
        // two links up and a third connects, so connectCnt is 3 and the time since the last level
        // stamp goes to level 2.
        if (isConn) { // acl connected
            if (isMulCnt) {
                // multiple connection of consecutive
                if (mKpiEvent.getLastMutiConn()) {
                    // The new device is left out of the devices credited, as it was not part of
                    // the interval that just ended.
                    updateMulConnTime(now, deviceAddr, true);
                    // statistics of duration of multiple level, the last level
                    // of
                    // not yet disconnected
                    updateMulLevelConnTime(now, connectCnt - 1);
                } else {
                    // First entry into multi-connect starts both the multi interval and the level
                    // interval.
                    mKpiEvent.setLastMutiConnTime(now);
                    mKpiEvent.setLastMulLevelConnTime(now);
                }
            }
            // Keeps the highest number of links seen at once.
            int maxMulcnt = mKpiEvent.getBrMutiConnCnt();
            mKpiEvent.setBrMutiConnCnt(connectCnt > maxMulcnt ? connectCnt : maxMulcnt);
        } else { // acl disconnected
            // After a drop with links remaining, the level that just ended is connectCnt + 1; e.g.
            // three links, one drops, connectCnt is 2 and time goes to level 3. A drop to zero
            // credits nothing here.
            if (connectCnt > 0) {
                // multiple connection interruption
                updateMulConnTime(now, deviceAddr, false);
                // statistic level duration，level state has been active
                // disconnected
                updateMulLevelConnTime(now, connectCnt + 1);
            }
        }
        // Saved so the next connect knows whether multi-connect was already active.
        mKpiEvent.setLastMutiConn(isMulCnt);
        Log.d(TAG, "updateAclMultiConnCount isConnect: " + isConn + " connectCnt:" + connectCnt);
    }

    /**
     * Adds the seconds since the last level stamp to that level and restarts the stamp.
     */
    private void updateMulLevelConnTime(long now, int lastLevel) {
        int lastTime = BtChrUtils.millsToSec(now - mKpiEvent.getLastMulLevelConnTime());
        mKpiEvent.updateMulLevelConnTime(lastLevel, lastTime);
        mKpiEvent.setLastMulLevelConnTime(now);
        NcLog.D(TAG, "updateMulLevelConnTime multi connect level:" + lastLevel + " time:" + lastTime + "s");
    }

    /**
     * Adds the seconds since the last multi stamp to the total and to every device that was part
     * of the interval, then restarts the stamp.
     */
    private void updateMulConnTime(long now, String deviceAddr, boolean isDis) {
        int duration = BtChrUtils.millsToSec(now - mKpiEvent.getLastMutiConnTime());
        // multi ACL connected time
        mKpiEvent.setMutiConnDura(mKpiEvent.getMutiConnDura() + duration);
        mKpiEvent.setLastMutiConnTime(now);

        // A copy, so adjusting the device list does not change mAclConnectDevs.
        ArraySet<String> multiDevs = new ArraySet<String>(mAclConnectDevs);

        // On connect the newcomer is removed; on disconnect the departed device, already out of
        // mAclConnectDevs, is added back.
        if (!TextUtils.isEmpty(deviceAddr)) {
            if (isDis) { // connected, leave out the newly connected device.
                multiDevs.remove(deviceAddr);
            } else { // disconnected, add the mac address of the disconnected device.
                multiDevs.add(deviceAddr);
            }
        }
        // Each listed device gets the same duration in both its stat and connection events.
        updateDevMulConnTime(multiDevs, duration);
        NcLog.D(TAG, "updateMulConnTime multi connect time: " + duration + "s");
    }

    /**
     * Credits a device's time since its last stamp in seconds; updateDevConnTime restamps it, so
     * repeated calls never count the same span twice.
     */
    private void updateAclConnCount(String deviceAddr, boolean isNormal) {
        if (mAclConnStamps.containsKey(deviceAddr)) {
            long connectedTime = mAclConnStamps.get(deviceAddr);
            // A stored stamp of zero or less is skipped.
            if (connectedTime <= 0) {
                Log.e(TAG, "updateAclConnCount connected time empty");
                return;
            }
            long now = System.currentTimeMillis();
            long duration = now - connectedTime;
            int lastTime = BtChrUtils.millsToSec(duration);
            // count single device ACL connection time and times.
            updateDevConnTime(deviceAddr, lastTime);
            // the normal disconnection begins calculating the reconnection.
            if (isNormal) {
                // The full ms duration goes to the connection event only for the normal path.
                getDeviceConnEvent(deviceAddr).updateAclConnCount(duration);
            }
            Log.d(TAG, "updateAclConnCount acl connected time: " + lastTime + "s");
        }
    }

    /**
     * Treats every still-connected device as disconnecting before the adapter goes off, then
     * flushes KPI intervals and resets its state.
     */
    private void stopAclConnCount() {
        mAclConnectDevs.forEach(deviceAddr -> {
            processAclConnDisCount(deviceAddr);
        });
        // Flushes without marking an upload.
        prepareUpload(false, false);
        mKpiEvent.resetState();
    }

    /**
     * Number of ACL links up now.
     */
    public int getAclCntCount() {
        return mAclConnectDevs.size();
    }

    /**
     * Runs on each ACL connect: keeps attempts at or above successes, counts a quick reconnect
     * when the 5 s window is open, and arms the 30 s connect window.
     */
    private void processAclReconnCount(String deviceAddr) {
        String connectStateMsg = mConnectingDevs.get(deviceAddr);
        if (connectStateMsg == null) {
            return;
        }
        // Without a recent attempt window the connect had no attempt counted, so one is added
        // here.
        if (!hasMessageRmv(MSG_ACL_TOTAL_COUNT, connectStateMsg)) {
            mKpiEvent.setAclConnTotalCnt(mKpiEvent.getAclConnTotalCnt() + 1);
            NcLog.I(TAG, "processAclReconnCount acl reconnected but no acl connecting [AclConnTotalCnt]");
        }
        // A drop within 30 s followed by a reconnect within 5 s counts as one
        // disconnect-to-connect; e.g. connect at 0 s, drop at 10 s, reconnect at 13 s.
        if (hasMessageRmv(MSG_ACL_RECONNECTED, connectStateMsg)) {
            BtChrStatDevConnEvent devEvent = getDeviceConnEvent(deviceAddr);
            devEvent.setMutiDisconnToConnCnt(devEvent.getMutiDisToConnCnt() + 1);
            Log.d(TAG, "processAclReconnCount acl reconnected less 5s");
        }
        // Any drop in the next 30 s can arm the reconnect window.
        sendMsgDelayed(MSG_ACL_CONNECTED_DISCONNECTED, connectStateMsg, DELAY_ACL_CONN_DISCONN);
    }

    /**
     * A disconnect inside the 30 s connect window arms the 5 s reconnect window; otherwise nothing
     * happens.
     */
    private void processAclConnDisCount(String deviceAddr) {
        String connectStateMsg = mConnectingDevs.get(deviceAddr);
        if (connectStateMsg == null) {
            return;
        }
        // Removing the connect window means one connect leads to at most one reconnect window.
        if (hasMessageRmv(MSG_ACL_CONNECTED_DISCONNECTED, connectStateMsg)) {
            sendMsgDelayed(MSG_ACL_RECONNECTED, connectStateMsg, DELAY_ACL_RECONN);
            Log.d(TAG, "processAclConnDisCount acl connected -> disconnected less 30s");
        }
    }

    /**
     * Arms the failure and total windows for an attempt and stamps the profile connecting time; a
     * still-pending marker for the same code means the earlier attempt never completed.
     */
    private void startConnecting(int msg, String deviceAddr) {
        if (!mConnectingDevs.containsKey(deviceAddr)) {
            mConnectingDevs.put(deviceAddr, deviceAddr);
        }
        String connectStateMsg = mConnectingDevs.get(deviceAddr);

        // Removing the previous marker also keeps the handler from counting that earlier attempt a
        // second time.
        boolean hasRemoved = hasMessageRmv(msg, connectStateMsg);
        boolean isSupportA2dpHfp = isSupportA2dpHfp(deviceAddr);
        // The unfinished earlier attempt is counted as a failed connect only for devices
        // supporting A2DP or HFP.
        if (hasRemoved && isSupportA2dpHfp) {
            // remove one connecting maybe page-timeout
            mKpiEvent.increBtConn(false);
        }
        // Codes other than ACL and the three profiles return before stamping or logging.
        switch (msg) {
            case MSG_ACL_CONNECTING:
                if (isSupportA2dpHfp) {
                    // wait for 32 seconds and connect to a2dp/hfp again; it can confirm page-timeout
                    sendMsgDelayed(msg, connectStateMsg, DELAY_CONNECT_TIME);
                }
                // All devices get the attempt window used by processAclReconnCount.
                sendMsgDelayed(MSG_ACL_TOTAL_COUNT, connectStateMsg, DELAY_CONNECT_TIME);
                break;
            case MSG_A2DP_CONNECTING:
            case MSG_HFP_CONNECTING:
            case MSG_HID_CONNECTING:
                // A profile connecting means the ACL is up, so the ACL page-timeout timer is
                // dropped.
                removeMessage(MSG_ACL_CONNECTING, connectStateMsg);
                sendMsgDelayed(msg, connectStateMsg, DELAY_CONNECT_TIME);
                processTotalCnting(connectStateMsg);
                break;
            default:
                return;
        }
        // Only profile attempts are stamped, for the connecting-to-connected durations.
        if (msg == MSG_A2DP_CONNECTING || msg == MSG_HFP_CONNECTING || msg == MSG_HID_CONNECTING) {
            if (mProfCntingStamps.containsKey(deviceAddr)) {
                mProfCntingStamps.get(deviceAddr).put(msg, System.currentTimeMillis());
            } else {
                SparseLongArray profileDis = new SparseLongArray(2);
                profileDis.put(msg, System.currentTimeMillis());
                mProfCntingStamps.put(deviceAddr, profileDis);
            }
        }
        NcLog.I(TAG, "startConnecting " + getProfileName(msg) + " hasMsg:" + hasRemoved + " supportA2dp_Hfp:" + isSupportA2dpHfp);
    }

    /**
     * Cancels every connecting and total window for the device, so none of them later counts a
     * failure. With no token stored, the null object makes removeMessages clear these codes for
     * every device.
     */
    public void processPageTimeout(String deviceAddr) {
        Log.d(TAG, "processPageTimeout reset msg");
        String connectStateMsg = mConnectingDevs.get(deviceAddr);
        // Removes pending markers rather than counting them.
        removeMessage(MSG_ACL_CONNECTING, connectStateMsg);
        removeMessage(MSG_A2DP_CONNECTING, connectStateMsg);
        removeMessage(MSG_HFP_CONNECTING, connectStateMsg);
        removeMessage(MSG_HID_CONNECTING, connectStateMsg);
        removeMessage(MSG_ACL_TOTAL_COUNT, connectStateMsg);
        removeMessage(MSG_TOTAL_CONNECTED, connectStateMsg);
    }

    /**
     * Creates the device event if missing; its answer depends on profile info filled by
     * updateDevStatInfo.
     */
    private boolean isSupportA2dpHfp(String deviceAddr) {
        BtChrStatDevEvent devEvent = getDeviceEvent(deviceAddr);
        return devEvent.isSupportA2dpHfp();
    }

    /**
     * Closes an attempt when a profile connects: cancels the ACL and profile failure timers,
     * counts connect and total success, records A2DP/HFP times and stamps the connected time.
     */
    private void stopConnecting(int msg, String deviceAddr) {
        String connectStateMsg = mConnectingDevs.get(deviceAddr);
        // add one connected must remove ACL connecting
        removeMessage(MSG_ACL_CONNECTING, connectStateMsg);

        // remove the connecting message of this profile
        boolean hasRemoved = hasMessageRmv(msg, connectStateMsg);
        NcLog.I(TAG, "stopConnecting: " + getProfileName(msg) + " removed: " + hasRemoved);

        // Counts a connect with a null success flag for every call, including HID.
        countKpiBtConn(null);

        // The three profile codes take the same path; any other code returns before stamping.
        switch (msg) {
            case MSG_A2DP_CONNECTING:
                processTotalCnted(msg, connectStateMsg);
                break;
            case MSG_HFP_CONNECTING:
                processTotalCnted(msg, connectStateMsg);
                break;
            case MSG_HID_CONNECTING:
                processTotalCnted(msg, connectStateMsg);
                break;
            default:
                return;
        }
        // Only A2DP and HFP have connect-duration and reconnect statistics.
        if (msg == MSG_A2DP_CONNECTING || msg == MSG_HFP_CONNECTING) {
            // connected time for A2dp or Hfp
            processA2dpHfpCntCount(msg, deviceAddr);
            // reconnected time for A2dp or Hfp
            processA2dpHfpReconnCount(msg, deviceAddr);

        }
        // Stamp read later by processA2dpHfpDisCnted and getA2dpConnDisTime.
        if (mProfileCntStamps.containsKey(deviceAddr)) {
            mProfileCntStamps.get(deviceAddr).put(msg, System.currentTimeMillis());
        } else {
            SparseLongArray profileDis = new SparseLongArray(2);
            profileDis.put(msg, System.currentTimeMillis());
            mProfileCntStamps.put(deviceAddr, profileDis);
        }
    }

    /**
     * Log label for a message code; unknown codes print as numbers.
     */
    private String getProfileName(int msg) {
        switch (msg) {
            case MSG_ACL_CONNECTING:
                return "MSG_ACL";
            case MSG_A2DP_CONNECTING:
                return "MSG_A2DP";
            case MSG_HFP_CONNECTING:
                return "MSG_HFP";
            case MSG_HID_CONNECTING:
                return "MSG_HID";
            default:
                return String.valueOf(msg);
        }
    }

    /**
     * Restarts the 32 s total-connecting window on each profile attempt; whether one was pending
     * only affects the log.
     */
    private void processTotalCnting(String connectStateMsg) {
        Log.d(TAG, "processTotalCnting send");
        // Removing first keeps a single pending window per device.
        if (hasMessageRmv(MSG_TOTAL_CONNECTING, connectStateMsg)) {
            Log.d(TAG, "processTotalCnting hasSend, reset send");
        }
        sendMsgDelayed(MSG_TOTAL_CONNECTING, connectStateMsg, DELAY_CONNECT_TIME);
    }

    /**
     * Counts at most one total success per connection burst: it needs the connecting window (HID
     * is exempt) and no connected marker. E.g. A2DP and HFP connecting at 0 s and 1 s, A2DP
     * connected at 3 s counts and sets the marker, HFP connected at 4 s does not.
     */
    private void processTotalCnted(int msg, String connectStateMsg) {
        boolean hasConnecting = hasMessage(MSG_TOTAL_CONNECTING, connectStateMsg);
        boolean hasConnected = hasMessage(MSG_TOTAL_CONNECTED, connectStateMsg);
        // The token string is the device address, so it also serves as the map key below.
        if ((hasConnecting || msg == MSG_HID_CONNECTING) && !hasConnected) {

            NcLog.I(TAG, "processTotalCnted " + getProfileName(msg) + " count kpi [TotalSuccConnectionCount]");
            // This marker blocks another count for 32 s, or until processTotalDisCnted removes it.
            sendMsgDelayed(MSG_TOTAL_CONNECTED, connectStateMsg, DELAY_CONNECT_TIME);
            // KPI
            mKpiEvent.increTotalConnect(true);
            updateDevConnCount(connectStateMsg, true);
            // update profile connecting time to connected
            updateDeviceCntingTime(msg, connectStateMsg);
        }
        NcLog.I(TAG, "processTotalCnted hasConnecting: " + hasConnecting + " hasConnected: " + hasConnected);
    }

    /**
     * Adds the ms from profile connecting to connected for the device; nothing is added without a
     * connecting stamp.
     */
    private void updateDeviceCntingTime(int msg, String deviceAddr) {
        SparseLongArray profileDis = mProfCntingStamps.get(deviceAddr);
        // -1 stands for no stamp for this profile code.
        if (profileDis != null && profileDis.get(msg, -1) != -1) {
            long disTime = profileDis.get(msg);
            long now = System.currentTimeMillis();
            long duration = now - disTime;

            BtChrStatDevConnEvent devEvent = getDeviceConnEvent(deviceAddr);
            devEvent.updateProfileConnTime(duration);
            NcLog.D(TAG, "processTotalCnted profile: " + msg + " cnting->cnted: " + duration + "ms");
        }
    }

    /**
     * Same connecting-to-connected duration, filed as A2DP or HFP success time.
     */
    private void processA2dpHfpCntCount(int msg, String deviceAddr) {
        SparseLongArray profileDis = mProfCntingStamps.get(deviceAddr);
        if (profileDis != null && profileDis.get(msg, -1) != -1) {
            long disTime = profileDis.get(msg);
            long now = System.currentTimeMillis();
            long duration = now - disTime;
            // update A2dpHfpConnSucTime
            if (msg == MSG_A2DP_CONNECTING) {
                getDeviceConnEvent(deviceAddr).updateA2dpHfpConnSucTime(true, duration);
            } else {
                getDeviceConnEvent(deviceAddr).updateA2dpHfpConnSucTime(false, duration);
            }
            Log.d(TAG, "processA2dpHfpCntCount a2dp: " + (msg == MSG_A2DP_CONNECTING) + " connSuccTime: "
                    + BtChrUtils.millsToSec(duration) + "s");
        }

    }

    /**
     * Time from the last connected-to-disconnected of this profile to connecting again; the stamp
     * is kept, so a later connect still measures from that disconnect until another one replaces
     * it.
     */
    private void processA2dpHfpReconnCount(int msg, String deviceAddr) {
        SparseLongArray profileDis = mProfDisCntStamps.get(deviceAddr);
        // No recorded disconnect means nothing is added.
        if (profileDis != null && profileDis.get(msg, -1) != -1) {
            long disTime = profileDis.get(msg);
            long now = System.currentTimeMillis();
            long duration = now - disTime;
            // update reconnect count of A2dp or Hfp.
            if (msg == MSG_A2DP_CONNECTING) {
                getDeviceConnEvent(deviceAddr).updateA2dpHfpReconnTime(true, duration);
            } else {
                getDeviceConnEvent(deviceAddr).updateA2dpHfpReconnTime(false, duration);
            }
            Log.d(TAG, "processA2dpHfpReconnCount a2dp: " + (msg == MSG_A2DP_CONNECTING) + " connSuccTime: "
                    + BtChrUtils.millsToSec(duration) + "s");
        }
    }

    /**
     * Single-connection successes count only outside multi-connect; the combined count grows when
     * the other profile of the same device is already connected.
     */
    private void processA2dpHfpConnCount(int msg, String deviceAddr, boolean isMulCnt) {
        BtChrStatDevConnEvent devEvent = getDeviceConnEvent(deviceAddr);
        // Multi-connect successes are counted in the KPI instead.
        if (!isMulCnt) {
            // a2dp,hfp
            if (msg == MSG_A2DP_CONNECTING) {
                devEvent.setA2dpSigConnSuccCnt(devEvent.getA2dpSigConnSuccCnt() + 1);
            } else {
                devEvent.setHfpSigConnSuccCnt(devEvent.getHfpSigConnSuccCnt() + 1);
            }
        }
        // single device a2dp&hfp connected count
        if (msg == MSG_A2DP_CONNECTING) {
            // An A2DP connect on a device with HFP connected, or the reverse, adds one to the
            // combined count.
            if (BtChrDeviceManager.getInstance().getHfpConnectedDevices().contains(deviceAddr)) {
                devEvent.setA2dpHfpConnedCnt(devEvent.getA2dpHfpConnedCnt() + 1);
            }
        } else {
            if (BtChrDeviceManager.getInstance().getA2dpConnectedDevices().contains(deviceAddr)) {
                devEvent.setA2dpHfpConnedCnt(devEvent.getA2dpHfpConnedCnt() + 1);
            }
        }
    }

    /**
     * Any profile disconnect removes the connected marker, so the next connect can count a total
     * success even within 32 s.
     */
    private void processTotalDisCnted(String deviceAddr) {
        // The result is only logged.
        boolean hasConnected = hasMessageRmv(MSG_TOTAL_CONNECTED, mConnectingDevs.get(deviceAddr));
        Log.d(TAG, "processTotalDisCnted hasConnected: " + hasConnected);
    }

    /**
     * On a profile disconnect, adds the connected time since stopConnecting and, when leaving
     * connected, stamps the disconnect for the reconnect measurement.
     */
    private void processA2dpHfpDisCnted(int msg, String deviceAddr, int lastState) {
        long now = System.currentTimeMillis();
        SparseLongArray profileDis = mProfileCntStamps.get(deviceAddr);
        // Without a connected stamp only the disconnect stamp can be written.
        if (profileDis != null && profileDis.get(msg, -1) != -1) {
            long beforeTime = profileDis.get(msg);
            long duration = now - beforeTime;
            // update summation profile connected time.
            BtChrStatDevConnEvent devEvent = getDeviceConnEvent(deviceAddr);
            devEvent.updateConnCount(duration);
            // HFP connected time is also added to the combined A2DP/HFP figure.
            if (msg == MSG_HFP_CONNECTING) {
                devEvent.updateA2dpHfpConnCount(duration);
            }

            Log.d(TAG, "processA2dpHfpDisCnted connected time: " + BtChrUtils.millsToSec(duration) + "s");
        }

        // The A2DP constant is used for both profiles; it has the same value as the headset one.
        if (lastState == BluetoothA2dp.STATE_CONNECTED) { // a2dp or hfp connected -> disconnected

            if (mProfDisCntStamps.containsKey(deviceAddr)) {
                mProfDisCntStamps.get(deviceAddr).put(msg, now);
            } else {
                SparseLongArray disStamps = new SparseLongArray(2);
                disStamps.put(msg, now);
                mProfDisCntStamps.put(deviceAddr, disStamps);
            }
        }

    }

    /**
     * Returns ms since A2DP last connected on the device, or 0 when no connected stamp exists.
     */
    public long getA2dpConnDisTime(String deviceAddr, long now) {

        SparseLongArray connStamps = mProfileCntStamps.get(deviceAddr);
        long duration = 0;
        // -1 marks a missing stamp.
        if (connStamps != null && connStamps.get(MSG_A2DP_CONNECTING, -1) != -1) {
            duration = now - connStamps.get(MSG_A2DP_CONNECTING);
        }
        Log.d(TAG, "getA2dpConnDisTime time: " + BtChrUtils.millsToSec(duration) + "s");
        return duration;
    }

    /**
     * Boxed so stopConnecting can pass null next to the true/false results of the other callers.
     */
    private void countKpiBtConn(Boolean connSucc) {
        Log.d(TAG, "countKpiBtConn, increment bt connect, isSucc: " + connSucc);
        mKpiEvent.increBtConn(connSucc);
    }

    /**
     * Tracks the adapter-level connection state and, on a real disconnect, flushes and resets KPI
     * and ACL tracking.
     */
    private void processBtConnectChanged(int newState) {
        Log.d(TAG, "processBtConnectChanged state: " + mKpiEvent.getLastBtConnectState() + " -> " + newState);
        // Repeated states are ignored.
        if (newState == mKpiEvent.getLastBtConnectState()) {
            return;
        }

        long now = System.currentTimeMillis();
        mKpiEvent.setLastBtConnectState(newState);
        mKpiEvent.setLastBtConnectStateTime(now);
        // Clearing both ACL caches means links lost this way are not credited later.
        if (newState == BluetoothAdapter.STATE_DISCONNECTED) {
            NcLog.I(TAG, "processBtConnectChanged disConnected prepareUpload and reset");
            prepareUpload(false, false);
            mKpiEvent.resetState();
            mAclConnStamps.clear();
            mAclConnectDevs.clear();
        }
    }

    /**
     * Tracks call audio moving between devices: switches inside the 1 s SCO window or the 60 s
     * auto-switch window, and switch backs to the original device.
     */
    public void processAudioChanged(String mDev, int newState) {
        Log.d(TAG, "processAudioChanged sco state: " + mKpiEvent.getLastAudioState() + " -> " + newState);
        // Repeated states are ignored.
        if (newState == mKpiEvent.getLastAudioState()) {
            return;
        }
        // A connect inside the 1 s window after a drop on another device counts as a switch; the
        // window's null object matches a pending message for any device.
        if (newState == BluetoothHeadset.STATE_AUDIO_CONNECTED) {
            // HFP target switch, from between disconnect and interval time, agree
            // connection identity counts for automatically switch device.
            if (hasMessageRmv(MSG_SWITCH_AUDIO_DEV) && !TextUtils.equals(mDisConnScoDev, mDev)) {
                mKpiEvent.setHfpSwitchCnt(mKpiEvent.getHfpSwitchCnt() + 1);
                Log.d(TAG, "processAudioChanged calling switch device");
            }

            // The 60 s window opened by updateAudioSwitch when an HFP device connected during a
            // call; e.g. a call on A, B connects, audio leaves A and later returns to A within 60
            // s, which counts as a switch back.
            boolean hasSwitchSco = hasMessage(MSG_AUTO_SWITCH_AUDIO);
            // prepare switch play dev(already connected default), remove switch msg to suppose swich back
            if (hasSwitchSco && TextUtils.equals(mOriginalScoDev, mDev)) {
                removeMessage(MSG_AUTO_SWITCH_AUDIO);
                // switch back
                mKpiEvent.increHfpConnOther(true);
                Log.d(TAG, "processAudioChanged sco switch back");
            }
            // first connected sco
            if (!hasSwitchSco) {
                // Outside the window, the device now carrying audio becomes the reference for
                // switch backs.
                mOriginalScoDev = mDev;
            }

            Log.d(TAG, "processAudioChanged SwitchSco: " + hasSwitchSco);
        }
        // Only a drop after a connect counts, and the dropped device is remembered for the 1 s
        // check.
        if (newState == BluetoothHeadset.STATE_AUDIO_DISCONNECTED
                && mKpiEvent.getLastAudioState() == BluetoothHeadset.STATE_AUDIO_CONNECTED) {
            mDisConnScoDev = mDev;

            // switch scodev
            if (hasMessage(MSG_AUTO_SWITCH_AUDIO)) {
                // A drop inside the auto-switch window counts as a switch at once; otherwise the 1
                // s window is armed.
                mKpiEvent.setHfpSwitchCnt(mKpiEvent.getHfpSwitchCnt() + 1);
                Log.d(TAG, "processAudioChanged conn second");
            } else {
                sendMsgDelayed(MSG_SWITCH_AUDIO_DEV, DELAY_SWITCH_SCO_DEV_TIME);
            }
        }
        // Stored for every distinct state so the duplicate check and the ACL path read the latest
        // value.
        mKpiEvent.setLastAudioState(newState);
    }

    /**
     * Handles A2DP play start and stop: records starting volume and codec, detects playback switch
     * backs, and adds play time, codec time and volume time on stop.
     */
    private void processA2dpPlayChanged(BluetoothDevice device, int newState) {
        Log.d(TAG, "processA2dpPlayChanged play state: " + mKpiEvent.getLastA2dpPlayState() + " -> " + newState);
        // Repeated states and null devices are ignored.
        if (newState == mKpiEvent.getLastA2dpPlayState() || device == null) {
            return;
        }

        // The KPI sees the change before the playing branch reads its codec.
        mKpiEvent.onA2dpPlayingChanged(newState, device.getAddress());

        // playing
        if (newState == BluetoothA2dp.STATE_PLAYING) {
            // record music volume at the start time
            mKpiEvent.setLastVolume(BtCommInfo.getInstance().getMusicVolume());
            // record initial codec type
            getDeviceConnEvent(device.getAddress()).updateA2dpPlayCodec(mKpiEvent.getLastCodecType());
            // a2dp play rotate switch
            boolean hasSwitch = hasMessage(MSG_AUTO_SWITCH_PLAYING);
            // prepare switch play dev(already connected default), remove switch msg to suppose swich back
            if (hasSwitch && TextUtils.equals(mOriginalPlayingDev, device.getAddress())) {
                // Playback returning to the original device inside the 60 s window counts as a
                // switch back and closes it.
                removeMessage(MSG_AUTO_SWITCH_PLAYING);

                // switch back
                mKpiEvent.setPlayingSwitchCnt(mKpiEvent.getPlayingSwitchCnt() + 1);
                Log.d(TAG, "processA2dpPlayChanged playing switch back");
            }
            // first play dev
            if (!hasSwitch) {
                // Outside the window this device becomes the reference for switch backs.
                mOriginalPlayingDev = device.getAddress();
            }
            Log.d(TAG, "processA2dpPlayChanged SwitchPlaying: " + hasSwitch);
        }

        // record play time at the end of playing state
        long now = System.currentTimeMillis();
        // Only a stop after playing closes the intervals; e.g. play started 95 s earlier adds
        // millsToSec of 95000 ms to the total.
        if (newState == BluetoothA2dp.STATE_NOT_PLAYING && mKpiEvent.getLastA2dpPlayState() == BluetoothA2dp.STATE_PLAYING) {
            int duration = BtChrUtils.millsToSec(now - mKpiEvent.getLastA2dpPlayStateTime());
            mKpiEvent.setA2dpPlayTotalTime(mKpiEvent.getA2dpPlayTotalTime() + duration);
            Log.d(TAG, "processA2dpPlayChanged play time: " + duration + "s");

            // statistics end of current codec time
            mKpiEvent.updateCodecDura(device.getAddress());
            // statistic end of last volume time.
            updateVolDura(device.getAddress());
        }
        // All play-related stamps restart on every accepted change, so the next interval starts
        // now.
        mKpiEvent.setLastA2dpPlayState(newState);
        mKpiEvent.setLastA2dpPlayStateTime(now);
        mKpiEvent.setLastCodecPlayTime(now);
        mKpiEvent.setLastVolumeTime(now);
    }

    /**
     * Low-latency check is delegated to the KPI event.
     */
    public boolean isLhdcLl(int lhdcVersion) {
        return mKpiEvent.isLhdcLl(lhdcVersion);
    }

    /**
     * Opens, or restarts, the 60 s switch-back window when an A2DP device connects while something
     * is playing.
     */
    private void updatePlaySwitch() {
        if (mKpiEvent.getLastA2dpPlayState() == BluetoothA2dp.STATE_PLAYING) {
            Log.d(TAG, "updatePlaySwitch, during playing device connect, send delay switch in 1min");
            removeMessage(MSG_AUTO_SWITCH_PLAYING);
            sendMsgDelayed(MSG_AUTO_SWITCH_PLAYING, DELAY_SWITCH_PLAY_SCO_TIME);
        }
    }

    /**
     * During a call, a new HFP connect counts as connected-while-busy and restarts the 60 s
     * auto-switch window.
     */
    private void updateAudioSwitch() {
        Log.d(TAG, "updateAudioSwitch hfp connected");
        // call happened
        if (mKpiEvent.getLastAudioState() == BluetoothHeadset.STATE_AUDIO_CONNECTED) {
            Log.d(TAG, "updateAudioSwitch, during sco device connect, send delay switch in 1min");
            // Counted as a connect during a call, not as a switch back.
            mKpiEvent.increHfpConnOther(false);
            // delay start switch
            removeMessage(MSG_AUTO_SWITCH_AUDIO);
            sendMsgDelayed(MSG_AUTO_SWITCH_AUDIO, DELAY_SWITCH_PLAY_SCO_TIME);
        }
    }

    /**
     * High-power interruption counts and durations go straight to the KPI.
     */
    public void updateHighPowerCount(boolean isA2dp, int intermitCount, int excepDur) {
        Log.d(TAG, "updateHighPowerCount isA2dp: " + isA2dp + " count:" + intermitCount + " time:" + excepDur + "s");
        mKpiEvent.updateA2dpHfpHighPower(isA2dp, intermitCount, excepDur);
    }

    /**
     * Adds one A2DP interruption, and one more to the high-power counter when BtChrManager reports
     * high power.
     */
    void updateA2dpIntermit(String btMacAddress) {
        boolean isHp = BtChrManager.getInstance().isHighPower();
        // intermit count
        mKpiEvent.setA2dpIntermitCount(mKpiEvent.getA2dpIntermitCount() + 1);
        // high power
        if (isHp) {
            // high power intermit count
            mKpiEvent.setA2dpIntermitHpCount(mKpiEvent.getA2dpIntermitHpCount() + 1);
        }

        Log.d(TAG, "updateA2dpIntermit isHighPower: " + isHp);
    }

    /**
     * Adds play time for a codec to the device's A2DP event.
     */
    public void updateCodecDura(String btMacAddress, int mCodecType, int playTime) {
        getA2dpEvent(btMacAddress).updateA2dpPlayCodecDura(mCodecType, playTime);
    }

    /**
     * Closes the interval at the last volume for the device and restarts the volume stamp.
     */
    public void updateVolDura(String btMacAddress) {
        long now = System.currentTimeMillis();
        // Seconds since the last volume stamp, set at play start or stop or here.
        int duration = BtChrUtils.millsToSec(now - mKpiEvent.getLastVolumeTime());
        getA2dpEvent(btMacAddress).endVolDura(mKpiEvent.getLastVolume(), duration);
        mKpiEvent.setLastVolumeTime(now);
        NcLog.I(TAG, "updateVolDura volume:" + mKpiEvent.getLastVolume() + " time:" + duration);
    }

    /**
     * Adds recording time to the device's A2DP event.
     */
    public void updateRecordTime(String btMacAddress, int recordTime) {
        getA2dpEvent(btMacAddress).updateRecordTime(recordTime);
    }

    /**
     * True only when the last accepted play state was playing.
     */
    public boolean isA2dpPlaying() {
        return mKpiEvent.getLastA2dpPlayState() == BluetoothA2dp.STATE_PLAYING;
    }

    /**
     * Bit-rate samples are stored on the device stat event.
     */
    public void updateBitrate(String btMacAddress, int[] bitrateArray) {
        getDeviceEvent(btMacAddress).updateBitrate(bitrateArray);
    }

    /**
     * Stamps every adapter state and derives turn-on and turn-off times in seconds; e.g.
     * TURNING_ON at 1000 ms and ON at 3500 ms passes 2500 ms to millsToSec.
     */
    private void updateBtOpenOffTime(int newState) {
        long now = System.currentTimeMillis();
        // Stamped before the reads below, which only look at other states.
        mBtStateStamps.put(newState, now);
        // STATE_OFF also ends on-time accrual, since STATE_ON stamps are compared with now.
        if (newState == BluetoothAdapter.STATE_OFF) {

            // No turning-off stamp means no duration is counted.
            if (mBtStateStamps.get(BluetoothAdapter.STATE_TURNING_OFF, -1) != -1) {
                long offTime = mBtStateStamps.get(BluetoothAdapter.STATE_TURNING_OFF);
                int duration = BtChrUtils.millsToSec(now - offTime);
                mKpiEvent.getOpenCloseDuraCnt().increTurnOff(duration);
                Log.d(TAG, "updateBtOpenOffTime off time: " + duration + "s");
            }
            endStatBtOpen();
        } else if (newState == BluetoothAdapter.STATE_ON) {
            // The turn-on duration uses the latest turning-on stamp.
            if (mBtStateStamps.get(BluetoothAdapter.STATE_TURNING_ON, -1) != -1) {
                long onTime = mBtStateStamps.get(BluetoothAdapter.STATE_TURNING_ON);
                int duration = BtChrUtils.millsToSec(now - onTime);
                mKpiEvent.getOpenCloseDuraCnt().increTurnOn(duration);
                Log.d(TAG, "updateBtOpenOffTime open time: " + duration + "s");
            }
        }

    }

    /**
     * Adds minutes since the STATE_ON stamp to total on-time and moves the stamp to now, so
     * repeated flushes never count the same time twice.
     */
    private void endStatBtOpen() {
        if (mBtStateStamps.get(BluetoothAdapter.STATE_ON, -1) != -1) {
            long now = System.currentTimeMillis();
            long onTime = mBtStateStamps.get(BluetoothAdapter.STATE_ON);
            // Minutes, unlike the other durations here, which are seconds.
            int duration = BtChrUtils.millsToMin(now - onTime);
            mKpiEvent.setBtOpenTotalTime(mKpiEvent.getBtOpenTotalTime() + duration);
            // Restamping rather than removing lets accrual continue until the adapter goes off and
            // clear() drops the stamp.
            mBtStateStamps.put(BluetoothAdapter.STATE_ON, now);
            Log.d(TAG, "updateBtOpenOffTime bt open duration time: " + duration + "min");
        }
    }

    // get or create the device event of the address
    private BtChrStatDevEvent getDeviceEvent(String deviceAddr) {
        // An empty address gets a fresh unstored event, so updates made to it are lost; other
        // addresses get a cached event created on first use.
        if (TextUtils.isEmpty(deviceAddr)) {
            Log.e(TAG, "getDeviceEvent address empty");
            return new BtChrStatDevEvent("00:00:00:00:00:00");
        }
        BtChrStatDevEvent devEvent = mDeviceEvents.get(deviceAddr);
        if (devEvent != null) {
            return devEvent;
        }
        // Created under the address and kept until upload or afterUpload removes it.
        devEvent = new BtChrStatDevEvent(deviceAddr);
        mDeviceEvents.put(deviceAddr, devEvent);
        return devEvent;
    }

    /**
     * Same lookup rules for connection events.
     */
    private BtChrStatDevConnEvent getDeviceConnEvent(String deviceAddr) {
        if (TextUtils.isEmpty(deviceAddr)) {
            Log.e(TAG, "getDeviceConnEvent address empty");
            return new BtChrStatDevConnEvent("00:00:00:00:00:00");
        }
        BtChrStatDevConnEvent devEvent = mDeviceConnEvents.get(deviceAddr);
        if (devEvent != null) {
            return devEvent;
        }
        devEvent = new BtChrStatDevConnEvent(deviceAddr);
        mDeviceConnEvents.put(deviceAddr, devEvent);
        return devEvent;
    }

    /**
     * Same lookup rules for A2DP events.
     */
    private BtChrStatA2dpEvent getA2dpEvent(String deviceAddr) {
        if (TextUtils.isEmpty(deviceAddr)) {
            Log.e(TAG, "getA2dpEvent address empty");
            return new BtChrStatA2dpEvent("00:00:00:00:00:00");
        }
        BtChrStatA2dpEvent devEvent = mA2dpEvents.get(deviceAddr);
        if (devEvent != null) {
            return devEvent;
        }
        devEvent = new BtChrStatA2dpEvent(deviceAddr);
        mA2dpEvents.put(deviceAddr, devEvent);
        return devEvent;
    }

    /**
     * Same lookup rules for HFP events.
     */
    private BtChrStatHfpEvent getHfpEvent(String deviceAddr) {
        if (TextUtils.isEmpty(deviceAddr)) {
            Log.e(TAG, "getHfpEvent address empty");
            return new BtChrStatHfpEvent("00:00:00:00:00:00");
        }
        BtChrStatHfpEvent devEvent = mHfpEvents.get(deviceAddr);
        if (devEvent != null) {
            return devEvent;
        }
        devEvent = new BtChrStatHfpEvent(deviceAddr);
        mHfpEvents.put(deviceAddr, devEvent);
        return devEvent;
    }

    /**
     * Same rules keyed by package; an empty name returns an unstored default event.
     */
    private BtChrStatThirdApkEvent getThirdApkEvent(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            Log.e(TAG, "getThirdApkEvent pkgName null");
            return new BtChrStatThirdApkEvent(DEFAULT_PKG_NAME);
        }
        BtChrStatThirdApkEvent apkEvent = mThirdApkEvents.get(pkgName);
        if (apkEvent != null) {
            return apkEvent;
        }
        apkEvent = new BtChrStatThirdApkEvent(pkgName);
        mThirdApkEvents.put(pkgName, apkEvent);
        return apkEvent;
    }

    /**
     * Public lookup for socket statistics, keyed by package name.
     */
    public BtChrStatSocketEvent getSocketEvent(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            Log.e(TAG, "getSocketEvent name null");
            return new BtChrStatSocketEvent(DEFAULT_PKG_NAME);
        }
        BtChrStatSocketEvent socketEvent = mSocketEvents.get(pkgName);
        if (socketEvent != null) {
            return socketEvent;
        }
        socketEvent = new BtChrStatSocketEvent(pkgName);
        mSocketEvents.put(pkgName, socketEvent);
        return socketEvent;
    }

    /**
     * Fills supported profiles from the device's UUIDs only while the event still has unknown
     * values.
     */
    private void updateDevStatInfo(BluetoothDevice device) {
        BtChrStatDevEvent devEvrent = getDeviceEvent(device.getAddress());
        // Skipping known devices avoids querying UUIDs on every profile change.
        if (devEvrent.hasUnknown()) {
            Log.d(TAG, "updateDevStatInfo has unknown value, so update");
            ParcelUuid[] uuids = device.getUuids();
            // Null UUIDs are logged but still passed on.
            if (uuids == null) {
                Log.e(TAG, "updateDevStatInfo uuids null");
            }
            devEvrent.updateSupportedProfile(uuids);
        }
    }

    /**
     * Counts a connect with low-latency support taken from the new capability, and stores the flag
     * and low bits taken from the old capability.
     */
    public void updateDevLhdcLl(String devAddr, long oldLhdcCap, long newLhdcCap) {
        // E.g. 0x45 & 0x40 = 0x40, shifted by 6 gives 1; 0x45 & 0x07 gives 5.
        int oldLhdcLlCap = (int) ((oldLhdcCap & LHDCLL_FLAG) >>> LHDC_FLAG_BIT);
        int oldLhdcLrCap = (int) (oldLhdcCap & LHDCLR_FLAG);
        int newLhdcLlCap = (int) ((newLhdcCap & LHDCLL_FLAG) >>> LHDC_FLAG_BIT);
        // if connected device support lhdc_ll, the number of automatic statistics plus one
        if (newLhdcLlCap > LHDCLL_DEFAULT) {
            mKpiEvent.setLhdcLlCnt(mKpiEvent.getLhdcLlCnt() + 1);
            Log.d(TAG, "updateDevLhdcLl is low latency");
        }
        // The per-device values come from the old capability.
        BtChrStatDevEvent devEvrent = getDeviceEvent(devAddr);
        devEvrent.setLhdcLlCap((short) oldLhdcLlCap);
        devEvrent.setLhdcLrCap((short) oldLhdcLrCap);
    }

    /**
     * Merges "/"-separated codec names into the device's stored list; e.g. stored "SBC/AAC/" and
     * input "AAC/LDAC" give "SBC/AAC/LDAC/".
     */
    public void updateDevSupportCodecs(String btMacAddress, String codecStr) {
        Log.d(TAG, "updateDevSupportCodecs current codecs: " + codecStr);
        BtChrStatDevEvent devEvrent = getDeviceEvent(btMacAddress);
        // Empty input or a list equal to the stored one leaves it unchanged.
        if (TextUtils.isEmpty(codecStr) || codecStr.equals(devEvrent.getCodecType())) {
            return;
        }
        String localCodec = devEvrent.getCodecType();
        String[] codecs = codecStr.split("/");
        for (String codec : codecs) {
            // The check is a substring match, so a name contained in an already stored one is not
            // added.
            if (!localCodec.contains(codec)) {
                localCodec += codec;
                localCodec += "/";
            }
        }
        devEvrent.setCodecType(localCodec);
        Log.d(TAG, "updateDevSupportCodecs new codecs: " + localCodec);
    }

    /**
     * Stores the BLE capability for the address; a missing capability is stored as -1.
     */
    private void updateDevBleCap(Bundle data) {
        if (data == null) {
            return;
        }
        Log.d(TAG, "updateDevBleCap enter");
        // A missing address leads to an unstored event, and the value is lost.
        String addr = data.getString("Addr");
        int bleCap = data.getInt("BleCap", -1);
        getDeviceEvent(addr).setBleCap(bleCap);

    }

    /**
     * Adds seconds to both the stat and connection events and restarts the device's stamp at now.
     */
    private void updateDevConnTime(String deviceAddr, int duration) {
        BtChrStatDevEvent devEvrent = getDeviceEvent(deviceAddr);
        devEvrent.setConnDura(devEvrent.getConnDura() + duration);

        BtChrStatDevConnEvent devConnEvent = getDeviceConnEvent(deviceAddr);
        devConnEvent.setConnDura(devConnEvent.getConnDura() + duration);

        // The new stamp keeps the next accrual from counting this span again.
        mAclConnStamps.put(deviceAddr, System.currentTimeMillis());

    }

    /**
     * Public flush of all connected devices' ACL time; the flag is inverted when passed as
     * isNormal.
     */
    public void updateDevConnTime(boolean isNormal) {
        mAclConnectDevs.forEach(deviceAddr -> updateAclConnCount(deviceAddr, !isNormal));
    }

    /**
     * Public: credits the multi-connect duration to every connected device.
     */
    public void updateDevMulConnTime(int duration) {
        updateDevMulConnTime(mAclConnectDevs, duration);
    }

    /**
     * Adds the same seconds to each listed device's stat and connection events.
     */
    private void updateDevMulConnTime(ArraySet<String> devs, int duration) {
        if (devs != null) {
            devs.forEach(deviceAddr -> {
                BtChrStatDevEvent devEvrent = getDeviceEvent(deviceAddr);
                devEvrent.setMutiConnDura(devEvrent.getMutiConnDura() + duration);

                BtChrStatDevConnEvent devConnEvent = getDeviceConnEvent(deviceAddr);
                devConnEvent.setMutiConnDura(devConnEvent.getMutiConnDura() + duration);
            });
        }
    }

    /**
     * Absolute volume is stored as a short.
     */
    public void updateDevAbsolute(String deviceAddr, int absVol) {
        getDeviceEvent(deviceAddr).setAbsoluteVolume((short) absVol);
    }

    /**
     * Stores both key values on the device stat event.
     */
    public void updateDevLtkFun(String deviceAddr, int ltkFun, int keySize) {
        BtChrStatDevEvent devEvrent = getDeviceEvent(deviceAddr);
        devEvrent.setLtkFun(ltkFun);
        devEvrent.setKeySize(keySize);
    }

    /**
     * Adds a total connect result, success or not, to the device stat event.
     */
    private void updateDevConnCount(String deviceAddr, boolean isSucc) {
        getDeviceEvent(deviceAddr).increTotalConnect(isSucc);
    }

    /**
     * Counts one HFP codec switch for the device.
     */
    public void updateHfpCodecCount(String deviceAddr) {
        // codec switch times
        BtChrStatHfpEvent devEvent = getHfpEvent(deviceAddr);
        devEvent.setCodecSwitchCnt(devEvent.getCodecSwitchCnt() + 1);
    }

    /**
     * Adds time for an HFP codec to the device's HFP event.
     */
    public void updateHfpCodecDura(String deviceAddr, int codecType, int duration) {
        getHfpEvent(deviceAddr).updateHfpCodecDura(codecType, duration);
    }

    /**
     * Name of the last A2DP codec, held by the KPI event.
     */
    public String getA2dpCodecTypeName() {
        return mKpiEvent.getLastCodecTypeName();
    }

    /**
     * With a null object the handler matches messages of this code whatever object they carry.
     */
    private boolean hasMessage(int what) {
        return hasMessage(what, null);
    }

    /**
     * Handler matching compares the object by identity, which is why tokens come from
     * mConnectingDevs.
     */
    private boolean hasMessage(int what, Object obj) {
        return mHandler.hasMessages(what, obj);
    }

    /**
     * Removes every message of the code, for any object, if one is pending.
     */
    private boolean hasMessageRmv(int what) {
        return hasMessageRmv(what, null);
    }

    /**
     * Check and remove in one step: true means a window was open and is now closed.
     */
    private boolean hasMessageRmv(int what, Object obj) {
        boolean hasRemoved = hasMessage(what, obj);
        if (hasRemoved) {
            removeMessage(what, obj);
        }
        return hasRemoved;
    }

    private void removeMessage(int what) {
        removeMessage(what, null);
    }

    /**
     * A null object removes all messages of the code.
     */
    private void removeMessage(int what, Object obj) {
        mHandler.removeMessages(what, obj);
    }

    /**
     * Marker with no object, matched by the null-object checks.
     */
    private void sendMsgDelayed(int what, long delayTime) {
        mHandler.sendMessageDelayed(Message.obtain(mHandler, what), delayTime);
    }

    /**
     * Marker tied to a device token, matched only by that same instance.
     */
    private void sendMsgDelayed(int what, Object obj, long delayTime) {
        mHandler.sendMessageDelayed(Message.obtain(mHandler, what, obj), delayTime);
    }

    /**
     * Delegates to the KPI event.
     */
    public void resetStateTime() {
        mKpiEvent.resetStateTime();
    }

    /**
     * Last upload time kept by the KPI event.
     */
    public long getLastUploadTime() {
        return mKpiEvent.getLastUploadTime();
    }

    /**
     * Whether an earlier state counts as a normal disconnect is decided by the KPI event.
     */
    public boolean isNormalDisconnected(int lastState) {
        return mKpiEvent.isBtNormalDisconnected(lastState);
    }

    /**
     * Writes the KPI, every cached per-key event and each feature event to the store, then lets
     * the device manager save its own data.
     */
    public void onSaveDisk() {
        BtStoreManager.getInstance().write(mKpiEvent);
        BtStoreManager.getInstance().writeArray(mDeviceEvents.values());
        BtStoreManager.getInstance().writeArray(mDeviceConnEvents.values());
        BtStoreManager.getInstance().writeArray(mA2dpEvents.values());
        BtStoreManager.getInstance().writeArray(mHfpEvents.values());
        BtStoreManager.getInstance().writeArray(mThirdApkEvents.values());
        BtStoreManager.getInstance().writeArray(mSocketEvents.values());
        BtStoreManager.getInstance().write(mIcarryEvent);
        BtStoreManager.getInstance().write(mPhoneConnEvent);
        BtStoreManager.getInstance().write(mSensorTapEvent);
        BtStoreManager.getInstance().write(mTapAudioEvent);
        BtStoreManager.getInstance().write(mTapResultByShareStatEvent);
        BtStoreManager.getInstance().write(mTapScreenEvent);
        BtStoreManager.getInstance().write(mShareAudioStatEvent);
        BtStoreManager.getInstance().write(mBitRateStatEvent);
        // Device cache data is saved along with the stats.
        BtChrDeviceManager.getInstance().onSaveDisk();
    }

    /**
     * True only when the last distinct adapter state was STATE_ON.
     */
    public boolean isStatReady() {
        return mLastBtState == BluetoothAdapter.STATE_ON;
    }

    /**
     * Closes open intervals before the KPI is read or saved; isRmvInvalid hands the known device
     * addresses to the device manager.
     */
    private void prepareUpload(boolean isRmvInvalid, boolean hasUpload) {
        // Open time accrues only while the adapter is on.
        if (mLastBtState == BluetoothAdapter.STATE_ON) {
            endStatBtOpen();
        }
        mKpiEvent.prepareUpload(hasUpload);

        // Only uploadStatEvent passes true here.
        if (isRmvInvalid) {
            BtChrDeviceManager.getInstance().updateInvalidDevInfo(mDeviceEvents.keySet());
        }

    }

    /**
     * Sends each group in turn; every group keeps events that were not accepted for the next
     * round. COTA is not part of this, as it has its own timer.
     */
    private void upload() {
        uploadKpiEvent();

        uploadDevStatEvents();

        // Bit-rate data is sent right after the device stat events.
        uploadBitRateStatEvents(); // bitrate

        uploadDevConnEvents();

        uploadA2dpServiceEvents();

        uploadHfpServiceEvents();

        uploadChangeByApkEvents();

        uploadIcarryEvents();

        uploadPhoneConnEvent();

        uploadSensorTapEvent(); // SensorTap

        uploadTapAudioEvent(); // TapAudio

        uploadTapResultByShareEvent(); // ResultByShareStat

        uploadTapScreenEvent(); // TapScreen

        uploadShareAudioStatEvent(); // ShareAudio

        uploadSocketEvents();
    }

    /**
     * The KPI event stays in memory; finishUpload runs only when the monitor accepted it.
     */
    private void uploadKpiEvent() {
        if (BtChrIMonitorManager.hasUploadKpiStatEvent(mKpiEvent)) {
            mKpiEvent.finishUpload();
        }
    }

    /**
     * Drops entries with empty or zero addresses; device stat events stay in the map after upload
     * so their static info survives, and afterUpload prunes unbonded devices.
     */
    private void uploadDevStatEvents() {
        mDeviceEvents.entrySet().removeIf(entry -> {
            BtChrStatDevEvent devEvent = entry.getValue();
            if (TextUtils.isEmpty(entry.getKey()) || "00:00:00:00:00:00".equals(entry.getKey())) {
                return true;
            }
            // Only events flagged for reporting are offered.
            if (devEvent.isReport()) {
                if (BtChrIMonitorManager.hasUploadDevStatEvent(devEvent)) {
                    devEvent.finishUpload();
                }
            }
            return false;
        });
    }

    /**
     * Connection events that were reported and accepted are removed, so counting restarts for that
     * device.
     */
    private void uploadDevConnEvents() {
        mDeviceConnEvents.entrySet().removeIf(entry -> {
            BtChrStatDevConnEvent connEvent = entry.getValue();
            if (TextUtils.isEmpty(entry.getKey()) || "00:00:00:00:00:00".equals(entry.getKey())) {
                return true;
            }
            // Kept when not flagged or not accepted.
            if (connEvent.isReport() && BtChrIMonitorManager.hasUploadDevConnStatEvent(connEvent)) {
                return true;
            }
            Log.d(TAG, "uploadDevConnEvents not upload");
            return false;
        });
    }

    /**
     * Same rule as the connection events.
     */
    private void uploadA2dpServiceEvents() {
        mA2dpEvents.entrySet().removeIf(entry -> {
            BtChrStatA2dpEvent a2dpEvent = entry.getValue();
            if (TextUtils.isEmpty(entry.getKey()) || "00:00:00:00:00:00".equals(entry.getKey())) {
                return true;
            }

            if (a2dpEvent.isReport() && BtChrIMonitorManager.hasUploadA2dpStatEvent(a2dpEvent)) {
                return true;
            }
            Log.d(TAG, "uploadA2dpServiceEvents not upload");
            return false;
        });
    }

    /**
     * Same rule as the connection events.
     */
    private void uploadHfpServiceEvents() {
        mHfpEvents.entrySet().removeIf(entry -> {
            BtChrStatHfpEvent hfpEvent = entry.getValue();
            if (TextUtils.isEmpty(entry.getKey()) || "00:00:00:00:00:00".equals(entry.getKey())) {
                return true;
            }

            if (hfpEvent.isReport() && BtChrIMonitorManager.hasUploadHfpStatEvent(hfpEvent)) {
                return true;
            }
            Log.d(TAG, "uploadHfpServiceEvents not upload");
            return false;
        });
    }

    /**
     * App events are offered without the report flag check, and removed once accepted.
     */
    private void uploadChangeByApkEvents() {
        mThirdApkEvents.entrySet().removeIf(entry -> {
            BtChrStatThirdApkEvent apkEvent = entry.getValue();
            // Entries whose getBtMacAddress value equals the default or Bluetooth package name are
            // dropped without upload.
            if (TextUtils.isEmpty(entry.getKey()) || "00:00:00:00:00:00".equals(entry.getKey())
                    || DEFAULT_PKG_NAME.equals(apkEvent.getBtMacAddress())
                    || BLUETOOTH_PKG_NAME.equals(apkEvent.getBtMacAddress())) {
                return true;
            }

            // Events the monitor does not accept stay for the next round.
            if (BtChrIMonitorManager.hasUploadApkStatEvent(apkEvent)) {
                return true;
            }
            NcLog.D(TAG, "uploadChangeByApkEvents not upload: " + apkEvent.getBtMacAddress());
            return false;
        });
    }

    /**
     * Socket events need the report flag and are removed once accepted; an empty getBtMacAddress
     * value drops the entry.
     */
    private void uploadSocketEvents() {
        mSocketEvents.entrySet().removeIf(entry -> {
            BtChrStatSocketEvent socketEvent = entry.getValue();
            // Empty, zero or empty-name keys are dropped.
            if (TextUtils.isEmpty(entry.getKey()) || "00:00:00:00:00:00".equals(entry.getKey())
                    || "".equals(socketEvent.getBtMacAddress())) {
                return true;
            }

            if (socketEvent.isReport() && BtChrIMonitorManager.hasUploadSocketStatEvent(entry.getValue())) {
                return true;
            }
            NcLog.D(TAG, "uploadSocketEvents not upload: " + entry.getValue().getBtMacAddress());
            return false;
        });
    }

    /**
     * Drops stat events of devices no longer bonded, with their cached info, and saves.
     */
    private void afterUpload() {
        // The bond check runs only while the adapter was last seen on.
        if (isStatReady()) {
            mDeviceEvents.entrySet().removeIf(entry -> {
                String btMacAddress = entry.getKey();
                if (!BtChrDeviceManager.getInstance().isDeviceBonded(btMacAddress)) {
                    BtChrDeviceManager.getInstance().removeCacheDeviceInfo(btMacAddress);
                    return true;
                }
                return false;
            });
        }

        // Saving here makes the removals and upload resets persistent.
        onSaveDisk();
    }

    /**
     * After a successful upload the stored copy is deleted, so the next bit-rate bundle starts a
     * new event.
     */
    private void uploadBitRateStatEvents() {
        if (mBitRateStatEvent == null) {
            return;
        }
        // A failed upload keeps the event in memory.
        if (BtChrIMonitorManager.hasUploadBitRateStatEvent(mBitRateStatEvent)) {
            mBitRateStatEvent = null;
            BtStoreManager.getInstance().delete(BtChrStatBitRateEvent.class);
        }

    }

    /**
     * Fired by the handler after the COTA quiet period; COTA is never stored, so nothing is
     * deleted.
     */
    private void uploadCotaEvent() {
        if (mCotaEvent == null) {
            return;
        }

        if (BtChrIMonitorManager.hasUploadCotaStatEvent(mCotaEvent)) {
            mCotaEvent = null;
        }
    }

    /**
     * On success the in-memory event and its stored copy are removed; parseIcarryEvent starts a
     * new one later.
     */
    private void uploadIcarryEvents() {
        if (mIcarryEvent == null) {
            return;
        }
        if (BtChrIMonitorManager.hasUploadIcarryStatEvent(mIcarryEvent)) {
            mIcarryEvent = null;
            BtStoreManager.getInstance().delete(BtChrStatIcarryEvent.class);
        }
    }

    /**
     * Same upload-then-delete rule for phone connection data.
     */
    private void uploadPhoneConnEvent() {
        if (mPhoneConnEvent == null) {
            return;
        }

        if (BtChrIMonitorManager.hasUploadPhoneStatEvent(mPhoneConnEvent)) {
            mPhoneConnEvent = null;
            BtStoreManager.getInstance().delete(BtStatPhoneConnEvent.class);
        }
    }

    /**
     * Same upload-then-delete rule for sensor tap data.
     */
    private void uploadSensorTapEvent() {
        if (mSensorTapEvent == null) {
            return;
        }
        if (BtChrIMonitorManager.hasUploadSensorTapEvent(mSensorTapEvent)) {
            mSensorTapEvent = null;
            BtStoreManager.getInstance().delete(BtChrStatSensorTapEvent.class);
        }
    }

    /**
     * Same rule; this check goes through the monitor instance.
     */
    private void uploadTapAudioEvent() {
        if (mTapAudioEvent == null) {
            return;
        }

        if (BtChrIMonitorManager.getInstance().hasUploadTapAudioEvent(mTapAudioEvent)) {
            mTapAudioEvent = null;
            BtStoreManager.getInstance().delete(BtChrStatTapAudioEvent.class);
        }
    }

    /**
     * Same upload-then-delete rule.
     */
    private void uploadTapResultByShareEvent() {
        if (mTapResultByShareStatEvent == null) {
            return;
        }
        if (BtChrIMonitorManager.hasUploadTapResultByShareEvent(mTapResultByShareStatEvent)) {
            mTapResultByShareStatEvent = null;
            BtStoreManager.getInstance().delete(BtChrTapResultByShareStatEvent.class);
        }
    }

    /**
     * Same upload-then-delete rule.
     */
    private void uploadTapScreenEvent() {
        if (mTapScreenEvent == null) {
            return;
        }

        if (BtChrIMonitorManager.hasUploadTapScreenEvent(mTapScreenEvent)) {
            mTapScreenEvent = null;
            BtStoreManager.getInstance().delete(BtChrStatTapScreenEvent.class);
        }
    }

    /**
     * Same rule; this check also goes through the monitor instance.
     */
    private void uploadShareAudioStatEvent() {
        if (mShareAudioStatEvent == null) {
            return;
        }
        if (BtChrIMonitorManager.getInstance().hasUploadShareStatEvent(mShareAudioStatEvent)) {
            mShareAudioStatEvent = null;
            BtStoreManager.getInstance().delete(BtChrStatShareAudioEvent.class);
        }
    }

    /**
     * Public upload entry: closes intervals and marks the upload, offers every group, then prunes
     * and saves.
     */
    public void uploadStatEvent() {
        NcLog.I(TAG, "uploadStatEvent");
        prepareUpload(true, true);
        upload();
        afterUpload();
    }

    /**
     * Runs on the BtDftHandler looper; only the codes handled below do work when they expire.
     */
    private class BtChrStatHandler extends Handler {

        private BtChrStatHandler(Looper looper) {
            super(looper);
        }

        /**
         * Expired marker codes not listed fall through to default with no effect.
         */
        @Override
        public void handleMessage(Message msg) {
            final int what = msg.what;
            switch (what) {
                case MSG_BT_OPEN_TIMEOUT:
                    handleBtOpenTimeout();
                    break;
                case MSG_BT_CLOSE_TIMEOUT:
                    handleBtCloseTimeout();
                    break;
                case MSG_COTA_EVENT:
                    uploadCotaEvent();
                    break;
                // A connecting marker that expires without stopConnecting or processPageTimeout
                // removing it counts one failed connect.
                case MSG_ACL_CONNECTING:
                case MSG_A2DP_CONNECTING:
                case MSG_HFP_CONNECTING:
                case MSG_HID_CONNECTING:
                    // maybe page-timeout
                    countKpiBtConn(false);
                    break;
                case MSG_BT_STATE_SWITCH_TIMEOUT:
                    reportSwitchExpEvent(TIMEOUT_OF_REPORTREASON);
                    break;
                default:
                    break;
            }
        }
    }

}
