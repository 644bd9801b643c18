/*
 * Records audio state as tagged log messages. At creation it takes one snapshot of every stream
 * type's routed device mask and volume, then keeps reporting through a broadcast callback. That
 * callback logs a stream's volume when the volume-changed action arrives and logs the headset
 * state on each headset plug or unplug. The callback is registered with BroadcastReceiverAgent in
 * onCreate and removed in onDestroy.
 */
package com.huawei.dubai.stats;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.huawei.android.media.AudioManagerEx;
import com.huawei.dubai.process.BroadcastReceiverAgent;
import com.huawei.dubai.utils.DubaiLog;
import com.huawei.dubai.utils.DubaiUtils;
import com.huawei.lcagent.service.common.reflection.ReflectionUtils;

import java.lang.reflect.Method;

class AudioStats extends DubaiStats {

    public AudioStats(Context context) {
        super(context, AudioStats.class.getSimpleName());
    }

    @Override
    public void onCreate() {
        // The snapshot is taken before the callback is registered, and the base onCreate, which
        // only logs creation, runs last.
        initParams();
        registerBroadcastCallback();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        BroadcastReceiverAgent.getInstance().unregisterCallback(mBroadcastCallback);
        super.onDestroy();
    }

    private void initParams() {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            DubaiLog.err("Failed to get audio manager");
            return;
        }

        // AudioSystem.getNumStreamTypes and AudioManager.getDevicesForStream are reached by
        // reflection, not called directly.
        Method getNumStreamTypesMethod = ReflectionUtils.getMethod(
                ReflectionUtils.getClass("android.media.AudioSystem"), "getNumStreamTypes");
        Method getDevicesForStreamMethod = ReflectionUtils.getMethod(
                audioManager.getClass(), "getDevicesForStream", int.class);

        int streamType;
        int devices;
        // If objToInt falls back to 0 here, the loop runs zero times and nothing is logged.
        int numStreamTypes = DubaiUtils.objToInt(ReflectionUtils.invoke(null, getNumStreamTypesMethod), 0);
        DubaiLog.debug("Get number of stream types: " + numStreamTypes);

        for (streamType = 0; streamType < numStreamTypes; ++streamType) {
            devices = DubaiUtils.objToInt(
                    ReflectionUtils.invoke(audioManager, getDevicesForStreamMethod, streamType), 0);
            // A zero device mask is not logged, but the volume for that stream is still logged on
            // every pass.
            if (devices != 0) {
                DubaiUtils.sendHwLogMsg("DUBAI_TAG_AUDIO_DEVICE",
                        "stream=" + streamType + " device=" + devices);
            }

            DubaiUtils.sendHwLogMsg("DUBAI_TAG_AUDIO_VOLUME",
                    "stream=" + streamType + " volume=" + audioManager.getStreamVolume(streamType));
        }
    }

    private void registerBroadcastCallback() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManagerEx.getVolumeChangedAction());
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        BroadcastReceiverAgent.getInstance().registerCallback(mBroadcastCallback, filter, null, false);
    }

    private void getAudioVolume(Intent intent) {
        // A missing stream type or volume extra is logged as -1.
        DubaiUtils.sendHwLogMsg("DUBAI_TAG_AUDIO_VOLUME",
                "stream=" + intent.getIntExtra(AudioManagerEx.getExtraVolumeStreamType(), -1) +
                " volume="+ intent.getIntExtra(AudioManagerEx.getExtraVolumeStreamValue(), -1));
    }

    private void getAudioHeadset(Intent intent) {
        // Missing state or microphone extras default to 0.
        int state = intent.getIntExtra("state", 0);
        int microphone = intent.getIntExtra("microphone", 0);
        String device = intent.getStringExtra("portName");
        // A missing or empty port name is reported as "WIRED_HEADSET", so the device field is
        // never blank.
        if (device == null || device.length() <= 0) {
            device = "WIRED_HEADSET";
        }

        DubaiUtils.sendHwLogMsg("DUBAI_TAG_AUDIO_HEADSET",
                "state=" + state + " microphone=" + microphone + " device=" + device);
    }

    private final BroadcastCallback mBroadcastCallback = new BroadcastCallback();
    private class BroadcastCallback implements BroadcastReceiverAgent.Callback {
        @Override
        public void handleBroadcast(String action, Intent intent) {
            // Both actions match the filter built in registerBroadcastCallback; any other action
            // only logs an error.
            if (AudioManagerEx.getVolumeChangedAction().equals(action)) {
                getAudioVolume(intent);
            } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                getAudioHeadset(intent);
            } else {
                DubaiLog.err("Invalid action: Handle AudioStats BroadcastCallback");
            }
        }
    }

}
