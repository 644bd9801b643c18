/*
 * Reports how long an NFC-triggered Wi-Fi connection took, as one monitor event. Event 1136 stores
 * its bundle, sets a pending flag and schedules a delayed message on a handler that shares the
 * caller's looper. The report is produced by whichever path reaches handleNfcConnectInfo first.
 * One path is a connected NETWORK_STATE_CHANGED broadcast while the flag is set, which also
 * cancels the delayed message. The other is the delayed message itself. handleNfcConnectInfo
 * clears the shared flag and bundle, turns the bundle timestamps into offsets, and passes them to
 * uploadHiDotEvent. That method nests the duration and AP info streams in the parent event, sends
 * it and closes all three streams.
 */
package com.huawei.ncdft.wifi.component;

import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcDftCommInfo;
import com.huawei.ncdft.wifi.HwWifiCHRStateManagerImpl;
import com.huawei.ncdft.wifi.WifiDftHandler;

public class HiDotComponment extends WifiDftComponentBase {
    /**
     * Keys of the parent event that uploadHiDotEvent fills.
     */
    private static final String E909004005_SCENARIO_INT = "SCENARIO";

    private static final String E909004005_RET_INT = "RET";

    private static final String E909004005_TOTALDURA_INT = "TOTALDURA";

    private static final String E909004005_ASSOCDURA_INT = "ASSOCDURA";

    private static final String E909004005_AUTHDURA_INT = "AUTHDURA";

    private static final String E909004005_DHCPDURA_INT = "DHCPDURA";

    /**
     * Keys under which the two nested streams are attached to the parent event.
     */
    private static final String E909009153_NFCDURA_CLASS = "NFCDURA";

    /**
     * Keys of the nested duration stream; each value is an offset from the touch time.
     */
    private static final String E909009153_TOUCH_INT = "TOUCH";

    private static final String E909009153_TOAST_INT = "TOAST";

    private static final String E909009153_CONNECT_INT = "CONNECT";

    private static final String E909009001_APINFO_CLASS = "APINFO";

    /**
     * Bundle keys of the event 1136 data; each value is a millisecond timestamp, and the connect
     * one is subtracted from System.currentTimeMillis.
     */
    private static final String NCFINFO_TOUCH_KEY = "touch";

    private static final String NCFINFO_TOAST_KEY = "toast";

    private static final String NCFINFO_CONNECT_KEY = "connect";

    private static final String TAG = "HiDotComponment";

    private static final int HIDOT_CONNECT_TIMEOUT = 2;

    /**
     * Written to SCENARIO for every report from this component.
     */
    private static final int NFC_CONNECT_SCENARIO = 2;

    /**
     * The what code of the delayed message; removeMessages cancels the pending report by matching
     * this code.
     */
    private static final int EVENT_HIDOT_CONNECT_TIMOUT = 1;

    // Delay before a pending HiDot connect is reported, also the limit above which it counts as slow
    private static final long TIME_RECORD_INTERVAL = 10000;

    /**
     * True from an event 1136 until a report runs; connection broadcasts that arrive while it is
     * false are ignored.
     */
    private boolean mIsHidotTrigger;

    /**
     * Bundle of the latest event 1136, read only by the broadcast path; the timeout path uses the
     * bundle carried in its message.
     */
    private Bundle mHidotBundle;

    private Handler mHandler;

    public HiDotComponment(WifiDftHandler handler) {
        super(handler);
        // The handler runs on the looper of the given WifiDftHandler, so timeout reports are
        // handled on that thread.
        mHandler = new HiDotComponmentHandler(handler.getLooper());
    }

    @Override
    public WifiDftComponent.Component getId() {
        return WifiDftComponent.Component.FULLSCENARIO;
    }

    /**
     * False on devices that NcDftCommInfo flags as home vision or smart watch.
     */
    public static boolean isSupport() {
        return !NcDftCommInfo.getInstance().isHomeVision() && !NcDftCommInfo.getInstance().isSmartWatch();
    }

    @Override
    public boolean handleEvent(int event, Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        boolean ret = false;
        if (event == 1136) {
            // The message carries this bundle, so a timeout reports the data of its own trigger
            // even if a later event 1136 has replaced mHidotBundle.
            Message msg = mHandler.obtainMessage(EVENT_HIDOT_CONNECT_TIMOUT, bundle);
            mHandler.sendMessageDelayed(msg, TIME_RECORD_INTERVAL);
            mHidotBundle = bundle;
            mIsHidotTrigger = true;
            ret = true;
        }

        return ret;
    }

    @Override
    public void onWifiBroadcastReceived(Intent intent) {
        if ((intent != null) && (intent.getAction() != null)) {
            String action = intent.getAction();
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                NetworkInfo netWorkInfo = (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (netWorkInfo == null) {
                    return;
                }

                // Only a connected state reports, and only while a trigger is pending; removing
                // the delayed message keeps the same trigger from being reported again when the
                // delay expires.
                if ((netWorkInfo.isConnected()) && (mIsHidotTrigger)) {
                    mHandler.removeMessages(EVENT_HIDOT_CONNECT_TIMOUT);
                    handleNfcConnectInfo(mHidotBundle);
                }

            }
        }
    }

    /**
     * Clears the flag and bundle before reading, so the other path finds nothing to report.
     * Example: touch 1000, toast 1300, connect 1800, now 5000 gives TOAST 300, CONNECT 800 and a
     * total of 3200.
     */
    private void handleNfcConnectInfo(Bundle hidotInfoBundle) {
        if (hidotInfoBundle == null) {
            return;
        }
        mIsHidotTrigger = false;
        mHidotBundle = null;

        long ncTouchTime = hidotInfoBundle.getLong(NCFINFO_TOUCH_KEY);
        long ncToastTime = hidotInfoBundle.getLong(NCFINFO_TOAST_KEY);
        long ncConnectTime = hidotInfoBundle.getLong(NCFINFO_CONNECT_KEY);

        // The total is measured from the connect timestamp, not from the touch timestamp, and is
        // narrowed to int.
        int totalIncre = (int) (System.currentTimeMillis() - ncConnectTime);

        IMonitorEx.EventStreamEx nfcDuraEvent = IMonitorEx.openEventStream(909009152);
        // TOUCH is always 0 because the offsets are taken from the touch time.
        nfcDuraEvent.setParam(nfcDuraEvent,  E909009153_TOUCH_INT, 0);
        nfcDuraEvent.setParam(nfcDuraEvent,  E909009153_TOAST_INT, ncToastTime - ncTouchTime);
        nfcDuraEvent.setParam(nfcDuraEvent,  E909009153_CONNECT_INT, ncConnectTime - ncTouchTime);

        uploadHiDotEvent(nfcDuraEvent, totalIncre);
    }

    /**
     * RET is 2 only when the total is strictly above TIME_RECORD_INTERVAL: 12000 gives 2, while
     * exactly 10000 gives 0.
     */
    private void uploadHiDotEvent(IMonitorEx.EventStreamEx nfcDuraEvent, long totalIncre) {
        IMonitorEx.EventStreamEx hiDotEvent = IMonitorEx.openEventStream(909004005);

        IMonitorEx.EventStreamEx apInfoEvent = HwWifiCHRStateManagerImpl.getDefault().getClassEventStream(909009001);

        // The same zero is written to the association, authentication and DHCP durations.
        Integer noDuration = 0;
        int ret = 0;
        if (totalIncre > TIME_RECORD_INTERVAL) {
            ret = 2;
        }
        hiDotEvent.setParam(hiDotEvent,  E909004005_SCENARIO_INT, NFC_CONNECT_SCENARIO);
        hiDotEvent.setParam(hiDotEvent,  E909004005_RET_INT, ret);
        hiDotEvent.setParam(hiDotEvent,  E909004005_TOTALDURA_INT, totalIncre);
        hiDotEvent.setParam(hiDotEvent,  E909004005_ASSOCDURA_INT, noDuration);
        hiDotEvent.setParam(hiDotEvent,  E909004005_AUTHDURA_INT, noDuration);
        hiDotEvent.setParam(hiDotEvent,  E909004005_DHCPDURA_INT, noDuration);
        hiDotEvent.setParam(hiDotEvent,  E909009153_NFCDURA_CLASS, nfcDuraEvent);
        hiDotEvent.setParam(hiDotEvent,  E909009001_APINFO_CLASS, apInfoEvent);


        // nfcDuraEvent and apInfoEvent are nested in hiDotEvent, so they are closed only after hiDotEvent is sent.
        IMonitorEx.sendEvent(hiDotEvent);
        IMonitorEx.closeEventStream(nfcDuraEvent);
        IMonitorEx.closeEventStream(apInfoEvent);
        IMonitorEx.closeEventStream(hiDotEvent);
    }

    /**
     * Handles the delayed timeout message and reports with the bundle it carries.
     */
    private class HiDotComponmentHandler extends Handler {
        HiDotComponmentHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages with any other code, or without a Bundle object, are ignored.
            if ((msg.what == EVENT_HIDOT_CONNECT_TIMOUT) && (msg.obj instanceof Bundle)) {
                handleNfcConnectInfo((Bundle)msg.obj);
            }
        }
    }

    @Override
    public String getInterestedBroadcast() {
        return "wifi";
    }
}
