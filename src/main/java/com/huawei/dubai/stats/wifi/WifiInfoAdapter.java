/*
 * Collects Wi-Fi power statistics from three JSON strings supplied by NcdftConn and packs them
 * into a WifiPowerInfo. getPowerInfo parses power and rate frames, time-in-state values and detail
 * times into protected fields. It then passes each array through a convert hook that subclasses
 * may override for a chip-specific layout. Arrays whose length differs from the WifiPowerInfo size
 * become all zeros. getDefaultAdapter picks the subclass by platform.
 */
package com.huawei.dubai.stats.wifi;

import com.huawei.dubai.process.NcdftConn;
import com.huawei.dubai.utils.DubaiLog;
import com.huawei.lcagent.common.PlatformManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WifiInfoAdapter {
    /**
     * Hold the values from the last successful parse. When a later parse fails, the fetch methods
     * leave these fields unchanged, so the previous values remain.
     */
    protected long[] mRateFrames = null;
    protected long[] mPaPowerFrames = null;
    protected long[] mMcuFreqTimes = null;
    protected long[] mRfTimes = null;
    protected long[] mBandRfWidthTimes = null;
    protected long mWorkTime = 0;
    protected long mLightSleepTime = 0;
    protected long mDeepSleepTime = 0;
    protected long mWfiTime = 0;
    protected long mTxPkgs = 0;
    protected long mRxPkgs = 0;
    private String mVendor;

    public WifiInfoAdapter(String vendor) {
        mVendor = vendor;
        DubaiLog.debug("Create wifi info adapter for " + mVendor);
    }

    /**
     * Returns null on platforms that are neither MTK nor Hisi, so callers must check the result.
     */
    public static WifiInfoAdapter getDefaultAdapter() {
        if (PlatformManager.getInstance().isMtkPlatform()) {
            return new WifiInfoAdapterMtk();
        } else if (PlatformManager.getInstance().isHisiPlatform()) {
            return new WifiInfoAdapterHisi();
        } else {
            return null;
        }
    }

    /**
     * The three fetches must run before the converts, because the converts read the fields the
     * fetches fill.
     */
    public WifiPowerInfo getPowerInfo() {
        getPaPowerRateFramesInfo();
        getTimeInStateInfo();
        getDetailTimeInfo();
        WifiPowerInfo powerInfo = new WifiPowerInfo();
        powerInfo.setRateFrames(convertRateFrames());
        powerInfo.setPaPowerFrames(convertPaPowerFrames());
        powerInfo.setTimeInStates(mWorkTime, mLightSleepTime, mDeepSleepTime, mWfiTime);
        powerInfo.setMcuFreqTimes(convertMcuFreqTimes());
        powerInfo.setRfTimes(convertRfTimes());
        powerInfo.setBandRfWidthTimes(convertBandRfWidthTimes());
        powerInfo.setTxRxPkgs(mTxPkgs, mRxPkgs);
        return powerInfo;
    }

    private void getPaPowerRateFramesInfo() {
        String infoStr = NcdftConn.getInstance().getWifiPowerInfo();
        JSONObject root = getWifiInfoJsonObject(infoStr);
        if (root != null) {
            mPaPowerFrames = getLongArrayInfo(root, "power");
            mRateFrames = getLongArrayInfo(root, "rate");
        }
    }

    private void getTimeInStateInfo() {
        String infoStr = NcdftConn.getInstance().getWifiTimeInfo();
        JSONObject root = getWifiInfoJsonObject(infoStr);
        if (root != null) {
            // optLong yields 0 for a missing key, so an absent field reads as zero time rather
            // than failing.
            mWorkTime = root.optLong("workTime");
            mLightSleepTime = root.optLong("lightSleepTime");
            mDeepSleepTime = root.optLong("deepSleepTime");
            mWfiTime = root.optLong("wfiTime");
        }
    }

    private void getDetailTimeInfo() {
        String infoStr = NcdftConn.getInstance().getWifiDetailInfo();
        JSONObject root = getWifiInfoJsonObject(infoStr);
        if (root != null) {
            mMcuFreqTimes = getLongArrayInfo(root, "mcuFreq");
            mRfTimes = getLongArrayInfo(root, "radioFreq");
            mBandRfWidthTimes = getLongArrayInfo(root, "mBands");
            mTxPkgs = root.optLong("txPkg");
            mRxPkgs = root.optLong("rxPkg");
        }
    }

    /**
     * Returns null when the string does not parse as JSON; callers then skip updating their
     * fields.
     */
    private JSONObject getWifiInfoJsonObject(String infoStr) {
        JSONObject root = null;
        try {
            root = new JSONObject(infoStr);
        } catch (JSONException e) {
            DubaiLog.err("Failed to get json info");
        }
        return root;
    }

    protected long[] convertPaPowerFrames() {
        return convertArrayValue(mPaPowerFrames, WifiPowerInfo.PA_POWER_LEVEL_CNT);
    }

    protected long[] convertRateFrames() {
        return convertArrayValue(mRateFrames, WifiPowerInfo.RATE_LEVEL_CNT);
    }

    protected long[] convertMcuFreqTimes() {
        return convertArrayValue(mMcuFreqTimes, WifiPowerInfo.MCU_FREQ_CNT);
    }

    protected long[] convertRfTimes() {
        return convertArrayValue(mRfTimes, WifiPowerInfo.RF_CNT);
    }

    protected long[] convertBandRfWidthTimes() {
        return convertArrayValue(mBandRfWidthTimes, WifiPowerInfo.BAND_RF_WIDTH_CNT);
    }

    /**
     * Example: a rate array of 6 values checked against RATE_LEVEL_CNT 7 gives seven zeros. An
     * array of the correct length is returned as is, and the WifiPowerInfo setters copy it.
     */
    private long[] convertArrayValue(long[] nonNcArray, int defaultLength) {
        if (nonNcArray == null || nonNcArray.length != defaultLength) {
            return new long[defaultLength];
        } else {
            return nonNcArray;
        }
    }

    /**
     * A missing or non-array field gives an empty array, which convertArrayValue later turns into
     * zeros. Elements that are not numbers read as 0 through optLong.
     */
    private static long[] getLongArrayInfo(JSONObject root, String fieldName) {
        JSONArray jsonArray = root.optJSONArray(fieldName);
        if (jsonArray == null) {
            DubaiLog.err("Failed to get array info: " + fieldName);
            return new long[0];
        }
        long[] infoArray = new long[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            infoArray[i] = jsonArray.optLong(i);
        }
        return infoArray;
    }
}
