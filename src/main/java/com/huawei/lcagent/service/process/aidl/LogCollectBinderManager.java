/*
 * Lazily creates a single LogCollectServiceImpl and returns the same object both as the AIDL
 * binder stub and as the capture-log callback, so both views share its state.
 */
package com.huawei.lcagent.service.process.aidl;

import com.huawei.lcagent.client.ILogCollect;
import com.huawei.lcagent.service.process.aidl.impl.LogCollectServiceImpl;

public final class LogCollectBinderManager {
    /**
     * volatile makes a fully constructed instance visible to threads that skip the lock in
     * initInstance.
     */
    private static volatile LogCollectServiceImpl instance = null;

    private LogCollectBinderManager() {
    }

    /**
     * getBinder return this instance
     * @return ILogCollect.Stub instance
     */
    public static ILogCollect.Stub getBinder() {
        initInstance();
        return instance;
    }

    /**
     * getCallBack return this instance
     * @return ICaptureLogHandleCallback instance
     */
    public static ICaptureLogHandleCallback getCallBack() {
        initInstance();
        return instance;
    }

    private static void initInstance() {
        // Double-checked locking: the second check inside the lock stops two threads from each
        // creating an instance.
        if (instance == null) {
            synchronized (LogCollectBinderManager.class) {
                if (instance == null) {
                    instance = new LogCollectServiceImpl();
                }
            }
        }
    }
}
