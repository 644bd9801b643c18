/*
 * Names, stores and hands off home-vision log archives for upload. getHomeVisionUploadName builds
 * a target path under the TV log directory from the capture id, metric id, product, version, a
 * serial-based value and the current time. The caller moves the captured file to that path and
 * passes it to uploadHomeVisionLog, which launches the external loguploader command.
 * checkAndReuploadFile scans the same directory for archives ending in BetaClub.zip and submits
 * each one again. The device serial is read lazily and cached in a static field that uploads also
 * pass on.
 */
package com.huawei.lcagent.service.process.homevision;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.common.crypto.CryptoFacade;
import com.huawei.lcagent.service.HiViewApplication;
import com.huawei.lcagent.utils.CommonUtils;
import com.huawei.lcagent.utils.TimestampUtils;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * 上传慧眼日志
 *
 */
public class HomeVisionLogUploader {
    /**
     * 日志标签
     */
    private static final String TAG = "HomeVisionLogUploader";

    /**
     * Null until first asked; later calls reuse the stored SDK check.
     */
    private static Boolean isEmui5 = null;

    private static final String ARCHIVE_SUFFIX = "BetaClub.zip";

    private static final String HUAWEI_IMONITOR = "com.huawei.imonitor";

    private static final String LOG_UPLOADER = "loguploader";

    private static final int MAX_CAPTURE_ID_LENGTH = 64;

    private static final String NAME_SPLIT = "_";

    private static final String FEEDBACK_ARCHIVE_SUFFIX = ".zip";

    private static final int EXPECTED_BUFFER_DATA = 256;

    /**
     * Starts as "unknown" and is replaced once a serial is found. uploadHomeVisionLog passes its
     * current value, so an upload made before any name was built with the switch on sends
     * "unknown".
     */
    private static String seriesNumber = "unknown";

    private HomeVisionLogUploader() {
    }

    /**
     * 负责上传慧眼日志文件
     */
    public static void uploadHomeVisionLog(String filePath) {
        if (!new File(filePath).exists()) {
            Logger.error(TAG, "uploadHomeVisionLog: file not exst path ",
                    filePath);
            return;
        }
        String[] argument = { LOG_UPLOADER, seriesNumber, filePath};
        try {
            // Runtime.exec starts the process and returns without waiting for it. Its exit status
            // is not checked, so only a failure to launch is logged.
            Runtime.getRuntime().exec(argument);
        } catch (IOException e) {
            Logger.error(TAG, "IOException in uploadHomeVisionLog");
        }
    }

    /**
     * 负责检查并重传慧眼日志
     */
    public static void checkAndReuploadFile() {
        File tvLogDir = new File(HomeVisionConstants.TV_LOG_PATH);
        if (!tvLogDir.isDirectory()) {
            return;
        }

        File[] archiveFiles = tvLogDir.listFiles();
        if (archiveFiles == null || archiveFiles.length == 0) {
            return;
        }
        for (File file : archiveFiles) {
            if (file.isDirectory()) {
                continue;
                // 判断改文件名是否以"BetaClub.zip"结尾
            } else if (CommonUtils.getCanonicalPath(file).endsWith(ARCHIVE_SUFFIX)) {
                Logger.info(TAG, "start reupload home vision beta file",
                        CommonUtils.getCanonicalPath(file));
                uploadHomeVisionLog(CommonUtils.getCanonicalPath(file));
            }
        }
    }

    /**
     * 命名慧眼问题日志压缩包
     */
    public static String getHomeVisionUploadName(String captureId,
            int metricId) {
        // The copy is changed so that the original captureId still decides the naming branch
        // below. An empty id becomes "NULL". An id over 64 characters becomes "CaptureIdError";
        // the length is checked before trimming, so surrounding spaces count toward the limit.
        String tmpCaptureId = captureId;
        if (TextUtils.isEmpty(captureId)) {
            tmpCaptureId = "NULL";
        }

        if (tmpCaptureId.length() > MAX_CAPTURE_ID_LENGTH) {
            tmpCaptureId = "CaptureIdError";
        }

        String sNo = null;
        // With the user-experience switch off, the real serial is neither read nor put into the
        // name.
        if (HiViewSysConfig.isUserExperienceSwitchOff()) {
            sNo = "Unauthorized";
        } else {
            sNo = getSeriesNumber();
        }
        String date = TimestampUtils.date2String(new Date(),
                "yyyyMMddHHmmss");
        // The serial (or "Unauthorized") is hashed with SHA-256 and Base64-encoded, then '$'
        // becomes '-' and '=' padding is dropped. Only the non-fault name uses this value.
        String dateHash = CryptoFacade.encryptSha256AndBase64(sNo)
                .replace("$", "-").replace("=", "");

        StringBuilder logFileBuilder = new StringBuilder(EXPECTED_BUFFER_DATA);
        // For metric 3 and fault id "ABC" this gives TV_LOG_PATH +
        // product_version_ID3_QUESABC_serial_yyyyMMddHHmmss_BetaClub.zip, with the plain serial.
        // Other ids give HVLOG_product_version_id_hash_time.zip.
        if (HomeVisionConstants.isFaultCaptureId(captureId)) {
            logFileBuilder.append(HomeVisionConstants.TV_LOG_PATH)
                    .append(HiViewSysConfig.getProductId()).append(NAME_SPLIT)
                    .append(HiViewSysConfig.getVersion()).append("_ID")
                    .append(metricId).append("_QUES").append(tmpCaptureId.trim())
                    .append(NAME_SPLIT).append(sNo).append(NAME_SPLIT)
                    .append(date).append(NAME_SPLIT).append(ARCHIVE_SUFFIX);
        } else {
            logFileBuilder.append(HomeVisionConstants.TV_LOG_PATH)
                    .append("HVLOG")
                    .append(NAME_SPLIT)
                    .append(HiViewSysConfig.getProductId())
                    .append(NAME_SPLIT)
                    .append(HiViewSysConfig.getVersion())
                    .append(NAME_SPLIT)
                    .append(tmpCaptureId.trim())
                    .append(NAME_SPLIT)
                    .append(dateHash)
                    .append(NAME_SPLIT)
                    .append(date).append(FEEDBACK_ARCHIVE_SUFFIX);
        }
        return logFileBuilder.toString().trim();
    }

    // 获取设备的序列号
    private static String getSeriesNumber() {
        // The lookup runs only while the value is still "unknown". If no serial is found it stays
        // "unknown" and is retried on the next call.
        if ("unknown".equals(seriesNumber)) {
            // Below Android O, the two serial properties are tried in order and the first value
            // other than "unknown" wins. From O on, Build.getSerial is used.
            if (!isEmui5()) {
                String[] serialArr = {"ro.serialno", "ro.boot.serialno"};
                for (String serialno: serialArr) {
                    String serial = SystemPropertiesEx.get(serialno,
                            "unknown");
                    if (!"unknown".equals(serial)) {
                        seriesNumber = serial;
                        break;
                    }
                }
            } else {
                seriesNumber = Build.getSerial();
            }
        }
        return seriesNumber;
    }

    private static boolean isEmui5() {
        if (isEmui5 == null) {
            isEmui5 = HomeVisionLogUploader.isEmui5OrAbove();
        }
        return isEmui5;
    }

    private static boolean checkHwImonitorExist() {
        PackageInfo pkgInfo = null;
        try {
            pkgInfo = HiViewApplication.getAppContext().getPackageManager()
                    .getPackageInfo(HUAWEI_IMONITOR, 0);
        } catch (PackageManager.NameNotFoundException e) {
            pkgInfo = null;
        }
        return pkgInfo != null;
    }

    private static boolean isEmui5OrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
