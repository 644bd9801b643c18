/*
 * Collects one chip exception report from an event Bundle and decides whether it must be reported.
 * btMchrExpEvtparse lets the base class parse the bundle, then maps the feature event id to a
 * monitor event id kept for getEventId. It then walks every key: array-valued keys replace their
 * array field, the unknown sentinel is only logged, and each other key is stored as an int in
 * mStateInfo at the slot given by the key's table value. The result is true once any of three keys
 * is seen, provided the walk finishes without an index exception. getStateInfo and the array
 * getters read the parsed state back.
 */
package com.huawei.ncdft.bt.info;

import android.os.Bundle;
import android.util.Log;

import com.huawei.ncdft.bt.manager.BtChrIMonitorKey;
import com.huawei.ncdft.bt.manager.BtFeatureConfig;
import com.huawei.ncdft.bt.utils.AnalysisTable;
import com.huawei.ncdft.bt.utils.BtChrUtils;

import java.util.Iterator;
import java.util.Set;

/**
 * M-chip exception event info
 *
 */
public class BtMchrExpEvent extends BtChrBaseEvent {
    private static final String TAG = "BtDft_BtMchrExpEvent";

    /**
     * This is the size of the mStateInfo slot table, and also the initial length of the event and
     * command arrays; setStateInfo and getStateInfo both reject a key whose table value is 20 or
     * more.
     */
    private static final int BUFFER_LEN = 20;

    private static final int FW_INFO_LEN = 15;

    private static final int LINK_STATE_LEN = 16;

    private static final int CMD_INFO_LEN = 72;

    private static final int MAP_TABLE_LEN = 10;

    /**
     * These lengths apply only to the initial arrays; parse can replace each one with an array of
     * whatever length the bundle holds.
     */
    private int[] mFwInfo = new int[FW_INFO_LEN];

    private int[] mLinkState = new int[LINK_STATE_LEN];

    private int[] mStateInfo = new int[BUFFER_LEN];

    private int[] mEventResult = new int[BUFFER_LEN];

    private int[] mEventInfo = new int[BUFFER_LEN];

    private short[] mCmdStatus = new short[BUFFER_LEN];

    private byte[] mMapTable = new byte[MAP_TABLE_LEN];

    private byte[] mCmdInfo = new byte[CMD_INFO_LEN];

    /**
     * This stays null until setEventId maps a known id; an unknown id leaves whatever value was
     * set before.
     */
    private BtChrIMonitorKey.EventId mEventId;

    /**
     * True for exactly three keys; in btMchrExpEvtparse, one such key anywhere in the bundle makes
     * the whole parse ask for a report.
     */
    private boolean isReportChr(AnalysisTable.MchipExpKey key) {
        boolean isReportChr;

        // Auth user state, cmd status and fw info keys require a BT-CHR report.
        if (key == AnalysisTable.MchipExpKey.SN4_AUTH_SUER_STATE || key == AnalysisTable.MchipExpKey.SN18_CMD_STATUS
            || key == AnalysisTable.MchipExpKey.SN5_FW_INFO) {
            isReportChr = true;
        } else {
            isReportChr = false;
        }

        return isReportChr;
    }

    /**
     * Widens the byte, short or int under the key into the int slot numbered by the key's table
     * value. The fallback is -1 when the key is missing or holds another type; for example, a
     * short key whose table value is 8 lands in mStateInfo[8].
     */
    private void setStateInfo(Bundle bundle, String keyString, AnalysisTable.MchipExpKey enumKey) {
        if (null == bundle) {
            return;
        }

        int expSn = AnalysisTable.MchipExpKey.getEnumValue(enumKey);
        AnalysisTable.DataType dataType = AnalysisTable.MchipExpKey.getEnumDataType(enumKey);
        // A table value of 20 or more would fall outside the 20-slot array, so it is logged and
        // the value is dropped.
        if (expSn >= BUFFER_LEN) {
            Log.e(TAG, "setStateInfo,expSn is error");
            return;
        }

        if (dataType == AnalysisTable.DataType.TYPE_BYTE) {
            mStateInfo[expSn] = bundle.getByte(keyString, (byte) -1);
        } else if (dataType == AnalysisTable.DataType.TYPE_SHORT) {
            mStateInfo[expSn] = bundle.getShort(keyString, (short) -1);
        } else if (dataType == AnalysisTable.DataType.TYPE_INT) {
            mStateInfo[expSn] = bundle.getInt(keyString, -1);
        } else {
            // Any other data type is logged, and the slot keeps its previous value.
            Log.e(TAG, "setStateInfo not support");
        }
    }

    /**
     * Maps seven feature ids one to one onto monitor ids; for any other id it returns false and
     * leaves mEventId as it was.
     */
    private boolean setEventId(BtFeatureConfig.EventId eventId) {
        boolean result = true;
        switch (eventId) {
            case EVENT_M_BT_CONN_FAIL:
                mEventId = BtChrIMonitorKey.EventId.EVENT_MCHIP_BT_CONN_FAIL;
                break;
            case EVENT_M_BLE_CONN_FAIL:
                mEventId = BtChrIMonitorKey.EventId.EVENT_MCHIP_BLE_CONN_FAIL;
                break;
            case EVENT_M_BT_CONN_TIMEOUT:
                mEventId = BtChrIMonitorKey.EventId.EVENT_MCHIP_BT_TIMEOUT;
                break;
            case EVENT_M_ABNORMAL_ACL:
                mEventId = BtChrIMonitorKey.EventId.EVENT_MCHIP_ACL_ABNORMAL;
                break;
            case EVENT_M_AUDIO_CHOPPY:
                mEventId = BtChrIMonitorKey.EventId.EVENT_MCHIP_AUDIO_CHOPPY;
                break;
            case EVENT_M_HFP_SETUP_FAIL:
                mEventId = BtChrIMonitorKey.EventId.EVENT_MCHIP_HFP_SETUP_FAIL;
                break;
            case EVENT_M_HARDWARE_ERR:
                mEventId = BtChrIMonitorKey.EventId.EVENT_MCHIP_HW_ERROR;
                break;
            default:
                Log.d(TAG, "setImonitorEventId event unknown");
                result = false;
        }

        return result;
    }

    @Override
    public BtChrIMonitorKey.EventId getEventId() {
        return mEventId;
    }

    /**
     * Method for parse M-chip exception event
     *
     * @param eventId event id
     * @param bundle bundle about M-chip events
     * @return boolean need to report CHR
     */
    public boolean btMchrExpEvtparse(BtFeatureConfig.EventId eventId, Bundle bundle) {
        // False is returned for a null bundle, an empty key set, or an index exception during the
        // key walk.
        boolean ret = false;

        if (null == bundle) {
            Log.e(TAG, "btMchrExpEvtparse bundle null");
            return ret;
        }

        super.parse(bundle);

        // mEventId is set before the key-set check, so getEventId reflects this event even when
        // the bundle holds no keys.
        setEventId(eventId);

        Set<String> keySet = bundle.keySet();
        if (null == keySet || keySet.isEmpty()) {
            return ret;
        }

        try {
            // only a fully parsed bundle reports the result
            boolean needReport = false;
            Iterator<String> iterator = keySet.iterator();
            while (iterator.hasNext()) {
                String keyString = iterator.next();

                AnalysisTable.MchipExpKey enumKey = AnalysisTable.MchipExpKey.getEnumKey(keyString);
                // Once a report key is seen, the flag latches true, and later keys cannot clear
                // it. For example, with keys FW_INFO then LINK_STATE, the flag becomes true on the
                // first and stays true after the second.
                if (false == needReport) {
                    needReport = isReportChr(enumKey);
                }
                Log.d(TAG, "btMchrExpEvtparse: " + enumKey);

                switch (enumKey) {
                    case SN5_FW_INFO:
                        // The bundle's array replaces the field outright, so its length is the
                        // bundle's length; getIntArray returns null when the key holds another
                        // type.
                        mFwInfo = bundle.getIntArray(keyString);
                        break;
                    case SN6_LINK_STATE:
                        mLinkState = bundle.getIntArray(keyString);
                        break;
                    case SN7_MAP_TABLE:
                        mMapTable = bundle.getByteArray(keyString);
                        break;
                    case SN15_CMD_INFO:
                        mCmdInfo = bundle.getByteArray(keyString);
                        break;
                    case SN16_EVENT_RESULT:
                        mEventResult = bundle.getIntArray(keyString);
                        break;
                    case SN17_EVENT_INFO:
                        mEventInfo = bundle.getIntArray(keyString);
                        break;
                    case SN18_CMD_STATUS:
                        mCmdStatus = bundle.getShortArray(keyString);
                        break;
                    // The unknown sentinel is logged and stored nowhere, so it never reaches
                    // setStateInfo.
                    case SN0_UNKNOWN:
                        Log.d(TAG, "btMchrExpEvtparse, unknow key");
                        break;
                    default:
                        // Every key not named above is treated as a scalar and goes to the slot
                        // table.
                        setStateInfo(bundle, keyString, enumKey);
                        break;
                }
            }
            // This line is reached only if the whole walk completed. An exception leaves ret false
            // even if a report key was seen, while fields set before the exception keep their new
            // values.
            ret = needReport;
        } catch (java.lang.ArrayIndexOutOfBoundsException e) {
            Log.e(TAG, "ArrayIndexOutOfBoundsException");
        }

        return ret;
    }

    /**
     * Returns -1 for a table value of 20 or more; otherwise it returns the slot's current value,
     * which is 0 if setStateInfo never wrote that slot.
     */
    public int getStateInfo(AnalysisTable.MchipExpKey key) {
        int expSn;

        expSn = AnalysisTable.MchipExpKey.getEnumValue(key);
        if (expSn >= BUFFER_LEN) {
            Log.e(TAG, "getStateInfo error: " + expSn);
            return -1;
        }

        Log.d(TAG, "getStateInfo:" + mStateInfo[expSn]);

        return mStateInfo[expSn];
    }

    /**
     * Passes the current field, which may be an array taken from the bundle, through the matching
     * BtChrUtils helper instead of returning the field directly.
     */
    public int[] getFwInfo() {
        return BtChrUtils.copyIntArray(mFwInfo);
    }

    public int[] getLinkState() {
        return BtChrUtils.copyIntArray(mLinkState);
    }

    public byte[] getMapTable() {
        return BtChrUtils.copyByteArray(mMapTable);
    }

    public short[] getCmdStatus() {
        return BtChrUtils.copyShortArray(mCmdStatus);
    }

    public byte[] getCmdInfo() {
        return BtChrUtils.copyByteArray(mCmdInfo);
    }

    public int[] getEventInfo() {
        return BtChrUtils.copyIntArray(mEventInfo);
    }

    public int[] getEventResult() {
        return BtChrUtils.copyIntArray(mEventResult);
    }
}
