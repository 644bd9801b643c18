/*
 * Resolves a URL by its configured name from url_config.xml through a lazily created, process-wide
 * instance. getUrlValue checks an in-memory cache of UrlModel entries and, on a miss, re-reads the
 * file for just that name before answering.
 */
package com.huawei.lcagent.service.operates.pack.xmlparser;

import android.text.TextUtils;

import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.operates.pack.FilePathUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Parse the UrlConfigXml configuration xml file.
 *
 */
public class UrlConfigXmlParser {
    private static final int INIT_SIZE = 16;

    private static final String TAG = "UrlConfigXmlParser";
    private static final String URL_CONFIG_FILE = "url_config.xml";

    private static UrlConfigXmlParser instance;

    /**
     * A cache keyed by URL name that only grows. Entries are never removed or refreshed once
     * stored.
     */
    private Map<String, UrlModel> urlModelMap = new HashMap<>(INIT_SIZE);

    private UrlConfigXmlParser() {
    }

    public static synchronized UrlConfigXmlParser getInstance() {
        if (instance == null) {
            instance = new UrlConfigXmlParser();
        }
        return instance;
    }

    /**
     * Parses the whole file on each call but keeps only children whose name attribute equals
     * urlName. If several match, the last one overwrites the others in the map.
     */
    private void loadConfig(String urlName) {
        String filePath = FilePathUtils.getConfigXmlByName(URL_CONFIG_FILE);
        XmpParserGenerator parserGenerator = new XmpParserGenerator(filePath);
        XmlItem xmlItem = parserGenerator.getXmlItem();
        if (xmlItem == null || xmlItem.getChildItemList() == null) {
            Logger.warn(TAG, "read nothing from the hiview system config xml");
        } else {
            for (XmlItem child : xmlItem.getChildItemList()) {
                String name = child.getProp("name");
                if (TextUtils.isEmpty(name) || !name.equals(urlName)) {
                    continue;
                } else {
                    UrlModel urlModel = new UrlModel();
                    urlModel.setUrlType(child.getProp("type"));
                    urlModel.setUrlRegion(child.getProp("region"));
                    urlModel.setUrlName(child.getProp("name"));
                    urlModel.setUrlUsed(child.getProp("used"));
                    urlModel.setUrlValue(child.getProp("url"));
                    urlModelMap.put(urlModel.getUrlName(), urlModel);
                }
            }
        }
    }

    /**
     * getUrlValue.
     *
     * @param urlName url name
     * @return url address
     */
    public synchronized String getUrlValue(String urlName) {
        // A name absent from the file is never cached, so every request for it parses the file
        // again.
        boolean isContains = (urlModelMap != null && urlModelMap.containsKey(urlName));
        if (urlModelMap == null || !isContains) {
            Logger.info(TAG, "start load config", urlName);
            loadConfig(urlName);
        }
        // An unknown name yields an empty string instead of null.
        if (urlModelMap == null || !urlModelMap.containsKey(urlName) || urlModelMap.get(urlName) == null) {
            return "";
        }
        return urlModelMap.get(urlName).getUrlValue();
    }
}
