/*
 * Keeps an active remote-debug command and its remaining minutes in shared preferences under two
 * keys, and rebuilds the session from them. restoreInfoSharedPrefs parses the cached JSON and
 * drops both keys when parsing, validation or the remaining-time check fails. Otherwise it caps
 * the timeout at RDEBUG_TIMER_MAX and passes the command to RemoteDebugManager.restore.
 * isChinaBetaVersion is the check that the file and log-switch classes use to skip their work for
 * beta users.
 */
package com.huawei.lcagent.service.process.remotedebug;

import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.constants.HiViewConstants;
import com.huawei.lcagent.service.common.CommonConstants;
import com.huawei.lcagent.service.common.SharedPrefOperate;

public final class RemoteDebugHelper {
    private static final String TAG = "RemoteDebugHelper";
    private static final String POST_METHOD_CLOSE_RDEBUG = "/faultcheck/closeOpenSwitchTask";
    private static final String POST_APPID_CLOSE_RDEBUG = "900001";

    private RemoteDebugHelper() {

    }

    static void restoreInfoSharedPrefs() {
        String remoteDebugCmdString = SharedPrefOperate.getString("RemoteDebugCmd", "");
        if (remoteDebugCmdString == null) {
            return;
        }

        RemoteDebugCmd cmd = RemoteDebugCmd.fromJson(remoteDebugCmdString);
        if (cmd == null) {
            removeCachedRemoteDebugCmd();
            return;
        }

        boolean isValid = cmd.checkParamValid();
        if (!isValid) {
            removeCachedRemoteDebugCmd();
            return;
        }

        // When no remaining time was stored, the command's own timeout is used instead; a value of
        // zero or less ends the restore.
        int timeRemaining =
                SharedPrefOperate.getInt("RemoteDebugTimeRemaining", cmd.getTimeoutMinutes());
        if (timeRemaining <= 0) {
            removeCachedRemoteDebugCmd();
            return;
        }

        // Cap the restored timeout at 20160 minutes
        if (timeRemaining > CommonConstants.RDEBUG_TIMER_MAX) {
            cmd.setTimeoutMinutes(CommonConstants.RDEBUG_TIMER_MAX);
        } else {
            cmd.setTimeoutMinutes(timeRemaining);
        }
        RemoteDebugManager.getInstance().restore(cmd);
    }

    static boolean isChinaBetaVersion() {
        return HiViewSysConfig.getUserType() == HiViewConstants.USERTYPE_BETA;
    }

    static void updateCachedRemoteDebugCmd(String json, int remaining) {
        SharedPrefOperate.putString("RemoteDebugCmd", json);
        updateCachedRemainsTime(remaining);
    }

    static void updateCachedRemainsTime(int remaining) {
        SharedPrefOperate.putInt("RemoteDebugTimeRemaining", remaining);
    }

    /**
     * Removes both keys together, so a later restore finds no command to rebuild.
     */
    static void removeCachedRemoteDebugCmd() {
        SharedPrefOperate.remove("RemoteDebugCmd");
        SharedPrefOperate.remove("RemoteDebugTimeRemaining");
    }
}
