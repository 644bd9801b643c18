/*
 * Thin wrappers over Java reflection that log and return null instead of throwing. Each lookup
 * accepts a null class and returns null, and newInstance and invoke return null for a null
 * constructor or method, so a failed lookup passes through a chain of calls as a run of nulls. A
 * null result therefore cannot be told apart from a method that really returned null.
 */
package com.huawei.lcagent.service.common.reflection;

import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.utils.StringUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionUtils {
    private static final String TAG = "ReflectionUtils";

    private ReflectionUtils() {
    }

    /**
     * Loads and initializes the class through the caller's class loader; an unknown name is logged
     * and gives null.
     */
    public static Class<?> getClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            Logger.error(TAG, "className not found:", className);
            return null;
        }
    }

    /**
     * Finds only public methods, including inherited ones, whose parameter types match exactly; a
     * null class or an empty name gives null without logging.
     */
    public static Method getMethod(Class<?> clazz, String name, Class<?>... parameterTypes) {
        if (clazz == null || StringUtils.isEmpty(name)) {
            return null;
        }
        try {
            return clazz.getMethod(name, parameterTypes);
        } catch (SecurityException | NoSuchMethodException e) {
            Logger.error(TAG, "SecurityException or NoSuchMethodException in getMethod with three params");
            return null;
        }
    }

    /**
     * Package-private form for methods with no parameters, with the same null and empty rules.
     */
    static Method getMethod(Class<?> clazz, String name) {
        if (clazz == null || StringUtils.isEmpty(name)) {
            return null;
        }
        try {
            return clazz.getMethod(name);
        } catch (SecurityException | NoSuchMethodException e) {
            Logger.error(TAG, "SecurityException or NoSuchMethodException in getMethod with two params");
            return null;
        }
    }

    /**
     * Finds a field of any access declared on clazz itself, but not inherited ones. The field
     * comes back without setAccessible, so reading a private one still needs that call.
     */
    public static Field getDeclaredField(Class<?> clazz, String name) {
        if (clazz == null || StringUtils.isEmpty(name)) {
            return null;
        }
        try {
            return clazz.getDeclaredField(name);
        } catch (SecurityException | NoSuchFieldException e) {
            Logger.error(TAG, "SecurityException or NoSuchMethodException in getDeclaredField");
            return null;
        }
    }

    /**
     * Only public constructors are found; args lists their parameter types, and none means the
     * no-argument constructor.
     */
    public static Constructor<?> getConstructor(Class<?> clazz, Class<?>... args) {
        if (clazz == null) {
            return null;
        }
        try {
            return clazz.getConstructor(args);
        } catch (SecurityException | NoSuchMethodException e) {
            Logger.error(TAG, "SecurityException or NoSuchMethodException in getConstructor");
            return null;
        }
    }

    /**
     * An abstract class, wrong argument types or an exception thrown by the constructor all end in
     * a logged null.
     */
    public static Object newInstance(Constructor<?> constructor, Object... args) {
        if (constructor == null) {
            return null;
        }
        try {
            return constructor.newInstance(args);
        } catch (InstantiationException | IllegalAccessException | IllegalArgumentException |
                InvocationTargetException e) {
            Logger.error(TAG, "Failed to new instance, constructor is " + constructor.getName());
            return null;
        }
    }

    /**
     * For a static method, object may be null. An exception thrown inside the invoked method
     * arrives as InvocationTargetException and is swallowed, so callers see only null.
     */
    public static Object invoke(Object object, Method method, Object... args) {
        if (method == null) {
            return null;
        }
        try {
            return method.invoke(object, args);
        } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
            Logger.error(TAG, "failed to invoke, method is ", method.getName());
            return null;
        }
    }

    /**
     * Same as the varargs form, but calls the method with no arguments.
     */
    public static Object invoke(Object object, Method method) {
        if (method == null) {
            return null;
        }
        try {
            return method.invoke(object);
        } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
            Logger.error(TAG, "failed to invoke, method is ", method.getName());
            return null;
        }
    }
}
