/*
 * Defines the string keys that name the fields of monitoring events and their statistics items.
 * Each constant's name carries an event number, a field word and usually a trailing type word,
 * while its value holds only the key text, so E909001003_ABDISCONNCNT_INT yields "ABDISCONNCNT".
 * There are no methods, instances or mutable state. Every member is an interface field, hence
 * implicitly public, static and final, and each is a compile-time constant that javac copies into
 * the classes that read it. Because the event number is dropped from the value, many events share
 * one key string, such as "DURATION", "APVENDORINFO" or "CNT", so a value alone does not identify
 * its event.
 */
package com.huawei.ncdft.util;

// String constants used as monitor keys for the event and statistics names listed below.
public interface IMonitorKeys {

    /**
     * alias key value and so on for event 909001003
     */
    // idl key (value)
    String E909001003_ABDISCONNCNT_INT = "ABDISCONNCNT";
    /**
     * The same "ACCWEBFAILCNT" text is held by E909001004_ACCWEBFAILCNT_SMALLINT, so the string
     * alone cannot show which of the two events a field came from.
     */
    String E909001003_ACCWEBFAILCNT_SMALLINT = "ACCWEBFAILCNT";
    /**
     * "APPINFO" also backs E909002025_APPINFO_CLASS. Equal string literals are interned, so the
     * two constants refer to the same String object and compare equal even with ==.
     */
    String E909001003_APPINFO_CLASS = "APPINFO";
    String E909001003_BRIDGESTATICS_CLASS = "BRIDGESTATICS";
    /**
     * "FASTSLEEPINFO" recurs as E909002022_FASTSLEEP_INFO_CLASS, E909002024_FASTSLEEP_INFO_CLASS
     * and E909002025_FASTSLEEP_INFO_CLASS. A single switch over key strings can hold only one case
     * label for this text, since two constant labels with equal values do not compile.
     */
    String E909001003_FASTSLEEPINFO_CLASS = "FASTSLEEPINFO";
    /**
     * The RSSIDURA segment in the name is shortened, while the value spells out "RSSIDURATION".
     * E909001004_RSSIDURA_CLASS holds the same text, so a search for the value finds both events.
     */
    String E909001003_RSSIDURA_CLASS = "RSSIDURATION";
    /**
     * Paired with E909001004_RSSI_RANGE_DURATION, which holds the same "RSSIRANGEDURATION" key;
     * changing the value in only one of them would split what is now a single key into two.
     */
    String E909001003_RSSI_RANGE_DURATION = "RSSIRANGEDURATION";
    /**
     * "GAMESTAT" is held by no other constant in this interface, so a change to it reaches only
     * readers of this one member.
     */
    String E909001003_GAMESTAT_CLASS = "GAMESTAT";
    /**
     * This constant and the two after it, CONNECTTOTALCNT, CONNECTEDCNT and CONNECTINGDURA, match
     * the keys of E909001004_CONNECTTOTALCNT_INT, E909001004_CONNECTEDCNT_INT and
     * E909001004_CONNECTINGDURA_INT.
     */
    String E909001003_CONNECTTOTALCNT_INT = "CONNECTTOTALCNT";
    String E909001003_CONNECTEDCNT_INT = "CONNECTEDCNT";
    String E909001003_CONNECTINGDURA_INT = "CONNECTINGDURA";
    /**
     * "DSWEBDELAY" is shared with E909009022_DSWEBDELAY_INT, where it sits at the end of the DS...
     * keys of that event.
     */
    String E909001003_DSWEBDELAY_INT = "DSWEBDELAY";
    String E909001003_SCREENONCONCNT_INT = "SCREENONCONCNT";
    String E909001003_SOFTAPSTATICS_CLASS = "SOFTAPSTATICS";
    /**
     * The WIFINRCOEX segment of the name does not appear in the value "NRINFOSTATICS". The
     * similarly named E909002025_WIFI_NR_COEX_STATE_CLASS and E909002062_WIFI_NR_COEX_STATE_CLASS
     * hold "NRINFO" instead, so these are distinct keys.
     */
    String E909001003_WIFINRCOEX_CLASS = "NRINFOSTATICS";
    String E909001003_TOTALPACKETFILTERINFO_CLASS = "TOTALPACKETFILTERINFO";
    String E909001003_SWITCH5G_CLASS = "SWITCH5G";
    String E909001003_V6STATISTIC_CLASS = "V6STATISTIC";
    String E909001003_WIFISTATICSINAIRPLANE_CLASS = "WIFISTATICSINAIRPLANE";
    String E909001003_WIFIPROOPENCLOSECNT_INT = "WIFIPROOPENCLOSECNT";
    String E909001003_WIFIPROAPEVALATE_CLASS = "WIFIPROAPEVALATE";
    String E909001003_WIFIPROAUTOOPEN_CLASS = "WIFIPROAUTOOPEN";
    String E909001003_WIFIUSERSWINFO_CLASS = "WIFIUSERSWINFO";
    String E909001003_WIFIPROSCANGENIE_CLASS = "WIFIPROSCANGENIE";
    /**
     * APP_NAME is the one member of the E909001003 group without an event-number prefix, so its
     * name does not tie it to that event even though it sits there. Its value, "APPNAME", is held
     * by no other constant and differs from "APKNAME".
     */
    String APP_NAME = "APPNAME";
    // statistics item key (value)
    String E909001003_PNOSCANCNT_INT = "PNOSCANCNT";
    /**
     * "PNOSCANCNT" and "PNOSCANCONCNT" differ only by the inner "CON". Picking the wrong constant
     * still compiles, since both are plain Strings.
     */
    String E909001003_PNOSCANCONCNT_INT = "PNOSCANCONCNT";
    String E909001003_OPENCNT_INT = "OPENCNT";
    String E909001003_OPENSUCCNT_INT = "OPENSUCCNT";
    /**
     * Shared with E909001004_CONNECTEDDURA_INT, which holds the same "CONNECTEDDURA" text.
     */
    String E909001003_CONNECTEDDURA_INT = "CONNECTEDDURA";
    /**
     * The same "DSSUCCNUM" key as E909009022_DSSUCCNUM_INT.
     */
    String E909001003_DSSUCCNUM_INT = "DSSUCCNUM";
    /**
     * "WEBFAILDURA" is also the value of E909001004_WEBFAILDURA_INT.
     */
    String E909001003_WEBFAILDURA_INT = "WEBFAILDURA";
    /**
     * "DISCONNCNT" is also the key of E909001004_DISCONNCNT_INT. "ABDISCONNCNT" is a distinct key
     * that contains this text: an exact String comparison keeps them apart, but a contains or
     * endsWith test would match both.
     */
    String E909001003_DISCONNCNT_INT = "DISCONNCNT";

    /**
     * Set apart from the counters above, "DURATION" is shared with E909001004_DURATION_INT and
     * E909009174_DURATION. E909009093_DURATION_INT holds the short "DURA" instead, so the trailing
     * name segment does not predict the value.
     */
    String E909001003_DURATION_INT = "DURATION";

    /**
     * alias key value and so on for event 909001004
     */
    // idl key (value)
    String E909001004_RSSIDURA_CLASS = "RSSIDURATION";
    String E909001004_RSSI_RANGE_DURATION = "RSSIRANGEDURATION";
    /**
     * "APP_RUN_INFO" keeps its underscores. E909002025_APPRUNINFO_CLASS, despite the similar name,
     * holds "APP_SLOW_EVENT", so the two events use unrelated keys here.
     */
    String E909001004_APP_RUN_INFO_CLASS = "APP_RUN_INFO";
    /**
     * This underscore form, "AP_INFO", is also used by E909002025, E909002034 and E909002038.
     * E909002060, E909002061, E909002062, E909002083, E909002085, E909009072 and E909009096 use
     * "APINFO" instead, and an exact match on one spelling does not find the other.
     */
    String E909001004_AP_INFO_CLASS = "AP_INFO";
    /**
     * The name ends in SELFCUREINFO but the key is "WPA3SELFCURE", so only this constant, not a
     * spelling derived from its name, gives the key.
     */
    String E909001004_WPA3SELFCUREINFO_CLASS = "WPA3SELFCURE";
    String E909001004_HTTPRETURN_CLASS = "HTTPRETURN";
    String E909001004_ROAMSTATICS_CLASS = "ROAMSTATICS";
    String E909001004_ROAMSCANSTATICS_CLASS = "ROAMSCANSTATICS";
    String E909001004_ROAMCONNSTATICS_CLASS = "ROAMCONNSTATICS";
    String E909001004_V6HTTP_CLASS = "V6HTTP";
    String E909001004_WIFIMLINFO_CLASS = "WIFIMLINFO";
    String E909001004_WIFIPROTCPSELFCURE_CLASS = "WIFIPROTCPSELFCURE";
    String E909001004_WIFIPROROAMSELFCURE_CLASS = "WIFIPROROAMSELFCURE";
    String E909001004_WIFIPRODNSSELFCURE_CLASS = "WIFIPRODNSSELFCURE";
    String E909001004_WIFIPROCONNSELFCURE_CLASS = "WIFIPROCONNSELFCURE";
    String E909001004_WIFIPROAPTYPE_CLASS = "WIFIPROAPTYPE";
    String E909001004_WIFIPROMULTIDHCPSELFCURE_CLASS = "WIFIPROMULTIDHCPSELFCURE";
    String E909001004_WIFIPRONOTAUTOCONN_CLASS = "WIFIPRONOTAUTOCONN";
    String E909001004_WIFIPROWEAKSIGNALCONN_CLASS = "WIFIPROWEAKSIGNALCONN";
    String E909001004_WIFIDCINFO_CLASS = "WIFIDCINFO";
    String E909001004_APPDISABLEDSCSUCCNT_INT = "APPDISABLEDSCSUCCNT";
    String E909001004_APPDISABLEDABCNT_INT = "APPDISABLEDABCNT";
    String E909001004_GATEWAYABCNT_INT = "GATEWAYABCNT";
    String E909001004_ROAMINGABCNT_INT = "ROAMINGABCNT";
    String E909001004_DNSSCSUCCNT_INT = "DNSSCSUCCNT";
    String E909001004_DNSABNORMALCNT_INT = "DNSABNORMALCNT";
    String E909001004_GWRESETSCSUCCNT_INT = "GWRESETSCSUCCNT";
    String E909001004_REDHCPSCSUCCNT_INT = "REDHCPSCSUCCNT";
    String E909001004_TCPRXABCNT_INT = "TCPRXABCNT";
    /**
     * "APVENDORINFO" is also the key of separate constants in E909002022, E909002023, E909002024,
     * E909002025, E909002029 and E909002038, all named with the _VARCHAR suffix.
     */
    String E909001004_APVENDORINFO_VARCHAR = "APVENDORINFO";
    /**
     * "APSSID" recurs as E909009018_APSSID_VARCHAR, next to the distinct "APBSSID" and
     * "APBSSIDHASH" there.
     */
    String E909001004_APSSID_VARCHAR = "APSSID";
    String E909001004_PRIVATEDNSSTATICS_CLASS = "PRIVATEDNSSTATICS";
    /**
     * The same "PROXYSETTING" key as E909002023_PROXYSETTING_TINYINT.
     */
    String E909001004_PROXYSETTING_TINYINT = "PROXYSETTING";
    /**
     * "PUBLICESSCNT" is reused by E909002022, E909002023, E909002024 and E909002025.
     * E909002060_PUBLIC_ESS_COUNT_INT holds the longer "PUBLICESSCOUNT", so code that matches one
     * text does not see the other.
     */
    String E909001004_PUBLICESSCNT_TINYINT = "PUBLICESSCNT";
    /**
     * Twin of E909001003_ACCWEBFAILCNT_SMALLINT. E909001004_ACCWEBSLOWCNT_SMALLINT beside it
     * differs only in FAIL versus SLOW, in both name and key.
     */
    String E909001004_ACCWEBFAILCNT_SMALLINT = "ACCWEBFAILCNT";
    String E909001004_ACCWEBSLOWCNT_SMALLINT = "ACCWEBSLOWCNT";
    String E909001004_MAXSPEED_INT = "MAXSPEED";
    String E909001004_IPAUTOCNT_INT = "IPAUTOCNT";
    String E909001004_USERENABLESTATICIPCNT_INT = "USERENABLESTATICIPCNT";
    String E909001004_DNSRESETSCSUCCNT_INT = "DNSRESETSCSUCCNT";
    String E909001004_ONSCREENCONNSUCCNT_INT = "ONSCREENCONNSUCCNT";
    String E909001004_ONSCREENDISCONNCNT_INT = "ONSCREENDISCONNCNT";
    String E909001004_ONSCREENCONNCNT_INT = "ONSCREENCONNCNT";
    String E909001004_ONSCREENABDISCONNCNT_INT = "ONSCREENABDISCONNCNT";
    String E909001004_ONSCEENRECONNCNT_INT = "ONSCEENRECONNCNT";
    String E909001004_ONSCEENCONNSUCDURA_INT = "ONSCEENCONNSUCDURA";
    String E909001004_GOODRECONNSUCCNT_INT = "GOODRECONNSUCCNT";
    String E909001004_GOODRECONNCNT_INT = "GOODRECONNCNT";
    String E909001004_WEAKRECONNSUCCNT_INT = "WEAKRECONNSUCCNT";
    String E909001004_WEAKRECONNCNT_INT = "WEAKRECONNCNT";
    String E909001004_REASSSCSUCCNT_INT = "REASSSCSUCCNT";
    String E909001004_REASSOCSCCONNFAILCNT_INT = "REASSOCSCCONNFAILCNT";
    String E909001004_RESETSCSUCCCNT_INT = "RESETSCSUCCCNT";
    String E909001004_RESETSCCONNFAILCNT_INT = "RESETSCCONNFAILCNT";
    String E909001004_REDHCPACCWEBSUCCCNT_INT = "REDHCPACCWEBSUCCCNT";
    String E909001004_NOUSERPROCRUNCNT_INT = "NOUSERPROCRUNCNT";
    String E909001004_DHCPSTATICSUCCNT_INT = "DHCPSTATICSUCCNT";
    String E909001004_DHCPFAILSTATICSCSUCCNT_INT = "DHCPFAILSTATICSCSUCCNT";
    String E909001004_INVALIDIPSCSUCCCNT_INT = "INVALIDIPSCSUCCCNT";
    String E909001004_DHCPFAILABCNT_INT = "DHCPFAILABCNT";
    String E909001004_DHCPFAILSCSUCCNT_INT = "DHCPFAILSCSUCCNT";
    String E909001004_IPDHCPCNT_INT = "IPDHCPCNT";
    String E909001004_IPSTATICCNT_INT = "IPSTATICCNT";
    String E909001004_ROAMACCWEBSUCCNT_INT = "ROAMACCWEBSUCCNT";
    String E909001004_ROAMINGRESETSCSUCCNT_INT = "ROAMINGRESETSCSUCCNT";
    String E909001004_ROUTERUNREACHABLECNT_INT = "ROUTERUNREACHABLECNT";
    String E909001004_INVALIDIPSCABNORMALCNT_INT = "INVALIDIPSCABNORMALCNT";
    String E909001004_ACCWEBFAILPORTAL_INT = "ACCWEBFAILPORTAL";
    String E909001004_ACCWEBROAMFAILPORTAL_INT = "ACCWEBROAMFAILPORTAL";
    String E909001004_ACCWEBREDHCPFAILPORTAL_INT = "ACCWEBREDHCPFAILPORTAL";
    String E909001004_STATICIPCONFLICTEDSCSUCCNT_INT = "STATICIPCONFLICTEDSCSUCCNT";
    String E909001004_ROUTERDISPLAYNOINTERNETCNT_INT = "ROUTERDISPLAYNOINTERNETCNT";
    String E909001004_STATICIPSCSUCCNT_INT = "STATICIPSCSUCCNT";
    String E909001004_DHCPSUCCNT_INT = "DHCPSUCCNT";
    String E909001004_DHCPRENEWSUCCNT_INT = "DHCPRENEWSUCCNT";
    /**
     * "GWIPCNT" is shared with E909002024_GWIPCNT_TINYINT. E909002025_GWIPCOUNT_TINYINT uses
     * "GWIPCOUNT", so this count has two key spellings across events.
     */
    String E909001004_GWIPCNT_TINYINT = "GWIPCNT";
    String E909001004_GWMACCNT_TINYINT = "GWMACCNT";
    /**
     * "RSSIAVG" is also held by E910009047_RSSIAVG_SMALLINT; the name suffixes differ (INT here,
     * SMALLINT there), but the text is identical.
     */
    String E909001004_RSSIAVG_INT = "RSSIAVG";
    String E909001004_FIRSTCONNINETFAILCNT_INT = "FIRSTCONNINETFAILCNT";
    String E909001004_FIRSTCONNINETFAILDURA_INT = "FIRSTCONNINETFAILDURA";
    String E909001004_AUTHFAILABCNT_INT = "AUTHFAILABCNT";
    String E909001004_AUTHFAILSCSUCCNT_INT = "AUTHFAILSCSUCCNT";
    String E909001004_BLACKLISTSCSUCCNT_INT = "BLACKLISTSCSUCCNT";
    String E909001004_BLACKLISTABCNT_INT = "BLACKLISTABCNT";
    String E909001004_ASSOCREJABCNT_INT = "ASSOCREJABCNT";
    String E909001004_ASSOCREJFULLCNT_INT = "ASSOCREJFULLCNT";
    String E909001004_ASSOCBYABSCNT_INT = "ASSOCBYABSCNT";
    String E909001004_AUTHSUCCNT_INT = "AUTHSUCCNT";
    String E909001004_CONNECTINGDURA_INT = "CONNECTINGDURA";
    String E909001004_CONNECTEDDURA_INT = "CONNECTEDDURA";
    String E909001004_CONNECTTOTALCNT_INT = "CONNECTTOTALCNT";
    String E909001004_CONNECTEDCNT_INT = "CONNECTEDCNT";
    String E909001004_DURATION_INT = "DURATION";
    String E909001004_ACCWEBSUCCNT_INT = "ACCWEBSUCCNT";
    String E909001004_ACCWEBCNT_INT = "ACCWEBCNT";
    String E909001004_WEBFAILDURA_INT = "WEBFAILDURA";
    String E909001004_WEBSLOWDURA_INT = "WEBSLOWDURA";
    String E909001004_DISCONNCNT_INT = "DISCONNCNT";
    String E909001004_ASSOCSUCCNT_INT = "ASSOCSUCCNT";
    String E909001004_ASSOCCNT_INT = "ASSOCCNT";
    String E909001004_ROAMSUCCNT_INT = "ROAMSUCCNT";
    String E909001004_ROAMDURA_INT = "ROAMDURA";
    String E909001004_ROAMCNT_INT = "ROAMCNT";
    String E909001004_AUTHCNT_INT = "AUTHCNT";
    String E909001004_AUTHDURA_INT = "AUTHDURA";
    String E909001004_DHCPDURA_INT = "DHCPDURA";
    String E909001004_DHCPRENEWDURA_INT = "DHCPRENEWDURA";
    String E909001004_MSSSUCCCNT_INT = "MSSSUCCCNT";
    String E909001004_MSSFAILCNT_INT = "MSSFAILCNT";
    String E909001004_OWEOPENCOEXCNT_INT = "OWEOPENCOEXCNT";
    String E909001004_WPA2WPA3COEXCNT_INT = "WPA2WPA3COEXCNT";
    String E909001004_EAPEAPENTERPRISECOEXCNT_INT = "EAPEAPENTERPRISECOEXCNT";
    String E909001004_ASSOCREJSCSUCCNT_INT = "ASSOCREJSCSUCCNT";
    String E909001004_MIMODURA_INT = "MIMODURA";
    /**
     * "ABDISCONNCNT" is the key of E909001003_ABDISCONNCNT_INT and E909009037_ABDISCONNCNT_INT as
     * well.
     */
    String E909001004_ABDISCONNCNT_INT = "ABDISCONNCNT";
    String E909001004_ABSASSOCCNT_INT = "ABSASSOCCNT";
    String E909001004_ABSASSOCFAILCNT_INT = "ABSASSOCFAILCNT";
    String E909001004_ABSMIMODURA_INT = "ABSMIMODURA";
    String E909001004_ABSMIMOSCREENONDURA_INT = "ABSMIMOSCREENONDURA";
    String E909001004_ABSSISODURA_INT = "ABSSISODURA";
    String E909001004_ABSSISOSCREENONDURA_INT = "ABSSISOSCREENONDURA";
    String E909001004_ASSOCDURA_INT = "ASSOCDURA";
    String E909001004_DHCPRENEWCNT_INT = "DHCPRENEWCNT";
    String E909001004_MSSREASONCODE_INT = "MSSREASONCODE";
    /**
     * The name says RANDOMMACSTATISTICS, but the key is "RANDOMSTATISTICS"; the MAC word appears
     * only in the Java name.
     */
    String E909001004_RANDOMMACSTATISTICS_CLASS = "RANDOMSTATISTICS";
    String E909001004_REKEYCNT_INT = "REKEYCNT";
    String E909001004_REKEYDURA_INT = "REKEYDURA";
    String E909001004_REKEYSUCCNT_INT = "REKEYSUCCNT";
    /**
     * "WLANINTERFACE" is shared with E909002022_WLANINTERFACE_INT and
     * E909002023_WLANINTERFACE_INT.
     */
    String E909001004_WLANINTERFACE_INT = "WLANINTERFACE";

    /**
     * alias key value and so on for event 909001005
     */
    // idl key (value)
    String E909001005_HOTSPOTSTATICS_CLASS = "HOTSPOTSTATICS";
    /**
     * Like every key here, "SAVEDCONFIGINFO" is a compile-time constant. A class compiled against
     * an earlier value keeps that earlier text until the class itself is recompiled.
     */
    String E909001005_SAVEDCONFIGINFO_CLASS = "SAVEDCONFIGINFO";

    /**
     * alias key value and so on for event 909001006
     */
    // idl key (value)
    String E909001006_DETECTALGORITHMDURA_CLASS = "DETECTALGORITHMDURA";
    String E909001006_PREFERRED5GTRIGGERRED_CLASS = "PREFERRED5GTRIGGERRED";
    String E909001006_PREFERRED5GFAILURE_CLASS = "PREFERRED5GFAILURE";
    String E909001006_HANDOVERDURA_CLASS = "HANDOVERDURA";
    String E909001006_HANDOVERTYPE_CLASS = "HANDOVERTYPE";
    String E909001006_HANDOVERCAUSE_CLASS = "HANDOVERCAUSE";
    String E909001006_HANDOVERBACKDURA_CLASS = "HANDOVERBACKDURA";
    String E909001006_SWITCHDURA_CLASS = "SWITCHDURA";
    String E909001006_NOTEXPECTSWITCH_CLASS = "NOTEXPECTSWITCH";
    /**
     * Unlike the _CLASS members around them, E909001006_SAMEAPCNT, E909001006_ONLINETIME and
     * E909001006_BETTERNETCNT carry no trailing type word, so their names give no hint of the
     * value's type.
     */
    String E909001006_SAMEAPCNT = "SAMEAPCNT";
    String E909001006_HANDOVERFAILURECNT_CLASS = "HANDOVERFAILURECNT";
    /**
     * "ONLINETIME" is also the value of E909002085_ONLINE_TIME.
     */
    String E909001006_ONLINETIME = "ONLINETIME";
    /**
     * "NUMSCAN" is also the value of E909002085_NUM_SCAN.
     */
    String E909001006_NUMSCAN_CLASS = "NUMSCAN";
    String E909001006_BETTERNETCNT = "BETTERNETCNT";
    String E909001006_NUMOFTARGETAPAROUND_CLASS = "NUMOFTARGETAPAROUND";
    String E909001006_WIFI5GUSAGE_CLASS = "WIFI5GUSAGE";

    /**
     * alias key value and so on for event 909002021
     */
    // idl key (value)
    String E909002021_WIFI_SETTING_STATE_CLASS = "WIFI_SETTING_STATE";
    /**
     * "HANDSET_STATE", with an underscore, is shared with E909002022 and E909002025. E909002074 to
     * E909002077 use "HANDSETSTATE", and the two spellings are different keys.
     */
    String E909002021_HANDSET_STATE_CLASS = "HANDSET_STATE";
    /**
     * Likewise, "BT_STATE" here and in E909002025 differs from the "BTSTATE" used by E909002074 to
     * E909002077 and by E909009008_BTSTATE_TINYINT.
     */
    String E909002021_BT_STATE_CLASS = "BT_STATE";
    /**
     * "OPENFAIL" and the "CLOSEFAIL" key in this group are reused verbatim by
     * E909002074_OPENFAIL_VARCHAR and E909002074_CLOSEFAIL_VARCHAR.
     */
    String E909002021_OPENFAIL_VARCHAR = "OPENFAIL";
    String E909002021_ISAPOPEN_TINYINT = "ISAPOPEN";
    String E909002021_CLOSEFAIL_VARCHAR = "CLOSEFAIL";

    /**
     * alias key value and so on for event 909002022
     */
    // idl key (value)
    String E909002022_FASTSLEEP_INFO_CLASS = "FASTSLEEPINFO";
    /**
     * "RXLISTENINFO" is also held by E909002024_RXLISTEN_INFO_CLASS and
     * E909002025_RXLISTEN_INFO_CLASS.
     */
    String E909002022_RXLISTEN_INFO_CLASS = "RXLISTENINFO";
    String E909002022_HANDSET_STATE_CLASS = "HANDSET_STATE";
    /**
     * The WITAS_BASIC_INFO name maps to the short key "TASINFO", the same text as
     * E909002055_WITAS_BASIC_INFO_CLASS. The words in the name do not appear in the value.
     */
    String E909002022_WITAS_BASIC_INFO_CLASS = "TASINFO";
    String E909002022_PAST_EVENT_CLASS = "PASTEVENT";
    String E909002022_WLANINTERFACE_INT = "WLANINTERFACE";
    String E909002022_WIFIDCSTATE_INT = "WIFIDCSTATE";
    /**
     * "ANTSTATE" repeats in E909002023, E909002024 and E909002025, each time named with _VARCHAR.
     */
    String E909002022_ANTSTATE_VARCHAR = "ANTSTATE";
    /**
     * "LTERSSI" and "LTEEARFCN" recur as a pair in E909002023, E909002024 and E909002025.
     * E909002082_EAR_FCN_INT uses the bare "EARFCN", which is a different key.
     */
    String E909002022_LTERSSI_INT = "LTERSSI";
    String E909002022_LTEEARFCN_INT = "LTEEARFCN";
    /**
     * The DOZE_INTERVAL name yields "LASTDOZEINTERVAL", which E909002024_DOZE_INTERVAL_FLOAT
     * repeats. It is the only FLOAT-suffixed name in the E909002022 group.
     */
    String E909002022_DOZE_INTERVAL_FLOAT = "LASTDOZEINTERVAL";
    String E909002022_PUBLICESSCNT_TINYINT = "PUBLICESSCNT";
    String E909002022_APVENDORINFO_VARCHAR = "APVENDORINFO";
    /**
     * "ACDISCONN" is also E909009036_ACDISCONN_INT; the name is suffixed TINYINT here and INT
     * there, over one shared text.
     */
    String E909002022_ACDISCONN_TINYINT = "ACDISCONN";
    /**
     * "SUBERRORCODE" differs from the shorter "SUBERRCODE" used by E909002024, E909002025,
     * E909002074, E909009003 and E909009004, among others. E909002076_SUBERRCODE_INT, despite its
     * name, holds "SUBERRORCODE" like this constant.
     */
    String E909002022_SUBERRORCODE_VARCHAR = "SUBERRORCODE";
    String E909002022_ABNORMALDISCONNECTRESONCODE_VARCHAR = "ABNORMALDISCONNECTRESONCODE";
    String E909002022_ISNETOK_TINYINT = "ISNETOK";
    String E909002022_ISANTSWCAUSEBREAK_TINYINT = "ISANTSWCAUSEBREAK";
    /**
     * "CONNDURA" is also the key of E909002030_CONNDURA_INT, E909002077_CONNDURATIME_INT,
     * E909009037_CONNDURA_INT and E909009072_CONNDURA_INT.
     */
    String E909002022_CONNDURA_INT = "CONNDURA";
    /**
     * "ArpRtt" is written in mixed case. String.equals is case sensitive, so "ARPRTT" would not
     * match it. It is also a different key from E909002024_RTTARP_INT ("RTTARP").
     */
    String E909002022_ARPRTT_INT = "ArpRtt";

    /**
     * alias key value and so on for event 909002023
     */
    // idl key (value)
    String E909002023_AUTH_CHR_EVENT_CLASS = "AUTH_CHR_EVENT";
    String E909002023_ASSOC_CHR_EVENT_CLASS = "ASSOC_CHR_EVENT";
    String E909002023_DHCP_CHR_EVENT_CLASS = "DHCP_CHR_EVENT";
    String E909002023_WLANINTERFACE_INT = "WLANINTERFACE";
    String E909002023_TRIGREASON_VARCHAR = "TRIGREASON";
    String E909002023_ANTSTATE_VARCHAR = "ANTSTATE";
    String E909002023_CONNTYPE_TINYINT = "CONNTYPE";
    String E909002023_LTERSSI_INT = "LTERSSI";
    String E909002023_MERGESOFTAPCOEXSCENARIO_INT = "MERGESOFTAPCOEXSCENARIO";
    String E909002023_LTEEARFCN_INT = "LTEEARFCN";
    String E909002023_PUBLICESSCNT_TINYINT = "PUBLICESSCNT";
    String E909002023_APVENDORINFO_VARCHAR = "APVENDORINFO";
    String E909002023_CHIP110XASSFAIL_CLASS = "CHIP110XASSFAIL";
    String E909002023_RSSI_GROUP_SUMMARY_CLASS = "RSSI_GROUP_SUMMARY";
    String E909002023_PROXYSETTING_TINYINT = "PROXYSETTING";

    /**
     * alias key value and so on for event 909002024
     */
    // idl key (value)
    String E909002024_WIFIGATEEMPTY_BIT = "WIFIGATEEMPTY";
    String E909002024_APVENDORINFO_VARCHAR = "APVENDORINFO";
    String E909002024_ANTSTATE_VARCHAR = "ANTSTATE";
    String E909002024_LTERSSI_INT = "LTERSSI";
    String E909002024_LTEEARFCN_INT = "LTEEARFCN";
    String E909002024_ACCINETFAIL_VARCHAR = "ACCINETFAIL";
    String E909002024_DOZE_INTERVAL_FLOAT = "LASTDOZEINTERVAL";
    String E909002024_FASTSLEEP_INFO_CLASS = "FASTSLEEPINFO";
    String E909002024_RXLISTEN_INFO_CLASS = "RXLISTENINFO";
    /**
     * "PORTALSTATE" is also held by E909002025_PORTALSTATE_SMALLINT. The names end in TINYINT and
     * SMALLINT, yet the key text is the same, because the type word never reaches the value.
     */
    String E909002024_PORTALSTATE_TINYINT = "PORTALSTATE";
    /**
     * The same holds for "TRAFFICSUSPEND", shared with E909002025_TRAFFICSUSPEND_SMALLINT.
     */
    String E909002024_TRAFFICSUSPEND_TINYINT = "TRAFFICSUSPEND";
    String E909002024_ARPFAILCNT_INT = "ARPFAILCNT";
    String E909002024_RTTARP_INT = "RTTARP";
    String E909002024_GWIPCNT_TINYINT = "GWIPCNT";
    String E909002024_PUBLICESSCNT_TINYINT = "PUBLICESSCNT";
    String E909002024_SUBERRCODE_VARCHAR = "SUBERRCODE";
    String E909002024_NETCHANGEINTERVAL_INT = "NETCHANGEINTERVAL";
    /**
     * "DNSFAILCNT" is also E909009015_DNSFAILCNT_INT, with an _INT rather than _CLASS suffix but
     * the same string. E909009022_DNSFAILCOUNT_INT spells out "DNSFAILCOUNT", a different key.
     */
    String E909002024_DNSFAILCNT_CLASS = "DNSFAILCNT";

    /**
     * From here the members are written as public static final java.lang.String. In an interface
     * those modifiers are implied, and java.lang.String is the same type as String, so these
     * behave exactly like the bare String members above. Here the APPRUNINFO name maps to
     * "APP_SLOW_EVENT".
     */
    public static final java.lang.String E909002025_APPRUNINFO_CLASS = "APP_SLOWLY_EVENT";
    public static final java.lang.String E909002025_APPINFO_CLASS = "APPINFO";
    public static final java.lang.String E909002025_AP_INFO_CLASS = "AP_INFO";
    /**
     * "SLAVE_AP_INFO" ends with "AP_INFO", the key of E909002025_AP_INFO_CLASS, so an endsWith
     * test on "AP_INFO" would match both; exact comparison keeps them apart.
     */
    public static final java.lang.String E909002025_SLAVE_AP_INFO_CLASS = "SLAVE_AP_INFO";
    public static final java.lang.String E909002025_NET_QUALITY_CLASS = "NET_QUALITY";
    public static final java.lang.String E909002025_FASTSLEEP_INFO_CLASS = "FASTSLEEPINFO";
    public static final java.lang.String E909002025_HANDSET_STATE_CLASS = "HANDSET_STATE";
    public static final java.lang.String E909002025_BT_STATE_CLASS = "BT_STATE";
    /**
     * "NRINFO" is shared with E909002062_WIFI_NR_COEX_STATE_CLASS.
     */
    public static final java.lang.String E909002025_WIFI_NR_COEX_STATE_CLASS = "NRINFO";
    /**
     * "WIFI_SETTING_STATE" also keys E909002021_WIFI_SETTING_STATE_CLASS.
     */
    public static final java.lang.String E909002025_WIFI_SETTING_STATE_CLASS = "WIFI_SETTING_STATE";
    public static final java.lang.String E909002025_RXLISTEN_INFO_CLASS = "RXLISTENINFO";
    /**
     * "LOAD" is also the value of E909002082_LOAD_CLASS.
     */
    public static final java.lang.String E909002025_LOAD_CLASS = "LOAD";
    /**
     * "CELLID" is shared by E909002060, E909002061 and E909002062 as a _CLASS key and by
     * E910009001_CELLID_INT as an _INT key. The text is identical though the name suffixes differ.
     */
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
     * E909002025_WIFI_ML_STATE has no trailing type word, and its value "WIFIMLSTATE" drops the
     * underscores that the name has.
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

    /**
     * "APSSIDBSSID" is one combined key, distinct from the separate "APSSID" and "APBSSID" keys of
     * E909009018.
     */
    public static final java.lang.String E909002029_APSSIDBSSID_CLASS = "APSSIDBSSID";
    public static final java.lang.String E909002029_IE_CLASS = "IE";
    public static final java.lang.String E909002029_CAPS_VARCHAR = "CAPS";
    /**
     * "APSTREAMINFO" is also held by E909002038_APSTREAMINFO_TINYINT.
     */
    public static final java.lang.String E909002029_APSTREAMINFO_TINYINT = "APSTREAMINFO";
    public static final java.lang.String E909002029_ISRECOGNIZED_TINYINT = "ISRECOGNIZED";
    /**
     * "APMODEL" is shared with E909002082_AP_MODEL_VARCHAR, while E909009001_ROUTERMODEL_VARCHAR
     * uses "ROUTERMODEL".
     */
    public static final java.lang.String E909002029_APMODEL_VARCHAR = "APMODEL";
    public static final java.lang.String E909002029_APVENDORINFO_VARCHAR = "APVENDORINFO";
    /**
     * "PMF" is also the value of E909009001_PMF_VARCHAR.
     */
    public static final java.lang.String E909002029_PMF_VARCHAR = "PMF";

    public static final java.lang.String E909002030_OPENWIFICNT_SMALLINT = "OPENWIFICNT";
    public static final java.lang.String E909002030_CLOSEWIFICNT_SMALLINT = "CLOSEWIFICNT";
    public static final java.lang.String E909002030_CLOSESCANCNT_SMALLINT = "CLOSESCANCNT";
    public static final java.lang.String E909002030_TOTALSCAN_SMALLINT = "TOTALSCAN";
    public static final java.lang.String E909002030_FORESCAN_SMALLINT = "FORESCAN";
    public static final java.lang.String E909002030_WIFISCANMODECNT_SMALLINT = "WIFISCANMODECNT";
    public static final java.lang.String E909002030_TRIGGERSCANCNT_SMALLINT = "TRIGGERSCANCNT";
    /**
     * "REASSOCCNT" is also E909009087_REASSOCCNT_INT. The name suffix changes from SMALLINT to
     * INT, but the key does not.
     */
    public static final java.lang.String E909002030_REASSOCCNT_SMALLINT = "REASSOCCNT";
    public static final java.lang.String E909002030_STATICSDURA_INT = "STATICSDURA";
    public static final java.lang.String E909002030_DISABLENETWORKCNT_SMALLINT = "DISABLENETWORKCNT";
    /**
     * "APKNAME" is shared with E909009014_APKNAME_VARCHAR, E910009006_APKNAME_VARCHAR and
     * E910009039_APKNAME_CLASS. E909002078_APKNAME_VARCHAR, though named alike, holds "APK".
     */
    public static final java.lang.String E909002030_APKNAME_VARCHAR = "APKNAME";
    public static final java.lang.String E909002030_SCREENONSCAN_SMALLINT = "SCREENONSCAN";
    public static final java.lang.String E909002030_RECONNECTCNT_SMALLINT = "RECONNECTCNT";
    public static final java.lang.String E909002030_DISCONNECTCNT_SMALLINT = "DISCONNECTCNT";
    public static final java.lang.String E909002030_CONNDURA_INT = "CONNDURA";
    public static final java.lang.String E909002030_OPENDURA_INT = "OPENDURA";
    public static final java.lang.String E909002030_SETHIDEAP_INT = "SETHIDEAP";
    /**
     * The SETP2PCHLIST name and the SETP2PDEVICENAME name after it map to the shorter keys
     * "SETP2PCH" and "SETP2PNAME", so the name is not a reliable guide to the key text.
     */
    public static final java.lang.String E909002030_SETP2PCHLIST_INT = "SETP2PCH";
    public static final java.lang.String E909002030_SETP2PDEVICENAME_INT = "SETP2PNAME";
    /**
     * SCANFREQ1, SCANFREQ2 and SCANFREQ3 are three separate keys whose digit is written into each
     * string literal.
     */
    public static final java.lang.String E909002030_SCANFREQ1_SMALLINT = "SCANFREQ1";
    public static final java.lang.String E909002030_SCANFREQ2_SMALLINT = "SCANFREQ2";
    public static final java.lang.String E909002030_SCANFREQ3_SMALLINT = "SCANFREQ3";
    public static final java.lang.String E909002030_ACQUIREWIFILOCK_INT = "ACQUIREWIFILOCK";
    public static final java.lang.String E909002030_RELEASEWIFILOCK_INT = "RELEASEWIFILOCK";
    public static final java.lang.String E909002030_ADDSUGGEST_INT = "ADDSUGGEST";
    public static final java.lang.String E909002030_REMOVESUGGEST_INT = "REMOVESUGGEST";
    public static final java.lang.String E909002030_SCANGAP_INT = "SCANGAP";

    /**
     * E909002034 uses the underscore form "AP_INFO", like E909001004, not the "APINFO" of
     * E909002060.
     */
    public static final java.lang.String E909002034_AP_INFO_CLASS = "AP_INFO";
    public static final java.lang.String E909002034_ABSCONNFAILREASON_VARCHAR = "ABSCONNFAILREASON";

    public static final java.lang.String E909002038_AP_INFO_CLASS = "AP_INFO";
    public static final java.lang.String E909002038_TMPT_INT = "TMPT";
    public static final java.lang.String E909002038_TMPTLEVEL_INT = "TMPTLEVEL";
    public static final java.lang.String E909002038_APVENDORINFO_VARCHAR = "APVENDORINFO";
    public static final java.lang.String E909002038_APSTREAMINFO_TINYINT = "APSTREAMINFO";
    public static final java.lang.String E909002038_SCENE_VARCHAR = "SCENE";
    /**
     * E909002038 has both "REASONCODE" and, in E909002038_REASON_INT, "REASON". They are separate
     * keys of one event, with different name suffixes, TINYINT and INT.
     */
    public static final java.lang.String E909002038_REASONCODE_TINYINT = "REASONCODE";
    public static final java.lang.String E909002038_DISCONECTCODE_TINYINT = "DISCONECTCODE";
    public static final java.lang.String E909002038_REASON_INT = "REASON";
    /**
     * "ISONSCREEN" is also used by E909009002, E909009003, E909009004 and E909009013.
     */
    public static final java.lang.String E909002038_ISONSCREEN_TINYINT = "ISONSCREEN";
    public static final java.lang.String E909002038_SWITCHTYPE_TINYINT = "SWITCHTYPE";
    public static final java.lang.String E909002038_ABSSTATE_TINYINT = "ABSSTATE";

    /**
     * Although the name says APK_ID, the key is "APK", the same text as E909002071_APK_VARCHAR,
     * E909002078_APKNAME_VARCHAR, E909002084_APK_VARCHAR and others. The _INT here and _VARCHAR
     * there do not change the string.
     */
    public static final java.lang.String E909002055_APK_ID_INT = "APK";
    /**
     * "RSSI" is reused under various names by E909002082, E909002083, E909002085, E909009001 and
     * E909009174.
     */
    public static final java.lang.String E909002055_APK_RSSI_INT = "RSSI";
    /**
     * The GAME_RTT name yields plain "RTT", as do E909002083_RTT and E909009075_RTT_INT.
     */
    public static final java.lang.String E909002055_GAME_RTT_INT = "RTT";
    /**
     * The ERROR_ID name maps to "ERRCODE", which is also the key of E909002075_ERRORCODE_VARCHAR
     * and several later error-code constants. E910000007_ERRORCODE_TINYINT holds "ERRORCODE", a
     * different key.
     */
    public static final java.lang.String E909002055_ERROR_ID_INT = "ERRCODE";
    public static final java.lang.String E909002055_WITAS_BASIC_INFO_CLASS = "TASINFO";

    public static final java.lang.String E909002056_TAS_STAT_CLASS = "TASSTAT";

    /**
     * E909002060 uses "APINFO" without the underscore; E909001004_AP_INFO_CLASS holds the other
     * spelling.
     */
    public static final java.lang.String E909002060_AP_INFO_CLASS = "APINFO";
    public static final java.lang.String E909002060_CELLID_CLASS = "CELLID";
    /**
     * "RESPCODE" is also E909009072_RESPCODE_VARCHAR, whose name uses VARCHAR rather than TINYINT.
     */
    public static final java.lang.String E909002060_RESPCODE_TINYINT = "RESPCODE";
    public static final java.lang.String E909002060_MAINDETECTMS_TINYINT = "MAINDETECTMS";
    public static final java.lang.String E909002060_IS_REDIRECT_GATEWAY_INT = "ISREDIRECTGATEWAY";
    /**
     * The backup keys prefix "BACKUP" to the main ones, and the HTTPS keys add "HTTPS" in the same
     * way, giving "BACKUPHTTPSRESPCODE". The detect-time keys shorten to "DETMS" in the HTTPS
     * forms but keep "DETECTMS" in the plain ones.
     */
    public static final java.lang.String E909002060_BACKUP_RESPCODE_TINYINT = "BACKUPRESPCODE";
    public static final java.lang.String E909002060_BACKUPDETECTMS_TINYINT = "BACKUPDETECTMS";
    public static final java.lang.String E909002060_FINAL_RESPCODE_INT = "FIANLRESPCODE";
    /**
     * The FINAL_TOTAL_DETECTMS name maps to "TOTALDETMS"; the FINAL word is dropped from the key.
     */
    public static final java.lang.String E909002060_FINAL_TOTAL_DETECTMS_INT = "TOTALDETMS";
    public static final java.lang.String E909002060_HISTORY_VARCHAR = "HISTORY";
    /**
     * The FIRST_CONNECT name maps to "ISFIRSTDETECT", so the constant name does not predict the
     * key.
     */
    public static final java.lang.String E909002060_FIRST_CONNECT_TINYINT = "ISFIRSTDETECT";
    public static final java.lang.String E909002060_HTTPS_MAIN_RESPCODE_INT = "HTTPSRESPCODE";
    public static final java.lang.String E909002060_HTTPS_MAIN_DETECTMS_INT = "HTTPSDETMS";
    public static final java.lang.String E909002060_HTTPS_BACKUP_RESPCODE_INT = "BACKUPHTTPSRESPCODE";
    public static final java.lang.String E909002060_HTTPS_BACKUP_DETECTMS_INT = "BACKUPHTTPSDETMS";
    public static final java.lang.String E909002060_PUBLIC_ESS_COUNT_INT = "PUBLICESSCOUNT";
    /**
     * The LINKQUALITY name yields the key "LINKINFO".
     */
    public static final java.lang.String E909002060_LINKQUALITY_CLASS = "LINKINFO";

    public static final java.lang.String E909002061_AP_INFO_CLASS = "APINFO";
    public static final java.lang.String E909002061_CELLID_CLASS = "CELLID";
    /**
     * "SERVER" has no trailing type word in its name.
     */
    public static final java.lang.String E909002061_SERVER = "SERVER";

    public static final java.lang.String E909002062_AP_INFO_CLASS = "APINFO";
    public static final java.lang.String E909002062_CELLID_CLASS = "CELLID";
    public static final java.lang.String E909002062_WIFI_NR_COEX_STATE_CLASS = "NRINFO";
    public static final java.lang.String E909002062_LOADINGSTATUS_TINYINT = "LOADINGSTATUS";
    public static final java.lang.String E909002062_PORTALERRNUM_VARCHAR = "PORTALERRNUM";
    public static final java.lang.String E909002062_PORTALERRTRANSID_VARCHAR = "PORTALERRTRANSID";

    /**
     * The ISNO_INTER name yields "ISNOINTERNET" and carries no type word.
     */
    public static final java.lang.String E909002066_ISNO_INTER = "ISNOINTERNET";

    /**
     * "ACTION" is also E910009037_ACTION_SMALLINT.
     */
    public static final java.lang.String E909002071_ACTION_INT = "ACTION";
    /**
     * "VERSION" is shared with E913009012_VERSION_VARCHAR.
     */
    public static final java.lang.String E909002071_VERSION_VARCHAR = "VERSION";
    public static final java.lang.String E909002071_APK_VARCHAR = "APK";
    /**
     * "SSID" is also E909009001_SSID_VARCHAR, whereas E910009002_WIFISSID_VARCHAR uses "WIFISSID"
     * and E909009018_APSSID_VARCHAR uses "APSSID".
     */
    public static final java.lang.String E909002071_SSID_VARCHAR = "SSID";

    /**
     * E909002074 through E909002077 each declare the same four class keys, "SOFTAPINFO",
     * "BTSTATE", "HANDSETSTATE" and "MOBILEINFO", plus "MSSTAT". Their values are identical, so a
     * key seen alone cannot tell which of the four events it belongs to.
     */
    public static final java.lang.String E909002074_SOFTAP_INFO_CLASS = "SOFTAPINFO";
    public static final java.lang.String E909002074_BT_STATE_CLASS = "BTSTATE";
    public static final java.lang.String E909002074_HANDSET_STATE_CLASS = "HANDSETSTATE";
    public static final java.lang.String E909002074_MOBILE_INFO_STATE_CLASS = "MOBILEINFO";
    public static final java.lang.String E909002074_OPENFAIL_VARCHAR = "OPENFAIL";
    public static final java.lang.String E909002074_CLOSEFAIL_VARCHAR = "CLOSEFAIL";
    /**
     * "MSSTAT" is also the value of E909009037_MSSTAT_TINYINT.
     */
    public static final java.lang.String E909002074_MSSTAT_TINYINT = "MSSTAT";
    public static final java.lang.String E909002074_SUBERRCODE_VARCHAR = "SUBERRCODE";

    public static final java.lang.String E909002075_SOFTAP_INFO_CLASS = "SOFTAPINFO";
    public static final java.lang.String E909002075_BT_STATE_CLASS = "BTSTATE";
    public static final java.lang.String E909002075_HANDSET_STATE_CLASS = "HANDSETSTATE";
    public static final java.lang.String E909002075_MOBILE_INFO_STATE_CLASS = "MOBILEINFO";
    public static final java.lang.String E909002075_MSSTAT_TINYINT = "MSSTAT";
    public static final java.lang.String E909002075_ERRORCODE_VARCHAR = "ERRCODE";

    public static final java.lang.String E909002076_SOFTAP_INFO_CLASS = "SOFTAPINFO";
    public static final java.lang.String E909002076_BT_STATE_CLASS = "BTSTATE";
    public static final java.lang.String E909002076_HANDSET_STATE_CLASS = "HANDSETSTATE";
    public static final java.lang.String E909002076_MOBILE_INFO_STATE_CLASS = "MOBILEINFO";
    public static final java.lang.String E909002076_MSSTAT_TINYINT = "MSSTAT";
    public static final java.lang.String E909002076_ERRORCODE_VARCHAR = "ERRCODE";
    /**
     * The ERRSTAGE name maps to "ERRORSTAGE", the same key as E909009003_4WAY_ERR_STAGE.
     */
    public static final java.lang.String E909002076_ERRSTAGE_INT = "ERRORSTAGE";
    public static final java.lang.String E909002076_SUBERRCODE_INT = "SUBERRORCODE";

    public static final java.lang.String E909002077_SOFTAP_INFO_CLASS = "SOFTAPINFO";
    public static final java.lang.String E909002077_BT_STATE_CLASS = "BTSTATE";
    public static final java.lang.String E909002077_HANDSET_STATE_CLASS = "HANDSETSTATE";
    public static final java.lang.String E909002077_MOBILE_INFO_STATE_CLASS = "MOBILEINFO";
    public static final java.lang.String E909002077_MSSTAT_TINYINT = "MSSTAT";
    public static final java.lang.String E909002077_ERRORCODE_VARCHAR = "ERRCODE";
    public static final java.lang.String E909002077_CONNDURATIME_INT = "CONNDURA";

    public static final java.lang.String E909002078_USAGELIMIT_INT = "USAGELIMIT";
    public static final java.lang.String E909002078_MAX_STA_NUM_INT = "MAXSTANUM";
    public static final java.lang.String E909002078_IS_BLACKLIST_CHANGED_INT = "ISBLACKLISTCHANGED";
    /**
     * "BAND" is shared with E909009090_BAND_INT.
     */
    public static final java.lang.String E909002078_BAND_INT = "BAND";
    /**
     * "CHANNEL" is shared with E909002082_CHANNEL_SMALLINT. E909009090_CHANNEL_INT holds "CHNL"
     * and E909009036_APCHNL_SMALLINT holds "APCHNL", both different keys.
     */
    public static final java.lang.String E909002078_CHANNEL_INT = "CHANNEL";
    public static final java.lang.String E909002078_SECURITY_TYPE_VARCHAR = "SECURITYTYPE";
    public static final java.lang.String E909002078_ISSSIDCHANGED_INT = "ISSSIDCHANGED";
    public static final java.lang.String E909002078_ISPWDCHANGED_INT = "ISPWDCHANGED";
    public static final java.lang.String E909002078_APKNAME_VARCHAR = "APK";

    public static final java.lang.String E909002082_NET_PING_SMALLINT = "NETPING";
    public static final java.lang.String E909002082_LOCAL_PING_SMALLINT = "LOCALPING";
    /**
     * The SPEED word in these names is abbreviated to "SPD" in the values: "NETDLSPD", "NETULSPD",
     * "LOCALDLSPD" and "LOCALULSPD".
     */
    public static final java.lang.String E909002082_NET_DL_SPEED_SMALLINT = "NETDLSPD";
    public static final java.lang.String E909002082_NET_UL_SPEED_SMALLINT = "NETULSPD";
    public static final java.lang.String E909002082_LOCAL_DL_SPEED_SMALLINT = "LOCALDLSPD";
    public static final java.lang.String E909002082_LOCAL_UL_SPEED_SMALLINT = "LOCALULSPD";
    public static final java.lang.String E909002082_AP_MODEL_VARCHAR = "APMODEL";
    public static final java.lang.String E909002082_RSSI_SMALLINT = "RSSI";
    public static final java.lang.String E909002082_CHANNEL_SMALLINT = "CHANNEL";
    public static final java.lang.String E909002082_BT_CONN_STATE_TINYINT = "BTCONNSTATE";
    /**
     * "EARFCN" lacks the LTE prefix of the "LTEEARFCN" key used by E909002022 to E909002025.
     */
    public static final java.lang.String E909002082_EAR_FCN_INT = "EARFCN";
    /**
     * The AP_NUMBER name maps to "APNUM".
     */
    public static final java.lang.String E909002082_AP_NUMBER_SMALLINT = "APNUM";
    /**
     * "TYPE" is reused by E909002083, E909009077, E909009081, E909009094, E909009129, E909009131,
     * E909009134, E909009141, E909009142 and several location events, with name suffixes of
     * TINYINT, VARCHAR, INT or none.
     */
    public static final java.lang.String E909002082_TYPE_TINYINT = "TYPE";
    public static final java.lang.String E909002082_LOAD_CLASS = "LOAD";

    /**
     * Neither this group nor E909002085 ends its names with a type word, so the value's type
     * cannot be read from them.
     */
    public static final java.lang.String E909002083_TYPE = "TYPE";
    public static final java.lang.String E909002083_AP_INFO = "APINFO";
    public static final java.lang.String E909002083_RTT = "RTT";
    public static final java.lang.String E909002083_RSSI = "RSSI";
    /**
     * "LATENCY" is shared with E909002085_LATENCY.
     */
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

    public static final java.lang.String E909002086_ISWIFICONNECTED_INT = "ISWIFICONNECTED";
    public static final java.lang.String E909002086_MCCCHANGED_INT = "MCCCHANGED";
    /**
     * "AIRPLANEMODE" is also held by E909009013_AIRPLANEMODE_TINYINT; here the name ends in INT.
     */
    public static final java.lang.String E909002086_AIRPLANEMODE_INT = "AIRPLANEMODE";
    public static final java.lang.String E909002086_AIRPLANEDURA_INT = "AIRPLANEDURA";
    public static final java.lang.String E909002086_AIRPLANEHEIGHT_INT = "AIRPLANEHEIGHT";
    public static final java.lang.String E909002086_WIFISTAINFO_CLASS = "WIFISTAINFO";

    public static final java.lang.String E909009001_SSID_VARCHAR = "SSID";
    /**
     * "MAC" is a prefix of "MACHASH" in the same event, so only exact comparison separates the two
     * keys.
     */
    public static final java.lang.String E909009001_MAC_VARCHAR = "MAC";
    public static final java.lang.String E909009001_FREQUENCY_SMALLINT = "FREQUENCY";
    public static final java.lang.String E909009001_RSSI_INT = "RSSI";
    public static final java.lang.String E909009001_LINKSPEED_SMALLINT = "LINKSPEED";
    public static final java.lang.String E909009001_CAPABILITIES_VARCHAR = "CAPABILITIES";
    public static final java.lang.String E909009001_ISHIDDENAP_BIT = "ISHIDDENAP";
    /**
     * "EAP" is likewise a prefix of "EAPSIGLENGTH", "EAPSIGALG" and "EAPISINSECURE" in this event.
     */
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
    public static final java.lang.String E909009001_PMF_VARCHAR = "PMF";
    public static final java.lang.String E909009001_ROUTERMODEL_VARCHAR = "ROUTERMODEL";

    /**
     * E909009002, E909009003 and E909009004 each repeat "FREQUENCY", "APRSSI", "TIMESTAMP" and
     * "ISONSCREEN" with the same name suffixes.
     */
    public static final java.lang.String E909009002_FREQUENCY_SMALLINT = "FREQUENCY";
    public static final java.lang.String E909009002_APRSSI_INT = "APRSSI";
    public static final java.lang.String E909009002_DHCPFAIL_VARCHAR = "DHCPFAIL";
    public static final java.lang.String E909009002_TIMESTAMP_DATETIME = "TIMESTAMP";    // type is DateTime
    public static final java.lang.String E909009002_ISONSCREEN_TINYINT = "ISONSCREEN";

    /**
     * The 4WAY segment starts with a digit, which Java allows because the identifier as a whole
     * starts with a letter. The SUB_ERR_REASON words map to "SUBERRREASON".
     */
    public static final java.lang.String E909009003_4WAY_SUB_ERR_REASON = "SUBERRREASON";
    public static final java.lang.String E909009003_4WAY_ERR_STAGE = "ERRORSTAGE";
    public static final java.lang.String E909009003_FREQUENCY_SMALLINT = "FREQUENCY";
    public static final java.lang.String E909009003_APRSSI_INT = "APRSSI";
    public static final java.lang.String E909009003_TIMESTAMP_DATETIME = "TIMESTAMP";    // type is DateTime
    public static final java.lang.String E909009003_ISONSCREEN_TINYINT = "ISONSCREEN";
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
     * "MCC" and "MNC" recur in E909009091. E910009001 uses "CELLMCC" and "CELLMNC" and turns LAC
     * and CID into "CELLLAC" and "CELLCID".
     */
    public static final java.lang.String E909009007_MCC_VARCHAR = "MCC";
    public static final java.lang.String E909009007_MNC_VARCHAR = "MNC";
    public static final java.lang.String E909009007_LAC_INT = "LAC";
    public static final java.lang.String E909009007_CID_INT = "CID";

    public static final java.lang.String E909009008_BTSTATE_TINYINT = "BTSTATE";
    public static final java.lang.String E909009008_BTSCANSTATE_INT = "BTSCANSTATE";
    public static final java.lang.String E909009008_BTHIGHPOWER_INT = "BTHIGHPOWER";
    public static final java.lang.String E909009008_ISOPP_TINYINT = "ISOPP";
    public static final java.lang.String E909009008_CONNECTEDDEVICESCNT_TINYINT = "CONNECTEDDEVICESCNT";
    public static final java.lang.String E909009008_A2DPCODEC_INT = "A2DPCODEC";
    public static final java.lang.String E909009008_ISAUDIOON_TINYINT = "ISAUDIOON";
    public static final java.lang.String E909009008_ISA2DPPLAYING_TINYINT = "ISA2DPPLAYING";
    /**
     * "BTCONNSTATE" is also E909002082_BT_CONN_STATE_TINYINT.
     */
    public static final java.lang.String E909009008_BTCONNSTATE_TINYINT = "BTCONNSTATE";
    public static final java.lang.String E909009008_BONDSTATE_INT = "BONDSTATE";
    public static final java.lang.String E909009008_HIGHPOWERDURA_INT = "HIGHPOWERDURA";

    /**
     * E909009009 and E909009019 share "ISWIFIPROON", "WIFISLEEPPOLICY", "ISSCANALWAYSAVAILBLE",
     * "ISWIFINOTIFATIONON" and "WIFITOPDP", each with a matching name suffix.
     */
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

    public static final java.lang.String E909009013_COUNTRYCODE_VARCHAR = "COUNTRYCODE";
    public static final java.lang.String E909009013_ISONSCREEN_TINYINT = "ISONSCREEN";
    /**
     * "SCREENDIR" is a different key from the "SCREENDIRECTION" of E910009005_SCREENDIRECTION_BIT.
     */
    public static final java.lang.String E909009013_SCREENDIR_INT = "SCREENDIR";
    public static final java.lang.String E909009013_AIRPLANEMODE_TINYINT = "AIRPLANEMODE";

    public static final java.lang.String E909009014_APKNAME_VARCHAR = "APKNAME";
    public static final java.lang.String E909009014_SENDPACKETS_INT = "SENDPACKETS";
    public static final java.lang.String E909009014_RECVPACKETS_INT = "RECVPACKETS";
    public static final java.lang.String E909009014_RESENDPACKETS_INT = "RESENDPACKETS";
    public static final java.lang.String E909009014_RTTPACKETS_INT = "RTTPACKETS";
    public static final java.lang.String E909009014_RTTDURA_INT = "RTTDURA";

    public static final java.lang.String E909009015_DNSFAILCNT_INT = "DNSFAILCNT";
    public static final java.lang.String E909009015_SYSTEMTRAFFICSTATE_CLASS = "SYSTEMTRAFFICSTATE";
    public static final java.lang.String E909009015_RXGOOD_INT = "RXGOOD";
    public static final java.lang.String E909009015_TXBAD_INT = "TXBAD";

    /**
     * It is declared without modifiers, yet belongs to E909009015, whose other keys above use
     * public static final. Both forms compile to the same kind of interface constant.
     */
    String E909009015_TXGOOD_INT = "TXGOOD";
    String E909009016_ISPORTAL_BIT = "ISPORTAL";
    String E909009016_IPLEASTIME_INT = "IPLEASTIME";
    String E909009016_ISMATCHGATE_BIT = "ISMATCHGATE";
    String E909009016_ISPRIVDNS_TINYINT = "ISPRIVDNS";
    /**
     * "DNSADDRESS" differs from the "DNSADDR" of E909009066_DNSADDR_VARCHAR.
     */
    String E909009016_DNSADDRESS_VARCHAR = "DNSADDRESS";
    /**
     * "APBSSIDHASH" begins with "APBSSID", the next key, so a startsWith test would match both.
     */
    String E909009018_APBSSIDHASH_VARCHAR = "APBSSIDHASH";
    String E909009018_APBSSID_VARCHAR = "APBSSID";
    String E909009018_APSSID_VARCHAR = "APSSID";
    String E909009019_ISSCANALWAYSAVAILBLE_BIT = "ISSCANALWAYSAVAILBLE";
    String E909009019_ISWIFINOTIFATIONON_BIT = "ISWIFINOTIFATIONON";
    String E909009019_ISWIFIPROON_BIT = "ISWIFIPROON";
    /**
     * The E909009019 names are listed in ASCII order. "MOBILETOTAL..." and "WLANTOTAL..." keys
     * therefore sit apart, and E909009019_WIFITOPDPSWCNT_INT precedes E909009019_WIFITOPDP_TINYINT
     * because 'S' sorts before '_'.
     */
    String E909009019_MOBILETOTALCONNDURA_INT = "MOBILETOTALCONNDURA";
    String E909009019_MOBILETOTALTRAFFIC_INT = "MOBILETOTALTRAFFIC";
    String E909009019_REPEATERWORKDURA_INT = "REPEATERWORKDURA";
    String E909009019_REPETERDIFFFREQDURA_INT = "REPETERDIFFFREQDURA";
    String E909009019_SCANALWAYSSWCNT_INT = "SCANALWAYSSWCNT";
    String E909009019_WIFINOTIFATIONSWCNT_INT = "WIFINOTIFATIONSWCNT";
    String E909009019_WIFIPROSWCNT_INT = "WIFIPROSWCNT";
    String E909009019_WIFISLEEPPOLICY_TINYINT = "WIFISLEEPPOLICY";
    String E909009019_WIFISLEEPSWCNT_INT = "WIFISLEEPSWCNT";
    String E909009019_WIFITOPDPSWCNT_INT = "WIFITOPDPSWCNT";
    String E909009019_WIFITOPDP_TINYINT = "WIFITOPDP";
    String E909009019_WLANTOTALCONNDURA_INT = "WLANTOTALCONNDURA";
    String E909009019_WLANTOTALTRAFFIC_INT = "WLANTOTALTRAFFIC";
    /**
     * "DNSDELAYL1" to "DNSDELAYL6" are six separate keys, as are "DSDELAYNUML1" to "DSDELAYNUML6",
     * while the "DSRTTNUML" family stops at L5. Building these names from a level number would
     * need a bound of six for the first two families and five for the last.
     */
    String E909009022_DNSCOUNT_INT = "DNSCOUNT";
    String E909009022_DNSDELAYL1_INT = "DNSDELAYL1";
    String E909009022_DNSDELAYL2_INT = "DNSDELAYL2";
    String E909009022_DNSDELAYL3_INT = "DNSDELAYL3";
    String E909009022_DNSDELAYL4_INT = "DNSDELAYL4";
    String E909009022_DNSDELAYL5_INT = "DNSDELAYL5";
    String E909009022_DNSDELAYL6_INT = "DNSDELAYL6";
    String E909009022_DNSFAILCOUNT_INT = "DNSFAILCOUNT";
    /**
     * E909009022 is also in ASCII order of names, so ...REASON255 comes before ...REASON4 and
     * ...REASON7: characters compare one at a time, and '2' sorts before '4', whatever the numbers
     * would give.
     */
    String E909009022_DNSFAILREASON255_INT = "DNSFAILREASON255";
    String E909009022_DNSFAILREASON4_INT = "DNSFAILREASON4";
    String E909009022_DNSFAILREASON7_INT = "DNSFAILREASON7";
    String E909009022_DNSFAILREASONOTHER_INT = "DNSFAILREASONOTHER";
    String E909009022_DNSIPV6TIMEOUT_INT = "DNSIPV6TIMEOUT";
    String E909009022_DNSTOTALDELAY_INT = "DNSTOTALDELAY";
    String E909009022_DSDELAYNUML1_INT = "DSDELAYNUML1";
    String E909009022_DSDELAYNUML2_INT = "DSDELAYNUML2";
    String E909009022_DSDELAYNUML3_INT = "DSDELAYNUML3";
    String E909009022_DSDELAYNUML4_INT = "DSDELAYNUML4";
    String E909009022_DSDELAYNUML5_INT = "DSDELAYNUML5";
    String E909009022_DSDELAYNUML6_INT = "DSDELAYNUML6";
    String E909009022_DSFAILNUM_INT = "DSFAILNUM";
    String E909009022_DSNOACKNUM_INT = "DSNOACKNUM";
    String E909009022_DSRTTNUML1_INT = "DSRTTNUML1";
    String E909009022_DSRTTNUML2_INT = "DSRTTNUML2";
    String E909009022_DSRTTNUML3_INT = "DSRTTNUML3";
    String E909009022_DSRTTNUML4_INT = "DSRTTNUML4";
    String E909009022_DSRTTNUML5_INT = "DSRTTNUML5";
    String E909009022_DSSUCCNUM_INT = "DSSUCCNUM";
    String E909009022_DSTCPRTT_INT = "DSTCPRTT";
    String E909009022_DSTCPTOTALNUM_INT = "DSTCPTOTALNUM";
    String E909009022_DSTOTALNUM_INT = "DSTOTALNUM";
    String E909009022_DSWEBDELAY_INT = "DSWEBDELAY";
    /**
     * "L1CNT" through "L4CNT" are four fixed keys beside the total "CNT" of E909009027.
     */
    String E909009027_APK_VARCHAR = "APK";
    String E909009027_CNT_INT = "CNT";
    String E909009027_L1CNT_INT = "L1CNT";
    String E909009027_L2CNT_INT = "L2CNT";
    String E909009027_L3CNT_INT = "L3CNT";
    String E909009027_L4CNT_INT = "L4CNT";
    /**
     * "NOISE" and "CHLOAD" are shared with E909009174_NOISE and E909009174_CH_LOAD, while "SNR"
     * appears only here.
     */
    String E909009030_NOISE_SMALLINT = "NOISE";
    String E909009030_CHLOAD_SMALLINT = "CHLOAD";
    String E909009030_SNR_SMALLINT = "SNR";
    String E909009073_HIDECOUNT_INT = "HIDECOUNT";
    String E909009073_REMOVECOUNT_INT = "REMOVECOUNT";
    String E909009073_SAVECOUNT_INT = "SAVECOUNT";
    /**
     * "FLOWCOMSUE" is the key of both E909009037_FLOWCOMSUE_INT and E909009036_FLOWCOMSUE_INT.
     */
    String E909009037_FLOWCOMSUE_INT = "FLOWCOMSUE";
    String E909009037_MSSTAT_TINYINT = "MSSTAT";
    String E909009037_CONNDURA_INT = "CONNDURA";
    String E909009037_CONNCNT_INT = "CONNCNT";
    String E909009037_ABDISCONNCNT_INT = "ABDISCONNCNT";
    String E909009037_CONNREFUSECNT_INT = "CONNREFUSECNT";
    /**
     * "DEVICETYPE" is also E913001007_DEVICETYPE_SMALLINT, with a different suffix but the same
     * text.
     */
    String E909009037_DEVICETYPE_VARCHAR = "DEVICETYPE";
    /**
     * The VENDORINFO names map to "VENDORIDHASH" and "VENDORID", so the key text says ID where the
     * name says INFO.
     */
    String E909009037_VENDORINFOHASH_VARCHAR = "VENDORIDHASH";
    String E909009037_VENDORINFO_VARCHAR = "VENDORID";
    String E909009036_FLOWCOMSUE_INT = "FLOWCOMSUE";
    String E909009036_APRAT_VARCHAR = "APRAT";
    String E909009036_APCHNL_SMALLINT = "APCHNL";
    String E909009036_CHNLWIDTH_INT = "CHNLWIDTH";
    String E909009036_MSSINFO_CLASS = "MSSINFO";
    String E909009036_APMODE_TINYINT = "APMODE";
    /**
     * The SPEEDLEVEL name maps to "SPEEDLVLCNT", which adds a CNT that the name lacks.
     */
    String E909009036_SPEEDLEVEL_INT = "SPEEDLVLCNT";
    /**
     * "OPENTOTALCNT" and "OPENSUCCCNT" are distinct from the "OPENCNT" and "OPENSUCCNT" of
     * E909001003; the SUCC part has two Cs here and one there.
     */
    String E909009036_OPENTOTALCNT_INT = "OPENTOTALCNT";
    String E909009036_OPENSUCCCNT_INT = "OPENSUCCCNT";
    /**
     * "TRAFFICLIMIT" is shared with E909009090_TRAFFICLIMIT_INT.
     */
    String E909009036_TRAFFICLIMIT_INT = "TRAFFICLIMIT";
    String E909009036_OPENDURA_INT = "OPENDURA";
    String E909009036_CONNTOTALCNT_INT = "CONNTOTALCNT";
    String E909009036_CONNSUCCCNT_INT = "CONNSUCCCNT";
    String E909009036_CLOSETOTALCNT_INT = "CLOSETOTALCNT";
    String E909009036_CLOSESUCCCNT_INT = "CLOSESUCCCNT";
    /**
     * This key and the next three, "AUTHCNT", "AUTHSUCCNT", "ASSOCCNT" and "ASSOCSUCCNT", repeat
     * the E909001004 keys of the same text.
     */
    String E909009036_AUTHCNT_INT = "AUTHCNT";
    String E909009036_AUTHSUCCNT_INT = "AUTHSUCCNT";
    String E909009036_ASSOCCNT_INT = "ASSOCCNT";
    String E909009036_ASSOCSUCCNT_INT = "ASSOCSUCCNT";
    /**
     * "CLIENTCNT" is shared with E909009090_CLIENTCNT_INT.
     */
    String E909009036_CLIENTCNT_INT = "CLIENTCNT";
    String E909009036_CLIENTSTAT_CLASS = "CLIENTSTAT";
    String E909009036_ACDISCONN_INT = "ACDISCONN";
    /**
     * The CLIENTCONNDURA name maps to "CLIENTCONNTOTALDURA", and the CLIACDISCONCNT name after it
     * maps to "CLIENTACDISCONNCNT", so the keys are longer than the name segments.
     */
    String E909009036_CLIENTCONNDURA_INT = "CLIENTCONNTOTALDURA";
    String E909009036_BLACKLISTCNT_INT = "BLACKLISTCNT";
    String E909009036_CLIACDISCONCNT_INT = "CLIENTACDISCONNCNT";
    String E909009091_MCC_VARCHAR = "MCC";
    String E909009091_MNC_VARCHAR = "MNC";
    String E909009091_RAT_VARCHAR = "RAT";
    /**
     * "FAILCNT" is also E915000003_FAILCNT_INT. "FAILREASON" is also
     * E913009006_FAILREASON_SMALLINT and E915000004_FAILREASON_INT.
     */
    String E909009028_FAILCNT_SMALLINT = "FAILCNT";
    String E909009028_FAILREASON_SMALLINT = "FAILREASON";
    String E909009090_BAND_INT = "BAND";
    String E909009090_CHANNEL_INT = "CHNL";
    String E909009090_CLIENTCNT_INT = "CLIENTCNT";
    String E909009090_TRAFFICLIMIT_INT = "TRAFFICLIMIT";
    /**
     * "CNT" is shared with many events. The DURATION name maps to the short "DURA", unlike
     * E909001003_DURATION_INT.
     */
    String E909009093_CNT_INT = "CNT";
    String E909009093_DURATION_INT = "DURA";
    String E909009092_BATTERYLEVEL_INT = "BATTERYLEVEL";
    String E909009092_MIMOCNT2G_INT = "MIMOCNT2G";
    String E909009092_SISOCNT2G_INT = "SISOCNT2G";
    /**
     * The four E909009097 keys are in mixed case, such as "DegenerateWpa2Cnt". Matching is exact,
     * so an upper-cased form would be a different key.
     */
    String E909009097_DEGENARATEWPA2CNT_INT  = "DegenerateWpa2Cnt";
    String E909009097_DEGENARATEWPA2SUCCCNT_INT = "DegenerateWpa2SuccCnt";
    String E909009097_DEGENARATEWPA3CNT_INT = "DegenerateWpa3Cnt";
    String E909009097_DEGENARATEWPA3SUCCCNT_INT = "DegenerateWpa3SuccCnt";
    //APP+WIFI
    String E909009070_APK_VARCHAR = "APK";
    String E909009070_DOWNPEAKSPEED_INT = "DOWNPEAKSPEED";
    String E909009070_DOWNAVGSPEED_INT = "DOWNAVGSPEED";
    String E909009070_UPPEAKSPEED_INT = "UPPEAKSPEED";
    String E909009070_UPAVGSPEED_INT = "UPAVGSPEED";
    /**
     * "DURA" is shared with E909009058_RSSI_DURA, E909009072_DURA_INT, E909009093_DURATION_INT and
     * others.
     */
    String E909009075_DURA_INT = "DURA";
    String E909009075_RTT_INT = "RTT";
    String E909009075_MIME_TYPE_INT = "MIMETYPE";
    String E909009075_CUR_WIN_INT = "CURWIN";
    String E909009075_WIN_CNT_INT = "WINCNT";
    String E909009075_FREE_SPACE_INT = "FREESPACE";
    String E909009066_DNSADDR_VARCHAR = "DNSADDR";
    String E909009066_DNSDELAYOVERTHRESCNT_INT = "DNSDELAYOVERTHRESCNT";
    String E909009066_PRIVDNSDISABLECNT_INT = "PRIVDNSDISABLECNT";
    String E909009066_REQCNT_INT = "REQCNT";
    String E909009066_REQFAILCNT_INT = "REQFAILCNT";
    /**
     * The DNSDELAYE name maps to plain "DNSDELAY".
     */
    String E909009066_DNSDELAYE_INT = "DNSDELAY";
    String E909009072_AP_INFO_CLASS = "APINFO";
    String E909009072_RESPCODE_VARCHAR = "RESPCODE";
    String E909009072_ISPERIODICDET_TINYINT = "ISPERIODICDET";
    String E909009072_ISNOTIFICATIONCLICKED_INT = "ISNOTIFICATIONCLICKED";
    String E909009072_CONNDURA_INT = "CONNDURA";
    String E909009072_DURA_INT = "DURA";
    String E909009072_DETNUM_INT = "DETNUM";
    String E909009077_TYPE_VARCHAR = "TYPE";
    String E909009077_CNT_INT = "CNT";

    String E9090090173_APP_SLOW_COUNT = "SLOWCOUNT";

    /**
     * The RSSI_DURA and RSSI_LEVEL names map to the generic "DURA" and "RSSI", so the event's
     * meaning is carried only by the constant names.
     */
    String E909009058_RSSI_DURA = "DURA";
    String E909009058_RSSI_LEVEL = "RSSI";
    /**
     * The E909009059 keys are short codes, "SANT", "MTRSSI", "MSANT", "MSRSSI", "MTIME" and
     * "STAT", that do not spell out the constant names. These constants are the only place here
     * that links each name to its code.
     */
    String E909009059_CURRENT_ANT_INT = "SANT";
    String E909009059_DST_ANT_RSSI_INT = "MTRSSI";
    String E909009059_SRC_ANT_INT = "MSANT";
    String E909009059_SRC_ANT_RSSI_INT = "MSRSSI";
    String E909009059_TIME_INT = "MTIME";
    String E909009059_WITAS_STATE_INT = "STAT";
    String E909009060_CHGANTCNT_INT = "CHGANTCNT";
    String E909009060_DMEAD_CLASS = "DMEAD";
    String E909009060_DMEAT_CLASS = "DMEAT";
    String E909009060_DRSSID_CLASS = "DRSSID";
    String E909009060_DRSSIT_CLASS = "DRSSIT";
    String E909009060_DRTTD_CLASS = "DRTTD";
    String E909009060_DRTTT_CLASS = "DRTTT";
    String E909009060_SANTDCNT_INT = "SANTDCNT";
    String E909009060_SANTTCNT_INT = "SANTTCNT";
    String E909009060_STRCNT_INT = "STRCNT";
    String E909009060_SWICNT_INT = "SWICNT";
    /**
     * The WITAS_APK_TYPE name maps to "APKTYPE".
     */
    String E909009060_WITAS_APK_TYPE_INT = "APKTYPE";
    /**
     * The LEVEL name in E909009061 maps to "LVL", whereas other events use "LEVEL".
     */
    String E909009061_CNT_INT = "CNT";
    String E909009061_LEVEL_INT = "LVL";

    /**
     * The FAIL name maps to the longer "ALLCHNLFAILCNT".
     */
    String E909009078_CNT_INT = "CNT";
    String E909009078_FAIL_INT = "ALLCHNLFAILCNT";
    String E909009078_SUCCCNT_INT = "SUCCCNT";
    String E909009079_INTERNETAPCNT_INT = "INTERNETAPCNT";
    String E909009079_NOINTERNETAPCNT_INT = "NOINTERNETAPCNT";
    String E909009079_PORTALAPCNT_INT = "PORTALAPCNT";
    String E909009079_TRIGCNT_INT = "TRIGCNT";
    String E909009080_FAILCOUNT_INT = "FAILCOUNT";
    String E909009080_SUSSCNT_INT = "SUSSCNT";
    String E909009081_CNT_INT = "CNT";
    String E909009081_SUCCCNT_INT = "SUCCCNT";
    String E909009081_TYPE_VARCHAR = "TYPE";
    String E909009085_CHIPCNT_INT = "CHIPCNT";
    String E909009085_CHIPSUCCCNT_INT = "CHIPSUCCCNT";
    String E909009085_DHCPOFFERCNT_INT = "DHCPOFFERCNT";
    String E909009085_DHCPOFFERSUCCCNT_INT = "DHCPOFFERSUCCCNT";
    /**
     * "COMPARA" is the class key of E909009086, E909009087, E909009088 and E909009089, and also of
     * E909009095_COMMON_INFO_CLASS despite that name: five constants, one string.
     */
    String E909009086_COMPARA_CLASS = "COMPARA";
    String E909009086_REPLACEDNSCNT_INT = "REPLACEDNSCNT";
    String E909009086_REPLACEDNSSUCCCNT_INT = "REPLACEDNSSUCCCNT";
    String E909009087_COMPARA_CLASS = "COMPARA";
    String E909009087_REASSOCCNT_INT = "REASSOCCNT";
    String E909009087_REASSOCSUCCCNT_INT = "REASSOCSUCCCNT";
    String E909009088_COMPARA_CLASS = "COMPARA";
    String E909009088_REDHCPCNT_INT = "REDHCPCNT";
    String E909009088_REDHCPSUCCCNT_INT = "REDHCPSUCCCNT";
    String E909009089_COMPARA_CLASS = "COMPARA";
    String E909009094_CNT_INT = "CNT";
    String E909009094_TYPE_VARCHAR = "TYPE";
    String E909009095_COMMON_INFO_CLASS = "COMPARA";

    String E909009100_FSLONGCNT_INT = "FSLONGCNT";
    String E909009100_FSSHORTCNT_INT = "FSSHORTCNT";
    String E909009100_FOREGROUNDAPP_VARCHAR = "FOREGROUNDAPP";
    String E909009100_ISFSON_INT = "ISFSON";
    /**
     * "FSLASTONINTERVAL" ends with "LASTONINTERVAL", the key of
     * E909009128_RXLISTENLASTONINTERVAL_INT, so only exact comparison keeps the two apart.
     */
    String E909009100_FSLASTONINTERVAL_INT = "FSLASTONINTERVAL";
    //智能监听
    String E909009128_RXLISTENLASTONINTERVAL_INT = "LASTONINTERVAL";
    /**
     * The RXLISTEN names map to the bare keys "LASTONINTERVAL" and "ISON"; the RXLISTEN word
     * appears only in the constant names.
     */
    String E909009128_ISRXLISTENON_INT = "ISON";

    String E909009096_AP_INFO_CLASS = "APINFO";
    /**
     * The EAPCONNECTOPENCNT name and the P2PCONNECTOPENCNT name after it drop OPEN in their keys,
     * "EAPCONNECTCNT" and "P2PCONNECTCNT", while WIFICONNECTOPENCNT keeps it.
     */
    String E909009096_EAPCONNECTOPENCNT_INT = "EAPCONNECTCNT";
    String E909009096_P2PCONNECTOPENCNT_INT = "P2PCONNECTCNT";
    String E909009096_WIFICONNECTOPENCNT_INT = "WIFICONNECTOPENCNT";
    String E909009096_WIFIONOPENCNT_INT = "WIFIONOPENCNT";
    /**
     * "OPENCNT" is shared with E909001003_OPENCNT_INT.
     */
    String E909009096_OPENCNT_INT = "OPENCNT";

    /**
     * The E909009101 keys come in ON and OFF forms, such as "ONRTT" and "OFFRTT", and the V3 keys
     * such as "ONRTTV3" are separate from the plain ones.
     */
    String E909009101_LONGSLEEPCNT_INT = "LONGSLEEPCNT";
    String E909009101_OFFRTTV3_INT = "OFFRTTV3";
    String E909009101_OFFRTT_INT = "OFFRTT";
    String E909009101_OFFTXBAD_INT = "OFFTXBAD";
    String E909009101_OFFTXGOOD_INT = "OFFTXGOOD";
    String E909009101_OFFTXRETRY_INT = "OFFTXRETRY";
    String E909009101_ONRTTV3_INT = "ONRTTV3";
    String E909009101_ONRTT_INT = "ONRTT";
    String E909009101_ONTXBAD_INT = "ONTXBAD";
    String E909009101_ONTXGOOD_INT = "ONTXGOOD";
    String E909009101_ONTXRETRY_INT = "ONTXRETRY";
    String E909009101_SHORTSLEEPCNT_INT = "SHORTSLEEPCNT";
    /**
     * It is the only name in E909009101 ending in LONG; its key "SLEEPDURV3" is otherwise formed
     * like the INT keys.
     */
    String E909009101_SLEEPDURV3_LONG = "SLEEPDURV3";
    String E909009101_SWITCHCNTV3_INT = "SWITCHCNTV3";
    String E909009101_SWITCHCNT_INT = "SWITCHCNT";
    String E909009103_CNT11K = "CNT11K";
    String E909009103_CNTNON11K = "CNTNON11K";
    /**
     * "LEVEL" is shared by E909009103, E909009104, E909009133, E909009136, E909009137 and
     * E909009138; only the last four name it with _VARCHAR.
     */
    String E909009103_LEVEL = "LEVEL";
    String E909009104_CNT11RAIR = "CNT11RAIR";
    String E909009104_CNT11RDS = "CNT11RDS";
    String E909009104_CNTNON11R = "CNTNON11R";
    String E909009104_LEVEL = "LEVEL";
    String E909009105_ROAM11RCNT = "ROAM11RCNT";
    String E909009105_ROAMNON11RCNT = "ROAMNON11RCNT";
    String E909009105_ROAM11RSUCCCNT = "ROAM11RSUCCCNT";
    String E909009105_ROAMNON11RSUCCCNT = "ROAMNON11RSUCCCNT";
    String E909009105_SCAN11KDURA = "SCAN11KDURA";
    String E909009105_SCANNON11KDURA = "SCANNON11KDURA";
    String E909009105_CONN11RAIRDURA = "CONN11RAIRDURA";
    String E909009105_CONN11RDSDURA = "CONN11RDSDURA";
    String E909009105_CONNNON11RDURA = "CONNNON11RDURA";
    String E909009105_TOTALROAMDURA = "TOTALROAMDURA";
    /**
     * "CONNCNT" is also E909009037_CONNCNT_INT, and "SUCCCNT" in this group is shared with several
     * other events.
     */
    String E909009106_CONNCNT_INT = "CONNCNT";
    String E909009106_SUCCCNT_INT = "SUCCCNT";
    String E909009106_HICONNFAILCNT_INT = "HICONNFAILCNT";
    String E909009106_CONNDURCNT_INT = "CONNDURCNT";
    String E909009106_CONNWIFIDISCNT_INT = "CONNWIFIDISCNT";
    String E909009106_ABNDISCCNT_INT = "ABNDISCCNT";
    /**
     * "HIGETCFGFAILCNT" reappears with an ML prefix as E909009163_ML_GET_CONFIG_FAIL_COUNT
     * ("MLHIGETCFGFAILCNT"), so it is a suffix of that key.
     */
    String E909009106_HIGETCFGFAILCNT_INT = "HIGETCFGFAILCNT";
    String E909009106_P2PCONNFAILCNT_INT = "P2PCONNFAILCNT";
    String E909009106_P2PCONNDUR_INT = "P2PCONNDUR";
    String E909009099_ARPOFFLOADCNT_INT = "ARPOFFOADCNT";
    String E909009099_DEVICEFILTERCNT_INT = "DEVICEFILTERCNT";
    String E909009099_ICMPFILTERCNT_INT = "ICMPFILTERCNT";
    String E909009099_APFFILTERCNT_INT = "APFFILTERCNT";

    String E909009119_CONNSUCCCNTUNDERTHRES_INT = "CONNSUCCCNTUNDERTHRES";
    String E909009119_ISMATCHBSSID_INT = "ISMATCHBSSID";
    String E909009119_ISMATCHSSID_INT = "ISMATCHSSID";
    String E909009119_SELFCURECNT_INT = "SELFCURECNT";
    String E909009119_SELFCURESUCCCNT_INT = "SELFCURESUCCCNT";

    /**
     * The SCEN_ONE, SCEN_TWO and SCEN_THREE names map to keys ending in the digits 1, 2 and 3,
     * such as "WIFIPRORSCE1"; the number words appear only in the names.
     */
    String E909009121_WIFI_PROR_SCEN_ONE = "WIFIPRORSCE1";
    String E909009121_WIFI_PROR_SCEN_TWO = "WIFIPRORSCE2";
    String E909009121_WIFI_PROR_SCEN_THREE = "WIFIPRORSCE3";
    String E909009121_WIFI_PROR_TOTAL_TIME = "WIFIPRORTOTALTIME";
    String E909009121_WIFI_PROR_TIME = "WIFIPRORTIME";
    String E909009121_NR_TX_TOTAL_TIME = "NRTXTOTALTIME";
    String E909009121_NR_TX_BLOCK_TIME = "NRTXBLOCKTIME";

    /**
     * Although set apart by a blank line, these four channel counters carry the same E909009121
     * prefix as the keys above.
     */
    String E909009121_P2P_CHAN_CNT = "P2PCHANCNT";
    String E909009121_P2P_CHAN_OP_CNT = "P2PCHANOPCNT";
    String E909009121_AP_CHAN_CNT = "APCHANCNT";
    String E909009121_AP_CHAN_OP_CNT = "APCHANOPCNT";

    /**
     * The HANDOVER names of E909009129 and E909009130 map to generic keys, "CNT", "TYPE",
     * "SUCCCNT" and "REASON"; only "BETTERCNT" and "OKCNT" are specific.
     */
    String E909009129_HANDOVER_CNT = "CNT";
    String E909009129_HANDOVER_TYPE = "TYPE";
    String E909009129_HANDOVER_SUCCCNT = "SUCCCNT";
    String E909009129_HANDOVER_BETTERCNT = "BETTERCNT";
    String E909009129_HANDOVER_OKCNT = "OKCNT";
    String E909009130_HANDOVER_FAIL_CNT = "CNT";
    String E909009130_HANDOVER_FAIL_REASON = "REASON";
    /**
     * It is declared bare, while E909009131_TYPE_VARCHAR after the blank line uses explicit
     * modifiers; both belong to the same event and behave alike.
     */
    String E909009131_CNT_INT = "CNT";

    public static final String E909009131_TYPE_VARCHAR = "TYPE";

    /**
     * The events shown from E909009132 to E909009142 each pair "CNT" with one of "TYPE", "REASON"
     * or "LEVEL". The pairs differ only by event number, which the values do not carry.
     */
    public static final String E909009132_CNT_INT = "CNT";
    public static final String E909009132_REASON_VARCHAR = "REASON";

    public static final String E909009133_CNT_INT = "CNT";
    public static final String E909009133_LEVEL_VARCHAR = "LEVEL";

    public static final String E909009134_CNT_INT = "CNT";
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
     * "TYPE" here is named _INT, while E909009134_TYPE_VARCHAR names the same text _VARCHAR.
     */
    public static final String E909009141_TYPE_INT = "TYPE";

    public static final String E909009142_CNT_INT = "CNT";
    public static final String E909009142_TYPE_INT = "TYPE";

    /**
     * Every E909009163 key starts with "ML" and ends in "CNT", except the two DURA keys. The COUNT
     * word of the names never appears in the values.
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
    /**
     * The ABNORMAL_DISCONNECT words shorten to "ABNDISCONNECT". "MLWIFIABNDISCONNECTCNT" and
     * "MLWIFI2ABNDISCONNECTCNT" differ only by the 2.
     */
    public static final String E909009163_ML_WIFI_ABNORMAL_DISCONNECT_COUNT = "MLWIFIABNDISCONNECTCNT";
    public static final String E909009163_ML_WIFI2_ABNORMAL_DISCONNECT_COUNT = "MLWIFI2ABNDISCONNECTCNT";
    public static final String E909009163_ML_CONNECT_DURA = "MLCONNECTDURA";
    public static final String E909009163_ML_WIFI2_CONNECT_DURA = "MLWIFI2CONNECTDURA";
    public static final String E909009163_ML_CONNECT_FAIL_WIFIPROSWITCH_COUNT = "MLCONNECTFAILWIFIPROSWITCHCNT";
    /**
     * Long name segments shrink in these keys: DISCOVER_FAIL to "DISCFAIL", DISCOVER_ERROR to
     * "DISCERR", BIND_FAIL to "BINDFAIL". The key text therefore cannot be rebuilt from the name
     * by deleting underscores.
     */
    public static final String E909009163_ML_CONNECT_FAIL_HILINK_DISCOVER_FAIL_COUNT = "MLCONNECTFAILHIDISCFAILCNT";
    public static final String E909009163_ML_CONNECT_FAIL_HILINK_DISCOVER_ERROR_COUNT = "MLCONNECTFAILHIDISCERRCNT";
    public static final String E909009163_ML_CONNECT_FAIL_HILINK_BIND_FAIL_COUNT = "MLCONNECTFAILHIBINDFAILCNT";
    public static final String E909009163_ML_GET_CONFIG_FAIL_COUNT = "MLHIGETCFGFAILCNT";
    public static final String E909009163_ML_CONNECT_FAIL_WIFI2_COUNT = "MLCONNECTFAILBYWIFI2CNT";
    public static final String E909009163_ML_HILINK_CONNECT_FAIL_COUNT = "MLHICONNECTFAILCNT";
    public static final String E909009163_ML_WIFI2_CONNECT_FAIL_COUNT = "MLWIFI2CONNECTFAILCNT";

    /**
     * "STARTTIMESTAMP" and the "ENDTIMESTAMP" key after it are separate from the bare "TIMESTAMP"
     * keys of other events.
     */
    public static final String E909009167_REASON_INT = "REASON";
    public static final String E909009167_START_TIMESTAMP_DATETIME = "STARTTIMESTAMP";
    public static final String E909009167_END_TIMESTAMP_DATETIME = "ENDTIMESTAMP";

    /**
     * E909009173 keeps COUNT spelled out in its keys, "QOEGOODCOUNT", "MLSLOWCOUNT" and
     * "MOSTFREQUENTLYCOUNT", unlike the "CNT" endings of E909009163.
     */
    public static final String E909009173_APP_QOE_GOOD_COUNT = "QOEGOODCOUNT";
    public static final String E909009173_APP_RUN_DURATION = "RUNDURATION";
    /**
     * "MLSLOWCOUNT" ends with "SLOWCOUNT", which is also a key here, so only exact comparison
     * tells them apart.
     */
    public static final String E909009173_MULTI_LINK_SLOW_COUNT = "MLSLOWCOUNT";
    public static final String E909009173_MOST_FREQUENTLY_COUNT = "MOSTFREQUENTLYCOUNT";
    public static final String E909009173_MOST_FREQUENTLY_TIME = "MOSTFREQUENTLYTIME";

    /**
     * E909009174 names carry no type word. "SCENE" is shared with E909002038_SCENE_VARCHAR.
     */
    public static final String E909009174_SCENE = "SCENE";
    /**
     * "CAUSE" is also held by E910009025_CAUSE_TINYINT.
     */
    public static final String E909009174_CAUSE = "CAUSE";
    public static final String E909009174_DURATION = "DURATION";
    public static final String E909009174_RSSI = "RSSI";
    /**
     * The LINK_SPEED name maps to "LINKSPEED", the same key as E909009001_LINKSPEED_SMALLINT.
     */
    public static final String E909009174_LINK_SPEED = "LINKSPEED";
    public static final String E909009174_CH_LOAD = "CHLOAD";
    public static final String E909009174_LOSS_RATE = "LOSSRATE";
    public static final String E909009174_UL_DELAY = "ULDELAY";
    public static final String E909009174_NOISE = "NOISE";

    /**
     * "WIFIINFO" is also the key of E910000007_WIFIINFO_CLASS and E913000004_WIFIINFO_CLASS.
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
    /**
     * "ISCN0NORMAL" and "ISCN0NORMAL2" are separate keys, and the first is a prefix of the second.
     */
    public static final String E910000006_ISCN0NORMAL_BIT = "ISCN0NORMAL";
    public static final String E910000006_ISCN0NORMAL2_BIT = "ISCN0NORMAL2";

    public static final String E910000007_WIFIINFO_CLASS = "WIFIINFO";
    /**
     * "ERRORCODE" here differs from the "ERRCODE" used by E909002055 and E909002075.
     * E915000007_ERROR_CODE_INT shares this longer text.
     */
    public static final String E910000007_ERRORCODE_TINYINT = "ERRORCODE";
    public static final String E910000007_DELIVERYDELAY_CLASS = "DELIVERYDELAY";
    /**
     * "HIGEOERRRPT" is also held by E910009040_HIGEOERRRPT_CLASS.
     */
    public static final String E910000007_HIGEOERRRPT_CLASS = "HIGEOERRRPT";
    public static final String E910000007_LOSTPOSINFO_CLASS = "LOSTPOSINFO";
    public static final String E910000007_NLPACCRANGE_CLASS = "NLPACCRANGE";
    /**
     * "APKINFO" is shared with E913001016_APKINFO_CLASS and E915000001_APKINFO_CLASS.
     */
    public static final String E910000007_APKINFO_CLASS = "APKINFO";
    public static final String E910000007_FIRSTFIXTIMEOUT_CLASS = "FIRSTFIXTIMEOUT";
    public static final String E910000007_NLPTIMEOUT_CLASS = "NLPTIMEOUT";
    public static final String E910000007_NTPERRINFO_CLASS = "NTPERRINFO";
    /**
     * "STARTTIME" recurs in E910009025, E910009039 and V910800030, named _INT in each.
     */
    public static final String E910000007_STARTTIME_INT = "STARTTIME";
    /**
     * "SWITCHSTATUS" is shared with E910009039_SWITCHSTATUS_CLASS.
     */
    public static final String E910000007_SWITCHSTATUS_CLASS = "SWITCHSTATUS";

    public static final String E910000022_REQUESTID_VARCHAR = "REQUESTID";
    public static final String E910000022_REQUESTTIME_LONG = "REQUESTTIME";
    public static final String E910000022_PACKAGENAME_VARCHAR = "PACKAGENAME";
    public static final String E910000022_WIFINUMBER_INT = "WIFINUMBER";
    public static final String E910000022_CELLNUMBER_INT = "CELLNUMBER";
    public static final String E910000022_VENDOR_INT = "VENDOR";

    /**
     * This _INT "CELLID" has the same text as the _CLASS constants of E909002025 and E909002060 to
     * E909002062. The other E910009001 keys, "CELLMNC", "CELLMCC", "CELLLAC" and "CELLCID", are
     * repeated by E915100001.
     */
    public static final String E910009001_CELLID_INT = "CELLID";
    public static final String E910009001_CELLMNC_VARCHAR = "CELLMNC";
    public static final String E910009001_CELLMCC_VARCHAR = "CELLMCC";
    public static final String E910009001_CELLLAC_INT = "CELLLAC";
    public static final String E910009001_CELLCID_INT = "CELLCID";

    public static final String E910009002_WIFISSID_VARCHAR = "WIFISSID";

    /**
     * "TIMESTAMP" is named _DATETIME here, as in E909009002 to E909009004, while E910009019,
     * E910009021, E910009022 and others name the same text _INT.
     */
    public static final String E910009003_TIMESTAMP_DATETIME = "TIMESTAMP";
    public static final String E910009003_SVCOUNT_TINYINT = "SVCOUNT";
    public static final String E910009003_USEDSVCOUNT_TINYINT = "USEDSVCOUNT";
    public static final String E910009003_SPEED_INT = "SPEED";
    public static final String E910009003_ACCURACY_INT = "ACCURACY";
    public static final String E910009003_HEIGHT_INT = "HEIGHT";
    /**
     * "SVINFO" is shared with E910009017_SVINFO_CLASS.
     */
    public static final String E910009003_SVINFO_CLASS = "SVINFO";

    public static final String E910009008_ID_SMALLINT = "ID";
    public static final String E910009008_FLAG_VARCHAR = "FLAG";
    public static final String E910009008_CN0_TINYINT = "CN0";

    /**
     * "NAVSTATUS" is shared with E910009010_NAVSTATUS_CLASS.
     */
    public static final String E910009009_NAVSTATUS_CLASS = "NAVSTATUS";

    public static final String E910009004_PRE_OSC_STORE_INT = "PREOSCSTORE";
    public static final String E910009004_POS_FIX_AIDING_DATA_INT = "POSFIXAIDINGDATA";
    public static final String E910009004_REFCLK_INT = "REFCLK";
    public static final String E910009004_TCXO_INT = "TCXO";
    public static final String E910009004_WER_INT = "WER";

    public static final String E910009007_NTPTIME_INT = "NTPTIME";
    public static final String E910009007_NTPADDR_VARCHAR = "NTPADDR";
    public static final String E910009007_REALTIME_INT = "REALTIME";

    /**
     * This event number also has V910009006 constants, such as QTTFF and REQACC, in the Javadoc
     * block further on, so both prefixes must be read to see all its keys. "REQTIME" and "RMTIME"
     * are also V910009065 keys.
     */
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

    /**
     * "FIRSTCTCHSVTIME" is shared with V910009065_FIRSTCTCHSVTIME_INT but differs from
     * E910009039_FIRSTCATCHSVTIME_INT, whose key is "FIRSTCATCHSVTIME".
     */
    public static final String E910009010_FIRSTCTCHSVTIME_INT = "FIRSTCTCHSVTIME";
    /**
     * "CATCH4SVTIME" and the "DECODE4SVTIME" key after it recur in E910009039 and V910009065.
     */
    public static final String E910009010_CATCH4SVTIME_INT = "CATCH4SVTIME";
    public static final String E910009010_DECODE4SVTIME_INT = "DECODE4SVTIME";
    /**
     * "INJECTPARAM" recurs in E910009039 and V910009065.
     */
    public static final String E910009010_INJECTPARAM_TINYINT = "INJECTPARAM";
    /**
     * "SVHISTORY" is named _CLASS here but _INT in E910009039_SVHISTORY_INT and
     * V910009065_SVHISTORY_INT; the text is the same.
     */
    public static final String E910009010_SVHISTORY_CLASS = "SVHISTORY";
    public static final String E910009010_NAVSTATUS_CLASS = "NAVSTATUS";

    public static final String E910009012_ISDATAAVAILABLE_BIT = "ISDATAAVAILABLE";
    public static final String E910009012_SUBERRCODE_TINYINT = "SUBERRCODE";

    /**
     * "DELAYTIME" is shared with E915000001_DELAYTIME_INT and E915000002_DELAYTIME_INT.
     */
    public static final String E910009011_DELAYTIME_SMALLINT = "DELAYTIME";

    /**
     * "ACTIVITY" is named TINYINT here and BIT in E910009028_ACTIVITY_BIT, over the same text.
     */
    public static final String E910009019_EVENT_BIT = "EVENT";
    public static final String E910009019_TIMESTAMP_INT = "TIMESTAMP";
    public static final String E910009019_ACTIVITY_TINYINT = "ACTIVITY";

    public static final String E910009015_RELATIVEERR_SMALLINT = "RELATIVEERR";

    /**
     * "MODE" is also a key of V910800045 and V910809001.
     */
    public static final String E910009021_TIMESTAMP_INT = "TIMESTAMP";
    public static final String E910009021_MODE_TINYINT = "MODE";
    public static final String E910009021_SWITCHCAUSE_TINYINT = "SWITCHCAUSE";
    public static final String E910009021_SWITCHDISTANCE_FLOAT = "SWITCHDISTANCE";

    /**
     * E910009022 and E910009029 hold the same three keys, "TIMESTAMP", "GPSACC" and "STATUS", with
     * the same name suffixes.
     */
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
     * "WIFI_INITFAILTYPE" keeps one underscore, unlike the other E910009020 keys.
     */
    public static final String E910009020_WIFI_INITFAILTYPE_CLASS = "WIFI_INITFAILTYPE";

    public static final String E910009045_WIFISCANINFO_CLASS = "WIFISCANINFO";
    public static final String E910009045_QTTFFNLPPROVIDERS_CLASS = "QTTFFNLPPROVIDERS";
    public static final String E910009045_QTTFFSOURCE_SMALLINT = "QTTFFSOURCE";

    /**
     * E910009039 continues in the V910009039 constants, "THREEDNAVI" and "ORIENSTA", declared in
     * the Javadoc block further on.
     */
    public static final String E910009039_STARTTIME_INT = "STARTTIME";
    public static final String E910009039_STOPTIME_INT = "STOPTIME";
    public static final String E910009039_APKNAME_CLASS = "APKNAME";
    public static final String E910009039_HGSESSEVT_CLASS = "HGSESSEVT";
    public static final String E910009039_TTFF_INT = "TTFF";
    /**
     * "QUICKTTFF" is shared with V910009065_QUICKTTFF_INT, and the "TTFF" key above it with
     * V910009065_TTFF_SMALLINT.
     */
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
    public static final String E910009039_SVHISTORY_INT = "SVHISTORY";
    /**
     * "L5TRACKACC" is repeated by V910009065_L5TRACKACC_CLASS, and "QTTFFNLPSTATUS" by
     * V910009006_QTTFFNLPSTATUS_CLASS.
     */
    public static final String E910009039_L5TRACKACC_CLASS = "L5TRACKACC";
    public static final String E910009039_QTTFFNLPSTATUS_CLASS = "QTTFFNLPSTATUS";
    public static final String E910009039_SWITCHSTATUS_CLASS = "SWITCHSTATUS";
    /**
     * "AVGCN040KMPH" and "MAXCN0" recur in V910009065, where the names end in TINYINT and
     * SMALLINT.
     */
    public static final String E910009039_AVGCN040KMPH_INT = "AVGCN040KMPH";
    public static final String E910009039_MAXCN0_SMALLINT = "MAXCN0";

    public static final String E910009041_TIMETSTAMP_INT = "TIMETSTAMP";
    /**
     * "SPEED" is shared with E910009003_SPEED_INT, and "ACC" with E910800021_ACC_INT,
     * V910009059_ACC_INT and V910800015_ACC_INT.
     */
    public static final String E910009041_SPEED_SMALLINT = "SPEED";
    public static final String E910009041_ACC_SMALLINT = "ACC";

    public static final String E910009029_TIMESTAMP_INT = "TIMESTAMP";
    public static final String E910009029_GPSACC_FLOAT = "GPSACC";
    public static final String E910009029_STATUS_BIT = "STATUS";

    /**
     * E910009032, E910009031 and E910009027 share "TIMESTAMP", "ERRCAUSE" and "TIMEOFNOOUTPUT".
     * ERRCAUSE is named _INT in E910009032 and E910009027 but _TINYINT in E910009031.
     */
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

    public static final String E910009036_LESSTHANFIVESEC_INT = "LESSTHANFIVESEC";
    public static final String E910009036_FIVESECTOTENSEC_INT = "FIVESECTOTENSEC";
    public static final String E910009036_OVERTENSEC_INT = "OVERTENSEC";

    /**
     * "ACTION" is shared with E909002071_ACTION_INT.
     */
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

    /**
     * "HIGEOPARAM" is shared with V910009065_HIGEOPARAM_CLASS.
     */
    public static final String E910009040_HIGEOPARAM_CLASS = "HIGEOPARAM";
    public static final String E910009040_HIGEOERRRPT_CLASS = "HIGEOERRRPT";

    /**
     * E910009042 and E910009043 each pair "TIMESTAMP" with "ERRCAUSE"; ERRCAUSE is named _INT in
     * the first and _TINYINT in the second.
     */
    public static final String E910009042_TIMESTAMP_INT = "TIMESTAMP";
    public static final String E910009042_ERRCAUSE_INT = "ERRCAUSE";

    public static final String E910009043_TIMESTAMP_INT = "TIMESTAMP";
    public static final String E910009043_ERRCAUSE_TINYINT = "ERRCAUSE";

    /**
     * E910009018 continues in the V910009018 constants further on. Two of those keys,
     * "HgScanTotalCnt" and "HgScanSuccCnt", are mixed case, so exact-case matching matters there.
     */
    public static final String E910009018_HGMODE_CLASS = "HGMODE";
    public static final String E910009018_HGSCANSTATUS_CLASS = "HGSCANSTATUS";
    /**
     * "HGFUSIONGV" is a prefix of "HGFUSIONGVW", so only exact comparison separates these fusion
     * keys.
     */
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
    /**
     * "HGARCNT" and "HGWIFIPOSCNT" are named _CLASS, while the other ...CNT keys of E910009018 are
     * named _INT.
     */
    public static final String E910009018_HGARCNT_CLASS = "HGARCNT";
    public static final String E910009018_HGWIFICNT_INT = "HGWIFICNT";
    public static final String E910009018_HGGPSCNT_INT = "HGGPSCNT";
    public static final String E910009018_HGMMCNT_INT = "HGMMCNT";
    public static final String E910009018_HDEVENTSTATISTICS_CLASS = "HDEVENTSTATISTICS";
    public static final String E910009018_HGGPSLOSTCNT_INT = "HGGPSLOSTCNT";
    public static final String E910009018_HGWIFIINJECTSTATUS_CLASS = "HGWIFIINJECTSTATUS";
    public static final String E910009018_HGWIFIPOSCNT_CLASS = "HGWIFIPOSCNT";

    // 910800001
    public static final String E910800001_TYPE_VARCHAR = "TYPE";

    /**
     * "ERRID" is named _SMALLINT in the E910800 groups and in V910800049, and _INT in V910800025
     * to V910800028 and V910804001; the text is the same throughout.
     */
    public static final String E910800001_ERRID_SMALLINT = "ERRID";

    // 910800002
    public static final String E910800002_NAME_VARCHAR = "NAME";

    public static final String E910800002_ERRID_SMALLINT = "ERRID";

    // 910800003
    public static final String E910800003_ERRID_SMALLINT = "ERRID";

    /**
     * "ERRDATA" is also held by E910800022_ERRDATA_INT.
     */
    public static final String E910800003_ERRDATA_INT = "ERRDATA";

    // 910800004
    public static final String E910800004_ERRID_SMALLINT = "ERRID";

    public static final String E910800004_FREQ_FLOAT = "FREQ";

    public static final String E910800004_LASTFREQ_FLOAT = "LASTFREQ";

    // 910800009
    public static final String E910800009_ERRID_SMALLINT = "ERRID";

    /**
     * "GNSSVER" is also held by E910801002_GNSSVER_VARCHAR.
     */
    public static final String E910800009_GNSSVER_VARCHAR = "GNSSVER";

    // 910800010
    public static final String E910800010_CLKDRIFT_INT = "CLKDRIFT";

    /**
     * "PVTCLKDRIFT" is shared with V910800043_PVTCLKDRIFT_INT, and E910800010's other key,
     * "CLKDRIFT", is a suffix of it. The same event number also has V910800010_FLAG_SMALLINT.
     */
    public static final String E910800010_PVTCLKDRIFT_INT = "PVTCLKDRIFT";

    public static final String E910800010_TIMEINTV_INT = "TIMEINTV";

    // 910800011
    public static final String E910800011_ERRID_SMALLINT = "ERRID";

    /**
     * The E910800011 keys "ERRID", "MODEMASK", "QOP", "HDOP" and "VALIDSATNUM" reappear in
     * V910800049 with the same name suffixes.
     */
    public static final String E910800011_MODEMASK_INT = "MODEMASK";

    public static final String E910800011_QOP_INT = "QOP";

    public static final String E910800011_HDOP_INT = "HDOP";

    public static final String E910800011_VALIDSATNUM_SMALLINT = "VALIDSATNUM";

    // 910800015
    public static final String E910800015_LAT1_INT = "LAT1";

    /**
     * V910800015 shares this event number but holds a different set of keys, "ACC", "DELTATIME",
     * "DIS" and "SRC"; the letter prefix alone separates the two groups.
     */
    public static final String E910800015_LAT2_INT = "LAT2";

    public static final String E910800015_LON2_INT = "LON2";

    // 910800018
    public static final String E910800018_SVID_SMALLINT = "SVID";

    public static final String E910800018_EPH_SMALLINT = "EPH";

    public static final String E910800018_ALM_SMALLINT = "ALM";

    // 910800019
    public static final String E910800019_SVID_SMALLINT = "SVID";

    public static final String E910800019_TYPE_SMALLINT = "TYPE";

    public static final String E910800019_L1CN0_SMALLINT = "L1CN0";

    public static final String E910800019_L5CN0_SMALLINT = "L5CN0";

    // 910800020
    public static final String E910800020_ACCU4_INT = "ACCU4";

    public static final String E910800020_ACCL4_INT = "ACCL4";

    // 910800021
    public static final String E910800021_ACC_INT = "ACC";

    public static final String E910800021_L5CTRK_SMALLINT = "L5CTRK";

    public static final String E910800021_L5CINUSE_SMALLINT = "L5CINUSE";

    public static final String E910800021_QL5TRK_SMALLINT = "QL5TRK";

    public static final String E910800021_QL5INUSE_SMALLINT = "QL5INUSE";

    public static final String E910800021_E5ATRK_SMALLINT = "E5ATRK";

    public static final String E910800021_E5AINUSE_SMALLINT = "E5AINUSE";

    public static final String E910800021_AVECN0_FLOAT = "AVECN0";

    // 910800022
    public static final String E910800022_ERRID_SMALLINT = "ERRID";

    public static final String E910800022_ERRDATA_INT = "ERRDATA";

    // 910800023
    public static final String E910800023_SRC_INT = "SRC";

    public static final String E910800023_ERRID_SMALLINT = "ERRID";

    public static final String E910800023_DELTSEC_FLOAT = "DELTSEC";

    // 910800024
    public static final String E910800024_ERRID_SMALLINT = "ERRID";

    public static final String E910800024_ERRCNT_INT = "ERRCNT";

    public static final String E910800024_MSGCODE_INT = "MSGCODE";

    // 910800039
    public static final String E910800039_POSMODE_BIT = "POSMODE";

    public static final String E910800039_SESSIONTYPE_BIT = "SESSIONTYPE";

    public static final String E910800039_FLOWSUCC_BIT = "FLOWSUCC";

    public static final String E910800039_EXCEPTCODE_INT = "EXCEPTCODE";

    public static final String E910800039_ASSISTDATADLDSUCC_BIT = "ASSISTDATADLDSUCC";

    public static final String E910800039_ASSISTDATADLDDURA_SMALLINT = "ASSISTDATADLDDURA";

    public static final String E910800039_SUPLLOREPORTDURA_SMALLINT = "SUPLLOREPORTDURA";

    public static final String E910800039_LOCRPTSUCC_BIT = "LOCRPTSUCC";

    public static final String E910800039_GPSTASSTDATA_TINYINT = "GPSTASSTDATA";

    public static final String E910800039_BDSASSTDATA_TINYINT = "BDSASSTDATA";

    public static final String E910800039_GLOASSTDATA_TINYINT = "GLOASSTDATA";

    public static final String E910800039_GALASSTDATA_TINYINT = "GALASSTDATA";

    public static final String E910800039_STARTMODE_TINYINT = "STARTMODE";

    public static final String E910800039_NETWORKTYPE_TINYINT = "NETWORKTYPE";

    public static final String E910800039_SERVERTYPE_TINYINT = "SERVERTYPE";

    public static final String E910800039_SUPLFLOWDURA_SMALLINT = "SUPLFLOWDURA";

    // 910800040
    public static final String E910800040_TYPE_TINYINT = "TYPE";

    /**
     * "SVID" is named _TINYINT here and in E910800041, _SMALLINT in E910800018 and E910800019, and
     * _INT in V910803004 and V910803007; the text is the same in all.
     */
    public static final String E910800040_SVID_TINYINT = "SVID";

    /**
     * "SRC" is also held by E910800023_SRC_INT and V910800015_SRC_SMALLINT.
     */
    public static final String E910800040_SRC_TINYINT = "SRC";

    // 910800041
    public static final String E910800041_TYPE_TINYINT = "TYPE";

    /**
     * E910800041 repeats the E910800040 keys "TYPE", "SVID" and "SRC" with identical suffixes.
     * E910800042 keeps "TYPE" and "SRC" and adds "TLS" and "TLSF".
     */
    public static final String E910800041_SVID_TINYINT = "SVID";

    public static final String E910800041_SRC_TINYINT = "SRC";

    // 910800042
    public static final String E910800042_TYPE_TINYINT = "TYPE";

    public static final String E910800042_TLS_TINYINT = "TLS";

    public static final String E910800042_TLSF_TINYINT = "TLSF";

    public static final String E910800042_SRC_TINYINT = "SRC";

    // 910801001
    public static final String E910801001_SATTYPE_SMALLINT = "SATTYPE";

    public static final String E910801001_VGA_SMALLINT = "VGA";

    /**
     * "PWR", and "SATU" after it, are also keys of V910009066, while "SATTYPE" recurs in
     * E910801005.
     */
    public static final String E910801001_PWR_SMALLINT = "PWR";

    public static final String E910801001_SATU_INT = "SATU";

    // 910801002
    public static final String E910801002_ERRID_SMALLINT = "ERRID";

    public static final String E910801002_GNSSVER_VARCHAR = "GNSSVER";

    // 910801003
    public static final String E910801003_ACQSTATE_INT = "ACQSTATE";

    public static final String E910801003_COHTIME_INT = "COHTIME";

    public static final String E910801003_NONCOHTIME_SMALLINT = "NONCOHTIME";

    public static final String E910801003_ACQMSWRADDR_INT = "ACQMSWRADDR";

    public static final String E910801003_FIFOCTRL_INT = "FIFOCTRL";

    /**
     * "CHNUM" here differs from E910801004_CHNUM_INT, which ends in the same name segment but
     * holds "CURRCHNL".
     */
    public static final String E910801003_CHNUM_INT = "CHNUM";

    public static final String E910801003_SOFTTASK_INT = "SOFTTASK";

    // 910801004
    public static final String E910801004_SPURFREQ_INT = "SPURFREQ";

    public static final String E910801004_CHNUM_INT = "CURRCHNL";

    public static final String E910801004_SPURSNR_INT = "SPURSNR";

    // 910801005
    public static final String E910801005_QDC_VARCHAR = "QDC";

    public static final String E910801005_IDC_VARCHAR = "IDC";

    public static final String E910801005_SATTYPE_SMALLINT = "SATTYPE";

    // 910803008
    public static final String E910803008_DOWNLOAD_ERR_COED_INT = "ERRCODE";

    // 910804105
    public static final String E910804105_ROVNORMCP_INT = "ROVNORMCP";

    public static final String E910804105_BASNORMCP_INT = "BASNORMCP";

    /**
     * "DDPRVIEW", "DDPRUSE", "DDCPVIEW" and "DDCPUSE" are repeated by V910804103 with the same
     * _INT names, listed there in a different order.
     */
    public static final String E910804105_DDPRVIEW_INT = "DDPRVIEW";

    public static final String E910804105_DDPRUSE_INT = "DDPRUSE";

    public static final String E910804105_DDCPVIEW_INT = "DDCPVIEW";

    public static final String E910804105_DDCPUSE_INT = "DDCPUSE";

    // 910804106
    public static final String E910804106_SOLRTK_INT = "SOLRTK";

    public static final String E910804106_SOLRTD_INT = "SOLRTD";

    public static final String E910804106_FILTERCNTAVG_INT = "FILTERCNTAVG";

    // 910804107
    public static final String E910804107_MIPSCARTCRTKAVG_INT = "MIPSCARTCRTKAVG";

    public static final String E910804107_MIPSCARTCRTKMAX_INT = "MIPSCARTCRTKMAX";

    public static final String E910804107_MIPSCARPRDRAVG_INT = "MIPSCARPRDRAVG";

    public static final String E910804107_MIPSCARPRDRMAX_INT = "MIPSCARPRDRMAX";

    public static final String E910804107_MIPSCARHIGEOSUMAVG_INT = "MIPSCARHIGEOSUMAVG";

    public static final String E910804107_MIPSCARHIGEOSUMMAX_INT = "MIPSCARHIGEOSUMMAX";

    // 910804108
    public static final String E910804108_LOCCNTTOTAL_INT = "LOCCNTTOTAL";

    public static final String E910804108_HDONCARCNT_INT = "HDONCARCNT";

    public static final String E910804108_HDEFFECTCNT_INT = "HDEFFECTCNT";

    public static final String E910804108_HDTTFF_INT = "HDTTFF";

    public static final String E910804108_AUTHFAILEDCNT_INT = "AUTHFAILEDCNT";

    public static final String E910804108_AUTHTIME_INT = "AUTHTIME";

    public static final String E910804108_RTCMDOWNLOADCNT_INT = "RTCMDOWNLOADCNT";

    public static final String E910804108_GGADELAYCNT_INT = "GGADELAYCNT";

    public static final String E910804108_RTCMDELAYCNT_INT = "RTCMDELAYCNT";
    
    /**
     * E913001004 also declares E913001004_BT_COMMON_CLASS and E913001004_APK_CLASS further on, so
     * its keys are split over two places. Its "BT_COMMON" differs from the "BTCOMMON" of
     * E913000004 and E913001007.
     */
    public static final String E913001004_BPROP1CNT_INT = "BPROP1CNT";

    public static final String E913001004_BPROP2CNT_INT = "BPROP2CNT";

    public static final String E913001004_BPHY1CODECCNT_INT = "BPHY1CODECCNT";

    public static final String E913001004_BPHY11MCNT_INT = "BPHY11MCNT";

    public static final String E913001004_BPHY2CODECCNT_INT = "BPHY2CODECCNT";

    public static final String E913001004_BPHY22MCNT_INT = "BPHY22MCNT";

    public static final String E913001004_BPHY21MCNT_INT = "BPHY21MCNT";

    public static final String E913001004_CPHY1MCNT_INT = "CPHY1MCNT";

    public static final String E913001004_CPHYCODECCNT_INT = "CPHYCODECCNT";

    public static final String E913001004_CPHY2MCNT_INT = "CPHY2MCNT";

    public static final String E913001004_SPHY1MCNT_INT = "SPHY1MCNT";

    public static final String E913001004_SPHYCODECCNT_INT = "SPHYCODECCNT";
    
    public static final String E913000004_BTCOMMON_CLASS = "BTCOMMON";
    
    public static final String E913000004_OPPPROFILE_CLASS = "OPPPROFILE";
    
    public static final String E913000004_HFPPROFILE_CLASS = "HFPPROFILE";
    
    public static final String E913000004_A2DPPROFILE_CLASS = "A2DPPROFILE";
    
    public static final String E913000004_BTSTACKEXCEPTION_CLASS = "BTSTACKEXCEPTION";
    
    public static final String E913000004_WIFIINFO_CLASS = "WIFIINFO";

    public static final String E913000004_BTCHIPSTATE_CLASS = "BTCHIPSTATE";
    
    public static final String E913000004_BTCONNCOMMON_CLASS = "BTCONNCOMMON";
    
    public static final String E913000004_BTSERVICE_CLASS = "BTSERVICE";

    public static final String E913000004_PHYTYPE_TINYINT = "PHYTYPE";

    public static final String E913000004_BTERRCODE_TINYINT = "BTERRCODE";

    public static final String E913000004_BTSUBERRCODE_TINYINT = "BTSUBERRCODE";
    
    // 913001005
    public static final String E913001005_APK_CLASS = "APK";
    
    /**
     * "TOTALCNT" is shared with V910009061_TOTALCNT_INT and V910009072_TOTALCNT_SMALLINT.
     */
    public static final String E913001005_TOTALCNT_INT = "TOTALCNT";
    
    public static final String E913001005_SUCCCNT_INT = "SUCCCNT";
        
    // 913001007
    public static final String E913001007_DEVICETYPE_SMALLINT = "DEVICETYPE";
    
    public static final String E913001007_BT_COMMON_CLASS = "BTCOMMON";
 
    
    // 913009003
    public static final String E913009003_A2DPSTATE_TINYINT = "A2DPSTATE";
    
    public static final String E913009003_LASTDIRECTION_TINYINT = "LASTDIRECTION";
    
    public static final String E913009003_LASTSETVOLUME_TINYINT = "LASTSETVOLUME";
    
    public static final String E913009003_VOLUMESTEP_TINYINT = "VOLUMESTEP";
    
    public static final String E913009003_ABSVOLRETRYTIMES_TINYINT = "ABSVOLRETRYTIMES";
    
    public static final String E913009003_VOLCMDINPROGRESS_TINYINT = "VOLCMDINPROGRESS";
    
    public static final String E913009003_CURRENTPLAYSTATE_TINYINT = "CURRENTPLAYSTATE";
    
    public static final String E913009003_AUDIOSTREAMMAX_TINYINT = "AUDIOSTREAMMAX";
    
    public static final String E913009003_TRANSPORTCONTROLFLAGS_TINYINT = "TRANSPORTCONTROLFLAGS";
    
    public static final String E913009003_BTPRIORITY_TINYINT = "BTPRIORITY";
    
    public static final String E913009003_PLAYSTARTTIMEMS_INT = "PLAYSTARTTIMEMS";
    
    public static final String E913009003_SKIPAMOUNT_TINYINT = "SKIPAMOUNT";
    
    public static final String E913009003_SKIPSTARTTIME_INT = "SKIPSTARTTIME";
    
    public static final String E913009003_SONGLENGTHMS_INT = "SONGLENGTHMS";
    
    public static final String E913009003_TRACKNUMBER_INT = "TRACKNUMBER";
    
    public static final String E913009003_PLAYBACKINTERVALMS_INT = "PLAYBACKINTERVALMS";
    
    public static final String E913009003_CURCODEC_TINYINT = "CURCODEC";
    
    public static final String E913009003_ABSOLUTEVOLUME_TINYINT = "ABSOLUTEVOLUME";
    
    public static final String E913009003_FFRWSTATE_TINYINT = "FFRWSTATE";
    
    public static final String E913009003_BTRCFEATURES_TINYINT = "BTRCFEATURES";
    
    public static final String E913009003_SONGSTATE_TINYINT = "SONGSTATE";
    
    public static final String E913009003_FFRWCNT_TINYINT = "FFRWCNT";
    
    public static final String E913009003_PLAYSTATUSCHANGEDNT_TINYINT = "PLAYSTATUSCHANGEDNT";
    
    public static final String E913009003_PLAYPOSCHANGEDNT_TINYINT = "PLAYPOSCHANGEDNT";
    
    public static final String E913009003_TRACKCHANGEDNT_TINYINT = "TRACKCHANGEDNT";
    
    public static final String E913009003_CURRENTPOSMS_INT = "CURRENTPOSMS";
    
    public static final String E913009003_PREVPOSMS_INT = "PREVPOSMS";
    
    public static final String E913009003_NEXTPOSMS_INT = "NEXTPOSMS";

    
    // 913009004
    public static final String E913009004_ISAUDIOONPENDING_TINYINT = "ISAUDIOONPENDING";
    
    public static final String E913009004_BTWBSINFO_TINYINT = "BTWBSINFO";
    
    public static final String E913009004_ISSCOSTATEON_TINYINT = "ISSCOSTATEON";
    
    public static final String E913009004_MAXHFCONNECTIONS_TINYINT = "MAXHFCONNECTIONS";
    
    public static final String E913009004_ISLISTENING_TINYINT = "ISLISTENING";
    
    public static final String E913009004_NATIVEAVAILABLE_TINYINT = "NATIVEAVAILABLE";
    
    public static final String E913009004_SPEAKERVOLUME_TINYINT = "SPEAKERVOLUME";
    
    public static final String E913009004_WAITINGFORVOICERECOGNITION_TINYINT = "WAITINGFORVOICERECOGNITION";
    
    public static final String E913009004_ISHWCAMERAOPEN_TINYINT = "ISHWCAMERAOPEN";
    
    public static final String E913009004_BTPHONEROAM_TINYINT = "BTPHONEROAM";
    
    public static final String E913009004_VALIDSUBSCRIPTION_TINYINT = "VALIDSUBSCRIPTION";
    
    public static final String E913009004_BTPHONECALLSTATE_TINYINT = "BTPHONECALLSTATE";
    
    public static final String E913009004_BTSIGNAL_TINYINT = "BTSIGNAL";
    
    public static final String E913009004_BATTERYCHARGE_TINYINT = "BATTERYCHARGE";
    
    public static final String E913009004_VOICERECOGNITIONSTARTED_TINYINT = "VOICERECOGNITIONSTARTED";
    
    public static final String E913009004_VIRTUALCALLSTARTED_TINYINT = "VIRTUALCALLSTARTED";
    
    public static final String E913009004_SCOVIRTUALCALLBEGIN_TINYINT = "SCOVIRTUALCALLBEGIN";
    
    public static final String E913009004_AUDIOSTATE_TINYINT = "AUDIOSTATE";
    
    public static final String E913009004_MICVOLUME_TINYINT = "MICVOLUME";
    
    public static final String E913009004_NUMACTIVE_TINYINT = "NUMACTIVE";
    
    public static final String E913009004_SLCREADY_TINYINT = "SLCREADY";
    
    public static final String E913009004_DIALINGOUT_TINYINT = "DIALINGOUT";

    // 913009005        
    public static final String E913009005_BTOPPTRANSCURBYTES_INT = "BTOPPTRANSCURBYTES";
    
    public static final String E913009005_BTOPPTRANSTOTALBYTES_INT = "BTOPPTRANSTOTALBYTES";
    
    public static final String E913009005_BTOPPTRANSDIRECTION_TINYINT = "BTOPPTRANSDIRECTION";
    
    // 913009006
    public static final String E913009006_ISMUTICONN_SMALLINT = "ISMUTICONN";
    
    public static final String E913009006_FAILREASON_SMALLINT = "FAILREASON";
    
    public static final String E913009006_CHIPCMDTIMEOUT_INT = "CHIPCMDTIMEOUT";
    
    public static final String E913009006_BTHCIOPCODE_SMALLINT = "BTHCIOPCODE";
    
    public static final String E913009006_CHIPCMD_VARCHAR = "CHIPCMD";
    
    public static final String E913009006_BTA2DPINTERMITREASON_TINYINT = "BTA2DPINTERMITREASON";
    
    public static final String E913009006_A2DPINTERMITCNT_INT = "A2DPINTERMITCNT";
    
    public static final String E913009006_A2DPPLAYTIMES_INT = "A2DPPLAYTIMES";
    
    public static final String E913009006_USEDCODEC_VARCHAR = "USEDCODEC";
    
    public static final String E913009006_BTDEVICEDISCREASON_SMALLINT = "BTDEVICEDISCREASON";
    
    public static final String E913009006_RECONFAILREASON_SMALLINT = "RECONFAILREASON";
    
    public static final String E913009006_BTASSERTERROR_TINYINT = "BTASSERTERROR";
    
    public static final String E913009006_HFPCONTIMEOUT_INT = "HFPCONTIMEOUT";
    
    public static final String E913009006_MEDIAPLAYER_VARCHAR = "MEDIAPLAYER";
    
    public static final String E913009006_CONNAPKNAME_VARCHAR = "CONNAPKNAME";
    
    // 913009012
    public static final String E913009012_NAME_VARCHAR = "NAME";
    
    public static final String E913009012_VERSION_VARCHAR = "VERSION";
    
    // 913009016
    public static final String E913009016_REQPAMMININTERVAL_INT = "REQPAMMININTERVAL";
    
    public static final String E913009016_REQPAMMAXINTERVAL_INT = "REQPAMMAXINTERVAL";
 
    // 913001004
    public static final String E913001004_BT_COMMON_CLASS = "BT_COMMON";

    /**
     * "APK" is named _CLASS here and in E913001005_APK_CLASS, and _VARCHAR or _INT in other
     * events.
     */
    public static final String E913001004_APK_CLASS = "APK";    
    
    
    // 913001016
    public static final String E913001016_SUCCCONNNUM_INT = "SUCCCONNNUM";
    
    /**
     * "TOTALNUM" is shared with E913001017_TOTALNUM_INT.
     */
    public static final String E913001016_TOTALNUM_INT = "TOTALNUM";
    
    public static final String E913001016_DEFROSTNUM_INT = "DEFROSTNUM";
    
    public static final String E913001016_APKINFO_CLASS = "APKINFO";
    
    // 913001017
    public static final String E913001017_SUCCNUM_INT = "SUCCNUM";
    
    public static final String E913001017_TOTALNUM_INT = "TOTALNUM";
    
    // 913009002
    public static final String E913009002_NATIVEISAVAILABLE_TINYINT = "NATIVEISAVAILABLE";
    
    public static final String E913009002_PROFILESSTARTED_TINYINT = "PROFILESSTARTED";
    
    public static final String E913009002_ISCLICKBONDBOX_TINYINT = "ISCLICKBONDBOX";
    
    public static final String E913009002_FLIGHTMODE_TINYINT = "FLIGHTMODE";
    
    public static final String E913009002_ISCLEANINGUP_TINYINT = "ISCLEANINGUP";
    
    public static final String E913009002_CURRENTPROFILESTATE_TINYINT = "CURRENTPROFILESTATE";
    
    public static final String E913009002_AUTHFAILREASON_TINYINT = "AUTHFAILREASON";
    
    
    
   // 915000001  
    public static final String E915000001_CARD_TYPE_INT = "CARDTYPE";
    
    /**
     * E915000001 continues in the bare String members with Javadoc further on. Two of them,
     * E915000001_RF_PARAM_VARCHAR and E915000001_RF_PARA_VARCHAR, hold the same "RFPARA" text, so
     * either name gives the same key.
     */
    public static final String E915000001_CARD_ACTIVE_INT = "CARDACTIVE";
    
    public static final String E915000001_CARD_DEACTIVE_INT = "CARDDEACTIVE";
    
    public static final String E915000001_DELAYTIME_INT = "DELAYTIME";
    
    public static final String E915000001_ERRCODE_VARCHAR = "ERRCODE";
    
    /**
     * "CELLINFO" is shared with E915000002_CELLINFO_CLASS, V910000019_CELLINFO_CLASS and
     * V910804001_CELLINFO_CLASS.
     */
    public static final String E915000001_CELLINFO_CLASS = "CELLINFO";
    
    /**
     * Both the name and the key "CARDClASS" contain a lower-case l. Matching is exact, so
     * "CARDCLASS" would be a different key.
     */
    public static final String E915000001_CARD_ClASS_INT = "CARDClASS";
    
    public static final String E915000001_ENA_CARD_EMU_INT = "ENACARDEMU";
    
    public static final String E915000001_DISA_CARD_EMU_INT = "DISACARDEMU";
    
    public static final String E915000001_FIELD_TIMES_INT = "FIELDTIMES";
    
    public static final String E915000001_ACTIV_AID_VARCHAR = "ACTIVAID";
    
    public static final String E915000001_AID_BROAD_CLASS = "AIDBROAD";
    
    /**
     * CMD_RSP has no type word. Its key "CMDRSP" differs from E915100005_CMD_RSP_TIME ("INSTIME").
     * In E915100005, each of "INSTRUC", "INSTIME" and "SW" is held by two constants.
     */
    public static final String E915000001_CMD_RSP = "CMDRSP";
    
    public static final String E915000001_DUMPCODE_CLASS = "DUMPCODE";
    
    public static final String E915000001_FIRST_FIELD_INT = "FIRSTFIELD";
    
    public static final String E915000001_FIELD_DEACT_INT = "FIELDDEACT";
    
    public static final String E915000001_FIELD_ONBC_INT = "FIELDONBC";
    
    public static final String E915000001_GT_INT = "GT";
    
    public static final String E915000001_CLF_INFO_CLASS = "CLFINFO";
    
    public static final String E915000001_AUTHEN_TYPE_INT = "AUTHENTYPE";
    
    public static final String E915000001_APKINFO_CLASS = "APKINFO";

    // 913009020
    public static final String E913009020_HIGHTPOWERSTATE_INT = "HIGHTPOWERSTATE";
    
    public static final String E913009020_HIGHTPOWERDURA_INT  = "HIGHTPOWERDURA";
    
    // 913009021
    public static final String E913009021_RSSTATE_SMALLINT       = "RSSTATE";
    
    public static final String E913009021_RSINITIATOR_SMALLINT   = "RSINITIATOR";
    
    public static final String E913009021_RSMASTER_SMALLINT      = "RSMASTER";
    
    public static final String E913009021_CONINITIATOR_SMALLINT   = "CONINITIATOR";
 
    
    // 910009047
    public static final String E910009047_RSSIAVG_SMALLINT = "RSSIAVG";
    
    public static final String E910009047_COUNT_SMALLINT = "COUNT";
    
    public static final String E910009047_STATE_TINYINT = "STATE";
    
    public static final String E910009047_CONNECTED_TINYINT = "CONNECTED";
    
    public static final String E910009047_ISBGSCAN_TINYINT = "ISBGSCAN";
    
    //  910009046
    public static final String E910009046_SOURCE_SMALLINT = "SOURCE";
    
    public static final String E910009046_FIRSTERRORCAUSE_INT = "FIRSTERRORCAUSE";
    
    public static final String E910009046_FIRSTFIXPOSSOURCE_SMALLINT = "FIRSTFIXPOSSOURCE";
    
    public static final String E910009046_FIRSTFIXTIME_INT = "FIRSTFIXTIME";
    
    public static final String E910009046_FIRSTFIXACCURACY_FLOAT = "FIRSTFIXACCURACY";
    
    public static final String E910009046_FIRSTFIXTECH_SMALLINT = "FIRSTFIXTECH";
    
    public static final String E910009046_TOTALFIXCOUNT_INT = "TOTALFIXCOUNT";

    /**
     * HCI message
     */
    String E915000001_HCIMSG_INT = "HCIMSG";

    /**
     * ISO action
     */
    String E915000001_ISO_ACT_INT = "ISOACT";

    /**
     * Non-C parameter
     */
    String E915000001_NON_C_PARA_VARCHAR = "NONCPARA";

    /**
     * Payment APK
     */
    String E915000001_PAYAPK_CLASS = "PAYAPK";

    /**
     * Payment flag
     */
    String E915000001_PAYFLAG_TINYINT = "PAYFLAG";

    /**
     * POS break
     */
    String E915000001_POSBREAK_INT = "POSBREAK";

    /**
     * POS type
     */
    String E915000001_POS_TYPE_INT = "POSTYPE";

    /**
     * PRM
     */
    String E915000001_PRM_INT = "PRM";

    /**
     * Real field
     */
    String E915000001_REAL_FIELD_INT = "REALFIELD";

    /**
     * RF adjust time
     */
    String E915000001_RF_ADJ_TIME_INT = "RFADJTIME";

    /**
     * RF adjust type
     */
    String E915000001_RF_ADJ_TYPE_INT = "RFADJTYPE";

    /**
     * RF parameter
     */
    String E915000001_RF_PARAM_VARCHAR = "RFPARA";

    /**
     * RF parameter
     */
    String E915000001_RF_PARA_VARCHAR = "RFPARA";

    /**
     * RF status
     */
    String E915000001_RF_STATUS_INT = "RFSTATUS";

    /**
     * RSSI
     */
    String E915000001_RSSI_INT = "RSSI";

    /**
     * Router info
     */
    String E915000001_RUTER_INFO_INT = "ROUTERINFO";

    /**
     * Select AID
     */
    String E915000001_SELECT_AID_CLASS = "SELECTAID";

    /**
     * SE info
     */
    String E915000001_SE_INFO_CLASS = "SEINFO";

    /**
     * SE power off
     */
    String E915000001_SE_POWER_OFF_INT = "SEPOWEROFF";

    /**
     * SE power on
     */
    String E915000001_SE_POWER_ON_INT = "SEPOWERON";

    /**
     * SE ready
     */
    String E915000001_SE_READY_INT = "SEREADY";

    /**
     * Sub error code
     */
    String E915000001_SUBERRCODE_VARCHAR = "SUBERRCODE";

    /**
     * Tag name
     */
    String E915000001_TAGNAME_VARCHAR = "TAGNAME";

    /**
     * Transaction instruction
     */
    String E915000001_TRANSINS_CLASS = "TRANSINS";

    /**
     * cell location id
     */
    String E915100001_CELLID_INT = "CELLID";

    /**
     * cell location lac
     */
    String E915100001_CELLLAC_INT = "CELLLAC";

    /**
     * cell location mcc
     */
    String E915100001_CELLMCC_VARCHAR = "CELLMCC";

    /**
     * cell location mnc
     */
    String E915100001_CELLMNC_VARCHAR = "CELLMNC";

    /**
     * cell location cid
     */
    String E915100001_CELLCID_INT = "CELLCID";

    /**
     * APK name list
     */
    String E915100002_LIST_OF_APKNAME_VARCHAR = "LIST_OF_APKNAME";

    /**
     * Dump info
     */
    String E915100003_DUMPINFO_VARCHAR = "DUMPINFO";

    /**
     * CmdCLA + CmdINS
     */
    String E915100005_INSTRUC_VARCHAR = "INSTRUC";

    /**
     * CmdCLA + CmdINS
     */
    String E915100005_CMD_CLA_INS = "INSTRUC";

    /**
     * CmdRSP + Time
     */
    String E915100005_INSTIME_INT = "INSTIME";

    /**
     * CmdRSP + Time
     */
    String E915100005_CMD_RSP_TIME = "INSTIME";

    /**
     * sw1sw2
     */
    String E915100005_SW_INT = "SW";

    /**
     * sw1sw2
     */
    String E915100005_RSP_SW1_SW2 = "SW";

    /**
     * FwVersion
     */
    String E915100006_FWVER_VARCHAR = "FWVER";

    /**
     * Temp
     */

    String E915100006_TEMP_INT = "TEMP";

    /**
     * NCILogInfo
     */
    String E915100007_RF_CONTENT_VARCHAR = "RFCONTENT";

    /**
     * NCILogInfo
     */
    String E915100007_RF_STATUS_INT = "RFSTATUS";

    /**
     * I2cStatus
     */
    String E915100008_I2C_STATUS_INT = "I2CSTATUS";

    /**
     * I2cStatus
     */
    String E915100008_RRR_REA_INT = "RRRREA";

    /**
     * SWPstat
     */
    String E915100009_SWP1_START_INT = "SWP1STAT";
    /**
     * SWPstat
     */
    String E915100009_SWP1_ERR_REA_INT = "SWP1ERRREA";

    /**
     * SWPstat
     */
    String E915100009_SWP2_START_INT = "SWP2STAT";

    /**
     * SWPstat
     */
    String E915100009_SWP2_ERR_REA_INT = "SWP2ERRREA";

    /**
     * cpLauncherPage
     */
    String E915100011_STAT_INT = "STAT";

    /**
     * cpLauncherPage
     */
    String E915100011_REASON_INT = "REASON";

    /**
     * installAPK
     */
    String E915100012_APK_VARCHAR = "APK";

    /**
     * openNFCcontroller
     */
    String E915100013_STAT_INT = "STAT";

    /**
     * openNFCcontroller
     */
    String E915100013_REASON_INT = "REASON";

    /**
     * SWPinfo
     */
    String E915100014_STAT_INT = "STAT";

    /**
     * swpInfo
     */
    String E915100014_REASON_INT = "REASON";

    /**
     * NCIinfo
     */
    String E915100015_ERR_TYPE_INT = "ERRTYPE";

    /**
     * NCIinfo
     */
    String E915100015_OPER_TYPE_INT = "OPERTYPE";

    /**
     * NCIinfo
     */
    String E915100015_NCI_INFO_VARCHAR = "NCIINFO";

    /**
     * NCIinfo
     */
    String E915100015_CNT_TIMES_INT = "CNTTIMES";

    /**
     * cpOMAinfo
     */
    String E915100016_ERRTYPE_INT = "ERRTYPE";

    /**
     * cpOMAinfo
     */
    String E915100016_OMACONT_VARCHAR = "OMACONT";

    /**
     * cpSWPinfo
     */
    String E915100016_SWPCONT_VARCHAR = "SWPCONT";

    /**
     * I2cquatity
     */
    String E915100100_I2C_QUA_CLASS = "I2CQUA";

    /**
     * SWP quatity
     */
    String E915100100_SWP_QUA_CLASS = "SWPQUA";

    /**
     * rf quatity
     */
    String E915100100_RF_QUA_CLASS = "RFQUA";

    /**
     * cpTech
     */
    String E915100100_PLAT_CLASS = "PLAT";

    /**
     * pllClock
     */
    String E915100100_CLK_QUA_CLASS = "CLKQUA";

    /**
     * antenna
     */
    String E915100100_ANTE_QUA_CLASS = "ANTEQUA";

    /**
     * powerSwitch
     */
    String E915100100_POW_QUA_CLASS = "POWQUA";

    /**
     * CLFerror
     */
    String E915100100_CLF_ERROR_CLASS = "CLFERROR";

	/**
     * cpTech
     */
    String E915100101_PLAT_CLASS = "PLAT";

    /**
     * seError
     */
    String E915100101_SE_ERROR_CLASS = "SEERROR";

    /**
     * Hce
     */
    String E915000002_HCESUCCNT_INT = "HCESUCCNT";

    /**
     * Hce
     */
    String E915000002_HCEERRCNT_INT = "HCEERRCNT";

    /**
     * Hce
     */
    String E915000002_HCEDUR_INT = "HCEDUR";

    /**
     * Hce
     */
    String E915000002_HCESUCTIME_INT = "HCESUCTIME";

    /**
     * Hce Usage
     */
    String E915000002_HISACSUCCNT_INT = "HISACSUCCNT";

    /**
     * Hce Uasge
     */
    String E915000002_HISACERRCNT_INT = "HISACERRCNT";

    /**
     * Hce Usage
     */
    String E915000002_HISREMCNT_INT = "HISREMCNT";

    /**
     * Hce Usage
     */
    String E915000002_HISCHCNT_INT = "HISCHCNT";

    /**
     * Hce Usage
     */
    String E915000002_HISTIOUTCNT_INT = "HISTIOUTCNT";

    /**
     * Hce Usage
     */
    String E915000002_HISRECNT_INT = "HISRECNT";

    /**
     * SetConfigErrCnt
     */
    String E915000002_CONFERRCNT_INT = "CONFERRCNT";

    /**
     * SetConfigErrCnt
     */
    String E915000002_REERRCNT_INT = "REERRCNT";

    /**
     * RE success count
     */
    String E915000002_RESUCCNT_INT = "RESUCCNT";

    /**
     * Secure Channel
     */
    String E915000002_SIMSUCCNT_INT = "SIMSUCCNT";

    /**
     * Secure Channel
     */
    String E915000002_SIMERRCNT_INT = "SIMERRCNT";

    /**
     * Hce
     */
    String E915000002_DISPOLLINGCNT_INT = "DISPOLLINGCNT";

    /**
     * Hce
     */
    String E915000002_DISPOLLINGDURA_INT = "DISPOLLINGDURA";

    /**
     * SE reset time
     */
    String E915000002_RESETCNT_INT = "RESETCNT";

    /**
     * I2c err
     */
    String E915000002_I2CERRCNT_INT = "I2CERRCNT";

    /**
     * RF err
     */
    String E915000002_NCIERRCNT_INT = "NCIERRCNT";

    /**
     * App err
     */
    String E915000002_APPERRCNT_INT = "APPERRCNT";

    /**
     * WeChat Payment success
     */
    String E915000002_WRSUCCNT_INT = "WRSUCCNT";

    /**
     * WeChat Payment error
     */
    String E915000002_WRERRCNT_INT = "WRERRCNT";

    /**
     * Bank Card OpsManager success
     */
    String E915000002_BANK_SUC_INT = "BANKSUCCNT";

    /**
     * Bank Card OpsManager error
     */
    String E915000002_BANK_ERR_INT = "BANKERRCNT";

    /**
     * Bus Card OpsManager success
     */
    String E915000002_BUS_SUC_INT = "BUSSUCCNT";

    /**
     * Bus Card OpsManager error
     */
    String E915000002_BUS_ERR_INT = "BUSERRCNT";

    /**
     * Card OpsManager success
     */
    String E915000002_CARD_SUC_INT = "CARDSUCCNT";

    /**
     * Card OpsManager error
     */
    String E915000002_CARD_ERR_INT = "CARDERRCNT";

    /**
     * NFC Open success
     */
    String E915000002_NOPSUCCNT_INT = "NOPSUCCNT";

    /**
     * NFC Open failed
     */
    String E915000002_NOPERRCNT_INT = "NOPERRCNT";

    /**
     * NCL download success
     */
    String E915000002_NCLSUCCNT_INT = "NCLSUCCNT";

    /**
     * NCL download failed
     */
    String E915000002_NCLERRCNT_INT = "NCLERRCNT";

    /**
     * Bind Cnt
     */
    String E915000002_APPBINDCNT_INT = "APPBINDCNT";

    /**
     * P2P Success
     */
    String E915000002_P2PSUCCNT_INT = "P2PSUCCNT";

    /**
     * P2P error
     */
    String E915000002_P2PERRCNT_INT = "P2PERRCNT";

    /**
     * P2P Duration
     */
    String E915000002_P2PDUR_INT = "P2PDUR";

    /**
     * eID success
     */
    String E915000002_EID_SUC_INT = "EIDSUCCNT";

    /**
     * eID error
     */
    String E915000002_EID_ERR_INT = "EIDERRCNT";

    /**
     * APP key success
     */
    String E915000002_KEY_SUC_INT = "KEYSUCCNT";

    /**
     * APP key error
     */
    String E915000002_KEY_ERR_INT = "KEYERRCNT";

    /**
     * Tag dispatch success
     */
    String E915000002_TAG_DIS_SUC_INT = "TAGDISSUC";

    /**
     * Tag dispatch error
     */
    String E915000002_TAG_DIS_ERR_INT = "TAGDISERR";

    /**
     * NFC active status
     */
    String E915000002_NFCSTCNT_INT = "NFCSTCNT";

    /**
     * NFC usage count
     */
    String E915000002_NFCUSECNT_INT = "NFCUSECNT";

    /**
     * Card Lock Cnt / Emulator Test Cnt
     */
    String E915000002_CARDLOCNT_INT = "CARDLOCNT";

    /**
     * RW Duration
     */
    String E915000002_RWDUR_INT = "RWDUR";

    /**
     * RF test Duration
     */
    String E915000002_WALDUR_INT = "WALDUR";

    /**
     * RF Success
     */
    String E915000002_WALSUCCNT_INT = "WALSUCCNT";

    /**
     * RF error
     */
    String E915000002_WALERRCNT_INT = "WALERRCNT";

    /**
     * RF Success
     */
    String E915000002_WALSUCTIME_INT = "WALSUCTIME";

    /**
     * SIM channel Success
     */
    String E915000002_SIM1STAT_INT = "SIM1STAT";

    /**
     * eSE channel Success
     */
    String E915000002_SIM2STAT_INT = "SIM2STAT";

    /**
     * Delay time
     */
    String E915000002_DELAYTIME_INT = "DELAYTIME";

    /**
     * SIM Duration
     */
    String E915000002_SIMDUR_INT = "SIMDUR";

    /**
     * SIM Duration
     */
    String E915000002_SIMSUCTIME_INT = "SIMSUCTIME";

    /**
     * app error code
     */
    String E915000002_ERRCODE_VARCHAR = "ERRCODE";

    /**
     * Cell info
     */
    String E915000002_CELLINFO_CLASS = "CELLINFO";

    /**
     * TA open fail
     */
    String E915000005_AUTO_TA_OPEN_ERR_INT = "TAOPEN_ERR";

    /**
     * TA sesson error
     */
    String E915000005_AUTO_SESSION_ERR_INT = "AUTO_SESSION_ERR";

    /**
     * IAUTO terminated error
     */

    String E915000005_AUTO_TERMINATED_ERR_INT = "TERMINATED_ERR";

    /**
     * IAUTO channel error
     */
    String E915000005_AUTO_CHANNEL_ERR_INT = "CHANNELERR";

    /**
     * IAUTO bindsvce error
     */
    String E915000005_AUTO_BIND_SVCE_ERR_INT = "BINDSVCEERR";

    /**
     * IAUTO status err
     */
    String E915000005_AUTO_STATUS_ERR_INT = "STATUSERR";

    /**
     * IAUTO Exception err
     */
    String E915000005_AUTO_EXCEPTION_ERR_INT = "EXCEPTIONERR";

    /**
     * IAUTO deact success
     */
    String E915000005_AUTO_DEACTIVE_SUCC_INT = "DEACTIVESUCC";

    /**
     * IAUTO deact error
     */
    String E915000005_AUTO_DEACT_APDU_ERR_INT = "DEACTAPDUERR";

    /**
     * IAUTO active success
     */
    String E915000005_AUTO_ACTIVE_SUCC_INT = "ACTIVESUCC";

    /**
     * IAUTO act apdu error
     */
    String E915000005_AUTO_ACT_APDU_ERR_INT = "ACTAPDUERR";

    /**
     * IAUTO conflict error
     */
    String E915000005_AUTO_CONFLICTED_ERR_INT = "CONFLICTEDERR";

    /**
     * IAUTO conflict success
     */
    String E915000005_AUTO_CONFLICTED_SUCC_INT = "CONFLICTEDSUCC";

    /**
     * Wallet TA open fail
     */
    String E915000006_WALLET_TA_OPEN_ERR_INT = "TAOPENERR";

    /**
     * Wallet session error
     */
    String E915000006_WALLET_SESSION_ERR_INT = "SESSIONERR";

    /**
     * Wallet channel error
     */
    String E915000006_WALLET_CHANNEL_ERR_INT = "CHANNELERR";

    /**
     * Wallet bindsvce error
     */
    String E915000006_WALLET_BIND_SVCE_ERR_INT = "BINDSVCEERR";

    /**
     * Wallet Exception err
     */
    String E915000006_WALLET_EXCEPION_ERR_INT = "EXCEPIONERR";

    /**
     * Wallet deact success
     */
    String E915000006_WALLET_DEACTIVE_SUCC_INT = "DEACTIVESUCC";

    /**
     * Wallet deact error
     */
    String E915000006_WALLET_DEACT_APDU_ERR_INT = "DEACTAPDUERR";

    /**
     * Wallet active success
     */
    String E915000006_WALLET_ACTIVE_SUCC_INT = "ACTIVESUCC";

    /**
     * Wallet act apdu error
     */
    String E915000006_WALLET_ACT_APDU_ERR_INT = "ACTAPDUERR";

    /**
     * Wallet conflict error
     */
    String E915000006_WALLET_CONFLICTED_ERR_INT = "CONFLICTEDERR";

    /**
     * Wallet conflict success
     */
    String E915000006_WALLET_CONFLICTED_SUCC_INT = "CONFLICTEDSUCC";

    /**
     * HGS type
     */
    String E915000003_TYPE_VARCHAR = "TYPE";

    /**
     * HGS Success Count
     */
    String E915000003_SUCCCNT_INT = "SUCCCNT";

    /**
     * HGS Error Count
     */
    String E915000003_FAILCNT_INT = "FAILCNT";

    /**
     * HGS Adjustment Time
     */
    String E915000003_ADJTIME_INT = "ADJTIME";

    /**
     * HGS Total Time
     */
    String E915000003_TOTALTIME_INT = "TOTALTIME";

    /**
     * HGS Error Type
     */
    String E915000003_FAILTYPE_INT = "FAILTYPE";

    /**
     * HGS Adjustment Count
     */
    String E915000003_ADJTIMES_INT = "ADJTIMES";

    /**
     * HGS Adjustment Phase
     */
    String E915000003_ADJPHASE_INT = "ADJPHASE";

    /**
     * HGS Initialization Phase
     */
    String E915000003_INITPHASE_INT = "INITPHASE";

    /**
     * HGS Start Time
     */
    String E915000003_ONOFFTS_INT = "ONOFFTS";

    /**
     * HGS Adjustment Status
     */
    String E915000003_ADJSTA_INT = "ADJSTA";

    /**
     * App Type
     */
    String E915000004_FAILEDCARD_VARCHAR = "FAILEDCARD";

    /**
     * App Error Type
     */
    String E915000004_FAILTYPE_INT = "FAILTYPE";

    /**
     * App Error Reason
     */
    String E915000004_FAILREASON_INT = "FAILREASON";

    /**
     * App Default Card Type
     */
    String E915000004_DEFAULTCARD_VARCHAR = "DEFAULTCARD";

    /**
     * App Default Card Active Status
     */
    String E915000004_DEFCARDACTIVE_NT = "DEFCARDACTIVE";

    /**
     * App Ask for Auth
     */
    String E915000004_NEEDAUTH_INT = "NEEDAUTH";

    /**
     * App Has Private RF Part
     */
    String E915000004_HASPRIVATERF_INT = "HASPRIVATERF";

    /**
     * Error Code
     */
    String E915000007_ERROR_CODE_INT = "ERRORCODE";

    /**
     * HiDot Tag type
     */
    String E915000007_HIDOT_TYPE_INT = "HIDOTTYPE";

    /**
     * Tech type
     */
    String E915000007_TAG_TECH_INT = "TAGTECH";

    /**
     * Tag Route
     */
    String E915000007_TAG_ROUTE_INT = "DISPATCH";

    /**
     * Polling mode
     */
    String E915000007_POLLING_MODE_INT = "POLLINGMODE";

    /**
     * Board current
     */
    String E915000007_CURRENT_NOW_INT = "CURRENTNOW";

    /**
     * Board current diff
     */
    String E915000007_CURRENT_DIFF_INT = "CURRENTDIFF";

    /**
     * Read Time
     */
    String E915000007_READ_TIME_INT = "READTIME";

    /**
     * NDEF al tech type
     */
    String E915000007_NDEF_TYPE_INT = "NDEFTYPE";

    /**
     * Read Result
     */
    String E915000007_READ_RESULT_INT = "READRES";

    /**
     * Found CouNt
     */
    String E915000007_FOUND_CNT_INT = "FOUNDCNT";

    /**
     * BT State
     */
    String E915000007_BT_STATE_INT = "BTSTA";

    /**
     * Audio State
     */
    String E915000007_AUDIO_PHONE_STATE_INT = "AUDIOSTA";

    /**
     * Srceen State
     */
    String E915000007_SCREEN_STATUS_INT = "SCREENSTA";

    /**
     * Active data
     */
    String V6_CONN = "V6CONN";

    /**
     * epo data
     */
    String V910009064_ENDTIME_SMALLINT = "ENDTIME";

    /**
     * epo data
     */
    String V910009064_STARTTIME_INT = "STARTTIME";

    /**
     * cp SGLNET info
     */
    String V910000006_SGLNETREQINFO_CLASS = "SGLNETREQINFO";

    /**
     * Network type when the positioning starts
     */
    String V910000019_SYSSTATUS_CLASS = "SYSSTATUS";

    /**
     * APP scenario
     */
    String V910000019_PAGINFO_CLASS = "PAGINFO";

    /**
     * WIFI info when the positioning function starts
     */
    String V910000019_WIFIINFO_CLASS = "WIFIINFO";

    /**
     * Base station information when the positioning function starts
     */
    String V910000019_CELLINFO_CLASS = "CELLINFO";

    /**
     * The period during which the positioning function last stopped automatically
     */
    String V910000019_LASTSTOPTIME_INT = "LASTSTOPTIME";

    /**
     * first start time
     */
    String V910000019_FSTSTARTTIME_INT = "FSTSTARTTIME";

    /**
     * CP back the signal weak percentage
     */
    String V910000007_SIGNALWEAK_CLASS = "SIGNALWEAK";

    /**
     * CP back the signal interfence percentage
     */
    String V910000007_INTERFENCE_CLASS = "INTERFENCE";

    /**
     * cp stop gps status
     */
    String V910000019_GPSSESSION_CLASS = "GPSSESSION";

    /**
     * CP quartz frequency accuracy related parameters
     */
    String V910000020_ARSATU_INT = "ARSATU";

    /**
     * CP quartz frequency accuracy related parameters
     */
    String V910000020_FINAL2F_FLOAT = "FINAL2F";

    /**
     * CP quartz frequency accuracy related parameters
     */
    String V910000020_FINAL2P_FLOAT = "FINAL2P";

    /**
     * CP quartz frequency accuracy related parameters
     */
    String V910000020_PVT2P_FLOAT = "PVT2P";

    /**
     * CP Power consumption related
     */
    String V910000019_IDLESTOPGPS_CLASS = "IDLESTOPGPS";

    /**
     * CP first fix
     */
    String V910009006_QTTFF_INT = "QTTFF";

    /**
     * CP no fix time
     */
    String V910009006_QTTFFNLPSTATUS_CLASS = "QTTFFNLPSTATUS";

    /**
     * CP demand accuracy
     */
    String V910009006_REQACC_FLOAT = "REQACC";

    /**
     * CP demand accuracy
     */
    String V910009006_QRPTACC_FLOAT = "QRPTACC";

    /**
     * CP detect whether the screen gets stuck
     */
    String V910009006_FREEZEINFO_CLASS = "FREEZEINFO";

    /**
     * CP detect whether the screen gets stuck
     */
    String V910009006_IAWAREINFO_CLASS = "IAWAREINFO";

    /**
     * CP accuracy requirement
     */
    String V910009006_REQINTER_INT = "REQINTER";

    /**
     * cp constant position
     */
    String V910009006_LOCKCNT_INT = "LOCKCNT";

    /**
     * CP 3D navigation
     */
    String V910009039_THREEDNAVI_CLASS = "THREEDNAVI";

    /**
     * CP orientation status
     */
    String V910009039_ORIENSTA_TINYINT = "ORIENSTA";

    /**
     * cp stop gps
     */
    String V910009059_NUM_INT = "NUM";

    /**
     * cp stop gps
     */
    String V910009059_ACC_INT = "ACC";

    /**
     * cp stop gps
     */
    String V910009059_COEFF_INT = "COEFF";

    /**
     * cp stop gps
     */
    String V910009059_UNDERPER_INT = "UNDERPER";

    /**
     * cp stop gps
     */
    String V910009059_ABOVEPER_INT = "ABOVEPER";

    /**
     * cp gps session Package name
     */
    String V910009061_APK_VARCHAR = "APK";

    /**
     * gps session time
     */
    String V910009061_MAXINTERVAL_INT = "MAXINTERVAL";

    /**
     * cp gps session time
     */
    String V910009061_TOTALCNT_INT = "TOTALCNT";

    /**
     * CP gps session <5s
     */
    String V910009061_LESSCNT_INT = "LESSCNT";

    /**
     * cp gps session failed
     */
    String V910009061_FAILEDCNT_INT = "FAILEDCNT";

    /**
     * The GPS chip stays in fix when the lock is turned off
     */
    String V910009062_ENTERTIME_INT = "ENTERTIME";

    /**
     * The GPS chip stays in fix when the lock is turned off
     */
    String V910009062_EXITTIME_INT = "EXITTIME";

    /**
     * The GPS chip stays in fix when the lock is turned off
     */
    String V910009062_MOTIONSTATUS_INT = "MOTIONSTATUS";

    /**
     * The GPS chip stays in fix when the lock is turned off
     */
    String V910009062_MOTIONTIME_INT = "MOTIONTIME";

    /**
     * The GPS chip stays in fix when the lock is turned off
     */
    String V910009062_FRONTREAR_INT = "FRONTREAR";

    /**
     * Enter time
     */
    String V910009063_ENTERTIME_INT = "ENTERTIME";

    /**
     * Exit time
     */
    String V910009063_EXITTIME_INT = "EXITTIME";

    /**
     * Motion status
     */
    String V910009063_MOTIONSTATUS_INT = "MOTIONSTATUS";

    /**
     * Motion time
     */
    String V910009063_MOTIONTIME_INT = "MOTIONTIME";

    /**
     * Screen status
     */
    String V910009063_SCREENSTATUS_INT = "SCREENSTATUS";

    /**
     * Antenna,frequency,field
     */
    String V910009066_VGALEL_INT = "VGALEL";

    /**
     * Antenna,frequency,field
     */
    String V910009066_CHNL_TINYINT = "CHNL";

    /**
     * Antenna,frequency,field
     */
    String V910009066_PWR_INT = "PWR";

    /**
     * Antenna,frequency,field
     */
    String V910009066_SATU_INT = "SATU";

    /**
     * Antenna,frequency,field
     */
    String V910009066_DURA_INT = "DURA";

    /**
     * Signal
     */
    String V910009067_MAXCN0_INT = "MAXCN0";

    /**
     * Signal
     */
    String V910009067_TOP5CN0_INT = "TOP5CN0";

    /**
     * Signal
     */
    String V910009067_DURA_INT = "DURA";

    /**
     * Signal
     */
    String V910009067_SVCNT_INT = "SVCNT";

    /**
     * CP ionosphere anomaly
     */
    String V910009068_TUNNELCNT_INT = "TUNNELCNT";

    /**
     * CP ionosphere anomaly
     */
    String V910009068_MMCNT_INT = "MMCNT";

    /**
     * CP ionosphere anomaly
     */
    String V910009068_MMSUM_INT = "MMSUM";

    /**
     * CP ionosphere anomaly
     */
    String V910009069_MMBIGDISCNT_INT = "MMBIGDISCNT";

    /**
     * CP ionosphere anomaly
     */
    String V910009069_MMINERRCNT_INT = "MMINERRCNT";

    /**
     *  position mode state
     */
    String V910009065_POSMODESTATE_CLASS = "POSMODESTATE";

    /**
     * CP positioning failure
     */
    String V910009065_POSMODE_TINYINT = "POSMODE";

    /**
     * cp orientation status
     */
    String V910009065_ORIENSTA_TINYINT = "ORIENSTA";

    /**
     * CP positioning failure
     */
    String V910009065_NAVPOSE_INT = "NAVPOSE";

    /**
     * CP positioning failure
     */
    String V910009065_SVHISTORY_INT = "SVHISTORY";

    /**
     * CP positioning failure
     */
    String V910009065_LOSTSTATUS_CLASS = "LOSTSTATUS";

    /**
     * CP positioning failure
     */
    String V910009065_REQTIME_INT = "REQTIME";

    /**
     * CP positioning failure
     */
    String V910009065_SINGALWEAKSCALE_FLOAT = "SINGALWEAKSCALE";

    /**
     * cp positioning failure
     */
    String V910009065_INJECTPARAM_TINYINT = "INJECTPARAM";

    /**
     * cp positioning failure
     */
    String V910009065_CHIP_ERROR = "BRCMPARAM";

    /**
     * cp positioning failure
     */
    String V910009065_LOSTPOSCNT_TINYINT = "LOSTPOSCNT";

    /**
     * CP positioning failure
     */
    String V910009065_RMTIME_INT = "RMTIME";

    /**
     * cp first fix
     */
    String V910009065_CATCH4SVTIME_INT = "CATCH4SVTIME";

    /**
     * cp first fix
     */
    String V910009065_DECODE4SVTIME_INT = "DECODE4SVTIME";

    /**
     * cp first fix
     */
    String V910009065_FIRSTCTCHSVTIME_INT = "FIRSTCTCHSVTIME";

    /**
     * cpquick fix
     */
    String V910009065_QUICKTTFF_INT = "QUICKTTFF";

    /**
     * Posmode count
     */
    String V910009065_POSMODECNT_CLASS = "POSMODECNT";

    /**
     * cp first position time
     */
    String V910009065_TTFF_SMALLINT = "TTFF";

    /**
     * cp Epo injection status
     */
    String V910009065_MAXCN0_SMALLINT = "MAXCN0";

    /**
     * cp Epo injection status
     */
    String V910009065_AVGCN040KMPH_TINYINT = "AVGCN040KMPH";

    /**
     * cp Epo injection status
     */
    String V910009065_SVACQTRKCNT_CLASS = "SVACQTRKCNT";

    /**
     * cp Epo injection status
     */
    String V910009065_AVGUSEDSVCNT_INT = "AVGUSEDSVCNT";

    /**
     * cp Epo injection status
     */
    String V910009065_AVGSVCNT_INT = "AVGSVCNT";

    /**
     * cp Epo injection status
     */
    String V910009065_AVGPOSITIONACC_INT = "AVGPOSITIONACC";

    /**
     * cp Epo injection status
     */
    String V910009065_L5INTERFERENCESCALE_FLOAT = "L5INTERFERENCESCALE";

    /**
     * cp Epo injection status
     */
    String V910009065_L1INTERFERENCESCALE_FLOAT = "L1INTERFERENCESCALE";

    /**
     * cp epo injection
     */
    String V910009065_RESUMESTATUS_CLASS = "RESUMESTATUS";

    /**
     * cp epo injection
     */
    String V910009065_FIXSTATUS_CLASS = "FIXSTATUS";

    /**
     * cp epo injection
     */
    String V910009065_APPLAYERLOSTSTATUS_CLASS = "APPLAYERLOSTSTATUS";

    /**
     * cp epo injection
     */
    String V910009065_APPLAYERRESUMESTATUS_CLASS = "APPLAYERRESUMESTATUS";

    /**
     * cp first  virtual point
     */
    String V910009065_HIGEOPARAM_CLASS = "HIGEOPARAM";

    /**
     * cp fix mode IN_OUT_DOOR
     */
    String V910009065_TUNNELMMSTA_CLASS = "TUNNELMMSTA";

    /**
     * cp fix mode float accuracy
     */
    String V910009065_FIXTELFREQ_FLOAT = "FIXTELFREQ";

    /**
     * cp fix mode float accuracy
     */
    String V910009065_L5TRACKACC_CLASS = "L5TRACKACC";

    /**
     * cp fix mode float 3D navigation Status
     */
    String V910009065_THREEDNAVI_CLASS = "THREEDNAVI";

    /**
     * SV status
     */
    String V910009010_SVSTATE_CLASS = "SVSTATE";

    /**
     * epo status
     */
    String V910009010_EPHSTATE_CLASS = "EPHSTATE";

    /**
     * hgs status
     */
    String V910009018_HGVPDMSTATUS_CLASS = "HGVPDMSTATUS";

    /**
     * hgs status
     */
    String V910009018_HGVEHICLESCALE_FLOAT = "HGVEHICLESCALE";

    /**
     * hgs status
     */
    String V910009018_HGVEHPVTSCALE_FLOAT = "HGVEHPVTSCALE";

    /**
     * hgs status
     */
    String V910009018_HGSDMSTATUS_CLASS = "HGSDMSTATUS";

    /**
     * hgs status
     */
    String V910009018_HGSCANTOTALCNT_INT = "HgScanTotalCnt";

    /**
     * hgs status
     */
    String V910009018_HGSCANSUCCCNT_INT = "HgScanSuccCnt";

    /**
     * hgs status
     */
    String V910009018_HGVEHHISIINNOVATIONCNT_INT = "HGVEHHISIINNOVATIONCNT";

    /**
     * hgs status
     */
    String V910009018_HGVEHPVTINNOVATIONCNT_INT = "HGVEHPVTINNOVATIONCNT";

    /**
     * "REQCNT" is shared with E909009066_REQCNT_INT and V910803101_REQCNT_INT. This event's
     * "MMBIGDISCNT" and "MMINERRCNT" are declared in the Javadoc block above.
     */
    public static final String V910009069_REQCNT_INT = "REQCNT";
    public static final String V910009069_RESOKCNT_INT = "RESOKCNT";
    public static final String V910009069_RESFAILCNT_INT = "RESFAILCNT";
    /**
     * "MMVALIDCNT" and "MMINVALIDCNT" both end with "VALIDCNT", the key of
     * V910009070_VALIDCNT_INT, so only exact comparison separates the three.
     */
    public static final String V910009069_MMVALIDCNT_INT = "MMVALIDCNT";
    public static final String V910009069_MMINVALIDCNT_INT = "MMINVALIDCNT";
    public static final String V910009069_TYPE_TINYINT = "TYPE";

    public static final String V910009070_TILEREQCNT_INT = "TILEREQCNT";
    public static final String V910009070_TILERESPOKCNT_INT = "TILERESPOKCNT";
    public static final String V910009070_TILERESPERRCNT_INT = "TILERESPERRCNT";
    public static final String V910009070_TILEPARSEERRCNT_INT = "TILEPARSEERRCNT";
    public static final String V910009070_POSTLOCCNT_INT = "POSTLOCCNT";
    public static final String V910009070_PVTREQCNT_INT = "PVTREQCNT";
    public static final String V910009070_PDRREQCNT_INT = "PDRREQCNT";
    public static final String V910009070_VALIDCNT_INT = "VALIDCNT";

    /**
     * V910009072 mixes _SMALLINT names (TOTALCNT, ASSDATASUCCCNT, AFSTOPCNT) with _INT names
     * within one event.
     */
    public static final String V910009072_TOTALCNT_SMALLINT = "TOTALCNT";
    public static final String V910009072_CONNFAILCNT_INT = "CONNFAILCNT";
    public static final String V910009072_ASSDATASUCCCNT_SMALLINT = "ASSDATASUCCCNT";
    /**
     * The POS, SPEED, GDEALY and CLOCK bias keys of this event each come as a ...CNT key and a
     * ...SUM key.
     */
    public static final String V910009072_POSBIASCNT_INT = "POSBIASCNT";
    public static final String V910009072_SPEEDBIASCNT_INT = "SPEEDBIASCNT";
    public static final String V910009072_EPHBIASCNT_INT = "EPHBIASCNT";
    public static final String V910009072_GDEALYBIASCNT_INT = "GDEALYBIASCNT";
    public static final String V910009072_CLOCKBIASCNT_INT = "CLOCKBIASCNT";
    public static final String V910009072_ASSDLDAVETIME_INT = "ASSDLDAVETIME";
    public static final String V910009072_POSBIASSUM_INT = "POSBIASSUM";
    public static final String V910009072_SPEEDBIASSUM_INT = "SPEEDBIASSUM";
    public static final String V910009072_GDEALYBIASSUM_INT = "GDEALYBIASSUM";
    public static final String V910009072_CLOCKBIASSUM_INT = "CLOCKBIASSUM";
    public static final String V910009072_GPSASSMCNT_INT = "GPSASSMCNT";
    public static final String V910009072_GLOASSMCNT_INT = "GLOASSMCNT";
    public static final String V910009072_GALASSMCNT_INT = "GALASSMCNT";
    public static final String V910009072_BDSASSMISSCNT_INT = "BDSASSMISSCNT";
    public static final String V910009072_SERVERTYPE_INT = "SERVERTYPE";
    public static final String V910009072_SUPLSESSTYPE_INT = "SUPLSESSTYPE";
    public static final String V910009072_AFSTOPCNT_SMALLINT = "AFSTOPCNT";
    /**
     * "FLAG" is the key of V910800010 and V910800043, named _SMALLINT; of V910800048, V910800049
     * and V910800050, named _INT; and of E910009008_FLAG_VARCHAR.
     */
    public static final String V910800010_FLAG_SMALLINT = "FLAG";
    public static final String V910800015_ACC_INT = "ACC";
    public static final String V910800015_DELTATIME_INT = "DELTATIME";
    public static final String V910800015_DIS_INT = "DIS";
    public static final String V910800015_SRC_SMALLINT = "SRC";
    /**
     * "TEMP" in V910800017 differs from the "TEMPR" spelling used by V910800029 and later groups.
     */
    public static final String V910800017_RESIDUAL_FLOAT = "RESIDUAL";
    public static final String V910800017_BIASDRIFT_FLOAT = "BIASDRIFT";
    public static final String V910800017_TEMP_FLOAT = "TEMP";
    public static final String V910800017_TYPE_SMALLINT = "TYPE";
    public static final String V910800025_ERRID_INT = "ERRID";
    public static final String V910800026_ERRID_INT = "ERRID";
    public static final String V910800026_RDCNT_INT = "RDCNT";
    public static final String V910800026_WTCNT_INT = "WTCNT";
    public static final String V910800026_NVMASK_INT = "NVMASK";
    public static final String V910800027_ERRID_INT = "ERRID";
    public static final String V910800027_SAMPLEDATA_CLASS = "SAMPLEDATA";
    public static final String V910800028_ERRID_INT = "ERRID";
    public static final String V910800028_FAILTYPE_INT = "FAILTYPE";
    /**
     * "MAXTEMPR" and "MINTEMPR" are repeated by V910800030, while "CURTEMPR" appears only here.
     */
    public static final String V910800029_MAXTEMPR_FLOAT = "MAXTEMPR";
    public static final String V910800029_MINTEMPR_FLOAT = "MINTEMPR";
    public static final String V910800029_BIASERR_FLOAT = "BIASERR";
    public static final String V910800029_CURTEMPR_FLOAT = "CURTEMPR";
    public static final String V910800029_BIASPREDICTACC_INT = "BIASPREDICTACC";
    public static final String V910800030_LASTCURVETIME_INT = "LASTCURVETIME";
    public static final String V910800030_MODEMSAMPLE_CLASS = "MODEMSAMPLE";
    public static final String V910800030_GNSSSAMPLE_CLASS = "GNSSSAMPLE";
    public static final String V910800030_SAMPLEOLDESTTIME_INT = "SAMPLEOLDESTTIME";
    public static final String V910800030_SAMPLENEWESTTIME_INT = "SAMPLENEWESTTIME";
    /**
     * "STARTTIME" and "STOPTIME" are also E910009039 keys.
     */
    public static final String V910800030_STARTTIME_INT = "STARTTIME";
    public static final String V910800030_STOPTIME_INT = "STOPTIME";
    public static final String V910800030_STARTTEMPR_FLOAT = "STARTTEMPR";
    public static final String V910800030_STOPTEMPR_FLOAT = "STOPTEMPR";
    /**
     * The FREQDRIFT keys and the FREQBIAS keys below each come as a MAX, AVE and MAXTEMPR triple.
     */
    public static final String V910800030_FREQDRIFTMAX_FLOAT = "FREQDRIFTMAX";
    public static final String V910800030_FREQDRIFTAVE_FLOAT = "FREQDRIFTAVE";
    public static final String V910800030_FREQDRIFTMAXTEMPR_FLOAT = "FREQDRIFTMAXTEMPR";
    public static final String V910800030_FREQBIASMAX_FLOAT = "FREQBIASMAX";
    public static final String V910800030_FREQBIASAVE_FLOAT = "FREQBIASAVE";
    public static final String V910800030_FREQBIASMAXTEMPR_FLOAT = "FREQBIASMAXTEMPR";
    public static final String V910800030_MAXTEMPR_FLOAT = "MAXTEMPR";
    public static final String V910800030_MINTEMPR_FLOAT = "MINTEMPR";
    /**
     * "SAMPLEMAXTEMPR" and "SAMPLEMINTEMPR" end with the "MAXTEMPR" and "MINTEMPR" keys above, so
     * an endsWith test would match both.
     */
    public static final String V910800030_SAMPLEMAXTEMPR_FLOAT = "SAMPLEMAXTEMPR";
    public static final String V910800030_SAMPLEMINTEMPR_FLOAT	= "SAMPLEMINTEMPR";
    /**
     * V910800031 uses "UPDATEINTVAL", "CURBIASCOMP" and "HISBIASVAL", while V910800037 uses
     * "BIASUPDATEINTERVAL", "CURRENTBIASCOMPENSATE" and "HISTORYBIAS"; these are different keys
     * despite close names.
     */
    public static final String V910800031_UPDATEINTVAL_INT = "UPDATEINTVAL";
    public static final String V910800031_CURBIASCOMP_INT = "CURBIASCOMP";
    public static final String V910800031_HISBIASVAL_INT = "HISBIASVAL";
    public static final String V910800031_HISBIASTEMPR_FLOAT = "HISBIASTEMPR";
    public static final String V910800031_HISBIASSRC_INT = "HISBIASSRC";
    public static final String V910800031_DCXOTEMPR_FLOAT = "DCXOTEMPR";
    public static final String V910800032_TYPE_INT = "TYPE";
    public static final String V910800032_ERRCODE_INT = "ERRCODE";
    public static final String V910800033_CALI0V2_INT = "CALI0V2";
    public static final String V910800033_CALI1V6_INT = "CALI1V6";
    public static final String V910800034_A0_INT = "A0";
    public static final String V910800034_A1_INT = "A1";
    public static final String V910800034_A2_INT = "A2";
    public static final String V910800034_A3_INT = "A3";
    public static final String V910800034_T0_INT = "T0";
    public static final String V910800035_TIMEWAIT_INT = "TIMEWAIT";
    public static final String V910800035_ERRCODE_INT = "ERRCODE";
    public static final String V910800036_THRESVAL_INT = "THRESVAL";
    public static final String V910800036_VALCNT_INT = "VALCNT";
    public static final String V910800036_EXCVAL0_INT = "EXCVAL0";
    public static final String V910800036_EXCVAL1_INT = "EXCVAL1";
    public static final String V910800036_EVTCOUNT_INT = "EVTCOUNT";
    public static final String V910800037_CURRENTBIAS_INT = "CURRENTBIAS";
    public static final String V910800037_CURRENTBIASTEMPR_FLOAT = "CURRENTBIASTEMPR";
    public static final String V910800037_CURRENTBIASCOMPENSATE_INT = "CURRENTBIASCOMPENSATE";
    public static final String V910800037_HISTORYBIAS_INT = "HISTORYBIAS";
    public static final String V910800037_HISTORYBIASTEMPR_FLOAT = "HISTORYBIASTEMPR";
    public static final String V910800037_HISTORYBIASCOMPENSATE_INT = "HISTORYBIASCOMPENSATE";
    public static final String V910800037_BIASUPDATEINTERVAL_INT = "BIASUPDATEINTERVAL";
    /**
     * "TEMPR" is shared with V910800048_TEMPR_FLOAT and V910809001_TEMPR_FLOAT.
     */
    public static final String V910800038_VALUE_INT = "VALUE";
    public static final String V910800038_TEMPR_FLOAT = "TEMPR";
    /**
     * V910800043 holds four clock-drift families by key prefix: FILE, SEC, PVT and FST. Only the
     * FILE and PVT families have COMPERR, SRC and DELTATIME keys, and one FST-family key is
     * spelled "FIRSTCLKDRIFTCOMPTEMPR".
     */
    public static final String V910800043_FILECLKDRIFT_INT = "FILECLKDRIFT";
    public static final String V910800043_FILECLKDRIFTCOMP_INT = "FILECLKDRIFTCOMP";
    public static final String V910800043_FILECLKDRIFTCOMPERR_INT = "FILECLKDRIFTCOMPERR";
    public static final String V910800043_FILECLKDRIFTCOMPTEMPR_FLOAT = "FILECLKDRIFTCOMPTEMPR";
    public static final String V910800043_FILECLKDRIFTC0TEMPR_FLOAT = "FILECLKDRIFTC0TEMPR";
    public static final String V910800043_FILECLKDRIFTSRC_INT = "FILECLKDRIFTSRC";
    public static final String V910800043_FILECLKDRIFTDELTATIME_INT = "FILECLKDRIFTDELTATIME";
    public static final String V910800043_SECCLKDRIFT_INT = "SECCLKDRIFT";
    public static final String V910800043_SECCLKDRIFTCOMP_INT = "SECCLKDRIFTCOMP";
    public static final String V910800043_SECCLKDRIFTCOMPTEMPR_FLOAT = "SECCLKDRIFTCOMPTEMPR";
    public static final String V910800043_SECC0TEMPR_FLOAT = "SECC0TEMPR";
    public static final String V910800043_PVTCLKDRIFT_INT = "PVTCLKDRIFT";
    public static final String V910800043_PVTCLKDRIFTCOMP_INT = "PVTCLKDRIFTCOMP";
    public static final String V910800043_PVTCLKDRIFTCOMPERR_INT = "PVTCLKDRIFTCOMPERR";
    public static final String V910800043_PVTCLKDRIFTCOMPTEMPR_FLOAT = "PVTCLKDRIFTCOMPTEMPR";
    public static final String V910800043_PVTCLKDRIFTC0TEMPR_FLOAT = "PVTCLKDRIFTC0TEMPR";
    public static final String V910800043_PVTCLKDRIFTSRC_INT = "PVTCLKDRIFTSRC";
    public static final String V910800043_PVTCLKDRIFTDELTATIME_INT = "PVTCLKDRIFTDELTATIME";
    public static final String V910800043_FSTCLKDRIFT_INT = "FSTCLKDRIFT";
    public static final String V910800043_FSTCLKDRIFTCOMP_INT = "FSTCLKDRIFTCOMP";
    public static final String V910800043_FSTC0TEMPR_FLOAT = "FSTC0TEMPR";
    public static final String V910800043_FIRSTCLKDRIFTCOMPTEMPR_FLOAT = "FIRSTCLKDRIFTCOMPTEMPR";
    public static final String V910800043_FLAG_SMALLINT = "FLAG";
    public static final String V910800044_LOST_INT = "LOST";
    public static final String V910800044_LS_INT = "LS";
    public static final String V910800044_KF_INT = "KF";
    /**
     * "REASON" is shared with E909002038_REASON_INT and the REASON keys of E909009130, E909009132
     * and E909009135.
     */
    public static final String V910800045_MODE_INT = "MODE";
    public static final String V910800045_MDTIME_INT = "MDTIME";
    public static final String V910800045_REASON_INT = "REASON";
    /**
     * Both V910800046 and V910800047 have "GPSL5", "GPSL1", "GLO", "QZSSL5", "IRNSSL5" and
     * "QZSSL1". The other 16 keys here add an L or H to the eight stems that V910800047 uses bare,
     * such as "GALE5B", giving 22 keys against 14.
     */
    public static final String V910800046_GPSL5_INT = "GPSL5";
    public static final String V910800046_GPSL1_INT = "GPSL1";
    public static final String V910800046_GLO_INT = "GLO";
    public static final String V910800046_QZSSL5_INT = "QZSSL5";
    public static final String V910800046_IRNSSL5_INT = "IRNSSL5";
    public static final String V910800046_QZSSL1_INT = "QZSSL1";
    public static final String V910800046_B1CL_INT = "B1CL";
    public static final String V910800046_B1CH_INT = "B1CH";
    public static final String V910800046_B2AL_INT = "B2AL";
    public static final String V910800046_B2AH_INT = "B2AH";
    public static final String V910800046_B1IL_INT = "B1IL";
    public static final String V910800046_B1IH_INT = "B1IH";
    public static final String V910800046_GALE1L_INT = "GALE1L";
    public static final String V910800046_GALE1H_INT = "GALE1H";
    public static final String V910800046_GALE5AL_INT = "GALE5AL";
    public static final String V910800046_GALE5AH_INT = "GALE5AH";
    public static final String V910800046_GALE5BL_INT = "GALE5BL";
    public static final String V910800046_GALE5BH_INT = "GALE5BH";
    public static final String V910800046_SBASL1H_INT = "SBASL1H";
    public static final String V910800046_SBASL5H_INT = "SBASL5H";
    public static final String V910800046_SBASL1L_INT = "SBASL1L";
    public static final String V910800046_SBASL5L_INT = "SBASL5L";

    public static final String V910800047_GPSL5_INT = "GPSL5";
    public static final String V910800047_GPSL1_INT = "GPSL1";
    public static final String V910800047_GLO_INT = "GLO";
    public static final String V910800047_B1I_INT = "B1I";
    public static final String V910800047_B2A_INT = "B2A";
    public static final String V910800047_GALE5B_INT = "GALE5B";
    public static final String V910800047_GALE1_INT = "GALE1";
    public static final String V910800047_GALE5A_INT = "GALE5A";
    public static final String V910800047_QZSSL5_INT = "QZSSL5";
    public static final String V910800047_IRNSSL5_INT = "IRNSSL5";
    public static final String V910800047_QZSSL1_INT = "QZSSL1";
    public static final String V910800047_SBASL5_INT = "SBASL5";
    public static final String V910800047_SBASL1_INT = "SBASL1";
    public static final String V910800047_B1C_INT = "B1C";

    /**
     * The FREQBIASCHANGE name maps to "BIASCHANGE", while E910800048's other FREQBIAS key keeps
     * FREQ.
     */
    public static final String V910800048_FLAG_INT = "FLAG";
    public static final String V910800048_TEMPR_FLOAT = "TEMPR";
    public static final String V910800048_FREQBIAS_FLOAT = "FREQBIAS";
    public static final String V910800048_TEMPRCHANGE_FLOAT = "TEMPRCHANGE";
    public static final String V910800048_FREQBIASCHANGE_FLOAT = "BIASCHANGE";

    /**
     * Beside the E910800011 keys repeated here, V910800049 shortens names in its keys: REFCLKDIFF
     * becomes "CLKDIFF" and VGASATURATIONCOUNT becomes "VGASATUCOUNT".
     */
    public static final String V910800049_ERRID_SMALLINT = "ERRID";
    public static final String V910800049_MODEMASK_INT = "MODEMASK";
    public static final String V910800049_VALIDSATNUM_SMALLINT = "VALIDSATNUM";
    public static final String V910800049_QOP_INT = "QOP";
    public static final String V910800049_HDOP_INT = "HDOP";
    public static final String V910800049_REFCLKDIFF_FLOAT = "CLKDIFF";
    public static final String V910800049_FLAG_INT = "FLAG";
    public static final String V910800049_VGAVALUE_INT = "VGAVALUE";
    public static final String V910800049_VGASATURATIONCOUNT_INT = "VGASATUCOUNT";
    public static final String V910800049_VGATYPE_INT = "VGATYPE";

    /**
     * The V910800050 names TEMPRMAX, TEMPRMEAN and TEMPRMAXEXCEP map to "TEMPRCMAX", "TEMPRCMEAN"
     * and "TEMPREXC", so the key text differs from the names.
     */
    public static final String V910800050_TEMPRMAX_FLOAT = "TEMPRCMAX";
    public static final String V910800050_TEMPRMEAN_FLOAT = "TEMPRCMEAN";
    public static final String V910800050_FLAG_INT = "FLAG";
    public static final String V910800050_EXCCNT_INT = "EXCCNT";
    public static final String V910800050_EXCRATE_FLOAT = "EXCRATE";
    public static final String V910800050_TEMPRMAXEXCEP_FLOAT = "TEMPREXC";

    public static final String V910800103_ERRNO_INT = "ERRNO";

    public static final String V910801007_MSGMAX_INT = "MSGMAX";
    public static final String V910801007_MSGAVE_INT = "MSGAVE";
    public static final String V910801007_MSMAX_INT = "MSMAX";
    public static final String V910801007_MSAVE_INT = "MSAVE";
    public static final String V910801007_TRKMAX_INT = "TRKMAX";
    public static final String V910801007_TRKAVE_INT = "TRKAVE";
    public static final String V910801007_REACQMAX_INT = "REACQMAX";
    public static final String V910801007_REACQAVE_INT = "REACQAVE";
    /**
     * "TRKMSG" is a prefix of "TRKMSGALL" in this event, so only exact comparison separates them.
     */
    public static final String V910801008_ACQISR_INT = "ACQISR";
    public static final String V910801008_ACQMSG_INT = "ACQMSG";
    public static final String V910801008_TRKISR_INT = "TRKISR";
    public static final String V910801008_TRKMSG_INT = "TRKMSG";
    public static final String V910801008_TRKMSGALL_INT = "TRKMSGALL";
    public static final String V910801008_DFEISR_INT = "DFEISR";
    public static final String V910801008_DFEMSG0_INT = "DFEMSG0";
    public static final String V910801008_DFEMSG1_INT = "DFEMSG1";
    public static final String V910801008_PARSECMD_INT = "PARSECMD";
    public static final String V910801010_ACQ_INT = "ACQ";
    public static final String V910801010_REACQ_INT = "REACQ";
    public static final String V910801010_TRK_INT = "TRK";

    public static final String V910802001_ERRCODE_INT = "ERRCODE";
    /**
     * "STATE" is shared with E910009047_STATE_TINYINT.
     */
    public static final String V910802001_STATE_INT = "STATE";
    public static final String V910802001_SYSERRNUM_INT = "SYSERRNUM";

    public static final String V910803001_TYPE_INT = "TYPE";
    public static final String V910803001_ERRCODE_INT = "ERRCODE";

    /**
     * "DUR" is a separate key from the "DURA" used by many events.
     */
    public static final String V910803002_TYPE_INT = "TYPE";
    public static final String V910803002_INDEX_INT = "INDEX";
    public static final String V910803002_DUR_INT = "DUR";

    /**
     * "DELTATIME" is shared with V910800015 and V910803101.
     */
    public static final String V910803003_REFTIME_INT = "REFTIME";
    public static final String V910803003_REFSRC_INT = "REFSRC";
    public static final String V910803003_LCTIME_INT = "LCTIME";
    public static final String V910803003_LCSRC_INT = "LCSRC";
    public static final String V910803003_DELTATIME_INT = "DELTATIME";

    /**
     * "CONSTEL" recurs in V910803006 and V910803102. "CREATETIME" appears in V910803004,
     * V910803005 and V910803006, and "NUM" in several V9108 events.
     */
    public static final String V910803004_CONSTEL_INT = "CONSTEL";
    public static final String V910803004_PAMINDEX_INT = "PAMINDEX";
    public static final String V910803004_SVID_INT = "SVID";
    public static final String V910803004_NUM_INT = "NUM";
    public static final String V910803004_TYPE_INT = "TYPE";
    public static final String V910803004_CREATETIME_INT = "CREATETIME";

    public static final String V910803005_GPSNUM_INT = "GPSNUM";
    public static final String V910803005_GALNUM_INT = "GALNUM";
    public static final String V910803005_BDSNUM_INT = "BDSNUM";
    public static final String V910803005_GLONUM_INT = "GLONUM";
    public static final String V910803005_QZSNUM_INT = "QZSNUM";
    public static final String V910803005_IRNSSNUM_INT = "IRNSSNUM";
    public static final String V910803005_SBASNUM_INT = "SBASNUM";
    public static final String V910803005_CREATETIME_INT = "CREATETIME";
    public static final String V910803005_TYPE_INT = "TYPE";

    /**
     * "SISRE" is shared with V910803101_SISRE_CLASS.
     */
    public static final String V910803006_SISRE_CLASS = "SISRE";
    public static final String V910803006_CONSTEL_INT = "CONSTEL";
    public static final String V910803006_NUM_INT = "NUM";
    public static final String V910803006_CREATETIME_INT = "CREATETIME";

    public static final String V910803007_SVID_INT = "SVID";
    /**
     * "CLKDIV" here differs from the "CLOCKDIV" of V910803102_CLOCKDIV_INT, while both events
     * share "RADIALDIV".
     */
    public static final String V910803007_CLKDIV_INT = "CLKDIV";
    public static final String V910803007_RADIALDIV_INT = "RADIALDIV";

    public static final String V910803101_TYPE_INT = "TYPE";
    public static final String V910803101_PROPTIME_INT = "PROPTIME";
    public static final String V910803101_PROPREMAIN_INT = "PROPREMAIN";
    public static final String V910803101_REQCNT_INT = "REQCNT";
    public static final String V910803101_DLOADCNT_INT = "DLOADCNT";
    public static final String V910803101_INJECTCNT_INT = "INJECTCNT";
    public static final String V910803101_DELTATIME_INT = "DELTATIME";
    public static final String V910803101_SISRE_CLASS = "SISRE";

    public static final String V910803102_NUM_INT = "NUM";
    public static final String V910803102_CONSTEL_INT = "CONSTEL";
    public static final String V910803102_CLOCKDIV_INT = "CLOCKDIV";
    public static final String V910803102_RADIALDIV_INT = "RADIALDIV";

    public static final String V910804001_ERRID_INT = "ERRID";
    public static final String V910804001_CELLINFO_CLASS = "CELLINFO";

    public static final String V910804002_ERRCODE_INT = "ERRCODE";
    public static final String V910804002_ERRDESC_INT = "ERRDESC";

    public static final String V910804101_AUTHFAILED_INT = "AUTHFAILED";
    public static final String V910804101_AUTHSUCCDELAY2_INT = "AUTHSUCCDELAY2";
    public static final String V910804101_GGADELAY5PER_INT = "GGADELAY5PER";
    public static final String V910804101_GGADELAY10PER_INT = "GGADELAY10PER";
    public static final String V910804101_GGADELAY15PER_INT = "GGADELAY15PER";
    public static final String V910804101_RTCMDELAY5PER_INT = "RTCMDELAY5PER";
    public static final String V910804101_RTCMDELAY10PER_INT = "RTCMDELAY10PER";
    public static final String V910804101_RTCMDELAY15PER_INT = "RTCMDELAY15PER";
    public static final String V910804101_HDMODEPER_INT = "HDMODEPER";

    public static final String V910804102_OBS_CLASS = "OBS";
    public static final String V910804102_SOL_CLASS = "SOL";

    public static final String V910804103_ROVCPL_INT = "ROVCPL";
    public static final String V910804103_ROVCPM_INT = "ROVCPM";
    public static final String V910804103_BASCPL_INT = "BASCPL";
    public static final String V910804103_BASCPM_INT = "BASCPM";
    public static final String V910804103_DDPRVIEW_INT = "DDPRVIEW";
    public static final String V910804103_DDCPVIEW_INT = "DDCPVIEW";
    public static final String V910804103_DDPRUSE_INT = "DDPRUSE";
    public static final String V910804103_DDCPUSE_INT = "DDCPUSE";

    /**
     * The V910804104 MIPS keys come in AVG and MAX pairs for KF, RTCM, AMB and THR.
     */
    public static final String V910804104_MIPSKFAVG_INT = "MIPSKFAVG";
    public static final String V910804104_MIPSKFMAX_INT = "MIPSKFMAX";
    public static final String V910804104_MIPSRTCMAVG_INT = "MIPSRTCMAVG";
    public static final String V910804104_MIPSRTCMMAX_INT = "MIPSRTCMMAX";
    public static final String V910804104_MIPSAMBAVG_INT = "MIPSAMBAVG";
    public static final String V910804104_MIPSAMBMAX_INT = "MIPSAMBMAX";
    public static final String V910804104_MIPSTHRAVG_INT = "MIPSTHRAVG";
    public static final String V910804104_MIPSTHRMAX_INT = "MIPSTHRMAX";
    public static final String V910804104_SOLFIX_INT = "SOLFIX";
    public static final String V910804104_SOLFLT_INT = "SOLFLT";
    public static final String V910804104_SOLGOOD_INT = "SOLGOOD";
    public static final String V910804104_SOLNON_INT = "SOLNON";
    public static final String V910804104_RTCMOUTAGE_INT = "RTCMOUTAGE";

    /**
     * "TEMPR" and "MODE" are shared with earlier V9108 groups, while "PPM" appears only here.
     */
    public static final String V910809001_TEMPR_FLOAT = "TEMPR";
    public static final String V910809001_PPM_FLOAT = "PPM";
    public static final String V910809001_SAMPLETIME_INT = "SAMPLETIME";
    public static final String V910809001_MODE_INT = "MODE";
}
