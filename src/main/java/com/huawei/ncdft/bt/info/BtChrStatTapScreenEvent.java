/*
 * Records screen tap actions parsed from Bundles in two int arrays, one of action types and one of
 * times, and carries them through a Parcel. parse sends each recognized key to a helper that
 * replaces the matching array with the result of BtChrUtils.saveIntArrayData for the new value and
 * the limit SAVE_TAP_SCREEN_SIZE. The getters return -1 when an array is null or the index is out
 * of range, and getTapScreenNotifyCnt gives the bound for walking the entries.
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

public class BtChrStatTapScreenEvent extends BtChrBaseStatEvent {
    private static final String TAG = "BtDft_BtChrStatTapScreenEvent";

    // TapScreen行为类型和行为时间各自最多保存的记录数
    private static final int SAVE_TAP_SCREEN_SIZE = 5;
    // 轻叩上报的时间
    private int mTapScreenNotifyTime[];

    // 轻叩上报的行为参数
    private int mTapScreenType[];

    public static final Parcelable.Creator<BtChrStatTapScreenEvent> CREATOR =
            new Parcelable.Creator<BtChrStatTapScreenEvent>() {
                @Override
                public BtChrStatTapScreenEvent createFromParcel(Parcel source) {
                    return new BtChrStatTapScreenEvent(source);
                }

                @Override
                public BtChrStatTapScreenEvent[] newArray(int size) {
                    return new BtChrStatTapScreenEvent[size];
                }
            };

    /**
     * Both arrays remain null until parse stores a value, and every getter handles that null.
     */
    public BtChrStatTapScreenEvent() {
    }

    private BtChrStatTapScreenEvent(Parcel source) {
        // Only the two arrays are parceled, times before types, in step with writeToParcel; a null
        // array written out comes back as null.
        mTapScreenNotifyTime = source.createIntArray();
        mTapScreenType = source.createIntArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // With a null destination nothing is written and no exception is raised.
        if (dest == null) {
            return;
        }
        dest.writeIntArray(mTapScreenNotifyTime);
        dest.writeIntArray(mTapScreenType);
    }

    @Override
    public BtChrIMonitorKey.EventId getEventId() {
        return BtChrIMonitorKey.EventId.EVENT_TAP_SCREEN_STAT;
    }

    /**
     * 解析Bundle中的数据
     */
    public void parse(Bundle bundle) {
        if (bundle == null) {
            Log.e(TAG, "parse bundle null");
            return;
        }

        Set<String> advEventKeys = bundle.keySet();
        // Type and duration are separate keys feeding separate arrays, so a bundle holding just
        // one of them grows only that array.
        for (String key : advEventKeys) {
            switch (AnalysisTable.StatEventKey.getEnumKey(key)) {
                case SN63_TAP_SCREEN_TYPE:
                    // Bundle.getInt returns 0 for an absent or non-int value, and that 0 is stored
                    // as a real entry.
                    processTapScreenType(bundle.getInt(key));
                    break;
                case SN64_TAP_SCREEN_DURA:
                    processTapScreenInfo(bundle.getInt(key));
                    break;
                default:
                    break;
            }
        }
    }

    private void processTapScreenType(int eventId) {
        NcLog.I(TAG, "processTapScreenInfo eventId: " + eventId);
        mTapScreenType = BtChrUtils.saveIntArrayData(mTapScreenType, eventId, SAVE_TAP_SCREEN_SIZE);
    }

    private void processTapScreenInfo(int duraTime) {
        NcLog.I(TAG, "processTapScreenInfo duraTime: " + duraTime);
        mTapScreenNotifyTime =
                BtChrUtils.saveIntArrayData(mTapScreenNotifyTime, duraTime, SAVE_TAP_SCREEN_SIZE);
    }

    public int getTapScreenType(int index) {
        if (mTapScreenType == null) {
            return -1;
        }

        // Out-of-range indexes, negative ones included, give -1 instead of throwing.
        if (index >= mTapScreenType.length || index < 0) {
            return -1;
        }

        return mTapScreenType[index];
    }

    public int getTapScreenNotifyCnt() {
        // The count is taken from the type array only and may differ from the number of stored
        // times if the arrays were filled unevenly.
        if (mTapScreenType == null) {
            return 0;
        }

        return mTapScreenType.length;
    }

    public int getTapScreenNotifyTime(int index) {
        if (mTapScreenNotifyTime == null) {
            return -1;
        }

        if (index >= mTapScreenNotifyTime.length || index < 0) {
            return -1;
        }

        return mTapScreenNotifyTime[index];
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
