/*
 * Chooses the device class once, when the object is built: TV if the device is home vision, else
 * WEAR if it is a smart watch, else PHONE. After that, isSupport answers each query by asking that
 * product whether it supports the given event.
 */
package com.huawei.ncdft.bt.manager;

import com.huawei.ncdft.util.NcDftCommInfo;

/**
 * 蓝牙组件支持的网络体验优化功能管理器
 */
public class BtFeatureManager implements BtFeatureConfig {
    private static final String TAG = "BtFeatureManager";

    private BtFeatureConfig.Product mProduct;

    /**
     * 构造函数
     */
    public BtFeatureManager() {
        if (NcDftCommInfo.getInstance().isHomeVision()) {
            // TV
            mProduct = Product.TV;
        } else if (NcDftCommInfo.getInstance().isSmartWatch()) {
            // WEAR
            mProduct = Product.WEAR;
        } else {
            // PHONE
            mProduct = Product.PHONE;
        }
    }

    /**
     * 是否支持指定网络体验优化功能
     *
     * @param eventId 网络体验优化功能ID
     * @return 是/否
     */
    public boolean isSupport(EventId eventId) {
        return mProduct.isSupport(eventId);
    }
}
