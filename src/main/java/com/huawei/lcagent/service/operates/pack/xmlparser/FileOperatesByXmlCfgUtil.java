/*
 * Builds the lists of log files that config items ask to collect. Files come either from the local
 * file system or, for vendor paths, from the binder connector, which also copies each vendor file
 * into a readable temporary directory. For local items, getFileList takes the path itself or, for
 * a pattern, walks basePath recursively and matches each canonical path by regex. It then narrows
 * the result with the '|'-separated option string before expanding any directories. Vendor items
 * turn the same option string into a GetLogListParams object and leave the filtering to the remote
 * side. Many filters apply only when the reference time lies within the last seven days.
 */
package com.huawei.lcagent.service.operates.pack.xmlparser;

import android.text.TextUtils;

import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.common.GetLogListParams;
import com.huawei.lcagent.service.common.connection.LocalBinderConnector;
import com.huawei.lcagent.service.operates.pack.FilePathUtils;
import com.huawei.lcagent.utils.CommonUtils;
import com.huawei.lcagent.utils.FileOperateUtil;
import com.huawei.lcagent.utils.StringUtils;
import com.huawei.lcagent.utils.TimestampUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * This class is used for fetching file lists according to xml config items
 */
public final class FileOperatesByXmlCfgUtil {
    private static final String TAG = "FileOperatesByXmlCfgUtil";

    /**
     * packsize= values are in KB and are multiplied by COUNTING_UNIT.
     */
    private static final String OPTION_PACKSIZE = "packsize=";

    private static final String FILE_NUMBER = "fileNumber=";

    private static final String FILE_SIZE = "fileSize=";

    private static final String FILE_TIME = "timeInterval=";

    private static final String FILE_GZ = ".gz";

    /**
     * FILE_ZERO_TO_FOUR and FILE_ZERO_TO_NIGHT are the text swapped in .gz patterns by
     * getFileList.
     */
    private static final String FILE_ZERO_TO_FOUR = "0-4";

    private static final String FILE_ZERO_TO_NIGHT = "0-9";

    private static final String CONNECTION_SYMBOL = "_";

    private static final String LAST_PREFIX = "latest=";

    private static final String ANDROID_LOGS = "android_logs";

    private static final String HILOGS = "hilogs";

    /**
     * Minimum number of '_'-separated values an m_n option must carry; the same value is also
     * passed twice to filterLogWithParams.
     */
    private static final int MIN_INVALIDATE_FIGURES_LENGTH = 2;

    /**
     * -1 marks a count, size, time or type limit as unset.
     */
    private static final int OPTION_PARAM_INIT_VALUE = -1;

    private static final int COUNTING_UNIT = 1024;

    /**
     * Seven days in milliseconds: 7 * 24 * 3600 * 1000 = 604,800,000.
     */
    private static final long LEGAL_LOG_TIME = 7 * 24 * 3600 * 1000L;

    /**
     * Type codes sent in GetLogListParams; processFileNumberOption also uses them as the array
     * indexes 0 and 1.
     */
    private static final int GETLOGLIST_BYNUMBER = 0;

    private static final int GETLOGLIST_BYSIZE = 1;

    private FileOperatesByXmlCfgUtil() {
    }

    /**
     * Returns the concrete files for one config item; time is the reference moment for option
     * filters and for the seven-day check. A non-pattern path is taken as-is: a directory is
     * replaced by all files beneath it, and a plain path is added even if it does not exist. A
     * pattern needs a non-empty basePath, otherwise the result is an empty list.
     */
    static List<File> getFileList(String basePath, String pathOrPattern, String option, boolean isPattern, long time) {
        if (StringUtils.isEmpty(pathOrPattern)) {
            return new ArrayList<>();
        }

        if (!isPattern) {
            List<File> files = new ArrayList<>();
            File fileOrdir = new File(pathOrPattern);
            if (fileOrdir.isDirectory()) {
                List<File> fileList = FileOperateUtil.deepGetAllFilesInDir(fileOrdir);
                if (fileList != null) {
                    files.addAll(fileList);
                }
            } else {
                files.add(fileOrdir);
            }
            return files;
        }
        if (StringUtils.isEmpty(basePath)) {
            return new ArrayList<>();
        }

        boolean isUsing0to4 = false;
        String correctPattern = pathOrPattern;
        // For a recent time under android_logs or hilogs, a .gz pattern has "0-4" rewritten to
        // "0-9", so a class such as [0-4] becomes [0-9]. isUsing0to4 then tells
        // filterByOptionParam that the pattern was widened.
        if (isTimeInLegalInterval(time)
                && (basePath.contains(ANDROID_LOGS) || basePath.contains(HILOGS))
                && correctPattern.contains(FILE_GZ)) {
            isUsing0to4 = true;
            correctPattern = correctPattern.replace(FILE_ZERO_TO_FOUR, FILE_ZERO_TO_NIGHT);
        }
        List<File> files = getFilesByPattern(basePath, correctPattern);
        // Option filtering runs on the matched entries first; any directory still left is expanded
        // into its files only afterwards.
        files = filterByOptionParam(files, option, isUsing0to4, time);
        List<File> fileList = new ArrayList<>();
        if (files == null) {
            return fileList;
        }

        for (File file : files) {
            if (file.isDirectory()) {
                List<File> sub = FileOperateUtil.deepGetAllFilesInDir(file);
                if (sub != null) {
                    fileList.addAll(sub);
                }
            } else {
                fileList.add(file);
            }
        }

        return fileList;
    }

    /**
     * getVendorFileList
     *
     * @param srcFileDir      srcFileDir
     * @param pathOrPattern   pathOrPattern
     * @param option          option
     * @param isPattern       isPattern
     * @param currentTimeMill currentTimeMill
     * @return List<File>
     */
    public static List<File> getVendorFileList(String srcFileDir, String pathOrPattern, String option, boolean isPattern,
            long currentTimeMill) {
        // Each vendor file yields two entries: first its copy under the vendor temp log directory,
        // then the original. Three matched files therefore give six entries in that order.
        List<File> srcFileList = new ArrayList<>();
        // The private overload takes time before option; it performs the remote lookup and
        // filtering.
        List<File> files = getVendorFileList(srcFileDir, pathOrPattern, currentTimeMill, option, isPattern);
        if (files == null || files.isEmpty()) {
            return srcFileList;
        }

        for (File file : files) {
            String tmpBaseDir = getConvertedVendorBasePath(srcFileDir, file, pathOrPattern, isPattern);
            File convertedFile = new File(tmpBaseDir);
            // The parent directory, including any subfolder kept from a pattern match, is created
            // before the binder copy so the copy has a destination.
            FileOperateUtil.createIfNotExistDir(convertedFile.getParent());

            // 将厂商文件拷贝到可访问的目录
            LocalBinderConnector.getInstance().copyFromVendorToSystem(
                    CommonUtils.getCanonicalPath(file), CommonUtils.getCanonicalPath(convertedFile));

            srcFileList.add(convertedFile);
            srcFileList.add(file);
        }
        return srcFileList;
    }

    /**
     * Without an option, a pattern goes straight to getLogList with -1, and a plain path becomes a
     * single File (none if null). With an option, only patterns with a non-negative time are
     * served, and time 0 stands for now.
     */
    private static List<File> getVendorFileList(String srcFileDir, String pathOrPattern, long currentTimeMill,
            String option, boolean isPattern) {
        List<File> vendorFiles = new ArrayList<>();

        if (option == null) {
            if (isPattern) {
                return LocalBinderConnector.getInstance().getLogList(srcFileDir, pathOrPattern,
                        OPTION_PARAM_INIT_VALUE);
            } else {
                if (pathOrPattern != null) {
                    vendorFiles.add(new File(pathOrPattern));
                }
                return vendorFiles;
            }
        }

        if (currentTimeMill < 0 || !isPattern) {
            return vendorFiles;
        }
        long timeTemp = currentTimeMill == 0 ? System.currentTimeMillis() : currentTimeMill;
        GetLogListParams params = new GetLogListParams();
        // All limits start at -1; each recognised sub-option overwrites before, after and type, so
        // among several such options the last one that sets them wins.
        params.setAfter(OPTION_PARAM_INIT_VALUE);
        params.setBefore(OPTION_PARAM_INIT_VALUE);
        params.setTime(timeTemp);
        params.setType(OPTION_PARAM_INIT_VALUE);

        String[] subOptions = option.split("\\|");
        for (String subOption : subOptions) {
            if (subOption == null) {
                break;
            }
            Logger.info(TAG, "filterByOption, suboption: ", subOption);
            // delete only marks the item (see MetricLogItem.parseOption) and is no filter.
            // intraday, packsize= and timeInterval= are not understood on this path and are only
            // logged as unsupported.
            if ("delete".equals(subOption)) {
                continue;
            }

            if (subOption.startsWith(LAST_PREFIX) && subOption.length() > LAST_PREFIX.length()) {
                // 获取该文件夹最新的文件。-1 0类型
                processLastOption(params, subOption);
            } else if (subOption.startsWith(FILE_NUMBER) && subOption.length() > FILE_NUMBER.length()) {
                // 获取文件个数范围的文件 m_1_n -1 m-0 N-0 类型
                processFileNumberOption(params, subOption);
            } else if (subOption.startsWith(FILE_SIZE) && subOption.length() > FILE_SIZE.length()) {
                // 获取文件大小范围的文件 M_1_n -1 m-0 N-0 类型
                processFileSizeOption(params, subOption);
            } else {
                Logger.error(TAG, "not supported filter option ", subOption);
            }
        }
        return LocalBinderConnector.getInstance().getLogList(srcFileDir, pathOrPattern, params);
    }

    /**
     * Builds the copy destination as the vendor temp log path, the source dir name, a separator
     * and the file name. For a pattern, the last regex match in the file's canonical path replaces
     * the file name, so the subfolder is kept. For example, srcFileDir /data/vendor/log, file
     * /data/vendor/log/a/b.txt and pattern a/b\.txt give the temp path followed by log/a/b.txt. An
     * invalid pattern keeps the plain default.
     */
    private static String getConvertedVendorBasePath(String srcFileDir, File srcFile, String pathOrPattern,
            boolean isPattern) {
        String tmpPath = FilePathUtils.getVendorTmpLogPath() + new File(srcFileDir).getName() + File.separator
                + srcFile.getName();
        if (isPattern && pathOrPattern != null) {
            try {
                Pattern pattern = Pattern.compile(pathOrPattern);
                Matcher m = pattern.matcher(CommonUtils.getCanonicalPath(srcFile));
                while (m.find()) {
                    tmpPath = FilePathUtils.getVendorTmpLogPath() + new File(srcFileDir).getName() + File.separator
                            + m.group();
                }
            } catch (PatternSyntaxException e1) {
                Logger.error(TAG, "PatternSyntaxException in getConvertedVendorBasePath.");
            }
        }
        return tmpPath;
    }

    /**
     * True when time lies between now minus seven days and now, both ends inclusive; a future
     * time, or one older than 604,800,000 ms, fails.
     */
    private static boolean isTimeInLegalInterval(long time) {
        long currentTimeMillis = System.currentTimeMillis();
        return time >= currentTimeMillis - LEGAL_LOG_TIME && time <= currentTimeMillis;
    }

    /**
     * True only when the last character equals File.separator; empty input gives false.
     */
    private static boolean pathEndWithSeparator(String path) {
        if (StringUtils.isEmpty(path)) {
            return false;
        }
        int number = path.length();
        String seperator = File.separator;
        String resultValue = path.substring(number - 1);

        return seperator.equals(resultValue);
    }

    /**
     * getFilesByPattern
     *
     * @param baseDir baseDir
     * @param pattern pattern
     * @return List<File>
     */
    public static List<File> getFilesByPattern(String baseDir, String pattern) {
        // Walks baseDir recursively and keeps entries whose path relative to baseDir, or whose
        // bare name, fully matches pattern. A base without a canonical path, or with no files,
        // gives an empty list.
        File baseDirFile = new File(baseDir);
        String baseDirPath = CommonUtils.getCanonicalPath(baseDirFile);
        List<File> files = FileOperateUtil.deepGetAllFilesInDir(baseDirFile);
        if (StringUtils.isEmpty(baseDirPath) || files == null || files.isEmpty()) {
            return new ArrayList<>();
        }

        // len is the offset where the relative part starts. For /data/log/hilogs (16 chars) it is
        // 17, so /data/log/hilogs/sub/x.gz is matched as sub/x.gz. A base already ending in a
        // separator needs no +1.
        int len = baseDirPath.length();
        if (!pathEndWithSeparator(baseDirPath)) {
            len = len + 1;
        }
        return filterFilesByPattern(files, pattern, len);
    }

    /**
     * getDirFilesByPattern
     *
     * @param baseDir baseDir
     * @param pattern pattern
     * @return List<File>
     */
    public static List<File> getDirFilesByPattern(String baseDir, String pattern) {
        // Like getFilesByPattern, but looks only at the direct children of baseDir and skips
        // subdirectories; a base that is not a directory gives an empty list.
        File baseDirFile = new File(baseDir);
        if (!baseDirFile.isDirectory()) {
            Logger.error(TAG, "baseDir is not dir.");
            return new ArrayList<>();
        }
        FileFilter fileFilter = file -> file != null && !file.isDirectory();
        File[] files = baseDirFile.listFiles(fileFilter);
        if (files == null || files.length == 0) {
            return new ArrayList<>();
        }
        String baseDirPath = CommonUtils.getCanonicalPath(baseDirFile);
        if (StringUtils.isEmpty(baseDirPath)) {
            return new ArrayList<>();
        }
        int len = baseDirPath.length();
        if (!pathEndWithSeparator(baseDirPath)) {
            len = len + 1;
        }
        return filterFilesByPattern(Arrays.asList(files), pattern, len);
    }

    /**
     * Keeps files whose canonical path, minus the first len characters, matches the regex, and
     * falls back to the file name alone. A bad regex yields an empty list. Missing files, or files
     * whose canonical path is empty, are skipped.
     */
    private static List<File> filterFilesByPattern(List<File> files, String pattern, int len) {
        // 编译正则表达式
        Pattern regex = null;
        try {
            regex = Pattern.compile(pattern);
        } catch (PatternSyntaxException e) {
            Logger.error(TAG, "Syntax error in regexp pattern");
        }
        if (regex == null) {
            return new ArrayList<>(16);
        }

        // 构建file列表
        List<File> fileList = new ArrayList<>();
        for (File file : files) {
            if (file == null || !file.exists()) {
                Logger.warn(TAG, "file is null or not exist.");
                continue;
            }

            String path = CommonUtils.getCanonicalPath(file);
            if (TextUtils.isEmpty(path)) {
                Logger.warn(TAG, "path is null");
                continue;
            }

            // Under /data/log/android_logs or /data/log/hilogs, a file whose canonical path
            // differs from its absolute path (for example, reached through a symbolic link) is
            // left out.
            if ((path.contains("/data/log/" + ANDROID_LOGS) || path.contains("/data/log/" + HILOGS))
                    && !path.equals(file.getAbsolutePath())) {
                Logger.warn(TAG, "file is soft link: " + file.getName());
                continue;
            }

            // 根据正则表达式来筛选文件
            if (regex.matcher(path.substring(len)).matches()) {
                fileList.add(file);
            } else if (regex.matcher(file.getName()).matches()) {
                fileList.add(file);
            }
        }
        return fileList;
    }

    /**
     * Applies the '|'-separated option string in the order written. latest= and packsize= are only
     * recorded here and applied together at the end. intraday, fileNumber=, fileSize= and
     * timeInterval= narrow the list at once, each working on the output of the one before. A
     * negative time skips all options.
     */
    private static List<File> filterByOptionParam(List<File> fileList, String option, boolean isUsing0to4, long time) {
        List<File> result = fileList;

        // A widened .gz pattern with no option is trimmed by filterLogWithParams with 2 and 2.
        // When any option is present, the widened set goes through the normal option handling
        // instead.
        if (isUsing0to4 && StringUtils.isEmpty(option)) {
            result = FileOperateUtil.filterLogWithParams(fileList, time, MIN_INVALIDATE_FIGURES_LENGTH,
                    MIN_INVALIDATE_FIGURES_LENGTH);
            return result;
        }

        if (StringUtils.isEmpty(option)) {
            return result;
        }

        if (time < 0) {
            return result;
        }
        int num = OPTION_PARAM_INIT_VALUE;
        long size = OPTION_PARAM_INIT_VALUE;
        String[] subOptions = option.split("\\|");
        for (String subOption : subOptions) {
            if (subOption == null) {
                break;
            }
            if ("intraday".equals(subOption)) {
                result = filterIntradayFiles(result);
                continue;
            }
            if ("delete".equals(subOption)) {
                Logger.info(TAG, "subOption is delete.");
                continue;
            }

            if (subOption.startsWith(LAST_PREFIX) && subOption.length() > LAST_PREFIX.length()) {
                // A non-numeric latest= value leaves num at -1, which switches the count limit
                // off.
                num = StringUtils.string2Int(subOption.substring(LAST_PREFIX.length()), OPTION_PARAM_INIT_VALUE);
            } else if (subOption.startsWith(OPTION_PACKSIZE) && subOption.length() > OPTION_PACKSIZE.length()) {
                // packsize=10 gives 10 * 1024 = 10240 bytes; a malformed value gives -1 * 1024 =
                // -1024, which the final check treats as no limit.
                size = string2Long(subOption.substring(OPTION_PACKSIZE.length()), OPTION_PARAM_INIT_VALUE)
                        * COUNTING_UNIT;
            } else if (subOption.startsWith(FILE_NUMBER) && subOption.length() > FILE_NUMBER.length()) {
                result = reflashSrcFiles(result, FILE_NUMBER, subOption, time);
            } else if (subOption.startsWith(FILE_SIZE) && subOption.length() > FILE_SIZE.length()) {
                result = reflashSrcFiles(result, FILE_SIZE, subOption, time);
            } else if (subOption.startsWith(FILE_TIME) && subOption.length() > FILE_TIME.length()) {
                result = reflashSrcFiles(result, FILE_TIME, subOption, time);
            } else {
                Logger.error(TAG, "not supported filter option ", subOption);
            }
        }
        return getFileListAccordingNumAndSize(num, size, result);
    }

    /**
     * Calls getLastFilesByNum only when at least one of the two limits is positive; otherwise the
     * list passes through unchanged.
     */
    private static List<File> getFileListAccordingNumAndSize(int num, long size, List<File> result) {
        if (size > 0 || num > 0) {
            Logger.info(TAG, "get filter option packnum : ", num, " , packsize: ", size);
            result = FileOperateUtil.getLastFilesByNum(num, size, result);
        }
        return result;
    }

    /**
     * Parses a decimal long and returns defaultValue for empty or malformed text; "12k", for
     * example, gives the default.
     */
    private static long string2Long(String value, long defaultValue) {
        if (StringUtils.isEmpty(value)) {
            return defaultValue;
        }

        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            Logger.error(TAG, "number format error, value is ", value);
            return defaultValue;
        }
    }

    /**
     * A file counts as intraday when the yyyyMMdd rendering of its last-modified time equals
     * today's; a missing file is never intraday.
     */
    private static boolean isIntradayFile(File logFile) {
        if (logFile == null || !logFile.exists()) {
            return false;
        }

        long curTime = System.currentTimeMillis();
        long lastModified = logFile.lastModified();

        String logTs = TimestampUtils.date2String(new Date(lastModified), "yyyyMMdd");
        String curTs = TimestampUtils.date2String(new Date(curTime), "yyyyMMdd");
        return logTs.equals(curTs);
    }

    /**
     * latest=N sets before to N, after to 0, type to by-number, and the time to 60 seconds past
     * now. Because that time lies in the future, a later fileNumber= or fileSize= option in the
     * same string fails its time-window check and changes nothing. A non-numeric N sets before to
     * -1.
     */
    private static void processLastOption(GetLogListParams params, String subOption) {
        params.setTime(System.currentTimeMillis() + 60 * 1000);
        String sizeValue = subOption.substring(LAST_PREFIX.length());
        try {
            params.setBefore(Integer.parseInt(sizeValue));
            params.setAfter(0);
            params.setType(GETLOGLIST_BYNUMBER);  // 0-number 1-size
        } catch (NumberFormatException e1) {
            Logger.error(TAG, "Parse LATEST option error: ", sizeValue);

            params.setBefore(OPTION_PARAM_INIT_VALUE);
            params.setAfter(0);
            params.setType(GETLOGLIST_BYNUMBER);
        }
    }

    /**
     * fileNumber=m_n sets before to m and after to n, with type by-number; fileNumber=5_3 gives
     * before 5 and after 3. Fewer than two values, or a time outside the window, leaves params
     * unchanged, and values beyond the second are ignored. If parsing fails on the second value,
     * before already holds the first.
     */
    private static void processFileNumberOption(GetLogListParams params, String subOption) {
        String numberValue = subOption.substring(FILE_NUMBER.length());
        try {
            String[] values = numberValue.split(CONNECTION_SYMBOL);
            if (!isTimeInLegalInterval(params.getTime())) {
                return;
            }
            if (values.length >= MIN_INVALIDATE_FIGURES_LENGTH) {
                params.setBefore(Integer.parseInt(values[GETLOGLIST_BYNUMBER]));
                params.setAfter(Integer.parseInt(values[GETLOGLIST_BYSIZE]));
                params.setType(GETLOGLIST_BYNUMBER);
            }
        } catch (NumberFormatException e1) {
            params.setType(GETLOGLIST_BYNUMBER);
            Logger.error(TAG, "Parse FILE_NUMBER option error: ", numberValue);
        }
    }

    /**
     * Same parsing as processFileNumberOption, applied to fileSize=m_n, but the type becomes
     * by-size. On a parse error the type is still switched to by-size.
     */
    private static void processFileSizeOption(GetLogListParams params, String subOption) {
        String sizeValue = subOption.substring(FILE_SIZE.length());
        try {
            String[] values = sizeValue.split(CONNECTION_SYMBOL);
            if (!isTimeInLegalInterval(params.getTime())) {
                return;
            }
            if (values.length >= MIN_INVALIDATE_FIGURES_LENGTH) {
                params.setBefore(Integer.parseInt(values[0]));
                params.setAfter(Integer.parseInt(values[1]));
                params.setType(GETLOGLIST_BYSIZE);
            }
        } catch (NumberFormatException e1) {
            params.setType(GETLOGLIST_BYSIZE);
            Logger.error(TAG, "Parse FILE_SIZE option error: ", sizeValue);
        }
    }

    /**
     * 刷新原始文件检索范围。
     * 满足条件，则显著缩小文件检索范围
     *
     * @param fileList fileList
     * @param preFix   preFix
     * @param subOption subOption
     * @param time     time
     * @return List<File>
     */
    private static List<File> reflashSrcFiles(List<File> fileList, String preFix, String subOption, long time) {
        // Splits the value after the prefix on '_'. When the time is within the last seven days
        // and at least two numbers are present, the first two go to the matching FileOperateUtil
        // selector together with time. Any other case, or a parse error, returns fileList
        // unchanged.
        String sizeValue = preFix.length() <= subOption.length() ? subOption.substring(preFix.length()) : "";

        try {
            String[] values = sizeValue.split(CONNECTION_SYMBOL);
            if (!isTimeInLegalInterval(time)) {
                return fileList;
            }
            if (values.length >= MIN_INVALIDATE_FIGURES_LENGTH) {
                if (FILE_NUMBER.equals(preFix)) {
                    return FileOperateUtil.getNFileByNumber(Integer.parseInt(values[0]),
                            Integer.parseInt(values[1]), time, fileList);
                } else if (FILE_SIZE.equals(preFix)) {
                    return FileOperateUtil.getNFileBySize(Integer.parseInt(values[0]),
                            Integer.parseInt(values[1]), time, fileList);
                } else if (FILE_TIME.equals(preFix)) {
                    return FileOperateUtil.getNFileByTime(Integer.parseInt(values[0]),
                            Integer.parseInt(values[1]), time, fileList);
                } else {
                    Logger.error(TAG, "not supported preFix: ", preFix);
                }
            }
        } catch (NumberFormatException e1) {
            Logger.error(TAG, "Parse ", preFix, " option ( ", sizeValue, ") error");
        }
        return fileList;
    }

    /**
     * Keeps only files last modified today; a null list gives an empty one.
     */
    private static List<File> filterIntradayFiles(List<File> fileList) {
        List<File> result = new ArrayList<>();
        if (fileList != null) {
            for (File file : fileList) {
                if (isIntradayFile(file)) {
                    result.add(file);
                }
            }
        }
        return result;
    }
}
