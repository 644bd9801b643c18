/*
 * Holds one step of an A2DP connection stage: a type tag, a formatted time, the initiator, the
 * result, and optional discovery content or codec. The parsers in BtChrA2dpExpEvent fill it
 * through its setters.
 */
package com.huawei.ncdft.bt.info;

public class BtChrA2dpSubInfo {
    /**
     * The -1 and empty-string defaults survive for any field whose JSON key was absent, so
     * getResult returns -1 when no result was reported.
     */
    private int mA2dpType = -1;
    private String mA2dpConnTime = "";
    private int mA2dpConInitiator = -1;
    private int mA2dpConnResult = -1;
    private String mA2dpDiscoveryContent = "";
    private String mCodec = "";

    public int getType() {
        return mA2dpType;
    }

    public void setType(int a2dpType) {
        this.mA2dpType = a2dpType;
    }

    public String getTime() {
        return mA2dpConnTime;
    }

    public void setTime(String a2dpConnTime) {
        this.mA2dpConnTime = a2dpConnTime;
    }

    public int getConInitiator() {
        return mA2dpConInitiator;
    }

    public void setConInitiator(int a2dpConInitiator) {
        this.mA2dpConInitiator = a2dpConInitiator;
    }

    public int getResult() {
        return mA2dpConnResult;
    }

    public void setResult(int a2dpConnResult) {
        this.mA2dpConnResult = a2dpConnResult;
    }

    public String getDiscoveryContent() {
        return mA2dpDiscoveryContent;
    }

    public void setDiscoveryContent(String a2dpDiscoveryContent) {
        this.mA2dpDiscoveryContent = a2dpDiscoveryContent;
    }

    public String getCodec() {
        return mCodec;
    }

    public void setCodec(String codec) {
        this.mCodec = codec;
    }
}
