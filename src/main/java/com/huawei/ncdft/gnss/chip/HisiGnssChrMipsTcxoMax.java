/*
 * Carries nine per-task processing counts and reports them as one IMonitorEx event. The
 * constructor sets the baseband and acquisition counts, and setTrkMipsTcxo adds the tracking and
 * command-parsing counts. uploadGnssChrMipsTcxoMax sends all nine, with any count not yet set
 * going out as 0.
 */
package com.huawei.ncdft.gnss.chip;

import com.huawei.android.util.IMonitorEx;

public class HisiGnssChrMipsTcxoMax {
    private int mParseCmd; //处理指令字数
    private int mTrkIsr; //跟踪任务中断处理字数
    private int mTrkMsg; //跟踪任务消息处理字数
    private int mTrkMsgAll; //跟踪任务处理字数
    private int mDfeIsr; //基带任务中断处理字数
    private int mDfeMsg0; //基带任务消息处理字数0
    private int mDfeMsg1; //基带任务消息处理字数1
    private int mAcqIsr; //捕获任务中断处理字数
    private int mAcqMsg; //捕获任务消息处理字数

    public HisiGnssChrMipsTcxoMax(int dfeISR, int dfeMsg0, int dfeMsg1, int acqISR, int acqMsg) {
        this.mDfeIsr = dfeISR;
        this.mDfeMsg0 = dfeMsg0;
        this.mDfeMsg1 = dfeMsg1;
        this.mAcqIsr = acqISR;
        this.mAcqMsg = acqMsg;
    }

    /**
     * The arguments arrive in the order trkISR, trkMsg, parseCmd, trkMsgAll. All four are int, so
     * swapping two at a call site compiles and sends them under the wrong keys.
     */
    public void setTrkMipsTcxo(int trkISR, int trkMsg, int parseCmd, int trkMsgAll) {
        this.mTrkIsr = trkISR;
        this.mTrkMsg = trkMsg;
        this.mParseCmd = parseCmd;
        this.mTrkMsgAll = trkMsgAll;
    }

    /**
     * Params are added in constructor-then-setter order, then sent and closed. The order of keys
     * does not affect which value goes under which key.
     */
    public void uploadGnssChrMipsTcxoMax() {
        IMonitorEx.EventStreamEx evtStream = IMonitorEx.openEventStream(910801008);
        evtStream.setParam(evtStream, "DFEISR", mDfeIsr);
        evtStream.setParam(evtStream, "DFEMSG0", mDfeMsg0);
        evtStream.setParam(evtStream, "DFEMSG1", mDfeMsg1);
        evtStream.setParam(evtStream, "ACQISR", mAcqIsr);
        evtStream.setParam(evtStream, "ACQMSG", mAcqMsg);
        evtStream.setParam(evtStream, "TRKISR", mTrkIsr);
        evtStream.setParam(evtStream, "TRKMSG", mTrkMsg);
        evtStream.setParam(evtStream, "PARSECMD", mParseCmd);
        evtStream.setParam(evtStream, "TRKMSGALL", mTrkMsgAll);

        IMonitorEx.sendEvent(evtStream);
        IMonitorEx.closeEventStream(evtStream);
    }
}
