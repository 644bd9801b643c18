/*
 * Holds the retry cache of result posts and the in-flight upload list used by DubaiManager, posts
 * sampling results to the server, and turns collected directories into upload zips.
 * zipAllFieldsLogs walks the root and deletes anything other than the 903 and 904 directories and
 * the upload entry. For each timestamped subdirectory it calls zipLog, which packs the tagged logs
 * into the upload directory, checks the flow limit and posts the outcome. Directories are deleted
 * when zipLog returns 0 or -1 and kept when it returns 1.
 */
package com.huawei.lcagent.service.process.dubai;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.lcagent.common.GrsConfigManager;
import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.common.CommonOperateHelper;
import com.huawei.lcagent.service.common.DataPacker;
import com.huawei.lcagent.service.common.PostMsg;
import com.huawei.lcagent.service.operates.common.NetworkStatusManager;
import com.huawei.lcagent.service.operates.pack.FilePathUtils;
import com.huawei.lcagent.utils.CommonUtils;
import com.huawei.lcagent.utils.FileOperateUtil;
import com.huawei.lcagent.utils.StringUtils;
import com.huawei.lcagent.utils.TimestampUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DubaiOperate {
    /**
     * Names of upload zips handed out and not yet answered; created lazily and changed by
     * DubaiManager under its class lock.
     */
    List<String> mUploadingFiles;
    /**
     * Result posts whose send returned 0, or that were never sent for lack of network; holds at
     * most two, and DubaiManager retries or clears it.
     */
    List<PostMsg> mPostMsgCache = null;
    private static final String TAG = "DubaiOperate";
    private WeakReference<Context> mWeakReferenceContext;

    DubaiOperate(Context context) {
        mWeakReferenceContext = new WeakReference<Context>(context);
    }

    /**
     * Posts the outcome flag for a transaction; flag 2 also carries the zip name as a JSON
     * "filename" in the resultConent parameter. Nothing is sent or cached if no post URL is
     * configured. A send result of 0, including no attempt while offline, queues the message. With
     * two already cached the oldest is dropped, e.g. [A,B] plus C becomes [B,C].
     */
    public void sendPostOfSamplingMsg(String transactionId, int nFlag, String content) {
        int nRet = 0;
        Logger.info(TAG, "sendPostOfSamplingMsg() in");
        String timeStr = TimestampUtils.date2String(
                new Date(System.currentTimeMillis()), "yyyy-MM-dd HH:mm:ss");

        String postUrl = GrsConfigManager.getInstance().getPushTokenUrl();
        if (TextUtils.isEmpty(postUrl)) {
            return;
        }

        PostMsg postReq = new PostMsg(mWeakReferenceContext.get(), postUrl,
                "/dubai/setSamplingMsgResult", "900001");
        try {
            postReq.setParameter("transactionid", transactionId);
            postReq.setParameter("flag", Integer.toString(nFlag));
            postReq.setParameter("handle_time", timeStr);
            if (nFlag == 2) {
                String resultContent = "{\"filename\":\"" + content + "\"}";
                postReq.setParameter("resultConent", resultContent);
            }
            postReq.setParameter("appID", "900001");
        } catch (UnsupportedEncodingException e) {
            Logger.error(TAG, "UnsupportedEncodingException");
        }
        if (NetworkStatusManager.getInstance().isNetworkAvailable()) {
            nRet = postReq.send();
            Logger.info(TAG, "send the postReq, nRet is: ", nRet);
        }
        if (nRet == 0) {
            if (null == mPostMsgCache) {
                mPostMsgCache = new ArrayList<PostMsg>(16);
            }
            while (mPostMsgCache.size() >= 2) {
                mPostMsgCache.remove(0);
            }
            mPostMsgCache.add(postReq);
        }
        Logger.info(TAG, "sendPostOfSamplingMsg() out");
    }

    /**
     * Returns -1 when there is no transid file, the field entry is a directory, or the transid is
     * empty. It returns 1 when the field flag file has not appeared yet, so the directory is kept
     * for a later pass, and 0 after zipping. The zip is named
     * product_version_[deviceId_]dirName_fieldId plus the log suffix with "ALL" removed, with an
     * underscore before the suffix unless it is exactly ".zip", e.g. P_V_D_T_903.zip.
     */
    private int zipLog(String dirPath, String fieldId, String dirName) {
        File flagfile = new File(dirPath, fieldId);
        File transidFile = new File(dirPath, "transid");
        if (!transidFile.exists()) {
            Logger.warn(TAG, dirPath, " is not dubai dir, will be deleted.");
            return -1;
        }
        if (!flagfile.exists()) {
            Logger.warn(TAG, "flag file not exist: ", flagfile.getName());
            return 1;
        }
        if (flagfile.isDirectory()) {
            Logger.warn(TAG, flagfile.getName(), " is not dubai dir, will be deleted.");
            return -1;
        }

        String transId = FileOperateUtil.readFileContent(CommonUtils.getCanonicalPath(transidFile), 0);
        if (StringUtils.isEmpty(transId)) {
            Logger.warn(TAG, "cannot read the transId");
            return -1;
        }

        StringBuilder zipFileNameBuilder = new StringBuilder(16);
        zipFileNameBuilder.append(HiViewSysConfig.getProductId()).append('_')
                .append(HiViewSysConfig.getVersion()).append('_');
        String deviceID = HiViewSysConfig.getEncryptDeviceId();
        if (deviceID != null) {
            zipFileNameBuilder.append(deviceID).append('_');
        }
        zipFileNameBuilder.append(dirName).append('_').append(fieldId);
        String suffix = HiViewSysConfig.getLogNameSuffix().replace("ALL", "");
        if (!".zip".equals(suffix)) {
            zipFileNameBuilder.append('_');
        }
        zipFileNameBuilder.append(suffix);

        File zipFlagFile = new File(FilePathUtils.DUBAI_LOGFILE_UPLOAD, zipFileNameBuilder.toString());
        zipTargetFile(dirPath, fieldId, zipFlagFile);
        long fileSize = zipFlagFile.length();
        Logger.info(TAG, "zipLog: zipName: " + zipFileNameBuilder.toString() + ", fileSize: " + fileSize);
        // An empty zip is discarded without a post; one over the flow limit is discarded and
        // reported with flag -2; otherwise flag 2 reports its name.
        if (fileSize <= 0) {
            FileOperateUtil.deleteFile(zipFlagFile);
        } else if (!DubaiStats.addAndCheckFlow(fieldId, fileSize)) {
            Logger.warn(TAG, "network flow has exceeded the limit, dubai logs will be dropped.");
            FileOperateUtil.deleteFile(zipFlagFile);
            sendPostOfSamplingMsg(transId, -2, null);
            return 0;
        } else {
            Logger.info(TAG, "send post of sampling msg for uploaded");
            sendPostOfSamplingMsg(transId, 2, zipFileNameBuilder.toString());
        }
        return 0;
    }

    /**
     * Picks files tagged "Chr_904" for field 904 and "Dubai_<id>" for any other field from the
     * directory and appends them to one zip.
     */
    private void zipTargetFile(String fieldDirPath, String fieldId, File zipFile) {
        DataPacker dataPacker = new DataPacker(zipFile);
        String zipTag = Integer.toString(904).equals(fieldId) ?
                "Chr_" + fieldId : "Dubai_" + fieldId;
        dataPacker.zipAppend(DataPacker.getLogFilesByTag(zipTag, fieldDirPath), 0);
        dataPacker.close();
    }

    /**
     * Stray files are deleted. Each subdirectory is zipped and removed unless zipLog returned 1,
     * and then deleteOldestFile runs on the upload directory with a count of 10.
     */
    private void zipFieldLogs(String fieldId) {
        Logger.info(TAG, "zipFieldLogs: " + fieldId);
        File flagDir = new File(FilePathUtils.DUBAI_LOGFILE_ROOTDIR + fieldId);
        if (!flagDir.exists()) {
            Logger.warn(TAG, "file not exist", flagDir.getName());
            return;
        }
        File[] fileList = flagDir.listFiles();
        if (fileList == null) {
            Logger.warn(TAG, "no files in dir: ", flagDir.getName());
            return;
        }
        for (File logFile : fileList) {
            if (!logFile.isDirectory()) {
                Logger.info(TAG, logFile.getName(), " is not dubai dir, will be deleted.");
                CommonOperateHelper.deleteDirOrFile(logFile, true);
            } else {
                Logger.info(TAG, "zipFieldLogs: " + logFile.getPath() + "," + logFile.getName());
                int ret = zipLog(logFile.getPath(), fieldId, logFile.getName());
                if (ret <= 0) {
                    Logger.info(TAG, "delete dir or file: ", logFile.getName(), ", ret is ", ret);
                    CommonOperateHelper.deleteDirOrFile(logFile, true);
                }
                FileOperateUtil.deleteOldestFile(new File(FilePathUtils.DUBAI_LOGFILE_UPLOAD), 10);
            }
        }
    }

    /**
     * The upload directory must exist before zipping, since zipLog writes there; the root entry
     * named "upload" is skipped rather than deleted.
     */
    void zipAllFieldsLogs() {
        if (!CommonOperateHelper.mkdirIfNotExist(FilePathUtils.DUBAI_LOGFILE_UPLOAD)) {
            Logger.warn(TAG, "failed to mkdirs dubai upload dir");
            return;
        }

        File dubaiRootFolder = new File(FilePathUtils.DUBAI_LOGFILE_ROOTDIR);
        if (!dubaiRootFolder.exists()) {
            Logger.warn(TAG, "dubai root dir not exist");
            return;
        }

        File[] fileList = dubaiRootFolder.listFiles();
        if (fileList == null) {
            Logger.info(TAG, "no files in dir:", dubaiRootFolder.getName());
            return;
        }
        for (File logFile : fileList) {
            String fieldId = logFile.getName();
            if (!logFile.isDirectory()) {
                Logger.warn(TAG, logFile.getName(), " is not dubai dir, will be deleted.");
                CommonOperateHelper.deleteDirOrFile(logFile, true);
            } else if ("upload".equals(fieldId)) {
                continue;
            } else {
                if (Integer.toString(903).equals(fieldId)
                        || Integer.toString(904).equals(fieldId)) {
                    zipFieldLogs(fieldId);
                } else {
                    Logger.warn(TAG, logFile.getName(), " is not dubai dir, will be deleted.");
                    CommonOperateHelper.deleteDirOrFile(logFile, true);
                }
            }
        }
    }
}
