/*
 * Funnels GNSS diagnostic events onto a Looper-bound handler and routes each one by its integer
 * condition to session, network, exception, app-control and app-session components. The entry
 * points wrap their arguments in a Message whose what is the condition and whose obj is the
 * parameter list. handleMessage first lets isEnterCase consume exception and app-session
 * conditions, then switches over the rest. Each GPS fix also re-arms a delayed condition-17
 * message, so if no further fix arrives within the timeout, condition 17 reaches session control.
 * The singleton keeps the first context and looper it is given.
 */
package com.huawei.ncdft.gnss;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.ncdft.util.NcLog;

import java.util.ArrayList;
import java.util.List;

public class NcGnssDftManager {
    private static final String TAG = "GnssDftManager";

    private static final int APK_INIT_SIZE = 2;

    /**
     * Base location-lost delay in milliseconds; updateLocation multiplies it by the fix interval.
     */
    private static final long LOCATION_LOST_TIMEOUT = 4000;

    private static final int FIX_INTERVAL_DEFAULT = 1;

    private static final String PROPERTY_CONNECTIVITY_CHIPSET = "ro.connectivity.sub_chiptype";

    private static final String CHIP_HISI = "hisi";

    private static final String CHIP_HI1102 = "hi1102";

    private static final String PROVIDER_TYPE_FUSED = "fused";

    private static final int UPDATE_SV_STATUS_SIZE = 4;

    private static final int UPDATE_LOCATION_LIST_SIZE = 5;

    private static final String PROVIDER_TYPE_NETWORK = "network";

    private static final int PARAMS_NETWORK_SIZE = 1;

    private static final int PARAMS_EXCEPTION_SIZE = 2;

    private static final int UNKOWN_VALUE = 0;

    private static final boolean DEBUG = false;

    private Context mContext;

    private Looper mLooper;

    private GpsSessionRecorderHandler mHandler;

    /**
     * volatile, so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile NcGnssDftManager sInstance = null;

    private GnssExceptionControl mGnssExceptionControl;

    private GnssNetworkContrl mGnssNetworkControl;

    private GnssSessionControl mGnssSessionControl;

    private GnssApkControl mGnssApkControl;

    private GnssDataStatisticsManager mDataStatisticsMgr;

    private GnssApkSessionMonitor mGnssApkSessionMonitor;

    /**
     * Multiplier for the location-lost delay, parsed from index 1 of condition-12 messages. It is
     * 0 until set, and updateLocation turns any value of 0 or below into 1.
     */
    private int mFixinterval;

    private static final int MESSAGE_TRUN_SUCC = 0;

    /**
     * The handler is built first, so messages can be queued as soon as the other components are
     * fetched.
     */
    private NcGnssDftManager(Context context, Looper looper) {
        NcLog.D(TAG, "new NcGnssDftManager");
        mContext = context;
        mLooper = looper;
        mHandler = new GpsSessionRecorderHandler(mLooper);
        initGnssDatabase();
        NcLog.D(TAG, "NLP new start entry ");
        mGnssSessionControl = GnssSessionControl.getInstance(mContext);
        mGnssNetworkControl = GnssNetworkContrl.getInstance(mContext);
        mGnssExceptionControl = GnssExceptionControl.getInstance(mContext);
    }

    /**
     * Later calls ignore their arguments and return the first instance.
     */
    public static NcGnssDftManager getInstance(Context context, Looper looper) {
        if (sInstance == null) {
            synchronized (NcGnssDftManager.class) {
                if (sInstance == null) {
                    sInstance = new NcGnssDftManager(context, looper);
                }
            }
        }

        return sInstance;
    }

    /**
     * 数据库初始化
     */
    private void initGnssDatabase() {
        mDataStatisticsMgr = GnssDataStatisticsManager.getInstance(mContext, mLooper);
        mDataStatisticsMgr.sendEmptyMsg(1);
    }

    /*
     * notify the GNSS DFT the message.
     */
    public int notifyMsgToGnssDft(int condition, List<String> params) {
        // Returns MESSAGE_TRUN_SUCC (0) without checking sendMessage's result; the work itself
        // runs later on the looper thread.
        Message msg = Message.obtain();
        msg.what = condition;
        msg.obj = params;
        mHandler.sendMessage(msg);
        return MESSAGE_TRUN_SUCC;
    }

    public void updateLocation(int condition, Location location, long timestamp,
            String provider) {
        // Network and fused fixes update network fix status and the NLP location right away, on
        // the caller's thread.
        if (PROVIDER_TYPE_NETWORK.equalsIgnoreCase(provider) || PROVIDER_TYPE_FUSED.equalsIgnoreCase(provider)) {
            mGnssNetworkControl.updateNetworkFixStatus();
            mGnssSessionControl.updateNlpLocation(location);
        }
        if ("gps".equalsIgnoreCase(provider)) {
            mGnssSessionControl.updateTtff();
            // The list holds the Location at index 0 and the boxed timestamp at index 1.
            ArrayList<Object> params = new ArrayList<Object>(APK_INIT_SIZE);
            Message msg = Message.obtain();
            params.add(location);
            params.add(timestamp);
            msg.what = condition;
            msg.obj = params;
            mHandler.sendMessage(msg);
            // 17: location lost timeout message
            mHandler.removeMessages(17);
            int interval = 0;
            if (mFixinterval <= 0) {
                mFixinterval = FIX_INTERVAL_DEFAULT;
            }
            // On hisi or hi1102 chips the delay scales with the interval: with mFixinterval 3 it
            // is 3 * 4000 = 12000 ms. Other chips always wait 4000 ms.
            if (isHisiConnectivityChip()) {
                interval = mFixinterval;
            } else {
                interval = FIX_INTERVAL_DEFAULT;
            }
            mHandler.sendEmptyMessageDelayed(17, interval
                    * LOCATION_LOST_TIMEOUT);
        }
        if ("quickgps".equalsIgnoreCase(provider)) {
            mGnssSessionControl.updateQuickTtff();
        }
    }

    private boolean isHisiConnectivityChip() {
        // A missing property reads as an empty string, which counts as a non-Hisi chip.
        String chipset = SystemPropertiesEx.get(PROPERTY_CONNECTIVITY_CHIPSET, "");

        return CHIP_HISI.equals(chipset) || CHIP_HI1102.equals(chipset);
    }

    public void updateSvStatus(int condition, int svNum, int[] prnWithFlags, float[] snrs,
            float[] elevations) {
        // The list holds svNum, then the PRN array, the SNR array and the elevation array, in that
        // order.
        ArrayList<Object> params = new ArrayList<Object>(UPDATE_SV_STATUS_SIZE);
        params.add(svNum);
        params.add(prnWithFlags);
        params.add(snrs);
        params.add(elevations);
        Message msg = Message.obtain();
        msg.what = condition;
        msg.obj = params;
        mHandler.sendMessage(msg);
    }

    // Returns true when the message still has to be dispatched by the handler
    private boolean isEnterCase(int condition, ArrayList params) {
        boolean ret = true;
        // Conditions 100 to 105 go to the app-session monitor, and conditions 1, 4, 12 to 16 and
        // 20 go to handleException. All of them return false, so the switch in handleMessage never
        // sees them.
        boolean rangeFlag = (condition >= 12 && condition <= 16);

        if (condition >= 100 && condition <= 105) {
            handleGnssApkSession(condition, params);
            ret = false;
        } else {
            if (condition == 1
                    || condition == 4 || rangeFlag
                    || condition == 20) {
                ret = false;
                handleException(condition, params);
            }
        }
        return ret;
    }

    private void handleException(int condition, ArrayList params) {
        // Exception messages need at least two entries with a String at index 1; anything else is
        // dropped without a log.
        if (params == null || params.size() < PARAMS_EXCEPTION_SIZE
                || !(params.get(1) instanceof String)) {
            return;
        }

        // For condition 12, a value at index 1 that is not a number keeps the old interval, and
        // the message still goes on to exception control.
        if (condition == 12) {
            String interval = (String) params.get(1);
            try {
                mFixinterval = Integer.parseInt(interval);
            } catch (NumberFormatException e) {
                NcLog.E(TAG, "interval change type error");
            }
            NcLog.D(TAG, "mFixinterval is " + mFixinterval);
        }

        // Fetched again lazily if the field is ever null.
        if (mGnssExceptionControl == null) {
            mGnssExceptionControl = GnssExceptionControl.getInstance(mContext);
        }
        try {
            mGnssExceptionControl.handleExceptionMessage(condition, params);
        } catch (NumberFormatException e) {
            NcLog.E(TAG, "handleExceptionMessage change type error");
        }

    }

    private void handeGpsSession(int condition, ArrayList params) {
        // Condition 5 cancels the pending location-lost timeout before session control handles it.
        if (condition == 5) {
            mHandler.removeMessages(17);
        }
        mGnssSessionControl.handleGnssSessionControl(condition, params);
    }

    private void handleNetworkApkInfo(ArrayList params) {
        // Needs a String at index 0, which is passed on unchanged.
        if (params == null || params.size() < PARAMS_NETWORK_SIZE
                || !(params.get(0) instanceof String)) {
            return;
        }

        String pkgNamePlusMd5Value = (String) params.get(0);
        NlpApkInfoManager nlpApkInfoManager = NlpApkInfoManager.getInstance();

        if (null != nlpApkInfoManager) {
            // The statistics manager is handed over only when the NLP app-info manager has none
            // yet.
            if(null == nlpApkInfoManager.getGnssDataStatisticsManager()){
                nlpApkInfoManager.setGnssDataStatisticsManager(mDataStatisticsMgr);
            }
            nlpApkInfoManager.handlerUpdateNetworkApkInfo(pkgNamePlusMd5Value);
        }
    }

    private void handleApkControl(int condition, ArrayList params) {
        // Created lazily on first use, like the app-session monitor below.
        if (mGnssApkControl == null) {
            mGnssApkControl = GnssApkControl.getInstance(mContext);
        }
        mGnssApkControl.handleGnssApkControl(condition, params);
    }

    private void handleGnssApkSession(int condition, ArrayList params) {
        if (mGnssApkSessionMonitor == null) {
            mGnssApkSessionMonitor = GnssApkSessionMonitor.getInstance(mContext);
        }

        mGnssApkSessionMonitor.handleApkSession(condition, params);
    }

    class GpsSessionRecorderHandler extends Handler {
        /**
         * Kept between messages, not cleared for each one.
         */
        private ArrayList params;

        /**
         * @param looper Looper
         */
        GpsSessionRecorderHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // If obj is not an ArrayList, for example a List from notifyMsgToGnssDft of another
            // class, params still holds the previous message's list.
            if ((msg.obj instanceof ArrayList)) {
                params = (ArrayList) msg.obj;
            }
            int condition = msg.what;
            if (!isEnterCase(condition, params)) {
                return;
            }

            // Session conditions, including 32, go to handeGpsSession; 0, 10 and 29 go to network
            // control; 106 goes to NLP app info; 31 goes to app control. Any other condition is
            // only logged.
            switch (condition) {
                case 2:
                case 5:
                case 8:
                case 9:
                case 17:
                case 24:
                case 27:
                    handeGpsSession(condition, params);
                    break;
                case 0:
                case 10:
                case 29:
                    mGnssNetworkControl.handleNlpMessage(condition, params);
                    break;
                case 106:
                    handleNetworkApkInfo(params);
                    break;
                case 31:
                    handleApkControl(condition, params);
                    break;
                case 32:
                    handeGpsSession(condition, params);
                    break;
                default:
                    NcLog.D(TAG, "handleMessage: msg.what : " + msg.what);
                    break;
            }
        }
    }
}
