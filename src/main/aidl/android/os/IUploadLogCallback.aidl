package android.os;

/**
 * Called back by the native "hiview" service during and after a log upload.
 */
interface IUploadLogCallback {
    void OnProgress(int errCode);
    void OnComplete(boolean isSuccess);
}
