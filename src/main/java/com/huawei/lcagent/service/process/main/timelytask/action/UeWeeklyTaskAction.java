/*
 * Singleton timer action that starts the user-experience collector's weekly task each time it
 * runs, unless the user-experience switch is off. The private constructor calls initLastTime once,
 * when getAction first builds the instance. execute triggers the collector before calling the base
 * execute. The other overrides supply the period, the shared-preference key, the auto-repeat flag
 * and the timer id to the base class.
 */
package com.huawei.lcagent.service.process.main.timelytask.action;

import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.constants.HiViewConstants;
import com.huawei.lcagent.service.process.main.uecollector.UeCollector;

public class UeWeeklyTaskAction extends AbstractTimelyAction {
    private static final String TAG = "UeWeeklyTaskAction";
    private static UeWeeklyTaskAction action;

    private UeWeeklyTaskAction() {
        initLastTime();
    }

    /**
     * Synchronized so that concurrent first calls cannot build two instances or run initLastTime
     * twice.
     */
    public static synchronized UeWeeklyTaskAction getAction() {
        if (action == null) {
            action = new UeWeeklyTaskAction();
        }
        return action;
    }

    public void execute() {
        if (HiViewSysConfig.isUserExperienceSwitchOff()) {
            Logger.info(TAG, "UserExperienceSwitch is Off, not execute ue weekly task action");
            // Returning here also skips super.execute, so nothing from the base class runs while
            // the switch is off.
            return;
        }
        Logger.info(TAG, "execute ue weekly task action");
        UeCollector.getInstance().startWeeklyTask();
        super.execute();
    }

    public long getExecutePeriod() {
        // one week in milliseconds
        return HiViewConstants.ONE_WEEK_MILLIS;
    }

    public String getLastTimeSharedPrefTag() {
        return "ue_weekly_task_action_timer";
    }

    public boolean isAutoRepeat() {
        return true;
    }

    public int getTimelyActionId() {
        return HiViewConstants.UE_WEEKLY_TASK_TIMER;
    }
}
