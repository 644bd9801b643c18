/*
 * Handles an upload-result intent: the result is routed by its handle id to a matching handler,
 * and then a semicolon-separated summary of the same result is passed to the native side through
 * LocalBinderConnector. For common uploads, a success starts the next queued upload, deletes the
 * uploaded package and its database record, and reports how many days have passed since the
 * previous success. A failure cancels the remaining tasks, then deletes the package, moves it to
 * the failed directory with a retry count, or leaves it in place, depending on the result code,
 * and reports an error event. The retry count, the last-success time and the last GRS update time
 * are kept in PackageLogInfoManager and SharedPrefOperate. After every common result whose
 * original file is known, the cloud upload period is updated from the server policy.
 */
package com.huawei.lcagent.service.operates.upload.operator;

import android.content.Intent;

import com.huawei.android.app.HiEvent;
import com.huawei.android.app.HiView;
import com.huawei.lcagent.client.MaintenanceLogInfo;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.common.dboperate.PackageLogInfoManager;
import com.huawei.lcagent.constants.HiViewConstants;
import com.huawei.lcagent.constants.IMonitorKeysV2;
import com.huawei.lcagent.service.common.SharedPrefOperate;
import com.huawei.lcagent.service.common.connection.LocalBinderConnector;
import com.huawei.lcagent.service.model.CoreOperateProcMsgParam;
import com.huawei.lcagent.service.operates.common.HiViewSysConfigManager;
import com.huawei.lcagent.service.operates.common.NetworkStatusManager;
import com.huawei.lcagent.service.operates.common.UploadControlHelper;
import com.huawei.lcagent.service.operates.pack.FilePathUtils;
import com.huawei.lcagent.service.operates.pack.trafficcontrol.TrafficControllerManager;
import com.huawei.lcagent.service.operates.upload.FileUploadManager;
import com.huawei.lcagent.service.operates.upload.resulthandle.UploadResultInfo;
import com.huawei.lcagent.service.process.dubai.DubaiManager;
import com.huawei.lcagent.service.process.main.configupdate.GrsConfigUpdateAction;
import com.huawei.lcagent.service.process.main.switchchange.UePlanExitHandler;
import com.huawei.lcagent.service.process.remotedebug.RemoteDebugManager;
import com.huawei.lcagent.utils.FileOperateUtil;
import com.huawei.lcagent.utils.MaintenanceLogUtils;
import com.huawei.lcagent.utils.StringUtils;
import com.huawei.lcagent.utils.TimestampUtils;

import java.io.File;

/**
 * 此类的作用是处理和分析上传结果
 */
public final class UploadResultOperator extends HiViewOperator {
    private static final String TAG = "UploadResultOperator";

    /**
     * Initial size of the summary buffer; StringBuffer grows past it when the text is longer.
     */
    private static final int DEFAULT_CAPACITY = 512;

    /**
     * Only this result code leads to a GRS configuration refresh in refreshUpdateGrsConfig.
     */
    private static final int UPLOAD_CONNECT_FAIL_CODE = -4;

    @Override
    protected void execute(CoreOperateProcMsgParam param) {
        // Only sub type -1 is handled; every other sub type is ignored.
        if (param.getSubType() == -1) {
            Intent intent = param.getIntent();
            if (intent == null) {
                Logger.error(TAG, "cannot get the intent info");
                return;
            }

            // Two UploadResultInfo objects are built from the same intent, and the local handling
            // finishes before the native side is notified.
            handleUploadResult(new UploadResultInfo(intent));
            LocalBinderConnector.getInstance().notifyNativeHiViewUploadResult(
                    parseUploadResultParams(new UploadResultInfo(intent)));
        }
    }

    /**
     * Builds key=value pairs in a fixed order: uploadResult, filePath, submitFlag, resultFlag, id
     * (the hash id) and serverCommand (the policy). Each pair ends with a semicolon, including the
     * last.
     */
    private String parseUploadResultParams(UploadResultInfo resultInfo) {
        StringBuffer resultParams = new StringBuffer(DEFAULT_CAPACITY);
        resultParams.append("uploadResult=").append(resultInfo.getResult()).append(";filePath=");
        resultParams.append(resultInfo.getFilePath()).append(";submitFlag=");
        resultParams.append(resultInfo.getSubmitFlag()).append(";resultFlag=");
        resultParams.append(resultInfo.getResultFlag()).append(";id=");
        resultParams.append(resultInfo.getHashId()).append(";serverCommand=");
        resultParams.append(resultInfo.getPolicy()).append(";");
        return resultParams.toString();
    }

    private void handleUploadResult(UploadResultInfo resultInfo) {
        String handleId = resultInfo.getHandleId();
        Logger.info(TAG, "handle upload result, handleId is ", handleId);
        // Handle ids not listed here fall to default, and the result is ignored apart from the
        // native notification.
        switch (handleId) {
            case "COMMON":
                handleCommUploadResult(resultInfo);
                break;
            case "REMOTE_DEBUG":
                RemoteDebugManager.uploadResponse(resultInfo);
                break;
            case "UE_PLAN_EXIT":
                handleUePlanExitUploadResult(resultInfo);
                break;
            case "TRIPARTITE":
                handleTripartiteLogUploadResult(resultInfo);
                break;
            case "DUBAI":
                // DUBAI gets the result code, size and path, not the whole result object.
                DubaiManager.onUploadResponse(resultInfo.getResult(), resultInfo.getSize(),
                        resultInfo.getFilePath());
                break;
            default:
                break;
        }
    }

    private void handleCommUploadResult(UploadResultInfo resultInfo) {
        if (resultInfo.isResponseSuccess()) {
            Logger.info(TAG, "upload result is success");
            // On success, the next queued task is started and traffic usage is adjusted from this
            // result before the local package and its record are removed.
            FileUploadManager.getInstance().continueUpload();
            TrafficControllerManager.getInstance().adjustTrafficUsageByResult(resultInfo);
            FileOperateUtil.deleteFile(resultInfo.getFilePath());
            PackageLogInfoManager.deletePackageLogInfo(resultInfo.getHashId());
            reportUploadInterval();
        } else {
            Logger.info(TAG, "upload result is failed");
            // On failure, every queued task still waiting is cancelled before the file is
            // examined.
            FileUploadManager.getInstance().cancelRemainUploadTask();
            File file = resultInfo.getOriginalFile();
            // Returning here also skips the error event, the GRS refresh and the upload-period
            // update below.
            if (file == null) {
                Logger.error(TAG, "file is null");
                return;
            }

            // 如果是车控远程抓取上报失败，直接删除，不区分上传前失败还是上传失败
            if (resultInfo.isCarRemoteCaptureLog()) {
                Logger.info(TAG, "is car remote capture log, delete file.");
                FileOperateUtil.deleteFile(resultInfo.getFilePath());
                PackageLogInfoManager.deletePackageLogInfo(resultInfo.getHashId());
            } else if (!isFailedBeforeUpload(resultInfo.getResult())) {
                // 上传前失败的不需要搬移到failed目录重试
                FileOperateUtil.moveToDir(file, new File(FilePathUtils.getFailedFilePath()));
                // The record state is set to 1 and the retry count is checked, which can delete
                // the file once the limit is reached.
                PackageLogInfoManager.changeLogState(resultInfo, 1);
                repeatUploadFaildFileOperate(file, resultInfo.getHashId());
            } else {
                // Reached when the code starts with 14 or 15; the package stays where it is and
                // its retry count is not touched.
                Logger.info(TAG, "other scenes, do nothing");
            }

            // 上报日志上传失败事件
            reportUploadErrEvent(file.getName(), resultInfo.getResult());
            // Only a connect failure (-4) can lead to a GRS refresh.
            refreshUpdateGrsConfig(resultInfo.getResult());
        }

        // 更新上传周期
        UploadControlHelper.updateCloudUploadPeriod(resultInfo.getPolicy());
    }

    /**
     * Tests the decimal text of the code, not its range: 1503 gives "1503" and 1402 gives "1402",
     * so both are true. -4 gives "-4", which is false, so connect failures are moved for retry.
     */
    private boolean isFailedBeforeUpload(int failReason) {
        String failReasonValue = String.valueOf(failReason);
        final String ioExceptionPrefix = "15";
        final String timeoutExceptionPrefix = "14";
        return failReasonValue.startsWith(ioExceptionPrefix)
                || failReasonValue.startsWith(timeoutExceptionPrefix);
    }

    /**
     * The stored time is overwritten with now before the comparison, so the first success ever
     * (stored value 0) only records the time.
     */
    private void reportUploadInterval() {
        long nowTimestamp = System.currentTimeMillis();
        long lastUploadTimestamp = SharedPrefOperate.getLong("LastUploadTime", 0L);
        SharedPrefOperate.putLong("LastUploadTime", nowTimestamp);
        if (lastUploadTimestamp == 0L) {
            return;
        }

        // 距上次上传成功的天数
        int dayInterval = Long.valueOf((nowTimestamp - lastUploadTimestamp) / HiViewConstants.DAY_MILLIS).intValue();
        if (dayInterval > 1) {
            HiEvent event = new HiEvent(IMonitorKeysV2.UPLOAD_INTERVAL_EVENT);
            event.putInt("DAY_INTERVAL", dayInterval);
            // TYPE carries the current upload network flag.
            event.putInt("TYPE",
                NetworkStatusManager.getInstance().getCurrentUploadNetworkFlag());
            HiView.report(event);
        }
    }

    /**
     * On success the exit-log file is deleted. On failure a retry is scheduled only when the
     * original file is known and still exists on disk.
     */
    private void handleUePlanExitUploadResult(UploadResultInfo resultInfo) {
        if (resultInfo.isResponseSuccess()) {
            Logger.info(TAG, "UePlanExitHandler log upload result success");
            FileOperateUtil.deleteFile(resultInfo.getFilePath());
        } else {
            File file = resultInfo.getOriginalFile();
            if (file == null) {
                Logger.error(TAG, "file null");
                return;
            }

            if (!file.exists()) {
                Logger.error(TAG, "file not exists: ", file.getName());
                return;
            }

            // 3小时后重试
            UePlanExitHandler.getInstance().startRetryTask(10800000);
        }
    }

    /**
     * On success the file is deleted. On failure the result is only logged: no retry is scheduled
     * and the file is kept.
     */
    private void handleTripartiteLogUploadResult(UploadResultInfo resultInfo) {
        if (resultInfo == null) {
            Logger.error(TAG, "result info is null.");
            return;
        }

        if (resultInfo.isResponseSuccess()) {
            Logger.info(TAG, "tripartite log upload result is success.");
            FileOperateUtil.deleteFile(resultInfo.getFilePath());
        } else {
            File file = resultInfo.getOriginalFile();
            if (file == null) {
                Logger.error(TAG, "file is null.");
                return;
            }

            if (!file.exists()) {
                Logger.error(TAG, "file is not exists: ", file.getName());
                return;
            }

            Logger.info(TAG, "tripartite log upload result is failed, file is ", file.getName());
        }
    }

    /**
     * An empty name is replaced by a placeholder so that both the maintenance log and the JSON
     * still carry a name. The maintenance log gets the time, event id, file name and reason. The
     * native side gets {"FILENAME":"<name>","ERRNO":<code>}.
     */
    private void reportUploadErrEvent(String fileName, int errReason) {
        if (StringUtils.isEmpty(fileName)) {
            fileName = "file not found";
        }

        String nowTime = TimestampUtils.long2String(System.currentTimeMillis());
        MaintenanceLogInfo maintenanceLogInfo = MaintenanceLogInfo.getMaintenanceLogInstance();
        maintenanceLogInfo.addLogInfo("writeTime", nowTime);
        maintenanceLogInfo.addLogInfo("event_id", IMonitorKeysV2.KEY_EVENT_V908000002);
        maintenanceLogInfo.addLogInfo("fileName", fileName);
        maintenanceLogInfo.addLogInfo("reason", errReason);

        MaintenanceLogUtils
            .writeMaintenanceLog(IMonitorKeysV2.KEY_EVENT_V908000002, maintenanceLogInfo.toString());
        // 16 is only the initial capacity; the buffer grows to fit the name.
        StringBuffer buffer = new StringBuffer(16);
        buffer.append("{\"FILENAME\":\"").append(fileName).append("\",");
        buffer.append("\"ERRNO\":").append(errReason).append("}");
        LocalBinderConnector.getInstance().sendEngineEventToNative(IMonitorKeysV2.KEY_EVENT_V908000002, buffer.toString(), 3);
    }

    private void reportRepeatUploadErrEvent(File file) {
        String nowTime = TimestampUtils.long2String(System.currentTimeMillis());
        // A null file is reported under the name NULL.
        String fileName = file != null ? file.getName() : "NULL";
        MaintenanceLogInfo maintenanceLogInfo = MaintenanceLogInfo.getMaintenanceLogInstance();
        maintenanceLogInfo.addLogInfo("writeTime", nowTime);
        maintenanceLogInfo.addLogInfo("event_id", IMonitorKeysV2.KEY_EVENT_V908000007);
        maintenanceLogInfo.addLogInfo("fileName", fileName);

        MaintenanceLogUtils.writeMaintenanceLog(IMonitorKeysV2.KEY_EVENT_V908000007,
            maintenanceLogInfo.toString());
        StringBuffer buffer = new StringBuffer(16);
        buffer.append("{\"FILENAME\":\"").append(fileName).append("\"}");
        LocalBinderConnector.getInstance().sendEngineEventToNative(
            IMonitorKeysV2.KEY_EVENT_V908000007, buffer.toString(), 3);
    }

    /**
     * The count is incremented before the comparison. With a maximum of 3, the first and second
     * failures keep the file for a later retry. On the third failure the count is 3, which is not
     * below 3, so the event is reported and the file and its record are deleted.
     */
    private void repeatUploadFaildFileOperate(File file, long hashId) {
        int uploadTimes = PackageLogInfoManager.incrementAndGetUploadTimes(hashId);
        int maxRetryTimes = HiViewSysConfigManager.getInstance().getMaxFailedRetryTimes();
        if (uploadTimes < maxRetryTimes) {
            Logger.info(TAG, "upload failed times less than max retry times, will retry later, hashId is ",
                hashId);
        } else {
            Logger.error(TAG, "The file has failed too many times, delete it: ", file.getName());
            reportRepeatUploadErrEvent(file);
            FileOperateUtil.deleteFile(file);
            PackageLogInfoManager.deletePackageLogInfo(hashId);
        }
    }

    /**
     * A refresh starts only for code -4, only when an update time was stored earlier, and only
     * when that time is more than one day old.
     */
    private void refreshUpdateGrsConfig(int failReason) {
        if (failReason != UPLOAD_CONNECT_FAIL_CODE) {
            return;
        }

        // GRS链路问题引起的上传失败需要更新GRS配置信息
        Logger.info(TAG, "all.zip upload failed, reason is url connect fail");
        long currentTime = System.currentTimeMillis();
        String lastUpdateGrsLocalTime = SharedPrefOperate.getString("UpdateGrsConfigLastTime",
            HiViewConstants.TIME_NOT_SET);
        // A value of -1 is treated as a configuration that was never updated, and the refresh is
        // skipped.
        long lastUpdateGrs = TimestampUtils.convertTimerTime(lastUpdateGrsLocalTime);
        if (lastUpdateGrs == -1L) {
            Logger.info(TAG, "all.zip upload failed, grs config is never update, ignore it");
            return;
        }

        if (currentTime - lastUpdateGrs > HiViewConstants.DAY_MILLIS) {
            Logger.info(TAG, "all.zip upload failed, grs config is oldest, update it");
            // With the key removed, later reads fall back to TIME_NOT_SET, the same default used
            // when no update was ever stored.
            SharedPrefOperate.remove("UpdateGrsConfigLastTime");
            GrsConfigUpdateAction.getAction().action();
        }
    }
}
