package com.huawei.lcagent.service.process.main.configupdate;

/**
 * What one config update action asks the update service for: the action id that routes the reply
 * back, the server url, the local temp dir and file the download is written to, the modify time of
 * the local copy, the request body and the gray update number.
 */
public class ConfigUpdateModel {
    private int actionId;

    private String url;

    private String desDir;

    private String desFile;

    private long localFileModifyTime;

    private String content;

    private String grayUpdateNo;

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesDir() {
        return desDir;
    }

    public void setDesDir(String desDir) {
        this.desDir = desDir;
    }

    public String getDesFile() {
        return desFile;
    }

    public void setDesFile(String desFile) {
        this.desFile = desFile;
    }

    public long getLocalFileModifyTime() {
        return localFileModifyTime;
    }

    public void setLocalFileModifyTime(long localFileModifyTime) {
        this.localFileModifyTime = localFileModifyTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGrayUpdateNo() {
        return grayUpdateNo;
    }

    public void setGrayUpdateNo(String grayUpdateNo) {
        this.grayUpdateNo = grayUpdateNo;
    }
}
