package com.huawei.ncdft;

import android.os.Bundle;

import java.util.List;

import org.json.JSONObject;

/**
 * The interface of NcDftHandler
 */
public interface NcDftHandler {
    /***
     * General ID of NcDftHandler
     */
    enum NcDftId {
        GNSS,
        WIFI,
        NFC,
        BT,
        MISC
    }

    int getId();

    /**
     * NcDftHandlerBase returns false here until a subclass overrides it.
     */
    boolean isReady();

    void onStart();

    void onStop();

    int notifyNcDftEvent(int event, List<String> optional);

    int notifyNcDftBundleEvent(int event, Bundle bundle);

    String getNcDftParam(List<String> params);

    boolean canHandleChipEvent(int eventId);

    /**
     * NcDftHandlerBase returns true only for an ending message. That message also wakes callers
     * waiting in triggerChipEventReport.
     */
    boolean onChipEventReport(NcChipDftEvent event);

    /**
     * Connectivity DFT report interface.
     *
     * @param scenario report scenario, such as hardware info, NFC charge, GNSS positioning message and so on
     * @param eventId report code
     * @param eventMsg the message to be reported
     */
    void connectivityDftReport(String scenario, int eventId, String eventMsg);

    /**
     * Get the parameter from the connectivity DFT config file
     *
     * @param scenario report scenario, such as, wifi, bt, cell and so on
     * @param eventId report code
     * @param jsonObject the config file in the form of JSON object
     */
    void getConnectivityDftParm(String scenario, int eventId, JSONObject jsonObject);
}
