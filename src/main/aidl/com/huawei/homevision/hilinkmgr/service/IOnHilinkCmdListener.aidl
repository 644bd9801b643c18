package com.huawei.homevision.hilinkmgr.service;

/**
 * Receives the HiLink get/put commands the homevision HiLink manager forwards for a service id.
 */
interface IOnHilinkCmdListener {
    String onHilinkGetCmdCallBack(String id);
    int onHilinkPutCmdCallBack(String id, String payLoad);
}
