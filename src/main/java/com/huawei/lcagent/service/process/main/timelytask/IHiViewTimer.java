package com.huawei.lcagent.service.process.main.timelytask;

/**
 * The interface for the timer: you can get information of timer and only acquire it through the getter.
 * Subclass should start timer explicitly: they should invoke the start() manually. 
 */
public interface IHiViewTimer {
    /**
     * Do business when timer arrives
     */
    void onTimeout();

    /**
     * Do business when an event triggers
     */
    public void onEventTrigger();

    /**
     * check whether the timer has started.
     * @return true if timer is kicked and false otherwise
     */
    boolean isTimerKicked();

    /**
     * cancel or delete a timer
     */
    public void cancel();

    /**
     * cancel timer reset it to next execution period.
     */
    void cancelAndReset();

    /**
     * cancel timer and restart it. 
     */
    void cancelAndRestart();

    /**
     * Start a timertask. After the timer started, the manager will register it for further usage. 
     */
    void start();

    /**
     * The id keys the manager registry and is part of the broadcast action, so it must be unique
     * across timers.
     */
    int getTimerId();

}
