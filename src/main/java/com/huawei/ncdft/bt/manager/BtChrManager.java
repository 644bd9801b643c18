/*
 * Central entry point for Bluetooth statistics and exception reporting. The constructor builds the
 * helper managers and a handler on the shared BtDftHandler looper, then publishes itself as the
 * static instance. start registers the device manager, the EWP-info manager and this object for
 * broadcasts, and stop removes the same three. Framework events come in through handleEvent and
 * are queued to the handler. On the handler's thread they pass a feature check, then a chain of
 * switch methods that forwards each event id to one or more per-event managers. Broadcasts also
 * drive a self-rescheduling timer that uploads and saves statistics.
 */
package com.huawei.ncdft.bt.manager;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.huawei.ncdft.NcChipDftEvent;
import com.huawei.ncdft.bt.BtDftHandler;
import com.huawei.ncdft.bt.NcBtDftManager;
import com.huawei.ncdft.bt.chip.BtHi110xChipManager;
import com.huawei.ncdft.bt.chip.BtMChipManager;
import com.huawei.ncdft.bt.info.BtChrChipStateInfo;
import com.huawei.ncdft.bt.receiver.BtReceiverItf;
import com.huawei.ncdft.bt.receiver.BtReceiverManager;
import com.huawei.ncdft.bt.utils.BtChrUtils;
import com.huawei.ncdft.util.NcLog;

public class BtChrManager implements BtReceiverItf {
    private static final String TAG = "BtDft_" + BtChrManager.class.getSimpleName();

    /**
     * Set by the constructor, so getInstance returns null until a BtChrManager has been created,
     * and the last object constructed replaces any earlier one.
     */
    private static BtChrManager sInstance;
    private BtChrHandler mBtChrHandler;
    private BtFeatureManager mBtFeatureManager;
    private BtChrDeviceManager mBtChrDeviceManager;
    private BtEwpInfoManager mBtEwpInfoManager;
    private Context mContext;
    private BtReceiverManager mBtReceiverManager;
    private BtChrAudioManager mBtChrAudioManager;
    private BtHi110xChipManager mBtHi110xChipManager;
    private BtMChipManager mBtMChipManager;
    private NcBtDftManager mNcBtDftManager;
    private BtMediaInfoManager mBtMediaInfoManager;

    /**
     * Combined A2DP/HFP state codes passed to the chip manager; they are this class's own values,
     * separate from the platform's state constants.
     */
    private static final int STATE_A2DP_PLAYING = 1;
    private static final int STATE_A2DP_NOT_PLAYING = 2;
    private static final int STATE_AUDIO_CONNECTED = 3;
    private static final int STATE_AUDIO_DISCONNECTED = 4;

    /**
     * BtChrManager
     * @param context context
     * @param bcrManager receiver manager
     */
    public BtChrManager(Context context, BtReceiverManager bcrManager) {
        mContext = context;
        mBtReceiverManager = bcrManager;

        mBtFeatureManager = new BtFeatureManager();
        mBtChrDeviceManager = new BtChrDeviceManager();
        mBtEwpInfoManager = new BtEwpInfoManager();
        mBtChrAudioManager = new BtChrAudioManager();
        mBtHi110xChipManager = new BtHi110xChipManager();
        mBtMChipManager = new BtMChipManager();
        mNcBtDftManager = new NcBtDftManager();
        mBtChrHandler = new BtChrHandler(BtDftHandler.getInstance().getLooper());
        mBtMediaInfoManager = new BtMediaInfoManager();

        initStaticObject(this);
    }

    private void initStaticObject(BtChrManager instance) {
        sInstance = instance;
    }

    /**
     * start to register receiver
     */
    public void start() {
        // Each observer is given only the broadcast flags it listens to; this object itself takes
        // the screen, audio, playback and general broadcasts that drive the timer and the chip
        // state.
        registerBroadObserver(mBtChrDeviceManager,
                BtReceiverManager.getInterestedBroadcast(FLAG_BOND_STATE, FLAG_A2DP_CONNECT, FLAG_HFP_CONNECT,
                        FLAG_AUDIO_CONNECT, FLAG_A2DP_PLAYING, FLAG_BT_STATE, FLAG_ACL_CONNECT));
        registerBroadObserver(mBtEwpInfoManager,
                BtReceiverManager.getInterestedBroadcast(FLAG_BT_STATE, FLAG_BT_CONNECT, FLAG_A2DP_CONNECT,
                        FLAG_AUDIO_CONNECT, FLAG_HFP_CONNECT, FLAG_BOND_STATE, FLAG_SYS_BROADCAST, FLAG_BT_BROADCAST));
        registerBroadObserver(this, BtReceiverManager.getInterestedBroadcast(FLAG_SCREEN_ON, FLAG_AUDIO_CONNECT,
                FLAG_A2DP_PLAYING, FLAG_SYS_BROADCAST, FLAG_BT_BROADCAST));
    }

    /**
     * stop to unregister receiver
     */
    public void stop() {
        unregisterBroadObserver(mBtChrDeviceManager);
        unregisterBroadObserver(mBtEwpInfoManager);
        unregisterBroadObserver(this);
    }

    private void registerBroadObserver(BtReceiverItf btReceiverItf, Integer[] interestedBroadcast) {
        mBtReceiverManager.registerObserver(btReceiverItf, interestedBroadcast);
    }

    private void unregisterBroadObserver(BtReceiverItf btReceiverItf) {
        mBtReceiverManager.unregisterObserver(btReceiverItf);
    }

    /**
     * handleEvent
     * @param value event id
     * @param bundle event info bundle
     */
    public void handleEvent(int value, Bundle bundle) {
        // Work is posted instead of done inline, so all event handling runs on the handler's
        // looper thread one message at a time; the id travels in arg1 and the bundle as the
        // message data.
        Message msg = mBtChrHandler.obtainMessage(BtChrHandler.EVENT_BT_FRAMEWORK_EVENT);
        msg.arg1 = value;
        msg.setData(bundle);
        msg.sendToTarget();
    }

    /**
     * handle chip event
     * @param event event
     */
    public void handleChipEvent(NcChipDftEvent event) {
        NcLog.I(TAG, "onChipEventReport bt:" + event.getEventId());
        // Chip reports skip the handler and the feature check and go straight to the chip manager
        // on the caller's thread.
        mBtHi110xChipManager.handleChipEvent(event);
    }

    /**
     * getInstance
     * @return this object
     */
    public static BtChrManager getInstance() {
        return sInstance;
    }

    public BtChrChipStateInfo getChipStateInfo(String address) {
        return mBtHi110xChipManager.getChipStateInfo(address);
    }

    class BtChrHandler extends Handler {
        static final int EVENT_STAT_REPORT_VERIFY = 1;
        static final int EVENT_BT_FRAMEWORK_EVENT = 2;
        private static final boolean IS_DEBUG = false;
        /**
         * Thirty minutes in milliseconds (1,800,000): how long statistics may go without being
         * saved to disk.
         */
        private static final long WRITE_SYNC_INTERVAL = 1000L * 60 * 30;

        /**
         * Period of the report-verify cycle; each handled verify message schedules the next one
         * this far ahead.
         */
        private static final int PERIOD_VERIFY_INTERVAL = 1000 * 60 * 30;
        /**
         * Beta builds report every 2 hours (7,200,000 ms) and treat a 5-day gap (432,000,000 ms)
         * as too long. Commercial builds use 24 hours (86,400,000 ms) and 10 days (864,000,000
         * ms). All of these fit in an int.
         */
        private static final int BETA_UPLOAD_PERIOD = 1000 * 60 * 60 * 2;
        private static final int BETA_UPLOAD_PERIOD_MAX_TIME = 1000 * 60 * 60 * 24 * 5;
        private static final int COMMERCIAL_UPLOAD_PERIOD_TIME = 1000 * 60 * 60 * 24;
        private static final int COMMERCIAL_UPLOAD_PERIOD_MAX_TIME = 1000 * 60 * 60 * 24 * 10;
        private static final int DEBUG_UPLOAD_PERIOD_TIME = 1000 * 60 * 2;
        private static final int UNIT_MINUTE = 1000 * 60;
        private static final int UNIT_SECOND = 1000;
        private static final int UNIT_HOUR = 1000 * 60 * 60;

        /**
         * Elapsed-realtime of the last save to disk, set at construction and after each report or
         * sync.
         */
        private long mLastWriteTime;

        BtChrHandler(Looper looper) {
            super(looper);
            mLastWriteTime = SystemClock.elapsedRealtime();
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle data;
            switch (msg.what) {
                case EVENT_STAT_REPORT_VERIFY:
                    // Report runs before sync because a report also saves and refreshes the write
                    // time, so the sync check that follows skips a second save.
                    triggerStatsReport();
                    triggerStatsSync();
                    // Rescheduling here keeps the cycle running every 30 minutes once any verify
                    // message has been handled.
                    statReportVerify(PERIOD_VERIFY_INTERVAL);
                    break;
                case EVENT_BT_FRAMEWORK_EVENT:
                    // peekData returns the existing bundle or null without creating one, so a
                    // message sent without data reaches handleFrameworkEvent as null.
                    data = msg.peekData();
                    handleFrameworkEvent(msg.arg1, data);
                    break;
                default:
                    break;
            }
        }

        /**
         * Broadcast-triggered entry point that asks for an immediate verify, replacing any pending
         * periodic one.
         */
        void statReportVerify() {
            statReportVerify(0);
        }

        private void statReportVerify(long delay) {
            // Removing the pending message first collapses bursts of broadcasts into a single
            // queued verify and restarts the 30-minute cycle from now.
            removeMessages(EVENT_STAT_REPORT_VERIFY);
            sendEmptyMessageDelayed(EVENT_STAT_REPORT_VERIFY, delay);
        }

        private void triggerStatsReport() {
            if (isReportNeeed()) {
                NcLog.I(TAG, "triggerStatsReport");
                BtChrStatManager.getInstance().uploadStatEvent();
                mNcBtDftManager.uploadStatEvent();
                BtChrStatManager.getInstance().onSaveDisk();
                mLastWriteTime = SystemClock.elapsedRealtime();
            }
        }

        private void triggerStatsSync() {
            if (isSyncNeed()) {
                BtChrStatManager.getInstance().onSaveDisk();
                mLastWriteTime = SystemClock.elapsedRealtime();
            }
        }

        private boolean isReportNeeed() {
            int uploadPeriod;
            int uploadMaxPeriod;
            if (BtChrUtils.isBeta()) {
                uploadPeriod = BETA_UPLOAD_PERIOD;
                uploadMaxPeriod = BETA_UPLOAD_PERIOD_MAX_TIME;
            } else {
                uploadPeriod = COMMERCIAL_UPLOAD_PERIOD_TIME;
                uploadMaxPeriod = COMMERCIAL_UPLOAD_PERIOD_MAX_TIME;
            }

            // Compares wall-clock time with the stored last upload time, so a clock set backwards
            // gives a negative delta, which also forces a report.
            long delta = System.currentTimeMillis() - BtChrStatManager.getInstance().getLastUploadTime();
            // Example on a beta build: a delta of 6 days is past the 5-day limit, so the start
            // time is reset; since 6 days also exceeds 2 hours, a report follows.
            if (delta >= uploadMaxPeriod) {
                BtChrStatManager.getInstance().resetStateTime();
                NcLog.I(TAG, "isReportNeeed reset start time");
            }

            return (delta >= uploadPeriod) || (delta < 0);
        }

        private boolean isSyncNeed() {
            long currentTime = SystemClock.elapsedRealtime();
            // Elapsed realtime is monotonic, so unlike the upload check this delta cannot turn
            // negative from clock changes; it must strictly exceed 30 minutes.
            long delta = currentTime - mLastWriteTime;
            if (delta > WRITE_SYNC_INTERVAL) {
                NcLog.I(TAG, "isSyncNeed: duration=" + (delta / UNIT_MINUTE) + "min");
                return true;
            }
            return false;
        }
    }

    @Override
    public void onSysBroadcastReceived(Intent intent) {
        // Any system or Bluetooth broadcast this object is registered for triggers an immediate
        // statistics check.
        mBtChrHandler.statReportVerify();
    }

    @Override
    public void onBtBroadcastReceived(Intent intent) {
        intent.getAction();
        mBtChrHandler.statReportVerify();
    }

    @Override
    public void onAudioStateChanged(BluetoothDevice device, int state) {
        Log.d(TAG, "onAudioStateChanged state: " + state);
        if (device == null) {
            NcLog.E(TAG, "onAudioStateChanged device is null");
            return;
        }
        switch (state) {
            case BluetoothHeadset.STATE_AUDIO_CONNECTED:
                // Only the connected and disconnected audio states are forwarded; intermediate
                // states such as connecting are ignored.
                mBtHi110xChipManager.setA2dpHfpState(device.getAddress(), STATE_AUDIO_CONNECTED);
                break;
            case BluetoothHeadset.STATE_AUDIO_DISCONNECTED:
                mBtHi110xChipManager.setA2dpHfpState(device.getAddress(), STATE_AUDIO_DISCONNECTED);
                break;
            default:
                break;
        }
    }

    @Override
    public void onA2dpPlayingStateChanged(BluetoothDevice device, int state) {
        Log.d(TAG, "onA2dpPlayingStateChanged state: " + state);
        if (device == null) {
            NcLog.E(TAG, "onA2dpPlayingStateChanged device is null");
            return;
        }
        switch (state) {
            case BluetoothA2dp.STATE_PLAYING:
                // The playback start time is recorded only on the transition to playing, before
                // the chip state is updated.
                mNcBtDftManager.setCurrentPlayingStartTime(System.currentTimeMillis());
                mBtHi110xChipManager.setA2dpHfpState(device.getAddress(), STATE_A2DP_PLAYING);
                break;
            case BluetoothA2dp.STATE_NOT_PLAYING:
                mBtHi110xChipManager.setA2dpHfpState(device.getAddress(), STATE_A2DP_NOT_PLAYING);
                break;
            default:
                break;
        }
    }

    public boolean isHighPower() {
        return mBtHi110xChipManager.isHighPower();
    }

    private boolean handleFrameworkEvent(int value, Bundle bundle) {
        // The numeric id is mapped to an enum first, and the feature manager then decides whether
        // this id is handled at all; unsupported ids return false.
        BtFeatureConfig.EventId eventId = BtFeatureConfig.EventId.valueOfId(value);
        if (!mBtFeatureManager.isSupport(eventId)) {
            NcLog.I(TAG, " not support: " + eventId);
            return false;
        }

        // NcBtDftManager gets the first chance, even when the bundle is null; if it claims the
        // event, none of the managers below see it.
        if (mNcBtDftManager.handleEvent(eventId, bundle)) {
            return true;
        }

        // Every handler below needs a bundle, so a null one stops dispatch here.
        if (bundle == null) {
            NcLog.E(TAG, "bundle is null event=" + eventId);
            return false;
        }

        switch (eventId) {
            case EVENT_STAT_EVENT:
            case INFO_BLE_CAP:
                BtChrStatManager.getInstance().onEvent(eventId, bundle);
                break;
            case EVENT_BT_BEHAVIOR:
                // Behavior events go to both the statistics manager and the EWP-info manager, in
                // that order.
                BtChrStatManager.getInstance().onEvent(eventId, bundle);
                mBtEwpInfoManager.onEvent(eventId, bundle);
                break;
            case BT_FLOW_EVENT:
            case A2DP_STAT_EVENT:
                mBtEwpInfoManager.onEvent(eventId, bundle);
                break;
            case COMMON_E0012:
                BtChrHidExpManager.getInstance().onEvent(bundle);
                break;
            case COMMON_E0019:
                BtChrPairExpManager.getInstance().onEvent(bundle);
                break;
            case COMMON_E0021:
                BtChrA2dpExpManager.getInstance().onEvent(bundle);
                break;
            case COMMON_E0022:
                BtChrHfpExpManager.getInstance().onEvent(bundle);
                break;
            case COMMON_E0023:
                BtChrAvrcpExpManager.getInstance().onEvent(bundle);
                break;
            case COMMON_E0027:
                BtChrA2dpAudioExpManager.getInstance().onEvent(bundle);
                break;
            case COMMON_E0028:
                BtChrHfpVoiceExpManager.getInstance().onEvent(bundle);
                break;
            case COMMON_E0030:
                BtChrBleConnExpManager.getInstance().onEvent(bundle);
                break;
            case COMMON_E0050:
                BtChrDisconnectEventManager.getInstance().onEvent(bundle);
                break;
            case COMMON_E0051:
                // Socket information and RFCOMM connection exceptions come from the same event, so
                // both managers parse the same bundle.
                BtChrSocketManager.getInstance().onEvent(bundle);
                BtChrRfcommConnExpManager.getInstance().onEvent(bundle);
                break;
            default:
                // Ids not listed here fall through to handleOtherEvent and then to
                // handleChipEvent; the result is true only when some branch matched.
                return handleOtherEvent(eventId, bundle);
        }
        return true;
    }

    private boolean handleOtherEvent(BtFeatureConfig.EventId eventId, Bundle bundle) {
        switch (eventId) {
            case EVENT_BT_AUDIO:
                mBtChrAudioManager.onEvent(bundle);
                break;
            case PHONE_E1026:
                BtChrAudioInfoManager.getInstance().onEvent(bundle);
                break;
            case PHONE_E1027:
                BtChrMultiConnInfoManager.getInstance().onEvent(bundle);
                break;
            case PHONE_E1029:
                BtChrShareAudioExpManager.getInstance().onEvent(bundle);
                break;
            case PHONE_E1030:
                BtChrShareAudioAsstExpManager.getInstance().onEvent(bundle);
                break;
            case PHONE_E1032:
                BtChrAshaInfoManager.getInstance().onEvent(bundle);
                break;
            case PHONE_E1033:
                BtChrUnionHisiCommonInfoManager.getInstance().onEvent(bundle);
                break;
            case PHONE_E1035:
                BtChrAuthInfoManager.getInstance().onEvent(bundle);
                break;
            case EVENT_BT_MEDIA_INFO:
                mBtMediaInfoManager.onEvent(bundle);
                break;
            case COMMON_E0053:
                BtChrSniffExpManager.getInstance().onEvent(bundle);
                break;
            case COMMON_E0054:
                BtChrBleAgentExpManager.getInstance().onEvent(bundle);
                break;
            case RSSI_SUBINFO:
                BtChrRssiInfoManager.getInstance().onEvent(bundle);
                break;
            default:
                return handleChipEvent(eventId, bundle);
        }
        return true;
    }

    private boolean handleChipEvent(BtFeatureConfig.EventId eventId, Bundle bundle) {
        switch (eventId) {
            // These seven chip-reported ids all go to one manager, which receives the id to tell
            // them apart; any other id makes the whole dispatch return false.
            case EVENT_M_BT_CONN_FAIL:
            case EVENT_M_BLE_CONN_FAIL:
            case EVENT_M_BT_CONN_TIMEOUT:
            case EVENT_M_ABNORMAL_ACL:
            case EVENT_M_AUDIO_CHOPPY:
            case EVENT_M_HFP_SETUP_FAIL:
            case EVENT_M_HARDWARE_ERR:
                mBtMChipManager.onEvent(eventId, bundle);
                break;
            default:
                return false;
        }
        return true;
    }
}
