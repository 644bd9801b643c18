// Stand-in for the device maker's framework class ContextEx: the per-user Context calls, handed
// on to the hidden android.content.Context methods (the receiver is really registered).
package com.huawei.android.content;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.UserHandle;

public final class ContextEx {
    private ContextEx() {
    }

    public static Intent registerReceiverAsUser(Context context, BroadcastReceiver receiver, UserHandle user,
            IntentFilter filter, String broadcastPermission, Handler scheduler) {
        return context.registerReceiverAsUser(receiver, user, filter, broadcastPermission, scheduler);
    }

    public static ComponentName startServiceAsUser(Context context, Intent service, UserHandle user) {
        return context.startServiceAsUser(service, user);
    }

    public static void startActivityAsUser(Context context, Intent intent, Bundle options, UserHandle user) {
        context.startActivityAsUser(intent, options, user);
    }

    public static int getUserId(Context context) {
        return context.getUserId();
    }
}
