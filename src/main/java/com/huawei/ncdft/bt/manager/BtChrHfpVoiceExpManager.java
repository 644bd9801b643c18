/*
 * Collects HFP voice exceptions and submits them to the monitor manager as BtChrHfpVoiceExpEvent
 * objects. When first created, the singleton registers for audio-connect broadcasts. Each time SCO
 * audio reaches the connected state, it stores a formatted timestamp. Event bundles arrive either
 * from the framework through onEvent or from checkBuildSlowExp, which builds one itself when SCO
 * setup took too long. Both paths stamp the event with the last stored connection time before
 * submitting it.
 */
package com.huawei.ncdft.bt.manager;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.os.Bundle;
import android.util.Log;

import com.huawei.ncdft.bt.BtDftHandler;
import com.huawei.ncdft.bt.info.BtChrHfpVoiceExpEvent;
import com.huawei.ncdft.bt.receiver.BtReceiverManager;
import com.huawei.ncdft.bt.utils.AnalysisTable;
import com.huawei.ncdft.util.NcLog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BtChrHfpVoiceExpManager extends BtChrBaseExpManager {
    private static final String TAG = "BtDft_" + BtChrHfpVoiceExpManager.class.getSimpleName();
    /**
     * Threshold in milliseconds that a build time must strictly exceed, so 1000 ms is not reported
     * but 1001 ms is.
     */
    private static final int TIME_SCO_BUILD_SLOW = 1000;
    private static BtChrHfpVoiceExpManager sInstance;
    /**
     * Holds the most recent SCO connected time as text and stays empty until the first connected
     * callback arrives.
     */
    private String mScoScuuTime = "";
    private BtChrIMonitorKey.EventId mEventId = BtChrIMonitorKey.EventId.EVENT_HFP_VOICE_EXP;

    private BtChrHfpVoiceExpManager() {
        BtDftHandler.getInstance().registerBroadObserver(this, BtReceiverManager.getInterestedBroadcast(FLAG_AUDIO_CONNECT));
    }

    /**
     * Get instance
     *
     * @return instance
     */
    public static BtChrHfpVoiceExpManager getInstance() {
        // Creation happens under the class lock, so the constructor and its observer registration
        // run only once.
        synchronized (BtChrHfpVoiceExpManager.class) {
            if (sInstance == null) {
                sInstance = new BtChrHfpVoiceExpManager();
            }
        }
        return sInstance;
    }

    public BtChrIMonitorKey.EventId getEventId() {
        return mEventId;
    }

    @Override
    public void onAudioStateChanged(BluetoothDevice device, int state) {
        if (device == null) {
            Log.e(TAG, "onAudioStateChanged null ");
            return;
        }

        // Only the connected state refreshes the stored time; disconnects and other states leave
        // the previous value in place.
        if (state == BluetoothHeadset.STATE_AUDIO_CONNECTED) {
            getScoBulidSuccTime();
        }
    }

    @Override
    public void onEvent(Bundle eventBundle) {
        Log.d(TAG, "onEvent enter");

        BtChrHfpVoiceExpEvent event = new BtChrHfpVoiceExpEvent();
        event.parse(eventBundle);
        // The time attached is whatever the last connected callback stored, not a time taken for
        // this event.
        event.setScoBuildSuccTime(mScoScuuTime);
        if (BtChrIMonitorManager.getInstance().submitExpEvent(event)) {
            Log.d(TAG, "onEvent event has submit");
        }
    }

    /**
     * check sco build slow exp
     *
     * @param address address
     * @param scoBuildTime time cost
     */
    public void checkBuildSlowExp(String address, int scoBuildTime) {
        NcLog.I(TAG, "checkScoBuildSlow time: " + scoBuildTime + "ms");
        // Slow builds go through onEvent like framework events, so they get the stored connection
        // time too.
        if (scoBuildTime > TIME_SCO_BUILD_SLOW) {
            Bundle eventBundle = new Bundle();
            eventBundle.putString(AnalysisTable.CommonEventKey.SN1_BT_VENDORID.name(), address);
            // Error type 2 marks this bundle as a slow build, and the reason field carries the
            // measured milliseconds, for example 1500.
            eventBundle.putInt(AnalysisTable.HfpVoiceExpKey.SN2_ERR_TYPE.name(), 2);
            eventBundle.putInt(AnalysisTable.HfpVoiceExpKey.SN3_ERR_REASON.name(), scoBuildTime);
            onEvent(eventBundle);
        }
    }

    private void getScoBulidSuccTime() {
        Date currentTime = new Date();
        // Formats local time to second precision with a 24-hour hour field.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        mScoScuuTime = formatter.format(currentTime);
    }
}
