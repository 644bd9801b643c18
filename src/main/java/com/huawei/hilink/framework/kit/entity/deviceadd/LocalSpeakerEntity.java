/*
 * Identifies a local speaker device for a PIN query by MAC address, product ID, serial number and
 * a reserved string. Each value is a public String field mapped to the JSON key named in its
 * @JSONField annotation. The getters and setters repeat the same key and store or return the value
 * without checks.
 */
package com.huawei.hilink.framework.kit.entity.deviceadd;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 查询本地Pin实体类
 *
 */
public class LocalSpeakerEntity {
    /**
     * mac
     */
    @JSONField(name = "mac")
    public String mMac;

    /**
     * productId
     */
    @JSONField(name = "productId")
    public String mProductId;

    /**
     * reserved
     */
    @JSONField(name = "reserved")
    public String mReserved;

    /**
     * sn
     */
    @JSONField(name = "sn")
    public String mSn;

    @JSONField(name = "mac")
    public String getMac() {
        return mMac;
    }

    @JSONField(name = "productId")
    public String getProductId() {
        return mProductId;
    }

    @JSONField(name = "reserved")
    public String getReserved() {
        return mReserved;
    }

    @JSONField(name = "sn")
    public String getSn() {
        return mSn;
    }

    @JSONField(name = "mac")
    public void setMac(String mac) {
        mMac = mac;
    }

    @JSONField(name = "productId")
    public void setProductId(String productId) {
        mProductId = productId;
    }

    @JSONField(name = "reserved")
    public void setReserved(String reserved) {
        mReserved = reserved;
    }

    @JSONField(name = "sn")
    public void setSn(String sn) {
        mSn = sn;
    }
}
