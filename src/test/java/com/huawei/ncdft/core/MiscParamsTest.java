package com.huawei.ncdft.core;

import static com.huawei.ncdft.core.NcDftHost.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.huawei.hiview.BootStart;
import com.huawei.nativeservice.ChipNodeStandIn;
import com.huawei.ncdft.INcDft;
import com.huawei.ncdft.NcDftService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * On the started device, which has the connectivity chip, getNcDftParam(4, [code])
 * triggers the chip's report and answers the JSON the power statistics read.
 */
@RunWith(RobolectricTestRunner.class)
public class MiscParamsTest {
    private BootStart.Device device;

    private INcDft binder;

    @Before
    public void setUp() {
        device = BootStart.boot();
        binder = INcDft.Stub.asInterface(device.service(NcDftService.class).onBind(null));
    }

    @After
    public void tearDown() {
        device.shutdown();
    }

    @Test
    public void powerParamsOfTheChip() throws Exception {
        ChipNodeStandIn.setCounters(909009519, 1, 2, 3, 4, 5, 10, 11, 12, 13, 14, 15, 16);
        ChipNodeStandIn.setCounters(913900099, 100, 20, 300, 4000);

        JSONObject power = new JSONObject(binder.getNcDftParam(4, list("909009519")));
        assertEquals("[1,2,3,4,5]", power.getJSONArray("power").toString());
        assertEquals("[10,11,12,13,14,15,16]", power.getJSONArray("rate").toString());

        JSONObject bt = new JSONObject(binder.getNcDftParam(4, list("913900099")));
        assertEquals(100, bt.getLong("txTime"));
        assertEquals(20, bt.getLong("hpTxTime"));
        assertEquals(300, bt.getLong("rxTime"));
        assertEquals(4000, bt.getLong("idleTime"));
    }

    @Test
    public void unknownShortOrMissingReportsGiveNothing() throws Exception {
        ChipNodeStandIn.setCounters(909009520, 1, 2);
        // not a MISC code, a report too short for its fields, a chip that does not answer
        assertEquals("", binder.getNcDftParam(4, list("909009521")));
        assertEquals("", binder.getNcDftParam(4, list("909009520")));
        assertEquals("", binder.getNcDftParam(4, list("909009599")));
        assertTrue(ChipNodeStandIn.getTriggered().contains(909009599));

        // the Wi-Fi chip statistics message asks the chip for its statistics report
        Bundle bundle = new Bundle();
        bundle.putInt("WifiChrErrID", 34);
        binder.notifyNcDftBundleEvent(4, 1128, bundle);
        assertTrue(NcDftHost.await(() -> ChipNodeStandIn.getTriggered().contains(909009521) ? true : null));
    }
}
