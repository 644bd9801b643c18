/*
 * Plain mutable holder of four integers, with a getter and a setter for each.
 * HisiGnssPgnssDailyAvgStatistics reads them through the getters to fill one nested event per
 * instance.
 */
package com.huawei.ncdft.gnss.chip;

public class HisiGnssPgnssAvgSisre {
    private int mConstel;
    private int mNum;
    private int mRadialDiv;
    private int mClockDiv;

    /**
     * The arguments radial and clock are stored as mRadialDiv and mClockDiv, which getRadialDiv
     * and getClockDiv return.
     */
    public HisiGnssPgnssAvgSisre(int constel, int num, int radial, int clock) {
        mConstel = constel;
        mNum = num;
        mRadialDiv = radial;
        mClockDiv = clock;
    }

    public int getConstel() {
        return mConstel;
    }

    public void setConstel(int constel) {
        this.mConstel = constel;
    }

    public int getNum() {
        return mNum;
    }

    public void setNum(int num) {
        this.mNum = num;
    }

    public int getRadialDiv() {
        return mRadialDiv;
    }

    public void setRadialDiv(int radialDiv) {
        this.mRadialDiv = radialDiv;
    }

    public int getClockDiv() {
        return mClockDiv;
    }

    public void setClockDiv(int clockDiv) {
        this.mClockDiv = clockDiv;
    }
}
