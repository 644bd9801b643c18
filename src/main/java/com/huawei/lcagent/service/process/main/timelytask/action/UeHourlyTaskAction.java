package com.huawei.lcagent.service.process.main.timelytask.action;

import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.constants.HiViewConstants;
import com.huawei.lcagent.service.process.main.uecollector.UeCollector;

public class UeHourlyTaskAction extends AbstractTimelyAction {
    private static final String TAG = "UeHourlyTaskAction";

    private static UeHourlyTaskAction action;

    private UeHourlyTaskAction() {
        // No initLastTime(), so with no stored last time the first poll finds this action due.
        super();
    }

    public static synchronized UeHourlyTaskAction getAction() {
        if (action == null) {
            action = new UeHourlyTaskAction();
        }
        return action;
    }

    @Override
    public void execute() {
        boolean hourlyOffFlag = HiViewSysConfig.isUserExperienceSwitchOff();
        // Returning before super.execute() leaves the last run time unchanged, so the action stays
        // due on every poll while the switch is off.
        if (hourlyOffFlag) {
            Logger.info(TAG, "UserExperienceSwitch is Off, not execute ue hourly task action");
            return;
        }
        Logger.info(TAG, "execute ue hourly task action");
        UeCollector.getInstance().startHourlyTask();
        super.execute();
    }

    @Override
    public long getExecutePeriod() {
        // 1 hour.
        return HiViewConstants.HOUR_MILLIS;
    }

    @Override
    public int getTimelyActionId() {
        return HiViewConstants.UE_HOURLY_TASK_TIMER;
    }

    @Override
    public boolean isAutoRepeat() {
        return true;
    }

    @Override
    public String getLastTimeSharedPrefTag() {
        return "ue_hourly_task_action_timer";
    }
}
