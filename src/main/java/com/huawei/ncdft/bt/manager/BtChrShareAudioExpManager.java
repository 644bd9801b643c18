/*
 * Turns each incoming Bundle into a share-audio exception event and submits it through the monitor
 * manager; the class is a lazily created singleton whose getEventId names the event type it
 * handles.
 */
package com.huawei.ncdft.bt.manager;

import android.os.Bundle;
import android.util.Log;

import com.huawei.ncdft.bt.info.BtChrShareAudioExpEvent;

public class BtChrShareAudioExpManager extends BtChrBaseExpManager {

    private static final String TAG = "BtDft_BtChrShareAudioExpManager";

    private static BtChrShareAudioExpManager sInstance = null;

    private BtChrIMonitorKey.EventId mShareAudioEventId = BtChrIMonitorKey.EventId.EVENT_SHARE_AUDIO_EXP;

    private BtChrShareAudioExpManager() {

    }

    public static BtChrShareAudioExpManager getInstance() {
        // Creation happens under the class lock, so concurrent first calls construct only one
        // instance.
        synchronized (BtChrShareAudioExpManager.class) {
            if (sInstance == null) {
                sInstance = new BtChrShareAudioExpManager();
            }
        }
        return sInstance;
    }

    public BtChrIMonitorKey.EventId getEventId() {
        return mShareAudioEventId;
    }

    @Override
    public void onEvent(Bundle bundle) {
        Log.d(TAG, "onEvent enter");
        // Each event gets a fresh object that is parsed and then submitted; a false submit result
        // is not acted on.
        BtChrShareAudioExpEvent shareAudioExpEvent = new BtChrShareAudioExpEvent();
        shareAudioExpEvent.parse(bundle);
        if (BtChrIMonitorManager.getInstance().submitExpEvent(shareAudioExpEvent)) {
            Log.d(TAG, "onEvent event has submit");
        }
    }
}
