/*
 * Holds the outcome of one upload as read from a result Intent and sorts the uploaded file into a
 * handler category by its path. The constructor reads every extra once, and the setters let later
 * steps overwrite those values. Size has no matching extra, so it stays 0 until setSize is called.
 * The File view of the path is built lazily on first request and then reused.
 */
package com.huawei.lcagent.service.operates.upload.resulthandle;

import android.content.Intent;

import com.huawei.lcagent.service.operates.pack.FilePathUtils;
import com.huawei.lcagent.utils.IntentHelper;

import java.io.File;

public final class UploadResultInfo {
    private static final String CAR_REMOTE_CAPTURE_LOG_FLAG = "caruploading/remote";

    private int result;

    private String filePath;

    private int submitFlag;

    private int resultFlag;

    private long size;

    private long hashId;

    private String policy;

    private String hisUploadPackJson;

    /**
     * Cached File for filePath, created by getOriginalFile and never rebuilt afterwards.
     */
    private File filePathObj;

    public UploadResultInfo(Intent data) {
        // The result defaults to 0, which isResponseSuccess treats as success, so an intent
        // without "uploadResult" counts as a successful upload.
        result = IntentHelper.getIntExtra(data, "uploadResult", 0);

        filePath = IntentHelper.getStringExtra(data, "filePath");

        // Absent flag extras default to -1, unlike result and hashId, which default to 0.
        submitFlag = IntentHelper.getIntExtra(data, "submitFlag", -1);

        resultFlag = IntentHelper.getIntExtra(data, "resultFlag", -1);

        hashId = IntentHelper.getLongExtra(data, "id", 0L);

        policy = IntentHelper.getStringExtra(data, "serverCommand");

        hisUploadPackJson = IntentHelper.getStringExtra(data, "hisUploadPackJson");
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getSubmitFlag() {
        return submitFlag;
    }

    public void setSubmitFlag(int submitFlag) {
        this.submitFlag = submitFlag;
    }

    public int getResultFlag() {
        return resultFlag;
    }

    public void setResultFlag(int resultFlag) {
        this.resultFlag = resultFlag;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public long getHashId() {
        return hashId;
    }

    public void setHashId(long hashId) {
        this.hashId = hashId;
    }

    public String getPolicy() {
        return policy;
    }

    public void setHisUploadPackJson(String hisUploadPackJson) {
        this.hisUploadPackJson = hisUploadPackJson;
    }

    public String getHisUploadPackJson() {
        return hisUploadPackJson;
    }

    public String getStringHashId() {
        return String.valueOf(hashId);
    }

    /**
     * Prefix checks run before substring checks, so a path under the remote-debug root that also
     * contains "LogService" yields REMOTE_DEBUG, not COMMON; a null path yields COMMON.
     */
    public String getHandleId() {
        if (filePath != null) {
            if (filePath.startsWith(FilePathUtils.RDEBUG_LOGFILE_ROOTDIR)) {
                return "REMOTE_DEBUG";
            } else if (filePath.startsWith(FilePathUtils.DUBAI_LOGFILE_ROOTDIR)) {
                return "DUBAI";
            } else if (filePath.contains("ue_plan_exit")) {
                return "UE_PLAN_EXIT";
            } else if (filePath.contains("LogService")) {
                return "COMMON";
            } else {
                return "TRIPARTITE";
            }
        } else {
            return "COMMON";
        }
    }

    public boolean isResponseSuccess() {
        return result == 0;
    }

    /**
     * A null path returns null and caches nothing; after a non-null path is cached, a later
     * setFilePath does not change the returned File.
     */
    public File getOriginalFile() {
        if (filePathObj == null && filePath != null) {
            filePathObj = new File(filePath);
        }
        return filePathObj;
    }

    public boolean isCarRemoteCaptureLog() {
        if (filePath == null) {
            return false;
        }
        // The marker may appear anywhere in the path, not only as a prefix.
        if (filePath.contains(CAR_REMOTE_CAPTURE_LOG_FLAG)) {
            return true;
        } else {
            return false;
        }
    }
}
