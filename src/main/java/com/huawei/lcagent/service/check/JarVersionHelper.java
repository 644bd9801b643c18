/*
 * Reports that no remote debug jar exists: getJarVersion logs that and returns null every time, so
 * callers must handle a null version.
 */
package com.huawei.lcagent.service.check;

import com.huawei.lcagent.common.Logger;

public final class JarVersionHelper {
    private static final String TAG = "JarVersionHelper";

    private JarVersionHelper() {
    }

    public static String getJarVersion() {
        Logger.info(TAG, "Remote debug jar does not exist");
        return null;
    }
}
