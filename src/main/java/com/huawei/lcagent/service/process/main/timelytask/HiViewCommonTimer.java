/*
 * Hourly, repeating timer that drives TimelyActionManager: each firing calls its handleMessage.
 * One instance is created lazily, and its next run time is cached under the "HiViewCommonTimer"
 * preference key.
 */
package com.huawei.lcagent.service.process.main.timelytask;

import com.huawei.lcagent.constants.HiViewConstants;
import com.huawei.lcagent.service.process.main.timelytask.action.TimelyActionManager;

/**
 * A timer to execute the timely actions periodically.
 */
public class HiViewCommonTimer extends AbstractHiViewTimer {
    private static HiViewCommonTimer timer;

    private HiViewCommonTimer() { }

    public static synchronized HiViewCommonTimer getTimer() {
        if (timer == null) {
            timer = new HiViewCommonTimer();
        }
        return timer;
    }

    @Override
    public void start() {
        // super.start() sets the alarm and registers the timer before the timely actions are
        // initialised.
        super.start();
        TimelyActionManager.getInstance().initTimelyAction();
    }

    @Override
    protected void execute() {
        TimelyActionManager.getInstance().handleMessage();
    }

    @Override
    protected long getExecutePeriod() {
        // 3,600,000 ms. This also bounds the cached start time: a cached time more than one hour
        // ahead is dropped and replaced by now plus one hour.
        return 1000L * 3600; // 1h
    }

    @Override
    protected String getStartTimeSharedPrefTag() {
        return "HiViewCommonTimer";
    }

    @Override
    public int getTimerId() {
        return HiViewConstants.COMMON_TIMER;
    }

    @Override
    protected boolean isAutoRepeat() {
        // After each run, postExecute schedules the next one at the current time plus one hour.
        return true;
    }
}
