package com.huawei.lcagent.service.process.main.timelytask;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.constants.HiViewConstants;
import com.huawei.lcagent.service.HiViewApplication;
import com.huawei.lcagent.service.common.SharedPrefOperate;
import com.huawei.lcagent.service.receiver.LogCollectReceiver;
import com.huawei.lcagent.utils.TimestampUtils;

/**
 * Abstract class need to be inherited by classes who want to provide timed tasks.
 */
public abstract class AbstractHiViewTimer implements IHiViewTimer {
    /**
     * Timer misc Const
     */
    private static final long DELAY_TIME_INTVL = 1000L * 60 * 2; // 2min

    /**
     * Used for log output
     */
    protected String tag = this.getClass().getSimpleName();

    /**
     * Wall-clock time in milliseconds of the next scheduled run.
     */
    private long startTime;

    private long repeatPeriod;

    private boolean isRepeat;

    private final PendingIntent pendingIntent;

    private boolean timerKicked = false;

    /**
     * These calls run inside the superclass constructor before subclass fields are set, so the
     * overrides must not depend on subclass instance state.
     */
    protected AbstractHiViewTimer() {
        isRepeat = isAutoRepeat();
        pendingIntent = buildPendingIntent();
        repeatPeriod = initExecutePeriodValue();
    }

    private PendingIntent buildPendingIntent() {
        Context appContext = HiViewApplication.getAppContext();
        Intent timerAction = new Intent(appContext, LogCollectReceiver.class);
        // Each timer needs its own action. With request code 0 and intents that differ only in
        // extras, timers would share one PendingIntent and overwrite each other's alarms.
        timerAction.setAction("com.huawei.lcagent.BROADCAST_TIMER_ACTION" + getTimerId());
        timerAction.putExtra("TimerId", getTimerId());
        return PendingIntent.getBroadcast(appContext, 0, timerAction,
                PendingIntent.FLAG_IMMUTABLE);
    }

    private long initExecutePeriodValue() {
        // calculate the current execute period.
        long calculatedPeriod = getExecutePeriod();
        Logger.info(tag, "calculated the execute period is ", calculatedPeriod);
        return calculatedPeriod;
    }

    /**
     * Start timer. The inherited class must explicitly invoke this API when it is already prepared.
     */
    @Override
    public void start() {
        initTimer();
        HiViewTimerManager.getInstance().registerTimer(this);
    }

    private void initTimer() {
        // 1 update start time.
        startTime = calculateFirstStartTime();
        // 2 set the timer to the system.
        setAlarmManager();
    }

    private void resetTimer() {
        // 1 update start time.
        startTime = calculateNextStartTime(System.currentTimeMillis());
        // 2 set the timer to the system.
        setAlarmManager();
    }

    /**
     * Cached run time in the future and within one period: use it. More than one period ahead: one
     * period from now. Cached time already passed: run in 2 min. For example, with a 1h period and
     * a cached time 3h ahead, the next run is now + 1h.
     */
    private long calculateFirstStartTime() {
        long startTime = getLongTimeMillis(getStartTimeSharedPrefTag());
        long curTime = System.currentTimeMillis();
        if (startTime == -1) {
            return calculateNextStartTime(curTime);
        }
        // if the start time in local cache is greater than current time,
        // it will be started at the time in local cache.
        if (curTime < startTime) {
            if (startTime - curTime > repeatPeriod) {
                Logger.warn(tag, "the next execute time in local cache is illegal, reset it to next period");
                return calculateNextStartTime(curTime);
            }
            return startTime;
        } else {
            // An overdue run is delayed 120000 ms after start rather than a full period.
            return curTime + DELAY_TIME_INTVL;
        }
    }

    private long calculateNextStartTime(long curTime) {
        return curTime + repeatPeriod;
    }

    private void setAlarmManager() {
        // Make sure if the task needs be added
        if (!needSetAlarm()) {
            Logger.info(tag, "current timer need not set");
            return;
        }
        AlarmManager alramManager = getAlaramManager();
        if (alramManager != null) {
            // RTC uses wall-clock time and does not wake the device, so a run may come late while
            // the device sleeps.
            alramManager.set(AlarmManager.RTC, startTime, pendingIntent);
            timerKicked = false;
            // The time is persisted only after the alarm is set, so a later start resumes from it.
            // With no AlarmManager, neither the alarm nor the cache changes.
            updateCacheNextExecuteTime(startTime);
            Logger.info(tag, "alarm has setted, timer info: ", this);
        }
    }
    
    void updateCacheNextExecuteTime(long time) {
        updateStringTimeMillis(getStartTimeSharedPrefTag(), time);
    }

    @Override
    public void onTimeout() {
        Logger.info(tag, "onTimeout() execute");
        handle();
    }

    @Override
    public void onEventTrigger() {
        Logger.info(tag, "onEventTrigger() execute");
        // The pending alarm is cancelled first, so the event run does not also fire on the old
        // schedule.
        cancel();
        handle();
    }

    private void handle() {
        // The flag is set before execute. If execute throws, postExecute is skipped and a
        // repeating timer is not rescheduled.
        timerKicked = true;
        execute();
        postExecute();
    }

    private void postExecute() {
        if (isRepeat) {
            // set the timer to the system.
            resetTimer();
        }
    }

    @Override
    public void cancel() {
        // 1. remove the system timer
        AlarmManager alramManager = getAlaramManager();
        if (alramManager != null) {
            alramManager.cancel(pendingIntent);
            timerKicked = false;
            Logger.info(tag, "cancel() finished");
        }
        // Subclass cleanup runs even when no AlarmManager is available.
        extraCancelOperates();
    }

    protected void extraCancelOperates() {}

    @Override
    public void cancelAndReset() {
        cancel();
        // Unlike cancelAndRestart, this ignores the cache and schedules one full period from now.
        resetTimer();
    }

    @Override
    public void cancelAndRestart() {
        cancel();
        // start reads the cache again, and registering an already registered id changes nothing.
        start();
    }


    private AlarmManager getAlaramManager() {
        Context context = HiViewApplication.getAppContext();
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * True if timer is kicked.
     * @return boolean
     */
    @Override
    public boolean isTimerKicked() {
        return timerKicked;
    }

    private long getLongTimeMillis(String sharedTag) {
        String defaultTimeStr = HiViewConstants.TIME_NOT_SET;
        String startTimeString = SharedPrefOperate.getString(sharedTag, defaultTimeStr);
        return TimestampUtils.convertTimerTime(startTimeString);
    }

    private void updateStringTimeMillis(String timeTag, long timeMillis) {
        // -1 stores the fixed default timestamp string instead of a real time.
        String timeStamp = timeMillis != -1L ? TimestampUtils.long2String(timeMillis) : HiViewConstants.TIME_NOT_SET;
        SharedPrefOperate.putString(timeTag, timeStamp);
    }

    @Override
    public String toString() {
        return "{startTime=" + TimestampUtils.long2String(startTime) + ", repeatPeriod=" + repeatPeriod
            + ", isRepeat=" + isRepeat + ", timerKicked=" + timerKicked + '}';
    }


    /**
     * Subclass need override this API to describe the timer execution period.
     * @return long  the execution period, in millisecond
     */
    protected abstract long getExecutePeriod();

    /**
     * Subclass need to indicate the local cache tag which indicate the next execute time to the system.
     * The recommend format of timetag is "ClassName": you can use SimpleName to get.
     * @return String the tag name
     */
    protected abstract String getStartTimeSharedPrefTag();

    /**
     * This API used to indicate if the timer can be reset automatially.
     * @return boolean true if need reset
     */
    protected abstract boolean isAutoRepeat();

    /**
     * This API used to indicate if need to set to system.
     * @return boolean true if yes
     */
    private boolean needSetAlarm() {
        return true;
    }

    /**
     * Do the task which the timer will do. 
     */
    protected abstract void execute();
}
