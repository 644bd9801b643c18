/*
 * Registry and scheduler for config update actions. Each action registers itself by id in a
 * SparseArray. A job calls handleMessage, which asks each action whether it is due, drops due
 * actions that do not repeat, and posts each due one to a Handler after a random delay; the
 * Handler then calls action() to send the request. The tunnel service's reply is routed to
 * handleConfigResult, which stores GRS URLs after a GRS success and then passes the result to the
 * action registered under the returned id.
 */
package com.huawei.lcagent.service.process.main.configupdate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.huawei.lcagent.common.GrsConfigManager;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.constants.HiViewConstants;
import com.huawei.lcagent.utils.IntentHelper;

import java.security.SecureRandom;

/**
 * manage all of update config actions
 */
public class ConfigUpdateActionManager {
    /**
     * Random part of the delay, from 0 to 299,999 ms.
     */
    private static final int RANDOM_DELAYED_TIME = 300000;

    /**
     * Fixed 330,000 ms added for non-GRS actions. It exceeds any random part, so a GRS message
     * from the same pass is always scheduled to fire first.
     */
    private static final int CONFIG_DELAYED_TIME = 330000;

    private static final String TAG = "ConfigUpdateActionManager";

    private static ConfigUpdateActionManager instance;

    // list of registered configuration file update operation
    private SparseArray<IConfigUpdateAction> registedAction;

    /**
     * Created in the constructor with Handler's no-argument form, so it runs on the looper of the
     * thread that first calls getInstance.
     */
    private ActionHandler handler;

    private ConfigUpdateActionManager() {
        registedAction = new SparseArray<IConfigUpdateAction>();
        handler = new ActionHandler();
    }

    /**
     * get instance
     *
     * @return ConfigUpdate ActionManager
     */
    public static synchronized ConfigUpdateActionManager getInstance() {
        if (instance == null) {
            instance = new ConfigUpdateActionManager();
        }
        return instance;
    }

    /**
     * register configuration update action
     *
     * @param action action object
     */
    public void registerAction(IConfigUpdateAction action) {
        // A duplicate id keeps the first registered action; later registrations are ignored.
        int actionId = action.getActionId();
        IConfigUpdateAction matchAction = registedAction.get(actionId);
        if (matchAction != null) {
            return;
        }
        registedAction.append(actionId, action);
    }

    /**
     * remove one action which registered
     *
     * @param actionId action id
     */
    public void removeRegisterAction(int actionId) {
        IConfigUpdateAction matchAction = registedAction.get(actionId);
        if (matchAction != null) {
            registedAction.remove(actionId);
        }
    }

    private IConfigUpdateAction getConfigUpdateAction(int actionId) {
        IConfigUpdateAction action = registedAction.get(actionId);
        if (action == null) {
            Logger.error(TAG, "cannot get the action with id:", actionId);
        }
        return action;
    }

    /**
     * init action
     */
    public void initAction() {
        // start() only registers each action; when each one runs is decided later by
        // handleMessage.
        GrsConfigUpdateAction.getAction().start();
        CommonConfigUpdateAction.getAction().start();
        LogBlackConfigUpdateAction.getAction().start();
        // null while the rad config of DubaiService is off
        DubaiConfigUpdateAction dubaiAction = DubaiConfigUpdateAction.getAction();
        if (dubaiAction != null) {
            dubaiAction.start();
        }
    }

    /**
     * handle message
     */
    public void handleMessage() {
        if (registedAction == null || registedAction.size() <= 0) {
            return;
        }

        int size = registedAction.size();
        // Iterates from the end because actionNeedExecute may remove the current entry; a removal
        // shifts only later indices, which this loop has already visited.
        for (int i = size - 1; i >= 0; i--) {
            IConfigUpdateAction action = registedAction.valueAt(i);
            boolean isTimeout = actionNeedExecute(action);
            if (isTimeout) {
                Message msg = Message.obtain();
                msg.obj = action;
                SecureRandom random = new SecureRandom();
                // Example: a random value of 120,000 gives 450,000 ms for the common action and
                // 120,000 ms for GRS.
                long delayMillis = random.nextInt(RANDOM_DELAYED_TIME);
                // every action except the grs config action (id 1005) waits an extra fixed delay
                if (action.getActionId() != HiViewConstants.CONFIG_UPDATE_GRS_ACTION_ID) {
                    delayMillis += CONFIG_DELAYED_TIME;
                }
                Logger.info(TAG, action.getClass(), " is delayed: ", delayMillis);
                handler.sendMessageDelayed(msg, delayMillis);
            }
        }
    }

    private boolean actionNeedExecute(IConfigUpdateAction action) {
        boolean isTimeout = action.isTimeOut();
        if (!isTimeout) {
            return false;
        }

        boolean autoRepeat = action.isAutoRepeat();
        // Non-repeating actions are unregistered once due, so a later reply for their id finds no
        // action.
        if (!autoRepeat) {
            removeRegisterAction(action.getActionId());
        }
        return true;
    }

    /**
     * handle config update result
     *
     * @param intent intent
     */
    public void handleConfigResult(Intent intent, Context context) {
        Bundle bundle = IntentHelper.getExtras(intent);
        if (bundle == null) {
            Logger.info(TAG, "bundle is null ,config update error");
            return;
        }

        // Missing int keys read as 0, which is the same value as UPDATE_CONFIG_SUCCESS.
        int actionId = bundle.getInt(ConfigUpdateConstant.ACTION_ID);
        int result = bundle.getInt(ConfigUpdateConstant.UPDATE_RESULT);
        long configVersion = bundle.getLong("configFileVersion");

        if (result == ConfigUpdateConstant.UPDATE_CONFIG_SUCCESS
                && actionId == HiViewConstants.CONFIG_UPDATE_GRS_ACTION_ID) {
            // GRS URLs are saved before the callback, so the action and later domain lookups see
            // them.
            saveGrsConfigUpdateUrl(bundle);
        }

        IConfigUpdateAction action = getConfigUpdateAction(actionId);
        if (action != null) {
            action.onConfigUpdateResult(result, configVersion);
        }
    }

    private void saveGrsConfigUpdateUrl(Bundle bundle) {
        // Each URL is overwritten only when the reply carries a non-empty value; an absent key
        // leaves the stored one unchanged.
        String logUrl = bundle.getString("GrsLogServiceUrl");
        if (!TextUtils.isEmpty(logUrl)) {
            GrsConfigManager.getInstance().setLogServiceUrl(logUrl);
        }

        String configServerUrl = bundle.getString("GrsConfigServerUrl");
        if (!TextUtils.isEmpty(configServerUrl)) {
            GrsConfigManager.getInstance().setConfigServerUrl(configServerUrl);
        }

        String tokenUrl = bundle.getString("GrsPushTokenUrl");
        if (!TextUtils.isEmpty(tokenUrl)) {
            GrsConfigManager.getInstance().setPushTokenUrl(tokenUrl);
        }
    }

    private static class ActionHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // The instanceof check also rejects a null obj.
            if (!(msg.obj instanceof IConfigUpdateAction)) {
                Logger.error(TAG, "received msg.obj is null or type illegal");
                return;
            }
            IConfigUpdateAction action = (IConfigUpdateAction) msg.obj;
            action.action();
        }
    }
}
