/*
 * Base class for per-type push handlers. It tracks whether the shared push token has been reported
 * for this type. It persists the last reported token hash and version in shared preferences, under
 * keys derived from getPushType. reportToken skips the subclass's onReportToken when both saved
 * values in PushTokenManager equal the last reported ones. Otherwise the subclass reports and
 * later calls updateReportResult, which on success stores the current saved values.
 */
package com.huawei.lcagent.service.process.push;

import android.content.Context;

import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.common.SharedPrefOperate;
import com.huawei.lcagent.utils.StringUtils;

public abstract class PushHandler implements PushHandlerInterface {
    protected String tag;

    /**
     * toeknReported用于当前推送的推送服务器上报状态（true表示已上报）
     */
    private boolean isTokenReported;

    /**
     * tokenOnceReported用于是否上报过推送token（true表示上报过，false表示没有）
     */
    private boolean isTokenOnceReported;

    /**
     * 上次上报的推送token
     */
    private String lastReportedToken;

    /**
     * 上次上报的版本信息
     */
    private String lastReportedVersion;

    /**
     * The constructor calls the abstract getPushType before subclass fields are initialised, so
     * that method must not depend on subclass instance state.
     */
    protected PushHandler() {
        isTokenReported = false;
        // The tag is the runtime subclass's simple name.
        tag = this.getClass().getSimpleName();

        // 初始化上次上报的token
        lastReportedToken = SharedPrefOperate.getString(getCachedTokenFlag(), "");
        // Both values are read from shared preferences once, at construction.
        lastReportedVersion = SharedPrefOperate.getString(getCachedVersionFlag(), "");
        // A handler counts as once-reported after a restart if a non-empty token was persisted.
        isTokenOnceReported = StringUtils.isNotEmpty(lastReportedToken);
    }

    public abstract String getPushType();

    protected abstract void onReportToken(String token, String version);

    protected abstract boolean onPushMsg(Context context, String msg);

    /**
     * For example, type "Dubai" gives the key "TOKEN_Dubai".
     */
    private String getCachedTokenFlag() {
        return "TOKEN_" + getPushType();
    }

    private String getCachedVersionFlag() {
        return "VERSION_" + getPushType();
    }

    @Override
    public boolean handlePushMsg(Context context, String msg) {
        Logger.info(tag, "start to handle the push msg");
        boolean isOk = onPushMsg(context, msg);
        Logger.info(tag, "finished to handle the push msg");
        return isOk;
    }

    @Override
    public void reportToken(String token, String version) {
        // This compares against PushTokenManager's saved values, which hold the "token"-prefixed
        // hash, not the raw token argument. Both stored values must be non-empty and equal to
        // skip.
        boolean currentSameTokenWithLastReported =
                StringUtils.isNotEmpty(lastReportedToken) && lastReportedToken.equals(
                        PushTokenManager.getInstance().getSavedPushToken());
        boolean currentSameVersionWithLastReported =
                StringUtils.isNotEmpty(lastReportedVersion) && lastReportedVersion.equals(
                        PushTokenManager.getInstance().getSavedVersion());
        if (currentSameTokenWithLastReported && currentSameVersionWithLastReported) {
            Logger.info(tag, "current version and token are same with last reported, ignore");
            // Marking the handler as reported here stops sendPushToken from asking it again on the
            // next retry.
            isTokenReported = true;
            isTokenOnceReported = true;
        } else {
            // isTokenReported keeps its old value until the subclass calls updateReportResult.
            onReportToken(token, version);
        }
    }

    public void updateReportResult(boolean result) {
        // 更新上报结果
        Logger.info(tag, "updateReportResult() in, pushType:", getPushType(), ", result:", result);
        // A false result clears the reported flag so the next sendPushToken round retries. The
        // once-reported flag and the stored values are left unchanged.
        isTokenReported = result;
        if (result) {
            isTokenOnceReported = true;
            // Persists the values current in PushTokenManager at the time of the result, not the
            // ones passed to reportToken.
            SharedPrefOperate.putString(getCachedTokenFlag(),
                    PushTokenManager.getInstance().getSavedPushToken());
            SharedPrefOperate.putString(getCachedVersionFlag(),
                    PushTokenManager.getInstance().getSavedVersion());
        }
    }

    @Override
    public boolean isTokenOnceReported() {
        return isTokenOnceReported;
    }

    @Override
    public boolean tokenReported() {
        return isTokenReported;
    }
}
