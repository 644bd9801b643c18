/*
 * Contract the push dispatcher and token manager use for each push type. Each handler handles a
 * message body, reports the shared token, and exposes both its current-round and its ever-reported
 * states.
 */
package com.huawei.lcagent.service.process.push;

import android.content.Context;

public interface PushHandlerInterface {
    boolean handlePushMsg(Context context, String msg);

    /**
     * 上报推送token接口
     *
     * @param token   推送的token，该token对每个插件来说都是一样的
     * @param version 当前插件的版本号
     */
    void reportToken(String token, String version);

    /**
     * 曾经上报过token吗？（true表示曾经上报过）
     */
    boolean isTokenOnceReported();

    boolean tokenReported();
}
