/*
 * Stores one download record parsed from a string array: a city name string, four short fields, a
 * byte failure cause and an int download time. initParam clears them all.
 */
package com.huawei.ncdft.gnss;

import com.huawei.ncdft.util.NcLog;

public class HigeoRmDownloadStatus {
    private static final String TAG = "HigeoPdrPosStatus";
    private String mCityName;
    private short mAction;
    private short mBeforeSize;
    private short mAfterSize;
    private short mSuccessful;
    private byte mFailureCause;
    private int mDownloadTime;

    public String getCityName() {
        return mCityName;
    }
    public short getAction() {
        return mAction;
    }
    public short getBeforeSize() {
        return mBeforeSize;
    }
    public short getAfterSize() {
        return mAfterSize;
    }
    public short getSuccessful() {
        return mSuccessful;
    }
    public byte getFailureCause() {
        return mFailureCause;
    }
    public int getDownloadTime() {
        return mDownloadTime;
    }

    /**
     * Parsing uses the narrow types, so the range matters: a short above 32767, such as "40000"
     * for the before size, or a byte above 127, throws NumberFormatException. That leaves earlier
     * fields updated and later ones unchanged. Seven entries are needed.
     */
    public void setHigeoRmDownloadStatus(String[] dataParams) {
        try {
            mCityName = dataParams[0];
            mAction = Short.parseShort(dataParams[1]);
            mBeforeSize = Short.parseShort(dataParams[2]);
            mAfterSize = Short.parseShort(dataParams[3]);
            mSuccessful = Short.parseShort(dataParams[4]);
            mFailureCause = Byte.parseByte(dataParams[5]);
            mDownloadTime = Integer.parseInt(dataParams[6]);
        } catch (NumberFormatException e) {
            NcLog.D(TAG, "setHigeoRmDownloadStatus exception");
        }
    }

    public void initParam() {
        // The city name resets to empty, not null, so readers get a non-null string after
        // initParam.
        mCityName = "";
        mAction = 0;
        mBeforeSize = 0;
        mAfterSize = 0;
        mSuccessful = 0;
        mFailureCause = 0;
        mDownloadTime = 0;
    }
}
