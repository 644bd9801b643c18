/*
 * Builds a timestamped zip path under a base directory and hands a flat file list to
 * ZipCompressHelper, passing itself as the per-file progress callback, which does nothing. On a
 * car-tunnel device the name is a fixed pattern and the flag is ignored. Otherwise flags 2, 99 and
 * 100 record the current time in shared preferences under separate keys and rewrite "ALL" in the
 * log-name suffix, and flag 4 swaps the device id for a random UUID. Any other flag, including the
 * default 255, keeps the plain suffix after logging an error.
 */
package com.huawei.lcagent.service.operates.pack.compress;

import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.common.SharedPrefOperate;
import com.huawei.lcagent.utils.CommonUtils;
import com.huawei.lcagent.utils.TimestampUtils;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Default compress policy.
 *
 */
public final class DefaultCompressPolicy implements ICompressPolicy {
    private static final String TAG = "DefaultCompressPolicy";

    /**
     * ZipCompressHelper calls this once per file; it is empty, so plain compressions report no
     * progress.
     */
    @Override
    public void updateProgress() {
    }

    public File compress(List<File> fileList, String basePath) {
        // 255 matches none of the handled flags, so the name keeps the unmodified suffix and an
        // error is logged.
        return compress(fileList, basePath, 255);
    }

    public File compress(List<File> fileList, String basePath, int flag) {
        return ZipCompressHelper.executeZipCompress(fileList, generateZipFileName(basePath, flag), this);
    }

    private String generateZipFileNameForCarTunnel(String basePath) {
        StringBuilder fileName = new StringBuilder();
        Date currentTime = new Date();
        String dateForm = "yyyyMMddHHmmssSSS";
        // The same Date is formatted twice, so both timestamp fields are identical, for example
        // "..._20240101120000000_20240101120000000.zip" with the date shown only as a format
        // sample.
        fileName.append(basePath)
                .append(File.separator)
                .append("CDC_VHR_RUN")
                .append("_")
                .append(HiViewSysConfig.getVersion())
                .append("_")
                .append(TimestampUtils.date2String(currentTime, dateForm))
                .append("_")
                .append(TimestampUtils.date2String(currentTime, dateForm))
                .append(".zip");
        return fileName.toString();
    }

    private String generateZipFileName(String basePath, int flag) {
        // This branch returns before the flag is read, so no preference is written and no suffix
        // is rewritten on car-tunnel devices.
        if (CommonUtils.isCarHiViewTunnelExist()) {
            return generateZipFileNameForCarTunnel(basePath);
        }

        StringBuilder fileName = new StringBuilder();
        String logNameSuffix = HiViewSysConfig.getLogNameSuffix();
        String deviceId = getDeviceId();
        // String.replace changes every "ALL" in the suffix, so "ALL_x" becomes "ALL2_x"; a suffix
        // without "ALL" is left unchanged.
        if (flag == 2) {
            long currentTime = System.currentTimeMillis();
            SharedPrefOperate.putLong("LastSpecialLogPackageTime", currentTime);
            logNameSuffix = logNameSuffix.replace("ALL", "ALL2");
        } else if (flag == 4) {
            deviceId = UUID.randomUUID().toString();
        } else if (flag == 99) {
            long currentTime = System.currentTimeMillis();
            SharedPrefOperate.putLong("LastRunningLogPackageTime", currentTime);
            logNameSuffix = logNameSuffix.replace("ALL", "ALL99");
        } else if (flag == 100) {
            long currentTime = System.currentTimeMillis();
            SharedPrefOperate.putLong("LastUeLogPackageTime", currentTime);
            logNameSuffix = logNameSuffix.replace("ALL", "ALL100");
        } else {
            Logger.error(TAG, "Can't get normal flag type");
        }
        // No ".zip" is appended here, so any extension must already be in the suffix.
        fileName.append(basePath)
                .append(File.separator)
                .append(HiViewSysConfig.getProductId())
                .append('_')
                .append(HiViewSysConfig.getVersion())
                .append('_')
                .append(deviceId)
                .append('_')
                .append(TimestampUtils.date2String(new Date(), "yyyyMMddHHmmssSSS"))
                .append('_')
                .append(logNameSuffix);
        return fileName.toString();
    }

    private String getDeviceId() {
        boolean isUuidEncrypted = true;
        return HiViewSysConfig.getDeviceIdFromUuidOrSn(isUuidEncrypted);
    }

    /**
     * Uses the caller's name unchanged, skipping generateZipFileName and its preference writes.
     */
    public File compressLog(List<File> fileList, String zipFileName) {
        return ZipCompressHelper.executeZipCompress(fileList, zipFileName, this);
    }
}
