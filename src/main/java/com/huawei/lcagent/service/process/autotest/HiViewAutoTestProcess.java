/*
 * Message-driven process that holds the current test type and mirrors it to native HiView. At
 * start it loads the APR time counters, decides from cached preferences whether a non-normal test
 * type survives the restart, and pushes such a type to native. After that, execute handles
 * messages posted by AprTestHelper.onUsbStateChanged, either switching the test type or starting
 * and cancelling ResetTestTypeTimer.
 */
package com.huawei.lcagent.service.process.autotest;

import android.os.Message;

import com.huawei.lcagent.common.HiViewException;
import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.common.connection.LocalBinderConnector;
import com.huawei.lcagent.service.model.AutoTestProcMsgParam;
import com.huawei.lcagent.service.process.AbstractProcess;
import com.huawei.lcagent.service.process.main.timelytask.ResetTestTypeTimer;
import com.huawei.lcagent.utils.StringUtils;

/**
 * hiview autotest process.
 */
public final class HiViewAutoTestProcess extends AbstractProcess {
    private static final String TAG = "HiViewAutoTestProcess";

    @Override
    protected void initOperates() throws HiViewException {
        // Loads the counters first, so later reports and shutdown updates add to the persisted
        // totals rather than to zeros.
        AprTestHelper.initTestedTimeInfo();
        initTestModeConfigures();
        initNativeTestMode();
    }

    private void initTestModeConfigures() {
        String lastCachedTestType = AprTestHelper.getTestType();
        if ("NORMAL".equals(lastCachedTestType)) {
            Logger.info(tag, "current is NORMAL test type");
            return;
        }

        // A non-normal cached type is kept only if a buffer time is cached or USB was connected at
        // the last cache; otherwise the cache is reset to normal and nothing else changes.
        if (!isLastTimeInTestMode()) {
            Logger.info(tag, "current is in NORMAL test type, now set the test type to NORMAL");
            AprTestHelper.setToNormalTestType();
            return;
        }

        HiViewSysConfig.updateCurrentTestType(lastCachedTestType);
        // Auto upload stays off while a test type is active, matching handleSetTestType, which
        // turns it on only for the normal type.
        HiViewSysConfig.updateAutoUploadInnerSwitch(false);
        if (isLastCachedBufferTime()) {
            Logger.info(tag, "cached the test type buffer time, now start the timer");
            ResetTestTypeTimer.getTimer().start();
        }
    }

    private boolean isLastTimeInTestMode() {
        boolean isLastConnected = AprTestHelper.isUsbConnectedInCache();
        Logger.info(tag, "get the cached last usb connected status is ", isLastConnected);
        return isLastCachedBufferTime() || isLastConnected;
    }

    private boolean isLastCachedBufferTime() {
        long bufferTime = AprTestHelper.getTestTypeChangeBufferTime();
        boolean isCached = bufferTime != -1;
        Logger.info(tag, "get the last cached test type change time is ", bufferTime);
        return isCached;
    }

    private void initNativeTestMode() {
        if (HiViewSysConfig.isNormalTestType()) {
            return;
        }
        notifyNativeSetTestType();
    }

    private void notifyNativeSetTestType() {
        // Command has the form testType=<current type>, read after any update to HiViewSysConfig.
        String configCmd = "testType=" + HiViewSysConfig.getCurrentTestType();
        Logger.info(tag, "notify set test type command to native hiview, cmd: ", configCmd);
        LocalBinderConnector.getInstance().submitSetTestTypeMsgToNative(configCmd);
    }

    @Override
    protected void execute(final Message msg) {
        Object obj = msg.obj;
        if (obj != null && obj instanceof AutoTestProcMsgParam) {
            AutoTestProcMsgParam params = (AutoTestProcMsgParam) obj;
            if (params.isSetTestType()) {
                handleSetTestType(params);
            } else if (params.isSetTestSwitch()) {
                handleSetTestBuffSwitch(params.isSwitchOn());
            } else {
                Logger.info(TAG, "Not set test type or switch.");
            }
        } else {
            Logger.error(tag, "msg.obj is null or obj type invaild, discard this msg");
        }
    }

    private void handleSetTestType(final AutoTestProcMsgParam params) {
        String newTestType = params.getTestType();
        String currentTestType = HiViewSysConfig.getCurrentTestType();
        // An empty or null new type never counts as equal, so it goes on to the update below.
        if (StringUtils.isNotEmpty(newTestType) && newTestType.equals(currentTestType)) {
            Logger.info(tag, "given test type same as current, need not set");
            return;
        }
        // Reports the accumulated time before the type changes, because the event takes its
        // TESTTYPE from the current configuration; swapping the order would assign the minutes to
        // the new type.
        AprTestHelper.reportAprEventToNative();

        HiViewSysConfig.updateCurrentTestType(newTestType);
        AprTestHelper.updateTestType(newTestType);
        // Auto upload is turned on only when the new type is normal.
        HiViewSysConfig.updateAutoUploadInnerSwitch(HiViewSysConfig.isNormalTestType());
        notifyNativeSetTestType();
    }

    private void handleSetTestBuffSwitch(final boolean switchOn) {
        if (switchOn) {
            // Switch on arrives when USB disconnects, so the reset timer is restarted; switch off,
            // on connection, cancels it.
            ResetTestTypeTimer.getTimer().cancelAndRestart();
        } else {
            ResetTestTypeTimer.getTimer().cancel();
        }
    }
}
