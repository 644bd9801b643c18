/*
 * Contract for a schedulable config-update action: identity, repeat and period settings,
 * preference key, cache directory, permission check, preparation, execution and result callback.
 */
package com.huawei.lcagent.service.process.main.configupdate;

/**
 * IConfigUpdateAction
 */
public interface IConfigUpdateAction {
    int getActionId();

    boolean isAutoRepeat();

    boolean isTimeOut();

    long getExecutePeriod();

    String getLastTimeSharedPrefTag();

    void execute();

    void preExecute();

    String getConfigCacheDir();

    void onConfigUpdateResult(int result, long fileLength);

    boolean isAllowConfigUpdate();

    void action();

    void start();
}
