/*
 * Shared action that downloads the log and tag blacklist zip into a staging directory and then
 * moves its files into the HiView data directory. It runs every 24 hours. Commercial builds never
 * allow the update. preExecute reports the older of the two staged blacklist files' modify times
 * to the server. A successful move triggers a completion callback with a blacklist action string.
 */
package com.huawei.lcagent.service.process.main.configupdate;

import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.constants.HiViewConstants;
import com.huawei.lcagent.service.operates.pack.FilePathUtils;
import com.huawei.lcagent.utils.FileOperateUtil;

import java.io.File;

/**
 * LogBlackConfigUpdateAction
 */
public class LogBlackConfigUpdateAction extends AbstractConfigUpdateAction {
    private static final String TAG = "LogBlackConfigUpdateAction";

    private static final String LOG_BLACK_PRIVATE_URL = "com.huawei.hiview_logModule_logConfig";

    private static final String DES_FILE_NAME = "log_blacklist.zip";

    private static final String LOG_BACK_LIST = "log_blacklist.cfg";

    private static final String TAG_BACK_LIST = "tag_blacklist.cfg";

    /**
     * Staging directory that is both the download target and the place preExecute reads file times
     * from.
     */
    private static final String DISALLOW_LOG_TEMP_DIR =
            FilePathUtils.XML_UPDATE_TEMP_DIR + "disallow_log" + File.separator;

    private static LogBlackConfigUpdateAction action;

    private LogBlackConfigUpdateAction() {
        this.initLastTime();
    }

    public synchronized static LogBlackConfigUpdateAction getAction() {
        if (action == null) {
            action = new LogBlackConfigUpdateAction();
        }
        return action;
    }

    @Override
    public void preExecute() {
        ConfigUpdateModel configUpdateModel = this.getConfigUpdateModel();
        configUpdateModel.setUrl(ConfigServerDomainManager.getConfigServerDomain() + LOG_BLACK_PRIVATE_URL);
        configUpdateModel.setDesFile(DES_FILE_NAME);
        configUpdateModel.setDesDir(DISALLOW_LOG_TEMP_DIR);
        // Both files are checked inside the staging directory that was just set in the model.
        File logBlKFile = new File(configUpdateModel.getDesDir() + LOG_BACK_LIST);
        File tagBlKFile = new File(configUpdateModel.getDesDir() + TAG_BACK_LIST);
        // File.lastModified returns 0 for a missing file, so the min is 0 when either file is
        // absent; with times 1000 and 2000 it reports 1000.
        configUpdateModel.setLocalFileModifyTime(Math.min(logBlKFile.lastModified(), tagBlKFile.lastModified()));
        configUpdateModel.setContent("");
        configUpdateModel.setGrayUpdateNo(this.getGrayUpdateNo());
    }

    @Override
    public String getConfigCacheDir() {
        return DISALLOW_LOG_TEMP_DIR;
    }

    @Override
    public boolean isAllowConfigUpdate() {
        // Returns false on commercial builds before the base class checks run.
        if (HiViewSysConfig.isCommercialVersion()) {
            // 商用/商测 时，关闭log_blacklist.cfg及tag_blacklist.cfg的请求流程
            return false;
        }
        return super.isAllowConfigUpdate();
    }

    @Override
    public void onConfigUpdateResult(int result, long fileLength) {
        Logger.info(TAG, "handle config update result,result:", result);
        if (result == ConfigUpdateConstant.UPDATE_CONFIG_SUCCESS) {
            // The time is stored before the move, so a failed move still advances the last-update
            // time.
            updateStringTimeMillis(this.getLastTimeSharedPrefTag(), System.currentTimeMillis());
            boolean bRet =
                    FileOperateUtil.moveFilesBetweenDirs(DISALLOW_LOG_TEMP_DIR, FilePathUtils.getHiViewDataDir());
            if (bRet) {
                // Called only when every move succeeded; on failure only a warning is logged.
                onReceiveConfigUpdateComplete(
                        "com.huawei.lcagent.BLACKLIST_COMPLETE");
            } else {
                Logger.warn(TAG, "update config file error.");
            }
        } else if (result == ConfigUpdateConstant.UPDATE_ALREADY_LATEST) {
            // "Already latest" updates the time the same way as a success, but moves no files.
            updateStringTimeMillis(this.getLastTimeSharedPrefTag(), System.currentTimeMillis());
        } else {
            Logger.info(TAG, "Update logBlack config failed");
        }
    }

    @Override
    public int getActionId() {
        return HiViewConstants.CONFIG_UPDATE_LOG_BLACK_ACTION_ID;
    }

    @Override
    public long getExecutePeriod() {
        // 86,400,000 ms = 24 * 3600 * 1000, one day.
        return 86400000L;
    }

    @Override
    public String getLastTimeSharedPrefTag() {
        return "UpdateLogBlackListLastTime";
    }

    @Override
    protected String getStartTimeSharedPrefTag() {
        return "UpdateLogBlackListPeriod";
    }

    @Override
    public boolean isAutoRepeat() {
        return true;
    }
}
