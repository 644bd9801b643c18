// Stand-in for the device maker's framework class HiTrace: begins and ends distributed trace
// chains. Each begin/end is kept in memory for tests and logged through android.util.Log.
package com.huawei.android.app;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public final class HiTrace {
    private static final AtomicLong NEXT_CHAIN_ID = new AtomicLong(1);
    private static final List<String> RECORDS = new ArrayList<>();

    private HiTrace() {
    }

    public static HiTraceId begin(String name, int flags) {
        HiTraceId id = new HiTraceId(NEXT_CHAIN_ID.getAndIncrement());
        record("begin " + name + " " + id);
        return id;
    }

    public static void end(HiTraceId id) {
        record("end " + id);
    }

    private static void record(String line) {
        synchronized (RECORDS) {
            RECORDS.add(line);
        }
        Log.i("HiTrace", line);
    }

    /** "begin NAME HiTraceId{..}" and "end HiTraceId{..}" lines, oldest first (a copy). */
    public static List<String> getRecords() {
        synchronized (RECORDS) {
            return new ArrayList<>(RECORDS);
        }
    }

    public static void clearRecords() {
        synchronized (RECORDS) {
            RECORDS.clear();
        }
    }
}
