/*
 * Passes log-upload progress to a client callback. The constructor stores the file name and
 * callback in static fields, so the most recently constructed instance decides what the static
 * updateProgress reports to. The static updateProgress filters events by file path. On a non-zero
 * result it broadcasts a JSON result and writes a maintenance event, then reports progress and
 * completion once and drops the callback.
 */
package com.huawei.lcagent.service.process.remotedebug;

import android.content.Intent;
import android.os.RemoteException;

import com.huawei.lcagent.client.IUploadLogCallback;
import com.huawei.lcagent.client.MaintenanceLogInfo;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.HiViewApplication;
import com.huawei.lcagent.service.common.connection.LocalBinderConnector;
import com.huawei.lcagent.utils.MaintenanceLogUtils;
import com.huawei.lcagent.utils.StringUtils;
import com.huawei.lcagent.utils.TimestampUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class RemoteDebugUploadCmd {
    private static final String TAG = "RemoteDebugUploadCmd";

    private static final String ACTION_UPLOAD_RESULT_INTENT = "com.huawei.hwdetectrepair.UPLOAD_RESULT";

    private static final String BROADCAST_PERMISSION_DISC = "com.huawei.hwdetectrepair.permission.REMOTE_START";

    /**
     * Static and shared by all instances; each construction overwrites it together with sCallBack.
     */
    private static String sFileName;

    private static IUploadLogCallback sCallBack;

    public RemoteDebugUploadCmd(String fileName, IUploadLogCallback callBack) {
        sFileName = fileName;
        sCallBack = callBack;
    }

    public String getFileName() {
        return sFileName;
    }

    /**
     * onProgress回调函数，用于更新icode上传日志的进度，汇报进度
     * @param progress 上传进度，范围0~100
     */
    void updateProgress(int progress) {
        // Intermediate progress: the callback is kept, so later reports and the final completion
        // still reach it.
        if (null == sCallBack) {
            return;
        }
        try {
            sCallBack.onProgress(progress);
        } catch (RemoteException e) {
            Logger.error(TAG, "Error while calling remote onProgress");
        }
    }

    /**
     * onProgress回调函数，用于更新icode上传日志的进度，汇报进度
     * @param progress 上传进度，范围0~100
     * @param isLastFile 是否上传完成
     * @param filePath 上传任务filePath
     * @param resultState 上传任务结果状态，0表示无错误
     * @param progressCid 上传错误码
     */
    static void updateProgress(int progress, boolean isLastFile, String filePath, int resultState, int progressCid) {
        // A null filePath passes the filter; a path different from the stored file name is
        // ignored.
        if (null == sCallBack || null == sFileName) {
            return;
        }

        if (null != filePath && !filePath.equals(sFileName)) {
            return;
        }

        try {
            if (resultState != 0) {
                // The error is broadcast and recorded before the client hears progress and
                // completion.
                recordError(resultState, filePath, progressCid);
            }

            sCallBack.onProgress(progress);
            sCallBack.onComplete(isLastFile);
        } catch (RemoteException e) {
            Logger.error(TAG, "Error while calling remote onProgress");
        } finally {
            // Clearing the callback in finally makes completion one-shot even when the remote call
            // fails; later calls return at the null check.
            sCallBack = null;
        }
    }

    private static void recordError(int resultState, String filePath, int progressCid) {
        if (filePath == null) {
            return;
        }
        // lastIndexOf returns -1 when there is no '=', giving startIndex 0, so nothing is
        // broadcast or recorded. Otherwise fileName starts two characters past the last '='.
        int startIndex = filePath.lastIndexOf("=") + 1;
        if (startIndex > 0) {
            String fileName = filePath.substring(startIndex + 1);
            Intent uploadIntent = new Intent();
            try {
                JSONObject uploadResultJson = new JSONObject();
                uploadResultJson.put("errorCode", progressCid);
                uploadResultJson.put("fileName", fileName);
                uploadResultJson.put("result", resultState);
                // The broadcast carries errorCode, fileName and result as one JSON string and only
                // reaches receivers holding the remote-start permission.
                uploadIntent.putExtra("uploadResult", uploadResultJson.toString());
                uploadIntent.setAction(ACTION_UPLOAD_RESULT_INTENT);
                HiViewApplication.getAppContext()
                        .sendBroadcast(uploadIntent, BROADCAST_PERMISSION_DISC);
                // The full filePath is passed here, not the trimmed name used in the broadcast.
                reportUploadErrEvent(filePath, progressCid);
            } catch (JSONException e) {
                Logger.error(TAG, "Error while calling remote onProgress");
            }
        }
    }

    private static void reportUploadErrEvent(String fileName, int progressCid) {
        // An empty name is replaced by a placeholder so the log entry and the native event always
        // carry a FILENAME.
        if (StringUtils.isEmpty(fileName)) {
            fileName = "file not found";
        }
        // Event 908000002 is written to the maintenance log with time, name and reason, then sent
        // to native as {"FILENAME":"<name>","ERRNO":<code>}.
        String writeTime = TimestampUtils.long2String(System.currentTimeMillis());
        MaintenanceLogInfo maintainLog = MaintenanceLogInfo.getMaintenanceLogInstance();
        maintainLog.addLogInfo("writeTime", writeTime);
        maintainLog.addLogInfo("event_id", 908000002);
        maintainLog.addLogInfo("fileName", fileName);
        maintainLog.addLogInfo("reason", progressCid);
        MaintenanceLogUtils.writeMaintenanceLog(908000002, maintainLog.toString());

        StringBuffer paramJson = new StringBuffer(16);
        paramJson.append("{\"FILENAME\":\"");
        paramJson.append(fileName).append("\",\"ERRNO\":").append(progressCid).append("}");
        LocalBinderConnector.getInstance().sendEngineEventToNative(908000002,
                paramJson.toString(), 3);
    }
}
