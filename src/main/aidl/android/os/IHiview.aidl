package android.os;

import android.os.IDefaultCaptureCallback;
import android.os.IUploadLogCallback;

/**
 * Client side of the native "hiview" service's capture and upload calls (the raw-parcel codes
 * of LocalBinderConnector share the same binder, so these use codes of their own).
 */
interface IHiview {
    void CaptureLogMetricWithParameters(int metricId, String parameters, IDefaultCaptureCallback callback) = 1000;
    int UploadLogFile(String fileName, int fileType, int uploadTime, IUploadLogCallback callback) = 1001;
}
