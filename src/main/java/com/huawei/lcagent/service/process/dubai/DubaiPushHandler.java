/*
 * Singleton push handler for the "Dubai" push type. Incoming pass-through messages go to
 * DubaiManager, and the push token is reported to the server encrypted; DubaiManager.onPostAck
 * marks the report done when that post succeeds.
 */
package com.huawei.lcagent.service.process.dubai;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.lcagent.common.GrsConfigManager;
import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.common.crypto.CryptoFacade;
import com.huawei.lcagent.service.HiViewApplication;
import com.huawei.lcagent.service.common.PostMsg;
import com.huawei.lcagent.service.process.push.PushHandler;

import java.io.UnsupportedEncodingException;

public class DubaiPushHandler extends PushHandler {
    private static final String TAG = "DubaiPushHandler";
    private static DubaiPushHandler instance = null;

    private DubaiPushHandler() {
    }

    public static synchronized DubaiPushHandler getInstance() {
        if (null == instance) {
            instance = new DubaiPushHandler();
        }
        return instance;
    }

    @Override
    public boolean onPushMsg(Context context, String msg) {
        Logger.info(TAG, "Receive a Push pass-by message");
        DubaiManager dubaiMgr = DubaiManager.getInstance();
        if (dubaiMgr != null) {
            dubaiMgr.handlePushMsg(msg);
        }
        return false;
    }

    /**
     * A fresh AES IV is generated per report, the token is encrypted with it, and the IV is sent
     * as hex alongside. Unlike result posts, this post is sent without a network check and is not
     * cached for retry. Nothing is sent if no URL is configured.
     */
    @Override
    protected void onReportToken(String token, String version) {
        Logger.info(TAG, "now start to report token");
        byte[] iv = CryptoFacade.generateAesIv();
        String postUrl = GrsConfigManager.getInstance().getPushTokenUrl();
        if (TextUtils.isEmpty(postUrl)) {
            return;
        }

        PostMsg postReq = new PostMsg(HiViewApplication.getAppContext(), postUrl,
                "/push/sendPushToken2", "900001");
        try {
            postReq.setParameter("i1", "");
            postReq.setParameter("s1", HiViewSysConfig.getEncryptDeviceId());
            postReq.setParameter("iv", CryptoFacade.byteToHexString(iv));
            postReq.setParameter("version", version);
            postReq.setParameter("token", CryptoFacade.encryptAes(token, iv));
            postReq.setParameter("appID", "900001");
        } catch (UnsupportedEncodingException e) {
            Logger.error(TAG, "UnsupportedEncodingException");
        }
        postReq.send();
        Logger.info(TAG, "end to report token");
    }

    @Override
    public String getPushType() {
        return "Dubai";
    }
}
