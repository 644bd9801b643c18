package com.huawei.homevision.hilinkmgr.service;

/**
 * Told by the homevision HiLink manager when the device registers or unregisters with HiLink.
 */
interface IOnHilinkRegisterListener {
    void onHilinkRegister();
    void onHilinkUnregister();
}
