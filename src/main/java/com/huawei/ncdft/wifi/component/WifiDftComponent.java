/*
 * Defines the contract every Wi-Fi diagnostic component meets. Each component reports a Component
 * identity and has several parallel statistics channels: main, P2P, 2, 3, and per-SSID 1 to 3.
 * Each channel has hooks to restore from a parcel, dump to a parcel, reset, and fill a report
 * event stream. Further entry points take bundle events, chip events and connectivity queries.
 */
package com.huawei.ncdft.wifi.component;

import android.os.Bundle;
import android.os.Parcel;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.NcChipDftEvent;

import org.json.JSONObject;

public interface WifiDftComponent {
    Component getId();

    /**
     * Reads state back from a parcel. Implementations must read in the same order their dump
     * method writes.
     */
    void onStatStart(Parcel in);

    void onStatDump(Parcel out);

    void onStatReset();

    void onStatEventReport(IMonitorEx.EventStreamEx streamEx);

    /**
     * WifiBasisComponent returns true for the bundles it consumes; the base class returns false.
     */
    boolean handleEvent(int event, Bundle bundle);

    void onP2pStatStart(Parcel in);

    void onP2pStatDump(Parcel out);

    void onP2pStatReset();

    void onP2pStatEventReport(IMonitorEx.EventStreamEx streamEx);

    void onStat2Start(Parcel in);

    void onStat2Dump(Parcel out);

    void onStat2Reset();

    void onStat2EventReport(IMonitorEx.EventStreamEx streamEx);

    void onSsidStatStart(Parcel in);

    void onSsidStatDump(Parcel out);

    void onSsidStatReset();

    /**
     * The per-SSID report hooks take a parent parcel as well as the event stream.
     */
    void onSsidStatEventReport(Parcel parent, IMonitorEx.EventStreamEx streamEx);

    void onSsidStat2Start(Parcel in);

    void onSsidStat2Dump(Parcel out);

    void onSsidStat2Reset();

    void onSsidStat2EventReport(Parcel parent, IMonitorEx.EventStreamEx streamEx);

    void onSsidStat3Start(Parcel in);

    void onSsidStat3Dump(Parcel out);

    void onSsidStat3Reset();

    void onSsidStat3EventReport(Parcel parent, IMonitorEx.EventStreamEx streamEx);

    /**
     * The stat3 channel has start, dump and report hooks but no reset.
     */
    void onStat3Start(Parcel in);

    void onStat3Dump(Parcel out);

    void onStat3EventReport(IMonitorEx.EventStreamEx streamEx);

    void fillAppQoeInfo(IMonitorEx.EventStreamEx streamEx);

    boolean handleChipEvent(NcChipDftEvent event);

    boolean handleConnectivityDftEvent(String packageName, int eventId, String requestId);

    boolean getConnectivityDftParam(String body, JSONObject param);

    /**
     * Each component returns exactly one of these from getId; for example, WifiBasisComponent
     * returns BASIS and WifiAppComponent returns WIFIAPP.
     */
    enum Component {
        BASIS,
        WIFIPRO,
        WITAS,
        WPA3,
        WIFIP2P,
        WIFIAPP,
        HOTSPOT,
        ANTSWITCH,
        PORTAL,
        AIRPLANE,
        WIFIPROLITE,
        WIFI6,
        HILINK_ROUTER,
        APKACTION,
        FULLSCENARIO,
        WIFI2,
        WIFIEWPINFO,
        WIFI3,
        APPQOE,
        APPRUNINFO,
    }
}
