// Stand-in for the device maker's framework class PendingIntentEx: the per-user PendingIntent
// factory. The app runs as the single (current) user, so it hands on to PendingIntent.getActivity.
package com.huawei.android.app;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.UserHandle;

public final class PendingIntentEx {
    private PendingIntentEx() {
    }

    public static PendingIntent getActivityAsUser(Context context, int requestCode, Intent intent, int flags,
            Bundle options, UserHandle user) {
        return PendingIntent.getActivity(context, requestCode, intent, flags, options);
    }
}
