/*
 * Callback that ZipCompressHelper invokes as it works through each file.
 */
package com.huawei.lcagent.service.operates.pack.compress;

/**
 * Compress policy.
 *
 */
public interface ICompressPolicy {
    void updateProgress();
}
