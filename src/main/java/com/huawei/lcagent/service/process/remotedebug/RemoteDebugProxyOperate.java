/*
 * Holds the single active remote-debug session and routes commands to it. initRemoteDebugProcess
 * parses the JSON command and reads the remaining time from a persisted system property. It then
 * creates a RemoteDebugOperate and publishes the command's field ids to a global setting;
 * closeRemoteDebugProcess tears the session down and clears that setting. The session-dependent
 * methods forward to RemoteDebugOperate and return quietly when no session is open. Other helpers
 * send log broadcasts, dispatch file uploads, ask the tunnel service to cancel an upload, and send
 * binder transactions to DubaiService.
 */
package com.huawei.lcagent.service.process.remotedebug;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;

import com.huawei.android.content.ContextEx;
import com.huawei.android.os.ServiceManagerEx;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.os.UserHandleEx;
import com.huawei.blenotify.service.RemoteLogBle;
import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.common.PlatformManager;
import com.huawei.lcagent.service.HiViewApplication;
import com.huawei.lcagent.service.common.CommonConstants;
import com.huawei.lcagent.service.common.reflection.RefImonitor;
import com.huawei.lcagent.service.operates.common.NetworkStatusManager;
import com.huawei.lcagent.service.operates.pack.FilePathUtils;
import com.huawei.lcagent.service.operates.pack.UploadFileInfo;
import com.huawei.lcagent.service.operates.upload.FileUploadManager;
import com.huawei.lcagent.service.process.manual.ManualCaptureNotificationUtil;
import com.huawei.lcagent.service.process.other.SendBroadCastUtil;
import com.huawei.lcagent.utils.CommonUtils;
import com.huawei.lcagent.utils.StringUtils;

import java.io.File;
import java.util.List;

public class RemoteDebugProxyOperate {
    /**
     * Log id passed to RefImonitor.jLogd by notifyJankDumpLog.
     */
    private static final int JLID_MANUAL_DUMP_LOG = 313;

    private static final String TAG = "RemoteDebugProxyOperate";

    /**
     * Written first into every request parcel sent to DubaiService in notifyDubaiPowerConsumption.
     */
    private static final String DUBAI_INTERFACE_TOKEN = "com.huawei.dubai.IDubaiService";

    // single object
    private static RemoteDebugProxyOperate instance = null;

    /**
     * Current session; null means no remote debug is running. It is set by initRemoteDebugProcess
     * and cleared by closeRemoteDebugProcess, and every forwarding method checks it first.
     */
    private RemoteDebugOperate remoteDebugOperate;

    /**
     * 设置settings global: hiview_remote_log_state的值
     * 
     * @param value settings global参数的值
     **/
    private void setSettingsGlobal(String value) {
        // Returns silently when there is no app context or resolver, so the global setting keeps
        // its previous value.
        Context context = HiViewApplication.getAppContext();
        if (context == null) {
            return;
        }
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver == null) {
            return;
        }
        Settings.Global.putString(contentResolver, "hiview_remote_log_state", value);
    }

    /**
     * 获取RemoteDebugProxyOperate单实例
     * 
     * @return RemoteDebugProxyOperate单实例
     **/
    public static synchronized RemoteDebugProxyOperate getInstance() {
        // Lazy creation under the class lock, so concurrent first callers all get the same
        // instance.
        if (instance == null) {
            instance = new RemoteDebugProxyOperate();
        }
        return instance;
    }

    /**
     * 初始化远程诊断协议，Notification控制，设置诊断消息
     * 
     * @param rawJson 协议JSON
     * @param isRefresh 是否是刷新当前急着状态
     **/
    public void initRemoteDebugProcess(String rawJson, boolean isRefresh) {
        if (TextUtils.isEmpty(rawJson)) {
            return;
        }

        // Refresh path: if a session exists and its command asks for re-notification (minutes >
        // 0), only the notification is redrawn from the stored command and rawJson is not parsed.
        // A refresh with reNotifyMinutes 0 falls through to a full re-initialisation.
        if ((remoteDebugOperate != null) && isRefresh
                && remoteDebugOperate.getRemoteDebugCmd().getReNotifyMinutes() > 0) {
            RemoteDebugNotificationUtil.refreshNotification(remoteDebugOperate.getRemoteDebugCmd());
            Logger.info(TAG, "refresh remote notification");
            return;
        }

        // A null or invalid command aborts here and leaves any existing session untouched.
        RemoteDebugCmd cmd = RemoteDebugCmd.fromJson(rawJson);
        if (cmd == null || !cmd.checkParamValid()) {
            return;
        }

        // The remaining time comes from the persisted property, not from the JSON. A missing or
        // zero value means nothing starts; a value of 30 becomes the command's 30-minute timeout
        // below.
        int remainTime = SystemPropertiesEx.getInt("persist.sys.hiview.rdebug.time", 0);
        if (remainTime <= 0) {
            Logger.info(TAG, "remain time is negative ", remainTime);
            return;
        }

        cmd.setTimeoutMinutes(remainTime);

        // The new session replaces whatever was stored before; the isRefresh flag is passed on to
        // the native open call.
        remoteDebugOperate = new RemoteDebugOperate(cmd, cmd.getTimeoutMinutes());
        remoteDebugOperate.openRemoteDebugForNativeHiView(isRefresh);

        // Task id and type recorded here are cleared again by resetTask in
        // closeRemoteDebugProcess.
        RemoteLogBle.getInstance().setTaskId(cmd.getTransactionId());
        RemoteLogBle.getInstance().setTaskType(cmd.getCmdId());

        // Field ids are joined with ';' and the trailing separator is cut, e.g. ids 3 and 7 give
        // "3;7". An empty list leaves the setting unchanged.
        List<RemoteDebugCmd.FieldExtra> fieldExtras = cmd.getFieldExtraList();
        StringBuilder builder = new StringBuilder();
        for (RemoteDebugCmd.FieldExtra filedExtra : fieldExtras) {
            builder.append(filedExtra.getFieldId()).append(";");
        }
        if (builder.length() > 0) {
            setSettingsGlobal(builder.substring(0, builder.length() - 1));
        }
    }

    /**
     * 判定是否是一多中的主手机且最新的事件是多设备
     * 
     * @return 若是多设备且是主设备，返回true,否则返回FALSE
    **/
    public boolean isMainDeviceInMultiLog() {
        if (remoteDebugOperate == null) {
            return false;
        }
        // True only when the session's command is both a multi-log command and marked as the
        // distributed main device.
        return remoteDebugOperate.getRemoteDebugCmd().isMultiLog() &&
                remoteDebugOperate.getRemoteDebugCmd().isDistributedMainDevice();
    }
    /**
     * 远程诊断语言改变重刷弹框
     *
    **/
    public void changedLocaleRefresh() {
        if (remoteDebugOperate == null) {
            Logger.warn(TAG, "operate is null, need not refresh notification");
            return;
        }
        RemoteDebugNotificationUtil.refreshNotification(remoteDebugOperate.getRemoteDebugCmd());
    }

    /**
     * 抓取特殊log
     *
     **/
    public void captureSpecialLog() {
        if (remoteDebugOperate == null) {
            return;
        }
        remoteDebugOperate.captureSpecialLogFromNative();
    }


    /**
     * 打开modem日志
     *
    **/
    public void switchOnModemLog() {
        if (remoteDebugOperate == null) {
            return;
        }
        remoteDebugOperate.switchOnModemLogForNativeHiView();
    }


    /**
     * 关闭modem日志
     *
    **/
    public void switchOffModemLog() {
        if (remoteDebugOperate == null) {
            return;
        }
        remoteDebugOperate.switchOffModemLogForNativeHiView();
    }


    /**
     * 打开sms modem日志
     *
    **/
    public void switchOnSmsLog() {
        if (remoteDebugOperate == null) {
            return;
        }
        remoteDebugOperate.switchOnSmsLogForNativeHiView();
    }

    /**
     * 关闭sms modem日志
     *
    **/
    public void switchOffSmsLog() {
        if (remoteDebugOperate == null) {
            return;
        }
        remoteDebugOperate.switchOffSmsLogForNativeHiView();
    }

    /**
     * 通知 jankmonitor 抓取log
     * 
     **/
    public void notifyJankDumpLog() {
        // Asks the jank monitor to dump logs into the remote-debug temp directory, with an empty
        // final argument.
        RefImonitor.jLogd(HiViewApplication.getAppContext(), JLID_MANUAL_DUMP_LOG, "/data/log/remote_debug/temp/", "");
    }

    public void notifyModemDumpLog() {
        // Only the HISI platform gets the modem dump request; other platforms return without
        // sending anything.
        if (PlatformManager.getInstance().getPlatform() != PlatformManager.HISI_PLATFORM) {
            return;
        }
        // Intent to notify LZF
        Intent intentLzf = new Intent("com.huawei.lcagent.MODEM_LZF");
        // An explicit class name targets the single receiver, and only receivers holding the given
        // permission get the broadcast. opentype 1 and the temp directory path are passed as
        // extras.
        intentLzf.setClassName("com.huawei.android.chr", "com.huawei.mdlog.MdlogReceiver");
        intentLzf.putExtra("opentype", 1);
        intentLzf.putExtra("path", RemoteDebugFileUtils.RDEBUG_LOGFILE_TEMP_DIR);
        intentLzf.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SendBroadCastUtil.sendBroadcast(intentLzf, "android.permission.USES_HW_LOG_SERVICE");
    }

    public void uploadRemoteDebugLogFile(String filePath, String transId, String logMode, String sampleId) {
        if (StringUtils.isEmpty(filePath)) {
            Logger.error(TAG, "file path is empty");
            return;
        }
        File upLoadFile = new File(filePath);
        if (!upLoadFile.exists()) {
            Logger.error(TAG, "file is not exist.");
            return;
        }

        // The canonical path is used so links or ".." segments cannot change which upload channel
        // is chosen.
        String realFilePath = CommonUtils.getCanonicalPath(upLoadFile);
        // Files under the remote-debug root that also start with the question-feedback prefix use
        // the question-feedback channel. Other files under that root use the rdebug channel, and
        // anything outside it uses the fault-log channel.
        int channelId = realFilePath.startsWith(FilePathUtils.RDEBUG_LOGFILE_ROOTDIR)
                ? (realFilePath.startsWith(FilePathUtils.RDEBUG_LOGFILE_QUESFEEDBACK)
                        ? HiViewSysConfig.getQuesFeedbackChannelId()
                        : HiViewSysConfig.getRdebugChannelId())
                : HiViewSysConfig.getFaultLogChannelId();
        // Upload is allowed on any network type; transId, logMode and sampleId ride along as extra
        // parameters.
        UploadFileInfo uploadInfo = UploadFileInfo.buildUploadFileInfo(upLoadFile,
                NetworkStatusManager.UPLOAD_ON_ANY_FLAGS, channelId);
        uploadInfo.setExtraParams(transId, logMode, sampleId);
        FileUploadManager.getInstance().dispatchUpload(uploadInfo, true);
    }

    /**
     * 结束远程诊断，取消弹框并重置诊断状态
     *
     **/
    public void closeRemoteDebugProcess(int debugFlag) {
        if (remoteDebugOperate == null) {
            return;
        }
        RemoteLogBle.getInstance().resetTask();
        // Stops the session timer before the notification is cancelled and the session is dropped.
        remoteDebugOperate.destroyTimeout();
        // 取消弹框
        RemoteDebugNotificationUtil.cancelNotification(debugFlag);
        // Must be read before remoteDebugOperate is nulled, because isMainDeviceInMultiLog returns
        // false once there is no session.
        boolean isMainDeviceMultiLog = isMainDeviceInMultiLog();
        remoteDebugOperate = null;
        if (isMainDeviceMultiLog) {
            Logger.info(TAG, "hide reproduce button when exit remote log mode.");
            // Refreshing the manual-capture notification hides its reproduce button now that the
            // multi-log session is over.
            ManualCaptureNotificationUtil.refreshNotification();
        }
        // Clears the field-id list published by initRemoteDebugProcess.
        setSettingsGlobal("");
    }

    /**
     * 取消远程诊断上传log
     * 
     * @param filePath 需要取消的日志路径
     **/
    public void cancelRemoteDebugProcess(String filePath) {
        if (StringUtils.isEmpty(filePath)) {
            return;
        }
        // Cancelling needs the tunnel app. Without it the request is dropped and only logged.
        if (!CommonUtils.isPhoneHiViewTunnelExist()) {
            Logger.info(TAG, "HiViewTunnel not exist");
            return;
        }
        Logger.info(TAG, "cancel remote debug process");

        File uploadFile = new File(filePath);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The file is passed as a Serializable extra, and the service is started for the current
        // user with the cancel action.
        bundle.putSerializable("zipFile", uploadFile);
        intent.putExtras(bundle);
        // 设置action和包名
        ComponentName component = new ComponentName("com.huawei.hiviewtunnel",
                "com.huawei.idaptunnel.LogUploadService");
        intent.setComponent(component);
        intent.setAction("com.huawei.hiviewtunnel.CANCEL_UPLOAD_FILE");
        Context context = HiViewApplication.getAppContext();
        ContextEx.startServiceAsUser(context, intent, UserHandleEx.CURRENT);
    }

    /**
     * 通知dubai服务
     * @param poRemote, powerconsumption information
     * @param transactionCode binder事务码
     * @return true if sucessful, false otherwise
     */
    public boolean notifyDubaiPowerConsumption(String poRemote, int transactionCode) {
        // checkService returns null when the service is not registered, which yields false without
        // sending anything.
        IBinder binderDubai = ServiceManagerEx.checkService("DubaiService");
        if (binderDubai != null) {
            Parcel reqParcel = Parcel.obtain();
            Parcel responseParcel = Parcel.obtain();
            try {
                reqParcel.writeInterfaceToken(DUBAI_INTERFACE_TOKEN);
                // The close code sends only the interface token; every other code also appends
                // poRemote.
                if (transactionCode == CommonConstants.DUBAI_POST_PUSHMSG_CLOSE) {
                    binderDubai.transact(transactionCode, reqParcel, responseParcel, 0);
                } else {
                    reqParcel.writeString(poRemote);
                    binderDubai.transact(transactionCode, reqParcel, responseParcel, 0);
                }
            } catch (RemoteException e) {
                Logger.warn(TAG, "Failure notifying dubai");
                return false;
            } finally {
                reqParcel.recycle();
                responseParcel.recycle();
            }
        } else {
            return false;
        }
        return true;
    }
}
