/*
 * Filters GNSS fault reports headed for the IMonitorEx event service through a per-key daily rate
 * limit. Most public methods take a report object and pass a fixed string key to isMatchToUpload.
 * If the key is accepted, the object uploads itself; if not, the method logs a numeric event id
 * and drops the report. upload1102ErrNum builds and sends its own event. The RTK observation and
 * solution parts are buffered through two setters and sent together by uploadRtkWorkStatus. All
 * rate-limit counters live in one static map, shared by every caller of the single instance from
 * getInstance.
 */
package com.huawei.ncdft.gnss.chip;

import android.os.SystemClock;
import android.util.ArrayMap;
import android.util.Log;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.util.IMonitorEx;

/**
 * The constructor is private, so callers must go through getInstance; the only per-instance state
 * is the pending RTK pair.
 */
public class GnssChrFwkErrManager {
    /**
     * Each string constant that a setter passes to isMatchToUpload becomes a key in
     * sMapEventTriggerFreqs. The string's content matters only as a map key: setters passing the
     * same key would draw on one shared daily quota.
     */
    private static final String CHR_HALTFFT_EXCEPTION_EVENT_ERRNO = "CHR_HALTFFT_EXCEPTION_EVENT_ERRNO";
    private static final String CHR_HALLOSELOC_EXCEPTION_EVENT_ERRNO = "CHR_HALLOSELOC_EXCEPTION_EVENT_ERRNO";
    private static final String CHR_HALFIXTIMEOUT_EXCEPTION_EVENT_ERRNO = "CHR_HALFIXTIMEOUT_EXCEPTION_EVENT_ERRNO";
    private static final String CHR_HOST_INJECT_TIMEERR_EXCEPTION_EVENT_ERRNO = "CHR_HOST_INJECT_TIMEERR_EXCEPTION_EVENT_ERRNO";
    private static final String CHR_HOST_NAV_ERROR_EVENT_ERRNO = "CHR_HOST_NAV_ERROR_EVENT_ERRNO";
    private static final String CHR_HOST_INJECT_LOC_ERR_EXCEPTION_EVENT_ERRNO = "CHR_HOST_INJECT_LOC_ERR_EXCEPTION_EVENT_ERRNO";
    private static final String GNSS_DEVICE_TRK_UTILIZATION_EVENT_ERRNO = "GNSS_DEVICE_TRK_UTILIZATION_EVENT_ERRNO";
    private static final String CHR_DEVICE_EXCEP_EVENT_ERRNO = "CHR_DEVICE_EXCEP_EVENT_ERRNO";
    private static final String CHR_DEVICE_BIAS_DRIFT_CHECK_ERRNO = "CHR_DEVICE_BIAS_DRIFT_CHECK_ERRNO";
    private static final String CHR_L5_HEALTH_STATE_CHECK = "CHR_L5_HEALTH_STATE_CHECK";
    private static final String CHR_L5_EXCEP_L1_NORMAL = "CHR_L5_EXCEP_L1_NORMAL";
    private static final String CHR_L5_TRACK_ACC = "CHR_L5_TRACK_ACC";
    private static final String CHR_L5_LOC_RESULT_EXCEP = "CHR_L5_LOC_RESULT_EXCEP";
    private static final String CHR_HIGEO_SENSOR_EXCEPTION_EVENT_ERRNO = "CHR_HIGEO_SENSOR_EXCEPTION_EVENT_ERRNO";
    private static final String CHR_GNSS_SENSORHUB_ERR_EVEN_ERRNO = "CHR_GNSS_SENSORHUB_ERR_EVEN_ERRNO";
    private static final String CHR_GNSS_HOST_INJECT_WEEKROUND_ERR_DATA_ERRNO = "CHR_GNSS_HOST_INJECT_WEEKROUND_ERR_DATA_ERRNO";
    private static final String CHR_ERRNO_DCXO_SAMPLE_FILE_EXCEP = "CHR_ERRNO_DCXO_SAMPLE_FILE_EXCEP";
    private static final String ERRNO_DCXO_NV_ABNORNAL = "ERRNO_DCXO_NV_ABNORNAL";
    private static final String ERRNO_DCXO_FIT_FAIL = "ERRNO_DCXO_FIT_FAIL";
    private static final String ERRNO_DCXO_REQ_MODEM_FAIL = "ERRNO_DCXO_REQ_MODEM_FAIL";
    private static final String ERRNO_DCXO_FIT_BIAS_ACC = "ERRNO_DCXO_FIT_BIAS_ACC";
    private static final String ERRNO_DCXO_SELF_LEARNING_STATISTIC = "ERRNO_DCXO_SELF_LEARNING_STATISTIC";
    private static final String CHR_ERRNO_CHAN_FREQ_RANGE_EXCEP = "CHR_ERRNO_CHAN_FREQ_RANGE_EXCEP";
    private static final String PLAT_CHR_ABN_EXCEP = "PLAT_CHR_ABN_EXCEP";
    private static final String PLAT_CHR_NV_RD_EXCEP = "PLAT_CHR_NV_RD_EXCEP";
    private static final String PLAT_CHR_FLAG_ALWAY_INVLD = "PLAT_CHR_FLAG_ALWAY_INVLD";
    private static final String PLAT_CHR_INIT_EXIT_EXCEP = "PLAT_CHR_INIT_EXIT_EXCEP";
    private static final String PLAT_CHR_CALI_RD_EXCEP = "PLAT_CHR_CALI_RD_EXCEP";
    private static final String GNSS_CHR_BIAS_JUMP_EXCEP = "GNSS_CHR_BIAS_JUMP_EXCEP";
    private static final String GNSS_CHR_CLK_SLUGISH = "GNSS_CHR_CLK_SLUGISH";
    private static final String GNSS_CHR_SUPL_EXCEPTION = "GNSS_CHR_SUPL_EXCEPTION";
    private static final String GNSS_CHR_CALIB_EXCEP = "GNSS_CHR_CALIB_EXCEP";
    private static final String GNSS_CHR_SUPL_SVHEALTH = "GNSS_CHR_SUPL_SVHEALTH";
    private static final String GNSS_CHR_SUPL_EPHINVALID = "GNSS_CHR_SUPL_EPHINVALID";
    private static final String GNSS_CHR_FIX_EXCEP = "GNSS_CHR_FIX_EXCEP";
    private static final String GNSS_CHR_TCXO_FREQ_CHANGE_EVENT = "GNSS_CHR_TCXO_FREQ_CHANGE_EVENT";
    private static final String GNSS_CHR_DCXO_TEMPR_CHANGE_EVENT = "GNSS_CHR_DCXO_TEMPR_CHANGE_EVENT";
    private static final String GNSS_CHR_SUPL_INJECT_UTCPARAM = "GNSS_CHR_SUPL_INJECT_UTCPARAM";
    private static final String CHR_DEVICE_VGA_PWR_CHECK_ERRNO = "CHR_DEVICE_VGA_PWR_CHECK_ERRNO";
    private static final String CHR_GNSS_DEVICE_VGA_PWR_CHECK_ERRNO = "CHR_GNSS_DEVICE_VGA_PWR_CHECK_ERRNO";
    private static final String CHR_DEVICE_ACQTIMEOUT_EXCEPTION = "CHR_DEVICE_ACQTIMEOUT_EXCEPTION";
    private static final String CHR_GNSS_DEVICE_FREQ_BAND_INTERFERENCE_EVENT_ERRNO = "CHR_GNSS_DEVICE_FREQ_BAND_INTERFERENCE_EVENT_ERRNO";
    private static final String CHR_GNSS_DEVICE_DC_VALUE_EXCEPTION_EVENT_ERRNO = "CHR_GNSS_DEVICE_DC_VALUE_EXCEPTION_EVENT_ERRNO";
    private static final String CHR_GNSS_DEVICE_ACQ_TIMEOUT_EXCEPTION_EVENT_ERRNO = "CHR_GNSS_DEVICE_ACQ_TIMEOUT_EXCEPTION_EVENT_ERRNO";
    private static final String GNSS_CHT_PGNSS_PROCESS_EXCEPTION = "GNSS_CHT_PGNSS_PROCESS_EXCEPTION";
    private static final String GNSS_CHT_PGNSS_WAKELOCK_EXCEPTION = "GNSS_CHT_PGNSS_WAKELOCK_EXCEPTION";
    private static final String CHR_GNSS_PGNSS_REFERENCE_TIME_EXCEPTION = "CHR_GNSS_PGNSS_REFERENCE_TIME_EXCEPTION";
    private static final String GNSS_CHR_RTK_ABNORMAL_EVENT = "GNSS_CHR_RTK_ABNORMAL_EVENT";
    private static final String CHR_GNSS_PGNSS_ASSIST_PARAM_EXCEPTION = "CHR_GNSS_PGNSS_ASSIST_PARAM_EXCEPTION";
    private static final String CHR_GNSS_PGNSS_DAILY_EVENT = "CHR_GNSS_PGNSS_DAILY_EVENT";
    private static final String GNSS_CHR_MIPS_TCXO_MAX_ERRNO = "GNSS_CHR_MIPS_TCXO_MAX_ERRNO";
    private static final String CHR_GNSS_PGNSS_EPH_TIMEOUT_PARAM_EXCEPTION = "CHR_GNSS_PGNSS_EPH_TIMEOUT_PARAM_EXCEPTION";
    private static final String CHR_GNSS_PGNSS_EPH_ACC_EXCEPTION = "CHR_GNSS_PGNSS_EPH_ACC_EXCEPTION";
    private static final String TAG = "GnssChrFwkErrManager";
    /**
     * Prefix for the debug log written when a report is dropped; each setter appends its own
     * numeric event id.
     */
    private static final String GNSS_CHR_BIGGER_THAN_NUM = "not match to upload msg to imonitor, just return!id = ";
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, one day; isMatchToUpload compares against the same
     * value written as a literal.
     */
    private static final long UPLOAD_LIMIT_INTERVAL = 86400000;
    /**
     * Daily cap per key for commercial users, meaning any USER_TYPE other than BETA_USER or
     * TEST_USER.
     */
    private static final int MAX_NUM_TRIGGER_COMM = 30;
    /**
     * Higher daily cap per key, used when USER_TYPE is BETA_USER (3) or TEST_USER (4).
     */
    private static final int MAX_NUM_TRIGGER_BETA = 50;
    /**
     * Only the initial capacity of the map; the ArrayMap grows past six entries as new keys
     * arrive.
     */
    private static final int LIST_SIZE_MAX = 6;
    /**
     * Volatile so that the unlocked first check in getInstance sees either null or a fully
     * constructed instance.
     */
    private static volatile GnssChrFwkErrManager sInstance = null;
    /**
     * Holds one TriggerLimit per key ever seen; this class never removes entries. Because the map
     * lives only in process memory, every counter starts over when the process restarts.
     */
    private static ArrayMap<String, TriggerLimit> sMapEventTriggerFreqs = new ArrayMap(LIST_SIZE_MAX);
    private static final boolean DEBUG = false;
    private static final String CHR_GNSS_HOST_EXCEP_EVENT_ERRNO = "CHR_GNSS_HOST_EXCEP_EVENT_ERRNO";
    private static final String CHR_GNSS_DEVICE_EXCEP_EVENT_ERRNO = "CHR_GNSS_DEVICE_EXCEP_EVENT_ERRNO";
    private static final int DCXO_SAMPLE_INFO_PARAM = 910809001;
    /**
     * Read once, when the class is loaded; if the property is unset the value is 0, which
     * isCommercialUser treats as commercial.
     */
    private static final int USER_TYPE = SystemPropertiesEx.getInt("ro.logsystem.usertype", 0);
    private static final int BETA_USER = 3;
    private static final int TEST_USER = 4;
    private static final int DCXO_SAMPLE_MODEM_MODE = 1;
    private static final int DCXO_SAMPLE_MODE = 0;
    private static final String CHR_HOST_CLOCK_EXCEPTION_EVENT_ERRNO = "CHR_HOST_CLOCK_EXCEPTION_EVENT_ERRNO";
    private static final String GNSS_CHR_ADAPTER_EXCEPTION_ERRNO = "GNSS_CHR_ADAPTER_EXCEPTION_ERRNO";
    private static final String CHR_HAL_SYSCALL_EXCEPTION_CONNECT_EVENT_ERRNO = "CHR_HAL_SYSCALL_EXCEPTION_CONNECT_EVENT_ERRNO";
    private static final String CHR_HAL_SYSCALL_EXCEPTION_FILE_EVENT_ERRNO = "CHR_HAL_SYSCALL_EXCEPTION_FILE_EVENT_ERRNO";
    private static final String CHR_HAL_EXCEPTION_EVENT_ERRNO = "CHR_HAL_EXCEPTION_EVENT_ERRNO";
    private static final String CHR_HAL_INJECT_EXCEPTION_EVENT_ERRNO = "CHR_HAL_INJECT_EXCEPTION_EVENT_ERRNO";
    private static final String CHR_HAL_TIME_EXCEPTION_EVENT_ERRNO = "CHR_HAL_TIME_EXCEPTION_EVENT_ERRNO";
    /**
     * Pending RTK solution part, stored by setRtkSolutionStatus and consumed and cleared by
     * uploadRtkWorkStatus.
     */
    private HisiGnssRtkSolutionStatus mRtkSolutionStatus;
    /**
     * Pending RTK observation part, stored by setRtkObservationStatus and consumed and cleared by
     * uploadRtkWorkStatus.
     */
    private HisiGnssRtkObservationStatus mRtkObservationStatus;

    private GnssChrFwkErrManager() {
    }

    /**
     * Double-checked locking: the outer null check skips the lock after the first creation, and
     * the inner check stops two threads that both saw null from each building an instance.
     */
    public static GnssChrFwkErrManager getInstance() {
        if (sInstance == null) {
            synchronized (GnssChrFwkErrManager.class) {
                if (sInstance == null) {
                    sInstance = new GnssChrFwkErrManager();
                    // Logged only by the thread that actually creates the instance, so it appears
                    // once per process.
                    Log.e(TAG, "new GnssChrFwkErrManager");
                }
            }
        }
        return sInstance;
    }

    /**
     * Rate-limits by the decimal text of the number, so each distinct errNum has its own daily
     * counter; for example, errNum 5 uses key "5". These keys live in the same map as the named
     * string constants.
     */
    public void upload1102ErrNum(int errNum) {
        final String id = String.valueOf(errNum);
        // A rejected call returns before any event stream is opened.
        if (!isMatchToUpload(id)) {
            Log.d(TAG, "not match to upload, id = " + id);
            return;
        }
        // By this point isMatchToUpload has already counted the attempt, so if no stream can be
        // opened the report is lost but still uses one unit of the day's quota.
        IMonitorEx.EventStreamEx stream = IMonitorEx.openEventStream(910800103);
        if (stream == null) {
            return;
        }
        // The event carries only the ERRNO field, set to the raw error number.
        stream.setParam(stream, "ERRNO", errNum);
        // The event is sent before the stream is closed; closing first would leave nothing to
        // send.
        IMonitorEx.sendEvent(stream);
        IMonitorEx.closeEventStream(stream);
    }

    /**
     * Every gated setter from here down follows the same steps: check a fixed key against the
     * daily limit, log the event id and return if over it, otherwise call the report's own upload
     * method. The numeric id in the log is text only; the limit is tracked under the string key.
     */
    public void setHalSyscallExcepFile(HisiGnssHalSysExcepFile sysExcepFile) {
        // Each call that passes this check counts toward the key's daily total, even if the upload
        // that follows fails.
        if (!isMatchToUpload(CHR_HAL_SYSCALL_EXCEPTION_FILE_EVENT_ERRNO)) {
            Log.d(TAG, GNSS_CHR_BIGGER_THAN_NUM + "910800001");
            return;
        }
        sysExcepFile.uploadGnssHalSysExcep();
    }

    public void setHalSyscallExcepConn(HisiGnssHalSysExcepConn sysExcepConn) {
        if (!isMatchToUpload(CHR_HAL_SYSCALL_EXCEPTION_CONNECT_EVENT_ERRNO)) {
            Log.d(TAG, GNSS_CHR_BIGGER_THAN_NUM + "910800002");
            return;
        }
        sysExcepConn.uploadGnssHalSysExcepConn();
    }

    /**
     * Same steps as the other setters: the HAL exception report is uploaded only while
     * CHR_HAL_EXCEPTION_EVENT_ERRNO is under its daily cap.
     */
    public void setHalExcepErr(HisiGnssHalExcep halexcep) {
        if (!isMatchToUpload(CHR_HAL_EXCEPTION_EVENT_ERRNO)) {
            Log.d(TAG, GNSS_CHR_BIGGER_THAN_NUM + "910800003");
            return;
        }
        halexcep.uploadGnssHalExcep();
    }

    public void setHalTimeExcep(HisiGnssHalTimeExcep halTimeException) {
        if (!isMatchToUpload(CHR_HAL_TIME_EXCEPTION_EVENT_ERRNO)) {
            Log.d(TAG, GNSS_CHR_BIGGER_THAN_NUM + "910800004");
            return;
        }
        halTimeException.uploadGnssHalTimeExcep();
    }

    public void setDevEvtErr(HisiGnssDevEvtErr gnssDevEvtErr) {
        if (!isMatchToUpload(CHR_GNSS_HOST_EXCEP_EVENT_ERRNO)) {
            Log.d(TAG, GNSS_CHR_BIGGER_THAN_NUM + "910800009");
            return;
        }
        gnssDevEvtErr.uploadGnssDevEvtErr();
    }

    public void setHostClkExcep(HisiGnssHostClkExcep gnssHostClkExcep) {
        if (!isMatchToUpload(CHR_HOST_CLOCK_EXCEPTION_EVENT_ERRNO)) {
            Log.d(TAG, GNSS_CHR_BIGGER_THAN_NUM + "910800010");
            return;
        }
        gnssHostClkExcep.uploadGnssHostClkExcep();
    }

    public void setHalTtffExcep(HisiGnssHalTtffExcep halTtffExcep) {
        if (!isMatchToUpload(CHR_HALTFFT_EXCEPTION_EVENT_ERRNO)) {
            Log.d(TAG, GNSS_CHR_BIGGER_THAN_NUM + "910800011");
            return;
        }
        halTtffExcep.uploadGnssHalTtffExcep();
    }

    public void setHostInjectLocErr(HisiGnssHostInjectLocErr hostInjectLocErr) {
        if (!isMatchToUpload(CHR_HOST_INJECT_LOC_ERR_EXCEPTION_EVENT_ERRNO)) {
            Log.d(TAG, GNSS_CHR_BIGGER_THAN_NUM + "910800015");
            return;
        }
        hostInjectLocErr.uploadGnssHostInjectLocErr();
    }

    public void setDevBiasDriftErr(HisiGnssDevBiasDriftErr gnssDevBiasDriftErr) {
        if (!isMatchToUpload(CHR_DEVICE_BIAS_DRIFT_CHECK_ERRNO)) {
            Log.d(TAG, GNSS_CHR_BIGGER_THAN_NUM + "910800017");
            return;
        }
        gnssDevBiasDriftErr.uploadGnssDevBiasDriftErr();
    }

    public void setL5HealthStateErr(HisiGnssL5HealthState gnssL5HealthState) {
        if (!isMatchToUpload(CHR_L5_HEALTH_STATE_CHECK)) {
            Log.d(TAG, GNSS_CHR_BIGGER_THAN_NUM + "910800018");
            return;
        }
        gnssL5HealthState.uploadGnssL5HealthState();
    }

    public void setL5ErrL1Normal(HisiGnssL5ExcepL1Normal gnssL5ExcepL1Normal) {
        if (!isMatchToUpload(CHR_L5_EXCEP_L1_NORMAL)) {
            Log.d(TAG, GNSS_CHR_BIGGER_THAN_NUM + "910800019");
            return;
        }
        gnssL5ExcepL1Normal.uploadGnssL5ExcepL1Normal();
    }

    public void setL5LocResExcep(HisiGnssL5LocExcep hisiGnssL5LocExcep) {
        if (!isMatchToUpload(CHR_L5_LOC_RESULT_EXCEP)) {
            Log.d(TAG, GNSS_CHR_BIGGER_THAN_NUM + "910800021");
            return;
        }
        hisiGnssL5LocExcep.uploadGnssL5LocExcep();
    }

    public void setHgSensorExcep(HisiGnssHigeoSensorExcep hisiGnssHigeoSensorExcep) {
        if (!isMatchToUpload(CHR_HIGEO_SENSOR_EXCEPTION_EVENT_ERRNO)) {
            Log.d(TAG, GNSS_CHR_BIGGER_THAN_NUM + "910800022");
            return;
        }
        hisiGnssHigeoSensorExcep.uploadGnssHigeoSensorExcep();
    }

    public void setHostWeekRoundExcep(HisiGnssHostInjectWeekRoudExcep hisiGnssHostInjectWeekRoudExcep) {
        if (!isMatchToUpload(CHR_GNSS_HOST_INJECT_WEEKROUND_ERR_DATA_ERRNO)) {
            Log.d(TAG, GNSS_CHR_BIGGER_THAN_NUM + "910800023");
            return;
        }
        hisiGnssHostInjectWeekRoudExcep.uploadGnssHostInjectWeekRoudExcep();
    }

    public void setHostSensorHubExcep(HisiGnssSensorHubErrExcep hisiGnssSensorHubErrExcep) {
        if (!isMatchToUpload(CHR_GNSS_SENSORHUB_ERR_EVEN_ERRNO)) {
            Log.d(TAG, GNSS_CHR_BIGGER_THAN_NUM + "910800024");
            return;
        }
        hisiGnssSensorHubErrExcep.uploadGnssSensorHubErrExcep();
    }

    /**
     * The DCXO setters from here on each use their own key, so a burst of one DCXO fault type
     * cannot exhaust another type's quota.
     */
    public void setDxcoFileExcep(HisiGnssDcxoFileAbnormalExcep hisiGnssDcxoFileAbnormalExcep) {
        if (!isMatchToUpload(CHR_ERRNO_DCXO_SAMPLE_FILE_EXCEP)) {
            Log.d(TAG, GNSS_CHR_BIGGER_THAN_NUM + "910800025");
            return;
        }
        hisiGnssDcxoFileAbnormalExcep.uploadGnssDcxoFileAbnormalExcep();
    }

    public void setDxcoNvAbnornal(HisiGnssDcxoNvAbnormalExcep hisiGnssDcxoNvAbnormalExcep) {
        if (!isMatchToUpload(ERRNO_DCXO_NV_ABNORNAL)) {
            Log.d(TAG, GNSS_CHR_BIGGER_THAN_NUM + "910800026");
            return;
        }
        hisiGnssDcxoNvAbnormalExcep.uploadGnssDcxoNvAbnormalExcep();
    }

    public void setDxcoFitFail(HisiGnssDcxoFitFailExcep hisiGnssDcxoFitFailExcep) {
        if (!isMatchToUpload(ERRNO_DCXO_FIT_FAIL)) {
            Log.d(TAG, GNSS_CHR_BIGGER_THAN_NUM + "910800027");
            return;
        }
        hisiGnssDcxoFitFailExcep.uploadGnssDcxoFitFailExcep();
    }

    public void setDxcoReqModemFail(HisiGnssDcxoReqModemFailExcep hisiGnssDcxoReqModemFailExcep) {
        if (!isMatchToUpload(ERRNO_DCXO_REQ_MODEM_FAIL)) {
            Log.d(TAG, GNSS_CHR_BIGGER_THAN_NUM + "910800028");
            return;
        }
        hisiGnssDcxoReqModemFailExcep.uploadGnssDcxoReqModemFailExcep();
    }

    public void setDxcoFitBiasAcc(HisiGnssDcxoFitBiasAcc hisiGnssDcxoFitBiasAcc) {
        if (!isMatchToUpload(ERRNO_DCXO_FIT_BIAS_ACC)) {
            Log.d(TAG, GNSS_CHR_BIGGER_THAN_NUM + "910800029");
            return;
        }
        hisiGnssDcxoFitBiasAcc.uploadGnssDcxoFitBiasAcc();
    }

    public void setSelfLearning(HisiGnssDcxoSelfLearning hisiGnssDcxoSelfLearning) {
        if (!isMatchToUpload(ERRNO_DCXO_SELF_LEARNING_STATISTIC)) {
            Log.d(TAG, GNSS_CHR_BIGGER_THAN_NUM + "910800030");
            return;
        }
        hisiGnssDcxoSelfLearning.uploadGnssDcxoSelfLearning();
    }

    public void setFreqRangeExcep(HisiGnssFreqRangeExcep hisiGnssFreqRangeExcep) {
        if (!isMatchToUpload(CHR_ERRNO_CHAN_FREQ_RANGE_EXCEP)) {
            Log.d(TAG, GNSS_CHR_BIGGER_THAN_NUM + "910800031");
            return;
        }
        hisiGnssFreqRangeExcep.uploadGnssFreqRangeExcep();
    }

    public void setInitExitExcep(HisiGnssPlatInitExitExcep hisiGnssDcxoPlatInitExit) {
        if (!isMatchToUpload(PLAT_CHR_INIT_EXIT_EXCEP)) {
            Log.d(TAG, GNSS_CHR_BIGGER_THAN_NUM + "910800032");
            return;
        }
        hisiGnssDcxoPlatInitExit.uploadGnssPlatInitExitExcep();
    }

    public void setPlatCaliRdExcep(HisiGnssPlatCaliRdExcep hisiGnssPlatCaliRdExcep) {
        if (!isMatchToUpload(PLAT_CHR_CALI_RD_EXCEP)) {
            Log.d(TAG, GNSS_CHR_BIGGER_THAN_NUM + "910800033");
            return;
        }
        hisiGnssPlatCaliRdExcep.uploadGnssPlatCaliRdExcep();
    }

    public void setPlatNvRdExcep(HisiGnssPlatNvRdExcep hisiGnssPlatNvRdExcep) {
        if (!isMatchToUpload(PLAT_CHR_NV_RD_EXCEP)) {
            Log.d(TAG, GNSS_CHR_BIGGER_THAN_NUM + "910800034");
            return;
        }
        hisiGnssPlatNvRdExcep.uploadGnssPlatNvRdExcep();
    }

    public void setPlatFlagAlwayInvld(HisiGnssPlatAlwayInvldExcep hisiGnssPlatAlwayInvldExcep) {
        if (!isMatchToUpload(PLAT_CHR_FLAG_ALWAY_INVLD)) {
            Log.d(TAG, GNSS_CHR_BIGGER_THAN_NUM + "910800035");
            return;
        }
        hisiGnssPlatAlwayInvldExcep.uploadGnssPlatAlwayInvldExcep();
    }

    public void setPlatAbn(HisiGnssPlatAbnExcep hisiGnssPlatAbnExcep) {
        if (!isMatchToUpload(PLAT_CHR_ABN_EXCEP)) {
            Log.d(TAG, GNSS_CHR_BIGGER_THAN_NUM + "910800036");
            return;
        }
        hisiGnssPlatAbnExcep.uploadGnssPlatAbnExcep();
    }

    public void setBiasJumpExcep(HisiGnssBiasJumpExcep hisiGnssBiasJumpExcep) {
        if (!isMatchToUpload(GNSS_CHR_BIAS_JUMP_EXCEP)) {
            Log.d(TAG, GNSS_CHR_BIGGER_THAN_NUM + "910800037");
            return;
        }
        hisiGnssBiasJumpExcep.uploadGnssClkSlugish();
    }

    public void setClkSlugish(HisiGnssClkSlugish hisiGnssClkSlugish) {
        if (!isMatchToUpload(GNSS_CHR_CLK_SLUGISH)) {
            Log.d(TAG, GNSS_CHR_BIGGER_THAN_NUM + "910800038");
            return;
        }
        hisiGnssClkSlugish.uploadGnssClkSlugish();
    }

    public void setGnssSuplExcep(HisiGnssSuplSessionErr hisiGnssSuplSessionErr) {
        if (!isMatchToUpload(GNSS_CHR_SUPL_EXCEPTION)) {
            Log.d(TAG, GNSS_CHR_BIGGER_THAN_NUM + "910800039");
            return;
        }
        hisiGnssSuplSessionErr.uploadGnssSuplSessionErr();
    }

    public void setgGnssSuplSvHealthExcep(HisiGnssSuplSvHealthExcep hisiGnssSuplSvHealthExcep) {
        if (!isMatchToUpload(GNSS_CHR_SUPL_SVHEALTH)) {
            Log.d(TAG, GNSS_CHR_BIGGER_THAN_NUM + "910800040");
            return;
        }
        hisiGnssSuplSvHealthExcep.uploadGnssSuplSvHealthExcep();
    }

    public void setGnssSuplEphInvalidExcep(HisiGnssSuplEphInvalidExcep hisiGnssSuplEphInvalidExcep) {
        if (!isMatchToUpload(GNSS_CHR_SUPL_EPHINVALID)) {
            Log.d(TAG, GNSS_CHR_BIGGER_THAN_NUM + "910800041");
            return;
        }
        hisiGnssSuplEphInvalidExcep.uploadGnssSuplEphInvalidExcep();
    }

    public void setGnssSuplUtcParamExcep(HisiGnssSuplInjectUtcParamExcep hisiGnssSuplInjectUtcParamExcep) {
        if (!isMatchToUpload(GNSS_CHR_SUPL_INJECT_UTCPARAM)) {
            Log.d(TAG, GNSS_CHR_BIGGER_THAN_NUM + "910800042");
            return;
        }
        hisiGnssSuplInjectUtcParamExcep.uploadGnssSuplInjectUtcParamExcep();
    }

    public void setCalibExcep(HisiGnssCalibExcep gnssCalibExcep) {
        if (!isMatchToUpload(GNSS_CHR_CALIB_EXCEP)) {
            Log.d(TAG, GNSS_CHR_BIGGER_THAN_NUM + "910800043");
            return;
        }
        gnssCalibExcep.uploadGnssCalibExcep();
    }

    public void setGnssTcxoFreqChange(HisiGnssTcxoFreqChange hisiGnssTcxoFreqChange) {
        if (!isMatchToUpload(GNSS_CHR_TCXO_FREQ_CHANGE_EVENT)) {
            Log.d(TAG, GNSS_CHR_BIGGER_THAN_NUM + "910800048");
            return;
        }
        hisiGnssTcxoFreqChange.uploadGnssDcxoFreqChange();
    }

    public void setGnssChrFixExcep(HisiGnssChrFixExcep hisiGnssChrFixExcep) {
        if (!isMatchToUpload(GNSS_CHR_FIX_EXCEP)) {
            Log.d(TAG, GNSS_CHR_BIGGER_THAN_NUM + "910800049");
            return;
        }
        hisiGnssChrFixExcep.uploadGnssChrFixExcep();
    }

    public void setChrGnssDcxoTemprChange(HisiChrGnssDcxoTemprChange hisiChrGnssDcxoTemprChange) {
        if (!isMatchToUpload(GNSS_CHR_DCXO_TEMPR_CHANGE_EVENT)) {
            Log.d(TAG, GNSS_CHR_BIGGER_THAN_NUM + "910800050");
            return;
        }
        hisiChrGnssDcxoTemprChange.uploadChrGnssDcxoTemprChange();
    }

    /**
     * The device-side setters from here log ids in the 910801xxx range, but the limit still
     * depends only on the string key passed to isMatchToUpload.
     */
    public void setDevVgaPwrErr(HisiGnssDevVgaPwrErr gnssDevVgaPwrErr) {
        if (!isMatchToUpload(CHR_GNSS_DEVICE_VGA_PWR_CHECK_ERRNO)) {
            Log.d(TAG, GNSS_CHR_BIGGER_THAN_NUM + "910801001");
            return;
        }
        gnssDevVgaPwrErr.uploadGnssDevVgaPwrErr();
    }

    public void setChrDevExcep(HisiGnssDeviceErrExcep hisiGnssDeviceErrExcep) {
        if (!isMatchToUpload(CHR_GNSS_DEVICE_EXCEP_EVENT_ERRNO)) {
            Log.d(TAG, GNSS_CHR_BIGGER_THAN_NUM + "910801002");
            return;
        }
        hisiGnssDeviceErrExcep.uploadGnssDeviceErrExcep();
    }

    public void setHalSysRtcExcep(HisiGnssHalSysRtcExcep hisiGnssHalSysRtcExcep) {
        if (!isMatchToUpload(CHR_GNSS_DEVICE_ACQ_TIMEOUT_EXCEPTION_EVENT_ERRNO)) {
            Log.d(TAG, GNSS_CHR_BIGGER_THAN_NUM + "910801003");
            return;
        }
        hisiGnssHalSysRtcExcep.uploadGnssHalSysRtcExcep();
    }

    public void setDevFreqBandIntr(HisiGnssDevFreqBandIntr hisiGnssDevFreqBandIntr) {
        if (!isMatchToUpload(CHR_GNSS_DEVICE_FREQ_BAND_INTERFERENCE_EVENT_ERRNO)) {
            Log.d(TAG, GNSS_CHR_BIGGER_THAN_NUM + "910801004");
            return;
        }
        hisiGnssDevFreqBandIntr.uploadGnssDevFreqBandIntr();
    }

    public void setDevDcExcep(HisiGnssDevDcExcep hisiGnssDevDcExcep) {
        if (!isMatchToUpload(CHR_GNSS_DEVICE_DC_VALUE_EXCEPTION_EVENT_ERRNO)) {
            Log.d(TAG, GNSS_CHR_BIGGER_THAN_NUM + "910801005");
            return;
        }
        hisiGnssDevDcExcep.uploadGnssDevDcExcep();
    }

    public void setChrAdpExcep(HisiGnssDevAdapterExcep hisiGnssDevAdapterExcep) {
        if (!isMatchToUpload(GNSS_CHR_ADAPTER_EXCEPTION_ERRNO)) {
            Log.d(TAG, GNSS_CHR_BIGGER_THAN_NUM + "910802001");
            return;
        }
        hisiGnssDevAdapterExcep.uploadGnssDevAdapterExcep();
    }

    public void setTrkUtilization(HisiGnssDevTrkUtilization hisiGnssDevTrkUtilization) {
        if (!isMatchToUpload(GNSS_DEVICE_TRK_UTILIZATION_EVENT_ERRNO)) {
            Log.d(TAG, GNSS_CHR_BIGGER_THAN_NUM + "910801007");
            return;
        }
        hisiGnssDevTrkUtilization.uploadGnssDevTrkUtilization();
    }

    public void setCollectMipsExcep(HisiGnssChrMipsTcxoMax hisiGnssChrMipsTcxoMax) {
        if (!isMatchToUpload(GNSS_CHR_MIPS_TCXO_MAX_ERRNO)) {
            Log.d(TAG, GNSS_CHR_BIGGER_THAN_NUM + "910801008");
            return;
        }
        hisiGnssChrMipsTcxoMax.uploadGnssChrMipsTcxoMax();
    }

    /**
     * The RTK abnormal event is rate-limited like the other setters, unlike the RTK work-status
     * pair below, which is not.
     */
    public void setGnssRtkAbnormalEvent(HisiGnssRtkAbnormalEvent hisiGnssRtkAbnormalEvent) {
        if (!isMatchToUpload(GNSS_CHR_RTK_ABNORMAL_EVENT)) {
            Log.d(TAG, GNSS_CHR_BIGGER_THAN_NUM + "910804002");
            return;
        }
        hisiGnssRtkAbnormalEvent.uploadRtkAbnormalEvent();
    }

    /**
     * Only stores the part; a second call before uploadRtkWorkStatus replaces the earlier
     * observation, which is then never sent.
     */
    public void setRtkObservationStatus(HisiGnssRtkObservationStatus observationStatus) {
        mRtkObservationStatus = observationStatus;
    }

    /**
     * Only stores the part; a second call before uploadRtkWorkStatus replaces the earlier
     * solution.
     */
    public void setRtkSolutionStatus(HisiGnssRtkSolutionStatus solutionStatus) {
        mRtkSolutionStatus = solutionStatus;
    }

    /**
     * Expects both setters to have been called since the last upload. It sends one combined event
     * only if both parts are present and not rate-limited. Every path through the method clears
     * both fields, so each stored pair is used at most once.
     */
    public void uploadRtkWorkStatus() {
        // Both parts must be non-null; if either is missing, the else branch runs and the other
        // part is thrown away.
        if (!(mRtkObservationStatus == null || mRtkSolutionStatus == null)) {
            IMonitorEx.EventStreamEx stream = IMonitorEx.openEventStream(910804102);
            if (stream == null) {
                // If the stream cannot be opened, the pending pair is still discarded rather than
                // kept for a later retry.
                mRtkObservationStatus = null;
                mRtkSolutionStatus = null;
                return;
            }
            // The observation part is written first and the solution part second, both into the
            // same stream, so a single event carries both.
            mRtkObservationStatus.uploadObservationStatus(stream);
            mRtkSolutionStatus.uploadGnssRtkSolutionStatus(stream);
            IMonitorEx.sendEvent(stream);
            IMonitorEx.closeEventStream(stream);
            mRtkObservationStatus = null;
            mRtkSolutionStatus = null;
        } else {
            // Clearing here means a lone part left from this round cannot be paired with one set
            // in a later round.
            mRtkObservationStatus = null;
            mRtkSolutionStatus = null;
        }
    }

    /**
     * The PGNSS setters from here on log ids in the 910803xxx range and each limit a separate key.
     */
    public void setPgnssProcessException(HisiGnssPgnssProcessExcep hisiGnssPgnssProcessExcep) {
        if (!isMatchToUpload(GNSS_CHT_PGNSS_PROCESS_EXCEPTION)) {
            Log.d(TAG, GNSS_CHR_BIGGER_THAN_NUM + "910803001");
            return;
        }
        hisiGnssPgnssProcessExcep.uploadGnssPgnssProcessExcep();
    }

    public void setPgnssWakelockException(HisiGnssPgnssWakelockExcep hisiGnssPgnssWakelockExcep) {
        if (!isMatchToUpload(GNSS_CHT_PGNSS_WAKELOCK_EXCEPTION)) {
            Log.d(TAG, GNSS_CHR_BIGGER_THAN_NUM + "910803002");
            return;
        }
        hisiGnssPgnssWakelockExcep.uploadGnssPgnssWakelockExcep();
    }

    public void setPgnssReferenceException(HisiGnssPgnssReferenceTimeExcep hisiGnssPgnssReferenceExcep) {
        if (!isMatchToUpload(CHR_GNSS_PGNSS_REFERENCE_TIME_EXCEPTION)) {
            Log.d(TAG, GNSS_CHR_BIGGER_THAN_NUM + "910803003");
            return;
        }
        hisiGnssPgnssReferenceExcep.uploadGnssPgnssReferenceExcep();
    }

    public void setPgnssAssistanceException(HisiGnssPgnssAssistanceExcep hisiGnssPgnssAssistanceExcep) {
        if (!isMatchToUpload(CHR_GNSS_PGNSS_ASSIST_PARAM_EXCEPTION)) {
            Log.d(TAG, GNSS_CHR_BIGGER_THAN_NUM + "910803004");
            return;
        }
        hisiGnssPgnssAssistanceExcep.uploadGnssPgnssAssistanceExcep();
    }

    public void setPgnssEphTimeoutException(HisiGnssPgnssEphTimeoutExcep hisiGnssPgnssEphTimeoutExcep) {
        if (!isMatchToUpload(CHR_GNSS_PGNSS_EPH_TIMEOUT_PARAM_EXCEPTION)) {
            Log.d(TAG, GNSS_CHR_BIGGER_THAN_NUM + "910803005");
            return;
        }
        hisiGnssPgnssEphTimeoutExcep.uploadGnssPgnssEphTimeoutExcep();
    }

    public void setPgnssEphAccException(HisiGnssPgnssEphAccExcep hisiGnssPgnssEphAccExcep) {
        if (!isMatchToUpload(CHR_GNSS_PGNSS_EPH_ACC_EXCEPTION)) {
            Log.d(TAG, GNSS_CHR_BIGGER_THAN_NUM + "910803006");
            return;
        }
        hisiGnssPgnssEphAccExcep.uploadGnssPgnssEphAccExcep();
    }

    public void setPgnssDailyException(HisiGnssPgnssDailyAvgStatistics hisiGnssPgnssDailyAvgStatistics) {
        if (!isMatchToUpload(CHR_GNSS_PGNSS_DAILY_EVENT)) {
            Log.d(TAG, GNSS_CHR_BIGGER_THAN_NUM + "910803101");
            return;
        }
        hisiGnssPgnssDailyAvgStatistics.uploadGnssPgnssDailyAvgStatistics();
    }

    // Limits how often each event id may be uploaded within one day.
    private boolean isMatchToUpload(String error) {
        // Stays false unless one of the checks below accepts the call; only an accepted call
        // updates the counter.
        boolean result = false;
        // A null key is rejected without touching the map.
        if (error == null) {
            return false;
        }
        // elapsedRealtime counts milliseconds since boot, including deep sleep, so changes to the
        // wall clock do not move the one-day window.
        long currentTime = SystemClock.elapsedRealtime();
        if (sMapEventTriggerFreqs.containsKey(error)) {
            TriggerLimit limit = sMapEventTriggerFreqs.get(error);
            // Accepts without counting if a key maps to null; the put below only ever stores new
            // objects, so this path is not reached from the code shown here.
            if (limit == null) {
                return true;
            }
            // The window is measured from the last accepted upload, not the first, and the test is
            // strict. Exactly 86,400,000 ms since the last accepted call still counts as the same
            // day; one millisecond more resets the count.
            if (currentTime - limit.mLastUploadTime > 86400000) {
                // The count is reset to 0 here and then raised to 1 by the increment below, so
                // this call becomes the first of a new day.
                limit.mTriggerNum = 0;
                result = true;
            } else {
                // Commercial users get 30 uploads per key and beta or test users get 50; the cap
                // is checked only while still inside the day that began with the last accepted
                // call.
                int maxNum = isCommercialUser() ? MAX_NUM_TRIGGER_COMM : MAX_NUM_TRIGGER_BETA;
                // With a cap of 30, calls are accepted while the count is between 0 and 29; the
                // 31st call in the window is rejected.
                if (limit.mTriggerNum < maxNum) {
                    result = true;
                }
            }
            // Rejected calls update neither the count nor the time, so a capped key reopens one
            // day after its last accepted upload. Example for a commercial user with a report
            // every 12 hours: no 24-hour gap ever appears between accepted calls, so the count
            // climbs to 30 over about 15 days. After the 30th acceptance at time T, calls at T+12h
            // and at T+24h (gap not strictly greater than one day) are rejected. The call at T+36h
            // resets the count and is accepted as 1.
            if (result) {
                limit.mTriggerNum++;
                limit.mLastUploadTime = currentTime;
            }
            return result;
        }
        // The first time a key is seen, the call is accepted and recorded as one upload at the
        // current time.
        TriggerLimit newLimit = new TriggerLimit();
        newLimit.mTriggerNum = 1;
        newLimit.mLastUploadTime = currentTime;
        sMapEventTriggerFreqs.put(error, newLimit);
        return true;
    }

    /**
     * Treats every user type except 3 and 4 as commercial, including the default 0 when the
     * property is unset.
     */
    private static boolean isCommercialUser() {
        return BETA_USER != USER_TYPE && TEST_USER != USER_TYPE;
    }

    /**
     * Per-key upload record read and updated only by isMatchToUpload.
     */
    private static class TriggerLimit {
        /**
         * elapsedRealtime, in milliseconds, of the most recent accepted upload for this key.
         */
        long mLastUploadTime;
        /**
         * Accepted uploads since the last reset; it never exceeds the cap, because a call is
         * accepted only while the count is below the cap.
         */
        int mTriggerNum;

        private TriggerLimit() {
        }
    }
}
