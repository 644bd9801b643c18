/*
 * Turns an error code and a zero-terminated byte buffer into an event-error record and sends it as
 * one monitor event. The constructor also splits the decoded text on commas. When there are eight
 * fields, the code is seven and the fourth field is "2", it hands the fields to the statistics
 * manager at once, before any upload happens.
 */
package com.huawei.ncdft.gnss.chip;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.gnss.GnssDataStatisticsManager;
import com.huawei.ncdft.util.NcLog;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 *  GNSS device error, version of GNSS event error.
 *
 */
public class HisiGnssDevEvtErr {
    private static final String TAG = "HisiGnssDevEvtErr";

    private static final String AGPS_SOURCE = "2";

    private static final int INDEX_THREE = 3;

    private static final int DEFAULT_LEN = 8;

    private static final int EHP_BIAS_NUM = 7;

    private int mErrorCode;

    private String mErrorName = "null";

    public HisiGnssDevEvtErr(int errorCode, byte[] errVersion) {
        mErrorCode = errorCode;
        int index = 0;
        int len = errVersion.length;
        // Stops at the first zero byte or at the array end, so a buffer with no zero byte is used
        // whole. For example, bytes 'A','B',0,'C' give index 2 and the text "AB".
        while ((index < len) && (errVersion[index] != 0)) {
            index++;
        }
        byte[] finalErrVer = Arrays.copyOfRange(errVersion, 0, index);
        try {
            mErrorName = new String(finalErrVer, "UTF-8");
            String[] strings = mErrorName.split(",");
            // Example: the text "a,b,c,2,e,f,g,h" with error code 7 has eight fields and "2" at
            // index 3, so it goes to statistics. Seven fields or any other code skips it. split
            // drops trailing empty strings, so a text ending in commas can come out shorter than
            // eight.
            if (strings.length == DEFAULT_LEN && (mErrorCode == EHP_BIAS_NUM) &&
                    AGPS_SOURCE.equals(strings[INDEX_THREE])) {
                sendEphErrToStatistic(strings);
            }
        } catch (UnsupportedEncodingException e) {
            NcLog.E(TAG, "UnsupportedEncodingException in 910800009");
        }
    }

    /**
     * upload devEvtErr fields.
     */
    public void uploadGnssDevEvtErr() {
        IMonitorEx.EventStreamEx ex = IMonitorEx.openEventStream(910800009);
        ex.setParam(ex, "ERRID", mErrorCode);
        ex.setParam(ex, "GNSSVER", mErrorName);
        IMonitorEx.sendEvent(ex);
        IMonitorEx.closeEventStream(ex);
    }

    //send eph bias err to statistics
    private void sendEphErrToStatistic(String[] strings) {
        GnssDataStatisticsManager gnssDataStatisticsManager = GnssDataStatisticsManager.getInstance();
        if (gnssDataStatisticsManager != null) {
            gnssDataStatisticsManager.recEphBiasFields(strings);
        }
    }
}
