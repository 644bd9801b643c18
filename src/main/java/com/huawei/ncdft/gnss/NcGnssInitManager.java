/*
 * Second handler-based dispatcher, which routes GNSS setup events by condition: NLP message 3, NTP
 * conditions 11, 19 and 23, location-setting-off errors 28 and HiGeo session events 25. Callers
 * post through notifyMsgToGnssDft or updateNetworkState. handleMessage runs on the given looper
 * and drops any message whose obj is not an ArrayList.
 */
package com.huawei.ncdft.gnss;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.ncdft.util.NcLog;

import java.util.ArrayList;
import java.util.List;

public class NcGnssInitManager {
    private static final boolean DEBUG = false;

    private static final String TAG = "NcGnssInitManager";

    private Context mContext;

    private Looper mLooper;

    private GpsInitRecorderHandler mHandler;

    private static volatile NcGnssInitManager sInstance = null;

    private GnssNtpContrl mGnssNtpContrl;

    private static final int APK_INIT_SIZE = 2;

    private static final int MESSAGE_TRUN_SUCC = 0;

    private NcGnssInitManager(Context context, Looper looper) {
        NcLog.D(TAG, "new NcGnssInitManager");
        mContext = context;
        mLooper = looper;
        mHandler = new GpsInitRecorderHandler(mLooper);
    }

    /**
     * Locks on NcGnssDftManager.class, the same monitor that NcGnssDftManager.getInstance uses.
     * The first context and looper are kept.
     */
    public static NcGnssInitManager getInstance(Context context, Looper looper) {
        if (sInstance == null) {
            synchronized (NcGnssDftManager.class) {
                if (sInstance == null) {
                    sInstance = new NcGnssInitManager(context, looper);
                }
            }
        }

        return sInstance;
    }

    /*
     * notify the GNSS DFT the message.
     */
    public int notifyMsgToGnssDft(int condition, List<String> params) {
        Message msg = Message.obtain();
        msg.what = condition;
        msg.obj = params;
        mHandler.sendMessage(msg);
        return MESSAGE_TRUN_SUCC;
    }

    /**
     * 网络状态通知
     *
     * @param condition 消息类型
     * @param networkInfo 网络信息
     */
    public void updateNetworkState(int condition, NetworkInfo networkInfo) {
        // The list holds only networkInfo, at index 0.
        ArrayList<Object> params = new ArrayList<Object>(APK_INIT_SIZE);
        Message msg = Message.obtain();
        params.add(networkInfo);
        msg.what = condition;
        msg.obj = params;
        mHandler.sendMessage(msg);
    }

    private void handleNtpControl(int condition, ArrayList params) {
        // Condition 23 with a String at index 0 also sends that server string to the data
        // collector before NTP control sees the message. An empty list throws
        // IndexOutOfBoundsException here.
        if (condition == 23 && (params.get(0) instanceof String)) {
            String ntpServer = (String) params.get(0);
            HwGnssDataCollector.getInstance(mLooper, mContext).updateNtpServerInfo(ntpServer);
        }
        if (mGnssNtpContrl == null) {
            mGnssNtpContrl = GnssNtpContrl.getInstance(mContext);
        }
        mGnssNtpContrl.handleGnssNtpContrl(condition, params);
    }

    private void handlerLocationSettingsOffErr(String functionName) {
        // The name is matched ignoring case: "gps" reports position error event 41 and "network"
        // uploads an NLP setting error. Any other name does nothing.
        if ("gps".equalsIgnoreCase(functionName)) {
            GnssExceptionControl mGnssExceptionControl = GnssExceptionControl.getInstance(mContext);
            mGnssExceptionControl.reportPosErrEvt(41);
        }
        if ("network".equalsIgnoreCase(functionName)) {
            GnssNetworkContrl.getInstance(mContext).uploadNlpSettingError();
        }
    }

    private void handleHigeoSession(ArrayList params) {
        // A NumberFormatException from HiGeo parameter parsing is logged and the message is
        // dropped.
        try {
            HiGeoSessionEvent.getInstance(mContext).handleHigeoSessionEvent(params);
        } catch (NumberFormatException e) {
            NcLog.E(TAG, "handleHigeoSession change type error");
        }
    }

    class GpsInitRecorderHandler extends Handler {
        private ArrayList params;

        /**
         * @param looper Looper
         */
        GpsInitRecorderHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Non-list payloads are discarded, so every case below can index into params.
            if (!(msg.obj instanceof ArrayList)) {
                return;
            }
            params = (ArrayList) msg.obj;
            int condition = msg.what;
            switch (condition) {
                case 3:
                    GnssNetworkContrl.getInstance(mContext).handleNlpMessage(condition, params);
                    break;
                case 11:
                case 19:
                case 23:
                    handleNtpControl(condition, params);
                    break;
                case 28:
                    if (params.get(0) instanceof String) {
                        handlerLocationSettingsOffErr((String) params.get(0));
                    }
                    break;
                case 25:
                    handleHigeoSession(params);
                    break;
                default:
                    NcLog.D(TAG, "handleMessage: msg.what : " + msg.what);
                    break;
            }
        }
    }

}
