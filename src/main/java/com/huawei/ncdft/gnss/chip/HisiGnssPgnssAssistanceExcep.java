/*
 * Builds a monitoring event from four header values given to the constructor, plus a satellite id
 * list and a time set through setAssistanceParam. Upload writes the header values, then appends
 * ids to the SVID array parameter up to the first zero. It then adds the time and sends the event.
 */
package com.huawei.ncdft.gnss.chip;

import com.huawei.android.util.IMonitorEx;

public class HisiGnssPgnssAssistanceExcep {
    private int mType;
    private int mIndex;
    private int mConstel;
    private int mNum;
    private int[] mSvIds;
    private int mSeedTime;

    public HisiGnssPgnssAssistanceExcep(int type, int index, int constel, int num) {
        mType = type;
        mIndex = index;
        mConstel = constel;
        mNum = num;
    }

    /**
     * Copies the array so later changes by the caller do not alter what is uploaded; a null svIds
     * throws NullPointerException when its length is read.
     */
    public void setAssistanceParam(int[] svIds, int seedTime) {
        mSvIds = new int [svIds.length];
        System.arraycopy(svIds, 0, mSvIds, 0, svIds.length);
        mSeedTime = seedTime;
    }

    public void uploadGnssPgnssAssistanceExcep() {
        IMonitorEx.EventStreamEx gnssPgnssAssistanceStream = IMonitorEx.openEventStream(910803004);
        // When no stream could be opened, nothing is sent and there is nothing to close.
        if (gnssPgnssAssistanceStream == null) {
            return;
        }
        gnssPgnssAssistanceStream.setParam(gnssPgnssAssistanceStream, "TYPE", mType);
        gnssPgnssAssistanceStream.setParam(gnssPgnssAssistanceStream, "PAMINDEX", mIndex);
        gnssPgnssAssistanceStream.setParam(gnssPgnssAssistanceStream, "CONSTEL", mConstel);
        gnssPgnssAssistanceStream.setParam(gnssPgnssAssistanceStream, "NUM", mNum);
        // mSvIds stays null if setAssistanceParam was never called; then no SVID entries are added
        // and CREATETIME goes out as 0.
        if (mSvIds != null) {
            // a zero id ends the list of satellites
            for (int i = 0; i < mSvIds.length; i++) {
                if (mSvIds[i] == 0) {
                    break;
                }
                // Example: ids {5, 12, 0, 7} append 5 and then 12 and stop at the zero; an array
                // with no zero appends every element.
                gnssPgnssAssistanceStream.fillArrayParam(gnssPgnssAssistanceStream, "SVID", mSvIds[i]);
            }
        }
        gnssPgnssAssistanceStream.setParam(gnssPgnssAssistanceStream, "CREATETIME", mSeedTime);
        IMonitorEx.sendEvent(gnssPgnssAssistanceStream);
        IMonitorEx.closeEventStream(gnssPgnssAssistanceStream);
    }
}
