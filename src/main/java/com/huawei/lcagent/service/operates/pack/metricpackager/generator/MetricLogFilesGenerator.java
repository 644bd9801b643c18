/*
 * Collects the extra log files that a metric log package needs, on beta builds only.
 * generateSpecialLog first adds paths the easy-capture flow left under a capture directory, then
 * runs the dumpsys commands configured for the metric and any per-metric extras such as package
 * info, SD card info, modem or sensorhub syncs. Every step appends to the shared lists: result
 * paths are returned to the caller, delete paths are removed later by deleteGeneratedFiles, and
 * media-scan paths and the largest wait time are read back through the getters. The lists are
 * never cleared, so each instance should serve one packaging run.
 */
package com.huawei.lcagent.service.operates.pack.metricpackager.generator;

import android.content.Intent;
import android.text.TextUtils;

import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.model.AidlProcMsgParam;
import com.huawei.lcagent.service.operates.pack.FilePathUtils;
import com.huawei.lcagent.service.operates.pack.metricpackager.CompressLogAsyncTask;
import com.huawei.lcagent.service.operates.pack.metricpackager.SyncSensorHubDumpUtil;
import com.huawei.lcagent.service.operates.pack.xmlparser.CaptureLogXmlConfigParser;
import com.huawei.lcagent.service.operates.pack.xmlparser.DumpSysCmd;
import com.huawei.lcagent.service.process.other.SendBroadCastUtil;
import com.huawei.lcagent.utils.FileOperateUtil;
import com.huawei.lcagent.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * 生成打包需要的Metric特有文件
 */
public final class MetricLogFilesGenerator {
    private static final String TAG = "MetricLogFilesGenerator";

    /**
     * Only a raw ID of 300 matches this, because the 200–299 shift never produces 300.
     */
    private static final int EASYCAPTURE_BASIC_METRIC_ID = 300;

    /**
     * Raw 301 lies outside the shifted range and so matches directly; it triggers the modem sync.
     */
    private static final int EASYCAPTURE_MODEM_METRIC_ID = 301;

    /**
     * Together with MAX_METRIC_ID this forms the half-open range 200 to 299 that marks
     * easy-capture IDs.
     */
    private static final int MIN_METRIC_ID = 200;

    private static final int MAX_METRIC_ID = 300;

    /**
     * Maps an easy-capture ID onto its plain metric, e.g. 202 minus 100 gives 102, the
     * communication metric.
     */
    private static final int GAP_FOR_NEW_METRIC_ID = 100;

    /**
     * Ten waits of MODEM_WAIT_LOCK_MILLIS each bound the modem sync to about ten seconds.
     */
    private static final int MODEM_WAIT_LOCK_TIMES = 10;

    private static final int MODEM_WAIT_LOCK_MILLIS = 1000;

    private static final int COMMUNICATION_METRIC_ID_EX = 102;

    private static final int APP_METRIC_ID_EX = 103;

    private static final int SDCARD_METRIC_ID_EX = 110;

    private static final int SENSOR_METRIC_ID_EX = 114;

    private static final int GPS_METRIC_ID_EX = 108;

    public static final int ALL_METRIC_ID_EX = 98;

    public static final int ALL_METRIC_ID_EXCEPT_MODEM_EX = 99;

    private final Object mModemWaitLock = new Object();

    /**
     * Holds the largest wait time among the configured dumpsys entries, starting at 0.
     */
    private int waitTime;

    /**
     * Paths that deleteGeneratedFiles removes once packaging is done.
     */
    private List<String> generatedNeedDeleteFiles;

    private List<String> generateResultFiles;

    private List<String> needNotifyMediaScanFiles;

    /**
     * <构造函数>
     */
    public MetricLogFilesGenerator() {
        waitTime = 0;
        generatedNeedDeleteFiles = new ArrayList<>();
        generateResultFiles = new ArrayList<>();
        needNotifyMediaScanFiles = new ArrayList<>();
    }

    /**
     * deleteGeneratedFiles
     */
    public void deleteGeneratedFiles() {
        FileOperateUtil.deleteFileByNames(generatedNeedDeleteFiles);
    }

    /**
     * generateSpecialLog
     * @param param AidlProcMsgParam
     * @return List
     */
    public List<String> generateSpecialLog(AidlProcMsgParam param) {
        // On a non-beta build the list is returned as it stands, which is empty for a fresh
        // instance.
        if (!HiViewSysConfig.isBetaVersion()) {
            Logger.info(TAG, "current not beta version , need not add special log");
            return generateResultFiles;
        }

        //无论是否正常打点，都收集轻态用户采集的log
        collectEasyCaptureLog(param);

        generateSpecialLogWithMetric(param);

        return generateResultFiles;
    }

    /**
     * 收集轻态用户采集的log
     * @param param AidlProcMsgParam
     */
    private void collectEasyCaptureLog(AidlProcMsgParam param) {
        String dir = param.getParamCaptureDir();
        int metricId = param.getMetricId();
        // For example, IDs 150 and 300 are skipped, while 208 is collected.
        if (StringUtils.isEmpty(dir) || metricId < MIN_METRIC_ID || metricId >= MAX_METRIC_ID) {
            Logger.info(TAG, "dir not given or metricID not in 200~299, skip, metricId is ", metricId);
            return;
        }

        // For example, 208 becomes 108, so the GPS directory is added below.
        metricId = metricId - GAP_FOR_NEW_METRIC_ID;

        String logModemDir = FilePathUtils.getManualCaptureLogModemsPath(dir);
        String logGpsDir = FilePathUtils.getManualCaptureLogGpsPath(dir);
        String dmesgFilePath = FilePathUtils.getManualCaptureLogOtherPath(dir);
        String screenPicPath = FilePathUtils.getManualCaptureScreenPicPath(dir);

        if (metricId == COMMUNICATION_METRIC_ID_EX) {
            generateResultFiles.add(logModemDir);
        } else if (metricId == GPS_METRIC_ID_EX) {
            generateResultFiles.add(logGpsDir);
        } else {
            Logger.info(TAG, "metricId is not COMMUNICATION_METRIC_ID_EX and GPS_METRIC_ID_EX.");
        }

        // The dmesg and screenshot paths are added without an existence check, unlike the power
        // and performance paths below.
        generateResultFiles.add(dmesgFilePath);
        generateResultFiles.add(screenPicPath);

        generatedNeedDeleteFiles.add(dmesgFilePath);
        generatedNeedDeleteFiles.add(screenPicPath);

        // Both modem and GPS directories are queued for deletion even when neither was added to
        // the results.
        generatedNeedDeleteFiles.add(logModemDir);
        generatedNeedDeleteFiles.add(logGpsDir);

        String logPowerPath = FilePathUtils.getManualCaptureLogPowerPath(dir);
        if (isFileExist(logPowerPath)) {
            generateResultFiles.add(logPowerPath);
            generatedNeedDeleteFiles.add(logPowerPath);
        }

        String performanceFilePath = FilePathUtils.getManualCaptureLogPerformancePath(dir);
        if (isFileExist(performanceFilePath)) {
            generateResultFiles.add(performanceFilePath);
            generatedNeedDeleteFiles.add(performanceFilePath);
        }

        // The capture directory path is deleted and media-scanned but never returned as a result.
        String zipFilePath = FilePathUtils.getManualCaptureLogDirPath(dir);
        generatedNeedDeleteFiles.add(zipFilePath);

        /**
         * 需要mediaScan的文件
         */
        needNotifyMediaScanFiles.add(screenPicPath);
        needNotifyMediaScanFiles.add(zipFilePath);
    }

    private boolean isFileExist(String path) {
        File file = new File(path);
        return file.exists();
    }

    private void generateSpecialLogWithMetric(AidlProcMsgParam param) {
        int metricId = param.getMetricId();

        // The same shift as in collectEasyCaptureLog is repeated because the parameter still holds
        // the raw ID.
        if (metricId >= MIN_METRIC_ID && metricId < MAX_METRIC_ID) {
            metricId = metricId - GAP_FOR_NEW_METRIC_ID;
        }

        // ID 300 waits for systrace and runs its configured dumpsys commands, then skips the
        // per-metric extras.
        if (metricId == EASYCAPTURE_BASIC_METRIC_ID) {
            generateSystrace();

            //轻态用户采集依然要按照XML方式采集log
            dumpSysFilesByXmlConfigured(param);
            return;
        }

        // The dumpsys output is produced before the per-metric extras for every other ID.
        dumpSysFilesByXmlConfigured(param);
        if (metricId == APP_METRIC_ID_EX) {
            writePackageInfo();
        } else if (metricId == SDCARD_METRIC_ID_EX) {
            makeSdInfoFile();
        } else if (metricId == COMMUNICATION_METRIC_ID_EX || metricId == EASYCAPTURE_MODEM_METRIC_ID) {
            syncModemLog();
        } else if (metricId == SENSOR_METRIC_ID_EX) {
            syncSensorhubDump();
        } else if (metricId == ALL_METRIC_ID_EX) {
            syncModemLog();
            generateAllSpecialLog();
        } else if (metricId == ALL_METRIC_ID_EXCEPT_MODEM_EX) {
            generateAllSpecialLog();
        } else {
            Logger.info(TAG, "Other metricId: ", metricId);
        }
    }

    private void dumpSysFilesByXmlConfigured(AidlProcMsgParam param) {
        int metricId = param.getMetricId();

        // The lookup uses the raw, unshifted ID, so 202 reads the configuration for 202, not 102.
        List<DumpSysCmd> dumpsysCMDS = CaptureLogXmlConfigParser.getInstance().getConfiguredDumpsysOpts(metricId);
        if (dumpsysCMDS == null || dumpsysCMDS.isEmpty()) {
            return;
        }

        for (DumpSysCmd dumpSys : dumpsysCMDS) {

            // The configured path is appended directly to the root path, so any separator must
            // come from the configuration.
            String dumpPath = FilePathUtils.getMetricLogRootPath() + dumpSys.getPath();

            List<String> cmds = dumpSys.getCmds();
            int protectTime = dumpSys.getProtectTime();
            Logger.info(TAG, "protectTime: ", protectTime);
            // All commands of one entry write into the same dump path.
            for (String cmd : cmds) {
                String replaceCmd = replaceCmdParameter(cmd, param);
                generateDumpsysFile(dumpPath, replaceCmd, protectTime);
            }
            // Keeps the maximum, e.g. waits of 3 and then 5 leave 5.
            waitTime = waitTime > dumpSys.getWaitTime() ? waitTime : dumpSys.getWaitTime();

            generatedNeedDeleteFiles.add(dumpPath);
            generateResultFiles.add(dumpPath);
        }
    }

    private String replaceCmdParameter(String cmd, AidlProcMsgParam param) {
        String replaceCmd = cmd;
        // A command without a placeholder is run as written.
        if (!replaceCmd.contains("${")) {
            return replaceCmd;
        }

        //允许参数名称中含有空格
        String paramName =
            replaceCmd.subSequence(replaceCmd.indexOf("$") + 2, replaceCmd.lastIndexOf("}")).toString();
        if (!TextUtils.isEmpty(paramName)) {
            String paramValue = param.getValue(paramName);
            if (!TextUtils.isEmpty(paramValue)) {
                // Every placeholder made of word characters and whitespace gets the one value, and
                // quoteReplacement keeps "$" and "\" in it literal; an empty value leaves the
                // command unchanged.
                replaceCmd = replaceCmd.replaceAll("\\$\\{[\\w\\s]*\\}", Matcher.quoteReplacement(paramValue));
            }
        }
        return replaceCmd;
    }

    private synchronized void generateDumpsysFile(String dumpsysName, String dumpsysOpt, int protectTime) {
        // Progress info is set to this file and its message before the dump starts, so the status
        // reflects the file being written.
        CompressLogAsyncTask.getCompressInfo().setCompressInfo(0, 0,
                dumpsysName, "Writing dumpsys or bugreport");
        GenerateDumpsysUtil.generateDumpsysFiles(dumpsysName, dumpsysOpt, protectTime);
    }

    private void generateAllSpecialLog() {
        writePackageInfo();
        makeSdInfoFile();
        syncSensorhubDump();
    }

    private void writePackageInfo() {
        String path = FilePathUtils.getGeneratesPkgInfoPath();
        GeneratePackageInfoUtil.writePackageInfo(path);
        generatedNeedDeleteFiles.add(path);
        generateResultFiles.add(path);
    }

    private void syncModemLog() {
        // The broadcast carries the LZF path so the receiver knows where to write the modem log.
        Intent intent = new Intent("com.huawei.lcagent.MODEM_LZF");
        intent.putExtra("path", FilePathUtils.getLzfPath());
        SendBroadCastUtil.sendBroadcast(intent);

        synchronized (mModemWaitLock) {
            try {
                int times = 0;
                // Each wait ends either on its timeout or on a notify of this lock, and the loop
                // counts ten such ends; with no notifies it blocks about ten seconds.
                while (times < MODEM_WAIT_LOCK_TIMES) {
                    mModemWaitLock.wait(MODEM_WAIT_LOCK_MILLIS);
                    times++;
                }
                Logger.info(TAG, "syncModemLog times:", times);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, and collection then goes on.
                Logger.error(TAG, "syncModemLog exception");
            }
        }
    }

    private synchronized void makeSdInfoFile() {
        String path = FilePathUtils.getGeneratesSdcardInfoPath();
        boolean ret = GenerateSdInfoUtil.makeSdInfoFile(path);
        // The file is packaged and deleted only when the utility reports that it was created.
        if (ret) {
            generatedNeedDeleteFiles.add(path);
            generateResultFiles.add(path);
        }
    }

    private void syncSensorhubDump() {
        // The dump is synced in place, and no path is added to the result or delete lists.
        SyncSensorHubDumpUtil.syncSensorhubDump("/sys/class/sensors/sensorhub_dump");
    }

    private synchronized void generateSystrace() {
        // Only blocks until the systrace dump is finished; it adds no path itself.
        GenerateSystraceUtil.waitForSystraceDumpDone();
    }

    /**
     * 需要进行系统媒体目录扫描的文件
     */
    public String[] getNotifyMediaScanFiles() {
        // An empty array is returned when no easy-capture log was collected.
        if (needNotifyMediaScanFiles.isEmpty()) {
            return new String[0];
        }

        return needNotifyMediaScanFiles.toArray(new String[needNotifyMediaScanFiles.size()]);
    }

    /**
     * 等待时间
     */
    public int getWaitingTime() {
        // Returns 0 when no configured dumpsys entry ran, or before generateSpecialLog.
        return waitTime;
    }
}
