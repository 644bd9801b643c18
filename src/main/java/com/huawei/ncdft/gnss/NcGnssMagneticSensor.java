/*
 * Watches magnetometer accuracy for a short window after a map app starts a GNSS session, and
 * records the outcome in that session's parameters. registeMagneticListener registers the listener
 * on the GNSS DFT handler's looper, but only for three map packages and only while the screen is
 * on. The first qualifying sensor event writes a state through setMegnticAccParam, which also
 * unregisters the listener. A shared lock serializes event handling.
 */
package com.huawei.ncdft.gnss;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.huawei.ncdft.util.NcLog;

/**
 * GPS磁罗盘功能
 */
public class NcGnssMagneticSensor {
    private static volatile NcGnssMagneticSensor sInstance = null;

    private static final String TAG = "NcGnssMagneticSensor";

    private static final Object GNSS_MAGNETICSENSOR_LOCK = new Object();

    private NcGnssMagneticSensorHandler mHandler;

    private SensorManager mSensorManager;

    /**
     * Same value as SensorManager.SENSOR_STATUS_ACCURACY_HIGH; readings at or above it count as
     * usable.
     */
    private static final int MAGNETIC_ACC_STANDARD = 3;

    /**
     * Length of the watch window, in whole seconds.
     */
    private static final int MAGNETIC_DELAY_TIME = 10;

    /**
     * Codes 11 and 12 are above the 1 to 10 seconds count that can also be reported, so the three
     * kinds of outcome never collide.
     */
    private static final int MAGNETIC_STATE_CALIBRATE_FAILED = 11;

    private static final int MAGNETIC_STATE_NO_JAM = 12;

    private static final int TIME_RID_DIGITS = 1000;

    private Context mContext;

    /**
     * Guards against registering twice, and tells unregistration whether there is anything to
     * undo.
     */
    private boolean isRunning;

    private long mRegisterTime;

    private GnssSessionParameter mSessionParam;

    private static final String GAODE_MAP = "com.autonavi.minimap";
    private static final String BAIDU_MAP = "com.baidu.BaiduMap";
    private static final String GOOGLE_MAP = "com.google.android.apps.maps";

    private static final boolean DEBUG = false;

    /**
     * Stays true until a low-accuracy reading arrives; it picks "no interference" over a seconds
     * count.
     */
    private boolean isFirstRpt = true;

    // 磁场精度监听
    private final SensorEventListener mSensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            synchronized (GNSS_MAGNETICSENSOR_LOCK) {
                int accuracy = event.accuracy;
                /**
                 * 磁场精度上报到会话参数
                 * 1) 超过N秒精度仍不可用，上报校准失败
                 * 2) N秒内精度从不可用变为可用，上报所用的秒数
                 * 3) 首次上报精度即可用，上报无干扰
                 */
                int deratation = (int) ((System.currentTimeMillis() - mRegisterTime) / TIME_RID_DIGITS);
                // Whole seconds since registration; an event in the first second counts as 1, so a
                // seconds report is always 1 to 10. An event 3.7 s after registration gives 3.
                if (deratation == 0) {
                    deratation = deratation + 1;
                }
                // 在0-N时间段内监听磁场精度
                if (deratation <= MAGNETIC_DELAY_TIME && deratation >= 0) {
                    // If accuracy is good from the first event, 12 is reported. After earlier low
                    // readings the seconds count is reported instead: low at 2 s, then high at 5.4
                    // s, reports 5.
                    if (accuracy >= MAGNETIC_ACC_STANDARD) {
                        if (isFirstRpt) {
                            setMegnticAccParam(MAGNETIC_STATE_NO_JAM);
                        } else {
                            setMegnticAccParam(deratation);
                        }

                    } else {
                        // A low reading writes nothing and keeps listening.
                        isFirstRpt = false;
                    }

                } else {
                    // After more than 10 seconds, or a negative count if the clock moved back, 11
                    // is reported whatever the accuracy.
                    setMegnticAccParam(MAGNETIC_STATE_CALIBRATE_FAILED);
                }
            }
        }

        // 精度变化监听, 不做处理
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * Exists only to supply a looper for sensor callbacks; it handles no messages of its own.
     */
    public static class NcGnssMagneticSensorHandler extends Handler {
        /**
         * @param looper Looper
         */
        public NcGnssMagneticSensorHandler(Looper looper) {
            super(looper);
        }
    }

    private NcGnssMagneticSensor(Context context) {
        mContext = context;
        mHandler = new NcGnssMagneticSensorHandler(GnssDftHandler.getInstance().getLooper());
        // Without a SensorManager, mSensorManager stays null and every registration returns early.
        if (!(mContext.getSystemService(Context.SENSOR_SERVICE) instanceof SensorManager)) {
            return;
        }
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Returns instance singleton instance
     */
    public static NcGnssMagneticSensor getInstance(Context context) {
        if (sInstance == null) {
            synchronized (NcGnssMagneticSensor.class) {
                if (sInstance == null) {
                    sInstance = new NcGnssMagneticSensor(context);
                }
            }
        }
        return sInstance;
    }

    // 注册监听者
    public void registeMagneticListener(String packageName, GnssSessionParameter sessionParam) {
        // Returns before storing sessionParam, so a running watch keeps writing to its original
        // session.
        if (mSensorManager == null || isRunning) {
            NcLog.D(TAG, "mSensorManager is null or already running, just return, isRunning = "
                    + isRunning);
            return;
        }
        // Stored even when the package does not qualify and nothing is registered.
        mSessionParam = sessionParam;
        if(isNeedToListen(packageName)){
            Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            boolean sensorResult = mSensorManager.registerListener(mSensorListener, sensor,
                    SensorManager.SENSOR_DELAY_NORMAL, mHandler);
            // On failure isRunning stays false, so a later call can try again.
            if (!sensorResult) {
                NcLog.E(TAG, "megnetic sensor not support or enable failed, return!");
                return;
            }
            isRunning = true;
            isFirstRpt = true;
            // Starts the window and resets the first-report flag for this registration.
            mRegisterTime = System.currentTimeMillis();
        }
    }

    // 解除监听者
    public void unRegisteMagneticListener() {
        // Does nothing when not running; otherwise it resets isFirstRpt so the next registration
        // starts clean.
        if (isRunning) {
            if (mSensorManager != null) {
                mSensorManager.unregisterListener(mSensorListener);
            }
            isRunning = false;
            isFirstRpt = true;
            NcLog.D(TAG, "unRegisteMagneticListener");
        }
    }

    private boolean isNeedToListen(String packageName){
        // Listening needs the screen to be on and an exact match on one of the three map package
        // names.
        if (!(mContext.getSystemService(Context.POWER_SERVICE) instanceof PowerManager)) {
            return false;
        }
        PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        if (!powerManager.isScreenOn()) {
            NcLog.D(TAG, "screen off, just return!");
            return false;
        }
        if (BAIDU_MAP.equals(packageName) || GAODE_MAP.equals(packageName)
                || GOOGLE_MAP.equals(packageName)) {
            return true;
        }
        return false;
    }

    private void setMegnticAccParam(int param) {
        // mSessionParam is set before any registration, so it is not null when the listener calls
        // this.
        mSessionParam.setOrienSta(param);
        unRegisteMagneticListener();
    }

}
