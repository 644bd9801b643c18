/*
 * Keeps the state of one remote debug session and a shared record of log files already handed to
 * upload. A single instance holds the active RemoteDebugOperate; post or restore creates it, and
 * close clears it, so a null value means no session is running. capture, cancel, uploadLog and
 * changedLocaleRefresh all act through that operate object. Upload results come back through the
 * static uploadResponse, which shares a synchronized list of file names with getUploadFiles and
 * UploadFilter. That list keeps a directory scan from handing out the same file twice while its
 * upload is still pending.
 */
package com.huawei.lcagent.service.process.remotedebug;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;

import com.huawei.android.content.ContextEx;
import com.huawei.android.os.UserHandleEx;
import com.huawei.lcagent.client.ICaptureLogCallback;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.common.dboperate.PackageLogInfoManager;
import com.huawei.lcagent.constants.HiViewConstants;
import com.huawei.lcagent.service.HiViewApplication;
import com.huawei.lcagent.service.common.CommonConstants;
import com.huawei.lcagent.service.common.SharedPrefOperate;
import com.huawei.lcagent.service.model.CoreOperateProcMsgParam;
import com.huawei.lcagent.service.operates.UploadAgent;
import com.huawei.lcagent.service.operates.upload.resulthandle.UploadResultInfo;
import com.huawei.lcagent.service.process.homevision.HomeVisionConstants;
import com.huawei.lcagent.utils.CommonUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * remote debug manager
 *
 */
public final class RemoteDebugManager
{
    private static final String TAG = "RemoteDebugManager";

    private static final int DEFAULT_CAPACITY = 16;

    private static final int PROGRESS_10_PERCENT = 10;

    private static final int PROGRESS_COMPLETE = 100;

    private static final int PROGRESS_ERROR = -1;

    /**
     * Error code passed to the progress update when the file given to uploadLog is missing.
     */
    private static final int REMOTE_DEBUGE_FILE_NOT_EXIT = 10;

    /**
     * 1:关闭原因为服务器
     */
    private static final int REMOTE_DEBUG_CLOSE_REASON_SERVER = 1;

    /**
     * -3:关闭原因为用户
     */
    public static final int REMOTE_DEBUG_CLOSE_REASON_USER = -3;

    /**
     * -4:关闭原因为超时
     */
    private static final int REMOTE_DEBUG_CLOSE_REASON_TIMEOUT = -4;

    /**
     * 清楚正在上传的文件列表时间3600000ms
     */
    private static final long RESET_UPLOADING_FILES_TIME = 1000 * 60 * 60;

    private static RemoteDebugManager mInstance = null;

    /**
     * remote log 正在上传的文件列表
     */
    private static List<String> mUploadingFiles = null;

    /**
     * remote log 正在上传的文件列表的清理时间
     */
    private static long mResetResponseTime = 0;

    /**
     * Null means no session; every instance method checks it before use, and close sets it back to
     * null.
     */
    private RemoteDebugOperate mOperate;

    /**
     * Last file passed to uploadLog; cancel deletes it and notifyHiViewTunnel sends it as the file
     * whose upload should stop.
     */
    private File mRemoteFile = null;

    /**
     * 私有化构造函数
     */
    private RemoteDebugManager()
    {
        // private constructor
    }

    /**
     * Lazily creates the single instance; synchronized so that two threads calling at the same
     * time cannot build two managers.
     */
    public static synchronized RemoteDebugManager getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new RemoteDebugManager();
        }
        return mInstance;
    }

    /**
     * 判断HiView-rdebug.jar是否存在
     *
     * @return 判断远程调试功能是否可用
     */
    public static boolean isHasRdebugJar()
    {
        boolean result = CommonUtils.checkHiViewJarExist();
        Logger.info(TAG, "HiView-rdebug exist: ", result);
        return result;
    }

    /**
     * 远程调试剩余启动时间
     *
     * @return 远程调试剩余启动时间
     */
    public int getMinutesRemains()
    {
        // With no session there is no timer, so the remaining time reads as zero.
        if (mOperate == null)
        {
            return 0;
        }
        return mOperate.getMinutesRemains();
    }

    public boolean isRemoteDebugSwitchOn()
    {
        return mOperate != null;
    }

    /**
     * Rebuilds a session from a cached command using the command's own timeout, with no clamping;
     * on HomeVision it opens with true, whereas post passes false.
     */
    void restore(RemoteDebugCmd remoteDebugCmd)
    {
        mOperate = new RemoteDebugOperate(remoteDebugCmd, remoteDebugCmd.getTimeoutMinutes());
        if (HomeVisionConstants.isHomeVision())
        {
            mOperate.openRemoteDebugTv(true);
        }
        else
        {
            mOperate.openRemoteDebug();
        }
    }

    /**
     * A second request is ignored while a session exists, so only one session can run; it must be
     * closed first.
     */
    void post(RemoteDebugProcMsgParam msgParam)
    {
        if (mOperate != null)
        {
            Logger.warn(TAG, "remote debug already running");
            return;
        }

        RemoteDebugCmd remoteDebugCmd = msgParam.getRemoteDebugCmd();
        int timeoutMinutes = remoteDebugCmd.getTimeoutMinutes();
        // Out-of-range timeouts fall back to the maximum: for example, 0, -5 or anything above
        // RDEBUG_TIMER_MAX becomes RDEBUG_TIMER_MAX.
        if (timeoutMinutes <= 0 || timeoutMinutes > CommonConstants.RDEBUG_TIMER_MAX)
        {
            timeoutMinutes = CommonConstants.RDEBUG_TIMER_MAX;
        }

        mOperate = new RemoteDebugOperate(remoteDebugCmd, timeoutMinutes);
        // The clamped timeout is cached with the command text; close later removes this cache.
        RemoteDebugHelper.updateCachedRemoteDebugCmd(remoteDebugCmd.getJsonTxt(), timeoutMinutes);
        if (HomeVisionConstants.isHomeVision())
        {
            // HomeVision also stores the timeout and the wall-clock start time before opening.
            SharedPrefOperate.putInt("RemoteDebugTimeout", timeoutMinutes);
            SharedPrefOperate.putLong("RemoteDebugCurrentTime", System.currentTimeMillis());
            mOperate.openRemoteDebugTv(false);
        }
        else
        {
            mOperate.openRemoteDebug();
        }
    }

    void cancel(RemoteDebugProcMsgParam msgParam)
    {
        if (mOperate != null)
        {
            Logger.info(TAG, "remote debug cancel");
            // Only raises a flag on the running operate; uploadLog sets it back to false when the
            // next upload starts.
            mOperate.setCancelFlag(true);
        }
        // Removes the last file given to uploadLog, whether or not its upload has finished.
        if (mRemoteFile != null && mRemoteFile.exists())
        {
            if (mRemoteFile.delete())
            {
                Logger.info(TAG, "delete file success");
            }
        }
    }

    boolean isCancelFlag()
    {
        return mOperate != null && mOperate.isCancelFlag();
    }

    void close(int reason)
    {
        // Removed even when no session is active, so a stale cached command cannot outlive close.
        RemoteDebugHelper.removeCachedRemoteDebugCmd();

        if (mOperate == null)
        {
            return;
        }
        // Logging is switched off and the timer destroyed before the notification is cancelled and
        // the reference dropped.
        mOperate.switchOffLog();
        mOperate.destroyTimeout();
        switch (reason)
        {
            case REMOTE_DEBUG_CLOSE_REASON_USER:
                Logger.info(TAG, "REMOTE_DEBUG_CLOSE_REASON_USER");
                break;
            case REMOTE_DEBUG_CLOSE_REASON_SERVER:
                Logger.info(TAG, "REMOTE_DEBUG_CLOSE_REASON_SERVER");
                break;
            case REMOTE_DEBUG_CLOSE_REASON_TIMEOUT:
                // A timeout is logged only when the debug log flag is 0; the other reasons are
                // always logged.
                if (mOperate.getDebugLogFlag() == 0)
                {
                    Logger.info(TAG, "REMOTE_DEBUG_CLOSE_REASON_TIMEOUT");
                }
                break;
        }
        // The flag is passed on so that cancelNotification can skip cancelling when the flag is 1.
        RemoteDebugNotificationUtil.cancelNotification(mOperate.getDebugLogFlag());
        mOperate = null;
    }

    public boolean isContainsCommunicate()
    {
        return mOperate != null && mOperate.isContainsCommunicate();
    }

    void notifyHiViewTunnel()
    {
        // Does nothing unless the tunnel app is installed.
        if (!CommonUtils.isPhoneHiViewTunnelExist())
        {
            Logger.info(TAG, "HiViewTunnel not exist");
            return;
        }
        Intent intent = new Intent();
        Bundle params = new Bundle();
        params.putSerializable("zipFile", mRemoteFile);
        intent.putExtras(params);
        // Explicit component, so the intent reaches that one service with the cancel action.
        intent.setComponent(new ComponentName("com.huawei.hiviewtunnel",
                "com.huawei.idaptunnel.LogUploadService"));
        intent.setAction("com.huawei.hiviewtunnel.CANCEL_UPLOAD_FILE");
        ContextEx.startServiceAsUser(HiViewApplication.getAppContext(), intent, UserHandleEx.CURRENT);
        Logger.info(TAG, "notifyHiViewTunnel end");
    }

    /**
     * 上传远程实验日志 日志不存在返回失败
     *
     * @param msgParam 上传事件
     */
    void uploadLog(RemoteDebugProcMsgParam msgParam)
    {
        if (mOperate != null)
        {
            // Clears any earlier cancel so the new upload is not treated as cancelled.
            mOperate.setCancelFlag(false);
        }
        RemoteDebugUploadCmd uploadCmd = msgParam.getUploadCmd();
        String filePath = uploadCmd.getFileName();
        File uploadFile = new File(filePath);

        if (!uploadFile.exists())
        {
            Logger.info(TAG, "uploadRemoteDebugLog, not have file");
            // Called statically because there is no usable command for a missing file; it reports
            // progress -1 with error code 10.
            RemoteDebugUploadCmd.updateProgress(PROGRESS_ERROR, false, filePath,
                    1, REMOTE_DEBUGE_FILE_NOT_EXIT);
            return;
        }
        // 10% is reported once the file is known to exist and before it is queued.
        uploadCmd.updateProgress(PROGRESS_10_PERCENT);
        CoreOperateProcMsgParam coreMsg = new CoreOperateProcMsgParam(HiViewConstants.OPT_TIMELY_TASK,
                HiViewConstants.UPLOAD_REMOTEDEBUG_FILE, "REMOTE_DEBUG");
        coreMsg.setRemoteDebugFile(uploadFile);
        // Remembered so that cancel and notifyHiViewTunnel can act on this file later.
        mRemoteFile = uploadFile;
        // Queued as a timely task; the outcome arrives later through uploadResponse.
        UploadAgent.getInstance().sendMsg(coreMsg);
    }

    /**
     * remote debug log capture function
     *
     * @param msgParam msg param
     */
    void capture(RemoteDebugProcMsgParam msgParam)
    {
        boolean isError = false;
        // Capture is refused when no session exists or when a capture thread is still running.
        if (mOperate == null || mOperate.isCaptureThreadAlive())
        {
            Logger.error(TAG, "remote debug not active now, cannot capture");
            isError = true;
        }
        ICaptureLogCallback callback = msgParam.getCaptureCallback();
        if (callback == null)
        {
            // With no callback there is nobody to report to, so nothing is captured even if the
            // session is active.
            return;
        }
        // 拍照功能的备注信息和图片信息路径
        String remark = msgParam.getRemarkPath();
        String photosPath = msgParam.getPatchFilesPath();
        if (isError)
        {
            try
            {
                // On refusal the caller still receives 100% and an empty completion, so the client
                // is not left waiting.
                callback.onProgress(PROGRESS_COMPLETE);
                callback.onComplete(null, null, 0);
            }
            catch (RemoteException e)
            {
                Logger.error(TAG, "Error while calling remote onProgress:");
            }
            return;
        }
        // The special log is captured first; the regular capture then reports to the callback with
        // the remark and photo paths.
        mOperate.captureSpecialLog();
        mOperate.captureLog(callback, remark, photosPath);
    }

    /**
     * 检测locale语言变化
     *
     * @param msgParam 象征语言变化的事件
     */
    void changedLocaleRefresh(RemoteDebugProcMsgParam msgParam)
    {
        if (mOperate == null)
        {
            Logger.warn(TAG, "operate is null, need not refresh notification");
            // With no session here, the proxy handles the locale change instead.
            RemoteDebugProxyOperate.getInstance().changedLocaleRefresh();
            return;
        }
        RemoteDebugNotificationUtil.refreshNotification(mOperate.getRemoteDebugCmd());
    }

    /**
     * remote debug响应
     *
     * @param result 响应结果
     */
    public static synchronized void uploadResponse(UploadResultInfo result)
    {
        // A result of 0 means success; any other value is passed on as the error status.
        int returnStatus = result.getResult();
        String path = result.getFilePath();
        if (returnStatus == 0)
        {
            RemoteDebugUploadCmd.updateProgress(PROGRESS_COMPLETE, true, path, returnStatus, 0);
            // On success the stored package log record is deleted; on failure it is marked with
            // state 1.
            PackageLogInfoManager.deletePackageLogInfo(result.getHashId());
        }
        else
        {
            RemoteDebugUploadCmd.updateProgress(PROGRESS_ERROR, false, path, returnStatus, 0);

            PackageLogInfoManager.changeLogState(result, 1);
        }

        File file = new File(path);
        // Recording the response time postpones the one-hour reset in getUploadFiles.
        mResetResponseTime = SystemClock.elapsedRealtime();

        boolean isDelete = true;
        // Only successful uploads remove the local file; failed ones keep it for a later attempt.
        if (returnStatus == 0 && file.exists())
        {
            if (!file.delete())
            {
                Logger.warn(TAG, "file delete failed, ", file.getName());
                isDelete = false;
            }
        }

        // The name is removed from the in-flight list unless deleting a successfully uploaded file
        // failed. In that case the name stays listed, so the next scan cannot pick up the
        // undeleted file again before the hourly reset.
        if (isDelete)
        {
            if (mUploadingFiles == null)
            {
                // If no list exists yet, there is nothing to remove, so only an empty one is
                // created.
                mUploadingFiles = new ArrayList<>(DEFAULT_CAPACITY);
            }
            else
            {
                mUploadingFiles.remove(file.getName());
            }
        }
    }

    /**
     * 获取上传日志的文件列表
     *
     * @param path 日志文件夹路径
     * @return 上传日志的文件列表
     */
    public static synchronized File[] getUploadFiles(String path)
    {
        if (mUploadingFiles == null)
        {
            mUploadingFiles = new ArrayList<>(DEFAULT_CAPACITY);
        }
        long now = SystemClock.elapsedRealtime();

        // Example: last reset at 10,000,000 ms, now 13,700,000 ms, difference 3,700,000 >
        // 3,600,000, so the list is cleared and every file can be listed again.
        if (now - mResetResponseTime > RESET_UPLOADING_FILES_TIME)
        {
            mUploadingFiles.clear();
        }

        File parent = new File(path);
        // The filter reads mUploadingFiles, which is guaranteed to be non-null at this point.
        File[] files = parent.listFiles(new UploadFilter());
        // listFiles returns null for a missing or unreadable directory; that null is returned to
        // the caller unchanged.
        if (files != null)
        {
            for (File file : files)
            {
                // Each returned file is marked as in flight until uploadResponse removes it.
                mUploadingFiles.add(file.getName());
            }
        }
        mResetResponseTime = now;
        return files;
    }

    /**
     * Accepts regular files whose names are not already in the in-flight list. It reads the shared
     * list directly, so it relies on getUploadFiles having created that list.
     */
    public static final class UploadFilter implements FileFilter
    {
        @Override
        public boolean accept(File pathname)
        {
            if (pathname.isDirectory())
            {
                Logger.info(TAG, "upload file is dir");
                return false;
            }
            return !mUploadingFiles.contains(pathname.getName());
        }
    }
}
