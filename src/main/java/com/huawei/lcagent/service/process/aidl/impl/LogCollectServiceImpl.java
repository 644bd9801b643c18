/*
 * Concrete AIDL service that sends remote debug requests to RemoteDebugProcess as coded messages
 * (1 post, 2 close, 3 capture, 4 upload, 5 cancel) and returns a status code at once. Every public
 * method checks RemoteDebugManager.isHasRdebugJar(), and all except the two queries first log the
 * caller's process and user ids. Without the jar, post, capture and upload return -2, close and
 * cancel report success, and the queries return 0. Only uploadLogFile decides on the calling
 * thread whether the network allows an upload now, using the size limit from getMaxSizeOfLogFile.
 */
package com.huawei.lcagent.service.process.aidl.impl;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.RemoteException;

import com.huawei.lcagent.client.ICaptureLogCallback;
import com.huawei.lcagent.client.IUploadLogCallback;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.ProcessManager;
import com.huawei.lcagent.service.operates.common.NetworkStatusManager;
import com.huawei.lcagent.service.process.main.networkchange.NetworkChangeHelper;
import com.huawei.lcagent.service.process.remotedebug.RemoteDebugCmd;
import com.huawei.lcagent.service.process.remotedebug.RemoteDebugFileUtils;
import com.huawei.lcagent.service.process.remotedebug.RemoteDebugManager;
import com.huawei.lcagent.service.process.remotedebug.RemoteDebugProcMsgParam;
import com.huawei.lcagent.service.process.remotedebug.RemoteDebugProcess;
import com.huawei.lcagent.service.process.remotedebug.RemoteDebugUploadCmd;

import java.io.File;

/**
 * Implementation of Aidl for service.
 *
 */
public final class LogCollectServiceImpl extends DefaultCollectAidlImpl {
    /**
     * Shifting right by 20 divides by 1,048,576, which turns bytes into whole megabytes rounded
     * down.
     */
    private static final int FLAG_BYTE_TO_MB = 20;

    private static final int FAIL_FILE_ERROR = -4;

    private static final int FAIL_INVALID_TIME = -3;

    private static final int FAIL_NETWORK_BAD = -5;

    private static final int FAIL_OPEN_YET = -4;

    private static final int FAIL_PARA_ERROR = -3;

    private static final int FAIL_NOJAR = -2;

    private static final int RESULT_ERROR = -1;

    private static final int RESULT_OK = 0;

    private static final int RESULT_DO_LATER = 1;

    private static final String TAG = "LogCollectServiceImpl";

    @Override
    public int postRemoteDebugCmd(String rdbJson) {
        writeInnerLog("postRemoteDebugCmd()", null);
        if (!RemoteDebugManager.isHasRdebugJar()) {
            return FAIL_NOJAR;
        }
        if (RemoteDebugManager.getInstance().isRemoteDebugSwitchOn()) {
            Logger.warn(tag, "remotedebug is already active");
            return FAIL_OPEN_YET;
        }
        RemoteDebugCmd rdCmd = RemoteDebugCmd.fromJson(rdbJson);
        if (rdCmd == null || !rdCmd.checkParamValid()) {
            return FAIL_PARA_ERROR;
        }
        // Message code 1 carries the parsed command; the return value only means the message was
        // queued.
        RemoteDebugProcMsgParam param = new RemoteDebugProcMsgParam(1, rdCmd);
        ProcessManager.sendMsg(RemoteDebugProcess.class, param);
        return RESULT_OK;
    }

    @Override
    public int closeRemoteDebug(int type) {
        writeInnerLog("closeRemoteDebug()", ", reason:" + type);
        if (!RemoteDebugManager.isHasRdebugJar()) {
            return RESULT_OK;
        }
        // Message code 2 passes type through unchanged.
        RemoteDebugProcMsgParam param = new RemoteDebugProcMsgParam(2, type);
        ProcessManager.sendMsg(RemoteDebugProcess.class, param);
        return RESULT_OK;
    }

    @Override
    public int captureRemoteDebugLogWithRemark(ICaptureLogCallback callback, String remarkPath, String pathchFiles)
            throws RemoteException {
        writeInnerLog("captureRemoteDebugLog()", " path:" + remarkPath + ",pathchFiles:" + pathchFiles);
        if (!RemoteDebugManager.isHasRdebugJar()) {
            return FAIL_NOJAR;
        }
        // Message code 3. The callback, remark path and patch files path travel with the message,
        // so the client gets its result through the callback rather than the return value.
        RemoteDebugProcMsgParam param = new RemoteDebugProcMsgParam(3, 0);
        param.setCaptureCallback(callback);
        param.setRemarkPath(remarkPath);
        param.setPatchFilesPath(pathchFiles);
        ProcessManager.sendMsg(RemoteDebugProcess.class, param);
        return RESULT_OK;
    }

    @Override
    public int captureRemoteDebugLog(ICaptureLogCallback callback) throws RemoteException {
        writeInnerLog("captureRemoteDebugLog()", null);
        if (!RemoteDebugManager.isHasRdebugJar()) {
            return FAIL_NOJAR;
        }
        RemoteDebugProcMsgParam param = new RemoteDebugProcMsgParam(3, 0);
        param.setCaptureCallback(callback);
        ProcessManager.sendMsg(RemoteDebugProcess.class, param);
        return RESULT_OK;
    }

    @Override
    public int uploadLogFile(String logCompressFilePath, int logFileType, int isImmediately,
            IUploadLogCallback callback) throws RemoteException {
        writeInnerLog("uploadLogFile()",
                "param:" + logCompressFilePath + "," + logFileType + "," + isImmediately);
        if (!RemoteDebugManager.isHasRdebugJar()) {
            return FAIL_NOJAR;
        }
        // Only 1 (upload now) and 2 (defer) are accepted. The check comes before the file step, so
        // a bad value leaves the file where it is.
        if (isImmediately < 1 || isImmediately > 2) {
            Logger.error(tag, "invalid uploadtime:", isImmediately);
            return FAIL_PARA_ERROR;
        }
        // A null result means RemoteDebugFileUtils rejected or could not move the file, and -4 is
        // returned.
        String copyToPath = RemoteDebugFileUtils.checkAndMvLogFile(logFileType, logCompressFilePath);
        if (copyToPath == null) {
            return FAIL_FILE_ERROR;
        }
        // A deferred upload reports completion to the client at once and returns 1. The file has
        // already been moved, and no message is queued here.
        if (isImmediately == 2) {
            onCompleteCallback(callback);
            return RESULT_DO_LATER;
        }
        // Example: a 50,000,000-byte file is 47 MB after the shift, so on mobile it passes a 65 MB
        // limit but fails a 45 MB one. When the upload is refused, the callback still gets
        // onComplete(true) and -5 is returned.
        if (!canUploadLogNow(new File(copyToPath).length())) {
            onCompleteCallback(callback);
            Logger.info(tag, "No network available,"
                    + " or the file size exceeds the limit allowed and will be uploaded later.");
            return FAIL_NETWORK_BAD;
        }
        RemoteDebugProcMsgParam param = new RemoteDebugProcMsgParam(4, 0);
        param.setUploadCmd(new RemoteDebugUploadCmd(copyToPath, callback));
        ProcessManager.sendMsg(RemoteDebugProcess.class, param);
        return RESULT_OK;
    }

    /**
     * A RemoteException from the client is logged and swallowed so the return code still reaches
     * the caller.
     */
    private void onCompleteCallback(IUploadLogCallback callback) {
        try {
            if (callback != null) {
                callback.onComplete(true);
            }
        } catch (RemoteException e) {
            Logger.error(tag, "RemoteException, error while calling remote onProgress");
        }
    }

    /**
     * True only with an active network that is Wi-Fi while isAP() is false, Ethernet of any size,
     * or mobile (or isAP() true) within the size limit.
     */
    private boolean canUploadLogNow(long fileSize) {
        NetworkInfo activeNetwork = NetworkChangeHelper.getActiveNetwork();
        boolean bCanUploadNow = false;
        if (activeNetwork != null) {
            int type = activeNetwork.getType();
            Logger.info("LogCollectServiceImpl", "getMaxSizeOfLogFile() :", getMaxSizeOfLogFile());
            if (canWifiUpload(type) || canCellularUpload(type, fileSize) || canEthUpload(type)) {
                bCanUploadNow = true;
            }
        }
        return bCanUploadNow;
    }

    private boolean canWifiUpload(int type) {
        return type == ConnectivityManager.TYPE_WIFI && !NetworkStatusManager.getInstance().isAP();
    }

    private boolean canCellularUpload(int type, long fileSize) {
        // When isAP() is true the size limit applies on any network type, including Wi-Fi, which
        // canWifiUpload then rejects.
        boolean nwAvailable =
                type == ConnectivityManager.TYPE_MOBILE || NetworkStatusManager.getInstance().isAP();
        return nwAvailable && (fileSize >> FLAG_BYTE_TO_MB) <= getMaxSizeOfLogFile();
    }

    private boolean canEthUpload(int type) {
        return type == ConnectivityManager.TYPE_ETHERNET;
    }

    @Override
    public int getMaxSizeOfLogFile() {
        if (!RemoteDebugManager.isHasRdebugJar()) {
            return 0;
        }
        // The limit in megabytes is 65 when isContainsCommunicate() is true and 45 otherwise; it
        // is 0 without the jar.
        return RemoteDebugManager.getInstance().isContainsCommunicate()
                ? 65
                : 45;
    }

    @Override
    public int cancelRdebugProcess() {
        writeInnerLog("cancelRdebugProcess()", null);
        if (!RemoteDebugManager.isHasRdebugJar()) {
            return RESULT_OK;
        }
        // Message code 5, reported as success once it is queued.
        RemoteDebugProcMsgParam param = new RemoteDebugProcMsgParam(5, 0);
        // 发送给RemoteDebugProcess进行处理。
        ProcessManager.sendMsg(RemoteDebugProcess.class, param);
        return RESULT_OK;
    }

    @Override
    public long getValueByType(int type) {
        if (!RemoteDebugManager.isHasRdebugJar()) {
            return 0;
        }
        // Only type 1 is recognised and returns the manager's remaining minutes; any other type
        // gives 0.
        return type == 1 ? RemoteDebugManager.getInstance().getMinutesRemains() : 0;
    }

    private void writeInnerLog(String funcName, String params) {
        // The Binder calling ids identify the client process and user of the current call.
        Logger.info(tag, funcName, ", pid:", Binder.getCallingPid(), ", uid:", Binder.getCallingUid(), params);
    }
}
