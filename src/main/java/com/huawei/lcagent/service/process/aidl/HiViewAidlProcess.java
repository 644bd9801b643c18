/*
 * Handles AIDL messages by subtype. Capture requests are wrapped in a CoreOperateProcMsgParam
 * tagged OPT_HANDLE_AIDL and queued on UploadAgent, delayed for full captures and immediate
 * otherwise. Config commands go to ServerCommandExecutor, and modem logcat commands go to
 * ModemLogcatHandleUtil.
 */
package com.huawei.lcagent.service.process.aidl;

import android.os.Message;

import com.huawei.lcagent.common.HiViewException;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.constants.HiViewConstants;
import com.huawei.lcagent.service.common.connection.LocalBinderConnector;
import com.huawei.lcagent.service.model.AidlProcMsgParam;
import com.huawei.lcagent.service.model.CoreOperateProcMsgParam;
import com.huawei.lcagent.service.operates.UploadAgent;
import com.huawei.lcagent.service.process.AbstractProcess;
import com.huawei.lcagent.service.process.autotest.AprTestHelper;

public final class HiViewAidlProcess extends AbstractProcess {
    @Override
    protected void initOperates() throws HiViewException {
    }

    @Override
    protected void execute(Message msg) {
        Object obj = msg.obj;
        // Messages with a null or foreign payload are dropped after logging, and nothing is
        // forwarded.
        if (obj == null) {
            Logger.error(tag, "msg.obj is null, discard this msg");
            return;
        }
        if (!(obj instanceof AidlProcMsgParam)) {
            Logger.error(tag, "msg.obj is not instance of AidlProcMsgParam.");
            return;
        }
        AidlProcMsgParam param = (AidlProcMsgParam) obj;
        int type = param.getSubType();
        switch (type) {
            case HiViewConstants.AIDL_CAPTURE_ALL_LOG:
                captureAllLog(param);
                break;

            case HiViewConstants.AIDL_CAPTURE_METRIC:
                captureMetricLog(param);
                break;

            // A capture-finished notice takes the same immediate path as a metric capture, with
            // its own subtype kept on the queued message.
            case HiViewConstants.AIDL_ICONNECT_CAPTURE_LOG_FINISH:
                captureMetricLog(param);
                break;

            case HiViewConstants.SUBTYPE_EVT_AIDL_CONFIG:
                new ServerCommandExecutor().execute(param.getCmd());
                break;

            case HiViewConstants.SUBTYPE_EVT_AIDL_CONFIG_MODEMLOGCAT:
                ModemLogcatHandleUtil.handleConfigureModemlogcat(param.getMode(), param.getCmd());
                break;

            default:
                Logger.error(tag, "invalid message type, discard it, type is ", type);
                break;
        }
    }

    private void captureAllLog(AidlProcMsgParam param) {
        // The core message is queued with a WAIT_NATIVE_REALLY_TIME delay before the native
        // capture request is submitted, so the native submit call happens ahead of the queued
        // handling.
        AprTestHelper.reportAprEventToNative();
        dispatchEvt2CoreProcess(param, HiViewConstants.WAIT_NATIVE_REALLY_TIME);
        LocalBinderConnector.getInstance().submitCaptureAllLogMessageToNative();
    }

    private void captureMetricLog(AidlProcMsgParam param) {
        dispatchEvt2CoreProcess(param, 0L);
    }

    private void dispatchEvt2CoreProcess(AidlProcMsgParam param, long timespan) {
        // The constructor values are followed by setters that fill the operate id, subtype and the
        // original AIDL param for the core process.
        CoreOperateProcMsgParam msgParam = new CoreOperateProcMsgParam(
            0,
            -1,
            null);
        msgParam.setOperateId(HiViewConstants.OPT_HANDLE_AIDL);
        msgParam.setSubType(param.getSubType());
        msgParam.setParam(param);
        // Any delay of zero or less sends immediately.
        if (timespan > 0) {
            UploadAgent.getInstance().sendMsgDelay(msgParam, timespan);
        } else {
            UploadAgent.getInstance().sendMsg(msgParam);
        }
    }
}
