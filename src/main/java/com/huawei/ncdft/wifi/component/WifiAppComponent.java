/*
 * Collects per-app Wi-Fi statistics in ten fixed slots, where slot i holds the app reported under
 * the bundle key "App(i+1)Uid". Two inputs fill the slots: a handled event bundle that passes the
 * report-type, socket-uid and reason filters, and the DNS statistics Wi-Fi broadcast. Both turn
 * each uid into a package name through PackageManager, then pass the whole bundle to the AppInfo
 * in the matching slot. The stat hooks walk the slots from 0 to 9. Start and dump must keep that
 * same order so the parcel layout read back matches the one written.
 */
package com.huawei.ncdft.wifi.component;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcDftCommInfo;
import com.huawei.ncdft.wifi.WifiDftHandler;
import com.huawei.ncdft.wifi.stat.AppInfo;

import java.util.Locale;

public class WifiAppComponent extends WifiDftComponentBase {
    private static final String TAG = "WifiAppComponent";

    /**
     * Slot index i maps to key number i+1. The constructor fills every slot, so later loops call
     * into slots without null checks.
     */
    private AppInfo[] mWifiAppInfoArray = new AppInfo[CHR_MAX_REPORT_APP_COUNT];
    private Context mContext;

    private static final int SYSTEM_UID = 1000;
    private static final int DS_WEB_STAT = 0;
    private static final String RA_REASON = "reason";

    private static final int CHR_MAX_REPORT_APP_COUNT = 10;

    public WifiAppComponent(WifiDftHandler dftHandler) {
        super(dftHandler);
        mContext = dftHandler.getContext();
        for (int i = 0; i < CHR_MAX_REPORT_APP_COUNT; i++) {
            mWifiAppInfoArray[i] = new AppInfo();
        }
    }

    @Override
    public WifiDftComponent.Component getId() {
        return WifiDftComponent.Component.WIFIAPP;
    }

    /**
     * True only when NcDftCommInfo reports the device as neither home vision nor smart watch.
     */
    public static boolean isSupport() {
        return !NcDftCommInfo.getInstance().isHomeVision() && !NcDftCommInfo.getInstance().isSmartWatch();
    }

    @Override
    public boolean handleEvent(int msgId, Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        // Only msgId 1128 carrying eventId 909002025 is forwarded. The method returns false in
        // every case, including after handling.
        if (msgId == 1128) {
            int eventId = bundle.getInt("eventId");
            if (eventId == 909002025) {
                handleWifiAppReport(bundle);
            }
        }
        return false;
    }

    private void handleWifiAppReport(Bundle bundle) {
        // Bundle.getInt returns 0 for a missing key, so a bundle without "ReportType" and
        // "sock_uid" still passes these two checks.
        if (bundle == null || bundle.getInt("ReportType") != DS_WEB_STAT
                || bundle.getInt("sock_uid") != 0) {
            return;
        }
        int reason = bundle.getInt(RA_REASON);
        // A missing reason also reads as 0 and is kept, and so is any negative reason.
        if (reason > 0) { // drop report when reason>0
            return;
        }
        for (int i = 0; i < CHR_MAX_REPORT_APP_COUNT; i++) {
            // Gives "App1Uid" for i = 0 up to "App10Uid" for i = 9. Locale.ENGLISH keeps the
            // digits ASCII whatever the default locale is.
            int uid = bundle.getInt(String.format(Locale.ENGLISH, "App%dUid", i + 1));
            // A missing key (0) and uid 1000 itself are both skipped, and the slot keeps its
            // previous contents.
            if (uid <= SYSTEM_UID) { // drop if invalid uid
                continue;
            }

            String packageName = getPkgNameByUid(mContext, uid);
            if (TextUtils.isEmpty(packageName)) {
                continue;
            }
            // The name is set before the update, so a slot takes the package of its latest report.
            mWifiAppInfoArray[i].setAppname(packageName);
            mWifiAppInfoArray[i].updataAppInfo(i + 1, bundle);
        }
    }

    @Override
    public void onStatDump(Parcel out) {
        // Order must mirror onStatStart, which reads the slots back in the same 0 to 9 sequence.
        for (int i = 0; i < CHR_MAX_REPORT_APP_COUNT; i++) {
            mWifiAppInfoArray[i].writeSummaryToParcelLocked(out);
        }
    }

    @Override
    public void onStatReset() {
        for (int i = 0; i < CHR_MAX_REPORT_APP_COUNT; i++) {
            mWifiAppInfoArray[i].reset();
        }
    }

    @Override
    public void onStatStart(Parcel in) {
        for (int i = 0; i < CHR_MAX_REPORT_APP_COUNT; i++) {
            mWifiAppInfoArray[i].readSummaryFromParcelLocked(in);
        }
    }

    @Override
    public String getInterestedBroadcast() {
        return "wifi";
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

        // Unlike handleWifiAppReport, no report-type, socket-uid or reason filter applies here.
        // Only the uid filter does, and the data goes to updataAppDnsInfo.
        if ("com.intent.action.wifi_dns_statistics".equals(action)) {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            for (int i = 0; i < CHR_MAX_REPORT_APP_COUNT; i++) {
                int uid = bundle.getInt(String.format(Locale.ENGLISH, "App%dUid", i + 1));
                if (uid <= SYSTEM_UID) {
                    continue;
                }

                String packageName = getPkgNameByUid(mContext, uid);
                if (TextUtils.isEmpty(packageName)) {
                    continue;
                }
                mWifiAppInfoArray[i].setAppname(packageName);
                mWifiAppInfoArray[i].updataAppDnsInfo(i + 1, bundle);
            }
        }
    }

    @Override
    public void onStatEventReport(IMonitorEx.EventStreamEx streamEx) {
        IMonitorEx.EventStreamEx appStreamEx;
        // Each pass appends one slot's stream to the parent's "APPINFO" array, then closes it.
        // fillArrayParam therefore runs once per slot, filled or not.
        for (int i = 0; i < CHR_MAX_REPORT_APP_COUNT; i++) {
            appStreamEx = mWifiAppInfoArray[i].getSingleAppStream();
            streamEx.fillArrayParam(streamEx, "APPINFO", appStreamEx);
            IMonitorEx.closeEventStream(appStreamEx);
        }
    }

    /**
     * Returns the first package for the uid, or "" when the context, the PackageManager or the
     * package list is null or empty. When several packages share a uid, only the first one is
     * named.
     */
    public static String getPkgNameByUid(Context context, int uid) {
        String pkgName = "";
        if (context == null) {
            return pkgName;
        }
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return pkgName;
        }
        String[] pkgNames = packageManager.getPackagesForUid(uid);
        if (pkgNames != null && pkgNames.length > 0) {
            pkgName = pkgNames[0];
        }
        return pkgName;
    }
}
