/*
 * Keeps a connect code and a thread name decoded as UTF-8 from a zero-terminated byte buffer, and
 * sends them as ERRID and NAME in one monitor event.
 */
package com.huawei.ncdft.gnss.chip;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcLog;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 *   GNSS Hal system exception connection code and thread name.
 *
 */
public class HisiGnssHalSysExcepConn {

    private static final String TAG = "HisiGnssHalSysExcepConn";

    private int connectCode;

    private String threadName = "null";

    public HisiGnssHalSysExcepConn(int syscallConnectCode, byte[] syscallExcepConn) {
        connectCode = syscallConnectCode;
        int index = 0;
        int len = syscallExcepConn.length;
        // The name ends at the first zero byte or at the array end. For example, bytes
        // 'm','a','i','n',0,0 give index 4 and the name "main".
        while ((index < len) && (syscallExcepConn[index] != 0)) {
            index++;
        }
        byte[] finalSyscallExcepConn = Arrays.copyOfRange(syscallExcepConn, 0, index);
        try {
            threadName = new String(finalSyscallExcepConn, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // If decoding throws, threadName keeps its "null" default and the event still goes out
            // with that text.
            NcLog.E(TAG, "UnsupportedEncodingException in 910800001");
        }
    }

    /**
     * upload HalSysExcepConn fields.
     */
    public void uploadGnssHalSysExcepConn() {
        IMonitorEx.EventStreamEx ex = IMonitorEx.openEventStream(910800002);
        ex.setParam(ex, "ERRID", connectCode);
        ex.setParam(ex, "NAME", threadName);
        IMonitorEx.sendEvent(ex);
        IMonitorEx.closeEventStream(ex);
    }
}
