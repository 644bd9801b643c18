package com.huawei.lcagent.service.operates.pack.packager;

import com.huawei.lcagent.common.HiViewException;
import com.huawei.lcagent.service.operates.pack.FilePathUtils;
import com.huawei.lcagent.service.operates.pack.UploadFileInfo;
import com.huawei.lcagent.service.operates.pack.compress.DefaultCompressPolicy;
import com.huawei.lcagent.utils.FileOperateUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Ares capture all file to zip policy.<br/>
 * include :<br/>
 * 1. collect the source files under the done dir.<br/>
 * 2. compress and package the source files. ignore filter by traffic flow.<br/>
 * 3. move the packaged files to the uploading dir.<br/>
 */
public final class AidlCaptureAllFilePackager extends AbstractFilePackager {
    private static final int FILE_MAX_SIZE_NO_LIMIT = -1;

    /**
     * Keeps the collected order: already-packaged files first, then each category in classifier
     * order.
     */
    @Override
    protected LinkedList<UploadFileInfo> sort(List<UploadFileInfo> appendResult) {
        // keep the collected order
        return new LinkedList<UploadFileInfo>(appendResult);
    }

    @Override
    protected List<File> getSourceFiles(int classifications) throws HiViewException {
        // Collects every file in the done dir for the category; nothing is filtered by traffic.
        return DoneDirFilePackUtil.getInstance().collectAllFilesInDoneDir(classifications);
    }

    @Override
    protected List<File> compress(List<File> sourceFiles, int classifications) throws HiViewException {
        List<File> pkgedFiles = new ArrayList<>();

        // Resolves this class's own private path, the Ares test dir, not the base uploading dir.
        String destFilePath = createAndGetTheDestFilePath();

        // compress logic
        DefaultCompressPolicy compressPolicy = new DefaultCompressPolicy();
        // All source files go into one zip through the two-argument compress, so no category is
        // passed and no size limit applies.
        File pkgedFile = compressPolicy.compress(sourceFiles, destFilePath);
        if (pkgedFile.exists()) {
            pkgedFiles.add(pkgedFile);
            // Sources move to their metric uploading dirs only when the zip exists.
            movePackagedFiles2UploadingDir(sourceFiles);
        }

        return pkgedFiles;
    }

    /**
     * Update the extraparemeter of the collection
     *
     * @param sourceFiles source files
     * @param list the result which is to change , and will be report to server.
     */
    @Override
    protected void updateExtraperatesOfResults(List<File> sourceFiles, List<UploadFileInfo> list) {
        // Every package gets the full list of source names. preUpload never reaches here with an
        // empty source list.
        int count = sourceFiles.size();
        String[] fileNames = new String[count];
        for (int i = 0; i < count; ++i) {
            fileNames[i] = sourceFiles.get(i).getName();
        }

        for (UploadFileInfo info : list) {
            info.setFiles(fileNames);
        }
    }

    /**
     * Create dest compress file, and return the detailed path.
     *
     * @return the path to store the packaged file
     * @throws HiViewException HiViewException bean
     */
    private String createAndGetTheDestFilePath() throws HiViewException {
        String aresTestPath = FilePathUtils.getAresTestFilePath();

        if (!FileOperateUtil.createIfNotExistDir(aresTestPath)) {
            throw new HiViewException("failed to create ares test dir, path is " + aresTestPath);
        }

        return aresTestPath;
    }

    @Override
    protected long getMaxSizeOfSingleZipFile() {
        // The compress override in this class does not read this value.
        return FILE_MAX_SIZE_NO_LIMIT;
    }
}
