/*
 * Singleton that fans system broadcasts out to callbacks by action. init supplies the Context.
 * registerCallback records the callback under every action of its filter in a shared map, then
 * registers one of two receivers, either for the current user or for all users. Both receivers
 * look up that map and call each callback on the DubaiHandlerThread looper. reset unregisters both
 * receivers and drops the Context, after which registrations are ignored until init is called
 * again.
 */
package com.huawei.dubai.process;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.ArrayMap;

import com.huawei.android.content.ContextEx;
import com.huawei.android.os.UserHandleEx;

import java.util.ArrayList;

public class BroadcastReceiverAgent {
    /**
     * Both receiver instances dispatch through the same mCallbacks map. They differ only in the
     * user scope they are registered with.
     */
    private final MyReceiver mReceiver = new MyReceiver();

    private final MyReceiver mAllUserReceiver = new MyReceiver();

    /**
     * Maps an action string to its callbacks and is guarded by synchronizing on the map itself. A
     * callback appears at most once per action.
     */
    private final ArrayMap<String, ArrayList<Callback>> mCallbacks = new ArrayMap<>();

    private final Handler mHandler = new Handler(DubaiHandlerThread.getInstance().getLooper());

    private volatile static BroadcastReceiverAgent sInstance;

    private Context mContext;

    public interface Callback {
        void handleBroadcast(String action, Intent intent);
    }

    public static synchronized BroadcastReceiverAgent getInstance() {
        if (sInstance == null) {
            sInstance = new BroadcastReceiverAgent();
        }
        return sInstance;
    }

    public void init(Context context) {
        mContext = context;
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     * Each call is therefore guarded separately, so one missing registration does not stop the
     * other. The callback map is left untouched.
     */
    public void reset() {
        if (mContext == null) {
            return;
        }
        try {
            mContext.unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            // mReceiver was never registered.
        }
        try {
            mContext.unregisterReceiver(mAllUserReceiver);
        } catch (IllegalArgumentException e) {
            // mAllUserReceiver was never registered.
        }
        mContext = null;
    }

    /**
     * Does nothing before init, after reset, for a null callback or filter, and for a filter with
     * no actions. Each accepted call passes its filter to the system again for the same shared
     * receiver object.
     */
    public void registerCallback(Callback callback, IntentFilter filter,
            String bpermission, boolean forAllUser) {
        if (mContext == null || callback == null || filter == null) {
            return;
        }
        int numAction = filter.countActions();
        if (numAction <= 0) {
            return;
        }
        synchronized (mCallbacks) {
            for (int i = 0; i < numAction; i++) {
                String action = filter.getAction(i);
                ArrayList<Callback> actionCallbacks = mCallbacks.get(action);
                if (actionCallbacks == null) {
                    actionCallbacks = new ArrayList<>();
                    mCallbacks.put(action, actionCallbacks);
                }
                if (!actionCallbacks.contains(callback)) {
                    actionCallbacks.add(callback);
                }
            }
        }
        if (!forAllUser) {
            mContext.registerReceiver(mReceiver, filter, bpermission, mHandler);
        } else {
            ContextEx.registerReceiverAsUser(mContext, mAllUserReceiver, UserHandleEx.ALL,
                    filter, bpermission,  mHandler);
        }
    }

    /**
     * Removes the callback from every action list. The receivers stay registered and empty lists
     * stay in the map, so later broadcasts for those actions are still received and then find no
     * callback.
     */
    public void unregisterCallback(Callback callback) {
        synchronized (mCallbacks) {
            if (callback == null) {
                return;
            }
            for (int i = 0; i < mCallbacks.size(); i++) {
                ArrayList<Callback> actionCallbacks = mCallbacks.valueAt(i);
                int idx = actionCallbacks.indexOf(callback);
                if (idx >= 0) {
                    actionCallbacks.remove(idx);
                }
            }
        }
    }

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action == null) {
                return;
            }

            // Callbacks run on the handler thread while the map lock is held. A slow callback
            // therefore delays dispatch and blocks register and unregister calls made from other
            // threads.
            synchronized (mCallbacks) {
                ArrayList<Callback> actionCallbacks = mCallbacks.get(action);
                if (actionCallbacks == null) {
                    return;
                }
                for (int i = 0; i < actionCallbacks.size(); i++) {
                    Callback callback = actionCallbacks.get(i);
                    callback.handleBroadcast(action, intent);
                }
            }
        }
    }

    private BroadcastReceiverAgent() {
    }
}
