/*
 * Decodes a 20-byte chip radio link quality record from a ByteBuffer into antenna RSSI and SNR,
 * duty ratio, distance and interference states, noise and channel load, then writes them as named
 * parameters of event 909009502. The static factory create picks one of two byte layouts by
 * chrVersion, each consuming exactly 20 bytes, and fills the private fields directly. setParam
 * later reads those fields into the event stream, so it relies on an instance produced by create.
 */
package com.huawei.ncdft.wifi.chip;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcLog;

import java.nio.ByteBuffer;

public class DmacChrRadioLinkQulityInfo extends NcChipChrEventBase {
    private static final String TAG = "DmacChrRadioLinkQulityInfo";
    /**
     * Both layouts read exactly this many bytes, so the size check in create keeps every relative
     * get within the buffer's limit.
     */
    private static final int NC_CHIP_EVENT_SIZE = 20;
    /**
     * Parameter keys passed to setParam; their E909009502 prefix matches the id returned by
     * getEventId.
     */
    private static final String E909009502_RSSI0_INT = "RSSI0";
    private static final String E909009502_RSSI1_INT = "RSSI1";
    private static final String E909009502_AIRTXOP_INT = "AIRTXOP";
    private static final String E909009502_SNR0_INT = "SNR0";
    private static final String E909009502_SNR1_INT = "SNR1";
    private static final String E909009502_DISTANCE_INT = "DISTANCE";
    private static final String E909009502_COCHNIN_INT = "COCHNIN";
    private static final String E909009502_ADJCHNIN_INT = "ADJCHNIN";
    private static final String E909009502_BW_INT = "BW";
    private static final String E909009502_BUSY_INT = "BUSY";
    private static final String E909009502_NOISE_INT = "NOISE";
    /**
     * In version 0 this is read as a signed short, so negative readings keep their sign; other
     * versions read one byte through getUnsignedByte.
     */
    private int mAnt0Rssi;           /* RSSI */
    private int mAnt1Rssi;           /* RSSI */
    /**
     * Held in a long because the wire value is an unsigned 32-bit int; setParam passes it on as a
     * long.
     */
    private long mDutyRatio;          /* 空口占空比 *///unsigned int
    private int mAnt0Snr;            //unsigned char
    private int mAnt1Snr;            //unsigned char
    private int mAlgDistanceStat;    //unsigned char
    private int mCoIntfState;        /* 同频干扰 *///unsigned char
    private int mAdjIntfState;       /* 邻频干扰 *///unsigned char
    private int mNoise; //short
    private int mChload;//short

    /**
     * Returns null when buf is null, or after logging when fewer than 20 bytes remain; otherwise
     * it advances the buffer position by exactly 20. A chrVersion of 0 selects the first layout
     * and every other value selects the second, so chrVersion 2 takes the else branch.
     */
    public static DmacChrRadioLinkQulityInfo create(ByteBuffer buf, int chrVersion) {
        DmacChrRadioLinkQulityInfo dmacChrRadioLinkQulityInfo = null;
        if (buf == null) {
            return null;
        }
        if (buf.remaining() >= NC_CHIP_EVENT_SIZE) {
            dmacChrRadioLinkQulityInfo = new DmacChrRadioLinkQulityInfo();
            // Version 0 layout: two RSSI shorts, a 4-byte duty ratio, five single bytes, one pad
            // byte, two shorts and two reserved bytes, 2+2+4+5+1+2+2+2 = 20.
            if (chrVersion == 0) {
                dmacChrRadioLinkQulityInfo.mAnt0Rssi = buf.getShort();
                dmacChrRadioLinkQulityInfo.mAnt1Rssi = buf.getShort();
                dmacChrRadioLinkQulityInfo.mDutyRatio = getUnsignedInt(buf.getInt());
                dmacChrRadioLinkQulityInfo.mAnt0Snr = getUnsignedByte(buf.get());
                dmacChrRadioLinkQulityInfo.mAnt1Snr = getUnsignedByte(buf.get());
                dmacChrRadioLinkQulityInfo.mAlgDistanceStat = getUnsignedByte(buf.get());
                // mAdjIntfState comes before mCoIntfState on the wire in both layouts; swapping
                // these two reads would swap the reported values.
                dmacChrRadioLinkQulityInfo.mAdjIntfState = getUnsignedByte(buf.get());
                dmacChrRadioLinkQulityInfo.mCoIntfState = getUnsignedByte(buf.get());
                // The pad byte is consumed so the noise short is read from its own offset.
                buf.get();//skip one byte
                dmacChrRadioLinkQulityInfo.mNoise = buf.getShort();
                dmacChrRadioLinkQulityInfo.mChload = buf.getShort();
                // Trailing reserved bytes are read and dropped so the total consumed is 20 and the
                // position ends at the record end.
                buf.get(new byte[2], 0, 2);//reserve two bytes
            } else {
                // Other versions: each RSSI shrinks to one byte and reserved padding moves, but
                // the total stays 1+1+2+4+1+1+2+1+1+1+1+2+2 = 20 bytes.
                dmacChrRadioLinkQulityInfo.mAnt0Rssi = getUnsignedByte(buf.get());
                dmacChrRadioLinkQulityInfo.mAnt1Rssi = getUnsignedByte(buf.get());
                buf.get(new byte[2], 0, 2);//reserve two bytes
                dmacChrRadioLinkQulityInfo.mDutyRatio = getUnsignedInt(buf.getInt());
                dmacChrRadioLinkQulityInfo.mAnt0Snr = getUnsignedByte(buf.get());
                dmacChrRadioLinkQulityInfo.mAnt1Snr = getUnsignedByte(buf.get());
                buf.get(new byte[2], 0, 2);//reserve two bytes
                dmacChrRadioLinkQulityInfo.mAlgDistanceStat = getUnsignedByte(buf.get());
                dmacChrRadioLinkQulityInfo.mAdjIntfState = getUnsignedByte(buf.get());
                dmacChrRadioLinkQulityInfo.mCoIntfState = getUnsignedByte(buf.get());
                buf.get();//skip one byte
                dmacChrRadioLinkQulityInfo.mNoise = buf.getShort();
                dmacChrRadioLinkQulityInfo.mChload = buf.getShort();
            }
        } else {
            NcLog.E(TAG, "actual:" + buf.remaining() + "expect:" + NC_CHIP_EVENT_SIZE);
        }
        return dmacChrRadioLinkQulityInfo;
    }

    @Override
    public void setParam(IMonitorEx.EventStreamEx eventStreamEx) {
        // Each setParam call returns the object on which the next call in the chain is made;
        // mDutyRatio goes in as a long, the other values as ints.
        eventStreamEx.setParam(eventStreamEx, E909009502_RSSI0_INT, this.mAnt0Rssi)
                .setParam(eventStreamEx, E909009502_RSSI1_INT, this.mAnt1Rssi)
                .setParam(eventStreamEx, E909009502_SNR0_INT, this.mAnt0Snr)
                .setParam(eventStreamEx, E909009502_SNR1_INT, this.mAnt1Snr)
                .setParam(eventStreamEx, E909009502_AIRTXOP_INT, this.mDutyRatio)//long
                .setParam(eventStreamEx, E909009502_DISTANCE_INT, this.mAlgDistanceStat)
                .setParam(eventStreamEx, E909009502_COCHNIN_INT, this.mCoIntfState)
                .setParam(eventStreamEx, E909009502_ADJCHNIN_INT, this.mAdjIntfState)
                .setParam(eventStreamEx, E909009502_BW_INT, this.mAdjIntfState)
                .setParam(eventStreamEx, E909009502_BUSY_INT, this.mChload)
                .setParam(eventStreamEx, E909009502_NOISE_INT, this.mNoise);
    }

    @Override
    public int getEventId() {
        // Same number as the prefix of the parameter key constants.
        return 909009502;
    }
}
