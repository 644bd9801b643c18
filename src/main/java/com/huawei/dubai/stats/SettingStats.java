/*
 * Collects device setting and lock-state statistics and reports them in two ways: tagged events
 * through DubaiUtils.sendHwLogMsg (shutdown, user switch, add and remove, device lock, user
 * experience state), and a parcel of setting values sent as a buffered log under MAGIC_SETTINGS.
 * onCreate must run first: it builds the handler on the shared DubaiHandlerThread looper, records
 * the own and current user ids, then registers the broadcast callback, a lock-state source, the
 * settings observer and the buffered-log callback, and onDestroy removes these. Lock state comes
 * from the HwSfpManager lock-state listener, or from user-present and screen-off broadcasts when
 * that listener cannot be registered. The settings snapshot is filled only while the user
 * experience state is on, with per-product settings plus storage values.
 */
package com.huawei.dubai.stats;

import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.Settings;
import android.util.ArrayMap;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.android.content.ContextEx;
import com.huawei.android.content.IntentExEx;
import com.huawei.android.os.AntiTheftManagerEx;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.os.storage.DiskInfoEx;
import com.huawei.android.os.storage.StorageManagerEx;
import com.huawei.android.os.storage.StorageVolumeEx;
import com.huawei.android.os.storage.VolumeInfoEx;
import com.huawei.dubai.common.DubaiConfig;
import com.huawei.dubai.common.DubaiConstant;
import com.huawei.dubai.process.BroadcastReceiverAgent;
import com.huawei.dubai.process.BufferedLogAgent;
import com.huawei.dubai.process.DubaiHandlerThread;
import com.huawei.dubai.process.Notifier;
import com.huawei.dubai.utils.DubaiLog;
import com.huawei.dubai.utils.DubaiUtils;
import com.huawei.fileprotect.HwSfpManager;
import com.huawei.fileprotect.HwSfpPolicyManager;
import com.huawei.lcagent.service.common.reflection.ReflectionUtils;

import huawei.android.hardware.fingerprint.FingerprintManagerEx;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

class SettingStats extends DubaiStats {
    /**
     * System property holding the last computed device secure flag; updateDeviceSecure writes it
     * and the field initializer reads it back, so the value persists across restarts.
     */
    private static final String PROP_DEVICE_SECURE = "persist.sys.dubai.device.secure";

    /**
     * Sentinel returned by getIntExtra when an intent has no EXTRA_USER_HANDLE; the user handlers
     * ignore intents that yield it.
     */
    private static final int USER_NULL = -1000; // Not assign user id

    /**
     * what code of the delayed message posted by updateCurrentUser and dispatched by MyHandler.
     */
    private static final int MESSAGE_USER_SWITCHED_DELAY = 0;

    // Delay before handling a switched user
    private static final long USER_SWITCHED_DELAY_MS = 2000;

    /**
     * One callback instance serves both broadcast registrations, so handleBroadcast handles the
     * lock-state actions as well as the shutdown and user actions.
     */
    private final BroadcastCallback mBroadcastCallback = new BroadcastCallback();

    private final BufferedLogCallback mBufferedLogCallback = new BufferedLogCallback();

    /**
     * Values of the aod display mode setting
     */
    private static final int AOD_DISPLAY_MODE_TAP = 0;
    private static final int AOD_DISPLAY_MODE_SCHEDULED = 1;
    private static final int AOD_DISPLAY_MODE_ALL_DAY = 2;

    /**
     * AOD_SETTINGS_* are the values reported under settings_aod, unlike the AOD_DISPLAY_MODE_* and
     * AOD_SCHE_MODE_* values read from secure settings; -2 is also the default for every setting
     * read in the AOD helpers, so it marks a missing value.
     */
    private static final int AOD_SETTINGS_USER_UNSET = -2;
    private static final int AOD_SETTINGS_CLOSED = 0;
    private static final int AOD_SETTINGS_ALL_DAY = 1;
    private static final int AOD_SETTINGS_SCHEDULED = 2;
    private static final int AOD_SETTINGS_TAP = 3;
    // Only support external screen when user select outer screen
    private static final int AOD_SETTINGS_ALL_DAY_ONLY_EXTERNAL = 10000;
    // Support both inner screen and external screen when user open
    private static final int AOD_SETTINGS_ALL_DAY_INNER_AND_EXTERNAL = 10001;
    /**
     * Scheduled counterparts of the all-day values above, picked by getInnerExternalValue from
     * user_selected_inner_outer_screen: a stored 0 gives the external-only value, any other stored
     * value gives inner and external.
     */
    private static final int AOD_SETTINGS_SCHEDULED_ONLY_EXTERNAL = 20000;
    private static final int AOD_SETTINGS_SCHEDULED_INNER_AND_EXTERNAL = 20001;

    // Values of the aod scheduled switch setting
    private static final int AOD_SCHE_MODE_SCHEDULED = 0;
    private static final int AOD_SCHE_MODE_ALL_DAY = 1;

    /**
     * watch private settings key
     */
    private static final String WATCH_HW_SOUNDTRIGGER_SWITCH = "hw_soundtrigger_enabled";
    private static final String WATCH_HW_EUICC_PROVISIONED = "euicc_provisioned";
    private static final String WATCH_HW_DOZE_ENABLED = "doze_enabled";
    private static final String WATCH_HW_TILT_TO_WAKE = "hw_tile_to_wake";
    private static final String WATCH_NOTIFICATION_SWITCH = "notification_switch";
    private static final String WATCH_SETTINGS_USER_WIFI_SWITCH = "watch_settings_user_wifi_switch";
    private static final String WATCH_KEY_ENABLE_INSENSITIVE = "watch_key_enable_insensitive";
    private static final String WATCH_KEY_COOPERATION = "watch_key_cooperation";
    private static final String WATCH_HW_SCREEN_ON_TIMEOUT = "hw_screen_on_timeout";
    /**
     * Millisecond defaults reported when the watch screen-off or screen-on timeout setting is
     * missing.
     */
    private static final int WATCH_HW_SCREEN_OFF_TIMEOUT_DEFAULT = 30000;
    private static final int WATCH_HW_SCREEN_ON_TIMEOUT_DEFAULT = 300000;
    private static final String WATCH_PAIR_DEVICE = "pair_device";
    private static final String WATCH_KEY_OPEN_APP = "key_intelligent_gesture_alipay";
    private static final String WATCH_KEY_ANSWER = "key_intelligent_gesture_answer";
    private static final String WATCH_KEY_MUTE = "key_intelligent_gesture_mute";
    private static final String WATCH_KEY_BLUETOOTH_CONNECTION = "key_smartoff_network_bluetooth_connection";
    private static final String WATCH_KEY_NETWORK_NOT_WEAR = "key_smartoff_network_not_wear";
    private static final String WATCH_KEY_NETWORK_SLEEP_MODE = "key_smartoff_network_sleep_mode";
    private static final String WATCH_HW_SMART_EDGE_SWITCH_STATUS = "smart_edge_switch_all";
    private static final String WATCH_KEY_LOW_BATTERY_CHARGING = "low_battery_charging";

    /**
     * Current lock-state listener, or null when the broadcast fallback is in use or after
     * onDestroy; the listener compares itself with this field to drop stale callbacks.
     */
    private LockStateListener mLockStateListener;

    /**
     * Seeded from the persisted property at construction, then refreshed by updateDeviceSecure on
     * user switch, screen off and shutdown; handleScreenOff reads it to decide whether a lock is
     * reported.
     */
    private boolean mDeviceSecure = SystemPropertiesEx.getBoolean(PROP_DEVICE_SECURE, false);

    /**
     * User this code runs as; lock and secure queries for this user call KeyguardManager directly,
     * while other users go through per-user methods found by reflection.
     */
    private int mSelfUserId = 0;

    /**
     * Changed only by updateCurrentUser; user-present and screen-off events are reported against
     * this user.
     */
    private int mCurrentUserId = 0;

    private Handler mHandler;

    /**
     * Null until registerContentObserver gets both a resolver and a URI, and again after
     * unregisterContentObserver.
     */
    private ContentObserver mContentObserver = null;

    public SettingStats(Context context) {
        super(context, "SettingStats");
    }

    @Override
    public void onCreate() {
        // The handler must exist before updateCurrentUser and registerContentObserver, which both
        // use it; delayed messages and observer callbacks then run on the shared handler thread.
        mHandler = new MyHandler(DubaiHandlerThread.getInstance().getLooper());

        // The own user id is set before updateCurrentUser because getDeviceSecure compares against
        // it to choose the direct or reflective path.
        mSelfUserId = ContextEx.getUserId(mContext);
        updateCurrentUser(ActivityManagerEx.getCurrentUser());
        DubaiLog.info("Self user id: " + mSelfUserId + " current user id: " + mCurrentUserId);

        registerBroadcastCallback();
        // The lock-state broadcasts are registered only when the listener is unsupported or its
        // registration returns a nonzero result.
        if (!registerLockStateListener()) {
            registerLockStateReceiver();
        }

        registerContentObserver();

        // The callback is keyed by MAGIC_SETTINGS, the same key onDestroy uses to unregister it.
        BufferedLogAgent.getInstance().registerCallback(BufferedLogAgent.MAGIC_SETTINGS, mBufferedLogCallback);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        BroadcastReceiverAgent.getInstance().unregisterCallback(mBroadcastCallback);
        unregisterContentObserver();
        // Clearing the field makes any later lock-state callback return early, since
        // LockStateListener acts only while it is the current listener.
        mLockStateListener = null;

        BufferedLogAgent.getInstance().unregisterCallback(BufferedLogAgent.MAGIC_SETTINGS);
        super.onDestroy();
    }

    /**
     * Logs the switch, posts a message that reports the new user's lock state 2000 ms later, then
     * records the user and refreshes the secure flag and property for that user at once.
     */
    private void updateCurrentUser(int currentUserId) {
        // Report the lock state of the new user after a delay
        DubaiUtils.sendHwLogMsg("DUBAI_TAG_USER_SWITCHED", "userId=" + currentUserId);
        Message msg = mHandler.obtainMessage(MESSAGE_USER_SWITCHED_DELAY, Integer.valueOf(currentUserId));
        mHandler.sendMessageDelayed(msg, USER_SWITCHED_DELAY_MS);
        mCurrentUserId = currentUserId;
        updateDeviceSecure(mCurrentUserId);
    }

    private class MyHandler extends Handler {
        private MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_USER_SWITCHED_DELAY) {
                // msg.obj is the boxed Integer posted by updateCurrentUser and is unboxed here.
                handleUserSwitchedDelay((int) msg.obj);
            }
        }
    }

    private void handleUserSwitchedDelay(int userId) {
        // Report the lock state of the switched user
        DubaiLog.debug("Handle user switched for user id: " + userId);
        // The lock state is read when the message runs, not when the switch arrived; each switch
        // posts its own message, so quick successive switches each get a report.
        boolean isLocked = getDeviceLocked(userId);
        handleDeviceLockChanged(userId, isLocked);
    }

    /**
     * Shutdown and user lifecycle actions only; the lock-state actions are added by a separate
     * registration in registerLockStateReceiver.
     */
    private void registerBroadcastCallback() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SHUTDOWN);
        filter.addAction(IntentExEx.getActionUserSwitched());
        filter.addAction(Intent.ACTION_USER_ADDED);
        filter.addAction(Intent.ACTION_USER_REMOVED);

        BroadcastReceiverAgent.getInstance().registerCallback(mBroadcastCallback, filter, null, false);
    }

    private class BroadcastCallback implements BroadcastReceiverAgent.Callback {
        @Override
        public void handleBroadcast(String action, Intent intent) {
            // At shutdown the secure flag is recomputed for the own user rather than the current
            // one, so the persisted property reflects that user when the field is next
            // initialized.
            if (Intent.ACTION_SHUTDOWN.equals(action)) {
                DubaiUtils.sendHwLogMsg("DUBAI_TAG_SHUTDOWN", "");
                updateDeviceSecure(mSelfUserId);
            } else if (IntentExEx.getActionUserSwitched().equals(action)) {
                handleUserSwitched(intent);
            } else if (Intent.ACTION_USER_ADDED.equals(action)) {
                handleUserAdded(intent);
            } else if (Intent.ACTION_USER_REMOVED.equals(action)) {
                handleUserRemoved(intent);
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                // User-present and screen-off arrive only after registerLockStateReceiver ran;
                // user present is reported as an unlock of the current user.
                handleDeviceLockChanged(mCurrentUserId, false);
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                handleScreenOff();
            } else {
                // Any other action is logged as an error and otherwise ignored.
                DubaiLog.err("Invalid action: Handle SettingStats BroadcastCallback");
            }
        }
    }

    private void handleUserSwitched(Intent intent) {
        // Intents without a user handle, and switches to the user already current, are ignored, so
        // repeated broadcasts for one user post no extra delayed report.
        int userId = intent.getIntExtra(Intent.EXTRA_USER_HANDLE, USER_NULL);
        if (userId != mCurrentUserId && userId != USER_NULL) {
            updateCurrentUser(userId);
        }
    }

    /**
     * Only logs the added user's id; no state of this class changes.
     */
    private void handleUserAdded(Intent intent) {
        int userId = intent.getIntExtra(Intent.EXTRA_USER_HANDLE, USER_NULL);
        if (userId != USER_NULL) {
            DubaiUtils.sendHwLogMsg("DUBAI_TAG_USER_ADDED", "userId=" + userId);
        }
    }

    /**
     * Like handleUserAdded this only logs, and mCurrentUserId stays as it is even if the removed
     * user was current.
     */
    private void handleUserRemoved(Intent intent) {
        int userId = intent.getIntExtra(Intent.EXTRA_USER_HANDLE, USER_NULL);
        if (userId != USER_NULL) {
            DubaiUtils.sendHwLogMsg("DUBAI_TAG_USER_REMOVED", "userId=" + userId);
        }
    }

    private void registerContentObserver() {
        // register user experience state content observer
        ContentResolver resolver = mContext.getContentResolver();
        if (resolver == null) {
            DubaiLog.err("Can not get content resolver!");
            return;
        }
        // A missing resolver or URI leaves mContentObserver null, so unregisterContentObserver
        // then does nothing.
        Uri uri = Settings.Secure.getUriFor("user_experience_involved");
        if (uri == null) {
            DubaiLog.err("Can not get uri!");
            return;
        }

        // Passing mHandler makes onChange run on the handler thread; selfChange is ignored and the
        // whole state is re-read each time.
        mContentObserver = new ContentObserver(mHandler) {
            @Override
            public void onChange(boolean selfChange) {
                updateUeState();
            }
        };

        // notifyForDescendants is true, so changes to URIs below this one also call onChange.
        resolver.registerContentObserver(uri, true, mContentObserver);
    }

    private void unregisterContentObserver() {
        if (mContentObserver != null) {
            ContentResolver resolver = mContext.getContentResolver();
            if (resolver != null) {
                resolver.unregisterContentObserver(mContentObserver);
            }
            // The field is cleared even when no resolver is available, so a second call does
            // nothing.
            mContentObserver = null;
        }
    }

    /**
     * Stores the flag for userId both in mDeviceSecure and in the persistent property, as the
     * string true or false.
     */
    private void updateDeviceSecure(int userId) {
        mDeviceSecure = getDeviceSecure(userId);
        SystemPropertiesEx.set(PROP_DEVICE_SECURE, mDeviceSecure ? "true" : "false");
        DubaiLog.info("User: " + userId + ", device secure: " + mDeviceSecure);
    }

    private boolean getDeviceSecure(int userId) {
        KeyguardManager keyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
        // For the own user KeyguardManager.isDeviceSecure() answers directly; any other user goes
        // through the isDeviceSecure(int) overload looked up by reflection, and the result is
        // converted by DubaiUtils.objToBoolean with true as its second argument.
        if (userId == mSelfUserId) {
            return keyguardManager.isDeviceSecure();
        }

        final String methodName = "isDeviceSecure";
        Method method = ReflectionUtils.getMethod(keyguardManager.getClass(), methodName, int.class);
        Object obj = ReflectionUtils.invoke(keyguardManager, method, userId);
        return DubaiUtils.objToBoolean(obj, true);
    }

    private boolean registerLockStateListener() {
        // When HwSfpPolicyManager.isSupportIudf is false no listener is created, and the false
        // result makes onCreate register the broadcast fallback.
        if (!HwSfpPolicyManager.isSupportIudf()) {
            return false;
        }

        mLockStateListener = new LockStateListener();
        int result = HwSfpManager.getDefault().registerLockStateChangeCallback(
                1, mLockStateListener);
        DubaiLog.info("Register lock state callback: " + result);
        // Only a result of 0 counts as registered; any other value also sends onCreate to the
        // broadcast fallback.
        return result == 0;
    }

    private class LockStateListener implements HwSfpManager.ILockStateChangedListener {
        @Override
        public void onLockStateChanged(int userId, int newState) {
            // Drops callbacks from a listener that is no longer current, such as after onDestroy
            // cleared the field.
            if (mLockStateListener != this) {
                return;
            }
            DubaiLog.info("Lock state userId=" + userId + " state=" + newState);
            // A newState of 1 is reported as locked; every other value is reported as unlocked.
            handleDeviceLockChanged(userId, newState == 1);
        }
    }

    private void registerLockStateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_SCREEN_OFF);

        // Uses the same callback object as registerBroadcastCallback but a separate filter, and
        // passes true as the last argument where the first registration passes false.
        BroadcastReceiverAgent.getInstance().registerCallback(mBroadcastCallback, filter, null, true);
        DubaiLog.info("Register lock state recevier");
    }

    private boolean getDeviceLocked(int userId) {
        KeyguardManager keyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
        // Same split as getDeviceSecure: a direct call for the own user, and for others the
        // reflective isDeviceLocked(int), converted with objToBoolean and true.
        if (userId == mSelfUserId) {
            return keyguardManager.isDeviceLocked();
        }

        final String methodName = "isDeviceLocked";
        Method method = ReflectionUtils.getMethod(keyguardManager.getClass(), methodName, int.class);
        Object obj = ReflectionUtils.invoke(keyguardManager, method, userId);
        return DubaiUtils.objToBoolean(obj, true);
    }

    /**
     * Refreshes the secure flag first, then reports a lock only if the current user is secure;
     * without a secure lock screen a screen-off sends nothing.
     */
    private void handleScreenOff() {
        updateDeviceSecure(mCurrentUserId);
        if (mDeviceSecure) {
            handleDeviceLockChanged(mCurrentUserId, true);
        }
    }

    private void handleDeviceLockChanged(int userId, boolean isLocked) {
        // Single place that emits lock events, used by the delayed user-switch report, the
        // lock-state listener and both lock broadcasts; state is 1 for locked and 0 for unlocked.
        DubaiUtils.sendHwLogMsg("DUBAI_TAG_DEVICE_LOCKED", "userId=" + userId + " state=" + (isLocked ? 1 : 0));
    }

    private void updateUeState() {
        ContentResolver resolver = mContext.getContentResolver();
        if (resolver == null) {
            return;
        }
        // Only a stored value of exactly 1 counts as on; a missing setting or a value such as 2
        // gives 0.
        int ueState = Settings.Secure.getInt(resolver, "user_experience_involved", 0) == 1 ? 1 : 0;
        DubaiUtils.sendHwLogMsg("DUBAI_TAG_USER_EXPERIENCE", "state=" + ueState);
        // DubaiConfig is updated before the notification goes out, so later sendSettingsData calls
        // see the new state.
        DubaiConfig.setUeState(ueState == 1);

        Bundle bundle = new Bundle();
        bundle.putBoolean("ue_state", ueState == 1);
        Notifier.getInstance().sendNotification(Notifier.NOTIFICATION_UE_STATE_CHANGED, bundle);
    }

    private class BufferedLogCallback implements BufferedLogAgent.Callback {
        @Override
        public void onConnectBufferedLogServer() {
            // updateUeState runs first so the state that sendSettingsData checks is current; the
            // snapshot then carries the current wall-clock time as its timestamp.
            updateUeState();
            sendSettingsData(System.currentTimeMillis());
        }

        @Override
        public void onBufferedLogReceived(int magic, Parcel reader) {
            // Only MAGIC_SETTINGS is handled. Its payload must begin with the long timestamp that
            // is echoed back.
            if (magic != BufferedLogAgent.MAGIC_SETTINGS) {
                return;
            }
            long timeStamp = reader.readLong();
            sendSettingsData(timeStamp);
        }
    }

    private void sendSettingsData(long timeStamp) {
        // Reply layout: a long timestamp, an int entry count, then for each entry a string key and
        // a long value. With the user experience state off the map stays empty, so only the
        // timestamp and a count of 0 are sent; with two entries the parcel holds the timestamp, 2,
        // key, value, key, value.
        ArrayMap<String, Long> statsMap = new ArrayMap<>();
        if (DubaiConfig.getUeState()) {
            getStats(statsMap);
        }

        // The parcel is recycled as soon as sendBufferedLog returns, so nothing may hold it past
        // that call.
        Parcel data = Parcel.obtain();
        data.writeLong(timeStamp);
        data.writeInt(statsMap.size());
        // ArrayMap keeps keys and values in parallel arrays, so indexed keyAt and valueAt read
        // matching pairs.
        for (int i = 0; i < statsMap.size(); ++i) {
            String key = statsMap.keyAt(i);
            Long value = statsMap.valueAt(i);
            data.writeString(key);
            data.writeLong(value);
        }
        BufferedLogAgent.getInstance().sendBufferedLog(BufferedLogAgent.MAGIC_SETTINGS, data);
        data.recycle();
    }

    private void getStats(ArrayMap<String, Long> statsMap) {
        // Phones and tablets get phone settings and watches get watch settings. Any other product
        // only gets storage values.
        if (DubaiConfig.isProduct(DubaiConstant.PRODUCT_PHONE)
                || DubaiConfig.isProduct(DubaiConstant.PRODUCT_TABLET)) {
            getPhoneSettings(statsMap);
        } else if (DubaiConfig.isProduct(DubaiConstant.PRODUCT_WATCH)) {
            getWatchSettings(statsMap);
        }
        getStorageValue(statsMap);
    }

    /**
     * Every value is stored as a long, with the int helpers widened; missing settings report the
     * default given in each read, which is 0 except for hw_screen_freq and swing_scan_code, where
     * it is -1.
     */
    private void getPhoneSettings(ArrayMap<String, Long> statsMap) {
        ContentResolver resolver = mContext.getContentResolver();

        statsMap.put("settings_power_saving", (long) getPowerSettings());
        statsMap.put("settings_aod", (long) getAodSettings());
        statsMap.put("settings_face_unlock", (long) getFaceUnlockSettings());
        statsMap.put("settings_inscreen_unlock", (long) getInscrUnlockSettings());
        statsMap.put("settings_low_power_switch_of_5g", (long) getNrSwitchSettings());
        statsMap.put("settings_glove_mode", (long) getGloveSettings());
        statsMap.put("settings_find_my_phone", getFindMyPhoneSettings());
        statsMap.put("settings_hiCall_enable",
                Settings.Secure.getLong(resolver, "hiCall_enable", 0));
        /*
         * google rule:Accelerometer rotation settings:0-off 1-on
         */
        statsMap.put("settings_autoRotation_enable",
                Settings.System.getLong(resolver, Settings.System.ACCELEROMETER_ROTATION, 0));
        statsMap.put("settings_wakeupGaze_enable",
                Settings.Secure.getLong(resolver, "item_wakeup_gaze_switch", 0));
        statsMap.put("swing_quick_pay",
                Settings.Global.getLong(resolver, "swing_quick_pay", 0));
        statsMap.put("item_hover_gesture_switch",
                Settings.Secure.getLong(resolver, "item_hover_gesture_switch", 0));
        statsMap.put("stylus_enable",
                Settings.System.getLong(resolver, "stylus_enable", 0));
        statsMap.put("hw_soundtrigger_enabled", Settings.Secure.getLong(resolver,
                "hw_soundtrigger_enabled", 0));
        statsMap.put("app_lock_func_status",
                Settings.Secure.getLong(resolver, "app_lock_func_status", 0));
        // get the mobile data settings and transform 1 on and 0 off to server
        statsMap.put("settings_mobile_data_on_when_wifi_connected",
                Settings.Global.getLong(resolver, "mobile_data_always_on", 0));
        // Mobile data stays on during sleep when power saving is off
        long whenSleepInt = Settings.System.getLong(resolver, "power_saving_on", 0);
        // Inverts power_saving_on: 0 gives 1, and any other value such as 1 or 2 gives 0.
        statsMap.put("settings_mobile_data_on_when_device_sleeps", (long) (whenSleepInt == 0 ? 1 : 0));
        statsMap.put("settings_grabScreen_enable",
                Settings.Secure.getLong(resolver, "item_grab_screen_capture_switch", 0));
        statsMap.put("settings_spaceSliding_enable",
                Settings.Secure.getLong(resolver, "item_space_sliding_switch", 0));
        statsMap.put("color_mode", Settings.System.getLong(resolver, "color_mode_switch", 0));
        statsMap.put("eye_comfort_schedule", Settings.System.getLong(resolver, "eye_comfort_schedule_switch", 0));
        statsMap.put("eyes_comfort_all_day", Settings.System.getLong(resolver, "eyes_protection_mode", 0));
        statsMap.put("user_set_warm", Settings.System.getLong(resolver, "user_set_warm", 0));
        statsMap.put("flicker_reduction", Settings.System.getLong(resolver, "hw_dc_brightness_dimming_switch", 0));
        statsMap.put("low_resolution_switch",
                Settings.Global.getLong(resolver, "low_resolution_switch", 0));
        statsMap.put("aps_display_resolution",
                Settings.Global.getLong(resolver, "aps_display_resolution", 0));
        statsMap.put("hw_screen_freq",
                Settings.Secure.getLong(resolver, "hw_screen_freq", -1L));
        statsMap.put("swing_scan_code",
                Settings.Global.getLong(resolver, "swing_scan_code", -1L));
        statsMap.put("auto_send_earthquake_alarm_switch", Settings.System.getLong(resolver,
                "auto_send_earthquake_alarm_switch", 0));
        statsMap.put("settings_pad_smart_power_save",
                Settings.System.getLong(resolver, "intelligent_power_protection", 0));
    }

    /**
     * Most entries are reported under a different key from the stored setting, and defaults vary
     * between 0, 1, -1 and the timeout constants, so where -1 is the default a missing setting
     * reports -1.
     */
    private void getWatchSettings(ArrayMap<String, Long> statsMap) {
        ContentResolver resolver = mContext.getContentResolver();

        statsMap.put("watch_esim_status",
                Settings.Global.getLong(resolver, WATCH_HW_EUICC_PROVISIONED, 0));
        statsMap.put("watch_settings_screen_off_display_switch",
                Settings.Secure.getLong(resolver, WATCH_HW_DOZE_ENABLED, 0));
        statsMap.put("watch_settings_tilt_to_wake_switch",
                Settings.Global.getLong(resolver, WATCH_HW_TILT_TO_WAKE, 1));
        statsMap.put("watch_settings_notification_switch",
                Settings.Global.getLong(resolver, WATCH_NOTIFICATION_SWITCH, -1L));
        statsMap.put("watch_settings_key_enable_insensitive",
                Settings.Global.getLong(resolver, WATCH_KEY_ENABLE_INSENSITIVE, -1L));
        statsMap.put("watch_settings_key_cooperation",
                Settings.Global.getLong(resolver, WATCH_KEY_COOPERATION, -1L));
        statsMap.put("watch_settings_key_soundtrigger_switch",
                Settings.Secure.getLong(resolver, WATCH_HW_SOUNDTRIGGER_SWITCH, -1L));
        statsMap.put("watch_settings_user_wifi_switch",
                Settings.Global.getLong(resolver, WATCH_SETTINGS_USER_WIFI_SWITCH, 0));
        statsMap.put("watch_settings_screen_off_timeout",
                Settings.System.getLong(resolver, Settings.System.SCREEN_OFF_TIMEOUT, WATCH_HW_SCREEN_OFF_TIMEOUT_DEFAULT));
        statsMap.put("watch_settings_screen_on_timeout",
                Settings.Global.getLong(resolver, WATCH_HW_SCREEN_ON_TIMEOUT, WATCH_HW_SCREEN_ON_TIMEOUT_DEFAULT));
        // The pair_device string is mapped to 0, 1 or -1 by getWatchPairPhoneType.
        statsMap.put("watch_settings_pair_device", (long) getWatchPairPhoneType());
        statsMap.put("watch_settings_key_intelligent_gesture_alipay",
                Settings.System.getLong(resolver, WATCH_KEY_OPEN_APP, 0));
        statsMap.put("watch_settings_key_intelligent_gesture_answer",
                Settings.System.getLong(resolver, WATCH_KEY_ANSWER, 0));
        statsMap.put("watch_settings_key_intelligent_gesture_mute",
                Settings.System.getLong(resolver, WATCH_KEY_MUTE, 0));
        statsMap.put("key_smartoff_network_bluetooth_connection",
                Settings.System.getLong(resolver, WATCH_KEY_BLUETOOTH_CONNECTION, -1));
        statsMap.put("key_smartoff_network_not_wear",
                Settings.System.getLong(resolver, WATCH_KEY_NETWORK_NOT_WEAR, 1));
        statsMap.put("key_smartoff_network_sleep_mode",
                Settings.System.getLong(resolver, WATCH_KEY_NETWORK_SLEEP_MODE, 1));
        statsMap.put("watch_settings_smart_edge_switch_all",
                Settings.Global.getLong(resolver, WATCH_HW_SMART_EDGE_SWITCH_STATUS, 1));
        statsMap.put("watch_settings_low_battery_charging",
                Settings.Global.getLong(resolver, WATCH_KEY_LOW_BATTERY_CHARGING, 1));
    }

    // Free space of the primary volume and type of removable volumes
    private void getStorageValue(ArrayMap<String, Long> statsMap) {
        StorageManager storageManager = (StorageManager) mContext.getSystemService(Context.STORAGE_SERVICE);
        if (storageManager == null) {
            DubaiLog.err("Failed to get storage manager");
            return;
        }
        // Only the primary volume adds free and available bytes, and only removable volumes with a
        // UUID, a matching VolumeInfoEx and a disk add the SD and USB flags; any other volume adds
        // nothing.
        List<StorageVolume> volumes = storageManager.getStorageVolumes();
        for (int i = 0, size = volumes.size(); i < size; ++i) {
            StorageVolume volume = volumes.get(i);
            if (volume.isPrimary()) {
                // A primary path that does not exist is skipped before StatFs is built; an
                // IllegalArgumentException from StatFs is still caught below and only logged.
                if (!new File(StorageVolumeEx.getPath(volume)).exists()) {
                    continue;
                }

                try {
                    StatFs stats = new StatFs(StorageVolumeEx.getPath(volume));

                    // getFreeBytes counts all free blocks, while getAvailableBytes counts only the
                    // blocks available to apps.
                    statsMap.put("storage_free", stats.getFreeBytes());
                    statsMap.put("storage_available", stats.getAvailableBytes());
                } catch (IllegalArgumentException e) {
                    DubaiLog.err("Failed to get storage info");
                }
            } else if (volume.isRemovable()) {
                String volumeUuid = volume.getUuid();
                if (volumeUuid == null) {
                    continue;
                }
                VolumeInfoEx vol = StorageManagerEx.findVolumeByUuid(storageManager, volumeUuid);
                if (vol == null) {
                    continue;
                }
                DiskInfoEx diskInfo = vol.getDisk();
                if (diskInfo == null) {
                    continue;
                }
                // With several removable volumes each put overwrites the previous one, so the last
                // qualifying volume in the list sets both flags.
                statsMap.put("storage_sdcard", (long) (diskInfo.isSd() ? 1 : 0));
                statsMap.put("storage_usb", (long) (diskInfo.isUsb() ? 1 : 0));
            }
        }
    }

    /**
     * Power Saving Settings
     *
     * @return 2 in super power saving mode, otherwise the smart mode status
     */
    private int getPowerSettings() {
        // The super power save property takes priority: when true the result is 2 whatever
        // SmartModeStatus holds; otherwise SmartModeStatus is returned as stored, or 1 when
        // missing.
        if (SystemPropertiesEx.getBoolean("sys.super_power_save", false)) {
            return 2;
        }
        ContentResolver resolver = mContext.getContentResolver();
        return Settings.System.getInt(resolver, "SmartModeStatus", 1);
    }

    /**
     * device has product option property and AOD is open
     *
     * @return return aod settings enum value,
     * 0 is close, 1 is open all day,
     * 2 is open only scheduled, 3 is tap to show,
     * 1000x and 2000x for all day and scheduled with inner or external screen
     */
    private int getAodSettings() {
        int aodSettings = AOD_SETTINGS_CLOSED;
        // Without the support property, or when aod_switch is anything but 1, the result stays 0;
        // otherwise the display mode is tried, then the scheduled switch, then the default, each
        // step moving on after a negative result.
        if (SystemPropertiesEx.getInt("ro.config.support_aod", 0) > 0) {
            ContentResolver resolver = mContext.getContentResolver();
            int status = Settings.Secure.getInt(resolver, "aod_switch", AOD_SETTINGS_USER_UNSET);
            if (status == 1) {
                // Example: a missing aod_display_mode gives -2, so aod_scheduled_switch is read;
                // if it is 1 and user_selected_inner_outer_screen is 0 the result is 10000, and if
                // the screen choice is unset it is 1.
                aodSettings = getAodDisplayModeSettings();
                if (aodSettings < 0) {
                    aodSettings = getAodScheduledSettings();
                    if (aodSettings < 0) {
                        aodSettings = getDefaultAodValue();
                    }
                }
            }
        }

        return aodSettings;
    }

    private int getDefaultAodValue() {
        ContentResolver resolver = mContext.getContentResolver();
        int innerOuterSettings = Settings.Secure.getInt(resolver,
                "user_selected_inner_outer_screen", AOD_SETTINGS_USER_UNSET);

        // With no screen choice this gives 2; any stored choice, 0 or 1, gives 20000.
        return innerOuterSettings == AOD_SETTINGS_USER_UNSET
                ? AOD_SETTINGS_SCHEDULED : AOD_SETTINGS_SCHEDULED_ONLY_EXTERNAL; // Default is outer
    }

    private int getInnerExternalValue(int scheduledSettings, int outerValue) {
        ContentResolver resolver = mContext.getContentResolver();
        int innerOuterSettings = Settings.Secure.getInt(resolver,
                "user_selected_inner_outer_screen", AOD_SETTINGS_USER_UNSET);

        // Use the given value when user has not selected inner or outer screen
        if (innerOuterSettings == AOD_SETTINGS_USER_UNSET) {
            return outerValue;
        }

        // A screen choice is stored at this point: scheduled mode gives 20000 for choice 0 and
        // 20001 otherwise, and all-day mode gives 10000 or 10001. Any other mode would keep -2,
        // but the callers only pass the scheduled or all-day mode.
        int aodValue = AOD_SETTINGS_USER_UNSET;
        switch (scheduledSettings) {
            case AOD_DISPLAY_MODE_SCHEDULED:
                aodValue = innerOuterSettings == 0
                        ? AOD_SETTINGS_SCHEDULED_ONLY_EXTERNAL
                        : AOD_SETTINGS_SCHEDULED_INNER_AND_EXTERNAL;
                break;
            case AOD_DISPLAY_MODE_ALL_DAY:
                aodValue = innerOuterSettings == 0
                        ? AOD_SETTINGS_ALL_DAY_ONLY_EXTERNAL
                        : AOD_SETTINGS_ALL_DAY_INNER_AND_EXTERNAL;
                break;
            default:
                break;
        }

        return aodValue;
    }

    private int getAodScheduledSettings() {
        ContentResolver resolver = mContext.getContentResolver();
        int scheduledSettings =
                Settings.Secure.getInt(resolver, "aod_scheduled_switch",
                        AOD_SETTINGS_USER_UNSET);
        int aodValue = AOD_SETTINGS_USER_UNSET;
        // A stored 0 means scheduled and 1 means all day; any other value, missing included,
        // returns -2 so getAodSettings moves on to the default.
        switch (scheduledSettings) {
            case AOD_SCHE_MODE_SCHEDULED:
                aodValue = getInnerExternalValue(AOD_DISPLAY_MODE_SCHEDULED, AOD_SETTINGS_SCHEDULED);
                break;
            case AOD_SCHE_MODE_ALL_DAY:
                aodValue = getInnerExternalValue(AOD_DISPLAY_MODE_ALL_DAY, AOD_SETTINGS_ALL_DAY);
                break;
            default:
                break;
        }

        return aodValue;
    }

    private int getAodDisplayModeSettings() {
        ContentResolver resolver = mContext.getContentResolver();
        int displaySettings =
                Settings.Secure.getInt(resolver, "aod_display_mode",
                        AOD_SETTINGS_USER_UNSET);
        int aodValue = AOD_SETTINGS_USER_UNSET;
        // Tap mode maps to 3 with no inner or outer split; a missing or unknown value returns -2
        // so the scheduled switch is tried next.
        switch (displaySettings) {
            case AOD_DISPLAY_MODE_TAP:
                aodValue = AOD_SETTINGS_TAP;
                break;
            case AOD_DISPLAY_MODE_SCHEDULED:
                aodValue = getInnerExternalValue(AOD_DISPLAY_MODE_SCHEDULED, AOD_SETTINGS_SCHEDULED);
                break;
            case AOD_DISPLAY_MODE_ALL_DAY:
                aodValue = getInnerExternalValue(AOD_DISPLAY_MODE_ALL_DAY, AOD_SETTINGS_ALL_DAY);
                break;
            default:
                break;
        }

        return aodValue;
    }

    /**
     * face unlock Settings
     *
     * @return 0:close, 1:open,
     */
    private int getFaceUnlockSettings() {
        ContentResolver resolver = mContext.getContentResolver();
        int status = Settings.Secure.getInt(resolver, "face_recognize_unlock", 0);
        // Slide unlock is read only when face_recognize_unlock is not 1, and its stored value is
        // returned as is, so a value other than 0 or 1 passes through unchanged.
        if (status != 1) {
            status = Settings.Secure.getInt(resolver, "face_recognize_slide_unlock", 0);
        }
        return status;
    }

    /**
     * Inscreen Unlock Settings
     *
     * @return 0:close, 1:open
     */
    private int getInscrUnlockSettings() {
        final String fingerPrintOnScreen = "fp_keyguard_enable";
        int status = 0;
        ContentResolver resolver = mContext.getContentResolver();
        // The result is 1 only when fp_keyguard_enable is 1 and a fingerprint is enrolled: checked
        // by FingerprintManagerEx.hasEnrolledFingerprints(1) on dual-fingerprint devices,
        // otherwise by the platform FingerprintManager when the hardware type is positive. A null
        // FingerprintManager leaves 0.
        if (Settings.Secure.getInt(resolver, fingerPrintOnScreen, 0) == 1) {
            final FingerprintManagerEx fingerprintManager = new FingerprintManagerEx(mContext);
            if (FingerprintManagerEx.isSupportDualFingerprint()) {
                boolean hasEnrolled = fingerprintManager.hasEnrolledFingerprints(1);
                if (hasEnrolled) {
                    status = 1;
                }
            } else if (FingerprintManagerEx.getHardwareType() > 0) {
                FingerprintManager fingerprintManagerd =
                        (FingerprintManager) mContext.getSystemService(Context.FINGERPRINT_SERVICE);
                if (fingerprintManagerd != null) {
                    boolean hasEnrolled = fingerprintManagerd.hasEnrolledFingerprints();
                    if (hasEnrolled) {
                        status = 1;
                    }
                }
            }
        }
        return status;
    }

    /**
     * Property telling whether glove mode is supported
     */
    private static final String FILE_GLOVE_MODE_ENABLED = "ro.config.hw_glovemode_enabled";

    /**
     * Settings key of the glove mode switch
     */
    private static final String FILE_GLOVE_ENABLE_CTL_MATE7 = "glove_file_node";

    /**
     * Glove mode support property and glove mode switch status
     *
     * @return return glove settings value,
     * 0 when glove mode is not supported
     */
    private int getGloveSettings() {
        int gloveSettings = 0;
        // When the support property is false the switch is not read and 0 is returned; otherwise
        // the stored switch value is returned as is, or 0 when missing.
        if (SystemPropertiesEx.getBoolean(FILE_GLOVE_MODE_ENABLED, false)) {
            ContentResolver resolver = mContext.getContentResolver();
            gloveSettings = Settings.System.getInt(resolver, FILE_GLOVE_ENABLE_CTL_MATE7, 0);
        }
        return gloveSettings;
    }

    /**
     * 5G low power switch settings
     *
     * @return 1 if on, otherwise 0
     */
    private int getNrSwitchSettings() {
        int nrSwitchSettings = 0;
        String nrSwitch = "low_power_switch_of_5g";
        ContentResolver resolver = mContext.getContentResolver();
        String status = Settings.Global.getString(resolver, nrSwitch);
        // A missing setting falls back to the nsa display property, where its default ConfigD or a
        // stored ConfigD gives 1 and anything else 0; a stored setting gives 1 only for the exact
        // string true.
        if (status == null) {
            String dynamicNsaProStr = SystemPropertiesEx.get("persist.radio.nsa_display_config", "ConfigD");
            if ("ConfigD".equals(dynamicNsaProStr)) {
                nrSwitchSettings = 1;
            } else {
                nrSwitchSettings = 0;
            }
        } else if ("true".equals(status)) {
            nrSwitchSettings = 1;
        } else {
            nrSwitchSettings = 0;
        }
        return nrSwitchSettings;
    }

    /**
     * find my phone settings
     *
     * @return 1 if enabled, otherwise 0
     */
    private long getFindMyPhoneSettings() {
        long isAntiTheftOpen = 0;
        // An IllegalStateException from AntiTheftManagerEx leaves the result at 0.
        try {
            if (AntiTheftManagerEx.getEnable()) {
                isAntiTheftOpen = 1;
            }
        } catch (IllegalStateException e) {
            DubaiLog.err("Failed to get find my phone settings");
        }
        return isAntiTheftOpen;
    }

    private int getWatchPairPhoneType() {
        ContentResolver resolver = mContext.getContentResolver();
        String type = Settings.System.getString(resolver, WATCH_PAIR_DEVICE);
        // A missing setting (null) or any string other than 0 or 1 gives -1.
        if ("0".equals(type)) {
            return 0;
        } else if ("1".equals(type)) {
            return 1;
        }
        return -1;
    }
}
