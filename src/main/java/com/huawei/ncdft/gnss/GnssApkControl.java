/*
 * A single shared instance tracks which apps hold open location requests, keyed by a request hash
 * code string. handleGnssApkControl checks event 31's five string parameters and passes them to
 * handlerUpdateApkInfo. On "apkstart" that method stores a [provider, apk name, request time] list
 * in mGpsApkReqMaps, or hands network requests to GnssNetworkContrl. On any other action it moves
 * the matching entry into mGlpApkInfos as an LbsAppInfo with start and removal times.
 * getGlpApkInfo then appends the still-open requests timed to now. initApkControl empties that
 * list, and map access is guarded by LOCK.
 */
package com.huawei.ncdft.gnss;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.ArrayMap;

import com.huawei.ncdft.util.NcLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public class GnssApkControl {
    private static final boolean DEBUG = false;
    private static final String TAG = "GnssApkControl";

    /**
     * Cap on both the open-request map and the finished-session list; entries beyond it are
     * dropped silently.
     */
    private static final int APK_SIZE_OF_MAX = 50;
    private static final int APK_CONTROL_PARAMS_SIZE = 3;
    /**
     * Number of trailing digits getTimeOfInt cuts from a time string; the first of them decides
     * rounding against TIME_OF_RULE.
     */
    private static final int SECOND_TO_MINUTE = 3;
    private static final String PROVIDER_TYPE_GPS = "gps";
    private static final String PROVIDER_TYPE_NETWORK = "network";
    private static final char TIME_OF_RULE = '5';
    private static final int ADD_MORE_DIGIT = 1;
    private static final int INVALID_APK_TIME = 0;

    private static final int LIST_OF_PROVIDER = 0;
    private static final int LIST_OF_APKNAME = 1;
    private static final int LIST_OF_APKREQTIME = 2;

    private static final int APK_INFO_SIZE = 5;

    /**
     * Hash code of the last network request recorded while no network fix was pending; a stop
     * carrying the same hash stops the network timer.
     */
    private String mNetFirstReqHashCode;
    /**
     * Open non-network requests: hash code to [provider, apk name, request time string], indexed
     * by the LIST_OF_* constants.
     */
    private ArrayMap<String, ArrayList<String>> mGpsApkReqMaps;
    /**
     * Finished gps sessions; stays null until the first gps request is removed, so getGlpApkInfo
     * can return null.
     */
    private ArrayList<LbsAppInfo> mGlpApkInfos;
    private Context mContext;
    private static volatile GnssApkControl sInstance;
    private static final Object LOCK = new Object();

    private GnssApkControl(Context context) {
        // Initial capacity only; growth is bounded by APK_SIZE_OF_MAX in updateApkRunMode.
        mGpsApkReqMaps = new ArrayMap(5);
        mContext = context;
    }

    /**
     * get GnssApkControl instance
     *
     * @param context context used by the instance
     * @return GnssApkControl instance
     */
    public static GnssApkControl getInstance(Context context) {
        // Double-checked locking on the volatile field: only the first caller's context is kept,
        // and later contexts are ignored.
        if (sInstance == null) {
            synchronized (GnssApkControl.class) {
                if (sInstance == null) {
                    sInstance = new GnssApkControl(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * clear the recorded gps apk infos
     */
    public void initApkControl() {
        // A list that was never created stays null here rather than becoming empty.
        if (mGlpApkInfos != null) {
            mGlpApkInfos.clear();
        }
    }

    /**
     * handleGnssApkControl
     *
     * @param eventId manager eventId
     * @param params  deliver params
     */
    public void handleGnssApkControl(int eventId, ArrayList params) {

        String provider;
        String netReqHashCode;
        String apkName;
        String apkStartOrStop;
        String gnssRmTime;

        if (params == null) {
            NcLog.E(TAG, "eventid :" + eventId + " params is null, just return");
            return;
        }

        // Only event 31 is handled; a parameter list of any size other than five is ignored
        // without logging.
        switch (eventId) {
            case 31:
                if (params.size() == APK_INFO_SIZE) {
                    // All five entries are type-checked before any cast, so a wrong type logs an
                    // error instead of throwing ClassCastException.
                    if (params.get(LIST_OF_PROVIDER) instanceof String && params
                        .get(LIST_OF_APKNAME) instanceof
                            String && params.get(LIST_OF_APKREQTIME) instanceof String && params
                        .get(3) instanceof
                                String && params.get(4) instanceof String) {

                        provider = (String) params.get(LIST_OF_PROVIDER);
                        netReqHashCode = (String) params.get(1);
                        apkName = (String) params.get(2);
                        apkStartOrStop = (String) params.get(3);
                        gnssRmTime = (String) params.get(4);
                        handlerUpdateApkInfo(provider, netReqHashCode, apkName, apkStartOrStop, gnssRmTime);
                    } else {
                        NcLog.E(TAG, "params is not type String");
                    }
                }
                break;
            default:
                NcLog.E(TAG, "eventId : " + eventId + "is error");
                break;
        }
    }

    private void handlerUpdateApkInfo(String provider, String hashCode, String apkName, String apkRunOrStop,
        String timeOfRmApkName) {

        // While a network fix is pending, the whole event is dropped, including a stop, so neither
        // the map nor mNetFirstReqHashCode changes.
        if (PROVIDER_TYPE_NETWORK.equalsIgnoreCase(provider)) {
            if (GnssNetworkContrl.getInstance(mContext).isNetWorkFixPending()) {
                NcLog.D(TAG, "network pos is pending, not record apk name, just return. ");
                return;
            }
            mNetFirstReqHashCode = hashCode;
        }

        // A gps start also starts the magnetic sensor for that apk before the request is recorded.
        if (PROVIDER_TYPE_GPS.equalsIgnoreCase(provider) && "apkstart".equalsIgnoreCase(apkRunOrStop)) {
            GnssSessionControl.getInstance(mContext).startNcGnssMagneticSensor(apkName);
        }

        if (PROVIDER_TYPE_NETWORK.equalsIgnoreCase(provider) || PROVIDER_TYPE_GPS.equalsIgnoreCase(provider)
                || "apkstopprovider".equalsIgnoreCase(provider)) {
            // Any action other than "apkstart" counts as a stop; only events from the three
            // providers named above reach this point.
            if ("apkstart".equalsIgnoreCase(apkRunOrStop)) {
                updateApkRunMode(provider, apkName, timeOfRmApkName, hashCode);
            } else {
                if (mGpsApkReqMaps.containsKey(hashCode)) {
                    handlerRmAppInfo(hashCode, timeOfRmApkName);
                }
                // if lbsapp released , stop network position
                if (("apkstopprovider".equalsIgnoreCase(provider))
                        && (Objects.equals(hashCode, mNetFirstReqHashCode))) {
                    GnssNetworkContrl.getInstance(mContext).stopNetTimer();
                    NcLog.I(TAG, "stop network position timer");
                }
            }
        }
    }

    private void updateApkRunMode(String provider, String apkName, String apkTime, String hashCode) {
        ArrayList<String> apkReqLists = new ArrayList<>(APK_CONTROL_PARAMS_SIZE);
        apkReqLists.add(provider);
        apkReqLists.add(apkName);
        apkReqLists.add(apkTime);

        // Network starts are forwarded with the apk version and rounded time and are never stored
        // in the map.
        if (PROVIDER_TYPE_NETWORK.equalsIgnoreCase(provider)) {
            GnssNetworkContrl.getInstance(mContext).updateNlpApkInfo(apkName, getPackageApkVersion(apkName),
                getTimeOfInt(apkTime));
        } else if (mGpsApkReqMaps.size() < APK_SIZE_OF_MAX) {
            synchronized (LOCK) {
                mGpsApkReqMaps.put(hashCode, apkReqLists);
            }
        }
    }

    /**
     * handlerRmAppInfo
     *
     * @param hashCode  the hash code of the location request
     * @param gpsRmTime the time for application removed request
     */
    private void handlerRmAppInfo(String hashCode, String gpsRmTime) {
        Iterator iterator = mGpsApkReqMaps.entrySet().iterator();
        String provider;
        String apkName;
        String apkReqOfTime;
        int startTime;
        int rmTime;
        ArrayList<String> apkReqLists;
        String apkVersion;
        synchronized (LOCK) {
            // Keys are unique, so the loop ends at the first match, after removing it, or at a
            // list too short to read.
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                if (Objects.equals(hashCode, entry.getKey())) {
                    apkReqLists = (ArrayList<String>) entry.getValue();
                    if (apkReqLists.size() < APK_CONTROL_PARAMS_SIZE) {
                        NcLog.E(TAG, "lists's length is index out");
                        break;
                    }

                    provider = apkReqLists.get(LIST_OF_PROVIDER);
                    apkName = apkReqLists.get(LIST_OF_APKNAME);
                    apkReqOfTime = apkReqLists.get(LIST_OF_APKREQTIME);
                    // Times are converted here; for example "12345678" becomes 12346 through
                    // getTimeOfInt's round-half-up.
                    apkVersion = getPackageApkVersion(apkName);
                    startTime = getTimeOfInt(apkReqOfTime);
                    rmTime = getTimeOfInt(gpsRmTime);
                    // lbsAppInfo contains one lbs application info
                    LbsAppInfo lbsAppInfo = new LbsAppInfo();
                    lbsAppInfo.setLbsAppInfo(apkName, apkVersion, startTime, rmTime);

                    // The entry is removed before its info is stored, so removing the same hash
                    // again finds nothing.
                    iterator.remove();
                    // if lbsapp released , stop network position
                    if (PROVIDER_TYPE_NETWORK.equalsIgnoreCase(provider) && (Objects.equals(hashCode,
                            mNetFirstReqHashCode))) {
                        GnssNetworkContrl.getInstance(mContext).stopNetTimer();
                    }

                    // Only gps sessions are kept; entries stored under "apkstopprovider" are
                    // removed and discarded.
                    if (PROVIDER_TYPE_GPS.equalsIgnoreCase(provider)) {
                        if (mGlpApkInfos == null) {
                            mGlpApkInfos = new ArrayList<>(mGpsApkReqMaps.size());
                        }
                        if (mGlpApkInfos.size() < APK_SIZE_OF_MAX) {
                            mGlpApkInfos.add(lbsAppInfo);
                        }
                    }
                    break;
                }
            }
        }
    }

    private String getPackageApkVersion(String apkName) {
        // Falls back to "unknown" when the package is not installed or has no versionName.
        String apkVersion = "unknown";
        PackageManager manager = mContext.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(apkName, 0);
            apkVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            NcLog.E(TAG, "getVersionName " + e.toString());
        }

        if (apkVersion == null) {
            apkVersion = "unknown";
        }
        return apkVersion;
    }

    /**
     * add the infos of the apks still requesting gps
     *
     * @param apkStillReqInfos gps request apkinfo
     */
    public void getReqApkInfo(ArrayList<LbsAppInfo> apkStillReqInfos) {
        String apkName;
        String apkVersion;
        ArrayList<String> apkReqLists;
        int apkReqTime;
        int nowTime;
        // A null target, for example mGlpApkInfos before any gps session ended, leaves nothing to
        // fill and returns at once.
        if (apkStillReqInfos == null) {
            NcLog.D(TAG, "apkStillReqInfos is null");
            return;
        }
        synchronized (LOCK) {
            for (Map.Entry entry : mGpsApkReqMaps.entrySet()) {
                apkReqLists = (ArrayList<String>) entry.getValue();
                // A malformed entry ends the whole loop, so entries after it are not reported.
                if (apkReqLists.size() < APK_CONTROL_PARAMS_SIZE) {
                    NcLog.E(TAG, "apkReqLists's length is index out");
                    break;
                }

                apkName = apkReqLists.get(LIST_OF_APKNAME);
                apkVersion = getPackageApkVersion(apkName);
                apkReqTime = getTimeOfInt(apkReqLists.get(LIST_OF_APKREQTIME));
                // The end time is the current clock put through the same rounding as the start
                // time, so both share one unit.
                nowTime = getTimeOfInt(String.valueOf(System.currentTimeMillis()));

                LbsAppInfo eachLbsAppInfo = new LbsAppInfo();
                eachLbsAppInfo.setLbsAppInfo(apkName, apkVersion, apkReqTime, nowTime);
                // Entries are copied, not removed, so an open request is reported again on every
                // call.
                apkStillReqInfos.add(eachLbsAppInfo);

            }
        }
    }

    private int getTimeOfInt(String timeOfString) {
        int timeOfInteger = INVALID_APK_TIME;
        try {
            // Reading the third character from the end: for "12345678" that is '6', which is at
            // least '5', so "12345" plus one gives 12346; "12345499" gives 12345.
            char temp = timeOfString.charAt(timeOfString.length() - SECOND_TO_MINUTE);
            if (temp >= TIME_OF_RULE) {
                timeOfInteger = Integer.parseInt(timeOfString.substring(INVALID_APK_TIME, timeOfString.length()
                    - SECOND_TO_MINUTE)) + ADD_MORE_DIGIT;
            } else {
                timeOfInteger = Integer.parseInt(timeOfString.substring(INVALID_APK_TIME, timeOfString.length()
                    - SECOND_TO_MINUTE));
            }
        } catch (NumberFormatException e) {
            NcLog.E(TAG, "getTimeOfInt change type error");
        }
        return timeOfInteger;
    }

    public ArrayList<LbsAppInfo> getGlpApkInfo() {
        // Open requests are appended to the stored list itself, past the APK_SIZE_OF_MAX cap, and
        // repeat on each call until initApkControl clears the list.
        getReqApkInfo(mGlpApkInfos);
        return mGlpApkInfos;
    }
}
