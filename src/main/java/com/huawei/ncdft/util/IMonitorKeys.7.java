package com.huawei.ncdft.util;

/**
 * Monitor key constants, which name the counters, statistics and status fields
 * used for monitoring reports.
 */
public interface IMonitorKeys {
    /**
     * Each constant is named V<event id>_<field>_<type>, but the string holds only the field part.
     * The type suffix (TINYINT, SMALLINT, INT, FLOAT, CLASS) lives only in the Java name, so code
     * that writes a value must take its type from the constant it uses. The string itself carries
     * no type.
     */
    public static final String V910009069_REQCNT_INT = "REQCNT";
    public static final String V910009069_RESOKCNT_INT = "RESOKCNT";
    public static final String V910009069_RESFAILCNT_INT = "RESFAILCNT";
    public static final String V910009069_MMVALIDCNT_INT = "MMVALIDCNT";
    public static final String V910009069_MMINVALIDCNT_INT = "MMINVALIDCNT";
    /**
     * "TYPE" is TINYINT here, SMALLINT in V910800017 and INT in V910800032, V910803001,
     * V910803002, V910803004, V910803005 and V910803101. One key string can have a different width
     * in each event.
     */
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
     * In this group TOTALCNT, ASSDATASUCCCNT and AFSTOPCNT are SMALLINT, and every other field is
     * INT.
     */
    public static final String V910009072_TOTALCNT_SMALLINT = "TOTALCNT";
    public static final String V910009072_CONNFAILCNT_INT = "CONNFAILCNT";
    public static final String V910009072_ASSDATASUCCCNT_SMALLINT = "ASSDATASUCCCNT";
    public static final String V910009072_POSBIASCNT_INT = "POSBIASCNT";
    public static final String V910009072_SPEEDBIASCNT_INT = "SPEEDBIASCNT";
    public static final String V910009072_EPHBIASCNT_INT = "EPHBIASCNT";
    /**
     * "GDEALY" is spelled the same way in the name and in the value. The string is the field key,
     * so correcting the spelling renames the field. The same holds for GDEALYBIASSUM.
     */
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
     * "FLAG" is SMALLINT here and in V910800043, but INT in V910800048, V910800049 and V910800050.
     */
    public static final String V910800010_FLAG_SMALLINT = "FLAG";
    public static final String V910800015_ACC_INT = "ACC";
    public static final String V910800015_DELTATIME_INT = "DELTATIME";
    public static final String V910800015_DIS_INT = "DIS";
    public static final String V910800015_SRC_SMALLINT = "SRC";
    public static final String V910800017_RESIDUAL_FLOAT = "RESIDUAL";
    public static final String V910800017_BIASDRIFT_FLOAT = "BIASDRIFT";
    public static final String V910800017_TEMP_FLOAT = "TEMP";
    public static final String V910800017_TYPE_SMALLINT = "TYPE";
    public static final String V910800025_ERRID_INT = "ERRID";
    /**
     * "ERRID" recurs as INT in V910800025 to V910800028 and V910804001, but is SMALLINT in
     * V910800049.
     */
    public static final String V910800026_ERRID_INT = "ERRID";
    public static final String V910800026_RDCNT_INT = "RDCNT";
    public static final String V910800026_WTCNT_INT = "WTCNT";
    public static final String V910800026_NVMASK_INT = "NVMASK";
    public static final String V910800027_ERRID_INT = "ERRID";
    /**
     * SAMPLEDATA is a CLASS field, unlike the numeric ERRID that shares this event.
     */
    public static final String V910800027_SAMPLEDATA_CLASS = "SAMPLEDATA";
    public static final String V910800028_ERRID_INT = "ERRID";
    public static final String V910800028_FAILTYPE_INT = "FAILTYPE";
    /**
     * V910800030 reuses "MAXTEMPR" and "MINTEMPR" with the same FLOAT type. It also adds
     * SAMPLEMAXTEMPR and SAMPLEMINTEMPR as separate keys.
     */
    public static final String V910800029_MAXTEMPR_FLOAT = "MAXTEMPR";
    public static final String V910800029_MINTEMPR_FLOAT = "MINTEMPR";
    public static final String V910800029_BIASERR_FLOAT = "BIASERR";
    public static final String V910800029_CURTEMPR_FLOAT = "CURTEMPR";
    public static final String V910800029_BIASPREDICTACC_INT = "BIASPREDICTACC";
    public static final String V910800030_LASTCURVETIME_INT = "LASTCURVETIME";
    /**
     * The _CLASS suffix is the only sign that MODEMSAMPLE and GNSSSAMPLE are not numeric fields.
     * Their key strings look like every other key.
     */
    public static final String V910800030_MODEMSAMPLE_CLASS = "MODEMSAMPLE";
    public static final String V910800030_GNSSSAMPLE_CLASS = "GNSSSAMPLE";
    public static final String V910800030_SAMPLEOLDESTTIME_INT = "SAMPLEOLDESTTIME";
    public static final String V910800030_SAMPLENEWESTTIME_INT = "SAMPLENEWESTTIME";
    public static final String V910800030_STARTTIME_INT = "STARTTIME";
    public static final String V910800030_STOPTIME_INT = "STOPTIME";
    public static final String V910800030_STARTTEMPR_FLOAT = "STARTTEMPR";
    public static final String V910800030_STOPTEMPR_FLOAT = "STOPTEMPR";
    public static final String V910800030_FREQDRIFTMAX_FLOAT = "FREQDRIFTMAX";
    public static final String V910800030_FREQDRIFTAVE_FLOAT = "FREQDRIFTAVE";
    public static final String V910800030_FREQDRIFTMAXTEMPR_FLOAT = "FREQDRIFTMAXTEMPR";
    public static final String V910800030_FREQBIASMAX_FLOAT = "FREQBIASMAX";
    public static final String V910800030_FREQBIASAVE_FLOAT = "FREQBIASAVE";
    public static final String V910800030_FREQBIASMAXTEMPR_FLOAT = "FREQBIASMAXTEMPR";
    public static final String V910800030_MAXTEMPR_FLOAT = "MAXTEMPR";
    public static final String V910800030_MINTEMPR_FLOAT = "MINTEMPR";
    public static final String V910800030_SAMPLEMAXTEMPR_FLOAT = "SAMPLEMAXTEMPR";
    public static final String V910800030_SAMPLEMINTEMPR_FLOAT	= "SAMPLEMINTEMPR";
    public static final String V910800031_UPDATEINTVAL_INT = "UPDATEINTVAL";
    public static final String V910800031_CURBIASCOMP_INT = "CURBIASCOMP";
    public static final String V910800031_HISBIASVAL_INT = "HISBIASVAL";
    public static final String V910800031_HISBIASTEMPR_FLOAT = "HISBIASTEMPR";
    public static final String V910800031_HISBIASSRC_INT = "HISBIASSRC";
    public static final String V910800031_DCXOTEMPR_FLOAT = "DCXOTEMPR";
    /**
     * TYPE and ERRCODE form the same pair of INT keys in V910803001. V910800035 also uses ERRCODE.
     */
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
    public static final String V910800038_VALUE_INT = "VALUE";
    public static final String V910800038_TEMPR_FLOAT = "TEMPR";
    /**
     * Four clock-drift sets share this event. They are keyed by the FILE, SEC, PVT and FST
     * prefixes, and not every set has the same fields; only FILE and PVT carry COMPERR, SRC and
     * DELTATIME.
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
    /**
     * This key starts with FIRST while its neighbours use FST ("FSTCLKDRIFT", "FSTC0TEMPR"). The
     * two spellings are different strings, so a prefix match on "FST" misses this field.
     */
    public static final String V910800043_FIRSTCLKDRIFTCOMPTEMPR_FLOAT = "FIRSTCLKDRIFTCOMPTEMPR";
    public static final String V910800043_FLAG_SMALLINT = "FLAG";
    public static final String V910800044_LOST_INT = "LOST";
    public static final String V910800044_LS_INT = "LS";
    public static final String V910800044_KF_INT = "KF";
    public static final String V910800045_MODE_INT = "MODE";
    public static final String V910800045_MDTIME_INT = "MDTIME";
    public static final String V910800045_REASON_INT = "REASON";
    /**
     * This event splits most bands into L and H keys (B1CL/B1CH, GALE1L/GALE1H, SBASL1L/SBASL1H).
     * GPSL5, GPSL1, GLO, QZSSL5, IRNSSL5 and QZSSL1 have a single key.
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


    /**
     * Unlike V910800046, this event has one key per band, such as "B1C" and "GALE1". GPSL5, GPSL1,
     * GLO, QZSSL5, IRNSSL5 and QZSSL1 use the same strings in both events.
     */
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

    public static final String V910800048_FLAG_INT = "FLAG";
    public static final String V910800048_TEMPR_FLOAT = "TEMPR";
    public static final String V910800048_FREQBIAS_FLOAT = "FREQBIAS";
    public static final String V910800048_TEMPRCHANGE_FLOAT = "TEMPRCHANGE";
    /**
     * The key is "BIASCHANGE", not FREQBIASCHANGE as the constant name says. The string, not the
     * name, is the field name in the report, so making them match changes the reported field.
     */
    public static final String V910800048_FREQBIASCHANGE_FLOAT = "BIASCHANGE";

    public static final String V910800049_ERRID_SMALLINT = "ERRID";
    public static final String V910800049_MODEMASK_INT = "MODEMASK";
    public static final String V910800049_VALIDSATNUM_SMALLINT = "VALIDSATNUM";
    public static final String V910800049_QOP_INT = "QOP";
    public static final String V910800049_HDOP_INT = "HDOP";
    /**
     * The key is "CLKDIFF" although the constant says REFCLKDIFF. The report uses the string, so
     * keep it as it is.
     */
    public static final String V910800049_REFCLKDIFF_FLOAT = "CLKDIFF";
    public static final String V910800049_FLAG_INT = "FLAG";
    public static final String V910800049_VGAVALUE_INT = "VGAVALUE";
    /**
     * The key is shortened to "VGASATUCOUNT", while the constant spells out SATURATIONCOUNT.
     */
    public static final String V910800049_VGASATURATIONCOUNT_INT = "VGASATUCOUNT";
    public static final String V910800049_VGATYPE_INT = "VGATYPE";

    /**
     * In this group the temperature keys differ from their constant names: "TEMPRCMAX" here,
     * "TEMPRCMEAN" on TEMPRMEAN, and "TEMPREXC" on TEMPRMAXEXCEP.
     */
    public static final String V910800050_TEMPRMAX_FLOAT = "TEMPRCMAX";
    public static final String V910800050_TEMPRMEAN_FLOAT = "TEMPRCMEAN";
    public static final String V910800050_FLAG_INT = "FLAG";
    public static final String V910800050_EXCCNT_INT = "EXCCNT";
    public static final String V910800050_EXCRATE_FLOAT = "EXCRATE";
    public static final String V910800050_TEMPRMAXEXCEP_FLOAT = "TEMPREXC";


    public static final String V910800103_ERRNO_INT = "ERRNO";

    /**
     * Maximum and average come in pairs here: MSG, MS, TRK and REACQ each have a MAX and an AVE
     * key.
     */
    public static final String V910801007_MSGMAX_INT = "MSGMAX";
    public static final String V910801007_MSGAVE_INT = "MSGAVE";
    public static final String V910801007_MSMAX_INT = "MSMAX";
    public static final String V910801007_MSAVE_INT = "MSAVE";
    public static final String V910801007_TRKMAX_INT = "TRKMAX";
    public static final String V910801007_TRKAVE_INT = "TRKAVE";
    public static final String V910801007_REACQMAX_INT = "REACQMAX";
    public static final String V910801007_REACQAVE_INT = "REACQAVE";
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
    public static final String V910802001_STATE_INT = "STATE";
    public static final String V910802001_SYSERRNUM_INT = "SYSERRNUM";

    public static final String V910803001_TYPE_INT = "TYPE";
    public static final String V910803001_ERRCODE_INT = "ERRCODE";

    public static final String V910803002_TYPE_INT = "TYPE";
    public static final String V910803002_INDEX_INT = "INDEX";
    public static final String V910803002_DUR_INT = "DUR";

    /**
     * DELTATIME also appears as a key in V910800015 and V910803101, each time as INT.
     */
    public static final String V910803003_REFTIME_INT = "REFTIME";
    public static final String V910803003_REFSRC_INT = "REFSRC";
    public static final String V910803003_LCTIME_INT = "LCTIME";
    public static final String V910803003_LCSRC_INT = "LCSRC";
    public static final String V910803003_DELTATIME_INT = "DELTATIME";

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
     * "SISRE" is also a CLASS key in V910803101. Which event a value belongs to follows only from
     * the prefix.
     */
    public static final String V910803006_SISRE_CLASS = "SISRE";
    public static final String V910803006_CONSTEL_INT = "CONSTEL";
    public static final String V910803006_NUM_INT = "NUM";
    public static final String V910803006_CREATETIME_INT = "CREATETIME";

    public static final String V910803007_SVID_INT = "SVID";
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

    /**
     * This group uses "CLOCKDIV", while V910803007 uses "CLKDIV". A lookup by one string won't
     * find the other. RADIALDIV is spelled the same in both.
     */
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
     * MIPS figures come as AVG/MAX pairs for KF, RTCM, AMB and THR. The SOL keys that follow are
     * plain INT counts.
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
     * TEMPR is FLOAT here, as in V910800038 and V910800048.
     */
    public static final String V910809001_TEMPR_FLOAT = "TEMPR";
    public static final String V910809001_PPM_FLOAT = "PPM";
    public static final String V910809001_SAMPLETIME_INT = "SAMPLETIME";
    public static final String V910809001_MODE_INT = "MODE";
}
