/*
 * Publishes a Binder under the service name HiViewBinderService and turns each incoming
 * transaction code into a call on a remote-debug, beta-club, upload, test-helper or
 * command-executor object. The inner binder fills a map from code to handler once, in its
 * constructor. onTransact looks the code up and checks that data and reply exist, that the
 * caller's uid is 1000 or 0, and that the interface token matches. It then lets the handler read
 * its arguments from the parcel and answers 0. Codes with no handler go to the default Binder
 * handling, and nothing is reachable until addService has registered the binder.
 */
package com.huawei.lcagent.service.common.connection;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.android.os.ServiceManagerEx;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.process.aidl.ServerCommandExecutor;
import com.huawei.lcagent.service.process.autotest.AprTestHelper;
import com.huawei.lcagent.service.process.betaclub.BetaClubProxyOperate;
import com.huawei.lcagent.service.process.remotedebug.RemoteDebugProxyOperate;
import com.huawei.lcagent.service.process.upload.UploadSceneProxyOperate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

/**
 * Holds one lazily created instance whose only job here is registering a HiViewBinder.
 */
public final class RemoteBinderConnector {
    private static final String TAG = "RemoteBinderConnector";

    private static final String HIVIEW_BINDER_SERVICE = "HiViewBinderService";

    /**
     * Only callers running as this uid or ROOT_UID reach a handler; any other uid gets false from
     * onTransact.
     */
    private static final int SYSTEM_UID = 1000;

    private static final int ROOT_UID = 0;

    /**
     * The sender must write this same token first into the data parcel. It is the same text as the
     * descriptor the binder is built with, and enforceInterface in onTransact rejects callers that
     * wrote a different token.
     */
    private static final String APP_HIVIEW_INTERFACETOKEN = "android.os.HiViewBinderService";

    /**
     * Codes 1001 to 1012 go to the remote-debug operator, 2001 to 2004 to the beta-club operator,
     * 3001 to 3005 to upload and test helpers, and 4002 to the command executor. They must match
     * the sender's codes, since an unmatched code falls through to default Binder handling.
     */
    private static final int BINDER_NATIVE_TO_HIVIEW_POST_REMOTE_DEBUG = 1001;

    private static final int BINDER_NATIVE_TO_HIVIEW_UPLOAD_REMOTE_DEBUG_LOG = 1002;

    private static final int BINDER_NATIVE_TO_HIVIEW_CAPTURE_CONTACT_LOG = 1003;

    private static final int BINDER_NATIVE_TO_HIVIEW_SWITCH_ON_MODEM_LOG = 1004;

    private static final int BINDER_NATIVE_TO_HIVIEW_SWITCH_OFF_MODEM_LOG = 1005;

    private static final int BINDER_NATIVE_TO_HIVIEW_SWITCH_ON_SMS_LOG = 1006;

    private static final int BINDER_NATIVE_TO_HIVIEW_SWITCH_OFF_SMS_LOG = 1007;

    private static final int BINDER_NATIVE_TO_HIVIEW_NOTIFY_JANK_DUMP_LOG = 1008;

    private static final int BINDER_NATIVE_TO_HIVIEW_NOTIFY_MODEM_DUMP_LOG = 1009;

    private static final int BINDER_NATIVE_TO_HIVIEW_CLOSE_REMOTE_DEBUG = 1010;

    private static final int BINDER_NATIVE_TO_HIVIEW_CANCEL_REMOTE_DEBUG = 1011;

    private static final int BINDER_NATIVE_TO_HIVIEW_SWITCH_DUBAI_LOG = 1012;

    private static final int BINDER_NATIVE_TO_HIVIEW_CONFIG_MODEM_LOGCAT = 2001;

    private static final int BINDER_NATIVE_TO_HIVIEW_SCAN_MEDIA_FILE = 2002;

    private static final int BINDER_NATIVE_TO_HIVIEW_GENERATE_SPECIAL_LOG = 2003;

    private static final int BINDER_NATIVE_TO_HIVIEW_BETACLUB_FROM_REMOTE = 2004;

    private static final int BINDER_NATIVE_TO_HIVIEW_UPLOAD_FILE_INFO = 3001;

    private static final int BINDER_NATIVE_TO_HIVIEW_COMMIT_AND_SAMPLING = 3002;

    private static final int BINDER_NATIVE_TO_HIVIEW_EXTRA_OPERATE = 3003;

    private static final int BINDER_NATIVE_TO_HIVIEW_WRITE_APR_TIME = 3004;

    private static final int BINDER_NATIVE_TO_HIVIEW_RESTORE_STATUS_INFO = 3005;

    private static final int BINDER_NATIVE_TO_HIVIEW_SET_TEST_TYPE = 4002;

    /**
     * Status value in a 1001 request that means restore; any other int starts the process with
     * restore set to false.
     */
    private static final int REMOTE_DEBUG_RESTORE = 1;

    private static volatile RemoteBinderConnector remoteBinderConnectorInstance;

    /**
     * Creates the single instance on first use under the class lock; later calls return the cached
     * volatile reference.
     */
    public static synchronized RemoteBinderConnector getInstance() {
        if (remoteBinderConnectorInstance == null) {
            synchronized (RemoteBinderConnector.class) {
                if (remoteBinderConnectorInstance == null) {
                    remoteBinderConnectorInstance = new RemoteBinderConnector();
                }
            }
        }
        return remoteBinderConnectorInstance;
    }

    public void addService() {
        try {
            // Each call builds a fresh binder with its own handler map and registers it. A
            // SecurityException from registration is logged and swallowed, which leaves the
            // service unregistered.
            ServiceManagerEx.addService(HIVIEW_BINDER_SERVICE, new HiViewBinder("android.os.HiViewBinderService").asBinder());
            Logger.info(TAG, "HiViewBinderService ServiceManagerEx.addService.Success");
        } catch (SecurityException e) {
            Logger.error(TAG, "HiViewBinderService ServiceManagerEx.addService.Failure");
        }
    }

    private static class HiViewBinder extends Binder implements IInterface {
        /**
         * Maps a transaction code to the handler that reads that code's arguments. It is filled
         * only in the constructor, before the binder is published, and is only read afterwards.
         */
        private final Map<Integer, Consumer<Parcel>> mProcessRequest = new HashMap<>();

        /**
         * Each init method registers one group of codes; if a code were put twice, HashMap would
         * keep the later handler.
         */
        public HiViewBinder(String descriptor) {
            super(descriptor);
            initRemoteDebugRequest();
            initReliableRequest();
            initBetaClubRequest();
            initUploadRequest();
            initDeviceTestRequest();
        }

        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            Logger.info(RemoteBinderConnector.TAG, "code is ", code);
            Consumer<Parcel> processRequest = mProcessRequest.get(code);
            if (!Objects.isNull(processRequest)) {
                // Missing parcels end the call with false before the uid check, so no handler
                // runs.
                if (data == null || reply == null) {
                    Logger.error(RemoteBinderConnector.TAG, "data or reply is null");
                    return false;
                }
                // This is the uid of the process that sent the transaction. 1000 or 0 passes; any
                // other uid, such as 10050, is logged and refused with false.
                int callingId = getCallingUid();
                if (callingId != RemoteBinderConnector.SYSTEM_UID && callingId != RemoteBinderConnector.ROOT_UID) {
                    Logger.info(RemoteBinderConnector.TAG, "callingUid not allowed ", callingId);
                    return false;
                }
                // Reads the token at the front of data and throws SecurityException on a mismatch,
                // so it must run before the handler reads its arguments from the parcel.
                data.enforceInterface(RemoteBinderConnector.APP_HIVIEW_INTERFACETOKEN);
                processRequest.accept(data);
                // Written only after the handler returns; a handler that throws leaves the reply
                // empty.
                reply.writeInt(0);
                return true;
            }
            // Codes with no handler, including the ones Binder itself defines such as interface or
            // dump requests, get the standard Binder handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private void initRemoteDebugRequest() {
            // Reads the issue id and then a status int; status 1 passes true as the restore flag,
            // while 0 passes false.
            mProcessRequest.put(BINDER_NATIVE_TO_HIVIEW_POST_REMOTE_DEBUG, (parcel) -> {
                String issueId = parcel.readString();
                int status = parcel.readInt();
                RemoteDebugProxyOperate.getInstance().initRemoteDebugProcess(issueId, status == REMOTE_DEBUG_RESTORE);
            });
            mProcessRequest.put(BINDER_NATIVE_TO_HIVIEW_UPLOAD_REMOTE_DEBUG_LOG, this::uploadRemoteDebugLog);
            mProcessRequest.put(BINDER_NATIVE_TO_HIVIEW_CAPTURE_CONTACT_LOG, (parcel) -> RemoteDebugProxyOperate.getInstance().captureSpecialLog());
            mProcessRequest.put(BINDER_NATIVE_TO_HIVIEW_SWITCH_ON_MODEM_LOG, (parcel) -> RemoteDebugProxyOperate.getInstance().switchOnModemLog());
            mProcessRequest.put(BINDER_NATIVE_TO_HIVIEW_SWITCH_OFF_MODEM_LOG, (parcel) -> RemoteDebugProxyOperate.getInstance().switchOffModemLog());
            mProcessRequest.put(BINDER_NATIVE_TO_HIVIEW_SWITCH_ON_SMS_LOG, (parcel) -> RemoteDebugProxyOperate.getInstance().switchOnSmsLog());
            mProcessRequest.put(BINDER_NATIVE_TO_HIVIEW_SWITCH_OFF_SMS_LOG, (parcel) -> RemoteDebugProxyOperate.getInstance().switchOffSmsLog());
            mProcessRequest.put(BINDER_NATIVE_TO_HIVIEW_NOTIFY_JANK_DUMP_LOG, (parcel) -> RemoteDebugProxyOperate.getInstance().notifyJankDumpLog());
            mProcessRequest.put(BINDER_NATIVE_TO_HIVIEW_NOTIFY_MODEM_DUMP_LOG, (parcel) -> RemoteDebugProxyOperate.getInstance().notifyModemDumpLog());
            mProcessRequest.put(BINDER_NATIVE_TO_HIVIEW_CLOSE_REMOTE_DEBUG, (parcel) -> {
                int debugFlag = parcel.readInt();
                RemoteDebugProxyOperate.getInstance().closeRemoteDebugProcess(debugFlag);
            });
            mProcessRequest.put(BINDER_NATIVE_TO_HIVIEW_CANCEL_REMOTE_DEBUG, (parcel) -> {
                String caller = parcel.readString();
                RemoteDebugProxyOperate.getInstance().cancelRemoteDebugProcess(caller);
            });
        }

        private void initReliableRequest() {
            // Registered as code 1012 in the remote-debug range, but handled separately. It reads
            // a string, then an int transaction code.
            mProcessRequest.put(BINDER_NATIVE_TO_HIVIEW_SWITCH_DUBAI_LOG, (parcel) -> {
                String extInfos = parcel.readString();
                int transactionCode = parcel.readInt();
                RemoteDebugProxyOperate.getInstance().notifyDubaiPowerConsumption(extInfos, transactionCode);
            });
        }

        private void initBetaClubRequest() {
            // Reads the size int before the path string, the reverse of the 1001 order, so the
            // sender must write them in this order.
            mProcessRequest.put(BINDER_NATIVE_TO_HIVIEW_CONFIG_MODEM_LOGCAT, (parcel) -> {
                int logcatSize = parcel.readInt();
                String logcatPath = parcel.readString();
                BetaClubProxyOperate.getInstance().handleConfigModemLogcat(logcatSize, logcatPath);
            });
            // The path list is copied into an array; an empty list means no call is made at all.
            mProcessRequest.put(BINDER_NATIVE_TO_HIVIEW_SCAN_MEDIA_FILE, (parcel) -> {
                List<String> scanFilePathList = new ArrayList<>();
                parcel.readStringList(scanFilePathList);
                if (scanFilePathList.size() > 0) {
                    String[] scanFilePath = new String[scanFilePathList.size()];
                    scanFilePathList.toArray(scanFilePath);
                    BetaClubProxyOperate.getInstance().handleScanMediaFile(scanFilePath);
                }
            });
            mProcessRequest.put(BINDER_NATIVE_TO_HIVIEW_GENERATE_SPECIAL_LOG, (parcel) -> {
                int code = parcel.readInt();
                String oriPath = parcel.readString();
                BetaClubProxyOperate.getInstance().handleGenerateSpecialLog(code, oriPath);
            });
            mProcessRequest.put(BINDER_NATIVE_TO_HIVIEW_BETACLUB_FROM_REMOTE, (parcel) -> {
                String extInfos = parcel.readString();
                Logger.info("RemoteBinderConnector", "processBetaClubRequest, receive remote command.");
                BetaClubProxyOperate.getInstance().sendCollectNotifyToBetaClub(extInfos);
            });
        }

        private void initUploadRequest() {
            // Reads the file list, then a flag and a network type, and tags the upload with the
            // fixed scene PERIOD.
            mProcessRequest.put(BINDER_NATIVE_TO_HIVIEW_UPLOAD_FILE_INFO, (parcel) -> {
                ArrayList<String> fileList = new ArrayList<>();
                parcel.readStringList(fileList);
                int flag = parcel.readInt();
                int networkType = parcel.readInt();
                UploadSceneProxyOperate.getInstance().dispatchUploadToHiViewTunnel(fileList, "PERIOD", flag, networkType);
            });
            // Reads a long collect time before two string lists, commit types and then events. A
            // different write order on the sender side would misread every field after the first.
            mProcessRequest.put(BINDER_NATIVE_TO_HIVIEW_COMMIT_AND_SAMPLING, (parcel) -> {
                long collectTime = parcel.readLong();
                ArrayList<String> commitTypes = new ArrayList<>();
                parcel.readStringList(commitTypes);
                ArrayList<String> events = new ArrayList<>();
                parcel.readStringList(events);
                UploadSceneProxyOperate.getInstance().executeUploadRdebugDuBai(collectTime, commitTypes, events);
            });
            mProcessRequest.put(BINDER_NATIVE_TO_HIVIEW_EXTRA_OPERATE, (parcel) -> {
                Logger.info(RemoteBinderConnector.TAG, "recieved BINDER_NATIVE_TO_HIVIEW_EXTRA_OPERATE");
                String jsonparam = parcel.readString();
                UploadSceneProxyOperate.getInstance().executeExtraOperate(jsonparam);
            });
            // This handler and the 3005 one take no arguments, and the parcel is left unread.
            mProcessRequest.put(BINDER_NATIVE_TO_HIVIEW_WRITE_APR_TIME, (parcel) -> {
                AprTestHelper.reportAprEventToNative();
            });
            mProcessRequest.put(BINDER_NATIVE_TO_HIVIEW_RESTORE_STATUS_INFO, (parcel) -> {
                UploadSceneProxyOperate.getInstance().executeRestoreStatusInfo();
            });
        }

        private void initDeviceTestRequest() {
            mProcessRequest.put(BINDER_NATIVE_TO_HIVIEW_SET_TEST_TYPE, (parcel) -> {
                String jsonparam = parcel.readString();
                // A new executor is made for each 4002 request and is handed the JSON string as it
                // arrives.
                ServerCommandExecutor executor = new ServerCommandExecutor();
                executor.execute(jsonparam);
            });
        }

        /**
         * Backs code 1002 and reads caller, unique id, file name and issue id as four strings, in
         * that order.
         */
        private void uploadRemoteDebugLog(Parcel parcel) {
            String caller = parcel.readString();
            String uniqueId = parcel.readString();
            String fileName = parcel.readString();
            String issueId = parcel.readString();
            RemoteDebugProxyOperate.getInstance().uploadRemoteDebugLogFile(caller, uniqueId, fileName, issueId);
        }
    }
}
