/*
 * Parses a remote-debug command from JSON into its type, flags, timeout and list of requested log
 * fields, and answers queries about its device role and accepted types. The private constructor
 * leaves fromJson as the only way to build one. fromJson returns null when the JSON, or an extra
 * entry without a field, is malformed. Each FieldExtra pairs a field id with an optional command
 * string; lookups by id scan the list and return the first match.
 */
package com.huawei.lcagent.service.process.remotedebug;

import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.common.CommonConstants;
import com.huawei.lcagent.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RemoteDebugCmd {
    private static final int SHOW_BUTTON_FLAG = 1;

    private static final int DISTRIBUTED_MAIN_DEVICE = 1;

    private static final int DISTRIBUTED_REMOTE_DEVICE = 2;

    private String jsonTxt;

    private int debugFlag;

    private int showButtonFlag;

    private int timeoutMinutes;

    private int reNotifyMinutes = 0;

    private int reConfirmExitFlag = 0;

    private String transactionId;

    private int cmdId;

    private String callingPackage;

    private int distributedFlag;

    private List<FieldExtra> fieldExtraList;

    private RemoteDebugCmd() {
    }

    public String getJsonTxt() {
        return jsonTxt;
    }

    public int getDebugFlag() {
        return debugFlag;
    }

    public boolean isShowButtonMode() {
        return showButtonFlag == SHOW_BUTTON_FLAG;
    }

    /**
     * True for a flag of 2 or either disconnected command type; isNormalRemoteDevice checks the
     * flag alone.
     */
    public boolean isDistributedRemoteDevice() {
        return distributedFlag == DISTRIBUTED_REMOTE_DEVICE ||
            cmdId == CommonConstants.CMDTYPE_DISCONNECTED_DEVICE_LOG ||
            cmdId == CommonConstants.CMDTYPE_DISCONNECTED_MULTI_LOG;
    }

    public boolean isNormalRemoteDevice() {
        return distributedFlag == DISTRIBUTED_REMOTE_DEVICE;
    }

    public boolean isDistributedMainDevice() {
        return distributedFlag == DISTRIBUTED_MAIN_DEVICE;
    }

    public int getTimeoutMinutes() {
        return timeoutMinutes;
    }

    public void setTimeoutMinutes(int timeout) {
        timeoutMinutes = timeout;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public int getCmdId() {
        return cmdId;
    }

    public String getCallingPackage() {
        return callingPackage;
    }

    public int getReNotifyMinutes() {
        return reNotifyMinutes;
    }

    /**
     * A reConfirm value of 1 counts only on the main device, i.e. distributed flag 1.
     */
    public boolean isReConfirmExit() {
        return reConfirmExitFlag == 1 && isDistributedMainDevice();
    }

    /**
     * Returns null rather than throwing when parsing raises JSONException; a partly filled command
     * is never returned.
     */
    public static RemoteDebugCmd fromJson(String json) {
        RemoteDebugCmd cmd;
        try {
            cmd = new RemoteDebugCmd();
            cmd.parseFromJson(json);
            return cmd;
        } catch (JSONException exception) {
            Logger.error("RemoteDebugCmd", "Error while parsing json");
            return null;
        }
    }

    private void parseFromJson(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        jsonTxt = json;
        // optString and optInt yield "" and 0 for missing keys, so absent flags read as 0 and all
        // role checks are false.
        transactionId = jsonObject.optString("transactionid");
        cmdId = jsonObject.optInt("type");
        showButtonFlag = jsonObject.optInt("show_button");
        distributedFlag = jsonObject.optInt("distributed_flag");
        timeoutMinutes = jsonObject.optInt("timeout");
        debugFlag = jsonObject.optInt("idebug");
        reNotifyMinutes = jsonObject.optInt("rePop");
        reConfirmExitFlag = jsonObject.optInt("reConfirm");
        callingPackage = jsonObject.optString("package_name");
        // Clamp the timeout to two weeks in minutes
        if (timeoutMinutes <= 0 || timeoutMinutes > CommonConstants.RDEBUG_TIMER_MAX) {
            timeoutMinutes = CommonConstants.RDEBUG_TIMER_MAX;
        }
        fieldExtraList = new ArrayList<>(16);
        String extra = jsonObject.optString("extra", "");
        // With no extra, every id in CommonConstants.FIELD_IDS is requested without a command.
        // Otherwise one entry is added per array element, duplicates included. An element lacking
        // "field" throws and fails the whole parse.
        if (StringUtils.isEmpty(extra)) {
            FieldExtra fieldExtra;
            for (int fieldId : CommonConstants.FIELD_IDS) {
                fieldExtra = new FieldExtra(fieldId);
                fieldExtraList.add(fieldExtra);
            }
        } else {
            JSONArray jsonArray = new JSONArray(extra);
            int size = jsonArray.length();
            int i = 0;
            while (i < size) {
                JSONObject extraObject = jsonArray.getJSONObject(i);
                FieldExtra fieldExtra = new FieldExtra(extraObject.getInt("field"));
                fieldExtraList.add(fieldExtra);
                i++;
            }
        }
        // A second pass attaches commands. With an empty extra the array parse throws inside it
        // and is only logged, so the default fields keep null commands.
        parseExtraFromJson(extra);
    }

    /**
     * A missing field_cmd stops the pass, and earlier commands stay set. With duplicate ids, each
     * entry writes to the first match, so the last command wins and later duplicates keep null.
     */
    private void parseExtraFromJson(String extra) {
        FieldExtra fieldExtra;
        try {
            JSONArray jsonArray = new JSONArray(extra);
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject extraObject = jsonArray.getJSONObject(i);
                int id = extraObject.getInt("field");
                fieldExtra = getFieldExtraById(id);
                if (fieldExtra != null) {
                    fieldExtra.setFieldCmd(extraObject.getString("field_cmd"));
                }
            }
        } catch (JSONException exception) {
            Logger.error("RemoteDebugCmd", "failed to parse extra json");
        }
    }

    /**
     * Null both when the id was not requested and when it has no command.
     */
    String getExtraByFieldId(int id) {
        FieldExtra fieldExtra = getFieldExtraById(id);
        return fieldExtra == null ? null : fieldExtra.getFieldCmd();
    }

    public List<FieldExtra> getFieldExtraList() {
        return fieldExtraList;
    }

    FieldExtra getFieldExtraById(int id) {
        for (FieldExtra fieldExtra : fieldExtraList) {
            if (fieldExtra != null && fieldExtra.getFieldId() == id) {
                return fieldExtra;
            }
        }
        return null;
    }

    /**
     * Only these four command types are accepted; any other type, including a missing one read as
     * 0, is rejected.
     */
    public boolean checkParamValid() {
        return cmdId == CommonConstants.CMDTYPE_REMOTEDEBUG ||
            cmdId == CommonConstants.CMDTYPE_MULTI_LOG ||
            cmdId == CommonConstants.CMDTYPE_DISCONNECTED_DEVICE_LOG ||
            cmdId == CommonConstants.CMDTYPE_DISCONNECTED_MULTI_LOG;
    }

    public boolean isMultiLog() {
        return cmdId == CommonConstants.CMDTYPE_MULTI_LOG;
    }

    /**
     * One requested log field; the command is null until set from the matching extra entry.
     */
    public static final class FieldExtra {
        private int fieldId;

        private String fieldCmd;

        FieldExtra(int id) {
            fieldId = id;
        }

        public int getFieldId() {
            return fieldId;
        }

        public void setFieldCmd(String cmd) {
            fieldCmd = cmd;
        }

        public String getFieldCmd() {
            return fieldCmd;
        }
    }
}
