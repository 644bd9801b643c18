package com.huawei.ncdft.wifi;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import com.huawei.android.util.IMonitorEx;
import com.huawei.android.util.IMonitorEx.EventStreamEx;
import com.huawei.ncdft.util.NcCellInfo;
import com.huawei.ncdft.util.NcDftCommInfo;
import com.huawei.ncdft.wifi.HwCHRWifiRSSIGroupSummery.RssiGroup;
import com.huawei.ncdft.wifi.chip.DmacChrInfo;
import com.huawei.ncdft.wifi.chip.DmacNewArcInfo;
import com.huawei.ncdft.wifi.chip.hmac.HmacChrInfo;
import com.huawei.ncdft.wifi.chip.hmac.HmacConnectFail;
import com.huawei.ncdft.wifi.chip.hmac.HmacDisconnectInfo;
import com.huawei.ncdft.wifi.chip.hmac.HmacNewArcInfo;
import com.huawei.ncdft.wifi.misc.WifiDftConst;
import com.huawei.ncdft.wifi.misc.WifiDftConst.VapType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Builds and sends Wi-Fi fault events (connect failure, internet access failure, slow web access)
 * through IMonitorEx. Each sub-stream opened here is closed after it has been attached to its
 * parent.
 */
public class HwWifiCHRStateManagerImpl {
    private final static Object sLock = new Object();
    private LinkedList<HmacConnectFail> mConnectFailInfoList;
    private HmacDisconnectInfo mPlatformDisconnectInfo;
    private int mWifiRepeaterFreq;
    private int mMultiGwCount = 0;
    private int mPortalStatus = 0;
    private int mTriggerReportType = 0;
    private int mWifiMlState = 0;
    private int mMergeSoftapCoexScenario = 0;
    private byte mPublicEssCnt = 0;
    private long mLastAppSlowReportTime = 0;
    private String mGatewayIp = "";
    private String mApVendorInfo = "";
    private String mConnectType = "";
    private String mRouterHash = "";
    private boolean mIsConnectEvent = false;
    private boolean mIsWifiConnected = false;
    private HwCHRWifiRSSIGroupSummery mRssiGroup = new HwCHRWifiRSSIGroupSummery();
    private List<AccessNetworkFailEvent> mAccessNetworkEventInfoList = new ArrayList(1);
    private Context mContext;
    private WifiDftHandler wifiDftHandler;
    private Bundle mArpDetect = new Bundle();
    private Bundle mV6Addr = new Bundle();
    private HwWifiStatStoreImpl mHwWifiStatStore;

    private void fillChipRssiInfo(EventStreamEx eventStream) {
        HmacDisconnectInfo disconnectInfo = this.mPlatformDisconnectInfo;
        // Disconnect fields are written only after a platform disconnect has been recorded.
        if(disconnectInfo != null) {
            disconnectInfo.setParam(eventStream);
        }

    }

    private void uploadConnectFail(String reason) {
        EventStreamEx eventStream = IMonitorEx.openEventStream(909002023);
        this.fill110xChipInfo(eventStream, 909002023, VapType.STA);
        this.fillConnFailChipInfo(eventStream);
        // This flag is true only while the connect-fail event is being built. It is cleared again
        // after the send.
        this.mIsConnectEvent = true;
        NcCellInfo cellInfo = NcCellInfo.create(mContext);
        eventStream.setParam(eventStream, "CONNTYPE", this.getConnType(reason)).setParam(eventStream, "PUBLICESSCNT", this.mPublicEssCnt)
                .setParam(eventStream, "APVENDORINFO", this.mApVendorInfo).setParam(eventStream, "PROXYSETTING", 0)
                .setParam(eventStream, "TRIGREASON", String.valueOf(this.mTriggerReportType))
                .setParam(eventStream, "LTERSSI", cellInfo.cellRssi)
                .setParam(eventStream, "LTEEARFCN", cellInfo.cellArfcn)
                .setParam(eventStream, "ANTSTATE", this.getCurrentMssState())
                .setParam(eventStream, "ROUTERHASH", this.mRouterHash)
                .setParam(eventStream, "MERGESOFTAPCOEXSCENARIO", this.mMergeSoftapCoexScenario);
        this.fillIpv6ConnInfo(eventStream);
        this.fillConnFailSubEvent(eventStream);
        this.fillRssiGroup(eventStream);
        this.fillCommonClass(eventStream);

        this.fillSpecialEventStream(eventStream);
        IMonitorEx.sendEvent(eventStream);
        IMonitorEx.closeEventStream(eventStream);
        // Stored sub-events and the softap coex scenario are reset after each connect-fail report,
        // so the next report does not carry them again.
        clearAccessNetworkEventInfoList();
        mIsConnectEvent = false;
        mMergeSoftapCoexScenario = 0;
        Log.d("HwWifiCHRStateManager", "IMonitor send connFail");
    }

    private void fillIpv6ConnInfo(EventStreamEx eventStream) {
        // Bundle.getInt gives 0 for a missing key, so V6CONN is attached only when V6ROUTER was
        // stored as 1.
        if(this.mV6Addr != null && this.mV6Addr.getInt(WifiDftConst.E909009124.V6ROUTER.name()) == 1) {
            EventStreamEx v6Stream = IMonitorEx.openEventStream(909009124);
            int count = (WifiDftConst.E909009124.values()).length;

            // Every E909009124 key is written. Keys missing from the bundle are sent as 0.
            for(int index = 0; index < count; ++index) {
                WifiDftConst.E909009124 param = (WifiDftConst.E909009124.values())[index];
                v6Stream.setParam(v6Stream, param.name(), this.mV6Addr.getInt(param.name()));
            }

            eventStream.setParam(eventStream, "V6CONN", v6Stream);
            IMonitorEx.closeEventStream(v6Stream);
        }
    }

    private void fillConnFailSubEvent(EventStreamEx eventStream) {
        // The list is copied so that reversing it leaves the stored order untouched.
        ArrayList events = new ArrayList(this.mAccessNetworkEventInfoList);
        // Newest events first, at most five of each kind.
        Collections.reverse(events);
        int authCount = 0;
        int assocCount = 0;
        int dhcpCount = 0;
        Iterator iterator = events.iterator();

        while(iterator.hasNext()) {
            AccessNetworkFailEvent event = (AccessNetworkFailEvent)iterator.next();
            EventStreamEx subEvent;
            if(event.getEventId() == 909009003 && authCount < 5) {
                subEvent = IMonitorEx.openEventStream(909009003);
                subEvent.setParam(subEvent, "TIMESTAMP", event.getDate())
                        .setParam(subEvent, "SUBERRCODE", event.getSubErrorCode())
                        .setParam(subEvent, "ERRORSTAGE", event.getHandshakeErrStage())
                        .setParam(subEvent,
                                "SUBERRREASON", event.getHandshakeSubErrReason()).setParam(subEvent, "FREQUENCY", event.getApChannel())
                        .setParam(subEvent, "APRSSI", event.getApRssi()).setParam(subEvent, "ISONSCREEN", event.getScreenState());
                ++authCount;
                eventStream.fillArrayParam(eventStream, "AUTH_CHR_EVENT", subEvent);
                IMonitorEx.closeEventStream(subEvent);
            }

            if(event.getEventId() == 909009004 && assocCount < 5) {
                subEvent = IMonitorEx.openEventStream(909009004);
                subEvent.setParam(subEvent, "TIMESTAMP", event.getDate()).setParam(subEvent, "SUBERRCODE", event.getSubErrorCode())
                        .setParam(subEvent, "FREQUENCY", event.getApChannel())
                        .setParam(subEvent, "APRSSI", event.getApRssi()).setParam(subEvent, "ISONSCREEN", event.getScreenState());
                ++assocCount;
                eventStream.fillArrayParam(eventStream, "ASSOC_CHR_EVENT", subEvent);
                IMonitorEx.closeEventStream(subEvent);
            }

            // The three caps are kept apart, so five auth entries do not stop assoc or DHCP
            // entries from being written. An event with any other id is skipped.
            if(event.getEventId() != 909009002 || dhcpCount >= 5) {
                continue;
            }

            subEvent = IMonitorEx.openEventStream(909009002);
            subEvent.setParam(subEvent, "TIMESTAMP", event.getDate()).setParam(subEvent, "DHCPFAIL", event.getDhcpFailed())
                    .setParam(subEvent, "FREQUENCY", event.getApChannel())
                    .setParam(subEvent, "APRSSI", event.getApRssi()).setParam(subEvent, "ISONSCREEN", event.getScreenState());
            ++dhcpCount;
            eventStream.fillArrayParam(eventStream, "DHCP_CHR_EVENT", subEvent);
            IMonitorEx.closeEventStream(subEvent);
        }

    }

    private void fillRssiGroup(EventStreamEx eventStream) {
        int count = 0;
        Iterator iterator = this.mRssiGroup.getRssiGroupChr().iterator();

        while(iterator.hasNext()) {
            RssiGroup group = (RssiGroup)iterator.next();
            // Only the first four groups are written. The loop still walks the rest without using
            // them.
            if(count < 4) {
                EventStreamEx groupStream = IMonitorEx.openEventStream(909009010);
                groupStream.setParam(groupStream, "RSSIGRPINDEX", group.getRssiIndex())
                        .setParam(groupStream, "SAMEFREQAPS", group.getSameFrequency())
                        .setParam(groupStream, "ADJACENTFREQAPS", group.getAdjacentFrequency());
                ++count;
                eventStream.fillArrayParam(eventStream, "RSSI_GROUP_SUMMARY", groupStream);
                IMonitorEx.closeEventStream(groupStream);
            }
        }
    }

    /**
     * Maps the stored connect type to 1 through 6. Null or any other text gives 0 and logs a
     * warning.
     */
    private int getConnType(String reason) {
        short connType;
        if("FIRST_CONNECT".equals(this.mConnectType)) {
            connType = 1;
        } else if("SELECT_CONNECT".equals(this.mConnectType)) {
            connType = 2;
        } else if("AUTO_CONNECT".equals(this.mConnectType)) {
            connType = 3;
        } else if("WIFIPRO_CONNECT".equals(this.mConnectType)) {
            connType = 4;
        } else if("ROAM_CONNECT".equals(this.mConnectType)) {
            connType = 5;
        } else if("REASSOC".equals(this.mConnectType)) {
            connType = 6;
        } else {
            connType = 0;
            Log.w("HwWifiCHRStateManager", "Unknown connect type");
        }

        return connType;
    }

    private void uploadAccInetFail(String reason) {
        // Nothing is sent unless ARP data exists and Wi-Fi is connected.
        if(this.mArpDetect != null && this.mIsWifiConnected) {
            EventStreamEx eventStream = IMonitorEx.openEventStream(909002024);
            NcCellInfo cellInfo = NcCellInfo.create(mContext);
            eventStream.setParam(eventStream, "ACCINETFAIL", reason).setParam(eventStream, "SUBERRCODE", this.mConnectType)
                    .setParam(eventStream, "NETCHANGEINTERVAL", 0).setParam(eventStream, "PUBLICESSCNT", this.mPublicEssCnt)
                    .setParam(eventStream, "APVENDORINFO", this.mApVendorInfo).setParam(eventStream, "GWIPCNT", this.mMultiGwCount)
                    .setParam(eventStream, "TRAFFICSUSPEND", 0).setParam(eventStream, "PORTALSTATE", this.mPortalStatus)
                    .setParam(eventStream, "LTERSSI", cellInfo.cellRssi).setParam(eventStream, "RTTARP",
                            this.mArpDetect.getInt("RTTARP"))
                    .setParam(eventStream, "ARPFAILCNT", this.mArpDetect.getInt("ARPFAILCNT"))
                    .setParam(eventStream, "LTEEARFCN", cellInfo.cellArfcn)
                    .setParam(eventStream, "WIFIGATEEMPTY", "".equals(this.mGatewayIp) ? 1 : 0)
                    .setParam(eventStream, "ANTSTATE", this.getCurrentMssState());
            EventStreamEx fastSleepStream = this.getFastSleepClassEventStream(reason);
            EventStreamEx rxListenStream = this.getRxListenClassEventStream();
            eventStream.setParam(eventStream, "LASTDOZEINTERVAL", (float) getLastTimeInterval("Doze"))
                    .setParam(eventStream, "RXLISTENINFO", rxListenStream)
                    .setParam(eventStream, "FASTSLEEPINFO", fastSleepStream)
                    .setParam(eventStream, "ROUTERHASH", this.mRouterHash);
            IMonitorEx.closeEventStream(fastSleepStream);
            IMonitorEx.closeEventStream(rxListenStream);
            fillIpv6ConnInfo(eventStream);
            fillDnsFailCnt(eventStream);
            fillCommonClass(eventStream);
            fillSpecialEventStream(eventStream);
            fill110xChipInfo(eventStream, 909002024, VapType.STA);
            fillWifi6Stream(eventStream);
            fillTwtStream(eventStream);
            IMonitorEx.sendEvent(eventStream);
            IMonitorEx.closeEventStream(eventStream);
        }
    }

    private void handleAppSlowly(Bundle bundle) {
        if (bundle != null && !this.isAppSlowReportLimited()) {
            // The lambda runs inside uploadAccWebSlow, so nothing is attached unless Wi-Fi is
            // connected.
            this.uploadAccWebSlow(bundle.getString("subErrCode"), (EventStreamEx eventStream) -> {
                EventStreamEx appRunInfo = this.getAppRunInfo(bundle);
                eventStream.setParam(eventStream, "APP_SLOWLY_EVENT", appRunInfo);
                IMonitorEx.closeEventStream(appRunInfo);
                if (mArpDetect != null) {
                    // ARPFAILCNT comes from the stored ARP data when it exists. RTTARP is always
                    // taken from the bundle and is 0 if arpRtt is absent.
                    eventStream.setParam(eventStream, "ARPFAILCNT", mArpDetect.getInt("ARPFAILCNT"));
                }

                eventStream.setParam(eventStream, "RTTARP", bundle.getInt("arpRtt"));
            });
            this.mLastAppSlowReportTime = SystemClock.elapsedRealtime();
        } else {
            Log.d("HwWifiCHRStateManager", "app slow reported is limited");
        }

    }

    /**
     * Reports are limited to one per 360000 ms (6 minutes) of elapsedRealtime, which keeps
     * counting through deep sleep. The last report time starts at 0, so a first report is limited
     * only within 6 minutes of boot.
     */
    private boolean isAppSlowReportLimited() {
        long now = SystemClock.elapsedRealtime();
        return now - this.mLastAppSlowReportTime < 360000L;
    }

    private void handleRssiRangeDuraChange(Bundle bundle) {
        // The bundle must not be null here.
        this.updateRssiRangeDura(bundle.getIntArray("rssiRangeDura"));
    }

    private void uploadAccWebSlow(String reason) {
        this.uploadAccWebSlow(reason, (eventStream) -> {
            // Without ARP data the RTTARP and ARPFAILCNT fields are left out.
            if (mArpDetect != null) {
                eventStream.setParam(eventStream, "RTTARP", mArpDetect.getInt("RTTARP"));
                eventStream.setParam(eventStream, "ARPFAILCNT", mArpDetect.getInt("ARPFAILCNT"));
            }
        });
    }

    private void uploadAccWebSlow(String reason, Consumer<EventStreamEx> extraFiller) {
        // A slow-web event is built and sent only while Wi-Fi is connected.
        if (this.mIsWifiConnected) {
            EventStreamEx eventStream = IMonitorEx.openEventStream(909002025);
            NcCellInfo cellInfo = NcCellInfo.create(mContext);
            eventStream.setParam(eventStream, "ACCWEBSLOW", reason).setParam(eventStream, "SUBERRCODE", this.mConnectType)
                    .setParam(eventStream, "PUBLICESSCNT", this.mPublicEssCnt).setParam(eventStream, "APVENDORINFO", this.mApVendorInfo)
                    .setParam(eventStream, "GWIPCOUNT", this.mMultiGwCount).setParam(eventStream, "TRAFFICSUSPEND", 0)
                    .setParam(eventStream, "PORTALSTATE", this.mPortalStatus).setParam(eventStream, "REPEATERFREQ", this.mWifiRepeaterFreq)
                    .setParam(eventStream, "LTERSSI", cellInfo.cellRssi)
                    .setParam(eventStream, "LTEEARFCN", cellInfo.cellArfcn)
                    .setParam(eventStream, "ANTSTATE", this.getCurrentMssState())
                    .setParam(eventStream, "ROUTERHASH", this.mRouterHash)
                    .setParam(eventStream, "WIFIMLSTATE", this.mWifiMlState);
            EventStreamEx tcpWindowInfo = this.getTcpWindowInfo();
            EventStreamEx fastSleepStream = this.getFastSleepClassEventStream(reason);
            EventStreamEx rxListenStream = this.getRxListenClassEventStream();
            eventStream.setParam(eventStream, "FASTSLEEPINFO", fastSleepStream)
                    .setParam(eventStream, "RXLISTENINFO", rxListenStream)
                    .setParam(eventStream, "TCPWINDOWINFO", tcpWindowInfo);
            IMonitorEx.closeEventStream(rxListenStream);
            IMonitorEx.closeEventStream(fastSleepStream);
            IMonitorEx.closeEventStream(tcpWindowInfo);
            fillIpv6ConnInfo(eventStream);
            fillCommonClass(eventStream);
            fillSpecialEventStream(eventStream);
            fill110xChipInfo(eventStream, 909002025, VapType.STA);
            fillWifi6Stream(eventStream);
            fillTwtStream(eventStream);
            fillRepeaterValue(eventStream);
            fillBqeClass(eventStream, reason);
            WifiDftHandler.getInstance().fillAppQoeInfo(eventStream);
            // The extra filler runs after every other field is set, so any key it writes replaces
            // the earlier value. The app-slow path uses this to send the bundle's arpRtt as
            // RTTARP.
            extraFiller.accept(eventStream);
            IMonitorEx.sendEvent(eventStream);
            IMonitorEx.closeEventStream(eventStream);
            Log.d("HwWifiCHRStateManager", "IMonitor send webSlow");
        }
    }

    public void fillConnFailChipInfo(EventStreamEx eventStream) {
        // The lock is static, so it orders access to the connect-fail list across all instances.
        synchronized(sLock) {
            if(this.mConnectFailInfoList != null) {
                if(!this.mConnectFailInfoList.isEmpty()) {
                    int size = this.mConnectFailInfoList.size();

                    for(int index = 0; index < size; ++index) {
                        HmacConnectFail connectFail = (HmacConnectFail)this.mConnectFailInfoList.get(index);
                        // Writing stops at the first invalid entry. Entries after it are not sent
                        // even if they are valid.
                        if(!connectFail.isValid()) {
                            break;
                        }

                        connectFail.setParam(eventStream);
                    }

                    return;
                }
            }

        }
    }

    private void fillDnsFailCnt(EventStreamEx eventStream) {
        int[] dnsQueryCnt = this.mHwWifiStatStore.getDnsQueryCnt();

        // The array index is sent as FAILREASON. For example, counts {3, 0, 1} give three entries:
        // reason 0 with count 3, reason 1 with count 0, and reason 2 with count 1. Zero counts are
        // sent too.
        for (int reason = 0; reason < dnsQueryCnt.length; ++reason) {
            EventStreamEx dnsStream = IMonitorEx.openEventStream(909009028);
            dnsStream.setParam(dnsStream, "FAILREASON", reason).setParam(dnsStream, "FAILCNT", dnsQueryCnt[reason]);
            eventStream.fillArrayParam(eventStream, "DNSFAILCNT", dnsStream);
            IMonitorEx.closeEventStream(dnsStream);
        }
    }

    private void fillCommonClass(EventStreamEx eventStream) {
        EventStreamEx apRoam = this.getClassEventStream(909009005);
        EventStreamEx cellId = this.getClassEventStream(909009007);
        EventStreamEx btState = this.getClassEventStream(909009008);
        EventStreamEx wifiSettingState = this.getClassEventStream(909009009);
        EventStreamEx apInfo = this.getClassEventStream(909009001);
        EventStreamEx netCfg = this.getClassEventStream(909009011);
        EventStreamEx handsetState = this.getClassEventStream(909009013);
        EventStreamEx netQuality = this.getClassEventStream(909009015);
        EventStreamEx apConnInfo = this.getClassEventStream(909009016);
        EventStreamEx load = this.getClassEventStream(909009030);
        eventStream.setParam(eventStream, "AP_INFO", apInfo)
                .setParam(eventStream, "AP_CONN_INFO", apConnInfo)
                .setParam(eventStream, "WIFI_SETTING_STATE", wifiSettingState)
                .setParam(eventStream, "BT_STATE", btState)
                .setParam(eventStream, "CELLID", cellId)
                .setParam(eventStream, "NET_CFG", netCfg)
                .setParam(eventStream, "AP_ROAM", apRoam)
                .setParam(eventStream, "NET_QUALITY", netQuality)
                .setParam(eventStream, "HANDSET_STATE", handsetState)
                .setParam(eventStream, "LOAD", load);
        IMonitorEx.closeEventStream(apRoam);
        IMonitorEx.closeEventStream(cellId);
        IMonitorEx.closeEventStream(btState);
        IMonitorEx.closeEventStream(wifiSettingState);
        IMonitorEx.closeEventStream(apInfo);
        IMonitorEx.closeEventStream(netCfg);
        IMonitorEx.closeEventStream(handsetState);
        IMonitorEx.closeEventStream(netQuality);
        IMonitorEx.closeEventStream(apConnInfo);
        IMonitorEx.closeEventStream(load);
        DmacChrInfo dmacInfo = WifiDftHandler.getInstance().getDmacInfoCHR(VapType.STA);
        // NRINFO is added only when DMAC info for the STA VAP exists. It comes from the handler
        // singleton, not the wifiDftHandler field.
        if(dmacInfo != null) {
            EventStreamEx nrInfo = dmacInfo.getNrInfo();
            eventStream.setParam(eventStream, "NRINFO", nrInfo);
            IMonitorEx.closeEventStream(nrInfo);
        }

    }

    public void fill110xChipInfo(EventStreamEx eventStream, int eventId, VapType vapType) {
        // The whole chip block is skipped when there is no handler or the HiSilicon chip CHR is
        // not supported.
        if(this.wifiDftHandler != null && NcDftCommInfo.isSupportHisiChipChr()) {
            // The trigger result is only logged. The chip info is read whether or not the trigger
            // succeeded.
            boolean isSuccess = this.wifiDftHandler.triggerChipEventReport(eventId);
            Log.d("HwWifiCHRStateManager", "isSuccess = " + isSuccess);
            DmacChrInfo dmacInfo = this.wifiDftHandler.getDmacInfoCHR(vapType);
            HmacChrInfo hmacInfo = this.wifiDftHandler.getHmacInfoCHR(vapType);
            DmacNewArcInfo dmacNewArcInfo = this.wifiDftHandler.getDmacNewArcInfoCHR();
            HmacNewArcInfo hmacNewArcInfo = this.wifiDftHandler.getHmacNewArcInfoCHR();
            EventStreamEx chipStream = IMonitorEx.openEventStream(909009521);
            // Each chip part is optional. Missing parts leave their fields out of CHIP110XINFO.
            if(dmacInfo != null) {
                dmacInfo.setParam(chipStream);
            }

            if(hmacInfo != null) {
                hmacInfo.setParam(chipStream);
            }

            if(dmacNewArcInfo != null) {
                dmacNewArcInfo.setParam(chipStream);
            }

            if(hmacNewArcInfo != null) {
                hmacNewArcInfo.setParam(chipStream);
            }

            eventStream.setParam(eventStream, "CHIP110XINFO", chipStream);
            IMonitorEx.closeEventStream(chipStream);
            // Chip info is cleared after it is attached, so the next event does not reuse it.
            this.wifiDftHandler.clean110xChipInfo();
        }
    }
}
