/*
 * Runs the device's log upload scenes. For direct uploads, it turns caller-supplied file paths
 * into UploadFileInfo records, can merge in older failed and in-progress packages, and sets each
 * record's channel and network flags. It then sorts the records, trims them against the local
 * log-directory size limit, and hands them to UploadControlManger on watches or FileUploadManager
 * otherwise. Files dropped by a size limit are deleted, reported as maintenance events and have
 * their traffic rolled back through LocalBinderConnector. Other entry points forward timely tasks,
 * upload remote-debug and Dubai logs over Wi-Fi, and push network, device and user info to native
 * code.
 */
package com.huawei.lcagent.service.process.upload;

import android.text.TextUtils;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.lcagent.client.MaintenanceLogInfo;
import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.common.dboperate.PackageLogInfoManager;
import com.huawei.lcagent.constants.HiViewConstants;
import com.huawei.lcagent.service.ProcessManager;
import com.huawei.lcagent.service.common.CommonConstants;
import com.huawei.lcagent.service.common.connection.LocalBinderConnector;
import com.huawei.lcagent.service.model.CoreOperateProcMsgParam;
import com.huawei.lcagent.service.model.MainCommonProcMsgParam;
import com.huawei.lcagent.service.operates.UploadAgent;
import com.huawei.lcagent.service.operates.common.HiViewSysConfigManager;
import com.huawei.lcagent.service.operates.common.NetworkStatusManager;
import com.huawei.lcagent.service.operates.pack.CompareUploadInfo;
import com.huawei.lcagent.service.operates.pack.FilePathUtils;
import com.huawei.lcagent.service.operates.pack.UploadFileInfo;
import com.huawei.lcagent.service.operates.pack.xmlparser.BrandInfoManager;
import com.huawei.lcagent.service.operates.upload.FileUploadManager;
import com.huawei.lcagent.service.operates.upload.ThermalManager;
import com.huawei.lcagent.service.operates.upload.UploadControlManger;
import com.huawei.lcagent.service.operates.upload.operator.UploadSceneHelper;
import com.huawei.lcagent.service.process.dubai.DubaiManager;
import com.huawei.lcagent.service.process.dubai.DubaiStats;
import com.huawei.lcagent.service.process.main.HiViewMainProcess;
import com.huawei.lcagent.service.process.remotedebug.RemoteDebugManager;
import com.huawei.lcagent.utils.CommonUtils;
import com.huawei.lcagent.utils.FileOperateUtil;
import com.huawei.lcagent.utils.MaintenanceLogUtils;
import com.huawei.lcagent.utils.TimestampUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadSceneProxyOperate {
    private static final int INVALID_VALUE = -1;

    /**
     * Packages whose flag suffix contains this text have their rolled-back bytes reported
     * separately from other traffic.
     */
    private static final String RUNNING_TYPE_ALL_ZIP_SUFFIX = "ALL99";

    /**
     * Share of the maximum local log directory size that failed packages may fill before the rest
     * are deleted.
     */
    private static final double MAX_USAGE_RATE = 0.75D;

    /**
     * 300000 ms is five minutes of waiting added for each earlier upload attempt of a package.
     */
    private static final long PUNISH_PERIOD_INTERVAL = 300000L;

    private static final String TAG = "UploadSceneProxyOperate";

    /**
     * Caps how many entries getOneZipItemName reads, so a zip with a huge entry list is not
     * scanned to the end.
     */
    private static final int MAX_ENTRY_COUNT_IN_ZIP = 300;

    /**
     * 1073741824 is 1 << 30, a bit kept apart from the network type value it is combined with.
     */
    private static final int SPECIFY_NETWORK_TYPE_FLAG = 1073741824;

    private static UploadSceneProxyOperate instance;

    /**
     * Created lazily; the method is synchronized, so callers that race on the first call still get
     * one shared instance.
     */
    public static synchronized UploadSceneProxyOperate getInstance() {
        if (instance == null)
            instance = new UploadSceneProxyOperate();
        return instance;
    }

    /**
     * Only queues a timely-task message with -1 as its numeric argument; the work runs later
     * wherever UploadAgent handles that message.
     */
    public void executeExtraOperate(String extraInfo) {
        Logger.info(TAG, "start executeExtraOperate");
        CoreOperateProcMsgParam coreOperateProcMsgParam = new CoreOperateProcMsgParam(HiViewConstants.OPT_TIMELY_TASK,
                -1, extraInfo);
        UploadAgent.getInstance().sendMsg(coreOperateProcMsgParam);
    }

    /**
     * Does nothing without Wi-Fi. names and transIds are parallel lists: index i of each describes
     * the same sample.
     */
    public void executeUploadRdebugDuBai(long statsValue, List<String> names, List<String> transIds) {
        Logger.info(TAG, "start executeUploadRdebugDuBai for network changed delay operates");
        if (!NetworkStatusManager.getInstance().isWifiEnabled()) {
            Logger.warn(TAG, "wifi not enable, skip executeUploadRdebugDuBai for network changed delay operates");
            return;
        }
        // The stats value is saved before the list check, so mismatched lists still persist it but
        // send no sampling messages and start no uploads.
        DubaiStats.commitSharedPref(statsValue);
        if (names.size() != transIds.size()) {
            Logger.error(TAG, "names size != transids size");
            return;
        }
        for (int index = 0; index < names.size(); index++) {
            Logger.info(TAG, "name is " + names.get(index));
            Logger.info(TAG, "transid is " + transIds.get(index));
            // An empty name marks an overflowed sample, sent with a null name. For example, names
            // ["", "a.zip"] send an overflow for the first transId and an uploaded result with
            // "a.zip" for the second.
            int samplingResult = names.get(index).isEmpty()
                ? CommonConstants.SAMPLINGMSG_FLAG_OVERFLOW : CommonConstants.SAMPLINGMSG_FLAG_UPLOADED;
            String name = names.get(index).isEmpty() ? null : names.get(index);
            DubaiManager.getDubaiOperate().sendPostOfSamplingMsg(transIds.get(index), samplingResult, name);
        }
        // Detect-repair, wifi-auto and Dubai logs are uploaded in turn; an empty directory in one
        // step does not stop the others.
        remoteDebugDetectRepair();
        remoteDebugWifiAuto();
        uploadDubaiLog();
        Logger.info(TAG, "end executeUploadRdebugDuBai");
    }

    /**
     * Every file DubaiManager returns is uploaded with Wi-Fi flags on the Dubai channel; a null or
     * empty array returns early.
     */
    private void uploadDubaiLog() {
        File[] uploadFiles = DubaiManager.obtainUploadFiles();
        if (uploadFiles == null || uploadFiles.length == 0) {
            Logger.info(TAG, "uploadDubaiLog() no file need to upload");
            return;
        }
        for (int index = 0; index < uploadFiles.length; index++)
            UploadSceneHelper.getInstance().uploadForRemoteDebugLog(uploadFiles[index], NetworkStatusManager.WIFI_UPLOAD_FLAGS,
                HiViewConstants.UPLOAD_CHANNELID_DUBAI);
    }

    /**
     * Uploads the wifi-auto remote-debug files on the remote-debug channel, with the same Wi-Fi
     * flags as the Dubai upload.
     */
    private void remoteDebugWifiAuto() {
        File[] uploadFiles = RemoteDebugManager.getUploadFiles(FilePathUtils.RDEBUG_LOGFILE_WIFIAUTOIDIR);
        if (uploadFiles == null || uploadFiles.length == 0) {
            Logger.info(TAG, "handleRemoteDebugWifiAuto, wifiauto dir no file");
            return;
        }
        for (int index = 0; index < uploadFiles.length; index++)
            UploadSceneHelper.getInstance().uploadForRemoteDebugLog(uploadFiles[index], NetworkStatusManager.WIFI_UPLOAD_FLAGS,
                HiViewSysConfig.getRdebugChannelId());
    }

    private void remoteDebugDetectRepair() {
        // Renaming runs before listing, so getUploadFiles sees the files under their new names.
        BrandInfoManager.getInstance().renameNffFilesInDir(FilePathUtils.RDEBUG_LOGFILE_DETECTREPAIRDIR);
        File[] uploadFiles = RemoteDebugManager.getUploadFiles(FilePathUtils.RDEBUG_LOGFILE_DETECTREPAIRDIR);
        if (uploadFiles == null || uploadFiles.length == 0) {
            Logger.info(TAG, "handleRemoteDebugWifiAuto, detectrepair dir no file");
            return;
        }
        for (int index = 0; index < uploadFiles.length; index++)
            UploadSceneHelper.getInstance().uploadForRemoteDebugLog(uploadFiles[index], NetworkStatusManager.WIFI_UPLOAD_FLAGS,
                HiViewSysConfig.getRdebugChannelId());
    }

    /**
     * flag is the log type given to each new record; networkType may carry an explicit network
     * choice (see getUploadNetwork).
     */
    public void dispatchUploadToHiViewTunnel(List<String> filePaths, String extraParam, int flag, int networkType) {
        // Only existing regular files under the log root survive; if none do, nothing else runs.
        List<UploadFileInfo> list = dealWithUploadFilePaths(filePaths, flag);
        if (list.isEmpty()) {
            Logger.info(TAG, "dispatchUpload, no files to upload.");
            return;
        }
        int uploadNetwork = getUploadNetwork(networkType);
        Logger.info(TAG, "dispatchUpload, size:", list.size(), ", flag:", flag, ", networkType:", networkType, ", uploadNetwork:", uploadNetwork);
        // New descriptions are passed in so uploading packages with the same description are not
        // added twice; failed packages are not checked against them.
        if (isNeedCollectExistedPackagedFiles(flag, uploadNetwork))
            list.addAll(getAlreadyExistPackagedFiles(getNameSet(list)));
        for (UploadFileInfo uploadFileInfo : list) {
            // The channel comes from each file's description; all files share one network flag and
            // the same extra parameters.
            uploadFileInfo.updateChannelAndNetworkFlag(getChannelIdForUploadFile(uploadFileInfo), uploadNetwork);
            uploadFileInfo.setExtraParams(extraParam, "", "");
        }
        // Sorting happens before the size filter, so the filter keeps files that come first in
        // CompareUploadInfo order.
        LinkedList<UploadFileInfo> linkedList = sort(list);
        filterByLocalDirMaxAllZipTotalSizeLimit(linkedList);
        // These gates are checked only after filtering, so over-limit files are already deleted
        // and rolled back even when upload is then refused.
        if (HiViewSysConfig.isUserExperienceSwitchOff()) {
            Logger.info(TAG, "user experience switch is off, not allow upload.");
        } else if (!HiViewSysConfig.isSupportThermal() || ThermalManager.getInstance().isThermalAllowed()) {
            if (HiViewSysConfig.isWatch()) {
                UploadControlManger.getInstance().checkAndUploadFiles(linkedList, uploadNetwork);
            } else {
                FileUploadManager.getInstance().dispatchUpload(linkedList);
            }
        } else {
            Logger.info(TAG, "thermal not valid.");
        }
    }

    // A set 0x40000000 bit means the caller specified the network type in the remaining bits.
    private int getUploadNetwork(int networkType) {
        // Example: 0x40000002 has the bit set, so 2 is passed on to getUploadNetworkFlag. Negative
        // values, and values without the bit, fall back to the current network.
        if (networkType >= 0 && (SPECIFY_NETWORK_TYPE_FLAG & networkType) != 0)
            return NetworkStatusManager.getInstance().getUploadNetworkFlag(networkType ^ SPECIFY_NETWORK_TYPE_FLAG);
        return NetworkStatusManager.getInstance().getCurrentUploadNetworkFlag();
    }

    /**
     * Collects the non-empty descriptions of the given records for the duplicate check in
     * getAlreadyExistPackagedFiles.
     */
    private HashSet<String> getNameSet(List<UploadFileInfo> fileInfos) {
        HashSet<String> hashSet = new HashSet<>();
        for (UploadFileInfo uploadFileInfo : fileInfos) {
            String description = uploadFileInfo.getDescription();
            if (!TextUtils.isEmpty(description))
                hashSet.add(description);
        }
        return hashSet;
    }

    /**
     * Accepts a path only if it is non-empty, names an existing regular file and resolves
     * canonically inside the log root; other paths are logged or skipped, not thrown on.
     */
    private List<UploadFileInfo> dealWithUploadFilePaths(List<String> filePaths, int flag) {
        String rootPath = getCanonicalRootPath();
        LinkedList<UploadFileInfo> linkedList = new LinkedList<>();
        for (String filePath : filePaths) {
            if (TextUtils.isEmpty(filePath))
                continue;
            File file = new File(filePath);
            if (!file.exists() || !file.isFile()) {
                Logger.warn(TAG, "path not exist or not a file");
                continue;
            }
            String canonicalPath = CommonUtils.getCanonicalPath(file);
            // The separator is appended so that, with root "/data/log", a file such as
            // "/data/logx/a.zip" is rejected rather than matched by its prefix.
            if (TextUtils.isEmpty(canonicalPath) || !canonicalPath.startsWith(rootPath.endsWith(File.separator) ? rootPath : rootPath + File.separator)) {
                Logger.warn(TAG, "file not in specified dirs");
                continue;
            }
            // Each accepted file has its access set and its package log info recorded before it
            // joins the list, marked as new with the caller's flag.
            FileOperateUtil.authorizeFile(file);
            UploadFileInfo uploadFileInfo = new UploadFileInfo(file, true, flag);
            PackageLogInfoManager.putPackageLogInfo(uploadFileInfo);
            linkedList.add(uploadFileInfo);
        }
        return linkedList;
    }

    /**
     * Falls back to the raw root path when canonicalization returns an empty string.
     */
    private String getCanonicalRootPath() {
        String rootPath = FilePathUtils.getLogServiceRootPath();
        String canonicalPath = CommonUtils.getCanonicalPath(new File(rootPath));
        if (TextUtils.isEmpty(canonicalPath))
            return rootPath;
        return canonicalPath;
    }

    /**
     * Running-log uploads pull in old packages only on car builds. Otherwise old packages are
     * added only when the chosen network counts as Wi-Fi.
     */
    private boolean isNeedCollectExistedPackagedFiles(int flag, int uploadNetwork) {
        if (flag == HiViewConstants.FLAG_RUNNING_LOG && !HiViewConstants.IS_CAR)
            return false;
        return NetworkStatusManager.getInstance().isCurrentWifiUploadFlag(uploadNetwork);
    }

    /**
     * All failed packages are kept, since collectExistFailedFiles has already size- and
     * punish-filtered them. Uploading packages are added only with a non-empty description missing
     * from nameSet.
     */
    private List<UploadFileInfo> getAlreadyExistPackagedFiles(HashSet<String> nameSet) {
        List<UploadFileInfo> failedFiles = collectExistFailedFiles();
        List<UploadFileInfo> uploadingFiles = collectExistUploadingFiles();
        ArrayList<UploadFileInfo> arrayList = new ArrayList<>(16);
        arrayList.addAll(failedFiles);
        for (UploadFileInfo uploadFileInfo : uploadingFiles) {
            String description = uploadFileInfo.getDescription();
            if (!TextUtils.isEmpty(description) && !nameSet.contains(description))
                arrayList.add(uploadFileInfo);
        }
        return arrayList;
    }

    /**
     * Walks the sorted failed packages and keeps a running size total. Once the total passes 75%
     * of the maximum directory size, the current package goes to the over-limit list. Example:
     * with a 100 MB maximum (75 MB threshold) and files of 40, 30 and 10 MB, totals are 40, 70 and
     * 80, so the third is over-limit.
     */
    private List<UploadFileInfo> collectExistFailedFiles() {
        Logger.info(TAG, "start to collectExistFailedFiles");
        List<UploadFileInfo> list = collectExistUploadFiles(FilePathUtils.getFailedFilePath());
        if (list.isEmpty())
            return new ArrayList<>(16);
        LinkedList<UploadFileInfo> linkedList = sort(list);
        ArrayList<UploadFileInfo> allowedFiles = new ArrayList<>(16);
        ArrayList<UploadFileInfo> overLimitFiles = new ArrayList<>(16);
        long maxLocalLogDirSize = HiViewSysConfigManager.getInstance().getMaxLocalLogDirSize();
        long totalSize = 0L;
        for (UploadFileInfo uploadFileInfo : linkedList) {
            totalSize += uploadFileInfo.getFileSize();
            if (totalSize > maxLocalLogDirSize * MAX_USAGE_RATE) {
                overLimitFiles.add(uploadFileInfo);
                continue;
            }
            // A package still in its punish period stays on disk but is neither uploaded now nor
            // deleted.
            if (isInPunishPeriod(uploadFileInfo))
                continue;
            allowedFiles.add(uploadFileInfo);
        }
        // Called even when no file is over the limit; both commit methods send nothing to native
        // unless something was actually deleted.
        if (HiViewConstants.IS_CAR) {
            commitRollbackTrafficForCar(overLimitFiles, totalSize, maxLocalLogDirSize);
        } else {
            commitRollbackUsedTraffic(overLimitFiles, totalSize, maxLocalLogDirSize);
        }
        return allowedFiles;
    }

    /**
     * Deletes each file. For each file whose deletion succeeds, it reports the file with leftSize
     * = maxSize - totalSize, then subtracts its size. Example: max 100, total 120 and a 30-byte
     * file gives leftSize -20, and the total becomes 90.
     */
    protected void commitRollbackUsedTraffic(List<UploadFileInfo> fileInfos, long totalSize, long maxSize) {
        long usedTraffic = 0L;
        long allZipTraffic = 0L;
        for (UploadFileInfo uploadFileInfo : fileInfos) {
            if (uploadFileInfo == null)
                continue;
            // Files that cannot be deleted are neither reported nor counted as rolled-back
            // traffic.
            if (!uploadFileInfo.deleteFile())
                continue;
            reportOutOfMaxAllZipTotalSizeLimit(uploadFileInfo.getFile(), uploadFileInfo.getFileSize(), maxSize, maxSize - totalSize, "out of max all zip total size limit");
            totalSize -= uploadFileInfo.getFileSize();
            // A null suffix still counts as deleted and reported, but its bytes go into neither
            // traffic total.
            if (uploadFileInfo.getFlagSuffix() == null)
                continue;
            if (uploadFileInfo.getFlagSuffix().contains(RUNNING_TYPE_ALL_ZIP_SUFFIX)) {
                allZipTraffic += uploadFileInfo.getFileSize();
                continue;
            }
            usedTraffic += uploadFileInfo.getFileSize();
        }
        if (usedTraffic > 0L || allZipTraffic > 0L) {
            String usedTrafficText = Long.toString(usedTraffic);
            String allZipTrafficText = Long.toString(allZipTraffic);
            LocalBinderConnector.getInstance().notifyRollbackTraffic(usedTrafficText, allZipTrafficText);
        }
    }

    /**
     * Resolves the entry name against the parent directory and requires the result to stay under
     * it, so names like "../x.zip" are rejected.
     */
    private boolean isFileNameSafe(String parentPath, String entryName) {
        String canonicalPath = CommonUtils.getCanonicalPath(new File(parentPath, entryName));
        return canonicalPath.startsWith(parentPath);
    }

    // Returns the name of the first safe ".zip" entry inside the given zip file, or "" if none is found.
    protected String getOneZipItemName(File file) {
        FileInputStream fileInputStream = null;
        ZipInputStream zipInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            zipInputStream = new ZipInputStream(fileInputStream);
            ZipEntry zipEntry = zipInputStream.getNextEntry();
            // Canonical form is needed because isFileNameSafe compares it with a canonical entry
            // path.
            String parentPath = file.getParentFile().getCanonicalPath();
            int entryCount = 0;
            while (zipEntry != null) {
                String name = zipEntry.getName();
                // Closing the entry skips its data; only the name read above is used.
                zipInputStream.closeEntry();
                if (name.endsWith(".zip") && isFileNameSafe(parentPath, name))
                    return name;
                // The counter rises only after an entry that does not match, so at most 301
                // entries are read before giving up.
                if (++entryCount > MAX_ENTRY_COUNT_IN_ZIP) {
                    Logger.warn(TAG, "The zip contains too much files, skip get file name");
                    break;
                }
                zipEntry = zipInputStream.getNextEntry();
            }
            return "";
        } catch (IOException e) {
            Logger.error(TAG, "Failed to get zip item from zip file");
            return "";
        } finally {
            CommonUtils.closeQuitely(zipInputStream);
            CommonUtils.closeQuitely(fileInputStream);
        }
    }

    /**
     * Car variant of the rollback. It builds {"filesInfo":[{"fileName","fileSize","oneItemName"},
     * ...]} from the files it deletes, with sizes as strings, and sends the JSON to native only if
     * at least one file was deleted.
     */
    protected void commitRollbackTrafficForCar(List<UploadFileInfo> fileInfos, long totalSize, long maxSize) {
        String rollbackInfo;
        int deletedCount = 0;
        try {
            JSONArray filesInfo = new JSONArray();
            for (UploadFileInfo uploadFileInfo : fileInfos) {
                if (uploadFileInfo == null)
                    continue;
                if (uploadFileInfo.getFile() == null)
                    continue;
                // The inner zip name must be read before deleteFile, because the file is gone
                // afterwards.
                String oneZipItemName = getOneZipItemName(uploadFileInfo.getFile());
                if (!uploadFileInfo.deleteFile())
                    continue;
                JSONObject fileInfo = new JSONObject();
                fileInfo.put("fileName", uploadFileInfo.getDescription());
                fileInfo.put("fileSize", String.valueOf(uploadFileInfo.getFileSize()));
                fileInfo.put("oneItemName", oneZipItemName);
                filesInfo.put(fileInfo);
                // Reported the same way as in commitRollbackUsedTraffic: leftSize is taken before
                // this file's size is subtracted.
                reportOutOfMaxAllZipTotalSizeLimit(uploadFileInfo.getFile(), uploadFileInfo.getFileSize(), maxSize, maxSize - totalSize, "out of max all zip total size limit");
                totalSize -= uploadFileInfo.getFileSize();
                deletedCount++;
            }
            JSONObject rollbackJson = new JSONObject();
            rollbackJson.put("filesInfo", filesInfo);
            rollbackInfo = rollbackJson.toString();
        } catch (JSONException e) {
            Logger.error(TAG, "general rollback json info failed");
            return;
        }
        if (deletedCount <= 0) {
            Logger.info(TAG, "no need to commit rollback traffic");
            return;
        }
        Logger.info(TAG, "call commitRollbackTrafficByInfo, info len:", rollbackInfo.length());
        LocalBinderConnector.getInstance().notifyRollbackTrafficByInfo(rollbackInfo);
    }

    /**
     * Returns the uploading directory's packages in a new list, wrapped like the failed ones.
     */
    protected List<UploadFileInfo> collectExistUploadingFiles() {
        Logger.info(TAG, "start to collectExistUploadingFiles");
        ArrayList<UploadFileInfo> arrayList = new ArrayList<>(16);
        arrayList.addAll(collectExistUploadFiles(FilePathUtils.getUploadingFilePath()));
        return arrayList;
    }

    /**
     * The directory is created first so that listing works on a device where it does not exist
     * yet; found files are wrapped as not new with flag -1.
     */
    private List<UploadFileInfo> collectExistUploadFiles(String dirPath) {
        FileOperateUtil.createIfNotExistDir(dirPath);
        List<File> list = FileOperateUtil.getFilesInGivenRootDir(dirPath, true);
        return convert2UploadFileInfo(list, false, -1);
    }

    /**
     * Returns an empty, modifiable list for null or empty input, so callers can add to the result
     * either way.
     */
    private List<UploadFileInfo> convert2UploadFileInfo(List<File> files, boolean isNewFile, int flag) {
        Logger.warn(TAG, "convert2UploadFileInfo");
        ArrayList<UploadFileInfo> arrayList = new ArrayList<>();
        if (files == null || files.isEmpty()) {
            Logger.warn(TAG, "no files");
            return arrayList;
        }
        for (File file : files)
            arrayList.add(new UploadFileInfo(file, isNewFile, flag));
        return arrayList;
    }

    /**
     * Never-uploaded packages, and those with a missing or unparsable last upload time, are not
     * punished. Example: 3 earlier uploads with the last at 10:00:00 give a punish end of
     * 10:15:00; until then this returns true.
     */
    private boolean isInPunishPeriod(UploadFileInfo uploadFileInfo) {
        int uploadCount = PackageLogInfoManager.getPackageUploadCount(uploadFileInfo.getId());
        String lastUploadTime = PackageLogInfoManager.getPackageLastUploadTime(uploadFileInfo.getId());
        if (uploadCount == 0 || lastUploadTime == null || lastUploadTime.isEmpty())
            return false;
        long lastUploadMillis = TimestampUtils.convertStringTime2LongMillis(lastUploadTime, "yyyy-MM-dd HH:mm:ss", -1L);
        if (lastUploadMillis == -1L)
            return false;
        // The waiting period grows with every previous upload attempt.
        long punishEndMillis = uploadCount * PUNISH_PERIOD_INTERVAL + lastUploadMillis;
        if (System.currentTimeMillis() > punishEndMillis)
            return false;
        Logger.info(TAG, uploadFileInfo.getFile().getName() + " is in punish period, It's not allowed to upload until " + TimestampUtils.long2String(punishEndMillis));
        return true;
    }

    /**
     * Byte sizes become KB by integer division, e.g. 1572864 bytes → 1536. leftSize may be
     * negative. The same event id goes both to the maintenance log and, as a small JSON string
     * with argument 3, to native.
     */
    protected void reportOutOfMaxAllZipTotalSizeLimit(File file, long fileSize, long totalLogSize, long leftSize, String reason) {
        String writeTime = TimestampUtils.long2String(System.currentTimeMillis());
        String fileName = "NULL";
        if (file != null)
            fileName = file.getName();
        int fileSizeKb = (int)(fileSize / 1024L);
        int totalLogSizeKb = (int)(totalLogSize / 1024L);
        int leftSizeKb = (int)(leftSize / 1024L);
        MaintenanceLogInfo maintenanceLogInfo = MaintenanceLogInfo.getMaintenanceLogInstance();
        maintenanceLogInfo.addLogInfo("writeTime", writeTime);
        maintenanceLogInfo.addLogInfo("event_id", 908000001);
        maintenanceLogInfo.addLogInfo("fileName", fileName);
        maintenanceLogInfo.addLogInfo("fileSize", fileSizeKb);
        maintenanceLogInfo.addLogInfo("totalLogSize", totalLogSizeKb);
        maintenanceLogInfo.addLogInfo("leftSize", leftSizeKb);
        maintenanceLogInfo.addLogInfo("reason", reason);
        MaintenanceLogUtils.writeMaintenanceLog(908000001, maintenanceLogInfo.toString());
        StringBuffer stringBuffer = new StringBuffer(16);
        stringBuffer.append("{\"FILENAME\":\"").append(fileName).append("\",\"FILESIZE\":").append(fileSizeKb).append(",\"TOTALLOGSIZE\":").append(totalLogSizeKb).append(",\"LEFTSIZE\":").append(leftSizeKb).append("}");
        LocalBinderConnector.getInstance().sendEngineEventToNative(908000001, stringBuffer.toString(), 3);
    }

    /**
     * Sorts the given list in place, so the caller's list is reordered too; the returned
     * LinkedList is a separate copy.
     */
    protected LinkedList<UploadFileInfo> sort(List<UploadFileInfo> fileInfos) {
        Collections.sort(fileInfos, new CompareUploadInfo());
        return new LinkedList<>(fileInfos);
    }

    /**
     * Sends the car or non-car network info to native, asks the main process to report device
     * info, then sends the current user id.
     */
    public void executeRestoreStatusInfo() {
        Logger.info(TAG, "execute to restore status info");
        if (HiViewConstants.IS_CAR) {
            LocalBinderConnector.getInstance().submitCarNetworkInfoToNative();
        } else {
            LocalBinderConnector.getInstance().submitNetworkInfoToNative();
        }
        MainCommonProcMsgParam mainCommonProcMsgParam = new MainCommonProcMsgParam();
        mainCommonProcMsgParam.setSubType(HiViewConstants.SUBTYPE_EVT_MAIN_REPORT_DEVICE_INFO);
        ProcessManager.sendMsg(HiViewMainProcess.class, mainCommonProcMsgParam);
        LocalBinderConnector.getInstance().sendUserInfoToNative(ActivityManagerEx.getCurrentUser());
    }

    /**
     * ALL100 and ALL100_COMMERCIAL packages use the UE channel, or its overseas-beta variant for
     * overseas beta users; everything else uses the fault-log channel.
     */
    protected int getChannelIdForUploadFile(UploadFileInfo uploadFileInfo) {
        if (uploadFileInfo.getDescription().endsWith("ALL100.zip") || uploadFileInfo.getDescription().endsWith("ALL100_COMMERCIAL.zip")) {
            if (HiViewSysConfig.isOverseaBetaUser())
                return HiViewConstants.UPLOAD_CHANNELID_UE_OVERSEA_BETA;
            return HiViewConstants.UPLOAD_CHANNELID_UE;
        }
        return HiViewSysConfig.getFaultLogChannelId();
    }

    // The first file is always kept; later files that push the running total to the limit are dropped.
    private void filterByLocalDirMaxAllZipTotalSizeLimit(LinkedList<UploadFileInfo> fileInfos) {
        // With fewer than two files nothing is ever dropped, since the first file is kept
        // regardless of its size.
        if (fileInfos == null)
            return;
        int size = fileInfos.size();
        if (size < 2)
            return;
        long totalSize = fileInfos.get(0).getFileSize();
        long maxLocalLogDirSize = HiViewSysConfigManager.getInstance().getMaxLocalLogDirSize();
        ArrayList<UploadFileInfo> overLimitFiles = null;
        // Dropped files stay in the running total, so once the limit is reached every later file
        // is dropped too. Example: with a limit of 100 and sizes 60, 30, 20 and 5, the totals are
        // 60, 90, 110 and 115, so 20 and 5 are removed. A total exactly equal to the limit also
        // drops the file.
        for (int index = 1; index < size; index++) {
            UploadFileInfo uploadFileInfo = fileInfos.get(index);
            totalSize += uploadFileInfo.getFileSize();
            if (maxLocalLogDirSize <= totalSize) {
                if (overLimitFiles == null)
                    overLimitFiles = new ArrayList<>();
                overLimitFiles.add(uploadFileInfo);
            }
        }
        if (overLimitFiles == null)
            return;
        // The total passed on to the commit methods includes the dropped files, so the first
        // reported leftSize is the full overshoot.
        fileInfos.removeAll(overLimitFiles);
        Logger.info(TAG, "filterByLocalDirMaxAllZipTotalSizeLimit call commit");
        if (HiViewConstants.IS_CAR) {
            commitRollbackTrafficForCar(overLimitFiles, totalSize, maxLocalLogDirSize);
        } else {
            commitRollbackUsedTraffic(overLimitFiles, totalSize, maxLocalLogDirSize);
        }
    }
}
