/*
 * Builds nested event streams for IMonitorEx reports from current device state.
 * setNetworkInfoToImonitor first attaches a Wi-Fi child (except for "SWITCHSTATUS"), then a
 * system-status child filled from NcDftCommInfo, NcWifiInfo and TelephonyManager, and for
 * "SYSSTATUS" also a cell child via setInfoStream. setApkInfoStream appends one child per app to
 * an array parameter. Each child stream is opened, filled, attached to the caller's base stream
 * and then closed, while the base stream stays with the caller. A single process-wide instance
 * keeps the first Context it receives.
 */
package com.huawei.ncdft.gnss;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcCellInfo;
import com.huawei.ncdft.util.NcDftCommInfo;
import com.huawei.ncdft.util.NcLog;
import com.huawei.ncdft.util.NcWifiInfo;

import java.util.ArrayList;

public class GnsssSameUploadManager {
    private static final String TAG = "GnsssSameUploadManager";

    private static final int SWITCH_CLOSE = 0;

    private static final int SWITCH_OPEN = 1;

    private static final int LOCATION_MODE_OFF = 0;

    private static final int LOCATION_MODE_BATTERY_SAVING = 1;

    private static final int LOCATION_MODE_SENSORS_ONLY = 2;

    private static final int LOCATION_MODE_HIGH_ACCURACY = 3;

    /**
     * Bit OR-ed into the setting status; it lies above the two low bits used by the
     * LOCATION_MODE_* values 0 to 3.
     */
    private static final int LOCATION_WIFI_SWITCH_ALLWAYS_ON = 4;

    /**
     * volatile pairs with the double-checked locking in getInstance, so other threads see a fully
     * constructed instance.
     */
    private static volatile GnsssSameUploadManager sInstance = null;

    /**
     * Static and filled lazily on the first setNetworkInfoToImonitor call, then shared by every
     * later call.
     */
    private static TelephonyManager telephony;

    private Context mContext;

    private GnsssSameUploadManager(Context context) {
        mContext = context;
    }

    /**
     * The first Context passed is kept; later callers get the same instance, and their Context is
     * ignored.
     */
    public static GnsssSameUploadManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (GnsssSameUploadManager.class) {
                if (sInstance == null) {
                    sInstance = new GnsssSameUploadManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Combines the location mode with the Wi-Fi scan flag. For example, a mode of 3 with always-on
     * scanning gives 3 | 4 = 7, while a mode of 1 without it gives 1.
     */
    private int getGnssSettingStatus() {
        int statusSum = 0;
        NcDftCommInfo ncdftCommInfo = NcDftCommInfo.getInstance();
        statusSum |= ncdftCommInfo.getLocationMode();
        if (ncdftCommInfo.isWifiScanAllwaysEnabled()) {
            statusSum |= LOCATION_WIFI_SWITCH_ALLWAYS_ON;
        }
        return statusSum;
    }

    public void setNetworkInfoToImonitor(IMonitorEx.EventStreamEx baseEventStream,
            String netWorkType, String keyName, String eventStreamName) {
        NcDftCommInfo ncdftCommInfo = NcDftCommInfo.getInstance();
        NcWifiInfo wifiInfo = NcWifiInfo.create(mContext);
        if (telephony == null) {
            telephony = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        }
        if (null == ncdftCommInfo) {
            NcLog.E(TAG, "ncdftCommInfo or wifiInfo or cellInfo is null");
            return;
        }
        // The "SWITCHSTATUS" report carries no Wi-Fi SSID child; every other stream name gets one
        // under keyName.
        if (!"SWITCHSTATUS".equals(eventStreamName)) {
            setWifiStream(baseEventStream, keyName, wifiInfo);
        }
        IMonitorEx.EventStreamEx systemStream = IMonitorEx.openEventStream(910009005);
        // If no system stream opens, nothing more is attached, including the cell info for
        // "SYSSTATUS".
        if (null == systemStream) {
            return;
        }
        systemStream.setParam(systemStream, "DATACALLSWITCH",
                telephony.isDataEnabled() ? SWITCH_OPEN : SWITCH_CLOSE);
        systemStream.setParam(systemStream, "NETWORKSTATUS", netWorkType);
        systemStream.setParam(systemStream, "SCREENSTATE", ncdftCommInfo.getScreenState());
        systemStream.setParam(systemStream, "SCREENDIRECTION",
                ncdftCommInfo.getScreenOrientation());
        systemStream.setParam(systemStream, "NFCSWITCH",
                ncdftCommInfo.isNfcEnabled() ? SWITCH_OPEN : SWITCH_CLOSE);
        systemStream.setParam(systemStream, "USBSTATUS",
                ncdftCommInfo.isUsbPlugged() ? SWITCH_OPEN : SWITCH_CLOSE);
        systemStream.setParam(systemStream, "BTSWITCH",
                ncdftCommInfo.isBtEnabled() ? SWITCH_OPEN : SWITCH_CLOSE);
        systemStream.setParam(systemStream, "WIFISWITCH",
                wifiInfo.enabled ? SWITCH_OPEN : SWITCH_CLOSE);
        systemStream.setParam(systemStream, "LOCSETSTATUS", getGnssSettingStatus());
        // A roaming status of 2 leaves ISROAMING out of the stream entirely; any other value is
        // reported as is.
        if (2 != ncdftCommInfo.getRoamingStatus()) {
            systemStream.setParam(systemStream, "ISROAMING",
                    ncdftCommInfo.getRoamingStatus());
        }
        // The filled child is nested under the caller's eventStreamName, and only after that is it
        // closed.
        baseEventStream.setParam(baseEventStream, eventStreamName, systemStream);
        IMonitorEx.closeEventStream(systemStream);
        // Cell info is gathered only for the "SYSSTATUS" report, and setInfoStream further gates
        // it on the user-experience setting.
        if ("SYSSTATUS".equals(eventStreamName)) {
            NcCellInfo cellInfo = NcCellInfo.create(mContext);
            setInfoStream(cellInfo, baseEventStream, "CELLINFO");
        }
    }

    private void setWifiStream(IMonitorEx.EventStreamEx baseEventStream, String keyName,
            NcWifiInfo wifiInfo) {
        IMonitorEx.EventStreamEx wifiInfoStream = IMonitorEx.openEventStream(910009002);
        if (null == wifiInfoStream) {
            NcLog.E(TAG, "wifiInfoStReam is null");
            return;
        }
        wifiInfoStream.setParam(wifiInfoStream, "WIFISSID", wifiInfo.ssid);
        baseEventStream.setParam(baseEventStream, keyName, wifiInfoStream);
        IMonitorEx.closeEventStream(wifiInfoStream);

    }

    public void setInfoStream(NcCellInfo cellInfo, IMonitorEx.EventStreamEx baseEventStream,
            String keyName) {
        // A missing "user_experience_involved" setting reads as 0, so the cell child is added only
        // when that secure setting exists and is non-zero.
        int userExperienceStatus = Settings.Secure.getInt(mContext.getContentResolver(),
                "user_experience_involved", 0);
        if (userExperienceStatus == 0) {
            return;
        }

        IMonitorEx.EventStreamEx cellInfoStream = IMonitorEx.openEventStream(910009001);
        if (null == cellInfoStream) {
            NcLog.E(TAG, "cellInfoStream is null.");
            return;
        }
        cellInfoStream.setParam(cellInfoStream, "CELLMCC", String.valueOf(cellInfo.mcc));
        cellInfoStream.setParam(cellInfoStream, "CELLMNC", String.valueOf(cellInfo.mnc));
        // Mode 2 reports the cdma LAC and id under CELLLAC and CELLID, and mode 1 reports lac and
        // cellid under CELLLAC and CELLCID. Mode 0 and any other mode carry only MCC and MNC, but
        // the stream is still attached.
        switch (cellInfo.mode) {
            case 2:
                cellInfoStream.setParam(cellInfoStream, "CELLLAC", cellInfo.cdmaLac)
                        .setParam(cellInfoStream, "CELLID", cellInfo.cdmaCid);
                break;
            case 1:
                cellInfoStream.setParam(cellInfoStream, "CELLLAC", cellInfo.lac)
                        .setParam(cellInfoStream, "CELLCID", cellInfo.cellid);
                break;
            case 0:
                NcLog.I(TAG, "other mode, do nothings.");
                break;
            default:
                NcLog.I(TAG, "default mode = " + cellInfo.mode);
        }
        baseEventStream.setParam(baseEventStream, keyName, cellInfoStream);
        IMonitorEx.closeEventStream(cellInfoStream);
    }

    /**
     * An empty list adds nothing. If a stream fails to open partway through, the method returns,
     * and the apps already appended stay in the array.
     */
    public void setApkInfoStream(ArrayList<LbsAppInfo> lbsAppInfos, String keyName,
            IMonitorEx.EventStreamEx baseEventStream) {
        IMonitorEx.EventStreamEx apkInfoStream;

        for (int i = 0, n = lbsAppInfos.size(); i < n; i++) {
            apkInfoStream = IMonitorEx.openEventStream(910009006);
            if (null == apkInfoStream) {
                NcLog.E(TAG, "apkInfoStReam is null.");
                return;
            }
            apkInfoStream.setParam(apkInfoStream, "APKNAME", lbsAppInfos.get(i).getName());
            apkInfoStream.setParam(apkInfoStream, "APKVERSION", lbsAppInfos.get(i).getVersion());
            apkInfoStream.setParam(apkInfoStream, "REQTIME", lbsAppInfos.get(i).getApkReqTime());
            apkInfoStream.setParam(apkInfoStream, "RMTIME", lbsAppInfos.get(i).getApkRmTime());
            // fillArrayParam appends to the array under keyName, so each app becomes one element,
            // in list order.
            baseEventStream.fillArrayParam(baseEventStream, keyName, apkInfoStream);
            IMonitorEx.closeEventStream(apkInfoStream);
        }
    }
}
