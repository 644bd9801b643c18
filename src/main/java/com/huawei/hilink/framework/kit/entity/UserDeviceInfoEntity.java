package com.huawei.hilink.framework.kit.entity;

/**
 * Device information of a logged out user.
 */
public class UserDeviceInfoEntity {
}
