/*
 * Receives intents from a secondary user and, on a background thread each, either asks the binder
 * service registered as "hiview" to capture logs for a metric or to upload a named log file.
 * SubUserCaptrueThread checks the metric id, destination path and size cap from the intent, then
 * starts the capture with a callback. When that callback fires, it moves the produced file to the
 * requested path, by rename or by copy and delete. SubUserUploadThread checks its three extras,
 * maps the file name through BrandInfoManager and passes it to the upload call. Before the upload
 * thread starts, upload() opens the user view directory to the system user.
 */
package com.huawei.lcagent.service.process.manual;

import android.content.Intent;
import android.os.IBinder;
import android.os.IDefaultCaptureCallback;
import android.os.IHiview;
import android.os.IUploadLogCallback;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.android.os.ServiceManagerEx;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.operates.pack.FilePathUtils;
import com.huawei.lcagent.service.operates.pack.xmlparser.BrandInfoManager;
import com.huawei.lcagent.utils.CommonUtils;
import com.huawei.lcagent.utils.FileOperateUtil;
import com.huawei.lcagent.utils.IntentHelper;
import com.huawei.lcagent.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * handle the received intent from sub user for log capture and upload etc.
 */
public class SubUserCaptureLogManager {
    private static final String TAG = "SubUserCaptureLogManager";

    /**
     * Chunk size for each read in copyToFile; a 10,000-byte file is copied as 4096 + 4096 + 1808
     * bytes.
     */
    private static final int READ_BYTES_LENGTH = 4096;

    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes. This is both the default and the upper limit for the
     * capture size passed to the service.
     */
    private static final long MAX_CAPTURE_FILE_SIZE_BYTES = 50 * 1024 * 1024;

    /**
     * Intent extra keys: metricId, filePath and maxFileSizeBytes are read by the capture thread
     * (filePath also by its callback), and the three upload keys by the upload thread.
     */
    private static final String KEY_METRICID = "metricId";

    private static final String KEY_FILEPATH = "filePath";

    private static final String KEY_MAXSIZE_BYTES = "maxFileSizeBytes";

    private static final String KEY_UPLOAD_FILENAME = "uploadFileName";

    private static final String KEY_UPLOAD_FILETYPE = "uploadFileType";

    private static final String KEY_UPLOAD_TIME = "uploadTime";

    /**
     * trigger the log capture operation for sub user
     * @param intent the received intent
     */
    public void capture(Intent intent) {
        Logger.info(TAG, "start to capture logs");

        // A null intent stops here, so no capture thread is created.
        if (intent == null) {
            Logger.warn(TAG, "param intent is null, skip current capture operation");
            return;
        }

        // The thread does the binder work, so this method returns at once without waiting for the
        // capture.
        Thread newCapture = new SubUserCaptrueThread(intent);
        newCapture.start();
    }

    /**
     * upload the generated log file for sub user
     * @param intent the received intent
     */
    public void upload(Intent intent) {
        Logger.info(TAG, "start to upload logs");

        if (intent == null) {
            Logger.warn(TAG, "param intent is null, skip current capture operation");
        }
        // Runs synchronously on the caller's thread, so the ownership and mode changes are issued
        // before the upload thread is started.
        modifyUserViewFileDir();
        Thread newUpload = new SubUserUploadThread(intent);
        newUpload.start();
    }

    /**
     * change owner and mode of the user view dir so that the system user can read the log files in it
     */
    private void modifyUserViewFileDir() {
        // If the directory is missing there is nothing to adjust and no command is run.
        File viewDir = new File(FilePathUtils.DATA_LOG_USERVIEWER);
        if (!viewDir.exists()) {
            Logger.info(TAG, "user view path is not exist, not need chmod this dir.");
            return;
        }

        // Owner is changed first, then mode 770 gives owner and group full access and others none.
        String chownCmd = "chown system: " + FilePathUtils.DATA_LOG_USERVIEWER;
        CommonUtils.runInnerCommand(chownCmd);
        String chmodCmd = "chmod 770 " + FilePathUtils.DATA_LOG_USERVIEWER;
        CommonUtils.runInnerCommand(chmodCmd);
    }
    /**
     * thread class for actual log capture in sub user env.
     */
    static class SubUserCaptrueThread extends Thread {
        /**
         * Kept so the completion callback can read the filePath extra again when the capture
         * finishes.
         */
        private Intent intent;

        /**
         * Called by the remote service with the path of the file it produced. It moves that file
         * to the intent's filePath, and it may run after run() has already returned.
         */
        private IDefaultCaptureCallback defaultCaptureCallback = new IDefaultCaptureCallback.Stub() {

            @Override
            public void OnComplete(String filePath) {
                SubUserCaptrueThread.this.renameResultFile(filePath,
                        IntentHelper.getStringExtra(intent, KEY_FILEPATH));
            }
        };

        SubUserCaptrueThread(Intent intent) {
            this.intent = intent;
        }

        /**
         * check the legality of given dest file path, now only allows files under the rdebug log root dir.
         * it is used for security check.
         * @param destPath dest file path
         * @return true if the dest path is legal
         */
        static boolean isDestPathLegal(String destPath) {
            // An existing directory is rejected up front, since the result must be moved to a file
            // path.
            File destFile = new File(destPath);
            if (destFile.isDirectory()) {
                Logger.error(TAG, "the given dest path is illegal, cannot be an existing directory");
                return false;
            }

            try {
                // The canonical form resolves "." and ".." segments and symbolic links, so a path
                // such as root + "/../x" resolves outside the root and fails the plain string
                // prefix test.
                String canonicalPath = destFile.getCanonicalPath();
                boolean legal = canonicalPath.startsWith(FilePathUtils.RDEBUG_LOGFILE_ROOTDIR);
                if (!legal) {
                    Logger.error(TAG, "given dest file path is illgeal, not in whitelist");
                }
                return legal;
            } catch (IOException e) {
                Logger.error(TAG, "failed to getthe canonical path");
                return false;
            }
        }

        @Override
        public void run() {
            Logger.info(TAG, "start to capture logs for sub user in capture thread");

            // -1 is the "absent" sentinel; a missing metricId ends the thread before any service
            // call.
            int metricId = IntentHelper.getIntExtra(intent, KEY_METRICID, -1);
            if (metricId == -1) {
                Logger.error(TAG, "no metricId found, skip the captrue operation");
                return;
            }

            String filePath = IntentHelper.getStringExtra(intent, KEY_FILEPATH);
            // An empty path or one outside the log root aborts before the service is contacted.
            if (StringUtils.isEmpty(filePath) || !isDestPathLegal(filePath)) {
                Logger.error(TAG, "invalid dest file path, skip the capture operation");
                return;
            }

            // When the extra is absent, the default is the 50 MiB cap. A value of 0 or 100 MiB is
            // replaced by 52,428,800; a value of 1,048,576 is kept.
            long maxFileSize = IntentHelper.getLongExtra(intent, KEY_MAXSIZE_BYTES, MAX_CAPTURE_FILE_SIZE_BYTES);
            if (maxFileSize <= 0 || maxFileSize > MAX_CAPTURE_FILE_SIZE_BYTES) {
                Logger.warn(TAG, "invalid maxFileSize, set to default");
                maxFileSize = MAX_CAPTURE_FILE_SIZE_BYTES;
            }
            Logger.info(TAG, "capture logs, get the maxFileSize value is: ", maxFileSize);

            // With the default this yields
            // "captureType=EXEC_TYPE_SUBUSER_CALL;maxFileSizeBytes=52428800".
            String parameter = "captureType=EXEC_TYPE_SUBUSER_CALL;"
                    + "maxFileSizeBytes=" + maxFileSize;
            // A null binder means the service is not available, so the capture is abandoned.
            IBinder hiviewService = ServiceManagerEx.checkService("hiview");
            if (hiviewService == null) {
                Logger.error(TAG, "nativeHiViewService is null, can not capture logs.");
                return;
            }
            try {
                // The file move is not done here; it happens in defaultCaptureCallback.OnComplete.
                // A RemoteException ends the thread with only a log entry.
                IHiview.Stub.asInterface(hiviewService).CaptureLogMetricWithParameters(metricId, parameter,
                       defaultCaptureCallback);
            } catch (RemoteException e) {
                Logger.error(TAG, "failed to capture the logs for metric: ", metricId);
                return;
            }

            Logger.info(TAG, "capture thread exit");
        }

        /**
         * Both paths must be non-empty. The destination's parent dir is created first. A rename is
         * tried first; if it fails, the file is copied and the source deleted only after the copy
         * succeeded.
         */
        private void renameResultFile(String srcFilePath, String destFilePath) {
            if (StringUtils.isEmpty(srcFilePath) || StringUtils.isEmpty(destFilePath)) {
                Logger.error(TAG, "invaild src or dest file path");
                return;
            }

            Logger.info(TAG, "file path is ", srcFilePath, " dest path is ", destFilePath);

            File original = new File(srcFilePath);
            File dest = new File(destFilePath);

            if (!FileOperateUtil.createIfNotExistDir(dest.getParent())) {
                Logger.error(TAG, "failed to create the dir by the given filePath:", destFilePath);
                return;
            }

            // Applied while the source is still at its original path. If the source is missing,
            // this is skipped, the rename fails, and the copy's FileNotFoundException makes
            // copyFile return false.
            if (original.exists()) {
                FileOperateUtil.authorizeRdebugFile(original);
            }

            // renameTo returns false rather than throwing, for example when source and destination
            // are on different mounts. That false result leads to the copy path.
            if (!original.renameTo(dest)) {
                if (!copyFile(original, dest)) {
                    Logger.error(TAG, "failed to copy the file to dest dir");
                } else if (!original.delete()) {
                    Logger.error(TAG, "failed to delete the source file");
                }
            }
            return;
        }

        /**
         * copy file from src to dst
         */
        private boolean copyFile(File src, File dst) {

            InputStream in = null;
            // Any IOException, whether from opening the source or thrown out of copyToFile, is
            // turned into false, so renameResultFile keeps the source file.
            try {
                in = new FileInputStream(src);
                return copyToFile(in, dst);
            } catch (IOException e) {
                Logger.error(TAG, "IOException in copyFile");
                return false;
            } finally {
                CommonUtils.closeQuitely(in);
            }
        }

        private boolean copyToFile(InputStream inputStream, File destFile) throws IOException {
            // An existing destination is removed first, so the copy writes a new file rather than
            // appending to old content.
            FileOperateUtil.deleteFile(destFile);
            OutputStream out = null;
            try {
                out = new FileOutputStream(destFile);
                byte[] buffer = new byte[READ_BYTES_LENGTH];
                int bytesRead;
                // The loop ends only when read returns -1 (end of stream). Each pass writes
                // exactly the bytes read, which may be fewer than 4096.
                while (true) {
                    bytesRead = inputStream.read(buffer);
                    if (bytesRead < 0) {
                        break;
                    }
                    out.write(buffer, 0, bytesRead);
                }
                return true;
            } finally {
                CommonUtils.closeQuitely(out);
            }
        }
    }

    /**
     * thread class for actual log upload in sub user env.
     */
    private static class SubUserUploadThread extends Thread {
        private Intent intent;

        private IUploadLogCallback uploadLogCallback = new IUploadLogCallback.Stub() {

            @Override
            public void OnProgress(int errCode) {

            }

            @Override
            public void OnComplete(boolean isSuccess) {

            }
        };

        SubUserUploadThread(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            Logger.info(TAG, "start to upload logs for sub user in capture thread");

            // All three extras are required. An empty name or a -1 sentinel for type or time stops
            // the upload before the service lookup.
            String fileName = IntentHelper.getStringExtra(intent, KEY_UPLOAD_FILENAME);
            int fileType = IntentHelper.getIntExtra(intent, KEY_UPLOAD_FILETYPE, -1);
            int uploadTime = IntentHelper.getIntExtra(intent, KEY_UPLOAD_TIME, -1);
            if (StringUtils.isEmpty(fileName) || fileType == -1 || uploadTime == -1) {
                Logger.error(TAG, "invaild input params, fileName = ", fileName, ", fileType = ",
                        fileType, ", uploadTime = ", uploadTime);
                return;
            }

            IBinder hiviewService = ServiceManagerEx.checkService("hiview");
            if (hiviewService == null) {
                Logger.error(TAG, "nativeHiViewService is null, can not upload file.");
                return;
            }

            // The name is resolved against the detect-repair directory through BrandInfoManager,
            // and the resolved name is what gets uploaded. An empty result ends the thread.
            String realFileName = BrandInfoManager.getInstance().renameNffFileBeforeUpload(
                    FilePathUtils.RDEBUG_LOGFILE_DETECTREPAIRDIR, fileName);
            if (TextUtils.isEmpty(realFileName)) {
                Logger.error(TAG, "real file name is empty.");
                return;
            }

            try {
                // The service's integer result is only logged, and a RemoteException is only
                // logged too.
                int result = IHiview.Stub.asInterface(hiviewService).UploadLogFile(realFileName, fileType,
                        uploadTime, uploadLogCallback);
                Logger.info(TAG, "the uploadLogFile result is: ", result);
            } catch (RemoteException e) {
                Logger.error(TAG, "failed to call the aidl to upload files");
            }
            return;
        }
    }
}
