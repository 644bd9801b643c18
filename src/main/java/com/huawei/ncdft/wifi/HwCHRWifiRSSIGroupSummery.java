package com.huawei.ncdft.wifi;

import java.util.ArrayList;
import java.util.List;

/**
 * Summary of the APs around the connected one, grouped by RSSI. Neighbours on the same
 * frequency and on an overlapping frequency are counted per group, together with the ARP
 * probes made at that signal strength. getRssiGroupChr hands out the groups that hold data,
 * strongest first, and starts a new summary.
 */
public class HwCHRWifiRSSIGroupSummery {
    /**
     * Lower RSSI bound (dBm) of each group. Group 0 holds -55 and stronger, the last group
     * everything below -85.
     */
    private static final int[] RSSI_GROUP_BOUNDS = {-55, -65, -75, -85};

    private final RssiGroup[] mGroups = new RssiGroup[RSSI_GROUP_BOUNDS.length + 1];

    public HwCHRWifiRSSIGroupSummery() {
        reset();
    }

    /**
     * Counts one neighbour AP of the connected network at the given RSSI.
     */
    public void addRelationAps(boolean isSameFrequency, int rssi) {
        RssiGroup group = mGroups[getRssiIndex(rssi)];
        if (isSameFrequency) {
            group.sameFrequency++;
        } else {
            group.adjacentFrequency++;
        }
    }

    /**
     * Counts one ARP probe to the gateway made at the given RSSI.
     */
    public void updateArpSummery(boolean isSucc, int spendTime, int rssi) {
        RssiGroup group = mGroups[getRssiIndex(rssi)];
        if (isSucc) {
            group.arpSuccCount++;
            group.arpTotalTime += spendTime;
        } else {
            group.arpFailCount++;
        }
    }

    /**
     * Returns the groups that hold data, strongest first, and clears the summary so the next
     * report carries only what was seen after this one.
     */
    public List<RssiGroup> getRssiGroupChr() {
        List<RssiGroup> groups = new ArrayList<>(mGroups.length);
        for (RssiGroup group : mGroups) {
            if (group.hasData()) {
                groups.add(group);
            }
        }
        reset();
        return groups;
    }

    private void reset() {
        for (int i = 0; i < mGroups.length; i++) {
            mGroups[i] = new RssiGroup(i);
        }
    }

    private static int getRssiIndex(int rssi) {
        for (int i = 0; i < RSSI_GROUP_BOUNDS.length; i++) {
            if (rssi >= RSSI_GROUP_BOUNDS[i]) {
                return i;
            }
        }
        return RSSI_GROUP_BOUNDS.length;
    }

    /**
     * Counts of one RSSI group.
     */
    public static class RssiGroup {
        private final int rssiIndex;

        private int sameFrequency;

        private int adjacentFrequency;

        private int arpSuccCount;

        private int arpFailCount;

        private long arpTotalTime;

        RssiGroup(int rssiIndex) {
            this.rssiIndex = rssiIndex;
        }

        public int getRssiIndex() {
            return rssiIndex;
        }

        public int getSameFrequency() {
            return sameFrequency;
        }

        public int getAdjacentFrequency() {
            return adjacentFrequency;
        }

        private boolean hasData() {
            return sameFrequency > 0 || adjacentFrequency > 0 || arpSuccCount > 0 || arpFailCount > 0;
        }
    }
}
