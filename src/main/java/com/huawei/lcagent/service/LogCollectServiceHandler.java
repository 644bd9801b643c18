/*
 * Runs on the service's worker looper and routes each message by markers in its data Bundle.
 * Messages tagged FromOnStartCommand carry an Intent and are dispatched by its action. Messages
 * naming a ProcessName go to ProcessManager, and the rest are matched by their what id. Action
 * handlers read intent extras with fixed defaults and hand off to config reloaders, binder
 * callbacks, broadcast helpers and capture helpers. All of them run on this one thread, so none
 * runs concurrently with another.
 */
package com.huawei.lcagent.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.constants.HiViewConstants;
import com.huawei.lcagent.service.common.XmlDataParser;
import com.huawei.lcagent.service.common.connection.LocalBinderConnector;
import com.huawei.lcagent.service.operates.common.AreaConfigManager;
import com.huawei.lcagent.service.operates.pack.trafficcontrol.TrafficControllerManager;
import com.huawei.lcagent.service.operates.pack.xmlparser.CaptureLogXmlConfigParser;
import com.huawei.lcagent.service.operates.upload.FileUploadManager;
import com.huawei.lcagent.service.process.aidl.LogCollectBinderManager;
import com.huawei.lcagent.service.process.dubai.DubaiManager;
import com.huawei.lcagent.service.process.main.switchchange.UePlanExitHandler;
import com.huawei.lcagent.service.process.manual.SubUserCaptureLogManager;
import com.huawei.lcagent.service.process.other.SendBroadCastUtil;
import com.huawei.lcagent.service.process.other.SetTcpDumpLogCatUtil;
import com.huawei.lcagent.utils.IntentHelper;
import com.huawei.lcagent.utils.StringUtils;

/**
 * Implementation of the customed handler message.
 *
 */
public final class LogCollectServiceHandler extends Handler {
    private static final String TAG = "LogCollectServiceHandler";

    /**
     * Package-private; LogCollectService creates it with its HandlerThread looper.
     */
    LogCollectServiceHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            Logger.error(TAG, "null msg object received, discard it");
            return;
        }
        // getData creates an empty Bundle when none was set, so unmarked messages fall through to
        // the id switch.
        Bundle data = msg.getData();
        // FromOnStartCommand is tested first, so a message carrying both keys is dispatched by
        // action.
        if (data.containsKey("FromOnStartCommand")) {
            dispatchMsgByAction(msg);
        } else if (data.containsKey("ProcessName")) {
            ProcessManager.getInstance().handleMessage(msg);
        } else {
            handleMessageById(msg);
        }
    }

    private void handleMessageById(Message msg) {
        // Only BUILD_AND_UPLOAD_TASK_ID is handled; any other id is logged and dropped.
        switch (msg.what) {
            case HiViewConstants.BUILD_AND_UPLOAD_TASK_ID:
                UePlanExitHandler.getInstance().buildAndUploadTask();
                break;
            default:
                Logger.info(TAG, "unknown message, id: ",  msg.what);
                break;
        }
    }

    private void dispatchMsgByAction(Message msg) {
        //message intent from onStartCommand
        Object msgObj = msg.obj;
        // msg.obj must be an Intent; a null or any other object is logged and dropped.
        if ((msgObj instanceof Intent) == false) {
            Logger.error(TAG, "invalid msg, no intent found");
            return;
        }
        Intent intent = (Intent) msgObj;
        String action = IntentHelper.getAction(intent);
        if (StringUtils.isEmpty(action)) {
            Logger.error(TAG, "no action found");
            return;
        }
        // Actions not listed fall to the default branch and are ignored without a log.
        switch (action) {
            case "com.huawei.lcagent.MODEM_RESULT":
                callbackModemLogResult(intent);
                break;
            case "com.huawei.lcagent.TCPDUMP":
                handleTcpDumpLog(intent);
                break;
            case "com.huawei.lcagent.SUBUSER_CAPTURE_LOG":
                handleSubUserCaptureLog(intent);
                break;
            case "com.huawei.lcagent.UPDATE_CONFIG_RESULT":
                // a) update server protocol b) reload traffic control quota config
                // c) reload android log catch config
                updateAllConfigList();
                break;
            case "com.huawei.lcagent.SUBUSER_UPLOAD_LOG":
                handleSubUploadLog(intent);
                break;
            case "com.huawei.lcagent.CONFIG_WIFI_LOG":
                wifiStatusByBetaClub(intent);
                break;
            case "com.huawei.lcagent.BLACKLIST_COMPLETE":
                updateLogBlackList();
                break;
            default:
                break;
        }
    }

    private void updateAllConfigList() {
        // The reloads run in sequence on this thread, so a slow reload delays every later message.
        FileUploadManager.getInstance().updateServerProtocol();
        TrafficControllerManager.getInstance().updateTrafficControlQuotaConfig();
        CaptureLogXmlConfigParser.getInstance().loadCaptureLogConfigData();
        DubaiManager.reloadUploadThresholdConfig();
        AreaConfigManager.getInstance().loadConfig();
        XmlDataParser.reLoadData();
    }

    private void updateLogBlackList() {
        // Setting ctl.start asks init to start the named service.
        HiViewSysConfig.setProperty("ctl.start",
                "xlogtagctl_service");
    }

    /**
     * Forwards the wifi log config status as a broadcast.
     */
    private void wifiStatusByBetaClub(Intent intent) {
        Intent setBroadcast = new Intent();
        setBroadcast.setAction("ACTION_CONFIG_WIFI_LOG");
        // The status is sent on under a different action, and a missing status extra becomes 0.
        setBroadcast.putExtra("status", IntentHelper.getIntExtra(intent,
                "status", 0));
        SendBroadCastUtil.sendBroadcast(setBroadcast);
    }

    private void callbackModemLogResult(Intent intent) {
        Logger.info(TAG, "ModemResultReceiver");
        // Missing extras default to false and -1. The result goes to the binder callback first and
        // then to native code.
        boolean result = IntentHelper.getBooleanExtra(intent,
                "result", false);
        int cmdId = IntentHelper.getIntExtra(intent,
                "cmdID", -1);
        LogCollectBinderManager.getCallBack().onModemLogCallback(result, cmdId);
        LocalBinderConnector.getInstance().submitConfigModemLogResult(result, cmdId);
    }

    private void handleTcpDumpLog(Intent intent) {
        // A missing status becomes -1, and the cmd string is passed on as read.
        SetTcpDumpLogCatUtil.setTcpDumpLogCat(IntentHelper.getIntExtra(intent,
                "status", -1),
                IntentHelper.getStringExtra(intent, "cmd"));
    }

    private void handleSubUserCaptureLog(Intent intent) {
        // A new manager is created for each intent, so this class keeps nothing between a capture
        // and a later upload.
        new SubUserCaptureLogManager().capture(intent);
    }

    private void handleSubUploadLog(Intent intent) {
        new SubUserCaptureLogManager().upload(intent);
    }
}
