/*
 * Defines and maintains the SQLite schema for a local Wi-Fi and GNSS statistics store through
 * SQLiteOpenHelper callbacks. On first open, onCreate builds five Wi-Fi tables and then six GNSS
 * tables. Each table's CREATE TABLE if not exists statement is assembled from shared bracket and
 * type fragments and run with execSQL. Each creator catches SQLException and only logs it, so a
 * failing statement does not stop the tables after it. Whenever the stored version differs from
 * DATABASE_VERSION, in either direction, all eleven tables are dropped and onCreate runs again, so
 * rows never survive a version change. Public name constants let outside code address the same
 * tables and columns.
 */
package com.huawei.ncdft;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.Locale;

public class NcDftDataBaseHelper extends SQLiteOpenHelper {
    /**
     * SQLiteOpenHelper compares this with the version stored in the file. Raising it triggers
     * onUpgrade and lowering it triggers onDowngrade, and both drop and rebuild every table, so
     * any schema edit below needs a change here to reach existing installs.
     */
    private static final int DATABASE_VERSION = 37;

    private static final String TAG = "NcDftDataBaseHelper";

    private static final String DATABASE_NAME = "ncdft.db";

    private static final String INTEGER_TYPE = "INTEGER";

    private static final String TEXT_TYPE = "TEXT";

    private static final String LEFT_BRACKET = "[";

    /**
     * Opens a column list with an _id column declared as a plain SMALLINT, with no key constraint.
     * The trailing ", " lets the next column follow directly.
     */
    private static final String LEFT_SMALLINT_BRACKET = "[_id] SMALLINT, ";

    /**
     * Closes a bracketed column name and declares TEXT, with a trailing comma. The last column of
     * each statement instead uses "] INT)" so that the list ends without a dangling comma.
     */
    private static final String RIGHT_TEXT_BRACKET = "] TEXT,";

    /**
     * Integer counterpart of RIGHT_TEXT_BRACKET, with the same trailing-comma rule.
     */
    private static final String RIGHT_INT_BRACKET = "] INTEGER,";

    /**
     * Takes a name, an index and a type. For example, "HotspotApSsid", 3 and TEXT_TYPE give
     * "[HotspotApSsid3] TEXT, ".
     */
    private static final String FORMAT_TYPE = "[%s%d] %s, ";

    /**
     * Square brackets quote identifiers in SQLite. "if not exists" lets onCreate run again on a
     * database that already has some of the tables.
     */
    private static final String CREATE_TABLE_LEFT_BRACKET = "CREATE TABLE if not exists [";

    /**
     * Table names are appended unquoted here, which works because none of the table constants
     * contains spaces or reserved words.
     */
    private static final String DROP_TABLE_LEFT_BRACKET = "DROP TABLE IF EXISTS ";

    private static final String END_STRING = "] (";

    /**
     * Each table-name constant is used both by its creator and by dropTableAndReCreate, so
     * renaming one changes both statements together.
     */
    public static final String WIFI_STATISTICS_TABLE_NAME = "WifiStatistics";

    public static final String WIFI_SSIDSTATISTICS_TABLE_NAME = "WifiSSIDStatistics";

    public static final String WIFI_STATUSCHANGEDBYAPK_TABLE_NAME = "StatusChangedByAPK";

    public static final String WIFI_SUNSET_TABLE_NAME = "WifiSunset";

    public static final String GNSS_NETP_TABLE_NAME = "NtpIp";

    public static final String GNSS_CHR_STAT_TABLE_NAME = "GnssDftStatisticTable";

    public static final String GNSS_APK_INFO_TABLE_NAME = "NetworkRequestApkInfoTable";

    public static final String GNSS_SUPL_REPORT_TABLE_NAME = "SuplDftStatisticTable";

    public static final String GNSS_EPH_REPORT_TABLE_NAME = "EphDftStatisticTable";

    public static final String GNSS_SUPL_SERVER_TABLE_NAME = "SuplServerTypeTable";

    public static final String WIFI_HW_ROUTER_MODEL_INFO_TABLE_NAME = "HwRouterModelInfo";

    /**
     * Initial StringBuffer capacity for the shorter GNSS statements. StringBuffer grows past it
     * when needed, so it only affects reallocation.
     */
    private static final int STRING_APK_BUFFER_SIZE = 130;

    /**
     * Initial capacity for the GNSS statistic statement, likewise only a growth hint.
     */
    private static final int STRING_BUFFER_SIZE = 250;

    /**
     * Number of RSSI levels in the SSID table. Each level adds three columns, so 10 levels give 30
     * columns, RssiLvl0 through RssiRangeDura9.
     */
    private static final int RSSI_LEV_CNT = 10;

    /**
     * Column-name constants are public so that code outside this class can address the same GNSS
     * columns named in the DDL below.
     */
    public static final String APK_PACKAGENAME = "apk";

    public static final String TOTAL_COUNT = "totalCnt";

    public static final String FAILED_COUNT = "failedCnt";

    public static final String LESS_COUNT = "lessCnt";

    public static final String MAX_INTERVAL = "maxInterval";

    /**
     * SESSION_TYPE and SERVER_TYPE appear in three tables: SuplDftStatisticTable,
     * EphDftStatisticTable and SuplServerTypeTable.
     */
    public static final String SESSION_TYPE = "mSessionType";

    public static final String SERVER_TYPE = "mServerType";

    public static final String SUPL_TOTAL_COUNT = "mSuplTotalCnt";

    public static final String ASSIST_REC_COUNT = "mAssSuccRecCnt";

    public static final String STOP_BF_ASSIST_COUNT = "mAfstopBfAssCnt";

    public static final String ASSIST_DUR_SUM = "mAssDldDurSum";

    public static final String ASSIST_DLD_COUNT = "mAssDldDurCnt";

    public static final String CONN_FAILURE_COUNT = "mConnFailureCnt";

    public static final String BDS_MISS_COUNT = "mBDSAssMissCnt";

    public static final String GPS_MISS_COUNT = "mGPSAssMissCnt";

    public static final String GAL_MISS_COUNT = "mGALAssMissCnt";

    public static final String GLO_MISS_COUNT = "mGLOAssMissCnt";

    /**
     * The four *_STR bias columns and the four *_CNT bias columns are all declared TEXT in
     * createEphDftStatisticTable. Only EPH_BIAS_SUM_CNT is declared INT.
     */
    public static final String SPEED_BIAS_STR = "mSpeedBiasStr";

    public static final String POS_BIAS_STR = "mPosBiasStr";

    public static final String CLOCK_BIAS_STR = "mClockBiasStr";

    public static final String GROUP_BIAS_STR = "mGDelayBiasStr";

    public static final String SPEED_BIAS_CNT = "mSpeedBiasCnt";

    public static final String POS_BIAS_CNT = "mPosBiasCnt";

    public static final String CLOCK_BIAS_CNT = "mClockBiasCnt";

    public static final String GROUR_BIAS_CNT = "mGDelayBiasCnt";

    public static final String EPH_BIAS_SUM_CNT = "mEphBiasSumCnt";

    /**
     * Passes a null CursorFactory, so default cursors are used. SQLiteOpenHelper opens the file
     * lazily on the first getReadableDatabase or getWritableDatabase call, not here.
     */
    public NcDftDataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

        // setOpenParams must run before the database is first opened, which is why it sits in the
        // constructor. Synchronous mode FULL makes SQLite sync to storage at commit points, so
        // committed statistics survive power loss at the cost of slower writes.
        SQLiteDatabase.OpenParams param = new SQLiteDatabase.OpenParams.Builder().setSynchronousMode("FULL").build();
        this.setOpenParams(param);
    }

    /**
     * SQLiteOpenHelper calls this only when the file has no schema version yet, inside its open
     * transaction. dropTableAndReCreate also calls it directly. No table references another, so
     * the Wi-Fi-then-GNSS order is not required.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // create wifi statistics table
        initWifiDftTable(db);
        // Runs even if Wi-Fi creation hit an SQL error, because every Wi-Fi creator catches and
        // logs its own SQLException.
        initGnssDftTable(db);
    }

    /**
     * create table
     *
     * @param db SQLiteDatabase
     */
    private void initGnssDftTable(SQLiteDatabase db) {
        // The six GNSS tables are independent, so their order here does not matter. Each creator
        // swallows its own SQLException.
        createNtpIpTable(db);
        createGnssDftStatisticTable(db);
        createNetworkRequestApkInfoTable(db);
        createSuplDftStatisticTable(db);
        createEphDftStatisticTable(db);
        createServerAndSessionTable(db);
    }

    private void createNtpIpTable(SQLiteDatabase db) {
        try {
            // Id integer primary key makes Id an alias of the rowid. The NtpServer column's
            // declared type "ntpServer" contains none of INT, CHAR, CLOB, TEXT, BLOB, REAL, FLOA
            // or DOUB, so SQLite gives the column NUMERIC affinity.
            db.execSQL("create table if not exists " + GNSS_NETP_TABLE_NAME + " (Id integer primary key, "
                + "NtpServer ntpServer)");
        } catch (SQLException e) {
            // Only the method name is logged, not the exception message, so the failing statement
            // is not visible in the log.
            Log.e(TAG, "createNtpIpTable SQLException");
        }
    }

    private void createGnssDftStatisticTable(SQLiteDatabase db) {
        StringBuffer str = new StringBuffer(STRING_BUFFER_SIZE);
        // Builds one row layout of an _id SMALLINT, a TEXT upload time, eleven INT counters and
        // two BOOLEAN flags. SQLite gives BOOLEAN NUMERIC affinity, so the flags are stored as 0
        // and 1.
        str.append(CREATE_TABLE_LEFT_BRACKET + GNSS_CHR_STAT_TABLE_NAME + END_STRING + LEFT_SMALLINT_BRACKET
            + "[mLastUploadTime] TEXT,[mXtraDloadCnt] INT,[mXtraReqCnt] INT,[mNtpReqCnt] INT,"
            + "[mNtpFlashSuccCnt] INT,[mNetworkTimeOutCnt] INT,[mNetworkReqCnt] INT,[mGpsErrorUploadCnt] INT,"
            + "[mGpsReqCnt] INT,[mAgpsConnFailedCnt] INT,[mAgpsConnCnt] INT,[mIsCn0Good] BOOLEAN,"
            + "[mIsCn0Valied] BOOLEAN)");
        try {
            db.execSQL(str.toString());
        } catch (SQLException e) {
            Log.e(TAG, "createGnssDftStatisticTable SQLException");
        }
    }

    private void createNetworkRequestApkInfoTable(SQLiteDatabase db) {
        StringBuffer str = new StringBuffer(STRING_APK_BUFFER_SIZE);
        // Produces apk TEXT, then totalCnt, failedCnt and lessCnt as INTEGER, then maxInterval
        // INT. There is no _id and no key, so the schema does not stop two rows from having the
        // same apk.
        str.append(CREATE_TABLE_LEFT_BRACKET + GNSS_APK_INFO_TABLE_NAME + END_STRING + LEFT_BRACKET + APK_PACKAGENAME
            + RIGHT_TEXT_BRACKET + LEFT_BRACKET + TOTAL_COUNT + RIGHT_INT_BRACKET
            + LEFT_BRACKET + FAILED_COUNT + RIGHT_INT_BRACKET + LEFT_BRACKET + LESS_COUNT
            + RIGHT_INT_BRACKET + LEFT_BRACKET + MAX_INTERVAL + "] INT)");
        try {
            db.execSQL(str.toString());
        } catch (SQLException e) {
            Log.e(TAG, "createNetworkRequestApkInfoTable SQLException");
        }
    }

    private void createSuplDftStatisticTable(SQLiteDatabase db) {
        StringBuffer str = new StringBuffer(STRING_APK_BUFFER_SIZE);
        // Produces twelve integer columns: server type, session type, then ten SUPL and assistance
        // counters ending with the four per-constellation miss counts. The table has no key
        // column.
        str.append(CREATE_TABLE_LEFT_BRACKET + GNSS_SUPL_REPORT_TABLE_NAME + END_STRING + LEFT_BRACKET + SERVER_TYPE
            + RIGHT_INT_BRACKET + LEFT_BRACKET + SESSION_TYPE + RIGHT_INT_BRACKET
            + LEFT_BRACKET + SUPL_TOTAL_COUNT + RIGHT_INT_BRACKET + LEFT_BRACKET + ASSIST_REC_COUNT
            + RIGHT_INT_BRACKET + LEFT_BRACKET + STOP_BF_ASSIST_COUNT + RIGHT_INT_BRACKET
            + LEFT_BRACKET + ASSIST_DUR_SUM + RIGHT_INT_BRACKET + LEFT_BRACKET
            + ASSIST_DLD_COUNT + RIGHT_INT_BRACKET + LEFT_BRACKET + CONN_FAILURE_COUNT
            + RIGHT_INT_BRACKET + LEFT_BRACKET + BDS_MISS_COUNT + RIGHT_INT_BRACKET
            + LEFT_BRACKET + GPS_MISS_COUNT + RIGHT_INT_BRACKET + LEFT_BRACKET + GAL_MISS_COUNT
            + RIGHT_INT_BRACKET + LEFT_BRACKET + GLO_MISS_COUNT + "] INT)");
        try {
            db.execSQL(str.toString());
        } catch (SQLException e) {
            Log.e(TAG, "createSuplDftStatisticTable SQLException");
        }
    }

    private void createServerAndSessionTable(SQLiteDatabase db) {
        StringBuffer str = new StringBuffer(STRING_APK_BUFFER_SIZE);
        // Writes "[_id] SMALLINT," by hand instead of using LEFT_SMALLINT_BRACKET. Only the
        // trailing space differs, so the resulting table has three columns: _id, mServerType and
        // mSessionType.
        str.append(CREATE_TABLE_LEFT_BRACKET + GNSS_SUPL_SERVER_TABLE_NAME + END_STRING + "[_id] SMALLINT,"
            + LEFT_BRACKET + SERVER_TYPE + RIGHT_INT_BRACKET + LEFT_BRACKET + SESSION_TYPE + "] INT)");
        try {
            db.execSQL(str.toString());
        } catch (SQLException e) {
            Log.e(TAG, "createServerAndSessionTable SQLException");
        }
    }

    private void createEphDftStatisticTable(SQLiteDatabase db) {
        StringBuffer str = new StringBuffer(STRING_APK_BUFFER_SIZE);
        // Produces eleven columns in this order: server and session type as INTEGER, the four bias
        // strings as TEXT, the four bias counts as TEXT, and the summed count as INT.
        str.append(CREATE_TABLE_LEFT_BRACKET + GNSS_EPH_REPORT_TABLE_NAME + END_STRING + LEFT_BRACKET + SERVER_TYPE
            + RIGHT_INT_BRACKET + LEFT_BRACKET + SESSION_TYPE + RIGHT_INT_BRACKET
            + LEFT_BRACKET + POS_BIAS_STR + RIGHT_TEXT_BRACKET + LEFT_BRACKET + SPEED_BIAS_STR
            + RIGHT_TEXT_BRACKET + LEFT_BRACKET + CLOCK_BIAS_STR + RIGHT_TEXT_BRACKET
            + LEFT_BRACKET + GROUP_BIAS_STR + RIGHT_TEXT_BRACKET + LEFT_BRACKET + GROUR_BIAS_CNT
            + RIGHT_TEXT_BRACKET + LEFT_BRACKET + CLOCK_BIAS_CNT + RIGHT_TEXT_BRACKET
            + LEFT_BRACKET + SPEED_BIAS_CNT + RIGHT_TEXT_BRACKET + LEFT_BRACKET + POS_BIAS_CNT
            + RIGHT_TEXT_BRACKET + LEFT_BRACKET + EPH_BIAS_SUM_CNT + "] INT)");
        try {
            db.execSQL(str.toString());
        } catch (SQLException e) {
            Log.e(TAG, "createEphDftStatisticTable SQLException");
        }
    }

    /**
     * table wifi statistics & all ssid statistics
     *
     * @param db SQLiteDatabase
     */
    private void initWifiDftTable(SQLiteDatabase db) {
        // create wifi statistics table
        createWifiStatisticsTable(db);

        // create wifi all ssid statistics table
        createWifiSsidStatisticsTable(db);

        // create wifi status changed by apk table
        createWifiStatusChangedByApkTable(db);

        // create hw router model info table.
        createHwRouterModelInfoTable(db);

        // create wifi sunset statistics table
        createWifiSunsetTable(db);
    }

    /**
     * create hw router model information table
     *
     * @param db SQLiteDatabase
     */
    private void createHwRouterModelInfoTable(SQLiteDatabase db) {
        try {
            // SSID is the primary key, so the table holds one row per SSID. Inserting an SSID that
            // already exists fails unless the caller's insert resolves the conflict.
            db.execSQL("CREATE TABLE if not exists [" + WIFI_HW_ROUTER_MODEL_INFO_TABLE_NAME + END_STRING + "[SSID] "
                    + "TEXT PRIMARY KEY, [GATEWAY] TEXT, [ROUTER_MODEL] TEXT)");
        } catch (SQLException e) {
            Log.e(TAG, "createHwRouterModelInfoTable SQLException");
        }
    }

    /**
     * create wifi sunset statistics table
     *
     * @param db SQLiteDatabase
     */
    private void createWifiSunsetTable(SQLiteDatabase db) {
        // No capacity hint is given. This statement declares 114 columns: _id, three counters, 15
        // groups of seven hotspot columns and five hotspot counters.
        StringBuffer sb = new StringBuffer();
        sb.append(CREATE_TABLE_LEFT_BRACKET + WIFI_SUNSET_TABLE_NAME + END_STRING);
        sb.append(LEFT_SMALLINT_BRACKET + "[saveCnt] INTEGER, ");
        sb.append("[hideCnt] INTEGER, ");
        sb.append("[removeCnt] INTEGER, ");

        // columnName and columnType are parallel arrays, and index j pairs a name with its type.
        // The loop below runs to columnName.length, so a name added without a matching type throws
        // ArrayIndexOutOfBoundsException.
        String[] columnName = {"HotspotApVendorInfo",
                "HotspotApVendorInfoHash",
                "HotspotApSsid", "HotspotApKeyMgmt",
                "HotspotApEap", "HotspotApFrequency",
                "HotspotApRssi"};
        // Frequency and Rssi are the only INTEGER entries. The vendor, hash, SSID, key-management
        // and EAP entries are TEXT.
        String[] columnType = {TEXT_TYPE, TEXT_TYPE, TEXT_TYPE, TEXT_TYPE, TEXT_TYPE, INTEGER_TYPE, INTEGER_TYPE};

        // The outer index suffixes every name, so columns are grouped by index:
        // HotspotApVendorInfo0 through HotspotApRssi0, then the same seven names with 1, up to
        // index 14. That gives 15 × 7 = 105 columns.
        for (int i = 0; i < 15; i++) {
            for (int j = 0; j < columnName.length; j++) {
                // Locale.ENGLISH keeps %d as ASCII digits whatever the device locale. Without it,
                // a locale with other digit shapes would produce column names that differ from the
                // ones other code expects.
                sb.append(String.format(Locale.ENGLISH, FORMAT_TYPE, columnName[j], i, columnType[j]));
            }
        }

        // Each formatted entry ends with ", ", so these fixed columns continue the list, and the
        // last one closes it with ")".
        sb.append("[HotspotOpenCnt] INTEGER, ");
        sb.append("[HotspotWifiOnOpenCnt] INTEGER, ");
        sb.append("[HotspotWifiConnectOpenCnt] INTEGER, ");
        sb.append("[HotspotEAPConnectOpenCnt] INTEGER, ");
        sb.append("[HotspotP2pConnectOpenCnt] INTEGER)");
        try {
            db.execSQL(sb.toString());
        } catch (SQLException e) {
            Log.e(TAG, "createWifiSunsetTable SQLException");
        }
    }

    /**
     * create wifi status changed by apk table
     *
     * @param db SQLiteDatabase
     */
    private void createWifiStatusChangedByApkTable(SQLiteDatabase db) {
        try {
            // ApkName is the primary key, so the table holds one row per package name. The other
            // columns are an SSID text and integer counters and durations.
            db.execSQL("CREATE TABLE if not exists [" + WIFI_STATUSCHANGEDBYAPK_TABLE_NAME + END_STRING
                    + "[ApkName] TEXT PRIMARY KEY, [APSsid] TEXT, [ApkAction] INTEGER, [ApkChangeCnt] INTEGER, "
                    + "[closewifiCnt] INTEGER, [openwifiCnt] INTEGER, [reconnectCnt] INTEGER, [reassocCnt] INTEGER, "
                    + "[disconnectCnt] INTEGER, [triggerscanCnt] INTEGER, [wifiScanModeCnt] INTEGER, "
                    + "[disableNetworkCnt] INTEGER, [foreGroundScanCnt] INTEGER, [totalScanCnt] INTEGER, "
                    + "[screenOnScanCnt] INTEGER, [scanFreqL1Cnt] INTEGER, [scanFreqL2Cnt] INTEGER, "
                    + "[scanFreqL3Cnt] INTEGER, [connDura] INTEGER, [openDura] INTEGER, [closeScanCnt] INTEGER, "
                    + "[scanGap] INTEGER, [dscpcnt0] INTEGER, [dscpcnt1] INTEGER, [dscpcnt2] INTEGER, "
                    + "[dscpcnt3] INTEGER, [addSuggestion] INTEGER, [removeSuggestion] INTEGER, "
                    + "[acquireWifiLock] INTEGER, [releaseWifiLock] INTEGER, [setHideAp] INTEGER, "
                    + "[setP2pDeviceName] INTEGER, [setP2pChList] INTEGER)");
        } catch (SQLException e) {
            Log.e(TAG, "createWifiStatusChangedByApkTable SQLException");
        }
    }

    /**
     * create wifi all ssid statistics table
     *
     * @param db SQLiteDatabase
     */
    private void createWifiSsidStatisticsTable(SQLiteDatabase db) {
        // APSsid is the primary key, so the table holds one row per SSID. The fixed column list
        // ends with ", " so that the loops below can keep appending.
        StringBuffer str = new StringBuffer();
        str.append(CREATE_TABLE_LEFT_BRACKET + WIFI_SSIDSTATISTICS_TABLE_NAME + END_STRING
                + "[APSsid] TEXT PRIMARY KEY, "
                + "[publicEssCnt] INTEGER, "
                + "[assocCnt] INTEGER, "
                + "[assocRejFullCnt] INTEGER, "
                + "[assocByABSCnt] INTEGER, "
                + "[assocSucCnt] INTEGER, "
                + "[authCnt] INTEGER, "
                + "[authSucCnt] INTEGER, "
                + "[ipDhcpCnt] INTEGER, "
                + "[dhcpSucCnt] INTEGER, "
                + "[ipStaticCnt] INTEGER, "
                + "[dhcpStaticSucCnt] INTEGER, "
                + "[ipAutoCnt] INTEGER, "
                + "[connectedCnt] INTEGER, "
                + "[connectTotalCnt] INTEGER, "
                + "[abDisconnCnt] INTEGER, "
                + "[disconnCnt] INTEGER, "
                + "[assocDura] INTEGER, "
                + "[authDura] INTEGER, "
                + "[dhcpDura] INTEGER, "
                + "[connectingDura] INTEGER, "
                + "[connectedDura] INTEGER, "
                + "[webFailDura] INTEGER, "
                + "[webSlowDura] INTEGER, "
                + "[dhcpRenewCnt] INTEGER, "
                + "[dhcpRenewSucCnt] INTEGER, "
                + "[dhcpRenewDura] INTEGER, "
                + "[roamCnt] INTEGER, "
                + "[roamSucCnt] INTEGER, "
                + "[roamDura] INTEGER, "
                + "[rekeyCnt] INTEGER, "
                + "[rekeySucCnt] INTEGER, "
                + "[rekeyDura] INTEGER, "
                + "[accWebFailCnt] INTEGER, "
                + "[accWebSlowCnt] INTEGER, "
                + "[gwIpCnt] INTEGER, "
                + "[gwMacCnt] INTEGER, "
                + "[rssiAvg] INTEGER, "
                + "[goodReConnCnt] INTEGER, "
                + "[goodReConnSucCnt] INTEGER, "
                + "[weakReConnCnt] INTEGER, "
                + "[weakReConnSucCnt] INTEGER, "
                + "[OnScreenConnCnt] INTEGER, "
                + "[OnScreenConnSucCnt] INTEGER, "
                + "[OnScreenAbDisconnCnt] INTEGER, "
                + "[OnScreenDisconnCnt] INTEGER, "
                + "[OnSceenConnSucDura] INTEGER, "
                + "[OnSceenReConnCnt] INTEGER, "
                + "[dnsAbnormalCnt] INTEGER, "
                + "[tcpRxAbCnt] INTEGER, "
                + "[roamingAbCnt] INTEGER, "
                + "[gatewayAbCnt] INTEGER, "
                + "[dnsScSucCnt] INTEGER, "
                + "[reDhcpScSucCnt] INTEGER, "
                + "[staticIpScSucCnt] INTEGER, "
                + "[reassScSucCnt] INTEGER, "
                + "[resetScSuccCnt] INTEGER, "
                + "[authFailAbCnt] INTEGER, "
                + "[assocRejAbCnt] INTEGER, "
                + "[dhcpFailAbCnt] INTEGER, "
                + "[appDisabledAbCnt] INTEGER, "
                + "[authFailScSucCnt] INTEGER, "
                + "[assocRejScSucCnt] INTEGER, "
                + "[dhcpFailScSucCnt] INTEGER, "
                + "[appDisabledScSucCnt] INTEGER, "
                + "[reassocScConnFailCnt] INTEGER, "
                + "[resetScConnFailCnt] INTEGER, "
                + "[dnsResetScSucCnt] INTEGER, "
                + "[roamingResetScSucCnt] INTEGER, "
                + "[gwResetScSucCnt] INTEGER, "
                + "[blackListScSucCnt] INTEGER, "
                + "[blackListAbCnt] INTEGER, "
                + "[dhcpFailStaticScSucCnt] INTEGER, "
                + "[apVendorInfo] TEXT, "
                + "[MAC] TEXT, "
                + "[MACHASH] TEXT, "
                + "[SSID] TEXT, "
                + "[keyMgmt] TEXT, "
                + "[eap] TEXT, "
                + "[linkspeed] INTEGER, "
                + "[frequency] INTEGER, "
                + "[RSSI] INTEGER, "
                + "[isMobleAP] INTEGER, "
                + "[bandWidth] INTEGER, "
                + "[proxySetting] INTEGER, "
                + "[accWebCnt] INTEGER, "
                + "[accWebSucCnt] INTEGER, "
                + "[firstConnInetFailDura] INTEGER, "
                + "[firstConnInetFailCnt] INTEGER, "
                + "[roamAccWebSucCnt] INTEGER, "
                + "[reDHCPAccWebSuccCnt] INTEGER, "
                + "[noUserProcRunCnt] INTEGER, "
                + "[accWebFailPortal] INTEGER, "
                + "[accWebRoamFailPortal] INTEGER, "
                + "[accWebReDHCPFailPortal] INTEGER, "
                + "[ABSAssocCnt] INTEGER, "
                + "[ABSAssocFailCnt] INTEGER, "
                + "[ABSMimoDura] INTEGER, "
                + "[ABSSisoDura] INTEGER, "
                + "[ABSMimoScreenOnDura] INTEGER, "
                + "[ABSSisoScreenOnDura] INTEGER, "
                + "[DsStatRTT] INTEGER, "
                + "[DsStatWebDelay] INTEGER, "
                + "[DsStatSuccNum] INTEGER, "
                + "[DsStatFailNum] INTEGER, "
                + "[DsStatNoAckNum] INTEGER, "
                + "[DsStatTotalNum] INTEGER, "
                + "[DsStatTcpTotalNum] INTEGER, "
                + "[DsDelayL1] INTEGER, "
                + "[DsDelayL2] INTEGER, "
                + "[DsDelayL3] INTEGER, "
                + "[DsDelayL4] INTEGER, "
                + "[DsDelayL5] INTEGER, "
                + "[DsDelayL6] INTEGER, "
                + "[DsRTTL1] INTEGER, "
                + "[DsRTTL2] INTEGER, "
                + "[DsRTTL3] INTEGER, "
                + "[DsRTTL4] INTEGER, "
                + "[DsRTTL5] INTEGER, "
                + "[Maxspeed] INTEGER, "
                + "[staticIpConflictedScSucCnt] INTEGER, "
                + "[userEnableStaticIpCnt] INTEGER, "
                + "[routerUnreachableCnt] INTEGER, "
                + "[routerDisplayNoInternetCnt] INTEGER, "
                + "[invalidIpScAbnormalCnt] INTEGER, "
                + "[invalidIpScSuccCnt] INTEGER, "
                + "[DnsCount] INTEGER, "
                + "[DnsTotaldelay] INTEGER, "
                + "[DnsIpv6TimeOut] INTEGER, "
                + "[DnsFailCount] INTEGER, "
                + "[DnsFailReason4] INTEGER, "
                + "[DnsFailReason7] INTEGER, "
                + "[DnsFailReason255] INTEGER, "
                + "[DnsFailReasonOther] INTEGER, "
                + "[DnsDelayL1] INTEGER, "
                + "[DnsDelayL2] INTEGER, "
                + "[DnsDelayL3] INTEGER, "
                + "[DnsDelayL4] INTEGER, "
                + "[DnsDelayL5] INTEGER, "
                + "[DnsDelayL6] INTEGER, "
                + "[MssSuccCnt] INTEGER, "
                + "[MssFailCnt] INTEGER, "
                + "[MssReasonCode] INTEGER, "
                + "[routerModel] TEXT, "
                + "[mimoDura] INTEGER, "
                + "[lnkSpdRxPkt0] INTEGER, "
                + "[lnkSpdRxByte0] INTEGER, "
                + "[lnkSpdTxPkt0] INTEGER, "
                + "[lnkSpdTxByte0] INTEGER, "
                + "[lnkSpdRxPkt1] INTEGER, "
                + "[lnkSpdRxByte1] INTEGER, "
                + "[lnkSpdTxPkt1] INTEGER, "
                + "[lnkSpdTxByte1] INTEGER, "
                + "[lnkSpdRxPkt2] INTEGER, "
                + "[lnkSpdRxByte2] INTEGER, "
                + "[lnkSpdTxPkt2] INTEGER, "
                + "[lnkSpdTxByte2] INTEGER, "
                + "[lnkSpdRxPkt3] INTEGER, "
                + "[lnkSpdRxByte3] INTEGER, "
                + "[lnkSpdTxPkt3] INTEGER, "
                + "[lnkSpdTxByte3] INTEGER, "
                + "[lnkSpdRxPkt4] INTEGER, "
                + "[lnkSpdRxByte4] INTEGER, "
                + "[lnkSpdTxPkt4] INTEGER, "
                + "[lnkSpdTxByte4] INTEGER, "
                + "[lnkSpdRxPkt5] INTEGER, "
                + "[lnkSpdRxByte5] INTEGER, "
                + "[lnkSpdTxPkt5] INTEGER, "
                + "[lnkSpdTxByte5] INTEGER, "
                + "[PrivateDnsCount] INTEGER, "
                + "[PrivateDnsTotaldelay] INTEGER, "
                + "[PrivateDnsFailCount] INTEGER, "
                + "[DnsDelayOverThresholdCnt] INTEGER, "
                + "[PrivDnsDisableCnt] INTEGER, "
                + "[PrivateDns] TEXT, "
                + "[rssiTrigCnt] INTEGER, "
                + "[appTrigCnt] INTEGER, "
                + "[btTrigCnt] INTEGER, "
                + "[Trig11vCnt] INTEGER, "
                + "[m2sTrigCnt] INTEGER, "
                + "[OtherTrigCnt] INTEGER, "
                + "[scanFailCnt] INTEGER, "
                + "[handshakeFailCnt] INTEGER, "
                + "[noRespFailCnt] INTEGER, "
                + "[timeoutFailCnt] INTEGER, "
                + "[RoamNon11rCnt] INTEGER, "
                + "[RoamNon11rSuccCnt] INTEGER, "
                + "[Roam11rCnt] INTEGER, "
                + "[Roam11rSuccCnt] INTEGER, "
                + "[ScanNon11kDura] INTEGER, "
                + "[Scan11kDura] INTEGER, "
                + "[ConnNon11rDura] INTEGER, "
                + "[Conn11rAirDura] INTEGER, "
                + "[Conn11rDsDura] INTEGER, "
                + "[TotalRoamDura] INTEGER, ");
        // Each loop appends one INTEGER column per level, numbered from 0. These five loops add 5
        // + 5 + 6 + 6 + 6 = 28 columns, for example stNon11kLvl0 to stNon11kLvl4.
        for (int i = 0; i < 5; i++) {
            String record = String.format(Locale.ENGLISH, "[stNon11kLvl%d] INTEGER, ", i);
            str.append(record);
        }
        for (int i = 0; i < 5; i++) {
            String record = String.format(Locale.ENGLISH, "[st11kLvl%d] INTEGER, ", i);
            str.append(record);
        }
        // The connection-time level series run from index 0 to 5, one level more than the two
        // scan-time series above.
        for (int i = 0; i < 6; i++) {
            String record = String.format(Locale.ENGLISH, "[ctNon11rLvl%d] INTEGER, ", i);
            str.append(record);
        }
        for (int i = 0; i < 6; i++) {
            String record = String.format(Locale.ENGLISH, "[ct11rAirLvl%d] INTEGER, ", i);
            str.append(record);
        }
        for (int i = 0; i < 6; i++) {
            String record = String.format(Locale.ENGLISH, "[ct11rDsLvl%d] INTEGER, ", i);
            str.append(record);
        }

        // The three series are interleaved per level, giving RssiLvl0, RssiDura0, RssiRangeDura0,
        // RssiLvl1 and so on up to index 9.
        for (int i = 0; i < RSSI_LEV_CNT; i++) {
            String record = String.format(Locale.ENGLISH, "[RssiLvl%d] INTEGER, ", i);
            str.append(record);
            record = String.format(Locale.ENGLISH, "[RssiDura%d] INTEGER, ", i);
            str.append(record);
            record = String.format(Locale.ENGLISH, "[RssiRangeDura%d] INTEGER, ", i);
            str.append(record);
        }
        // This final fixed block closes the statement with ")". Some fragments end with "," and no
        // space, which SQL accepts.
        str.append("["
                + "DcConnectTotalCnt"
                + "] INTEGER, ["
                + "DcConnectSuccCnt"
                + "] INTEGER, ["
                + "DcHiGetCfgFailCnt"
                + "] INTEGER, ["
                + "DcHiConnectFailCnt"
                + "] INTEGER, ["
                + "DcP2pConnectFailCnt"
                + "] INTEGER, ["
                + "DcConnectWifiDisCnt"
                + "] INTEGER, ["
                + "DcAbnormalDisCnt"
                + "] INTEGER, ["
                + "DcP2pConnectDura"
                + "] INTEGER, ["
                + "DcConnectDura"
                + "] INTEGER,"
                + "[MlConnectTotalCnt] INTEGER,"
                + "[MlConnectSuccCnt] INTEGER,"
                + "[MlHiGetCfgFailCnt] INTEGER,"
                + "[MlHiConnectFailCnt] INTEGER,"
                + "[MlWifi2ConnectFailCnt] INTEGER,"
                + "[MlWifiAbnormalDisCnt] INTEGER,"
                + "[MlWifi2AbnormalDisCnt] INTEGER,"
                + "[MlWifi2ConnectDura] INTEGER,"
                + "[MlConnectDura] INTEGER,"
                + "[MlConnectFailHilinkGatewayCnt] INTEGER,"
                + "[MlConnectFailHilinkOccupiedCnt] INTEGER,"
                + "[MlConnectFailP2pCnt] INTEGER,"
                + "[MlConnectFailMultipathCnt] INTEGER,"
                + "[MlConnectFailCellularCnt] INTEGER,"
                + "[MlConnectFailWifi2Cnt] INTEGER,"
                + "[MlConnectFailSelfcureCnt] INTEGER,"
                + "[MlConnectFailWifiProSwitchCnt] INTEGER,"
                + "[MlConnectFailLowBatteryCnt] INTEGER,"
                + "[MlConnectFailPowerSaveCnt] INTEGER,"
                + "[MlConnectFailOverThermalCnt] INTEGER,"
                + "[MlConnectFailHiBindFailCnt] INTEGER,"
                + "[MlConnectFailHiDiscFailCnt] INTEGER,"
                + "[MlConnectFailHiDiscErrCnt] INTEGER,"
                + "[RadomMacMatchSsidCnt] INTEGER, "
                + "[RadomMacMatchBssidCnt] INTEGER, "
                + "[RadomMacConnectSuccCnt] INTEGER, "
                + "[RadomMacStartSelfCureCnt] INTEGER, "
                + "[RadomMacSelfCureSuccCnt] INTEGER, "
                + "[TCPRTT] INTEGER, "
                + "[WEBDELAY] INTEGER, "
                + "[SUCCNUM] INTEGER, "
                + "[FAILNUM] INTEGER, "
                + "[NOACKNUM] INTEGER, "
                + "[TCPTOTALNUM] INTEGER, "
                + "[TCPSUCCNUM] INTEGER, "
                + "[Wpa2Wpa3CoexCnt] INTEGER, "
                + "[OweOpenCoexCnt] INTEGER, "
                + "[EapEapEnterpriseCoexCnt] INTEGER)");
        try {
            // The whole SSID table is one statement, so any malformed fragment above means the
            // table is not created at all, and the only trace is the log line below.
            db.execSQL(str.toString());
        } catch (SQLException e) {
            Log.e(TAG, "createWifiSsidStatisticsTable SQLException");
        }
    }

    /**
     * create wifi statistics table
     *
     * @param db SQLiteDatabase
     */
    private void createWifiStatisticsTable(SQLiteDatabase db) {
        try {
            // Starts with _id SMALLINT, followed by counters and durations, one TEXT game name and
            // prevDFTUploadTime. That column is declared LONG, which contains no "INT", so SQLite
            // gives it NUMERIC affinity. Integer values are still stored as integers.
            db.execSQL("CREATE TABLE if not exists [" + WIFI_STATISTICS_TABLE_NAME + END_STRING
                    + LEFT_SMALLINT_BRACKET + "[openCnt] INTEGER, "
                    + "[openSucCnt] INTEGER, "
                    + "[isWifiProOn] INTEGER, "
                    + "[wifiProSwCnt] INTEGER, "
                    + "[isScanAlwaysAvailble] INTEGER, "
                    + "[scanAlwaysSwCnt] INTEGER, "
                    + "[isWifiNotifationOn] INTEGER, "
                    + "[wifiNotifationSwCnt] INTEGER, "
                    + "[wifiSleepPolicy] INTEGER, "
                    + "[wifiSleepSwCnt] INTEGER, "
                    + "[wifiToPDP] INTEGER, "
                    + "[wifiToPDPSwCnt] INTEGER, "
                    + "[wlanTotalConnDura] INTEGER, "
                    + "[wlanTotalTraffic] INTEGER, "
                    + "[mobileTotalConnDura] INTEGER, "
                    + "[mobileTotalTraffic] INTEGER, "
                    + "[repeaterWorkDura] INTEGER, "
                    + "[repeterDiffFreqDura] INTEGER, "
                    + "[connectedCnt] INTEGER, "
                    + "[connectTotalCnt] INTEGER, "
                    + "[abDisconnCnt] INTEGER, "
                    + "[disconnCnt] INTEGER, "
                    + "[connectedDura] INTEGER, "
                    + "[webFailDura] INTEGER, "
                    + "[connectingDura] INTEGER, "
                    + "[accWebFailCnt] INTEGER, "
                    + "[DsStatWebDelay] INTEGER, "
                    + "[DsStatSuccNum] INTEGER, "
                    + "[gameName] TEXT, "
                    + "[gameCnt] INTEGER, "
                    + "[gameLagL1] INTEGER, "
                    + "[gameLagL2] INTEGER, "
                    + "[gameLagL3] INTEGER, "
                    + "[gameLagL4] INTEGER, "
                    + "[cureCnt] INTEGER, "
                    + "[cureFailCnt] INTEGER, "
                    + "[cureSuccCnt] INTEGER, "
                    + "[noCureCnt] INTEGER, "
                    + "[prevDFTUploadTime] LONG, "
                    + "[screenOnConCnt] INTEGER, "
                    + "[pnoScanConCnt] INTEGER, "
                    + "[pnoScanCnt] INTEGER)");
        } catch (SQLException e) {
            Log.e(TAG, "createWifiStatisticsTable SQLException");
        }
    }

    /**
     * Handles every old-to-new version pair the same way, with no migration, so all stored rows
     * are discarded. SQLiteOpenHelper runs this in a transaction and records newVersion after it
     * returns.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropTableAndReCreate(db);
    }

    /**
     * Overriding this replaces the default SQLiteOpenHelper behaviour of throwing on a downgrade.
     * Moving to an older DATABASE_VERSION therefore rebuilds the tables just as an upgrade does.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropTableAndReCreate(db);
    }

    /**
     * drop table and create db
     *
     * @param db db
     */
    private void dropTableAndReCreate(SQLiteDatabase db) {
        // All drops and the rebuild share one try block. If any statement throws, the remaining
        // drops and onCreate are skipped and the exception is only logged, while the helper still
        // records the new version.
        try {
            // Every table created by onCreate must be dropped here. Otherwise "if not exists"
            // would skip recreating it, and it would keep its old columns after a version change.
            db.execSQL(DROP_TABLE_LEFT_BRACKET + WIFI_STATISTICS_TABLE_NAME);
            db.execSQL(DROP_TABLE_LEFT_BRACKET + WIFI_SSIDSTATISTICS_TABLE_NAME);
            db.execSQL(DROP_TABLE_LEFT_BRACKET + WIFI_STATUSCHANGEDBYAPK_TABLE_NAME);
            db.execSQL(DROP_TABLE_LEFT_BRACKET + WIFI_SUNSET_TABLE_NAME);
            db.execSQL(DROP_TABLE_LEFT_BRACKET + WIFI_HW_ROUTER_MODEL_INFO_TABLE_NAME);
            db.execSQL(DROP_TABLE_LEFT_BRACKET + GNSS_NETP_TABLE_NAME);
            db.execSQL(DROP_TABLE_LEFT_BRACKET + GNSS_CHR_STAT_TABLE_NAME);
            db.execSQL(DROP_TABLE_LEFT_BRACKET + GNSS_APK_INFO_TABLE_NAME);
            db.execSQL(DROP_TABLE_LEFT_BRACKET + GNSS_SUPL_REPORT_TABLE_NAME);
            db.execSQL(DROP_TABLE_LEFT_BRACKET + GNSS_EPH_REPORT_TABLE_NAME);
            db.execSQL(DROP_TABLE_LEFT_BRACKET + GNSS_SUPL_SERVER_TABLE_NAME);
            // The eleven tables were all dropped above, so onCreate rebuilds each of them from the
            // current DDL, with Wi-Fi tables first and GNSS tables second.
            onCreate(db);
        } catch (SQLException e) {
            Log.e(TAG, "dropTableAndReCreate SQLException");
        }
    }
}
