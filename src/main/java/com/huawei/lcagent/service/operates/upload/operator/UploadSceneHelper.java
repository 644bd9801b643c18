/*
 * Starts uploads for several scenes through a lazily created singleton. The timely scene checks
 * the auto-upload switch, the AP-network rule and the server protocol info, then packages files
 * for the trigger type and dispatches the whole list. The AIDL capture-all call packages files
 * without dispatching them: it stores the first package record and returns that package's metrics.
 * Remote-debug and tripartite uploads skip packaging and dispatch one given file with the flag
 * true. Remote debug also attaches business extras that are looked up in the database by file
 * name.
 */
package com.huawei.lcagent.service.operates.upload.operator;

import com.huawei.lcagent.client.LogMetricInfo;
import com.huawei.lcagent.common.HiViewException;
import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.common.dboperate.PackageLogInfoManager;
import com.huawei.lcagent.common.dboperate.UploadFileInfoDbHelper;
import com.huawei.lcagent.service.operates.common.NetworkStatusManager;
import com.huawei.lcagent.service.operates.pack.FilePackManager;
import com.huawei.lcagent.service.operates.pack.UploadFileInfo;
import com.huawei.lcagent.service.operates.upload.FileUploadManager;
import com.huawei.lcagent.service.process.remotedebug.UploadFileExtraInfo;

import java.io.File;
import java.util.LinkedList;

/**
 * 此类的作用是根据不同的上传场景进行不同的操作
 */
public final class UploadSceneHelper {
    private static final String TAG = "UploadSceneHelper";

    /**
     * volatile makes double-checked locking work: other threads either see null or a fully
     * constructed instance.
     */
    private static volatile UploadSceneHelper instance;

    private UploadSceneHelper() {
    }

    /**
     * 获取实例
     *
     * @return UploadSceneHelper
     */
    public static UploadSceneHelper getInstance() {
        if (instance == null) {
            synchronized (UploadSceneHelper.class) {
                // Checked again under the lock so that two threads racing past the first check
                // create only one instance.
                if (instance == null) {
                    instance = new UploadSceneHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 及时采集并上传场景
     *
     * @param triggerType String
     */
    void uploadForTimelyScene(String triggerType) {
        Logger.info(TAG, "start uploadForTimelyScene(), trigger type is ", triggerType);

        // 判断开关，停止后不进行上传
        if (!HiViewSysConfig.isSupportAutoUpload()) {
            Logger.info(TAG, "current switch is off, not support auto upload");
            return;
        }

        // A false result means uploading on the current network is not allowed, so nothing is
        // packaged.
        if (!NetworkStatusManager.getInstance().checkUploadFileByAP()) {
            Logger.info(TAG, "current is AP network, upload is forbidden");
            return;
        }

        if (!FileUploadManager.getInstance().isServerProtocolInfoValidate()) {
            Logger.error(TAG, "cannot get server protocol config info, skip upload operates");
            return;
        }

        // A HiViewException from packaging is only logged, and nothing is dispatched.
        try {
            Logger.info(TAG, "start to package files, trigger type is ", triggerType);
            LinkedList<UploadFileInfo> uploadFileInfoList =
                FilePackManager.getInstance().executePackage(triggerType);
            if (!uploadFileInfoList.isEmpty()) {
                Logger.info(TAG, "start to dispatch files to upload, trigger type is ", triggerType);
                FileUploadManager.getInstance().dispatchUpload(uploadFileInfoList);
            } else {
                Logger.info(TAG, "no files need to upload this time");
            }
        } catch (HiViewException ex) {
            Logger.error(TAG, "failed to execute timely upload");
        }
    }

    /**
     * 处理AIDL全量采集调用，打包日志并记录打包信息
     *
     * @return LogMetricInfo
     */
    LogMetricInfo uploadForAidlCaptureAllCall() {
        // Stays null when packaging yields no files or throws.
        LogMetricInfo logMetricInfo = null;
        try {
            LinkedList<UploadFileInfo> uploadFileInfoList =
                FilePackManager.getInstance().executePackage("_AIDL_CAPTURE_ALL");
            if (!uploadFileInfoList.isEmpty()) {
                // Only the first package is used; any further packages in the list are neither
                // recorded nor returned.
                UploadFileInfo uploadFileInfo = uploadFileInfoList.getFirst();
                logMetricInfo = uploadFileInfo.convert2LogMetricInfo();
                PackageLogInfoManager.putPackageLogInfo(uploadFileInfo);
            }
        } catch (HiViewException ex) {
            Logger.error(TAG, "failed to execute timely upload");
        }

        return logMetricInfo;
    }

    /**
     * 处理远程调试上传资源
     *
     * @param file    File
     * @param networkFlag int
     * @param channelId int
     */
    public void uploadForRemoteDebugLog(File file, int networkFlag, int channelId) {
        if (!FileUploadManager.getInstance().isServerProtocolInfoValidate()) {
            Logger.error(TAG, "cannot get server protocol config info, skip upload remote debug operates");
            return;
        }

        // The caller chooses the network flag here, while the tripartite path always passes
        // UPLOAD_ON_ANY_FLAGS.
        UploadFileInfo uploadFileInfo = UploadFileInfo.buildUploadFileInfo(file, networkFlag, channelId);
        UploadFileExtraInfo extraInfo =
            UploadFileInfoDbHelper.getInstance().getUploadFileExtraInfo(file.getName());
        // Without a stored extra-info row, the file is dispatched without business type, business
        // id or other parameters.
        if (extraInfo != null) {
            uploadFileInfo.setExtraParams(extraInfo.getBusinessType(), extraInfo.getBusinessId(),
                extraInfo.getOthers());
        }
        FileUploadManager.getInstance().dispatchUpload(uploadFileInfo, true);
    }

    /**
     * 处理三方设备日志上传
     *
     * @param file    File
     * @param channelId int
     */
    public void uploadForTripartiteDeviceLog(File file, int channelId) {
        if (!FileUploadManager.getInstance().isServerProtocolInfoValidate()) {
            Logger.error(TAG, "cannot get server protocol config info, skip upload remote debug operates");
            return;
        }

        UploadFileInfo uploadFileInfo =
            UploadFileInfo.buildUploadFileInfo(file, NetworkStatusManager.UPLOAD_ON_ANY_FLAGS, channelId);
        FileUploadManager.getInstance().dispatchUpload(uploadFileInfo, true);
    }
}
