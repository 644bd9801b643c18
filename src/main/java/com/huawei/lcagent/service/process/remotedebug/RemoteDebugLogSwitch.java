/*
 * Turns the field IDs in a remote-debug command into log switches across several services: a jank
 * binder, a modem broadcast, the THP log through a local binder, a third-party app broadcast, an
 * NCDFT property, the DubaiService binder, and log daemons started or stopped through ctl.start
 * and ctl.stop properties. switchOnLog enables only the fields the command carries and always
 * finishes with the common logs. switchOffLog turns every switch off without reading the command.
 * Both do nothing for the beta user type. The instance holds the command and an isCommercial flag
 * that the common-log methods set.
 */
package com.huawei.lcagent.service.process.remotedebug;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.android.os.ServiceManagerEx;
import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.common.PlatformManager;
import com.huawei.lcagent.service.common.CommonConstants;
import com.huawei.lcagent.service.common.connection.LocalBinderConnector;
import com.huawei.lcagent.service.process.other.SendBroadCastUtil;

/**
 * One instance wraps one command. The on-switch methods dereference mRemoteDebugCmd directly, so
 * the command must be non-null for them; only isContainsComm checks for null.
 */
class RemoteDebugLogSwitch {
    private static final String TAG = "RemoteDebugLogSwitch";

    /**
     * System property whose value decides, in the common-log methods, whether the device counts as
     * commercial.
     */
    private static final String USER_TYPE = "ro.logsystem.usertype";

    /**
     * User type: OVERSEA_NORMAL is 6
     */
    private static final String OVERSEA_NO_LOG = "6";

    /**
     * User type: CHINA_NORMAL is 1
     */
    private static final String CHINA_NO_LOG = "1";

    /**
     * Transaction codes sent to the jank binder to open and to close logging.
     */
    private static final int JANK_OPEN_AUTO_COMMERCIAL_LOG = 4;
    private static final int JANK_CLOSE_AUTO_COMMERCIAL_LOG = 5;
    private static final String JANK_INTERFACE_TOKEN = "android.os.IJankManager";
    private static final String DUBAI_INTERFACE_TOKEN = "com.huawei.dubai.IDubaiService";
    private static final String PERSIST_LOG_TAG = "persist.log.tag";

    private RemoteDebugCmd mRemoteDebugCmd;
    /**
     * Set to true by the common-log methods when the user type is "1" or "6". No code here sets it
     * back to false, so it stays true for this instance.
     */
    private boolean isCommercial = false;

    /**
     * Used to turn the command's timeout in minutes into whole hours through integer division.
     */
    private static final int MINUTES_TO_HOUR = 60;

    /**
     * Maximum number of modem log files is 2.
     */
    private static final int MODEM_LOGFILE_COUNT_MAX = 2;

    /**
     * Maximum size of modem log files is 20 MB.
     */
    private static final int MODEM_LOGFILE_SIZE_MAX_MB = 20;

    RemoteDebugLogSwitch(RemoteDebugCmd cmd) {
        mRemoteDebugCmd = cmd;
    }

    /**
     * True only when a command is present and carries an FID_COMM field extra.
     */
    boolean isContainsComm() {
        return mRemoteDebugCmd != null && mRemoteDebugCmd.getFieldExtraById(CommonConstants.FID_COMM) != null;
    }

    void switchOnLog() {
        if (RemoteDebugHelper.isChinaBetaVersion()) {
            return;
        }

        // Notify the jank service to enable its log.
        if (mRemoteDebugCmd.getFieldExtraById(CommonConstants.FID_JANK) != null) {
            switchOnJankLog();
            Logger.info(TAG, "switchOnLog: JANK");
        }

        // Broadcast to enable the modem log.
        if (mRemoteDebugCmd.getFieldExtraById(CommonConstants.FID_COMM) != null) {
            switchOnModemLog();
            Logger.info(TAG, "switchOnLog: COMM");
        }

        // Enable the THP log through the local binder.
        if (mRemoteDebugCmd.getFieldExtraById(CommonConstants.FID_DMD) != null) {
            switchOnDmdLog();
            Logger.info(TAG, "switchOnLog: DMD");
        }

        // Broadcast to enable third-party application log collection.
        if (mRemoteDebugCmd.getFieldExtraById(CommonConstants.FID_APPLICATION) != null) {
            switchOnSmsLog();
            Logger.info(TAG, "switchOnLog: APP");
        }

        // Set the property that enables the NCDFT communication log.
        if (mRemoteDebugCmd.getFieldExtraById(CommonConstants.FID_NCDFT) != null) {
            switchOnNcdftLog();
            Logger.info(TAG, "switchOnLog: NCDFT");
        }

        // The power field is read as its extra string, which is passed to DubaiService with the
        // open code; no string means no notification.
        String dubaiExtra = mRemoteDebugCmd.getExtraByFieldId(CommonConstants.FID_POWER);
        if (dubaiExtra != null) {
            Logger.info(TAG, "start open dubai extra:", dubaiExtra);
            notifyDubaiPowerConsumption(dubaiExtra, CommonConstants.DUBAI_POST_PUSHMSG_OPEN);
        }

        // The common logs are enabled for every command that gets past the beta check, whatever
        // its fields.
        switchOnComLog();
    }

    /**
     * Disables every switch whether or not it was turned on. None of the off methods reads
     * mRemoteDebugCmd, and the Dubai close sends no parameter string.
     */
    void switchOffLog() {
        if (RemoteDebugHelper.isChinaBetaVersion()) {
            return;
        }

        switchOffJankLog();
        switchOffModemLog();
        switchOffDmdLog();
        switchOffNcdftLog();
        switchOffSmsLog();
        switchOffComLog();
        Logger.info(TAG, "switchOffLog");
        notifyDubaiPowerConsumption("", CommonConstants.DUBAI_POST_PUSHMSG_CLOSE);
    }

    private void switchOnJankLog() {
        // checkService returns null when the jank service is not registered, and then nothing is
        // sent.
        IBinder binder = ServiceManagerEx.checkService("jank");
        if (binder != null) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                String jankExtra = mRemoteDebugCmd.getExtraByFieldId(CommonConstants.FID_JANK);
                data.writeInterfaceToken(JANK_INTERFACE_TOKEN);
                // The extra follows the interface token only when the command has one, so the
                // receiver may get a token with no string.
                if (jankExtra != null) {
                    data.writeString(jankExtra);
                }
                // FLAG_ONEWAY returns at once without filling reply. Both parcels are recycled in
                // finally, even when transact throws.
                binder.transact(JANK_OPEN_AUTO_COMMERCIAL_LOG, data, reply, IBinder.FLAG_ONEWAY);
            } catch (RemoteException e) {
                Logger.warn(TAG, "Failure notifying jank to open remote debug");
            } finally {
                data.recycle();
                reply.recycle();
            }
        }
    }

    private void switchOffJankLog() {
        IBinder binder = ServiceManagerEx.checkService("jank");
        if (binder != null) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(JANK_INTERFACE_TOKEN);
                binder.transact(JANK_CLOSE_AUTO_COMMERCIAL_LOG, data, reply, IBinder.FLAG_ONEWAY);
            } catch (RemoteException e) {
                Logger.warn(TAG, "Failure notifying jank to close remote debug");
            } finally {
                data.recycle();
                reply.recycle();
            }
        }
    }

    /**
     * Broadcast delivery start logging
     */
    public void switchOnSmsLog() {
        // Example: a 90-minute timeout gives 1 hour and 150 gives 2; 30 gives 0, which is raised
        // to 1 below.
        int logTime = mRemoteDebugCmd.getTimeoutMinutes() / MINUTES_TO_HOUR;
        // The log time is at least 1 hour.
        if (logTime < 1) {
            logTime = 1;
        }

        Intent intent = new Intent("com.huawei.application.logCollect");
        intent.putExtra("logswitch_timeout", logTime);

        // The value 1 indicates the switch for enabling third-party logs.
        intent.putExtra("switch", 1);
        // Only receivers that hold the named permission get this broadcast.
        SendBroadCastUtil.sendBroadcast(intent, "com.huawei.application.permission.logCollect");
    }

    /**
     * Broadcast delivery stop logging.
     */
    public void switchOffSmsLog() {
        Intent intent = new Intent("com.huawei.application.logCollect");

        // The value 0 indicates the switch for disabling third-party logs.
        intent.putExtra("switch", 0);

        SendBroadCastUtil.sendBroadcast(intent, "com.huawei.application.permission.logCollect");
    }

    private void switchOffNcdftLog() {
        HiViewSysConfig.setProperty("ro.config.nc_comm_log", "false");
    }

    private void switchOnNcdftLog() {
        HiViewSysConfig.setProperty("ro.config.nc_comm_log", "true");
    }

    private void switchOffDmdLog() {
        // 0 turns the THP log off and 1 turns it on, as the paired on method shows.
        LocalBinderConnector.getInstance().switchThpLog(0);
    }

    private void switchOnDmdLog() {
        LocalBinderConnector.getInstance().switchThpLog(1);
    }

    /**
     * Broadcast enabling Modem chip logs
     */
    public void switchOnModemLog() {
        // Only platforms reported as one of these three get the broadcast; others return without
        // sending.
        if (!PlatformManager.getInstance().isHisiPlatform() && !PlatformManager.getInstance().isMtkPlatform() && !PlatformManager.getInstance().isMsmPlatform()) {
            return;
        }

        int logTime = mRemoteDebugCmd.getTimeoutMinutes() / MINUTES_TO_HOUR;

        // The log time is at least 1 hour.
        if (logTime < 1) {
            logTime = 1;
        }

        // Deliver to the modem log receiver.
        Intent intent = new Intent("com.huawei.lcagent.MODEM_SWITCH_ON");
        // An explicit component is set, so only that receiver class is targeted.
        intent.setClassName("com.huawei.android.chr", "com.huawei.mdlog.MdlogReceiver");
        String extra = mRemoteDebugCmd.getExtraByFieldId(CommonConstants.FID_COMM);
        if (extra != null) {
            intent.putExtra("extra", extra);
            Logger.info(TAG, "field:904, extra:", extra);
        }

        intent.putExtra("logswitch_timeout", logTime);

        // The opentype, num and size extras come from the constants above: type 1, at most 2
        // files, at most 20 MB.
        intent.putExtra("opentype", 1);
        intent.putExtra("num", MODEM_LOGFILE_COUNT_MAX);
        intent.putExtra("size", MODEM_LOGFILE_SIZE_MAX_MB);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        SendBroadCastUtil.sendBroadcast(intent, "android.permission.USES_HW_LOG_SERVICE");
    }

    /**
     * Broadcast disabling Modem chip logs
     */
    public void switchOffModemLog() {
        if (!PlatformManager.getInstance().isHisiPlatform() && !PlatformManager.getInstance().isMtkPlatform() && !PlatformManager.getInstance().isMsmPlatform()) {
            return;
        }

        // The off intent carries only opentype, with no timeout or extra.
        Intent intent = new Intent("com.huawei.lcagent.MODEM_SWITCH_OFF");
        intent.setClassName("com.huawei.android.chr", "com.huawei.mdlog.MdlogReceiver");

        intent.putExtra("opentype", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        SendBroadCastUtil.sendBroadcast(intent, "android.permission.USES_HW_LOG_SERVICE");
    }

    /**
     * Enable the communication log.
     */
    private void switchOnComLog() {
        // The property is set before the platform switch, so it is true even when the platform is
        // unknown. MSM goes through the Qcom method, which calls the Hisi method, and MTK calls it
        // directly, so all three known platforms take the same path.
        HiViewSysConfig.setProperty("hwlog.remotedebug", "true");
        int platform = PlatformManager.getInstance().getPlatform();
        Logger.info(TAG, "platform is =", platform);
        switch (platform) {
            case PlatformManager.MSM_PLATFORM:
                switchOnComLogForQcom();
                break;
            case PlatformManager.HISI_PLATFORM:
                switchOnComLogForHisi();
                break;
            case PlatformManager.MTK_PLATFORM:
                switchOnComLogForHisi();
                break;
            default:
                Logger.error(TAG, "Unknown platform ");
                break;
        }
    }

    /**
     * Disable the communication log.
     */
    private void switchOffComLog() {
        HiViewSysConfig.setProperty("hwlog.remotedebug", "false");
        int platform = PlatformManager.getInstance().getPlatform();
        Logger.info(TAG, "platform is =", platform);
        switch (platform) {
            case PlatformManager.MSM_PLATFORM:
                switchOffComLogForQcom();
                break;
            case PlatformManager.HISI_PLATFORM:
                switchOffComLogForHisi();
                break;
            case PlatformManager.MTK_PLATFORM:
                switchOffComLogForHisi();
                break;
            default:
                Logger.error(TAG, "Unknown platform ");
                break;
        }
    }

    private void switchOnComLogForQcom() {
        switchOnComLogForHisi();
    }

    /**
     * For commercial user types, an empty or "E" log tag becomes "I". hilog and chargelogcat
     * always start. Oversea commercial or beta users then start only hiapplogcat, and every other
     * user starts the eight other daemons.
     */
    private void switchOnComLogForHisi() {
        String propTag = HiViewSysConfig.getProperty(PERSIST_LOG_TAG, "");
        String userType = HiViewSysConfig.getProperty(USER_TYPE, "");
        if (CHINA_NO_LOG.equals(userType) || OVERSEA_NO_LOG.equals(userType)) {
            isCommercial = true;
        }
        if (isCommercial && ("".equals(propTag) || "E".equals(propTag))) {
            Logger.info(TAG, "no log and remoutdebug on, close log filter.");
            HiViewSysConfig.setProperty(PERSIST_LOG_TAG, "I");
        }

        HiViewSysConfig.setProperty("ctl.start", "hilog");
        HiViewSysConfig.setProperty("ctl.start", "chargelogcat");
        if (HiViewSysConfig.isOverseaCommercialUser() || HiViewSysConfig.isOverseaBetaUser()) {
            HiViewSysConfig.setProperty("ctl.start", "hiapplogcat");
        } else {
            HiViewSysConfig.setProperty("ctl.start", "applogcat");
            HiViewSysConfig.setProperty("ctl.start", "kmsglogcat");
            HiViewSysConfig.setProperty("ctl.start", "rillogcat");
            HiViewSysConfig.setProperty("ctl.start", "sleeplogcat");
            HiViewSysConfig.setProperty("ctl.start", "eventslogcat");
            HiViewSysConfig.setProperty("ctl.start", "shlogd");
            HiViewSysConfig.setProperty("ctl.start", "teelogcat");
            HiViewSysConfig.setProperty("ctl.start", "isplogcat");
        }
    }

    private void switchOffComLogForQcom() {
        switchOffComLogForHisi();
    }

    /**
     * Mirrors the on path, but reverts the tag only when it reads "I". Example: user type "1" with
     * an empty tag becomes "I" on switch-on and "E" on switch-off, not empty again. hilog is
     * stopped last, while the on path starts it first.
     */
    private void switchOffComLogForHisi() {
        String propTag = HiViewSysConfig.getProperty(PERSIST_LOG_TAG, "");
        String userType = HiViewSysConfig.getProperty(USER_TYPE, "");
        if (CHINA_NO_LOG.equals(userType) || OVERSEA_NO_LOG.equals(userType)) {
            isCommercial = true;
        }
        if (isCommercial && "I".equals(propTag)) {
            Logger.info(TAG, "no log and remoutdebug off, open log filter.");
            HiViewSysConfig.setProperty(PERSIST_LOG_TAG, "E");
        }

        HiViewSysConfig.setProperty("ctl.stop", "chargelogcat");
        if (HiViewSysConfig.isOverseaCommercialUser() || HiViewSysConfig.isOverseaBetaUser()) {
            HiViewSysConfig.setProperty("ctl.stop", "hiapplogcat");
        } else {
            HiViewSysConfig.setProperty("ctl.stop", "applogcat");
            HiViewSysConfig.setProperty("ctl.stop", "kmsglogcat");
            HiViewSysConfig.setProperty("ctl.stop", "rillogcat");
            HiViewSysConfig.setProperty("ctl.stop", "sleeplogcat");
            HiViewSysConfig.setProperty("ctl.stop", "eventslogcat");
            HiViewSysConfig.setProperty("ctl.stop", "shlogd");
            HiViewSysConfig.setProperty("ctl.stop", "teelogcat");
            HiViewSysConfig.setProperty("ctl.stop", "isplogcat");
        }

        HiViewSysConfig.setProperty("ctl.stop", "hilog");
    }

    /**
     * Notify the Dubai service of a power consumption event.
     *
     * @param param extra info string
     * @param what  transaction code
     * @return whether the Dubai service was found
     */
    static boolean notifyDubaiPowerConsumption(String param, int what) {
        // Returns true whenever the binder is found, even if transact throws. The close code sends
        // only the interface token, and every other code adds param. Flag 0 makes this a two-way
        // call, unlike the one-way jank calls.
        IBinder binder = ServiceManagerEx.checkService("DubaiService");
        if (binder != null) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DUBAI_INTERFACE_TOKEN);
                if (CommonConstants.DUBAI_POST_PUSHMSG_CLOSE == what) {
                    binder.transact(what, data, reply, 0);
                } else {
                    data.writeString(param);
                    binder.transact(what, data, reply, 0);
                }
            } catch (RemoteException e) {
                Logger.warn(TAG, "Failure notifying dubai");
            } finally {
                data.recycle();
                reply.recycle();
            }
            return true;
        }
        return false;
    }
}
