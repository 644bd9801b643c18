package com.huawei.ncdft.core;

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

/**
 * The connectivity chip's report node in place of libncchipchr: a triggered event id is answered
 * with its report frame (little-endian u32 counters) and the ending frame (flag 0xFFFF).
 */
@Implements(value = NcChipDftNative.class, isInAndroidSdk = false)
public class ChipNode {
    static final Map<Integer, int[]> REPORTS = new ConcurrentHashMap<>();
    static final List<Integer> TRIGGERED = new CopyOnWriteArrayList<>();
    private static final ThreadLocal<LinkedBlockingQueue<byte[]>> READER_FRAMES = new ThreadLocal<>();
    private static LinkedBlockingQueue<byte[]> frames = new LinkedBlockingQueue<>();
    private static boolean connected;

    /** A new node for the next service: readers of an earlier one get no more frames and stop. */
    static synchronized void reset() {
        REPORTS.clear();
        TRIGGERED.clear();
        frames = new LinkedBlockingQueue<>();
        connected = false;
    }

    @Implementation
    protected boolean connectToNcChipDft() {
        synchronized (ChipNode.class) {
            if (connected) {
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
    protected static void closeNcChipDftConnectionNative() {
    }

    @Implementation
    protected static boolean triggerEventReportNative(int eventId) {
        TRIGGERED.add(eventId);
        int[] counters = REPORTS.get(eventId);
        if (counters == null) {
            return false;
        }
        synchronized (ChipNode.class) {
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
