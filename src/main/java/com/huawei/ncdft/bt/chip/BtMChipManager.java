/*
 * Turns each incoming feature event into an exception event and submits it to the monitor manager.
 */
package com.huawei.ncdft.bt.chip;

import android.os.Bundle;

import com.huawei.ncdft.bt.info.BtMchrExpEvent;
import com.huawei.ncdft.bt.manager.BtChrBaseExpManager;
import com.huawei.ncdft.bt.manager.BtChrIMonitorManager;
import com.huawei.ncdft.bt.manager.BtFeatureConfig;
import com.huawei.ncdft.util.NcLog;

public class BtMChipManager extends BtChrBaseExpManager {
    private static final String TAG = "BtDft_BtMChipManager";

    private BtMchrExpEvent mExpEvent;

    @Override
    public void onEvent(BtFeatureConfig.EventId eventId, Bundle bundle) {
        // The event object is created on the first call and then refilled by every parse, so one
        // instance is shared across all events.
        if(null == mExpEvent) {
            mExpEvent = new BtMchrExpEvent();
        }
        // Events that fail to parse are dropped before submission. A successful submit is logged
        // at error level.
        if(!mExpEvent.btMchrExpEvtparse(eventId, bundle)) {
            return;
        }
        if(BtChrIMonitorManager.getInstance().submitExpEvent(mExpEvent)) {
            NcLog.E(TAG, "onEvent event has submit");
        }
    }
}
