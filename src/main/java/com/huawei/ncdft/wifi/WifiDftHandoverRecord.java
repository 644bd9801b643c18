package com.huawei.ncdft.wifi;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;

/**
 * The class of wifi dft handover record in wifi dft <br>
 */
public final class WifiDftHandoverRecord {
    private static final String TAG = "WifiDftHandoverRecord";
    /**
     * Bundle keys read by the update methods. A sender must store TYPE as a String for the
     * name-based updates but as an int for updateWifiHandoverBackType.
     */
    private static final String TYPE = "type";
    private static final String COUNT = "count";
    private static final String SUCC_CNT = "succCnt";
    private static final String OK_CNT = "okCnt";
    private static final String BETTER_CNT = "betterCnt";
    private static final String LEVEL = "level";
    private static final String SWITCH_REASON = "switchReason";
    /**
     * Sentinel returned by the index lookups for an unknown or empty name and by the getters for
     * an out-of-range index. Setters store any int, so a stored -1 reads the same as a rejected
     * index.
     */
    private static final int FAIL = -1;

    /**
     * Each count sizes its counter array and bounds its lookup loop and name getter. It must equal
     * the length of the matching name array: a count larger than the names makes the getter throw
     * ArrayIndexOutOfBoundsException for the last indexes. Example: 9 here for the 9 entries of
     * WIFI_HANDOVER_TYPES.
     */
    public static final int WIFI_HANDOVER_TYPE_CNT = 9;  //the num of wifi handover type
    public static final int WIFI_HANDOVER_FAIL_CNT = 13;  //the num of failed wifi handover reason
    public static final int WIFI_HANDOVER_UNEXPECTED_CNT = 6;  //the num of unexpected wifi handover reason
    public static final int WIFI_HANDOVER_CAUSE_CNT = 8;  //the num of wifi handover reason
    public static final int WIFI_HANDOVER_DURA_LEV_CNT = 5;  //the num of wifi handover duration level
    public static final int WIFI_HANDOVER_5G_TRIGGER_CNT = 4;
    public static final int WIFI_HANDOVER_5G_FAIL_CNT = 4;
    public static final int WIFI_HANDOVER_5G_SCAN_LEV_CNT = 4;
    public static final int WIFI_HANDOVER_5G_DUR_LEV_CNT = 4;
    public static final int WIFI_HANDOVER_5G_AP_NUM_LEV_CNT = 4;
    /**
     * The back-type counters form a 4 by 6 grid indexed by the integer type and level from the
     * bundle; they have no name table.
     */
    public static final int WIFI_HANDOVER_BACK_TYPE_CNT = 4;
    public static final int WIFI_HANDOVER_BACK_LEV_CNT = 6;
    /**
     * Three slots, indexed by the PINGPONG_ALGORITHM_*_TYPE constants 0, 1 and 2.
     */
    public static final int WIFI_HANDOVER_ALGORITHM_TYPE_CNT = 3;

    //type of wifi handover
    private static final String[] WIFI_HANDOVER_TYPES = new String[] {
            "NOINTERNET2CELL", "NETWORKPOOR2CELL", "NOINTERNET2WIFI", "NETWORKPOOR2WIFI",
            "WEAKSIGNAL2WIFI", "WIFI_ROAM", "CELL2RECOVERYWIFI", "CELL2STRONGWIFI", "W2WIFIFAIL2WIFI"
    };
    //type of wifi handover fail
    private static final String[] WIFI_HANDOVER_FAIL_TYPES = new String[] {
            "VPN_IS_USING", "STOP_BY_HIDATA", "HILINK_NO_CONFIG", "USER_SWITCH", "WIFI_REPEATER_MODE",
            "FULLSCREEN", "ISCALLING", "NO_CANDIDATE_AP", "W2W_FAILED_TO_WIFI", "SCREEN_OFF",
            "MANUAL_WLANPRO_CLOSE", "ISLANDSCAPEMODE", "MOBILE_DATA_INACTIVE"
    };
    //type of wifi handover unexpected
    private static final String[] WIFI_HANDOVER_UNEXPECTED_TYPES = new String[] {
            "USER_CLOSE_WIFI", "USER_SWITCH_BACK", "USER_CONNECT_BACK", "USER_FORGET_NETWORK",
            "WIFI_PINGPONG_SWITCH", "CHOOSE_NO_SWITCH"
    };
    //type of wifi handover cause
    private static final String[] WIFI_HANDOVER_CAUSE_TYPES = new String[] {
            "SIGNAL1_TOP_UID_BAD", "SIGNAL2_TOP_UID_BAD", "SIGNAL3_TOP_UID_BAD", "SIGNAL4_TOP_UID_BAD",
            "SIGNAL0_DISCONNECT", "SIGNAL1_WEAK_TO_WIFI", "SIGNAL0_TOP_UID_BAD", "QOE_BAD"
    };
    //duration of wifi handover
    private static final String[] WIFI_HANDOVER_DURAS = {"0-4s", "4-7s", "7-10s", "10-15s", "15s"};
    /**
     * The trigger and fail tables hold the same four names, so one incoming string maps to the
     * same index in both; only the update method called decides which counter grows.
     */
    private static final String[] WIFI_HANDOVER_5G_TRIGGER_TYPES = {"reason1", "reason2", "reason3", "reason4"};
    private static final String[] WIFI_HANDOVER_5G_FAIL_TYPES = {"reason1", "reason2", "reason3", "reason4"};
    /**
     * Level names are matched as exact strings, so a bundle level of "1-3s" counts in slot 1 and
     * any other spelling is rejected.
     */
    private static final String[] WIFI_HANDOVER_5G_SCAN_LEVEL_TYPES = {"0-1s", "1-3s", "3-10s", "10s"};
    private static final String[] WIFI_HANDOVER_5G_DURA_LEVEL_TYPES = {"0-2s", "2-5s", "5-10s", "10s"};
    private static final String[] WIFI_HANDOVER_5G_AP_NUM_LEVEL_TYPES = {"0-1", "1-5", "5-10", "10"};



    //the duration of connecting  cell or wifi when than handover to wifi or cell
    private int mOnLineTime = 0;

    //the num of that  wifi has better network quality
    private int mBetterNetworkQualityCnt = 0;

    //the num of that preferred 5g is the same Ap
    private int m5gPerfferdSameApCnt = 0;

    //the cnts of each type wifi handover performed
    private int[] mWifiHandoverCnts = new int[WIFI_HANDOVER_TYPE_CNT];

    //the cnts of each type wifi handover performed successfully
    private int[] mWifiHandoverSuccCnts = new int[WIFI_HANDOVER_TYPE_CNT];

    //the cnts of each type wifi handover performed with network was ok
    private int[] mWifiHandoverOkCnts = new int[WIFI_HANDOVER_TYPE_CNT];

    //the cnts of each type wifi handover performed with network was better
    private int[] mWifiHandoverBetterCnts = new int[WIFI_HANDOVER_TYPE_CNT];

    //the cnts of each type wifi handover failed
    private int[] mWifiHandoverFailCnts = new int[WIFI_HANDOVER_FAIL_CNT];

    //the cnts of each type unexpected wifi handover
    private int[] mWifiHandoverUnExpectedCnts = new int[WIFI_HANDOVER_UNEXPECTED_CNT];

    //the cnts of each cause wifi handover
    private int[] mWifiHandoverCauseCnts = new int[WIFI_HANDOVER_CAUSE_CNT];

    //the cnts of wifi  handover durations level
    private int[] mWifiHandoverLevels = new int[WIFI_HANDOVER_DURA_LEV_CNT];

    //the cnts of 5g trigger
    private int[] mWifiHandover5gTriggerCnts = new int[WIFI_HANDOVER_5G_TRIGGER_CNT];

    //the cnts of 5g failed
    private int[] mWifiHandover5gFailCnts = new int[WIFI_HANDOVER_5G_FAIL_CNT];

    //the cnts of 5g scan durations level
    private int[] mWifiHandover5gScanLevelCnts = new int[WIFI_HANDOVER_5G_SCAN_LEV_CNT];

    //the cnts of 5g durations level
    private int[] mWifiHandover5gDuraLevelCnts = new int[WIFI_HANDOVER_5G_DUR_LEV_CNT];

    //the cnts of 5g ap number
    private int[] mWifiHandover5gApNumLevelCnts = new int[WIFI_HANDOVER_5G_AP_NUM_LEV_CNT];

    //the cnts of each level wifi handover back
    private int[][] mWifiHandoverBackTypeCnts = new int[WIFI_HANDOVER_BACK_TYPE_CNT][WIFI_HANDOVER_BACK_LEV_CNT];

    //the cnts of each wifi handover algorithm type
    private int[] mWifiHandoverAlgorithmTypeCnts = new int[WIFI_HANDOVER_ALGORITHM_TYPE_CNT];


    /**
     * Create a new instance of WifiDftHandoverRecord <br>
     */
    public WifiDftHandoverRecord() {
        // The field initializers already allocate zeroed arrays; resetRecord is called here so
        // construction and later clearing reach the same state.
        resetRecord();
    }

    /**
     * reset the record <br>
     */
    public void resetRecord() {
        // Counters are zeroed in place with Arrays.fill, so the array objects created at field
        // initialization are kept, not replaced.
        mOnLineTime = 0;
        mBetterNetworkQualityCnt = 0;
        m5gPerfferdSameApCnt = 0;
        Arrays.fill(mWifiHandoverCnts, 0);
        Arrays.fill(mWifiHandoverSuccCnts, 0);
        Arrays.fill(mWifiHandoverOkCnts, 0);
        Arrays.fill(mWifiHandoverBetterCnts, 0);
        Arrays.fill(mWifiHandoverFailCnts, 0);
        Arrays.fill(mWifiHandoverUnExpectedCnts, 0);
        Arrays.fill(mWifiHandoverCauseCnts, 0);
        Arrays.fill(mWifiHandoverLevels, 0);
        Arrays.fill(mWifiHandover5gTriggerCnts, 0);
        Arrays.fill(mWifiHandover5gFailCnts, 0);
        Arrays.fill(mWifiHandover5gScanLevelCnts, 0);
        Arrays.fill(mWifiHandover5gDuraLevelCnts, 0);
        Arrays.fill(mWifiHandover5gApNumLevelCnts, 0);
        // Arrays.fill works on one dimension only, so each row of the back-type grid is cleared on
        // its own.
        for (int i = 0; i < WIFI_HANDOVER_BACK_TYPE_CNT; i++) {
            Arrays.fill(mWifiHandoverBackTypeCnts[i], 0);
        }
        Arrays.fill(mWifiHandoverAlgorithmTypeCnts, 0);
    }

    /**
     * update cnts of wifi handover in each type <br>
     *
     * @param bundle get param from bundle
     *            <li>type --> the type of wifi handover
     *            <li>count --> the cnt of wifi handover
     *            <li>succCnt --> the cnt of wifi handover performed successfully
     *            <li>okCnt --> the cnt of wifi handover performed normally
     *            <li>betterCnt --> the cnt of wifi handover performed with better network
     */
    public void updateWifiHandoverType(Bundle bundle) {
        // A null bundle is logged and dropped; no counter changes.
        if (null == bundle) {
            Log.e(TAG, "bundle is empty");
            return;
        }

        // getString returns null for an absent key; the lookup treats null like an unknown name,
        // so such a bundle is logged and dropped before any counter changes.
        String type = bundle.getString(TYPE);
        int handoverType = getHandoverTypeIndex(type);
        if (FAIL == handoverType) {
            Log.e(TAG, "get type : " + type);
            return;
        }

        // Bundle.getInt yields 0 for an absent key, so a missing count leaves its counter
        // unchanged. Values are added as given with no sign check, and int addition wraps silently
        // past Integer.MAX_VALUE. Example: type "WIFI_ROAM" with count 2 and succCnt 1 adds 2 to
        // mWifiHandoverCnts[5] and 1 to mWifiHandoverSuccCnts[5].
        mWifiHandoverCnts[handoverType] += bundle.getInt(COUNT);
        mWifiHandoverSuccCnts[handoverType] += bundle.getInt(SUCC_CNT);
        mWifiHandoverOkCnts[handoverType] += bundle.getInt(OK_CNT);
        mWifiHandoverBetterCnts[handoverType] += bundle.getInt(BETTER_CNT);
    }

    /**
     * update cnts of failed wifi handover in each type <br>
     *
     * @param bundle get param from bundle
     *            <li>type --> the type of wifi handover
     *            <li>count --> the cnts of wifi handover
     */
    public void updateWifiHandoverFailType(Bundle bundle) {
        if (null == bundle) {
            Log.e(TAG, "bundle is empty");
            return;
        }

        String type = bundle.getString(TYPE);
        int failType = getHandoverFailTypeIndex(type);
        if (FAIL == failType) {
            Log.e(TAG, "get fail type : " + type);
            return;
        }

        // Example: fail type "SCREEN_OFF" with count 3 adds 3 to mWifiHandoverFailCnts[9].
        mWifiHandoverFailCnts[failType] += bundle.getInt(COUNT);
    }

    /**
     * update cnts of unexpected wifi handover in each type <br>
     *
     * @param bundle get param from bundle
     *            <li>type --> the type of wifi handover
     *            <li>count --> the cnts of wifi handover
     */
    public void updateWifiHandoverUnexpectedType(Bundle bundle) {
        if (null == bundle) {
            Log.e(TAG, "bundle is empty");
            return;
        }

        String type = bundle.getString(TYPE);
        int unexpectType = getHandoverUnexpectedTypeIndex(type);
        if (FAIL == unexpectType) {
            Log.e(TAG, "get unexpected type : " + type);
            return;
        }

        mWifiHandoverUnExpectedCnts[unexpectType] += bundle.getInt(COUNT);
    }

    /**
     * update cnts of wifi handover beacause <br>
     *
     * @param bundle get param from bundle
     *            <li>switchReason --> the cause of wifi handover
     *            <li>count --> the cnts of wifi handover
     */
    public void updateWifiHandoverCause(Bundle bundle) {
        if (null == bundle) {
            Log.e(TAG, "bundle is empty");
            return;
        }

        // The cause is read from the switchReason key, not from type as in the other name-based
        // updates.
        String cause = bundle.getString(SWITCH_REASON);
        int causeType = getHandoverCauseIndex(cause);
        if (FAIL == causeType) {
            Log.e(TAG, "get cause : " + cause);
            return;
        }

        mWifiHandoverCauseCnts[causeType] += bundle.getInt(COUNT);
    }

    /**
     * update cnts of wifi handover duration level <br>
     *
     * @param bundle get param from bundle
     *            <li>level --> the duration level of wifi handover
     *            <li>count --> the cnts of wifi handover
     */
    public void updateWifiHandoverDurationLevel(Bundle bundle) {
        if (null == bundle) {
            Log.e(TAG, "bundle is empty");
            return;
        }

        // Duration names come from WIFI_HANDOVER_DURAS, so "7-10s" adds to slot 2.
        String level = bundle.getString(LEVEL);
        int timeLevel = getHandoverDurationLevelIndex(level);
        if (FAIL == timeLevel) {
            Log.e(TAG, "get level : " + level);
            return;
        }

        mWifiHandoverLevels[timeLevel] += bundle.getInt(COUNT);
    }

    //the key of param
    private static final String ONLINETIME_KEY = "ONLINETIME";
    /**
     * Keys for the three running totals fed only by updateWifiHandover5gDurationLevel.
     */
    private static final String BETTERNETCNT_KEY = "BETTERNETCNT";
    private static final String SAMEAPCNT_KEY = "SAMEAPCNT";

    /**
     * Adds count to the 5G trigger slot named by type; an unknown, null or empty name is logged
     * and dropped.
     */
    public void updateWifiHandover5gTrigger(Bundle bundle) {
        if (null == bundle) {
            Log.e(TAG, "bundle is empty");
            return;
        }

        String type = bundle.getString(TYPE);
        int handoverType = getHandover5gTriggerIndex(type);
        if (FAIL == handoverType) {
            Log.e(TAG, "get type : " + type);
            return;
        }

        mWifiHandover5gTriggerCnts[handoverType] += bundle.getInt(COUNT);
    }

    /**
     * Adds count to the 5G fail slot named by type; the names match the trigger table, but the
     * counters are separate.
     */
    public void updateWifiHandover5gFail(Bundle bundle) {
        if (null == bundle) {
            Log.e(TAG, "bundle is empty");
            return;
        }

        String type = bundle.getString(TYPE);
        int handoverType = getHandover5gFailIndex(type);
        if (FAIL == handoverType) {
            Log.e(TAG, "get type : " + type);
            return;
        }

        mWifiHandover5gFailCnts[handoverType] += bundle.getInt(COUNT);
    }

    /**
     * Adds count to the 5G scan-duration slot named by level.
     */
    public void updateWifiHandover5gScanLevel(Bundle bundle) {
        if (null == bundle) {
            Log.e(TAG, "bundle is empty");
            return;
        }

        String level = bundle.getString(LEVEL);
        int timeLevel = getHandover5gScanLevelIndex(level);
        if (FAIL == timeLevel) {
            Log.e(TAG, "get level : " + level);
            return;
        }

        mWifiHandover5gScanLevelCnts[timeLevel] += bundle.getInt(COUNT);
    }

    /**
     * Besides the 5G duration-level count, this adds ONLINETIME, BETTERNETCNT and SAMEAPCNT from
     * the same bundle to their running totals.
     */
    public void updateWifiHandover5gDurationLevel(Bundle bundle) {
        if (null == bundle) {
            Log.e(TAG, "bundle is empty");
            return;
        }

        // These three totals are added before the level is checked, so a bundle whose level is
        // unknown, null or empty still raises online time, better-quality count and same-AP count,
        // while its level count is skipped. Moving the level check above these calls would change
        // that.
        updateWifiHandover5gOnLineTime(bundle);
        updateWifiHandover5gBetterQualityCnt(bundle);
        updateWifiHandover5gSameApCnt(bundle);

        String level = bundle.getString(LEVEL);
        int timeLevel = getHandover5gDurationLevelIndex(level);
        if (FAIL == timeLevel) {
            Log.e(TAG, "get level : " + level);
            return;
        }

        mWifiHandover5gDuraLevelCnts[timeLevel] += bundle.getInt(COUNT);
    }

    /**
     * The only caller passes a bundle already checked for null. The total grows with each call
     * until resetRecord or setOnLineTime replaces it.
     */
    private void updateWifiHandover5gOnLineTime(Bundle bundle) {
        if (null == bundle) {
            Log.e(TAG, "bundle is empty");
            return;
        }

        mOnLineTime += bundle.getInt(ONLINETIME_KEY);
    }

    private void updateWifiHandover5gBetterQualityCnt(Bundle bundle) {
        if (null == bundle) {
            Log.e(TAG, "bundle is empty");
            return;
        }

        mBetterNetworkQualityCnt += bundle.getInt(BETTERNETCNT_KEY);
    }

    private void updateWifiHandover5gSameApCnt(Bundle bundle) {
        if (null == bundle) {
            Log.e(TAG, "bundle is empty");
            return;
        }

        m5gPerfferdSameApCnt += bundle.getInt(SAMEAPCNT_KEY);
    }

    /**
     * The level here selects an AP-count bucket from WIFI_HANDOVER_5G_AP_NUM_LEVEL_TYPES, e.g.
     * "5-10" adds to slot 2.
     */
    public void updateWifiHandover5gApNumLevel(Bundle bundle) {
        if (null == bundle) {
            Log.e(TAG, "bundle is empty");
            return;
        }

        String level = bundle.getString(LEVEL);
        int timeLevel = getHandover5gApNumLevelIndex(level);
        if (FAIL == timeLevel) {
            Log.e(TAG, "get level : " + level);
            return;
        }

        mWifiHandover5gApNumLevelCnts[timeLevel] += bundle.getInt(COUNT);
    }

    /**
     * get the name of wifi handover type <br>
     *
     * @param index the type of wifi handover
     * @return string <li> the name of wifi handover
     */
    public static String getHandoverType(int index) {
        // Returns "" for an out-of-range index. The index lookups never reach this branch, since
        // they loop only within range.
        if ((index >= 0) && (index < WIFI_HANDOVER_TYPE_CNT))
            return WIFI_HANDOVER_TYPES[index];
        else
            return "";
    }

    /**
     * get the name of wifi handover fail type <br>
     *
     * @param index the type of wifi handover fail
     * @return string <li> the name of wifi handover fail
     */
    public static String getHandoverFailType(int index) {
        if ((index >= 0) && (index < WIFI_HANDOVER_FAIL_CNT))
            return WIFI_HANDOVER_FAIL_TYPES[index];
        else
            return "";
    }

    /**
     * get the name of unexpected wifi handover type <br>
     *
     * @param index the type of unexpected wifi handover
     * @return string <li> the name of unexpected wifi handover
     */
    public static String getHandoverUnexpectedType(int index) {
        if ((index >= 0) && (index < WIFI_HANDOVER_UNEXPECTED_CNT))
            return WIFI_HANDOVER_UNEXPECTED_TYPES[index];
        else
            return "";
    }

    /**
     * get the name of wifi handover cause type <br>
     *
     * @param index the type of wifi handover cause
     * @return string <li> the name of wifi handover cause
     */
    public static String getHandoverCauseType(int index) {
        if ((index >= 0) && (index < WIFI_HANDOVER_CAUSE_CNT))
            return WIFI_HANDOVER_CAUSE_TYPES[index];
        else
            return "";
    }

    /**
     * get the duration level of wifi handover <br>
     *
     * @param index the level of wifi handover
     * @return string <li> the name of wifi handover duration<br>
     */
    public static String getHandoverTimeLevel(int index) {
        // Unlike the other name getters this returns null, not "", for an out-of-range index;
        // callers that print or compare the result must allow for null.
        if ((index >= 0) && (index < WIFI_HANDOVER_DURA_LEV_CNT))
            return WIFI_HANDOVER_DURAS[index];
        else
            return null;
    }

    /**
     * Returns "" when the index is outside 0..3.
     */
    public static String getHandover5gTriggerType(int index) {
        if ((index >= 0) && (index < WIFI_HANDOVER_5G_TRIGGER_CNT))
            return WIFI_HANDOVER_5G_TRIGGER_TYPES[index];
        else
            return "";
    }

    public static String getHandover5gFailType(int index) {
        if ((index >= 0) && (index < WIFI_HANDOVER_5G_FAIL_CNT))
            return WIFI_HANDOVER_5G_FAIL_TYPES[index];
        else
            return "";
    }

    public static String getHandover5gScanLevel(int index) {
        if ((index >= 0) && (index < WIFI_HANDOVER_5G_SCAN_LEV_CNT))
            return WIFI_HANDOVER_5G_SCAN_LEVEL_TYPES[index];
        else
            return "";
    }

    public static String getHandover5gDurationLevel(int index) {
        if ((index >= 0) && (index < WIFI_HANDOVER_5G_DUR_LEV_CNT))
            return WIFI_HANDOVER_5G_DURA_LEVEL_TYPES[index];
        else
            return "";
    }

    public static String getHandover5gApNumLevel(int index) {
        if ((index >= 0) && (index < WIFI_HANDOVER_5G_AP_NUM_LEV_CNT))
            return WIFI_HANDOVER_5G_AP_NUM_LEVEL_TYPES[index];
        else
            return "";
    }

    /**
     * get the duration of connecting  cell or wifi when than handover to wifi or cell <br>
     *
     * @return int <li> the duration of connecting  cell or wifi when than handover to wifi or cell<br>
     */
    public int getOnLineTime() {
        return mOnLineTime;
    }

    /**
     * set the duration of connecting  cell or wifi when than handover to wifi or cell <br>
     *
     * @param onLineTime the duration of connecting  cell or wifi when than handover to wifi or cell
     */
    public void setOnLineTime(int onLineTime) {
        // Overwrites the accumulated total rather than adding to it.
        mOnLineTime = onLineTime;
    }

    /**
     * get the num of that  wifi has better network quality <br>
     *
     * @return int <li> the num of that  wifi has better network quality<br>
     */
    public int getBetterNetworkQualityCnt() {
        return mBetterNetworkQualityCnt;
    }

    /**
     * set the num of that  wifi has better network quality <br>
     *
     * @param cnt the num of that  wifi has better network quality
     */
    public void setBetterNetworkQualityCnt(int cnt) {
        mBetterNetworkQualityCnt = cnt;
    }

    /**
     * get the num of that preferred 5g is the same Ap <br>
     *
     * @return int <li> the num of that preferred 5g is the same Ap<br>
     */
    public int get5gPerfferdSameApCnt() {
        return m5gPerfferdSameApCnt;
    }

    /**
     * set the num of that preferred 5g is the same Ap <br>
     *
     * @param cnt the num of that preferred 5g is the same Ap
     */
    public void set5gPerfferdSameApCnt(int cnt) {
        m5gPerfferdSameApCnt = cnt;
    }

    /**
     * get the value of mWifiHandoverCnts <br>
     *
     * @return int <li> the value of mWifiHandoverCnts <br>
     */
    public int getWifiHandoverCntsParam(int type) {
        // An out-of-range type returns FAIL instead of throwing.
        if ((type >= 0) && (type < WIFI_HANDOVER_TYPE_CNT)) {
            return mWifiHandoverCnts[type];
        }
        else {
            return FAIL;
        }
    }

    /**
     * set the value of mWifiHandoverCnts
     *
     * @param type  type of handover
     * @param value the value of mWifiHandoverCnts
     */
    public void setWifiHandoverCntsParam(int type, int value) {
        // An out-of-range type is ignored silently; nothing is stored.
        if ((type >= 0) && (type < WIFI_HANDOVER_TYPE_CNT)) {
            this.mWifiHandoverCnts[type] = value;
        }
    }

    /**
     * get the value of mWifiHandoverSuccCnts
     *
     * @return int <li> the value of mWifiHandoverSuccCnts
     */
    public int getWifiHandoverSuccCntsParam(int type) {
        if ((type >= 0) && (type < WIFI_HANDOVER_TYPE_CNT)) {
            return mWifiHandoverSuccCnts[type];
        }
        else {
            return FAIL;
        }
    }

    /**
     * set the value of mWifiHandoverSuccCnts
     *
     * @param type  type of handover
     * @param value the value of mWifiHandoverSuccCnts
     */
    public void setWifiHandoverSuccCntsParam(int type, int value) {
        if ((type >= 0) && (type < WIFI_HANDOVER_TYPE_CNT)) {
            this.mWifiHandoverSuccCnts[type] = value;
        }
    }

    /**
     * get the value of mWifiHandoverOkCnts <br>
     *
     * @return int <li> the value of mWifiHandoverOkCnts <br>
     */
    public int getWifiHandoverOkCntsParam(int type) {
        if ((type >= 0) && (type < WIFI_HANDOVER_TYPE_CNT)) {
            return mWifiHandoverOkCnts[type];
        }
        else {
            return FAIL;
        }
    }

    /**
     * set the value of mWifiHandoverOkCnts
     *
     * @param type  type of handover
     * @param value the value of mWifiHandoverOkCnts
     */
    public void setWifiHandoverOkCntsParam(int type, int value) {
        if ((type >= 0) && (type < WIFI_HANDOVER_TYPE_CNT)) {
            this.mWifiHandoverOkCnts[type] = value;
        }
    }

    /**
     * get the value of mWifiHandoverBetterCnts <br>
     *
     * @return int <li> the value of mWifiHandoverBetterCnts
     */
    public int getWifiHandoverBetterCntsParam(int type) {

        if ((type >= 0) && (type < WIFI_HANDOVER_TYPE_CNT)) {
            return mWifiHandoverBetterCnts[type];
        }
        else {
            return FAIL;
        }
    }

    /**
     * set the value of mWifiHandoverBetterCnts
     *
     * @param type  type of handover
     * @param value the value of mWifiHandoverBetterCnts
     */
    public void setWifiHandoverBetterCntsParam(int type, int value) {
        if ((type >= 0) && (type < WIFI_HANDOVER_TYPE_CNT)) {
            this.mWifiHandoverBetterCnts[type] = value;
        }
    }

    /**
     * get the value of mWifiHandoverFailCnts <br>
     *
     * @return int <li> the value of mWifiHandoverFailCnts
     */
    public int getWifiHandoverFailCntsParam(int type) {
        if ((type >= 0) && (type < WIFI_HANDOVER_FAIL_CNT)) {
            return mWifiHandoverFailCnts[type];
        }
        else {
            return FAIL;
        }
    }

    /**
     * set the value of mWifiHandoverFailCnts
     *
     * @param type  type of fail handover
     * @param value the value of mWifiHandoverFailCnts
     */
    public void setWifiHandoverFailCntsParam(int type, int value) {
        if ((type >= 0) && (type < WIFI_HANDOVER_FAIL_CNT)) {
            this.mWifiHandoverFailCnts[type] = value;
        }
    }

    /**
     * get the value of mWifiHandoverUnExpectedCnts <br>
     *
     * @return int <li> the value of mWifiHandoverUnExpectedCnts <br>
     */
    public int getWifiHandoverUnExpectedCntsParam(int type) {
        if ((type >= 0) && (type < WIFI_HANDOVER_UNEXPECTED_CNT)) {
            return mWifiHandoverUnExpectedCnts[type];
        }
        else {
            return FAIL;
        }
    }

    /**
     * set the value of mWifiHandoverUnExpectedCnts
     *
     * @param type  type of unexpected handover
     * @param value the value of mWifiHandoverUnExpectedCnts
     */
    public void setWifiHandoverUnExpectedCntsParam(int type, int value) {
        if ((type >= 0) && (type < WIFI_HANDOVER_UNEXPECTED_CNT)) {
            this.mWifiHandoverUnExpectedCnts[type] = value;
        }
    }

    /**
     * get the value of mWifiHandoverCauseCnts <br>
     *
     * @return int <li> the value of mWifiHandoverCauseCnts
     */
    public int getWifiHandoverCauseCntsParam(int type) {
        if ((type >= 0) && (type < WIFI_HANDOVER_CAUSE_CNT)) {
            return mWifiHandoverCauseCnts[type];
        }
        else {
            return FAIL;
        }
    }

    /**
     * set the value of mWifiHandoverCauseCnts
     *
     * @param type  type of cause handover
     * @param value the value of mWifiHandoverCauseCnts
     */
    public void setWifiHandoverCauseCntsParam(int type, int value) {
        if ((type >= 0) && (type < WIFI_HANDOVER_CAUSE_CNT)) {
            this.mWifiHandoverCauseCnts[type] = value;
        }
    }

    /**
     * get the value of mWifiHandoverLevels <br>
     *
     * @return int <li> the value of mWifiHandoverLevels
     */
    public int getWifiHandoverLevelsParam(int type) {
        if ((type >= 0) && (type < WIFI_HANDOVER_DURA_LEV_CNT)) {
            return mWifiHandoverLevels[type];
        }
        else {
            return FAIL;
        }
    }

    /**
     * set the value of mWifiHandoverLevels
     *
     * @param type  type of duration handover
     * @param value the value of mWifiHandoverLevels
     */
    public void setWifiHandoverLvlsParam(int type, int value) {
        if ((type >= 0) && (type < WIFI_HANDOVER_DURA_LEV_CNT)) {
            this.mWifiHandoverLevels[type] = value;
        }
    }

    public int getWifiHandover5gTriggerCntsParam(int type) {
        if ((type >= 0) && (type < WIFI_HANDOVER_5G_TRIGGER_CNT)) {
            return mWifiHandover5gTriggerCnts[type];
        }
        else {
            return FAIL;
        }
    }

    public void setWifiHandover5gTriggerCntsParam(int type, int value) {
        if ((type >= 0) && (type < WIFI_HANDOVER_5G_TRIGGER_CNT)) {
            this.mWifiHandover5gTriggerCnts[type] = value;
        }
    }

    public int getWifiHandover5gFailCntsParam(int type) {
        if ((type >= 0) && (type < WIFI_HANDOVER_5G_FAIL_CNT)) {
            return mWifiHandover5gFailCnts[type];
        }
        else {
            return FAIL;
        }
    }

    public void setWifiHandover5gFailCntsParam(int type, int value) {
        if ((type >= 0) && (type < WIFI_HANDOVER_5G_FAIL_CNT)) {
            this.mWifiHandover5gFailCnts[type] = value;
        }
    }

    public int getWifiHandover5gScanLevelCntsParam(int type) {
        if ((type >= 0) && (type < WIFI_HANDOVER_5G_SCAN_LEV_CNT)) {
            return mWifiHandover5gScanLevelCnts[type];
        }
        else {
            return FAIL;
        }
    }

    public void setWifiHandover5gScanLevelCntsParam(int type, int value) {
        if ((type >= 0) && (type < WIFI_HANDOVER_5G_SCAN_LEV_CNT)) {
            this.mWifiHandover5gScanLevelCnts[type] = value;
        }
    }

    public int getWifiHandover5gDuraLevelCntsParam(int type) {
        if ((type >= 0) && (type < WIFI_HANDOVER_5G_DUR_LEV_CNT)) {
            return mWifiHandover5gDuraLevelCnts[type];
        }
        else {
            return FAIL;
        }
    }

    public void setWifiHandover5gDuraLevelCntsParam(int type, int value) {
        if ((type >= 0) && (type < WIFI_HANDOVER_5G_DUR_LEV_CNT)) {
            this.mWifiHandover5gDuraLevelCnts[type] = value;
        }
    }

    public int getWifiHandover5gApNumLevelCntsParam(int type) {
        if ((type >= 0) && (type < WIFI_HANDOVER_5G_AP_NUM_LEV_CNT)) {
            return mWifiHandover5gApNumLevelCnts[type];
        }
        else {
            return FAIL;
        }
    }

    public void setWifiHandover5gApNumLevelCntsParam(int type, int value) {
        if ((type >= 0) && (type < WIFI_HANDOVER_5G_AP_NUM_LEV_CNT)) {
            this.mWifiHandover5gApNumLevelCnts[type] = value;
        }
    }
    /**
     * get the index of wifi handover type in array
     *
     * @param type the type of wifi handover
     * @return int <li> the index of the type <br>
     */
    private int getHandoverTypeIndex(String type) {
        // TextUtils.isEmpty covers both null and "", so the equals call below never runs on null
        // and an empty name can never match. The scan is linear and the first matching name wins.
        if (TextUtils.isEmpty(type)) {
            return FAIL;
        }

        for (int i = 0; i < WIFI_HANDOVER_TYPE_CNT; i++) {
            if (type.equals(getHandoverType(i))) {
                return i;
            }
        }
        return FAIL;
    }

    /**
     * get the index of wifi handover fail type in array
     *
     * @param type the fail type of wifi handover
     * @return int <li> the index of the fail type <br>
     */
    private int getHandoverFailTypeIndex(String type) {
        if (TextUtils.isEmpty(type)) {
            return FAIL;
        }

        for (int i = 0; i < WIFI_HANDOVER_FAIL_CNT; i++) {
            if (type.equals(getHandoverFailType(i))) {
                return i;
            }
        }
        return FAIL;
    }

    /**
     * get the index of wifi unexpected handover type in array
     *
     * @param type the unexpected type of wifi handover
     * @return int <li> the index of the type <br>
     */
    private int getHandoverUnexpectedTypeIndex(String type) {
        if (TextUtils.isEmpty(type)) {
            return FAIL;
        }

        for (int i = 0; i < WIFI_HANDOVER_UNEXPECTED_CNT; i++) {
            if (type.equals(getHandoverUnexpectedType(i))) {
                return i;
            }
        }
        return FAIL;
    }

    /**
     * get the index of wifi handover cause type in array
     *
     * @param type the cause type of wifi handover
     * @return int <li> the index of the type <br>
     */
    private int getHandoverCauseIndex(String type) {
        if (TextUtils.isEmpty(type)) {
            return FAIL;
        }

        for (int i = 0; i < WIFI_HANDOVER_CAUSE_CNT; i++) {
            if (type.equals(getHandoverCauseType(i))) {
                return i;
            }
        }
        return FAIL;
    }

    /**
     * get the index of wifi handover time level in array
     *
     * @param level the level of wifi handover
     * @return int <li> the index of the level <br>
     */
    private int getHandoverDurationLevelIndex(String level) {
        if (TextUtils.isEmpty(level)) {
            return FAIL;
        }

        for (int i = 0; i < WIFI_HANDOVER_DURA_LEV_CNT; i++) {
            // Within this loop's range getHandoverTimeLevel never returns null, and equals with
            // null would give false anyway.
            if (level.equals(getHandoverTimeLevel(i))) {
                return i;
            }
        }
        return FAIL;
    }

    private int getHandover5gTriggerIndex(String type) {
        if (TextUtils.isEmpty(type)) {
            return FAIL;
        }

        for (int i = 0; i < WIFI_HANDOVER_5G_TRIGGER_CNT; i++) {
            if (type.equals(getHandover5gTriggerType(i))) {
                return i;
            }
        }
        return FAIL;
    }

    private int getHandover5gFailIndex(String type) {
        if (TextUtils.isEmpty(type)) {
            return FAIL;
        }

        for (int i = 0; i < WIFI_HANDOVER_5G_FAIL_CNT; i++) {
            if (type.equals(getHandover5gFailType(i))) {
                return i;
            }
        }
        return FAIL;
    }

    private int getHandover5gScanLevelIndex(String level) {
        if (TextUtils.isEmpty(level)) {
            return FAIL;
        }

        for (int i = 0; i < WIFI_HANDOVER_5G_SCAN_LEV_CNT; i++) {
            if (level.equals(getHandover5gScanLevel(i))) {
                return i;
            }
        }
        return FAIL;
    }

    private int getHandover5gDurationLevelIndex(String level) {
        if (TextUtils.isEmpty(level)) {
            return FAIL;
        }

        for (int i = 0; i < WIFI_HANDOVER_5G_DUR_LEV_CNT; i++) {
            if (level.equals(getHandover5gDurationLevel(i))) {
                return i;
            }
        }
        return FAIL;
    }

    private int getHandover5gApNumLevelIndex(String level) {
        if (TextUtils.isEmpty(level)) {
            return FAIL;
        }

        for (int i = 0; i < WIFI_HANDOVER_5G_AP_NUM_LEV_CNT; i++) {
            if (level.equals(getHandover5gApNumLevel(i))) {
                return i;
            }
        }
        return FAIL;
    }

    /**
     * update cnts of wifi handover back type <br>
     *
     * @param bundle get param from bundle
     *
     */
    public void updateWifiHandoverBackType(Bundle bundle) {
        if (null == bundle) {
            Log.e(TAG, "bundle is empty");
            return;
        }

        // Type and level are read here as ints, while every other update reads TYPE as a String.
        // Bundle.getInt gives 0 for an absent key or a value of another kind, so a bundle carrying
        // neither counts once in cell [0][0].
        int type = bundle.getInt(TYPE);
        int level = bundle.getInt(LEVEL);

        // Both indexes are checked against the 4 by 6 grid; either one out of range drops the
        // whole event.
        if ((type < 0) || (type >= WIFI_HANDOVER_BACK_TYPE_CNT)
            || (level < 0) || (level >= WIFI_HANDOVER_BACK_LEV_CNT)) {
            Log.e(TAG, "updateWifiHandoverBackType data error.");
            return;
        }

        // Each accepted bundle counts exactly one; no count key is read, so a count sent with this
        // event has no effect.
        mWifiHandoverBackTypeCnts[type][level]++;
    }

    /**
     * get the param of mWifiHandoverBackTypeCnts <br>
     *
     * @return int <li> the param of mWifiHandoverBackTypeCnts <br>
     */
    public int getWifiHandoverBackTypeCntsParam(int type, int level) {
        // Returns FAIL when either index lies outside the grid.
        if ((type < 0) || (type >= WIFI_HANDOVER_BACK_TYPE_CNT)
            || (level < 0) || (level >= WIFI_HANDOVER_BACK_LEV_CNT)) {
            return FAIL;
        }
        else {
            return mWifiHandoverBackTypeCnts[type][level];
        }
    }

    /**
     * set the param of mWifiHandoverBackTypeCnts.
     *
     * @param type the type of mWifiHandoverBackTypeCnts cnt updated
     * @param level the level of mWifiHandoverBackTypeCnts cnt updated
     * @param value the value of mWifiHandoverBackTypeCnts
     */
    public void setWifiHandoverBackTypeCntsParam(int type, int level, int value) {
        // If either index is out of range, nothing is stored.
        if ((type < 0) || (type >= WIFI_HANDOVER_BACK_TYPE_CNT)
            || (level < 0) || (level >= WIFI_HANDOVER_BACK_LEV_CNT)) {
            return;
        }

        mWifiHandoverBackTypeCnts[type][level] = value;
    }

    //the key of algorithm param
    private static final String PINGPONG_ALGORITHM_A_KEY = "ConnectedDutation";
    private static final String PINGPONG_ALGORITHM_B_KEY = "BadInternetDuration";
    private static final String PINGPONG_ALGORITHM_C_KEY = "NoInternetDutation";

    /**
     * Slot positions in mWifiHandoverAlgorithmTypeCnts; each must stay below
     * WIFI_HANDOVER_ALGORITHM_TYPE_CNT.
     */
    private static final int PINGPONG_ALGORITHM_A_TYPE = 0;
    private static final int PINGPONG_ALGORITHM_B_TYPE = 1;
    private static final int PINGPONG_ALGORITHM_C_TYPE = 2;

    /**
     * update cnts of wifi handover algorithm type <br>
     *
     * @param bundle get param from bundle
     *
     */
    public void updateWifiHandoverAlgorithmType(Bundle bundle) {
        if (null == bundle) {
            Log.e(TAG, "bundle is empty");
            return;
        }

        // Each value is an amount added to its slot, not a selector, so one bundle can raise all
        // three slots.
        int algorithmA = bundle.getInt(PINGPONG_ALGORITHM_A_KEY);
        int algorithmB = bundle.getInt(PINGPONG_ALGORITHM_B_KEY);
        int algorithmC = bundle.getInt(PINGPONG_ALGORITHM_C_KEY);

        // Any negative value rejects the whole bundle, so the three slots are updated all together
        // or not at all. For example values 5, 0 and 2 add 5 to slot 0 and 2 to slot 2, while 5,
        // -1 and 2 add nothing.
        if ((algorithmA < 0) || (algorithmB < 0) || (algorithmC < 0)) {
            Log.e(TAG, "updateWifiHandoverAlgorithmType data error.");
            return;
        }
        mWifiHandoverAlgorithmTypeCnts[PINGPONG_ALGORITHM_A_TYPE] += algorithmA;
        mWifiHandoverAlgorithmTypeCnts[PINGPONG_ALGORITHM_B_TYPE] += algorithmB;
        mWifiHandoverAlgorithmTypeCnts[PINGPONG_ALGORITHM_C_TYPE] += algorithmC;
    }

    /**
     * get the param of mWifiHandoverAlgorithmTypeCnts <br>
     *
     * @return int <li> the param of mWifiHandoverAlgorithmTypeCnts <br>
     */
    public int getWifiHandoverAlgorithmTypeCntsParam(int type) {
        // Returns FAIL for any index outside 0..2.
        if ((type < 0) || (type >= WIFI_HANDOVER_ALGORITHM_TYPE_CNT)) {
            return FAIL;
        }
        else {
            return mWifiHandoverAlgorithmTypeCnts[type];
        }
    }

    /**
     * set the param of mWifiHandoverAlgorithmTypeCnts.
     *
     * @param type the type of mWifiHandoverAlgorithmTypeCnts cnt updated
     * @param value the value of mWifiHandoverAlgorithmTypeCnts
     */
    public void setWifiHandoverAlgorithmTypeCntsParam(int type, int value) {
        // An out-of-range type is ignored silently.
        if ((type < 0) || (type >= WIFI_HANDOVER_ALGORITHM_TYPE_CNT)) {
            return;
        }

        mWifiHandoverAlgorithmTypeCnts[type] = value;
    }

}
