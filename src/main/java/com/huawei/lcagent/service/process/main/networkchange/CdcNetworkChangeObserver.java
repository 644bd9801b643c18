/*
 * Keeps the car's Tbox network status in step with the global setting "key_tbox_data_enabled".
 * Creating the single instance already refreshes the Tbox status in NetworkStatusManager and
 * submits car network info to native once, so native has a starting value before any change
 * arrives. register() must then be called before any change is delivered. On each change the
 * status is refreshed and a network-change message goes to HiViewMainProcess, but car network info
 * is resubmitted only when NetworkStatusManager reports the Tbox status as changed.
 */
package com.huawei.lcagent.service.process.main.networkchange;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import com.huawei.android.content.ContentResolverEx;
import com.huawei.lcagent.common.HiViewException;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.constants.HiViewConstants;
import com.huawei.lcagent.service.ProcessManager;
import com.huawei.lcagent.service.common.connection.LocalBinderConnector;
import com.huawei.lcagent.service.model.MainCommonProcMsgParam;
import com.huawei.lcagent.service.operates.common.NetworkStatusManager;
import com.huawei.lcagent.service.process.main.HiViewMainProcess;
import com.huawei.lcagent.service.process.main.switchchange.SettingsResolverUtil;

public class CdcNetworkChangeObserver extends ContentObserver {
    private static final String TAG = "CdcNetworkChangeObserver";

    private static CdcNetworkChangeObserver instance;

    /**
     * Lazily creates the single instance under the class lock, so concurrent callers share one
     * observer and the constructor's initial submit runs once.
     */
    public static synchronized CdcNetworkChangeObserver getInstance() {
        if (instance == null) {
            instance = new CdcNetworkChangeObserver();
        }
        return instance;
    }

    private CdcNetworkChangeObserver() {
        // A Handler built with no Looper argument binds to the calling thread's Looper, so the
        // first getInstance call must come from a thread that has one; onChange is delivered on
        // that thread.
        super(new Handler());
        initTboxStatus();
    }

    public void register() {
        ContentResolver resolver = null;
        // A failure here is only logged and leaves resolver null, which the check below turns into
        // an early return.
        try {
            resolver = SettingsResolverUtil.getContentResolver();
        } catch (HiViewException e) {
            Logger.error(TAG, "failed to register settings change observer");
        }

        Uri uri = Settings.Global.getUriFor("key_tbox_data_enabled");
        if (uri == null || resolver == null) {
            Logger.error(TAG, "failed to get uri");
            return;
        }
        // The true flag also reports changes to URIs beneath this one.
        ContentResolverEx.registerContentObserver(resolver, uri, true, this, 0);
    }

    private void initTboxStatus() {
        Logger.error(TAG, "initTboxStatus");
        NetworkStatusManager.getInstance().updateTboxNetworkStatus();
        LocalBinderConnector.getInstance().submitCarNetworkInfoToNative();
    }

    @Override
    public void onChange(boolean selfChange) {
        Logger.info(TAG, "TboxNetwork onChange");
        // The status refresh must come before isTboxStatusChanged is read, because that check runs
        // on the freshly updated state.
        NetworkStatusManager.getInstance().updateTboxNetworkStatus();
        MainCommonProcMsgParam msg = new MainCommonProcMsgParam();
        msg.setSubType(HiViewConstants.SUBTYPE_EVT_MAIN_NETWORK_CHANGE);
        // The main process is told on every settings change, while the native submit below is
        // gated on an actual Tbox status change.
        ProcessManager.sendMsg(HiViewMainProcess.class, msg);
        if (NetworkStatusManager.getInstance().isTboxStatusChanged()) {
            LocalBinderConnector.getInstance().submitCarNetworkInfoToNative();
        }
    }
}
