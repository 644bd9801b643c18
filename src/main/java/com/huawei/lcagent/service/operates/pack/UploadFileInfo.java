/*
 * Describes one file waiting to be uploaded and the metadata sent with it. The single-file
 * constructor reads the name, size and a FileOperateUtil hash value as id, and parses zip time and
 * flag suffix from the underscore-separated file name. On car builds it also sets device and owner
 * type, and the three-argument constructor adds the sensitive flag. Channel and network type are
 * set afterwards, as buildUploadFileInfo does, and convert2LogMetricInfo copies the core fields
 * into LogMetricInfo.
 */
package com.huawei.lcagent.service.operates.pack;

import com.huawei.lcagent.client.LogMetricInfo;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.common.dboperate.PackageLogInfoManager;
import com.huawei.lcagent.constants.HiViewConstants;
import com.huawei.lcagent.service.operates.pack.xmlparser.CarConfigManager;
import com.huawei.lcagent.utils.CommonUtils;
import com.huawei.lcagent.utils.FileOperateUtil;

import java.io.File;

public class UploadFileInfo {
    /**
     * A name must split into at least five parts on "_" for zip time and flag suffix to be read;
     * the time is the part at index 3.
     */
    private static final int ALL_ZIP_COMPONENT_NUMBER = 5;
    private static final int ALL_ZIP_TIME_LOCATION = 3;
    private static final String PACKAGE_SENSITIVE_TYPE = "1";
    private int channel;
    private String[] files;
    private File file;
    private String description;
    private String deviceType = "";
    private long fileSize;
    private String flagSuffix;
    private long id;
    private boolean isSensitive;
    private int networkType;
    private String others;
    private String ownerType = "";
    private String relatedBusiId;
    /**
     * Defaults to PERIOD until setExtraParams or the setter replaces it.
     */
    private String uploadBusiType = "PERIOD";
    private String zipTime;

    public int getNetworkType() {
        return this.networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public int getChannel() {
        return this.channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public File getFile() {
        return this.file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getZipTime() {
        return this.zipTime;
    }

    public void setZipTime(String zipTime) {
        this.zipTime = zipTime;
    }

    public String getFlagSuffix() {
        return this.flagSuffix;
    }

    /**
     * Returns the value it was given, not the previous one.
     */
    public String setFlagSuffix(String flagSuffix) {
        this.flagSuffix = flagSuffix;
        return flagSuffix;
    }

    public String getUploadBusiType() {
        return this.uploadBusiType;
    }

    public void setUploadBusiType(String uploadBusiType) {
        this.uploadBusiType = uploadBusiType;
    }

    public String getRelatedBusiId() {
        return this.relatedBusiId;
    }

    public void setRelatedBusiId(String relatedBusiId) {
        this.relatedBusiId = relatedBusiId;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public String getOwnerType() {
        return this.ownerType;
    }

    public void setExtraParams(String uploadBusiType, String relatedBusiId, String others) {
        this.uploadBusiType = uploadBusiType;
        this.relatedBusiId = relatedBusiId;
        this.others = others;
    }

    public String getOthers() {
        return this.others;
    }

    public void setOthers(String others) {
        this.others = others;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * A null file leaves every field at its default, so zipTime stays null and CompareUploadInfo
     * treats it as 0.
     */
    public UploadFileInfo(File fileValue) {
        if (fileValue != null) {
            this.file = fileValue;
            this.description = fileValue.getName();
            this.fileSize = fileValue.length();
            this.id = FileOperateUtil.getFileHashValue(fileValue);
            this.zipTime = getAllZipCreatedTime(fileValue);
            this.flagSuffix = getAllZipFlagSuffix(fileValue);
            if (HiViewConstants.IS_CAR) {
                setCarExtraUploadInfo();
            }
        }
    }

    public UploadFileInfo(File fileValue, boolean isNewUpload, int abroadUploadType) {
        this(fileValue);
        String packageSpecialType;
        if (isNewUpload) {
            // For new uploads, only abroadUploadType 4 marks the file sensitive.
            this.isSensitive = abroadUploadType == 4;
        } else {
            // Otherwise the package log record for this file name decides: only a special type of
            // exactly "1" is sensitive, and a missing record is not.
            packageSpecialType = PackageLogInfoManager.getPackageSpecialType(this.description);
            if (packageSpecialType == null || !packageSpecialType.equals(PACKAGE_SENSITIVE_TYPE)) {
                this.isSensitive = false;
            } else {
                this.isSensitive = true;
            }
        }
        Logger.info("UploadFileInfo", "specialType :", this.isSensitive, ", isNewUpload:",
                isNewUpload);
    }

    /**
     * files must have been set first, since clone on a null array throws NullPointerException.
     * Each call returns a fresh copy.
     */
    public String[] getFiles() {
        return (String[]) this.files.clone();
    }

    public void setFiles(String[] filesName) {
        this.files = (String[]) filesName.clone();
    }

    public boolean isSensitive() {
        return this.isSensitive;
    }

    public void setSensitive(boolean isSensitive) {
        this.isSensitive = isSensitive;
    }

    /**
     * For example, a_b_c_123_log.zip splits into five parts, so the zip time is "123"; names with
     * fewer parts give null.
     */
    private String getAllZipCreatedTime(File uploadFile) {
        String[] allZipNameComponents = uploadFile.getName().split("_");
        if (allZipNameComponents.length >= ALL_ZIP_COMPONENT_NUMBER) {
            return allZipNameComponents[ALL_ZIP_TIME_LOCATION];
        }
        return null;
    }

    /**
     * The suffix keeps the file extension because the whole name is split. a_b_c_123_log.zip gives
     * "log.zip", a_b_c_123_x_y.zip gives the last two parts joined as "x_y.zip", and fewer than
     * five parts give an empty string.
     */
    private String getAllZipFlagSuffix(File uploadFile) {
        String[] nameSplit = uploadFile.getName().split("_");
        int length = nameSplit.length;
        if (length < ALL_ZIP_COMPONENT_NUMBER) {
            return "";
        }
        if (length == ALL_ZIP_COMPONENT_NUMBER) {
            return nameSplit[nameSplit.length - 1];
        }
        return nameSplit[nameSplit.length - 2] + "_" + nameSplit[nameSplit.length - 1];
    }

    /**
     * Owner is OEM when the flag suffix is a car log type, or when the file's canonical path
     * starts with the remote_debug or can log directories, checked in that order. Anything else is
     * HarmonyOS.
     */
    private void setCarExtraUploadInfo() {
        this.deviceType = "CDC";
        if (CarConfigManager.getInstance().isCarlogType(getFlagSuffix())) {
            this.ownerType = "OEM";
        } else if (CommonUtils.getCanonicalPath(this.file).startsWith(FilePathUtils.RDEBUG_LOGFILE_ROOTDIR)) {
            this.ownerType = "OEM";
        } else if (CommonUtils.getCanonicalPath(this.file).startsWith(FilePathUtils.CAN_LOGFILE_ROOTDIR)) {
            this.ownerType = "OEM";
        } else {
            this.ownerType = "HarmonyOS";
        }
    }

    /**
     * The files array is assigned rather than copied, so the result shares it with this object.
     */
    public LogMetricInfo convert2LogMetricInfo() {
        LogMetricInfo ret = new LogMetricInfo();
        ret.files = this.files;
        ret.description = this.description;
        ret.path = CommonUtils.getCanonicalPath(this.file);
        ret.id = this.id;
        ret.zipTime = this.zipTime;
        return ret;
    }

    /**
     * The argument order differs: network comes before channel here, but
     * updateChannelAndNetworkFlag takes channel first.
     */
    public static UploadFileInfo buildUploadFileInfo(File file, int network, int channel) {
        UploadFileInfo uploadFile = new UploadFileInfo(file);
        uploadFile.updateChannelAndNetworkFlag(channel, network);
        return uploadFile;
    }

    /**
     * Returns false when no file was set or the deletion fails.
     */
    public boolean deleteFile() {
        File uploadFile = this.file;
        return uploadFile != null && uploadFile.delete();
    }

    public void updateChannelAndNetworkFlag(int channel, int networkType) {
        this.channel = channel;
        this.networkType = networkType;
    }

    /**
     * Prints only the file name, not its path.
     */
    public String toString() {
        return "{networkType=" + this.networkType + ", channel=" + this.channel + ", fileSize=" + this.fileSize
                + ", file=" + (this.file == null ? null : this.file.getName()) + ", zipTime='" + this.zipTime + '}';
    }
}
