/*
 * Records headset tap actions parsed from Bundles in two int arrays, one of action types and one
 * of times, and carries them through a Parcel. parse routes each recognized key to a helper that
 * replaces the matching array with what BtChrUtils.saveIntArrayData returns for the new value and
 * the limit SAVE_TAP_AUDIO_SIZE. The index getters return -1 for a null array or an out-of-range
 * index, so callers can walk indexes up to getTapAudioNotifyCnt.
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

public class BtChrStatTapAudioEvent extends BtChrBaseStatEvent {
    private static final String TAG = "BtDft_BtChrStatTapAudioEvent";

    // AudioTap行为类型和行为时间各自最多保存的记录数
    private static final int SAVE_TAP_AUDIO_SIZE = 5;

    // 轻叩耳机上报的时间
    private int mTapAudioNotifyTime[];

    // 轻叩耳机上报的行为参数
    private int mTapAudioType[];

    public static final Parcelable.Creator<BtChrStatTapAudioEvent> CREATOR =
            new Parcelable.Creator<BtChrStatTapAudioEvent>() {
                @Override
                public BtChrStatTapAudioEvent createFromParcel(Parcel source) {
                    return new BtChrStatTapAudioEvent(source);
                }

                @Override
                public BtChrStatTapAudioEvent[] newArray(int size) {
                    return new BtChrStatTapAudioEvent[size];
                }
            };

    /**
     * Both arrays stay null until parse stores a value, and every getter treats null as empty.
     */
    public BtChrStatTapAudioEvent() {
    }

    private BtChrStatTapAudioEvent(Parcel source) {
        // Only the two arrays travel through the parcel, times before types, matching
        // writeToParcel; an array written as null reads back as null.
        mTapAudioNotifyTime = source.createIntArray();
        mTapAudioType = source.createIntArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null destination writes nothing instead of throwing.
        if (dest == null) {
            return;
        }
        dest.writeIntArray(mTapAudioNotifyTime);
        dest.writeIntArray(mTapAudioType);
    }

    @Override
    public BtChrIMonitorKey.EventId getEventId() {
        return BtChrIMonitorKey.EventId.EVENT_TAP_AUDIO_STAT;
    }

    /**
     * 解析Bundle中的数据内容
     */
    public void parse(Bundle bundle) {
        if (bundle == null) {
            Log.e(TAG, "parse tap audio configuration bundle null");
            return;
        }

        Set<String> advEventKeys = bundle.keySet();
        // Type and duration arrive under separate keys and go to separate arrays, so a bundle
        // carrying only one of them grows only that array.
        for (String key : advEventKeys) {
            switch (AnalysisTable.StatEventKey.getEnumKey(key)) {
                case SN61_TAP_AUDIO_TYPE:
                    // Bundle.getInt yields 0 when the value is absent or not an int, and that 0 is
                    // stored like any other value.
                    processTapAudioType(bundle.getInt(key));
                    break;
                case SN62_TAP_AUDIO_DURA:
                    processTapAudioInfo(bundle.getInt(key));
                    break;
                default:
                    break;
            }
        }
    }

    private void processTapAudioType(int eventId) {
        NcLog.I(TAG, "processTapAudioInfo eventId: " + eventId);
        mTapAudioType = BtChrUtils.saveIntArrayData(mTapAudioType, eventId, SAVE_TAP_AUDIO_SIZE);
    }

    private void processTapAudioInfo(int duraTime) {
        NcLog.I(TAG, "processTapAudioInfo duraTime: " + duraTime);
        mTapAudioNotifyTime = BtChrUtils.saveIntArrayData(mTapAudioNotifyTime, duraTime, SAVE_TAP_AUDIO_SIZE);
    }

    public int getTapAudioType(int index) {
        if (mTapAudioType == null) {
            return -1;
        }

        // Negative or too-large indexes return -1 rather than throwing.
        if (index >= mTapAudioType.length || index < 0) {
            return -1;
        }

        return mTapAudioType[index];
    }

    public int getTapAudioNotifyCnt() {
        // The count comes from the type array alone, so it can differ from the number of stored
        // times when the two arrays were filled unevenly.
        if (mTapAudioType == null) {
            return 0;
        }

        return mTapAudioType.length;
    }

    public int getTapAudioNotifyTime(int index) {
        if (mTapAudioNotifyTime == null) {
            return -1;
        }

        if (index >= mTapAudioNotifyTime.length || index < 0) {
            return -1;
        }

        return mTapAudioNotifyTime[index];
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
