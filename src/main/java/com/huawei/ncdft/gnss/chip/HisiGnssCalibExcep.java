/*
 * Gathers one clock-calibration exception record in stages and reports it as a single IMonitorEx
 * event. The constructor stores the flag and the first calibration analysis. assignSecondClk,
 * assignPvtClk, assignPvtClkAndFileClk and assignFileClk fill the remaining groups through the
 * matching setters. uploadGnssCalibExcep then copies all 23 fields into one event stream, sends it
 * and closes it. No order among the assign methods is enforced, and a field no call has set still
 * goes out under its key as Java's default 0 or 0.0f.
 */
package com.huawei.ncdft.gnss.chip;

import com.huawei.android.util.IMonitorEx;

/**
 * Mutable record with no synchronization, so every assign call should finish before
 * uploadGnssCalibExcep reads the fields.
 */
public class HisiGnssCalibExcep {
    private int mFlag;  // 时钟校准标志
    private int mCalibFirstClkDrift;    // 时钟校准第一次分析，时钟漂移值
    private float mCalibFirstClkDriftTempC0;    // 电压校准时，起始温度值
    private int mCalibFirstClkDriftCompensate;  // 电压校准时，根据时钟漂移，计算出补偿值
    private float mCalibFirstClkDriftCompensateTempr;   // 电压校准时，根据补偿值，折算出对应的温度值
    private int mCalibSecondClkDrift;   // 时钟校准第二次分析，时钟漂移值
    private float mCalibSecondClkDriftTempC0;   // 电压校准时，起始温度值
    private int mCalibSecondClkDriftCompensate; // 电压校准时，根据时钟漂移，计算出补偿值
    private float mCalibSecondClkDriftCompensateTempr;  // 电压校准时，根据补偿值，折算出对应的温度值

    private int mPvtClkDrift;   // PVT最终漂移值
    private int mPvtClkDriftDeltaTime;  // PVT最终值与参考数据源之间保持的新鲜度
    private int mPvtClkDriftSource; // PVT最终数据源
    private float mPvtClkDriftTempC0;   // 温度值参与计算补偿值
    private int mPvtClkDriftCompensate; // 补偿值计算结果
    private int mPvtClkDriftCompensateErr;  // 补偿值与实际值的偏差
    private float mPvtClkDriftCompensateTempr;  // 根据补偿值，推算出的对应温度值

    private int mFileClkDrift;  // 对应温度下文件数据的最终wake曲线的峰值
    private int mFileClkDriftDeltaTime; // 与参考补偿值对应的数据源之间保持的新鲜度
    /**
     * Source of the file drift value, written only by assignPvtClkAndFileClk or its setter and
     * sent as FILECLKDRIFTSRC.
     */
    private int mFileClkDriftSource;
    private float mFileClkDriftTempC0;  // 温度信息
    private int mFileClkDriftCompensate;    // 文件对应温度下，根据时间偏移生成的补偿值
    private int mFileClkDriftCompensateErr; // 补偿值与实际值的偏差
    private float mFileClkDriftCompensateTempr; // 补偿值对应的温度值

    /**
     * Stores only the flag and the four first-analysis values; the other 18 fields stay 0 until
     * the assign methods run. The float TempC0 comes before the int compensate value, and an int
     * passed in the float slot still compiles through widening, so callers must keep the positions
     * straight.
     */
    public HisiGnssCalibExcep(int flag, int calibFirstClkDrift, float calibFirstClkDriftTempC0, int calibFirstClkDriftCompensate, float calibFirstClkDriftCompensateTempr) {
        this.mFlag = flag;
        this.mCalibFirstClkDrift = calibFirstClkDrift;
        this.mCalibFirstClkDriftCompensate = calibFirstClkDriftCompensate;
        this.mCalibFirstClkDriftTempC0 = calibFirstClkDriftTempC0;
        this.mCalibFirstClkDriftCompensateTempr = calibFirstClkDriftCompensateTempr;
    }

    /**
     * Routes the four second-analysis values through the setters, so any check later added to a
     * setter also covers this path.
     */
    public void assignSecondClk(int calibSecondClkDrift, float calibSecondClkDriftTempC0, int calibSecondClkDriftCompensate, float calibSecondClkDriftCompensateTempr) {
        setmCalibSecondClkDrift(calibSecondClkDrift);
        setmCalibSecondClkDriftTempC0(calibSecondClkDriftTempC0);
        setmCalibSecondClkDriftCompensate(calibSecondClkDriftCompensate);
        setmCalibSecondClkDriftCompensateTempr(calibSecondClkDriftCompensateTempr);
    }

    /**
     * Sets five of the seven PVT fields. The compensation error and its derived temperature are
     * left to assignPvtClkAndFileClk, so a PVT group is complete only after both calls.
     */
    public void assignPvtClk(int pvtClkDrift, int pvtClkDriftDeltaTime, int pvtClkDriftSource, float pvtClkDriftTempC0, int pvtClkDriftCompensate) {
        setmPvtClkDrift(pvtClkDrift);
        setmPvtClkDriftDeltaTime(pvtClkDriftDeltaTime);
        setmPvtClkDriftSource(pvtClkDriftSource);
        setmPvtClkDriftTempC0(pvtClkDriftTempC0);
        setmPvtClkDriftCompensate(pvtClkDriftCompensate);
    }

    /**
     * Spans two groups: it finishes the PVT group with its last two fields and starts the file
     * group with drift, delta time and source. The other four file fields come from assignFileClk.
     */
    public void assignPvtClkAndFileClk(int pvtClkDriftCompensateErr, float pvtClkDriftCompensateTempr, int fileClkDrift, int fileClkDriftDeltaTime, int fileClkDriftSource) {
        setmPvtClkDriftCompensateErr(pvtClkDriftCompensateErr);
        setmPvtClkDriftCompensateTempr(pvtClkDriftCompensateTempr);
        setmFileClkDrift(fileClkDrift);
        setmFileClkDriftDeltaTime(fileClkDriftDeltaTime);
        setmFileClkDriftSource(fileClkDriftSource);
    }

    /**
     * Completes the file group with the temperature, compensation, compensation error and derived
     * temperature, mirroring the last four PVT fields.
     */
    public void assignFileClk(float fileClkDriftTempC0, int fileClkDriftCompensate, int fileClkDriftCompensateErr, float fileClkDriftCompensateTempr) {
        setmFileClkDriftTempC0(fileClkDriftTempC0);
        setmFileClkDriftCompensate(fileClkDriftCompensate);
        setmFileClkDriftCompensateErr(fileClkDriftCompensateErr);
        setmFileClkDriftCompensateTempr(fileClkDriftCompensateTempr);
    }

    /**
     * Builds and sends one event from the current field values without validating or resetting
     * them. Calling it twice sends the same data twice.
     */
    public void uploadGnssCalibExcep() {
        // The numeric event id picks the event type on the receiving side. The key strings in the
        // chain below must match that type exactly.
        IMonitorEx.EventStreamEx evtStream = IMonitorEx.openEventStream(910800043);
        // Each setParam gets the stream again and returns a value the next call can chain on. The
        // int or float overload is picked from each field's declared type, so changing a field's
        // type changes the type sent. The first-stage temperature-of-compensation key is spelled
        // FIRSTCLKDRIFTCOMPTEMPR while its neighbours use the FST prefix.
        evtStream.setParam(evtStream, "FLAG", mFlag)
                .setParam(evtStream, "FSTCLKDRIFT", mCalibFirstClkDrift)
                .setParam(evtStream, "FSTC0TEMPR", mCalibFirstClkDriftTempC0)
                .setParam(evtStream, "FSTCLKDRIFTCOMP", mCalibFirstClkDriftCompensate)
                .setParam(evtStream, "FIRSTCLKDRIFTCOMPTEMPR", mCalibFirstClkDriftCompensateTempr)
                .setParam(evtStream, "SECCLKDRIFT", mCalibSecondClkDrift)
                .setParam(evtStream, "SECC0TEMPR", mCalibSecondClkDriftTempC0)
                .setParam(evtStream, "SECCLKDRIFTCOMP", mCalibSecondClkDriftCompensate)
                .setParam(evtStream, "SECCLKDRIFTCOMPTEMPR", mCalibSecondClkDriftCompensateTempr)
                .setParam(evtStream, "PVTCLKDRIFT", mPvtClkDrift)
                .setParam(evtStream, "PVTCLKDRIFTDELTATIME", mPvtClkDriftDeltaTime)
                .setParam(evtStream, "PVTCLKDRIFTSRC", mPvtClkDriftSource)
                .setParam(evtStream, "PVTCLKDRIFTC0TEMPR", mPvtClkDriftTempC0)
                .setParam(evtStream, "PVTCLKDRIFTCOMP", mPvtClkDriftCompensate)
                .setParam(evtStream, "PVTCLKDRIFTCOMPERR", mPvtClkDriftCompensateErr)
                .setParam(evtStream, "PVTCLKDRIFTCOMPTEMPR", mPvtClkDriftCompensateTempr)
                .setParam(evtStream, "FILECLKDRIFT", mFileClkDrift)
                .setParam(evtStream, "FILECLKDRIFTDELTATIME", mFileClkDriftDeltaTime)
                .setParam(evtStream, "FILECLKDRIFTSRC", mFileClkDriftSource)
                .setParam(evtStream, "FILECLKDRIFTC0TEMPR", mFileClkDriftTempC0)
                .setParam(evtStream, "FILECLKDRIFTCOMP", mFileClkDriftCompensate)
                .setParam(evtStream, "FILECLKDRIFTCOMPERR", mFileClkDriftCompensateErr)
                .setParam(evtStream, "FILECLKDRIFTCOMPTEMPR", mFileClkDriftCompensateTempr);
        // Sending comes before closing, the same order every upload method in these files keeps.
        IMonitorEx.sendEvent(evtStream);
        IMonitorEx.closeEventStream(evtStream);
    }

    /**
     * The int accessors follow, and the float accessors start further down. Each reads or writes
     * exactly one field with no range check, so a setter called after an assign method overwrites
     * its value, and the last write is what gets uploaded.
     */
    public int getmFlag() {
        return mFlag;
    }

    public void setmFlag(int mFlag) {
        this.mFlag = mFlag;
    }

    public int getmCalibFirstClkDrift() {
        return mCalibFirstClkDrift;
    }

    public void setmCalibFirstClkDrift(int mCalibFirstClkDrift) {
        this.mCalibFirstClkDrift = mCalibFirstClkDrift;
    }

    public int getmCalibFirstClkDriftCompensate() {
        return mCalibFirstClkDriftCompensate;
    }

    public void setmCalibFirstClkDriftCompensate(int mCalibFirstClkDriftCompensate) {
        this.mCalibFirstClkDriftCompensate = mCalibFirstClkDriftCompensate;
    }

    public int getmCalibSecondClkDrift() {
        return mCalibSecondClkDrift;
    }

    public void setmCalibSecondClkDrift(int mCalibSecondClkDrift) {
        this.mCalibSecondClkDrift = mCalibSecondClkDrift;
    }

    public int getmCalibSecondClkDriftCompensate() {
        return mCalibSecondClkDriftCompensate;
    }

    public void setmCalibSecondClkDriftCompensate(int mCalibSecondClkDriftCompensate) {
        this.mCalibSecondClkDriftCompensate = mCalibSecondClkDriftCompensate;
    }

    public int getmPvtClkDrift() {
        return mPvtClkDrift;
    }

    public void setmPvtClkDrift(int mPvtClkDrift) {
        this.mPvtClkDrift = mPvtClkDrift;
    }

    public int getmPvtClkDriftDeltaTime() {
        return mPvtClkDriftDeltaTime;
    }

    public void setmPvtClkDriftDeltaTime(int mPvtClkDriftDeltaTime) {
        this.mPvtClkDriftDeltaTime = mPvtClkDriftDeltaTime;
    }

    public int getmPvtClkDriftSource() {
        return mPvtClkDriftSource;
    }

    public void setmPvtClkDriftSource(int mPvtClkDriftSource) {
        this.mPvtClkDriftSource = mPvtClkDriftSource;
    }

    public int getmPvtClkDriftCompensate() {
        return mPvtClkDriftCompensate;
    }

    public void setmPvtClkDriftCompensate(int mPvtClkDriftCompensate) {
        this.mPvtClkDriftCompensate = mPvtClkDriftCompensate;
    }

    public int getmPvtClkDriftCompensateErr() {
        return mPvtClkDriftCompensateErr;
    }

    public void setmPvtClkDriftCompensateErr(int mPvtClkDriftCompensateErr) {
        this.mPvtClkDriftCompensateErr = mPvtClkDriftCompensateErr;
    }

    public int getmFileClkDrift() {
        return mFileClkDrift;
    }

    public void setmFileClkDrift(int mFileClkDrift) {
        this.mFileClkDrift = mFileClkDrift;
    }

    public int getmFileClkDriftDeltaTime() {
        return mFileClkDriftDeltaTime;
    }

    public void setmFileClkDriftDeltaTime(int mFileClkDriftDeltaTime) {
        this.mFileClkDriftDeltaTime = mFileClkDriftDeltaTime;
    }

    public int getmFileClkDriftSource() {
        return mFileClkDriftSource;
    }

    public void setmFileClkDriftSource(int mFileClkDriftSource) {
        this.mFileClkDriftSource = mFileClkDriftSource;
    }

    public int getmFileClkDriftCompensate() {
        return mFileClkDriftCompensate;
    }

    public void setmFileClkDriftCompensate(int mFileClkDriftCompensate) {
        this.mFileClkDriftCompensate = mFileClkDriftCompensate;
    }

    public int getmFileClkDriftCompensateErr() {
        return mFileClkDriftCompensateErr;
    }

    public void setmFileClkDriftCompensateErr(int mFileClkDriftCompensateErr) {
        this.mFileClkDriftCompensateErr = mFileClkDriftCompensateErr;
    }

    /**
     * The float accessors cover the four C0 temperature readings and the four temperatures derived
     * from compensation values, one pair per analysis group.
     */
    public float getmCalibFirstClkDriftTempC0() {
        return mCalibFirstClkDriftTempC0;
    }

    public void setmCalibFirstClkDriftTempC0(float mCalibFirstClkDriftTempC0) {
        this.mCalibFirstClkDriftTempC0 = mCalibFirstClkDriftTempC0;
    }

    public float getmCalibFirstClkDriftCompensateTempr() {
        return mCalibFirstClkDriftCompensateTempr;
    }

    public void setmCalibFirstClkDriftCompensateTempr(float mCalibFirstClkDriftCompensateTempr) {
        this.mCalibFirstClkDriftCompensateTempr = mCalibFirstClkDriftCompensateTempr;
    }

    public float getmCalibSecondClkDriftTempC0() {
        return mCalibSecondClkDriftTempC0;
    }

    public void setmCalibSecondClkDriftTempC0(float mCalibSecondClkDriftTempC0) {
        this.mCalibSecondClkDriftTempC0 = mCalibSecondClkDriftTempC0;
    }

    public float getmCalibSecondClkDriftCompensateTempr() {
        return mCalibSecondClkDriftCompensateTempr;
    }

    public void setmCalibSecondClkDriftCompensateTempr(float mCalibSecondClkDriftCompensateTempr) {
        this.mCalibSecondClkDriftCompensateTempr = mCalibSecondClkDriftCompensateTempr;
    }

    public float getmPvtClkDriftTempC0() {
        return mPvtClkDriftTempC0;
    }

    public void setmPvtClkDriftTempC0(float mPvtClkDriftTempC0) {
        this.mPvtClkDriftTempC0 = mPvtClkDriftTempC0;
    }

    public float getmPvtClkDriftCompensateTempr() {
        return mPvtClkDriftCompensateTempr;
    }

    public void setmPvtClkDriftCompensateTempr(float mPvtClkDriftCompensateTempr) {
        this.mPvtClkDriftCompensateTempr = mPvtClkDriftCompensateTempr;
    }

    public float getmFileClkDriftTempC0() {
        return mFileClkDriftTempC0;
    }

    public void setmFileClkDriftTempC0(float mFileClkDriftTempC0) {
        this.mFileClkDriftTempC0 = mFileClkDriftTempC0;
    }

    public float getmFileClkDriftCompensateTempr() {
        return mFileClkDriftCompensateTempr;
    }

    public void setmFileClkDriftCompensateTempr(float mFileClkDriftCompensateTempr) {
        this.mFileClkDriftCompensateTempr = mFileClkDriftCompensateTempr;
    }
}
