/*
 * Builds a form-encoded request body and passes it, with endpoint, method and app id, to an upload
 * service in another package through an explicit intent, then reads that service's reply.
 * Parameters are URL-encoded and kept in a sorted map, so toString joins them with '&' in key
 * order. send starts the service at most three times per instance and names LogCollectReceiver
 * under the feedback keys. isPostSucc parses the JSON acknowledgement, and on error code 100 adds
 * the server's time difference to a static offset that later sends include.
 */
package com.huawei.lcagent.service.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.android.content.ContextEx;
import com.huawei.android.os.UserHandleEx;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.receiver.LogCollectReceiver;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PostMsg {
    private static final String TAG = "HiViewPostMsg";

    private static final int INIT_BUFFER_SIZE = 128;

    private static final String ERROR_CODE = "100";

    private static final String ENCODE_UTF = "UTF-8";

    private static final int RETRY_SEND_COUNT_MAX = 3;

    /**
     * Static, so the offset built from error replies is shared by all instances and included in
     * every later request; it is only ever added to.
     */
    private static long sDeltatime;

    private String mMethod;

    private String mAppId;

    private Context mContext;

    private String mIpPort;

    /**
     * Counts send attempts for this instance; it is never reset.
     */
    private int mRetryCount;

    /**
     * Sorted by encoded key, which keeps the body's parameter order fixed.
     */
    private SortedMap<String, String> mParams;

    public PostMsg(Context context, String ipPort, String method, String appId) {
        mRetryCount = 0;
        mParams = new TreeMap<String, String>();
        mContext = context;
        mIpPort = ipPort;
        mMethod = method;
        mAppId = appId;
    }

    /**
     * set info.
     *
     * @param key String
     * @param value String
     * @throws UnsupportedEncodingException e
     */
    public void setParameter(String key, String value) throws UnsupportedEncodingException {
        if (isStringEmpty(key) || isStringEmpty(value)) {
            return;
        }
        // Key and value use UTF-8 form encoding, so 'a b' becomes 'a+b'. Null or empty pairs are
        // ignored, and a repeated key replaces the earlier value.
        mParams.put(URLEncoder.encode(key, ENCODE_UTF), URLEncoder.encode(value, ENCODE_UTF));
    }

    private boolean isStringEmpty(String str) {
        return str == null || str.isEmpty();
    }

    @Override
    public String toString() {
        // For example, parameters b=2 and a=1 give 'a=1&b=2'; no parameters give an empty string.
        StringBuilder sb = new StringBuilder(INIT_BUFFER_SIZE);
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            String key = entry.getKey();
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(key).append('=').append(entry.getValue());
        }
        return sb.toString();
    }

    /**
     * send post info.
     *
     * @return int
     */
    public int send() {
        // Returns -1 without sending when context, app id or method is missing, or after three
        // attempts. 0 only means the service start was requested, not that the post succeeded.
        if (mContext == null) {
            return -1;
        }

        if (mAppId == null || mMethod == null) {
            return -1;
        }

        if (mRetryCount >= RETRY_SEND_COUNT_MAX) {
            return -1;
        }
        // The count rises before the service call, so every started attempt uses up one of the
        // three.
        ++mRetryCount;

        Intent intent = new Intent("com.huawei.lcagent.SEND_POST_REQ");
        intent.setComponent(new ComponentName("com.huawei.hiviewtunnel",
                                              "com.huawei.idaptunnel.LogUploadService"));
        Bundle args = new Bundle();
        args.putString("ipport", mIpPort);
        args.putString("method", mMethod);
        args.putString("appid", mAppId);
        args.putString("entity", this.toString());
        args.putLong("deltatime", sDeltatime);
        intent.putExtra("feedBackPackageName", mContext.getPackageName());
        intent.putExtra("feedBackClassName", LogCollectReceiver.class.getName());
        intent.putExtras(args);
        ContextEx.startServiceAsUser(mContext, intent, UserHandleEx.CURRENT);
        return 0;
    }

    /**
     * is post info succ.
     *
     * @param args Bundle
     * @return boolean
     */
    public static boolean isPostSucc(Bundle args) {
        // Success needs connectStatus 0 (also the Bundle default when the key is absent) and an
        // ack whose status is exactly 'Succ'.
        if (args == null) {
            Logger.error(TAG, "isPostSucc bundle is null");
            return false;
        }

        if (args.getInt("connectStatus") != 0) {
            return false;
        }

        String ack = args.getString("ack");
        PostAck postAck = parsePostAck(ack);
        if (postAck == null) {
            return false;
        }

        if (!"Succ".equals(postAck.getmStatus())) {
            if (ERROR_CODE.equals(postAck.getmErrorCode())) {
                // Starting from 0, two such replies with time_difference 30 and -10 leave
                // sDeltatime at 20.
                sDeltatime += postAck.getmDeltaTime();
            }
            return false;
        }

        return true;
    }

    /**
     * A null message or a JSON error returns null. Since 'status' is read with getString, a reply
     * without it throws and also returns null. The error object and its fields are optional and
     * default to '' and 0.
     */
    private static PostAck parsePostAck(String ackMessage) {
        if (ackMessage == null) {
            return null;
        }

        PostAck postAck;
        try {
            postAck = new PostAck();
            JSONObject jsonObject = new JSONObject(ackMessage);
            String status = jsonObject.getString("status");
            postAck.setmStatus(status);

            JSONObject errorObj = jsonObject.optJSONObject("error");
            if (errorObj != null) {
                postAck.setmErrorCode(errorObj.optString("error_code", ""));
                postAck.setmDeltaTime(errorObj.optLong("time_difference", 0));
            }
            return postAck;
        } catch (JSONException e) {
            Logger.error(TAG, "Error while parsing json");
            return null;
        }
    }

    /**
     * PostAck class.
     *
     */
    public static final class PostAck {
        private String mStatus;

        private String mErrorCode;

        private long mDeltaTime;

        /**
         * These defaults match the parser's fallbacks, so an ack without an error object reads as
         * error code '' and delta 0.
         */
        PostAck() {
            mDeltaTime = 0;
            mStatus = "";
            mErrorCode = "";
        }

        /**
         * @Return get post info status
         */
        public String getmStatus() {
            return mStatus;
        }

        /**
         * @param mStatus post info status
         */
        public void setmStatus(String mStatus) {
            this.mStatus = mStatus;
        }

        /**
         * @Return get post info error code
         */
        public String getmErrorCode() {
            return mErrorCode;
        }

        /**
         * @param mErrorCode post info error code
         */
        public void setmErrorCode(String mErrorCode) {
            this.mErrorCode = mErrorCode;
        }

        /**
         * @Return get delta time
         */
        public long getmDeltaTime() {
            return mDeltaTime;
        }

        /**
         * @param mDeltaTime delta time
         */
        public void setmDeltaTime(long mDeltaTime) {
            this.mDeltaTime = mDeltaTime;
        }
    }
}
