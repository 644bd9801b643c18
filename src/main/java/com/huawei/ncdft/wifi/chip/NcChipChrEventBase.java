/*
 * Shared helpers for the chip events: unsigned widening of raw buffer values, extraction of a bit
 * range, and a report method that uses each subclass's id and setParam.
 */
package com.huawei.ncdft.wifi.chip;

import com.huawei.android.util.IMonitorEx;

import java.util.BitSet;

/**
 * 通用基类
 */
public abstract class NcChipChrEventBase implements NcChipChrEvent {
    protected static int getValue(boolean flag) {
        return flag ? 1 : 0;
    }

    /**
     * Packs bits begin through end inclusive into an int, with begin as bit 0. With bits 3 and 5
     * set over the range 3..5, the result is 1 | 4 = 5.
     */
    static int getValue(BitSet bitSet, int begin, int end) {
        int accept = 0;
        for (int position = begin; position <= end; position++) {
            boolean flag = bitSet.get(position);
            int value = getValue(flag);
            int moveFactor = position - begin;
            accept |= value << moveFactor;
        }
        return accept;
    }

    protected static int getUnsignedByte(byte value) {
        return (value & 0xff);
    }

    protected static int getUnsignedShort(short value) {
        return (value & 0xffff);
    }

    protected static long getUnsignedInt(int value) {
        return (value & 0xffffffffL);
    }

    @Override
    public void report() {
        // The stream is opened, filled, sent and then closed, so setParam writes into a stream
        // that is still open.
        IMonitorEx.EventStreamEx event = IMonitorEx.openEventStream(getEventId());
        setParam(event);
        IMonitorEx.sendEvent(event);
        IMonitorEx.closeEventStream(event);
    }
}
