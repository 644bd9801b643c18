/*
 * Routes core upload messages by sub-type. A value of -1 runs the periodic extras; otherwise the
 * first matching message predicate picks a start-upload, a single remote-debug file upload, a
 * network-change sweep of the remote-debug and Dubai folders, or a third-party device log upload.
 * Each branch checks its own precondition and delegates the transfer to UploadSceneHelper or
 * TripartiteDeviceLogManager. Sub-types that match nothing are only logged.
 */
package com.huawei.lcagent.service.operates.upload.operator;

import android.content.Intent;

import com.huawei.lcagent.common.HiViewException;
import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.constants.HiViewConstants;
import com.huawei.lcagent.service.model.CoreOperateProcMsgParam;
import com.huawei.lcagent.service.operates.common.NetworkStatusManager;
import com.huawei.lcagent.service.operates.common.UploadControlHelper;
import com.huawei.lcagent.service.operates.pack.FilePathUtils;
import com.huawei.lcagent.service.operates.pack.xmlparser.BrandInfoManager;
import com.huawei.lcagent.service.process.autotest.AprTestHelper;
import com.huawei.lcagent.service.process.device.TripartiteDeviceLogManager;
import com.huawei.lcagent.service.process.dubai.DubaiManager;
import com.huawei.lcagent.service.process.homevision.HomeVisionConstants;
import com.huawei.lcagent.service.process.homevision.HomeVisionLogUploader;
import com.huawei.lcagent.service.process.other.SendBroadCastUtil;
import com.huawei.lcagent.service.process.remotedebug.RemoteDebugManager;
import com.huawei.lcagent.utils.CommonUtils;

import java.io.File;

/**
 * 日志定时上传科学上传策略的扩展操作
 *
 */
public final class TimelyUploadOperator extends HiViewOperator {
    private static final String TAG = "TimelyUploadOperator";

    @Override
    protected void execute(CoreOperateProcMsgParam procMsgParam) throws HiViewException {
        int subType = procMsgParam.getSubType();
        // The -1 check runs first, so a -1 message never reaches the predicate checks. Among the
        // predicates, the earlier one wins if several match.
        if (subType == -1) {
            executeTimelyUpload(procMsgParam);                          // 定时上传的扩展操作
        } else if (procMsgParam.isTimelyOrNetworkChangeType()) {
            executeStartUpload(procMsgParam);                      // 日志上传行为的核心入口
        } else if (procMsgParam.isRemoteDebugUploadType()) {
            executeUploadRemoteDebugFiles(procMsgParam);           // Rdebug文件上传
        } else if (procMsgParam.isNetChangeUploadRDebugType()) {
            executeUploadRdebugDuBai();             // 网络变化时的Rdebug相关上传行为
        } else if (procMsgParam.isTripartiteDeviceUploadType()) {
            executeUploadTripartiteLogFile(procMsgParam);         // 第三方设备日志上传处理
        } else {
            Logger.error(TAG, "subType not valid, discard it, subtype is ", subType);
        }
    }

    /**
     * The car broadcast and the APR report happen before the canTimelyUpload gate, so they run on
     * every timely call even when the gate rejects it. Only the HomeVision re-upload depends on
     * the gate.
     */
    private void executeTimelyUpload(CoreOperateProcMsgParam procMsgParam) throws HiViewException {
        Logger.info(TAG, "start to execute timely upload extra operate");
        // 针对车机，需要特殊处理发给Car日志Agent的广播
        if (HiViewConstants.IS_CAR && CommonUtils.isCarLogAgentExist()) {
            notifyCarCollectSpecialLog();
        }
        // 上报APR事件
        AprTestHelper.reportAprEventToNative();

        // 判断执行条件是否满足
        if (!UploadControlHelper.canTimelyUpload(procMsgParam.getTriggerType())) {
            Logger.warn(TAG, "not need to execute upload operations this time");
            return;
        }
        if (HomeVisionConstants.isHomeVision()) {
            // Only for Homevision, Re-upload the upload fail logfile.
            HomeVisionLogUploader.checkAndReuploadFile();
        }
        Logger.info(TAG, "finished to execute timely upload extra operate");
    }

    /**
     * 通过广播通知车机Agent采集MCU日志，Cluster日志
     */
    private void notifyCarCollectSpecialLog() {
        Logger.info(TAG, "Notify car logagentsrv to collect MCU and Cluster log");
        // The intent names an explicit receiver component and is sent with a permission string, so
        // only a receiver holding that permission gets it.
        Intent intent = new Intent("com.huawei.lcagent.UPLOAD_CAR_SPECIAL_LOG");
        intent.setClassName("com.huawei.logagentsrv",
                "com.huawei.logagentsrv.PrepareFileReceiver");
        intent.setFlags(335544320);
        SendBroadCastUtil.sendBroadcast(intent, "android.permission.USES_HW_LOG_SERVICE");
    }

    // 处理定时或网络变化触发的上传事件
    private void executeStartUpload(CoreOperateProcMsgParam procMsgParam) {
        Logger.info(TAG, "executeStartUpload param.triggerType = " + procMsgParam.getTriggerType());
        // Passes the trigger type through unchanged; on this path, the timely and network-change
        // cases differ only by that value.
        UploadSceneHelper.getInstance().uploadForTimelyScene(procMsgParam.getTriggerType());
    }

    private void executeUploadRemoteDebugFiles(CoreOperateProcMsgParam procMsgParam) {
        Logger.info(TAG, "start executeUploadRemoteDebugFiles");
        // A null file ends the call with only a log, and nothing is uploaded.
        File file = procMsgParam.getRemoteDebugFile();
        if (file == null) {
            Logger.error(TAG, "file is null, return");
            return;
        }
        UploadSceneHelper uploadSceneHelper = UploadSceneHelper.getInstance();
        // A single requested file is sent with UPLOAD_ON_ANY_FLAGS, while the sweeps below use
        // WIFI_UPLOAD_FLAGS.
        uploadSceneHelper.uploadForRemoteDebugLog(file, NetworkStatusManager.UPLOAD_ON_ANY_FLAGS,
            HiViewSysConfig.getRdebugChannelId());
        Logger.info(TAG, "end executeUploadRemoteDebugFiles");
    }

    private void executeUploadRdebugDuBai() {
        Logger.info(TAG, "start executeUploadRdebugDuBai for network changed delay operates");
        // 当前wifi未开启时，跳过当前耗时行为
        if (!NetworkStatusManager.getInstance().isWifiEnabled()) {
            Logger.warn(TAG, "wifi not enable, skip executeUploadRdebugDuBai for network changed delay operates");
            return;
        }
        // The four sweeps run in sequence, and each one returns early on its own empty folder
        // without stopping the next.
        remoteDebugDetectRepair();
        remoteDebugWifiAuto();
        remoteDebugQuesFeedback();
        uploadDubaiLog();
        Logger.info(TAG, "end executeUploadRdebugDuBai");
    }

    private void executeUploadTripartiteLogFile(CoreOperateProcMsgParam procMsgParam) {
        Logger.info(TAG, "start executeUploadTripartiteLogFile.");
        // 当前网络不可用时，不处理
        if (!NetworkStatusManager.getInstance().isNetworkAvailable()) {
            Logger.error(TAG, "Current network is not available, not upload file.");
            return;
        }
        TripartiteDeviceLogManager.getInstance().uploadDeviceLogFile(procMsgParam);
        Logger.info(TAG, "end executeUploadTripartiteLogFile.");
    }

    /**
     * remote debug diagnose log
     */
    private void remoteDebugDetectRepair() {
        // 对nff文件进行重命名
        BrandInfoManager.getInstance().renameNffFilesInDir(FilePathUtils.RDEBUG_LOGFILE_DETECTREPAIRDIR);
        // Listing happens after the rename, so the upload sees the directory in its renamed state.
        File[] detectRepairFiles = RemoteDebugManager.getUploadFiles(FilePathUtils.RDEBUG_LOGFILE_DETECTREPAIRDIR);
        if (detectRepairFiles == null || detectRepairFiles.length == 0) {
            Logger.info(TAG, "handleRemoteDebugWifiAuto, detectrepair dir no file");
            return;
        } else {
            // Each file is queued separately with the Rdebug channel id; upload results are not
            // checked here.
            for (int i = 0; i < detectRepairFiles.length; i++) {
                UploadSceneHelper.getInstance().uploadForRemoteDebugLog(detectRepairFiles[i],
                    NetworkStatusManager.WIFI_UPLOAD_FLAGS, HiViewSysConfig.getRdebugChannelId());
            }
        }
    }

    /**
     * remote debug wifi diagnostic log
     */
    public static void remoteDebugWifiAuto() {
        // Public and static, unlike its sibling sweeps, so it can be called without an operator
        // instance. It otherwise matches the detect-repair sweep, minus the rename.
        File[] wifiAutoFiles = RemoteDebugManager.getUploadFiles(FilePathUtils.RDEBUG_LOGFILE_WIFIAUTOIDIR);
        if (wifiAutoFiles == null || wifiAutoFiles.length == 0) {
            Logger.info(TAG, "handleRemoteDebugWifiAuto, wifiauto dir no file");
            return;
        } else {
            int length = wifiAutoFiles.length;
            for (int i = 0; i < length; i++) {
                UploadSceneHelper.getInstance().uploadForRemoteDebugLog(wifiAutoFiles[i],
                    NetworkStatusManager.WIFI_UPLOAD_FLAGS, HiViewSysConfig.getRdebugChannelId());
            }

        }
    }

    private void remoteDebugQuesFeedback() {
        File[] quesFeedbackFiles = RemoteDebugManager.getUploadFiles(FilePathUtils.RDEBUG_LOGFILE_QUESFEEDBACK);
        if (quesFeedbackFiles == null || quesFeedbackFiles.length == 0) {
            Logger.info(TAG, "handleRemoteDebugQuesfeedback, feedback dir no file");
            return;
        } else {
            for (int i = 0; i < quesFeedbackFiles.length; i++) {
                // Uses the same Wi-Fi flags as the other sweeps, but the question-feedback channel
                // id instead of the Rdebug one.
                UploadSceneHelper.getInstance().uploadForRemoteDebugLog(quesFeedbackFiles[i],
                    NetworkStatusManager.WIFI_UPLOAD_FLAGS,
                    HiViewSysConfig.getQuesFeedbackChannelId());
            }
        }
    }

    /**
     * upload dubai log files
     */
    private void uploadDubaiLog() {
        // Files come from DubaiManager rather than a FilePathUtils folder and go to the fixed
        // UPLOAD_CHANNELID_DUBAI channel.
        File[] duBaiFiles = DubaiManager.getUploadFiles();
        if (duBaiFiles == null || duBaiFiles.length == 0) {
            Logger.info(TAG, "uploadDubaiLog() no file need to upload");
            return;
        } else {
            for (int i = 0; i < duBaiFiles.length; i++) {
                UploadSceneHelper.getInstance().uploadForRemoteDebugLog(duBaiFiles[i],
                    NetworkStatusManager.WIFI_UPLOAD_FLAGS,
                    HiViewConstants.UPLOAD_CHANNELID_DUBAI);
            }

        }
    }
}
