/*
 * Receives GNSS diagnostic input from two sides and routes it to the managers that record or
 * upload it. Chip events arrive through onChipEventReport and are split by event-id range. Each
 * payload is type-checked, cast to the matching chip class and passed to a setter or upload call
 * on the shared GnssChrFwkErrManager; a few ids go to upload or statistics managers instead.
 * Framework events arrive as string lists or Bundles and are routed by id to the location-request
 * info manager, the init manager or the DFT manager. The DFT, init, upload and chip managers are
 * fetched lazily and cached in fields, the exception-upload and statistics managers are fetched on
 * each use, and LbsEwpInfoManager is built in the constructor.
 */
package com.huawei.ncdft.gnss;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.huawei.ncdft.NcChipDftEvent;
import com.huawei.ncdft.NcDftController;
import com.huawei.ncdft.NcDftHandler;
import com.huawei.ncdft.NcDftHandlerBase;
import com.huawei.ncdft.gnss.chip.GnssChrFwkErrManager;
import com.huawei.ncdft.gnss.chip.HisiChrGnssDcxoTemprChange;
import com.huawei.ncdft.gnss.chip.HisiGnssAcqTrkSvNumState;
import com.huawei.ncdft.gnss.chip.HisiGnssBiasJumpExcep;
import com.huawei.ncdft.gnss.chip.HisiGnssCalibExcep;
import com.huawei.ncdft.gnss.chip.HisiGnssChrFixExcep;
import com.huawei.ncdft.gnss.chip.HisiGnssChrMipsTcxoMax;
import com.huawei.ncdft.gnss.chip.HisiGnssClkSlugish;
import com.huawei.ncdft.gnss.chip.HisiGnssDcxoFileAbnormalExcep;
import com.huawei.ncdft.gnss.chip.HisiGnssDcxoFitBiasAcc;
import com.huawei.ncdft.gnss.chip.HisiGnssDcxoFitFailExcep;
import com.huawei.ncdft.gnss.chip.HisiGnssDcxoNvAbnormalExcep;
import com.huawei.ncdft.gnss.chip.HisiGnssDcxoReqModemFailExcep;
import com.huawei.ncdft.gnss.chip.HisiGnssDcxoSelfLearning;
import com.huawei.ncdft.gnss.chip.HisiGnssDevAdapterExcep;
import com.huawei.ncdft.gnss.chip.HisiGnssDevBiasDriftErr;
import com.huawei.ncdft.gnss.chip.HisiGnssDevDcExcep;
import com.huawei.ncdft.gnss.chip.HisiGnssDevEvtErr;
import com.huawei.ncdft.gnss.chip.HisiGnssDevFreqBandIntr;
import com.huawei.ncdft.gnss.chip.HisiGnssDevTrkUtilization;
import com.huawei.ncdft.gnss.chip.HisiGnssDevVgaPwrErr;
import com.huawei.ncdft.gnss.chip.HisiGnssDeviceErrExcep;
import com.huawei.ncdft.gnss.chip.HisiGnssFreqRangeExcep;
import com.huawei.ncdft.gnss.chip.HisiGnssHalExcep;
import com.huawei.ncdft.gnss.chip.HisiGnssHalSysExcepConn;
import com.huawei.ncdft.gnss.chip.HisiGnssHalSysExcepFile;
import com.huawei.ncdft.gnss.chip.HisiGnssHalSysRtcExcep;
import com.huawei.ncdft.gnss.chip.HisiGnssHalTimeExcep;
import com.huawei.ncdft.gnss.chip.HisiGnssHalTtffExcep;
import com.huawei.ncdft.gnss.chip.HisiGnssHigeoSensorExcep;
import com.huawei.ncdft.gnss.chip.HisiGnssHostClkExcep;
import com.huawei.ncdft.gnss.chip.HisiGnssHostInjectLocErr;
import com.huawei.ncdft.gnss.chip.HisiGnssHostInjectWeekRoudExcep;
import com.huawei.ncdft.gnss.chip.HisiGnssL5ExcepL1Normal;
import com.huawei.ncdft.gnss.chip.HisiGnssL5HealthState;
import com.huawei.ncdft.gnss.chip.HisiGnssL5LocExcep;
import com.huawei.ncdft.gnss.chip.HisiGnssL5TrackAccErr;
import com.huawei.ncdft.gnss.chip.HisiGnssPgnssAssistanceExcep;
import com.huawei.ncdft.gnss.chip.HisiGnssPgnssDailyAvgStatistics;
import com.huawei.ncdft.gnss.chip.HisiGnssPgnssEphAccExcep;
import com.huawei.ncdft.gnss.chip.HisiGnssPgnssEphTimeoutExcep;
import com.huawei.ncdft.gnss.chip.HisiGnssPgnssProcessExcep;
import com.huawei.ncdft.gnss.chip.HisiGnssPgnssReferenceTimeExcep;
import com.huawei.ncdft.gnss.chip.HisiGnssPgnssWakelockExcep;
import com.huawei.ncdft.gnss.chip.HisiGnssPlatAbnExcep;
import com.huawei.ncdft.gnss.chip.HisiGnssPlatAlwayInvldExcep;
import com.huawei.ncdft.gnss.chip.HisiGnssPlatCaliRdExcep;
import com.huawei.ncdft.gnss.chip.HisiGnssPlatInitExitExcep;
import com.huawei.ncdft.gnss.chip.HisiGnssPlatNvRdExcep;
import com.huawei.ncdft.gnss.chip.HisiGnssPvtModeChange;
import com.huawei.ncdft.gnss.chip.HisiGnssPvtState;
import com.huawei.ncdft.gnss.chip.HisiGnssRtkAbnormalEvent;
import com.huawei.ncdft.gnss.chip.HisiGnssRtkObservationStatus;
import com.huawei.ncdft.gnss.chip.HisiGnssRtkSolutionStatus;
import com.huawei.ncdft.gnss.chip.HisiGnssSensorHubErrExcep;
import com.huawei.ncdft.gnss.chip.HisiGnssSuplEphInvalidExcep;
import com.huawei.ncdft.gnss.chip.HisiGnssSuplInjectUtcParamExcep;
import com.huawei.ncdft.gnss.chip.HisiGnssSuplSessionErr;
import com.huawei.ncdft.gnss.chip.HisiGnssSuplSvHealthExcep;
import com.huawei.ncdft.gnss.chip.HisiGnssSvEphStatEvent;
import com.huawei.ncdft.gnss.chip.HisiGnssSvNumStatEvent;
import com.huawei.ncdft.gnss.chip.HisiGnssTcxoFreqChange;
import com.huawei.ncdft.gnss.manager.LbsEwpInfoManager;
import com.huawei.ncdft.util.NcLog;

import java.util.ArrayList;
import java.util.List;

public class GnssDftHandler extends NcDftHandlerBase {
    private static final String TAG = "GnssDftHandler";

    /**
     * Returned by notifyNcDftBundleEvent for a null Bundle, a missing or wrong-typed parcelable,
     * an id it has no case for, or an SV-array index error.
     */
    private static final int ERROR = -1;

    private static final int DOMAIN_GNSS = 0;

    /**
     * Lower bound for canHandleChipEvent; the comparison is strict, so this value itself is
     * rejected.
     */
    private static final int LBS_MIX_ID_NUM = 910000000;

    /**
     * Upper bound for canHandleChipEvent; also strict, so this value itself is rejected.
     */
    private static final int LBS_MAX_ID_NUM = 910999999;

    /**
     * Success code returned by the notify and report methods, including when a passive request is
     * skipped without being forwarded.
     */
    private static final int MESSAGE_TRUN_SUCC = 0;

    /**
     * Initial capacity of the string lists built here; the L5 accuracy report fills both slots and
     * the request record uses one.
     */
    private static final int LIST_MAX_SIZE = 2;

    /**
     * Status code of a SUPL session event that, like status 0, is not stored as an exception; such
     * sessions are still counted by handleSuplResultUpload.
     */
    private static final int AF_STOP_SUPL = 33554438;

    /**
     * Set by the constructor through initStaticObject and read by getInstance.
     */
    private static GnssDftHandler sHandler = null;

    /**
     * Passed with mLooper to the getInstance calls of the init and DFT managers.
     */
    private Context mContext;

    private Looper mLooper;

    /**
     * Cached by initGnssDftManager on first use; receives location updates, SV status and every
     * list event not routed elsewhere.
     */
    private NcGnssDftManager mGnssDftManager;

    /**
     * Cached by getDftUploadManager; used only for the PVT state, PVT mode change and
     * acquisition/tracking SV count chip events.
     */
    private GnssDftUploadManager mDftUploadManager;

    /**
     * Created on the first network-info Bundle event or the first non-passive list event with id
     * 3, 11, 19, 23, 25 or 28.
     */
    private NcGnssInitManager mNcGnssInitManager;

    /**
     * Cached by initChipManager before each chip event is dispatched locally; every processing
     * method it is dispatched to returns without action while it is null.
     */
    private GnssChrFwkErrManager mGnssChrFwkMgr;

    /**
     * Assigned once in the constructor and never reassigned, so it is not null after construction;
     * it receives list events 3, 11, 19, 23, 25 and 28 and request records as event 107.
     */
    private LbsEwpInfoManager mLbsEwpInfoManager;

    public GnssDftHandler(Context context, Looper looper,
            NcDftController controller, SQLiteOpenHelper sqLiteOpenHelper) {
        // Base-class setup runs before any field of this class is assigned.
        super(context, looper, controller, sqLiteOpenHelper);
        // Publishes this handler for getInstance before the remaining fields are set.
        initStaticObject(this);
        mContext = context;
        mLooper = looper;
        // Built eagerly, unlike the other managers, so notifyNcDftEvent and notifyLbsEwpInfoRecord
        // call it without a null check.
        mLbsEwpInfoManager = new LbsEwpInfoManager(context, looper);
    }

    /**
     * No start or stop work is needed here; each manager is obtained the first time an event needs
     * it.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    /**
     * Returns true only when the base class consumes the event; after local dispatch it returns
     * false whether or not any case matched. The event id picks a handler by range. For example,
     * 910800027 lies inside 910800025..910800030 and goes to processGnssDcxoAevent. 910800024
     * fails that branch's strict lower bound and ends in processGnssEvent and then
     * isProcessErrEvent.
     */
    @Override
    public boolean onChipEventReport(NcChipDftEvent event) {
        if (super.onChipEventReport(event)) {
            return true;
        }
        Object obj = event.getObject();
        // A null payload stops processing before the chip manager is fetched, so no handler is
        // reached.
        if (null == obj) {
            Log.e(TAG, "onChipEventReport obj is null");
            return false;
        }
        // Must run before dispatch, because every processing method below checks mGnssChrFwkMgr
        // and does nothing while it is null.
        initChipManager();
        int errorCodeId = event.getEventId();
        Log.d(TAG, "gnss hal error num is = " + errorCodeId);
        // Both bounds are strict, so this branch covers 910800025 through 910800030.
        if ((errorCodeId < 910800031
                && errorCodeId > 910800024)) {
            processGnssDcxoAevent(errorCodeId, obj);
        } else if (errorCodeId < 910800036
                && errorCodeId > 910800030) {
            // Reached for 910800031 through 910800035.
            processGnssDcxoBevent(errorCodeId, obj);
        } else if (errorCodeId <= 910800038
                && errorCodeId > 910800035) {
            // Reached for 910800036 through 910800038; the upper bound is inclusive here.
            processGnssDcxoCevent(errorCodeId, obj);
        } else if (errorCodeId <= 910800042
                && errorCodeId > 910800038) {
            // Reached for 910800039 through 910800042.
            processGnssSuplSessionEvents(errorCodeId, obj);
        } else if (errorCodeId == 910800017){
            processGnssDcxoDevent(errorCodeId, obj);
        } else if (errorCodeId == 910800043){
            processGnssDcxoCalibEvent(errorCodeId, obj);
        } else {
            // Every other id goes to the second-level range dispatch, even ids that no processing
            // method has a case for.
            processGnssEvent(errorCodeId, obj);
        }
        return false;
    }

    @Override
    public boolean canHandleChipEvent(int errorCodeId) {
        // With both comparisons strict, the accepted ids run from 910000001 through 910999998.
        return (errorCodeId < LBS_MAX_ID_NUM && errorCodeId > LBS_MIX_ID_NUM);
    }

    @Override
    public boolean isReady() {
        // Reports ready unconditionally; the managers are obtained when events need them.
        return true;
    }

    @Override
    public int getId() {
        // The id is the ordinal of GNSS in NcDftHandler.NcDftId, so reordering that enum changes
        // the value returned.
        return NcDftHandler.NcDftId.GNSS.ordinal();
    }

    /**
     * Routes a string-list event by id and returns the downstream result, or MESSAGE_TRUN_SUCC
     * when nothing is forwarded. Ids 3, 11, 19, 23, 25 and 28 go to both LbsEwpInfoManager and
     * NcGnssInitManager, and only the latter's result is returned. Every other id goes to
     * NcGnssDftManager, including 31 when its first item is not passive. For example, the call
     * with id 32 from the L5 accuracy path takes that last branch.
     */
    @Override
    public int notifyNcDftEvent(int eventId, List<String> list) {
        NcLog.D(TAG, "notifyGnssEvent eventID is: " + eventId + " List is " + list);
        int result = MESSAGE_TRUN_SUCC;
        if (eventId == 3
                || eventId == 11
                || eventId == 19
                || eventId == 23
                || eventId == 25
                || eventId == 28) {
            // The id test comes first, so list.get(0) is read only for ids 28 and 31. A first
            // entry equal to passive in any letter case stops the event before either manager sees
            // it.
            if ((eventId == 28)
                    && "passive".equalsIgnoreCase(list.get(0))) {
                NcLog.D(TAG, "location switch off : passive request, just return");
                return MESSAGE_TRUN_SUCC;
            }
            // The info manager is notified before the init manager, and its return value is
            // discarded.
            mLbsEwpInfoManager.notifyMsgToGnssDft(eventId, list);
            if (null == mNcGnssInitManager) {
                // The same field is filled lazily here and in reportGnssNetworkInfo, whichever
                // path runs first.
                mNcGnssInitManager = NcGnssInitManager.getInstance(mContext, mLooper);
            }
            result = mNcGnssInitManager.notifyMsgToGnssDft(eventId, list);
        } else if (eventId == 31
                && "passive".equalsIgnoreCase(list.get(0))) {
            NcLog.D(TAG, "updateapkinfo : passive request, just return");
            return MESSAGE_TRUN_SUCC;
        } else {
            // Ensures mGnssDftManager is set before it is used on the next line.
            initGnssDftManager();
            result = mGnssDftManager.notifyMsgToGnssDft(eventId, list);
        }
        return result;
    }

    /**
     * Unpacks a Bundle by event id and passes its typed values to a report method. Id 8 reads a
     * Location under "location" plus "provider" and "time". Id 9 reads "svCount" and the "svs",
     * "snrs" and "freq" arrays. Id 3 reads a NetworkInfo under "info". These ids have nothing to
     * do with the ids of the same value in notifyNcDftEvent.
     */
    @Override
    public int notifyNcDftBundleEvent(int eventId, Bundle bundle) {
        NcLog.D(TAG, "notifyNcDftBundleEvent eventId : " + eventId);
        // An eventId with no case leaves this at ERROR.
        int result = ERROR;
        if (bundle == null) {
            return ERROR;
        }
        switch (eventId) {
            case 8:
                Location location = null;
                // The instanceof test keeps a parcelable of another type from being assigned; such
                // a value leaves location null, and the method returns ERROR.
                if (bundle.getParcelable("location") instanceof Location) {
                    location = bundle.getParcelable("location");
                }
                String provider = bundle.getString("provider");
                if (location == null) {
                    return ERROR;
                }
                // Bundle.getLong yields 0 when the key is absent, so a missing time is passed on
                // as 0.
                long time = bundle.getLong("time");
                result = reportGnssLocation(eventId, location, time, provider);
                break;
            case 9:
                // A missing svCount is read as 0, and a missing array is passed on as null,
                // because the Bundle getters return those defaults.
                int svCount = bundle.getInt("svCount");
                // An index error raised while the SV arrays are read downstream is reported as ERROR
                // instead of reaching the caller.
                try {
                    result = reportGnssSvStatus(eventId, svCount, bundle.getIntArray("svs"),
                        bundle.getFloatArray("snrs"), bundle.getFloatArray("freq"));
                } catch (ArrayIndexOutOfBoundsException e) {
                    NcLog.E(TAG, "ArrayIndexOutOfBoundsException");
                    result = ERROR;
                }
                break;
            case 3:
                NetworkInfo mNetworkInfo = null;
                // As with the location, a value that is not a NetworkInfo is treated as absent and
                // returns ERROR.
                if (bundle.getParcelable("info") instanceof NetworkInfo) {
                    mNetworkInfo = bundle.getParcelable("info");
                }
                if (mNetworkInfo == null) {
                    return ERROR;
                }
                result = reportGnssNetworkInfo(eventId, mNetworkInfo);
                break;
            default:
                NcLog.D(TAG, "notifyNcDftBundleEvent default");
                break;
        }
        NcLog.D(TAG, "notifyNcDftBundleEvent result=" + result);
        return result;
    }

    /**
     * notify the location request record of an apk
     */
    public void notifyLbsEwpInfoRecord(GnssApkRequestRecord gnssRecord) {
        // A null record is ignored. Otherwise the five fields are joined with commas into one
        // string and sent as the only list item with event id 107. For example, package pkg
        // requested at 1000, removed at 5000, with listener L and accuracy 20.0, becomes
        // "pkg,1000,5000,L,20.0".
        if (null == gnssRecord) {
            return;
        }
        String packageName = gnssRecord.getApkName();
        long requestStartTime = gnssRecord.getReqTime();
        long requestStopTime = gnssRecord.getRmTime();
        String listenName = gnssRecord.getReceiver();
        double accuracy = gnssRecord.getReqAcc();

        /* generate request recording */
        List<String> list = new ArrayList<String>(LIST_MAX_SIZE);
        String ewp = packageName + "," + requestStartTime + "," + requestStopTime + "," + listenName
                + "," + accuracy;
        list.add(ewp);
        mLbsEwpInfoManager.notifyMsgToGnssDft(107, list);
    }

    private int reportGnssNetworkInfo(int eventId, NetworkInfo info) {
        // Shares the lazily created init manager with notifyNcDftEvent; the network state is
        // forwarded and success is returned whatever the manager does.
        if (null == mNcGnssInitManager) {
            mNcGnssInitManager = NcGnssInitManager.getInstance(mContext, mLooper);
        }
        mNcGnssInitManager.updateNetworkState(eventId, info);
        return MESSAGE_TRUN_SUCC;
    }

    private int reportGnssLocation(int eventId, Location location, long time, String provider) {
        // Returns 1 rather than ERROR for a null location; notifyNcDftBundleEvent already rejects
        // a null location before calling here.
        if (null == location) {
            return 1;
        }
        initGnssDftManager();
        mGnssDftManager.updateLocation(eventId, location, time, provider);

        return MESSAGE_TRUN_SUCC;
    }

    private int reportGnssSvStatus(int eventId, int svCount, int[] prns, float[] snrs,
            float[] freqs) {
        // svCount and the three arrays are forwarded as received, with no length or null check in
        // this method.
        initGnssDftManager();
        mGnssDftManager.updateSvStatus(eventId, svCount, prns, snrs, freqs);

        return MESSAGE_TRUN_SUCC;
    }

    /**
     * Returns nothing: it caches the upload manager in mDftUploadManager, so callers invoke it and
     * then read that field.
     */
    private void getDftUploadManager() {
        if (null == mDftUploadManager) {
            // Uses the base-class getContext() rather than mContext.
            mDftUploadManager = GnssDftUploadManager.getInstance(getContext());
        }
    }

    /**
     * Lazily fetches and caches the DFT manager; the location, SV and list paths each call this
     * before using mGnssDftManager.
     */
    private void initGnssDftManager() {
        if (null == mGnssDftManager) {
            mGnssDftManager = NcGnssDftManager.getInstance(mContext, mLooper);
        }
    }

    /**
     * Fetches the chip manager once; later calls keep the cached instance.
     */
    private void initChipManager() {
        if (null == mGnssChrFwkMgr) {
            mGnssChrFwkMgr = GnssChrFwkErrManager.getInstance();
        }
    }

    /**
     * Handles 910800025 through 910800030, one setter per id. Each case casts only after an
     * instanceof check, so a payload of the wrong type for its id is dropped without throwing
     * ClassCastException.
     */
    private void processGnssDcxoAevent(int errorCodeId, Object obj) {
        if (null == mGnssChrFwkMgr) {
            return;
        }
        switch (errorCodeId) {
            case 910800025:
                if (obj instanceof HisiGnssDcxoFileAbnormalExcep) {
                    mGnssChrFwkMgr.setDxcoFileExcep((HisiGnssDcxoFileAbnormalExcep) obj);
                }
                break;
            case 910800026:
                if (obj instanceof HisiGnssDcxoNvAbnormalExcep) {
                    mGnssChrFwkMgr.setDxcoNvAbnornal((HisiGnssDcxoNvAbnormalExcep) obj);
                }
                break;
            case 910800027:
                if (obj instanceof HisiGnssDcxoFitFailExcep) {
                    mGnssChrFwkMgr.setDxcoFitFail((HisiGnssDcxoFitFailExcep) obj);
                }
                break;
            case 910800028:
                if (obj instanceof HisiGnssDcxoReqModemFailExcep) {
                    mGnssChrFwkMgr.setDxcoReqModemFail((HisiGnssDcxoReqModemFailExcep) obj);
                }
                break;
            case 910800029:
                if (obj instanceof HisiGnssDcxoFitBiasAcc) {
                    mGnssChrFwkMgr.setDxcoFitBiasAcc((HisiGnssDcxoFitBiasAcc) obj);
                }
                break;
            case 910800030:
                if (obj instanceof HisiGnssDcxoSelfLearning) {
                    mGnssChrFwkMgr.setSelfLearning((HisiGnssDcxoSelfLearning) obj);
                }
                break;
                default:
                    Log.e(TAG, "processGnssDcxoAevent no matching error code,just return! errorcode = " + errorCodeId);
                    break;
        }
    }

    /**
     * Handles 910800031 through 910800035 with the same type-checked cast-and-store pattern.
     */
    private void processGnssDcxoBevent(int errorCodeId, Object obj) {
        if (null == mGnssChrFwkMgr) {
            return;
        }
        switch (errorCodeId) {
            case 910800031:
                if (obj instanceof HisiGnssFreqRangeExcep) {
                    mGnssChrFwkMgr.setFreqRangeExcep((HisiGnssFreqRangeExcep) obj);
                }
                break;
            case 910800032:
                if (obj instanceof HisiGnssPlatInitExitExcep) {
                    mGnssChrFwkMgr.setInitExitExcep((HisiGnssPlatInitExitExcep) obj);
                }
                break;
            case 910800033:
                if (obj instanceof HisiGnssPlatCaliRdExcep) {
                    mGnssChrFwkMgr.setPlatCaliRdExcep((HisiGnssPlatCaliRdExcep) obj);
                }
                break;
            case 910800034:
                if (obj instanceof HisiGnssPlatNvRdExcep) {
                    mGnssChrFwkMgr.setPlatNvRdExcep((HisiGnssPlatNvRdExcep) obj);
                }
                break;
            case 910800035:
                if (obj instanceof HisiGnssPlatAlwayInvldExcep) {
                    mGnssChrFwkMgr.setPlatFlagAlwayInvld((HisiGnssPlatAlwayInvldExcep) obj);
                }
                break;
                default:
                    Log.e(TAG, "processGnssDcxoBevent no matching error code,just return! errorcode = " + errorCodeId);
                    break;
        }
    }

    /**
     * Handles 910800036 through 910800038.
     */
    private void processGnssDcxoCevent(int errorCodeId, Object obj) {
        if (null == mGnssChrFwkMgr) {
            return;
        }
        switch (errorCodeId) {
            case 910800036:
                if (obj instanceof HisiGnssPlatAbnExcep) {
                    mGnssChrFwkMgr.setPlatAbn((HisiGnssPlatAbnExcep) obj);
                }
                break;
            case 910800037:
                if (obj instanceof HisiGnssBiasJumpExcep) {
                    mGnssChrFwkMgr.setBiasJumpExcep((HisiGnssBiasJumpExcep) obj);
                }
                break;
            case 910800038:
                if (obj instanceof HisiGnssClkSlugish) {
                    mGnssChrFwkMgr.setClkSlugish((HisiGnssClkSlugish) obj);
                }
                break;
                default:
                    Log.e(TAG, "processGnssDcxoCevent no matching error code,just return! errorcode = " + errorCodeId);
                    break;
        }
    }

    /**
     * Handles the ids 910800039 through 910800042. Only the session event has extra logic: its
     * status code decides whether it is stored as an exception, and it is passed on for statistics
     * whatever the status.
     */
    private void processGnssSuplSessionEvents(int errorCodeId, Object obj) {
        if (null == mGnssChrFwkMgr) {
            return;
        }
        switch (errorCodeId) {
            case 910800039:
                if (obj instanceof HisiGnssSuplSessionErr) {
                    // A status of 0 or AF_STOP_SUPL is not stored. For example, status 0 skips the
                    // setter but still reaches handleSuplResultUpload below, while any other
                    // status does both.
                    if (((HisiGnssSuplSessionErr) obj).getStatusCode() != 0
                            && ((HisiGnssSuplSessionErr) obj).getStatusCode() != AF_STOP_SUPL) {
                        mGnssChrFwkMgr.setGnssSuplExcep((HisiGnssSuplSessionErr) obj);
                    }
                    handleSuplResultUpload((HisiGnssSuplSessionErr) obj);
                }
                break;
            case 910800040:
                if (obj instanceof HisiGnssSuplSvHealthExcep) {
                    mGnssChrFwkMgr.setgGnssSuplSvHealthExcep((HisiGnssSuplSvHealthExcep) obj);
                }
                break;
            case 910800041:
                if (obj instanceof HisiGnssSuplEphInvalidExcep) {
                    mGnssChrFwkMgr.setGnssSuplEphInvalidExcep((HisiGnssSuplEphInvalidExcep) obj);
                }
                break;
            case 910800042:
                if (obj instanceof HisiGnssSuplInjectUtcParamExcep) {
                    mGnssChrFwkMgr.setGnssSuplUtcParamExcep((HisiGnssSuplInjectUtcParamExcep) obj);
                }
                break;
                default:
                    Log.e(TAG, "GNSS_SUPL no matching error code,just return! errorcode is = " + errorCodeId);
                    break;
        }
    }

    /**
     * The caller routes only 910800017 here, so the single case is the only one that does
     * anything.
     */
    private void processGnssDcxoDevent(int errorCodeId, Object obj) {
        if (null == mGnssChrFwkMgr) {
            return;
        }
        switch (errorCodeId) {
            case 910800017:
                if (obj instanceof HisiGnssDevBiasDriftErr) {
                    mGnssChrFwkMgr.setDevBiasDriftErr((HisiGnssDevBiasDriftErr) obj);
                }
                break;
                default:
                    Log.e(TAG, "processGnssDcxoDevent no matching error code,just return! errorcode = " + errorCodeId);
                    break;
        }
    }

    /**
     * The caller routes only 910800043 here.
     */
    private void processGnssDcxoCalibEvent(int eventId, Object obj) {
        if (null == mGnssChrFwkMgr) {
            return;
        }
        switch (eventId) {
            case 910800043:
                if (obj instanceof HisiGnssCalibExcep) {
                    mGnssChrFwkMgr.setCalibExcep((HisiGnssCalibExcep) obj);
                }
                break;
            default:
                Log.e(TAG, "processGnssDcxoCalibEvent no matching error code,just return! eventId = " + eventId);
                break;
        }
    }

    /**
     * Second-level dispatch for ids outside the ranges handled in onChipEventReport. Branch order
     * matters: 910801003 is tested in the HAL branch first, so the device branch never receives it
     * even though its range covers it. Anything outside every listed range, such as 910800010 or
     * 910802001, ends in isProcessErrEvent.
     */
    private void processGnssEvent(int errorCodeId, Object obj) {
        if (((errorCodeId >= 910800001
                && errorCodeId <= 910800004)
                || (errorCodeId == 910801003)
                || (errorCodeId == 910800011))) {
            isProcessHalErrEvent(errorCodeId, obj);
        } else if ((errorCodeId <= 910801008
                && errorCodeId >= 910801001)
                || (errorCodeId == 910800009)) {
            isProcessDeviceErrEvent(errorCodeId, obj);
        } else if (errorCodeId >= 910800018
                && errorCodeId <= 910800021) {
            isProcessL5ErrEvent(errorCodeId, obj);
        } else if ((errorCodeId >= 910800044
                && errorCodeId <= 910800047)
                || (errorCodeId == 910801010)) {
            isProcessPvtErrEvent(errorCodeId, obj);
        } else if (errorCodeId >= 910800048
                && errorCodeId <= 910800050) {
            isProcessPvtClkErrEvent(errorCodeId, obj);
        } else if (errorCodeId >= 910803001
                && errorCodeId <= 910803101) {
            processPgnssErrEvent(errorCodeId, obj);
        } else if (errorCodeId >= 910804002
                && errorCodeId <= 910804104) {
            processRtkEvent(errorCodeId, obj);
        } else {
            isProcessErrEvent(errorCodeId, obj);
        }
    }

    /**
     * Handles 910804002, 910804103 and 910804104; other ids in the caller's range reach a default
     * that does not even log.
     */
    private void processRtkEvent(int errorCodeId, Object obj) {
        if (mGnssChrFwkMgr == null) {
            return;
        }
        switch (errorCodeId) {
            case 910804002:
                if (obj instanceof HisiGnssRtkAbnormalEvent) {
                    mGnssChrFwkMgr.setGnssRtkAbnormalEvent((HisiGnssRtkAbnormalEvent) obj);
                }
                break;
            case 910804103:
                if (obj instanceof HisiGnssRtkObservationStatus) {
                    mGnssChrFwkMgr.setRtkObservationStatus((HisiGnssRtkObservationStatus) obj);
                }
                break;
            case 910804104:
                if (obj instanceof HisiGnssRtkSolutionStatus) {
                    mGnssChrFwkMgr.setRtkSolutionStatus((HisiGnssRtkSolutionStatus) obj);
                }
                // The work-status upload runs for each 910804104 event, after the solution status
                // has been stored when the payload has that type.
                mGnssChrFwkMgr.uploadRtkWorkStatus();
                break;
            default:
                break;
        }
    }

    /**
     * Handles the HAL group; unlike the other processing methods, it logs when the chip manager is
     * null.
     */
    private void isProcessHalErrEvent(int errorCodeId, Object obj) {
        if (null == mGnssChrFwkMgr) {
            Log.e(TAG, "mGnssChrFwkMgr is Null !errorcod id = " + errorCodeId);
            return;
        }
        switch (errorCodeId) {
            case 910800001:
                if (obj instanceof HisiGnssHalSysExcepFile) {
                    mGnssChrFwkMgr.setHalSyscallExcepFile((HisiGnssHalSysExcepFile) obj);
                }
                break;
            case 910800002:
                if (obj instanceof HisiGnssHalSysExcepConn) {
                    mGnssChrFwkMgr.setHalSyscallExcepConn((HisiGnssHalSysExcepConn) obj);
                }
                break;
            case 910800003:
                if (obj instanceof HisiGnssHalExcep) {
                    mGnssChrFwkMgr.setHalExcepErr((HisiGnssHalExcep) obj);
                }
                break;
            case 910800004:
                if (obj instanceof HisiGnssHalTimeExcep) {
                    mGnssChrFwkMgr.setHalTimeExcep((HisiGnssHalTimeExcep) obj);
                }
                break;
            case 910801003:
                if (obj instanceof HisiGnssHalSysRtcExcep) {
                    mGnssChrFwkMgr.setHalSysRtcExcep((HisiGnssHalSysRtcExcep) obj);
                }
                break;
            case 910800011:
                if (obj instanceof HisiGnssHalTtffExcep) {
                    mGnssChrFwkMgr.setHalTtffExcep((HisiGnssHalTtffExcep) obj);
                }
                break;
                default: {
                    Log.i(TAG, "isProcessHalErrEvent not handled error, module = " + errorCodeId);
                    break;
                }
        }
    }

    /**
     * Handles 910800009 and 910801001 through 910801008. 910801003 is taken by the HAL branch
     * first, and 910801006 has no case here, so it is only logged.
     */
    private void isProcessDeviceErrEvent(int errorCodeId, Object obj) {
        if (null == mGnssChrFwkMgr) {
            return;
        }
        switch (errorCodeId) {
            case 910800009:
                if (obj instanceof HisiGnssDevEvtErr) {
                    mGnssChrFwkMgr.setDevEvtErr((HisiGnssDevEvtErr) obj);
                }
                break;
            case 910801001:
                if (obj instanceof HisiGnssDevVgaPwrErr) {
                    mGnssChrFwkMgr.setDevVgaPwrErr((HisiGnssDevVgaPwrErr) obj);
                }
                break;
            case 910801002:
                if (obj instanceof HisiGnssDeviceErrExcep) {
                    mGnssChrFwkMgr.setChrDevExcep((HisiGnssDeviceErrExcep) obj);
                }
                break;
            case 910801004:
                if (obj instanceof HisiGnssDevFreqBandIntr) {
                    mGnssChrFwkMgr.setDevFreqBandIntr((HisiGnssDevFreqBandIntr) obj);
                }
                break;
            case 910801005:
                if (obj instanceof HisiGnssDevDcExcep) {
                    mGnssChrFwkMgr.setDevDcExcep((HisiGnssDevDcExcep) obj);
                }
                break;
            case 910801007:
                if (obj instanceof HisiGnssDevTrkUtilization) {
                    mGnssChrFwkMgr.setTrkUtilization((HisiGnssDevTrkUtilization) obj);
                }
                break;
            case 910801008:
               if (obj instanceof HisiGnssChrMipsTcxoMax) {
                   mGnssChrFwkMgr.setCollectMipsExcep((HisiGnssChrMipsTcxoMax) obj);
               }
               break;
                default:
                    Log.i(TAG, "isProcessDeviceErrEvent not handled error, module = " + errorCodeId);
                    break;
        }
    }

    /**
     * Handles 910800018 through 910800021; 910800020 is the one id here not stored in the chip
     * manager.
     */
    private void isProcessL5ErrEvent(int errorCodeId, Object obj) {
        if (null == mGnssChrFwkMgr) {
            return;
        }
        switch (errorCodeId) {
            case 910800018:
                if (obj instanceof HisiGnssL5HealthState) {
                    mGnssChrFwkMgr.setL5HealthStateErr((HisiGnssL5HealthState) obj);
                }
                break;
            case 910800019:
                if (obj instanceof HisiGnssL5ExcepL1Normal) {
                    mGnssChrFwkMgr.setL5ErrL1Normal((HisiGnssL5ExcepL1Normal) obj);
                }
                break;
            case 910800020:
                if (obj instanceof HisiGnssL5TrackAccErr) {
                    // The two accuracy values are turned into decimal strings and sent as a
                    // two-item list with id 32, which notifyNcDftEvent routes to NcGnssDftManager;
                    // for example 12 and 40 become ["12", "40"].
                    int l5Acc = ((HisiGnssL5TrackAccErr) obj).getGpsAccL4();
                    int sumAcc = ((HisiGnssL5TrackAccErr) obj).getGpsAccU4();
                    List<String> list = new ArrayList<String>(LIST_MAX_SIZE);
                    list.add(Integer.toString(l5Acc));
                    list.add(Integer.toString(sumAcc));
                    notifyNcDftEvent(32, list);
                }
                break;
            case 910800021:
                if (obj instanceof HisiGnssL5LocExcep) {
                    mGnssChrFwkMgr.setL5LocResExcep((HisiGnssL5LocExcep) obj);
                }
                break;
                default:
                    Log.i(TAG, "isProcessL5ErrEvent not handled error, module = " + errorCodeId);
                    break;
        }
    }

    /**
     * Handles 910800044 through 910800047 and 910801010. None of these cases uses the chip
     * manager, yet the null check on it still stops all of them while it is unset.
     */
    private void isProcessPvtErrEvent(int errorCodeId, Object obj) {
        if (null == mGnssChrFwkMgr) {
            return;
        }
        switch (errorCodeId) {
            case 910800044:
                if (obj instanceof HisiGnssPvtState) {
                    getDftUploadManager();
                    mDftUploadManager.getPvtStateFromJni((HisiGnssPvtState) obj);
                }
                break;
            case 910800045:
                if (obj instanceof HisiGnssPvtModeChange) {
                    getDftUploadManager();
                    mDftUploadManager.getPvtModeChangeFromJni((HisiGnssPvtModeChange) obj);
                }
                break;
            case 910800046:
                if (obj instanceof HisiGnssSvEphStatEvent) {
                    // The exception upload manager is fetched on each event rather than cached,
                    // and a null instance is skipped.
                    GnssExceptionUploadManager manager = GnssExceptionUploadManager
                            .getInstance(getContext());
                    if (null != manager) {
                        manager.getSvEphStatFromJni((HisiGnssSvEphStatEvent) obj);
                    }
                }
                break;
            case 910800047:
                if (obj instanceof HisiGnssSvNumStatEvent) {
                    GnssExceptionUploadManager manager = GnssExceptionUploadManager
                            .getInstance(getContext());
                    if (null != manager) {
                        manager.getSvNumStatFromJni((HisiGnssSvNumStatEvent) obj);
                    }
                }
                break;
            case 910801010:
                if (obj instanceof HisiGnssAcqTrkSvNumState) {
                    getDftUploadManager();
                    mDftUploadManager.getAcqTrkSvNumFromJni((HisiGnssAcqTrkSvNumState) obj);
                }
                break;
                default:
                    Log.i(TAG, "isProcessPvtErrEvent not handled error, module = " + errorCodeId);
                    break;
        }
    }

    /**
     * Handles 910800048 through 910800050.
     */
    private void isProcessPvtClkErrEvent(int errorCodeId, Object obj) {
        if (null == mGnssChrFwkMgr) {
            return;
        }
        switch (errorCodeId) {
            case 910800048:
                if (obj instanceof HisiGnssTcxoFreqChange) {
                    mGnssChrFwkMgr.setGnssTcxoFreqChange((HisiGnssTcxoFreqChange) obj);
                }
                break;
            case 910800049:
                if (obj instanceof HisiGnssChrFixExcep) {
                    mGnssChrFwkMgr.setGnssChrFixExcep((HisiGnssChrFixExcep) obj);
                }
                break;
            case 910800050:
                if (obj instanceof HisiChrGnssDcxoTemprChange) {
                    mGnssChrFwkMgr.setChrGnssDcxoTemprChange((HisiChrGnssDcxoTemprChange) obj);
                }
                break;
                default:
                    Log.i(TAG, "isProcessPvtClkErrEvent not handled error, module = " + errorCodeId);
                    break;
        }
    }

    /**
     * Catch-all for ids left over from both dispatch levels: six known ids are stored, and
     * anything else is logged as an error.
     */
    private void isProcessErrEvent(int errorCodeId, Object obj) {
        if (null == mGnssChrFwkMgr) {
            return;
        }
        switch (errorCodeId) {
            case 910800010:
                if (obj instanceof HisiGnssHostClkExcep) {
                    mGnssChrFwkMgr.setHostClkExcep((HisiGnssHostClkExcep) obj);
                }
                break;
            case 910800015:
                if (obj instanceof HisiGnssHostInjectLocErr) {
                    mGnssChrFwkMgr.setHostInjectLocErr((HisiGnssHostInjectLocErr) obj);
                }
                break;
            case 910800024:
                if (obj instanceof HisiGnssSensorHubErrExcep) {
                    mGnssChrFwkMgr.setHostSensorHubExcep((HisiGnssSensorHubErrExcep) obj);
                }
                break;
            case 910800023:
                if (obj instanceof HisiGnssHostInjectWeekRoudExcep) {
                    mGnssChrFwkMgr.setHostWeekRoundExcep((HisiGnssHostInjectWeekRoudExcep) obj);
                }
                break;
            case 910800022:
                if (obj instanceof HisiGnssHigeoSensorExcep) {
                    mGnssChrFwkMgr.setHgSensorExcep((HisiGnssHigeoSensorExcep) obj);
                }
                break;
            case 910802001:
                if (obj instanceof HisiGnssDevAdapterExcep) {
                    mGnssChrFwkMgr.setChrAdpExcep((HisiGnssDevAdapterExcep) obj);
                }
                break;
                default:
                    Log.e(TAG, "isProcessErrEvent no matching error code,just return! errorcode is = " + errorCodeId);
                    break;
        }
    }

    /**
     * Handles 910803001 through 910803006 and 910803101; ids 910803007 to 910803100 pass the
     * caller's range check but are only logged.
     */
    private void processPgnssErrEvent(int errorCodeId, Object obj) {
        if (null == mGnssChrFwkMgr) {
            return;
        }
        switch (errorCodeId) {
            case 910803001:
                if (obj instanceof HisiGnssPgnssProcessExcep) {
                    mGnssChrFwkMgr.setPgnssProcessException((HisiGnssPgnssProcessExcep) obj);
                }
                break;
            case 910803002:
                if (obj instanceof HisiGnssPgnssWakelockExcep) {
                    mGnssChrFwkMgr.setPgnssWakelockException((HisiGnssPgnssWakelockExcep) obj);
                }
                break;
            case 910803003:
                if (obj instanceof HisiGnssPgnssReferenceTimeExcep) {
                    mGnssChrFwkMgr.setPgnssReferenceException((HisiGnssPgnssReferenceTimeExcep) obj);
                }
                break;
            case 910803004:
                if (obj instanceof HisiGnssPgnssAssistanceExcep) {
                    mGnssChrFwkMgr.setPgnssAssistanceException((HisiGnssPgnssAssistanceExcep) obj);
                }
                break;
            case 910803005:
                if (obj instanceof HisiGnssPgnssEphTimeoutExcep) {
                    mGnssChrFwkMgr.setPgnssEphTimeoutException((HisiGnssPgnssEphTimeoutExcep) obj);
                }
                break;
            case 910803006:
                if (obj instanceof HisiGnssPgnssEphAccExcep) {
                    mGnssChrFwkMgr.setPgnssEphAccException((HisiGnssPgnssEphAccExcep) obj);
                }
                break;
            case 910803101:
                if (obj instanceof HisiGnssPgnssDailyAvgStatistics) {
                    mGnssChrFwkMgr.setPgnssDailyException((HisiGnssPgnssDailyAvgStatistics) obj);
                }
                break;
            default:
                NcLog.I(TAG, "processPgnssErrEvent no matching error code,just return! errorcode is = "
                                + errorCodeId);
                break;
        }
    }

    /**
     * to upload supl product info
     */
    private void handleSuplResultUpload(HisiGnssSuplSessionErr obj) {
        // Counts each SUPL session result, whatever its status code; a null statistics manager
        // skips the count.
        if (null != obj) {
            GnssDataStatisticsManager manager = GnssDataStatisticsManager.getInstance();
            if (null != manager) {
                manager.sendSuplIncreaseStatisticMsg(obj);
            }
        } else {
            Log.d(TAG, "910800039 object is null");
        }
    }

    /**
     * Overwrites the static reference, so getInstance returns the handler constructed most
     * recently.
     */
    private void initStaticObject(GnssDftHandler dftHandler) {
        sHandler= dftHandler;
    }

    /**
     * Returns null until the first handler has been constructed.
     */
    public static GnssDftHandler getInstance() {
        return sHandler;
    }
}
