/*
 * Runs the main process's start-up and message handling. initOperates refreshes network state,
 * registers the settings observers and posts a delayed init message. When that message arrives,
 * delayInitTimerTask starts timers, records device info, replays a network change seen meanwhile
 * and posts the message that later schedules the periodic config-update job. execute dispatches
 * every other message by its subtype to timers, network handling, device event reports and job
 * scheduling. Two flags shared between execute and delayInitTimerTask hold network changes back
 * until the delayed init has run.
 */
package com.huawei.lcagent.service.process.main;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Message;

import com.huawei.android.app.HiEvent;
import com.huawei.android.app.HiView;
import com.huawei.lcagent.common.HiViewDeviceInfoHelper;
import com.huawei.lcagent.common.HiViewException;
import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.common.platform.DeviceInfo;
import com.huawei.lcagent.common.platform.DeviceInfoFactory;
import com.huawei.lcagent.constants.HiViewConstants;
import com.huawei.lcagent.service.HiViewApplication;
import com.huawei.lcagent.service.ProcessManager;
import com.huawei.lcagent.service.common.SharedPrefOperate;
import com.huawei.lcagent.service.common.connection.LocalBinderConnector;
import com.huawei.lcagent.service.model.MainCommonProcMsgParam;
import com.huawei.lcagent.service.operates.common.NetworkStatusManager;
import com.huawei.lcagent.service.process.AbstractProcess;
import com.huawei.lcagent.service.process.homevision.HomeVisionConstants;
import com.huawei.lcagent.service.process.main.configupdate.ConfigUpdateActionManager;
import com.huawei.lcagent.service.process.main.configupdate.ConfigUpdateJobService;
import com.huawei.lcagent.service.process.main.networkchange.NetworkChangeHelper;
import com.huawei.lcagent.service.process.main.switchchange.DevSwitchChangeObserver;
import com.huawei.lcagent.service.process.main.switchchange.UePlanExitHandler;
import com.huawei.lcagent.service.process.main.switchchange.UserExpeSwitchChangeObserver;
import com.huawei.lcagent.service.process.main.timelytask.HiViewCommonTimer;
import com.huawei.lcagent.service.process.main.timelytask.HiViewTimerManager;
import com.huawei.lcagent.service.process.manual.action.PowerKitProxy;

import java.util.List;
import java.util.Optional;

/**
 * 主进程
 *
 */
public final class HiViewMainProcess extends AbstractProcess {
    /**
     * SharedPreferences key holding the period of the last scheduled config-update job. It is read
     * back both as the period to schedule with and as the value compared against the pending job.
     */
    private static final String UPDATE_CONFIG_JOB_EXECUTE_PERIOD
            = "updateConfigJobPeriod";

    /**
     * A fixed job id used to find, cancel and reschedule the config-update job, so rescheduling
     * replaces the previous job instead of adding another.
     */
    private static final int DAILY_UPDATE_CONFIG_JOB_ID = 11101101;

    /**
     * A fixed 10 minutes (600,000 ms), used as the non-beta delay for the delayed init and as the
     * delay before the config-update message.
     */
    private static final int RANDOM_TIME_TO_UPDATE
            = 10 * 60 * 1000;

    /**
     * Records that a network change arrived, so delayInitTimerTask can replay it if it came before
     * the delayed init.
     */
    private boolean isNetworkChanged = false;

    /**
     * Stays false until delayInitTimerTask runs; until then, network changes are only recorded.
     */
    private boolean isDelayLoadFinished = false;

    private static void initDelayLoadOperates() {
        MainCommonProcMsgParam msgParam = new MainCommonProcMsgParam();
        msgParam.setSubType(HiViewConstants.SUBTYPE_DELAY_INIT_TIMER);
        // Beta builds run the delayed init after 60 s; others wait 10 minutes.
        long delayTime = HiViewSysConfig.isBetaVersion() ? 60 * 1000 : RANDOM_TIME_TO_UPDATE;
        ProcessManager.sendMsgDelayed(HiViewMainProcess.class, msgParam, delayTime);
    }

    private static void initConfigUpdateJob() {
        // Car builds and Nzx devices skip both the action init and the message that leads to
        // scheduling the job.
        if (HiViewConstants.IS_CAR || HiViewSysConfig.isNzx()) {
            return;
        }
        ConfigUpdateActionManager.getInstance().initAction();
        MainCommonProcMsgParam msgParam = new MainCommonProcMsgParam();
        msgParam.setSubType(HiViewConstants.SUBTYPE_HIVIEWTUNNEL_UPDATE_XML);
        // The job is set up when this message is handled, so it is first scheduled about 10
        // minutes after the delayed init. That is 11 minutes after start on beta builds and 20
        // minutes otherwise.
        ProcessManager.sendMsgDelayed(HiViewMainProcess.class, msgParam,
                RANDOM_TIME_TO_UPDATE);
    }

    @Override
    protected void initOperates() throws HiViewException {
        // Non-car builds read the current network state now. Car beta builds instead enable file
        // upload over the access point.
        if (!HiViewConstants.IS_CAR) {
            NetworkChangeHelper.updateCurrentNetworkStatus();
        } else if (HiViewSysConfig.isBetaVersion()) {
            NetworkStatusManager.enableUploadFileByAp();
        }

        // A failed registration is logged and start-up continues, so the delayed init below is
        // still posted.
        try {
            UserExpeSwitchChangeObserver.getInstance().register();
        } catch (HiViewException e) {
            Logger.error(tag, "failed to register settings change observer, cause:", e.getMessage());
        }

        HiViewMainProcess.initDelayLoadOperates();

        try {
            DevSwitchChangeObserver.getInstance().register();
        } catch (HiViewException e) {
            Logger.error(tag, "failed to register settings developer enabled change observer, cause:",
                    e.getMessage());
        }
    }

    @Override
    protected void destroyOperates() {
        HiViewTimerManager.getInstance().unregisterAllTimers();
    }

    private void initTimers() {
        HiViewCommonTimer.getTimer().start();
    }

    // 延迟进行定时任务
    private void delayInitTimerTask() {
        Logger.info(tag, "system delay init enter");
        // 开始定时器
        isDelayLoadFinished = true;
        initTimers();
        recordDeviceBaseInfo();
        // However many network changes arrived before this point, they lead to a single
        // onNetworkChange call here.
        if (isNetworkChanged) {
            NetworkChangeHelper.onNetworkChange();
        }
        // 使能定时任务更新配置
        initConfigUpdateJob();

        // 检查并上传退出日志文件
        if (HiViewSysConfig.isNeedEnableUePlanExitHandler()) {
            UePlanExitHandler.getInstance().checkAndUploadFile();
        }

        // The power-state listener is registered only on non-car builds that are not home-vision
        // devices, and only when the manual-capture notification is enabled.
        if (!HiViewConstants.IS_CAR && !HomeVisionConstants.isHomeVision()
                && HiViewSysConfig.needShowManualCaptureNotification()) {
            PowerKitProxy.getInstance().registerStateListener();
        }
    }

    @Override
    protected void execute(Message msg) throws HiViewException {
        Object msgObj = msg.obj;
        // check arguments' type,if not legal,discard the msg
        if (!(msgObj instanceof MainCommonProcMsgParam)) {
            throw new HiViewException("msg.obj is null or obj type invaild, discard this msg");
        }

        MainCommonProcMsgParam param = (MainCommonProcMsgParam) msgObj;
        int subMsgType = param.getSubType();
        if (subMsgType == HiViewConstants.SUBTYPE_DELAY_INIT_TIMER) {
            delayInitTimerTask();
            return;
        }

        if (subMsgType == HiViewConstants.SUBTYPE_EVT_MAIN_TIMELY) {
            // The timer id carried in the message selects which registered timer has expired.
            HiViewTimerManager.getInstance().getTimer(param.getTimerId()).onTimeout();
            return;
        }

        if (subMsgType == HiViewConstants.SUBTYPE_EVT_MAIN_NETWORK_CHANGE) {
            // 网络状态变更
            isNetworkChanged = true;
            // Before the delayed init has run, the change is left for delayInitTimerTask to
            // replay.
            if (isDelayLoadFinished) {
                Logger.info(tag, "system delay init finished, handle the network change event");
                NetworkChangeHelper.onNetworkChange();
            }
            return;
        }

        if (subMsgType == HiViewConstants.SUBTYPE_EVT_MAIN_REPORT_DEVICE_STATUS) {
            // 记录设备状态信息
            recordDeviceStatusInfo();
            // 记录设备基本信息
            recordDeviceBaseInfo();
            return;
        }

        if (subMsgType == HiViewConstants.SUBTYPE_EVT_MAIN_REPORT_DEVICE_INFO) {
            // 记录设备基本信息
            recordDeviceBaseInfo();
            return;
        }

        if (subMsgType == HiViewConstants.SUBTYPE_HIVIEWTUNNEL_UPDATE_XML) {
            // 定期更新配置
            getAndSetConfigUpdateTimelyJob();
            return;
        }

        if (subMsgType == HiViewConstants.SUBTYPE_EVT_MAIN_REPORT_JOIN_UE_EVENT) {
            // 上报用户加入用户体验事件
            recordJoinUserExpEvent();
            return;
        }

        // Unrecognised subtypes throw rather than being silently ignored.
        throw new HiViewException("invalid message type, discard it");
    }

    private void recordJoinUserExpEvent() {
        final int defaultExpePlan = 0;
        String privacyDeclVersion = HiViewSysConfig.getPrivacyDeclarationFromTunnel();
        StringBuilder builder = new StringBuilder();
        // For privacy version "2.0" this produces {"VERSION":"2.0","ISDISAGREE":0}. ISDISAGREE is
        // always 0 here.
        builder.append("{")
                .append("\"VERSION\":\"")
                .append(privacyDeclVersion).append("\",")
                .append("\"ISDISAGREE\":").append(defaultExpePlan)
                .append("}");
        LocalBinderConnector.getInstance().sendEngineEventToNative(908001008, builder.toString(),
                5);
    }

    private void recordDeviceStatusInfo() {
        // 上报设备开机痕迹事件
        handleSubmitBootEvent();

        // APP_INFO事件处理
        handleSubmitDeviceInfo();

        // 获取设备root状态
        handleSubmitRootStatus();
    }

    private void handleSubmitBootEvent() {
        // 上报开机事件
        HiEvent feedBackEvent = new HiEvent(908001005);
        HiView.report(feedBackEvent);

        HiView.report(new HiEvent(990000018));
    }

    private void handleSubmitDeviceInfo() {
        Optional<DeviceInfo> optionalDevInfo = DeviceInfoFactory.getDeviceInfo();
        // Without device info, no event is reported.
        if (!optionalDevInfo.isPresent()) {
            return;
        }

        HiEvent hiEvent = HiView.byJson(908002001, optionalDevInfo.get().getJson());
        HiView.report(hiEvent);
    }

    private void handleSubmitRootStatus() {
        HiEvent hiEvent = new HiEvent(908001004);

        int rootStatus = HiViewDeviceInfoHelper.getRootStatus();
        // The root status is narrowed to a byte before it is put in the event.
        hiEvent.putByte("ROOTSTATUS", (byte) rootStatus);
        HiView.report(hiEvent);
    }

    private void recordDeviceBaseInfo() {
        String buildGroup = HiViewDeviceInfoHelper.getModuleTrain();
        String userUdid;
        // With the user-experience switch off, only the build group is passed to native code, and
        // every other field is an empty string.
        if (HiViewSysConfig.isUserExperienceSwitchOff()) {
            Logger.info(tag, "UserExperienceSwitch is Off, prohibit recording device information");
            LocalBinderConnector.getInstance().savedDeviceInfoToNative("",
                    "", buildGroup, "", "");
            return;
        } else {
            Logger.info(tag, "UserExperienceSwitch is On, allow recording device information");
        }
        String deviceCountry = HiViewDeviceInfoHelper.getDeviceMcc();
        String deviceOperator = HiViewDeviceInfoHelper.getDeviceMnc();
        String deviceNetwork = HiViewDeviceInfoHelper.getNetworkMccMnc();

        // The UDID is sent only for commercial and beta user types; any other type sends an empty
        // string.
        if (HiViewSysConfig.getUserType() == HiViewConstants.USERTYPE_COMMERCIAL
                || HiViewSysConfig.getUserType() == HiViewConstants.USERTYPE_BETA) {
            userUdid = HiViewDeviceInfoHelper.getDeviceUdid();
        } else {
            userUdid = "";
        }

        // Argument order is country, UDID, build group, operator, network.
        LocalBinderConnector.getInstance().savedDeviceInfoToNative(deviceCountry, userUdid,
                buildGroup, deviceOperator, deviceNetwork);
    }

    private void getAndSetConfigUpdateTimelyJob() throws HiViewException {
        Logger.info(tag, "start to init ConfigUpdate job");
        Context appContext = HiViewApplication.getAppContext();
        // "jobscheduler" is the JobScheduler system service name. A null result ends this attempt
        // without a retry.
        JobScheduler scheduler =
                (JobScheduler) appContext.getSystemService("jobscheduler");
        if (scheduler == null) {
            Logger.error(tag, "cannot get the jobScheduler service");
            return;
        }
        long configUpdateExecutePeriod = getConfigUpdateExecutePeriod();
        // An existing job with the same period and service is left alone, so repeated messages do
        // not restart its schedule.
        if (!judgeIfNeedSetNewJob(scheduler, configUpdateExecutePeriod)) {
            return;
        }
        setNewConfigUpdateJob(scheduler, configUpdateExecutePeriod, appContext);
    }

    private boolean judgeIfNeedSetNewJob(JobScheduler scheduler, long currentPeriod) {
        // Returns true (reschedule) when no jobs are pending, when the job with this id has a
        // different interval, or when it targets another service class. It returns false only when
        // all three match, e.g. a stored 86,400,000 ms against a pending job with that interval
        // and ConfigUpdateJobService.
        List<JobInfo> allPendingJobs = scheduler.getAllPendingJobs();
        if (allPendingJobs == null || allPendingJobs.isEmpty()) {
            Logger.warn(tag, "allPendingJobs is null or empty.");
            return true;
        }
        for (JobInfo jobInfo : allPendingJobs) {
            if (jobInfo != null &&  DAILY_UPDATE_CONFIG_JOB_ID == jobInfo.getId()) {
                if (jobInfo.getIntervalMillis() != currentPeriod) {
                    Logger.info(tag,
                            "the config update job has exist but current execute period has changed, "
                                    + "need reset the job");
                    return true;
                } else {
                    if (!ConfigUpdateJobService.class.getCanonicalName()
                            .equals(jobInfo.getService().getClassName())) {
                        Logger.info(tag, "exist config update job not vaild, need reset it");
                        return true;
                    }
                    Logger.info(tag, "the config update job already exist, need not set again");
                    return false;
                }
            }
        }
        Logger.info(tag, "the config update job not exist, need set the job");
        return true;
    }

    private void setNewConfigUpdateJob(JobScheduler scheduler, long period, Context appContext) {
        Logger.info(tag, "now start to set the config update job");
        // Cancelling first removes any job with this id before the new one is built.
        scheduler.cancel(DAILY_UPDATE_CONFIG_JOB_ID);
        JobInfo.Builder builder = new JobInfo.Builder(DAILY_UPDATE_CONFIG_JOB_ID,
                new ComponentName(appContext.getPackageName(), ConfigUpdateJobService.class.getName()));
        // Persisted jobs survive a reboot, and setPeriodic makes the job repeat at the given
        // period.
        builder.setPersisted(true);
        builder.setPeriodic(period);
        if (!HiViewConstants.IS_CAR) {
            // On non-car builds the job waits for an unmetered network.
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED);
        }
        JobInfo jobInfo = builder.build();
        try {
            int rst = scheduler.schedule(jobInfo);
            // The period is saved only when schedule did not throw. The result code is only
            // logged.
            SharedPrefOperate.putLong(UPDATE_CONFIG_JOB_EXECUTE_PERIOD,
                    jobInfo.getIntervalMillis());
            Logger.info(tag, "scheduled the config update daily job result is ",
                    rst, ", period is ", period);
        } catch (IllegalArgumentException ex) {
            Logger.error(tag, "IllegalArgumentException, failed to schedule the config update daily job");
        }
    }

    /**
     * 获取配置更新的任务的周期
     *
     * @return 配置更新任务的周期
     */
    private long getConfigUpdateExecutePeriod() {
        final long dayPeriod = 24 * 60 * 60 * 1000L;
        final long minPeriod = 15 * 60 * 1000L;
        // Falls back to one day (86,400,000 ms) when no period is stored.
        long currentPeriod = SharedPrefOperate.getLong(UPDATE_CONFIG_JOB_EXECUTE_PERIOD,
                dayPeriod);
        // The period is raised to 15 minutes, JobScheduler's minimum periodic interval; e.g. a
        // stored 600,000 ms becomes 900,000 ms.
        if (currentPeriod < minPeriod) {
            currentPeriod = minPeriod;
        }
        return currentPeriod;
    }
}
