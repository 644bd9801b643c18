/*
 * Runs the Wifi2Component logic for a second slave Wi-Fi interface, wlan2. After the super
 * constructor, the inherited stat store, DFT manager and interface name are replaced, so the
 * inherited handlers act on wlan2. Slave2 broadcasts are dispatched to inherited handler methods.
 * The stat3 callbacks call the Wifi2Component stat2 implementations through super. This class's
 * own stat2 overrides are empty, so stat2 callbacks do nothing here.
 */
package com.huawei.ncdft.wifi.component;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Parcel;

import com.huawei.android.net.wifi.Wifi2ManagerEx;
import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcLog;
import com.huawei.ncdft.wifi.Wifi3DftManager;
import com.huawei.ncdft.wifi.Wifi3StatStoreImpl;
import com.huawei.ncdft.wifi.WifiDftHandler;
import com.huawei.ncdft.wifi.recevier.WifiReceiverManager;

public class Wifi3Component extends Wifi2Component {
    private static final String TAG = "Wifi3Component";

    private static final String WLAN2_IFACE_MAIN = "wlan2";

    /**
     * isSupport requires exactly this value from isSupportSlaveWifi; any other value means
     * unsupported.
     */
    private static final int SLAVE_WIFI2 = 3;

    public Wifi3Component(WifiDftHandler handler, Context context) {
        super(handler, context);

        // Assigned after super(...) returns, so these values replace whatever the Wifi2Component
        // constructor left in the inherited fields.
        Wifi3StatStoreImpl.init(mContext, handler.getLooper());
        mHwWifi2StatStore = Wifi3StatStoreImpl.getDefault();
        mWifi2DftManagerInstance = Wifi3DftManager.getInstance();
        mInterfaceName = WLAN2_IFACE_MAIN;
    }

    @Override
    public WifiDftComponent.Component getId() {
        return WifiDftComponent.Component.WIFI3;
    }

    public static boolean isSupport() {
        return Wifi2ManagerEx.isSupportSlaveWifi() == SLAVE_WIFI2;
    }

    @Override
    public String getInterestedBroadcast() {
        // Combines the sys, wifi and slavewifi keys, whereas the other components here return a
        // single key.
        return WifiReceiverManager.getInterestedBroadcast("sys",
                "wifi", "slavewifi");
    }

    @Override
    public void onWifi3BroadcastReceived(Intent intent) {
        if ((intent != null) && (intent.getAction() != null)) {
            String action = intent.getAction();
            // Only these four slave2 actions are handled; any other action is ignored.
            if ("huawei.net.slave2_wifi.RSSI_CHANGED".equals(action)) {
                handleRssiChangeAction(intent);
            } else if ("huawei.net.slave2_wifi.WIFI_STATE_CHANGED".equals(action)) {
                updateWifi2State(intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN));
            } else if ("huawei.net.slave2_wifi.STATE_CHANGED".equals(action)) {
                // Route-model recognition runs before the network-state handling of the same
                // intent.
                handleRouteModelRecognition(intent);
                handleNetworkStateAction(intent);
            } else if ("huawei.net.slave2_wifi.supplicant.STATE_CHANGE".equals(action)) {
                handleSupplicantStateEvent(intent);
            }
        }
    }

    @Override
    public void onStat3Start(Parcel parcel) {
        // The super call reaches the Wifi2Component implementation and bypasses the empty stat2
        // overrides of this class.
        super.onStat2Start(parcel);
    }

    @Override
    public void onStat3Dump(Parcel parcel) {
        super.onStat2Dump(parcel);
    }

    @Override
    public void onStat3EventReport(IMonitorEx.EventStreamEx event) {
        super.onStat2EventReport(event);
    }

    @Override
    public void onSsidStat3Start(Parcel parcel) {
        super.onSsidStat2Start(parcel);
    }

    @Override
    public void onSsidStat3Dump(Parcel parcel) {
        super.onSsidStat2Dump(parcel);
    }

    @Override
    public void onSsidStat3EventReport(Parcel parcel, IMonitorEx.EventStreamEx event) {
        super.onSsidStat2EventReport(parcel, event);
    }

    @Override
    public void onSsidStat3Reset() {
        super.onSsidStat2Reset();
    }

    @Override
    protected boolean checkActionBroadcast(String action) {
        boolean ret = false;
        // Only the slave2 network STATE_CHANGED action is accepted.
        if ("huawei.net.slave2_wifi.STATE_CHANGED".equals(action)) {
            ret = true;
        }
        return ret;
    }

    @Override
    void updateWifi2State(int state) {
        // Only stores the state; updateWifiTriggerState reads it later.
        NcLog.I(TAG, "updateWifi2State state:" + state);
        mLastWifiState = state;
    }

    @Override
    void updateWifiTriggerState(boolean isEnable, String ifaceName) {
        NcLog.I(TAG, "updateWifiTriggerState mLastWifiState:" + mLastWifiState + " isEnable: " + isEnable);
        // Triggers for any interface other than wlan2 are dropped, including the
        // handleTriggerWifi2Event call.
        if (!WLAN2_IFACE_MAIN.equals(ifaceName)) {
            return;
        }
        if (isEnable) {
            // The second argument is false only when the last recorded state is
            // WIFI_STATE_DISABLED; a disable trigger skips this update.
            if (mLastWifiState != WifiManager.WIFI_STATE_DISABLED) {
                mHwWifi2StatStore.updateWifi2State(true, true);
            } else {
                mHwWifi2StatStore.updateWifi2State(true, false);
            }
        }
        mHwWifi2StatStore.handleTriggerWifi2Event(isEnable);
    }

    // The slave wifi 2 statistics are reported through the wifi 3 callbacks only
    @Override
    public void onSsidStat2Dump(Parcel parcel) {}

    @Override
    public void onSsidStat2EventReport(Parcel parcel, IMonitorEx.EventStreamEx event) {}

    @Override
    public void onSsidStat2Reset() {}

    @Override
    public void onSsidStat2Start(Parcel parcel) {}

    @Override
    public void onStat2Dump(Parcel parcel) {}

    @Override
    public void onStat2EventReport(IMonitorEx.EventStreamEx event) {}

    @Override
    public void onStat2Start(Parcel parcel) {}
}
