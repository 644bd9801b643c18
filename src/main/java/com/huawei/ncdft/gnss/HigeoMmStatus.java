/*
 * Stores an integer bind status plus map provider and version strings taken from a string array;
 * initParam sets the strings to empty.
 */
package com.huawei.ncdft.gnss;

import com.huawei.ncdft.util.NcLog;

public class HigeoMmStatus {
    private static final String TAG = "HigeoMmStatus";

    private int mBindStatus;
    private String mMapProvider;
    private String mMapVersion;

    public int getBindStatus() {
        return mBindStatus;
    }
    public String getMapProvider() {
        return mMapProvider;
    }
    public String getMapVersion() {
        return mMapVersion;
    }

    /**
     * Only index 0 is parsed, so a NumberFormatException there skips both string assignments.
     * Indices 1 and 2 are stored as given, including null entries.
     */
    public void setHigeoMmStatus(String[] dataParams) {
        try {
            mBindStatus = Integer.parseInt(dataParams[0]);
            mMapProvider = dataParams[1];
            mMapVersion = dataParams[2];
        } catch (NumberFormatException e) {
            NcLog.D(TAG, "setHigeoMmStatus exception");
        }
    }

    public void initParam() {
        mBindStatus = 0;
        mMapProvider = "";
        mMapVersion = "";
    }
}
