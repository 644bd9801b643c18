/*
 * Keeps a running picture of Wi-Fi station, peer-to-peer and soft AP state, plus the station's
 * upload and download speed, so it can be reported as a BtChrWifiInfo snapshot. Broadcasts reach
 * WifiStateReceiver, which posts each one to mHandler, so the state fields are written on the
 * BtDftHandler looper thread. Speed is sampled every 10 seconds by MSG_WIFI_SPEED_UPDATE messages,
 * and the budget mReadCounts limits how many. That budget is set by startReadWifiInfo and spent by
 * sendReadSpeedMsg. getWifiInfo refreshes AP state and RSSI through reflected WifiManager methods
 * and then copies all the fields into a new snapshot.
 */
package com.huawei.ncdft.bt.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.ncdft.bt.BtDftHandler;
import com.huawei.ncdft.bt.info.BtChrWifiInfo;
import com.huawei.ncdft.bt.utils.ReflectionUtils;
import com.huawei.ncdft.util.NcDftCommInfo;

import java.lang.reflect.Method;

/**
 * Get the BtChrWifiManager for statistic WIFI info
 */

public class BtChrWifiManager {
    private static final String TAG = "BtDft_" + BtChrWifiManager.class.getSimpleName();

    /**
     * Interface whose transmit and receive byte counters calc reads; the system property wins,
     * with wlan0 used when it is not set.
     */
    private static final String WLAN_IFACE = SystemPropertiesEx.get("wifi.interface", "wlan0");
    private static final String EXTRA_NEW_STATE = "newState";
    private static final String EXTRA_WIFI_STATE = "wifi_state";
    private static final int BYTE_UNIT = 8;
    private static final int TIME_SECOND_UNIT = 1000;
    /**
     * These codes match the ones carried in the wifi_state extra; only DISABLED and UNKNOWN are
     * compared against here.
     */
    private static final int WIFI_STATE_DISABLING = 0;
    private static final int WIFI_STATE_DISABLED = 1;
    private static final int WIFI_STATE_ENABLING = 2;
    private static final int WIFI_STATE_ENABLED = 3;
    private static final int WIFI_STATE_UNKNOWN = 4;
    private static final int WIFI_AP_STATE_DISABLED = 11;
    /**
     * Smallest sample interval in seconds (1 ms); shorter intervals report speed 0 so that no
     * division by near-zero time happens.
     */
    private static final double WIFI_INTERVAL = 0.001;
    /**
     * Flags use 1 for true and 2 for false, so a zero field means neither; that is why every flag
     * field starts out explicitly FALSE.
     */
    private static final short TRUE = 1;
    private static final short FALSE = 2;
    private static final short INVALID_RSSI = -127;
    private static final int WIFI_SPEED_UPDATE_INTERVAL = 10000;
    private static final int MSG_WIFI_SPEED_UPDATE = 1;

    /**
     * Held as a plain Object and driven only through the reflected methods below; it stays null
     * when no application context is available.
     */
    private Object mWifiManager;
    private Method mMethodGetWifiApState;
    private Method mMethodGetConnectionInfo;
    private Handler mHandler;
    private Context mContext;

    /**
     * Samples still allowed; sendReadSpeedMsg post-decrements it, so it can drop below zero until
     * startReadWifiInfo sets it again.
     */
    private int mReadCounts;

    private short mWifiStaState = WIFI_STATE_DISABLED;
    private short mWifiStaDownSpeed;
    private short mWifiStaUpSpeed;
    /**
     * -1 means no known frequency; it is set on COMPLETED and cleared on DISCONNECTED.
     */
    private short mWifiStaFreq = -1;
    private short mWifiStaRssi = INVALID_RSSI;
    private short mWifiStaConnected = FALSE;
    private short mWifiStaScanning = FALSE;
    private short mWifiStaAssocing = FALSE;
    private short mWifiP2pState = WIFI_STATE_DISABLED;
    private short mWifiP2pConnected = FALSE;
    private short mWifiP2pDiscovery = FALSE;
    private short mWifiSoftApState = WIFI_AP_STATE_DISABLED;

    /**
     * Baselines for calc; reset zeroes them, so the first sample afterwards measures the whole
     * counter since boot over the whole uptime.
     */
    private long mPreTimestamp = 0;
    private long mPreUpWifiBytes = 0;
    private long mPreDownWifiBytes = 0;
    private long mDeltaWifiUpTrafficByts = 0;
    private long mDeltaWifiDownTrafficByts = 0;

    private static BtChrWifiManager sInstance;

    /**
     * mContext must be set before initReceiver registers on it; the handler must exist before any
     * broadcast can be posted to it.
     */
    private BtChrWifiManager() {
        mHandler = new WifiHandler(BtDftHandler.getInstance().getLooper());
        mContext = BtDftHandler.getInstance().getContext();
        initReflect();
        initReceiver();
        if (null != mContext && null != mContext.getApplicationContext()) {
            mWifiManager = mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
    }

    /**
     * Registered without a handler, so onReceive runs on the main thread; each lambda captures its
     * intent and runs on mHandler's looper instead.
     */
    private class WifiStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null or empty action ends here, before the switch could see it.
            if (TextUtils.isEmpty(intent.getAction())) {
                Log.e(TAG, "WifiStateReceiver action null");
                return;
            }

            switch (intent.getAction()) {
                case WifiManager.WIFI_STATE_CHANGED_ACTION: // WIFI state changed
                    mHandler.post(() -> handleWifiStateChange(intent));
                    break;
                case WifiManager.SUPPLICANT_STATE_CHANGED_ACTION:
                    mHandler.post(() -> handleSupplicantStateChange(intent));
                    break;
                case WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION:
                    mHandler.post(() -> handleP2pState(intent));
                    break;
                // Peer-to-peer connection status comes from the peers list in handlePeersChanged
                // instead.
                case WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION:
                    // Nothing to do
                    break;
                case WifiP2pManager.WIFI_P2P_DISCOVERY_CHANGED_ACTION:
                    mHandler.post(() -> handleP2pDiscoveryChange(intent));
                    break;
                case WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION:
                    mHandler.post(() -> handlePeersChanged(intent));
                    break;
                default:
                    break;
            }
        }
    }

    private void initReceiver() {
        WifiStateReceiver receiver = new WifiStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_DISCOVERY_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
        mContext.registerReceiver(receiver, filter);
    }

    /**
     * Looks up getWifiApState and getConnectionInfo by name; getWifiInfo and the COMPLETED case
     * invoke them on mWifiManager.
     */
    private void initReflect() {
        // WIFI AP reflection
        Class<?> clsWifiManager = ReflectionUtils.getClass("android.net.wifi.WifiManager");
        mMethodGetWifiApState = ReflectionUtils.getMethod(clsWifiManager, "getWifiApState");
        mMethodGetConnectionInfo = ReflectionUtils.getMethod(clsWifiManager, "getConnectionInfo");
    }

    /**
     * Get instance of BtChrWifiManager
     *
     * @return instance of BtChrWifiManager
     */
    public static BtChrWifiManager getInstance() {
        // The class lock makes sure that concurrent first callers build only one instance, along
        // with its receiver registration.
        synchronized (BtChrWifiManager.class) {
            if (null == sInstance) {
                sInstance = new BtChrWifiManager();
            }
        }
        return sInstance;
    }

    /**
     * Read wifi related information
     *
     * @return WifiInfo
     */
    public BtChrWifiInfo getWifiInfo() {
        // With no WifiManager, soft AP state and RSSI keep whatever values they last had.
        if (null != mWifiManager) {
            WifiInfo info = null;
            try {
                // The reflected result is turned into text and parsed as a short; for example, a
                // result of 11 becomes WIFI_AP_STATE_DISABLED.
                mWifiSoftApState = Short.valueOf(ReflectionUtils.invoke(mWifiManager, mMethodGetWifiApState).toString());
                info = (WifiInfo) ReflectionUtils.invoke(mWifiManager, mMethodGetConnectionInfo);
            } catch (UnsupportedOperationException e) {
                Log.i(TAG, "UnsupportedOperationException"
                    + " | IllegalAccessException | InvocationTargetException");
            }
            // If the first invoke threw, info is still null, so RSSI falls back to INVALID_RSSI.
            if (null != info) {
                mWifiStaRssi = (short) info.getRssi();
            } else {
                mWifiStaRssi = INVALID_RSSI;
            }
        }

        // The speeds copied here come from the last calc run, not from a fresh measurement.
        BtChrWifiInfo btChrWifiInfo = new BtChrWifiInfo();
        btChrWifiInfo.setWifiP2pConnected(mWifiP2pConnected);
        btChrWifiInfo.setWifiP2pDiscovery(mWifiP2pDiscovery);
        btChrWifiInfo.setWifiP2pState(mWifiP2pState);
        btChrWifiInfo.setWifiSoftApState(mWifiSoftApState);
        btChrWifiInfo.setWifiStaAssocing(mWifiStaAssocing);
        btChrWifiInfo.setWifiStaConnected(mWifiStaConnected);
        btChrWifiInfo.setWifiStaDownSpeed(mWifiStaDownSpeed);
        btChrWifiInfo.setWifiStaFreq(mWifiStaFreq);
        btChrWifiInfo.setWifiStaRssi(mWifiStaRssi);
        btChrWifiInfo.setWifiStaScanning(mWifiStaScanning);
        btChrWifiInfo.setWifiStaState(mWifiStaState);
        btChrWifiInfo.setWifiStaUpSpeed(mWifiStaUpSpeed);

        return btChrWifiInfo;
    }

    /**
     * start to read wifi info
     *
     * @param duration duration of read wifi info
     */
    public void startReadWifiInfo(int duration) {
        // Nothing is scheduled unless the station has reached COMPLETED since it last lost its
        // connection.
        if (mWifiStaConnected == TRUE) {
            mReadCounts = 1;

            // One sample for each full 10 seconds, plus one: 25000 ms gives 25000/10000 + 1 = 3
            // samples, and 0 ms gives 1.
            int retry = (duration / WIFI_SPEED_UPDATE_INTERVAL) + 1;
            // Keeps at least one sample; for example, -10000 gives retry 0, which is raised to 1.
            mReadCounts = (mReadCounts > retry) ? mReadCounts : retry;

            sendReadSpeedMsg();
        }
    }

    private void sendReadSpeedMsg() {
        // With a count of 3 this schedules three samples: the counter goes 3→2, 2→1, 1→0, and then
        // 0 stops further messages.
        if (mReadCounts-- > 0) {
            // Dropping any pending sample keeps at most one queued and pushes the next one a full
            // interval out.
            mHandler.removeMessages(MSG_WIFI_SPEED_UPDATE);
            mHandler.sendEmptyMessageDelayed(MSG_WIFI_SPEED_UPDATE, WIFI_SPEED_UPDATE_INTERVAL);
        }
    }

    private void handleWifiStateChange(Intent intent) {
        if (null == intent) {
            return;
        }

        // A missing extra is stored as WIFI_STATE_UNKNOWN (4).
        int state = intent.getIntExtra(EXTRA_WIFI_STATE, WIFI_STATE_UNKNOWN);
        mWifiStaState = (short) state;
        // Only DISABLED clears the flags; DISABLING and the other states just record the code.
        if (state == WIFI_STATE_DISABLED) {
            // clear all WIFI status
            mWifiStaScanning = FALSE;
            mWifiStaConnected = FALSE;
            mWifiStaAssocing = FALSE;

            // clear the statistic values
            reset();
        }
    }

    private void handleSupplicantStateChange(Intent intent) {
        if (null == intent) {
            return;
        }

        // Get the new state
        SupplicantState newState = intent.getParcelableExtra(EXTRA_NEW_STATE);
        if (null == newState) {
            return;
        }

        // Every handshake step counts as associating; ASSOCIATED falls to default and clears the
        // flag.
        switch (newState) {
            case ASSOCIATING:
            case AUTHENTICATING:
            case FOUR_WAY_HANDSHAKE:
            case GROUP_HANDSHAKE:
                mWifiStaAssocing = TRUE;
                break;
            case COMPLETED:
                // Set WIFI freq
                if (null != mWifiManager) {
                    WifiInfo info = null;
                    try {
                        info = (WifiInfo) ReflectionUtils.invoke(mWifiManager, mMethodGetConnectionInfo);
                    } catch (UnsupportedOperationException e) {
                        Log.i(TAG, "UnsupportedOperationException"
                            + " | IllegalAccessException | InvocationTargetException");
                    }
                    // If connection info could not be read, the previous frequency is kept.
                    if (null != info) {
                        mWifiStaFreq = (short) info.getFrequency();
                    }
                }
                // Update connection status
                mWifiStaConnected = TRUE;
                mWifiStaAssocing = FALSE;

                // Deliver message to update the WIFI status
                sendReadSpeedMsg();
                break;
            case SCANNING:
                mWifiStaScanning = TRUE;
                break;
            case DISCONNECTED:
                mWifiStaScanning = FALSE;
                mWifiStaConnected = FALSE;
                mWifiStaAssocing = FALSE;
                mWifiStaFreq = -1;

                // Remove all messages from deliver for updating speed, clear all status
                mHandler.removeMessages(MSG_WIFI_SPEED_UPDATE);
                reset();
                break;
            // Other supplicant states clear the three flags but keep the frequency and the last
            // speeds.
            default:
                mWifiStaScanning = FALSE;
                mWifiStaConnected = FALSE;
                mWifiStaAssocing = FALSE;
                break;
        }
    }

    private void handleP2pState(Intent intent) {
        // This method has no null check; a missing extra counts as disabled, and only that state
        // clears the connected flag.
        int state = intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, WifiP2pManager.WIFI_P2P_STATE_DISABLED);
        mWifiP2pState = (short) state;
        if (state == WifiP2pManager.WIFI_P2P_STATE_DISABLED) {
            mWifiP2pConnected = FALSE;
        }
    }

    private void handleP2pDiscoveryChange(Intent intent) {
        if (null == intent) {
            return;
        }

        // Values other than started and stopped leave the discovery flag unchanged.
        int state = intent.getIntExtra(WifiP2pManager.EXTRA_DISCOVERY_STATE, WifiP2pManager.WIFI_P2P_DISCOVERY_STOPPED);
        switch (state) {
            case WifiP2pManager.WIFI_P2P_DISCOVERY_STARTED:
                mWifiP2pDiscovery = TRUE;
                break;
            case WifiP2pManager.WIFI_P2P_DISCOVERY_STOPPED:
                mWifiP2pDiscovery = FALSE;
                break;
            default:
                break;
        }
    }

    private void handlePeersChanged(Intent intent) {
        if (null == intent) {
            return;
        }

        WifiP2pDeviceList deviceList = (WifiP2pDeviceList) intent.getParcelableExtra(WifiP2pManager.EXTRA_P2P_DEVICE_LIST);
        // Set the connection status
        if (null != deviceList && deviceList.getDeviceList().size() > 0) {
            mWifiP2pConnected = TRUE;
        } else {
            mWifiP2pConnected = FALSE;
        }
    }

    private void calc() {
        // Get current timestamp
        long nowtime = SystemClock.elapsedRealtime();
        // Right after reset the baseline is 0, so the interval is the time since boot.
        long timeInterval = nowtime - mPreTimestamp;
        // When no time has passed, nothing changes, not even the timestamp.
        if (timeInterval > 0) {
            try {
                // Get the current WIFI bytes, including received and transmitter
                long currentUpWifiBytes = NcDftCommInfo.getInstance().getWifiTxBytes(WLAN_IFACE);
                long currentDownWifiBytes = NcDftCommInfo.getInstance().getWifiRxBytes(WLAN_IFACE);

                // Get delta bytes
                mDeltaWifiUpTrafficByts = currentUpWifiBytes - mPreUpWifiBytes;
                mDeltaWifiDownTrafficByts = currentDownWifiBytes - mPreDownWifiBytes;

                // Compute WIFI speed, unit: Mbps
                double timeInSec = timeInterval / (double) TIME_SECOND_UNIT;
                if (mDeltaWifiUpTrafficByts >= 0) {
                    double wifiUpSpdKbps = timeInSec > WIFI_INTERVAL
                        ? (mDeltaWifiUpTrafficByts * BYTE_UNIT / timeInSec) : 0;
                    // The cast to short drops the fraction, so 9.9 Mbps is reported as 9.
                    mWifiStaUpSpeed = (short) (wifiUpSpdKbps / TIME_SECOND_UNIT / TIME_SECOND_UNIT);
                }
                if (mDeltaWifiDownTrafficByts >= 0) {
                    double wifiDownSpdKbps = timeInSec > WIFI_INTERVAL
                        ? (mDeltaWifiDownTrafficByts * BYTE_UNIT / timeInSec) : 0;
                    mWifiStaDownSpeed = (short) (wifiDownSpdKbps / TIME_SECOND_UNIT / TIME_SECOND_UNIT);
                }

                // Update old data
                if (currentUpWifiBytes >= 0) {
                    mPreUpWifiBytes = currentUpWifiBytes;
                }
                if (currentDownWifiBytes >= 0) {
                    mPreDownWifiBytes = currentDownWifiBytes;
                }
            } catch (UnsupportedOperationException e) {
                Log.i(TAG, "UnsupportedOperationException "
                    + " | IllegalAccessException | InvocationTargetException");
            }

            // Update old timestamp
            mPreTimestamp = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Leaves mReadCounts and any queued sample message untouched; callers cancel messages
     * themselves when they need to.
     */
    private void reset() {
        mWifiStaUpSpeed = 0;
        mWifiStaDownSpeed = 0;
        mDeltaWifiUpTrafficByts = 0;
        mDeltaWifiDownTrafficByts = 0;
        mPreUpWifiBytes = 0;
        mPreDownWifiBytes = 0;
        mPreTimestamp = 0;
    }

    /**
     * Runs on the BtDftHandler looper, the same thread that applies broadcast updates, so sampling
     * and state changes never overlap.
     */
    private class WifiHandler extends Handler {
        private WifiHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WIFI_SPEED_UPDATE:
                    // Each sample measures first and then spends one unit of budget to schedule
                    // the next.
                    calc();
                    sendReadSpeedMsg();
                    break;
                default:
                    break;
            }
        }
    }
}
