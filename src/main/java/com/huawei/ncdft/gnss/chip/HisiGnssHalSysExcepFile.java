/*
 * Decodes a file name as UTF-8 from the part of a byte buffer before its first zero byte. It sends
 * the name under TYPE, together with a code under ERRID, in one monitor event.
 */
package com.huawei.ncdft.gnss.chip;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcLog;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 *  GNSS Hal system exception file information.
 */
public class HisiGnssHalSysExcepFile {
    private static final String TAG = "HisiGnssHalSysExcepFile";

    private int mHalSyscallExcepFileCode;

    private String mHalSyscallExcepFilename = "null";

    public HisiGnssHalSysExcepFile(byte[] syscallExcepFile, int syscallFileCode) {
        int index = 0;
        int len = syscallExcepFile.length;
        // A buffer with no zero byte is taken whole, and one whose first byte is zero yields an
        // empty name.
        while ((index < len) && (syscallExcepFile[index] != 0)) {
            index++;
        }
        byte[] finalSyscallExcepFile = Arrays.copyOfRange(syscallExcepFile, 0, index);
        try {
            mHalSyscallExcepFilename = new String(finalSyscallExcepFile, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            NcLog.E(TAG, "UnsupportedEncodingException in 910800001");
        }
        // The code is set after decoding, so it is stored even when the catch branch runs and the
        // name stays "null".
        mHalSyscallExcepFileCode = syscallFileCode;
    }

    /**
     * upload HalSysExcep fields.
     */
    public void uploadGnssHalSysExcep() {
        IMonitorEx.EventStreamEx ex = IMonitorEx.openEventStream(910800001);
        ex.setParam(ex, "TYPE", mHalSyscallExcepFilename);
        ex.setParam(ex, "ERRID", mHalSyscallExcepFileCode);
        IMonitorEx.sendEvent(ex);
        IMonitorEx.closeEventStream(ex);
    }
}
