/*
 * Builds a zipped bundle of device logs on a worker thread and exposes a 0–100 progress value,
 * name and size that another thread polls. capture() resets progress and starts a CaptureLogThread
 * unless one is still alive. The thread clears the temp dirs and asks the jank, modem and power
 * sources to dump into the temp directory. It then waits up to 20 one-second rounds for their
 * marker files. Finally it zips basic logs, requested field logs, optional attachments and the
 * maintenance log into a timestamped file in the capture directory.
 */
package com.huawei.lcagent.service.process.remotedebug;

import android.content.Intent;

import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.common.PlatformManager;
import com.huawei.lcagent.service.HiViewApplication;
import com.huawei.lcagent.service.common.CommonConstants;
import com.huawei.lcagent.service.common.DataPacker;
import com.huawei.lcagent.service.common.XmlDataParser;
import com.huawei.lcagent.service.common.reflection.RefImonitor;
import com.huawei.lcagent.service.operates.pack.xmlparser.ILogItem;
import com.huawei.lcagent.service.process.other.SendBroadCastUtil;
import com.huawei.lcagent.utils.CommonUtils;
import com.huawei.lcagent.utils.FileOperateUtil;
import com.huawei.lcagent.utils.TimestampUtils;

import java.io.File;
import java.util.Date;
import java.util.List;

public class RemoteDebugCaptureLog {
    private static final long THREAD_SLEEP_TIME = 1000L;

    /**
     * Progress step for one finished stage; half of it is added when a dump request is sent.
     */
    private static final int PROGRESS_TOKEN = 10;

    private static final int HALF_PROGRESS_TOKEN = PROGRESS_TOKEN / 2;

    private static final int PROGRESS_FINISH = 100;

    private static final int JLID_MANUAL_DUMP_LOG = 313;

    /**
     * Shift that turns bytes into whole MiB, e.g. 3,500,000 bytes >> 20 = 3.
     */
    private static final int BIT_OPERATION = 20;

    /**
     * Maximum number of one-second wait rounds for the dump marker files, not a nanosecond value.
     */
    private static final long DUMP_LOG_TIMEOUT_SECOND = 20L;

    /**
     * Zip size in whole MiB, truncated; 0 when there is no file or the capture was cancelled.
     */
    private int mSize = 0;

    private String mZipFileName = null;

    private CaptureLogThread mCaptThread = null;

    private int mProgress = 0;

    private String mRemarkPath;

    private String mPatchFilesPath;

    RemoteDebugCaptureLog() {
    }

    int getProgress() {
        return mProgress;
    }

    String getZipLogFileName() {
        return mZipFileName;
    }

    int getZipLogFileSize() {
        return mSize;
    }

    /**
     * Also true before capture() has ever been called, since no thread exists yet.
     */
    boolean isFinished() {
        return mCaptThread == null || !mCaptThread.isAlive();
    }

    /**
     * If a capture thread is still alive, no new one is started; the running thread reads
     * mRemarkPath and mPatchFilesPath when zipping, so it picks up the new paths, but progress is
     * reset under it.
     */
    void capture(RemoteDebugCmd remoteDebugCmd, String remarkPath, String patchFilesPath) {
        mRemarkPath = remarkPath;
        mPatchFilesPath = patchFilesPath;
        mProgress = 0;
        if (mCaptThread == null || !mCaptThread.isAlive()) {
            mCaptThread = new CaptureLogThread(remoteDebugCmd);
            mCaptThread.start();
        }
    }

    /**
     * Ready when a file named 902 exists in the temp directory, or unconditionally on China beta
     * versions.
     */
    private boolean checkJankLogReady() {
        return RemoteDebugHelper.isChinaBetaVersion() || new File(RemoteDebugFileUtils.RDEBUG_LOGFILE_TEMP_DIR +
            "902").exists();
    }

    /**
     * Counts as ready at once on any non-HiSilicon platform, so waiting happens only there.
     */
    private boolean checkModemLogReady() {
        return !PlatformManager.getInstance().isHisiPlatform() || new File(RemoteDebugFileUtils.RDEBUG_LOGFILE_TEMP_DIR +
            "904").exists();
    }

    private boolean checkDubaiLogReady() {
        return new File(RemoteDebugFileUtils.RDEBUG_LOGFILE_TEMP_DIR + "903").exists();
    }

    private void notifyJankDumpLog() {
        mProgress += HALF_PROGRESS_TOKEN;
        RefImonitor.jLogd(HiViewApplication.getAppContext(), JLID_MANUAL_DUMP_LOG,
            RemoteDebugFileUtils.RDEBUG_LOGFILE_TEMP_DIR, "");
    }

    /**
     * On non-HiSilicon platforms nothing is sent and no progress is added. Otherwise an explicit
     * broadcast asks the named receiver to dump into the temp directory, restricted to holders of
     * the log-service permission.
     */
    private void notifyModemDumpLog() {
        final int platform = PlatformManager.getInstance().getPlatform();
        if (platform != PlatformManager.HISI_PLATFORM) {
            return;
        }

        Intent intent = new Intent("com.huawei.lcagent.MODEM_LZF");
        intent.setClassName("com.huawei.android.chr", "com.huawei.mdlog.MdlogReceiver");
        intent.putExtra("opentype", 1);
        intent.putExtra("path", RemoteDebugFileUtils.RDEBUG_LOGFILE_TEMP_DIR);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        SendBroadCastUtil.sendBroadcast(intent, "android.permission.USES_HW_LOG_SERVICE");
        mProgress += HALF_PROGRESS_TOKEN;
    }

    private class CaptureLogThread extends Thread {
        private static final String TAG = "CaptureLogThread";

        private RemoteDebugCmd remoteDebugCmd;

        /**
         * Ready flags start true for fields the command did not request, so those are neither
         * requested nor waited for.
         */
        boolean isJankLogReady = false;

        boolean isModemLogReady = false;

        boolean isDubaiLogReady = false;

        CaptureLogThread(RemoteDebugCmd remoteDebugCmd) {
            this.remoteDebugCmd = remoteDebugCmd;
            setName("CaptureLogThread");
        }

        public void run() {
            RemoteDebugFileUtils.clearTempDirs();
            initFlags();
            notifyDumpLogs();
            // Null when the capture directory is missing; the size and name fall back to 0 and
            // null below.
            File logPathFile = createZipFile();
            DataPacker dataPacker = new DataPacker(logPathFile);
            dataPacker.setMaintainFileFlagAndFilePath(true, RemoteDebugFileUtils.RDEBUG_MAINTAIN_LOG_FILE_PATH);
            updateProgress();
            // logcat -t 4096 writes the last 4096 lines of the jank buffer to log_jank in the temp
            // directory and exits.
            String jankLogCommand = new StringBuffer(16).append("logcat -b jank -v threadtime -t 4096 -f ")
                .append(RemoteDebugFileUtils.RDEBUG_LOGFILE_TEMP_DIR).append("log_jank").toString();
            CommonUtils.runCommand(jankLogCommand);
            List<ILogItem> logItemList = DataPacker.getLogFilesByTag("BasicLogs", null);
            CommonUtils.generateCmdToFile(logItemList);
            dataPacker.zipAppend(logItemList, 0);
            // Worked total with all three fields requested on HiSilicon: 5+5+0 from
            // notifyDumpLogs, +30 as the markers appear, +10 here, making 50 before the jump to
            // 100.
            mProgress += PROGRESS_TOKEN;
            dataPacker.getLogFilesListByTag(remoteDebugCmd.getFieldExtraList(), null);
            if (mRemarkPath != null || mPatchFilesPath != null) {
                dataPacker.zipAppend(DataPacker.getAttachment(mRemarkPath, mPatchFilesPath), 0);
            }
            // The maintenance log is added after all other entries, so it records the whole
            // packing run.
            dataPacker.zipMaintainLogToAllPackage(RemoteDebugFileUtils.RDEBUG_MAINTAIN_LOG_FILE_PATH);
            if (logPathFile != null) {
                mSize = (int) (logPathFile.length() >> BIT_OPERATION);
                mZipFileName = logPathFile.getName();
            } else {
                mSize = 0;
                mZipFileName = null;
            }
            mProgress = PROGRESS_FINISH;
            Logger.info(TAG,
                "RemoteDebugLog is created, mZipFileName = ", mZipFileName, ", size= ", mSize, "M");
            // Prunes the capture directory through deleteOldestFile with a limit of 10, after the
            // new file exists.
            FileOperateUtil.deleteOldestFile(new File(RemoteDebugFileUtils.RDEBUG_LOGFILE_CAPT_DIR), 10);
            // Cancellation is checked only once the zip is built; unDo discards the package
            // instead of closing it, and the name and size are cleared. Progress has already been
            // set to 100.
            if (RemoteDebugManager.getInstance().isCancelFlag()) {
                mSize = 0;
                mZipFileName = null;
                dataPacker.unDo();
                Logger.info(TAG, "Capture RemoteDebugLog is canceled");
                return;
            }
            dataPacker.close();
        }

        /**
         * Skips all waiting if cancel is already requested. Each round adds 10 for each source
         * whose marker has newly appeared, then sleeps a second. The loop ends early once all
         * three flags are true.
         */
        private void updateProgress() {
            if (RemoteDebugManager.getInstance().isCancelFlag()) {
                return;
            }
            long timeNs = 0;
            while (timeNs < DUMP_LOG_TIMEOUT_SECOND) {
                if (!isConditionSuitable()) {
                    break;
                }
                timeNs++;
                updateJankProcess();
                updateModemProcess();
                updateDubaiProcess();
                sleepOneSecond();
            }
        }

        private void updateJankProcess() {
            if (!isJankLogReady && checkJankLogReady()) {
                isJankLogReady = true;
                mProgress += PROGRESS_TOKEN;
            }
        }

        private void updateModemProcess() {
            if (!isModemLogReady && checkModemLogReady()) {
                isModemLogReady = true;
                mProgress += PROGRESS_TOKEN;
            }
        }

        private void updateDubaiProcess() {
            if (!isDubaiLogReady && checkDubaiLogReady()) {
                isDubaiLogReady = true;
                mProgress += PROGRESS_TOKEN;
            }
        }

        private void initFlags() {
            // A missing field id means the source was not requested, so its flag is true from the
            // start.
            isJankLogReady = remoteDebugCmd.getFieldExtraById(CommonConstants.FID_JANK) == null;
            isModemLogReady = remoteDebugCmd.getFieldExtraById(CommonConstants.FID_COMM) == null;
            isDubaiLogReady = remoteDebugCmd.getFieldExtraById(CommonConstants.FID_POWER) == null;
        }

        private boolean isConditionSuitable() {
            return !isJankLogReady || !isModemLogReady || !isDubaiLogReady;
        }

        /**
         * A source that is already ready gets a full 10 here. A requested source gets 5 from its
         * notify method, 0 for power. If the power request fails, its flag is set without
         * progress, so the wait loop does not wait for it.
         */
        private void notifyDumpLogs() {
            if (!isJankLogReady) {
                notifyJankDumpLog();
            } else {
                mProgress += PROGRESS_TOKEN;
            }
            if (!isModemLogReady) {
                notifyModemDumpLog();
            } else {
                mProgress += PROGRESS_TOKEN;
            }
            if (!isDubaiLogReady) {
                Logger.info(TAG, "start capture dubai");
                boolean ret = RemoteDebugLogSwitch.notifyDubaiPowerConsumption(RemoteDebugFileUtils.
                    RDEBUG_LOGFILE_TEMP_DIR, CommonConstants.DUBAI_POST_PUSHMSG_CAPTURE);
                if (!ret) {
                    isDubaiLogReady = true;
                }
            } else {
                mProgress += PROGRESS_TOKEN;
            }
        }

        private void sleepOneSecond() {
            CommonUtils.threadSleep(TAG, THREAD_SLEEP_TIME);
        }

        /**
         * The name is product_version_deviceId_timestamp_suffix. When the command lists a subset
         * of the remote tags, the first "ALL" in the suffix becomes the first field id. For
         * example, 2 fields against 8 tags with a first id of 5 turn "ALL" into "5".
         */
        private File createZipFile() {
            File logPathFile = new File(RemoteDebugFileUtils.RDEBUG_LOGFILE_CAPT_DIR);
            if (!logPathFile.exists()) {
                return null;
            } else {
                StringBuilder logFileNameBuilder = new StringBuilder(16);
                String logNameSuffix = HiViewSysConfig.getLogNameSuffix();
                List<RemoteDebugCmd.FieldExtra> fieldIdList = remoteDebugCmd.getFieldExtraList();
                int remoteTagSize = XmlDataParser.getInstance().getRemoteTagCount();
                Logger.info(TAG, "capture size: ", remoteTagSize);
                if (fieldIdList != null && !fieldIdList.isEmpty() && remoteTagSize != fieldIdList.size()) {
                    logNameSuffix = logNameSuffix.replaceFirst("ALL",
                        String.valueOf(fieldIdList.get(0).getFieldId()));
                }
                logFileNameBuilder.append(HiViewSysConfig.getProductId()).append('_').
                    append(HiViewSysConfig.getVersion()).append('_').append(HiViewSysConfig.getDeviceIdFromUuidOrSn(true
                    )).append('_').append(TimestampUtils.date2String(new Date(), "yyyyMMddHHmmssSSS")).
                    append('_').append(logNameSuffix);
                return new File(logPathFile, logFileNameBuilder.toString());
            }
        }
    }
}
