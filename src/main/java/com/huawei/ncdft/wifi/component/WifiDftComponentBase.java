/*
 * Gives every WifiDftComponent and WifiReceiverItf hook a do-nothing default, so a subclass
 * overrides only the hooks it needs. It also keeps the WifiDftHandler given at construction, which
 * subclasses reach through getDftHandler, for example to get the context or the looper. Void hooks
 * do nothing, boolean hooks return false, and getInterestedBroadcast returns null.
 * WifiAppComponent and WifiBasisComponent each override a different subset of these defaults.
 */
package com.huawei.ncdft.wifi.component;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.NcChipDftEvent;
import com.huawei.ncdft.wifi.WifiDftHandler;
import com.huawei.ncdft.wifi.recevier.WifiReceiverItf;

import org.json.JSONObject;

public abstract class WifiDftComponentBase implements WifiDftComponent, WifiReceiverItf {

    /**
     * Set once in the constructor, with no setter.
     */
    private WifiDftHandler mDftHandler;

    /**
     * Package-private, so only classes in this package can subclass it.
     */
    WifiDftComponentBase(WifiDftHandler dftHandler) {
        mDftHandler = dftHandler;
    }

    /**
     * Package-private accessor. WifiBasisComponent uses it to read the context for its screen
     * check.
     */
    WifiDftHandler getDftHandler() {
        return mDftHandler;
    }

    /**
     * The stat hooks default to no-ops, so a component with no persisted statistics writes and
     * reads nothing from the parcels.
     */
    @Override
    public void onStatStart(Parcel in) {
    }

    @Override
    public void onStatDump(Parcel out) {
    }

    @Override
    public void onStatReset() {
    }

    @Override
    public void onStatEventReport(IMonitorEx.EventStreamEx streamEx) {
    }

    /**
     * The broadcast callbacks do nothing unless overridden. WifiBasisComponent overrides the
     * system and Wi-Fi ones, and WifiAppComponent overrides the Wi-Fi one.
     */
    @Override
    public void onWifiBroadcastReceived(Intent intent) {
    }

    @Override
    public void onWifiP2pBroadcastReceived(Intent intent) {
    }

    @Override
    public void onWifi2BroadcastReceived(Intent intent) {
    }

    @Override
    public void onWifi3BroadcastReceived(Intent intent) {
    }

    @Override
    public void onHotspotBroadcastReceived(Intent intent) {
    }

    @Override
    public void onSysBroadcastReceived(Intent intent) {
    }

    /**
     * Default null. Subclasses here return either "wifi" or the value
     * WifiReceiverManager.getInterestedBroadcast builds.
     */
    public String getInterestedBroadcast() {
        return null;
    }

    /**
     * Default false, the same value WifiBasisComponent returns for bundles it does not consume.
     */
    @Override
    public boolean handleEvent(int event, Bundle bundle) {
        return false;
    }

    @Override
    public void onP2pStatStart(Parcel in) {
    }

    @Override
    public void onP2pStatDump(Parcel out) {
    }

    @Override
    public void onP2pStatReset() {
    }

    @Override
    public void onP2pStatEventReport(IMonitorEx.EventStreamEx streamEx) {
    }

    @Override
    public void onStat2Start(Parcel in) {
    }

    @Override
    public void onStat2Dump(Parcel out) {
    }

    @Override
    public void onStat2Reset() {
    }

    @Override
    public void onStat2EventReport(IMonitorEx.EventStreamEx streamEx) {
    }

    @Override
    public void onSsidStatStart(Parcel in) {
    }

    @Override
    public void onSsidStatDump(Parcel out) {
    }

    @Override
    public void onSsidStatReset() {
    }

    @Override
    public void onSsidStatEventReport(Parcel parent, IMonitorEx.EventStreamEx streamEx) {
    }

    @Override
    public void onSsidStat2Start(Parcel in) {
    }

    @Override
    public void onSsidStat2Dump(Parcel out) {
    }

    @Override
    public void onSsidStat2Reset() {
    }

    @Override
    public void onSsidStat2EventReport(Parcel parent, IMonitorEx.EventStreamEx streamEx) {
    }

    @Override
    public void onSsidStat3Start(Parcel in) {
    }

    @Override
    public void onSsidStat3Dump(Parcel out) {
    }

    @Override
    public void onSsidStat3Reset() {
    }

    @Override
    public void onSsidStat3EventReport(Parcel parent, IMonitorEx.EventStreamEx streamEx) {
    }

    @Override
    public void onStat3Start(Parcel in) {
    }

    @Override
    public void onStat3Dump(Parcel out) {
    }

    @Override
    public void onStat3EventReport(IMonitorEx.EventStreamEx streamEx) {
    }

    @Override
    public void fillAppQoeInfo(IMonitorEx.EventStreamEx streamEx) {
    }

    /**
     * Chip events default to false.
     */
    @Override
    public boolean handleChipEvent(NcChipDftEvent event) {
        return false;
    }

    /**
     * Connectivity events default to false.
     */
    @Override
    public boolean handleConnectivityDftEvent(String packageName, int eventId, String requestId) {
        return false;
    }

    /**
     * Leaves param untouched and returns false.
     */
    @Override
    public boolean getConnectivityDftParam(String body, JSONObject param) {
        return false;
    }
}
