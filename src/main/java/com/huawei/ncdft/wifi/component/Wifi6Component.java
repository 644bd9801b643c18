/*
 * Builds a speed-measurement event and enriches it with cached Wi-Fi state. handleEvent caches a
 * capabilities string from error id 909002029 and a frequency from event 1134.
 * onWifiBroadcastReceived caches the latest RSSI. Error id 27 in event 1128 calls
 * handleMeasureSpeedEvent. That method combines the bundle's measurements with the cached values,
 * the scan result count, the Bluetooth state, cell info and an app load stream, then sends the
 * event and closes both streams. Only id 27 returns true.
 */
package com.huawei.ncdft.wifi.component;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcCellInfo;
import com.huawei.ncdft.wifi.HwWifiCHRStateManagerImpl;
import com.huawei.ncdft.wifi.WifiDftHandler;
import com.huawei.ncdft.wifi.misc.WifiUtils;

import java.util.List;

public class Wifi6Component extends WifiDftComponentBase {
    private static final String TAG = "Wifi6Component";

    private static final String CAPABILITIES = "wpa3Caps";

    private static final String FREQUENCY = "frequency";

    private Context mContext;

    private WifiManager mWifiManager;

    /**
     * Empty until error id 909002029 arrives; it becomes null if that bundle has no such key,
     * which the TYPE check allows for.
     */
    private String mCapabilities = "";

    /**
     * Holds the bundle's frequency value, which is reported under CHANNEL.
     */
    private int mApChannel = 0;

    /**
     * Stays -1 until the first RSSI broadcast, and becomes -1 again when a broadcast lacks the
     * extra.
     */
    private int mRssi = -1;

    public Wifi6Component(WifiDftHandler handler) {
        super(handler);
        mContext = handler.getContext();
        mWifiManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    public WifiDftComponent.Component getId() {
        return WifiDftComponent.Component.WIFI6;
    }

    public static boolean isSupport() {
        return WifiUtils.hasWifi6Feature();
    }

    @Override
    public boolean handleEvent(int event, Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        if (event == 1128) {
            int errId = bundle.getInt("WifiChrErrID");
            if (errId == 27) {
                handleMeasureSpeedEvent(bundle);
                return true;
            } else if (errId == 909002029) {
                // Only caches the value; the method returns false.
                mCapabilities = bundle.getString(CAPABILITIES);
            }
        } else if (event == 1134) {
            // Cached for the next speed report, and the method returns false.
            mApChannel = bundle.getInt(FREQUENCY);
        }
        return false;
    }

    @Override
    public void onWifiBroadcastReceived(Intent intent) {
        if ((intent != null) && (intent.getAction() != null)) {
            String action = intent.getAction();
            if (WifiManager.RSSI_CHANGED_ACTION.equals(action)) {
                mRssi = intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI, -1);
            }
        }
    }

    private void handleMeasureSpeedEvent(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        String apModel = bundle.getString("ApVendor");
        // Each measurement is read as an int and narrowed to short, so values outside -32768 to
        // 32767 wrap.
        short localPing = (short) bundle.getInt("LoalPingLatency");
        short localUplinkSpeed = (short) bundle.getInt("LocalUplinkSpeed");
        short localDownlinkSpeed = (short) bundle.getInt("LocalDownlinkSpeed");
        short networkPing = (short) bundle.getInt("NetworkPingLatency");
        short networkUplinkSpeed = (short) bundle.getInt("NetworkUplinkSpeed");
        short networkDownlinkSpeed = (short) bundle.getInt("NetworkDownlinkSpeed");
        // TYPE is 6 when the capabilities contain "11AX" (for example "WPA3 11AX"), and 5
        // otherwise, including when they are null or empty.
        int type = mCapabilities != null && mCapabilities.contains("11AX") ? 6 : 5;
        byte btconnstate = (byte)WifiUtils.getBluetoothConnectionState();
        List<ScanResult> scanResults = mWifiManager.getScanResults();
        // Null scan results count as 0 access points.
        short apnum = (short)(scanResults != null ? scanResults.size() : 0);
        NcCellInfo ncCellInfo = NcCellInfo.create(mContext);

        IMonitorEx.EventStreamEx appLoadEvent = HwWifiCHRStateManagerImpl.getDefault()
                .getClassEventStream(909009030);
        IMonitorEx.EventStreamEx measureSpeedEvent = IMonitorEx.openEventStream(
                909002082);
        measureSpeedEvent.setParam(measureSpeedEvent,  "LOCALPING", localPing);
        measureSpeedEvent.setParam(measureSpeedEvent,  "LOCALULSPD", localUplinkSpeed);
        measureSpeedEvent.setParam(measureSpeedEvent,  "LOCALDLSPD", localDownlinkSpeed);
        measureSpeedEvent.setParam(measureSpeedEvent,  "NETPING", networkPing);
        measureSpeedEvent.setParam(measureSpeedEvent,  "NETULSPD", networkUplinkSpeed);
        measureSpeedEvent.setParam(measureSpeedEvent,  "NETDLSPD", networkDownlinkSpeed);
        measureSpeedEvent.setParam(measureSpeedEvent,  "APMODEL", apModel);
        measureSpeedEvent.setParam(measureSpeedEvent,  "TYPE", (byte)type);
        // The cached frequency is narrowed to short; a typical value such as 5180 fits unchanged.
        measureSpeedEvent.setParam(measureSpeedEvent,  "CHANNEL", (short)mApChannel);
        measureSpeedEvent.setParam(measureSpeedEvent,  "RSSI", (short)mRssi);
        measureSpeedEvent.setParam(measureSpeedEvent,  "APNUM", apnum);
        measureSpeedEvent.setParam(measureSpeedEvent,  "EARFCN", ncCellInfo.cellArfcn);
        measureSpeedEvent.setParam(measureSpeedEvent,  "BTCONNSTATE", btconnstate);
        measureSpeedEvent.setParam(measureSpeedEvent,  "LOAD", appLoadEvent);

        IMonitorEx.sendEvent(measureSpeedEvent);
        // The load stream is nested in the event, so it is closed only after the send.
        IMonitorEx.closeEventStream(appLoadEvent);
        IMonitorEx.closeEventStream(measureSpeedEvent);
    }

    @Override
    public String getInterestedBroadcast() {
        return "wifi";
    }
}
