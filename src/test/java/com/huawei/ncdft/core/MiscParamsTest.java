package com.huawei.ncdft.core;

import static com.huawei.ncdft.core.NcDftHost.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * Job 31: on a device with the connectivity chip, getNcDftParam(4, [code]) triggers the chip's
 * report and answers the JSON the power statistics read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChipNode.class, instrumentedPackages = "com.huawei.ncdft.NcChipDftNative")
public class MiscParamsTest {
    private NcDftHost host;

    @Before
    public void setUp() {
        ShadowSystemProperties.override("ro.connectivity.chiptype", "hisi");
        ChipNode.reset();
        host = new NcDftHost();
    }

    @Test
    public void powerParamsOfTheChip() throws Exception {
        ChipNode.REPORTS.put(909009519, new int[] {1, 2, 3, 4, 5, 10, 11, 12, 13, 14, 15, 16});
        ChipNode.REPORTS.put(913900099, new int[] {100, 20, 300, 4000});

        JSONObject power = new JSONObject(host.binder.getNcDftParam(4, list("909009519")));
        assertEquals("[1,2,3,4,5]", power.getJSONArray("power").toString());
        assertEquals("[10,11,12,13,14,15,16]", power.getJSONArray("rate").toString());

        JSONObject bt = new JSONObject(host.binder.getNcDftParam(4, list("913900099")));
        assertEquals(100, bt.getLong("txTime"));
        assertEquals(20, bt.getLong("hpTxTime"));
        assertEquals(300, bt.getLong("rxTime"));
        assertEquals(4000, bt.getLong("idleTime"));
    }

    @Test
    public void unknownShortOrMissingReportsGiveNothing() throws Exception {
        ChipNode.REPORTS.put(909009520, new int[] {1, 2});
        // not a MISC code, a report too short for its fields, a chip that does not answer
        assertEquals("", host.binder.getNcDftParam(4, list("909009521")));
        assertEquals("", host.binder.getNcDftParam(4, list("909009520")));
        assertEquals("", host.binder.getNcDftParam(4, list("909009599")));
        assertTrue(ChipNode.TRIGGERED.contains(909009599));

        // the Wi-Fi chip statistics message asks the chip for its statistics report
        Bundle bundle = new Bundle();
        bundle.putInt("WifiChrErrID", 34);
        host.binder.notifyNcDftBundleEvent(4, 1128, bundle);
        assertTrue(NcDftHost.await(() -> ChipNode.TRIGGERED.contains(909009521) ? true : null));
    }
}
