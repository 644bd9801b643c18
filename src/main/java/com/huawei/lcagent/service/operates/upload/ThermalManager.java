/*
 * Keeps the latest thermal level that a system service pushes over a binder callback, and answers
 * whether the current heat allows uploads. registerThermalCallback links a death listener to the
 * service and then registers the callback, and each incoming report overwrites the volatile level.
 * When the service dies, handler messages retry the lookup every five seconds and register again
 * once the service is back. After three failed lookups retrying stops and the level is reset to
 * zero.
 */
package com.huawei.lcagent.service.operates.upload;

import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.android.iaware.IAwareSdkEx;
import com.huawei.android.os.ServiceManagerEx;
import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.common.Logger;

/**
 * 获取热数据的管理类
 *
 */
public class ThermalManager {

    private static final String TAG = "ThermalManager";

    private static final int THERMAL_LEVEL_ZERO = 0;

    private static final int THERMAL_LEVEL_THREE = 3;

    private static final int RETRY_TIMES = 3;

    private static final int RETRY_INTERVAL = 5000;

    private static final String IAWARE_SDK_SERVICE_NAME = "IAwareSdkService";

    private static final int MSG_CHECK_SDK_SERVICE = 101;

    private static final ThermalManager INSTANCE = new ThermalManager();

    /**
     * Created during class initialization, so it uses the looper of whichever thread first uses
     * ThermalManager.
     */
    private Handler mHandler = new ThermalHandler(Looper.myLooper());

    private ThermalCallback thermalCallback = new ThermalCallback();

    /**
     * Written from binder and handler threads and read by isThermalAllowed. It starts at zero, so
     * uploads count as allowed before any report arrives.
     */
    private volatile int thermalLevel = THERMAL_LEVEL_ZERO;

    /**
     * ThermalManager实例
     * 
     * @return 返回ThermalManager单例对象
     */
    public static ThermalManager getInstance() {
        return INSTANCE;
    }

    /**
     * 通过IAwareSdkEx接口注册回调，以便获得热数据的通知
     * <p>
     * 通过ThermalCallback.linkToSdkService方法完成对IAwareSdkService的
     * binder引用和death监听
     * 
     */
    public void registerThermalCallback() {
        Logger.info(TAG, "register thermal callback.");

        thermalCallback.linkToSdkService();

        // register callback
        IAwareSdkEx.registerCallback(3034, "com.huawei.hiview", thermalCallback);
    }

    /**
     * time counts lookups since the death. Values 0, 1 and 2 each query the service and, if it is
     * missing, schedule the next try 5000 ms later; value 3 ends the retries. After a death at T,
     * lookups happen near T+5 s, T+10 s and T+15 s, and the level is reset near T+20 s.
     */
    private void checkIAwareSdkService(int time) {
        if (time >= RETRY_TIMES) {
            Logger.warn(TAG, "failed to get IAwareSdkService. Out of count " + RETRY_TIMES);
            thermalLevel = THERMAL_LEVEL_ZERO;
            return;
        }

        Logger.info(TAG, "checkSdkService retry time: " + time);

        if (ServiceManagerEx.getService(IAWARE_SDK_SERVICE_NAME) != null) {
            Logger.info(TAG, IAWARE_SDK_SERVICE_NAME + " on");
            registerThermalCallback();
        } else {
            Message message = mHandler.obtainMessage(MSG_CHECK_SDK_SERVICE, time + 1, 0);
            mHandler.sendMessageDelayed(message, RETRY_INTERVAL);
        }
    }

    /**
     * 判断当前热数据是否符合上传的条件
     * 
     * @return 手表要求热等级为0，手机要求热等级小于三级，其他设备始终返回true
     */
    public boolean isThermalAllowed() {
        // Example at level 2: a watch is refused and a phone is allowed. At level 3 a phone is
        // refused too.
        if (HiViewSysConfig.isWatch()) {
            return thermalLevel == THERMAL_LEVEL_ZERO;
        } else if (HiViewSysConfig.isPhone()) {
            return thermalLevel < THERMAL_LEVEL_THREE;
        }
        return true;
    }

    private class ThermalCallback extends Binder implements IBinder.DeathRecipient {
        private static final String DESCRIPTOR = "com.huawei.iaware.sdk.ThermalCallback";

        private static final int TRANSACTION_ASYNC_THERMAL_REPORT_CALLBACK = IBinder.FIRST_CALL_TRANSACTION;

        private IBinder iawareSdkService;

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_ASYNC_THERMAL_REPORT_CALLBACK) {
                data.enforceInterface(DESCRIPTOR);
                int level = data.readInt();
                reportThermalData(level);
                reply.writeNoException();
                return true;
            }

            return super.onTransact(code, data, reply, flags);
        }

        private void reportThermalData(int level) {
            Logger.info(TAG, "Thermal notify level: " + level);
            thermalLevel = level;
        }

        /**
         * Does nothing while a link exists. On RemoteException the reference is cleared so a later
         * call tries again.
         */
        void linkToSdkService() {
            if (iawareSdkService != null) {
                Logger.info(TAG, "iawareSdkService is not null.");
                return;
            }

            try {
                iawareSdkService = ServiceManagerEx.getService(IAWARE_SDK_SERVICE_NAME);
                if (iawareSdkService != null) {
                    iawareSdkService.linkToDeath(this, 0);
                } else {
                    Logger.error(TAG, "failed to get IAwareSdkService.");
                }
            } catch (RemoteException e) {
                iawareSdkService = null;
                Logger.error(TAG, "RemoteException.");
            }
        }

        @Override
        public void binderDied() {
            iawareSdkService = null;
            Logger.info(TAG, "IAwareSdkService died.");
            Message message = mHandler.obtainMessage(MSG_CHECK_SDK_SERVICE, 0, 0);
            mHandler.sendMessageDelayed(message, RETRY_INTERVAL);
        }
    }

    private class ThermalHandler extends Handler {
        private ThermalHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_CHECK_SDK_SERVICE) {
                checkIAwareSdkService(msg.arg1);
            }
        }
    }
}
