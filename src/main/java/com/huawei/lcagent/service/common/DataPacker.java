/*
 * Builds one zip archive from log items and can record which files could not be packed. A caller
 * creates it with the target file, optionally sets the maintain-log flag and path, then calls
 * zipAppend (directly or through getLogFilesListByTag, getAttachment or
 * zipMaintainLogToAllPackage) one or more times. The first call opens the zip stream and later
 * calls write into the same stream. Before writing, each file is checked for readability,
 * duplicate entry names, a whole-archive size limit and a per-call limit, and rejected files go to
 * the maintain log. close ends the stream and keeps the archive, while unDo also deletes it and
 * clears the packer's state.
 */
package com.huawei.lcagent.service.common;

import android.text.TextUtils;

import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.operates.common.HiViewSysConfigManager;
import com.huawei.lcagent.service.operates.pack.FilePathUtils;
import com.huawei.lcagent.service.operates.pack.xmlparser.ILogItem;
import com.huawei.lcagent.service.process.remotedebug.RemoteDebugCmd;
import com.huawei.lcagent.utils.CommonUtils;
import com.huawei.lcagent.utils.FileOperateUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class DataPacker {
    private static final String TAG = "DataPacker";

    /**
     * Shifting a byte count right by 20 divides by 2^20, turning it into whole MiB for comparison
     * with limits given in megabytes.
     */
    private static final int BIT_OPERATION_NUM = 20;

    private static final int BUF_LENGTH = 1024;

    private static final int STRING_BUFFER_CAPACITY = 512;

    /**
     * File growth in the archive is estimated as half the file's length.
     */
    private static final int RDEBUG_DEFAULT_COMPRESS_RATIO = 2;

    private File mDesFile;

    /**
     * Entry names already written; a later file that maps to the same name is skipped.
     */
    private List<String> mZipEntryList;

    private ZipOutputStream mZipOut;

    /**
     * Bytes the archive has grown on disk during the current zipAppend call; reset to 0 when each
     * call ends.
     */
    private long mChildFilesize;

    /**
     * Archive length on disk when the current zipAppend call began, used as the baseline for
     * mChildFilesize.
     */
    private long mPackedModelSize;

    private boolean mIsRecordMaintainLog;

    private String mMaintainFilePath;

    public DataPacker(File srcFile) {
        mZipEntryList = new ArrayList<String>(16);
        mZipOut = null;
        mChildFilesize = 0;
        mPackedModelSize = 0;
        mIsRecordMaintainLog = false;
        mMaintainFilePath = null;
        mDesFile = srcFile;
    }

    /**
     * set the Flag to decide whether to generate the maintain log and the path
     * of the maintain log.
     *
     * @param isRecordMaintainLog
     *            is generate the maintain log
     * @param path
     *            the path of the maintain log
     */
    public void setMaintainFileFlagAndFilePath(boolean isRecordMaintainLog, String path) {
        mIsRecordMaintainLog = isRecordMaintainLog;
        mMaintainFilePath = path;
    }

    /**
     * zipAppend.
     *
     * @param logItems List<ILogItem>
     * @param maxSize int
     */
    public void zipAppend(List<ILogItem> logItems, int maxSize) {
        // maxSize is a per-call growth limit in MiB, where 0 means no per-call limit. The stream
        // is opened only while mZipOut is null, so repeated calls append entries to one archive.
        try {
            // Check mDesFile and mZipOut
            if (mDesFile == null) {
                Logger.error(TAG, "zipLog but the mDesFile is null");
                return;
            } else if (null == mZipOut) {
                FileOperateUtil.createFileIfNotExist(mDesFile);
                mZipOut = new ZipOutputStream(new FileOutputStream(mDesFile));
            }
            mPackedModelSize = mDesFile.length();
            for (ILogItem logListItem : logItems) {
                if (logListItem == null) {
                    continue;
                }
                zipLogListItem(logListItem, maxSize);
                // Runs right after each item is zipped, so an item with the delete option removes
                // its source files before the next item is processed.
                logListItem.onPacked();
            }
            mChildFilesize = 0;
        } catch (FileNotFoundException e) {
            Logger.error(TAG, "FileNotFoundException in zipAppend");
        }
    }

    private void zipLogListItem(ILogItem logListItem, int maxSize) {
        // Files are resolved with start time 0. An empty result records 'file does not exist' for
        // the item's pattern.
        List<File> logList = logListItem.getFileList(0);
        String path = logListItem.getBasePath();
        StringBuffer uncrawledLog = new StringBuffer(STRING_BUFFER_CAPACITY);
        if (logList.size() == 0) {
            writeUncrawledLogToBuffer(uncrawledLog, path, logListItem.getPatternOrPath(),
                    "file does not exist");
        }
        for (File logListFile : logList) {
            if (logListFile == null) {
                continue;
            }
            String filename = CommonUtils.getCanonicalPath(logListFile);
            if (TextUtils.isEmpty(filename)) {
                Logger.warn(TAG, "pathName is null");
                continue;
            }
            // Files whose canonical path lies under the vendor data directory are not zipped from
            // there.
            if (filename.startsWith("/data/vendor/")
                    || filename.startsWith("data/vendor/")) {
                continue;
            }
            zipResultFileListItem(logListFile, path, maxSize, uncrawledLog);
        }

        // This item's uncrawled records reach the maintain log only when recording is on and a
        // path was set.
        if (mIsRecordMaintainLog && mMaintainFilePath != null) {
            FileOperateUtil.appendWriteFile(new File(mMaintainFilePath),
                    uncrawledLog.toString(), true);
        }
    }

    /**
     * Joins path and name with exactly one '/': 'a/' with 'b.log' and 'a' with 'b.log' both give
     * 'FilePath: a/b.log; Reason: ...' plus the platform line separator. A null path uses the name
     * alone.
     */
    private void writeUncrawledLogToBuffer(StringBuffer buffer, String path,
                                           String pathName, String reason) {
        buffer.append("FilePath: ");
        if (path == null) {
            buffer.append(pathName);
        } else if (path.endsWith("/")) {
            buffer.append(path).append(pathName);
        } else {
            buffer.append(path).append("/").append(pathName);
        }
        buffer.append("; Reason: ").append(reason).append(System.lineSeparator());
    }

    private void zipResultFileListItem(File logListFile, String path, int maxSize,
                                       StringBuffer uncrawledLog) {
        // A directory is expanded to every file beneath it, each zipped under the same base path;
        // a null listing is only logged.
        if (logListFile.isDirectory()) {
            List<File> resultList = FileOperateUtil.deepGetAllFilesInDir(logListFile);
            if (resultList != null) {
                for (File resultListItem : resultList) {
                    zipFile(mZipOut, resultListItem, path, maxSize, uncrawledLog);
                }
            } else {
                Logger.error(TAG, "filename:", logListFile.getName(), "; path: ", path);
            }

        } else {
            zipFile(mZipOut, logListFile, path, maxSize, uncrawledLog);
        }
    }

    private void zipFile(ZipOutputStream out, File logFile, String path,
                         int maxSize, StringBuffer uncrawledLog) {

        if (!isFileRead(out, logFile, uncrawledLog)) {
            return;
        }
        String zipEntryName = FilePathUtils.getZipEntryName(logFile, path);
        if (zipEntryName == null) {
            Logger.error(TAG, "zipEntryName is null");
            return;
        }
        if (mZipEntryList.contains(zipEntryName)) {
            Logger.info(TAG, zipEntryName, " had packed");
            return;
        }

        // For example, a 4 MiB file adds an estimated 2 MiB.
        long estimatedSize = logFile.length() / RDEBUG_DEFAULT_COMPRESS_RATIO;
        long afterAddFileSize = (mDesFile.length() + estimatedSize);

        long maxRemoteDebugFileSize =
                HiViewSysConfigManager.getInstance().getMaxRemoteDebugFileSize();
        // Current archive length plus the estimate, in whole MiB, must stay below the configured
        // maximum. With a limit of 10, a 9 MiB archive and a 2 MiB file give 9 + 1 = 10, so the
        // file is dropped.
        if ((afterAddFileSize >> BIT_OPERATION_NUM) >= maxRemoteDebugFileSize) {
            String reason = "The zilog size exceeds " + maxRemoteDebugFileSize
                    + "M, will be dropped.";
            writeUncrawledLogToBuffer(uncrawledLog, null,
                    CommonUtils.getCanonicalPath(logFile), reason);
            Logger.warn(TAG, "The zilog size exceeds ", maxRemoteDebugFileSize,
                    "M, ", logFile.getName(), " will be dropped.");
            return;
        }

        long childAddfile = mChildFilesize + estimatedSize;
        // Uses the growth measured so far in this call plus the estimate. With maxSize 5, 4.5 MiB
        // already added and a 2 MiB file: 4.5 + 1 = 5.5, which shifts to 5, so the file is
        // dropped.
        if (maxSize != 0 && (childAddfile >> BIT_OPERATION_NUM) >= maxSize) {
            String reason = "The childFile size exceeds " + maxSize + "M, will be dropped.";
            writeUncrawledLogToBuffer(uncrawledLog, null,
                    CommonUtils.getCanonicalPath(logFile), reason);
            Logger.warn(TAG, "The childFile size exceeds ", maxSize, "M, ",
                    logFile.getName(), " will be dropped.");
            return;
        }

        // The name is recorded before the copy, so a file whose copy hits an IO error is not tried
        // again under that name.
        mZipEntryList.add(zipEntryName);
        FileInputStream in = null;
        ZipEntry zipEntry = null;
        byte[] buffer = new byte[BUF_LENGTH];
        int readSize = 0;
        int writeSize = 0;
        try {
            in = new FileInputStream(logFile);
            zipEntry = new ZipEntry(zipEntryName);
            // putNextEntry closes any open entry first, so entries need no explicit closeEntry
            // here.
            out.putNextEntry(zipEntry);
            readSize = in.read(buffer);
            while (readSize > 0) {
                out.write(buffer, writeSize, readSize);
                readSize = in.read(buffer);
            }
        } catch (IOException e) {
            Logger.error(TAG, "pack ", logFile.getName(), " IO error");
        } finally {
            CommonUtils.closeQuitely(in);
            // Growth is taken from the archive's real on-disk length, not the estimate, so later
            // per-call checks use measured sizes.
            mChildFilesize = mDesFile.length() - mPackedModelSize;
            Logger.info(TAG, "childFile size = " + mChildFilesize);
        }
    }

    /**
     * Missing or unreadable files return false with an uncrawled record; a null stream or file is
     * only logged, with no record.
     */
    private boolean isFileRead(ZipOutputStream out, File logFile, StringBuffer uncrawledLog) {
        if (out == null || logFile == null) {
            Logger.error(TAG, "out is null or file is null");
            return false;
        } else if (!logFile.exists()) {
            writeUncrawledLogToBuffer(uncrawledLog, null,
                    CommonUtils.getCanonicalPath(logFile), "file does not exist");
            Logger.error(TAG, "file does not exist");
            return false;
        } else if (!logFile.canRead()) {
            writeUncrawledLogToBuffer(uncrawledLog, null,
                    CommonUtils.getCanonicalPath(logFile), "file cannot read");
            Logger.error(TAG, "file cannot read");
            return false;
        }
        return true;
    }

    /**
     * unDo
     * when an error occurs
     */
    public void unDo() {
        // Acts only while a stream is open. Afterwards mDesFile is null, so further zipAppend
        // calls just log an error.
        if ((mZipOut != null) && mDesFile != null) {
            CommonUtils.closeQuitely(mZipOut);
            if (mDesFile.exists() && !mDesFile.delete()) {
                Logger.error(TAG, "delete file fail: ", mDesFile.getName());
            }
            mZipEntryList.clear();
            mZipOut = null;
            mDesFile = null;
        }
    }

    /**
     * Close the ZipOutputStream but mDesFile still exists
     */
    public void close() {
        // Nulling the stream means a later zipAppend opens a new FileOutputStream on the same
        // file, which truncates the existing archive.
        if (mZipOut != null && mDesFile != null) {
            CommonUtils.closeQuitely(mZipOut);
            mZipOut = null;
        }
    }

    /**
     * getLogFilesByTag.
     *
     * @param filed String
     * @param subField String
     * @return List<ILogItem>
     */
    public static List<ILogItem> getLogFilesByTag(String filed, String subField) {
        ArrayList<ILogItem> logFiles = new ArrayList<ILogItem>(16);
        // The parser's items are copied into a new list.
        logFiles.addAll(XmlDataParser.getInstance().loadDataFormTag(filed, subField));
        return logFiles;
    }

    /**
     * get Log list.
     *
     * @param log
     *            input FieldExtra list.
     * @param version
     *            the version number of xml file.
     */
    public void getLogFilesListByTag(List<RemoteDebugCmd.FieldExtra> log, String version) {
        // For each field, items are loaded from the tag 'Private_' plus the field id (id 3 gives
        // 'Private_3') for the given version. maxQuota is read only after that load and serves as
        // the per-call MiB limit; a value of -1 skips the field.
        for (RemoteDebugCmd.FieldExtra logItem : log) {
            ArrayList<ILogItem> list = new ArrayList<ILogItem>(16);
            list.addAll(XmlDataParser.getInstance().loadDataFormTag("Private_"
                                         + Integer.toString(logItem.getFieldId()), version));
            int maxQuota = XmlDataParser.getInstance().getMaxQuota();
            Logger.info(TAG, "maxQuota =", maxQuota);
            if (maxQuota > -1) {
                // Command items are handed to generateCmdToFile before the list is zipped.
                CommonUtils.generateCmdToFile(list);
                zipAppend(list, maxQuota);
            } else {
                Logger.error(TAG, "maxQuota is -1 can not zipAppend ");
            }
        }
    }

    public static List<ILogItem> getAttachment(String uiFile, String moreFiles) {
        // The UI file is packed, then deleted, and is added only when uiFile is non-null. Each
        // ';'-separated entry of moreFiles becomes a literal path limited to 51200 KiB (50 MiB)
        // and is kept after packing.
        DataLogItem attachItem = new DataLogItem(null, false, uiFile, "delete");
        List<ILogItem> logItemList = new ArrayList<ILogItem>(16);
        if (uiFile != null) {
            logItemList.add(attachItem);
        }

        String[] files = moreFiles.split(";");
        for (String item : files) {
            if (item == null) {
                continue;
            }
            DataLogItem mattachItem = new DataLogItem(null, false, item, "maxsize=51200");
            logItemList.add(mattachItem);

        }
        return logItemList;
    }

    public void zipMaintainLogToAllPackage(String path) {
        if (path == null) {
            return;
        }

        // Packs the maintain log file itself with no per-call limit (0), and deletes it afterwards
        // through the delete option.
        ILogItem maintainLogItem = new DataLogItem(null, false, path, "delete");
        List<ILogItem> logItems = new ArrayList<ILogItem>(16);
        logItems.add(maintainLogItem);
        zipAppend(logItems, 0);
    }
}
