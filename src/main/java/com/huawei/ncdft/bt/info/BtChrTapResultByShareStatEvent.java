/*
 * Counts successes and failures of tap-to-share for audio and for screen sharing. parse looks only
 * at which keys the bundle holds: each recognised key adds one to its counter whatever value is
 * stored under it, so one bundle can bump several counters. The four counters round-trip through a
 * Parcel in a fixed order shared by writeToParcel and the private constructor.
 */
package com.huawei.ncdft.bt.info;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.huawei.ncdft.bt.manager.BtChrIMonitorKey;
import com.huawei.ncdft.bt.utils.AnalysisTable;

import java.util.Set;

public class BtChrTapResultByShareStatEvent extends BtChrBaseStatEvent {

    private static final String TAG = "BtDft_" + BtChrTapResultByShareStatEvent.class.getSimpleName();

    /**
     * Count tap success by audio share
     */
    private int mTapAudioSucByShareCnt = 0;

    /**
     * Count tap fail by audio share
     */
    private int mTapAudioFailByShareCnt = 0;

    /**
     * Count tap success by screen share
     */
    private int mTapScreenSucByShareCnt = 0;

    /**
     * Count tap fail by screen share
     */
    private int mTapScreenFailByShareCnt = 0;

    public static final Parcelable.Creator<BtChrTapResultByShareStatEvent> CREATOR =
            new Parcelable.Creator<BtChrTapResultByShareStatEvent>() {
        @Override
        public BtChrTapResultByShareStatEvent createFromParcel(Parcel parcel) {
            return new BtChrTapResultByShareStatEvent(parcel);
        }

        @Override
        public BtChrTapResultByShareStatEvent[] newArray(int size) {
            return new BtChrTapResultByShareStatEvent[size];
        }
    };

    /**
     * Also serves the public constructor, which passes null; in that case the counters stay at
     * zero.
     */
    private BtChrTapResultByShareStatEvent(Parcel parcel) {
        if (parcel == null) {
            return;
        }
        this.mTapAudioSucByShareCnt = parcel.readInt();
        this.mTapAudioFailByShareCnt = parcel.readInt();
        this.mTapScreenSucByShareCnt = parcel.readInt();
        this.mTapScreenFailByShareCnt = parcel.readInt();
    }

    public BtChrTapResultByShareStatEvent() {
        this(null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the reads in the parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mTapAudioSucByShareCnt);
        dest.writeInt(this.mTapAudioFailByShareCnt);
        dest.writeInt(this.mTapScreenSucByShareCnt);
        dest.writeInt(this.mTapScreenFailByShareCnt);
    }

    @Override
    public BtChrIMonitorKey.EventId getEventId() {
        return BtChrIMonitorKey.EventId.EVENT_TAP_RESULT_BY_SHARE_STAT;
    }

    /**
     * Count tap results of tap to share
     *
     * @param bundle Parameter contains tap type and tap result
     */
    public void parse(Bundle bundle) {
        // A null bundle is logged and leaves every counter unchanged.
        if (bundle == null) {
            Log.e(TAG, "parse tap result by share configuration bundle null");
            return;
        }
        Set<String> keySet = bundle.keySet();
        for (String eventKey : keySet) {
            AnalysisTable.StatEventKey key = AnalysisTable.StatEventKey.getEnumKey(eventKey);
            // Only the key's presence matters. For example, a bundle holding the audio-success and
            // screen-fail keys adds one to each of those two counters and leaves the other two
            // alone.
            switch (key) {
                case SN65_TAP_AUDIO_SUC_BY_SHARE_CNT:
                    this.mTapAudioSucByShareCnt++;
                    break;
                case SN66_TAP_AUDIO_FAIL_BY_SHARE_CNT:
                    this.mTapAudioFailByShareCnt++;
                    break;
                case SN67_TAP_SCREEN_SUC_BY_SHARE_CNT:
                    this.mTapScreenSucByShareCnt++;
                    break;
                case SN68_TAP_SCREEN_FAIL_BY_SHARE_CNT:
                    this.mTapScreenFailByShareCnt++;
                    break;
                default:
                    break;
            }
        }
    }

    public int getTapAudioSucByShareCnt() {
        return mTapAudioSucByShareCnt;
    }

    public int getTapAudioFailByShareCnt() {
        return mTapAudioFailByShareCnt;
    }

    public int getTapScreenSucByShareCnt() {
        return mTapScreenSucByShareCnt;
    }

    public int getTapScreenFailByShareCnt() {
        return mTapScreenFailByShareCnt;
    }
}
