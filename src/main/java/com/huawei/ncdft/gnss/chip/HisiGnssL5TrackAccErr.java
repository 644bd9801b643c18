/*
 * Immutable pair of integers set at construction and read back through two getters; the class
 * sends nothing itself.
 */
package com.huawei.ncdft.gnss.chip;

public class HisiGnssL5TrackAccErr {
    private int mGpsAccL4;
    private int mGpsAccU4;

    public HisiGnssL5TrackAccErr(int gpsAccL4, int gpsAccU4) {
        mGpsAccL4 = gpsAccL4;
        mGpsAccU4 = gpsAccU4;
    }

    public int getGpsAccL4() {
        return mGpsAccL4;
    }

    public int getGpsAccU4() {
        return mGpsAccU4;
    }
}
