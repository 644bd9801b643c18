package com.huawei.homevision.hilinkmgr.service;

import com.huawei.homevision.hilinkmgr.service.IOnHilinkCmdListener;
import com.huawei.homevision.hilinkmgr.service.IOnHilinkRegisterListener;

/**
 * Client side of the homevision HiLink manager service.
 */
interface IHiLinkInfoManager {
    void registerHilinkListener(IOnHilinkRegisterListener listener);
    void unregisterHilinkListener(IOnHilinkRegisterListener listener);
    void registerHilinkCmdListener(IOnHilinkCmdListener listener, String serviceId);
    void unregisterHilinkCmdListener(IOnHilinkCmdListener listener, String serviceId);
}
