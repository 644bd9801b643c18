/*
 * Measures what share of a listening period the device was held vertically, as a whole percentage.
 * An OrientationEventListener feeds sensor angles through a validity filter and a throttle into
 * updateOrientation, which maps each angle to vertical (0) or horizontal (1) and, on each status
 * change, credits the elapsed time to the status being left. startOrientationListening enables the
 * listener. stopOrientationListening closes the last interval, converts the two totals to a
 * percentage and resets all state, so the next start begins fresh. The listener and the single
 * instance share these fields.
 */
package com.huawei.ncdft.gnss;

import android.content.Context;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.OrientationEventListener;

import com.huawei.ncdft.util.NcLog;

public class GnssOrientationManager {
    private static final String TAG = "GnssOrientationManager";

    /**
     * The eighth-point angles are 45, 135, 225 and 315 degrees, the borders between vertical and
     * horizontal holds.
     */
    private static final int anglesPerRound = 360;

    private static final int oneEighthPointAngle = anglesPerRound / 8;

    private static final int threeEighthPointAngle = anglesPerRound / 8 * 3;

    private static final int fiveEighthPointAngle = anglesPerRound / 8 * 5;

    private static final int sevenEighthPointAngle = anglesPerRound / 8 * 7;

    /**
     * Guarded by the synchronized getInstance; the first caller's context is used to build the
     * listener.
     */
    private static GnssOrientationManager sInstance;

    // GPS_ORIEN_VERTICAL stands for holding the phone vertically
    private static final int GPS_ORIEN_VERTICAL = 0;

    // minimum time in ms since the last update before a new orientation is taken
    private static final int ENOUGH_HOLD_TIME = 5000;

    // multiplier to turn a ratio into a percentage
    private static final int PERCENT_MUL = 100;

    // last time update orientaion
    private long mOrientationLastUpdateTime = 0;

    // last screen status, used to judge whether the status changed
    private int mOrientationLastUpdateStatus = GPS_ORIEN_VERTICAL;

    /**
     * Accumulated milliseconds: index 0 for vertical, index 1 for horizontal.
     */
    private long[] mOrientation = new long[]{0,0};

    /**
     * Lets the first reading through the hold-time throttle and makes it set the starting status
     * without adding any time.
     */
    private boolean isFirstOrientationListen = true;

    private OrientationEventListener mOrientationListener;

    private GnssOrientationManager(Context context){
        mOrientationListener = new OrientationEventListener(context,
                SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Keeps only angles 0 through 360; ORIENTATION_UNKNOWN is -1 and is already
                // excluded by the negative check.
                if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN ||
                        orientation < 0 || orientation > anglesPerRound) {
                    return;
                }
                // After an update, readings within 5000 ms are ignored. A change must therefore be
                // seen more than 5 s after the previous one to count.
                if (isFirstOrientationListen || isTimeVaild()) {
                    updateOrientation(orientation);
                }

            }
        };
    }

    /**
     * getInstance
     * @param context: Context
     * @return GnssOrientationManager
     */
    public synchronized static GnssOrientationManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GnssOrientationManager(context);
        }
        return sInstance;
    }

    /**
     * startOrientationListening Listening
     */
    public  void startOrientationListening(){
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        } else {
            // Disabling on a device without an orientation sensor means no readings arrive, so
            // both totals stay 0 and stop returns 0.
            mOrientationListener.disable();
            NcLog.D(TAG, "Cannot detect orientation");
        }
    }

    /**
     * stopOrientationListening
     * @return int
     */
    public int stopOrientationListening() {
        // The order matters: the listener is stopped first, then the open interval is credited,
        // then the percentage is taken, and only then is state cleared.
        mOrientationListener.disable();
        setOrientationTime();
        int verticalProportion = getVerticalProportion();
        resetParam();
        return verticalProportion;
    }

    /**
     * updateOrientation
     * @param orientation: int
     */
    private void updateOrientation(int orientation) {
        int status  = getScreenStatus(orientation);
        if (isFirstOrientationListen) {
            isFirstOrientationListen = false;
        } else {
            // A repeat of the same status leaves the last update time as it is, so the interval
            // keeps running until the status really changes.
            if (status == mOrientationLastUpdateStatus) {
                return;
            }
            setOrientationTime();
        }
        mOrientationLastUpdateStatus = status;
        mOrientationLastUpdateTime = SystemClock.elapsedRealtime();
    }

    /**
     * isTimeVaild
     * @return boolean
     */
    private boolean isTimeVaild(){
        long now = SystemClock.elapsedRealtime();
        // Uses elapsedRealtime, which keeps counting through deep sleep, so sleep time counts as
        // held time.
        return now - mOrientationLastUpdateTime > ENOUGH_HOLD_TIME;
    }

    /**
     * set vertical or horizon saved time
     */
    private void setOrientationTime(){
        // Credits the time since the last update to the status held during that interval, before
        // the caller switches status.
        if (mOrientationLastUpdateStatus == GPS_ORIEN_VERTICAL) {
            mOrientation[0] += SystemClock.elapsedRealtime() - mOrientationLastUpdateTime;
        } else {
            mOrientation[1] += SystemClock.elapsedRealtime() - mOrientationLastUpdateTime;
        }
    }

    /**
     * get vertical proportion
     * @return int
     */
    private int getVerticalProportion(){
        long total = mOrientation[0] + mOrientation[1];
        // E.g. 3000 ms vertical and 1000 ms horizontal gives round(3000 / 4000 * 100) = 75; with
        // no time recorded the result is 0.
        return total != 0 ? Math.round((float) mOrientation[0] / total * PERCENT_MUL) : 0;
    }

    /**
     * reset param
     */
    private void resetParam(){
        mOrientationLastUpdateTime = 0;
        mOrientationLastUpdateStatus = GPS_ORIEN_VERTICAL;
        mOrientation = new long[]{0, 0};
        isFirstOrientationListen = true;
    }

    /**
     * get screen status
     * @param orientation
     */
    private int getScreenStatus(int orientation) {
        int screenStatus;
        // Bounds are exclusive: 90 and 270 are horizontal, while 45, 135, 0 and 360 count as
        // vertical.
        boolean horizonFlag = ((orientation > oneEighthPointAngle && orientation < threeEighthPointAngle)
                || (orientation > fiveEighthPointAngle && orientation < sevenEighthPointAngle));
        if (horizonFlag) {
            screenStatus = 1;
        } else {
            screenStatus = 0;
        }
        return screenStatus;
    }
}
