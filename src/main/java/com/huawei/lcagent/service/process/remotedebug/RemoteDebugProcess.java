/*
 * Receives remote debug messages and forwards each one to the RemoteDebugManager singleton, chosen
 * by the sub-type in its RemoteDebugProcMsgParam. The sub-types cover post, close, capture,
 * upload, cancel and a locale refresh of the notification.
 */
package com.huawei.lcagent.service.process.remotedebug;

import android.os.Message;

import com.huawei.lcagent.common.HiViewException;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.common.CommonConstants;
import com.huawei.lcagent.service.process.AbstractProcess;

/**
 * RemoteDebugProcess dispatches the RemoteDebug process messages
 * to RemoteDebugManager.
 * 
 *
 */
public final class RemoteDebugProcess extends AbstractProcess {
    @Override
    protected void initOperates() throws HiViewException {
        // Reloads the saved session info from shared preferences when the process sets up its
        // operates.
        RemoteDebugHelper.restoreInfoSharedPrefs();
    }

    @Override
    protected void execute(Message msg) {
        // Messages that do not carry a param object are logged and dropped.
        if (msg.obj == null || !(msg.obj instanceof RemoteDebugProcMsgParam)) {
            Logger.error(tag, "msg param not invalid");
            return;
        }
        RemoteDebugProcMsgParam procMsgParam = (RemoteDebugProcMsgParam) msg.obj;
        int subType = procMsgParam.getSubType();
        switch (subType) {
            case CommonConstants.SUBTYPE_POST_CMD:
                RemoteDebugManager.getInstance().post(procMsgParam);
                break;
            case CommonConstants.SUBTYPE_CLOSE_CMD:
                RemoteDebugManager.getInstance().close(procMsgParam.getReason());
                break;
            case CommonConstants.SUBTYPE_CAPTURE_CMD:
                RemoteDebugManager.getInstance().capture(procMsgParam);
                break;
            case CommonConstants.SUBTYPE_UPLOAD_FILE_CMD:
                RemoteDebugManager.getInstance().uploadLog(procMsgParam);
                break;
            case CommonConstants.SUBTYPE_CANCEL_CMD:
                Logger.info(tag, "SUBTYPE_CANCEL_CMD");
                // Cancel notifies the tunnel only after the manager has handled the cancel.
                RemoteDebugManager.getInstance().cancel(procMsgParam);
                RemoteDebugManager.getInstance().notifyHiViewTunnel();
                break;
            case CommonConstants.SUBTYPE_REFRESH_NOTI:
                RemoteDebugManager.getInstance().changedLocaleRefresh(procMsgParam);
                break;
            default:
                // Unknown sub-types are only logged.
                Logger.error(tag, "the subtype is invalid, subtype is ", subType);
                break;
        }
    }
}
