/*
 * JobService entry point for config updates: when the UE switch is on and the network is
 * available, it asks ConfigUpdateActionManager to schedule any due actions.
 */
package com.huawei.lcagent.service.process.main.configupdate;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.operates.common.NetworkStatusManager;

/**
 * receive config update alarm
 */
public class ConfigUpdateJobService extends JobService {
    private static final String TAG = "ConfigUpdateJobService";

    @Override
    public boolean onStartJob(JobParameters params) {
        Logger.info(TAG, "onStartJob()");
        boolean isUeSwitchOff = HiViewSysConfig.isUserExperienceSwitchOff();
        if (isUeSwitchOff) {
            Logger.warn(TAG, "not join UE plan do not allow update config");
            // Returning false tells the system that no work is pending, so the job ends at once.
            return false;
        }
        boolean networkEnable = NetworkStatusManager.getInstance().isNetworkAvailable();
        if (!networkEnable) {
            Logger.warn(TAG, "Network is not available, do not allow update config");
            return false;
        }

        // send msg to config update manager
        ConfigUpdateActionManager.getInstance().handleMessage();
        // Still false after scheduling, because the requests are posted to the manager's Handler
        // rather than run inside the job.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Logger.info(TAG, "onStopJob()");
        // Returning true asks JobScheduler to reschedule the job when it is stopped early.
        return true;
    }

    @Override
    public void onDestroy() {
        Logger.info(TAG, "onDestroy()");
        super.onDestroy();
    }
}
