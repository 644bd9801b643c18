/*
 * Records one ACL connect and one disconnect, each as a time string and an initiator code. These
 * default to "" and -1 until set. toString renders all four fields in a single brace-delimited
 * line, quoting the two times.
 */
package com.huawei.ncdft.bt.info;

/**
 * Class of acl connection information
 */
public class BtChrStatAclConnInfo {
    private String mDisconnTime;
    private int mDisconnConInitiator;

    private String mConnTime;
    private int mConnConInitiator;

    public BtChrStatAclConnInfo() {
        mDisconnTime = "";
        mDisconnConInitiator = -1;
        mConnTime = "";
        mConnConInitiator = -1;
    }

    /**
     * For example, a fresh object prints {mDisconnTime:'', mDisconnConInitiator:-1, mConnTime:'',
     * mConnConInitiator:-1}.
     */
    @Override
    public String toString() {
        return "{" + "mDisconnTime:'" + mDisconnTime + "', " + "mDisconnConInitiator:" + mDisconnConInitiator + ", "
                + "mConnTime:'" + mConnTime + "', " + "mConnConInitiator:" + mConnConInitiator + "}";
    }

    public String getDisconnTime() {
        return mDisconnTime;
    }

    /**
     * Stores the string as given; passing null makes toString print 'null' inside the quotes.
     */
    public void setDisconnTime(String mDisconnTime) {
        this.mDisconnTime = mDisconnTime;
    }

    public int getDisconnConInitiator() {
        return mDisconnConInitiator;
    }

    public void setDisconnConInitiator(int mDisconnConInitiator) {
        this.mDisconnConInitiator = mDisconnConInitiator;
    }

    public String getConnTime() {
        return mConnTime;
    }

    public void setConnTime(String mConnTime) {
        this.mConnTime = mConnTime;
    }

    public int getConnConInitiator() {
        return mConnConInitiator;
    }

    public void setConnConInitiator(int mConnConInitiator) {
        this.mConnConInitiator = mConnConInitiator;
    }
}
