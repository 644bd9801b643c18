/*
 * Receives connectivity diagnostic reports over a binder interface and routes them to per-domain
 * handlers for Wi-Fi, Bluetooth, location, NFC and a misc domain, each registered only when
 * enabled and supported. Two HandlerThreads run: the service thread executes NcDftServiceHandle,
 * which dispatches queued commands, and the handler thread is the looper every domain handler
 * uses. Event entry points and chip manager callbacks wrap their arguments and post a message, so
 * handlers see them on the service thread in arrival order. The two parameter queries instead call
 * handlers synchronously on the caller's thread. onUnbind stops the handlers and quits both
 * threads.
 */
package com.huawei.ncdft;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.huawei.blenotify.service.BleNotifyFault;
import com.huawei.blenotify.service.BleServiceUtil;
import com.huawei.lcagent.service.core.HiViewThreadLooperCheck;
import com.huawei.lcagent.service.operates.common.HiViewSysConfigManager;
import com.huawei.ncdft.bt.BtDftHandler;
import com.huawei.ncdft.gnss.GnssDftHandler;
import com.huawei.ncdft.nfc.NfcDftHandler;
import com.huawei.ncdft.util.NcDftCommInfo;
import com.huawei.ncdft.util.NcLog;
import com.huawei.ncdft.wifi.WifiDftHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NcDftServiceImpl extends INcDft.Stub implements NcDftController,
    NcChipEventListener {
    private static final String TAG = "NcDftImpl";

    /**
     * Stripped from the intent data string, so "package:test.tools.autouitesttools" becomes
     * "test.tools.autouitesttools" before it is compared with TEST_PACKAGE_NAME.
     */
    private static final String ACTION_PKG_PREFIX = "package:";

    /**
     * If either test package is installed at start-up, the Wi-Fi handler is not registered; see
     * isWifiDftAllowed.
     */
    private static final String EXTRA_TEST_PACKAGE_NAME = "com.huawei.spe";

    private static final String TEST_PACKAGE_NAME = "test.tools.autouitesttools";

    /**
     * Message codes handled by NcDftServiceHandle; each entry point posts one of them instead of
     * doing the work on the calling thread.
     */
    private static final int BASE = 0;
    private static final int CMD_CHIP_DFT_EVENT = BASE + 1;
    private static final int CMD_CHIP_DFT_TRIGGER = BASE + 2;

    private static final int CMD_CONNECTIVITY_DFTREPORT = BASE + 3;

    private static final int CMD_SERVICE_DFTREPORT = BASE + 4;

    private final Context mContext;

    /**
     * Bound to mNcDftServiceThread; every queued command and the package-removed receiver run
     * there, so those paths are serialized with each other.
     */
    private final Handler mHandler;

    private final HandlerThread mNcDftServiceThread;

    /**
     * Looper handed to every domain handler and to BLE notify, kept apart from the service thread
     * that dispatches to them.
     */
    private final HandlerThread mNcDftHandlerThread;

    /**
     * Keyed by NcDftHandler.getId(), so the domain numbers passed in by callers are looked up
     * against these keys. Registration and some readers synchronize on the array itself.
     */
    private final SparseArray<NcDftHandler> mNcDftHandlers;

    private final SQLiteOpenHelper mSQLHelper;

    /**
     * Stays null when NcChipDftManager.isSupport() is false; every chip trigger is then counted as
     * a failure.
     */
    private NcChipDftManager mNcChipDftManager;

    /**
     * Running totals used only in log lines; ncDftEventIgonredCount is shared by ignored service
     * reports and failed parameter queries.
     */
    private int chipEventIgonredCount = 0;

    private int ncDftEventIgonredCount = 0;

    private int chipEventTriggerFailCount = 0;

    /**
     * Set either by initialisation or by the package-removed receiver, and checked there so the
     * Wi-Fi handler is never registered twice.
     */
    private boolean isWifiDftRegistered = false;

    /**
     * Created only when a test package was installed at start-up, and it stays registered until
     * onUnbind.
     */
    private BroadcastReceiver mPackageRemovedReceiver;

    public NcDftServiceImpl(Context ctx) {
        mContext = ctx;
        // Capacity matches the number of NcDftId values, one slot per possible domain.
        mNcDftHandlers = new SparseArray<NcDftHandler>(NcDftHandler.NcDftId.values().length);

        mNcDftServiceThread = new HandlerThread("NcDftService");
        HiViewThreadLooperCheck.initLoopCheck(mNcDftServiceThread);
        mNcDftServiceThread.start();

        mNcDftHandlerThread = new HandlerThread("NcDftHandler");
        HiViewThreadLooperCheck.initLoopCheck(mNcDftHandlerThread);
        mNcDftHandlerThread.start();
        // BLE notify is set up only when the BLE feature is enabled, and it shares the handler
        // thread's looper.
        startBleNotify(ctx, mNcDftHandlerThread.getLooper());
        // mHandler must exist before ncDftHandleInitialize, because isWifiDftAllowed registers its
        // receiver on it.
        mHandler = new NcDftServiceHandle(mNcDftServiceThread.getLooper());
        // Must come before the helper below, which opens its database in NcDftCommInfo's
        // device-protected storage context; that single helper is shared by every domain handler.
        NcDftCommInfo.init(ctx);
        mSQLHelper = new NcDftDataBaseHelper(NcDftCommInfo.getInstance().getDeviceProtectedStorageContext());
        // Order matters: the chip manager is set up first, then domain handlers, then the misc
        // handler. Handlers registered by this point get onStart() here.
        ncChipDftInitalize();
        ncDftHandleInitialize();
        miscHandlerInitalize();
        ncDftHandleStart();
    }

    /**
     * Unregisters the receiver first so it cannot add a Wi-Fi handler during teardown, then stops
     * every handler under the lock. Finally both threads finish messages that are already due and
     * quit; messages posted afterwards are not delivered.
     */
    void onUnbind() {
        if (mPackageRemovedReceiver != null) {
            mContext.unregisterReceiver(mPackageRemovedReceiver);
            mPackageRemovedReceiver = null;
        }
        ncDftHandleStop();
        mNcDftServiceThread.quitSafely();
        mNcDftHandlerThread.quitSafely();
    }

    private void startBleNotify(Context context, Looper loop) {
        if (!BleServiceUtil.isBleFeatureEnabled()) {
            return;
        }
        NcLog.I(TAG, "onCreate");
        BleNotifyFault.getInstance().init(context, loop);
    }

    /**
     * A domain handler is created only when HiViewSysConfigManager enables its module and the
     * device has the matching system feature. Wi-Fi also needs isWifiDftAllowed, and location is
     * skipped on home vision devices. A disabled domain only logs an error, so later reports for
     * it are counted as ignored.
     */
    private void ncDftHandleInitialize() {
        Looper initLooper = mNcDftHandlerThread.getLooper();
        PackageManager pm = mContext.getPackageManager();
        // isWifiDftAllowed is evaluated last, and only if the earlier checks pass, so the
        // package-removed receiver is registered only on devices with the Wi-Fi module and
        // feature.
        if (HiViewSysConfigManager.getInstance().isGivenModuleCanBeStarted(
            "ncdft_wifi")
            && pm.hasSystemFeature(PackageManager.FEATURE_WIFI)
            && isWifiDftAllowed()) {
            NcLog.I(TAG, "register MODULE_NCDFT_WIFI");
            registerNcDftHandle(new WifiDftHandler(mContext, initLooper, this,
                mSQLHelper));
            isWifiDftRegistered = true;
        } else {
            NcLog.E(TAG, "MODULE_NCDFT_WIFI disabled");
        }

        if (HiViewSysConfigManager.getInstance().isGivenModuleCanBeStarted(
            "ncdft_bt")
            && pm.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH)) {
            NcLog.I(TAG, "register MODULE_NCDFT_BT");
            registerNcDftHandle(new BtDftHandler(mContext, initLooper, this,
                mSQLHelper));
        } else {
            NcLog.E(TAG, "MODULE_NCDFT_BT disabled");
        }

        if (HiViewSysConfigManager.getInstance().isGivenModuleCanBeStarted(
            "ncdft_lbs")
            && pm.hasSystemFeature(PackageManager.FEATURE_LOCATION)
            && (!NcDftCommInfo.getInstance().isHomeVision())) {
            NcLog.I(TAG, "register MODULE_NCDFT_LBS");
            registerNcDftHandle(new GnssDftHandler(mContext, initLooper, this,
                mSQLHelper));
        } else {
            NcLog.E(TAG, "MODULE_NCDFT_LBS disabled");
        }

        if (HiViewSysConfigManager.getInstance().isGivenModuleCanBeStarted(
            "ncdft_nfc")
            && pm.hasSystemFeature(PackageManager.FEATURE_NFC)) {
            NcLog.I(TAG, "register MODULE_NCDFT_NFC");
            registerNcDftHandle(new NfcDftHandler(mContext, initLooper, this,
                mSQLHelper));
        } else {
            NcLog.E(TAG, "MODULE_NCDFT_NFC disabled");
        }
    }

    /**
     * Calls onStart on each handler in ascending id order, because SparseArray iterates by key.
     */
    private void ncDftHandleStart() {
        final int size = mNcDftHandlers.size();
        for (int i = 0; i < size; i++) {
            mNcDftHandlers.valueAt(i).onStart();
        }
    }

    /**
     * Holds the array lock for the whole loop, so a concurrent registration waits until every
     * handler has been stopped.
     */
    private void ncDftHandleStop() {
        synchronized (mNcDftHandlers) {
            final int size = mNcDftHandlers.size();
            for (int i = 0; i < size; i++) {
                mNcDftHandlers.valueAt(i).onStop();
            }
        }
    }

    /**
     * put replaces any handler already stored under the same id, so at most one handler per domain
     * is kept.
     */
    private void registerNcDftHandle(NcDftHandler handler) {
        synchronized (mNcDftHandlers) {
            mNcDftHandlers.put(handler.getId(), handler);
        }
    }

    /**
     * A manager is created, with this object registered as its listener, only when the platform
     * supports chip DFT; chip events then arrive through onDftEventReport.
     */
    private void ncChipDftInitalize() {
        if (!NcChipDftManager.isSupport()) {
            NcLog.E(TAG, "ncChipDftInitalize fail not support");
            return;
        }
        mNcChipDftManager = new NcChipDftManager(mContext);
        mNcChipDftManager.registerEventListener(this);
    }

    /**
     * Uses the same support check as ncChipDftInitalize, so the misc handler exists only alongside
     * the chip manager. It is built through MiscDftHandler.onCreate on the handler thread's
     * looper.
     */
    private void miscHandlerInitalize() {
        if (!NcChipDftManager.isSupport()) {
            NcLog.E(TAG, "MiscHandlerInitalize fail not support");
            return;
        }
        Looper initLooper = mNcDftHandlerThread.getLooper();

        registerNcDftHandle(MiscDftHandler.onCreate(mContext, initLooper, this, mSQLHelper));

    }

    /**
     * Returns without waiting. A null params list becomes an empty list, so the wrapper always
     * carries a list, and the dispatch is posted to the service thread.
     */
    @Override
    public void notifyNcDftEvent(int domain, int eventId, List<String> params) {
        NcServiceDftEvent wrapper = new NcServiceDftEvent(domain, eventId, params != null ? params
            : new ArrayList<String>(0));
        Message msg = mHandler.obtainMessage(CMD_SERVICE_DFTREPORT, wrapper);
        mHandler.sendMessage(msg);
    }

    /**
     * Same as notifyNcDftEvent, with an empty Bundle in place of null.
     */
    @Override
    public void notifyNcDftBundleEvent(int domain, int eventId, Bundle bundle) {
        NcServiceDftEvent wrapper = new NcServiceDftEvent(domain, eventId, bundle != null ? bundle
            : new Bundle());
        Message msg = mHandler.obtainMessage(CMD_SERVICE_DFTREPORT, wrapper);
        mHandler.sendMessage(msg);
    }

    /**
     * Runs on the service thread. The domain must equal a registered handler's id and that handler
     * must report isReady(); otherwise the event is dropped and counted. The Bundle is checked
     * before the list.
     */
    private void handleServiceDftReport(NcServiceDftEvent wrapper) {
        NcDftHandler handler = mNcDftHandlers.get(wrapper.getDomain());
        if (handler != null && handler.isReady()) {
            if (wrapper.getBundleParam() != null) {
                handler.notifyNcDftBundleEvent(wrapper.getEventId(), wrapper.getBundleParam());
            } else if (wrapper.getListParam() != null) {
                handler.notifyNcDftEvent(wrapper.getEventId(), wrapper.getListParam());
            } else {
                ncDftEventIgonredCount += 1;
                NcLog.E(TAG, "handleServiceDftReport param null : domain:"
                    + wrapper.getDomain() + " eventId:"
                    + wrapper.getEventId() + " total:" + ncDftEventIgonredCount);
            }
        } else {
            ncDftEventIgonredCount += 1;
            NcLog.E(TAG, "handleServiceDftReport ignore: domain:"
                + wrapper.getDomain() + " eventId:" + wrapper.getEventId()
                + " total:" + ncDftEventIgonredCount);
        }
    }

    /**
     * Runs synchronously on the caller's thread: the lookup is made under the lock, but the
     * handler is queried outside it. Returns an empty string when no ready handler exists for the
     * domain.
     */
    @Override
    public String getNcDftParam(int domain, List<String> ncDftIds) {
        String param = "";
        NcDftHandler handler;
        synchronized (mNcDftHandlers) {
            handler = mNcDftHandlers.get(domain);
        }
        if (handler != null && handler.isReady()) {
            param = handler.getNcDftParam(ncDftIds);
        } else {
            ncDftEventIgonredCount += 1;
            NcLog.E(TAG, "getNcDftParam failed: domain:" + domain
                + " total:" + ncDftEventIgonredCount);
        }
        return param;
    }

    /**
     * Returns true as soon as the request is queued; whether the chip accepted it is only logged
     * later by handleChipDftTrigger. The event id travels in arg1.
     */
    @Override
    public boolean triggerChipEventReport(int eventId) {
        Message msg = mHandler.obtainMessage(CMD_CHIP_DFT_TRIGGER, eventId, 0);
        mHandler.sendMessage(msg);
        return true;
    }

    /**
     * Listener callback from NcChipDftManager; the event is moved to the service thread before any
     * handler sees it.
     */
    @Override
    public void onDftEventReport(NcChipDftEvent event) {
        Message msg = mHandler.obtainMessage(CMD_CHIP_DFT_EVENT, event);
        mHandler.sendMessage(msg);
    }

    /**
     * Unlike domain reports, a connectivity report is not routed by domain: it is queued and then
     * given to every registered handler.
     */
    @Override
    public void connectivityDftReport(String scenario,
        int eventId, String eventMsg) {
        NcLog.I(TAG, "connectivityDftReport scenario: " + scenario + " eventId: "
            + eventId + " eventMsg: " + eventMsg);
        NcConnectivityDftEvent wrapper = new NcConnectivityDftEvent(scenario, eventId, eventMsg);
        Message msg = mHandler.obtainMessage(CMD_CONNECTIVITY_DFTREPORT, wrapper);
        mHandler.sendMessage(msg);
    }

    /**
     * Each handler receives the same scenario, event id and message, in ascending id order.
     */
    private void handleConnectivityDftReport(NcConnectivityDftEvent wrapper) {
        String scenario = wrapper.getScenario();
        int eventId = wrapper.getEventId();
        String eventMsg = wrapper.getEventMsg();
        final int size = mNcDftHandlers.size();
        for (int i = 0; i < size; i++) {
            mNcDftHandlers.valueAt(i).connectivityDftReport(scenario, eventId, eventMsg);
        }
    }

    /**
     * Returns true when neither test package is installed. If either is, Wi-Fi DFT stays off and a
     * package-removed receiver is registered. When TEST_PACKAGE_NAME is later removed, the
     * receiver registers the Wi-Fi handler and calls onStart itself, because ncDftHandleStart has
     * already run. Removing EXTRA_TEST_PACKAGE_NAME alone does not enable it.
     */
    private boolean isWifiDftAllowed() {
        PackageManager pm = mContext.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(TEST_PACKAGE_NAME, 0);
        } catch (PackageManager.NameNotFoundException e) {
            NcLog.I(TAG, "'TEST_PACKAGE_NAME' is not exist");
        }

        PackageInfo packageInfoForSpe = null;
        try {
            packageInfoForSpe = pm.getPackageInfo(EXTRA_TEST_PACKAGE_NAME, 0);
        } catch (PackageManager.NameNotFoundException e) {
            NcLog.I(TAG, "'EXTRA_TEST_PACKAGE_NAME' is not exist");
        }

        if (packageInfo != null || packageInfoForSpe != null) {
            IntentFilter intentFilter = new IntentFilter();
            // The package scheme is needed for ACTION_PACKAGE_REMOVED broadcasts to match, since
            // their data is a package: URI.
            intentFilter.addDataScheme("package");
            intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            mPackageRemovedReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null) {
                        return;
                    }
                    String action = intent.getAction();
                    if (!Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                        return;
                    }
                    String pkg = intent.getDataString();
                    // A data string "package:test.tools.autouitesttools" becomes the bare name. A
                    // null string fails the equality check below.
                    if (pkg != null && pkg.startsWith(ACTION_PKG_PREFIX)) {
                        pkg = pkg.substring(ACTION_PKG_PREFIX.length());
                    }
                    if (!TEST_PACKAGE_NAME.equals(pkg)) {
                        return;
                    }
                    // Later removal broadcasts, for example after a reinstall and a second
                    // removal, do nothing once the flag is set.
                    if (!isWifiDftRegistered) {
                        NcDftHandler wifiHandler = new WifiDftHandler(mContext, mNcDftHandlerThread
                            .getLooper(), NcDftServiceImpl.this, mSQLHelper);
                        registerNcDftHandle(wifiHandler);
                        wifiHandler.onStart();
                        isWifiDftRegistered = true;
                        NcLog.I(TAG, "WifiDft is registered");
                    }
                }
            };
            // Passing mHandler makes onReceive run on the service thread, the same thread that
            // dispatches to the handlers.
            mContext.registerReceiver(mPackageRemovedReceiver, intentFilter, null, mHandler);
            return false;
        }
        return true;
    }

    /**
     * Every handler writes into one shared JSONObject in ascending id order, so if two handlers
     * put the same key, the later value wins. With no handlers the result is "{}". The lock is
     * held across all calls.
     */
    @Override
    public String getConnectivityDftParm(String scenario, int eventId) {
        NcLog.I(TAG, "getConnectivityDftParm scenario:" + scenario +
            "eventId:" + eventId);
        JSONObject object = new JSONObject();
        synchronized (mNcDftHandlers) {
            final int size = mNcDftHandlers.size();
            for (int i = 0; i < size; i++) {
                mNcDftHandlers.valueAt(i).getConnectivityDftParm(scenario, eventId, object);
            }
        }
        return object.toString();
    }

    /**
     * Runs on mNcDftServiceThread. A message whose obj is not of the expected type is dropped, and
     * unknown codes go to Handler's default handling.
     */
    class NcDftServiceHandle extends Handler {
        NcDftServiceHandle(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CMD_CHIP_DFT_EVENT:
                    if (msg.obj instanceof NcChipDftEvent) {
                        handleChipDftEvent((NcChipDftEvent) msg.obj);
                    }
                    break;
                case CMD_CHIP_DFT_TRIGGER:
                    handleChipDftTrigger(msg.arg1);
                    break;

                case CMD_CONNECTIVITY_DFTREPORT:
                    if (msg.obj instanceof NcConnectivityDftEvent) {
                        handleConnectivityDftReport((NcConnectivityDftEvent) msg.obj);
                    }
                    break;
                case CMD_SERVICE_DFTREPORT:
                    if (msg.obj instanceof NcServiceDftEvent) {
                        handleServiceDftReport((NcServiceDftEvent) msg.obj);
                    }
                    break;
                default:
                    super.handleMessage(msg);
            }
        }

        /**
         * A missing manager and a false result from triggerEventReport are both counted as
         * failures.
         */
        void handleChipDftTrigger(int eventId) {
            if (mNcChipDftManager != null && mNcChipDftManager.triggerEventReport(eventId)) {
                NcLog.D(TAG, "chipdft trigger succ: eventId " + eventId);
            } else {
                chipEventTriggerFailCount += 1;
                NcLog.I(TAG, "chipdft trigger fail: eventId "
                    + eventId + " total:" + chipEventTriggerFailCount);
            }
        }

        /**
         * Gives the event to the first handler, in ascending id order, whose canHandleChipEvent
         * accepts its id; no other handler sees it. If none accepts it, the event is counted and
         * logged through its toString.
         */
        void handleChipDftEvent(NcChipDftEvent event) {
            final int size = mNcDftHandlers.size();
            for (int i = 0; i < size; i++) {
                NcDftHandler handler = mNcDftHandlers.valueAt(i);
                if (handler.canHandleChipEvent(event.getEventId())) {
                    handler.onChipEventReport(event);
                    return;
                }
            }
            chipEventIgonredCount += 1;
            NcLog.E(TAG, "NcChipDftEvent igonred eventId:" + event
                + "total:" + chipEventIgonredCount);
        }
    }
}
