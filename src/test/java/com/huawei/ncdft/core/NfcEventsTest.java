package com.huawei.ncdft.core;

import static com.huawei.ncdft.core.NcDftHost.event;
import static com.huawei.ncdft.core.NcDftHost.list;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import com.huawei.android.util.IMonitorEx;
import com.huawei.chr.HwChrServiceStandIn;
import com.huawei.ncdft.NcNfcDftManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * NFC events (domain 2) become IMonitor events and daily counters, adapter state changes
 * become nfc_flow rows, and getNcDftParam(2, ...) answers the LTE cells.
 */
@RunWith(RobolectricTestRunner.class)
public class NfcEventsTest {
    /**
     * Granted to the test app only partway through the cell test; until then getNcDftParam(2, ...)
     * throws SecurityException.
     */
    private static final String PERMISSION = "huawei.android.permission.HW_SIGNATURE_OR_SYSTEM";

    @Before
    public void setUp() {
        // the NFC manager is a singleton: one left by an earlier test runs on that test's looper
        ReflectionHelpers.setStaticField(NcNfcDftManager.class, "sInstance", null);
    }

    /**
     * Follows one P2P error from its exception event to the daily counter it raises, then turns
     * two adapter states into nfc_flow rows.
     */
    @Test
    public void nfcEventsCountersAndAdapterStates() throws Exception {
        NcDftHost host = new NcDftHost(PackageManager.FEATURE_NFC);
        // the aid lists are kept; the first event also starts the statistics (due at once after boot)
        host.binder.notifyNcDftEvent(2, 915000002, list("otherAids", "A000000001"));
        // Drains the NcDft handler threads so the aid list and the statistics start are handled
        // before the error events and the clock jump.
        NcDftHost.idleHandlerThreads();

        // a P2P error: exception event 915000001 and one more on the P2P error counter
        host.binder.notifyNcDftEvent(2, 3,
            list("0", "tagA", "eSE", "com.pay.app", "dump1", "sub1", "1f", "0", "com.wallet"));
        IMonitorEx.EventStreamEx exception = event(915000001);
        assertEquals("tagA", exception.getParam("TAGNAME"));
        assertEquals(1, exception.getParam("PAYFLAG"));
        // The delay field "1f" is read as hex: 0x1f = 31.
        assertEquals(31, exception.getParam("DELAYTIME"));
        // The error code is the name of the counter the error raises, which is why the daily
        // report below holds P2PERRCNT 1.
        assertEquals("P2pErrCnt", exception.getParam("ERRCODE"));
        assertEquals("sub1", exception.getParam("SUBERRCODE"));
        assertEquals("com.pay.app",
            ((IMonitorEx.EventStreamEx) exception.getParam("APKINFO")).getParam("LIST_OF_APKNAME"));
        assertEquals("com.wallet", ((IMonitorEx.EventStreamEx) exception.getParam("PAYAPK")).getParam("APK"));

        // RF parameters (915000003)
        host.binder.notifyNcDftEvent(2, 915000003, list("B", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"));
        IMonitorEx.EventStreamEx rf = event(915000003);
        assertEquals("B", rf.getParam("TYPE"));
        assertEquals(10, rf.getParam("SUCCCNT"));

        // a day later the counters are reported (915000002)
        IMonitorEx.clearSentEvents();
        // Old events were cleared so event() finds the new report; passTime idles, moves the
        // shadow clock on by 24 h 1 min and idles again, taking it past the one-day mark.
        NcDftHost.passTime(Duration.ofHours(24).plusMinutes(1));
        assertEquals(1, event(915000002).getParam("P2PERRCNT"));

        // adapter state changes are rows of nfc_flow
        host.app.sendBroadcast(new Intent("android.nfc.action.ADAPTER_STATE_CHANGED")
            .putExtra("android.nfc.extra.ADAPTER_STATE", 2));
        host.app.sendBroadcast(new Intent("android.nfc.action.ADAPTER_STATE_CHANGED")
            .putExtra("android.nfc.extra.ADAPTER_STATE", 3));
        // Waits for two nfc_flow rows; they keep broadcast order, state 2 giving NfcOpening and
        // state 3 NfcOpen.
        List<HwChrServiceStandIn.Row> rows = host.rows("nfc_flow", 2);
        assertEquals(200005, rows.get(0).faultId);
        assertEquals("NfcOpening", rows.get(0).data.getString("EventName"));
        assertEquals("NfcOpen", rows.get(1).data.getString("EventName"));
        assertEquals(1, rows.get(1).data.getInt("Version"));
        // The open state row has version 1 and an empty key array, not a null one.
        assertArrayEquals(new String[0], rows.get(1).data.getStringArray("Keys"));
    }

    @Test
    public void dailyCountersGoUnderTheirOwnNamesAndStartAgain() throws Exception {
        NcDftHost host = new NcDftHost(PackageManager.FEATURE_NFC);
        host.binder.notifyNcDftEvent(2, 915000002, list("otherAids", "A000000001"));
        NcDftHost.idleHandlerThreads();

        // an auto manager channel error, and a wallet payment with a bank card (card type "1")
        host.binder.notifyNcDftEvent(2, 915000005, list("0", "0", "1"));
        host.binder.notifyNcDftEvent(2, 26, list("0", "tagA", "eSE", "com.pay.app", "dump1", "sub1", "1", "5"));
        IMonitorEx.clearSentEvents();
        NcDftHost.passTime(Duration.ofHours(24).plusMinutes(1));
        // The channel error goes out in 915000005, not 915000002; BINDSVCEERR was never raised and
        // is absent rather than sent as zero.
        IMonitorEx.EventStreamEx auto = event(915000005);
        assertEquals(1, auto.getParam("CHANNELERR"));
        assertNull(auto.getParam("BINDSVCEERR"));
        assertEquals(1, event(915000002).getParam("BANKSUCCNT"));

        // the next day counts from zero again
        IMonitorEx.clearSentEvents();
        NcDftHost.passTime(Duration.ofHours(24).plusMinutes(1));
        // BANKSUCCNT is absent on the second day: the first report set the count back to zero, and
        // zero counts are left out.
        assertNull(event(915000002).getParam("BANKSUCCNT"));
    }

    @Test
    public void wipeCardReportCarriesItsOwnApkAndDumpInfo() throws Exception {
        NcDftHost host = new NcDftHost(PackageManager.FEATURE_NFC);
        // Forty-two fields, all "0" except the tag, secure element, app and dump at indexes 1 to
        // 4, the places they hold in the P2P error list.
        List<String> wipe = new ArrayList<>(Collections.nCopies(42, "0"));
        wipe.set(1, "tagA");
        wipe.set(2, "eSE");
        wipe.set(3, "com.pay.app");
        wipe.set(4, "dump1");
        host.binder.notifyNcDftEvent(2, 915010007, wipe);
        // The wipe-card event 915010007 is reported as the exception event 915000001.
        IMonitorEx.EventStreamEx exception = event(915000001);
        assertEquals("com.pay.app",
            ((IMonitorEx.EventStreamEx) exception.getParam("APKINFO")).getParam("LIST_OF_APKNAME"));
        assertEquals("dump1", ((IMonitorEx.EventStreamEx) exception.getParam("DUMPCODE")).getParam("DUMPINFO"));
    }

    /**
     * Each gate is opened in turn: first the permission, then the user experience setting, and
     * only with both are the cells answered.
     */
    @Test
    public void cellParamsNeedThePermissionAndTheUserExperienceSwitch() throws Exception {
        NcDftHost host = new NcDftHost(PackageManager.FEATURE_NFC);
        TelephonyManager telephony = (TelephonyManager) host.app.getSystemService(Context.TELEPHONY_SERVICE);
        CellInfo lte = CellInfoLteBuilder.newBuilder().setRegistered(true)
            .setCellIdentity(CellIdentityLteBuilder.newBuilder().setCi(12345).setEarfcn(1850).setPci(101)
                .setTac(4660).build())
            .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-95).build())
            .build();
        shadowOf(telephony).setAllCellInfo(Arrays.asList(lte));

        try {
            host.binder.getNcDftParam(2, list());
            fail("a caller without the permission got the cells");
        } catch (SecurityException expected) {
            // the caller lacks HW_SIGNATURE_OR_SYSTEM
        }
        shadowOf(host.app).grantPermissions(PERMISSION);
        // With the permission but the setting unset the answer is empty, not an error.
        assertEquals("", host.binder.getNcDftParam(2, list()));

        Settings.Secure.putInt(host.app.getContentResolver(), "user_experience_involved", 1);
        // Registered flag 1, CI 12345, RSRP -95, EARFCN 1850, PCI 101 and TAC 4660 joined by |,
        // with ] closing the cell.
        assertEquals("1|12345|-95|1850|101|4660]", host.binder.getNcDftParam(2, list()));
    }
}
