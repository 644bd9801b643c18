/*
 * Mutable holder for one HFP connection-stage record: a type tag, time string, initiator and
 * result code. Numeric fields start at -1 and the time at an empty string, which callers see
 * whenever a setter was never called.
 */
package com.huawei.ncdft.bt.info;

public class BtChrHfpSubInfo {
    private int mHfpType = -1;
    private String mHfpConnTime = "";
    private int mConInitiator = -1;
    private int mHfpConnResult = -1;

    public int getType() {
        return mHfpType;
    }

    public void setType(int hfpType) {
        mHfpType = hfpType;
    }

    public String getTime() {
        return mHfpConnTime;
    }

    public void setTime(String hfpConnTime) {
        mHfpConnTime = hfpConnTime;
    }

    public int getConInitiator() {
        return mConInitiator;
    }

    public void setConInitiator(int conInitiator) {
        mConInitiator = conInitiator;
    }

    public int getResult() {
        return mHfpConnResult;
    }

    public void setResult(int hfpConnResult) {
        mHfpConnResult = hfpConnResult;
    }
}
