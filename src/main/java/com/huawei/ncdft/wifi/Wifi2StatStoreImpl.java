/*
 * Collects wifi2 connection statistics from event callbacks and hands them to a Wifi2DftManager.
 * Per-SSID counters live in mWifi2CurrentStat, which is replaced when the SSID changes and dropped
 * on disconnect; global counters live in fields of this object. Each dump first adds the SSID
 * counters into the global ones, passes a Wifi2DftStatisticsRecord and then the SSID record to the
 * manager, and zeroes both. A handler on the supplied looper repeats the dump every 30 minutes.
 * The supplicant handlers use mLastSupplicantState and mLastConnetReason to tell a fresh connect
 * from a roam or rekey; only the singleton field is guarded by S_LOCK.
 */
package com.huawei.ncdft.wifi;

import android.content.Context;
import android.net.wifi.SupplicantState;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.huawei.ncdft.util.NcLog;
import com.huawei.ncdft.wifi.misc.WifiUtils;

/**
 * statistics data store.
 */
public class Wifi2StatStoreImpl {

    private static final String TAG = "Wifi2StatStoreImpl";

    private static Wifi2StatStoreImpl sInstance;

    private static final Object S_LOCK = new Object();

    /**
     * Only message id the handler acts on; it drives the periodic dump.
     */
    private static final int EVENT_DUMP_STATIC_MSG = 1;

    /**
     * 30 * 60 * 1000 = 1,800,000 ms between periodic dumps.
     */
    private static final long DUMP_STAT_CYCLE_TIME = 30 * 60 * 1000;

    /**
     * Sentinel for mPreTimestamp meaning no connected interval is currently open.
     */
    private static final long DEFAULT_TIMESTAMP = -1;

    /**
     * Below every RSSI threshold here, so failures and abnormal disconnects are not counted until
     * setRssi supplies a real value.
     */
    private static final int DEFAULT_RSSI = -200;

    private static final int INVALID_VALUE = -1;

    /**
     * DHCP intervals longer than 60,000 ms add 0 to dhcpDura instead of their length.
     */
    private static final long WIFI_CONNECT_DURA_THRESHOLD = 60 * 1000;

    /**
     * DHCP state codes compared in updateDhcpState; any other value is ignored there.
     */
    private static final int HW_DHCP_START = 0;

    private static final int HW_DHCP_SUCC = 2;

    private static final int HW_DHCP_STATIC_IP_SUCC = 9;

    /**
     * Values for mLastConnetReason, which tells handleSupplicantCompleted why the supplicant
     * reached COMPLETED.
     */
    private static final int HW_CONNECT_REASON_UNINITIAL = 0;

    private static final int HW_CONNECT_REASON_CONNECTING = 1;

    private static final int HW_CONNECT_REASON_ROAMING = 2;

    private static final int HW_CONNECT_REASON_REKEY = 3;

    /**
     * Minimum mRssi for handleAbDisconnectEvent to count an abnormal disconnect.
     */
    private static final int RSSI_TRIGGER_THRESHOLD = -82;

    /**
     * Per-band minimum mRssi for handleConnectFailedEvent to count a failed attempt.
     */
    private static final int RSSI_TRIGGER_THRESHOLD_24G = -80;

    private static final int RSSI_TRIGGER_THRESHOLD_5G = -78;

    /**
     * A record frequency above this value selects the 5G threshold; anything else, including 0,
     * selects the 2.4G one.
     */
    private static final int OVER_24G_FREQUENCY = 3000;

    Handler mHandler;

    Wifi2DftManager mWifi2DftManager;

    /**
     * Statistics for the SSID currently in use; null when there is none, and then most setters and
     * event handlers do nothing.
     */
    Wifi2DftSsidStatisticsRecord mWifi2CurrentStat;

    // current number for wifi up
    int mWifi2upCnt = 0;

    // current number for wifi upSuccess
    int mWifi2upSuccCnt = 0;

    // current number for wifi2 abnormal disconnect
    int mWifi2AbDisconnCnt = 0;

    // current number for wifi2 connectdone
    int mWifi2ConnectedCnt = 0;

    // current number for wifi2 connecting
    int mWifi2ConnectTotalCnt = 0;

    // current total connect duration
    int mWifi2ConnectingDura = 0;

    // the wifi2 normal disconnect number
    int mWifi2DisconnCnt = 0;

    // the wifi2 Connected total duration
    long mWifi2TotalConnectedDuration = 0;

    // record the wifi2 connecting event switch
    boolean mIsLastAssoc = false;

    /**
     * Last value accepted by handleUpdateConnectState; the duration helpers read it to decide
     * whether to open or close an interval.
     */
    boolean mIsWifi2Connected = false;

    boolean mIsScreen = true;

    /**
     * Kept even while no SSID record exists, so the threshold checks always see the newest
     * reading.
     */
    int mRssi = DEFAULT_RSSI;

    /**
     * Start of the current supplicant phase; assocDura and authDura are measured from it.
     */
    long mSupplicantStateChangeTimestamp = 0;

    int mLastConnetReason = HW_CONNECT_REASON_UNINITIAL;

    /**
     * Start of the open connected interval for mWifi2TotalConnectedDuration, or DEFAULT_TIMESTAMP
     * when closed.
     */
    long mPreTimestamp = DEFAULT_TIMESTAMP;

    /**
     * elapsedRealtime when wifi2 bring-up was triggered; 0 means no trigger, and then no
     * connecting time is added.
     */
    long mTriggerUpTimestamp = 0;

    /**
     * Previous supplicant state name; ASSOCIATED and handshake events compare against it.
     */
    String mLastSupplicantState;

    protected Wifi2StatStoreImpl(Looper looper, Context context) {
        mHandler = new HwWifi2StatStoreHandler(looper);
        mWifi2DftManager = Wifi2DftManager.getInstance();
        // Queues the first periodic dump 30 minutes after construction; each later one is queued
        // by triggerDumpStatRecordCyclically.
        mHandler.sendEmptyMessageDelayed(EVENT_DUMP_STATIC_MSG, DUMP_STAT_CYCLE_TIME);
    }

    /**
     * init the instance
     * @param context context
     * @param looper looper
     */
    public static void init(Context context, Looper looper) {
        // Creation happens once under the lock; later calls, even with another looper, leave the
        // existing instance in place.
        synchronized (S_LOCK) {
            if (null == sInstance) {
                NcLog.I(TAG, "Wifi2StatStoreImpl init");
                sInstance = new Wifi2StatStoreImpl(looper, context);
            }
        }
    }

    /**
     * get the instance, after init
     * @return Wifi2StatStoreImpl
     */
    public static Wifi2StatStoreImpl getDefault() {
        // Returns null before init has run, so callers must check the result.
        synchronized (S_LOCK) {
            if (null == sInstance) {
                NcLog.E(TAG, "getDefault is null");
            }
            return sInstance;
        }
    }

    /**
     * An empty or null ssid means wifi2 left its network: the current record is dumped and
     * dropped. The same SSID keeps the record, and a different SSID dumps the old one before
     * starting a fresh record.
     */
    public void updateSsidStat(String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            // disconnect wifi2
            if (null != mWifi2CurrentStat) {
                NcLog.I(TAG, "disconnect dumpStatRecord");
                dumpStatRecord();
                mWifi2CurrentStat = null;
            }
            return;
        }

        //  ssid same ignore
        if (null != mWifi2CurrentStat && mWifi2CurrentStat.isSameSsid(ssid)) {
            return;
        }

        if (null != mWifi2CurrentStat) {
            NcLog.I(TAG, "ssid change dumpStatRecord");
            dumpStatRecord();
        }
        mWifi2CurrentStat = new Wifi2DftSsidStatisticsRecord(ssid);
    }

    /**
     * Runs on the handler thread. Open intervals are first credited up to now so time spent
     * connected is not lost, then everything is dumped and the next run is queued.
     */
    void triggerDumpStatRecordCyclically() {
        updateTotalConnetedDuration();
        updateSsidConnectedDuration();
        dumpStatRecord();
        mHandler.sendEmptyMessageDelayed(EVENT_DUMP_STATIC_MSG, DUMP_STAT_CYCLE_TIME);
    }

    /**
     * dump statistics data.
     */
    public void dumpStatRecord() {
        // Global first: getWifiDft2StabilityStat adds the SSID counters into the global ones,
        // which only works before dumpSsidStatRecord resets the SSID record.
        dumpWifi2StatRecord();
        dumpSsidStatRecord();
    }

    private void dumpWifi2StatRecord() {
        NcLog.I(TAG, "dumpWifi2StatRecord start");
        Wifi2DftStatisticsRecord wifi2StabilityRecord = getWifiDft2StabilityStat();
        mWifi2DftManager.dumpStatRecord(wifi2StabilityRecord);
        // Global counters restart from zero after each dump, so every dump reports only the
        // interval since the previous one.
        resetWifi2StatRecord();
    }

    private void dumpSsidStatRecord() {
        if (null == mWifi2CurrentStat) {
            NcLog.I(TAG, "dumpSsidStatRecord ignore");
            return;
        }
        mWifi2DftManager.dumpSsidStatRecord(mWifi2CurrentStat);
        // The record stays attached after its reset, so the same SSID keeps collecting into it.
        mWifi2CurrentStat.resetRecord();
    }

    protected Wifi2DftStatisticsRecord getWifiDft2StabilityStat() {
        Wifi2DftStatisticsRecord stat = new Wifi2DftStatisticsRecord();

        // Pulls the SSID counters and closes the running total up to now before the snapshot is
        // copied.
        updateWifi2StatBySsidStat();
        updateTotalConnetedDuration();

        stat.abDisconnCnt = mWifi2AbDisconnCnt;
        stat.connectedCnt = mWifi2ConnectedCnt;
        // Durations above Integer.MAX_VALUE ms (about 24.8 days) are reported as 0 rather than
        // truncated.
        stat.connectedDura = mWifi2TotalConnectedDuration > Integer.MAX_VALUE ? 0
                : (int) mWifi2TotalConnectedDuration;
        stat.connectTotalCnt = mWifi2ConnectTotalCnt;
        stat.connectingDura = mWifi2ConnectingDura;
        stat.disconnCnt = mWifi2DisconnCnt;
        stat.upCnt = mWifi2upCnt;
        stat.upSucCnt = mWifi2upSuccCnt;

        return stat;
    }


    /**
     * mPreTimestamp is not reset, so a connected interval still in progress keeps being measured
     * into the next cycle.
     */
    void resetWifi2StatRecord() {
        NcLog.I(TAG, "resetWifi2StatRecord");
        mWifi2upCnt = 0;
        mWifi2upSuccCnt = 0;
        mWifi2ConnectedCnt = 0;
        mWifi2ConnectTotalCnt = 0;
        mWifi2ConnectingDura = 0;
        mWifi2AbDisconnCnt = 0;
        mWifi2DisconnCnt = 0;
        mWifi2TotalConnectedDuration = 0;
    }

    /**
     * Because both record sets are zeroed after each dump, every SSID count enters the global
     * totals once. Fields such as rssi or authCnt are not added.
     */
    private void updateWifi2StatBySsidStat() {
        if (null == mWifi2CurrentStat) {
            NcLog.I(TAG, "updateWifi2StatBySsidStat ignore");
            return;
        }

        // connect ssid successed number
        mWifi2ConnectedCnt += mWifi2CurrentStat.connectedCnt;

        // connect ssid total number included successed and failed
        mWifi2ConnectTotalCnt += mWifi2CurrentStat.connectTotalCnt;

        // total connecting duration
        mWifi2ConnectingDura += mWifi2CurrentStat.connectingDura;

        // wifi2 abnormal disconnect number
        mWifi2AbDisconnCnt += mWifi2CurrentStat.abDisconnCnt;

        // wifi2 common disconnected number
        mWifi2DisconnCnt += mWifi2CurrentStat.disconnCnt;
    }

    /**
     * whether is wifi2 in connected mode.
     * @return true when wifi2 connected; otherwise, false.
     */
    public boolean isWifi2Connected() {
        return mIsWifi2Connected;
    }

    /**
     * wifi2 connect state update event.
     * @param isWifi2Connected true when wifi2 connected; otherwise, false.
     */
    public void handleUpdateConnectState(boolean isWifi2Connected) {
        // Repeated notifications of the same state are dropped, so a connection or disconnect is
        // counted once.
        if (mIsWifi2Connected == isWifi2Connected) {
            return;
        }

        // The flag changes even with no SSID record, but in that case no duration bookkeeping
        // runs.
        mIsWifi2Connected = isWifi2Connected;

        //  ssid is null drop it
        if (null == mWifi2CurrentStat) {
            NcLog.I(TAG, "handleUpdateConnectState ignore");
            return;
        }
        // Called after the flag flips: on connect these open the intervals, on disconnect they
        // close them and add the elapsed time.
        updateSsidConnectedDuration();
        updateTotalConnetedDuration();

        long currentTimestamp = SystemClock.elapsedRealtime();
        if (isWifi2Connected) {
            // A connection is counted only after an ASSOCIATING event. Example: trigger at 10,000
            // ms and connect at 13,500 ms add 3,500 to connectingDura; an amount that would push
            // it past Integer.MAX_VALUE adds 0.
            if (mIsLastAssoc) {
                long conntDuration = currentTimestamp - mTriggerUpTimestamp;
                if (mTriggerUpTimestamp != 0 && conntDuration > 0) {
                    mWifi2CurrentStat.connectingDura += conntDuration > (Integer.MAX_VALUE
                            - mWifi2CurrentStat.connectingDura) ? 0 : (int) conntDuration;

                }
                // reset flag
                mIsLastAssoc = false;
                // increase connect total number
                mWifi2CurrentStat.connectTotalCnt++;
                // increase connected successful number
                mWifi2CurrentStat.connectedCnt++;
            }
        } else {
            // Counts the disconnect before updateSsidStat(null) dumps and drops the record, so the
            // count is part of that final dump.
            handleDisconnectEvent();
            mIsLastAssoc = false;
            updateSsidStat(null);
        }
    }

    /**
     * connectedTimeStamp of 0 means no interval is open. While connected, each call adds the time
     * since the mark and moves the mark to now; example: mark 5,000 and call at 8,000 add 3,000
     * and leave the mark at 8,000. On disconnect the interval is closed and the mark cleared.
     */
    private void updateSsidConnectedDuration() {
        if (null == mWifi2CurrentStat) {
            NcLog.I(TAG, "setConnectedDuration ignore");
            return;
        }

        long currentTimestamp = SystemClock.elapsedRealtime();
        if (!mIsWifi2Connected) {
            if (mWifi2CurrentStat.connectedTimeStamp != 0) {
                mWifi2CurrentStat.connectedDura += (currentTimestamp - mWifi2CurrentStat
                        .connectedTimeStamp);
                mWifi2CurrentStat.connectedTimeStamp = 0;
            }
        } else {
            if (mWifi2CurrentStat.connectedTimeStamp == 0) {
                mWifi2CurrentStat.connectedTimeStamp = currentTimestamp;
            } else {
                long conntDuration = currentTimestamp - mWifi2CurrentStat.connectedTimeStamp;
                // A clock reading that is not later than the mark adds nothing.
                conntDuration = (conntDuration > 0 ? conntDuration : 0);
                mWifi2CurrentStat.connectedDura += conntDuration;
                mWifi2CurrentStat.connectedTimeStamp = currentTimestamp;
            }
        }
    }

    /**
     * set rssi.
     * @param rssi rssi.
     */
    public void setRssi(int rssi) {
        mRssi = rssi;
        if (null == mWifi2CurrentStat) {
            NcLog.I(TAG, "setRssi ignore");
            return;
        }

        mWifi2CurrentStat.rssi = rssi;
    }

    /**
     * supplicant event update.
     * @param state SupplicantState
     */
    public void handleSupplicantStateChange(String state) {
        // Local copy so the handlers below all work on the same record.
        Wifi2DftSsidStatisticsRecord record = mWifi2CurrentStat;
        if (null == record) {
            return;
        }

        long currentTimestamp = SystemClock.elapsedRealtime();
        // The state arrives as the enum constant's name string. Unhandled states are logged, but
        // mLastSupplicantState is still updated after every branch.
        if (SupplicantState.ASSOCIATING.name().equals(state)) {
            handleSupplicantAssociating(record, currentTimestamp);
        } else if (SupplicantState.ASSOCIATED.name().equals(state)) {
            handleSupplicantAssociated(record, currentTimestamp);
        } else if (SupplicantState.COMPLETED.name().equals(state)) {
            handleSupplicantCompleted(record, currentTimestamp);
        } else if (SupplicantState.FOUR_WAY_HANDSHAKE.name().equals(state)
            || SupplicantState.GROUP_HANDSHAKE.name().equals(state)) {
            handleSupplicantHandshake(record, currentTimestamp);
        } else if (SupplicantState.DISCONNECTED.name().equals(state)) {
            handleSupplicantDisconnect(record, currentTimestamp);
        } else {
            NcLog.I(TAG, "unhandle supplicant state:" + state);
        }

        mLastSupplicantState = state;
    }

    /**
     * Marks a fresh connect attempt: handleUpdateConnectState counts a connection only while
     * mIsLastAssoc is true, and association timing starts here.
     */
    void handleSupplicantAssociating(Wifi2DftSsidStatisticsRecord record, long timestamp) {
        mLastConnetReason = HW_CONNECT_REASON_CONNECTING;
        mIsLastAssoc = true;
        record.assocCnt += 1;
        mSupplicantStateChangeTimestamp = timestamp;
        record.associngTimestamp = timestamp;
    }

    void handleSupplicantDisconnect(Wifi2DftSsidStatisticsRecord record, long timestamp) {
        mIsLastAssoc = false;
        // The timestamp and reason are reset only if a connect, roam or rekey was in progress.
        if (HW_CONNECT_REASON_UNINITIAL != mLastConnetReason) {
            mSupplicantStateChangeTimestamp = timestamp;
            mLastConnetReason = HW_CONNECT_REASON_UNINITIAL;
        }
    }

    /**
     * For a fresh connect, authDura gets the time since the last phase mark; example: mark at
     * 1,200 and COMPLETED at 1,650 add 450. Roaming and rekey only move the mark. The reason is
     * cleared in every case.
     */
    void handleSupplicantCompleted(Wifi2DftSsidStatisticsRecord record, long timestamp) {
        if (HW_CONNECT_REASON_CONNECTING == mLastConnetReason) {
            record.authSucCnt += 1;
            record.authDura += (int) (timestamp - mSupplicantStateChangeTimestamp);
            mSupplicantStateChangeTimestamp = timestamp;
        } else if (HW_CONNECT_REASON_ROAMING == mLastConnetReason) {
            mSupplicantStateChangeTimestamp = timestamp;
        } else if (HW_CONNECT_REASON_REKEY == mLastConnetReason) {
            mSupplicantStateChangeTimestamp = timestamp;
        }

        mLastConnetReason = HW_CONNECT_REASON_UNINITIAL;
    }

    void handleSupplicantAssociated(Wifi2DftSsidStatisticsRecord record, long timestamp) {
        // ASSOCIATED right after ASSOCIATING ends the association phase and starts authentication
        // timing. ASSOCIATED right after COMPLETED is treated as a roam.
        if (SupplicantState.ASSOCIATING.name().equals(mLastSupplicantState)) {
            record.authCnt += 1;
            record.assocDura += (int) (timestamp - mSupplicantStateChangeTimestamp);
            mSupplicantStateChangeTimestamp = timestamp;
        } else if (SupplicantState.COMPLETED.name().equals(mLastSupplicantState)) {
            mLastConnetReason = HW_CONNECT_REASON_ROAMING;
            mSupplicantStateChangeTimestamp = timestamp;
        }
    }

    private void handleSupplicantHandshake(Wifi2DftSsidStatisticsRecord record, long timestamp) {
        // A handshake seen after COMPLETED is treated as a rekey; handshakes during a fresh
        // connect change nothing.
        if (SupplicantState.COMPLETED.name().equals(mLastSupplicantState)) {
            mLastConnetReason = HW_CONNECT_REASON_REKEY;
            mSupplicantStateChangeTimestamp = timestamp;
        }
    }

    /**
     * wifi2 connect failed event update.
     */
    public void handleConnectFailedEvent() {
        // A failure counts as an attempt (connectTotalCnt) without a success, and only with the
        // screen on and mRssi at or above the band threshold. Example: frequency 5180 uses -78, so
        // mRssi -80 is not counted; frequency 2437 uses -80, so -80 is counted.
        Wifi2DftSsidStatisticsRecord record = mWifi2CurrentStat;
        if (null == record) {
            NcLog.I(TAG, "handleConnectFailedEvent ignore");
            return;
        }

        int rssiLimit = record.frequency > OVER_24G_FREQUENCY
            ? RSSI_TRIGGER_THRESHOLD_5G : RSSI_TRIGGER_THRESHOLD_24G;

        if (mIsScreen && mRssi >= rssiLimit) {
            record.connectTotalCnt += 1;
        }
    }

    /**
     * screen state change event.
     * @param isScreen true when screen on;otherwise, false.
     */
    public void updateScreen(boolean isScreen) {
        mIsScreen = isScreen;
    }

    /**
     * trigger wifi2 up or not.
     * @param isTrigger true when trigger;otherwise, false.
     */
    public void handleTriggerWifi2Event(boolean isTrigger) {
        // The timestamp is taken here and read in handleUpdateConnectState to measure connecting
        // time.
        if (isTrigger) {
            mTriggerUpTimestamp = SystemClock.elapsedRealtime();
        } else {
            mTriggerUpTimestamp = 0;
        }
    }

    private void handleDisconnectEvent() {
        Wifi2DftSsidStatisticsRecord record = mWifi2CurrentStat;
        if (null == record) {
            NcLog.I(TAG, "handleDisconnectEvent ignore");
            return;
        }
        record.disconnCnt += 1;
    }

    /**
     * wifi2 ab-disconnect event.
     * @param bssid ap mac address.
     * @param reason disconnect reason.
     */
    public void handleAbDisconnectEvent(String bssid, int reason) {
        Wifi2DftSsidStatisticsRecord record = mWifi2CurrentStat;
        if (null == record) {
            NcLog.I(TAG, "handleAbDisconnectEvent ignore");
            return;
        }

        // Counting needs screen on, mRssi at least -82 and a reason other than 0, 1, 3 or 8.
        // Reasons of 1000 or more are dropped unless exactly 1009; example: 1009 is counted, 1002
        // is not.
        if (mIsScreen && mRssi >= RSSI_TRIGGER_THRESHOLD
                && reason != 3 && reason != 1 && reason != 0 && reason != 8) {
            if (reason >= 1000 && reason != 1009) {
                return;
            }
            record.abDisconnCnt += 1;
        }
    }

    /**
     * Same open/close scheme as updateSsidConnectedDuration, using DEFAULT_TIMESTAMP as the closed
     * marker. A non-positive elapsed time returns early and leaves the mark unchanged, so the next
     * call measures from the old mark.
     */
    private void updateTotalConnetedDuration() {
        long currentTimeStamp = SystemClock.elapsedRealtime();
        long currentConnectedDuration = 0;
        if (mIsWifi2Connected) {
            if (mPreTimestamp == DEFAULT_TIMESTAMP) {
                mPreTimestamp = currentTimeStamp;
            } else {
                currentConnectedDuration = currentTimeStamp - mPreTimestamp;
                if (currentConnectedDuration <= 0) {
                    NcLog.E(TAG, "triggerTotalConnetedDuration currentConnectedDuration <= 0");
                    return;
                }
                mWifi2TotalConnectedDuration += currentConnectedDuration;
                mPreTimestamp = currentTimeStamp;
            }
        } else {
            if (mPreTimestamp == DEFAULT_TIMESTAMP) {
                return;
            }
            currentConnectedDuration = currentTimeStamp - mPreTimestamp;
            if (currentConnectedDuration <= 0) {
                NcLog.E(TAG, "currentConnectedDuration <= 0");
                return;
            }
            mWifi2TotalConnectedDuration += currentConnectedDuration;
            mPreTimestamp = DEFAULT_TIMESTAMP;
        }
    }

    /**
     * update wifi2 state.
     * @param isWifi2Up trigger wifi2 up or not.
     * @param result result.
     */
    public void updateWifi2State(boolean isWifi2Up, boolean result) {
        // Wifi2 going down only dumps. A successful bring-up counts both the attempt and the
        // success; a failed one counts the attempt only with the screen on. Each case ends with a
        // dump, so the counts go out at once.
        if (!isWifi2Up) {
            dumpStatRecord();
            return;
        }

        if (result) {
            mWifi2upCnt++;
            mWifi2upSuccCnt++;
        } else {
            if (mIsScreen) {
                mWifi2upCnt++;
            } else {
                NcLog.I(TAG, "updateWifi2State up wifi2 fail, screen is off drop it");
            }
        }
        dumpStatRecord();
    }

    /**
     * set connected ap info.
     * @param capabilities capabilities.
     * @param passPoint passpoint info.
     */
    public void setConnectdApInfo(String capabilities, int passPoint) {
        if (null == mWifi2CurrentStat) {
            NcLog.I(TAG, "setConnectdApInfo ignore");
            return;
        }

        mWifi2CurrentStat.caps = capabilities;
        mWifi2CurrentStat.passPoint = passPoint;
    }

    /**
     * update Dhcp state.
     * @param state Dhcp state.
     */
    public void updateDhcpState(int state) {
        Wifi2DftSsidStatisticsRecord record = mWifi2CurrentStat;
        if (null == record) {
            NcLog.E(TAG, "updateDhcpState ignore");
            return;
        }

        NcLog.I(TAG, "updateDhcpState state " + state);

        long currentTimestamp = SystemClock.elapsedRealtime();
        // START stamps the clock and counts an attempt. SUCC adds the elapsed time only when it is
        // positive and at most 60,000 ms; example: 2,300 ms is added, 75,000 adds 0, but
        // dhcpSucCnt still rises. A static-IP success is counted on its own.
        if (HW_DHCP_START == state) {
            record.mDhcpTimestamp = currentTimestamp;
            record.ipDhcpCnt += 1;
        }
        if (HW_DHCP_SUCC == state) {
            long dhcpDura = currentTimestamp - record.mDhcpTimestamp;
            if (dhcpDura > 0) {
                record.dhcpDura += dhcpDura > WIFI_CONNECT_DURA_THRESHOLD ? 0 : (int) dhcpDura;
            }
            record.dhcpSucCnt++;
        } else if (HW_DHCP_STATIC_IP_SUCC == state) {
            record.dhcpStaticSucCnt += 1;
        }
    }

    /**
     * set vendor info.
     * @param apVendorInfo apVendorInfo.
     */
    public void setApVendorInfo(String apVendorInfo) {
        if (null == mWifi2CurrentStat) {
            NcLog.I(TAG, "setApVendorInfo ignore");
            return;
        }
        mWifi2CurrentStat.apVendorInfo = apVendorInfo;
    }

    /**
     * update moble ap statistic.
     * @param mobile is moble ap or not.
     */
    public void updateMobileApStat(byte mobile) {
        if (null == mWifi2CurrentStat) {
            NcLog.I(TAG, "updateMobileApStat ignore");
            return;
        }
        mWifi2CurrentStat.mobleAp = mobile;
    }

    /**
     * set ap pmf info param.
     * @param pmfParams pmf info param.
     */
    public void setApPmfInfoParam(String pmfParams) {
        Wifi2DftSsidStatisticsRecord record = mWifi2CurrentStat;
        if (null == record) {
            NcLog.E(TAG, "set ap pmf info param ignore");
            return;
        }
        record.pmfInfo = pmfParams;
    }

    /**
     * set the connecting ap info.
     * @param frequency frequency.
     * @param bssid the ap bssid.
     * @param keyMgmt keyMgmt.
     * @param eap eap.
     * @param ishiddenSsid is hidden ssid or not.
     */
    public void setConnectingApInfo(int frequency, String bssid, String keyMgmt, String eap,
        boolean ishiddenSsid) {
        if (null == mWifi2CurrentStat) {
            NcLog.I(TAG, "setConnectingApInfo ignore");
            return;
        }

        mWifi2CurrentStat.frequency = frequency;
        mWifi2CurrentStat.bssid = bssid;
        // Both MAC forms are derived by WifiUtils from the bssid just stored, so they always match
        // the current AP.
        mWifi2CurrentStat.mac = WifiUtils.getDftMacAddress(mWifi2CurrentStat.bssid);
        mWifi2CurrentStat.macHash = WifiUtils.getEncryptMacAddress(mWifi2CurrentStat.bssid);
        mWifi2CurrentStat.keyMgmt = keyMgmt;
        mWifi2CurrentStat.eap = eap;
        // Stored as 1 or 0 rather than a boolean.
        mWifi2CurrentStat.hiddenSsid = (ishiddenSsid ? 1 : 0);
    }

    /**
     * set the ap channel.
     * @param isHomeAp is Home ap or not.
     * @param apChannel ap channel.
     */
    public void setSlaveApHomeChannel(boolean isHomeAp, short apChannel) {
        if (null == mWifi2CurrentStat) {
            NcLog.I(TAG, "setSlaveApHomeChannel ignore");
            return;
        }
        // Stored as 1 or 0 rather than a boolean.
        mWifi2CurrentStat.isHomeAp = (isHomeAp ? 1 : 0);
        mWifi2CurrentStat.apChannel = apChannel;
    }

    /**
     * set the ap linkSpeed.
     * @param apLinkSpeed ap linkSpeed.
     */
    public void setApLinkSpeed(short apLinkSpeed) {
        if (null == mWifi2CurrentStat) {
            NcLog.I(TAG, "setApLinkSpeed ignore");
            return;
        }
        mWifi2CurrentStat.linkSpeed = apLinkSpeed;
    }

    /**
     * set the ap bandWidth.
     * @param apBandWidth ap bandWidth.
     */
    public void setSlaveApBandWidth(byte apBandWidth) {
        if (null == mWifi2CurrentStat) {
            NcLog.I(TAG, "setSlaveApBandWidth ignore");
            return;
        }
        mWifi2CurrentStat.bandWidth = apBandWidth;
    }

    /**
     * Handles the periodic statistics dump message.
     */
    class HwWifi2StatStoreHandler extends Handler {
        HwWifi2StatStoreHandler(Looper looper) {
            super(looper);
        }

        /**
         * Null messages are ignored; any message other than the dump event is only logged.
         */
        @Override
        public void handleMessage(Message message) {
            if (message == null) {
                return;
            }
            int eventId = message.what;
            switch (eventId) {
                case EVENT_DUMP_STATIC_MSG:
                    triggerDumpStatRecordCyclically();
                    break;
                default:
                    NcLog.D(TAG, "unhandled message : " + eventId);
                    break;
            }
        }
    }
}
