// Stand-in for the device maker's framework class AudioManagerEx: audio-mode callbacks and the
// hidden volume broadcast names, handed on to android.media.AudioManager.
package com.huawei.android.media;

import android.app.ActivityThread;
import android.media.AudioManager;
import android.os.Handler;

import java.util.concurrent.Executor;

public class AudioManagerEx {
    public AudioManagerEx() {
    }

    /** Calls cb.onAudioModeChanged on each mode change, on handler's thread (or directly when null). */
    public void registerAudioModeCallback(IAudioModeCallback cb, Handler handler) {
        AudioManager audioManager = ActivityThread.currentApplication().getSystemService(AudioManager.class);
        Executor executor = handler == null ? Runnable::run : handler::post;
        audioManager.addOnModeChangedListener(executor, cb::onAudioModeChanged);
    }

    public static String getVolumeChangedAction() {
        return AudioManager.VOLUME_CHANGED_ACTION;
    }

    public static String getExtraVolumeStreamType() {
        return AudioManager.EXTRA_VOLUME_STREAM_TYPE;
    }

    public static String getExtraVolumeStreamValue() {
        return AudioManager.EXTRA_VOLUME_STREAM_VALUE;
    }
}
