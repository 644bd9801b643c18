/*
 * Holds a satellite type with its VGA, power and saturation values from the constructor. They are
 * sent as SATTYPE, VGA, PWR and SATU in one monitor event, which each upload call opens, sends and
 * closes.
 */
package com.huawei.ncdft.gnss.chip;

import com.huawei.android.util.IMonitorEx;

/**
 *  satellite type, vga, power, satu.
 *
 */
public class HisiGnssDevVgaPwrErr {
    private int mSatType;

    private int mVga;

    private int mPower;

    private int mSatu;

    public HisiGnssDevVgaPwrErr(int satType, int vga, int power, int satu) {
        mSatType = satType;
        mVga = vga;
        mPower = power;
        mSatu = satu;
    }

    /**
     * upload devVgaPwrErr fields.
     */
    public void uploadGnssDevVgaPwrErr() {
        IMonitorEx.EventStreamEx ex = IMonitorEx.openEventStream(910801001);
        ex.setParam(ex, "SATTYPE", mSatType);
        ex.setParam(ex, "VGA", mVga);
        ex.setParam(ex, "PWR", mPower);
        ex.setParam(ex, "SATU", mSatu);
        IMonitorEx.sendEvent(ex);
        IMonitorEx.closeEventStream(ex);
    }
}
