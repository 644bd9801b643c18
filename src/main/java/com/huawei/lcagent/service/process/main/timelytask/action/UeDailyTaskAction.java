package com.huawei.lcagent.service.process.main.timelytask.action;

import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.constants.HiViewConstants;
import com.huawei.lcagent.service.process.main.uecollector.UeCollector;

public class UeDailyTaskAction extends AbstractTimelyAction {
    private static final String TAG = "UeDailyTaskAction";

    private static UeDailyTaskAction action;

    private UeDailyTaskAction() {
        super();
        initLastTime();
    }

    /**
     * get instance
     *
     * @return UeDailyTaskAction instance
     */
    public static synchronized UeDailyTaskAction getAction() {
        if (action == null) {
            action = new UeDailyTaskAction();
        }
        return action;
    }

    @Override
    public void execute() {
        boolean dailyOffFlag = HiViewSysConfig.isUserExperienceSwitchOff();
        // Returns before super.execute(), so the last run time is not stamped and the action stays
        // due on every poll until the switch is on.
        if (dailyOffFlag) {
            Logger.info(TAG, "UserExperienceSwitch is Off, not execute ue daily task action");
            return;
        }
        Logger.info(TAG, "execute ue daily task action");
        UeCollector.getInstance().startDailyTask();
        super.execute();
    }

    @Override
    public int getTimelyActionId() {
        return HiViewConstants.UE_DAILY_TASK_TIMER;
    }

    @Override
    public long getExecutePeriod() {
        // 24 hours.
        return HiViewConstants.DAY_MILLIS;
    }

    @Override
    public boolean isAutoRepeat() {
        return true;
    }

    @Override
    public String getLastTimeSharedPrefTag() {
        return "ue_daily_task_action_timer";
    }
}
