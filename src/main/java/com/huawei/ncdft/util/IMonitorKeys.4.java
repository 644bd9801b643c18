package com.huawei.ncdft.util;

/**
 * Field key names for monitor events. Each constant's name starts with the number of the event it
 * belongs to, and its value is the bare key for that field. Interface fields are implicitly
 * public, static and final. These String constants are compile-time constants, so their values are
 * copied into every class that reads them. A changed value only reaches a caller after that caller
 * is recompiled.
 */
public interface IMonitorKeys {

    /**
     * The type suffix at the end of a name (VARCHAR, INT, CLASS, TINYINT and so on) appears only
     * in the constant name. The value is the key alone and carries no type. Nothing in this
     * interface checks that a caller stores a value of the type the suffix names.
     */
    public static final String E909009131_TYPE_VARCHAR = "TYPE";

    /**
     * The same key string is declared once for each event, so "CNT" appears under many prefixes.
     * Keys are distinct only within one event, and constants with equal values are interchangeable
     * at runtime. To rename the key for one event, change that event's constant only. Editing a
     * shared literal would change the other events as well.
     */
    public static final String E909009132_CNT_INT = "CNT";
    public static final String E909009132_REASON_VARCHAR = "REASON";

    public static final String E909009133_CNT_INT = "CNT";
    public static final String E909009133_LEVEL_VARCHAR = "LEVEL";

    public static final String E909009134_CNT_INT = "CNT";
    /**
     * This event declares "TYPE" as VARCHAR, while E909009141 and E909009142 declare the same key
     * as INT. The suffix belongs to the event's field, not to the key string.
     */
    public static final String E909009134_TYPE_VARCHAR = "TYPE";

    public static final String E909009135_CNT_INT = "CNT";
    public static final String E909009135_REASON_VARCHAR = "REASON";

    public static final String E909009136_CNT_INT = "CNT";
    public static final String E909009136_LEVEL_VARCHAR = "LEVEL";

    public static final String E909009137_CNT_INT = "CNT";
    public static final String E909009137_LEVEL_VARCHAR = "LEVEL";

    public static final String E909009138_CNT_INT = "CNT";
    public static final String E909009138_LEVEL_VARCHAR = "LEVEL";

    public static final String E909009141_CNT_INT = "CNT";
    /**
     * This "TYPE" key is the same string as E909009134_TYPE_VARCHAR even though the suffix
     * differs. A reader matching on the key alone cannot tell the two apart.
     */
    public static final String E909009141_TYPE_INT = "TYPE";

    public static final String E909009142_CNT_INT = "CNT";
    public static final String E909009142_TYPE_INT = "TYPE";

    /**
     * Constants for this event have no type suffix. Their values are shortened forms rather than
     * the names with underscores removed. For example, ..._HILINK_DISCOVER_FAIL_COUNT maps to
     * "MLCONNECTFAILHIDISCFAILCNT" and ..._GET_CONFIG_FAIL_COUNT maps to "MLHIGETCFGFAILCNT".
     * Always read the value rather than rebuilding it from the name.
     */
    public static final String E909009163_ML_CONNECT_TOTAL_COUNT = "MLCONNECTTOTALCNT";
    public static final String E909009163_ML_CONNECT_SUCC_COUNT = "MLCONNECTSUCCESSCNT";
    public static final String E909009163_ML_CONNECT_FAIL_SELFCURE_COUNT = "MLCONNECTFAILSELFCURECNT";
    public static final String E909009163_ML_CONNECT_FAIL_HILINK_OCCUPIED_COUNT = "MLCONNECTFAILHILINKOCCUPIEDCNT";
    public static final String E909009163_ML_CONNECT_FAIL_HILINK_GATEWAY_COUNT = "MLCONNECTFAILHILINKGATEWAYCNT";
    public static final String E909009163_ML_CONNECT_FAIL_BATTERY_LOW_COUNT = "MLCONNECTFAILBATTERYLOWCNT";
    public static final String E909009163_ML_CONNECT_FAIL_POWER_SAVE_COUNT = "MLCONNECTFAILPOWERSAVECNT";
    public static final String E909009163_ML_CONNECT_FAIL_OVER_THERMAL_COUNT = "MLCONNECTFAILOVERTHERMALCNT";
    public static final String E909009163_ML_CONNECT_FAIL_P2P_COUNT = "MLCONNECTFAILP2PCNT";
    public static final String E909009163_ML_CONNECT_FAIL_CELLULAR_COUNT = "MLCONNECTFAILCELLULARCNT";
    public static final String E909009163_ML_CONNECT_FAIL_MULTIPATH_COUNT = "MLCONNECTFAILMULTIPATHCNT";
    public static final String E909009163_ML_WIFI_ABNORMAL_DISCONNECT_COUNT = "MLWIFIABNDISCONNECTCNT";
    /**
     * WIFI2 keys sit beside their plain WIFI counterparts. Each one differs by only the "2" in its
     * value, so a slip in that single character silently merges two counters.
     */
    public static final String E909009163_ML_WIFI2_ABNORMAL_DISCONNECT_COUNT = "MLWIFI2ABNDISCONNECTCNT";
    public static final String E909009163_ML_CONNECT_DURA = "MLCONNECTDURA";
    public static final String E909009163_ML_WIFI2_CONNECT_DURA = "MLWIFI2CONNECTDURA";
    public static final String E909009163_ML_CONNECT_FAIL_WIFIPROSWITCH_COUNT = "MLCONNECTFAILWIFIPROSWITCHCNT";
    public static final String E909009163_ML_CONNECT_FAIL_HILINK_DISCOVER_FAIL_COUNT = "MLCONNECTFAILHIDISCFAILCNT";
    public static final String E909009163_ML_CONNECT_FAIL_HILINK_DISCOVER_ERROR_COUNT = "MLCONNECTFAILHIDISCERRCNT";
    public static final String E909009163_ML_CONNECT_FAIL_HILINK_BIND_FAIL_COUNT = "MLCONNECTFAILHIBINDFAILCNT";
    public static final String E909009163_ML_GET_CONFIG_FAIL_COUNT = "MLHIGETCFGFAILCNT";
    public static final String E909009163_ML_CONNECT_FAIL_WIFI2_COUNT = "MLCONNECTFAILBYWIFI2CNT";
    public static final String E909009163_ML_HILINK_CONNECT_FAIL_COUNT = "MLHICONNECTFAILCNT";
    public static final String E909009163_ML_WIFI2_CONNECT_FAIL_COUNT = "MLWIFI2CONNECTFAILCNT";

    public static final String E909009167_REASON_INT = "REASON";
    public static final String E909009167_START_TIMESTAMP_DATETIME = "STARTTIMESTAMP";
    public static final String E909009167_END_TIMESTAMP_DATETIME = "ENDTIMESTAMP";

    public static final String E909009173_APP_QOE_GOOD_COUNT = "QOEGOODCOUNT";
    public static final String E909009173_APP_RUN_DURATION = "RUNDURATION";
    public static final String E909009173_MULTI_LINK_SLOW_COUNT = "MLSLOWCOUNT";
    public static final String E909009173_MOST_FREQUENTLY_COUNT = "MOSTFREQUENTLYCOUNT";
    public static final String E909009173_MOST_FREQUENTLY_TIME = "MOSTFREQUENTLYTIME";

    public static final String E909009174_SCENE = "SCENE";
    public static final String E909009174_CAUSE = "CAUSE";
    public static final String E909009174_DURATION = "DURATION";
    public static final String E909009174_RSSI = "RSSI";
    public static final String E909009174_LINK_SPEED = "LINKSPEED";
    public static final String E909009174_CH_LOAD = "CHLOAD";
    public static final String E909009174_LOSS_RATE = "LOSSRATE";
    public static final String E909009174_UL_DELAY = "ULDELAY";
    public static final String E909009174_NOISE = "NOISE";

    /**
     * "WIFIINFO" is also the key of E910000007_WIFIINFO_CLASS. The two constants are separate only
     * by name.
     */
    public static final String E910000003_WIFIINFO_CLASS = "WIFIINFO";

    public static final String E910000004_NTPSERVER_VARCHAR = "NTPSERVER";

    public static final String E910000006_SUPLSTATISTIC_CLASS = "SUPLSTATISTIC";
    public static final String E910000006_GPSREQCNT_SMALLINT = "GPSREQCNT";
    public static final String E910000006_XTRAREQCNT_SMALLINT = "XTRAREQCNT";
    public static final String E910000006_XTRADLOADCNT_SMALLINT = "XTRADLOADCNT";
    public static final String E910000006_NTPREQCNT_SMALLINT = "NTPREQCNT";
    public static final String E910000006_NTPFLASHSUCCCNT_SMALLINT = "NTPFLASHSUCCCNT";
    public static final String E910000006_NETWORKREQCNT_SMALLINT = "NETWORKREQCNT";
    public static final String E910000006_NETWORKTIMEOUTCNT_SMALLINT = "NETWORKTIMEOUTCNT";
    public static final String E910000006_GPSERRORUPLOADCNT_SMALLINT = "GPSERRORUPLOADCNT";
    public static final String E910000006_ISCN0NORMAL_BIT = "ISCN0NORMAL";
    public static final String E910000006_ISCN0NORMAL2_BIT = "ISCN0NORMAL2";

    /**
     * This event holds many CLASS-suffixed keys next to scalar ones. Several of these key strings,
     * such as "HIGEOERRRPT" and "SWITCHSTATUS", are declared again under other events with the
     * same value.
     */
    public static final String E910000007_WIFIINFO_CLASS = "WIFIINFO";
    public static final String E910000007_ERRORCODE_TINYINT = "ERRORCODE";
    public static final String E910000007_DELIVERYDELAY_CLASS = "DELIVERYDELAY";
    public static final String E910000007_HIGEOERRRPT_CLASS = "HIGEOERRRPT";
    public static final String E910000007_LOSTPOSINFO_CLASS = "LOSTPOSINFO";
    public static final String E910000007_NLPACCRANGE_CLASS = "NLPACCRANGE";
    public static final String E910000007_APKINFO_CLASS = "APKINFO";
    public static final String E910000007_FIRSTFIXTIMEOUT_CLASS = "FIRSTFIXTIMEOUT";
    public static final String E910000007_NLPTIMEOUT_CLASS = "NLPTIMEOUT";
    public static final String E910000007_NTPERRINFO_CLASS = "NTPERRINFO";
    public static final String E910000007_STARTTIME_INT = "STARTTIME";
    public static final String E910000007_SWITCHSTATUS_CLASS = "SWITCHSTATUS";

    public static final String E910000022_REQUESTID_VARCHAR = "REQUESTID";
    public static final String E910000022_REQUESTTIME_LONG = "REQUESTTIME";
    public static final String E910000022_PACKAGENAME_VARCHAR = "PACKAGENAME";
    public static final String E910000022_WIFINUMBER_INT = "WIFINUMBER";
    public static final String E910000022_CELLNUMBER_INT = "CELLNUMBER";
    public static final String E910000022_VENDOR_INT = "VENDOR";

    public static final String E910009001_CELLID_INT = "CELLID";
    public static final String E910009001_CELLMNC_VARCHAR = "CELLMNC";
    public static final String E910009001_CELLMCC_VARCHAR = "CELLMCC";
    public static final String E910009001_CELLLAC_INT = "CELLLAC";
    public static final String E910009001_CELLCID_INT = "CELLCID";

    public static final String E910009002_WIFISSID_VARCHAR = "WIFISSID";

    public static final String E910009003_TIMESTAMP_DATETIME = "TIMESTAMP";
    public static final String E910009003_SVCOUNT_TINYINT = "SVCOUNT";
    public static final String E910009003_USEDSVCOUNT_TINYINT = "USEDSVCOUNT";
    public static final String E910009003_SPEED_INT = "SPEED";
    public static final String E910009003_ACCURACY_INT = "ACCURACY";
    public static final String E910009003_HEIGHT_INT = "HEIGHT";
    public static final String E910009003_SVINFO_CLASS = "SVINFO";

    /**
     * Blocks are not in numeric order: E910009004 to E910009007 follow E910009009 further down.
     * Order carries no meaning. Before adding a field, search for the full prefix, because
     * declaring a constant name a second time in this interface does not compile.
     */
    public static final String E910009008_ID_SMALLINT = "ID";
    public static final String E910009008_FLAG_VARCHAR = "FLAG";
    public static final String E910009008_CN0_TINYINT = "CN0";

    public static final String E910009009_NAVSTATUS_CLASS = "NAVSTATUS";

    /**
     * E910009004 keys appear after E910009009 and before E910009007. Look events up by prefix, not
     * by position.
     */
    public static final String E910009004_PRE_OSC_STORE_INT = "PREOSCSTORE";
    public static final String E910009004_POS_FIX_AIDING_DATA_INT = "POSFIXAIDINGDATA";
    public static final String E910009004_REFCLK_INT = "REFCLK";
    public static final String E910009004_TCXO_INT = "TCXO";
    public static final String E910009004_WER_INT = "WER";

    public static final String E910009007_NTPTIME_INT = "NTPTIME";
    public static final String E910009007_NTPADDR_VARCHAR = "NTPADDR";
    public static final String E910009007_REALTIME_INT = "REALTIME";

    public static final String E910009006_REQTIME_INT = "REQTIME";
    public static final String E910009006_APKNAME_VARCHAR = "APKNAME";
    public static final String E910009006_APKVERSION_VARCHAR = "APKVERSION";
    public static final String E910009006_RMTIME_INT = "RMTIME";

    public static final String E910009005_SCREENSTATE_BIT = "SCREENSTATE";
    public static final String E910009005_SCREENDIRECTION_BIT = "SCREENDIRECTION";
    public static final String E910009005_LOCSETSTATUS_TINYINT = "LOCSETSTATUS";
    public static final String E910009005_DATACALLSWITCH_BIT = "DATACALLSWITCH";
    public static final String E910009005_WIFISWITCH_BIT = "WIFISWITCH";
    public static final String E910009005_BTSWITCH_BIT = "BTSWITCH";
    public static final String E910009005_NFCSWITCH_BIT = "NFCSWITCH";
    public static final String E910009005_ISROAMING_BIT = "ISROAMING";
    public static final String E910009005_USBSTATUS_BIT = "USBSTATUS";
    public static final String E910009005_NETWORKSTATUS_VARCHAR = "NETWORKSTATUS";

    public static final String E910009010_FIRSTCTCHSVTIME_INT = "FIRSTCTCHSVTIME";
    public static final String E910009010_CATCH4SVTIME_INT = "CATCH4SVTIME";
    public static final String E910009010_DECODE4SVTIME_INT = "DECODE4SVTIME";
    public static final String E910009010_INJECTPARAM_TINYINT = "INJECTPARAM";
    /**
     * "SVHISTORY" is declared CLASS here but INT under E910009039, with the same key string.
     */
    public static final String E910009010_SVHISTORY_CLASS = "SVHISTORY";
    public static final String E910009010_NAVSTATUS_CLASS = "NAVSTATUS";

    public static final String E910009012_ISDATAAVAILABLE_BIT = "ISDATAAVAILABLE";
    public static final String E910009012_SUBERRCODE_TINYINT = "SUBERRCODE";

    public static final String E910009011_DELAYTIME_SMALLINT = "DELAYTIME";

    public static final String E910009019_EVENT_BIT = "EVENT";
    /**
     * "TIMESTAMP" is declared INT here but DATETIME under E910009003. The key is shared while the
     * declared type differs per event.
     */
    public static final String E910009019_TIMESTAMP_INT = "TIMESTAMP";
    public static final String E910009019_ACTIVITY_TINYINT = "ACTIVITY";

    public static final String E910009015_RELATIVEERR_SMALLINT = "RELATIVEERR";

    public static final String E910009021_TIMESTAMP_INT = "TIMESTAMP";
    public static final String E910009021_MODE_TINYINT = "MODE";
    public static final String E910009021_SWITCHCAUSE_TINYINT = "SWITCHCAUSE";
    /**
     * This is one of the few FLOAT-suffixed keys. As with every suffix, the constant records the
     * intended type only by name.
     */
    public static final String E910009021_SWITCHDISTANCE_FLOAT = "SWITCHDISTANCE";

    public static final String E910009022_TIMESTAMP_INT = "TIMESTAMP";
    public static final String E910009022_GPSACC_FLOAT = "GPSACC";
    public static final String E910009022_STATUS_BIT = "STATUS";

    public static final String E910009025_STARTTIME_INT = "STARTTIME";
    public static final String E910009025_RECOVERTIME_INT = "RECOVERTIME";
    public static final String E910009025_CAUSE_TINYINT = "CAUSE";

    public static final String E910009023_WIFISRVINITERR_SMALLINT = "WIFISRVINITERR";

    public static final String E910009024_CONNWIFISRVERR_TINYINT = "CONNWIFISRVERR";

    public static final String E910009020_CONNWIFISERERR_CLASS = "CONNWIFISERERR";
    public static final String E910009020_HGPREPROCESSINGERR_CLASS = "HGPREPROCESSINGERR";
    public static final String E910009020_HGCONTEXTERR_CLASS = "HGCONTEXTERR";
    public static final String E910009020_HGWIFIPOSERR_CLASS = "HGWIFIPOSERR";
    /**
     * Unlike the other values, this one keeps an underscore. Removing underscores from a constant
     * name therefore does not reliably give its key.
     */
    public static final String E910009020_WIFI_INITFAILTYPE_CLASS = "WIFI_INITFAILTYPE";

    public static final String E910009045_WIFISCANINFO_CLASS = "WIFISCANINFO";
    public static final String E910009045_QTTFFNLPPROVIDERS_CLASS = "QTTFFNLPPROVIDERS";
    public static final String E910009045_QTTFFSOURCE_SMALLINT = "QTTFFSOURCE";

    public static final String E910009039_STARTTIME_INT = "STARTTIME";
    public static final String E910009039_STOPTIME_INT = "STOPTIME";
    /**
     * "APKNAME" is declared CLASS here but VARCHAR under E910009006, with the same key string.
     */
    public static final String E910009039_APKNAME_CLASS = "APKNAME";
    public static final String E910009039_HGSESSEVT_CLASS = "HGSESSEVT";
    public static final String E910009039_TTFF_INT = "TTFF";
    public static final String E910009039_QUICKTTFF_INT = "QUICKTTFF";
    public static final String E910009039_FIRSTCATCHSVTIME_INT = "FIRSTCATCHSVTIME";
    public static final String E910009039_CATCH4SVTIME_INT = "CATCH4SVTIME";
    public static final String E910009039_DECODE4SVTIME_INT = "DECODE4SVTIME";
    public static final String E910009039_INJECTPARAM_TINYINT = "INJECTPARAM";
    public static final String E910009039_INJECTNTPPARAM_TINYINT = "INJECTNTPPARAM";
    public static final String E910009039_LOSTPOSCNT_INT = "LOSTPOSCNT";
    public static final String E910009039_USEDL5CN0_SMALLINT = "USEDL5CN0";
    public static final String E910009039_MAXL5SV_SMALLINT = "MAXL5SV";
    public static final String E910009039_MAXUSEDL5SV_SMALLINT = "MAXUSEDL5SV";
    public static final String E910009039_AVEL5CN0_SMALLINT = "AVEL5CN0";
    public static final String E910009039_FIXSV_VARCHAR = "FIXSV";
    /**
     * The same "SVHISTORY" key as E910009010_SVHISTORY_CLASS, declared INT for this event.
     */
    public static final String E910009039_SVHISTORY_INT = "SVHISTORY";
    public static final String E910009039_L5TRACKACC_CLASS = "L5TRACKACC";
    public static final String E910009039_QTTFFNLPSTATUS_CLASS = "QTTFFNLPSTATUS";
    public static final String E910009039_SWITCHSTATUS_CLASS = "SWITCHSTATUS";
    public static final String E910009039_AVGCN040KMPH_INT = "AVGCN040KMPH";
    public static final String E910009039_MAXCN0_SMALLINT = "MAXCN0";


    public static final String E910009041_TIMETSTAMP_INT = "TIMETSTAMP";
    public static final String E910009041_SPEED_SMALLINT = "SPEED";
    public static final String E910009041_ACC_SMALLINT = "ACC";

    public static final String E910009029_TIMESTAMP_INT = "TIMESTAMP";
    public static final String E910009029_GPSACC_FLOAT = "GPSACC";
    public static final String E910009029_STATUS_BIT = "STATUS";

    public static final String E910009032_TIMESTAMP_INT = "TIMESTAMP";
    public static final String E910009032_ERRCAUSE_INT = "ERRCAUSE";
    public static final String E910009032_GWKFACC_FLOAT = "GWKFACC";
    public static final String E910009032_TIMEOFNOOUTPUT_INT = "TIMEOFNOOUTPUT";

    public static final String E910009035_MAPVER_VARCHAR = "MAPVER";
    public static final String E910009035_MAPPROVIDER_VARCHAR = "MAPPROVIDER";
    public static final String E910009035_BINDSTATUS_BIT = "BINDSTATUS";

    public static final String E910009031_TIMESTAMP_INT = "TIMESTAMP";
    public static final String E910009031_ERRCAUSE_TINYINT = "ERRCAUSE";
    public static final String E910009031_VDRACC_FLOAT = "VDRACC";
    public static final String E910009031_TIMEOFNOOUTPUT_INT = "TIMEOFNOOUTPUT";

    public static final String E910009033_OFFLINE_INT = "OFFLINE";
    public static final String E910009033_ONLINE_INT = "ONLINE";
    public static final String E910009033_CACHE_INT = "CACHE";
    public static final String E910009033_FUSION_INT = "FUSION";

    public static final String E910009034_STOPVEHICLE_INT = "STOPVEHICLE";
    public static final String E910009034_INVEHICLE_INT = "INVEHICLE";
    public static final String E910009034_WALKING_INT = "WALKING";
    public static final String E910009034_RUNNING_INT = "RUNNING";
    public static final String E910009034_ONBICYCLE_INT = "ONBICYCLE";
    public static final String E910009034_MOUNTED_INT = "MOUNTED";
    public static final String E910009034_STILL_INT = "STILL";

    /**
     * These three keys split one range into adjacent buckets by their names. The values are plain
     * key strings, and no bounds are stored here.
     */
    public static final String E910009036_LESSTHANFIVESEC_INT = "LESSTHANFIVESEC";
    public static final String E910009036_FIVESECTOTENSEC_INT = "FIVESECTOTENSEC";
    public static final String E910009036_OVERTENSEC_INT = "OVERTENSEC";


    public static final String E910009037_ACTION_SMALLINT = "ACTION";
    public static final String E910009037_ISSUCC_BIT = "ISSUCC";
    public static final String E910009037_FAILURECAUSE_TINYINT = "FAILURECAUSE";
    public static final String E910009037_DLOADTIME_INT = "DLOADTIME";
    public static final String E910009037_CITYNAME_VARCHAR = "CITYNAME";
    public static final String E910009037_AFTERSIZE_SMALLINT = "AFTERSIZE";
    public static final String E910009037_BEFORESIZE_SMALLINT = "BEFORESIZE";

    public static final String E910009017_SVINFO_CLASS = "SVINFO";

    public static final String E910009028_TIMESTAMP_INT = "TIMESTAMP";
    public static final String E910009028_ACTIVITY_BIT = "ACTIVITY";

    public static final String E910009027_TIMESTAMP_INT = "TIMESTAMP";
    public static final String E910009027_ERRCAUSE_INT = "ERRCAUSE";
    public static final String E910009027_TIMEOFNOOUTPUT_INT = "TIMEOFNOOUTPUT";

    public static final String E910009040_HIGEOPARAM_CLASS = "HIGEOPARAM";
    public static final String E910009040_HIGEOERRRPT_CLASS = "HIGEOERRRPT";

    public static final String E910009042_TIMESTAMP_INT = "TIMESTAMP";
    public static final String E910009042_ERRCAUSE_INT = "ERRCAUSE";

    public static final String E910009043_TIMESTAMP_INT = "TIMESTAMP";
    public static final String E910009043_ERRCAUSE_TINYINT = "ERRCAUSE";

    /**
     * Keys for this event mix CLASS and INT suffixes even among names ending in CNT. For example,
     * HGARCNT and HGWIFIPOSCNT are CLASS while HGWIFICNT is INT. Go by each suffix as written
     * rather than by the name pattern.
     */
    public static final String E910009018_HGMODE_CLASS = "HGMODE";
    public static final String E910009018_HGSCANSTATUS_CLASS = "HGSCANSTATUS";
    public static final String E910009018_HGFUSIONGW_INT = "HGFUSIONGW";
    public static final String E910009018_HGFUSIONGVW_INT = "HGFUSIONGVW";
    public static final String E910009018_HGFUSIONGV_INT = "HGFUSIONGV";
    public static final String E910009018_HGFUSIONGP_INT = "HGFUSIONGP";
    public static final String E910009018_HGFUSIONGNSS_INT = "HGFUSIONGNSS";
    public static final String E910009018_HGGWPOSSTATUS_CLASS = "HGGWPOSSTATUS";
    public static final String E910009018_HGWIFIPOSSTATUS_CLASS = "HGWIFIPOSSTATUS";
    public static final String E910009018_HGGPSPOSSTATUS_CLASS = "HGGPSPOSSTATUS";
    public static final String E910009018_HGVDRPOSSTATUS_CLASS = "HGVDRPOSSTATUS";
    public static final String E910009018_HGPDRPOSSTATUS_CLASS = "HGPDRPOSSTATUS";
    public static final String E910009018_MIPSHIGEOSTATUS_CLASS = "MIPSHIGEOSTATUS";
    public static final String E910009018_HGLBSVER_VARCHAR = "HGLBSVER";
    public static final String E910009018_HGFMVER_VARCHAR = "HGFMVER";
    public static final String E910009018_HGRMSTATUS_CLASS = "HGRMSTATUS";
    public static final String E910009018_HGMMSTATUS_CLASS = "HGMMSTATUS";
    public static final String E910009018_HGARSTATUS_CLASS = "HGARSTATUS";
    public static final String E910009018_TCRTKSOLSTATUS_CLASS = "TCRTKSOLSTATUS";
    public static final String E910009018_TCRTKFIRSTHDOBSSTATUS_CLASS = "TCRTKFIRSTHDOBSSTATUS";
    public static final String E910009018_HGPDRDRCNT_INT = "HGPDRDRCNT";
    public static final String E910009018_HGVDRDRCNT_INT = "HGVDRDRCNT";
    public static final String E910009018_HGARCNT_CLASS = "HGARCNT";
    public static final String E910009018_HGWIFICNT_INT = "HGWIFICNT";
    public static final String E910009018_HGGPSCNT_INT = "HGGPSCNT";
    public static final String E910009018_HGMMCNT_INT = "HGMMCNT";
    public static final String E910009018_HDEVENTSTATISTICS_CLASS = "HDEVENTSTATISTICS";
    public static final String E910009018_HGGPSLOSTCNT_INT = "HGGPSLOSTCNT";
    public static final String E910009018_HGWIFIINJECTSTATUS_CLASS = "HGWIFIINJECTSTATUS";
    public static final String E910009018_HGWIFIPOSCNT_CLASS = "HGWIFIPOSCNT";
}
