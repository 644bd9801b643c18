/*
 * Keeps four Counter objects fed from bundles sent with binder code 1128 and error ID 21. It ties
 * them to the per-SSID statistics lifecycle: reset clears them, dump writes them to a Parcel, and
 * start reads them back. Reporting reads a parcel into a separate, fresh Wpa3Counter, so the live
 * counters are never touched, and adds a WPA3SELFCURE child event only when at least one of the
 * four counts is nonzero. read and write handle the four counters in the same fixed order, and the
 * parcel layout depends on that order.
 */
package com.huawei.ncdft.wifi.component;

import android.os.Bundle;
import android.os.Parcel;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcDftCommInfo;
import com.huawei.ncdft.wifi.WifiDftHandler;
import com.huawei.ncdft.wifi.recevier.WifiReceiverManager;
import com.huawei.ncdft.wifi.stat.Counter;

public class Wpa3Component extends WifiDftComponentBase {
    private static final String TAG = "Wpa3Component";

    private Wpa3Counter mCounter = new Wpa3Counter();

    public Wpa3Component(WifiDftHandler dftHandler) {
        super(dftHandler);
    }

    @Override
    public WifiDftComponent.Component getId() {
        return WifiDftComponent.Component.WPA3;
    }

    public static boolean isSupport() {
        return NcDftCommInfo.isEmuiFull();
    }

    @Override
    public String getInterestedBroadcast() {
        return WifiReceiverManager.getInterestedBroadcast("sys", "wifi");
    }

    @Override
    public boolean handleEvent(int binderCode, Bundle bundle) {
        if (null == bundle) {
            return false;
        }

        // A missing WifiChrErrID reads as 0 and is rejected; only error 21 on binder code 1128 is
        // counted.
        int errId = bundle.getInt("WifiChrErrID");
        if (binderCode == 1128 && errId == 21) {
            mCounter.add(bundle);
            return true;
        }
        return false;
    }

    @Override
    public void onSsidStatReset() {
        mCounter.reset();
    }

    @Override
    public void onSsidStatDump(Parcel out) {
        mCounter.write(out);
    }

    @Override
    public void onSsidStatStart(Parcel in) {
        mCounter.read(in);
    }

    @Override
    public void onSsidStatEventReport(Parcel in, IMonitorEx.EventStreamEx events) {
        // A fresh counter holds the reported snapshot, leaving the running totals in mCounter
        // unchanged.
        Wpa3Counter counter = new Wpa3Counter();
        counter.read(in);
        counter.setParam(events);
    }

    /**
     * Groups the four counters so that each lifecycle call applies to all of them in one fixed
     * order.
     */
    private static class Wpa3Counter {
        private Counter mDegenerateWpa2Count = new Counter("DegenerateWpa2Cnt");
        private Counter mDegenerateWpa2SuccCount = new Counter("DegenerateWpa2SuccCnt");
        private Counter mDegenerateWpa3Count = new Counter("DegenerateWpa3Cnt");
        private Counter mDegenerateWpa3SuccCount = new Counter("DegenerateWpa3SuccCnt");

        Wpa3Counter() {}

        void reset() {
            mDegenerateWpa2Count.reset();
            mDegenerateWpa2SuccCount.reset();
            mDegenerateWpa3Count.reset();
            mDegenerateWpa3SuccCount.reset();
        }

        /**
         * Must read in exactly the order write uses; reordering either method misaligns every
         * value after the change.
         */
        void read(Parcel in) {
            mDegenerateWpa2Count.readSummaryFromParcelLocked(in);
            mDegenerateWpa2SuccCount.readSummaryFromParcelLocked(in);
            mDegenerateWpa3Count.readSummaryFromParcelLocked(in);
            mDegenerateWpa3SuccCount.readSummaryFromParcelLocked(in);
        }

        void write(Parcel out) {
            mDegenerateWpa2Count.writeSummaryToParcelLocked(out);
            mDegenerateWpa2SuccCount.writeSummaryToParcelLocked(out);
            mDegenerateWpa3Count.writeSummaryToParcelLocked(out);
            mDegenerateWpa3SuccCount.writeSummaryToParcelLocked(out);
        }

        /**
         * Every matching bundle is passed to all four counters; Counter.addAtomic decides which of
         * them it changes.
         */
        void add(Bundle bundle) {
            mDegenerateWpa2Count.addAtomic(bundle);
            mDegenerateWpa2SuccCount.addAtomic(bundle);
            mDegenerateWpa3Count.addAtomic(bundle);
            mDegenerateWpa3SuccCount.addAtomic(bundle);
        }

        /**
         * Skips the child event entirely when all four counts are zero, so a report never carries
         * an empty WPA3SELFCURE entry.
         */
        void setParam(IMonitorEx.EventStreamEx event) {
            if (!hasWpa3SelfCureInfoData()) {
                return;
            }

            IMonitorEx.EventStreamEx selfCureInfo = IMonitorEx.openEventStream(909009097);

            selfCureInfo.setParam(selfCureInfo, "DegenerateWpa2Cnt", mDegenerateWpa2Count.getCountLocked())
                    .setParam(selfCureInfo, "DegenerateWpa2SuccCnt", mDegenerateWpa2SuccCount.getCountLocked())
                    .setParam(selfCureInfo, "DegenerateWpa3Cnt", mDegenerateWpa3Count.getCountLocked())
                    .setParam(selfCureInfo, "DegenerateWpa3SuccCnt", mDegenerateWpa3SuccCount.getCountLocked());

            event.setParam(event, "WPA3SELFCURE", selfCureInfo);
            IMonitorEx.closeEventStream(selfCureInfo);
        }

        private boolean hasWpa3SelfCureInfoData() {
            if (mDegenerateWpa2Count.getCountLocked() != 0) {
                return true;
            }

            if (mDegenerateWpa2SuccCount.getCountLocked() != 0) {
                return true;
            }

            if (mDegenerateWpa3Count.getCountLocked() != 0) {
                return true;
            }

            if (mDegenerateWpa3SuccCount.getCountLocked() != 0) {
                return true;
            }

            return false;
        }
    }
}
