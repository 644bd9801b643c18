/*
 * Keeps the most recent absolute ephemeris bias values for position, speed, clock and group delay,
 * one slot per constellation group, with a 0/1 flag per slot for values above a threshold, and
 * exposes them as comma-joined strings. setEphBiasToStatistic hands a split record to
 * increaseEphBiasCount. That method parses the fields, maps the message type to a slot, and calls
 * increaseEphBySource to write that slot. It then rebuilds all eight report strings from the
 * arrays. resetData returns everything to its declared defaults, and server and session type are
 * only stored for the caller.
 */
package com.huawei.ncdft.gnss.dataBase;

import com.huawei.lcagent.common.Logger;

/**
 * Brief:加工星历水准信息及其统计信息
 */
public class GnssEphStatisticCounter {
    private static final String TAG = "GnssEphStatisticCounter";
    // 星历水准信息上报阈值和默认值
    private static final String DEFAULT_STR = "0,0,0,0";
    /**
     * There is one slot per constellation group; the *_SOURCE constants 0 to 3 index every bias
     * and count array, and DEFAULT_STR is exactly what intArrayToStr produces for four zeros.
     */
    private static final int ARRAY_SIZE = 4;
    private static final int DEFAULT_VALUE = -1;
    /**
     * This value is written into a count slot rather than added to it, so each count slot is a 0/1
     * flag, not a running total.
     */
    private static final int PLUS_ONE = 1;
    // 星历水准的信息上报阈值
    private static final int POS_THRESHOLD = 8;
    private static final int SPEED_THRESHOLD = 1;
    /**
     * Clock and group-delay checks share this threshold; values are compared after Math.abs, so a
     * bias of -10 exceeds it just as 10 does.
     */
    private static final int TIME_THRESHOLD = 9;
    // 电文类型
    private static final int GPS_L5C_TYPE = 9;  // 同GPS电文
    private static final int GAL_E1_TYPE = 6;
    private static final int GAL_E5A_TYPE = 10;
    private static final int GAL_E5B_TYPE = 12;
    private static final int GLO_TYPE = 1;
    private static final int BDS_BASIC_TYPE = 3;
    private static final int BDS_B1C_TYPE = 7;
    private static final int BDS_B2A_TYPE = 13;

    private static final int BDS_MEO_TYPE = 2;
    private static final int BD2_GEO_TYPE = 8;

    // 信息数组下标
    private static final int INDEX_FOUR = 4;
    /**
     * In the split record, field 1 holds the message type and fields 4 to 7 hold position, speed,
     * clock and group-delay bias, so a record needs at least eight fields.
     */
    private static final int INDEX_FIVE = 5;
    private static final int INDEX_SIX = 6;
    private static final int INDEX_SEVEN = 7;
    private static final int INDEX_ONE = 1;

    // 星历水准的信息上报数组下标
    private static final int GPS_SOURCE = 0;
    private static final int GAL_SOURCE = 1;
    private static final int GLO_SOURCE = 2;
    private static final int BDS_SOURCE = 3;

    // 星历水准的信息上报数组数据
    private int[] posBias = new int[ARRAY_SIZE];         // 位置偏差
    /**
     * Per slot, each bias array holds the absolute value from the latest record of that group; a
     * later record overwrites it instead of accumulating.
     */
    private int[] speedBias = new int[ARRAY_SIZE];       // 速度偏差
    private int[] clockBias = new int[ARRAY_SIZE];       // 钟差偏差
    private int[] groDelayBias = new int[ARRAY_SIZE];    // 群延偏差

    // 星历水准的信息统计数据
    private int[] posBiasCnts = new int[ARRAY_SIZE];        // 位置统计
    /**
     * A count slot becomes 1 once any record for that group exceeds its threshold and stays 1
     * until resetData replaces the array.
     */
    private int[] speedBiasCnts = new int[ARRAY_SIZE];      // 速度统计
    private int[] clockBiasCnts = new int[ARRAY_SIZE];      // 钟差统计
    private int[] groDelayBiasCnts = new int[ARRAY_SIZE];   // 群延统计

    /**
     * Server and session type are never derived here; they stay -1 until a setter is called and
     * return to -1 on resetData.
     */
    private int mServerType = DEFAULT_VALUE;      // 服务类型
    private int mSessionType = DEFAULT_VALUE;     // 落库前一个s内的最后一次分session类型
    /**
     * Each setEphBiasToStatistic call sets this to 1, even when parsing then fails, so it is 0
     * only before the first record, after resetData, or via its setter.
     */
    private int mEphBiasSumCnt = 0;     // 统计的有效星历水准信息的卫星数
    /**
     * These strings are snapshots rebuilt from the arrays after each successfully parsed record,
     * and the setters can replace them directly.
     */
    private String mPosBiasStr = DEFAULT_STR;          // 卫星位置偏差上报串
    private String mSpeedBiasStr = DEFAULT_STR;        // 卫星速度偏差上报串
    private String mClockBiasStr = DEFAULT_STR;        // 卫星钟差偏差上报串
    private String mGroDelayBiasStr = DEFAULT_STR;     // 卫星群延偏差上报串
    private String mPosBiasCntStr = DEFAULT_STR;       // 位置偏差统计串
    private String mSpeedBiasCntStr = DEFAULT_STR;     // 速度偏差统计串
    private String mClockBiasCntStr = DEFAULT_STR;     // 钟差偏差统计串
    private String mGroDelayBiasCntStr = DEFAULT_STR;  // 群延偏差统计串

    /**
     * Description:获取serverType
     * @return   Return mServerType
     */
    public int getServerType() {
        return mServerType;
    }

    /**
     * Description:设置mServerType
     * @param serverType    传入的mServerType
     */
    public void setServerType(int serverType) {
        mServerType = serverType;
    }

    /**
     * Description:获取mSessionType
     * @return   Return mSessionType
     */
    public int getSessionType() {
        return mSessionType;
    }

    /**
     * Description:设置mSessionType
     * @param sessionType    传入的sessionType
     */
    public void setSessionType(int sessionType) {
        mSessionType = sessionType;
    }

    public int getEphBiasSumCnt() {
        return mEphBiasSumCnt;
    }

    public void setEphBiasSumCnt(int count) {
        mEphBiasSumCnt = count;
    }

    public String getPosBiasStr() {
        return mPosBiasStr;
    }

    public void setPosBiasStr(String posBiasStr) {
        mPosBiasStr = posBiasStr;
    }

    public String getSpeedBiasStr() {
        return mSpeedBiasStr;
    }

    public void setSpeedBiasStr(String speedBiasStr) {
        mSpeedBiasStr = speedBiasStr;
    }

    public String getClockBiasStr() {
        return mClockBiasStr;
    }

    public void setClockBiasStr(String clockBiasStr) {
        mClockBiasStr = clockBiasStr;
    }

    public String getGroDelayBiasStr() {
        return mGroDelayBiasStr;
    }

    public void setGroDelayBiasStr(String groDelayBiasStr) {
        mGroDelayBiasStr = groDelayBiasStr;
    }

    public String getPosBiasCntStr() {
        return mPosBiasCntStr;
    }

    public void setPosBiasCntStr(String posBiasCntStr) {
        this.mPosBiasCntStr = posBiasCntStr;
    }

    public String getSpeedBiasCntStr() {
        return mSpeedBiasCntStr;
    }

    public void setSpeedBiasCntStr(String speedBiasCntStr) {
        this.mSpeedBiasCntStr = speedBiasCntStr;
    }

    public String getClockBiasCntStr() {
        return mClockBiasCntStr;
    }

    public void setClockBiasCntStr(String clockBiasCntStr) {
        this.mClockBiasCntStr = clockBiasCntStr;
    }

    public String getGroDelayBiasCntStr() {
        return mGroDelayBiasCntStr;
    }

    public void setGroDelayBiasCntStr(String groDelayBiasCntStr) {
        this.mGroDelayBiasCntStr = groDelayBiasCntStr;
    }

    /**
     * Description:设置星历水准信息
     * @param values    上报内容
     */
    public void setEphBiasToStatistic(String[] values) {
        // The array must already be split into fields and hold at least eight entries, since index
        // 7 is read.
        increaseEphBiasCount(values);
    }

    private void increaseEphBiasCount(String[] parseEphValues) {
        // This is set before parsing, so a record that fails to parse still leaves the count at 1.
        mEphBiasSumCnt = 1;
        try {
            // All five fields are parsed before any array is touched, so a NumberFormatException
            // on any of them leaves the arrays and strings as they were.
            int ephType = Integer.parseInt(parseEphValues[INDEX_ONE]);
            int ephPosBias = Integer.parseInt(parseEphValues[INDEX_FOUR]);
            int ephSpeedBias = Integer.parseInt(parseEphValues[INDEX_FIVE]);
            int ephClockBias = Integer.parseInt(parseEphValues[INDEX_SIX]);
            int ephGroDelayBias = Integer.parseInt(parseEphValues[INDEX_SEVEN]);

            // GPS为0，GPS-L5C 为9
            if (ephType == 0 || ephType == GPS_L5C_TYPE) {
                increaseEphBySource(GPS_SOURCE, ephPosBias, ephSpeedBias, ephClockBias, ephGroDelayBias);
            }
            // The codes in these checks are disjoint, so at most one slot changes per record; an
            // unlisted type updates nothing, yet the strings below are still rebuilt with
            // unchanged values.
            if (ephType == GAL_E1_TYPE || ephType == GAL_E5A_TYPE || ephType == GAL_E5B_TYPE) {
                increaseEphBySource(GAL_SOURCE, ephPosBias, ephSpeedBias, ephClockBias, ephGroDelayBias);
            }
            if (ephType == GLO_TYPE) {
                increaseEphBySource(GLO_SOURCE, ephPosBias, ephSpeedBias, ephClockBias, ephGroDelayBias);
            }
            if (ephType == BDS_MEO_TYPE || ephType == BD2_GEO_TYPE || ephType == BDS_BASIC_TYPE
                || ephType == BDS_B1C_TYPE) {
                increaseEphBySource(BDS_SOURCE, ephPosBias, ephSpeedBias, ephClockBias, ephGroDelayBias);
            }

            // Type 13 also lands in the BDS slot, so a B2A record overwrites whatever an earlier
            // BDS-type record stored there.
            if (ephType == BDS_B2A_TYPE) {
                increaseEphBySource(BDS_SOURCE, ephPosBias, ephSpeedBias, ephClockBias, ephGroDelayBias);
            }

            // For example, type 7 with position -12, speed 0, clock 5 and group delay 10 writes
            // slot 3. That gives "0,0,0,12" for position, a position flag string "0,0,0,1", clock
            // and speed flags "0,0,0,0", and a group-delay flag string "0,0,0,1".
            mPosBiasStr = intArrayToStr(posBias);
            mPosBiasCntStr = intArrayToStr(posBiasCnts);
            mSpeedBiasStr = intArrayToStr(speedBias);
            mSpeedBiasCntStr = intArrayToStr(speedBiasCnts);
            mClockBiasStr = intArrayToStr(clockBias);
            mClockBiasCntStr = intArrayToStr(clockBiasCnts);
            mGroDelayBiasStr = intArrayToStr(groDelayBias);
            mGroDelayBiasCntStr = intArrayToStr(groDelayBiasCnts);
        } catch (NumberFormatException e) {
            // The only trace of the failure is this log entry; callers see only the unchanged
            // strings.
            Logger.error(TAG, "NumberFormatException in setEphBiasToStatistic");
        }
    }

    /**
     * Description:星历水准上报信息
     * @param intArray    水准信息
     * @return   Return 星历水准上报信息
     */
    private String intArrayToStr(int[] intArray) {
        // Each value is appended with a comma, then the last character is cut off: [0,0,0,12]
        // becomes "0,0,0,12," and then "0,0,0,12". An empty array would give substring an end of
        // -1, but every array here has four slots.
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < intArray.length; i++) {
            buffer = buffer.append(intArray[i]).append(",");
        }

        return buffer.toString().substring(0, buffer.toString().length() - 1);
    }

    /**
     * Description: 根据传入不同SOURCE设置信息上报数组数据和统计数据
     * @param sourceType    类型不同的标记
     * @param ephPosBias    星历水准的信息
     * @param ephSpeedBias  星历水准的信息
     * @param ephClockBias  星历水准的信息
     * @param ephGroDelayBias    星历水准的信息
     */
    public void increaseEphBySource(int sourceType, int ephPosBias, int ephSpeedBias, int ephClockBias,
                                    int ephGroDelayBias) {
        // sourceType must be 0 to 3, or these writes throw ArrayIndexOutOfBoundsException; a
        // direct call from outside does not rebuild the report strings until the next
        // setEphBiasToStatistic.
        posBias[sourceType] = Math.abs(ephPosBias);
        speedBias[sourceType] = Math.abs(ephSpeedBias);
        clockBias[sourceType] = Math.abs(ephClockBias);
        groDelayBias[sourceType] = Math.abs(ephGroDelayBias);

        // The comparisons are strict: a position bias of exactly 8 is not flagged while 9 is, and
        // a flag already at 1 is never cleared here.
        if (Math.abs(ephPosBias) > POS_THRESHOLD) {
            posBiasCnts[sourceType] = PLUS_ONE;
        }
        if (Math.abs(ephSpeedBias) > SPEED_THRESHOLD) {
            speedBiasCnts[sourceType] = PLUS_ONE;
        }
        if (Math.abs(ephClockBias) > TIME_THRESHOLD) {
            clockBiasCnts[sourceType] = PLUS_ONE;
        }
        if (Math.abs(ephGroDelayBias) > TIME_THRESHOLD) {
            groDelayBiasCnts[sourceType] = PLUS_ONE;
        }
    }

    /**
     * Description:重置数据
     */
    public void resetData() {
        // Restores the declared defaults and replaces the bias and count arrays with fresh zeroed
        // arrays.
        mServerType = DEFAULT_VALUE;
        mSessionType = DEFAULT_VALUE;
        mPosBiasStr = DEFAULT_STR;
        mSpeedBiasStr = DEFAULT_STR;
        mClockBiasStr = DEFAULT_STR;
        mGroDelayBiasStr = DEFAULT_STR;
        mEphBiasSumCnt = 0;
        mPosBiasCntStr = DEFAULT_STR;
        mSpeedBiasCntStr = DEFAULT_STR;
        mClockBiasCntStr = DEFAULT_STR;
        mGroDelayBiasCntStr = DEFAULT_STR;

        posBias = new int[ARRAY_SIZE];
        speedBias = new int[ARRAY_SIZE];
        clockBias = new int[ARRAY_SIZE];
        groDelayBias = new int[ARRAY_SIZE];
        posBiasCnts = new int[ARRAY_SIZE];
        speedBiasCnts = new int[ARRAY_SIZE];
        clockBiasCnts = new int[ARRAY_SIZE];
        groDelayBiasCnts = new int[ARRAY_SIZE];
    }

    @Override
    public String toString() {
        // The text is built from the stored strings and the two types only; the raw arrays do not
        // appear in it.
        return "EphBiasInfoRecord{ mServerType=" + mServerType + ", mSessionType=" + mSessionType
            + ", mEphBiasSumCnt=" + mEphBiasSumCnt + ", mSpeedBiasStr=" + mSpeedBiasStr + ", mClockBiasStr="
            + mClockBiasStr + ", mGroDelayBiasStr=" + mGroDelayBiasStr + ", mPosBiasStr=" + mPosBiasStr
            + ", mPosBiasCntStr=" + mPosBiasCntStr + ", mSpeedBiasCntStr=" + mSpeedBiasCntStr
            + ", mClockBiasCntStr=" + mClockBiasCntStr + ", mGroDelayBiasCntStr=" + mGroDelayBiasCntStr + "}";
    }
}
