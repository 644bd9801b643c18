package com.huawei.lcagent.client;

import com.huawei.lcagent.client.CompressInfo;
import com.huawei.lcagent.client.ICaptureLogCallback;
import com.huawei.lcagent.client.IUploadLogCallback;
import com.huawei.lcagent.client.LogMetricInfo;

/**
 * The log-collect binder API that LogCollectService returns from onBind.
 */
interface ILogCollect {
    boolean shouldSubmitMetric(int metricID, int priority);
    int setMetricCommonHeader(int metricID, in byte[] buf, int bufLen);
    int setMetricStoargeHeader(int metricID, in byte[] buf, int bufLen);
    int setMetricStoargeTail(int metricID, in byte[] buf, int bufLen);
    int submitMetric(int metricID, int priority, in byte[] buf, int bufLen);
    int allowUploadInMobileNetwork(boolean allow);
    int allowUploadAlways(boolean allow);
    int feedbackUploadResult(long metricID, int uploadResult);
    long getFirstErrorTime();
    int resetFirstErrorTime();
    String getFirstErrorType();
    int forceUpload();
    int getUploadType(String reportId);
    int setMetricCommonHeaderWithMcc(int metricID, in byte[] buf, int bufLen, String mcc);
    int setMetricStoargeHeaderWithMcc(int metricID, in byte[] buf, int bufLen, String mcc);
    int setMetricStoargeTailWithMcc(int metricID, in byte[] buf, int bufLen, String mcc);
    int submitMetricWithMcc(int metricID, int priority, in byte[] buf, int bufLen, String mcc);
    int configureLogcat(int cmd, String parameters);
    int configureUserType(int type);
    int configureGPS(int cmd);
    int configureBluetoothlogcat(int cmd, String para);
    int configureAPlogs(int cmd);
    int configureCoredump(int cmd);
    void clearLogMetric(long metricID);
    void configureWithPara(String configName, String configPara);
    LogMetricInfo captureAllLog();
    LogMetricInfo captureLogMetric(int metricID);
    LogMetricInfo captureLogMetricWithParameters(int metricID, String userParameters);
    LogMetricInfo captureLogMetricWithModule(int metricID, String module);
    int configure(String config);
    int configureModemlogcat(int cmd, String parameters);
    CompressInfo getCompressInfo();
    int getUserType();
    String doEncrypt(String contentSrc);
    String testInit(int msgID, String msgInfo);
    String testPreset(int msgID, String msgInfo);
    String testTrigger(int msgID, String msgInfo);
    String testCheck(int msgID, String msgInfo);
    int postRemoteDebugCmd(String rdbJson);
    int closeRemoteDebug(int type);
    int captureRemoteDebugLogWithRemark(ICaptureLogCallback callback, String remarkPath, String pathchFiles);
    int captureRemoteDebugLog(ICaptureLogCallback callback);
    int uploadLogFile(String logCompressFilePath, int logFileType, int isImmediately, com.huawei.lcagent.client.IUploadLogCallback callback);
    int getMaxSizeOfLogFile();
    int cancelRdebugProcess();
    long getValueByType(int type);
}
