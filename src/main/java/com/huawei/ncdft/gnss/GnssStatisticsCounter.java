/*
 * Holds one reporting period's GNSS counters and two signal-quality flags. Callers add to a
 * counter by passing one of the public type codes to increaseGnssStatisticCount, and set a flag
 * with increaseGnssStatisticCountWithBool. hasDataToTrigger tells whether any request-type counter
 * is nonzero. The values are read back through the getters, and resetData returns every field to
 * its starting state. Each setter overwrites its field as given, with no range check. The class
 * holds no locks, so callers must serialize access from several threads.
 */
package com.huawei.ncdft.gnss;

import com.huawei.ncdft.util.NcLog;

public class GnssStatisticsCounter {

    private static final String TAG = "GnssStatisticsCounter";

    /**
     * Marker stored in mLastUploadTime until a real upload time is set, and restored by resetData.
     */
    public static final String DETAULT_DATE = "DEFAULT_DATE";

    /**
     * Type codes 0, 1 and 4 through 11 select counters in increaseGnssStatisticCount; no counter
     * uses codes 2 or 3.
     */
    public static final int XTRA_DLOAN_CNT = 0;

    public static final int XTRA_REQ_CNT = 1;

    public static final int NTP_REQ_CNT = 4;

    public static final int NTP_FLASH_SUCC_CNT = 5;

    public static final int NLP_TIMEOUT_CNT = 6;

    public static final int NLP_REQ_CNT = 7;

    public static final int GPS_ERR_UPLOAD_CNT = 8;

    public static final int GPS_REQ_CNT = 9;

    public static final int AGPS_CONN_FAIL_CNT = 10;

    public static final int AGPS_CONN_CNT = 11;

    /**
     * Codes 12 and 13 are accepted only by increaseGnssStatisticCountWithBool; passing them to
     * increaseGnssStatisticCount just logs them as unknown.
     */
    public static final int FLAG_CNO_GOOD = 12;

    public static final int FLAG_CNO_VAILD = 13;

    private String mLastUploadTime;

    private int mXtraDownloadCnt;

    private int mXtraReqCnt;

    private int mNtpReqCnt;

    private int mNtpFlashSuccCnt;

    private int mNetworkTimeoutCnt;

    private int mNetworkReqCnt;

    private int mGpsErrorUploadCnt;

    private int mGpsReqCnt;

    private int mAgpsConnFailedCnt;

    private int mAgpsConnCnt;

    /**
     * Set, not counted: each call with FLAG_CNO_GOOD replaces the previous value.
     */
    private boolean mIsCn0Good;

    private boolean mIsCn0Valied;

    /**
     * Same starting state as resetData.
     */
    public GnssStatisticsCounter(){
        mLastUploadTime = DETAULT_DATE;
        mXtraDownloadCnt = 0;
        mXtraReqCnt = 0;
        mNtpReqCnt = 0;
        mNtpFlashSuccCnt = 0;
        mNetworkTimeoutCnt = 0;
        mNetworkReqCnt = 0;
        mGpsErrorUploadCnt = 0;
        mGpsReqCnt = 0;
        mAgpsConnFailedCnt = 0;
        mAgpsConnCnt = 0;
        mIsCn0Good = false;
        mIsCn0Valied = false;
    }

    public String getLastUploadTime() {
        return mLastUploadTime;
    }

    public void setLastUploadTime(String lastUploadTime) {
        mLastUploadTime = lastUploadTime;
    }

    public int getXtraDownloadCnt() {
        return mXtraDownloadCnt;
    }

    public void setXtraDownloadCnt(int xtraDownloadCnt) {
        mXtraDownloadCnt = xtraDownloadCnt;
    }

    public int getXtraReqCnt() {
        return mXtraReqCnt;
    }

    public void setXtraReqCnt(int xtraReqCnt) {
        mXtraReqCnt = xtraReqCnt;
    }

    public int getNtpReqCnt() {
        return mNtpReqCnt;
    }

    public void setNtpReqCnt(int ntpReqCnt) {
        mNtpReqCnt = ntpReqCnt;
    }

    public int getNtpFlashSuccCnt() {
        return mNtpFlashSuccCnt;
    }

    public void setNtpFlashSuccCnt(int ntpFlashSuccCnt) {
        mNtpFlashSuccCnt = ntpFlashSuccCnt;
    }

    public int getNetworkTimeoutCnt() {
        return mNetworkTimeoutCnt;
    }

    public void setNetworkTimeoutCnt(int networkTimeoutCnt) {
        mNetworkTimeoutCnt = networkTimeoutCnt;
    }

    public int getNetworkReqCnt() {
        return mNetworkReqCnt;
    }

    public void setNetworkReqCnt(int networkReqCnt) {
        mNetworkReqCnt = networkReqCnt;
    }

    public int getGpsErrorUploadCnt() {
        return mGpsErrorUploadCnt;
    }

    public void setGpsErrorUploadCnt(int gpsErrorUploadCnt) {
        mGpsErrorUploadCnt = gpsErrorUploadCnt;
    }

    public int getGpsReqCnt() {
        return mGpsReqCnt;
    }

    public void setGpsReqCnt(int gpsReqCnt) {
        mGpsReqCnt = gpsReqCnt;
    }

    public int getAgpsConnFailedCnt() {
        return mAgpsConnFailedCnt;
    }

    public void setAgpsConnFailedCnt(int agpsConnFailedCnt) {
        mAgpsConnFailedCnt = agpsConnFailedCnt;
    }

    public int getAgpsConnCnt() {
        return mAgpsConnCnt;
    }

    public void setAgpsConnCnt(int agpsConnCnt) {
        mAgpsConnCnt = agpsConnCnt;
    }

    public boolean isCn0Good() {
        return mIsCn0Good;
    }

    public void setIsCn0Good(boolean isCn0Good) {
        mIsCn0Good = isCn0Good;
    }

    public boolean isCn0Valied() {
        return mIsCn0Valied;
    }

    public void setIsCn0Valied(boolean isCn0Valied) {
        mIsCn0Valied = isCn0Valied;
    }

    /**
     * hasDataToTrigger
     * @return boolean
     */
    public boolean hasDataToTrigger(){
        // Only the five request or connection counters count; downloads, NTP successes, timeouts,
        // error uploads and AGPS failures never trigger on their own. For example, three XTRA
        // downloads with no requests give false.
        long totalTriggerCount = mXtraReqCnt +
                mNtpReqCnt + mNetworkReqCnt + mGpsReqCnt + mAgpsConnCnt;
        if (totalTriggerCount > 0) {
            return true;
        }
        return false;
    }

    /**
     * resetData
     */
    public void resetData(){
        // All counters and flags are cleared here, the two AGPS counters included.
        NcLog.I(TAG, "reset gnss counter.");
        mLastUploadTime = DETAULT_DATE;
        mXtraDownloadCnt = 0;
        mXtraReqCnt = 0;
        mNtpReqCnt = 0;
        mNtpFlashSuccCnt = 0;
        mNetworkTimeoutCnt = 0;
        mNetworkReqCnt = 0;
        mGpsErrorUploadCnt = 0;
        mGpsReqCnt = 0;
        mAgpsConnFailedCnt = 0;
        mAgpsConnCnt = 0;
        mIsCn0Good = false;
        mIsCn0Valied = false;
    }

    /**
     * increaseGnssStatisticCount
     * @param counttype
     */
    public void increaseGnssStatisticCount(int counttype) {
        NcLog.D(TAG, "increaseGnssStatisticCount, counttype = " + counttype);
        // Each known code adds one to exactly one counter; an unknown code is logged and changes
        // nothing.
        switch (counttype) {
            case XTRA_DLOAN_CNT:
                mXtraDownloadCnt++;
                break;
            case XTRA_REQ_CNT:
                mXtraReqCnt++;
                break;
            case NTP_REQ_CNT:
                mNtpReqCnt++;
                break;
            case NTP_FLASH_SUCC_CNT:
                mNtpFlashSuccCnt++;
                break;
            case NLP_TIMEOUT_CNT:
                mNetworkTimeoutCnt++;
                break;
            case NLP_REQ_CNT:
                mNetworkReqCnt++;
                break;
            case GPS_ERR_UPLOAD_CNT:
                mGpsErrorUploadCnt++;
                break;
            case GPS_REQ_CNT:
                mGpsReqCnt++;
                break;
            case AGPS_CONN_FAIL_CNT:
                mAgpsConnFailedCnt++;
                break;
            case AGPS_CONN_CNT:
                mAgpsConnCnt++;
                break;
            default:
                NcLog.I(TAG, "increaseGnssStatisticCount, unknown type = " + counttype);
                break;
        }
    }

    public void increaseGnssStatisticCountWithBool(int counttype, int flag) {
        NcLog.D(TAG, "increaseGnssStatisticCountWithBool, counttype = " + counttype);
        boolean tempflag = false;
        // Only a flag of exactly 1 gives true, so 0, 2 and -1 all clear the chosen flag.
        if (flag == 1) {
            tempflag = true;
        }
        // Unlike increaseGnssStatisticCount, this overwrites a boolean instead of adding to a
        // counter.
        switch (counttype) {
            case FLAG_CNO_GOOD:
                mIsCn0Good = tempflag;
                break;
            case FLAG_CNO_VAILD:
                mIsCn0Valied = tempflag;
                break;
            default:
                NcLog.I(TAG, "increaseGnssStatisticCountWithBool, unknown type = " + counttype);
                break;
        }
    }
}
