/*
 * Decodes a four-byte chip event, one unsigned byte for each field listed in the class comment,
 * and reports it as event 909003012. create accepts only a buffer whose capacity is exactly four
 * and then reads from its current position. setParam writes the four values as named params in the
 * same order.
 */
package com.huawei.ncdft.wifi.chip;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcLog;

import java.nio.ByteBuffer;

/**
 * Event 909003012, one byte each:
 * VapMode | P2pMode | ChbaMode | Scene
 */
public class DmacMvapInterception extends NcChipChrEventBase {
    private static final String TAG = "DmacMvapInterception";
    private static final int NC_CHIP_EVENT_SIZE = 4;

    private static final String E909003012_VAP_MODE = "VAPMODE";
    private static final String E909003012_P2P_MODE = "P2PMODE";
    private static final String E909003012_CHBA_MODE = "CHBAMODE";
    private static final String E909003012_SCENE = "SCENE";

    private int mVapMode;
    private int mP2pMode;
    private int mChbaMode;
    private int mScene;

    public static DmacMvapInterception create(ByteBuffer eventData) {
        if (eventData == null) {
            return null;
        }
        // Capacity is compared here, not the remaining bytes, so a larger backing buffer is
        // rejected even when four bytes remain. The buffer must be allocated at exactly this size.
        if (eventData.capacity() != NC_CHIP_EVENT_SIZE) {
            NcLog.E(TAG, "actual:" + eventData.capacity() + "expect:" + NC_CHIP_EVENT_SIZE);
            return null;
        }
        DmacMvapInterception dmacMvapInterception = new DmacMvapInterception();
        dmacMvapInterception.mVapMode = getUnsignedByte(eventData.get());
        dmacMvapInterception.mP2pMode = getUnsignedByte(eventData.get());
        dmacMvapInterception.mChbaMode = getUnsignedByte(eventData.get());
        dmacMvapInterception.mScene = getUnsignedByte(eventData.get());
        return dmacMvapInterception;
    }

    @Override
    public void setParam(IMonitorEx.EventStreamEx eventStream) {
        // Each key is paired with the field read at the same position, so the output order matches
        // the byte layout.
        eventStream.setParam(eventStream, E909003012_VAP_MODE, mVapMode)
                .setParam(eventStream, E909003012_P2P_MODE, mP2pMode)
                .setParam(eventStream, E909003012_CHBA_MODE, mChbaMode)
                .setParam(eventStream, E909003012_SCENE, mScene);
    }

    @Override
    public int getEventId() {
        return 909003012;
    }
}
