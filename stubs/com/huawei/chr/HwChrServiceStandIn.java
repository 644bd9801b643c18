// Stand-in for the system's "chr_service" (IHwChrService server side, outside this app): takes
// the data rows that apps send with requestChrDataSync and keeps them in memory, in arrival
// order, each logged. The start and the tests register it: ServiceManagerEx.addService("chr_service", ...).
package com.huawei.chr;

import android.os.PersistableBundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class HwChrServiceStandIn extends IHwChrService.Stub {
    private static final String TAG = "HwChrService";
    private final List<Row> mRows = new ArrayList<>();

    @Override
    public void requestChrDataSync(int moduleId, int faultId, PersistableBundle data) {
        Row row = new Row(moduleId, faultId, data == null ? new PersistableBundle() : new PersistableBundle(data));
        synchronized (mRows) {
            mRows.add(row);
        }
        Log.i(TAG, "requestChrDataSync module " + moduleId + " fault " + faultId + " " + row.data);
    }

    /** Rows received so far, oldest first (a copy). */
    public List<Row> getRows() {
        synchronized (mRows) {
            return new ArrayList<>(mRows);
        }
    }

    /** One received row: module id, fault id and its data. */
    public static final class Row {
        public final int moduleId;
        public final int faultId;
        public final PersistableBundle data;

        Row(int moduleId, int faultId, PersistableBundle data) {
            this.moduleId = moduleId;
            this.faultId = faultId;
            this.data = data;
        }
    }
}
