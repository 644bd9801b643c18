package com.huawei.ncdft.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.android.net.wifi.WifiManagerCommonEx;
import com.huawei.ncdft.util.NcDftCommInfo;
import com.huawei.ncdft.util.NcLog;
import com.huawei.ncdft.wifi.misc.WifiUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public class HwWifiCHRStateManagerImpl {
    private int mRssi = -200;
    private int mRssiLevel= 0;
    private int mAvgRssi = -200;
    private int mGameRtt = 0;
    private int mGameTcpRtt = 0;
    private int mSubcodeReject = 0;
    private int mAuthSubCode = 0;
    private int mMultiGwCount = 0;
    private int mIpType = 0;
    private int mIsPortalConnection = 0;
    private int mPortalStatus = 0;
    private int mCurrentApSecurity = -1;
    private int mTriggerReportType = 0;
    private int mWifiMlState = 0;
    private short mApChannel = 0;
    private short mApStreamInfo = 0;
    private int mLinkSpeed =0;
    private long mIpLeaseTime = 0;
    private long mConnTimeStamp = 0;
    private int mWifiTriggerState = 0;
    private int mLastWifiState = 2;
    private String mApSsid = "";
    private String mGatewayIp = "";
    private String mDns = "";
    private String mApKeymgmt = "";
    private String mApEap = "";
    private String mApVendorInfo = "";
    private String mPreviousConnectEventSsid = "";
    private String mGameName = "";
    private String mRouterModel = "";
    private String mConnectType = "";
    private String mCurrentApBssid = "";
    private boolean mIsRepeaterOpen;
    private String mMssDirection = "";
    private String mMssOtherVap = "";
    private boolean mIsPortal = false;
    private boolean mIsHiddenSsid = false;
    private boolean mIsInMimoState = false;
    private boolean mIsHomeAp = true;
    private short mIsApRecognized = 0;
    private byte mBandWidth = -1;
    private int mWifiRepeaterFreq;
    private HwCHRWifiRSSIGroupSummery mRssiGroup = new HwCHRWifiRSSIGroupSummery();
    /**
     * Guarded by mLock. At 20 entries a report is triggered before the next add.
     */
    private List<AccessNetworkFailEvent> mAccessNetworkEventInfoList = new ArrayList<>(1);
    private final ReentrantLock mLock = new ReentrantLock();
    private static HwWifiCHRStateManagerImpl sInstance;
    private Context mContext;
    private final Handler mHandler;
    private HwWifiStatStoreImpl mHwWifiStatStore;
    private WifiManager mWifiManager;

    /**
     * Holds the strongest and second strongest other BSSIDs of the connected network. All fields
     * are zero until setApRoaming is called.
     */
    private static class SubApRoaming {
        private int firstChannel;
        private int firstRssi;
        private int secondChannel;
        private int secondRssi;

        void setApRoaming(int firstRssi, int secondRssi, int firstChannel, int secondChannel) {
            this.firstChannel = firstChannel;
            this.firstRssi = firstRssi;
            this.secondChannel = secondChannel;
            this.secondRssi = secondRssi;
        }
    }

    private void setWifiRepeaterStatus(boolean status){
        mIsRepeaterOpen = status;
    }

    private void setWifiRepeaterFreq(int band) {
        mWifiRepeaterFreq = band;
    }

    /**
     * Cancels both pending trigger messages first, so at most one of 1006 or 1007 is queued at a
     * time. Each is sent after 10 s, and only if mLastWifiState does not already match (3 for
     * triggered, 1 for not triggered). mWifiTriggerState becomes 1 when triggered and 2 otherwise.
     */
    private void updateWifiTriggerState(boolean isTriggered) {
        NcLog.I("HwWifiCHRStateManager", "updateWifiTriggerState enable: " + isTriggered
                + ",mLastWifiState:" + this.mLastWifiState);
        this.mHandler.removeMessages(1006);
        this.mHandler.removeMessages(1007);
        if (isTriggered) {
            if (this.mLastWifiState != 3) {
                this.mHandler.sendEmptyMessageDelayed(1006, 10000);
            }
        } else if (this.mLastWifiState != 1) {
            this.mHandler.sendEmptyMessageDelayed(1007, 10000);
        }
        this.mWifiTriggerState = !isTriggered ? 2 : 1;
    }

    public static synchronized HwWifiCHRStateManagerImpl getDefault() {
        return sInstance;
    }


    private void updateApVendorInfo(String apVendorInfo) {
        this.mApVendorInfo = apVendorInfo;
        if (this.mHwWifiStatStore != null) {
            this.mHwWifiStatStore.setApVendorInfo(apVendorInfo);
        }
    }

    public String getApVendorInfo() {
        return this.mApVendorInfo;
    }

    public boolean isMultiLinkConnected() {
        return this.mWifiMlState == 2;
    }

    /**
     * The average halves the distance on each sample, so recent samples weigh most. For example,
     * an average of -60 and a sample of -71 give -131 / 2 = -65, since Java truncates toward zero.
     * The initial -200 lies outside (-110, 0), so the first valid sample seeds the average.
     */
    private void updateRssi(int rssi) {
        // Keep a running average of valid RSSI samples
        if (rssi < 0 && rssi > -110) {
            if (this.mAvgRssi < 0 && this.mAvgRssi > -110) {
                this.mAvgRssi = (this.mAvgRssi + rssi) / 2;
            } else {
                this.mAvgRssi = rssi;
            }
        }
        // Link speed and level are refreshed only while a known SSID is connected. Otherwise the
        // previous values are passed to the store with the new raw RSSI. mRssi takes every sample,
        // including ones outside (-110, 0).
        WifiInfo wifiInfo = this.mWifiManager.getConnectionInfo();
        if (!(wifiInfo == null || "<unknown ssid>".equals(wifiInfo.getSSID()))) {
            this.mLinkSpeed = wifiInfo.getLinkSpeed();
            this.mRssiLevel = WifiManagerCommonEx.calculateSignalLevelHW(wifiInfo.getFrequency(), rssi);
        }
        this.mRssi = rssi;
        if (this.mHwWifiStatStore != null) {
            this.mHwWifiStatStore.setRssi(rssi, this.mRssiLevel, this.mLinkSpeed);
        }
    }

    private void updateRssiRangeDura(int[] rssiRangeDura) {
        // Only an array of exactly 10 buckets is forwarded. Any other length is ignored.
        if (this.mHwWifiStatStore != null && rssiRangeDura.length == 10) {
            this.mHwWifiStatStore.setRssiRangeDura(rssiRangeDura);
        }
    }

    private void updateMssState(String state) {
        Log.d("HwWifiCHRStateManager", "updateMssState:" + state);
        // Any state other than exactly "MSSMIMO", including null, clears the MIMO flag.
        this.mIsInMimoState = "MSSMIMO".equals(state);
    }

    private void updateMssStateInfo(String disappearAPDirection, String disappearAPBSSID) {
        this.mMssDirection = disappearAPDirection;
        this.mMssOtherVap = disappearAPBSSID;
    }

    private void updateMultiGwCnt(byte multiGwCnt) {
        this.mMultiGwCount = multiGwCnt;
        if (this.mHwWifiStatStore != null) {
            this.mHwWifiStatStore.setMultiGwCount(multiGwCnt);
        }
    }

    /**
     * Returns null when there are no configured networks or none has this id.
     */
    private WifiConfiguration getCurrentConfig(int networkId) {
        List<WifiConfiguration> confs = this.mWifiManager.getConfiguredNetworks();
        if (confs == null || confs.size() == 0) {
            return null;
        }
        for (WifiConfiguration config : confs) {
            if (networkId == config.networkId) {
                return config;
            }
        }

        return null;
    }

    /**
     * The BSSID comes from the current connection info. Nothing changes when there is no
     * connection or it has no BSSID. Without a matching config, the key management and EAP fields
     * keep their earlier values.
     */
    private void updateConnectingApInfo(String bssid, int eventId) {
        WifiInfo info = this.mWifiManager.getConnectionInfo();
        if (info != null && info.getBSSID() != null) {
            int authType;
            this.mCurrentApBssid = info.getBSSID();
            this.mConnTimeStamp = SystemClock.elapsedRealtime();
            this.mIsHiddenSsid = info.getHiddenSSID();
            this.mIsPortal = false;
            WifiConfiguration config = getCurrentConfig(info.getNetworkId());
            if (config != null) {
                authType = WifiUtils.getAuthType(config.allowedKeyManagement);
                this.mApKeymgmt = WifiUtils.AuthType.getName(authType);
                this.mIsHomeAp = WifiUtils.isEncryptedAuthType(authType);
            }
            if (!(config == null || config.enterpriseConfig == null)) {
                this.mApEap = WifiUtils.EapMethod.getName(config.enterpriseConfig.getEapMethod());
            }
            if (this.mHwWifiStatStore != null) {
                this.mHwWifiStatStore.setConnectingApInfo(eventId, this.mCurrentApBssid, this.mApKeymgmt, this.mApEap, this.mIsHiddenSsid);
            }
        }
    }

    /**
     * A null model is stored as "". Any value other than "fail", including "", marks the AP as
     * recognized. The upload runs before the store is updated.
     */
    public void updateAPModelByPortal(String routerModel, boolean isUpload) {
        this.mRouterModel = routerModel == null ? "" : routerModel;
        if (!"fail".equals(this.mRouterModel)) {
            this.mIsApRecognized = (short) 1;
        } else {
            this.mIsApRecognized = (short) 0;
        }
        if (isUpload) {
            uploadApModelByPortal();
        }
        if (this.mHwWifiStatStore != null) {
            this.mHwWifiStatStore.setRouterModelParam(this.mRouterModel);
        }
    }

    /**
     * Returns true when the event was consumed here. Connect events are queued only outside
     * WifiPro evaluation and outside reassociation or roaming. Each queued event restarts the
     * 300000 ms (5 min) 1018 timer.
     */
    private boolean preprocessingEvent(int eventid, String extrainfo) {
        if (isWifiConnectTypeEvent(eventid)
                && !isWifiProEvaluating()
                && !"REASSOC".equals(this.mConnectType)
                && !"ROAM_CONNECT".equals(this.mConnectType)) {
            // Keeps the last real SSID instead of overwriting it with the placeholder.
            if (!"<unknown ssid>".equals(this.mApSsid)) {
                this.mPreviousConnectEventSsid = this.mApSsid;
            }
            AccessNetworkFailEvent info = constructAccessNetworkEventInfo(eventid, extrainfo);
            syncAddAccessNetworkEventInfoList(info);
            this.mHandler.removeMessages(1018);
            this.mHandler.sendEmptyMessageDelayed(1018, 300000);
            return true;
        } else if (eventid != 909002029) {
            return false;
        } else {
            // On a parse failure mApStreamInfo keeps its previous value, and the event still
            // counts as handled.
            try {
                this.mApStreamInfo = (short) new JSONObject(extrainfo).getInt("AP_CAP");
            } catch (JSONException e) {
                Log.e("HwWifiCHRStateManager", "ApStreamInfo:JSON parse failed");
            }
            return true;
        }
    }

    private void updateGameBoostLag(String state, String gameName, int rtt, int tcpRtt) {
        Log.d("HwWifiCHRStateManager", "updateGameBoostLag upload WIFI_ACCESS_WEB_SLOWLY event gameName " + gameName + ", gameRTT " + rtt + ", TcpRtt" + tcpRtt);
        this.mGameName = gameName;
        this.mGameRtt = rtt;
        this.mGameTcpRtt = tcpRtt;
        if (!TextUtils.isEmpty(state)) {
            reportWifiExceptionEvent(909002025, state);
        }
    }

    /**
     * The list stays unchanged if the lock is not acquired within 1 s.
     */
    private void clearAccessNetworkEventInfoList() {
        boolean needReleaseLock = false;
        try {
            needReleaseLock = this.mLock.tryLock(1, TimeUnit.SECONDS);
            if (needReleaseLock) {
                Log.d("HwWifiCHRStateManager", "clearHwCHRAccessNetworkEventInfoList");
                this.mAccessNetworkEventInfoList.clear();
            }
            if (needReleaseLock) {
                this.mLock.unlock();
            }
        } catch (InterruptedException e) {
            Log.d("HwWifiCHRStateManager", "clearAccessNetworkEventInfoList InterruptedException");
            if (needReleaseLock) {
                this.mLock.unlock();
            }
        } catch (Throwable th) {
            if (needReleaseLock) {
                this.mLock.unlock();
            }
            throw th;
        }
    }

    private void updateConnectType(String connectType) {
        this.mConnectType = connectType;
    }

    /**
     * If the lock cannot be taken within 1 s, the event is dropped and only the log line remains.
     */
    private void syncAddAccessNetworkEventInfoList(AccessNetworkFailEvent failInfo) {
        Log.d("HwWifiCHRStateManager", "syncAddHwCHRAccessNetworkEventInfoList getEventId =" + failInfo.getEventId());
        boolean needReleaseLock = false;
        try {
            needReleaseLock = this.mLock.tryLock(1, TimeUnit.SECONDS);
            if (needReleaseLock) {
                // Flush the list before it grows past its limit
                if (this.mAccessNetworkEventInfoList.size() >= 20) {
                    // Runs while mLock is already held. This works because ReentrantLock lets the
                    // same thread acquire it again, and each unlock releases one hold.
                    handleReportAccessNetworkEventInfoList(5);
                }
                this.mAccessNetworkEventInfoList.add(failInfo);
            }
            if (needReleaseLock) {
                this.mLock.unlock();
            }
        } catch (InterruptedException e) {
            Log.e("HwWifiCHRStateManager", "syncAddAccessNetworkEventInfoList InterruptedException");
            if (needReleaseLock) {
                this.mLock.unlock();
            }
        } catch (Throwable th) {
            if (needReleaseLock) {
                this.mLock.unlock();
            }
            throw th;
        }
    }

    /**
     * Iterates over a copy of the list. It is called while mLock is held, and a failure with event
     * 909009003 and sub code 2 counts as a wrong password.
     */
    private boolean isWrongPwd() {
        for (AccessNetworkFailEvent event : new ArrayList<>(this.mAccessNetworkEventInfoList)) {
            if (event.getEventId() == 909009003 && event.getSubErrorCode() == 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Nothing is reported if the lock is not acquired within 1 s or the list is empty. Reason 1
     * reports only when the first queued failure was for a different BSSID than the current one,
     * and it counts with argument 1. Other reasons count with argument 0, except reason 4.
     * Wrong-password failures and WifiPro evaluation are never counted.
     */
    private void handleReportAccessNetworkEventInfoList(int reportType) {
        boolean needReleaseLock = false;
        try {
            needReleaseLock = this.mLock.tryLock(1, TimeUnit.SECONDS);
            if (needReleaseLock) {
                this.mTriggerReportType = reportType;
                Log.d("HwWifiCHRStateManager", "reportHwCHRAccessNetworkEventInfoList:ReportReason = " + reportType);
                if (this.mTriggerReportType == 1) {
                    if (this.mAccessNetworkEventInfoList.size() > 0 && !this.mCurrentApBssid.equals(this.mAccessNetworkEventInfoList.get(0).getApMac())) {
                        if (!(this.mHwWifiStatStore == null || isWifiProEvaluating() || isWrongPwd())) {
                            this.mHwWifiStatStore.updateChrConnectFailedCount(1);
                        }
                        reportWifiExceptionEvent(909002023, "");
                    }
                    // This early return must release the lock itself, because it skips the unlock
                    // at the end.
                    if (needReleaseLock) {
                        this.mLock.unlock();
                        return;
                    }
                    return;
                } else if (this.mAccessNetworkEventInfoList.size() > 0) {
                    if (!(this.mHwWifiStatStore == null || this.mTriggerReportType == 4 || isWifiProEvaluating() || isWrongPwd())) {
                        this.mHwWifiStatStore.updateChrConnectFailedCount(0);
                    }
                    reportWifiExceptionEvent(909002023, "");
                }
            }
            if (needReleaseLock) {
                this.mLock.unlock();
            }
        } catch (InterruptedException e) {
            Log.e("HwWifiCHRStateManager", "reportHwCHRAccessNetworkEventInfoList InterruptedException ");
            if (needReleaseLock) {
                this.mLock.unlock();
            }

        } catch (Throwable th) {
            if (needReleaseLock) {
                this.mLock.unlock();
            }
            throw th;
        }
    }

    /**
     * Takes a snapshot of the current AP fields at the moment of failure. For 909009003,
     * mHwWifiStatStore must be non-null, because its handshake stage is read directly.
     */
    private AccessNetworkFailEvent constructAccessNetworkEventInfo(int eventId, String subErrorCode) {
        AccessNetworkFailEvent accessNetworkEventInfo = new AccessNetworkFailEvent();
        Log.d("HwWifiCHRStateManager", "reportHwCHRAccessNetworkEventInfoList errorcode " + eventId + ", suberrorcode =" + subErrorCode);
        accessNetworkEventInfo.setEventId(eventId);
        accessNetworkEventInfo.setApMac(this.mCurrentApBssid);
        accessNetworkEventInfo.setApSsid(this.mApSsid);
        accessNetworkEventInfo.setApRssi(this.mRssi);
        accessNetworkEventInfo.setApChannel(this.mApChannel);
        accessNetworkEventInfo.setScreenState(NcDftCommInfo.getInstance().getScreenState());
        switch (eventId) {
            case 909009003:
                accessNetworkEventInfo.setSubErrorCode(this.mAuthSubCode);
                accessNetworkEventInfo.setHandshakeErrStage(this.mHwWifiStatStore.getErrStage());
                accessNetworkEventInfo.setHandshakeSubErrReason(this.mHwWifiStatStore.getSubErrReason());
                break;
            case 909009004:
                accessNetworkEventInfo.setSubErrorCode(this.mSubcodeReject);
                break;
            case 909009002:
                accessNetworkEventInfo.setDhcpFailed(subErrorCode);
                accessNetworkEventInfo.setSubErrorCode(0);
                break;
            default:
                break;
        }
        Log.d("HwWifiCHRStateManager", "accessNetworkEventInfo");
        return accessNetworkEventInfo;
    }

    /**
     * Clears only IP and portal data. BSSID, SSID and RSSI state are kept across the disconnect.
     */
    private void resetWhenDisconnect() {
        Log.e("HwWifiCHRStateManager", "resetWhenDisconnect Reset Info");
        this.mIpLeaseTime = 0;
        this.mGatewayIp = "";
        this.mDns = "";
        this.mApVendorInfo = "";
        this.mIpType = 0;
        this.mIsPortalConnection = 0;
        this.mPortalStatus = 0;
    }

    /**
     * Returns the first match, or null when the BSSID is empty or the list is null.
     */
    private ScanResult getScanResultByBssid(List<ScanResult> scanResults, String bssid) {
        if (TextUtils.isEmpty(bssid) || scanResults == null) {
            return null;
        }
        int scanLength = scanResults.size();
        for (int idx = 0; idx < scanLength; idx++) {
            if (bssid.equals(scanResults.get(idx).BSSID)) {
                return scanResults.get(idx);
            }
        }
        return null;
    }

    /**
     * "WAPI-PSK" contains "PSK", so the WAPI checks must come before the PSK check. Returns -1 for
     * null and 0 for an open network.
     */
    private static int getSecurity(ScanResult result) {
        if (result == null) {
            return -1;
        }
        if (result.capabilities.contains("WEP")) {
            return 1;
        }
        if (result.capabilities.contains("WAPI-PSK")) {
            return 4;
        }
        if (result.capabilities.contains("WAPI-CERT")) {
            return 5;
        }
        if (result.capabilities.contains("PSK")) {
            return 2;
        }
        if (result.capabilities.contains("EAP")) {
            return 3;
        }
        return 0;
    }

    /**
     * Returns all zeros when either argument is empty or the connected BSSID is not in the scan
     * results. The ssid argument is only tested for emptiness; matching uses the scan result's
     * SSID. As side effects, this sets mCurrentApSecurity and mBandWidth and adds neighbours to
     * mRssiGroup.
     */
    private SubApRoaming getApRoaming(String ssid, String connectedBssid) {
        SubApRoaming apRoaming = new SubApRoaming();
        if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(connectedBssid)) {
            return apRoaming;
        }
        List<ScanResult> scanResults = getScanResults();
        ScanResult connApRst = getScanResultByBssid(scanResults, connectedBssid);
        if (connApRst == null) {
            return apRoaming;
        }
        int bandwidth = getBandWidth(connApRst);
        this.mCurrentApSecurity = getSecurity(connApRst);
        this.mBandWidth = (byte) connApRst.channelWidth;
        int firstSsidRssi = -100;
        int firstSsidFreq = 0;
        int secondSsidRssi = -100;
        int secondSsidFreq = 0;
        // Track the two strongest other BSSIDs of the same network and security
        for (ScanResult result : scanResults) {
            if (connApRst.SSID.equals(result.SSID) && this.mCurrentApSecurity == getSecurity(result) && !connectedBssid.equals(result.BSSID)) {
                // Neighbours at -100 or weaker never qualify, so a missing slot stays at -100 with
                // frequency 0. For example, levels -50, -70 and -60 give first -50 and second -60.
                if (result.level > firstSsidRssi) {
                    secondSsidRssi = firstSsidRssi;
                    secondSsidFreq = firstSsidFreq;
                    firstSsidRssi = result.level;
                    firstSsidFreq = result.frequency;
                } else if (result.level > secondSsidRssi) {
                    secondSsidRssi = result.level;
                    secondSsidFreq = result.frequency;
                }
                // Same frequency counts as co-channel, and a distance below the bandwidth counts
                // as overlapping. For example, with the connected AP on 2412, 2422 (10 apart)
                // counts against 20, while 2437 (25 apart) does not.
                if (connApRst.frequency == result.frequency) {
                    this.mRssiGroup.addRelationAps(true, result.level);
                } else if (Math.abs(connApRst.frequency - result.frequency) < bandwidth) {
                    this.mRssiGroup.addRelationAps(false, result.level);
                }
            }
        }
        apRoaming.setApRoaming(firstSsidRssi, secondSsidRssi, firstSsidFreq, secondSsidFreq);
        Log.d("HwWifiCHRStateManager", "getApRoaming( first_rssi:" + apRoaming.firstRssi + " first_channel:" + apRoaming.firstChannel + " second_rssi:" + apRoaming.secondRssi + " second_channel:" + apRoaming.secondChannel + ")");
        return apRoaming;
    }

    private List<ScanResult> getScanResults() {
        return this.mWifiManager.getScanResults();
    }

    /**
     * Frequencies 2401 to 2499 get 20. Everything else gets 40, for example 5180.
     */
    private int getBandWidth(ScanResult result) {
        if (result.frequency <= 2400 || result.frequency >= 2500) {
            return 40;
        }
        return 20;
    }

    private boolean isWifiProEvaluating() {
        return 1 == Settings.Secure.getInt(this.mContext.getContentResolver(), "wifipro_recommending_access_points", 0);
    }

}
