/*
 * Accumulates dual-band Wi-Fi statistics from successive Bundles and turns the totals into one
 * IMonitorEx event stream. handleDualBandData adds durations, rate sums and sample counts for the
 * 2.4G and 5G cases named by the keys, then adds the quick-5G counters, including two per-bucket
 * arrays read from nested Bundles. getDualBandStream writes durations and counters unchanged and
 * reports each rate as its sum divided by its sample count. Totals keep growing across
 * getDualBandStream calls until reset zeroes them.
 */
package com.huawei.ncdft.wifi;

import android.os.Bundle;
import android.util.Log;

import com.huawei.android.util.IMonitorEx;

public class WifiDftDualBandRecord {
    private static final String TAG = "WifiDftDualBandRecord";
    /**
     * Bundle keys read by handleDualBandData. The seven DURATION_ keys also serve as the output
     * parameter names in getDualBandStream.
     */
    private static final String DURATION_24G = "duration2g";
    private static final String DURATION_5G = "duration5g";
    private static final String DURATION_24G_USER = "duration2g_user";
    private static final String DURATION_24G_ONLY = "duration2g_only";
    private static final String DURATION_24G_5G_NO_NET = "duration2g_5gnonet";
    private static final String DURATION_24G_5G_BLACK = "duration2g_5gblack";
    private static final String DURATION_24G_FIRST_SELECT = "duration2g_firstSelect";
    /**
     * Input-only keys. Each case has a TX sum, an RX sum and a pull count, and the output carries
     * only the averages, under the TX_RATE_/RX_RATE_ names below.
     */
    private static final String TOTAL_TX_RATE_24G = "totalTxRate24g";
    private static final String TOTAL_RX_RATE_24G = "totalRxRate24g";
    private static final String TOTAL_PULL_RATE_NUM_24G = "totalPullRateNum24g";
    private static final String TOTAL_TX_RATE_5G = "totalTxRate5g";
    private static final String TOTAL_RX_RATE_5G = "totalRxRate5g";
    private static final String TOTAL_PULL_RATE_NUM_5G = "totalPullRateNum5g";
    private static final String TOTAL_TX_RATE_24G_USER = "totalTxRate24gUser";
    private static final String TOTAL_RX_RATE_24G_USER = "totalRxRate24gUser";
    private static final String TOTAL_PULL_RATE_NUM_24G_USER = "totalPullRateNum24gUser";
    private static final String TOTAL_TX_RATE_ONLY_24G = "totalTxRateOnly24g";
    private static final String TOTAL_RX_RATE_ONLY_24G = "totalRxRateOnly24g";
    private static final String TOTAL_PULL_RATE_NUM_ONLY_24G = "totalPullRateNumOnly24g";
    private static final String TOTAL_TX_RATE_5G_NO_NET = "totalTxRate5gNoNet";
    private static final String TOTAL_RX_RATE_5G_NO_NET = "totalRxRate5gNoNet";
    private static final String TOTAL_PULL_RATE_NUM_5G_NO_NET = "totalPullRateNum5gNoNet";
    private static final String TOTAL_TX_RATE_5G_BLACK = "totalTxRate5gBlack";
    private static final String TOTAL_RX_RATE_5G_BLACK = "totalRxRate5gBlack";
    private static final String TOTAL_PULL_RATE_NUM_5G_BLACK = "totalPullRateNum5gBlack";
    private static final String TOTAL_TX_RATE_24G_FIRST_SELECT = "totalTxRate24gFirstSelect";
    private static final String TOTAL_RX_RATE_24G_FIRST_SELECT = "totalRxRate24gFirstSelect";
    private static final String TOTAL_PULL_RATE_NUM_24G_FIRST_SELECT = "totalPullRateNum24gFirstSelect";
    /**
     * Output names for the averages. Each TX/RX pair shares one pull count, so TX_RATE_2G is
     * totalTxRate24g / totalPullRateNum24g.
     */
    private static final String TX_RATE_2G = "txRate2g";
    private static final String RX_RATE_2G = "rxRate2g";
    private static final String TX_RATE_5G = "txRate5g";
    private static final String RX_RATE_5G = "rxRate5g";
    private static final String TX_RATE_2G_USER = "txRate2g_user";
    private static final String RX_RATE_2G_USER = "rxRate2g_user";
    private static final String TX_RATE_2G_ONLY = "txRate2g_only";
    private static final String RX_RATE_2G_ONLY = "rxRate2g_only";
    private static final String TX_RATE_2G_5G_NO_NET = "txRate2g_5gnonet";
    private static final String RX_RATE_2G_5G_NO_NET = "rxRate2g_5gnonet";
    private static final String TX_RATE_2G_5G_BLACK = "txRate2g_5gblack";
    private static final String RX_RATE_2G_5G_BLACK = "rxRate2g_5gblack";
    private static final String TX_RATE_2G_FIRST_SELECT = "txRate2g_firstSelect";
    private static final String RX_RATE_2G_FIRST_SELECT = "rxRate2g_firstSelect";
    /**
     * ONLY_24G_COUNT and MONITOR_RELATED_AP_COUNT are used as both input and output names. The
     * other two plain counters are written under different literal names in setQuick5gParam.
     */
    private static final String ONLY_24G_COUNT = "only24gCount";
    private static final String NO_SATISFACTORY_SAVED_5G_COUNT = "noSatisfactorySaved5gCount";
    private static final String MONITOR_RELATED_AP_COUNT = "monitorRelatedApCount";
    /**
     * FOUND_SATISFACTORY_AP_SCAN_COUNT and HAND_OVER_CONDITION_COUNT name nested Bundles rather
     * than numbers, and the keys inside those Bundles are decimal strings.
     */
    private static final String FOUND_SATISFACTORY_AP_SCAN_COUNT = "foundSatisfactoryMonitorApScanCount";
    private static final String NOT_FOUND_SATISFACTORY_AP_SCAN_COUNT = "notFoundSatisfactoryMonitorApCount";
    private static final String HAND_OVER_CONDITION_COUNT = "handOverConditionCount";
    /**
     * Output names for the four scan buckets, in the same order as SCAN_NUM_RANGE and
     * foundSatisfactoryMonitorApScanCount.
     */
    private static final String[] FOUND_SATISFACTORY_AP_SCAN_COUNT_KEY =
            {"onceScanFoundCount", "twiceScanFoundCount", "threeScanFoundCount", "moreThanThreeScanFoundCount"};
    /**
     * Output names for the five hand-over counters; index i matches the inner key
     * String.valueOf(i).
     */
    private static final String[] HAND_OVER_CONDITION_COUNT_KEY =
            {"conditionNoSatis", "condition5gScore", "condition5gScoreGreater2g", "conditionDualBand5g", "conditionLearningAlg"};
    /**
     * The found-satisfactory Bundle uses these values, as strings, for its inner keys, so the last
     * bucket is read from key "2147483647". This array's length must not exceed
     * MONITOR_AP_SCAN_COUNT_ARRAY_SIZE, or the accumulation loop runs out of bounds.
     */
    private static final int[] SCAN_NUM_RANGE = {1, 2, 3, Integer.MAX_VALUE};
    /**
     * Sizes of the two count arrays; resetQuick5gData reallocates the arrays at these same sizes.
     */
    private static final int MONITOR_AP_SCAN_COUNT_ARRAY_SIZE = 4;
    private static final int HAND_OVER_CONDITION_COUNT_ARRAY_SIZE = 5;

    /**
     * Totals are kept as long because they are summed over many Bundles; all start at zero.
     */
    private long duration24g;
    private long duration5g;
    private long duration24gUser;
    private long duration24gOnly;
    private long duration24g5gNoNet;
    private long duration24g5gBlack;
    private long duration24gFirstSelect;
    private long totalTxRate24g;
    private long totalRxRate24g;
    private long totalPullRateNum24g;
    private long totalTxRate5g;
    private long totalRxRate5g;
    private long totalPullRateNum5g;
    private long totalTxRate24gUser;
    private long totalRxRate24gUser;
    private long totalPullRateNum24gUser;
    private long totalTxRateOnly24g;
    private long totalRxRateOnly24g;
    private long totalPullRateNumOnly24g;
    private long totalTxRate5gNoNet;
    private long totalRxRate5gNoNet;
    private long totalPullRateNum5gNoNet;
    private long totalTxRate5gBlack;
    private long totalRxRate5gBlack;
    private long totalPullRateNum5gBlack;
    private long totalTxRate24gFirstSelect;
    private long totalRxRate24gFirstSelect;
    private long totalPullRateNum24gFirstSelect;
    private long only24gCount;
    private long noSatisfactorySaved5gCount;
    private long monitorRelatedApCount;
    /**
     * Index i counts the bucket for SCAN_NUM_RANGE[i]; for example, index 0 is fed by the inner
     * key "1".
     */
    private int[] foundSatisfactoryMonitorApScanCount = new int[MONITOR_AP_SCAN_COUNT_ARRAY_SIZE];
    private long notFoundSatisfactoryMonitorApCount;
    /**
     * Index i counts the inner key String.valueOf(i), so the indexes run from 0 to 4.
     */
    private int[] handOverConditionCount = new int[HAND_OVER_CONDITION_COUNT_ARRAY_SIZE];

    /**
     * data must not be null, because it is read without a check, unlike the nested Bundles. Absent
     * keys add 0 because Bundle.getLong defaults to 0.
     */
    public void handleDualBandData(Bundle data) {
        Log.d(TAG, "handleDualBandData data = " + data);
        duration24g += data.getLong(DURATION_24G);
        duration5g += data.getLong(DURATION_5G);
        duration24gUser += data.getLong(DURATION_24G_USER);
        duration24gOnly += data.getLong(DURATION_24G_ONLY);
        duration24g5gNoNet += data.getLong(DURATION_24G_5G_NO_NET);
        duration24g5gBlack += data.getLong(DURATION_24G_5G_BLACK);
        duration24gFirstSelect += data.getLong(DURATION_24G_FIRST_SELECT);

        // Rates are summed raw alongside their sample counts and averaged only when the stream is
        // built, so several Bundles combine into one weighted average. For example, sums of 300
        // and 500 with counts of 3 and 2 give 800 / 5 = 160.
        totalTxRate24g += data.getLong(TOTAL_TX_RATE_24G);
        totalRxRate24g += data.getLong(TOTAL_RX_RATE_24G);
        totalPullRateNum24g += data.getLong(TOTAL_PULL_RATE_NUM_24G);

        totalTxRate5g += data.getLong(TOTAL_TX_RATE_5G);
        totalRxRate5g += data.getLong(TOTAL_RX_RATE_5G);
        totalPullRateNum5g += data.getLong(TOTAL_PULL_RATE_NUM_5G);

        totalTxRate24gUser += data.getLong(TOTAL_TX_RATE_24G_USER);
        totalRxRate24gUser += data.getLong(TOTAL_RX_RATE_24G_USER);
        totalPullRateNum24gUser += data.getLong(TOTAL_PULL_RATE_NUM_24G_USER);

        totalTxRateOnly24g += data.getLong(TOTAL_TX_RATE_ONLY_24G);
        totalRxRateOnly24g += data.getLong(TOTAL_RX_RATE_ONLY_24G);
        totalPullRateNumOnly24g += data.getLong(TOTAL_PULL_RATE_NUM_ONLY_24G);

        totalTxRate5gNoNet += data.getLong(TOTAL_TX_RATE_5G_NO_NET);
        totalRxRate5gNoNet += data.getLong(TOTAL_RX_RATE_5G_NO_NET);
        totalPullRateNum5gNoNet += data.getLong(TOTAL_PULL_RATE_NUM_5G_NO_NET);

        totalTxRate5gBlack += data.getLong(TOTAL_TX_RATE_5G_BLACK);
        totalRxRate5gBlack += data.getLong(TOTAL_RX_RATE_5G_BLACK);
        totalPullRateNum5gBlack += data.getLong(TOTAL_PULL_RATE_NUM_5G_BLACK);

        totalTxRate24gFirstSelect += data.getLong(TOTAL_TX_RATE_24G_FIRST_SELECT);
        totalRxRate24gFirstSelect += data.getLong(TOTAL_RX_RATE_24G_FIRST_SELECT);
        totalPullRateNum24gFirstSelect += data.getLong(TOTAL_PULL_RATE_NUM_24G_FIRST_SELECT);

        handleQuick5gProcessData(data);
    }

    /**
     * Adds the quick-5G counters. The nested Bundles are optional, and a missing one leaves its
     * array unchanged.
     */
    private void handleQuick5gProcessData(Bundle data) {
        only24gCount += data.getLong(ONLY_24G_COUNT);
        noSatisfactorySaved5gCount += data.getLong(NO_SATISFACTORY_SAVED_5G_COUNT);
        monitorRelatedApCount += data.getLong(MONITOR_RELATED_AP_COUNT);

        Bundle foundSatisfied = data.getBundle(FOUND_SATISFACTORY_AP_SCAN_COUNT);
        if (foundSatisfied != null) {
            // The loop bound is SCAN_NUM_RANGE.length (4), which equals the array size, so the
            // keys and the buckets stay aligned.
            for (int i = 0; i < SCAN_NUM_RANGE.length; i++) {
                // The inner keys are "1", "2", "3" and "2147483647"; a missing key adds 0 through
                // Bundle.getInt.
                foundSatisfactoryMonitorApScanCount[i] += foundSatisfied.getInt(String.valueOf(SCAN_NUM_RANGE[i]));
            }
        }
        notFoundSatisfactoryMonitorApCount += data.getLong(NOT_FOUND_SATISFACTORY_AP_SCAN_COUNT);

        Bundle handOverCondition = data.getBundle(HAND_OVER_CONDITION_COUNT);
        if (handOverCondition != null) {
            for (int i = 0; i < handOverConditionCount.length; i++) {
                // The inner keys "0" to "4" come from the index itself rather than from a table.
                handOverConditionCount[i] += handOverCondition.getInt(String.valueOf(i));
            }
        }
    }

    /**
     * Builds a new stream from the current totals without clearing them, so two calls with no
     * reset between them report the same cumulative values.
     */
    public IMonitorEx.EventStreamEx getDualBandStream() {
        Log.d(TAG, "fillDualBandStream");
        IMonitorEx.EventStreamEx dualBandStream = IMonitorEx.openEventStream(909009186);
        dualBandStream.setParam(dualBandStream, DURATION_24G, duration24g);
        dualBandStream.setParam(dualBandStream, DURATION_5G, duration5g);
        dualBandStream.setParam(dualBandStream, DURATION_24G_USER, duration24gUser);
        dualBandStream.setParam(dualBandStream, DURATION_24G_ONLY, duration24gOnly);
        dualBandStream.setParam(dualBandStream, DURATION_24G_5G_NO_NET, duration24g5gNoNet);
        dualBandStream.setParam(dualBandStream, DURATION_24G_5G_BLACK, duration24g5gBlack);
        dualBandStream.setParam(dualBandStream, DURATION_24G_FIRST_SELECT, duration24gFirstSelect);

        // Each average divides a TX or RX sum by the pull count shared by its case. Integer
        // division drops the remainder, so a sum of 7 over 2 samples reports 3.
        dualBandStream.setParam(dualBandStream, TX_RATE_2G, getAverageRate(totalTxRate24g, totalPullRateNum24g));
        dualBandStream.setParam(dualBandStream, RX_RATE_2G, getAverageRate(totalRxRate24g, totalPullRateNum24g));

        dualBandStream.setParam(dualBandStream, TX_RATE_5G, getAverageRate(totalTxRate5g, totalPullRateNum5g));
        dualBandStream.setParam(dualBandStream, RX_RATE_5G, getAverageRate(totalRxRate5g, totalPullRateNum5g));

        dualBandStream.setParam(dualBandStream, TX_RATE_2G_USER, getAverageRate(totalTxRate24gUser, totalPullRateNum24gUser));
        dualBandStream.setParam(dualBandStream, RX_RATE_2G_USER, getAverageRate(totalRxRate24gUser, totalPullRateNum24gUser));

        dualBandStream.setParam(dualBandStream, TX_RATE_2G_ONLY, getAverageRate(totalTxRateOnly24g, totalPullRateNumOnly24g));
        dualBandStream.setParam(dualBandStream, RX_RATE_2G_ONLY, getAverageRate(totalRxRateOnly24g, totalPullRateNumOnly24g));

        dualBandStream.setParam(dualBandStream, TX_RATE_2G_5G_NO_NET, getAverageRate(totalTxRate5gNoNet, totalPullRateNum5gNoNet));
        dualBandStream.setParam(dualBandStream, RX_RATE_2G_5G_NO_NET, getAverageRate(totalRxRate5gNoNet, totalPullRateNum5gNoNet));

        dualBandStream.setParam(dualBandStream, TX_RATE_2G_5G_BLACK, getAverageRate(totalTxRate5gBlack, totalPullRateNum5gBlack));
        dualBandStream.setParam(dualBandStream, RX_RATE_2G_5G_BLACK, getAverageRate(totalRxRate5gBlack, totalPullRateNum5gBlack));

        dualBandStream.setParam(dualBandStream, TX_RATE_2G_FIRST_SELECT, getAverageRate(totalTxRate24gFirstSelect, totalPullRateNum24gFirstSelect));
        dualBandStream.setParam(dualBandStream, RX_RATE_2G_FIRST_SELECT, getAverageRate(totalRxRate24gFirstSelect, totalPullRateNum24gFirstSelect));

        setQuick5gParam(dualBandStream);
        return dualBandStream;
    }

    /**
     * Writes the quick-5G counters and both bucket arrays into the stream being built by
     * getDualBandStream.
     */
    private void setQuick5gParam(IMonitorEx.EventStreamEx dualBandStream) {
        dualBandStream.setParam(dualBandStream, ONLY_24G_COUNT, only24gCount);
        // This counter is written under a literal name that differs from its input key
        // NO_SATISFACTORY_SAVED_5G_COUNT, so the input and output names are not interchangeable.
        dualBandStream.setParam(dualBandStream, "NoSatisfySaved5gCount", noSatisfactorySaved5gCount);
        dualBandStream.setParam(dualBandStream, MONITOR_RELATED_AP_COUNT, monitorRelatedApCount);

        // The loop is bounded by both the array length and the key table length, so a size
        // mismatch drops the extra entries instead of throwing.
        for (int i = 0; i < foundSatisfactoryMonitorApScanCount.length && i < FOUND_SATISFACTORY_AP_SCAN_COUNT_KEY.length; i++) {
            dualBandStream.setParam(dualBandStream, FOUND_SATISFACTORY_AP_SCAN_COUNT_KEY[i], foundSatisfactoryMonitorApScanCount[i]);
        }

        // This counter is also written under a literal name that differs from its input key
        // NOT_FOUND_SATISFACTORY_AP_SCAN_COUNT.
        dualBandStream.setParam(dualBandStream, "NotFoundSatisfyMonitorApCnt", notFoundSatisfactoryMonitorApCount);

        // Same double bound as above: five counters are paired with five names, index by index.
        for (int i = 0; i < handOverConditionCount.length && i < HAND_OVER_CONDITION_COUNT_KEY.length; i++) {
            dualBandStream.setParam(dualBandStream, HAND_OVER_CONDITION_COUNT_KEY[i], handOverConditionCount[i]);
        }
    }

    /**
     * Returns 0 when either value is zero, which also prevents division by zero when no samples
     * arrived. Otherwise it uses truncating long division; for example, 1000 / 3 = 333.
     */
    private long getAverageRate(long totalRate, long totalCnt) {
        if (totalRate == 0 || totalCnt == 0) {
            return 0;
        }
        return totalRate / totalCnt;
    }

    /**
     * Zeroes every total that handleDualBandData adds to, so the next stream covers only data
     * added after this call.
     */
    public void reset() {
        duration24g = 0;
        duration5g = 0;
        duration24gUser = 0;
        duration24gOnly = 0;
        duration24g5gNoNet = 0;
        duration24g5gBlack = 0;
        duration24gFirstSelect = 0;

        totalTxRate24g = 0;
        totalRxRate24g = 0;
        totalPullRateNum24g = 0;

        totalTxRate5g = 0;
        totalRxRate5g = 0;
        totalPullRateNum5g = 0;

        totalTxRate24gUser = 0;
        totalRxRate24gUser = 0;
        totalPullRateNum24gUser = 0;

        totalTxRateOnly24g = 0;
        totalRxRateOnly24g = 0;
        totalPullRateNumOnly24g = 0;

        totalTxRate5gNoNet = 0;
        totalRxRate5gNoNet = 0;
        totalPullRateNum5gNoNet = 0;

        totalTxRate5gBlack = 0;
        totalRxRate5gBlack = 0;
        totalPullRateNum5gBlack = 0;

        totalTxRate24gFirstSelect = 0;
        totalRxRate24gFirstSelect = 0;
        totalPullRateNum24gFirstSelect = 0;

        resetQuick5gData();
    }

    private void resetQuick5gData() {
        only24gCount = 0;
        noSatisfactorySaved5gCount = 0;
        monitorRelatedApCount = 0;
        // The arrays are replaced with new zero-filled arrays rather than cleared in place.
        foundSatisfactoryMonitorApScanCount = new int[MONITOR_AP_SCAN_COUNT_ARRAY_SIZE];
        notFoundSatisfactoryMonitorApCount = 0;
        handOverConditionCount = new int[HAND_OVER_CONDITION_COUNT_ARRAY_SIZE];
    }
}
