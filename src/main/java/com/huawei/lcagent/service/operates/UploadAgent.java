/*
 * Routes upload requests onto one background thread and hands each to an operator chosen by its
 * operate id. Callers take the singleton and call init once to start the HandlerThread. They then
 * post a CoreOperateProcMsgParam with sendMsg or sendMsgDelay, which uses the param's operate id
 * as the message's what and the param as its obj. On that thread handleMessage looks the id up in
 * a static operator cache, builds the operator on first use through lazyInitOperator, and calls
 * its handle. destory stops the looper and clears the handler, so later sends are logged and
 * dropped.
 */
package com.huawei.lcagent.service.operates;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.constants.HiViewConstants;
import com.huawei.lcagent.service.core.HiViewThreadLooperCheck;
import com.huawei.lcagent.service.model.CoreOperateProcMsgParam;
import com.huawei.lcagent.service.operates.upload.operator.AidlOperator;
import com.huawei.lcagent.service.operates.upload.operator.FakeUploadOperator;
import com.huawei.lcagent.service.operates.upload.operator.HiViewOperator;
import com.huawei.lcagent.service.operates.upload.operator.TimelyUploadOperator;
import com.huawei.lcagent.service.operates.upload.operator.UploadResultOperator;

public final class UploadAgent {
    private static final String TAG = "UploadAgent";

    /**
     * volatile is what makes the double-checked locking in getInstance correct: without it another
     * thread could see a non-null but not fully constructed instance.
     */
    private static volatile UploadAgent instance;
    /**
     * Null until init runs and again after destory; both send methods check it before posting.
     */
    private OperatesHandler handler;
    /**
     * Operator cache keyed by operate id, filled lazily on the handler thread; one operator per id
     * is created and then reused for every later message with that id.
     */
    private static SparseArray<HiViewOperator> operators = new SparseArray<>();

    private UploadAgent() {

    }

    public static UploadAgent getInstance() {
        if (instance == null) {
            synchronized (UploadAgent.class) {
                if (instance == null) {
                    instance = new UploadAgent();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before any send, or messages are dropped with an error log; each call starts a new
     * HandlerThread and replaces handler.
     */
    public void init() {
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        HiViewThreadLooperCheck.initLoopCheck(handlerThread);
        handler = new OperatesHandler(handlerThread.getLooper());
    }

    /**
     * Only the four listed ids create an operator; any other id leaves the cache unchanged, so the
     * second lookup in handleMessage stays null and the message is discarded.
     */
    private void lazyInitOperator(int operateId) {
        HiViewOperator operator = null;
        switch (operateId) {
            case HiViewConstants.OPT_TIMELY_TASK: // timely upload
                operator = new TimelyUploadOperator();
                break;
            case HiViewConstants.OPT_FAKE_UPLOAD_TASK: // fake upload
                operator = new FakeUploadOperator();
                break;
            case HiViewConstants.OPT_HANDLE_UPLOAD_RESULT: // upload result
                operator = new UploadResultOperator();
                break;
            case HiViewConstants.OPT_HANDLE_AIDL: // upload via aidl
                operator = new AidlOperator();
                break;
            default:
                break;
        }
        if (operator != null) {
            operators.put(operateId, operator);
        }
    }

    public void sendMsg(CoreOperateProcMsgParam param) {
        // Reading the field once into a local means a concurrent destory that nulls handler after
        // the check cannot turn the later use into a NullPointerException.
        OperatesHandler currentHandler = handler;
        if (currentHandler == null) {
            Logger.error(TAG, "handler is null, ignore");
            return;
        }

        Message msg = Message.obtain(currentHandler, param.getOperateId(), param);
        msg.sendToTarget();
    }

    public void sendMsgDelay(CoreOperateProcMsgParam param, long delay) {
        OperatesHandler currentHandler = handler;
        if (currentHandler == null) {
            Logger.error(TAG, "handler is null, ignore");
            return;
        }
        Message msg = Message.obtain(currentHandler, param.getOperateId(), param);
        // The delay is in milliseconds from now; Handler treats a negative delay as zero.
        currentHandler.sendMessageDelayed(msg, delay);
    }

    public void destory() {
        // release the resources when destroy
        if (handler != null) {
            // Quitting the looper drops every message still queued, including delayed ones, and
            // ends the HandlerThread.
            handler.getLooper().quit();
            handler = null;
        }
    }

    /**
     * Static, so it holds no reference to an UploadAgent; it reaches the agent through getInstance
     * when it needs to create an operator.
     */
    private static class OperatesHandler extends Handler {
        OperatesHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.obj == null || !(msg.obj instanceof CoreOperateProcMsgParam)) {
                Logger.error(TAG, "reveiced msg.obj is null or type illgeal, discard it");
                return;
            }
            CoreOperateProcMsgParam operateMsg = (CoreOperateProcMsgParam) msg.obj;
            // Dispatch uses the param's own id rather than msg.what; both are equal for messages
            // posted through sendMsg or sendMsgDelay.
            int opeMsgId = operateMsg.getOperateId();
            Logger.info(TAG, "upload agent handle, id=" + opeMsgId);
            HiViewOperator operator = operators.get(opeMsgId);
            if (operator == null) {
                // For example, the first OPT_TIMELY_TASK message creates a TimelyUploadOperator
                // here, and later messages with that id skip this branch.
                UploadAgent.getInstance().lazyInitOperator(opeMsgId);
                operator = operators.get(opeMsgId);
            }

            if (operator == null) {
                Logger.error(TAG, "cannot get the operator, operateId is ", opeMsgId);
                return;
            } else {
                operator.handle(operateMsg);
            }
        }
    }
}
