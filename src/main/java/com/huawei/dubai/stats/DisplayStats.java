/*
 * Logs displays being added and removed. A DisplayManager listener is registered on a handler
 * bound to DubaiHandlerThread's looper, so its callbacks run on that thread rather than the
 * caller's. An added display is logged with its id and its type, which is read by reflection. A
 * removed display is logged with its id only, and display changes are ignored. The listener is
 * registered in onCreate and unregistered in onDestroy, and both steps are skipped quietly if the
 * display service is unavailable.
 */
package com.huawei.dubai.stats;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.view.Display;

import com.huawei.dubai.process.DubaiHandlerThread;
import com.huawei.dubai.utils.DubaiUtils;
import com.huawei.lcagent.service.common.reflection.ReflectionUtils;

import java.lang.reflect.Method;

class DisplayStats extends DubaiStats {

    public DisplayStats(Context context) {
        super(context, DisplayStats.class.getSimpleName());
    }

    @Override
    public void onCreate() {
        registerDisplayListener();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        unregisterDisplayListener();
        super.onDestroy();
    }

    private void registerDisplayListener() {
        DisplayManager displayManager = (DisplayManager) mContext.getSystemService(
                Context.DISPLAY_SERVICE);
        if (displayManager != null) {
            displayManager.registerDisplayListener(mDisplayListener, mHandler);
        }
    }

    private void unregisterDisplayListener() {
        DisplayManager displayManager = (DisplayManager) mContext.getSystemService(
                Context.DISPLAY_SERVICE);
        if (displayManager != null) {
            displayManager.unregisterDisplayListener(mDisplayListener);
        }
    }

    private final Handler mHandler = new Handler(
            DubaiHandlerThread.getInstance().getLooper());

    private final DisplayManager.DisplayListener mDisplayListener =
            new DisplayManager.DisplayListener() {
        @Override
        public void onDisplayAdded(int displayId) {
            // Type stays -1 when the display can no longer be looked up or the reflective getType
            // call yields nothing usable.
            int type = -1;
            DisplayManager displayManager = (DisplayManager) mContext.getSystemService(
                    Context.DISPLAY_SERVICE);
            if (displayManager == null) {
                return;
            }

            Display display = displayManager.getDisplay(displayId);
            if (display != null) {
                Method getType = ReflectionUtils.getMethod(display.getClass(), "getType");
                type = DubaiUtils.objToInt(ReflectionUtils.invoke(display, getType), -1);
            }
            DubaiUtils.sendHwLogMsg("DUBAI_TAG_DISPLAY_ADDED",
                    "displayId=" + displayId + " type=" + type);
        }

        @Override
        public void onDisplayChanged(int displayId) {
            // IGNORE No need in Dubai
        }

        @Override
        public void onDisplayRemoved(int displayId) {
            // Only the id is logged here; no display lookup is attempted.
            DubaiUtils.sendHwLogMsg("DUBAI_TAG_DISPLAY_REMOVED", "displayId=" + displayId);
        }
    };

}
