/*
 * Finds the sysfs directory of an SD card, reads its CID and CSD lines and checks for a first
 * partition node, then formats the three values as text. getSdCardPath gets candidate card
 * directories from getSdCardInfoPaths, which picks a directory layout by comparing the build
 * release with 4.3 and walks it through getAllpathsArithmetic, addPathsList and addPathToList.
 * Each level filters entries by a whole-name regex. The first candidate whose "type" file reads
 * "SD" is returned. The static getters take that directory, and setAll stores their results for
 * toString.
 */
package com.huawei.lcagent.service.operates.pack.metricpackager.generator;

import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.operates.pack.FilePathUtils;
import com.huawei.lcagent.utils.CommonUtils;
import com.huawei.lcagent.utils.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * ExternalStorageInfo
 */
public class ExternalStorageInfo {
    /**
     * Base directory scanned on releases below 4.3; it ends in a separator because entry names are
     * appended to it directly.
     */
    private static final String LESS_VERSION_PATH_HEAD = "/sys/devices" + File.separator + "platform/";

    private static final String LESS_VERSION_PATH_CONFIRM = "/mmc_host/";

    /**
     * Whole-name pattern for host controller entries under the base directory; "." matches any
     * character, so "msm_sdcc.1" qualifies.
     */
    private static final String LESS_VERSION_PATH_UNCONFIRM1 = "msm_sdcc.\\d+|hi_mci.\\d+|mtk-msdc.\\d+";

    /**
     * Whole-name pattern for card directories inside an mmcN folder, e.g. "mmc1:aaaa"; it is
     * applied as the last level of the walk.
     */
    private static final String LESS_VERSION_PATH_UNCONFIRM2 = "mmc\\d:[a-f0-9]+";

    /**
     * Matches only single-digit folders such as "mmc0"; "mmc10" fails because Pattern.matches
     * needs the whole name to match.
     */
    private static final String LESS_VERSION_PATH_CONFIRM3 = "mmc\\d";

    private static final String EQUAL_VERSION_PATH_HEAD = "/sys" + File.separator + "devices/";

    private static final String EQUAL_VERSION_PATH_CONFIRM = "/mmc_host/";

    private static final String EQUAL_VERSION_PATH_UNCONFIRM1 = "msm_sdcc.\\d+";

    private static final String EQUAL_VERSION_PATH_UNCONFIRM2 = "mmc\\d:[a-f0-9]+";

    private static final String EQUAL_VERSION_PATH_UNCONFIRM3 = "mmc\\d";

    private static final String TAG = "ExternalStorageInfo";

    /**
     * Threshold release compared with the build release to choose between the two directory
     * layouts.
     */
    private static final String VERSION = "4.3";

    /**
     * Initial capacity of the path lists only; more entries still fit.
     */
    private static final int INIT_LIST_LENTH = 16;

    /**
     * First line of the card's "cid" file, or null when it is missing or unreadable; toString
     * prints null as "null".
     */
    private String cid;

    private String csd;

    /**
     * True when the card directory has block/mmcblk0/mmcblk0p1.
     */
    private boolean isHasMbr;

    /**
     * setAll
     *
     * @param cidString cidString
     * @param csdString csdString
     * @param isHasMbrb isHasMbrb
     */
    public void setAll(String cidString, String csdString, boolean isHasMbrb) {
        this.cid = cidString;
        this.csd = csdString;
        this.isHasMbr = isHasMbrb;
    }

    @Override
    public String toString() {
        // With cid "ab12", csd "cd34" and no partition node, this gives three lines: "CID:0xab12",
        // "CSD:0xcd34", "MBR:N".
        return new StringBuilder("CID:0x").append(cid)
                .append(System.lineSeparator())
                .append("CSD:0x")
                .append(csd)
                .append(System.lineSeparator())
                .append("MBR:")
                .append(isHasMbr ? "Y" : "N")
                .toString();
    }

    /**
     * getCidFromFile
     *
     * @param path path
     * @return String
     */
    static String getCidFromFile(String path) {
        // Returns null when no directory was found or the card exposes no cid file; otherwise the
        // file's first line.
        if (path == null || !(new File(path + "/cid").exists())) {
            return null;
        }
        return readFile(path + "/cid");
    }

    /**
     * getCsdFromFile
     *
     * @param path path
     * @return String
     */
    static String getCsdFromFile(String path) {
        if (path == null || !(new File(path + "/csd").exists())) {
            return null;
        }
        return readFile(path + "/csd");
    }

    /**
     * isHasMbrFromFile
     *
     * @param path path
     * @return boolean
     */
    static boolean isHasMbrFromFile(String path) {
        if (path == null || !(new File(path + "/block/mmcblk0/mmcblk0p1").exists())) {
            return false;
        }
        return true;
    }

    /**
     * getSdCardPath
     *
     * @return String
     */
    public static String getSdCardPath() {
        String sdPath = null;
        List<String> paths = getSdCardInfoPaths();

        if (paths.isEmpty()) {
            return null;
        }
        int size = paths.size();
        for (int i = 0; i < size; i++) {
            // readLine drops the line terminator, so the type file's first line must be exactly
            // "SD"; candidates are tried in directory-listing order.
            if ((new File(paths.get(i) + "/type").exists())
                    && ("SD".equals(readFile(paths.get(i) + "/type")))) {
                sdPath = paths.get(i);
                break;
            }
        }

        return sdPath;
    }

    /**
     * Returns only the first line, or null when the file is empty or reading fails; callers treat
     * null as "no value".
     */
    private static String readFile(String path) {
        String result = null;

        FileInputStream fileInput = null;
        InputStreamReader inputstream = null;
        BufferedReader reader = null;

        try {
            fileInput = new FileInputStream(path);
            inputstream = new InputStreamReader(fileInput,"UTF-8");
            reader = new BufferedReader(inputstream);
            result = reader.readLine();
        } catch (IOException e) {
            Logger.error(TAG, "Read file failed");
        } finally {
            CommonUtils.closeQuitely(reader);
            CommonUtils.closeQuitely(inputstream);
            CommonUtils.closeQuitely(fileInput);
        }

        return result;
    }

    private static List<String> getSdCardInfoPaths() {
        Logger.info(TAG, "SDCard log: Begin get SDcard information path");
        List<String> paths = new ArrayList<String>(INIT_LIST_LENTH);

        String versionInfo = HiViewSysConfig.getBuildReleaseVersion();
        Logger.info(TAG, "SDCard log: Current version is " + versionInfo);
        // Numeric comparison of each dotted part. "4.2.2" is below "4.3", so it takes the first
        // branch. "4.3" takes the second. "4.3.1" and "10" are above, so they end in the else
        // branch with an empty list.
        if (StringUtils.isNotEmpty(versionInfo) && FilePathUtils.compareVersion(VERSION, versionInfo) > 0) {
            // Both calls pass the same pattern kinds in the same order: host entry, mmc_host
            // suffix, mmcN folder, card directory.
            paths = getAllpathsArithmetic(LESS_VERSION_PATH_HEAD, LESS_VERSION_PATH_UNCONFIRM1,
                    LESS_VERSION_PATH_CONFIRM, LESS_VERSION_PATH_CONFIRM3, LESS_VERSION_PATH_UNCONFIRM2);
        } else if (StringUtils.isNotEmpty(versionInfo) && FilePathUtils.compareVersion(VERSION, versionInfo) == 0) {
            paths = getAllpathsArithmetic(EQUAL_VERSION_PATH_HEAD, EQUAL_VERSION_PATH_UNCONFIRM1,
                    EQUAL_VERSION_PATH_CONFIRM, EQUAL_VERSION_PATH_UNCONFIRM3, EQUAL_VERSION_PATH_UNCONFIRM2);
        } else {
            Logger.error(TAG, "SDCard log: Error:current version is up 4.3 or can't get the version");
        }

        return paths;
    }

    /**
     * For base "/sys/devices/platform/" and entry "msm_sdcc.1", it lists
     * "/sys/devices/platform/msm_sdcc.1/mmc_host/", keeps child "mmc1" and collects its child path
     * ending "mmc1/mmc1:aaaa". A missing or unlistable directory at any level yields no paths for
     * that branch rather than an error.
     */
    private static List<String> getAllpathsArithmetic(String devicePath,
            String unconfirmPathString, String confirmPathString, String confirmPathString3,
            String unconfirmPathString2) {
        List<String> itemPaths = new ArrayList<String>(INIT_LIST_LENTH);
        File pathObj = null;
        File pathSdObj = null;
        pathObj = new File(devicePath);

        if (!isDirExit(pathObj)) {
            return itemPaths;
        }

        File[] pathSdFiles = pathObj.listFiles();
        if (pathSdFiles == null) {
            return itemPaths;
        }

        for (int i = 0; i < pathSdFiles.length; i++) {
            String itemPathString = pathSdFiles[i].getName();
            if (isMatchUnconfirmPath(itemPathString, unconfirmPathString)) {
                String sdPath = devicePath + itemPathString + confirmPathString;
                pathSdObj = new File(sdPath);
                if (isDirExit(pathSdObj)) {
                    File[] pathMmcFiles = pathSdObj.listFiles();
                    if (pathMmcFiles != null) {
                        for (int j = 0; j < pathMmcFiles.length; j++) {
                            addPathsList(confirmPathString3, unconfirmPathString2, itemPaths,
                                    pathMmcFiles[j]);
                        }
                    }
                }
            }
        }

        return itemPaths;
    }

    /**
     * confirmPathString filters this level, the mmcN folder; unconfirmPathString is passed down to
     * filter the folder's children.
     */
    private static void addPathsList(String confirmPathString, String unconfirmPathString,
            List<String> itemPaths, File pathFile) {
        if (pathFile == null) {
            return;
        }
        String itemPathString = pathFile.getName();
        if (isMatchUnconfirmPath(itemPathString, confirmPathString)
                && isDirExit(pathFile)) {
            File[] pathFiles = pathFile.listFiles();
            if (pathFiles == null) {
                return;
            }
            for (int i = 0; i < pathFiles.length; i++) {
                addPathToList(unconfirmPathString, itemPaths, pathFiles[i]);
            }
        }
    }

    private static void addPathToList(String unconfirmPathString, List<String> itemPaths,
            File pathFile) {
        if (pathFile == null) {
            return;
        }
        String itemPathString = pathFile.getName();

        if (isMatchUnconfirmPath(itemPathString, unconfirmPathString)) {
            // Stores the full path, not the name, so getSdCardPath can append "/type" and the
            // other readers can append their file names.
            itemPaths.add(pathFile.getPath());
        }
    }

    private static boolean isDirExit(File dirFile) {
        return dirFile.exists() && dirFile.isDirectory();
    }

    /**
     * The pattern is compiled on every call and must match the entire name.
     */
    private static boolean isMatchUnconfirmPath(String tritePathMatchedString,
            String unconfirPathString) {
        return Pattern.matches(unconfirPathString, tritePathMatchedString);
    }
}
