package com.huawei.faultdetect;

import android.app.Service;
import android.content.Intent;
import android.os.DropBoxManager;
import android.os.FileObserver;
import android.os.IBinder;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.operates.common.HiViewSysConfigManager;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Comparator;
import java.util.TreeMap;

public class HwDropboxLogService extends Service {
    private static final String TAG = "HwDropboxLogService";
    private static final String DROPBOX_INDEX_PATH = "/data/log/fileindex";
    private static final String TARGET_DROPBOX_PATH = "/data/log/dropbox";
    /**
     * 30 days in milliseconds: 30 × 86,400,000 = 2,592,000,000.
     */
    private static final long DELETE_FILE_MILLIS = 2592000000L;
    private static final int MAX_FILE_NUM = 1000;
    private static final int MIN_FILE_NUM = 64;
    /**
     * Subtracted from the index time so that getNextEntry, which returns the first entry after the
     * given time, also finds an entry stamped at exactly that time.
     */
    private static final int TAILSET_MILLIS_ADJ = 2;
    private static final int FILENAME_SPILT_NUM = 2;
    private static final int FILEWRITE_BYTE = 1024;
    private static final String EVENT_TYPE_ANR_NAME = "_anr";
    private static final String EVENT_TYPE_CRASH_NAME = "_crash";
    private static final String EVENT_TYPE_TOMBSTONE_NAME = "_TOMBSTONE";
    private static final String EVENT_TYPE_VMWATCHDOG = "_watchdog";
    private static final String EVENT_TYPE_SYSTEM_LKMSG = "_LAST_KMSG";
    private static final String EVENT_TYPE_SYSTEM_LOWMEM = "_lowmem";
    /**
     * Read once at class load; an unset property defaults to 1, which makes this flag true.
     */
    private static final boolean IS_DOMESTIC_RELEASE = SystemPropertiesEx.getInt("ro.logsystem.usertype", 1) == 1;
    private static final boolean IS_DIAGTURBO_OPEN = SystemPropertiesEx.getBoolean("hw_mc.dfr.diagturbo_enable", false);
    private static final String[] FILE_WHITE_ARRAY = {EVENT_TYPE_ANR_NAME, EVENT_TYPE_CRASH_NAME,
            EVENT_TYPE_TOMBSTONE_NAME, EVENT_TYPE_VMWATCHDOG, EVENT_TYPE_SYSTEM_LKMSG, EVENT_TYPE_SYSTEM_LOWMEM};
    /**
     * Kept in a static field so the observer stays referenced after run returns and keeps
     * delivering events.
     */
    private static FileObserver dropboxObserver = null;
    /**
     * Maps copy time to copied file name; the TreeMap order lets firstKey return the oldest copy.
     * A second copy with the same time replaces the first name.
     */
    TreeMap<Long, String> fileManageMap = new TreeMap();

    public void onCreate() {
        // When the module is disabled, onCreate returns early, so no directory or monitor thread
        // is set up.
        if (!HiViewSysConfigManager.getInstance().isGivenModuleCanBeStarted("faultdetect")) {
            Logger.info(TAG, "faultdetect module not open");
            return;
        }
        super.onCreate();
        createTargetDir();
        startMonitorThread();
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    public int onStartCommand(Intent intent, int flag, int startId) {
        Logger.info(TAG, "on start command in DfrMonitorService");
        return START_STICKY;
    }

    /**
     * Handles index files present at startup: eligible ones are copied and trimmed, and every file
     * is deleted afterwards, whether or not the copy succeeded.
     */
    private void readyToRun() {
        File file = new File(DROPBOX_INDEX_PATH);
        File[] fileArray = file.listFiles();
        if ((fileArray == null) || (fileArray.length == 0)) {
            return;
        }
        for (File f : fileArray) {
            if (checkFileNeed(f.getName()) && addFileToTargetDropbox(f.getName())) {
                checkFileNumber(f.getName());
            }
            if (!f.delete()) {
                Logger.error(TAG, "Delete file error.");
            }
        }
    }

    private boolean createTargetDir() {
        File file = new File(TARGET_DROPBOX_PATH);
        if (file.exists()) {
            return true;
        }
        return file.mkdirs();
    }

    private void startMonitorThread() {
        Thread updateThread = new Thread(new MonitorRunnable());
        updateThread.setName("indexFileObserver");
        updateThread.start();
    }

    private boolean addFileToTargetDropbox(String fileName) {
        String[] splitString = fileName.split("@", FILENAME_SPILT_NUM);
        String fileTag = getFileTag(splitString);
        long fileTime = getFileTime(splitString);
        if ((fileTag == null) || (fileTime == 0L)) {
            return false;
        }
        // With both properties set, tags containing anr are never copied here.
        if ((IS_DOMESTIC_RELEASE) && (IS_DIAGTURBO_OPEN) && (fileTag.indexOf("anr") >= 0)) {
            Logger.info(TAG, "No need to add file, create untruned file instead");
            return false;
        }
        DropBoxManager dropBoxManager = (DropBoxManager) getSystemService("dropbox");
        DropBoxManager.Entry logEntry = dropBoxManager.getNextEntry(fileTag, fileTime - TAILSET_MILLIS_ADJ);
        if (logEntry == null) {
            return false;
        }
        String savePath = new StringBuilder().append(TARGET_DROPBOX_PATH).append(File.separatorChar).append(fileTag)
                .append("@").append(fileTime).append(".txt").toString();

        InputStream in = null;
        FileOutputStream fos = null;
        try {
            in = logEntry.getInputStream();
            if (in == null) {
                return false;
            }
            // FileOutputStream truncates, so an existing copy with the same tag and time is
            // overwritten.
            fos = new FileOutputStream(savePath);
            byte[] data = new byte[FILEWRITE_BYTE];
            int length = 0;
            while ((length = in.read(data)) != -1) {
                fos.write(data, 0, length);
            }
        } catch (FileNotFoundException e) {
            Logger.error(TAG, "file not find.");
        } catch (IOException e) {
            Logger.error(TAG, "IO error.");
        } finally {
            // The finally block closes both streams and the entry on every path, including the
            // early return for a null stream.
            closeQuietly(in);
            closeQuietly(fos);
            logEntry.close();
        }
        // a failed copy still counts as handled
        return true;
    }

    private void closeQuietly(Closeable io) {
        try {
            if (io != null) {
                io.close();
            }
        } catch (IOException e) {
            Logger.error(TAG, "IOStream close IOException:.", e.getMessage());
        }
    }

    private String getFileTag(String[] array) {
        if (array.length < FILENAME_SPILT_NUM) {
            Logger.error(TAG, "parse file tag error!");
            return null;
        }
        return array[0];
    }

    /**
     * Returns 0 when the time part is missing or not numeric; callers treat 0 as "no time".
     */
    private long getFileTime(String[] array) {
        long time = 0L;
        if (array.length >= FILENAME_SPILT_NUM) {
            try {
                time = Long.parseLong(array[1]);
            } catch (NumberFormatException e) {
                Logger.error(TAG, "parse file time error!");
            }
        }
        return time;
    }

    /**
     * Rejects SYSTEM_TOMBSTONE_PROTO names even though they contain _TOMBSTONE, then accepts a
     * name containing any white-list substring, case-sensitively and anywhere in the name.
     */
    private boolean checkFileNeed(String fileName) {
        if ((fileName == null) || (fileName.contains("SYSTEM_TOMBSTONE_PROTO"))) {
            return false;
        }
        for (String item : FILE_WHITE_ARRAY) {
            if (fileName.contains(item)) {
                return true;
            }
        }
        return false;
    }

    private boolean initCheckFileNumber() {
        File file = new File(TARGET_DROPBOX_PATH);
        File[] fileArray = file.listFiles();
        if ((fileArray == null) || (fileArray.length == 0)) {
            return false;
        }
        for (File f : fileArray) {
            long fileTime = getFileTime(f.getName().split("@|\\."));
            if (fileTime != 0L) {
                this.fileManageMap.put(fileTime, f.getName());
            }
        }
        Logger.info(TAG, "initCheckFileNumber OK. File Num:",
                fileArray.length, ", Map size:", this.fileManageMap.size());
        return true;
    }

    /**
     * Adds the new copy, then trims. With new time T and 1000 recent entries, the first pass
     * deletes the oldest and the next pass returns at 999. Entries older than T minus 30 days are
     * deleted one per pass until the oldest is recent or no more than MIN_FILE_NUM remain. The
     * first pass always deletes when its condition fails.
     */
    private void checkFileNumber(String fileName) {
        long fileTime = getFileTime(fileName.split("@", FILENAME_SPILT_NUM));
        if (fileTime != 0L) {
            // The .txt suffix matches the name written by addFileToTargetDropbox.
            this.fileManageMap.put(fileTime, fileName + ".txt");
        }

        // firstKey throws on an empty map, so an unparsable name with no loaded copies stops here.
        if (this.fileManageMap.size() == 0) {
            return;
        }

        do {
            long oldestTime = this.fileManageMap.firstKey();
            if ((oldestTime > fileTime - DELETE_FILE_MILLIS) && (this.fileManageMap.size() < MAX_FILE_NUM)) {
                return;
            }
            File oldestFile = new File(TARGET_DROPBOX_PATH + File.separatorChar + this.fileManageMap.get(oldestTime));
            if ((oldestFile.exists()) && (!oldestFile.delete())) {
                Logger.error(TAG, "checkFileNumber Delete file error.");
            }
            this.fileManageMap.remove(oldestTime);
        } while (this.fileManageMap.size() > MIN_FILE_NUM);
    }

    /**
     * Orders files by last-modified time, oldest first, using the sign of the difference instead
     * of casting the long result to int.
     */
    public static class ComparatorByLastModified implements Comparator<File> {
        public int compare(File file1, File file2) {
            long mis = file1.lastModified() - file2.lastModified();
            if (mis > 0) {
                return 1;
            } else if (mis == 0) {
                return 0;
            }
            return -1;
        }
    }

    public class MonitorRunnable implements Runnable {
        public MonitorRunnable() {
        }

        public void run() {
            File file = new File(HwDropboxLogService.DROPBOX_INDEX_PATH);
            // The error is logged only when the path is missing, is not a directory, and mkdirs
            // fails.
            if ((!file.exists()) && (!file.isDirectory()) && (!file.mkdirs())) {
                Logger.error(HwDropboxLogService.TAG, "creat fileindex path fall.");
            }
            // The map is filled before readyToRun, so trimming during the startup pass also counts
            // earlier copies.
            initCheckFileNumber();
            readyToRun();
            // Only newly created index files trigger onEvent.
            dropboxObserver = new FileObserver(HwDropboxLogService.DROPBOX_INDEX_PATH, FileObserver.CREATE) {
                public void onEvent(int event, String path) {
                    if (path == null) {
                        return;
                    }
                    File file = new File(HwDropboxLogService.DROPBOX_INDEX_PATH, path);
                    if (checkFileNeed(file.getName())) {
                        // The index file is deleted only after a copy is made; otherwise it stays
                        // and readyToRun handles it on the next start.
                        if (addFileToTargetDropbox(file.getName())) {
                            checkFileNumber(file.getName());
                            if (!file.delete()) {
                                Logger.error(HwDropboxLogService.TAG, "Delete file error.");
                            }
                        }
                    } else if (!file.delete()) {
                        Logger.error(HwDropboxLogService.TAG, "Delete file error.");
                    }
                }
            };
            dropboxObserver.startWatching();
        }
    }
}
