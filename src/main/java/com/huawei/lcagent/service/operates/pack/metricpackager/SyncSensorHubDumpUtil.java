/*
 * Holds up the current thread after a sensor hub dump when the dump node reports that the hub is
 * restarting. syncSensorhubDump reads only the first UTF-8 line of the given file and sleeps when
 * that line equals the restart message; any other line returns at once, and a missing file means
 * nothing is read.
 */
package com.huawei.lcagent.service.operates.pack.metricpackager;

import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.utils.CommonUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public final class SyncSensorHubDumpUtil {
    private static final String TAG = "SyncSensorHubDumpUtil";

    private static final String SENSORHUB_DUMP_RESULT = "read sensorhub_dump node, IOM7 will restart";

    private SyncSensorHubDumpUtil() {
    }

    public static void syncSensorhubDump(String sensorhubDumpPath) {
        File sensorhubDumpFile = new File(sensorhubDumpPath);
        if (sensorhubDumpFile.exists()) {
            FileInputStream fis = null;
            InputStreamReader isReader = null;
            BufferedReader bufferedReader = null;
            try {
                fis = new FileInputStream(sensorhubDumpFile);

                isReader = new InputStreamReader(fis, "UTF-8");
                bufferedReader = new BufferedReader(isReader);
                // readLine drops the line terminator, and the comparison is exact, so extra
                // whitespace or text means no sleep.
                String readString = bufferedReader.readLine();
                if (readString != null) {
                    if (SENSORHUB_DUMP_RESULT.equals(readString)) {
                        // give the sensor hub time to restart after the dump
                        CommonUtils.threadSleep(TAG, 4000L);
                    }
                } else {
                    Logger.error(TAG, "readString = null");
                }
            } catch (IOException ex) {
                Logger.error(TAG, "IOException when syncSensorhubDump");
            } finally {
                // Readers are closed from the outermost inward, each in its own call.
                CommonUtils.closeQuitely(bufferedReader);
                CommonUtils.closeQuitely(isReader);
                CommonUtils.closeQuitely(fis);
            }
        }
    }
}
