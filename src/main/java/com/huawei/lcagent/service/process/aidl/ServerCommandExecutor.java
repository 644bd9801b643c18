/*
 * Runs server config commands given as "name=value" items separated by ";". currentTestType is
 * checked against a fixed list and forwarded to the auto-test process. logBlackList on or off
 * writes a system property and then requests a service start. Items that are malformed or unknown
 * are logged and skipped, and the remaining items still run.
 */
package com.huawei.lcagent.service.process.aidl;

import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.constants.HiViewConstants;
import com.huawei.lcagent.service.ProcessManager;
import com.huawei.lcagent.service.model.AutoTestProcMsgParam;
import com.huawei.lcagent.service.process.autotest.HiViewAutoTestProcess;
import com.huawei.lcagent.utils.StringUtils;

public final class ServerCommandExecutor {
    private static final String TAG = "ServerCommandExecutor";

    /**
     * Matching is exact and case-sensitive, so "PressureTest" and "PRESSURETEST" are both listed
     * separately.
     */
    private static final String[] VALID_TYPE_TABLE = {
        "NORMAL",
        "MONKEY",
        "FUNCTION",
        "DriverTest",
        "AutoFunction",
        "PressureTest",
        "CMCCTest",
        "TraverseTest",
        "MTBF-HW",
        "MTBF-HC",
        "PRESSURETEST",
        "TestCloud",
        "MEMORYLEAK",
        "Feature-MTBF",
        "AutoFactory"
    };

    private static final int SINGLE_COMMAND_LENGTH = 2;

    /**
     * execute server command
     *
     * @param command detail
     */
    public void execute(String command) {
        Logger.warn(TAG, "process cmd:", command);
        // command must be non-null, because split is called on it directly; a bad item is skipped
        // without stopping the loop.
        String[] cmds = command.split(";");
        for (String cmd : cmds) {
            dispatchCommand(cmd);
        }
    }

    private void dispatchCommand(String cmd) {
        // "logBlackList=" splits to a single part because split drops trailing empty strings, so
        // it is rejected here like "a=b=c".
        String[] key = cmd.split("=");
        if (key.length != SINGLE_COMMAND_LENGTH) {
            Logger.error(TAG, "Command format error, ", cmd);
            return;
        }
        String paraName = key[0].trim();
        String paraValue = key[1].trim();
        if ("currentTestType".equals(paraName)) {
            setCurrentTestType(paraValue);
        } else if ("logBlackList".equals(paraName)) {
            setLogBlacklist(paraValue);
        } else {
            Logger.error(TAG, "unsupported command ", paraName);
        }
    }

    private void setCurrentTestType(String type) {
        if (!isValidTestType(type)) {
            Logger.error(TAG, "invaild test type");
            return;
        }
        // The test type is not applied here; it is sent as a SUBTYPE_EVT_SET_TEST_TYPE message to
        // HiViewAutoTestProcess.
        ProcessManager.sendMsg(HiViewAutoTestProcess.class,
            new AutoTestProcMsgParam(HiViewConstants.SUBTYPE_EVT_SET_TEST_TYPE, type, false));
    }

    /**
     * setLogBlacklist: set blacklist.
     *
     * @param switchValue present turn blacklist switch on or off.
     */
    private void setLogBlacklist(String switchValue) {
        String value = null;
        // Only the exact lowercase values map: "on" becomes "1", "off" becomes "0", and anything
        // else leaves the property unchanged.
        if ("on".equals(switchValue)) {
            value = "1";
        } else if ("off".equals(switchValue)) {
            value = "0";
        } else {
            Logger.error(TAG, "unsupported logBlackList ", switchValue);
            return;
        }
        // The property is written before the service start request.
        HiViewSysConfig.setProperty("persist.hiview.logblacklist", value);
        HiViewSysConfig.setProperty("ctl.start", "xlogtagctl_service");
    }

    private static boolean isValidTestType(String type) {
        // A null or empty type is rejected before the table is scanned.
        if (StringUtils.isEmpty(type)) {
            return false;
        }
        for (String validType : VALID_TYPE_TABLE) {
            if (validType.equals(type)) {
                return true;
            }
        }
        return false;
    }
}
