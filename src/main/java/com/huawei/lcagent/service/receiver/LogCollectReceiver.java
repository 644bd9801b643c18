/*
 * Routes the agent's own broadcast actions to the component that handles them. Actions starting
 * with the timer prefix become timed events for HiViewMainProcess, carrying the intent's TimerId.
 * Other actions are matched exactly in dealWithActions. Some are re-sent to LogCollectService
 * through startService, some become messages to processes or UploadAgent, and some go to the
 * manual-capture or remote-debug helpers. Unmatched actions are only logged.
 */
package com.huawei.lcagent.service.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.huawei.lcagent.common.HiViewException;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.constants.HiViewConstants;
import com.huawei.lcagent.service.HiViewApplication;
import com.huawei.lcagent.service.LogCollectService;
import com.huawei.lcagent.service.ProcessManager;
import com.huawei.lcagent.service.common.CommonConstants;
import com.huawei.lcagent.service.common.connection.LocalBinderConnector;
import com.huawei.lcagent.service.model.AidlProcMsgParam;
import com.huawei.lcagent.service.model.CoreOperateProcMsgParam;
import com.huawei.lcagent.service.model.MainCommonProcMsgParam;
import com.huawei.lcagent.service.operates.UploadAgent;
import com.huawei.lcagent.service.process.aidl.HiViewAidlProcess;
import com.huawei.lcagent.service.process.dubai.DubaiManager;
import com.huawei.lcagent.service.process.main.HiViewMainProcess;
import com.huawei.lcagent.service.process.main.configupdate.ConfigUpdateActionManager;
import com.huawei.lcagent.service.process.manual.ManualCaptureNotificationUtil;
import com.huawei.lcagent.service.process.manual.ManualCapturePhoneListener;
import com.huawei.lcagent.service.process.manual.action.ManualCaptureButtonActionFactory;
import com.huawei.lcagent.service.process.remotedebug.RemoteDebugManager;
import com.huawei.lcagent.service.process.remotedebug.RemoteDebugProcMsgParam;
import com.huawei.lcagent.service.process.remotedebug.RemoteDebugProcess;
import com.huawei.lcagent.utils.IntentHelper;
import com.huawei.lcagent.utils.StringUtils;

/**
 * receive message from other process
 *
 */
public final class LogCollectReceiver extends BroadcastReceiver {
    private static final String TAG = "LogCollectReceiver";

    private static final String HWDIAGNOSIS_PACKAGE = "com.huawei.hwdiagnosis";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both arguments are dereferenced below, so either being null drops the broadcast.
        if (context == null || intent == null) {
            Logger.error(TAG, "context or intent is null");
            return;
        }
        String action = IntentHelper.getAction(intent);
        if (StringUtils.isEmpty(action)) {
            return;
        }
        Logger.info(TAG, "receive HiView broadcast event,action is ", action);
        // Prefix match, so any action name extending the timer prefix takes the timer path and
        // never reaches the switch.
        if (action.startsWith("com.huawei.lcagent.BROADCAST_TIMER_ACTION")) {
            dispatchTimerBroadcastEvt(intent);
            return;
        }
        dealWithActions(context, intent, action);
    }

    private void dispatchTimerBroadcastEvt(Intent intent) {
        MainCommonProcMsgParam msgParam = new MainCommonProcMsgParam();
        msgParam.setSubType(HiViewConstants.SUBTYPE_EVT_MAIN_TIMELY);
        // The timer id tells the main process which timer fired. It is 0 when the extra is
        // missing.
        msgParam.setTimerId(getTimerId(intent));
        ProcessManager.sendMsg(HiViewMainProcess.class, msgParam);
    }

    private int getTimerId(Intent intent) {
        return IntentHelper.getIntExtra(intent, "TimerId", 0);
    }

    private void dispatchUploadResultBroadcastEvt(Intent intent) {
        // The placeholder constructor values are followed by the real operate id. The original
        // intent is attached so the upload-result handler can read its extras.
        CoreOperateProcMsgParam coreOperateEvt = new CoreOperateProcMsgParam(0, -1, null);
        coreOperateEvt.setIntent(intent);
        coreOperateEvt.setOperateId(HiViewConstants.OPT_HANDLE_UPLOAD_RESULT);
        // Goes to UploadAgent's own queue rather than through ProcessManager.
        UploadAgent.getInstance().sendMsg(coreOperateEvt);
    }

    private void onReceiveManualCaptureButtonEvt(final Intent intent) {
        // The type extra selects the click action from the factory. A HiViewException from the
        // lookup or from onClicked is logged, and the click is dropped.
        String type = IntentHelper.getStringExtra(intent, "type");
        try {
            ManualCaptureButtonActionFactory.getAction(type).onClicked(intent);
        } catch (HiViewException e) {
            Logger.error(TAG, "failed to handle the button click event");
        }
    }

    private void onReceiveRemoteDebugExitButtonEvt(Intent intent) {
        // Extra keys include the trailing colon and must match the sender's keys exactly.
        String exitPackage = IntentHelper.getStringExtra(intent, "exitPackage:");
        String exitAction = IntentHelper.getStringExtra(intent, "exitAction:");
        Logger.info(TAG,
                "deal with exit button, package:" + exitPackage + ", exitAction:" + exitAction);
        // The exit service is started only when both package and action are non-empty. The close
        // command below is sent in every case.
        if (StringUtils.isNotEmpty(exitPackage) && StringUtils.isNotEmpty(exitAction)) {
            Context context = HiViewApplication.getAppContext();
            Intent actionIntent = new Intent();
            actionIntent.setPackage(exitPackage);
            actionIntent.setAction(exitAction);
            try {
                // The hwdiagnosis package is started as a foreground service; any other package
                // uses a plain startService.
                if (HWDIAGNOSIS_PACKAGE.equals(exitPackage)) {
                    context.startForegroundService(actionIntent);
                } else {
                    context.startService(actionIntent);
                }
            } catch (SecurityException se) {
                Logger.error(TAG, "start RemoteStartService: SecurityException");
            } catch (IllegalStateException se) {
                Logger.error(TAG, "start RemoteStartService: IllegalStateException");
            }
        }
        // Closes remote debug with the user as the reason, both in the Java process and on the
        // native side.
        RemoteDebugProcMsgParam param = new RemoteDebugProcMsgParam(CommonConstants.SUBTYPE_CLOSE_CMD,
                RemoteDebugManager.REMOTE_DEBUG_CLOSE_REASON_USER);
        ProcessManager.sendMsg(RemoteDebugProcess.class, param);
        LocalBinderConnector.getInstance().notifyNativeHiViewCloseRemoteDebug(
                RemoteDebugManager.REMOTE_DEBUG_CLOSE_REASON_USER);
    }

    /**
     * Same dispatch as the capture button, reached through the telephony capture action.
     */
    private void onReceiveManualCaptureTelephonyButtonEvt(final Intent intent) {
        String type = IntentHelper.getStringExtra(intent, "type");
        try {
            ManualCaptureButtonActionFactory.getAction(type).onClicked(intent);
        } catch (HiViewException e) {
            Logger.error(TAG, "failed to handle the button click event");
        }
    }

    private void onReceiveTelephonyResult(final Intent intent) {
        // The result defaults to false. The capture flag is set before the refresh so the
        // notification shows the new state.
        boolean result = IntentHelper.getBooleanExtra(intent, "result", false);
        ManualCapturePhoneListener.setIsStartCapture(result);
        ManualCaptureNotificationUtil.refreshNotification();
    }

    private void onReceiveBetaClubWifiStatus(Context context, Intent intent) {
        // Only the status extra (default 0) is copied into a fresh explicit intent with the same
        // action name.
        Intent startIntent = new Intent();
        startIntent.putExtra("status",
                IntentHelper.getIntExtra(intent, "status", 0));
        startIntent.setAction("com.huawei.lcagent.CONFIG_WIFI_LOG");
        startIntent.setClass(context, LogCollectService.class);
        try {
            context.startService(startIntent);
        } catch (SecurityException se) {
            Logger.error(TAG, "start LogCollectService: SecurityException");
        } catch (IllegalStateException se) {
            Logger.error(TAG, "start LogCollectService: IllegalStateException");
        }
    }

    private void onReceiveModemResultEvt(Context context, Intent intent) {
        // Forwards result (default false) and cmdID (default -1) to the service under the
        // MODEM_RESULT action.
        Intent modemIntent = new Intent(context, LogCollectService.class);
        modemIntent.setAction("com.huawei.lcagent.MODEM_RESULT");
        modemIntent.putExtra("result",
            IntentHelper.getBooleanExtra(intent, "result", false));
        modemIntent.putExtra("cmdID", IntentHelper.getIntExtra(intent, "cmdID", -1));
        try {
            context.startService(modemIntent);
        } catch (SecurityException e) {
            Logger.error(TAG, "start LogCollectService: SecurityException");
        } catch (IllegalStateException e) {
            Logger.error(TAG, "start LogCollectService: IllegalStateException");
        }
    }

    private void onReceiveTcpDumpEvt(Context context, Intent intent) {
        // Reuses the incoming intent, redirected to the service, so its action and every extra
        // pass through unchanged.
        intent.setComponent(new ComponentName(context, LogCollectService.class));
        try {
            context.startService(intent);
        } catch (SecurityException se) {
            Logger.error(TAG, "start LogCollectService: SecurityException");
        } catch (IllegalStateException se) {
            Logger.error(TAG, "start LogCollectService: IllegalStateException");
        }
    }

    private void dealWithActions(Context context, Intent intent, String action) {
        // A String switch compares with equals, so actions must match exactly; unknown ones fall
        // to default.
        switch (action) {
            case "com.huawei.hiview.capture":
                onReceiveManualCaptureButtonEvt(intent);
                break;
            case "com.huawei.lcagent.RCV_POST_ACK":
                // The whole extras bundle is passed to DubaiManager; a false return is only
                // logged.
                if (!DubaiManager.onPostAck(IntentHelper.getExtras(intent))) {
                    Logger.warn(TAG, "post ack return false");
                }
                break;
            case "com.huawei.lcagent.UPDATE_CONFIG_RESULT":
                ConfigUpdateActionManager.getInstance().handleConfigResult(intent, context);
                break;
            case "com.huawei.hiview.CAPTURE_TELEPHONY":
                onReceiveManualCaptureTelephonyButtonEvt(intent);
                break;
            case "com.huawei.lcagent.TELEPHONY_RESULT":
                onReceiveTelephonyResult(intent);
                break;
            case "com.huawei.lcagent.MODEM_RESULT":
                onReceiveModemResultEvt(context, intent);
                break;
            case "com.huawei.iconnect.action.FINISH_COLLECT_LOG":
                // Tells the AIDL process that iConnect log capture has finished. The remaining
                // fields are zero or null.
                AidlProcMsgParam aidlProcMsgParam = new AidlProcMsgParam(
                        HiViewConstants.AIDL_ICONNECT_CAPTURE_LOG_FINISH, 0, 0, null, null);
                ProcessManager.sendMsg(HiViewAidlProcess.class, aidlProcMsgParam);
                break;
            case "com.huawei.hiview.CLOSE_REMOTE_DEBUG":
                onReceiveRemoteDebugExitButtonEvt(intent);
                break;
            case "com.huawei.lcagent.TCPDUMP":
                onReceiveTcpDumpEvt(context, intent);
                break;
            case "com.huawei.lcagent.CONFIG_WIFI_LOG":
                onReceiveBetaClubWifiStatus(context, intent);
                break;
            case "com.huawei.lcagent.UPLOAD_RESULT":
                dispatchUploadResultBroadcastEvt(intent);
                break;
            default:
                break;
        }
        // Logged for every action, including unmatched ones.
        Logger.info(TAG, "receiver action processing completed");
    }
}
