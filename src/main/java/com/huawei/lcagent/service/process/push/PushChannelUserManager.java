/*
 * Static registry mapping push type strings to handlers. Incoming push messages look up their
 * handler by type, and the token manager iterates over all handlers. Every method is synchronized
 * on the class. The first registration for a type wins, and later ones are logged and ignored.
 */
package com.huawei.lcagent.service.process.push;

import com.huawei.lcagent.common.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 认为这是一个推送的使用者的应用程序辅助类，该模块会将接收到的推送消息分发到不同的推送处理handler
 */
public final class PushChannelUserManager {
    private static final String TAG = "PushChannelUserManager";

    /**
     * Keyed by push type; iteration order is unspecified. Entries are only ever added, never
     * removed.
     */
    private static Map<String, PushHandlerInterface> registeredPushHandlers = new HashMap<String, PushHandlerInterface>(16);

    private PushChannelUserManager() {
    }

    public static synchronized void registerPushHandler(String pushType, PushHandlerInterface pushHandler) {
        if (registeredPushHandlers.containsKey(pushType)) {
            Logger.warn(TAG, "the push handler has already registered! type is ", pushType, ", handler is ",
                    pushHandler);
            return;
        }

        registeredPushHandlers.put(pushType, pushHandler);
    }

    public static synchronized PushHandlerInterface getPushHandler(String pushType) {
        return registeredPushHandlers.get(pushType);
    }

    public static synchronized List<PushHandlerInterface> getPushHandlers() {
        // Returns a snapshot copy, so callers iterate without holding the class lock.
        List<PushHandlerInterface> pushHandlers = new ArrayList<PushHandlerInterface>(16);
        for (Map.Entry<String, PushHandlerInterface> item : registeredPushHandlers.entrySet()) {
            pushHandlers.add(item.getValue());
        }

        return pushHandlers;
    }
}
