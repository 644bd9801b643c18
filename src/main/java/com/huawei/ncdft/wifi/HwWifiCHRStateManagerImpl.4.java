package com.huawei.ncdft.wifi;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.huawei.android.net.wifi.WifiManagerCommonEx;
import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcDftCommInfo;
import com.huawei.ncdft.wifi.chip.DmacOfdmaInfo;
import com.huawei.ncdft.wifi.misc.WifiUtils;
import java.util.LinkedList;

/**
 * Holds the Wi-Fi connection state used to fill the event streams, and rate-limits how often each
 * exception type is uploaded.
 */
public class HwWifiCHRStateManagerImpl {
    private Bundle mApkSpeedBundle;

    private int mLongIdle = 0;
    private int mShortIdle = 0;
    private int mIsRxListenOn = 0;
    private int mRxListenLastOnInterval = 0;
    private int mPasspoint = 0;
    /**
     * -200 is below the -82 threshold in handleUploadDisconnectException, so no abnormal
     * disconnect is reported until a real RSSI has been stored.
     */
    private int mRssi = -200;
    private int mSubcodeReject = 0;
    private int mAuthSubCode = 0;
    private int mIpType = 0;
    private int mIsPortalConnection = 0;
    private int mPortalStatus = 0;
    private int mAbnorMalDisConnCnt = 0;
    private int mConnFailCnt = 0;
    private int mAccessWebFailCnt = 0;
    private int mAccessWebSlowlyCnt = 0;
    private int mIsLocallyGenerated = 0;
    private int mFeatureNum = -1;
    private int mLinkSpeed = 0;

    private int mEapSigLength = 0;
    private int mIsEapInsecure = 0;

    private short mApChannel = 0;
    private byte mBandWidth = -1;
    private byte mSupportedAp = 0;
    private byte mMobileAp = 0;

    private long mAbnorMalDisConnTimeStamp = 0;
    private long mConnFailTimeStamp = 0;
    private long mAccessWebFailTimeStamp = 0;
    private long mFirstAccessWebFailTimeStamp = 0;
    private long mAccessWebSlowlyTimeStamp = 0;
    private long mFirstAccessWebSlowlyTimeStamp = 0;

    private String mAppName = "";
    private String mApSsid = "";
    private String mApKeymgmt = "";
    private String mApEap = "";
    private String mCapabilities = "";

    private String mPreviousConnectEventSsid = "";

    private String mApPmfInfo = "";
    private String mCurrentApBssid = "";

    private String mEapSigAlg = "";

    private boolean mIsConnectEvent = false;
    private boolean mIsHiddenSsid = false;
    private boolean mIsFastSleepOn = false;
    private boolean mIsHomeAp = true;

    private NcDftCommInfo mNcDftCommInfo;

    private WifiManager mWifiManager;

    private Context mContext;
    private LinkedList<DmacOfdmaInfo> mOfdma;
    private DisconnectedStateSynchronizer disconnectedStateSynchronizer
            = new DisconnectedStateSynchronizer();
    private HwWifiStatStoreImpl mHwWifiStatStore;

    /**
     * Static, so every instance shares this one lock when reading mOfdma.
     */
    private static final Object sLock = new Object();

    public void reportWifiExceptionEvent(int errorcode, String reason) {
        Log.d("HwWifiCHRStateManager", "reportWifiExceptionEvent errorcode " + errorcode + ",reason = " + reason);
        // An event consumed here skips both the rate limiter and the upload, so its counters do
        // not advance.
        if (preprocessingEvent(errorcode, reason)) {
            Log.d("HwWifiCHRStateManager", "preprocessingEvent finish " + errorcode + ",reason = " + reason);
            return;
        }
        // The limiter runs first and advances its counters even when the HTTP_ACCESS_LONG_DELAY
        // reason then forces the upload past a rejection. A 909002023 event rejected by the
        // limiter instead clears the access network event list.
        if (isNeedTriggerDftEvent(errorcode)
                || (errorcode == 909002025 && "HTTP_ACCESS_LONG_DELAY".equals(reason))) {
            handleUploadDftEvent(errorcode, reason);
        } else if (errorcode == 909002023) {
            clearAccessNetworkEventInfoList();
        }
    }

    private void updateWifiAuthFailEvent(String iface, int reason) {
        Log.d("HwWifiCHRStateManager", "updateWifiAuthFailEvent,iface is:" + iface + " ,reason is :" + reason);
        // Failures on any other interface are ignored.
        if ("wlan0".equals(iface)) {
            mAuthSubCode = reason;
            reportWifiExceptionEvent(909009003, "");
        }
    }

    private void uploadAssocRejectException(int status) {
        mSubcodeReject = status;
        Log.d("HwWifiCHRStateManager", "uploadAssocRejectException status is " + status);
        // Status 17 raises no exception event but is still recorded in the stat store below. Zero
        // or negative statuses do neither.
        if (mSubcodeReject > 0 && mSubcodeReject != 17) {
            reportWifiExceptionEvent(909009004, "");
        }
        if (mSubcodeReject > 0 && mHwWifiStatStore != null) {
            mHwWifiStatStore.updateReasonCode(909009004, status);
        }
    }

    private void uploadDhcpException(String errorReason) {
        Log.d("HwWifiCHRStateManager", "uploadDhcpException the error is:" + errorReason);
        reportWifiExceptionEvent(909009002, errorReason);
    }

    private void handleUploadDisconnectException(Bundle bundle) {
        int reasonCode = bundle.getInt("reasoncode");
        mIsLocallyGenerated = bundle.getInt("local_gerenate");
        String disconnectReason = getDisconnectReasonCode(reasonCode);
        // Reports only with a usable signal (at least -82), a stat store, and a last state of
        // connected. This check runs before notifySupplicantStateDisconnected is called for this
        // disconnect. The notify and reset steps always run.
        if (mRssi >= -82 && mHwWifiStatStore != null && disconnectedStateSynchronizer.isLastConnected()) {
            reportWifiExceptionEvent(909002022, disconnectReason);
            mHwWifiStatStore.setAbDisconnectFlg(mApSsid, reasonCode);
        }
        disconnectedStateSynchronizer.notifySupplicantStateDisconnected();
        resetWhenDisconnect();
    }

    private void updatePortalStatus(int respCode) {
        // a 3xx response code means the request was redirected
        int isRedirect = (respCode >= 300 && respCode <= 399) ? 1 : 0;
        // Example: a portal connection answered with 302 gives 0, while 204 gives 1. Any
        // mIsPortalConnection other than 0 or 1 also gives 1.
        if (mIsPortalConnection == 0) {
            mPortalStatus = 0;
        } else if (mIsPortalConnection == 1 && isRedirect == 1) {
            mPortalStatus = 0;
        } else {
            mPortalStatus = 1;
        }
        Log.d("HwWifiCHRStateManager", "updatePortalStatus: IsPortalConnection= " + mIsPortalConnection
                + ", respCode =" + respCode + ", portal Status =" + mPortalStatus);
    }

    private void setIpType(int ipType) {
        mIpType = ipType;
    }

    private int isIpSegMatchMobile(boolean isMetered) {
        WifiInfo connectionInfo = mWifiManager.getConnectionInfo();
        int result = 0;
        if (connectionInfo != null) {
            // first three octets of the IPv4 address: 192.168.43.x or 172.20.10.x (typical hotspot subnets)
            int ipSegment = connectionInfo.getIpAddress() & 0xffffff;
            // Result: metered and off these subnets gives 2; unmetered and on them gives 4; all
            // other cases, including no connection info, give 0.
            boolean isMobileSegment = ipSegment == 2861248 || ipSegment == 660652;
            if (isMetered) {
                return !isMobileSegment ? 2 : result;
            }
            if (isMobileSegment) {
                result = 4;
            }
        }
        return result;
    }

    private byte isMobileAp() {
        if (mContext == null) {
            return 0;
        }
        int meteredHint = WifiManagerCommonEx.getHwMeteredHint(mContext) ? 1 : 0;
        // Sum of the metered hint and the subnet result. Metered off-subnet gives 1+2=3, metered
        // on-subnet gives 1, unmetered on-subnet gives 4, and unmetered off-subnet gives 0.
        return (byte) (meteredHint + isIpSegMatchMobile(meteredHint != 0));
    }

    /* Each trigger handler rate-limits its event type; event types without a handler are always triggered. */
    private boolean isNeedTriggerDftEvent(int errorcode) {
        // elapsedRealtime keeps counting through deep sleep and is unaffected by wall-clock
        // changes, so the 24-hour windows stay monotonic.
        long curTime = SystemClock.elapsedRealtime();
        boolean isValidTrigger = true;

        switch (errorcode) {
            case 909002022:
                isValidTrigger = handleAbDisconnTrigger(curTime);
                break;
            case 909002023:
                isValidTrigger = handleConnFailTrigger(curTime);
                break;
            case 909002024:
                isValidTrigger = handleAccInetFailTrigger(curTime);
                break;
            case 909002025:
                isValidTrigger = handleWebSlowTrigger(curTime);
                break;
            default:
                break;
        }

        return isValidTrigger;
    }

    /**
     * The first event opens a 24-hour window, and at most 50 events pass within it. Example: the
     * 51st event at hour 5 is rejected, and an event at hour 25 restarts the count at 1.
     */
    private boolean handleAbDisconnTrigger(final long curTime) {
        if (mAbnorMalDisConnCnt == 0) {
            mAbnorMalDisConnTimeStamp = curTime;
            mAbnorMalDisConnCnt++;
            return true;
        } else if ((mAbnorMalDisConnCnt < 50)
                && ((curTime - mAbnorMalDisConnTimeStamp) < 86400000L)) {
            mAbnorMalDisConnCnt++;
            return true;
        } else if ((curTime - mAbnorMalDisConnTimeStamp) > 86400000L) {
            mAbnorMalDisConnCnt = 1;
            mAbnorMalDisConnTimeStamp = curTime;
            return true;
        }
        return false;
    }

    /**
     * Same 50-per-24-hours window as the abnormal-disconnect limiter, with its own counter and
     * timestamp.
     */
    private boolean handleConnFailTrigger(final long curTime) {
        if (mConnFailCnt == 0) {
            mConnFailTimeStamp = curTime;
            mConnFailCnt++;
            return true;
        } else if ((mConnFailCnt < 50)
                && ((curTime - mConnFailTimeStamp) < 86400000L)) {
            mConnFailCnt++;
            return true;
        } else if ((curTime - mConnFailTimeStamp) > 86400000L) {
            mConnFailCnt = 1;
            mConnFailTimeStamp = curTime;
            return true;
        }
        return false;
    }

    /**
     * There is no count cap. Within the 24-hour window, at most one event passes per 30 minutes
     * for commercial users and per 10 minutes otherwise. Example for a commercial user: after a
     * window opens at 0, a failure at 20 min is rejected and one at 31 min passes.
     */
    private boolean handleAccInetFailTrigger(final long curTime) {
        if (mAccessWebFailCnt == 0) {
            mAccessWebFailCnt++;
            mFirstAccessWebFailTimeStamp = curTime;
            mAccessWebFailTimeStamp = curTime;
            return true;
        } else if (NcDftCommInfo.isCommercialUser()) {
            // A zero last-report timestamp bypasses the interval check.
            if (((mAccessWebFailTimeStamp == 0)
                    || ((curTime - mAccessWebFailTimeStamp) > 30 * 60 * 1000L))
                    && ((curTime - mFirstAccessWebFailTimeStamp) < 86400000L)) {
                mAccessWebFailCnt++;
                mAccessWebFailTimeStamp = curTime;
                return true;
            } else if ((curTime - mFirstAccessWebFailTimeStamp) > 86400000L) {
                mAccessWebFailCnt = 1;
                mFirstAccessWebFailTimeStamp = curTime;
                mAccessWebFailTimeStamp = curTime;
                return true;
            }
        } else {
            if (((mAccessWebFailTimeStamp == 0) || ((curTime - mAccessWebFailTimeStamp) > 10 * 60 * 1000L))
                    && ((curTime - mFirstAccessWebFailTimeStamp) < 86400000L)) {
                mAccessWebFailCnt++;
                mAccessWebFailTimeStamp = curTime;
                return true;
            } else if ((curTime - mFirstAccessWebFailTimeStamp) > 86400000L) {
                mAccessWebFailCnt = 1;
                mFirstAccessWebFailTimeStamp = curTime;
                mAccessWebFailTimeStamp = curTime;
                return true;
            }
        }
        return false;
    }

    /**
     * Like the access-failure limiter, but with a cap per window: 20 for commercial users and 30
     * otherwise. The cap binds first, because 24 h allows 48 slots of 30 min or 144 slots of 10
     * min.
     */
    private boolean handleWebSlowTrigger(final long curTime) {
        if (mAccessWebSlowlyCnt == 0) {
            mFirstAccessWebSlowlyTimeStamp = curTime;
            mAccessWebSlowlyTimeStamp = curTime;
            mAccessWebSlowlyCnt++;
            return true;
        } else if (NcDftCommInfo.isCommercialUser()) {
            if (((mAccessWebSlowlyTimeStamp == 0)
                    || ((curTime - mAccessWebSlowlyTimeStamp) > 30 * 60 * 1000L))
                    && (mAccessWebSlowlyCnt < 20)
                    && ((curTime - mFirstAccessWebSlowlyTimeStamp)
                    < 86400000L)) {
                mAccessWebSlowlyCnt++;
                mAccessWebSlowlyTimeStamp = curTime;
                return true;
            } else if ((curTime - mFirstAccessWebSlowlyTimeStamp) > 86400000L) {
                mAccessWebSlowlyCnt = 1;
                mFirstAccessWebSlowlyTimeStamp = curTime;
                mAccessWebSlowlyTimeStamp = curTime;
                return true;
            }
        } else {
            if (((mAccessWebSlowlyTimeStamp == 0)
                    || ((curTime - mAccessWebSlowlyTimeStamp) > 10 * 60 * 1000L))
                    && (mAccessWebSlowlyCnt < 30)
                    && ((curTime - mFirstAccessWebSlowlyTimeStamp)
                    < 86400000L)) {
                mAccessWebSlowlyCnt++;
                mAccessWebSlowlyTimeStamp = curTime;
                return true;
            } else if ((curTime - mFirstAccessWebSlowlyTimeStamp) > 86400000L) {
                mAccessWebSlowlyCnt = 1;
                mFirstAccessWebSlowlyTimeStamp = curTime;
                mAccessWebSlowlyTimeStamp = curTime;
                return true;
            }
        }
        return false;
    }

    private IMonitorEx.EventStreamEx getAppSpeedInfo() {
        IMonitorEx.EventStreamEx appSpeedInfo = IMonitorEx.openEventStream(909009070);
        // Without a stored bundle, the stream is returned with no speed parameters. Missing int
        // keys in the bundle read as 0.
        if (mApkSpeedBundle == null) {
            return appSpeedInfo;
        }

        String apk = mApkSpeedBundle.getString("apk");
        int upSpeed = mApkSpeedBundle.getInt("upSpeed");
        int downSpeed = mApkSpeedBundle.getInt("downSpeed");
        int avgUpSpeed = mApkSpeedBundle.getInt("avgUpSpeed");
        int avgDownSpeed = mApkSpeedBundle.getInt("avgDownSpeed");
        appSpeedInfo.setParam(appSpeedInfo, "APK", apk)
                .setParam(appSpeedInfo, "UPPEAKSPEED", upSpeed)
                .setParam(appSpeedInfo, "DOWNPEAKSPEED", downSpeed)
                .setParam(appSpeedInfo, "UPAVGSPEED", avgUpSpeed)
                .setParam(appSpeedInfo, "DOWNAVGSPEED", avgDownSpeed);
        return appSpeedInfo;
    }

    private IMonitorEx.EventStreamEx getRxListenClassEventStream() {
        IMonitorEx.EventStreamEx rxlistenBasicInfo = IMonitorEx.openEventStream(909009128);
        // Returns null when the stream cannot be opened, so callers must handle null.
        if (rxlistenBasicInfo == null) {
            Log.e("HwWifiCHRStateManager", "class EventStream RxlistenBasicInfo is null");
            return null;
        }
        rxlistenBasicInfo.setParam(rxlistenBasicInfo, "ISON", mIsRxListenOn);
        rxlistenBasicInfo.setParam(rxlistenBasicInfo, "LASTONINTERVAL", mRxListenLastOnInterval);
        return rxlistenBasicInfo;
    }

    private IMonitorEx.EventStreamEx getFastSleepClassEventStream(String error_reason) {
        IMonitorEx.EventStreamEx fsBasicInfo = IMonitorEx.openEventStream(909009100);
        if (fsBasicInfo == null) {
            Log.e("HwWifiCHRStateManager", "class EventStream fsBasicInfo is null");
            return null;
        }
        int fsLastOnInterval = (int) getLastTimeInterval("FastSleep");
        String topPackageName = mNcDftCommInfo.getTopPkgName();

        // For small TCP window events, the stored app name replaces the foreground package.
        if ("TCP_WIN_SMALL".equals(error_reason))
            topPackageName = mAppName;

        fsBasicInfo.setParam(fsBasicInfo, "ISFSON", booleanToInt(mIsFastSleepOn))
                .setParam(fsBasicInfo, "FSLASTONINTERVAL", fsLastOnInterval)
                .setParam(fsBasicInfo, "FOREGROUNDAPP", topPackageName)
                .setParam(fsBasicInfo, "FSLONGCNT", mLongIdle)
                .setParam(fsBasicInfo, "FSSHORTCNT", mShortIdle);
        return fsBasicInfo;
    }

    /**
     * Unknown event ids return null.
     */
    public IMonitorEx.EventStreamEx getClassEventStream(int eventId) {
        Log.d("HwWifiCHRStateManager", "begin to get EventStream eventid is: " + eventId);
        switch (eventId) {
            case 909009001:
                return getWifiApInfo();
            case 909009005:
                return getApRoamInfo();
            case 909009007:
                return getCellId();
            case 909009008:
                return getBtState();
            case 909009009:
                return getWifiSettings();
            case 909009011:
                return getNetConfig();
            case 909009013:
                return getHandsetState();
            case 909009015:
                return getNetQuality();
            case 909009016:
                return getApConnInfo();
            case 909009019:
                return getApSsidInfo();
            case 909009030:
                return getChannelBusyInfo();
            case 909009059:
                return getWitasBasicInfo();
            default:
                Log.w("HwWifiCHRStateManager", "Get Class Event Stream Unknown Event.");
                return null;
        }
    }

    public void setOfdmaTxMcsInfo(IMonitorEx.EventStreamEx ofdmaTxMcsClass) {
        synchronized(sLock) {
            // Needs at least two entries. Entry 0 is used only when valid, and entry 1 is passed
            // alongside it.
            if ((mOfdma != null) && (mOfdma.size() > 1)) {
                DmacOfdmaInfo cur = mOfdma.get(0);
                if (cur.isValid())
                    cur.setTxMcsDeltaParm(ofdmaTxMcsClass, mOfdma.get(1));
            }
        }
    }

    public IMonitorEx.EventStreamEx getWifiApInfo() {
        IMonitorEx.EventStreamEx wifiApInfo = IMonitorEx.openEventStream(909009001);

        // During a connect event, the previous connect-event SSID is reported. It is also reported
        // whenever the current SSID is the platform's "<unknown ssid>" placeholder.
        String apSsid = mIsConnectEvent ? mPreviousConnectEventSsid : mApSsid;
        if (("<unknown ssid>".equals(mApSsid))) {
            apSsid = mPreviousConnectEventSsid;
        }
        wifiApInfo.setParam(wifiApInfo, "MAC", WifiUtils.getDftMacAddress(mCurrentApBssid))
                .setParam(wifiApInfo, "MACHASH", WifiUtils.getEncryptMacAddress(mCurrentApBssid))
                .setParam(wifiApInfo, "SSID", apSsid)
                .setParam(wifiApInfo, "KEYMGMT", mApKeymgmt)
                .setParam(wifiApInfo, "ISHOMEAP", mIsHomeAp ? 1 : 0)
                .setParam(wifiApInfo, "EAP", mApEap)
                .setParam(wifiApInfo, "CAPABILITIES", mCapabilities)
                .setParam(wifiApInfo, "PASSPOINT", mPasspoint)
                .setParam(wifiApInfo, "LINKSPEED", mLinkSpeed)
                .setParam(wifiApInfo, "FREQUENCY", mApChannel)
                .setParam(wifiApInfo, "RSSI", mRssi)
                .setParam(wifiApInfo, "ISMOBLEAP", mMobileAp)
                .setParam(wifiApInfo, "BANDWIDTH",
                        WifiUtils.getApCaliBandWidth(mApChannel, mBandWidth))
                .setParam(wifiApInfo, "ISHIDDENAP", mIsHiddenSsid ? 1 : 0)
                .setParam(wifiApInfo, "IS110XMOBILEAP", mSupportedAp)
                .setParam(wifiApInfo, "FEATURENUM", mFeatureNum)
                .setParam(wifiApInfo, "PMF", mApPmfInfo)
                .setParam(wifiApInfo, "EAPSIGALG", mEapSigAlg)
                .setParam(wifiApInfo, "EAPSIGLENGTH", mEapSigLength)
                .setParam(wifiApInfo, "EAPISINSECURE", mIsEapInsecure);
        return wifiApInfo;
    }

}
