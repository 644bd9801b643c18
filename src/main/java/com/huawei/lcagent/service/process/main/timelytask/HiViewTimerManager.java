package com.huawei.lcagent.service.process.main.timelytask;

import android.util.SparseArray;

import com.huawei.lcagent.common.HiViewException;

/**
 * The HiView Timer Manager, responsble for the live cycle management of the timer.
 */
public final class HiViewTimerManager {
    private static HiViewTimerManager instance;

    /**
     * Save the registed timers.
     */
    private SparseArray<IHiViewTimer> registedTimers = new SparseArray<IHiViewTimer>();

    private HiViewTimerManager() {
    }

    /**
     * singleton instance getter
     * 
     * @return instance
     */
    public static synchronized HiViewTimerManager getInstance() {
        if (instance == null) {
            instance = new HiViewTimerManager();
        }
        return instance;
    }

    /**
     * Register timer to the manager.
     * @param timer the timer need to be registed.
     */
    void registerTimer(IHiViewTimer timer) {
        int timerID = timer.getTimerId();
        // The first registration wins. A different instance with the same id does not replace it.
        if (registedTimers.get(timerID) != null) {
            return;
        }
        registedTimers.append(timerID, timer);
    }

    /**
     * Get timer by timer id
     * @param timerId the timer id
     * @return IHiViewTimer 
     * @throws HiViewException if no timer is registered with the id
     */
    public IHiViewTimer getTimer(int timerId) throws HiViewException {
        IHiViewTimer timer = registedTimers.get(timerId);
        if (timer == null) {
            // Callers must handle an unregistered id here, whereas cancelTimer ignores it.
            throw new HiViewException("cannot get the timer with id " + timerId);
        }
        return timer;
    }

    public void unregisterAllTimers() {
        // Only the registry is cleared. Alarms already set with AlarmManager remain scheduled.
        registedTimers.clear();
    }

    /**
     * cancelTimer by timerID.
     * @param timerID the id of registered timer.
     */
    public void cancelTimer(int timerID) {
        IHiViewTimer timer = registedTimers.get(timerID);
        if (timer == null) {
            return;
        }
        timer.cancel();
    }

}
