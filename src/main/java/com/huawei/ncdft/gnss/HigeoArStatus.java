/*
 * Holds one AR event record parsed from a string array: a timestamp, an activity code and an event
 * kind mapped from a raw flag. setArStatus fills the fields, initParam clears them to zero, and
 * the getters read them back.
 */
package com.huawei.ncdft.gnss;

import com.huawei.ncdft.util.NcLog;

public class HigeoArStatus {
    private static final String TAG = "HigeoArStatus";

    /**
     * These three are the stored event values; the FLAG_ constants below are the raw input codes
     * they are mapped from.
     */
    private static final int EVENT_AR_VAILD = -1;
    private static final int EVENT_AR_EXIT = 0;
    private static final int EVENT_AR_ENTER     = 1;
    private static final int FLAG_EVENT_AR_ENTER = 1;
    private static final int FLAG_EVENT_AR_EXIT  = 2;

    private int mTimeStamp;
    private int mActivity;
    private int mEvent;

    public int getTimeStamp() {
        return mTimeStamp;
    }
    public int getActivity() {
        return mActivity;
    }
    public int getEvent() {
        return mEvent;
    }

    public void initParam() {
        mTimeStamp = 0;
        mActivity = 0;
        mEvent = 0;
    }

    /**
     * Needs at least three entries, and fewer throw ArrayIndexOutOfBoundsException to the caller.
     * On a NumberFormatException, fields parsed before the bad entry keep their new values and
     * later ones keep their old values.
     */
    public void setArStatus(String[] dataParams) {
        try {
            mTimeStamp = HwGnssUtilMethod.changeTimeToInt(Long.parseLong(dataParams[0]));
            mActivity = Integer.parseInt(dataParams[1]);
            // Flag 2 becomes EVENT_AR_EXIT (0) and flag 1 becomes EVENT_AR_ENTER (1). Any other
            // number, such as 3, gives -1.
            if (Integer.parseInt(dataParams[2]) == FLAG_EVENT_AR_EXIT) {
                mEvent = EVENT_AR_EXIT;
            } else if (Integer.parseInt(dataParams[2]) == FLAG_EVENT_AR_ENTER) {
                mEvent = EVENT_AR_ENTER;
            } else {
                mEvent = EVENT_AR_VAILD;
            }
        } catch (NumberFormatException e) {
            NcLog.D(TAG, "setARStatus exception");
        }
    }
}
