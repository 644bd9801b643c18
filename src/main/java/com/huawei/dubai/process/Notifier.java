/*
 * Singleton publish/subscribe hub keyed by notification id. Components register listeners for an
 * id, and sendNotification calls each one in registration order with a Bundle. These calls happen
 * synchronously on the sender's thread while the listener lock is held.
 */
package com.huawei.dubai.process;

import android.os.Bundle;
import android.util.SparseArray;

import java.util.ArrayList;

public class Notifier {

    public static final int NOTIFICATION_BOOT_COMPLETED = 0;

    public static final int NOTIFICATION_UE_STATE_CHANGED = 1;

    private final SparseArray<ArrayList<Listener>> mListeners = new SparseArray<>();

    private volatile static Notifier sInstance;

    public interface Listener {
        void handleNotification(int notification, Bundle b);
    }

    public static synchronized Notifier getInstance() {
        if (sInstance == null) {
            sInstance = new Notifier();
        }
        return sInstance;
    }

    /**
     * Null listeners are ignored, and a listener already registered for the id is not added twice.
     */
    public void registerListener(int notification, Listener lstn) {
        if (lstn == null) {
            return;
        }
        synchronized (mListeners) {
            ArrayList<Listener> lstns = mListeners.get(notification);
            if (lstns == null) {
                lstns = new ArrayList<>();
                mListeners.put(notification, lstns);
            }
            if (!lstns.contains(lstn)) {
                lstns.add(lstn);
            }
        }
    }

    /**
     * An empty list stays in the array after its last listener is removed; sending to that id then
     * does nothing.
     */
    public void unregisterListener(int notification, Listener lstn) {
        if (lstn == null) {
            return;
        }
        synchronized (mListeners) {
            ArrayList<Listener> lstns = mListeners.get(notification);
            if (lstns == null) {
                return;
            }
            int idx = lstns.indexOf(lstn);
            if (idx >= 0) {
                lstns.remove(idx);
            }
        }
    }

    public void sendNotification(int notification, Bundle b) {
        synchronized (mListeners) {
            ArrayList<Listener> lstns = mListeners.get(notification);
            if (lstns == null) {
                return;
            }
            // A null Bundle is replaced with an empty one, so listeners never receive null. The
            // same Bundle object is shared by every listener of one call. Ids that have no list
            // return before this step, so no Bundle is created for them.
            if (b == null) {
               b = new Bundle();
            }
            for (int i = 0; i < lstns.size(); i++) {
                Listener lstn = lstns.get(i);
                lstn.handleNotification(notification, b);
            }
        }
    }

    private Notifier() {
    }
}
