/*
 * Holds back uploads on cellular networks until the modem reports link quality. On Wi-Fi, or when
 * NetworkChangeHelper.isBtProxyAvailable() is true, checkAndUploadFiles passes files straight to
 * FileUploadManager. Otherwise it adds them to a shared batch and, unless a query is already
 * pending, sends a quality request through reflection and arms a two-second timeout. A dedicated
 * handler thread handles the reply or the timeout, then dispatches or drops the whole batch and
 * empties it. The batch list is the lock shared by both threads.
 */
package com.huawei.lcagent.service.operates.upload;

import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Messenger;

import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.operates.pack.UploadFileInfo;
import com.huawei.lcagent.service.process.main.networkchange.NetworkChangeHelper;
import com.huawei.lcagent.utils.IntentHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.Optional;

/**
 * 上传日志时手机当前信号质量控制类
 */
public class UploadControlManger {
    private static final String TAG = "UploadControlManger";

    private static final String CLASS_NAME_OF_CABLE_DETECT = "android.telephony.HwTelephonyManager";

    private static final String METHOD_NAME = "getDefault";

    private static final String INVOKE_METHOD_NAME = "invokeOemRilRequestStrings";

    private static final String AT_GET_LINK_SIGNAL_QUALITY = "AT^LINKQUALITY?\r";

    private static final String GET_LINK_SIGNAL_QUALITY = "^LINKQUALITY:";

    private static final String RESULT_KEY_VALUE = "result";

    private static final String WEAK_SIGNAL_VALUE = "1";

    private static final int SIGNAL_CHECK_DELAY_TIME = 2000;

    private static final int QUERY_TIMEOUT_EVENT = 1;

    private static final int LTE_SIGNAL_RESULT_EVENT = 12;

    private static volatile UploadControlManger instance;

    /**
     * Files collected while a quality query is outstanding. Every access holds this list's own
     * lock.
     */
    private LinkedList<UploadFileInfo> uploadFileInfos = new LinkedList<>();

    private HandlerThread handlerThread;

    private Handler handler;

    private UploadControlManger() {
        handlerThread = new HandlerThread("upload-control-manager");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg == null) {
                    return;
                }
                synchronized (uploadFileInfos) {
                    switch (msg.what) {
                        case QUERY_TIMEOUT_EVENT:
                            Logger.info(TAG, "check signal timeout, size:", uploadFileInfos.size());
                            // A timeout drops the batch without uploading, and this class does not
                            // retry those files.
                            uploadFileInfos.clear();
                            break;
                        case LTE_SIGNAL_RESULT_EVENT:
                            // Cancelling the timeout removes the pending marker, so the next call
                            // starts a new query. Clearing the batch after dispatch loses no
                            // queued files, because dispatchUpload has already copied the entries
                            // into its own queues.
                            handler.removeMessages(QUERY_TIMEOUT_EVENT);
                            if (isCellularSignalStrong(msg.getData())) {
                                FileUploadManager.getInstance().dispatchUpload(uploadFileInfos);
                            } else {
                                Logger.info(TAG, "weak lte signal.");
                            }
                            uploadFileInfos.clear();
                            break;
                        default:
                            break;
                    }
                }
            }
        };
    }

    /**
     * 获取UploadControlManger实例对象
     * 
     * @return UploadControlManger
     */
    public static UploadControlManger getInstance() {
        if (instance == null) {
            synchronized (UploadControlManger.class) {
                if (instance == null) {
                    instance = new UploadControlManger();
                }
            }
        }
        return instance;
    }

    /**
     * 检查信号质量并判断是否开始上传文件
     * 
     * @param fileInfos 待上传的文件列表
     * @param networkType 当前网络状态
     */
    public void checkAndUploadFiles(LinkedList<UploadFileInfo> fileInfos, int networkType) {
        // Only TYPE_WIFI, or the proxy check, skips the quality query; every other network type
        // waits for it.
        if ((networkType == ConnectivityManager.TYPE_WIFI) || NetworkChangeHelper.isBtProxyAvailable()) {
            Logger.info(TAG, "not LET network, no need check quality.");
            FileUploadManager.getInstance().dispatchUpload(fileInfos);
        } else {
            synchronized (uploadFileInfos) {
                uploadFileInfos.addAll(fileInfos);
                // A pending timeout means a query is in flight. New files just join the batch that
                // the coming reply or timeout will handle.
                if (handler.hasMessages(QUERY_TIMEOUT_EVENT)) {
                    return;
                }
                queryCellularSignalQuality();
                handler.sendEmptyMessageDelayed(QUERY_TIMEOUT_EVENT, SIGNAL_CHECK_DELAY_TIME);
            }
        }
    }

    private void queryCellularSignalQuality() {
        Logger.info(TAG, "query signal quality.");

        // The reply Message carries a Messenger for the handler, so the answer can be sent back as
        // LTE_SIGNAL_RESULT_EVENT.
        Message msg = Message.obtain(null, LTE_SIGNAL_RESULT_EVENT);
        msg.replyTo = new Messenger(handler);

        String[] atCmds = new String[] {AT_GET_LINK_SIGNAL_QUALITY, GET_LINK_SIGNAL_QUALITY};

        sendAtCmd(atCmds, msg);
    }

    /**
     * Counts as weak only when the first result element, trimmed, equals 1: " 1" is weak, while
     * "0" and "2" are strong. A missing bundle, a missing array or an empty array also counts as
     * strong, so uploads go ahead when the answer cannot be read.
     */
    private boolean isCellularSignalStrong(Bundle bundle) {
        if (bundle == null) {
            Logger.warn(TAG, "bundle is null.");
            return true;
        }

        Optional<String[]> arrayResult = IntentHelper.getStringArray(bundle, RESULT_KEY_VALUE);
        if (!arrayResult.isPresent()) {
            Logger.warn(TAG, "no result return.");
            return true;
        }

        String[] resultValue = arrayResult.get();
        if (resultValue.length <= 0) {
            Logger.warn(TAG, "result is invalid.");
            return true;
        }

        Logger.info(TAG, "cellular signal:", resultValue[0]);

        return !WEAK_SIGNAL_VALUE.equals(resultValue[0].trim());
    }

    /**
     * Uses reflection to get the static getDefault() instance and call
     * invokeOemRilRequestStrings(String[], Message) on it. The caught failures are only logged; no
     * reply can follow, and the two-second timeout then drops the batch.
     */
    private static void sendAtCmd(String[] atCmds, Message msg) {
        try {
            Class<?> circuitSwitch = Class.forName(CLASS_NAME_OF_CABLE_DETECT);
            Method getDefaultMethod = circuitSwitch.getMethod(METHOD_NAME);
            Object circuitSwitchObj = getDefaultMethod.invoke(null);

            Method invokeOemRilRequestStringsMethod = circuitSwitch.getMethod(INVOKE_METHOD_NAME,
                    new Class[] {String[].class, Message.class});
            invokeOemRilRequestStringsMethod.invoke(circuitSwitchObj, new Object[] {atCmds, msg});
        } catch (ClassNotFoundException e) {
            Logger.error(TAG, "class not found.");
        } catch (NoSuchMethodException e) {
            Logger.error(TAG, "occur no such field error.");
        } catch (IllegalArgumentException e) {
            Logger.error(TAG, "occur illegal argument exception.");
        } catch (IllegalAccessException e) {
            Logger.error(TAG, "occur illegal access exception.");
        } catch (InvocationTargetException e) {
            Logger.error(TAG, "occur invocation target exception.");
        }
    }
}
