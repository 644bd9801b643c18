/*
 * Collects connection statistics for a second Wi-Fi interface and writes them into IMonitorEx
 * event streams. Callers fold in per-period records through dumpStatRecord and dumpSsidStatRecord.
 * Interface-wide counters build up in one Wifi2DftStatisticsRecord. Per-SSID counters build up in
 * a list keyed by SSID and guarded by the static S_LOCK. handleStatRecordReport copies the
 * interface-wide totals into a stream and then zeroes them, so each report covers only what was
 * dumped since the previous one. fillWifiKpiParams and fillWifi2ApInfo write one SSID record's
 * counters and AP details into a caller's stream.
 */
package com.huawei.ncdft.wifi;

import android.text.TextUtils;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcLog;
import com.huawei.ncdft.wifi.misc.WifiDftConst;
import com.huawei.ncdft.wifi.misc.WifiUtils;

import java.util.ArrayList;
import java.util.List;

public class Wifi2DftManager {
    private static final String TAG = "Wifi2DftManager";
    /**
     * Guards mWifi2SsidStatRecords: resetSsidStatRecord, addSsidStatisticsRcd,
     * getSsidStatisticsRcd and dumpSsidStatRecord all touch the list only while holding it.
     */
    private static final Object S_LOCK = new Object();
    static final String WLAN1_IFACE = "wlan1";
    static final String WLAN2_IFACE = "wlan2";
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static Wifi2DftManager sInstance = null;
    /**
     * Holds at most one entry per SSID, because addSsidStatisticsRcd looks up and adds under a
     * single hold of S_LOCK.
     */
    List<Wifi2DftSsidStatisticsRecord> mWifi2SsidStatRecords = new ArrayList<>();
    /**
     * Stays null until dumpStatRecord or the setter supplies one; until then
     * handleStatRecordReport reports nothing.
     */
    Wifi2DftStatisticsRecord mWifi2DftStatRcrd;
    /**
     * Starts as wlan1 and is reported under WLANINTERFACE after passing through
     * WifiUtils.convertInterfaceName.
     */
    String mInterfaceName = WLAN1_IFACE;

    protected Wifi2DftManager() {
    }

    /**
     * The method is synchronized on the class, so two threads making the first call at once still
     * create a single instance.
     */
    public static synchronized Wifi2DftManager getInstance() {
        if (sInstance == null) {
            sInstance = new Wifi2DftManager();
            NcLog.I(TAG, "initHiViewCheck in Wifi2DftManager");
        }
        return sInstance;
    }

    public Wifi2DftStatisticsRecord getWifi2DftStatRcrd() {
        return this.mWifi2DftStatRcrd;
    }

    public void setWifi2DftStatRcrd(Wifi2DftStatisticsRecord mWifi2DftStatRcrd) {
        this.mWifi2DftStatRcrd = mWifi2DftStatRcrd;
    }

    /**
     * Returns the live list rather than a copy, so later adds and clears show through, and callers
     * read it without S_LOCK.
     */
    public List<Wifi2DftSsidStatisticsRecord> getWifi2SsidStatRecords() {
        return this.mWifi2SsidStatRecords;
    }

    /**
     * Does nothing when either the stream or the aggregate record is null, so counters are kept
     * until a report can actually be written.
     */
    public void handleStatRecordReport(IMonitorEx.EventStreamEx eventStream) {
        if (eventStream == null || this.mWifi2DftStatRcrd == null) {
            NcLog.W(TAG, "handleStatRecordReport invalid param");
            return;
        }
        // Each setParam returns the stream, which lets the calls chain; every value is read before
        // the reset on the next line zeroes it.
        eventStream.setParam(eventStream, WifiDftConst.E909001013.ABDISCONNCNT.name(), this.mWifi2DftStatRcrd.abDisconnCnt).setParam(eventStream, WifiDftConst.E909001013.CONNECTEDCNT.name(), this.mWifi2DftStatRcrd.connectedCnt).setParam(eventStream, WifiDftConst.E909001013.CONNECTEDDURA.name(), this.mWifi2DftStatRcrd.connectedDura).setParam(eventStream, WifiDftConst.E909001013.CONNECTINGDURA.name(), this.mWifi2DftStatRcrd.connectingDura).setParam(eventStream, WifiDftConst.E909001013.CONNECTTOTALCNT.name(), this.mWifi2DftStatRcrd.connectTotalCnt).setParam(eventStream, WifiDftConst.E909001013.CONNECTINGDURA.name(), this.mWifi2DftStatRcrd.connectingDura).setParam(eventStream, WifiDftConst.E909001013.DISCONNCNT.name(), this.mWifi2DftStatRcrd.disconnCnt).setParam(eventStream, WifiDftConst.E909001013.UPCNT.name(), this.mWifi2DftStatRcrd.upCnt).setParam(eventStream, WifiDftConst.E909001013.UPSUCCCNT.name(), this.mWifi2DftStatRcrd.upSucCnt).setParam(eventStream, WifiDftConst.E909001013.WLANINTERFACE.name(), WifiUtils.convertInterfaceName(this.mInterfaceName));
        // Zeroing after writing makes the next report start from nothing, e.g. 3 disconnects
        // reported now are not reported again.
        resetStatRecord();
    }

    private void resetStatRecord() {
        Wifi2DftStatisticsRecord wifi2DftStatisticsRecord = this.mWifi2DftStatRcrd;
        if (wifi2DftStatisticsRecord != null) {
            wifi2DftStatisticsRecord.resetRecord();
        }
    }

    /**
     * Creates the aggregate on first use, then adds each counter from record, e.g. upCnt 3 plus an
     * incoming upCnt 2 gives 5. record must be non-null because its fields are read directly, and
     * this method does not take S_LOCK.
     */
    void dumpStatRecord(Wifi2DftStatisticsRecord record) {
        if (this.mWifi2DftStatRcrd == null) {
            this.mWifi2DftStatRcrd = new Wifi2DftStatisticsRecord();
        }
        this.mWifi2DftStatRcrd.abDisconnCnt += record.abDisconnCnt;
        this.mWifi2DftStatRcrd.connectedCnt += record.connectedCnt;
        this.mWifi2DftStatRcrd.connectedDura += record.connectedDura;
        this.mWifi2DftStatRcrd.connectingDura += record.connectingDura;
        this.mWifi2DftStatRcrd.connectTotalCnt += record.connectTotalCnt;
        this.mWifi2DftStatRcrd.disconnCnt += record.disconnCnt;
        this.mWifi2DftStatRcrd.upCnt += record.upCnt;
        this.mWifi2DftStatRcrd.upSucCnt += record.upSucCnt;
    }

    /**
     * Writes the record's KPI counters without resetting them, so the record keeps accumulating.
     * Both arguments are dereferenced, so neither may be null.
     */
    public void fillWifiKpiParams(IMonitorEx.EventStreamEx eventStream, Wifi2DftSsidStatisticsRecord wifi2DftSsidStatistics) {
        eventStream.setParam(eventStream, "APSSID", wifi2DftSsidStatistics.apSsid).setParam(eventStream, "ASSOCCNT", wifi2DftSsidStatistics.assocCnt).setParam(eventStream, "AUTHCNT", wifi2DftSsidStatistics.authCnt).setParam(eventStream, "AUTHSUCCNT", wifi2DftSsidStatistics.authSucCnt).setParam(eventStream, "DHCPSUCCNT", wifi2DftSsidStatistics.dhcpSucCnt).setParam(eventStream, "IPDHCPCNT", wifi2DftSsidStatistics.ipDhcpCnt).setParam(eventStream, "CONNECTEDCNT", wifi2DftSsidStatistics.connectedCnt).setParam(eventStream, "CONNECTTOTALCNT", wifi2DftSsidStatistics.connectTotalCnt).setParam(eventStream, "CONNECTEDDURA", wifi2DftSsidStatistics.connectedDura).setParam(eventStream, "CONNECTINGDURA", wifi2DftSsidStatistics.connectingDura).setParam(eventStream, "AUTHDURA", wifi2DftSsidStatistics.authDura).setParam(eventStream, "ASSOCDURA", wifi2DftSsidStatistics.assocDura).setParam(eventStream, "DHCPDURA", wifi2DftSsidStatistics.dhcpDura).setParam(eventStream, "ABDISCONNCNT", wifi2DftSsidStatistics.abDisconnCnt).setParam(eventStream, "DISCONNCNT", wifi2DftSsidStatistics.disconnCnt).setParam(eventStream, "WLANINTERFACE", WifiUtils.convertInterfaceName(this.mInterfaceName));
    }

    public void fillWifi2ApInfo(IMonitorEx.EventStreamEx eventStream, Wifi2DftSsidStatisticsRecord wifi2DftSsidStatistics) {
        // A separate stream with id 909009001 carries the AP details. It is attached to the
        // caller's stream under AP_INFO and closed only after it has been attached.
        IMonitorEx.EventStreamEx apInfoStream = IMonitorEx.openEventStream(909009001);
        apInfoStream.setParam(apInfoStream, "MAC", wifi2DftSsidStatistics.mac).setParam(apInfoStream, "MACHASH", wifi2DftSsidStatistics.macHash).setParam(apInfoStream, "SSID", wifi2DftSsidStatistics.apSsid).setParam(apInfoStream, "KEYMGMT", wifi2DftSsidStatistics.keyMgmt).setParam(apInfoStream, "ISHOMEAP", wifi2DftSsidStatistics.isHomeAp).setParam(apInfoStream, "EAP", wifi2DftSsidStatistics.eap).setParam(apInfoStream, "CAPABILITIES", wifi2DftSsidStatistics.caps).setParam(apInfoStream, "PASSPOINT", wifi2DftSsidStatistics.passPoint).setParam(apInfoStream, "LINKSPEED", wifi2DftSsidStatistics.linkSpeed).setParam(apInfoStream, "FREQUENCY", wifi2DftSsidStatistics.apChannel).setParam(apInfoStream, "RSSI", wifi2DftSsidStatistics.rssi).setParam(apInfoStream, "ISMOBLEAP", wifi2DftSsidStatistics.mobleAp).setParam(apInfoStream, "BANDWIDTH", wifi2DftSsidStatistics.bandWidth).setParam(apInfoStream, "ISHIDDENAP", wifi2DftSsidStatistics.hiddenSsid).setParam(apInfoStream, "PMF", wifi2DftSsidStatistics.pmfInfo);
        eventStream.setParam(eventStream, "AP_INFO", apInfoStream);
        IMonitorEx.closeEventStream(apInfoStream);
    }

    /**
     * Drops every SSID record under the lock. Records a caller already holds keep their values but
     * can no longer be found by SSID.
     */
    public void resetSsidStatRecord() {
        NcLog.W(TAG, "resetSsidStatRecord");
        synchronized (S_LOCK) {
            this.mWifi2SsidStatRecords.clear();
        }
    }

    /**
     * Returns the existing record for ssid, or creates and stores one. Holding S_LOCK across both
     * the lookup and the add stops two callers with the same SSID from adding two records.
     */
    public Wifi2DftSsidStatisticsRecord addSsidStatisticsRcd(String ssid) {
        Wifi2DftSsidStatisticsRecord record;
        synchronized (S_LOCK) {
            record = getSsidStatisticsRcd(ssid);
            if (record == null) {
                record = new Wifi2DftSsidStatisticsRecord(ssid);
                this.mWifi2SsidStatRecords.add(record);
                NcLog.W(TAG, "addSsidStatisticsRcd add a new record");
            }
        }
        return record;
    }

    /**
     * Linear scan that returns the first match, or null when there is none. TextUtils.equals
     * treats two nulls as equal, so a null ssid matches a record whose apSsid is null. Java
     * monitors are reentrant, so this can be called while S_LOCK is already held.
     */
    public Wifi2DftSsidStatisticsRecord getSsidStatisticsRcd(String ssid) {
        synchronized (S_LOCK) {
            for (Wifi2DftSsidStatisticsRecord wifi2DftSsidStatisticsRecord : this.mWifi2SsidStatRecords) {
                if (TextUtils.equals(wifi2DftSsidStatisticsRecord.apSsid, ssid)) {
                    return wifi2DftSsidStatisticsRecord;
                }
            }
            return null;
        }
    }

    /**
     * Records with a null or empty SSID are ignored. S_LOCK is held across the lookup and both
     * updates so a concurrent reset cannot clear the list between them. The inner lock taken by
     * addSsidStatisticsRcd is reentrant.
     */
    void dumpSsidStatRecord(Wifi2DftSsidStatisticsRecord record) {
        if (record == null || TextUtils.isEmpty(record.apSsid)) {
            NcLog.W(TAG, "handleEidStabilitySsidStat2 ssid null");
            return;
        }
        synchronized (S_LOCK) {
            Wifi2DftSsidStatisticsRecord ssidStatisticsRcd = addSsidStatisticsRcd(record.apSsid);
            updateSsidKpiStatRcrd(ssidStatisticsRcd, record);
            updateSsidSlaveApInfo(ssidStatisticsRcd, record);
        }
    }

    /**
     * Adds each counter and duration from newRcd into curRcd, e.g. an authCnt of 4 plus 1 gives 5.
     * The sums are ints and wrap on overflow like any Java int.
     */
    void updateSsidKpiStatRcrd(Wifi2DftSsidStatisticsRecord curRcd, Wifi2DftSsidStatisticsRecord newRcd) {
        curRcd.abDisconnCnt += newRcd.abDisconnCnt;
        curRcd.assocCnt += newRcd.assocCnt;
        curRcd.authCnt += newRcd.authCnt;
        curRcd.authSucCnt += newRcd.authSucCnt;
        curRcd.connectedCnt += newRcd.connectedCnt;
        curRcd.connectedDura += newRcd.connectedDura;
        curRcd.connectingDura += newRcd.connectingDura;
        curRcd.authDura += newRcd.authDura;
        curRcd.assocDura += newRcd.assocDura;
        curRcd.dhcpDura += newRcd.dhcpDura;
        curRcd.connectTotalCnt += newRcd.connectTotalCnt;
        curRcd.dhcpStaticSucCnt += newRcd.dhcpStaticSucCnt;
        curRcd.dhcpSucCnt += newRcd.dhcpSucCnt;
        curRcd.disconnCnt += newRcd.disconnCnt;
        curRcd.ipDhcpCnt += newRcd.ipDhcpCnt;
    }

    /**
     * Overwrites curRcd's AP details with newRcd's, so the most recent dump wins. The apSsid copy
     * leaves it unchanged, because the record was found by that same SSID.
     */
    void updateSsidSlaveApInfo(Wifi2DftSsidStatisticsRecord curRcd, Wifi2DftSsidStatisticsRecord newRcd) {
        curRcd.mac = newRcd.mac;
        curRcd.macHash = newRcd.macHash;
        curRcd.apSsid = newRcd.apSsid;
        curRcd.keyMgmt = newRcd.keyMgmt;
        curRcd.isHomeAp = newRcd.isHomeAp;
        curRcd.eap = newRcd.eap;
        curRcd.caps = newRcd.caps;
        curRcd.passPoint = newRcd.passPoint;
        curRcd.linkSpeed = newRcd.linkSpeed;
        curRcd.apChannel = newRcd.apChannel;
        curRcd.rssi = newRcd.rssi;
        curRcd.mobleAp = newRcd.mobleAp;
        curRcd.bandWidth = newRcd.bandWidth;
        curRcd.hiddenSsid = newRcd.hiddenSsid;
        curRcd.pmfInfo = newRcd.pmfInfo;
    }
}
