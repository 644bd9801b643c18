/*
 * Collects NFC diagnostic reports and turns them into event streams and persistent counters.
 * Callers pass an id and a list of strings to handleNfcParam. verificationIndex sends a few
 * special ids straight to one-shot stream builders: AID switch, RF tuning, HiDot, the HCE command
 * log, wipe-card reports and AID lists. Other ids may raise an exception stream through
 * reportNfcException and are then counted through reportDftVent and reporttodftCnt. Counts land in
 * one SharedPreferences file, either directly or after a one-minute window that folds repeated
 * errors of one kind into at most one count, while a Handler on the given Looper posts the
 * counting messages and every 24 hours uploads all counters as one statistics stream and zeroes
 * them.
 */
package com.huawei.ncdft;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.ArrayMap;
import android.util.Log;
import android.util.SparseArray;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.nfc.NfcDftHandler;
import com.huawei.ncdft.util.NcCellInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Nc nfc dft manager.
 *
 */

public class NcNfcDftManager {
    private static final String TAG = "Nc_NfcDftManager";
    private static NcNfcDftManager sInstance = null;

    /**
     * Thread safe singleton to get NcNfc instance.
     *
     * @return the NcNfc Object
     */
    public static synchronized NcNfcDftManager getInstance(Looper looper) {
        // Only the first call's Looper is used: it binds the stats Handler for the life of the
        // object, and later calls return the same instance whatever Looper they pass.
        if (sInstance == null) {
            sInstance = new NcNfcDftManager(looper);
            Log.i(TAG, "initHiViewCheck for NcNfcDftManager");
        }
        return sInstance;
    }

    private static final String ERR_CODE = "";

    private static final int EVENT_REPORT_EXCEPTION = 1;

    private static final int NOT_REPORT_WIPE_CARD = 0;

    /**
     * Error-count ids. Each id is a key in EDITOR_MAP (its preference counter) and in ERR_CODE_MAP
     * (its ERRCODE string). SIM, wallet and HCE errors (4 to 6) and their success twins (0x19 to
     * 0x1B, i.e. 25 to 27) are range-checked in reportCarKeyEvent and reportDftVent, so each group
     * must stay contiguous.
     */
    private static final int SIM_ERR_CNT = 4;

    private static final int WAL_ERR_CNT = 5;

    private static final int HCE_ERR_CNT = 6;

    /**
     * Ids below RE_SUC_CNT (22) also raise an exception stream in handleNfcParam, so moving a
     * value across 22 changes whether it is reported as an exception.
     */
    private static final int RE_ERR_CNT = 1;

    private static final int RE_SUC_CNT = 22;

    /**
     * Gets no special path in handleNfcParam, so each report adds one to WALDUR through the final
     * branch.
     */
    private static final int WAL_DUR = 31;

    // used to store all event id set in certain time period
    private static Set<Integer> currentIds = new HashSet<>(0);

    // used to store start time of the first occurrence of an id
    private long firstTime;

    /**
     * Created before anything posts to it; all counting and upload work queued through it runs on
     * the Looper given to getInstance.
     */
    private Handler mStatHandler;

    // used to trigger the periodic upload check
    private static final int STAT_MSG_CHECK_NEED_UPLOAD_EVENT = 101;

    // used by handler to report id staticstic counter to preference
    private static final int STAT_MSG_REPORT_TO_DFT_CNT = 102;

    // used by handler to report id to statictic time
    private static final int STAT_MSG_REPORT_TO_TEMP_CNT = 103;

    // used to set upload period
    private static final long COMMERCIAL_USER_UPLOAD_PERIOD = 24 * 3600 * 1000;

    /**
     * Delay in ms between accepting a windowed error and tallying it; while that message is
     * pending, isRwInited stays true and further windowed errors are dropped.
     */
    private static final long RW_PERIOD = 3000;

    /**
     * Not in ERR_CODE_MAP, so reportErrCode handles it apart: it saves the first list entry as
     * isTagType, which the daily upload sends.
     */
    private static final int RW_TAG = 0x21;

    private static final int P2P_DUR = 0x22;

    /**
     * An event arriving more than this long after firstTime flushes the open window before it is
     * handled.
     */
    private static final int ONE_MINUTE = 60 * 1000;

    /**
     * One of seven in-memory per-window tallies (with mWrErrCnt, mSimErrCnt and the others below).
     * updateStaticCnt raises them, idMatchCnt folds them into preferences and resetStaticCnt
     * zeroes them; they live only in memory.
     */
    private int dispErrCnt = 0;

    private static final int WR_ERR_CNT = 0x02;

    private static final int P2P_ERR_CNT = 0x03;

    private int mWrErrCnt = 0;

    private static final int WR_SUC_CNT = 0x17;

    private static final int P2P_SUC_CNT = 0x18;

    private static final int SIM_SUC_CNT = 0x19;

    private static final int WAL_SUC_CNT = 0x1A;

    private static final int HCE_SUC_CNT = 0x1B;

    /**
     * Used only as DEFAULT_SWIPE_COUNT + 3 = 4, the length of the "true" suffix checked on the
     * pay-info entry in handleNfcParam.
     */
    private static final int DEFAULT_SWIPE_COUNT = 1;

    private int mSimErrCnt = 0;

    private int mWalErrCnt = 0;

    private int mHceErrCnt = 0;

    private int mCeRfCnt = 0;

    private int mReErrCnt = 0;

    private static final int RESET_CNT = 0x10;

    private static final int CARD_LO_CNT = 0x0E;

    /**
     * Always true when the constructor reads it, so the handler, the preferences and the first
     * upload check are set up on every construction.
     */
    private boolean isNfcChrEnable = true;

    /**
     * Gate for the windowed error ids. It is set when reporttodftCnt queues a temp-count message
     * and cleared by the handler when that message runs, so at most one such error is accepted per
     * RW_PERIOD.
     */
    private boolean isRwInited = false;

    /**
     * A HIS_RE_CNT report is counted only when its card-type entry contains this package name.
     */
    private static final String HW_WALLET = "com.huawei.wallet";

    private Context mContext;

    /**
     * Single store for every counter, the two AID list strings and the last upload time.
     */
    private SharedPreferences nfcDftPrefs;

    /**
     * Maps the hex-parsed index-6 value to a comma-joined string; a HIS_RE_CNT report whose
     * index-5 text appears inside that string is not counted.
     */
    private static final SparseArray<String> HIS_RE_CNT_MAP = new SparseArray<String>();

    private static final int HEX_INTEGER = 16;

    /**
     * Card-type codes compared with list index 6 in reportWalletCardEvent and reportCarKeyEvent;
     * they are compared as strings, so "04" does not match "4".
     */
    private static final String ACCESS_CARD = "4";

    private static final String IS_ACCESS_CARD = "100";

    private static final String CAR_KEY = "5";

    private static final String BANK_CARD = "1";

    private static final int FREQUENTLY_SWIPE = 0x02;

    /**
     * Scratch values refilled by reportNfcException from isErrorReport; a value is kept from the
     * previous call when its entry is missing or fails to parse.
     */
    private String errorTag = "";

    private String isTagType = "";

    private String isSubErrCode = "";

    private String payInfo = "";

    private String rfParam = "";

    /**
     * Success time parsed from list index 7 for success ids 25 to 27; reportToDftCnt adds
     * ceSucTime to the matching *SUCTIME total, and a failed parse leaves the previous value in
     * place.
     */
    private String ceSucTimeStr = "";

    private int ceSucTime = 0;

    private int isPayFlag = 0;

    private int subCode = 0;

    /**
     * Index of the pay app entry; it is read only when the list has more than eight entries.
     */
    private static final int EIGHT_PAY_APK_INDEX = 8;

    /**
     * Car-key swipe counters (CARDERRCNT and CARDSUCCNT), fed by reportCarKeyEvent and
     * handleClassWipeCardChrReports.
     */
    private static final int CARD_ERR_NUM = 0x3f;

    private static final int CARD_SUC_NUM = 0x40;

    /**
     * Access-key counters, fed only by reportWalletCardEvent for card type "4".
     */
    private static final int KEY_ERR_NUM = 0x3d;

    private static final int KEY_SUC_NUM = 0x3e;

    /**
     * Per-category counters that reportWalletCardEvent adds to alongside the wallet id itself.
     */
    private static final int BANK_ERR_NUM = 0x41;

    private static final int BANK_SUC_NUM = 0x42;

    private static final int BUS_ERR_NUM = 0x43;

    private static final int BUS_SUC_NUM = 0x44;

    private static final int EID_ERR_NUM = 0x45;

    private static final int EID_SUC_NUM = 0x46;

    /**
     * TAG_DIS_ERR is windowed like the card errors and also raises an exception stream, while
     * TAG_DIS_SUC is counted directly.
     */
    private static final int TAG_DIS_ERR = 0x36;

    private static final int TAG_DIS_SUC = 0x37;

    /**
     * Substring of list index 5 that marks a normal swipe; SIM, wallet, HCE and CE RF errors
     * without it are ignored.
     */
    private static final String NORMAL_SWIPE_CARD = "normal";

    /**
     * Preference keys for the auto-manager flag counters. handleAidSwitchChrAutoReports increments
     * them, uploadAutoDftEventData sends them under different parameter names, and
     * resetAutoDftData zeroes them.
     */
    private static final String AUTO_BIND_SVCE_ERR = "autoBindSvceErr";

    private static final String AUTO_SESSION_ERR = "autoSessionErr";

    private static final String AUTO_CHANNEL_ERR = "autoChannelErr";

    private static final String AUTO_EXCEPTION_ERR = "autoExceptionErr";

    private static final String AUTO_DEACT_APDU_ERR = "autoDeactApduErr";

    private static final String AUTO_ACT_APDU_ERR = "autoActApduErr";

    private static final String AUTO_TERMINATED_ERR = "autoTerminatedErr";

    private static final String AUTO_TA_OPEN_ERR = "autoTaOpenErr";

    private static final String AUTO_STATUS_ERR = "autoStatusErr";

    private static final String AUTO_CONFLICTED_ERR = "autoConflictedErr";

    private static final String AUTO_CONFLICTED_SUCC = "autoConflictedSucc";

    private static final String AUTO_DEACTIVE_SUCC = "autoDeactiveSucc";

    private static final String AUTO_ACTIVE_SUCC = "autoActiveSucc";

    /**
     * Minimum list size for a HiDot report, equal to the number of HiDot constants.
     */
    private static final int HIDOT_LIST_LENGTH = 14;

    /**
     * Equals ERR_CODE_MAP's string for WAL_ERR_CNT; when reportNfcException sees it, the hex sub
     * code is also sent as CARDTYPE.
     */
    private static final String WALLET_ERR_EVENT = "WalErrCnt";

    /**
     * Wallet-manager counterparts of the AUTO keys. The wallet flag list has no terminated or
     * status flag, so its positions differ from the auto list from position 6 on.
     */
    private static final String WALLET_BIND_SVCE_ERR = "walletBindSvceErr";

    private static final String WALLET_SESSION_ERR = "walletSessionErr";

    private static final String WALLET_CHANNEL_ERR = "walletChannelErr";

    private static final String WALLET_EXCEPION_ERR = "walletExceptionErr";

    private static final String WALLET_DEACT_APDU_ERR = "walletDeactApduErr";

    private static final String WALLET_ACT_APDU_ERR = "walletActApduErr";

    private static final String WALLET_TA_OPEN_ERR = "walletTaOpenErr";

    private static final String WALLET_CONFLICTED_ERR = "walletConflictedErr";

    private static final String WALLET_CONFLICTED_SUCC = "walletConflictedSucc";

    private static final String WALLET_DEACTIVE_SUCC = "walletDeactiveSucc";

    private static final String WALLET_ACTIVE_SUCC = "walletActiveSucc";

    private static final int APP_BIND_CNT = 12;

    private static final int APP_ERR_CNT = 13;

    /**
     * 0x33 lies in the 0x28 to 0x35 range, so handleNfcParam reports it as an exception; it has no
     * EDITOR_MAP key, so its count step only logs.
     */
    private static final int SIM_NOT_SUPPORT_NFC = 0x33;

    private static final int NOP_ERR_CNT = 19;

    private static final int NOP_SUC_CNT = 0x3a;

    private static final int NCL_SUC_CNT = 0x3b;

    private static final int NCL_ERR_CNT = 20;

    private static final int DELAY_TIME = 35;

    private static final String BUS_CARD = "2";

    private static final String EID_CARD = "3";

    private static final int CE_RF_CNT = 18;

    private static final int UICC1_NFC = 36;

    private static final int UICC1_NO_NFC = 0x1e;

    private static final int UICC2_NFC = 37;

    private static final int UICC2_NO_NFC = 0x20;

    // used to report IAWARE
    private static final int IAWARE_ENABLE_POLLING = 0x26;

    private static final int IAWARE_DISABLE_POLLING = 0x27;

    /**
     * Lower bound (40) of the id range 0x28 to 0x35 that handleNfcParam reports as exceptions.
     * SET_RF_SUCCESS (0x35 = 53) is the upper bound, so any id placed in between is reported too.
     */
    private static final int FW_LOAD_ERR = 0x28;

    private static final int RF_DISC_REQ = 0x2b;

    private static final int RW_SUC_CNT = 0x2c;

    private static final int TRANSACTION_EVENT = 0x2d;

    private static final int CE_REQ_PROCESS = 0x2e;

    private static final int CE_MPOS_PROCESS = 0x2f;

    private static final int CLOCK_ERR = 48;

    private static final int OPEN_BASE_CHANNEL_FAIL = 49;

    private static final int OPEN_LOGICAL_CHANNEL_FAIL = 50;

    private static final int SET_RF_FAIL = 0x34;

    private static final int SET_RF_SUCCESS = 0x35;

    private static final int BOOST_ERR = 0x38;

    private static final int RF_PARAM_CHANGED = 0x39;

    private static final int RSP_ERR = 0x2a;

    /**
     * Minimum list size for an RF tuning report, equal to the number of RfParam constants.
     */
    private static final int RF_PARAM_LIST_LENGTH = 11;

    private static final int HIS_AC_ERR_CNT = 7;

    private static final int HIS_TI_OUT_CNT = 8;

    private static final int HIS_CH_CNT = 9;

    private static final int HIS_RE_CNT = 10;

    private static final int HIS_REM_CNT = 11;

    private static final int HIS_AC_CNT = 0x1c;

    // map from statistic id to its preference key
    private static final Map<Integer, String> EDITOR_MAP = new ArrayMap<>();

    /**
     * abs stand for the report id error code.
     */
    private static final Map<Integer, String> ERR_CODE_MAP = new ArrayMap<>();

    private static final int NFC_USE_CNT = 0x1d;

    // preference keys for aid lists
    private static final String OTHER_AIDS_STR = "OtherAids";

    private static final String CONFLICT_AIDS_STR = "ConflictAids";

    private static final String NFC_DFT_PREF = "nfc_dft_pref";

    /**
     * Epoch millis of the last daily upload; the handler writes it after each upload and the
     * constructor reads it.
     */
    private static final String LAST_UPLOAD_TIMER = "LastUpload_Timer";

    private static final String UPLOAD_TIMER = "Upload_Timer";

    private static final int I2C_ERR_CNT = 0x15;

    private static final int NFC_ST_CNT = 0x0f;

    private static final int CONF_ERR_CNT = 0x11;

    private static final int DECIMAL_INTEGER = 10;

    /**
     * Positions in the auto-manager flag list; a "1" at a position adds one to the AUTO_* counter
     * for that position.
     */
    private static final int AUTO_BIND_SVCE_REPORT_INDEX = 0;

    private static final int AUTO_SESSION_REPORT_INDEX = 1;

    private static final int AUTO_CHANNEL_REPORT_INDEX = 2;

    private static final int AUTO_EXCEPTION_REPORT_INDEX = 3;

    private static final int AUTO_DEACT_APDU_REPORT_INDEX = 4;

    private static final int AUTO_ACT_APDU_REPORT_INDEX = 5;

    private static final int AUTO_TERMINATED_REPORT_INDEX = 6;

    private static final int AUTO_TA_OPEN_REPORT_INDEX = 7;

    private static final int AUTO_STATUS_REPORT_INDEX = 8;

    private static final int AUTO_CONFLICTED_REPORT_INDEX = 9;

    private static final int AUTO_CONFLICTED_SUCC_REPORT_INDEX = 10;

    private static final int AUTO_DEACTIVE_SUCC_REPORT_INDEX = 11;

    private static final int AUTO_ACTIVE_SUCC_REPORT_INDEX = 12;

    private static final int WALLET_BIND_SVCE_REPORT_INDEX = 0;

    private static final int WALLET_SESSION_REPORT_INDEX = 1;

    private static final int WALLET_CHANNEL_REPORT_INDEX = 2;

    private static final int WALLET_EXCEPION_REPORT_INDEX = 3;

    private static final int WALLET_DEACT_APDU_REPORT_INDEX = 4;

    private static final int WALLET_ACT_APDU_REPORT_INDEX = 5;

    private static final int WALLET_TA_OPEN_REPORT_INDEX = 6;

    private static final int WALLET_CONFLICTED_REPORT_INDEX = 7;

    private static final int WALLET_CONFLICTED_SUCC_REPORT_INDEX = 8;

    private static final int WALLET_DEACTIVE_SUCC_REPORT_INDEX = 9;

    private static final int WALLET_ACTIVE_SUCC_REPORT_INDEX = 10;

    /**
     * Id of the HCE command/response log; verificationIndex diverts it before any counting.
     */
    private static final int HCE_ERR_MSG = 60;

    private static final int UIS_INFOR = 0x29;

    /**
     * With DEFAULT_HCEERR_NUM these serve as the generic values 1 and 2. They are the pay flags
     * (eSE 1, UICC 2), the increment and cap in idMatchCnt, and the terms of 3 + 2 + 1 = 6, the
     * list index of the card type.
     */
    private static final int DEFAULT_NFC_NUM = 1;

    private static final int DEFAULT_HCEERR_NUM = 0x02;

    /**
     * Layout of the HCE log string, taken from list index 10. It holds up to CMD_RSP_MAX_LEN
     * triples of comma-separated fields, at offsets 0 (time), 1 (instruction) and 2 (response).
     */
    private static final int CMD_RSP_CMD_INDEX = 1;

    private static final int CMD_RSP_RSP_INDEX = 2;

    private static final int CMD_RSP_LIST_INDEX = 10;

    private static final int CMD_RSP_MAX_LEN = 10;

    private static final int CMD_RSP_MEMBER_NUM = 3;

    /**
     * List positions named for their use in exception reports; handleNfcParam and
     * handleAidSwitchChrReports use the same numbers for other fields.
     */
    private static final int THREE_APK_INFO_INDEX = 3;

    private static final int FIVE_SUB_ERR_CODE_INDEX = 5;

    private static final int SIX_DELAY_TIME_INDEX = 6;

    private static final int NINE_RF_PARAM_INDEX = 9;

    private static final int OSU_UPDATE = 71;

    private static final int COMMON_ERROR = 72;

    /**
     * Holds the last list passed to handleNfcParam, assigned by reference, and is read later by
     * reportNfcException, getClassEventStream and the card-type helpers. It starts as 11 empty
     * strings, so indexes up to 10 exist before the first report.
     */
    private List<String> isErrorReport = new ArrayList<>(
            Arrays.asList("", "", "", "", "", "", "", "", "", "", ""));

    /**
     * Fallback for a missing upload stamp; because it is 0, the first start uploads at once.
     */
    private long defaultTimer = 0;

    static {
        // Keys are compared with Integer.parseInt(index 6, 16), so they are written here in hex.
        HIS_RE_CNT_MAP.append(0x6982, "85820300");
        HIS_RE_CNT_MAP.append(0x6A82, "00a40400,01a40400");
        HIS_RE_CNT_MAP.append(0x6D00, "8106df13");
    }

    static {
        // A key listed here is uploaded and zeroed only if uploadNfcDftEvent and resetPrefs name
        // it too; the three lists are kept in step by hand.
        EDITOR_MAP.put(RE_ERR_CNT, "REERRCNT");
        EDITOR_MAP.put(RE_SUC_CNT, "RESUCCNT");
        EDITOR_MAP.put(WR_ERR_CNT, "WRERRCNT");
        EDITOR_MAP.put(WR_SUC_CNT, "WRSUCCNT");
        EDITOR_MAP.put(P2P_ERR_CNT, "P2PERRCNT");
        EDITOR_MAP.put(P2P_SUC_CNT, "P2PSUCCNT");
        EDITOR_MAP.put(SIM_ERR_CNT, "SIMERRCNT");
        EDITOR_MAP.put(SIM_SUC_CNT, "SIMSUCCNT");
        EDITOR_MAP.put(WAL_ERR_CNT, "WALERRCNT");
        EDITOR_MAP.put(WAL_SUC_CNT, "WALSUCCNT");
        EDITOR_MAP.put(HCE_ERR_CNT, "HCEERRCNT");
        EDITOR_MAP.put(HCE_SUC_CNT, "HCESUCCNT");
        EDITOR_MAP.put(HIS_AC_ERR_CNT, "HISACERRCNT");
        EDITOR_MAP.put(HIS_AC_CNT, "HISACSUCCNT");

        // 使用计数统计
        EDITOR_MAP.put(HIS_TI_OUT_CNT, "HISTIOUTCNT");
        EDITOR_MAP.put(HIS_CH_CNT, "HISCHCNT");
        EDITOR_MAP.put(HIS_RE_CNT, "HISRECNT");
        EDITOR_MAP.put(HIS_REM_CNT, "HISREMCNT");
        EDITOR_MAP.put(APP_BIND_CNT, "APPBINDCNT");
        EDITOR_MAP.put(APP_ERR_CNT, "APPERRCNT");
        EDITOR_MAP.put(CARD_LO_CNT, "CARDLOCNT");
        EDITOR_MAP.put(NFC_ST_CNT, "NFCSTCNT");
        EDITOR_MAP.put(RESET_CNT, "RESETCNT");
        EDITOR_MAP.put(CONF_ERR_CNT, "CONFERRCNT");
        EDITOR_MAP.put(CE_RF_CNT, "NCIERRCNT");
        EDITOR_MAP.put(NOP_ERR_CNT, "NOPERRCNT");
        EDITOR_MAP.put(NCL_ERR_CNT, "NCLERRCNT");
        EDITOR_MAP.put(I2C_ERR_CNT, "I2CERRCNT");
        EDITOR_MAP.put(UICC1_NO_NFC, "SIMDUR");
        EDITOR_MAP.put(WAL_DUR, "WALDUR");
        EDITOR_MAP.put(UICC2_NO_NFC, "HCEDUR");
        EDITOR_MAP.put(RW_TAG, "RWDUR");
        EDITOR_MAP.put(P2P_DUR, "P2PDUR");
        EDITOR_MAP.put(DELAY_TIME, "DELAYTIME");
        EDITOR_MAP.put(UICC1_NFC, "SIM1STAT");
        EDITOR_MAP.put(UICC2_NFC, "SIM2STAT");
        EDITOR_MAP.put(NFC_USE_CNT, "NFCUSECNT");
        EDITOR_MAP.put(IAWARE_DISABLE_POLLING, "DISPOLLINGCNT");
        EDITOR_MAP.put(IAWARE_ENABLE_POLLING, "DISPOLLINGDURA");
        // 不同卡类使用次数统计
        EDITOR_MAP.put(BANK_ERR_NUM, "BANKERRCNT");
        EDITOR_MAP.put(BANK_SUC_NUM, "BANKSUCCNT");
        EDITOR_MAP.put(BUS_ERR_NUM, "BUSERRCNT");
        EDITOR_MAP.put(BUS_SUC_NUM, "BUSSUCCNT");
        EDITOR_MAP.put(EID_ERR_NUM, "EIDERRCNT");
        EDITOR_MAP.put(EID_SUC_NUM, "EIDSUCCNT");
        // 刷车卡车钥匙使用次数统计
        EDITOR_MAP.put(CARD_ERR_NUM, "CARDERRCNT");
        EDITOR_MAP.put(CARD_SUC_NUM, "CARDSUCCNT");

        EDITOR_MAP.put(KEY_ERR_NUM, "KEYERRCNT");
        EDITOR_MAP.put(KEY_SUC_NUM, "KEYSUCCNT");
        // 射频场异常统计
        EDITOR_MAP.put(TAG_DIS_ERR, "TAGDISERR");
        EDITOR_MAP.put(TAG_DIS_SUC, "TAGDISSUC");

        EDITOR_MAP.put(NOP_SUC_CNT, "NOPSUCCNT");
        EDITOR_MAP.put(NCL_SUC_CNT, "NCLSUCCNT");
    }

    static {
        // The string here becomes the ERRCODE parameter of the exception stream. Ids absent from
        // the map, other than RW_TAG, fall back to ERR_CODE and log an error.
        ERR_CODE_MAP.put(RE_ERR_CNT, "ReErrCnt");
        ERR_CODE_MAP.put(WR_ERR_CNT, "WrErrCnt");
        ERR_CODE_MAP.put(P2P_ERR_CNT, "P2pErrCnt");
        ERR_CODE_MAP.put(SIM_ERR_CNT, "SimErrCnt");
        ERR_CODE_MAP.put(WAL_ERR_CNT, "WalErrCnt");
        ERR_CODE_MAP.put(HCE_ERR_CNT, "HceErrCnt");
        ERR_CODE_MAP.put(HIS_AC_ERR_CNT, "HisAcErrCnt");
        ERR_CODE_MAP.put(HIS_TI_OUT_CNT, "HisTiOutCnt");
        ERR_CODE_MAP.put(HIS_CH_CNT, "HisChCnt");
        ERR_CODE_MAP.put(HIS_RE_CNT, "HisReCnt");
        ERR_CODE_MAP.put(HIS_REM_CNT, "HisRemCnt");
        ERR_CODE_MAP.put(APP_BIND_CNT, "AppBindCnt");
        ERR_CODE_MAP.put(APP_ERR_CNT, "AppErrCnt");
        ERR_CODE_MAP.put(CARD_LO_CNT, "CardLoCnt");
        ERR_CODE_MAP.put(NFC_ST_CNT, "NfcStCnt");
        ERR_CODE_MAP.put(RESET_CNT, "ResetCnt");
        ERR_CODE_MAP.put(CONF_ERR_CNT, "ConfErrCnt");
        ERR_CODE_MAP.put(CE_RF_CNT, "CeRfCnt");
        ERR_CODE_MAP.put(NOP_ERR_CNT, "NOpErrCnt");
        ERR_CODE_MAP.put(NCL_ERR_CNT, "NCLErrCnt");
        ERR_CODE_MAP.put(I2C_ERR_CNT, "I2CErrCnt");
        ERR_CODE_MAP.put(RE_SUC_CNT, "ReSucCnt");
        ERR_CODE_MAP.put(WR_SUC_CNT, "WrSucCnt");
        ERR_CODE_MAP.put(P2P_SUC_CNT, "P2pSucCnt");
        ERR_CODE_MAP.put(SIM_SUC_CNT, "SimSucCnt");
        ERR_CODE_MAP.put(WAL_SUC_CNT, "WalSucCnt");
        ERR_CODE_MAP.put(HCE_SUC_CNT, "HceSucCnt");
        ERR_CODE_MAP.put(HIS_AC_CNT, "HisAcCnt");
        ERR_CODE_MAP.put(NFC_USE_CNT, "NfcUseCnt");
        ERR_CODE_MAP.put(UICC1_NO_NFC, "UICC1_NO_NFC");
        ERR_CODE_MAP.put(WAL_DUR, "WalDur");
        ERR_CODE_MAP.put(UICC2_NO_NFC, "UICC2_NO_NFC");
        ERR_CODE_MAP.put(P2P_DUR, "P2pDur");
        ERR_CODE_MAP.put(DELAY_TIME, "DelayTime");
        ERR_CODE_MAP.put(UICC1_NFC, "UICC1_NFC");
        ERR_CODE_MAP.put(UICC2_NFC, "UICC2_NFC");
        ERR_CODE_MAP.put(FW_LOAD_ERR, "FwLoadErr");
        ERR_CODE_MAP.put(UIS_INFOR, "UidInfor");
        ERR_CODE_MAP.put(RSP_ERR, "RspErr");
        ERR_CODE_MAP.put(RF_DISC_REQ, "RfDiscReq");
        ERR_CODE_MAP.put(IAWARE_DISABLE_POLLING, "IAwareDisablePolling");
        ERR_CODE_MAP.put(IAWARE_ENABLE_POLLING, "IAwareEnablePolling");
        ERR_CODE_MAP.put(RW_SUC_CNT, "RW_SUC_CNT");
        ERR_CODE_MAP.put(TRANSACTION_EVENT, "TRANSACTION_EVENT");
        ERR_CODE_MAP.put(CE_REQ_PROCESS, "CE_REQ_PROCESS");
        ERR_CODE_MAP.put(CE_MPOS_PROCESS, "CE_MPOS_PROCESS");
        ERR_CODE_MAP.put(CLOCK_ERR, "CLOCK_ERR");
        ERR_CODE_MAP.put(OPEN_BASE_CHANNEL_FAIL, "OPEN_BASE_ChANNEL_FAIL");
        ERR_CODE_MAP.put(OPEN_LOGICAL_CHANNEL_FAIL, "OPEN_LOGICAL_CHANNEL_FAIL");
        ERR_CODE_MAP.put(SIM_NOT_SUPPORT_NFC, "SIM_NOT_SUPPORT_NFC");
        ERR_CODE_MAP.put(SET_RF_FAIL, "setRfFail");
        ERR_CODE_MAP.put(SET_RF_SUCCESS, "setRfSuc");
        ERR_CODE_MAP.put(TAG_DIS_ERR, "tagDisErr");
        ERR_CODE_MAP.put(TAG_DIS_SUC, "tagDisSuc");
        ERR_CODE_MAP.put(BOOST_ERR, "5vBoostErr");
        ERR_CODE_MAP.put(RF_PARAM_CHANGED, "rfChanged");
        ERR_CODE_MAP.put(NOP_SUC_CNT, "NOpSucCnt");
        ERR_CODE_MAP.put(NCL_SUC_CNT, "NClSucCnt");
        ERR_CODE_MAP.put(OSU_UPDATE, "OsuUpdate");
        ERR_CODE_MAP.put(COMMON_ERROR, "CommonError");
    }

    private NcNfcDftManager(Looper looper) {
        // Setup order matters: the handler must exist before any message is posted, and the
        // preferences must exist before the upload stamp is read.
        if (isNfcChrEnable) {
            initStatHandler(looper);
            mContext = NfcDftHandler.getInstance().getContext();
            try {
                // Credential-protected storage can throw IllegalStateException before the user
                // unlocks. The fallback opens the same file name in device-protected storage,
                // which is a separate file.
                nfcDftPrefs = mContext.getSharedPreferences(NFC_DFT_PREF, Context.MODE_PRIVATE);
            } catch (IllegalStateException e) {
                Log.e(TAG, "get shared preferences fail");
                Context deContext = mContext.createDeviceProtectedStorageContext();
                nfcDftPrefs = deContext.getSharedPreferences(NFC_DFT_PREF, Context.MODE_PRIVATE);
            }
            // Uploads now when more than 86,400,000 ms have passed since the stamp, or when there
            // is no stamp, since the default is 0. Otherwise the next check waits a full period,
            // not the remainder: a last upload 10 h ago gives the next one 34 h after it.
            if (System.currentTimeMillis() - nfcDftPrefs.getLong(LAST_UPLOAD_TIMER, defaultTimer)
                    > COMMERCIAL_USER_UPLOAD_PERIOD) {
                sendStatMessage(STAT_MSG_CHECK_NEED_UPLOAD_EVENT, 0);
            } else {
                sendStatEmptyMsgDelayed(STAT_MSG_CHECK_NEED_UPLOAD_EVENT, COMMERCIAL_USER_UPLOAD_PERIOD);
            }
            Log.w(TAG, "msg send, type:");
        }
    }

    private void initStatHandler(Looper looper) {
        mStatHandler = new StatisticsChrMsgHandler(looper);
        Log.i(TAG, "initHiViewCheck for StatisticsCHRMsgHandler");
    }

    /**
     * Posts with no delay; the object travels in msg.obj and is cast back to Integer in
     * handleMessage, so count callers pass a boxed id.
     */
    private void sendStatMessage(int what, Object obj) {
        Message msg = mStatHandler.obtainMessage(what, obj);
        msg.what = what;
        msg.obj = obj;
        mStatHandler.sendMessage(msg);
    }

    /**
     * Used for the 24-hour chain; the null check makes it a no-op if the handler was never
     * created.
     */
    private void sendStatEmptyMsgDelayed(int what, long delay) {
        if (mStatHandler != null) {
            mStatHandler.sendEmptyMessageDelayed(what, delay);
        }
    }

    /**
     * Routes one count. Seven error ids go through a one-minute window: each accepted error is
     * tallied in memory after RW_PERIOD. When a later event arrives more than a minute after the
     * window start, each id seen in the window adds at most one to its preference counter. Every
     * other id adds one to its counter through the handler.
     */
    private void reporttodftCnt(int type, int id) {
        Log.i(TAG, "statistic event:" + id);
        long currentTime = System.currentTimeMillis();
        switch (id) {
            case RE_ERR_CNT:
            case WR_ERR_CNT:
            case SIM_ERR_CNT:
            case WAL_ERR_CNT:
            case HCE_ERR_CNT:
            case CE_RF_CNT:
            case TAG_DIS_ERR: {
                // A temp-count message is still pending, so this error is dropped, not queued; the
                // handler clears the flag when that message runs.
                if (isRwInited) {
                    return;
                }
                isRwInited = true;
                // No window is open, so this error starts one.
                if (firstTime == 0) {
                    firstTime = currentTime;
                    Message msg = mStatHandler.obtainMessage(STAT_MSG_REPORT_TO_TEMP_CNT, id);
                    mStatHandler.sendMessageDelayed(msg, RW_PERIOD);
                } else if (currentTime - firstTime <= ONE_MINUTE) {
                    Message msg = mStatHandler.obtainMessage(STAT_MSG_REPORT_TO_TEMP_CNT, id);
                    mStatHandler.sendMessageDelayed(msg, RW_PERIOD);
                } else if (currentTime - firstTime > ONE_MINUTE) {
                    for (int currentId : currentIds) {
                        idMatchCnt(currentId);
                    }
                    currentIds.clear();
                    resetStaticCnt();
                    firstTime = currentTime;
                    Message msg = mStatHandler.obtainMessage(STAT_MSG_REPORT_TO_TEMP_CNT, id);
                    mStatHandler.sendMessageDelayed(msg, RW_PERIOD);
                } else {
                    Log.e(TAG, "unknow time");
                }
                break;
            }
            default:
                // Non-windowed events also close an expired window, so tallies can be flushed by
                // any later event, not only by another error; the window is then left closed
                // (firstTime 0) rather than restarted.
                if (firstTime != 0 && currentTime - firstTime > ONE_MINUTE) {
                    for (int currentId : currentIds) {
                        idMatchCnt(currentId);
                    }
                    currentIds.clear();
                    resetStaticCnt();
                    firstTime = 0;
                }
                // Counted on the handler thread as +1 to the id's preference counter.
                sendStatMessage(STAT_MSG_REPORT_TO_DFT_CNT, id);
                break;
        }
    }

    /**
     * Turns one id's window tally into a preference increment capped at one: a tally of 0 adds 0,
     * 1 adds 1, and 2 or more is replaced by 1 before adding. It writes through reportToDftCnt on
     * the calling thread, not the handler, and leaves the reset of the tallies to the caller.
     */
    private void idMatchCnt(int id) {
        switch (id) {
            case RE_ERR_CNT:
                mReErrCnt = mReErrCnt < DEFAULT_HCEERR_NUM ? mReErrCnt : DEFAULT_NFC_NUM;
                reportToDftCnt(id, mReErrCnt);
                break;
            case WR_ERR_CNT:
                mWrErrCnt = mWrErrCnt < DEFAULT_HCEERR_NUM ? mWrErrCnt : DEFAULT_NFC_NUM;
                reportToDftCnt(id, mWrErrCnt);
                break;
            case SIM_ERR_CNT:
                mSimErrCnt = mSimErrCnt < DEFAULT_HCEERR_NUM ? mSimErrCnt : DEFAULT_NFC_NUM;
                reportToDftCnt(id, mSimErrCnt);
                break;
            case WAL_ERR_CNT:
                mWalErrCnt = mWalErrCnt < DEFAULT_HCEERR_NUM ? mWalErrCnt : DEFAULT_NFC_NUM;
                reportToDftCnt(id, mWalErrCnt);
                break;
            case HCE_ERR_CNT:
                mHceErrCnt = mHceErrCnt < DEFAULT_HCEERR_NUM ? mHceErrCnt : DEFAULT_NFC_NUM;
                reportToDftCnt(id, mHceErrCnt);
                break;
            case CE_RF_CNT:
                mCeRfCnt = mCeRfCnt < DEFAULT_HCEERR_NUM ? mCeRfCnt : DEFAULT_NFC_NUM;
                reportToDftCnt(id, mCeRfCnt);
                break;
            case TAG_DIS_ERR:
                dispErrCnt = dispErrCnt < DEFAULT_HCEERR_NUM ? dispErrCnt : DEFAULT_NFC_NUM;
                reportToDftCnt(id, dispErrCnt);
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the handler when a queued temp-count message fires; ids outside the seven windowed
     * ones are ignored.
     */
    private void updateStaticCnt(int id) {
        switch (id) {
            case RE_ERR_CNT:
                mReErrCnt++;
                break;
            case WR_ERR_CNT:
                mWrErrCnt++;
                break;
            case SIM_ERR_CNT:
                mSimErrCnt++;
                break;
            case WAL_ERR_CNT:
                mWalErrCnt++;
                break;
            case HCE_ERR_CNT:
                mHceErrCnt++;
                break;
            case CE_RF_CNT:
                mCeRfCnt++;
                break;
            case TAG_DIS_ERR:
                dispErrCnt++;
                break;
            default:
                break;
        }
    }

    /**
     * Called after every flush so the next window starts from zero; the caller clears currentIds
     * separately.
     */
    private void resetStaticCnt() {
        mReErrCnt = 0;
        mWrErrCnt = 0;
        mSimErrCnt = 0;
        mWalErrCnt = 0;
        mHceErrCnt = 0;
        mCeRfCnt = 0;
        dispErrCnt = 0;
    }

    /**
     * Dispatches by report type: 80 builds an exception stream, 81 updates counters and any other
     * type does nothing. Id 0 is ignored for both.
     */
    private void reportDftVent(int type, int id, String errCode) {
        if (id == 0) {
            return;
        }
        switch (type) {
            case 80:
                reportNfcException(type, errCode);
                break;
            default:
                if (type == 81) {
                    // Ids 25 to 27 are SIM_SUC_CNT, WAL_SUC_CNT and HCE_SUC_CNT. Index 7 of the
                    // last list holds their success time, which reportToDftCnt later adds to
                    // SIMSUCTIME, WALSUCTIME or HCESUCTIME: "120" adds 120 to the matching total
                    // along with one success.
                    if (id >= 25 && id <= 27) {
                        ceSucTimeStr = isErrorReport.get(7);
                        try {
                            ceSucTime = Integer.parseInt(ceSucTimeStr);
                        } catch (NumberFormatException e) {
                            Log.e(TAG, "ceSucTime get Failed");
                        }
                    }
                    reporttodftCnt(type, id);
                }
                break;
        }
    }

    /**
     * Drops zero values, so a counter still at 0 is absent from the uploaded stream rather than
     * sent as 0.
     */
    private void setParamIfNotNull(IMonitorEx.EventStreamEx eStream, String paramName, int value) {
        if (value != 0) {
            eStream.setParam(eStream, paramName, value);
        }
    }

    /**
     * Daily upload. It sends every stored counter as one statistics stream with cell info
     * attached, then sends the auto and wallet manager streams, resets the last-report list and
     * zeroes the counters. If the preferences are missing, nothing is sent or reset.
     */
    private void uploadNfcDftEvent() {
        Log.w(TAG, "enter statistics event upload");
        IMonitorEx.EventStreamEx eStream = IMonitorEx.openEventStream(IDs.NFC_EMCOM_STAT);
        IMonitorEx.EventStreamEx cellStream = getClassEventStream(IDs.NFC_CELL_INFO);
        if (nfcDftPrefs != null) {
            // These keys must match EDITOR_MAP's values; the three *SUCTIME keys are not in
            // EDITOR_MAP and only reportToDftCnt writes them.
            setParamIfNotNull(eStream, "REERRCNT", nfcDftPrefs.getInt("REERRCNT", 0));
            setParamIfNotNull(eStream, "RESUCCNT", nfcDftPrefs.getInt("RESUCCNT", 0));
            setParamIfNotNull(eStream, "WRERRCNT", nfcDftPrefs.getInt("WRERRCNT", 0));
            setParamIfNotNull(eStream, "WRSUCCNT", nfcDftPrefs.getInt("WRSUCCNT", 0));
            setParamIfNotNull(eStream, "P2PERRCNT", nfcDftPrefs.getInt("P2PERRCNT", 0));
            setParamIfNotNull(eStream, "P2PSUCCNT", nfcDftPrefs.getInt("P2PSUCCNT", 0));
            setParamIfNotNull(eStream, "SIMERRCNT", nfcDftPrefs.getInt("SIMERRCNT", 0));
            setParamIfNotNull(eStream, "SIMSUCCNT", nfcDftPrefs.getInt("SIMSUCCNT", 0));
            setParamIfNotNull(eStream, "WALERRCNT", nfcDftPrefs.getInt("WALERRCNT", 0));
            setParamIfNotNull(eStream, "WALSUCCNT", nfcDftPrefs.getInt("WALSUCCNT", 0));
            setParamIfNotNull(eStream, "HCEERRCNT", nfcDftPrefs.getInt("HCEERRCNT", 0));
            setParamIfNotNull(eStream, "HCESUCCNT", nfcDftPrefs.getInt("HCESUCCNT", 0));
            setParamIfNotNull(eStream, "HISACERRCNT", nfcDftPrefs.getInt("HISACERRCNT", 0));
            setParamIfNotNull(eStream, "HISACSUCCNT", nfcDftPrefs.getInt("HISACSUCCNT", 0));
            setParamIfNotNull(eStream, "HISTIOUTCNT", nfcDftPrefs.getInt("HISTIOUTCNT", 0));
            setParamIfNotNull(eStream, "HISCHCNT", nfcDftPrefs.getInt("HISCHCNT", 0));
            setParamIfNotNull(eStream, "HISRECNT", nfcDftPrefs.getInt("HISRECNT", 0));
            setParamIfNotNull(eStream, "HISREMCNT", nfcDftPrefs.getInt("HISREMCNT", 0));
            setParamIfNotNull(eStream, "APPBINDCNT", nfcDftPrefs.getInt("APPBINDCNT", 0));
            setParamIfNotNull(eStream, "APPERRCNT", nfcDftPrefs.getInt("APPERRCNT", 0));
            setParamIfNotNull(eStream, "CARDLOCNT", nfcDftPrefs.getInt("CARDLOCNT", 0));
            setParamIfNotNull(eStream, "NFCSTCNT", nfcDftPrefs.getInt("NFCSTCNT", 0));
            setParamIfNotNull(eStream, "RESETCNT", nfcDftPrefs.getInt("RESETCNT", 0));
            setParamIfNotNull(eStream, "CONFERRCNT", nfcDftPrefs.getInt("CONFERRCNT", 0));
            setParamIfNotNull(eStream, "NCIERRCNT", nfcDftPrefs.getInt("NCIERRCNT", 0));
            setParamIfNotNull(eStream, "NOPERRCNT", nfcDftPrefs.getInt("NOPERRCNT", 0));
            setParamIfNotNull(eStream, "NCLERRCNT", nfcDftPrefs.getInt("NCLERRCNT", 0));
            setParamIfNotNull(eStream, "I2CERRCNT", nfcDftPrefs.getInt("I2CERRCNT", 0));
            setParamIfNotNull(eStream, "NFCUSECNT", nfcDftPrefs.getInt("NFCUSECNT", 0));
            setParamIfNotNull(eStream, "SIMDUR", nfcDftPrefs.getInt("SIMDUR", 0));
            setParamIfNotNull(eStream, "WALDUR", nfcDftPrefs.getInt("WALDUR", 0));
            setParamIfNotNull(eStream, "HCEDUR", nfcDftPrefs.getInt("HCEDUR", 0));
            setParamIfNotNull(eStream, "RWDUR", nfcDftPrefs.getInt("RWDUR", 0));
            setParamIfNotNull(eStream, "P2PDUR", nfcDftPrefs.getInt("P2PDUR", 0));
            setParamIfNotNull(eStream, "DELAYTIME", nfcDftPrefs.getInt("DELAYTIME", 0));
            setParamIfNotNull(eStream, "SIM1STAT", nfcDftPrefs.getInt("SIM1STAT", 0));
            setParamIfNotNull(eStream, "SIM2STAT", nfcDftPrefs.getInt("SIM2STAT", 0));
            setParamIfNotNull(eStream, "SIMSUCTIME", nfcDftPrefs.getInt("SIMSUCTIME", 0));
            setParamIfNotNull(eStream, "WALSUCTIME", nfcDftPrefs.getInt("WALSUCTIME", 0));
            setParamIfNotNull(eStream, "HCESUCTIME", nfcDftPrefs.getInt("HCESUCTIME", 0));
            setParamIfNotNull(eStream, "DISPOLLINGCNT", nfcDftPrefs.getInt("DISPOLLINGCNT", 0));
            setParamIfNotNull(eStream, "DISPOLLINGDURA", nfcDftPrefs.getInt("DISPOLLINGDURA", 0));
            //不同卡类使用次数统计
            setParamIfNotNull(eStream, "BANKERRCNT", nfcDftPrefs.getInt("BANKERRCNT", 0));
            setParamIfNotNull(eStream, "BANKSUCCNT", nfcDftPrefs.getInt("BANKSUCCNT", 0));
            setParamIfNotNull(eStream, "BUSERRCNT", nfcDftPrefs.getInt("BUSERRCNT", 0));
            setParamIfNotNull(eStream, "BUSSUCCNT", nfcDftPrefs.getInt("BUSSUCCNT", 0));
            setParamIfNotNull(eStream, "EIDERRCNT", nfcDftPrefs.getInt("EIDERRCNT", 0));
            setParamIfNotNull(eStream, "EIDSUCCNT", nfcDftPrefs.getInt("EIDSUCCNT", 0));
            //刷车卡车钥匙使用次数统计
            setParamIfNotNull(eStream, "CARDERRCNT", nfcDftPrefs.getInt("CARDERRCNT", 0));
            setParamIfNotNull(eStream, "CARDSUCCNT", nfcDftPrefs.getInt("CARDSUCCNT", 0));

            setParamIfNotNull(eStream, "KEYERRCNT", nfcDftPrefs.getInt("KEYERRCNT", 0));
            setParamIfNotNull(eStream, "KEYSUCCNT", nfcDftPrefs.getInt("KEYSUCCNT", 0));
            //射频场异常统计
            setParamIfNotNull(eStream, "TAGDISERR", nfcDftPrefs.getInt("TAGDISERR", 0));
            setParamIfNotNull(eStream, "TAGDISSUC", nfcDftPrefs.getInt("TAGDISSUC", 0));
            setParamIfNotNull(eStream, "NOPSUCCNT", nfcDftPrefs.getInt("NOPSUCCNT", 0));
            setParamIfNotNull(eStream, "NCLSUCCNT", nfcDftPrefs.getInt("NCLSUCCNT", 0));

            // isTagType holds the first entry of the last RW_TAG report, or its initial value if
            // none arrived.
            eStream.setParam(eStream, "ERRCODE", isTagType);
            eStream.setParam(eStream, "CELLINFO", cellStream);
            IMonitorEx.sendEvent(eStream);
            IMonitorEx.closeEventStream(eStream);
            // getClassEventStream returns null when the cell lookup throws, so the cell stream is
            // closed only when present.
            if (cellStream != null) {
                IMonitorEx.closeEventStream(cellStream);
            }
            // The auto and wallet streams are sent after the main one and before resetPrefs, so
            // their counters are still intact when read.
            uploadAutoDftEventData();
            uploadWalletDftEventData();
            // Fresh list with "0" at indexes 6 and 7, so the hex and decimal parses of those slots
            // yield 0 until the next report replaces the list.
            isErrorReport = new ArrayList<>(
                    Arrays.asList("", "", "", "", "", "", "0", "0", "", "", ""));
            resetPrefs();
        }
    }

    /**
     * Sends the 13 auto-manager counters under upload names that differ from the preference keys;
     * for example, AUTO_CHANNEL_ERR goes out as CHANNELERR. The stream is sent even when every
     * counter is 0, just with no counters in it.
     */
    private void uploadAutoDftEventData() {
        Log.d(TAG, "uploadAutoDftEventData, enter statistics event upload");
        IMonitorEx.EventStreamEx eStream = IMonitorEx.openEventStream(IDs.NFC_AUTO_MANAGER);
        if (nfcDftPrefs != null) {
            setParamIfNotNull(eStream, "BINDSVCEERR", nfcDftPrefs.getInt(AUTO_BIND_SVCE_ERR, 0));
            setParamIfNotNull(eStream, "AUTO_SESSION_ERR", nfcDftPrefs.getInt(AUTO_SESSION_ERR, 0));
            setParamIfNotNull(eStream, "CHANNELERR", nfcDftPrefs.getInt(AUTO_CHANNEL_ERR, 0));
            setParamIfNotNull(eStream, "EXCEPTIONERR", nfcDftPrefs.getInt(AUTO_EXCEPTION_ERR, 0));
            setParamIfNotNull(eStream, "DEACTAPDUERR", nfcDftPrefs.getInt(AUTO_DEACT_APDU_ERR, 0));
            setParamIfNotNull(eStream, "ACTAPDUERR", nfcDftPrefs.getInt(AUTO_ACT_APDU_ERR, 0));
            setParamIfNotNull(eStream, "TERMINATED_ERR", nfcDftPrefs.getInt(AUTO_TERMINATED_ERR, 0));
            setParamIfNotNull(eStream, "TAOPEN_ERR", nfcDftPrefs.getInt(AUTO_TA_OPEN_ERR, 0));
            setParamIfNotNull(eStream, "STATUSERR", nfcDftPrefs.getInt(AUTO_STATUS_ERR, 0));
            setParamIfNotNull(eStream, "CONFLICTEDERR", nfcDftPrefs.getInt(AUTO_CONFLICTED_ERR, 0));
            setParamIfNotNull(eStream, "CONFLICTEDSUCC", nfcDftPrefs.getInt(AUTO_CONFLICTED_SUCC, 0));
            setParamIfNotNull(eStream, "DEACTIVESUCC", nfcDftPrefs.getInt(AUTO_DEACTIVE_SUCC, 0));
            setParamIfNotNull(eStream, "ACTIVESUCC", nfcDftPrefs.getInt(AUTO_ACTIVE_SUCC, 0));
            IMonitorEx.sendEvent(eStream);
            IMonitorEx.closeEventStream(eStream);
        }
    }

    /**
     * Same scheme as the auto upload for the 11 wallet counters; several parameter names are
     * shared with the auto stream, and the event id tells the two apart.
     */
    private void uploadWalletDftEventData() {
        Log.d(TAG, "uploadWalletDftEventData, enter statistics event upload");
        IMonitorEx.EventStreamEx eStream = IMonitorEx.openEventStream(IDs.NFC_WALLET_MANAGER);
        if (nfcDftPrefs != null) {
            setParamIfNotNull(eStream, "BINDSVCEERR", nfcDftPrefs.getInt(WALLET_BIND_SVCE_ERR, 0));
            setParamIfNotNull(eStream, "SESSIONERR", nfcDftPrefs.getInt(WALLET_SESSION_ERR, 0));
            setParamIfNotNull(eStream, "CHANNELERR", nfcDftPrefs.getInt(WALLET_CHANNEL_ERR, 0));
            setParamIfNotNull(eStream, "EXCEPIONERR", nfcDftPrefs.getInt(WALLET_EXCEPION_ERR, 0));
            setParamIfNotNull(eStream, "DEACTAPDUERR", nfcDftPrefs.getInt(WALLET_DEACT_APDU_ERR, 0));
            setParamIfNotNull(eStream, "ACTAPDUERR", nfcDftPrefs.getInt(WALLET_ACT_APDU_ERR, 0));
            setParamIfNotNull(eStream, "TAOPENERR", nfcDftPrefs.getInt(WALLET_TA_OPEN_ERR, 0));
            setParamIfNotNull(eStream, "CONFLICTEDERR", nfcDftPrefs.getInt(WALLET_CONFLICTED_ERR, 0));
            setParamIfNotNull(eStream, "CONFLICTEDSUCC", nfcDftPrefs.getInt(WALLET_CONFLICTED_SUCC, 0));
            setParamIfNotNull(eStream, "DEACTIVESUCC", nfcDftPrefs.getInt(WALLET_DEACTIVE_SUCC, 0));
            setParamIfNotNull(eStream, "ACTIVESUCC", nfcDftPrefs.getInt(WALLET_ACTIVE_SUCC, 0));
            IMonitorEx.sendEvent(eStream);
            IMonitorEx.closeEventStream(eStream);
        }
    }

    /**
     * Zeroes every uploaded counter, the three success-time totals and the auto and wallet
     * counters in one editor, then commits synchronously. The last-upload stamp and the two AID
     * list strings are left untouched.
     */
    private void resetPrefs() {
        SharedPreferences.Editor editor = nfcDftPrefs.edit();
        editor.putInt("REERRCNT", 0);
        editor.putInt("RESUCCNT", 0);
        editor.putInt("WRERRCNT", 0);
        editor.putInt("WRSUCCNT", 0);
        editor.putInt("P2PERRCNT", 0);
        editor.putInt("P2PSUCCNT", 0);
        editor.putInt("SIMERRCNT", 0);
        editor.putInt("SIMSUCCNT", 0);
        editor.putInt("WALERRCNT", 0);
        editor.putInt("WALSUCCNT", 0);
        editor.putInt("HCEERRCNT", 0);
        editor.putInt("HCESUCCNT", 0);
        editor.putInt("HISACERRCNT", 0);
        editor.putInt("HISACSUCCNT", 0);
        editor.putInt("HISTIOUTCNT", 0);
        editor.putInt("HISCHCNT", 0);
        editor.putInt("HISRECNT", 0);
        editor.putInt("HISREMCNT", 0);
        editor.putInt("APPBINDCNT", 0);
        editor.putInt("APPERRCNT", 0);
        editor.putInt("CARDLOCNT", 0);
        editor.putInt("NFCSTCNT", 0);
        editor.putInt("RESETCNT", 0);
        editor.putInt("CONFERRCNT", 0);
        editor.putInt("NCIERRCNT", 0);
        editor.putInt("NOPERRCNT", 0);
        editor.putInt("NCLERRCNT", 0);
        editor.putInt("I2CERRCNT", 0);
        editor.putInt("NFCUSECNT", 0);
        editor.putInt("SIMDUR", 0);
        editor.putInt("WALDUR", 0);
        editor.putInt("HCEDUR", 0);
        editor.putInt("RWDUR", 0);
        editor.putInt("P2PDUR", 0);
        editor.putInt("DELAYTIME", 0);
        editor.putInt("SIM1STAT", 0);
        editor.putInt("SIM2STAT", 0);
        editor.putInt("SIMSUCTIME", 0);
        editor.putInt("HCESUCTIME", 0);
        editor.putInt("WALSUCTIME", 0);
        editor.putInt("DISPOLLINGCNT", 0);
        editor.putInt("DISPOLLINGDURA", 0);
        editor.putInt("BANKERRCNT", 0);
        editor.putInt("BANKSUCCNT", 0);
        editor.putInt("BUSERRCNT", 0);
        editor.putInt("BUSSUCCNT", 0);
        editor.putInt("EIDERRCNT", 0);
        editor.putInt("EIDSUCCNT", 0);
        editor.putInt("CARDERRCNT", 0);
        editor.putInt("CARDSUCCNT", 0);
        editor.putInt("KEYERRCNT", 0);
        editor.putInt("KEYSUCCNT", 0);
        editor.putInt("TAGDISERR", 0);
        editor.putInt("TAGDISSUC", 0);
        editor.putInt("NOPSUCCNT", 0);
        editor.putInt("NCLSUCCNT", 0);
        // The helpers only stage their puts on this editor; nothing is written until the commit
        // below.
        resetAutoDftData(editor);
        resetWalletDftData(editor);
        editor.commit();
    }

    private void resetAutoDftData(SharedPreferences.Editor editor) {
        editor.putInt(AUTO_BIND_SVCE_ERR, 0);
        editor.putInt(AUTO_SESSION_ERR, 0);
        editor.putInt(AUTO_CHANNEL_ERR, 0);
        editor.putInt(AUTO_EXCEPTION_ERR, 0);
        editor.putInt(AUTO_DEACT_APDU_ERR, 0);
        editor.putInt(AUTO_ACT_APDU_ERR, 0);
        editor.putInt(AUTO_TERMINATED_ERR, 0);
        editor.putInt(AUTO_TA_OPEN_ERR, 0);
        editor.putInt(AUTO_STATUS_ERR, 0);
        editor.putInt(AUTO_CONFLICTED_ERR, 0);
        editor.putInt(AUTO_CONFLICTED_SUCC, 0);
        editor.putInt(AUTO_DEACTIVE_SUCC, 0);
        editor.putInt(AUTO_ACTIVE_SUCC, 0);
    }

    private void resetWalletDftData(SharedPreferences.Editor editor) {
        editor.putInt(WALLET_BIND_SVCE_ERR, 0);
        editor.putInt(WALLET_SESSION_ERR, 0);
        editor.putInt(WALLET_CHANNEL_ERR, 0);
        editor.putInt(WALLET_EXCEPION_ERR, 0);
        editor.putInt(WALLET_DEACT_APDU_ERR, 0);
        editor.putInt(WALLET_ACT_APDU_ERR, 0);
        editor.putInt(WALLET_TA_OPEN_ERR, 0);
        editor.putInt(WALLET_CONFLICTED_ERR, 0);
        editor.putInt(WALLET_CONFLICTED_SUCC, 0);
        editor.putInt(WALLET_DEACTIVE_SUCC, 0);
        editor.putInt(WALLET_ACTIVE_SUCC, 0);
    }

    /**
     * Pulls tag name, pay info, sub code and RF parameter from the last list, then sends one
     * exception stream with cell, app, dump and pay sub-streams attached. Pay info maps
     * case-insensitively to PAYFLAG: "eSE" gives 1, "UICC" gives 2 and anything else gives 0.
     * Returns true in every case.
     */
    private boolean reportNfcException(int type, String errCode) {
        errorTag = isErrorReport.get(1);
        payInfo = isErrorReport.get(2);
        if ("eSE".equalsIgnoreCase(payInfo)) {
            isPayFlag = DEFAULT_NFC_NUM;
        } else if ("UICC".equalsIgnoreCase(payInfo)) {
            isPayFlag = DEFAULT_HCEERR_NUM;
        } else {
            isPayFlag = 0;
        }

        isSubErrCode = isErrorReport.get(FIVE_SUB_ERR_CODE_INDEX);
        try {
            // Index 6 is read as hex, so "1A" gives 26; DELAYTIME carries this value, and a bad
            // entry keeps the previous call's value.
            subCode = Integer.parseInt(isErrorReport.get(SIX_DELAY_TIME_INDEX), HEX_INTEGER);
        } catch (NumberFormatException e) {
            Log.e(TAG, "subCode get Failed");
        }
        // Index 9 is optional; a shorter list leaves rfParam as it was.
        if (isErrorReport.size() > NINE_RF_PARAM_INDEX) {
            rfParam = isErrorReport.get(NINE_RF_PARAM_INDEX);
        }
        Log.d(TAG, "reportNfcException" + type);
        switch (type) {
            case 80: {
                IMonitorEx.EventStreamEx eStream = IMonitorEx.openEventStream(IDs.NFC_EXCEPTION);
                // Without the main stream, nothing is built or sent.
                if (eStream == null) {
                    Log.e(TAG, "eStream open failed");
                    break;
                }
                IMonitorEx.EventStreamEx cellStream = getClassEventStream(IDs.NFC_CELL_INFO);
                IMonitorEx.EventStreamEx apkStream = getClassEventStream(IDs.NFC_APK_INFO);
                IMonitorEx.EventStreamEx dumpStream = getClassEventStream(IDs.NFC_DUMP_INFO);
                IMonitorEx.EventStreamEx payStream = getClassEventStream(IDs.NFC_PAY_APK);
                eStream.setParam(eStream, "CELLINFO", cellStream);
                eStream.setParam(eStream, "APKINFO", apkStream);
                eStream.setParam(eStream, "DUMPCODE", dumpStream);
                eStream.setParam(eStream, "PAYAPK", payStream);

                eStream.setParam(eStream, "TAGNAME", errorTag);
                eStream.setParam(eStream, "PAYFLAG", isPayFlag);
                eStream.setParam(eStream, "DELAYTIME", subCode);
                eStream.setParam(eStream, "ERRCODE", errCode);
                eStream.setParam(eStream, "SUBERRCODE", isSubErrCode);
                eStream.setParam(eStream, "RFPARA", rfParam);
                // Wallet errors also send the hex index-6 value as the card type.
                if (WALLET_ERR_EVENT.equals(errCode)) {
                    eStream.setParam(eStream, "CARDTYPE", subCode);
                }
                IMonitorEx.sendEvent(eStream);

                IMonitorEx.closeEventStream(eStream);
                // Sub-streams may be null when their builder threw, so each is closed only when
                // present, after the parent has been sent.
                if (cellStream != null) {
                    IMonitorEx.closeEventStream(cellStream);
                }
                if (apkStream != null) {
                    IMonitorEx.closeEventStream(apkStream);
                }
                if (dumpStream != null) {
                    IMonitorEx.closeEventStream(dumpStream);
                }
                if (payStream != null) {
                    IMonitorEx.closeEventStream(payStream);
                }
                break;
            }
            default: {
                Log.w(TAG, "unkown type");
            }
        }
        return true;
    }

    /**
     * Builds one attachable sub-stream from cell info or from the last list. Any exception while
     * building cell, app or dump info yields null, and unknown ids also return null. The pay app
     * stream gets its APK entry only when the list has more than eight entries.
     */
    private IMonitorEx.EventStreamEx getClassEventStream(int id) {
        IMonitorEx.EventStreamEx classEventStream = null;
        switch (id) {
            case IDs.NFC_CELL_INFO:
                try {
                    classEventStream = IMonitorEx.openEventStream(id);
                    // A new NcCellInfo is created from the context on each call.
                    NcCellInfo mCcellInfo = NcCellInfo.create(mContext);
                    classEventStream.setParam(classEventStream, "CELLMCC", mCcellInfo.getCurrentMcc());
                    classEventStream.setParam(classEventStream, "CELLMNC", mCcellInfo.getCurrentMnc());
                    classEventStream.setParam(classEventStream, "CELLID", mCcellInfo.cellid);
                    classEventStream.setParam(classEventStream, "CELLCID", mCcellInfo.cdmaCid);
                    classEventStream.setParam(classEventStream, "CELLLAC", mCcellInfo.lac);
                } catch (Exception e) {
                    Log.e(TAG, "getEventStream error.", e);
                    classEventStream = null;
                }
                break;
            case IDs.NFC_APK_INFO:
                try {
                    classEventStream = IMonitorEx.openEventStream(id);
                    classEventStream.setParam(
                            classEventStream, "LIST_OF_APKNAME", isErrorReport.get(THREE_APK_INFO_INDEX));
                } catch (Exception e) {
                    Log.e(TAG, "getEventStream error.");
                    classEventStream = null;
                }
                break;
            case IDs.NFC_DUMP_INFO:
                try {
                    classEventStream = IMonitorEx.openEventStream(id);
                    classEventStream.setParam(
                            classEventStream, "DUMPINFO", isErrorReport.get(4));
                } catch (Exception e) {
                    Log.e(TAG, "getEventStream error.");
                    classEventStream = null;
                }
                break;
            case IDs.NFC_PAY_APK:
                classEventStream = IMonitorEx.openEventStream(id);
                if (isErrorReport.size() > EIGHT_PAY_APK_INDEX) {
                    classEventStream.setParam(classEventStream, "APK", isErrorReport.get(EIGHT_PAY_APK_INDEX));
                }
                break;
            default:
                Log.w(TAG, "Get Class Event Stream Unknown Event.");
                break;
        }
        return classEventStream;
    }

    /**
     * Stores the latest AID list string under "otherAids" or "conflictAids", replacing any earlier
     * one; any other type string logs an error and commits an empty edit.
     */
    private void reportToDftStr(String type, String value) {
        Log.d(TAG, "report aidList to SharedPreferences, listType: " + type);
        SharedPreferences.Editor editor = nfcDftPrefs.edit();
        if ("otherAids".equals(type)) {
            editor.putString(OTHER_AIDS_STR, value);
        } else if ("conflictAids".equals(type)) {
            editor.putString(CONFLICT_AIDS_STR, value);
        } else {
            Log.e(TAG, "Unknown Aid type.");
        }
        editor.commit();
    }

    /**
     * Adds the value to the preference counter of the id.
     */
    private void reportToDftCnt(int id, int value) {
        // Read-add-write against the stored value: SIMSUCCNT at 4 plus a value of 1 becomes 5. For
        // the three success ids, the current ceSucTime is added to the matching time total as
        // well, and ids missing from EDITOR_MAP change nothing. Runs on the handler for single
        // counts and on the caller's thread when idMatchCnt flushes a window.
        Log.i(TAG, "upload statistic to preference:" + id);
        SharedPreferences.Editor editor = nfcDftPrefs.edit();
        if (EDITOR_MAP.containsKey(id)) {
            editor.putInt(EDITOR_MAP.get(id), nfcDftPrefs.getInt(EDITOR_MAP.get(id), 0) + value);
            if (id == SIM_SUC_CNT) {
                editor.putInt("SIMSUCTIME", nfcDftPrefs.getInt("SIMSUCTIME", 0) + ceSucTime);
            }
            if (id == WAL_SUC_CNT) {
                editor.putInt("WALSUCTIME", nfcDftPrefs.getInt("WALSUCTIME", 0) + ceSucTime);
            }
            if (id == HCE_SUC_CNT) {
                editor.putInt("HCESUCTIME", nfcDftPrefs.getInt("HCESUCTIME", 0) + ceSucTime);
            }
        } else {
            Log.d(TAG, "unKnow id report ");
        }
        editor.commit();
    }

    /**
     * Treats the list as flags: each position holding exactly "1" adds one to the auto counter for
     * that position, and anything else is skipped. For example, ["0","1","0","1"] adds one to
     * AUTO_SESSION_ERR and AUTO_EXCEPTION_ERR. Flagged positions past 12 only log.
     */
    private void handleAidSwitchChrAutoReports(List<String> strs) {
        SharedPreferences.Editor editor = nfcDftPrefs.edit();
        int strSize = strs.size();
        for (int i = 0; i < strSize; i++) {
            // Only the exact string "1" counts; values such as "true" or " 1" are skipped.
            if (!"1".equals(strs.get(i))) {
                continue;
            }

            switch (i) {
                case AUTO_BIND_SVCE_REPORT_INDEX: {
                    editor.putInt(AUTO_BIND_SVCE_ERR, nfcDftPrefs.getInt(AUTO_BIND_SVCE_ERR, 0) + DEFAULT_NFC_NUM);
                    break;
                }
                case AUTO_SESSION_REPORT_INDEX: {
                    editor.putInt(AUTO_SESSION_ERR, nfcDftPrefs.getInt(AUTO_SESSION_ERR, 0) + DEFAULT_NFC_NUM);
                    break;
                }
                case AUTO_CHANNEL_REPORT_INDEX: {
                    editor.putInt(AUTO_CHANNEL_ERR, nfcDftPrefs.getInt(AUTO_CHANNEL_ERR, 0) + DEFAULT_NFC_NUM);
                    break;
                }
                case AUTO_EXCEPTION_REPORT_INDEX: {
                    editor.putInt(AUTO_EXCEPTION_ERR, nfcDftPrefs.getInt(AUTO_EXCEPTION_ERR, 0) + DEFAULT_NFC_NUM);
                    break;
                }
                case AUTO_DEACT_APDU_REPORT_INDEX: {
                    editor.putInt(AUTO_DEACT_APDU_ERR, nfcDftPrefs.getInt(AUTO_DEACT_APDU_ERR, 0) + DEFAULT_NFC_NUM);
                    break;
                }
                case AUTO_ACT_APDU_REPORT_INDEX: {
                    editor.putInt(AUTO_ACT_APDU_ERR, nfcDftPrefs.getInt(AUTO_ACT_APDU_ERR, 0) + DEFAULT_NFC_NUM);
                    break;
                }
                case AUTO_TERMINATED_REPORT_INDEX: {
                    editor.putInt(AUTO_TERMINATED_ERR, nfcDftPrefs.getInt(AUTO_TERMINATED_ERR, 0) + DEFAULT_NFC_NUM);
                    break;
                }
                case AUTO_TA_OPEN_REPORT_INDEX: {
                    editor.putInt(AUTO_TA_OPEN_ERR, nfcDftPrefs.getInt(AUTO_TA_OPEN_ERR, 0) + DEFAULT_NFC_NUM);
                    break;
                }
                case AUTO_STATUS_REPORT_INDEX: {
                    editor.putInt(AUTO_STATUS_ERR, nfcDftPrefs.getInt(AUTO_STATUS_ERR, 0) + DEFAULT_NFC_NUM);
                    break;
                }
                case AUTO_CONFLICTED_REPORT_INDEX: {
                    editor.putInt(AUTO_CONFLICTED_ERR, nfcDftPrefs.getInt(AUTO_CONFLICTED_ERR, 0) + DEFAULT_NFC_NUM);
                    break;
                }
                case AUTO_CONFLICTED_SUCC_REPORT_INDEX: {
                    editor.putInt(AUTO_CONFLICTED_SUCC, nfcDftPrefs.getInt(AUTO_CONFLICTED_SUCC, 0) + DEFAULT_NFC_NUM);
                    break;
                }
                case AUTO_DEACTIVE_SUCC_REPORT_INDEX: {
                    editor.putInt(AUTO_DEACTIVE_SUCC, nfcDftPrefs.getInt(AUTO_DEACTIVE_SUCC, 0) + DEFAULT_NFC_NUM);
                    break;
                }
                case AUTO_ACTIVE_SUCC_REPORT_INDEX: {
                    editor.putInt(AUTO_ACTIVE_SUCC, nfcDftPrefs.getInt(AUTO_ACTIVE_SUCC, 0) + DEFAULT_NFC_NUM);
                    break;
                }
                default: {
                    Log.w(TAG, "handleAidSwitchChrAutoReports, reportToDftCnt unknow type error.");
                    break;
                }
            }
            // Committing per flag makes each increment durable on its own, and the next getInt
            // reads the committed value.
            editor.commit();
        }
    }

    /**
     * Same flag scheme for the 11 wallet counters. Position 6 here is the TA open error, not the
     * terminated error as in the auto list, and flagged positions past 10 only log.
     */
    private void handleAidSwitchChrWalletReports(List<String> strs) {
        SharedPreferences.Editor editor = nfcDftPrefs.edit();
        int strSize = strs.size();
        for (int i = 0; i < strSize; i++) {
            if (!"1".equals(strs.get(i))) {
                continue;
            }

            switch (i) {
                case WALLET_BIND_SVCE_REPORT_INDEX: {
                    editor.putInt(WALLET_BIND_SVCE_ERR, nfcDftPrefs.getInt(WALLET_BIND_SVCE_ERR, 0) + DEFAULT_NFC_NUM);
                    break;
                }
                case WALLET_SESSION_REPORT_INDEX: {
                    editor.putInt(WALLET_SESSION_ERR, nfcDftPrefs.getInt(WALLET_SESSION_ERR, 0) + DEFAULT_NFC_NUM);
                    break;
                }
                case WALLET_CHANNEL_REPORT_INDEX: {
                    editor.putInt(WALLET_CHANNEL_ERR, nfcDftPrefs.getInt(WALLET_CHANNEL_ERR, 0) + DEFAULT_NFC_NUM);
                    break;
                }
                case WALLET_EXCEPION_REPORT_INDEX: {
                    editor.putInt(WALLET_EXCEPION_ERR, nfcDftPrefs.getInt(WALLET_EXCEPION_ERR, 0) + DEFAULT_NFC_NUM);
                    break;
                }
                case WALLET_DEACT_APDU_REPORT_INDEX: {
                    editor.putInt(WALLET_DEACT_APDU_ERR, nfcDftPrefs.getInt(WALLET_DEACT_APDU_ERR, 0) + DEFAULT_NFC_NUM);
                    break;
                }
                case WALLET_ACT_APDU_REPORT_INDEX: {
                    editor.putInt(WALLET_ACT_APDU_ERR, nfcDftPrefs.getInt(WALLET_ACT_APDU_ERR, 0) + DEFAULT_NFC_NUM);
                    break;
                }
                case WALLET_TA_OPEN_REPORT_INDEX: {
                    editor.putInt(WALLET_TA_OPEN_ERR, nfcDftPrefs.getInt(WALLET_TA_OPEN_ERR, 0) + DEFAULT_NFC_NUM);
                    break;
                }
                case WALLET_CONFLICTED_REPORT_INDEX: {
                    editor.putInt(WALLET_CONFLICTED_ERR, nfcDftPrefs.getInt(WALLET_CONFLICTED_ERR, 0) + DEFAULT_NFC_NUM);
                    break;
                }
                case WALLET_CONFLICTED_SUCC_REPORT_INDEX: {
                    editor.putInt(WALLET_CONFLICTED_SUCC, nfcDftPrefs.getInt(WALLET_CONFLICTED_SUCC, 0) + DEFAULT_NFC_NUM);
                    break;
                }
                case WALLET_DEACTIVE_SUCC_REPORT_INDEX: {
                    editor.putInt(WALLET_DEACTIVE_SUCC, nfcDftPrefs.getInt(WALLET_DEACTIVE_SUCC, 0) + DEFAULT_NFC_NUM);
                    break;
                }
                case WALLET_ACTIVE_SUCC_REPORT_INDEX: {
                    editor.putInt(WALLET_ACTIVE_SUCC, nfcDftPrefs.getInt(WALLET_ACTIVE_SUCC, 0) + DEFAULT_NFC_NUM);
                    break;
                }
                default: {
                    Log.w(TAG, "handleAidSwitchChrWalletReports, reportToDftCnt unknow type error.");
                    break;
                }
            }
            editor.commit();
        }
    }

    /**
     * Builds the sub-streams of a wipe-card report. CLF and SE info are delegated, APDU streams
     * carry only empty or zero placeholders, and app and dump info come from list indexes 3 and 4.
     */
    private IMonitorEx.EventStreamEx getWipeCardClassEventStream(int id, List<String> strs) {
        IMonitorEx.EventStreamEx classEventStream = null;
        switch (id) {
            case IDs.NFC_CLF_INFO:
                return getClfInfoClassEventStream(id, strs);
            case IDs.NFC_SE_INFO:
                return getSeInfoClassEventStream(id, strs);
            case IDs.NFC_APDU:
                Log.d(TAG, "enter NFC_TRANS_LNS_INFO");
                classEventStream = IMonitorEx.openEventStream(id);
                if (classEventStream != null) {
                    classEventStream.setParam(classEventStream, "INSTRUC", "");
                    classEventStream.setParam(classEventStream, "INSTIME", 0);
                    classEventStream.setParam(classEventStream, "SW", 0);
                }
                break;
            case IDs.NFC_APK_INFO:
                classEventStream = IMonitorEx.openEventStream(id);
                if (classEventStream != null) {
                    classEventStream.setParam(classEventStream, "LIST_OF_APKNAME", strs.get(THREE_APK_INFO_INDEX));
                }
                break;
            case IDs.NFC_DUMP_INFO:
                classEventStream = IMonitorEx.openEventStream(id);
                if (classEventStream != null) {
                    classEventStream.setParam(classEventStream, "DUMPINFO", strs.get(4));
                }
                break;
            default:
                Log.w(TAG, "Get Class Event Stream Unknown Event.");
                break;
        }
        return classEventStream;
    }

    /**
     * indexes of the fields in a wipe card report list.
     */
    private enum WipeCard{
        /**
         * 42 constants span indexes 0 to 41, ending at FIRMWARETIMES. Inserting or reordering a
         * constant shifts every later index that the wipe-card code reads.
         */
        WIPECARD,TAGNAME,PAYFlLAG,APKINFO,DUMPCODE,SUBERRCODE,DELAYTIME,ERRCODE,GT,CARDTYPE
        ,CARDClASS,POSTYPE,RFSTATUS,RFPARA,RFADJTYPE,RFADJTIME,AUTHENTYPE,NONCPARA
        ,CARDACTIVE,ACTIVAID,CARDDEACTIVE,ENACARDEMU,DISACARDEMU,PRM,FIRSTFIELD
        ,REALFIELD,FIELDTIMES,FIELDONBC,FIELDDEACT,SEPOWERON,SEREADY
        ,SEPOWEROFF,ISOACT,RUTERINFO,SELECTAID,TRANSINS,HCIMSG,POSBREAK,RSSI
        ,AIDBROAD,FIRMWARECORRUPTED,FIRMWARETIMES
    }

    /**
     * Builds the CLF info stream from eight nested sub-streams. Only FWVER (from the RFADJTIME
     * slot, index 15), CNTTIMES (index 41) and NCIINFO (index 40) carry report data; the others
     * are fixed zeros or empty strings.
     */
    private IMonitorEx.EventStreamEx getClfInfoClassEventStream(int id, List<String> strs) {
        Log.d(TAG, "enter NFC_CLF_INFO");
        IMonitorEx.EventStreamEx classEventStream = IMonitorEx.openEventStream(id);
        if (classEventStream != null) {
            IMonitorEx.EventStreamEx platStream = IMonitorEx.openEventStream(IDs.NFC_CLF_PLAT);
            IMonitorEx.EventStreamEx rfStream = IMonitorEx.openEventStream(IDs.NFC_CLF_RFQUALITY);
            IMonitorEx.EventStreamEx i2cStream = IMonitorEx.openEventStream(IDs.NFC_CLF_I2CQUALITY);
            IMonitorEx.EventStreamEx swpStream = IMonitorEx.openEventStream(IDs.NFC_CLF_SWP);
            IMonitorEx.EventStreamEx anteStream = IMonitorEx.openEventStream(IDs.NFC_CLF_ANTENNA);
            IMonitorEx.EventStreamEx clkStream = IMonitorEx.openEventStream(IDs.NFC_CLF_CLK);
            IMonitorEx.EventStreamEx powerStream = IMonitorEx.openEventStream(IDs.NFC_CLF_POWER);
            IMonitorEx.EventStreamEx errStream = IMonitorEx.openEventStream(IDs.NFC_CLF_ERR);
            // Clf Plat
            platStream.setParam(platStream, "FWVER",
                    strs.get(WipeCard.RFADJTIME.ordinal()));
            platStream.setParam(platStream, "TEMP", 0);
            // RF Quality
            rfStream.setParam(rfStream, "RFSTATUS", 0);
            rfStream.setParam(rfStream, "RFCONTENT", "");
            // I2C Quality
            i2cStream.setParam(i2cStream, "I2CSTATUS", 0);
            i2cStream.setParam(i2cStream, "RRRREA", 0);
            // SWP
            swpStream.setParam(swpStream, "SWP1STAT", 0);
            swpStream.setParam(swpStream, "SWP2STAT", 0);
            swpStream.setParam(swpStream, "SWP1ERRREA", 0);
            swpStream.setParam(swpStream, "SWP2ERRREA", 0);
            // Antenna
            anteStream.setParam(anteStream, "STAT", 0);
            anteStream.setParam(anteStream, "REASON", 0);
            // Clock
            clkStream.setParam(clkStream, "STAT", 0);
            clkStream.setParam(clkStream, "REASON", 0);
            // Power
            powerStream.setParam(powerStream, "STAT", 0);
            powerStream.setParam(powerStream, "REASON", 0);
            // Clf error
            errStream.setParam(errStream, "ERRTYPE", 0);
            errStream.setParam(errStream, "OPERTYPE", 0);
            // A non-numeric count leaves CNTTIMES unset, and NCIINFO is still filled.
            try {
                errStream.setParam(errStream, "CNTTIMES", Integer.parseInt(strs.get(WipeCard.FIRMWARETIMES.ordinal())));
            } catch (NumberFormatException e) {
                Log.e(TAG, "set FIRMWARETIMES error");
            }
            errStream.setParam(errStream, "NCIINFO",
                    strs.get(WipeCard.FIRMWARECORRUPTED.ordinal()));
            // Set Clf all
            classEventStream.setParam(classEventStream, "PLAT", platStream);
            classEventStream.setParam(classEventStream, "RFQUA", rfStream);
            classEventStream.setParam(classEventStream, "I2CQUA", i2cStream);
            classEventStream.setParam(classEventStream, "SWPQUA", swpStream);
            classEventStream.setParam(classEventStream, "ANTEQUA", anteStream);
            classEventStream.setParam(classEventStream, "CLKQUA", clkStream);
            classEventStream.setParam(classEventStream, "POWQUA", powerStream);
            classEventStream.setParam(classEventStream, "CLFERROR", errStream);
        }
        return classEventStream;
    }

    /**
     * Builds the SE info stream with PLAT and SEERROR sub-streams that hold fixed zeros and empty
     * strings; no list entry is read.
     */
    private IMonitorEx.EventStreamEx getSeInfoClassEventStream(int id, List<String> strs) {
        Log.d(TAG, "enter NFC_SE_INFO.");
        IMonitorEx.EventStreamEx classEventStream = IMonitorEx.openEventStream(id);
        if (classEventStream != null) {
            IMonitorEx.EventStreamEx platStream = IMonitorEx.openEventStream(id);
            IMonitorEx.EventStreamEx errStream = IMonitorEx.openEventStream(id);
            // SE Plat
            platStream.setParam(platStream, "FWVER", "");
            platStream.setParam(platStream, "TEMP", 0);
            // SE error
            errStream.setParam(errStream, "ERRTYPE", 0);
            errStream.setParam(errStream, "SWPCONT", "");
            errStream.setParam(errStream, "OMACONT", "");
            classEventStream.setParam(classEventStream, "PLAT", platStream);
            classEventStream.setParam(classEventStream, "SEERROR", errStream);
        }
        return classEventStream;
    }

    private void handleClassWipeCardChrReports(int type, List<String> strs) {
        // Needs at least 42 entries, so that every WipeCard index up to FIRMWARETIMES at 41
        // exists.
        if (type == 915010007 && strs.size()>WipeCard.FIRMWARETIMES.ordinal()) {
            Log.d(TAG, "enter handleWipeCardChrReports");
            String cardType = strs.get(WipeCard.CARDTYPE.ordinal());
            String hciMsg = strs.get(WipeCard.HCIMSG.ordinal());
            // Car-key swipes (card type "5" at index 9) are counted before the stream is built. A
            // HCIMSG at index 36 other than "0" counts one success, and "0" counts one error; each
            // is added straight to its preference counter.
            if (CAR_KEY.equals(cardType)) {
                if (!"0".equals(hciMsg)) {
                    Log.d(TAG, "report CARD_SUC_CNT");
                    reportDftVent(81, CARD_SUC_NUM, "");
                } else {
                    Log.d(TAG, "report CARD_ERR_CNT");
                    reportDftVent(81, CARD_ERR_NUM, "");
                }
            }
            // Build Stream
            IMonitorEx.EventStreamEx nfcStream = IMonitorEx.openEventStream(IDs.NFC_EXCEPTION);
            // The selected AID (index 34) goes into its own APDU stream; the transaction and
            // broadcast entries get placeholder APDU streams.
            IMonitorEx.EventStreamEx selectAidStream = IMonitorEx.openEventStream(IDs.NFC_APDU);
            selectAidStream.setParam(selectAidStream, "INSTRUC",strs.get(WipeCard.SELECTAID.ordinal()));
            IMonitorEx.EventStreamEx clfStream = getWipeCardClassEventStream(
                    IDs.NFC_CLF_INFO, strs);
            IMonitorEx.EventStreamEx seStream = getWipeCardClassEventStream(
                    IDs.NFC_SE_INFO, strs);
            IMonitorEx.EventStreamEx transStream = getWipeCardClassEventStream(
                    IDs.NFC_APDU, strs);
            IMonitorEx.EventStreamEx aidBroadStream = getWipeCardClassEventStream(
                    IDs.NFC_APDU, strs);
            IMonitorEx.EventStreamEx apkStream = getWipeCardClassEventStream(IDs.NFC_APK_INFO, strs);
            IMonitorEx.EventStreamEx dumpStream = getWipeCardClassEventStream(IDs.NFC_DUMP_INFO, strs);
            // CLFINFO, SEINFO, APKINFO and DUMPCODE are set as single parameters, while SELECTAID,
            // TRANSINS and AIDBROAD are filled through fillArrayParam with one entry each.
            nfcStream.setParam(nfcStream, "CLFINFO", clfStream);
            nfcStream.setParam(nfcStream, "SEINFO", seStream);
            nfcStream.fillArrayParam(nfcStream, "SELECTAID", selectAidStream);
            nfcStream.fillArrayParam(nfcStream, "TRANSINS", transStream);
            nfcStream.fillArrayParam(nfcStream, "AIDBROAD", aidBroadStream);
            nfcStream.setParam(nfcStream, "APKINFO", apkStream);
            nfcStream.setParam(nfcStream, "DUMPCODE", dumpStream);

            // Parameters map
            handleWipeCardChrReports(nfcStream, type, strs);

            // Send stream
            IMonitorEx.sendEvent(nfcStream);

            // Close
            IMonitorEx.closeEventStream(nfcStream);
            // Sub-streams are closed only after the parent has been sent.
            IMonitorEx.closeEventStream(clfStream);
            IMonitorEx.closeEventStream(seStream);
            IMonitorEx.closeEventStream(selectAidStream);
            IMonitorEx.closeEventStream(transStream);
            IMonitorEx.closeEventStream(aidBroadStream);
            IMonitorEx.closeEventStream(apkStream);
            IMonitorEx.closeEventStream(dumpStream);
        }
    }

    /**
     * Copies the wipe-card fields onto the exception stream. PAYFLAG matches index 2
     * case-sensitively (eSE 1, UICC 2, else 0). The numeric fields are parsed in order inside one
     * try, so the first non-numeric one stops the rest: if GT is bad, only TAGNAME, PAYFLAG,
     * SUBERRCODE and ERRCODE are set.
     */
    private void handleWipeCardChrReports
            (IMonitorEx.EventStreamEx wipeStream,int name,List<String> strs) {
        // report tag to NFC_EXCEPTION, set PAYFLAG first
        int tmpPayFlag = DEFAULT_HCEERR_NUM;
        if ("eSE".equals(strs.get(2))) {
            tmpPayFlag = DEFAULT_NFC_NUM;
        } else if (!"UICC".equals(strs.get(2))) {
            tmpPayFlag = 0;
        }
        wipeStream.setParam(wipeStream, "TAGNAME", strs.get(WipeCard.TAGNAME.ordinal()));
        wipeStream.setParam(wipeStream, "PAYFLAG", tmpPayFlag);
        wipeStream.setParam(wipeStream, "SUBERRCODE", strs.get(WipeCard.SUBERRCODE.ordinal()));
        wipeStream.setParam(wipeStream, "ERRCODE", strs.get(WipeCard.ERRCODE.ordinal()));
        try {
            wipeStream.setParam(wipeStream, "GT", Integer.parseInt(strs.get(WipeCard.GT.ordinal())));
            wipeStream.setParam(wipeStream, "CARDTYPE", Integer.parseInt(strs.get(WipeCard.CARDTYPE.ordinal())));
            wipeStream.setParam(wipeStream, "CARDClASS", Integer.parseInt(strs.get(WipeCard.CARDClASS.ordinal())));
            wipeStream.setParam(wipeStream, "POSTYPE", Integer.parseInt(strs.get(WipeCard.POSTYPE.ordinal())));
            wipeStream.setParam(wipeStream, "RFSTATUS", Integer.parseInt(strs.get(WipeCard.RFSTATUS.ordinal())));
            wipeStream.setParam(wipeStream, "RFPARA", strs.get(WipeCard.RFPARA.ordinal()));
            wipeStream.setParam(wipeStream, "RFADJTYPE", Integer.parseInt(strs.get(WipeCard.RFADJTYPE.ordinal())));
            wipeStream.setParam(wipeStream, "RFADJTIME", Integer.parseInt(strs.get(WipeCard.RFADJTIME.ordinal())));
            wipeStream.setParam(wipeStream, "AUTHENTYPE", Integer.parseInt(strs.get(WipeCard.AUTHENTYPE.ordinal())));
            wipeStream.setParam(wipeStream, "NONCPARA", strs.get(WipeCard.NONCPARA.ordinal()));
            wipeStream.setParam(wipeStream, "CARDACTIVE", Integer.parseInt(strs.get(WipeCard.CARDACTIVE.ordinal())));
            wipeStream.setParam(wipeStream, "ACTIVAID",strs.get(WipeCard.ACTIVAID.ordinal()));
            wipeStream.setParam(wipeStream, "CARDDEACTIVE", Integer.parseInt(strs.get(WipeCard.CARDDEACTIVE.ordinal())));
            wipeStream.setParam(wipeStream, "ENACARDEMU", Integer.parseInt(strs.get(WipeCard.ENACARDEMU.ordinal())));
            wipeStream.setParam(wipeStream, "DISACARDEMU", Integer.parseInt(strs.get(WipeCard.DISACARDEMU.ordinal())));
            wipeStream.setParam(wipeStream, "PRM", Integer.parseInt(strs.get(WipeCard.PRM.ordinal())));
            wipeStream.setParam(wipeStream, "FIRSTFIELD", Integer.parseInt(strs.get(WipeCard.FIRSTFIELD.ordinal())));
            wipeStream.setParam(wipeStream, "REALFIELD", Integer.parseInt(strs.get(WipeCard.REALFIELD.ordinal())));
            wipeStream.setParam(wipeStream, "FIELDTIMES", Integer.parseInt(strs.get(WipeCard.FIELDTIMES.ordinal())));
            wipeStream.setParam(wipeStream, "FIELDONBC", Integer.parseInt(strs.get(WipeCard.FIELDONBC.ordinal())));
            wipeStream.setParam(
                    wipeStream, "FIELDDEACT", Integer.parseInt(strs.get(WipeCard.FIELDDEACT.ordinal())));
            wipeStream.setParam(wipeStream, "SEPOWERON", Integer.parseInt(strs.get(WipeCard.SEPOWERON.ordinal())));
            wipeStream.setParam(wipeStream, "SEREADY", Integer.parseInt(strs.get(WipeCard.SEREADY.ordinal())));
            wipeStream.setParam(wipeStream, "SEPOWEROFF", Integer.parseInt(strs.get(WipeCard.SEPOWEROFF.ordinal())));
            wipeStream.setParam(wipeStream, "ISOACT", Integer.parseInt(strs.get(WipeCard.ISOACT.ordinal())));
            // The ROUTERINFO parameter is read from the RUTERINFO slot, index 33.
            wipeStream.setParam(wipeStream, "ROUTERINFO", Integer.parseInt(strs.get(WipeCard.RUTERINFO.ordinal())));
            wipeStream.setParam(wipeStream, "HCIMSG", Integer.parseInt(strs.get(WipeCard.HCIMSG.ordinal())));
            wipeStream.setParam(wipeStream, "POSBREAK", Integer.parseInt(strs.get(WipeCard.POSBREAK.ordinal())));
            wipeStream.setParam(wipeStream, "RSSI", Integer.parseInt(strs.get(WipeCard.RSSI.ordinal())));
        } catch (NumberFormatException e) {
            Log.e(TAG, "handleWipeCardChrReports, error");
        }
    }

    /**
     * Handles the four ids equal to IDs.NFC_RF_INFO through IDs.NFC_WALLET_MANAGER. 915000004 and
     * 915000003 are each sent as one stream; 915000005 and 915000006 only update counters for the
     * next daily upload.
     */
    private void handleAidSwitchChrReports(int type, List<String> strs) {
        if (type == 915000004) {
            IMonitorEx.EventStreamEx eStream = IMonitorEx.openEventStream(IDs.NFC_AID_SWITCH);
            // Fields 0 to 6 are set in order; a bad number stops the remaining fields, but the
            // stream is still sent.
            try {
                eStream.setParam(eStream, "FAILTYPE", Integer.parseInt(strs.get(0)));
                eStream.setParam(eStream, "FAILREASON", Integer.parseInt(strs.get(1)));
                eStream.setParam(eStream, "FAILEDCARD", strs.get(2));
                eStream.setParam(eStream, "DEFAULTCARD", strs.get(THREE_APK_INFO_INDEX));
                eStream.setParam(eStream, "DEFCARDACTIVE", Integer.parseInt(strs.get(4)));
                eStream.setParam(eStream, "NEEDAUTH", Integer.parseInt(strs.get(FIVE_SUB_ERR_CODE_INDEX)));
                eStream.setParam(eStream, "HASPRIVATERF", Integer.parseInt(strs.get(SIX_DELAY_TIME_INDEX)));
            } catch (NumberFormatException e) {
                Log.e(TAG, "handleAidSwitchChrReports, NumberFormatException error");
            }
            IMonitorEx.sendEvent(eStream);
            IMonitorEx.closeEventStream(eStream);
        } else if (type == 915000003) {
            // A list with fewer than 11 entries (one per RfParam) is dropped without a log.
            if (strs.size() < RF_PARAM_LIST_LENGTH) {
                return;
            }
            IMonitorEx.EventStreamEx eStream = IMonitorEx.openEventStream(IDs.NFC_RF_INFO);
            try {
                eStream.setParam(eStream, "TYPE", strs.get(RfParam.CARD_TYPE.ordinal()));
                eStream.setParam(eStream, "ADJSTA", Integer.parseInt(strs.get(RfParam.ADJUST_STATUS.ordinal())));
                eStream.setParam(eStream, "INITPHASE", Integer.parseInt(strs.get(RfParam.INITIALIZE_PHASE.ordinal())));
                eStream.setParam(eStream, "ADJPHASE", Integer.parseInt(strs.get(RfParam.ADJUST_PHASE.ordinal())));
                eStream.setParam(eStream, "ADJTIMES", Integer.parseInt(strs.get(RfParam.ADJUST_TIMES.ordinal())));
                eStream.setParam(eStream, "ONOFFTS", Integer.parseInt(strs.get(RfParam.ON_OFF_TIMES.ordinal())));
                eStream.setParam(eStream, "ADJTIME", Integer.parseInt(strs.get(RfParam.ADJUST_TIME.ordinal())));
                eStream.setParam(eStream, "TOTALTIME", Integer.parseInt(strs.get(RfParam.TOTAL_TIME.ordinal())));
                eStream.setParam(eStream, "FAILTYPE", Integer.parseInt(strs.get(RfParam.FAIL_TYPE.ordinal())));
                eStream.setParam(eStream, "FAILCNT", Integer.parseInt(strs.get(RfParam.FAIL_COUNT.ordinal())));
                eStream.setParam(eStream, "SUCCCNT", Integer.parseInt(strs.get(RfParam.SUCCESS_COUNT.ordinal())));
            } catch (NumberFormatException e) {
                Log.e(TAG, "handleAidSwitchChrReports, NumberFormatException error");
            }
            IMonitorEx.sendEvent(eStream);
            IMonitorEx.closeEventStream(eStream);
        } else if (type == 915000005) {
            handleAidSwitchChrAutoReports(strs);
        } else if (type == 915000006) {
            handleAidSwitchChrWalletReports(strs);
        }
    }

    /**
     * Every HiDot field is numeric and read by ordinal. A bad number leaves the later fields
     * unset, but the stream is still sent.
     */
    private void handleHiDotChrReports(List<String> strs) {
        if (strs.size() < HIDOT_LIST_LENGTH) {
            return;
        }
        IMonitorEx.EventStreamEx eStream = IMonitorEx.openEventStream(IDs.NFC_HIDOT_INFO);
        try {
            eStream.setParam(eStream, "SCREENSTA", Integer.parseInt(strs.get(HiDot.SCREEN_STATUS.ordinal())));
            eStream.setParam(eStream, "READRES", Integer.parseInt(strs.get(HiDot.READ_RESULT.ordinal())));
            eStream.setParam(eStream, "NDEFTYPE", Integer.parseInt(strs.get(HiDot.NDEF_TYPE.ordinal())));
            eStream.setParam(eStream, "TAGTECH", Integer.parseInt(strs.get(HiDot.TAG_TECH.ordinal())));
            eStream.setParam(eStream, "DISPATCH", Integer.parseInt(strs.get(HiDot.TAG_ROUTE.ordinal())));
            eStream.setParam(eStream, "HIDOTTYPE", Integer.parseInt(strs.get(HiDot.HIDOT_TYPE.ordinal())));
            eStream.setParam(eStream, "READTIME", Integer.parseInt(strs.get(HiDot.READ_TIME.ordinal())));
            eStream.setParam(eStream, "ERRORCODE", Integer.parseInt(strs.get(HiDot.ERROR_CODE.ordinal())));
            eStream.setParam(eStream, "POLLINGMODE", Integer.parseInt(strs.get(HiDot.POLLING_MODE.ordinal())));
            eStream.setParam(eStream, "AUDIOSTA", Integer.parseInt(strs.get(HiDot.AUDIO_PHONE_STATE.ordinal())));
            eStream.setParam(eStream, "BTSTA", Integer.parseInt(strs.get(HiDot.BT_STATE.ordinal())));
            eStream.setParam(eStream, "FOUNDCNT", Integer.parseInt(strs.get(HiDot.FOUND_COUNT.ordinal())));
            eStream.setParam(eStream, "CURRENTNOW", Integer.parseInt(strs.get(HiDot.CURRENT_NOW.ordinal())));
            eStream.setParam(eStream, "CURRENTDIFF", Integer.parseInt(strs.get(HiDot.CURRENT_DIFF.ordinal())));
        } catch (NumberFormatException e) {
            Log.e(TAG, "handleHiDotChrReports, NumberFormatException error");
        }
        IMonitorEx.sendEvent(eStream);
        IMonitorEx.closeEventStream(eStream);
    }

    /**
     * Sends the HCE command log from list index 10 as an exception stream with ERRCODE
     * "HCE_ER_MSG" and one APDU entry per triple in CMDRSP.
     */
    private void handleHceChrReports(int id, List<String> strs) {
        if (id != HCE_ERR_MSG) {
            return;
        }
        if (strs.size() <= CMD_RSP_LIST_INDEX) {
            return;
        }
        String cmdRspStr = strs.get(CMD_RSP_LIST_INDEX);
        if (cmdRspStr == null) {
            return;
        }
        String[] cmdRsp = cmdRspStr.split(",");
        IMonitorEx.EventStreamEx eStream = IMonitorEx.openEventStream(IDs.NFC_EXCEPTION);
        eStream.setParam(eStream, "ERRCODE", "HCE_ER_MSG");

        // each entry is a triple of time, instruction and response
        for (int i = 0; i < CMD_RSP_MAX_LEN; i++) {
            // Stops at the first triple whose response field would be past the end, so a trailing
            // partial triple is dropped and at most 10 triples are sent. Example: "5,ab,1f,7,cd"
            // gives one entry (time 5, instruction "ab", response 0x1f = 31), because the second
            // triple lacks index 5.
            if (CMD_RSP_MEMBER_NUM * i + CMD_RSP_RSP_INDEX >= cmdRsp.length) {
                break;
            }
            String instruction = "";
            int instime = 0;
            int rsp = 0;
            // Time is decimal and the response hex. When the time fails, the entry goes out as ""
            // and zeros; when only the response fails, the time and instruction are kept.
            try {
                instime = Integer.parseInt(cmdRsp[CMD_RSP_MEMBER_NUM * i], DECIMAL_INTEGER);
                instruction = cmdRsp[CMD_RSP_MEMBER_NUM * i + CMD_RSP_CMD_INDEX];
                rsp = Integer.parseInt(cmdRsp[CMD_RSP_MEMBER_NUM * i + CMD_RSP_RSP_INDEX], HEX_INTEGER);
            } catch (NumberFormatException e) {
                Log.e(TAG, "handleHceChrReports parseInt time and rsp error");
            }
            // A null APDU stream ends the loop; entries already appended are still sent.
            IMonitorEx.EventStreamEx cmdRspStream = IMonitorEx.openEventStream(IDs.NFC_APDU);
            if (cmdRspStream == null) {
                Log.e(TAG, "cmdRspStream is null.");
                break;
            }
            cmdRspStream.setParam(cmdRspStream, "INSTRUC", instruction);
            cmdRspStream.setParam(cmdRspStream, "SW", rsp);
            cmdRspStream.setParam(cmdRspStream, "INSTIME", instime);
            eStream.fillArrayParam(eStream, "CMDRSP", cmdRspStream);
            // Each entry stream is closed right after being added to CMDRSP.
            IMonitorEx.closeEventStream(cmdRspStream);
        }

        IMonitorEx.sendEvent(eStream);
        IMonitorEx.closeEventStream(eStream);
    }

    /**
     * using to handler nfc params.
     *
     * @param id         callingid
     * @param stringList the tuple param
     * @return the id.
     */
    public int handleNfcParam(int id, List<String> stringList) {
        // Special ids are handled by verificationIndex and returned. For the rest, the list
        // becomes isErrorReport, exception-class ids send an exception stream, and then a count
        // path is chosen. SIM, wallet, HCE and CE RF errors need "normal" at index 5, and SIM
        // errors also need pay info ending in "true". Wallet and CE RF ids go through the
        // card-type split, HIS_RE_CNT needs a wallet card type and an unmatched index-5 code, and
        // anything else is counted once. A car-key check runs last, and the id is returned
        // unchanged on every path.
        Log.i(TAG, "enter handleNfcParam, id = " + id);
        if(!verificationIndex(id,stringList)){
            return id;
        }

        // Stored first because reportNfcException and the card-type helpers read the field, not a
        // parameter.
        isErrorReport = stringList;
        String errCode = reportErrCode(id, isErrorReport);

        // Exception stream for ids below 22, ids 40 to 53 (0x28 to 0x35), and 0x36, 0x38, 0x39, 71
        // and 72; this is independent of the counting below.
        if (id < RE_SUC_CNT || (id >= FW_LOAD_ERR && id <= SET_RF_SUCCESS)
                || id == BOOST_ERR || id == RF_PARAM_CHANGED || id == TAG_DIS_ERR || id == OSU_UPDATE
                || id == COMMON_ERROR) {
            reportDftVent(80, id, errCode);
        }

        if (isErrorReport == null || isErrorReport.isEmpty()) {
            Log.w(TAG, "handleNfcParam: error, isErrorReport is null");
            return id;
        }
        // Indexes 2, 5 and 6 are read with no size check, so lists reaching this point need at
        // least seven entries.
        String payInfo = isErrorReport.get(2);

        int subErrCode = 0;
        try {
            // Hex, so "ff" gives 255; the value is used only as the HIS_RE_CNT_MAP key.
            subErrCode = Integer.parseInt(isErrorReport.get(SIX_DELAY_TIME_INDEX), HEX_INTEGER);
        } catch (NumberFormatException e) {
            Log.e(TAG, "subCode get Failed");
        }

        String cardType = "";
        if (isErrorReport.size() > THREE_APK_INFO_INDEX) {
            cardType = isErrorReport.get(THREE_APK_INFO_INDEX);
        }

        String setType = isErrorReport.get(FIVE_SUB_ERR_CODE_INDEX);
        // A null index 5 counts as not a normal swipe.
        boolean isSwipeType =
                setType == null ? false : setType.contains(NORMAL_SWIPE_CARD);

        // card swipe errors are only counted for normal swipes
        if ((CE_RF_CNT == id || SIM_ERR_CNT == id || HCE_ERR_CNT == id || WAL_ERR_CNT == id)
                && !isSwipeType) {
            // Also skips the car-key check, so a non-normal swipe of these ids leaves no count at
            // all.
            return id;
        } else if (SIM_ERR_CNT == id) {
            // Counted only when pay info ends in the 4 characters "true", as in "x_true"; shorter
            // strings are skipped.
            if (payInfo.length() >= DEFAULT_SWIPE_COUNT + 3) {
                String payType = payInfo.substring(payInfo.length() - (DEFAULT_SWIPE_COUNT + 3));
                if ("true".equals(payType)) {
                    reportDftVent(81, id, errCode);
                }
            }
        } else if (WAL_ERR_CNT == id || CE_RF_CNT == id || WAL_SUC_CNT == id) {
            // CE RF errors reach here only as normal swipes. HCE errors are not listed here, so
            // they fall to the last branch and are counted directly.
            reportWalletCardEvent(id, errCode);
        } else if (HIS_RE_CNT == id) {
            // The report is kept when there is no mapping for the sub code, or when the mapping
            // does not contain the index-5 text. It is then counted only for a card type
            // containing HW_WALLET.
            String apduStr = HIS_RE_CNT_MAP.get(subErrCode);
            if ((apduStr == null || !apduStr.contains(setType)) && cardType.contains(HW_WALLET)) {
                reportDftVent(81, id, errCode);
            }
        } else {
            reportDftVent(81, id, errCode);
        }
        // Runs for every id that gets this far; reportCarKeyEvent itself ignores lists whose index
        // 6 is not "5".
        reportCarKeyEvent(id, errCode, isErrorReport);
        return id;
    }

    /**
     * Returns false when it has fully handled the id, so handleNfcParam stops. A null or empty
     * list for any of these ids returns true, and the id continues down the normal path.
     */
    private boolean verificationIndex(int id, List<String> stringList){
        if (id >= 915000003 && id <= 915000006 && stringList != null
                && !stringList.isEmpty()) {
            handleAidSwitchChrReports(id, stringList);
            return false;
        }
        if (id == 915000007 && stringList != null && !stringList.isEmpty()) {
            handleHiDotChrReports(stringList);
            return false;
        }
        if (id == 60 && stringList != null && !stringList.isEmpty()) {
            handleHceChrReports(id, stringList);
            return false;
        }
        if (id == 915010007 && stringList != null && !stringList.isEmpty()) {
            Log.d(TAG, "enter handleNfcParam");
            handleClassWipeCardChrReports(id, stringList);
            return false;
        }
        if (id == 915000002 && stringList != null && !stringList.isEmpty()) {
            // AID lists arrive as exactly [type, value]; any other size is dropped without
            // storing.
            if (stringList.size() == 2) {
                reportToDftStr(stringList.get(0), stringList.get(1));
            }
            return false;
        }
        return true;
    }

    /**
     * Looks up the ERRCODE string for an id. RW_TAG also records its first list entry as isTagType
     * for the daily upload, and unknown ids log and get the ERR_CODE fallback.
     */
    private String reportErrCode(int id, List<String> stringsList) {
        String errCode;
        if (ERR_CODE_MAP.containsKey(id)) {
            errCode = ERR_CODE_MAP.get(id);
        } else if (id == RW_TAG) {
            if ((stringsList != null) && (!stringsList.isEmpty())) {
                isTagType = stringsList.get(0);
            }
            errCode = ERR_CODE;
        } else {
            errCode = ERR_CODE;
            Log.e(TAG, "unknow errCode type");
        }
        return errCode;
    }

    /**
     * Splits wallet and CE RF events by the card type at index 6 (3 + 2 + 1), the same slot
     * handleNfcParam parses as hex. Bank, bus and eID cards count the id itself plus the
     * category's success or error counter, while access keys count only KEY_SUC_NUM or
     * KEY_ERR_NUM. Example: WAL_SUC_CNT with "2" adds one to WALSUCCNT (plus the success time) and
     * one to BUSSUCCNT. Lists of six or fewer entries are skipped.
     */
    private void reportWalletCardEvent(int id, String errCode) {
        if (isErrorReport.size() <= THREE_APK_INFO_INDEX + DEFAULT_HCEERR_NUM + DEFAULT_NFC_NUM) {
            return;
        }
        String cardType = isErrorReport.get(THREE_APK_INFO_INDEX + DEFAULT_HCEERR_NUM + DEFAULT_NFC_NUM);
        if (BANK_CARD.equals(cardType)) {
            reportDftVent(81, id, errCode);
            // Any id other than WAL_SUC_CNT, that is WAL_ERR_CNT or CE_RF_CNT, counts as a failure
            // here.
            if (WAL_SUC_CNT == id) {
                reportDftVent(81, BANK_SUC_NUM, errCode);
            } else {
                reportDftVent(81, BANK_ERR_NUM, errCode);
            }
        } else if (BUS_CARD.equals(cardType)) { // Bus Card
            reportDftVent(81, id, errCode);
            if (WAL_SUC_CNT == id) {
                reportDftVent(81, BUS_SUC_NUM, errCode);
            } else {
                reportDftVent(81, BUS_ERR_NUM, errCode);
            }
        } else if (EID_CARD.equals(cardType)) { // eID Card
            reportDftVent(81, id, errCode);
            if (WAL_SUC_CNT == id) {
                reportDftVent(81, EID_SUC_NUM, errCode);
            } else {
                reportDftVent(81, EID_ERR_NUM, errCode);
            }
        } else if (ACCESS_CARD.equals(cardType)) { // access key
            if (WAL_SUC_CNT == id) {
                reportDftVent(81, KEY_SUC_NUM, errCode);
            } else {
                reportDftVent(81, KEY_ERR_NUM, errCode);
            }
        } else {
            Log.e(TAG, "unknow card type");
        }
    }

    /**
     * For car keys (index 6 equal to "5"), ids 4 to 6 (SIM, wallet and HCE errors) add one car-key
     * error, ids 25 to 27 (their successes) add one car-key success, and other ids add nothing. It
     * reads the list passed in, which handleNfcParam passes as the same object as isErrorReport.
     */
    private void reportCarKeyEvent(int id, String errCode, List<String> isErrorReport) {
        if (isErrorReport != null && isErrorReport.size() > THREE_APK_INFO_INDEX + DEFAULT_HCEERR_NUM + DEFAULT_NFC_NUM
                && CAR_KEY.equals(isErrorReport.get(THREE_APK_INFO_INDEX + DEFAULT_HCEERR_NUM + DEFAULT_NFC_NUM))) {
            if (id >= SIM_ERR_CNT && id <= HCE_ERR_CNT) {
                Log.d(TAG, "report CARD_ERR_CNT");
                reportDftVent(81, CARD_ERR_NUM, errCode);
            } else if (id >= SIM_SUC_CNT && id <= HCE_SUC_CNT) {
                Log.d(TAG, "report CARD_SUC_CNT");
                reportDftVent(81, CARD_SUC_NUM, errCode);
            } else {
                Log.d(TAG, "no report");
            }
        }
    }

    // msg handler for the periodic upload and the statistic counters
    class StatisticsChrMsgHandler extends Handler {

        private StatisticsChrMsgHandler(Looper looper) {
            super(looper);
        }

        /**
         * Three message kinds are handled. The daily upload stamps the time and schedules the next
         * check 24 h later, so the chain keeps itself going. A direct count adds +1, and a
         * windowed tally records the id for the next flush, raises its in-memory counter and
         * reopens the gate for the next windowed error.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STAT_MSG_CHECK_NEED_UPLOAD_EVENT:
                    Log.i(TAG, "upload statistic to log915 every 24h");
                    uploadNfcDftEvent();
                    SharedPreferences.Editor editor = nfcDftPrefs.edit();
                    // Stamped after the upload, so a restart within 24 h waits a full period
                    // instead of uploading again.
                    editor.putLong(LAST_UPLOAD_TIMER, System.currentTimeMillis());
                    editor.commit();
                    sendStatEmptyMsgDelayed(STAT_MSG_CHECK_NEED_UPLOAD_EVENT,
                            COMMERCIAL_USER_UPLOAD_PERIOD);
                    break;
                case STAT_MSG_REPORT_TO_DFT_CNT:
                    reportToDftCnt((Integer) msg.obj, 1);
                    break;
                case STAT_MSG_REPORT_TO_TEMP_CNT:
                    int currentId = 0;
                    try {
                        // The id arrives boxed; a failed parse records 0, which idMatchCnt
                        // ignores.
                        currentId = Integer.parseInt(String.valueOf(msg.obj));
                    } catch (NumberFormatException e) {
                        Log.e(TAG, "currentId get Failed");
                    }
                    currentIds.add(currentId);
                    updateStaticCnt((Integer) msg.obj);
                    // Lets reporttodftCnt accept the next windowed error.
                    isRwInited = false;
                    break;
                default:
                    Log.w(TAG, "statistics manager got unknow message.");
                    break;
            }
        }
    }

    /**
     * Event ids passed to IMonitorEx.openEventStream. The values 915000002 to 915000007 also serve
     * as handleNfcParam ids that verificationIndex diverts before any counting.
     */
    private class IDs {
        static final int NFC_EXCEPTION = 915000001;

        static final int NFC_EMCOM_STAT = 915000002;

        static final int NFC_RF_INFO = 915000003;

        static final int NFC_AID_SWITCH = 915000004;

        static final int NFC_AUTO_MANAGER = 915000005;

        static final int NFC_WALLET_MANAGER = 915000006;

        static final int NFC_HIDOT_INFO = 915000007;

        static final int NFC_CELL_INFO = 915100001;

        static final int NFC_APK_INFO = 915100002;

        static final int NFC_DUMP_INFO = 915100003;

        static final int NFC_APDU = 915100005;

        static final int NFC_PAY_APK = 915100012;

        static final int NFC_CLF_INFO = 915100100;

        static final int NFC_SE_INFO = 915100101;

        static final int NFC_CLF_PLAT = 915100006;

        static final int NFC_CLF_RFQUALITY = 915100007;

        static final int NFC_CLF_I2CQUALITY = 915100008;

        static final int NFC_CLF_SWP = 915100009;

        static final int NFC_CLF_ANTENNA = 915100011;

        static final int NFC_CLF_CLK = 915100013;

        static final int NFC_CLF_POWER = 915100014;

        static final int NFC_CLF_ERR = 915100015;
    }

    /**
     * enum stand for the hidot report param.
     */
    private enum HiDot{
        /**
         * The ordinal is the list index of each HiDot field; the 14 constants match
         * HIDOT_LIST_LENGTH.
         */
        SCREEN_STATUS, READ_RESULT, NDEF_TYPE, TAG_TECH, TAG_ROUTE,
        HIDOT_TYPE, READ_TIME, ERROR_CODE, POLLING_MODE, AUDIO_PHONE_STATE,
        BT_STATE, FOUND_COUNT, CURRENT_NOW, CURRENT_DIFF
    }

    /**
     * indexes of the fields in an rf param report list.
     */
    private enum RfParam {
        /**
         * The 11 constants match RF_PARAM_LIST_LENGTH; CARD_TYPE at index 0 is sent as text, and
         * the rest are parsed as decimal.
         */
        CARD_TYPE, ADJUST_STATUS, INITIALIZE_PHASE, ADJUST_PHASE, ADJUST_TIMES,
        ON_OFF_TIMES, ADJUST_TIME, TOTAL_TIME, FAIL_TYPE, FAIL_COUNT, SUCCESS_COUNT
    }
}
