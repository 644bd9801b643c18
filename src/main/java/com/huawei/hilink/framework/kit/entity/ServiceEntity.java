package com.huawei.hilink.framework.kit.entity;

import java.io.Serializable;

/**
 * One service of a HiLink device.
 */
public class ServiceEntity implements Serializable {
    private static final long serialVersionUID = 1L;
}
