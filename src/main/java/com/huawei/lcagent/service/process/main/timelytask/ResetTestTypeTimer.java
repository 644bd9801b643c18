/*
 * One-shot timer that, ten minutes after it is started, sends a set-test-type message with
 * "NORMAL" to the auto-test process. One instance is created lazily, and it does not reschedule
 * itself after firing. Both running and cancelling overwrite the cached next run time with the
 * not-set marker.
 */
package com.huawei.lcagent.service.process.main.timelytask;

import com.huawei.lcagent.constants.HiViewConstants;
import com.huawei.lcagent.service.ProcessManager;
import com.huawei.lcagent.service.model.AutoTestProcMsgParam;
import com.huawei.lcagent.service.process.autotest.HiViewAutoTestProcess;

/**
 * Timer resetting the test type to NORMAL
 */
public final class ResetTestTypeTimer extends AbstractHiViewTimer {

    private static ResetTestTypeTimer timer;

    private ResetTestTypeTimer() {
    }

    public static synchronized ResetTestTypeTimer getTimer() {
        if (timer == null) {
            timer = new ResetTestTypeTimer();
        }
        return timer;
    }

    @Override
    protected void execute() {
        ProcessManager.sendMsg(HiViewAutoTestProcess.class, new AutoTestProcMsgParam(
                HiViewConstants.SUBTYPE_EVT_SET_TEST_TYPE, "NORMAL", false));
        // Stores TIME_NOT_SET in place of the timestamp that setAlarmManager cached, so a
        // completed run leaves no pending time behind.
        updateCacheNextExecuteTime(-1L);
    }

    @Override
    protected void extraCancelOperates() {
        // Called from cancel(), so cancel, cancelAndReset and cancelAndRestart all clear the
        // cached time first.
        updateCacheNextExecuteTime(-1L);
    }

    @Override
    protected long getExecutePeriod() {
        // 600,000 ms. It is also the limit for a cached start time: anything more than ten minutes
        // ahead is recalculated.
        return 1000L * 60 * 10;
    }

    @Override
    protected String getStartTimeSharedPrefTag() {
        // The preference key differs from this class's simple name; changing it would strand any
        // time already cached under the old key.
        return "TestTypeChangeBufferReportTimer";
    }

    @Override
    public int getTimerId() {
        return HiViewConstants.RESET_TEST_TYPE;
    }

    @Override
    protected boolean isAutoRepeat() {
        return false;
    }
}
