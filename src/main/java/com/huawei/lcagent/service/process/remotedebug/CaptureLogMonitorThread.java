/*
 * Runs a log capture and relays its progress to a remote callback. It starts a
 * RemoteDebugCaptureLog, then polls it once a second and forwards getProgress() to onProgress.
 * Polling stops when the capture thread ends or the shared cancel flag of the RemoteDebugOperate
 * is set. On cancellation it returns without reporting; otherwise it sends the final progress,
 * then onComplete with the capture directory, zip name and size in MiB.
 */
package com.huawei.lcagent.service.process.remotedebug;

import android.os.RemoteException;

import com.huawei.lcagent.client.ICaptureLogCallback;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.utils.CommonUtils;

public class CaptureLogMonitorThread extends Thread {
    private static final String TAG = "CaptureLogMonitorThread";

    private static final long THREAD_SLEEP_TIME = 100L;

    private static final long THREAD_SLEEP_TIMES = 1000L;

    private ICaptureLogCallback mCallback;

    private RemoteDebugCmd mRemoteDebugCmd;

    private RemoteDebugOperate mRemoteDebugOperate;

    private String mRemarkPath;

    private String mPatchFilesPath;

    public CaptureLogMonitorThread(ICaptureLogCallback callback, RemoteDebugCmd remoteDebugCmd,
        RemoteDebugOperate remoteDebugOperate, String remarkPath, String patchFilesPath) {
        this.mCallback = callback;
        this.mRemoteDebugCmd = remoteDebugCmd;
        this.mRemoteDebugOperate = remoteDebugOperate;
        this.mRemarkPath = remarkPath;
        this.mPatchFilesPath = patchFilesPath;
    }

    public synchronized void run() {
        Logger.info(TAG, "run isCancelFlag = ", mRemoteDebugOperate.isCancelFlag());
        RemoteDebugCaptureLog cap = new RemoteDebugCaptureLog();
        cap.capture(mRemoteDebugCmd, mRemarkPath, mPatchFilesPath);
        CommonUtils.threadSleep(TAG, THREAD_SLEEP_TIME);
        // Continues while the capture thread is alive and no cancel is requested; a failed remote
        // call is only logged, so polling goes on.
        while (!cap.isFinished() && !mRemoteDebugOperate.isCancelFlag()) {
            try {
                mCallback.onProgress(cap.getProgress());
            } catch (RemoteException e) {
                Logger.error(TAG, "Error while calling remote onProgress");
            }
            CommonUtils.threadSleep(TAG, THREAD_SLEEP_TIMES);
        }
        // A cancelled capture gets neither a final progress value nor an onComplete call.
        if (mRemoteDebugOperate.isCancelFlag()) {
            return;
        }
        try {
            // Final progress goes out before onComplete; a RemoteException from the first call
            // skips onComplete.
            mCallback.onProgress(cap.getProgress());
            mCallback.onComplete(RemoteDebugFileUtils.RDEBUG_LOGFILE_CAPT_DIR, cap.getZipLogFileName(),
                cap.getZipLogFileSize());
        } catch (RemoteException e) {
            Logger.error(TAG, "Error while calling remote onProgress");
        }
    }
}
