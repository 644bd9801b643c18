// Stand-in for the connectivity chip's report node (/dev/chrKmsgPlat), which the app reaches
// through the native libncchipchr behind com.huawei.ncdft.NcChipDftNative. A Robolectric shadow of
// that class, registered for the host in robolectric.properties. It keeps the counters the chip
// holds for each event id (setCounters, set by whoever plays the chip), answers a triggered id
// with its report frame (little-endian: u32 id, u16 length, u16 flag, u32 counters) and then the
// ending frame (flag 0xFFFF), and hands those frames to the app's monitor thread, whose read waits
// up to 60 s before it closes and reconnects. reset() puts a new node in place for the next
// device: readers of the earlier one stop.
package com.huawei.nativeservice;

import com.huawei.ncdft.NcChipDftNative;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@Implements(value = NcChipDftNative.class, isInAndroidSdk = false)
public class ChipNodeStandIn {
    private static final Map<Integer, int[]> REPORTS = new ConcurrentHashMap<>();
    private static final List<Integer> TRIGGERED = new CopyOnWriteArrayList<>();
    private static final ThreadLocal<LinkedBlockingQueue<byte[]>> READER_FRAMES = new ThreadLocal<>();
    private static LinkedBlockingQueue<byte[]> frames = new LinkedBlockingQueue<>();
    private static boolean connected;

    /** The counters the chip reports for the event id. */
    public static void setCounters(int eventId, int... counters) {
        REPORTS.put(eventId, counters);
    }

    /** The event ids whose report was triggered, in order. */
    public static List<Integer> getTriggered() {
        return TRIGGERED;
    }

    /** A new node for the next device: readers of an earlier one get no more frames and stop. */
    public static synchronized void reset() {
        REPORTS.clear();
        TRIGGERED.clear();
        frames = new LinkedBlockingQueue<>();
        connected = false;
    }

    @Implementation
    protected boolean connectToNcChipDft() {
        synchronized (ChipNodeStandIn.class) {
            // one reader at a time, and none of a node that reset() replaced
            LinkedBlockingQueue<byte[]> node = READER_FRAMES.get();
            if (connected || (node != null && node != frames)) {
                return false;
            }
            connected = true;
            READER_FRAMES.set(frames);
            return true;
        }
    }

    @Implementation
    protected static byte[] waitForEventNative() throws InterruptedException {
        return READER_FRAMES.get().poll(60, TimeUnit.SECONDS);
    }

    @Implementation
    protected static synchronized void closeNcChipDftConnectionNative() {
        if (READER_FRAMES.get() == frames) {
            connected = false;
        }
    }

    @Implementation
    protected static boolean triggerEventReportNative(int eventId) {
        TRIGGERED.add(eventId);
        int[] counters = REPORTS.get(eventId);
        if (counters == null) {
            return false;
        }
        synchronized (ChipNodeStandIn.class) {
            frames.add(frame(eventId, 0, counters));
            frames.add(frame(eventId, 0xFFFF, new int[0]));
        }
        return true;
    }

    private static byte[] frame(int eventId, int flag, int[] counters) {
        ByteBuffer buffer = ByteBuffer.allocate(8 + counters.length * 4).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(eventId).putShort((short) (counters.length * 4)).putShort((short) flag);
        for (int counter : counters) {
            buffer.putInt(counter);
        }
        return buffer.array();
    }
}
