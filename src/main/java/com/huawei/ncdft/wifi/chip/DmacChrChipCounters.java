/*
 * Decodes a block of Wi-Fi chip frame counters from a ByteBuffer, can turn two snapshots into
 * per-interval deltas, and reports the result as one event with a nested PHY counter stream.
 * create reads 17 consecutive ints into the fields. calcChipCountDiff builds a new instance from
 * two snapshots using getDelta on every field. setParam sends the first twelve counters, together
 * with OFDMA TX MCS data from the Wi-Fi CHR state manager, in child stream 909009511. It puts the
 * last five counters directly on the caller's stream.
 */
package com.huawei.ncdft.wifi.chip;

import com.huawei.android.util.IMonitorEx;
import com.huawei.android.util.IMonitorEx.EventStreamEx;
import com.huawei.ncdft.util.NcLog;
import com.huawei.ncdft.wifi.HwWifiCHRStateManagerImpl;

import java.nio.ByteBuffer;

public class DmacChrChipCounters extends NcChipChrEventBase {
    private static final String TAG = "DmacChrChipCounters";

    /* CNT和MCS的信息 */
    private static final int NC_CHIP_EVENT_SIZE = 68;
    private static final String E909009513_PHYCNT_CLASS = "PHYCNT";
    private static final String E909009511_TKIPCCMPREP_INT = "TKIPCCMPREP";
    private static final String E909009511_TXMPDU_INT = "TXMPDU";
    private static final String E909009511_RXPMPDU_INT = "RXPMPDU";
    private static final String E909009511_RXFMPDU_INT = "RXFMPDU";
    private static final String E909009511_KIPCCMPFAIL_INT = "KIPCCMPFAIL";
    private static final String E909009511_KEYFAIL_INT = "KEYFAIL";
    private static final String E909009511_DOTBOK_INT = "DOTBOK";
    private static final String E909009511_VHTHTOK_INT = "VHTHTOK";
    private static final String E909009511_LEGOK_INT = "LEGOK";
    private static final String E909009511_DOTBERR_INT = "DOTBERR";
    private static final String E909009511_VHTHTERR_INT = "VHTHTERR";
    private static final String E909009511_LEGERR_INT = "LEGERR";
    private static final String E909009513_RXMDPUOK_INT = "RXMDPUOK";
    private static final String E909009513_RXAMPDUOK_INT = "RXAMPDUOK";
    private static final String E909009513_TXPPDUOK_INT = "TXPPDUOK";
    private static final String E909009513_RXPPDUFAIL_INT = "RXPPDUFAIL";
    private static final String E909009513_TXPPDUFAIL_INT = "TXPPDUFAIL";
    /* TKIPCCMP解密重复包个数 */
    private int mTkipCcmpRepFailCnt;
    /* 传输的MPDU个数 */
    private int mTxMpduCnt;
    /* 从射频芯片传给BB模块的射频成功包个数 */
    private int mRxPassedMpduCnt;
    /* 从射频芯片传给BB模块的射频失败包个数 */
    private int mRxFailedMpduCnt;
    /* 接收TKIPCCMP加密包失败次数 */
    private int mRxTkipccmpMicFailCnt;
    /* 帧控制解密失败次数 */
    private int mKeySearchFailCnt;
    /* DOT11B接收正确帧计数器 */
    private int mPhyRxDotbOkFrmCnt;
    /* 接收VHTHT正确帧计数器 */
    private int mPhyRxHtvhtOkFrmCnt;
    /* 接收LEGACY正确帧计数器 */
    private int mPhyRxLegaOkFrmCnt;
    /* DOT11B接收错误帧计数器，包括CRCERR */
    private int mPhyRxDotbErrFrmCnt;
    /* 接收VHTHT错误帧计数器，包括CRCERR */
    private int mPhyRxHtvhtErrFrmCnt;
    /* 接收LEGACY错误帧计数器，包括CRCERR */
    private int mPhyRxLegaErrFrmCnt;
    /* 正常MDPU接收正确数目 */
    private int mRxNormalMdpuSuccNum;
    /* AMPDU接收正确数目 */
    private int mRxAmpduSuccNum;
    /* PPDU发送成功 */
    private int mTxPpduSuccNum;
    /* PPDU接收失败 */
    private int mRxPpduFailNum;
    /* PPDU发送失败 */
    private int mTxPpduFailNum;

    /**
     * Needs 68 bytes, which is 17 ints of 4 bytes each. Otherwise it logs and returns null without
     * moving the buffer. On success the position advances by exactly 68 bytes.
     */
    public static DmacChrChipCounters create(ByteBuffer buf) {
        if (null == buf) {
            return null;
        }

        if (buf.remaining() < NC_CHIP_EVENT_SIZE) {
            NcLog.E(TAG, "actual:" + buf.remaining() + "expect:" + NC_CHIP_EVENT_SIZE);
            return null;
        }

        DmacChrChipCounters counters = new DmacChrChipCounters();

        // Each getInt uses the buffer's current byte order, and the read order must match the
        // field order in the record, because every field is taken positionally.
        counters.mTkipCcmpRepFailCnt = buf.getInt();
        counters.mTxMpduCnt = buf.getInt();
        counters.mRxPassedMpduCnt = buf.getInt();
        counters.mRxFailedMpduCnt = buf.getInt();
        counters.mRxTkipccmpMicFailCnt = buf.getInt();
        counters.mKeySearchFailCnt = buf.getInt();
        counters.mPhyRxDotbOkFrmCnt = buf.getInt();
        counters.mPhyRxHtvhtOkFrmCnt = buf.getInt();
        counters.mPhyRxLegaOkFrmCnt = buf.getInt();
        counters.mPhyRxDotbErrFrmCnt = buf.getInt();
        counters.mPhyRxHtvhtErrFrmCnt = buf.getInt();
        counters.mPhyRxLegaErrFrmCnt = buf.getInt();
        counters.mRxNormalMdpuSuccNum = buf.getInt();
        counters.mRxAmpduSuccNum = buf.getInt();
        counters.mTxPpduSuccNum = buf.getInt();
        counters.mRxPpduFailNum = buf.getInt();
        counters.mTxPpduFailNum = buf.getInt();
        return counters;
    }

    /**
     * Builds a fresh instance whose every counter is getDelta(new, old). newCnt is taken as the
     * later snapshot, and neither input is modified.
     */
    public static DmacChrChipCounters calcChipCountDiff(DmacChrChipCounters newCnt, DmacChrChipCounters oldCnt) {
        DmacChrChipCounters diffCnt = new DmacChrChipCounters();
        diffCnt.mTkipCcmpRepFailCnt = getDelta(newCnt.mTkipCcmpRepFailCnt, oldCnt.mTkipCcmpRepFailCnt);
        diffCnt.mTxMpduCnt = getDelta(newCnt.mTxMpduCnt, oldCnt.mTxMpduCnt);
        diffCnt.mRxPassedMpduCnt = getDelta(newCnt.mRxPassedMpduCnt, oldCnt.mRxPassedMpduCnt);
        diffCnt.mRxFailedMpduCnt = getDelta(newCnt.mRxFailedMpduCnt, oldCnt.mRxFailedMpduCnt);
        diffCnt.mRxTkipccmpMicFailCnt = getDelta(newCnt.mRxTkipccmpMicFailCnt, oldCnt.mRxTkipccmpMicFailCnt);
        diffCnt.mKeySearchFailCnt = getDelta(newCnt.mKeySearchFailCnt, oldCnt.mKeySearchFailCnt);
        diffCnt.mPhyRxDotbOkFrmCnt = getDelta(newCnt.mPhyRxDotbOkFrmCnt, oldCnt.mPhyRxDotbOkFrmCnt);
        diffCnt.mPhyRxHtvhtOkFrmCnt = getDelta(newCnt.mPhyRxHtvhtOkFrmCnt, oldCnt.mPhyRxHtvhtOkFrmCnt);
        diffCnt.mPhyRxLegaOkFrmCnt = getDelta(newCnt.mPhyRxLegaOkFrmCnt, oldCnt.mPhyRxLegaOkFrmCnt);
        diffCnt.mPhyRxDotbErrFrmCnt = getDelta(newCnt.mPhyRxDotbErrFrmCnt, oldCnt.mPhyRxDotbErrFrmCnt);
        diffCnt.mPhyRxHtvhtErrFrmCnt = getDelta(newCnt.mPhyRxHtvhtErrFrmCnt, oldCnt.mPhyRxHtvhtErrFrmCnt);
        diffCnt.mPhyRxLegaErrFrmCnt = getDelta(newCnt.mPhyRxLegaErrFrmCnt, oldCnt.mPhyRxLegaErrFrmCnt);
        diffCnt.mRxNormalMdpuSuccNum = getDelta(newCnt.mRxNormalMdpuSuccNum, oldCnt.mRxNormalMdpuSuccNum);
        diffCnt.mRxAmpduSuccNum = getDelta(newCnt.mRxAmpduSuccNum, oldCnt.mRxAmpduSuccNum);
        diffCnt.mTxPpduSuccNum = getDelta(newCnt.mTxPpduSuccNum, oldCnt.mTxPpduSuccNum);
        diffCnt.mRxPpduFailNum = getDelta(newCnt.mRxPpduFailNum, oldCnt.mRxPpduFailNum);
        diffCnt.mTxPpduFailNum = getDelta(newCnt.mTxPpduFailNum, oldCnt.mTxPpduFailNum);
        return diffCnt;
    }

    /**
     * Writes only the first twelve counters, into the child stream passed in. The five PPDU/MPDU
     * totals go to the parent stream in setParam instead.
     */
    private void setPhyCntParam(EventStreamEx stream) {
        stream.setParam(stream, E909009511_TKIPCCMPREP_INT, mTkipCcmpRepFailCnt)
            .setParam(stream, E909009511_TXMPDU_INT, mTxMpduCnt)
            .setParam(stream, E909009511_RXPMPDU_INT, mRxPassedMpduCnt)
            .setParam(stream, E909009511_RXFMPDU_INT, mRxFailedMpduCnt)
            .setParam(stream, E909009511_KIPCCMPFAIL_INT, mRxTkipccmpMicFailCnt)
            .setParam(stream, E909009511_KEYFAIL_INT, mKeySearchFailCnt)
            .setParam(stream, E909009511_DOTBOK_INT, mPhyRxDotbOkFrmCnt)
            .setParam(stream, E909009511_VHTHTOK_INT, mPhyRxHtvhtOkFrmCnt)
            .setParam(stream, E909009511_LEGOK_INT, mPhyRxLegaOkFrmCnt)
            .setParam(stream, E909009511_DOTBERR_INT, mPhyRxDotbErrFrmCnt)
            .setParam(stream, E909009511_VHTHTERR_INT, mPhyRxHtvhtErrFrmCnt)
            .setParam(stream, E909009511_LEGERR_INT, mPhyRxLegaErrFrmCnt);
    }

    /**
     * Fills child stream 909009511 first, then attaches it under PHYCNT and adds the remaining
     * five counters to the parent.
     */
    @Override
    public void setParam(EventStreamEx eventStream) {
        EventStreamEx stream = IMonitorEx.openEventStream(909009511);

        setPhyCntParam(stream);
        // The OFDMA TX MCS values come from the Wi-Fi CHR state manager singleton rather than from
        // this object's fields.
        HwWifiCHRStateManagerImpl.getDefault().setOfdmaTxMcsInfo(stream);
        eventStream.setParam(eventStream, E909009513_PHYCNT_CLASS, stream)
            .setParam(eventStream, E909009513_RXMDPUOK_INT, mRxNormalMdpuSuccNum)
            .setParam(eventStream, E909009513_RXAMPDUOK_INT, mRxAmpduSuccNum)
            .setParam(eventStream, E909009513_TXPPDUOK_INT, mTxPpduSuccNum)
            .setParam(eventStream, E909009513_RXPPDUFAIL_INT, mRxPpduFailNum)
            .setParam(eventStream, E909009513_TXPPDUFAIL_INT, mTxPpduFailNum);
        // The child stream is closed only after it has been attached to the parent.
        IMonitorEx.closeEventStream(stream);
    }

    /**
     * A non-negative difference is returned as is; for example, new 10 and old 3 give 7. A
     * negative difference means the counter restarted below the old value, so newVal is taken as
     * the count since then; for example, new 5 and old 10 give 5.
     */
    private static int getDelta(int newVal, int oldVal) {
        int val = newVal - oldVal;
        /* 计数溢出取新值 */
        if (0 <= val) {
            return val;
        } else {
            return newVal;
        }
    }

    /**
     * Id of the parent event that carries the PHYCNT child stream.
     */
    @Override
    public int getEventId() {
        return 909009513;
    }
}
