/*
 * Sums global Wi-Fi counters over many reports. Each updateStatRecord call adds values from nested
 * per-event Bundles to running totals, and resetStatistics sets them all back to zero.
 */
package com.huawei.ncdft.wifi;

import android.os.Bundle;

public class WifiProStatisticsRecord {
    public int apEvaluateTrigCnt;
    public int autoOpenFailCnt;
    public int autoOpenSuccCnt;
    public int evaluateConnCnt;
    public int internetAPCnt;
    public int noInternetAPCnt;
    public int portalAPCnt;
    public int scanGenieCnt;
    public int scanGenieFailCnt;
    public int scanGenieSuccCnt;
    public int wifiproOpenCloseCnt;

    public WifiProStatisticsRecord() {
        resetStatistics();
    }

    /**
     * Yields 0 for a null bundle, a missing event sub-bundle or a missing key, so absent data adds
     * nothing.
     */
    private int getBundleCnt(Bundle bundle, String eventKey, String bundleKey) {
        Bundle mBundle = null;
        if (bundle != null) {
            mBundle = bundle.getBundle(eventKey);
        }
        if (mBundle != null) {
            return mBundle.getInt(bundleKey);
        }
        return 0;
    }

    /**
     * Values accumulate: with wifiproOpenCloseCnt at 3 and an OpenClose sub-bundle holding
     * WifiproOpenCloseCnt 2, the total becomes 5; a null bundle changes nothing.
     */
    public void updateStatRecord(Bundle bundle) {
        if (bundle != null) {
            this.wifiproOpenCloseCnt += getBundleCnt(bundle, "OpenClose", "WifiproOpenCloseCnt");
            this.scanGenieCnt += getBundleCnt(bundle, "ScanGenie", "ScanGenieCnt");
            this.scanGenieSuccCnt += getBundleCnt(bundle, "ScanGenie", "ScanGenieSuccCnt");
            this.scanGenieFailCnt += getBundleCnt(bundle, "ScanGenie", "ScanGenieFailCnt");
            this.apEvaluateTrigCnt += getBundleCnt(bundle, "ApEvaluate", "ApEvaluateTrigCnt");
            this.internetAPCnt += getBundleCnt(bundle, "ApEvaluate", "InternetAPCnt");
            this.noInternetAPCnt += getBundleCnt(bundle, "ApEvaluate", "NoInternetAPCnt");
            this.portalAPCnt += getBundleCnt(bundle, "ApEvaluate", "PortalAPCnt");
            this.evaluateConnCnt += getBundleCnt(bundle, "ApEvaluate", "EvaluateConnCnt");
            this.autoOpenSuccCnt += getBundleCnt(bundle, "AutoOpen", "AutoOpenSuccCnt");
            this.autoOpenFailCnt += getBundleCnt(bundle, "AutoOpen", "AutoOpenFailCnt");
        }
    }

    /**
     * Being final, this method cannot be overridden, so the call from the constructor always runs
     * this version.
     */
    public final void resetStatistics() {
        this.wifiproOpenCloseCnt = 0;
        this.scanGenieCnt = 0;
        this.scanGenieSuccCnt = 0;
        this.scanGenieFailCnt = 0;
        this.apEvaluateTrigCnt = 0;
        this.internetAPCnt = 0;
        this.noInternetAPCnt = 0;
        this.portalAPCnt = 0;
        this.evaluateConnCnt = 0;
        this.autoOpenSuccCnt = 0;
        this.autoOpenFailCnt = 0;
    }
}
