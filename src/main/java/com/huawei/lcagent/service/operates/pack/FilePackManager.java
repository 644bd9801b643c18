/*
 * Process-wide singleton that turns a package type name into a list of packaged upload files.
 * executePackage resolves the type through getPackager, which builds the packager on first use for
 * the two known types and caches it. It then runs that packager's execute and hands back the list.
 * An unknown type and a null result both come back as HiViewException, so callers get either a
 * list or an exception.
 */
package com.huawei.lcagent.service.operates.pack;

import com.huawei.lcagent.common.HiViewException;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.operates.pack.packager.AidlCaptureAllFilePackager;
import com.huawei.lcagent.service.operates.pack.packager.NetworkChangeFilePackager;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public final class FilePackManager {
    private static final String TAG = "FilePackManager";
    private static volatile FilePackManager instance = null;
    /**
     * Cache of packagers by type name; each known type gets one instance that later calls reuse.
     */
    private Map<String, IFilePackager> packagers;

    private FilePackManager() {
        this.packagers = new HashMap();
    }

    public static synchronized FilePackManager getInstance() {
        if (instance == null) {
            instance = new FilePackManager();
        }
        return instance;
    }

    public LinkedList<UploadFileInfo> executePackage(String packageType) throws HiViewException {
        IFilePackager packager = getPackager(packageType);
        if (packager != null) {
            LinkedList<UploadFileInfo> uploadFileInfos = packager.execute();
            if (uploadFileInfos != null) {
                return uploadFileInfos;
            }
            throw new HiViewException("the packager execute result uploadFileInfos is null");
        }
        throw new HiViewException("the packageType is invalid");
    }

    /**
     * An unknown type returns null and is not cached; executePackage reports this as an invalid
     * type.
     */
    private IFilePackager getPackager(String packageType) {
        IFilePackager packager = this.packagers.get(packageType);
        if (packager != null) {
            return packager;
        }
        if ("NETWORK_CHANGE".equals(packageType)) {
            packager = new NetworkChangeFilePackager();
            this.packagers.put("NETWORK_CHANGE", packager);
        } else if ("_AIDL_CAPTURE_ALL".equals(packageType)) {
            packager = new AidlCaptureAllFilePackager();
            this.packagers.put("_AIDL_CAPTURE_ALL", packager);
        } else {
            Logger.info(TAG, "Not pack any file");
        }
        return packager;
    }
}
