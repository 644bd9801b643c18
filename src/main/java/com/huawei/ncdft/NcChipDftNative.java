package com.huawei.ncdft;

import com.huawei.ncdft.util.NcLog;

import java.io.File;

/**
 * The Native interface to communicate with net chip
 * With the implementation of JNI
 */
public class NcChipDftNative {
    private static final String TAG = "NcDftChipNative";
    private static final String NCCHIP_DFT_NODE_PATH = "/dev/chrKmsgPlat";

    // Load the native library once for the class
    static {
        // A load failure is only logged. Every native call afterwards throws UnsatisfiedLinkError.
        try {
            System.loadLibrary("ncchipchr");
        } catch (UnsatisfiedLinkError uer) {
            NcLog.E(TAG, "can't load libncchipchr");
        }
    }

    /**
     * The native method, using to connect with net chip
     */
    private static native boolean connectToNcChipDftNative(String connectPath);

    /**
     * The native method, using to wait the Event from Net Chip
     *
     * @return byteArrays
     */
    private static native byte[] waitForEventNative();

    /**
     * The native method, using to close the connection
     */
    private static native void closeNcChipDftConnectionNative();

    /**
     * Trigger the Chip event Report
     *
     * @param eventId the dft event ID
     * @return result
     */
    private static native boolean triggerEventReportNative(int eventId);

    /**
     * Return the objects from NcChipDftEvent
     *
     * @param eventId the dft event ID
     * @param flag the message flag
     * @param datas the original datas
     */
    private static native Object getNcChipEventObjNative(int eventId, int flag, byte[] datas);

    /**
     * The public method, using to wait the Event from Net Chip
     *
     * @return byteArrays
     */
    public byte[] waitForEvent() {
        // This blocks in native code. A null return ends the monitor's read loop.
        return NcChipDftNative.waitForEventNative();
    }

    /**
     * The public method, using to connect with net chip
     *
     * @return the result whether the connect is successful
     */
    public boolean connectToNcChipDft() {
        // The node is opened only after it becomes readable.
        if (makeSureChipDftAvailable()) {
            return connectToNcChipDftNative(NCCHIP_DFT_NODE_PATH);
        } else {
            NcLog.E(TAG, "connectToNcChipDft timeout");
            return false;
        }
    }

    /**
     * The public method, using to close the connection
     */
    public void closeNcChipDftConnection() {
        NcChipDftNative.closeNcChipDftConnectionNative();
    }

    /**
     * Trigger the Chip event Report
     *
     * @param eventId the chip event ID
     * @return result
     */
    public boolean triggerEventReport(int eventId) {
        return triggerEventReportNative(eventId);
    }

    /**
     * Return the object from NcChipDftEvent
     *
     *  @return the object decoded from the event
     */
    public static Object getNcChipEventObj(int eventId, int flag, byte[] datas) {
        return getNcChipEventObjNative(eventId, flag, datas);
    }

    /**
     * Make sure the dftProxy can use and the io file node is readable.
     *
     * @return true nc type of dft proxy is ready to use
     */
    private boolean makeSureChipDftAvailable() {
        File waitingForReadableFile = new File(NCCHIP_DFT_NODE_PATH);
        int retryCount = 0;
        // Up to 1000 checks, 500 ms apart, give about 500 seconds before giving up.
        final int retryTimesLimit = 1000;
        final int interval = 500;
        while (!waitingForReadableFile.canRead()) {
            // The pre-increment allows at most 1000 sleeps; the 1001st failed check returns false.
            if (++retryCount > retryTimesLimit) {
                return false;
            }
            try {
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                NcLog.E(TAG, "read path fail");
            }
        }
        return true;
    }
}
