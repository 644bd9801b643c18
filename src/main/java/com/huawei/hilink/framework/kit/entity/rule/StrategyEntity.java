package com.huawei.hilink.framework.kit.entity.rule;

import java.io.Serializable;

/**
 * Strategy of a device data condition.
 */
public class StrategyEntity implements Serializable {
    private static final long serialVersionUID = 1L;
}
