/*
 * Declares constants only, with no methods and no state that changes at run time: one string key,
 * several enums whose constants are identifier lists, and nested interfaces holding int code
 * tables for P2P failure reasons, connection stages, disassociation reasons, app actions, message
 * IDs and event IDs. Every int and String field here is an implicitly public static final
 * compile-time constant, so Java copies its value into each class that reads it, and changing a
 * value means recompiling those classes. Enum constants are not copied this way, but their
 * ordinal() and values() order follow declaration order.
 */
package com.huawei.ncdft.wifi.misc;

/**
 * Implementing this interface would pull every constant into a class's namespace, but each
 * constant can also be reached by qualified name, such as
 * WifiDftConst.DftEventID.EID_CONNECTFAILED.
 */
public interface WifiDftConst {

    /**
     * A String literal is interned, so every class that reads this constant gets the same string
     * object as well as equal contents.
     */
    String UPLOAD_DFT_BUNDLE_ID = "WifiChrErrID";

    /**
     * The digits in this enum's name equal the value of DftEventID.EID_WIFI_P2P_TRANSFER_FAIL
     * (909002091), and the same digit match holds for most E-prefixed enums below. ERRCODE has
     * ordinal 1 here but 0 in E909002089, so a constant's position is local to its enum. Only
     * name(), not ordinal(), gives the same result across these enums.
     */
    enum E909002091{
        SCENARIO,
        ERRCODE,
        VENDOR,
        VENDORHASH,
        ROLE,
        ISMAGICLINK,
        ANTSTATE,
        P2PFREQ,
        BANDWIDTH,
        CONNECTEDDRUA,
        TRANSDATA,
        STAARPRTT,
        STAARPFAILCNT,
        P2PNETSPEED,
        ISSTACONN,
        HANDSETSTATE,
        BTSTATE,
        APINFO,
        PASTEVENT,
        CHIP110XINFO,
        OFDMA,
        PEERMODEL,
        VTP;
    }

    /**
     * Shares its first two names, ERRCODE and SUBERRCODE, in the same order with E909002088. After
     * that the orders differ, so code indexing either enum by position can't be reused for the
     * other.
     */
    enum E909002089{
        ERRCODE,
        SUBERRCODE,
        APK,
        DEVTYPE,
        SUBDEVTYPE,
        VENDOR,
        VENDORHASH,
        ROLE,
        ISMAGICLINK,
        BTSTATE,
        HANDSETSTATE,
        ANTSTATE,
        PASTEVENT,
        SCENARIO,
        P2PFREQ,
        BANDWIDTH,
        CONNECTEDDRUA,
        STAARPRTT,
        STAARPFAILCNT,
        STANETSPEED,
        P2PNETSPEED,
        ISSTACONN,
        APINFO,
        PEERMODEL;
    }

    /**
     * The digits match EID_WIFI_P2P_CONNECT_FAIL. MODEL appears only here and in E909002072, and
     * PEERMODEL is absent.
     */
    enum E909002088{
        ERRCODE,
        SUBERRCODE,
        ERRSTAGE,
        APK,
        DEVTYPE,
        SUBDEVTYPE,
        VENDOR,
        VENDORHASH,
        ROLE,
        ISMAGICLINK,
        BTSTATE,
        HANDSETSTATE,
        ANTSTATE,
        PASTEVENT,
        SCENARIO,
        MODEL,
        P2PFREQ,
        STAARPRTT,
        STAARPFAILCNT,
        STANETSPEED,
        ISSTACONN,
        APINFO;
    }

    /**
     * The digits match EID_WIFI_APP_QOE_CHANNEL_INFO. NETWORKSLOWREASON and SCORE also occur in
     * E909009158 but are distinct constants of a different type, so E909009159.SCORE !=
     * E909009158.SCORE even though both name() calls return "SCORE".
     */
    enum E909009159{
        CHANNELINDEX,
        NETWORKSLOWREASON,
        SCORE,
        UPLINKRATE,
        DOWNLINKRATE,
        UPLINKPKGLOSSRATE,
        HTTPPROBERESULT;
    }

    /**
     * The digits match EID_WIFI_APP_QOE_INFO. It has six constants, ordinals 0 to 5.
     */
    enum E909009158{
        NETWORKQOELEVEL,
        NETWORKSLOWREASON,
        SCORE,
        TCPRTT,
        MAXPKTRATIONCHANNELID,
        CHANNELNUM;
    }

    /**
     * The digits match EID_WIFI_APP_INFO. The rate and RTT names come in MAX/MIN/AVG/VAR groups,
     * and MIN appears only for RTT.
     */
    enum E909009157{
        APPNAME,
        FOREGROUNDACTIVITY,
        TOTALNETWORKACCELERATION,
        CURRENTAPPNETWORKACCELERATION,
        MAXDOWNRATE,
        MAXUPRATE,
        AVGDOWNRATE,
        AVGUPRATE,
        VARDOWNRATE,
        VARUPRATE,
        MAXRTT,
        MINRTT,
        AVGRTT,
        VARRTT,
        APPQOE,
        CHANNELQOE;
    }

    /**
     * Ordinals are STA 0, P2P 1 and AP 2. Inserting a constant before AP would shift AP's ordinal.
     */
    enum VapType{
        STA,
        P2P,
        AP;
    }

    /**
     * The digits match EID_HILINK_ROUTER_EXCEPTION_INFO. It has twelve constants, EXCEPTIONID
     * first at ordinal 0.
     */
    enum E909009161{
        EXCEPTIONID,
        HASHSN,
        APRSSI,
        IPV6STATE,
        CHILDPROTECTSTATE,
        RATELIMITSTATE,
        CHANNELUSAGE,
        ARPSTATE,
        ACCESSNUM,
        WANSTATE,
        ALLOWINET,
        DIALUPSTATE;
    }

    /**
     * The digits match EID_HISHARE_FAIL_ERROR. It shares eight names with E909002093, and ISSNDER
     * also appears in E909002094.
     */
    enum E909002095{
        ERRCODE,
        SUBERRCODE,
        SESSION,
        ISSNDER,
        CELLSTATE,
        VPNSTATE,
        PEERDEV,
        PEERSYSTEM,
        LOAD,
        CHIP110XINFO;
    }

    /**
     * The digits match EID_WIFI2_REQUEST_AND_RELEASE_FAILED. HANDSET_STATE here keeps an
     * underscore, so its name() is "HANDSET_STATE", unlike "HANDSETSTATE" in E909002091,
     * E909002089 and E909002088; a lookup by string must use the exact spelling.
     */
    enum E909009151{
        REQUESTFAIL,
        RELEASEFAIL,
        SUBERRCODE,
        HWSTATE,
        HANDSET_STATE,
        WLANINTERFACE;
    }

    /**
     * The digits match EID_WIFI2_STABILITY_STAT. WLANINTERFACE is the last constant here and in
     * E909009151.
     */
    enum E909001013{
        ABDISCONNCNT,
        CONNECTEDCNT,
        CONNECTEDDURA,
        CONNECTTOTALCNT,
        CONNECTINGDURA,
        DISCONNCNT,
        UPCNT,
        UPSUCCCNT,
        DSWEBDELAY,
        DSSUCCNUM,
        WLANINTERFACE;
    }

    /**
     * The digits match EID_HISHARE_EVENT. It has twelve constants, ordinals 0 to 11.
     */
    enum E909002094{
        BTCONNTIME,
        P2PCONNTIME,
        TRANSTIME,
        STATE,
        RET,
        FILECNT,
        FILEDATA,
        CHANNEL,
        BW,
        ISSNDER,
        PEERDEV,
        PEERSYSTEM;
    }

    /**
     * The digits match EID_PHONE_CLONE_FAIL_ERROR.
     */
    enum E909002093{
        ERRCODE,
        SUBERRCODE,
        SESSION,
        ISNEWPHONE,
        PEERMODEL,
        PEERSYSTEM,
        CELLSTATE,
        VPNSTATE,
        LOAD,
        CHIP110XINFO;
    }

    /**
     * The digits match EID_PHONE_CLONE_EVENT. It has eighteen constants, ordinals 0 to 17.
     */
    enum E909002072{
        CHANNEL,
        REQBW,
        RSPBW,
        DATA,
        TIME,
        MODEL,
        SESSION,
        PEERSYSTEM,
        ENDBW,
        FILECNT,
        ISNEWPHONE,
        ASSOCTIME,
        CONNTIME2,
        CONNTIME5,
        CONNTIME160,
        LOADTIME,
        STATE,
        RET;
    }

    /**
     * The digits match EID_SYNERGY_OPT_EVENT. With thirty constants it is the largest enum here,
     * so values().length is 30 and SHARINGERRCODE has ordinal 29.
     */
    enum E909002103{
        SCENES,
        CYCODE,
        ISGO,
        ISSAMEACCT,
        HASNETBEF,
        ISGOCONNHWAP,
        ISGCCONNHWAP,
        GOSTACHBEF,
        GCSTACHBEF,
        GOSTACHAFT,
        GCSTACHAFT,
        P2PCHORIG,
        ISGODBAC,
        ISGCDBAC,
        HASNETAFT,
        ISUSESYNCCFG,
        GCOPTUSETIME,
        GOOPTTYPE,
        GCOPTTYPE,
        GOERRCODE,
        GCERRCODE,
        TRIGCSACNT,
        TIME,
        SESSIONID,
        ISP2PSHARINGSUCC,
        P2PSHARINGDURATION,
        P2PSHARINGOPTCOST,
        P2PSHARINGRECOVERCOST,
        ISUSRAGREESHARE,
        SHARINGERRCODE;
    }

    /**
     * The digits match EID_SYNERGY_CONNECT_EVENT. It lists E909004001's fourteen names in the same
     * order with SCENARIO in front and ENCRYDURA, MSDPDURA and BRDURA after, so PEERDEV has
     * ordinal 1 here and 0 there.
     */
    enum E909004002{
        SCENARIO,
        PEERDEV,
        PEERVER,
        TRIGGERTYPE,
        RET,
        STAGE,
        ERRCODE,
        TOTALDURA,
        P2PDURA,
        DHCPDURA,
        CASTDURA,
        STAFREQ,
        STABANDWIDTH,
        P2PFREQ,
        P2PBANDWIDTH,
        ENCRYDURA,
        MSDPDURA,
        BRDURA;
    }

    /**
     * The digits 909009152 are held by two DftEventID fields, EID_NFC_CONNECTION_INFO and
     * EID_VTP_BUFFER_INFO.
     */
    enum E909009152{
        TS,
        BUFFSIZE,
        RTT,
        DATA;
    }

    /**
     * The digits match EID_MIRACAST_CONNECT_EVENT. It has fourteen constants, ending with
     * P2PBANDWIDTH at ordinal 13.
     */
    enum E909004001{
        PEERDEV,
        PEERVER,
        TRIGGERTYPE,
        RET,
        STAGE,
        ERRCODE,
        TOTALDURA,
        P2PDURA,
        DHCPDURA,
        CASTDURA,
        STAFREQ,
        STABANDWIDTH,
        P2PFREQ,
        P2PBANDWIDTH;
    }

    /**
     * The digits match EID_WIFIP2PSTAT.
     */
    enum E909001008{
        CONNCNT,
        CONNSUCCNT,
        ABDISCONNCNT,
        MAGICLINKSUCCCNT,
        MAGICLINKCNT,
        CONNECTINGDURA,
        CONNECTEDDURA,
        USEAPPCNT,
        DEVTYPECNT,
        PEERDBACCNT,
        OWNDBACCNT,
        P2PSUC2G4CNT,
        P2PSUC5GCNT,
        PEERISHWCNT,
        DEVINFOCNT;
    }

    /**
     * The digits match EID_WIFI_STATICS_APPINFO. It holds six DELAYL levels, five RTTL levels and
     * six DNSDELAYL levels, so the RTT group has one level fewer than the other two.
     */
    enum E909009143{
        APP,
        WEBDELAY,
        SUCCCNT,
        FAILCNT,
        NOACKCNT,
        TOTALCNT,
        DELAYL1,
        DELAYL2,
        DELAYL3,
        DELAYL4,
        DELAYL5,
        DELAYL6,
        TCPTOTALNUM,
        TCPSUCCNUM,
        RTTL1,
        RTTL2,
        RTTL3,
        RTTL4,
        RTTL5,
        DNSCOUNT,
        DNSTOTALDELAY,
        DNSIPV6TIMEOUT,
        DNSFAILCOUNT,
        DNSDELAYL1,
        DNSDELAYL2,
        DNSDELAYL3,
        DNSDELAYL4,
        DNSDELAYL5,
        DNSDELAYL6;
    }

    /**
     * The digits match EID_WIFI_IE_INFO. It has two constants, TYPE at ordinal 0 and CONTENT at
     * ordinal 1.
     */
    enum E909009139{
        TYPE,
        CONTENT;
    }

    /**
     * The digits match EID_IPV6_ADDR_EVENT.
     */
    enum E909002081{
        REASON,
        V6CONN,
        APINFO,
        APVENDOR;
    }

    /**
     * The digits match EID_IPV6_CONN_EVENT.
     */
    enum E909009124{
        V6ROUTER,
        V6SUCC,
        PREFIXLEN,
        MO,
        PREFERTIME,
        VALIDTIME,
        ROUTERTIME,
        AUTOCONFIG,
        DNSOPT;
    }

    /**
     * OFDMA here is a different constant from E909002091.OFDMA, though both have the name()
     * "OFDMA".
     */
    enum WIFI6{
        OFDMA,
        TWT;
    }

    /**
     * Nothing in this file links this enum to E909009140, though each has four constants. Any
     * pairing between an action and a counter has to be written out where it is used.
     */
    enum E909009140Action{
        ENABLE_WIFI,
        DISABLE_WIFI,
        OPEN_AIRPLANE_MODE,
        OPEN_HOTSPOT;
    }

    /**
     * The digits match EID_WIFI_STATICS_INAIRPLANE. It has four constants, ordinals 0 to 3.
     */
    enum E909009140{
        OPENCNT,
        CLOSECNT,
        KEEPWIFICNT,
        OPENHSCNT;
    }

    /**
     * The digits match EID_IPV6_HTTP_INFO.
     */
    enum E909009125{
        TCPRTT,
        WEBDELAY,
        SUCCNUM,
        FAILNUM,
        NOACKNUM,
        TCPTOTALNUM,
        TCPSUCCNUM;
    }

    /**
     * The digits match EID_IPV6_STATIC.
     */
    enum E909009123{
        V6CONNTOTALCNT,
        V6CONNSUCCCNT,
        V6ONLY,
        V6ONLYSUCC;
    }

    /**
     * The digits match EID_SPECIAL_EVENT_INFO.
     */
    enum E909009122{
        EVENT,
        TIME;
    }

    /**
     * Apart from INVALID_ERROR_CODE, the codes fall into four hex blocks: 0x100 to 0x107 (256 to
     * 263), 0x190 to 0x198 (400 to 408), 0x1F4 to 0x1F5 (500 to 501) and 0x258 to 0x267 (600 to
     * 615). Hex literals with or without leading zeros, such as 0x0100 and 0x101, are ordinary
     * ints.
     */
    interface WifiP2pStatusEx{
        /**
         * 0x0100 equals 256, the lowest positive code in this table.
         */
        int GROUP_FORMATION_FAIL_PIN_WRONG = 0x0100;
        int GROUP_FORMATION_TIME_OUT_SCANNING = 0x101;
        int GROUP_FORMATION_TIME_OUT_ASSOCIATING_REJECT = 0x102;
        int DISCONNECT_REASON_TO_SWITCH_MGMT = 0x103;
        int DISCONNECT_REASON_ASSOCIATING_REJECT = 0x104;
        int DISCONNECT_REASON_SCAN_TO_DRV_FAIL = 0x105;
        int DISCONNECT_REASON_TRIGGER_SCAN_FAIL = 0x106;
        int DISCONNECT_REASON_TRIGGER_ASSOCIATE_TO_DRV_FAIL = 0x107;
        /**
         * This block starts at 0x190, which is 400.
         */
        int DISCONNECT_REASON_ASSOCIATING_REJECT_BY_GO = 0x190;
        int DISCONNECT_REASON_ASSOCIATING_TIMEOUT = 0x191;
        int DISCONNECT_REASON_AUTH_TIMEOUT = 0x192;
        int DISCONNECT_REASON_ASSOCIATING_NO_ADDR = 0x193;
        int DISCONNECT_REASON_ASSOCIATING_INVIDAL_SA = 0x194;
        int DISCONNECT_REASON_ASSOCIATING_INIT_WPA_SM_FAIL = 0x195;
        int DISCONNECT_REASON_ASSOCIATING_WITHOUT_PMF = 0x196;
        int DISCONNECT_REASON_ASSOCIATING_WRITE_IE_FAI = 0x197;
        int DISCONNECT_REASON_ASSOCIATING_FINITE_CYCLIC_GROUP_NOT_SUPPORTED = 0x198;
        /**
         * 0x1F4 is 500 and 0x1F5 is 501.
         */
        int DISCONNECT_REASON_ASSOCIATED_AP_REJECTED_MAX_STA = 0x1F4;
        int DISCONNECT_REASON_ASSOCIATED_AP_REJECTED_BLOCKED_STA = 0x1F5;
        /**
         * 0x0258 is 600. This block runs without gaps to
         * DISCONNECT_REASON_MSG_4_4_WPA_SET_KEY_FAIL at 0x0267, which is 615.
         */
        int DISCONNECT_REASON_RX_EAPOL_FRAME_TOO_SHORT = 0x0258;
        int DISCONNECT_REASON_RX_EAPOL_FRAME_UNEXPECTED_TYPE_IN_RSN_MODE = 0x0259;
        int DISCONNECT_REASON_RX_EAPOL_FRAME_NOT_USE_AES_128_CMAC = 0x25a;
        int DISCONNECT_REASON_RX_EAPOL_FRAME_NOT_USE_HMAC_SHA1_AES = 0x25b;
        int DISCONNECT_REASON_RX_EAPOL_FRAME_MSG_2_4_DROP_INVALID_STATE = 0x025c;
        int DISCONNECT_REASON_RX_EAPOL_REJECT_4WAY_HS_FOR_ENTROPY = 0x025d;
        int DISCONNECT_REASON_RX_EAPOL_FRAME_MSG_4_4_DROP_INVALID_STATE = 0x025e;
        int DISCONNECT_REASON_RX_EAPOL_FRAME_MSG_2_2_DROP_INVALID_STATE = 0x025f;
        int DISCONNECT_REASON_RX_EAPOL_FRAME_INVALID_KEY_ACK_SET = 0x0260;
        int DISCONNECT_REASON_RX_EAPOL_FRAME_INVALID_KEY_MIC_NOT_SET = 0x0261;
        int DISCONNECT_REASON_RX_EAPOL_FRAME_INVALID_KEY_MIC_SET = 0x0262;
        int DISCONNECT_REASON_MSG_2_4_INVALID_MIC = 0x263;
        int DISCONNECT_REASON_MSG_2_4_INVALID_KEY_DATA_CONTENTS = 0x0264;
        int DISCONNECT_REASON_MSG_2_4_WPA_IE_MISMATCH_ASSOCREQ = 0x0265;
        int DISCONNECT_REASON_MSG_2_4_INVALID_VLAN_ID = 0x0266;
        int DISCONNECT_REASON_MSG_4_4_WPA_SET_KEY_FAIL = 0x0267;
        /**
         * -1 lies outside every hex block above, so a check for a code below zero can tell it
         * apart from any real entry.
         */
        int INVALID_ERROR_CODE = -1;
    }

    /**
     * Codes 0 to 11 are the WPA_* names, in ascending order, and codes 12 to 16 follow them.
     * UNKNOWN is the only negative value.
     */
    interface P2pStage{
        /**
         * Every WPA_* name gets its own value, so the three 4-way handshake steps take 7, 8 and 9,
         * and WPA_GROUP_HANDSHAKE gets 10.
         */
        int WPA_DISCONNECTED = 0;
        int WPA_INTERFACE_DISABLED = 1;
        int WPA_INACTIVE = 2;
        int WPA_SCANNING = 3;
        int WPA_AUTHENTICATING = 4;
        int WPA_ASSOCIATING = 5;
        int WPA_ASSOCIATED = 6;
        int WPA_4WAY_HANDSHAKE_1 = 7;
        int WPA_4WAY_HANDSHAKE_2 = 8;
        int WPA_4WAY_HANDSHAKE_3 = 9;
        int WPA_GROUP_HANDSHAKE = 10;
        int WPA_COMPLETED = 11;
        /**
         * Values 12 to 16 continue straight after WPA_COMPLETED at 11, so no code here is shared
         * by two names.
         */
        int AP_STA_CONNECTED = 12;
        int INVITATION = 13;
        int PROVISION_DISCOVERY = 14;
        int GROUP_NEGOTIATION = 15;
        int GROUP_FORMATION = 16;
        /**
         * -1 marks a stage that matches none of the listed codes.
         */
        int UNKNOWN = -1;
    }

    /**
     * It has only two codes, 0 and 1, so any other int lies outside this table.
     */
    interface HostapdConnectfailStage {
        int ASSOCFAIL = 0;
        int AUTHFAIL = 1;
    }

    /**
     * The values up to 34 follow the IEEE 802.11 reason-code numbering. No constant is declared
     * for 12 or for 27 to 33, so those ints have no name here.
     */
    interface DisassocReason {
        /**
         * 0 is named UNUSED and sits below the first numbered reason, UNSPECIFIED at 1.
         */
        int UNUSED = 0;
        int UNSPECIFIED = 1;
        int PREV_AUTH_NOT_VALID = 2;
        int DEAUTH_STA_IS_LEFING = 3;
        int DISASSOC_DUE_TO_INACTIVITY = 4;
        int DISASSOC_AP_BUSY = 5;
        int CLASS2_FRAME_FROM_NONAUTH_STA = 6;
        int CLASS3_FRAME_FROM_NONASSOC_STA = 7;
        int DISASSOC_STA_HAS_LEFT = 8;
        int STA_REQ_ASSOC_WITHOUT_AUTH = 9;
        int PWR_CAPABILITY_NOT_VALID = 10;
        int SUPPORTED_CHANNEL_NOT_VALID = 11;
        int INVALID_IE = 13;
        int INVALID_MICHAEL_MIC_FAILURE = 14;
        int FOURWAY_HANDSHAKE_TIMEOUT = 15;
        int GROUP_KEY_UPDATE_TIMEOUT = 16;
        int IE_IN_4WAY_DIFFERS = 17;
        int GROUP_CIPHER_NOT_VALID = 18;
        int PAIRWISE_CIPHER_NOT_VALID = 19;
        int AKMP_NOT_VALID = 20;
        int UNSUPPORTED_RSN_IE_VERSION = 21;
        int INVALID_RSN_IE_CAPAB = 22;
        int IEEE_802_1X_AUTH_FAILED = 23;
        int CIPHER_SUITE_REJECTED = 24;
        int TDLS_TEARDOWN_UNREACHABLE = 25;
        int TDLS_TEARDOWN_UNSPECIFIED = 26;
        int DISASSOC_LOW_ACK = 34;
        /**
         * Codes from 1000 up are kept apart from the standard range, which ends at 34 in this
         * table.
         */
        int CUSTOM_ABDISCONNECT_CODE_BASE = 1000;
        /**
         * The literal 1009 equals CUSTOM_ABDISCONNECT_CODE_BASE + 9, but it is not computed from
         * the base, so changing the base would not move it.
         */
        int CLOSE_WIFI2_WIFI1_CONFLICT = 1009;
    }

    /**
     * The codes run from 1 to 26 with 9 unassigned, so 9 has no name in this table.
     */
    interface ApkAction {
        int APKACTION_ENABLE_WIFI_FALSE = 1;
        int APKACTION_DISABLE_NETWORK = 2;
        int APKACTION_AWAYS_SCAN_ENABLE = 3;
        int APKACTION_AWAYS_SCAN_TRIGGER = 4;
        int APKACTION_ENABLE_WIFI_TRUE = 5;
        int APKACTION_RECONNECT_WIFI = 6;
        int APKACTION_REASSOC_WIFI = 7;
        int APKACTION_DISCONNECT_WIFI = 8;
        /**
         * The numbering skips from 8 to 10 here.
         */
        int APKACTION_SELECT_WIFINETWORK = 10;
        int APKACTION_FORGET_WIFINETWORK = 11;
        int APKACTION_REMOVE_WIFINETWORK = 12;
        int APKACTION_P2PSCAN = 13;
        int APKACTION_SET_WIFI_AP_CONF = 14;
        int APKACTION_ADD_NETWORK = 15;
        int APKACTION_UPDATE_PASSPOINT_CONF = 16;
        int APKACTION_REMOVE_NETWORK = 17;
        int APKACTION_REMOVE_PASSPOINT_CONF = 18;
        int APKACTION_UPDATE_NETWORK = 19;
        int APKACTION_ADD_SUGGESTION = 20;
        int APKACTION_REMOVE_SUGGESTION = 21;
        int APKACTION_ACQUIRE_WIFI_LOCK = 22;
        int APKACTION_RELEASE_WIFI_LOCK = 23;
        int APKACTION_SET_HIDE_AP = 24;
        int APKACTION_SET_P2P_DEVICE_NAME = 25;
        int APKACTION_SET_P2P_CH_LIST = 26;
    }

    /**
     * Fields written with public static final and those without are identical in an interface,
     * since both are implicitly public static final. The values fall in three ranges: 1004 to
     * 1036, 1100 to 1136 and 1201 to 1213.
     */
    interface ChrMsgID {
        int EVENT_ACCESS_NET_INFO = 1017;
        int EVENT_SUPPLICANT_EXCEPTION = 1011;
        int EVENT_APK_CHANGE_WIFI_STATE = 1030;
        int EVENT_SET_BG_SCAN_REQ = 1034;
        int EVENT_SET_APOPEN = 1035;
        int EVENT_SET_APVENDORINFO = 1036;
        int EVENT_SET_WECHAT_SCENE = 1114;
        int EVENT_UPDATE_PORTAL_STATUS = 1115;
        int EVENT_UPDATE_IP_TYPE = 1116;
        int EVENT_UPDATE_REPETER_ONOFF = 1117;
        int EVENT_UPDATE_ASSOS_BY_ABS = 1118;
        int EVENT_UPDATE_PORTAL_CONNECTION = 1120;
        /**
         * It is listed after 1120 but holds 1119, so the fields are not in numeric order and a
         * free number has to be checked against the whole table.
         */
        int EVENT_INCR_ACCESS_WEB_RECORD = 1119;
        int EVENT_UPDATE_ARP_SUMMERY = 1121;
        int EVENT_SUPPLIANT_STATE = 1134;
        int EVENT_ARP_DETECT = 1133;
        int EVNET_SET_REPEATER_STATUS = 1127;
        int EVNET_SET_REPEATER_WORKING_TIME = 1123;
        int EVNET_SET_REPEATER_FREQ = 1126;
        int EVENT_HIDOT_NFCCONNECTINFO_STATE = 1136;
        int EVENT_CONNECT_WIFI2_TYPE = 1213;
        /**
         * Here the modifiers are written out and have no further effect.
         */
        public static final int EVENT_CONNECT_TYPE = 1029;
        public static final int EVENT_CONNECT_WIFI_UPLOAD_TIMEOUT = 1018;
        public static final int EVENT_START_HAL_FAILED = 1019;
        public static final int EVENT_UPLOAD_MSS_STATE = 1105;
        public static final int EVENT_UPLOAD_GAME_BOOST_LAG = 1104;
        public static final int EVENT_UPDATE_ACCESS_WEB_FAIL = 1100;
        public static final int EVENT_UPDATE_GAME_BOOST_STATICS = 1111;
        public static final int EVENT_UPLOAD_MSS_CHR = 1103;
        public static final int EVENT_UPDATE_MSS_SUC_CNT = 1109;
        public static final int EVENT_UPDATE_WIFI_SC_CNT = 1107;
        public static final int EVENT_UPDATE_ABS_TIME = 1108;
        public static final int EVENT_WIFI_DNS_STATE = 1106;
        public static final int EVENT_UPDATE_MULTIGW_COUNT = 1101;
        public static final int EVENT_UPLOAD_DHCP_STATE = 1020;
        public static final int EVENT_UPLOAD_DHCP_EXCEPTION = 1004;
        public static final int EVENT_UPLOAD_DISCONNECT = 1006;
        public static final int EVENT_UPLOAD_DFT = 1102;
        public static final int EVENT_UPLOAD_WIFI_AUTH_FAIL = 1016;
        public static final int EVENT_UPLOAD_WIFI_TRIGGER_STATE = 1021;
        public static final int EVENT_UPLOAD_WIFI_ACCOS_FAIL = 1022;
        public static final int EVENT_UPLOAD_WIFI_EXCEPTION = 1023;
        /**
         * Leaving out public in an interface still makes this field public.
         */
        static final int EVENT_UPLOAD_DFT_BUNDLE = 1128;
        static final int EVENT_UPLOAD_WIFIPRO_STAT = 1129;
        static final int EVENT_UPLOAD_WIFIPRO_SSID_STAT = 1130;
        static final int EVENT_UPLOAD_WIFI2_AUTH_FAIL = 1205;
        static final int EVENT_UPLOAD_WIFI2_ACCOS_FAIL = 1206;
        static final int EVENT_UPLOAD_WIFI2_DISCONNECT = 1201;
        static final int EVENT_UPLOAD_WIFI2_TRIGGER_STATE = 1202;
        static final int EVENT_UPLOAD_WIFI2_DHCP_STATE = 1209;
        static final int EVENT_UPLOAD_WIFI2_DFT_BUNDLE = 1208;
        static final int EVENT_UPLOAD_WIFI2_EXCEPTION = 1210;
    }

    /**
     * Values run from 1 to 44 with no constant for 4 to 7. They are declared out of numeric order,
     * with 44 early and 8 to 10 near the end.
     */
    interface BundleMsgID {
        int MSG_UPDATE_PMF_INFO = 1;
        int MSG_UPDATE_SOFTAP_CONFIG_INFO = 2;
        int MSG_UPDATE_PORTAL_FLAG_INFO = 3;
        int MSG_UPDATE_SOFTAP_MSS_INFO = 11;
        int MSG_UPDATE_PKTS_FILTER_INFO = 12;
        int MSG_UPDATE_WIFI_REPEATER_CONFIG_INFO = 13;
        int MSG_UPDATE_WIFI_REPEATER_BLACKLIST_COUNT = 14;
        int MSG_UPDATE_HOTSPOT_OPEN_COUNT = 15;
        int MSG_UPDATE_DC_INFO = 16;
        int MSG_UPDATE_DC_STATE = 17;
        /**
         * 44 is the highest value in this table, although it is declared tenth.
         */
        int MSG_REPORT_RSSI_RANGE_DURA = 44;
        int MSG_RANDOM_MAC_ERROR_INFOR = 18;
        int MSG_RANDOM_MAC_IS_MATCH_BSSID = 19;
        int MSG_RANDOM_MAC_NORMAL_INFO = 20;
        int MSG_WPA3_SELF_CURE = 21;
        int MSG_SCAN_FAIL_EVENT = 22;
        int MSG_UPDATE_SOFTAP_BLACKLIST_COUNT = 23;
        int MSG_CONFIG_CHANGE_EVENT = 24;
        int MSG_FAST_SLEEP_INFO = 25;
        int MSG_REPORT_MEASURE_INFO = 27;
        int MSG_UPDATE_DOZE_INFO = 26;
        int MSG_UPLOAD_ROUTER_PARAM = 28;
        int MSG_NOT_AUTO_CONNECT = 29;
        int MSG_REPORT_4WAY_HANDSHAKE_INFO = 30;
        int MSG_REPORT_P2P_INFO = 31;
        int MSG_SYNERGY_OPT = 32;
        int MSG_CCODE_NO_MOBILE = 33;
        /**
         * The values 8 to 10 are declared after 33 and fill the gap between 7 and 11.
         */
        int MSG_UPDATE_WITAS_BASIC_INFO = 8;
        int MSG_UPDATE_WITAS_FAIL_INFO = 9;
        int MSG_UPDATE_WITAS_STATISTICS_INFO = 10;
        int MSG_WIFI_CHIP_STAT = 34;
        int EVENT_UPLOAD_CS_NETWORK_DETECT = 35;
        int EVENT_UPLOAD_WIFIPRO_NETWORK_DETECT = 36;
        int MSG_UPDATE_ML_INFO = 37;
        int MSG_ML_CONNECT_FAIL_COUNT = 38;
        int MSG_WIFI_PNO_SCAN_STAT = 39;
        int MSG_WIFI_PNO_SCAN_SUSPEND_EVENT = 40;
        int MSG_WIFI_MERGE_SOFTAP_COEX_SCENARIO = 41;
        int EVENT_UPLOAD_APP_SLOWLY = 42;
        int MSG_UPDATE_ML_STATE = 43;
    }

    /**
     * The values use 909001, 909002, 909003, 909004 and 909009 as leading digits. Several values
     * are held by two names each, and two names with the same value can't both be case labels in
     * one switch, nor can a received ID tell them apart.
     */
    interface DftEventID {
        int EID_STABILITYSSIDSTAT2 = 909001004;
        int EID_ABNORMALDISCONNECT = 909002022;
        int EID_OPENCLOSEFAILED = 909002021;
        int EID_ACCESSINTERNETFAILED = 909002024;
        int EID_CONNECTFAILED = 909002023;
        int EID_WIFIP2PSTAT = 909001008;
        /**
         * It holds 909001005, the same value as EID_SUNSETSTAT.
         */
        int EID_SUNSET_STAT = 909001005;
        /**
         * It holds 909001006, the same value as EID_WIFIPROHANDOVERSTAT.
         */
        int EID_WLANPROHANDOVERSTAT = 909001006;
        int EID_ACCESS_WEB_SLOWLY = 909002025;
        int EID_WIFI_AP_INFO = 909009001;
        int EID_WIFI_DHCP_FAIL_INFO = 909009002;
        int EID_WIFI_AUTH_FAIL_INFO = 909009003;
        int EID_WIFI_ASSOC_FAIL_INFO = 909009004;
        int EID_WIFI_AP_ROAM_INFO = 909009005;
        int EID_WIFI_BT_STATE_INFO = 909009008;
        int EID_WIFI_HANDSET_STATE_INFO = 909009013;
        int EID_HTTP_RETURN_INFO = 909009022;
        int EID_WIFI_NET_QUALITY_INFO = 909009015;
        int EID_QOE_INFO = 909009023;
        int EID_WIFI_AP_CONNECT_INFO = 909009016;
        int EID_WIFI_CELLID_INFO = 909009007;
        int EID_WIFI_DISTURB_INFO = 909009010;
        int EID_WIFI_CHANNEL_BUSY_INFO = 909009030;
        int EID_WIFI_FSM_STA_INFO = 909009518;
        int EID_WIFI_LOW_POWER_INFO = 909009508;
        int EID_WIFI_BA_INFO = 909009510;
        int EID_WIFI_PHY_COUNTERS_INFO = 909009511;
        int EID_WIFI_PHY_MAC_INFO = 909009512;
        int EID_WIFI_TXRX_COUNTERS = 909009514;
        int EID_WIFI_CHIP_COUNTERS = 909009513;
        int EID_WIFI_LINK_QUALITY_INFO = 909009502;
        int EID_WIFI_SEND_MODE_INFO = 909009515;
        int EID_WIFI_CHIP_PLATFORM_INFO = 909009501;
        int EID_WIFI_RATE_INFO = 909009509;
        int EID_WIFI_VAP_INFO = 909009507;
        int EID_WIFI_BLE_STATE_INFO = 909009504;
        int EID_WIFI_BTCOEX_STATE_INFO = 909009503;
        int EID_WIFI_SWPREEMTMODE_INFO = 909009505;
        int EID_WIFI_BTCOEX_INFO = 909009506;
        int EID_WIFI_TID_QUEUE = 909009523;
        int EID_WIFI_SELF_DISCON_INFO = 909009517;
        int EID_WIFI_TX_QUEUE_INFO = 909009516;
        int EID_WIFI_REPORT_INFORMATION_STATISTICS = 909001022;
        int EID_WIFI_PORTAL_POPUP_BROWSER_FAILED_INFO = 909002061;
        int EID_WIFI_PORTAL_LOAD_PAGE_FAILED_INFO = 909002062;
        int EID_WPA3_SELF_CURE_INFO = 909009097;
        /**
         * It holds 909009019, the same value as EID_WIFIUSER_SW_INFO.
         */
        int EID_WIFI_AP_SSID_INFO = 909009019;
        int EID_WIFI_MAC_SSID_INFO = 909009018;
        int EID_WIFI_ROAM_FAIL = 909009102;
        int EID_WIFI_SAVED_CONFIG_INFO = 909009073;
        int EID_WIFI_SETTINGS_INFO = 909009009;
        /**
         * It holds 909009075, the same value as EID_WIFI_TCP_WINDOW_INFO.
         */
        int EID_WIFIPRO_AP_TYPE = 909009075;
        int EID_WIFIPRO_NOT_CONNECT = 909009077;
        int EID_WIFIPRO_SCAN_GENIE = 909009078;
        int EID_WIFIPRO_AP_EVALUATE = 909009079;
        int EID_WIFIPRO_AUTO_OPEN = 909009080;
        int EID_WIFIPRO_CONN_SELFCURE = 909009081;
        int EID_WIFIPRO_MULTI_DHCP_SELFCURE = 909009089;
        int EID_WIFIPRO_SELFCURE_COMMON = 909009085;
        int EID_WIFIPRO_DNS_SELFCURE = 909009086;
        int EID_WIFIPRO_TCP_SELFCURE = 909009087;
        int EID_WIFIPRO_REDHCP_SELFCURE = 909009088;
        /**
         * It holds the same int as EID_WIFIPRO_AP_TYPE, so a switch can't have both names as case
         * labels.
         */
        int EID_WIFI_TCP_WINDOW_INFO = 909009075;
        int EID_PRIVATE_DNS_STATICS = 909009066;
        int EID_WIFI_ROUTER_CONN_INFO = 909009114;
        int EID_WIFI_ROUTER_DYNAMIC_INFO = 909009109;
        int EID_WIFI_ROUTER_L2_CONF = 909009108;
        int EID_WIFI_ROUTER_STATIC_CONF = 909009107;
        int EID_WIFI_ROUTER_TOPOLOGY_INFO = 909009110;
        int EID_WIFI_ROUTER_L3_INFO = 909009111;
        int EID_WIFI_ROUTER_LINK_INFO = 909009112;
        int EID_WIFI_ROUTER_L2_STATE_INFO = 909009113;
        int EID_WIFI_ROUTER_ABDISCONN_INFO = 909009118;
        int EID_WIFI_CALI_FEM_ERROR = 909003008;
        int EID_WIFI_CALI_VAL_PROTECT = 909003009;
        int EID_WIFI_CALI_LNA_ERROR = 909003010;
        int EID_WIFI_CALI_LP_ERROR = 909003011;
        int EID_CHIP_EXCEPTION = 909003002;
        int EID_TEMP_PROTECT_INFO = 909003005;
        int EID_FASTSLEEP_BASIC_INFO = 909009100;
        int EID_FASTSLEEP_STATISTICS = 909009101;
        /**
         * It holds the same int as EID_WIFI_AP_SSID_INFO.
         */
        int EID_WIFIUSER_SW_INFO = 909009019;
        int EID_WIFIAPMODELCOLLECT = 909002029;
        int EID_WIFIAPK_ACION = 909002030;
        int EID_SOFTAP_STATIC = 909009036;
        int EID_SOFTAP_CLIENT_STATIC = 909009037;
        int EID_GAME_STATIC = 909009027;
        int EID_SOFTAP_INFO = 909009090;
        int EID_MSS_SWITCH_FAIL_EVENT = 909002038;
        int EID_RSSI_DURA_STATIC = 909009058;
        int EID_WIFI_CIRCLE_STAT_INFO = 909009062;
        /**
         * It holds 909009065, the same value as EID_WIFI_SWITCH_5G_INFO.
         */
        int EID_SWITCH5G_STATIC = 909009065;
        /**
         * It holds the same int as EID_SWITCH5G_STATIC.
         */
        int EID_WIFI_SWITCH_5G_INFO = 909009065;
        int EID_SOFTAP_MSS_INFO_STATIC = 909009092;
        int EID_WIFI_WITAS_BASIC_INFO = 909009059;
        int EID_WIFI_WITAS_FAIL_INFO = 909002055;
        int EID_WIFI_WITAS_STATISTICS_INFO = 909009060;
        int EID_WIFI_WITAS_STATISTICS_EVENT = 909002056;
        int EID_WIFI_WITAS_STATISTICS = 909009061;
        int EID_PLL_LOCK_INFO = 909003006;
        int EID_WIFI_NET_CONFIG_INFO = 909009011;
        int EID_WIFI_TCP_PACKET_INFO = 909009014;
        int EID_WIFI_STATICS_INAIRPLANE = 909009140;
        int EID_ABSASSOCFAILEVENT = 909002034;
        int EID_ABSSTATISTICEVENT = 909002035;
        int EID_WIFI_ROAM_INFO = 909009105;
        int EID_HILINK_ROUTER_EXCEPTION_INFO = 909009161;
        int EID_CALI_FAIL_ERROR = 909003001;
        int EID_HOTSPOT_STATIC = 909009096;
        int EID_WIFI_HMAC_RX_INFO = 909009550;
        int EID_WIFI_HMAC_CHBA_INFO = 909009551;
        int EID_WIFI_HMAC_TX_RING_INFO = 909009552;
        int EID_WIFI_DMAC_TX_DSCR_INFO = 909009553;
        int EID_WIFI_DMAC_RX_INFO = 909009555;
        int EID_WIFI_DMAC_ALG_INFO = 909009556;
        int EID_WIFI_HAL_MAC_ERROR = 909009554;
        int EID_WIFI_DMAC_BESTRATE_INFO = 909009557;
        int EID_WIFI_HANDOVER_5G_TRIGGER = 909009134;
        int EID_WIFI_HANDOVER_5G_FAILURE = 909009135;
        int EID_HISHARE_EVENT = 909002094;
        int EID_AIRPLANE_MODE = 909002086;
        int EID_WIFIPRO_WEAK_SIGNAL_CONNECT = 909009093;
        int EID_PORTAL_AUTHENTICATION_EXPIRATION_INFO = 909009072;
        int EID_SYNERGY_CONNECT_EVENT = 909004002;
        int EID_SYNERGY_OPT_EVENT = 909002103;
        int EID_WIFI_DUALBAND_INFO = 909009186;
        /**
         * The explicit modifiers here change nothing; each field in this interface, with or
         * without them, is public static final.
         */
        public static final int EID_MOBILE_INFO = 909009091;
        public static final int EID_WIFI_STATICS_APPINFO = 909009143;
        public static final int EID_WIFI_HANDOVER_BACK_TYPE = 909009141;
        public static final int EID_WIFI_HANDOVER_ALGORITHM_TYPE = 909009142;
        public static final int EID_CHIP_STAT = 909009521;
        /**
         * It holds 909009152, the same value as EID_VTP_BUFFER_INFO and the digits in the name
         * E909009152.
         */
        public static final int EID_NFC_CONNECTION_INFO = 909009152;
        public static final int EID_MIRACAST_CONNECT_EVENT = 909004001;
        public static final int EID_NR_STATE_INFO = 909009120;
        public static final int EID_WIFI_ML_INFO = 909009163;
        int EID_110XDEVICEANDFIRMWAREEXCEPTION = 909002026;
        int EID_ALGORITHMIC_FACTOR_EXCEPTION = 909002085;
        int EID_ALL_SCENARIO_ROUTER_CON_INFO = 909004005;
        int EID_AUTO_RECONNECT_FAIL_ERROR = 909002090;
        int EID_BRIDGE_STATIC = 909009095;
        int EID_DIE_ID_REG_INFO = 909009561;
        int EID_HISHARE_FAIL_ERROR = 909002095;
        int EID_IPV6_ADDR_EVENT = 909002081;
        int EID_IPV6_CONN_EVENT = 909009124;
        int EID_IPV6_HTTP_INFO = 909009125;
        int EID_IPV6_STATIC = 909009123;
        int EID_MEASURE_SPEED_INFO = 909002082;
        int EID_MVAP_INTERCEPT_EVENT = 909003012;
        int EID_NETWORK_QUALITY_EXCEPTION = 909002083;
        /**
         * It holds 909009121, the same value as EID_WIFINRCOEX_STATIC.
         */
        int EID_NR_STATISTIC_INFO = 909009121;
        int EID_OFDMA_INFO = 909009126;
        int EID_PHONE_CLONE_EVENT = 909002072;
        int EID_PHONE_CLONE_FAIL_ERROR = 909002093;
        int EID_PMU_CMU_EXCEPTION = 909003037;
        int EID_ROAM_CONN_STATIC = 909009104;
        int EID_ROAM_SCAN_STATIC = 909009103;
        int EID_RXLISTEN_BASIC_INFO = 909009128;
        int EID_SOFTAP_ABNORMAL_DISCONNECT_INFO = 909002077;
        int EID_SOFTAP_ACCESS_NET_FAIL_INFO = 909002075;
        int EID_SOFTAP_CONFIG_CHANGE_BY_APK_INFO = 909002078;
        int EID_SOFTAP_CONNECT_FAIL_INFO = 909002076;
        int EID_SOFTAP_OPENCLOSED_FAIL_INFO = 909002074;
        int EID_SPECIAL_EVENT_INFO = 909009122;
        int EID_SSID_APP_RUN_INFO = 909009173;
        int EID_STABILITYSTAT2 = 909001003;
        /**
         * It holds the same int as EID_SUNSET_STAT.
         */
        int EID_SUNSETSTAT = 909001005;
        int EID_TWT_INFO = 909009127;
        /**
         * It holds the same int as EID_NFC_CONNECTION_INFO.
         */
        int EID_VTP_BUFFER_INFO = 909009152;
        int EID_WIFI2_REQUEST_AND_RELEASE_FAILED = 909009151;
        int EID_WIFI2_STABILITY_STAT = 909001013;
        int EID_WIFIFILTER_STATIC = 909009099;
        /**
         * It holds the same int as EID_NR_STATISTIC_INFO.
         */
        int EID_WIFINRCOEX_STATIC = 909009121;
        /**
         * It holds the same int as EID_WLANPROHANDOVERSTAT.
         */
        int EID_WIFIPROHANDOVERSTAT = 909001006;
        int EID_WIFI_APK_CHANGE_WIFI_CONFIG_INFO = 909002071;
        int EID_WIFI_APP_INFO = 909009157;
        int EID_WIFI_APP_QOE_CHANNEL_INFO = 909009159;
        int EID_WIFI_APP_QOE_INFO = 909009158;
        int EID_WIFI_APP_RUN_INFO = 909009174;
        int EID_WIFI_APP_SPEED_INFO = 909009070;
        int EID_WIFI_CONNCET_FAIL_INFO = 909003003;
        int EID_WIFI_DC_INFO = 909009106;
        int EID_WIFI_DISCONNECT_INFO = 909003004;
        int EID_WIFI_DMAC_PSM_RX_LISTEN_INFO = 909009560;
        int EID_WIFI_DMAC_SR_INFO = 909009558;
        int EID_WIFI_DMAC_VAP_INFO = 909009559;
        int EID_WIFI_DNS_FAILCNT_INFO = 909009028;
        int EID_WIFI_HANDOVER_CAUSE = 909009132;
        int EID_WIFI_HANDOVER_DURATION = 909009133;
        int EID_WIFI_HANDOVER_FAILURE = 909009130;
        int EID_WIFI_HANDOVER_NOT_EXPECT_SWITCH = 909009131;
        int EID_WIFI_HANDOVER_NUM_SCAN = 909009136;
        int EID_WIFI_HANDOVER_SWITCH_DURATION = 909009137;
        int EID_WIFI_HANDOVER_TARGET_AP_NUM = 909009138;
        int EID_WIFI_HANDOVER_TYPE = 909009129;
        int EID_WIFI_IE_INFO = 909009139;
        int EID_WIFI_NO_MOBILE_COUNTRY_CODE = 909002107;
        /**
         * Its value 909002089 matches the digits in the enum name E909002089, as 909002088 and
         * 909002091 do for the two names after it.
         */
        int EID_WIFI_P2P_ABNORMALDISCONNECT = 909002089;
        int EID_WIFI_P2P_CONNECT_FAIL = 909002088;
        int EID_WIFI_P2P_TRANSFER_FAIL = 909002091;
        int EID_WIFI_PNO_SCAN_SUSPEND_EVENT = 909009167;
        int EID_WIFI_PORTAL_DETECT_STAT_INFO = 909002060;
        int EID_WIFI_RANDOM_MAC_INFO = 909009119;
        int EID_WIFI_REJECTED_AP_INFO = 909009146;
        int EID_WIFI_ROUTER_CONNFAIL_INFO = 909009117;
        int EID_WIFI_SUSPEND_OPTIMIZATION_STATUS_CHANGE = 909002084;
        int EID_WIFI_USER_CLOSE_WIFI_PRO_SWITCH = 909002066;
        int EID_WIFI_USER_CLOSE_WIFI_WIFIPRO_INFO = 909002058;
        int EID_WIFI_USER_CONNECT_OTHER_WIFI_WIFIPRO_INFO = 909002059;
    }
}
