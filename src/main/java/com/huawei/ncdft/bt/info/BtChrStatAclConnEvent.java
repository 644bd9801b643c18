/*
 * Holds one ACL-link statistics event: who started and ended the ACL connection and when, plus
 * A2DP and HFP connection times, durations, success and total counts, the media app, codec
 * switches and up to two intermittent-audio times. It extends BtChrBaseStatEvent and reports
 * EVENT_ACL_STAT as its event id. Every other member is a plain getter or setter with no checks,
 * so values are kept exactly as given. The constructor sets ints to 0, initiators to -1 and
 * strings to "", but leaves the two per-codec objects null until their setters run.
 */
package com.huawei.ncdft.bt.info;

import com.huawei.ncdft.bt.manager.BtChrIMonitorKey;

/**
 * Class of statistical acl connection event
 */
public class BtChrStatAclConnEvent extends BtChrBaseStatEvent {
    /**
     * -1 marks that no initiator has been recorded yet; the constructor uses it for both initiator
     * fields.
     */
    private int mAclConnInitiator;
    private String mAclConnedTime;
    private int mAclDisConnInitiator;
    private String mAclDisonnedTime;

    private String mA2dpConnedTime;
    private String mA2dpDisonnedTime;
    private int mA2dpConnDura;
    /**
     * Successful and total A2DP connection attempts are two independent counters filled by
     * callers; this class never derives one from the other.
     */
    private int mA2dpConnSuccCnt;
    private int mA2dpConnTotalCnt;
    private String mA2dpMediaApp;
    private int mA2dpCodecSwitchCnt;
    /**
     * Per-codec A2DP durations. The constructor does not create this object, so getA2dpCodecDura
     * returns null until setA2dpCodecDura is called.
     */
    private BtChrStatA2dpHqInfo mA2dpCodecDura;

    /**
     * Count of intermittent-audio occurrences. Times are kept for only two occurrences, in
     * mA2dpIntermit1Time and mA2dpIntermit2Time, and the count is not tied to those fields.
     */
    private int mA2dpIntermitCnt;
    private String mA2dpIntermit1Time;
    private String mA2dpIntermit2Time;
    private String mA2dpStartTime;

    /**
     * Per-codec HFP counts. Like mA2dpCodecDura, this field starts null and stays null until
     * setHfpCodecCnt runs.
     */
    private BtChrStatHfpCallInfo mHfpCodecCnt;
    private String mHfpConnedTime;
    private String mHfpDisonnedTime;
    private int mHfpConnDura;
    private int mHfpConnSuccCnt;
    private int mHfpConnTotalCnt;

    public BtChrStatAclConnEvent() {
        mAclConnInitiator = -1;
        mAclConnedTime = "";
        mAclDisConnInitiator = -1;
        mAclDisonnedTime = "";

        mA2dpConnedTime = "";
        mA2dpDisonnedTime = "";
        mA2dpConnDura = 0;
        mA2dpConnSuccCnt = 0;
        mA2dpConnTotalCnt = 0;
        mA2dpMediaApp = "";
        mA2dpCodecSwitchCnt = 0;

        mA2dpIntermitCnt = 0;
        mA2dpIntermit1Time = "";
        mA2dpIntermit2Time = "";
        mA2dpStartTime = "";

        mHfpConnedTime = "";
        mHfpDisonnedTime = "";
        mHfpConnDura = 0;
        mHfpConnSuccCnt = 0;
        mHfpConnTotalCnt = 0;
    }

    /**
     * Every instance returns the same id, which lets the base-class handling tell this event apart
     * as the ACL statistics event.
     */
    @Override
    public BtChrIMonitorKey.EventId getEventId() {
        return BtChrIMonitorKey.EventId.EVENT_ACL_STAT;
    }

    public int getAclConnInitiator() {
        return mAclConnInitiator;
    }

    /**
     * Like all setters here, this stores the value as passed. For the string setters, passing null
     * replaces the "" default with null.
     */
    public void setAclConnInitiator(int mAclConnInitiator) {
        this.mAclConnInitiator = mAclConnInitiator;
    }

    public String getAclConnedTime() {
        return mAclConnedTime;
    }

    public void setAclConnedTime(String mAclConnedTime) {
        this.mAclConnedTime = mAclConnedTime;
    }

    public int getAclDisConnInitiator() {
        return mAclDisConnInitiator;
    }

    public void setAclDisConnInitiator(int mAclDisConnInitiator) {
        this.mAclDisConnInitiator = mAclDisConnInitiator;
    }

    public String getAclDisonnedTime() {
        return mAclDisonnedTime;
    }

    public void setAclDisonnedTime(String mAclDisonnedTime) {
        this.mAclDisonnedTime = mAclDisonnedTime;
    }

    public String getA2dpConnedTime() {
        return mA2dpConnedTime;
    }

    public void setA2dpConnedTime(String mA2dpConnedTime) {
        this.mA2dpConnedTime = mA2dpConnedTime;
    }

    public String getA2dpDisonnedTime() {
        return mA2dpDisonnedTime;
    }

    public void setA2dpDisonnedTime(String mA2dpDisonnedTime) {
        this.mA2dpDisonnedTime = mA2dpDisonnedTime;
    }

    public int getA2dpConnDura() {
        return mA2dpConnDura;
    }

    public void setA2dpConnDura(int mA2dpConnDura) {
        this.mA2dpConnDura = mA2dpConnDura;
    }

    public int getA2dpConnSuccCnt() {
        return mA2dpConnSuccCnt;
    }

    public void setA2dpConnSuccCnt(int mA2dpConnSuccCnt) {
        this.mA2dpConnSuccCnt = mA2dpConnSuccCnt;
    }

    public int getA2dpConnTotalCnt() {
        return mA2dpConnTotalCnt;
    }

    public void setA2dpConnTotalCnt(int mA2dpConnTotalCnt) {
        this.mA2dpConnTotalCnt = mA2dpConnTotalCnt;
    }

    public String getA2dpMediaApp() {
        return mA2dpMediaApp;
    }

    public void setA2dpMediaApp(String mA2dpMediaApp) {
        this.mA2dpMediaApp = mA2dpMediaApp;
    }

    public int getA2dpCodecSwitchCnt() {
        return mA2dpCodecSwitchCnt;
    }

    public void setA2dpCodecSwitchCnt(int mA2dpCodecSwitchCnt) {
        this.mA2dpCodecSwitchCnt = mA2dpCodecSwitchCnt;
    }

    public BtChrStatA2dpHqInfo getA2dpCodecDura() {
        return mA2dpCodecDura;
    }

    /**
     * Stores the caller's object itself, so later changes made through the caller's reference show
     * up here too.
     */
    public void setA2dpCodecDura(BtChrStatA2dpHqInfo mA2dpCodecDura) {
        this.mA2dpCodecDura = mA2dpCodecDura;
    }

    public int getA2dpIntermitCnt() {
        return mA2dpIntermitCnt;
    }

    public void setA2dpIntermitCnt(int mA2dpIntermitCnt) {
        this.mA2dpIntermitCnt = mA2dpIntermitCnt;
    }

    public String getA2dpIntermit1Time() {
        return mA2dpIntermit1Time;
    }

    public void setA2dpIntermit1Time(String mA2dpIntermit1Time) {
        this.mA2dpIntermit1Time = mA2dpIntermit1Time;
    }

    public String getA2dpIntermit2Time() {
        return mA2dpIntermit2Time;
    }

    public void setA2dpIntermit2Time(String mA2dpIntermit2Time) {
        this.mA2dpIntermit2Time = mA2dpIntermit2Time;
    }

    public String getA2dpStartTime() {
        return mA2dpStartTime;
    }

    public void setA2dpStartTime(String mA2dpStartTime) {
        this.mA2dpStartTime = mA2dpStartTime;
    }

    public BtChrStatHfpCallInfo getHfpCodecCnt() {
        return mHfpCodecCnt;
    }

    public void setHfpCodecCnt(BtChrStatHfpCallInfo mHfpCodecCnt) {
        this.mHfpCodecCnt = mHfpCodecCnt;
    }

    public String getHfpConnedTime() {
        return mHfpConnedTime;
    }

    public void setHfpConnedTime(String mHfpConnedTime) {
        this.mHfpConnedTime = mHfpConnedTime;
    }

    public String getHfpDisonnedTime() {
        return mHfpDisonnedTime;
    }

    public void setHfpDisonnedTime(String mHfpDisonnedTime) {
        this.mHfpDisonnedTime = mHfpDisonnedTime;
    }

    public int getHfpConnDura() {
        return mHfpConnDura;
    }

    public void setHfpConnDura(int mHfpConnDura) {
        this.mHfpConnDura = mHfpConnDura;
    }

    public int getHfpConnSuccCnt() {
        return mHfpConnSuccCnt;
    }

    public void setHfpConnSuccCnt(int mHfpConnSuccCnt) {
        this.mHfpConnSuccCnt = mHfpConnSuccCnt;
    }

    public int getHfpConnTotalCnt() {
        return mHfpConnTotalCnt;
    }

    public void setHfpConnTotalCnt(int mHfpConnTotalCnt) {
        this.mHfpConnTotalCnt = mHfpConnTotalCnt;
    }
}
