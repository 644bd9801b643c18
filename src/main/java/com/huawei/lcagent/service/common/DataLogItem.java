/*
 * Describes one set of log files to collect and turns it into concrete files when packing runs.
 * The constructor interns its strings and splits the option string on '|', where a 'delete' token
 * marks the files for removal after packing. getFileList finds files by one of three routes: a
 * vendor data helper, a pattern match under the base path, or a single literal path when there is
 * no base path. It then applies the 'latest=' and 'maxsize=' options and keeps the result, so
 * onPacked deletes exactly those files. initCommand and setPrivacyLevel only store values that the
 * getters return.
 */
package com.huawei.lcagent.service.common;

import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.operates.pack.FilePathUtils;
import com.huawei.lcagent.service.operates.pack.xmlparser.FileOperatesByXmlCfgUtil;
import com.huawei.lcagent.service.operates.pack.xmlparser.ILogItem;
import com.huawei.lcagent.utils.FileOperateUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DataLogItem implements ILogItem {
    private static final String TAG = "DataLogItem";
    private String mPatternOrPath;
    private String mBasePath;
    private boolean mIsPattern;
    private String mOption;
    private String mCommand = null;
    /**
     * Set by the latest getFileList call and read by onPacked, so getFileList must run first for
     * any deletion to happen.
     */
    private List<File> mFileList;
    /**
     * Tokens split from mOption on '|'; null when no option was given, which makes filterByOption
     * return its input unchanged.
     */
    private String[] mOptions;
    private int mPrivacyLevel;
    private boolean mIsDelete = false;
    private int mWaitTime = 0;

    DataLogItem(String basePath, boolean isPattern, String patternOrPath, String option) {
        mBasePath = basePath != null ? basePath.intern() : null;
        this.mIsPattern = isPattern;
        mPatternOrPath = patternOrPath != null ? patternOrPath.intern() : null;
        mOption = option != null ? option.intern() : null;
        // Must run after mOption is assigned, since parseOption reads the field rather than a
        // parameter.
        parseOption();
    }

    /**
     * initCommand.
     *
     * @param command String
     * @param waitTime int
     */
    public void initCommand(String command, int waitTime) {
        mCommand = command != null ? command.intern() : null;
        mWaitTime = waitTime;
    }

    @Override
    public String getBasePath() {
        return mBasePath;
    }

    @Override
    public List<File> getFileList(long startTime) {
        List<File> files = new ArrayList<File>(16);
        if (mBasePath != null) {
            // Vendor data paths go to a helper that also gets the option and start time. On a
            // non-null result the base path is rewritten to the vendor temp log directory plus the
            // last path element, and the latest/maxsize filters are not applied.
            if (mBasePath.startsWith("/data/vendor/") || mBasePath.startsWith("data/vendor/")) {
                List<File> fileList = FileOperatesByXmlCfgUtil.getVendorFileList(mBasePath, mPatternOrPath,
                                                                                mOption, mIsPattern, startTime);
                // A null helper result falls through to the option filters with an empty list.
                if (fileList != null) {
                    files.addAll(fileList);
                    mBasePath = FilePathUtils.getVendorTmpLogPath() + (new File(mBasePath).getName());
                    mFileList = files;
                    return files;
                }
            } else if (mIsPattern) {
                List<File> fileList = FileOperatesByXmlCfgUtil.getFilesByPattern(mBasePath,
                                                                                mPatternOrPath);
                if (fileList != null && !fileList.isEmpty()) {
                    files.addAll(fileList);
                }
            } else {
                Logger.info(TAG, "BasePath not start with data/vendor/ and mIsPattern is false");
            }
        } else if (mPatternOrPath != null) {
            // With no base path, the pattern-or-path value is taken as one literal file path;
            // whether it exists is checked later by the packer.
            files.add(new File(mPatternOrPath));
        } else {
            Logger.info(TAG, "mBasePath and mPatternOrPath are both null");
        }

        mFileList = filterByOption(files);
        return mFileList;
    }

    @Override
    public void onPacked() {
        // Deletes only when the option contained 'delete' and a file list has been produced.
        if (mFileList != null && mIsDelete) {
            FileOperateUtil.deleteFiles(mFileList);
        }
    }

    private void parseOption() {
        if (mOption == null) {
            return;
        }
        mOptions = mOption.split("\\|");
        for (String oneOption : mOptions) {
            // Tokens are trimmed and matched ignoring case; for example 'maxsize=100 | DELETE'
            // sets mIsDelete.
            oneOption = oneOption.trim();
            if ("delete".equalsIgnoreCase(oneOption)) {
                mIsDelete = true;
            }
        }
    }

    private static List<File> getFileListByMaxSize(List<File> files, int maxSize) {
        List<File> list = new ArrayList<File>(16);
        if (null == files) {
            return list;
        }
        // maxSize is in KiB and is widened to long before multiplying so large values don't
        // overflow int; for example 51200 gives 52428800 bytes. Only files strictly larger are
        // dropped.
        long maxSizeBytes = (long) maxSize * 1024;
        for (File mfile : files) {
            if (mfile.length() > maxSizeBytes) {
                Logger.warn(TAG, "The file size exceeds the limit allowed and will be dropped, ",
                        mfile.getName());
            } else {
                list.add(mfile);
            }
        }

        return list;
    }

    private List<File> filterByOption(List<File> fileList) {
        if (mOptions == null) {
            return fileList;
        }

        // All 'latest=' tokens are applied before any 'maxsize=' token, whatever their order in
        // the option string, and each one narrows the same list in place via retainAll.
        for (String oneOption : mOptions) {
            oneOption = oneOption.trim();
            // The length check skips a token with nothing after '='; a non-numeric value is logged
            // and ignored, leaving the list as it was.
            if (oneOption.startsWith("latest=") && oneOption.length() > 7) {
                String numStr = oneOption.substring(7);
                try {
                    int max = Integer.parseInt(numStr);
                    fileList.retainAll(FileOperateUtil.getLastFilesByNum(max, fileList));
                } catch (NumberFormatException e) {
                    Logger.error(TAG, "NumberFormatException in filterByOption");
                }
            }
        }

        for (String oneOption : mOptions) {
            oneOption = oneOption.trim();
            if (oneOption.startsWith("maxsize=") && oneOption.length() > 8) {
                String numStr = oneOption.substring(8);
                try {
                    int max = Integer.parseInt(numStr);
                    fileList.retainAll(getFileListByMaxSize(fileList, max));
                } catch (NumberFormatException e) {
                    Logger.error(TAG, "NumberFormatException in filterByOption");
                }
            }
        }
        return fileList;
    }

    @Override
    public boolean isDelete() {
        return mIsDelete;
    }

    @Override
    public int getPrivacyLevel() {
        return mPrivacyLevel;
    }

    public void setPrivacyLevel(int privacyLevel) {
        mPrivacyLevel = privacyLevel;
    }

    /**
     * @Return: the mPatternOrPath
     */
    @Override
    public String getPatternOrPath() {
        return mPatternOrPath;
    }

    /**
     * @Return: the mCommand.
     */
    @Override
    public String getCommand() {
        return mCommand;
    }

    /**
     * @Return: the mWaitTime.
     */
    @Override
    public int getWaitTime() {
        return mWaitTime;
    }

}
