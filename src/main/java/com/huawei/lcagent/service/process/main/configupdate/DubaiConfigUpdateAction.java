/*
 * Keeps one shared instance that downloads the Dubai radio config zip from the config server and
 * moves it into the system Dubai directory. The instance is created only while the DubaiService
 * binder reports the config as enabled. getRadConfigInfo runs that binder query and backs both
 * getAction and isAllowConfigUpdate. isAllowConfigUpdate saves the service's enable time into
 * localFileTime, which preExecute then puts into the shared ConfigUpdateModel with the device
 * query string built in the constructor. If preExecute runs before any isAllowConfigUpdate call,
 * the model gets the initial -1. onConfigUpdateResult stores the last-update time and moves the
 * downloaded files.
 */
package com.huawei.lcagent.service.process.main.configupdate;

import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.android.os.ServiceManagerEx;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.util.HwLogEx;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.constants.HiViewConstants;
import com.huawei.lcagent.service.operates.pack.FilePathUtils;
import com.huawei.lcagent.utils.FileOperateUtil;

import java.io.File;

/**
 * DubaiConfigUpdateAction
 */
public class DubaiConfigUpdateAction extends AbstractConfigUpdateAction {
    private static final String TAG = "DubaiConfigUpdateAction";

    private static final String DUBAI_TAG = "DUBAI_TAG_RAD_CONFIG_UPDATED";

    private static final String DUBAI_PRIVATE_URL = "com.huawei.hiview_dubai_config";

    /**
     * Staging directory for the download; on success every file in it is moved to
     * DES_DUBAI_CONFIG_FILE_DIR.
     */
    private static final String DUBAI_CONFIG_TEMP_DIR =
            FilePathUtils.XML_UPDATE_TEMP_DIR + "dubai" + File.separator;

    private static final String DES_DUBAI_CONFIG_FILE_NAME = "dubai_rad_config.zip";

    private static final String DES_DUBAI_CONFIG_FILE_DIR = Environment.getDataDirectory().getPath() + "/system/dubai/";

    /**
     * Transaction code sent to DubaiService; the reply layout read in getRadConfigInfo must match
     * what the service writes for this code.
     */
    private static final int DUBAI_TRANSACTION_GET_RAD_CONFIG_INFO = 1127;

    /**
     * 7 * 24 * 3600 * 1000 = 604,800,000 ms; the trailing L makes the whole product long
     * arithmetic.
     */
    private static final long DUBAI_CONFIG_UPDATE_PERIOD = 7 * 24 * 3600 * 1000L; // 7 days

    private static DubaiConfigUpdateAction action = null;

    /**
     * Starts at -1 and is only set from the service's enable time in isAllowConfigUpdate.
     */
    private long localFileTime = -1;

    private String dubaiContent;

    private DubaiConfigUpdateAction() {
        this.initLastTime();
        // The property defaults to 1, so a device without it is reported as Commercial=1.
        boolean isHiRep = SystemPropertiesEx.getInt("ro.logsystem.usertype", 1) == 1;
        String emuiVersion = SystemPropertiesEx.get("ro.build.version.emui", "");
        // If the version has no underscore, lastIndexOf gives -1 and substring(0) keeps the whole
        // string; for "EmotionUI_10.0.0" the result is "10.0.0", and an empty property gives "".
        int emuiVersionIndex = emuiVersion.lastIndexOf("_");
        String emuiNumber = emuiVersion.substring(emuiVersionIndex + 1);

        String realModel = SystemPropertiesEx.get("ro.product.model.real", null);
        // Falls back to Build.MODEL when the real-model property is missing or empty.
        realModel = (realModel == null || realModel.isEmpty()) ? Build.MODEL : realModel;

        this.dubaiContent = "DeviceModel=" + realModel + "&DeviceBoard=" + Build.BOARD + "&Emui="
                + emuiNumber + "&Commercial=" + (isHiRep ? 1 : 0);
    }

    /**
     * 获取DubaiConfigUpdateAction实例
     *
     * @return DubaiConfigUpdateAction
     */
    public static DubaiConfigUpdateAction getAction() {
        // Queries the binder on every call, even after the instance exists, so callers get null
        // whenever the service is missing or the config is disabled and must check for it.
        synchronized (DubaiConfigUpdateAction.class) {
            RadConfigInfo radConfigInfo = getRadConfigInfo();
            if (radConfigInfo == null || !radConfigInfo.isEnable()) {
                // [HiViewDubai] Rad config is not enable, no need to init rad config update
                Logger.info(TAG, "Rad config is not enable, no need to init rad config update");
                return null;
            }
            if (action == null) {
                action = new DubaiConfigUpdateAction();
            }
            return action;
        }
    }

    @Override
    public boolean isAllowConfigUpdate() {
        RadConfigInfo radConfigInfo = getRadConfigInfo();
        if (radConfigInfo == null || !radConfigInfo.isEnable()) {
            // [HiViewDubai] Rad config is disable
            Logger.error(TAG, "Rad config is disable");
            return false;
        }
        // Must run before preExecute so the model receives the enable time instead of -1.
        setLocalFileTime(radConfigInfo.getEnableTime());
        Logger.info(TAG, "Trigger to update dubai config, config enable time: " + radConfigInfo.getEnableTime());
        return super.isAllowConfigUpdate();
    }

    @Override
    public void preExecute() {
        ConfigUpdateModel configUpdateModel = this.getConfigUpdateModel();
        configUpdateModel.setUrl(ConfigServerDomainManager.getConfigServerDomain() + DUBAI_PRIVATE_URL);
        configUpdateModel.setDesDir(DUBAI_CONFIG_TEMP_DIR);
        configUpdateModel.setDesFile(DES_DUBAI_CONFIG_FILE_NAME);
        configUpdateModel.setLocalFileModifyTime(localFileTime);
        configUpdateModel.setContent(dubaiContent);
        configUpdateModel.setGrayUpdateNo(this.getGrayUpdateNo());
    }

    @Override
    public String getConfigCacheDir() {
        return DUBAI_CONFIG_TEMP_DIR;
    }

    @Override
    public void onConfigUpdateResult(int result, long fileLength) {
        Logger.info(TAG, "handle config update result,result:", result);
        if (result == ConfigUpdateConstant.UPDATE_CONFIG_SUCCESS) {
            // [HiViewDubai] Update dubai config success
            Logger.info(TAG, "Update dubai config successfully");

            // record dubai success event to hiview
            HwLogEx.dubaie(DUBAI_TAG, "");

            // The last-update time is stored before the move, so it advances even when the move
            // below fails.
            updateStringTimeMillis(this.getLastTimeSharedPrefTag(), System.currentTimeMillis());

            // move the downloaded config files into the dubai directory
            boolean bRet = FileOperateUtil.moveFilesBetweenDirs(DUBAI_CONFIG_TEMP_DIR, DES_DUBAI_CONFIG_FILE_DIR);
            if (!bRet) {
                Logger.warn(TAG, "update config file error.");
            }
        } else if (result == ConfigUpdateConstant.UPDATE_ALREADY_LATEST) {
            // [HiViewDubai] Config is already the latest
            updateStringTimeMillis(this.getLastTimeSharedPrefTag(), System.currentTimeMillis());
            Logger.info(TAG, "Config is already the latest");
        } else {
            // [HiViewDubai] Update dubai config failed
            Logger.info(TAG, "Update dubai config failed");
        }
    }

    private void setLocalFileTime(long localFileTime) {
        this.localFileTime = localFileTime;
    }

    /**
     * Returns null if the service is not registered, the transaction is not handled or throws, or
     * the reply's leading status int is negative.
     */
    private static RadConfigInfo getRadConfigInfo() {
        IBinder binder = ServiceManagerEx.checkService("DubaiService");
        if (binder == null) {
            Logger.error(TAG, "Failed to get DubaiService");
            return null;
        }

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean isTransactSuccess = false;
        try {
            data.writeInterfaceToken(binder.getInterfaceDescriptor());
            // transact returning false leaves isTransactSuccess false, so the reply is never read.
            if (binder.transact(DUBAI_TRANSACTION_GET_RAD_CONFIG_INFO, data, reply, 0)) {
                // Rethrows any exception the service wrote into the reply; it is a
                // RuntimeException subclass and is caught below.
                reply.readException();
                isTransactSuccess = true;
            }
        } catch (RemoteException e) {
            Logger.error(TAG, "Exception happend when getting rad config info");
        } catch (RuntimeException ex) {
            Logger.error(TAG, "Exception happend when getting rad config info");
        }

        RadConfigInfo info = null;
        if (isTransactSuccess) {
            // Reply order is a status int, the enable flag as an int, the model-exists flag as an
            // int, then the enable time as a long; reading out of order would mix up the fields.
            int result = reply.readInt();
            if (result >= 0) {
                info = new RadConfigInfo();
                info.setEnable(reply.readInt() != 0);
                info.setModelExisted(reply.readInt() != 0);
                info.setEnableTime(reply.readLong());
            } else {
                Logger.error(TAG, "Failed to get rad config info");
            }
        } else {
            Logger.error(TAG, "Failed to transact to DubaiService");
        }
        // Both parcels are recycled on every path after they are obtained, including after caught
        // exceptions.
        data.recycle();
        reply.recycle();
        return info;
    }

    @Override
    public boolean isAutoRepeat() {
        return true;
    }

    @Override
    public int getActionId() {
        return HiViewConstants.CONFIG_UPDATE_DUBAI_ACTION_ID;
    }

    @Override
    public long getExecutePeriod() {
        return DUBAI_CONFIG_UPDATE_PERIOD;
    }

    @Override
    public String getLastTimeSharedPrefTag() {
        return "UpdateDubaiConfigLastTime";
    }

    @Override
    public String getStartTimeSharedPrefTag() {
        return "UpdateDubaiConfigPeriod";
    }

    /**
     * Holds the values decoded from the DubaiService reply; the defaults stay in place only if no
     * fields are read.
     */
    private static class RadConfigInfo {
        private boolean mEnable = false;
        private boolean mModelExisted = false;
        private long mEnableTime = -1;

        RadConfigInfo() {
        }

        public boolean isEnable() {
            return mEnable;
        }

        public void setEnable(boolean enable) {
            this.mEnable = enable;
        }

        public boolean isModelExisted() {
            return mModelExisted;
        }

        public void setModelExisted(boolean modelExisted) {
            this.mModelExisted = modelExisted;
        }

        public long getEnableTime() {
            return mEnableTime;
        }

        public void setEnableTime(long enableTime) {
            this.mEnableTime = enableTime;
        }
    }
}
