/*
 * Listens for system, hotspot, plain Wi-Fi, Wi-Fi P2P and two slave Wi-Fi broadcast groups, and
 * passes each received Intent to the WifiReceiverItf handlers that asked for that group. Each
 * group has its own receiver whose onReceive only wraps the Intent in a Message tagged with a
 * group event code and posts it to a Handler on the looper given to the constructor.
 * WifiReceiverManagerHandler then walks the handler map and calls the matching callback on every
 * handler whose interest string contains the group keyword. register() attaches the receivers and
 * unregisterAllReceivers() detaches them, while registerHandler, often fed by
 * getInterestedBroadcast, fills the map under the static slock.
 */
package com.huawei.ncdft.wifi.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.ArrayMap;
import android.util.Log;

import com.huawei.ncdft.util.NcLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * the manager of wifi broadcast receiver
 */

public class WifiReceiverManager {
    private static final String TAG = "WifiReceiverManager";
    /**
     * defines the broadcast which is not sys or hotspot
     */
    public static final String WIFI_BROADCAST = "wifi";
    private static final String ACTION_WIFI_COUNTRY_CODE = "com.android.net.wifi.countryCode";

    /**
     * defines the broadcast of system
     */
    public static final String SYSTEM_BROADCAST = "sys";

    /**
     * defines the broadcast of hotspot
     */
    public static final String HOTSPOT_BROADCAST = "hotspot";

    /**
     * defines the broadcast of wifi p2p
     */
    public static final String WIFIP2P_BROADCAST = "wifip2p";

    /**
     * defines the broadcast of dual wifi
     */
    public static final String WIFI2_BROADCAST = "wifi2";
    
    /**
     * defines the broadcast of the second slave wifi
     */
    public static final String WIFI3_BROADCAST = "slavewifi";

    /**
     * Every registerReceiver call passes this as the broadcast permission, so only broadcasts from
     * senders holding it reach the six receivers.
     */
    private static final String PERMISSION_SYSTEM = "huawei.android.permission.HW_SIGNATURE_OR_SYSTEM";

    /**
     * Both actions are added to the plain Wi-Fi filter, so handlers see them through
     * onWifiBroadcastReceived.
     */
    public static final String INTENT_WIFI_DSCP_CHANGE = "com.android.intent.action.wifi_dscp_change";
    public static final String WIFI_DNS_STATISTICS = "com.intent.action.wifi_dns_statistics";

    /**
     * These soft-AP actions belong to the hotspot filter and reach handlers through
     * onHotspotBroadcastReceived.
     */
    private static final String WIFI_SOFTAP_STATE_CHANGED_ACTION = "android.net.wifi.WIFI_AP_STATE_CHANGED";
    private static final String WIFI_SOFTAP_STA_JOIN_CHANGED_ACTION = "com.huawei.net.wifi.WIFI_AP_STA_JOIN";
    private static final String WIFI_SOFTAP_STA_LEAVE_CHANGED_ACTION = "com.huawei.net.wifi.WIFI_AP_STA_LEAVE";
    private static final String WIFI_SOFTAP_DATA_STALL_ACTION = "android.intent.action.DATA_STALL_DETECTED";

    /**
     * Repeater client join and leave actions are also routed to the hotspot group, not the P2P
     * group.
     */
    private static final String WIFI_REPEATER_CLIENT_JOIN_ACTION = "com.huawei.wifi.action.WIFI_REPEATER_CLIENT_JOIN";
    private static final String WIFI_REPEATER_CLIENT_LEAVE_ACTION =
            "com.huawei.wifi.action.WIFI_REPEATER_CLIENT_LEAVE";

    /**
     * Added to the plain Wi-Fi filter.
     */
    public static final String WIFI_PRO_INTERNET_ACCESS_CHANGE_ACTION =
            "huawei.wifi.pro.INTERNET_ACCESS_CHANGE";

    /**
     * Codes 1 to 6 go into Message.what to mark which receiver produced an Intent; handleMessage
     * switches on them, so each value must stay distinct.
     */
    private static final int EVENT_BASE = 0;
    private static final int EVENT_SYSTEM_BROADCAST = EVENT_BASE + 1;
    private static final int EVENT_HOTSPOT_BROADCAST = EVENT_BASE + 2;
    private static final int EVENT_WIFI_BROADCAST = EVENT_BASE + 3;
    private static final int EVENT_WIFIP2P_BROADCAST = EVENT_BASE + 4;
    // broadcast for dual wifi
    private static final int EVENT_WIFI2_BROADCAST = EVENT_BASE + 5;
    private static final int EVENT_WIFI3_BROADCAST = EVENT_BASE + 6;

    /**
     * The same Context registers and unregisters every receiver.
     */
    private Context mContext;

    private Looper mLooper;
    /**
     * Bound to the constructor's looper, so all handler callbacks run on that looper's thread and
     * not on the thread that delivers broadcasts.
     */
    private Handler mMessageHandler;
    /**
     * Records each receiver after it is registered, in registration order, so
     * unregisterAllReceivers can undo exactly those registrations.
     */
    private List<BroadcastReceiver> mBroadcastReceivers;
    /**
     * Static, so one lock is shared by all instances; it guards mReceiverHandler between
     * registerHandler and dispatch.
     */
    private static final Object slock = new Object();
    /**
     * One entry per handler, keyed by the handler object; its value is the interest string
     * searched by substring during dispatch.
     */
    private ArrayMap<WifiReceiverItf, String> mReceiverHandler;

    /**
     * The six receivers differ only in event code; each takes a pooled Message and posts it,
     * leaving all handler work to mMessageHandler.
     */
    private final BroadcastReceiver mSysReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Message msg = Message.obtain();
            msg.what = EVENT_SYSTEM_BROADCAST;
            msg.obj = intent;
            mMessageHandler.sendMessage(msg);
        }
    };

    /**
     * Hotspot group receiver, tagged EVENT_HOTSPOT_BROADCAST.
     */
    private final BroadcastReceiver mHostspotReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Message msg = Message.obtain();
            msg.what = EVENT_HOTSPOT_BROADCAST;
            msg.obj = intent;
            mMessageHandler.sendMessage(msg);
        }
    };

    /**
     * Plain Wi-Fi group receiver, tagged EVENT_WIFI_BROADCAST.
     */
    private final BroadcastReceiver mWifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Message msg = Message.obtain();
            msg.what = EVENT_WIFI_BROADCAST;
            msg.obj = intent;
            mMessageHandler.sendMessage(msg);
        }
    };

    /**
     * P2P group receiver, tagged EVENT_WIFIP2P_BROADCAST.
     */
    private final BroadcastReceiver mWifiP2pReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Message msg = Message.obtain();
            msg.what = EVENT_WIFIP2P_BROADCAST;
            msg.obj = intent;
            mMessageHandler.sendMessage(msg);
        }
    };

    /**
     * First slave Wi-Fi receiver, tagged EVENT_WIFI2_BROADCAST.
     */
    private final BroadcastReceiver mWifi2Receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Message msg = Message.obtain();
            msg.what = EVENT_WIFI2_BROADCAST;
            msg.obj = intent;
            mMessageHandler.sendMessage(msg);
        }
    };
    
    /**
     * Second slave Wi-Fi receiver, tagged EVENT_WIFI3_BROADCAST.
     */
    private final BroadcastReceiver mWifi3Receiver = new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            Message msg = Message.obtain();
            msg.what = EVENT_WIFI3_BROADCAST;
            msg.obj = intent;
            mMessageHandler.sendMessage(msg);
        }
    };
   
        
    /**
     * the create function of WifiReceiverManager
     * @param context context
     * @param looper looper
     */
    public WifiReceiverManager(Context context, Looper looper) {
        mContext = context;
        mLooper = looper;
        // Built here, before register() can attach any receiver, because every onReceive posts to
        // it.
        mMessageHandler = new WifiReceiverManagerHandler(looper);
        // The list grows past this initial capacity as register() adds six receivers.
        mBroadcastReceivers = new ArrayList<BroadcastReceiver>(4);
        mReceiverHandler = new ArrayMap<>(6);
    }

    /**
     * Registers the six groups in turn; each step records its receiver so unregisterAllReceivers
     * can remove it later.
     */
    public void register() {
        Log.i(TAG, "register broadcast receiver");
        registerSysBroadcast();
        registerHotspotBroadcast();
        registerWifiBroadcast();
        registerWifiP2pBroadcast();
        registerWifi2Broadcast();
        registerWifi3Broadcast();
    }

    /**
     * register the broadcast receiver
     * @param wifiReceiverItf wifiReceiverItf
     * @param interestedBroadcast interestedBroadcast
     */
    public void registerHandler(WifiReceiverItf wifiReceiverItf, String interestedBroadcast) {
        // A null handler or null interest string is dropped without a log line; the map is changed
        // only under slock so dispatch never iterates it mid-update.
        synchronized (slock) {
            if (interestedBroadcast == null) {
                return;
            }
            if (wifiReceiverItf == null) {
                return;
            }
            // Registering the same handler again replaces its old interest string instead of
            // adding a second entry.
            mReceiverHandler.put(wifiReceiverItf, interestedBroadcast);
            NcLog.I(TAG, "registerHandler success num=" + mReceiverHandler.size());
        }
    }

    /**
     * get the interestedBroadcast which the broadcast you are concern
     * @param broadcastType broadcastType
     * @return the broadcast types joined, each followed by "|"
     */
    public static String getInterestedBroadcast(String... broadcastType) {
        // Example: getInterestedBroadcast(SYSTEM_BROADCAST, WIFI_BROADCAST) returns "sys|wifi|",
        // and no arguments return an empty string; dispatch never splits on "|" and only checks
        // substrings.
        StringBuilder sb = new StringBuilder();
        for (String type : broadcastType) {
            sb.append(type);
            sb.append("|");
        }
        return sb.toString();
    }

    private void registerSysBroadcast() {
        IntentFilter sysFilter = new IntentFilter();
        // Shutdown and screen on or off events form the system group.
        sysFilter.addAction(Intent.ACTION_SHUTDOWN);
        sysFilter.addAction(Intent.ACTION_SCREEN_OFF);
        sysFilter.addAction(Intent.ACTION_SCREEN_ON);
        // With a null scheduler the receiver runs on the main thread, and the Intent is then
        // handed to mMessageHandler's looper.
        mContext.registerReceiver(mSysReceiver, sysFilter, PERMISSION_SYSTEM, null);
        mBroadcastReceivers.add(mSysReceiver);
    }

    private void registerHotspotBroadcast() {
        IntentFilter hotspotFilter = new IntentFilter();
        hotspotFilter.addAction(WIFI_SOFTAP_STATE_CHANGED_ACTION);
        hotspotFilter.addAction(WIFI_SOFTAP_STA_JOIN_CHANGED_ACTION);
        hotspotFilter.addAction(WIFI_SOFTAP_STA_LEAVE_CHANGED_ACTION);
        hotspotFilter.addAction(WIFI_SOFTAP_DATA_STALL_ACTION);
        hotspotFilter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        // The repeater state action is given as a literal and joins the hotspot group.
        hotspotFilter.addAction("com.huawei.android.net.wifi.p2p.action.WIFI_RPT_STATE_CHANGED");
        hotspotFilter.addAction(WIFI_REPEATER_CLIENT_JOIN_ACTION);
        hotspotFilter.addAction(WIFI_REPEATER_CLIENT_LEAVE_ACTION);
        mContext.registerReceiver(mHostspotReceiver, hotspotFilter, PERMISSION_SYSTEM, null);
        mBroadcastReceivers.add(mHostspotReceiver);
    }

    private void registerWifiBroadcast() {
        IntentFilter wifiFilter = new IntentFilter();
        wifiFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // Adds a category built from the action name followed by two status values; the string is
        // kept exactly as built because categories match by exact text.
        wifiFilter.addCategory(WifiManager.WIFI_STATE_CHANGED_ACTION
                + "@hwBrExpand@WifiStatus=" + "WIFIENABLED"
                + "|WifiStatus=" + "WIFIDISABLED");
        wifiFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Same pattern for network state, with connected and disconnected status values.
        wifiFilter.addCategory(WifiManager.NETWORK_STATE_CHANGED_ACTION
                + "@hwBrExpand@WifiNetStatus=" + "WIFICON"
                + "|WifiNetStatus=" + "WIFIDSCON");
        wifiFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        wifiFilter.addAction(WIFI_DNS_STATISTICS);
        wifiFilter.addAction(INTENT_WIFI_DSCP_CHANGE);
        wifiFilter.addAction(ACTION_WIFI_COUNTRY_CODE);
        wifiFilter.addAction(WIFI_PRO_INTERNET_ACCESS_CHANGE_ACTION);
        mContext.registerReceiver(mWifiReceiver, wifiFilter, PERMISSION_SYSTEM, null);
        mBroadcastReceivers.add(mWifiReceiver);
    }

    private void registerWifiP2pBroadcast() {
        IntentFilter wifiP2pFilter = new IntentFilter();
        // Device and peer changes come from WifiP2pManager constants; the two connection actions
        // are literals.
        wifiP2pFilter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION);
        wifiP2pFilter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
        wifiP2pFilter.addAction("android.net.wifi.p2p.CONNECTION_STATE_CHANGE");
        wifiP2pFilter.addAction("android.net.wifi.p2p.CONNECT_STATE_CHANGE");
        mContext.registerReceiver(mWifiP2pReceiver, wifiP2pFilter, PERMISSION_SYSTEM, null);
        mBroadcastReceivers.add(mWifiP2pReceiver);
    }

    private void registerWifi2Broadcast() {
        IntentFilter wifi2Filter = new IntentFilter();
        // Actions under the slave_wifi prefix go to onWifi2BroadcastReceived.
        wifi2Filter.addAction("huawei.net.slave_wifi.WIFI_STATE_CHANGED");
        wifi2Filter.addAction("huawei.net.slave_wifi.RSSI_CHANGED");
        wifi2Filter.addAction("huawei.net.slave_wifi.supplicant.STATE_CHANGE");
        wifi2Filter.addAction("huawei.net.slave_wifi.STATE_CHANGED");
        wifi2Filter.addAction("huawei.net.slave_wifi.LINK_CONFIGURATION_CHANGED");
        wifi2Filter.addAction("huawei.net.slave_wifi.supplicant.CONNECTION_CHANGE");

        mContext.registerReceiver(mWifi2Receiver, wifi2Filter, PERMISSION_SYSTEM, null);
        mBroadcastReceivers.add(mWifi2Receiver);
    }
    
    private void registerWifi3Broadcast() {
        IntentFilter wifi3Filter = new IntentFilter();
        // Actions under the slave2_wifi prefix go to onWifi3BroadcastReceived.
        wifi3Filter.addAction("huawei.net.slave2_wifi.WIFI_STATE_CHANGED");
        wifi3Filter.addAction("huawei.net.slave2_wifi.RSSI_CHANGED");
        wifi3Filter.addAction("huawei.net.slave2_wifi.supplicant.STATE_CHANGE");
        wifi3Filter.addAction("huawei.net.slave2_wifi.STATE_CHANGED");
        wifi3Filter.addAction("huawei.net.slave2_wifi.LINK_CONFIGURATION_CHANGED");
        wifi3Filter.addAction("huawei.net.slave2_wifi.supplicant.CONNECTION_CHANGE");
        
        mContext.registerReceiver(mWifi3Receiver, wifi3Filter, PERMISSION_SYSTEM, null);
        mBroadcastReceivers.add(mWifi3Receiver);
    }

    /**
     * Unregisters each recorded receiver and then clears the list, so a second call finds nothing
     * to unregister.
     */
    public void unregisterAllReceivers() {
        for (BroadcastReceiver broadcastReceiver : mBroadcastReceivers) {
            mContext.unregisterReceiver(broadcastReceiver);
        }
        mBroadcastReceivers.clear();
    }

    private class WifiReceiverManagerHandler extends Handler {

        WifiReceiverManagerHandler(Looper loop) {
            super(loop);
        }

        @Override
        public void handleMessage(Message msg) {
            // A missing message or a non-Intent payload is logged and dropped before any handler
            // is called.
            if (msg == null || !(msg.obj instanceof Intent)) {
                NcLog.E(TAG, "msg or intent is null");
                return;
            }
            Intent intent = (Intent) msg.obj;
            // The lock is held across the whole loop, so handler callbacks run with slock held and
            // registerHandler callers wait until dispatch finishes.
            synchronized (slock) {
                switch (msg.what) {
                case EVENT_SYSTEM_BROADCAST:
                    for (Map.Entry<WifiReceiverItf, String> entry : mReceiverHandler.entrySet()) {
                        // Substring test: an interest of "sys|wifi|" contains "sys", so that
                        // handler gets onSysBroadcastReceived.
                        if (entry.getValue().contains(SYSTEM_BROADCAST)) {
                            entry.getKey().onSysBroadcastReceived(intent);
                        }
                    }
                    break;
                case EVENT_HOTSPOT_BROADCAST:
                    for (Map.Entry<WifiReceiverItf, String> entry : mReceiverHandler.entrySet()) {
                        if (entry.getValue().contains(HOTSPOT_BROADCAST)) {
                            entry.getKey().onHotspotBroadcastReceived(intent);
                        }
                    }
                    break;
                case EVENT_WIFI_BROADCAST:
                    for (Map.Entry<WifiReceiverItf, String> entry : mReceiverHandler.entrySet()) {
                        // Interest strings are matched by substring, so "wifip2p", "wifi2" and
                        // "slavewifi" are removed first. A handler that asked only for one of
                        // those does not receive these plain wifi broadcasts.
                        if (entry.getValue().replace(WIFIP2P_BROADCAST, "").replace(WIFI2_BROADCAST, "")
                                .replace(WIFI3_BROADCAST, "").contains(WIFI_BROADCAST)) {
                            // Example: "wifip2p|" becomes "|" and gets no call, while
                            // "wifip2p|wifi|" becomes "||wifi|" and is called.
                            entry.getKey().onWifiBroadcastReceived(intent);
                        }
                    }
                    break;
                case EVENT_WIFIP2P_BROADCAST:
                    for (Map.Entry<WifiReceiverItf, String> entry : mReceiverHandler.entrySet()) {
                        // "wifi|" does not contain "wifip2p", so plain Wi-Fi interest alone never
                        // triggers P2P callbacks.
                        if (entry.getValue().contains(WIFIP2P_BROADCAST)) {
                            entry.getKey().onWifiP2pBroadcastReceived(intent);
                        }
                    }
                    break;
                case EVENT_WIFI2_BROADCAST:
                    for (Map.Entry<WifiReceiverItf, String> entry : mReceiverHandler.entrySet()) {
                        // Neither "wifi|" nor "slavewifi|" contains "wifi2", so only handlers
                        // naming this group are called.
                        if (entry.getValue().contains(WIFI2_BROADCAST)) {
                            entry.getKey().onWifi2BroadcastReceived(intent);
                        }
                    }
                    break;
                case EVENT_WIFI3_BROADCAST:
                    for (Map.Entry<WifiReceiverItf, String> entry : mReceiverHandler.entrySet()) {
                        // Matches only interest strings containing "slavewifi".
                        if (entry.getValue().contains(WIFI3_BROADCAST)) {
                            entry.getKey().onWifi3BroadcastReceived(intent);
                        }
                    }
                    break;
                
                default:
                    // Any other event code is logged and ignored.
                    Log.e(TAG, "cannot handle the message" + msg.what);
                }
            }
        }
    }
}
