package com.huawei.blenotify;

interface IBleNotifyService {
    void startBleNotify(String traceId, int bleEventId, String remoteUuid, String remote);

    void updateUuid(String uuid, String remoteUuid);
}
