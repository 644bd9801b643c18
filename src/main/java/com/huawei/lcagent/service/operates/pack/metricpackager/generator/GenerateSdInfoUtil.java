/*
 * Detects the SD card directory through ExternalStorageInfo, reads its CID, CSD and partition
 * flag, and writes the object's three-line text form to the given file. The method is synchronized
 * on the class, so concurrent calls run one at a time. It returns false only when no card
 * directory is found; a failed directory creation or write still returns true.
 */
package com.huawei.lcagent.service.operates.pack.metricpackager.generator;

import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.utils.FileOperateUtil;

import java.io.File;

/**
 * GenerateSdInfoUtil
 *
 */
public final class GenerateSdInfoUtil {
    private static final String TAG = "GenerateSDInfoUtil";

    private GenerateSdInfoUtil() {
    }

    /**
     * makeSdInfoFile
     *
     * @param sdInfoFilePath sdInfoFilePath
     * @return boolean
     */
    public static synchronized boolean makeSdInfoFile(String sdInfoFilePath) {
        ExternalStorageInfo sdInfo = new ExternalStorageInfo();
        String path = ExternalStorageInfo.getSdCardPath();
        if (path == null) {
            Logger.error(TAG, "sdcard path is null");
            return false;
        } else {
            // A missing cid or csd file gives null here, which the written text shows as "null".
            sdInfo.setAll(ExternalStorageInfo.getCidFromFile(path),
                    ExternalStorageInfo.getCsdFromFile(path),
                    ExternalStorageInfo.isHasMbrFromFile(path));
        }

        writeObjectToFile(sdInfo,sdInfoFilePath);
        return true;
    }

    /**
     * The only caller passes a newly created object, so the null check below never triggers from
     * there.
     */
    private static void writeObjectToFile(Object mSdInfo,String sdInfoFilePath) {
        if (mSdInfo == null) {
            Logger.error(TAG, "sdinfo is null");
            return;
        }
        File sdInfoFile = new File(sdInfoFilePath);
        // create the parent directory only when it is missing
        if (!sdInfoFile.getParentFile().exists()
                && !(sdInfoFile.getParentFile().mkdirs())) {
            Logger.error(TAG, "Could not make dir");
            return;
        }
        FileOperateUtil.writeFile(sdInfoFile, mSdInfo.toString());
    }
}
