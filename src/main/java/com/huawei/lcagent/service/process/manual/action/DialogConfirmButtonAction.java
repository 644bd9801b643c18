/*
 * Handles the confirm button of the capture dialog by starting an asynchronous log capture and
 * driving a progress notification. extraOperates reads the intent's "type": "dialogConfirm" and
 * "betaDraft" each start a new ManualCaptureLogThread, while "gameModeDraft" only runs a fixed
 * ten-second progress loop. The thread creates the output directory, takes a screenshot, then asks
 * the hiview service to capture metric logs with a callback. The callback moves the result file,
 * swaps the capturing notification for the feedback one and clears isStart. The progress loop
 * polls isStart and runs on the shared single-worker executor, so progress loops from separate
 * clicks run one after another.
 */
package com.huawei.lcagent.service.process.manual.action;

import android.content.Intent;
import android.os.IBinder;
import android.os.IDefaultCaptureCallback;
import android.os.IHiview;
import android.os.RemoteException;

import com.huawei.android.os.ServiceManagerEx;
import com.huawei.lcagent.common.HiViewException;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.operates.pack.FilePathUtils;
import com.huawei.lcagent.service.process.manual.ManualCaptureLogHandleMangaer;
import com.huawei.lcagent.service.process.manual.ManualCaptureNotificationUtil;
import com.huawei.lcagent.utils.CommonUtils;
import com.huawei.lcagent.utils.IntentHelper;
import com.huawei.lcagent.utils.StringUtils;
import com.huawei.lcagent.utils.TimestampUtils;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * beta启动窗口中确认按钮对应的动作
 */
public final class DialogConfirmButtonAction extends AbstractManualCaptureButtonAction {
    private static final String TAG = "DialogConfirmButtonAction";
    /**
     * Game mode shows ten steps, each adding GAME_MODE_CAPTURING_TIME percent, so the bar shows 0,
     * 10, ... 90 and the loop lasts about ten seconds at THREAD_SLEEP_TIME per step.
     */
    private static final int GAME_MODE_PROGRESS_STEP = 10;
    /**
     * One second: the pause before each screenshot and between game mode progress steps.
     */
    private static final long THREAD_SLEEP_TIME = 1000;
    private static final int GAME_MODE_CAPTURING_TIME = 10;
    /**
     * Initial capacity of the betaDraft parameter builder; the builder still grows when the
     * intent's param is longer.
     */
    private static final int MAX_BUFFER_SIZE = 128;
    /**
     * With zero core threads, at most one worker and an unbounded queue, tasks run one at a time
     * in submit order on a single thread that is created on demand and ends once idle; a long
     * progress loop delays every later task.
     */
    private static final ThreadPoolExecutor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(0, 1, 0,
            TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());

    /**
     * 记录metric日志的工作线程
     */
    private static class ManualCaptureLogThread extends Thread {
        private static final String THREAD_NAME = "ManualCaptureLogThread";
        private int metricId;
        private String param;
        private String fileName;
        private String type;
        /**
         * Written by this thread and by the binder callback, and read by the progress loop on the
         * executor thread, hence volatile; false stops the loop at its next step.
         */
        private volatile boolean isStart = false;
        /**
         * Where the callback moves the captured file; when this is a directory, the file keeps its
         * own name inside it. In betaDraft it is not set when the requested name is rejected.
         */
        private String destFileName;
        /**
         * Reported to ManualCaptureLogHandleMangaer as the current feedback path once hiview
         * reports completion.
         */
        private String fullDirPath;

        /**
         * type is only compared with "betaDraft"; any other value, null included, takes the old
         * capture path.
         */
        ManualCaptureLogThread(int metricId, String param, String fileName, String type) {
            setName(THREAD_NAME);
            this.metricId = metricId;
            this.param = param;
            this.fileName = fileName;
            this.type = type;
        }

        /**
         * Called by hiview through binder with the produced file's path. The file is moved before
         * its directory is recorded, and clearing isStart ends the progress loop at its next
         * check.
         */
        private IDefaultCaptureCallback defaultCaptureCallback = new IDefaultCaptureCallback.Stub() {
            @Override
            public void OnComplete(String path) {
                renameResultFile(path, destFileName);
                ManualCaptureLogHandleMangaer.updateCurrentFeedBackFilePath(fullDirPath);
                ManualCaptureLogHandleMangaer.setFeedbackType(ManualCaptureLogHandleMangaer.FEEDBACK_TYPE_DEFAULT);
                ManualCaptureNotificationUtil.cancelNotification(
                        ManualCaptureNotificationUtil.NOTIFICATION_ID_CAPTURING);
                isStart = false;
                sendNotification(ManualCaptureNotificationUtil.NOTIFICATION_ID_FEEDBACK);
                ManualCaptureNotificationUtil.setCaptureLogNumAndFlag(0, false);
            }
        };

        @Override
        public void run() {
            isStart = true;
            if ("betaDraft".equals(type)) {
                captureMetricLogWithNewbetaclubVersion();
            } else {
                captureMetricLogWithOldBetaVersion();
            }
            // This runs after the capture requests are sent, including after a HiViewException,
            // when isStart is already false. The progress loop itself runs on the shared executor.
            updateNotification();
        }

        /**
         * Looks up hiview on each call; a missing service throws HiViewException, which the
         * callers turn into the capture notification again, whereas a RemoteException is only
         * logged.
         */
        private void captureBetaClubLog(int metricId, String para) throws HiViewException {
            IBinder hiview = ServiceManagerEx.checkService("hiview");
            if (hiview == null) {
                throw new HiViewException("hiview service is null");
            }
            try {
                IHiview.Stub.asInterface(hiview).CaptureLogMetricWithParameters(metricId, para, defaultCaptureCallback);
            } catch (RemoteException e) {
                Logger.error(TAG, "capture betaclub log occur remote exception");
            }
        }

        /**
         * Old BetaClub flow: metric 300 is always captured first; ids 301 to 304 add a second
         * capture of that id, and the notification counter is told two log types are expected. Id
         * 300 alone captures once.
         */
        private void captureMetricLogWithOldBetaVersion() {
            try {
                // The yyyyMMddHHmmss timestamp names both the capture directory and the
                // screenshot.
                destFileName = TimestampUtils.date2String(new Date(), "yyyyMMddHHmmss");
                fullDirPath = FilePathUtils.getManualCaptureLogDirPath(destFileName);
                createIfNotExist(fullDirPath);
                String screenPicPath = FilePathUtils.getManualCaptureScreenPicPath(destFileName);
                // From here destFileName is the directory itself, so renameResultFile moves the
                // result into it under the file's own name.
                destFileName = fullDirPath;
                saveScreenPic(screenPicPath);
                Logger.info(TAG, "select log type:", metricId);
                if (metricId != 300) {
                    ManualCaptureNotificationUtil.setCaptureLogNumAndFlag(
                            ManualCaptureNotificationUtil.CAPTURE_TWO_LOG_TYPES, true);
                    captureBetaClubLog(300, param);
                    if (metricId == 301) {
                        captureBetaClubLog(301, param);
                    } else if (metricId == 302) {
                        captureBetaClubLog(302, param);
                    } else if (metricId == 303) {
                        captureBetaClubLog(303, param);
                    } else if (metricId == 304) {
                        captureBetaClubLog(304, param);
                    } else {
                        Logger.error(TAG, "metric error:", metricId);
                    }
                } else {
                    //capture boot log is done in betaclub,one step
                    ManualCaptureNotificationUtil.setCaptureLogNumAndFlag(
                            ManualCaptureNotificationUtil.CAPTURE_ONE_LOG_TYPES, true);
                    captureBetaClubLog(300, param);
                }

            } catch (HiViewException e) {
                Logger.error(TAG, "failed to capture the log");
                isStart = false;
                sendNotification(ManualCaptureNotificationUtil.NOTIFICATION_ID_CAPTURE);
            }
        }

        /**
         * BetaClub draft flow: one capture of metric 300 into the capture root, with an optional
         * caller-chosen .zip name for the result.
         */
        private void captureMetricLogWithNewbetaclubVersion() {
            Logger.info(TAG, "beta draft mode:filename: ", fileName, " para: ", param);
            try {
                fullDirPath = FilePathUtils.getManualCaptureRootPath();
                createIfNotExist(fullDirPath);
                String screenPicPath = FilePathUtils.getManualCapturePicPath();
                saveScreenPic(screenPicPath);
                ManualCaptureNotificationUtil.setCaptureLogNumAndFlag(
                        ManualCaptureNotificationUtil.CAPTURE_ONE_LOG_TYPES, true);
                // Only a non-empty name ending in .zip is considered; otherwise no destination
                // name is set for the result file.
                if (!StringUtils.isEmpty(fileName) && fileName.endsWith(".zip")) {
                    String rootPath = FilePathUtils.getManualCaptureRootPath();
                    String destPath = rootPath + fileName;
                    // Example: fileName "../x.zip" resolves outside the root and is rejected,
                    // while "sub/x.zip" is accepted.
                    if (isInsideDir(rootPath, destPath)) {
                        destFileName = destPath;
                    } else {
                        Logger.error(TAG, "invalid dest file name");
                    }
                }
                captureBetaClubLog(300, param);
            } catch (HiViewException e) {
                Logger.error(TAG, "failed to capture the log");
                isStart = false;
                sendNotification(ManualCaptureNotificationUtil.NOTIFICATION_ID_CAPTURE);
            }
        }

        /**
         * Compares canonical paths, which resolve "." and ".." segments and, for existing files,
         * symbolic links. Appending the separator keeps root "/a/logs" from accepting
         * "/a/logs2/x.zip". Any IOException counts as outside.
         */
        private boolean isInsideDir(String dirPath, String filePath) {
            try {
                String dir = new File(dirPath).getCanonicalPath();
                String file = new File(filePath).getCanonicalPath();
                return file.startsWith(dir.endsWith(File.separator) ? dir : dir + File.separator);
            } catch (IOException e) {
                return false;
            }
        }

        /**
         * An existing directory is reused; if a plain file already has that name, mkdirs fails and
         * the capture is abandoned through HiViewException.
         */
        private void createIfNotExist(String fullDirPath) throws HiViewException {
            File logDir = new File(fullDirPath);
            if (logDir.exists() && logDir.isDirectory()) {
                return;
            }
            if (!logDir.mkdirs()) {
                throw new HiViewException("failed to create manual capture dest path");
            }
        }

        /**
         * Waits one second, then runs the screencap tool, which writes a PNG to picPath; the
         * command's result is not checked.
         */
        private void saveScreenPic(String picPath) {
            CommonUtils.threadSleep(TAG, THREAD_SLEEP_TIME);
            CommonUtils.runCommand("screencap -p " + picPath);
        }

        /**
         * Moves the captured file to destFilePath, or into it when that is a directory. Whether or
         * not renameTo succeeds, any file still at the source path is deleted afterwards.
         */
        private void renameResultFile(String srcFileName, String destFilePath) {
            if (StringUtils.isEmpty(srcFileName) || StringUtils.isEmpty(destFilePath)) {
                Logger.error(TAG, "invaild src or dest file path");
                return;
            }

            File srcFile = new File(srcFileName);
            File destFile = new File(destFilePath);
            destFile = destFile.isDirectory() ? new File(destFile, srcFile.getName()) : destFile;
            boolean isSuccess = srcFile.renameTo(destFile);
            if (!isSuccess) {
                Logger.error(TAG, "failed to rename file ");
            }

            // 如果源文件仍然存在, 那么删除源文件
            if (srcFile.exists()) {
                boolean result = srcFile.delete();
                Logger.debug(TAG, "srcFile delete success : " + result);
            }
        }

        private void sendNotification(int notificationId) {
            ManualCaptureNotificationUtil.showNotification(notificationId);
        }

        /**
         * Progress schedule: below 80 percent it steps by 5 every 4 s, below 90 by 2 every 5 s,
         * then by 1 every 10 s. Reaching 90 takes 16 steps of 4 s plus 5 steps of 5 s, about 89 s,
         * and the last 10 steps add 100 s.
         */
        private interface UpdateConst {
            String THREAD_NAME = "ManCaptureUpdateNotiThread";
            // 第一次更新
            int FIRST_DS = 5;
            int FIRST_DT = 4000;
            int FIRST_PERCENT = 80;

            // 第二次更新
            int SECOND_DS = 2;
            int SECOND_DT = 5000;
            int SECOND_PERCENT = 90;

            // 第三次更新
            int THIRD_DS = 1;
            int THIRD_DT = 10000;

            // 进度最大值
            int SUM_PERCENT = 100;
        }

        /**
         * Runs the schedule on the shared executor rather than this thread, so run() returns right
         * after the capture requests. The worker is renamed on each task because the pool reuses
         * its thread.
         */
        private void updateNotification() {
            THREAD_POOL_EXECUTOR.execute(() -> {
                Thread.currentThread().setName(UpdateConst.THREAD_NAME);
                waitAndUpdateNotification(0);
            });
        }

        /**
         * Recurses once per step, at most 31 levels deep; it stops when percent reaches 100, or
         * when isStart is false at the check before a step.
         */
        private void waitAndUpdateNotification(int percent) {
            if (isStart && percent < UpdateConst.SUM_PERCENT) {
                if (percent < UpdateConst.FIRST_PERCENT) {
                    updateProgressAndSleep(percent, UpdateConst.FIRST_DT);
                    waitAndUpdateNotification(percent + UpdateConst.FIRST_DS);
                } else if (percent < UpdateConst.SECOND_PERCENT) {
                    updateProgressAndSleep(percent, UpdateConst.SECOND_DT);
                    waitAndUpdateNotification(percent + UpdateConst.SECOND_DS);
                } else {
                    updateProgressAndSleep(percent, UpdateConst.THIRD_DT);
                    waitAndUpdateNotification(percent + UpdateConst.THIRD_DS);
                }
            }
        }

        /**
         * An interrupt only cuts the current sleep short; the schedule carries on with the next
         * step.
         */
        private void updateProgressAndSleep(int percent, int sleepTime) {
            ManualCaptureNotificationUtil.updateNotificationProgress(percent, metricId);
            try {
                Thread.sleep(sleepTime);
            } catch (InterruptedException e) {
                Logger.error(TAG, "updateNotificationThread InterruptedException");
            }
        }
    }

    /**
     * extraOperates: 进行Metric日志捕获
     *
     * @param intent 前端发送过来的intent，包含了点击事件携带的附带属性
     */
    @Override
    protected void extraOperates(Intent intent) throws HiViewException {
        // The same type value the factory used to choose this class picks the branch here.
        String type = IntentHelper.getStringExtra(intent, "type");
        Logger.info(TAG, "extraOperates, type: ", type);
        if ("dialogConfirm".equals(type)) {
            // The metric id defaults to 0 when missing; the old-version path then captures only
            // 300 and logs a metric error.
            int metricId = IntentHelper.getIntExtra(intent, "metricId", 0);
            ManualCaptureLogThread thread = new ManualCaptureLogThread(metricId,
                    "captureFlag=manual", null, null);
            thread.start();
        } else if ("betaDraft".equals(type)) {
            String param = IntentHelper.getStringExtra(intent, "param");
            StringBuilder paraBuilder = new StringBuilder(MAX_BUFFER_SIZE);
            // The manual flag is joined with one semicolon: "a=1" becomes
            // "a=1;captureFlag=manual", and "a=1;" becomes "a=1;captureFlag=manual;". A missing
            // param leaves the string empty, without the flag.
            if (param != null) {
                paraBuilder.append(param);
                if (param.endsWith(";")) {
                    paraBuilder.append("captureFlag=manual").append(";");
                } else {
                    paraBuilder.append(";").append("captureFlag=manual");
                }
            }
            String fileName = IntentHelper.getStringExtra(intent, "filename");
            // betaDraft always uses metric 300 and passes its type so that the thread takes the
            // new-version path.
            ManualCaptureLogThread thread = new ManualCaptureLogThread(300,
                    paraBuilder.toString(), fileName, type);
            thread.start();
        } else if ("gameModeDraft".equals(type)) {
            // Game mode records the feedback type first, which FeedbackButtonAction later reads to
            // send the "dialog" extras; no log is requested here.
            ManualCaptureLogHandleMangaer.setFeedbackType(ManualCaptureLogHandleMangaer.FEEDBACK_TYPE_GAME_MODE);
            THREAD_POOL_EXECUTOR.execute(this::updateProgressInGameMode);
        } else {
            Logger.info(TAG, "unknown type: ", type);
        }
    }

    /**
     * 更新通知栏
     */
    private void updateProgressInGameMode() {
        // Shows 0 to 90 percent in ten one-second steps, then clears the counter and swaps the
        // capturing notification for the feedback one, the same end state the capture callback
        // leaves.
        ManualCaptureNotificationUtil.setCaptureLogNumAndFlag(
                ManualCaptureNotificationUtil.CAPTURE_ONE_LOG_TYPES, true);
        for (int i = 0; i < GAME_MODE_PROGRESS_STEP; i++) {
            ManualCaptureNotificationUtil.updateNotificationProgress(
                    i * GAME_MODE_CAPTURING_TIME, 300);
            CommonUtils.threadSleep(TAG, DialogConfirmButtonAction.THREAD_SLEEP_TIME);
        }
        ManualCaptureNotificationUtil.setCaptureLogNumAndFlag(0, false);
        ManualCaptureNotificationUtil.cancelNotification(ManualCaptureNotificationUtil.NOTIFICATION_ID_CAPTURING);
        ManualCaptureNotificationUtil.showNotification(ManualCaptureNotificationUtil.NOTIFICATION_ID_FEEDBACK);
    }

    /**
     * originalNotificationId notificationId
     */
    @Override
    protected int originalNotificationId() {
        return ManualCaptureNotificationUtil.NOTIFICATION_ID_CAPTURE;
    }

    /**
     * targetNotificationId notificationId
     */
    @Override
    protected int targetNotificationId() {
        return ManualCaptureNotificationUtil.NOTIFICATION_ID_CAPTURING;
    }

}
