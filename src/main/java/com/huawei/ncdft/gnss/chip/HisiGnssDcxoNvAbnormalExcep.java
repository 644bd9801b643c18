/*
 * Holds the fail type, read and write counts and fail mask of an NV access failure, all given to
 * the constructor. uploadGnssDcxoNvAbnormalExcep sends them as one monitor event.
 */
package com.huawei.ncdft.gnss.chip;

import com.huawei.android.util.IMonitorEx;

/**
 *  dcxo nv read and write failed error type and read and write count.
 *
 */
public class HisiGnssDcxoNvAbnormalExcep {
    private int mNvFailType;

    private int mNvReadCnt;

    private int mNvWriteCnt;

    private int mFailNvMask;

    public HisiGnssDcxoNvAbnormalExcep(int nvFailType, int nvReadCnt, int nvWriteCnt, int failNvMask) {
        mNvFailType = nvFailType;
        mNvReadCnt = nvReadCnt;
        mNvWriteCnt = nvWriteCnt;
        mFailNvMask = failNvMask;
    }

    /**
     * upload dcxoNvAbnormalExcep fields.
     */
    public void uploadGnssDcxoNvAbnormalExcep() {
        IMonitorEx.EventStreamEx ex = IMonitorEx.openEventStream(910800026);
        ex.setParam(ex, "ERRID", mNvFailType);
        ex.setParam(ex, "RDCNT", mNvReadCnt);
        ex.setParam(ex, "WTCNT", mNvWriteCnt);
        ex.setParam(ex, "NVMASK", mFailNvMask);
        // The stream is sent before it is closed. Each call opens a fresh stream, so an instance
        // can be uploaded more than once and each call sends its own event.
        IMonitorEx.sendEvent(ex);
        IMonitorEx.closeEventStream(ex);
    }
}
