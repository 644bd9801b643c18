package com.huawei.ncdft;

import android.os.Environment;

import com.huawei.android.app.HiEvent;
import com.huawei.android.util.IMonitorEx;
import com.huawei.lcagent.service.common.SharedPrefOperate;
import com.huawei.lcagent.utils.FileOperateUtil;
import com.huawei.ncdft.bt.utils.BtChrUtils;
import com.huawei.ncdft.util.NcLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/**
 * Dynamic packing strategy for new chrLog.
 *
 */
public class NcDftChrLogPackingManager {
    /**
     * This resolves under the Android data directory, normally /data/log/bt.
     */
    private static final String BT_HCI_LOG_DIR = String.join(File.separator,
            String.valueOf(Environment.getDataDirectory()), "log", "bt");
    private static final String TAG = "NcDftChrLogPackingManager";
    private static final String PREV_HCI_LOG_LAST_MODIFIED_TIME =
            "NcDftChrLogPackingManager_PrevHciLogLastModifiedTime";
    /**
     * At most the two newest logs are considered per report.
     */
    private static final int LATEST_NUM = 2;
    /**
     * With no stored time, every file counts as new, since lastModified is never below 0.
     */
    private static final long DEFAULT_LONG = -1L;

    /**
     * dynamic packing for hciLog, using EventStream dynamic extend abilities.
     */
    public static void dynamicPackingForNcDft(IMonitorEx.EventStreamEx eventStreamEx) {
        // Logs are packed only on beta builds.
        if (!BtChrUtils.isBeta()) {
            return;
        }
        dynamicPackingForNcDft(file -> {
            addFileToDynamicPath(file, eventStreamEx);
        });
    }

    /**
     * dynamic packing for hciLog, using HiEvent dynamic extend abilities.
     */
    public static void dynamicPackingForNcDft(HiEvent hiEvent) {
        if (!BtChrUtils.isBeta()) {
            return;
        }
        dynamicPackingForNcDft(file -> {
            addFileToDynamicPath(file, hiEvent);
        });
    }

    /**
     * Find files needing to pack.
     *
     * @param consumer put file into dynamic path.
     */
    private static void dynamicPackingForNcDft(Consumer<File> consumer) {
        List<File> logs = new ArrayList<>();
        // An IO or security error leaves the list empty. Nothing is then packed, and the stored
        // time is not changed.
        try {
            logs.addAll(getValidLogs(BT_HCI_LOG_DIR, LATEST_NUM));
        } catch (IOException e) {
            NcLog.E(TAG, "dynamicPackingForNcDft: IO exception occurred when reading all logs");
        } catch (SecurityException e) {
            NcLog.E(TAG, "dynamicPackingForNcDft: Security exception occurred when reading all logs");
        }
        if (logs.isEmpty()) {
            NcLog.I(TAG, "dynamicPackingForNcDft: no valid logs found");
            return;
        }
        logs.forEach(consumer);
        // After sorting, the first file is the newest. Storing its time means the next report
        // packs only files modified later.
        SharedPrefOperate.putLong(PREV_HCI_LOG_LAST_MODIFIED_TIME, logs.get(0).lastModified());
    }

    /**
     * put files into dynamic path, using EventStream dynamic extend abilities.
     *
     * @param file need packing
     * @param eventStreamEx diff chr event type
     */
    private static void addFileToDynamicPath(File file, IMonitorEx.EventStreamEx eventStreamEx) {
        try {
            eventStreamEx.addDynamicPath(eventStreamEx, file.getCanonicalPath());
        } catch (IOException e) {
            NcLog.E(TAG, "addFileIntoDynamicPath: file canonical path exception");
        }
    }

    /**
     * put files into dynamic path, using HiEvent dynamic extend abilities.
     *
     * @param file need packing
     * @param event diff chr event type
     */
    private static void addFileToDynamicPath(File file, HiEvent event) {
        try {
            event.addFilePath(file.getCanonicalPath());
        } catch (IOException e) {
            NcLog.E(TAG, "addFileIntoDynamicPath: file canonical path exception");
        }
    }

    /**
     * Return latest logs.
     *
     * @param logDir the dir containing log files.
     * @param maxCount return file size
     */
    private static List<File> getValidLogs(String logDir, int maxCount) throws IOException, SecurityException {
        // get all logs in the dir.
        List<File> allLogs = FileOperateUtil.getFilesInGivenRootDir(logDir, true);
        // The times are read once, so the sort sees stable values even if a file is written during
        // sorting.
        Map<File, Long> fileLastModifyTimeMap = new HashMap<>();
        // The limit is applied before the filter. With stored time T and newest files at T+5 and
        // T-1, only the first is packed, so 0 to 2 files return.
        allLogs.forEach(file -> fileLastModifyTimeMap.put(file, file.lastModified()));
        // sort logs by lastModifyTime desc, limit:maxCount
        return allLogs.stream()
                .sorted((file, other) -> Long.compare(fileLastModifyTimeMap.getOrDefault(other, 0L),
                        fileLastModifyTimeMap.getOrDefault(file, 0L)))
                .limit(maxCount)
                .filter(NcDftChrLogPackingManager::isPackFile)
                .collect(Collectors.toList());
    }

    /**
     * Return whether file need packing.
     *
     * @param file need pack file
     */
    private static boolean isPackFile(File file) {
        // The comparison is strict, so a file whose time equals the stored one is not packed
        // again.
        return file.lastModified() > SharedPrefOperate.getLong(PREV_HCI_LOG_LAST_MODIFIED_TIME, DEFAULT_LONG);
    }
}
