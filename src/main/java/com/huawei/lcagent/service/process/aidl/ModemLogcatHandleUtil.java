/*
 * Turns a modem logcat mode and command string into a broadcast Intent. Modes 1, 0 and 4 select
 * the switch-on, switch-off and config actions. On and off also report a HiView event carrying the
 * mode. The command is either a "policy:" payload or "name=value" pairs separated by ";", which
 * are mapped to extras. isCurrentCmdResult pairs each mode with its command id when results come
 * back.
 */
package com.huawei.lcagent.service.process.aidl;

import android.content.Intent;

import com.huawei.android.app.HiEvent;
import com.huawei.android.app.HiView;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.process.other.SendBroadCastUtil;

/**
 * ModemLogcatHandleUtil handle modem logcat command
 *
 */
public final class ModemLogcatHandleUtil {
    private static final int CMD_ID_MANUAL_ON = 100;
    private static final int CMD_ID_MANUAL_OFF = 101;
    private static final int CMD_ID_MODEM_CONFIG = 102;
    /**
     * Each "name=value" item must split into exactly this many parts.
     */
    private static final int SINGLE_PARAM_LENGTH = 2;
    private static final String TAG = "ModemLogcatHandleUtil";
    private static final boolean IS_MODEM_MANUAL = false;

    private ModemLogcatHandleUtil() {
    }

    /**
     * handleConfigureModemlogcat: builds the modem log intent for the given mode
     * and broadcasts it to CHR.
     *
     * @param mode 0 switch off, 1 switch on, 4 config
     * @param cmd  command detail
     */
    public static void handleConfigureModemlogcat(int mode, String cmd) {
        Logger.info(TAG, "handleConfigureModemlogcat");
        Intent sendIntent;
        // Only modes 1 and 0 report an internal event; mode 4 just broadcasts, and any other mode
        // returns without sending.
        switch (mode) {
            case 1:
                sendIntent = getIntentParameters("com.huawei.lcagent.MODEM_SWITCH_ON", cmd, false);
                reportInternalEvent("1");
                break;
            case 0:
                sendIntent = getIntentParameters("com.huawei.lcagent.MODEM_SWITCH_OFF", cmd, false);
                reportInternalEvent("0");
                break;
            case 4:
                sendIntent = getIntentParameters("com.huawei.lcagent.MODEM_CONFIG", cmd, false);
                break;
            default:
                Logger.warn(TAG, "mode is illegal.");
                return;
        }
        Logger.info(TAG, "<modemlog>sendBroadcast to CHR: ", sendIntent);
        // The new-task flag is set after the intent is built, immediately before the broadcast.
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SendBroadCastUtil.sendBroadcast(sendIntent);
    }

    private static Intent getIntentParameters(String action, String parameters, boolean manual) {
        Intent sendIntent = new Intent(action);
        // A null or empty command yields a bare Intent with only the action and no "auto" extra.
        if (parameters == null || parameters.length() == 0) {
            return sendIntent;
        }
        // For example, "policy:abc" yields a policy extra "abc" and skips pair parsing; "policy:"
        // alone is exactly 7 characters, so it falls through to pair parsing.
        if (parameters.startsWith("policy:") && parameters.length() > 7) {
            Logger.info(TAG, "<modemlog>policy:" + parameters.substring(7));
            sendIntent.putExtra("policy", parameters.substring(7));
            return sendIntent;
        }
        String[] cmds = parameters.split(";");
        // "auto" receives the manual argument, which is false at each call in this class.
        sendIntent.putExtra("auto", manual);
        for (String item : cmds) {
            String[] key = item.split("=");
            // A malformed item stops parsing, and later items are lost: "maxsize=10;bad;number=3"
            // sets only size 10. "a=b=c" also fails because it splits into three parts.
            if (key.length != SINGLE_PARAM_LENGTH) {
                Logger.error(TAG, "Command format error, " + item);
                break;
            }
            String paraName = key[0].trim();
            String paraValue = key[1].trim();
            // A bad number skips only that item: "maxsize=x;number=3" still sets num 3.
            try {
                if ("maxsize".equals(paraName)) {
                    sendIntent.putExtra("size", Integer.parseInt(paraValue));
                } else if ("number".equals(paraName)) {
                    sendIntent.putExtra("num", Integer.parseInt(paraValue));
                } else if ("cfgfile".equals(paraName)) {
                    sendIntent.putExtra("maskPath", paraValue);
                } else if ("path".equals(paraName)) {
                    sendIntent.putExtra("logPath", paraValue);
                } else if ("maskPathVia".equals(paraName)) {
                    sendIntent.putExtra("maskPathVia", paraValue);
                } else if ("modemType".equals(paraName)) {
                    sendIntent.putExtra("modemType", Integer.parseInt(paraValue));
                } else if ("lowPowerState".equals(paraName)) {
                    sendIntent.putExtra("lowPowerState", Integer.parseInt(paraValue));
                } else {
                    Logger.info(TAG, "paraName not match");
                }
            } catch (NumberFormatException e) {
                Logger.error(TAG, "NumberFormatException in NumberFormatException");
            }
        }
        return sendIntent;
    }

    private static void reportInternalEvent(String info) {
        HiEvent event = new HiEvent(908001001);
        event.putString("STATUS", info);
        HiView.report(event);
    }

    /**
     * isCurrentCmdResult is to judge cmdId whether is now command
     *
     * @param mode  mode: used to judge auto or manual
     * @param cmdId cmdId: used to judge which command result
     */
    public static boolean isCurrentCmdResult(int mode, int cmdId) {
        // Mode 1 matches id 100, mode 0 matches 101 and mode 4 matches 102; every other pairing is
        // false.
        boolean isManualOn = mode == 1 && cmdId == CMD_ID_MANUAL_ON;
        boolean isManualOff = mode == 0 && cmdId == CMD_ID_MANUAL_OFF;
        if (isManualOn || isManualOff) {
            return true;
        }
        return mode == 4 && cmdId == CMD_ID_MODEM_CONFIG;
    }
}
