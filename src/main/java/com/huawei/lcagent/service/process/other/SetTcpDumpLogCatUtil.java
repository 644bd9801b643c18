/*
 * Starts or stops packet capture by setting a persistent system property and sending a command to
 * the native side through LocalBinderConnector. It then reports the requested status as a HiView
 * event. Starting builds a command line from either caller-supplied arguments or a default
 * rotating capture into the hilogs directory. That line is prefixed by "TCPDUMP" and the first
 * existing binary path among three locations. Status 0 stops, 1 starts, and any other value only
 * logs.
 */
package com.huawei.lcagent.service.process.other;

import com.huawei.android.app.HiEvent;
import com.huawei.android.app.HiView;
import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.common.PlatformManager;
import com.huawei.lcagent.service.common.connection.LocalBinderConnector;

import java.io.File;
import java.util.Locale;

public final class SetTcpDumpLogCatUtil {

    private static final String TAG = "SetTcpDumpLogCatUtil";

    private static final int TCPDUMP_STATUS_STOP = 0;

    private static final int TCPDUMP_STATUS_START = 1;

    private static final String PROP_TCPDUMP = "persist.sys.logsystem.tcpdump";

    private static final String TCP_DUMP = "tcpdump";

    private static final String SYSTEM_PATH = "/system/bin" + File.separator + TCP_DUMP;

    private static final String HW_PRODUCT_PATH = "/hw_product/bin" + File.separator + TCP_DUMP;

    private static final String VERSION_PATH = "/version/bin" + File.separator + TCP_DUMP;

    private static final String HISI_HILOGS = "/data/log/hilogs";

    private static final String QCOM_HILOGS = "/data/log/hilogs";

    private SetTcpDumpLogCatUtil() {

    }

    /**
     * The event is reported for every status, including invalid ones. It is also reported when
     * start returns early because no log path exists.
     */
    public static void setTcpDumpLogCat(int status, String commands) {
        switch (status) {
            case TCPDUMP_STATUS_STOP:
                handleStopOperates();
                break;
            case TCPDUMP_STATUS_START:
                handleStartOperates(commands);
                break;
            default:
                Logger.error(TAG, "control tcp dump, invalid status");
        }
        handleTcpDumpExecute(status);
    }

    private static void handleStartOperates(String commands) {
        String tcpdumpCommand;
        if (commands == null) {
            // The default command needs a log directory. getLogcatPath returns null for unlisted
            // platforms, and then nothing is started.
            if (getLogcatPath() == null) {
                Logger.error(TAG, "log path not exist, can't store tcp_dump log");
                return;
            }
            // -s 0 captures whole packets and -i any listens on all interfaces. -C 1 rotates
            // output files at about one million bytes, and -W 5 keeps at most five files, cycling
            // over them.
            tcpdumpCommand = TCP_DUMP + " -s 0 -i any -C 1 -W 5 "
                    + "-w " + getLogcatPath() + "/tcpdump.log";
        } else {
            tcpdumpCommand = commands;
        }

        // The probe order is system, then hw_product, then version. If neither of the first two
        // exists, VERSION_PATH is used without checking that it exists.
        String path = SYSTEM_PATH;
        try {
            File tcpdumpFile = new File(path);
            if (!tcpdumpFile.exists()) {
                path = HW_PRODUCT_PATH;
            }
            tcpdumpFile = new File(path);
            if (!tcpdumpFile.exists()) {
                path = VERSION_PATH;
            }
        } catch (SecurityException e) {
            Logger.error(TAG, "path not exist!, use default");
            path = HW_PRODUCT_PATH;
        }

        // With default arguments the result is "TCPDUMP /system/bin/tcpdump tcpdump -s 0 -i any -C
        // 1 -W 5 -w /data/log/hilogs/tcpdump.log". The binary name appears again as the first
        // argument.
        final String command = "TCPDUMP" + " " + path + " " + tcpdumpCommand;
        // The property is set to true before the start message is submitted.
        HiViewSysConfig.setProperty(PROP_TCPDUMP, "true");
        LocalBinderConnector.getInstance().submitStartMsgToNative(command);
    }

    private static String getLogcatPath() {
        String logLocation = null;
        int platform = PlatformManager.getInstance().getPlatform();
        Logger.info(TAG, "Platform: " + platform + ", return hilogs path");

        // All three listed platforms map to the same directory. HISI_HILOGS and QCOM_HILOGS hold
        // the same value.
        switch (platform) {
            case PlatformManager.MSM_PLATFORM:
            case PlatformManager.HISI_PLATFORM:
            case PlatformManager.MTK_PLATFORM:
                logLocation = HISI_HILOGS;
                break;
            default:
                Logger.error(TAG, "unknown platform");
                break;
        }

        return logLocation;
    }

    private static void handleStopOperates() {
        HiViewSysConfig.setProperty(PROP_TCPDUMP, "false");
        // The stop message carries "TCPDUMP", the same key that prefixes the start command.
        LocalBinderConnector.getInstance().submitStopMsgToNative(TCP_DUMP.toUpperCase(Locale.US));
    }

    private static void handleTcpDumpExecute(int status) {
        HiEvent hiEvent = new HiEvent(908001002);
        // The status is cast to a byte. 0 and 1 fit, while other values keep only their low 8
        // bits.
        hiEvent.putByte("STATUS", (byte) status);
        HiView.report(hiEvent);
    }
}
