package com.huawei.lcagent.client;

/**
 * Progress and result of a remote-debug log capture, called back to the binder client.
 */
interface ICaptureLogCallback {
    void onProgress(int progress);
    void onComplete(String logDir, String logFileName, int fileSizeMb);
}
