/*
 * Zips the files of a set of log items while publishing progress to the CompressInfo object held
 * by CompressLogAsyncTask. compress runs in a fixed order: it collects each item's files and
 * writes reasons for the missing ones to the maintain log, resets CompressInfo to status 0, and
 * records the file count. It then stores the metric id and capture flag and lets ZipCompressHelper
 * build the zip, calling back into updateProgress. Finally it deletes the files of items marked
 * for deletion and sets status 2 at 100 percent. The counters and flags are instance fields shared
 * across these steps.
 */
package com.huawei.lcagent.service.operates.pack.compress;

import com.huawei.lcagent.client.CompressInfo;
import com.huawei.lcagent.common.HiViewException;
import com.huawei.lcagent.service.model.AidlProcMsgParam;
import com.huawei.lcagent.service.operates.pack.FilePathUtils;
import com.huawei.lcagent.service.operates.pack.metricpackager.CompressLogAsyncTask;
import com.huawei.lcagent.service.operates.pack.xmlparser.ILogItem;
import com.huawei.lcagent.service.process.manual.ManualCaptureNotificationUtil;
import com.huawei.lcagent.utils.FileOperateUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Metric compress policy.
 *
 */
public final class MetricCompressPolicy implements ICompressPolicy {
    private static final int COMPRESS_PROGRESS_100 = 100;

    private static final int SQL_STRING_BUFFER_CAPACITY = 128;

    /**
     * Denominator for the percentage; set in preHandle from the files matched before zipping
     * starts.
     */
    private int totalFileCounts = 0;

    /**
     * Incremented once per updateProgress call and never reset in this class.
     */
    private int packagedFileCounts = 0;

    private int metricId;

    private String captureFlag;

    /**
     * Compress with Log items.
     *
     * @param logItems List<ILogItem> Log items.
     * @param zipFileName String compressed file name.
     * @param msgParam AidlProcMsgParam AidlMsgParam.
     * @return File compressed file.
     * @throws HiViewException the hiviewExceptions.
     */
    public File compress(List<ILogItem> logItems, String zipFileName, AidlProcMsgParam msgParam)
            throws HiViewException {
        long currentTime = msgParam.getParamTime();
        // Each item's file list is queried with this same time here, again inside
        // ZipCompressHelper, and again in postHandle.
        List<File> logFileItems = matchFilesByPattern(logItems, currentTime);
        // Must run before handle so totalFileCounts is set before the first progress callback.
        preHandle(logFileItems);
        setCurrentMetricId(msgParam.getMetricId());
        // Stored before handle because calculateProgress reads captureFlag and metricId during
        // zipping.
        captureFlag = msgParam.getCaptureFlag();

        File zipFile = handle(logItems, zipFileName, msgParam);
        // Runs only if handle returns normally; a HiViewException from preHandle skips both
        // zipping and cleanup.
        postHandle(logItems, currentTime);
        return zipFile;
    }

    private List<File> matchFilesByPattern(List<ILogItem> logItems, long currentTime) {
        List<File> logFileItems = new ArrayList<File>();
        File maintainFile = new File(FilePathUtils.getMaintainInfoLogPath());
        StringBuffer maintainTowriteLog = new StringBuffer(SQL_STRING_BUFFER_CAPACITY);
        for (ILogItem logItem : logItems) {
            List<File> files = logItem.getFileList(currentTime);
            // A null or empty list adds one reason line: "current folder not exist" when the item
            // has no pattern, otherwise the pattern or path followed by "not exist".
            if (files == null || files.isEmpty()) {
                maintainTowriteLog.append("FilePath: ").append(logItem.getBasePath());
                if (logItem.getPatternOrPath() == null) {
                    maintainTowriteLog.append("; Reason: current folder not exist")
                            .append(System.lineSeparator());
                } else {
                    maintainTowriteLog.append("; Reason: ").append(logItem.getPatternOrPath())
                            .append(" not exist").append(System.lineSeparator());
                }
            } else {
                logFileItems.addAll(files);
            }
        }

        // Written even when no reason was collected; ZipCompressHelper appends its own skip
        // reasons to the same maintain file and then zips it.
        FileOperateUtil.writeFile(maintainFile, maintainTowriteLog.toString());
        return logFileItems;
    }

    private void preHandle(List<File> logFileItems) throws HiViewException {
        // The AtomicReference is local and only reads back the shared CompressInfo.
        AtomicReference<CompressInfo> compressInfo = new AtomicReference<CompressInfo>(
                CompressLogAsyncTask.getCompressInfo());
        CompressInfo compressInfoImpl = compressInfo.get();
        int status = 0;
        int percent = 0;
        String note = "";
        String process = "Compressing Log";
        // Status 0 at 0 percent marks the start; updateProgress later uses status 1 and postHandle
        // uses status 2.
        compressInfoImpl.setCompressInfo(status, percent, note, process);
        initTotalSize(logFileItems);
    }

    private File handle(List<ILogItem> logItems, String zipFileName, AidlProcMsgParam msgParam) {
        return ZipCompressHelper.executeMetricZipCompress(
                logItems, zipFileName, msgParam.getParamTime(),
                this, msgParam.getMaxCaptureFileSizeBytes());
    }

    private void initTotalSize(List<File> logFileItems) {
        totalFileCounts = logFileItems.size();
    }

    private void setCurrentMetricId(int currentMetricId) {
        this.metricId = currentMetricId;
    }

    /**
     * Called per file visited, including files skipped for an empty path or the size limit, so the
     * percentage tracks files rather than bytes.
     */
    @Override
    public void updateProgress() {
        AtomicReference<CompressInfo> compressInfo = new AtomicReference<CompressInfo>(
                CompressLogAsyncTask.getCompressInfo());
        CompressInfo compressInfoImpl = compressInfo.get();
        int status = 1;
        int percent = calculateProgress();
        String text = "";
        String process = "Compressing";
        compressInfoImpl.setCompressInfo(status, percent, text, process);
    }

    private int calculateProgress() {
        packagedFileCounts += 1;
        // Integer division: 3 files done of 8 gives 300 / 8 = 37. Clamped because the helper
        // re-lists each item's files, so calls can outnumber the count taken in preHandle.
        int percent = (packagedFileCounts * 100) / totalFileCounts;
        percent = percent > COMPRESS_PROGRESS_100 ? COMPRESS_PROGRESS_100 : percent;
        // Only manual captures drive the notification bar, keyed by the metric id stored in
        // compress.
        if ("manual".equals(captureFlag)) {
            updateNoticationProgress(percent, metricId);
        }
        return percent;
    }

    private void updateNoticationProgress(int percent, int metricId) {
        ManualCaptureNotificationUtil.updateNotificationProgress(percent, metricId);
    }

    private void postHandle(List<ILogItem> logItems, long currentTime) throws HiViewException {
        // Deletion re-queries each item's file list with the same time, rather than using the set
        // that was actually zipped.
        for (ILogItem item : logItems) {
            if (item.isDelete()) {
                FileOperateUtil.deleteFiles(item.getFileList(currentTime));
            }
        }
        AtomicReference<CompressInfo> compressInfo = new AtomicReference<CompressInfo>(
                CompressLogAsyncTask.getCompressInfo());
        CompressInfo compressInfoImpl = compressInfo.get();
        // Status 2 at 100 percent is set even if some files were skipped during zipping.
        compressInfoImpl.setCompressInfo(2, COMPRESS_PROGRESS_100, "", "Finished");
    }
}
