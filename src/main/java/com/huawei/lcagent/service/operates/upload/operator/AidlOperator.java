/*
 * Serves client capture requests by sub-type: 5 gathers all logs synchronously and hands the
 * result to the binder callback, 6 starts a CompressLogAsyncTask and keeps it in logTask, and 7
 * tells that task's packager that collection is over and drops it. The logTask field carries state
 * between calls, so a 7 only has effect after a 6 that passed its parameter check. Any other
 * sub-type reports null to the callback.
 */
package com.huawei.lcagent.service.operates.upload.operator;

import com.huawei.lcagent.client.LogMetricInfo;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.model.AidlProcMsgParam;
import com.huawei.lcagent.service.model.CoreOperateProcMsgParam;
import com.huawei.lcagent.service.operates.pack.metricpackager.CompressLogAsyncTask;
import com.huawei.lcagent.service.process.aidl.LogCollectBinderManager;

/**
 * aidl upload file operator
 * 单独封装出来，用于将aidl的压缩耗时部分放至异步任务
 *
 */
public final class AidlOperator extends HiViewOperator {
    private static final String TAG = "AidlOperator";

    /**
     * Set by sub-type 6 and cleared by 7 or by a failed 6; null means no compression task is
     * pending.
     */
    private CompressLogAsyncTask logTask;

    @Override
    protected void execute(CoreOperateProcMsgParam procMsgParam) {
        if (procMsgParam.getSubType() == 5) {
            captureAllLog();
        } else if (procMsgParam.getSubType() == 6) {
            captureMetricLog(procMsgParam);
        } else if (procMsgParam.getSubType() == 7) {
            // A 7 with no pending task is ignored silently, without any callback.
            if (logTask != null) {
                logTask.getMetricFilePackager().onCollectLogFinished();
                logTask = null;
            }
        } else {
            Logger.error(TAG, "aidl subtype not vaild, skip");
            LogCollectBinderManager.getCallBack().onCaptureLogFinished(null);
        }
    }

    private void captureAllLog() {
        Logger.info(TAG, "start to operate capture all log");
        LogMetricInfo logCollectResult = UploadSceneHelper.getInstance().uploadForAidlCaptureAllCall();
        LogCollectBinderManager.getCallBack().onCaptureLogFinished(logCollectResult);
    }

    private void captureMetricLog(CoreOperateProcMsgParam procMsgParam) {
        Logger.info(TAG, "start to operate capture metric log");
        AidlProcMsgParam aidlParam = procMsgParam.getParam();
        if (procMsgParam.isAIDLProcMsgParam()) {
            logTask = new CompressLogAsyncTask();
            logTask.execute(aidlParam);
        } else {
            Logger.error(TAG, "failed to capture metric log, params not invaild");
            logTask = null;
            LogCollectBinderManager.getCallBack().onCaptureLogFinished(null);
        }
    }
}
