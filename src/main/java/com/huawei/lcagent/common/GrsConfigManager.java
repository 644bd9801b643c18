/*
 * Keeps service endpoint URLs in shared preferences through SharedPrefOperate and reads them back
 * with fallbacks. Each setter writes one key, and each getter reads that key with an empty
 * default. Only the getters for the log-service and push-token URLs supply a fallback when the
 * value is empty. The class keeps no state of its own apart from the lazily created singleton.
 */
package com.huawei.lcagent.common;

import android.text.TextUtils;

import com.huawei.lcagent.service.common.SharedPrefOperate;
import com.huawei.lcagent.service.operates.pack.xmlparser.UrlConfigXmlParser;

import java.util.Locale;

public class GrsConfigManager {
    public static final String GRS_CONFIG_SERVER_URL = "GrsConfigServerUrl";

    public static final String GRS_LOG_SERVICE_URL = "GrsLogServiceUrl";

    public static final String GRS_PUSH_TOKEN_URL = "GrsPushTokenUrl";

    private static final String TAG = "GrsConfigManager";

    private static final String COMMON_CONFIG_SERVER_URL = "https://%s/servicesupport/updateserver/data/";

    private static GrsConfigManager instance;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized GrsConfigManager getInstance() {
        if (instance == null) {
            instance = new GrsConfigManager();
        }
        return instance;
    }

    public void setLogServiceUrl(String serviceUrl) {
        SharedPrefOperate.putString(GRS_LOG_SERVICE_URL, serviceUrl);
    }

    public String getLogServiceUrl(String defalutUrl) {
        // An absent or empty value means no URL was configured, so the caller's default is
        // returned.
        String logServiceUrl = SharedPrefOperate.getString(GRS_LOG_SERVICE_URL, "");
        if (TextUtils.isEmpty(logServiceUrl)) {
            return defalutUrl;
        } else {
            Logger.info(TAG, "log service url use grs config");
            return logServiceUrl;
        }
    }

    public void setConfigServerUrl(String configServerUrl) {
        SharedPrefOperate.putString(GRS_CONFIG_SERVER_URL, configServerUrl);
    }

    public String getConfigServerUrl() {
        String ip = SharedPrefOperate.getString(GRS_CONFIG_SERVER_URL, "");
        // Strips the scheme so the bare host can go into the template. String.replace removes
        // every occurrence, not only a leading one. An unset key yields "".
        return ip.replace("https://", "");
    }

    public String getCommonConfigServerUrl(String ip) {
        return String.format(Locale.ENGLISH, COMMON_CONFIG_SERVER_URL, ip);
    }

    public void setPushTokenUrl(String pushTokenUrl) {
        SharedPrefOperate.putString(GRS_PUSH_TOKEN_URL, pushTokenUrl);
    }

    public String getPushTokenUrl() {
        String pushTokenUrl = SharedPrefOperate.getString(GRS_PUSH_TOKEN_URL, "");
        if (TextUtils.isEmpty(pushTokenUrl)) {
            // With no stored value, the POST_IP_PORT entry from the parsed URL config is returned
            // without the "/bidc/" suffix.
            return UrlConfigXmlParser.getInstance().getUrlValue("POST_IP_PORT");
        } else {
            Logger.info(TAG, "push token url use grs config");
            return pushTokenUrl + "/bidc/";
        }
    }
}
