/*
 * Collects Bluetooth diagnostic statistics from two sources and either stores them for a later
 * upload or forwards them at once. handleEvent routes incoming bundles by event id: some go
 * straight to BtCHRStateManager, others are merged into records kept by BtStoreManager.
 * uploadStatEvent later reads those stored lists, uploads each record and deletes the stored
 * class. A broadcast receiver registered by the constructor posts connection-state and device-type
 * changes onto a handler on the BtDftHandler looper, which runs a 30-second timeout for each
 * connecting device. In-memory maps also hold per-initiator RS parameters and high/low power
 * state, with the high-power start time in epoch seconds.
 */
package com.huawei.ncdft.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.huawei.ncdft.bt.manager.BluetoothIMonitorManager;
import com.huawei.ncdft.bt.manager.BtFeatureConfig;
import com.huawei.ncdft.bt.manager.BtStoreManager;
import com.huawei.ncdft.bt.receiver.BtReceiverItf;
import com.huawei.ncdft.bt.record.BtChrBLEConnStatisticsRecord;
import com.huawei.ncdft.bt.record.BtChrBLEStatisticsRecord;
import com.huawei.ncdft.bt.record.BtChrBleDefrostRecord;
import com.huawei.ncdft.bt.record.BtChrInterBleDevInfoRecord;
import com.huawei.ncdft.bt.record.BtChrKeylessPairRecord;
import com.huawei.ncdft.bt.state.BtCHRStateManager;
import com.huawei.ncdft.util.NcLog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * NC蓝牙故障检测类入口，收集消息
 */
public class NcBtDftManager implements BtReceiverItf {
    private static final String TAG = "BtDft_" + NcBtDftManager.class.getSimpleName();

    /**
     * RSSI threshold used only by isA2dpIntermitRssiNormal, which needs the stored value to be
     * strictly above it: -10 gives false, -9 gives true.
     */
    private static final int A2DP_RSSI_INTERMIT = -10;

    /**
     * Action and extras read by mIntentReceiver for device-type broadcasts; when the type extra is
     * absent it defaults to 0.
     */
    private static final String ACTION_BT_DEVICE_TYPE = "com.huawei.android.bluetooth.action.BT_DEVICE_TYPE";

    private static final String EXTRA_BT_DEVICE = "com.huawei.android.bluetooth.extra.BT_DEVICE";

    private static final String EXTRA_BT_DEVICE_TYPE = "com.huawei.android.bluetooth.extra.BT_DEVICE_TYPE";

    /**
     * Keys of the inner maps in mConnCommonParamMap and mHighPowerStateMap; callers reading the
     * returned maps must use these constants as spelled, including the "Hight" spelling.
     */
    public static final String KEY_CONN_COMMON_CONINITIATOR = "ConInitiator";
    public static final String KEY_CONN_COMMON_RSINITIATOR = "RSInitiator";
    public static final String KEY_CONN_COMMON_RSMASTER = "RSMaster";
    public static final String KEY_CONN_COMMON_RSSTATE = "RSState";
    public static final String KEY_HIGH_POWER_STATE = "HightPowerState";
    public static final String KEY_HIGH_POWER_DURA = "HightPowerDura";

    /**
     * Values stored under KEY_HIGH_POWER_STATE; only STATE_POWER_HIGH records a start time, and
     * any other value stores a duration of 0.
     */
    private static final int STATE_POWER_LOW = 0;
    private static final int STATE_POWER_HIGH = 1;

    /**
     * Codes passed to BtCHRStateManager.setBtPhyType by updatePhyTypeInfo, which sends -1 when no
     * single counter equals 1.
     */
    private static final short PHYTYPE_CHPY1M = 1;

    private static final short PHYTYPE_CHPY2M = 2;

    private static final short PHYTYPE_CHPYCODEC = 3;

    /**
     * Message codes for StatisticsChrMsgHandler; they must stay distinct from each other and from
     * STAT_MSG_UPDATE_INTERCEPT_DEV_INFO (143).
     */
    private static final int STAT_MSG_CONNECT_FAIL_TIMEOUT = 119;

    private static final int STAT_MSG_DECREASE_TOTAL_CONNECTING_COUNT = 123;

    /**
     * Delay before a CONNECTING device's timeout message is delivered: 30 000 ms.
     */
    private static final int CONNECT_FAIL_TIMEOUT_DELAY_TIME = 30 * 1000;

    /**
     * Set by the constructor, so getInstance returns null until an instance has been built, and
     * the most recent instance replaces any earlier one.
     */
    private static NcBtDftManager sInstance;

    /**
     * Fetched when the field is initialized, before the constructor body runs; it may be null,
     * which checkInitOk and initBroadcastReceiver both test for.
     */
    private Context mContext = BtDftHandler.getInstance().getContext();

    /**
     * Maps a MAC to the first BluetoothDevice seen while connecting. That same object is the token
     * of the timeout message, and Handler matches tokens by identity, so later lookups must reuse
     * it. The map is locked on itself because both the stat looper and delConnMess's caller access
     * it.
     */
    private final Map<String, BluetoothDevice> mConnDeviceMap = new ArrayMap<>();

    /**
     * Playback start time; this class only stores and returns it.
     */
    private long curPlayingStartTime;

    /**
     * Only its non-null state is checked here, through checkInitOk and uploadFeatureStatInfo.
     */
    private SimpleDateFormat mSimpleDateFmt;

    private BtCHRStateManager mBtCHRStateManager;

    private Handler mStatHandler;

    /**
     * 保存高低功能的持续状态 ArrayMap key=MAC value=ArrayMap key ->commom
     * value->HigPowerState  0:low 1 high
     */
    private ArrayMap<String, Map<String, Integer>> mHighPowerStateMap = new ArrayMap<>();

    /**
     * 记录BLE通用参数   //RSInitiator\RSMaster\RSState
     */
    private ArrayMap<String, Map<String, Short>> mConnCommonParamMap = new ArrayMap<>(6);

    /**
     * Order matters: the handler must exist before the receiver is registered, because onReceive
     * posts to mStatHandler. BtCHRStateManager.init must also run before getInstance is read.
     */
    public NcBtDftManager() {
        initStatHandler();
        mSimpleDateFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        BtCHRStateManager.init(mContext);
        mBtCHRStateManager = BtCHRStateManager.getInstance();
        initBroadcastReceiver();
        initStaticObject(this);

    }

    private void initStaticObject(NcBtDftManager manager) {
        sInstance = manager;
    }

    /**
     * Synchronized read of the static instance; it returns null if no constructor has run.
     */
    public static synchronized NcBtDftManager getInstance() {
        return sInstance;
    }

    /**
     * Uses the BtDftHandler looper, so every posted runnable and message in this class runs
     * serially on that looper's thread.
     */
    private void initStatHandler() {
        mStatHandler = new StatisticsChrMsgHandler(BtDftHandler.getInstance().getLooper());
    }

    /**
     * Registers with a broadcast permission, so only senders holding it are received; with a null
     * context nothing is registered and no connection tracking happens.
     */
    private void initBroadcastReceiver() {
        if (mContext == null) {
            Log.e(TAG, "context is null");
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction(ACTION_BT_DEVICE_TYPE);
        mContext.registerReceiver(mIntentReceiver, intentFilter,
                "com.huawei.android.bluetooth.permission.ACCESS_BT_CHR", null);
    }

    /**
     * onReceive reads the extras right away and hands the work to mStatHandler, which keeps all
     * updates to connection state and device info on the stat looper.
     */
    private BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                // A missing state extra defaults to STATE_DISCONNECTED, which
                // updateBtConnectStateChanged treats as "other state" and ignores.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE,
                        BluetoothAdapter.STATE_DISCONNECTED);
                Log.d(TAG, "BroadcastReceiver get bt state=" + state);
                final BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                mStatHandler.post(() -> {
                    updateBtConnectStateChanged(state, bluetoothDevice);
                });
            } else if (ACTION_BT_DEVICE_TYPE.equals(action)) {
                final BluetoothDevice bluetoothDevice = intent.getParcelableExtra(EXTRA_BT_DEVICE);
                final int deviceType = intent.getIntExtra(EXTRA_BT_DEVICE_TYPE, 0);
                mStatHandler.post(() -> {
                    updateInterceptDevInfo(bluetoothDevice, deviceType);
                });
            } else {
                Log.d(TAG, "BroadcastReceiver noting to do!");
            }
        }
    };

    /**
     * send message to Stastics handler
     *
     * @param msgType 消息类型
     * @param obj 消息对象
     */
    private void sendMsgObj(int msgType, final Object obj) {
        if (mStatHandler != null) {
            mStatHandler.sendMessage(Message.obtain(mStatHandler, msgType, obj));
        }
    }

    /**
     * arg1 carries the device type for STAT_MSG_UPDATE_INTERCEPT_DEV_INFO, and arg2 is unused (0).
     */
    private void sendMsgWithObj(int msgType, int arg1, int arg2, final Object obj) {
        if (mStatHandler != null) {
            mStatHandler.sendMessage(Message.obtain(mStatHandler, msgType, arg1, arg2, obj));
        }
    }

    /**
     * Despite the name, msgValue is attached as obj, and it becomes the token that hasStatEmptyMsg
     * and removeStatEmptyMsg match against.
     */
    private void sendStatEmptyMsgDelayed(int msgType, final Object msgValue, long delayMillis) {
        if (mStatHandler != null) {
            mStatHandler.sendMessageDelayed(Message.obtain(mStatHandler, msgType, msgValue), delayMillis);
        }
    }

    /**
     * Handler.hasMessages matches both what and the obj by reference (==), not by equals, which is
     * why the callers pass the device instance stored in mConnDeviceMap.
     */
    private boolean hasStatEmptyMsg(int msgType, final Object msgValue) {
        if (mStatHandler != null && mStatHandler.hasMessages(msgType, msgValue)) {
            return true;
        }
        return false;
    }

    private void removeStatEmptyMsg(int msgType, final Object msgValue) {
        if (mStatHandler != null) {
            mStatHandler.removeMessages(msgType, msgValue);
        }
    }

    /**
     * Gate used by the public entry points and the handler; it fails if the context, date
     * formatter or handler was not set up.
     */
    private boolean checkInitOk() {
        if (mContext == null || mSimpleDateFmt == null || mStatHandler == null) {
            Log.e(TAG, "checkInitOk null error.");
            return false;
        }
        return true;
    }

    /**
     * 发送减少连接中总数的消息
     *
     * @param realAddress 设备地址
     */
    public void decreaseTotalConnectingCount(String realAddress) {
        if (!checkInitOk()) {
            return;
        }
        Log.d(TAG, "decreaseTotalConnectingCount enter");
        sendMsgObj(STAT_MSG_DECREASE_TOTAL_CONNECTING_COUNT, realAddress);
    }

    /**
     * Connection tracking on the stat looper. On CONNECTING, the first device object per MAC is
     * stored, and one 30 s timeout is scheduled unless one is already pending for it, so repeated
     * CONNECTING broadcasts do not restart the clock. On CONNECTED, a pending timeout is removed
     * together with the map entry. If the timeout already fired, the entry stays and a later
     * CONNECTING reuses it.
     */
    private void updateBtConnectStateChanged(int state, BluetoothDevice device) {
        if (!checkInitOk() || device == null) {
            return;
        }
        String mac = device.getAddress();
        if (mac == null) {
            return;
        }
        if (state == BluetoothAdapter.STATE_CONNECTING) {
            BluetoothDevice connectDevice;
            synchronized (mConnDeviceMap) {
                // Keeps the first stored instance instead of replacing it, so the token of an
                // already pending timeout message still matches.
                if (!mConnDeviceMap.containsKey(mac)) {
                    mConnDeviceMap.put(mac, device);
                }
                connectDevice = mConnDeviceMap.get(mac);
            }
            if (!hasStatEmptyMsg(STAT_MSG_CONNECT_FAIL_TIMEOUT, connectDevice)) {
                Log.d(TAG, "send  STAT_MSG_CONNECT_FAIL_TIMEOUT message");
                sendStatEmptyMsgDelayed(STAT_MSG_CONNECT_FAIL_TIMEOUT, connectDevice, CONNECT_FAIL_TIMEOUT_DELAY_TIME);
            }
        } else if (state == BluetoothAdapter.STATE_CONNECTED) {
            BluetoothDevice connectDevice = null;
            synchronized (mConnDeviceMap) {
                if (mConnDeviceMap.containsKey(mac)) {
                    connectDevice = mConnDeviceMap.get(mac);
                }
            }
            // The entry is removed only when a timeout was pending; a missing MAC or a fired
            // timeout leaves the map as is.
            if (connectDevice != null && hasStatEmptyMsg(STAT_MSG_CONNECT_FAIL_TIMEOUT, connectDevice)) {
                Log.d(TAG, "remove STAT_MSG_CONNECT_FAIL_TIMEOUT message");
                removeStatEmptyMsg(STAT_MSG_CONNECT_FAIL_TIMEOUT, connectDevice);
                synchronized (mConnDeviceMap) {
                    if (mConnDeviceMap.containsKey(mac)) {
                        mConnDeviceMap.remove(mac);
                    }
                }
            }
        } else {
            Log.d(TAG, "other state do nothing");
        }
    }

    /**
     * Picks the first counter that equals exactly 1, in the order 1M, 2M, codec. For example
     * (0,0,0) returns without change, (2,1,0) gives PHYTYPE_CHPY2M, and (2,2,0) sends -1.
     */
    private void updatePhyTypeInfo(int cphy1MCnt, int cphy2MCnt, int cphyCodecCnt) {
        if (!checkInitOk()) {
            return;
        }
        if (cphy1MCnt == 0 && cphy2MCnt == 0 && cphyCodecCnt == 0) {
            return;
        }
        Log.d(TAG, "updatePhyTypeInfo enter");
        short phyType = -1;
        if (cphy1MCnt == 1) {
            phyType = PHYTYPE_CHPY1M;
        } else if (cphy2MCnt == 1) {
            phyType = PHYTYPE_CHPY2M;
        } else if (cphyCodecCnt == 1) {
            phyType = PHYTYPE_CHPYCODEC;
        }
        Log.d(TAG, "phyType = " + phyType);
        mBtCHRStateManager.setBtPhyType(phyType);
    }

    /**
     * Sets each stored BLE statistics record as current and then uploads it, after which the whole
     * stored class is deleted. It returns false only when the state manager is missing; an empty
     * store still returns true.
     */
    private boolean uploadBleAppInfoEvent() {
        if (mBtCHRStateManager == null) {
            Log.e(TAG, "uploadBLEAppInfoCHREvent null error.");
            return false;
        }
        List<BtChrBLEStatisticsRecord> bleInfos = BtStoreManager.getInstance()
                .readList(BtChrBLEStatisticsRecord.class);
        if (bleInfos != null) {
            int count = bleInfos.size();
            for (int index = 0; index < count; index++) {
                BtChrBLEStatisticsRecord record = bleInfos.get(index);
                mBtCHRStateManager.setBLEAppInfoRecord(record);
                mBtCHRStateManager.uploadBtAppInfo(record);
            } // for
            Log.d(TAG, "uploadBLEAppInfoCHREvent send ble app info chr event finished, total:" + count);
            BtStoreManager.getInstance().delete(BtChrBLEStatisticsRecord.class);
        } else {
            Log.d(TAG, "uploadBLEAppInfoCHREvent not dev info record in DB.");
        }

        return true;
    }

    /**
     * Builds a connection-statistics record from the bundle and writes back the list that
     * replaceList returns. The predicate matches stored records by name, whereas parseBleInfoParam
     * matches by MAC address.
     */
    private void bleAppConnProcess(Bundle bundle) {
        Log.d(TAG, "bleAppConnProcess enter");
        BtChrBLEConnStatisticsRecord newBtChrBleRecord = BtChrBLEConnStatisticsRecord.create(bundle);
        if (newBtChrBleRecord == null) {
            return;
        }
        List<BtChrBLEConnStatisticsRecord> bleInfoDbList = BtStoreManager.getInstance()
                .replaceList(BtChrBLEConnStatisticsRecord.class, newBtChrBleRecord,
                        (item) -> TextUtils.equals(item.getName(), newBtChrBleRecord.getName()));
        BtStoreManager.getInstance().writeArray(bleInfoDbList);


    }

    /**
     * Uploads every stored connection-statistics record and then deletes them all. The total is
     * raised to the success count before upload: total 3, success 5 uploads total 5.
     * setBLEAppInfoConnRecord runs before that adjustment.
     */
    private boolean uploadBleAppInfoConnEvent() {
        if (mBtCHRStateManager == null) {
            Log.e(TAG, "uploadBLEAppInfoConnCHREvent null error.");
            return false;
        }
        List<BtChrBLEConnStatisticsRecord> bleInfos = BtStoreManager.getInstance()
                .readList(BtChrBLEConnStatisticsRecord.class);
        if (bleInfos != null) {
            int count = bleInfos.size();
            for (int index = 0; index < count; index++) {
                BtChrBLEConnStatisticsRecord record = bleInfos.get(index);
                mBtCHRStateManager.setBLEAppInfoConnRecord(record);
                if (record.getTotalCnt() < record.getSuccCnt()) {
                    record.setTotalCnt(record.getSuccCnt());
                }
                mBtCHRStateManager.uploadBtAppInfoConn(record);
            } // for
            Log.d(TAG, "uploadBLEAppInfoConnCHREvent send ble app info chr event finished, total:" + count);
            BtStoreManager.getInstance().delete(BtChrBLEConnStatisticsRecord.class);
        } else {
            Log.d(TAG, "uploadBLEAppInfoConnCHREvent not dev info record in DB.");
        }

        return true;
    }

    // 蓝牙一键解冻和无钥匙配对统计信息上传
    private void uploadFeatureStatInfo() {
        if (mBtCHRStateManager == null || mSimpleDateFmt == null) {
            Log.e(TAG, "uploadFeatureStatInfo null error.");
            return;
        }
        // 蓝牙一键解冻
        BtChrBleDefrostRecord bleDefrostRecord = BtStoreManager.getInstance()
                .read(BtChrBleDefrostRecord.class);
        // The record read from storage can be null and is passed on as is.
        if (BluetoothIMonitorManager.getInstance().isUploadBleDefrostStatSucc(bleDefrostRecord)) {
            BtStoreManager.getInstance().delete(BtChrBleDefrostRecord.class);
            Log.d(TAG, "uploadFeatureStatInfo ble defrost success");
        }
        // 无钥匙配对
        BtChrKeylessPairRecord bleKeylessPairRecord = BtStoreManager.getInstance()
                .read(BtChrKeylessPairRecord.class);
        if (BluetoothIMonitorManager.getInstance().isUploadKeylessPairSucc(bleKeylessPairRecord)) {
            BtStoreManager.getInstance().delete(BtChrKeylessPairRecord.class);
            Log.d(TAG, "uploadFeatureStatInfo keyless pair success");
        }
    }

    public long getCurrentPlayingStartTime() {
        return curPlayingStartTime;
    }

    public void setCurrentPlayingStartTime(long nTime) {
        this.curPlayingStartTime = nTime;
    }

    /**
     * 上传已记录的各类统计信息
     */
    public void uploadStatEvent() {
        // 上传BLE应用连接统计信息
        uploadBleAppInfoConnEvent();

        // 上传BLE应用统计信息
        uploadBleAppInfoEvent();

        // 上传干扰蓝牙设备信息
        uploadInterceptDevInfoEvent();

        // 蓝牙一键解冻和无钥匙配对统计信息上传
        uploadFeatureStatInfo();
    }

    /**
     * 解析蓝牙设备RSSI参数
     *
     * @param bundle 包含RSSI的bundle
     */
    private void parseBtDeviceRssiParam(Bundle bundle) {
        Log.d(TAG, "parseBtDeviceRssiParam enter");
        if (bundle == null || mBtCHRStateManager == null) {
            Log.e(TAG, "parseBtDeviceRssiParam NULL error.");
            return;
        }
        // 获取RSSI参数
        try {
            short btDeviceRssi = (short) Integer.parseInt(bundle.getString("rssi"));
            mBtCHRStateManager.setBtDeviceRssi(btDeviceRssi);
        } catch (NumberFormatException e) {
            Log.i(TAG, "parseBtDeviceRssiParam error");
        }

        Log.d(TAG, "parseBtDeviceRssiParam end");
    }

    /**
     * 蓝牙通用统计信息功能
     *
     * @param bundle 统计结果bundle
     */
    private void parseBleInfoParam(Bundle bundle) {
        Log.d(TAG, "parseBleAppInfoParam enter");

        // 根据Bundle内容更新统计记录
        BtChrBLEStatisticsRecord newBtChrBleRecord = BtChrBLEStatisticsRecord.create(bundle);
        if (newBtChrBleRecord == null) {
            return;
        }
        List<BtChrBLEStatisticsRecord> bleInfoDbList = BtStoreManager.getInstance()
                .replaceList(BtChrBLEStatisticsRecord.class, newBtChrBleRecord,
                        (item) -> TextUtils.equals(item.getBtMacAddress(), newBtChrBleRecord.getBtMacAddress()));
        BtStoreManager.getInstance().writeArray(bleInfoDbList);

        // 进行PHY统计
        updatePhyTypeInfo(newBtChrBleRecord.getCphy1MCnt(), newBtChrBleRecord.getCphy2MCnt(),
                newBtChrBleRecord.getCphyCodecCnt());

        Log.d(TAG, "parseBleAppInfoParam end");
    }

    /**
     * Already runs on the stat looper, but it enqueues a second message so that the handler
     * repeats checkInitOk before storing; the device type travels in arg1.
     */
    private void updateInterceptDevInfo(BluetoothDevice bluetoothDevice, int deviceType) {
        if (!checkInitOk() || bluetoothDevice == null) {
            return;
        }
        sendMsgWithObj(STAT_MSG_UPDATE_INTERCEPT_DEV_INFO, deviceType, 0, bluetoothDevice);
    }

    private static final int STAT_MSG_UPDATE_INTERCEPT_DEV_INFO = 143;

    /**
     * Stores one record per MAC address; a later broadcast for the same MAC replaces its name and
     * type.
     */
    private void updateInterceptDevInfoProcess(BluetoothDevice bluetoothDevice, int deviceType) {
        if (bluetoothDevice == null) {
            return;
        }
        BtChrInterBleDevInfoRecord bleInfoInterRecord = new BtChrInterBleDevInfoRecord(bluetoothDevice.getAddress(),
                bluetoothDevice.getName(), deviceType);
        List<BtChrInterBleDevInfoRecord> bleInterInfoDbList = BtStoreManager.getInstance()
                .replaceList(BtChrInterBleDevInfoRecord.class, bleInfoInterRecord,
                        (item) -> TextUtils.equals(item.getBtMacAddress(), bleInfoInterRecord.getBtMacAddress()));
        BtStoreManager.getInstance().writeArray(bleInterInfoDbList);

    }

    /**
     * Uploads the MAC and type of each stored intercepted device, then deletes them all. With no
     * stored list it returns false and deletes nothing.
     */
    private boolean uploadInterceptDevInfoEvent() {
        List<BtChrInterBleDevInfoRecord> bleInterInfoDbList = BtStoreManager.getInstance()
                .readList(BtChrInterBleDevInfoRecord.class);
        if (bleInterInfoDbList == null) {
            return false;
        }
        Log.d(TAG, "uploadInterBleInfos size: " + bleInterInfoDbList.size());
        bleInterInfoDbList.forEach((item) -> {
            BluetoothIMonitorManager.getInstance()
                    .uploadInterceptDevInfoParam(item.getBtMacAddress(), item.getDeviceType());
        });
        BtStoreManager.getInstance().delete(BtChrInterBleDevInfoRecord.class);
        return true;
    }

    /**
     * A missing "ConfirmInfo" reads as 0; the value is narrowed to short before it is stored.
     */
    private void parseBondDialogInfo(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        int info = bundle.getInt("ConfirmInfo");
        mBtCHRStateManager.setIsClickBondBox((short) info);
        Log.i(TAG, "parseBondDialogInfo " + info);
    }

    //BLE一键解冻复位功能
    private void parseThirdBleDefrostingInfo(Bundle bundle) {
        Log.d(TAG, "parseThirdBleDefrostingInfo enter");

        if (bundle == null) {
            Log.e(TAG, "parseThirdBleDefrostingInfo null");
            return;
        }
        BtChrBleDefrostRecord bleDefrostRecord = BtStoreManager.getInstance()
                .read(BtChrBleDefrostRecord.class);
        if (bleDefrostRecord == null) {
            bleDefrostRecord = new BtChrBleDefrostRecord();
        }
        String apkName = bundle.getString("ApkName", "");
        int defrostNum = bundle.getInt("DefrostNum");
        int succConnNum = bundle.getInt("SuccConnNum");
        int totalNum = bundle.getInt("TotalNum");
        // 数据为APK名称以/分割的字符串
        bleDefrostRecord.setApkName(appedStrVal(apkName, bleDefrostRecord.getApkName()));
        bleDefrostRecord.setDefrostNum(bleDefrostRecord.getDefrostNum() + defrostNum);
        bleDefrostRecord.setSuccConnNum(bleDefrostRecord.getSuccConnNum() + succConnNum);
        bleDefrostRecord.setTotalNum(bleDefrostRecord.getTotalNum() + totalNum);
        BtStoreManager.getInstance().write(bleDefrostRecord);
    }

    /**
     * Adds TotalNum and SuccNum to the stored keyless-pair totals, starting from a new record if
     * none exists; missing keys add 0.
     */
    private void parseKeyLessPairInfo(Bundle bundle) {
        Log.d(TAG, "parseKeyLessPairInfo enter");

        if (bundle == null) {
            Log.e(TAG, "parseKeyLessPairInfo null");
            return;
        }
        BtChrKeylessPairRecord keylessPairRecord = BtStoreManager.getInstance()
                .read(BtChrKeylessPairRecord.class);
        if (keylessPairRecord == null) {
            keylessPairRecord = new BtChrKeylessPairRecord();
        }
        int totalNum = bundle.getInt("TotalNum");
        int succNum = bundle.getInt("SuccNum");
        keylessPairRecord.setTotalNum(keylessPairRecord.getTotalNum() + totalNum);
        keylessPairRecord.setSuccNum(keylessPairRecord.getSuccNum() + succNum);
        BtStoreManager.getInstance().write(keylessPairRecord);
    }

    /**
     * Appends newValue as a "/"-separated token unless it already appears as a whole token.
     * ("b","a/c") gives "a/c/b", ("a","a/c") keeps "a/c", and "a" does not match "ab". An empty
     * new value returns the old one; an empty old value returns the new one.
     */
    private String appedStrVal(String newValue, String oldValue) {
        if (TextUtils.isEmpty(newValue)) {
            return oldValue;
        }
        if (TextUtils.isEmpty(oldValue)) {
            return newValue;
        }

        // 需要去重
        if (!Arrays.asList(oldValue.split("/")).contains(newValue)) {
            return oldValue + "/" + newValue;
        }
        return oldValue;
    }

    /**
     * 更新RS参数
     *
     * @param cInitiator 发起链接方
     * @param RSInitiator RS解析结果
     * @param RSMaster  RS解析结果
     * @param RSState RS状态码
     */
    public void updateBtConnCommonParam(String cInitiator, short RSInitiator, short RSMaster, short RSState) {
        if (TextUtils.isEmpty(cInitiator)) {
            return;
        }
        Map<String, Short> tmpValue;
        if (mConnCommonParamMap.containsKey(cInitiator)) {
            tmpValue = mConnCommonParamMap.get(cInitiator);
        } else {
            tmpValue = new ArrayMap<>(6);
            mConnCommonParamMap.put(cInitiator, tmpValue);
        }

        tmpValue.put(KEY_CONN_COMMON_RSINITIATOR, RSInitiator);
        tmpValue.put(KEY_CONN_COMMON_RSMASTER, RSMaster);
        tmpValue.put(KEY_CONN_COMMON_RSSTATE, RSState);
        Log.i(TAG, "conn common param rSInitiator " + RSInitiator + "  rSMaster " + RSMaster + " rSState " + RSState);
    }

    /**
     * 获取RS参数
     *
     * @param cInitiator 发起链接方
     * @return RS解析结果和状态码
     */
    public Map<String, Short> getConnCommonParamByMac(String cInitiator) {
        if (TextUtils.isEmpty(cInitiator)) {
            return null;
        }
        return mConnCommonParamMap.get(cInitiator);
    }

    /**
     * 设置HP状态
     *
     * @param cInitiator mac地址
     * @param hpState HP状态值
     */
    public synchronized void setHPState(String cInitiator, int hpState) {
        if (TextUtils.isEmpty(cInitiator)) {
            return;
        }
        //先在一级map里面找，有则取出二级map
        int duration = (hpState == STATE_POWER_HIGH) ? (int) (System.currentTimeMillis() / 1000) : 0;
        if (mHighPowerStateMap.containsKey(cInitiator)) {
            Map<String, Integer> valueMap = mHighPowerStateMap.get(cInitiator);
            valueMap.put(KEY_HIGH_POWER_STATE, hpState);
            valueMap.put(KEY_HIGH_POWER_DURA, duration);
        } else {
            Map<String, Integer> valueMap = new ArrayMap<>();
            valueMap.put(KEY_HIGH_POWER_STATE, hpState);
            valueMap.put(KEY_HIGH_POWER_DURA, duration);
            mHighPowerStateMap.put(cInitiator, valueMap);
        }

    }

    /**
     * 获取HP状态量
     *
     * @return HP state
     */
    public boolean isHighPowerState() {
        synchronized (this) {
            for (Map<String, Integer> values : mHighPowerStateMap.values()) {
                if (values.get(KEY_HIGH_POWER_STATE) == STATE_POWER_HIGH) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取HP状态
     *
     * @return Map<String, Integer> 高低功状态
     */
    public synchronized Map<String, Integer> getHighPowerState() {
        for (Map<String, Integer> values : mHighPowerStateMap.values()) {
            if (values.get(KEY_HIGH_POWER_STATE) == STATE_POWER_HIGH) {
                Map<String, Integer> tmpValues = new ArrayMap<>();
                int curTime = (int) (System.currentTimeMillis() / 1000);
                int duration = curTime - values.get(KEY_HIGH_POWER_DURA);
                tmpValues.put(KEY_HIGH_POWER_STATE, values.get(KEY_HIGH_POWER_STATE));
                tmpValues.put(KEY_HIGH_POWER_DURA, duration);
                return tmpValues;
            }
        }
        return new ArrayMap<>();
    }

    /**
     * 获取指定设备的HP状态
     *
     * @param cInitiator mac地址
     * @return Map<String, Integer> 高低功状态
     */
    public synchronized Map<String, Integer> getHighPowerStateByMac(String cInitiator) {
        Map<String, Integer> valueMap = mHighPowerStateMap.get(cInitiator);
        if (valueMap != null) {
            Map<String, Integer> tmpValues = new ArrayMap<>();
            int state = valueMap.get(KEY_HIGH_POWER_STATE);
            int duration = valueMap.get(KEY_HIGH_POWER_DURA);
            if (state == STATE_POWER_HIGH) {
                int curTime = (int) (System.currentTimeMillis() / 1000);
                duration = curTime - valueMap.get(KEY_HIGH_POWER_DURA);
            }
            tmpValues.put(KEY_HIGH_POWER_STATE, state);
            tmpValues.put(KEY_HIGH_POWER_DURA, duration);
            return tmpValues;
        }
        return new ArrayMap<>();
    }

    /**
     * Cancels a pending connect timeout for the given MAC and drops its map entry, the same way
     * the CONNECTED branch does; without a pending timeout nothing changes.
     */
    public void delConnMess(String cInitiator) {
        if (!checkInitOk() && cInitiator == null) {
            return;
        }
        BluetoothDevice connectDevice = null;
        synchronized (mConnDeviceMap) {
            if (mConnDeviceMap.containsKey(cInitiator)) {
                connectDevice = mConnDeviceMap.get(cInitiator);
            }
        }
        if (connectDevice != null && hasStatEmptyMsg(STAT_MSG_CONNECT_FAIL_TIMEOUT, connectDevice)) {
            Log.d(TAG, "delConnMess remove  STAT_MSG_CONNECT_FAIL_TIMEOUT message");
            removeStatEmptyMsg(STAT_MSG_CONNECT_FAIL_TIMEOUT, connectDevice);
            synchronized (mConnDeviceMap) {
                if (mConnDeviceMap.containsKey(cInitiator)) {
                    mConnDeviceMap.remove(cInitiator);
                }
            }
        }
    }

    /**
     * Compares the RSSI last stored by parseBtDeviceRssiParam with A2DP_RSSI_INTERMIT.
     */
    public boolean isA2dpIntermitRssiNormal() {
        NcLog.I(TAG, "a2dp intermit rssi: " + mBtCHRStateManager.getBtDeviceRssiParam());
        return mBtCHRStateManager.getBtDeviceRssiParam() > A2DP_RSSI_INTERMIT;
    }

    /**
     * Processes stat messages on the BtDftHandler looper, so it is serialized with the receiver's
     * posted runnables.
     */
    private class StatisticsChrMsgHandler extends Handler {
        private StatisticsChrMsgHandler(Looper looper) {
            super(looper);
            Log.d(TAG, "new StatisticsCHRMsgHandler");
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Delivered 30 s after a CONNECTING broadcast unless it was removed first; here
                // only the type of obj is checked.
                case STAT_MSG_CONNECT_FAIL_TIMEOUT: {
                    final Object msgValue = msg.obj;
                    if (!(msgValue instanceof BluetoothDevice)) {
                        break;
                    }
                    BluetoothDevice device = (BluetoothDevice) msgValue;
                    break;
                }
                // arg1 is the device type packed by updateInterceptDevInfo, and obj is the device.
                case STAT_MSG_UPDATE_INTERCEPT_DEV_INFO: {
                    if (!checkInitOk()) {
                        return;
                    }

                    updateInterceptDevInfoProcess((BluetoothDevice) msg.obj, msg.arg1);
                    break;
                }
                default: {
                    Log.e(TAG, "statistics manager got unknow message.");
                }
            }
        }
    }

    /**
     * Returns true for every listed event id, even when the bundle yields nothing or the state
     * manager is null, and returns false for unlisted ids.
     */
    @Override
    public boolean handleEvent(BtFeatureConfig.EventId eventId, Bundle bundle) {
        Log.d(TAG, "handleBtParam id = " + eventId);
        switch (eventId) {
            case COMMON_E0004:
                if (mBtCHRStateManager != null) {
                    mBtCHRStateManager.handleBtExceptionParam(bundle);
                }
                break;
            case COMMON_E0015:
                if (mBtCHRStateManager != null) {
                    mBtCHRStateManager.handleIconnectExceptionParam(bundle);
                }
                break;
            case INFO_BLE_CONFIG:
                parseBleInfoParam(bundle);
                break;
            case BLE_CONN_STAT_EVENT:
                bleAppConnProcess(bundle);
                break;
            case INFO_RSSI:
                parseBtDeviceRssiParam(bundle);
                break;
            case INFO_BOND_DIALOG:
                parseBondDialogInfo(bundle);
                break;
            case PHONE_E1016:
                //蓝牙一键解冻
                parseThirdBleDefrostingInfo(bundle);
                break;
            case PHONE_E1017:
                parseKeyLessPairInfo(bundle);
                break;
            default:
                Log.e(TAG, "unhandled id");
                return false;
        }
        return true;
    }
}
