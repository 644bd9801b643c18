/*
 * Reports three header values plus one nested stream per HisiGnssPgnssSisre element as a single
 * monitoring event. Each nested stream is filled from the element's getSvId, getRadialDiv and
 * getClkDiv and appended under SISRE. The array is copied at construction, so upload needs no
 * other setup. If a nested stream fails to open, the outer stream is closed and nothing is sent.
 */
package com.huawei.ncdft.gnss.chip;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcLog;

public class HisiGnssPgnssEphAccExcep {
    private static final String TAG = "HisiGnssPgnssEphAccExcep";
    private int mConstel;
    private int mNum;
    private int mCreateTime;
    private HisiGnssPgnssSisre[] mHisiGnssPgnssSisres;

    public HisiGnssPgnssEphAccExcep(int constel, int num, int createTime, HisiGnssPgnssSisre[] hisiGnssPgnssSisres) {
        mConstel = constel;
        mNum = num;
        mCreateTime = createTime;
        // The array is required here: a null argument throws NullPointerException, while an empty
        // one yields an event with no SISRE entries.
        mHisiGnssPgnssSisres = new HisiGnssPgnssSisre[hisiGnssPgnssSisres.length];
        System.arraycopy(hisiGnssPgnssSisres, 0, mHisiGnssPgnssSisres, 0, hisiGnssPgnssSisres.length);
    }

    public void uploadGnssPgnssEphAccExcep() {
        IMonitorEx.EventStreamEx gnssPgnssEphAccExcepStream = IMonitorEx.openEventStream(910803006);
        if (gnssPgnssEphAccExcepStream == null) {
            return;
        }
        gnssPgnssEphAccExcepStream.setParam(gnssPgnssEphAccExcepStream, "CONSTEL", mConstel);
        gnssPgnssEphAccExcepStream.setParam(gnssPgnssEphAccExcepStream, "NUM", mNum);
        gnssPgnssEphAccExcepStream.setParam(gnssPgnssEphAccExcepStream, "CREATETIME", mCreateTime);
        // The constructor always creates this array, so it is never null here; a null element,
        // however, would throw NullPointerException at getSvId.
        for (HisiGnssPgnssSisre hisiGnssPgnssSisre : mHisiGnssPgnssSisres) {
            IMonitorEx.EventStreamEx gnssPgnssSisreStream = IMonitorEx.openEventStream(910803007);
            if (gnssPgnssSisreStream == null) {
                NcLog.E(TAG, "sisreStream is null.");
                // Closing the outer stream before returning releases it and discards the entries
                // already appended, so no partial event is sent.
                IMonitorEx.closeEventStream(gnssPgnssEphAccExcepStream);
                return;
            }
            gnssPgnssSisreStream.setParam(gnssPgnssSisreStream, "SVID", hisiGnssPgnssSisre.getSvId());
            gnssPgnssSisreStream.setParam(gnssPgnssSisreStream, "RADIALDIV", hisiGnssPgnssSisre.getRadialDiv());
            gnssPgnssSisreStream.setParam(gnssPgnssSisreStream, "CLKDIV", hisiGnssPgnssSisre.getClkDiv());
            // Each nested stream is appended and then closed before the next one opens; for
            // example, two elements give two SISRE entries in array order.
            gnssPgnssEphAccExcepStream.fillArrayParam(gnssPgnssEphAccExcepStream, "SISRE", gnssPgnssSisreStream);
            IMonitorEx.closeEventStream(gnssPgnssSisreStream);
        }
        gnssPgnssEphAccExcepStream.setParam(gnssPgnssEphAccExcepStream, "CREATETIME", mCreateTime);
        IMonitorEx.sendEvent(gnssPgnssEphAccExcepStream);
        IMonitorEx.closeEventStream(gnssPgnssEphAccExcepStream);
    }
}
