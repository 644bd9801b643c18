/*
 * Tracks cellular upload traffic with the shared per-log-type accounting, adding a forced-upload
 * mode that takes priority whenever system config holds a positive forced remainder. In that mode,
 * initRemainsTraffic seeds the event, running and private remainders from one total. used and
 * revert move that total and copy it into all three, the enough-check compares against the total
 * alone, and commit writes the total back instead of adding per-type used counts. Otherwise these
 * overrides defer to the base class.
 */
package com.huawei.lcagent.service.operates.pack.trafficcontrol.controller;

import com.huawei.lcagent.common.HiViewException;
import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.service.operates.pack.trafficcontrol.TrafficControlQuotaConfig;
import com.huawei.lcagent.service.operates.pack.trafficcontrol.TrafficControllerManager;
import com.huawei.lcagent.service.operates.pack.trafficcontrol.TrafficQuotaType;
import com.huawei.lcagent.utils.FileOperateUtil;

/**
 * 描述 蜂窝网络流量管理类<br>
 */
public final class CellularDataTrafficController extends HiViewTrafficController {
    // 强制使用上传总配额标志
    private boolean isUseForceTrafficQuota = false;

    // 当前剩余强制上传总流量配额
    private long remainsForceUploadTotalQuotaBytes = 0L;

    @Override
    public TrafficQuotaType getTrafficQuotaType() {
        return TrafficQuotaType.CELLULAR_DATA;
    }

    @Override
    protected TrafficControlQuotaConfig.TrafficConfigItem getConfiguredTrafficQuota() throws HiViewException {
        return TrafficControllerManager.getInstance().getTrafficControlQuotaConfig().
                getCellularDataTrafficItem();
    }

    @Override
    protected void initRemainsTraffic() throws HiViewException {
        long cellularForceUploadRemainBytes = HiViewSysConfig.getCellularForceUploadRemainBytes();
        // A stored value of zero or less means the forced budget is spent or absent, so the
        // per-type quotas from config apply; e.g. a stored -100 after overspending falls back to
        // normal mode on the next start.
        if (cellularForceUploadRemainBytes > 0) {
            // 如果强制上传剩余配额有效，则以该配额作为剩余流量配额，继续上传强制数据
            remainsEventIdBytes = remainsRunningLogBytes = remainsPrivateLogBytes = remainsForceUploadTotalQuotaBytes =
                    cellularForceUploadRemainBytes;
            isUseForceTrafficQuota = true;
        } else {
            isUseForceTrafficQuota = false;
            remainsForceUploadTotalQuotaBytes = 0L;
            super.initRemainsTraffic();
        }
    }

    @Override
    protected void updateCachedTrafficQuota() throws HiViewException {
        // Persists the remaining forced total so the next start resumes from it; e.g. 500 stored,
        // then used(200), writes 300.
        if (isUseForceTrafficQuota) {
            HiViewSysConfig.setCellularForceUploadRemainSize(remainsForceUploadTotalQuotaBytes);
        } else {
            super.updateCachedTrafficQuota();
        }
    }

    @Override
    public void used(long bytes, FileOperateUtil.LogFileType logType) {
        // 使用强制上传配额时只扣减总配额
        if (isUseForceTrafficQuota) {
            remainsForceUploadTotalQuotaBytes -= bytes;
            remainsEventIdBytes = remainsRunningLogBytes = remainsPrivateLogBytes = remainsForceUploadTotalQuotaBytes;
            return;
        }
        super.used(bytes, logType);
    }

    @Override
    public void revert(long bytes, FileOperateUtil.LogFileType logType) {
        if (isUseForceTrafficQuota) {
            remainsForceUploadTotalQuotaBytes += bytes;
            remainsEventIdBytes = remainsRunningLogBytes = remainsPrivateLogBytes = remainsForceUploadTotalQuotaBytes;
            return;
        }
        super.revert(bytes, logType);
    }

    @Override
    public boolean isRemainsQuotaEnough(long bytes, FileOperateUtil.LogFileType logType) {
        if (isUseForceTrafficQuota) {
            // The log type is ignored here, so in forced mode a null type is accepted, unlike the
            // base check.
            return remainsForceUploadTotalQuotaBytes >= bytes;
        }
        return super.isRemainsQuotaEnough(bytes, logType);
    }
}
