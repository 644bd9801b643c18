package com.huawei.lcagent.service.process.main.timelytask.action;

/**
 * A task polled by TimelyActionManager. It runs when isTimeOut() is true, and its id must be
 * unique among registered actions.
 */
public interface ITimelyAction {

    /**
     * get ExecutePeriod
     *
     * @return long
     */
    long getExecutePeriod();

    /**
     * check whether the action is timed out
     *
     * @return boolean
     */
    boolean isTimeOut();

    /**
     * get handle's id
     *
     * @return timeHandle'id
     */
    int getTimelyActionId();

    /**
     * handle's timer whether auto repeat
     *
     * @return boolean
     */
    boolean isAutoRepeat();

    void start();

    void execute();

    String getLastTimeSharedPrefTag();
}
