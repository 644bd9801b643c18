/*
 * Appends lines to one debug log file per event id under the statistical test log root, and keeps
 * each file from growing without bound. writeMaintenanceLog creates the file, and when it has
 * reached 1 MB it replaces the content with its tail as rebuilt by updateFileContent, then appends
 * the new line at the end. The whole check, trim and append sequence runs under one static lock,
 * so writers in this process never interleave inside a file. updateFileContent scans the file
 * backwards byte by byte and uses stringToAscii to recognise the line separator.
 */
package com.huawei.lcagent.utils;

import android.text.TextUtils;

import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.operates.pack.FilePathUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 记录运维测试过程的log
 *
 */
public class MaintenanceLogUtils {
    private static final String TAG = "MaintenanceLogUtils";

    /**
     * Only the initial capacity of the tail buffer; the StringBuilder grows past it as lines are
     * inserted.
     */
    private static final int DEFAULT_READ_LOG_BUILDER_LENGTH = 250;

    /**
     * 1MB的字节数
     */
    private static final long BYTE_LENGTH_MB = 1 * 1024 * 1024;

    /**
     * 文件超限时保留的最后日志行数
     */
    private static final int NEW_LAST_LOG_LINE_NUM = 200;

    /**
     * key total log size
     */
    public static final String KEY_LOG_INFO_TOTAL_LOG_SIZE = "totalLogSize";

    /**
     * key left size
     */
    public static final String KEY_LOG_INFO_LEFT_SIZE = "leftSize";

    /**
     * key event id
     */
    public static final String KEY_LOG_INFO_EVENT_ID = "event_id";

    /**
     * key status
     */
    public static final String KEY_LOG_INFO_STATUS = "status";

    /**
     * key reason
     */
    public static final String KEY_LOG_INFO_REASON = "reason";

    /**
     * key write time
     */
    public static final String KEY_LOG_INFO_WRITE_TIME = "writeTime";

    /**
     * key file name
     */
    public static final String KEY_LOG_INFO_FILE_NAME = "fileName";

    /**
     * key file size
     */
    public static final String KEY_LOG_INFO_FILE_SIZE = "fileSize";

    /**
     * Shared by every event's file, so writes to different event ids are serialized too, not just
     * writes to the same file.
     */
    private static final Object MAINTENANCE_LOG_FILE_LOCK = new Object();

    private MaintenanceLogUtils() {
    }

    /**
     * 写运维日志
     *
     * @param eventId 错误码
     * @param writeContent 写的文件内容
     */
    public static void writeMaintenanceLog(int eventId, String writeContent) {
        RandomAccessFile accessFile = null;
        try {
            // The event id is part of the file name, so each event id gets its own file.
            final File file = new File(FilePathUtils.STATISTICAL_TEST_LOG_ROOT_PATH, "debug_hiview." + eventId + "log");
            synchronized (MAINTENANCE_LOG_FILE_LOCK) {
                // 创建日志文件，超过1MB时只保留最后的日志行
                FileOperateUtil.createFileIfNotExist(file);
                // The size check and trim happen before the append, so a file can exceed 1 MB by
                // at most one entry until the next write trims it.
                if (file.length() >= BYTE_LENGTH_MB) {
                    // When the backwards read hits an I/O error, updateFileContent returns only
                    // the lines collected so far, and those overwrite the whole file.
                    FileOperateUtil.writeFile(file, updateFileContent(file));
                }
                // This opens a fresh handle after any trim, so the append sees the rewritten
                // length rather than the old one.
                accessFile = new RandomAccessFile(file, "rw");
                // 把指针移动到文件结尾
                accessFile.seek(accessFile.length());
                accessFile.writeBytes(writeContent + System.lineSeparator());
            }
        } catch (FileNotFoundException e) {
            Logger.error(TAG, "writeMaintenanceLog FileNotFoundException");
        } catch (IOException e) {
            Logger.error(TAG, "writeMaintenanceLog IOException");
        } finally {
            // Closed outside the lock but in finally, so the handle is released even when the
            // write throws.
            CommonUtils.closeQuitely(accessFile);
        }
    }

    /**
     * Rebuilds the last lines of the file, up to 200 counted lines plus the first line when the
     * scan reaches offset 0, in their original order, by prepending each line as it is found
     * walking backwards.
     */
    private static String updateFileContent(File file) {
        StringBuilder saveLastLogBuffer = new StringBuilder(DEFAULT_READ_LOG_BUILDER_LENGTH);
        RandomAccessFile randomAccessFile = null;
        try {
            /* 打开该文件 */
            randomAccessFile = new RandomAccessFile(file, "rw");
            /* 从文件末尾开始向前读取 */
            final long startPointer = randomAccessFile.getFilePointer();
            // The file pointer is 0 right after opening, so this is the offset of the last byte,
            // length minus one.
            final long fileLength = randomAccessFile.length() + startPointer - 1;
            randomAccessFile.seek(fileLength);
            int writeCount = 0;
            String lineStr;
            long seekPos = fileLength;
            while (seekPos > startPointer) {
                // After read() has consumed a separator byte, readLine returns the line that
                // follows it. With "\n" and content "a\nb\n", offset 3 yields null at end of file
                // and is skipped, and offset 1 yields "b".
                if (stringToAscii(System.lineSeparator()) == randomAccessFile.read()) {
                    lineStr = randomAccessFile.readLine();
                    if (lineStr != null) {
                        saveLastLogBuffer.insert(0, System.lineSeparator());
                        saveLastLogBuffer.insert(0, lineStr);
                        writeCount++;
                    }
                }
                if (writeCount >= NEW_LAST_LOG_LINE_NUM) {
                    break;
                }

                seekPos--;
                randomAccessFile.seek(seekPos);
                // Offset 0 has no separator before it, so the first line is read directly. In the
                // "a\nb\n" example this prepends "a", giving "a\nb\n".
                if (seekPos == 0) {
                    /* 文件首行写入 */
                    lineStr = randomAccessFile.readLine();
                    if (TextUtils.isEmpty(lineStr)) {
                        break;
                    } else {
                        saveLastLogBuffer.insert(0, System.lineSeparator());
                        saveLastLogBuffer.insert(0, lineStr);
                    }
                }
            }
        } catch (FileNotFoundException e) {
            Logger.error(TAG, "updateFileContent FileNotFoundException");
        } catch (IOException e) {
            Logger.error(TAG, "updateFileContent IOException");
        } finally {
            CommonUtils.closeQuitely(randomAccessFile);
        }
        return saveLastLogBuffer.toString();
    }

    /**
     * Sums the char codes of the string, so a one-character separator "\n" compares as 10 against
     * the byte returned by read().
     */
    private static int stringToAscii(String value) {
        int sum = 0;
        char[] chars = value.toCharArray();
        for (char temp : chars) {
            sum += temp;
        }
        return sum;
    }
}
