/*
 * Wraps three static methods of a platform class that is reached by reflection: two register a
 * handler thread or a named looper for checking, and one returns a dump that is printed to a
 * writer. Each wrapper catches UnsupportedOperationException from ReflectionUtils and only logs
 * it; other exceptions pass through to the caller.
 */
package com.huawei.lcagent.service.core;

import android.os.HandlerThread;
import android.os.Looper;

import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.common.reflection.ReflectionUtils;

import java.io.PrintWriter;
import java.lang.reflect.Method;

/**
 * Reflective access to android.util.HiviewLooperCheck
 */
public final class HiViewThreadLooperCheck {
    private static final String TAG = "HiViewThreadLooperCheck";
    private static final String CLASS_NAME_HIVEWLOOPERCHECK = "android.util.HiviewLooperCheck";
    /**
     * Static fields initialize in textual order, so this class lookup must stay above the three
     * method lookups that read it; all four are resolved once, when this class loads.
     */
    private static final Class<?> CLASS_HIVEWLOOPERCHECK =
            ReflectionUtils.getClass(CLASS_NAME_HIVEWLOOPERCHECK);
    private static final Method METHOD_CHECK = ReflectionUtils.getMethod(
            CLASS_HIVEWLOOPERCHECK, "check", HandlerThread.class);
    private static final Method METHOD_CHECK_LOOPER = ReflectionUtils.getMethod(
            CLASS_HIVEWLOOPERCHECK, "check", Looper.class, String.class);
    private static final Method METHOD_DUMPSTRING = ReflectionUtils.getMethod(
            CLASS_HIVEWLOOPERCHECK, "dumpString");

    private HiViewThreadLooperCheck() {
    }

    /**
     * init loop check by handler thread
     *
     * @param handlerThread handler thread
     */
    public static void initLoopCheck(HandlerThread handlerThread) {
        try {
            // A null target means the reflected method is invoked as a static method.
            ReflectionUtils.invoke(null, METHOD_CHECK, handlerThread);
        } catch (UnsupportedOperationException e) {
            Logger.info(TAG, "UnsupportedOperationException in initLoopCheck.");
        }
    }

    /**
     * init loop check by looper
     *
     * @param eventLooper event looper
     * @param handlerName handler name
     */
    public static void initLoopCheck(Looper eventLooper, String handlerName) {
        try {
            ReflectionUtils.invoke(null, METHOD_CHECK_LOOPER, eventLooper, handlerName);
        } catch (UnsupportedOperationException e) {
            Logger.info(TAG, "UnsupportedOperationException in initLoopCheck");
        }
    }

    /**
     * do dump thread looper by print message
     *
     * @param printWriter printWriter
     */
    public static void writeDumpString(PrintWriter printWriter) {
        try {
            // Prints whatever the dump call returns; nothing is printed when the call throws the
            // caught exception.
            printWriter.println(ReflectionUtils.invoke(null, METHOD_DUMPSTRING));
        } catch (UnsupportedOperationException e) {
            Logger.info(TAG, "UnsupportedOperationException in writeDumpString");
        }
    }
}
