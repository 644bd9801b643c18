package com.huawei.hilink.framework.kit.entity.deviceadd;

/**
 * BLE configuration of a speaker being registered.
 */
public class BleConfigInfo {
}
