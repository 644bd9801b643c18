/*
 * Checks the upload gate over cellular: a batch sent while LTE RSRP is -125 never reaches the
 * server directory and its file stays, while one sent at -80 arrives. The gate's answer is handled
 * on its own handler thread, so that thread is drained before the signal is raised. Otherwise the
 * first batch could still be pending and be judged at the stronger signal.
 */
package com.huawei.lcagent.procb;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.telephony.CellSignalStrength;
import android.telephony.TelephonyManager;

import com.huawei.hiview.BootStart;
import com.huawei.idaptunnel.LogUploadService;
import com.huawei.lcagent.service.operates.pack.UploadFileInfo;
import com.huawei.lcagent.service.operates.upload.UploadControlManger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.SignalStrengthBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * The watch's upload gate: over cellular it asks the modem for the link quality first and
 * drops the batch on a weak link.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadGateTest {
    private static final String ROOT = "/data/log/LogService";

    private BootStart.Device device;

    @After
    public void tearDown() {
        ProcB.shutdown(device);
    }

    @Test
    public void overCellularTheModemsLinkQualityDecides() throws Exception {
        ProcB.betaChinaDevice();
        ProcB.installTunnel();
        device = ProcB.boot();
        // Two 100-byte packages with different timestamps, so their names differ on the server
        // side.
        File weak = ProcB.write(ROOT + "/uploading/P_V_ID_20240101120000000_ALL.zip", 100);
        File strong = ProcB.write(ROOT + "/uploading/P_V_ID_20240102120000000_ALL.zip", 100);
        File server = LogUploadService.getServerDir(device.app);

        signal(-125);
        UploadControlManger.getInstance().checkAndUploadFiles(batch(weak), ConnectivityManager.TYPE_MOBILE);
        // the modem's answer reaches the gate's thread, which drops the batch
        device.idle();
        // handlerThread is private, so it is read by reflection; idling its looper runs whatever
        // the modem's answer queued there.
        android.os.HandlerThread gate = ReflectionHelpers.getField(UploadControlManger.getInstance(), "handlerThread");
        shadowOf(gate.getLooper()).idle();
        // Set only after the weak batch's thread work is done.
        signal(-80);
        UploadControlManger.getInstance().checkAndUploadFiles(batch(strong), ConnectivityManager.TYPE_MOBILE);
        ProcB.await(device, "the strong-signal batch uploaded", () -> new File(server, strong.getName()).isFile());
        // Dropping the batch neither uploads nor deletes the source file.
        assertFalse(new File(server, weak.getName()).exists());
        assertTrue(weak.isFile());
    }

    /**
     * Only RSRP varies between calls; RSSI stays at -60 and the strength holds this one LTE cell.
     */
    private void signal(int rsrp) {
        TelephonyManager telephony = device.app.getSystemService(TelephonyManager.class);
        CellSignalStrength lte = CellSignalStrengthLteBuilder.newBuilder().setRsrp(rsrp).setRssi(-60).build();
        shadowOf(telephony).setSignalStrength(SignalStrengthBuilder.newBuilder()
            .setCellSignalStrengths(List.of(lte)).build());
    }

    /**
     * checkAndUploadFiles takes a LinkedList, so each call gets a one-element list.
     */
    private static LinkedList<UploadFileInfo> batch(File file) {
        LinkedList<UploadFileInfo> batch = new LinkedList<>();
        batch.add(UploadFileInfo.buildUploadFileInfo(file, 7, 1001));
        return batch;
    }
}
