// Stand-in for the device maker's framework class HiTraceId: the id of one distributed trace chain.
package com.huawei.android.app;

public class HiTraceId {
    private final long chainId;

    HiTraceId(long chainId) {
        this.chainId = chainId;
    }

    public long getChainId() {
        return chainId;
    }

    @Override
    public String toString() {
        return String.format("HiTraceId{%016x}", chainId);
    }
}
