// Stand-in for the device maker's framework class IAudioModeCallback: the audio-mode listener
// that AudioManagerEx.registerAudioModeCallback calls with each new AudioManager mode.
package com.huawei.android.media;

public class IAudioModeCallback {
    public void onAudioModeChanged(int mode) {
    }
}
