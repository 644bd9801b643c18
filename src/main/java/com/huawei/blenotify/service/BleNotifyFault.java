/*
 * Runs a binder service, published as "BleNotify", that exchanges short fault notices with nearby
 * devices through BLE service data under one fixed service UUID. A caller's startBleNotify
 * advertises a request frame (3-byte header, type 1, 8-byte trace id, little-endian event id, 6
 * hashed uuid characters) for 5 seconds. A device scanning while its screen is on parses such
 * frames; when the hash matches one stored through updateUuid, it answers with a type 15 frame for
 * 2 seconds and reports a HiView event. A success answer stops the request advert early. Screen
 * and Bluetooth broadcasts, the first scan and advert stop timers all run on the handler built
 * from the looper given to init, and init must run before any binder call is accepted.
 */
package com.huawei.blenotify.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelUuid;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.android.app.HiEvent;
import com.huawei.android.app.HiView;
import com.huawei.android.os.ServiceManagerEx;
import com.huawei.blenotify.IBleNotifyService;
import com.huawei.lcagent.common.crypto.CryptoFacade;
import com.huawei.lcagent.utils.IntentHelper;
import com.huawei.ncdft.bt.utils.BtReflection;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

public class BleNotifyFault extends IBleNotifyService.Stub {
    private static final String TAG = "BleNotifyFault";

    private static final int SYSTEM_MAX_UID = 10000;

    private static final int UID_BASE = 100000;

    /**
     * Handler message codes. BROADCAST_EVENT and RESPONSE_EVENT are also passed as the
     * advertiseType of stopBroadcast, so the two values must stay distinct.
     */
    private static final int INITIAL_SCAN_EVENT = 3;

    private static final int BROADCAST_EVENT = 1;

    private static final int RESPONSE_EVENT = 2;

    private static final byte VERSION_POS = 0;

    private static final byte VERSION_VALUE = 1;

    private static final int BUSINESS_POS = 1;

    private static final byte BUSINESS_VALUE = 20;

    private static final int BUSINESS_SUB_TYPE_POS = 2;

    private static final byte BUSINESS_SUB_TYPE_VALUE = 1;

    /**
     * Three-byte prefix of every frame in both directions; startScan filters on it and the scan
     * callback checks it again byte by byte.
     */
    private static final byte[] BROADCAST_HEAD = {VERSION_VALUE, BUSINESS_VALUE, BUSINESS_SUB_TYPE_VALUE};

    private static final byte REQUEST_TYPE = 1;

    private static final byte RESPONSE_TYPE = 15;

    /**
     * Number of hashed-uuid characters carried in a request, and the number of characters
     * getEncryptUuid keeps.
     */
    private static final int UUID_LENGTH = 6;

    private static final int TRACE_ID_LENGTH = 8;

    /**
     * Minimum traceId length for sending: 16 hex characters convert to the 8 bytes of
     * TRACE_ID_LENGTH.
     */
    private static final int TRACE_TEXT_LENGTH = 16;

    /**
     * 3 + 6 + 8 + 4 + 1 = 22 bytes. On the wire the order is header, type byte, 8-byte trace id,
     * 4-byte event id, then the 6 uuid bytes.
     */
    private static final int REQUEST_DATA_LENGTH = BROADCAST_HEAD.length + UUID_LENGTH + TRACE_ID_LENGTH + 4 + 1;

    /**
     * 3 + 8 + 4 + 1 = 16 bytes: header, type byte, trace id and a 4-byte result code.
     */
    private static final int RESPONSE_DATA_LENGTH = BROADCAST_HEAD.length + TRACE_ID_LENGTH + 4 + 1;

    private static final String HW_BEACON_UUID = "0000fdee-0000-1000-8000-00805f9b34fb";

    private static final int DEFAULT_BLUETOOTH_STATE = 0;

    /**
     * Result code a responder sends; only this value makes the requester stop its advert early.
     */
    private static final int RESULT_SUCCESS = 0;

    private static BleNotifyFault sInstance;

    private Context mContext;

    /**
     * Keyed by remoteUuid. Each list holds up to 10 hashed uuids, oldest first. It is locked on
     * itself because binder calls write it while scan results read it.
     */
    private Map<String, List<String>> uuidMap = new HashMap<>();

    private BluetoothAdapter mBluetoothAdapter = null;

    /**
     * Set lazily by initBle and shared by request and response adverts.
     */
    private BluetoothLeAdvertiser mBluetoothLeAdvertiser = null;

    private BleHandler mBleHandler = null;

    private Looper mLooper = null;

    /**
     * Every action is posted to mBleHandler, so scans and RemoteLogBle calls run on the looper
     * thread in arrival order. On screen-on, the scan starts before the remote log is notified.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = IntentHelper.getAction(intent);
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case Intent.ACTION_SCREEN_ON:
                    mBleHandler.post(() -> {
                        startScan();
                    });
                    mBleHandler.post(() -> {
                        RemoteLogBle.getInstance().handleRemoteLogScreenOn();
                    });
                    break;
                case Intent.ACTION_SCREEN_OFF:
                    mBleHandler.post(() -> {
                        stopScan();
                    });
                    mBleHandler.post(() -> {
                        RemoteLogBle.getInstance().handleRemoteLogScreenOff();
                    });
                    break;
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    mBleHandler.post(() -> {
                        // EXTRA_STATE is read inside the posted task; a missing extra yields
                        // DEFAULT_BLUETOOTH_STATE.
                        int blueToothStatus = IntentHelper.getIntExtra(intent, BluetoothAdapter.EXTRA_STATE,
                                DEFAULT_BLUETOOTH_STATE);
                        RemoteLogBle.getInstance().onBlueToothStateChanged(blueToothStatus);
                    });
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Accepts only service data under HW_BEACON_UUID that carries the expected header plus at
     * least a type byte, and hands it to parseScanResultData.
     */
    private ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (result == null) {
                Log.e(TAG, "onScanResult fail");
                return;
            }
            ScanRecord scanRecord = result.getScanRecord();
            if (scanRecord == null || scanRecord.getServiceData() == null) {
                Log.e(TAG, "scanRecord fail");
                return;
            }
            // Service data is a map keyed by UUID, so at most one entry can carry HW_BEACON_UUID;
            // breaking out on a bad frame skips no other candidate.
            for (Map.Entry<ParcelUuid, byte[]> entry : scanRecord.getServiceData().entrySet()) {
                if (entry == null || entry.getKey() == null) {
                    continue;
                }
                if (!entry.getKey().toString().equals(HW_BEACON_UUID)) {
                    continue;
                }
                byte[] advData = entry.getValue();
                // There must be at least one byte past the 3-byte header for the type, so a 3-byte
                // payload is rejected.
                if (advData == null || advData.length <= BROADCAST_HEAD.length) {
                    Log.e(TAG, "advData:" + (advData == null ? "null" : advData.length));
                    break;
                }
                // The header test is repeated here because the callback handles whatever result
                // the scanner delivers.
                if (advData[0] != VERSION_VALUE
                        || advData[1] != BUSINESS_VALUE
                        || advData[2] != BUSINESS_SUB_TYPE_VALUE) {
                    Log.e(TAG, String.format(Locale.ENGLISH,
                            "header is not expected: version=%d, business=%d, subType=%d",
                            advData[0], advData[1], advData[2]));
                    break;
                }
                // 当前广播与接收到的广播匹配
                parseScanResultData(advData);
            }
        }
    };

    /**
     * Advert start failures are only logged; nothing retries them.
     */
    private AdvertiseCallback mSendCallback = new AdvertiseCallback() {
        @Override
        public void onStartSuccess(AdvertiseSettings settingsInEffect) {
            super.onStartSuccess(settingsInEffect);
        }

        @Override
        public void onStartFailure(int errorCode) {
            super.onStartFailure(errorCode);
            Log.e(TAG, "sendBroadcast failed :" + errorCode);
        }
    };

    private AdvertiseCallback mResponseCallback = new AdvertiseCallback() {
        @Override
        public void onStartSuccess(AdvertiseSettings settingsInEffect) {
            super.onStartSuccess(settingsInEffect);
        }

        @Override
        public void onStartFailure(int errorCode) {
            super.onStartFailure(errorCode);
            Log.e(TAG, "responseBroadcast failed :" + errorCode);
        }
    };

    private BleNotifyFault() {
    }

    /**
     * A second call returns early and keeps the first context and looper. Until the first call,
     * mContext is null, so isPermissionAllowed rejects every binder call.
     */
    public synchronized void init(Context context, Looper looper) {
        if (mContext != null) {
            return;
        }
        this.mContext = context;
        this.mLooper = looper;
        this.mBleHandler = new BleHandler(mLooper);
        RemoteLogBle.getInstance().init(mContext);
        // 注册广播事件, 点亮屏幕发现设备
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        mContext.registerReceiver(mReceiver, intentFilter);
        // The first scan attempt is delayed 10 seconds and goes through initStartScan, which is
        // what first sets mBluetoothAdapter for startScan.
        mBleHandler.sendMessageDelayed(Message.obtain(mBleHandler, INITIAL_SCAN_EVENT), 10000);
    }

    /**
     * Creates and publishes the binder on the first call, possibly before init; calls that arrive
     * then fail the permission check.
     */
    public static BleNotifyFault getInstance() {
        synchronized (BleNotifyFault.class) {
            if (sInstance == null) {
                sInstance = new BleNotifyFault();
                ServiceManagerEx.addService("BleNotify", sInstance);
            }
            return sInstance;
        }
    }

    /**
     * Advertises one request frame for traceId and bleEventId, tagged with the hash of remoteUuid;
     * remote is not read. traceId needs at least 16 hex characters, or getBroadCastByteBuffer
     * rejects it. Each call replaces any request advert in progress and restarts its 5-second stop
     * timer.
     */
    @Override
    public void startBleNotify(String traceId, int bleEventId, String remoteUuid, String remote) {
        // 检查蓝牙是否开启
        BluetoothAdapter mBleAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!BtReflection.isLeEnabled(mBleAdapter)) {
            Log.e(TAG, "startBleNotify, bt adapter is not turned ON");
            return;
        }
        if (!isPermissionAllowed()) {
            Log.w(TAG, "startBleNotify: has no permission: " + Binder.getCallingUid());
            return;
        }
        Log.i(TAG, String.format(Locale.ENGLISH, "startBleNotify: %s %d", traceId, bleEventId));
        if (TextUtils.isEmpty(traceId) || TextUtils.isEmpty(remoteUuid)) {
            return;
        }
        if (null == mBluetoothLeAdvertiser && !initBle()) {
            Log.e(TAG, "startBleNotify, initBle fail.");
            return;
        }
        // Empty when traceId is shorter than 16 characters or remoteUuid hashes to fewer than 6
        // bytes.
        ByteBuffer broadCastByteBuffer = getBroadCastByteBuffer(traceId, bleEventId, remoteUuid).orElse(null);
        if (broadCastByteBuffer == null) {
            Log.e(TAG, "broadcast NULL");
            return;
        }
        try {
            Log.i(TAG, "startBleNotify: " + Arrays.toString(broadCastByteBuffer.array()));
            // Every request advert uses mSendCallback, so any earlier one is stopped before a new
            // one starts.
            stopBroadcast(BROADCAST_EVENT);
            mBluetoothLeAdvertiser.startAdvertising(
                    createAdvSettings(false, 0),
                    createAdvertiseData(broadCastByteBuffer.array()),
                    mSendCallback);
            // 5秒后停止广播
            mBleHandler.removeMessages(BROADCAST_EVENT);
            // Pending stop messages were just removed, so the 5 seconds count from this call.
            mBleHandler.sendMessageDelayed(Message.obtain(mBleHandler, BROADCAST_EVENT), 5000);
        } catch (IllegalStateException e) {
            Log.e(TAG, "startAdvertising fail: " + e.getMessage());
        }
    }

    @Override
    public void updateUuid(String uuid, String remoteUuid) {
        if (!isPermissionAllowed()) {
            Log.w(TAG, "updateUuid: has no permission: " + Binder.getCallingUid());
            return;
        }
        synchronized (uuidMap) {
            List<String> uuidList = uuidMap.get(remoteUuid);
            if (uuidList == null) {
                uuidList = new ArrayList<>();
            }
            uuidList.add(getEncryptUuid(uuid));
            while (uuidList.size() > 10) {
                uuidList.remove(0);
            }
            uuidMap.put(remoteUuid, uuidList);
        }
    }

    private boolean isUuidMatched(String uuid) {
        synchronized (uuidMap) {
            // Searches the hashes of every remoteUuid, so a request matches if its 6-character
            // text equals any stored entry.
            return uuidMap.entrySet().stream().flatMap(x -> x.getValue().stream()).anyMatch(uuid::equals);
        }
    }

    /**
     * Produces 16 zero-padded lower-case hex digits, for example -1 gives ffffffffffffffff, which
     * meets TRACE_TEXT_LENGTH exactly.
     */
    public static String generateRandomTraceId() {
        long random = new SecureRandom().nextLong();
        return String.format(Locale.ENGLISH, "%016x", random);
    }

    /**
     * Fetches the adapter and advertiser again on each call and returns true only when an
     * advertiser was obtained. startScan relies on the mBluetoothAdapter set here.
     */
    private boolean initBle() {
        if (mContext == null) {
            Log.e(TAG, "initBle mContext null!");
            return false;
        }
        BluetoothManager bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            Log.e(TAG, "initBle bluetoothManager null!");
        } else {
            mBluetoothAdapter = bluetoothManager.getAdapter();
            if (mBluetoothAdapter != null) {
                mBluetoothLeAdvertiser = mBluetoothAdapter.getBluetoothLeAdvertiser();
            }
        }

        return mBluetoothLeAdvertiser != null;
    }

    /**
     * Returns "" for empty input or when the digest text is shorter than 6 characters;
     * getBroadCastByteBuffer then refuses to build a frame.
     */
    private String getEncryptUuid(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return "";
        }
        // 去掉分号后取哈希的前6个字符
        String encryptedInfo = CryptoFacade.encryptSha256AndBase64(uuid.replace(";", ""));
        if (encryptedInfo == null || encryptedInfo.length() < UUID_LENGTH) {
            return "";
        }
        return encryptedInfo.substring(0, UUID_LENGTH);
    }

    /**
     * 初始化启动扫描
     */
    private void initStartScan() {
        // Runs from the delayed INITIAL_SCAN_EVENT. With the screen off it only prepares the
        // adapter, leaving the scan to the next ACTION_SCREEN_ON.
        if (!initBle()) {
            Log.e(TAG, "initStartScan, initBle fail.");
            return;
        }
        // 是否点亮屏幕
        if (isScreenOn()) {
            startScan();
            // 通知蓝牙远程日志打开
            RemoteLogBle.getInstance().handleRemoteLogScreenOn();
            Log.i(TAG, "initStartScan begin.");
        }
    }

    /**
     * 判断屏幕是否点亮
     */
    public boolean isScreenOn() {
        if (mContext == null) {
            Log.e(TAG, "isScreenOn, context is null, return!");
            return false;
        }
        PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        if (pm == null) {
            Log.e(TAG, "isScreenOn, pm is null, return!");
            return false;
        }
        return pm.isScreenOn();
    }

    /**
     * Answers a request with a 16-byte type 15 frame that echoes its 8 trace id bytes and
     * errorCode, advertised under mResponseCallback for 2 seconds. traceIdBytes must hold at least
     * 8 bytes.
     */
    private void responseBroadcast(byte[] traceIdBytes, int errorCode) {
        if (null == mBluetoothLeAdvertiser && !initBle()) {
            Log.e(TAG, "responseBroadcast, initBle fail.");
            return;

        }
        ByteBuffer responseData = ByteBuffer.allocate(RESPONSE_DATA_LENGTH);
        // Little-endian so the peer's handleResponse, which reads with the same order, gets
        // errorCode back unchanged.
        responseData.order(ByteOrder.LITTLE_ENDIAN);
        responseData.put(BROADCAST_HEAD);
        responseData.put(RESPONSE_TYPE);
        responseData.put(traceIdBytes, 0, TRACE_ID_LENGTH);
        responseData.putInt(errorCode);

        Log.i(TAG, "responseBroadcast: " + Arrays.toString(responseData.array()));
        mBluetoothLeAdvertiser.startAdvertising(
                createAdvSettings(false, 0),
                createAdvertiseData(responseData.array()),
                mResponseCallback);

        // 2秒后停止应答广播
        mBleHandler.removeMessages(RESPONSE_EVENT);
        // A newer response resets the 2-second timer instead of being cut short by an older one.
        mBleHandler.sendMessageDelayed(Message.obtain(mBleHandler, RESPONSE_EVENT), 2000);
    }

    /**
     * Writes two upper-case hex digits per byte, for example {0x0A, -1} gives 0AFF, and null gives
     * "". A received trace id therefore differs in case from one made by generateRandomTraceId.
     */
    private String getStringFromBytes(byte[] buffer) {
        if (buffer == null) {
            return "";
        }

        StringBuilder traceId = new StringBuilder();
        for (byte value : buffer) {
            traceId.append(String.format(Locale.ENGLISH, "%02X", value));
        }
        return traceId.toString();
    }

    /**
     * Parses hex pairs from the end of the string and fills the array from its last index. For
     * "abc" the size is 2: index 1 gets "bc" (0xBC) and index 0 gets "a" (0x0A). A non-hex pair
     * stops parsing and leaves the earlier bytes 0. traceId must not be null.
     */
    private byte[] getBytesFromString(String traceId) {
        int location = traceId.length();
        int byteSize = (int) Math.ceil(traceId.length() / 2.0);
        byte[] buffer = new byte[byteSize];
        for (int i = byteSize - 1; i >= 0 && location > 0; --i, location -= 2) {
            try {
                int startLocation = Math.max(0, location - 2);
                buffer[i] = (byte) Integer.parseInt(traceId.substring(startLocation, location), 16);
            } catch (NumberFormatException e) {
                Log.e(TAG, "getBytesFromString NumberFormatException!");
                break;
            }
        }
        return buffer;
    }

    /**
     * Builds the 22-byte request frame in little-endian order. Only the first 8 converted bytes
     * are copied, so a longer trace id loses its tail: 18 characters give 9 bytes and the 9th,
     * from the last two characters, is dropped.
     */
    private Optional<ByteBuffer> getBroadCastByteBuffer(String traceId, int bleEventId, String remoteUuid) {
        if (TextUtils.isEmpty(remoteUuid) || TextUtils.isEmpty(traceId) || traceId.length() < TRACE_TEXT_LENGTH) {
            Log.e(TAG, "getBroadCastByteBuffer: remoteUuid=" + remoteUuid + ", traceId=" + traceId);
            return Optional.empty();
        }
        byte[] encryptedMacInfo = getEncryptedMacInfo(remoteUuid);
        if (encryptedMacInfo.length < UUID_LENGTH) {
            Log.e(TAG, "getBroadCastByteBuffer: error uuid length=" + encryptedMacInfo.length);
            return Optional.empty();
        }

        ByteBuffer broadCastByteBuffer = ByteBuffer.allocate(REQUEST_DATA_LENGTH);
        broadCastByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        broadCastByteBuffer.put(BROADCAST_HEAD);
        broadCastByteBuffer.put(REQUEST_TYPE);
        broadCastByteBuffer.put(getBytesFromString(traceId), 0, TRACE_ID_LENGTH);
        broadCastByteBuffer.putInt(bleEventId);
        // Only 6 bytes are copied, even if the UTF-8 encoding is longer.
        broadCastByteBuffer.put(encryptedMacInfo, 0, UUID_LENGTH);

        return Optional.of(broadCastByteBuffer);
    }

    private byte[] getEncryptedMacInfo(String remoteUuid) {
        return getEncryptUuid(remoteUuid).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Any value other than BROADCAST_EVENT stops the response advert. Nothing happens until
     * initBle has set the advertiser.
     */
    private void stopBroadcast(int advertiseType) {
        if (mBluetoothLeAdvertiser == null) {
            return;
        }
        if (advertiseType == BROADCAST_EVENT) {
            mBluetoothLeAdvertiser.stopAdvertising(mSendCallback);
        } else {
            mBluetoothLeAdvertiser.stopAdvertising(mResponseCallback);
        }
    }

    /**
     * Both callers pass (false, 0): non-connectable and untimed, so adverts end only through the
     * delayed handler messages.
     */
    private AdvertiseSettings createAdvSettings(boolean connectable, int timeoutMillis) {
        AdvertiseSettings.Builder mSettingsbuilder = new AdvertiseSettings.Builder();
        // 设置广播为低功耗模式
        mSettingsbuilder.setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_POWER);
        // onConnectionStateChange()回调连接状态的变化
        mSettingsbuilder.setConnectable(connectable);
        // TimeOut:广播时间数，最大180000，0为不限制时长
        mSettingsbuilder.setTimeout(timeoutMillis);
        return mSettingsbuilder.build();
    }

    /**
     * Uses the same UUID in the service list and as the service-data key, which is the key the
     * scan callback looks up.
     */
    private AdvertiseData createAdvertiseData(byte[] data) {
        if (data == null){
            Log.e(TAG, String.format(Locale.ENGLISH,"createAdvertiseData null."));
            return null;
        }
        AdvertiseData.Builder dataBuilder = new AdvertiseData.Builder();
        dataBuilder.addServiceUuid(ParcelUuid.fromString(HW_BEACON_UUID));
        dataBuilder.addServiceData(ParcelUuid.fromString(HW_BEACON_UUID), data);
        return dataBuilder.build();
    }

    /**
     * perform bluetooth low energy scanning
     */
    private void startScan() {
        //定义蓝牙扫描的匹配条件
        Log.i(TAG, String.format(Locale.ENGLISH,"startScan"));
        // mBluetoothAdapter is set only by initBle, so a screen-on before the first initBle finds
        // it null and does nothing.
        if(mBluetoothAdapter == null){
            Log.e(TAG, String.format(Locale.ENGLISH,"mBluetoothAdapter null."));
            return;
        }
        if (!mBluetoothAdapter.isEnabled()) {
            Log.e(TAG, String.format(Locale.ENGLISH,"bluetooth is disable or not open."));
            return;
        }
        BluetoothLeScanner mBluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
        if(mBluetoothLeScanner == null){
            Log.e(TAG, String.format(Locale.ENGLISH,"scanner null."));
            return;
        }
        // Matches service data that begins with the 3-byte header; with a null mask, every header
        // byte must match.
        ScanFilter mScanFilter = new ScanFilter.Builder()
                .setServiceData(ParcelUuid.fromString(HW_BEACON_UUID),BROADCAST_HEAD,null)
                .build();
        List<ScanFilter> mScanList = new ArrayList<>();
        mScanList.add(mScanFilter);
        //定义蓝牙扫描设置
        ScanSettings mScanSetting = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_POWER)
                .build();
        //开始扫描
        try {
            mBluetoothLeScanner.startScan(mScanList, mScanSetting, mScanCallback);
        } catch(IllegalStateException | IllegalArgumentException e) {
            Log.e(TAG, "Exception occurred when startScan");
        }
    }

    private void stopScan() {
        Log.i(TAG, String.format(Locale.ENGLISH,"stopScan"));
        if(mBluetoothAdapter == null){
            Log.e(TAG, String.format(Locale.ENGLISH,"mBluetoothAdapter null."));
            return;
        }
        // With Bluetooth off, the scanner is not touched and any scan is left as it is.
        if (!mBluetoothAdapter.isEnabled()) {
            Log.e(TAG, String.format(Locale.ENGLISH,"bluetooth is disable or not open."));
            return;
        }
        BluetoothLeScanner mBluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
        if(mBluetoothLeScanner == null){
            Log.e(TAG, String.format(Locale.ENGLISH,"scanner null."));
            return;
        }

        try {
            mBluetoothLeScanner.stopScan(mScanCallback);
        } catch (IllegalStateException | SecurityException e) {
            Log.e(TAG, "BT Adapter is not turned ON");
        }
    }

    private void parseScanResultData(byte[] scanResultData) {
        Log.i(TAG, "parseScanResultData: " + Arrays.toString(scanResultData));
        // The caller guarantees more than 3 bytes, so the type byte always exists. The view starts
        // after the header and reads little-endian to match how frames are built.
        ByteBuffer realData = ByteBuffer.wrap(scanResultData, BROADCAST_HEAD.length, scanResultData.length
                - BROADCAST_HEAD.length);
        realData.order(ByteOrder.LITTLE_ENDIAN);
        byte eventType = realData.get();
        switch (eventType) {
            case REQUEST_TYPE:
                // 接收请求
                handleRequest(realData);
                break;
            case RESPONSE_TYPE:
                // 接收应答
                handleResponse(realData);
                break;
            default:
                Log.w(TAG, "Unknown type:" + eventType);
                break;
        }
    }

    private void handleRequest(ByteBuffer realData) {
        // Needs 18 bytes after the type: 8 for the trace id, 4 for the event id and 6 for the hash
        // characters. The event is reported only for a locally stored hash, and only after a
        // success response is started.
        if (realData.remaining() < REQUEST_DATA_LENGTH - BROADCAST_HEAD.length - 1) {
            // 类型字节已经读取，因此数据长度需要减一
            Log.e(TAG, "handleRequest: error data length=" + realData.remaining());
            return;
        }

        byte[] traceIdBytes = new byte[TRACE_ID_LENGTH];
        realData.get(traceIdBytes);
        String traceId = getStringFromBytes(traceIdBytes);
        int bleEvent = realData.getInt();
        byte[] advHmac = new byte[UUID_LENGTH];
        realData.get(advHmac);
        String hmacString = new String(advHmac, StandardCharsets.UTF_8);

        Log.i(TAG, String.format(Locale.ENGLISH,"handleRequest: trace:%s, eventId:%d, uuidText:%s",
                traceId, bleEvent, hmacString));

        if (TextUtils.isEmpty(hmacString)) {
            Log.e(TAG, "parseScanResultData fail");
            return;
        }
        // 如果本地uuid匹配, 收到另一端广播
        if (isUuidMatched(hmacString)) {
            // 停止之前的应答广播
            stopBroadcast(RESPONSE_EVENT);
            // 发送应答
            responseBroadcast(traceIdBytes, RESULT_SUCCESS);
            Log.i(TAG, String.format(Locale.ENGLISH,"responseBroadcast %s", traceId));
            // 处理事件
            handleEventId(bleEvent, traceId);
        }
    }

    private void handleResponse(ByteBuffer realData) {
        // Needs 12 bytes after the type: the trace id and the result. The trace id is only logged,
        // so any success response stops the current request advert, whichever trace it answers.
        if (realData.remaining() < RESPONSE_DATA_LENGTH - BROADCAST_HEAD.length - 1) {
            // 类型字节已经读取，因此数据长度需要减一
            Log.e(TAG, "handleResponse: error data length=" + realData.remaining());
            return;
        }
        byte[] traceIdBytes = new byte[TRACE_ID_LENGTH];
        realData.get(traceIdBytes);
        String traceId = getStringFromBytes(traceIdBytes);
        int result = realData.getInt();
        Log.i(TAG, String.format(Locale.ENGLISH, "handleResponse: trace:%s, result:%d.", traceId, result));
        if (result == RESULT_SUCCESS) {
            stopBroadcast(BROADCAST_EVENT);
        }
    }

    private void handleEventId(int bleEvent, String traceId) {
        // Reports the fault id and the upper-case trace id as a HiView event; the event number and
        // ReportType are fixed.
        Log.i(TAG, "handleEventId：" + bleEvent);

        HiView.report(new HiEvent(951003000).putString("FaultID", String.valueOf(bleEvent))
                .putString("HiTraceID", traceId)
                .putInt("ReportType", 1));
    }

    private boolean isPermissionAllowed() {
        // Before init, mContext is null, so every caller is refused here.
        if (mContext == null) {
            Log.e(TAG, " mContext is null");
            return false;
        }
        // Passes callers holding the permission, or whose uid reduced to its per-user app id (uid
        // % 100000) is at most 10000. For example, 1010500 fails because 10500 is more than
        // 10000.
        return mContext.checkCallingPermission("android.permission.USES_HW_LOG_SERVICE")
                == PackageManager.PERMISSION_GRANTED || Binder.getCallingUid() % UID_BASE <= SYSTEM_MAX_UID;
    }

    /**
     * Runs on the looper passed to init and handles the delayed first scan and the two advert stop
     * timers.
     */
    private class BleHandler extends Handler {
        public BleHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case INITIAL_SCAN_EVENT:
                    initStartScan();
                    break;
                case BROADCAST_EVENT:
                    stopBroadcast(BROADCAST_EVENT);
                    break;
                case RESPONSE_EVENT:
                    stopBroadcast(RESPONSE_EVENT);
                    break;
                default:
                    Log.e(TAG, "wrong message!");
                    break;
            }
        }
    }
}
