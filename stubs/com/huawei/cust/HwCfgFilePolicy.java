// Stand-in for the device maker's framework class HwCfgFilePolicy: finds a configuration file in
// the customisation layers; /data/cust overrides /system/etc. Null when neither has it.
package com.huawei.cust;

import java.io.File;

public final class HwCfgFilePolicy {
    private static final String[] CFG_DIRS = {"/data/cust", "/system/etc"};

    private HwCfgFilePolicy() {
    }

    public static File getCfgFile(String fileName, int type) {
        for (String dir : CFG_DIRS) {
            File file = new File(dir, fileName);
            if (file.exists()) {
                return file;
            }
        }
        return null;
    }
}
