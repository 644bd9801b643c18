/*
 * Collects share-audio statistics from Bundles and carries them between processes as a Parcelable.
 * parse maps each key to a StatEventKey and dispatches its int value. Type-code keys bump one of
 * several counters: share type, link type of the active and shared device, find type and assistant
 * outcome. Duration keys append to a short recent history and add to a running total, and model-id
 * keys append to recent histories. All fields persist across parse calls. writeToParcel and the
 * private Parcel constructor share one fixed field order.
 */
package com.huawei.ncdft.bt.info;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.huawei.ncdft.bt.manager.BtChrIMonitorKey;
import com.huawei.ncdft.bt.utils.AnalysisTable;
import com.huawei.ncdft.bt.utils.BtChrUtils;
import com.huawei.ncdft.util.NcLog;

import java.util.Set;

/**
 * Class of BT CHR share audio statistic event.
 *
 */
public class BtChrStatShareAudioEvent extends BtChrBaseStatEvent {
    private static final String TAG = "BtDft_" + BtChrStatShareAudioEvent.class.getSimpleName();

    /**
     * CHR share audio share type.
     */
    private static final byte CHR_BONDED_SHARE = 0x01;
    private static final byte CHR_SHORT_SHARE = 0x02;

    /**
     * CHR share audio connect type.
     */
    private static final byte CHR_ACTIVE_DEVICE_SNIFF_CONNECT = 0x01;
    private static final byte CHR_ACTIVE_DEVICE_HITWS_CONNECT = 0x02;
    /**
     * The share-device codes reuse the values 1 and 2 of the active-device codes. They never clash
     * because each set is checked in its own handler.
     */
    private static final byte CHR_SHARE_DEVICE_SNIFF_CONNECT = 0x01;
    private static final byte CHR_SHARE_DEVICE_HITWS_CONNECT = 0x02;

    /**
     * CHR share audio find type.
     */
    private static final byte CHR_FIND_TYPE_EARBUDS = 0x01;
    private static final byte CHR_FIND_TYPE_PHONE = 0x02;

    /**
     * Assistant outcome codes 1 to 4, matched only in processAsstConfirmType. Their values overlap
     * the other code sets, which is harmless since each bundle key is decoded by its own handler.
     */
    private static final byte CHR_ASSIATANT_USER_CONFIRM = 0x01;
    private static final byte CHR_ASSIATANT_USER_REJECT = 0x02;
    private static final byte CHR_ASSIATANT_TIMEOUT = 0x03;
    private static final byte CHR_SOURCE_CANCEL = 0x04;

    /**
     * History limit passed to BtChrUtils.saveIntArrayData for both duration histories and both
     * model-id histories.
     */
    private static final int SAVE_SHARE_AUDIO_STAT_SIZE = 2;

    // share audio statistics
    private int mBondedShareCnt = 0;
    private int mShortShareCnt = 0;

    // earbuds(headset) side: devices connect link type when share
    private int mShareActiveDeviceSniffCnt = 0;
    private int mShareActiveDeviceHitwsCnt = 0;
    private int mShareDeviceSniffCnt = 0;
    private int mShareDeviceHitwsCnt = 0;

    private int mEarbudsFindShortShareCnt = 0;
    private int mPhoneFindShortShareCnt = 0;

    // assistant
    private int mShareAssistantConifrmCnt = 0;
    private int mShareAssistantRejectCnt = 0;
    private int mShareAssistantTimeoutCnt = 0;
    private int mShareAssistantSourceCancelCnt = 0;

    private int mShareAudioStartCnt = 0;

    // Recent share durations, kept up to SAVE_SHARE_AUDIO_STAT_SIZE entries
    private int[] mBondedShareDura = null; //default init is null
    private int[] mShortShareDura = null;

    /**
     * Running sums of every duration reported, kept apart from the bounded histories, so they keep
     * growing after older entries leave a history. Example: bonded durations 10, 20 and 30 give a
     * bonded total of 60.
     */
    private int mBondedShareTotalTime = 0;
    private int mShortShareTotalTime = 0;

    // recent share audio product model ids
    private int[] mShareActiveDeviceModelId = null;
    private int[] mShareDeviceModelId = null;

    public BtChrStatShareAudioEvent() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: two share counts, the four arrays, the ten
     * link, find and assistant counters, the start count, then the two totals. Any field change
     * must be mirrored in both methods. An array written as null is read back as null.
     */
    private BtChrStatShareAudioEvent(Parcel in) {
        mBondedShareCnt = in.readInt();
        mShortShareCnt = in.readInt();
        mBondedShareDura = in.createIntArray();
        mShortShareDura = in.createIntArray();
        mShareActiveDeviceModelId = in.createIntArray();
        mShareDeviceModelId = in.createIntArray();

        mShareActiveDeviceSniffCnt = in.readInt();
        mShareActiveDeviceHitwsCnt = in.readInt();
        mShareDeviceSniffCnt = in.readInt();
        mShareDeviceHitwsCnt = in.readInt();

        mEarbudsFindShortShareCnt = in.readInt();
        mPhoneFindShortShareCnt = in.readInt();

        mShareAssistantConifrmCnt = in.readInt();
        mShareAssistantRejectCnt = in.readInt();
        mShareAssistantTimeoutCnt = in.readInt();
        mShareAssistantSourceCancelCnt = in.readInt();

        mShareAudioStartCnt = in.readInt();
        mBondedShareTotalTime = in.readInt();
        mShortShareTotalTime = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int mParcelableFlags) {
        dest.writeInt(mBondedShareCnt);
        dest.writeInt(mShortShareCnt);
        dest.writeIntArray(mBondedShareDura);
        dest.writeIntArray(mShortShareDura);
        dest.writeIntArray(mShareActiveDeviceModelId);
        dest.writeIntArray(mShareDeviceModelId);
        dest.writeInt(mShareActiveDeviceSniffCnt);
        dest.writeInt(mShareActiveDeviceHitwsCnt);
        dest.writeInt(mShareDeviceSniffCnt);
        dest.writeInt(mShareDeviceHitwsCnt);
        dest.writeInt(mEarbudsFindShortShareCnt);
        dest.writeInt(mPhoneFindShortShareCnt);
        dest.writeInt(mShareAssistantConifrmCnt);
        dest.writeInt(mShareAssistantRejectCnt);
        dest.writeInt(mShareAssistantTimeoutCnt);
        dest.writeInt(mShareAssistantSourceCancelCnt);
        dest.writeInt(mShareAudioStartCnt);
        dest.writeInt(mBondedShareTotalTime);
        dest.writeInt(mShortShareTotalTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public BtChrIMonitorKey.EventId getEventId() {
        return BtChrIMonitorKey.EventId.EVENT_SHARE_AUDIO_STAT;
    }

    /**
     * Dispatches each bundle key by its StatEventKey, and unknown keys fall to default and are
     * ignored. Every handled key is read as an int. A null bundle is logged and leaves all fields
     * as they were. Because counters persist, two parses that each carry share type 2 leave the
     * short share count at 2.
     */
    public void parse(Bundle statistics) {
        if (statistics == null) {
            Log.e(TAG, "parse share audio bundle null");
            return;
        }
        Set<String> keys = statistics.keySet();
        for (String key : keys) {
            AnalysisTable.StatEventKey eventKey = AnalysisTable.StatEventKey.getEnumKey(key);
            switch (eventKey) {
                case SN69_SHARE_AUDIO_SHARE_TYPE:
                    processShareAudioShareType(statistics.getInt(key));
                    break;
                case SN70_SHARE_AUDIO_BONDED_SHARE_DURA:
                    processShareAudioBondedDura(statistics.getInt(key));
                    break;
                case SN71_SHARE_AUDIO_SHORT_SHARE_DURA:
                    processShareAudioShortDura(statistics.getInt(key));
                    break;
                case SN72_SHARE_AUDIO_ACTIVE_DEV_MODEL_ID:
                    processActiveDevModelId(statistics.getInt(key));
                    break;
                case SN73_SHARE_AUDIO_SHARE_DEV_MODEL_ID:
                    processShareDevModelId(statistics.getInt(key));
                    break;
                case SN74_SHARE_AUDIO_ACTIVE_DEV_CONN_TYPE:
                    processActiveDevConnType(statistics.getInt(key));
                    break;
                case SN75_SHARE_AUDIO_SHARE_DEV_CONN_TYPE:
                    processShareDevConnType(statistics.getInt(key));
                    break;
                case SN76_SHARE_AUDIO_SHORT_SHARE_DEV_FIND_TYPE:
                    processShortDevFindType(statistics.getInt(key));
                    break;
                case SN77_SHARE_AUDIO_ASSIST_CONFIRM_TYPE:
                    processAsstConfirmType(statistics.getInt(key));
                    break;
                // Counts the key's presence only, adding one per bundle that holds it; the value
                // stored under the key is never read.
                case SN78_SHARE_AUDIO_START_CNT:
                    mShareAudioStartCnt++;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Code 1 increments the bonded count and code 2 the short count. Any other code is logged but
     * not counted.
     */
    private void processShareAudioShareType(int shareType) {
        NcLog.I(TAG, "processShareAudioShareType eventId: " + shareType);
        switch (shareType) {
            case CHR_BONDED_SHARE:
                mBondedShareCnt++;
                break;

            case CHR_SHORT_SHARE:
                 mShortShareCnt++;
                break;
            default:
                break;
        }
    }

    /**
     * Each duration feeds two places, the bounded history through BtChrUtils.saveIntArrayData and
     * the unbounded bonded total. Neither step reads the other's result, so their order does not
     * matter.
     */
    private void processShareAudioBondedDura(int duraTime) {
        NcLog.I(TAG, "processShareAudioBondedDura bondedDuraTime: " + duraTime);
        mBondedShareDura = BtChrUtils.saveIntArrayData(mBondedShareDura, duraTime, SAVE_SHARE_AUDIO_STAT_SIZE);
        mBondedShareTotalTime += duraTime;
    }

    /**
     * Mirrors the bonded handler for short shares, using its own history and its own total.
     */
    private void processShareAudioShortDura(int duraTime) {
        NcLog.I(TAG, "processShareAudioShortDura shortDuraTime: " + duraTime);
        mShortShareDura = BtChrUtils.saveIntArrayData(mShortShareDura, duraTime, SAVE_SHARE_AUDIO_STAT_SIZE);
        mShortShareTotalTime += duraTime;
    }

    /**
     * Hands the active device's history, the new model id and the limit of two to
     * BtChrUtils.saveIntArrayData, keeping the array it returns.
     */
    private void processActiveDevModelId(int modelId) {
        NcLog.I(TAG, "processActiveDevModelId activeModelId: " + modelId);
        mShareActiveDeviceModelId = BtChrUtils.saveIntArrayData(mShareActiveDeviceModelId, modelId, SAVE_SHARE_AUDIO_STAT_SIZE);
    }

    /**
     * Same storage path as the active-device model id, but into the share-device history.
     */
    private void processShareDevModelId(int modelId) {
        NcLog.I(TAG, "processShareDevModelId shareModelId: " + modelId);
        mShareDeviceModelId = BtChrUtils.saveIntArrayData(mShareDeviceModelId, modelId, SAVE_SHARE_AUDIO_STAT_SIZE);
    }

    /**
     * Code 1 increments the active-device sniff counter and code 2 the hitws counter. Other codes
     * are only logged.
     */
    private void processActiveDevConnType(int connType) {
        NcLog.I(TAG, "processActiveDevConnType eventId: " + connType);
        switch (connType) {
            case CHR_ACTIVE_DEVICE_SNIFF_CONNECT:
                mShareActiveDeviceSniffCnt++;
                break;

            case CHR_ACTIVE_DEVICE_HITWS_CONNECT:
                mShareActiveDeviceHitwsCnt++;
                break;
            default:
                break;
        }
    }

    /**
     * Code 1 increments the share-device sniff counter and code 2 the hitws counter. Other codes
     * are only logged.
     */
    private void processShareDevConnType(int connType) {
        NcLog.I(TAG, "processShareDevConnType eventId: " + connType);
        switch (connType) {
            case CHR_SHARE_DEVICE_SNIFF_CONNECT:
                mShareDeviceSniffCnt++;
                break;

            case CHR_SHARE_DEVICE_HITWS_CONNECT:
                mShareDeviceHitwsCnt++;
                break;
            default:
                break;
        }
    }

    /**
     * Code 1 increments the earbuds find counter and code 2 the phone find counter. Anything else
     * is logged without counting.
     */
    private void processShortDevFindType(int findType) {
        NcLog.I(TAG, "processShortDevFindType eventId: " + findType);
        switch (findType) {
            case CHR_FIND_TYPE_EARBUDS:
                mEarbudsFindShortShareCnt++;
                break;

            case CHR_FIND_TYPE_PHONE:
                mPhoneFindShortShareCnt++;
                break;
            default:
                break;
        }
    }

    /**
     * Codes 1 to 4 each increment one assistant outcome counter. Any other code is logged only.
     */
    private void processAsstConfirmType(int confirmType) {
        NcLog.I(TAG, "processAsstConfirmType eventId: " + confirmType);
        switch (confirmType) {
            case CHR_ASSIATANT_USER_CONFIRM:
                mShareAssistantConifrmCnt++;
                break;

            case CHR_ASSIATANT_USER_REJECT:
                mShareAssistantRejectCnt++;
                break;

            case CHR_ASSIATANT_TIMEOUT:
                mShareAssistantTimeoutCnt++;
                break;

            case CHR_SOURCE_CANCEL:
                mShareAssistantSourceCancelCnt++;
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds instances through the private Parcel constructor, so it depends on the field order
     * shared with writeToParcel.
     */
    public static final Parcelable.Creator<BtChrStatShareAudioEvent> CREATOR =
        new Parcelable.Creator<BtChrStatShareAudioEvent>() {
            public BtChrStatShareAudioEvent createFromParcel(Parcel in) {
                return new BtChrStatShareAudioEvent(in);
            }

            public BtChrStatShareAudioEvent[] newArray(int size) {
                return new BtChrStatShareAudioEvent[size];
            }
        };

    public int getBondedShareCnt() {
        return mBondedShareCnt;
    }

    public int getShortShareCnt() {
        return mShortShareCnt;
    }

    /**
     * Passes the history field to BtChrUtils.copyIntArray and returns that call's result rather
     * than the field itself. The field is null until the first bonded duration is parsed.
     */
    public int[] getBondedShareDura() {
        return BtChrUtils.copyIntArray(mBondedShareDura);
    }

    public int[] getShortShareDura() {
        return BtChrUtils.copyIntArray(mShortShareDura);
    }

    /**
     * The model-id getters return what BtChrUtils.copyIntArray gives for each history, not the
     * stored arrays.
     */
    public int[] getShareActiveDeviceModelId() {
        return BtChrUtils.copyIntArray(mShareActiveDeviceModelId);
    }

    public int[] getShareDeviceModelId() {
        return BtChrUtils.copyIntArray(mShareDeviceModelId);
    }

    public int getShareActiveDeviceSniffCnt() {
        return mShareActiveDeviceSniffCnt;
    }

    public int getShareActiveDeviceHitwsCnt() {
        return mShareActiveDeviceHitwsCnt;
    }

    public int getShareDeviceSniffCnt() {
        return mShareDeviceSniffCnt;
    }

    public int getShareDeviceHitwsCnt() {
        return mShareDeviceHitwsCnt;
    }

    public int getEarbudsFindShortShareCnt() {
        return mEarbudsFindShortShareCnt;
    }

    public int getPhoneFindShortShareCnt() {
        return mPhoneFindShortShareCnt;
    }

    public int getShareAssistantConifrmCnt() {
        return mShareAssistantConifrmCnt;
    }

    public int getShareAssistantRejectCnt() {
        return mShareAssistantRejectCnt;
    }

    public int getShareAssistantTimeoutCnt() {
        return mShareAssistantTimeoutCnt;
    }

    public int getShareAssistantSourceCancelCnt() {
        return mShareAssistantSourceCancelCnt;
    }

    public int getShareAudioStartCnt() {
        return mShareAudioStartCnt;
    }

    /**
     * Sum of all bonded durations parsed or restored from a Parcel, including those no longer in
     * the two-entry history.
     */
    public int getBondedShareTotalTime() {
        return mBondedShareTotalTime;
    }

    public int getShortShareTotalTime() {
        return mShortShareTotalTime;
    }
}
