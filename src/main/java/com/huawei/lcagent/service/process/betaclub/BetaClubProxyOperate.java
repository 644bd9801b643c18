/*
 * Serves requests from a feedback companion app. It forwards modem log configuration, asks the
 * media scanner to index paths, starts the companion's feedback service with a fault code, and
 * runs one of five log-preparation steps chosen by a numeric code. One lazily created instance is
 * shared, and its only state is the monitor used while waiting after the modem log broadcast. The
 * modem log step blocks the calling thread for about ten seconds and the sensor hub step for up to
 * four, so callers should not run them on the main thread.
 */
package com.huawei.lcagent.service.process.betaclub;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.text.TextUtils;

import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.HiViewApplication;
import com.huawei.lcagent.service.operates.pack.metricpackager.generator.GeneratePackageInfoUtil;
import com.huawei.lcagent.service.operates.pack.metricpackager.generator.GenerateSdInfoUtil;
import com.huawei.lcagent.service.operates.pack.metricpackager.generator.GenerateSystraceUtil;
import com.huawei.lcagent.service.process.aidl.ModemLogcatHandleUtil;
import com.huawei.lcagent.service.process.other.SendBroadCastUtil;
import com.huawei.lcagent.utils.CommonUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class BetaClubProxyOperate {
    private static final String TAG = "BetaClubProxyOperate";
    private static final String BETACLUB_FULL_SCENE_ACTION = "com.huawei.betaclub.fullscence.action";
    private static final String BETACLUB_FULL_SCENE_SERVICE_PATH =
            "com.huawei.beta.feedback.service.FullScenceIntentService";
    private static final String BETACLUB_FULL_SCENE_APPID = "com.huawei.betaclub.update_issue_hiview";
    private static final String BETACLUB_PACKAGE_NAME = "com.huawei.betaclub";
    private static final int GENERATE_CODE_SYSTRACE_DUMP_DONE = 1;
    private static final int GENERATE_CODE_WRITE_PKG_INFO = 2;
    private static final int GENERATE_CODE_MAKE_SDCARD_INFO = 3;
    private static final int GENERATE_CODE_SYNC_MODEM_LOG = 4;
    private static final int GENERATE_CODE_SYNC_SENSORHUB_DUMP = 5;
    /**
     * Length of one wait round; with MODEM_WAIT_LOCK_TIMES of 10, the modem sync waits about 10
     * seconds in total.
     */
    private static final long MODEM_WAIT_LOCK_MILLIS = 1000L;
    private static final int MODEM_WAIT_LOCK_TIMES = 10;
    private static final String CHARSET_FORMAT = "UTF-8";
    /**
     * The dump file's first line must equal this text exactly for the caller to be held back; any
     * other text, even with extra whitespace, skips the delay.
     */
    private static final String SENSORHUB_DUMP_RESULT = "read sensorhub_dump node, IOM7 will restart";
    private static final long SENSORHUB_DUMP_SLEEP_MILLIS = 4000L;
    private static BetaClubProxyOperate instance = null;

    private final Object modemWaitLock = new Object();

    /**
     * Lazily creates the single instance; the method lock keeps two first callers from each
     * building an instance.
     */
    public static synchronized BetaClubProxyOperate getInstance() {
        if (instance == null) {
            instance = new BetaClubProxyOperate();
        }
        return instance;
    }

    public void handleConfigModemLogcat(int mode, String cmd) {
        ModemLogcatHandleUtil.handleConfigureModemlogcat(mode, cmd);
    }

    public void handleScanMediaFile(String[] paths) {
        // Scans with no MIME types and no completion callback, so the caller is not told when
        // indexing ends.
        MediaScannerConnection.scanFile(HiViewApplication.getAppContext(), paths,
                null, null);
    }

    /**
     * Starts the companion app's feedback service with the fault code and a fixed app id; a null
     * or empty code is ignored.
     */
    public void sendCollectNotifyToBetaClub(String faultCode) {
        if (TextUtils.isEmpty(faultCode)) {
            return;
        }

        // Only the length of the fault code is logged, not its contents.
        Logger.info(TAG, "sendCollectNotifyToBetaClub, param length=" + faultCode.length());
        Context context = HiViewApplication.getAppContext();
        if (null == context) {
            Logger.info(TAG, "notify betaclub fail, context is null.");
            return;
        }

        Intent intent = new Intent(BETACLUB_FULL_SCENE_ACTION);
        // An explicit component makes the intent reach exactly that service; recent Android
        // versions refuse implicit service intents.
        intent.setComponent(new ComponentName(BETACLUB_PACKAGE_NAME, BETACLUB_FULL_SCENE_SERVICE_PATH));
        intent.putExtra("faultCode", faultCode);
        intent.putExtra("appId", BETACLUB_FULL_SCENE_APPID);
        try {
            context.startService(intent);
        } catch (SecurityException e) {
            Logger.error(TAG, "start betaclub service: SecurityException");
        } catch (IllegalStateException e) {
            Logger.error(TAG, "start SecurityService: IllegalStateException");
        }
    }

    /**
     * Code 1 waits for the systrace dump and ignores oriPath. Codes 2 and 3 write package and
     * storage info for oriPath, 4 runs the modem log sync, and 5 runs the sensor hub check. Any
     * other code does nothing.
     */
    public void handleGenerateSpecialLog(int code, String oriPath) {
        switch (code) {
            case GENERATE_CODE_SYSTRACE_DUMP_DONE:
                GenerateSystraceUtil.waitForSystraceDumpDone();
                break;
            case GENERATE_CODE_WRITE_PKG_INFO:
                GeneratePackageInfoUtil.writePackageInfo(oriPath);
                break;
            case GENERATE_CODE_MAKE_SDCARD_INFO:
                GenerateSdInfoUtil.makeSdInfoFile(oriPath);
                break;
            case GENERATE_CODE_SYNC_MODEM_LOG:
                syncModemLog(oriPath);
                break;
            case GENERATE_CODE_SYNC_SENSORHUB_DUMP:
                syncSensorhubDump(oriPath);
                break;
            default:
                break;
        }
    }

    private void syncModemLog(String modemPath) {
        // The broadcast carries the modem log path; the wait below gives the receiver time to act
        // on it.
        Intent intent = new Intent("com.huawei.lcagent.MODEM_LZF");
        intent.putExtra("path", modemPath);
        SendBroadCastUtil.sendBroadcast(intent);
        synchronized (modemWaitLock) {
            int i = 0;
            try {
                // Each wait ends on its one-second timeout or on a notify of modemWaitLock, and
                // the counter advances either way. The loop therefore returns only after ten
                // waits, and a notify shortens one round rather than ending the wait.
                while (i < MODEM_WAIT_LOCK_TIMES) {
                    modemWaitLock.wait(MODEM_WAIT_LOCK_MILLIS);
                    i++;
                }
                Logger.info(TAG, "syncModemLog times:", i);
            } catch (InterruptedException e) {
                Logger.error(TAG, "syncModemLog exception");
            }
        }
    }

    private void syncSensorhubDump(String filePath) {
        File file = new File(filePath);
        // A missing dump file means there is nothing to wait for, so the method returns at once.
        if (!file.exists()) {
            return;
        }
        String readString = null;
        FileInputStream fileInputStream = null;
        InputStreamReader input = null;
        BufferedReader bufferRead = null;
        try {
            fileInputStream = new FileInputStream(file);
            input = new InputStreamReader(fileInputStream, CHARSET_FORMAT);
            bufferRead = new BufferedReader(input);
            // Only the first line is read; the delay below applies only when that line equals
            // SENSORHUB_DUMP_RESULT exactly.
            readString = bufferRead.readLine();
            if (readString != null) {
                if (SENSORHUB_DUMP_RESULT.equals(readString)) {
                    // Holds the caller for four seconds so that later steps start after the
                    // restart that the matched message announces.
                    CommonUtils.threadSleep(TAG, SENSORHUB_DUMP_SLEEP_MILLIS);
                }
            } else {
                Logger.error(TAG, "readString = null");
            }
        } catch (IOException e) {
            Logger.error(TAG, "IOException when syncSensorhubDump");
        } finally {
            // Readers are closed from the outermost inward, the reverse of the order they were
            // opened.
            CommonUtils.closeQuitely(bufferRead);
            CommonUtils.closeQuitely(input);
            CommonUtils.closeQuitely(fileInputStream);
        }
    }
}
