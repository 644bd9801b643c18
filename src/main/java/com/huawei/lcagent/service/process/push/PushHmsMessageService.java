/*
 * Receives HMS push callbacks. New tokens go to PushTokenManager. Data messages are parsed from
 * JSON into a command type and body, then dispatched to the handler registered for that type in
 * PushChannelUserManager. A payload that is not JSON with both fields non-empty becomes a "Dubai"
 * message whose body is the whole raw payload.
 */
package com.huawei.lcagent.service.process.push;

import android.text.TextUtils;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PushHmsMessageService extends HmsMessageService {
    private static final String TAG = "PushHmsMessageService";

    private static final String COMMAND_TYPE = "CommandType";

    private static final String COMMAND_BODY = "CommandBody";

    /**
     * Holds the parsed type and body. The type is used as the registry key.
     */
    private static class HiViewPushMsg {
        private String commandType;
        private String commandBody;

        HiViewPushMsg(String commandType, String commandBody) {
            this.commandType = commandType;
            this.commandBody = commandBody;
        }
    }

    @Override
    public void onNewToken(String token) {
        // Null or empty tokens are dropped.
        if (TextUtils.isEmpty(token)) {
            Logger.error(TAG, "onNewToken() error, token is empty, return");
            return;
        }
        Logger.info(TAG, "get token and belongId successfully");
        // onToken ignores the token unless the manager still needs one.
        PushTokenManager.getInstance().onToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Logger.info(TAG, "onPushMsg() in");
        if (remoteMessage == null) {
            Logger.error(TAG, "remoteMessage is null!");
            return;
        }

        // source msg = {"CommandType":"Dubai/PullData","CommandBody":"xxxxxxx"}
        HiViewPushMsg srcMsg = parseReceivedSrcMsg(remoteMessage);
        // Null is returned only when the payload is empty; malformed payloads still yield the
        // fallback message.
        if (srcMsg == null) {
            return;
        }

        // 检查消息类型是否支持
        PushHandlerInterface pushHandler = PushChannelUserManager.getPushHandler(srcMsg.commandType);
        // Unregistered types are dropped with a log. This includes the fallback "Dubai" type when
        // no handler exists under that name.
        if (pushHandler == null) {
            Logger.error(TAG, "invalid push msg type: ", srcMsg.commandType, ", no handler registered!");
            return;
        }

        // 分发到对应的handler中去
        pushHandler.handlePushMsg(this, srcMsg.commandBody);
    }

    private HiViewPushMsg parseReceivedSrcMsg(RemoteMessage remoteMessage) {
        // The data payload comes as a single string, expected to be JSON.
        String pushMsg = remoteMessage.getData();
        if (TextUtils.isEmpty(pushMsg)) {
            Logger.error(TAG, "push message is null, return");
            return null;
        }

        Logger.info(TAG, "Receive a Push pass-by message");
        String commandType = null;
        String commandBody = null;
        boolean isParseOk = false;
        try {
            JSONObject json = new JSONObject(pushMsg);
            // If either key is missing, isParseOk stays false and the fallback is used.
            if (json.has(COMMAND_TYPE) && json.has(COMMAND_BODY)) {
                commandType = json.getString(COMMAND_TYPE);
                commandBody = json.getString(COMMAND_BODY);
                // For example, {"CommandType":"Dubai/PullData","CommandBody":""} fails this check
                // and is turned into a "Dubai" message whose body is the whole JSON text.
                isParseOk = StringUtils.isNotEmpty(commandType) && StringUtils.isNotEmpty(commandBody);
            }
        } catch (JSONException e) {
            // A parse error is not fatal; it falls through to the fallback below.
            Logger.warn(TAG, "cannot get the messageType, use default, cause: ");
        }

        if (isParseOk) {
            Logger.info(TAG, "get the push msg type is ", commandType);
            return new HiViewPushMsg(commandType, commandBody);
        } else {
            // 构造默认Dubai消息
            Logger.warn(TAG, "cannot get the messageType, use default dubai");
            // The body is the unparsed payload, so the "Dubai" handler receives the raw string.
            return new HiViewPushMsg("Dubai", pushMsg);
        }
    }
}
