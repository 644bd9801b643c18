/*
 * Checks the period statistics. Counters gathered while the service runs go into ncdft.db and stat
 * files in device-protected storage, and a later screen-on sends 909001003 and the related reports
 * once LastReportTime in wifi_pref is older than the period. Tests choose whether a report is due
 * by back-dating LastReportTime before starting a device; the user type property switches between
 * a 24-hour and a 2-hour period. There is no setUp: each test starts its own device, and tearDown
 * stops whichever device is current.
 */
package com.huawei.ncdft.wifi;

import static com.huawei.ncdft.wifi.WifiDevice.bundle;
import static com.huawei.ncdft.wifi.WifiDevice.last;
import static com.huawei.ncdft.wifi.WifiDevice.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.WifiManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Wi-Fi statistics kept in the stat files and ncdft.db and reported once a period.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiStatisticsTest {
    private static final long HOUR = 3600_000L;

    /**
     * The same device-protected storage the service writes to; its files, database and preferences
     * outlive a device restart within one test.
     */
    private final Context storage = RuntimeEnvironment.getApplication().createDeviceProtectedStorageContext();

    private WifiDevice device;

    @After
    public void tearDown() {
        device.stop();
    }

    @Test
    public void dailyReportCarriesCountersKeptAcrossARestart() throws Exception {
        device = WifiDevice.start();
        device.broadcast(new Intent(Intent.ACTION_SCREEN_ON));
        device.event(1021, bundle("enable", true));
        device.connect("home", -60);
        // the stat store's half-hourly dump, then the shutdown writes the stat files
        device.idleFor(Duration.ofMinutes(31));
        device.broadcast(new Intent(Intent.ACTION_SHUTDOWN));
        // nothing is due yet: the first period starts with the service
        assertTrue(sent(909001003).isEmpty());
        // openCnt 1 comes from the single 1021 enable. The SSID row key is the SSID plus "@24G"
        // from the 2412 MHz connect.
        assertEquals(1, queryInt("select openCnt from WifiStatistics"));
        assertEquals(1, queryInt("select count(*) from WifiSSIDStatistics where APSsid = 'home@24G'"));
        File ssidStat = new File(storage.getFilesDir(), "SsidStat/home@24G");
        assertTrue(new File(storage.getFilesDir(), "WifiStat.bin").exists());
        assertTrue(ssidStat.exists());

        device.stop();
        // Back-dating by 25 hours makes a day-long period elapsed for the restarted device's first
        // screen-on.
        setLastReportTime(25 * HOUR);
        device = WifiDevice.start();
        device.broadcast(new Intent(Intent.ACTION_SCREEN_ON));

        assertEquals(1, last(909001003).getParam("OPENCNT"));
        assertEquals(1, last(909001003).getParam("OPENSUCCNT"));
        assertEquals("home@24G", last(909001004).getParam("APSSID"));
        assertNotNull(last(909001008));
        assertNotNull(last(909001005));
        // the reported SSID file is gone and the next period starts now
        assertFalse(ssidStat.exists());
        // Sending the report rewrote LastReportTime to the current time.
        assertTrue(lastReportAge() < HOUR);
    }

    @Test
    public void reportPeriodIsADayForCommercialAndTwoHoursForBetaUsers() throws Exception {
        // 3 hours is less than a day but more than two hours, so the default type sends nothing
        // and user type "3" sends once.
        setLastReportTime(3 * HOUR);
        device = WifiDevice.start();
        device.broadcast(new Intent(Intent.ACTION_SCREEN_ON));
        assertTrue(sent(909001003).isEmpty());
        device.stop();

        ShadowSystemProperties.override("ro.logsystem.usertype", "3");
        device = WifiDevice.start();
        device.broadcast(new Intent(Intent.ACTION_SCREEN_ON));
        assertEquals(1, sent(909001003).size());
        // Another broadcast right after the report adds no second 909001003.
        device.broadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION));
        assertEquals(1, sent(909001003).size());
    }

    private void setLastReportTime(long age) {
        // The stored string uses the "yyyy-MM-dd HH:mm:ss" form; for example, an age of 25 * HOUR
        // stores the time 25 hours before now.
        preferences().edit().putString("LastReportTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            .format(new Date(System.currentTimeMillis() - age))).commit();
    }

    private long lastReportAge() throws Exception {
        String time = preferences().getString("LastReportTime", null);
        // parse throws if no LastReportTime was ever saved.
        return System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime();
    }

    private SharedPreferences preferences() {
        return storage.getSharedPreferences("wifi_pref", Context.MODE_PRIVATE);
    }

    private int queryInt(String sql) {
        // The database is opened read-only and closed with the cursor on each call; the method
        // returns -1 when the query yields no row.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(storage.getDatabasePath("ncdft.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery(sql, null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        }
    }

    @Test
    public void networksWhoseNamesDifferOnlyInAnUnderscoreKeepTheirOwnRows() throws Exception {
        device = WifiDevice.start();
        device.connect("my-home", -60);
        // Each network is given 31 minutes so the half-hourly dump writes its row before the next
        // connect.
        device.idleFor(Duration.ofMinutes(31));
        device.connect("my_home", -60);
        device.idleFor(Duration.ofMinutes(31));

        // "-" and "_" must stay distinct in the key: one row each.
        assertEquals(1, queryInt("select count(*) from WifiSSIDStatistics where APSsid = 'my-home@24G'"));
        assertEquals(1, queryInt("select count(*) from WifiSSIDStatistics where APSsid = 'my_home@24G'"));
    }
}
