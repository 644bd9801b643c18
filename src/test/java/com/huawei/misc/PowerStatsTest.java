/*
 * Boots HwDubaiService under Robolectric and checks its output two ways: lines captured by HwLogEx
 * and parcel replies collected by the BufferedLogClient named DubaiService. boot delivers
 * BOOT_COMPLETED to HwDubaiReceiver, starts the service from the intent it produced and keeps the
 * client. send, request and idle then drain the main looper and the DubaiHandlerThread looper so
 * queued work has run before asserting. request hands in a parcel under a magic number and expects
 * exactly one reply with that magic. FakeNcDft is bound in place of the NcDft service and supplies
 * the chip counters whose deltas the Wi-Fi and Bluetooth replies carry.
 */
package com.huawei.misc;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Parcel;
import android.os.SystemProperties;
import android.provider.Settings;
import android.telephony.AccessNetworkConstants;
import android.telephony.NetworkRegistrationInfo;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.huawei.android.util.HwLogEx;
import com.huawei.dubai.HwDubaiService;
import com.huawei.dubai.client.BufferedLogClient;
import com.huawei.dubai.common.DubaiConfig;
import com.huawei.dubai.common.DubaiConstant;
import com.huawei.dubai.process.DubaiHandlerThread;
import com.huawei.dubai.process.HwDubaiReceiver;
import com.huawei.ncdft.INcDft;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Power stats: boot starts HwDubaiService, whose modules turn broadcasts into dubai log lines and
 * answer the buffered-log requests; the UE switch is followed.
 */
@RunWith(RobolectricTestRunner.class)
public class PowerStatsTest {
    /**
     * Settings.Secure key for the UE switch: 1 turns it on, 0 off.
     */
    private static final String UE_KEY = "user_experience_involved";

    private Application mApp;
    /**
     * One fake per test, bound in setUp and read by the service when it asks for chip counters.
     */
    private final FakeNcDft mNcDft = new FakeNcDft();
    private ServiceController<HwDubaiService> mService;
    /**
     * Set by boot; it collects the replies the service sends, which takeReplies hands out and
     * clears.
     */
    private BufferedLogClient mClient;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        // A HiSilicon platform reads the Wi-Fi and Bluetooth chip counters from NcDft.
        SystemProperties.set("ro.hardware", "kirin990");
        // A phone, as far as the dubai config has not loaded yet.
        SystemProperties.set("ro.build.characteristics", "default");
        // Binding this component name to the fake makes the service's bindService connect to
        // mNcDft.
        shadowOf(mApp).setComponentNameAndServiceForBindService(
            new ComponentName("com.huawei.hiview", "com.huawei.ncdft.NcDftService"), mNcDft);
        // Captured lines are cleared so assertLogged sees only this test's output.
        HwLogEx.clearLogs();
    }

    @After
    public void tearDown() {
        if (mService != null) {
            mService.destroy();
        }
    }

    @Test
    public void bootStartsStatsThatLogBroadcasts() {
        boot();
        // The boot notification logs the Bluetooth state; the settings module logs the user.
        assertLogged("DUBAI_TAG_BT_OFF ", "DUBAI_TAG_USER_SWITCHED userId=0");

        // A plugged headset (state 1) with a microphone (microphone 1) is logged as device
        // WIRED_HEADSET.
        send(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1).putExtra("microphone", 1));
        send(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE,
            BluetoothAdapter.STATE_ON));
        // The extras map to the fields of the logged line: level=50 charger=2 voltage=4000
        // temp=300 health=2; mode=0 comes from no extra sent here.
        send(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 50)
            .putExtra(BatteryManager.EXTRA_PLUGGED, 2).putExtra(BatteryManager.EXTRA_VOLTAGE, 4000)
            .putExtra(BatteryManager.EXTRA_TEMPERATURE, 300).putExtra(BatteryManager.EXTRA_HEALTH, 2));
        // The logged name is taken from the data URI "package:com.example.app" and the uid from
        // EXTRA_UID.
        send(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.app"))
            .putExtra(Intent.EXTRA_UID, 10123));
        send(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE,
            WifiManager.WIFI_STATE_ENABLED));
        send(new Intent(Intent.ACTION_USER_ADDED).putExtra(Intent.EXTRA_USER_HANDLE, 10));
        send(new Intent(Intent.ACTION_SHUTDOWN));
        assertLogged("DUBAI_TAG_AUDIO_HEADSET state=1 microphone=1 device=WIRED_HEADSET",
            "DUBAI_TAG_BT_ON ",
            "DUBAI_TAG_BATTERY_CHANGED level=50 charger=2 voltage=4000 temp=300 health=2 mode=0",
            "DUBAI_TAG_PACKAGE_ADDED os=0 uid=10123 name=com.example.app",
            "DUBAI_TAG_WIFI_ON ",
            "DUBAI_TAG_USER_ADDED userId=10",
            "DUBAI_TAG_SHUTDOWN ");

        // The modem log state goes to the log and, closed after a dubai open, asks for the log.
        mClient.takeReplies();
        // The receiver is called directly, and the replies were drained just above, so the single
        // reply counted below comes from this intent alone.
        new HwDubaiReceiver().onReceive(mApp, new Intent("com.huawei.lcagent.MODEMLOG_STATE")
            .putExtra("status", 0).putExtra("opentype", 2));
        assertLogged("DUBAI_TAG_MODEM_LOG_STATE state=0 power=7");
        List<BufferedLogClient.Reply> replies = mClient.takeReplies();
        assertEquals(1, replies.size());
        // Magic 3 is the modem log request, and its parcel starts with the int 0.
        assertEquals(3, replies.get(0).magic);
        assertEquals(0, replies.get(0).parcel().readInt());
    }

    @Test
    public void bufferedLogRequestsAreAnswered() {
        // UE is switched on before boot so the settings reply carries values.
        Settings.Secure.putInt(mApp.getContentResolver(), UE_KEY, 1);
        // One active SIM: subscription id 3 in slot 0 with MCC "460" and MNC "01".
        shadowOf(mApp.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
            SubscriptionInfoBuilder.newBuilder().setId(3).setSimSlotIndex(0).setMcc("460").setMnc("01")
                .buildSubscriptionInfo());
        // Counters start at 100, the baseline for the deltas read later.
        mNcDft.setCounters(100);
        boot();
        // On connection the settings (magic 0) and the package list (magic 2) are sent.
        Map<Integer, Parcel> onConnect = byMagic(mClient.takeReplies());
        assertTrue(onConnect.containsKey(0) && onConnect.containsKey(2));

        // 0: settings, echoing the request time.
        Parcel settings = request(0, p -> p.writeLong(1234L));
        // Each reply starts by echoing the long that the request carried.
        assertEquals(1234L, settings.readLong());
        Map<String, Long> values = new HashMap<>();
        // A count follows, then that many name/value pairs.
        for (int i = settings.readInt(); i > 0; i--) {
            values.put(settings.readString(), settings.readLong());
        }
        // Phones report their settings; the product is read once, when the dubai config loads.
        assertEquals(DubaiConfig.isProduct(DubaiConstant.PRODUCT_PHONE) ? Long.valueOf(1) : null,
            values.get("settings_power_saving"));

        // 1: network type switches per SIM.
        ServiceState state = new ServiceState();
        // The telephony service state gets one packet-switched WWAN registration on LTE.
        state.addNetworkRegistrationInfo(new NetworkRegistrationInfo.Builder()
            .setDomain(NetworkRegistrationInfo.DOMAIN_PS)
            .setTransportType(AccessNetworkConstants.TRANSPORT_TYPE_WWAN)
            .setAccessNetworkTechnology(TelephonyManager.NETWORK_TYPE_LTE).build());
        shadowOf(mApp.getSystemService(TelephonyManager.class)).setServiceState(state);
        Parcel network = request(1, p -> p.writeLong(99L));
        assertEquals(99L, network.readLong());
        // One int precedes the six per-SIM ints; with a single active subscription it reads 1.
        assertEquals(1, network.readInt());
        int[] sim = new int[6];
        for (int i = 0; i < sim.length; i++) {
            sim[i] = network.readInt();
        }
        // Subscription id 3, MCC 460 and MNC "01" read back as 3, 460 and 1.
        assertArrayEquals(new int[] {3, 460, 1, 1, 0, 0}, sim);

        // 5 and 6: Wi-Fi and Bluetooth chip counters since the previous request.
        request(5, p -> p.writeLong(1L));
        request(6, p -> p.writeLong(1L));
        mNcDft.setCounters(130);
        // With every counter raised from 100 to 130, each delta is 30. The three arrays match the
        // fake's shapes: seven rate values with only the last set, five power values, then four
        // times.
        Parcel wifi = request(5, p -> p.writeLong(2L));
        assertEquals(2L, wifi.readLong());
        assertArrayEquals(new long[] {0, 0, 0, 0, 0, 0, 30}, readArray(wifi));
        assertArrayEquals(new long[] {30, 30, 30, 30, 30}, readArray(wifi));
        assertArrayEquals(new long[] {30, 30, 30, 30}, readArray(wifi));
        Parcel bt = request(6, p -> p.writeLong(2L));
        assertEquals(2L, bt.readLong());
        // The long after the echo is the Bluetooth tx delta, 130 - 100 = 30.
        assertEquals(30L, bt.readLong());

        // 3: the modem log fetch is broadcast, and its matching result goes back.
        Parcel fetchRequest = Parcel.obtain();
        // The fetch request holds the fetch time, the fetch id and a path, in that order.
        fetchRequest.writeInt(60);
        fetchRequest.writeString("fetch-1");
        fetchRequest.writeString("/data/log/modem");
        mClient.request(3, fetchRequest);
        fetchRequest.recycle();
        // Idling lets the service send the fetch broadcast, which lastBroadcast then finds.
        idle();
        Intent fetch = lastBroadcast("com.huawei.lcagent.FETCH_AUTO_MODEM_LOG");
        assertEquals("fetch-1", fetch.getStringExtra("autoFetchId"));
        assertEquals(60, fetch.getIntExtra("autoFetchTime", 0));
        // A result for a different id, fetch-0, gets no reply.
        send(new Intent("com.huawei.lcagent.FETCH_AUTO_MODEM_LOG_RESULT").putExtra("autoFetchId", "fetch-0")
            .putExtra("autoFetchResult", 1));
        assertTrue(mClient.takeReplies().isEmpty());
        send(new Intent("com.huawei.lcagent.FETCH_AUTO_MODEM_LOG_RESULT").putExtra("autoFetchId", "fetch-1")
            .putExtra("autoFetchResult", 0));
        Map<Integer, Parcel> result = byMagic(mClient.takeReplies());
        // The matching result's value, 0, comes back under magic 3.
        assertEquals(0, result.get(3).readInt());
    }

    @Test
    public void ueSwitchChangeIsLoggedStoredAndSent() {
        boot();
        // The replies sent on connection are drained, so only what the switch causes is read
        // below.
        mClient.takeReplies();
        Settings.Secure.putInt(mApp.getContentResolver(), UE_KEY, 1);
        // The settings change reaches the service only once the loopers are drained.
        idle();
        assertLogged("DUBAI_TAG_USER_EXPERIENCE state=1");
        assertEquals("true", SystemProperties.get("persist.sys.dubai.ue_state"));
        // The package list (magic 2) follows the switch; it holds at least this app.
        Parcel packages = byMagic(mClient.takeReplies()).get(2);
        // The echoed long is skipped; the next int is the package count.
        packages.readLong();
        assertTrue(packages.readInt() >= 1);

        Settings.Secure.putInt(mApp.getContentResolver(), UE_KEY, 0);
        idle();
        assertLogged("DUBAI_TAG_USER_EXPERIENCE state=0");
        assertEquals("false", SystemProperties.get("persist.sys.dubai.ue_state"));
        // With UE off the settings reply holds no values.
        Parcel settings = request(0, p -> p.writeLong(5L));
        settings.readLong();
        assertEquals(0, settings.readInt());
    }

    @Test
    public void chipDeltasClampAndSkipUnreadableReadings() {
        // Both Bluetooth and Wi-Fi get the same 100 baseline from the next two requests.
        mNcDft.setCounters(100);
        boot();
        request(6, p -> p.writeLong(1L));
        request(5, p -> p.writeLong(1L));
        // An all-zero Bluetooth reading is skipped and the baseline kept; counters that went
        // backwards give 0, and unreadable Wi-Fi JSON keeps the previous reading.
        mNcDft.setCounters(0);
        // The all-zero reading is skipped, so this delta is 0 and the baseline stays 100. Then 150
        // - 100 = 50 proves the baseline was kept, and 120 after 150 clamps to 0 instead of going
        // negative.
        assertEquals(0L, readBtTx(request(6, p -> p.writeLong(2L))));
        mNcDft.setCounters(150);
        assertEquals(50L, readBtTx(request(6, p -> p.writeLong(3L))));
        mNcDft.setCounters(120);
        assertEquals(0L, readBtTx(request(6, p -> p.writeLong(4L))));
        // setJson overwrites every stored counter value, so all three answers become unreadable.
        mNcDft.setJson("not json");
        Parcel wifi = request(5, p -> p.writeLong(5L));
        wifi.readLong();
        // The previous Wi-Fi reading is kept, so all seven rate deltas come out 0.
        assertArrayEquals(new long[7], readArray(wifi));

        // A modem log state without status logs nothing; one not opened for dubai asks nothing.
        HwLogEx.clearLogs();
        new HwDubaiReceiver().onReceive(mApp, new Intent("com.huawei.lcagent.MODEMLOG_STATE")
            .putExtra("opentype", 2));
        assertTrue(HwLogEx.getLogs().isEmpty());
        new HwDubaiReceiver().onReceive(mApp, new Intent("com.huawei.lcagent.MODEMLOG_STATE")
            .putExtra("status", 1).putExtra("opentype", 2));
        assertLogged("DUBAI_TAG_MODEM_LOG_STATE state=1 power=7");
        assertTrue(mClient.takeReplies().isEmpty());
    }

    private void boot() {
        // Calling the receiver directly only records the service start in the shadow application;
        // the service is built by hand below.
        new HwDubaiReceiver().onReceive(mApp, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent start;
        // The receiver may start more than one service, so earlier starts are skipped until
        // HwDubaiService's intent appears.
        do {
            start = shadowOf(mApp).getNextStartedService();
        } while (!HwDubaiService.class.getName().equals(start.getComponent().getClassName()));
        // The start intent carries the boot action, which the service is then started with.
        assertEquals(Intent.ACTION_BOOT_COMPLETED, start.getAction());
        mService = Robolectric.buildService(HwDubaiService.class, start).create().startCommand(0, 1);
        idle();
        // The client is looked up after idle so the replies sent on connection are already queued
        // in it.
        mClient = BufferedLogClient.getClient("DubaiService");
    }

    private void send(Intent intent) {
        mApp.sendBroadcast(intent);
        idle();
    }

    private static void idle() {
        // The main looper is drained again after the handler thread so anything it posted back to
        // the main thread also runs.
        shadowOf(getMainLooper()).idle();
        shadowOf(DubaiHandlerThread.getInstance().getLooper()).idle();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Fills the request parcel that request hands to the service.
     */
    private interface Writer {
        void write(Parcel p);
    }

    /** Hands in a request with the given magic and returns the one reply it gives. */
    private Parcel request(int magic, Writer writer) {
        // Stale replies are drained so the one counted below belongs to this request.
        mClient.takeReplies();
        Parcel p = Parcel.obtain();
        writer.write(p);
        mClient.request(magic, p);
        p.recycle();
        idle();
        List<BufferedLogClient.Reply> replies = mClient.takeReplies();
        assertEquals(1, replies.size());
        assertEquals(magic, replies.get(0).magic);
        return replies.get(0).parcel();
    }

    /**
     * A later reply with the same magic replaces the earlier one in the map.
     */
    private static Map<Integer, Parcel> byMagic(List<BufferedLogClient.Reply> replies) {
        Map<Integer, Parcel> map = new HashMap<>();
        for (BufferedLogClient.Reply reply : replies) {
            map.put(reply.magic, reply.parcel());
        }
        return map;
    }

    private static long[] readArray(Parcel p) {
        // An array in a reply is its length as an int followed by that many longs.
        long[] values = new long[p.readInt()];
        for (int i = 0; i < values.length; i++) {
            values[i] = p.readLong();
        }
        return values;
    }

    private static long readBtTx(Parcel p) {
        // The echoed request time is skipped; the next long is the tx delta.
        p.readLong();
        return p.readLong();
    }

    private Intent lastBroadcast(String action) {
        List<Intent> intents = shadowOf(mApp).getBroadcastIntents();
        // Searching from the end returns the newest broadcast with that action; none at all fails
        // the test.
        for (int i = intents.size() - 1; i >= 0; i--) {
            if (action.equals(intents.get(i).getAction())) {
                return intents.get(i);
            }
        }
        throw new AssertionError("no broadcast " + action);
    }

    private static void assertLogged(String... lines) {
        List<String> logs = HwLogEx.getLogs();
        for (String line : lines) {
            // contains compares whole entries with equals, so an expected line must match exactly,
            // trailing space included, as in "DUBAI_TAG_BT_ON ".
            assertTrue(line + " not in " + logs, logs.contains(line));
        }
    }

    /** Plays the NcDft service: the MISC chip counters as JSON, each counter set to one value. */
    private static final class FakeNcDft extends INcDft.Stub {
        /**
         * Maps a counter id to the JSON text returned for it.
         */
        private final Map<String, String> mParams = new HashMap<>();

        void setCounters(long v) {
            // Three JSON documents are stored under fixed ids, every field set to v: one with five
            // power and seven rate values, one with four times, and one with four tx, rx and idle
            // times.
            mParams.put("909009519", "{\"power\":[" + v + "," + v + "," + v + "," + v + "," + v + "],"
                + "\"rate\":[0,0,0,0,0,0," + v + "]}");
            mParams.put("909009520", "{\"workTime\":" + v + ",\"lightSleepTime\":" + v + ",\"deepSleepTime\":"
                + v + ",\"wfiTime\":" + v + "}");
            mParams.put("913900099", "{\"txTime\":" + v + ",\"hpTxTime\":" + v + ",\"rxTime\":" + v
                + ",\"idleTime\":" + v + "}");
        }

        void setJson(String json) {
            // replaceAll only changes ids already stored, so it has an effect only after
            // setCounters.
            mParams.replaceAll((k, old) -> json);
        }

        @Override
        public String getNcDftParam(int domain, List<String> ids) {
            // Only a query for domain 4 with a single known id is answered; every other query gets
            // the empty string and never null.
            String value = domain == 4 && ids.size() == 1 ? mParams.get(ids.get(0)) : null;
            return value == null ? "" : value;
        }

        /**
         * The remaining interface methods do nothing, return false or return the empty string.
         */
        @Override
        public void notifyNcDftEvent(int domain, int eventId, List<String> params) {
        }

        @Override
        public void notifyNcDftBundleEvent(int domain, int eventId, Bundle b) {
        }

        @Override
        public boolean triggerChipEventReport(int eventId) {
            return false;
        }

        @Override
        public void connectivityDftReport(String scenario, int eventId, String eventMsg) {
        }

        @Override
        public String getConnectivityDftParm(String scenario, int eventId) {
            return "";
        }
    }
}
