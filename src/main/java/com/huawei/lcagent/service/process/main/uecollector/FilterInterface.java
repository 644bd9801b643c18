package com.huawei.lcagent.service.process.main.uecollector;

/**
 * use for BigData Event Statistics,also contains some utility functions.
 */
public interface FilterInterface {
    /**
     * Use for record event of a calling package
     *
     * @param packageName package name of the caller
     * @param eventId event id
     */
    void recordEvent(String packageName, int eventId);

    /**
     * Use for call-verifying the package is huawei signature or not
     *
     * @param packageName package name want to call-verifying
     * @return true for huawei signatures
     */
    boolean isHuaweiSignatures(String packageName);
}
