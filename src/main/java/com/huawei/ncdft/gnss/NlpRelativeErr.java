/*
 * Holds a relative distance, truncated to whole units when set.
 */
package com.huawei.ncdft.gnss;

public class NlpRelativeErr {
    private int mRelativeDistance;

    public void setRelativeDistance(float relativeDistance) {
        // The cast drops the fraction toward zero, so 12.9 becomes 12 and -3.7 becomes -3.
        mRelativeDistance = (int) relativeDistance;
    }

    public int getRelativeDistance() {
        return mRelativeDistance;
    }

}
