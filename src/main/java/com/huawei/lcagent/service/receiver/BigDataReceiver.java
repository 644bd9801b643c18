/*
 * Collects usage statistics from system broadcasts and either reports them through HiView or
 * caches them through UeCollectAction. onReceive drops null input and returns early when the
 * user-experience switch is off. Otherwise it stores the context and dispatches by action, and
 * every branch defers its work onto the shared static handler, so reporting happens after
 * onReceive returns. Screen-on and screen-off work together through screenOnTime and the single
 * light-sensor runnable: screen-on schedules sensor registration, and screen-off cancels any
 * pending registration and records how long the screen was on.
 */
package com.huawei.lcagent.service.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Handler;
import android.text.format.DateUtils;

import com.huawei.android.app.HiView;
import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.process.main.uecollector.UeCollectAction;
import com.huawei.lcagent.utils.CommonUtils;
import com.huawei.lcagent.utils.IntentHelper;

/**
 * 大数据广播接收器
 *
 */
public class BigDataReceiver extends BroadcastReceiver
{
    private static final String TAG = "BigDataReceiver";

    private static final int BATTERY_SCALE_PLUS = 100;

    private static final int DEFAULT_VALUE = -1;

    private static final int ONE_SECOND_MILLS = 1000;

    /**
     * 15,000 ms, a quarter of a minute; the light sensor is registered only if the screen stays on
     * at least this long.
     */
    private static final long POST_MSG_DELAY_TIME = DateUtils.MINUTE_IN_MILLIS / 4;

    /**
     * 延迟处理广播相关数据的时间
     */
    private static final int HANDLER_POST_DELAY_TIME = 100;

    private static Handler handler = new Handler();

    /**
     * One shared instance per receiver, so handleScreenOffAction can cancel with removeCallbacks
     * the exact runnable that the screen-on branch scheduled.
     */
    Runnable registerLightSensorListenerRunner = new RegisterLightSensorListenerRunner();

    /**
     * Set on every accepted broadcast and read later by the delayed runnables, which need it for
     * registerReceiver and version lookups.
     */
    private Context context;

    /**
     * Wall-clock time of the last screen-on. It stays 0 until one arrives, which makes the first
     * screen-off duration exceed a day so that it is discarded.
     */
    private long screenOnTime;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (null == context || null == intent)
        {
            Logger.error(TAG, "input parameter : intent or context is null!");
            return;
        }

        final String action = IntentHelper.getAction(intent);
        if (action == null)
        {
            Logger.error(TAG, "action is null!");
            return;
        }

        if (HiViewSysConfig.isUserExperienceSwitchOff())
        {
            Logger.info(TAG, "ue switch is off, not receive: action : " + action);
            return;
        }

        Logger.info(TAG, "BigDataReceiver, receive action=" + action);

        // Must be stored before dispatch, because the posted runnables read this field when they
        // run.
        this.context = context;

        if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REMOVED.equals(action)
            || Intent.ACTION_PACKAGE_REPLACED.equals(action))
        {
            onReceivePackageAddedOrRemovedOrReplacedEvent(intent, action);
        }
        else if (Intent.ACTION_POWER_CONNECTED.equals(action))
        {
            onReceivePowerConnectedEvent();
        }
        else if (Intent.ACTION_POWER_DISCONNECTED.equals(action))
        {
            onReceivePowerDisconnectedEvent();
        }
        else if (action.equals(Intent.ACTION_SCREEN_ON))
        {
            screenOnTime = System.currentTimeMillis();
            // Sensor registration is deferred by POST_MSG_DELAY_TIME; a screen-off before then
            // cancels it.
            handler.postDelayed(registerLightSensorListenerRunner, POST_MSG_DELAY_TIME);
        }
        else if (action.equals(Intent.ACTION_SCREEN_OFF))
        {
            handleScreenOffAction();
        }
        else
        {
            Logger.info(TAG, "action unknown:" + action);
        }
        Logger.info(TAG, "BigDataReceiver end");
    }

    private void handleScreenOffAction()
    {
        // Drops a registration that is still pending, for example when the screen goes off 5 s
        // after turning on, so the sensor is never registered.
        handler.removeCallbacks(registerLightSensorListenerRunner);
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                UeCollectAction.getInstance().unregisterLightSensorListener();
                final long duration = System.currentTimeMillis() - screenOnTime;
                // Only durations over one second and at most one day are kept, converted to whole
                // seconds. Screen on at 10,000 ms and off at 100,500 ms gives 90,500 ms, cached as
                // 90 under "UsingDura"; an 800 ms duration is dropped.
                if (duration > ONE_SECOND_MILLS && duration <= DateUtils.DAY_IN_MILLIS)
                {
                    UeCollectAction.getInstance().cacheDataAtAccumulativeFile("UsingDura",
                        duration / DateUtils.SECOND_IN_MILLIS);
                }
                Logger.info(TAG, "finish screen off event");
            }
        });
    }

    /**
     * Static nested class, so it holds no reference to the receiver and only touches the
     * UeCollectAction singleton.
     */
    private static class RegisterLightSensorListenerRunner implements Runnable
    {
        @Override
        public void run()
        {
            UeCollectAction.getInstance().registerLightSensorListener();
        }
    }

    private void onReceivePackageAddedOrRemovedOrReplacedEvent(final Intent intent, final String action)
    {
        // Runs 100 ms later on the shared handler; intent and action are captured as finals.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // When CommonUtils.isChinaRegion() is false, no package event is reported at all.
                if (!CommonUtils.isChinaRegion())
                {
                    // 非中国区域不采集
                    return;
                }

                final Uri data = IntentHelper.getData(intent);
                if (data == null)
                {
                    Logger.error(TAG, "data is null.");
                    return;
                }

                // The data URI has the form package:<name>, so the scheme-specific part is the
                // bare package name.
                final String packageName = data.getSchemeSpecificPart();
                // An update delivers REMOVED and ADDED with EXTRA_REPLACING true, followed by
                // REPLACED. Skipping the replacing ADDED and REMOVED means an update yields only
                // the REPLACED report, which carries the new version.
                final boolean isReplacing = IntentHelper.getBooleanExtra(intent,
                    Intent.EXTRA_REPLACING, false);

                // new installation
                if (Intent.ACTION_PACKAGE_ADDED.equals(action) && !isReplacing)
                {
                    final String versionName = CommonUtils.getVersionName(context, packageName);
                    HiView.report(HiView.byPair(990000002, "PN", packageName).putString(
                        "VR", versionName));
                }
                // application removed
                else if (Intent.ACTION_PACKAGE_REMOVED.equals(action) && !isReplacing)
                {
                    HiView.report(HiView.byPair(990000003, "PN", packageName));
                }
                // application updated
                else if (Intent.ACTION_PACKAGE_REPLACED.equals(action))
                {
                    final String versionName = CommonUtils.getVersionName(context, packageName);
                    HiView.report(HiView.byPair(990000004, "PN", packageName).putString(
                        "VR", versionName));
                }
            }
        }, HANDLER_POST_DELAY_TIME);
    }

    private void onReceivePowerConnectedEvent()
    {
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // Passing a null receiver only returns the current sticky battery-changed intent
                // and registers nothing; a null result means none is available.
                final Intent batteryStatus = context.registerReceiver(null, new IntentFilter(
                    Intent.ACTION_BATTERY_CHANGED));
                if (batteryStatus == null)
                {
                    return;
                }
                final int chargePlug = IntentHelper
                    .getIntExtra(batteryStatus, BatteryManager.EXTRA_PLUGGED, DEFAULT_VALUE);
                // Plug values other than USB, AC or wireless, including the -1 default, leave the
                // type empty, and the event is still reported.
                String chargeType = "";
                if (chargePlug == BatteryManager.BATTERY_PLUGGED_USB)
                {
                    chargeType = "USB";
                }
                else if (chargePlug == BatteryManager.BATTERY_PLUGGED_AC)
                {
                    chargeType = "AC";
                }
                else if (chargePlug == BatteryManager.BATTERY_PLUGGED_WIRELESS)
                {
                    chargeType = "Wireless";
                }
                else
                {
                    Logger.error(TAG, "charge type is abnormal");
                }

                final int level = IntentHelper.getIntExtra(batteryStatus, BatteryManager.EXTRA_LEVEL, DEFAULT_VALUE);
                final int scale = IntentHelper.getIntExtra(batteryStatus, BatteryManager.EXTRA_SCALE, DEFAULT_VALUE);
                // Level is scaled to a percentage and truncated: level 45 of scale 100 gives 45,
                // and level 2 of scale 3 gives 66. A zero scale reports 0 rather than dividing by
                // zero.
                final int batteryPrecent = (scale != 0) ? (int) ((level / (float) scale) * BATTERY_SCALE_PLUS) : 0;
                HiView.report(HiView.byPair(990000020, "level", batteryPrecent)
                    .putString("chargeType", chargeType));
            }
        }, HANDLER_POST_DELAY_TIME);
    }

    private void onReceivePowerDisconnectedEvent()
    {
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                final Intent batteryStatus = context.registerReceiver(null, new IntentFilter(
                    Intent.ACTION_BATTERY_CHANGED));
                if (batteryStatus == null)
                {
                    return;
                }
                final int level = IntentHelper.getIntExtra(batteryStatus, BatteryManager.EXTRA_LEVEL, DEFAULT_VALUE);
                final int scale = IntentHelper.getIntExtra(batteryStatus, BatteryManager.EXTRA_SCALE, DEFAULT_VALUE);
                final int batteryPrecent = (scale != 0) ? (int) ((level / (float) scale) * BATTERY_SCALE_PLUS) : 0;
                // Same percentage rule as on connect, reported without a charge type.
                HiView.report(HiView.byPair(990000021, "level", batteryPrecent));
            }
        }, HANDLER_POST_DELAY_TIME);
    }
}
