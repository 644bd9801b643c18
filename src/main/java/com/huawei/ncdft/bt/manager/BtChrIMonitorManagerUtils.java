/*
 * Turns Bluetooth statistics objects into monitoring events and sends them, with one public static
 * method per event type. Each method follows the same sequence: open a parent event stream from
 * the event's id, build any nested streams through BtChrIMonitorManager helpers, set each field
 * under a fixed upper-case key, and append array fields one element at a time. It then hands the
 * filled stream to NcDftChrLogPackingManager.dynamicPackingForNcDft, sends it with
 * IMonitorEx.sendEvent, closes every stream it opened and returns the send result. Nested streams
 * stay open until after the send, except the per-entry APK info children, which are closed inside
 * their loop. No state is shared between calls.
 */
package com.huawei.ncdft.bt.manager;

import android.util.Log;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.NcDftChrLogPackingManager;
import com.huawei.ncdft.bt.info.BtChrStatA2dpEvent;
import com.huawei.ncdft.bt.info.BtChrStatBitRateEvent;
import com.huawei.ncdft.bt.info.BtChrStatCotaEvent;
import com.huawei.ncdft.bt.info.BtChrStatDevConnEvent;
import com.huawei.ncdft.bt.info.BtChrStatDevEvent;
import com.huawei.ncdft.bt.info.BtChrStatHfpEvent;
import com.huawei.ncdft.bt.info.BtChrStatIcarryEvent;
import com.huawei.ncdft.bt.info.BtChrStatKpiEvent;
import com.huawei.ncdft.bt.info.BtChrStatSensorTapEvent;
import com.huawei.ncdft.bt.info.BtChrStatSocketEvent;
import com.huawei.ncdft.bt.info.BtChrStatTapScreenEvent;
import com.huawei.ncdft.bt.info.BtChrStatThirdApkEvent;
import com.huawei.ncdft.bt.info.BtChrTapResultByShareStatEvent;
import com.huawei.ncdft.bt.info.BtStatPhoneConnEvent;
import com.huawei.ncdft.util.NcLog;

import java.util.Arrays;

/**
 * Holds only static members and a log tag, so the upload methods need no instance; each call works
 * on the streams it opens itself.
 */
public class BtChrIMonitorManagerUtils {
    /**
     * Resolves to "BtDft_BtChrIMonitorManagerUtils", so every log line from this class carries
     * that prefix; renaming the class changes the tag.
     */
    private static final String TAG = "BtDft_" + BtChrIMonitorManagerUtils.class.getSimpleName();

    /**
     * 上报KPI数据
     *
     * @param kpiEvent KPI数据
     * @return true:上报成功
     */
    public static boolean hasUploadKpiStatEvent(BtChrStatKpiEvent kpiEvent) {
        // The id taken from the event's id object opens the parent stream. kpiEvent must be
        // non-null, since its getters are called without a check and a null argument ends in
        // NullPointerException before anything is sent.
        IMonitorEx.EventStreamEx kpiStat = IMonitorEx.openEventStream(kpiEvent.getEventId().getId());

        // Nine nested streams are built before any field is set, so they exist when the chain
        // below attaches them by key. Both SCO streams take the same getScoCall() record, and both
        // HFP codec streams take the same getHfpCall() record.
        IMonitorEx.EventStreamEx bluetoothFrequencyDualConnStream = BtChrIMonitorManager.getDualConnStream(kpiEvent.getDualConn());
        IMonitorEx.EventStreamEx codecCntStream = BtChrIMonitorManager.getCodecCntStream(kpiEvent.getCodecCnt());
        IMonitorEx.EventStreamEx codecDuraStream = BtChrIMonitorManager.getCodecDuraStream(kpiEvent.getA2dpPlayHqTime());
        IMonitorEx.EventStreamEx scoDurationStream = BtChrIMonitorManager.getScoDuraStream(kpiEvent.getScoCall());
        IMonitorEx.EventStreamEx scoCntStream = BtChrIMonitorManager.getScoCntStream(kpiEvent.getScoCall());
        IMonitorEx.EventStreamEx openCloseStream = BtChrIMonitorManager.getOpenCloseStream(kpiEvent.getOpenCloseDuraCnt());
        IMonitorEx.EventStreamEx hfpCodecCntStream = BtChrIMonitorManager.getHfpCodecCntStream(kpiEvent.getHfpCall());
        IMonitorEx.EventStreamEx hfpCodecDuraStream = BtChrIMonitorManager.getHfpCodecDuraStream(kpiEvent.getHfpCall());
        IMonitorEx.EventStreamEx offloadStream = BtChrIMonitorManager.getOffloadInfoStream(kpiEvent.getOffloadInfo());
        // setKpiStreamSomeParam writes fourteen scalar fields and returns kpiStat, so the chain
        // continues on the same stream with the nested children and the remaining scalar counters.
        setKpiStreamSomeParam(kpiStat, kpiEvent)
                .setParam(kpiStat, "DUALCONN",
                        bluetoothFrequencyDualConnStream)
                .setParam(kpiStat, "CODECCNT", codecCntStream)
                .setParam(kpiStat, "A2DPPLAYTTFHQ", codecDuraStream)
                .setParam(kpiStat, "SCOCONTTFC", scoDurationStream)
                .setParam(kpiStat, "SCOCONCNT", scoCntStream)
                .setParam(kpiStat, "OPENCLOSEDURACNT", openCloseStream)
                .setParam(kpiStat, "HFPCODECCNT", hfpCodecCntStream)
                .setParam(kpiStat, "HFPCODECDURA", hfpCodecDuraStream)
                .setParam(kpiStat, "SCOCONNFAIL", kpiEvent.getScoConnFail())
                .setParam(kpiStat, "SCODISFAIL", kpiEvent.getScoDisFail())
                .setParam(kpiStat, "BLEONHISHAREACTIVE", kpiEvent.getBleOnHiShareActiveCount())
                .setParam(kpiStat, "ICARRYACTIVE", kpiEvent.getIcarryActive())
                .setParam(kpiStat, "GATTROBUSTCACHING", kpiEvent.getGattRobustCachingCount())
                .setParam(kpiStat, "OFFLOADINFO", offloadStream)
                .setParam(kpiStat, "BLUEBIRDCONNALLCNT", kpiEvent.getBluebirdAll())
                .setParam(kpiStat, "BLUEBIRDCONNSUCCCNT", kpiEvent.getBluebirdSuccConnCnt())
                .setParam(kpiStat, "BLUEBIRDCONNECTTOTALTIME", kpiEvent.getBluebirdConnTotalCnt())
                .setParam(kpiStat, "BLUEBIRDLOSSPKT", kpiEvent.getBluebirdLossPacketCnt())
                .setParam(kpiStat, "BLUEBIRDRECEIVEDPKTCNT", kpiEvent.getBluebirdReceivedPktCnt());

        // Receives the stream after all chained fields are set and before the BONDSCANCNT and
        // MULTICONNTIME arrays are appended, so anything it writes lands between those two groups.
        BtChrIMonitorManager.fillKpiOne(kpiStat, kpiEvent);

        // Each int is appended as its own element under one key, in array order; for example,
        // bondScanCnt {4, 0, 7} yields three BONDSCANCNT entries: 4, 0, 7. An empty array adds
        // nothing, while a null array throws NullPointerException in the for-each.
        int[] bondScanCnt = kpiEvent.getBondScanCnt();
        for (int temp : bondScanCnt) {
            kpiStat.fillArrayParam(kpiStat, "BONDSCANCNT", temp);
        }

        int[] multiConnTime = kpiEvent.getMultiConnTime();
        for (int temp : multiConnTime) {
            kpiStat.fillArrayParam(kpiStat, "MULTICONNTIME", temp);
        }

        // Packing runs only after every field and array element is in place and immediately before
        // sending; every upload method in this class keeps that order.
        NcDftChrLogPackingManager.dynamicPackingForNcDft(kpiStat);
        // The boolean from sendEvent is held in a local so the streams can be closed first and the
        // result returned afterwards.
        boolean upLoadSta = IMonitorEx.sendEvent(kpiStat);
        // All nine nested streams are listed ahead of the parent kpiStat, so children are released
        // before the stream that referenced them. A stream added above must also be added to this
        // list, or it stays open.
        BtChrIMonitorManager.closeStreams(Arrays.asList(offloadStream, hfpCodecDuraStream, hfpCodecCntStream, openCloseStream,
                scoCntStream, scoDurationStream, codecDuraStream, codecCntStream, bluetoothFrequencyDualConnStream,
                kpiStat));
        return upLoadSta;
    }

    /**
     * Splits fourteen of the KPI scalar fields off the main chain and returns the same stream it
     * was given, which lets the caller keep chaining setParam calls.
     */
    private static IMonitorEx.EventStreamEx setKpiStreamSomeParam(IMonitorEx.EventStreamEx kpiStat,
        BtChrStatKpiEvent kpiEvent) {
        return kpiStat.setParam(kpiStat, "A2DPSUCCESS", kpiEvent.getA2dpSuccess())
                .setParam(kpiStat, "A2DPALL", kpiEvent.getA2dpAll())
                .setParam(kpiStat, "HFPSUCCESS", kpiEvent.getHfpSuccess())
                .setParam(kpiStat, "HFPALL", kpiEvent.getHfpAll())
                .setParam(kpiStat, "BTSERVICESUCCESS", kpiEvent.getBtServiceSuccess())
                .setParam(kpiStat, "BTSERVICEALL", kpiEvent.getBtServiceAll())
                .setParam(kpiStat, "STATISTICINTERVALTIME", kpiEvent.getStatIntervalTime())
                .setParam(kpiStat, "BTOPENTOTALTIME", kpiEvent.getBtOpenTotalTime())
                .setParam(kpiStat, "TOTALSUCCCONNECTIONCOUNT", kpiEvent.getTotalSuccConnCount())
                .setParam(kpiStat, "TOTALCONNECTIONCOUNT", kpiEvent.getTotalConnCount())
                .setParam(kpiStat, "A2DPEXCPCOUNT", kpiEvent.getA2dpExcpCount())
                .setParam(kpiStat, "HFPEXCPCOUNT", kpiEvent.getHfpExcpCount())
                .setParam(kpiStat, "BTSERVICEEXCPCOUNT", kpiEvent.getBtServiceExcpCount())
                .setParam(kpiStat, "SCOCONNECTTOTALTIME", kpiEvent.getScoConnectTotalTime());
    }

    /**
     * 上报DEV数据
     *
     * @param devEvent DEV数据
     * @return true:上报成功
     */
    public static boolean hasUploadDevStatEvent(BtChrStatDevEvent devEvent) {
        // Entry log only; no field values are written to the log.
        Log.d(TAG, "hasUploadDevStatEvent");
        IMonitorEx.EventStreamEx devStat = IMonitorEx.openEventStream(devEvent.getEventId().getId());
        // The common stream is built from the device MAC address alone and attached under
        // BT_COMMON, whereas the other per-device events here use the key BTCOMMON; each literal
        // key is kept as written for its event.
        IMonitorEx.EventStreamEx btCommonStream = BtChrIMonitorManager.getBtCommonStream(devEvent.getBtMacAddress());
        // LDAC bit-rate data goes into its own nested stream, attached under LDACBITRATE in the
        // middle of the scalar chain.
        IMonitorEx.EventStreamEx ldacBitRateStream = BtChrIMonitorManager.getLdacBitRateStream(devEvent.getLdacBitRate());

        // Thirty-six keys are set in one chain: the BT_COMMON child, two connection counts, one
        // HAVE flag per profile, codec, capability, duration and volume fields, and the
        // LDACBITRATE child.
        devStat.setParam(devStat, "BT_COMMON", btCommonStream)
                .setParam(devStat, "SUCCCONNCOUNT", devEvent.getSuccConnCount())
                .setParam(devStat, "TOTALCONNCOUNT", devEvent.getTotalConnCount())
                .setParam(devStat, "HAVEAUDIOSINK", devEvent.getHaveAudioSink())
                .setParam(devStat, "HAVEAUDIOSOURCE", devEvent.getHaveAudioSource())
                .setParam(devStat, "HAVEADVAUDIODIST", devEvent.getHaveAdvAudioDist())
                .setParam(devStat, "HAVEHSP", devEvent.getHaveHsp())
                .setParam(devStat, "HAVEHSP_AG", devEvent.getHaveHspAg())
                .setParam(devStat, "HAVEHANDSFREE", devEvent.getHaveHandsFree())
                .setParam(devStat, "HAVEHANDSFREE_AG", devEvent.getHaveHandsFreeAg())
                .setParam(devStat, "HAVEAVRCPCONTROLLER", devEvent.getHaveAvrcpController())
                .setParam(devStat, "HAVEAVRCPTARGET", devEvent.getHaveAvrcpTarget())
                .setParam(devStat, "HAVEOBEXOBJECTPUSH", devEvent.getHaveObexObjectPush())
                .setParam(devStat, "HAVEHID", devEvent.getHaveHid())
                .setParam(devStat, "HAVEHOGP", devEvent.getHaveHogp())
                .setParam(devStat, "HAVEPANU", devEvent.getHavePanu())
                .setParam(devStat, "HAVENAP", devEvent.getHaveNap())
                .setParam(devStat, "HAVEBNEP", devEvent.getHaveBnep())
                .setParam(devStat, "HAVEPBAP_PCE", devEvent.getHavePbapPce())
                .setParam(devStat, "HAVEPBAP_PSE", devEvent.getHavePbapPse())
                .setParam(devStat, "HAVEMAP", devEvent.getHaveMap())
                .setParam(devStat, "HAVEMNS", devEvent.getHaveMns())
                .setParam(devStat, "HAVEMAS", devEvent.getHaveMas())
                .setParam(devStat, "HAVESAP", devEvent.getHaveSap())
                .setParam(devStat, "CODECTYPE", devEvent.getCodecType())
                .setParam(devStat, "LDACBITRATE", ldacBitRateStream)
                .setParam(devStat, "BLECAP", devEvent.getBleCap())
                .setParam(devStat, "CONNDURA", devEvent.getConnDura())
                .setParam(devStat, "MUTICONNDURA", devEvent.getMutiConnDura())
                .setParam(devStat, "LHDCLRCAP", devEvent.getLhdcLrCap())
                .setParam(devStat, "LHDCLLCAP", devEvent.getLhdcLlCap())
                .setParam(devStat, "ABSOLUTEVOLUME", devEvent.getAbsoluteVolume())
                .setParam(devStat, "LTKFUN", devEvent.getLtkFun())
                .setParam(devStat, "KEYSIZE", devEvent.getKeySize())
                .setParam(devStat, "HFPCODECTYPE", devEvent.getHfpCodecType())
                .setParam(devStat, "AVRCPCAPABILITY", devEvent.getAvrcpCapability());

        NcDftChrLogPackingManager.dynamicPackingForNcDft(devStat);
        boolean upLoadStatus = IMonitorEx.sendEvent(devStat);
        // Children are closed before the parent, and only after sendEvent has returned.
        IMonitorEx.closeEventStream(ldacBitRateStream);
        IMonitorEx.closeEventStream(btCommonStream);
        IMonitorEx.closeEventStream(devStat);
        return upLoadStatus;
    }

    /**
     * 上报DEV链接数据
     *
     * @param devConnEvent DEV数据
     * @return true:上报成功
     */
    public static boolean hasUploadDevConnStatEvent(BtChrStatDevConnEvent devConnEvent) {
        Log.d(TAG, "hasUploadDevConnStatEvent");
        IMonitorEx.EventStreamEx devConnStat = IMonitorEx.openEventStream(devConnEvent.getEventId().getId());
        IMonitorEx.EventStreamEx btCommonStream = BtChrIMonitorManager.getBtCommonStream(devConnEvent.getBtMacAddress());

        // Java evaluates the inner chain first, so its six keys, BTCOMMON through DISCONNDURA1CNT,
        // are set before the twenty-eight that setDevConnStreamSomeParam adds to the stream that
        // chain returns.
        setDevConnStreamSomeParam(devConnStat.setParam(devConnStat, "BTCOMMON", btCommonStream)
                .setParam(devConnStat, "CONNDURA", devConnEvent.getConnDura())
                .setParam(devConnStat, "MUTICONNDURA", devConnEvent.getMutiConnDura())
                .setParam(devConnStat, "CONNDURA1CNT", devConnEvent.getConnDura1Cnt())
                .setParam(devConnStat, "CONNDURA2CNT", devConnEvent.getConnDura2Cnt())
                .setParam(devConnStat, "DISCONNDURA1CNT", devConnEvent.getDisconnDura1Cnt()), devConnEvent);

        // Takes the event first and the stream second, the opposite argument order to fillKpiOne.
        // It is called after every key in this method is set and before packing.
        BtChrIMonitorManager.fillDevConnOther(devConnEvent, devConnStat);

        NcDftChrLogPackingManager.dynamicPackingForNcDft(devConnStat);
        boolean upLoadStatus = IMonitorEx.sendEvent(devConnStat);
        // Only two streams are opened here, the common child and the parent, and both are closed
        // after the send.
        IMonitorEx.closeEventStream(btCommonStream);
        IMonitorEx.closeEventStream(devConnStat);
        return upLoadStatus;
    }

    /**
     * Writes twenty-eight connection, A2DP, HFP and device-type fields and returns the same
     * stream, which the caller uses as the tail of the parent chain.
     */
    private static IMonitorEx.EventStreamEx setDevConnStreamSomeParam(IMonitorEx.EventStreamEx devConnStat,
        BtChrStatDevConnEvent devConnEvent) {
        return devConnStat.setParam(devConnStat, "CONNTODISCONNDURA1CNT", devConnEvent.getConnToDisDura1Cnt())
                .setParam(devConnStat, "CONNTODISCONNDURA2CNT", devConnEvent.getConnToDisDura2Cnt())
                .setParam(devConnStat, "CONNTODISCONNDURA3CNT", devConnEvent.getConnToDisDura3Cnt())
                .setParam(devConnStat, "REMOTEDEVCONNCNT", devConnEvent.getRemoteDevConnCnt())
                .setParam(devConnStat, "ACLRECONNDURACNT", devConnEvent.getAclReConnDuraCnt())
                .setParam(devConnStat, "MUTIDISCONNTOCONNCNT", devConnEvent.getMutiDisToConnCnt())
                .setParam(devConnStat, "A2DPDISCONNDURA1CNT", devConnEvent.getA2dpDisDura1Cnt())
                .setParam(devConnStat, "A2DPDISCONNDURA2CNT", devConnEvent.getA2dpDisDura2Cnt())
                .setParam(devConnStat, "A2DPSIGCONNSUCCCNT", devConnEvent.getA2dpSigConnSuccCnt())
                .setParam(devConnStat, "A2DPCONNDURA1CNT", devConnEvent.getA2dpConnDura1Cnt())
                .setParam(devConnStat, "A2DPCONNDURA2CNT", devConnEvent.getA2dpConnDura2Cnt())
                .setParam(devConnStat, "A2DPCONNTODISCONNDURACNT", devConnEvent.getA2dpConDisDuraCnt())
                .setParam(devConnStat, "A2DPRECONNEDDURA1CNT", devConnEvent.getA2dpReConnDura1Cnt())
                .setParam(devConnStat, "A2DPHFPCONNEDCNT", devConnEvent.getA2dpHfpConnedCnt())
                .setParam(devConnStat, "A2DPCONNBYREMOTECNT", devConnEvent.getA2dpConnByRemoCnt())
                .setParam(devConnStat, "HFPCONNTOTALCNT", devConnEvent.getHfpConnTotalCnt())
                .setParam(devConnStat, "HFPCONNSUCCCNT", devConnEvent.getHfpConnSuccCnt())
                .setParam(devConnStat, "HFPCONNFAILCNT", devConnEvent.getHfpConnFailCnt())
                .setParam(devConnStat, "HFPCONNREMOTETOTALCNT", devConnEvent.getHfpConnRemoTolCnt())
                .setParam(devConnStat, "HFPCONNREMOTESUCCCNT", devConnEvent.getHfpConnRemoSuccCnt())
                .setParam(devConnStat, "HFPCONNREMOTEFAILCNT", devConnEvent.getHfpConnRemoFailCnt())
                .setParam(devConnStat, "HFPSIGCONNSUCCCNT", devConnEvent.getHfpSigConnSuccCnt())
                .setParam(devConnStat, "HFPCONNDURA1CNT", devConnEvent.getHfpConnDura1Cnt())
                .setParam(devConnStat, "HFPCONNDURA2CNT", devConnEvent.getHfpConnDura2Cnt())
                .setParam(devConnStat, "HFPCONNTODISCONNDURACNT", devConnEvent.getHfpConnDisDuraCnt())
                .setParam(devConnStat, "HFPRECONNEDDURA1CNT", devConnEvent.getHfpReCtdDura1Cnt())
                .setParam(devConnStat, "HFPRECONNEDDURA2CNT", devConnEvent.getHfpReCtdDura2Cnt())
                .setParam(devConnStat, "ISHWDEVICE", devConnEvent.isHwDevice());
    }

    /**
     * 上报A2DP数据
     *
     * @param a2dpEvent A2DP数据
     * @return true:上报成功
     */
    public static boolean hasUploadA2dpStatEvent(BtChrStatA2dpEvent a2dpEvent) {
        Log.d(TAG, "hasUploadA2dpStatEvent");
        IMonitorEx.EventStreamEx a2dpStat = IMonitorEx.openEventStream(a2dpEvent.getEventId().getId());
        // Six nested streams are opened up front for the common, codec duration, LDAC, HWA, codec
        // interruption and volume data, and all of them stay open until after the send.
        IMonitorEx.EventStreamEx btCommonStream = BtChrIMonitorManager.getBtCommonStream(a2dpEvent.getBtMacAddress());
        IMonitorEx.EventStreamEx codecDuraStream = BtChrIMonitorManager.getCodecDuraStream(a2dpEvent.getA2dpCodecDura());
        // The LDAC helper shared with the DEV upload is fed the LDAC duration array here.
        IMonitorEx.EventStreamEx ldacBitRateDuraStream = BtChrIMonitorManager.getLdacBitRateStream(a2dpEvent.getLdacBitRateDura());
        IMonitorEx.EventStreamEx hwaBitRateDuraStream = BtChrIMonitorManager.getHwaBitRateStream(a2dpEvent.getHwaBitRateDura());
        IMonitorEx.EventStreamEx codecIntermitStream = BtChrIMonitorManager.getCodecIntermitStream(a2dpEvent.getCodecIntermitCnt());
        IMonitorEx.EventStreamEx volumeDuraStream = BtChrIMonitorManager.getVolDuraStream(a2dpEvent.getVolumeDura());

        // Sixteen keys are set: the BTCOMMON child, eight play, pause, forward and backward counts
        // split between phone and remote side, five further children, and two volume counters.
        a2dpStat.setParam(a2dpStat, "BTCOMMON", btCommonStream)
                .setParam(a2dpStat, "PHONEPLAYCNT", a2dpEvent.getPhonePlayCnt())
                .setParam(a2dpStat, "PHONEPAUSECNT", a2dpEvent.getPhonePauseCnt())
                .setParam(a2dpStat, "PHONEFORWARDCNT", a2dpEvent.getPhoneForwardCnt())
                .setParam(a2dpStat, "PHONEBACKWARDCNT", a2dpEvent.getPhoneBackwardCnt())
                .setParam(a2dpStat, "REMOTEPLAYCNT", a2dpEvent.getRemotePlayCnt())
                .setParam(a2dpStat, "REMOTEPAUSECNT", a2dpEvent.getRemotePauseCnt())
                .setParam(a2dpStat, "REMOTEFORWARDCNT", a2dpEvent.getRemoteForwardCnt())
                .setParam(a2dpStat, "REMOTEBACKWARDCNT", a2dpEvent.getRemoteBackwardCnt())
                .setParam(a2dpStat, "A2DPCODECDURA", codecDuraStream)
                .setParam(a2dpStat, "LDACBITRATEDURA", ldacBitRateDuraStream)
                .setParam(a2dpStat, "HWABITRATEDURA", hwaBitRateDuraStream)
                .setParam(a2dpStat, "CODECINTERMITCNT", codecIntermitStream)
                .setParam(a2dpStat, "VOLUMEDURA", volumeDuraStream)
                .setParam(a2dpStat, "PHONEVOLUMECNT", a2dpEvent.getPhoneVolumeCnt())
                .setParam(a2dpStat, "REMOTEVOLUMECNT", a2dpEvent.getRemoteVolumeCnt());

        // Four int arrays follow, each appended one element per fillArrayParam call under its own
        // key, in array order. The groups go in this sequence: SBC, AAC, LC3, then codec time.
        // Empty arrays add no entries.
        int[] sbcBitrateDura = a2dpEvent.getSbcBitrateDura();
        for (int temp : sbcBitrateDura) {
            a2dpStat.fillArrayParam(a2dpStat, "SBCBITRATEDURA", temp);
        }

        int[] aacBitrateDura = a2dpEvent.getAacBitrateDura();
        for (int temp : aacBitrateDura) {
            a2dpStat.fillArrayParam(a2dpStat, "AACBITRATEDURA", temp);
        }

        int[] lc3BitrateDura = a2dpEvent.getLc3BitrateDura();
        for (int temp : lc3BitrateDura) {
            a2dpStat.fillArrayParam(a2dpStat, "LC3BITRATEDURA", temp);
        }

        int[] a2dpCodecTime = a2dpEvent.getA2dpCodecTime();
        for (int temp : a2dpCodecTime) {
            a2dpStat.fillArrayParam(a2dpStat, "A2DPCODECTIME", temp);
        }

        // Each APK string becomes its own child stream, appended under APKINFO and closed in the
        // same iteration, so at most one such child is open at a time. These children are
        // therefore absent from the close list below.
        String[] apkInfo = a2dpEvent.getApkInfo();
        for (String temp : apkInfo) {
            IMonitorEx.EventStreamEx apkInfoStream = BtChrIMonitorManager.getApkInfoStream(temp);
            a2dpStat.fillArrayParam(a2dpStat, "APKINFO", apkInfoStream);
            IMonitorEx.closeEventStream(apkInfoStream);
        }

        NcDftChrLogPackingManager.dynamicPackingForNcDft(a2dpStat);
        boolean upLoadStatus = IMonitorEx.sendEvent(a2dpStat);
        // Six nested streams plus the parent a2dpStat, which is listed last.
        BtChrIMonitorManager.closeStreams(Arrays.asList(btCommonStream, codecDuraStream, ldacBitRateDuraStream,
                hwaBitRateDuraStream, codecIntermitStream, volumeDuraStream, a2dpStat));
        return upLoadStatus;
    }

    /**
     * 上报HFP数据
     *
     * @param hfpEvent HFP数据
     * @return true:上报成功
     */
    public static boolean hasUploadHfpStatEvent(BtChrStatHfpEvent hfpEvent) {
        Log.d(TAG, "hasUploadHfpStatEvent");
        IMonitorEx.EventStreamEx hfpStat = IMonitorEx.openEventStream(hfpEvent.getEventId().getId());
        IMonitorEx.EventStreamEx btCommonStream = BtChrIMonitorManager.getBtCommonStream(hfpEvent.getBtMacAddress());
        // The HFP codec duration child is the only nested stream besides the common one; both are
        // closed after the send, ahead of the parent.
        IMonitorEx.EventStreamEx hfpCodecDuraStream = BtChrIMonitorManager.getHfpCodecDuraStream(hfpEvent.getHfpCodecDura());

        // Ten keys are set: the common child, incoming call, answer and reject counts split by
        // phone and remote, the codec duration child, outgoing call counts and codec switches.
        hfpStat.setParam(hfpStat, "BTCOMMON", btCommonStream)
                .setParam(hfpStat, "INCALLCNT", hfpEvent.getInCallCnt())
                .setParam(hfpStat, "PHONEANSWERCNT", hfpEvent.getPhoneAnswerCnt())
                .setParam(hfpStat, "REMOTEANSWERCNT", hfpEvent.getRemoteAnswerCnt())
                .setParam(hfpStat, "PHONEREJECTCNT", hfpEvent.getPhoneRejectCnt())
                .setParam(hfpStat, "REMOTEREJECTCNT", hfpEvent.getRemoteRejectCnt())
                .setParam(hfpStat, "HFPCODECDURA", hfpCodecDuraStream)
                .setParam(hfpStat, "PHONEOUTCALLCNT", hfpEvent.getPhoneOutCallCnt())
                .setParam(hfpStat, "REMOTEOUTCALLCNT", hfpEvent.getRemoteOutCallCnt())
                .setParam(hfpStat, "CODECSWITCHCNT", hfpEvent.getCodecSwitchCnt());

        NcDftChrLogPackingManager.dynamicPackingForNcDft(hfpStat);
        boolean upLoadStatus = IMonitorEx.sendEvent(hfpStat);
        IMonitorEx.closeEventStream(btCommonStream);
        IMonitorEx.closeEventStream(hfpCodecDuraStream);
        IMonitorEx.closeEventStream(hfpStat);
        return upLoadStatus;
    }

    /**
     * 上报APK数据
     *
     * @param apkEvent APK数据
     * @return true:上报成功
     */
    public static boolean hasUploadApkStatEvent(BtChrStatThirdApkEvent apkEvent) {
        Log.d(TAG, "hasUploadApkStatEvent");
        // No nested streams are built, so only this parent stream needs closing.
        IMonitorEx.EventStreamEx apkStat = IMonitorEx.openEventStream(apkEvent.getEventId().getId());
        // Twenty-nine scalar fields are set in one chain; key literals such as SCANINTERVEL are
        // passed exactly as written.
        apkStat.setParam(apkStat, "APKNAME", apkEvent.getBtMacAddress())
                .setParam(apkStat, "OPENBTCNT", apkEvent.getOpenBtCnt())
                .setParam(apkStat, "CLOSEBTCNT", apkEvent.getCloseBtCnt())
                .setParam(apkStat, "STATICSDURA", apkEvent.getStaticsDura())
                .setParam(apkStat, "TOTALSCAN", apkEvent.getTotalScan())
                .setParam(apkStat, "BTSCANFREQ1", apkEvent.getBtScanFreq1())
                .setParam(apkStat, "BTSCANFREQ2", apkEvent.getBtScanFreq2())
                .setParam(apkStat, "BTSCANFREQ3", apkEvent.getBtScanFreq3())
                .setParam(apkStat, "BLESCANFREQ1", apkEvent.getBleScanFreq1())
                .setParam(apkStat, "BLESCANFREQ2", apkEvent.getBleScanFreq2())
                .setParam(apkStat, "BLESCANFREQ3", apkEvent.getBleScanFreq3())
                .setParam(apkStat, "OPENTOCLOSEDURA1CNT", apkEvent.getOpenToCloseDura1Cnt())
                .setParam(apkStat, "OPENTOCLOSEDURA2CNT", apkEvent.getOpenToCloseDura2Cnt())
                .setParam(apkStat, "OPENTOCLOSEDURA3CNT", apkEvent.getOpenToCloseDura3Cnt())
                .setParam(apkStat, "OPENTOCLOSEDURA4CNT", apkEvent.getOpenToCloseDura4Cnt())
                .setParam(apkStat, "OPENTOTALCNT", apkEvent.getOpenTotalCnt())
                .setParam(apkStat, "OPENSUCCTOTALCNT", apkEvent.getOpenSuccTotalCnt())
                .setParam(apkStat, "CLOSETOTALCNT", apkEvent.getCloseTotalCnt())
                .setParam(apkStat, "SCANDEVCNT", apkEvent.getScanDevCnt())
                .setParam(apkStat, "A2DPCONNCNT", apkEvent.getA2dpConnCnt())
                .setParam(apkStat, "A2DPDISCONNCNT", apkEvent.getA2dpDisconnCnt())
                .setParam(apkStat, "HFPCONNCNT", apkEvent.getHfpConnCnt())
                .setParam(apkStat, "HFPDISCONNCNT", apkEvent.getHfpDisconnCnt())
                .setParam(apkStat, "SCANINTERVEL", apkEvent.getScanIntervel())
                .setParam(apkStat, "SCANWINDOW", apkEvent.getScanWindow())
                .setParam(apkStat, "SCANMODE", apkEvent.getScanMode())
                .setParam(apkStat, "SCANPHY", apkEvent.getScanPhy())
                .setParam(apkStat, "ISSCREENON", apkEvent.getIsScreenOn())
                .setParam(apkStat, "BLEONSCANCNT", apkEvent.getBleOnScanCnt());

        NcDftChrLogPackingManager.dynamicPackingForNcDft(apkStat);
        boolean upLoadStatus = IMonitorEx.sendEvent(apkStat);
        IMonitorEx.closeEventStream(apkStat);
        return upLoadStatus;
    }

    /**
     * 上报套接字数据
     *
     * @param socketEvent 套接字数据
     * @return true:上报成功
     */
    public static boolean hasUploadSocketStatEvent(BtChrStatSocketEvent socketEvent) {
        // Entry is not logged here, unlike most other upload methods.
        IMonitorEx.EventStreamEx socketStat = IMonitorEx.openEventStream(socketEvent.getEventId().getId());
        IMonitorEx.EventStreamEx commonEventStream = BtChrIMonitorManager.getBtCommonStream(socketEvent.getBtMacAddress());
        // Six keys are set: the common child, the application name and four connection counters.
        socketStat.setParam(socketStat, "BTCOMMON", commonEventStream)
                .setParam(socketStat, "APKNAME", socketEvent.getApkName())
                .setParam(socketStat, "SUCCCONNCOUNT", socketEvent.getSuccconnCount())
                .setParam(socketStat, "TOTALCONNCOUNT", socketEvent.getTotalConnCount())
                .setParam(socketStat, "TOTALREFUSECOUNT", socketEvent.getTotalRefuseCount())
                .setParam(socketStat, "PENDINGCONNCOUNT", socketEvent.getPendingConnCount());
        NcDftChrLogPackingManager.dynamicPackingForNcDft(socketStat);
        // The send happens while both streams are still open; they are closed only afterwards.
        boolean upLoadStatus = IMonitorEx.sendEvent(socketStat);
        IMonitorEx.closeEventStream(socketStat);
        IMonitorEx.closeEventStream(commonEventStream);
        return upLoadStatus;
    }

    /**
     * 上报码率采样数据
     *
     * @param bitRateEvent 码率采样数据
     * @return true:上报成功
     */
    public static boolean hasUploadBitRateStatEvent(BtChrStatBitRateEvent bitRateEvent) {
        Log.d(TAG, "hasUploadBitRateStatEvent");
        IMonitorEx.EventStreamEx bitRateStat = IMonitorEx.openEventStream(bitRateEvent.getEventId().getId());

        // Twenty-five counters come in groups of four: LDAC first, then two L2HC versions, each
        // split into JITWS and HITWS sets. Only the L2HCV2 HITWS set has a fifth key,
        // L2HCV2HITWS1500CNT.
        bitRateStat.setParam(bitRateStat, "LDACJITWSAUTOCNT", bitRateEvent.getLdacJitwsAutoCnt())
                .setParam(bitRateStat, "LDACJITWS330CNT", bitRateEvent.getLdacJitws330Cnt())
                .setParam(bitRateStat, "LDACJITWS660CNT", bitRateEvent.getLdacJitws660Cnt())
                .setParam(bitRateStat, "LDACJITWS990CNT", bitRateEvent.getLdacJitws990Cnt())
                .setParam(bitRateStat, "LDACHITWSAUTOCNT", bitRateEvent.getLdacHitwsAutoCnt())
                .setParam(bitRateStat, "LDACHITWS330CNT", bitRateEvent.getLdacHitws330Cnt())
                .setParam(bitRateStat, "LDACHITWS660CNT", bitRateEvent.getLdacHitws660Cnt())
                .setParam(bitRateStat, "LDACHITWS990CNT", bitRateEvent.getLdacHitws990Cnt())
                .setParam(bitRateStat, "L2HCV1JITWSAUTOCNT", bitRateEvent.getL2hcV1JitwsAutoCnt())
                .setParam(bitRateStat, "L2HCV1JITWS320CNT", bitRateEvent.getL2hcV1Jitws320Cnt())
                .setParam(bitRateStat, "L2HCV1JITWS640CNT", bitRateEvent.getL2hcV1Jitws640Cnt())
                .setParam(bitRateStat, "L2HCV1JITWS960CNT", bitRateEvent.getL2hcV1Jitws960Cnt())
                .setParam(bitRateStat, "L2HCV1HITWSAUTOCNT", bitRateEvent.getL2hcV1HitwsAutoCnt())
                .setParam(bitRateStat, "L2HCV1HITWS320CNT", bitRateEvent.getL2hcV1Hitws320Cnt())
                .setParam(bitRateStat, "L2HCV1HITWS640CNT", bitRateEvent.getL2hcV1Hitws640Cnt())
                .setParam(bitRateStat, "L2HCV1HITWS960CNT", bitRateEvent.getL2hcV1Hitws960Cnt())
                .setParam(bitRateStat, "L2HCV2JITWSAUTOCNT", bitRateEvent.getL2hcV2JitwsAutoCnt())
                .setParam(bitRateStat, "L2HCV2JITWS320CNT", bitRateEvent.getL2hcV2Jitws320Cnt())
                .setParam(bitRateStat, "L2HCV2JITWS640CNT", bitRateEvent.getL2hcV2Jitws640Cnt())
                .setParam(bitRateStat, "L2HCV2JITWS960CNT", bitRateEvent.getL2hcV2Jitws960Cnt())
                .setParam(bitRateStat, "L2HCV2HITWSAUTOCNT", bitRateEvent.getL2hcV2HitwsAutoCnt())
                .setParam(bitRateStat, "L2HCV2HITWS320CNT", bitRateEvent.getL2hcV2Hitws320Cnt())
                .setParam(bitRateStat, "L2HCV2HITWS640CNT", bitRateEvent.getL2hcV2Hitws640Cnt())
                .setParam(bitRateStat, "L2HCV2HITWS960CNT", bitRateEvent.getL2hcV2Hitws960Cnt())
                .setParam(bitRateStat, "L2HCV2HITWS1500CNT", bitRateEvent.getmL2hcV2Hitws1500Cnt());

        NcDftChrLogPackingManager.dynamicPackingForNcDft(bitRateStat);
        boolean upLoadStatus = IMonitorEx.sendEvent(bitRateStat);
        IMonitorEx.closeEventStream(bitRateStat);
        return upLoadStatus;
    }

    /**
     * 上报COTA数据
     *
     * @param cotaEvent COTA数据
     * @return true:上报成功
     */
    public static boolean hasUploadCotaStatEvent(BtChrStatCotaEvent cotaEvent) {
        Log.d(TAG, "hasUploadCotaStatEvent");
        IMonitorEx.EventStreamEx cotaStat = IMonitorEx.openEventStream(cotaEvent.getEventId().getId());
        // Five fields are set: local version and sub-version, pushed version and sub-version, and
        // push status.
        cotaStat.setParam(cotaStat, "LOCALVER", cotaEvent.getLocalVer())
                .setParam(cotaStat, "LOCALSUBVER", cotaEvent.getLocalSubVer())
                .setParam(cotaStat, "PUSHVER", cotaEvent.getPushVer())
                .setParam(cotaStat, "PUSHSUBVER", cotaEvent.getPushSubVer())
                .setParam(cotaStat, "PUSHSTATUS", cotaEvent.getPushStatus());

        NcDftChrLogPackingManager.dynamicPackingForNcDft(cotaStat);
        boolean upLoadStatus = IMonitorEx.sendEvent(cotaStat);
        IMonitorEx.closeEventStream(cotaStat);
        return upLoadStatus;
    }

    /**
     * 上报iCarry数据
     *
     * @param icarryEvent iCarry数据
     * @return true:上报成功
     */
    public static boolean hasUploadIcarryStatEvent(BtChrStatIcarryEvent icarryEvent) {
        Log.d(TAG, "hasUploadIcarryStatEvent");
        IMonitorEx.EventStreamEx icarryStat = IMonitorEx.openEventStream(icarryEvent.getEventId().getId());
        // Five iCarry counters and one call delay value are set, with no nested streams.
        icarryStat.setParam(icarryStat, "AUTOCONNECTCNT", icarryEvent.getIcarryAutoConn())
                .setParam(icarryStat, "VIRTUALCONNECTCNT", icarryEvent.getIcarryVirtualConn())
                .setParam(icarryStat, "MOTIONACTIVECNT", icarryEvent.getIcarryMotion())
                .setParam(icarryStat, "CALLACTIVECNT", icarryEvent.getIcarryCall())
                .setParam(icarryStat, "CALLSUCCECNT", icarryEvent.getIcarryCallSucce())
                .setParam(icarryStat, "CALLSUCCEDELAY", icarryEvent.getIcarryCallDelay());

        NcDftChrLogPackingManager.dynamicPackingForNcDft(icarryStat);
        boolean upLoadStatus = IMonitorEx.sendEvent(icarryStat);
        IMonitorEx.closeEventStream(icarryStat);
        return upLoadStatus;
    }

    /**
     * 上报手机数据
     *
     * @param phoneEvent 手机数据
     * @return true:上报成功
     */
    public static boolean hasUploadPhoneStatEvent(BtStatPhoneConnEvent phoneEvent) {
        // Logs through NcLog rather than the android.util.Log used elsewhere in this class.
        NcLog.D(TAG, "hasUploadPhoneStatEvent");
        IMonitorEx.EventStreamEx phoneStat = IMonitorEx.openEventStream(phoneEvent.getEventId().getId());
        // Three counters are set, with no nested streams.
        phoneStat.setParam(phoneStat, "AUTOCONNCNT", phoneEvent.getAutoConnCnt())
                .setParam(phoneStat, "ECHORSPTIMEOUTCNT", phoneEvent.getEchoRspTimeoutCnt())
                .setParam(phoneStat, "CONNFAILCNT", phoneEvent.getConnFailCnt());

        NcDftChrLogPackingManager.dynamicPackingForNcDft(phoneStat);
        boolean upLoadStatus = IMonitorEx.sendEvent(phoneStat);
        IMonitorEx.closeEventStream(phoneStat);
        return upLoadStatus;
    }

    /**
     * 上报传感点击数据
     *
     * @param sensorTapEvent 传感点击数据
     * @return true:上报成功
     */
    public static boolean hasUploadSensorTapEvent(BtChrStatSensorTapEvent sensorTapEvent) {
        Log.d(TAG, "hasUploadSensorTapEvent");
        IMonitorEx.EventStreamEx sensorTapStat = IMonitorEx.openEventStream(sensorTapEvent.getEventId().getId());
        // Six fixed counters are set first, then the per-device fields in the loop below.
        sensorTapStat.setParam(sensorTapStat, "TAPSCREENUNLOCKCNT", sensorTapEvent.getTapScreenUnlock())
                .setParam(sensorTapStat, "TAPSCREENLOCKCNT", sensorTapEvent.getSensorTapScreenLock())
                .setParam(sensorTapStat, "TAPSCREENOFFCNT", sensorTapEvent.getSensorTapScreenOff())
                .setParam(sensorTapStat, "TAPTOTALCNT", sensorTapEvent.getSensorTapTotal())
                .setParam(sensorTapStat, "TAPAUDIOBUSINESSCNT", sensorTapEvent.getTapAudioBusiness())
                .setParam(sensorTapStat, "TAPSCREENBUSINESSCNT", sensorTapEvent.getTapScreenBusiness());

        // The bound is re-read through getTapDeviceInfoFlagcnt on every pass. For each index from
        // 0 to count minus one, the same four TAPDEVICEINFO keys are passed to setParam with that
        // index's flag, address, name and RSSI; with a count of 2, this happens for index 0 and
        // then index 1. A count of zero or less skips the loop, and only the six counters are
        // sent.
        for (int i = 0; i < sensorTapEvent.getTapDeviceInfoFlagcnt(); i++) {
            sensorTapStat.setParam(sensorTapStat, "TAPDEVICEINFOFLAG", sensorTapEvent.getTapDeviceInfoFlag(i))
                    .setParam(sensorTapStat, "TAPDEVICEINFODEVICEADDRESS",
                        sensorTapEvent.getTapDeviceInfoDeviceAddress(i))
                    .setParam(sensorTapStat, "TAPDEVICEINFODEVICENAME",
                        sensorTapEvent.getTapDeviceInfoDeviceName(i))
                    .setParam(sensorTapStat, "TAPDEVICEINFORSSI", sensorTapEvent.getTapDeviceInfoDeviceRssi(i));
        }

        NcDftChrLogPackingManager.dynamicPackingForNcDft(sensorTapStat);
        boolean upLoadStatus = IMonitorEx.sendEvent(sensorTapStat);
        IMonitorEx.closeEventStream(sensorTapStat);
        return upLoadStatus;
    }

    /**
     * 上报分享点击结果数据
     *
     * @param shareEvent 分享点击结果数据
     * @return true:上报成功
     */
    public static boolean hasUploadTapResultByShareEvent(BtChrTapResultByShareStatEvent shareEvent) {
        // Four counters are set: audio and screen tap results, each split into success and
        // failure.
        IMonitorEx.EventStreamEx tapResultByShareEvent = IMonitorEx.openEventStream(shareEvent.getEventId().getId());
        tapResultByShareEvent.setParam(tapResultByShareEvent, "TAPAUDIOSUCBYSHARECNT",
                shareEvent.getTapAudioSucByShareCnt())
                .setParam(tapResultByShareEvent, "TAPAUDIOFAILBYSHARECNT",
                        shareEvent.getTapAudioFailByShareCnt())
                .setParam(tapResultByShareEvent, "TAPSCREENSUCBYSHARECNT",
                        shareEvent.getTapScreenSucByShareCnt())
                .setParam(tapResultByShareEvent, "TAPSCREENFAILBYSHARECNT",
                        shareEvent.getTapScreenFailByShareCnt());

        NcDftChrLogPackingManager.dynamicPackingForNcDft(tapResultByShareEvent);
        boolean upLoadStatus = IMonitorEx.sendEvent(tapResultByShareEvent);
        IMonitorEx.closeEventStream(tapResultByShareEvent);
        return upLoadStatus;
    }

    /**
     * 上报传感点击屏幕事件数据
     *
     * @param tapScreenEvent 传感点击屏幕事件数据
     * @return 最后一次上报的结果，true:上报成功
     */
    public static boolean hasUploadTapScreenEvent(BtChrStatTapScreenEvent tapScreenEvent) {
        Log.d(TAG, "hasUploadTapScreenEvent");
        // Starts false so the early return reports no upload.
        boolean upLoadStatus = false;
        // With a zero or negative notification count, nothing is opened or sent: the count is
        // logged at info level and false is returned.
        if (tapScreenEvent.getTapScreenNotifyCnt() <= 0) {
            Log.i(TAG, "hasUploadTapScreenEvent cnt: " + tapScreenEvent.getTapScreenNotifyCnt());
            return upLoadStatus;
        }

        // Each notification is sent as its own event, on a fresh stream opened from the same event
        // id and carrying that index's type and duration.
        for (int i = 0; i < tapScreenEvent.getTapScreenNotifyCnt(); i++) {
            IMonitorEx.EventStreamEx tapScreenEvt = IMonitorEx.openEventStream(tapScreenEvent.getEventId().getId());
            tapScreenEvt.setParam(tapScreenEvt, "TAPSCREENTYPE", tapScreenEvent.getTapScreenType(i))
                    .setParam(tapScreenEvt, "TAPSCREENDURA", tapScreenEvent.getTapScreenNotifyTime(i));
            NcDftChrLogPackingManager.dynamicPackingForNcDft(tapScreenEvt);
            // Overwritten on every pass, so the method returns only the last send's result. For
            // three notifications sent as fail, fail, success it returns true; for success,
            // success, fail it returns false.
            upLoadStatus = IMonitorEx.sendEvent(tapScreenEvt);
            // Closed inside the loop before the next stream is opened, so only one stream exists
            // at a time.
            IMonitorEx.closeEventStream(tapScreenEvt);
        }

        return upLoadStatus;
    }
}
