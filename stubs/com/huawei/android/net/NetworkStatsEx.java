// Stand-in for the device maker's framework class NetworkStatsEx: a wrapper over the hidden
// android.net.NetworkStats table (size, rows, rx/tx bytes).
package com.huawei.android.net;

import android.net.NetworkStats;

public class NetworkStatsEx {
    private final NetworkStats stats;

    public NetworkStatsEx(NetworkStats stats) {
        this.stats = stats;
    }

    public int size() {
        return stats.size();
    }

    /** Row i, reusing recycle when given. */
    public Entry getValues(int i, Entry recycle) {
        Entry entry = recycle != null ? recycle : new Entry();
        entry.entry = stats.getValues(i, entry.entry);
        return entry;
    }

    public static class Entry {
        private NetworkStats.Entry entry;

        public long getRxBytes() {
            return entry.rxBytes;
        }

        public long getTxBytes() {
            return entry.txBytes;
        }
    }
}
