/*
 * Holds a block of common statistics parsed from a string array: a version string at index 0,
 * integer counters at indices 1 to 11 and a float scale at 12. An optional tail follows, and its
 * layout is chosen by the array length. resetHigeoCommInfo clears every number to zero and the
 * version to an empty string between records.
 */
package com.huawei.ncdft.gnss;

import com.huawei.ncdft.util.NcLog;

public class HigeoCommInfo {
    private static final String TAG = "HigeoCommInfo";

    /**
     * Assigned verbatim from index 0 with no parsing, so it can never trigger the
     * NumberFormatException branch.
     */
    private String mHgFusedManagerVerion;
    private int mHgGpsLostCnt;
    private int mHgWifiCnt;
    private int mHgVdrDrCnt;
    private int mHgPdrDrCnt;
    private int mHgGpsCnt;
    private int mHgMmCnt;
    private int mHgFusionGnss;
    private int mHgFusionGp;
    private int mHgFusionGw;
    private int mHgFusionGv;
    private int mHgFusionGvw;
    private float mVehicleScale;
    private float mVehiclePvtScale;
    private int mVehiclePvtInnovationCount;
    private int mVehicleHisiInnovationCount;
    private int mHgScanSuccCount;
    private int mHgScanTotalCount;

    public String getHgFusedManagerVerion() {
        return mHgFusedManagerVerion;
    }
    public int getHgGpsLostCnt() {
        return mHgGpsLostCnt;
    }
    public int getHgWifiCnt() {
        return mHgWifiCnt;
    }
    public int getHgVdrDrCnt() {
        return mHgVdrDrCnt;
    }
    public int getHgPdrDrCnt() {
        return mHgPdrDrCnt;
    }
    public int getHgGpsCnt() {
        return mHgGpsCnt;
    }
    public int getHgMmCnt() {
        return mHgMmCnt;
    }
    public int getHgFusionGnss() {
        return mHgFusionGnss;
    }
    public int getHgFusionGp() {
        return mHgFusionGp;
    }
    public int getHgFusionGw() {
        return mHgFusionGw;
    }
    public int getHgFusionGv() {
        return mHgFusionGv;
    }
    public int getHgFusionGvw() {
        return mHgFusionGvw;
    }
    public float getVehicleScale() {
        return mVehicleScale;
    }
    public float getVehiclePvtScale() {
        return mVehiclePvtScale;
    }
    public int getVehiclePvtInnovationCount() {
        return mVehiclePvtInnovationCount;
    }
    public int getVehicleHisiInnovationCount() {
        return mVehicleHisiInnovationCount;
    }
    public int getmHgScanSuccCount() {
        return mHgScanSuccCount;
    }
    public int getmHgScanTotalCount() {
        return mHgScanTotalCount;
    }

    /**
     * Indices 0 to 12 are always read, so an array with fewer than 13 entries throws
     * ArrayIndexOutOfBoundsException, and a null array throws NullPointerException. Only
     * NumberFormatException is caught; when it fires, fields before the failing index stay updated
     * and the tail-length logic is skipped.
     */
    public void setHigeoCommomInfomation(String[] dataParams) {
        try {
            mHgFusedManagerVerion = dataParams[0];
            mHgGpsLostCnt = Integer.parseInt(dataParams[1]);
            mHgWifiCnt = Integer.parseInt(dataParams[2]);
            mHgVdrDrCnt = Integer.parseInt(dataParams[3]);
            mHgPdrDrCnt = Integer.parseInt(dataParams[4]);
            mHgGpsCnt = Integer.parseInt(dataParams[5]);
            mHgMmCnt = Integer.parseInt(dataParams[6]);
            mHgFusionGnss = Integer.parseInt(dataParams[7]);
            mHgFusionGp = Integer.parseInt(dataParams[8]);
            mHgFusionGw = Integer.parseInt(dataParams[9]);
            mHgFusionGv = Integer.parseInt(dataParams[10]);
            mHgFusionGvw = Integer.parseInt(dataParams[11]);
            mVehicleScale = Float.parseFloat(dataParams[12]);
            // The array length selects the tail layout. With 16 entries, the PVT scale and two
            // innovation counts are read and the scan counts are zeroed. With 18, the scan success
            // and total counts are also read from indices 16 and 17. Any other length, such as 13,
            // 17 or 19, zeroes all five tail fields and keeps the parsed head.
            if (dataParams.length == 16) {
                mVehiclePvtScale = Float.parseFloat(dataParams[13]);
                mVehiclePvtInnovationCount = Integer.parseInt(dataParams[14]);
                mVehicleHisiInnovationCount = Integer.parseInt(dataParams[15]);
                // The scan counts are zeroed explicitly so values from an earlier 18-entry record
                // do not linger.
                mHgScanSuccCount = 0;
                mHgScanTotalCount = 0;
            } else if (dataParams.length == 18) {
                mVehiclePvtScale = Float.parseFloat(dataParams[13]);
                mVehiclePvtInnovationCount = Integer.parseInt(dataParams[14]);
                mVehicleHisiInnovationCount = Integer.parseInt(dataParams[15]);
                mHgScanSuccCount = Integer.parseInt(dataParams[16]);
                mHgScanTotalCount = Integer.parseInt(dataParams[17]);
            } else {
                mVehiclePvtScale = 0;
                mVehiclePvtInnovationCount = 0;
                mVehicleHisiInnovationCount = 0;
                mHgScanSuccCount = 0;
                mHgScanTotalCount = 0;
            }
        } catch (NumberFormatException e) {
            NcLog.D(TAG, "setHigeoCommomInfomation exception");
        }
    }

    /**
     * The version becomes an empty string rather than null, so getHgFusedManagerVerion never
     * returns null after a reset. Before any set or reset it is null.
     */
    public void resetHigeoCommInfo() {
        mHgFusedManagerVerion = "";
        mHgGpsLostCnt = 0;
        mHgWifiCnt = 0;
        mHgVdrDrCnt = 0;
        mHgPdrDrCnt = 0;
        mHgGpsCnt = 0;
        mHgMmCnt = 0;
        mHgFusionGnss = 0;
        mHgFusionGp = 0;
        mHgFusionGw = 0;
        mHgFusionGv = 0;
        mHgFusionGvw = 0;
        mVehicleScale = 0;
        mVehiclePvtScale = 0;
        mVehiclePvtInnovationCount = 0;
        mVehicleHisiInnovationCount = 0;
        mHgScanSuccCount = 0;
        mHgScanTotalCount = 0;
    }
}
