package com.huawei.lcagent.service.operates.pack.trafficcontrol;

import com.huawei.lcagent.common.HiViewException;
import com.huawei.lcagent.utils.FileOperateUtil;

/**
 * One implementation exists per network type. TrafficControllerManager stores controllers in a map
 * keyed by getTrafficQuotaType(), so two implementations that return the same type would replace
 * each other. The byte counts passed to used, revert and exceed are tracked separately for each
 * log type.
 */
public interface IHiViewTrafficController {

    /**
     * Get current traffic quota type
     * @return TrafficQuotaType
     */
    TrafficQuotaType getTrafficQuotaType();

    /**
     * to traffic control counter reset
     */
    void resetTrafficCount();

    /**
     * after sending an request, check whether current traffic usage exceed traffic quota
     */
    void commitTransmission() throws HiViewException;

    /**
     * send an request, when current used traffic exceed the threshold of the traffic usage
     */
    void exceed(long occupiedBytes, FileOperateUtil.LogFileType logType);

    /**
     * to check current traffic quota is valid
     * @return true, if current quota is valid, else false.
     */
    boolean hasQuota();

    /**
     * to check current remains quota
     * @param required request bytes size
     * @param type the type of the logs
     * @return true if remains quota is bigger than required
     */
    boolean isRemainsQuotaEnough(long required, FileOperateUtil.LogFileType type);

    /**
     * prepare to execute the traffic operation
     * @throws HiViewException if it cannot start the traffic operation
     */
    void startTransmission() throws HiViewException;

    /**
     * if the transmission is invalid, we need rollback the variables if we can
     */
    void rollbackTransmission();

    /**
     * if upload failed, to release occupied bytes size
     * @param occupiedBytes the bytes size that need revert
     * @param type the type of the logs
     */
    void revert(long occupiedBytes, FileOperateUtil.LogFileType type);

    /**
     * if upload succeed, to accumulate occupied traffic usage bytes
     * @param occupiedBytes the traffic usage bytes size
     * @param type the type of the logs
     */
    void used(long occupiedBytes, FileOperateUtil.LogFileType type);
}
