package com.huawei.ncdft.util;

/**
 * String key constants used to name monitored fields for several event codes.
 */
public interface IMonitorKeys
{

    // 910800001
    public static final String E910800001_TYPE_VARCHAR = "TYPE";

    /**
     * A key string alone does not identify its event. "ERRID" recurs under many events, and only
     * the constant's prefix ties a key to one event. The string values also omit the trailing type
     * suffix that the names carry.
     */
    public static final String E910800001_ERRID_SMALLINT = "ERRID";

    // 910800002
    public static final String E910800002_NAME_VARCHAR = "NAME";

    public static final String E910800002_ERRID_SMALLINT = "ERRID";

    // 910800003
    public static final String E910800003_ERRID_SMALLINT = "ERRID";

    public static final String E910800003_ERRDATA_INT = "ERRDATA";

    // 910800004
    public static final String E910800004_ERRID_SMALLINT = "ERRID";

    public static final String E910800004_FREQ_FLOAT = "FREQ";

    public static final String E910800004_LASTFREQ_FLOAT = "LASTFREQ";

    // 910800009
    public static final String E910800009_ERRID_SMALLINT = "ERRID";

    public static final String E910800009_GNSSVER_VARCHAR = "GNSSVER";

    // 910800010
    public static final String E910800010_CLKDRIFT_INT = "CLKDRIFT";

    public static final String E910800010_PVTCLKDRIFT_INT = "PVTCLKDRIFT";

    public static final String E910800010_TIMEINTV_INT = "TIMEINTV";

    // 910800011
    public static final String E910800011_ERRID_SMALLINT = "ERRID";

    public static final String E910800011_MODEMASK_INT = "MODEMASK";

    public static final String E910800011_QOP_INT = "QOP";

    public static final String E910800011_HDOP_INT = "HDOP";

    public static final String E910800011_VALIDSATNUM_SMALLINT = "VALIDSATNUM";

    // 910800015
    public static final String E910800015_LAT1_INT = "LAT1";

    public static final String E910800015_LAT2_INT = "LAT2";

    public static final String E910800015_LON2_INT = "LON2";

    // 910800018
    public static final String E910800018_SVID_SMALLINT = "SVID";

    public static final String E910800018_EPH_SMALLINT = "EPH";

    public static final String E910800018_ALM_SMALLINT = "ALM";

    // 910800019
    public static final String E910800019_SVID_SMALLINT = "SVID";

    /**
     * "TYPE" is paired with SMALLINT here, VARCHAR under 910800001 and TINYINT under 910800040 to
     * 910800042. The suffix of one event does not carry over to another that shares the key.
     */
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

    public static final String E910800040_SVID_TINYINT = "SVID";

    public static final String E910800040_SRC_TINYINT = "SRC";

    // 910800041
    public static final String E910800041_TYPE_TINYINT = "TYPE";

    /**
     * Event 910800041 uses the same key set as 910800040 (TYPE, SVID, SRC). Each event still has
     * its own constants, so one set can be edited without touching the other.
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

    public static final String E910801003_CHNUM_INT = "CHNUM";

    public static final String E910801003_SOFTTASK_INT = "SOFTTASK";

    // 910801004
    public static final String E910801004_SPURFREQ_INT = "SPURFREQ";

    /**
     * The constant name says CHNUM, but the key it yields is "CURRCHNL". Event 910801003 uses
     * CHNUM as its actual key. Search by value, not by name, when tracing where this field is read
     * or written.
     */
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
     * These counters belong to event 913001004 by their prefix, though they sit under the
     * 910804108 header. The rest of that event's keys, BT_COMMON and APK, are declared further
     * down.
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
    
    /**
     * Event 913000004 has no header comment. Its keys start here and run through BTSUBERRCODE, so
     * the block boundary is set only by the name prefix.
     */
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
    
    public static final String E913001005_TOTALCNT_INT = "TOTALCNT";
    
    public static final String E913001005_SUCCCNT_INT = "SUCCCNT";
        
    // 913001007
    public static final String E913001007_DEVICETYPE_SMALLINT = "DEVICETYPE";
    
    /**
     * Same value as E913000004_BTCOMMON_CLASS. The two constants are separate, so changing one
     * leaves the other as it was.
     */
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
     * Event 913001004's common-block key just above is "BT_COMMON", with an underscore. Events
     * 913000004 and 913001007 spell the same idea "BTCOMMON". The strings differ, so the constants
     * are not interchangeable between these events.
     */
    public static final String E913001004_APK_CLASS = "APK";    
    
    
    // 913001016
    public static final String E913001016_SUCCCONNNUM_INT = "SUCCCONNNUM";
    
    public static final String E913001016_TOTALNUM_INT = "TOTALNUM";
    
    public static final String E913001016_DEFROSTNUM_INT = "DEFROSTNUM";
    
    public static final String E913001016_APKINFO_CLASS = "APKINFO";
    
    // 913001017
    public static final String E913001017_SUCCNUM_INT = "SUCCNUM";
    
    /**
     * "TOTALNUM" is also the value of E913001016_TOTALNUM_INT. The key is shared text, and the
     * event prefix is what separates the two fields.
     */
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
    
    public static final String E915000001_CARD_ACTIVE_INT = "CARDACTIVE";
    
    public static final String E915000001_CARD_DEACTIVE_INT = "CARDDEACTIVE";
    
    public static final String E915000001_DELAYTIME_INT = "DELAYTIME";
    
    public static final String E915000001_ERRCODE_VARCHAR = "ERRCODE";
    
    public static final String E915000001_CELLINFO_CLASS = "CELLINFO";
    
    /**
     * The value keeps the mixed case "ClASS" exactly as in the name. Java string comparison is
     * case-sensitive, so re-casing it produces a different key.
     */
    public static final String E915000001_CARD_ClASS_INT = "CARDClASS";
    
    public static final String E915000001_ENA_CARD_EMU_INT = "ENACARDEMU";
    
    public static final String E915000001_DISA_CARD_EMU_INT = "DISACARDEMU";
    
    public static final String E915000001_FIELD_TIMES_INT = "FIELDTIMES";
    
    public static final String E915000001_ACTIV_AID_VARCHAR = "ACTIVAID";
    
    public static final String E915000001_AID_BROAD_CLASS = "AIDBROAD";
    
    /**
     * This is the only key in this event whose name carries no type suffix, so the name gives no
     * hint of the field's type.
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
    
    /**
     * The "HIGHT" spelling matches HIGHTPOWERSTATE above. Both values are used as exact strings,
     * so correcting the spelling in one but not the other splits the pair.
     */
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
 
}
