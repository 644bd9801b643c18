/*
 * Picks the region entry in area_config.xml that matches the device, then answers privacy-level
 * and parameter queries from it. The private constructor, reached once through synchronized
 * getInstance, loads the XML and scans the root's child items. If the country code is "999" or
 * "-1", it picks the first entry whose locale equals the cust C version; otherwise it picks the
 * first entry whose code equals the country code. With no match regionXmlItem stays null, and the
 * getters fall back to -1 or "". loadConfig is public and can run again, but it only overwrites
 * regionXmlItem when it finds a match.
 */
package com.huawei.lcagent.service.operates.common;

import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.operates.pack.FilePathUtils;
import com.huawei.lcagent.service.operates.pack.xmlparser.XmlItem;
import com.huawei.lcagent.service.operates.pack.xmlparser.XmpParserGenerator;
import com.huawei.lcagent.utils.StringUtils;

import java.util.List;

public class AreaConfigManager {
    private static final String TAG = "AreaConfigManager";

    // error version
    private static final String ERROR_VERSION = "-1";

    private static final String GENERAL_VAERSION = "999";

    private static AreaConfigManager instance;

    private static final String ITEM_PARAM_LOCALE = "locale";

    private static final String ITEM_PARAM_CODE = "code";

    private static final String ALLOW_BASE_TYPE = "allowBaseType";

    private static final String ALLOW_BASE_TYPE_BETA = "allowBetaBaseType";

    /**
     * The matched region entry, or null when the XML was empty or no entry matched; every getter
     * checks it first.
     */
    private XmlItem regionXmlItem;

    private AreaConfigManager() {
        loadConfig();
    }

    public static synchronized AreaConfigManager getInstance() {
        if (instance == null) {
            instance = new AreaConfigManager();
        }
        return instance;
    }

    public void loadConfig() {
        String configXml = FilePathUtils.getConfigXmlByName("area_config.xml");
        XmpParserGenerator xmlGen = new XmpParserGenerator(configXml);
        XmlItem parentItem = xmlGen.getXmlItem();

        // A missing or childless config leaves regionXmlItem unset, which getCurrentPrivacyLevel
        // reports as -1 ("not limit").
        if (parentItem == null || parentItem.getChildItemList() == null) {
            Logger.warn(TAG, "read nothing from the area config xml");
            return;
        }
        List<XmlItem> xmlItemList = parentItem.getChildItemList();
        // get system property: first code
        boolean isMatched = false;
        String countryCode = HiViewSysConfig.getCountryCode();
        // if no cust
        if (GENERAL_VAERSION.equals(countryCode) || ERROR_VERSION.equals(countryCode)) {
            // second locale
            String cdromVersion = HiViewSysConfig.getCustCVersion();
            Logger.info(TAG, "current custversion is ", cdromVersion);
            // An empty cust version skips locale matching entirely, so no region is chosen on this
            // path.
            if (StringUtils.isNotEmpty(cdromVersion)) {
                for (XmlItem regionXmlItem : xmlItemList) {
                    String locale = regionXmlItem.getProp(ITEM_PARAM_LOCALE);
                    if (StringUtils.isNotEmpty(locale) && locale.equals(cdromVersion)) {
                        this.regionXmlItem = regionXmlItem;
                        break;
                    }
                }
            }
        } else {
            for (XmlItem regionXmlItem : xmlItemList) {
                String code = regionXmlItem.getProp(ITEM_PARAM_CODE);
                if (StringUtils.isNotEmpty(code) && code.equals(countryCode)) {
                    this.regionXmlItem = regionXmlItem;
                    break;
                }
            }
        }
        // regionXmlItem here is the field, since the loop variables are out of scope; the logged
        // flag is true exactly when a region entry is set.
        Logger.info(TAG, "country code:", countryCode, ", isMatched:",
                regionXmlItem == null ? isMatched : true);
    }

    /**
     * Beta builds read allowBetaBaseType and other builds read allowBaseType. The result is -1
     * when no region matched, when the attribute is empty or absent, or when it is not an integer:
     * "2" gives 2, "abc" gives -1.
     */
    public int getCurrentPrivacyLevel() {
        if (regionXmlItem == null) {
            Logger.info(TAG, "cannot get the region info from xml config, not limit");
            return -1;
        }
        String allowType = null;
        if (HiViewSysConfig.isBetaVersion()) {
            allowType = regionXmlItem.getProp(ALLOW_BASE_TYPE_BETA);
        } else {
            allowType = regionXmlItem.getProp(ALLOW_BASE_TYPE);
        }
        int ret = -1;
        if (StringUtils.isNotEmpty(allowType)) {
            try {
                ret = Integer.parseInt(allowType);
            } catch (NumberFormatException ex) {
                Logger.error(TAG, "allowType is illegal in the xml");
            }
        }

        Logger.info(TAG, "get current area's privacy level is ", ret, ", locale is ",
                regionXmlItem.getProp(ITEM_PARAM_LOCALE));
        return ret;
    }

    /**
     * Returns "" only when no region matched; with a region, an absent key yields whatever getProp
     * returns for it.
     */
    public String getParameterValue(String key) {
        if (regionXmlItem == null) {
            Logger.info(TAG, "cannot get the parameter from xml config:", key);
            return "";
        }
        return regionXmlItem.getProp(key);
    }

}
