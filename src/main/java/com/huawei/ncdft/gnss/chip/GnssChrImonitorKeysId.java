/*
 * Integer event ids passed to IMonitorEx.openEventStream by the upload classes in this package,
 * for example GNSS_CHR_DCXO_TEMPR_CHANGE_EVENT, GNSS_CHR_BIAS_JUMP_EXCEP and
 * GNSS_CHR_ACQ_TRK_SV_NUM_STATE_EVENT. The class only declares constants and has no behaviour.
 * Values are grouped by shared leading digits rather than sorted, so a new id must be checked
 * against the whole list to keep every value distinct. Two names sharing a value would open the
 * same event.
 */
package com.huawei.ncdft.gnss.chip;

public class GnssChrImonitorKeysId {
    /**
     * Ids from 910800001 to 910800050 form the largest group; some gaps in it are filled by
     * constants declared further down, such as 910800017 to 910800021.
     */
    public static final int GNSS_HAL_SYSCALL_EXCEPTION_FILE_EVENT_ERRNO = 910800001;
    public static final int GNSS_HAL_SYSCALL_EXCEPTION_CONNECT_EVENT_ERRNO = 910800002;
    public static final int GNSS_HAL_EXCEPTION_EVENT_ERRNO = 910800003;
    public static final int GNSS_HAL_TIME_EXCEPTION_EVENT_ERRNO = 910800004;
    public static final int GNSS_HOST_EXCEP_EVENT_ERRNO = 910800009;
    public static final int GNSS_HOST_CLOCK_EXCEPTION_EVENT_ERRNO = 910800010;
    public static final int GNSS_HAL_TFFT_EXCEPTION_EVENT_ERRNO = 910800011;
    public static final int GNSS_HOST_INJECT_LOC_ERR_EXCEPTION_EVENT_ERRNO = 910800015;
    public static final int GNSS_HIGEO_CHIPSET_EXCEPTION_EVENT_ERRNO = 910800022;
    public static final int GNSS_HOST_INJECT_WEEKROUND_ERR_DATA_ERRNO = 910800023;
    public static final int GNSS_SENSORHUB_ERR_EVEN_ERRNO = 910800024;
    public static final int ERRNO_DCXO_FILE_ABNORMAL = 910800025;
    public static final int ERRNO_DCXO_NV_ABNORNAL = 910800026;
    public static final int ERRNO_DCXO_FIT_FAIL = 910800027;
    public static final int ERRNO_DCXO_REQ_MODEM_FAIL = 910800028;
    public static final int ERRNO_DCXO_FIT_BIAS_ACC = 910800029;
    public static final int ERRNO_DCXO_SELF_LEARNING = 910800030;
    public static final int ERRNO_CHAN_FREQ_RANGE_EXCEP = 910800031;
    public static final int PLAT_CHR_INIT_EXIT = 910800032;
    public static final int PLAT_CHR_CALI_RD = 910800033;
    public static final int PLAT_CHR_NV_RD = 910800034;
    public static final int PLAT_CHR_FLG_ALWAY_INVLD = 910800035;
    public static final int PLAT_CHR_ABN = 910800036;
    public static final int GNSS_CHR_BIAS_JUMP_EXCEP = 910800037;
    public static final int GNSS_CHR_CLK_SLUGISH = 910800038;
    public static final int GNSS_CHR_ERRNO_SUPL_SESSION = 910800039;
    public static final int GNSS_CHR_ERRNO_INJECT_EPH_HEALTH_EXCEP = 910800040;
    public static final int GNSS_CHR_ERRNO_INJECT_EPH_INVALID_EXCEP = 910800041;
    public static final int GNSS_CHR_ERRNO_INJECT_UTC_PARAM_EXCEP = 910800042;
    public static final int GNSS_CHR_CALIB_EXCEP = 910800043;
    public static final int GNSS_CHR_PVT_STATE = 910800044;
    public static final int GNSS_CHR_PVT_MODE_CHANGE_EVENT = 910800045;
    public static final int GNSS_CHR_SV_EPH_STATE_EVENT = 910800046;
    public static final int GNSS_CHR_SV_NUM_STATE_EVENT = 910800047;
    public static final int GNSS_CHR_TCXO_FREQ_CHANGE_EVENT = 910800048;
    public static final int GNSS_CHR_FIX_EXCEP = 910800049;
    public static final int GNSS_CHR_DCXO_TEMPR_CHANGE_EVENT = 910800050;


    /**
     * Ids starting 910801 follow; 910801002 is declared after 910801010, so this block is not in
     * numeric order.
     */
    public static final int GNSS_DEVICE_VGA_PWR_CHECK_ERRNO = 910801001;
    public static final int GNSS_DEVICE_ACQ_TIMEOUT_EXCEPTION_EVENT_ERRNO = 910801003;
    public static final int GNSS_DEVICE_FREQ_BAND_INTERFERENCE_EVENT_ERRNO = 910801004;
    public static final int GNSS_DEVICE_DC_VALUE_EXCEPTION_EVENT_ERRNO = 910801005;
    public static final int GNSS_DEVICE_DC_TRKUTILIZE_EXCEPTION_EVENT_ERROR = 910801007;
    public static final int GNSS_DEVICE_DC_COLLECTMIPS_EXCEPTION_EVENT_ERROR = 910801008;
    public static final int GNSS_CHR_ACQ_TRK_SV_NUM_STATE_EVENT = 910801010;
    public static final int CHR_GNSS_DEVICE_EXCEP_EVENT_ERRNO = 910801002;
    /**
     * A single id in the 910802 range.
     */
    public static final int CHR_GNSS_DEVICE_ADAPTER_EXCEPTION_EVENT_ERROR = 910802001;
    /**
     * Ids starting 910803 are split between this line and the block below, which continues from
     * 910803002.
     */
    public static final int CHR_GNSS_PGNSS_PROCESS_EXCEPTION = 910803001;
    /**
     * Belongs numerically to the 910800 group despite its position here.
     */
    public static final int CHR_DEVICE_BIAS_DRIFT_CHECK_ERRNO = 910800017;

    /**
     * These four fill the gap between 910800017 and 910800022 in the first group.
     */
    public static final int CHR_L5_HEALTH_STATE_CHECK_ERRNO = 910800018;
    public static final int CHR_L5_EXCEP_L1_NORMAL_ERRNO = 910800019;
    public static final int CHR_L5_TRACK_ACC_ERRNO = 910800020;
    public static final int CHR_L5_LOC_RESULT_EXCEP_ERRNO = 910800021;


    public static final int CHR_GNSS_PGNSS_WAKELOCK_EXCEPTION = 910803002;
    public static final int CHR_GNSS_PGNSS_REFERENCE_TIME_EXCEPTION = 910803003;
    public static final int CHR_GNSS_PGNSS_ASSIST_PARAM_EXCEPTION = 910803004;
    public static final int CHR_GNSS_PGNSS_EPH_TIMEOUT_PARAM_EXCEPTION = 910803005;
    public static final int CHR_GNSS_PGNSS_EPH_ACC_EXCEPTION = 910803006;
    public static final int CHR_GNSS_PGNSS_SISRE_EXCEPTION = 910803007;
    public static final int SEED_DATA_DOWNLOAD_EXCEPTION = 910803008;
    /**
     * The only id with the 9100 prefix rather than 9108.
     */
    public static final int DFT_NETWORK_REQUEST_INFO = 910000022;

    public static final int DCXO_SAMPLE_INFO_PARAM = 910809001;
    /**
     * These two start at 910803101, leaving room above 910803008 in the same range.
     */
    public static final int CHR_GNSS_PGNSS_DAILY_EVENT = 910803101;
    public static final int CHR_GNSS_PGNSS_AVG_SISRE_EVENT = 910803102;

    /**
     * Sits in the 910800 range at 103, past the 910800050 end of the main run.
     */
    public static final int LBS_1102_ERRNO = 910800103;

    /**
     * Ids starting 910804 close the list; the last three run consecutively from 910804102.
     */
    public static final int GNSS_RTK_ABNORMAL_EVENT = 910804002;
    public static final int GNSS_RTK_WORKING_STATUS = 910804102;
    public static final int GNSS_RTK_OBSERVATION_STATUS = 910804103;
    public static final int GNSS_RTK_SOLUTION_STATUS = 910804104;
}
