package com.huawei.ncdft.bt.manager;

import android.os.Bundle;

import com.huawei.ncdft.bt.receiver.BtReceiverItf;

/**
 * 蓝牙异常检测基类
 */
public class BtChrBaseExpManager implements BtReceiverItf {
    /**
     * 处理指定id的事件，默认不做处理
     *
     * @param id event id
     * @param bundle 消息bundle
     */
    protected void onEvent(BtFeatureConfig.EventId id, Bundle bundle) {
    };

    /**
     * 处理事件，默认不做处理
     *
     * @param bundle 消息bundle
     */
    protected void onEvent(Bundle bundle) {
    };
}
