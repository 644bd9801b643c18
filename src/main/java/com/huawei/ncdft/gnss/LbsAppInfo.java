/*
 * Holds one app's name, version and two integer times, and caps the name and version length when
 * they are set.
 */
package com.huawei.ncdft.gnss;

public class LbsAppInfo {

    private static final int STRING_NAME_MAX_LENGTH = 49;

    private int mApkReqTime;

    private int mApkRmTime;

    private String mName;

    private String mVersion;

    private static final int STRING_VERSION_MAX_LENGTH = 9;

    public String getName() {
        return mName;
    }

    public String getVersion() {
        return mVersion;
    }

    public int getApkReqTime() {
        return mApkReqTime;
    }

    public int getApkRmTime() {
        return mApkRmTime;
    }

    /**
     * Both strings are capped by STRING_NAME_MAX_LENGTH: a 60-character name keeps characters 0 to
     * 48, and a 49-character one is cut to 49, which changes nothing. A null name or version
     * throws NullPointerException at length().
     */
    public void setLbsAppInfo(String name, String version, int ApkReqTime, int ApkRmTime) {
        if(name.length() < STRING_NAME_MAX_LENGTH){
            this.mName = name;
        }else{
            this.mName = name.substring(0, STRING_NAME_MAX_LENGTH);
        }
        if(version.length() < STRING_NAME_MAX_LENGTH){
            this.mVersion = version;
        }else{
            this.mVersion = version.substring(0, STRING_NAME_MAX_LENGTH);
        }
        this.mApkReqTime = ApkReqTime;
        this.mApkRmTime = ApkRmTime;
    }

}
