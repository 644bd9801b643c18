/*
 * Parses a push command from JSON, keeping its transaction id, field id and the raw text so the
 * whole message can be forwarded unchanged; only field ids 903 and 904 pass validation.
 */
package com.huawei.lcagent.service.process.dubai;

import com.huawei.lcagent.common.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class DubaiCmd {
    private String transactionid;
    private int fieldid;
    private String jsonTxt;

    private DubaiCmd() {
    }

    public String getJsonTxt() {
        return jsonTxt;
    }

    public String getTransactionId() {
        return transactionid;
    }

    public int getFieldId() {
        return fieldid;
    }

    /**
     * Returns null instead of throwing when the text is not JSON, lacks "transactionid" or has a
     * non-integer "fieldid", so callers must check for null.
     */
    static DubaiCmd fromJson(String cmdJson) {
        try {
            DubaiCmd dubaiCmd = new DubaiCmd();
            dubaiCmd.parseFromJson(cmdJson);
            return dubaiCmd;
        } catch (JSONException e) {
            Logger.error("DubaiCmd", "Error while parsing json:");
            return null;
        }
    }

    private void parseFromJson(String cmdJson) throws JSONException {
        JSONObject obj = new JSONObject(cmdJson);
        transactionid = obj.getString("transactionid");
        fieldid = obj.getInt("fieldid");
        jsonTxt = cmdJson;
    }

    boolean checkParamValid() {
        int fieldId = getFieldId();
        return (fieldId == 903) || (fieldId == 904);
    }
}
