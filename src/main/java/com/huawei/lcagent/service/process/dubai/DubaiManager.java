/*
 * Coordinates push-driven sampling. A push message is parsed into a command and counted against a
 * sampling limit. It then gets a fresh timestamped directory with a transid file and is handed to
 * the matching collector, and the outcome is posted through the shared DubaiOperate. Later,
 * getUploadFiles zips finished directories and lists zip files not already in flight, while
 * onUploadResponse deletes uploaded files and frees their names. createDubai must run first: until
 * then onPostAck, onNetworkChanged and both listing methods return early.
 */
package com.huawei.lcagent.service.process.dubai;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.common.CommonOperateHelper;
import com.huawei.lcagent.service.common.PostMsg;
import com.huawei.lcagent.service.operates.pack.FilePathUtils;
import com.huawei.lcagent.service.process.chr.ChrNotificationUtil;
import com.huawei.lcagent.utils.FileOperateUtil;
import com.huawei.lcagent.utils.TimestampUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DubaiManager {
    private static final String TAG = "DubaiManager";
    private static DubaiManager sInstance;
    /**
     * Elapsed-realtime of the last listing or upload response; the in-flight list is cleared when
     * more than an hour has passed since it.
     */
    private static long sLastUploadTime = 0L;
    private static volatile DubaiOperate sDubaiOperate;

    /**
     * Stored stats are loaded first, and the DubaiOperate is created only once and shared through
     * the static field.
     */
    private DubaiManager(Context context) {
        DubaiStats.loadSharedPref();
        if (sDubaiOperate == null) {
            sDubaiOperate = new DubaiOperate(context);
        }
    }

    /**
     * Only the first call builds the instance; later calls are ignored, so the first context
     * passed is the one kept.
     */
    static synchronized void createDubai(Context context) {
        if (sInstance != null) {
            Logger.info(TAG, "sInstance != null");
            return;
        }

        sInstance = new DubaiManager(context);
    }

    public static DubaiManager getInstance() {
        return sInstance;
    }

    public static DubaiOperate getDubaiOperate() {
        return sDubaiOperate;
    }

    public static void reloadUploadThresholdConfig() {
        DubaiStats.getDubaiStats();
    }

    void handlePushMsg(String jsonTxt) {
        Logger.info(TAG, "start to handle push msg");
        DubaiCmd cmd = DubaiCmd.fromJson(jsonTxt);

        if (cmd == null || !cmd.checkParamValid()) {
            Logger.error(TAG, "dubai cmd is null or check failed");
            return;
        }

        // Counts this command against the per-field sampling limit; past the limit the server gets
        // flag -1 and nothing is collected.
        boolean ret = DubaiStats.addAndCheckNum(Integer.toString(cmd.getFieldId()));
        if (!ret) {
            Logger.warn(TAG, "The sampling number of has exceeded the limit, PushMgs will be ignored.");
            sDubaiOperate.sendPostOfSamplingMsg(cmd.getTransactionId(), -1, null);
            return;
        }

        // A millisecond timestamp gives each command its own directory,
        // ROOTDIR/<fieldId>/<timestamp>; zipLog later discards any such directory lacking the
        // transid file written here.
        String timestr = TimestampUtils.date2String(
                new Date(System.currentTimeMillis()), "yyyyMMddHHmmssSSS");
        if (cmd.getFieldId() == 903) {
            String dirPath = FilePathUtils.DUBAI_LOGFILE_ROOTDIR + cmd.getFieldId() + File.separator + timestr;
            createTransIdFile(dirPath, cmd.getTransactionId());
            // For 903, flag 1 is posted only if the binder service was found; for 904, flag 1 is
            // posted after the CHR notification regardless.
            if (DubaiNotificationUtil.notifyDubai(cmd.getJsonTxt(), dirPath)) {
                sDubaiOperate.sendPostOfSamplingMsg(cmd.getTransactionId(), 1, null);
            }
        } else if (cmd.getFieldId() == 904) {
            String dirPath = FilePathUtils.DUBAI_LOGFILE_ROOTDIR + cmd.getFieldId() + File.separator + timestr;
            createTransIdFile(dirPath, cmd.getTransactionId());
            ChrNotificationUtil.notifyChr(cmd.getJsonTxt(), dirPath);
            sDubaiOperate.sendPostOfSamplingMsg(cmd.getTransactionId(), 1, null);
        } else {
            Logger.warn(TAG, "fieldId is not expected");
        }
    }

    private void createTransIdFile(String dirPath, String transId) {
        if (!CommonOperateHelper.mkdirIfNotExist(dirPath)) {
            Logger.warn(TAG, "failed to mkdirs path");
            return;
        }
        Logger.info(TAG, "createTransIdFile,write the file");
        FileOperateUtil.writeFile(new File(dirPath + File.separator + "transid"), transId);
    }

    public static void resetMonthStats() {
        DubaiStats.resetMonthStats();
    }

    /**
     * Returns false only when the bundle, its method or the manager is missing; an unsuccessful
     * post still returns true. A successful result post clears the whole retry cache, not just one
     * entry.
     */
    public static synchronized boolean onPostAck(Bundle bundle) {
        if (bundle == null) {
            Logger.error(TAG, "cannot get the bundle info");
            return false;
        }

        String pathStr = bundle.getString("method");
        if (pathStr == null || sInstance == null) {
            return false;
        }

        if (PostMsg.isPostSucc(bundle)) {
            if ("/push/sendPushToken2".equals(pathStr)) {
                Logger.info(TAG, "sendPushToken success");
                DubaiPushHandler.getInstance().updateReportResult(true);
            } else if ("/dubai/setSamplingMsgResult".equals(pathStr)) {
                if (sDubaiOperate.mPostMsgCache != null) {
                    sDubaiOperate.mPostMsgCache.clear();
                }
            } else {
                Logger.info(TAG, "this method is not found");
            }
        }
        return true;
    }

    /**
     * Drains the retry cache in order: an entry whose send returns nonzero is removed, and the
     * first that returns 0 stops the loop and stays queued with those after it.
     */
    public static synchronized void onNetworkChanged(boolean isNetworkConnected) {
        if (sInstance == null || !isNetworkConnected) {
            return;
        }

        if (sDubaiOperate.mPostMsgCache != null) {
            while (sDubaiOperate.mPostMsgCache.size() > 0) {
                int ret = sDubaiOperate.mPostMsgCache.get(0).send();
                if (ret != 0) {
                    sDubaiOperate.mPostMsgCache.remove(0);
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Expects sDubaiOperate to exist. On success the file is deleted; unless that delete failed,
     * the name leaves the in-flight list, so a file still present after a failed upload is offered
     * again on the next listing.
     */
    public static synchronized void onUploadResponse(int uploadResult, long fileSize, String filePath) {
        Logger.info(TAG, "start onUploadResponse, result:", uploadResult, ", size:", fileSize);
        if (filePath == null) {
            return;
        }
        sLastUploadTime = SystemClock.elapsedRealtime();
        File uploadFile = new File(filePath);
        boolean fileDeleteFail = false;
        if (uploadResult == 0 && uploadFile.exists()) {
            if (!uploadFile.delete()) {
                Logger.warn(TAG, "file delete failed: " + uploadFile.getName());
                fileDeleteFail = true;
            }
        }
        if (!fileDeleteFail) {
            if (sDubaiOperate.mUploadingFiles == null) {
                sDubaiOperate.mUploadingFiles = new ArrayList<String>(16);
            } else {
                sDubaiOperate.mUploadingFiles.remove(uploadFile.getName());
            }
        }
    }

    /**
     * Zips pending directories outside the lock, then lists upload files not in flight and marks
     * them in flight. After more than 3600000 ms (one hour) without a listing or response, the
     * list is cleared first so unanswered files are offered again. Returns null if the manager is
     * missing or listFiles fails.
     */
    public static File[] getUploadFiles() {
        if (sInstance == null) {
            Logger.warn(TAG, "sInstance is null");
            return null;
        }
        sDubaiOperate.zipAllFieldsLogs();
        synchronized (DubaiManager.class) {
            if (sDubaiOperate.mUploadingFiles == null) {
                sDubaiOperate.mUploadingFiles = new ArrayList<String>(16);
            }

            long curTime = SystemClock.elapsedRealtime();
            if (curTime - sLastUploadTime > 3600000L) {
                sDubaiOperate.mUploadingFiles.clear();
            }
            File[] files = new File(FilePathUtils.DUBAI_LOGFILE_UPLOAD)
                    .listFiles(new UploadFilter(sDubaiOperate.mUploadingFiles));
            if (files != null) {
                for (File file : files) {
                    sDubaiOperate.mUploadingFiles.add(file.getName());
                }
            }
            sLastUploadTime = curTime;
            return files;
        }
    }

    /**
     * Same listing as getUploadFiles but without zipping, and it returns an empty array rather
     * than null when the manager is missing.
     */
    public static synchronized File[] obtainUploadFiles() {
        if (sInstance == null) {
            Logger.warn(TAG, "sInstance is null");
            return new File[0];
        }
        if (sDubaiOperate.mUploadingFiles == null) {
            sDubaiOperate.mUploadingFiles = new ArrayList<String>(16);
        }

        long curTime = SystemClock.elapsedRealtime();
        if (curTime - sLastUploadTime > 3600000L) {
            sDubaiOperate.mUploadingFiles.clear();
        }
        File[] files = new File(FilePathUtils.DUBAI_LOGFILE_UPLOAD)
                .listFiles(new UploadFilter(sDubaiOperate.mUploadingFiles));
        if (files != null) {
            for (File file : files) {
                sDubaiOperate.mUploadingFiles.add(file.getName());
            }
        }
        sLastUploadTime = curTime;
        return files;
    }

    /**
     * Reads the shared in-flight list live, so names added after construction are excluded too.
     */
    public static class UploadFilter implements FileFilter {
        private List<String> mUploadingFiles;

        UploadFilter(List<String> uploadingFiles) {
            mUploadingFiles = uploadingFiles;
        }

        @Override
        public boolean accept(File file) {
            return !mUploadingFiles.contains(file.getName());
        }
    }
}
