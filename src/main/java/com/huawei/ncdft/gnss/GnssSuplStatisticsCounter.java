/*
 * Turns one chip SUPL session error record into a set of statistic fields. setSuplValueToStatistic
 * reads the record's getters and passes them to two private helpers: one handles server and
 * session type, early stop, download duration and connection failure, and the other handles
 * assistance success and per-mask missing data. Each counter is assigned 1 when its condition
 * holds rather than incremented, so after one record each field reads 0 or 1, or the scaled
 * duration. resetData must run between records, or flags set by an earlier session remain.
 * toString dumps every field for logging.
 */
package com.huawei.ncdft.gnss;

import com.huawei.ncdft.gnss.chip.HisiGnssSuplSessionErr;
import com.huawei.ncdft.util.NcLog;

public class GnssSuplStatisticsCounter {
    private static final String TAG = "GnssSuplStatisticsCounter";

    /**
     * Marks server and session type as not yet set; resetData restores this value.
     */
    private static final int DEFAULT_VALUE = -1;

    /**
     * AUTH_NET_FAILURE and NET_CONN_FAILURE bound an inclusive range of four consecutive status
     * codes, tested in increaseSuplMsxSuccessCount.
     */
    private static final int AUTH_NET_FAILURE = 100663313;

    private static final int NET_CONN_FAILURE = 100663316;

    private static final int ASS_DATA_SUCCESS = 1;

    private static final int REC_SUPL_POS = 4;

    private static final int AF_STOP_SUPL = 33554438;

    /**
     * Used as right-shift amounts in increaseSuplAssAfCount, to read bit 7 and bit 0 of each
     * missing-data mask.
     */
    private static final int MOVE_LEFT_SEVEN = 7;

    private static final int MOVE_LEFT_FIRST = 0;

    private static final int TO_MILLIMSECOND = 10;

    private static final int PLUS_ONE = 1;

    private int mServerType = DEFAULT_VALUE;

    private int mSessionType = DEFAULT_VALUE;

    private int mSuplTotalCnt = 0;

    private int mAssSuccRecCnt = 0;

    private int mAfStopBfAssCnt = 0;

    private int mAssDldDurSum = 0;

    private int mAssDldDurCnt = 0;

    private int mConnFailureCnt = 0;

    private int mBdsAssMissCnt = 0;

    private int mGpsAssMissCnt = 0;

    private int mGalAssMissCnt = 0;

    private int mGloAssMissCnt = 0;

    /**
     * Package-private, so instances can only be created inside this package.
     */
    GnssSuplStatisticsCounter() {
    }

    public int getServerType() {
        return mServerType;
    }

    public void setServerType(int serverType) {
        mServerType = serverType;
    }

    public int getSessionType() {
        return mSessionType;
    }

    public void setSessionType(int sessionType) {
        mSessionType = sessionType;
    }

    public int getSuplTotalCnt() {
        return mSuplTotalCnt;
    }

    public void setSuplTotalCnt(int suplTotalCnt) {
        mSuplTotalCnt = suplTotalCnt;
    }

    public int getAssSuccRecCnt() {
        return mAssSuccRecCnt;
    }

    public void setAssSuccRecCnt(int assSuccRecCnt) {
        mAssSuccRecCnt = assSuccRecCnt;
    }

    public int getAfStopBfAssCnt() {
        return mAfStopBfAssCnt;
    }

    public void setAfStopBfAssCnt(int afStopBfAssCnt) {
        mAfStopBfAssCnt = afStopBfAssCnt;
    }

    public int getAssDldDurSum() {
        return mAssDldDurSum;
    }

    public void setAssDldDurSum(int assDldDurSum) {
        mAssDldDurSum = assDldDurSum;
    }

    public int getAssDldDurCnt() {
        return mAssDldDurCnt;
    }

    public void setAssDldDurCnt(int assDldDurCnt) {
        mAssDldDurCnt = assDldDurCnt;
    }

    public int getConnFailureCnt() {
        return mConnFailureCnt;
    }

    public void setConnFailureCnt(int connFailureCnt) {
        mConnFailureCnt = connFailureCnt;
    }

    public int getBdsAssMissCnt() {
        return mBdsAssMissCnt;
    }

    public void setBdsAssMissCnt(int bdsAssMissCnt) {
        mBdsAssMissCnt = bdsAssMissCnt;
    }

    public int getGpsAssMissCnt() {
        return mGpsAssMissCnt;
    }

    public void setGpsAssMissCnt(int gpsAssMissCnt) {
        mGpsAssMissCnt = gpsAssMissCnt;
    }

    public int getGalAssMissCnt() {
        return mGalAssMissCnt;
    }

    public void setGalAssMissCnt(int galAssMissCnt) {
        mGalAssMissCnt = galAssMissCnt;
    }

    public int getGloAssMissCnt() {
        return mGloAssMissCnt;
    }

    public void setGloAssMissCnt(int gloAssMissCnt) {
        mGloAssMissCnt = gloAssMissCnt;
    }

    /**
     * Restores the state of a newly constructed counter: -1 for the two type fields and 0 for
     * every counter, so the next record does not inherit earlier flags.
     */
    public void resetData() {
        NcLog.I(TAG, "reset gnss supl counter.");
        mServerType = DEFAULT_VALUE;
        mSessionType = DEFAULT_VALUE;
        mSuplTotalCnt = 0;
        mAssSuccRecCnt = 0;
        mAfStopBfAssCnt = 0;
        mAssDldDurSum = 0;
        mAssDldDurCnt = 0;
        mConnFailureCnt = 0;
        mBdsAssMissCnt = 0;
        mGpsAssMissCnt = 0;
        mGalAssMissCnt = 0;
        mGloAssMissCnt = 0;
    }

    /**
     * The argument must be non-null, since its getters are called directly. The total count is set
     * to 1 for this record, not added to.
     */
    public void setSuplValueToStatistic(HisiGnssSuplSessionErr hisiGnssSuplSessionErr) {
        setSuplTotalCnt(PLUS_ONE);
        increaseSuplMsxSuccessCount(hisiGnssSuplSessionErr.getServerType(),
                hisiGnssSuplSessionErr.getBitZero(),
                hisiGnssSuplSessionErr.getAsstDataRcvDuration(),
                hisiGnssSuplSessionErr.getBitFifthToSeventh(),
                hisiGnssSuplSessionErr.getStatusCode());
        increaseSuplAssAfCount(hisiGnssSuplSessionErr.getBitSecond(),
                hisiGnssSuplSessionErr.getBdsAsstDataMissing(),
                hisiGnssSuplSessionErr.getGalAsstDataMissing(),
                hisiGnssSuplSessionErr.getGloAsstDataMissing(),
                hisiGnssSuplSessionErr.getGpsAsstDataMissing());
    }

    private void increaseSuplMsxSuccessCount(int serverType, int bitZero, int assRcvDuration,
            int bitFifthToSeventh, int statusCode) {
        mServerType = serverType;
        mSessionType = bitZero;
        // Sets the early-stop flag only when the status equals AF_STOP_SUPL and bitFifthToSeventh
        // is below REC_SUPL_POS (4). For example, a value of 3 sets mAfStopBfAssCnt to 1, while 4
        // leaves it unchanged.
        if (statusCode == AF_STOP_SUPL && bitFifthToSeventh < REC_SUPL_POS) {
            mAfStopBfAssCnt = PLUS_ONE;
        }
        // A zero duration is skipped and both duration fields stay as they were. Otherwise the
        // duration is multiplied by TO_MILLIMSECOND (for example, 25 becomes 250) and the duration
        // count is set to 1.
        if (assRcvDuration != MOVE_LEFT_FIRST) {
            mAssDldDurSum = assRcvDuration * TO_MILLIMSECOND;
            mAssDldDurCnt = PLUS_ONE;
        }
        // Inclusive range check: codes 100663313 through 100663316 all set the connection-failure
        // flag, and any code outside that range leaves it unchanged.
        if (statusCode >= AUTH_NET_FAILURE && statusCode <= NET_CONN_FAILURE) {
            mConnFailureCnt = PLUS_ONE;
        }
    }

    private void increaseSuplAssAfCount(int bitSecond, int bdsAsstDataMissing,
            int galAsstDataMissing, int gloAsstDataMissing, int gpsAsstDataMissing) {
        // Only the exact value ASS_DATA_SUCCESS (1) sets the flag; any other value of the bit
        // leaves the field as it was.
        if (bitSecond == ASS_DATA_SUCCESS) {
            mAssSuccRecCnt = PLUS_ONE;
        }
        // A mask counts as missing only when bit 0 and bit 7 are both set. For example, 0x81 (129)
        // qualifies, but 0x01 or 0x80 alone does not. The same test repeats below for the GAL, GLO
        // and GPS masks.
        if (((bdsAsstDataMissing >> MOVE_LEFT_FIRST) & PLUS_ONE) == PLUS_ONE
                && ((bdsAsstDataMissing >> MOVE_LEFT_SEVEN) & PLUS_ONE) == PLUS_ONE) {
            mBdsAssMissCnt = PLUS_ONE;
        }
        if (((galAsstDataMissing >> MOVE_LEFT_FIRST) & PLUS_ONE) == PLUS_ONE
                && ((galAsstDataMissing >> MOVE_LEFT_SEVEN) & PLUS_ONE) == PLUS_ONE) {
            mGalAssMissCnt = PLUS_ONE;
        }
        if (((gloAsstDataMissing >> MOVE_LEFT_FIRST) & PLUS_ONE) == PLUS_ONE
                && ((gloAsstDataMissing >> MOVE_LEFT_SEVEN) & PLUS_ONE) == PLUS_ONE) {
            mGloAssMissCnt = PLUS_ONE;
        }
        if (((gpsAsstDataMissing >> MOVE_LEFT_FIRST) & PLUS_ONE) == PLUS_ONE
                && ((gpsAsstDataMissing >> MOVE_LEFT_SEVEN) & PLUS_ONE) == PLUS_ONE) {
            mGpsAssMissCnt = PLUS_ONE;
        }
    }

    /**
     * Fields appear in a different order from their declarations, and the label reads
     * SuplInfoRecord rather than the class name.
     */
    @Override
    public String toString() {
        return "SuplInfoRecord{"
                + "mServerType=" + mServerType
                + ", mSessionType=" + mSessionType
                + ", mSuplTotalCnt=" + mSuplTotalCnt
                + ", mAssSuccRecCnt=" + mAssSuccRecCnt
                + ", mAfStopBfAssCnt=" + mAfStopBfAssCnt
                + ", mAssDldDurSum=" + mAssDldDurSum
                + ", mAssDldDurCnt=" + mAssDldDurCnt
                + ", mGPSAssMissCnt=" + mGpsAssMissCnt
                + ", mGALAssMissCnt=" + mGalAssMissCnt
                + ", mGLOAssMissCnt=" + mGloAssMissCnt
                + ", mBDSAssMissCnt=" + mBdsAssMissCnt
                + ", mConnFailureCnt=" + mConnFailureCnt
                + '}';
    }
}
