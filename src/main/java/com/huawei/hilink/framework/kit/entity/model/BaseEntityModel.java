package com.huawei.hilink.framework.kit.entity.model;

import java.io.Serializable;

/**
 * Base of the device models; carries the error code of the reply.
 */
public class BaseEntityModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * error code
     */
    public int errorCode;
}
