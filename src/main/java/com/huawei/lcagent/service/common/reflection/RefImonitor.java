/*
 * Resolves android.util.Jlog's d(int, String, String) once at class load and forwards calls to it;
 * if the class or method is absent, calls do nothing.
 */
package com.huawei.lcagent.service.common.reflection;

import java.lang.reflect.Method;

public class RefImonitor {
    private static final Method METHOD_JLOG_D = ReflectionUtils.getMethod(
            ReflectionUtils.getClass("android.util.Jlog"),
            "d",
            int.class, String.class, String.class);

    private RefImonitor() {
    }

    public static void jLogd(Object object, int tagId, String tag, String message) {
        ReflectionUtils.invoke(object, METHOD_JLOG_D, tagId, tag, message);
    }
}
