/*
 * Builds one zip of log files for a capture request identified by a metric id plus any extra
 * metric ids it carries. doPackage checks that the metric is configured and names the output file.
 * compress then gathers special generated logs and configured file patterns for every id, may add
 * patch patterns, drops duplicates, waits if the generator asks for it, zips through
 * MetricCompressPolicy and moves the zip to its final place. The lock, condition and
 * isConnectCaptureLogFinished flag are shared between the packaging thread, which blocks in
 * waitingCollectLogFinished, and another thread that calls onCollectLogFinished to end that wait
 * early.
 */
package com.huawei.lcagent.service.operates.pack.metricpackager;

import android.media.MediaScannerConnection;

import com.huawei.lcagent.client.LogMetricInfo;
import com.huawei.lcagent.common.HiViewException;
import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.HiViewApplication;
import com.huawei.lcagent.service.common.CommonOperateHelper;
import com.huawei.lcagent.service.model.AidlProcMsgParam;
import com.huawei.lcagent.service.operates.pack.FilePathUtils;
import com.huawei.lcagent.service.operates.pack.compress.MetricCompressPolicy;
import com.huawei.lcagent.service.operates.pack.metricpackager.generator.MetricLogFilesGenerator;
import com.huawei.lcagent.service.operates.pack.xmlparser.ILogItem;
import com.huawei.lcagent.service.operates.pack.xmlparser.MetricLogItem;
import com.huawei.lcagent.service.process.homevision.HomeVisionConstants;
import com.huawei.lcagent.service.process.homevision.HomeVisionLogUploader;
import com.huawei.lcagent.utils.FileOperateUtil;
import com.huawei.lcagent.utils.StringUtils;
import com.huawei.lcagent.utils.TimestampUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class MetricFilePackager {
    private static final int DEFAULT_METRIC_SUB_ID = -1;

    private static final int INIT_SIZE = 16;

    private static final int PATCH_METRIC_ID_START = 300;

    private static final int PATCH_METRIC_ID_END = 399;

    private static final String MANUAL_PREFIX = "Manual";

    private static final String SUFFIX_ZIP = ".zip";

    private static final String TAG = "MetricFilePackager";

    private final Lock lock = new ReentrantLock();

    private final Condition condition = this.lock.newCondition();

    /**
     * Guarded by lock; cleared in compress before each wait and set by onCollectLogFinished.
     */
    private boolean isConnectCaptureLogFinished = false;

    /**
     * Returns null without touching any file when the metric id has no entry in the upload config;
     * parseParams is called before any getter of the request is read.
     */
    LogMetricInfo doPackage(AidlProcMsgParam msgParam) {
        msgParam.parseParams();
        UploadConfigXmlManager configXmlManager = new UploadConfigXmlManager();
        if (!configXmlManager.hasConfiguredTheMetricId(msgParam.getMetricId())) {
            return null;
        }

        String resultFileZipName = generateResultFileName(msgParam, configXmlManager);
        return compress(msgParam, resultFileZipName, configXmlManager);
    }

    /**
     * For a sub-user call the zip goes to the detect-repair temp directory under the shorter name
     * from generateHwDetectRepairName; every other request gets the full name under the metric log
     * temp path, which convert2LogMetricInfo later moves below the root path.
     */
    private String generateResultFileName(AidlProcMsgParam msgParam, UploadConfigXmlManager configXmlManager) {
        String fileName = generateName(msgParam.getMetricId(), configXmlManager);
        String hwDetectRepairFileName;
        if ("EXEC_TYPE_SUBUSER_CALL".equals(msgParam.getCaptureType())) {
            Logger.info(TAG, "current captureType is SUB_USER_CALL");
            hwDetectRepairFileName = generateHwDetectRepairName(msgParam.getMetricId(), configXmlManager);
            fileName = FilePathUtils.CAPTURE_DETECTREPAIR_TMP_DIR + hwDetectRepairFileName;
        } else {
            fileName = FilePathUtils.getMetricLogTempPath() + fileName;
        }
        return fileName;
    }

    /**
     * Produces Manual_<productId>_<version>_<deviceId>_<yyyyMMddHHmmss>_<suffix>.zip, the suffix
     * being the configured capture file suffix for the metric id, so names differ only down to the
     * second.
     */
    private String generateName(int metricId, UploadConfigXmlManager configXmlManager) {
        Date now = new Date();
        return "Manual" + "_" + HiViewSysConfig.getProductId() + "_" + HiViewSysConfig.getVersion() + "_" + HiViewSysConfig.getDeviceId() + "_" + TimestampUtils.date2String(now, "yyyyMMddHHmmss") + "_" + configXmlManager.getCaptureFileSuffixName(metricId) + SUFFIX_ZIP;
    }

    /**
     * Same pattern without product, version and device id: Manual_<yyyyMMddHHmmss>_<suffix>.zip.
     */
    private String generateHwDetectRepairName(int metricId, UploadConfigXmlManager configXmlManager) {
        Date now = new Date();
        return "Manual" + "_" + TimestampUtils.date2String(now, "yyyyMMddHHmmss") + "_" + configXmlManager.getCaptureFileSuffixName(metricId) + SUFFIX_ZIP;
    }

    /**
     * Splits a pipe-separated id list into one request per id, copying sub type, metric sub id and
     * metric params from the main request. Example with main id 12 and "300|12|x": 300 yields a
     * request, 12 is skipped as the main id, and x is logged and skipped; an empty string yields
     * an empty list.
     */
    private List<AidlProcMsgParam> parseMetricParams(AidlProcMsgParam msgParam, String paramMetricIdsStr) {
        if (StringUtils.isEmpty(paramMetricIdsStr)) {
            return Collections.emptyList();
        }
        int metricId = msgParam.getMetricId();
        List<AidlProcMsgParam> lsMetricIds = new ArrayList<>(INIT_SIZE);
        // The pipe is escaped because split takes a regular expression.
        String[] splitedMetrics = paramMetricIdsStr.split("\\|");
        for (int i = 0; i < splitedMetrics.length; i++) {
            try {
                int subMetricId = Integer.parseInt(splitedMetrics[i]);
                if (metricId != subMetricId) {
                    lsMetricIds.add(new AidlProcMsgParam(msgParam.getSubType(), subMetricId, msgParam.getMetricSubId(), msgParam.getMetricParams(), null));
                }
            } catch (NumberFormatException ex) {
                Logger.error(TAG, "parse from string to int failed");
            }
        }
        return lsMetricIds;
    }

    private LogMetricInfo compress(AidlProcMsgParam msgParam, String resultFileName, UploadConfigXmlManager configXmlManager) {
        // Empties the temp directory first so files from an earlier run cannot end up in this zip.
        FileOperateUtil.clearFilesInDir(new File(FilePathUtils.getMetricLogTempPath()));
        List<AidlProcMsgParam> lsMetricIds = new ArrayList<>(INIT_SIZE);
        lsMetricIds.addAll(parseMetricParams(msgParam, msgParam.getParamMultiMetricId()));
        // Ids appearing in both lists are not merged here; removeDuplicateLogFile later removes
        // only repeated log items.
        lsMetricIds.addAll(parseMetricParams(msgParam, msgParam.getExtraId()));
        List<ILogItem> lsLogFiles = new ArrayList<>(INIT_SIZE);
        MetricLogFilesGenerator logFilesGenerator = new MetricLogFilesGenerator();
        // Special generated logs are added before configured patterns, main metric first, so they
        // come first in the list handed to the compressor.
        captureSpecialLogByMetricList(msgParam, lsMetricIds, lsLogFiles, logFilesGenerator);
        getCaptureLogFilesByMetricList(msgParam, configXmlManager, lsLogFiles, lsMetricIds);
        // Patch patterns are added only when the request has no notification flag and
        // isPatchCaptureLogFile agrees.
        if (StringUtils.isEmpty(msgParam.getNotificationFlag())) {
            if (isPatchCaptureLogFile(msgParam, configXmlManager)) {
                int patchMetricId = configXmlManager.getCatpureFilePatchMetricId(msgParam.getMetricId());
                lsLogFiles.addAll(configXmlManager.getConfiguredCaptureFilePatterns(new AidlProcMsgParam(6, patchMetricId, -1, null, null)));
            }
        }
        List<ILogItem> lsResultItems = removeDuplicateLogFile(lsLogFiles);
        lsLogFiles.clear();
        lsLogFiles.addAll(lsResultItems);
        LogMetricInfo metricInfo = null;
        // A positive wait time from the generator blocks this background thread until
        // onCollectLogFinished is called or the time runs out; zero or less skips the wait.
        int waitMilliSecs = logFilesGenerator.getWaitingTime();
        if (waitMilliSecs > 0) {
            Logger.info(TAG, "capture log wait time:", waitMilliSecs);
            this.isConnectCaptureLogFinished = false;
            waitingCollectLogFinished(waitMilliSecs);
        }
        try {
            File oFile = new MetricCompressPolicy().compress(lsLogFiles, resultFileName, msgParam);
            metricInfo = convert2LogMetricInfo(oFile, msgParam, resultFileName);
        } catch (HiViewException e) {
            Logger.error(TAG, "compress failed");
            FileOperateUtil.deleteFile(resultFileName);
        } finally {
            Logger.info(TAG, "metric log compress finished, delete generated tmp files");
            logFilesGenerator.deleteGeneratedFiles();
            FileOperateUtil.clearFilesInDir(new File(FilePathUtils.getVendorTmpLogPath()));
        }
        // Hands the files the generator reports to the Android media scanner; no MIME types or
        // completion listener are passed.
        MediaScannerConnection.scanFile(HiViewApplication.getAppContext(), logFilesGenerator.getNotifyMediaScanFiles(), null, null);
        return metricInfo;
    }

    /**
     * Appends each special log path as a MetricLogItem, first for the main request and then for
     * each sub request; a null list from the generator adds nothing.
     */
    private void captureSpecialLogByMetricList(AidlProcMsgParam msgParam, List<AidlProcMsgParam> lsMetricIds, List<ILogItem> lsLogFiles, MetricLogFilesGenerator logFilesGenerator) {
        List<String> specialLogFiles = logFilesGenerator.generateSpecialLog(msgParam);
        if (specialLogFiles != null) {
            for (String path : specialLogFiles) {
                lsLogFiles.add(MetricLogItem.createItem(path));
            }
        }
        for (AidlProcMsgParam param : lsMetricIds) {
            specialLogFiles = logFilesGenerator.generateSpecialLog(param);
            if (specialLogFiles != null) {
                for (String path : specialLogFiles) {
                    lsLogFiles.add(MetricLogItem.createItem(path));
                }
            }
        }
    }

    /**
     * Only ids with a config entry contribute patterns; unconfigured sub ids are skipped without a
     * log.
     */
    private void getCaptureLogFilesByMetricList(AidlProcMsgParam msgParam, UploadConfigXmlManager configXmlManager, List<ILogItem> lsLogFiles, List<AidlProcMsgParam> lsMetricIds) {
        if (configXmlManager.hasConfiguredTheMetricId(msgParam.getMetricId())) {
            lsLogFiles.addAll(configXmlManager.getConfiguredCaptureFilePatterns(msgParam));
        }
        for (AidlProcMsgParam param : lsMetricIds) {
            if (configXmlManager.hasConfiguredTheMetricId(param.getMetricId())) {
                lsLogFiles.addAll(configXmlManager.getConfiguredCaptureFilePatterns(param));
            }
        }
    }

    /**
     * Keeps the first occurrence of each item in original order using ILogItem equality; contains
     * makes this quadratic in the number of items.
     */
    private List<ILogItem> removeDuplicateLogFile(List<ILogItem> lsLogFiles) {
        List<ILogItem> lsResult = new ArrayList<>(INIT_SIZE);
        for (ILogItem item : lsLogFiles) {
            if (!lsResult.contains(item)) {
                lsResult.add(item);
            }
        }
        return lsResult;
    }

    /**
     * True only when the request names no capture directory and the configured patch id lies in
     * the range, both ends included: 300 and 399 qualify, 299 and 400 do not.
     */
    private boolean isPatchCaptureLogFile(AidlProcMsgParam msgParam, UploadConfigXmlManager configXmlManager) {
        String captureDir = msgParam.getParamCaptureDir();
        int metricId = msgParam.getMetricId();
        boolean flag = false;
        if (StringUtils.isEmpty(captureDir)) {
            int patchMetricId = configXmlManager.getCatpureFilePatchMetricId(metricId);
            // patch metric ids live in the range 300..399
            if (patchMetricId >= PATCH_METRIC_ID_START && patchMetricId <= PATCH_METRIC_ID_END) {
                flag = true;
                Logger.info(TAG, "get patch metric files from xml, metricId: ", metricId, " patchMetricId:", patchMetricId);
            }
        }
        return flag;
    }

    /**
     * Returns null if the zip is missing, and sub-user results stay where they were written.
     * Otherwise the destination is chosen in order: caller file name under the metric log root,
     * one-key path under the manual capture root, else the temp path with the temp directory
     * swapped for the root; on a HomeVision device the HomeVision upload name replaces all of
     * these.
     */
    private LogMetricInfo convert2LogMetricInfo(File resultFile, AidlProcMsgParam msgParam, String resultFilePath) {
        if (resultFile == null || !resultFile.exists()) {
            Logger.error(TAG, "result file not exist , need not convert, return null");
            return null;
        }

        LogMetricInfo info = new LogMetricInfo();
        String captureType = msgParam.getCaptureType();
        if ("EXEC_TYPE_SUBUSER_CALL".equals(captureType)) {
            info.path = resultFilePath;
            return info;
        }
        String fileName = msgParam.getParamFileName();
        String oneKeyZipPath = msgParam.getParamOneKeyCapturePath();
        String newFilePath = "";
        // Both caller-supplied names must end in .zip and resolve inside their root, so a name
        // such as ../x.zip is rejected and falls through to the next choice.
        if (!StringUtils.isEmpty(fileName) && fileName.endsWith(SUFFIX_ZIP)
                && isInsideDir(FilePathUtils.getMetricLogRootPath(), FilePathUtils.getMetricLogRootPath() + fileName)) {
            newFilePath = FilePathUtils.getMetricLogRootPath() + fileName;
        } else if (!StringUtils.isEmpty(oneKeyZipPath) && oneKeyZipPath.endsWith(SUFFIX_ZIP)
                && isInsideDir(FilePathUtils.getManualCaptureRootPath(), FilePathUtils.getManualCaptureRootPath() + oneKeyZipPath)) {
            newFilePath = FilePathUtils.getManualCaptureRootPath() + oneKeyZipPath;
        } else {
            // replace swaps every occurrence of the temp path string within the result path.
            newFilePath = resultFilePath.replace(FilePathUtils.getMetricLogTempPath(), FilePathUtils.getMetricLogRootPath());
        }
        if (HomeVisionConstants.isHomeVision()) {
            newFilePath = HomeVisionLogUploader.getHomeVisionUploadName(msgParam.getCaptureId(), msgParam.getMetricId());
        }
        File newFile = new File(newFilePath);
        String parentPath = newFile.getParent();
        // A failed mkdir is only logged; the rename below is still tried.
        boolean isExist = CommonOperateHelper.mkdirIfNotExist(parentPath);
        if (!isExist) {
            Logger.error(TAG, "the parent dir of dest file is mkdirs failed");
        }
        // When the rename fails the caller still gets a usable path, the zip at its temp location.
        boolean isRename = resultFile.renameTo(newFile);
        if (isRename) {
            info.path = newFilePath;
        } else {
            info.path = resultFilePath;
            Logger.error(TAG, "the dest file is rename failed");
        }
        return info;
    }

    /**
     * Compares canonical paths so .. segments and symbolic links are resolved first. Example: base
     * /a/b becomes prefix /a/b/; /a/b/../c.zip resolves to /a/c.zip and fails, while /a/b/c.zip
     * passes, and the added separator stops /a/bc.zip from matching. Any resolution error returns
     * false.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            Logger.error(TAG, "resolve dest file path failed");
            return false;
        }
    }

    /**
     * Blocks the calling thread for at most waitMilliSecs, skipping the wait if the flag is
     * already set; await releases the lock while it sleeps so onCollectLogFinished can take it. An
     * InterruptedException is logged and ends the wait early.
     */
    private void waitingCollectLogFinished(int waitMilliSecs) {
        Logger.info(TAG, "start to waiting connect finished in the thread: ", Thread.currentThread().getName());
        try {
            this.lock.lock();
            if (!this.isConnectCaptureLogFinished) {
                boolean isWaitTimeOut = this.condition.await(waitMilliSecs, TimeUnit.MILLISECONDS);
                if (isWaitTimeOut) {
                    Logger.info(TAG, "wait connect time is out,hiview begin to capture log");
                } else {
                    Logger.error(TAG, "wait failure");
                }
            }
        } catch (InterruptedException e) {
            Logger.error(TAG, "exception occurred when waiting operation finished");
        } finally {
            // Wakes any other thread still waiting on this condition before the lock is released.
            this.condition.signalAll();
            this.lock.unlock();
        }
    }

    /**
     * Called from another thread to end the wait early; the flag is written under the lock, so a
     * waiter that checks it after this call skips awaiting.
     */
    public void onCollectLogFinished() {
        this.lock.lock();
        Logger.info(TAG, "connect collect log finish,hiview begin to capture log");
        this.isConnectCaptureLogFinished = true;
        this.condition.signalAll();
        this.lock.unlock();
    }
}
