/*
 * Singleton that gets the HMS push token on a dedicated handler thread and drives each registered
 * handler to report it, with growing retry delays. The constructor decides whether any work is
 * needed: some handler has never reported, or more than ONE_MONTH_MILLIS has passed since the last
 * complete round. If not, no thread is created and every entry point returns early. init or a
 * network change schedules a delayed fetch; getToken calls HmsInstanceId and hands the token to
 * onToken, which persists a hashed token and the current version, then calls sendPushToken.
 * sendPushToken asks each unreported handler to report and reschedules itself with a tenfold
 * delay. It stops when all handlers have reported or the delay exceeds one hour.
 */
package com.huawei.lcagent.service.process.push;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.huawei.lcagent.common.HiViewDeviceInfoHelper;
import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.common.crypto.CryptoFacade;
import com.huawei.lcagent.constants.HiViewConstants;
import com.huawei.lcagent.service.HiViewApplication;
import com.huawei.lcagent.service.common.SharedPrefOperate;
import com.huawei.lcagent.service.core.HiViewThreadLooperCheck;
import com.huawei.lcagent.service.process.main.switchchange.SettingsResolverUtil;
import com.huawei.lcagent.utils.TimestampUtils;

/**
 * hiview获取并上报华为推送Token管理类
 */
public class PushTokenManager {
    private static final String TAG = "PushTokenManager";

    private static final String TOKEN_SCOPE = "HCM";

    private static final String GET_TOKEN_LAST_TIME = "GetTokenLastTime";

    private static final String PUSH_TOKEN_TAG = "HuaweiPushToken";

    private static final String VERSION_TAG = "Version";

    private static final int EVENT_PUSH_SEND_RETRY = 301;

    private static final int EVENT_PUSH_GET_TOKEN = 302;

    // 非商用版本延迟10分钟获取华为推送的token
    private static final long DELAY_INIT_TOKEN_MILLIS = 10 * 60 * 1000L;

    /**
     * Commercial builds wait 10 hours before the first fetch; other builds wait 10 minutes.
     */
    private static final long DELAY_INIT_TOKEN_MILLIS_COMMERCIAL = 10 * 60 * 60 * 1000L;

    private static PushTokenManager sInstance;

    // 如果上次还未成功，那么本次的延时时间为上次的10倍
    private static final int TIME_SCHEDULE = 10;

    /**
     * Trace: the first send schedules a retry at 10 s, then at 100 s, then at 1000 s. The next
     * call sees 10000000 > 3600000 and stops. The delay is never reset in this class.
     */
    private static final long RETRY_DELAYED_TIME_INIT = 10000L;

    // 最大上传retry时间为1小时
    private static final long RETRY_DELAYED_TIME_MAX = 1 * 60 * 60 * 1000L;

    /**
     * 标志位，用于初始化是否已经获取到token
     */
    private boolean mIsGetTokenDone = false;

    /**
     * Null when no token was needed at construction. Every use is guarded by mIsNeedGetToken,
     * which is only ever cleared after the handler exists.
     */
    private Handler mHandler;

    private String mPushToken;

    private String mVersion;

    /**
     * 缓存上次上报的推送token
     */
    private String mSavedPushToken;

    /**
     * 缓存上次上报的版本信息
     */
    private String mSavedVersion;

    /**
     * 标志位，表示是否需要获取推送token
     */
    private boolean mIsNeedGetToken;

    /**
     * 推送token的发送retry时延,10s/100s/1000s
     */
    private long mSendTokenDelayed = RETRY_DELAYED_TIME_INIT;

    private long mDelayInitTime;

    private PushTokenManager() {
        // This reads handlers from PushChannelUserManager, so they must be registered before the
        // first getInstance. With no handlers registered, only the monthly check applies.
        mIsNeedGetToken = isNeedGetToken();
        if (mIsNeedGetToken) {
            initPushHandler();
        }

        mSavedPushToken = SharedPrefOperate.getString(PUSH_TOKEN_TAG, "");
        mSavedVersion = SharedPrefOperate.getString(VERSION_TAG, "");
        if (HiViewSysConfig.isCommercialVersion()) {
            mDelayInitTime = DELAY_INIT_TOKEN_MILLIS_COMMERCIAL;
        } else {
            mDelayInitTime = DELAY_INIT_TOKEN_MILLIS;
        }
    }

    /**
     * Lazy singleton; creation is guarded by the class lock.
     */
    public static synchronized PushTokenManager getInstance() {
        if (null == sInstance) {
            sInstance = new PushTokenManager();
        }

        return sInstance;
    }

    private void initPushHandler() {
        HandlerThread thread = new HandlerThread("HiViewPushHandler");
        thread.start();
        mHandler = new HiViewPushHandler(thread.getLooper());
        HiViewThreadLooperCheck.initLoopCheck(thread);
    }

    public void init() {
        if (!mIsNeedGetToken) {
            return;
        }

        Logger.info(TAG, "start to init push token, delay ", mDelayInitTime, " millis");
        // Repeated calls queue repeated fetches; getToken removes the pending duplicates when it
        // runs.
        mHandler.sendEmptyMessageDelayed(EVENT_PUSH_GET_TOKEN, mDelayInitTime);
    }

    public void onNetworkChanged() {
        if (!mIsNeedGetToken) {
            return;
        }

        // With a token already held, a retry is posted immediately. Once the delay has passed its
        // maximum, that retry returns without reporting.
        if (mIsGetTokenDone) {
            Logger.info(TAG, "on network change, and current has init after 10min");
            mHandler.sendEmptyMessageDelayed(EVENT_PUSH_SEND_RETRY, 0);
        } else {
            Logger.info(TAG, "on network change, but current has not init, will delay ",
                    mDelayInitTime);
            // Without a token, another fetch is scheduled after the full initial delay.
            mHandler.sendEmptyMessageDelayed(EVENT_PUSH_GET_TOKEN, mDelayInitTime);
        }
    }

    /**
     * 每30日尝试重新拉取一次
     */
    private boolean isNeedGetToken() {
        // Any handler that has never reported forces a fetch, regardless of time.
        if (!isTokenOnceReportedForAll()) {
            Logger.info(TAG, "need get token.");
            return true;
        }

        String lastTimeString = SharedPrefOperate.getString(GET_TOKEN_LAST_TIME,
                HiViewConstants.TIME_NOT_SET);
        // A fetch is needed only when more than ONE_MONTH_MILLIS has passed since the last
        // complete round.
        long lastTime = TimestampUtils.convertTimerTime(lastTimeString);
        long currentTime = System.currentTimeMillis();
        boolean needGetToken = ((currentTime - lastTime) > HiViewConstants.ONE_MONTH_MILLIS);
        Logger.info(TAG, "is need get token: ", needGetToken);
        return needGetToken;
    }

    private boolean isTokenOnceReportedForAll() {
        for (PushHandlerInterface handler : PushChannelUserManager.getPushHandlers()) {
            if (!handler.isTokenOnceReported()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Called from the HMS service and from the handler thread, hence synchronized. It is a no-op
     * once a complete round has cleared mIsNeedGetToken.
     */
    synchronized void onToken(String token) {
        if (!mIsNeedGetToken) {
            return;
        }

        mIsGetTokenDone = true;
        String currentVersion = HiViewSysConfig.getVersion();
        // Only "token" plus the SHA-256 Base64 of the token is persisted. The raw token is kept in
        // memory for handlers in mPushToken.
        String currentTokenCipher = "token" + CryptoFacade.encryptSha256AndBase64(token);

        // On first run the stored value is "", so any token counts as new.
        if (mSavedPushToken != null && mSavedPushToken.equals(currentTokenCipher)) {
            Logger.info(TAG, "same push token.");
        } else {
            Logger.info(TAG, "Receive a new push token.");
            mSavedPushToken = currentTokenCipher;
            SharedPrefOperate.putString(PUSH_TOKEN_TAG, mSavedPushToken);
        }
        if (mSavedVersion != null && mSavedVersion.equals(currentVersion)) {
            Logger.info(TAG, "same version.");
        } else {
            Logger.info(TAG, "This is a new version.");
            mSavedVersion = currentVersion;
            SharedPrefOperate.putString(VERSION_TAG, mSavedVersion);
        }

        mPushToken = token;
        mVersion = currentVersion;
        // Sends on the caller's thread, not necessarily the handler thread.
        sendPushToken();
    }

    String getSavedPushToken() {
        return mSavedPushToken;
    }

    String getSavedVersion() {
        return mSavedVersion;
    }

    /**
     * Returns false when the user-experience switch is off or the boot guide is showing.
     */
    private boolean isCanConnectHms() {
        // 用户没有打开参加用户体验改进计划或者在开机向导中，不能连接HMS
        if (HiViewSysConfig.isUserExperienceSwitchOff() || SettingsResolverUtil
                .isCurrentInBootGuide()) {
            Logger.warn(TAG, "not join user experience involved, or current in OOBE, cannot connect hms");
            return false;
        }

        return true;
    }

    private void getToken() {
        // Pending fetches are cleared first, so several scheduled fetches collapse into one.
        mHandler.removeMessages(EVENT_PUSH_GET_TOKEN);
        if (!isCanConnectHms()) {
            return;
        }

        // 避免多次拉起获取token流程
        if (mIsGetTokenDone) {
            return;
        }

        // On failure nothing is rescheduled; the next attempt waits for a network change or
        // another init.
        try {
            String appId = HiViewDeviceInfoHelper.getHmsPushAppId(HiViewApplication.getAppContext());
            String token = HmsInstanceId.getInstance(HiViewApplication.getAppContext())
                    .getToken(appId, TOKEN_SCOPE);
            Logger.info(TAG, "get token: done");
            // An empty token is ignored; a token can still arrive later through onNewToken.
            if (!TextUtils.isEmpty(token)) {
                onToken(token);
            }
        } catch (ApiException e) {
            Logger.error(TAG, "get token failed");
        }
    }

    private synchronized void sendPushToken() {
        // Cancelling the pending retry keeps at most one scheduled.
        mHandler.removeMessages(EVENT_PUSH_SEND_RETRY);
        // Nothing is sent until onToken has stored both values.
        if (null == mPushToken || null == mVersion) {
            return;
        }
        Logger.info(TAG, "sendPushToken mSendTokenDelayed: " + mSendTokenDelayed);
        if (mSendTokenDelayed > RETRY_DELAYED_TIME_MAX) {
            Logger.warn(TAG, "meet the max retry delay times, return");
            return;
        }

        boolean isAllCompleted = true;
        // A handler that skips inside reportToken marks itself reported at once, but this round
        // still counts as incomplete. The next retry then finds it complete.
        for (PushHandlerInterface handler : PushChannelUserManager.getPushHandlers()) {
            if (!handler.tokenReported()) {
                Logger.info(TAG, "now try to report token, handler: ",
                        handler.getClass().getSimpleName());
                handler.reportToken(mPushToken, mVersion);
                isAllCompleted = false;
            }
        }

        // The completion time is recorded, and the next process start compares against it.
        // Clearing mIsNeedGetToken turns init, onNetworkChanged and onToken into no-ops.
        if (isAllCompleted) {
            Logger.info(TAG, "all token and version have reported, return.");
            SharedPrefOperate
                    .putString(GET_TOKEN_LAST_TIME, TimestampUtils.long2String(System.currentTimeMillis()));
            mIsNeedGetToken = false;
            return;
        }

        mHandler.sendEmptyMessageDelayed(EVENT_PUSH_SEND_RETRY, mSendTokenDelayed);
        // The delay is multiplied after scheduling, so the retry just posted uses the old value.
        mSendTokenDelayed = mSendTokenDelayed * TIME_SCHEDULE;
    }

    /**
     * Runs on the HiViewPushHandler thread and routes both events to the singleton.
     */
    private static class HiViewPushHandler extends Handler {
        private HiViewPushHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            PushTokenManager pushManager = PushTokenManager.getInstance();
            switch (msg.what) {
                // 开始下一轮的定时，或者网络变化依然无结果的定时从这里进入
                case EVENT_PUSH_SEND_RETRY:
                    pushManager.sendPushToken();
                    break;
                case EVENT_PUSH_GET_TOKEN:
                    // A fetch that already succeeded returns early inside getToken.
                    pushManager.getToken();
                    break;
                default:
                    break;
            }
        }
    }
}
