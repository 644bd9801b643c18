/*
 * Value object for one app's usage figures: launch counts, foreground times, last-use times, and
 * separate PC and wireless-PC values. Objects sort by package name and then by last use time.
 * equals and hashCode look only at the package name, while compareTo also looks at lastUseTime. So
 * two objects for one package with different last-use times are equal but do not compare as zero:
 * a hash-based set keeps one of them, while a sorted set keeps both.
 */
package com.huawei.lcagent.service.process.main.uecollector;

import com.huawei.lcagent.common.Logger;

public class BigDataUsageStats implements Comparable<BigDataUsageStats> {
    private static final int COMPARED_LESS_RESULT = -1;
    private static final int COMPARED_MORE_RESULT = 1;
    private static final int HASH_PRIME = 31;
    private static final int HASH_RESULT = 1;
    private static final String TAG = "BigDataUsageStats";
    private int appLaunchCount;
    private long landUsageTime;
    private long lastTimeUsedInPc;
    private long lastTimeUsedInWirelessPc;
    private long lastUseTime;
    private int launchCount;
    /**
     * The empty default lets compareTo work before a name is set; compareTo needs a non-null name,
     * while equals and hashCode accept null.
     */
    private String packageName = "";
    private long timeInPcForeground;
    private long timeInWirelessPcForeground;
    private long usageTime;

    public int getAppLaunchCount() {
        return this.appLaunchCount;
    }

    public void setAppLaunchCount(int appLaunchCount) {
        this.appLaunchCount = appLaunchCount;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getLaunchCount() {
        return this.launchCount;
    }

    public void setLaunchCount(int launchCount) {
        this.launchCount = launchCount;
    }

    public long getUsageTime() {
        return this.usageTime;
    }

    public void setUsageTime(long usageTime) {
        this.usageTime = usageTime;
    }

    public long getLastUseTime() {
        return this.lastUseTime;
    }

    public void setLastUseTime(long lastUseTime) {
        this.lastUseTime = lastUseTime;
    }

    public long getLandUsageTime() {
        return this.landUsageTime;
    }

    public void setLandUsageTime(long landUsageTime) {
        this.landUsageTime = landUsageTime;
    }

    public long getTimeInPcForeground() {
        return this.timeInPcForeground;
    }

    public void setTimeInPcForeground(long timeInPcForeground) {
        this.timeInPcForeground = timeInPcForeground;
    }

    public long getLastTimeUsedInPc() {
        return this.lastTimeUsedInPc;
    }

    public void setLastTimeUsedInPc(long lastTimeUsedInPc) {
        this.lastTimeUsedInPc = lastTimeUsedInPc;
    }

    public long getTimeInWirelessPcForeground() {
        return this.timeInWirelessPcForeground;
    }

    public void setTimeInWirelessPcForeground(long timeInWirelessPcForeground) {
        this.timeInWirelessPcForeground = timeInWirelessPcForeground;
    }

    public long getLastTimeUsedInWirelessPc() {
        return this.lastTimeUsedInWirelessPc;
    }

    public void setLastTimeUsedInWirelessPc(long lastTimeUsedInWirelessPc) {
        this.lastTimeUsedInWirelessPc = lastTimeUsedInWirelessPc;
    }

    /**
     * A null argument returns 1, so null sorts first. For the same package, lastUseTime 500
     * against 800 gives -1, and 800 against 800 gives 0.
     */
    public int compareTo(BigDataUsageStats stats) {
        if (stats == null) {
            return 1;
        }
        int result = this.packageName.compareTo(stats.packageName);
        if (result == 0) {
            // The sign of the difference decides the result, and the second test only separates 0
            // from a positive difference.
            if (this.lastUseTime - stats.lastUseTime < 0) {
                return -1;
            }
            if (this.lastUseTime - stats.lastUseTime <= 0) {
                return 0;
            }
            return 1;
        } else {
            return result;
        }
    }

    /**
     * Only the package name feeds the hash, which is name.hashCode() + 31, or 31 for a null name.
     * This matches equals, which treats two null names as equal.
     */
    public int hashCode() {
        return ((this.packageName == null ? 0 : this.packageName.hashCode()) + 31) * 1;
    }

    /**
     * True only when both objects are exactly this class and their package names are equal or both
     * null; all numeric fields are ignored.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        if (obj instanceof BigDataUsageStats) {
            BigDataUsageStats other = (BigDataUsageStats) obj;
            if (this.packageName == null) {
                if (other.packageName != null) {
                    return false;
                }
            } else if (!this.packageName.equals(other.packageName)) {
                return false;
            } else {
                Logger.debug(TAG, "package name is equals");
            }
        } else {
            Logger.info(TAG, "object is not instance of BigDataUsageStats");
        }
        return true;
    }
}
