/*
 * Decodes the text before the first zero byte of a buffer as UTF-8 and reports it with an error id
 * as the ERRID and GNSSVER parameters of one monitor event.
 */
package com.huawei.ncdft.gnss.chip;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcLog;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 *  Gnss device error execp.
 *
 */
public class HisiGnssDeviceErrExcep {
    private static final String TAG = "HisiGnssDeviceErrExcep";

    private int mErrorId;

    private String mErrVerion = "null";

    public HisiGnssDeviceErrExcep(int errorId, byte[] errVersion) {
        mErrorId = errorId;
        int index = 0;
        int len = errVersion.length;
        // An empty buffer, or one that starts with a zero byte, gives index 0 and an empty text
        // rather than "null". The "null" default survives only if decoding throws.
        while ((index < len) && (errVersion[index] != 0)) {
            index++;
        }
        byte[] finalErrVer = Arrays.copyOfRange(errVersion, 0, index);
        try {
            mErrVerion = new String(finalErrVer, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch leaves the
            // default text in place only in that case.
            NcLog.E(TAG, "UnsupportedEncodingException in 910800001");
        }
    }

    /**
     * upload deviceErrExcep fields.
     */
    public void uploadGnssDeviceErrExcep() {
        IMonitorEx.EventStreamEx ex = IMonitorEx.openEventStream(910801002);
        ex.setParam(ex, "ERRID", mErrorId);
        ex.setParam(ex, "GNSSVER", mErrVerion);
        IMonitorEx.sendEvent(ex);
        IMonitorEx.closeEventStream(ex);
    }
}
