/*
 * Background service that binds to the HiLink manager service and registers listeners, so that put
 * commands under the "logreport" service id trigger a home-vision log capture. onCreate creates
 * the log directory, reads the remote-control setting, watches for validated Wi-Fi or Ethernet
 * networks and tries to bind. If that first bind call fails, a timer retries every ten seconds. On
 * connection the binder is kept in a static field so the disconnect callback can unregister the
 * same listener objects. onDestroy undoes the network callback, the binding and the timer.
 */
package com.huawei.lcagent.service.process.homevision;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;

import com.huawei.homevision.hilinkmgr.service.IHiLinkInfoManager;
import com.huawei.homevision.hilinkmgr.service.IOnHilinkCmdListener;
import com.huawei.homevision.hilinkmgr.service.IOnHilinkRegisterListener;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.common.CommonOperateHelper;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * hiview homevision log report service.
 */
public class HomeVisionLogReportService extends Service {
    private static final String TAG = "HomeVisionLogReportService";

    private static final int PAYLOAD_VALUE_MATCHER_IDX = 2;

    private static final int PAYLOAD_FALUTTYPE_IDX = 2;

    private static final int PAYLOAD_CAPTUREID_IDX = 1;

    private static final int MAX_REPEAT_TIMES = 10;

    private static final int SCHEDULE_TIME_LEN = 10000;

    private static final String HILINK_PACKAGE = "com.huawei.homevision.hilinkmgr";

    private static final String HILINK_SERVICE = "com.huawei.homevision.hilinkmgr.service.HilinkMgrAidlService";

    private static final String HILINK_SERVICE_ID = "logreport";

    /**
     * Set on connect and cleared on disconnect; the disconnect path reads it to reach the manager
     * for unregistering.
     */
    private static IBinder sHiLinkServiceBinder;

    /**
     * Copy of the secure setting taken in onCreate; it is not refreshed when the setting changes,
     * and resetServerState only logs from it.
     */
    private static AtomicInteger sTvControlable = new AtomicInteger(0);

    private ConnectivityManager mConnectivityManager;

    private ConnectivityManager.NetworkCallback mNetworkCallback;

    private HiLinkServiceConnection mHiLinkServiceConnection;

    /**
     * Counts failed timer attempts and is touched only from the timer task.
     */
    private int mRepeatTimes = 0;

    private Timer mTimer = new Timer();

    /**
     * Each tick tries to bind before checking the cap, so the timer makes at most 11 bind calls.
     * Runs one to ten fail and raise the count to 10; run eleven binds once more and then cancels.
     */
    private TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
            if (isBindHiLinkServiceSucc()) {
                Logger.info(TAG, "bind service success, repeat times ", mRepeatTimes);
                mTimer.cancel();
                return;
            }
            if (mRepeatTimes >= MAX_REPEAT_TIMES) {
                Logger.info(TAG, "bind service fail, stop try");
                mTimer.cancel();
                return;
            }
            Logger.info(TAG, "bind service fail, repeat times ", mRepeatTimes);
            mRepeatTimes++;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info(TAG, "onCreate");
        CommonOperateHelper.mkdirIfNotExist(HomeVisionConstants.TV_LOG_PATH);
        // Read once with 0 as the default; a value of 1 matches CONTROLABLE.
        sTvControlable.set(Settings.Secure.getInt(getContentResolver(), HomeVisionConstants.REMOTE_CONTROL_MODE, 0));
        mConnectivityManager = getSystemService(ConnectivityManager.class);
        if (mConnectivityManager == null) {
            return;
        }
        // Called for each matching network that becomes available, and only logs the control
        // switch state.
        mNetworkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                Logger.info(TAG, "Network change onAvailable");
                resetServerState(false);
            }
        };
        // A request with several transports matches a network that has any one of them, so this
        // covers validated Wi-Fi or Ethernet.
        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
                .build();
        mConnectivityManager.registerNetworkCallback(request, mNetworkCallback);

        // The connection must exist before the first bind; the timer task reuses the same object.
        mHiLinkServiceConnection = new HiLinkServiceConnection();
        if (!isBindHiLinkServiceSucc()) {
            Logger.warn(TAG, "bind hilink service fail, now start timer");
            // Runs at once and then every SCHEDULE_TIME_LEN milliseconds, so the first retry
            // follows the failed call immediately.
            mTimer.schedule(mTimerTask, 0, SCHEDULE_TIME_LEN);
        }
    }

    private boolean isBindHiLinkServiceSucc() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(HILINK_PACKAGE, HILINK_SERVICE));
        // True means the bind request was accepted, not that the connection is up;
        // onServiceConnected reports that later.
        boolean ret = bindService(intent, mHiLinkServiceConnection,
                BIND_AUTO_CREATE | BIND_NOT_FOREGROUND | BIND_WAIVE_PRIORITY);
        Logger.info(TAG, "bind hilink service success = " + ret);
        return ret;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info(TAG, "onStartCommond");
        // The system passes a null intent when restarting a sticky service. Here it is replaced
        // with an explicit intent for this class before reaching the base class.
        if (intent != null) {
            return super.onStartCommand(intent, START_STICKY, startId);
        } else {
            Logger.warn(TAG, "onStartCommond error intent = null, restart service");
            Intent restartService = new Intent(getApplicationContext(), HomeVisionLogReportService.class);
            return super.onStartCommand(restartService, START_STICKY, startId);
        }
    }

    @Override
    public void onDestroy() {
        Logger.info(TAG, "onDestory");
        super.onDestroy();
        if (null != mConnectivityManager && null != mNetworkCallback) {
            mConnectivityManager.unregisterNetworkCallback(mNetworkCallback);
        }

        if (null != mHiLinkServiceConnection) {
            unbindService(mHiLinkServiceConnection);
        }
        // Cancelling both stops any pending retry; a cancelled Timer cannot schedule again.
        mTimer.cancel();
        mTimerTask.cancel();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.info(TAG, "onBind");
        return null;
    }

    /**
     * Only logs the switch state, and returns without logging when the listener reports an
     * unregister.
     */
    private static void resetServerState(boolean unregistered) {
        if (unregistered) {
            return;
        }
        if (sTvControlable.get() == HomeVisionConstants.CONTROLABLE) {
            Logger.info(TAG, "app control switch is on");
        } else {
            Logger.info(TAG, "app control switch is off");
        }
    }

    /**
     * Strips every character except letters, digits, colon, comma and braces. It then returns the
     * value of the index-th key:value pair, counting from 0, or "" when there are fewer pairs. For
     * {"a":"x1","b":"y2","c":"431"} the stripped text is {a:x1,b:y2,c:431}, so index 1 gives y2
     * and index 2 gives 431. A value that held stripped characters comes back shortened, so a-b
     * becomes ab.
     */
    private static String getValueFromPayload(String payload, int index) {
        if (payload == null) {
            return "";
        }
        // Group 2 is the value. The lazy quantifier stops at the first comma or closing brace,
        // which the match consumes.
        String regex = "(\\:)([a-zA-Z0-9]+?)(\\,|\\})";
        String value = "";
        payload = payload.replaceAll("[^a-zA-Z0-9:{},]", "");
        Matcher matcher = Pattern.compile(regex).matcher(payload);
        // Each iteration advances find by one match, so the earlier pairs are skipped before group
        // 2 is read.
        for (int i = 0; i <= index; i++) {
            if (!matcher.find()) {
                break;
            }
            if (i == index) {
                value = matcher.group(PAYLOAD_VALUE_MATCHER_IDX);
            }
        }
        return value;
    }

    private static class HiLinkServiceConnection implements ServiceConnection {
        /**
         * Listener objects belong to this connection; the same objects must be passed to
         * unregister as were passed to register.
         */
        private IOnHilinkRegisterListener mHilinkRegisterListener = new IOnHilinkRegisterListener.Stub() {
            @Override
            public void onHilinkRegister() {
                Logger.info(TAG, "IOnHilinkRegisterListener onHilinkRegister");
                resetServerState(false);
            }

            @Override
            public void onHilinkUnregister() {
                Logger.info(TAG, "IOnHilinkRegisterListener onHilinkUnregister");
                resetServerState(true);
            }
        };

        private IOnHilinkCmdListener mHilinkCmdListener = new IOnHilinkCmdListener.Stub() {
            @Override
            public String onHilinkGetCmdCallBack(String id) {
                Logger.info(TAG, "onHilinkGetCmdCallBack: id : " + id);
                return "";
            }

            @Override
            public int onHilinkPutCmdCallBack(String id, String payLoad) {
                // The third value is parsed as the fault type and the second is taken as the
                // capture id. A missing or non-numeric fault type logs and returns without
                // capturing; both paths return 0.
                Logger.info(TAG, "onHilinkPutCmdCallBack: id : " + id + " payLoad: " + payLoad);
                int faultType;
                try {
                    faultType = Integer.parseInt(getValueFromPayload(payLoad, PAYLOAD_FALUTTYPE_IDX));
                } catch (NumberFormatException e) {
                    Logger.error(TAG, "onHilinkPutCmdCallBack parseIntVal error!");
                    return 0;
                }
                String captureId = getValueFromPayload(payLoad, PAYLOAD_CAPTUREID_IDX);
                HomeVisionManager.getInstance().captureHomeVisionLog(faultType, captureId);
                return 0;
            }
        };

        @Override
        public void onNullBinding(ComponentName name) {
            Logger.error(TAG, "hilink service onNullBinding");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.info(TAG, "hilink service onServiceConnected");
            // Stored before registering so that onServiceDisconnected can reach the same manager.
            sHiLinkServiceBinder = service;
            try {
                final IHiLinkInfoManager hilinkMgr = IHiLinkInfoManager.Stub.asInterface(sHiLinkServiceBinder);
                hilinkMgr.registerHilinkListener(mHilinkRegisterListener);
                hilinkMgr.registerHilinkCmdListener(mHilinkCmdListener, HILINK_SERVICE_ID);
                Logger.info(TAG, "registerHilinkListener");
            } catch (RemoteException e) {
                Logger.error(TAG, "registerHilinkListener error");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.info(TAG, "hilink service onServiceDisconnected");
            try {
                // Uses the binder saved on connect, which is cleared afterwards so the next
                // connect stores a fresh one.
                final IHiLinkInfoManager hilinkMgr = IHiLinkInfoManager.Stub.asInterface(sHiLinkServiceBinder);
                hilinkMgr.unregisterHilinkListener(mHilinkRegisterListener);
                hilinkMgr.unregisterHilinkCmdListener(mHilinkCmdListener, HILINK_SERVICE_ID);
                Logger.info(TAG, "unregisterHilinkListener");
            } catch (RemoteException e) {
                Logger.error(TAG, "unregisterHilinkListener error");
            }
            sHiLinkServiceBinder = null;
        }

        @Override
        public void onBindingDied(ComponentName name) {
            Logger.error(TAG, "hilink service onBindingDied");
        }
    }
}
