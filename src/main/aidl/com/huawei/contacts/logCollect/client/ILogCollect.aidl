package com.huawei.contacts.logCollect.client;

/**
 * Client side of the contacts app's log service: writes its deleted-contacts report into a folder.
 */
interface ILogCollect {
    int submitDeletedRawContactsReport(String path);
}
