package com.huawei.ncdft;

import com.huawei.ncdft.util.NcLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The event report from chips
 */
public class NcChipDftEvent {
    private static final String TAG = "NcDftChipEvent";
    /**
     * The header is 8 bytes, read little-endian: a 4-byte id, a 2-byte payload length and a 2-byte
     * flag.
     */
    private static final int HEADER_LENGTH = 8;
    private static final int UNSIGNED_SHORT_MAX = 65535;

    private int mId;
    private int mFlag;
    private byte[] mDatas;

    private NcChipDftEvent(int id, int flag, byte[] datas) {
        mId = id;
        mFlag = flag;
        mDatas = datas;
    }

    /**
     * Return whether the event is an ending message.
     *
     * @return true is a ending message
     */
    public boolean isEnded() {
        // A flag of 65535 (0xFFFF) marks the ending message of a report.
        return mFlag == UNSIGNED_SHORT_MAX;
    }

    /**
     * Return the event id
     */
    public int getEventId() {
        return mId;
    }

    /***
     * Return the event flag
     */
    public int getFlag() {
        return mFlag;
    }

    /**
     * Return the event in byte array.
     *
     * @return {@link ByteBuffer} in ReadOnly mode
     */
    public ByteBuffer getData() {
        if (mDatas != null) {
            // The read-only view shares mDatas, but callers cannot write through it. Its byte
            // order matches the wire format.
            ByteBuffer byteBuffer = ByteBuffer.wrap(mDatas).asReadOnlyBuffer();
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            return byteBuffer;
        }

        return null;
    }

    /**
     * Return the object according to eventId and flag
     *
     * @return object according event
     */
    public Object getObject() {
        return NcChipDftNative.getNcChipEventObj(mId, mFlag, mDatas);
    }

    /**
     * According to the datas, creates a NcChipDftEvent.
     *
     * @param datas input datas
     * @return NcChipDftEvent created
     */
    public static NcChipDftEvent createFromByteArray(byte[] datas) {
        if (datas == null || datas.length < HEADER_LENGTH) {
            NcLog.E(TAG, "NcChipDftEvent length error");
            return null;
        }

        ByteBuffer byteBuffer = ByteBuffer.wrap(datas);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        int id = byteBuffer.getInt();
        // The mask reads the 16-bit field as unsigned, so bytes FF FF give 65535 instead of -1.
        int eventLength = byteBuffer.getShort() & UNSIGNED_SHORT_MAX;
        int flag = byteBuffer.getShort() & UNSIGNED_SHORT_MAX;
        // The length must match exactly. A payload length of 12 needs a 20-byte array; any extra
        // or missing bytes reject the event.
        if (eventLength + HEADER_LENGTH != datas.length) {
            NcLog.E(TAG, "NcChipDftEvent :" + id + "length dismatch");
            return null;
        }
        // A zero length yields an empty array, never null, so toString can always read its length.
        byte[] eventDatas = new byte[eventLength];
        if (eventLength > 0) {
            byteBuffer.get(eventDatas, 0, eventLength);
        }
        return new NcChipDftEvent(id, flag, eventDatas);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("NcChipDftEvent{").append("Id=").append(mId)
                .append(", Length=").append(mDatas.length)
                .append(", Flag=").append(mFlag)
                .append("}");
        return stringBuilder.toString();
    }
}
