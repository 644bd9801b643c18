/*
 * Plain holder for one url_config.xml entry. UrlConfigXmlParser fills it from the type, region,
 * name, used and url attributes and stores it keyed by urlName.
 */
package com.huawei.lcagent.service.operates.pack.xmlparser;

/**
 * url config entry model
 */
public class UrlModel {
    private String urlType;
    private String urlRegion;
    private String urlUsed;
    private String urlName;
    /**
     * The only field getUrlValue returns to callers; the other fields are filled but not read by
     * the parser.
     */
    private String urlValue;

    public String getUrlType() {
        return urlType;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    public String getUrlRegion() {
        return urlRegion;
    }

    public void setUrlRegion(String urlRegion) {
        this.urlRegion = urlRegion;
    }

    public String getUrlUsed() {
        return urlUsed;
    }

    public void setUrlUsed(String urlUsed) {
        this.urlUsed = urlUsed;
    }

    public String getUrlName() {
        return urlName;
    }

    public void setUrlName(String urlName) {
        this.urlName = urlName;
    }

    public String getUrlValue() {
        return urlValue;
    }

    public void setUrlValue(String urlValue) {
        this.urlValue = urlValue;
    }
}
