package com.huawei.ncdft.util;

/**
 * Each constant is the key of one field of one event, named E<event number>_<field>_<suffix>. The
 * suffix gives the field's type; the _DATETIME notes further down read "type is DateTime". Only
 * the string value is the key. The event number and suffix exist in the name alone, so separate
 * constants can hold the same value. These are compile-time constant strings, so Java copies each
 * value into every class that reads it. A changed value takes effect only in classes rebuilt
 * against it; the rest keep the old key. Renaming a constant leaves the key as it was. A class
 * that implements this interface can use the names without the interface prefix.
 */
public interface IMonitorKeys {

    public static final java.lang.String E909002025_APPRUNINFO_CLASS = "APP_SLOWLY_EVENT";
    public static final java.lang.String E909002025_APPINFO_CLASS = "APPINFO";
    public static final java.lang.String E909002025_AP_INFO_CLASS = "AP_INFO";
    public static final java.lang.String E909002025_SLAVE_AP_INFO_CLASS = "SLAVE_AP_INFO";
    public static final java.lang.String E909002025_NET_QUALITY_CLASS = "NET_QUALITY";
    public static final java.lang.String E909002025_FASTSLEEP_INFO_CLASS = "FASTSLEEPINFO";
    public static final java.lang.String E909002025_HANDSET_STATE_CLASS = "HANDSET_STATE";
    public static final java.lang.String E909002025_BT_STATE_CLASS = "BT_STATE";
    /**
     * The key is "NRINFO", not the field part of the name. Event 909002062 uses the same key
     * through its own constant.
     */
    public static final java.lang.String E909002025_WIFI_NR_COEX_STATE_CLASS = "NRINFO";
    public static final java.lang.String E909002025_WIFI_SETTING_STATE_CLASS = "WIFI_SETTING_STATE";
    public static final java.lang.String E909002025_RXLISTEN_INFO_CLASS = "RXLISTENINFO";
    /**
     * "LOAD" is also the key of the 909002082 load class.
     */
    public static final java.lang.String E909002025_LOAD_CLASS = "LOAD";
    public static final java.lang.String E909002025_CELLID_CLASS = "CELLID";
    public static final java.lang.String E909002025_AP_CONN_INFO_CLASS = "AP_CONN_INFO";
    public static final java.lang.String E909002025_AP_ROAM_CLASS = "AP_ROAM";
    public static final java.lang.String E909002025_NET_CFG_CLASS = "NET_CFG";
    public static final java.lang.String E909002025_ANTSTATE_VARCHAR = "ANTSTATE";
    public static final java.lang.String E909002025_APKLOWSPEEDINFO_CLASS = "APKLOWSPEEDINFO";
    public static final java.lang.String E909002025_ROUTERHASH_VARCHAR = "ROUTERHASH";
    public static final java.lang.String E909002025_APVENDORINFO_VARCHAR = "APVENDORINFO";
    public static final java.lang.String E909002025_ACCWEBSLOW_VARCHAR = "ACCWEBSLOW";
    public static final java.lang.String E909002025_PORTALSTATE_SMALLINT = "PORTALSTATE";
    public static final java.lang.String E909002025_LTEEARFCN_INT = "LTEEARFCN";
    public static final java.lang.String E909002025_LTERSSI_INT = "LTERSSI";
    /**
     * This constant has no type suffix, so the name does not give the type of "WIFIMLSTATE".
     */
    public static final java.lang.String E909002025_WIFI_ML_STATE = "WIFIMLSTATE";
    public static final java.lang.String E909002025_CHIP110XINFO_CLASS = "CHIP110XINFO";
    public static final java.lang.String E909002025_GWIPCOUNT_TINYINT = "GWIPCOUNT";
    public static final java.lang.String E909002025_PUBLICESSCNT_TINYINT = "PUBLICESSCNT";
    public static final java.lang.String E909002025_REPEATERSTATE_VARCHAR = "REPEATERSTATE";
    public static final java.lang.String E909002025_REPEATERFREQ_INT = "REPEATERFREQ";
    public static final java.lang.String E909002025_TRAFFICSUSPEND_SMALLINT = "TRAFFICSUSPEND";
    public static final java.lang.String E909002025_SUBERRCODE_VARCHAR = "SUBERRCODE";
    public static final java.lang.String E909002025_TCPWINDOWINFO_CLASS = "TCPWINDOWINFO";

    public static final java.lang.String E909002029_APSSIDBSSID_CLASS = "APSSIDBSSID";
    public static final java.lang.String E909002029_IE_CLASS = "IE";
    /**
     * "CAPS" is a separate key from the "CAPABILITIES" field of 909009001.
     */
    public static final java.lang.String E909002029_CAPS_VARCHAR = "CAPS";
    public static final java.lang.String E909002029_APSTREAMINFO_TINYINT = "APSTREAMINFO";
    public static final java.lang.String E909002029_ISRECOGNIZED_TINYINT = "ISRECOGNIZED";
    public static final java.lang.String E909002029_APMODEL_VARCHAR = "APMODEL";
    /**
     * "APVENDORINFO" is also the key under 909002025 and 909002038. Each event keeps its own
     * constant, so each key can change on its own.
     */
    public static final java.lang.String E909002029_APVENDORINFO_VARCHAR = "APVENDORINFO";
    public static final java.lang.String E909002029_PMF_VARCHAR = "PMF";

    public static final java.lang.String E909002030_OPENWIFICNT_SMALLINT = "OPENWIFICNT";
    public static final java.lang.String E909002030_CLOSEWIFICNT_SMALLINT = "CLOSEWIFICNT";
    public static final java.lang.String E909002030_CLOSESCANCNT_SMALLINT = "CLOSESCANCNT";
    public static final java.lang.String E909002030_TOTALSCAN_SMALLINT = "TOTALSCAN";
    public static final java.lang.String E909002030_FORESCAN_SMALLINT = "FORESCAN";
    public static final java.lang.String E909002030_WIFISCANMODECNT_SMALLINT = "WIFISCANMODECNT";
    public static final java.lang.String E909002030_TRIGGERSCANCNT_SMALLINT = "TRIGGERSCANCNT";
    public static final java.lang.String E909002030_REASSOCCNT_SMALLINT = "REASSOCCNT";
    public static final java.lang.String E909002030_STATICSDURA_INT = "STATICSDURA";
    public static final java.lang.String E909002030_DISABLENETWORKCNT_SMALLINT = "DISABLENETWORKCNT";
    public static final java.lang.String E909002030_APKNAME_VARCHAR = "APKNAME";
    public static final java.lang.String E909002030_SCREENONSCAN_SMALLINT = "SCREENONSCAN";
    public static final java.lang.String E909002030_RECONNECTCNT_SMALLINT = "RECONNECTCNT";
    public static final java.lang.String E909002030_DISCONNECTCNT_SMALLINT = "DISCONNECTCNT";
    public static final java.lang.String E909002030_CONNDURA_INT = "CONNDURA";
    public static final java.lang.String E909002030_OPENDURA_INT = "OPENDURA";
    public static final java.lang.String E909002030_SETHIDEAP_INT = "SETHIDEAP";
    /**
     * The key is "SETP2PCH", shorter than the constant name. Take keys from the values, never by
     * trimming a constant name.
     */
    public static final java.lang.String E909002030_SETP2PCHLIST_INT = "SETP2PCH";
    /**
     * The key is "SETP2PNAME", not the field part of the name.
     */
    public static final java.lang.String E909002030_SETP2PDEVICENAME_INT = "SETP2PNAME";
    public static final java.lang.String E909002030_SCANFREQ1_SMALLINT = "SCANFREQ1";
    public static final java.lang.String E909002030_SCANFREQ2_SMALLINT = "SCANFREQ2";
    public static final java.lang.String E909002030_SCANFREQ3_SMALLINT = "SCANFREQ3";
    public static final java.lang.String E909002030_ACQUIREWIFILOCK_INT = "ACQUIREWIFILOCK";
    public static final java.lang.String E909002030_RELEASEWIFILOCK_INT = "RELEASEWIFILOCK";
    public static final java.lang.String E909002030_ADDSUGGEST_INT = "ADDSUGGEST";
    public static final java.lang.String E909002030_REMOVESUGGEST_INT = "REMOVESUGGEST";
    public static final java.lang.String E909002030_SCANGAP_INT = "SCANGAP";

    /**
     * "AP_INFO" is also used by 909002025 and 909002038 through their own constants.
     */
    public static final java.lang.String E909002034_AP_INFO_CLASS = "AP_INFO";
    public static final java.lang.String E909002034_ABSCONNFAILREASON_VARCHAR = "ABSCONNFAILREASON";

    public static final java.lang.String E909002038_AP_INFO_CLASS = "AP_INFO";
    public static final java.lang.String E909002038_TMPT_INT = "TMPT";
    public static final java.lang.String E909002038_TMPTLEVEL_INT = "TMPTLEVEL";
    public static final java.lang.String E909002038_APVENDORINFO_VARCHAR = "APVENDORINFO";
    public static final java.lang.String E909002038_APSTREAMINFO_TINYINT = "APSTREAMINFO";
    public static final java.lang.String E909002038_SCENE_VARCHAR = "SCENE";
    public static final java.lang.String E909002038_REASONCODE_TINYINT = "REASONCODE";
    public static final java.lang.String E909002038_DISCONECTCODE_TINYINT = "DISCONECTCODE";
    public static final java.lang.String E909002038_REASON_INT = "REASON";
    public static final java.lang.String E909002038_ISONSCREEN_TINYINT = "ISONSCREEN";
    public static final java.lang.String E909002038_SWITCHTYPE_TINYINT = "SWITCHTYPE";
    public static final java.lang.String E909002038_ABSSTATE_TINYINT = "ABSSTATE";

    /**
     * In this group the keys are "APK", "RSSI", "RTT" and "ERRCODE". None of them repeats the
     * field part of its constant name.
     */
    public static final java.lang.String E909002055_APK_ID_INT = "APK";
    public static final java.lang.String E909002055_APK_RSSI_INT = "RSSI";
    public static final java.lang.String E909002055_GAME_RTT_INT = "RTT";
    public static final java.lang.String E909002055_ERROR_ID_INT = "ERRCODE";
    public static final java.lang.String E909002055_WITAS_BASIC_INFO_CLASS = "TASINFO";

    public static final java.lang.String E909002056_TAS_STAT_CLASS = "TASSTAT";

    /**
     * "APINFO" here has no underscore. Events 909002060, 909002061, 909002062, 909002083 and
     * 909002085 use this form. Events 909002025, 909002034 and 909002038 use "AP_INFO". They are
     * two distinct keys, and matching one never matches the other.
     */
    public static final java.lang.String E909002060_AP_INFO_CLASS = "APINFO";
    /**
     * "CELLID" is also the key under 909002025, 909002061 and 909002062.
     */
    public static final java.lang.String E909002060_CELLID_CLASS = "CELLID";
    public static final java.lang.String E909002060_RESPCODE_TINYINT = "RESPCODE";
    public static final java.lang.String E909002060_MAINDETECTMS_TINYINT = "MAINDETECTMS";
    public static final java.lang.String E909002060_IS_REDIRECT_GATEWAY_INT = "ISREDIRECTGATEWAY";
    public static final java.lang.String E909002060_BACKUP_RESPCODE_TINYINT = "BACKUPRESPCODE";
    public static final java.lang.String E909002060_BACKUPDETECTMS_TINYINT = "BACKUPDETECTMS";
    public static final java.lang.String E909002060_FINAL_RESPCODE_INT = "FIANLRESPCODE";
    public static final java.lang.String E909002060_FINAL_TOTAL_DETECTMS_INT = "TOTALDETMS";
    public static final java.lang.String E909002060_HISTORY_VARCHAR = "HISTORY";
    public static final java.lang.String E909002060_FIRST_CONNECT_TINYINT = "ISFIRSTDETECT";
    public static final java.lang.String E909002060_HTTPS_MAIN_RESPCODE_INT = "HTTPSRESPCODE";
    public static final java.lang.String E909002060_HTTPS_MAIN_DETECTMS_INT = "HTTPSDETMS";
    public static final java.lang.String E909002060_HTTPS_BACKUP_RESPCODE_INT = "BACKUPHTTPSRESPCODE";
    public static final java.lang.String E909002060_HTTPS_BACKUP_DETECTMS_INT = "BACKUPHTTPSDETMS";
    /**
     * The key is "PUBLICESSCOUNT". The 909002025 counterpart uses "PUBLICESSCNT", and the two keys
     * are not interchangeable.
     */
    public static final java.lang.String E909002060_PUBLIC_ESS_COUNT_INT = "PUBLICESSCOUNT";
    /**
     * The key is "LINKINFO", not the field part of the constant name.
     */
    public static final java.lang.String E909002060_LINKQUALITY_CLASS = "LINKINFO";

    public static final java.lang.String E909002061_AP_INFO_CLASS = "APINFO";
    public static final java.lang.String E909002061_CELLID_CLASS = "CELLID";
    /**
     * The key is "SERVER". This constant has no type suffix.
     */
    public static final java.lang.String E909002061_SERVER = "SERVER";

    public static final java.lang.String E909002062_AP_INFO_CLASS = "APINFO";
    public static final java.lang.String E909002062_CELLID_CLASS = "CELLID";
    public static final java.lang.String E909002062_WIFI_NR_COEX_STATE_CLASS = "NRINFO";
    public static final java.lang.String E909002062_LOADINGSTATUS_TINYINT = "LOADINGSTATUS";
    public static final java.lang.String E909002062_PORTALERRNUM_VARCHAR = "PORTALERRNUM";
    public static final java.lang.String E909002062_PORTALERRTRANSID_VARCHAR = "PORTALERRTRANSID";

    /**
     * The key is "ISNOINTERNET". The constant name shortens it and has no type suffix.
     */
    public static final java.lang.String E909002066_ISNO_INTER = "ISNOINTERNET";

    public static final java.lang.String E909002071_ACTION_INT = "ACTION";
    public static final java.lang.String E909002071_VERSION_VARCHAR = "VERSION";
    public static final java.lang.String E909002071_APK_VARCHAR = "APK";
    public static final java.lang.String E909002071_SSID_VARCHAR = "SSID";

    /**
     * Events 909002074 to 909002077 repeat "SOFTAPINFO", "BTSTATE", "HANDSETSTATE", "MOBILEINFO"
     * and "MSSTAT", each under its own constant. One event's key can therefore change without
     * touching the other three. "BTSTATE" and "HANDSETSTATE" have no underscore, unlike "BT_STATE"
     * and "HANDSET_STATE" under 909002025.
     */
    public static final java.lang.String E909002074_SOFTAP_INFO_CLASS = "SOFTAPINFO";
    public static final java.lang.String E909002074_BT_STATE_CLASS = "BTSTATE";
    public static final java.lang.String E909002074_HANDSET_STATE_CLASS = "HANDSETSTATE";
    public static final java.lang.String E909002074_MOBILE_INFO_STATE_CLASS = "MOBILEINFO";
    public static final java.lang.String E909002074_OPENFAIL_VARCHAR = "OPENFAIL";
    public static final java.lang.String E909002074_CLOSEFAIL_VARCHAR = "CLOSEFAIL";
    public static final java.lang.String E909002074_MSSTAT_TINYINT = "MSSTAT";
    public static final java.lang.String E909002074_SUBERRCODE_VARCHAR = "SUBERRCODE";

    public static final java.lang.String E909002075_SOFTAP_INFO_CLASS = "SOFTAPINFO";
    public static final java.lang.String E909002075_BT_STATE_CLASS = "BTSTATE";
    public static final java.lang.String E909002075_HANDSET_STATE_CLASS = "HANDSETSTATE";
    public static final java.lang.String E909002075_MOBILE_INFO_STATE_CLASS = "MOBILEINFO";
    public static final java.lang.String E909002075_MSSTAT_TINYINT = "MSSTAT";
    /**
     * "ERRCODE" is also the key of the 909002055 error id, which has an _INT suffix rather than
     * _VARCHAR.
     */
    public static final java.lang.String E909002075_ERRORCODE_VARCHAR = "ERRCODE";

    public static final java.lang.String E909002076_SOFTAP_INFO_CLASS = "SOFTAPINFO";
    public static final java.lang.String E909002076_BT_STATE_CLASS = "BTSTATE";
    public static final java.lang.String E909002076_HANDSET_STATE_CLASS = "HANDSETSTATE";
    public static final java.lang.String E909002076_MOBILE_INFO_STATE_CLASS = "MOBILEINFO";
    public static final java.lang.String E909002076_MSSTAT_TINYINT = "MSSTAT";
    public static final java.lang.String E909002076_ERRORCODE_VARCHAR = "ERRCODE";
    /**
     * "ERRORSTAGE" is also the key behind E909009003_4WAY_ERR_STAGE.
     */
    public static final java.lang.String E909002076_ERRSTAGE_INT = "ERRORSTAGE";
    /**
     * This event's sub-error key is "SUBERRORCODE". Events 909002025 and 909002074 use
     * "SUBERRCODE", a different key.
     */
    public static final java.lang.String E909002076_SUBERRCODE_INT = "SUBERRORCODE";

    public static final java.lang.String E909002077_SOFTAP_INFO_CLASS = "SOFTAPINFO";
    public static final java.lang.String E909002077_BT_STATE_CLASS = "BTSTATE";
    public static final java.lang.String E909002077_HANDSET_STATE_CLASS = "HANDSETSTATE";
    public static final java.lang.String E909002077_MOBILE_INFO_STATE_CLASS = "MOBILEINFO";
    public static final java.lang.String E909002077_MSSTAT_TINYINT = "MSSTAT";
    public static final java.lang.String E909002077_ERRORCODE_VARCHAR = "ERRCODE";
    /**
     * The key is "CONNDURA", the same string as the 909002030 connection-duration field, under a
     * differently named constant.
     */
    public static final java.lang.String E909002077_CONNDURATIME_INT = "CONNDURA";

    public static final java.lang.String E909002078_USAGELIMIT_INT = "USAGELIMIT";
    public static final java.lang.String E909002078_MAX_STA_NUM_INT = "MAXSTANUM";
    public static final java.lang.String E909002078_IS_BLACKLIST_CHANGED_INT = "ISBLACKLISTCHANGED";
    public static final java.lang.String E909002078_BAND_INT = "BAND";
    public static final java.lang.String E909002078_CHANNEL_INT = "CHANNEL";
    public static final java.lang.String E909002078_SECURITY_TYPE_VARCHAR = "SECURITYTYPE";
    public static final java.lang.String E909002078_ISSSIDCHANGED_INT = "ISSSIDCHANGED";
    public static final java.lang.String E909002078_ISPWDCHANGED_INT = "ISPWDCHANGED";
    /**
     * Under this event the APK name key is "APK". Events 909002030 and 909009014 use "APKNAME" for
     * constants with the same field part.
     */
    public static final java.lang.String E909002078_APKNAME_VARCHAR = "APK";

    public static final java.lang.String E909002082_NET_PING_SMALLINT = "NETPING";
    public static final java.lang.String E909002082_LOCAL_PING_SMALLINT = "LOCALPING";
    public static final java.lang.String E909002082_NET_DL_SPEED_SMALLINT = "NETDLSPD";
    public static final java.lang.String E909002082_NET_UL_SPEED_SMALLINT = "NETULSPD";
    public static final java.lang.String E909002082_LOCAL_DL_SPEED_SMALLINT = "LOCALDLSPD";
    public static final java.lang.String E909002082_LOCAL_UL_SPEED_SMALLINT = "LOCALULSPD";
    public static final java.lang.String E909002082_AP_MODEL_VARCHAR = "APMODEL";
    /**
     * "RSSI" is shared with the 909002055, 909002083, 909002085 and 909009001 fields. The
     * 909009002 to 909009004 events use "APRSSI" instead.
     */
    public static final java.lang.String E909002082_RSSI_SMALLINT = "RSSI";
    public static final java.lang.String E909002082_CHANNEL_SMALLINT = "CHANNEL";
    /**
     * "BTCONNSTATE" is the same key as the 909009008 Bluetooth connection state.
     */
    public static final java.lang.String E909002082_BT_CONN_STATE_TINYINT = "BTCONNSTATE";
    public static final java.lang.String E909002082_EAR_FCN_INT = "EARFCN";
    public static final java.lang.String E909002082_AP_NUMBER_SMALLINT = "APNUM";
    public static final java.lang.String E909002082_TYPE_TINYINT = "TYPE";
    /**
     * Same key "LOAD" as under 909002025.
     */
    public static final java.lang.String E909002082_LOAD_CLASS = "LOAD";

    /**
     * No constant for this event has a type suffix, so the name does not give the field's type.
     */
    public static final java.lang.String E909002083_TYPE = "TYPE";
    public static final java.lang.String E909002083_AP_INFO = "APINFO";
    public static final java.lang.String E909002083_RTT = "RTT";
    public static final java.lang.String E909002083_RSSI = "RSSI";
    public static final java.lang.String E909002083_LATENCY = "LATENCY";
    public static final java.lang.String E909002083_DNS_FAIL = "DNSFAIL";
    public static final java.lang.String E909002083_TXPKT = "TXPKT";
    public static final java.lang.String E909002083_RXPKT = "RXPKT";

    public static final java.lang.String E909002084_ERROR_TYPE_INT = "ERRORTYPE";
    public static final java.lang.String E909002084_APK_VARCHAR = "APK";

    public static final java.lang.String E909002085_AP_INFO = "APINFO";
    public static final java.lang.String E909002085_RSSI = "RSSI";
    public static final java.lang.String E909002085_IS_SAME_AP = "ISSAMEAP";
    public static final java.lang.String E909002085_NUM_SCAN = "NUMSCAN";
    public static final java.lang.String E909002085_IS_BT_ON = "ISBTON";
    public static final java.lang.String E909002085_ONLINE_TIME = "ONLINETIME";
    public static final java.lang.String E909002085_LOSE_RATE = "LOSERATE";
    public static final java.lang.String E909002085_LATENCY = "LATENCY";

    /**
     * The key "WIFISTAINFO" is only defined under this event.
     */
    public static final java.lang.String E909002086_ISWIFICONNECTED_INT = "ISWIFICONNECTED";
    public static final java.lang.String E909002086_MCCCHANGED_INT = "MCCCHANGED";
    /**
     * "AIRPLANEMODE" is _INT here but _TINYINT under 909009013, with the same key string.
     */
    public static final java.lang.String E909002086_AIRPLANEMODE_INT = "AIRPLANEMODE";
    public static final java.lang.String E909002086_AIRPLANEDURA_INT = "AIRPLANEDURA";
    public static final java.lang.String E909002086_AIRPLANEHEIGHT_INT = "AIRPLANEHEIGHT";
    public static final java.lang.String E909002086_WIFISTAINFO_CLASS = "WIFISTAINFO";

    /**
     * "SSID" is also the key of the 909002071 field.
     */
    public static final java.lang.String E909009001_SSID_VARCHAR = "SSID";
    public static final java.lang.String E909009001_MAC_VARCHAR = "MAC";
    public static final java.lang.String E909009001_FREQUENCY_SMALLINT = "FREQUENCY";
    public static final java.lang.String E909009001_RSSI_INT = "RSSI";
    public static final java.lang.String E909009001_LINKSPEED_SMALLINT = "LINKSPEED";
    public static final java.lang.String E909009001_CAPABILITIES_VARCHAR = "CAPABILITIES";
    /**
     * The _BIT suffix is used only by this field and three fields of 909009009.
     */
    public static final java.lang.String E909009001_ISHIDDENAP_BIT = "ISHIDDENAP";
    public static final java.lang.String E909009001_EAP_VARCHAR = "EAP";
    public static final java.lang.String E909009001_PASSPOINT_INT = "PASSPOINT";
    public static final java.lang.String E909009001_KEYMGMT_VARCHAR = "KEYMGMT";
    public static final java.lang.String E909009001_MACHASH_VARCHAR = "MACHASH";
    public static final java.lang.String E909009001_EAPSIGLENGTH_INT = "EAPSIGLENGTH";
    public static final java.lang.String E909009001_EAPSIGALG_VARCHAR = "EAPSIGALG";
    public static final java.lang.String E909009001_EAPISINSECURE_INT = "EAPISINSECURE";
    public static final java.lang.String E909009001_ISMOBLEAP_TINYINT = "ISMOBLEAP";
    public static final java.lang.String E909009001_ISHOMEAP_TINYINT = "ISHOMEAP";
    public static final java.lang.String E909009001_IS110XMOBILEAP_TINYINT = "IS110XMOBILEAP";
    public static final java.lang.String E909009001_FEATURENUM_INT = "FEATURENUM";
    public static final java.lang.String E909009001_BANDWIDTH_TINYINT = "BANDWIDTH";
    /**
     * "PMF" is also the 909002029 key, declared there as _VARCHAR as here.
     */
    public static final java.lang.String E909009001_PMF_VARCHAR = "PMF";
    public static final java.lang.String E909009001_ROUTERMODEL_VARCHAR = "ROUTERMODEL";

    /**
     * Events 909009002, 909009003 and 909009004 share "FREQUENCY", "APRSSI", "TIMESTAMP" and
     * "ISONSCREEN". Each event declares them separately.
     */
    public static final java.lang.String E909009002_FREQUENCY_SMALLINT = "FREQUENCY";
    public static final java.lang.String E909009002_APRSSI_INT = "APRSSI";
    public static final java.lang.String E909009002_DHCPFAIL_VARCHAR = "DHCPFAIL";
    public static final java.lang.String E909009002_TIMESTAMP_DATETIME = "TIMESTAMP";    // type is DateTime
    public static final java.lang.String E909009002_ISONSCREEN_TINYINT = "ISONSCREEN";

    /**
     * These two constants have no type suffix, unlike the rest of 909009003.
     */
    public static final java.lang.String E909009003_4WAY_SUB_ERR_REASON = "SUBERRREASON";
    public static final java.lang.String E909009003_4WAY_ERR_STAGE = "ERRORSTAGE";
    public static final java.lang.String E909009003_FREQUENCY_SMALLINT = "FREQUENCY";
    public static final java.lang.String E909009003_APRSSI_INT = "APRSSI";
    public static final java.lang.String E909009003_TIMESTAMP_DATETIME = "TIMESTAMP";    // type is DateTime
    public static final java.lang.String E909009003_ISONSCREEN_TINYINT = "ISONSCREEN";
    /**
     * The same key "SUBERRCODE" is _SMALLINT here but _VARCHAR under 909002025 and 909002074.
     */
    public static final java.lang.String E909009003_SUBERRCODE_SMALLINT = "SUBERRCODE";

    public static final java.lang.String E909009004_FREQUENCY_SMALLINT = "FREQUENCY";
    public static final java.lang.String E909009004_APRSSI_INT = "APRSSI";
    public static final java.lang.String E909009004_TIMESTAMP_DATETIME = "TIMESTAMP";    // type is DateTime
    public static final java.lang.String E909009004_ISONSCREEN_TINYINT = "ISONSCREEN";
    public static final java.lang.String E909009004_SUBERRCODE_SMALLINT = "SUBERRCODE";

    public static final java.lang.String E909009005_FIRSTCHANNEL_INT = "FIRSTCHANNEL";
    public static final java.lang.String E909009005_FIRSTRSSI_INT = "FIRSTRSSI";
    public static final java.lang.String E909009005_SECONDCHANNEL_INT = "SECONDCHANNEL";
    public static final java.lang.String E909009005_SECONDRSSI_INT = "SECONDRSSI";

    /**
     * "MCC" and "MNC" are _VARCHAR and "LAC" and "CID" are _INT. The suffixes differ within one
     * cell-id group.
     */
    public static final java.lang.String E909009007_MCC_VARCHAR = "MCC";
    public static final java.lang.String E909009007_MNC_VARCHAR = "MNC";
    public static final java.lang.String E909009007_LAC_INT = "LAC";
    public static final java.lang.String E909009007_CID_INT = "CID";

    /**
     * "BTSTATE" is the same string as the 909002074 to 909002077 class keys, but here it carries a
     * _TINYINT suffix.
     */
    public static final java.lang.String E909009008_BTSTATE_TINYINT = "BTSTATE";
    public static final java.lang.String E909009008_BTSCANSTATE_INT = "BTSCANSTATE";
    public static final java.lang.String E909009008_BTHIGHPOWER_INT = "BTHIGHPOWER";
    public static final java.lang.String E909009008_ISOPP_TINYINT = "ISOPP";
    public static final java.lang.String E909009008_CONNECTEDDEVICESCNT_TINYINT = "CONNECTEDDEVICESCNT";
    public static final java.lang.String E909009008_A2DPCODEC_INT = "A2DPCODEC";
    public static final java.lang.String E909009008_ISAUDIOON_TINYINT = "ISAUDIOON";
    public static final java.lang.String E909009008_ISA2DPPLAYING_TINYINT = "ISA2DPPLAYING";
    public static final java.lang.String E909009008_BTCONNSTATE_TINYINT = "BTCONNSTATE";
    public static final java.lang.String E909009008_BONDSTATE_INT = "BONDSTATE";
    public static final java.lang.String E909009008_HIGHPOWERDURA_INT = "HIGHPOWERDURA";

    public static final java.lang.String E909009009_ISWIFIPROON_BIT = "ISWIFIPROON";
    public static final java.lang.String E909009009_WIFISLEEPPOLICY_TINYINT = "WIFISLEEPPOLICY";
    public static final java.lang.String E909009009_ISRANDOM_TINYINT = "ISRANDOM";
    public static final java.lang.String E909009009_ISRANDOMSELFCURE_TINYINT = "ISRANDOMSELFCURE";
    public static final java.lang.String E909009009_ISSCANALWAYSAVAILBLE_BIT = "ISSCANALWAYSAVAILBLE";
    public static final java.lang.String E909009009_ISWIFINOTIFATIONON_BIT = "ISWIFINOTIFATIONON";
    public static final java.lang.String E909009009_WIFITOPDP_TINYINT = "WIFITOPDP";
    public static final java.lang.String E909009009_PRIVDNSSTAT_TINYINT = "PRIVDNSSTAT";

    public static final java.lang.String E909009010_SAMEFREQAPS_INT = "SAMEFREQAPS";
    public static final java.lang.String E909009010_ADJACENTFREQAPS_INT = "ADJACENTFREQAPS";
    public static final java.lang.String E909009010_RSSIGRPINDEX_TINYINT = "RSSIGRPINDEX";

    public static final java.lang.String E909009011_IPTYPE_INT = "IPTYPE";
    public static final java.lang.String E909009011_IPMASK_INT = "IPMASK";
    public static final java.lang.String E909009011_VPN_TINYINT = "VPN";

    /**
     * "ISONSCREEN" here matches the key under 909002038 and 909009002 to 909009004.
     */
    public static final java.lang.String E909009013_COUNTRYCODE_VARCHAR = "COUNTRYCODE";
    public static final java.lang.String E909009013_ISONSCREEN_TINYINT = "ISONSCREEN";
    public static final java.lang.String E909009013_SCREENDIR_INT = "SCREENDIR";
    public static final java.lang.String E909009013_AIRPLANEMODE_TINYINT = "AIRPLANEMODE";

    /**
     * "APKNAME" matches the 909002030 key, not the "APK" key of 909002078.
     */
    public static final java.lang.String E909009014_APKNAME_VARCHAR = "APKNAME";
    public static final java.lang.String E909009014_SENDPACKETS_INT = "SENDPACKETS";
    public static final java.lang.String E909009014_RECVPACKETS_INT = "RECVPACKETS";
    public static final java.lang.String E909009014_RESENDPACKETS_INT = "RESENDPACKETS";
    public static final java.lang.String E909009014_RTTPACKETS_INT = "RTTPACKETS";
    public static final java.lang.String E909009014_RTTDURA_INT = "RTTDURA";

    public static final java.lang.String E909009015_DNSFAILCNT_INT = "DNSFAILCNT";
    /**
     * "SYSTEMTRAFFICSTATE" is a class key, unlike the _INT counters around it.
     */
    public static final java.lang.String E909009015_SYSTEMTRAFFICSTATE_CLASS = "SYSTEMTRAFFICSTATE";
    public static final java.lang.String E909009015_RXGOOD_INT = "RXGOOD";
    public static final java.lang.String E909009015_TXBAD_INT = "TXBAD";

}
