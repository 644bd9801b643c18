/*
 * Holds the integer identifiers that tag GNSS and location diagnostic events. They are grouped by
 * feature rather than listed in numeric order. The class has no instance state or methods and
 * serves only as a namespace for these constants. Each field is public static final int with a
 * constant initializer, so the compiler copies the value into any class that reads it. Changing a
 * value therefore takes effect in another class only after that class is recompiled as well.
 */
package com.huawei.ncdft.gnss;

/**
 * No two constants share a value, and every value is below Integer.MAX_VALUE, so they can be used
 * safely as int keys or switch labels. The declaration order does not follow the numbers: for
 * example, DFT_HIGEO_PDR_POS_STATUS (910009027) comes after DFT_HIGEO_GPS_POS_STATUS (910009029).
 * Anyone adding an identifier should check the whole list for duplicates rather than only its
 * neighbours.
 */
public class GnssDftEventId {
    /**
     * DFT_CELL_INFO_EVENT.
     */
    public static final int DFT_CELL_INFO_EVENT = 910009001;
    /**
     * DFT_WIFI_INFO_EVENT.
     */
    public static final int DFT_WIFI_INFO_EVENT = 910009002;
    /**
     * DFT_LOC_SV_INFO_EVENT.
     */
    public static final int DFT_LOC_SV_INFO_EVENT = 910009003;
    /**
     * DFT_CHIP_TEMP_INFO_EVENT.
     */
    public static final int DFT_CHIP_TEMP_INFO_EVENT = 910009004;
    /**
     * DFT_SETTINGS_SWITCH_EVENT.
     */
    public static final int DFT_SETTINGS_SWITCH_EVENT = 910009005;
    /**
     * DFT_APK_INFO_EVENT.
     */
    public static final int DFT_APK_INFO_EVENT = 910009006;
    /**
     * DFT_NTP_WRONG_EVENT.
     */
    public static final int DFT_NTP_WRONG_EVENT = 910009007;
    /**
     * DFT_SV_INFO_EVENT.
     */
    public static final int DFT_SV_INFO_EVENT = 910009008;
    /**
     * DFT_LOST_POS_ERR_EVENT.
     */
    public static final int DFT_LOST_POS_ERR_EVENT = 910009009;
    /**
     * DFT_FIRST_FIX_TIMEOUT_EVENT.
     */
    public static final int DFT_FIRST_FIX_TIMEOUT_EVENT = 910009010;
    /**
     * DFT_DATA_DELAY_EVENT.
     */
    public static final int DFT_DATA_DELAY_EVENT = 910009011;
    /**
     * DFT_NLP_TIMEOUT_EVENT.
     */
    public static final int DFT_NLP_TIMEOUT_EVENT = 910009012;
    /**
     * DFT_AGPS_CONN_FAIL_EVENT.
     */
    public static final int DFT_AGPS_CONN_FAIL_EVENT = 910009013;
    /**
     * DFT_CHIP_ASSERT_EVENT.
     */
    public static final int DFT_CHIP_ASSERT_EVENT = 910009014;
    /**
     * DFT_NLP_ACC_ERR_EVENT.
     */
    public static final int DFT_NLP_ACC_ERR_EVENT = 910009015;
    /**
     * DFT_NTP_SOURCE_EVENT.
     */
    public static final int DFT_NTP_SOURCE_EVENT = 910009016;
    /**
     * DFT_SV_HISTORY_EVENT.
     */
    public static final int DFT_SV_HISTORY_EVENT = 910009017;
    /**
     * DFT_HIGEO_SESSION_EVENT.
     */
    public static final int DFT_HIGEO_SESSION_EVENT = 910009018;
    /**
     * DFT_HIGEO_AR_STATUS.
     */
    public static final int DFT_HIGEO_AR_STATUS = 910009019;
    /**
     * DFT_HIGEO_ERROR_EVENT.
     */
    public static final int DFT_HIGEO_ERROR_EVENT = 910009020;
    /**
     * DFT_HIGEO_MODE.
     */
    public static final int DFT_HIGEO_MODE = 910009021;
    /**
     * DFT_HIGEO_WIFI_POS_STATUS.
     */
    public static final int DFT_HIGEO_WIFI_POS_STATUS = 910009022;
    /**
     * DFT_HIGEO_SERVICE_INIT_FAIL.
     */
    public static final int DFT_HIGEO_SERVICE_INIT_FAIL = 910009023;
    /**
     * DFT_HIGEO_CONN_SERVICE_ERROR.
     */
    public static final int DFT_HIGEO_CONN_SERVICE_ERROR = 910009024;
    /**
     * DFT_HIGEO_WIFI_POS_ERROR.
     */
    public static final int DFT_HIGEO_WIFI_POS_ERROR = 910009025;
    /**
     * DFT_HIGEO_WIFI_INJECT_STATUS.
     */
    public static final int DFT_HIGEO_WIFI_INJECT_STATUS = 910009028;
    /**
     * DFT_HIGEO_GPS_POS_STATUS.
     */
    public static final int DFT_HIGEO_GPS_POS_STATUS = 910009029;
    /**
     * DFT_HIGEO_PDR_POS_STATUS.
     */
    public static final int DFT_HIGEO_PDR_POS_STATUS = 910009027;
    /**
     * DFT_HIGEO_VDR_POS_STATUS.
     */
    public static final int DFT_HIGEO_VDR_POS_STATUS = 910009031;
    /**
     * DFT_HIGEO_GWKF_POS_STATUS.
     */
    public static final int DFT_HIGEO_GWKF_POS_STATUS = 910009032;
    /**
     * DFT_HIGEO_WIFI_POS_COUNT.
     */
    public static final int DFT_HIGEO_WIFI_POS_COUNT = 910009033;
    /**
     * DFT_HIGEO_AR_COUNT.
     */
    public static final int DFT_HIGEO_AR_COUNT = 910009034;
    /**
     * DFT_HIGEO_MM_STATUS.
     */
    public static final int DFT_HIGEO_MM_STATUS = 910009035;
    /**
     * DFT_HIGEO_SCAN_STATUS.
     */
    public static final int DFT_HIGEO_SCAN_STATUS = 910009036;
    /**
     * DFT_HIGEO_RM_DOWNLOAD_STATUS.
     */
    public static final int DFT_HIGEO_RM_DOWNLOAD_STATUS = 910009037;
    /**
     * DFT_COMMERCIAL_SESSION_REPORT.
     */
    public static final int DFT_COMMERCIAL_SESSION_REPORT = 910009039;
    /**
     * DFT_HIGEO_COMMERIAL_INFO.
     */
    public static final int DFT_HIGEO_COMMERIAL_INFO = 910009040;
    /**
     * DFT_APP_LAYER_LOC_STATUS.
     */
    public static final int DFT_APP_LAYER_LOC_STATUS = 910009041;
    /**
     * DFT_HIGEO_PRO_PROCESSING_STATUS.
     */
    public static final int DFT_HIGEO_PRO_PROCESSING_STATUS = 910009042;
    /**
     * DFT_HIGEO_CONTEXT_PROCESS_ERROR.
     */
    public static final int DFT_HIGEO_CONTEXT_PROCESS_ERROR = 910009043;
    /**
     * DFT_GNSS_SESSION_INFO.
     */
    public static final int DFT_GNSS_SESSION_INFO = 910000003;
    /**
     * DFT_GNSS_SESSION_INFO_NEW.
     */
    public static final int DFT_GNSS_SESSION_INFO_NEW = 910000019;
    /**
     * DFT_GNSS_DAILY_CNT_REPORT.
     */
    public static final int DFT_GNSS_DAILY_CNT_REPORT = 910000006;
    /**
     * DFT_GNSS_ERROR_EVENT.
     */
    public static final int DFT_GNSS_ERROR_EVENT = 910000007;
    /**
     * DFT_GPS_FAULT_LOG_EVENT.
     */
    public static final int DFT_GPS_FAULT_LOG_EVENT = 910800002;
    /**
     * DFT_CHR_SUPL_STATUS.
     */
    public static final int DFT_CHR_SUPL_STATUS = 910009072;
    /**
     * DFT_NTP_SERVER_COLLECT.
     */
    public static final int DFT_NTP_SERVER_COLLECT = 910000004;
    /**
     * DFT_HIGEO_WEAK_SIGNAL.
     */
    public static final int DFT_HIGEO_WEAK_SIGNAL = 910009067;
    /**
     * DFT_HIGEO_INTERFERENCE.
     */
    public static final int DFT_HIGEO_INTERFERENCE = 910009066;
    /**
     * DFT_HIGEO_QTTFF_LBSNLP_INFO.
     */
    public static final int DFT_HIGEO_QTTFF_LBSNLP_INFO = 910009045;
    /**
     * DFT_HIGEO_QTTFF_COMMON_INFO.
     */
    public static final int DFT_HIGEO_QTTFF_COMMON_INFO = 910009046;
    /**
     * DFT_HIGEO_WIFI_SCAN_INFO.
     */
    public static final int DFT_HIGEO_WIFI_SCAN_INFO = 910009047;
    /**
     * DFT_HIGEO_SDM_STATUS.
     */
    public static final int DFT_HIGEO_SDM_STATUS = 910009070;
    /**
     * DFT_HIGEO_VPDM_STATUS.
     */
    public static final int DFT_HIGEO_VPDM_STATUS = 910009069;
    /**
     * DFT_HIGEO_MM_PVT.
     */
    public static final int DFT_HIGEO_MM_PVT = 910009068;

    /**
     * This pair has no doc comment, unlike the fields around it. It belongs with the other
     * 9108041xx values in this class: 910804101, 910804105, 910804107 and 910804108. Within the
     * pair the values are declared in descending order, so 910804106 appears before 910804105.
     */
    public static final int DFT_TCRTK_SOLUTION_STATUS = 910804106;

    /**
     * This value is exactly one less than DFT_TCRTK_SOLUTION_STATUS, which is declared just above
     * it. Any new constant near here must not reuse 910804105, and the same holds for the other
     * 9108041xx values already declared.
     */
    public static final int DFT_TCRTK_FIRST_HD_OBS_STATUS = 910804105;
    /**
     * DFT_MIPS_HOGEO_STATUS.
     */
    public static final int DFT_MIPS_HOGEO_STATUS = 910804107;
    /**
     * DFT_HIGEO_SKIPPING_POSITION.
     */
    public static final int DFT_HIGEO_SKIPPING_POSITION = 910000020;
    /**
     * DFT_LOCATION_SESSION.
     */
    public static final int DFT_LOCATION_SESSION = 910009065;
    /**
     * DFT_RECODE_IAWARE.
     */
    public static final int DFT_RECODE_IAWARE = 910009064;
    /**
     * DFT_RECODE_STOP_GPS_IDLE.
     */
    public static final int DFT_RECODE_STOP_GPS_IDLE = 910009063;
    /**
     * DFT_RECORD_FRONT.
     */
    public static final int DFT_RECORD_FRONT = 910009062;
    /**
     * DFT_DAILY_APK_REQ.
     */
    public static final int DFT_DAILY_APK_REQ = 910009061;
    /**
     * DFT_SLIDE_STATE_PARAM.
     */
    public static final int DFT_SLIDE_STATE_PARAM = 910009060;
    /**
     * DFT_VIADUCT_PRESSURE_PARAM.
     */
    public static final int DFT_VIADUCT_PRESSURE_PARAM = 910009059;
    /**
     * DFT_HD_EVENT_STATISTICS.
     */
    public static final int DFT_HD_EVENT_STATISTICS = 910804108;
    /**
     * DFT_HIGEO_RTK_DELAY_INFO.
     */
    public static final int DFT_HIGEO_RTK_DELAY_INFO = 910804101;
    /**
     * DFT_HIGEO_RTK_ERR_INFO.
     */
    public static final int DFT_HIGEO_RTK_ERR_INFO = 910804001;

}
