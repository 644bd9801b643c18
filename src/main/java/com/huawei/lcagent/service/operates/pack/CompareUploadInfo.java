/*
 * Orders UploadFileInfo objects by zip time, newest first, so a larger parsed time sorts earlier.
 * A zip time that does not parse as a long is logged and counts as 0.
 */
package com.huawei.lcagent.service.operates.pack;

import com.huawei.lcagent.common.Logger;

import java.io.Serializable;
import java.util.Comparator;

public class CompareUploadInfo implements Comparator<UploadFileInfo>, Serializable {
    private static final String TAG = "CompareUploadInfo";

    public int compare(UploadFileInfo object1, UploadFileInfo object2) {
        long zipTime1 = parseLong(object1);
        long zipTime2 = parseLong(object2);
        if (zipTime1 < zipTime2) {
            return 1;
        }
        return zipTime1 == zipTime2 ? 0 : -1;
    }

    /**
     * Long.parseLong also throws NumberFormatException on null, so a missing zip time becomes 0
     * too and the entry sorts after any positive time.
     */
    private long parseLong(UploadFileInfo info) {
        try {
            return Long.parseLong(info.getZipTime());
        } catch (NumberFormatException e) {
            Logger.error(TAG, "NumberFormatException name =", info.getFile());
            return 0;
        }
    }
}
