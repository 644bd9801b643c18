/*
 * Binds the shared traffic accounting to the WIFI quota type, whose preference keys hold the used
 * totals, and to the WIFI item of the manager's quota config; all counting and persistence stay in
 * the base class.
 */
package com.huawei.lcagent.service.operates.pack.trafficcontrol.controller;

import com.huawei.lcagent.common.HiViewException;
import com.huawei.lcagent.service.operates.pack.trafficcontrol.TrafficControlQuotaConfig;
import com.huawei.lcagent.service.operates.pack.trafficcontrol.TrafficControllerManager;
import com.huawei.lcagent.service.operates.pack.trafficcontrol.TrafficQuotaType;

/**
 * 描述 WIFI流量控制管理<br>
 */
public final class WifiTrafficController extends HiViewTrafficController {
    @Override
    public TrafficQuotaType getTrafficQuotaType() {
        return TrafficQuotaType.WIFI;
    }

    @Override
    protected TrafficControlQuotaConfig.TrafficConfigItem getConfiguredTrafficQuota() throws HiViewException {
        return TrafficControllerManager.getInstance().getTrafficControlQuotaConfig().getWifiTrafficItem();
    }
}
