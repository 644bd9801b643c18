/*
 * Keeps a rolling record of the ten most recent audio info events, each parsed from a bundle this
 * singleton receives. The list is static, and getAudioInfoList hands callers the live list shared
 * by all users.
 */
package com.huawei.ncdft.bt.manager;

import android.os.Bundle;
import android.util.Log;

import com.huawei.ncdft.bt.info.BtChrAudioInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙音频事件记录管理者，缓存最近的音频事件信息
 */
public class BtChrAudioInfoManager extends BtChrBaseExpManager {
    private static final String TAG = "BtDft_BtChrAudioInfoManager";

    private static BtChrAudioInfoManager sInstance;

    private BtChrIMonitorKey.EventId mAudioInfoEventId = BtChrIMonitorKey.EventId.EVENT_AUDIO_INFO;

    /**
     * Static, so the record is held by the class rather than the instance and is reachable through
     * the static getter.
     */
    private static List<BtChrAudioInfo> audioInfoList = new ArrayList<>();

    private static final int SIZE_AUDIO_INFO = 10;

    private BtChrAudioInfoManager() {
    }

    /**
     * 获取BtChrAudioInfoManager单例
     *
     * @return BtChrAudioInfoManager单例对象
     */
    public static BtChrAudioInfoManager getInstance() {
        synchronized (BtChrAudioInfoManager.class) {
            if (sInstance == null) {
                sInstance = new BtChrAudioInfoManager();
            }
            return sInstance;
        }
    }

    public BtChrIMonitorKey.EventId getEventId() {
        return mAudioInfoEventId;
    }

    @Override
    public void onEvent(Bundle bundle) {
        Log.d(TAG, "onEvent enter");

        BtChrAudioInfo audioInfo = new BtChrAudioInfo();
        audioInfo.parse(bundle);
        // Once ten entries are held, the oldest at index 0 is dropped before appending, so the
        // size stays at ten; for example, the eleventh event evicts the first.
        if (audioInfoList.size() < SIZE_AUDIO_INFO) {
            audioInfoList.add(audioInfo);
        } else {
            audioInfoList.remove(0);
            audioInfoList.add(audioInfo);
        }
    }

    /**
     * 获取记录的音频事件类
     *
     * @return 缓存音频事件信息
     */
    public static List<BtChrAudioInfo> getAudioInfoList() {
        // Returns the field itself, so changes made by a caller alter the cache.
        return audioInfoList;
    }
}
