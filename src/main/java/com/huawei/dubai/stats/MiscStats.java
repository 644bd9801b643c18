/*
 * Turns system broadcasts about the battery, NFC, USB devices, reverse wireless charging, removed
 * UIDs and added or removed packages into one-line tagged messages for DubaiUtils.sendHwLogMsg. It
 * also sends the installed-package list with versions as a parcel through BufferedLogAgent.
 * BroadcastCallback routes each action to its handle method. Battery readings pass through
 * updateBatteryInfo, which keeps the last logged BatteryInfo and charge mode and drops repeats.
 * The package list goes out when the buffered log server connects and when the UE state
 * notification arrives, in both cases only while DubaiConfig.getUeState() is true. onCreate
 * registers the callbacks and onDestroy unregisters the same set.
 */
package com.huawei.dubai.stats;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.nfc.NfcAdapter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Parcel;
import android.provider.Settings;

import com.huawei.dubai.common.DubaiConfig;
import com.huawei.dubai.process.BroadcastReceiverAgent;
import com.huawei.dubai.process.BufferedLogAgent;
import com.huawei.dubai.process.Notifier;
import com.huawei.dubai.utils.DubaiLog;
import com.huawei.dubai.utils.DubaiUtils;
import com.huawei.lcagent.service.common.reflection.ReflectionUtils;

import java.lang.reflect.Method;
import java.util.List;

class MiscStats extends DubaiStats {
    private static final String ACTION_WIRELESS_TX_STATUS_CHANGE =
        "huawei.intent.action.WIRELESS_TX_STATUS_CHANGE";

    private static final String PERM_WIRELESS_TX_STATUS_CHANGE =
        "com.huawei.batteryservice.permission.WIRELESS_TX_STATUS_CHANGE";

    private static final String CHG_TEMP_CTRL_DB_KEY = "charge_temperature_control_enable";

    private static final String CHG_TURBO_DB_KEY = "is_turbo_charging";

    private static final String CHG_AC_DB_KEY = "is_accelerated_charging";

    private static final int CHARGE_NORMAL_STATE = 0;

    private static final int CHARGE_TEMPCTRL_STATE = 1;

    private static final int CHARGE_TURBO_STATE = 2;

    private static final int CHARGE_AC_STATE = 3;

    private static final String APP_TYPE_OHOS = "APP_TYPE_OHOS";

    private static final int APP_OS_TYPE_ANDROID = 0;

    private static final int APP_OS_TYPE_HARMONY = 1;

    /**
     * Resolved once when the class loads; getAppOsType calls it reflectively on each
     * ApplicationInfo to find packages whose app type reads APP_TYPE_OHOS.
     */
    private static final Method METHOD_GET_APP_TYPE = ReflectionUtils.getMethod(
        ReflectionUtils.getClass("android.content.pm.ApplicationInfo"), "getAppType");

    private static final int STATE_OFF = 0;

    private static final int STATE_ON = 1;

    private final BroadcastCallback mBroadcastCallback = new BroadcastCallback();

    private final BufferedLogCallback mBufferedLogCallback = new BufferedLogCallback();

    /**
     * Last battery state that was logged. It starts at the BatteryInfo defaults (level 100,
     * charger off), so a first reading equal to those in normal charge mode produces no message.
     */
    private BatteryInfo mBatteryInfo = new BatteryInfo();

    private final NotifierListener mNotifierListener = new NotifierListener();

    private boolean pkgVerSent = false;

    /**
     * Charge mode sent with the last battery message; it is compared together with mBatteryInfo to
     * decide whether a new message is due.
     */
    private int mChargeMode = CHARGE_NORMAL_STATE;

    public MiscStats(Context context) {
        super(context, "MiscStats");
    }

    @Override
    public void onCreate() {
        // Battery state is read before the broadcast callbacks are registered, so the first
        // battery broadcast is compared against the current state rather than the defaults.
        initBatteryInfo();
        registerBroadcastCallback();
        BufferedLogAgent.getInstance().registerCallback(BufferedLogAgent.MAGIC_PACKAGE_VERSION, mBufferedLogCallback);
        Notifier.getInstance().registerListener(Notifier.NOTIFICATION_UE_STATE_CHANGED, mNotifierListener);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        BroadcastReceiverAgent.getInstance().unregisterCallback(mBroadcastCallback);
        BufferedLogAgent.getInstance().unregisterCallback(BufferedLogAgent.MAGIC_PACKAGE_VERSION);
        Notifier.getInstance().unregisterListener(Notifier.NOTIFICATION_UE_STATE_CHANGED, mNotifierListener);
        super.onDestroy();
    }

    private void initBatteryInfo() {
        BatteryManager bm = (BatteryManager) mContext.getSystemService(Context.BATTERY_SERVICE);
        // When the battery service is unavailable nothing is logged here, and mBatteryInfo keeps
        // its defaults until the first battery broadcast.
        if (bm == null) {
            return;
        }

        BatteryInfo bi = new BatteryInfo();
        bi.level = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        // Here charger is only 1 or 0, taken from isCharging(), while handleBatteryChanged stores
        // the EXTRA_PLUGGED value; volt, temp and health keep their defaults.
        bi.charger = bm.isCharging() ? STATE_ON : STATE_OFF;
        updateBatteryInfo(bi);
    }

    private void registerBroadcastCallback() {
        IntentFilter deviceFilter = new IntentFilter();
        // Device events need no sender permission; the wireless transmit status action is
        // registered separately below so that a sender permission can be required for it.
        deviceFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        deviceFilter.addAction(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED);
        deviceFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        deviceFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        BroadcastReceiverAgent.getInstance().registerCallback(
            mBroadcastCallback, deviceFilter, null, false);

        IntentFilter surplusPowerFilter = new IntentFilter();
        surplusPowerFilter.addAction(ACTION_WIRELESS_TX_STATUS_CHANGE);
        BroadcastReceiverAgent.getInstance().registerCallback(
            mBroadcastCallback, surplusPowerFilter, PERM_WIRELESS_TX_STATUS_CHANGE, false);

        IntentFilter appFilter = new IntentFilter();
        appFilter.addAction(Intent.ACTION_UID_REMOVED);
        BroadcastReceiverAgent.getInstance().registerCallback(
            mBroadcastCallback, appFilter, null, true);

        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // Package added and removed broadcasts carry the package name as a package: URI, and a
        // filter with no data scheme would match none of them.
        packageFilter.addDataScheme("package");
        BroadcastReceiverAgent.getInstance().registerCallback(
            mBroadcastCallback, packageFilter, null, true);
    }

    private void handleBatteryChanged(Intent intent) {
        BatteryInfo bi = new BatteryInfo();
        // Any missing extra falls back to 0, so a partial intent logs zeros for the absent fields.
        bi.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        bi.charger = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        bi.volt = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
        bi.temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        bi.health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
        updateBatteryInfo(bi);
    }

    private int getChargeMode() {
        // Settings are checked in a fixed priority: temperature control, then turbo, then
        // accelerated. For example, with turbo and accelerated both set to 1 and temperature
        // control at 0, the result is 2 (turbo). A missing key counts as off.
        if (STATE_ON == Settings.System.getInt(mContext.getContentResolver(),
            CHG_TEMP_CTRL_DB_KEY, STATE_OFF)) {
            return CHARGE_TEMPCTRL_STATE;
        }
        if (STATE_ON == Settings.System.getInt(mContext.getContentResolver(),
            CHG_TURBO_DB_KEY, STATE_OFF)) {
            return CHARGE_TURBO_STATE;
        }
        if (STATE_ON == Settings.System.getInt(mContext.getContentResolver(),
            CHG_AC_DB_KEY, STATE_OFF)) {
            return CHARGE_AC_STATE;
        }
        return CHARGE_NORMAL_STATE;
    }

    private void updateBatteryInfo(BatteryInfo bi) {
        int mode = getChargeMode();
        // Only level and charger take part in isEqual. A change in voltage, temperature or health
        // alone is therefore not logged unless the charge mode also changed. For example, level 80
        // staying at 80 while temp goes from 300 to 310 in the same mode sends nothing.
        if (mBatteryInfo.isEqual(bi) && mChargeMode == mode) {
            return;
        }

        // The stored reading is replaced only when a message is sent, so later readings are
        // compared with the last logged one.
        mBatteryInfo = bi;
        mChargeMode = mode;
        DubaiUtils.sendHwLogMsg("DUBAI_TAG_BATTERY_CHANGED",
            "level=" + bi.level
            + " charger=" + bi.charger
            + " voltage=" + bi.volt
            + " temp=" + bi.temp
            + " health=" + bi.health
            + " mode=" + mode);
    }

    private void handleNfcStateChanged(Intent intent) {
        // A missing state extra counts as off and logs NFC_OFF. The transitional turning-on and
        // turning-off states fall to default and log nothing.
        int state = intent.getIntExtra(NfcAdapter.EXTRA_ADAPTER_STATE, NfcAdapter.STATE_OFF);
        switch (state) {
            case NfcAdapter.STATE_ON:
                DubaiUtils.sendHwLogMsg("DUBAI_TAG_NFC_ON", "");
                break;
            case NfcAdapter.STATE_OFF:
                DubaiUtils.sendHwLogMsg("DUBAI_TAG_NFC_OFF", "");
                break;
            default:
                break;
        }
    }

    private void handleUsbDeviceChanged(Intent intent, int state) {
        final UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
        // Intents without a device extra are ignored.
        if (device == null) {
            return;
        }

        String product = device.getProductName();
        // A null or empty product name is logged as unknown, so the message always has a product
        // field.
        if (product == null || product.isEmpty()) {
            product = "unknown";
        }

        DubaiUtils.sendHwLogMsg("DUBAI_TAG_USB_DEVICE",
            "product=" + product + " state=" + state);
    }

    private void handleWirelessReverseStatusChanged(Intent intent) {
        // The status value is passed through as received, with 0 when the extra is absent.
        int status = intent.getIntExtra("status", 0);
        DubaiUtils.sendHwLogMsg("DUBAI_TAG_WIRELESS_REVERSE_CHARGE",
            "status=" + status);
    }

    private void handleUidRemoved(Intent intent) {
        // uid stays -1 only when the intent has no extras at all; if extras exist but lack
        // EXTRA_UID, Bundle.getInt returns 0.
        int uid = -1;
        Bundle extras = intent.getExtras();
        if (extras != null) {
            uid = extras.getInt(Intent.EXTRA_UID);
        }
        DubaiUtils.sendHwLogMsg("DUBAI_TAG_UID_REMOVED", "uid=" + uid);
    }

    private void handlePackageRemoved(Intent intent) {
        // The package name is the scheme-specific part of the package: URI carried as the intent
        // data.
        String pkgName = intent.getData().getSchemeSpecificPart();
        // Same uid rule as handleUidRemoved: -1 without extras, 0 when the key is absent.
        int uid = -1;
        Bundle extras = intent.getExtras();
        if (extras != null) {
            uid = extras.getInt(Intent.EXTRA_UID);
        }
        DubaiUtils.sendHwLogMsg("DUBAI_TAG_PACKAGE_REMOVED",
            "uid=" + uid + " name=" + pkgName);
    }

    private void handlePackageAdded(Intent intent) {
        String pkgName = intent.getData().getSchemeSpecificPart();
        int uid = -1;
        Bundle extras = intent.getExtras();
        if (extras != null) {
            uid = extras.getInt(Intent.EXTRA_UID);
        }
        // The os field comes from getAppOsType, which looks the newly added package up through
        // PackageManager.
        DubaiUtils.sendHwLogMsg("DUBAI_TAG_PACKAGE_ADDED",
            "os=" + getAppOsType(pkgName) + " uid=" + uid + " name=" + pkgName);
    }

    private void sendPackageVersion(long startTime) {
        // Nothing is sent while the UE state is off; NotifierListener calls this again whenever
        // that state changes.
        if (!DubaiConfig.getUeState()) {
            return;
        }

        PackageManager pm = mContext.getPackageManager();
        if (pm == null) {
            DubaiLog.err("Get package manager null!");
            return;
        }

        // Flags of 0 request basic PackageInfo, which is enough for packageName and versionName.
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        if (packages == null || packages.size() <= 0) {
            DubaiLog.err("Package list is empty!");
            return;
        }

        int size = packages.size();
        // Parcel layout, which a reader must follow in order: a long start time, an int count,
        // then for each package its name, its version name (which may be null) and its os type
        // int.
        Parcel data = Parcel.obtain();
        data.writeLong(startTime);
        data.writeInt(size);
        for (PackageInfo pi : packages) {
            data.writeString(pi.packageName);
            data.writeString(pi.versionName);
            data.writeInt(getAppOsType(pi.packageName));
        }
        DubaiLog.debug("Packages size=" + size);
        BufferedLogAgent.getInstance().sendBufferedLog(BufferedLogAgent.MAGIC_PACKAGE_VERSION, data);
        // The parcel is recycled as soon as sendBufferedLog returns, so it must not be used after
        // that call.
        data.recycle();
    }

    private int getAppOsType(String pkgName) {
        // Defaults to Android. It returns 1 only when getAppType yields a value whose string form
        // is APP_TYPE_OHOS, and stays 0 when the package is not found or no app type is returned.
        int osType = APP_OS_TYPE_ANDROID;
        PackageManager pm = mContext.getPackageManager();
        if (pm == null) {
            return osType;
        }
        try {
            ApplicationInfo ai = pm.getApplicationInfo(pkgName, 0);
            Object appType = ReflectionUtils.invoke(ai, METHOD_GET_APP_TYPE);
            if (appType != null && APP_TYPE_OHOS.equals(appType.toString())) {
                osType = APP_OS_TYPE_HARMONY;
            }
        } catch(PackageManager.NameNotFoundException e) {
            DubaiLog.err("PackageManager.NameNotFoundException");
        }
        return osType;
    }

    /**
     * Dispatches by action string to the handler for that event; the registered filters cover
     * every branch, and any other action is logged as an error.
     */
    private class BroadcastCallback implements BroadcastReceiverAgent.Callback {
        @Override
        public void handleBroadcast(String action, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                handleBatteryChanged(intent);
            } else if (NfcAdapter.ACTION_ADAPTER_STATE_CHANGED.equals(action)) {
                handleNfcStateChanged(intent);
            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                // Attach and detach share one handler and are told apart by the state passed in: 1
                // for attached, 0 for detached.
                handleUsbDeviceChanged(intent, STATE_ON);
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                handleUsbDeviceChanged(intent, STATE_OFF);
            } else if (ACTION_WIRELESS_TX_STATUS_CHANGE.equals(action)) {
                handleWirelessReverseStatusChanged(intent);
            } else if (Intent.ACTION_UID_REMOVED.equals(action)) {
                handleUidRemoved(intent);
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                handlePackageRemoved(intent);
            } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                handlePackageAdded(intent);
            } else {
                DubaiLog.err("Invalid action: Handle Miscstats Broadcastcallback");
            }
        }
    }

    private class BufferedLogCallback implements BufferedLogAgent.Callback {
        @Override
        public void onConnectBufferedLogServer() {
            // Each connection to the buffered log server triggers a full package list, stamped
            // with the current wall-clock time.
            sendPackageVersion(System.currentTimeMillis());
        }

        @Override
        public void onBufferedLogReceived(int magic, Parcel data) {
        }
    }

    /**
     * Snapshot of one battery reading; fields left unset keep these defaults.
     */
    private static class BatteryInfo {
        public int level = 100;

        public int charger = STATE_OFF;

        public int volt = 4300;

        public int temp = 240;

        public int health = BatteryManager.BATTERY_HEALTH_GOOD;

        public boolean isEqual(BatteryInfo bi) {
            return level == bi.level && charger == bi.charger;
        }
    }

    private class NotifierListener implements Notifier.Listener {
        @Override
        public void handleNotification(int notification, Bundle data) {
            switch (notification) {
                case Notifier.NOTIFICATION_UE_STATE_CHANGED:
                    // Any UE state change resends the package list, and sendPackageVersion returns
                    // early when the new state is off.
                    sendPackageVersion(System.currentTimeMillis());
                    break;
                default:
                    break;
            }
        }
    }
}
