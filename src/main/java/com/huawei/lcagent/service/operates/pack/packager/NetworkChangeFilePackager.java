/*
 * Handles a network change: it packs nothing new and only returns previously packed files, and
 * only when the flag matches the current Wi-Fi upload flag.
 */
package com.huawei.lcagent.service.operates.pack.packager;

import com.huawei.lcagent.common.HiViewException;
import com.huawei.lcagent.service.operates.common.NetworkStatusManager;
import com.huawei.lcagent.service.operates.pack.UploadFileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 网络切换对应的处理
 */
public final class NetworkChangeFilePackager extends AbstractFilePackager {
    /**
     * 网络切换无需打包处理
     *
     * @param uploadFlag 上传标志
     * @return List<File>
     * @throws HiViewException
     */
    @Override
    protected List<File> getSourceFiles(int uploadFlag) throws HiViewException {
        // No source files are returned, so no new package is built on a network change.
        return new ArrayList<>();
    }

    /**
     * 获取已经打包好的
     *
     * @param flag 上传标志
     * @return List<UploadFileInfo>
     */
    @Override
    protected List<UploadFileInfo> getAlreadyExistPackagedFiles(int flag) {
        List<UploadFileInfo> canUploadFileList = new ArrayList<>(16);
        NetworkStatusManager networkStatusManager = NetworkStatusManager.getInstance();
        // For any other flag the list stays empty; otherwise failed uploads come before
        // interrupted ones.
        if (networkStatusManager.isCurrentWifiUploadFlag(flag)) {
            canUploadFileList.addAll(collectExistFailedFiles()); // 获取上传失败的文件
            canUploadFileList.addAll(collectExistUploadingFiles()); // 获取中断的文件
        }
        return canUploadFileList;
    }
}
