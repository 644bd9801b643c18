package com.huawei.lcagent.client;

/**
 * Progress and result of a remote-debug log upload, called back to the binder client.
 */
interface IUploadLogCallback {
    void onProgress(int progress);
    void onComplete(boolean isSuccess);
}
