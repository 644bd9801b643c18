package com.huawei.lcagent.service.operates.pack.packager;

import com.huawei.lcagent.client.MaintenanceLogInfo;
import com.huawei.lcagent.common.HiViewException;
import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.common.dboperate.PackageLogInfoManager;
import com.huawei.lcagent.constants.HiViewConstants;
import com.huawei.lcagent.constants.IMonitorKeysV2;
import com.huawei.lcagent.service.common.connection.LocalBinderConnector;
import com.huawei.lcagent.service.operates.common.HiViewSysConfigManager;
import com.huawei.lcagent.service.operates.common.NetworkStatusManager;
import com.huawei.lcagent.service.operates.pack.CompareUploadInfo;
import com.huawei.lcagent.service.operates.pack.FilePathUtils;
import com.huawei.lcagent.service.operates.pack.IFilePackager;
import com.huawei.lcagent.service.operates.pack.UploadFileInfo;
import com.huawei.lcagent.service.operates.pack.compress.DefaultCompressPolicy;
import com.huawei.lcagent.service.operates.pack.trafficcontrol.IHiViewTrafficController;
import com.huawei.lcagent.service.operates.pack.trafficcontrol.TrafficControllerManager;
import com.huawei.lcagent.utils.CommonUtils;
import com.huawei.lcagent.utils.FileOperateUtil;
import com.huawei.lcagent.utils.MaintenanceLogUtils;
import com.huawei.lcagent.utils.StringUtils;
import com.huawei.lcagent.utils.TimestampUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Abstract file packager to deal with the common process while packaging the files under the given source dir.<br/>
 * include :<br/>
 * 1. collect the packaged files under the packaged dir and the source files under the given source dir.<br/>
 * 2. filter files by network status.<br/>
 * 3. compress and package the source files.<br/>
 * 4. move the packaged files to the uploading dir.<br/>
 */
public abstract class AbstractFilePackager implements IFilePackager {
    /** TAG */
    private static final String TAG = "AbstractFilePackager";

    /**
     * Path segment that getMetricIdByFile looks for; the segment right after it is read as the
     * metric id.
     */
    private static final String ROOT_DIR = "LogService";

    /**
     * Limit passed to deleteOldestFile on a metric uploading dir before each file is moved into
     * it.
     */
    private static final int MAX_FILE_NUMBER_IN_UPLOADING_DIR = 5;

    private static final int ILLEGAL_METRIC_ID = -1;

    /**
     * the dir name when all running logs log type packed
     */
    private static final String RUNNING_TYPE_ALL_ZIP_SUFFIX = "ALL99";


    /**
     * 5 * 60 * 1000
     */
    private static final long PUNISH_PERIOD_INTERVAL = 5 * 60 * 1000;

    /**
     * recorder of the tag
     */
    protected String tag = getClass().getSimpleName();

    AbstractFilePackager() {
    }

    /**
     * execute to package files.
     *
     * @return list of files which should be uploaded.
     * @throws HiViewException HiViewException bean
     */
    @Override
    public LinkedList<UploadFileInfo> execute() throws HiViewException {
        List<UploadFileInfo> allUploadFile = new ArrayList<>();

        // Read once, so traffic filtering, the quota commit and the flag stamped on every result
        // all use the same network state, even if the network changes during the run.
        int networkFlag = NetworkStatusManager.getInstance().getCurrentUploadNetworkFlag();

        // 1. check the already packaged files.
        List<UploadFileInfo> alreadyPackagedFiles = getAlreadyExistPackagedFiles(networkFlag);
        if (alreadyPackagedFiles != null && !alreadyPackagedFiles.isEmpty()) {
            // Already-packaged files go in first; new packages from each category are appended
            // after them.
            allUploadFile.addAll(alreadyPackagedFiles);
        }

        // Loaded before any preUpload call, because source collection (as in
        // AidlCaptureAllFilePackager) goes through this same DoneDirFilePackUtil instance.
        DoneDirFilePackUtil.getInstance().initLoadDirPolicies();

        // 2. check if there are other classifications
        List<Integer> classifications = getClassifier();
        // No classifier means a single pass with category 255, the same default that clearFiles
        // and getUnpackedFiles use.
        if (classifications.isEmpty()) {
            // 255 is the default classification
            preUpload(allUploadFile, networkFlag, 255);
        } else {
            for (Integer category : classifications) {
                preUpload(allUploadFile, networkFlag, category);
            }
        }

        // Already-packaged and newly packaged entries both get a channel and the network flag.
        // Null entries are skipped but stay in the list.
        for (UploadFileInfo uploadFileInfo : allUploadFile) {
            if (uploadFileInfo == null) {
                continue;
            }

            int channelId = getChannelIdForUploadFile(uploadFileInfo);
            uploadFileInfo.updateChannelAndNetworkFlag(channelId, networkFlag);
            uploadFileInfo.setExtraParams("PERIOD", "", "");
        }


        // sort the files by packaged zip. the newest zip should be upload firstly
        LinkedList<UploadFileInfo> result = sort(allUploadFile);
        // Runs after sort, so a subclass trimming by size sees the order that sort produced.
        filterByLocalDirMaxAllZipTotalSizeLimit(result);
        return result;
    }

    /**
     * get Channel Id For UploadFile
     *
     * @param uploadFile uploadFile
     * @return Channel Id
     */
    protected int getChannelIdForUploadFile(UploadFileInfo uploadFile) {
        String desc = uploadFile.getDescription();

        // Names ending in ALL100.zip or ALL100_COMMERCIAL.zip get a channel chosen by whether the
        // user is an overseas beta user. Every other file uses the fault log channel.
        if(desc.endsWith("ALL100.zip") || desc.endsWith("ALL100_COMMERCIAL.zip"))
        {
            if(HiViewSysConfig.isOverseaBetaUser())
            {
                return HiViewConstants.UPLOAD_CHANNELID_UE_OVERSEA_BETA;
            }
            else
            {
                return HiViewConstants.UPLOAD_CHANNELID_UE;
            }
            
        }
        else
        {
            return HiViewSysConfig.getFaultLogChannelId();
        }
        
    }

    /**
     * pre upload
     *
     * @param uploadFiles upload files
     * @param networkFlag network flag
     * @param classifications classifications
     */
    private void preUpload(List<UploadFileInfo> uploadFiles, int networkFlag, int classifications) throws HiViewException {
        // 1. collect the source files in the source dir
        List<File> sourceFiles = getSourceFiles(classifications);
        // A category with no source files changes nothing.
        if (sourceFiles == null || sourceFiles.isEmpty()) {
            return;
        }
        // 2. filter the source files by netwrok status.
        filterFilesByTrafficControl(sourceFiles, networkFlag);

        // 2. compress and package the source files.
        List<File> packagedFiles = compress(sourceFiles, classifications);

        // 3. commit the used traffic
        commitCurrentUsedTrafficQuota(networkFlag);

        // Packages are authorized before they are recorded and handed back for upload.
        modifyFileAuthorizeInfo(packagedFiles);

        // 4. update the extra parameter result
        List<UploadFileInfo> newPkgedUploadFileInfos = convert2UploadFileInfo(packagedFiles, true, classifications);
        Logger.info(TAG, "newPkgedUploadFileInfos :", newPkgedUploadFileInfos.size());
        // Receives the source list as filtered above, together with the packages built from it.
        updateExtraperatesOfResults(sourceFiles, newPkgedUploadFileInfos);
        recordPackageLogInfo(newPkgedUploadFileInfos);

        uploadFiles.addAll(newPkgedUploadFileInfos);
    }

    protected List<Integer> getClassifier() {
        return new ArrayList<>();
    }

    /**
     * recorde packagelog into db. mainly to record the filepath
     *
     * @param newPkgedUploadFileInfos list of uploadfileinfo
     */
    private void recordPackageLogInfo(List<UploadFileInfo> newPkgedUploadFileInfos) {
        for (UploadFileInfo uploadFileInfo : newPkgedUploadFileInfos) {
            PackageLogInfoManager.putPackageLogInfo(uploadFileInfo);
        }
    }

    /**
     * Authorize the packaged files.
     *
     * @param files the packaged files
     */
    private void modifyFileAuthorizeInfo(List<File> files) {
        for (File file : files) {
            FileOperateUtil.authorizeFile(file);
        }
    }

    /**
     * collect the already packaged files to upload
     *
     * @param networkFlag networkflag
     * @return the already packaged files.
     */
    protected List<UploadFileInfo> getAlreadyExistPackagedFiles(int networkFlag) {
        return new ArrayList<>();
    }

    /**
     * Sort the files to upload.
     *
     * @param appendResult the original collected files to upload
     * @return the sorted files
     */
    protected LinkedList<UploadFileInfo> sort(List<UploadFileInfo> appendResult) {
        // Sorts the caller's list in place, and also returns a copy of it.
        Collections.sort(appendResult, new CompareUploadInfo());
        return new LinkedList<>(appendResult);
    }

    /**
     * Filter the source files by traffic cotrol.
     *
     * @param sourceFiles source files which may should be package.
     * @param networkFlag network status
     */
    protected void filterFilesByTrafficControl(List<File> sourceFiles, int networkFlag) {
        return;
    }

    /**
     * Compress the source files .
     *
     * @param sourceFiles files under the given source dir
     * @return the packaged files.
     * @throws HiViewException HiViewException bean
     * @param classifications classifications
     */
    protected List<File> compress(List<File> sourceFiles, int classifications) throws HiViewException {
        List<File> pkgedFiles = new ArrayList<>();

        String destFilePath = createAndGetTheDestFilePath();

        int count = sourceFiles.size();

        List<File> list = new ArrayList<>();
        long limitedSize = getMaxSizeOfSingleZipFile();

        long currZipSize = 0L;
        for (int i = 0; i < count; ++i) {
            File f = sourceFiles.get(i);

            currZipSize += f.length();
            list.add(f);

            // The file that reaches the limit stays in the batch, so a zip can exceed the limit.
            // With the default 100 MiB, files of 60 MiB and 50 MiB form one 110 MiB batch. A limit
            // of zero or less closes a batch after every file.
            if (currZipSize >= limitedSize) {
                Logger.info(TAG, "list :", list, "_destPath :", destFilePath, "_flag :", classifications);
                File pkgedFile = new DefaultCompressPolicy().compress(list, destFilePath, classifications);

                // Sources are moved out only when their zip exists. Otherwise they stay where they
                // are, but the batch is still dropped from this run.
                if ((pkgedFile != null) && pkgedFile.exists()) {
                    pkgedFiles.add(pkgedFile);
                    movePackagedFiles2UploadingDir(list);
                }

                list.clear();
                currZipSize = 0;
            }
        }

        // Leftover files still under the limit form the last zip.
        if (!list.isEmpty()) {
            File pkgedFile = new DefaultCompressPolicy().compress(list, destFilePath, classifications);

            if ((pkgedFile != null) && pkgedFile.exists()) {
                pkgedFiles.add(pkgedFile);
                movePackagedFiles2UploadingDir(list);
            }
            list.clear();
        }
        return pkgedFiles;
    }

    /**
     * Update the extraparemeter of the collection
     *
     * @param sourceFiles source files
     * @param list the result which is to change , and will be report to server.
     */
    protected void updateExtraperatesOfResults(List<File> sourceFiles, List<UploadFileInfo> list) {
        return;
    }

    /**
     * maximum size of a single zip file
     *
     * @return the maximum size of a single zip file
     */
    protected long getMaxSizeOfSingleZipFile() {
        // 104857600 bytes is 100 MiB (100 * 1024 * 1024).
        return HiViewConstants.SINGLE_ALL_ZIP_MAX_SIZE;
    }

    /**
     * Collect the source files to package.
     *
     * @param classifications classifications
     * @return the files which should be packaged .
     * @throws HiViewException HiViewException bean
     */
    protected abstract List<File> getSourceFiles(int classifications) throws HiViewException;

    /**
     * Create dest compress file, and return the detailed path.
     *
     * @return the path to store the packaged file
     * @throws HiViewException HiViewException bean
     */
    private String createAndGetTheDestFilePath() throws HiViewException {
        String destFilePath = FilePathUtils.getUploadingFilePath();

        // If the uploading dir cannot be created, the whole execute run aborts with
        // HiViewException.
        if (!FileOperateUtil.createIfNotExistDir(destFilePath)) {
            throw new HiViewException("failed to create uploading dir, path is " + destFilePath);
        }

        return destFilePath;
    }

    /**
     * convert files to information objects.
     *
     * @param files files to upload
     * @param inpkg inpkg
     * @param classifications classifications
     * @return Information set of files
     */
    private List<UploadFileInfo> convert2UploadFileInfo(List<File> files, boolean inpkg, int classifications) {
        List<UploadFileInfo> uploadInfoList = new ArrayList<>();

        // Returns an empty mutable list for null or empty input.
        if (files == null || files.isEmpty()) {
            Logger.warn(TAG, "files == null || files.isEmpty()");
            return uploadInfoList;
        }

        for (File file : files) {
            UploadFileInfo info = new UploadFileInfo(file, inpkg, classifications);
            uploadInfoList.add(info);
        }

        return uploadInfoList;
    }

    /**
     * Move the packaged files to the dest dir.
     *
     * @param files the packaged files
     */
    void movePackagedFiles2UploadingDir(List<File> files) {
        // Each file goes to the uploading dir of the metric id parsed from its own path, so one
        // batch can spread over several dirs.
        for (File file : files) {
            int metricId = getMetricIdByFile(file);
            moveToUploading(file, metricId);
        }
    }

    /**
     * move to uploading dir
     *
     * @param file file
     * @param metricId metricId
     */
    private void moveToUploading(File file, int metricId) {
        // A null file, or an uploading dir that cannot be created, skips the file silently and it
        // stays where it is.
        if (file == null) {
            return;
        }

        File dir = buildUploadingPath(metricId);

        if (dir == null) {
            return;
        }

        // Pruning happens before the move, so the file being moved is never the one this call
        // removes.
        checkForUploadingSize(dir);

        // A failed move is only logged; the file stays in place.
        if (!FileOperateUtil.moveToDir(file, dir)) {
            Logger.error(tag, "failed to move file to uploading path, file is ", file.getName());
        }
    }

    /**
     * construction uploading path
     *
     * @param metricId metricId
     * @return the uploading path
     */
    private File buildUploadingPath(int metricId) {
        String path = FilePathUtils.getMetricUploadingDirPath(metricId);
        File dir = new File(path);

        // Creation is attempted only when the path is not already a directory.
        if (!dir.isDirectory() && !FileOperateUtil.createIfNotExistDir(CommonUtils.getCanonicalPath(dir))) {
            return null;
        }

        return dir;
    }

    /**
     * Check whether the number of files exceeds the threshold. clear part of files if number of files out of range.
     *
     * @param dir the dir to check.
     */
    private void checkForUploadingSize(File dir) {
        if ((dir != null) && dir.isDirectory()) {
            FileOperateUtil.deleteOldestFile(dir, MAX_FILE_NUMBER_IN_UPLOADING_DIR);
        }
    }

    /**
     * get file的metricid
     *
     * @param file file
     * @return metricid
     */
    private int getMetricIdByFile(File file) {
        int metricId = ILLEGAL_METRIC_ID;
        if (file == null) {
            return metricId;
        }

        String filepath = file.getPath();
        String subStr = ROOT_DIR;

        // Only '/' separators are recognised, and only the first LogService segment counts.
        // Example: /data/LogService/123/a.log gives 123. A path without that segment, or ending
        // with it, gives ILLEGAL_METRIC_ID.
        String[] elems = filepath.split("/");

        int count = elems.length;
        for (int i = 0; i < count; ++i) {
            if (subStr.equals(elems[i])) {
                int index = i + 1;
                if (index >= count) {
                    break;
                }

                String metricIdStr = elems[index];
                // A non-numeric next segment is logged and leaves ILLEGAL_METRIC_ID.
                if (isDigitStr(metricIdStr)) {
                    metricId = StringUtils.string2Int(metricIdStr, ILLEGAL_METRIC_ID);
                } else {
                    Logger.error(tag, "getMetricIdByFile, invalid name : ", file.getName());
                }
                break;
            }
        }

        return metricId;
    }

    /**
     * whether the input is the numbers
     *
     * @param str string
     * @return true or false
     */
    private boolean isDigitStr(String str) {
        if (str == null) {
            return false;
        }

        // An empty string has no non-digit character and returns true. Character.isDigit also
        // accepts non-ASCII digits.
        int count = str.length();
        for (int i = 0; i < count; ++i) {
            char c = str.charAt(i);

            if (!Character.isDigit(c)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Whether the file is in the punish period.
     *
     * @param uploadFileInfo info of the upload files.
     * @return true if in punish period otherwise false
     */
    private boolean isInPunishPeriod(UploadFileInfo uploadFileInfo) {
        int count = PackageLogInfoManager.getPackageUploadCount(uploadFileInfo.getId());

        String lastUploadTime = PackageLogInfoManager.getPackageLastUploadTime(uploadFileInfo.getId());

        // A file never uploaded, or with no recorded upload time, does not wait.
        if ((count == 0) || (lastUploadTime == null) || lastUploadTime.isEmpty()) {
            return false;
        }

        long time = TimestampUtils.convertStringTime2LongMillis(lastUploadTime, "yyyy-MM-dd HH:mm:ss", -1);

        // Last upload time could not be parsed
        if (time == -1) {
            return false;
        }

        // The wait grows linearly with the upload count: a count of 3 and a last upload at
        // 10:00:00 hold the file until 10:15:00.
        long waitingTime = count * PUNISH_PERIOD_INTERVAL;

        time += waitingTime;

        long currTime = System.currentTimeMillis();

        // Files no longer wait for the punitive interlock.
        if (currTime > time) {
            // Released only once strictly past the end time; at exactly the end time the file is
            // still held.
            return false;
        }

        Logger.info(tag, uploadFileInfo.getFile().getName() + " is in punish period, "
            + "It's not allowed to upload until " + TimestampUtils.long2String(time));
        return true;
    }

    /**
     * collects all files in MAIN_LOG_TYPE failed path and Private directories for uploading
     * 
     * @return the list of UploadFileInfo
     */
    protected List<UploadFileInfo> collectExistFailedFiles() {
        List<UploadFileInfo> failFiles = collectExistUploadFiles(FilePathUtils.getFailedFilePath());
        // An empty failed dir returns a fresh list without touching sizes or traffic.
        if (failFiles.isEmpty()) {
            return new ArrayList<>(16);
        }

        // Sizes are totalled in sort order, so files early in that order keep their place and
        // later ones are the first to go over.
        LinkedList<UploadFileInfo> sortedList = sort(failFiles);
        List<UploadFileInfo> result = new ArrayList<>(16);
        List<UploadFileInfo> overSizeFile = new ArrayList<>(16);
        long maxLocalAllZipTotalSizeLimit = HiViewSysConfigManager.getInstance().getMaxLocalLogDirSize();

        long failFilesSize = 0L;
        for (UploadFileInfo info : sortedList) {
            // Once the running total passes 75% of the local limit, every later file is marked for
            // deletion, because the total only grows. Example: a 400 MB limit gives 300 MB; files
            // of 200, 150 and 50 MB keep the first and mark the other two.
            failFilesSize += info.getFileSize();
            // all zip file priority is most low,but we only delete logs that reach 75% of the total limited log
            if (failFilesSize > (maxLocalAllZipTotalSizeLimit * 0.75)) {
                overSizeFile.add(info);
                continue;
            }

            // Files in their punish period stay on disk and are not returned, yet their size still
            // counts toward the 75% total.
            if (isInPunishPeriod(info)) {
                continue;
            }
            result.add(info);
        }

        // local zip files over than max space size
        for (UploadFileInfo info : overSizeFile) {
            // Only a successful delete reports the event, lowers the total and rolls back traffic.
            // A file that fails to delete is neither returned nor retried here.
            if (info.deleteFile()) {
                // leftSize is the limit minus the running total, and it is negative while the
                // total is above the limit.
                reportOutOfMaxAllZipTotalSizeLimit(info.getFile(),
                    info.getFileSize(),
                    maxLocalAllZipTotalSizeLimit,
                    maxLocalAllZipTotalSizeLimit - failFilesSize,
                    "out of max all zip total size limit");
                failFilesSize -= info.getFileSize();
                // file delete, should rollback the traffic, because traffic is reported success and the file delete.
                rollbackUsedTraffic(info);
            }
        }

        return result;
    }

    /**
     * return AllFiles In General Dir
     * 
     * @return file list
     */

    protected List<UploadFileInfo> collectExistUploadingFiles() {
        List<UploadFileInfo> result = new ArrayList<>(16);
        result.addAll(collectExistUploadFiles(FilePathUtils.getUploadingFilePath()));
        return result;
    }

    /**
     * return AllFiles In General Dir
     *
     * @param path path
     * @return file list
     */
    private List<UploadFileInfo> collectExistUploadFiles(String path) {
        // The dir is created first so that a first run lists an empty dir. Entries are marked as
        // not in a package, with classification -1.
        FileOperateUtil.createIfNotExistDir(path);
        List<File> files = FileOperateUtil.getFilesInGivenRootDir(path, true);
        return convert2UploadFileInfo(files, false, -1);
    }

    /**
     * traffic rollback
     *
     * @param info info
     */
    private void rollbackUsedTraffic(UploadFileInfo info) {
        // rollback the used traffic when the file is deleted.
        if ((info == null) || (info.getFlagSuffix() == null)) {
            return;
        }

        // Traffic is always reverted on controller 1.
        IHiViewTrafficController trafficController = TrafficControllerManager.getInstance()
            .getController(1);
        if (trafficController == null) {
            return;
        }

        try {
            // The revert runs inside a start/commit pair. A HiViewException from any of these
            // calls is logged, and the rollback is dropped.
            trafficController.startTransmission();
            // Suffixes containing ALL99 (all running log types packed) revert running-log quota;
            // any other suffix reverts private-log quota.
            if (info.getFlagSuffix().contains(RUNNING_TYPE_ALL_ZIP_SUFFIX)) {
               trafficController.revert(info.getFileSize(),FileOperateUtil.LogFileType.RUNNING_LOG_TYPE);
            } else {
                trafficController.revert(info.getFileSize(),FileOperateUtil.LogFileType.PRIVATE_LOG_TYPE);
            }
            trafficController.commitTransmission();

            Logger.warn(tag, "local zip files over than max space size, delete:", info.getFile().getName());
        } catch (HiViewException e) {
            Logger.error(tag, "failed to revert the traffic quota");
        }
    }

    /**
     * reportOutOfMaxAllZipTotalSizeLimit
     *
     * @param file  file
     * @param fileSize  file size
     * @param totalLogSize  log size
     * @param leftSize left size
     * @param reason reason
     */
    protected void reportOutOfMaxAllZipTotalSizeLimit(File file, long fileSize, long totalLogSize, long leftSize, String reason) {
        String writeTime = TimestampUtils.long2String(System.currentTimeMillis());
        String fileName = (file != null) ? file.getName() : "NULL";
        // Sizes are truncated to whole KB and cast to int: 1536 bytes reports 1, and a negative
        // leftSize stays negative.
        int fileSizeInKB = (int) (fileSize / 1024L);
        int totalLogSizeInKB = (int) (totalLogSize / 1024L);
        int leftSizeInKB = (int) (leftSize / 1024L);
        MaintenanceLogInfo maintenanceLogInfo = MaintenanceLogInfo.getMaintenanceLogInstance();
        maintenanceLogInfo.addLogInfo("writeTime", writeTime);
        maintenanceLogInfo.addLogInfo("event_id", IMonitorKeysV2.KEY_EVENT_V908000001);
        maintenanceLogInfo.addLogInfo("fileName", fileName);
        maintenanceLogInfo.addLogInfo("fileSize", fileSizeInKB);
        maintenanceLogInfo.addLogInfo("totalLogSize", totalLogSizeInKB);
        maintenanceLogInfo.addLogInfo("leftSize", leftSizeInKB);
        maintenanceLogInfo.addLogInfo("reason", reason);
        // The same event id goes to the maintenance log and to the native engine event below.
        MaintenanceLogUtils.writeMaintenanceLog(IMonitorKeysV2.KEY_EVENT_V908000001, maintenanceLogInfo.toString());

        StringBuffer sb = new StringBuffer(16);
        sb.append("{")
            .append("\"FILENAME\":\"")
            .append(fileName)
            .append("\"")
            .append(",\"FILESIZE\":")
            .append(fileSizeInKB)
            .append(",\"TOTALLOGSIZE\":")
            .append(totalLogSizeInKB)
            .append(",\"LEFTSIZE\":")
            .append(leftSizeInKB)
            .append("}");

        LocalBinderConnector.getInstance().sendEngineEventToNative(IMonitorKeysV2.KEY_EVENT_V908000001, sb.toString(), 3);

    }

    @Override
    public void clearFiles() {
        try {
            // Everything in the failed dir is deleted outright. Unpacked sources of category 255
            // are then moved to the uploading dirs without being compressed.
            FileOperateUtil.deleteFiles(FileOperateUtil.getFilesInGivenRootDir(FilePathUtils.getFailedFilePath(), true));

            List<File> fileList = getSourceFiles(255);
            if (fileList == null || fileList.isEmpty()) {
                return;
            }
            // A HiViewException from either step is logged and not rethrown.
            movePackagedFiles2UploadingDir(fileList);
        } catch (HiViewException e) {
            Logger.error(tag, "failed to clear the files");
        }
    }

    @Override
    public List<File> getUnpackedFiles() {
        try {
            return getSourceFiles(255);
        } catch (HiViewException e) {
            Logger.error(tag, "failed to getUnpacked files");
        }
        // A HiViewException yields an empty list, which looks the same as having no files.
        return new ArrayList<>();
    }

    /**
     * commit current used traffic quota
     *
     * @param networkFlag networkFlag
     */
    protected void commitCurrentUsedTrafficQuota(int networkFlag){
        return;
    }

    /**
     * filterByLocalDirMaxAllZipTotalSizeLimit
     * @param fileList UploadFileInfo list
     */
    protected void filterByLocalDirMaxAllZipTotalSizeLimit(LinkedList<UploadFileInfo> fileList){
        return;
    }
}
