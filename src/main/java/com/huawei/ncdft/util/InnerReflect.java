package com.huawei.ncdft.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Small reflection helper: wraps an object and calls its (possibly hidden) methods by name.
 * Any reflection failure is reported as ClassNotFoundException, which the callers catch.
 */
public class InnerReflect {
    private final Object mObject;

    private InnerReflect(Object object) {
        mObject = object;
    }

    /**
     * Wrap an object.
     *
     * @param object the target object
     * @return the wrapper
     */
    public static InnerReflect on(Object object) {
        return new InnerReflect(object);
    }

    /**
     * Call a method of the wrapped object and wrap its result.
     *
     * @param name method name
     * @param args arguments
     * @return the wrapped result
     * @throws ClassNotFoundException when the call cannot be made
     */
    public InnerReflect call(String name, Object... args) throws ClassNotFoundException {
        return new InnerReflect(callMethod(name, args));
    }

    /**
     * Return the wrapped object.
     */
    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) mObject;
    }

    /**
     * Call a method of the wrapped object.
     *
     * @param name method name
     * @param args arguments
     * @return the result of the method
     * @throws ClassNotFoundException when the call cannot be made
     */
    public Object callMethod(String name, Object... args) throws ClassNotFoundException {
        if (mObject == null) {
            throw new ClassNotFoundException("null object for " + name);
        }
        Object[] params = args == null ? new Object[0] : args;
        Method method = findMethod(mObject.getClass(), name, params);
        if (method == null) {
            throw new ClassNotFoundException("no method " + name + " in " + mObject.getClass().getName());
        }
        try {
            method.setAccessible(true);
            return method.invoke(mObject, params);
        } catch (IllegalAccessException | InvocationTargetException | RuntimeException e) {
            throw new ClassNotFoundException("call " + name + " failed", e);
        }
    }

    private static Method findMethod(Class<?> clazz, String name, Object[] args) {
        for (Class<?> type = clazz; type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                if (method.getName().equals(name) && isMatch(method.getParameterTypes(), args)) {
                    return method;
                }
            }
        }
        return null;
    }

    private static boolean isMatch(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            if (args[i] == null) {
                if (types[i].isPrimitive()) {
                    return false;
                }
            } else if (!wrap(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        } else if (type == long.class) {
            return Long.class;
        } else if (type == boolean.class) {
            return Boolean.class;
        } else if (type == byte.class) {
            return Byte.class;
        } else if (type == short.class) {
            return Short.class;
        } else if (type == char.class) {
            return Character.class;
        } else if (type == float.class) {
            return Float.class;
        } else {
            return Double.class;
        }
    }
}
