// Stand-in for the HiLink framework's call request: a payload sent to a service on a device.
package com.huawei.hilink.framework.aidl;

public class CallRequest {
    private final int requestId;
    private final String serviceId;
    private final int method;
    private final String remoteIp;
    private final int remotePort;
    private final String payload;

    private CallRequest(Builder builder) {
        this.requestId = builder.requestId;
        this.serviceId = builder.serviceId;
        this.method = builder.method;
        this.remoteIp = builder.remoteIp;
        this.remotePort = builder.remotePort;
        this.payload = builder.payload;
    }

    public int getRequestId() {
        return requestId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public int getMethod() {
        return method;
    }

    public String getRemoteIp() {
        return remoteIp;
    }

    public int getRemotePort() {
        return remotePort;
    }

    public String getPayload() {
        return payload;
    }

    public static class Builder {
        private int requestId;
        private String serviceId;
        private int method;
        private String remoteIp;
        private int remotePort;
        private String payload;

        public Builder setRequestId(int requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setServiceId(String serviceId) {
            this.serviceId = serviceId;
            return this;
        }

        public Builder setMethod(int method) {
            this.method = method;
            return this;
        }

        public Builder setRemoteIp(String remoteIp) {
            this.remoteIp = remoteIp;
            return this;
        }

        public Builder setRemotePort(int remotePort) {
            this.remotePort = remotePort;
            return this;
        }

        public Builder setPayload(String payload) {
            this.payload = payload;
            return this;
        }

        public CallRequest build() {
            return new CallRequest(this);
        }
    }
}
