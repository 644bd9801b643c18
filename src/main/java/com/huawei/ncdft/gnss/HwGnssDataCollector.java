/*
 * Moves NTP server strings off the caller's thread: updateNtpServerInfo drops null and queues the
 * string, and the handler on the looper given to the first getInstance call passes it to a lazily
 * created NtpIpCollector for upload. getInstance builds the single instance once, so the looper
 * and context of any later call are ignored. NtpIpCollector is created and used only inside
 * handleNtpServerInfo, which only the handler calls.
 */
package com.huawei.ncdft.gnss;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.ncdft.util.NcLog;

/**
 * Collects GNSS data off the caller's path: NTP servers seen are recorded through NtpIpCollector
 * on the given looper.
 */
public class HwGnssDataCollector {
    private static final String TAG = "HwGnssDataCollector";
    private static final int MSG_UPDATE_NTP_SERVER = 1;
    private static HwGnssDataCollector sInstance;

    private final Context mContext;
    private final Handler mHandler;
    private NtpIpCollector mNtpIpCollector;

    private HwGnssDataCollector(Looper looper, Context context) {
        mContext = context;
        mHandler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                // Any other message code, or an obj that is not a String, is dropped without a
                // log.
                if (msg.what == MSG_UPDATE_NTP_SERVER && msg.obj instanceof String) {
                    handleNtpServerInfo((String) msg.obj);
                }
            }
        };
    }

    public static synchronized HwGnssDataCollector getInstance(Looper looper, Context context) {
        if (sInstance == null) {
            sInstance = new HwGnssDataCollector(looper, context);
        }
        return sInstance;
    }

    /**
     * Record an NTP server, given as "name/address".
     *
     * @param ntpServer the server
     */
    public void updateNtpServerInfo(String ntpServer) {
        if (ntpServer == null) {
            return;
        }
        mHandler.sendMessage(mHandler.obtainMessage(MSG_UPDATE_NTP_SERVER, ntpServer));
    }

    private void handleNtpServerInfo(String ntpServer) {
        // Built when the first server is handled, on the handler's thread, with the context saved
        // at construction.
        if (mNtpIpCollector == null) {
            mNtpIpCollector = new NtpIpCollector(mContext);
        }
        NcLog.D(TAG, "update ntp server");
        mNtpIpCollector.uploadNtpServerIp(0, 0, ntpServer);
    }
}
