/*
 * Decodes a 23-byte VAP status record, made of seven single-byte fields followed by a sixteen-byte
 * reason array, and reports it as event 909009559. create advances the buffer by exactly 23 bytes,
 * so DmacNewArcInfo can call it repeatedly on one buffer to read consecutive records. setParam
 * writes the seven scalars as named params, then appends the sixteen reason bytes one at a time to
 * an array param.
 */
package com.huawei.ncdft.wifi.chip;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcLog;

import java.nio.ByteBuffer;

public class DmacChrVapInfo extends NcChipChrEventBase {
    private static final String TAG = "DmacChrVapInfo";
    /**
     * Seven scalar bytes plus USER_PAUSED_REASON_SIZE (16) reason bytes gives 23.
     */
    private static final int NC_CHIP_EVENT_SIZE = 23;
    private static final int USER_PAUSED_REASON_SIZE = 16;

    private static final String E909009559_VAP_MODE = "VAPMODE";
    private static final String E909009559_P2P_MODE = "P2PMODE";
    private static final String E909009559_VAP_STATE = "VAPSTATE";
    private static final String E909009559_CHBA_MODE = "CHBAMODE";
    private static final String E909009559_USER_NUMS = "USERNUMS";
    private static final String E909009559_PS_USER_NUM = "PSUSERNUM";
    private static final String E909009559_PAUSE_DUSER_NUM = "PAUSEDUSERNUM";
    private static final String E909009559_USER_PAUSED_REASON = "USERPAUSEDREASON";

    private int mVapMode;
    private int mP2pMode;
    private int mVapState;
    private int mChbaMode;
    private int mUserNums;
    private int mPsUserNum;
    private int mPausedUserNum;
    private int[] mUserPausedReason;

    public static DmacChrVapInfo create(ByteBuffer eventData) {
        if (eventData == null) {
            return null;
        }
        // Only a lower bound on the remaining bytes is checked, so any bytes after the 23rd stay
        // unread for the next caller.
        if (eventData.remaining() < NC_CHIP_EVENT_SIZE) {
            NcLog.E(TAG, "not enough bytes, remaining:" + eventData.remaining()
                    + "expect:" + NC_CHIP_EVENT_SIZE);
            return null;
        }
        DmacChrVapInfo dmacChrVapInfo = new DmacChrVapInfo();
        // The array is allocated before the reads so that the loop below consumes exactly sixteen
        // bytes.
        dmacChrVapInfo.mUserPausedReason = new int[USER_PAUSED_REASON_SIZE];
        dmacChrVapInfo.mVapMode = getUnsignedByte(eventData.get());
        dmacChrVapInfo.mP2pMode = getUnsignedByte(eventData.get());
        dmacChrVapInfo.mVapState = getUnsignedByte(eventData.get());
        dmacChrVapInfo.mChbaMode = getUnsignedByte(eventData.get());
        dmacChrVapInfo.mUserNums = getUnsignedByte(eventData.get());
        dmacChrVapInfo.mPsUserNum = getUnsignedByte(eventData.get());
        dmacChrVapInfo.mPausedUserNum = getUnsignedByte(eventData.get());
        for (int i = 0; i < dmacChrVapInfo.mUserPausedReason.length; i++) {
            dmacChrVapInfo.mUserPausedReason[i] = getUnsignedByte(eventData.get());
        }
        return dmacChrVapInfo;
    }

    @Override
    public void setParam(IMonitorEx.EventStreamEx eventStream) {
        eventStream.setParam(eventStream, E909009559_VAP_MODE, mVapMode)
                .setParam(eventStream, E909009559_P2P_MODE, mP2pMode)
                .setParam(eventStream, E909009559_VAP_STATE, mVapState)
                .setParam(eventStream, E909009559_CHBA_MODE, mChbaMode)
                .setParam(eventStream, E909009559_USER_NUMS, mUserNums)
                .setParam(eventStream, E909009559_PS_USER_NUM, mPsUserNum)
                .setParam(eventStream, E909009559_PAUSE_DUSER_NUM, mPausedUserNum);
        // Each iteration appends one element, so the array param ends with sixteen entries in
        // buffer order. setParam relies on create having allocated mUserPausedReason.
        for (int i = 0; i < USER_PAUSED_REASON_SIZE; i++) {
            eventStream.fillArrayParam(eventStream, E909009559_USER_PAUSED_REASON, mUserPausedReason[i]);
        }
    }

    @Override
    public int getEventId() {
        return 909009559;
    }
}
