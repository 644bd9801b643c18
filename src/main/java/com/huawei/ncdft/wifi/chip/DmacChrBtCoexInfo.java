/*
 * Decodes a Wi-Fi/Bluetooth coexistence record from a ByteBuffer and reports it as one parent
 * event with three child streams. The static create method picks one of two byte layouts from
 * featureId, and the setters fill the shared flag and count fields from consecutive 2-byte words.
 * setParam later reads those same fields back out. It opens a child stream for the BT state, one
 * for the BLE state and one for the PS flags, attaching each child to the caller's stream under
 * its class key. The fields are only meaningful after create has run.
 */
package com.huawei.ncdft.wifi.chip;

import com.huawei.android.util.IMonitorEx;
import com.huawei.android.util.IMonitorEx.EventStreamEx;
import com.huawei.ncdft.util.NcLog;

import java.nio.ByteBuffer;
import java.util.BitSet;

public class DmacChrBtCoexInfo extends NcChipChrEventBase {
    private static final String TAG = "DmacChrBtCoexInfo";

    /* BT和wifi共存信息 */
    private static final int NC_CHIP_EVENT_SIZE_V1 = 10;
    /**
     * With featureId 0 the record is three 2-byte words (BT, BLE, PS), giving 6 bytes. Any other
     * featureId gives four 2-byte register words plus the PS word, giving the 10 bytes above.
     */
    private static final int NC_CHIP_EVENT_SIZE = 6;
    private static final String E909009506_WIFIBTSTATE_CLASS = "WIFIBTSTATE";
    private static final String E909009506_WIFIBLESTATE_CLASS = "WIFIBLESTATE";
    private static final String E909009506_SWPREEMTMODE_CLASS = "SWPREEMTMODE";
    private static final String E909009503_ON_TINYINT = "ON";
    private static final String E909009503_CALI_TINYINT = "CALI";
    private static final String E909009503_PS_TINYINT = "PS";
    private static final String E909009503_INQUIRY_TINYINT = "INQUIRY";
    private static final String E909009503_PAGE_TINYINT = "PAGE";
    private static final String E909009503_ACL_TINYINT = "ACL";
    private static final String E909009503_A2DP_TINYINT = "A2DP";
    private static final String E909009503_SCO_TINYINT = "SCO";
    private static final String E909009503_DATATRAN_TINYINT = "DATATRAN";
    private static final String E909009503_ACLNUM_TINYINT = "ACLNUM";
    private static final String E909009503_LINKROLE_TINYINT = "LINKROLE";
    private static final String E909009504_ON_TINYINT = "ON";
    private static final String E909009504_SCAN_TINYINT = "SCAN";
    private static final String E909009504_CON_TINYINT = "CON";
    private static final String E909009504_ADV_TINYINT = "ADV";
    private static final String E909009504_TX_TINYINT = "TX";
    private static final String E909009504_SLOT_TINYINT = "SLOT";
    private static final String E909009504_INIT_TINYINT = "INIT";
    private static final String E909009504_ACL_TINYINT = "ACL";
    private static final String E909009504_LDAC_TINYINT = "LDAC";
    private static final String E909009504_BA_TINYINT = "BA";
    private static final String E909009505_PSON_TINYINT = "PSON";
    private static final String E909009505_DELBAON_TINYINT = "DELBAON";
    private static final String E909009505_REPLYCTS_TINYINT = "REPLYCTS";
    private static final String E909009505_RSPPS_TINYINT = "RSPPS";
    private static final String E909009505_BTTXSLV_TINYINT = "BTTXSLV";
    /* IProsec/BT当前状态 */
    private boolean mIsBtOn;                    // 0 BT开关
    private boolean mIsBtCali;                  // 1 校准信号
    private boolean mIsBtPs;                    // 2 BT低功耗Ps
    private boolean mIsBtInquiry;               // 3 IP触发Inquiry
    private boolean mIsBtPage;                  // 4 IP触发Page
    private boolean mIsBtAcl;                   // 5 ACL建链
    private boolean mIsBtA2dp;                  // 6 使用A2DP服务
    private boolean mIsBtSco;                   // 7 SCO建链
    private boolean mIsBtDataTrans;             // 8 BT数据传输
    private int mBtAclNum;                      // 9~11 当前ACL连接数
    private int mBtLinkRole;                    //12~15 IP作为主设备建链
    private boolean mIsBleOn;                   // 0 BLE扫描和广播
    private boolean mIsBleScan;                 // 1 BLE扫描
    private boolean mIsBleCon;                  // 2 BLE连接
    private boolean mIsBleAdv;                  // 3 BLE广播
    private boolean mIsBtTransfer;              // 4 BT数据传输
    private int bitBt6Slot;                     // 5~6 BT单双6slot
    private boolean mIsBleInit;                 // 7 Proxy使用BLE
    private boolean mIsBleBtAcl;                // 8 BLE后建ACL 9~10 BLE模式下LDAC
    private int mBtLdac;                        //9~10
    private boolean mIsBtBa;                    // 15 IProsec BA打开
    private boolean mIsPsOn;                    // 0 PS帧标志置位
    private boolean mIsDelbaOn;                 // 1 DELBA帧标志置位
    private boolean mIsReplyCts;                // 2 REPLYCTS帧标志置位
    private boolean mIsRspFramePs;              // 3 RSPPS帧标志置位
    private boolean mIsBtcoexWl0TxSlvOn;       // 4 BTTXSLV帧标志置位

    /**
     * Consumes the next 2 bytes. BitSet.valueOf numbers bits little-endian: bit n is bit n%8 of
     * byte n/8. For example, bytes {0x21, 0x01} set bits 0, 5 and 8, so only mIsBtOn, mIsBtAcl and
     * mIsBtDataTrans come out true.
     */
    private void setBtState(ByteBuffer buf) {
        byte[] array = new byte[2];

        buf.get(array, 0, array.length);
        BitSet bits = BitSet.valueOf(array);
        mIsBtOn = bits.get(0);
        mIsBtCali = bits.get(1);
        mIsBtPs = bits.get(2);
        mIsBtInquiry = bits.get(3);
        mIsBtPage = bits.get(4);
        mIsBtAcl = bits.get(5);
        mIsBtA2dp = bits.get(6);
        mIsBtSco = bits.get(7);
        mIsBtDataTrans = bits.get(8);
        // The ACL count and link role are multi-bit fields read through the base class's getValue
        // over bit spans 9 to 11 and 12 to 15, rather than single flags.
        mBtAclNum = getValue(bits, 9, 11);
        mBtLinkRole = getValue(bits, 12, 15);
    }

    /**
     * Consumes the 2 bytes that follow the BT word in the featureId 0 layout. Bit 15 sits in the
     * high bit of the second byte.
     */
    private void setBleState(ByteBuffer buf) {
        byte[] array = new byte[2];

        buf.get(array, 0, array.length);
        BitSet bits = BitSet.valueOf(array);
        mIsBleOn = bits.get(0);
        mIsBleScan = bits.get(1);
        mIsBleCon = bits.get(2);
        mIsBleAdv = bits.get(3);
        mIsBtTransfer = bits.get(4);
        bitBt6Slot = getValue(bits, 5, 6);
        mIsBleInit = bits.get(7);
        mIsBleBtAcl = bits.get(8);
        mBtLdac = getValue(bits, 9, 10);
        mIsBtBa = bits.get(15);
    }

    /**
     * Used by both layouts, always as the last word. Only bits 0 to 4 are read and the upper bits
     * are ignored.
     */
    private void setPsState(ByteBuffer buf) {
        byte[] array = new byte[2];

        buf.get(array, 0, array.length);
        BitSet bits = BitSet.valueOf(array);
        mIsPsOn = bits.get(0);
        mIsDelbaOn = bits.get(1);
        mIsReplyCts = bits.get(2);
        mIsRspFramePs = bits.get(3);
        mIsBtcoexWl0TxSlvOn = bits.get(4);
    }

    /**
     * First register word of the non-zero featureId layout. The same fields as setBtState are
     * filled from different bit positions. mIsBtCali and mIsBtAcl are set to false instead of
     * read, so they always report false in this layout.
     */
    private void setBtReg0Status(ByteBuffer buf) {
        byte[] array = new byte[2];

        buf.get(array, 0, array.length);
        BitSet bits = BitSet.valueOf(array);
        mIsBtOn = bits.get(0);
        mIsBtInquiry = bits.get(1);
        mIsBtPage = bits.get(2);
        mIsBtA2dp = bits.get(3);
        mIsBtSco = bits.get(4);
        mIsBtDataTrans = bits.get(7);
        mIsBtCali = false;
        mIsBtAcl = false;
        mBtAclNum = getValue(bits, 9, 11);
        mBtLinkRole = getValue(bits, 12, 15);
    }

    /**
     * BLE flags from the second register word, with scan, advertise, init and connect in a
     * different bit order than setBleState. mIsBtTransfer and mIsBleBtAcl are forced to false. The
     * slot, LDAC and BA fields are left for the later register words to fill.
     */
    private void setBtReg1Status(ByteBuffer buf) {
        byte[] array = new byte[2];

        buf.get(array, 0, array.length);
        BitSet bits = BitSet.valueOf(array);
        mIsBleOn = bits.get(0);
        mIsBleScan = bits.get(1);
        mIsBleAdv = bits.get(2);
        mIsBleInit = bits.get(3);
        mIsBleCon = bits.get(4);
        mIsBtTransfer = false;
        mIsBleBtAcl = false;
    }

    /**
     * LDAC here spans bits 4 to 6, and the 6-slot value is a single bit mapped to 1 or 0. In
     * setBleState the same fields come from bits 9 to 10 and 5 to 6.
     */
    private void setBtReg2Status(ByteBuffer buf) {
        byte[] array = new byte[2];

        buf.get(array, 0, array.length);
        BitSet bits = BitSet.valueOf(array);
        mBtLdac = getValue(bits, 4, 6);
        bitBt6Slot = bits.get(7) ? 1 : 0;
    }

    /**
     * Only bits 1 (PS) and 9 (BA) of the fourth register word are used.
     */
    private void setBtReg3Status(ByteBuffer buf) {
        byte[] array = new byte[2];

        buf.get(array, 0, array.length);
        BitSet bits = BitSet.valueOf(array);
        mIsBtPs = bits.get(1);
        mIsBtBa = bits.get(9);
    }

    /**
     * Returns null, with the buffer position unchanged, when buf is null or holds fewer bytes than
     * the chosen layout needs. Otherwise it advances the position by exactly 6 bytes (featureId 0)
     * or 10 bytes (any other value).
     */
    public static DmacChrBtCoexInfo create(ByteBuffer buf, int featureId) {
        if (null == buf) {
            return null;
        }

        int minSize = NC_CHIP_EVENT_SIZE;
        if(featureId != 0)
        {
            minSize = NC_CHIP_EVENT_SIZE_V1;
        }
        if (buf.remaining() < minSize) {
            NcLog.E(TAG, "actual:" + buf.remaining() + "expect:" + minSize);
            return null;
        }

        // Each setter consumes the next 2 bytes, so the call order below decides which word feeds
        // which fields.
        DmacChrBtCoexInfo btCoexInfo = new DmacChrBtCoexInfo();

       /* 前2Byte解析BT的状态，表示BT当前状态 */
        if(featureId == 0)
        {
            btCoexInfo.setBtState(buf);
            /* 接着2Byte解析BLE的状态 */
            btCoexInfo.setBleState(buf);
        }
        else
        {
            btCoexInfo.setBtReg0Status(buf);
            btCoexInfo.setBtReg1Status(buf);
            btCoexInfo.setBtReg2Status(buf);
            btCoexInfo.setBtReg3Status(buf);
        }

        /* 最后2Byte解析WIFI——BT共存关键过程的状态 */
        btCoexInfo.setPsState(buf);

        return btCoexInfo;
    }

    /**
     * Builds child stream 909009503 from the BT fields and attaches it to the caller's stream
     * under WIFIBTSTATE. The child is closed only after it has been attached.
     */
    private void setBtCoexStateParam(EventStreamEx eventStream) {
        EventStreamEx stream = IMonitorEx.openEventStream(909009503);

        stream.setParam(stream, E909009503_ON_TINYINT, getValue(mIsBtOn))
            .setParam(stream, E909009503_CALI_TINYINT, getValue(mIsBtCali))
            .setParam(stream, E909009503_PS_TINYINT, getValue(mIsBtPs))
            .setParam(stream, E909009503_INQUIRY_TINYINT, getValue(mIsBtInquiry))
            .setParam(stream, E909009503_PAGE_TINYINT, getValue(mIsBtPage))
            .setParam(stream, E909009503_ACL_TINYINT, getValue(mIsBtAcl))
            .setParam(stream, E909009503_A2DP_TINYINT, getValue(mIsBtA2dp))
            .setParam(stream, E909009503_SCO_TINYINT, getValue(mIsBtSco))
            .setParam(stream, E909009503_DATATRAN_TINYINT, getValue(mIsBtDataTrans))
            .setParam(stream, E909009503_ACLNUM_TINYINT, mBtAclNum)
            .setParam(stream, E909009503_LINKROLE_TINYINT, mBtLinkRole);
        eventStream.setParam(eventStream, E909009506_WIFIBTSTATE_CLASS, stream);
        IMonitorEx.closeEventStream(stream);
    }

    /**
     * Same pattern for the BLE fields, with child stream 909009504 attached under WIFIBLESTATE.
     */
    private void setBtCoexBleParam(EventStreamEx eventStream) {
        EventStreamEx stream = IMonitorEx.openEventStream(909009504);

        stream.setParam(stream, E909009504_ON_TINYINT, getValue(mIsBleOn))
            .setParam(stream, E909009504_SCAN_TINYINT, getValue(mIsBleScan))
            .setParam(stream, E909009504_CON_TINYINT, getValue(mIsBleCon))
            .setParam(stream, E909009504_ADV_TINYINT, getValue(mIsBleAdv))
            .setParam(stream, E909009504_TX_TINYINT, getValue(mIsBtTransfer))
            .setParam(stream, E909009504_SLOT_TINYINT, bitBt6Slot)
            .setParam(stream, E909009504_INIT_TINYINT, getValue(mIsBleInit))
            .setParam(stream, E909009504_ACL_TINYINT, getValue(mIsBleBtAcl))
            .setParam(stream, E909009504_LDAC_TINYINT, mBtLdac)
            .setParam(stream, E909009504_BA_TINYINT, getValue(mIsBtBa));
        eventStream.setParam(eventStream, E909009506_WIFIBLESTATE_CLASS, stream);
        IMonitorEx.closeEventStream(stream);
    }

    /**
     * Same pattern for the five PS flags, with child stream 909009505 attached under SWPREEMTMODE.
     */
    private void setBtCodexPsParam(EventStreamEx eventStream) {
        EventStreamEx stream = IMonitorEx.openEventStream(909009505);

        stream.setParam(stream, E909009505_PSON_TINYINT, mIsPsOn)
            .setParam(stream, E909009505_DELBAON_TINYINT, mIsDelbaOn)
            .setParam(stream, E909009505_REPLYCTS_TINYINT, mIsReplyCts)
            .setParam(stream, E909009505_RSPPS_TINYINT, mIsRspFramePs)
            .setParam(stream, E909009505_BTTXSLV_TINYINT, mIsBtcoexWl0TxSlvOn);
        eventStream.setParam(eventStream, E909009506_SWPREEMTMODE_CLASS, stream);
        IMonitorEx.closeEventStream(stream);
    }

    /**
     * Adds the three child streams to eventStream in a fixed order: BT state, BLE state, then PS
     * flags.
     */
    @Override
    public void setParam(EventStreamEx eventStream ) {
        setBtCoexStateParam(eventStream);
        setBtCoexBleParam(eventStream);
        setBtCodexPsParam(eventStream);
    }

    /**
     * Id of the parent event that the three child streams are attached to.
     */
    @Override
    public int getEventId() {
        return 909009506;
    }
}
