/*
 * Collects sensor-tap statistics from Bundles and carries them between processes as a Parcelable.
 * parse maps each key to a StatEventKey and routes its value. The tap-type key bumps one of six
 * counters, and four device-info keys append to separate history arrays bounded by a size of five.
 * Counters and histories persist across parse calls, so values from repeated bundles add up.
 * writeToParcel and the private Parcel constructor must keep the same field order, and CREATOR
 * rebuilds instances through that constructor. Getters return the counters, or index into the
 * histories and give -1 or "null" for missing entries.
 */
package com.huawei.ncdft.bt.info;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.ncdft.bt.manager.BtChrIMonitorKey;
import com.huawei.ncdft.bt.utils.AnalysisTable;
import com.huawei.ncdft.bt.utils.BtChrUtils;
import com.huawei.ncdft.util.NcLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * Class of BT CHR Instant SensorTap statistic event.
 *
 */
public class BtChrStatSensorTapEvent extends BtChrBaseStatEvent {
    private static final String TAG = "BtDft_" + BtChrStatSensorTapEvent.class.getSimpleName();

    /*
     * CHR config parameters select format.
     */
    private static final int CHR_TAP_SCREEN_UNLOCK = 1;
    private static final int CHR_TAP_SCREEN_LOCK = 2;
    private static final int CHR_TAP_SCREEN_OFF = 3;
    private static final int CHR_TAP_TOTAL = 4;
    private static final int CHR_TAP_AUDIO_BUSINESS = 5;//Audio business
    private static final int CHR_TAP_SCREEN_BUSINESS = 6;//Business from screen off
    /**
     * Bound on each device-info history. The address and name handlers drop the oldest entry once
     * a sixth arrives, and the flag and RSSI handlers pass this value to
     * BtChrUtils.saveIntArrayData.
     */
    private static final int SAVE_TAP_DEVICE_INFO_SIZE = 5;
    /**
     * Per-type tap counters. Each starts at zero and is only ever incremented, by one per matching
     * event in processSensorTapInfo.
     */
    private int mTapScreenUnlock = 0;
    private int mTapScreenlock = 0;
    private int mTapScreenOff = 0;
    private int mTapTotal = 0;
    private int mTapAudioBusiness =0;
    private int mTapScreenBusiness = 0;
    /**
     * Device-info histories filled independently from separate bundle keys. Their lengths can
     * differ, so the same index in two arrays need not describe the same tap. Each array stays
     * null until its first value arrives.
     */
    private int[] mTapDeviceInfoFlag;
    private String[] mTapDeviceInfoDeviceAddress;
    private String[] mTapDeviceInfoDeviceName;
    private int[] mTapDeviceInfoRssi;
    public BtChrStatSensorTapEvent() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding or reordering a field
     * means changing both methods together. An array written as null comes back as null from
     * createIntArray and createStringArray.
     */
    private BtChrStatSensorTapEvent(Parcel in) {
        mTapScreenUnlock = in.readInt();
        mTapScreenlock = in.readInt();
        mTapScreenOff = in.readInt();
        mTapTotal = in.readInt();
        mTapAudioBusiness = in.readInt();
        mTapScreenBusiness = in.readInt();
        int tapDeviceInfoFlag[] = in.createIntArray();
        String[] tapDeviceInfoDeviceAddress = in.createStringArray();
        String[] tapDeviceInfoDeviceName = in.createStringArray();
        int tapDeviceInfoRssi[] = in.createIntArray();
        mTapDeviceInfoFlag =  tapDeviceInfoFlag;
        mTapDeviceInfoDeviceAddress =  tapDeviceInfoDeviceAddress;
        mTapDeviceInfoDeviceName =  tapDeviceInfoDeviceName;
        mTapDeviceInfoRssi =  tapDeviceInfoRssi;
    }

    @Override
    public void writeToParcel(Parcel dest, int mParcelableFlags) {
        dest.writeInt(mTapScreenUnlock);
        dest.writeInt(mTapScreenlock);
        dest.writeInt(mTapScreenOff);
        dest.writeInt(mTapTotal);
        dest.writeInt(mTapAudioBusiness);
        dest.writeInt(mTapScreenBusiness);
        dest.writeIntArray(mTapDeviceInfoFlag);
        dest.writeStringArray(mTapDeviceInfoDeviceAddress);
        dest.writeStringArray(mTapDeviceInfoDeviceName);
        dest.writeIntArray(mTapDeviceInfoRssi);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public BtChrIMonitorKey.EventId getEventId() {
        return BtChrIMonitorKey.EventId.EVENT_SENSOR_TAP_STAT;
    }

    /**
     * Routes each bundle key to its handler by its StatEventKey, and keys matching none of the
     * five cases are ignored. State accumulates across calls: two bundles each carrying tap type 1
     * leave the unlock counter at 2. A null bundle is logged and changes nothing.
     */
    public void parse(Bundle statistics) {
        if (statistics == null) {
            Log.e(TAG, "parse sensor Tap configuration bundle null");
            return;
        }
        Set<String> keys = statistics.keySet();
        for (String key : keys) {
            AnalysisTable.StatEventKey eventKey = AnalysisTable.StatEventKey.getEnumKey(key);
            switch (eventKey) {
                case SN60_SENSOR_TAP_STAT:
                    processSensorTapInfo(statistics.getInt(key));
                    break;
                case SN91_TAP_DEVICE_INFO_FLAG:
                    processTapDeviceInfoFlag(statistics.getInt(key));
                    break;
                case SN92_TAP_DEVICE_INFO_DEVICE_ADDRESS:
                    processTapDeviceInfoDeviceAddress(statistics.getString(key));
                    break;
                case SN93_TAP_DEVICE_INFO_DEVICE_NAME:
                    processTapDeviceInfoDeviceName(statistics.getString(key));
                    break;
                case SN94_TAP_DEVICE_INFO_RSSI:
                    processTapDeviceInfoDeviceRssi(statistics.getInt(key));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Counts one tap for an event id from 1 to 6, and other ids are logged and dropped. The total
     * counter moves only on id 4, so it is not the sum of the other five.
     */
    private void processSensorTapInfo(int eventId) {
        NcLog.I(TAG, "processSensorTapInfo eventId: " + eventId);
        switch (eventId) {
            case CHR_TAP_SCREEN_UNLOCK:
                mTapScreenUnlock++;
                break;

            case CHR_TAP_SCREEN_LOCK:
                mTapScreenlock++;
                break;

            case CHR_TAP_SCREEN_OFF:
                mTapScreenOff++;
                break;

            case CHR_TAP_TOTAL:
                mTapTotal++;
                break;
            case CHR_TAP_AUDIO_BUSINESS:
                mTapAudioBusiness++;
                break;
            case CHR_TAP_SCREEN_BUSINESS:
                mTapScreenBusiness++;
                break;
            default:
                break;
        }
    }

    /**
     * Hands the current flag history, the new flag and the limit of five to
     * BtChrUtils.saveIntArrayData, then keeps whatever array it returns.
     */
    private void processTapDeviceInfoFlag(int flag) {
        NcLog.I(TAG, "processTapDeviceInfoFlag flag: " + flag);
        mTapDeviceInfoFlag = BtChrUtils.saveIntArrayData(mTapDeviceInfoFlag, flag, SAVE_TAP_DEVICE_INFO_SIZE);
    }

    private void processTapDeviceInfoDeviceAddress(String address) {
        // An empty or null address is only logged. It is still appended below, so it takes a slot
        // in the history.
        if (TextUtils.isEmpty(address)) {
            NcLog.W(TAG, "processTapDeviceInfoDeviceAddress , address is null");
        }
        // Rebuilds the array on every call from the old entries plus the new one, removing index 0
        // when the list grows past five. Example: after addresses A1 to A7 the array holds A3 to
        // A7, and index 0 is A3.
        if (mTapDeviceInfoDeviceAddress == null) {
            mTapDeviceInfoDeviceAddress = new String[] {address};
        } else {
            List<String> lastDeviceAddress = new ArrayList<>(Arrays.asList(mTapDeviceInfoDeviceAddress));
            lastDeviceAddress.add(address);
            if (lastDeviceAddress.size() > SAVE_TAP_DEVICE_INFO_SIZE) {
                lastDeviceAddress.remove(0);
            }
            mTapDeviceInfoDeviceAddress = lastDeviceAddress.toArray(new String[0]);
        }
    }

    private void processTapDeviceInfoDeviceName(String name) {
        NcLog.I(TAG, "processTapDeviceInfoDeviceName name: " + name);
        // As with addresses, an empty or null name is logged but still stored, keeping the newest
        // five names.
        if (TextUtils.isEmpty(name)) {
            NcLog.W(TAG, "processTapDeviceInfoDeviceName , name is null");
        }
        if (mTapDeviceInfoDeviceName == null) {
            mTapDeviceInfoDeviceName = new String[] {name};
        } else {
            List<String> lastDeviceName = new ArrayList<>(Arrays.asList(mTapDeviceInfoDeviceName));
            lastDeviceName.add(name);
            if (lastDeviceName.size() > SAVE_TAP_DEVICE_INFO_SIZE) {
                lastDeviceName.remove(0);
            }
            mTapDeviceInfoDeviceName = lastDeviceName.toArray(new String[0]);
        }
    }

    /**
     * Same storage path as the flag history, with the same limit of five.
     */
    private void processTapDeviceInfoDeviceRssi(int rssi) {
        NcLog.I(TAG, "processTapDeviceInfoDeviceRssi rssi: " + rssi);
        mTapDeviceInfoRssi = BtChrUtils.saveIntArrayData(mTapDeviceInfoRssi, rssi, SAVE_TAP_DEVICE_INFO_SIZE);
    }

    public int getTapScreenUnlock() {
        return mTapScreenUnlock;
    }

    public int getSensorTapScreenLock() {
        return mTapScreenlock;
    }

    public int getSensorTapScreenOff() {
        return mTapScreenOff;
    }

    public int getSensorTapTotal() {
        return mTapTotal;
    }

    public int getTapAudioBusiness() {
        return mTapAudioBusiness;
    }

    public int getTapScreenBusiness() {
        return mTapScreenBusiness;
    }

    /**
     * Returns -1 when no flag has been stored or the index falls outside the array.
     */
    public int getTapDeviceInfoFlag(int index) {
        return ((mTapDeviceInfoFlag == null || index >= mTapDeviceInfoFlag.length || index < 0) ? -1 : mTapDeviceInfoFlag[index]);
    }

    /**
     * A missing array or an out-of-range index yields the literal string "null", not a Java null.
     * A null that was stored as an entry is returned as a real null.
     */
    public String getTapDeviceInfoDeviceAddress(int index) {
        return ((mTapDeviceInfoDeviceAddress == null || index >= mTapDeviceInfoDeviceAddress.length || index < 0) ? "null" : mTapDeviceInfoDeviceAddress[index]);
    }

    /**
     * Gives the same results as the address getter, with the null-array check and the bounds check
     * split into nested conditionals.
     */
    public String getTapDeviceInfoDeviceName(int index) {
        return ((mTapDeviceInfoDeviceName == null) ? "null" :
            ( (index >= mTapDeviceInfoDeviceName.length || index < 0) ? "null" : mTapDeviceInfoDeviceName[index]));
    }

    /**
     * -1 marks a missing or out-of-range entry, so it cannot be told apart from a stored RSSI of
     * -1.
     */
    public int getTapDeviceInfoDeviceRssi(int index) {
        return ((mTapDeviceInfoRssi == null || index >= mTapDeviceInfoRssi.length || index < 0) ? -1 : mTapDeviceInfoRssi[index]);
    }

    /**
     * Counts only the flag history; the address, name and RSSI histories may hold a different
     * number of entries.
     */
    public int getTapDeviceInfoFlagcnt() {
        return ((mTapDeviceInfoFlag == null) ? 0 : mTapDeviceInfoFlag.length);
    }

    /**
     * Rebuilds instances through the private Parcel constructor, so it relies on the field order
     * shared with writeToParcel.
     */
    public static final Parcelable.Creator<BtChrStatSensorTapEvent> CREATOR =
        new Parcelable.Creator<BtChrStatSensorTapEvent>() {
            public BtChrStatSensorTapEvent createFromParcel(Parcel in) {
                return new BtChrStatSensorTapEvent(in);
            }

            public BtChrStatSensorTapEvent[] newArray(int size) {
                return new BtChrStatSensorTapEvent[size];
            }
        };
}
