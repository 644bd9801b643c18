/*
 * Aggregates WifiPro statistics from incoming event Bundles, saves and restores them through
 * Parcels, and reports them as nested IMonitorEx event streams. handleEvent routes each Bundle by
 * its WifiChrErrID value. Some values update in-memory state: the overall statistics record, the
 * per-SSID record list, the handover and dual-band records, and the 5G switch counters. Others
 * build and send a one-off event straight away. The base-class hooks then act on that shared
 * state: onStatStart and onSsidStatStart restore it, onStatDump and onSsidStatDump save it, the
 * two report hooks copy it onto event streams, and the reset hooks clear it. Because the stat
 * Parcel carries bare ints with no keys, dump and start must write and read the same fields in the
 * same order.
 */
package com.huawei.ncdft.wifi.component;

import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;

import com.huawei.android.util.IMonitorEx;
import com.huawei.android.util.IMonitorEx.EventStreamEx;
import com.huawei.ncdft.util.NcDftCommInfo;
import com.huawei.ncdft.util.NcLog;
import com.huawei.ncdft.wifi.HwWifiCHRStateManagerImpl;
import com.huawei.ncdft.wifi.WifiDftDualBandRecord;
import com.huawei.ncdft.wifi.WifiDftHandler;
import com.huawei.ncdft.wifi.WifiDftHandoverRecord;
import com.huawei.ncdft.wifi.WifiProSsidStatisticsRecord;
import com.huawei.ncdft.wifi.WifiProStatisticsRecord;
import com.huawei.ncdft.wifi.stat.Counter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Collects WifiPro statistics and reports them as events.
 */
public class WifiProComponent extends WifiDftComponentBase {
    /**
     * Log tag passed to every NcLog call in this class, including the one in the nested
     * Switch5GCounter.
     */
    private static final String TAG = "WifiProComponent";
    /**
     * Number of top-uid keys probed in uploadWifiNetworkInfo, suffixed 0 to 4; each entry found is
     * reported with CIRCLE set to its suffix plus one, so CIRCLE runs from 1 to 5.
     */
    private static final int CIRCLE_MAX_LENGTH = 5;
    /**
     * Exact field count a top-uid string must split into. Fields 0 to 4 are traffic counters,
     * field 5 is the DNS failure count and field 6 is the package name; strings of any other
     * length are logged and skipped.
     */
    private static final int CIRCLE_ARRAY_LENGTH = 7;
    /**
     * Keys of each SSID record's detectApType map, also sent as the TYPE of each AP-type entry.
     * The array order sets the order of entries in the WIFIPROAPTYPE array, and the keys must
     * match those summed by hand in updateWifiProSsidStatRecord.
     */
    private static final String[] WIFIPRO_AP_TYPE = {
        "HasInternet",
        "NoInternet",
        "Portal"
    };
    /**
     * Self-cure reasons, indexed in parallel with selfCureCnt and selfCureSuccCnt. The array
     * length, four, is also the loop bound when merging the dhcp offer and chip cure arrays, so
     * all six per-SSID arrays need at least four slots.
     */
    private static final String[] WIFIPRO_CONN_SELFCURE = {
        "stop",
        "forbid",
        "wrongPwd",
        "internetError"
    };
    /**
     * Slots of the shared dhcpOffer and chipCure arrays: 0 feeds DNS self-cure, 1 TCP
     * reassociation self-cure, 2 re-DHCP self-cure (sent as WIFIPROROAMSELFCURE) and 3 multi-DHCP
     * self-cure. Indices 0 to 3 also pick fields of a split top-uid string.
     */
    private static final int WIFIPRO_INDEX0 = 0;
    private static final int WIFIPRO_INDEX1 = 1;
    private static final int WIFIPRO_INDEX2 = 2;
    private static final int WIFIPRO_INDEX3 = 3;
    // Key words for uploading WifiPro event param.
    private static final String WIFICHRERRID = "WifiChrErrID";
    /**
     * Prefix of the Bundle string keys read by uploadWifiNetworkInfo; the loop index is appended,
     * giving keys such as top-uid-tcp-stat-0.
     */
    private static final String TOP_UID_TCP_STAT = "top-uid-tcp-stat-";
    /**
     * Regex for a literal pipe. String.split takes a regular expression, and an unescaped pipe
     * would match the empty string, so the text would be split between every character.
     */
    private static final String PORTAL_SEPARATOR = "\\|";

    /**
     * Param names on the nested circle stream; the traffic stream built for the same entry is
     * attached under TRAFFICSTATE.
     */
    private static final String E909009062_TRAFFIC_STATE_CLASS = "TRAFFICSTATE";
    private static final String E909009062_CIRCLE_INT = "CIRCLE";
    private static final String E909009062_DNS_FAIL_CNT_INT = "DNSFAILCNT";
    /**
     * Param names under which the AP info stream and the array of circle streams are attached to
     * the network-info event.
     */
    private static final String E909002058_CIRCLE_STA_CLASS = "CIRCLESTAT";
    private static final String E909002058_AP_INFO_CLASS = "APINFO";
    /**
     * Param names that Switch5GCounter.report writes onto the SWITCH5G stream for the four counts.
     */
    private static final String E909009065_NOROAM_5G_FAILEDCNT_INT = "NoNRoam5GFailedCnt";
    private static final String E909009065_NOROAM_5G_SUCCCNT_INT = "NoNRoam5GSuccCnt";
    private static final String E909009065_ROAM_5G_FAILEDCNT_INT = "Roam5GFailedCnt";
    private static final String E909009065_ROAM_5G_SUCCCNT_INT = "Roam5GSuccCnt";
    /**
     * Names given to the two no-roam Counter objects when Switch5GCounter builds them; the roam
     * counters are built with the _INT names above instead.
     */
    private static final String E909009065_NOROAM_5G_SUCCCNT_KEY = "NoRoam5GSuccCnt";
    private static final String E909009065_NOROAM_5G_FAILEDCNT_KEY = "NoRoam5GFailedCnt";

    /**
     * Static, so a single monitor is shared by every instance of this class. It guards the
     * find-or-add lookups on mSsidStatisticsRecordList.
     */
    private static final Object LOCK = new Object();
    /**
     * Holds one merged record per SSID, found by exact ssid match. updateWifiProSsidStatRecord
     * adds to it, and the Parcel reads in onSsidStatStart and onSsidStatEventReport replace its
     * contents.
     */
    private List<WifiProSsidStatisticsRecord> mSsidStatisticsRecordList =
            new ArrayList<WifiProSsidStatisticsRecord>();
    /**
     * Cached CHR state manager. It supplies the AP info stream attached to the network-quality and
     * algorithm-factor exception events.
     */
    private HwWifiCHRStateManagerImpl mHwWifiChrStateManager;
    /**
     * The four 5G switch counters. Event 909009065 adds to them, and they are the first item
     * written to and read from the stat Parcel.
     */
    private Switch5GCounter mSwitch5GCounter = new Switch5GCounter();
    /**
     * Overall WifiPro counters, updated by event 1129 and persisted as 11 ints by writeStatistics
     * and readStatistics.
     */
    private WifiProStatisticsRecord mStatisticsRecord = new WifiProStatisticsRecord();
    /**
     * Handover counters. handleWifiProHandoverEvent updates them, writeHandoverRecord and
     * readHandoverRecord persist them, and uploadEventWifiProHandoverStat reports them.
     */
    private WifiDftHandoverRecord mHandoverRecord = new WifiDftHandoverRecord();
    /**
     * Dual-band data. It is reset together with the other stat records but is never written to the
     * stat Parcel; it is reported as one WIFI5GUSAGE array entry.
     */
    private WifiDftDualBandRecord mDualBandRecord = new WifiDftDualBandRecord();
    /**
     * WifiProComponent Constructor.
     */
    public WifiProComponent(WifiDftHandler handler) {
        // The handler is passed on to the base class, which owns it.
        super(handler);
        // Fetched once here. The two exception uploads dereference this field without a null
        // check, so they rely on getDefault having returned an instance.
        mHwWifiChrStateManager = HwWifiCHRStateManagerImpl.getDefault();
    }

    /**
     * Returns false on home-vision and smart-watch devices and true otherwise; both checks go
     * through the NcDftCommInfo singleton.
     */
    public static boolean isSupport() {
        return !NcDftCommInfo.getInstance().isHomeVision()
                && !NcDftCommInfo.getInstance().isSmartWatch();
    }

    @Override
    public WifiDftComponent.Component getId() {
        return WifiDftComponent.Component.WIFIPRO;
    }

    @Override
    public void onStatEventReport(EventStreamEx eventStreamEx) {
        mSwitch5GCounter.report(eventStreamEx);
        fillWifiProStatisticParams(eventStreamEx);
        uploadEventWifiProHandoverStat();
    }

    @Override
    public void onSsidStatEventReport(Parcel parcel, EventStreamEx eventStreamEx) {
        parcel.readTypedList(mSsidStatisticsRecordList, WifiProSsidStatisticsRecord.CREATOR);
        if (!mSsidStatisticsRecordList.isEmpty()) {
            for (WifiProSsidStatisticsRecord rcd : mSsidStatisticsRecordList) {
                fillWifiProSsidStatisticParams(eventStreamEx, rcd);
            }
        }
    }

    @Override
    public void onStatDump(Parcel parcel) {
        mSwitch5GCounter.write(parcel);
        writeStatistics(parcel);
        writeHandoverRecord(parcel);
    }

    @Override
    public void onSsidStatDump(Parcel parcel) {
        parcel.writeTypedList(mSsidStatisticsRecordList);
    }

    @Override
    public void onSsidStatStart(Parcel parcel) {
        parcel.readTypedList(mSsidStatisticsRecordList, WifiProSsidStatisticsRecord.CREATOR);
    }

    @Override
    public void onStatReset() {
        mSwitch5GCounter.reset();
        mStatisticsRecord.resetStatistics();
        mHandoverRecord.resetRecord();
        mDualBandRecord.reset();
    }

    @Override
    public void onSsidStatReset() {
        mSsidStatisticsRecordList.clear();
    }

    @Override
    public void onStatStart(Parcel parcel) {
        mSwitch5GCounter.read(parcel);
        readStatistics(parcel);
        readHandoverRecord(parcel);
    }

    /**
     * Handle a wifi stat event and update wifiprostat param.
     *
     * @param ncdftEventType event type.
     * @param extra event data.
     */
    @Override
    public boolean handleEvent(int ncdftEventType, Bundle extra) {
        // Only event type 1128 is handled. Every path through this method, handled or not, returns
        // false.
        if (ncdftEventType != 1128) {
            return false;
        }
        // A missing Bundle is ignored, since every branch below reads from it.
        if (extra == null) {
            return false;
        }
        // Bundle.getInt returns 0 for a missing key, and 0 falls through to the default branch,
        // which does nothing.
        int eventId = extra.getInt(WIFICHRERRID);
        switch (eventId) {
            case 1129:
                // The Bundle is merged into the overall statistics only; nothing is sent until the
                // next stat report.
                mStatisticsRecord.updateStatRecord(extra);
                break;
            // update wifiprossidstat
            case 1130:
                updateWifiProSsidStat(extra);
                break;
            // Both ids share one builder, which opens its event with the id it is given.
            case 909002058:
            case 909002059:
                uploadWifiNetworkInfo(extra, eventId);
                break;
            // These two ids send an event immediately instead of accumulating counts.
            case 909002083:
                uploadNetworkQualityException(extra);
                break;
            case 909002085:
                uploadAlgorithmicFactorException(extra);
                break;
            case 909009065:
                // The 5G switch counts accumulate here until the next onStatEventReport.
                mSwitch5GCounter.add(extra);
                break;
            // These ids are dispatched a second time in handleWifiProHandoverEvent. An id added to
            // this list also needs a case there, or it is accepted and then ignored.
            case 909009129:
            case 909009130:
            case 909009131:
            case 909009132:
            case 909009134:
            case 909009135:
            case 909009136:
            case 909009137:
            case 909009138:
            case 909009141:
            case 909009142:
            case 909009186:
                handleWifiProHandoverEvent(eventId, extra);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Updates mHandoverRecord, or mDualBandRecord for 909009186, from the Bundle. Nothing is sent
     * here; the values go out with the next uploadEventWifiProHandoverStat.
     */
    void handleWifiProHandoverEvent(int eventId, Bundle extra) {
        switch (eventId) {
            case 909009129:
                mHandoverRecord.updateWifiHandoverType(extra);
                break;
            case 909009130:
                mHandoverRecord.updateWifiHandoverFailType(extra);
                break;
            case 909009131:
                mHandoverRecord.updateWifiHandoverUnexpectedType(extra);
                break;
            case 909009132:
                // This id feeds two tables from the same Bundle: the cause counts and the
                // duration-level counts.
                mHandoverRecord.updateWifiHandoverCause(extra);
                mHandoverRecord.updateWifiHandoverDurationLevel(extra);
                break;
            case 909009134:
                mHandoverRecord.updateWifiHandover5gTrigger(extra);
                break;
            case 909009135:
                mHandoverRecord.updateWifiHandover5gFail(extra);
                break;
            case 909009136:
                mHandoverRecord.updateWifiHandover5gScanLevel(extra);
                break;
            case 909009137:
                mHandoverRecord.updateWifiHandover5gDurationLevel(extra);
                break;
            case 909009138:
                mHandoverRecord.updateWifiHandover5gApNumLevel(extra);
                break;
            case 909009141:
                mHandoverRecord.updateWifiHandoverBackType(extra);
                break;
            case 909009142:
                mHandoverRecord.updateWifiHandoverAlgorithmType(extra);
                break;
            case 909009186:
                mDualBandRecord.handleDualBandData(extra);
                break;
            default:
                break;
        }
    }

    /**
     * Builds and sends one event with the given id. It carries an APINFO stream taken from the CHR
     * state manager and a CIRCLESTAT array with one entry per well-formed top-uid string found
     * under suffixes 0 to 4.
     */
    private void uploadWifiNetworkInfo(Bundle extra, int eventId) {
        if (extra == null) {
            return;
        }
        EventStreamEx eventStream = IMonitorEx.openEventStream(eventId);
        // A fresh getDefault call is made here and null-checked, rather than using the cached
        // field.
        HwWifiCHRStateManagerImpl hwWifiCHRStateManager = HwWifiCHRStateManagerImpl.getDefault();
        // When the manager is null, the event is still sent, just without APINFO.
        if (hwWifiCHRStateManager != null) {
            EventStreamEx apInfoStream =
                    hwWifiCHRStateManager.getClassEventStream(909009001);
            eventStream.setParam(eventStream, E909002058_AP_INFO_CLASS, apInfoStream);
            // The child stream is closed right after it is attached, as is done for the other
            // nested streams in this class.
            IMonitorEx.closeEventStream(apInfoStream);
        }

        // Example: if key top-uid-tcp-stat-2 holds 10|1|9|240|8|0|pkg, the entry gets CIRCLE 3,
        // SENDPACKETS 10, RESENDPACKETS 1, RECVPACKETS 9, RTTDURA 240, RTTPACKETS 8, DNSFAILCNT 0
        // and APKNAME pkg.
        for (int i = 0; i < CIRCLE_MAX_LENGTH; i++) {
            try {
                String circleArray = extra.getString(TOP_UID_TCP_STAT + i);
                // Missing keys are skipped, so the array may hold fewer than five entries and the
                // CIRCLE values can have gaps, for example 1, 2 and 5.
                if (circleArray != null) {
                    String[] circleStr = circleArray.split(PORTAL_SEPARATOR);
                    // split drops trailing empty strings, so a value such as 1|2|3|4|5|6| yields
                    // six fields and is skipped here, just as 1|2|3 is.
                    if (circleStr.length != CIRCLE_ARRAY_LENGTH) {
                        NcLog.I(TAG, "circleArray length is " + circleStr.length);
                        continue;
                    }
                    // Each entry gets fresh circle and traffic streams. The traffic stream is
                    // nested inside the circle stream, which is then appended to the CIRCLESTAT
                    // array.
                    EventStreamEx circleStat = IMonitorEx.openEventStream(909009062);
                    EventStreamEx trafficState = IMonitorEx.openEventStream(909009014);
                    trafficState.setParam(trafficState, "APKNAME", circleStr[6])
                            .setParam(trafficState, "SENDPACKETS", Integer.parseInt(circleStr[WIFIPRO_INDEX0]))
                            .setParam(trafficState, "RESENDPACKETS", Integer.parseInt(circleStr[WIFIPRO_INDEX1]))
                            .setParam(trafficState, "RECVPACKETS", Integer.parseInt(circleStr[WIFIPRO_INDEX2]))
                            .setParam(trafficState, "RTTDURA", Integer.parseInt(circleStr[WIFIPRO_INDEX3]))
                            .setParam(trafficState, "RTTPACKETS", Integer.parseInt(circleStr[4]));
                    circleStat.setParam(circleStat, E909009062_CIRCLE_INT, i + 1)
                            .setParam(circleStat, E909009062_DNS_FAIL_CNT_INT, Integer.parseInt(circleStr[5]))
                            .setParam(circleStat, E909009062_TRAFFIC_STATE_CLASS, trafficState);
                    eventStream.fillArrayParam(eventStream, E909002058_CIRCLE_STA_CLASS, circleStat);
                    IMonitorEx.closeEventStream(trafficState);
                    IMonitorEx.closeEventStream(circleStat);
                }
            } catch (NumberFormatException ex) {
                // A non-numeric field ends the whole loop, not just the current entry. Entries
                // appended before it are kept, and the event is still sent below.
                NcLog.E(TAG, "uploadCloseWifi NumberFormatException");
                break;
            }
        }
        // Sent once per call, whether the loop appended any entries or not.
        IMonitorEx.sendEvent(eventStream);
        IMonitorEx.closeEventStream(eventStream);
    }

    /**
     * Copies the overall counters onto the caller's stream: one top-level open/close count plus
     * three nested streams for scan genie, AP evaluation and auto-open. The null guard skips all
     * of it.
     */
    private void fillWifiProStatisticParams(EventStreamEx eventStream) {
        if (mStatisticsRecord != null) {
            eventStream.setParam(eventStream, "WIFIPROOPENCLOSECNT", mStatisticsRecord.wifiproOpenCloseCnt);
            EventStreamEx scanGenieStream = IMonitorEx.openEventStream(909009078);
            EventStreamEx apEvaluateStream = IMonitorEx.openEventStream(909009079);
            EventStreamEx autoOpenStream = IMonitorEx.openEventStream(909009080);
            // ALLCHNLFAILCNT is filled from scanGenieFailCnt; the param names are spelled as the
            // receiving event expects, including SUSSCNT and WIFIPROAPEVALATE.
            scanGenieStream.setParam(scanGenieStream, "CNT", mStatisticsRecord.scanGenieCnt)
                    .setParam(scanGenieStream, "SUCCCNT", mStatisticsRecord.scanGenieSuccCnt)
                    .setParam(scanGenieStream, "ALLCHNLFAILCNT", mStatisticsRecord.scanGenieFailCnt);
            apEvaluateStream.setParam(apEvaluateStream, "TRIGCNT", mStatisticsRecord.apEvaluateTrigCnt)
                    .setParam(apEvaluateStream, "INTERNETAPCNT", mStatisticsRecord.internetAPCnt)
                    .setParam(apEvaluateStream, "NOINTERNETAPCNT", mStatisticsRecord.noInternetAPCnt)
                    .setParam(apEvaluateStream, "PORTALAPCNT", mStatisticsRecord.portalAPCnt);
            autoOpenStream.setParam(autoOpenStream, "FAILCOUNT", mStatisticsRecord.autoOpenFailCnt)
                    .setParam(autoOpenStream, "SUSSCNT", mStatisticsRecord.autoOpenSuccCnt);

            eventStream.setParam(eventStream, "WIFIPROSCANGENIE", scanGenieStream)
                    .setParam(eventStream, "WIFIPROAPEVALATE", apEvaluateStream)
                    .setParam(eventStream, "WIFIPROAUTOOPEN", autoOpenStream);
            IMonitorEx.closeEventStream(scanGenieStream);
            IMonitorEx.closeEventStream(apEvaluateStream);
            IMonitorEx.closeEventStream(autoOpenStream);
        }
    }

    /**
     * Writes 11 ints in a fixed field order. readStatistics assigns them back in the identical
     * order.
     */
    private void writeStatistics(Parcel parcel) {
        parcel.writeInt(mStatisticsRecord.wifiproOpenCloseCnt);
        parcel.writeInt(mStatisticsRecord.scanGenieCnt);
        parcel.writeInt(mStatisticsRecord.scanGenieSuccCnt);
        parcel.writeInt(mStatisticsRecord.scanGenieFailCnt);
        parcel.writeInt(mStatisticsRecord.apEvaluateTrigCnt);
        parcel.writeInt(mStatisticsRecord.internetAPCnt);
        parcel.writeInt(mStatisticsRecord.noInternetAPCnt);
        parcel.writeInt(mStatisticsRecord.portalAPCnt);
        // evaluateConnCnt is persisted here even though fillWifiProStatisticParams does not put it
        // on the event.
        parcel.writeInt(mStatisticsRecord.evaluateConnCnt);
        parcel.writeInt(mStatisticsRecord.autoOpenFailCnt);
        parcel.writeInt(mStatisticsRecord.autoOpenSuccCnt);
    }

    /**
     * Reads the 11 ints in the order writeStatistics wrote them; each assignment overwrites the
     * current in-memory value.
     */
    private void readStatistics(Parcel parcel) {
        mStatisticsRecord.wifiproOpenCloseCnt = parcel.readInt();
        mStatisticsRecord.scanGenieCnt = parcel.readInt();
        mStatisticsRecord.scanGenieSuccCnt = parcel.readInt();
        mStatisticsRecord.scanGenieFailCnt = parcel.readInt();
        mStatisticsRecord.apEvaluateTrigCnt = parcel.readInt();
        mStatisticsRecord.internetAPCnt = parcel.readInt();
        mStatisticsRecord.noInternetAPCnt = parcel.readInt();
        mStatisticsRecord.portalAPCnt = parcel.readInt();
        mStatisticsRecord.evaluateConnCnt = parcel.readInt();
        mStatisticsRecord.autoOpenFailCnt = parcel.readInt();
        mStatisticsRecord.autoOpenSuccCnt = parcel.readInt();
    }

    /**
     * Writes 115 ints: 3 scalars; 9 handover types times 4 counts (36); 13 fail, 6 unexpected, 8
     * cause and 5 duration-level counts; 4 5G trigger counts; 1 5G fail count; three tables of 4
     * 5G level counts (12); 6 levels times 4 back types (24); and 3 algorithm counts.
     */
    private void writeHandoverRecord(Parcel parcel) {
        parcel.writeInt(mHandoverRecord.getOnLineTime());
        parcel.writeInt(mHandoverRecord.getBetterNetworkQualityCnt());
        parcel.writeInt(mHandoverRecord.get5gPerfferdSameApCnt());

        // The four counts are interleaved per index: total, success, ok and better for type 0,
        // then the same four for type 1, and so on. readHandoverRecord uses the same interleaving.
        for (int index = 0; index < 9; index++) {
            parcel.writeInt(mHandoverRecord.getWifiHandoverCntsParam(index));
            parcel.writeInt(mHandoverRecord.getWifiHandoverSuccCntsParam(index));
            parcel.writeInt(mHandoverRecord.getWifiHandoverOkCntsParam(index));
            parcel.writeInt(mHandoverRecord.getWifiHandoverBetterCntsParam(index));
        }

        for (int index = 0; index < 13; index++) {
            parcel.writeInt(mHandoverRecord.getWifiHandoverFailCntsParam(index));
        }

        for (int index = 0; index < 6; index++) {
            parcel.writeInt(mHandoverRecord.getWifiHandoverUnExpectedCntsParam(index));
        }

        for (int index = 0; index < 8; index++) {
            parcel.writeInt(mHandoverRecord.getWifiHandoverCauseCntsParam(index));
        }

        for (int index = 0; index < 5; index++) {
            parcel.writeInt(mHandoverRecord.getWifiHandoverLevelsParam(index));
        }
        // Handover5g
        for (int index = 0; index < 4; index++) {
            parcel.writeInt(mHandoverRecord.getWifiHandover5gTriggerCntsParam(index));
        }

        // Only slot 0 of the 5G fail counts is persisted.
        parcel.writeInt(mHandoverRecord.getWifiHandover5gFailCntsParam(WIFIPRO_INDEX0));

        for (int index = 0; index < 4; index++) {
            parcel.writeInt(mHandoverRecord.getWifiHandover5gScanLevelCntsParam(index));
        }

        for (int index = 0; index < 4; index++) {
            parcel.writeInt(mHandoverRecord.getWifiHandover5gDuraLevelCntsParam(index));
        }

        for (int index = 0; index < 4; index++) {
            parcel.writeInt(mHandoverRecord.getWifiHandover5gApNumLevelCntsParam(index));
        }

        // The loop index is the level and the inner order covers the four types, so the sequence
        // is (type 0, level 0), (1, 0), (2, 0), (3, 0), (0, 1) and so on. The reader uses the same
        // nesting.
        for (int index = 0; index < 6; index++) {
            parcel.writeInt(mHandoverRecord.getWifiHandoverBackTypeCntsParam(0, index));
            parcel.writeInt(mHandoverRecord.getWifiHandoverBackTypeCntsParam(1, index));
            parcel.writeInt(mHandoverRecord.getWifiHandoverBackTypeCntsParam(2, index));
            parcel.writeInt(mHandoverRecord.getWifiHandoverBackTypeCntsParam(3, index));
        }

        // The last three ints of the handover block; anything appended after them must also be
        // appended in readHandoverRecord.
        for (int index = 0; index < 3; index++) {
            parcel.writeInt(mHandoverRecord.getWifiHandoverAlgorithmTypeCntsParam(index));
        }
    }

    /**
     * Reads back the 115 ints written by writeHandoverRecord, in the same order. Every loop bound
     * here must stay equal to its counterpart on the write side.
     */
    private void readHandoverRecord(Parcel parcel) {
        mHandoverRecord.setOnLineTime(parcel.readInt());
        mHandoverRecord.setBetterNetworkQualityCnt(parcel.readInt());
        mHandoverRecord.set5gPerfferdSameApCnt(parcel.readInt());

        for (int index = 0; index < 9; index++) {
            mHandoverRecord.setWifiHandoverCntsParam(index, parcel.readInt());
            mHandoverRecord.setWifiHandoverSuccCntsParam(index, parcel.readInt());
            mHandoverRecord.setWifiHandoverOkCntsParam(index, parcel.readInt());
            mHandoverRecord.setWifiHandoverBetterCntsParam(index, parcel.readInt());
        }

        for (int index = 0; index < 13; index++) {
            mHandoverRecord.setWifiHandoverFailCntsParam(index, parcel.readInt());
        }

        for (int index = 0; index < 6; index++) {
            mHandoverRecord.setWifiHandoverUnExpectedCntsParam(index, parcel.readInt());
        }

        for (int index = 0; index < 8; index++) {
            mHandoverRecord.setWifiHandoverCauseCntsParam(index, parcel.readInt());
        }

        for (int index = 0; index < 5; index++) {
            mHandoverRecord.setWifiHandoverLvlsParam(index, parcel.readInt());
        }
        // Handover5g
        for (int index = 0; index < 4; index++) {
            mHandoverRecord.setWifiHandover5gTriggerCntsParam(index, parcel.readInt());
        }

        mHandoverRecord.setWifiHandover5gFailCntsParam(WIFIPRO_INDEX0, parcel.readInt());

        for (int index = 0; index < 4; index++) {
            mHandoverRecord.setWifiHandover5gScanLevelCntsParam(index, parcel.readInt());
        }

        for (int index = 0; index < 4; index++) {
            mHandoverRecord.setWifiHandover5gDuraLevelCntsParam(index, parcel.readInt());
        }

        for (int index = 0; index < 4; index++) {
            mHandoverRecord.setWifiHandover5gApNumLevelCntsParam(index, parcel.readInt());
        }

        // Same level-outer, type-inner order as the writer, so each int lands in the (type, level)
        // cell it came from.
        for (int index = 0; index < 6; index++) {
            mHandoverRecord.setWifiHandoverBackTypeCntsParam(0, index, parcel.readInt());
            mHandoverRecord.setWifiHandoverBackTypeCntsParam(1, index, parcel.readInt());
            mHandoverRecord.setWifiHandoverBackTypeCntsParam(2, index, parcel.readInt());
            mHandoverRecord.setWifiHandoverBackTypeCntsParam(3, index, parcel.readInt());
        }

        for (int index = 0; index < 3; index++) {
            mHandoverRecord.setWifiHandoverAlgorithmTypeCntsParam(index, parcel.readInt());
        }
    }

    /**
     * Adds one SSID record's data to the stream. Array entries are added for AP types and
     * self-cure reasons whose counts are nonzero, followed by the optional weak-signal,
     * not-connected and four self-cure nested params.
     */
    private void fillWifiProSsidStatisticParams(EventStreamEx eventStream,
                                                WifiProSsidStatisticsRecord rcd) {
        int index;
        for (index = 0; index < WIFIPRO_AP_TYPE.length; index++) {
            // get returns an Integer that is unboxed for the comparison, so each AP-type key must
            // be present in detectApType; otherwise a NullPointerException is thrown.
            if (rcd.detectApType.get(WIFIPRO_AP_TYPE[index]) != 0) {
                EventStreamEx wifiproApType =
                        IMonitorEx.openEventStream(909009075);
                wifiproApType.setParam(wifiproApType, "TYPE", WIFIPRO_AP_TYPE[index])
                        .setParam(wifiproApType, "CNT",
                                rcd.detectApType.get(WIFIPRO_AP_TYPE[index]));
                eventStream.fillArrayParam(eventStream, "WIFIPROAPTYPE", wifiproApType);
                IMonitorEx.closeEventStream(wifiproApType);
            }
        }
        for (index = 0; index < WIFIPRO_CONN_SELFCURE.length; index++) {
            // A reason is reported when either its attempt count or its success count is nonzero.
            // For example, selfCureCnt 0 with selfCureSuccCnt 2 still produces an entry.
            if (rcd.selfCureCnt[index] != 0 || rcd.selfCureSuccCnt[index] != 0) {
                EventStreamEx wifiproCureType =
                        IMonitorEx.openEventStream(909009081);
                wifiproCureType.setParam(wifiproCureType, "TYPE", WIFIPRO_CONN_SELFCURE[index])
                        .setParam(wifiproCureType, "CNT", rcd.selfCureCnt[index])
                        .setParam(wifiproCureType, "SUCCCNT", rcd.selfCureSuccCnt[index]);
                eventStream.fillArrayParam(eventStream, "WIFIPROCONNSELFCURE", wifiproCureType);
                IMonitorEx.closeEventStream(wifiproCureType);
            }
        }

        // The methods below attach their results with setParam under fixed names, not with
        // fillArrayParam. When several records are filled onto one stream, as
        // onSsidStatEventReport does, each later record that has data sets those same names again.
        fillWeakSignalEventParams(eventStream, rcd);
        fillNotConnectEventParams(eventStream, rcd);
        fillDnsSelfCureParams(eventStream, rcd);
        fillTcpSelfCureParams(eventStream, rcd);
        fillRoamSelfCureParams(eventStream, rcd);
        fillMultiDhcpSelfCureParams(eventStream, rcd);
    }

    /**
     * Attaches WIFIPROWEAKSIGNALCONN with the delayed-connection count and duration, only when at
     * least one of them is nonzero.
     */
    private void fillWeakSignalEventParams(EventStreamEx eventStream,
                                           WifiProSsidStatisticsRecord rcd) {
        if (!hasWeakSignalEventData(rcd)) {
            return;
        }
        EventStreamEx weakSignalEvent = IMonitorEx.openEventStream(909009093);
        weakSignalEvent.setParam(weakSignalEvent, "CNT", rcd.delayConnCnt)
                .setParam(weakSignalEvent, "DURA", rcd.delayDuration);
        eventStream.setParam(eventStream, "WIFIPROWEAKSIGNALCONN", weakSignalEvent);
        IMonitorEx.closeEventStream(weakSignalEvent);
    }

    /**
     * True when either the delayed-connection count or the delay duration is nonzero.
     */
    private boolean hasWeakSignalEventData(WifiProSsidStatisticsRecord rcd) {
        if (rcd.delayConnCnt != 0) return true;
        if (rcd.delayDuration != 0) return true;
        return false;
    }

    /**
     * Looks for the notConnType entry whose key equals the record's current AP type and sends its
     * count as WIFIPRONOTAUTOCONN. A null record, map or AP type skips everything.
     */
    private void fillNotConnectEventParams(EventStreamEx eventStream,
                                           WifiProSsidStatisticsRecord rcd) {
        if (rcd == null || rcd.notConnType == null
                || rcd.getApType() == null) {
            return;
        }
        for (Map.Entry<String, Integer> entry : rcd.notConnType.entrySet()) {
            // A null key or value stops the scan at that point, so entries iterated after it are
            // never checked.
            if (entry.getValue() == null || entry.getKey() == null) {
                break;
            }
            // A stream is opened for every entry, but only the entry matching the AP type is
            // filled and attached; the stream is closed either way.
            EventStreamEx notConnEvent = IMonitorEx.openEventStream(909009077);
            if (rcd.getApType().equals(entry.getKey())) {
                NcLog.D(TAG, "enter fillNotConnectEventParams success");
                notConnEvent.setParam(notConnEvent, "TYPE", entry.getKey())
                        .setParam(notConnEvent, "CNT", entry.getValue());
                eventStream.setParam(eventStream, "WIFIPRONOTAUTOCONN", notConnEvent);
            }
            IMonitorEx.closeEventStream(notConnEvent);
        }
    }

    /**
     * Add DNS self curing params: replaceDnsCnt, replaceDnsSuccCnt, and the
     * dhcp offer and chip cure counts when present.
     *
     * @param eventStream event to fill.
     * @param rcd ssid statistics record.
     */
    private void fillDnsSelfCureParams(EventStreamEx eventStream, WifiProSsidStatisticsRecord rcd) {
        // Nothing is sent unless a replace-DNS count is nonzero, even if slot 0 of the shared
        // arrays has data.
        if (!hasDnsSelfCureData(rcd)) {
            return;
        }
        EventStreamEx dnsSelfCureEvent = IMonitorEx.openEventStream(909009086);
        dnsSelfCureEvent.setParam(dnsSelfCureEvent, "REPLACEDNSCNT", rcd.replaceDnsCnt)
                .setParam(dnsSelfCureEvent, "REPLACEDNSSUCCCNT", rcd.replaceDnsSuccCnt);
        // Slot 0 of the shared dhcp and chip arrays belongs to DNS self-cure. The COMPARA child is
        // added only when one of its four counts is nonzero.
        if (hasCommonData(rcd, WIFIPRO_INDEX0)) {
            EventStreamEx comParamsEvent = IMonitorEx.openEventStream(909009085);
            comParamsEvent.setParam(comParamsEvent, "DHCPOFFERCNT", rcd.dhcpOfferCnt[WIFIPRO_INDEX0])
                    .setParam(comParamsEvent, "DHCPOFFERSUCCCNT",
                            rcd.dhcpOfferSuccCnt[WIFIPRO_INDEX0])
                    .setParam(comParamsEvent, "CHIPCNT", rcd.chipCureCnt[WIFIPRO_INDEX0])
                    .setParam(comParamsEvent, "CHIPSUCCCNT", rcd.chipCureSuccCnt[WIFIPRO_INDEX0]);
            dnsSelfCureEvent.setParam(dnsSelfCureEvent, "COMPARA", comParamsEvent);
            IMonitorEx.closeEventStream(comParamsEvent);
        }
        eventStream.setParam(eventStream, "WIFIPRODNSSELFCURE", dnsSelfCureEvent);
        IMonitorEx.closeEventStream(dnsSelfCureEvent);
    }

    private boolean hasDnsSelfCureData(WifiProSsidStatisticsRecord rcd) {
        if (rcd.replaceDnsCnt != 0) return true;
        if (rcd.replaceDnsSuccCnt != 0) return true;
        return false;
    }

    /**
     * Same shape as DNS self-cure: gated on the reassociation counts, with slot 1 used for
     * COMPARA, and attached as WIFIPROTCPSELFCURE.
     */
    private void fillTcpSelfCureParams(EventStreamEx eventStream, WifiProSsidStatisticsRecord rcd) {
        if (!hasTcpSelfCureData(rcd)) {
            return;
        }
        EventStreamEx tcpSelfCureEvent = IMonitorEx.openEventStream(909009087);
        tcpSelfCureEvent.setParam(tcpSelfCureEvent, "REASSOCCNT", rcd.reassocCnt)
                .setParam(tcpSelfCureEvent, "REASSOCSUCCCNT", rcd.reassocSuccCnt);
        if (hasCommonData(rcd, WIFIPRO_INDEX1)) {
            EventStreamEx comParamsEvent = IMonitorEx.openEventStream(909009085);
            comParamsEvent.setParam(comParamsEvent, "DHCPOFFERCNT", rcd.dhcpOfferCnt[WIFIPRO_INDEX1])
                    .setParam(comParamsEvent, "DHCPOFFERSUCCCNT",
                            rcd.dhcpOfferSuccCnt[WIFIPRO_INDEX1])
                    .setParam(comParamsEvent, "CHIPCNT", rcd.chipCureCnt[WIFIPRO_INDEX1])
                    .setParam(comParamsEvent, "CHIPSUCCCNT", rcd.chipCureSuccCnt[WIFIPRO_INDEX1]);
            tcpSelfCureEvent.setParam(tcpSelfCureEvent, "COMPARA", comParamsEvent);
            IMonitorEx.closeEventStream(comParamsEvent);
        }
        eventStream.setParam(eventStream, "WIFIPROTCPSELFCURE", tcpSelfCureEvent);
        IMonitorEx.closeEventStream(tcpSelfCureEvent);
    }

    private boolean hasTcpSelfCureData(WifiProSsidStatisticsRecord rcd) {
        if (rcd.reassocCnt != 0) return true;
        if (rcd.reassocSuccCnt != 0) return true;
        return false;
    }

    /**
     * Gated on the re-DHCP counts, with slot 2 used for COMPARA. The result is attached under the
     * name WIFIPROROAMSELFCURE.
     */
    private void fillRoamSelfCureParams(EventStreamEx eventStream, WifiProSsidStatisticsRecord rcd) {
        if (!hasReDhcpSelfCureData(rcd)) {
            return;
        }
        EventStreamEx reDhcpSelfCureEvent = IMonitorEx.openEventStream(909009088);
        reDhcpSelfCureEvent.setParam(reDhcpSelfCureEvent, "REDHCPCNT", rcd.reDhcpCnt)
                .setParam(reDhcpSelfCureEvent, "REDHCPSUCCCNT", rcd.reDhcpSuccCnt);
        if (hasCommonData(rcd, WIFIPRO_INDEX2)) {
            EventStreamEx comParamsEvent = IMonitorEx.openEventStream(909009085);
            comParamsEvent.setParam(comParamsEvent, "DHCPOFFERCNT", rcd.dhcpOfferCnt[WIFIPRO_INDEX2])
                    .setParam(comParamsEvent, "DHCPOFFERSUCCCNT",
                            rcd.dhcpOfferSuccCnt[WIFIPRO_INDEX2])
                    .setParam(comParamsEvent, "CHIPCNT", rcd.chipCureCnt[WIFIPRO_INDEX2])
                    .setParam(comParamsEvent, "CHIPSUCCCNT", rcd.chipCureSuccCnt[WIFIPRO_INDEX2]);
            reDhcpSelfCureEvent.setParam(reDhcpSelfCureEvent, "COMPARA", comParamsEvent);
            IMonitorEx.closeEventStream(comParamsEvent);
        }
        eventStream.setParam(eventStream, "WIFIPROROAMSELFCURE", reDhcpSelfCureEvent);
        IMonitorEx.closeEventStream(reDhcpSelfCureEvent);
    }

    /**
     * True when either re-DHCP count is nonzero; the slot-2 shared counts play no part in this
     * check.
     */
    private boolean hasReDhcpSelfCureData(WifiProSsidStatisticsRecord rcd) {
        if (rcd.reDhcpCnt != 0) return true;
        if (rcd.reDhcpSuccCnt != 0) return true;
        return false;
    }

    /**
     * Unlike the three methods above, this one has no counts of its own. It is gated only on slot
     * 3 of the shared arrays, and when it is sent it always carries a COMPARA child.
     */
    private void fillMultiDhcpSelfCureParams(EventStreamEx eventStream,
            WifiProSsidStatisticsRecord rcd) {
        if (!hasCommonData(rcd, WIFIPRO_INDEX3)) {
            return;
        }
        EventStreamEx multiDhcpSelfCureEvent = IMonitorEx.openEventStream(909009089);
        EventStreamEx comParamsEvent = IMonitorEx.openEventStream(909009085);
        comParamsEvent
                .setParam(comParamsEvent, "DHCPOFFERCNT", rcd.dhcpOfferCnt[WIFIPRO_INDEX3])
                .setParam(comParamsEvent, "DHCPOFFERSUCCCNT",
                        rcd.dhcpOfferSuccCnt[WIFIPRO_INDEX3])
                .setParam(comParamsEvent, "CHIPCNT", rcd.chipCureCnt[WIFIPRO_INDEX3])
                .setParam(comParamsEvent, "CHIPSUCCCNT", rcd.chipCureSuccCnt[WIFIPRO_INDEX3]);
        multiDhcpSelfCureEvent.setParam(multiDhcpSelfCureEvent, "COMPARA",
                comParamsEvent);
        eventStream.setParam(eventStream, "WIFIPROMULTIDHCPSELFCURE", multiDhcpSelfCureEvent);
        IMonitorEx.closeEventStream(comParamsEvent);
        IMonitorEx.closeEventStream(multiDhcpSelfCureEvent);
    }

    /**
     * Sends event 909002083 at once with the current AP info and the Bundle's values. getInt gives
     * 0 and getString gives null for missing keys, so absent fields are sent with those values.
     */
    private void uploadNetworkQualityException(Bundle extra) {
        EventStreamEx eventStream = IMonitorEx.openEventStream(909002083);
        if (eventStream != null && extra != null) {
            NcLog.I(TAG, "uploadNetworkQualityException");
            // Dereferences the cached manager directly, so it must be non-null whenever this event
            // arrives.
            EventStreamEx wifiApInfoParam = mHwWifiChrStateManager.getWifiApInfo();
            eventStream.setParam(eventStream, "TYPE", extra.getString("TYPE"));
            eventStream.setParam(eventStream, "APINFO", wifiApInfoParam);
            eventStream.setParam(eventStream, "LATENCY", extra.getInt("LATENCY"));
            eventStream.setParam(eventStream, "TXPKT", extra.getInt("TXPKT"));
            eventStream.setParam(eventStream, "RXPKT", extra.getInt("RXPKT"));
            eventStream.setParam(eventStream, "DNSFAIL", extra.getInt("DNSFAIL"));
            eventStream.setParam(eventStream, "RTT", extra.getInt("RTT"));
            eventStream.setParam(eventStream, "RSSI", extra.getInt("RSSI"));
            IMonitorEx.sendEvent(eventStream);
            IMonitorEx.closeEventStream(eventStream);
        }
    }

    /**
     * Sends event 909002085 at once with the AP info and seven int values from the Bundle; missing
     * keys are sent as 0.
     */
    private void uploadAlgorithmicFactorException(Bundle extra) {
        EventStreamEx eventStream = IMonitorEx.openEventStream(909002085);
        if (eventStream != null && extra != null) {
            NcLog.I(TAG, "uploadAlgorithmicFactorException");
            eventStream.setParam(eventStream, "APINFO",
                    mHwWifiChrStateManager.getWifiApInfo());
            eventStream.setParam(eventStream, "RSSI", extra.getInt("RSSI"));
            eventStream.setParam(eventStream, "LATENCY", extra.getInt("LATENCY"));
            eventStream.setParam(eventStream, "LOSERATE", extra.getInt("LOSERATE"));
            eventStream.setParam(eventStream, "ISSAMEAP", extra.getInt("ISSAMEAP"));
            eventStream.setParam(eventStream, "ISBTON", extra.getInt("ISBTON"));
            eventStream.setParam(eventStream, "ONLINETIME", extra.getInt("ONLINETIME"));
            eventStream.setParam(eventStream, "NUMSCAN", extra.getInt("NUMSCAN"));
            IMonitorEx.sendEvent(eventStream);
            IMonitorEx.closeEventStream(eventStream);
        }
    }

    /**
     * Treats each key other than WifiChrErrID as an SSID whose value is a nested Bundle of that
     * SSID's counts. Each one becomes a temporary record that is merged into the stored record.
     */
    private void updateWifiProSsidStat(Bundle extra) {
        if (extra == null) {
            return;
        }
        Set<String> keys = extra.keySet();
        for (String key : keys) {
            if (WIFICHRERRID.equals(key)) {
                continue;
            }
            // The temporary record takes its ssid from the key. Keys whose records end up with an
            // empty ssid are dropped by the merge.
            WifiProSsidStatisticsRecord rcd = new WifiProSsidStatisticsRecord(key, extra.getBundle(key));
            updateWifiProSsidStatRecord(rcd);
        }
    }

    /**
     * Adds every count of the incoming record onto the stored record for the same SSID, creating
     * the stored record the first time that SSID appears. Records with a null or empty ssid are
     * ignored.
     */
    private void updateWifiProSsidStatRecord(WifiProSsidStatisticsRecord rcd) {
        if (rcd == null || TextUtils.isEmpty(rcd.ssid)) {
            return;
        }
        WifiProSsidStatisticsRecord curRecord = addSsidStatisticsRcd(rcd.ssid);
        // The AP type is replaced by the latest value rather than summed.
        // fillNotConnectEventParams uses it to pick which notConnType count to report.
        curRecord.setApType(rcd.getApType());
        // update ap category
        curRecord.detectApType.put("HasInternet",
                curRecord.detectApType.get("HasInternet")
                + rcd.detectApType.get("HasInternet"));
        curRecord.detectApType.put("NoInternet",
                curRecord.detectApType.get("NoInternet")
                + rcd.detectApType.get("NoInternet"));
        curRecord.detectApType.put("Portal",
                curRecord.detectApType.get("Portal")
                + rcd.detectApType.get("Portal"));
        // update weak signal
        curRecord.delayConnCnt += rcd.delayConnCnt;
        curRecord.delayDuration += rcd.delayDuration;
        // update not connect reason
        curRecord.notConnType.put("CommonAp",
                curRecord.notConnType.get("CommonAp")
                        + rcd.notConnType.get("CommonAp"));
        curRecord.notConnType.put("PortalAp",
                curRecord.notConnType.get("PortalAp")
                        + rcd.notConnType.get("PortalAp"));

        // One loop covers the four self-cure reasons and, at the same indices, the four slots of
        // the shared dhcp and chip arrays.
        for (int i = 0; i < WIFIPRO_CONN_SELFCURE.length; i++) {
            // update wifiprocureconn
            curRecord.selfCureCnt[i] += rcd.selfCureCnt[i];
            curRecord.selfCureSuccCnt[i] += rcd.selfCureSuccCnt[i];
            // update dhcpoffercnt
            curRecord.dhcpOfferCnt[i] += rcd.dhcpOfferCnt[i];
            curRecord.dhcpOfferSuccCnt[i] += rcd.dhcpOfferSuccCnt[i];
            // update chip selfcurecnt
            curRecord.chipCureCnt[i] += rcd.chipCureCnt[i];
            curRecord.chipCureSuccCnt[i] += rcd.chipCureSuccCnt[i];
        }
        // update dns selfcure
        curRecord.replaceDnsCnt += rcd.replaceDnsCnt;
        curRecord.replaceDnsSuccCnt += rcd.replaceDnsSuccCnt;
        // update tcp selfcure
        curRecord.reassocCnt += rcd.reassocCnt;
        curRecord.reassocSuccCnt += rcd.reassocSuccCnt;
        // update reDhcp
        curRecord.reDhcpCnt += rcd.reDhcpCnt;
        curRecord.reDhcpSuccCnt += rcd.reDhcpSuccCnt;
    }

    /**
     * Find-or-create under LOCK, so two callers cannot add duplicate records for one SSID. The
     * returned record is then updated by the caller outside the lock.
     */
    private WifiProSsidStatisticsRecord addSsidStatisticsRcd(String ssid) {
        synchronized (LOCK) {
            WifiProSsidStatisticsRecord curRcd = getSsidStatisticsRcd(ssid);
            if (curRcd == null) {
                // A new record starts from the default constructor with only its ssid set, and the
                // merge then adds the incoming counts onto it.
                curRcd = new WifiProSsidStatisticsRecord();
                curRcd.ssid = ssid;
                mSsidStatisticsRecordList.add(curRcd);
            }
            return curRcd;
        }
    }

    /**
     * Linear search that returns the first record whose ssid equals the argument, or null.
     * Entering LOCK again from addSsidStatisticsRcd is allowed because Java monitors are
     * reentrant.
     */
    private WifiProSsidStatisticsRecord getSsidStatisticsRcd(String ssid) {
        synchronized (LOCK) {
            for (WifiProSsidStatisticsRecord rcd : mSsidStatisticsRecordList) {
                // rcd.ssid is dereferenced here, so every stored record needs a non-null ssid.
                if (rcd.ssid.equals(ssid)) {
                    return rcd;
                }
            }
        }
        return null;
    }

    /**
     * Builds event 909001006 from mHandoverRecord and mDualBandRecord and sends it as a standalone
     * event. onStatEventReport calls it once per stat report.
     */
    private void uploadEventWifiProHandoverStat() {
        if (mHandoverRecord == null) {
            return;
        }

        EventStreamEx eventStream = IMonitorEx.openEventStream(909001006);
        if (eventStream != null) {
            // Three scalar params go first, followed by one array param per handover table in the
            // order below.
            eventStream.setParam(eventStream, "ONLINETIME", mHandoverRecord.getOnLineTime())
                       .setParam(eventStream, "BETTERNETCNT",
                               mHandoverRecord.getBetterNetworkQualityCnt())
                       .setParam(eventStream, "SAMEAPCNT", mHandoverRecord.get5gPerfferdSameApCnt());
            fillWifiProHandoverTypeInfo(eventStream, mHandoverRecord);
            fillWifiProHandoverFailInfo(eventStream, mHandoverRecord);
            fillWifiProHandoverUnExpectedSwitchInfo(eventStream, mHandoverRecord);
            fillWifiProHandoverCauseInfo(eventStream, mHandoverRecord);
            fillWifiProHandoverParams(eventStream, mHandoverRecord);
            // 5g feature
            fillWifiProHandover5gTriggerInfo(eventStream, mHandoverRecord);
            fillWifiProHandover5gFailInfo(eventStream, mHandoverRecord);
            fillWifiProHandoverScanNumInfo(eventStream, mHandoverRecord);
            fillWifiProHandover5gDurationInfo(eventStream, mHandoverRecord);
            fillWifiProHandover5gTargetApNumInfo(eventStream, mHandoverRecord);
            fillWifiProHandoverBackTypeInfo(eventStream, mHandoverRecord);
            fillWifiProHandoverAlgorithmTypeInfo(eventStream, mHandoverRecord);
            // The dual-band stream comes ready-made from its record and is appended as a single
            // WIFI5GUSAGE array entry.
            EventStreamEx dualBandEvent = mDualBandRecord.getDualBandStream();
            eventStream.fillArrayParam(eventStream, "WIFI5GUSAGE", dualBandEvent);
            IMonitorEx.closeEventStream(dualBandEvent);

            IMonitorEx.sendEvent(eventStream);
            IMonitorEx.closeEventStream(eventStream);
            NcLog.D(TAG, "HiView send eventWifiproHandoverStat.");
        }
    }

    /**
     * Appends one HANDOVERTYPE entry per handover type, carrying the type name and its total,
     * success, ok and better counts. Entries are sent even when all of their counts are zero.
     */
    private void fillWifiProHandoverTypeInfo(EventStreamEx eventStream,
                                             WifiDftHandoverRecord handoverRecord) {
        if (eventStream == null || handoverRecord == null) {
            NcLog.E(TAG, "eventId or wifiprostat is null, return");
            return;
        }

        // Bounded by WIFI_HANDOVER_TYPE_CNT, while the Parcel code uses the literal 9 for the same
        // table.
        for (int index = 0; index < WifiDftHandoverRecord.WIFI_HANDOVER_TYPE_CNT; index++) {
            EventStreamEx wifiproHandoverStat =
                    IMonitorEx.openEventStream(909009129);

            wifiproHandoverStat.setParam(wifiproHandoverStat, "TYPE",
                    WifiDftHandoverRecord.getHandoverType(index));
            wifiproHandoverStat.setParam(wifiproHandoverStat, "CNT",
                    handoverRecord.getWifiHandoverCntsParam(index))
                    .setParam(wifiproHandoverStat, "SUCCCNT",
                            handoverRecord.getWifiHandoverSuccCntsParam(index))
                    .setParam(wifiproHandoverStat, "OKCNT",
                            handoverRecord.getWifiHandoverOkCntsParam(index))
                    .setParam(wifiproHandoverStat, "BETTERCNT",
                            handoverRecord.getWifiHandoverBetterCntsParam(index));
            eventStream.fillArrayParam(eventStream, "HANDOVERTYPE", wifiproHandoverStat);
            IMonitorEx.closeEventStream(wifiproHandoverStat);
        }
    }

    /**
     * Appends one HANDOVERCAUSE entry per cause, carrying the cause name from getHandoverCauseType
     * and its count.
     */
    private void fillWifiProHandoverCauseInfo(EventStreamEx eventStream,
                                              WifiDftHandoverRecord handoverRecord) {
        if (eventStream == null || handoverRecord == null) {
            NcLog.E(TAG, "eventId or wifiprostat is null, return");
            return;
        }
        for (int index = 0; index < WifiDftHandoverRecord.WIFI_HANDOVER_CAUSE_CNT; index++) {
            EventStreamEx wifiproHandoverCause =
                    IMonitorEx.openEventStream(909009132);
            wifiproHandoverCause.setParam(wifiproHandoverCause, "REASON",
                    WifiDftHandoverRecord.getHandoverCauseType(index));
            wifiproHandoverCause.setParam(wifiproHandoverCause, "CNT",
                    handoverRecord.getWifiHandoverCauseCntsParam(index));
            eventStream.fillArrayParam(eventStream, "HANDOVERCAUSE", wifiproHandoverCause);
            IMonitorEx.closeEventStream(wifiproHandoverCause);
        }
    }

    /**
     * Appends one HANDOVERDURA entry per duration level, carrying the level label and the count
     * from getWifiHandoverLevelsParam.
     */
    private void fillWifiProHandoverParams(EventStreamEx eventStream,
                                           WifiDftHandoverRecord handoverRecord) {
        if (eventStream == null || handoverRecord == null) {
            NcLog.E(TAG, "eventId or wifiprostat is null, return");
            return;
        }
        for (int index = 0; index < WifiDftHandoverRecord.WIFI_HANDOVER_DURA_LEV_CNT; index++) {
            EventStreamEx wifiproHandoverParam =
                    IMonitorEx.openEventStream(909009133);
            wifiproHandoverParam.setParam(wifiproHandoverParam, "LEVEL",
                    WifiDftHandoverRecord.getHandoverTimeLevel(index));
            wifiproHandoverParam.setParam(wifiproHandoverParam, "CNT",
                    handoverRecord.getWifiHandoverLevelsParam(index));
            eventStream.fillArrayParam(eventStream, "HANDOVERDURA", wifiproHandoverParam);
            IMonitorEx.closeEventStream(wifiproHandoverParam);
        }
    }

    /**
     * Appends one PREFERRED5GTRIGGERRED entry per 5G trigger type, carrying its name and count.
     */
    private void fillWifiProHandover5gTriggerInfo(EventStreamEx eventStream,
                                                  WifiDftHandoverRecord handoverRecord) {
        if (eventStream == null || handoverRecord == null) {
            NcLog.E(TAG, "eventId or wifiprostat is null, return");
            return;
        }
        for (int index = 0; index < WifiDftHandoverRecord.WIFI_HANDOVER_5G_TRIGGER_CNT; index++) {
            EventStreamEx wifiproHandover5gTrigger =
                    IMonitorEx.openEventStream(909009134);
            wifiproHandover5gTrigger.setParam(wifiproHandover5gTrigger, "TYPE",
                    WifiDftHandoverRecord.getHandover5gTriggerType(index));
            wifiproHandover5gTrigger.setParam(wifiproHandover5gTrigger, "CNT",
                    handoverRecord.getWifiHandover5gTriggerCntsParam(index));
            eventStream.fillArrayParam(eventStream, "PREFERRED5GTRIGGERRED",
                    wifiproHandover5gTrigger);
            IMonitorEx.closeEventStream(wifiproHandover5gTrigger);
        }
    }

    /**
     * Appends one PREFERRED5GFAILURE entry per reason, bounded by WIFI_HANDOVER_5G_FAIL_CNT, while
     * the Parcel code persists slot 0 only.
     */
    private void fillWifiProHandover5gFailInfo(EventStreamEx eventStream,
                                               WifiDftHandoverRecord handoverRecord) {
        if (eventStream == null || handoverRecord == null) {
            NcLog.E(TAG, "eventId or wifiprostat is null, return");
            return;
        }
        for (int index = 0; index < WifiDftHandoverRecord.WIFI_HANDOVER_5G_FAIL_CNT; index++) {
            EventStreamEx wifiproHandover5gFail =
                    IMonitorEx.openEventStream(909009135);
            wifiproHandover5gFail.setParam(wifiproHandover5gFail, "REASON",
                    WifiDftHandoverRecord.getHandover5gFailType(index))
                    .setParam(wifiproHandover5gFail, "CNT",
                            handoverRecord.getWifiHandover5gFailCntsParam(index));
            eventStream.fillArrayParam(eventStream, "PREFERRED5GFAILURE",
                    wifiproHandover5gFail);
            IMonitorEx.closeEventStream(wifiproHandover5gFail);
        }
    }

    /**
     * Appends one NUMSCAN entry per 5G scan level, carrying its label and count.
     */
    private void fillWifiProHandoverScanNumInfo(EventStreamEx eventStream,
                                                WifiDftHandoverRecord handoverRecord) {
        if (eventStream == null || handoverRecord == null) {
            NcLog.E(TAG, "eventId or wifiprostat is null, return");
            return;
        }
        for (int index = 0; index < WifiDftHandoverRecord.WIFI_HANDOVER_5G_SCAN_LEV_CNT; index++) {
            EventStreamEx wifiproHandover5gScan =
                    IMonitorEx.openEventStream(909009136);
            wifiproHandover5gScan.setParam(wifiproHandover5gScan, "LEVEL",
                    WifiDftHandoverRecord.getHandover5gScanLevel(index));
            wifiproHandover5gScan.setParam(wifiproHandover5gScan, "CNT",
                    handoverRecord.getWifiHandover5gScanLevelCntsParam(index));
            eventStream.fillArrayParam(eventStream, "NUMSCAN", wifiproHandover5gScan);
            IMonitorEx.closeEventStream(wifiproHandover5gScan);
        }
    }

    /**
     * Appends one SWITCHDURA entry per 5G duration level, carrying its label and count.
     */
    private void fillWifiProHandover5gDurationInfo(EventStreamEx eventStream,
                                                   WifiDftHandoverRecord handoverRecord) {
        if (eventStream == null || handoverRecord == null) {
            NcLog.E(TAG, "eventId or wifiprostat is null, return");
            return;
        }
        for (int index = 0; index < WifiDftHandoverRecord.WIFI_HANDOVER_5G_DUR_LEV_CNT; index++) {
            EventStreamEx wifiproHandover5gDura =
                    IMonitorEx.openEventStream(909009137);
            wifiproHandover5gDura.setParam(wifiproHandover5gDura, "LEVEL",
                    WifiDftHandoverRecord.getHandover5gDurationLevel(index));
            wifiproHandover5gDura.setParam(wifiproHandover5gDura, "CNT",
                    handoverRecord.getWifiHandover5gDuraLevelCntsParam(index));
            eventStream.fillArrayParam(eventStream, "SWITCHDURA", wifiproHandover5gDura);
            IMonitorEx.closeEventStream(wifiproHandover5gDura);
        }
    }

    /**
     * Appends one NUMOFTARGETAPAROUND entry per level of surrounding target AP count, carrying its
     * label and count.
     */
    private void fillWifiProHandover5gTargetApNumInfo(EventStreamEx eventStream,
                                                      WifiDftHandoverRecord handoverRecord) {
        if (eventStream == null || handoverRecord == null) {
            NcLog.E(TAG, "eventId or wifiprostat is null, return");
            return;
        }
        for (int index = 0; index < WifiDftHandoverRecord.WIFI_HANDOVER_5G_AP_NUM_LEV_CNT; index++) {
            EventStreamEx wifiproHandover5gApNum =
                    IMonitorEx.openEventStream(909009138);
            wifiproHandover5gApNum.setParam(wifiproHandover5gApNum, "LEVEL",
                    WifiDftHandoverRecord.getHandover5gApNumLevel(index));
            wifiproHandover5gApNum.setParam(wifiproHandover5gApNum, "CNT",
                    handoverRecord.getWifiHandover5gApNumLevelCntsParam(index));
            eventStream
                    .fillArrayParam(eventStream, "NUMOFTARGETAPAROUND", wifiproHandover5gApNum);
            IMonitorEx.closeEventStream(wifiproHandover5gApNum);
        }
    }

    /**
     * TYPE is the numeric type index rather than a name, and CNT is an array param holding one
     * count per level for that type.
     */
    private void fillWifiProHandoverBackTypeInfo(EventStreamEx eventStream,
                                                 WifiDftHandoverRecord handoverRecord) {
        if (eventStream == null || handoverRecord == null) {
            NcLog.E(TAG, "eventId or wifiprostat is null, return");
            return;
        }
        for (int type = 0; type < WifiDftHandoverRecord.WIFI_HANDOVER_BACK_TYPE_CNT; type++) {
            EventStreamEx wifiproHandoverBackDura =
                    IMonitorEx.openEventStream(909009141);
            wifiproHandoverBackDura.setParam(wifiproHandoverBackDura, "TYPE", type);
            for (int level = 0; level < WifiDftHandoverRecord.WIFI_HANDOVER_BACK_LEV_CNT; level++) {
                wifiproHandoverBackDura.fillArrayParam(wifiproHandoverBackDura, "CNT",
                        handoverRecord.getWifiHandoverBackTypeCntsParam(type, level));
            }
            eventStream.fillArrayParam(eventStream, "HANDOVERBACKDURA", wifiproHandoverBackDura);
            IMonitorEx.closeEventStream(wifiproHandoverBackDura);
        }
    }

    /**
     * TYPE is again the numeric index, and CNT is written as a one-element array for each
     * algorithm type.
     */
    private void fillWifiProHandoverAlgorithmTypeInfo(EventStreamEx eventStream,
                                                      WifiDftHandoverRecord handoverRecord) {
        if (eventStream == null || handoverRecord == null) {
            NcLog.E(TAG, "eventId or wifiprostat is null, return");
            return;
        }
        for (int type = 0; type < WifiDftHandoverRecord.WIFI_HANDOVER_ALGORITHM_TYPE_CNT; type++) {
            EventStreamEx wifiproHandoverAlgorithmType =
                    IMonitorEx.openEventStream(909009142);
            wifiproHandoverAlgorithmType.setParam(wifiproHandoverAlgorithmType, "TYPE", type);
            wifiproHandoverAlgorithmType.fillArrayParam(wifiproHandoverAlgorithmType, "CNT",
                    handoverRecord.getWifiHandoverAlgorithmTypeCntsParam(type));
            eventStream.fillArrayParam(eventStream, "DETECTALGORITHMDURA",
                    wifiproHandoverAlgorithmType);
            IMonitorEx.closeEventStream(wifiproHandoverAlgorithmType);
        }
    }

    /**
     * Appends one HANDOVERFAILURECNT entry per failure reason. The bound of 13 matches the
     * fail-count loops in writeHandoverRecord and readHandoverRecord.
     */
    private void fillWifiProHandoverFailInfo(EventStreamEx eventStream,
                                             WifiDftHandoverRecord handoverRecord) {
        if (eventStream == null || handoverRecord == null) {
            NcLog.E(TAG, "eventId or wifiprostat is null, return");
            return;
        }
        for (int index = 0; index < 13; index++) {
            EventStreamEx wifiproHandoverFail =
                    IMonitorEx.openEventStream(909009130);

            wifiproHandoverFail.setParam(wifiproHandoverFail, "REASON",
                    WifiDftHandoverRecord.getHandoverFailType(index));
            wifiproHandoverFail.setParam(wifiproHandoverFail, "CNT",
                    handoverRecord.getWifiHandoverFailCntsParam(index));
            eventStream.fillArrayParam(eventStream, "HANDOVERFAILURECNT",
                    wifiproHandoverFail);
            IMonitorEx.closeEventStream(wifiproHandoverFail);
        }
    }

    /**
     * Appends one NOTEXPECTSWITCH entry per unexpected-switch type. The bound of 6 matches the
     * unexpected-count loops used for the Parcel.
     */
    private void fillWifiProHandoverUnExpectedSwitchInfo(EventStreamEx eventStream,
                                                         WifiDftHandoverRecord handoverRecord) {
        if (eventStream == null || handoverRecord == null) {
            NcLog.E(TAG, "eventId or wifiprostat is null, return");
            return;
        }
        for (int index = 0; index < 6; index++) {
            EventStreamEx wifiproHandoverUnExpectedSwitch =
                    IMonitorEx.openEventStream(909009131);
            wifiproHandoverUnExpectedSwitch.setParam(wifiproHandoverUnExpectedSwitch, "TYPE",
                    WifiDftHandoverRecord.getHandoverUnexpectedType(index));
            wifiproHandoverUnExpectedSwitch.setParam(wifiproHandoverUnExpectedSwitch, "CNT",
                    handoverRecord.getWifiHandoverUnExpectedCntsParam(index));
            eventStream.fillArrayParam(eventStream, "NOTEXPECTSWITCH",
                    wifiproHandoverUnExpectedSwitch);
            IMonitorEx.closeEventStream(wifiproHandoverUnExpectedSwitch);
        }
    }

    /**
     * True when any of the four shared counts at the given slot is nonzero. The index must be 0 to
     * 3, following the slot use described for WIFIPRO_INDEX0.
     */
    private boolean hasCommonData(WifiProSsidStatisticsRecord rcd, int index) {
        if (rcd.dhcpOfferCnt[index] != 0) return true;
        if (rcd.dhcpOfferSuccCnt[index] != 0) return true;
        if (rcd.chipCureCnt[index] != 0) return true;
        if (rcd.chipCureSuccCnt[index] != 0) return true;
        return false;
    }

    /**
     * Groups the four 5G switch counters, so that reset, Parcel read and write, Bundle add and
     * report all touch them in one fixed order: roam success, roam failure, no-roam success,
     * no-roam failure.
     */
    private static class Switch5GCounter {
        Counter mRoam5gSuccCount;

        Counter mRoam5gFailedCount;

        Counter mNoRoam5gSuccCount;

        Counter mNoRoam5gFailedCount;

        /**
         * Each Counter is built with a name string; the counters are created once here and live as
         * long as the component.
         */
        Switch5GCounter() {
            mRoam5gSuccCount = new Counter(E909009065_ROAM_5G_SUCCCNT_INT);
            mRoam5gFailedCount = new Counter(E909009065_ROAM_5G_FAILEDCNT_INT);
            mNoRoam5gSuccCount = new Counter(E909009065_NOROAM_5G_SUCCCNT_KEY);
            mNoRoam5gFailedCount = new Counter(E909009065_NOROAM_5G_FAILEDCNT_KEY);
        }

        void reset() {
            mRoam5gSuccCount.reset();
            mRoam5gFailedCount.reset();
            mNoRoam5gSuccCount.reset();
            mNoRoam5gFailedCount.reset();
        }

        /**
         * Reads the counters in the same order write stores them. Both rely on Counter's own
         * summary format, and this must stay the first block that onStatStart reads.
         */
        void read(Parcel parcel) {
            mRoam5gSuccCount.readSummaryFromParcelLocked(parcel);
            mRoam5gFailedCount.readSummaryFromParcelLocked(parcel);
            mNoRoam5gSuccCount.readSummaryFromParcelLocked(parcel);
            mNoRoam5gFailedCount.readSummaryFromParcelLocked(parcel);
        }

        void write(Parcel parcel) {
            mRoam5gSuccCount.writeSummaryToParcelLocked(parcel);
            mRoam5gFailedCount.writeSummaryToParcelLocked(parcel);
            mNoRoam5gSuccCount.writeSummaryToParcelLocked(parcel);
            mNoRoam5gFailedCount.writeSummaryToParcelLocked(parcel);
        }

        /**
         * Each counter receives the whole Bundle; which key it reads from that Bundle is decided
         * inside Counter.
         */
        void add(Bundle extra) {
            mRoam5gSuccCount.addAtomic(extra);
            mRoam5gFailedCount.addAtomic(extra);
            mNoRoam5gSuccCount.addAtomic(extra);
            mNoRoam5gFailedCount.addAtomic(extra);
        }

        /**
         * Logs the four counts, then nests them on the caller's stream as a SWITCH5G child; the
         * counts are not cleared by reporting.
         */
        void report(EventStreamEx eventStreamEx) {
            NcLog.I(TAG, "getSwitch5gInfo(setParam): roam5GSuccCnt = "
                    + mRoam5gSuccCount.getCountLocked() + ", roam5GFailedCnt = "
                    + mRoam5gFailedCount.getCountLocked() + ", noRoam5GSuccCnt = "
                    + mNoRoam5gSuccCount.getCountLocked() + ", noRoam5GFailedCnt = "
                    + mNoRoam5gFailedCount.getCountLocked());
            EventStreamEx swicth5gStat =
                    IMonitorEx.openEventStream(909009065);
            swicth5gStat.setParam(swicth5gStat, E909009065_ROAM_5G_SUCCCNT_INT,
                    mRoam5gSuccCount.getCountLocked())
                    .setParam(swicth5gStat, E909009065_ROAM_5G_FAILEDCNT_INT,
                            mRoam5gFailedCount.getCountLocked())
                    .setParam(swicth5gStat, E909009065_NOROAM_5G_SUCCCNT_INT,
                            mNoRoam5gSuccCount.getCountLocked())
                    .setParam(swicth5gStat, E909009065_NOROAM_5G_FAILEDCNT_INT,
                            mNoRoam5gFailedCount.getCountLocked());
            eventStreamEx.setParam(eventStreamEx, "SWITCH5G", swicth5gStat);
            IMonitorEx.closeEventStream(swicth5gStat);
        }
    }
}
