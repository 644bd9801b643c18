/*
 * Unpacks event-info zips in each folder's "done" directory and repacks their contents for upload.
 * For each folder, the matching zips are extracted to .log or .hvw files. Those files are packed
 * into one level-0 "STORE.zip", and every STORE.zip then in the directory is packed into one
 * compressed "ALL.zip". Each stage deletes its inputs only when it reports success. Archive names
 * are rebuilt from the underscore-separated fields of the first input's name.
 */
package com.huawei.lcagent.service.operates.pack.packager;

import com.huawei.lcagent.common.HiViewException;
import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.operates.pack.FilePathUtils;
import com.huawei.lcagent.utils.CommonUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * 对上报的文件重新打包
 */
final class PrepareUploadFiles {
    private static final String TAG = "PrepareUploadFiles";
    /**
     * Byte cap shared by all entries of one zip: 100 * 1024 * 1024 = 104857600.
     */
    private static final int MAX_UNZIP_SIZE_100M = 100 * 1024 * 1024;
    private static final int READ_ZIP_BYTE_BUFFER_LENGTH_1K = 1024;
    /**
     * Checked after the increment, so the loop stops once a 301st entry has been written.
     */
    private static final int MAX_ENTRY_COUNT_IN_ZIP = 300;
    /**
     * One builder per thread, reused by getClearedBuffer, so threads never share its contents.
     */
    private static final ThreadLocal<StringBuilder> BUFFER = new ThreadLocal<StringBuilder>() {
        @Override
        protected StringBuilder initialValue() {
            return new StringBuilder(64);
        }
    };
    /**
     * Per-thread 1 KB copy buffer used by both unzipFile and zipFiles; the two never run at the
     * same time on one thread.
     */
    private static final ThreadLocal<byte[]> BYTES_BUFFER = new ThreadLocal<byte[]>() {
        @Override
        protected byte[] initialValue() {
            return new byte[READ_ZIP_BYTE_BUFFER_LENGTH_1K];
        }
    };
    
    /**
     * A null or empty list does nothing; folders are handled one after another, and only each
     * folder's name is used.
     */
    static void prepareFiles(List<File> folderList) {
        if (folderList == null || folderList.isEmpty()) {
            return;
        }
        for (File f : folderList) {
            String dirName = f.getName();
            String dirPath = null;
            Logger.info(TAG, "prepareFiles getDealDirPath f.getName() =" + f.getName());
            // Yields "<log service root>/<name>/done/", with a trailing separator that zipFiles
            // relies on when it appends a file name.
            dirPath = getDealDirPath(dirName);
            prepareFilesInDone(dirPath);
        }
    }

    /**
     * Only the name is joined to the root, so a folder from any parent maps into the log service
     * root.
     */
    private static String getDealDirPath(String dirName) {
        return FilePathUtils.getLogServiceRootPath() + File.separator
                + dirName + File.separator + "done" + File.separator;
    }

    /**
     * Extraction must run first so that its .log and .hvw outputs are there for reZipFiles to
     * collect.
     */
    private static void prepareFilesInDone(String dirPath) {
        unzipFiles(dirPath);
        reZipFiles(dirPath);
    }
    
    private static void unzipFiles(String dirPath) {
        Logger.info(TAG, "unzipFiles()");
        String eventCode = HiViewSysConfig.getCurrentTestType(); //在上传日志前，将上传的测试类型动态加入到上传的eventinfo类型中
        // Only zips tagged with the current test type are extracted, for example names ending in
        // "_eventinfo_" + eventCode + ".zip".
        List<File> zipList = filterFiles("_eventinfo_" + eventCode + ".zip", dirPath);
        for (File file : zipList) {
            // The source zip is kept when extraction failed, so it can be extracted again later.
            if (unzipFile(file, dirPath) && !file.delete()) {
                Logger.info(TAG, "delete file failed, file name = " + file.getName());
            }
        }
    }

    /**
     * A missing, non-directory or empty path gives an empty list rather than null, so callers can
     * iterate and call isEmpty without checks.
     */
    private static List<File> filterFiles(final String suffix, String dirPath) {
        List<File> returnList = new ArrayList<File>();
        File dir = new File(dirPath);
        if (!dir.exists() || !dir.isDirectory()) {
            Logger.error(TAG, "the dir not exist or not a directory.");
            return returnList;
        }
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            Logger.info(TAG, "the dir is empty.");
            return returnList;
        }
        for (File f : files) {
            String fileName = f.getName();
            Logger.info(TAG, "filterFiles file name = " + fileName);
            // Names with fewer than seven underscore fields are skipped, so each file returned can
            // later be parsed by FileNameColumns.
            if (!FileNameColumns.isFileNameLegal(fileName)) {
                Logger.warn(TAG, "file name is illegal");
                continue;
            }
            // A plain endsWith check, so "STORE.zip" also matches any name that merely ends with
            // those letters.
            if (fileName.endsWith(suffix)) {
                returnList.add(f);
            }
        }
        return returnList;
    }
    
    /**
     * Returns true after a full read and also when the byte or entry cap cut it short, so the
     * caller then deletes the source; it returns false on IOException or a path check failure.
     */
    private static boolean unzipFile(File zipFile, String dirPath) {
        ZipInputStream in = null;
        FileInputStream inputStream = null;
        String unzipFileName = "";
        String fileName = "";
        OutputStream out = null;
        BufferedOutputStream bos = null;
        try {
            // The output base is the zip's own name, so "a_b_c_d_e_eventinfo_X.zip" extracts to
            // "a_b_c_d_e_eventinfo_X.log" or ".hvw", which later passes the seven-field filter.
            unzipFileName = generateUnzipFileName(zipFile);
            Logger.info(TAG, "start to unzip the file " + zipFile.getName() + ", unziped file new name is " + unzipFileName);
            inputStream = new FileInputStream(zipFile);
            in = new ZipInputStream(inputStream);
            ZipEntry entry;
            int entryCnt = 0;
            // 解压大小上限对所有条目累计计算
            int totalBytes = 0;
            while ((entry = in.getNextEntry()) != null) {
                fileName = entry.getName();
                String newFileName = "";
                // The entry's name only picks the extension and never becomes part of the output
                // path, so entries of the same kind are written to the same file.
                if (fileName.endsWith(".hvw")) {
                    newFileName = unzipFileName + ".hvw";
                } else {
                    newFileName = unzipFileName + ".log";
                }
                // A new stream is opened per entry and closed below; the finally block closes
                // whichever one was open if an exception stops the loop.
                out = new FileOutputStream(sanitizeZipDestFileName(dirPath, newFileName));
                bos = new BufferedOutputStream(out);
                byte[] buffer = BYTES_BUFFER.get();
                int len = 0;
                // Reading stops before any read could cross the cap: the loop runs while
                // totalBytes <= 104856576. Once it is hit, later entries still create their files
                // but receive no bytes.
                while ((totalBytes + READ_ZIP_BYTE_BUFFER_LENGTH_1K <= MAX_UNZIP_SIZE_100M) && ((len = in.read(buffer, 0, READ_ZIP_BYTE_BUFFER_LENGTH_1K)) != -1)) {
                    bos.write(buffer, 0, len);
                    totalBytes += len;
                }
                bos.flush();
                CommonUtils.closeQuitely(bos);
                CommonUtils.closeQuitely(out);
                in.closeEntry();
                entryCnt++;
                // The break skips the remaining entries, and the method still reports success.
                if (entryCnt > MAX_ENTRY_COUNT_IN_ZIP) {
                    Logger.warn(TAG, "The zip contains too much files, skip unzip the remaining entries");
                    break;
                }
            }
            return true;
        } catch (IOException | HiViewException e) {
            Logger.error(TAG, "Failed to unizp file");
            return false;
        } finally {
            CommonUtils.closeQuitely(in);
            CommonUtils.closeQuitely(inputStream);
            CommonUtils.closeQuitely(bos);
            CommonUtils.closeQuitely(out);
        }
    }

    /**
     * Both paths are made canonical so that ".." and links are resolved before the prefix test;
     * the canonical target path is returned.
     */
    private static String sanitizeZipDestFileName(String destDirString, String fileName)
            throws HiViewException, IOException {
        File destDir = new File(destDirString);
        File destFile = new File(destDirString, fileName);
        String destDirPath = destDir.getCanonicalPath();
        String destFilePath = destFile.getCanonicalPath();
        // A plain string prefix test: it accepts any path whose text begins with the directory's
        // path.
        if (!destFilePath.startsWith(destDirPath)) {
            // 防止解压路径穿越出目标目录
            throw new HiViewException("unzip dest file name verify failed");
        }
        return destFilePath;
    }

    /**
     * Strips from the last ".zip" onward; names without that ending are returned unchanged.
     */
    private static String generateUnzipFileName(File zipFile) {
        String eventInfo = zipFile.getName();
        if (eventInfo.endsWith(".zip")) {
            return eventInfo.substring(0, eventInfo.lastIndexOf(".zip"));
        }
        return eventInfo;
    }

    /**
     * Returns null when the name cannot be parsed, and zipFiles then refuses to write.
     */
    private static String generateZipName(String originFileName, String suffix) {
        FileNameColumns columnInfo;
        try {
            columnInfo = new FileNameColumns(originFileName);
        } catch (IllegalArgumentException e) {
            Logger.warn(TAG, "generateZipName exception");
            return null;
        }
        return columnInfo.generateFileNameWithGivenSuffix(suffix);
    }

    /**
     * The second step collects STORE.zip files after the first has written its archive into the
     * same directory, so the new STORE archive goes into ALL.zip along with any left from earlier
     * runs.
     */
    private static void reZipFiles(String dirPath) {
        Logger.info(TAG, "reZipFiles");
        // The .log and .hvw lists are merged into one list, so a single STORE archive holds both
        // kinds.
        List<File> logFileList = filterFiles(".log", dirPath);
        logFileList.addAll(filterFiles(".hvw", dirPath));
        // The inputs are removed only when they were packed into the STORE archive.
        if (zipFileWithStoredMethod(logFileList, dirPath)) {
            deleteFiles(logFileList);
        }
        
        // If the STORE step failed, its partly written archive can still be matched here.
        List<File> zipList = filterFiles("STORE.zip", dirPath);
        if (zipStoredFile(zipList, dirPath)) {
            deleteFiles(zipList);
        }
    }

    private static void deleteFiles(List<File> files) {
        for (File f : files) {
            if (!f.delete()) {
                Logger.error(TAG, "file delete failed");
            }
        }
    }

    /**
     * An empty list counts as success, so the caller's deleteFiles loop does nothing. The name
     * comes from the first zip: "E_M_V_S_T123_info_STORE.zip" gives "E_M_V_S_T123_info_ALL.zip".
     */
    private static boolean zipStoredFile(List<File> zipList, String dirPath) {
        if (zipList.isEmpty()) {
            Logger.info(TAG, "No files found, ignore zipStoreFile");
            return true;
        }
        String fileName = zipList.get(0).getName();
        String zipFileName = generateZipName(fileName, "ALL.zip");
        Logger.info(TAG, "zipStoredFile zipFileName = " + zipFileName);
        return zipFiles(zipList, zipFileName, Deflater.DEFLATED, dirPath);
    }

    /**
     * Named after the first file: "E_M_V_S_T123ABC_info_x.log" gives
     * "E_M_V_S_T123_info_STORE.zip", because STORE names drop the last three characters of the
     * fifth field.
     */
    private static boolean zipFileWithStoredMethod(List<File> logFileList, String dirPath) {
        if (logFileList.isEmpty()) {
            Logger.info(TAG, "No files found, ignore zipFileWithStoredMethod");
            return true;
        }
        String fileName = logFileList.get(0).getName();
        String zipFileName = generateZipName(fileName, "STORE.zip");
        Logger.info(TAG, "zipFileName = " + zipFileName);
        return zipFiles(logFileList, zipFileName, Deflater.NO_COMPRESSION, dirPath);
    }

    /**
     * Each source becomes one entry named after the file's own name, without directories. On
     * IOException it returns false, any partial archive stays on disk and the sources are left in
     * place.
     */
    private static boolean zipFiles(List<File> srcFiles, String destFileNma, int level, String dirPath) {
        Logger.info(TAG, "zipFiles");
        if (destFileNma == null) {
            Logger.info(TAG, "zipFiles() the destFileNma is null");
            return false;
        }
        // dirPath already ends in a separator, so a plain concatenation yields the full path.
        File destFile = new File(dirPath + destFileNma);
        byte[] buffer = null;
        ZipOutputStream zipOutputStream = null;
        FileOutputStream fileOutputStream = null;
        FileInputStream fileInputStream = null;
        try {
            fileOutputStream = new FileOutputStream(destFile);
            zipOutputStream = new ZipOutputStream(fileOutputStream);
            // Sets the deflate level for all entries; NO_COMPRESSION gives level 0, which is still
            // deflate-coded data.
            zipOutputStream.setLevel(level);
            buffer = BYTES_BUFFER.get();
            int length = 0;
            for (File f : srcFiles) {
                fileInputStream = new FileInputStream(f);
                ZipEntry zipEntry = new ZipEntry(f.getName());
                zipOutputStream.putNextEntry(zipEntry);
                while ((length = fileInputStream.read(buffer)) > 0) {
                    zipOutputStream.write(buffer, 0, length);
                }
                zipOutputStream.closeEntry();
                CommonUtils.closeQuitely(fileInputStream);
            }
            zipOutputStream.flush();
            zipOutputStream.finish();
            return true;
        } catch (IOException e) {
            Logger.error(TAG, "IO exception");
            return false;
        } finally {
            CommonUtils.closeQuitely(zipOutputStream);
            CommonUtils.closeQuitely(fileOutputStream);
            CommonUtils.closeQuitely(fileInputStream);
        }
    }

    /**
     * Splits a name on "_" into six positional fields; the seventh part and any later parts are
     * dropped, because the caller supplies a new suffix in their place.
     */
    private static class FileNameColumns {
        private static final int EVENT_CODE_LENGTH = 3;
        private static final int EVENTINFO_ZIP_NAME_LENGTH = 7;
        private static final int ARRAY_INDEX_OF_EVENT_ID = 0;
        private static final int ARRAY_INDEX_OF_MODEL = 1;
        private static final int ARRAY_INDEX_OF_VERSION = 2;
        private static final int ARRAY_INDEX_OF_SN = 3;
        private static final int ARRAY_INDEX_OF_TIME_STAMP_AND_EVENT_CODE = 4;
        private static final int ARRAY_INDEX_OF_EVENT_INFO = 5;
        private String eventId;
        private String model;
        private String version;
        private String sn;
        private String timestampAndEventCode;
        private String eventInfo;

        FileNameColumns(String fileName) {
            parseFileName(fileName);
        }

        /**
         * An illegal name only logs and leaves every field null; the caller only passes names that
         * filterFiles has already accepted.
         */
        private void parseFileName(String fileName) {
            if (!isFileNameLegal(fileName)) {
                Logger.error(TAG, "File name is illegal.");
                return;
            }
            String[] splitedFileNames = fileName.split("_");
            // Fields are filled only when there are at least six parts; seven are already
            // guaranteed by the legality check.
            if (splitedFileNames.length > ARRAY_INDEX_OF_EVENT_INFO) {
                eventId = splitedFileNames[ARRAY_INDEX_OF_EVENT_ID];
                model = splitedFileNames[ARRAY_INDEX_OF_MODEL];
                version = splitedFileNames[ARRAY_INDEX_OF_VERSION];
                sn = splitedFileNames[ARRAY_INDEX_OF_SN];
                timestampAndEventCode = splitedFileNames[ARRAY_INDEX_OF_TIME_STAMP_AND_EVENT_CODE];
                eventInfo = splitedFileNames[ARRAY_INDEX_OF_EVENT_INFO];
            }
        }

        /**
         * String.split drops trailing empty parts, so "a_b_c_d_e_f_" has six parts and is
         * rejected.
         */
        static boolean isFileNameLegal(String fileName) {
            if (fileName == null) {
                Logger.warn(TAG, "File name illegal, file name cannot be null.");
                return false;
            }
            String[] splitedFileNames = fileName.split("_");
            // Seven is the six fields read by the parser plus at least one trailing part.
            if (splitedFileNames.length < EVENTINFO_ZIP_NAME_LENGTH) {
                Logger.warn(TAG, "File name illegal, split length less than 7.");
                return false;
            }
            return true;
        }

        /**
         * Builds eventId_model_version_sn_<timestamp>_eventInfo_suffix in the shared per-thread
         * builder and returns a new String, so reusing the builder later does no harm.
         */
        String generateFileNameWithGivenSuffix(String suffix) {
            StringBuilder sb = getClearedBuffer();
            sb.append(eventId).append('_').append(model).append('_').append(version).append('_').append(sn).append('_');
            sb.append(substringTimestamp(suffix)).append('_').append(eventInfo).append('_').append(suffix);
            return sb.toString();
        }

        /**
         * For "STORE.zip", compared ignoring case, the last three characters are removed
         * ("T123ABC" becomes "T123"). Any other suffix keeps the field whole. A field shorter than
         * three characters becomes "".
         */
        private String substringTimestamp(String suffix) {
            Logger.info(TAG, "timestampAndEventCode = " + timestampAndEventCode);
            if (timestampAndEventCode.length() >= EVENT_CODE_LENGTH) {
                return ("STORE.zip".equalsIgnoreCase(suffix)) ? timestampAndEventCode.substring(0, timestampAndEventCode.length() - EVENT_CODE_LENGTH) : timestampAndEventCode;
            }
            return "";
        }
    }

    /**
     * Clears the builder so text from an earlier call on this thread is not carried into the new
     * name.
     */
    private static StringBuilder getClearedBuffer() {
        StringBuilder sb = BUFFER.get();
        sb.setLength(0);
        return sb;
    }
}
