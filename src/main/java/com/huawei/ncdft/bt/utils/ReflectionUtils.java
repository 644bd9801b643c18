package com.huawei.ncdft.bt.utils;

import java.lang.reflect.Method;

/**
 * The connectivity part's name for the reflection helpers; hands on to the app's common ones
 * (null on failure, no checked exceptions).
 */
public final class ReflectionUtils {
    private ReflectionUtils() {
    }

    public static Class<?> getClass(String className) {
        return com.huawei.lcagent.service.common.reflection.ReflectionUtils.getClass(className);
    }

    public static Method getMethod(Class<?> clazz, String name, Class<?>... parameterTypes) {
        return com.huawei.lcagent.service.common.reflection.ReflectionUtils.getMethod(clazz, name, parameterTypes);
    }

    public static Object invoke(Object object, Method method, Object... args) {
        return com.huawei.lcagent.service.common.reflection.ReflectionUtils.invoke(object, method, args);
    }
}
