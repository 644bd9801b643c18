package com.huawei.ncdft.wifi;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import com.huawei.android.net.wifi.WifiManagerEx;
import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcCellInfo;
import com.huawei.ncdft.util.NcDftCommInfo;
import com.huawei.ncdft.util.NcLog;
import com.huawei.ncdft.wifi.chip.hmac.HmacWifiRoamFail;
import com.huawei.ncdft.wifi.misc.WifiCommInfo;
import com.huawei.ncdft.wifi.misc.WifiDftConst;
import com.huawei.ncdft.wifi.misc.WifiUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/*
 * Builds Wi-Fi diagnostic event streams and uploads abnormal Wi-Fi events.
 */
public class HwWifiCHRStateManagerImpl {
    private static final String TAG = "HwWifiCHRStateManager";

    private static final String FIRST_RSSI = "FIRSTRSSI";

    private static final String FIRST_CHANNEL = "FIRSTCHANNEL";

    private static final String SECOND_RSSI = "SECONDRSSI";

    private static final String SECOND_CHANNEL = "SECONDCHANNEL";

    private static final String CELL_LOCATION = "CID";

    private static final String CELL_LOCATION_LAC = "LAC";

    private static final String CELL_LOCATION_MCC = "MCC";

    private static final String CELL_LOCATION_MNC = "MNC";

    private static final String BT_STATE = "BTSTATE";

    private static final String BT_CONN_STATE = "BTCONNSTATE";

    private static final String CONNECTED_DEVICES_CNT = "CONNECTEDDEVICESCNT";

    private static final String IS_AUDIO_ON = "ISAUDIOON";

    private static final String IS_A2DP_PLAYING = "ISA2DPPLAYING";

    private static final String IS_OPP = "ISOPP";

    private static final String BT_SCANSTATE = "BTSCANSTATE";

    private static final String BOND_STATE = "BONDSTATE";

    private static final String A2DP_CODEC = "A2DPCODEC";

    private static final String HIGH_POWER = "BTHIGHPOWER";

    private static final String HIGH_POWER_DURATION = "HIGHPOWERDURA";

    private static final String IS_PRO_ON = "ISWIFIPROON";

    private static final String WIFI_PRO_SWITCH_CNT = "WIFIPROSWCNT";

    private static final String IS_SCAN_ALWAYS = "ISSCANALWAYSAVAILBLE";

    private static final String SCAN_ALWAYS_SWITCH_CNT = "SCANALWAYSSWCNT";

    private static final String IS_NOTIFATION_ON = "ISWIFINOTIFATIONON";

    private static final String NOTIFATION_SWTICH_CNT = "WIFINOTIFATIONSWCNT";

    private static final String WIFI_SLEEP_POLICY = "WIFISLEEPPOLICY";

    private static final String WIFI_TO_PDP = "WIFITOPDP";

    private static final String WIFI_TO_PDP_SWTICH_CNT = "WIFITOPDPSWCNT";

    private static final String VPN = "VPN";

    private static final String IP_MASK = "IPMASK";

    private static final String IP_TYPE = "IPTYPE";

    private static final String RX_GOOD = "RXGOOD";

    private static final String TX_BAD = "TXBAD";

    private static final String TX_GOOD = "TXGOOD";

    private static final String COUNTRY_CODE = "COUNTRYCODE";

    private static final String SCREEN_DIRECTION = "SCREENDIR";

    private static final String SCREEN_STATE = "ISONSCREEN";

    private static final String DNS_FAIL_CNT = "DNSFAILCNT";

    private static final String IS_RANDOM = "ISRANDOM";

    private static final String PRIV_DNS_STAT = "PRIVDNSSTAT";

    private static final String SENDT_PACKETS = "SENDPACKETS";

    private static final String RESEND_PACKETS = "RESENDPACKETS";

    private static final String RECV_PACKS = "RECVPACKETS";

    private static final String RTT_DURA = "RTTDURA";

    private static final String RTT_PACKETS = "RTTPACKETS";

    private static final String ABNO_DISCONN_ECODE = "ABNORMALDISCONNECTRESONCODE";

    private static final String SUB_ERRO_CODE = "SUBERRORCODE";

    private static final String PUBLIC_ESS_CNT = "PUBLICESSCNT";

    private static final String APVENDORINFO = "APVENDORINFO";

    private static final String IS_LOCALLY = "ACDISCONN";

    private static final String IS_MATCH_GATE = "ISMATCHGATE";

    private static final String IP_LEASETIME = "IPLEASTIME";

    private static final String IS_PORTAL = "ISPORTAL";

    private static final String IS_PRIVDNS = "ISPRIVDNS";

    private static final String IS_RANDOM_SELF_CURE = "ISRANDOMSELFCURE";

    private static final String DNS = "DNSADDRESS";

    private static final String SYSTEM_TRAFFIC_STATE = "SYSTEMTRAFFICSTATE";

    private static final String RXLISTENINFO = "RXLISTENINFO";

    private static final String FASTSLEEPINFO = "FASTSLEEPINFO";

    private static final String RSSI = "RSSI";

    private static final String CHLOAD = "CHLOAD";

    private static final String WIFIDC_STATE = "WIFIDCSTATE";

    private static final String NOISE = "NOISE";

    private static final String SNR = "SNR";

    private static final String ARP_FAIL_CNT = "ARPFAILCNT";

    private static final String ARP_GATE_RTT = "ArpRtt";

    private static final String IS_NET_OK = "ISNETOK";

    private static final String FREE_SPACE = "FREESPACE";

    private static final String MIME_TYPE = "MIMETYPE";

    private static final String SOCK_DURA = "DURA";

    private static final String CUR_WIN = "CURWIN";

    private static final String WIN_CNT = "WINCNT";

    private static final String TCP_SRTT = "RTT";

    private static final String APPNAME = "APPNAME";

    private static final String DURATION = "DURATION";

    private static final String LINKSPEED = "LINKSPEED";

    private static final String LOSSRATE = "LOSSRATE";

    private static final String SCENE = "SCENE";

    private static final String ULDELAY = "ULDELAY";

    private static final String ROUTER_HASH = "ROUTERHASH";

    private static final String CAUSE = "CAUSE";

    private static final String AIRPLANE_MODE = "AIRPLANEMODE";

    private static final String LTE_RSSI = "LTERSSI";

    private static final String CONN_DURA = "CONNDURA";

    private static final String TASINFO = "TASINFO";

    private static final String LTEEARFCN = "LTEEARFCN";

    private static final String ANTSTATE = "ANTSTATE";

    private static final String LASTDOZEINTERVAL = "LASTDOZEINTERVAL";

    private static final String IS_ANT_SW_CAUSE_BREAK = "ISANTSWCAUSEBREAK";

    private static final String IS_AP_OPEN = "ISAPOPEN";

    private Context mContext;

    private NcDftCommInfo mNcDftCommInfo;

    private WifiManager mWifiManager;

    private WifiCommInfo mWifiCommInfo;

    private Bundle mNetQuality;

    private HwWifiStatStoreImpl mHwWifiStatStore;

    private int mSockDura = 0;

    private int mCurWin = 0;

    private int mWinCnt = 0;

    private int mFreeSpace = 0;

    private int mMimeType = 0;

    private int mTcpSrtt = 0;

    private int mIpType = 0;

    private int mWitasState = 0;

    private int mWitasCurAntIndex = 0;

    private int mWitasSrcAntIndex = 0;

    private int mWitasSrcAntRssi = 0;

    private int mWitasDstAntRssi = 0;

    private int mAirPlaneMode = 0;

    private int mWifiDcState = 0;

    private int mIsLocallyGenerated = 0;

    private byte mPublicEssCnt = 0;

    private long mIpLeaseTime = 0L;

    private long mWitasTimestamp = 0L;

    private long mConnTimeStamp = 0L;

    private String mApSsid = "";

    private String mDns = "";

    private String mApVendorInfo = "";

    private String mConnectType = "";

    private String mCurrentApBssid = "";

    private String mRouterHash = "";

    private boolean mIsPortal = false;

    private Bundle mArpDetect = new Bundle();

    private HmacWifiRoamFail mWifiRoamFailInfo;

    private boolean mIsUseRandomMac = true;

    private boolean mIsRandomMacSelfCure = false;

    private IMonitorEx.EventStreamEx getCellId() {
        IMonitorEx.EventStreamEx subEventStreamEx = IMonitorEx.openEventStream(
                909009007);

        NcCellInfo cellInfo = NcCellInfo.create(mContext);
        // A fresh NcCellInfo is created on each call, so the values reflect the cell at the moment
        // the stream is built.
        subEventStreamEx.setParam(subEventStreamEx, CELL_LOCATION, cellInfo.getCurrentCid())
                .setParam(subEventStreamEx, CELL_LOCATION_LAC, cellInfo.getCurrentLac())
                .setParam(subEventStreamEx, CELL_LOCATION_MCC, cellInfo.getCurrentMcc())
                .setParam(subEventStreamEx, CELL_LOCATION_MNC, cellInfo.getCurrentMnc());

        return subEventStreamEx;
    }

    /**
     * Builds the Bluetooth state event stream.
     * @return the event stream about bluetooth
     */
    public IMonitorEx.EventStreamEx getBtState() {
        IMonitorEx.EventStreamEx subEventStreamEx = IMonitorEx.openEventStream(
                909009008);

        subEventStreamEx.setParam(subEventStreamEx, BT_STATE, WifiUtils.getBluetoothState())
                .setParam(subEventStreamEx, BT_CONN_STATE,
                        WifiUtils.getBluetoothConnectionState())
                .setParam(subEventStreamEx, CONNECTED_DEVICES_CNT,
                        mWifiCommInfo.getBtConnectedDeviceCount())
                .setParam(subEventStreamEx, IS_AUDIO_ON, mWifiCommInfo.isBtAudioOn() ? 1 : 0)
                .setParam(subEventStreamEx, IS_A2DP_PLAYING,
                        mWifiCommInfo.isA2dpPlaying() ? 1 : 0)
                .setParam(subEventStreamEx, IS_OPP, WifiUtils.getBtOppStatus(mContext))
                .setParam(subEventStreamEx, BT_SCANSTATE, WifiUtils.getBtScanState())
                .setParam(subEventStreamEx, BOND_STATE, WifiUtils.getBondState())
                .setParam(subEventStreamEx, A2DP_CODEC, mWifiCommInfo.getA2dpCodec())
                .setParam(subEventStreamEx, HIGH_POWER, WifiUtils.getHighPowerState())
                .setParam(subEventStreamEx, HIGH_POWER_DURATION, WifiUtils.getHighPowerDura());

        return subEventStreamEx;
    }

    private IMonitorEx.EventStreamEx getWifiSettings() {
        IMonitorEx.EventStreamEx subEventStreamEx = IMonitorEx.openEventStream(
                909009009);
        subEventStreamEx.setParam(subEventStreamEx, IS_PRO_ON,
                mWifiCommInfo.getWifiProState())
                .setParam(subEventStreamEx, IS_SCAN_ALWAYS,
                        mWifiCommInfo.getWifiAlwaysScanState())
                .setParam(subEventStreamEx, IS_NOTIFATION_ON,
                        mWifiCommInfo.getWifiNetworkNotificationState())
                .setParam(subEventStreamEx, WIFI_SLEEP_POLICY,
                        mWifiCommInfo.getWifiSleepPolicyState())
                .setParam(subEventStreamEx, WIFI_TO_PDP, mWifiCommInfo.getWifiToPdpState())
                .setParam(subEventStreamEx, IS_RANDOM, mIsUseRandomMac)
                .setParam(subEventStreamEx, IS_RANDOM_SELF_CURE, mIsRandomMacSelfCure)
                .setParam(subEventStreamEx, PRIV_DNS_STAT,
                        mWifiCommInfo.getPrivateDnsMode());

        return subEventStreamEx;
    }

    private IMonitorEx.EventStreamEx getNetConfig() {
        IMonitorEx.EventStreamEx subEventStreamEx = IMonitorEx.openEventStream(
                909009011);

        subEventStreamEx.setParam(subEventStreamEx, VPN, WifiUtils.getVpn(mContext))
                .setParam(subEventStreamEx, IP_MASK, WifiUtils.getIpMask(mContext))
                .setParam(subEventStreamEx, IP_TYPE, mIpType);

        return subEventStreamEx;
    }

    /**
     * Get handset state stream
     */
    public IMonitorEx.EventStreamEx getHandsetState() {
        IMonitorEx.EventStreamEx subEventStreamEx = IMonitorEx.openEventStream(
                909009013);

        // Defaults to 1 when mNcDftCommInfo is null. Otherwise the orientation is offset by the
        // display rotation, where getRotation() is 0 to 3; e.g. orientation 1 with rotation 2
        // gives 1 + 180 = 181.
        int screenDir = 1;
        if (mNcDftCommInfo != null) {
            screenDir = mNcDftCommInfo.getScreenOrientation();
            // mContext must be non-null here. This lookup runs only when mNcDftCommInfo is set.
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                if (display != null) {
                    // add the display rotation in degrees
                    screenDir = screenDir + (90 * display.getRotation());
                }
            }
        }

        // Settings.Global.getString returns null when the country-code setting has never been
        // written.
        subEventStreamEx.setParam(subEventStreamEx, COUNTRY_CODE,
                Settings.Global.getString(mContext.getContentResolver(),
                "wifi_country_code"))
                .setParam(subEventStreamEx, SCREEN_DIRECTION, screenDir)
                .setParam(subEventStreamEx, SCREEN_STATE,
                        NcDftCommInfo.getInstance().getScreenState())
                .setParam(subEventStreamEx, AIRPLANE_MODE, mAirPlaneMode);

        return subEventStreamEx;
    }

    private IMonitorEx.EventStreamEx getNetQuality() {
        IMonitorEx.EventStreamEx subEventStreamEx = IMonitorEx.openEventStream(
                909009015);

        subEventStreamEx.setParam(subEventStreamEx, DNS_FAIL_CNT,
                WifiUtils.getDnsFailCnt());

        // The traffic array is filled before the counters. A missing key in mNetQuality reads as 0
        // through Bundle.getInt. A null mNetQuality leaves only DNSFAILCNT in the stream.
        if (mNetQuality != null) {
            fillSystemTrafficState(subEventStreamEx);

            subEventStreamEx.setParam(subEventStreamEx, TX_GOOD, mNetQuality.getInt("txGood"))
                    .setParam(subEventStreamEx, TX_BAD, mNetQuality.getInt("txBad"))
                    .setParam(subEventStreamEx, RX_GOOD, mNetQuality.getInt("rxGood"));
        }

        return subEventStreamEx;
    }

    private void fillSystemTrafficState(IMonitorEx.EventStreamEx eventStreamEx) {
        if (mNetQuality == null) {
            return;
        }

        // A non-numeric field ends the whole loop, so elements already appended stay in the parent
        // stream and later snapshots are dropped.
        try {
            // Exactly two snapshots are read, keys "tx-rx-tcp-stat-0" and "tx-rx-tcp-stat-1"; each
            // one that parses becomes one element of the SYSTEMTRAFFICSTATE array, so the array
            // holds 0 to 2 elements.
            for (int i = 0; i < 2; i++) {
                String circle = mNetQuality.getString("tx-rx-tcp-stat-" + i);
                if (TextUtils.isEmpty(circle)) {
                    NcLog.I(TAG, "system circle is null");
                    continue;
                }
                // split takes a regex, so the pipe is escaped. A snapshot must hold exactly five
                // fields, e.g. "10|2|8|300|5" gives SENDPACKETS 10, RESENDPACKETS 2, RECVPACKETS
                // 8, RTTDURA 300, RTTPACKETS 5; any other count skips only that snapshot.
                String[] circleArray = circle.split("\\|");
                if (circleArray.length != 5) {
                    NcLog.I(TAG, "circleArray length is " + circleArray.length);
                    continue;
                }
                IMonitorEx.EventStreamEx subEventStreamEx = IMonitorEx.openEventStream(
                        909009014);
                subEventStreamEx.setParam(subEventStreamEx, SENDT_PACKETS,
                        Integer.parseInt(circleArray[0]))
                        .setParam(subEventStreamEx, RESEND_PACKETS, Integer.parseInt(circleArray[1]))
                        .setParam(subEventStreamEx, RECV_PACKS, Integer.parseInt(circleArray[2]))
                        .setParam(subEventStreamEx, RTT_DURA, Integer.parseInt(circleArray[3]))
                        .setParam(subEventStreamEx, RTT_PACKETS, Integer.parseInt(circleArray[4]));
                eventStreamEx.fillArrayParam(eventStreamEx, SYSTEM_TRAFFIC_STATE,
                        subEventStreamEx);
                // The element is closed only after fillArrayParam has attached it to the parent
                // stream.
                IMonitorEx.closeEventStream(subEventStreamEx);
            }
        } catch (NumberFormatException exception) {
            NcLog.E(TAG, "fillSystemTrafficState NumberFormatException");
        }
    }

    /**
     * Obtains the stream of access point connection status.
     *
     * @return the class stream of access point connection status
     */
    public IMonitorEx.EventStreamEx getApConnInfo() {
        IMonitorEx.EventStreamEx subEventStreamEx = IMonitorEx.openEventStream(
                909009016);
        // Private DNS is reported as 1 when either TLS is in use or the host-name mode is set, and
        // 0 otherwise.
        int privDns = (mHwWifiStatStore.getUseTls() || mWifiCommInfo.isHostNameMode()) ? 1 : 0;

        // Gateway match is reported as 1 or 0, and the lease time is passed as a long.
        subEventStreamEx.setParam(subEventStreamEx, IS_MATCH_GATE,
                isIpMatchGateway() ? 1 : 0)
                .setParam(subEventStreamEx, IP_LEASETIME, mIpLeaseTime)
                .fillArrayParam(subEventStreamEx, DNS, mDns)
                .setParam(subEventStreamEx, IS_PORTAL, mIsPortal)
                .setParam(subEventStreamEx, IS_PRIVDNS, privDns);

        return subEventStreamEx;
    }

    private IMonitorEx.EventStreamEx getApSsidInfo() {
        IMonitorEx.EventStreamEx subEventStreamEx = IMonitorEx.openEventStream(
                909009019);

        // Each setting's current state is paired with its change count from the stat store, keyed
        // by the matching WifiSettings value.
        subEventStreamEx.setParam(subEventStreamEx, IS_PRO_ON,
                mWifiCommInfo.getWifiProState()).setParam(subEventStreamEx,
                WIFI_PRO_SWITCH_CNT, mHwWifiStatStore.getWifiSettingsChangeTime(
                WifiUtils.WifiSettings.WIFI_PRO)).setParam(subEventStreamEx,
                IS_SCAN_ALWAYS, mWifiCommInfo.getWifiAlwaysScanState())
                .setParam(subEventStreamEx, SCAN_ALWAYS_SWITCH_CNT,
                        mHwWifiStatStore.getWifiSettingsChangeTime(
                                WifiUtils.WifiSettings.WIFI_SCAN_ALWAYS_ENABLED))
                .setParam(subEventStreamEx, IS_NOTIFATION_ON,
                        mWifiCommInfo.getWifiNetworkNotificationState())
                .setParam(subEventStreamEx, NOTIFATION_SWTICH_CNT,
                        mHwWifiStatStore.getWifiSettingsChangeTime(WifiUtils.WifiSettings
                                .WIFI_NETWORKS_AVAILABLE_NOTIFICATION_ON))
                .setParam(subEventStreamEx, WIFI_SLEEP_POLICY,
                        mWifiCommInfo.getWifiSleepPolicyState())
                .setParam(subEventStreamEx, WIFI_TO_PDP, mWifiCommInfo.getWifiToPdpState())
                .setParam(subEventStreamEx, WIFI_TO_PDP_SWTICH_CNT,
                        mHwWifiStatStore.getWifiSettingsChangeTime(WifiUtils.WifiSettings.WIFI_TO_PDP));

        return subEventStreamEx;
    }

    public IMonitorEx.EventStreamEx getChannelBusyInfo() {
        IMonitorEx.EventStreamEx subEventStreamEx = IMonitorEx.openEventStream(
                909009030);
        WifiInfo info = mWifiManager.getConnectionInfo();

        try {
            int chload = 0;
            int noise = 0;
            int snr = 0;

            if (info != null) {
                // these getters are not public API, so they are looked up by reflection
                Class<?> clazz = Class.forName("android.net.wifi.WifiInfo");
                // getDeclaredMethod sees only methods declared on WifiInfo itself, not inherited
                // ones; a missing method ends in the NoSuchMethodException branch.
                Method getNoise = clazz.getDeclaredMethod("getNoise");
                Method getSnr = clazz.getDeclaredMethod("getSnr");
                Method getChload = clazz.getDeclaredMethod("getChload");
                noise = (int) getNoise.invoke(info);
                snr = (int) getSnr.invoke(info);
                chload = (int) getChload.invoke(info);
                // All three values are set together, after every reflective call has succeeded, so
                // the stream never carries a partial NOISE/SNR/CHLOAD set. On a null WifiInfo or
                // any caught failure, the stream is returned without them.
                subEventStreamEx.setParam(subEventStreamEx, NOISE, noise)
                        .setParam(subEventStreamEx, SNR, snr)
                        .setParam(subEventStreamEx, CHLOAD, chload);
            }
        } catch (IllegalArgumentException e) {
            Log.e(TAG, " IllegalArgumentException");
        } catch (InvocationTargetException e) {
            Log.e(TAG, " InvocationTargetException");
        } catch (NoSuchMethodException e) {
            Log.e(TAG, " NoSuchMethodException");
        } catch (IllegalAccessException e) {
            Log.e(TAG, " IllegalAccessException");
        } catch (SecurityException e) {
            Log.e(TAG, " SecurityException");
        } catch (ClassNotFoundException e) {
            Log.e(TAG, " ClassNotFoundException");
        }

        return subEventStreamEx;
    }

    private IMonitorEx.EventStreamEx getWitasBasicInfo() {
        IMonitorEx.EventStreamEx subEventStreamEx = IMonitorEx.openEventStream(
                909009059);
        // Wall-clock milliseconds since the last witas timestamp, narrowed to int; e.g. a
        // timestamp 1500 ms ago gives 1500.
        int mtimeDif = (int) (System.currentTimeMillis() - mWitasTimestamp);
        subEventStreamEx.setParam(subEventStreamEx, "STAT", mWitasState)
                .setParam(subEventStreamEx, "SANT", mWitasCurAntIndex)
                .setParam(subEventStreamEx, "MTIME", mtimeDif)
                .setParam(subEventStreamEx, "MSANT", mWitasSrcAntIndex)
                .setParam(subEventStreamEx, "MSRSSI", mWitasSrcAntRssi)
                .setParam(subEventStreamEx, "MTRSSI", mWitasDstAntRssi);
        return subEventStreamEx;
    }

    private IMonitorEx.EventStreamEx getTcpWindowInfo() {
        IMonitorEx.EventStreamEx subEventStreamEx = IMonitorEx.openEventStream(
                909009075);
        subEventStreamEx.setParam(subEventStreamEx, SOCK_DURA, mSockDura)
                .setParam(subEventStreamEx, CUR_WIN, mCurWin)
                .setParam(subEventStreamEx, WIN_CNT, mWinCnt)
                .setParam(subEventStreamEx, FREE_SPACE, mFreeSpace)
                .setParam(subEventStreamEx, MIME_TYPE, mMimeType)
                .setParam(subEventStreamEx, TCP_SRTT, mTcpSrtt);
        return subEventStreamEx;
    }

    private IMonitorEx.EventStreamEx getAppRunInfo(Bundle b) {
        IMonitorEx.EventStreamEx subEventStreamEx = IMonitorEx.openEventStream(
                909009174);
        // b must be non-null. Missing keys read as 0, and getString gives null for a missing app
        // name.
        subEventStreamEx.setParam(subEventStreamEx, APPNAME,
                b.getString("appName"))
                .setParam(subEventStreamEx, NOISE, b.getInt("noise"))
                .setParam(subEventStreamEx, CAUSE, b.getInt("cause"))
                .setParam(subEventStreamEx, CHLOAD, b.getInt("chload"))
                .setParam(subEventStreamEx, DURATION,
                        b.getInt("duration"))
                .setParam(subEventStreamEx, LINKSPEED,
                        b.getInt("linkSpeed"))
                .setParam(subEventStreamEx, LOSSRATE,
                        b.getInt("lossRate"))
                .setParam(subEventStreamEx, RSSI, b.getInt("rssi"))
                .setParam(subEventStreamEx, SCENE, b.getInt("scene"))
                .setParam(subEventStreamEx, ULDELAY, b.getInt("uldelay"));
        return subEventStreamEx;
    }

    private void handleUploadDftEvent(int eventID, String domain) {
        Log.d(TAG, "IMonitor upload event " + eventID);
        switch (eventID) {
            case 909002022:
                uploadAbDisconnect(domain);
                break;
            case 909002023:
                uploadConnectFail(domain);
                break;
            case 909002024:
                // The stat store is told about the access failure before the event is built.
                mHwWifiStatStore.notifyAccessInternetFail(domain);
                uploadAccInetFail(domain);
                break;
            case 909002025:
                // Periodic statistics are uploaded but never forwarded as an internet-slow
                // notification.
                if (!"PERIOD_STATISTIC".equals(domain)) {
                    WifiDftHandler.getInstance().notifyInternetAccessSlow(domain);
                }

                // Game-lag domains are still forwarded to the handler above but are not uploaded
                // as web-slow. domain must be non-null here, because startsWith is called on it,
                // unlike the null-safe equals above.
                if (!domain.startsWith("GAME_LAG_")) {
                    uploadAccWebSlow(domain);
                }
                break;
            default:
                Log.d(TAG, "IMonitor unknown event:" + eventID);
        }
    }

    private void uploadOpenCloseFailEvent(boolean isOpen, String errorType) {
        // The stored Wi-Fi state is updated first, so the failure counts even before the event is
        // sent.
        mHwWifiStatStore.updateWifiState(isOpen, false);

        IMonitorEx.EventStreamEx openCloseEvent = IMonitorEx.openEventStream(
                909002021);
        // The same errorType goes under OPENFAIL or CLOSEFAIL, depending on which transition
        // failed.
        openCloseEvent.setParam(openCloseEvent, (isOpen ? "OPENFAIL" : "CLOSEFAIL"), errorType);

        IMonitorEx.EventStreamEx btStream = getClassEventStream(
                909009008);
        IMonitorEx.EventStreamEx settingsStream = getClassEventStream(
                909009009);
        IMonitorEx.EventStreamEx handsetStream = getClassEventStream(
                909009013);
        openCloseEvent.setParam(openCloseEvent, IS_AP_OPEN,
                        WifiManagerEx.isWifiApEnabled(mWifiManager))
                .setParam(openCloseEvent, "BT_STATE", btStream)
                .setParam(openCloseEvent, "WIFI_SETTING_STATE", settingsStream)
                .setParam(openCloseEvent, "HANDSET_STATE", handsetStream);
        // The class streams are embedded as parameters of this event. They are closed only after
        // sendEvent, and the parent event is closed last.
        IMonitorEx.sendEvent(openCloseEvent);
        IMonitorEx.closeEventStream(btStream);
        IMonitorEx.closeEventStream(settingsStream);
        IMonitorEx.closeEventStream(handsetStream);
        IMonitorEx.closeEventStream(openCloseEvent);
        Log.d(TAG, "IMonitor send openCloseFailed");
    }

    private void uploadAbDisconnect(String domain) {
        // With no ARP detection data, no abnormal-disconnect event is sent at all.
        if (mArpDetect == null) {
            return;
        }
        IMonitorEx.EventStreamEx abDisconnEvent = IMonitorEx.openEventStream(
                909002022);
        NcCellInfo cellInfo = NcCellInfo.create(mContext);
        fill110xChipInfo(abDisconnEvent, 909002022, WifiDftConst.VapType.STA);
        fillTwtStream(abDisconnEvent);
        fillChipRssiInfo(abDisconnEvent);
        IMonitorEx.EventStreamEx witasEvent = getClassEventStream(
                909009059);
        IMonitorEx.EventStreamEx fastsleepEvent = getFastSleepClassEventStream(domain);
        IMonitorEx.EventStreamEx rxListenEvent = getRxListenClassEventStream();
        abDisconnEvent.setParam(abDisconnEvent, ABNO_DISCONN_ECODE, domain)
                .setParam(abDisconnEvent, SUB_ERRO_CODE, mConnectType)
                .setParam(abDisconnEvent, PUBLIC_ESS_CNT, mPublicEssCnt)
                .setParam(abDisconnEvent, APVENDORINFO, mApVendorInfo)
                .setParam(abDisconnEvent, IS_ANT_SW_CAUSE_BREAK, 0)
                .setParam(abDisconnEvent, LTE_RSSI, cellInfo.cellRssi)
                .setParam(abDisconnEvent, CONN_DURA,
                (int) (SystemClock.elapsedRealtime() - mConnTimeStamp))
                .setParam(abDisconnEvent, IS_LOCALLY, mIsLocallyGenerated)
                .setParam(abDisconnEvent, FASTSLEEPINFO, fastsleepEvent)
                .setParam(abDisconnEvent, RXLISTENINFO, rxListenEvent)
                .setParam(abDisconnEvent, LTEEARFCN, cellInfo.cellArfcn)
                .setParam(abDisconnEvent, ANTSTATE, getCurrentMssState())
                .setParam(abDisconnEvent, LASTDOZEINTERVAL,
                (float) getLastTimeInterval("Doze"))
                .setParam(abDisconnEvent, TASINFO, witasEvent)
                .setParam(abDisconnEvent, WIFIDC_STATE, mWifiDcState)
                .setParam(abDisconnEvent, ARP_FAIL_CNT, mArpDetect.getInt("ARPFAILCNT"))
                .setParam(abDisconnEvent, ARP_GATE_RTT, mArpDetect.getInt("RTTARP"))
                .setParam(abDisconnEvent, IS_NET_OK, mHwWifiStatStore.hasInternet())
                .setParam(abDisconnEvent, ROUTER_HASH, mRouterHash);
        // These fillers add further parameters to the same event, so they must all run before
        // sendEvent.
        fillIpv6ConnInfo(abDisconnEvent);
        fillRssiGroup(abDisconnEvent);
        fillCommonClass(abDisconnEvent);
        fillSpecialEventStream(abDisconnEvent);
        fillWifi6Stream(abDisconnEvent);
        fillWifiRoamFailInfo(abDisconnEvent);
        IMonitorEx.sendEvent(abDisconnEvent);

        // Every stream opened for this event is closed after sending. This includes the witas
        // stream, although the parent event is closed before it.
        IMonitorEx.closeEventStream(fastsleepEvent);
        IMonitorEx.closeEventStream(rxListenEvent);
        IMonitorEx.closeEventStream(abDisconnEvent);
        IMonitorEx.closeEventStream(witasEvent);
        Log.d(TAG, "IMonitor send abDisconn");
    }

    private void fillWifiRoamFailInfo(IMonitorEx.EventStreamEx eventStream) {
        if (mWifiRoamFailInfo != null) {
            // Roam-failure parameters are added only when roam-failure info has been recorded.
            mWifiRoamFailInfo.setParam(eventStream);
        }
    }

    /*
     * Holds the RSSI and channel values reported for AP roaming
     */
    private static class SubApRoaming {
        private int firstRssi;

        private int secondRssi;

        private int firstChannel;

        private int secondChannel;

        /**
         * Both RSSIs come first and both channels second. This is not the field declaration order,
         * so callers must keep that argument order.
         */
        void setApRoaming(int mFirstRssi, int mSecondRssi, int mFirstChn, int mSecondChn) {
            firstChannel = mFirstChn;
            firstRssi = mFirstRssi;
            secondChannel = mSecondChn;
            secondRssi = mSecondRssi;
        }
    }

    private IMonitorEx.EventStreamEx getApRoamInfo() {
        IMonitorEx.EventStreamEx subEventStreamEx = IMonitorEx.openEventStream(
                909009005);

        // The returned object's fields are read directly, so getApRoaming must not return null.
        SubApRoaming roamInfo = getApRoaming(mApSsid, mCurrentApBssid);
        subEventStreamEx.setParam(subEventStreamEx, FIRST_RSSI, roamInfo.firstRssi)
                .setParam(subEventStreamEx, FIRST_CHANNEL, roamInfo.firstChannel)
                .setParam(subEventStreamEx, SECOND_RSSI, roamInfo.secondRssi)
                .setParam(subEventStreamEx, SECOND_CHANNEL, roamInfo.secondChannel);
        return subEventStreamEx;
    }
}
