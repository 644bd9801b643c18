/*
 * Reads Bluetooth controller TX, RX and idle times through platform classes reached only by
 * reflection. All reflective handles are resolved once, when the class loads, and checkReflections
 * verifies them on first use and caches the verdict. getPowerInfo creates a synchronous result
 * receiver, hands it to the adapter's energy-info request, waits on it with a
 * STATS_SYNC_TIMEOUT_MILLIS limit, and copies the three times out of the returned energy info
 * object. A failure at any step yields a BtPowerInfo with all four fields zero.
 */
package com.huawei.dubai.stats.bt;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.huawei.dubai.utils.DubaiLog;
import com.huawei.dubai.utils.DubaiUtils;
import com.huawei.lcagent.service.common.reflection.ReflectionUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BtAdapterPowerCollector extends BtPowerCollector {
    /**
     * Wait limit in milliseconds, passed to awaitResult.
     */
    private static final int STATS_SYNC_TIMEOUT_MILLIS = 2000;

    /**
     * These handles and the ones below are checked for null by checkReflections before any of them
     * is used.
     */
    private static final Class<?> CLASS_SYNC_RESULT_RECEIVER
            = ReflectionUtils.getClass("android.os.SynchronousResultReceiver");
    private static final Class<?> CLASS_SYNC_RESULT_RECEIVER_RESULT
            = ReflectionUtils.getClass("android.os.SynchronousResultReceiver$Result");
    private static final Constructor<?> CONS_SYNC_RESULT_RECEIVER
            = ReflectionUtils.getConstructor(CLASS_SYNC_RESULT_RECEIVER);
    private static final Method METHOD_AWAIT_RESULT = ReflectionUtils.getMethod(
            CLASS_SYNC_RESULT_RECEIVER, "awaitResult", long.class);
    private static final Field FIELD_SYNC_RESULT_BUNDLE = ReflectionUtils.getDeclaredField(
            CLASS_SYNC_RESULT_RECEIVER_RESULT, "bundle");

    private static final Class<?> CLASS_BT_ACTIVITY_ENERGY_INFO
            = ReflectionUtils.getClass("android.bluetooth.BluetoothActivityEnergyInfo");
    private static final Method METHOD_GET_TXTIME = ReflectionUtils.getMethod(
            CLASS_BT_ACTIVITY_ENERGY_INFO, "getControllerTxTimeMillis");
    private static final Method METHOD_GET_RXTIME =  ReflectionUtils.getMethod(
            CLASS_BT_ACTIVITY_ENERGY_INFO, "getControllerRxTimeMillis");
    private static final Method METHOD_GET_IDLETIME =  ReflectionUtils.getMethod(
            CLASS_BT_ACTIVITY_ENERGY_INFO, "getControllerIdleTimeMillis");

    private static final Method METHOD_REQUEST_BT_ENERGY_INFO = ReflectionUtils.getMethod(
            ReflectionUtils.getClass("android.bluetooth.BluetoothAdapter"),
            "requestControllerActivityEnergyInfo", ResultReceiver.class);

    /**
     * Cached outcome of checkReflections: -1 means not yet checked, 1 means every handle is
     * present, 0 means at least one is missing. Once it is 0 or 1 it is never recomputed, so a
     * missing handle disables collection for as long as the class stays loaded.
     */
    private static int sReflectionsStatus = -1;
    private static boolean checkSyncResultReceiverReflection() {
        return CLASS_SYNC_RESULT_RECEIVER != null
                && CLASS_SYNC_RESULT_RECEIVER_RESULT != null
                && CONS_SYNC_RESULT_RECEIVER != null
                && METHOD_AWAIT_RESULT != null
                && FIELD_SYNC_RESULT_BUNDLE != null;
    }

    private static boolean checkBtActivityEnergyInfoReflection() {
        return CLASS_BT_ACTIVITY_ENERGY_INFO != null
                && METHOD_GET_TXTIME != null
                && METHOD_GET_RXTIME != null
                && METHOD_GET_IDLETIME != null;
    }

    private static boolean checkBtAdapterReflection() {
        return METHOD_REQUEST_BT_ENERGY_INFO != null;
    }

    private static boolean checkReflections() {
        if (sReflectionsStatus == -1) {
            boolean syncResultStatus = checkSyncResultReceiverReflection();
            boolean energyInfoStatus = checkBtActivityEnergyInfoReflection();
            boolean btAdapterStatus = checkBtAdapterReflection();
            sReflectionsStatus = syncResultStatus
                    && energyInfoStatus
                    && btAdapterStatus ? 1 : 0;
        }
        return sReflectionsStatus == 1;
    }

    /**
     * Waits on the receiver, reads the private bundle field of the returned result and takes its
     * controller_activity parcelable. A null result or bundle, or a failed field read, is logged
     * and returns null.
     */
    private static Object awaitBtEnergyInfo(Object syncResultReceiver) {
        try {
            Object result = ReflectionUtils.invoke(syncResultReceiver,
                    METHOD_AWAIT_RESULT, STATS_SYNC_TIMEOUT_MILLIS);
            if (result != null) {
                Bundle bundle = (Bundle) FIELD_SYNC_RESULT_BUNDLE.get(result);
                if (bundle != null) {
                    return bundle.getParcelable("controller_activity");
                }
            }
            DubaiLog.err("There is no controller energy info supplied for receiver");
        } catch (IllegalAccessException e) {
            DubaiLog.err("Failed to get bundle from result");
        }
        return null;
    }

    @Override
    public BtPowerInfo getPowerInfo() {
        BtPowerInfo info = new BtPowerInfo();

        if (!checkReflections()) {
            DubaiLog.err("Reflections is not ok");
            return info;
        }

        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        if (btAdapter == null) {
            DubaiLog.err("Faile to get bt adapter");
            return info;
        }

        // A fresh receiver is created on each call.
        Object syncResultReceiver = ReflectionUtils.newInstance(CONS_SYNC_RESULT_RECEIVER);
        if (syncResultReceiver == null) {
            DubaiLog.err("Failed to create SyncResultReceiver instance");
            return info;
        }

        // The request must be issued before waiting, because awaitBtEnergyInfo waits on this same
        // receiver for the reply.
        ReflectionUtils.invoke(btAdapter, METHOD_REQUEST_BT_ENERGY_INFO, syncResultReceiver);
        Object btEnergyInfo = awaitBtEnergyInfo(syncResultReceiver);
        if (btEnergyInfo != null) {
            // Each getter result is converted with 0 as the fallback. High-power TX time is always
            // 0 from this source, and setValue clamps any negative time to 0.
            long txTimeMs = DubaiUtils.objToLong(ReflectionUtils.invoke(btEnergyInfo,
                    METHOD_GET_TXTIME), 0L);
            long rxTimeMs = DubaiUtils.objToLong(ReflectionUtils.invoke(btEnergyInfo,
                    METHOD_GET_RXTIME), 0L);
            long idleTimeMs = DubaiUtils.objToLong(ReflectionUtils.invoke(btEnergyInfo,
                    METHOD_GET_IDLETIME), 0L);
            info.setValue(txTimeMs, 0, rxTimeMs, idleTimeMs);
        }
        return info;
    }
}
