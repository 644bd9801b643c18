package com.huawei.ncdft;

import android.os.Bundle;

/**
 * Binder interface of the NcDft service: connectivity fault events and parameters by domain
 * (GNSS 0, WIFI 1, NFC 2, BT 3, MISC 4).
 */
interface INcDft {
    void notifyNcDftEvent(int domain, int eventId, in List<String> params);

    void notifyNcDftBundleEvent(int domain, int eventId, in Bundle b);

    String getNcDftParam(int domain, in List<String> ncDftIds);

    boolean triggerChipEventReport(int eventId);

    void connectivityDftReport(String scenario, int eventId, String eventMsg);

    String getConnectivityDftParm(String scenario, int eventId);
}
