/*
 * Decides which packaged log files get uploaded and hands each one to an external upload service
 * by starting it with an Intent. dispatchUpload splits a batch into an immediate queue and a queue
 * kept for charging on Wi-Fi, then starts up to five uploads. continueUpload starts one more each
 * time it is called, draining the immediate queue first. Both queues and the server protocol map
 * are shared state of the singleton. Every start passes through callHiViewTunnelToUploadFile,
 * which checks the protocol settings and the allowed time before buildUploadIntent fills the
 * Intent extras from the file record, system config and protocol map.
 */
package com.huawei.lcagent.service.operates.upload;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.huawei.android.content.ContextEx;
import com.huawei.android.os.UserHandleEx;
import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.common.dboperate.PackageLogInfoManager;
import com.huawei.lcagent.service.HiViewApplication;
import com.huawei.lcagent.service.common.connection.LocalBinderConnector;
import com.huawei.lcagent.service.operates.common.HiViewSysConfigManager;
import com.huawei.lcagent.service.operates.common.NetworkStatusManager;
import com.huawei.lcagent.service.operates.common.UploadControlHelper;
import com.huawei.lcagent.service.operates.pack.UploadFileInfo;
import com.huawei.lcagent.service.operates.pack.xmlparser.ServerProtocolConfigParser;
import com.huawei.lcagent.service.receiver.LogCollectReceiver;
import com.huawei.lcagent.utils.CommonUtils;
import com.huawei.lcagent.utils.FileOperateUtil;
import com.huawei.lcagent.utils.StringUtils;

import java.util.LinkedList;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.UUID;

/**
 * 文件上传管理类
 *
 */
public final class FileUploadManager {
    private static final String TAG = "FileUploadManager";

    /**
     * Caps both the uploads started in one dispatch and the number of files that join the
     * immediate queue regardless of size.
     */
    private final static int MAX_CONCURRENT_UPLOAD_NUM = 5;

    private static final int DEFAULT_CAPACITY = 512;

    private static volatile FileUploadManager instance;

    /**
     * Files to upload now. notifyHiViewTunnelToUploadFile and continueUpload take them from the
     * head.
     */
    private final LinkedList<UploadFileInfo> uploadCacheList = new LinkedList<UploadFileInfo>();

    /**
     * Files beyond the immediate share. continueUpload takes them only once the immediate queue is
     * empty and the device is charging with Wi-Fi enabled; otherwise it clears them.
     */
    private final LinkedList<UploadFileInfo> chargingUploadCacheList = new LinkedList<UploadFileInfo>();

    /**
     * Server settings read here under the keys url, mcc, protocol, carUrl and cerAlgorithm. The
     * field is final, so a refresh changes its contents in place instead of replacing it.
     */
    private final Map<String, String> servProtocol;

    private FileUploadManager() {
        ServerProtocolConfigParser protocolParser = new ServerProtocolConfigParser();
        servProtocol = protocolParser.getServerAndProtocol();
    }

    /**
     * FileUploadManager单例对象
     * 
     * @return FileUploadManager 单例对象
     */
    public static FileUploadManager getInstance() {
        if (instance == null) {
            synchronized (FileUploadManager.class) {
                if (instance == null) {
                    instance = new FileUploadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Parses the settings again and copies the result into the existing map, so intents built
     * later use the new values.
     */
    public void updateServerProtocol() {
        Map<String, String> protocolMap = new ServerProtocolConfigParser().getServerAndProtocol();
        servProtocol.clear();
        servProtocol.putAll(protocolMap);
    }

    /**
     * Only url, mcc and protocol are required. A missing carUrl or cerAlgorithm is still put into
     * the Intent, as null.
     */
    public boolean isServerProtocolInfoValidate() {
        return (servProtocol != null) && StringUtils.isNotEmpty(servProtocol.get("url"))
                && StringUtils.isNotEmpty(servProtocol.get("mcc"))
                && StringUtils.isNotEmpty(servProtocol.get("protocol"));
    }

    /**
     * Replaces any leftover queues with a new split of fileList and starts the first uploads. The
     * caller's list is only read here.
     */
    public void dispatchUpload(LinkedList<UploadFileInfo> fileList) {
        if ((fileList == null) || (fileList.isEmpty())) {
            Logger.info(TAG, "no file need to upload, return.");
            return;
        }
        // Without the upload service nothing can be sent, so both queues are emptied as well.
        if (!CommonUtils.isHiViewTunnelExist()) {
            Logger.warn(TAG, "hiviewtunnel not exist, skip uoload");
            cancelRemainUploadTask();
            return;
        }
        // A new dispatch discards entries that earlier batches left unsent instead of merging
        // them.
        if ((!uploadCacheList.isEmpty()) || (!chargingUploadCacheList.isEmpty())) {
            Logger.info(TAG, "start new dispatch, clear not empty upload cache list");
            uploadCacheList.clear();
            chargingUploadCacheList.clear();
        }

        int totalNum = fileList.size();
        UploadControlHelper.UploadFileCountInfo uploadFileCountInfo =
                UploadControlHelper.getCurrentMaxUploadCount(totalNum);
        int maxNumCurrent = uploadFileCountInfo.getCount();
        // Caps the allowed count at the list size. Only a result of zero stops this dispatch; the
        // split below applies its own limits.
        maxNumCurrent = maxNumCurrent > totalNum ? totalNum : maxNumCurrent;
        if (maxNumCurrent == 0) {
            Logger.info(TAG, "current need upload file count is 0, stop upload this time");
            return;
        }

        long uploadSizeEachTime = HiViewSysConfigManager.getInstance().getMaxUploadSizeEachTime();
        long totalFileSize = 0L;
        for (int i = 0; i < totalNum; i++) {
            UploadFileInfo oneFile = fileList.get(i);
            totalFileSize += oneFile.getFileSize();
            // The first five files always go to the immediate queue. A later file joins it only
            // when the quota says size matters and the running total, which includes the first
            // five, stays within the per-round limit; otherwise it goes to the charging queue.
            // Example with a 50 MB limit: with eight 10 MB files the last three reach totals of
            // 60, 70 and 80, so five are immediate and three wait. With eight 5 MB files the total
            // reaches only 40, so all eight are immediate.
            if ((i < MAX_CONCURRENT_UPLOAD_NUM)
                    || ((uploadFileCountInfo.isNeedConsiderFileSize()) && (totalFileSize <= uploadSizeEachTime))) {
                uploadCacheList.add(oneFile);
            } else {
                chargingUploadCacheList.add(oneFile);
            }
        }
        notifyHiViewTunnelToUploadFile();
    }

    /**
     * 直接上传单个文件
     * 
     * @param uploadFileinfo 上传文件信息
     * @param isExistUser 为true时以当前用户启动上传服务，否则以OWNER用户启动
     */
    public void dispatchUpload(UploadFileInfo uploadFileinfo, boolean isExistUser) {
        callHiViewTunnelToUploadFile(uploadFileinfo, isExistUser);
    }

    /**
     * Starts one more upload per call, or none when nothing qualifies.
     */
    public void continueUpload() {
        UploadFileInfo fileInfo;
        if (uploadCacheList.isEmpty()) {
            // The whole charging queue is dropped, not kept, as soon as a call finds the device
            // not charging or Wi-Fi off.
            if ((chargingUploadCacheList.isEmpty()) || (!UploadControlHelper.isCharging())
                    || (!NetworkStatusManager.getInstance().isWifiEnabled())) {
                chargingUploadCacheList.clear();
                Logger.info(TAG, "no file in upload cache list, or current not charging, upload finished");
                return;
            }
            try {
                fileInfo = chargingUploadCacheList.removeFirst();
            } catch (NoSuchElementException e) {
                Logger.error(TAG, "chargingUploadCacheList : no file can delete");
                return;
            }
            Logger.info(TAG, "current is charging and wifi connected, try to upload exist all packages");
        } else {
            try {
                fileInfo = uploadCacheList.removeFirst();
            } catch (NoSuchElementException e) {
                Logger.error(TAG, "uploadCacheList : no file can delete");
                return;
            }
        }

        callHiViewTunnelToUploadFile(fileInfo, true);
    }

    public void cancelRemainUploadTask() {
        uploadCacheList.clear();
        chargingUploadCacheList.clear();
        Logger.info(TAG, "cancel upload task finished, cleared the remains uploading task");
    }

    /**
     * Common gate for every upload start. A null record is ignored.
     */
    private void callHiViewTunnelToUploadFile(UploadFileInfo uploadFileInfo, boolean isExistUser) {
        if (uploadFileInfo == null) {
            return;
        }
        // With incomplete server settings the file cannot be sent. The failure is reported to the
        // native side as code 1500 with the file's canonical path, and the file is deleted, so it
        // is not retried.
        if (!isServerProtocolInfoValidate()) {
            String uploadResult = buildUploadResult(1500,
                    CommonUtils.getCanonicalPath(uploadFileInfo.getFile()));
            LocalBinderConnector.getInstance().notifyNativeHiViewUploadResult(uploadResult);
            FileOperateUtil.deleteFile(uploadFileInfo.getFile());
            Logger.info(TAG, "server protocol is invalid, delete file.");
            return;
        }

        // Outside the allowed time only REMOTEFETCH uploads go ahead. Any other upload is dropped
        // together with every queued file.
        if (!"REMOTEFETCH".equals(uploadFileInfo.getUploadBusiType())
                && !CommonUtils.isAllowTime()) {
            cancelRemainUploadTask();
            return;
        }
        Logger.info(TAG, "start to upload file: ", uploadFileInfo);
        Intent uploadIntent = buildUploadIntent(uploadFileInfo);
        Context context = HiViewApplication.getAppContext();

        // isExistUser picks the user the service starts under: the current user when true, the
        // owner user when false. Queue-driven starts pass true.
        ContextEx.startServiceAsUser(context,
                uploadIntent,
                isExistUser ? UserHandleEx.CURRENT : UserHandleEx.OWNER);
    }

    /**
     * Example: result 1500 and path /a/b.zip give "uploadResult=1500;filePath=/a/b.zip;".
     */
    private String buildUploadResult(int result, String path) {
        StringBuffer sb = new StringBuffer(DEFAULT_CAPACITY);
        sb.append("uploadResult=").append(result).append(";");
        sb.append("filePath=").append(path).append(";");
        return sb.toString();
    }

    /**
     * Targets LogUploadService in whichever of the two packages the check finds, then fills all
     * request extras. The feedBack extras name this app's package and LogCollectReceiver.
     */
    private Intent buildUploadIntent(UploadFileInfo uploadInfo) {
        Intent uploadIntent = new Intent("com.huawei.lcagent.UPLOAD_REQUEST");
        // 手机与其他设备使用不同的HiViewTunnel包
        if (CommonUtils.isPhoneHiViewTunnelExist()) {
            uploadIntent.setComponent(new ComponentName("com.huawei.hiviewtunnel",
                    "com.huawei.idaptunnel.LogUploadService"));
        } else {
            uploadIntent.setComponent(new ComponentName("com.huawei.cdc.hiviewtunnel",
                    "com.huawei.idaptunnel.LogUploadService"));
        }

        // One flag sets both encrypt and ttp_privacy. It also decides at the end whether upload
        // history JSON is attached, which happens only on non-commercial versions.
        boolean currentIsCommercialUser = HiViewSysConfig.isCommercialVersion();

        uploadIntent.putExtra("id", uploadInfo.getId());
        uploadIntent.putExtra("filepath",
                CommonUtils.getCanonicalPath(uploadInfo.getFile()));
        uploadIntent.putExtra("size", uploadInfo.getFileSize());
        uploadIntent.putExtra("uploadBusiType", uploadInfo.getUploadBusiType());
        uploadIntent.putExtra("relatedBusiId", uploadInfo.getRelatedBusiId());
        uploadIntent.putExtra("others", uploadInfo.getOthers());
        uploadIntent.putExtra("deviceType", uploadInfo.getDeviceType());
        uploadIntent.putExtra("ownerType", uploadInfo.getOwnerType());
        uploadIntent.putExtra("encrypt", currentIsCommercialUser);
        uploadIntent.putExtra("encryptType", "AES");
        Logger.info(TAG, "uploadInfo isSensitive:", uploadInfo.isSensitive(), ", file.name:",
                uploadInfo.getFile().getName(), ", uploadBusiType:", uploadInfo.getUploadBusiType(),
                ", relatedBusiId:", uploadInfo.getRelatedBusiId(), " owner: ", uploadInfo.getOwnerType());
        uploadIntent.putExtra("sn", getShaSn(uploadInfo));
        uploadIntent.putExtra("connectionType",
                servProtocol.get("protocol"));
        // Keeps the file's network type bits and ORs in 8 for AP uploads. For example, 1 becomes
        // 9, while a value that already has that bit stays the same.
        int flags = uploadInfo.getNetworkType();
        // 通过AP上传时追加标志位
        boolean uploadByAp = NetworkStatusManager.getInstance().checkUploadFileByAP();
        if (uploadByAp) {
            flags = flags | 8;
        }
        uploadIntent.putExtra("flags", flags);
        uploadIntent.putExtra("feedBackPackageName",
                HiViewApplication.getAppContext().getPackageName());
        uploadIntent.putExtra("feedBackClassName", LogCollectReceiver.class.getName());
        uploadIntent.putExtra("url", servProtocol.get("url"));
        uploadIntent.putExtra("carUrl",
                servProtocol.get("carUrl"));
        uploadIntent.putExtra("cerAlgorithm",
                servProtocol.get("cerAlgorithm"));
        uploadIntent.putExtra("ttp_mcc",
                servProtocol.get("mcc"));
        uploadIntent.putExtra("ttp_privacy", currentIsCommercialUser);
        uploadIntent.putExtra("ttp_channelId", uploadInfo.getChannel());
        uploadIntent.putExtra("ttp_productName", HiViewSysConfig.getProductId());
        uploadIntent.putExtra("ttp_romVersion", HiViewSysConfig.getVersionString());
        uploadIntent.putExtra("ttp_zipTime", uploadInfo.getZipTime());
        uploadIntent.putExtra("ttp_usertype", HiViewSysConfig.getVersionType());

        if (!currentIsCommercialUser) {
            addHisUploadPackJson(uploadInfo, uploadIntent);
        }
        return uploadIntent;
    }

    /**
     * Adds the history JSON for this package id only when the lookup returns a non-empty string;
     * otherwise the extra is left out.
     */
    private void addHisUploadPackJson(UploadFileInfo uploadInfo, Intent uploadIntent) {
        String hisUploadPackJson = PackageLogInfoManager.getHisUploadJson(uploadInfo.getId(), uploadInfo);
        if (StringUtils.isEmpty(hisUploadPackJson)) {
            return;
        }
        uploadIntent.putExtra("hisUploadPackJson", hisUploadPackJson);
    }

    /**
     * 调用HiViewTunnel进行文件上传，每次最多上传5个文件
     */
    private void notifyHiViewTunnelToUploadFile() {
        int totalNum = uploadCacheList.size();
        Logger.info(TAG, "total ", totalNum, " files need to upload, and extra ", chargingUploadCacheList.size(),
                " files will upload if charging and wifi");

        // 当前上传文件总数大于5的时候，先上传前5个文件，剩余文件留在缓存列表中等待后续继续上传
        int maxNum = totalNum <= MAX_CONCURRENT_UPLOAD_NUM ? totalNum : MAX_CONCURRENT_UPLOAD_NUM;
        // The loop stops early once the queue is empty. The NoSuchElementException catch covers
        // the same case.
        for (int i = 0; i < maxNum; i++) {
            try {
                Logger.info(TAG, "uploadCacheList value", uploadCacheList.size());
                if (!uploadCacheList.isEmpty()) {
                    UploadFileInfo fileInfo = uploadCacheList.removeFirst();
                    callHiViewTunnelToUploadFile(fileInfo, true);
                } else {
                    break;
                }
            } catch (NoSuchElementException e) {
                Logger.error(TAG, "doUpload removeFirst fail");
                break;
            }
        }
    }

    /**
     * Chooses the sn extra. In the two cases below it returns a new random UUID on each call, so
     * those uploads do not carry the device identifier; otherwise it returns the identifier from
     * HiViewSysConfig.
     */
    private String getShaSn(UploadFileInfo uploadInfo) {
        // 海外商用用户通过1003渠道上传的日志sn使用随机uuid
        if (HiViewSysConfig.isOverseaCommercialUser()
                && (uploadInfo.getChannel() == 1003)) {
            return UUID.randomUUID().toString();
        }

        // 隐私标记的日志直接sn使用随机uuid
        if (uploadInfo.isSensitive()) {
            return UUID.randomUUID().toString();
        }

        return HiViewSysConfig.getDeviceIdFromUuidOrSn(false);
    }
}
