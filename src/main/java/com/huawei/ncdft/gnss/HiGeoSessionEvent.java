/*
 * Collects HiGeo positioning telemetry that arrives as string triples of type, event number and
 * comma-separated data. Each triple is either stored in a per-event holder object or reported at
 * once to a reporting sink. handleHigeoSessionEvent checks the triple and calls handlerLogEvent to
 * store or report it by type. For a few session events it then starts an upload that reads back
 * the holder just filled. Session sub-events are routed by numeric range to three dispatchers,
 * whose setters create holders lazily and keep several capped rolling lists. One process-wide
 * instance owns all of this state; getters expose it by reference, and initHiGeoSessionData resets
 * it in place between sessions.
 */
package com.huawei.ncdft.gnss;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.android.util.IMonitorEx;
import com.huawei.lcagent.common.Logger;
import com.huawei.ncdft.NcDftRepairDbManager;
import com.huawei.ncdft.gnss.chip.GnssChrFwkErrManager;
import com.huawei.ncdft.gnss.chip.HisiGnssPgnssAvgSisre;
import com.huawei.ncdft.gnss.chip.HisiGnssPgnssDailyAvgStatistics;
import com.huawei.ncdft.gnss.chip.HisiGnssPgnssEphTimeoutExcep;
import com.huawei.ncdft.gnss.chip.HisiGnssPgnssProcessExcep;
import com.huawei.ncdft.gnss.chip.HisiGnssPgnssReferenceTimeExcep;
import com.huawei.ncdft.gnss.chip.HisiGnssPgnssWakelockExcep;
import com.huawei.ncdft.util.NcDftCommInfo;
import com.huawei.ncdft.util.NcLog;

import java.util.ArrayList;

public class HiGeoSessionEvent {
    private static final String TAG = "HiGeoSessionEvent";

    /**
     * Index of the oldest entry; each rolling list removes this entry once its size reaches its
     * cap.
     */
    private static final int PARAMETER_LIST_ZERO = 0;

    /**
     * Minimum comma-separated field counts checked by the setters; a record with fewer fields is
     * dropped, in most setters without any log line.
     */
    private static final int HIGEO_PARAMS_FOUR_SIZE = 4;

    private static final int HIGEO_PARAMS_THREE_SIZE = 3;

    private static final int HIGEO_PARAMS_SEC_SIZE = 2;

    private static final int HIGEO_PARAMS_SEV_SIZE = 7;

    private static final int HIGEO_PARAMS_QTTFF_WIFI = 5;

    private static final int HIGEO_PARAMS_QTTFF_SIZE = 8;

    private static final int HIGEO_WEAKSIGNAL_LENGTH = 4;

    private static final int HIGEO_INTERFERENCE_LENGTH = 5;

    private static final int HIGEO_INTERFERENCEWEAK_LENGTH = 3;

    private static final int HIGEO_SDM_LENGTH = 8;

    private static final int HIGEO_VPDM_LENGTH = 8;

    private static final int HIGEO_SKIPPING_LENGTH = 4;

    private static final int HIGEO_MMPVT_LENGTH = 3;

    /**
     * Session sub-event numbers carried as the second element when the type is
     * HIGEO_SESSION_EVENT. writeSessionSubEvent checks for 1 through VIADUCT_SESSION_EVENT, which
     * has the same value, so this constant is not compared directly.
     */
    private static final int HIGEO_LBS_VERSION = 1;

    private static final int HIGEO_COMMOM_INFO = 2;

    private static final int HIGEO_MODE = 4;

    private static final int HIGEO_GPS_POS_STATUS = 5;

    private static final int HIGEO_AR_COUNT = 7;

    private static final int HIGEO_MM_STATUS = 8;

    private static final int HIGEO_SCAN_STATUS = 9;

    private static final int HIGEO_AR_STATUS = 10;

    private static final int HIGEO_WIFI_POS_STATUS = 11;

    private static final int HIGEO_WIFI_INJECT_STATUS = 12;

    private static final int HIGEO_VDR_POS_STATUS = 13;

    private static final int HIGEO_PDR_POS_STATUS = 14;

    private static final int HIGEO_GWKF_POS_STATUS = 6;

    private static final int HIGEO_WIFI_POS_COUNT = 3;

    private static final int EXTEND_GPS_POS_STATUS = 5;

    private static final int HIGEO_WIFI_INIT_FAIL_TYPE = 15;

    private static final int HIGEO_CONN_WIFI_SERVICE_ERROR = 16;

    private static final int HIGEO_WIFI_POS_ERROR = 17;

    private static final int HIGEO_RM_DOWNLOAD_STATUS = 18;

    private static final int HIGEO_PREPROCESSING_ERROR = 19;

    private static final int HIGEO_CONTEXT_PROCESS_ERROR = 20;

    private static final int QTTFF_NLP_INFO = 21;

    private static final int QTTFF_WIFI_SCAN_INFO = 22;

    private static final int MSG_VIADUCT_CALCULATE = 24;

    private static final int HIGEO_MM_PVT = 25;

    private static final int HIGEO_INTERFERENCE = 26;

    private static final int HIGEO_WEAK_SIGNAL = 27;

    private static final int HIGEO_INTERFERENCE_WEAK_SCALE = 28;

    private static final int HIGEO_VPDM_STATUS = 29;

    private static final int HIGEO_SDM_STATUS = 30;

    private static final int HIGEO_RTK_ERR_SIZE = 1;

    private static final int HIGEO_RTK_ERR_CODE = 31;

    private static final int HIGEO_RTK_DELAY_INFO_SIZE = 9;

    private static final int HIGEO_RTK_DELAY_INFO = 32;

    private static final int MSG_PGNSS_DOWNLOAD_EXCEPTION = 34;

    /**
     * Values of the first element. Types 0 and 1 get follow-up handling in
     * handleHigeoSessionEvent, while 0, 100, 101 and 201 select branches in handlerLogEvent.
     */
    private static final int HIGEO_SESSION_EVENT = 0;

    private static final int VIADUCT_SESSION_EVENT = 1;

    private static final int PARAMETER_VIADUCTPRESSURE_SIZE = 5;

    /**
     * Caps for the rolling lists. A setter appends first and then removes the oldest entry when
     * the size reaches the cap, so each list keeps one fewer entry than its cap: 49 GPS position
     * records for a cap of 50.
     */
    private static final int UPLOAD_GPS_POS_STATUS_COUNT = 50;

    private static final int UPLOAD_AR_STATUS_COUNT = 10;

    private static final int UPLOAD_WIFI_POS_COUNT = 30;

    private static final int UPLOAD_GWKF_POS_STATUS_COUNT = 10;

    private static final int UPLOAD_QTTFF_NLP_INFO_COUNT = 3;

    private static final int UPLOAD_WIFI_POS_ERROR_COUNT = 50;

    private static final int UPLOAD_PREPROCESSING_ERROR_COUNT = 20;

    private static final int HIGEO_MAX_LIST_SIZE = 100;

    private static final int UPLOAD_WIFI_INJECT_STATUS_COUNT = 30;

    private static final int UPLOAD_VDR_POS_STATUS_COUNT = 10;

    private static final int UPLOAD_PDR_POS_STATUS_COUNT = 10;

    private static final int UPLOAD_CONTEXT_ERROR_COUNT = 20;

    private static final int UPLOAD_HIGEO_MODE_COUNT = 30;

    private static final int HIGEO_CONNECT_WIFI_SIZE = 1;

    /**
     * Initial capacity of each lazily created list; the lists still grow past it up to their caps.
     */
    private static final int HIGEO_INIT_LIST = 6;

    /**
     * Fetched from its singleton on the first PGNSS record and reused after that; it receives
     * every PGNSS exception record that parses.
     */
    private GnssChrFwkErrManager mGnssChrFwkMgr;

    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile HiGeoSessionEvent sInstance = null;

    /**
     * This type value shares 101 with the HD_EVENT_STATISTICS sub-event below. The two are
     * compared in different switches, type in handlerLogEvent and event in writeHigeoAction, so
     * they do not collide.
     */
    private static final int NETWORK_SESSION_EVENT = 101;

    private static final int NETWORK_SESSION_SIZE = 6;

    private static final int HD_EVENT_STATISTICS = 101;

    private static final int HD_EVENT_STATISTICS_SIZE = 9;

    private static final int MIPS_HIGEO_STATUS = 102;

    private static final int MIPS_HIGEO_STATUS_SIZE = 6;

    private static final int TC_RTK_FIRST_HD_OBS_STATUS = 103;

    private static final int TC_RTK_FIRST_HD_OBS_STATUS_SIZE = 6;

    private static final int TC_RTK_SOLUTION_STATUS = 104;

    private static final int TC_RTK_SOLUTION_STATUS_SIZE = 3;

    /**
     * Sub-event for the chip temperature record; writeHigeoAction stores it and
     * handleHigeoSessionEvent then uploads it.
     */
    private static final int HIGEO_CHIP_TEMP_INFO = 34;

    private static final int HIGEO_CHIP_TEMP_STATUS_SIZE = 5;

    /**
     * Type whose data is a single integer error code, reported at once through an event stream
     * instead of being stored.
     */
    private static final int DOWNLOAD_EXCEPTION_EVENT = 100;

    private static final int PGNSS_WAKELOCK_EXCEPTION_SIZE = 3;

    private static final int PGNSS_EPH_TIMEOUT_PARAM_EXCEPTION_SIZE = 9;

    private static final int PGNSS_REFERENCE_TIME_EXCEPTION_SIZE = 5;

    private static final int PGNSS_PROCESS_EXCEPTION_SIZE = 2;

    private static final int PGNSS_DAILY_EVENT_SIZE = 7;

    /**
     * Type for PGNSS exception records; writePgnssEvent parses them and hands them to the chip
     * framework error manager.
     */
    private static final int PGNSS_HIGEO_EVENT = 201;

    /**
     * Minimum field count for the common info record, so records with 13 or more fields are
     * accepted.
     */
    private static final int OLD_HIGEO_COMMON_SIZE = 13;

    private static final int HIGEO_COMMON_SIZE = 16;

    /**
     * Context from the first getInstance call; it is passed to the session control and upload
     * managers when an event triggers an upload.
     */
    private Context mContext;

    private HigeoCommInfo mCommInfo;

    /**
     * Raw data string of sub-event 1, kept unsplit; initHiGeoSessionData leaves it unchanged.
     */
    private String mLbsVersion;

    private HigeoWifiPosCount mWifiPosCount;

    /**
     * Rolling lists, each capped by its own constant and emptied by initHiGeoSessionData. The
     * single-object holders around them are overwritten by each new record and reset through their
     * own init calls.
     */
    private ArrayList<HigeoMode> mHigeoModeList;

    private ArrayList<HigeoGpsPosStatus> mGpsPosStatusList;

    private ArrayList<HigeoArStatus> mArStatusList;

    private ArrayList<HigeoWifiPosStatus> mWifiPosStatusList;

    private ArrayList<HigeoGwkfPosStatus> mGwkfPosStatusList;

    private HigeoMmStatus mMmStatus;

    private HigeoScanStatus mScanStatus;

    private ArrayList<HigeoWiFiInjectStatus> mWifiInjectStatusList;

    private ArrayList<HigeoVdrPosStatus> mHigeoVdrPosStatusList;

    private ArrayList<HigeoPdrPosStatus> mHigeoPdrPosStatusList;

    private HigeoArCount mHigeoArCount;

    private ArrayList<HigeoWifiPosError> mHigeoWifiPosErrorList;

    private HigeoWifiInitFailType mWifiInitFailType;

    private HigeoConnectWifiSrvError mConnectWifiSrvError;

    private ArrayList<HiGeoPreprocessingError> mPreprocessingErrorList;

    private ArrayList<HigeoContextProcessError> mContextProcessErrorList;

    private HigeoRmDownloadStatus mRmDownloadStatus;

    private ArrayList<QttffNlpInfo> mQttffNlpInfoList;

    private QttffWifiScanInfo mQttffWifiScanInfo;

    private HigeoInterference mHigeoInterference;

    private HigeoWeakSignal mHigeoWeakSignal;

    private HigeoInterferenceWeakScale mHigeoInterferenceWeakScale;

    private HiGeoMmPvtInfo mHigeoMmPvtInfo;

    private HiGeoSkippingPosition mHigeoSkippingPosition;

    private HigeoVpdmStatus mHigeoVpdmStatus;

    private HigeoSdmStatus mHigeoSdmStatus;

    /**
     * Fetched from its singleton by whichever upload handler runs first, then shared by all three;
     * it decides whether an upload may go out now.
     */
    private HwGnssMatchReport mHwGnssMatchReport;

    /**
     * Created on the first chip temperature record and refilled by later ones;
     * initHiGeoSessionData does not reset it.
     */
    private HigeoChipTempStatus higeoChipTempStatus;

    /**
     * Viaduct pressure samples from type 1 events; initHiGeoSessionData is the only place that
     * empties it.
     */
    private ArrayList<ViaductPressureParam> mViaductPressureLists;

    private HdEventStatistics mHdEventStatistics;

    private HigeoRtkErrInfo mRtkErrInfo;

    private HigeoRtkDelayInfo mRtkDelayInfo;

    private MipsHigeoStatus mMipsHigeoStatus;

    private TcRtkFirstHdObsStatus mTcRtkFirstHdObsStatus;

    private TcRtkSolutionStatus mTcRtkSolutionStatus;

    /**
     * Private so that getInstance is the only way to obtain the shared object.
     */
    private HiGeoSessionEvent(Context context) {
        mContext = context;
    }

    /**
     * Returns the shared instance, creating it on the first call with that call's context; later
     * callers' contexts are ignored. The second null check inside the lock stops two threads that
     * both saw null from each building an instance.
     */
    public static HiGeoSessionEvent getInstance(Context context) {
        if (sInstance == null) {
            synchronized (HiGeoSessionEvent.class) {
                if (sInstance == null) {
                    sInstance = new HiGeoSessionEvent(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Resets the per-session state so the next session starts empty. Every holder is null-checked
     * because each is created only when its first record arrives. Objects are reset and lists
     * cleared in place rather than replaced, so references already handed out through the getters
     * see the reset.
     */
    public void initHiGeoSessionData() {
        NcLog.D(TAG, "initHiGeoSessionData.");
        // Core HiGeo holders and lists are reset first, then the RTK pair; the remaining holders
        // follow inline below.
        initHigeoParam();
        intRtkParam();
        if (mPreprocessingErrorList != null) {
            mPreprocessingErrorList.clear();
        }
        if (mContextProcessErrorList != null) {
            mContextProcessErrorList.clear();
        }
        if (mRmDownloadStatus != null) {
            mRmDownloadStatus.initParam();
        }
        if (mQttffNlpInfoList != null) {
            mQttffNlpInfoList.clear();
        }
        if(mQttffWifiScanInfo != null) {
            mQttffWifiScanInfo.initParam();
        }
        if(mHigeoSkippingPosition != null) {
            mHigeoSkippingPosition.initParam();
        }
        if(mHigeoMmPvtInfo != null) {
            mHigeoMmPvtInfo.initParam();
        }
        if(mHigeoInterference != null) {
            mHigeoInterference.initParam();
        }
        if (mHigeoWeakSignal != null) {
            mHigeoWeakSignal.initParam();
        }
        if(mHigeoInterferenceWeakScale != null) {
            mHigeoInterferenceWeakScale.initParam();
        }
        if(mHigeoVpdmStatus != null) {
            mHigeoVpdmStatus.initParam();
        }
        if(mHigeoSdmStatus != null) {
            mHigeoSdmStatus.initParam();
        }
        if(mViaductPressureLists != null) {
            mViaductPressureLists.clear();
        }
    }

    /**
     * Resets the common info, Wi-Fi, mode, position and AR holders and empties their lists. It
     * then calls initNextHigeoParam for the HD, MIPS and TC RTK holders.
     */
    private void initHigeoParam() {
        if (mCommInfo != null) {
            mCommInfo.resetHigeoCommInfo();
        }
        if (mWifiPosCount != null) {
            mWifiPosCount.initParam();
        }
        if (mHigeoModeList != null) {
            mHigeoModeList.clear();
        }
        if (mGpsPosStatusList != null) {
            mGpsPosStatusList.clear();
        }
        if (mArStatusList != null) {
            mArStatusList.clear();
        }
        if (mWifiPosStatusList != null) {
            mWifiPosStatusList.clear();
        }
        if (mGwkfPosStatusList != null) {
            mGwkfPosStatusList.clear();
        }
        if (mMmStatus != null) {
            mMmStatus.initParam();
        }
        if (mScanStatus != null) {
            mScanStatus.initParam();
        }
        if (mWifiInjectStatusList != null) {
            mWifiInjectStatusList.clear();
        }
        if (mHigeoVdrPosStatusList != null) {
            mHigeoVdrPosStatusList.clear();
        }
        if (mHigeoPdrPosStatusList != null) {
            mHigeoPdrPosStatusList.clear();
        }
        if (mHigeoArCount != null) {
            mHigeoArCount.initParam();
        }
        if (mHigeoWifiPosErrorList != null) {
            mHigeoWifiPosErrorList.clear();
        }
        if (mWifiInitFailType != null) {
            mWifiInitFailType.initParam();
        }
        if (mConnectWifiSrvError != null) {
            mConnectWifiSrvError.initParam();
        }
        initNextHigeoParam();
    }

    /**
     * Second half of the core reset, covering the holders filled by sub-events 101 to 104 in
     * writeHigeoAction.
     */
    private void initNextHigeoParam() {
        if (mHdEventStatistics != null) {
            mHdEventStatistics.initParam();
        }
        if (mMipsHigeoStatus != null) {
            mMipsHigeoStatus.initParam();
        }
        if (mTcRtkFirstHdObsStatus != null) {
            mTcRtkFirstHdObsStatus.initParam();
        }
        if (mTcRtkSolutionStatus != null) {
            mTcRtkSolutionStatus.initParam();
        }
    }

    /**
     * Resets the RTK error and delay holders that writeHigeoAction fills for sub-events 31 and 32.
     */
    private void intRtkParam() {
        if (mRtkErrInfo != null) {
            mRtkErrInfo.initParam();
        }
        if (mRtkDelayInfo != null) {
            mRtkDelayInfo.initParam();
        }
    }

    /**
     * Entry point for one record. The list must hold at least three String elements in the order
     * type, event, data; anything else is dropped without logging, and elements after the third
     * are ignored.
     */
    public void handleHigeoSessionEvent(ArrayList parameterList) {
        if (parameterList == null || parameterList.size() < 3 || !(parameterList.get(0) instanceof String)
                || !(parameterList.get(1) instanceof String) || !(parameterList.get(2) instanceof String)) {
            return;
        }
        // These defaults matter when parsing fails. A field not yet assigned stays 0, so a bad
        // type string leads to the type 0 branch with event 0, where only an error line is logged.
        // In that case handlerLogEvent is never reached.
        int type = 0;
        int event = 0;
        String strType = (String) parameterList.get(0);
        String strEvent = (String) parameterList.get(1);
        String strData = (String) parameterList.get(2);
        try {
            type = Integer.parseInt(strType);
            event = Integer.parseInt(strEvent);
            // Storing happens first because the upload steps below read the holder this call has
            // just filled. Moving the uploads ahead of this line would send the previous record
            // instead.
            handlerLogEvent(Integer.parseInt(strType), Integer.parseInt(strEvent), strData);
        } catch (NumberFormatException numberFormatException) {
            Logger.error(TAG, "NumberFormatException in handleHigeoSessionEvent");
        }
        // Only four type 0 sub-events get extra work here. Every other type 0 sub-event reaches
        // the error log below after handlerLogEvent has already handled it.
        if (type == HIGEO_SESSION_EVENT) {
            if (event == HIGEO_GPS_POS_STATUS) {
                // GPS position status data is also passed raw to the session control, besides
                // being appended to the rolling list by setGpsPosStatus.
                GnssSessionControl.getInstance(mContext).handleHiGeoGpsPosStatus(strData);
            } else if (event == MSG_VIADUCT_CALCULATE) {
                // Sub-event 24 was stored by setHigeoSkipping a moment ago; this call uploads that
                // holder.
                handleHigeoSkippingPosition();
            } else if (event == HIGEO_RTK_ERR_CODE) {
                handleHigeoRtkErrCode();
            } else if (event == HIGEO_CHIP_TEMP_INFO) {
                handleHigeoChipTempStatus();
            } else {
                NcLog.E(TAG, " higeo event error : " + event);
            }
        } else if (type == VIADUCT_SESSION_EVENT) {
            if (event == MSG_VIADUCT_CALCULATE) {
                handleViaductPressure(strData);
            }
        } else {
            NcLog.E(TAG, "type error : " + type);
        }
    }

    /**
     * Uploads the RTK error holder when the match report allows the HIGEO_RTK_ERR tag under the
     * current commercial-user flag. The object sent is whatever is held now: the record just
     * stored, an older one if the new data had too few fields, or null if none was ever stored.
     */
    private void handleHigeoRtkErrCode() {
        boolean isCommercialUser = NcDftCommInfo.isCommercialUser();
        // The report singleton is fetched once and cached in the field that all three upload
        // handlers share.
        if (mHwGnssMatchReport == null) {
            mHwGnssMatchReport = HwGnssMatchReport.getInstance();
        }
        if (!mHwGnssMatchReport.isMatchEventTriggerFreq(isCommercialUser, "HIGEO_RTK_ERR")) {
            NcLog.D(TAG, " errorcode : " + "HIGEO_RTK_ERR" + " is not match trigger conditions,just return !");
            return;
        }
        GnssExceptionUploadManager.getInstance(mContext).sendHigeoRtkErrInfo(getHigeoRtkErrInfo());
    }

    /**
     * Same gate-then-upload flow as handleHigeoRtkErrCode, using the HIGEO_CHIP tag and the chip
     * temperature holder.
     */
    private void handleHigeoChipTempStatus() {
        boolean isCommercialUser = NcDftCommInfo.isCommercialUser();
        if (mHwGnssMatchReport == null) {
            mHwGnssMatchReport = HwGnssMatchReport.getInstance();
        }
        if (!mHwGnssMatchReport.isMatchEventTriggerFreq(isCommercialUser, "HIGEO_CHIP")) {
            NcLog.D(TAG,
                "xo_temp errorcode : " + "HIGEO_CHIP" + " is not match trigger conditions,just return !");
            return;
        }
        GnssExceptionUploadManager.getInstance(mContext).sendHigeoChipTempInfo(getHigeoChipTempStatus());
    }

    /**
     * Same gate-then-upload flow, using the HIGEO_SKIP tag and the skipping-position holder filled
     * by sub-event 24.
     */
    private void handleHigeoSkippingPosition() {
        boolean isCommercialUser = NcDftCommInfo.isCommercialUser();
        if (mHwGnssMatchReport == null) {
            mHwGnssMatchReport = HwGnssMatchReport.getInstance();
        }
        if (!mHwGnssMatchReport.isMatchEventTriggerFreq(isCommercialUser, "HIGEO_SKIP")) {
            NcLog.D(TAG, " errorcode : " + "HIGEO_SKIP" + " is not match trigger conditions,just return !");
            return;
        }
        GnssExceptionUploadManager.getInstance(mContext).sendHigeoSkipPosition(getHiGeoSkippingPosition());
    }

    /**
     * Parses one pressure sample of five integers in the order time, up, down, pct, coeff and
     * appends it to the list. For example, "10,2,3,40,5" gives time 10, up 2, down 3, pct 40 and
     * coeff 5; any fields after the fifth are ignored.
     */
    private void handleViaductPressure(String strData) {
        if(TextUtils.isEmpty(strData)) {
            return;
        }

        NcLog.D(TAG, "handleViaductPressure is ,String data is : " + strData);

        // String.split drops trailing empty strings, so "1,2,3,4," yields four fields and fails
        // the length check.
        String[] params = strData.split("\\,");
        if (params.length < PARAMETER_VIADUCTPRESSURE_SIZE) {
            return;
        }
        // A non-integer field discards the whole sample. The list is created only after all five
        // fields parse, so a failed first sample leaves the field null.
        try {
            ViaductPressureParam viaductPressure = new ViaductPressureParam();
            viaductPressure.setTime(Integer.parseInt(params[0]));
            viaductPressure.setUp(Integer.parseInt(params[1]));
            viaductPressure.setDown(Integer.parseInt(params[2]));
            viaductPressure.setPct(Integer.parseInt(params[3]));
            viaductPressure.setCoeff(Integer.parseInt(params[4]));
            if(mViaductPressureLists == null) {
                mViaductPressureLists = new ArrayList<ViaductPressureParam>(HIGEO_INIT_LIST);
            }
            // No cap is applied here; the list keeps growing until initHiGeoSessionData clears it.
            mViaductPressureLists.add(viaductPressure);
        } catch (NumberFormatException numberFormatException) {
            NcLog.E(TAG, "gps pos status data error.");
        }
    }

    /**
     * Routes a parsed record by type. Sub-events are stored, download errors and network sessions
     * are reported at once, and PGNSS records go to the chip error manager. Called directly, it
     * skips the upload steps that handleHigeoSessionEvent adds.
     */
    public void handlerLogEvent(int type, int event, String data) {
        switch (type) {
            case HIGEO_SESSION_EVENT:
                writeSessionSubEvent(event, data);
                break;
            case DOWNLOAD_EXCEPTION_EVENT:
                writeDownloadErrEvent(event, data);
                break;
            case NETWORK_SESSION_EVENT:
                writeNetworkSessionEvent(event, data);
                // The detailed request fields are sent only for non-commercial users; the session
                // id report above goes out for every user.
                boolean isCommercialUser = NcDftCommInfo.isCommercialUser();
                if (!isCommercialUser)  {
                    writeNetworkRequestInfo(data);
                }
                break;
            case PGNSS_HIGEO_EVENT:
                // Catching here keeps a bad PGNSS field from propagating to the caller; nothing is
                // stored for that record.
                try {
                    writePgnssEvent(event, data);
                } catch (NumberFormatException numberFormatException) {
                    NcLog.E(TAG, "writePgnssEvent exception");
                }
                break;
            default:
                NcLog.D(TAG, "other type: " + type);
                break;
        }
    }

    /**
     * Splits the data on commas, builds the chip record for the event code and passes it to the
     * framework error manager. Each code has its own minimum field count, and extra fields are
     * ignored. A non-integer field throws NumberFormatException back to handlerLogEvent before the
     * manager is called.
     */
    private void writePgnssEvent(int event, String data) throws NumberFormatException {
        // Created lazily so the manager singleton is looked up only when PGNSS data actually
        // arrives.
        if (mGnssChrFwkMgr == null) {
            mGnssChrFwkMgr = GnssChrFwkErrManager.getInstance();
        }
        String[] params = data.split("\\,");
        switch (event) {
            // Two fields, both passed to the constructor in order.
            case 910803001:
                if (params.length < PGNSS_PROCESS_EXCEPTION_SIZE) {
                    NcLog.E(TAG, "pgnss param error");
                } else {
                    HisiGnssPgnssProcessExcep processException = new HisiGnssPgnssProcessExcep(Integer.parseInt(params[0]),
                            Integer.parseInt(params[1]));
                    mGnssChrFwkMgr.setPgnssProcessException(processException);
                }
                break;
            case 910803002:
                // Three fields, all passed to the constructor in order.
                if (params.length < PGNSS_WAKELOCK_EXCEPTION_SIZE) {
                    NcLog.E(TAG, "pgnss param error");
                } else {
                    HisiGnssPgnssWakelockExcep wakelockException = new HisiGnssPgnssWakelockExcep(Integer.parseInt(params[0]),
                            Integer.parseInt(params[1]), Integer.parseInt(params[2]));
                    mGnssChrFwkMgr.setPgnssWakelockException(wakelockException);
                }
                break;
            case 910803003:
                // Five fields, all passed to the constructor in order.
                if (params.length < PGNSS_REFERENCE_TIME_EXCEPTION_SIZE) {
                    NcLog.E(TAG, "pgnss param error");
                } else {
                    HisiGnssPgnssReferenceTimeExcep referenceTimeExcep =
                        new HisiGnssPgnssReferenceTimeExcep(Integer.parseInt(params[0]), Integer.parseInt(params[1]),
                            Integer.parseInt(params[2]), Integer.parseInt(params[3]), Integer.parseInt(params[4]));
                    mGnssChrFwkMgr.setPgnssReferenceException(referenceTimeExcep);
                }
                break;
            case 910803005:
                // Nine fields. The first five go to the constructor and fields 5 to 8 through the
                // setter, and all nine must parse before the record reaches the manager.
                if (params.length < PGNSS_EPH_TIMEOUT_PARAM_EXCEPTION_SIZE) {
                    NcLog.E(TAG, "pgnss param error");
                } else {
                    HisiGnssPgnssEphTimeoutExcep ephTimeoutExcep =
                        new HisiGnssPgnssEphTimeoutExcep(Integer.parseInt(params[0]), Integer.parseInt(params[1]),
                            Integer.parseInt(params[2]), Integer.parseInt(params[3]), Integer.parseInt(params[4]));
                    ephTimeoutExcep.setEphTimeoutParams(Integer.parseInt(params[5]), Integer.parseInt(params[6]),
                        Integer.parseInt(params[7]), Integer.parseInt(params[8]));
                    mGnssChrFwkMgr.setPgnssEphTimeoutException(ephTimeoutExcep);
                }
                break;
            case 910803101:
                // Seven fields. Five go to the constructor; the sixth and seventh go to the setter
                // together with an empty array, so this record carries no per-entry averages.
                if (params.length < PGNSS_DAILY_EVENT_SIZE) {
                    NcLog.E(TAG, "pgnss param error");
                } else {
                    HisiGnssPgnssDailyAvgStatistics pgnssDailyAvgStatis =
                        new HisiGnssPgnssDailyAvgStatistics(Integer.parseInt(params[0]), Integer.parseInt(params[1]),
                            Integer.parseInt(params[2]), Integer.parseInt(params[3]), Integer.parseInt(params[4]));
                    pgnssDailyAvgStatis.setPgnssDailyAvgStatistics(Integer.parseInt(params[5]),
                        Integer.parseInt(params[6]), new HisiGnssPgnssAvgSisre[0]);
                    mGnssChrFwkMgr.setPgnssDailyException(pgnssDailyAvgStatis);
                }
                break;
            default:
                // Unknown codes are logged at info level and nothing is stored.
                NcLog.I(TAG, "processPgnssErrEvent no matching error code,just return! errorcode is = " + event);
                break;
        }
    }

    /**
     * Reports the whole data string, without splitting, under the SessionId key in a bundle sent
     * to the repair database.
     */
    private void writeNetworkSessionEvent(int event, String reqId) {
        Bundle bundle = new Bundle();
        bundle.putString("SessionId", reqId);
        NcDftRepairDbManager.reportDb("LbsSession", bundle);
    }

    /**
     * Sends six comma-separated fields as one event stream: a long request time, the request id
     * and package name as strings, then three integers. For example, "5000,r1,pkg,1,4,2" sets
     * REQUESTTIME 5000, VENDOR 1, WIFINUMBER 4 and CELLNUMBER 2.
     */
    private void writeNetworkRequestInfo(String data) {
        String[] params = data.split(",");
        if (params.length < NETWORK_SESSION_SIZE) {
            NcLog.E(TAG, "get networkRequestInfo error");
            return;
        }
        IMonitorEx.EventStreamEx netWorkSessionEs = IMonitorEx.openEventStream(910000022);
        // A non-numeric field stops the sequence before sendEvent, so a partly filled event is
        // never sent. The finally block still closes the stream opened above.
        try {
            netWorkSessionEs.setParam(netWorkSessionEs, "REQUESTTIME", Long.parseLong(params[0]));
            netWorkSessionEs.setParam(netWorkSessionEs, "REQUESTID", params[1]);
            netWorkSessionEs.setParam(netWorkSessionEs, "PACKAGENAME", params[2]);
            netWorkSessionEs.setParam(netWorkSessionEs, "VENDOR", Integer.parseInt(params[3]));
            netWorkSessionEs.setParam(netWorkSessionEs, "WIFINUMBER", Integer.parseInt(params[4]));
            netWorkSessionEs.setParam(netWorkSessionEs, "CELLNUMBER", Integer.parseInt(params[5]));
            IMonitorEx.sendEvent(netWorkSessionEs);
        } catch (NumberFormatException numberFormatException) {
            NcLog.E(TAG, "writeNetworkRequestInfo exception");
        } finally {
            IMonitorEx.closeEventStream(netWorkSessionEs);
        }
    }

    /**
     * The whole data string must be one integer. Parsing comes before the stream is opened, so a
     * bad value opens nothing and is only logged.
     */
    private void writeDownloadErrEvent(int event, String data) {
        try {
            int errorCode = Integer.parseInt(data);
            IMonitorEx.EventStreamEx es = IMonitorEx.openEventStream(910803008);
            es.setParam(es, "ERRCODE", errorCode);
            IMonitorEx.sendEvent(es);
            IMonitorEx.closeEventStream(es);
        } catch (NumberFormatException numberFormatException) {
            NcLog.E(TAG, "writeDownloadErrEvent exception");
        }
    }

    /**
     * Stores one session sub-event. Empty data is rejected first, and event 1 keeps the raw string
     * as the LBS version without splitting. All other events are split on commas and routed by
     * range.
     */
    private void writeSessionSubEvent(int event, String data) {
        if (TextUtils.isEmpty(data)) {
            NcLog.E(TAG, "event is " + event + "parameter is empty");
            return;
        }
        if (event == VIADUCT_SESSION_EVENT) {
            setLbsVersion(data);
            return;
        }
        NcLog.D(TAG, "event :" + event + "parameter:" + data);
        String[] params = data.split("\\,");
        // Events 2 to 14 go to writeHigeoParam, because event 1 has already returned, and 15 to 28
        // go to writeParam. Everything else, including 0, negatives and 29 upward, goes to
        // writeHigeoAction: event 24 lands in writeParam and event 101 in writeHigeoAction.
        if (event > HIGEO_SESSION_EVENT && event <= HIGEO_PDR_POS_STATUS) {
            writeHigeoParam(event, params);
        } else if (event > HIGEO_PDR_POS_STATUS && event < HIGEO_VPDM_STATUS) {
            writeParam(event, params);
        } else {
            writeHigeoAction(event, params);
        }
    }

    /**
     * Maps sub-events 2 to 14 to their setters; each setter checks its own minimum field count.
     */
    private void writeHigeoParam(int event, String[] params) {
        switch (event) {
            case HIGEO_COMMOM_INFO:
                setCommInfo(params);
                break;
            case HIGEO_WIFI_POS_COUNT:
                setWifiPosCount(params);
                break;
            case HIGEO_MODE:
                setHigeoMode(params);
                break;
            case HIGEO_GPS_POS_STATUS:
                setGpsPosStatus(params);
                break;
            case HIGEO_GWKF_POS_STATUS:
                setGwkfPosStatus(params);
                break;
            case HIGEO_AR_COUNT:
                setArCount(params);
                break;
            case HIGEO_MM_STATUS:
                setMmStatus(params);
                break;
            case HIGEO_SCAN_STATUS:
                setScanStatus(params);
                break;
            case HIGEO_AR_STATUS:
                setArStatus(params);
                break;
            case HIGEO_WIFI_POS_STATUS:
                setWifiPosStatus(params);
                break;
            case HIGEO_WIFI_INJECT_STATUS:
                setWifiInjectStatus(params);
                break;
            case HIGEO_VDR_POS_STATUS:
                setVdrPosStatus(params);
                break;
            case HIGEO_PDR_POS_STATUS:
                setPdrPosStatus(params);
                break;
            default:
                NcLog.D(TAG, "error event: " + event);
                break;
        }
    }

    /**
     * Covers sub-events 15 to 28; 23 has no case here and is only logged.
     */
    private void writeParam(int event, String[] params) {
        switch (event) {
            case HIGEO_WIFI_INIT_FAIL_TYPE:
                setWifiServiceInitFail(params);
                break;
            case HIGEO_CONN_WIFI_SERVICE_ERROR:
                setConnectWifiServiceError(params);
                break;
            case HIGEO_WIFI_POS_ERROR:
                setWifiPosError(params);
                break;
            case HIGEO_RM_DOWNLOAD_STATUS:
                setHigeoRmDownloadStatus(params);
                break;
            case HIGEO_PREPROCESSING_ERROR:
                setPreprocessingError(params);
                break;
            case HIGEO_CONTEXT_PROCESS_ERROR:
                setHigeoContextProcessError(params);
                break;
            case QTTFF_NLP_INFO:
                setQttffNlpInfo(params);
                break;
            case QTTFF_WIFI_SCAN_INFO:
                setQttffWifiScanInfo(params);
                break;
            case MSG_VIADUCT_CALCULATE:
                setHigeoSkipping(params);
                break;
            case HIGEO_MM_PVT:
                setMmPvtInfo(params);
                break;
            case HIGEO_INTERFERENCE:
                setHigeoInterference(params);
                break;
            case HIGEO_WEAK_SIGNAL:
                setHigeoWeakSignal(params);
                break;
            case HIGEO_INTERFERENCE_WEAK_SCALE:
                setHigeoInterferenceWeakScale(params);
                break;
            default:
                NcLog.D(TAG, "other event: " + event);
                break;
        }
    }

    /**
     * Covers 29 to 32, 34 and 101 to 104; any other value, such as 0 or 33, is only logged.
     */
    private void writeHigeoAction(int event, String[] params) {
        switch (event) {
            case HIGEO_VPDM_STATUS:
                setHigeoVpdmStatus(params);
                break;
            case HIGEO_SDM_STATUS:
                setHigeoSdmStatus(params);
                break;
            case HIGEO_RTK_ERR_CODE:
                setHigeoRtkErrCode(params);
                break;
            case HIGEO_RTK_DELAY_INFO:
                setHigeoRtkDelayInfo(params);
                break;
            case HIGEO_CHIP_TEMP_INFO:
                setChipHigeoTempInfo(params);
                break;
            case HD_EVENT_STATISTICS:
                setHdEventStatistics(params);
                break;
            case MIPS_HIGEO_STATUS:
                setMipsHigeoStatus(params);
                break;
            case TC_RTK_FIRST_HD_OBS_STATUS:
                setTcRtkFirstHdObsStatus(params);
                break;
            case TC_RTK_SOLUTION_STATUS:
                setTcRtkSolutionStatus(params);
                break;
            default:
                NcLog.D(TAG, "other event: " + event);
                break;
        }
    }

    /**
     * Needs five fields and, unlike most setters, logs when it rejects a record. The holder is
     * created once and refilled by each later record.
     */
    private void setChipHigeoTempInfo(String[] params) {
        if (params.length < HIGEO_CHIP_TEMP_STATUS_SIZE) {
            NcLog.D(TAG, "xo_tmep setChipHigeoTempStatus wrong parameters");
            return;
        }
        if (higeoChipTempStatus == null) {
            higeoChipTempStatus = new HigeoChipTempStatus();
        }
        higeoChipTempStatus.setChipHigeoTempStatus(params);
    }

    /**
     * Single-object setters share one pattern: reject too few fields, create the holder on first
     * use, then overwrite it, so only the latest record is kept. This one needs nine fields.
     */
    private void setHigeoRtkDelayInfo(String[] params) {
        if (params.length < HIGEO_RTK_DELAY_INFO_SIZE) {
            return;
        }
        if(mRtkDelayInfo == null) {
            mRtkDelayInfo = new HigeoRtkDelayInfo();
        }
        mRtkDelayInfo.setHigeoRtkDelayInfo(params);
    }

    /**
     * Needs at least one field; data made only of commas splits into zero fields and is dropped.
     */
    private void setHigeoRtkErrCode(String[] params) {
        if (params.length < HIGEO_RTK_ERR_SIZE) {
            return;
        }
        if (mRtkErrInfo == null) {
            mRtkErrInfo = new HigeoRtkErrInfo();
        }
        mRtkErrInfo.setHigeoRtkErrCode(params);
    }

    /**
     * Needs five fields; the holder keeps only the latest record.
     */
    private void setHigeoInterference(String[] params) {
        if(params.length < HIGEO_INTERFERENCE_LENGTH) {
            return;
        }
        if(mHigeoInterference == null) {
            mHigeoInterference = new HigeoInterference();
        }
        mHigeoInterference.setHigeoInterference(params);
    }

    /**
     * Needs four fields; the holder keeps only the latest record.
     */
    private void setHigeoWeakSignal(String[] params) {
        if(params.length < HIGEO_WEAKSIGNAL_LENGTH) {
            return;
        }
        if(mHigeoWeakSignal == null) {
            mHigeoWeakSignal = new HigeoWeakSignal();
        }
        mHigeoWeakSignal.setHigeoWeakSignal(params);
    }

    /**
     * Needs three fields; the holder keeps only the latest record.
     */
    private void setHigeoInterferenceWeakScale(String[] params) {
        if(params.length < HIGEO_INTERFERENCEWEAK_LENGTH) {
            return;
        }
        if(mHigeoInterferenceWeakScale == null) {
            mHigeoInterferenceWeakScale = new HigeoInterferenceWeakScale();
        }
        mHigeoInterferenceWeakScale.setHigeoInterferenceWeakScale(params);
    }

    /**
     * Needs four fields; handleHigeoSkippingPosition uploads this holder right after the call.
     */
    private void setHigeoSkipping(String[] params) {
        if(params.length < HIGEO_SKIPPING_LENGTH) {
            return;
        }
        if(mHigeoSkippingPosition == null) {
            mHigeoSkippingPosition = new HiGeoSkippingPosition();
        }
        mHigeoSkippingPosition.setSkippingPosition(params);
    }

    /**
     * Needs three fields; the holder keeps only the latest record.
     */
    private void setMmPvtInfo(String[] params) {
        if(params.length < HIGEO_MMPVT_LENGTH) {
            return;
        }
        if(mHigeoMmPvtInfo == null) {
            mHigeoMmPvtInfo = new HiGeoMmPvtInfo();
        }
        mHigeoMmPvtInfo.setMmPvtInfo(params);
    }

    /**
     * Needs eight fields; the holder keeps only the latest record.
     */
    private void setHigeoVpdmStatus(String[] params) {
        if(params.length < HIGEO_VPDM_LENGTH) {
            return;
        }
        if(mHigeoVpdmStatus == null) {
            mHigeoVpdmStatus = new HigeoVpdmStatus();
        }
        mHigeoVpdmStatus.setHigeoVpdmStatus(params);
    }

    /**
     * Needs eight fields; the holder keeps only the latest record.
     */
    private void setHigeoSdmStatus(String[] params) {
        if(params.length < HIGEO_SDM_LENGTH) {
            return;
        }
        if(mHigeoSdmStatus == null) {
            mHigeoSdmStatus = new HigeoSdmStatus();
        }
        mHigeoSdmStatus.setHigeoSdmStatus(params);
    }

    /**
     * Replaces the stored version with the raw string; empty input leaves the previous value in
     * place.
     */
    private void setLbsVersion(String lbsVersion) {
        NcLog.D(TAG, "setLbsVersion:" + lbsVersion);
        if (TextUtils.isEmpty(lbsVersion)) {
            return;
        }
        mLbsVersion = lbsVersion;
    }

    /**
     * Accepts 13 or more fields and overwrites the common info holder, which initHigeoParam resets
     * through resetHigeoCommInfo.
     */
    private void setCommInfo(String[] params) {
        if (params.length < OLD_HIGEO_COMMON_SIZE) {
            return;
        }
        if (mCommInfo == null) {
            mCommInfo = new HigeoCommInfo();
        }
        mCommInfo.setHigeoCommomInfomation(params);
    }

    /**
     * Appends a mode record of at least four fields. With a cap of 30 the 30th add removes the
     * oldest entry, so at most 29 remain.
     */
    private void setHigeoMode(String[] params) {
        if (params.length < HIGEO_PARAMS_FOUR_SIZE) {
            return;
        }
        if (mHigeoModeList == null) {
            mHigeoModeList = new ArrayList<HigeoMode>(HIGEO_INIT_LIST);
        }
        HigeoMode mode = new HigeoMode();
        mode.setHigeoMode(params);
        mHigeoModeList.add(mode);
        if (mHigeoModeList.size() >= UPLOAD_HIGEO_MODE_COUNT) {
            mHigeoModeList.remove(PARAMETER_LIST_ZERO);
        }
    }

    /**
     * Cap of 50: after the 50th add the oldest entry is removed, leaving 49. The data needs at
     * least three fields.
     */
    private void setGpsPosStatus(String[] params) {
        if (params.length < HIGEO_PARAMS_THREE_SIZE) {
            return;
        }
        HigeoGpsPosStatus posStatus = new HigeoGpsPosStatus();
        if (mGpsPosStatusList == null) {
            mGpsPosStatusList = new ArrayList<HigeoGpsPosStatus>(HIGEO_INIT_LIST);
        }
        posStatus.setHigeoGpsPosStatus(params);
        mGpsPosStatusList.add(posStatus);
        if (mGpsPosStatusList.size() >= UPLOAD_GPS_POS_STATUS_COUNT) {
            mGpsPosStatusList.remove(PARAMETER_LIST_ZERO);
        }
    }

    /**
     * Needs four fields; with a cap of 10 the list keeps at most 9 records.
     */
    private void setGwkfPosStatus(String[] params) {
        if (params.length < HIGEO_PARAMS_FOUR_SIZE) {
            return;
        }
        if (mGwkfPosStatusList == null) {
            mGwkfPosStatusList = new ArrayList<HigeoGwkfPosStatus>(HIGEO_INIT_LIST);
        }
        HigeoGwkfPosStatus posStatus = new HigeoGwkfPosStatus();
        posStatus.setHigeoGwkfPosStatus(params);
        mGwkfPosStatusList.add(posStatus);
        if (mGwkfPosStatusList.size() >= UPLOAD_GWKF_POS_STATUS_COUNT) {
            mGwkfPosStatusList.remove(PARAMETER_LIST_ZERO);
        }
    }

    /**
     * Needs four fields and overwrites the single Wi-Fi position count holder.
     */
    private void setWifiPosCount(String[] params) {
        if (params.length < HIGEO_PARAMS_FOUR_SIZE) {
            return;
        }
        if (mWifiPosCount == null) {
            mWifiPosCount = new HigeoWifiPosCount();
        }
        mWifiPosCount.setHigeoWifiPosCount(params);
    }

    /**
     * Needs three fields and overwrites the single map-matching status holder.
     */
    private void setMmStatus(String[] params) {
        if (params.length < HIGEO_PARAMS_THREE_SIZE) {
            return;
        }
        if (mMmStatus == null) {
            mMmStatus = new HigeoMmStatus();
        }
        mMmStatus.setHigeoMmStatus(params);
    }

    /**
     * Needs three fields and overwrites the single scan status holder.
     */
    private void setScanStatus(String[] params) {
        if (params.length < HIGEO_PARAMS_THREE_SIZE) {
            return;
        }
        if (mScanStatus == null) {
            mScanStatus = new HigeoScanStatus();
        }
        mScanStatus.setHiGeoScanStatus(params);
    }

    /**
     * Capped by HIGEO_MAX_LIST_SIZE instead of an UPLOAD_ constant, so up to 99 AR records are
     * kept.
     */
    private void setArStatus(String[] params) {
        if (params.length < HIGEO_PARAMS_THREE_SIZE) {
            return;
        }
        if (mArStatusList == null) {
            mArStatusList = new ArrayList<HigeoArStatus>(HIGEO_INIT_LIST);
        }
        HigeoArStatus arStatus = new HigeoArStatus();
        arStatus.setArStatus(params);
        mArStatusList.add(arStatus);
        if (mArStatusList.size() >= HIGEO_MAX_LIST_SIZE) {
            mArStatusList.remove(PARAMETER_LIST_ZERO);
        }
    }

    /**
     * Needs three fields; with a cap of 30 the list keeps at most 29 records.
     */
    private void setWifiPosStatus(String[] params) {
        if (params.length < HIGEO_PARAMS_THREE_SIZE) {
            return;
        }
        HigeoWifiPosStatus wifiPosStatus = new HigeoWifiPosStatus();
        if (mWifiPosStatusList == null) {
            mWifiPosStatusList = new ArrayList<HigeoWifiPosStatus>(HIGEO_INIT_LIST);
        }
        wifiPosStatus.setHigeoWifiPosStatus(params);
        mWifiPosStatusList.add(wifiPosStatus);
        if (mWifiPosStatusList.size() >= UPLOAD_WIFI_POS_COUNT) {
            mWifiPosStatusList.remove(PARAMETER_LIST_ZERO);
        }
    }

    /**
     * Needs two fields; with a cap of 30 the list keeps at most 29 records.
     */
    private void setWifiInjectStatus(String[] params) {
        if (params.length < HIGEO_PARAMS_SEC_SIZE) {
            return;
        }
        HigeoWiFiInjectStatus wifiInjectStatus = new HigeoWiFiInjectStatus();
        if (mWifiInjectStatusList == null) {
            mWifiInjectStatusList = new ArrayList<HigeoWiFiInjectStatus>(HIGEO_INIT_LIST);
        }
        wifiInjectStatus.setWiFiInjectStatus(params);
        mWifiInjectStatusList.add(wifiInjectStatus);
        if (mWifiInjectStatusList.size() >= UPLOAD_WIFI_INJECT_STATUS_COUNT) {
            mWifiInjectStatusList.remove(PARAMETER_LIST_ZERO);
        }
    }

    /**
     * Needs four fields; with a cap of 10 the list keeps at most 9 records.
     */
    private void setVdrPosStatus(String[] params) {
        if (params.length < HIGEO_PARAMS_FOUR_SIZE) {
            return;
        }
        HigeoVdrPosStatus vdrStatus = new HigeoVdrPosStatus();
        if (mHigeoVdrPosStatusList == null) {
            mHigeoVdrPosStatusList = new ArrayList<HigeoVdrPosStatus>(HIGEO_INIT_LIST);
        }
        vdrStatus.setHigeoVdrPosStatus(params);
        mHigeoVdrPosStatusList.add(vdrStatus);
        if (mHigeoVdrPosStatusList.size() >= UPLOAD_VDR_POS_STATUS_COUNT) {
            mHigeoVdrPosStatusList.remove(PARAMETER_LIST_ZERO);
        }
    }

    /**
     * Needs three fields; with a cap of 10 the list keeps at most 9 records.
     */
    private void setPdrPosStatus(String[] params) {
        if (params.length < HIGEO_PARAMS_THREE_SIZE) {
            return;
        }
        HigeoPdrPosStatus pdrPosStatus = new HigeoPdrPosStatus();
        if (mHigeoPdrPosStatusList == null) {
            mHigeoPdrPosStatusList = new ArrayList<HigeoPdrPosStatus>(HIGEO_INIT_LIST);
        }
        pdrPosStatus.setHigeoGwkfPosStatus(params);
        mHigeoPdrPosStatusList.add(pdrPosStatus);
        if (mHigeoPdrPosStatusList.size() >= UPLOAD_PDR_POS_STATUS_COUNT) {
            mHigeoPdrPosStatusList.remove(PARAMETER_LIST_ZERO);
        }
    }

    /**
     * The minimum field count reuses HIGEO_AR_COUNT, so seven fields are needed.
     */
    private void setArCount(String[] params) {
        if (params.length < HIGEO_AR_COUNT) {
            return;
        }
        if (mHigeoArCount == null) {
            mHigeoArCount = new HigeoArCount();
        }
        mHigeoArCount.setArCount(params);
    }

    /**
     * Needs nine fields; initNextHigeoParam resets this holder.
     */
    private void setHdEventStatistics(String[] params) {
        if (params.length < HD_EVENT_STATISTICS_SIZE) {
            return;
        }
        if (mHdEventStatistics == null) {
            mHdEventStatistics = new HdEventStatistics();
        }
        mHdEventStatistics.setHdEventStatistics(params);
    }

    /**
     * Needs six fields; initNextHigeoParam resets this holder.
     */
    private void setMipsHigeoStatus(String[] params) {
        if (params.length < MIPS_HIGEO_STATUS_SIZE) {
            return;
        }
        if (mMipsHigeoStatus == null) {
            mMipsHigeoStatus = new MipsHigeoStatus();
        }
        mMipsHigeoStatus.setMipsHigeoStatus(params);
    }

    /**
     * Needs six fields; initNextHigeoParam resets this holder.
     */
    private void setTcRtkFirstHdObsStatus(String[] params) {
        if (params.length < TC_RTK_FIRST_HD_OBS_STATUS_SIZE) {
            return;
        }
        if (mTcRtkFirstHdObsStatus == null) {
            mTcRtkFirstHdObsStatus = new TcRtkFirstHdObsStatus();
        }
        mTcRtkFirstHdObsStatus.setTcRtkFirstHdObsStatus(params);
    }

    /**
     * Needs three fields; initNextHigeoParam resets this holder.
     */
    private void setTcRtkSolutionStatus(String[] params) {
        if (params.length < TC_RTK_SOLUTION_STATUS_SIZE) {
            return;
        }
        if (mTcRtkSolutionStatus == null) {
            mTcRtkSolutionStatus = new TcRtkSolutionStatus();
        }
        mTcRtkSolutionStatus.setTcRtkSolutionStatus(params);
    }

    /**
     * Needs three fields; with a cap of 50 the list keeps at most 49 records.
     */
    private void setWifiPosError(String[] params) {
        if (params.length < HIGEO_PARAMS_THREE_SIZE) {
            return;
        }
        HigeoWifiPosError wifiPosError = new HigeoWifiPosError();
        if (mHigeoWifiPosErrorList == null) {
            mHigeoWifiPosErrorList = new ArrayList<HigeoWifiPosError>(HIGEO_INIT_LIST);
        }
        wifiPosError.setHigeoWifiPosError(params);
        mHigeoWifiPosErrorList.add(wifiPosError);
        if (mHigeoWifiPosErrorList.size() >= UPLOAD_WIFI_POS_ERROR_COUNT) {
            mHigeoWifiPosErrorList.remove(PARAMETER_LIST_ZERO);
        }
    }

    /**
     * Needs a single field; the holder keeps only the latest record.
     */
    private void setWifiServiceInitFail(String[] params) {
        if (params.length < HIGEO_CONNECT_WIFI_SIZE) {
            return;
        }
        if (mWifiInitFailType == null) {
            mWifiInitFailType = new HigeoWifiInitFailType();
        }
        mWifiInitFailType.setHigeoWifiInitFailType(params);
    }

    /**
     * Needs a single field; the holder keeps only the latest record.
     */
    private void setConnectWifiServiceError(String[] params) {
        if (params.length < HIGEO_CONNECT_WIFI_SIZE) {
            return;
        }
        if (mConnectWifiSrvError == null) {
            mConnectWifiSrvError = new HigeoConnectWifiSrvError();
        }
        mConnectWifiSrvError.setHigeoConnectWifiSrvError(params);
    }

    /**
     * Needs two fields; with a cap of 20 the list keeps at most 19 records.
     */
    private void setPreprocessingError(String[] params) {
        if (params.length < HIGEO_PARAMS_SEC_SIZE) {
            return;
        }
        HiGeoPreprocessingError preError = new HiGeoPreprocessingError();
        if (mPreprocessingErrorList == null) {
            mPreprocessingErrorList = new ArrayList<HiGeoPreprocessingError>(HIGEO_INIT_LIST);
        }
        preError.setHiGeoPreprocessingError(params);
        mPreprocessingErrorList.add(preError);
        if (mPreprocessingErrorList.size() >= UPLOAD_PREPROCESSING_ERROR_COUNT) {
            mPreprocessingErrorList.remove(PARAMETER_LIST_ZERO);
        }
    }

    /**
     * Needs two fields; with a cap of 20 the list keeps at most 19 records.
     */
    private void setHigeoContextProcessError(String[] params) {
        if (params.length < HIGEO_PARAMS_SEC_SIZE) {
            return;
        }
        HigeoContextProcessError contextError = new HigeoContextProcessError();
        if (mContextProcessErrorList == null) {
            mContextProcessErrorList = new ArrayList<HigeoContextProcessError>(HIGEO_INIT_LIST);
        }
        contextError.setHigeoContextProcessError(params);
        mContextProcessErrorList.add(contextError);
        if (mContextProcessErrorList.size() >= UPLOAD_CONTEXT_ERROR_COUNT) {
            mContextProcessErrorList.remove(PARAMETER_LIST_ZERO);
        }
    }

    /**
     * Needs seven fields; initHiGeoSessionData resets this holder.
     */
    private void setHigeoRmDownloadStatus(String[] params) {
        if (params.length < HIGEO_PARAMS_SEV_SIZE) {
            return;
        }
        if (mRmDownloadStatus == null) {
            mRmDownloadStatus = new HigeoRmDownloadStatus();
        }
        mRmDownloadStatus.setHigeoRmDownloadStatus(params);
    }

    /**
     * Needs eight fields. With a cap of 3, the third add removes the oldest entry, so only the
     * latest two records remain.
     */
    private void setQttffNlpInfo(String[] params) {
        if (params.length < HIGEO_PARAMS_QTTFF_SIZE) {
            return;
        }
        QttffNlpInfo qttffNlpInfo = new QttffNlpInfo();
        qttffNlpInfo.setQttffNlpInfo(params);
        if(mQttffNlpInfoList == null) {
            mQttffNlpInfoList = new ArrayList<QttffNlpInfo>(HIGEO_INIT_LIST);
        }
        mQttffNlpInfoList.add(qttffNlpInfo);
        if(mQttffNlpInfoList.size() >= UPLOAD_QTTFF_NLP_INFO_COUNT) {
            mQttffNlpInfoList.remove(PARAMETER_LIST_ZERO);
        }
    }

    /**
     * Needs five fields; the holder keeps only the latest record.
     */
    private void setQttffWifiScanInfo(String[] params) {
        if(params.length < HIGEO_PARAMS_QTTFF_WIFI) {
            return;
        }
        if(mQttffWifiScanInfo == null) {
            mQttffWifiScanInfo = new QttffWifiScanInfo();
        }
        mQttffWifiScanInfo.setQttffWifiScanInfo(params);
    }

    /**
     * The getters return the held objects themselves, not copies. Each is null until its first
     * accepted record, and a caller keeping a list sees later appends and the clear done by
     * initHiGeoSessionData.
     */
    public String getLbsVersion() {
        return mLbsVersion;
    }

    public HigeoCommInfo getCommInfo() {
        return mCommInfo;
    }

    public HigeoWifiPosCount getWifiPosCount() {
        return mWifiPosCount;
    }

    public ArrayList<HigeoMode> getHigeoModeList() {
        return mHigeoModeList;
    }

    /**
     * Holds at most 49 records, oldest first, because of the cap in setGpsPosStatus.
     */
    public ArrayList<HigeoGpsPosStatus> getGpsPosStatusList() {
        return mGpsPosStatusList;
    }

    public ArrayList<HigeoArStatus> getArStatusList() {
        return mArStatusList;
    }

    public ArrayList<HigeoWifiPosStatus> getWifiPosStatusList() {
        return mWifiPosStatusList;
    }

    public ArrayList<HigeoGwkfPosStatus> getGwkfPosStatusList() {
        return mGwkfPosStatusList;
    }

    public HigeoMmStatus getMmStatus() {
        return mMmStatus;
    }

    public HigeoScanStatus getScanStatus() {
        return mScanStatus;
    }

    public ArrayList<HigeoWiFiInjectStatus> getWifiInjectStatusList() {
        return mWifiInjectStatusList;
    }

    public ArrayList<HigeoVdrPosStatus> getHigeoVdrPosStatusList() {
        return mHigeoVdrPosStatusList;
    }

    public ArrayList<HigeoPdrPosStatus> getHigeoPdrPosStatusList() {
        return mHigeoPdrPosStatusList;
    }

    public HigeoArCount getHigeoArCount() {
        return mHigeoArCount;
    }

    public HdEventStatistics getmHdEventStatistics() {
        return mHdEventStatistics;
    }

    public MipsHigeoStatus getmMipsHigeoStatus() {
        return mMipsHigeoStatus;
    }

    public TcRtkFirstHdObsStatus getmTcRtkFirstHdObsStatus() {
        return mTcRtkFirstHdObsStatus;
    }

    public TcRtkSolutionStatus getmTcRtkSolutionStatus() {
        return mTcRtkSolutionStatus;
    }

    public ArrayList<HigeoWifiPosError> getHigeoWifiPosErrorList() {
        return mHigeoWifiPosErrorList;
    }

    public HigeoWifiInitFailType getWifiInitFailType() {
        return mWifiInitFailType;
    }

    public HigeoConnectWifiSrvError getConnectWifiSrvError() {
        return mConnectWifiSrvError;
    }

    public ArrayList<HiGeoPreprocessingError> getHiGeoPreprocessingErrorList() {
        return mPreprocessingErrorList;
    }

    public ArrayList<HigeoContextProcessError> getContextProcessErrorList() {
        return mContextProcessErrorList;
    }

    public HigeoRmDownloadStatus getRmDownloadStatus() {
        return mRmDownloadStatus;
    }

    /**
     * Holds at most two records because of the cap of 3 in setQttffNlpInfo.
     */
    public ArrayList<QttffNlpInfo> getQttffNlpInfoList() {
        return mQttffNlpInfoList;
    }

    public QttffWifiScanInfo getQttffWifiScanInfo() {
        return mQttffWifiScanInfo;
    }

    public HigeoInterference getHigeoInterference() {
        return mHigeoInterference;
    }

    public HigeoWeakSignal getHigeoWeakSignal() {
        return mHigeoWeakSignal;
    }

    public HigeoInterferenceWeakScale getHigeoInterferenceWeakScale() {
        return mHigeoInterferenceWeakScale;
    }

    /**
     * Same object that handleHigeoSkippingPosition passes to the upload manager.
     */
    public HiGeoSkippingPosition getHiGeoSkippingPosition() {
        return mHigeoSkippingPosition;
    }

    /**
     * Keeps its last value across sessions, since initHiGeoSessionData does not reset it.
     */
    public HigeoChipTempStatus getHigeoChipTempStatus() {
        return higeoChipTempStatus;
    }

    public HiGeoMmPvtInfo getHiGeoMmPvtInfo() {
        return mHigeoMmPvtInfo;
    }

    public HigeoVpdmStatus getHigeoVpdmStatus() {
        return mHigeoVpdmStatus;

    }

    public HigeoSdmStatus getHigeoSdmStatus() {
        return mHigeoSdmStatus;
    }

    /**
     * Grows by one sample per accepted type 1 event until initHiGeoSessionData clears it.
     */
    public ArrayList<ViaductPressureParam> getViaductPressureLists() {
        return mViaductPressureLists;
    }

    /**
     * Same object that handleHigeoRtkErrCode passes to the upload manager; intRtkParam resets it.
     */
    public HigeoRtkErrInfo getHigeoRtkErrInfo() {
        return mRtkErrInfo;
    }

    /**
     * Filled from sub-event 32 when the data has nine or more fields; intRtkParam resets it.
     */
    public HigeoRtkDelayInfo getHigeoRtkDelayInfo() {
        return mRtkDelayInfo;
    }
}
