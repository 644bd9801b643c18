package com.huawei.lcagent.service.process.main.timelytask.action;

import android.text.TextUtils;

import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.constants.HiViewConstants;
import com.huawei.lcagent.service.common.SharedPrefOperate;
import com.huawei.lcagent.utils.TimestampUtils;

/**
 * Base for timed actions. The last run time is stored as a formatted string under
 * getLastTimeSharedPrefTag(), and isTimeOut() measures the period from it.
 */
public abstract class AbstractTimelyAction implements ITimelyAction {
    private static final String TAG = "AbstractTimelyAction";

    private TimelyActionManager actionManager;

    protected AbstractTimelyAction() {
        actionManager = TimelyActionManager.getInstance();
    }

    @Override
    public void start() {
        actionManager.registerTimelyAction(this);
    }

    @Override
    public boolean isTimeOut() {
        boolean isTimeOut = false;

        long executePeriod = getExecutePeriod();
        long currentTime = System.currentTimeMillis();
        String defaultTime = HiViewConstants.TIME_NOT_SET;
        long lastTime = TimestampUtils.convertTimerTime(defaultTime);
        try {
            // If the stored value is not a string, lastTime keeps the default time set above, so
            // the period has long passed and the action counts as due.
            String lastTimeStr = SharedPrefOperate.getString(getLastTimeSharedPrefTag(), defaultTime);
            lastTime = TimestampUtils.convertTimerTime(lastTimeStr);
        } catch (ClassCastException exception) {
            Logger.error(TAG, "ClassCastException : ", getLastTimeSharedPrefTag());
        }

        // change system time
        if (currentTime <= lastTime) {
            // A stored time at or after now makes the action due at once, so a clock set back
            // cannot stall it.
            return true;
        }

        if (currentTime - lastTime >= executePeriod) {
            isTimeOut = true;
        }
        return isTimeOut;
    }

    @Override
    public void execute() {
        // The run time is stamped here, so an action that returns before calling this stays due on
        // the next poll.
        updateStringTimeMillis(getLastTimeSharedPrefTag(), System.currentTimeMillis());
        removeHistoryCache(getStartTimeSharedPrefTag());
    }

    protected void initLastTime() {
        String lastTimeStr = SharedPrefOperate.getString(getLastTimeSharedPrefTag(), "");
        // Only fills an absent value, so the first run comes one full period after first creation
        // and an existing time is kept.
        if (TextUtils.isEmpty(lastTimeStr)) {
            updateStringTimeMillis(getLastTimeSharedPrefTag(), System.currentTimeMillis());
        }
    }

    private void updateStringTimeMillis(String prefTag, long time) {
        SharedPrefOperate.putString(prefTag,
            time != -1 ? TimestampUtils.long2String(time) : HiViewConstants.TIME_NOT_SET);
    }

    protected String getStartTimeSharedPrefTag() {
        return "";
    }

    private void removeHistoryCache(String prefTag) {
        SharedPrefOperate.remove(prefTag);
    }
}
