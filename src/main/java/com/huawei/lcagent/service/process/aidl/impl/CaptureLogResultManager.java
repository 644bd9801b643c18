/*
 * Lazily created single holder for the latest log capture result, written by the capture-finished
 * callback and read back by the waiting capture call. Only instance creation is synchronized, so
 * the getter and setter rely on their callers' locking.
 */
package com.huawei.lcagent.service.process.aidl.impl;

import com.huawei.lcagent.client.LogMetricInfo;

/**
 * Capture Log result manager.
 *
 */
class CaptureLogResultManager {
    private static CaptureLogResultManager instance;

    private LogMetricInfo result;

    private CaptureLogResultManager() {
    }

    static synchronized CaptureLogResultManager getInstance() {
        if (instance == null) {
            instance = new CaptureLogResultManager();
        }
        return instance;
    }

    LogMetricInfo getCaptureLogResult() {
        return result;
    }

    void setCaptureLogResult(LogMetricInfo captureLogResult) {
        result = captureLogResult;
    }
}
