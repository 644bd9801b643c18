package com.huawei.ncdft.util;

/**
 * Constant keys used for monitoring data.
 */
public interface IMonitorKeys {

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
    String E915000005_AUTO_CHANNEL_ERR_INT = "BINDSVCEERR";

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

}
