/*
 * Tracks airplane-mode periods and reports them as monitoring events, counting Wi-Fi and hotspot
 * actions that happen while airplane mode is on. handleAirplaneChangeAction is the driver:
 * enabling stores the start time and arms a one-hour exact alarm whose callback uploads the event,
 * while disabling stores the end time, uploads at once and cancels the alarm.
 * handleCountryCodeChangeAction classifies the country-code move and uploads again when it lands
 * within a minute of airplane mode being turned off. The Wi-Fi, soft AP and repeater state
 * callbacks feed updateAirplaneStatistic, whose counters count only while the stored mode is
 * enabled. fillAirplaneStatistic copies the counters into a caller's stream, and
 * resetAirplaneStatistics clears them.
 */
package com.huawei.ncdft.wifi;

import android.app.AlarmManager;
import android.content.Context;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.gnss.GnssSessionControl;
import com.huawei.ncdft.wifi.misc.WifiDftConst;

public class AirplaneStatisticsRecord {
    private static final String TAG = "AirplaneStatisticsRecord";
    private static final String UPDATE_AIRPLANE_ALARM_TAG = "AirplaneStatisticsRecord UPDATE_AIRPLANE";
    private static final String WIFI_COUNTRY_CODE = "wifi_country_code";
    private static final String COUNTRY_CODE_CHINA = "CN";
    private static final int AIRPLANE_MODE_ENABLED = 1;
    private static final int WIFI_AP_STATE_ENABLED = 13;
    /**
     * 1 * 60 * 60 * 1000 = 3,600,000 ms, one hour after airplane mode is enabled.
     */
    private static final long AIRPLANE_ENABLE_TIME_TO_GET_ALTITUDE = 1 * 60 * 60 * 1000;
    /**
     * 60,000 ms, the window after airplane mode is disabled during which a country-code change
     * triggers a second upload.
     */
    private static final long AIRPLANE_DISABLE_TIME_TO_MCC_CHANGED = 60 * 1000;
    private static final long MILLISECONDS_TO_SECONDS = 1000;
    private static final int DEFAULT_INCREASE_COUNT = 1;
    private static final int WIFI_STATE_DISCONNECTED = 0;
    private static final int WIFI_STATE_CONNECTED = 1;
    /**
     * Volatile so the double-checked locking in createAirplaneStatisticsRecord never hands out a
     * partly built instance.
     */
    private static volatile AirplaneStatisticsRecord sAirplaneStatisticsRecord = null;
    private Context mContext;
    private WifiManager mWifiManager;
    private AlarmManager mAlarmManager;
    /**
     * Lets cancelAltitudeGetTimer skip the AlarmManager call when no alarm was armed.
     */
    private boolean mIsAirplaneTimerSet = false;
    /**
     * Last mode passed to handleAirplaneChangeAction, where 1 means enabled; it starts at 0, so no
     * counter moves until airplane mode is first turned on.
     */
    private int mAirplaneMode = 0;
    private int mCountryChangedState = 0;
    /**
     * Both times are SystemClock.elapsedRealtime() values in ms; the close time is reset to 0 on
     * each enable.
     */
    private long mAirplaneOpenTime = 0;
    private long mAirplaneCloseTime = 0;
    /**
     * Starts empty, so the first country-code change is classified as starting from oversea.
     */
    private String mLastCountryCode = "";
    private int mWifiOpenCntInAirplane = 0;
    private int mWifiCloseCntInAirplane = 0;
    private int mKeepWifiCntInAirplane = 0;
    private int mOpenHotspotCntInAirplane = 0;
    /**
     * Kept as one field so the same listener object that was scheduled can be passed to cancel.
     */
    private AlarmManager.OnAlarmListener mAirplaneAlarmListener = new AlarmManager.OnAlarmListener() {
        @Override
        public void onAlarm() {
            Log.d(TAG, "get altitude when airplane mode enabled after an hour");
            uploadAirplaneModeEvent();
        }
    };

    private AirplaneStatisticsRecord(Context context) {
        mContext = context;
        mWifiManager =  (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Only the context from the first call is kept; contexts passed on later calls are ignored.
     */
    public static AirplaneStatisticsRecord createAirplaneStatisticsRecord(Context context) {
        if (sAirplaneStatisticsRecord == null) {
            synchronized (AirplaneStatisticsRecord.class) {
                if (sAirplaneStatisticsRecord == null) {
                    sAirplaneStatisticsRecord = new AirplaneStatisticsRecord(context);
                }
            }
        }
        return sAirplaneStatisticsRecord;
    }

    /**
     * Returns null until createAirplaneStatisticsRecord has run.
     */
    public static AirplaneStatisticsRecord getInstance() {
        return sAirplaneStatisticsRecord;
    }

    private void scheduleAltitudeGetTimer() {
        if (mAlarmManager == null) {
            mAlarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        }

        // Upload the airplane event, with altitude, one hour after airplane mode was enabled.
        mAlarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + AIRPLANE_ENABLE_TIME_TO_GET_ALTITUDE,
                UPDATE_AIRPLANE_ALARM_TAG, mAirplaneAlarmListener, null);

        mIsAirplaneTimerSet = true;
    }

    private void cancelAltitudeGetTimer() {
        if (mIsAirplaneTimerSet) {
            if (mAlarmManager == null) {
                mAlarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            }
            // Cancelling by listener removes the pending one-hour upload.
            mAlarmManager.cancel(mAirplaneAlarmListener);
            mIsAirplaneTimerSet = false;
        }
    }

    /**
     * Only the fully enabled and fully disabled states are counted; enabling, disabling and
     * unknown states are ignored.
     */
    public void updateWifiState(int state) {
        if (state == WifiManager.WIFI_STATE_ENABLED) {
            updateAirplaneStatistic(true, WifiDftConst.E909009140Action.ENABLE_WIFI);
        }
        if (state == WifiManager.WIFI_STATE_DISABLED) {
            updateAirplaneStatistic(false, WifiDftConst.E909009140Action.DISABLE_WIFI);
        }
    }

    /**
     * this function means to check whether to start altitude timer or upload Airplane mcc changed.
     * Because when airplane is disabled we also need to check airplane mcc event update
     */
    public void handleAirplaneChangeAction(int airplaneMode) {
        // The mode is stored before uploading, so a disable event reports the new mode and a
        // duration of close minus open time.
        mAirplaneMode = airplaneMode;
        if (mAirplaneMode == AIRPLANE_MODE_ENABLED) {
            mAirplaneOpenTime = SystemClock.elapsedRealtime();
            mAirplaneCloseTime = 0;
            // Wi-Fi counts as off when the Wi-Fi service is missing, so no keep-Wi-Fi count is
            // added.
            updateAirplaneStatistic(mWifiManager != null ? mWifiManager.isWifiEnabled() : false,
                WifiDftConst.E909009140Action.OPEN_AIRPLANE_MODE);
            scheduleAltitudeGetTimer();
        } else {
            // If no enable was seen since creation, mAirplaneOpenTime is still 0 and the reported
            // duration runs from boot.
            mAirplaneCloseTime = SystemClock.elapsedRealtime();
            uploadAirplaneModeEvent();
            cancelAltitudeGetTimer();
        }
    }

    public void handleCountryCodeChangeAction() {
        String currrentCountryCode =
             Settings.Global.getString(mContext.getContentResolver(), WIFI_COUNTRY_CODE);
        // A null setting compares unequal to "CN", so it is treated as oversea.
        boolean currentIsChina = COUNTRY_CODE_CHINA.equals(currrentCountryCode);

        // Example: last code "CN" and current "US" give CHINA_TO_OVERSEA, value 1; last "" and
        // current "CN" give OVERSEA_TO_CHINA, value 2.
        if (COUNTRY_CODE_CHINA.equals(mLastCountryCode)) {
            mCountryChangedState = currentIsChina
                ? CountryCodeChangeState.CHINA_TO_CHINA.getValue()
                : CountryCodeChangeState.CHINA_TO_OVERSEA.getValue();
        } else {
            mCountryChangedState = currentIsChina
                ? CountryCodeChangeState.OVERSEA_TO_CHINA.getValue()
                : CountryCodeChangeState.OVERSEA_TO_OVERSEA.getValue();
        }
        long currentTime = SystemClock.elapsedRealtime();

        // Uploads only when airplane mode is off, a disable followed an enable, and the change
        // falls inside the minute; e.g. a close at 500,000 ms and a change at 540,000 ms pass
        // because 540,000 < 560,000.
        if (mAirplaneMode == 0 && mAirplaneCloseTime > mAirplaneOpenTime
            && currentTime < mAirplaneCloseTime + AIRPLANE_DISABLE_TIME_TO_MCC_CHANGED) {
            uploadAirplaneModeEvent();
        }
        // Remembered after any upload, so the next change is classified from this code.
        mLastCountryCode = currrentCountryCode;
    }

    private boolean isWifiConnected() {
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                // Connected means the supplicant finished association and authentication, not
                // merely that Wi-Fi is enabled.
                if (wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
                    return true;
                }
            }
        }
        return false;
    }

    private void uploadAirplaneModeEvent() {
        IMonitorEx.EventStreamEx airplaneStream = IMonitorEx.openEventStream(909002086);
        if (airplaneStream == null) {
            Log.e(TAG, "uploadAirplaneModeEvent: EID_AIRPLANE_MODE is null");
            return;
        }

        long airplaneDuration;
        GnssSessionControl controler = GnssSessionControl.getInstance(mContext);
        // The alarm path reports time elapsed so far; e.g. open at 1,000,000 ms and the alarm at
        // 4,600,000 ms gives 3,600,000 ms, sent as AIRPLANEDURA 3600 seconds.
        if (mAirplaneMode == AIRPLANE_MODE_ENABLED) {
            airplaneDuration = SystemClock.elapsedRealtime() - mAirplaneOpenTime;
        } else {
            airplaneDuration = mAirplaneCloseTime - mAirplaneOpenTime;
        }
        airplaneStream.setParam(airplaneStream, "AIRPLANEMODE", mAirplaneMode);
        airplaneStream.setParam(airplaneStream, "AIRPLANEDURA",
                airplaneDuration / MILLISECONDS_TO_SECONDS);
        airplaneStream.setParam(airplaneStream, "AIRPLANEHEIGHT", controler.getHeight());
        // Wi-Fi connection state and the nested Wi-Fi record are added only when the state manager
        // exists; the nested stream is closed right after being attached.
        final HwWifiCHRStateManagerImpl stateManager
            = HwWifiCHRStateManagerImpl.getDefault();
        if (stateManager != null) {
            int value = isWifiConnected() ? WIFI_STATE_CONNECTED : WIFI_STATE_DISCONNECTED;
            airplaneStream.setParam(airplaneStream, "ISWIFICONNECTED", value);
            IMonitorEx.EventStreamEx wifiDftStatRcrd = stateManager.getClassEventStream(909009001);
            airplaneStream.setParam(airplaneStream, "WIFISTAINFO", wifiDftStatRcrd);
            IMonitorEx.closeEventStream(wifiDftStatRcrd);
        }
        airplaneStream.setParam(airplaneStream, "MCCCHANGED", mCountryChangedState);
        // The stream is sent before it is closed; closing first would lose the event.
        IMonitorEx.sendEvent(airplaneStream);
        IMonitorEx.closeEventStream(airplaneStream);
    }

    /**
     * Hotspot opens are counted through the same counter as repeater opens; the boolean argument
     * is not used for OPEN_HOTSPOT.
     */
    public void updateSoftApState(int state) {
        if (state == WIFI_AP_STATE_ENABLED) {
            updateAirplaneStatistic(false, WifiDftConst.E909009140Action.OPEN_HOTSPOT);
        }
    }

    public void updateWifiRepeaterState(int state) {
        // Only state value 1 is counted.
        if (state == 1) {
            updateAirplaneStatistic(true, WifiDftConst.E909009140Action.OPEN_HOTSPOT);
        }
    }

    private boolean isAirplaneSensitive() {
        String settingsValue = Settings.Global.getString(mContext.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_RADIOS);
        // A missing setting is treated as airplane-sensitive, so Wi-Fi is assumed to be switched
        // off by airplane mode.
        return (settingsValue == null) || settingsValue.contains(Settings.Global.RADIO_WIFI);
    }

    private void updateAirplaneStatistic(boolean wifiEnabled,
        WifiDftConst.E909009140Action action) {
        // Every counter is frozen outside airplane mode, which makes the counts per airplane
        // period until reset.
        if (mAirplaneMode != AIRPLANE_MODE_ENABLED) {
            return;
        }
        switch (action) {
            case ENABLE_WIFI:
                mWifiOpenCntInAirplane += DEFAULT_INCREASE_COUNT;
                break;
            case DISABLE_WIFI:
                mWifiCloseCntInAirplane += DEFAULT_INCREASE_COUNT;
                break;
            case OPEN_AIRPLANE_MODE:
                // Counted only when Wi-Fi stayed on and Wi-Fi is not in the list of radios that
                // airplane mode turns off.
                if (wifiEnabled && !isAirplaneSensitive()) {
                    mKeepWifiCntInAirplane += DEFAULT_INCREASE_COUNT;
                }
                break;
            case OPEN_HOTSPOT:
                mOpenHotspotCntInAirplane += DEFAULT_INCREASE_COUNT;
                break;
            default:
                break;
        }
    }

    /**
     * Does not clear the counters; callers use resetAirplaneStatistics after filling to start a
     * new period.
     */
    public void fillAirplaneStatistic(IMonitorEx.EventStreamEx stream) {
        IMonitorEx.EventStreamEx wifiDftStatRcrd = IMonitorEx.openEventStream(909009140);

        if (stream == null || wifiDftStatRcrd == null) {
            Log.e(TAG, "fillAirplaneStatistic stream or wifiDftStatRcrd is null");
            return;
        }

        wifiDftStatRcrd.setParam(wifiDftStatRcrd,
            WifiDftConst.E909009140.OPENCNT.name(), mWifiOpenCntInAirplane);
        wifiDftStatRcrd.setParam(wifiDftStatRcrd,
            WifiDftConst.E909009140.CLOSECNT.name(), mWifiCloseCntInAirplane);
        wifiDftStatRcrd.setParam(wifiDftStatRcrd,
            WifiDftConst.E909009140.KEEPWIFICNT.name(), mKeepWifiCntInAirplane);
        wifiDftStatRcrd.setParam(wifiDftStatRcrd,
            WifiDftConst.E909009140.OPENHSCNT.name(), mOpenHotspotCntInAirplane);
        // The counters go into a nested stream under WIFISTATICSINAIRPLANE, which is closed once
        // attached to the caller's stream.
        stream.setParam(stream, "WIFISTATICSINAIRPLANE", wifiDftStatRcrd);
        IMonitorEx.closeEventStream(wifiDftStatRcrd);
    }

    public void resetAirplaneStatistics() {
        mWifiOpenCntInAirplane = 0;
        mWifiCloseCntInAirplane = 0;
        mKeepWifiCntInAirplane = 0;
        mOpenHotspotCntInAirplane = 0;
    }

    /**
     * The setters overwrite a counter directly; later calls to updateAirplaneStatistic keep adding
     * to the value set here.
     */
    public void setWifiOpenCntInAirplane(int wifiOpenCntInAirplane) {
        this.mWifiOpenCntInAirplane = wifiOpenCntInAirplane;
    }

    public void setWifiCloseCntInAirplane(int wifiCloseCntInAirplane) {
        this.mWifiCloseCntInAirplane = wifiCloseCntInAirplane;
    }

    public void setKeepWifiCntInAirplane(int keepWifiCntInAirplane) {
        this.mKeepWifiCntInAirplane = keepWifiCntInAirplane;
    }

    public void setOpenHotspotCntInAirplane(int openHotspotCntInAirplane) {
        this.mOpenHotspotCntInAirplane = openHotspotCntInAirplane;
    }

    public int getWifiOpenCntInAirplane() {
        return mWifiOpenCntInAirplane;
    }

    public int getWifiCloseCntInAirplane() {
        return mWifiCloseCntInAirplane;
    }

    public int getKeepWifiCntInAirplane() {
        return mKeepWifiCntInAirplane;
    }

    public int getOpenHotspotCntInAirplane() {
        return mOpenHotspotCntInAirplane;
    }

    /**
     * Values 0 to 3 are sent as MCCCHANGED and encode whether the previous and current codes are
     * "CN".
     */
    private enum CountryCodeChangeState {
        CHINA_TO_CHINA(0), CHINA_TO_OVERSEA(1), OVERSEA_TO_CHINA(2), OVERSEA_TO_OVERSEA(3);
        private int mCountryCodeChangeState;

        CountryCodeChangeState(int changeState) {
            mCountryCodeChangeState = changeState;
        }

        public int getValue() {
            return mCountryCodeChangeState;
        }
    }
}
