/*
 * Wraps calls from Java to a native system service registered under the name "hiview". Each public
 * method looks the binder up anew with ServiceManagerEx.checkService, writes the interface token
 * and a fixed sequence of arguments into a pooled Parcel, transacts with a per-operation code, and
 * recycles both parcels in a finally block. Most calls are one-way (FLAG_ONEWAY) notifications.
 * Some pass flag 0 and block, and only the two getLogList overloads read the reply back into a
 * list of File paths. No binder is cached and the only shared state is the lazily created
 * singleton; a missing service or a RemoteException is logged and swallowed, not thrown.
 */
package com.huawei.lcagent.service.common.connection;

import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.android.os.ServiceManagerEx;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.common.GetLogListParams;
import com.huawei.lcagent.service.operates.common.NetworkStatusManager;
import com.huawei.lcagent.service.process.main.networkchange.NetworkChangeHelper;
import com.huawei.lcagent.service.process.main.switchchange.SettingsResolverUtil;
import com.huawei.lcagent.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Final class with a private constructor. Callers reach instance methods through getInstance,
 * while submitUeSwitchMessageToNative is static and needs no instance. It has no per-instance
 * fields, so every call works only from its arguments and the services it queries.
 */
public final class LocalBinderConnector {
    private static final String TAG = "LocalBinderConnector";
    /**
     * Used twice in submitCaptureAllLogMessageToNative: as a millisecond offset added to the
     * current time to form the test id, and as the timer value written into the same parameter
     * string.
     */
    private static final long NOTIFY_NATIVE_PACK_DONE = 60000;
    /**
     * Divisor that turns GetLogListParams.getTime() from milliseconds into seconds before it is
     * written as a long.
     */
    private static final int SECOND_MILLIS = 1000;
    /**
     * Written first into every outgoing parcel so the receiving binder can match the call to its
     * interface; it must match what the receiving side expects.
     */
    private static final String NATIVE_HIVIEW_INTERFACETOKEN = "android.os.IHiview";
    /**
     * Name passed to ServiceManagerEx.checkService on each call; the binder is looked up anew
     * every time and never kept.
     */
    private static final String NATIVE_HIVEW_SERVICE_NAME = "hiview";
    /**
     * Compared with NetworkInfo.getTypeName() to decide whether the active network counts as the
     * added network when flags are computed.
     */
    private static final String BT_PROXY_NET_NAME = "HW_DISTRIBUTED_NET";
    /**
     * Command codes 1 to 4 are sent through handleExecuteCmd, whose payload is one string after
     * the interface token.
     */
    private static final int NATIVE_HIVIEW_SET_TESTTYPE = 1;
    private static final int NATIVE_HIVIEW_UPLOADREADY = 2;
    private static final int NATIVE_HIVIEW_START = 3;
    private static final int NATIVE_HIVIEW_STOP = 4;
    /**
     * The codes from here down are sent directly by the methods below, each with its own argument
     * layout. The receiver must read fields in exactly the order they are written.
     */
    private static final int HIVIEW_GET_LOGLIST = 2002;
    private static final int HIVIEW_GET_LOGLIST2 = 2003;
    private static final int HIVIEW_COPY_LOG = 2004;
    private static final int HIVIEW_DELETE_LOG = 2005;
    private static final int HIVIEW_UPDATE_CONFIG = 3004;
    private static final int HIVIEW_SWITCH_THPLOG = 3002;
    private static final int HIVIEW_UE_STATE = 3005;
    private static final int HIVIEW_ENGINE_EVENT = 3006;
    private static final int HIVIEW_APP_USAGE_STATISTICS = 3007;
    private static final int HIVIEW_SEND_MODEM_LOG_CONFIG_RESULT = 3008;
    private static final int HIVIEW_SAVED_DEVICEINFO = 3003;
    private static final int HIVIEW_SAVE_NETWORK_INFO = 3009;
    private static final int HIVIEW_CLOSE_REMOTE_DEBUG = 4005;
    private static final int HIVIEW_NOTIFY_SERVICE_START = 3010;
    private static final int HIVIEW_NOTIFY_UPLOAD_RESULT = 3011;
    private static final int HIVIEW_NOTIFY_ROLL_BACK_TRAFFIC = 3012;
    private static final int HIVIEW_NOTIFY_CLOUD_UPLOAD_PERIOD = 3013;
    private static final int HIVIEW_NOTIFY_ROLL_BACK_TRAFFIC_BY_INFO = 3016;
    private static final int HIVIEW_NOTIFY_USER_INFO = 3017;
    /**
     * Network type sent when there is no active network or it is not connected.
     */
    private static final int INVALID_NETWORK = -1;
    /**
     * Values sent for the user experience switch: 1 when it is on, 0 when it is off.
     */
    private static final int UE_SWITCH_ON = 1;
    private static final int UE_SWITCH_OFF = 0;
    /**
     * Passed as the transact flags. 0 means a blocking call, unlike IBinder.FLAG_ONEWAY used by
     * the one-way methods.
     */
    private static final int APR_TEST_OLD_INTERFACE = 0;
    /**
     * Initial capacity of the lists returned by getLogList; they grow past it as needed.
     */
    private static final int DEFAULT_FILE_LIST_SIZE = 16;
    /**
     * Upper bound on the size read from a reply. A larger size is logged, and the list is returned
     * empty instead of reading that many strings.
     */
    private static final int FILE_LIST_SIZE_MAX = 10000;
    /**
     * volatile so that the double-checked read in getInstance sees a fully built object.
     */
    private static volatile LocalBinderConnector instance;

    private LocalBinderConnector() {
    }

    /**
     * Lazily creates the single instance. The method is itself static synchronized, so the inner
     * block on the class lock runs while that same lock is already held. The second null check
     * keeps it to one instance either way.
     */
    public static synchronized LocalBinderConnector getInstance() {
        if (instance == null) {
            synchronized (LocalBinderConnector.class) {
                if (instance == null) {
                    instance = new LocalBinderConnector();
                }
            }
        }
        return instance;
    }

    /**
     * Builds the upload-ready parameter string and sends it through handleExecuteCmd with code 2.
     * Fields after the prefix are separated by semicolons: test id, timer, the literal 255, then
     * transport 0. For example, with currentTimeMillis 1000000 the test id is 1060000 and the
     * string is uploadReadyParam=1060000;60000;255;0.
     */
    public void submitCaptureAllLogMessageToNative() {
        String allParams = ";";
        String apdt = "uploadReadyParam=";
        long currtime = System.currentTimeMillis();
        long testId = currtime + NOTIFY_NATIVE_PACK_DONE;
        int testNetTransport = 0;
        Long uploadPackDoneTimer = Long.valueOf(NOTIFY_NATIVE_PACK_DONE);
        // allParams starts as ";" and serves as the separator in this expression before it is
        // overwritten with the full string.
        allParams = apdt + testId + allParams + uploadPackDoneTimer + allParams + 255 + ";"
                + testNetTransport;
        handleExecuteCmd(NATIVE_HIVIEW_UPLOADREADY, allParams);
    }

    /**
     * Reads the user_experience_involved setting through SettingsResolverUtil, passing false as
     * the second argument. It forwards 0 when the switch is off and 1 otherwise, via the blocking
     * HIVIEW_UE_STATE transaction.
     */
    public static void submitUeSwitchMessageToNative() {
        boolean isUeSwitchOff = SettingsResolverUtil.isSwitchOff("user_experience_involved", false);
        if (isUeSwitchOff) {
            submitUeSwitchStatus(UE_SWITCH_OFF);
        } else {
            submitUeSwitchStatus(UE_SWITCH_ON);
        }
    }

    /**
     * One-way notice of a modem log config outcome: the boolean is flattened to 1 or 0 and
     * followed by the reason code.
     */
    public void submitConfigModemLogResult(boolean success, int reason) {
        IBinder binder = ServiceManagerEx.checkService(NATIVE_HIVEW_SERVICE_NAME);
        if (binder == null) {
            Logger.error(TAG, "Fail to find service when submitConfigModemLogResult: " + NATIVE_HIVEW_SERVICE_NAME);
            return;
        }
        // Both parcels come from the Parcel pool and go back in the finally block, both on success
        // and on RemoteException. The same shape of obtain, write, transact and recycle repeats in
        // every sender below.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(NATIVE_HIVIEW_INTERFACETOKEN);
            data.writeInt(success ? 1 : 0);
            data.writeInt(reason);
            // With FLAG_ONEWAY the caller does not wait for the service to handle the call, so the
            // reply parcel is never read.
            binder.transact(HIVIEW_SEND_MODEM_LOG_CONFIG_RESULT, data, reply, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
            Logger.warn(TAG, "RemoteException, fail to submitConfigModemLogResult");
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * Note the write order: scene goes before logMsg, the reverse of the parameter order, and the
     * receiver reads them in the written order.
     */
    public void notifyRollbackTraffic(String logMsg, String scene) {
        IBinder binder = ServiceManagerEx.checkService(NATIVE_HIVEW_SERVICE_NAME);
        if (binder == null) {
            Logger.error(TAG, "Fail to find service when notifyRollbackTraffic: " + NATIVE_HIVEW_SERVICE_NAME);
            return;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(NATIVE_HIVIEW_INTERFACETOKEN);
            data.writeString(scene);
            data.writeString(logMsg);
            binder.transact(HIVIEW_NOTIFY_ROLL_BACK_TRAFFIC, data, reply, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
            Logger.warn(TAG, "RemoteException, fail to notifyRollbackTraffic");
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * Sends a single string, passed through unparsed, as a one-way call.
     */
    public void notifyRollbackTrafficByInfo(String jsonInfo) {
        IBinder binder = ServiceManagerEx.checkService(NATIVE_HIVEW_SERVICE_NAME);
        if (binder == null) {
            Logger.error(TAG, "Fail to find service when notifyRollbackTrafficByInfo: " + NATIVE_HIVEW_SERVICE_NAME);
            return;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(NATIVE_HIVIEW_INTERFACETOKEN);
            data.writeString(jsonInfo);
            binder.transact(HIVIEW_NOTIFY_ROLL_BACK_TRAFFIC_BY_INFO, data, reply, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
            Logger.warn(TAG, "RemoteException, fail to notifyRollbackTrafficByInfo");
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * Parses the period before anything is written, so bad input sends nothing. "30" goes out as
     * int 30, while "30m" or null makes Integer.parseInt throw NumberFormatException; that is
     * logged with the raw value, and the parcels are still recycled.
     */
    public void sendCloudUploadPeriod(String cloudUploadPeriod) {
        IBinder binder = ServiceManagerEx.checkService(NATIVE_HIVEW_SERVICE_NAME);
        if (binder == null) {
            Logger.error(TAG, "Fail to find service when sendCloudUploadPeriod: " + NATIVE_HIVEW_SERVICE_NAME);
            return;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            int cloudUploadPeriodInt = Integer.parseInt(cloudUploadPeriod);
            data.writeInterfaceToken(NATIVE_HIVIEW_INTERFACETOKEN);
            data.writeInt(cloudUploadPeriodInt);
            binder.transact(HIVIEW_NOTIFY_CLOUD_UPLOAD_PERIOD, data, reply, IBinder.FLAG_ONEWAY);
        } catch (NumberFormatException e) {
            Logger.error(TAG, "Parse uploadPeriod err:", cloudUploadPeriod);
        } catch (RemoteException e) {
            Logger.error(TAG, "RemoteException, fail to sendCloudUploadPeriod");
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * One-way call carrying the result string exactly as given.
     */
    public void notifyNativeHiViewUploadResult(String result) {
        IBinder binder = ServiceManagerEx.checkService(NATIVE_HIVEW_SERVICE_NAME);
        if (binder == null) {
            Logger.error(TAG, "Fail to find service when notifyNativeHiViewUploadResult: " + NATIVE_HIVEW_SERVICE_NAME);
            return;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(NATIVE_HIVIEW_INTERFACETOKEN);
            data.writeString(result);
            binder.transact(HIVIEW_NOTIFY_UPLOAD_RESULT, data, reply, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
            Logger.warn(TAG, "RemoteException, fail to notifyNativeHiViewUploadResult");
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * One-way call with only the interface token, so the transaction code by itself is the whole
     * message.
     */
    public void notifyNativeHiViewServiceStart() {
        IBinder binder = ServiceManagerEx.checkService(NATIVE_HIVEW_SERVICE_NAME);
        if (binder == null) {
            Logger.error(TAG,
                "Fail to find service when notifyNativeHiViewServiceStart: " + NATIVE_HIVEW_SERVICE_NAME);
            return;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(NATIVE_HIVIEW_INTERFACETOKEN);
            binder.transact(HIVIEW_NOTIFY_SERVICE_START, data, reply, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
            Logger.warn(TAG, "RemoteException, fail to notifyNativeHiViewServiceStart");
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * Reports the active network's type and flags. With no active network it sends -1 and flags 0
     * without asking for flags. Otherwise the flags come from NetworkChangeHelper, using the AP
     * state and whether the type name equals BT_PROXY_NET_NAME. The type is getType() only when
     * the network is connected; a network that is present but disconnected sends -1 with the
     * computed flags.
     */
    public void submitNetworkInfoToNative() {
        int networkType = INVALID_NETWORK;
        int networkFlags;
        NetworkInfo activeNetwork = NetworkChangeHelper.getActiveNetwork();
        if (activeNetwork == null) {
            Logger.error(TAG, "active network is null.");
            networkType = INVALID_NETWORK;
            networkFlags = 0;
            submitNetworkType(networkType, networkFlags);
            return;
        }
        boolean isAddedNetwork = BT_PROXY_NET_NAME.equals(activeNetwork.getTypeName());
        networkFlags = NetworkChangeHelper.getNetworkFlags(NetworkStatusManager.getInstance().isAP(), isAddedNetwork);
        if (!activeNetwork.isConnected()) {
            Logger.warn(TAG, "active network is not connected.");
            networkType = INVALID_NETWORK;
        } else {
            networkType = activeNetwork.getType();
        }
        submitNetworkType(networkType, networkFlags);
    }

    /**
     * Variant that asks NetworkStatusManager instead of NetworkInfo, with the added-network flag
     * fixed at false. When no network is available, the AP argument is also false and the type
     * stays -1. Otherwise the AP state is queried, and the type comes from
     * NetworkStatusManager.getActiveNetwork().
     */
    public void submitCarNetworkInfoToNative() {
        int networkType = INVALID_NETWORK;
        int networkFlags;
        boolean isAddedNetwork = false;
        if (!NetworkStatusManager.getInstance().isNetworkAvailable()) {
            Logger.warn(TAG, "active network is not connected.");
            networkFlags = NetworkChangeHelper.getNetworkFlags(false, isAddedNetwork);
            submitNetworkType(networkType, networkFlags);
            return;
        }
        networkFlags = NetworkChangeHelper.getNetworkFlags(NetworkStatusManager.getInstance().isAP(), isAddedNetwork);
        networkType = NetworkStatusManager.getInstance().getActiveNetwork();
        submitNetworkType(networkType, networkFlags);
    }

    /**
     * Start, stop and set-test-type each pass the caller's string unchanged to handleExecuteCmd;
     * only the command code differs.
     */
    public void submitStartMsgToNative(String allParams) {
        handleExecuteCmd(NATIVE_HIVIEW_START, allParams);
    }

    public void submitStopMsgToNative(String allParams) {
        handleExecuteCmd(NATIVE_HIVIEW_STOP, allParams);
    }

    public void submitSetTestTypeMsgToNative(String allParams) {
        handleExecuteCmd(NATIVE_HIVIEW_SET_TESTTYPE, allParams);
    }

    /**
     * Shared sender for codes 1 to 4. It logs the parameters at info level, writes the token and
     * then the string, and sends one-way. A missing service or a RemoteException is logged and the
     * command is dropped without retry.
     */
    private void handleExecuteCmd(int cmd, String allParams) {
        IBinder binder = ServiceManagerEx.checkService(NATIVE_HIVEW_SERVICE_NAME);
        if (binder == null) {
            Logger.error(TAG, "Fail to find service: " + NATIVE_HIVEW_SERVICE_NAME);
            return;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            Logger.info(TAG, "send cmd to native hiview with:", allParams);
            data.writeInterfaceToken(NATIVE_HIVIEW_INTERFACETOKEN);
            data.writeString(allParams);
            binder.transact(cmd, data, reply, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
            Logger.warn(TAG, "RemoteException, fail to send cmd");
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * Blocking query for log files in a time window for one test id. The result is never null: it
     * is empty when the service is missing, when the call throws RemoteException, or when the
     * reported size is above FILE_LIST_SIZE_MAX.
     */
    public List<File> getLogList(String startTime, String endTime, int testId) {
        List<File> fileList = new ArrayList<>(DEFAULT_FILE_LIST_SIZE);
        IBinder binder = ServiceManagerEx.checkService(NATIVE_HIVEW_SERVICE_NAME);
        if (binder == null) {
            Logger.error(TAG, "Fail to find service: " + NATIVE_HIVEW_SERVICE_NAME);
            return fileList;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(NATIVE_HIVIEW_INTERFACETOKEN);
            data.writeString(startTime);
            data.writeString(endTime);
            data.writeInt(testId);
            // Flag 0 makes this a blocking two-way call, so the reply parcel holds hiview's
            // answer. The one-way calls elsewhere (FLAG_ONEWAY) get an empty reply.
            binder.transact(HIVIEW_GET_LOGLIST, data, reply, APR_TEST_OLD_INTERFACE);
            // readException rethrows an exception written by the remote side and moves the read
            // position past the status header. It must therefore come before readInt, so that the
            // size lines up.
            reply.readException();
            int size = reply.readInt();
            // A negative size skips the loop and yields an empty list. A size of 10000 entries is
            // read in full, while 10001 reads none.
            if (size <= FILE_LIST_SIZE_MAX) {
                for (int i = 0; i < size; ++i) {
                    // Each entry is one path string turned into a File; nothing checks that the
                    // file exists.
                    fileList.add(new File(reply.readString()));
                }
            } else {
                Logger.error(TAG, "getLogList size ", size);
            }
        } catch (RemoteException e) {
            Logger.warn(TAG, "RemoteException, fail to getLogList");
        } finally {
            data.recycle();
            reply.recycle();
        }
        return fileList;
    }

    /**
     * Same reply handling as the other overload, but with code 2003 and a wider request: before,
     * after, time in seconds and type, all taken from params. params must be non-null, as it is
     * dereferenced while writing.
     */
    public List<File> getLogList(String startTime, String endTime, GetLogListParams params) {
        List<File> fileList = new ArrayList<>(DEFAULT_FILE_LIST_SIZE);
        IBinder binder = ServiceManagerEx.checkService(NATIVE_HIVEW_SERVICE_NAME);
        if (binder == null) {
            Logger.error(TAG, "Fail to find service: " + NATIVE_HIVEW_SERVICE_NAME);
            return fileList;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(NATIVE_HIVIEW_INTERFACETOKEN);
            data.writeString(startTime);
            data.writeString(endTime);
            data.writeInt(params.getBefore());
            data.writeInt(params.getAfter());
            // Integer division truncates: a getTime() of 1500999 ms is written as 1500.
            data.writeLong(params.getTime() / SECOND_MILLIS);
            data.writeInt(params.getType());
            binder.transact(HIVIEW_GET_LOGLIST2, data, reply, APR_TEST_OLD_INTERFACE);
            reply.readException();
            int size = reply.readInt();
            if (size <= FILE_LIST_SIZE_MAX) {
                for (int i = 0; i < size; ++i) {
                    fileList.add(new File(reply.readString()));
                }
            } else {
                Logger.error(TAG, "getLogList2 size ", size);
            }
        } catch (RemoteException e) {
            Logger.warn(TAG, "RemoteException, fail to getLogList2");
        } finally {
            data.recycle();
            reply.recycle();
        }
        return fileList;
    }

    /**
     * Blocking call asking the service to copy src to dst. The reply is not read, so the caller
     * learns nothing about success.
     */
    public void copyFromVendorToSystem(String src, String dst) {
        IBinder binder = ServiceManagerEx.checkService(NATIVE_HIVEW_SERVICE_NAME);
        if (binder == null) {
            Logger.error(TAG, "Fail to find service: " + NATIVE_HIVEW_SERVICE_NAME);
            return;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(NATIVE_HIVIEW_INTERFACETOKEN);
            data.writeString(src);
            data.writeString(dst);
            binder.transact(HIVIEW_COPY_LOG, data, reply, APR_TEST_OLD_INTERFACE);
        } catch (RemoteException e) {
            Logger.warn(TAG, "RemoteException, fail to copyFromVendorToSystem");
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * Blocking delete request for one path, with the same unread reply as the copy call.
     */
    public void deleteVendorLog(String dst) {
        IBinder binder = ServiceManagerEx.checkService(NATIVE_HIVEW_SERVICE_NAME);
        if (binder == null) {
            Logger.error(TAG, "Fail to find service: " + NATIVE_HIVEW_SERVICE_NAME);
            return;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(NATIVE_HIVIEW_INTERFACETOKEN);
            data.writeString(dst);
            binder.transact(HIVIEW_DELETE_LOG, data, reply, APR_TEST_OLD_INTERFACE);
        } catch (RemoteException e) {
            Logger.warn(TAG, "RemoteException, fail to deleteVendorLog");
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * Blocking call that passes a status int under HIVIEW_CLOSE_REMOTE_DEBUG; no reply data is
     * read.
     */
    public void notifyNativeHiViewCloseRemoteDebug(final int status) {
        IBinder binder = ServiceManagerEx.checkService(NATIVE_HIVEW_SERVICE_NAME);
        if (binder == null) {
            Logger.error(TAG, "Fail to find service: " + NATIVE_HIVEW_SERVICE_NAME);
            return;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(NATIVE_HIVIEW_INTERFACETOKEN);
            data.writeInt(status);
            binder.transact(HIVIEW_CLOSE_REMOTE_DEBUG, data, reply, APR_TEST_OLD_INTERFACE);
        } catch (RemoteException e) {
            Logger.warn(TAG, "RemoteException, fail to close remotedebug");
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * Blocking call that forwards the type int unchanged; its meaning is defined by the receiver.
     */
    public void switchThpLog(int type) {
        IBinder binder = ServiceManagerEx.checkService(NATIVE_HIVEW_SERVICE_NAME);
        if (binder == null) {
            Logger.error(TAG, "Fail to find service: " + NATIVE_HIVEW_SERVICE_NAME);
            return;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(NATIVE_HIVIEW_INTERFACETOKEN);
            data.writeInt(type);
            binder.transact(HIVIEW_SWITCH_THPLOG, data, reply, APR_TEST_OLD_INTERFACE);
        } catch (RemoteException e) {
            Logger.warn(TAG, "RemoteException, fail to switchThpLog");
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * Static, so submitUeSwitchMessageToNative can call it without the singleton. It waits for the
     * service because it passes flag 0.
     */
    private static void submitUeSwitchStatus(int switchStautus) {
        IBinder binder = ServiceManagerEx.checkService(NATIVE_HIVEW_SERVICE_NAME);
        if (binder == null) {
            Logger.error(TAG, "Fail to find service: " + NATIVE_HIVEW_SERVICE_NAME);
            return;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(NATIVE_HIVIEW_INTERFACETOKEN);
            data.writeInt(switchStautus);
            binder.transact(HIVIEW_UE_STATE, data, reply, APR_TEST_OLD_INTERFACE);
        } catch (RemoteException e) {
            Logger.warn(TAG, "RemoteException, fail to submitUeSwitchStatus");
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * Static helper shared by both network methods. It logs the pair it sends, then writes type
     * before flags under HIVIEW_SAVE_NETWORK_INFO as a one-way call.
     */
    private static void submitNetworkType(int networkType, int networkFlags) {
        Logger.info(TAG, "submitNetworkType, type:" + networkType + ", flags:" + networkFlags);
        IBinder binder = ServiceManagerEx.checkService(NATIVE_HIVEW_SERVICE_NAME);
        if (binder == null) {
            Logger.error(TAG, "Fail to find service: " + NATIVE_HIVEW_SERVICE_NAME);
            return;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(NATIVE_HIVIEW_INTERFACETOKEN);
            data.writeInt(networkType);
            data.writeInt(networkFlags);
            binder.transact(HIVIEW_SAVE_NETWORK_INFO, data, reply, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
            Logger.warn(TAG, "RemoteException, fail to submitUeSwitchStatus");
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * Sends six strings in a fixed order: identity, display id, inei, dms, then mcc and mnc
     * derived from simOperator by StringUtils. simOperator itself is not sent.
     */
    public void savedDeviceInfoToNative(String deviceIdentity, String osDisplayId, String inei, String dms,
                                        String simOperator) {
        IBinder binder = ServiceManagerEx.checkService(NATIVE_HIVEW_SERVICE_NAME);
        if (binder == null) {
            Logger.error(TAG, "Fail to find service: " + NATIVE_HIVEW_SERVICE_NAME);
            return;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // mcc and mnc are derived only after the service lookup succeeds, so with no service
            // StringUtils is never called.
            String mcc = StringUtils.getNetworkMcc(simOperator);
            String mnc = StringUtils.getNetworkMnc(simOperator);
            data.writeInterfaceToken(NATIVE_HIVIEW_INTERFACETOKEN);
            data.writeString(deviceIdentity);
            data.writeString(osDisplayId);
            data.writeString(inei);
            data.writeString(dms);
            data.writeString(mcc);
            data.writeString(mnc);
            binder.transact(HIVIEW_SAVED_DEVICEINFO, data, reply, APR_TEST_OLD_INTERFACE);
        } catch (RemoteException e) {
            Logger.warn(TAG, "RemoteException, fail to savedDeviceInfoToNative");
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * One-way notice carrying one partition int. It is logged before the lookup, so the attempt is
     * recorded even when the service is missing.
     */
    public void sendConfigUpdateToNative(int partition) {
        Logger.info(TAG, "sendConfigUpdateToNative partition = ", partition);
        IBinder binder = ServiceManagerEx.checkService(NATIVE_HIVEW_SERVICE_NAME);
        if (binder == null) {
            Logger.error(TAG, "Fail to find service: " + NATIVE_HIVEW_SERVICE_NAME);
            return;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(NATIVE_HIVIEW_INTERFACETOKEN);
            data.writeInt(partition);
            binder.transact(HIVIEW_UPDATE_CONFIG, data, reply, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
            Logger.warn(TAG, "RemoteException, fail to sendConfigUpdateToNative.");
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * Blocking call that writes eventId, configID and status in that order; the log line records
     * the two ints but not configID.
     */
    public void sendEngineEventToNative(final int eventId, final String configID, final int status) {
        Logger.info(TAG, "EngineEventToNative eventId = " + eventId + ", type =" + status);
        IBinder binder = ServiceManagerEx.checkService(NATIVE_HIVEW_SERVICE_NAME);
        if (binder == null) {
            Logger.error(TAG, "Fail to find service: " + NATIVE_HIVEW_SERVICE_NAME);
            return;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(NATIVE_HIVIEW_INTERFACETOKEN);
            data.writeInt(eventId);
            data.writeString(configID);
            data.writeInt(status);
            binder.transact(HIVIEW_ENGINE_EVENT, data, reply, APR_TEST_OLD_INTERFACE);
        } catch (RemoteException e) {
            Logger.warn(TAG, "RemoteException, fail to sendEngineEventToNative.");
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * One-way trigger with no arguments beyond the interface token.
     */
    public void triggerAppUsageStatistics() {
        Logger.info(TAG, "triggerAppUsageStatistics");
        IBinder binder = ServiceManagerEx.checkService(NATIVE_HIVEW_SERVICE_NAME);
        if (binder == null) {
            Logger.error(TAG, "Fail to find service: " + NATIVE_HIVEW_SERVICE_NAME);
            return;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(NATIVE_HIVIEW_INTERFACETOKEN);
            binder.transact(HIVIEW_APP_USAGE_STATISTICS, data, reply, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
            Logger.warn(TAG, "RemoteException, fail to sendConfigUpdateToNative.");
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * One-way notice of the given user id, logged before the lookup.
     */
    public void sendUserInfoToNative(final int userId) {
        Logger.info(TAG, "sendUserIdToNative userId = ", userId);
        IBinder binder = ServiceManagerEx.checkService(NATIVE_HIVEW_SERVICE_NAME);
        if (binder == null) {
            Logger.error(TAG, "Fail to find service: " + NATIVE_HIVEW_SERVICE_NAME);
            return;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(NATIVE_HIVIEW_INTERFACETOKEN);
            data.writeInt(userId);
            binder.transact(HIVIEW_NOTIFY_USER_INFO, data, reply, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
            Logger.warn(TAG, "RemoteException, fail to sendConfigUpdateToNative.");
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
