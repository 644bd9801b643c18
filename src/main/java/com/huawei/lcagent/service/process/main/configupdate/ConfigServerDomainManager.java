/*
 * Chooses the base URL of the config server in a fixed order: a URL learned from GRS, then an
 * area-configured domain, then a UrlConfigXmlParser entry picked by country code or continent,
 * with a default entry for all other regions. Each chosen domain is wrapped by
 * GrsConfigManager.getCommonConfigServerUrl. Once a region branch is taken, an empty entry yields
 * an empty string without trying the later branches.
 */
package com.huawei.lcagent.service.process.main.configupdate;

import android.text.TextUtils;

import com.huawei.lcagent.common.GrsConfigManager;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.operates.common.AreaConfigManager;
import com.huawei.lcagent.service.operates.pack.xmlparser.UrlConfigXmlParser;

/**
 * get config server domain name according to different country version
 */
public class ConfigServerDomainManager {
    private static final String TAG = "ConfigServerDomainManager";

    private static final String CONTINENT = "continent";

    private static final String CONTINENT_EU = "EU";

    private static final String ITEM_PARAM_CODE = "code";

    private static final String CFG_SERVER_DOMAIN = "cfgServerDomain";

    private ConfigServerDomainManager() {
    }

    /**
     * get config server domain name
     *
     * @return config server domain name
     */
    public static String getConfigServerDomain() {
        // if this grs config config server url, use it directly
        String domain = GrsConfigManager.getInstance().getConfigServerUrl();
        // This URL is stored by ConfigUpdateActionManager.saveGrsConfigUpdateUrl after a
        // successful GRS action result.
        if (!TextUtils.isEmpty(domain)) {
            Logger.info(TAG, "this grs configured config server domain, use it");
            return buildDomainUrl(domain);
        }

        // if configured this area domain, use it directly
        domain = AreaConfigManager.getInstance().getParameterValue(CFG_SERVER_DOMAIN);
        if (!TextUtils.isEmpty(domain)) {
            Logger.info(TAG, "this area configured config server domain, use it");
            return buildDomainUrl(domain);
        }

        String countryCode = AreaConfigManager.getInstance().getParameterValue(ITEM_PARAM_CODE);
        // This country code selects the DOMAIN_CHINA entry and returns "" if that entry is empty,
        // without falling back to another region.
        if ("156".equals(countryCode)) {
            Logger.info(TAG, "current is china version, matched china domain");
            domain = UrlConfigXmlParser.getInstance().getUrlValue("DOMAIN_CHINA");
            if (!TextUtils.isEmpty(domain)) {
                return buildDomainUrl(domain);
            }
            return "";
        }

        String continent = AreaConfigManager.getInstance().getParameterValue(CONTINENT);
        // The EU continent uses the DOMAIN_GERMANY entry, with the same empty-string result when
        // that entry is missing.
        if (!TextUtils.isEmpty(continent) && CONTINENT_EU.equals(continent)) {
            Logger.info(TAG, "current is EU region version, matched europe domain");
            domain =
                    UrlConfigXmlParser.getInstance().getUrlValue("DOMAIN_GERMANY");
            if (!TextUtils.isEmpty(domain)) {
                return buildDomainUrl(domain);
            }
            return "";
        }

        Logger.info(TAG, "other countries, matched singapore domain");
        domain = UrlConfigXmlParser.getInstance().getUrlValue("DOMAIN_SINGAPORE");
        if (!TextUtils.isEmpty(domain)) {
            return buildDomainUrl(domain);
        }
        return "";
    }

    /**
     * Every non-empty domain passes through here, whichever branch chose it.
     */
    private static String buildDomainUrl(String domain) {
        return GrsConfigManager.getInstance().getCommonConfigServerUrl(domain);
    }
}
