/*
 * Turns location-service events into single-entry records reported through
 * NcDftProtocolDbManager.reportDb. From construction, a broadcast receiver watches location mode
 * changes and a content observer watches the global Wi-Fi always-scan setting. Both report an open
 * or close event to "lbs_flow". Callers push other records through notifyMsgToGnssDft: GNSS
 * records are reported at once to "lbs_behavior". Geocoder and network-location records are first
 * posted to a Handler on the supplied Looper and reported from there.
 */
package com.huawei.ncdft.gnss.manager;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import com.huawei.lcagent.common.Logger;
import com.huawei.ncdft.NcDftProtocolDbManager;

import java.util.LinkedHashMap;
import java.util.List;

public class LbsEwpInfoManager {
    /**
     * Each of these names serves both as the reported event identifier and as the single map key
     * of that report.
     */
    private static final String LBS_CLOSE = "LBSClose";
    private static final String LBS_OPEN = "LBSOpen";
    private static final String WIFISCAN_CLOSE = "Wi-FiScanClose";
    private static final String WIFISCAN_OPEN = "Wi-FiScanOpen";
    private static final String EXTRA_LOCATION_ENABLED = "android.location.extra.LOCATION_ENABLED";
    private static final String GNSS_LOCATION_RECORD = "GnssLocationAction";
    private static final String NETWORK_LOCATION_RECORD = "NetworkLocationAction";
    private static final String GEOCODER_RECORD = "GeocoderAction";
    private static final String WIFI_SCAN_ALWAYS_AVAILABLE = "wifi_scan_always_enabled";
    private static final String TAG = "LbsEwpInfoManager";
    private static final int LBS_VERSION = 1;
    private static final int DEFAULT_VALUE = 0;
    /**
     * These codes act as Handler what values and must also be the numeric text in the first
     * element of a type-25 notification.
     */
    private static final int NETWORK_SESSION_EVENT = 101;  // network session events
    private static final int GEOCODER_RECORD_EVENT = 500;  // Geocoder events
    private LbsEwpInfoHandler mHandler;
    private Context mContext;

    /**
     * filter() registers only MODE_CHANGED_ACTION, so the switch has one case; a null intent or
     * action is ignored.
     */
    private BroadcastReceiver mLbsEwpInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case LocationManager.MODE_CHANGED_ACTION:
                    locationModeReceiver(intent);
                    break;
            }
        }
    };

    /**
     * This handler runs on the Looper given to the constructor, so geocoder and network reports
     * happen there and not on the caller's thread; a non-String obj or an unknown what is dropped
     * without logging.
     */
    private class LbsEwpInfoHandler extends Handler {
        LbsEwpInfoHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case GEOCODER_RECORD_EVENT:
                    if (!(msg.obj instanceof String)) {
                        break;
                    }
                    String geocoderCount = (String) msg.obj;
                    reportGeocoderRecord(geocoderCount);
                    break;
                case NETWORK_SESSION_EVENT:
                    if (!(msg.obj instanceof String)) {
                        break;
                    }
                    String nlpCount = (String) msg.obj;
                    reportNlpRecord(nlpCount);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Both listeners are live as soon as the constructor returns, and mHandler must exist before
     * registerContentObserver, which passes it to the observer.
     */
    public LbsEwpInfoManager(Context context, Looper looper) {
        mContext = context;
        mHandler = new LbsEwpInfoHandler(looper);
        mContext.registerReceiver(mLbsEwpInfoReceiver, filter());
        registerContentObserver(mHandler);
    }

    private static IntentFilter filter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(LocationManager.MODE_CHANGED_ACTION);
        return filter;
    }

    private void locationModeReceiver(Intent intent) {
        // A missing extra reads as false, so the event is then reported as LBSClose; the reason
        // sent is always empty.
        boolean locationState = intent.getBooleanExtra(EXTRA_LOCATION_ENABLED, false);
        String action = locationState ? LBS_OPEN : LBS_CLOSE;
        reportLocationModeChanged(action, "");
    }

    private void registerContentObserver(Handler handler) {
        ContentResolver resolver = mContext.getContentResolver();
        Uri uri = Settings.Global.getUriFor(WIFI_SCAN_ALWAYS_AVAILABLE);
        // With notifyForDescendants false, only this exact setting URI triggers onChange, which is
        // delivered through the given handler.
        resolver.registerContentObserver(uri, false, new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                // The setting is read fresh on every change; if it is absent, DEFAULT_VALUE 0 is
                // returned and a close event follows.
                int isWifiOnResult = Settings.Global.getInt(mContext.getContentResolver(),
                        WIFI_SCAN_ALWAYS_AVAILABLE, DEFAULT_VALUE);
                wifiScanObserver(isWifiOnResult);
            }
        });
    }

    private void wifiScanObserver(int event) {
        // Only exactly 1 counts as open; 0 or any other value reports Wi-FiScanClose.
        String action = (event == 1) ? WIFISCAN_OPEN : WIFISCAN_CLOSE;
        reportWifiScanChanged(action, "");
    }

    /**
     * Description: Notify LBS event record to FrameWork
     * @param type    action type
     * @param recordList record list
     */
    public void notifyMsgToGnssDft(int type, List<String> recordList) {
        switch (type) {
            // Type 107 needs at least one element and reports it unchanged; types other than 107
            // and 25 are ignored.
            case 107:
                // GNSS location record
                if (recordList.size() < 1) {
                    return;
                }
                reportGnssRecord(recordList.get(0));
                break;
            case 25:
                // first item is the handler event, third item the record
                if (recordList.size() < 3) {
                    return;
                }
                String count = recordList.get(0);
                String record = recordList.get(2);
                // If the first element is not an integer, what keeps the obtained message's 0,
                // which no handler case matches, so the record is logged and then dropped; the
                // same holds for numbers other than 101 and 500. The second element is never read.
                Message msg = Message.obtain();
                try {
                    msg.what = Integer.parseInt(count);
                } catch (NumberFormatException e) {
                    Logger.error(TAG, "NumberFormatException in notifyMsgToGnssDft");
                }

                msg.obj = record;
                mHandler.sendMessage(msg);
                break;
            default:
                break;
        }
    }

    /**
     * The map has one entry whose key is also the reported event name, and the reason is its
     * value.
     */
    private void reportLocationModeChanged(String opend, String reason) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put(opend, reason);
        NcDftProtocolDbManager.reportDb("lbs_flow", opend, LBS_VERSION, map);
    }

    private void reportWifiScanChanged(String event, String reason) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put(event, reason);
        NcDftProtocolDbManager.reportDb("lbs_flow", event, LBS_VERSION, map);
    }

    private void reportGnssRecord(String record) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put(GNSS_LOCATION_RECORD, record);
        NcDftProtocolDbManager.reportDb("lbs_behavior", GNSS_LOCATION_RECORD, LBS_VERSION, map);
    }

    private void reportNlpRecord(String record) {
        // String.split drops trailing empty fields, so a record ending in commas can fall below
        // six fields and be ignored entirely.
        String[] nlpValues = record.split(",");
        if (nlpValues.length < 6) {
            return;
        }
        String appName = nlpValues[2];
        String accuracy = nlpValues[0];
        String successRate = nlpValues[1];
        String avTimeLocationLegacy = nlpValues[3];
        String avTimeLocationBest = nlpValues[4];
        String avTimePassFix = nlpValues[5];
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        String permission = " ";
        // The fields are reordered and a blank permission column is inserted: input
        // "50,90,app,1,2,3" becomes "app,50, ,90,1,2,3".
        String content = appName + "," + accuracy + "," + permission + "," + successRate + ","
                + avTimeLocationLegacy + "," + avTimeLocationBest + "," + avTimePassFix;
        map.put(NETWORK_LOCATION_RECORD, content);
        NcDftProtocolDbManager.reportDb("lbs_behavior", NETWORK_LOCATION_RECORD, LBS_VERSION, map);
    }

    /**
     * Geocoder records are stored as received, without any field checks.
     */
    private void reportGeocoderRecord(String record) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put(GEOCODER_RECORD, record);
        NcDftProtocolDbManager.reportDb("lbs_behavior", GEOCODER_RECORD, LBS_VERSION, map);
    }
}
