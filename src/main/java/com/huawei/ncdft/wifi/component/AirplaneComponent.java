/*
 * Records how Wi-Fi, the hotspot and the Wi-Fi repeater are used around airplane mode, for a Wi-Fi
 * DFT handler that passes broadcasts, stat events and stat lifecycle calls to this component. The
 * Wi-Fi and hotspot broadcast callbacks, along with stat events, all feed one
 * AirplaneStatisticsRecord, which the constructor builds from the handler's context. onStatDump
 * and onStatStart move the record's four airplane counters into and out of a Parcel in a fixed
 * order, and onStatReset clears them.
 */
package com.huawei.ncdft.wifi.component;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcLog;
import com.huawei.ncdft.wifi.AirplaneStatisticsRecord;
import com.huawei.ncdft.wifi.WifiDftHandler;
import com.huawei.ncdft.wifi.recevier.WifiReceiverManager;

import java.util.Locale;

public class AirplaneComponent extends WifiDftComponentBase {

    /**
     * Soft AP state broadcast; it is handled in the hotspot callback and reads the "wifi_state"
     * extra.
     */
    private static final String WIFI_SOFTAP_STATE_CHANGED_ACTION = "android.net.wifi.WIFI_AP_STATE_CHANGED";
    /**
     * Country code broadcast; the Wi-Fi callback handles it, and it carries no extra that the
     * record needs.
     */
    private static final String ACTION_WIFI_COUNTRY_CODE = "com.android.net.wifi.countryCode";
    private static final String KEY_OF_STATE = "state";
    private static final String TAG = "AirplaneComponent";
    private static final String PRODUCT_TYPE = "ro.build.product";
    private static final String PRODUCT_P40PRO = "ELS";
    private static final String PRODUCT_P40 = "ANA";
    private Context mContext;
    /**
     * Holds every airplane counter and state that this component reports; it is created once in
     * the constructor and shared by all callbacks.
     */
    private AirplaneStatisticsRecord mAirplaneStatisticsRecord;

    public AirplaneComponent(WifiDftHandler handler) {
        super(handler);
        mContext = handler.getContext();
        mAirplaneStatisticsRecord = AirplaneStatisticsRecord.createAirplaneStatisticsRecord(mContext);
    }


    @Override
    public WifiDftComponent.Component getId() {
        return WifiDftComponent.Component.AIRPLANE;
    }

    /**
     * Reads ro.build.product with "" as the default. The component is supported only when the
     * value matches one of the two product codes exactly, so a missing property yields false.
     */
    public static boolean isSupport() {
        String prodType = SystemPropertiesEx.get(PRODUCT_TYPE, "");
        if (PRODUCT_P40.equals(prodType) || PRODUCT_P40PRO.equals(prodType)) {
            return true;
         }
        return false;
    }

    @Override
    public String getInterestedBroadcast() {
        // Requests the "wifi" and "hotspot" broadcast groups, which match the two broadcast
        // callbacks below.
        return WifiReceiverManager.getInterestedBroadcast("wifi", "hotspot");
    }

    @Override
    public boolean handleEvent(int event, Bundle bundle) {
        // No component-specific events are handled here, so every event goes to the base class.
        return super.handleEvent(event, bundle);
    }

    @Override
    public void onStatEventReport(IMonitorEx.EventStreamEx statEvent) {
        if (statEvent == null) {
            NcLog.E(TAG, "statEvent is null");
            return;
        }

        mAirplaneStatisticsRecord.fillAirplaneStatistic(statEvent);
    }

    @Override
    public void onWifiBroadcastReceived(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            // If the extra is absent, WIFI_STATE_UNKNOWN is passed on, not a real state.
            int wifiState = intent.getIntExtra(
                    WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            mAirplaneStatisticsRecord.updateWifiState(wifiState);
        } else if (ACTION_WIFI_COUNTRY_CODE.equals(intent.getAction())) {
            mAirplaneStatisticsRecord.handleCountryCodeChangeAction();
        } else {
            NcLog.E(TAG, String.format(Locale.ENGLISH, "wifiBroadcast is not handle this action :%s", action));
        }
    }

    @Override
    public void onStatDump(Parcel out) {
        NcLog.I(TAG, "start onStatDump");
        // Writes the counters in the layout that onStatStart expects.
        writeSummaryToParcelLocked(out);
    }

    @Override
    public void onStatStart(Parcel in) {
        NcLog.I(TAG, "start onStatStart");
        readSummaryFromParcelLocked(in);
    }

    @Override
    public void onStatReset() {
        NcLog.I(TAG, "start onStatReset");
        // Reset is skipped when no record exists, so calling it on a missing record does nothing.
        if (mAirplaneStatisticsRecord != null) {
            mAirplaneStatisticsRecord.resetAirplaneStatistics();
        }
    }

    @Override
    public void onHotspotBroadcastReceived(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (WIFI_SOFTAP_STATE_CHANGED_ACTION.equals(action)) {
            // If the extra is missing, 0 is forwarded as the soft AP state.
            int wifiState = intent.getIntExtra("wifi_state", 0);
            mAirplaneStatisticsRecord.updateSoftApState(wifiState);
        } else if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(action)) {
            // Turns the boolean airplane extra into an int, so true gives 1 and a missing or false
            // extra gives 0.
            int mode = intent.getBooleanExtra(KEY_OF_STATE, false) ? 1 : 0;
            mAirplaneStatisticsRecord.handleAirplaneChangeAction(mode);
        } else if ("com.huawei.android.net.wifi.p2p.action.WIFI_RPT_STATE_CHANGED".equals(action)) {
            // If the extra is absent, -1 is passed as the repeater state.
            int repeaterState = intent.getIntExtra("wifi_rpt_state", -1);
            mAirplaneStatisticsRecord.updateWifiRepeaterState(repeaterState);
        } else {
            NcLog.E(TAG, String.format(Locale.ENGLISH, "hotspotBroadcast is not handle this action :%s", action));
        }
    }

    /**
     * Writes the Wi-Fi open, Wi-Fi close, keep-Wi-Fi and hotspot-open counters as four ints, in
     * that order. A null parcel is logged and nothing is written.
     */
    private void writeSummaryToParcelLocked(Parcel out) {
        if (null == out) {
            NcLog.I(TAG, "writeSummaryToParcelLocked parcel is null");
            return;
        }

        long temp;
        temp = mAirplaneStatisticsRecord.getWifiOpenCntInAirplane();
        out.writeInt((int)temp);
        temp = mAirplaneStatisticsRecord.getWifiCloseCntInAirplane();
        out.writeInt((int)temp);
        temp = mAirplaneStatisticsRecord.getKeepWifiCntInAirplane();
        out.writeInt((int)temp);
        temp = mAirplaneStatisticsRecord.getOpenHotspotCntInAirplane();
        out.writeInt((int)temp);
        // The order of write is needed to same as read.
    }

    /**
     * Reads four ints back in the same order they were written and assigns them to the counters.
     * Reordering either method would put values into the wrong counters. A null parcel leaves the
     * record unchanged.
     */
    private void readSummaryFromParcelLocked(Parcel in) {
        if (null == in) {
            NcLog.I(TAG, "readSummaryFromParcelLocked parcel is null");
            return;
        }

        int temp;
        temp = in.readInt();
        mAirplaneStatisticsRecord.setWifiOpenCntInAirplane(temp);
        temp = in.readInt();
        mAirplaneStatisticsRecord.setWifiCloseCntInAirplane(temp);
        temp = in.readInt();
        mAirplaneStatisticsRecord.setKeepWifiCntInAirplane(temp);
        temp = in.readInt();
        mAirplaneStatisticsRecord.setOpenHotspotCntInAirplane(temp);
    }
}
