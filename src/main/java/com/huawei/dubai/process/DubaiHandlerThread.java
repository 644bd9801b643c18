/*
 * Lazily creates and starts one named background HandlerThread shared by the process. Its Looper
 * is exposed so that other singletons, such as BroadcastReceiverAgent, can run work on it.
 */
package com.huawei.dubai.process;

import android.os.HandlerThread;
import android.os.Looper;

import com.huawei.lcagent.service.core.HiViewThreadLooperCheck;

public class DubaiHandlerThread {
    private HandlerThread mThread;

    private volatile static DubaiHandlerThread sInstance;

    private static final Object LOCK = new Object();

    public static synchronized DubaiHandlerThread getInstance() {
        if (sInstance == null) {
            sInstance = new DubaiHandlerThread();
        }
        return sInstance;
    }

    /**
     * HandlerThread.getLooper waits until the started thread has prepared its Looper, so callers
     * get a usable Looper right after getInstance.
     */
    public Looper getLooper() {
        return mThread.getLooper();
    }

    private DubaiHandlerThread() {
        mThread = new HandlerThread("HwDubaiHandlerThread");
        mThread.start();
        HiViewThreadLooperCheck.initLoopCheck(mThread);
    }
}
