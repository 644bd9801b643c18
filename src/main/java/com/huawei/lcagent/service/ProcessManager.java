/*
 * Routes handler Messages to registered AbstractProcess workers. init builds the registry: the
 * main and auto-test processes are always offered, and the others depend on device and build
 * checks; each accepted process is initialised as it is stored. The static sendMsg variants label
 * a Message with the target class's simple name and post it to LogCollectService's main handler.
 * handleMessage later reads that name back, looks the process up, creates it lazily if the name is
 * known, and calls its process method. destory calls destroy on every registered process.
 */
package com.huawei.lcagent.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.constants.HiViewConstants;
import com.huawei.lcagent.service.model.IProcMsgParam;
import com.huawei.lcagent.service.process.AbstractProcess;
import com.huawei.lcagent.service.process.aidl.HiViewAidlProcess;
import com.huawei.lcagent.service.process.autotest.HiViewAutoTestProcess;
import com.huawei.lcagent.service.process.dubai.HiViewDubaiProcess;
import com.huawei.lcagent.service.process.main.HiViewMainProcess;
import com.huawei.lcagent.service.process.manual.ManualCaptureLogProcess;
import com.huawei.lcagent.service.process.remotedebug.RemoteDebugProcess;

public final class ProcessManager {
    private static final String TAG = "ProcessManager";

    /**
     * Singleton reference, created on the first getInstance call and shared by all callers
     * afterwards.
     */
    private static volatile ProcessManager instance;
    /**
     * Keys are String.hashCode of a process class's simple name, so the name that sendMsg stores
     * and the name that handleMessage hashes resolve to the same entry.
     */
    private SparseArray<AbstractProcess> actionProcesses = new SparseArray<>();

    private ProcessManager() {
    }

    public static synchronized ProcessManager getInstance() {
        if (instance == null) {
            synchronized (ProcessManager.class) {
                if (instance == null) {
                    instance = new ProcessManager();
                }
            }
        }
        return instance;
    }

    /**
     * True only when the device is not an oversea commercial user, not an oversea beta user, not a
     * watch, not Nzx and not a car build; this gates registration of HiViewDubaiProcess.
     */
    public boolean isSupportRemoteDubaiFunction() {
        return !HiViewSysConfig.isOverseaCommercialUser()
                && !HiViewSysConfig.isOverseaBetaUser()
                && !HiViewSysConfig.isWatch() && !HiViewSysConfig.isNzx()
                && !HiViewConstants.IS_CAR;
    }

    public void init() {
        immediateInit();
    }

    private void immediateInit() {
        loadProcess(new HiViewMainProcess());
        loadProcess(new HiViewAutoTestProcess());
        if (isSupportRemoteDubaiFunction()) {
            loadProcess(new HiViewDubaiProcess());
        } else {
            Logger.info(TAG, "does not support remote dubai function.");
        }

        if (HiViewSysConfig.isWatch()) {
            Logger.info(TAG, "watch does not support remote debug function now.");
        } else {
            loadProcess(new RemoteDebugProcess());
        }

        // ManualCaptureLogProcess is registered only on beta builds that are not car builds.
        if (HiViewSysConfig.isBetaVersion() && !HiViewConstants.IS_CAR) {
            loadProcess(new ManualCaptureLogProcess());
        }
    }

    /**
     * Only the name "HiViewAidlProcess" creates a process here; any other name leaves the registry
     * unchanged, and the caller's second lookup then reports it as not found.
     */
    private void lazyLoadProcess(String processName) {
        AbstractProcess process = null;
        switch (processName) {
            case "HiViewAidlProcess":
                process = new HiViewAidlProcess();
                break;
            default:
                break;
        }
        if (process != null) {
            loadProcess(process);
        }
    }

    private void loadProcess(AbstractProcess newProcess) {
        // A process that declines registration is neither stored nor initialised, so messages
        // addressed to it end in the not-found error.
        if (newProcess.needRegister()) {
            // A later registration under the same simple name replaces the earlier entry in the
            // SparseArray.
            actionProcesses.put(newProcess.getClass().getSimpleName().hashCode(), newProcess);
            newProcess.init();
        } else {
            Logger.info(TAG, "process [", newProcess.getClass().getSimpleName(), "] not need to load, ignore");
        }
    }

    public void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        // Messages not built by sendMsg lack the ProcessName key and are rejected in the else
        // branch.
        if (bundle != null && bundle.containsKey("ProcessName")) {
            String processName = bundle.getString("ProcessName");
            if (processName == null) {
                return;
            }
            AbstractProcess process = actionProcesses.get(processName.hashCode());
            if (process == null) {
                // On a lookup miss, try the lazy factory once and then look again with the same
                // key.
                lazyLoadProcess(processName);
                process = actionProcesses.get(processName.hashCode());
                if (process == null) {
                    Logger.error(TAG, "cannot find the process named: ", processName);
                    return;
                }
            }
            process.process(msg);
        } else {
            Logger.error(TAG, "failed to handle the msg, not a msg for process handle");
        }
    }

    public static void sendMsg(Class<? extends AbstractProcess> clazz, IProcMsgParam param) {
        sendMsg(clazz, param, 0, false);
    }

    public static void sendMsgAtFrontOfQueue(Class<? extends AbstractProcess> clazz, IProcMsgParam param) {
        sendMsg(clazz, param, 0, true);
    }

    public static void sendMsgDelayed(Class<? extends AbstractProcess> clazz, IProcMsgParam param, long delayMillis) {
        sendMsg(clazz, param, delayMillis, false);
    }

    /**
     * A null class drops the message before anything is obtained. The front-of-queue flag takes
     * precedence over any delay, and a delay of zero or less posts immediately, so
     * sendMsgDelayed(clazz, param, 0) behaves like sendMsg.
     */
    private static void sendMsg(Class<? extends AbstractProcess> clazz, IProcMsgParam param, long delayMillis, boolean isSendAtFrontOfQueue) {
        Message msg;
        if (clazz == null) {
            Logger.error(TAG, "Process not assigned, discard this msg");
            return;
        }
        msg = Message.obtain();
        Bundle bundle = new Bundle();
        // The simple class name is the routing key that handleMessage hashes back into
        // actionProcesses.
        bundle.putString("ProcessName", clazz.getSimpleName());
        msg.setData(bundle);
        msg.obj = param;
        Handler handler = LogCollectService.getMainHandler();
        // If the service has no main handler yet, the message is dropped without a log entry.
        if (handler == null) {
            return;
        }
        if (isSendAtFrontOfQueue) {
            handler.sendMessageAtFrontOfQueue(msg);
        } else if (delayMillis <= 0) {
            handler.sendMessage(msg);
        } else {
            handler.sendMessageDelayed(msg, delayMillis);
        }
    }

    /**
     * Each registered process is destroyed in index order; the registry itself is not cleared.
     */
    void destory() {
        int processNum = actionProcesses.size();
        for (int i = 0; i < processNum; i++) {
            actionProcesses.valueAt(i).destroy();
        }
    }
}
