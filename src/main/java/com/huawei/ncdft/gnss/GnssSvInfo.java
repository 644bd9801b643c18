/*
 * Holds one satellite entry's id, cn0 value and flag string, set field by field or all at once
 * through setGnssSvInfo, with no validation of any value.
 */
package com.huawei.ncdft.gnss;

public class GnssSvInfo {
    private int mId;

    private int mCn0;

    private String mFlag;

    public void setId(int id) {
        mId = id;
    }

    public void setCn0(int cn0) {
        mCn0 = cn0;
    }

    public void setFlag(String flag) {
        mFlag = flag;
    }

    public int getId() {
        return mId;
    }

    public int getCn0() {
        return mCn0;
    }

    public String getFlag() {
        return mFlag;
    }

    public void setGnssSvInfo(int id, int cn0, String flag) {
        this.mId = id;
        this.mCn0 = cn0;
        this.mFlag = flag;
    }
}
