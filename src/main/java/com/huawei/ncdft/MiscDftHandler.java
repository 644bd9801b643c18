/*
 * Answers power statistics queries for chip counters. getNcDftParam checks the code, drops any
 * stored report for it, asks the chip for a new one, and turns whatever onChipEventReport has
 * stored into JSON laid out for that code. mReports, keyed by event id, is the only state the two
 * paths share. notifyNcDftBundleEvent separately turns the Wi-Fi chip statistics message into a
 * chip trigger through the controller.
 */
package com.huawei.ncdft;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.Looper;

import com.huawei.ncdft.util.NcLog;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler of the MISC domain: chip power counters asked for by the power statistics
 * (getNcDftParam with one event code). The code is triggered on the chip, its report is kept
 * when it arrives and, once the ending message came, returned as JSON. Each report payload is a
 * run of little-endian unsigned 32-bit counters.
 */
public class MiscDftHandler extends NcDftHandlerBase {
    private static final String TAG = "MiscDftHandler";
    private static final int WIFI_POWER_INFO = 909009519;
    private static final int WIFI_TIME_INFO = 909009520;
    private static final int WIFI_DETAIL_INFO = 909009599;
    private static final int BT_TIME_INFO = 913900099;
    private static final int WIFI_CHIP_STAT = 909009521;
    private static final int EVENT_UPLOAD_DFT_BUNDLE = 1128;
    private static final int MSG_WIFI_CHIP_STAT = 34;
    /**
     * These counts fix the layouts in toJson. Five PA power values lead a power report. Five MCU
     * frequencies and then two radio frequencies lead a detail report, and two packet counts end
     * it.
     */
    private static final int PA_POWER_CNT = 5;
    private static final int MCU_FREQ_CNT = 5;
    private static final int RF_CNT = 2;
    private static final int PKG_CNT = 2;
    /**
     * Turns a signed int into its unsigned 32-bit value, so -1 becomes 4294967295.
     */
    private static final long UINT_MASK = 0xFFFFFFFFL;

    private static MiscDftHandler sHandler;

    /**
     * Null in the handler made by getInstance, where notifyNcDftBundleEvent then returns FAIL.
     */
    private final NcDftController mController;
    /**
     * Holds the latest counters for each event id, and a newer report replaces the older one.
     */
    private final Map<Integer, long[]> mReports = new ConcurrentHashMap<>();

    private MiscDftHandler(Context context, Looper looper, NcDftController controller,
            SQLiteOpenHelper helper) {
        super(context, looper, controller, helper);
        mController = controller;
    }

    /**
     * Create the handler of the MISC domain and publish it for getInstance.
     *
     * @return the new handler
     */
    public static synchronized MiscDftHandler onCreate(Context context, Looper looper,
            NcDftController controller, SQLiteOpenHelper helper) {
        sHandler = new MiscDftHandler(context, looper, controller, helper);
        return sHandler;
    }

    /**
     * Return the handler made by onCreate; without chip support there is none, and a handler
     * without controller, which triggers nothing, is returned.
     */
    public static synchronized MiscDftHandler getInstance() {
        if (sHandler == null) {
            sHandler = new MiscDftHandler(null, null, null, null);
        }
        return sHandler;
    }

    @Override
    public int getId() {
        return NcDftHandler.NcDftId.MISC.ordinal();
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void onStart() {
        // nothing to start
    }

    @Override
    public void onStop() {
        // nothing to stop
    }

    @Override
    public int notifyNcDftBundleEvent(int event, Bundle bundle) {
        // The Wi-Fi chip statistics message asks the chip for its statistics report.
        if (event == EVENT_UPLOAD_DFT_BUNDLE && bundle != null
                && bundle.getInt("WifiChrErrID") == MSG_WIFI_CHIP_STAT && mController != null) {
            mController.triggerChipEventReport(WIFI_CHIP_STAT);
            return SUCCESS;
        }
        return FAIL;
    }

    @Override
    public boolean canHandleChipEvent(int eventId) {
        // Only these four codes pass getNcDftParam; any other code there gives an empty string.
        return eventId == WIFI_POWER_INFO || eventId == WIFI_TIME_INFO
                || eventId == WIFI_DETAIL_INFO || eventId == BT_TIME_INFO;
    }

    @Override
    public boolean onChipEventReport(NcChipDftEvent event) {
        ByteBuffer data = event.getData();
        // A payload under four bytes stores nothing, so a query for that code finds no report.
        if (data != null && data.remaining() >= Integer.BYTES) {
            // Bytes that do not fill a whole counter are ignored: 14 bytes give 3 counters.
            long[] counters = new long[data.remaining() / Integer.BYTES];
            for (int i = 0; i < counters.length; i++) {
                counters[i] = data.getInt() & UINT_MASK;
            }
            mReports.put(event.getEventId(), counters);
        }
        return super.onChipEventReport(event);
    }

    @Override
    public String getNcDftParam(List<String> params) {
        // Every failure gives an empty string: no params, a bad or unsupported code, a failed
        // trigger, no report, or a report too short for its layout.
        if (params == null || params.isEmpty()) {
            return "";
        }
        int code;
        try {
            code = Integer.parseInt(params.get(0));
        } catch (NumberFormatException e) {
            NcLog.E(TAG, "getNcDftParam bad code");
            return "";
        }
        if (!canHandleChipEvent(code)) {
            return "";
        }
        // Removing the old report first means the lookup below sees only a report stored after
        // this point. If none is stored by the time the trigger returns, the answer is empty.
        mReports.remove(code);
        if (!triggerChipEventReport(code)) {
            NcLog.E(TAG, "getNcDftParam trigger fail: " + code);
            return "";
        }
        long[] counters = mReports.get(code);
        if (counters == null) {
            return "";
        }
        try {
            return toJson(code, counters).toString();
        } catch (JSONException | IndexOutOfBoundsException e) {
            NcLog.E(TAG, "getNcDftParam short report: " + code);
            return "";
        }
    }

    private static JSONObject toJson(int code, long[] counters) throws JSONException {
        JSONObject json = new JSONObject();
        switch (code) {
            // With 8 counters, power takes counters 0 to 4 and rate takes 5 to 7. With fewer than
            // 5 counters, array throws.
            case WIFI_POWER_INFO:
                json.put("power", array(counters, 0, PA_POWER_CNT));
                json.put("rate", array(counters, PA_POWER_CNT, counters.length));
                break;
            case WIFI_TIME_INFO:
                json.put("workTime", counters[0]);
                json.put("lightSleepTime", counters[1]);
                json.put("deepSleepTime", counters[2]);
                json.put("wfiTime", counters[3]);
                break;
            case WIFI_DETAIL_INFO:
                // With 12 counters, bandsEnd is 10: mBands holds counters 7 to 9, txPkg is counter
                // 10 and rxPkg is counter 11. Nine counters leave mBands empty, and fewer make
                // array throw.
                int bandsEnd = counters.length - PKG_CNT;
                json.put("mcuFreq", array(counters, 0, MCU_FREQ_CNT));
                json.put("radioFreq", array(counters, MCU_FREQ_CNT, MCU_FREQ_CNT + RF_CNT));
                json.put("mBands", array(counters, MCU_FREQ_CNT + RF_CNT, bandsEnd));
                json.put("txPkg", counters[bandsEnd]);
                json.put("rxPkg", counters[bandsEnd + 1]);
                break;
            // Only BT_TIME_INFO reaches this branch, since getNcDftParam passes only codes
            // accepted by canHandleChipEvent.
            default:
                json.put("txTime", counters[0]);
                json.put("hpTxTime", counters[1]);
                json.put("rxTime", counters[2]);
                json.put("idleTime", counters[3]);
                break;
        }
        return json;
    }

    private static JSONArray array(long[] counters, int from, int to) {
        // Rejects a reversed span or one past the end; from equal to to gives an empty array.
        if (from > to || to > counters.length) {
            throw new IndexOutOfBoundsException("report too short");
        }
        JSONArray array = new JSONArray();
        for (int i = from; i < to; i++) {
            array.put(counters[i]);
        }
        return array;
    }
}
