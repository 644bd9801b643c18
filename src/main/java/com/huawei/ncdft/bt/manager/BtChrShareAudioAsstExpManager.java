/*
 * Builds a share-audio assistant exception event from each incoming Bundle and submits it through
 * the monitor manager. The class is a lazily created singleton, and getEventId reports the event
 * type it handles.
 */
package com.huawei.ncdft.bt.manager;

import android.os.Bundle;
import android.util.Log;

import com.huawei.ncdft.bt.info.BtChrShareAudioAsstExpEvent;

public class BtChrShareAudioAsstExpManager extends BtChrBaseExpManager{

    private static final String TAG = "BtDft_BtChrShareAudioAsstExpManager";

    private static BtChrShareAudioAsstExpManager sInstance = null;

    private BtChrIMonitorKey.EventId mShareAudioAsstEventId = BtChrIMonitorKey.EventId.EVENT_SHARE_AUDIO_ASSISTANT_EXP;

    private BtChrShareAudioAsstExpManager() {
    }

    public static BtChrShareAudioAsstExpManager getInstance() {
        synchronized (BtChrShareAudioAsstExpManager.class) {
            if (sInstance == null) {
                sInstance = new BtChrShareAudioAsstExpManager();
            }
        }
        return sInstance;
    }

    public BtChrIMonitorKey.EventId getEventId() {
        return mShareAudioAsstEventId;
    }

    @Override
    public void onEvent(Bundle bundle) {
        Log.d(TAG, "onEvent enter");
        // A new event object is made on each call, so nothing carries over between events; it is
        // parsed unconditionally and then submitted, and the submit result is used only for
        // logging.
        BtChrShareAudioAsstExpEvent shareAudioAsstEvent = new BtChrShareAudioAsstExpEvent();
        shareAudioAsstEvent.parse(bundle);
        if (BtChrIMonitorManager.getInstance().submitExpEvent(shareAudioAsstEvent)) {
            Log.d(TAG, "onEvent event has submit");
        }
    }
}
