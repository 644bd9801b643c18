/*
 * Collects antenna-switching statistics that arrive as bundles with binder code 1128 and error ID
 * 10. Bundles whose apkType is 1 go into one WitasStatisticsInfo, and all others go into a second
 * one. Each accepted bundle overwrites that set's scalar counters, sorts its optional difference
 * values into fixed-level histogram bins, and then triggers a rate-limited upload. An upload
 * builds one root IMonitor event holding two class events (the white-list set first), each
 * carrying the scalars plus arrays of level/count pairs, and sends it. Histogram counts are only
 * ever incremented, so each upload reports totals accumulated since the component was created.
 */
package com.huawei.ncdft.wifi.component;

import android.os.Bundle;
import android.util.Log;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcDftCommInfo;
import com.huawei.ncdft.wifi.WifiDftHandler;

import java.util.ArrayList;
import java.util.List;

public class WitasComponent extends WifiDftComponentBase {
    /**
     * Number of bins in each measured-difference histogram. The builder loops index the lists up
     * to this value, so it must not exceed the inner class's DEFAULT_ANT_DIFF_RSSI_MAX, which sets
     * the list sizes.
     */
    private static final int DEFAULT_ANT_DIFF_RSSI_MAX = 12;
    /**
     * Bin count the builders use for all four switch histograms, RSSI and RTT alike. It must stay
     * within the sizes set by the inner CHG_TO_TAS_ANT_RSSI_MAX and CHG_TO_TAS_ANT_RTT_MAX, or
     * ArrayList.get throws IndexOutOfBoundsException.
     */
    private static final int CHG_TO_TAS_ANT_RSSI_MAX = 7;
    private static final String TAG = "WitasComponent";
    /**
     * 86,400,000 ms, computed in int arithmetic before widening to long, which fits because it is
     * well below Integer.MAX_VALUE.
     */
    private static final long ONE_DAY_TIME = 24 * 60 * 60 * 1000;
    private static final long ONE_WEEK_TIME = 7 * ONE_DAY_TIME;
    /**
     * Read-only system property; isSupport treats it as false when unset.
     */
    private static final String WITAS_PROPERTY = "ro.config.hw_witas_enable";

    /**
     * Receives bundles whose apkType is 1 and reports APKTYPE 1.
     */
    private WitasStatisticsInfo mWhiteListInfo = new WitasStatisticsInfo(true);
    /**
     * Receives bundles with any other apkType, including a missing one (Bundle.getInt yields 0),
     * and reports APKTYPE 0.
     */
    private WitasStatisticsInfo mNonWhiteListInfo = new WitasStatisticsInfo(false);
    /**
     * Wall-clock time of the last upload. The value 0 means no upload has happened yet, which
     * makes the first stored bundle upload immediately.
     */
    private long mLastUploadTime = 0;

    public WitasComponent(WifiDftHandler dftHandler) {
        super(dftHandler);
    }

    @Override
    public WifiDftComponent.Component getId() {
        return WifiDftComponent.Component.WITAS;
    }

    public static boolean isSupport() {
        if (SystemPropertiesEx.getBoolean(WITAS_PROPERTY, false)) {
            return true;
        }

        return false;
    }

    @Override
    public boolean handleEvent(int binderCode, Bundle bundle) {
        if (null == bundle) {
            return false;
        }

        // A missing WifiChrErrID reads as 0, so such bundles are rejected.
        int errId = bundle.getInt("WifiChrErrID");
        // Only this binder code and error ID pair is consumed; every other combination returns
        // false.
        if (binderCode == 1128 && errId == 10) {
            storeWitasStatisticsData(bundle);
            return true;
        }

        return false;
    }

    /**
     * record witas statistics info
     *
     * @param bundle witas statistics info
     */
    public void storeWitasStatisticsData(Bundle bundle) {
        if (null == bundle) {
            Log.d(TAG, "budle is null,storeWitasStatisticsData fail");
            return;
        }

        // apkType selects the statistics set. Any value other than 1, including an absent key,
        // goes to the non-white-list set.
        if (bundle.getInt("apkType") == 1) {
            mWhiteListInfo.storeWitasStatisticsData(bundle);
        } else {
            mNonWhiteListInfo.storeWitasStatisticsData(bundle);
        }

        // Runs after every store but uploads only once the throttle interval has elapsed. Data
        // from calls that do not upload stays in the counters and goes out with the next upload.
        uploadStatisticsEvent();
    }

    /**
     * Builds the white-list class event: six scalars, then twelve DMEAD and twelve DMEAT entries,
     * then seven entries each of DRSSID, DRSSIT, DRTTD and DRTTT. Each entry is a child event
     * carrying one bin's LVL and CNT, and each key's array receives its entries in bin order. The
     * caller closes the returned stream after attaching it.
     */
    private IMonitorEx.EventStreamEx getWhiteListClassEvent() {
        IMonitorEx.EventStreamEx witasSetClassEvent = IMonitorEx.openEventStream(909009060);
        witasSetClassEvent.setParam(witasSetClassEvent, "APKTYPE", mWhiteListInfo.apkType)
            .setParam(witasSetClassEvent, "STRCNT", mWhiteListInfo.startCnt)
            .setParam(witasSetClassEvent, "SWICNT", mWhiteListInfo.switchCnt)
            .setParam(witasSetClassEvent, "SANTDCNT", mWhiteListInfo.defaultAntCnt)
            .setParam(witasSetClassEvent, "SANTTCNT", mWhiteListInfo.tasAntCnt)
            .setParam(witasSetClassEvent, "CHGANTCNT", mWhiteListInfo.srcAntChgCnt);

        for (int i = 0; i < DEFAULT_ANT_DIFF_RSSI_MAX; ++i) {
            IMonitorEx.EventStreamEx defaultAntDiffRsii = IMonitorEx.openEventStream(909009061);
            defaultAntDiffRsii.setParam(defaultAntDiffRsii, "LVL", mWhiteListInfo.defaultAntDiffRssi.get(i).level)
              .setParam(defaultAntDiffRsii, "CNT", mWhiteListInfo.defaultAntDiffRssi.get(i).nCnt);
            // Each child stream is closed as soon as it is attached, so every stream opened in an
            // iteration is released within that iteration.
            witasSetClassEvent.fillArrayParam(witasSetClassEvent, "DMEAD", defaultAntDiffRsii);
            IMonitorEx.closeEventStream(defaultAntDiffRsii);

            IMonitorEx.EventStreamEx tasAntDiffRssi = IMonitorEx.openEventStream(909009061);
            tasAntDiffRssi.setParam(tasAntDiffRssi, "LVL", mWhiteListInfo.tasAntDiffRssi.get(i).level)
              .setParam(tasAntDiffRssi, "CNT", mWhiteListInfo.tasAntDiffRssi.get(i).nCnt);
            witasSetClassEvent.fillArrayParam(witasSetClassEvent, "DMEAT", tasAntDiffRssi);
            IMonitorEx.closeEventStream(tasAntDiffRssi);
        }

        // The two RTT lists are also read with the RSSI bound; both lists hold 7 bins.
        for (int i = 0; i < CHG_TO_TAS_ANT_RSSI_MAX; ++i) {
            IMonitorEx.EventStreamEx chgToTasAntRssi = IMonitorEx.openEventStream(909009061);
            chgToTasAntRssi.setParam(chgToTasAntRssi, "LVL", mWhiteListInfo.chgToTasAntRssi.get(i).level)
              .setParam(chgToTasAntRssi, "CNT", mWhiteListInfo.chgToTasAntRssi.get(i).nCnt);
            witasSetClassEvent.fillArrayParam(witasSetClassEvent, "DRSSID", chgToTasAntRssi);
            IMonitorEx.closeEventStream(chgToTasAntRssi);

            IMonitorEx.EventStreamEx chgToDefaultAntRssi = IMonitorEx.openEventStream(909009061);
            chgToDefaultAntRssi.setParam(chgToDefaultAntRssi, "LVL", mWhiteListInfo.chgToDefualtAntRssi.get(i).level)
              .setParam(chgToDefaultAntRssi, "CNT", mWhiteListInfo.chgToDefualtAntRssi.get(i).nCnt);
            witasSetClassEvent.fillArrayParam(witasSetClassEvent, "DRSSIT", chgToDefaultAntRssi);
            IMonitorEx.closeEventStream(chgToDefaultAntRssi);

            IMonitorEx.EventStreamEx chgToTasAntRtt = IMonitorEx.openEventStream(909009061);
            chgToTasAntRtt.setParam(chgToTasAntRtt, "LVL", mWhiteListInfo.chgToTasAntRtt.get(i).level)
              .setParam(chgToTasAntRtt, "CNT", mWhiteListInfo.chgToTasAntRtt.get(i).nCnt);
            witasSetClassEvent.fillArrayParam(witasSetClassEvent, "DRTTD", chgToTasAntRtt);
            IMonitorEx.closeEventStream(chgToTasAntRtt);

            IMonitorEx.EventStreamEx chgToDefaultAntRtt = IMonitorEx.openEventStream(909009061);
            chgToDefaultAntRtt.setParam(chgToDefaultAntRtt, "LVL", mWhiteListInfo.chgToDefualtAntRtt.get(i).level)
              .setParam(chgToDefaultAntRtt, "CNT", mWhiteListInfo.chgToDefualtAntRtt.get(i).nCnt);
            witasSetClassEvent.fillArrayParam(witasSetClassEvent, "DRTTT", chgToDefaultAntRtt);
            IMonitorEx.closeEventStream(chgToDefaultAntRtt);
        }

        return witasSetClassEvent;
    }

    /**
     * Same layout as getWhiteListClassEvent but reads mNonWhiteListInfo. Both events use the same
     * event ID and keys and differ only in APKTYPE, so a change to one builder normally has to be
     * mirrored in the other.
     */
    private IMonitorEx.EventStreamEx getNonWhiteListClassEvent() {
        IMonitorEx.EventStreamEx witasSetClassEvent = IMonitorEx.openEventStream(909009060);
        witasSetClassEvent.setParam(witasSetClassEvent, "APKTYPE", mNonWhiteListInfo.apkType)
                .setParam(witasSetClassEvent, "STRCNT", mNonWhiteListInfo.startCnt)
                .setParam(witasSetClassEvent, "SWICNT", mNonWhiteListInfo.switchCnt)
                .setParam(witasSetClassEvent, "SANTDCNT", mNonWhiteListInfo.defaultAntCnt)
                .setParam(witasSetClassEvent, "SANTTCNT", mNonWhiteListInfo.tasAntCnt)
                .setParam(witasSetClassEvent, "CHGANTCNT", mNonWhiteListInfo.srcAntChgCnt);

        for (int i = 0; i < DEFAULT_ANT_DIFF_RSSI_MAX; ++i) {
            IMonitorEx.EventStreamEx defaultAntDiffRsii = IMonitorEx.openEventStream(909009061);
            defaultAntDiffRsii.setParam(defaultAntDiffRsii, "LVL", mNonWhiteListInfo.defaultAntDiffRssi.get(i).level)
                    .setParam(defaultAntDiffRsii, "CNT", mNonWhiteListInfo.defaultAntDiffRssi.get(i).nCnt);
            witasSetClassEvent.fillArrayParam(witasSetClassEvent, "DMEAD", defaultAntDiffRsii);
            IMonitorEx.closeEventStream(defaultAntDiffRsii);

            IMonitorEx.EventStreamEx tasAntDiffRssi = IMonitorEx.openEventStream(909009061);
            tasAntDiffRssi.setParam(tasAntDiffRssi, "LVL", mNonWhiteListInfo.tasAntDiffRssi.get(i).level)
                    .setParam(tasAntDiffRssi, "CNT", mNonWhiteListInfo.tasAntDiffRssi.get(i).nCnt);
            witasSetClassEvent.fillArrayParam(witasSetClassEvent, "DMEAT", tasAntDiffRssi);
            IMonitorEx.closeEventStream(tasAntDiffRssi);
        }

        for (int i = 0; i < CHG_TO_TAS_ANT_RSSI_MAX; ++i) {
            IMonitorEx.EventStreamEx chgToTasAntRssi = IMonitorEx.openEventStream(909009061);
            chgToTasAntRssi.setParam(chgToTasAntRssi, "LVL", mNonWhiteListInfo.chgToTasAntRssi.get(i).level)
                    .setParam(chgToTasAntRssi, "CNT", mNonWhiteListInfo.chgToTasAntRssi.get(i).nCnt);
            witasSetClassEvent.fillArrayParam(witasSetClassEvent, "DRSSID", chgToTasAntRssi);
            IMonitorEx.closeEventStream(chgToTasAntRssi);

            IMonitorEx.EventStreamEx chgToDefaultAntRssi = IMonitorEx.openEventStream(909009061);
            chgToDefaultAntRssi.setParam(chgToDefaultAntRssi, "LVL", mNonWhiteListInfo.chgToDefualtAntRssi.get(i).level)
                    .setParam(chgToDefaultAntRssi, "CNT", mNonWhiteListInfo.chgToDefualtAntRssi.get(i).nCnt);
            witasSetClassEvent.fillArrayParam(witasSetClassEvent, "DRSSIT", chgToDefaultAntRssi);
            IMonitorEx.closeEventStream(chgToDefaultAntRssi);

            IMonitorEx.EventStreamEx chgToTasAntRtt = IMonitorEx.openEventStream(909009061);
            chgToTasAntRtt.setParam(chgToTasAntRtt, "LVL", mNonWhiteListInfo.chgToTasAntRtt.get(i).level)
                    .setParam(chgToTasAntRtt, "CNT", mNonWhiteListInfo.chgToTasAntRtt.get(i).nCnt);
            witasSetClassEvent.fillArrayParam(witasSetClassEvent, "DRTTD", chgToTasAntRtt);
            IMonitorEx.closeEventStream(chgToTasAntRtt);

            IMonitorEx.EventStreamEx chgToDefaultAntRtt = IMonitorEx.openEventStream(909009061);
            chgToDefaultAntRtt.setParam(chgToDefaultAntRtt, "LVL", mNonWhiteListInfo.chgToDefualtAntRtt.get(i).level)
                    .setParam(chgToDefaultAntRtt, "CNT", mNonWhiteListInfo.chgToDefualtAntRtt.get(i).nCnt);
            witasSetClassEvent.fillArrayParam(witasSetClassEvent, "DRTTT", chgToDefaultAntRtt);
            IMonitorEx.closeEventStream(chgToDefaultAntRtt);
        }

        return witasSetClassEvent;
    }

    /**
     * Limits uploads to once per day, or once per week for commercial users. Example for a
     * non-commercial user whose last upload was at T: a bundle at T+23h only updates counters, and
     * the first bundle after T+24h uploads totals that include it. The comparison is strict and
     * uses wall-clock time, so setting the clock backwards makes the difference negative and
     * delays the next upload.
     */
    private void uploadStatisticsEvent() {
        long sumMiliseconds = ONE_DAY_TIME;
        if (NcDftCommInfo.isCommercialUser()) {
            sumMiliseconds = ONE_WEEK_TIME;
        }

        if ((mLastUploadTime == 0) || ((System.currentTimeMillis() - mLastUploadTime) > sumMiliseconds)) {
            wiriteStatisticsEvent();
            // The timestamp is taken after sending, so the next interval counts from the end of
            // this upload.
            mLastUploadTime = System.currentTimeMillis();
            Log.d(TAG, "uploadStatisticsEvent success");
        }
    }

    /**
     * Assembles the root event with two TASSTAT entries, white-list first, then sends and closes
     * it. Each class event is closed right after it is attached, as the builders do with their
     * child events.
     */
    private void wiriteStatisticsEvent() {
        IMonitorEx.EventStreamEx witasCommonClassEvent = IMonitorEx.openEventStream(909002056);

        IMonitorEx.EventStreamEx whiteListClassEvent = getWhiteListClassEvent();
        witasCommonClassEvent.fillArrayParam(witasCommonClassEvent, "TASSTAT", whiteListClassEvent);
        IMonitorEx.closeEventStream(whiteListClassEvent);

        IMonitorEx.EventStreamEx nonWhiteListClassEvent = getNonWhiteListClassEvent();
        witasCommonClassEvent.fillArrayParam(witasCommonClassEvent, "TASSTAT", nonWhiteListClassEvent);
        IMonitorEx.closeEventStream(nonWhiteListClassEvent);

        IMonitorEx.sendEvent(witasCommonClassEvent);
        IMonitorEx.closeEventStream(witasCommonClassEvent);
    }

    @Override
    public String getInterestedBroadcast() {
        return "wifi";
    }

    /**
     * Holds one apkType's latest scalar counts plus six histograms. Each histogram is a list of
     * WitasStatisticsSub bins, and each bin pairs a fixed level code with a hit count.
     */
    static class WitasStatisticsInfo {
        private static final String TAG = "WitasStatisticsInfo";
        /**
         * Level codes for the RSSI switch bins run from 101 to 107, matching what
         * getChgAntRssiDiff returns.
         */
        private static final int RSSI_DIFF_INDEX = 101;
        /**
         * Level codes for the RTT switch bins run from 201 to 207, matching what getChgAntRttDiff
         * returns.
         */
        private static final int RTT_DIFF_INDEX = 201;
        private static final int DEFAULT_ANT_DIFF_RSSI_MAX = 12;
        private static final int CHG_TO_TAS_ANT_RSSI_MAX = 7;
        private static final int CHG_TO_TAS_ANT_RTT_MAX = 7;

        /**
         * Set to 1 or 0 by the constructor and reported as APKTYPE.
         */
        private int apkType = 0;
        private int startCnt = 0;
        private int switchCnt = 0;
        private int defaultAntCnt = 0;
        private int tasAntCnt = 0;
        private int srcAntChgCnt = 0;
        /**
         * These six fields hold the last accepted raw difference values; the event builders read
         * only the histograms and scalar counts.
         */
        private int defAntRssiDiff = 0;
        private int tasAntRssiDiff = 0;
        private int defToTasRssi = 0;
        private int tasToDefRssi = 0;
        private int defToTasRtt = 0;
        private int tasToDefRtt = 0;

        /**
         * The lists are filled once in the constructor and never resized, so bin position i always
         * carries the same level code.
         */
        private List<WitasStatisticsSub> defaultAntDiffRssi = new ArrayList<WitasStatisticsSub>();
        private ArrayList<WitasStatisticsSub> tasAntDiffRssi = new ArrayList<WitasStatisticsSub>();
        private ArrayList<WitasStatisticsSub> chgToTasAntRssi = new ArrayList<WitasStatisticsSub>();
        private ArrayList<WitasStatisticsSub> chgToDefualtAntRssi = new ArrayList<WitasStatisticsSub>();
        private ArrayList<WitasStatisticsSub> chgToTasAntRtt = new ArrayList<WitasStatisticsSub>();
        private ArrayList<WitasStatisticsSub> chgToDefualtAntRtt = new ArrayList<WitasStatisticsSub>();

        /**
         * Creates bins in ascending order: levels 1 to 12 for the two measured-difference lists,
         * 101 to 107 for the RSSI switch lists, and 201 to 207 for the RTT switch lists. List
         * index i therefore maps to level base + i.
         */
        public WitasStatisticsInfo(boolean apkType) {
            this.apkType = apkType ? 1 : 0;

            for (int i = 0; i < DEFAULT_ANT_DIFF_RSSI_MAX; i++) {
                WitasStatisticsSub defaultAntDiffRsii = new WitasStatisticsSub(i + 1);
                defaultAntDiffRssi.add(defaultAntDiffRsii);

                WitasStatisticsSub tasAntDiffSub = new WitasStatisticsSub(i + 1);
                tasAntDiffRssi.add(tasAntDiffSub);
            }

            for (int i = 0; i < CHG_TO_TAS_ANT_RSSI_MAX; i++) {
                int index = i + RSSI_DIFF_INDEX;
                WitasStatisticsSub chgToTasAntRssiSub = new WitasStatisticsSub(index);
                chgToTasAntRssi.add(chgToTasAntRssiSub);

                WitasStatisticsSub chgToDefaultAntRssi = new WitasStatisticsSub(index);
                chgToDefualtAntRssi.add(chgToDefaultAntRssi);
            }

            for (int i = 0; i < CHG_TO_TAS_ANT_RTT_MAX; i++) {
                int index = i + RTT_DIFF_INDEX;
                WitasStatisticsSub chgToTasAntRttSub = new WitasStatisticsSub(index);
                chgToTasAntRtt.add(chgToTasAntRttSub);

                WitasStatisticsSub chgToDefaultAntRtt = new WitasStatisticsSub(index);
                chgToDefualtAntRtt.add(chgToDefaultAntRtt);
            }
        }

        /**
         * Each bundle replaces the four scalar counts, and an absent key resets that count to 0.
         * Each difference key that is present adds one hit to its histogram bin. -1 is the absent
         * marker, so a reported value of exactly -1 is dropped, and srcAntChgCnt keeps its
         * previous value when chgAntCnt is absent.
         */
        void storeWitasStatisticsData(Bundle bundle) {
            if (null == bundle) {
                return;
            }

            startCnt = bundle.getInt("strCnt", 0);
            switchCnt = bundle.getInt("swiCnt", 0);
            defaultAntCnt = bundle.getInt("sAntDCnt", 0);
            tasAntCnt = bundle.getInt("sAntTCnt", 0);

            int defAntDiff = bundle.getInt("dMeaD", -1);
            if (defAntDiff != -1) {
                this.defAntRssiDiff = defAntDiff;
                storeDefaultAntDiff(defAntRssiDiff);
            }

            int tasAntDiff = bundle.getInt("dMeaT", -1);
            if (tasAntDiff != -1) {
                this.tasAntRssiDiff = tasAntDiff;
                storeTasAntDiff(tasAntRssiDiff);
            }

            int chgAntCnt = bundle.getInt("chgAntCnt", -1);
            if (chgAntCnt != -1) {
                this.srcAntChgCnt = chgAntCnt;
            }

            // dRssiD feeds the to-TAS RSSI histogram and dRssiT feeds the to-default one; the RTT
            // pair below follows the same pattern.
            int chgToTasRssi = bundle.getInt("dRssiD", -1);
            if (chgToTasRssi != -1) {
                this.defToTasRssi = chgToTasRssi;
                storeChgToTasRssiDiff(defToTasRssi);
            }

            int chgToDefaultRssi = bundle.getInt("dRssiT", -1);
            if (chgToDefaultRssi != -1) {
                this.tasToDefRssi = chgToDefaultRssi;
                storeChgToDefaultRssiDiff(tasToDefRssi);
            }

            int chgToTasRtt = bundle.getInt("dRttD", -1);
            if (chgToTasRtt != -1) {
                this.defToTasRtt = chgToTasRtt;
                storeChgToTasRttDiff(defToTasRtt);
            }

            int chgToDefaultRtt = bundle.getInt("dRttT", -1);
            if (chgToDefaultRtt != -1) {
                this.tasToDefRtt = chgToDefaultRtt;
                storeChgToDefaultRttDiff(tasToDefRtt);
            }
        }

        /**
         * Maps diff to a level from 1 to 12 and increments the single bin with that level; the
         * return value is always 0 and the caller ignores it. Example: -7 gives level 3, which is
         * counted in bin index 2.
         */
        private int storeDefaultAntDiff(int diff) {
            int diffIndx = getMeasureDiffLevel(diff);

            for (int i = 0; i < DEFAULT_ANT_DIFF_RSSI_MAX; ++i) {
                WitasStatisticsSub defaultAntDiff = defaultAntDiffRssi.get(i);
                if (defaultAntDiff != null && diffIndx == defaultAntDiff.level) {
                    defaultAntDiff.addCnt();
                }
            }
            return 0;
        }

        private int storeTasAntDiff(int diff) {
            int diffIndx = getMeasureDiffLevel(diff);

            for (int i = 0; i < DEFAULT_ANT_DIFF_RSSI_MAX; ++i) {
                WitasStatisticsSub tasAntDiff = tasAntDiffRssi.get(i);
                if (tasAntDiff != null && diffIndx == tasAntDiff.level) {
                    tasAntDiff.addCnt();
                }
            }
            return 0;
        }

        /**
         * The levels getChgAntRssiDiff returns (101 to 107) each match exactly one bin, so each
         * call adds exactly one count.
         */
        private int storeChgToDefaultRssiDiff(int diff) {
            int diffIndx = getChgAntRssiDiff(diff);

            for (int i = 0; i < CHG_TO_TAS_ANT_RSSI_MAX; ++i) {
                WitasStatisticsSub chgToDefaultRssi = chgToDefualtAntRssi.get(i);
                if (chgToDefaultRssi != null && diffIndx == chgToDefaultRssi.level) {
                    chgToDefaultRssi.addCnt();
                }
            }
            return 0;
        }

        private int storeChgToTasRssiDiff(int diff) {
            int diffIndx = getChgAntRssiDiff(diff);

            for (int i = 0; i < CHG_TO_TAS_ANT_RSSI_MAX; ++i) {
                WitasStatisticsSub chgToTasRssi = chgToTasAntRssi.get(i);
                if (chgToTasRssi != null && diffIndx == chgToTasRssi.level) {
                    chgToTasRssi.addCnt();
                }
            }
            return 0;
        }

        private int storeChgToDefaultRttDiff(int diff) {
            int diffIndx = getChgAntRttDiff(diff);

            for (int i = 0; i < CHG_TO_TAS_ANT_RTT_MAX; ++i) {
                WitasStatisticsSub chgToDefaultRtt = chgToDefualtAntRtt.get(i);
                if (chgToDefaultRtt != null && diffIndx == chgToDefaultRtt.level) {
                    chgToDefaultRtt.addCnt();
                }
            }
            return 0;
        }

        private int storeChgToTasRttDiff(int diff) {
            int diffIndx = getChgAntRttDiff(diff);

            for (int i = 0; i < CHG_TO_TAS_ANT_RTT_MAX; ++i) {
                WitasStatisticsSub chgToTasRtt = chgToTasAntRtt.get(i);
                if (chgToTasRtt != null && diffIndx == chgToTasRtt.level) {
                    chgToTasRtt.addCnt();
                }
            }
            return 0;
        }

        /**
         * Sorts an RSSI change into 2-wide bins offset by 100: below 0 gives 101, [0,2) gives 102,
         * up to [8,10) giving 106, and 10 or above gives 107. Example: 5 gives 4 + 100 = 104,
         * which is chgToTasAntRssi index 3.
         */
        private int getChgAntRssiDiff(int diff) {
            int diffIndex = 0;

            if (diff < 0) {
                diffIndex = 1;
            } else if (diff >= 0 && diff < 2) {
                diffIndex = 2;
            } else if (diff >= 2 && diff < 4) {
                diffIndex = 3;
            } else if (diff >= 4 && diff < 6) {
                diffIndex = 4;
            } else if (diff >= 6 && diff < 8) {
                diffIndex = 5;
            } else if (diff >= 8 && diff < 10) {
                diffIndex = 6;
            } else {
                diffIndex = 7;
            }
            diffIndex += 100;

            return diffIndex;
        }

        /**
         * Same shape with 20-wide bins offset by 200: below 0 gives 201, [80,100) gives 206, and
         * 100 or above gives 207. Example: 45 gives 204.
         */
        private int getChgAntRttDiff(int diff) {
            int diffIndex = 0;

            if (diff < 0) {
                diffIndex = 1;
            } else if (diff >= 0 && diff < 20) {
                diffIndex = 2;
            } else if (diff >= 20 && diff < 40) {
                diffIndex = 3;
            } else if (diff >= 40 && diff < 60) {
                diffIndex = 4;
            } else if (diff >= 60 && diff < 80) {
                diffIndex = 5;
            } else if (diff >= 80 && diff < 100) {
                diffIndex = 6;
            } else {
                diffIndex = 7;
            }
            diffIndex += 200;

            return diffIndex;
        }

        /**
         * Sorts a signed difference into twelve 2-wide levels. Below -10 gives 1 and [-10,-8)
         * gives 2, continuing up to [-2,0) giving 6 and [0,2) giving 7, then [8,10) gives 11 and
         * 10 or above gives 12. Boundary example: exactly 10 falls to the final branch and gives
         * 12.
         */
        private int getMeasureDiffLevel(int diff) {
            int diffIndex = 0;

            if (diff < -10) {
                diffIndex = 1;
            } else if (diff >= -10 && diff < -8) {
                diffIndex = 2;
            } else if (diff >= -8 && diff < -6) {
                diffIndex = 3;
            } else if (diff >= -6 && diff < -4) {
                diffIndex = 4;
            } else if (diff >= -4 && diff < -2) {
                diffIndex = 5;
            } else if (diff >= -2 && diff < 0) {
                diffIndex = 6;
            } else if (diff >= 0 && diff < 2) {
                diffIndex = 7;
            } else if (diff >= 2 && diff < 4) {
                diffIndex = 8;
            } else if (diff >= 4 && diff < 6) {
                diffIndex = 9;
            } else if (diff >= 6 && diff < 8) {
                diffIndex = 10;
            } else if (diff >= 8 && diff < 10) {
                diffIndex = 11;
            } else {
                diffIndex = 12;
            }

            return diffIndex;
        }

        /**
         * One histogram bin. level is fixed at construction, nCnt only grows, and the event
         * builders read both fields directly.
         */
        public static class WitasStatisticsSub {
            public int level;
            public int nCnt = 0;

            private WitasStatisticsSub(int level) {
                this.level = level;
            }

            /**
             * A plain, unsynchronized increment; nothing in this class resets nCnt.
             */
            void addCnt() {
                nCnt++;
            }
        }
    }
}
