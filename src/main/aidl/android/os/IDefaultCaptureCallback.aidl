package android.os;

/**
 * Called back by the native "hiview" service when a capture has been packed.
 */
interface IDefaultCaptureCallback {
    void OnComplete(String path);
}
