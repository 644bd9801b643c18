package com.huawei.ncdft.wifi;

import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcLog;
import com.huawei.ncdft.wifi.chip.DmacOfdmaInfo;
import com.huawei.ncdft.wifi.chip.DmacTwtInfo;
import com.huawei.ncdft.wifi.chip.NcChipChrEventBase;
import com.huawei.ncdft.wifi.chip.hmac.HmacWifiRoamInfo;
import com.huawei.ncdft.wifi.misc.WifiDftConst;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class HwWifiCHRStateManagerImpl {

    private final Handler mHandler;

    private WifiManager mWifiManager;

    private static final String TAG = "HwWifiCHRStateManager";

    private SparseArray<String> disconnReasonCode = new SparseArray<>();

    private int mLastWifiState = WifiManager.WIFI_STATE_ENABLING;

    private int connectedType = 0;

    private static final int IPV6_STATISTIC_TIME = 10 * 1000;

    private static final int PERIOD_STATISTIC_TIME = 12 * 60 * 60 * 1000;

    private static final String[] ROAM_REASON = {"RSSI_ROAM_", "APP_ROAM_", "BT_ROAM_",
        "11V_ROAM_", "M2S_ROAM_", "OTHER_ROAM_"};

    private static final String[] ROAM_RESULT = {"SUCCESS", "SCANFAIL", "HANDSHAKEFAIL",
        "NORESPFAIL", "TIMEOUTFAIL", "START"};

    private static final int MAX_OFDMA_QUEUE_SIZE = 10;

    private static final Object sLock = new Object();

    private LinkedList<DmacOfdmaInfo> mOfdma;

    private DmacTwtInfo mTwt;

    private byte mBandWidth = -1;

    private HwWifiStatStoreImpl mHwWifiStatStore;

    private String mApVendorInfo = "";

    private String mRouterHash = "";

    private String mMssDirection = "";

    private String mMssOtherVap = "";

    private boolean mIsInMimoState = false;

    // arp round trip time and arp fail count
    private Bundle mArpDetect = new Bundle();

    // recent record in last 3 min, time and event
    private List<Bundle> mSpecialEvent = new ArrayList<Bundle>(1);

    private static final int SPECIALEVENT_MAX_INTERVAL = 180 * 1000;

    private static final int SPECIALEVENT_MAXCNT = 10;

    private Bundle mV6Addr = new Bundle();

    private Bundle mV6Statistic = new Bundle();

    private boolean isNeedHandleIpv6 = true;

    private boolean mWifiInternetAccessible = true;

    public void sendIpv6StatisticMsg() {
        // Removing the pending message before re-posting means repeated calls only push the run
        // back. It fires once, 10 s after the last call.
        if (mHandler.hasMessages(1004)) {
            mHandler.removeMessages(1004);
        }
        mHandler.sendEmptyMessageDelayed(1004,
            IPV6_STATISTIC_TIME);
    }

    public Bundle getV6Statistic() {
        return mV6Statistic;
    }

    public void resetV6Statistic() {
        if (mHandler.hasMessages(1005)) {
            mHandler.removeMessages(1005);
        }
        mHandler.sendEmptyMessage(1005);
    }

    private void handleIpv6Statistic() {
        if (mV6Addr == null) {
            return;
        }

        if (mV6Statistic == null) {
            mV6Statistic = new Bundle();
        }
        DhcpInfo dhcpInfo = mWifiManager.getDhcpInfo();
        // With a router record, every connection counts toward the total and success needs a
        // global address. Without one, only connections that got a global address are counted. A
        // DHCP ipAddress of 0 means no IPv4, so the connection counts as v6-only.
        if (mV6Addr.getInt(WifiDftConst.E909009124.V6ROUTER.name()) == 1) {
            mV6Statistic.putInt(WifiDftConst.E909009123.V6CONNTOTALCNT.name(),
                mV6Statistic.getInt(WifiDftConst.E909009123.V6CONNTOTALCNT.name()) + 1);
            if (dhcpInfo != null && dhcpInfo.ipAddress == 0) {
                mV6Statistic.putInt(WifiDftConst.E909009123.V6ONLY.name(),
                    mV6Statistic.getInt(WifiDftConst.E909009123.V6ONLY.name()) + 1);
            }
            if (isIpv6AddrConfigSucc()) {
                mV6Statistic.putInt(WifiDftConst.E909009123.V6CONNSUCCCNT.name(),
                    mV6Statistic.getInt(WifiDftConst.E909009123.V6CONNSUCCCNT.name()) + 1);
                if (dhcpInfo != null && dhcpInfo.ipAddress == 0) {
                    mV6Statistic.putInt(WifiDftConst.E909009123.V6ONLYSUCC.name(),
                        mV6Statistic.getInt(WifiDftConst.E909009123.V6ONLYSUCC.name()) + 1);
                }
            }
        } else if (isIpv6AddrConfigSucc()) {
            mV6Statistic.putInt(WifiDftConst.E909009123.V6CONNTOTALCNT.name(),
                mV6Statistic.getInt(WifiDftConst.E909009123.V6CONNTOTALCNT.name()) + 1);
            mV6Statistic.putInt(WifiDftConst.E909009123.V6CONNSUCCCNT.name(),
                mV6Statistic.getInt(WifiDftConst.E909009123.V6CONNSUCCCNT.name()) + 1);
            if (dhcpInfo != null && dhcpInfo.ipAddress == 0) {
                mV6Statistic.putInt(WifiDftConst.E909009123.V6ONLY.name(),
                    mV6Statistic.getInt(WifiDftConst.E909009123.V6ONLY.name()) + 1);
                mV6Statistic.putInt(WifiDftConst.E909009123.V6ONLYSUCC.name(),
                    mV6Statistic.getInt(WifiDftConst.E909009123.V6ONLYSUCC.name()) + 1);
            }
        }
    }

    public void handleIpv6AddrException(Bundle bundle) {
        Log.d(TAG, "handleIpv6AddrException isNeedHandleIpv6 = " + isNeedHandleIpv6);
        if (bundle == null || !isNeedHandleIpv6) {
            Log.d(TAG, "handleIpv6AddrException data is null");
            return;
        }
        // Only the first non-null bundle is recorded. Later calls return early while this flag
        // stays false.
        isNeedHandleIpv6 = false;
        if (mV6Addr == null) {
            mV6Addr = new Bundle();
        }
        mV6Addr.putInt(WifiDftConst.E909009124.V6ROUTER.name(), 1);
        mV6Addr.putInt(WifiDftConst.E909009124.V6SUCC.name(), isIpv6AddrConfigSucc() ? 1 : 0);
        mV6Addr.putInt(WifiDftConst.E909009124.PREFIXLEN.name(), bundle.getInt("prefix_len"));
        // Packs two flags into one number, managed in the ones digit and other in the tens:
        // managed=1, other=1 gives 11; managed=0, other=1 gives 10.
        mV6Addr.putInt(WifiDftConst.E909009124.MO.name(),
            bundle.getInt("managed") + bundle.getInt("other") * 10);
        mV6Addr.putInt(WifiDftConst.E909009124.PREFERTIME.name(), bundle.getInt("prefer_time"));
        mV6Addr.putInt(WifiDftConst.E909009124.VALIDTIME.name(), bundle.getInt("valid_time"));
        mV6Addr.putInt(WifiDftConst.E909009124.ROUTERTIME.name(), bundle.getInt("router_time"));
        mV6Addr.putInt(WifiDftConst.E909009124.AUTOCONFIG.name(), bundle.getInt("autoconf"));
        mV6Addr.putInt(WifiDftConst.E909009124.DNSOPT.name(), bundle.getInt("dns_option"));
        // Incoming reasons above 10 are passed through unchanged. Otherwise the reason is derived
        // from the first failing check, in this order: prefix length not 64 gives 1, managed flag
        // set gives 2, no DNS option gives 3, autoconf off gives 5, and bad lifetimes give 6.
        // Value 10 means every check passed, so an incoming reason of 10 or less is always
        // replaced.
        if (bundle.getInt("reason") > 10) {
            mV6Addr.putInt(WifiDftConst.E909002081.REASON.name(), bundle.getInt("reason"));
        } else {
            if (bundle.getInt("prefix_len") != 64) {
                mV6Addr.putInt(WifiDftConst.E909002081.REASON.name(), 1);
            } else if (bundle.getInt("managed") == 1) {
                mV6Addr.putInt(WifiDftConst.E909002081.REASON.name(), 2);
            } else if (bundle.getInt("dns_option") == 0) {
                mV6Addr.putInt(WifiDftConst.E909002081.REASON.name(), 3);
            } else if (bundle.getInt("autoconf") == 0) {
                mV6Addr.putInt(WifiDftConst.E909002081.REASON.name(), 5);
            } else if (!(bundle.getInt("prefer_time") > 0 && bundle.getInt("valid_time") > 0
                && bundle.getInt("router_time") > 0
                && bundle.getInt("prefer_time") <= bundle.getInt("valid_time"))) {
                mV6Addr.putInt(WifiDftConst.E909002081.REASON.name(), 6);
            } else {
                mV6Addr.putInt(WifiDftConst.E909002081.REASON.name(), 10);
            }
        }
        // Only a derived reason other than 10 is uploaded.
        if (mV6Addr.getInt(WifiDftConst.E909002081.REASON.name()) != 10) {
            Log.d(TAG,
                "handleIpv6AddrException reason = " + mV6Addr.getInt(WifiDftConst.E909002081.REASON.name()));
            uploadIpv6AddrEvent();
        }
    }

    private void uploadIpv6AddrEvent() {
        if (mV6Addr == null) {
            Log.d(TAG, "uploadIpv6AddrEvent mV6Addr is null ");
            return;
        }
        IMonitorEx.EventStreamEx eventStream = IMonitorEx.openEventStream(909002081);
        eventStream.setParam(eventStream, WifiDftConst.E909002081.REASON.name(),
            mV6Addr.getInt(WifiDftConst.E909002081.REASON.name()));
        fillIpv6ConnInfo(eventStream);

        // fill the event stream of ap info
        IMonitorEx.EventStreamEx apEventStream = getClassEventStream(909009001);
        // The AP stream is copied in as a nested parameter and closed right after.
        eventStream.setParam(eventStream, WifiDftConst.E909002081.APINFO.name(), apEventStream);
        IMonitorEx.closeEventStream(apEventStream);

        eventStream.setParam(eventStream, WifiDftConst.E909002081.APVENDOR.name(), mApVendorInfo);

        IMonitorEx.sendEvent(eventStream);
        IMonitorEx.closeEventStream(eventStream);
    }

    private boolean hasGlobalAddr6(NetworkInterface netInf) {
        Enumeration<InetAddress> inetAddresses = netInf.getInetAddresses();
        while (inetAddresses != null && inetAddresses.hasMoreElements()) {
            InetAddress inetAddress = inetAddresses.nextElement();
            if (inetAddress instanceof Inet6Address) {
                Inet6Address inet6Address = (Inet6Address) inetAddress;
                // Link-local, wildcard and multicast addresses are skipped unless the scope id is
                // 14. Any other IPv6 address counts as configured.
                if (inet6Address.getScopeId() != 14
                    && (inet6Address.isLinkLocalAddress()
                    || inet6Address.isAnyLocalAddress()
                    || inet6Address.isMulticastAddress())) {
                    continue;
                }
                Log.d(TAG, "isIpv6AddrConfigSucc success");
                return true;
            }
        }
        return false;
    }

    private boolean isIpv6AddrConfigSucc() {
        String iface;
        try {
            Enumeration<NetworkInterface> ifaces = NetworkInterface.getNetworkInterfaces();
            if (ifaces == null) {
                return false;
            }
            while (ifaces.hasMoreElements()) {
                NetworkInterface iface1 = ifaces.nextElement();
                // Only interfaces that are up, not loopback, and named with the "wlan" prefix are
                // checked. Any SocketException counts as failure.
                if (iface1 != null && !iface1.isLoopback() && iface1.isUp()) {
                    iface = iface1.getName();
                    if (!TextUtils.isEmpty(iface) && iface.startsWith("wlan")) {
                        if (hasGlobalAddr6(iface1)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } catch (SocketException e) {
            Log.d(TAG, "isIpv6AddrConfigSucc SocketException happens");
            return false;
        }
    }

    private void handlePeriodStatistic() {
        Log.i(TAG, "Period Statistic");

        handleUploadDftEvent(909002025, "PERIOD_STATISTIC");

        // Reschedules itself every 12 hours. Removing first keeps at most one run pending.
        mHandler.removeMessages(1008);
        mHandler.sendEmptyMessageDelayed(1008,
            PERIOD_STATISTIC_TIME);
    }

    private String getDisconnectReasonCode(int reason) {
        // The table is filled lazily on first use. Codes 12 and 27 to 33 have no name.
        if (disconnReasonCode.size() == 0) {
            disconnReasonCode.put(0, "UNUSED");
            disconnReasonCode.put(1, "UNSPECIFIED");
            disconnReasonCode.put(2, "PREV_AUTH_NOT_VALID");
            disconnReasonCode.put(3, "DEAUTH_STA_IS_LEFING");
            disconnReasonCode.put(4, "DISASSOC_DUE_TO_INACTIVITY");
            disconnReasonCode.put(5, "DISASSOC_AP_BUSY");
            disconnReasonCode.put(6, "CLASS2_FRAME_FROM_NONAUTH_STA");
            disconnReasonCode.put(7, "CLASS3_FRAME_FROM_NONASSOC_STA");
            disconnReasonCode.put(8, "DISASSOC_STA_HAS_LEFT");
            disconnReasonCode.put(9, "STA_REQ_ASSOC_WITHOUT_AUTH");
            disconnReasonCode.put(10, "PWR_CAPABILITY_NOT_VALID");
            disconnReasonCode.put(11, "SUPPORTED_CHANNEL_NOT_VALID");
            disconnReasonCode.put(13, "INVALID_IE");
            disconnReasonCode.put(14, "INVALID_MICHAEL_MIC_FAILURE");
            disconnReasonCode.put(15, "FOURWAY_HANDSHAKE_TIMEOUT");
            disconnReasonCode.put(16, "GROUP_KEY_UPDATE_TIMEOUT");
            disconnReasonCode.put(17, "IE_IN_4WAY_DIFFERS");
            disconnReasonCode.put(18, "GROUP_CIPHER_NOT_VALID");
            disconnReasonCode.put(19, "PAIRWISE_CIPHER_NOT_VALID");
            disconnReasonCode.put(20, "AKMP_NOT_VALID");
            disconnReasonCode.put(21, "UNSUPPORTED_RSN_IE_VERSION");
            disconnReasonCode.put(22, "INVALID_RSN_IE_CAPAB");
            disconnReasonCode.put(23, "IEEE_802_1X_AUTH_FAILED");
            disconnReasonCode.put(24, "CIPHER_SUITE_REJECTED");
            disconnReasonCode.put(25, "TDLS_TEARDOWN_UNREACHABLE");
            disconnReasonCode.put(26, "TDLS_TEARDOWN_UNSPECIFIED");
            disconnReasonCode.put(34, "DISASSOC_LOW_ACK");
        }

        // An unnamed non-negative code falls back to its decimal string, and a negative code to an
        // empty string. Code 3 also gets a suffix from the last Wi-Fi state.
        String statusStr = disconnReasonCode.get(reason, reason >= 0 ? String.valueOf(reason) : "");
        if (reason == 3) {
            statusStr += mLastWifiState == WifiManager.WIFI_STATE_ENABLED
                ? "_WITH_WIFI_OPEN" : "_WITH_WIFI_CLOSE";
        }
        return statusStr;
    }

    private void handleSpecialEvent(Bundle data) {
        if (data == null) {
            return;
        }

        long time = data.getLong(WifiDftConst.E909009122.TIME.name());
        String event = data.getString(WifiDftConst.E909009122.EVENT.name());
        long curTime = SystemClock.elapsedRealtime();

        ListIterator<Bundle> iterator = mSpecialEvent.listIterator();
        while (iterator.hasNext()) {
            Bundle e = iterator.next();
            if (e != null) {
                long interval = curTime - e.getLong(WifiDftConst.E909009122.TIME.name());
                // nextIndex() is the current position plus one, so entries at position 9 or later
                // are dropped along with anything older than 180 s. A full list of 10 keeps 9, and
                // adding the new entry at the front brings it back to 10. Null entries are skipped
                // and never removed.
                if (interval > SPECIALEVENT_MAX_INTERVAL
                    || iterator.nextIndex() >= SPECIALEVENT_MAXCNT) {
                    iterator.remove();
                }
            }
        }

        // Pruning runs even when the new event is rejected. Only a positive time and a non-empty
        // event are stored, newest first.
        if (!(time <= 0 || ((event == null || event.length() <= 0)))) {
            Bundle specialEvent = new Bundle();
            specialEvent.putString(WifiDftConst.E909009122.EVENT.name(), event);
            specialEvent.putLong(WifiDftConst.E909009122.TIME.name(), time);
            mSpecialEvent.add(0, specialEvent);
        }
    }

    public void fillSpecialEventStream(IMonitorEx.EventStreamEx eventStream) {
        long curTime = SystemClock.elapsedRealtime();
        ListIterator<Bundle> iterator = mSpecialEvent.listIterator();
        while (iterator.hasNext()) {
            Bundle e = iterator.next();
            if (e == null) {
                continue;
            }
            // TIME must be in the elapsedRealtime base for this age to make sense. The age in
            // milliseconds is reported, not the stored timestamp.
            long interval = curTime - e.getLong(WifiDftConst.E909009122.TIME.name());
            // An entry exactly 180 s old is kept by pruning but is not reported here.
            if (interval < SPECIALEVENT_MAX_INTERVAL) {
                IMonitorEx.EventStreamEx specialEventStream = IMonitorEx.openEventStream(909009122);
                specialEventStream.setParam(
                    specialEventStream, WifiDftConst.E909009122.EVENT.name(), e.getString(
                        WifiDftConst.E909009122.EVENT.name())).setParam(
                    specialEventStream, WifiDftConst.E909009122.TIME.name(), interval);
                eventStream.fillArrayParam(eventStream, "PASTEVENT", specialEventStream);
                IMonitorEx.closeEventStream(specialEventStream);
            }
        }
    }

    private void handleWifiRoamEvent(HmacWifiRoamInfo info) {
        if (info == null) {
            return;
        }

        int type = info.getTriggerReason();
        int result = info.getFailedReason();
        if (type < ROAM_REASON.length && result < ROAM_RESULT.length) {
            // For example, type 0 with result 1 gives "RSSI_ROAM_SCANFAIL". Values at or beyond
            // the array lengths drop the whole event, including the stat store update.
            String event = ROAM_REASON[type] + ROAM_RESULT[result];
            Bundle data = new Bundle();
            data.putLong(WifiDftConst.E909009122.TIME.name(), SystemClock.elapsedRealtime());
            data.putString(WifiDftConst.E909009122.EVENT.name(), event);

            Message message = Message.obtain();
            message.what = 1002;
            message.setData(data);
            mHandler.sendMessage(message);

            mHwWifiStatStore.handleWifiRoamEvent(info);
        }
    }

    private void handleOfdmaInfo(DmacOfdmaInfo info) {
        // The lock is static, so every instance shares it.
        synchronized (sLock) {
            if (mOfdma == null) {
                mOfdma = new LinkedList<DmacOfdmaInfo>();
            }
            // The queue holds at most 10 samples, newest first. The oldest sample is dropped from
            // the tail before the new one is added.
            if (mOfdma.size() >= MAX_OFDMA_QUEUE_SIZE) {
                mOfdma.removeLast();
            }
            mOfdma.addFirst(info);
        }
    }

    private void fillWifi6Stream(IMonitorEx.EventStreamEx eventStream) {
        synchronized (sLock) {
            // A delta needs two samples, so each entry is compared with the next older one. Three
            // entries give the pairs (0,1) and (1,2).
            if (mOfdma == null || mOfdma.size() <= 1) {
                return;
            }

            int max = mOfdma.size();
            for (int i = 0; i < max - 1; ++i) {
                DmacOfdmaInfo current = mOfdma.get(i);
                // Stops at the first invalid sample. Deltas already written to the stream stay
                // there.
                if (!current.isValid()) {
                    return;
                }
                current.setDeltaParam(eventStream, mOfdma.get(i + 1));
            }
        }
    }

    private void fillTwtStream(IMonitorEx.EventStreamEx eventStream) {
        if (mTwt != null) {
            mTwt.setParam(eventStream);
        }
    }

    private void updateArpDetect(Bundle data) {
        if (data == null) {
            return;
        }
        if (mArpDetect == null) {
            return;
        }
        // The round trip time arrives as a long and is narrowed to int.
        mArpDetect.putInt("RTTARP", (int) data.getLong("RTTARP"));
        mArpDetect.putInt("ARPFAILCNT", data.getInt("ARPFAILCNT"));
    }

    public Bundle getArpDetect() {
        return mArpDetect;
    }

    public void reportChipExceptionEvent(int moduleId, NcChipChrEventBase event) {
        if (event != null) {
            Message msg = mHandler.obtainMessage(1010);
            msg.arg1 = moduleId;
            msg.obj = event;
            msg.sendToTarget();
        }
    }

    public String getCurrentMssState() {
        // Yields e.g. "MIMO_<direction>_<vap>". When both fields are empty it yields "SISO__".
        return mIsInMimoState
            ? ("MIMO"
            + '_' + mMssDirection + '_' + mMssOtherVap)
            : ("SISO" + '_' + mMssDirection
            + '_' + mMssOtherVap);
    }

    public boolean isInMimoState() {
        return mIsInMimoState;
    }

    private void handleWifiProNetworkStateChanged(boolean internetAccessible) {
        NcLog.I(TAG, "WifiProNetworkStateChanged internetAccessible:" + internetAccessible);
        // Uploads only on a change from inaccessible to accessible, with connectedType 1 and no
        // evaluation running. The stored state is updated in every case.
        if (connectedType == 1 && (mWifiInternetAccessible != internetAccessible)
            && internetAccessible && !isWifiProEvaluating()) {
            uploadAccInetFail("RESUME_INTERNET");
        }
        mWifiInternetAccessible = internetAccessible;
    }

    public void setRouterHash(String hashStr) {
        mRouterHash = hashStr;
    }

    private void updateInfoFromScanResult(String bssid) {
        ScanResult result = getScanResultByBssid(mWifiManager.getScanResults(), bssid);
        if (result == null) {
            mBandWidth = -1;
            return;
        }
        // Width is narrowed to a byte. -1 means the BSSID was not in the scan results.
        mBandWidth = (byte) result.channelWidth;
        if (mHwWifiStatStore != null) {
            mHwWifiStatStore.setBandWidth(result.channelWidth);
        }
    }

    private int booleanToInt(boolean condition) {
        return condition ? 1 : 0;
    }

    private boolean isWifiConnectTypeEvent(int eventId) {
        return (eventId == 909009003
            || eventId == 909009002
            || eventId == 909009004);
    }

    // throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static class SubApRoaming {
        private int firstRssi;

        private int secondRssi;

        private int firstChannel;

        private int secondChannel;

        void setApRoaming(int firstRssi, int secondRssi, int firstChannel, int secondChannel) {
            this.firstChannel = firstChannel;
            this.firstRssi = firstRssi;
            this.secondChannel = secondChannel;
            this.secondRssi = secondRssi;
        }
    }

}
