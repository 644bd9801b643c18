/*
 * Converts Bluetooth audio event bundles into database reports in the "bt_audio" table through
 * NcDftProtocolDbManager.reportDb. onEvent rejects a null bundle, then parse walks every key, maps
 * it with AnalysisTable.BtAudioKey.getEnumKey, and dispatches to one report method per recognized
 * key. Each report method builds a fresh ordered map of column names to bundle values and writes
 * it under its own event name with version 1. A bundle holding several recognized keys therefore
 * yields several reports, one per key, in whatever order the key set returns them.
 */
package com.huawei.ncdft.bt.manager;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.util.Log;

import com.huawei.ncdft.NcDftProtocolDbManager;
import com.huawei.ncdft.bt.utils.AnalysisTable;
import com.huawei.ncdft.bt.utils.BtChrUtils;

import java.util.LinkedHashMap;

/**
 * BT的音频事件类
 */
public class BtChrAudioManager extends BtChrBaseExpManager {
    private static final String TAG = "BtChrAudioManager";

    /**
     * Event names passed as the second reportDb argument; each report method uses one of them, and
     * a device change to the built-in speaker also uses BT_AUDIO_SPEAKER_ON.
     */
    private static final String BT_AUDIO_DEVICE_TYPE = "BtAudioDeviceType";

    private static final String BT_AUDIO_REJECT_COMMAND = "BtAudioRejectCommand";

    private static final String BT_AUDIO_A2DP_ABILITY = "BtAudioA2dpAbility";

    private static final String BT_AUDIO_SEND_ECHO_COMMAND = "BtAudioSendEchoCommand";

    private static final String BT_AUDIO_BITRATE = "BtAudioBitRate";

    private static final String BT_AUDIO_CODEC = "BtAudioCodec";

    private static final String BT_AUDIO_CMD_STREAM = "BtAudioCtrlCmdRecv";

    private static final String BT_AUDIO_CMD_RESPOND_STREAM = "BtAudioCtrlRsp";

    private static final String BT_AUDIO_SPEAKER_ON = "BtAudioSpeakerOn";

    private static final String BT_AUDIO_CMD = "Cmd";

    /**
     * Version sent with every report from this class.
     */
    private static final int BT_VERSION = 1;

    /**
     * The deviceChangeType value that triggers the extra speaker-on report.
     */
    private static final int TYPE_BUILTIN_SPEAKER = 2;

    // 数据库中的设备地址和设备名称字段名
    private static final String BT_AUDIO_DEVICE_ADDRESS = "deviceAddress";

    private static final String BT_AUDIO_DEVICE_NAME = "deviceName";

    // 数据库字段名
    private static final String BT_AUDIO_DB_DEVICE_CHANGE_TYPE = "deviceChangeType";

    private static final String BT_AUDIO_DB_A2DP_ABILITY = "a2dpAbility";

    private static final String BT_AUDIO_DB_SEND_ECHO_COMMAND = "sendEchoCommand";

    private static final String BT_AUDIO_DB_REJECT_COMMAND = "rejectCommand";

    private static final String BT_AUDIO_DB_BITRATE = "bitRate";

    private static final String BT_AUDIO_DB_CODEC = "codec";

    private static final String BT_AUDIO_DB_RESPOND_CMD = "respondCmd";

    private static final String BT_AUDIO_DB_OPEN_SPEAKER_PACKAGENAME = "openSpeakerPackagename";

    @Override
    public void onEvent(Bundle bundle) {
        Log.e(TAG, "onEvent");
        if (bundle == null) {
            Log.e(TAG, "parse bundle null");
            return;
        }

        parse(bundle);
    }

    private void parse(Bundle bundle) {
        //解析键值
        for (String key : bundle.keySet()) {
            AnalysisTable.BtAudioKey btAudioKey = AnalysisTable.BtAudioKey.getEnumKey(key);
            switch (btAudioKey) {
                case SN1_PLAY_CMD:
                    // The handlers read their values straight from the bundle, so the loop key
                    // only selects which report to write.
                    reportBtAudioCmd(bundle);
                    break;
                case SN2_RESPOND_CMD:
                    reportBtAudioCmdRespond(bundle);
                    break;
                case SN3_DEVICE_CHANGE_TYPE:
                    reportBtAudioDeviceChangeType(bundle);
                    break;
                case SN4_A2DP_ABILITY:
                    reportBtAudioA2dpAbility(bundle);
                    break;
                case SN5_SEND_ECHO_COMMAND:
                    reportBtAudioSendEchoCommand(bundle);
                    break;
                case SN6_REJECT_COMMAND:
                    reportBtAudioRejectCommand(bundle);
                    break;
                case SN7_BITRATE:
                    reportBtAudioBitRate(bundle);
                    break;
                case SN8_CODEC:
                    reportBtAudioCodec(bundle);
                    break;
                default:
                    Log.d(TAG, "parse unknown key " + key);
                    break;
            }
        }
    }

    /**
     * The name is looked up only for a valid MAC, since BluetoothAdapter.getRemoteDevice throws for others.
     * The command defaults to -1 when absent.
     */
    private void reportBtAudioCmd(Bundle bundle) {
        LinkedHashMap<String, Object> eventMap = new LinkedHashMap<>();

        String deviceAddr = bundle.getString("SN1_BT_VENDORID");
        String deviceName = BluetoothAdapter.checkBluetoothAddress(deviceAddr)
                ? BluetoothAdapter.getDefaultAdapter().getRemoteDevice(deviceAddr).getName() : null;

        int command = bundle.getInt(AnalysisTable.BtAudioKey.SN1_PLAY_CMD.name(), -1);
        Log.i(TAG, "reportBtAudioCmd");
        // LinkedHashMap keeps insertion order, so the columns reach reportDb as command, address,
        // name.
        eventMap.put(BT_AUDIO_CMD, command);
        eventMap.put(BT_AUDIO_DEVICE_ADDRESS, deviceAddr);
        eventMap.put(BT_AUDIO_DEVICE_NAME, deviceName);
        NcDftProtocolDbManager.reportDb("bt_audio", BT_AUDIO_CMD_STREAM, BT_VERSION, eventMap);
    }

    private void reportBtAudioCmdRespond(Bundle bundle) {
        LinkedHashMap<String, Object> eventMap = new LinkedHashMap<>();
        // Bundle.getBoolean yields false when the value is missing or not a boolean.
        boolean cmdRespond = bundle.getBoolean(AnalysisTable.BtAudioKey.SN2_RESPOND_CMD.name());
        Log.i(TAG, "reportBtAudioCmdRespond");
        eventMap.put(BT_AUDIO_DB_RESPOND_CMD, cmdRespond);
        NcDftProtocolDbManager
                .reportDb("bt_audio", BT_AUDIO_CMD_RESPOND_STREAM, BT_VERSION, eventMap);
    }

    private void reportBtAudioDeviceChangeType(Bundle bundle) {
        LinkedHashMap<String, Object> eventMap = new LinkedHashMap<>();
        // Defaults to -1 when absent; the address and name here come from their own bundle keys
        // rather than from an adapter lookup by MAC.
        int deviceChangeType = bundle.getInt(AnalysisTable.BtAudioKey.SN3_DEVICE_CHANGE_TYPE.name(), -1);
        String deviceAddress = bundle.getString("SN9_DEVICE_ADDRESS");
        String deviceName = bundle.getString("SN10_DEVICE_NAME");
        eventMap.put(BT_AUDIO_DB_DEVICE_CHANGE_TYPE, deviceChangeType);
        eventMap.put(BT_AUDIO_DEVICE_ADDRESS, deviceAddress);
        eventMap.put(BT_AUDIO_DEVICE_NAME, deviceName);
        Log.i(TAG, "reportBtAudioDeviceChangeType: devicetype " + deviceChangeType);
        NcDftProtocolDbManager
                .reportDb("bt_audio", BT_AUDIO_DEVICE_TYPE, BT_VERSION, eventMap);
        // A change to the built-in speaker writes the same map a second time under the speaker-on
        // event, so such a change produces two rows.
        if (deviceChangeType == TYPE_BUILTIN_SPEAKER) {
            NcDftProtocolDbManager
                    .reportDb("bt_audio", BT_AUDIO_SPEAKER_ON, BT_VERSION, eventMap);
        }
    }

    private void reportBtAudioA2dpAbility(Bundle bundle) {
        LinkedHashMap<String, Object> eventMap = new LinkedHashMap<>();
        boolean a2dpAbility = bundle.getBoolean(AnalysisTable.BtAudioKey.SN4_A2DP_ABILITY.name());
        // As in the device-change report, the name is stored as sent in the bundle, with no
        // adapter lookup.
        String deviceAddress = bundle.getString("SN9_DEVICE_ADDRESS");
        String deviceName = bundle.getString("SN10_DEVICE_NAME");
        eventMap.put(BT_AUDIO_DB_A2DP_ABILITY, a2dpAbility);
        eventMap.put(BT_AUDIO_DEVICE_ADDRESS, deviceAddress);
        eventMap.put(BT_AUDIO_DEVICE_NAME, deviceName);
        Log.i(TAG, "reportBtAudioA2dpAbility");
        NcDftProtocolDbManager
                .reportDb("bt_audio", BT_AUDIO_A2DP_ABILITY, BT_VERSION, eventMap);
    }

    private void reportBtAudioSendEchoCommand(Bundle bundle) {
        LinkedHashMap<String, Object> eventMap = new LinkedHashMap<>();
        boolean sendCommand = bundle.getBoolean(AnalysisTable.BtAudioKey.SN5_SEND_ECHO_COMMAND.name());
        String deviceAddress = bundle.getString("SN1_BT_VENDORID");
        // Same address check as reportBtAudioCmd before the adapter is asked for the name.
        String deviceName = BluetoothAdapter.checkBluetoothAddress(deviceAddress)
                ? BluetoothAdapter.getDefaultAdapter().getRemoteDevice(deviceAddress).getName() : null;
        eventMap.put(BT_AUDIO_DB_SEND_ECHO_COMMAND, sendCommand);
        // Only this report stores the address through BtChrUtils.getPartAddress; the other reports
        // store it as received.
        eventMap.put(BT_AUDIO_DEVICE_ADDRESS, BtChrUtils.getPartAddress(deviceAddress));
        eventMap.put(BT_AUDIO_DEVICE_NAME, deviceName);
        Log.i(TAG, "reportBtAudioSendEchoCommand");
        NcDftProtocolDbManager
                .reportDb("bt_audio", BT_AUDIO_SEND_ECHO_COMMAND, BT_VERSION, eventMap);
    }

    private void reportBtAudioRejectCommand(Bundle bundle) {
        LinkedHashMap<String, Object> eventMap = new LinkedHashMap<>();
        boolean rejectCommand = bundle.getBoolean(AnalysisTable.BtAudioKey.SN6_REJECT_COMMAND.name());
        // This row carries only the flag, with no device columns.
        eventMap.put(BT_AUDIO_DB_REJECT_COMMAND, rejectCommand);
        Log.i(TAG, "reportBtAudioRejectCommand");
        NcDftProtocolDbManager
                .reportDb("bt_audio", BT_AUDIO_REJECT_COMMAND, BT_VERSION, eventMap);
    }

    private void reportBtAudioBitRate(Bundle bundle) {
        LinkedHashMap<String, Object> eventMap = new LinkedHashMap<>();
        // getInt returns 0 when the value is missing, unlike the -1 defaults used above, so a zero
        // bitrate and an absent one look the same in the database.
        int bitRate = bundle.getInt(AnalysisTable.BtAudioKey.SN7_BITRATE.name());
        eventMap.put(BT_AUDIO_DB_BITRATE, bitRate);
        Log.i(TAG, "reportBtAudioBitRate");
        NcDftProtocolDbManager
                .reportDb("bt_audio", BT_AUDIO_BITRATE, BT_VERSION, eventMap);
    }

    private void reportBtAudioCodec(Bundle bundle) {
        LinkedHashMap<String, Object> eventMap = new LinkedHashMap<>();
        // Uses the same 0 default as the bitrate report, so a missing codec is stored as 0.
        int codec = bundle.getInt(AnalysisTable.BtAudioKey.SN8_CODEC.name());
        eventMap.put(BT_AUDIO_DB_CODEC, codec);
        Log.i(TAG, "reportBtAudioCodec");
        NcDftProtocolDbManager
                .reportDb("bt_audio", BT_AUDIO_CODEC, BT_VERSION, eventMap);
    }
}
