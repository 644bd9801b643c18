/*
 * Scans for BLE advertisements that carry service data under a fixed beacon UUID, checks the
 * header of the 24-byte payload, drops repeats, and passes the raw payload to a diagnosis app by
 * starting a foreground service. One shared instance holds the context, a lazily fetched Bluetooth
 * adapter, the current task id and type, and the last accepted sequence number; init must run
 * before any scan or forward can succeed. The task type picks the mode. In the disconnected-device
 * task (type 5), the scan filter matches the task id at bytes 6..13 and repeats are dropped by
 * sequence number. Otherwise, bytes 6..13 must equal the first 8 bytes of a SHA-256 of the device
 * UDID, and repeats are dropped by source address for 30 seconds. Screen and Bluetooth state
 * callbacks start or stop scanning, but the screen callbacks leave a running type 5 scan alone.
 */
package com.huawei.blenotify.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelUuid;

import com.huawei.lcagent.common.HiViewDeviceInfoHelper;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.common.crypto.Sha256;
import com.huawei.lcagent.service.process.homevision.HomeVisionConstants;
import com.huawei.lcagent.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class RemoteLogBle {
    private static final String TAG = "RemoteLogBle";

    private static final String TVDIAGNOSIS_PACKAGE = "com.huawei.tvdetectrepair";
    private static final String HWDIAGNOSIS_PACKAGE = "com.huawei.hwdetectrepair";
    private static final String TVDIAGNOSIS_BLE_ACTION = "com.huawei.tvdetectrepair.BLE_NOTIFY";
    private static final String HWDIAGNOSIS_BLE_ACTION = "com.huawei.hwdetectrepair.BLE_NOTIFY";
    private static final String BLE_NOTIFY_KEY = "ble_broadcast";
    private static final String ERROR_CODE = "error_code";
    private static final String DEVICE_NAME_KEY = "device_name";

    /**
     * Vendor-specific BLE scan mode.
     */
    private static final int SCAN_MODE_HW_2P_60_3000 = 1003;

    /**
     * Huawei beacon service UUID
     */
    private static final String HW_BEACON_UUID = "0000fdee-0000-1000-8000-00805f9b34fb";
    /**
     * ble广播数据长度
     */
    private static final int REMOTE_LOG_BROADCAST_DATA_LENGTH = 24;
    /**
     * The payload's source address is 8 bytes starting at offset 14 (bytes 14..21), and the
     * destination address is 8 bytes starting at offset 6 (bytes 6..13); both end inside the
     * 24-byte minimum length.
     */
    private static final int SOURCE_ADDRESS_POS_START = 14;
    private static final int DST_ADDRESS_POS_START = 6;
    /**
     * 广播数据中版本号固定，设置此值进行校验
     */
    private static final byte HIVIEW_VERSION_POS = 0;
    /**
     * The scan filter mask does not cover byte 0, so the version is checked by hand in
     * onScanResult instead.
     */
    private static final byte HIVIEW_VERSION_VALUE = 1;

    /**
     * 广播数据中标识HIVIEW业务固定，设置此值进行校验
     */
    private static final int HIVIEW_BUSINESS_MAIN_POS = 1;
    private static final byte HIVIEW_BUSINESS_MAIN_VALUE = 0x14;
    private static final int HIVIEW_BUSINESS_EXTEND_POS = 2;
    private static final byte HIVIEW_BUSINESS_VALUE_EXTEND = 0x0;
    private static final int OPERATE_TYPE_POS = 3;
    /**
     * Operation byte values 0x01 and 0x11 are both treated as requests to open logging; see
     * isBleOpenType.
     */
    private static final int OPT_TYPE_OPEN_REMOTE_LOG = 0x1;
    private static final int OPT_TYPE_OPEN_MULTI_LOG = 0x11;

    private static final int SEQUENCE_POS = 4;
    private static final int ACK_POS = 5;

    /**
     * This is the largest positive byte value; after it, a sender's sequence numbers wrap back to
     * small values.
     */
    private static final byte MAX_SEQUENCE_ID = 0x7F;

    private static final int TASK_ID_LENGTH = 8;
    private static final int ADDRESS_LENGTH = 8;
    private static final int IS_ACK = 1;
    /**
     * Sent as the error_code extra when an open request arrives while a task is still active.
     */
    private static final int IN_LAST_TASK = 0x10;

    private static final String EMPTY_STRING = "";

    private static final int INVALID_TASK_TYPE = 0;
    private static final int DISCONNECTED_DEVICE_TASK_TYPE = 0x5;

    private static final long DELETE_TIME = 30 * 1000;
    private static final int DELETE_SOURCE_ADR_EVENT = 0x1;
    /**
     * Starting at -1 lets the first sequence 0 of a task pass, since 0 > -1.
     */
    private static final byte INITIAL_SEQUENCE_ID = -1;
    /**
     * A task id must be exactly 16 hex characters, which decode to the 8 destination-address
     * bytes.
     */
    private static final int HEX_STRING_LENGTH = 16;
    private static final int CHARACTERS_NUMBERS = 2;
    private static final int RADIX_LIMIT = 16;
    private static final int BIT_OPERAND = 4;
    /**
     * Static so the static RemoteLogHandler can remove entries; it holds uppercase hex strings of
     * source addresses seen in the last 30 s.
     */
    private static Set<String> sourceAdrSet = new HashSet<String>();
    private BluetoothAdapter mBluetoothAdapter;
    private Context mContext;
    private String taskId;
    private int taskType;
    /**
     * 单个任务序列号，0x7F的情况下，下一个广播是0的情况下需要处理
     */
    private byte sequenceInTask = INITIAL_SEQUENCE_ID;

    /**
     * Runs each payload under the beacon UUID through the version and business-byte checks, then
     * the device check, before dedup and forwarding; a missing or short payload stops the scan of
     * the remaining entries.
     */
    private ScanCallback mRemoteLogScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (result == null) {
                Logger.error(TAG, "onScanResult fail");
                return;
            }
            ScanRecord scanRecord = result.getScanRecord();
            if (scanRecord == null || scanRecord.getServiceData() == null) {
                Logger.error(TAG, "scanRecord fail");
                return;
            }
            Map<ParcelUuid, byte[]> serviceData = scanRecord.getServiceData();
            String deviceName = scanRecord.getDeviceName();
            for (Map.Entry<ParcelUuid, byte[]> entry : serviceData.entrySet()) {
                if (entry == null || entry.getKey() == null) {
                    continue;
                }
                if (HW_BEACON_UUID.equals(entry.getKey().toString())) {
                    byte[] advData = entry.getValue();
                    if (advData == null || advData.length < REMOTE_LOG_BROADCAST_DATA_LENGTH) {
                        Logger.error(TAG, "advData invalid");
                        break;
                    }
                    if (advData[HIVIEW_VERSION_POS] != HIVIEW_VERSION_VALUE) {
                        Logger.error(TAG, "HIVIEW_VERSION_POS == null");
                        return;
                    }
                    if (advData[HIVIEW_BUSINESS_MAIN_POS] != HIVIEW_BUSINESS_MAIN_VALUE) {
                        Logger.error(TAG, "HIVIEW_BUSINESS_MAIN_POS == null");
                        return;
                    }
                    if (advData[HIVIEW_BUSINESS_EXTEND_POS] != HIVIEW_BUSINESS_VALUE_EXTEND) {
                        Logger.error(TAG, "HIVIEW_BUSINESS_EXTEND_POS == null");
                        return;
                    }
                    // In the type 5 task the scan filter already pins bytes 6..13 to the task id,
                    // so the UDID-hash match applies only in other task types.
                    if (taskType != DISCONNECTED_DEVICE_TASK_TYPE && !isValidDevice(advData)) {
                        Logger.info(TAG, "is not a valid device");
                        return;
                    }
                    parseRemoteLogScanResultData(advData, deviceName);
                }
            }
        }
    };

    /**
     * The no-argument Handler binds to the looper of the thread that first calls getInstance, so
     * delayed removals run on that thread.
     */
    private static class RemoteLogHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            if (msg.what != DELETE_SOURCE_ADR_EVENT) {
                Logger.error(TAG, "wrong message!");
                return;
            }
            sourceAdrSet.remove(msg.obj);
        }
    }

    private Handler mBleHandler = new RemoteLogHandler();

    private RemoteLogBle() {
    }

    /**
     * Without a context, checkBluetoothAdapter and transferDataToDiagnosis both return early, so
     * nothing is scanned or forwarded.
     */
    public void init(Context context) {
        mContext = context;
    }

    /**
     * The holder class is loaded on the first getInstance call, which gives lazy, thread-safe
     * creation of the single instance.
     */
    private static class SingletonHolder {
        static final RemoteLogBle INSTANCE = new RemoteLogBle();
    }

    public static RemoteLogBle getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * This does not restart the scan; the id reaches the filter only on the next
     * startRemoteLogScan, so set it before setTaskType(5).
     */
    public void setTaskId(String id) {
        taskId = id;
    }

    /**
     * Setting the current type again does nothing. Type 5 restarts the scan with the task-id
     * filter, and type 0 restarts it with the generic filter only if the screen is on. Any other
     * value is stored without touching the scan; for example, going from 5 to 3 keeps the task-id
     * scan running.
     */
    public void setTaskType(int type) {
        if (taskType == type) {
            return;
        }
        taskType = type;
        if (type == DISCONNECTED_DEVICE_TASK_TYPE) {
            stopRemoteLogScan();
            startRemoteLogScan();
        }
        if (type == INVALID_TASK_TYPE) {
            stopRemoteLogScan();
            if (BleNotifyFault.getInstance().isScreenOn()) {
                startRemoteLogScan();
            } else {
                Logger.info(TAG, "ble not scan if screen off and not in disconnected task");
            }
        }
    }

    /**
     * Acks are always forwarded plain. A non-ack open request that arrives while a task is active
     * is forwarded with error_code 0x10, so the receiver can tell that the last task has not
     * finished.
     */
    private void parseRemoteLogScanResultData(byte[] advData, String deviceName) {
        if (!deduplicate(advData)) {
            return;
        }
        byte isAck = advData[ACK_POS];
        if (isAck == IS_ACK) {
            transferDataToDiagnosis(advData, false, deviceName);
        } else {
            if (taskType != INVALID_TASK_TYPE && isBleOpenType(advData[OPERATE_TYPE_POS])) {
                Logger.info(TAG, "last task not finish.");
                transferDataToDiagnosis(advData, true, deviceName);
            } else {
                transferDataToDiagnosis(advData, false, deviceName);
            }
        }
    }

    /**
     * Returns true when the payload is new. For example, in type 5 with last sequence 5, a payload
     * with sequence 5 or 3 is dropped and 6 is accepted. If the last sequence is 0x7F, any smaller
     * sequence such as 0 is taken as a wrap and accepted. In other task types, a source address is
     * accepted once, then rejected until its delayed removal fires.
     */
    private boolean deduplicate(byte[] advData) {
        if (taskType == DISCONNECTED_DEVICE_TASK_TYPE) {
            byte sequence = advData[SEQUENCE_POS];
            if (sequence <= sequenceInTask) {
                if (sequenceInTask == MAX_SEQUENCE_ID && sequence < MAX_SEQUENCE_ID) {
                    sequenceInTask = sequence;
                } else {
                    Logger.info(TAG, "sequence " + sequence + " already processed, pass.");
                    return false;
                }
            }
            sequenceInTask = sequence;
        } else {
            // The 8 source-address bytes are turned into a hex string so the set compares them by
            // value rather than by array identity.
            byte[] copySourceAdrBytes = Arrays.copyOfRange(advData, SOURCE_ADDRESS_POS_START,
                    SOURCE_ADDRESS_POS_START + ADDRESS_LENGTH);
            String sourceAdrString = getHexString(copySourceAdrBytes);
            if (sourceAdrSet.contains(sourceAdrString)) {
                Logger.info(TAG, "last source address already processed, pass.");
                return false;
            }
            sourceAdrSet.add(sourceAdrString);
            // Each address gets its own pending removal, so every address leaves the set 30 s
            // after it was added.
            mBleHandler.sendMessageDelayed(
                    mBleHandler.obtainMessage(DELETE_SOURCE_ADR_EVENT, sourceAdrString), DELETE_TIME);
        }
        return true;
    }

    /**
     * IllegalStateException is caught because stopScan throws it when the adapter is off.
     */
    private void stopRemoteLogScan() {
        Logger.info(TAG, "stopRemoteLogScan");
        if (!checkBluetoothAdapter()) {
            return;
        }
        BluetoothLeScanner scanner = mBluetoothAdapter.getBluetoothLeScanner();
        if (scanner == null) {
            Logger.error(TAG, "scanner null.");
            return;
        }
        try {
            scanner.stopScan(mRemoteLogScanCallback);
        } catch (IllegalStateException ex) {
            Logger.error(TAG, "BT Adapter is not turned ON");
        }
    }

    /**
     * The adapter is fetched once and cached. Even with a cached adapter, this returns false while
     * Bluetooth is disabled, so start and stop become no-ops until onBlueToothStateChanged reports
     * STATE_ON.
     */
    private boolean checkBluetoothAdapter() {
        if (mBluetoothAdapter == null) {
            if (mContext == null) {
                Logger.error(TAG, "mContext is null");
                return false;
            }
            BluetoothManager bluetoothManager =
                    (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                Logger.info(TAG, "bluetoothManager null!");
                return false;
            }
            mBluetoothAdapter = bluetoothManager.getAdapter();
            Logger.info(TAG, "set mBluetoothAdapter " + mBluetoothAdapter);
            if (mBluetoothAdapter == null) {
                return false;
            }
        }
        if (mBluetoothAdapter.isEnabled()) {
            return true;
        } else {
            Logger.error(TAG, "bluetooth is disable or not open.");
            return false;
        }
    }

    /**
     * setPackage makes the intent explicit, aimed at the TV or phone diagnosis package depending
     * on isHomeVision. The whole payload, not just the header, is passed under ble_broadcast.
     * Failures to start the service are logged and swallowed.
     */
    private void transferDataToDiagnosis(byte[] data, boolean inLast, String deviceName) {
        Logger.info(TAG, "transfer data to diagnosis");
        boolean homeVisionEnabled = HomeVisionConstants.isHomeVision();
        Intent intent = new Intent(homeVisionEnabled ? TVDIAGNOSIS_BLE_ACTION : HWDIAGNOSIS_BLE_ACTION);
        intent.setPackage(homeVisionEnabled ? TVDIAGNOSIS_PACKAGE : HWDIAGNOSIS_PACKAGE);
        intent.putExtra(BLE_NOTIFY_KEY, data);
        if (inLast) {
            intent.putExtra(ERROR_CODE, IN_LAST_TASK);
        }
        if (StringUtils.isNotEmpty(deviceName)) {
            intent.putExtra(DEVICE_NAME_KEY, deviceName);
        }
        // The intent is built before this check, but it is discarded if there is no context.
        if (mContext == null) {
            Logger.info(TAG, "context is null");
            return;
        }
        try {
            mContext.startForegroundService(intent);
        } catch (SecurityException securityException) {
            Logger.error(TAG, "transferDataToDiagnosis: SecurityException");
        } catch (IllegalStateException ex) {
            Logger.error(TAG, "transferDataToDiagnosis: IllegalStateException");
        }
    }

    /**
     * Masking with 0xFF stops negative bytes from sign-extending; for example, {0x0A, (byte) 0xFF}
     * gives "0A" then "FF", so the result is "0AFF".
     */
    private String getHexString(byte[] byteArray) {
        StringBuilder stringBuilder = new StringBuilder();
        for (byte b : byteArray) {
            String hexadecimal = Integer.toHexString(b & 0xFF);
            if (hexadecimal.length() == 1) {
                stringBuilder.append('0');
            }
            stringBuilder.append(hexadecimal.toUpperCase(Locale.ENGLISH));
        }
        return stringBuilder.toString();
    }

    /**
     * Skipped in the type 5 task, whose scan is already running independently of the screen.
     */
    public void handleRemoteLogScreenOn()
    {
        if (taskType != DISCONNECTED_DEVICE_TASK_TYPE) {
            startRemoteLogScan();
        }
    }

    /**
     * Only STATE_ON is acted on, because scanning fails while the adapter is off.
     */
    public void onBlueToothStateChanged(int state)
    {
        Logger.info(TAG, "OnBlueToothStateChanged:" + state);
        if (state == BluetoothAdapter.STATE_ON) {
            startRemoteLogScan();
        }
    }

    public void handleRemoteLogScreenOff()
    {
        if (taskType != DISCONNECTED_DEVICE_TASK_TYPE) {
            stopRemoteLogScan();
        }
    }

    /**
     * setTaskType(0) runs first so the scan restarts with the generic filter. Delayed removals
     * that are still queued stay queued, and removing an address already cleared has no effect.
     */
    public void resetTask() {
        Logger.info(TAG, "reset task");
        setTaskType(INVALID_TASK_TYPE);
        taskId = EMPTY_STRING;
        sequenceInTask = INITIAL_SEQUENCE_ID;
        sourceAdrSet.clear();
    }

    /**
     * The filter and mask come from the current taskType and taskId, so any change to them takes
     * effect only through this method.
     */
    private void startRemoteLogScan() {
        Logger.info(TAG, "startRemoteLogScan");
        if (!checkBluetoothAdapter()) {
            return;
        }
        BluetoothLeScanner scanner = mBluetoothAdapter.getBluetoothLeScanner();
        if (scanner == null) {
            Logger.error(TAG, "scanner null.");
            return;
        }
        List<ScanFilter> scanFilterList = new ArrayList<ScanFilter>();
        byte[] serviceData = getRemoteLogFilterData();
        // An empty filter means a type 5 task without a usable task id, so no scan is started.
        if (serviceData.length == 0) {
            return;
        }
        byte[] serviceDataMask = getRemoteLogFilterMask();
        ScanFilter scanFilter = new ScanFilter.Builder()
                .setServiceData(ParcelUuid.fromString(HW_BEACON_UUID), serviceData, serviceDataMask).build();
        scanFilterList.add(scanFilter);
        ScanSettings.Builder scanSettingsBuilder = new ScanSettings.Builder();
        try {
            scanSettingsBuilder.setScanMode(SCAN_MODE_HW_2P_60_3000);
        } catch (IllegalArgumentException ex) {
            // Frameworks without the vendor mode reject it; scan in low power mode there.
            scanSettingsBuilder.setScanMode(ScanSettings.SCAN_MODE_LOW_POWER);
        }
        ScanSettings scanSettings = scanSettingsBuilder.build();
        try {
            scanner.startScan(scanFilterList, scanSettings, mRemoteLogScanCallback);
        } catch (IllegalStateException | IllegalArgumentException ex) {
            Logger.error(TAG, "Exception occurred when startScan");
        }
    }

    /**
     * Builds the expected payload bytes. For example, taskId "0011223344556677" in type 5 puts 00
     * 11 22 33 44 55 66 77 at bytes 6..13. Byte 1 is 0x14 and byte 2 is 0 in every case. All other
     * bytes are 0 and are ignored by the mask.
     */
    private byte[] getRemoteLogFilterData() {
        byte[] output = new byte[REMOTE_LOG_BROADCAST_DATA_LENGTH];
        int pos = 0;
        if (taskType == DISCONNECTED_DEVICE_TASK_TYPE) {
            if (StringUtils.isEmpty(taskId)) {
                Logger.error(TAG, "taskId is empty");
                return new byte[0];
            }
            // A task id that is not 16 characters decodes to an empty array, which is returned so
            // that startRemoteLogScan skips the scan.
            byte[] taskIdBytes = hexStringToByteArray(taskId);
            if (taskIdBytes.length == 0) {
                Logger.error("get taskId failed");
                return taskIdBytes;
            }
            for (byte element : taskIdBytes) {
                output[pos++ + DST_ADDRESS_POS_START] = element;
            }
        }
        output[HIVIEW_BUSINESS_MAIN_POS] = HIVIEW_BUSINESS_MAIN_VALUE;
        output[HIVIEW_BUSINESS_EXTEND_POS] = HIVIEW_BUSINESS_VALUE_EXTEND;
        return output;
    }

    /**
     * Each pair of hex digits becomes one byte, the high nibble shifted left by 4; for example,
     * "0A1B..." gives 0x0A, 0x1B, and so on, for 8 bytes in total.
     */
    private byte[] hexStringToByteArray(String s) {
        int len = s.length();
        if (len != HEX_STRING_LENGTH) {
            Logger.error(TAG, "Invalid hex string");
            return new byte[0];
        }
        byte[] data = new byte[len / CHARACTERS_NUMBERS];
        for (int i = 0; i < len; i += CHARACTERS_NUMBERS) {
            data[i / CHARACTERS_NUMBERS] = (byte) ((Character.digit(s.charAt(i), RADIX_LIMIT) << BIT_OPERAND)
                                                   + Character.digit(s.charAt(i + 1), RADIX_LIMIT));
        }
        return data;
    }

    /**
     * onScanResult has already required the payload to be at least 24 bytes long, so reading
     * indices 6..13 stays in range.
     */
    private boolean isValidDevice(byte[] advData) {
        byte[] udidBytes = getHashedUdid();
        if (udidBytes.length == 0) {
            Logger.error("get udid failed");
            return false;
        }
        for (int i = 0; i < udidBytes.length; i++) {
            if (udidBytes[i] != advData[i + DST_ADDRESS_POS_START]) {
                return false;
            }
        }
        return true;
    }

    /**
     * A 0xFF mask byte makes the scanner compare that payload byte, and 0 ignores it. In type 5,
     * bytes 6..13 (the task id) are compared along with bytes 1 and 2; otherwise only bytes 1 and
     * 2 are compared.
     */
    private byte[] getRemoteLogFilterMask() {
        byte[] mask = new byte[REMOTE_LOG_BROADCAST_DATA_LENGTH];
        if (taskType == DISCONNECTED_DEVICE_TASK_TYPE) {
            if (StringUtils.isEmpty(taskId)) {
                Logger.error(TAG, "taskId is empty");
                return new byte[0];
            }
            for (int i = 0; i < TASK_ID_LENGTH; i++) {
                mask[i + DST_ADDRESS_POS_START] = (byte) 0xFF;
            }
        }
        mask[HIVIEW_BUSINESS_MAIN_POS] = (byte) 0xFF;
        mask[HIVIEW_BUSINESS_EXTEND_POS] = (byte) 0xFF;
        return mask;
    }

    /**
     * The hash is recomputed for each scan result checked. A null or short digest gives an empty
     * array, which makes isValidDevice reject the payload.
     */
    private byte[] getHashedUdid() {
        byte[] udidBytes = Sha256.encrypt(HiViewDeviceInfoHelper.getDeviceUdid());
        if (udidBytes == null || udidBytes.length < ADDRESS_LENGTH) {
            Logger.error("udid encrypt failed.");
            return new byte[0];
        }
        return Arrays.copyOfRange(udidBytes, 0, ADDRESS_LENGTH);
    }

    /**
     * The operation byte arrives widened to an int; both accepted values are positive, so sign
     * extension does not affect the comparison.
     */
    private boolean isBleOpenType(int optType) {
        return optType == OPT_TYPE_OPEN_MULTI_LOG || optType == OPT_TYPE_OPEN_REMOTE_LOG;
    }
}
