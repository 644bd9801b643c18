/*
 * Reports a missing log root directory on devices that are neither beta builds nor oversea
 * commercial users. A report is made only when the directory still cannot be created and the
 * user-experience switch is on. Reporting writes a two-line JSON event file into a fixed error
 * directory, zips it under a generated event name, wraps that zip in a second zip with
 * DefaultCompressPolicy, deletes the intermediates and passes the outer zip to FileUploadManager.
 * SERIAL_NUM and UDID_NUM are filled just before the content and zip name are built.
 * fatalErrorAllZipFile carries the packed zip from the packing step to the upload step, so these
 * steps must run in that order.
 */
package com.huawei.lcagent.service.check;

import com.huawei.lcagent.common.HiViewDeviceInfoHelper;
import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.constants.HiViewConstants;
import com.huawei.lcagent.service.common.CommonOperateHelper;
import com.huawei.lcagent.service.operates.common.NetworkStatusManager;
import com.huawei.lcagent.service.operates.pack.UploadFileInfo;
import com.huawei.lcagent.service.operates.pack.compress.DefaultCompressPolicy;
import com.huawei.lcagent.service.operates.upload.FileUploadManager;
import com.huawei.lcagent.utils.FileOperateUtil;
import com.huawei.lcagent.utils.TimestampUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class FatalErrChecker {
    private static final String TAG = "FatalErrChecker";

    private static final String ERR_FILE_EVENTID = "908004008";

    private static final String ERR_FILE_PATH = "/data/log" + File.separator + "fatalerr/nopath";

    private static final String EVENT_FILE_NAME = ERR_FILE_PATH + File.separator + "eventinfo.log";

    /**
     * These product and version strings are read once, at class initialisation; each getProperty
     * call falls back to an empty string.
     */
    private static final String PRODUCT_NAME = HiViewSysConfig.getProperty("ro.product.name", "");

    private static final String PRODUCT_VER = HiViewSysConfig.getBuildNumber();

    private static final String BASE_VER = HiViewSysConfig.getProperty("persist.sys.hiview.base_version", "");

    private static final String CUST_VER = HiViewSysConfig.getProperty("persist.sys.hiview.cust_version", "");

    private static final String PRELOAD_VER = HiViewSysConfig.getProperty("persist.sys.hiview.preload_version", "");

    private static final String MODEL_VER = HiViewSysConfig.getProperty("persist.sys.hiview.module_version", "");

    private static final String P_VER = HiViewSysConfig.getProperty("ro.patchversion", "");

    private static final String MCC = HiViewSysConfig.getProperty("persist.sys.device_mcc", "");

    /**
     * Set by generateFatalErrorAllZipFile and read by uploadAllZipFile, which runs only after that
     * method has returned true.
     */
    private static File fatalErrorAllZipFile = null;

    /**
     * Device identifiers are assigned in checkNoLogPathErr right before the report, and both the
     * event content and the zip name embed them.
     */
    private static String SERIAL_NUM = null;

    private static String UDID_NUM = null;

    private static final int MILLS_TO_SECOND = 1000;

    public static void checkNoLogPathErr() {
        // Beta builds and oversea commercial users never report this error.
        if (HiViewSysConfig.isBetaVersion() || HiViewSysConfig.isOverseaCommercialUser()) {
            return;
        }

        String logRootDir = "/log" + File.separator + "LogService";
        File realLogRootFile = new File(logRootDir);
        // An existing log root means there is nothing to report.
        if (realLogRootFile.exists()) {
            return;
        }

        // The directory is first created here; only if it is still missing afterwards, and the
        // experience switch is not off, is a report produced.
        CommonOperateHelper.mkdirIfNotExist(logRootDir);
        if (!realLogRootFile.exists() && !HiViewSysConfig.isUserExperienceSwitchOff()) {
            Logger.error(TAG, "fatal err: log path not exist, report");
            SERIAL_NUM = HiViewSysConfig.getEncryptDeviceId();
            UDID_NUM = HiViewDeviceInfoHelper.getDeviceUdid();
            createNoLogPathErr();
            reportErr(EVENT_FILE_NAME);
        }

    }

    private static void createNoLogPathErr() {
        // The whole error directory is cleared first, so leftover event files or zips from earlier
        // reports are not packed again.
        FileOperateUtil.deleteDirectory(new File(ERR_FILE_PATH));
        File newFile = new File(EVENT_FILE_NAME);
        String content = getNoLogPathContent();
        FileOperateUtil.createFileIfNotExist(newFile);

        try (OutputStream os = new FileOutputStream(newFile)) {
            os.write(content.getBytes("UTF-8"));
        } catch (IOException ioe) {
            Logger.error(TAG, "write err file fail");
        }
    }

    private static String getNoLogPathContent() {
        final StringBuilder builder = new StringBuilder();
        // Line one is a header object with product, version and device fields; line two holds the
        // event id and the time it happened. The two lines are separated by the system line
        // separator.
        builder.append("{\"LogVersion\":\"004\",\"LogSubversion\":\"001\",\"ProductName\":\"");
        builder.append(PRODUCT_NAME).append("\",\"ProductVersion\":\"");
        builder.append(PRODUCT_VER).append("\",\"Base\":\"");
        builder.append(BASE_VER).append("\",\"Cust\":\"");
        builder.append(CUST_VER).append("\",\"Preload\":\"");
        builder.append(PRELOAD_VER).append("\",\"ModuleVersion\":\"");
        builder.append(MODEL_VER).append("\",\"S1\":\"");
        builder.append(SERIAL_NUM).append("\",\"S2\":\"");
        builder.append(UDID_NUM).append("\",\"PVer\":\"");
        builder.append(P_VER).append("\",\"M1\":\"");
        builder.append(MCC).append("\"}");
        builder.append(System.getProperty("line.separator"));
        builder.append("{\"Eventid\":\"").append(ERR_FILE_EVENTID).append("\",\"HappenTime\":\"");
        builder.append(getTimeStamp()).append("\"}");
        builder.append(System.getProperty("line.separator"));
        return builder.toString();
    }

    private static String getEventZipName() {
        final StringBuilder builder = new StringBuilder();
        // Name layout: Eventid_<product>_<build>_<serial>_<yyyyMMddHHmmss>_<event id>_<hex
        // seconds>_NORMAL.zip. For example, 1700000000000 ms divided by 1000 gives 1700000000,
        // which Long.toHexString writes as 6553f100. getTimeStamp is called again here, so this
        // timestamp can differ from the one in the file content if a second passes between the
        // calls.
        builder.append("Eventid_").append(PRODUCT_NAME).append("_").append(PRODUCT_VER).append("_");
        builder.append(SERIAL_NUM).append("_").append(getTimeStamp()).append("_").append(ERR_FILE_EVENTID).append("_");
        builder.append(Long.toHexString(System.currentTimeMillis() / MILLS_TO_SECOND)).append("_NORMAL.zip");
        return builder.toString();
    }

    private static String getTimeStamp() {
        return TimestampUtils.date2String(new Date(), "yyyyMMddHHmmss");
    }

    private static void reportErr(String path) {
        // Upload is attempted only when both zip passes succeed.
        final boolean ret = generateFatalErrorAllZipFile(path);
        if (ret) {
            uploadAllZipFile();
        } else {
            Logger.error(TAG, "Generate all zip failed.");
        }
    }

    private static boolean generateFatalErrorAllZipFile(String eventlogPath) {
        // Generate Event big zip
        File copyEventFile = new File(eventlogPath);
        if (!copyEventFile.exists()) {
            Logger.error(TAG, "eventlog file not exist.");
            return false;
        }

        final List<File> copyEventList = new ArrayList<File>();
        copyEventList.add(copyEventFile);
        final String eventZipName = getEventZipName();
        DefaultCompressPolicy compressPolicy = new DefaultCompressPolicy();
        // First pass: the single event file is compressed into the named event zip inside
        // ERR_FILE_PATH.
        File copyEventZipfile = compressPolicy.compressLog(copyEventList, ERR_FILE_PATH + File.separator + eventZipName);

        if (!copyEventZipfile.exists()) {
            Logger.error(TAG, " normal zip file not exist.");
            return false;
        }

        final List<File> copyLogList = new ArrayList<File>();
        copyLogList.add(copyEventZipfile);
        compressPolicy = new DefaultCompressPolicy();
        // Second pass: the event zip is wrapped into the outer file that is uploaded.
        fatalErrorAllZipFile = compressPolicy.compress(copyLogList, ERR_FILE_PATH);

        // The intermediate files are removed only after the outer zip exists; a failed delete is
        // logged but still counts as success.
        if (fatalErrorAllZipFile.exists()) {
            if (!copyEventFile.delete()) {
                Logger.error(TAG, "eventlog file delete failed.");
            }

            if (!copyEventZipfile.delete()) {
                Logger.error(TAG, "event zip file delete failed.");
            }

            return true;
        }

        return false;
    }

    private static void uploadAllZipFile() {
        // Without valid server protocol info the upload is skipped, and the packed zip stays on
        // disk.
        if (!FileUploadManager.getInstance().isServerProtocolInfoValidate()) {
            Logger.error(TAG, "cannot get server protocol config info, skip upload remote debug operates");
            return;
        }

        final UploadFileInfo fileInfo = UploadFileInfo.buildUploadFileInfo(fatalErrorAllZipFile,
                NetworkStatusManager.UPLOAD_ON_ANY_FLAGS, HiViewConstants.NORMAL_LOG_CHANNEL_ID);
        FileUploadManager.getInstance().dispatchUpload(fileInfo, true);
    }
}
