/*
 * Receives chip DFT events on a background thread and passes each one to a single registered
 * listener, holding back repeats of three listed event ids. The constructor seeds shared static
 * maps with a ten-minute silence window and the current time for those ids, then starts the
 * monitor thread. That thread connects to the chip node, parses each raw record with
 * NcChipDftEvent.createFromByteArray, applies the silence check in isSkippedToUpload and then
 * calls the listener. triggerEventReport forwards to the native layer under the instance lock.
 */
package com.huawei.ncdft;

import android.content.Context;

import com.huawei.ncdft.util.NcDftCommInfo;
import com.huawei.ncdft.util.NcLog;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Manager of NcChip DFT data
 */
public class NcChipDftManager {
    private static final String TAG = "NcDftChip";
    private static final int[] SPECIFIC_EVENTID_ARR = new int[] {909009127, 909009126, 909009521};
    /**
     * 600000 ms is ten minutes; both maps hold milliseconds from Date.getTime().
     */
    private static final int SILENCE_TIME_PERIOD = 600000;
    /**
     * Static, so every manager instance shares these entries and each new instance reseeds them.
     */
    private static Map<Integer, Integer> skippedTimePeriodMap = new HashMap<Integer, Integer>();
    private static Map<Integer, Long> lastUploadTimeMap = new ConcurrentHashMap<Integer, Long>();

    private final NcChipDftNative mNcChipNative;
    private volatile NcChipEventListener mListener;
    private NcChipDftEventMonitor mMonitor;

    /**
     * Construct of NcChipDftManager
     *
     * @param context the running context
     */
    public NcChipDftManager(Context context) {
        long currentTime = new Date().getTime();
        for (int specificEventId : SPECIFIC_EVENTID_ARR) {
            skippedTimePeriodMap.put(specificEventId, SILENCE_TIME_PERIOD);
            // Seeding with the current time means these ids are also held back for their first ten
            // minutes after construction.
            lastUploadTimeMap.put(specificEventId, currentTime);
        }

        mNcChipNative = new NcChipDftNative();
        initDftMonitor();
    }

    private void initDftMonitor() {
        // Guards against starting a second monitor thread for the same manager.
        if (mMonitor == null) {
            mMonitor = new NcChipDftEventMonitor();
            mMonitor.start();
        }
    }

    /**
     * Return whether chip data is supported among whole finished mobile phone.
     */
    public static boolean isSupport() {
        return NcDftCommInfo.isSupportHisiChipChr()
                || NcDftCommInfo.isSupportMtkChipChr();
    }

    /**
     * Trigger the Chip event Report
     *
     * @param eventId the chip event ID
     * @return result
     */
    public synchronized boolean triggerEventReport(int eventId) {
        NcLog.I(TAG, "TriggerEventReport:" + eventId);
        return mNcChipNative.triggerEventReport(eventId);
    }

    /**
     * Register the Event listener
     *
     * @param l {@link NcChipEventListener}
     */
    public void registerEventListener(NcChipEventListener l) {
        // Replaces any earlier listener instead of adding one; the field is volatile so the
        // monitor thread reads the newest value for each event.
        mListener = l;
    }

    /**
     * Thread that connects to the chip DFT node and dispatches the NcChipDftEvents
     * received from the chip part, reconnecting after a read fails
     */
    private class NcChipDftEventMonitor extends Thread {
        public NcChipDftEventMonitor() {
            super(TAG);
        }

        @Override
        public void run() {
            while (true) {
                if (!mNcChipNative.connectToNcChipDft()) {
                    // A failed connect ends the thread for good; connectToNcChipDft fails once its
                    // readability wait runs out or the native connect returns false.
                    break;
                }
                while (true) {
                    byte[] datas = mNcChipNative.waitForEvent();
                    if (datas != null) {
                        NcChipDftEvent event = NcChipDftEvent.createFromByteArray(datas);
                        if (event != null) {
                            NcLog.I(TAG, "NcChipDftEvent receive:" + event);
                            int eventId = event.getEventId();
                            // Linear scan of the three listed ids; other ids skip the silence
                            // check.
                            if (Arrays.stream(SPECIFIC_EVENTID_ARR).anyMatch(arrId -> arrId == eventId)) {
                                boolean isToSkiped = isSkippedToUpload(eventId);
                                NcLog.I(TAG, "Special event skipped begin, eventId: " + eventId + ", toSkiped: " + isToSkiped);
                                if (!isToSkiped) {
                                    lastUploadTimeMap.put(eventId, new Date().getTime());
                                } else {
                                    // Held-back events keep the connection open and go straight to
                                    // the next read, without reaching the listener.
                                    continue;
                                }
                            }
                            // With no listener registered, a passed event is simply dropped.
                            if (mListener != null) {
                                mListener.onDftEventReport(event);
                            }
                            continue;
                        }
                    }
                    // Reached on a null read or a record that createFromByteArray rejects; the
                    // connection is then closed and a new connect attempt starts.
                    break;
                }
                mNcChipNative.closeNcChipDftConnection();
            }
        }
    }

    private boolean isSkippedToUpload(int eventId) {
        // An id missing from either map is never held back.
        if (lastUploadTimeMap.get(eventId) == null || skippedTimePeriodMap.get(eventId) == null) {
            return false;
        }
        long currentTime = new Date().getTime();
        // Example: last upload at 1,000,000 and now 1,400,000 gives 400,000 < 600,000, so the
        // event is skipped; at 1,700,000 the gap of 700,000 lets it pass and the caller records
        // the new time.
        return (currentTime - lastUploadTimeMap.get(eventId) < skippedTimePeriodMap.get(eventId));
    }
}
