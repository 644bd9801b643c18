/*
 * Keeps per-SSID counts of Wi-Fi self-cure attempts and successes and writes them into monitoring
 * event streams. handleEvent accepts only event 1128 whose bundle's WifiChrErrID is 1130. It turns
 * every other key of that bundle into a record and adds its counters to the list entry for the
 * same SSID. The list is loaded from or written to a Parcel around a statistics period and cleared
 * on reset. On report, each record is expanded into nested sub-streams. Adding and looking up
 * records take a static lock; the parcel and reset callbacks do not.
 */
package com.huawei.ncdft.wifi.component;

import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcDftCommInfo;
import com.huawei.ncdft.util.NcLog;
import com.huawei.ncdft.wifi.WifiDftHandler;
import com.huawei.ncdft.wifi.WifiProLiteStatisticsRecord;

import java.util.ArrayList;
import java.util.List;

public class WifiProLiteComponent extends WifiDftComponentBase {
    private static final String TAG = "WifiProLiteComponent";
    private static final int WIFIPRO_INDEX0 = 0;
    private static final int WIFIPRO_INDEX1 = 1;
    private static final int WIFIPRO_INDEX2 = 2;
    private static final int WIFIPRO_INDEX3 = 3;
    /**
     * Static, so it serializes record lookup and insertion across every instance, even though each
     * instance has its own list.
     */
    private static final Object LOCK = new Object();
    /**
     * The position of each name (0 to 3) is the index into the record's per-type counter arrays,
     * and this array's length bounds both the merge loop and the report loop.
     */
    private static final String[] WIFIPRO_CONN_LITE = new String[] {"stop", "forbid", "wrongPwd", "internetError"};
    /**
     * Holds at most one record per SSID as long as records are added through addSsidStatisticsRcd.
     */
    private List<WifiProLiteStatisticsRecord> mLiteRecordList = new ArrayList();

    public WifiProLiteComponent(WifiDftHandler handler) {
        super(handler);
    }

    @Override
    public WifiDftComponent.Component getId() {
        return WifiDftComponent.Component.WIFIPROLITE;
    }

    /**
     * Support depends only on the two device-type checks of NcDftCommInfo; either one being true
     * is enough.
     */
    public static boolean isSupport() {
        return NcDftCommInfo.getInstance().isHomeVision() || NcDftCommInfo.getInstance().isSmartWatch();
    }

    @Override
    public boolean handleEvent(int event, Bundle bundle) {
        if (event != 1128) {
            return false;
        }
        if (bundle == null) {
            return false;
        }
        // Bundle.getInt yields 0 for a missing key, so a bundle without WifiChrErrID is rejected
        // here too.
        if (bundle.getInt("WifiChrErrID") != 1130) {
            NcLog.I(TAG, "default event");
            return false;
        }
        updateWifiProLite(bundle);
        return false;
    }

    @Override
    public void onSsidStatEventReport(Parcel parcel, IMonitorEx.EventStreamEx eventStream) {
        // Parcel.readTypedList makes the list's contents match the records in the parcel, so the
        // report covers what the parcel holds rather than what was accumulated in memory.
        parcel.readTypedList(this.mLiteRecordList, WifiProLiteStatisticsRecord.CREATOR);
        if (!this.mLiteRecordList.isEmpty()) {
            for (WifiProLiteStatisticsRecord rcd : this.mLiteRecordList) {
                fillWifiProLiteParams(eventStream, rcd);
            }
        }
    }

    @Override
    public void onSsidStatDump(Parcel parcel) {
        // Written in the same typed-list format that onSsidStatStart and onSsidStatEventReport
        // read back.
        parcel.writeTypedList(this.mLiteRecordList);
    }

    @Override
    public void onSsidStatStart(Parcel parcel) {
        // Restores the list from the parcel, replacing whatever the list held before.
        parcel.readTypedList(this.mLiteRecordList, WifiProLiteStatisticsRecord.CREATOR);
    }

    @Override
    public void onSsidStatReset() {
        this.mLiteRecordList.clear();
    }

    /**
     * Lookup and insertion happen under a single hold of LOCK, so two concurrent callers cannot
     * both append a record for the same SSID. The nested synchronized in getSsidStatisticsRcd
     * re-enters the same monitor, which Java permits.
     */
    private WifiProLiteStatisticsRecord addSsidStatisticsRcd(String ssid) {
        WifiProLiteStatisticsRecord rcd;
        synchronized (LOCK) {
            rcd = getSsidStatisticsRcd(ssid);
            if (rcd == null) {
                rcd = new WifiProLiteStatisticsRecord();
                rcd.ssid = ssid;
                this.mLiteRecordList.add(rcd);
            }
        }
        return rcd;
    }

    private WifiProLiteStatisticsRecord getSsidStatisticsRcd(String ssid) {
        synchronized (LOCK) {
            for (WifiProLiteStatisticsRecord rcd : this.mLiteRecordList) {
                // Uses an exact, case-sensitive match and returns the first matching record.
                if (rcd.ssid.equals(ssid)) {
                    return rcd;
                }
            }
            return null;
        }
    }

    private void updateWifiProLite(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // Each key other than WifiChrErrID is passed to the record constructor together with its
        // nested bundle. Records whose resulting ssid is empty are dropped in
        // updateWifiProSelfCureRecord.
        for (String dhcpErr : bundle.keySet()) {
            if (!"WifiChrErrID".equals(dhcpErr)) {
                updateWifiProSelfCureRecord(new WifiProLiteStatisticsRecord(dhcpErr, bundle.getBundle(dhcpErr)));
            }
        }
    }

    private void updateWifiProSelfCureRecord(WifiProLiteStatisticsRecord record) {
        // Skips a null record or one with a null or empty SSID, so no entry keyed by an empty SSID
        // is ever created.
        if (!(record == null || TextUtils.isEmpty(record.ssid))) {
            WifiProLiteStatisticsRecord rcd = addSsidStatisticsRcd(record.ssid);
            // Counters are summed, not replaced: a stored selfCureCnt[2] of 3 plus an incoming 2
            // becomes 5. Both records' arrays must have at least four entries.
            for (int i = 0; i < WIFIPRO_CONN_LITE.length; i++) {
                rcd.selfCureCnt[i] = rcd.selfCureCnt[i] + record.selfCureCnt[i];
                rcd.selfCureSuccCnt[i] = rcd.selfCureSuccCnt[i] + record.selfCureSuccCnt[i];
                rcd.dhcpOfferCnt[i] = rcd.dhcpOfferCnt[i] + record.dhcpOfferCnt[i];
                rcd.dhcpOfferSuccCnt[i] = rcd.dhcpOfferSuccCnt[i] + record.dhcpOfferSuccCnt[i];
                rcd.chipCureCnt[i] = rcd.chipCureCnt[i] + record.chipCureCnt[i];
                rcd.chipCureSuccCnt[i] = rcd.chipCureSuccCnt[i] + record.chipCureSuccCnt[i];
            }
            // The scalar DNS, reassociation and re-DHCP counters accumulate in the same way.
            rcd.replaceDnsCnt = rcd.replaceDnsCnt + record.replaceDnsCnt;
            rcd.replaceDnsSuccCnt = rcd.replaceDnsSuccCnt + record.replaceDnsSuccCnt;
            rcd.reassocCnt = rcd.reassocCnt + record.reassocCnt;
            rcd.reassocSuccCnt = rcd.reassocSuccCnt + record.reassocSuccCnt;
            rcd.reDhcpCnt = rcd.reDhcpCnt + record.reDhcpCnt;
            rcd.reDhcpSuccCnt = rcd.reDhcpSuccCnt + record.reDhcpSuccCnt;
        }
    }

    private void fillWifiProLiteParams(IMonitorEx.EventStreamEx eventStream, WifiProLiteStatisticsRecord rcd) {
        // Always emits four WIFIPROCONNSELFCURE array entries, one per type name, even when their
        // counts are zero.
        for (int i = 0; i < WIFIPRO_CONN_LITE.length; i++) {
            IMonitorEx.EventStreamEx eventStreamSub = IMonitorEx.openEventStream(909009081);
            eventStreamSub.setParam(eventStreamSub, "TYPE", WIFIPRO_CONN_LITE[i]).setParam(eventStreamSub, "CNT", rcd.selfCureCnt[i]).setParam(eventStreamSub, "SUCCCNT", rcd.selfCureSuccCnt[i]);
            eventStream.fillArrayParam(eventStream, "WIFIPROCONNSELFCURE", eventStreamSub);
            // Each sub-stream is opened, filled, attached to the parent, and then closed on every
            // iteration.
            IMonitorEx.closeEventStream(eventStreamSub);
        }
        // Unlike the loop above, these four groups are each emitted only when they have nonzero
        // data.
        fillDnsSelfCureParams(eventStream, rcd);
        fillTcpSelfCureParams(eventStream, rcd);
        fillRoamSelfCureParams(eventStream, rcd);
        fillMultiDhcpSelfCureParams(eventStream, rcd);
    }

    private void fillDnsSelfCureParams(IMonitorEx.EventStreamEx eventStream, WifiProLiteStatisticsRecord rcd) {
        // The DNS group appears only if either replace-DNS counter is nonzero. Index 0 of the
        // shared arrays is nested as COMPARA only when hasCommonData finds data there.
        if (hasDnsSelfCureData(rcd)) {
            IMonitorEx.EventStreamEx eventStreamSub = IMonitorEx.openEventStream(909009086);
            eventStreamSub.setParam(eventStreamSub, "REPLACEDNSCNT", rcd.replaceDnsCnt).setParam(eventStreamSub, "REPLACEDNSSUCCCNT", rcd.replaceDnsSuccCnt);
            if (hasCommonData(rcd, 0)) {
                IMonitorEx.EventStreamEx eventStreamSub2 = IMonitorEx.openEventStream(909009085);
                eventStreamSub2.setParam(eventStreamSub2, "DHCPOFFERCNT", rcd.dhcpOfferCnt[0]).setParam(eventStreamSub2, "DHCPOFFERSUCCCNT", rcd.dhcpOfferSuccCnt[0]).setParam(eventStreamSub2, "CHIPCNT", rcd.chipCureCnt[0]).setParam(eventStreamSub2, "CHIPSUCCCNT", rcd.chipCureSuccCnt[0]);
                eventStreamSub.setParam(eventStreamSub, "COMPARA", eventStreamSub2);
                // The inner stream is closed right after being set on the outer one, and the outer
                // one is closed after it is set on the parent.
                IMonitorEx.closeEventStream(eventStreamSub2);
            }
            eventStream.setParam(eventStream, "WIFIPRODNSSELFCURE", eventStreamSub);
            IMonitorEx.closeEventStream(eventStreamSub);
        }
    }

    private boolean hasDnsSelfCureData(WifiProLiteStatisticsRecord rcd) {
        if (rcd.replaceDnsCnt != 0) {
            return true;
        }
        if (rcd.replaceDnsSuccCnt != 0) {
            return true;
        }
        return false;
    }

    private void fillTcpSelfCureParams(IMonitorEx.EventStreamEx eventStream, WifiProLiteStatisticsRecord rcd) {
        // The TCP group follows the same pattern, using the reassociation counters and index 1 of
        // the shared arrays.
        if (hasTcpSelfCureData(rcd)) {
            IMonitorEx.EventStreamEx eventStreamSub = IMonitorEx.openEventStream(909009087);
            eventStreamSub.setParam(eventStreamSub, "REASSOCCNT", rcd.reassocCnt).setParam(eventStreamSub, "REASSOCSUCCCNT", rcd.reassocSuccCnt);
            if (hasCommonData(rcd, 1)) {
                IMonitorEx.EventStreamEx eventStreamSub2 = IMonitorEx.openEventStream(909009085);
                eventStreamSub2.setParam(eventStreamSub2, "DHCPOFFERCNT", rcd.dhcpOfferCnt[1]).setParam(eventStreamSub2, "DHCPOFFERSUCCCNT", rcd.dhcpOfferSuccCnt[1]).setParam(eventStreamSub2, "CHIPCNT", rcd.chipCureCnt[1]).setParam(eventStreamSub2, "CHIPSUCCCNT", rcd.chipCureSuccCnt[1]);
                eventStreamSub.setParam(eventStreamSub, "COMPARA", eventStreamSub2);
                IMonitorEx.closeEventStream(eventStreamSub2);
            }
            eventStream.setParam(eventStream, "WIFIPROTCPSELFCURE", eventStreamSub);
            IMonitorEx.closeEventStream(eventStreamSub);
        }
    }

    private boolean hasTcpSelfCureData(WifiProLiteStatisticsRecord rcd) {
        if (rcd.reassocCnt != 0) {
            return true;
        }
        if (rcd.reassocSuccCnt != 0) {
            return true;
        }
        return false;
    }

    private void fillRoamSelfCureParams(IMonitorEx.EventStreamEx eventStream, WifiProLiteStatisticsRecord rcd) {
        // This group is keyed WIFIPROROAMSELFCURE but gated on the re-DHCP counters, with index 2
        // of the shared arrays as its COMPARA.
        if (hasReDhcpSelfCureData(rcd)) {
            IMonitorEx.EventStreamEx eventStreamSub = IMonitorEx.openEventStream(909009088);
            eventStreamSub.setParam(eventStreamSub, "REDHCPCNT", rcd.reDhcpCnt).setParam(eventStreamSub, "REDHCPSUCCCNT", rcd.reDhcpSuccCnt);
            if (hasCommonData(rcd, 2)) {
                IMonitorEx.EventStreamEx eventStreamSub2 = IMonitorEx.openEventStream(909009085);
                eventStreamSub2.setParam(eventStreamSub2, "DHCPOFFERCNT", rcd.dhcpOfferCnt[2]).setParam(eventStreamSub2, "DHCPOFFERSUCCCNT", rcd.dhcpOfferSuccCnt[2]).setParam(eventStreamSub2, "CHIPCNT", rcd.chipCureCnt[2]).setParam(eventStreamSub2, "CHIPSUCCCNT", rcd.chipCureSuccCnt[2]);
                eventStreamSub.setParam(eventStreamSub, "COMPARA", eventStreamSub2);
                IMonitorEx.closeEventStream(eventStreamSub2);
            }
            eventStream.setParam(eventStream, "WIFIPROROAMSELFCURE", eventStreamSub);
            IMonitorEx.closeEventStream(eventStreamSub);
        }
    }

    private boolean hasReDhcpSelfCureData(WifiProLiteStatisticsRecord rcd) {
        if (rcd.reDhcpCnt != 0) {
            return true;
        }
        if (rcd.reDhcpSuccCnt != 0) {
            return true;
        }
        return false;
    }

    private void fillMultiDhcpSelfCureParams(IMonitorEx.EventStreamEx eventStream, WifiProLiteStatisticsRecord rcd) {
        // Has no counters of its own: the group exists only when index 3 of the shared arrays has
        // data, which then becomes its sole COMPARA content.
        if (hasCommonData(rcd, 3)) {
            IMonitorEx.EventStreamEx eventStreamSub = IMonitorEx.openEventStream(909009089);
            IMonitorEx.EventStreamEx eventStreamSub2 = IMonitorEx.openEventStream(909009085);
            eventStreamSub2.setParam(eventStreamSub2, "DHCPOFFERCNT", rcd.dhcpOfferCnt[3]).setParam(eventStreamSub2, "DHCPOFFERSUCCCNT", rcd.dhcpOfferSuccCnt[3]).setParam(eventStreamSub2, "CHIPCNT", rcd.chipCureCnt[3]).setParam(eventStreamSub2, "CHIPSUCCCNT", rcd.chipCureSuccCnt[3]);
            eventStreamSub.setParam(eventStreamSub, "COMPARA", eventStreamSub2);
            eventStream.setParam(eventStream, "WIFIPROMULTIDHCPSELFCURE", eventStreamSub);
            IMonitorEx.closeEventStream(eventStreamSub2);
            IMonitorEx.closeEventStream(eventStreamSub);
        }
    }

    /**
     * Returns true when any of the four shared counters at this index is nonzero. For example, if
     * every counter is zero except chipCureSuccCnt[index] = 1, the final comparison returns true.
     */
    private boolean hasCommonData(WifiProLiteStatisticsRecord rcd, int index) {
        if (rcd.dhcpOfferSuccCnt[index] != 0) {
            return true;
        }
        if (rcd.chipCureCnt[index] != 0) {
            return true;
        }
        if (rcd.dhcpOfferCnt[index] != 0) {
            return true;
        }
        return rcd.chipCureSuccCnt[index] != 0;
    }
}
