// Stand-in for the HiLink framework's record of a discovered service: where the device offering
// it answers.
package com.huawei.hilink.framework.aidl;

public class ServiceRecord {
    private final String remoteIp;
    private final int remotePort;

    public ServiceRecord(String remoteIp, int remotePort) {
        this.remoteIp = remoteIp;
        this.remotePort = remotePort;
    }

    public String getRemoteIp() {
        return remoteIp;
    }

    public int getRemotePort() {
        return remotePort;
    }
}
