// Stand-in for the HiLink framework's discovery request ("st=<service type>").
package com.huawei.hilink.framework.aidl;

public class DiscoverRequest {
    private final int requestId;
    private final String serviceType;

    private DiscoverRequest(Builder builder) {
        this.requestId = builder.requestId;
        this.serviceType = builder.serviceType;
    }

    public int getRequestId() {
        return requestId;
    }

    public String getServiceType() {
        return serviceType;
    }

    public static class Builder {
        private int requestId;
        private String serviceType;

        public Builder setRequestId(int requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setServiceType(String serviceType) {
            this.serviceType = serviceType;
            return this;
        }

        public DiscoverRequest build() {
            return new DiscoverRequest(this);
        }
    }
}
