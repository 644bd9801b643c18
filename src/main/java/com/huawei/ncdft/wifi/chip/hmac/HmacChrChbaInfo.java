/*
 * Parses a fixed 16-byte chip report about CHBA state into ten numeric fields and writes them as
 * named parameters of event 909009551. create validates the buffer and reads the fields in wire
 * order from the buffer's current position. It returns null for a null or short buffer. setParam
 * then copies each field under its key, and the instance holds no other state.
 */
package com.huawei.ncdft.wifi.chip.hmac;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcLog;
import com.huawei.ncdft.wifi.chip.NcChipChrEventBase;

import java.nio.ByteBuffer;

/***
 * CHBA信息事件帧
 */
public class HmacChrChbaInfo extends NcChipChrEventBase {
    private static final String TAG = "HmacChrChbaInfo";

    /**
     * Wire size is nine single-byte fields, three reserved bytes and one 4-byte bitmap: 9 + 3 + 4
     * = 16.
     */
    private static final int NC_CHIP_EVENT_SIZE = 16;
    private static final String E909009551_CHBA_MODE = "CHBAMODE";
    private static final String E909009551_SYNC_STATE = "SYNCSTATE";
    private static final String E909009551_CHBA_MODULE_STATE = "CHBAMODULESTATE";
    private static final String E909009551_ROLE = "ROLE";
    private static final String E909009551_ISLAND_DEVICE_CNT = "ISLANDDEVICECNT";
    private static final String E909009551_VAP_BITMAP_LEVEL = "VAPBITMAPLEVEL";
    private static final String E909009551_SOCIAL_CHANNEL_NUMBER = "SOCIALCHANNELNUMBER";
    private static final String E909009551_WORK_CHANNEL_NUMBER = "WORKCHANNELNUMBER";
    private static final String E909009551_SECOND_WORK_CHANNEL_NUM = "SECONDWORKCHANNELNUM";
    private static final String E909009551_CHANNEL_SEQUENCE_BITMAP = "CHANNELSEQUENCEBITMAP";

    private int mChbaMode;
    private int mSyncState;          /* 同步状态 */
    private int mChbaModuleState;    /* 是否在工作 */
    private int mRole;               /* 角色，普通站点，提供者，连接者 */
    private int mIslandDeviceCnt;    /* 孤岛模式设备个数 */
    private int mVapBitmapLevel;
    private int mSocialChannelNumber;
    private int mWorkChannelNumber;  /* 入网后的工作信道编号 */
    private int mSecondWorkChannelNumber;
    /**
     * Declared long because it holds the result of getUnsignedInt applied to a 4-byte read.
     */
    private long mChannelSequenceBitmap;

    public static HmacChrChbaInfo create(ByteBuffer buf) {
        if (buf == null) {
            return null;
        }

        // Only the remaining count is checked, so a larger buffer is accepted and only its next 16
        // bytes are consumed. On success the buffer position moves forward by 16.
        if (buf.remaining() < NC_CHIP_EVENT_SIZE) {
            NcLog.E(TAG, "not enough bytes, remaining:" + buf.remaining() +
                    "expect:" + NC_CHIP_EVENT_SIZE);
            return null;
        }

        HmacChrChbaInfo hmacChrChbaInfo = new HmacChrChbaInfo();
        // The order of these reads must match the chip's byte layout. Swapping any two reads
        // shifts every later field.
        hmacChrChbaInfo.mChbaMode = getUnsignedByte(buf.get());
        hmacChrChbaInfo.mSyncState = getUnsignedByte(buf.get());
        hmacChrChbaInfo.mChbaModuleState = getUnsignedByte(buf.get());
        hmacChrChbaInfo.mRole = getUnsignedByte(buf.get());
        hmacChrChbaInfo.mIslandDeviceCnt = getUnsignedByte(buf.get());
        hmacChrChbaInfo.mVapBitmapLevel = getUnsignedByte(buf.get());
        hmacChrChbaInfo.mSocialChannelNumber = getUnsignedByte(buf.get());
        hmacChrChbaInfo.mWorkChannelNumber = getUnsignedByte(buf.get());
        hmacChrChbaInfo.mSecondWorkChannelNumber = getUnsignedByte(buf.get());

        /* 跳过3个字节 */
        byte[] reserved = new byte[3];
        // Reading into a scratch array moves the position past the padding, so the bitmap is read
        // from offset 12 of the record.
        buf.get(reserved, 0, 3);

        hmacChrChbaInfo.mChannelSequenceBitmap = getUnsignedInt(buf.getInt());

        return hmacChrChbaInfo;
    }

    @Override
    public void setParam(IMonitorEx.EventStreamEx stream) {
        // Each setParam returns a stream that the next call chains on. All ten keys are set every
        // time, including fields whose value is zero.
        stream.setParam(stream, E909009551_CHBA_MODE, mChbaMode)
                .setParam(stream, E909009551_SYNC_STATE, mSyncState)
                .setParam(stream, E909009551_CHBA_MODULE_STATE, mChbaModuleState)
                .setParam(stream, E909009551_ROLE, mRole)
                .setParam(stream, E909009551_ISLAND_DEVICE_CNT, mIslandDeviceCnt)
                .setParam(stream, E909009551_VAP_BITMAP_LEVEL, mVapBitmapLevel)
                .setParam(stream, E909009551_SOCIAL_CHANNEL_NUMBER, mSocialChannelNumber)
                .setParam(stream, E909009551_WORK_CHANNEL_NUMBER, mWorkChannelNumber)
                .setParam(stream, E909009551_SECOND_WORK_CHANNEL_NUM, mSecondWorkChannelNumber)
                .setParam(stream, E909009551_CHANNEL_SEQUENCE_BITMAP, mChannelSequenceBitmap);
    }

    @Override
    public int getEventId() {
        return 909009551;
    }
}
