package com.huawei.lcagent.service.process.aidl;

import com.huawei.lcagent.client.LogMetricInfo;

/**
 * ICaptureLogHandleCallback is used to service logcollect module
 *
 */
public interface ICaptureLogHandleCallback {
    /**
     * called when log capture has finished.
     * @param logMetricInfo log info object
     */
    void onCaptureLogFinished(LogMetricInfo logMetricInfo);

    /**
     * callback after handle modemlogcat command
     * @param result true if successful, else false
     * @param mode current mode
     */
    void onModemLogCallback(boolean result, int mode);
}
