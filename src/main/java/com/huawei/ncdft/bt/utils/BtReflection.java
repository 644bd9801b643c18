package com.huawei.ncdft.bt.utils;

import android.bluetooth.BluetoothAdapter;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;

/**
 * Reads the hidden LE state calls of BluetoothAdapter through reflection.
 */
public final class BtReflection {
    private static final String TAG = "BtReflection";

    private BtReflection() {
    }

    /**
     * Returns the adapter's LE state (STATE_OFF ... STATE_BLE_ON), or BluetoothAdapter.ERROR when
     * the adapter is null or the call fails.
     */
    public static int getLeState(BluetoothAdapter adapter) {
        Object state = call(adapter, "getLeState");
        return state instanceof Integer ? (Integer) state : BluetoothAdapter.ERROR;
    }

    /**
     * Whether LE is usable (adapter ON or BLE_ON); false when the adapter is null or the call fails.
     */
    public static boolean isLeEnabled(BluetoothAdapter adapter) {
        return Boolean.TRUE.equals(call(adapter, "isLeEnabled"));
    }

    private static Object call(BluetoothAdapter adapter, String name) {
        if (adapter == null) {
            return null;
        }
        try {
            return BluetoothAdapter.class.getMethod(name).invoke(adapter);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | SecurityException e) {
            Log.e(TAG, name + " failed: " + e.getClass().getSimpleName());
            return null;
        }
    }
}
