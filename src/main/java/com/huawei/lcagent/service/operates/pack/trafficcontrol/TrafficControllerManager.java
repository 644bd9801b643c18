package com.huawei.lcagent.service.operates.pack.trafficcontrol;

import com.huawei.lcagent.common.HiViewException;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.common.SharedPrefOperate;
import com.huawei.lcagent.service.operates.common.NetworkStatusManager;
import com.huawei.lcagent.service.operates.pack.trafficcontrol.controller.CellularDataTrafficController;
import com.huawei.lcagent.service.operates.pack.trafficcontrol.controller.WifiTrafficController;
import com.huawei.lcagent.service.operates.upload.resulthandle.UploadResultInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * To manager the TrafficController and to start traffic quota calculation
 *
 */
public final class TrafficControllerManager {
    private static final String TAG = "TrafficControllerManager";

    /*
     * When the upload was submitted over cellular but transmitted over wifi, the cellular log traffic is moved to wifi
     * We adjust wifi and cellular data traffic according to this proportion
     */
    private static final double RUNNING_ADJUST_TRAFFIC_PROPORTION = 0.5;

    /**
     * Created lazily under the class lock in getInstance. Construction parses the quota XML, so
     * the first call does file I/O.
     */
    private static volatile TrafficControllerManager instance;

    private Map<TrafficQuotaType, IHiViewTrafficController> controllers;

    private TrafficControlQuotaConfig trafficControlQuotaConfig;

    private TrafficControllerManager() {
        init();
    }

    /**
     * to get TrafficControllerManager object
     * @return the object
     */
    public static synchronized TrafficControllerManager getInstance() {
        if (instance == null) {
            instance = new TrafficControllerManager();
        }
        return instance;
    }

    /**
     * Controllers are registered before the config is parsed. If parsing fails, the controllers
     * are still usable, and only getTrafficControlQuotaConfig throws.
     */
    private void init() {
        registerController();
        updateTrafficControlQuotaConfig();
    }

    /**
     * to add controllers
     * CellularDataTrafficController added
     * WifiTrafficController added
     */
    private void registerController() {
        // The map is keyed by the type each controller reports, so the WIFI and CELLULAR_DATA
        // lookups depend on these two controllers reporting different types.
        controllers = new HashMap<>();
        Logger.info(TAG, "Start to register controllers");
        IHiViewTrafficController trafficController = new WifiTrafficController();
        controllers.put(trafficController.getTrafficQuotaType(), trafficController);
        trafficController = new CellularDataTrafficController();
        controllers.put(trafficController.getTrafficQuotaType(), trafficController);
        Logger.info(TAG, "Finished to register controllers");
    }

    /**
     * update the system traffic quota
     */
    public void updateTrafficControlQuotaConfig() {
        // This may store null when the version type has no section or the XML has no Total entry.
        // Callers see that through getTrafficControlQuotaConfig throwing.
        trafficControlQuotaConfig = TrafficQuotaXmlConfigParser.parseConfiguredQuota();
        Logger.info(TAG, "system traffic quota:", trafficControlQuotaConfig);
    }

    /**
     * get cur controller
     * @param uploadFlag the upload flag, used to decide whether the wifi controller applies
     * @return IHiViewTrafficController an instance of IHiViewTrafficController
     */
    public IHiViewTrafficController getController(int uploadFlag) {
        TrafficQuotaType type;
        // Any flag that is not a current wifi upload falls to cellular data, so cellular is the
        // default bucket.
        if (NetworkStatusManager.getInstance().isCurrentWifiUploadFlag(uploadFlag)) {
            type = TrafficQuotaType.WIFI;
        } else {
            type = TrafficQuotaType.CELLULAR_DATA;
        }
        IHiViewTrafficController controller = controllers.get(type);
        // The null is only logged and is still returned, so callers must check it.
        if (controller == null) {
            Logger.error(TAG, "Cannot get the controller of ", type);
        }
        return controller;
    }

    /**
     * get xml configured quota size
     * @return TrafficControlQuotaConfig a instance of TrafficControlQuotaConfig
     * @throws HiViewException if it cannot parse upload_total_threshold.xml
     */
    public TrafficControlQuotaConfig getTrafficControlQuotaConfig() throws HiViewException {
        if (trafficControlQuotaConfig == null) {
            throw new HiViewException("cannot get the traffic control xml configure data");
        }
        return trafficControlQuotaConfig;
    }

    /**
     * move the counted traffic of an upload from cellular data to wifi when the result requires it
     * @param uploadResult the instance of upload result info
     */
    public void adjustTrafficUsageByResult(UploadResultInfo uploadResult) {
        File tempResultFile = uploadResult.getOriginalFile();
        // With no file or an empty file there is nothing to move, and all counters stay as they
        // are.
        if (tempResultFile == null || tempResultFile.length() <= 0) {
            Logger.error(TAG, "tempResultFile is null or its length is 0");
            return;
        }
        if (NetworkStatusManager.submitCellularTransmitWifi(uploadResult.getSubmitFlag(),
                uploadResult.getResultFlag())) {
            // Counters that were never written read as 0.
            long cellularRunningLogSize = SharedPrefOperate.getLong(TrafficQuotaType.CELLULAR_DATA.getRunningLogSharedPrefTag(), 0L);
            long cellularPrivateLogSize = SharedPrefOperate.getLong(TrafficQuotaType.CELLULAR_DATA.getPrivateLogSharedPrefTag(), 0L);

            long wifiRunningLogSize = SharedPrefOperate.getLong(TrafficQuotaType.WIFI.getRunningLogSharedPrefTag(), 0L);
            long wifiPrivateLogSize = SharedPrefOperate.getLong(TrafficQuotaType.WIFI.getPrivateLogSharedPrefTag(), 0L);

            // The file size is split evenly between running and private logs. For a 1001-byte
            // file, running gets (long) 500.5 = 500 and private gets the remaining 501, so the two
            // parts always add up to the file length.
            long adjustRunningLogSize = (long) (tempResultFile.length() * RUNNING_ADJUST_TRAFFIC_PROPORTION);
            long adjustPrivateLogSize = tempResultFile.length() - adjustRunningLogSize;

            // Cellular counters go down and wifi counters go up by the same amounts, so the total
            // across both networks stays the same.
            SharedPrefOperate.putLong(TrafficQuotaType.CELLULAR_DATA.getRunningLogSharedPrefTag(), cellularRunningLogSize - adjustRunningLogSize);
            SharedPrefOperate.putLong(TrafficQuotaType.CELLULAR_DATA.getPrivateLogSharedPrefTag(), cellularPrivateLogSize - adjustPrivateLogSize);

            SharedPrefOperate.putLong(TrafficQuotaType.WIFI.getRunningLogSharedPrefTag(), wifiRunningLogSize
                    + adjustRunningLogSize);
            SharedPrefOperate.putLong(TrafficQuotaType.WIFI.getPrivateLogSharedPrefTag(), wifiPrivateLogSize
                    + adjustPrivateLogSize);
        }
    }
}
