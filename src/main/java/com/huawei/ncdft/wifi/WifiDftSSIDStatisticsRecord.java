/*
 * Keeps Wi-Fi statistics for one SSID. Many public counters, durations and histogram arrays are
 * updated directly by callers; a few private counters are reached through get, set and add
 * methods. The package-private constructor calls resetRecord and then stores the SSID. resetRecord
 * zeroes the counters it lists and swaps the histogram arrays for new ones, but leaves fields such
 * as frequency, rssi, the rx/tx arrays and the random-MAC counters as they are. IPv6 HTTP probe
 * results build up as running totals in a Bundle through setIpv6Http or updateIpv6Http. isSameSsid
 * matches a record to an SSID, and toString logs a subset of fields with the SSID partly masked.
 */
package com.huawei.ncdft.wifi;

import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.ncdft.wifi.misc.WifiDftConst;

/**
 * Only code in the same package can create instances, because the constructor is package-private.
 * Many fields are public and mutable, so callers update them in place rather than through methods.
 */
public final class WifiDftSSIDStatisticsRecord {
    /**
     * Equals the length of CONN_TIME_LEVELS and of the three connTimeLvlCnt arrays. Those arrays
     * are sized with the literal 6, so a change here must be made there too.
     */
    public static final int CONN_TIME_LEVEL = 6;
    private static final int INVALID_FEATURENUM = -1;
    private static final int LINK_SPEED_LEV_CNT = 6;
    /**
     * Matches the literal size of roamFailedReasons, which is used both in its declaration and in
     * resetRecord.
     */
    public static final int ROAM_FAILED_REASON_COUNT = 5;
    /**
     * Matches the literal size of roamReasons, both at declaration and in resetRecord.
     */
    public static final int ROAM_REASON_COUNT = 6;
    /**
     * Equals the length of rssiLvl, rssiDura, rssiRangeDura and mRssiLastTimeStamp, all of which
     * are sized with the literal 10.
     */
    private static final int RSSI_LEV_CNT = 10;
    private static final int RSSI_STATICS_NUM = 6;
    /**
     * Equals the length of SCAN_TIME_LEVELS and of the two scanTimeLvlCnt arrays.
     */
    public static final int SCAN_TIME_LEVEL = 5;
    private static final String TAG = "WifiDftSSIDStatisticsRecord";
    /**
     * Boundary values returned by getScanTimeLevel, one for each slot of the scan-time histograms.
     * They are in ascending order, and index 0 holds 0.
     */
    private static final int[] SCAN_TIME_LEVELS = {0, 20, 120, 600, 1500};
    /**
     * Boundary values returned by getConnTimeLevel, one for each slot of the connection-time
     * histograms.
     */
    private static final int[] CONN_TIME_LEVELS = {0, 10, 50, 150, 300, 1000};
    public int abDisconnCnt;
    public int absAssocCnt;
    public int absAssocFailCnt;
    public int absMimoDura;
    public int absMimoScreenOnDura;
    public int absSisoDura;
    public int absSisoScreenOnDura;
    public int accWebCnt;
    public int accWebFailCnt;
    public int accWebFailPortal;
    public int accWebReDhcpFailPortal;
    public int accWebRoamFailPortal;
    public int accWebSlowCnt;
    public int accWebSucCnt;
    public int appDisabledAbCnt;
    public int appDisabledScSucCnt;
    public int assocByAbsCnt;
    public int assocCnt;
    public int assocDura;
    public int assocRejAbCnt;
    public int assocRejFullCnt;
    public int assocRejScSucCnt;
    public int assocSucCnt;
    public String apSsid = "";
    public String apVendorInfo = "";
    public int authCnt;
    public int authDura;
    public int authFailAbCnt;
    public int authFailScSucCnt;
    public int authSucCnt;
    public int blackListAbCnt;
    public int blackListScSucCnt;
    public int connectTotalCnt;
    public int connectedCnt;
    public int connectedDura;
    public int connectingDura;
    public int dhcpDura;
    public int dhcpFailAbCnt;
    public int dhcpFailScSucCnt;
    public int dhcpFailStaticScSucCnt;
    public int dhcpRenewCnt;
    public int dhcpRenewDura;
    public int dhcpRenewSucCnt;
    public int dhcpStaticSucCnt;
    public int dhcpSucCnt;
    public int disconnCnt;
    public int dnsAbnormalCnt;
    public int dnsCount;
    public int dnsDelayL1;
    public int dnsDelayL2;
    public int dnsDelayL3;
    public int dnsDelayL4;
    public int dnsDelayL5;
    public int dnsDelayL6;
    public int dnsFailCount;
    private int dnsFailReason4;
    private int dnsFailReason7;
    private int dnsFailReason255;
    private int dnsFailReasonOther;
    public int dnsIpv6TimeOut;
    public int dnsResetScSucCnt;
    public int dnsScSucCnt;
    public int dnsTotaldelay;
    public int dsDelayL1;
    public int dsDelayL2;
    public int dsDelayL3;
    public int dsDelayL4;
    public int dsDelayL5;
    public int dsDelayL6;
    public int dsRttL1;
    public int dsRttL2;
    public int dsRttL3;
    public int dsRttL4;
    public int dsRttL5;
    public int dsStatFailNum;
    public int dsStatNoAckNum;
    public int dsStatRtt;
    public int dsStatSuccNum;
    public int dsStatTcpTotalNum;
    public int dsStatTotalNum;
    public int dsStatWebDelay;
    public int eapSigLength;
    public int firstConnInetFailCnt;
    public int firstConnInetFailDura;
    public int frequency;
    public int gatewayAbCnt;
    public int goodReConnCnt;
    public int goodReConnSucCnt;
    public int gwIpCnt;
    public int gwMacCnt;
    public int gwResetScSucCnt;
    public int hiddenSsid;
    public int invalidIpScAbnormalCnt;
    public int invalidIpScSuccCnt;
    public int ipAutoCnt;
    public int ipDhcpCnt;
    public int ipStaticCnt;
    public int isInsecureEapNet;
    public int linkSpeed;
    /**
     * The package-private fields from here down hold timestamps and state used by other code in
     * the package while a connection is in progress. Apart from mRssiLastTimeStamp, resetRecord
     * does not clear them.
     */
    long mAccessWebFailTimeStamp;
    long mAssocingTimestamp;
    String mBssid;
    long mConnectedTimeStamp;
    long mDhcpTimestamp;
    boolean mIsWifiproFlag;
    int mLastRssilevel;
    /**
     * Allocated with 10 slots in the constructor, one per RSSI level. resetRecord does not replace
     * it, so the stored timestamps survive a reset.
     */
    long[] mRssiLastTimeStamp;
    public int maxSpeed;
    public String mac;
    public String macHash;
    public int mimoDura;
    public int mobleAP;
    public int mssFailCnt;
    public int mssReasonCode;
    public int mssSuccCnt;
    public int noUserProcRunCnt;
    public int onSceenConnSucDura;
    public int onSceenReConnCnt;
    public int onScreenAbDisconnCnt;
    public int onScreenConnCnt;
    public int onScreenConnSucCnt;
    public int onScreenDisconnCnt;
    public int passPoint;
    public int proxySetting;
    public int publicEssCnt;
    public int reDhcpAccWebSuccCnt;
    public int reDhcpScSucCnt;
    public int reassScSucCnt;
    public int reassocScConnFailCnt;
    public int rekeyCnt;
    public int rekeyDura;
    public int rekeySucCnt;
    public int resetScConnFailCnt;
    public int resetScSuccCnt;
    public int roamAccWebSucCnt;
    public int roamCnt;
    public int roamDura;
    public int roamSucCnt;
    public int roamingAbCnt;
    public int roamingResetScSucCnt;
    public int routerDisplayNoInternetCnt;
    public int routerUnreachableCnt;
    public int rssi;
    public int rssiAvg;
    public int staticIpConflictedScSucCnt;
    public int staticIpScSucCnt;
    public int tcpRxAbCnt;
    public int userEnableStaticIpCnt;
    public int weakReConnCnt;
    public int weakReConnSucCnt;
    public int webFailDura;
    public int webSlowDura;
    public String keyMgmt = "";
    public String eap = "";
    public String eapSigAlg = "";
    public String capabilities = "";
    public String pmfInfo = "";
    public int bandWidth = -1;
    public String routerModel = "";
    /**
     * The four traffic arrays have six slots each. resetRecord does not clear them, so their
     * values carry over across resets.
     */
    public int[] rxPkt = new int[6];
    public int[] rxByte = new int[6];
    public int[] txPkt = new int[6];
    public int[] txByte = new int[6];
    public int privateDnsCount = 0;
    public int privateDnsTotaldelay = 0;
    public int privateDnsFailCount = 0;
    public int dnsDelayOverThresholdCnt = 0;
    public int privDnsDisableCnt = 0;
    public String privateDnsStr = "";
    /**
     * Declared with field initializers, but resetRecord swaps in new zeroed arrays. Code that
     * keeps a reference to the old array will no longer be updating this record.
     */
    public int[] roamReasons = new int[6];
    public int[] roamFailedReasons = new int[5];
    public int roamNot11RCount = 0;
    public int roamNot11RSuccCount = 0;
    public int roam11RCount = 0;
    public int roam11RSuccCount = 0;
    public long not11KScaningTime = 0;
    public long roam11kScaningTime = 0;
    public long not11RConnTime = 0;
    public long roam11rAirConnTime = 0;
    public long roam11rDsConnTime = 0;
    public long roamTotalTime = 0;
    public int[] scanTimeLvlCntNon11k = new int[5];
    public int[] scanTimeLvlCnt11k = new int[5];
    public int[] connTimeLvlCntNon11r = new int[6];
    public int[] connTimeLvlCnt11rAir = new int[6];
    public int[] connTimeLvlCnt11rDs = new int[6];
    public int[] rssiLvl = new int[10];
    public int[] rssiDura = new int[10];
    /**
     * Starts as ten zeros, the same as new int[10], and resetRecord replaces it with exactly that.
     */
    public int[] rssiRangeDura = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public int radomMacMatchBssidCnt = 0;
    public int radomMacMatchSsidCnt = 0;
    public int radomMacConnectSuccCnt = 0;
    public int radomMacStartSelfCureCnt = 0;
    public int radomMacSelfCureSuccCnt = 0;
    /**
     * Starts at -1, the same value as INVALID_FEATURENUM. resetRecord does not change it.
     */
    public int featureNum = -1;
    public byte isSupportedAp = 0;
    /**
     * Starts as an empty Bundle. Bundle.getInt returns 0 for a missing key, so the first
     * accumulation in setIpv6Http or updateIpv6Http begins from zero. It is never reassigned in
     * this class.
     */
    private Bundle ipv6Http = new Bundle();
    private int wpa2Wpa3CoexCnt = 0;
    private int oweOpenCoexCnt = 0;
    private int eapEapEnterpriseCoexCnt = 0;
    /**
     * Has a getter but no setter, and resetRecord does not replace it, so one instance lasts for
     * the life of this record.
     */
    private WifiMlStatisticsRecord wifiMlStatisticsRecord = new WifiMlStatisticsRecord();
    public WifiDcStatisticsRecord wifiDcStatisticsRecord = new WifiDcStatisticsRecord();

    public int getWpa2Wpa3CoexCnt() {
        return this.wpa2Wpa3CoexCnt;
    }

    /**
     * Adds the argument to the running total rather than replacing it. The sum uses int
     * arithmetic, so it wraps once it passes Integer.MAX_VALUE. A negative argument lowers the
     * count.
     */
    public void addWpa2Wpa3CoexCnt(int wpa2Wpa3CoexCnt) {
        this.wpa2Wpa3CoexCnt += wpa2Wpa3CoexCnt;
    }

    /**
     * Overwrites the count. Use addWpa2Wpa3CoexCnt to accumulate instead.
     */
    public void setWpa2Wpa3CoexCnt(int wpa2Wpa3CoexCnt) {
        this.wpa2Wpa3CoexCnt = wpa2Wpa3CoexCnt;
    }

    public int getOweOpenCoexCnt() {
        return this.oweOpenCoexCnt;
    }

    /**
     * Accumulates in the same way as addWpa2Wpa3CoexCnt: stored plus argument, int wrap-around
     * included.
     */
    public void addOweOpenCoexCnt(int oweOpenCoexCnt) {
        this.oweOpenCoexCnt += oweOpenCoexCnt;
    }

    public void setOweOpenCoexCnt(int oweOpenCoexCnt) {
        this.oweOpenCoexCnt = oweOpenCoexCnt;
    }

    public int getEapEapEnterpriseCoexCnt() {
        return this.eapEapEnterpriseCoexCnt;
    }

    /**
     * Accumulates in the same way as the other add methods.
     */
    public void addEapEapEnterpriseCoexCnt(int eapEapEnterpriseCoexCnt) {
        this.eapEapEnterpriseCoexCnt += eapEapEnterpriseCoexCnt;
    }

    public void setEapEapEnterpriseCoexCnt(int eapEapEnterpriseCoexCnt) {
        this.eapEapEnterpriseCoexCnt = eapEapEnterpriseCoexCnt;
    }

    /**
     * Unlike the coexistence counters, the DNS failure-reason counters have only setters and no
     * add methods. Callers must pass the full total, because each call overwrites the stored
     * value.
     */
    public void setDnsFailReason4(int dnsFailReason4) {
        this.dnsFailReason4 = dnsFailReason4;
    }

    public void setDnsFailReason7(int dnsFailReason7) {
        this.dnsFailReason7 = dnsFailReason7;
    }

    public void setDnsFailReason255(int dnsFailReason255) {
        this.dnsFailReason255 = dnsFailReason255;
    }

    public void setDnsFailReasonOther(int dnsFailReasonOther) {
        this.dnsFailReasonOther = dnsFailReasonOther;
    }

    public int getDnsFailReason4() {
        return this.dnsFailReason4;
    }

    public int getDnsFailReason7() {
        return this.dnsFailReason7;
    }

    public int getDnsFailReason255() {
        return this.dnsFailReason255;
    }

    public int getDnsFailReasonOther() {
        return this.dnsFailReasonOther;
    }

    /**
     * Returns the live instance rather than a copy, so whatever the caller changes lands in this
     * record.
     */
    public WifiMlStatisticsRecord getWifiMlStatisticsRecord() {
        return this.wifiMlStatisticsRecord;
    }

    /**
     * The field initializers have already set apSsid to the empty string. resetRecord does not
     * touch apSsid, so assigning name afterwards is what sets it. A null or empty name makes
     * isSameSsid always return false and makes getHiddenSsid return the empty string.
     */
    WifiDftSSIDStatisticsRecord(String name) {
        this.mRssiLastTimeStamp = new long[10];
        this.mIsWifiproFlag = false;
        this.mLastRssilevel = 0;
        this.mac = "";
        this.macHash = "";
        this.mBssid = "";
        this.mAssocingTimestamp = 0;
        this.mDhcpTimestamp = 0;
        resetRecord();
        this.apSsid = name;
    }

    /**
     * Clears the accumulated statistics while keeping identity fields such as apSsid, mac, mBssid
     * and the IPv6 Bundle.
     */
    void resetRecord() {
        this.publicEssCnt = 0;
        this.assocCnt = 0;
        this.assocRejFullCnt = 0;
        this.assocByAbsCnt = 0;
        this.assocSucCnt = 0;
        this.authCnt = 0;
        this.authSucCnt = 0;
        this.ipDhcpCnt = 0;
        this.dhcpSucCnt = 0;
        this.ipStaticCnt = 0;
        this.dhcpStaticSucCnt = 0;
        this.ipAutoCnt = 0;
        this.connectedCnt = 0;
        this.connectTotalCnt = 0;
        this.abDisconnCnt = 0;
        this.disconnCnt = 0;
        this.assocDura = 0;
        this.authDura = 0;
        this.dhcpDura = 0;
        this.connectingDura = 0;
        this.connectedDura = 0;
        this.webFailDura = 0;
        this.webSlowDura = 0;
        this.dhcpRenewCnt = 0;
        this.dhcpRenewSucCnt = 0;
        this.dhcpRenewDura = 0;
        this.roamCnt = 0;
        this.roamSucCnt = 0;
        this.roamDura = 0;
        this.rekeyCnt = 0;
        this.rekeySucCnt = 0;
        this.rekeyDura = 0;
        this.accWebFailCnt = 0;
        this.accWebSlowCnt = 0;
        this.gwIpCnt = 0;
        this.gwMacCnt = 0;
        this.rssiAvg = 0;
        this.goodReConnCnt = 0;
        this.goodReConnSucCnt = 0;
        this.weakReConnCnt = 0;
        this.weakReConnSucCnt = 0;
        this.onScreenConnCnt = 0;
        this.onScreenConnSucCnt = 0;
        this.onScreenAbDisconnCnt = 0;
        this.onScreenDisconnCnt = 0;
        this.onSceenConnSucDura = 0;
        this.onSceenReConnCnt = 0;
        this.dnsAbnormalCnt = 0;
        this.tcpRxAbCnt = 0;
        this.roamingAbCnt = 0;
        this.gatewayAbCnt = 0;
        this.dnsScSucCnt = 0;
        this.reDhcpScSucCnt = 0;
        this.staticIpScSucCnt = 0;
        this.reassScSucCnt = 0;
        this.resetScSuccCnt = 0;
        this.authFailAbCnt = 0;
        this.assocRejAbCnt = 0;
        this.dhcpFailAbCnt = 0;
        this.appDisabledAbCnt = 0;
        this.authFailScSucCnt = 0;
        this.assocRejScSucCnt = 0;
        this.dhcpFailScSucCnt = 0;
        this.appDisabledScSucCnt = 0;
        this.reassocScConnFailCnt = 0;
        this.resetScConnFailCnt = 0;
        this.dnsResetScSucCnt = 0;
        this.roamingResetScSucCnt = 0;
        this.gwResetScSucCnt = 0;
        this.blackListScSucCnt = 0;
        this.blackListAbCnt = 0;
        this.dhcpFailStaticScSucCnt = 0;
        this.staticIpConflictedScSucCnt = 0;
        this.userEnableStaticIpCnt = 0;
        this.routerDisplayNoInternetCnt = 0;
        this.routerUnreachableCnt = 0;
        this.invalidIpScAbnormalCnt = 0;
        this.invalidIpScSuccCnt = 0;
        this.accWebCnt = 0;
        this.accWebSucCnt = 0;
        this.firstConnInetFailDura = 0;
        this.firstConnInetFailCnt = 0;
        this.roamAccWebSucCnt = 0;
        this.reDhcpAccWebSuccCnt = 0;
        this.noUserProcRunCnt = 0;
        this.accWebFailPortal = 0;
        this.accWebRoamFailPortal = 0;
        this.accWebReDhcpFailPortal = 0;
        this.absAssocCnt = 0;
        this.absAssocFailCnt = 0;
        this.absMimoDura = 0;
        this.absSisoDura = 0;
        this.absMimoScreenOnDura = 0;
        this.absSisoScreenOnDura = 0;
        this.maxSpeed = 0;
        this.dsStatRtt = 0;
        this.dsStatWebDelay = 0;
        this.dsStatSuccNum = 0;
        this.dsStatFailNum = 0;
        this.dsStatNoAckNum = 0;
        this.dsStatTotalNum = 0;
        this.dsStatTcpTotalNum = 0;
        this.dsDelayL1 = 0;
        this.dsDelayL2 = 0;
        this.dsDelayL3 = 0;
        this.dsDelayL4 = 0;
        this.dsDelayL5 = 0;
        this.dsDelayL6 = 0;
        this.dsRttL1 = 0;
        this.dsRttL2 = 0;
        this.dsRttL3 = 0;
        this.dsRttL4 = 0;
        this.dsRttL5 = 0;
        this.dnsCount = 0;
        this.dnsTotaldelay = 0;
        this.dnsIpv6TimeOut = 0;
        this.dnsFailCount = 0;
        this.dnsFailReason4 = 0;
        this.dnsFailReason7 = 0;
        this.dnsFailReason255 = 0;
        this.dnsFailReasonOther = 0;
        this.dnsDelayL1 = 0;
        this.dnsDelayL2 = 0;
        this.dnsDelayL3 = 0;
        this.dnsDelayL4 = 0;
        this.dnsDelayL5 = 0;
        this.dnsDelayL6 = 0;
        this.mssSuccCnt = 0;
        this.mssFailCnt = 0;
        this.mssReasonCode = 0;
        this.mimoDura = 0;
        this.privateDnsCount = 0;
        this.privateDnsTotaldelay = 0;
        this.privateDnsFailCount = 0;
        this.dnsDelayOverThresholdCnt = 0;
        this.privDnsDisableCnt = 0;
        // Arrays are replaced rather than filled with zeros, so any reference to the old array
        // taken before the reset becomes detached from this record.
        this.roamReasons = new int[6];
        this.roamFailedReasons = new int[5];
        this.roam11RCount = 0;
        this.roam11RSuccCount = 0;
        this.roamNot11RCount = 0;
        this.roamNot11RSuccCount = 0;
        this.roam11kScaningTime = 0;
        this.not11KScaningTime = 0;
        this.not11RConnTime = 0;
        this.roam11rAirConnTime = 0;
        this.roam11rDsConnTime = 0;
        this.roamTotalTime = 0;
        this.scanTimeLvlCntNon11k = new int[5];
        this.scanTimeLvlCnt11k = new int[5];
        this.connTimeLvlCntNon11r = new int[6];
        this.connTimeLvlCnt11rAir = new int[6];
        this.connTimeLvlCnt11rDs = new int[6];
        this.wpa2Wpa3CoexCnt = 0;
        this.oweOpenCoexCnt = 0;
        this.eapEapEnterpriseCoexCnt = 0;
        // The three RSSI arrays are recreated with 10 slots, keeping them the same size as
        // mRssiLastTimeStamp.
        this.rssiLvl = new int[10];
        this.rssiDura = new int[10];
        this.rssiRangeDura = new int[10];
    }

    /**
     * Maps a histogram index to its boundary value. For example, level 2 returns 120. An index
     * outside 0 to 4, such as 5 or -1, returns 0, which is the same as level 0.
     */
    static int getScanTimeLevel(int level) {
        if (level < 0 || level >= SCAN_TIME_LEVELS.length) {
            return 0;
        }
        return SCAN_TIME_LEVELS[level];
    }

    /**
     * Works like getScanTimeLevel over CONN_TIME_LEVELS. For example, level 5 returns 1000, and
     * level 6 returns 0.
     */
    static int getConnTimeLevel(int level) {
        if (level < 0 || level >= CONN_TIME_LEVELS.length) {
            return 0;
        }
        return CONN_TIME_LEVELS[level];
    }

    /**
     * Returns the live Bundle, so a caller that writes to it changes the accumulated totals
     * directly.
     */
    Bundle getIpv6Http() {
        return this.ipv6Http;
    }

    /**
     * Adds the values from a probe Bundle to the stored totals under the enum-named keys. The
     * incoming keys are fixed strings that differ from the stored names. For example, a stored
     * TCPRTT of 30 plus an incoming RTT of 20 becomes 50. A key missing from the incoming Bundle
     * adds 0.
     */
    void setIpv6Http(Bundle bundle) {
        // Does nothing when either Bundle is null, so a null argument leaves the totals unchanged.
        if (!(this.ipv6Http == null || bundle == null)) {
            this.ipv6Http.putInt(WifiDftConst.E909009125.TCPRTT.name(), this.ipv6Http.getInt(WifiDftConst.E909009125.TCPRTT.name()) + bundle.getInt("RTT"));
            this.ipv6Http.putInt(WifiDftConst.E909009125.WEBDELAY.name(), this.ipv6Http.getInt(WifiDftConst.E909009125.WEBDELAY.name()) + bundle.getInt("WebDelay"));
            this.ipv6Http.putInt(WifiDftConst.E909009125.SUCCNUM.name(), this.ipv6Http.getInt(WifiDftConst.E909009125.SUCCNUM.name()) + bundle.getInt("SuccNum"));
            this.ipv6Http.putInt(WifiDftConst.E909009125.FAILNUM.name(), this.ipv6Http.getInt(WifiDftConst.E909009125.FAILNUM.name()) + bundle.getInt("FailNum"));
            this.ipv6Http.putInt(WifiDftConst.E909009125.NOACKNUM.name(), this.ipv6Http.getInt(WifiDftConst.E909009125.NOACKNUM.name()) + bundle.getInt("NoAckNum"));
            this.ipv6Http.putInt(WifiDftConst.E909009125.TCPTOTALNUM.name(), this.ipv6Http.getInt(WifiDftConst.E909009125.TCPTOTALNUM.name()) + bundle.getInt("TcpTotalNum"));
            this.ipv6Http.putInt(WifiDftConst.E909009125.TCPSUCCNUM.name(), this.ipv6Http.getInt(WifiDftConst.E909009125.TCPSUCCNUM.name()) + bundle.getInt("TcpSuccNum"));
        }
    }

    /**
     * Masks the leading part of the SSID for logging by keeping it from index length/2 - 1. For
     * example, "HomeNet" (length 7) starts at index 2 and gives "***meNet". For lengths 2 and 3
     * the index is 0, so the whole SSID follows the asterisks. Null or a length of 1 or less gives
     * the empty string.
     */
    private String getHiddenSsid() {
        if (this.apSsid == null || this.apSsid.length() <= 1) {
            return "";
        }
        return "***" + this.apSsid.substring((this.apSsid.length() / 2) - 1);
    }

    /**
     * Logs the masked SSID plus a fixed subset of counters, durations and link fields. Most
     * counters, all histograms and the IPv6 totals are left out.
     */
    @Override
    public String toString() {
        return "WifiDftSSIDStatisticsRecord{ap='" + getHiddenSsid() + "', assocCnt=" + this.assocCnt + ", authCnt=" + this.authCnt + ", authSucCnt=" + this.authSucCnt + ", ipDhcpCnt=" + this.ipDhcpCnt + ", dhcpSucCnt=" + this.dhcpSucCnt + ", connectedCnt=" + this.connectedCnt + ", connectTotalCnt=" + this.connectTotalCnt + ", abDisconnCnt=" + this.abDisconnCnt + ", disconnCnt=" + this.disconnCnt + ", assocDura=" + this.assocDura + ", authDura=" + this.authDura + ", dhcpDura=" + this.dhcpDura + ", connectingDura=" + this.connectingDura + ", connectedDura=" + this.connectedDura + ", apVendorInfo='" + this.apVendorInfo + "', mac='" + this.mac + "', macHash='" + this.macHash + "', frequency=" + this.frequency + ", rssi=" + this.rssi + ", mobleAP=" + this.mobleAP + ", roamCnt=" + this.roamCnt + ", roamSucCnt=" + this.roamSucCnt + "}";
    }

    /**
     * Unlike setIpv6Http, this reads the incoming Bundle under the same enum names it stores
     * under, and it covers every E909009125 constant. Missing keys add 0, and a null argument
     * leaves the totals unchanged.
     */
    void updateIpv6Http(Bundle bundle) {
        if (bundle != null && this.ipv6Http != null) {
            for (WifiDftConst.E909009125 ipv6HttpInfo : WifiDftConst.E909009125.values()) {
                this.ipv6Http.putInt(ipv6HttpInfo.name(), this.ipv6Http.getInt(ipv6HttpInfo.name()) + bundle.getInt(ipv6HttpInfo.name()));
            }
        }
    }

    /**
     * Returns false whenever either side is null or empty, so two empty SSIDs never count as the
     * same. Otherwise it compares exactly, with case significant.
     */
    boolean isSameSsid(String ssid) {
        if (TextUtils.isEmpty(this.apSsid) || TextUtils.isEmpty(ssid)) {
            return false;
        }
        return this.apSsid.equals(ssid);
    }
}
