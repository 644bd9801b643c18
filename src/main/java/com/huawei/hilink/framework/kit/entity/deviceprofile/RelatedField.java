/*
 * Pairs a service id, stored under the JSON key sid, with a list of Attribute entries; EnumInfo
 * keeps a list of these. Fields and accessors share each key.
 */
package com.huawei.hilink.framework.kit.entity.deviceprofile;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * RelatedField
 */
public class RelatedField implements Serializable {
    public static final long serialVersionUID = 3601877869008626901L;

    /**
     * Service id
     */
    @JSONField(name = "sid")
    public String mServiceId;

    /**
     * Attribute list
     */
    @JSONField(name = "attributes")
    public List<Attribute> mAttributes;

    /**
     * Returns null when attributes is absent, so iterate only after a null check.
     */
    @JSONField(name = "attributes")
    public List<Attribute> getAttributes() {
        return mAttributes;
    }

    /**
     * The short JSON key sid maps to the longer mServiceId name here, on the field and on the
     * setter.
     */
    @JSONField(name = "sid")
    public String getServiceId() {
        return mServiceId;
    }

    @JSONField(name = "attributes")
    public void setAttributes(List<Attribute> mAttributes) {
        this.mAttributes = mAttributes;
    }

    @JSONField(name = "sid")
    public void setServiceId(String mServiceId) {
        this.mServiceId = mServiceId;
    }

    @Override
    public String toString() {
        return "RelatedField{" +
            "mServiceId='" + mServiceId + '\'' +
            ", mAttributes=" + mAttributes +
            '}';
    }
}
