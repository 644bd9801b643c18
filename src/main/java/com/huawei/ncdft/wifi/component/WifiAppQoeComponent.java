/*
 * Collects network quality data for the foreground app while Wi-Fi is connected, and adds it to a
 * monitor event on request. A CONNECTED broadcast posts a register message, and the handler
 * registers with the data-service QoE booster. Booster notifications reach the same handler as
 * APP_SERVICE_QOE_NOTIFY and are parsed into header fields and up to four per-channel slots. Every
 * third notification, at most once per 3 s, a traffic sample updates rolling speed windows. A
 * DISCONNECTED broadcast unregisters and clears everything. fillAppQoeInfo reads the shared state
 * under mLock and nests app, QoE and per-channel streams into the caller's event.
 */
package com.huawei.ncdft.wifi.component;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.Uri;
import android.net.booster.HwDataServiceQoeEx;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.huawei.android.util.IMonitorEx;
import com.huawei.android.util.IMonitorEx.EventStreamEx;
import com.huawei.ncdft.util.NcDftCommInfo;
import com.huawei.ncdft.util.NcLog;
import com.huawei.ncdft.wifi.WifiDftHandler;
import com.huawei.ncdft.wifi.misc.WifiDftConst;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;

public class WifiAppQoeComponent extends WifiDftComponentBase {
    private static final String TAG = "WifiAppQoeComponent";
    /**
     * The comma-separated QoE string starts with five header fields: uid, QoE level, slow reason,
     * score and channel count (index 4). Per-channel blocks follow.
     */
    private static final int QOE_INFO_STRING_LENGTH = 5;
    private static final int QOE_INFO_UID_INDEX = 0;
    private static final int APP_NETWORK_QOE_INDEX = 1;
    private static final int APP_NETWORK_QOE_SLOW_REASON_INDEX = 2;
    private static final int APP_NETWORK_QOE_SCORE_INDEX = 3;
    /**
     * Each channel block is 12 fields starting at index 5 + 12 * i, with the channel index first.
     * Other fields sit at 12 * i plus 7, 8, 13, 14, 15 and 16, which are offsets 2, 3, 8, 9, 10
     * and 11 inside the block.
     */
    private static final int CHANNEL_QOE_INDEX = 5;
    private static final int CHANNEL_QOE_STRING_LENGTH = 12;
    private static final int CHANNEL_QOE_NUM_INDEX = 4;
    private static final int CHANNEL_NUM = 4;
    private static final int CLOSE = 0;
    private static final int OPEN = 1;
    private static final int OPEN_BY_USER = 3;
    private static final int MASTER_CELL_CHANNEL_INDEX = 0;
    private static final int SLAVE_WIFI_CHANNEL_INDEX = 3;
    /**
     * RTT and speed windows keep only the latest five samples; putValueToQueue evicts the oldest
     * before adding a sixth.
     */
    private static final int MAX_QUEUE_LEN = 5;
    private static final int SPEED_INTERVAL_TIME = 3000;
    private static final int TRAFFIC_TIME_INTERVAL = 3;
    private static final int CONVERT_KB = 1024;
    private static final int CHANNEL_QOE_SLOW_REASON_INDEX = 7;
    private static final int CHANNEL_QOE_SCORE_INDEX = 8;
    private static final int CHANNEL_QOE_UP_LINK_RATE_INDEX = 14;
    private static final int CHANNEL_QOE_DOWN_LINK_RATE_INDEX = 15;
    private static final int CHANNEL_QOE_UP_LOSS_RATE_LENGTH = 13;
    private static final int CHANNEL_QOE_HTTP_LATENCY_INDEX = 16;

    private static final int EVENT_CALC_APP_TRAFFIC = 0;
    private static final int EVENT_REGISTER_BOOSTER_QOE = 1;
    private static final int EVENT_UNREGISTER_BOOSTER_QOE = 2;
    /**
     * Message code of the notifications delivered to the handler passed to registerNetworkQoe.
     */
    private static final int APP_SERVICE_QOE_NOTIFY = 12001;
    private static final int APP_TRAFFIC_COUNT = 3;
    private static final String UNKNOW_PACKAGE = "Unknown";
    private static final String QUERY_NAME = "name=?";
    private static final String QUERY_VALUE = "value";
    /**
     * Registration is retried up to three times after the first failure, 3000 ms apart.
     */
    private static final int RETRY_TIMES = 3;
    private static final int RETRY_INTERVAL = 3000;
    private static final String BOOSTER_CALLER_PACKAGE_NAME = "com.huawei.ncdft.wifi";
    private Handler mHandler;
    /**
     * Guards all QoE state shared between the handler thread and fillAppQoeInfo.
     */
    private final Object mLock = new Object();

    private int mFrontAppRtt;
    private Queue<Integer> mRttQueue = new ArrayDeque<>(MAX_QUEUE_LEN);
    private Queue<Integer> mDownSpeedQueue = new ArrayDeque<>(MAX_QUEUE_LEN);
    private Queue<Integer> mUpSpeedQueue = new ArrayDeque<>(MAX_QUEUE_LEN);
    private static final Uri CURRENT_APP_CONTENT_URI = Uri.parse("content://com.huawei.systemserver"
        + ".emcom.networkengine.SmartNetworkProvider/apps_settings");
    private static final Uri TOTAL_CONTENT_URI = Uri.parse("content://com.huawei.systemserver"
        + ".emcom.networkengine.SmartNetworkProvider/total_settings");

    /**
     * Uid of the app the latest notification describes; traffic stats and the package-name check
     * both key on it.
     */
    private int mTopUid = 0;
    private int mAppTrafficCount = 0;
    /**
     * Uid seen by the previous notification; a change clears the windows so samples never mix
     * apps.
     */
    private int mLastUid = -1;
    /**
     * Uid of the last traffic baseline; calcAppSpeed only computes a speed when it equals mTopUid.
     */
    private int mLastTrafficUid = -1;
    private long mLastUidDownTraffic = 0;
    private long mLastUidUpTraffic = 0;
    private long mLastAppCalTime = 0;
    private long mLastTrafficTime = 0;
    private int mNetworkQoeLevel;
    private int mNetworkSlowReason;
    private int mQoeScore;
    private int mMaxPktRatioChannelId;
    private int mChannelNum;
    /**
     * Slots indexed by the channel index parsed from the string (0..3), not by block order, so two
     * blocks naming the same channel overwrite one slot.
     */
    private ChannelQoe[] mChannelQoe = new ChannelQoe[CHANNEL_NUM];
    private Context mContext;
    /**
     * Edge flag, so repeated CONNECTED or DISCONNECTED broadcasts post only one register or
     * unregister message.
     */
    private Boolean mIsWifiConnected = false;
    /**
     * Set by every fully parsed notification and cleared only on unregister, so reports keep
     * repeating the latest values until Wi-Fi drops.
     */
    private Boolean mIsNeedReport = false;
    /**
     * Failed registration attempts so far; reset to 0 on success, when retries run out, or on
     * unregister.
     */
    private int mRegisterQoeCount;

    /**
     * Runs on the WifiDftHandler's looper and does all registration, parsing and speed sampling
     * under mLock.
     */
    private class WifiAppQoeComponentHandler extends Handler {
        WifiAppQoeComponentHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            synchronized (mLock) {
                switch (msg.what) {
                    case EVENT_CALC_APP_TRAFFIC:
                        // Drops queued duplicates so a burst of triggers yields a single traffic
                        // sample.
                        mHandler.removeMessages(EVENT_CALC_APP_TRAFFIC);
                        calcAppSpeed();
                        break;
                    case EVENT_REGISTER_BOOSTER_QOE:
                        mHandler.removeMessages(EVENT_REGISTER_BOOSTER_QOE);
                        // Example: if every attempt fails, attempts run at 0, 3, 6 and 9 s. After
                        // the fourth, the count is 3, so the else branch resets it and retries
                        // stop.
                        if (!registerNetworkQoe(mHandler) && mRegisterQoeCount < RETRY_TIMES) {
                            mRegisterQoeCount++;
                            Message message = new Message();
                            message.what = EVENT_REGISTER_BOOSTER_QOE;
                            mHandler.sendMessageDelayed(message, RETRY_INTERVAL);
                        } else {
                            mRegisterQoeCount = 0;
                        }
                        break;
                    case EVENT_UNREGISTER_BOOSTER_QOE:
                        // Cancels any pending register retry, so a retry cannot register again
                        // after disconnect.
                        mHandler.removeMessages(EVENT_REGISTER_BOOSTER_QOE);
                        mRegisterQoeCount = 0;
                        unRegisterNetworkQoe();
                        break;
                    case APP_SERVICE_QOE_NOTIFY:
                        processQoe(msg);
                        break;
                    default:
                        NcLog.I(TAG, "unhandled message : " + msg.what);
                        break;
                }
            }
        }
    }

    /**
     * Creates every channel slot here, so later code can reset and index the array without null
     * checks.
     */
    public WifiAppQoeComponent(WifiDftHandler handler) {
        super(handler);
        mContext = NcDftCommInfo.getInstance().getDeviceProtectedStorageContext();
        // Shares the WifiDftHandler's looper, so this component's messages run on the same thread
        // as that handler.
        mHandler = new WifiAppQoeComponentHandler(handler.getLooper());
        for (int i = 0; i < CHANNEL_NUM; i++) {
            mChannelQoe[i] = new ChannelQoe();
        }
    }

    @Override
    public WifiDftComponent.Component getId() {
        return WifiDftComponent.Component.APPQOE;
    }

    /**
     * Returns false on devices where isHomeVision or isSmartWatch is true; every other device
     * supports the component.
     */
    public static boolean isSupport() {
        if (NcDftCommInfo.getInstance().isHomeVision() || NcDftCommInfo.getInstance().isSmartWatch()) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public String getInterestedBroadcast() {
        return "wifi";
    }

    @Override
    public void onWifiBroadcastReceived(Intent intent) {
        if (intent == null) {
            return;
        }
        final String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            handleWifiNetworkStateChangedEvent(intent);
        }
    }

    /**
     * Reacts only to the CONNECTED and DISCONNECTED transitions; every other network state is
     * ignored.
     */
    private void handleWifiNetworkStateChangedEvent(Intent intent) {
        if (intent == null) {
            return;
        }
        NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        if (networkInfo == null) {
            return;
        }
        if (networkInfo.getState() == NetworkInfo.State.CONNECTED && !mIsWifiConnected) {
            // Removes a pending register message before posting a fresh one, so the retry sequence
            // restarts from this connection.
            mHandler.removeMessages(EVENT_REGISTER_BOOSTER_QOE);
            mIsWifiConnected = true;
            Message message = new Message();
            message.what = EVENT_REGISTER_BOOSTER_QOE;
            mHandler.sendMessage(message);
        } else if (networkInfo.getState() == NetworkInfo.State.DISCONNECTED && mIsWifiConnected) {
            mHandler.removeMessages(EVENT_UNREGISTER_BOOSTER_QOE);
            mIsWifiConnected = false;
            Message message = new Message();
            message.what = EVENT_UNREGISTER_BOOSTER_QOE;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Parses one booster notification into the header fields and channel slots, then decides
     * whether to schedule a traffic sample. All earlier values are reset first, so fields this
     * notification does not supply read as 0.
     */
    private void processQoe(Message msg) {
        if (msg == null || !(msg.obj instanceof Bundle)) {
            NcLog.E(TAG, "processQoe data null");
            return;
        }
        Bundle data = (Bundle) msg.obj;
        resetQoeInfo();
        String networkQoeString = data.getString("networkQoe");
        mMaxPktRatioChannelId = data.getInt("maxPktRatioChannelId");
        mFrontAppRtt = data.getInt("foregroundAppTcpRtt");
        // The RTT is queued before the string is validated, so a notification with a missing or
        // short QoE string still adds an RTT sample.
        putValueToQueue(mFrontAppRtt, mRttQueue);
        if (TextUtils.isEmpty(networkQoeString)) {
            NcLog.E(TAG, "processQoe Qoe info is illegal");
            return;
        }
        String[] qoeInfo = networkQoeString.split(",");
        // Fewer than five fields means the header is incomplete; the method returns with
        // mIsNeedReport left as it was.
        if (qoeInfo == null || qoeInfo.length < QOE_INFO_STRING_LENGTH) {
            NcLog.E(TAG, "processQoe Qoe info is invalid");
            return;
        }

        try {
            mTopUid = Integer.valueOf(qoeInfo[QOE_INFO_UID_INDEX]);
            mNetworkQoeLevel = Integer.valueOf(qoeInfo[APP_NETWORK_QOE_INDEX]);
            mNetworkSlowReason = Integer.valueOf(qoeInfo[APP_NETWORK_QOE_SLOW_REASON_INDEX]);
            mQoeScore = Integer.valueOf(qoeInfo[APP_NETWORK_QOE_SCORE_INDEX]);
            mChannelNum = Integer.valueOf(qoeInfo[CHANNEL_QOE_NUM_INDEX]);
            // Channel parsing handles its own number errors, so only a bad header field lands in
            // this catch.
            getChannelInfo(qoeInfo);
        } catch (NumberFormatException e) {
            NcLog.E(TAG, "parseQoeInfo parseInt err");
            return;
        }

        // On an app switch, all windows are cleared and the RTT just queued is re-added, so the
        // new app's window starts with one sample.
        if (mTopUid != mLastUid) {
            mRttQueue.clear();
            putValueToQueue(mFrontAppRtt, mRttQueue);
            mDownSpeedQueue.clear();
            mUpSpeedQueue.clear();
            mAppTrafficCount = 0;
        }
        mLastUid = mTopUid;
        mAppTrafficCount = mAppTrafficCount + 1;
        // Example: with notifications every second and the last sample at t = 0, the counter
        // reaches 3 at t = 3 s. 3000 ms is not greater than 3000, so the sample waits for the
        // notification at t = 4 s.
        if (mAppTrafficCount >= APP_TRAFFIC_COUNT
            && (SystemClock.elapsedRealtime() - mLastAppCalTime) > SPEED_INTERVAL_TIME) {
            Message message = new Message();
            message.what = EVENT_CALC_APP_TRAFFIC;
            mHandler.sendMessage(message);
            mAppTrafficCount = 0;
            mLastAppCalTime = SystemClock.elapsedRealtime();
        }
        mIsNeedReport = true;
    }

    private void getChannelInfo(String[] qoeInfo) {
        // Channel counts outside 1..4 skip all channel parsing, and the slots stay reset. The
        // string length must then be exactly 5 + 12 * count; for two channels, that is 29 fields.
        if (mChannelNum > CHANNEL_NUM || mChannelNum <= 0) {
            return;
        }
        // check whether info length is valid
        if (QOE_INFO_STRING_LENGTH + mChannelNum * CHANNEL_QOE_STRING_LENGTH != qoeInfo.length) {
            NcLog.E(TAG, "getChannelInfo data invalid");
            return;
        }

        for (int i = 0; i < mChannelNum; i++) {
            int channelIndex;
            try {
                // The first field of block i gives the slot this block fills.
                channelIndex = Integer.valueOf(qoeInfo[CHANNEL_QOE_INDEX + i * CHANNEL_QOE_STRING_LENGTH]);
            } catch (NumberFormatException e) {
                NcLog.E(TAG, "getChannelInfo Exception");
                return;
            }
            // Stops at the first out-of-range index, so blocks already parsed keep their values
            // and later blocks are dropped.
            if (channelIndex < MASTER_CELL_CHANNEL_INDEX || channelIndex > SLAVE_WIFI_CHANNEL_INDEX) {
                NcLog.E(TAG, "invalid channel index");
                return;
            }
            mChannelQoe[channelIndex].updateChannelQoe(qoeInfo, i, channelIndex);
        }
    }

    /**
     * Holds the QoE fields of one channel slot and turns them into a 909009159 event stream.
     */
    private class ChannelQoe {
        private static final String TAG = "ChannelQoe";
        private int mChannelIndex;
        private int mNetworkSlowReason;
        private int mScore;
        private int mUplinkRate;
        private int mDownlinkRate;
        private int mUpLinkPkgLossRate;
        private int mHttpProbeResult;
        /**
         * True once a channel block has been written to this slot since the last reset.
         */
        private boolean mIsQoeUpdate = false;

        private void resetChannelQoe() {
            mChannelIndex = 0;
            mNetworkSlowReason = 0;
            mScore = 0;
            mUplinkRate = 0;
            mDownlinkRate = 0;
            mUpLinkPkgLossRate = 0;
            mHttpProbeResult = 0;
            mIsQoeUpdate = false;
        }

        /**
         * currentChannelInddex is the block position in the string, which selects the fields;
         * channelIndex is the slot number that gets reported. Example: block 1 reads its score
         * from index 12 + 8 = 20.
         */
        public void updateChannelQoe(String[] qoeInfo, int currentChannelInddex, int channelIndex) {
            mIsQoeUpdate = true;
            mChannelIndex = channelIndex;
            try {
                mNetworkSlowReason = Integer.valueOf(qoeInfo[CHANNEL_QOE_STRING_LENGTH
                    * currentChannelInddex + CHANNEL_QOE_SLOW_REASON_INDEX]);
                mScore = Integer.valueOf(qoeInfo[CHANNEL_QOE_STRING_LENGTH
                    * currentChannelInddex + CHANNEL_QOE_SCORE_INDEX]);
                mUplinkRate = Integer.valueOf(qoeInfo[CHANNEL_QOE_STRING_LENGTH
                    * currentChannelInddex + CHANNEL_QOE_UP_LINK_RATE_INDEX]);
                mDownlinkRate = Integer.valueOf(qoeInfo[CHANNEL_QOE_STRING_LENGTH
                    * currentChannelInddex + CHANNEL_QOE_DOWN_LINK_RATE_INDEX]);
                mUpLinkPkgLossRate = Integer.valueOf(qoeInfo[CHANNEL_QOE_STRING_LENGTH
                    * currentChannelInddex + CHANNEL_QOE_UP_LOSS_RATE_LENGTH]);
                mHttpProbeResult = Integer.valueOf(qoeInfo[CHANNEL_QOE_STRING_LENGTH
                    * currentChannelInddex + CHANNEL_QOE_HTTP_LATENCY_INDEX]);
            } catch (NumberFormatException e) {
                NcLog.E(TAG, "updateChannelQoe parseInt err");
                return;
            }
        }

        /**
         * The stream is opened before the update check, so a non-null result belongs to the
         * caller, who must close it.
         */
        public EventStreamEx getSingleStream() {
            EventStreamEx fillInfo = IMonitorEx.openEventStream(909009159);
            if (!mIsQoeUpdate) {
                return fillInfo;
            }
            if (fillInfo == null) {
                return fillInfo;
            }

            fillInfo.setParam(fillInfo, WifiDftConst.E909009159.CHANNELINDEX.name(), mChannelIndex)
                .setParam(fillInfo, WifiDftConst.E909009159.NETWORKSLOWREASON.name(), mNetworkSlowReason)
                .setParam(fillInfo, WifiDftConst.E909009159.SCORE.name(), mScore)
                .setParam(fillInfo, WifiDftConst.E909009159.UPLINKRATE.name(), mUplinkRate)
                .setParam(fillInfo, WifiDftConst.E909009159.DOWNLINKRATE.name(), mDownlinkRate)
                .setParam(fillInfo, WifiDftConst.E909009159.UPLINKPKGLOSSRATE.name(), mUpLinkPkgLossRate)
                .setParam(fillInfo, WifiDftConst.E909009159.HTTPPROBERESULT.name(), mHttpProbeResult);
            return fillInfo;
        }
    }

    /**
     * Zeroes the header fields and every channel slot, including mIsQoeUpdate; processQoe calls it
     * before each parse.
     */
    private void resetQoeInfo() {
        mNetworkQoeLevel = 0;
        mNetworkSlowReason = 0;
        mQoeScore = 0;
        mChannelNum = 0;
        mFrontAppRtt = 0;
        mMaxPktRatioChannelId =0;
        for (int i = 0; i < CHANNEL_NUM; i++) {
            mChannelQoe[i].resetChannelQoe();
        }
    }

    /**
     * Keeps the queue at most MAX_QUEUE_LEN long: one oldest sample is removed when full, then the
     * new one is offered.
     */
    private void putValueToQueue(Integer value, Queue<Integer> queue) {
        if (queue == null) {
            return;
        }
        if (queue.size() >= MAX_QUEUE_LEN) {
            queue.poll();
        }

        if (!queue.offer(value)) {
            NcLog.E(TAG, "putValueToQueue fail");
        }
    }

    /**
     * A return code of 0 counts as success; any other value makes the handler retry.
     */
    private boolean registerNetworkQoe(Handler handler) {
        if (HwDataServiceQoeEx.registerNetworkQoe(BOOSTER_CALLER_PACKAGE_NAME, "all", handler) == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Also clears the windows and the report flag, so nothing is reported until a new notification
     * after the next connection.
     */
    private void unRegisterNetworkQoe() {
        HwDataServiceQoeEx.unRegisterNetworkQoe(BOOSTER_CALLER_PACKAGE_NAME);
        resetQoeInfo();
        mRttQueue.clear();
        mDownSpeedQueue.clear();
        mUpSpeedQueue.clear();
        mAppTrafficCount = 0;
        mIsNeedReport = false;
    }

    /**
     * Turns a byte-counter delta into KB/s over the measured gap between samples. For example, a
     * delta of 3,145,728 bytes over 3000 ms gives 1024. A delta above Integer.MAX_VALUE is reported as 0.
     */
    private int calcTrafficSpeed(long dropCurrent, long dropPast, long intervalMs) {
        int speed;
        long totalDrop = dropCurrent - dropPast;
        if (totalDrop > Integer.MAX_VALUE) {
            speed = 0;
        } else {
            // Math.max clamps a zero or negative interval to 1 ms, so the division cannot divide
            // by zero.
            speed = (int) (totalDrop * 1000L / (Math.max(1L, intervalMs) * CONVERT_KB));
        }
        return speed;
    }

    /**
     * Samples the cumulative byte counters of mTopUid and turns the change since the previous
     * sample into KB/s for the down and up windows.
     */
    private void calcAppSpeed() {
        int speed;
        int upSpeed;
        long totalDownDrop = TrafficStats.getUidRxBytes(mTopUid);
        long totalUpDrop = TrafficStats.getUidTxBytes(mTopUid);
        long now = SystemClock.elapsedRealtime();
        // The first sample after an app switch only records a baseline; speeds are queued from the
        // second sample for the same uid.
        if (mLastTrafficUid == mTopUid) {
            long intervalMs = now - mLastTrafficTime;
            speed = calcTrafficSpeed(totalDownDrop, mLastUidDownTraffic, intervalMs);
            upSpeed = calcTrafficSpeed(totalUpDrop, mLastUidUpTraffic, intervalMs);
            putValueToQueue(speed, mDownSpeedQueue);
            putValueToQueue(upSpeed, mUpSpeedQueue);
        }
        // The baseline is updated on every call, so the next delta covers just the time since this
        // call.
        mLastUidDownTraffic = totalDownDrop;
        mLastUidUpTraffic = totalUpDrop;
        mLastTrafficTime = now;
        mLastTrafficUid = mTopUid;
    }

    /**
     * Reads the first row's total_switch column; 1 (OPEN) or 3 (OPEN_BY_USER) means on. No row, a
     * null cursor or an SQLiteException all give false.
     */
    private boolean getTotalNetworkAccelerationSwitch(Context context) {
        if (context == null) {
            NcLog.E(TAG, "getTotalNetworkAccelerationSwitch context is null.");
            return false;
        }
        int totalSwitch = 0;
        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            if (resolver == null) {
                NcLog.E(TAG, "getTotalNetworkAccelerationSwitch resolver is null.");
                return false;
            }
            cursor = resolver.query(TOTAL_CONTENT_URI, new String[] {"total_switch"}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    totalSwitch = cursor.getInt(0);
                }
            } else {
                NcLog.E(TAG, "getTotalNetworkAccelerationSwitch cursor is null.");
            }
        } catch (SQLiteException e) {
            NcLog.E(TAG, "getTotalNetworkAccelerationSwitch  exception");
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (SQLiteException e) {
                    NcLog.E(TAG, "getTotalNetworkAccelerationSwitch close exception");
                }
            }
        }
        // totalSwitch stays 0 (CLOSE) when nothing was read, which maps to false.
        if ((totalSwitch == OPEN) || (totalSwitch == OPEN_BY_USER)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only when the global switch is on and this package's row holds exactly 1 (OPEN); the
     * value 3 accepted globally is not accepted here.
     */
    private boolean getCurrentAppNetworkAccelerationSwitch(String pkgName, Context context) {
        if (context == null) {
            NcLog.E(TAG, "getCurrentAppNetworkAccelerationSwitch context is null.");
            return false;
        }
        if (TextUtils.isEmpty(pkgName) || pkgName.length() == 0 || UNKNOW_PACKAGE.equals(pkgName)) {
            NcLog.E(TAG, "getCurrentAppNetworkAccelerationSwitch pkgName is null or length is 0 or is Unknown.");
            return false;
        }
        if (!getTotalNetworkAccelerationSwitch(context)) {
            return false;
        }
        Cursor cursor = null;
        int value = 0;

        try {
            ContentResolver resolver = context.getContentResolver();
            if (resolver == null) {
                NcLog.E(TAG, "getCurrentAppNetworkAccelerationSwitch resolver is null.");
                return false;
            }
            // Selects the value column of the row whose name equals pkgName; only the first
            // matching row is read.
            cursor = resolver.query(CURRENT_APP_CONTENT_URI, new String[] {QUERY_VALUE}, QUERY_NAME,
                    new String[] {pkgName}, null);
            if (cursor != null && cursor.getCount() > 0) {
                int columnIndex = cursor.getColumnIndex(QUERY_VALUE);
                cursor.moveToFirst();
                value = cursor.getInt(columnIndex);
            }
        } catch (SQLiteException e) {
            NcLog.E(TAG, "getCurrentAppNetworkAccelerationSwitch exception");
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (SQLiteException e) {
                    NcLog.E(TAG, "getCurrentAppNetworkAccelerationSwitch close exception");
                }
            }
        }
        if (value == OPEN) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns an empty string for a missing context, a uid of 0 or less, or no PackageManager;
     * PackageManager may itself return null, which the caller checks.
     */
    private String getNameForUid(int uid) {
        if (mContext == null || uid <= 0) {
            NcLog.E(TAG, "getNameForUid fail,invalid params");
            return "";
        }

        String pkgName;
        PackageManager pm = mContext.getPackageManager();
        if (pm == null) {
            NcLog.E(TAG, "getNameForUid fail,pm=null");
            return "";
        } else {
            pkgName = pm.getNameForUid(uid);
        }

        return pkgName;
    }

    /**
     * Gets the top activity's class name of the most recent running task, or an empty string when
     * the service or task list is unavailable.
     */
    private String getForegroundActivity(Context context) {
        if (context == null) {
            NcLog.E(TAG, "context is null");
            return "";
        }
        final Object obj = context.getSystemService(Context.ACTIVITY_SERVICE);
        if (!(obj instanceof ActivityManager)) {
            NcLog.E(TAG, "get wrong type");
            return "";
        }
        ActivityManager am = (ActivityManager) obj;
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);
        if (runningTaskInfo == null || runningTaskInfo.isEmpty()) {
            NcLog.E(TAG, "running task is null, ams is abnormal!!!");
            return "";
        }
        ActivityManager.RunningTaskInfo info = runningTaskInfo.get(0);
        if (info == null) {
            NcLog.E(TAG, "failed to get RunningTaskInfo");
            return "";
        }
        return (info.topActivity.getClassName());
    }

    /**
     * Min and max return 0 for an empty window, so an app with no samples reports zeros rather
     * than failing.
     */
    private int getQueueMaxValue(Queue<Integer> queue) {
        int maxValue = 0;
        if (queue == null || queue.size() == 0) {
            return maxValue;
        }
        maxValue = Collections.max(queue);
        return maxValue;
    }

    private int getQueueMinValue(Queue<Integer> queue) {
        int minValue = 0;
        if (queue == null || queue.size() == 0) {
            return minValue;
        }
        minValue = Collections.min(queue);
        return minValue;
    }

    /**
     * Integer mean with truncation: a window of 3 and 4 gives 7 / 2 = 3.
     */
    private int getQueueAveValue(Queue<Integer> queue) {
        int aveValue = 0;
        if (queue == null || queue.size() == 0) {
            return aveValue;
        }
        Iterator it = queue.iterator();
        while (it.hasNext()) {
            aveValue += (Integer) it.next();
        }
        aveValue /= queue.size();
        return aveValue;
    }

    /**
     * Population variance around the truncated integer mean. Example: 1, 2, 3 and 4 give a mean of
     * 2, squared differences of 1, 0, 1 and 4, so 6 / 4 = 1. Fewer than two samples give 0.
     */
    private int getQueueVarValue(Queue<Integer> queue) {
        int varValue = 0;
        if (queue == null || queue.size() <= 1) {
            return varValue;
        }
        int aveValue = getQueueAveValue(queue);
        Iterator it = queue.iterator();
        while (it.hasNext()) {
            int diff = ((Integer) it.next()) - aveValue;
            varValue += diff * diff;
        }
        varValue /= queue.size();
        return varValue;
    }

    /**
     * Builds the 909009158 stream from the header fields of the latest notification and nests it
     * under APPQOE of the app stream.
     */
    private void fillAppQoeEvent(EventStreamEx appInfo) {
        EventStreamEx fillInfo = IMonitorEx.openEventStream(909009158);

        if (fillInfo == null) {
            return;
        }
        fillInfo.setParam(fillInfo, WifiDftConst.E909009158.NETWORKQOELEVEL.name(), mNetworkQoeLevel)
            .setParam(fillInfo, WifiDftConst.E909009158.NETWORKSLOWREASON.name(), mNetworkSlowReason)
            .setParam(fillInfo, WifiDftConst.E909009158.SCORE.name(), mQoeScore)
            .setParam(fillInfo, WifiDftConst.E909009158.TCPRTT.name(), mFrontAppRtt)
            .setParam(fillInfo, WifiDftConst.E909009158.MAXPKTRATIONCHANNELID.name(), mMaxPktRatioChannelId)
            .setParam(fillInfo, WifiDftConst.E909009158.CHANNELNUM.name(), mChannelNum);
        // The nested stream is closed right after it is attached; the app stream is closed
        // separately by fillAppQoeInfo.
        appInfo.setParam(appInfo, WifiDftConst.E909009157.APPQOE.name(), fillInfo);
        IMonitorEx.closeEventStream(fillInfo);
    }

    /**
     * Appends one 909009159 stream per slot to the CHANNELQOE array in slot order 0..3, skipping
     * only slots whose stream could not be opened.
     */
    private void fillChannelQoeEvent(EventStreamEx appInfo) {
        EventStreamEx singleStream;
        for (int i = 0; i < CHANNEL_NUM; i++) {
            singleStream = mChannelQoe[i].getSingleStream();
            if (singleStream == null) {
                continue;
            }
            appInfo.fillArrayParam(appInfo, WifiDftConst.E909009157.CHANNELQOE.name(), singleStream);
            IMonitorEx.closeEventStream(singleStream);
        }
    }

    /**
     * Adds an APPINFO stream only when the screen state is not 0, a notification has been parsed
     * since connecting, and the uid's package equals the current top package.
     */
    @Override
    public void fillAppQoeInfo(EventStreamEx monitor) {
        int screenState = NcDftCommInfo.getInstance().getScreenState();
        if (screenState == 0) {
            return;
        }

        if (!mIsNeedReport) {
            return;
        }
        String topPkgName = NcDftCommInfo.getInstance().getTopPkgName();
        String currentPkgName = getNameForUid(mTopUid);
        // The package check keeps metrics measured for one app from being reported while a
        // different app is in front.
        if ((topPkgName == null) || (currentPkgName == null) || (!topPkgName.equals(currentPkgName))) {
            return;
        }
        // Held while the windows and slots are read, so the handler cannot change them halfway
        // through building the event.
        synchronized (mLock) {
            EventStreamEx appInfo = IMonitorEx.openEventStream(909009157);
            if (appInfo == null) {
                return;
            }
            // This call reads the global switch too; the next statement reads it again for the
            // TOTALNETWORKACCELERATION field.
            boolean currentAppNetworkAccelerationSwitch = getCurrentAppNetworkAccelerationSwitch(currentPkgName,
                    mContext);
            appInfo.setParam(appInfo, WifiDftConst.E909009157.APPNAME.name(), currentPkgName)
                .setParam(appInfo, WifiDftConst.E909009157.FOREGROUNDACTIVITY.name(),
                        getForegroundActivity(mContext))
                .setParam(appInfo, WifiDftConst.E909009157.TOTALNETWORKACCELERATION.name(),
                        getTotalNetworkAccelerationSwitch(mContext))
                .setParam(appInfo, WifiDftConst.E909009157.CURRENTAPPNETWORKACCELERATION.name(),
                        currentAppNetworkAccelerationSwitch)
                .setParam(appInfo, WifiDftConst.E909009157.MAXDOWNRATE.name(), getQueueMaxValue(mDownSpeedQueue))
                .setParam(appInfo, WifiDftConst.E909009157.MAXUPRATE.name(), getQueueMaxValue(mUpSpeedQueue))
                .setParam(appInfo, WifiDftConst.E909009157.AVGDOWNRATE.name(), getQueueAveValue(mDownSpeedQueue))
                .setParam(appInfo, WifiDftConst.E909009157.AVGUPRATE.name(), getQueueAveValue(mUpSpeedQueue))
                .setParam(appInfo, WifiDftConst.E909009157.VARDOWNRATE.name(), getQueueVarValue(mDownSpeedQueue))
                .setParam(appInfo, WifiDftConst.E909009157.VARUPRATE.name(), getQueueVarValue(mUpSpeedQueue))
                .setParam(appInfo, WifiDftConst.E909009157.MAXRTT.name(), getQueueMaxValue(mRttQueue))
                .setParam(appInfo, WifiDftConst.E909009157.MINRTT.name(), getQueueMinValue(mRttQueue))
                .setParam(appInfo, WifiDftConst.E909009157.AVGRTT.name(), getQueueAveValue(mRttQueue))
                .setParam(appInfo, WifiDftConst.E909009157.VARRTT.name(), getQueueVarValue(mRttQueue));
            // The nested QoE and channel streams are added before the app stream is attached to
            // the monitor and closed.
            fillAppQoeEvent(appInfo);
            fillChannelQoeEvent(appInfo);
            monitor.setParam(monitor, "APPINFO", appInfo);
            IMonitorEx.closeEventStream(appInfo);
        }
    }
}
