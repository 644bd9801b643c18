// Stand-in for the device maker's framework class PhoneStateListenerEx: binds a PhoneStateListener
// to a subscription by setting its hidden mSubId field (as TelephonyManager.listen reads it).
package com.huawei.android.telephony;

import android.telephony.PhoneStateListener;
import android.util.Log;

import java.lang.reflect.Field;

public final class PhoneStateListenerEx {
    private PhoneStateListenerEx() {
    }

    public static void setSubscription(PhoneStateListener listener, int subId) {
        try {
            Field field = PhoneStateListener.class.getDeclaredField("mSubId");
            field.setAccessible(true);
            field.set(listener, subId);
        } catch (ReflectiveOperationException e) {
            Log.w("PhoneStateListenerEx", "setSubscription " + subId + " failed", e);
        }
    }
}
