/*
 * Turns a manual home-vision capture request into an uploaded log archive. captureHomeVisionLog
 * maps the caller's problem type to a metric id, using the beta table when the capture id is a
 * fault id and the commercial table otherwise. It then asks the hiview binder service to capture
 * logs for that metric. When hiview reports the finished file, a per-request callback stores that
 * request's metric and capture id in the shared fields under the instance lock. It then runs the
 * shared callback, which renames the file to the name built by HomeVisionLogUploader and starts
 * the upload.
 */
package com.huawei.lcagent.service.process.homevision;

import android.os.IBinder;
import android.os.IDefaultCaptureCallback;
import android.os.IHiview;
import android.os.RemoteException;

import com.huawei.android.os.ServiceManagerEx;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.common.CommonOperateHelper;
import com.huawei.lcagent.utils.StringUtils;

import java.io.File;

/**
 * 慧眼收集管理类
 */
public class HomeVisionManager {
    private static final String TAG = "HomeVisionManager";

    /**
     * Created lazily by the synchronized getInstance, so concurrent first calls share one manager.
     */
    private static HomeVisionManager instance;

    private int metricId;

    private String captureId;

    /**
     * Runs when hiview finishes a capture. It reads metricId and captureId from the fields. Each
     * request wraps it in a callback that restores that request's values under the instance lock
     * before it runs.
     */
    private IDefaultCaptureCallback defaultCaptureCallback = new IDefaultCaptureCallback.Stub() {
        @Override
        public void OnComplete(String path) {
            // An empty path from hiview means there is nothing to rename or upload.
            if (StringUtils.isEmpty(path)) {
                Logger.error(TAG, "file path is error");
                return;
            }
            Logger.info(TAG, "IDefaultCaptureCallback onComplete, file path is " + path);
            File srcFile = new File(path);
            if (!srcFile.exists()) {
                Logger.error(TAG, "file is not exists");
                return;
            }
            // The name depends on the fields just set by the request callback, which is why this
            // runs inside that callback's lock.
            String filePath = HomeVisionLogUploader.getHomeVisionUploadName(captureId, metricId);
            File desFile = new File(filePath);
            // A failed mkdir is only logged. The rename below may then fail, and its fallback
            // still uploads the file.
            if (!CommonOperateHelper.mkdirIfNotExist(desFile.getParent())) {
                Logger.error(TAG, "the parent dir of dest file is mkdirs failed");
            }
            // Moving the file into the TV log directory under the archive name lets
            // checkAndReuploadFile find a BetaClub.zip archive later. If the rename fails, the
            // capture is uploaded from hiview's original path instead.
            if (srcFile.renameTo(desFile)) {
                HomeVisionLogUploader.uploadHomeVisionLog(filePath);
            } else {
                HomeVisionLogUploader.uploadHomeVisionLog(path);
                Logger.error(TAG, "the dest file is rename failed");
            }
        }
    };

    /**
     * 获取单例对象
     * @return 单例对象
     */
    public static synchronized HomeVisionManager getInstance() {
        if (instance == null) {
            instance = new HomeVisionManager();
        }
        return instance;
    }

    /**
     * 慧眼收集
     * @param type 问题类型
     * @param captureId 问题ID
     */
    public void captureHomeVisionLog(int type, String captureId) {
        Logger.info(TAG, "captureHomeVisionLog type:", type, " captureid:", captureId);
        // This is computed before the callback is built, so each callback captures its own
        // request's metric id along with its capture id.
        int curFaultType = getCurFaultType(type, captureId);
        // The capture callback reads these to name the archive; each request sets its own values
        // just before the callback runs, so overlapping requests keep their names.
        IDefaultCaptureCallback requestCallback = new IDefaultCaptureCallback.Stub() {
            @Override
            public void OnComplete(String path) throws RemoteException {
                // The lock is held from setting the fields through the rename and the upload
                // launch. This stops another finishing request from overwriting metricId or
                // captureId in between.
                synchronized (HomeVisionManager.this) {
                    metricId = curFaultType;
                    HomeVisionManager.this.captureId = captureId;
                    defaultCaptureCallback.OnComplete(path);
                }
            }
        };
        Logger.info(TAG, "curFaultType", curFaultType);
        // If hiview is not registered, the request ends here and no callback runs, so no archive
        // is produced.
        IBinder service = ServiceManagerEx.checkService("hiview");
        if (service == null) {
            Logger.error(TAG, "hiview service is null, can not capture logs.");
            return;
        }
        try {
            IHiview.Stub.asInterface(service).CaptureLogMetricWithParameters(curFaultType,
                    "captureFlag=manual", requestCallback);
        } catch (RemoteException e) {
            // The failure is only logged; the request is not retried.
            Logger.error(TAG, "RemoteException when captureHomeVisionLog");
        }
    }

    // nzx的公测版本和商用版本的问题类型不一样，根据captureId判断是那个版本，根据不同的captureId
    // 获取不同的问题类型
    private int getCurFaultType(int type, String captureId) {
        // 如果是公测版本，直接处理
        if (HomeVisionConstants.isFaultCaptureId(captureId)) {
            // This uses the same isFaultCaptureId test as getHomeVisionUploadName, so a request
            // mapped through the beta table is also named with the BetaClub.zip pattern.
            return getFaultTypeByBeta(type);
        }
        return getFaultTypeByCommercial(type);
    }

    private int getFaultTypeByBeta(int type) {
        int faultType;
        // Related types are folded into three shared metrics, e.g. FAULT_TYPE_CAST and
        // FAULT_TYPE_WIFI both become METRIC_ID_WIFI. Any other type passes through unchanged if
        // isBetaHomeVisionFaultType accepts it; otherwise it falls back to PARAM_METRIC_SUBID.
        switch (type) {
            // DV公测，主动收集新增type处理
            case HomeVisionConstants.FAULT_TYPE_CAST:
            case HomeVisionConstants.FAULT_TYPE_WIFI:
                faultType = HomeVisionConstants.METRIC_ID_WIFI;
                break;
            case HomeVisionConstants.FAULT_TYPE_BT:
            case HomeVisionConstants.FAULT_TYPE_CONTROLER:
                faultType = HomeVisionConstants.METRIC_ID_BT;
                break;
            case HomeVisionConstants.FAULT_TYPE_PERFORMANCE:
            case HomeVisionConstants.FAULT_TYPE_REALIABLE:
                faultType = HomeVisionConstants.METRIC_ID_RELIABILITY;
                break;
            default:
                if (HomeVisionConstants.isBetaHomeVisionFaultType(type)) {
                    faultType = type;
                } else {
                    faultType = HomeVisionConstants.PARAM_METRIC_SUBID;
                }
                break;
        }
        return faultType;
    }

    private int getFaultTypeByCommercial(int type) {
        int faultType;
        // Feedback types are translated to metric or fault ids, e.g. FEEDBACK_TYPE_SHORTDISTANCE
        // and FEEDBACK_TYPE_CONTROLER both become METRIC_ID_BT. FEEDBACK_TYPE_OTHERS, and types
        // that isCommercialHomeVisionFaultType rejects, become PARAM_METRIC_SUBID; accepted
        // unlisted types pass through.
        switch (type) {
            // DV商用，主动收集新增type处理
            case HomeVisionConstants.FEEDBACK_TYPE_SHORTDISTANCE:
                faultType = HomeVisionConstants.METRIC_ID_BT;
                break;
            case HomeVisionConstants.FEEDBACK_TYPE_VIDEOCALL:
                faultType = HomeVisionConstants.FAULT_TYPE_VIDEOCALL;
                break;
            case HomeVisionConstants.FEEDBACK_TYPE_VIDEOAUDIO:
                faultType = HomeVisionConstants.FAULT_TYPE_ONLINEVIDEO;
                break;
            case HomeVisionConstants.FEEDBACK_TYPE_CAST:
                faultType = HomeVisionConstants.METRIC_ID_WIFI;
                break;
            case HomeVisionConstants.FEEDBACK_TYPE_SMARTHOME:
                faultType = HomeVisionConstants.FAULT_TYPE_SMARTHOME;
                break;
            case HomeVisionConstants.FEEDBACK_TYPE_REALIABLE:
                faultType = HomeVisionConstants.METRIC_ID_RELIABILITY;
                break;
            case HomeVisionConstants.FEEDBACK_TYPE_CONTROLER:
                faultType = HomeVisionConstants.METRIC_ID_BT;
                break;
            case HomeVisionConstants.FEEDBACK_TYPE_LIVE:
                faultType = HomeVisionConstants.FAULT_TYPE_LIVE;
                break;
            case HomeVisionConstants.FEEDBACK_TYPE_OTHERS:
                faultType = HomeVisionConstants.PARAM_METRIC_SUBID;
                break;
            default:
                if (HomeVisionConstants.isCommercialHomeVisionFaultType(type)) {
                    faultType = type;
                } else {
                    faultType = HomeVisionConstants.PARAM_METRIC_SUBID;
                }
                break;
        }
        return faultType;
    }
}
