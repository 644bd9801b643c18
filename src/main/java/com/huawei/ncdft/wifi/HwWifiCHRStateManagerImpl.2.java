package com.huawei.ncdft.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import com.huawei.android.net.wifi.WifiManagerEx;
import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcLog;
import com.huawei.ncdft.wifi.chip.DmacOfdmaInfo;
import com.huawei.ncdft.wifi.chip.DmacTwtInfo;
import com.huawei.ncdft.wifi.chip.NcChipChrEvent;
import com.huawei.ncdft.wifi.chip.hmac.HmacCommonEvent;
import com.huawei.ncdft.wifi.chip.hmac.HmacConnectFail;
import com.huawei.ncdft.wifi.chip.hmac.HmacDisconnectInfo;
import com.huawei.ncdft.wifi.chip.hmac.HmacWifiRoamFail;
import com.huawei.ncdft.wifi.chip.hmac.HmacWifiRoamInfo;
import com.huawei.ncdft.wifi.misc.WifiDftConst;
import com.huawei.ncdft.wifi.misc.WifiUtils;
import java.util.Date;
import java.util.LinkedList;

/**
 * Singleton that collects Wi-Fi CHR state from broadcasts, bundles and chip events. It uploads
 * them through IMonitorEx event streams and hands them to the stat store.
 */
public class HwWifiCHRStateManagerImpl {
    /**
     * Guards the connect-fail list.
     */
    private static final Object sLock = new Object();

    private static HwWifiCHRStateManagerImpl sInstance;

    private int mPasspoint = 0;

    private int mWitasState = 0;

    private int mWitasCurAntIndex = 0;

    private int mWitasSrcAntIndex = 0;

    private int mWitasSrcAntRssi = 0;

    private int mWitasDstAntRssi = 0;

    private int mWifiDcState = 0;

    private int mWifiMlState = 0;

    /**
     * Stays -1 until the first fast-sleep report arrives.
     */
    private int mFeatureNum = -1;

    private int mMergeSoftapCoexScenario = 0;

    private byte mPublicEssCnt = 0;

    private byte mSupportedAp = 0;

    private long mWitasTimestamp = 0;

    /**
     * 0 means Doze is not running. Otherwise this holds the elapsedRealtime at which it was
     * enabled.
     */
    private long mDozeStartTime = 0;

    /**
     * 0 means fast sleep is off. Otherwise this holds the elapsedRealtime at which it was enabled.
     */
    private long mFastSleepStartTime = 0;

    /**
     * Elapsed time of the last PNO-suspend upload, used for hourly throttling.
     */
    private long mLastSuspendPnoEventTime = 0;

    private String mCapabilities = "";

    private String mApPmfInfo = "";

    private boolean mIsPortal = false;

    private boolean mIsFastSleepOn = false;

    private boolean mIsUseRandomMac = true;

    private boolean mIsRandomMacSelfCure = false;

    private Context mContext;

    private WifiManager mWifiManager;

    private final Handler mHandler;

    private HwWifiStatStoreImpl mHwWifiStatStore;

    private NcWifiDftManager mNcWifiDftManager;

    private Bundle mNetQuality;

    private Bundle mApkSpeedBundle;

    /**
     * Created on first use and capped at five entries.
     */
    private LinkedList<HmacConnectFail> mConnectFailInfoList;

    private HmacDisconnectInfo mPlatformDisconnectInfo;

    private HmacWifiRoamFail mWifiRoamFailInfo;

    private DmacTwtInfo mTwt;

    /**
     * Intents are not handled on the receiver thread. Each one is posted as message 1011, so all
     * state in this class is updated on the handler's looper.
     */
    private final BroadcastReceiver mWifiChrRecevier = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Message msg = Message.obtain();
            msg.what = 1011;
            msg.obj = intent;
            mHandler.sendMessage(msg);
        }
    };

    private void reportOpenFail() {
        int wifiMode = WifiManagerEx.getWifiMode(mContext);
        // A timeout is reported only when Wi-Fi is not in WIFI_STATE_ENABLED (3) and the mode is
        // not 2. In every other case the expired timeout is only logged.
        if (mWifiManager.getWifiState() != 3 && wifiMode != 2) {
            uploadOpenCloseFailEvent(true, "TIMEOUT");
        } else {
            NcLog.I("HwWifiCHRStateManager", "open timeout ignore");
        }
    }

    /**
     * Pending open-timeout messages (1006) are cancelled only while the mode is 2.
     */
    private void removeWifiOpenTimeout() {
        if (WifiManagerEx.getWifiMode(mContext) == 2) {
            Handler handler = mHandler;
            if (handler != null) {
                handler.removeMessages(1006);
            }
        }
    }

    /**
     * The first call creates the singleton. Later calls are ignored, including their context and
     * looper.
     */
    public static synchronized void init(Context context, Looper looper) {
        if (sInstance == null) {
            Log.i("HwWifiCHRStateManager", "HwWifiCHRStateManagerImpl init");
            sInstance = new HwWifiCHRStateManagerImpl(context, looper);
        }
    }

    private void registerBroadcastIntent() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("huawei.wifi.pro.INTERNET_ACCESS_CHANGE");
        filter.addAction("com.huawei.chr.wifi.action.SETTING_AND_WIFISERVICE_STATE_DIFFERENT");
        filter.addAction("android.intent.action.ACTION_SHUTDOWN");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("android.intent.action.SCREEN_ON");
        filter.addAction("android.intent.action.SCREEN_OFF");
        filter.addAction("android.net.wifi.RSSI_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addCategory("android.net.wifi.STATE_CHANGE@hwBrExpand@WifiNetStatus=WIFICON|WifiNetStatus=WIFIDSCON");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
        filter.addAction("android.intent.action.AIRPLANE_MODE");
        filter.addAction("com.huawei.android.net.wifi.p2p.action.WIFI_RPT_STATE_CHANGED");
        filter.addAction("com.huawei.wifi.action.WIFI_REPEATER_CLIENT_JOIN");
        filter.addAction("com.huawei.wifi.action.WIFI_REPEATER_CLIENT_LEAVE");
        filter.addAction("huawei.wifi.WIFI_MODE_STATE");
        // Only senders holding this permission can deliver the listed broadcasts.
        mContext.registerReceiver(mWifiChrRecevier, filter, "huawei.android.permission.HW_SIGNATURE_OR_SYSTEM", null);
    }

    /**
     * Minutes elapsed since the given feature was enabled, or 0 if it is not running.
     *
     * @param feature "FastSleep" or "Doze"
     */
    private long getLastTimeInterval(String feature) {
        // The result is whole minutes, truncated. For example, 150000 ms since the start gives 2.
        // A start time of 0 means the feature is off, and the result is 0.
        long interval = 0;
        if (feature == null) {
            Log.e("HwWifiCHRStateManager", "getLastTimeInterval, feature is null");
            return 0;
        }
        if ("FastSleep".equals(feature)) {
            if (mFastSleepStartTime != 0) {
                interval = (SystemClock.elapsedRealtime() - mFastSleepStartTime) / 60000;
            }
        } else if ("Doze".equals(feature)) {
            if (mDozeStartTime != 0) {
                interval = (SystemClock.elapsedRealtime() - mDozeStartTime) / 60000;
            }
        } else {
            Log.e("HwWifiCHRStateManager", "getLastTimeInterval, invalid feature");
        }
        return interval;
    }

    /**
     * Null bundles are dropped here. Others are handed to the handler thread as message 1128.
     */
    public void uploadDftBundleData(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = 1128;
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    private void handleUploadDftBundleEvent(int msgId, Bundle bundle) {
        if (bundle == null) {
            Log.d("HwWifiCHRStateManager", "handleUploadDFTBundleEvent: bundle is null");
            return;
        }
        switch (msgId) {
            case 909009072:
                uploadPortalAuthOvertime(bundle);
                break;
            case 909002029:
                updateApModelByBeacon(bundle);
                break;
            case 909002055:
                uploadWitasFail(bundle);
                break;
            case 909002066: // upload event for WifiPro state changed
                uploadCloseWifipro(bundle);
                break;
            case 909009015:
                // This case only caches the bundle. Nothing is uploaded.
                mNetQuality = bundle;
                break;
            case 909009070:
                mApkSpeedBundle = bundle;
                // A bundle without "highSpeed" reads as false, so it also triggers the slow-speed
                // report. The bundle is cached in either case.
                if (bundle.getBoolean("highSpeed")) {
                    break;
                }
                reportWifiExceptionEvent(909002025, "APP_SPEED_SLOW");
                break;
            case 40:
                uploadPnoScanSuspendEvent(bundle);
                break;
            default:
                Log.e("HwWifiCHRStateManager", "cannot match the bundle msg id " + msgId);
                break;
        }
    }

    /**
     * An event whose runtime type does not match its id is silently ignored, and so is a null
     * event.
     */
    private void handleChipExceptionEvent(int msgId, NcChipChrEvent chrEvent) {
        switch (msgId) {
            case 909003002:
                if(chrEvent instanceof HmacCommonEvent) {
                    handleChipCommonException((HmacCommonEvent) chrEvent);
                }
                break;
            case 909003003:
                if(chrEvent instanceof HmacConnectFail) {
                    handleEidWifiConncetFailEvent((HmacConnectFail) chrEvent);
                }
                break;
            case 909003004:
                if(chrEvent instanceof HmacDisconnectInfo) {
                    // Only the latest disconnect info is kept. Each event replaces the previous
                    // one.
                    mPlatformDisconnectInfo = (HmacDisconnectInfo) chrEvent;
                }
                break;
            case 909009102:
                if (chrEvent instanceof HmacWifiRoamFail) {
                    mWifiRoamFailInfo = (HmacWifiRoamFail) chrEvent;
                }
                break;
            case 909009105:
                if(chrEvent instanceof HmacWifiRoamInfo) {
                    handleWifiRoamEvent((HmacWifiRoamInfo) chrEvent);
                }
                break;
            case 909009126:
                if(chrEvent instanceof DmacOfdmaInfo) {
                    handleOfdmaInfo((DmacOfdmaInfo) chrEvent);
                }
                break;
            case 909009127:
                if(chrEvent instanceof DmacTwtInfo) {
                    mTwt = (DmacTwtInfo) chrEvent;
                }
                break;
            default:
                NcLog.I("HwWifiCHRStateManager", "unhandled event:" + msgId);
                break;
        }
    }

    /**
     * Keeps at most the five most recent connect failures, newest first. The oldest entry is
     * dropped before the new one is added, so the size never goes above 5. The list is created
     * lazily, under sLock.
     */
    private void handleEidWifiConncetFailEvent(HmacConnectFail wifiConnectFailInfo) {
        synchronized (sLock) {
            if (mConnectFailInfoList == null) {
                mConnectFailInfoList = new LinkedList<>();
            }
            if (mConnectFailInfoList.size() >= 5) {
                mConnectFailInfoList.removeLast();
            }
            mConnectFailInfoList.addFirst(wifiConnectFailInfo);
        }
    }

    private void handleChipCommonException(HmacCommonEvent chipException) {
        Bundle bundle = new Bundle();
        bundle.putString(WifiDftConst.E909009122.EVENT.name(), chipException.toString());
        // The time is elapsed time since boot, not wall-clock time.
        bundle.putLong(WifiDftConst.E909009122.TIME.name(), SystemClock.elapsedRealtime());
        handleSpecialEvent(bundle);
    }

    /**
     * Upload close wifipro event
     *
     * @param bundle Upload Event Bundle
     */
    private void uploadCloseWifipro(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        IMonitorEx.EventStreamEx event = IMonitorEx.openEventStream(909002066);
        event.setParam(event, "ISNOINTERNET", bundle.getInt("appType"));
        IMonitorEx.sendEvent(event);
        IMonitorEx.closeEventStream(event);
    }

    /**
     * Upload Witas fail event
     *
     * @param bundle Upload Event Bundle
     */
    private void uploadWitasFail(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        IMonitorEx.EventStreamEx event = IMonitorEx.openEventStream(909002055);
        IMonitorEx.EventStreamEx taxinfo = getClassEventStream(909009059);
        // The nested TASINFO stream has to stay open until sendEvent. It is closed only after the
        // parent event goes out.
        event.setParam(event, "APK", bundle.getInt("apk"))
                .setParam(event, "ERRCODE", bundle.getInt("errCode"))
                .setParam(event, "RSSI", bundle.getInt("rssi"))
                .setParam(event, "RTT", bundle.getInt("rtt"))
                .setParam(event, "TASINFO", taxinfo);
        IMonitorEx.sendEvent(event);
        IMonitorEx.closeEventStream(taxinfo);
        IMonitorEx.closeEventStream(event);
    }

    /**
     * Upload portal fail event
     *
     * @param bundle Upload Event Bundle
     */
    private void uploadPortalAuthOvertime(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        IMonitorEx.EventStreamEx event = IMonitorEx.openEventStream(909009072);
        // The APINFO child stream stays open through sendEvent and is closed afterwards.
        IMonitorEx.EventStreamEx apInfo = getClassEventStream(909009001);
        event.setParam(event, "APINFO", apInfo)
                .setParam(event, "DURA", bundle.getInt("dura"))
                .setParam(event, "ISPERIODICDET", bundle.getInt("isPeriodicDet"))
                .setParam(event, "RESPCODE", bundle.getString("respCode"))
                .setParam(event, "DETNUM", bundle.getInt("detNum"))
                .setParam(event, "CONNDURA", bundle.getInt("connDura"))
                .setParam(event, "ISNOTIFICATIONCLICKED", bundle.getInt("isNotificationClicked"));
        IMonitorEx.sendEvent(event);
        IMonitorEx.closeEventStream(event);
        IMonitorEx.closeEventStream(apInfo);
    }

    /**
     * Update beacon ap model
     *
     * @param bundle beacon information of the AP
     */
    private void updateApModelByBeacon(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // A missing "isConnected" key counts as not connected. In that case the beacon is uploaded
        // instead of being cached as the connected AP's info.
        boolean isConnected = bundle.getBoolean("isConnected", false);
        if (isConnected) {
            mCapabilities = bundle.getString("wpa3Caps");
            mPasspoint = bundle.getInt("passPoint");
            // The narrowing cast keeps only the low 8 bits, so a count of 300 is stored as 44.
            mPublicEssCnt = (byte) bundle.getInt("publicEssCnt");
            // Sets the connected ap information.
            if (mHwWifiStatStore != null) {
                mHwWifiStatStore.setConnecedApInfo(mCapabilities, mPasspoint, mPublicEssCnt);
            }
            return;
        }
        String bssid = bundle.getString("bssid");
        String bssidhash = "";
        // The hash is computed only for a non-empty BSSID. Otherwise the hash parameter is left as
        // initialised.
        if (!TextUtils.isEmpty(bssid)) {
            bssidhash = WifiUtils.getEncryptMacAddress(bundle.getString("bssid"));
        }
        IMonitorEx.EventStreamEx event = IMonitorEx.openEventStream(909002029);
        IMonitorEx.EventStreamEx ap = IMonitorEx.openEventStream(909009018);
        ap.setParam(ap, "APSSID", bundle.getString("ssid"))
                .setParam(ap, "APBSSID", WifiUtils.getDftMacAddress(bssid))
                .setParam(ap, "APBSSIDHASH",bssidhash);
        event.setParam(event, "APSSIDBSSID", ap)
                .setParam(event, "APVENDORINFO", bundle.getString("vendorInfo"))
                .setParam(event, "CAPS", bundle.getString("wpa3Caps"));
        fillIeArrayParam(bundle.getBundle("beaconIe"), event);

        IMonitorEx.sendEvent(event);
        IMonitorEx.closeEventStream(ap);
        IMonitorEx.closeEventStream(event);
    }

    private void fillIeArrayParam(Bundle bundle, IMonitorEx.EventStreamEx event) {
        if (bundle == null) {
            return;
        }
        for (String type : bundle.keySet()) {
            IMonitorEx.EventStreamEx ieInfo = IMonitorEx.openEventStream(909009139);
            // Every key must be a decimal integer string. Any other key makes Integer.valueOf
            // throw, and that exception leaves this method with the event unsent.
            ieInfo.setParam(ieInfo, WifiDftConst.E909009139.TYPE.name(), Integer.valueOf(type))
                    .setParam(ieInfo, WifiDftConst.E909009139.CONTENT.name(), bundle.getString(type));
            // Each IE becomes one element of the "IE" array. The child stream is closed right
            // after it is copied in.
            event.fillArrayParam(event, "IE", ieInfo);
            IMonitorEx.closeEventStream(ieInfo);
        }
    }

    /**
     * Enabling restamps the start time even if the feature is already on, which restarts the
     * interval. Disabling zeroes it, so getLastTimeInterval reports 0.
     */
    private void setStartTime(boolean isEnable, String feature) {
        if (feature == null) {
            Log.e("HwWifiCHRStateManager", "setStartTime, feature is null!");
            return;
        }
        if (isEnable) {
            if ("FastSleep".equals(feature)) {
                mFastSleepStartTime = SystemClock.elapsedRealtime();
            } else if ("Doze".equals(feature)) {
                mDozeStartTime = SystemClock.elapsedRealtime();
            } else {
                Log.d("HwWifiCHRStateManager", "setStartTime get invalid feature!");
            }
        } else {
            if ("FastSleep".equals(feature)) {
                mFastSleepStartTime = 0;
            } else if ("Doze".equals(feature)) {
                mDozeStartTime = 0;
            } else {
                Log.d("HwWifiCHRStateManager", "setStartTime get invalid feature!");
            }
        }
    }

    /**
     * Handle the CHR bundle message, dispatched by its WifiChrErrID
     *
     * @param bundle Chr bundle message
     */
    private void handleDftBundleMsg(Bundle bundle) {
        if (bundle == null) {
            Log.d("HwWifiCHRStateManager", "handleDFTBundleMsg: bundle is null");
            return;
        }
        // A bundle without "WifiChrErrID" reads as 0. It falls through to the default branch,
        // which logs that the id is unmatched.
        int errId = bundle.getInt("WifiChrErrID");
        switch (errId) {
            case 3: {
                mIsPortal = bundle.getBoolean("protalflag");
                int portalflag = mIsPortal ? 1 : 0;
                mHwWifiStatStore.updateProxySetting(portalflag);
                break;
            }
            case 1: {
                mApPmfInfo = bundle.getString("pmfInfo");
                mHwWifiStatStore.setApPmfInfoParam(mApPmfInfo);
                break;
            }
            case 909009121: // update nr voice call start record
                mNcWifiDftManager.updateNrStatisticRecord(bundle);
                break;
            case 17:
                mWifiDcState = bundle.getInt("DcState");
                break;
            case 16:
                mHwWifiStatStore.setDcCountStatistics(bundle);
                break;
            case 37:
                Log.i("HwWifiCHRStateManager", "MSG_UPDATE_ML_INFO setMlCountStatistics");
                mHwWifiStatStore.setMlCountStatistics(bundle);
                break;
            case 12:
                mNcWifiDftManager.updatePktFilterRecord(bundle);
                break;
            case 43:
                mWifiMlState = bundle.getInt("MlState");
                break;
            case 30:
                mHwWifiStatStore.setWpa4WayHandshakeStatistics(bundle);
                break;
            case 39: // update pno scan traffic info
                mHwWifiStatStore.setPnoScanStatistics(bundle);
                break;
            case 38:
                Log.i("HwWifiCHRStateManager", "MSG_ML_CONNECT_FAIL_COUNT setMlConnectFailCount");
                mHwWifiStatStore.setMlConnectFailCount(bundle);
                break;
            case 1133:
                updateArpDetect(bundle);
                break;
            case 9:
                // The bundle is re-dispatched as a Witas failure upload, not as a Witas state
                // update.
                handleUploadDftBundleEvent(909002055, bundle);
                break;
            case 27:
                handleUploadDftBundleEvent(909002082, bundle);
                break;
            case 25:
                mIsFastSleepOn = bundle.getBoolean("isFastSleepOn");
                mSupportedAp = bundle.getByte("apType");
                mFeatureNum = bundle.getInt("fastsleepFeatureNum");
                // The start time is set before the stat record is updated. Disabling fast sleep
                // zeroes it, so later interval queries return 0.
                setStartTime(mIsFastSleepOn, "FastSleep");
                mNcWifiDftManager.updateFastSleepStatRecord(mIsFastSleepOn, bundle);
                mHwWifiStatStore.setApFastsleepParam(mFeatureNum, mSupportedAp);
                break;
            case 26:
                setStartTime(bundle.getBoolean("isDozeEnable"), "Doze");
                break;
            case 8:
                handleWitasEvent(bundle);
                break;
            case 18:
                handleRandomMacEvent(bundle);
                break;
            case 19:
                mHwWifiStatStore.updateRandomMacChrCount(isWifiProEvaluating(), 32, bundle);
                break;
            case 20:
                mHwWifiStatStore.updateRandomMacChrCount(isWifiProEvaluating(), 31, bundle);
                break;
            case 41:
                // When the key is absent, this resets to 0 rather than keeping the previous
                // scenario.
                mMergeSoftapCoexScenario = bundle.getInt("merge_softap_coex_scenario", 0);
                break;
            case 42:
                handleAppSlowly(bundle);
                break;
            case 44:
                handleRssiRangeDuraChange(bundle);
                break;
            default:
                handleUploadDftBundleEvent(errId, bundle);
                break;
        }
    }

    private void handleWitasEvent(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // Missing keys read as 0. Each Witas event overwrites all six fields together.
        mWitasState = bundle.getInt("stat");
        mWitasCurAntIndex = bundle.getInt("curAnt");
        mWitasTimestamp = bundle.getLong("timestamp");
        mWitasSrcAntIndex = bundle.getInt("sAnt");
        mWitasSrcAntRssi = bundle.getInt("sRssi");
        mWitasDstAntRssi = bundle.getInt("dRssi");
    }

    private void handleRandomMacEvent(Bundle bundle) {
        // Missing keys fall back to random MAC in use and self-cure off.
        mIsUseRandomMac = bundle.getBoolean("isRandom", true);
        mIsRandomMacSelfCure = bundle.getBoolean("isRandomSelfCure", false);
    }

    /**
     * Upload pno scan suspend event, at most once per hour
     *
     * @param bundle Upload Event Bundle
     */
    private void uploadPnoScanSuspendEvent(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // Throttles this event to one per hour of elapsed time. Because the last-sent time starts
        // at 0, events within the first hour after boot are dropped as well.
        if (SystemClock.elapsedRealtime() - mLastSuspendPnoEventTime < 3600000) {
            return;
        }
        IMonitorEx.EventStreamEx event = IMonitorEx.openEventStream(909009167);
        // The duration comes from the bundle's own timestamps. It is then laid back from the
        // current wall clock, so a 120000 ms suspension gets a start two minutes before now. A
        // missing key reads as 0.
        long suspendDuration = bundle.getLong("endTimeStamp") - bundle.getLong("startTimeStamp");
        event.setParam(event, "STARTTIMESTAMP", new Date(System.currentTimeMillis() - suspendDuration))
                .setParam(event, "ENDTIMESTAMP", new Date(System.currentTimeMillis()))
                .setParam(event, "REASON", bundle.getInt("suspendReason"));
        IMonitorEx.sendEvent(event);
        IMonitorEx.closeEventStream(event);
        // The throttle time is stamped only after a send. Dropped or null bundles never extend the
        // one-hour window.
        mLastSuspendPnoEventTime = SystemClock.elapsedRealtime();
    }
}
