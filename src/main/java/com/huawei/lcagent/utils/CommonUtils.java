/*
 * Static helpers for the logging agent: they run allow-listed command lines, probe packages,
 * signatures and jar files to gate features, read system properties and settings, and query
 * storage volumes and memory. Command text flows from runCommand or runInnerCommand through
 * executeCommand, which validates it with checkCmdStyle, handles three-token chmod and chown
 * in-process, and otherwise starts a process whose streams closeProcessStreams closes. Log items
 * flow from generateCmdToFile through executeItemCommand, either to executeSpecialCommand or to
 * GenerateDumpsysUtil. Two static fields are shared: regionFlag, computed once by initRegionFlag
 * and read by isChinaRegion and isNormalCountry, and totalMem, refreshed by getTotalMemory.
 */
package com.huawei.lcagent.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.Settings;
import android.system.ErrnoException;
import android.system.Os;
import android.text.TextUtils;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.android.content.pm.PackageManagerEx;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.os.storage.DiskInfoEx;
import com.huawei.android.os.storage.StorageManagerEx;
import com.huawei.android.os.storage.StorageVolumeEx;
import com.huawei.android.os.storage.VolumeInfoEx;
import com.huawei.android.provider.SettingsEx;
import com.huawei.android.util.NoExtAPIException;
import com.huawei.cust.HwCfgFilePolicy;
import com.huawei.lcagent.client.MaintenanceLogInfo;
import com.huawei.lcagent.common.HiViewException;
import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.constants.HiViewConstants;
import com.huawei.lcagent.service.HiViewApplication;
import com.huawei.lcagent.service.operates.pack.metricpackager.generator.GenerateDumpsysUtil;
import com.huawei.lcagent.service.operates.pack.xmlparser.ILogItem;
import com.huawei.lcagent.service.operates.pack.xmlparser.UePlatFormXmlParser;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class CommonUtils {
    /**
     * Reason codes 11 to 14 are passed as the second argument of reportAllowUploadStatusEvent;
     * isShowUserImproveSettings sends NO_JAR when it finds none of the jars.
     */
    public static final int ALLOW_UPLOAD_STATUS_EXEP_OFF_REASON_NOT_NORMAL_TYPE = 13;

    public static final int ALLOW_UPLOAD_STATUS_EXEP_OFF_REASON_NO_JAR = 14;

    public static final int ALLOW_UPLOAD_STATUS_EXEP_OFF_REASON_STOP_ENABLECONTROL = 11;

    public static final int ALLOW_UPLOAD_STATUS_EXEP_OFF_REASON_UEXP_OFF = 12;

    /**
     * Status value sent with the reason codes above; isShowUserImproveSettings reports it as the
     * status when it returns false.
     */
    public static final int ALLOW_UPLOAD_STATUS_OFF = 0;

    public static final String CONFIG_FILE_VERSION = "configFileVersion";

    public static final String KEY_NO_DELED_NOTIFICATION = "hw_disable_ntf_delete_menu";

    public static final String KEY_NO_DELETE_NOTIFICATION_LIMIT_MODE = "hw_disable_clear_in_limitmode";

    public static final String SECURITY_APP_LOGIN_ACTIVITY = "com.huawei.security.login.LoginActivity";

    public static final String SECURITY_APP_PACKAGE_NAME = "com.huawei.security";

    public static final String SECURITY_APP_PACKAGE_NAME2 = "com.huawei.security2";

    public static final String SECURITY_SERVICE_NAME = "com.huawei.security.service.SecurityService";

    public static final String USER_SETUP_COMPLETE = "user_setup_complete";

    /**
     * System property that isNeedMssLock, isMssPhone and isDevMssPhone parse with Long.decode and
     * test as bit flags, so decimal, 0x-hex and leading-zero octal text are all accepted.
     */
    private static final String CONFIG_NAME_MSPES = "ro.mspes.config";

    private static final String CURRENT_APP_PACKAGE_NAME = "com.huawei.hiview";

    private static final String HARMONY_VERSION = "hw_sc.build.platform.version";

    /**
     * Threshold in GiB; isLowRam compares it with <=, so a device reporting exactly 2.0 GiB counts
     * as low RAM.
     */
    private static final double LOW_RAM = 2.0;

    private static final String OOBE_MAIN_PACKAGE = "com.huawei.hwstartupguide";

    /**
     * Absolute paths are tested with File.exists through hasFile; checkVersionPath, checkDataPath
     * and checkProductPath each group two of them.
     */
    private static final String PATH_CUST_HIVIEWTUNNEL_CORE = "/data/cust/jar/HiViewTunnel-core.jar";

    private static final String PATH_CUST_HIVIEWTUNNEL_UE = "/data/cust/jar/HiViewTunnel-ue.jar";

    private static final String PATH_CUST_HIVIEW_RDEBUG = "/data/cust/jar/HiView-rdebug.jar";

    private static final String PATH_HIVIEWTUNNEL_CORE = "/version/jar/HiViewTunnel_core/HiViewTunnel-core.jar";

    private static final String PATH_HIVIEWTUNNEL_UE = "/version/jar/HiViewTunnel_ue/HiViewTunnel-ue.jar";

    private static final String PATH_HIVIEW_RDEBUG = "/version/jar/HiView/HiView-rdebug.jar";

    private static final String PATH_OVERSEA_HIVIEWTUNNEL_CORE = "/version/region_comm/oversea/jar/HiViewTunnel_core/HiViewTunnel-core.jar";

    private static final String PATH_OVERSEA_HIVIEWTUNNEL_UE = "/version/region_comm/oversea/jar/HiViewTunnel_ue/HiViewTunnel-ue.jar";

    private static final String PATH_PRODUCT_HIVIEWTUNNEL_CORE = "/hw_product/jar/HiView/HiViewTunnel-core.jar";

    private static final String PATH_PRODUCT_HIVIEWTUNNEL_UE = "/hw_product/jar/HiView/HiViewTunnel-ue.jar";

    private static final String PATH_PRODUCT_HIVIEW_RDEBUG = "/hw_product/jar/HiView/HiView-rdebug.jar";

    /**
     * These three are relative paths, so they are never passed to hasFile; checkFileByInterface
     * resolves them through HwCfgFilePolicy instead.
     */
    private static final String PATH_PRODUCT_OVERSEA_HIVIEWTUNNEL_CORE = "jar/HiView/HiViewTunnel-core.jar";

    private static final String PATH_PRODUCT_OVERSEA_HIVIEWTUNNEL_UE = "jar/HiView/HiViewTunnel-ue.jar";

    private static final String PATH_PRODUCT_OVERSEA_HIVIEW_RDEBUG = "jar/HiView/HiView-rdebug.jar";

    private static final String SYSTEM_PROPERTY_BRAND = "ro.product.brand";

    private static final String SYSTEM_PROPERTY_USE_BRAND_CUST = "hw_sc.product.useBrandCust";

    private static final String TAG = "CommonUtils";

    private static final String TSP_ENV_FLAG = "tspEnvFlag";

    /**
     * Every entry ends with a space and is matched with startsWith on the trimmed command, so a
     * bare "logcat" with no arguments is rejected while "logcat -d" passes. Only this inner list
     * admits chown and chmod.
     */
    private static final String[] CMD_INNER_WHITELIST = {"screencap ", "chown ", "chmod ", "dumpsys ", "logcat ",
            "dumpstate ", "bugreport "};

    /**
     * Used when isInnerCmd is false; chmod and chown are absent, so executeCommand can reach its
     * in-process chmod and chown branches only for inner commands.
     */
    private static final String[] CMD_WHITELIST = {"screencap ", "dumpsys ", "logcat ", "dumpstate ", "bugreport "};

    /**
     * Parallel to CMD_SPECIAL_FULLLIST: executeSpecialCommand finds a token's index here and runs
     * the entry at the same index in the full list, so both arrays must keep the same length and
     * order.
     */
    private static final String[] CMD_SPECIAL_SHORTLIST = {"__pmlist"};

    /**
     * Run through "sh -c", so the pipe, loop and redirection are interpreted by the shell;
     * checkCmdStyle is not applied to this text.
     */
    private static final String[] CMD_SPECIAL_FULLLIST = {"pm list packages | grep -E \"com.google|com.android.vending\" | while read p; do dumpsys package ${p:8}; done > /data/log/remote_debug/temp/package_list.txt"};

    /**
     * Region cache: -1 means not yet computed, 0 is the China locale, 1 is a country in the
     * parser's normal list and 2 is any other region. It stays -1 if initRegionFlag fails, so the
     * next query retries.
     */
    private static int regionFlag = -1;

    /**
     * Last total memory in GiB computed by getTotalMemory; a call with a null context returns this
     * stored value, which is 0.0 before any successful call.
     */
    private static double totalMem;

    private CommonUtils() {
    }

    /**
     * Only IOException from close is caught and logged; a null argument is ignored, so callers can
     * pass any stream without checking it first.
     */
    public static void closeQuitely(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Logger.warn(TAG, "exception occurred when close the closeable object");
            }
        }
    }

    /**
     * An interrupt ends the sleep early and is only logged; the lockObject string is used as the
     * log tag and the message argument, not as a monitor.
     */
    public static void threadSleep(String lockObject, long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Logger.error(lockObject, lockObject, "(thread) sleep InterruptedException");
        }
    }

    /**
     * The process, if one was started, is not read; its three streams are closed right after
     * executeCommand returns, which has already waited up to 10 seconds.
     */
    public static void runCommand(String cmd) {
        closeProcessStreams(executeCommand(cmd, false));
    }

    public static void runInnerCommand(String cmd) {
        closeProcessStreams(executeCommand(cmd, true));
    }

    /**
     * Null is a normal input here, since executeCommand and executeSpecialCommand return null on
     * rejection, in-process handling or failure.
     */
    private static void closeProcessStreams(Process process) {
        if (process != null) {
            closeQuitely(process.getOutputStream());
            closeQuitely(process.getInputStream());
            closeQuitely(process.getErrorStream());
        }
    }

    /**
     * Returns a Process only when one was actually started; the caller then owns its streams. Null
     * means the text was rejected, chmod or chown was done in-process, or exec or the wait failed.
     */
    public static Process executeCommand(String cmd, boolean isInnerCmd) {
        try {
            String normalCmd = checkCmdStyle(cmd, isInnerCmd);
            if (normalCmd == null) {
                return null;
            }
            // Splitting on runs of whitespace means "chmod  755   /path" still yields exactly
            // three tokens and takes the in-process branch.
            String[] cmdArray = normalCmd.split("\\s+");
            if (cmdArray.length == 3) {
                // chmod with three tokens always returns null, whether or not Os.chmod succeeded,
                // so it never falls through to exec.
                if (normalCmd.startsWith("chmod")) {
                    executeChmod(cmdArray);
                    return null;
                } else if (normalCmd.startsWith("chown") && executeChown(cmdArray)) {
                    return null;
                }
            }
            // Runtime.exec(String) splits on whitespace itself and does not use a shell, so pipes
            // or redirects in normalCmd reach the program as plain arguments.
            Process process = Runtime.getRuntime().exec(normalCmd);
            // Waits at most 10 seconds; a process still running is destroyed but still returned,
            // so callers may receive a killed process.
            if (!process.waitFor(10000, TimeUnit.MILLISECONDS)) {
                process.destroy();
            }
            return process;
        } catch (IOException e) {
            Logger.error(TAG, "IOException.");
        } catch (InterruptedException e) {
            Logger.error(TAG, "InterruptedException.");
        }
        return null;
    }

    /**
     * Accepts only an exact token such as "__pmlist"; any other text, including a full shell line,
     * gets null. waitTime is in milliseconds and bounds how long the shell is allowed to run.
     */
    public static Process executeSpecialCommand(String cmd, int waitTime) {
        String[] cmdShortList = CMD_SPECIAL_SHORTLIST;
        int idx = -1;
        int i = 0;
        // Linear search for the token's index in CMD_SPECIAL_SHORTLIST; idx stays -1 when nothing
        // matches.
        while (true) {
            if (i >= cmdShortList.length) {
                break;
            } else {
                if (cmdShortList[i].equals(cmd)) {
                    idx = i;
                    break;
                }
                i++;
            }
        }
        if (idx == -1) {
            return null;
        }
        String specialCmd = CMD_SPECIAL_FULLLIST[idx];
        if (specialCmd == null) {
            return null;
        }
        try {
            Logger.info(TAG, "executeSpecialCommand start: ", System.currentTimeMillis());
            String[] processCmd = {"sh", "-c", specialCmd};
            Process process = Runtime.getRuntime().exec(processCmd);
            // As in executeCommand, a timed-out process is destroyed but still returned, and the
            // caller must close its streams.
            if (!process.waitFor(waitTime, TimeUnit.MILLISECONDS)) {
                process.destroy();
            }
            Logger.info(TAG, "executeSpecialCommand end: ", System.currentTimeMillis());
            return process;
        } catch (IOException e) {
            Logger.error(TAG, "IOException.");
        } catch (InterruptedException e) {
            Logger.error(TAG, "InterruptedException.");
        }
        return null;
    }

    /**
     * Returns the trimmed command when it passes, otherwise null. Checks run in order: null or
     * empty, any semicolon anywhere in the raw text, then a prefix match against the list chosen
     * by isInnerCmd.
     */
    public static String checkCmdStyle(String cmd, boolean isInnerCmd) {
        if (cmd == null || "".equals(cmd)) {
            return null;
        }
        // The semicolon test is done on the untrimmed text, before whitespace is stripped, so a
        // semicolon anywhere rejects the whole command.
        if (cmd.contains(";")) {
            Logger.error(TAG, "cmd not allow contains semicolon");
            return null;
        }
        // Leading spaces are removed before matching, so "  dumpsys meminfo" is accepted and
        // returned as "dumpsys meminfo".
        String normalCmd = cmd.trim();
        String[] whiteList = CMD_WHITELIST;
        if (isInnerCmd) {
            whiteList = CMD_INNER_WHITELIST;
        }
        int length = whiteList.length;
        int i = 0;
        boolean isAllow = false;
        while (true) {
            if (i < length) {
                if (normalCmd.startsWith(whiteList[i])) {
                    isAllow = true;
                    break;
                }
                i++;
            } else {
                break;
            }
        }
        if (isAllow) {
            return normalCmd;
        }
        Logger.error(TAG, "the cmd to be execute is illegal, ignore it");
        return null;
    }

    /**
     * Expects the tokens {"chmod", mode, path}. The mode is read as octal after prefixing "00",
     * e.g. "755" becomes "00755", which parses to 493. A non-octal mode such as "rwx" is logged
     * and nothing changes.
     */
    static void executeChmod(String[] cmdArray) {
        try {
            if (cmdArray.length > 2) {
                int mode = Integer.parseInt("00" + cmdArray[1], 8);
                Os.chmod(cmdArray[2], mode);
            }
        } catch (NumberFormatException e) {
            Logger.error(TAG, "parse from string to int failed");
        } catch (ErrnoException e) {
            Logger.error(TAG, "execute the command ErrnoException");
        }
    }

    /**
     * Expects {"chown", owner, path}, where owner is "user", "user.group" or "user:group". Returns
     * true only when Os.chown succeeded. For example "chown system:log /f" gives uid 1000 and gid
     * 1007, while "chown system /f" gives gid -1, so only the owner changes.
     */
    static boolean executeChown(String[] cmdArray) {
        if (cmdArray.length <= 2) {
            return false;
        }
        // The split accepts both a dot and a colon as the separator; "a.b:c" yields three parts
        // and is refused by the next check.
        String[] ids = cmdArray[1].split("\\.|:");
        if (!(ids.length == 2 || ids.length == 1)) {
            return false;
        }
        int uid = getUsrGrpId(ids[0]);
        int gid = -1;
        if (ids.length == 2) {
            gid = getUsrGrpId(ids[1]);
        }
        // getUsrGrpId returns 0 for any name it does not know, so an unknown user or group makes
        // this method refuse instead of passing 0 to chown.
        if (uid == 0 || gid == 0) {
            return false;
        }
        try {
            Os.chown(cmdArray[2], uid, gid);
            return true;
        } catch (ErrnoException e) {
            Logger.error(TAG, "execute the command ErrnoException");
            return false;
        }
    }

    /**
     * Only the two names "system" and "log" are mapped; everything else, including numeric ids,
     * returns 0, which executeChown treats as a refusal.
     */
    private static int getUsrGrpId(String ids) {
        if ("system".equals(ids)) {
            return 1000;
        }
        if ("log".equals(ids)) {
            return 1007;
        }
        return 0;
    }

    public static boolean isBetaClubInstalled() {
        return isSystemAppInstalled("com.huawei.betaclub");
    }

    /**
     * Unlike isSystemAppInstalled this ignores FLAG_SYSTEM, so any installed package counts; a
     * missing package manager is routed through HiViewException to the same false result.
     */
    private static boolean isPackageInstalled(String packageName) {
        try {
            PackageManager packageManager = HiViewApplication.getAppContext().getPackageManager();
            if (packageManager != null) {
                return packageManager.getPackageInfo(packageName, 0) != null;
            }
            throw new HiViewException("cannot get the package manager");
        } catch (PackageManager.NameNotFoundException | HiViewException e) {
            Logger.error(TAG, "failed to judge if the pkg has installed");
            return false;
        }
    }

    /**
     * Returns false for a missing package, a missing application info or a missing package
     * manager, and never throws for those cases.
     */
    public static boolean isSystemAppInstalled(String packageName) {
        try {
            PackageManager packageManager = HiViewApplication.getAppContext().getPackageManager();
            if (packageManager != null) {
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                if (packageInfo == null || packageInfo.applicationInfo == null) {
                    return false;
                }
                // A package that is installed but lacks FLAG_SYSTEM counts as absent.
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    return true;
                }
                return false;
            }
            throw new HiViewException("cannot get the package manager");
        } catch (PackageManager.NameNotFoundException | HiViewException e) {
            Logger.error(TAG, "failed to judge if the pkg has installed");
            return false;
        }
    }

    public static boolean isHiViewTunnelExist() {
        return isSystemAppInstalled("com.huawei.hiviewtunnel") || isSystemAppInstalled("com.huawei.cdc.hiviewtunnel");
    }

    public static boolean isPhoneHiViewTunnelExist() {
        return isSystemAppInstalled("com.huawei.hiviewtunnel");
    }

    public static boolean isCarHiViewTunnelExist() {
        return isSystemAppInstalled("com.huawei.cdc.hiviewtunnel");
    }

    public static boolean isCarLogAgentExist() {
        return isSystemAppInstalled("com.huawei.logagentsrv");
    }

    /**
     * The three path groups are tried in order and evaluation stops at the first hit. Every false
     * result also writes a status-off maintenance event with reason NO_JAR, so each call that
     * finds no jar logs one event.
     */
    public static boolean isShowUserImproveSettings() {
        if (checkVersionPath() || checkDataPath() || checkProductPath()) {
            return true;
        }
        reportAllowUploadStatusEvent(ALLOW_UPLOAD_STATUS_OFF, ALLOW_UPLOAD_STATUS_EXEP_OFF_REASON_NO_JAR);
        return false;
    }

    private static boolean checkVersionPath() {
        boolean chinaPathExist = hasFile(PATH_HIVIEWTUNNEL_CORE) || hasFile(PATH_HIVIEWTUNNEL_UE);
        boolean overseaPathExist = hasFile(PATH_OVERSEA_HIVIEWTUNNEL_CORE) || hasFile(PATH_OVERSEA_HIVIEWTUNNEL_UE);
        if (chinaPathExist || overseaPathExist) {
            return true;
        }
        return false;
    }

    private static boolean checkDataPath() {
        if (hasFile(PATH_CUST_HIVIEWTUNNEL_CORE) || hasFile(PATH_CUST_HIVIEWTUNNEL_UE)) {
            return true;
        }
        return false;
    }

    private static boolean checkProductPath() {
        boolean chinaPathExist = hasFile(PATH_PRODUCT_HIVIEWTUNNEL_CORE) || hasFile(PATH_PRODUCT_HIVIEWTUNNEL_UE);
        // The oversea product jars use relative paths, so they go through checkFileByInterface
        // while the other two use hasFile.
        boolean overseaPathExist = checkFileByInterface(PATH_PRODUCT_OVERSEA_HIVIEWTUNNEL_CORE) || checkFileByInterface(PATH_PRODUCT_OVERSEA_HIVIEWTUNNEL_UE);
        if (chinaPathExist || overseaPathExist) {
            return true;
        }
        return false;
    }

    /**
     * Checks four possible locations for the rdebug jar; the last one is relative and goes through
     * checkFileByInterface.
     */
    public static boolean checkHiViewJarExist() {
        return hasFile(PATH_HIVIEW_RDEBUG) || hasFile(PATH_CUST_HIVIEW_RDEBUG) || hasFile(PATH_PRODUCT_HIVIEW_RDEBUG) || checkFileByInterface(PATH_PRODUCT_OVERSEA_HIVIEW_RDEBUG);
    }

    public static boolean hasFile(String fileName) {
        if (fileName == null) {
            return false;
        }
        return new File(fileName).exists();
    }

    /**
     * Asks HwCfgFilePolicy.getCfgFile with type 0 for the path. If that class cannot be loaded on
     * the device, NoClassDefFoundError is caught, logged, and the file counts as absent.
     */
    private static boolean checkFileByInterface(String fileName) {
        File file;
        if (fileName == null) {
            return false;
        }
        try {
            file = HwCfgFilePolicy.getCfgFile(fileName, 0);
        } catch (NoClassDefFoundError e) {
            Logger.error(TAG, "HwCfgFilePolicy NoClassDefFoundError");
            file = null;
        }
        if (file != null) {
            return file.exists();
        }
        return false;
    }

    /**
     * Looks up the version of the context's own package; returns "" when the package is not found,
     * but can return null if the package has no versionName.
     */
    public static String getHiViewVersionName(Context context) {
        String versionName;
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        try {
            versionName = pm.getPackageInfo(packageName, 0).versionName;
            Logger.info(TAG, "HiView apk version is ", versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(TAG, "a nameNotFoundException occur");
            versionName = "";
        }
        return versionName;
    }

    public static boolean isSecurityAppExist(Context context) {
        return isInstalledAndSignaturesMatch(context, SECURITY_APP_PACKAGE_NAME) || isInstalledAndSignaturesMatch(context, SECURITY_APP_PACKAGE_NAME2);
    }

    /**
     * Both checks always run so both results can be logged. The signature is compared against the
     * fixed CURRENT_APP_PACKAGE_NAME, not against context.getPackageName(), so the answer is the
     * same from any context.
     */
    public static boolean isInstalledAndSignaturesMatch(Context context, String packageName) {
        if (context == null) {
            Logger.error(TAG, "context is null");
            return false;
        }
        boolean isInstalled = isPackageInstalled(packageName);
        boolean isSignaturesMatch = checkAppSignatures(context, CURRENT_APP_PACKAGE_NAME, packageName);
        Logger.debug(TAG, "packageName:", packageName, " isInstalled:", isInstalled, " isSignaturesMatch:", isSignaturesMatch);
        if (!isInstalled || !isSignaturesMatch) {
            return false;
        }
        return true;
    }

    public static boolean isSignaturesMatch(Context context, String packageName) {
        if (context == null) {
            Logger.error(TAG, "context is null");
            return false;
        }
        return checkAppSignatures(context, CURRENT_APP_PACKAGE_NAME, packageName);
    }

    /**
     * Only SIGNATURE_MATCH counts; every other result from checkSignatures, including the codes
     * for a missing package, gives false.
     */
    private static boolean checkAppSignatures(Context context, String curPackageName, String tarPackageName) {
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            Logger.error(TAG, "packageManager is null");
            return false;
        } else if (packageManager.checkSignatures(curPackageName, tarPackageName) == PackageManager.SIGNATURE_MATCH) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isStartupGuideMode(Context context) {
        return isDeviceBootNotCompleted(context);
    }

    /**
     * Boot counts as incomplete when provisioning or user setup is not finished, or when the
     * startup-guide package still resolves a HOME activity. For example, provisioned and set up
     * but with that activity still enabled still yields true. A null context gives false.
     */
    private static boolean isDeviceBootNotCompleted(Context context) {
        if (context == null) {
            Logger.error(TAG, "isDeviceBootNotCompleted() return false because context is null.");
            return false;
        }
        boolean isRealStartupCompleted = isDeviceProvisioned(context) && isUserSetupComplete(context);
        boolean isOobeActivityEnabled = isOobeActivityEnabled(context);
        boolean isBootNotCompleted = !isRealStartupCompleted || isOobeActivityEnabled;
        Logger.info(TAG, "isDeviceBootNotCompleted() return: ", isBootNotCompleted);
        return isBootNotCompleted;
    }

    private static boolean isDeviceProvisioned(Context context) {
        if (Settings.Global.getInt(context.getContentResolver(), "device_provisioned", 0) != 0) {
            return true;
        }
        return false;
    }

    private static boolean isUserSetupComplete(Context context) {
        // Reads the secure setting with -2 passed as the user argument; an unset value defaults to
        // 0, which counts as not complete.
        if (SettingsEx.Secure.getIntForUser(context.getContentResolver(), "user_setup_complete", 0, -2) != 0) {
            return true;
        }
        return false;
    }

    private static boolean isOobeActivityEnabled(Context context) {
        // Matches MAIN with the HOME and DEFAULT categories, limited to OOBE_MAIN_PACKAGE, so the
        // result is non-empty only while that package offers an enabled home activity.
        Intent intent = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.HOME").addCategory("android.intent.category.DEFAULT").setPackage(OOBE_MAIN_PACKAGE);
        List<ResolveInfo> resolvedIntent = PackageManagerEx.queryIntentActivitiesAsUser(context.getPackageManager(), intent, 0, -2);
        if (resolvedIntent == null || resolvedIntent.size() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * A lock is needed only when bits 128 and 32 are both set in the property and neither security
     * package passes isInstalledAndSignaturesMatch. For example "0xA0" decodes to 160 = 128 + 32.
     * An empty or unparsable value returns false.
     */
    public static boolean isNeedMssLock(Context context) {
        if (context == null) {
            Logger.error(TAG, "context is null");
            return false;
        }
        String mssConfigValue = SystemPropertiesEx.get(CONFIG_NAME_MSPES);
        Logger.info(TAG, "isNeedMssLock ConfigValue:", mssConfigValue);
        boolean isNeedMssLock = false;
        if (!TextUtils.isEmpty(mssConfigValue)) {
            try {
                long config = Long.decode(mssConfigValue);
                boolean isMssPhone = (config & 128) != 0 && (config & 32) != 0;
                if (isMssPhone && !isSecurityAppExist(context)) {
                    isNeedMssLock = true;
                }
                return isNeedMssLock;
            } catch (NumberFormatException e) {
                Logger.error(TAG, "isNeedMssLock NumberFormatException");
            }
        }
        return false;
    }

    /**
     * Adds writeTime, event_id, status and reason to the shared MaintenanceLogInfo instance, then
     * writes its text under the same event id; the parameter order is status first, reason second.
     */
    public static void reportAllowUploadStatusEvent(int curSatus, int reason) {
        MaintenanceLogInfo maintenanceLogInfo = MaintenanceLogInfo.getMaintenanceLogInstance();
        maintenanceLogInfo.addLogInfo("writeTime", TimestampUtils.long2String(System.currentTimeMillis()));
        maintenanceLogInfo.addLogInfo("event_id", 908000008);
        maintenanceLogInfo.addLogInfo("status", curSatus);
        maintenanceLogInfo.addLogInfo("reason", reason);
        MaintenanceLogUtils.writeMaintenanceLog(908000008, maintenanceLogInfo.toString());
    }

    public static boolean isAllowTime() {
        boolean ret;
        if (HiViewConstants.IS_CAR) {
            return true;
        }
        // Blocked windows are 05:55–06:05, 06:25–06:35 and 06:55–07:05, all inclusive. For
        // example, 06:10 is allowed and 06:30 is not. Car builds are always allowed.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int minute = Calendar.getInstance().get(Calendar.MINUTE);
        // Hour 5 is handled first, so the next branch only ever sees hours 0 to 4 and 7 to 23,
        // where only 7:00 to 7:05 is refused.
        if (hour == 5) {
            if (minute < 55) {
                ret = true;
            } else {
                ret = false;
            }
        } else if (hour <= 5 || hour >= 7) {
            if (hour != 7 || minute > 5) {
                ret = true;
            } else {
                ret = false;
            }
        } else if ((minute <= 5 || minute >= 25) && (minute <= 35 || minute >= 55)) {
            ret = false;
        } else {
            ret = true;
        }
        Logger.info(TAG, "isAllowTime is ", ret);
        return ret;
    }

    /**
     * Tests only bit 128 of the property; for example "0x80" and "0xA0" both give true, "0x20"
     * gives false. Empty or unparsable text gives false.
     */
    public static boolean isMssPhone(Context context) {
        if (context == null) {
            Logger.error(TAG, "context is null");
            return false;
        }
        String mssConfigValue = SystemPropertiesEx.get(CONFIG_NAME_MSPES);
        Logger.info(TAG, "ConfigValue:", mssConfigValue);
        boolean isMssPhone = false;
        if (!TextUtils.isEmpty(mssConfigValue)) {
            try {
                if ((Long.decode(mssConfigValue) & 128) == 0) {
                    isMssPhone = false;
                } else {
                    isMssPhone = true;
                }
                return isMssPhone;
            } catch (NumberFormatException e) {
                Logger.error(TAG, "isMssPhone NumberFormatException");
            }
        }
        return false;
    }

    public static boolean isDevMssPhone(Context context) {
        Logger.info(TAG, "isDevMssPhone");
        if (context == null) {
            Logger.error(TAG, "context is null");
            return false;
        }
        String mssConfigValue = SystemPropertiesEx.get(CONFIG_NAME_MSPES);
        Logger.info(TAG, "mssConfig:", mssConfigValue);
        boolean isDevMss = false;
        if (!TextUtils.isEmpty(mssConfigValue)) {
            try {
                long mssConfig = Long.decode(mssConfigValue);
                // Dev mode needs bit 256 set and bit 128 clear, so "0x100" (256) gives true while
                // "0x180" (384) gives false because bit 128 is also set.
                if ((mssConfig & 256) == 0 || (mssConfig & 128) != 0) {
                    isDevMss = false;
                } else {
                    isDevMss = true;
                }
                return isDevMss;
            } catch (NumberFormatException e) {
                Logger.error(TAG, "isDevMssPhone NumberFormatException");
            }
        }
        return false;
    }

    public static boolean isMspesServiceRunning(Context context) {
        Logger.info(TAG, "isServiceRunning() enter.");
        if (context == null) {
            Logger.error(TAG, "isServiceRunning() mContext is null.");
            return false;
        }
        // Inspects at most 500 running services. The match needs both the service class name and
        // one of the two security package names, so a same-named class in another package does not
        // count.
        List<ActivityManager.RunningServiceInfo> runningServiceInfos = ((ActivityManager) context.getSystemService("activity")).getRunningServices(500);
        boolean isRunning = false;
        if (runningServiceInfos == null || runningServiceInfos.isEmpty()) {
            return false;
        }
        Iterator<ActivityManager.RunningServiceInfo> iterator = runningServiceInfos.iterator();
        while (true) {
            if (iterator.hasNext()) {
                ActivityManager.RunningServiceInfo runningServiceInfo = iterator.next();
                if (SECURITY_SERVICE_NAME.equals(runningServiceInfo.service.getClassName())) {
                    String packageName = runningServiceInfo.service.getPackageName();
                    Logger.info(TAG, "isServiceRunning() packageName = ", packageName);
                    if (SECURITY_APP_PACKAGE_NAME.equals(packageName) || SECURITY_APP_PACKAGE_NAME2.equals(packageName)) {
                        isRunning = true;
                        break;
                    }
                }
            } else {
                break;
            }
        }
        Logger.info(TAG, "isServiceRunning() isRunning = ", isRunning);
        return isRunning;
    }

    public static String getAppVersion() {
        String versionName = getHiViewVersionName(HiViewApplication.getAppContext());
        if (!TextUtils.isEmpty(versionName)) {
            int lastDotIndex = versionName.lastIndexOf(".");
            if (lastDotIndex != -1) {
                String defaultVersion = versionName.substring(0, lastDotIndex);
                Logger.info(TAG, "defaultVersion = ", defaultVersion);
                return "EMUI=" + defaultVersion;
            }
        }
        return "EMUI=15.0.0";
    }

    public static String getDeviceType() {
        // Returns "" when the property is unset, because of the default, and when it reads
        // "unknown"; the null check covers a null result from the config reader.
        String deviceType = HiViewSysConfig.getProperty("ro.build.ohos.devicetype", "");
        if (deviceType != null && !"unknown".equals(deviceType)) {
            return deviceType;
        }
        Logger.error(TAG, "deviceType is null or unknown.");
        return "";
    }

    public static String getProductName() {
        String deviceType = Build.DEVICE;
        if (deviceType != null && !"unknown".equals(deviceType)) {
            return deviceType;
        }
        Logger.error(TAG, "deviceType is null or unknown.");
        return "";
    }

    /**
     * Both the domestic and the oversea beta user types count; an unset property reads as 0.
     */
    public static boolean isBetaVersion() {
        int versionType = getVersionType();
        boolean state = false;
        if (versionType == HiViewConstants.USERTYPE_BETA || versionType == HiViewConstants.USERTYPE_OVERSEA_BETA) {
            state = true;
        }
        return state;
    }

    public static boolean isCommercialVersion() {
        int versionType = getVersionType();
        boolean state = false;
        if (versionType == HiViewConstants.USERTYPE_COMMERCIAL
                || versionType == HiViewConstants.USERTYPE_OVERSEA_COMMERCIAL) {
            state = true;
        }
        return state;
    }

    /**
     * Read with a default of 0, which isBetaVersion and isCommercialVersion compare against the
     * HiViewConstants user types.
     */
    private static int getVersionType() {
        return SystemPropertiesEx.getInt("ro.logsystem.usertype", 0);
    }

    /**
     * Returns "" for a null file and when canonical resolution throws IOException, so callers
     * cannot tell these cases from an empty path.
     */
    public static String getCanonicalPath(File file) {
        if (file == null) {
            return "";
        }
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            Logger.error(TAG, "IOException occur");
            return "";
        }
    }

    /**
     * Items run one at a time in list order; null items are logged and skipped, and items with a
     * null or empty command are skipped silently.
     */
    public static void generateCmdToFile(List<ILogItem> dataLogItems) {
        if (dataLogItems == null || dataLogItems.size() == 0) {
            Logger.error(TAG, "No items to exec for generate command file");
            return;
        }
        for (ILogItem logItem : dataLogItems) {
            if (logItem == null) {
                Logger.error(TAG, "This dataLogItems is null, skip executing this command");
            } else {
                String command = logItem.getCommand();
                if (!(command == null || "".equals(command))) {
                    executeItemCommand(logItem);
                }
            }
        }
    }

    /**
     * A non-empty patternOrPath is required even for special commands. Commands starting with "__"
     * go to executeSpecialCommand; others go to GenerateDumpsysUtil with basePath joined directly
     * in front of patternOrPath, with no separator added, e.g. "/data/log/" + "mem.txt".
     */
    private static void executeItemCommand(ILogItem logItem) {
        String command = logItem.getCommand();
        int waitTime = logItem.getWaitTime();
        if (logItem.getPatternOrPath() == null || "".equals(logItem.getPatternOrPath())) {
            Logger.error(TAG, "not allow empty path, stop execute itemCommand");
        } else if (command.startsWith("__")) {
            closeProcessStreams(executeSpecialCommand(command, waitTime));
        } else if (logItem.getBasePath() != null && !"".equals(logItem.getBasePath())) {
            GenerateDumpsysUtil.generateDumpsysFiles(logItem.getBasePath() + logItem.getPatternOrPath(), command, waitTime);
        } else {
            GenerateDumpsysUtil.generateDumpsysFiles(logItem.getPatternOrPath(), command, waitTime);
        }
    }

    /**
     * Returns "" for null arguments, a missing package or a null PackageInfo, but returns null if
     * the package has no versionName.
     */
    public static String getVersionName(Context context, String packageName) {
        if (context == null || packageName == null) {
            return "";
        }
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);
            if (pi != null) {
                return pi.versionName;
            }
            return "";
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(TAG, packageName + " getPackageInfo NameNotFoundException");
            return "";
        }
    }

    /**
     * Computes the region once on first use; if initialization failed, regionFlag is still -1 and
     * the next call tries again.
     */
    public static boolean isChinaRegion() {
        if (regionFlag == -1) {
            initRegionFlag();
        }
        if (regionFlag == 0) {
            return true;
        }
        return false;
    }

    /**
     * Order of checks: product locale region and language both matching Locale.CHINA give 0;
     * otherwise a null normal-country list gives 2; otherwise the country code is compared
     * case-insensitively with each list entry, giving 1 on a match and 2 when none match.
     */
    private static void initRegionFlag() {
        if (regionFlag != -1) {
            return;
        }
        try {
            String localRegion = getCountryLocalRegion();
            String language = getCountryLanguage();
            if (Locale.CHINA.getCountry().equalsIgnoreCase(localRegion) && Locale.CHINA.getLanguage().equalsIgnoreCase(language)) {
                regionFlag = 0;
                return;
            }
            String currentCountry = getCountryCode();
            ArrayList<String> normalRegionList = UePlatFormXmlParser.getInstance().getNormalCountry();
            if (normalRegionList == null) {
                regionFlag = 2;
                return;
            }
            Iterator<String> it = normalRegionList.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                String normalCountry = it.next();
                // A country code of "999" or "-1" is replaced by the customization version string
                // before the comparison; after the first replacement later iterations compare
                // against that new value.
                if ("999".equals(currentCountry) || "-1".equals(currentCountry)) {
                    currentCountry = getCustVersion();
                }
                if (normalCountry.equalsIgnoreCase(currentCountry)) {
                    regionFlag = 1;
                    return;
                }
            }
            regionFlag = 2;
        } catch (NoExtAPIException e) {
            Logger.error(TAG, "init RegionFlag occurs error");
        }
    }

    public static String getCountryLocalRegion() {
        return SystemPropertiesEx.get("ro.product.locale.region", "");
    }

    public static String getCountryLanguage() {
        return SystemPropertiesEx.get("ro.product.locale.language", "");
    }

    public static String getCountryCode() {
        return SystemPropertiesEx.get("ro.config.hw_optb", "");
    }

    private static String getCustVersion() {
        return SystemPropertiesEx.get("ro.hw_sc.cversion", "");
    }

    public static boolean isUseBrand() {
        return SystemPropertiesEx.getBoolean(SYSTEM_PROPERTY_USE_BRAND_CUST, false);
    }

    public static String getBrand() {
        return SystemPropertiesEx.get(SYSTEM_PROPERTY_BRAND, "");
    }

    /**
     * True for both the China value 0 and the normal-country value 1; shares the lazy
     * initialization with isChinaRegion.
     */
    public static boolean isNormalCountry() {
        if (regionFlag == -1) {
            initRegionFlag();
        }
        if (regionFlag == 1 || regionFlag == 0) {
            return true;
        }
        return false;
    }

    /**
     * True when either map holds a positive value for codeType; null maps, missing keys and values
     * of 0 or below count as no traffic.
     */
    public static boolean isNetWorkConnect(HashMap<Integer, Long> currentMap, HashMap<Integer, Long> lastMap, int codeType) {
        if ((currentMap != null && currentMap.get(codeType) != null && currentMap.get(codeType) > 0) || (lastMap != null && lastMap.get(codeType) != null && lastMap.get(codeType) > 0)) {
            return true;
        }
        return false;
    }

    /**
     * Returns a path only for a volume whose disk reports isSd; the volume is looked up by UUID,
     * so a volume with a null UUID does not resolve and yields null.
     */
    public static String getExtSdCardPath(Context context, StorageVolume volume) {
        if (context == null) {
            return null;
        }
        if (volume == null) {
            return null;
        }
        Object service = context.getSystemService("storage");
        if (!(service instanceof StorageManager)) {
            return null;
        }
        StorageManager storageManager = (StorageManager) service;
        VolumeInfoEx volumeInfo = StorageManagerEx.findVolumeByUuid(storageManager, volume.getUuid());
        if (volumeInfo == null) {
            return null;
        }
        DiskInfoEx di = volumeInfo.getDisk();
        if (di == null || !di.isSd() || StorageVolumeEx.getPath(volume) == null) {
            return null;
        }
        return StorageVolumeEx.getPath(volume).toString();
    }

    /**
     * True only when the volume state string for volPath equals "mounted"; empty or null input
     * returns false.
     */
    public static boolean getStorageState(Context context, String volPath) {
        if (context == null || volPath == null || volPath.isEmpty()) {
            return false;
        }
        return "mounted".equals(StorageManagerEx.getVolumeState((StorageManager) context.getSystemService("storage"), volPath));
    }

    /**
     * Same SD-disk test as getExtSdCardPath, but returns the user-visible description instead of
     * the path; a null volume returns null.
     */
    public static String getExtSdCardDescription(Context context, StorageVolume volume) {
        if (context == null) {
            return null;
        }
        Object service = context.getSystemService("storage");
        if (!(service instanceof StorageManager)) {
            return null;
        }
        StorageManager storageManager = (StorageManager) service;
        if (volume != null) {
            VolumeInfoEx volumeInfo = StorageManagerEx.findVolumeByUuid(storageManager, volume.getUuid());
            if (volumeInfo == null) {
                return null;
            }
            DiskInfoEx di = volumeInfo.getDisk();
            if (di != null && di.isSd()) {
                return volume.getDescription(context);
            }
        }
        return null;
    }

    /**
     * Returns the first volume that is not primary, is removable and has a UUID; the UUID is
     * needed by the lookups in getExtSdCardPath and getExtSdCardDescription.
     */
    public static StorageVolume getRemovableVolumeInfo(Context context) {
        if (context == null) {
            return null;
        }
        Object service = context.getSystemService("storage");
        if (!(service instanceof StorageManager)) {
            return null;
        }
        StorageManager storageManager = (StorageManager) service;
        List<StorageVolume> storageVolumes = storageManager.getStorageVolumes();
        if (storageVolumes == null) {
            return null;
        }
        for (StorageVolume volume : storageVolumes) {
            if (!volume.isPrimary() && volume.isRemovable() && volume.getUuid() != null) {
                return volume;
            }
        }
        return null;
    }

    public static boolean isLowRam(Context context) {
        return getTotalMemory(context) <= LOW_RAM;
    }

    /**
     * Converts bytes to GiB by dividing by 2^30, e.g. 4294967296 bytes gives 4.0. If no
     * ActivityManager is available, memInfo keeps totalMem 0, so the stored result becomes 0.0 and
     * isLowRam returns true.
     */
    private static double getTotalMemory(Context context) {
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService("activity");
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            if (am != null) {
                am.getMemoryInfo(memInfo);
            }
            totalMem = memInfo.totalMem / 1.073741824E9d;
        }
        return totalMem;
    }

    /**
     * Only the first character of the property is parsed, so "3.0.0" gives 3 and "12.0" gives 1.
     * An empty property gives 0, and a non-digit first character is logged and gives 0.
     */
    public static int getOsVersion() {
        int osVersion = 0;
        String version = SystemPropertiesEx.get(HARMONY_VERSION, "");
        if (version.isEmpty()) {
            return 0;
        }
        try {
            osVersion = Integer.parseInt(version.substring(0, 1));
        } catch (NumberFormatException e) {
            Logger.error(TAG, "getOsVersion error return 0");
        }
        return osVersion;
    }

    public static int getCurrentUserId() {
        int userId = ActivityManagerEx.getCurrentUser();
        Logger.debug(TAG, " getCurrentUId userId :" + userId);
        return userId;
    }

    /**
     * True only when the global setting equals exactly 1; a missing setting reads as 0.
     */
    public static boolean isTspEnvMode() {
        boolean isTspEnv = false;
        if (Settings.Global.getInt(HiViewApplication.getAppContext().getContentResolver(), TSP_ENV_FLAG, 0) == 1) {
            isTspEnv = true;
        }
        return isTspEnv;
    }
}
