package com.huawei.ncdft.gnss.chip;

/**
 * One change of the chip's position mode (event 910800045): the new mode, the time of the change
 * and its reason. The chip's report is decoded into it.
 */
public class HisiGnssPvtModeChange {
    private int mMode;

    private int mTime;

    private int mReason;

    public HisiGnssPvtModeChange(int mode, int time, int reason) {
        this.mMode = mode;
        this.mTime = time;
        this.mReason = reason;
    }

    public int getMode() {
        return mMode;
    }

    public int getTime() {
        return mTime;
    }

    public int getReason() {
        return mReason;
    }
}
