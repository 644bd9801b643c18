/*
 * Holds the largest clock-jump variation measured, with the temperature at which it occurred, and
 * reports both in one IMonitorEx event under the keys VALUE and TEMPR.
 */
package com.huawei.ncdft.gnss.chip;

import com.huawei.android.util.IMonitorEx;

public class HisiGnssClkSlugish {
    private int mMaxClkSluggish;    // 每次累加时钟跳动变化量与前一次跳动变化量的差值绝对值最大值
    private float mMaxClkSluggishTempr; // 最大跳动粘滞时对应的温度

    public HisiGnssClkSlugish(int maxClkSluggish, float maxClkSluggishTempr) {
        this.mMaxClkSluggish = maxClkSluggish;
        this.mMaxClkSluggishTempr = maxClkSluggishTempr;
    }

    public int getMaxClkSluggish() {
        return mMaxClkSluggish;
    }

    public void setMaxClkSluggish(int maxClkSluggish) {
        this.mMaxClkSluggish = maxClkSluggish;
    }

    public float getMaxClkSluggishTempr() {
        return mMaxClkSluggishTempr;
    }

    public void setMaxClkSluggishTempr(float maxClkSluggishTempr) {
        this.mMaxClkSluggishTempr = maxClkSluggishTempr;
    }

    /**
     * Sends the current pair as it stands. Values changed through the setters before this call are
     * the ones reported.
     */
    public void uploadGnssClkSlugish() {
        IMonitorEx.EventStreamEx evtStream = IMonitorEx.openEventStream(910800038);
        evtStream.setParam(evtStream, "VALUE", mMaxClkSluggish);
        evtStream.setParam(evtStream, "TEMPR", mMaxClkSluggishTempr);
        IMonitorEx.sendEvent(evtStream);
        IMonitorEx.closeEventStream(evtStream);
    }
}
