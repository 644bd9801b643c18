/*
 * Maps GPS daily-report events to numbered statistic indexes and forwards each one to
 * GnssDataStatisticsManager, either as a plain increase or with a 1/0 flag. The success and
 * failure flags are checked independently, so a call with both true sends two messages and a call
 * with both false sends none. If the manager instance is null, the event is dropped without any
 * log.
 */
package com.huawei.ncdft.gnss;

import android.content.Context;

public class GpsDailyReportEvent {
    private static final String TAG = "GpsDailyReportEvent";

    private static final int SINAGLE_BAD = 0;

    private static final int SINAGLE_GOOD = 1;

    private static volatile GpsDailyReportEvent sInstance = null;

    private Context mContext;

    private GpsDailyReportEvent(Context context) {
        mContext = context;
    }

    /**
     * Double-checked locking on the class; the first Context passed is the one kept.
     */
    public static GpsDailyReportEvent getInstance(Context context) {
        if (sInstance == null) {
            synchronized (GpsDailyReportEvent.class) {
                if (sInstance == null) {
                    sInstance = new GpsDailyReportEvent(context);
                }
            }
        }
        return sInstance;
    }

    private void sendIncreaseStatisticMsg(int msgIndex) {
        GnssDataStatisticsManager statisticsManager = GnssDataStatisticsManager.getInstance();
        if (statisticsManager != null) {
            statisticsManager.sendIncreaseStatisticMsg(msgIndex);
        }
    }

    private void sendIncreaseStatisticMsgWithBool(int msgIndex, boolean isTrue) {
        GnssDataStatisticsManager statisticsManager = GnssDataStatisticsManager.getInstance();
        if (statisticsManager != null) {
            // Booleans are sent as 1 for true and 0 for false.
            statisticsManager.sendIncreaseStatisticMsgWithBool(msgIndex, isTrue ? 1 : 0);
        }
    }

    public void updateCn0Status(boolean newStatus, boolean oldStatus) {
        // The new status goes to index 13 and the old status to index 12, in that order.
        sendIncreaseStatisticMsgWithBool(13, newStatus);
        sendIncreaseStatisticMsgWithBool(12, oldStatus);
    }

    public void updateGpsPosReqCnt(boolean isSuccess) {
        if (isSuccess) {
            // Success maps to index 9 and failure to index 8.
            sendIncreaseStatisticMsg(9);
        } else {
            sendIncreaseStatisticMsg(8);
        }
    }

    public void updateXtraDownLoadCnt(boolean isSuccess, boolean isFail) {

        // Here success maps to index 1 and failure to index 0, the reverse of the ascending
        // success/failure pairs in the NTP and network methods below.
        if (isSuccess) {
            sendIncreaseStatisticMsg(1);
        }
        if (isFail) {
            sendIncreaseStatisticMsg(0);
        }
    }

    public void updateNtpDownloadCnt(boolean isSuccess, boolean isFail) {
        if (isSuccess) {
            sendIncreaseStatisticMsg(4);
        }
        if (isFail) {
            sendIncreaseStatisticMsg(5);
        }
    }

    public void updateNetworkReqCnt(boolean isSuccess, boolean isFail) {
        if (isSuccess) {
            sendIncreaseStatisticMsg(6);
        }
        if (isFail) {
            sendIncreaseStatisticMsg(7);
        }
    }

    public void updateAgpsReqCnt(boolean reqSucess, boolean reqFail) {
        if (reqSucess) {
            sendIncreaseStatisticMsg(10);
        }
        if (reqFail) {
            sendIncreaseStatisticMsg(11);
        }
    }
}
