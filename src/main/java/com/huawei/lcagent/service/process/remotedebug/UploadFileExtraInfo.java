/*
 * Plain holder of the business type, business id, file name and other fields of one upload file.
 * Its accessors store and return values without any checks.
 */
package com.huawei.lcagent.service.process.remotedebug;

/**
 * Business fields stored with an upload file in upload_file_info and handed on with its upload.
 */
public class UploadFileExtraInfo {
    /**
     * Each field stays null until its setter runs.
     */
    private String businessType;

    private String businessId;

    private String fileName;

    private String others;

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getOthers() {
        return others;
    }

    public void setOthers(String others) {
        this.others = others;
    }
}
