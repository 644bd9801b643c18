/*
 * Carries one Wi-Fi record (network name, password, mode, id, band, channel, status and an enabled
 * switch) as public fields with matching get/set pairs, next to the errorCode inherited from
 * BaseEntityModel. Setters store the argument as given with no checks, and writing a public field
 * directly has the same effect. toString prints the error code and selected fields, passing SSID,
 * password and id through FuzzyData.fuzzy and appending the rest as they are.
 */
package com.huawei.hilink.framework.kit.entity.model;

import com.huawei.hilink.framework.kit.utils.FuzzyData;

public class WifiInfoEntityModel extends BaseEntityModel {
    /**
     * Status code 0: Connected
     */
    public static final int CONNECT_WIFI = 0;

    /**
     * Default error code
     */
    public static final int DEFAULT_ERROR_CODE = -1;

    /**
     * Pinned id for Java serialization; changing it makes previously serialized instances of this
     * class fail to deserialize.
     */
    public static final long serialVersionUID = -8327696127281642065L;

    /**
     * wifi network name
     */
    public String mWifiSsid;

    /**
     * Wi-Fi Password
     */
    public String mWifiPassword;

    /**
     * Wi-Fi Mode
     */
    public String mWifiMode;


    /**
     * device id
     */
    public String mId;

    /**
     * Wifi frequency band
     */
    public String mFrequencyBand;

    /**
     * wifi 信道
     */
    public int mChannel;

    /**
     * status code
     */
    public int mStatus;

    /**
     * Defaults to false, so a new model reads as disabled until setIsEnabled(true) is called.
     */
    public boolean mIsEnabled;


    public boolean isEnabled() {
        return mIsEnabled;
    }

    public void setIsEnabled(boolean isEnabled) {
        mIsEnabled = isEnabled;
    }

    public String getFrequencyBand() {
        return mFrequencyBand;
    }

    public void setFrequencyBand(String frequencyBand) {
        mFrequencyBand = frequencyBand;
    }

    public int getChannel() {
        return mChannel;
    }

    public void setChannel(int channel) {
        mChannel = channel;
    }

    public int getStatus() {
        return mStatus;
    }

    /**
     * Any int is accepted; since int fields start at 0, a model whose status was never set already
     * equals CONNECT_WIFI, not DEFAULT_ERROR_CODE.
     */
    public void setStatus(int status) {
        mStatus = status;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }



    public String getWifiSsid() {
        return mWifiSsid;
    }

    public void setWifiSsid(String wifiSsid) {
        this.mWifiSsid = wifiSsid;
    }

    public String getWifiPassword() {
        return mWifiPassword;
    }

    public void setWifiPassword(String wifiPassword) {
        this.mWifiPassword = wifiPassword;
    }

    public String getWifiMode() {
        return mWifiMode;
    }

    public void setWifiMode(String wifiMode) {
        this.mWifiMode = wifiMode;
    }


    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("BaseEntityModel{");
        sb.append("errorCode=").append(errorCode);
        sb.append(", mWifiSsid=").append(FuzzyData.fuzzy(mWifiSsid));
        sb.append(", mWifiPassword=").append(FuzzyData.fuzzy(mWifiPassword));
        sb.append(", mId=").append(FuzzyData.fuzzy(mId));
        // Band, channel, status and the enabled flag are appended unmasked; a null band prints as
        // the text null.
        sb.append(", mFrequencyBand=").append(mFrequencyBand);
        sb.append(", mChannel=").append(mChannel);
        sb.append(", mStatus=").append(mStatus);
        sb.append(", mIsEnabled=").append(mIsEnabled);
        sb.append('}');
        return sb.toString();
    }
}
