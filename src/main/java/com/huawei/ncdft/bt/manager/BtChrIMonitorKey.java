/*
 * Defines the fixed vocabulary for Bluetooth diagnostic reports: the EventId enum gives each
 * reportable event a numeric ID, and each nested interface, named E followed by a number, holds
 * the string field keys for the event with that same number. The only link between the two is that
 * shared number: EVENT_PAIR_EXP is built with 913000019 and pairs with interface E913000019, so
 * editing one side alone breaks the pairing. Apart from reading an ID there is no behaviour, and
 * each constant's ID is set once when the enum initialises. The nested interfaces are not declared
 * in numeric order, so look them up by name.
 */
package com.huawei.ncdft.bt.manager;

/**
 * Serves only as a namespace: it declares no methods, and every field inside its nested interfaces
 * is implicitly public, static and final. Each key is a String initialised from a literal, so Java
 * inlines it as a compile-time constant into every class that reads it. A changed key string
 * therefore reaches a caller only after that caller is recompiled.
 */
public interface BtChrIMonitorKey {
    /**
     * Event ID
     */
    enum EventId {
        /**
         * UNKNOWN is the only constant with ID 0, and every other constant carries a nine-digit
         * ID, so a getId() result of 0 identifies this constant and no other.
         */
        UNKNOWN(0),
        /**
         * DFT event ID (EVENT)
         */
        EVENT_HID_EXP(913000012),
        EVENT_ICONNECT_EXP(913000015),
        EVENT_SWITCH_EXP(913000017),
        EVENT_PAIR_EXP(913000019),
        EVENT_CONN_EXP(913000020),
        EVENT_A2DP_CONN_EXP(913000021),
        EVENT_HFP_CONN_EXP(913000022),
        EVENT_AVRCP_CONN_EXP(913000023),
        EVENT_A2DP_AUDIO_EXP(913000027),
        EVENT_HFP_VOICE_EXP(913000028),
        EVENT_BLE_CONN_EXP(913000030),
        EVENT_BLE_SWITCH_EXP(913000031),
        /**
         * EVENT_DISCONNECT_EVENT uses 913000050, well after EVENT_BLE_SWITCH_EXP's 913000031, and
         * no constant fills the gap, so IDs within a group are not contiguous and cannot be
         * produced by counting.
         */
        EVENT_DISCONNECT_EVENT(913000050),
        EVENT_RFCOMM_CONN_EXP(913000051),
        EVENT_SNIFF_EXP(913000053),
        EVENT_BLEAGENT_EXP(913000054),
        /**
         * KPI 及关键特性统计事件(STAT)
         */
        EVENT_KPI_STAT(913001002),
        /**
         * EVENT_BT_BEHAVIOR and EVENT_STATUS_CHANGE_STAT, two lines down, both carry 913001006, so
         * getId() is not unique across the enum, and both events use the keys in E913001006.
         * EVENT_BT_BEHAVIOR is also declared before EVENT_DEVICE_STAT (913001003), so declaration
         * order and ordinal() do not follow numeric order. Compare events by constant or by
         * getId(), not by ordinal().
         */
        EVENT_BT_BEHAVIOR(913001006),
        EVENT_DEVICE_STAT(913001003),
        /**
         * A lookup from number to constant that scans values() visits constants in declaration
         * order, so for 913001006 it returns EVENT_BT_BEHAVIOR before reaching this constant. A
         * map filled by putting each constant under its getId() would instead keep whichever of
         * the two was inserted last.
         */
        EVENT_STATUS_CHANGE_STAT(913001006),
        EVENT_BITRATE_STAT(913001009),
        EVENT_DEVICE_CONN_STAT(913001010),
        EVENT_ACL_STAT(913001011),
        EVENT_A2DP_STAT(913001012),
        EVENT_HFP_STAT(913001013),
        EVENT_COTA_STAT(913001019),
        EVENT_ICARRY_STAT(913001020),
        EVENT_PHONE_STAT(913001021),
        EVENT_SENSOR_TAP_STAT(913001022),
        EVENT_TAP_AUDIO_STAT(913001023),
        EVENT_TAP_RESULT_BY_SHARE_STAT(913001024),
        EVENT_TAP_SCREEN_STAT(913001025),

        /**
         * 设备信息统计事件(INFO)
         */
        EVENT_AUDIO_INFO(913001026),
        EVENT_MULTI_CONN_INFO(913001027),
        EVENT_WEAR_INFO(913001028),

        /**
         * 音频复用
         */
        EVENT_SHARE_AUDIO_EXP(913001029),
        /**
         * Although named _EXP, the sharing events are numbered in the same run as the STAT and
         * INFO events, and their keys sit in E913001029 to E913001031.
         */
        EVENT_SHARE_AUDIO_ASSISTANT_EXP(913001030),
        EVENT_SHARE_AUDIO_STAT(913001031),

        /**
         * EVENT_ASHA_INFO through EVENT_AUTH_INFO continue the numbering from
         * EVENT_SHARE_AUDIO_STAT's 913001031 with 913001032 to 913001035, and each has a matching
         * key interface from E913001032 to E913001035.
         */
        EVENT_ASHA_INFO(913001032),
        EVENT_UNION_HISI_COMMON_INFO(913001033),
        EVENT_UNION_HISI_JAM_RSSI_INFO(913001034),
        EVENT_AUTH_INFO(913001035),

        /** sub 透传socket统计上报 */
        EVENT_SOCKET_STAT(913001036),

        /**
         * DFT sub event ID
         */
        SUB_EVENT_BTCOMMON(913009001),
        /**
         * SUB_EVENT_BTSERVICE's keys sit in E913009002, which is declared after E913009007. The
         * sub-event key interfaces are spread through the body rather than grouped together, so
         * search for the number.
         */
        SUB_EVENT_BTSERVICE(913009002),
        SUB_EVENT_BTWIFI(913009007),
        SUB_EVENT_DUALCONN(913009008),
        SUB_EVENT_CODECCNT(913009009),
        SUB_EVENT_LDACBIT(913009010),
        SUB_EVENT_CODECDURA(913009011),
        SUB_EVENT_SCODURA(913009013),
        SUB_EVENT_SCOCNT(913009014),
        SUB_EVENT_HIDCONN_EXP(913009016),
        SUB_EVENT_CHIP_STATE(913009020),
        SUB_EVENT_COMMON_CONN(913009021),
        SUB_EVENT_BTDEVICE(913009022),
        SUB_EVENT_MULTI_CONN(913009025),
        SUB_EVENT_SCO_DEVICE(913009026),
        SUB_EVENT_A2DP_DEVICE(913009027),
        SUB_EVENT_RECONN_INFO(913009028),
        SUB_EVENT_REMOTE_REQUEST_INFO(913009029),
        SUB_EVENT_A2DP_SUB_INFO(913009031),
        SUB_EVENT_HFP_SUB_INFO(913009032),
        SUB_EVENT_OPENCLOSE(913009033),
        SUB_EVENT_ACL_DISCONN(913009034),
        SUB_EVENT_HFP_CODECCNT(913009035),
        SUB_EVENT_HWA_BITRATE_INFO(913009036),
        SUB_EVENT_CODEC_INTERMIT_INFO(913009037),
        SUB_EVENT_VOLUME_DURA_INFO(913009038),
        SUB_EVENT_HFP_CODECDURA(913009039),
        SUB_EVENT_APK_INFO(913009040),
        SUB_EVENT_HCI_CODEC(913009045),
        SUB_EVENT_RSSI(913009046),
        /**
         * SUB_EVENT_OFFLOAD_INFO (913009047) closes the sub-event group. The next constants jump
         * to 913900008.
         */
        SUB_EVENT_OFFLOAD_INFO(913009047),

        /**
         * MCP事件号(EVENT)
         */
        EVENT_MCHIP_BT_CONN_FAIL(913900008),
        /**
         * The chip-side events 913900008 to 913900014 each pair with an interface of the same
         * number. Several of those interfaces share the MAPTABLE, LINKSTATE and FWINFO keys, so
         * one key string can appear in several reports.
         */
        EVENT_MCHIP_BLE_CONN_FAIL(913900009),
        EVENT_MCHIP_BT_TIMEOUT(913900010),
        EVENT_MCHIP_ACL_ABNORMAL(913900011),
        EVENT_MCHIP_AUDIO_CHOPPY(913900012),
        EVENT_MCHIP_HFP_SETUP_FAIL(913900013),
        /**
         * The semicolon after EVENT_MCHIP_HW_ERROR ends the constant list, so a constant added
         * after it needs this semicolon changed to a comma. Reusing an existing ID makes getId()
         * ambiguous, as it already is for 913001006.
         */
        EVENT_MCHIP_HW_ERROR(913900014);

        // 事件ID
        private int mEventId;

        /**
         * Returns the number given in the constant's declaration, such as 913000017 for
         * EVENT_SWITCH_EXP. mEventId is private and only the constructor assigns it, so the value
         * stays fixed for the life of the constant. The result is not unique, because two
         * constants return 913001006.
         */
        public int getId() {
            return mEventId;
        }

        /**
         * Enum constructors are implicitly private, so the only instances are the constants
         * declared above. Each constant's argument is stored in mEventId once, when the enum class
         * initialises.
         */
        private EventId(int eventId) {
            this.mEventId = eventId;
        }
    }

    /**
     * DFT-BTCommon
     */
    interface E913001003 {
        /**
         * Keys for EVENT_DEVICE_STAT (913001003). BTCOMMON_CLASS here is "BT_COMMON" with an
         * underscore, while every other BTCOMMON_CLASS in this body is "BTCOMMON", so the two are
         * different field names despite sharing a Java name.
         */
        String BTCOMMON_CLASS = "BT_COMMON";
        /**
         * The Java name ends in a suffix such as _SHORT, _INT, _STRING or _CLASS, and the key
         * string drops it. For example, HAVEHID_SHORT is reported as "HAVEHID", so renaming the
         * constant leaves the reported field unchanged, while editing the string changes it.
         */
        String HAVEADVAUDIODIST_SHORT = "HAVEADVAUDIODIST";
        String HAVEAUDIOSINK_SHORT = "HAVEAUDIOSINK";
        String HAVEAUDIOSOURCE_SHORT = "HAVEAUDIOSOURCE";
        String HAVEAVRCPCONTROLLER_SHORT = "HAVEAVRCPCONTROLLER";
        String HAVEAVRCPTARGET_SHORT = "HAVEAVRCPTARGET";
        String HAVEBNEP_SHORT = "HAVEBNEP";
        String HAVEHANDSFREE_AG_SHORT = "HAVEHANDSFREE_AG";
        String HAVEHANDSFREE_SHORT = "HAVEHANDSFREE";
        String HAVEHID_SHORT = "HAVEHID";
        String HAVEHOGP_SHORT = "HAVEHOGP";
        String HAVEHSP_AG_SHORT = "HAVEHSP_AG";
        String HAVEHSP_SHORT = "HAVEHSP";
        String HAVEMAP_SHORT = "HAVEMAP";
        String HAVEMAS_SHORT = "HAVEMAS";
        String HAVEMNS_SHORT = "HAVEMNS";
        String HAVENAP_SHORT = "HAVENAP";
        String HAVEOBEXOBJECTPUSH_SHORT = "HAVEOBEXOBJECTPUSH";
        String HAVEPANU_SHORT = "HAVEPANU";
        String HAVEPBAP_PCE_SHORT = "HAVEPBAP_PCE";
        String HAVEPBAP_PSE_SHORT = "HAVEPBAP_PSE";
        String HAVESAP_SHORT = "HAVESAP";
        String BLECAP_INT = "BLECAP";
        String LHDCLLCAP_SHORT = "LHDCLLCAP";
        String LHDCLRCAP_SHORT = "LHDCLRCAP";
        String CODECTYPE_STRING = "CODECTYPE";
        String LDACBITRATE_CLASS = "LDACBITRATE";
        String HFPCODECTYPE_STRING = "HFPCODECTYPE";
        String MUTICONNDURA_INT = "MUTICONNDURA";
        String SUCCCONNCOUNT_SHORT = "SUCCCONNCOUNT";
        String TOTALCONNCOUNT_SHORT = "TOTALCONNCOUNT";
        String CONNDURA_INT = "CONNDURA";
        String AVRCPCAPABILITY_INT = "AVRCPCAPABILITY";
        String ABSOLUTEVOLUME_SHORT = "ABSOLUTEVOLUME";
        /**
         * LTKFUN is also a key in E913000019, and KEYSIZE in E913000050, with identical strings,
         * so these field names recur across reports.
         */
        String LTKFUN_INT = "LTKFUN";
        String KEYSIZE_INT = "KEYSIZE";
    }

    /**
     * DFT-BT Statics
     */
    interface E913001006 {
        /**
         * These keys are shared by EVENT_BT_BEHAVIOR and EVENT_STATUS_CHANGE_STAT, the two
         * constants that both carry 913001006.
         */
        String APKNAME_VARCHAR = "APKNAME";
        String OPENSUCCTOTALCNT_INT = "OPENSUCCTOTALCNT";
        String OPENTOTALCNT_INT = "OPENTOTALCNT";
        String CLOSETOTALCNT_INT = "CLOSETOTALCNT";
        /**
         * The three BTSCANFREQ keys and the three BLESCANFREQ keys are separate flat strings
         * rather than one array, so a fourth bucket would need a new constant and a new key.
         */
        String BTSCANFREQ1_SHORT = "BTSCANFREQ1";
        String BTSCANFREQ2_SHORT = "BTSCANFREQ2";
        String BTSCANFREQ3_SHORT = "BTSCANFREQ3";
        String BLESCANFREQ1_SHORT = "BLESCANFREQ1";
        String BLESCANFREQ2_SHORT = "BLESCANFREQ2";
        String BLESCANFREQ3_SHORT = "BLESCANFREQ3";
        String ISSCREENON_SHORT = "ISSCREENON";
        String SCANMODE_SHORT = "SCANMODE";
        String SCANINTERVEL_INT = "SCANINTERVEL";
        String SCANWINDOW_INT = "SCANWINDOW";
        String SCANPHY_SHORT = "SCANPHY";
        String STATICSDURA_INT = "STATICSDURA";
        String TOTALSCAN_SHORT = "TOTALSCAN";
        String SCANDEVCNT_INT = "SCANDEVCNT";
        String BLEONSCANCNT_INT = "BLEONSCANCNT";
        String A2DPCONNCNT_INT = "A2DPCONNCNT";
        String A2DPDISCONNCNT_INT = "A2DPDISCONNCNT";
        String HFPCONNCNT_INT = "HFPCONNCNT";
        String HFPDISCONNCNT_INT = "HFPDISCONNCNT";
        String OPENBTCNT_INT = "OPENBTCNT";
        String CLOSEBTCNT_INT = "CLOSEBTCNT";
        /**
         * The four OPENTOCLOSEDURA keys follow the same numbered-bucket pattern. These
         * declarations do not define the ranges that the buckets cover.
         */
        String OPENTOCLOSEDURA1CNT_INT = "OPENTOCLOSEDURA1CNT";
        String OPENTOCLOSEDURA2CNT_INT = "OPENTOCLOSEDURA2CNT";
        String OPENTOCLOSEDURA3CNT_INT = "OPENTOCLOSEDURA3CNT";
        String OPENTOCLOSEDURA4CNT_INT = "OPENTOCLOSEDURA4CNT";
    }

    /**
     * 蓝牙公共信息
     */
    interface E913009001 {
        /**
         * 对端是否支持双连接
         */
        String ISDUALCONN_SHORT = "ISDUALCONN";
        /**
         * 对端手机国家码
         */
        String PHONECOUNTRYCODE_STRING = "PHONECOUNTRYCODE";
        /**
         * DeviceInfo
         */
        String DEVICEINFO_CLASS = "DEVICEINFO";
        /**
         * 蓝牙设备的RSSI
         */
        String BTDEVICERSSI_SHORT = "BTDEVICERSSI";
        /**
         * 设备是否为云相关设备
         */
        String ISCLOUD_INT = "ISCLOUD";
    }

    /**
     * 蓝牙与WiFi状态
     */
    interface E913009007 {
        /**
         * WiFiP2PDiscoveryStarted
         */
        String WIFIP2PDISCOVERING_SHORT = "WIFIP2PDISCOVERING";

        /**
         * WiFiP2PConnectionChanged
         */
        String WIFIP2PSTATE_SHORT = "WIFIP2PSTATE";

        /**
         * WiFiP2PConnectionChanged 中Connected of String
         */
        String WIFIP2PCONNECTED_SHORT = "WIFIP2PCONNECTED";
        /**
         * WiFiStaChanged
         */
        String WIFISTASCANNING_SHORT = "WIFISTASCANNING";
        /**
         * E913009007 is declared before E913009002 even though its number is higher. Its Wi-Fi
         * station, soft AP and P2P fields are all flat string keys.
         */
        String WIFISTAASSOCING_SHORT = "WIFISTAASSOCING";
        String WIFISOFTAPSTATE_SHORT = "WIFISOFTAPSTATE";
        String WIFISTASTATE_SHORT = "WIFISTASTATE";
        String WIFISTACONNECTED_SHORT = "WIFISTACONNECTED";
        String WIFISTARSSI_SHORT = "WIFISTARSSI";
        String WIFISTAFREQ_SHORT = "WIFISTAFREQ";
        String WIFISTAUPSPEED_SHORT = "WIFISTAUPSPEED";
        String WIFISTADOWNSPEED_SHORT = "WIFISTADOWNSPEED";
    }

    /**
     * 蓝牙服务状态
     */
    interface E913009002 {
        /**
         * BTConnected
         */
        String BTSTATE_INT = "BTSTATE";
        /**
         * Keys for SUB_EVENT_BTSERVICE. BTSTATE, A2DPSTATE and HFPSTATE are different strings from
         * the HFPSTATUS and A2DPSTATUS keys in E913009022 and E913000050, so the two spellings
         * name different fields.
         */
        String A2DPSTATE_INT = "A2DPSTATE";
        String HFPSTATE_INT = "HFPSTATE";
        String PROFILESSTARTED_SHORT = "PROFILESSTARTED";
        String NATIVEISAVAILABLE_SHORT = "NATIVEISAVAILABLE";
        String FLIGHTMODE_SHORT = "FLIGHTMODE";
        String AUTHFAILREASON_SHORT = "AUTHFAILREASON";
        String ISCLICKBONDBOX_SHORT = "ISCLICKBONDBOX";
        String ISCLEANINGUP_SHORT = "ISCLEANINGUP";
        String CURRENTPROFILESTATE_SHORT = "CURRENTPROFILESTATE";
    }

    /**
     * 多连接或单连接
     */
    interface E913009025 {
        /**
         * 是否多连接
         */
        String ISMUTICONN_INT = "ISMUTICONN";
        /**
         * MUTICONNDEVICE uses the MUTI spelling, like MUTICONNCOMMON and MUTICONNDURA. Among key
         * strings, MULTI appears only in MULTICONNINFO and MULTICONNTIME, so a search for either
         * spelling alone misses half of them.
         */
        String MUTICONNDEVICE_CLASS = "MUTICONNDEVICE";
    }

    /**
     * Keys for SUB_EVENT_SCO_DEVICE (913009026), built like E913009027 below: one flag key plus
     * one key for device info.
     */
    interface E913009026 {
        /**
         * 是否已经在SCO通路中
         */
        String ISINSCO_INT = "ISINSCO";
        String SCODEVICEINFO_CLASS = "SCODEVICEINFO";
    }

    /**
     * Keys for SUB_EVENT_A2DP_DEVICE (913009027), mirroring the SCO pair above with ISINA2DP and
     * A2DPDEVICEINFO.
     */
    interface E913009027 {
        /**
         * 是否在A2dp通路中
         */
        String ISINA2DP_INT = "ISINA2DP";
        String A2DPDEVICEINFO_CLASS = "A2DPDEVICEINFO";
    }

    /**
     * No EventId constant carries 913009030, so this key set has no enum event of its own. Its
     * four QUEUECOUNT keys are numbered buckets, like the scan-frequency keys.
     */
    interface E913009030 {
        String QUEUECOUNT1_INT = "QUEUECOUNT1";
        String QUEUECOUNT2_INT = "QUEUECOUNT2";
        String QUEUECOUNT3_INT = "QUEUECOUNT3";
        String QUEUECOUNT4_INT = "QUEUECOUNT4";
        /**
         * 单次发包成功平均所用的时间
         */
        String TIME_INT = "TIME";
        String AVGPACKETSIZE_INT = "AVGPACKETSIZE";
        String MAXSIZE_INT = "MAXSIZE";
        String MINSIZE_INT = "MINSIZE";
    }

    /**
     * Keys for EVENT_COTA_STAT (913001019): the local and pushed versions are each split into a
     * main key and a sub key, plus a push status key.
     */
    interface E913001019 {
        String LOCALVER_INT = "LOCALVER";
        String LOCALSUBVER_INT = "LOCALSUBVER";
        String PUSHVER_INT = "PUSHVER";
        String PUSHSUBVER_INT = "PUSHSUBVER";
        String PUSHSTATUS_INT = "PUSHSTATUS";
    }

    /**
     * Keys for EVENT_ICARRY_STAT. AUTOCONNCNT_INT is reported as "AUTOCONNECTCNT" and
     * VIRTUALCONNCNT_INT as "VIRTUALCONNECTCNT", while E913001021.AUTOCONNCNT_INT below is
     * "AUTOCONNCNT". The same Java name therefore yields a different field depending on the
     * enclosing interface.
     */
    interface E913001020 {
        String AUTOCONNCNT_INT = "AUTOCONNECTCNT";
        String MOTIONACTIVECNT_INT = "MOTIONACTIVECNT";
        String VIRTUALCONNCNT_INT = "VIRTUALCONNECTCNT";
        String CALLACTIVECNT_INT = "CALLACTIVECNT";
        String CALLSUCCECNT_INT = "CALLSUCCECNT";
        String CALLSUCCEDELAY_INT = "CALLSUCCEDELAY";
    }

    /**
     * Keys for EVENT_PHONE_STAT. If this interface and E913001020 are both imported, qualify
     * AUTOCONNCNT_INT with its interface, because the two values differ.
     */
    interface E913001021 {
        String CONNFAILCNT_INT = "CONNFAILCNT";
        String AUTOCONNCNT_INT = "AUTOCONNCNT";
        String ECHORSPTIMEOUTCNT_INT = "ECHORSPTIMEOUTCNT";
    }

    /**
     * 敲击交互记录， EVENT_SENSOR_TAP_STAT
     */
    interface E913001022 {
        /**
         * The tap device's details are flattened into TAPDEVICEINFO-prefixed keys, rather than one
         * device-info key like the DEVICEINFO key of E913009001.
         */
        String TAPTOTALCNT_INT = "TAPTOTALCNT";
        String TAPAUDIOBUSINESSCNT_INT = "TAPAUDIOBUSINESSCNT";
        String TAPSCREENBUSINESSCNT_INT = "TAPSCREENBUSINESSCNT";
        String TAPSCREENLOCKCNT_INT = "TAPSCREENLOCKCNT";
        String TAPSCREENUNLOCKCNT_INT = "TAPSCREENUNLOCKCNT";
        String TAPSCREENOFFCNT_INT = "TAPSCREENOFFCNT";
        String TAPDEVICEINFODEVICEADDRESS_STRING = "TAPDEVICEINFODEVICEADDRESS";
        String TAPDEVICEINFODEVICENAME_STRING = "TAPDEVICEINFODEVICENAME";
        String TAPDEVICEINFORSSI_INT = "TAPDEVICEINFORSSI";
        String TAPDEVICEINFOFLAG_INT = "TAPDEVICEINFOFLAG";
    }

    /**
     * 敲击音频统计，EVENT_TAP_AUDIO_STAT
     */
    interface E913001023 {
        String TAPAUDIOTYPE_INT = "TAPAUDIOTYPE";
        String TAPAUDIODURA_INT = "TAPAUDIODURA";
    }

    /**
     * 敲击通过进行复用记录， EVENT_TAP_RESULT_BY_SHARE_STAT
     */
    interface E913001024 {
        /**
         * The Java names drop the TAP prefix and the BYSHARE part of the key: AUDIOFAILCNT_INT is
         * reported as "TAPAUDIOFAILBYSHARECNT", and the other three follow the same pattern.
         */
        String AUDIOFAILCNT_INT = "TAPAUDIOFAILBYSHARECNT";
        String AUDIOSUCCNT_INT = "TAPAUDIOSUCBYSHARECNT";
        String SCREENFAILCNT_INT = "TAPSCREENFAILBYSHARECNT";
        String SCREENSUCCNT_INT = "TAPSCREENSUCBYSHARECNT";
    }

    /**
     * 敲击点亮屏幕时长 EVENT_TAP_SCREEN_STAT
     */
    interface E913001025 {
        String TAPSCREENTYPE_INT = "TAPSCREENTYPE";
        String TAPSCREENDURA_INT = "TAPSCREENDURA";
    }

    /**
     * 业务音频播放/停止/切换信息，EVENT_AUDIO_INFO
     */
    interface E913001026 {
        /**
         * STARTTIME, STOPTIME and SWITCHOVERTIME are string keys, and nothing in these
         * declarations fixes their text format.
         */
        String DEVICEADDRESS_STRING = "DEVICEADDRESS";
        String CODEC_INT = "CODEC";
        String SOUNDTYPE_INT = "SOUNDTYPE";
        String STARTTIME_STRING = "STARTTIME";
        String STOPTIME_STRING = "STOPTIME";
        String ERRREASON_INT = "ERRREASON";
        String APKNAME_STRING = "APKNAME";
        String SWITCHOVERTIME_STRING = "SWITCHOVERTIME";
        String AUDIOTYPE_INT = "AUDIOTYPE";
        String SWITCHOVERERRREASON_INT = "SWITCHOVERERRREASON";
    }

    /**
     * Keys for EVENT_MULTI_CONN_INFO (913001027). All nine are flat keys with the _INT suffix,
     * including the three preemption keys declared below.
     */
    interface E913001027 {
        String MEDIABUSINESSTYPE_INT = "MEDIABUSINESSTYPE";
        String VIRTUALAUTOCONNTYPE_INT = "VIRTUALAUTOCONNTYPE";
        String VIRTUALAUTOCONNRESULT_INT = "VIRTUALAUTOCONNRESULT";
        String TWSBUSINESSTYPE_INT = "TWSBUSINESSTYPE";
        String EARBUDICARRYRSSI_INT = "EARBUDICARRYRSSI";
        String VIRTUALAUTOCONNFAILREASON_INT = "VIRTUALAUTOCONNFAILREASON";

        /**
         * 媒体分流失败原因，EVENT_MULTI_CONN_INFO
         */
        String MEDIAPREEMPTFAILREASON_INT = "MEDIAPREEMPTFAILREASON";

        /**
         * 媒体流分流结果，EVENT_MULTI_CONN_INFO
         */
        String MEDIAPREEMPTRESULT_INT = "MEDIAPREEMPTRESULT";

        /**
         * 蓝牙左右耳业务抢占结果，EVENT_MULTI_CONN_INFO
         */
        String EARBUDBUSINESSPREEMPTTYPE_INT = "EARBUDBUSINESSPREEMPTTYPE";
    }

    /**
     * Keys for EVENT_SHARE_AUDIO_EXP (913001029). SHAREACTIVEDEVMODELID and SHAREDEVMODELID
     * reappear with the same strings in E913001031, so both sharing events report device models
     * under the same field names.
     */
    interface E913001029 {
        String SHAREACTIVEDEVMODELID_INT = "SHAREACTIVEDEVMODELID";
        String SHAREACTIVEDEVCONNTYPE_INT = "SHAREACTIVEDEVCONNTYPE";
        String SHAREACTIVEDEVABSVOLSUP_INT = "SHAREACTIVEDEVABSVOLSUP";

        /**
         * 分享发起设备型号
         */
        String SHAREDEVMODELID_INT = "SHAREDEVMODELID";
        /**
         * 分享发起设备连接类型：A2DP/HFP
         */
        String SHAREDEVCONNTYPE_INT = "SHAREDEVCONNTYPE";
        /**
         * 分享发起设备是否支持绝对音量
         */
        String SHAREDEVABSVOLSUP_INT = "SHAREDEVABSVOLSUP";
        /**
         * 分享类型
         */
        String SHARETYPE_INT = "SHARETYPE";
        String SHARESTATTIME_STR = "SHARESTATTIME";
        String SHAREFAILREASON_INT = "SHAREFAILREASON";
        /**
         * 短分享（碰碰分享）场景下设备的发现发起方
         */
        String SHORTSHAREDEVFINDTYPE_INT = "SHORTSHAREDEVFINDTYPE";
    }

    /**
     * Keys for EVENT_SHARE_AUDIO_ASSISTANT_EXP (913001030): three keys with the SHAREASSIST
     * prefix, one of them a string time.
     */
    interface E913001030 {
        String SHAREASSISTDEVMODELID_INT = "SHAREASSISTDEVMODELID";
        String SHAREASSISTNOTIFYTIME_STR = "SHAREASSISTNOTIFYTIME";
        String SHAREASSISTFAILREASON_INT = "SHAREASSISTFAILREASON";
    }

    /**
     * Keys for EVENT_SHARE_AUDIO_STAT (913001031). Each counter and duration is its own key, and
     * the long-share and short-share figures are kept in separate keys instead of one keyed
     * structure.
     */
    interface E913001031 {
        /**
         * 分享连接次数
         */
        String SHAREASSISTCONIFRMCNT_INT = "SHAREASSISTCONIFRMCNT";
        /**
         * 分享发现方超时次数
         */
        String SHAREASSISTTIMEOUTCNT_INT = "SHAREASSISTTIMEOUTCNT";
        /**
         * 分享发现方取消次数
         */
        String SHAREASSISTCANCLECNT_INT = "SHAREASSISTCANCLECNT";
        /**
         * 分享发起方取消次数
         */
        String SHAREASSISTSOURECANCLECNT_INT = "SHAREASSISTSOURECANCLECNT";
        /**
         * 分享发起方音频启动任务次数
         */
        String SHAREAUDIOSTARTCNT_INT = "SHAREAUDIOSTARTCNT";
        /**
         * 分享发起设备型号
         */
        String SHAREDEVMODELID_INT = "SHAREDEVMODELID";
        /**
         * 分享后需要劫持手表的次数
         */
        String SHAREDEVHITWSCNT_INT = "SHAREDEVHITWSCNT";
        /**
         * 分享后劫持手表后出现SNIFF的次数
         */
        String SHAREDEVSNIFFCNT_INT = "SHAREDEVSNIFFCNT";
        /**
         * 分享音频播放时的设备型号
         */
        String SHAREACTIVEDEVMODELID_INT = "SHAREACTIVEDEVMODELID";
        /**
         * 分享音频播放时需要劫持手表的次数
         */
        String SHAREACTIVEDEVHITWSCNT_INT = "SHAREACTIVEDEVHITWSCNT";
        /**
         * 分享音频播放后劫持手表后出现SNIFF的次数
         */
        String SHAREACTIVEDEVSIFFCNT_INT = "SHAREACTIVEDEVSIFFCNT";
        /**
         * 长分享次数
         */
        String BONDEDSHARECNT_INT = "BONDEDSHARECNT";
        /**
         * 长分享时长
         */
        String BONDEDSHAREDURA_INT = "BONDEDSHAREDURA";
        /**
         * 碰碰分享次数
         */
        String SHORTSHARECNT_INT = "SHORTSHARECNT";
        /**
         * 碰碰分享时长
         */
        String SHORTSHAREDURA_INT = "SHORTSHAREDURA";
        /**
         * 长分享总时长
         */
        String BONDEDSHARETOTALTIME_INT = "BONDEDSHARETOTALTIME";
        /**
         * 碰碰分享总时长
         */
        String SHORTSHARETOTALTIME_INT = "SHORTSHARETOTALTIME";
        /**
         * 耳机发起寻找手机总次数
         */
        String EARBUDSFINDSHORTSHARECNT_INT = "EARBUDSFINDSHORTSHARECNT";
        /**
         * 手机发现耳机总次数
         */
        String PHONEFINDSHORTSHARECNT_INT = "PHONEFINDSHORTSHARECNT";
    }

    /**
     * ASHA 信息
     */
    interface E913001032 {
        /**
         * HiSyncId
         */
        String HISYNCID_INT = "HISYNCID";

        /**
         * 连接断开的原因码
         */
        String DISCONNECTREASON_INT = "DISCONNECTREASON";

        /**
         * 音量值
         */
        String VOLUME_INT = "VOLUME";

        /**
         * PHY模式
         */
        String PHY_INT = "PHY";

        /**
         * CODEC is also the key string of E913001026.CODEC_INT and E913009031.CODEC_STRING. The
         * suffixes differ, but the reported field name is the same.
         */
        String CODEC_INT = "CODEC";

        String FEATUREMAP_INT = "FEATUREMAP";

        /**
         * 设备能力
         */
        String DEVICECAPABILITIES_INT = "DEVICECAPABILITIES";

        /**
         * 下溢次数
         */
        String UNDERFLOWCOUNT_INT = "UNDERFLOWCOUNT";

        /**
         * 下溢数据长度
         */
        String UNDERFLOWLEN_INT = "UNDERFLOWLEN";

        /**
         * 渲染延迟
         */
        String RENDERDELAY_INT = "RENDERDELAY";

        /**
         * 准备延迟
         */
        String PREPARATIONDELAY_INT = "PREPARATIONDELAY";
    }

    /**
     * Keys for EVENT_UNION_HISI_COMMON_INFO (913001033). These Java names carry no type suffix and
     * contain underscores that the key strings lack; for example, LMP_TIMEOUT_ID is reported as
     * "LMPTIMEOUTID".
     */
    interface E913001033 {
        /**
         * Lmp Timer ID
         */
        String LMP_TIMEOUT_ID = "LMPTIMEOUTID";

        /**
         * 连接句柄
         */
        String CONN_HANDLE = "CONNHANDLE";
        /**
         * TX总时间
         */
        String TX_TIME_TOTAL = "TXTIMETOTAL";
        /**
         * RX总时间
         */
        String RX_TIME_TOTAL = "RXTIMETOTAL";
        /**
         * CLOCK偏移值
         */
        String CLOCK_DUR = "CLOCKDUR";

        /**
         * 连接类型
         */
        String LINK_TYPE = "LINKTYPE";
    }

    /**
     * Keys for EVENT_UNION_HISI_JAM_RSSI_INFO (913001034): separate value, index and timestamp
     * keys.
     */
    interface E913001034 {
        /**
         * RSSI值
         */
        String RSSIVALUE_INT = "RSSIVALUE";

        /**
         * RSSI索引
         */
        String RSSIINDEX_INT = "RSSIINDEX";

        /**
         * RSSI时间戳
         */
        String RSSITS_INT = "RSSITS";
    }

    /**
     * Keys for EVENT_AUTH_INFO (913001035). E913000019 and E913000050 each carry an AUTHRESULTINFO
     * key, which is a different string from AUTHRESULT here.
     */
    interface E913001035 {
        String AUTHTIME_STRING = "AUTHTIME";
        String AUTHRESULT_INT = "AUTHRESULT";
    }

    /**
     * Socket连接记录
     */
    interface E913001036 {
        /**
         * Keys for EVENT_SOCKET_STAT (913001036). Its BTCOMMON_CLASS is "BTCOMMON", not the
         * "BT_COMMON" of E913001003. Its connection counts use _INT names, while E913001003 gives
         * SUCCCONNCOUNT and TOTALCONNCOUNT _SHORT names.
         */
        String APKNAME_STRING = "APKNAME";
        String BTCOMMON_CLASS = "BTCOMMON";
        String TOTALCONNCOUNT_INT = "TOTALCONNCOUNT";
        String SUCCCONNCOUNT_INT = "SUCCCONNCOUNT";
        String PENDINGCONNCOUNT_INT = "PENDINGCONNCOUNT";
        String TOTALREFUSECOUNT_INT = "TOTALREFUSECOUNT";
    }

    /**
     * Keys for EVENT_MCHIP_BT_CONN_FAIL (913900008). AUTH_SUER_STATE is reported exactly as
     * "AUTHSUERSTATE", so anything reading the field must use that string.
     */
    interface E913900008 {
        String AUTH_STATE = "AUTHSTATE";
        String AUTH_SUER_STATE = "AUTHSUERSTATE";
        String FAIL_REASON = "FAILREASON";
    }

    /**
     * BLE连接失败事件
     *
     */
    interface E913900009 {
        String FAIL_REASON = "FAILREASON";
        String FW_INFO = "FWINFO";
    }

    /**
     * Keys for EVENT_MCHIP_BT_TIMEOUT (913900010). MAPTABLE, LINKSTATE and FWINFO recur in
     * E913900011 and E913900012.
     */
    interface E913900010 {
        String MAP_TABLE = "MAPTABLE";
        String LINK_STATE = "LINKSTATE";
        String FW_INFO = "FWINFO";
    }

    /**
     * ACL链路异常
     */
    interface E913900011 {

        /**
         * E913900011 adds ERRTYPE to the three keys of E913900010, and E913900012 below adds
         * STATUSINFO on top of these four.
         */
        String MAP_TABLE = "MAPTABLE";
        String ERR_TYPE = "ERRTYPE";
        String LINK_STATE = "LINKSTATE";
        String FW_INFO = "FWINFO";
    }

    /**
     * 音频卡顿
     */
    interface E913900012 {
        String MAP_TABLE = "MAPTABLE";
        String ERR_TYPE = "ERRTYPE";
        String LINK_STATE = "LINKSTATE";
        String FW_INFO = "FWINFO";
        String STATUS_INFO = "STATUSINFO";
    }

    /**
     * HFP协商失败
     *
     */
    interface E913900013 {
        /**
         * Keys for EVENT_MCHIP_HFP_SETUP_FAIL (913900013). Of the chip-side sets, it is the one
         * that has LINKSTATE but neither FWINFO nor MAPTABLE, and it adds peer version keys plus
         * command and event info and status keys.
         */
        String LINK_FEATURE = "LINKFEATURE";
        String LINK_STATE = "LINKSTATE";
        String FEATURE_STATE = "FEATURESTATE";
        String PEER_COMP_ID = "PEERCOMPID";
        String PEER_VER_SNR = "PEERVERSNR";
        String PEER_SUB_VER_SNR = "PEERSUBVERSNR";
        String CMD_INFO = "CMDINFO";
        String EVENT_INFO = "EVENTINFO";
        String CMD_STATUS = "CMDSTATUS";
        String EVENT_RESULT = "EVENTRESULT";
    }

    /**
     * Keys for EVENT_MCHIP_HW_ERROR. ERRCODE here is the same key string as ERRTYPE_INT in
     * E913000030.
     */
    interface E913900014 {
        String ERR_CODE = "ERRCODE";
        String FW_INFO = "FWINFO";
    }

    /**
     * HID 连接建立/断开异常上报
     *
     */
    interface E913000012 {
        /**
         * Keys for EVENT_HID_EXP (913000012). ERRTYPE and SUBERRTYPE recur in most exception key
         * sets, and the BTCOMMON, BTCHIPSTATE, BTCONNCOMMON and WIFIINFO keys repeat with
         * identical strings in E913000019.
         */
        String BTCOMMON_CLASS = "BTCOMMON";
        String BTCHIPSTATE_CLASS = "BTCHIPSTATE";
        String ERRTYPE_INT = "ERRTYPE";
        String SUBERRTYPE_INT = "SUBERRTYPE";
        String BLEMACTYPE_INT = "BLEMACTYPE";
        String BTCONNCOMMON_CLASS = "BTCONNCOMMON";
        String WIFIINFO_CLASS = "WIFIINFO";
        String HIDCONNEXCEPTION_CLASS = "HIDCONNEXCEPTON"; // 拼写错误，不修改key值
    }

    /**
     * 蓝牙连接异常
     *
     */
    interface E913000015 {
        /**
         * Keys for EVENT_ICONNECT_EXP (913000015). It has no ERRTYPE key and reports BTERRORCODE
         * instead.
         */
        String BTCOMMON_CLASS = "BTCOMMON";
        String BTERRORCODE_INT = "BTERRORCODE";
        String ISCLOUNDDEVICE_INT = "ISCLOUNDDEVICE";
    }

    /**
     * 蓝牙开关异常
     *
     */
    interface E913000017 {
        /**
         * Keys for EVENT_SWITCH_EXP. ERRTYPE_INT here is reported as "ERRYTYPE", not the "ERRTYPE"
         * of the other exception sets, so the two strings name different fields.
         */
        String BTOFFDURA_INT = "BTOFFDURA";
        String BTONDURA_INT = "BTONDURA";
        String BLEAPPSIZE_INT = "BLEAPPSIZE";
        String BTSWITCHTIME_STR = "BTSWITCHTIME";
        String BTSWITCHAPP_STR = "BTSWITCHAPP";
        String BTMANASERVICEFLOWSTATE_STR = "BTMANASERVICEFLOWSTATE";
        String ERRTYPE_INT = "ERRYTYPE";
        /**
         * REPORTREASON_INT is reported as "ISREPETITIONCNT", the same string as
         * E913000019.ISREPETITIONCNT_INT. E913000031.REPORTREASON_INT is "REPORTREASON", so the
         * same Java name gives different fields.
         */
        String REPORTREASON_INT = "ISREPETITIONCNT";
    }

    /**
     * 配对异常
     *
     */
    interface E913000019 {
        /**
         * Keys for EVENT_PAIR_EXP (913000019). With 40 keys it is the largest exception set. Names
         * ending in _CLASSARRAY, such as NMREQFLOWEVENT_CLASSARRAY, also drop that suffix in the
         * key.
         */
        String BTCOMMON_CLASS = "BTCOMMON";
        String BTCHIPSTATE_CLASS = "BTCHIPSTATE";
        String BTCONNCOMMON_CLASS = "BTCONNCOMMON";
        String MUTICONNCOMMON_CLASS = "MUTICONNCOMMON";
        String WIFIINFO_CLASS = "WIFIINFO";
        /**
         * HCICODEC_CLASS is reported as "HCICODES" here and in E913000021, E913000022, E913000028,
         * E913000050 and E913000051. E913009045.HCICODEC_STR is "HCICODE", without the S.
         */
        String HCICODEC_CLASS = "HCICODES";
        String ERRTYPE_INT = "ERRTYPE";
        String SUBERRTYPE_INT = "SUBERRTYPE";
        String CONINITIATOR_INT = "CONINITIATOR";
        String FUNCALLED_INT = "FUNCALLED";
        String ISREPETITIONCNT_INT = "ISREPETITIONCNT";
        String BONDCONAPP_STRING = "BONDCONAPP";
        String CANCELBONDAPP_STRING = "CANCELBONDAPP";
        String BONDEDSUCCTIME_INT = "BONDEDSUCCTIME";
        String NMREQFLOWEVENT_CLASSARRAY = "NMREQFLOWEVENT";
        String ISUTHREJECTED_INT = "ISUTHREJECTED";// 是否认证被拒绝
        String ISUTHERR_INT = "ISUTHERR";// 是否配对异常
        String ISBONDTIP_INT = "ISBONDTIP";// 是否上报配对异常
        String AUTHRESULTINFO_INFO = "AUTHRESULTINFO";
        String LTKFUN_INT = "LTKFUN";// 长配对LTK方式
        String ISBONDINGSDP_INT = "ISBONDINGSDP";// 配对过程中的sdp服务发现
        String ISUTHTIMEOUT_INT = "ISUTHTIMEOUT";// 是否认证超时
        String BTSERVICE_CLASS = "BTSERVICE";// 配对完成后的最终发现服务结果
        String BONDTYPE_INT = "BONDTYPE";
        String BONDMODETYPE_INT = "BONDMODETYPE";
        String BONDSTATE_INT = "BONDSTATE";
        String REMOTEDEVICEDOWN_INT = "REMOTEDEVICEDOWN";
        String CONNECTINGCNT_INT = "CONNECTINGCNT";
        String CONNECTINGDEVICEEVENT_CLASSARRAY = "CONNECTINGDEVICEEVENT";
        String BONDINGCNT_INT = "BONDINGCNT";
        String BONDINGDEVICEEVENT_CLASSARRAY = "BONDINGDEVICEEVENT";
        String BONDEDCNT_INT = "BONDEDCNT";
        String BONDEDDEVICEEVENT_CLASSARRAY = "BONDEDDEVICEEVENT";
        String ISCREATEBONDSUCC_INT = "ISCREATEBONDSUCC";// 上层配对是否成功1或0
        String BONDWINDOWSTARTTIME_STRING = "BONDWINDOWSTARTTIME";// 每次上层下发配对窗口时刻
        String BONDWINDOWENDTIME_STRING = "BONDWINDOWENDTIME";// 配对窗口结束时刻
        String BONDWINDOWCONFIRM_INT = "BONDWINDOWCONFIRM";// 1:配对窗口内创建成功；0:配对窗口内不成功
        String ACLSTARTTIME_STRING = "ACLSTARTTIME";// ACL建链时刻
        String ACLENDTIME_STRING = "ACLENDTIME";// ACL 连接结束时刻
        String ACLERRCODE_INT = "ACLERRCODE";// ACL异常原因
    }

    /**
     * A2DP连接异常
     *
     */
    interface E913000021 {
        /**
         * Keys for EVENT_A2DP_CONN_EXP (913000021). Its SDP error key is "SDPERRCODE", while
         * E913000022 uses "SDPFAILCODE" and E913000023 uses "A2DPSDPERRCODE", so SDP failures are
         * not reported under one shared field.
         */
        String BTCOMMON_CLASS = "BTCOMMON";
        String BTCHIPSTATE_CLASS = "BTCHIPSTATE";
        String ERRTYPE_INT = "ERRTYPE";
        String SUBERRTYPE_INT = "SUBERRTYPE";
        String ACLCONNFAILCODE_INT = "ACLCONNFAILCODE";
        String ACLCONNINFO_SHORT = "ACLCONNINFO";
        String HCICODEC_CLASS = "HCICODES";
        String MUTICONNCOMMON_CLASS = "MUTICONNCOMMON";
        String CONNINFO_CLASSARRAY = "CONNINFO";
        String GETCAPINFO_CLASSARRAY = "GETCAPINFO";
        String L2CAPCONNINFO_CLASSARRAY = "L2CAPCONNINFO";
        String SDPCONNINFO_CLASSARRAY = "SDPCONNINFO";
        String SDPERRCODE_INT = "SDPERRCODE";
        String ISL2CAPCONFAIL_INT = "ISL2CAPCONFAIL";
        String AVDTPOPENINFO_CLASSARRAY = "AVDTPOPENINFO";
        String SETCONFIGINFO_CLASSARRAY = "SETCONFIGINFO";
        String AVDTPSETCONFIGERRCODE_INT = "AVDTPSETCONFIGERRCODE";
        String AVDTPGETCAPERRCODE_INT = "AVDTPGETCAPERRCODE";
        String AVDTPDISCERRCODE_INT = "AVDTPDISCERRCODE";
        String DISCINFO_CLASSARRAY = "DISCINFO";
        String CLOSETIME_STRING = "CLOSETIME";
        String CLOSECONINITIATOR_INT = "CLOSECONINITIATOR";
        String WIFIINFO_CLASS = "WIFIINFO";
        String SCENEINFO_STRING = "SCENEINFO";
        String RECONNINFO_CLASS = "RECONNINFO";
        String SERVICEDISCFAILCODE_INT = "SERVICEDISCFAILCODE";
        /**
         * HFPCONSTATE and HFPUPLOADSTATE mirror the A2DPCONSTATE and A2DPUPLOADSTATE keys of
         * E913000022, with the profile names swapped.
         */
        String HFPCONSTATE_INT = "HFPCONSTATE";
        String HFPUPLOADSTATE_INT = "HFPUPLOADSTATE";
    }

    /**
     * HFP连接异常
     *
     */
    interface E913000022 {
        /**
         * Keys for EVENT_HFP_CONN_EXP (913000022). The RF-prefixed keys and the DLCNEGOTIATIONINFO
         * and MODEMSTATUSINFO arrays appear only in this set.
         */
        String BTCOMMON_CLASS = "BTCOMMON";
        String BTCHIPSTATE_CLASS = "BTCHIPSTATE";
        String ERRTYPE_INT = "ERRTYPE";
        String SUBERRTYPE_INT = "SUBERRTYPE";
        String ACLCONNFAILCODE_INT = "ACLCONNFAILCODE";
        String ACLCONNINFO_SHORT = "ACLCONNINFO";
        String ISREPETITION_INT = "ISREPETITION";
        String HCICODEC_CLASS = "HCICODES";
        String L2CAPCONNINFO_CLASSARRAY = "L2CAPCONNINFO";
        String SDPCONNINFO_CLASSARRAY = "SDPCONNINFO";
        String SDPFAILCODE_INT = "SDPFAILCODE";
        String RFCONTROLCONNINFO_CLASSARRAY = "RFCONTROLCONNINFO";
        String RFDATACONNINFO_CLASSARRAY = "RFDATACONNINFO";
        String CONNINFO_CLASSARRAY = "CONNINFO";
        String RFDISCINFOCOMMON_CLASS = "RFDISCINFOCOMMON";
        String DLCNEGOTIATIONINFO_CLASSARRAY = "DLCNEGOTIATIONINFO";
        String MUTICONNCOMMON_CLASS = "MUTICONNCOMMON";
        String MODEMSTATUSINFO_CLASSARRAY = "MODEMSTATUSINFO";
        String RFDMINFOCOMMON_CLASS = "RFDMINFOCOMMON";
        String HFPRECONNINFO_CLASS = "HFPRECONNINFO";
        String REPETITIONCONINITIATOR_INT = "REPETITIONCONINITIATOR";
        String WIFIINFO_CLASS = "WIFIINFO";
        String SCENEINFO_STRING = "SCENEINFO";
        String HFPCONNTIMEOUTDURA_INT = "HFPCONNTIMEOUTDURA";
        String HFPCONNCNT_INT = "HFPCONNCNT";
        String A2DPCONSTATE_INT = "A2DPCONSTATE";
        String A2DPUPLOADSTATE_INT = "A2DPUPLOADSTATE";
    }

    /**
     * AVRCP连接异常
     *
     */
    interface E913000023 {
        /**
         * Keys for EVENT_AVRCP_CONN_EXP (913000023). ISL2CAPCONFAIL and RECONNINFO use the same
         * strings as in E913000021.
         */
        String BTCOMMON_CLASS = "BTCOMMON";
        String ERRTYPE_INT = "ERRTYPE";
        String SUBERRTYPE_INT = "SUBERRTYPE";
        String ACLCONNFAILCODE_INT = "ACLCONNFAILCODE";
        String ACLCONNINFO_SHORT = "ACLCONNINFO";
        String ISL2CAPCONFAIL_INT = "ISL2CAPCONFAIL";
        String A2DPCONSTATE_INT = "A2DPCONSTATE";
        String A2DPSDPERRCODE_INT = "A2DPSDPERRCODE";
        String AVRCPVERSION_INT = "AVRCPVERSION";
        String RECONNINFO_CLASS = "RECONNINFO";
    }

    /**
     * 通话质量差
     *
     */
    interface E913000028 {
        /**
         * Keys for EVENT_HFP_VOICE_EXP (913000028), declared before E913000027 even though its
         * number is higher. SCOBUILDSUCCTIME has no type suffix on its Java name.
         */
        String BTCOMMON_CLASS = "BTCOMMON";
        String APKINFO_CLASS = "APKINFO";
        String ERRTYPE_INT = "ERRTYPE";
        String ERRREASON_INT = "ERRREASON";// 错误原因
        String WIFIINFO_CLASS = "WIFIINFO";

        String CURRCODEC_INT = "CURRCODEC";// 当前编码设置
        String HCICODEC_CLASS = "HCICODES";
        String SCOINITOR_INT = "SCOINITOR";// sco发起方
        String CURRSTATE_INT = "CURRSTATE";// 当前hfp连接的状态
        String MUTICONNCOMMON_CLASS = "MUTICONNCOMMON";
        String MAXHFCONN_INT = "MAXHFCONN";
        String SCOBUILDSUCCTIME = "SCOBUILDSUCCTIME";
    }

    /**
     * A2DP音频异常
     *
     */
    interface E913000027 {
        /**
         * Keys for EVENT_A2DP_AUDIO_EXP (913000027). Pairs of keys ending in 0 and 1, such as
         * ISOTXQUEUELEN0 and ISOTXQUEUELEN1, are separate flat fields rather than an array.
         */
        String BTCOMMON_CLASS = "BTCOMMON";
        String WIFIINFO_CLASS = "WIFIINFO";
        String UNIONHISIJAMRSSI_INFO = "UNIONHISIJAMRSSIINFO";
        String APKINFO_CLASS = "APKINFO";
        String CONNECTEDDEVICEINFO_CLASSARRAY = "CONNECTEDDEVICEINFO";
        String RSSIINFO_CLASSARRAY = "RSSIINFO";
        String ERRTYPE_INT = "ERRTYPE";
        String ERRREASON_INT = "ERRREASON";
        String CURRCODEC_INT = "CURRCODEC";
        String BITRATE_INT = "BITRATE";
        String PLAYSTATE_INT = "PLAYSTATE";
        String ISOTXQUEUELEN0_INT = "ISOTXQUEUELEN0";
        String ISOTXQUEUELEN1_INT = "ISOTXQUEUELEN1";
        String ROLE_INT = "ROLE";
        String DATATYPE_INT = "DATATYPE";
        String S2MPHY0_INT = "S2MPHY0";
        String S2MPHY1_INT = "S2MPHY1";
        String NSE0_INT = "NSE0";
        String NSE1_INT = "NSE1";
        String M2SPHY0_INT = "M2SPHY0";
        String M2SPHY1_INT = "M2SPHY1";
        String ISHWTWS_INT = "ISHWTWS";
        String STREAMID_INT = "STREAMID";
        /**
         * SHAREAUDIOSTATE_BYTE is the only constant whose Java name ends in _BYTE.
         */
        String SHAREAUDIOSTATE_BYTE = "SHAREAUDIOSTATE";
    }

    /**
     * 断连事件
     *
     */
    interface E913000050 {
        /**
         * Keys for EVENT_DISCONNECT_EVENT (913000050), 36 in all. Most Java names contain
         * underscores that the key strings lack, so A2DP_CONNECTED_TIME becomes
         * "A2DPCONNECTEDTIME", while a few, such as KEYSIZE_INT, keep a type suffix.
         */
        String UNION_HISI_COMMON_INFO = "UNIONHISICOMMONINFO";
        String UNIONHISIJAMRSSI_INFO = "UNIONHISIJAMRSSIINFO";
        String HITWS_IS_MASTER = "HITWSISMASTER";
        String IS_HITWS = "ISHITWS";
        String ASHA_INFO = "ASHAINFO";
        String IS_PASSIVE = "ISPASSIVE";
        String KEYSIZE_INT = "KEYSIZE";
        String LOCALCLOUDPAIRSWITCH_INT = "LOCALCLOUDPAIRSWITCH";
        String ISASHADEVICE_INT = "ISASHADEVICE";
        String BTCOMMON_CLASS = "BTCOMMON";
        String A2DP_CONNECTED_TIME = "A2DPCONNECTEDTIME";
        String HID_CONNECTED_TIME = "HIDCONNECTEDTIME";
        String A2DP_CONNECTION_TIME = "A2DPCONNECTIONTIME";
        String HFP_CONNECTED_TIME = "HFPCONNECTEDTIME";
        String HFP_CONNECTION_TIME = "HFPCONNECTIONTIME";
        String ACL_CONNECTED_TIME = "ACLCONNECTEDTIME";
        String ACL_DISCONNECT_TIME = "ACLDISCONNECTTIME";
        String ACL_CONNECTION_TIME = "ACLCONNECTIONTIME";
        String HCICODEC_CLASS = "HCICODES";
        String NEED_HFP = "NEEDHFP";
        String NEED_A2DP = "NEEDA2DP";
        String NEED_HID = "NEEDHID";
        String HFP_STATUS = "HFPSTATUS";
        String A2DP_STATUS = "A2DPSTATUS";
        String AVRCP_STATUS = "AVRCPSTATUS";
        String HID_STATUS = "HIDSTATUS";
        String PAIR_STATUS = "PAIRSTATUS";
        String ENCRYPTION_STATUS = "ENCRYPTIONSTATUS";
        String ENCRYPTION_END_TIME = "ENCRYPTIONENDTIME";
        String LINK_TYPE = "LINKTYPE";
        String DISCONNECT_REASON = "DISCONNECTREASON";
        String MULTI_CONN_INFO = "MULTICONNINFO";
        String CONNECTEDDEVICEINFO_CLASSARRAY = "CONNECTEDDEVICEINFO";
        String WEAR_INFO = "WEARINFO";
        String AUDIO_INFO = "AUDIOINFO";
        String AUTHRESULTINFO_INFO = "AUTHRESULTINFO";
    }

    /**
     * RFCOMM连接异常
     *
     */
    interface E913000051 {
        /**
         * Keys for EVENT_RFCOMM_CONN_EXP (913000051). CONAPPUUID_STR is reported as "CONAPPUID", a
         * string that differs from its Java name.
         */
        String ERRTYPE_INT = "ERRTYPE";
        String SUBERRTYPE_INT = "SUBERRTYPE";
        String DEVICEINFO_CLASS = "DEVICEINFO";
        String HCICODEC_CLASS = "HCICODES";
        String CONAPP_STR = "CONAPP";
        String CONAPPUUID_STR = "CONAPPUID";
        String STARTCONNECTTIME_STR = "STARTCONNECTTIME";
    }

    /**
     * Sniff异常
     *
     */
    interface E913000053 {

        /**
         * E913000053 and E913000054 declare the same four keys with the same strings, so
         * EVENT_SNIFF_EXP and EVENT_BLEAGENT_EXP share one field layout.
         */
        String ERRTYPE_INT = "ERRTYPE";
        String SUBERRTYPE_INT = "SUBERRTYPE";
        String DEVICEINFO_CLASS = "DEVICEINFO";

        String SCENCEINFO_STR = "SCENCEINFO"; // 拼写错误，不修改key值
    }

    /**
     * BLE Agent异常
     *
     */
    interface E913000054 {

        String ERRTYPE_INT = "ERRTYPE";
        String SUBERRTYPE_INT = "SUBERRTYPE";
        String DEVICEINFO_CLASS = "DEVICEINFO";

        String SCENCEINFO_STR = "SCENCEINFO"; // 拼写错误，不修改key值
    }

    /**
     * BLE连接异常（DFT用）
     */
    interface E913000030 {

        /**
         * Keys for EVENT_BLE_CONN_EXP (913000030). ERRTYPE_INT is reported as "ERRCODE", which
         * matches E913900014.ERR_CODE rather than the "ERRTYPE" of the other exception sets.
         */
        String SCENARIO_STR = "SCENARIO";
        String WHITELISTADDRTYPE_INT = "WHITLISTADDRESSTYPE"; // 拼写错误，不修改key值
        String DEVICETYPE_INT = "DEVICETYPE";
        String ERRTYPE_INT = "ERRCODE";
        String ADDRESSTYPE_INT = "ADDRESSTYPE";
        String ISDIRECT_INT = "ISDIRECT";

        String RSSI_INT = "RSSI";
    }

    /**
     * BLE开关异常（DFT用）
     */
    interface E913000031 {

        /**
         * Keys for EVENT_BLE_SWITCH_EXP (913000031). BLEAPPSIZE is the same string as in
         * E913000017, and REPORTREASON here is the plain key string, unlike E913000017.
         */
        String BLEAPPSIZE_INT = "BLEAPPSIZE";
        String BLESWITCHTIME_STRING = "BLESWITCHTIME";
        String BLESWITCHAPP_STRING = "BLESWITCHAPP";
        String BLEDURA_INT = "BLEDURA";
        String ERRTYPE_INT = "ERRTYPE";
        String REPORTREASON_INT = "REPORTREASON";

        String BLESTATEFLOW_STRING = "BLESTATEFLOW";
    }

    /**
     * 场景化上报音量统计
     */
    interface E913009038 {
        /**
         * Keys for SUB_EVENT_VOLUME_DURA_INFO (913009038): three numbered volume buckets whose
         * boundaries these declarations do not set.
         */
        String VOLUME1CNT_INT = "VOLUME1CNT";
        String VOLUME2CNT_INT = "VOLUME2CNT";
        String VOLUME3CNT_INT = "VOLUME3CNT";
    }

    /**
     * 场景化上报A2DP编码格式次数
     */
    interface E913009037 {
        /**
         * Keys for SUB_EVENT_CODEC_INTERMIT_INFO (913009037). SBCCNT, AACCNT and the other strings
         * repeat those of E913009009, which adds LC3, LHDCLL and L2HC variants and uses _SHORT
         * names instead of _INT.
         */
        String SBCCNT_INT = "SBCCNT";
        String AACCNT_INT = "AACCNT";
        String LDACCNT_INT = "LDACCNT";
        String APTXCNT_INT = "APTXCNT";
        String LHDCCNT_INT = "LHDCCNT";
        String APTXHDCNT_INT = "APTXHDCNT";
    }

    /**
     * 场景化上报HFP编码格式次数
     */
    interface E913009035 {
        /**
         * Keys for SUB_EVENT_HFP_CODECCNT (913009035). The matching duration keys, CVSDDURA and
         * MSBCDURA, are in E913009039.
         */
        String CVSDCNT_INT = "CVSDCNT";
        String MSBCCNT_INT = "MSBCCNT";
    }

    /**
     * 场景化上报ACL断开
     */
    interface E913009034 {
        /**
         * Keys for SUB_EVENT_ACL_DISCONN (913009034). Initiators are integer keys and times are
         * string keys, with one pair for connect and one for disconnect.
         */
        String CONNCONINITIATOR_INT = "CONNCONINITIATOR";
        String CONNTIME_STRING = "CONNTIME";
        String DISCONNCONINITIATOR_INT = "DISCONNCONINITIATOR";
        String DISCONNTIME_STRING = "DISCONNTIME";
    }

    /**
     * HWA 码率
     */
    interface E913009036 {
        /**
         * Keys for SUB_EVENT_HWA_BITRATE_INFO (913009036), one flat key per bit-rate bucket. The
         * rate is part of each key string, so a new bucket needs a new constant.
         */
        String BITRATE192_INT = "BITRATE192";
        String BITRATE256_INT = "BITRATE256";
        String BITRATE312_INT = "BITRATE312";
        String BITRATE400_INT = "BITRATE400";
        String BITRATE500_INT = "BITRATE500";
        String BITRATE900_INT = "BITRATE900";
    }

    /**
     * KPI统计
     */
    interface E913001002 {

        /**
         * Keys for EVENT_KPI_STAT (913001002), the largest set here. The blank lines and line
         * comments that group these keys are visual only; to Java they form one flat list of
         * constants.
         */
        String BTSERVICEALL_SHORT = "BTSERVICEALL";
        String BTSERVICESUCCESS_SHORT = "BTSERVICESUCCESS";
        String BTSERVICEEXCPCOUNT_SHORT = "BTSERVICEEXCPCOUNT";

        String A2DPALL_SHORT = "A2DPALL";
        String A2DPSUCCESS_SHORT = "A2DPSUCCESS";
        String A2DPEXCPCOUNT_SHORT = "A2DPEXCPCOUNT";

        String HFPALL_SHORT = "HFPALL";
        String HFPSUCCESS_SHORT = "HFPSUCCESS";
        String HFPEXCPCOUNT_SHORT = "HFPEXCPCOUNT";

        String DUALA2DPALL_SHORT = "DUALA2DPALL";
        String DUALA2DPSUC_SHORT = "DUALA2DPSUC";

        String DUALHFPALL_SHORT = "DUALHFPALL";
        String DUALHFPSUC_SHORT = "DUALHFPSUC";

        // kpi蓝牙连接
        String BTCONNSUCCCNT_INT = "BTCONNSUCCCNT";
        String BTCONNTOTALCNT_INT = "BTCONNTOTALCNT";
        // kpi蓝牙关闭
        String BTCLOSESUCCCNT_INT = "BTCLOSESUCCCNT";
        String BTCLOSETOTALCNT_INT = "BTCLOSETOTALCNT";
        // kpi蓝牙开启
        String BTOPENSUCCCNT_INT = "BTOPENSUCCCNT";
        String BTOPENTOTALCNT_INT = "BTOPENTOTALCNT";
        // kpi、dft蓝牙开启耗时
        String BTOPENTOTALTIME_INT = "BTOPENTOTALTIME";
        // kpi双连接
        String DUALCONN_CLASS = "DUALCONN";
        // 配对扫描次数
        String BONDSCANCNT_INTARRAY = "BONDSCANCNT";

        // BlueBird
        String BLUEBIRDSUCC = "BLUEBIRDCONNSUCCCNT";
        /**
         * The BLUEBIRD keys have no type suffix, and their Java names are shorter than their
         * strings: BLUEBIRDCONNALL is reported as "BLUEBIRDCONNALLCNT" and BLUEBIRDTOTALTIME as
         * "BLUEBIRDCONNECTTOTALTIME".
         */
        String BLUEBIRDCONNALL = "BLUEBIRDCONNALLCNT";
        String BLUEBIRDTOTALTIME = "BLUEBIRDCONNECTTOTALTIME";
        String BLUEBIRDLOSSPKT = "BLUEBIRDLOSSPKT";
        String BLUEBIRDRECEIVEDPKTCNT = "BLUEBIRDRECEIVEDPKTCNT";

        // kpi连接时长
        String ICARRYACTIVE_INT = "ICARRYACTIVE";
        String CONNDURA_INT = "CONNDURA";
        String CONOTHERDEVWITHSCOCNT_INT = "CONOTHERDEVWITHSCOCNT";

        // kpi多设备连接
        String MULTICONNTIME_INTARR = "MULTICONNTIME";
        /**
         * Multi-connection counts are split into a BR key and a BLE key rather than carried in one
         * field.
         */
        String BRMUTICONNCNT_INT = "BRMUTICONNCNT";
        String BLEMUTICONNCNT_INT = "BLEMUTICONNCNT";
        String BLEONHISHAREACTIVE_INT = "BLEONHISHAREACTIVE";
        String MUTISTARTCNT_INT = "MUTISTARTCNT";
        String MUTICONNDURA_INT = "MUTICONNDURA";
        String MUTIWAYSUCCCONNCNT_SHORT = "MUTIWAYSUCCCONNCNT";
        String MUTIWAYTOTALCONNCNT_SHORT = "MUTIWAYTOTALCONNCNT";

        String BTSUCCSWITCHCOUNT_INT = "BTSUCCSWITCHCOUNT";
        String BTSWITCHTOTALCOUNT_INT = "BTSWITCHTOTALCOUNT";
        String PLAYINGSWITCHCNT_INT = "PLAYINGSWITCHCNT";
        String HFPSWITCHCNT_INT = "HFPSWITCHCNT";
        String SWITCHCALLWAYCNT_INT = "SWITCHCALLWAYCNT";

        String TOTALCONNECTIONCOUNT_SHORT = "TOTALCONNECTIONCOUNT";
        /**
         * TOTALSUCCCONNCOUNT_SHORT is reported as "TOTALSUCCCONNECTIONCOUNT". The string follows
         * the spelling of TOTALCONNECTIONCOUNT on the line above, not the constant's own name.
         */
        String TOTALSUCCCONNCOUNT_SHORT = "TOTALSUCCCONNECTIONCOUNT";

        String A2DPHIGHTPOWERCNT_INT = "A2DPHIGHTPOWERCNT";
        String A2DPHIGHTPOWERDURA_INT = "A2DPHIGHTPOWERDURA";
        String A2DPINTERMITCOUNT_INT = "A2DPINTERMITCOUNT";
        String A2DPINTERMITHPCOUNT_INT = "A2DPINTERMITHPCOUNT";
        String A2DPPLAYTOTALTIME_INT = "A2DPPLAYTOTALTIME";
        String A2DPPLAYTTFHQ_CLASS = "A2DPPLAYTTFHQ";
        String A2DPRECONNSUCCCNT_INT = "A2DPRECONNSUCCCNT";
        String A2DPRECONNTOTALCNT_INT = "A2DPRECONNTOTALCNT";
        String A2DPWITHINCALLCNT_INT = "A2DPWITHINCALLCNT";
        String A2DPWITHOUTCALLCNT_INT = "A2DPWITHOUTCALLCNT";
        String ACLCONNSUCCCNT_INT = "ACLCONNSUCCCNT";
        String ACLCONNTOTALCNT_INT = "ACLCONNTOTALCNT";
        String ACLDISCONNCNT_INT = "ACLDISCONNCNT";
        String BLECONNCNT_INT = "BLECONNCNT";
        String BLESUCCCONNCNT_INT = "BLESUCCCONNCNT";
        String BTACLCONNFAILCNT_INT = "BTACLCONNFAILCNT";
        String BTDISCCNT_INT = "BTDISCCNT";
        String CODECCNT_CLASS = "CODECCNT";
        String GATTROBUSTCACHING_INT = "GATTROBUSTCACHING";
        String HFDPRECONNTOTALCNT_INT = "HFDPRECONNTOTALCNT";
        String HFPCODECCNT_CLASS = "HFPCODECCNT";
        String HFPCODECDURA_CLASS = "HFPCODECDURA";
        String HFPHIGHTPOWERCNT_INT = "HFPHIGHTPOWERCNT";
        String HFPHIGHTPOWERDURA_INT = "HFPHIGHTPOWERDURA";
        String HFPRECONNSUCCCNT_INT = "HFPRECONNSUCCCNT";
        String LHDCLLCNT_INT = "LHDCLLCNT";
        String OFFLOADINFO_CLASS = "OFFLOADINFO";
        String OPENCLOSEDURACNT_CLASS = "OPENCLOSEDURACNT";
        String SCOCONCNT_CLASS = "SCOCONCNT";
        String SCOCONNECTTOTALTIME_INT = "SCOCONNECTTOTALTIME";
        String SCOCONNFAIL_SHORT = "SCOCONNFAIL";
        String SCOCONTTFC_CLASS = "SCOCONTTFC";
        String SCODISFAIL_SHORT = "SCODISFAIL";
        String SCOINTERMITCOUNT_INT = "SCOINTERMITCOUNT";
        String SIGCALLEDSCOCNT_INT = "SIGCALLEDSCOCNT";
        String SIGCALLINGSCOCNT_INT = "SIGCALLINGSCOCNT";
        String STARTCNT_INT = "STARTCNT";
        String STATISTICINTERVALTIME_INT = "STATISTICINTERVALTIME";
    }

    /**
     * HID连接异常
     */
    interface E913009016 {
        /**
         * Keys for SUB_EVENT_HIDCONN_EXP (913009016): the requested minimum and maximum intervals
         * as two integer keys.
         */
        String REQPAMMININTERVAL_INT = "REQPAMMININTERVAL";
        String REQPAMMAXINTERVAL_INT = "REQPAMMAXINTERVAL";
    }

    /**
     * SCO时长
     */
    interface E913009013 {
        /**
         * Keys for SUB_EVENT_SCODURA (913009013). The counts for the same SCO and VoIP split are
         * in E913009014 below.
         */
        String SCODURA_INT = "SCODURA";
        String VOIPDURA_INT = "VOIPDURA";
    }

    /**
     * SCO次数
     */
    interface E913009014 {
        /**
         * Keys for SUB_EVENT_SCOCNT (913009014). HIGHAUDIOCNT has no duration counterpart in
         * E913009013.
         */
        String SCOCNT_INT = "SCOCNT";
        String VOIPCNT_INT = "VOIPCNT";
        String HIGHAUDIOCNT_INT = "HIGHAUDIOCNT";
    }

    /**
     * 编解码器次数
     */
    interface E913009009 {
        /**
         * Keys for SUB_EVENT_CODECCNT (913009009). All eleven names end in _SHORT, unlike the _INT
         * names of E913009037.
         */
        String APTXHDCNT_SHORT = "APTXHDCNT";
        String APTXCNT_SHORT = "APTXCNT";
        String SBCCNT_SHORT = "SBCCNT";
        String AACCNT_SHORT = "AACCNT";
        String LHDCLLCNT_SHORT = "LHDCLLCNT";
        String LDACCNT_SHORT = "LDACCNT";
        String LHDCCNT_SHORT = "LHDCCNT";
        String LC3CNT_SHORT = "LC3CNT";
        String LC3LLCNT_SHORT = "LC3LLCNT";
        /**
         * L2HCV1NT_SHORT is reported as "L2HCV1CNT". The string, not the constant name, follows
         * the L2HCV2CNT pattern of the next line.
         */
        String L2HCV1NT_SHORT = "L2HCV1CNT";
        String L2HCV2CNT_SHORT = "L2HCV2CNT";
    }

    /**
     * 双连接统计
     */
    interface E913009008 {
        /**
         * Keys for SUB_EVENT_DUALCONN (913009008): dual and single connection counts for A2DP and
         * HFP, four keys in a two-by-two grid.
         */
        String DUALA2DPCNT_INT = "DUALA2DPCNT";
        String DUALHFPCNT_INT = "DUALHFPCNT";
        String SINGLEA2DPCNT_INT = "SINGLEA2DPCNT";
        String SINGLEHFPCNT_INT = "SINGLEHFPCNT";
    }

    /**
     * 编解码器时长
     */
    interface E913009011 {
        /**
         * Keys for SUB_EVENT_CODECDURA (913009011). The codec list differs from the count keys of
         * E913009009; for example, HWADURA appears here with no matching count key there.
         */
        String APTXDURA_INT = "APTXDURA";
        String HWADURA_INT = "HWADURA";
        String LDACDURA_INT = "LDACDURA";
        String LC3DURA_INT = "LC3DURA";
        String SBCDURA_INT = "SBCDURA";
        String AACDURA_INT = "AACDURA";
        String APTXHDDURA_INT = "APTXHDDURA";
    }

    /**
     * LDAC码率
     */
    interface E913009010 {
        /**
         * Keys for SUB_EVENT_LDACBIT (913009010). As in E913009036, the bit rate is written into
         * each key string.
         */
        String BITRATE330_INT = "BITRATE330";
        String BITRATE660_INT = "BITRATE660";
        String BITRATE990_INT = "BITRATE990";
    }

    /**
     * A2DP统计
     */
    interface E913001012 {
        /**
         * Keys for EVENT_A2DP_STAT (913001012). APKINFO_CLASSARR is "APKINFO", the same string as
         * APKINFO_CLASS in E913000027 and E913000028, although its suffix names an array.
         */
        String A2DPCODECDURA_CLASS = "A2DPCODECDURA";
        String A2DPCODECTIME_INTARR = "A2DPCODECTIME";
        String AACBITRATEDURA_INTARR = "AACBITRATEDURA";
        String BTCOMMON_CLASS = "BTCOMMON";
        String CODECINTERMITCNT_CLASS = "CODECINTERMITCNT";
        String HWABITRATEDURA_CLASS = "HWABITRATEDURA";
        String LC3BITRATEDURA_INTARR = "LC3BITRATEDURA";
        String LDACBITRATEDURA_CLASS = "LDACBITRATEDURA";
        String SBCBITRATEDURA_INTARR = "SBCBITRATEDURA";
        String VOLUMEDURA_CLASS = "VOLUMEDURA";
        String APKINFO_CLASSARR = "APKINFO";
        /**
         * Phone-side and remote-side playback control counts are separate keys, with five PHONE
         * keys and five REMOTE keys covering forward, backward, pause, play and volume.
         */
        String PHONEFORWARDCNT_INT = "PHONEFORWARDCNT";
        String PHONEBACKWARDCNT_INT = "PHONEBACKWARDCNT";
        String PHONEPAUSECNT_INT = "PHONEPAUSECNT";
        String PHONEPLAYCNT_INT = "PHONEPLAYCNT";
        String PHONEVOLUMECNT_INT = "PHONEVOLUMECNT";
        String REMOTEFORWARDCNT_INT = "REMOTEFORWARDCNT";
        String REMOTEBACKWARDCNT_INT = "REMOTEBACKWARDCNT";
        String REMOTEPAUSECNT_INT = "REMOTEPAUSECNT";
        String REMOTEPLAYCNT_INT = "REMOTEPLAYCNT";
        String REMOTEVOLUMECNT_INT = "REMOTEVOLUMECNT";
    }

    /**
     * ACL统计
     */
    interface E913001011 {
        /**
         * Keys for EVENT_ACL_STAT (913001011). Strings such as "A2DPCODECSWTICHCNT" and the
         * DISONNED time keys are reported exactly as written, so anything reading them must match
         * that spelling.
         */
        String A2DPCONNDURA_INT = "A2DPCONNDURA";
        String HFPCONNDURA_INT = "HFPCONNDURA";

        String BTCOMMON_CLASS = "BTCOMMON";
        String A2DPCODECDURA_CLASS = "A2DPCODECDURA";
        String HFPCODECCNT_CLASS = "HFPCODECCNT";
        String A2DPCONNTOTALCNT_INT = "A2DPCONNTOTALCNT";
        String A2DPINTERMITCNT_INT = "A2DPINTERMITCNT";
        String A2DPCONNSUCCCNT_INT = "A2DPCONNSUCCCNT";
        String A2DPCODECSWTICHCNT_INT = "A2DPCODECSWTICHCNT";
        String A2DPMEDIAAPP_STRING = "A2DPMEDIAAPP";
        String ACLCONNINITIATOR_INT = "ACLCONNINITIATOR";
        String ACLDISCONNINITIATOR_INT = "ACLDISCONNINITIATOR";
        String A2DPSTARTTIME_STRING = "A2DPSTARTTIME";
        String A2DPCONNEDTIME_STRING = "A2DPCONNEDTIME";
        String A2DPDISONNEDTIME_STRING = "A2DPDISONNEDTIME";
        String ACLCONNEDTIME_STRING = "ACLCONNEDTIME";
        String ACLDISONNEDTIME_STRING = "ACLDISONNEDTIME";
        String A2DPINTERMIT1TIME_STRING = "A2DPINTERMIT1TIME";
        String A2DPINTERMIT2TIME_STRING = "A2DPINTERMIT2TIME";
        String HFPCONNTOTALCNT_INT = "HFPCONNTOTALCNT";
        String HFPCONNSUCCCNT_INT = "HFPCONNSUCCCNT";
        String HFPCONNEDTIME_STRING = "HFPCONNEDTIME";
        String HFPDISONNEDTIME_STRING = "HFPDISONNEDTIME";
    }

    /**
     * 码率统计
     */
    interface E913001009 {
        /**
         * Keys for EVENT_BITRATE_STAT (913001009). Each codec, HITWS or JITWS variant and bit-rate
         * bucket gets its own count key, plus an AUTO bucket. The combinations are written out by
         * hand and are not symmetric: only L2HCV2 HITWS has a 1500 bucket.
         */
        String L2HCV1HITWS320CNT_INT = "L2HCV1HITWS320CNT";
        String L2HCV1HITWS640CNT_INT = "L2HCV1HITWS640CNT";
        String L2HCV1HITWS960CNT_INT = "L2HCV1HITWS960CNT";
        String L2HCV1HITWSAUTOCNT_INT = "L2HCV1HITWSAUTOCNT";
        String L2HCV1JITWS320CNT_INT = "L2HCV1JITWS320CNT";
        String L2HCV1JITWS640CNT_INT = "L2HCV1JITWS640CNT";
        String L2HCV1JITWS960CNT_INT = "L2HCV1JITWS960CNT";
        String L2HCV1JITWSAUTOCNT_INT = "L2HCV1JITWSAUTOCNT";
        String L2HCV2HITWS1500CNT_INT = "L2HCV2HITWS1500CNT";
        String L2HCV2HITWS320CNT_INT = "L2HCV2HITWS320CNT";
        String L2HCV2HITWSAUTOCNT_INT = "L2HCV2HITWSAUTOCNT";
        String L2HCV2HITWS640CNT_INT = "L2HCV2HITWS640CNT";
        String L2HCV2HITWS960CNT_INT = "L2HCV2HITWS960CNT";
        String L2HCV2JITWS320CNT_INT = "L2HCV2JITWS320CNT";
        String L2HCV2JITWS640CNT_INT = "L2HCV2JITWS640CNT";
        String L2HCV2JITWS960CNT_INT = "L2HCV2JITWS960CNT";
        String L2HCV2JITWSAUTOCNT_INT = "L2HCV2JITWSAUTOCNT";
        String LDACHITWS330CNT_INT = "LDACHITWS330CNT";
        String LDACHITWS660CNT_INT = "LDACHITWS660CNT";
        String LDACHITWS990CNT_INT = "LDACHITWS990CNT";
        String LDACHITWSAUTOCNT_INT = "LDACHITWSAUTOCNT";
        String LDACJITWS330CNT_INT = "LDACJITWS330CNT";
        String LDACJITWS660CNT_INT = "LDACJITWS660CNT";
        String LDACJITWS990CNT_INT = "LDACJITWS990CNT";
        String LDACJITWSAUTOCNT_INT = "LDACJITWSAUTOCNT";
    }

    /**
     * 设备连接统计
     */
    interface E913001010 {
        /**
         * Keys for EVENT_DEVICE_CONN_STAT (913001010). Several Java names are abbreviated relative
         * to their keys; for example, CONNTODISDURA1CNT_INT is "CONNTODISCONNDURA1CNT" and
         * A2DPRECONNDURA1CNT_INT is "A2DPRECONNEDDURA1CNT", so trace a field by its string.
         */
        String CONNDURA1CNT_INT = "CONNDURA1CNT";
        String CONNDURA2CNT_INT = "CONNDURA2CNT";
        String MUTICONNDURA_INT = "MUTICONNDURA";
        String HFPCONNDURA1CNT_INT = "HFPCONNDURA1CNT";
        String HFPCONNDURA2CNT_INT = "HFPCONNDURA2CNT";
        String A2DPCONNDURA1CNT_INT = "A2DPCONNDURA1CNT";
        String A2DPCONNDURA2CNT_INT = "A2DPCONNDURA2CNT";
        String DISCONNDURA1CNT_INT = "DISCONNDURA1CNT";
        String CONNTODISDURA1CNT_INT = "CONNTODISCONNDURA1CNT";
        String CONNTODISDURA2CNT_INT = "CONNTODISCONNDURA2CNT";
        String CONNTODISDURA3CNT_INT = "CONNTODISCONNDURA3CNT";
        String A2DPHFPCONNEDCNT_INT = "A2DPHFPCONNEDCNT";
        String A2DPRECONNDURA1CNT_INT = "A2DPRECONNEDDURA1CNT";
        String A2DPDISCONNDURA1CNT_INT = "A2DPDISCONNDURA1CNT";
        String A2DPDISCONNDURA2CNT_INT = "A2DPDISCONNDURA2CNT";
        String HFPRECONNEDDURA1CNT_INT = "HFPRECONNEDDURA1CNT";
        String HFPRECONNEDDURA2CNT_INT = "HFPRECONNEDDURA2CNT";
        String CONNDURA_INT = "CONNDURA";
        String MUTIDISCONNTOCONNCNT_INT = "MUTIDISCONNTOCONNCNT";
        String ACLDISCONNTOCONN_CLASSARRAY = "ACLDISCONNTOCONN";
        String ACLRECONNDURACNT_INT = "ACLRECONNDURACNT";
        String A2DPSIGCONNSUCCCNT_INT = "A2DPSIGCONNSUCCCNT";
        String HFPSIGCONNSUCCCNT_INT = "HFPSIGCONNSUCCCNT";
        String HFPCONNSUCCCNT_INT = "HFPCONNSUCCCNT";
        String BONDTIME_INTARR = "BONDTIME";
        String CONNECTTIME_INTARR = "CONNECTTIME";
        String SCOTIME_INTARR = "SCOTIME";
        String PREBONDTIME_INTARR = "PREBONDTIME";
        String STARTTIME_INTARR = "STARTTIME";
        String ISHWDEVICE_SHORT = "ISHWDEVICE";
        String STARTCODEC_SHORTARR = "STARTCODEC";
        String HFPCODEC_SHORTARR = "HFPCODEC";
        /**
         * These three are reported as HFPCONNREMOTETOTALCNT, HFPCONNREMOTESUCCCNT and
         * HFPCONNREMOTEFAILCNT, which are longer than their Java names.
         */
        String HFPCONNREMOTOLCNT_INT = "HFPCONNREMOTETOTALCNT";
        String HFPCONNREMOSUCCCNT_INT = "HFPCONNREMOTESUCCCNT";
        String HFPCONNREMOFAILCNT_INT = "HFPCONNREMOTEFAILCNT";
        String HFPCONNFAILCNT_INT = "HFPCONNFAILCNT";
        String HFPCONNTOTALCNT_INT = "HFPCONNTOTALCNT";
        String HFPCONNTODISDURACNT_INT = "HFPCONNTODISCONNDURACNT";
        String A2DPCONDISDURACNT_INT = "A2DPCONNTODISCONNDURACNT";
        String A2DPCONNBYREMOTECNT_INT = "A2DPCONNBYREMOTECNT";
        /**
         * A2DPDISL3INITIA_INTARRAY is reported as "A2DPDISCONNL3INITIATOR".
         */
        String A2DPDISL3INITIA_INTARRAY = "A2DPDISCONNL3INITIATOR";
        String REMOTEDEVCONNCNT_INT = "REMOTEDEVCONNCNT";
        String BTCOMMON_CLASS = "BTCOMMON";
    }

    /**
     * 蓝牙设备信息
     */
    interface E913009022 {
        /**
         * Keys for SUB_EVENT_BTDEVICE (913009022). HFPSTATUS and A2DPSTATUS are the same strings
         * as HFP_STATUS and A2DP_STATUS in E913000050, and LINKTYPE matches LINK_TYPE there and in
         * E913001033.
         */
        String BTDEVICETYPE_INT = "BTDEVICETYPE";
        String BTMAJORCLASS_INT = "BTMAJORCLASS";
        String BTSUBCLASS_INT = "BTSUBCLASS";
        String BTVENDOR_STRING = "BTVENDOR";
        String BTVERSIONS_INT = "BTVERSIONS";
        String IOCAPABILITY_INT = "IOCAPABILITY";
        String LINKTYPE_INT = "LINKTYPE";
        String LMPFEATURE_STRING = "LMPFEATURE";
        String BTCHIPSUBVERNUM_INT = "BTCHIPSUBVERNUM";
        String BTCHIPCOMPANY_STRING = "BTCHIPCOMPANY";
        String VENDORIDHASH_STRING = "VENDORIDHASH";
        String PROFILEVERSION_STRING = "PROFILEVERSION";

        String HFPSTATUS_INT = "HFPSTATUS";
        String A2DPSTATUS_INT = "A2DPSTATUS";
        String INTERVAL_STRING = "INTERVAL";
        String BTDEVICENAME_STRING = "BTDEVICENAME";
    }

    /**
     * 公共连接信息
     */
    interface E913009021 {
        /**
         * Keys for SUB_EVENT_COMMON_CONN (913009021). CONINITIATOR is also a key in E913000019,
         * E913009031 and E913009032, with a different suffix on some of the Java names.
         */
        String CONINITIATOR_SHORT = "CONINITIATOR";
        String RSINITIATOR_SHORT = "RSINITIATOR";
        String RSMASTER_SHORT = "RSMASTER";
        String RSSTATE_SHORT = "RSSTATE";
    }

    /**
     * 芯片状态
     */
    interface E913009020 {
        /**
         * Keys for SUB_EVENT_CHIP_STATE (913009020). The HIGHTPOWER spelling matches the A2DP and
         * HFP high-power keys of E913001002.
         */
        String CHIPSTYPE_STRING = "CHIPSTYPE";
        String HIGHTPOWERSTATE_INT = "HIGHTPOWERSTATE";
        String HIGHTPOWERDURA_INT = "HIGHTPOWERDURA";
    }

    /**
     * A2DP子信息
     */
    interface E913009031 {
        /**
         * Keys for SUB_EVENT_A2DP_SUB_INFO (913009031). It repeats the TYPE, CONINITIATOR, RESULT
         * and TIME keys of E913009032 and adds CODEC and DISCOVERYCONTENT.
         */
        String TYPE_INT = "TYPE";
        String CONINITIATOR_INT = "CONINITIATOR";
        String RESULT_INT = "RESULT";
        String CODEC_STRING = "CODEC";
        String DISCOVERYCONTENT_STRING = "DISCOVERYCONTENT";
        String TIME_STRING = "TIME";
    }

    /**
     * HFP子信息
     */
    interface E913009032 {
        String TYPE_INT = "TYPE";
        String CONINITIATOR_INT = "CONINITIATOR";
        String RESULT_INT = "RESULT";
        String TIME_STRING = "TIME";
    }

    /**
     * 蓝牙开关耗时分档
     */
    interface E913009033 {
        /**
         * Keys for SUB_EVENT_OPENCLOSE (913009033): four open-duration buckets and four
         * close-duration buckets, whose boundaries these declarations do not set.
         */
        String OPENDURA1CNT_INT = "OPENDURA1CNT";
        String OPENDURA2CNT_INT = "OPENDURA2CNT";
        String OPENDURA3CNT_INT = "OPENDURA3CNT";
        String OPENDURA4CNT_INT = "OPENDURA4CNT";
        String CLOSEDURA1CNT_INT = "CLOSEDURA1CNT";
        String CLOSEDURA2CNT_INT = "CLOSEDURA2CNT";
        String CLOSEDURA3CNT_INT = "CLOSEDURA3CNT";
        String CLOSEDURA4CNT_INT = "CLOSEDURA4CNT";
    }

    /**
     * 远端请求信息
     */
    interface E913009029 {
        /**
         * Keys for SUB_EVENT_REMOTE_REQUEST_INFO (913009029). The request start, end and cancel
         * times are all string keys, next to one device-info class key.
         */
        String REQDEVICEINFO_CLASS = "REQDEVICEINFO";
        String REQCANCELTIME_STRING = "REQCANCELTIME";
        String REQENDTIME_STRING = "REQENDTIME";
        String REQSTARTTIME_STRING = "REQSTARTTIME";
    }

    /**
     * 回连信息
     */
    interface E913009028 {
        /**
         * Keys for SUB_EVENT_RECONN_INFO (913009028): a reconnect count and a success flag.
         */
        String RECONNCNT_INT = "RECONNCNT";
        String ISRECONNSUCC_INT = "ISRECONNSUCC";
    }

    /**
     * HFP统计
     */
    interface E913001013 {
        /**
         * Keys for EVENT_HFP_STAT (913001013). The answer, outgoing-call and reject counts are
         * split into phone-side and remote-side keys, three of each.
         */
        String BTCOMMON_CLASS = "BTCOMMON";
        String CODECSWITCHCNT_INT = "CODECSWITCHCNT";
        String HFPCODECDURA_CLASS = "HFPCODECDURA";
        String INCALLCNT_INT = "INCALLCNT";
        String PHONEANSWERCNT_INT = "PHONEANSWERCNT";
        String PHONEOUTCALLCNT_INT = "PHONEOUTCALLCNT";
        String PHONEREJECTCNT_INT = "PHONEREJECTCNT";
        String REMOTEANSWERCNT_INT = "REMOTEANSWERCNT";
        String REMOTEOUTCALLCNT_INT = "REMOTEOUTCALLCNT";
        String REMOTEREJECTCNT_INT = "REMOTEREJECTCNT";
    }

    /**
     * 应用信息
     */
    interface E913009040 {
        /**
         * Keys for SUB_EVENT_APK_INFO (913009040). APKNAME is the same string as in E913001006,
         * E913001026 and E913001036, even though the suffixes differ.
         */
        String APKVERSION_STR = "APKVERSION";
        String APKNAME_STR = "APKNAME";
    }

    /**
     * HFP编码格式时长
     */
    interface E913009039 {
        /**
         * Keys for SUB_EVENT_HFP_CODECDURA (913009039), the duration counterpart of the CVSD and
         * MSBC counts in E913009035.
         */
        String CVSDDURA_INT = "CVSDDURA";
        String MSBCDURA_INT = "MSBCDURA";
    }

    /**
     * HCI 码
     */
    interface E913009045 {
        /**
         * Keys for SUB_EVENT_HCI_CODEC (913009045). Its single key is "HCICODE", not the
         * "HCICODES" class key of the exception sets.
         */
        String HCICODEC_STR = "HCICODE";
    }

    /**
     * Keys for SUB_EVENT_RSSI (913009046): an RSSI time string and an integer RSSIRELATEDTXQ key.
     */
    interface E913009046 {
        String RSSITIME_STRING = "RSSITIME";
        String RSSIRELATEDTXQ_INT = "RSSIRELATEDTXQ";
    }

    /**
     * Keys for SUB_EVENT_OFFLOAD_INFO (913009047). E913001002 also has an OFFLOADINFO class key,
     * whose string differs from all four of these.
     */
    interface E913009047 {
        String OFFLOADL2HCV2CNT_INT = "OFFLOADL2HCV2CNT";
        String OFFLOADSBCCNT_INT = "OFFLOADSBCCNT";
        String OFFLOADLC3CNT_INT = "OFFLOADLC3CNT";
        String OFFLOADUSEDDURATION_INT = "OFFLOADUSEDDURATION";
    }


}
