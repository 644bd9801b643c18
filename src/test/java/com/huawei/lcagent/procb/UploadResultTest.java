/*
 * Each test starts from a booted device in setUp and feeds results through ProcB.uploadResult with
 * a package id recorded in the package_log_info table. It then observes the effects through the
 * file system, the table's upload_count read via the content provider, and the UPDATE_CONFIG start
 * intents with actionId 1005. The first test follows one package through five failures, moving to
 * failed/ on the first and being removed on the last. The second separates a pre-upload failure
 * code from connection failures, whose routing refresh depends on the age of
 * UpdateGrsConfigLastTime.
 */
package com.huawei.lcagent.procb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.hiview.BootStart;
import com.huawei.lcagent.common.dboperate.PackageLogInfoManager;
import com.huawei.lcagent.service.common.SharedPrefOperate;
import com.huawei.lcagent.service.operates.pack.UploadFileInfo;
import com.huawei.lcagent.utils.TimestampUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The failure branches of the upload result: retries from the failed folder up to the
 * configured number of tries, failures before the upload, and the routing refresh after a failed
 * connection.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadResultTest {
    private static final String ROOT = "/data/log/LogService";

    /**
     * The provider's package_log_info table, queried by package_ID in uploadCount.
     */
    private static final Uri PACKAGE_LOG_INFO =
        Uri.parse("content://com.huawei.lcagent.db.LogServiceContentProvider/package_log_info");

    private BootStart.Device device;

    @Before
    public void setUp() {
        ProcB.betaChinaDevice();
        ProcB.installTunnel();
        ProcB.joinUserExperiencePlan();
        // Boot comes last, after the region, tunnel and plan are set up.
        device = ProcB.boot();
    }

    @After
    public void tearDown() {
        ProcB.shutdown(device);
    }

    @Test
    public void failedPackageIsRetriedFiveTimesThenDropped() throws Exception {
        File pkg = ProcB.write(ROOT + "/uploading/P_V_ID_20240101120000000_ALL.zip", 100);
        long id = record(pkg);
        // After its first failure the package is expected under failed/ with the same name.
        File failed = new File(ROOT + "/uploading/failed/" + pkg.getName());

        // Code 500 on the original file: the package moves to failed/ and its count becomes 1.
        ProcB.uploadResult(device, pkg, id, 500, 1, 1);
        ProcB.await(device, "failure 1 counted", () -> uploadCount(id) == 1);
        assertTrue(failed.isFile());
        for (int attempt = 2; attempt <= 4; attempt++) {
            // Copied into a local that is never reassigned, so the await lambda can capture it.
            int expected = attempt;
            // Later failures are reported against the copy in failed/, not the original path.
            ProcB.uploadResult(device, failed, id, 500, 1, 1);
            ProcB.await(device, "failure " + attempt + " counted", () -> uploadCount(id) == expected);
            assertTrue(failed.isFile());
        }
        ProcB.uploadResult(device, failed, id, 500, 1, 1);
        // the file goes first, then its record
        ProcB.await(device, "the package dropped", () -> !failed.exists() && uploadCount(id) == -1);
    }

    @Test
    public void failureBeforeUploadKeepsThePackageAndConnectFailureRefreshesRouting() throws Exception {
        File early = ProcB.write(ROOT + "/uploading/P_V_ID_20240102120000000_ALL.zip", 100);
        long earlyId = record(early);
        // Code 1503 is the failure before the upload; its file and count are checked only after
        // the next result has been handled.
        ProcB.uploadResult(device, early, earlyId, 1503, 1, 1);
        // a connection failure with the routing answer one hour old: only moved to failed/
        SharedPrefOperate.putString("UpdateGrsConfigLastTime",
            TimestampUtils.long2String(System.currentTimeMillis() - 3600_000L));
        File first = ProcB.write(ROOT + "/uploading/P_V_ID_20240103120000000_ALL.zip", 100);
        ProcB.uploadResult(device, first, record(first), -4, 1, 1);
        ProcB.await(device, "the first package in failed/", () -> new File(ROOT + "/uploading/failed/"
            + first.getName()).isFile());
        // the results are handled in order: the file that could not be sent at all stays untouched
        assertTrue(early.isFile());
        // The record still shows 0 tries for the pre-upload failure.
        assertEquals(0, uploadCount(earlyId));
        // An hour-old routing stamp sends no refresh request.
        assertEquals(0, routingRequests());
        // with the routing answer two days old, the routing is asked again
        SharedPrefOperate.putString("UpdateGrsConfigLastTime",
            TimestampUtils.long2String(System.currentTimeMillis() - 2 * 24 * 3600_000L));
        File second = ProcB.write(ROOT + "/uploading/P_V_ID_20240104120000000_ALL.zip", 100);
        ProcB.uploadResult(device, second, record(second), -4, 1, 1);
        ProcB.await(device, "the routing request", () -> {
            try {
                return routingRequests() == 1;
            } catch (JSONException e) {
                // The lambda cannot throw the checked JSONException, so it is wrapped unchecked.
                throw new IllegalStateException(e);
            }
        });
    }

    /**
     * Builds the upload info from the file, stores its row, and returns the id shared by
     * uploadResult and uploadCount.
     */
    private static long record(File pkg) {
        UploadFileInfo info = new UploadFileInfo(pkg);
        PackageLogInfoManager.putPackageLogInfo(info);
        return info.getId();
    }

    /** The upload count of the package's row, -1 when it has no row. */
    private int uploadCount(long id) {
        try (Cursor row = device.app.getContentResolver().query(PACKAGE_LOG_INFO, null, "package_ID = ?",
            new String[] {String.valueOf(id)}, null)) {
            // Reads only the first matching row; with no row, moveToFirst is false and -1 is
            // returned, which marks a dropped record.
            return row.moveToFirst() ? row.getInt(row.getColumnIndexOrThrow("upload_count")) : -1;
        }
    }

    /**
     * Counts the UPDATE_CONFIG start intents whose JSON extra has actionId 1005; optInt gives 0
     * when the key is missing, so those are not counted.
     */
    private int routingRequests() throws JSONException {
        int count = 0;
        for (Intent intent : device.startIntents) {
            if ("com.huawei.lcagent.UPDATE_CONFIG".equals(intent.getAction())
                && new JSONObject(intent.getStringExtra("configUpdateParameter")).optInt("actionId") == 1005) {
                count++;
            }
        }
        return count;
    }
}
