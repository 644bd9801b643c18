/*
 * Reads server connection settings from XML configuration files when the parser is constructed,
 * and stores them in a string map that callers fetch with getServerAndProtocol. The system version
 * type picks the Commercial or Beta section. Inside that section, the entry is chosen by country
 * code, or by the customization C version when the country code is a placeholder.
 * setServerAndProtocol then copies protocol, mcc and a JSON-style url string into the map. On car
 * builds, a separate car XML adds carUrl and cerAlgorithm on top of those keys.
 */
package com.huawei.lcagent.service.operates.pack.xmlparser;

import com.huawei.lcagent.common.GrsConfigManager;
import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.constants.HiViewConstants;
import com.huawei.lcagent.service.operates.pack.FilePathUtils;
import com.huawei.lcagent.utils.CommonUtils;
import com.huawei.lcagent.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Server protocol configuration parser
 *
 */
public final class ServerProtocolConfigParser {
    private static final String TAG = "ServerProtocolConfigParser";

    /**
     * Chosen once, when the class loads. The same isNzx flag later decides whether the url
     * attribute is used as written or passed through GrsConfigManager.
     */
    private static final String BASE_XML_NAME = HiViewSysConfig.isNzx()
            ? "server_protocol_nzx.xml" : "server_protocol.xml";

    /**
     * Both this value and GENERAL_VAERSION are country codes that count as unusable, so the lookup
     * switches to the customization C version.
     */
    private static final String ERROR_VERSION = "-1";
    private static final String GENERAL_VAERSION = "999";
    private static final String LOCAL = "locale";
    private static final String CODE = "code";

    private static final String PORT = "port";
    private static final String HOST = "host";

    private static final String MAINLAND_CODE = "156";
    private static final String CAR_XML_NAME = "xml/server_protocol_car.xml";
    private static final String CAR_XML_NAME_LOG = "xml/server_protocol_car_log.xml";
    private static final String CAR_URL = "carUrl";
    private static final String CAR_CER_ALGORITHM = "cerAlgorithm";

    private static final String COMMERCIAL_TAG = "Commercial";
    private static final String BETA_TAG = "Beta";
    private static final String CAR_URL_TAG = "ServerProtocol";

    /**
     * Holds protocol, mcc and url from the matched entry, plus carUrl and cerAlgorithm on car
     * builds. It is filled only during construction and stays empty if nothing matched.
     */
    private Map<String, String> serverProtocolResults;

    /**
     * ServerProtocolConfigParser constructor
     */
    public ServerProtocolConfigParser() {
        serverProtocolResults = new HashMap<>();
        // init runs inside the constructor, so the map is already filled (or left empty) before
        // any caller can read it.
        init();
    }

    private void init() {

        // parse xml file based on the version type
        int currentVersionType = HiViewSysConfig.getVersionType();
        // Only types 1 and 3 load anything, from the Commercial and Beta sections. Types 2 and 4
        // log an error, and any other value silently leaves the map empty.
        switch (currentVersionType) {
            case 1:
                configParaFromXml(COMMERCIAL_TAG);
                break;

            case 2:
            case 4:
                Logger.error(TAG, "this version have not para!");
                break;

            case 3:
                configParaFromXml(BETA_TAG);
                break;

            default:
                break;
        }
    }

    /**
     * getServerAndProtocol method
     *
     * @return map info
     */
    public Map<String, String> getServerAndProtocol() {
        // Returns the internal map itself, not a copy, so any change a caller makes is visible to
        // this instance.
        return serverProtocolResults;
    }

    private void configParaFromXml(String paramTag) {
        String countryCode = HiViewSysConfig.getCountryCode();

        // this user type always uses the mainland configuration
        if (HiViewSysConfig.getUserType() == 3) {
            countryCode = MAINLAND_CODE;
        }

        // The placeholder check runs after the user-type override, so user type 3 always searches
        // by MAINLAND_CODE and never falls back to the C version.
        if (GENERAL_VAERSION.equals(countryCode) || ERROR_VERSION.equals(countryCode)) {
            configParaWithCustCVersion(paramTag);
        } else {
            configParaFromXmlWithFlag(paramTag, countryCode);
        }
        // The car settings are added on top of the country entry. Their Commercial/Beta choice
        // comes from TSP environment mode, not from the version type used above.
        if (HiViewConstants.IS_CAR) {
            String carVersion = CommonUtils.isTspEnvMode() ? BETA_TAG : COMMERCIAL_TAG;
            Logger.info(TAG, "car Version = " + carVersion);
            configParaFromXmlWithCar(carVersion);
        }
    }

    /**
     * If the C version is empty, nothing is parsed and the map keeps no country entry.
     */
    private void configParaWithCustCVersion(String paramTag) {
        String custCVersion = HiViewSysConfig.getCustCVersion();
        if (StringUtils.isNotEmpty(custCVersion)) {
            configParaFromXmlWithFlag(paramTag, custCVersion);
        } else {
            Logger.error(TAG, "no avaliable para");
        }
    }

    private void configParaFromXmlWithFlag(String paramTag, String countryCodeOrCVersion) {
        // An empty path means the config file could not be located, so the method returns and
        // leaves the map unchanged.
        String filePath = FilePathUtils.getConfigXmlByName(BASE_XML_NAME);
        if (filePath.isEmpty()) {
            return;
        }
        XmpParserGenerator parser = new XmpParserGenerator(filePath);
        parseServerAndProtocol(parser.getChildItem(paramTag), countryCodeOrCVersion);
    }

    private void configParaFromXmlWithCar(String paramTag) {
        String filePath = FilePathUtils.getConfigXmlByName(CAR_XML_NAME_LOG);
        // The log variant is used only when its path resolves and the file exists. Otherwise the
        // base car file is used, and for that one only the path is checked for emptiness.
        if (filePath.isEmpty()||!CommonUtils.hasFile(filePath)) {
            filePath = FilePathUtils.getConfigXmlByName(CAR_XML_NAME);
            if (filePath.isEmpty()) {
                Logger.error(TAG, "xml file path null");
                return;
            }
        }
        Logger.debug(TAG, "xml file path =" + filePath);
        XmpParserGenerator parser = new XmpParserGenerator(filePath);
        XmlItem xmlItem = parser.getChildItem(paramTag);
        if (xmlItem == null) {
            Logger.error(TAG, "car xmlItem version is null ");
            return;
        }
        // The lookup descends Commercial/Beta, then ServerProtocol. Both attributes are stored
        // exactly as getProp returns them.
        xmlItem = xmlItem.getChildItem(CAR_URL_TAG);
        if (xmlItem != null) {
            serverProtocolResults.put(CAR_URL, xmlItem.getProp(CAR_URL));
            serverProtocolResults.put(CAR_CER_ALGORITHM, xmlItem.getProp(CAR_CER_ALGORITHM));
        }
    }

    private void parseServerAndProtocol(XmlItem xmlItem, String countryCodeOrCVersion) {
        if (xmlItem == null) {
            Logger.error(TAG, "xmlItem is empty");
            return;
        }
        List<XmlItem> items = xmlItem.getChildItemList();
        if (items == null) {
            Logger.error(TAG, "xmlItem of don't have children");
            return;
        }
        // The first child whose code or locale attribute equals the key wins, and later matches
        // are ignored. For example, the key "156" matches an entry with code="156" even if its
        // locale differs.
        for (XmlItem item : items) {
            if (item == null) {
                continue;
            }
            if (countryCodeOrCVersion.equals(item.getProp(CODE)) || countryCodeOrCVersion
                    .equals(item.getProp(LOCAL))) {
                setServerAndProtocol(item);
                break;
            }
        }
    }

    private void setServerAndProtocol(XmlItem item) {
        // get protocol type
        serverProtocolResults.put("protocol", item.getProp("protocol"));

        // get mcc
        serverProtocolResults.put("mcc", item.getProp("mcc"));

        // get post url or host and port
        StringBuilder json = new StringBuilder();
        // When a url attribute is present, the result is {"url":"..."}. On non-Nzx builds the
        // value is first mapped through GrsConfigManager.
        if (item.getProp("url") != null && !"".equals(item.getProp("url"))) {
            if (HiViewSysConfig.isNzx()) {
                json.append("{\"url\":\"").append(item.getProp("url")).append("\"}");
            } else {
                String url = GrsConfigManager.getInstance().getLogServiceUrl(item.getProp("url"));
                json.append("{\"url\":\"").append(url).append("\"}");
            }
        } else {
            // Without a url, host is written quoted and port unquoted. For example, host "a.b" and
            // port "443" give {"host":"a.b","port":443}.
            json.append("{\"host\":\"").append(item.getProp(HOST)).append("\",\"port\":")
                    .append(item.getProp(PORT)).append("}");
        }
        // The "url" key holds this JSON text, not a bare address.
        serverProtocolResults.put("url", json.toString());
    }
}
