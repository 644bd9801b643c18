/*
 * Holds a profile's reconnect count, starting at 0, and a success flag that starts at 2, the same
 * "not detected" default the pairing flags use.
 */
package com.huawei.ncdft.bt.info;

public class BtChrProfileReConnInfo {
    /**
     * 重连次数
     */
    private int mReConnCnt = 0;
    /**
     * 是否重连成功
     */
    private int mIsReConnSucc = 2;

    public int getReConnCnt() {
        return mReConnCnt;
    }

    public void setReConnCnt(int reConnCnt) {
        this.mReConnCnt = reConnCnt;
    }

    public int getIsReConnSucc() {
        return mIsReConnSucc;
    }

    public void setIsReConnSucc(int isReConnSucc) {
        this.mIsReConnSucc = isReConnSucc;
    }
}
