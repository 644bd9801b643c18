/*
 * Holds tables of named keys, one nested enum per category, where each constant pairs an sn number
 * with a DataType tag saying how that key's value is typed. A caller turns an incoming key name
 * into a constant with that enum's static getEnumKey. The lookup matches the exact constant name
 * and falls back to the enum's SN0_UNKNOWN constant (sn -1, TYPE_UNKNOWN) when the name is null,
 * empty or unknown. PairExpKey, A2dpConnExpKey and HfpConnExpKey also mark runs of constants as
 * array groups, each with a length from LEN_SMALL, LEN_NORMAL or LEN_BIG and a shared jsonKey that
 * names the group. The per-constant fields are assigned only in the constructors, and MchipExpKey
 * alone adds static getters for them.
 */
package com.huawei.ncdft.bt.utils;

import android.text.TextUtils;

/**
 * The outer class has no instance members; it only scopes the length constants and the nested
 * enums, whose constructors read those constants as compile-time values.
 */
public class AnalysisTable {
    /**
     * Array length used only by the SN157..SN160 group of A2dpConnExpKey, giving each of those
     * four constants arrayLen 3.
     */
    private static final int LEN_SMALL = 3;
    /**
     * Array length of every group in PairExpKey and HfpConnExpKey, and of five of the seven groups
     * in A2dpConnExpKey.
     */
    private static final int LEN_NORMAL = 5;
    /**
     * Used only by the SN87..SN91 group of A2dpConnExpKey, the one group whose constants get
     * arrayLen 10.
     */
    private static final int LEN_BIG = 10;

    /**
     * Value-type tag kept in each key constant's dataType field; TYPE_STR and TYPE_BOOLEAN carry
     * no width note, unlike the fixed-size integer types.
     */
    public enum DataType {
        /**
         * Given only to the SN0_UNKNOWN fallbacks and used as the dataType field default, so a key
         * whose type is TYPE_UNKNOWN came from a failed lookup or from the name "SN0_UNKNOWN"
         * itself.
         */
        TYPE_UNKNOWN,
        TYPE_BYTE, // 1
        TYPE_SHORT, // 2
        TYPE_INT, // 4
        TYPE_LONG, // 8
        TYPE_STR,
        TYPE_BOOLEAN
    }

    /**
     * The sn numbers here skip 5 and 12 to 14, so sn is not the ordinal: SN15_BT_RSSI has ordinal
     * 11 but sn 15. Only TYPE_STR (vendor id, LMP feature) and TYPE_INT appear.
     */
    public enum CommonEventKey {

        /**
         * Fallback that getEnumKey returns; its sn is -1 despite the SN0 prefix, so code reading
         * sn can tell it apart from the real keys here, which all have sn 1 or higher.
         */
        SN0_UNKNOWN(-1, DataType.TYPE_UNKNOWN), // undefined

        SN1_BT_VENDORID(1, DataType.TYPE_STR),
        SN2_ACL_CONNECTING(2, DataType.TYPE_INT),
        SN3_ACL_CONNINFO(3, DataType.TYPE_INT),
        SN4_ACL_CONNFAILCODE(4, DataType.TYPE_INT),
        SN6_RS_INITIATOR(6, DataType.TYPE_INT),
        SN7_RS_MASTER(7, DataType.TYPE_INT),
        SN8_RS_STATE(8, DataType.TYPE_INT),
        SN9_FUN_CALLED(9, DataType.TYPE_INT),
        SN10_LTK_FUN(10, DataType.TYPE_INT),
        SN11_KEY_SIZE(11, DataType.TYPE_INT),
        SN15_BT_RSSI(15, DataType.TYPE_INT),
        SN16_IO_CAPABILITY(16, DataType.TYPE_INT),
        SN17_LMP_FEATURE(17, DataType.TYPE_STR),
        SN18_INTERVAL(18, DataType.TYPE_INT);

        /**
         * Set to 0 by the field initializer before the constructor body runs, then overwritten;
         * every constant passes an explicit sn, so the 0 never survives construction.
         */
        int sn = 0;
        /**
         * Same pattern: the TYPE_UNKNOWN default is replaced by the constructor argument for every
         * constant.
         */
        AnalysisTable.DataType dataType = AnalysisTable.DataType.TYPE_UNKNOWN;

        /**
         * Runs once per constant, in declaration order, while the enum class is initialised.
         */
        CommonEventKey(int sn, AnalysisTable.DataType type) {
            this.sn = sn;
            this.dataType = type;
        }

        /**
         * Resolves a key name to its constant, e.g. "SN18_INTERVAL" gives SN18_INTERVAL (sn 18,
         * TYPE_INT), while "sn18_interval", "18", "" or null give SN0_UNKNOWN; it never returns
         * null and never throws for bad input.
         */
        public static CommonEventKey getEnumKey(String key) {
            // This guard is needed because Enum.valueOf throws NullPointerException for a null
            // name, which the IllegalArgumentException catch below would not stop.
            if (TextUtils.isEmpty(key)) {
                return SN0_UNKNOWN;
            }
            try {
                // valueOf matches the Java constant name exactly and case-sensitively; the sn
                // value plays no part in the lookup.
                return CommonEventKey.valueOf(key);
            } catch (IllegalArgumentException e) {
                return CommonEventKey.SN0_UNKNOWN;
            }
        }
    }

    /**
     * Largest table: sn runs from 1 to 104 but skips 5-9, 11-12, 18-20, 24-31 and 79-90. Its value
     * types include TYPE_BOOLEAN (SN22, SN23, SN48) and one TYPE_LONG entry,
     * SN49_SCO_VIRTUALSTART.
     */
    public enum StatEventKey {

        /**
         * Fallback for failed lookups, with the same sn -1 and TYPE_UNKNOWN as in every other key
         * enum.
         */
        SN0_UNKNOWN(-1, DataType.TYPE_UNKNOWN), // undefined

        SN1_BT_VENDORID(1, DataType.TYPE_STR),
        SN2_ACL_CONNSTATE(2, DataType.TYPE_INT),
        SN3_ACL_CONNFAIL_CODE(3, DataType.TYPE_INT),
        SN4_ACL_DISCREASON(4, DataType.TYPE_INT),
        SN10_SCO_INFO(10, DataType.TYPE_INT),
        SN13_BT_RSSI(13, DataType.TYPE_INT),
        SN14_DISCONN_TIME(14, DataType.TYPE_STR),
        SN15_DISCONN_CONINITIATOR(15, DataType.TYPE_INT),
        SN16_CONNTIME(16, DataType.TYPE_STR),
        SN17_CONN_CONINITIATOR(17, DataType.TYPE_INT),
        SN21_A2DP_PLAYAPKNAME(21, DataType.TYPE_STR),
        SN22_A2DP_VOLCHANGESRC(22, DataType.TYPE_BOOLEAN),
        SN23_PHONE_SUPPORT_ABS(23, DataType.TYPE_BOOLEAN),
        SN32_CHIP_COMPANYID(32, DataType.TYPE_INT),
        SN33_CHIP_SUBVERNUM(33, DataType.TYPE_INT),
        SN34_BT_VERSION(34, DataType.TYPE_INT),
        SN35_APK_PKG_NAME(35, DataType.TYPE_STR),
        SN36_APK_ACTION(36, DataType.TYPE_INT),
        SN37_LOC_VER(37, DataType.TYPE_INT),
        SN38_LOC_SUBVER(38, DataType.TYPE_INT),
        SN39_PUSH_VER(39, DataType.TYPE_INT),
        SN40_PUSH_SUBVER(40, DataType.TYPE_INT),
        SN41_PUSH_STATUS(41, DataType.TYPE_INT),
        SN42_A2DP_START(42, DataType.TYPE_INT),
        SN43_A2DP_END(43, DataType.TYPE_INT),
        SN44_PROF_VER(44, DataType.TYPE_INT),
        SN45_A2DP_AVRCP_KEY(45, DataType.TYPE_INT),
        SN46_A2DP_BITRATE(46, DataType.TYPE_INT),
        SN47_APK_LE_CAP(47, DataType.TYPE_INT),
        SN48_IS_AUTOPAIR(48, DataType.TYPE_BOOLEAN),
        SN49_SCO_VIRTUALSTART(49, DataType.TYPE_LONG),
        SN50_BLE_ON_HISHARE(50, DataType.TYPE_INT),
        SN51_ICARRY_ACTIVE(51, DataType.TYPE_INT),
        SN52_AVRCP_FEATURE(52, DataType.TYPE_INT),
        SN53_RECORD_BEGIN(53, DataType.TYPE_INT),
        SN54_RECORD_END(54, DataType.TYPE_INT),
        SN55_ICARRY_STAT_INFO(55, DataType.TYPE_INT),
        SN56_ICARRY_CALL_DELAY(56, DataType.TYPE_INT),
        SN57_SCO_START(57, DataType.TYPE_INT),
        SN58_SCO_END(58, DataType.TYPE_INT),
        SN59_PHONE_CONN(59, DataType.TYPE_INT),
        SN60_SENSOR_TAP_STAT(60, DataType.TYPE_INT),
        SN61_TAP_AUDIO_TYPE(61, DataType.TYPE_INT),
        SN62_TAP_AUDIO_DURA(62, DataType.TYPE_INT),
        SN63_TAP_SCREEN_TYPE(63, DataType.TYPE_INT),
        SN64_TAP_SCREEN_DURA(64, DataType.TYPE_INT),
        SN65_TAP_AUDIO_SUC_BY_SHARE_CNT(65, DataType.TYPE_INT),
        SN66_TAP_AUDIO_FAIL_BY_SHARE_CNT(66, DataType.TYPE_INT),
        SN67_TAP_SCREEN_SUC_BY_SHARE_CNT(67, DataType.TYPE_INT),
        SN68_TAP_SCREEN_FAIL_BY_SHARE_CNT(68, DataType.TYPE_INT),
        SN69_SHARE_AUDIO_SHARE_TYPE(69, DataType.TYPE_INT),
        SN70_SHARE_AUDIO_BONDED_SHARE_DURA(70, DataType.TYPE_INT),
        SN71_SHARE_AUDIO_SHORT_SHARE_DURA(71, DataType.TYPE_INT),
        SN72_SHARE_AUDIO_ACTIVE_DEV_MODEL_ID(72, DataType.TYPE_INT),
        SN73_SHARE_AUDIO_SHARE_DEV_MODEL_ID(73, DataType.TYPE_INT),
        SN74_SHARE_AUDIO_ACTIVE_DEV_CONN_TYPE(74, DataType.TYPE_INT),
        SN75_SHARE_AUDIO_SHARE_DEV_CONN_TYPE(75, DataType.TYPE_INT),
        SN76_SHARE_AUDIO_SHORT_SHARE_DEV_FIND_TYPE(76, DataType.TYPE_INT),
        SN77_SHARE_AUDIO_ASSIST_CONFIRM_TYPE(77, DataType.TYPE_INT),
        SN78_SHARE_AUDIO_START_CNT(78, DataType.TYPE_INT),
        SN91_TAP_DEVICE_INFO_FLAG(91, DataType.TYPE_INT),
        SN92_TAP_DEVICE_INFO_DEVICE_ADDRESS(92, DataType.TYPE_STR),
        SN93_TAP_DEVICE_INFO_DEVICE_NAME(93, DataType.TYPE_STR),
        SN94_TAP_DEVICE_INFO_RSSI(94, DataType.TYPE_INT),
        SN95_GATT_ROBUST_CACHING(95, DataType.TYPE_INT),
        SN96_BITRATE_MODE_TYPE(96, DataType.TYPE_INT),
        SN97_OFFLOAD_CODEC_TYPE(97, DataType.TYPE_INT),
        SN98_OFFLOAD_START(98, DataType.TYPE_INT),
        SN99_OFFLOAD_STOP(99, DataType.TYPE_INT),
        SN100_BLUEBIRD_CONN_ALL(100, DataType.TYPE_INT),
        SN101_BLUEBIRD_CONN_SUCC(101, DataType.TYPE_INT),
        SN102_BLUEBIRD_CONN_DIS(102, DataType.TYPE_INT),
        SN103_BLUEBIRD_LOSE_PACKET(103, DataType.TYPE_INT),
        SN104_BLUEBIRD_RECEIVED_PACKET(104, DataType.TYPE_INT);

        /**
         * Assigned in the constructor like CommonEventKey's fields, so the initializer defaults
         * never remain on any constant.
         */
        int sn = 0;
        AnalysisTable.DataType dataType = AnalysisTable.DataType.TYPE_UNKNOWN;

        StatEventKey(int sn, AnalysisTable.DataType type) {
            this.sn = sn;
            this.dataType = type;
        }

        /**
         * Same lookup contract; e.g. "SN104_BLUEBIRD_RECEIVED_PACKET" returns the last constant
         * (sn 104, TYPE_INT), and a name from another enum such as "SN18_INTERVAL" returns
         * SN0_UNKNOWN.
         */
        public static StatEventKey getEnumKey(String key) {
            if (TextUtils.isEmpty(key)) {
                return SN0_UNKNOWN;
            }
            try {
                return StatEventKey.valueOf(key);
            } catch (IllegalArgumentException e) {
                return StatEventKey.SN0_UNKNOWN;
            }
        }
    }

    /**
     * Mostly scalar keys plus one array group, SN9..SN12, built with the five-argument
     * constructor: all four get isArray true, arrayLen 5 and jsonKey "SN9_REQ_START_TIME". The
     * first sn after the group is 29 = 9 + 5 × 4, its arrayLen times its member count. SN43..SN46
     * and SN55 are the TYPE_SHORT entries.
     */
    public enum PairExpKey {
        SN0_UNKNOWN(-1, DataType.TYPE_UNKNOWN),

        SN1_BT_VENDORID(1, DataType.TYPE_STR),
        SN2_CONN_CONINITIATOR(2, DataType.TYPE_INT),
        SN3_RS_INITIATOR(3, DataType.TYPE_INT),
        SN4_RS_MASTER(4, DataType.TYPE_INT),
        SN5_RS_STATE(5, DataType.TYPE_INT),
        SN6_ACL_START_TIME(6, DataType.TYPE_STR),
        SN7_ACL_END_TIME(7, DataType.TYPE_STR),
        SN8_BOND_TYPE(8, DataType.TYPE_INT),
        /**
         * Group head: passing a null key makes the constructor use this constant's own name as the
         * jsonKey.
         */
        SN9_REQ_START_TIME(9, DataType.TYPE_STR, true, LEN_NORMAL, null),
        /**
         * Members name their head through SN9_REQ_START_TIME.name(). This compiles only because
         * the head is declared above them, so moving the head below a member is an illegal forward
         * reference.
         */
        SN10_REQ_END_TIME(10, DataType.TYPE_STR, true, LEN_NORMAL, SN9_REQ_START_TIME.name()),
        SN11_REQ_CANCEL_TIME(11, DataType.TYPE_STR, true, LEN_NORMAL, SN9_REQ_START_TIME.name()),
        SN12_REQ_DEVICE_INFOMAC(12, DataType.TYPE_STR, true, LEN_NORMAL, SN9_REQ_START_TIME.name()),
        /**
         * The scalar keys resume here with the two-argument constructor, so isArray is false and
         * jsonKey null from this constant on.
         */
        SN29_BOND_MODE_TYPE(29, DataType.TYPE_INT),
        SN30_BOND_CON_APP(30, DataType.TYPE_STR),
        SN31_PAIR_CONINITIATOR(31, DataType.TYPE_INT),
        SN32_FUN_CALLED(32, DataType.TYPE_INT),
        SN33_CANCEL_BOND_APP(33, DataType.TYPE_STR),
        SN34_IS_UTH_REJECTED(34, DataType.TYPE_INT),
        SN35_REMOTE_DEVICE_DOWN(35, DataType.TYPE_INT),
        SN36_IS_BONDING_SDP(36, DataType.TYPE_INT),
        SN38_IS_UTH_TIMEOUT(38, DataType.TYPE_INT),
        SN39_IS_UTH_ERR(39, DataType.TYPE_INT),
        SN41_IS_CREATE_BOND_SUCC(41, DataType.TYPE_INT),
        SN42_ACL_ERRCODE(42, DataType.TYPE_INT),
        SN43_FLIGHT_MODE(43, DataType.TYPE_SHORT),
        SN44_NATIVE_ISAVAILABLE(44, DataType.TYPE_SHORT),
        SN45_PROFILES_STARTED(45, DataType.TYPE_SHORT),
        SN46_IS_CLEANING_UP(46, DataType.TYPE_SHORT),
        SN47_BT_STATE(47, DataType.TYPE_INT),
        SN48_A2DP_STATE(48, DataType.TYPE_INT),
        SN49_HFP_STATE(49, DataType.TYPE_INT),
        SN50_BOND_STATE(50, DataType.TYPE_INT),
        SN51_BOND_WINDOW_STARTTIME(51, DataType.TYPE_STR),
        SN52_BOND_WINDOW_ENDTIME(52, DataType.TYPE_STR),
        SN53_BOND_WINDOW_CONFIRM(53, DataType.TYPE_INT),
        SN54_IS_BOND_TIP(54, DataType.TYPE_INT),
        SN55_BT_DEVICE_RSSI(55, DataType.TYPE_SHORT),
        SN56_ERR_TYPE(56, DataType.TYPE_INT),
        SN58_HCI_CODEC(58, DataType.TYPE_STR),
        SN59_SUB_ERR_CODE(59, DataType.TYPE_INT);

        /**
         * For scalar constants these keep their defaults: isArray false, arrayLen 0, jsonKey null.
         */
        int sn = 0;
        AnalysisTable.DataType dataType = AnalysisTable.DataType.TYPE_UNKNOWN;
        boolean isArray = false; // [{}]
        /**
         * Number of array slots for the constant's group, one of the LEN_ constants; 0 for scalar
         * keys.
         */
        int arrayLen = 0;
        /**
         * Group name shared by all members of an array group. It is left null by the two-argument
         * constructor, so isArray should be checked before this is read.
         */
        String jsonKey;

        /**
         * Scalar constructor: leaves isArray, arrayLen and jsonKey at false, 0 and null.
         */
        PairExpKey(int sn, AnalysisTable.DataType type) {
            this.sn = sn;
            this.dataType = type;
        }

        /**
         * Array constructor: a null key marks a group head whose jsonKey is its own name, and a
         * non-null key joins the constant to that head's group, e.g. SN11_REQ_CANCEL_TIME gets
         * jsonKey "SN9_REQ_START_TIME" and arrayLen 5.
         */
        PairExpKey(int sn, AnalysisTable.DataType type, boolean isAry, int len, String key) {
            this.sn = sn;
            this.dataType = type;
            this.isArray = isAry;
            this.arrayLen = len;
            // name() is already usable here because the enum base constructor sets the name before
            // this body runs.
            if (key != null) {
                this.jsonKey = key;
            } else {
                this.jsonKey = this.name();
            }
        }

        /**
         * Same lookup contract; e.g. "SN10_REQ_END_TIME" returns that constant with its array
         * fields, while "REQ_END_TIME" returns SN0_UNKNOWN.
         */
        public static PairExpKey getEnumKey(String key) {
            if (TextUtils.isEmpty(key)) {
                return SN0_UNKNOWN;
            }
            try {
                return PairExpKey.valueOf(key);
            } catch (IllegalArgumentException e) {
                return PairExpKey.SN0_UNKNOWN;
            }
        }
    }

    /**
     * Seven array groups headed by SN2, SN22, SN42, SN62, SN87, SN137 and SN157, then scalar keys
     * from SN169. Each head's sn plus arrayLen × member count gives the next group's first sn: 2 +
     * 5 × 4 = 22, 62 + 5 × 5 = 87, 87 + 10 × 5 = 137, 157 + 3 × 4 = 169.
     */
    public enum A2dpConnExpKey {
        SN0_UNKNOWN(-1, DataType.TYPE_UNKNOWN),

        SN1_BT_VENDORID(1, DataType.TYPE_STR),
        /**
         * First head: its null key makes its jsonKey "SN2_A2DP_CONN_TYPE", which SN3..SN5 reuse.
         */
        SN2_A2DP_CONN_TYPE(2, DataType.TYPE_INT, true, LEN_NORMAL, null),
        SN3_A2DP_CONN_TIME(3, DataType.TYPE_STR, true, LEN_NORMAL, SN2_A2DP_CONN_TYPE.name()),
        SN4_A2DP_CONN_CONINITIATOR(4, DataType.TYPE_INT, true, LEN_NORMAL, SN2_A2DP_CONN_TYPE.name()),
        SN5_A2DP_CONN_RESULT(5, DataType.TYPE_INT, true, LEN_NORMAL, SN2_A2DP_CONN_TYPE.name()),
        SN22_A2DP_SDP_TYPE(22, DataType.TYPE_INT, true, LEN_NORMAL, null),
        SN23_A2DP_SDP_TIME(23, DataType.TYPE_STR, true, LEN_NORMAL, SN22_A2DP_SDP_TYPE.name()),
        SN24_A2DP_SDP_CONINITIATOR(24, DataType.TYPE_INT, true, LEN_NORMAL, SN22_A2DP_SDP_TYPE.name()),
        SN25_A2DP_SDP_RESULT(25, DataType.TYPE_INT, true, LEN_NORMAL, SN22_A2DP_SDP_TYPE.name()),
        SN42_A2DP_L2CAP_TYPE(42, DataType.TYPE_INT, true, LEN_NORMAL, null),
        SN43_A2DP_L2CAP_TIME(43, DataType.TYPE_STR, true, LEN_NORMAL, SN42_A2DP_L2CAP_TYPE.name()),
        SN44_A2DP_L2CAP_CONINITIATOR(44, DataType.TYPE_INT, true, LEN_NORMAL, SN42_A2DP_L2CAP_TYPE.name()),
        SN45_A2DP_L2CAP_RESULT(45, DataType.TYPE_INT, true, LEN_NORMAL, SN42_A2DP_L2CAP_TYPE.name()),
        SN62_DISC_TYPE(62, DataType.TYPE_INT, true, LEN_NORMAL, null),
        SN63_DISC_TIME(63, DataType.TYPE_STR, true, LEN_NORMAL, SN62_DISC_TYPE.name()),
        SN64_DISC_CONINITIATOR(64, DataType.TYPE_INT, true, LEN_NORMAL, SN62_DISC_TYPE.name()),
        SN65_DISC_RESULT(65, DataType.TYPE_INT, true, LEN_NORMAL, SN62_DISC_TYPE.name()),
        /**
         * Fifth member of the SN62 group, which is why the next head sits 25 numbers later rather
         * than 20.
         */
        SN66_DISCOVERY_CONTENT(66, DataType.TYPE_STR, true, LEN_NORMAL, SN62_DISC_TYPE.name()),
        /**
         * The only LEN_BIG group: each of SN87..SN91 has arrayLen 10, and the group has five
         * members.
         */
        SN87_GET_CAPTYPE(87, DataType.TYPE_INT, true, LEN_BIG, null),
        SN88_GET_CAPTIME(88, DataType.TYPE_STR, true, LEN_BIG, SN87_GET_CAPTYPE.name()),
        SN89_GET_CAPCONINITIATOR(89, DataType.TYPE_INT, true, LEN_BIG, SN87_GET_CAPTYPE.name()),
        SN90_GET_CAPRESULT(90, DataType.TYPE_INT, true, LEN_BIG, SN87_GET_CAPTYPE.name()),
        SN91_GET_CAPCODEC(91, DataType.TYPE_STR, true, LEN_BIG, SN87_GET_CAPTYPE.name()),
        SN137_SET_CONFIGTYPE(137, DataType.TYPE_INT, true, LEN_NORMAL, null),
        SN138_SET_CONFIGTIME(138, DataType.TYPE_STR, true, LEN_NORMAL, SN137_SET_CONFIGTYPE.name()),
        SN139_SET_CONFIGCONINITIATOR(139, DataType.TYPE_INT, true, LEN_NORMAL, SN137_SET_CONFIGTYPE.name()),
        SN140_SET_CONFIGCODEC(140, DataType.TYPE_STR, true, LEN_NORMAL, SN137_SET_CONFIGTYPE.name()),
        /**
         * The only LEN_SMALL group: SN157..SN160 each have arrayLen 3.
         */
        SN157_AVDTP_OPENTYPE(157, DataType.TYPE_INT, true, LEN_SMALL, null),
        SN158_AVDTP_OPENTIME(158, DataType.TYPE_STR, true, LEN_SMALL, SN157_AVDTP_OPENTYPE.name()),
        SN159_AVDTP_OPENCONINITIATOR(159, DataType.TYPE_INT, true, LEN_SMALL, SN157_AVDTP_OPENTYPE.name()),
        SN160_AVDTP_OPENRESULT(160, DataType.TYPE_INT, true, LEN_SMALL, SN157_AVDTP_OPENTYPE.name()),
        /**
         * From here on constants use the two-argument constructor, so isArray is false and jsonKey
         * null.
         */
        SN169_CLOSECONINITIATOR(169, DataType.TYPE_INT),
        SN170_CLOSETIME(170, DataType.TYPE_STR),
        SN171_HFP_CONSTATE(171, DataType.TYPE_INT),
        SN173_SERVICE_DISCFAILCODE(173, DataType.TYPE_INT),
        SN174_ISL2CAP_CONFAIL(174, DataType.TYPE_INT),
        SN176_AVDTP_DISCERRCODE(176, DataType.TYPE_INT),
        SN177_AVDTP_GETCAPERRCODE(177, DataType.TYPE_INT),
        SN178_AVDTP_SETCONFIGERRCODE(178, DataType.TYPE_INT),
        SN181_ERR_TYPE(181, DataType.TYPE_INT),
        SN182_HCI_CODEC(182, DataType.TYPE_STR),
        SN183_SUB_ERR_TYPE(183, DataType.TYPE_INT),
        SN184_SCENE_INFO(184, DataType.TYPE_STR);

        int sn = 0;
        AnalysisTable.DataType dataType = AnalysisTable.DataType.TYPE_UNKNOWN;
        boolean isArray = false; // [{}]
        int arrayLen = 0;
        /**
         * Null for the scalar keys from SN169 on; for grouped keys it is the head's name.
         */
        String jsonKey;

        A2dpConnExpKey(int sn, AnalysisTable.DataType type) {
            this.sn = sn;
            this.dataType = type;
        }

        /**
         * Same head/member rule as PairExpKey; e.g. SN140_SET_CONFIGCODEC gets jsonKey
         * "SN137_SET_CONFIGTYPE" and arrayLen 5, and SN137 itself gets its own name.
         */
        A2dpConnExpKey(int sn, AnalysisTable.DataType type, boolean isAry, int len, String key) {
            this.sn = sn;
            this.dataType = type;
            this.isArray = isAry;
            this.arrayLen = len;
            if (key != null) {
                this.jsonKey = key;
            } else {
                this.jsonKey = this.name();
            }
        }

        /**
         * Same lookup contract; e.g. "SN184_SCENE_INFO" returns the last constant (sn 184,
         * TYPE_STR).
         */
        public static A2dpConnExpKey getEnumKey(String key) {
            if (TextUtils.isEmpty(key)) {
                return SN0_UNKNOWN;
            }
            try {
                return A2dpConnExpKey.valueOf(key);
            } catch (IllegalArgumentException e) {
                return A2dpConnExpKey.SN0_UNKNOWN;
            }
        }
    }

    /**
     * Seven array groups of four constants each, headed by SN2, SN22, SN42, SN62, SN82, SN102 and
     * SN122, all with arrayLen 5. Heads therefore sit 20 apart (5 × 4); the scalar keys start at
     * SN154, after the 142 that spacing would give next.
     */
    public enum HfpConnExpKey {
        SN0_UNKNOWN(-1, DataType.TYPE_UNKNOWN),
        SN1_BT_VENDORID(1, DataType.TYPE_STR),
        /**
         * Head of the first group; SN3..SN5 carry jsonKey "SN2_HFP_CONN_TYPE".
         */
        SN2_HFP_CONN_TYPE(2, DataType.TYPE_INT, true, LEN_NORMAL, null),
        SN3_HFP_CONN_TIME(3, DataType.TYPE_STR, true, LEN_NORMAL, SN2_HFP_CONN_TYPE.name()),
        SN4_HFP_CONN_CONINITIATOR(4, DataType.TYPE_INT, true, LEN_NORMAL, SN2_HFP_CONN_TYPE.name()),
        SN5_HFP_CONN_RESULT(5, DataType.TYPE_INT, true, LEN_NORMAL, SN2_HFP_CONN_TYPE.name()),
        SN22_HFP_SDP_TYPE(22, DataType.TYPE_INT, true, LEN_NORMAL, null),
        SN23_HFP_SDP_TIME(23, DataType.TYPE_STR, true, LEN_NORMAL, SN22_HFP_SDP_TYPE.name()),
        SN24_HFP_SDP_CONINITIATOR(24, DataType.TYPE_INT, true, LEN_NORMAL, SN22_HFP_SDP_TYPE.name()),
        SN25_HFP_SDP_RESULT(25, DataType.TYPE_INT, true, LEN_NORMAL, SN22_HFP_SDP_TYPE.name()),
        SN42_HFP_L2CAP_TYPE(42, DataType.TYPE_INT, true, LEN_NORMAL, null),
        SN43_HFP_L2CAP_TIME(43, DataType.TYPE_STR, true, LEN_NORMAL, SN42_HFP_L2CAP_TYPE.name()),
        SN44_HFP_L2CAP_CONINITIATOR(44, DataType.TYPE_INT, true, LEN_NORMAL, SN42_HFP_L2CAP_TYPE.name()),
        SN45_HFP_L2CAP_RESULT(45, DataType.TYPE_INT, true, LEN_NORMAL, SN42_HFP_L2CAP_TYPE.name()),
        SN62_RF_CONTROLTYPE(62, DataType.TYPE_INT, true, LEN_NORMAL, null),
        SN63_RF_CONTROLTIME(63, DataType.TYPE_STR, true, LEN_NORMAL, SN62_RF_CONTROLTYPE.name()),
        SN64_RF_CONTROLCONINITIATOR(64, DataType.TYPE_INT, true, LEN_NORMAL, SN62_RF_CONTROLTYPE.name()),
        SN65_RF_CONTROLRESULT(65, DataType.TYPE_INT, true, LEN_NORMAL, SN62_RF_CONTROLTYPE.name()),
        SN82_RF_DATATYPE(82, DataType.TYPE_INT, true, LEN_NORMAL, null),
        SN83_RF_DATATIME(83, DataType.TYPE_STR, true, LEN_NORMAL, SN82_RF_DATATYPE.name()),
        SN84_RF_DATACONINITIATOR(84, DataType.TYPE_INT, true, LEN_NORMAL, SN82_RF_DATATYPE.name()),
        SN85_RF_DATARESULT(85, DataType.TYPE_INT, true, LEN_NORMAL, SN82_RF_DATATYPE.name()),
        SN102_DLC_TYPE(102, DataType.TYPE_INT, true, LEN_NORMAL, null),
        SN103_DLC_TIME(103, DataType.TYPE_STR, true, LEN_NORMAL, SN102_DLC_TYPE.name()),
        SN104_DLC_CONINITIATOR(104, DataType.TYPE_INT, true, LEN_NORMAL, SN102_DLC_TYPE.name()),
        SN105_DLC_RESULT(105, DataType.TYPE_INT, true, LEN_NORMAL, SN102_DLC_TYPE.name()),
        /**
         * Head of the last group; SN123..SN125 share its name as jsonKey.
         */
        SN122_MODEM_TYPE(122, DataType.TYPE_INT, true, LEN_NORMAL, null),
        SN123_MODEM_TIME(123, DataType.TYPE_STR, true, LEN_NORMAL, SN122_MODEM_TYPE.name()),
        SN124_MODEM_CONINITIATOR(124, DataType.TYPE_INT, true, LEN_NORMAL, SN122_MODEM_TYPE.name()),
        SN125_MODEM_RESULT(125, DataType.TYPE_INT, true, LEN_NORMAL, SN122_MODEM_TYPE.name()),
        /**
         * Scalar keys begin here, built with the two-argument constructor.
         */
        SN154_HFP_CONNTIMEOUTDURA(154, DataType.TYPE_INT),
        SN156_SDP_FAILCODE(156, DataType.TYPE_INT),
        SN157_RF_DMTYPE(157, DataType.TYPE_INT),
        SN158_RF_DMTIME(158, DataType.TYPE_STR),
        SN159_RF_DMCONINITIATOR(159, DataType.TYPE_INT),
        SN160_RF_DISCTYPE(160, DataType.TYPE_INT),
        SN161_RF_DISCTIME(161, DataType.TYPE_STR),
        SN162_RF_DISCCONINITIATOR(162, DataType.TYPE_INT),
        SN163_IS_REPETITION(163, DataType.TYPE_INT),
        SN164_REPETITION_CONINITIATOR(164, DataType.TYPE_INT),
        SN165_ERR_TYPE(165, DataType.TYPE_INT),
        SN167_A2DP_CONSTATE(167, DataType.TYPE_INT),
        SN168_HCI_CODEC(168, DataType.TYPE_STR),
        SN169_SUB_ERR_TYPE(169, DataType.TYPE_INT),
        SN170_SCENE_INFO(170, DataType.TYPE_STR);

        int sn = 0;
        AnalysisTable.DataType dataType = AnalysisTable.DataType.TYPE_UNKNOWN;
        boolean isArray = false; // [{}]
        int arrayLen = 0;
        String jsonKey;

        HfpConnExpKey(int sn, AnalysisTable.DataType type) {
            this.sn = sn;
            this.dataType = type;
        }

        /**
         * Same head/member rule; e.g. SN85_RF_DATARESULT gets jsonKey "SN82_RF_DATATYPE" and
         * arrayLen 5.
         */
        HfpConnExpKey(int sn, AnalysisTable.DataType type, boolean isAry, int len, String key) {
            this.sn = sn;
            this.dataType = type;
            this.isArray = isAry;
            this.arrayLen = len;
            if (key != null) {
                this.jsonKey = key;
            } else {
                this.jsonKey = this.name();
            }
        }

        /**
         * Same lookup contract; e.g. "SN170_SCENE_INFO" returns the last constant (sn 170,
         * TYPE_STR).
         */
        public static HfpConnExpKey getEnumKey(String key) {
            if (TextUtils.isEmpty(key)) {
                return SN0_UNKNOWN;
            }
            try {
                return HfpConnExpKey.valueOf(key);
            } catch (IllegalArgumentException e) {
                return HfpConnExpKey.SN0_UNKNOWN;
            }
        }
    }

    /**
     * Scalar-only table with sn 1..8 and no gaps, so for real keys sn equals the ordinal
     * (SN5_ISL2CAP_CONFAIL: ordinal 5, sn 5); only the fallback differs, with ordinal 0 and sn -1.
     */
    public enum AvrcpConnExpKey {
        SN0_UNKNOWN(-1, DataType.TYPE_UNKNOWN),

        SN1_BT_VENDORID(1, DataType.TYPE_STR),
        SN2_AVRCP_VERSION(2, DataType.TYPE_INT),
        SN3_A2DP_CONSTATE(3, DataType.TYPE_INT),
        SN4_A2DP_SDPERRCODE(4, DataType.TYPE_INT),
        SN5_ISL2CAP_CONFAIL(5, DataType.TYPE_INT),

        SN6_ACL_CONNFAILCODE(6, DataType.TYPE_INT),
        SN7_ERR_TYPE(7, DataType.TYPE_INT),
        SN8_SUB_ERR_TYPE(8, DataType.TYPE_INT);

        int sn = 0;
        AnalysisTable.DataType dataType = AnalysisTable.DataType.TYPE_UNKNOWN;

        AvrcpConnExpKey(int sn, AnalysisTable.DataType type) {
            this.sn = sn;
            this.dataType = type;
        }

        /**
         * Same lookup contract; e.g. "SN8_SUB_ERR_TYPE" returns that constant, and
         * "SN9_SUB_ERR_TYPE" returns SN0_UNKNOWN.
         */
        public static AvrcpConnExpKey getEnumKey(String key) {
            if (TextUtils.isEmpty(key)) {
                return SN0_UNKNOWN;
            }
            try {
                return AvrcpConnExpKey.valueOf(key);
            } catch (IllegalArgumentException e) {
                return AvrcpConnExpKey.SN0_UNKNOWN;
            }
        }
    }

    /**
     * Scalar table with sn 1..20 and no gaps; SN10_SHARE_AUDIO_STATE is its only TYPE_BYTE entry,
     * and SN8_PLAY_STATE is typed as a string.
     */
    public enum A2dpAudioExpKey {
        SN0_UNKNOWN(-1, DataType.TYPE_UNKNOWN),

        SN1_BT_VENDORID(1, DataType.TYPE_STR),
        SN2_ERR_TYPE(2, DataType.TYPE_INT),
        SN3_ERR_REASON(3, DataType.TYPE_INT),
        SN4_CURR_CODEC(4, DataType.TYPE_INT),
        SN5_BIT_RATE(5, DataType.TYPE_INT),
        SN6_DATA_TYPE(6, DataType.TYPE_INT),
        SN7_ROLE(7, DataType.TYPE_INT),
        SN8_PLAY_STATE(8, DataType.TYPE_STR),
        SN9_APK_NAME(9, DataType.TYPE_STR),
        SN10_SHARE_AUDIO_STATE(10, DataType.TYPE_BYTE),
        SN11_IS_HWTWS(11, DataType.TYPE_INT),
        SN12_STREAM_ID(12, DataType.TYPE_INT),
        SN13_M2S_PHY_0(13, DataType.TYPE_INT),
        SN14_M2S_PHY_1(14, DataType.TYPE_INT),
        SN15_S2M_PHY_0(15, DataType.TYPE_INT),
        SN16_S2M_PHY_1(16, DataType.TYPE_INT),
        SN17_NSE_0(17, DataType.TYPE_INT),
        SN18_NSE_1(18, DataType.TYPE_INT),
        SN19_ISO_TX_Q_LEN_0(19, DataType.TYPE_INT),
        SN20_ISO_TX_Q_LEN_1(20, DataType.TYPE_INT);

        int sn = 0;
        AnalysisTable.DataType dataType = AnalysisTable.DataType.TYPE_UNKNOWN;

        A2dpAudioExpKey(int sn, AnalysisTable.DataType type) {
            this.sn = sn;
            this.dataType = type;
        }

        public static A2dpAudioExpKey getEnumKey(String key) {
            if (TextUtils.isEmpty(key)) {
                return SN0_UNKNOWN;
            }
            try {
                return A2dpAudioExpKey.valueOf(key);
            } catch (IllegalArgumentException e) {
                // The unqualified SN0_UNKNOWN here is the same constant that the qualified form
                // elsewhere names.
                return SN0_UNKNOWN;
            }
        }
    }

    /**
     * Scalar table with sn 1..7; the vendor id, apk name and HCI codec keys are strings, and the
     * others ints.
     */
    public enum HfpVoiceExpKey {
        SN0_UNKNOWN(-1, DataType.TYPE_UNKNOWN),

        SN1_BT_VENDORID(1, DataType.TYPE_STR),
        SN2_ERR_TYPE(2, DataType.TYPE_INT),
        SN3_ERR_REASON(3, DataType.TYPE_INT),
        SN4_CURR_CODEC(4, DataType.TYPE_INT),
        SN5_SCO_INITOR(5, DataType.TYPE_INT),
        SN6_APK_NAME(6, DataType.TYPE_STR),
        SN7_HCI_CODEC(7, DataType.TYPE_STR);

        int sn = 0;
        AnalysisTable.DataType dataType = AnalysisTable.DataType.TYPE_UNKNOWN;

        HfpVoiceExpKey(int sn, AnalysisTable.DataType type) {
            this.sn = sn;
            this.dataType = type;
        }

        /**
         * Same lookup contract; e.g. "SN7_HCI_CODEC" returns that constant (TYPE_STR).
         */
        public static HfpVoiceExpKey getEnumKey(String key) {
            if (TextUtils.isEmpty(key)) {
                return HfpVoiceExpKey.SN0_UNKNOWN;
            }
            try {
                return HfpVoiceExpKey.valueOf(key);
            } catch (IllegalArgumentException e) {
                return HfpVoiceExpKey.SN0_UNKNOWN;
            }
        }
    }

    /**
     * Scalar table with sn 1..8; only the vendor id and SN8_SCENARIO are strings.
     */
    public enum BleConnExpKey {
        SN0_UNKNOWN(-1, DataType.TYPE_UNKNOWN),

        SN1_BT_VENDORID(1, DataType.TYPE_STR),
        SN2_ERR_TYPE(2, DataType.TYPE_INT),
        SN3_DIRECT(3, DataType.TYPE_INT),
        SN4_DEVICE_TYPE(4, DataType.TYPE_INT),
        SN5_ADDR_TYPE(5, DataType.TYPE_INT),
        SN6_WHITELIST_ADDR_TYPE(6, DataType.TYPE_INT),
        SN7_RSSI(7, DataType.TYPE_INT),
        SN8_SCENARIO(8, DataType.TYPE_STR);

        int sn = 0;
        AnalysisTable.DataType dataType = AnalysisTable.DataType.TYPE_UNKNOWN;

        BleConnExpKey(int sn, AnalysisTable.DataType type) {
            this.sn = sn;
            this.dataType = type;
        }

        /**
         * Same lookup contract; e.g. "SN7_RSSI" returns that constant (sn 7, TYPE_INT).
         */
        public static BleConnExpKey getEnumKey(String key) {
            if (TextUtils.isEmpty(key)) {
                return BleConnExpKey.SN0_UNKNOWN;
            }
            try {
                return BleConnExpKey.valueOf(key);
            } catch (IllegalArgumentException e) {
                return BleConnExpKey.SN0_UNKNOWN;
            }
        }
    }

    /**
     * Scalar table with sn 1..7, four of them strings (vendor id, app uuid, con app, start connect
     * time).
     */
    public enum RfcommConnExpKey {
        SN0_UNKNOWN(-1, DataType.TYPE_UNKNOWN),

        SN1_BT_VENDORID(1, DataType.TYPE_STR),
        SN2_ERR_TYPE(2, DataType.TYPE_INT),
        SN3_SUB_ERR_TYPE(3, DataType.TYPE_INT),
        SN4_APP_UUID(4, DataType.TYPE_STR),
        SN5_CON_APP(5, DataType.TYPE_STR),
        SN6_START_CONNECT_TIME(6, DataType.TYPE_STR),
        SN7_HCI_CODEC(7, DataType.TYPE_STR);

        int sn = 0;
        AnalysisTable.DataType dataType = AnalysisTable.DataType.TYPE_UNKNOWN;

        RfcommConnExpKey(int sn, AnalysisTable.DataType type) {
            this.sn = sn;
            this.dataType = type;
        }

        /**
         * Same lookup contract; e.g. "SN4_APP_UUID" returns that constant (TYPE_STR).
         */
        public static RfcommConnExpKey getEnumKey(String key) {
            if (TextUtils.isEmpty(key)) {
                return RfcommConnExpKey.SN0_UNKNOWN;
            }
            try {
                return RfcommConnExpKey.valueOf(key);
            } catch (IllegalArgumentException e) {
                return RfcommConnExpKey.SN0_UNKNOWN;
            }
        }
    }

    /**
     * Has no SN1 entry, so sn starts at 2. It declares the same constant names as SniffExpKey, but
     * the two are separate types: "SN2_ERR_TYPE" resolves to BleAgentExpKey.SN2_ERR_TYPE here and
     * to SniffExpKey.SN2_ERR_TYPE there, and the two are not interchangeable.
     */
    public enum BleAgentExpKey {
        SN0_UNKNOWN(-1, DataType.TYPE_UNKNOWN),

        SN2_ERR_TYPE(2, DataType.TYPE_INT),
        SN3_SUB_ERR_TYPE(3, DataType.TYPE_INT),
        SN4_SCENCE_INFO(4, DataType.TYPE_STR);

        int sn = 0;
        AnalysisTable.DataType dataType = AnalysisTable.DataType.TYPE_UNKNOWN;

        BleAgentExpKey(int sn, AnalysisTable.DataType type) {
            this.sn = sn;
            this.dataType = type;
        }

        /**
         * Same lookup contract; e.g. "SN4_SCENCE_INFO" must be spelled as declared, and
         * "SN4_SCENE_INFO" returns SN0_UNKNOWN.
         */
        public static BleAgentExpKey getEnumKey(String key) {
            if (TextUtils.isEmpty(key)) {
                return BleAgentExpKey.SN0_UNKNOWN;
            }
            try {
                return BleAgentExpKey.valueOf(key);
            } catch (IllegalArgumentException e) {
                return BleAgentExpKey.SN0_UNKNOWN;
            }
        }
    }

    /**
     * Same three keys and sn values as BleAgentExpKey, starting at sn 2.
     */
    public enum SniffExpKey {
        SN0_UNKNOWN(-1, DataType.TYPE_UNKNOWN),

        SN2_ERR_TYPE(2, DataType.TYPE_INT),
        SN3_SUB_ERR_TYPE(3, DataType.TYPE_INT),
        SN4_SCENCE_INFO(4, DataType.TYPE_STR);

        int sn = 0;
        AnalysisTable.DataType dataType = AnalysisTable.DataType.TYPE_UNKNOWN;

        SniffExpKey(int sn, AnalysisTable.DataType type) {
            this.sn = sn;
            this.dataType = type;
        }

        /**
         * Same lookup contract; e.g. "SN3_SUB_ERR_TYPE" returns that constant (sn 3, TYPE_INT).
         */
        public static SniffExpKey getEnumKey(String key) {
            if (TextUtils.isEmpty(key)) {
                return SniffExpKey.SN0_UNKNOWN;
            }
            try {
                return SniffExpKey.valueOf(key);
            } catch (IllegalArgumentException e) {
                return SniffExpKey.SN0_UNKNOWN;
            }
        }
    }

    /**
     * Scalar table with sn 1..6; only the vendor id is a string.
     */
    public enum HidExpKey {
        SN0_UNKNOWN(-1, DataType.TYPE_UNKNOWN),

        SN1_BT_VENDORID(1, DataType.TYPE_STR),
        SN2_ERR_TYPE(2, DataType.TYPE_INT),
        SN3_SUB_ERR_TYPE(3, DataType.TYPE_INT),
        SN4_BLE_MAC_TYPE(4, DataType.TYPE_INT),
        SN5_REQ_PAM_MIN_INTERVAL(5, DataType.TYPE_INT),
        SN6_REQ_PAM_MAX_INTERVAL(6, DataType.TYPE_INT);

        int sn = 0;
        AnalysisTable.DataType dataType = AnalysisTable.DataType.TYPE_UNKNOWN;

        HidExpKey(int sn, AnalysisTable.DataType type) {
            this.sn = sn;
            this.dataType = type;
        }

        /**
         * Same lookup contract; e.g. "SN6_REQ_PAM_MAX_INTERVAL" returns that constant (sn 6,
         * TYPE_INT).
         */
        public static HidExpKey getEnumKey(String key) {
            if (TextUtils.isEmpty(key)) {
                return HidExpKey.SN0_UNKNOWN;
            }
            try {
                return HidExpKey.valueOf(key);
            } catch (IllegalArgumentException e) {
                return HidExpKey.SN0_UNKNOWN;
            }
        }
    }

    /**
     * Scalar table with no vendor id entry; SN2, SN4, SN5 and SN6 are typed TYPE_BOOLEAN, and the
     * rest ints.
     */
    public enum BtAudioKey {
        SN0_UNKNOWN(-1, DataType.TYPE_UNKNOWN),

        SN1_PLAY_CMD(1, DataType.TYPE_INT),
        SN2_RESPOND_CMD(2, DataType.TYPE_BOOLEAN),
        SN3_DEVICE_CHANGE_TYPE(3, DataType.TYPE_INT),
        SN4_A2DP_ABILITY(4, DataType.TYPE_BOOLEAN),
        SN5_SEND_ECHO_COMMAND(5, DataType.TYPE_BOOLEAN),
        SN6_REJECT_COMMAND(6, DataType.TYPE_BOOLEAN),
        SN7_BITRATE(7, DataType.TYPE_INT),
        SN8_CODEC(8, DataType.TYPE_INT);

        int sn = 0;
        AnalysisTable.DataType dataType = AnalysisTable.DataType.TYPE_UNKNOWN;

        BtAudioKey(int sn, AnalysisTable.DataType type) {
            this.sn = sn;
            this.dataType = type;
        }

        /**
         * Same lookup contract; e.g. "SN8_CODEC" returns that constant (sn 8, TYPE_INT).
         */
        public static BtAudioKey getEnumKey(String key) {
            if (TextUtils.isEmpty(key)) {
                return SN0_UNKNOWN;
            }
            try {
                return BtAudioKey.valueOf(key);
            } catch (IllegalArgumentException e) {
                return BtAudioKey.SN0_UNKNOWN;
            }
        }
    }

    /**
     * Scalar table with sn 1..10; SN3, SN4 and SN10 are TYPE_LONG, and the apk name and device
     * address are strings.
     */
    public enum AudioInfoKey {
        SN0_UNKNOWN(-1, DataType.TYPE_UNKNOWN),

        SN1_AUDIO_TYPE(1, DataType.TYPE_INT),
        SN2_ERR_REASON(2, DataType.TYPE_INT),
        SN3_START_TIME(3, DataType.TYPE_LONG),
        SN4_STOP_TIME(4, DataType.TYPE_LONG),
        SN5_AUDIO_CODEC(5, DataType.TYPE_INT),
        SN6_APK_NAME(6, DataType.TYPE_STR),
        SN7_DEVICE_ADDRESS(7, DataType.TYPE_STR),
        SN8_SOUND_TYPE(8, DataType.TYPE_INT),
        SN9_SWITCHOVER_ERRREASON(9, DataType.TYPE_INT),
        SN10_SWITCHOVER_TIME(10, DataType.TYPE_LONG);

        int sn = 0;
        AnalysisTable.DataType dataType = AnalysisTable.DataType.TYPE_UNKNOWN;

        AudioInfoKey(int sn, AnalysisTable.DataType type) {
            this.sn = sn;
            this.dataType = type;
        }

        /**
         * Same lookup contract; e.g. "SN10_SWITCHOVER_TIME" returns that constant (TYPE_LONG).
         */
        public static AudioInfoKey getEnumKey(String key) {
            if (TextUtils.isEmpty(key)) {
                return SN0_UNKNOWN;
            }
            try {
                return AudioInfoKey.valueOf(key);
            } catch (IllegalArgumentException e) {
                return AudioInfoKey.SN0_UNKNOWN;
            }
        }
    }

    /**
     * Scalar table with sn 1..9, every entry typed TYPE_INT.
     */
    public enum MultiConnInfoKey {
        SN0_UNKNOWN(-1, DataType.TYPE_UNKNOWN),

        SN1_VIRTUAL_AUTOCONN_RESULT(1, DataType.TYPE_INT),
        SN2_VIRTUAL_AUTOCONN_TYPE(2, DataType.TYPE_INT),
        SN3_VIRTUAL_AUTOCONN_FAIL_REASON(3, DataType.TYPE_INT),
        SN4_EARBUD_BUSINESS_PREEMPT_TYPE(4, DataType.TYPE_INT),
        SN5_TWS_BUSINESS_TYPE(5, DataType.TYPE_INT),
        SN6_EARBUD_ICARRY_RSSI(6, DataType.TYPE_INT),
        SN7_MEDIA_PREEMPT_RESULT(7, DataType.TYPE_INT),
        SN8_MEDIA_PREEMPT_FAIL_REASON(8, DataType.TYPE_INT),
        SN9_MEDIA_BUSINESS_TYPE(9, DataType.TYPE_INT);

        int sn = 0;
        AnalysisTable.DataType dataType = AnalysisTable.DataType.TYPE_UNKNOWN;

        MultiConnInfoKey(int sn, AnalysisTable.DataType type) {
            this.sn = sn;
            this.dataType = type;
        }

        /**
         * Same lookup contract; e.g. "SN9_MEDIA_BUSINESS_TYPE" returns that constant (sn 9).
         */
        public static MultiConnInfoKey getEnumKey(String key) {
            if (TextUtils.isEmpty(key)) {
                return SN0_UNKNOWN;
            }
            try {
                return MultiConnInfoKey.valueOf(key);
            } catch (IllegalArgumentException e) {
                return MultiConnInfoKey.SN0_UNKNOWN;
            }
        }
    }

    /**
     * Scalar table with sn 1..11; only the vendor id is a string, and SN3_SHARE_START_TIME is
     * typed TYPE_INT.
     */
    public enum ShareAudioExpKey {
        SN0_UNKNOWN(-1, DataType.TYPE_UNKNOWN),

        SN1_BT_VENDORID(1, DataType.TYPE_STR),
        SN2_SHARE_FAIL_REASON(2, DataType.TYPE_INT),
        SN3_SHARE_START_TIME(3, DataType.TYPE_INT),
        SN4_SHARE_TYPE(4, DataType.TYPE_INT),
        SN5_SHARE_ACTIVE_DEV_MODEL_ID(5, DataType.TYPE_INT),
        SN6_SHARE_ACTIVE_DEV_CONN_TYPE(6, DataType.TYPE_INT),
        SN7_SHARE_ACTIVE_DEV_ABS_VOL_SUP(7, DataType.TYPE_INT),
        SN8_SHARE_DEV_MODEL_ID(8, DataType.TYPE_INT),
        SN9_SHARE_DEV_CONN_TYPE(9, DataType.TYPE_INT),
        SN10_SHARE_DEV_ABS_VOL_SUP(10, DataType.TYPE_INT),
        SN11_SHORT_SHARE_DEV_FIND_TYPE(11, DataType.TYPE_INT);

        int sn = 0;
        AnalysisTable.DataType dataType = AnalysisTable.DataType.TYPE_UNKNOWN;

        ShareAudioExpKey(int sn, AnalysisTable.DataType type) {
            this.sn = sn;
            this.dataType = type;
        }

        /**
         * Same lookup contract; e.g. "SN11_SHORT_SHARE_DEV_FIND_TYPE" returns that constant (sn
         * 11).
         */
        public static ShareAudioExpKey getEnumKey(String key) {
            if (TextUtils.isEmpty(key)) {
                return SN0_UNKNOWN;
            }
            try {
                return ShareAudioExpKey.valueOf(key);
            } catch (IllegalArgumentException e) {
                return ShareAudioExpKey.SN0_UNKNOWN;
            }
        }
    }

    /**
     * Scalar table with sn 1..4; only the vendor id is a string.
     */
    public enum ShareAudioAsstExpKey {
        SN0_UNKNOWN(-1, DataType.TYPE_UNKNOWN),

        SN1_BT_VENDORID(1, DataType.TYPE_STR),
        SN2_SHARE_ASSIST_FAIL_REASON(2, DataType.TYPE_INT),
        SN3_SHARE_ASSIST_NOTIFY_TIME(3, DataType.TYPE_INT),
        SN4_SHARE_ASSIST_DEV_MODEL_ID(4, DataType.TYPE_INT);

        int sn = 0;
        AnalysisTable.DataType dataType = AnalysisTable.DataType.TYPE_UNKNOWN;

        ShareAudioAsstExpKey(int sn, AnalysisTable.DataType type) {
            this.sn = sn;
            this.dataType = type;
        }

        /**
         * Same lookup contract; e.g. "SN3_SHARE_ASSIST_NOTIFY_TIME" returns that constant
         * (TYPE_INT).
         */
        public static ShareAudioAsstExpKey getEnumKey(String key) {
            if (TextUtils.isEmpty(key)) {
                return ShareAudioAsstExpKey.SN0_UNKNOWN;
            }
            try {
                return ShareAudioAsstExpKey.valueOf(key);
            } catch (IllegalArgumentException e) {
                return ShareAudioAsstExpKey.SN0_UNKNOWN;
            }
        }
    }

    /**
     * Scalar table starting at sn 2, all TYPE_INT, including SN9_VENDERID, unlike the string
     * SN1_BT_VENDORID entries of other tables.
     */
    public enum AshaInfoKey {
        SN0_UNKNOWN(-1, DataType.TYPE_UNKNOWN),

        SN2_DISCONNECTREASON(2, DataType.TYPE_INT),
        SN3_PHY(3, DataType.TYPE_INT),
        SN4_CODEC(4, DataType.TYPE_INT),
        SN5_UNDERFLOWLEN(5, DataType.TYPE_INT),
        SN6_UNDERFLOWCOUNT(6, DataType.TYPE_INT),
        SN7_VOLUME(7, DataType.TYPE_INT),
        SN8_DEVICECAPABILITIES(8, DataType.TYPE_INT),
        SN9_VENDERID(9, DataType.TYPE_INT),
        SN10_FEATUREMAP(10, DataType.TYPE_INT),
        SN11_RENDERDELAY(11, DataType.TYPE_INT),
        SN12_PREPARATIONDELAY(12, DataType.TYPE_INT);

        int sn = 0;
        AnalysisTable.DataType dataType = AnalysisTable.DataType.TYPE_UNKNOWN;

        AshaInfoKey(int sn, AnalysisTable.DataType type) {
            this.sn = sn;
            this.dataType = type;
        }

        /**
         * Same lookup contract; names must match the declared spelling, so "SN9_VENDERID" resolves
         * and "SN9_VENDORID" returns SN0_UNKNOWN.
         */
        public static AshaInfoKey getEnumKey(String key) {
            if (TextUtils.isEmpty(key)) {
                return AshaInfoKey.SN0_UNKNOWN;
            }
            try {
                return AshaInfoKey.valueOf(key);
            } catch (IllegalArgumentException e) {
                return AshaInfoKey.SN0_UNKNOWN;
            }
        }
    }

    /**
     * Scalar table with sn 2..7, all TYPE_INT; lookups must use the enum and constant names
     * exactly as declared.
     */
    public enum UionHisiCommonInfoKey {
        SN0_UNKNOWN(-1, DataType.TYPE_UNKNOWN),

        SN2_UNION_HISI_CONN_HANDLE(2, DataType.TYPE_INT),
        SN3_UNION_HISI_LINK_TYPE(3, DataType.TYPE_INT),
        SN4_UNION_HISI_TX_TOTAL(4, DataType.TYPE_INT),
        SN5_UNION_HISI_RX_TOTAL(5, DataType.TYPE_INT),
        SN6_UNION_HISI_CLOCK_DUR(6, DataType.TYPE_INT),
        SN7_UNION_HISI_LMP_ID(7, DataType.TYPE_INT);

        int sn = 0;
        AnalysisTable.DataType dataType = AnalysisTable.DataType.TYPE_UNKNOWN;

        UionHisiCommonInfoKey(int sn, AnalysisTable.DataType type) {
            this.sn = sn;
            this.dataType = type;
        }

        /**
         * Same lookup contract; e.g. "SN7_UNION_HISI_LMP_ID" returns that constant (sn 7).
         */
        public static UionHisiCommonInfoKey getEnumKey(String key) {
            if (TextUtils.isEmpty(key)) {
                return SN0_UNKNOWN;
            }
            try {
                return UionHisiCommonInfoKey.valueOf(key);
            } catch (IllegalArgumentException e) {
                return UionHisiCommonInfoKey.SN0_UNKNOWN;
            }
        }
    }

    /**
     * Scalar table with sn 1..18 mixing TYPE_BYTE, TYPE_SHORT and TYPE_INT, and the only enum here
     * with static getters for sn and dataType.
     */
    public enum MchipExpKey {
        SN0_UNKNOWN(-1, DataType.TYPE_UNKNOWN),

        SN1_BT_VENDORID(1, DataType.TYPE_STR),
        SN2_FAIL_REASON(2, DataType.TYPE_BYTE),
        SN3_AUTH_STATE(3, DataType.TYPE_BYTE),
        SN4_AUTH_SUER_STATE(4, DataType.TYPE_BYTE),
        SN5_FW_INFO(5, DataType.TYPE_INT),
        SN6_LINK_STATE(6, DataType.TYPE_INT),
        SN7_MAP_TABLE(7, DataType.TYPE_BYTE),
        SN8_ERR_TYPE(8, DataType.TYPE_BYTE),
        SN9_STATUS_INFO(9, DataType.TYPE_INT),
        SN10_PEER_VERSION(10, DataType.TYPE_BYTE),
        SN11_PEER_COMP_ID(11, DataType.TYPE_SHORT),
        SN12_PEER_SUB_VERNR(12, DataType.TYPE_SHORT),
        SN13_LINK_FEATURE(13, DataType.TYPE_BYTE),
        SN14_FEATURE_STATE(14, DataType.TYPE_BYTE),
        SN15_CMD_INFO(15, DataType.TYPE_BYTE),
        SN16_EVENT_RESULT(16, DataType.TYPE_INT),
        SN17_EVENT_INFO(17, DataType.TYPE_INT),
        SN18_CMD_STATUS(18, DataType.TYPE_SHORT);

        int sn = 0;
        AnalysisTable.DataType dataType = AnalysisTable.DataType.TYPE_UNKNOWN;

        MchipExpKey(int sn, AnalysisTable.DataType type) {
            this.sn = sn;
            this.dataType = type;
        }

        /**
         * Same lookup contract; its result can be passed straight to the two getters below, since
         * it is never null.
         */
        public static MchipExpKey getEnumKey(String key) {
            if (TextUtils.isEmpty(key)) {
                return SN0_UNKNOWN;
            }
            try {
                return MchipExpKey.valueOf(key);
            } catch (IllegalArgumentException e) {
                return MchipExpKey.SN0_UNKNOWN;
            }
        }

        /**
         * Returns the constant's sn, e.g. 11 for SN11_PEER_COMP_ID and -1 for
         * getEnumValue(getEnumKey("x")); a null key throws NullPointerException.
         */
        public static int getEnumValue(MchipExpKey key) {
            return key.sn;
        }

        /**
         * Returns the constant's value type, e.g. TYPE_SHORT for SN11_PEER_COMP_ID and
         * TYPE_UNKNOWN for the fallback; a null key throws NullPointerException.
         */
        public static DataType getEnumDataType(MchipExpKey key) {
            return key.dataType;
        }
    }

    /**
     * Two real keys, sn 2 and 3; SN3_AUTHTIME is TYPE_LONG.
     */
    public enum AuthInfoKey {
        SN0_UNKNOWN(-1, DataType.TYPE_UNKNOWN),

        SN2_AUTHRESULT(2, DataType.TYPE_INT),
        SN3_AUTHTIME(3, DataType.TYPE_LONG);

        int sn = 0;
        AnalysisTable.DataType dataType = AnalysisTable.DataType.TYPE_UNKNOWN;

        AuthInfoKey(int sn, AnalysisTable.DataType type) {
            this.sn = sn;
            this.dataType = type;
        }

        /**
         * Same lookup contract; e.g. "SN2_AUTHRESULT" returns that constant (TYPE_INT).
         */
        public static AuthInfoKey getEnumKey(String key) {
            if (TextUtils.isEmpty(key)) {
                return AuthInfoKey.SN0_UNKNOWN;
            }
            try {
                return AuthInfoKey.valueOf(key);
            } catch (IllegalArgumentException e) {
                return AuthInfoKey.SN0_UNKNOWN;
            }
        }
    }

    /**
     * Two real keys, sn 2 and 3; SN3_RSSI_TIME is TYPE_LONG.
     */
    public enum RssiInfoKey {
        SN0_UNKNOWN(-1, DataType.TYPE_UNKNOWN),

        SN2_RSSI_RELARED_TXQ(2, DataType.TYPE_INT),
        SN3_RSSI_TIME(3, DataType.TYPE_LONG);

        int sn = 0;
        AnalysisTable.DataType dataType = AnalysisTable.DataType.TYPE_UNKNOWN;

        RssiInfoKey(int sn, AnalysisTable.DataType type) {
            this.sn = sn;
            this.dataType = type;
        }

        /**
         * Same lookup contract; e.g. "SN3_RSSI_TIME" returns that constant (sn 3).
         */
        public static RssiInfoKey getEnumKey(String key) {
            if (TextUtils.isEmpty(key)) {
                return RssiInfoKey.SN0_UNKNOWN;
            }
            try {
                return RssiInfoKey.valueOf(key);
            } catch (IllegalArgumentException e) {
                return RssiInfoKey.SN0_UNKNOWN;
            }
        }
    }

    /**
     * Scalar table with sn 2..9 then 17..35; the time keys and the HCI codec are strings, and the
     * rest ints.
     */
    public enum UserEventKey {
        SN0_UNKNOWN(-1, DataType.TYPE_UNKNOWN),
        SN2_DISCONNECTED_REASON(2, DataType.TYPE_INT),
        SN3_ACL_CONNECTION_TIME(3, DataType.TYPE_STR),
        SN4_ACL_CONNECTED_TIME(4, DataType.TYPE_STR),
        SN5_ACL_DISCONNECTED_TIME(5, DataType.TYPE_STR),
        SN6_IS_PASSIVE(6, DataType.TYPE_INT),
        SN7_IS_HITWS(7, DataType.TYPE_INT),
        SN8_HITWS_IS_MASTER(8, DataType.TYPE_INT),
        SN9_LINK_TYPE(9, DataType.TYPE_INT),
        SN17_PAIR_STATUS(17, DataType.TYPE_INT),
        SN18_ENCRYPTION_STAUTS(18, DataType.TYPE_INT),
        SN19_ENCRYPTION_END_TIME(19, DataType.TYPE_STR),
        SN20_A2DP_STATUS(20, DataType.TYPE_INT),
        SN21_A2DP_CONNECTED_TIME(21, DataType.TYPE_STR),
        SN22_NEED_A2DP(22, DataType.TYPE_INT),
        SN23_HFP_STATUS(23, DataType.TYPE_INT),
        SN24_HFP_CONNECTED_TIME(24, DataType.TYPE_STR),
        SN25_NEED_HFP(25, DataType.TYPE_INT),
        SN26_AVRCP_STATUS(26, DataType.TYPE_INT),
        SN27_NEED_HID(27, DataType.TYPE_INT),
        SN28_HID_STATUS(28, DataType.TYPE_INT),
        SN29_HID_CONNECTED_TIME(29, DataType.TYPE_STR),
        SN30_ISASHADEVICE(30, DataType.TYPE_INT),
        SN31_HCI_CODEC(31, DataType.TYPE_STR),
        SN32_JAM_RSSI_INDEX(32, DataType.TYPE_INT),
        SN33_JAM_RSSI_TS(33, DataType.TYPE_INT),
        SN34_JAM_RSSI_VAL(34, DataType.TYPE_INT),
        SN35_LOCAL_CLOUD_PAIR_SWITCH(35, DataType.TYPE_INT);

        int sn = 0;
        AnalysisTable.DataType dataType = AnalysisTable.DataType.TYPE_UNKNOWN;

        UserEventKey(int sn, AnalysisTable.DataType type) {
            this.sn = sn;
            this.dataType = type;
        }

        /**
         * Same lookup contract; e.g. "SN35_LOCAL_CLOUD_PAIR_SWITCH" returns the last constant (sn
         * 35).
         */
        public static UserEventKey getEnumKey(String key) {
            if (TextUtils.isEmpty(key)) {
                return UserEventKey.SN0_UNKNOWN;
            }
            try {
                return UserEventKey.valueOf(key);
            } catch (IllegalArgumentException e) {
                return UserEventKey.SN0_UNKNOWN;
            }
        }
    }

    /**
     * Scalar table starting at sn 3 with gaps (6-9, 14, 25); SN18..SN21 are TYPE_SHORT.
     */
    public enum ConnExpKey {
        SN0_UNKNOWN(-1, DataType.TYPE_UNKNOWN),
        SN3_CON_APP(3, DataType.TYPE_STR),
        SN4_IS_UUID(4, DataType.TYPE_INT),
        SN5_PROPERTY_LEVEL(5, DataType.TYPE_INT),
        SN10_BTQUEUE_STATE(10, DataType.TYPE_INT),
        SN11_ACL_CONINITIATOR(11, DataType.TYPE_INT),
        SN12_IS_SDP_REQ(12, DataType.TYPE_INT),
        SN13_IS_SKIP_SDP(13, DataType.TYPE_INT),
        SN15_UTH_ERRCODE(15, DataType.TYPE_INT),
        SN16_A2DP_ACL_CONNERRCODE(16, DataType.TYPE_INT),
        SN17_HFP_ACL_CONNERRCODE(17, DataType.TYPE_INT),
        SN18_FLIGHT_MODE(18, DataType.TYPE_SHORT),
        SN19_NATIVE_ISAVAILABLE(19, DataType.TYPE_SHORT),
        SN20_PROFILES_STARTED(20, DataType.TYPE_SHORT),
        SN21_IS_CLEANING_UP(21, DataType.TYPE_SHORT),
        SN22_BT_STATE(22, DataType.TYPE_INT),
        SN23_A2DP_STATE(23, DataType.TYPE_INT),
        SN24_HFP_STATE(24, DataType.TYPE_INT),
        SN26_ERR_TYPE(26, DataType.TYPE_INT);

        int sn = 0;
        AnalysisTable.DataType dataType = AnalysisTable.DataType.TYPE_UNKNOWN;

        ConnExpKey(int sn, AnalysisTable.DataType type) {
            this.sn = sn;
            this.dataType = type;
        }

        /**
         * Same lookup contract; e.g. "SN26_ERR_TYPE" returns that constant (sn 26, TYPE_INT).
         */
        public static ConnExpKey getEnumKey(String key) {
            if (TextUtils.isEmpty(key)) {
                return ConnExpKey.SN0_UNKNOWN;
            }
            try {
                return ConnExpKey.valueOf(key);
            } catch (IllegalArgumentException e) {
                return ConnExpKey.SN0_UNKNOWN;
            }
        }
    }

    /**
     * Two real keys: an int state at sn 1 and a TYPE_LONG time at sn 2.
     */
    public enum WearInfoKey {
        SN0_UNKNOWN(-1, DataType.TYPE_UNKNOWN),
        SN1_WEAR_STATE(1, DataType.TYPE_INT),
        SN2_SWITCHOVER_TIME(2, DataType.TYPE_LONG);

        int sn = 0;
        AnalysisTable.DataType dataType = AnalysisTable.DataType.TYPE_UNKNOWN;

        WearInfoKey(int sn, AnalysisTable.DataType type) {
            this.sn = sn;
            this.dataType = type;
        }

        /**
         * Same lookup contract; e.g. "SN2_SWITCHOVER_TIME" returns that constant, and "" returns
         * SN0_UNKNOWN.
         */
        public static WearInfoKey getEnumKey(String key) {
            if (TextUtils.isEmpty(key)) {
                return WearInfoKey.SN0_UNKNOWN;
            }
            try {
                return WearInfoKey.valueOf(key);
            } catch (IllegalArgumentException e) {
                return WearInfoKey.SN0_UNKNOWN;
            }
        }
    }
}
