/*
 * Turns the blocking capture and modem log calls of the AIDL interface into messages for
 * HiViewAidlProcess and waits for the answer. A capture call posts a message while holding
 * captureLogLock and then blocks. It wakes when onCaptureLogFinished stores the result in
 * CaptureLogResultManager, sets the finished flag and notifies, and then reads the result back
 * from that manager. configureModemlogcat uses the same pattern with modemResultLock and
 * onModemLogCallback, but its wait is bounded.
 */
package com.huawei.lcagent.service.process.aidl.impl;

import android.os.RemoteException;

import com.huawei.lcagent.client.CompressInfo;
import com.huawei.lcagent.client.LogMetricInfo;
import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.common.crypto.CryptoFacade;
import com.huawei.lcagent.constants.HiViewConstants;
import com.huawei.lcagent.service.ProcessManager;
import com.huawei.lcagent.service.model.AidlProcMsgParam;
import com.huawei.lcagent.service.operates.pack.metricpackager.CompressLogAsyncTask;
import com.huawei.lcagent.service.process.aidl.HiViewAidlProcess;
import com.huawei.lcagent.service.process.aidl.ICaptureLogHandleCallback;
import com.huawei.lcagent.service.process.aidl.ModemLogcatHandleUtil;
import com.huawei.lcagent.test.HiViewTest;
import com.huawei.lcagent.utils.FileOperateUtil;
import com.huawei.lcagent.utils.StringUtils;

import java.io.File;

/**
 * default Aidl implementation for service.
 *
 */
public abstract class DefaultCollectAidlImpl extends AbstractAidlImpl implements ICaptureLogHandleCallback {
    private static final String TAG = "DefaultCollectAidlImpl";

    /**
     * Metric ids at or above this value carry a two-digit call id in their last two digits, which
     * getSubIdByMetricId and convertMetricId split off.
     */
    private static final int MIN_METRIC_ID_NEED_CONVERT = 10000;

    private static final int BASE_METRIC_CONVERT = 100;

    private static final int MODEM_LOGCAT_SUCCESS = 0;

    private static final int MODEM_LOGCAT_FAIL = -3;

    /**
     * Bound for the modem wait counter; because the loop tests <=, up to 16 one-second waits run,
     * about 16 seconds in all.
     */
    private static final int MAX_WAIT_TIMES = 15;

    private final Object captureLogLock = new Object();

    // a flag for waiting capturing log finished
    private boolean isCaptureLogFinished = false;

    private final Object modemResultLock = new Object();

    /**
     * Set only by onModemLogCallback, so the wait loop can tell a real callback from a timeout or
     * a spurious wakeup.
     */
    private boolean isModemResultLockCheck = false;

    // flag of Modem Logcat
    private boolean isModemCollectSuccess = false;

    /**
     * Command id from the last modem callback; reset to -1 before each request so that an earlier
     * answer cannot count as the new one.
     */
    private int modemCmdId = -1;

    /**
     * Uses metric id -1, which is below the conversion threshold, so the message carries id -1 and
     * sub id -1. The synchronized method and captureLogLock together allow only one capture per
     * instance at a time.
     */
    @Override
    public synchronized LogMetricInfo captureAllLog() throws RemoteException {
        Logger.info(tag, "start captureAllLog()");
        synchronized (captureLogLock) {
            handleAndWaitFinish(HiViewConstants.AIDL_CAPTURE_ALL_LOG, -1, null);
            Logger.info(tag, "end captureAllLog()");
            return CaptureLogResultManager.getInstance().getCaptureLogResult();
        }
    }

    @Override
    public synchronized LogMetricInfo captureLogMetric(int metricID) throws RemoteException {
        Logger.info(tag, "start captureLogMetric()");
        synchronized (captureLogLock) {
            handleAndWaitFinish(HiViewConstants.AIDL_CAPTURE_METRIC, metricID, null);
            Logger.info(tag, "end captureLogMetric");
            return CaptureLogResultManager.getInstance().getCaptureLogResult();
        }
    }

    @Override
    public synchronized LogMetricInfo captureLogMetricWithParameters(int metricID, String userParameters)
            throws RemoteException {
        Logger.info(tag, "start captureLogMetric()");
        synchronized (captureLogLock) {
            handleAndWaitFinish(HiViewConstants.AIDL_CAPTURE_METRIC, metricID, userParameters);
            Logger.info(tag, "end captureLogMetric()");
            return CaptureLogResultManager.getInstance().getCaptureLogResult();
        }
    }

    /**
     * A null or empty module sends a null parameter; otherwise module "abc" is sent as
     * "module=abc".
     */
    @Override
    public synchronized LogMetricInfo captureLogMetricWithModule(int metricID, String module) throws RemoteException {
        Logger.info(tag, "start captureLogMetricWithModule()");
        synchronized (captureLogLock) {
            String parameter =
                    StringUtils.isNotEmpty(module) ? "module=" + module : null;
            handleAndWaitFinish(HiViewConstants.AIDL_CAPTURE_METRIC, metricID, parameter);
            Logger.info(tag, "end captureLogMetric()");
            return CaptureLogResultManager.getInstance().getCaptureLogResult();
        }
    }

    /**
     * Must run with captureLogLock held. The flag is reset after sendMsg, and the completion still
     * cannot be lost: onCaptureLogFinished needs the same lock and cannot run until wait()
     * releases it.
     */
    private void handleAndWaitFinish(int msgType, int metricID, String param) {
        int subID = getSubIdByMetricId(metricID);
        int mID = convertMetricId(metricID);
        AidlProcMsgParam msgParam = new AidlProcMsgParam(msgType, mID, subID, param, null);
        Logger.info(tag, "capture Log params:  ", msgParam);
        ProcessManager.sendMsg(HiViewAidlProcess.class, msgParam);
        isCaptureLogFinished = false;
        waitingCaptureLogFinished();
    }

    // sub id is apk call id, valid with MIN_METRIC_ID_NEED_CONVERT metric
    private int getSubIdByMetricId(int metricID) {
        // Example: 123456 gives sub id 56, while 9999 gives -1.
        return metricNeedConvert(metricID) ? metricID % BASE_METRIC_CONVERT : -1;
    }

    // apk define sub metricID, child metric erase sub call tag
    private int convertMetricId(int metricID) {
        // Example: 123456 becomes 1234 once the two call-id digits are dropped; ids below 10000
        // pass through unchanged.
        return metricNeedConvert(metricID) ? metricID / BASE_METRIC_CONVERT : metricID;
    }

    private void waitingCaptureLogFinished() {
        Logger.info(tag, "start to waiting operation finished in the thread: ", Thread.currentThread().getName());
        try {
            // Loops on the flag so wakeups that do not come from onCaptureLogFinished are ignored.
            // If the thread is interrupted it stops waiting, and the caller returns whatever
            // result the manager holds at that moment.
            while (!isCaptureLogFinished) {
                captureLogLock.wait();
            }
        } catch (InterruptedException e) {
            Logger.error(tag, "InterruptedException occurred when waiting operation finished");
        }
    }

    @Override
    public int configure(String config) throws RemoteException {
        // The message is queued and 0 is returned without waiting for the config to be applied.
        ProcessManager.sendMsg(HiViewAidlProcess.class,
                new AidlProcMsgParam(HiViewConstants.SUBTYPE_EVT_AIDL_CONFIG, config, 0));
        return 0;
    }

    /**
     * Call id 2 is mapped to command id 0 and call id 3 to command id 1.
     *
     * @param cmd command
     * @param parameters paras
     * @return result
     */
    @Override
    public int configureModemlogcat(int cmd, String parameters) throws RemoteException {
        Logger.info(tag, "<modemlog>configure Modem logcat, mode = ", cmd, ", parameters = ", parameters);
        int callId = transferCmdID(cmd);
        // After mapping, only ids 0, 1 and 4 are accepted: cmd 2 or 0 gives 0, cmd 3 or 1 gives 1,
        // and cmd 4 stays 4. Any other value, such as 5, returns -3 without sending anything.
        if (!(callId == 0 || callId == 1) && callId != 4) {
            Logger.warn(tag, "<modemlog>configure Modem logcat fail, error mode=" + callId);
            return MODEM_LOGCAT_FAIL;
        }
        synchronized (modemResultLock) {
            boolean result = false;
            // Clears the previous callback's outcome before sending, so only a callback for this
            // request can make it succeed.
            isModemCollectSuccess = false;
            modemCmdId = -1;
            try {
                isModemResultLockCheck = false;
                // Put at the front of the queue while modemResultLock is held, so
                // onModemLogCallback blocks until wait() releases the lock and its result cannot
                // arrive before the loop is waiting.
                ProcessManager.sendMsgAtFrontOfQueue(HiViewAidlProcess.class,
                        new AidlProcMsgParam(HiViewConstants.SUBTYPE_EVT_AIDL_CONFIG_MODEMLOGCAT, parameters, callId));
                int waitCount = 0;
                // maybe notifyAll at anywhere, so give 15s for timingout,
                // anti-shake
                while (waitCount <= MAX_WAIT_TIMES && !result) {
                    modemResultLock.wait(1000);
                    waitCount++;
                    // Ends the loop early only when a callback has arrived and
                    // ModemLogcatHandleUtil accepts its command id for this call id.
                    result = isModemResultLockCheck && ModemLogcatHandleUtil.isCurrentCmdResult(callId, modemCmdId);
                }
            } catch (InterruptedException e) {
                Logger.error(tag, "InterruptedException in configureModemlogcat.");
            }
            // Checked again after the loop because a timeout or an interruption leaves result
            // false. Success needs both a true callback result and an accepted command id.
            if (!isModemCollectSuccess || !ModemLogcatHandleUtil.isCurrentCmdResult(callId, modemCmdId)) {
                Logger.warn(tag, "<modemlog>configure Modem logcat fail, result:", isModemCollectSuccess, "; cmdID:",
                        modemCmdId);
                return MODEM_LOGCAT_FAIL;
            } else {
                Logger.info(tag, "<modemlog>configure Modem logcat success");
                return MODEM_LOGCAT_SUCCESS;
            }
        }
    }

    private int transferCmdID(int cmd) {
        int cmdID = cmd;
        if (cmd == 2) {
            cmdID = 0;
        } else if (cmd == 3) {
            cmdID = 1;
        } else {
            Logger.info(TAG, "mode == ", cmd);
        }
        return cmdID;
    }

    @Override
    public void onModemLogCallback(boolean result, int cmdID) {
        // Calling notifyAll before setting the check flag does no harm, because the waiter cannot
        // wake until this block releases the lock.
        synchronized (modemResultLock) {
            isModemCollectSuccess = result;
            modemCmdId = cmdID;
            modemResultLock.notifyAll();
            isModemResultLockCheck = true;
        }
    }

    @Override
    public CompressInfo getCompressInfo() throws RemoteException {
        return CompressLogAsyncTask.getCompressInfo();
    }

    @Override
    public int getUserType() throws RemoteException {
        return HiViewSysConfig.getUserType();
    }

    @Override
    public String doEncrypt(String contentSrc) throws RemoteException {
        return CryptoFacade.encryptSha256AndBase64(contentSrc);
    }

    @Override
    public void onCaptureLogFinished(LogMetricInfo result) {
        // Under captureLogLock, the waiting capture call sees the stored result, the flag and the
        // notify together.
        synchronized (captureLogLock) {
            if (result != null) {
                Logger.info(tag, "capture log finished, result is not null");
                // Only a non-null result with a non-empty path has its file passed to
                // FileOperateUtil.authorizeFile, and this happens before the waiter reads the
                // result.
                changeFilePermission(result.path);
            }
            isCaptureLogFinished = true;
            CaptureLogResultManager.getInstance().setCaptureLogResult(result);
            captureLogLock.notifyAll();
        }
    }

    private void changeFilePermission(String path) {
        if (StringUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        FileOperateUtil.authorizeFile(file);
    }

    private boolean metricNeedConvert(int metricID) {
        return metricID >= MIN_METRIC_ID_NEED_CONVERT;
    }

    /**
     * This and the three test methods after it pass their arguments straight to HiViewTest and
     * return its string.
     */
    @Override
    public String testInit(int msgID, String msgInfo) {
        return HiViewTest.testInit(msgID, msgInfo);
    }

    @Override
    public String testPreset(int msgID, String msgInfo) {
        return HiViewTest.testPreset(msgID, msgInfo);
    }

    @Override
    public String testTrigger(int msgID, String msgInfo) {
        return HiViewTest.testTrigger(msgID, msgInfo);
    }

    @Override
    public String testCheck(int msgID, String msgInfo) {
        return HiViewTest.testCheck(msgID, msgInfo);
    }

}
