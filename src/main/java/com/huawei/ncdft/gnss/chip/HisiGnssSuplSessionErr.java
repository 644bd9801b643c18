/*
 * Collects the outcome of one SUPL session and reports it as a single monitoring event. The
 * constructor, setValues and setParamValue each fill a separate group of fields, so all three
 * should run before uploadGnssSuplSessionErr, which reads every field once. Fields not yet set go
 * out as 0, except the status code, which goes out as -1. The packed mFlag word is split by the
 * bit getters into several of the reported values.
 */
package com.huawei.ncdft.gnss.chip;

import com.huawei.android.util.IMonitorEx;

public class HisiGnssSuplSessionErr {
    /**
     * Initial status code, sent as EXCEPTCODE if setParamValue has not been called before the
     * upload.
     */
    private static final int DEFAULT_VALUE = -1;

    private static final int MOVE_LEFT_FIRST = 1;

    private static final int MOVE_LEFT_SEC = 2;

    private static final int MOVE_LEFT_THIRD = 3;

    private static final int MOVE_LEFT_FOURTH = 4;

    private static final int MOVE_LEFT_FIFTH = 5;

    private static final int MOVE_LEFT_SIXTH = 6;

    private static final int MOVE_LEFT_SEVENTH = 7;

    private static final int BINARY_ONE = 1;

    private static final int NUM_TWO = 2;

    private static final int NUM_FOUR = 4;

    /**
     * Packed bit flags: bits 0 to 4 are read one at a time by the getBitX methods, and bits 5 to 7
     * together by getBitFifthToSeventh. setFlag replaces the whole word.
     */
    private int mFlag;

    private int mCellType;

    private int mStartMode;

    private int mServerType;

    private int mGpsAsstDataMissing;

    private int mGloAsstDataMissing;

    private int mBdsAsstDataMissing;

    private int mGalAsstDataMissing;

    private int mAsstDataRcvDuration;

    private int mSuplSessionDuration;

    private int mSuplLocRptDuration;

    private int mStatusCode = DEFAULT_VALUE;

    public HisiGnssSuplSessionErr(int flag, int cellType, int startMode,
                                   int serverType, int gpsAsstDataMissing) {
        this.mFlag = flag;
        this.mCellType = cellType;
        this.mStartMode = startMode;
        this.mServerType = serverType;
        this.mGpsAsstDataMissing = gpsAsstDataMissing;
    }

    /**
     * Second fill step, for the two constellations the constructor leaves out; until it runs, both
     * are reported as 0.
     */
    public void setValues(int gloAsstDataMissing, int bdsAsstDataMissing) {
        this.mGloAsstDataMissing = gloAsstDataMissing;
        this.mBdsAsstDataMissing = bdsAsstDataMissing;
    }

    /**
     * Third fill step, and the only place where mStatusCode leaves its -1 default.
     */
    public void setParamValue(int galAsstDataMissing, int suplSessionDuration,
                                int asstDataRcvDuration, int suplLocRptDuration, int statusCode) {
        this.mGalAsstDataMissing = galAsstDataMissing;
        this.mSuplSessionDuration = suplSessionDuration;
        this.mAsstDataRcvDuration = asstDataRcvDuration;
        this.mSuplLocRptDuration = suplLocRptDuration;
        this.mStatusCode = statusCode;
    }

    public int getServerType() {
        return mServerType;
    }

    public void setFlag(int flag) {
        this.mFlag = flag;
    }

    public int getAsstDataRcvDuration() {
        return mAsstDataRcvDuration;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public int getGpsAsstDataMissing() {
        return mGpsAsstDataMissing;
    }

    public int getGloAsstDataMissing() {
        return mGloAsstDataMissing;
    }

    public int getBdsAsstDataMissing() {
        return mBdsAsstDataMissing;
    }

    public int getGalAsstDataMissing() {
        return mGalAsstDataMissing;
    }

    /**
     * Subtraction binds tighter than the shift, and the shift tighter than &, so this is (mFlag >>
     * 0) & 1, which is bit 0. The next four getters follow the same pattern for bits 1 to 4; for
     * example, mFlag 0b10110 gives 0, 1, 1, 0, 1.
     */
    public int getBitZero() {
        return mFlag >> MOVE_LEFT_FIRST - 1 & BINARY_ONE;
    }

    public int getBitFirst() {
        return mFlag >> MOVE_LEFT_SEC - 1 & BINARY_ONE;
    }

    public int getBitSecond() {
        return mFlag >> MOVE_LEFT_THIRD - 1 & BINARY_ONE;
    }

    public int getBitThird() {
        return mFlag >> MOVE_LEFT_FOURTH - 1 & BINARY_ONE;
    }

    public int getBitFourth() {
        return mFlag >> MOVE_LEFT_FIFTH - 1 & BINARY_ONE;
    }

    /**
     * Reads bits 5, 6 and 7 as one 3-bit number, weighting them 1, 2 and 4; the last term shifts
     * by 7 with no minus one. For mFlag 0xA0 (bits 5 and 7 set), the result is 1 + 0 + 4 = 5.
     */
    public int getBitFifthToSeventh() {
        return (mFlag >> (MOVE_LEFT_SIXTH - 1) & BINARY_ONE)
                + ((mFlag >> (MOVE_LEFT_SEVENTH - 1) & BINARY_ONE) * NUM_TWO)
                + ((mFlag >> MOVE_LEFT_SEVENTH & BINARY_ONE) * NUM_FOUR);
    }

    /**
     * Each call opens, fills, sends and closes its own stream, so it can be repeated after fields
     * change.
     */
    public void uploadGnssSuplSessionErr() {
        IMonitorEx.EventStreamEx ideaState =
                IMonitorEx.openEventStream(910800039);

        // Bits 0 to 4 of mFlag go out as five separate parameters, and the other values go out as
        // stored. The string keys are what the receiver sees, so renaming one changes the reported
        // data.
        ideaState.setParam(ideaState, "NETWORKTYPE", mCellType)
                .setParam(ideaState, "SESSIONTYPE", getBitZero())
                .setParam(ideaState, "POSMODE", getBitFirst())
                .setParam(ideaState, "STARTMODE", mStartMode)
                .setParam(ideaState, "SERVERTYPE", mServerType)
                .setParam(ideaState, "ASSISTDATADLDSUCC", getBitSecond())
                .setParam(ideaState, "FLOWSUCC", getBitThird())
                .setParam(ideaState, "LOCRPTSUCC", getBitFourth())
                .setParam(ideaState, "GPSTASSTDATA", mGpsAsstDataMissing)
                .setParam(ideaState, "GLOASSTDATA", mGloAsstDataMissing)
                .setParam(ideaState, "GALASSTDATA", mGalAsstDataMissing)
                .setParam(ideaState, "BDSASSTDATA", mBdsAsstDataMissing)
                .setParam(ideaState, "ASSISTDATADLDDURA", mAsstDataRcvDuration)
                .setParam(ideaState, "SUPLFLOWDURA", mSuplSessionDuration)
                .setParam(ideaState, "SUPLLOREPORTDURA", mSuplLocRptDuration)
                .setParam(ideaState, "EXCEPTCODE", mStatusCode);

        // The event is sent before the stream is closed.
        IMonitorEx.sendEvent(ideaState);
        IMonitorEx.closeEventStream(ideaState);
    }

}
