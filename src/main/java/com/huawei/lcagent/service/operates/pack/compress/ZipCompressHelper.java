/*
 * Writes files into a zip through ZipOutputStream for the two compress policies.
 * executeZipCompress zips a flat list. executeMetricZipCompress walks log items, drops unresolved
 * and "/data/vendor/" paths, filters files through canContinueCompress against an optional size
 * cap and logs skip reasons in the maintain file. It then adds that file to the zip and deletes
 * it. Both create the target before writing, call updateProgress as they go, delete the target if
 * it ends up empty and return the File whether or not it still exists.
 */
package com.huawei.lcagent.service.operates.pack.compress;

import android.text.TextUtils;

import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.operates.pack.FilePathUtils;
import com.huawei.lcagent.service.operates.pack.xmlparser.ILogItem;
import com.huawei.lcagent.utils.CommonUtils;
import com.huawei.lcagent.utils.FileOperateUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zip function helper class.
 *
 */
final class ZipCompressHelper {
    /**
     * Initial capacity of the skip-reason buffer; it grows as needed.
     */
    private static final int SQL_STRING_BUFFER_CAPACITY = 500;

    /**
     * Copy buffer size in bytes for streaming each file into its entry.
     */
    private static final int MAX_BUFFER_SIZE = 1024;

    private static final String TAG = "ZipCompressHelper";

    private ZipCompressHelper() {
    }

    /**
     * Zip compress files in list.
     * @param listFiles List<File> current list files;
     * @param zipFileName String generated zip file name.
     * @param compressPolicy ICompressPolicy notified after each file.
     * @return File the result of generated zip file;
     */
    public static File executeZipCompress(List<File> listFiles, String zipFileName,
                                          ICompressPolicy compressPolicy) {
        File tmpFile = new File(zipFileName);
        // Created up front so it exists; the finally block deletes it again if nothing was
        // written.
        FileOperateUtil.createFileWhenNotExist(tmpFile);

        FileOutputStream fileOutputStream = null;
        ZipOutputStream zos = null;
        try {
            fileOutputStream = new FileOutputStream(tmpFile);
            zos = new ZipOutputStream(fileOutputStream);

            for (File listFile : listFiles) {
                Logger.info(TAG, "executeZipCompress file name = " + listFile.getName());
                // An empty base path is passed for every file in this flat mode.
                zipEntry(zos, listFile, "");
                // Progress is reported even when zipEntry silently skipped the file.
                compressPolicy.updateProgress();
            }
        } catch (FileNotFoundException e) {
            Logger.error(TAG, "failed to compress the files");
        } finally {
            // The zip stream is closed first so its remaining data reaches the file stream before
            // that stream is closed.
            CommonUtils.closeQuitely(zos);
            CommonUtils.closeQuitely(fileOutputStream);
            // A zero-length file, for example when the output stream could not be opened, is
            // removed, so callers must check exists() on the returned File.
            if (tmpFile.exists() && tmpFile.length() <= 0 && !tmpFile.delete()) {
                Logger.error(TAG, "failed to delete the tmp file,name is ", tmpFile.getName());
            }
        }
        return tmpFile;
    }


    /**
     * Metric zip compress files in list.
     * @param logItems List<ILogItem> current list files;
     * @param zipFileName String generated zip file name.
     * @param currentTime long time used to select the files of each log item.
     * @param compressPolicy ICompressPolicy notified after each file.
     * @param maxCaptureSize long maximum zip size in bytes, negative for no limit.
     * @return File the result of generated zip file;
     */
    public static File executeMetricZipCompress(List<ILogItem> logItems, String zipFileName,
                                          long currentTime, ICompressPolicy compressPolicy,
                                          long maxCaptureSize) {
        File tmpFile = new File(zipFileName);
        FileOperateUtil.createFileWhenNotExist(tmpFile);

        String maintainFilePath = FilePathUtils.getMaintainInfoLogPath();
        File maintainFile = new File(maintainFilePath);
        // Created up front so reasons can be appended and the file zipped even when no file was
        // skipped.
        FileOperateUtil.createFileWhenNotExist(maintainFile);
        StringBuffer maintainTowriteLog = new StringBuffer(SQL_STRING_BUFFER_CAPACITY);

        FileOutputStream fileOutputStream = null;
        ZipOutputStream zos = null;
        try {
            fileOutputStream = new FileOutputStream(tmpFile);
            zos = new ZipOutputStream(fileOutputStream);
            for (ILogItem logItem : logItems) {
                String basePath = logItem.getBasePath();
                List<File> listfiles = logItem.getFileList(currentTime);
                for (File listfile : listfiles) {
                    String filePath = CommonUtils.getCanonicalPath(listfile);
                    // An unresolvable path counts as progress but adds nothing to the zip.
                    if (TextUtils.isEmpty(filePath)) {
                        Logger.warn(TAG, "pathName is null");
                        compressPolicy.updateProgress();
                        continue;
                    }
                    // Vendor paths are skipped with no reason line and no progress call, so the
                    // percentage can stay below 100.
                    if (filePath.startsWith("/data/vendor/") || filePath.startsWith("data/vendor/")) {
                        continue;
                    }
                    // The cap is compared against the zip's current on-disk length, which can lag
                    // behind data still buffered in the stream, plus the file's uncompressed
                    // length.
                    if (canContinueCompress(maxCaptureSize, tmpFile.length(), listfile,
                            maintainTowriteLog, basePath)) {
                        zipEntry(zos, listfile, basePath);
                    }
                    // Progress advances once per file, whether it was zipped or rejected.
                    compressPolicy.updateProgress();
                }
            }
            // Appends this pass's reasons after those already written by MetricCompressPolicy,
            // then adds the maintain file at the zip root.
            FileOperateUtil.appendWriteFile(maintainFile, maintainTowriteLog.toString(), true);
            zipEntry(zos, maintainFile, "");
        } catch (FileNotFoundException e) {
            Logger.error(TAG, "failed to compress the files");
        } finally {
            CommonUtils.closeQuitely(zos);
            CommonUtils.closeQuitely(fileOutputStream);
            if (tmpFile.exists() && tmpFile.length() <= 0 && !tmpFile.delete()) {
                Logger.error(TAG, "failed to delete the tmp file,name is ", tmpFile.getName());
            }
            // The maintain file is deleted in every case, so its content survives only inside the
            // zip.
            if (maintainFile.exists() && !maintainFile.delete()) {
                Logger.error(TAG, "failed to delete the tmp file,name is ", maintainFile.getName());
            }
        }
        return tmpFile;
    }

    /**
     * Checks run in order: null, missing, unreadable, then size. Each rejection adds one reason
     * line and returns false, and a negative cap skips only the size check.
     */
    private static boolean canContinueCompress(long maxCaptureSize, long tmpFileSize,
                             File file, StringBuffer maintainTowriteLog, String basePath) {
        if (file == null) {
            maintainTowriteLog.append("FilePath: ").append(basePath).append("/")
                    .append("; Reason: current entry file is null")
                    .append(System.lineSeparator());
            Logger.warn(TAG, "current entry file is null, skip");
            return false;
        }

        if (!file.exists()) {
            maintainTowriteLog.append("FilePath: ").append(basePath).append("/")
                    .append(file.getName()).append("; Reason: current entry file not exist")
                    .append(System.lineSeparator());
            Logger.warn(TAG, "current entry file not exist, skip it. file is: " , file.getName());
            return false;
        }
        if (!file.canRead()) {
            maintainTowriteLog.append("FilePath: ").append(basePath).append("/")
                    .append(file.getName()).append("; Reason: current entry file cannot read")
                    .append(System.lineSeparator());
            Logger.warn(TAG, "current entry file cannot read, skip it. file is: " , file.getName());
            return false;
        }
        if (maxCaptureSize < 0) {
            return true;
        }
        // With a cap of 1000, 700 bytes already on disk and a 400-byte file, 1100 > 1000, so the
        // file is skipped; the equal case 1000 still passes.
        if (tmpFileSize + file.length() > maxCaptureSize) {
            maintainTowriteLog.append("FilePath: ").append(basePath).append("/")
                    .append(file.getName()).append("; Reason: compress file size over the max limit")
                    .append(System.lineSeparator());
            Logger.warn(TAG, "compress file size over the max limit, " +
                    "skip current file, file is: " , file.getName());
            return false;
        }
        return true;
    }

    private static void zipEntry(ZipOutputStream zos, File srcFile, String basePath) {
        // Null, missing or unreadable files, and a null entry name, return without writing any
        // entry.
        if (srcFile == null || !srcFile.exists() || !srcFile.canRead()) {
            return;
        }
        FileInputStream fileInputStream = null;
        ZipEntry entry = null;
        String zipEntryName = FilePathUtils.getZipEntryName(srcFile, basePath);
        if (zipEntryName == null) {
            return;
        }
        Logger.info(TAG, "zipEntryName = " + zipEntryName);
        byte[] buf = new byte[MAX_BUFFER_SIZE];
        int len;

        try {
            fileInputStream = new FileInputStream(srcFile);
            entry = new ZipEntry(zipEntryName);
            zos.putNextEntry(entry);

            // read returns -1 at end of file, which ends the loop; the buffer is never empty, so 0
            // does not occur.
            while ((len = fileInputStream.read(buf)) > 0) {
                zos.write(buf, 0, len);
            }
        } catch (IOException e) {
            Logger.warn(TAG, "cannot add file to zip entry");
        } finally {
            CommonUtils.closeQuitely(fileInputStream);
            // closeEntry is attempted whenever the entry object was built, even if putNextEntry
            // threw, so any partial entry is finished before the next one.
            if (entry != null) {
                try {
                    zos.closeEntry();
                } catch (IOException e) {
                    Logger.error(TAG, "failed to close the entry");
                }
            }
        }
    }
}
