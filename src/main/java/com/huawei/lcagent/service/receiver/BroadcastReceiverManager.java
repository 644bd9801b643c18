/*
 * Registers the agent's dynamic broadcast receivers on the application context and unregisters
 * them as a group. initDynamicRegisterBroadcastReceivers builds an IntentFilter per receiver,
 * adding some actions only on non-commercial builds or when manual capture notification is
 * enabled, and picks the network-change path by whether the device is a car. Most registrations go
 * through register, which also appends the receiver to the static receivers list, and
 * unregisterAllReceivers walks that list and then clears it. Both public methods are synchronized
 * on the class, so registration and unregistration never interleave.
 */
package com.huawei.lcagent.service.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.huawei.android.content.ContextEx;
import com.huawei.android.os.UserHandleEx;
import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.constants.HiViewConstants;
import com.huawei.lcagent.service.HiViewApplication;
import com.huawei.lcagent.service.process.main.networkchange.CdcNetworkChangeObserver;
import com.huawei.lcagent.service.process.main.networkchange.CdcNetworkChangeReceiver;
import com.huawei.lcagent.service.process.main.networkchange.HiViewNetworkChangeHelper;
import com.huawei.lcagent.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 广播接收器管理类，管理hiview动态广播接收器
 *
 */
public final class BroadcastReceiverManager
{
    /**
     * 日志标识
     */
    private static final String TAG = "BroadcastReceiverManager";

    /**
     * 已动态注册的广播接收器
     */
    private static List<BroadcastReceiver> receivers = new ArrayList<>(16);

    /**
     * Required of senders of the car network broadcast registered in
     * registerCdcNetworkChangeReceiver.
     */
    private static final String PERMISSION_CAR_BROADCAST = "com.huawei.hiview.permission.CAR_NETWORK_SEND";

    /**
     * 私有构造
     */
    private BroadcastReceiverManager()
    {
    }

    /**
     * 动态注册hiview广播
     *
     * @param handler 消息处理器
     */
    public static synchronized void initDynamicRegisterBroadcastReceivers(Handler handler)
    {
        registerSystemBroadcastReceiver(handler);
        registerSelfDefineReceiver(handler);
        // Car devices get the CDC receiver plus its observer; all other devices use the
        // registrations of HiViewNetworkChangeHelper instead.
        if (HiViewConstants.IS_CAR)
        {
            registerCdcNetworkChangeReceiver();
        }
        else
        {
            HiViewNetworkChangeHelper.getInstance().initNetworkRegisters();
        }
        registerBigDataBroadcastReceiver();
        registerDeviceLogUploadReceiver();
        registerAppUsageStatisticsReceiver();

        registerUserChangerReceiver();
    }

    private static void registerUserChangerReceiver()
    {
        final IntentFilter userChangeFilter = new IntentFilter();
        userChangeFilter.addAction("android.intent.action.USER_SWITCHED");
        // No permission and no handler are given, so any sender may deliver this broadcast and
        // onReceive runs on the main thread.
        register(new UserChangeReceiver(), userChangeFilter, null, null);
    }

    private static void registerCdcNetworkChangeReceiver()
    {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        register(new CdcNetworkChangeReceiver(), intentFilter, PERMISSION_CAR_BROADCAST, null);
        // Register the network change observer.
        CdcNetworkChangeObserver.getInstance().register();
    }

    private static void registerSystemBroadcastReceiver(Handler handler)
    {
        final IntentFilter sysIntentFilter = new IntentFilter();
        sysIntentFilter.addAction(Intent.ACTION_SHUTDOWN);
        sysIntentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        sysIntentFilter.addAction(Intent.ACTION_USER_UNLOCKED);
        sysIntentFilter.addAction("android.intent.action.SIM_STATE_CHANGED");
        // USB state changes are listened for only on non-commercial builds.
        if (!HiViewSysConfig.isCommercialVersion())
        {
            sysIntentFilter.addAction("android.hardware.usb.action.USB_STATE");
        }
        // The handler passed in becomes the thread on which HiViewSysReceiver handles these
        // broadcasts.
        register(new HiViewSysReceiver(), sysIntentFilter, null, handler);
    }

    private static void registerSelfDefineReceiver(Handler handler)
    {
        final IntentFilter selfIntentFilter = new IntentFilter();

        if (HiViewSysConfig.needShowManualCaptureNotification())
        {
            selfIntentFilter.addAction("com.huawei.hiview.capture");
            selfIntentFilter.addAction("com.huawei.lcagent.TELEPHONY_RESULT");
        }
        if (!HiViewSysConfig.isCommercialVersion())
        {
            selfIntentFilter.addAction("com.huawei.lcagent.CONFIG_WIFI_LOG");
            selfIntentFilter.addAction("com.huawei.iconnect.action.FINISH_COLLECT_LOG");
        }
        selfIntentFilter.addAction("com.huawei.lcagent.UPDATE_CONFIG_RESULT");
        selfIntentFilter.addAction("com.huawei.hiview.CLOSE_REMOTE_DEBUG");
        // Senders must hold the given log-service permission, or the platform does not deliver the
        // broadcast to LogCollectReceiver. The filter always contains at least the two
        // unconditional actions.
        register(new LogCollectReceiver(), selfIntentFilter, "android.permission.USES_HW_LOG_SERVICE", handler);
    }

    /**
     * @param receiver 广播接收器
     * @param intentFilter 广播过滤器
     * @param permission 指定广播接收权限
     * @param handler 调度线程
     */
    private static void register(BroadcastReceiver receiver, IntentFilter intentFilter, String permission,
        Handler handler)
    {
        // Uses the application context and records the receiver so unregisterAllReceivers can
        // release it.
        final Context context = HiViewApplication.getAppContext();
        // Uses the plain Context registration, unlike the all-users registration used for
        // BigDataReceiver.
        context.registerReceiver(receiver, intentFilter, permission, handler);
        receivers.add(receiver);
    }

    private static void registerBigDataBroadcastReceiver()
    {
        // Low-RAM devices get no BigDataReceiver at all, so no screen, power or package statistics
        // are collected there.
        if (CommonUtils.isLowRam(HiViewApplication.getAppContext()))
        {
            Logger.info(TAG, "low mem device, not allow big data receiver.");
            return;
        }

        // 注册必须的广播
        final IntentFilter dataIntentFilter = new IntentFilter();

        dataIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
        dataIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        dataIntentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        dataIntentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);

        // 注册package广播
        final IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry a package: data URI, and a filter without this scheme would not
        // match them, which is why they get a separate filter.
        packageFilter.addDataScheme("package");

        // 动态注册其他广播
        final BroadcastReceiver dataReceiver = new BigDataReceiver();

        final Context context = HiViewApplication.getAppContext();
        // The same receiver instance is registered for all users with two filters, bypassing
        // register, and is added to receivers only once.
        ContextEx.registerReceiverAsUser(context, dataReceiver, UserHandleEx.ALL, dataIntentFilter, null, null);

        ContextEx.registerReceiverAsUser(context, dataReceiver, UserHandleEx.ALL, packageFilter, null, null);
        receivers.add(dataReceiver);
    }

    private static void registerDeviceLogUploadReceiver()
    {
        final IntentFilter selfIntentFilter = new IntentFilter();
        selfIntentFilter.addAction("com.huawei.lcagent.TRIPARTITE_DEVICE_LOG");
        register(new DeviceLogUploadReceiver(), selfIntentFilter, "com.huawei.hiview.permission.USE_HW_LOG_SERVICE",
            null);
    }

    private static void registerAppUsageStatisticsReceiver()
    {
        Logger.debug(TAG, "register app usage receiver");
        final IntentFilter dataIntentFilter = new IntentFilter();
        dataIntentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        register(new AppUsageStatisticsReceiver(), dataIntentFilter, null, null);
    }

    /**
     * 反注册所有的receiver
     */
    public static synchronized void unregisterAllReceivers()
    {
        // When the list is empty, the network callback release below is skipped as well.
        if (receivers.isEmpty())
        {
            return;
        }

        final Context context = HiViewApplication.getAppContext();
        try
        {
            // One try block surrounds the whole loop, so an IllegalArgumentException from one
            // receiver ends the loop; the list is cleared regardless.
            for (BroadcastReceiver receiver : receivers)
            {
                context.unregisterReceiver(receiver);
            }
        }
        catch (IllegalArgumentException e)
        {
            Logger.error(TAG, "failed to unregister receivers");
        }
        // Clearing lets a later initDynamicRegisterBroadcastReceivers start from an empty list.
        receivers.clear();

        HiViewNetworkChangeHelper.getInstance().unregisterNetworkCallBack();
    }
}
