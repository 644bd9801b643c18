package com.huawei.lcagent.service.process.main.timelytask.action;

import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.constants.HiViewConstants;
import com.huawei.lcagent.service.operates.pack.FilePathUtils;
import com.huawei.lcagent.service.process.dubai.DubaiManager;

import java.io.File;

public class MonthlyResetQuotaTimelyAction extends AbstractTimelyAction {
    private static final String TAG = "MonthlyResetQuotaTimelyAction";

    private static MonthlyResetQuotaTimelyAction action;

    /**
     * No initLastTime(), so with no stored last time the first poll finds the action due.
     */
    private MonthlyResetQuotaTimelyAction() {}

    public static synchronized MonthlyResetQuotaTimelyAction getAction() {
        if (action == null) {
            action = new MonthlyResetQuotaTimelyAction();
        }
        return action;
    }

    @Override
    public void execute() {
        super.execute();
        Logger.info(TAG, "start MonthlyResetQuotaTimelyAction");
        DubaiManager.resetMonthStats();
        deleteHwDetectRepairFile();
    }

    private void deleteHwDetectRepairFile() {
        // Only direct entries are checked. A non-empty subdirectory fails to delete and is only
        // logged.
        File file = new File(FilePathUtils.RDEBUG_LOGFILE_DETECTREPAIRDIR);
        if (!file.exists() || !file.isDirectory()) {
            Logger.info(TAG, "no detect repair dir.");
            return;
        }
        File[] files = file.listFiles();
        if (files == null || files.length == 0) {
            Logger.info(TAG, "no file need deleted");
            return;
        }
        long nowTime = System.currentTimeMillis();
        for (File repairFile : files) {
            // 2592000000 ms is 30 days after the last modification.
            long overTime = repairFile.lastModified() + HiViewConstants.ONE_MONTH_MILLIS;
            if (nowTime > overTime) {
                boolean isDelete = repairFile.delete();
                if (!isDelete) {
                    Logger.error(TAG, "fileName :", repairFile.getName(), " delete failed");
                } else {
                    Logger.info(TAG, "fileName :", repairFile.getName(), " overTime in oneMonth,has be deleted");
                }
            }
        }
    }

    @Override
    public int getTimelyActionId() {
        return HiViewConstants.MONTHLY_RESET_QUOTA;
    }

    @Override
    public long getExecutePeriod() {
        // A fixed 30 days, not a calendar month, so run dates drift against month boundaries.
        return HiViewConstants.ONE_MONTH_MILLIS;
    }

    @Override
    public boolean isAutoRepeat() {
        return true;
    }

    @Override
    public String getLastTimeSharedPrefTag() {
        return "LastMonthReset";
    }

    @Override
    protected String getStartTimeSharedPrefTag() {
        return "MonthReset";
    }
}
