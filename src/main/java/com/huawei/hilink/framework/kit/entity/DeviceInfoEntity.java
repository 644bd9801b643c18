/*
 * Describes one device's identity and version data as sixteen JSON-mapped strings that fastjson
 * binds by short keys such as "fwv" or "prodId". Each key is named on the field and again on its
 * getter and setter. The class is Serializable with a fixed version id, so Java serialization
 * matches on that id rather than on one computed from the class. toString gives a one-line summary
 * in which the serial number and MAC pass through FuzzyData.fuzzy before printing.
 */
package com.huawei.hilink.framework.kit.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.kit.utils.FuzzyData;

import java.io.Serializable;

/**
 * Device Information Entity
 *
 */
public class DeviceInfoEntity implements Serializable {
    
    /**
     * Fixed so that deserialization compares this id instead of one derived from the class shape;
     * adding or removing fields does not change it by itself.
     */
    public static final long serialVersionUID = 4839957009516051430L;

    /**
     * bleMac and brMac are separate keys from mac below; each maps to its own field, and none is
     * derived from another.
     */
    @JSONField(name = "bleMac")
    public String mBleMac;
    
    @JSONField(name = "brMac")
    public String mBrMac;
    
    @JSONField(name = "devType")
    public String mDeviceType;
    
    @JSONField(name = "fwv")
    public String mFirmwareVersion;
    
    @JSONField(name = "hwv")
    public String mHardwareVersion;
    
    @JSONField(name = "hiv")
    public String mHiv;
    
    @JSONField(name = "mac")
    public String mMac;
    
    @JSONField(name = "manu")
    public String mManufacture;
    
    @JSONField(name = "model")
    public String mModel;
    
    @JSONField(name = "peerId")
    public String mPeerId;
    
    @JSONField(name = "prodId")
    public String mProductId;
    
    /**
     * The JSON key "protType" binds to mProductType, and its accessors are named getProtType and
     * setProtType rather than after the field; all three refer to the same value.
     */
    @JSONField(name = "protType")
    public String mProductType;
    
    @JSONField(name = "setupType")
    public String mSetupType;
    
    /**
     * sn is stored exactly as given; only toString masks it through FuzzyData, and the getter
     * returns it unchanged.
     */
    @JSONField(name = "sn")
    public String mSn;
    
    @JSONField(name = "swv")
    public String mSoftwareVersion;
    
    @JSONField(name = "subProdId")
    public String mSubProductId;
    
    /**
     * Getters and setters only return or store the field; nothing is validated, trimmed or
     * defaulted, so an absent key reads back as null.
     */
    @JSONField(name = "bleMac")
    public String getBleMac() {
        return this.mBleMac;
    }
    
    @JSONField(name = "brMac")
    public String getBrMac() {
        return this.mBrMac;
    }
    
    @JSONField(name = "devType")
    public String getDeviceType() {
        return this.mDeviceType;
    }
    
    @JSONField(name = "fwv")
    public String getFirmwareVersion() {
        return this.mFirmwareVersion;
    }
    
    @JSONField(name = "hwv")
    public String getHardwareVersion() {
        return this.mHardwareVersion;
    }
    
    @JSONField(name = "hiv")
    public String getHiv() {
        return this.mHiv;
    }
    
    @JSONField(name = "mac")
    public String getMac() {
        return this.mMac;
    }
    
    /**
     * getManu and setManu are the accessors for mManufacture under the "manu" key, again named
     * after the key rather than the field.
     */
    @JSONField(name = "manu")
    public String getManu() {
        return this.mManufacture;
    }
    
    @JSONField(name = "model")
    public String getModel() {
        return this.mModel;
    }
    
    @JSONField(name = "peerId")
    public String getPeerId() {
        return this.mPeerId;
    }
    
    @JSONField(name = "prodId")
    public String getProductId() {
        return this.mProductId;
    }
    
    @JSONField(name = "protType")
    public String getProtType() {
        return this.mProductType;
    }
    
    @JSONField(name = "setupType")
    public String getSetupType() {
        return this.mSetupType;
    }
    
    @JSONField(name = "sn")
    public String getSn() {
        return this.mSn;
    }
    
    @JSONField(name = "swv")
    public String getSoftwareVersion() {
        return this.mSoftwareVersion;
    }
    
    @JSONField(name = "subProdId")
    public String getSubProductId() {
        return this.mSubProductId;
    }
    
    @JSONField(name = "bleMac")
    public void setBleMac(String bleMac) {
        this.mBleMac = bleMac;
    }
    
    @JSONField(name = "brMac")
    public void setBrMac(String brMac) {
        this.mBrMac = brMac;
    }
    
    @JSONField(name = "devType")
    public void setDeviceType(String deviceType) {
        this.mDeviceType = deviceType;
    }
    
    @JSONField(name = "fwv")
    public void setFirmwareVersion(String firmwareVersion) {
        this.mFirmwareVersion = firmwareVersion;
    }
    
    @JSONField(name = "hwv")
    public void setHardwareVersion(String hardwareVersion) {
        this.mHardwareVersion = hardwareVersion;
    }
    
    @JSONField(name = "hiv")
    public void setHiv(String hiv) {
        this.mHiv = hiv;
    }
    
    @JSONField(name = "mac")
    public void setMac(String mac) {
        this.mMac = mac;
    }
    
    @JSONField(name = "manu")
    public void setManu(String manufacture) {
        this.mManufacture = manufacture;
    }
    
    @JSONField(name = "model")
    public void setModel(String model) {
        this.mModel = model;
    }
    
    @JSONField(name = "peerId")
    public void setPeerId(String peerId) {
        this.mPeerId = peerId;
    }
    
    @JSONField(name = "prodId")
    public void setProductId(String productId) {
        this.mProductId = productId;
    }
    
    @JSONField(name = "protType")
    public void setProtType(String protType) {
        this.mProductType = protType;
    }
    
    @JSONField(name = "setupType")
    public void setSetupType(String setupType) {
        this.mSetupType = setupType;
    }
    
    @JSONField(name = "sn")
    public void setSn(String sn) {
        this.mSn = sn;
    }
    
    @JSONField(name = "swv")
    public void setSoftwareVersion(String softwareVersion) {
        this.mSoftwareVersion = softwareVersion;
    }
    
    @JSONField(name = "subProdId")
    public void setSubProductId(String subProductId) {
        this.mSubProductId = subProductId;
    }
    
    @Override
    public String toString() {
        final StringBuffer deviceInfoEntity = new StringBuffer();
        // Serial number and MAC go through FuzzyData.fuzzy instead of being appended raw; the
        // other fields print as stored, and a null field appears as the text null.
        deviceInfoEntity.append("DeviceInfoEntity{sn='").append(FuzzyData.fuzzy(this.mSn));
        deviceInfoEntity.append("', manu='").append(this.mManufacture).append("', deviceType='");
        deviceInfoEntity.append(this.mDeviceType).append("', model='").append(this.mModel).append("', mac='");
        deviceInfoEntity.append(FuzzyData.fuzzy(this.mMac)).append("', hiv='").append(this.mHiv).append("', fwv='");
        deviceInfoEntity.append(this.mFirmwareVersion).append("', hwv='").append(this.mHardwareVersion).append("', swv='");
        deviceInfoEntity.append(this.mSoftwareVersion).append("', productId='").append(this.mProductId).append("', subProductId='");
        deviceInfoEntity.append(this.mSubProductId).append("', protType='").append(this.mProductType).append("', setupType='");
        // bleMac, brMac and peerId are not appended anywhere above, so they never show up in this
        // printed form.
        deviceInfoEntity.append(this.mSetupType).append("'}");
        return deviceInfoEntity.toString();
    }
}
