/*
 * Shared, periodically repeated config-update action whose model fields are all blank: preExecute
 * clears URL, directories, file name, content and gray number to empty strings and sets the local
 * modify time to 0. Only a successful result stores the last-update time under its preference key.
 * Any other result, including "already latest", is logged as a failure and leaves that time
 * unchanged.
 */
package com.huawei.lcagent.service.process.main.configupdate;

import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.constants.HiViewConstants;

/**
 * GrsConfigUpdateAction
 */
public class GrsConfigUpdateAction extends AbstractConfigUpdateAction {
    private static final String TAG = "GrsConfigUpdateAction";

    /**
     * Evaluated as int arithmetic: 604,800,000 ms (7 days) stays below Integer.MAX_VALUE before
     * widening to long.
     */
    private static final long GRS_CONFIG_UPDATE_PPERIOD_DEFAULT = 7 * 24 * 3600 * 1000; // 7 days

    private static GrsConfigUpdateAction action;

    private GrsConfigUpdateAction() {
        this.initLastTime();
    }

    /**
     * 获取GrsConfigUpdateAction实例
     *
     * @return GrsConfigUpdateAction
     */
    public synchronized static GrsConfigUpdateAction getAction() {
        if (action == null) {
            action = new GrsConfigUpdateAction();
        }
        return action;
    }

    @Override
    public void preExecute() {
        ConfigUpdateModel configUpdateModel = this.getConfigUpdateModel();
        configUpdateModel.setUrl("");
        configUpdateModel.setDesDir("");
        configUpdateModel.setDesFile("");
        // Zero local modify time, with no URL or file set in the model.
        configUpdateModel.setLocalFileModifyTime(0L);
        configUpdateModel.setContent("");
        configUpdateModel.setGrayUpdateNo("");
    }

    @Override
    public void onConfigUpdateResult(int result, long fileLength) {
        // Only UPDATE_CONFIG_SUCCESS advances the last time; UPDATE_ALREADY_LATEST falls into the
        // failure branch.
        if (result == ConfigUpdateConstant.UPDATE_CONFIG_SUCCESS) {
            Logger.info(TAG, "handle grs url update result, result: Update grs url success");
            updateStringTimeMillis(this.getLastTimeSharedPrefTag(), System.currentTimeMillis());
        } else {
            Logger.info(TAG, "handle grs url update result, result: Update grs url failed");
        }

    }

    @Override
    public String getConfigCacheDir() {
        return "";
    }

    @Override
    public boolean isAutoRepeat() {
        return true;
    }

    @Override
    public int getActionId() {
        return HiViewConstants.CONFIG_UPDATE_GRS_ACTION_ID;
    }

    @Override
    public long getExecutePeriod() {
        return GRS_CONFIG_UPDATE_PPERIOD_DEFAULT;
    }

    @Override
    public String getLastTimeSharedPrefTag() {
        return "UpdateGrsConfigLastTime";
    }

    @Override
    protected String getStartTimeSharedPrefTag() {
        return "UpdateGrsConfigPeriod";
    }


}
