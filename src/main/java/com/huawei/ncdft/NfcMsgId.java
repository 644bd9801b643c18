/*
 * Integer ids for NFC messages and events, kept as plain constants with no logic. Nothing here
 * checks that the values are distinct.
 */
package com.huawei.ncdft;

public class NfcMsgId {
    private static final String TAG = "NfcMsgId";

    public static final int NFC_EXCEPTION_EVENT = 80;

    public static final int NFC_STATISTIC_EVENT = 81;

    /**
     * NFC_CMD_RSP_MSG, NFC_TRANS_LNS_INFO, NFC_SELECT_AID_INFO and NFC_AID_BROAD_INFO all hold the
     * same value. A comparison against any one of them also matches the others, and a switch can
     * use only one of them as a case label.
     */
    public static final int NFC_CMD_RSP_MSG = 915100005;

    public static final int CELL_ID_INFO = 90;

    public static final int APK_LIST_INFO = 91;

    public static final int DUMP_INFO = 92;

    public static final int NFC_EXCEPTION_LOG_EVENT = 915000001;

    public static final int NFC_STATICS_LOG_EVENT = 915000002;

    public static final int RF_PARAM_EXCEPTION_EVENT_ID = 915000003;

    public static final int EXCEPTION_EVENT_ID = 915000004;

    public static final int AUTO_STAT_EVENT_ID = 915000005;

    public static final int EXCEPTIONS_WIPE_CARD_EVENT_ID = 915010007;

    public static final int WALLET_STAT_EVENT_ID = 915000006;

    public static final int NFC_HIDOT_EVENT_ID = 915000007;

    public static final int NFC_CELLID_INFO = 915100001;

    public static final int NFC_AKPLIST_INFO = 915100002;

    public static final int NFC_DUMP_INFO = 915100003;

    public static final int NFC_TRANS_LNS_INFO = 915100005;

    public static final int NFC_SELECT_AID_INFO = 915100005;

    public static final int NFC_AID_BROAD_INFO = 915100005;

    public static final int NFC_CLF_INFO = 915100100;

    public static final int NFC_SE_INFO = 915100101;

    public static final int NFC_CLF_INFO_PLAT = 915100006;

    public static final int NFC_CLF_INFO_RF_QUA = 915100007;

    public static final int NFC_CLF_INFO_I2C_QUA = 915100008;

    public static final int NFC_CLF_INFO_SWP_QUA = 915100009;

    public static final int NFC_CLF_INFO_ANTE_QUA = 915100011;

    public static final int NFC_PAY_APK = 915100012;

    public static final int NFC_CLF_INFO_CLK_QUA = 915100013;

    public static final int NFC_CLF_INFO_POW_QUA = 915100014;

    public static final int NFC_CLF_INFO_CLF_ERROR = 915100015;
}
