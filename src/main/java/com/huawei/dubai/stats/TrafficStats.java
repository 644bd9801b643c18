/*
 * Answers buffered-log requests on id 7 with per-UID network traffic, read from the "netstats"
 * system service through reflection and sent back as a parcel. onCreate registers the callback and
 * onDestroy removes it. Each request goes through handleEbpfTrafficRequest, which resolves the
 * reflective handles lazily and then lets getDetailedTrafficData invoke them. The Method and Field
 * members are shared state that only initializeReflectionMethods sets. They are read only while
 * mReflectionState is METHODS_INITIALIZED, and a failed setup is retried on the next request.
 */
package com.huawei.dubai.stats;

import android.content.Context;
import android.os.IBinder;
import android.os.Parcel;

import com.huawei.android.os.ServiceManagerEx;
import com.huawei.dubai.process.BufferedLogAgent;
import com.huawei.dubai.utils.DubaiLog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TrafficStats extends DubaiStats {
    private final BufferedLogCallback mBufferedLogCallback;
    /**
     * Reflective handles stay null until initializeReflectionMethods sets them, and a failed setup
     * may leave only some of them set.
     */
    private Method getDetailedNetworkStats;
    private Method getSize;
    private Method getValues;
    private Object networkStatsService;
    /**
     * Any value other than METHODS_INITIALIZED makes the next request run reflection setup again.
     */
    private ReflectionState mReflectionState;
    /**
     * Field handles taken from the runtime class of one stats entry, used to read every entry.
     */
    private Field iface;
    private Field uid;
    private Field tag;
    private Field rxBytes;
    private Field rxPackets;
    private Field txBytes;
    private Field txPackets;

    public TrafficStats(Context context) {
        super(context, TrafficStats.class.getSimpleName());
        mBufferedLogCallback = new BufferedLogCallback();
        this.networkStatsService = null;
        this.getDetailedNetworkStats = null;
        this.getSize = null;
        this.getValues = null;
        this.iface = null;
        this.uid = null;
        this.tag = null;
        this.rxBytes = null;
        this.txBytes = null;
        this.rxPackets = null;
        this.txPackets = null;
        this.mReflectionState = ReflectionState.METHODS_UNINITIALIZED;
    }

    @Override
    public void onCreate() {
        // Id 7 is also the value the callback filters on and the id the reply is sent under.
        BufferedLogAgent.getInstance().registerCallback(7, this.mBufferedLogCallback);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        BufferedLogAgent.getInstance().unregisterCallback(7);
        super.onDestroy();
    }

    private void handleEbpfTrafficRequest() {
        // The parcel is recycled at the end whether or not anything was sent.
        Parcel replyParcel = Parcel.obtain();
        if (replyParcel == null) {
            return;
        }
        // Once setup succeeds it never runs again, so later requests reuse the cached handles.
        if (this.mReflectionState != ReflectionState.METHODS_INITIALIZED) {
            this.mReflectionState = initializeReflectionMethods();
        }
        // A reply is sent only when the whole parcel was written; on any failure the request gets
        // no reply.
        if (getDetailedTrafficData(replyParcel)) {
            BufferedLogAgent.getInstance().sendBufferedLog(7, replyParcel);
        }
        replyParcel.recycle();
    }

    /**
     * Takes a fresh stats snapshot on each call and copies every entry into parallel arrays. It
     * writes the entry count, then seven arrays in fixed order: interfaces, uids, tags, rx bytes,
     * rx packets, tx bytes, tx packets. The reader must use the same order. It returns false when
     * setup has not succeeded or a reflective call fails.
     */
    private boolean getDetailedTrafficData(Parcel replyParcel) {
        if (this.mReflectionState == ReflectionState.METHODS_INITIALIZED) {
            try {
                // The single String[] argument is passed as null.
                Object statsObject = this.getDetailedNetworkStats.invoke(this.networkStatsService, new Object[]{null});
                int statsSize = ((Integer) this.getSize.invoke(statsObject)).intValue();
                // The arrays are indexed by entry position: with 3 entries, index 1 of every array
                // describes the second entry.
                String[] interfaceNameArray = new String[statsSize];
                int[] uidArray = new int[statsSize];
                int[] tagArray = new int[statsSize];
                long[] rxBytesArray = new long[statsSize];
                long[] rxPacketsArray = new long[statsSize];
                long[] txBytesArray = new long[statsSize];
                long[] txPacketsArray = new long[statsSize];
                for (int ii = 0; ii < statsSize; ii++) {
                    // Entry ii is fetched with a null second argument, the same way setup probes
                    // entry 0.
                    Object entryObject = this.getValues.invoke(statsObject, new Object[]{Integer.valueOf(ii), null});
                    Object interfaceObject = this.iface.get(entryObject);
                    // A non-String interface value leaves that slot null, and writeStringArray
                    // writes it as a null element.
                    if (interfaceObject instanceof String) {
                        interfaceNameArray[ii] = (String) interfaceObject;
                    }
                    uidArray[ii] = ((Integer) this.uid.get(entryObject)).intValue();
                    tagArray[ii] = ((Integer) this.tag.get(entryObject)).intValue();
                    rxBytesArray[ii] = ((Long) this.rxBytes.get(entryObject)).longValue();
                    rxPacketsArray[ii] = ((Long) this.rxPackets.get(entryObject)).longValue();
                    txBytesArray[ii] = ((Long) this.txBytes.get(entryObject)).longValue();
                    txPacketsArray[ii] = ((Long) this.txPackets.get(entryObject)).longValue();
                }
                // The count comes first, and each array after it has exactly statsSize elements.
                replyParcel.writeInt(statsSize);
                replyParcel.writeStringArray(interfaceNameArray);
                replyParcel.writeIntArray(uidArray);
                replyParcel.writeIntArray(tagArray);
                replyParcel.writeLongArray(rxBytesArray);
                replyParcel.writeLongArray(rxPacketsArray);
                replyParcel.writeLongArray(txBytesArray);
                replyParcel.writeLongArray(txPacketsArray);
                return true;
            } catch (IllegalAccessException e) {
                DubaiLog.err("illegal access exception obtaining traffic");
                return false;
            } catch (InvocationTargetException e) {
                DubaiLog.err("invocationTargetException access exception obtaining traffic");
                return false;
            }
        } else {
            DubaiLog.err("reflection methods not initialized");
            return false;
        }
    }

    /**
     * Gets the "netstats" proxy through INetworkStatsService.Stub.asInterface. It then finds the
     * method and field handles by probing live objects: it calls getDetailedUidStats once and
     * reads entry 0. Each of the five caught reflection exceptions is logged and returns
     * METHODS_UNINITIALIZED.
     */
    private ReflectionState initializeReflectionMethods() {
        try {
            this.networkStatsService = Class.forName("android.net.INetworkStatsService$Stub")
                    .getMethod("asInterface", new Class[]{IBinder.class})
                    .invoke(null, new Object[]{ServiceManagerEx.getService("netstats")});
            // getDeclaredMethod looks only at the proxy's concrete runtime class.
            this.getDetailedNetworkStats = this.networkStatsService.getClass().
                    getDeclaredMethod("getDetailedUidStats", new Class[]{String[].class});
            Object statsObject = this.getDetailedNetworkStats.invoke(this.networkStatsService, new Object[]{null});
            this.getSize = statsObject.getClass().getDeclaredMethod("size", new Class[0]);
            // getValues is matched by name alone because its parameter types are not given. If
            // several declared methods share the name, the last one returned is kept.
            for (Method declaredMethod : statsObject.getClass().getDeclaredMethods()) {
                if (declaredMethod.getName().equals("getValues")) {
                    this.getValues = declaredMethod;
                }
            }
            // Entry 0 is read only to learn the entry class whose declared fields are resolved
            // below.
            Object entryObject = this.getValues.invoke(statsObject, new Object[]{Integer.valueOf(0), null});
            this.iface = entryObject.getClass().getDeclaredField("iface");
            this.uid = entryObject.getClass().getDeclaredField("uid");
            this.tag = entryObject.getClass().getDeclaredField("tag");
            this.rxBytes = entryObject.getClass().getDeclaredField("rxBytes");
            this.txBytes = entryObject.getClass().getDeclaredField("txBytes");
            this.rxPackets = entryObject.getClass().getDeclaredField("rxPackets");
            this.txPackets = entryObject.getClass().getDeclaredField("txPackets");
            return ReflectionState.METHODS_INITIALIZED;
        } catch (NoSuchMethodException e) {
            DubaiLog.err("NoSuchMethod exception during initialization");
            return ReflectionState.METHODS_UNINITIALIZED;
        } catch (ClassNotFoundException e) {
            DubaiLog.err("ClassNotFound exception during initialization");
            return ReflectionState.METHODS_UNINITIALIZED;
        } catch (IllegalAccessException e) {
            DubaiLog.err("IllegalAccess exception during initialization");
            return ReflectionState.METHODS_UNINITIALIZED;
        } catch (NoSuchFieldException e) {
            DubaiLog.err("NoSuchFieldException exception during initialization");
            return ReflectionState.METHODS_UNINITIALIZED;
        } catch (InvocationTargetException e) {
            DubaiLog.err("InvocationTargetException exception during initialization");
            return ReflectionState.METHODS_UNINITIALIZED;
        }
    }

    /**
     * Connection events are ignored. The request parcel's contents are not read, so a request on
     * id 7 is the only trigger.
     */
    private class BufferedLogCallback implements BufferedLogAgent.Callback {
        private BufferedLogCallback() {
        }

        @Override
        public void onConnectBufferedLogServer() {
        }

        @Override
        public void onBufferedLogReceived(int magic, Parcel request) {
            // Other magic values reaching this callback are ignored.
            if (magic == 7) {
                TrafficStats.this.handleEbpfTrafficRequest();
            }
        }
    }

    private enum ReflectionState {
        METHODS_INITIALIZED,
        METHODS_UNINITIALIZED,
        METHODS_UNKNOWN;
    }
}
