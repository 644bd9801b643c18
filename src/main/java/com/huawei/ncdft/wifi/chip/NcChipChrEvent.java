package com.huawei.ncdft.wifi.chip;

import com.huawei.android.util.IMonitorEx;

/**
 * EventStreamEx上报接口
 */
public interface NcChipChrEvent {
    /**
     * 获取事件的ID
     * @return event id
     */
    int getEventId();

    /**
     * 设置param
     * @param event : 事件
     */
    void setParam(IMonitorEx.EventStreamEx event);

    /**
     * 总体上报接口
     */
    void report();
}
