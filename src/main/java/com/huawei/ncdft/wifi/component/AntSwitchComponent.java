/*
 * Reports antenna and MSS switching failures through IMonitorEx event streams, using events that
 * the Wi-Fi DFT handler passes to handleEvent. Events 1006 and 1036 cache a reassociation failure
 * reason and AP vendor information, and an error-code 909002029 payload in event 1023 caches the
 * AP stream capability. Later uploads attach these cached values, so the values come out as
 * defaults (-1, null, 0) unless those events arrive first. Event 1023 with error 909002034 uploads
 * an association failure. Event 1103 uploads an MSS switch failure, limited to 50 uploads per
 * 24-hour window measured with elapsedRealtime.
 */
package com.huawei.ncdft.wifi.component;

import android.os.Bundle;
import android.os.SystemClock;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcDftCommInfo;
import com.huawei.ncdft.util.NcLog;
import com.huawei.ncdft.wifi.HwWifiCHRStateManagerImpl;
import com.huawei.ncdft.wifi.WifiDftHandler;
import com.huawei.ncdft.wifi.misc.WifiUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AntSwitchComponent extends WifiDftComponentBase {

    private static final String TAG = "AntSwitchComponent";
    /**
     * For this reason code only, the cached reassociation failure reason is reported as the
     * disconnect code; any other code reports -1.
     */
    private static final int MSS_DISCONNECT = 0x00000003;
    private static final int UPLOAD_NUMBER_ONE_CYCLE = 50;
    /**
     * The window lasts 86,400,000 ms, which is 24 hours.
     */
    private static final long COMM_UPLOAD_MIN_SPAN = 24 * 60 * 60 * 1000;
    private static final String AP_CAP_KEY = "AP_CAP";
    private static final String KEY_OF_REASON_CODE = "reasoncode";
    /**
     * Stays -1 until event 1006 arrives, and is sent with the association failure upload.
     */
    private int mAbsReassFaileReason = -1;
    private String mApVendorInfo;
    private int mApStreamInfo;
    private int mMssReportCnt;
    /**
     * The window starts at boot time 0, so before a day of uptime every report counts against the
     * first window; for example, a report at 1 hour does not reset the count.
     */
    private long mFirstMssReportTimeStamp = 0;

    public AntSwitchComponent(WifiDftHandler handler) {
        super(handler);
    }

    @Override
    public WifiDftComponent.Component getId() {
        return WifiDftComponent.Component.ANTSWITCH;
    }

    /**
     * Returns true when the ABS property is enabled or the MSS property equals 1. Without either
     * property, it returns false only for home-vision and smart-watch devices.
     */
    public static boolean isSupport() {
        if (SystemPropertiesEx.getBoolean("ro.config.hw_abs_enable", false)
            || SystemPropertiesEx.getInt("ro.config.hw_wifi_btc_mss_en", 0) == 1) {
            return true;
        }
        if (NcDftCommInfo.getInstance().isHomeVision() || NcDftCommInfo.getInstance().isSmartWatch()) {
            return false;
        }

        return true;
    }

    @Override
    public boolean handleEvent(int event, Bundle bundle) {

        // A null bundle returns false and caches nothing.
        if (bundle == null) {
            return false;
        }
        // Only event 1023 with error 909002034 and event 1103 return true; events 1006 and 1036
        // update the caches but still return false.
        if (event == 1023) {
            return handleAbsAssocFailEvent(bundle);
        } else if (event == 1103) {
            handleUpdateMssChr(bundle.getInt("switchType"), bundle.getInt("absState"),
                    bundle.getInt("reasonCode"), (ArrayList<Integer>) bundle.getSerializable("list"));
            return true;
        } else if (event == 1006) {
            mAbsReassFaileReason = bundle.getInt(KEY_OF_REASON_CODE);
        } else if (event == 1036) {
            mApVendorInfo = bundle.getString("apvendorinfo");
        }

        return false;
    }

    private boolean handleAbsAssocFailEvent(Bundle bundle) {

        if (bundle == null) {
            return false;
        }
        // A missing key reads as 0, which goes to the logging branch.
        int errorCode = bundle.getInt("ucErrorCode");

        if (errorCode == 909002034) {
            String errorTypeInfo = bundle.getString("ucSubErrorCode");
            NcLog.I(TAG, "access internet failed reason" + errorTypeInfo);
            uploadAbsAssocFail();
            return true;
        } else if (errorCode == 909002029) {
            String errorTypeInfo = bundle.getString("ucSubErrorCode");
            try {
                // The sub-error string is JSON with an AP_CAP field; if parsing fails, the
                // previously cached value is kept.
                JSONObject updatestat = new JSONObject(errorTypeInfo);
                mApStreamInfo = updatestat.getInt(AP_CAP_KEY);
            } catch (JSONException e) {
                NcLog.E(TAG, "ApStreamInfo:JSON parse failed");
            }
        } else {
            NcLog.D(TAG, "handleEvent other errorcode");
        }

        return false;
    }

    private void uploadAbsAssocFail() {
        // If no stream can be opened, the upload is skipped silently.
        IMonitorEx.EventStreamEx eventstream = IMonitorEx.openEventStream(909002034);
        if (eventstream != null) {
            IMonitorEx.EventStreamEx classEventStream =
                    HwWifiCHRStateManagerImpl.getDefault().getClassEventStream(909009001);
            eventstream.setParam(eventstream, "ABSCONNFAILREASON",
                    String.valueOf(mAbsReassFaileReason))
                    .setParam(eventstream, "AP_INFO", classEventStream);
            IMonitorEx.sendEvent(eventstream);
            // Both streams are closed after sending: the attached AP_INFO stream first, then the
            // event stream.
            IMonitorEx.closeEventStream(classEventStream);
            IMonitorEx.closeEventStream(eventstream);
        }
    }

    private void uploadMssSwitchFail(int switchType, int absState, int reasonCode, ArrayList<Integer> list,
            int disconnectCode) {

        int temperature;
        int tmptLevel;
        String scene;
        int reason;
        // list carries temperature level, temperature, scene and reason at indexes 2 to 5
        if ((list != null) && (list.size() > 5)) {
            tmptLevel = list.get(2);
            temperature = list.get(3);
            scene = WifiUtils.MssScene.getName(list.get(4));
            reason = list.get(5);
        } else {
            temperature = 0;
            tmptLevel = 0;
            scene = "";
            reason = 0;
        }
        IMonitorEx.EventStreamEx eventstream = IMonitorEx.openEventStream(909002038);
        if (eventstream != null) {
            IMonitorEx.EventStreamEx classEventStream =
                    HwWifiCHRStateManagerImpl.getDefault().getClassEventStream(909009001);
            // The byte casts keep only the low 8 bits, so 300 becomes 44 while -1 stays -1.
            eventstream.setParam(eventstream, "SWITCHTYPE", (byte) switchType)
                       .setParam(eventstream, "ABSSTATE", (byte) absState)
                       .setParam(eventstream, "REASONCODE", (byte) reasonCode)
                       .setParam(eventstream, "DISCONECTCODE", (byte) disconnectCode)
                       .setParam(eventstream, "APVENDORINFO", mApVendorInfo)
                       .setParam(eventstream, "AP_INFO", classEventStream)
                       .setParam(eventstream, "ISONSCREEN",  NcDftCommInfo.getInstance().getScreenState())
                       .setParam(eventstream, "APSTREAMINFO", (byte) mApStreamInfo)
                       .setParam(eventstream, "REASON", reason)
                       .setParam(eventstream, "TMPT", temperature)
                       .setParam(eventstream, "SCENE", scene)
                       .setParam(eventstream, "TMPTLEVEL", tmptLevel);
            IMonitorEx.sendEvent(eventstream);
            IMonitorEx.closeEventStream(classEventStream);
            IMonitorEx.closeEventStream(eventstream);
        }
    }

    private void handleUpdateMssChr(int switchType, int absState, int reasonCode, ArrayList<Integer> list) {

        int disconnectCode;
        // A reason code of 0 uploads nothing and does not count toward the daily limit.
        if (reasonCode == 0) {
            return;
        }

        if (reasonCode == MSS_DISCONNECT) {
            disconnectCode = mAbsReassFaileReason;
        } else {
            disconnectCode = -1;
        }

        long nowTimeStamp = SystemClock.elapsedRealtime();
        // Starts a new window once 24 hours have passed, for example at 90,000,000 ms after a
        // window that began at 0, and the count drops back to 0.
        if (nowTimeStamp - mFirstMssReportTimeStamp >= COMM_UPLOAD_MIN_SPAN) {
            mFirstMssReportTimeStamp = nowTimeStamp;
            mMssReportCnt = 0;
        }
        // The count goes up only after an upload attempt, so the 51st report in a window is logged
        // rather than sent.
        if (mMssReportCnt < UPLOAD_NUMBER_ONE_CYCLE) {
            uploadMssSwitchFail(switchType, absState, reasonCode, list, disconnectCode);
            mMssReportCnt += 1;
        } else {
            NcLog.D(TAG, "do not report MSS exception,"
                    + "because mMssReportCnt is beyond threshold in one day");
        }
    }
}
