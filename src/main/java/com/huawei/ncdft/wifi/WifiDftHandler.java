/*
 * Turns wifi diagnostic input into calls on a set of pluggable components. The constructor builds
 * a receiver manager, a stat controller and a CHR manager, then registers each component whose
 * support check passes, in a fixed order. Chip events, bundle events and connectivity reports go
 * through that list in order, and the first component that returns true ends the dispatch. Events
 * no component takes fall through to a shared sink, which is the CHR manager for bundle events and
 * a lazily built chip component for chip events. The stat methods send start, dump, reset and
 * report calls to every component, selected by a stat index.
 */
package com.huawei.ncdft.wifi;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.NcChipDftEvent;
import com.huawei.ncdft.NcDftController;
import com.huawei.ncdft.NcDftHandler;
import com.huawei.ncdft.NcDftHandlerBase;
import com.huawei.ncdft.util.NcLog;
import com.huawei.ncdft.wifi.chip.DmacChrInfo;
import com.huawei.ncdft.wifi.chip.DmacNewArcInfo;
import com.huawei.ncdft.wifi.chip.hmac.HmacChrInfo;
import com.huawei.ncdft.wifi.chip.hmac.HmacNewArcInfo;
import com.huawei.ncdft.wifi.component.AirplaneComponent;
import com.huawei.ncdft.wifi.component.AntSwitchComponent;
import com.huawei.ncdft.wifi.component.ApkActionComponent;
import com.huawei.ncdft.wifi.component.AppRunInfoComponent;
import com.huawei.ncdft.wifi.component.Hi110xChipComponent;
import com.huawei.ncdft.wifi.component.HiDotComponment;
import com.huawei.ncdft.wifi.component.HiLinkRouterComponent;
import com.huawei.ncdft.wifi.component.HotspotComponent;
import com.huawei.ncdft.wifi.component.PortalComponent;
import com.huawei.ncdft.wifi.component.Wifi2Component;
import com.huawei.ncdft.wifi.component.Wifi3Component;
import com.huawei.ncdft.wifi.component.Wifi6Component;
import com.huawei.ncdft.wifi.component.WifiAppComponent;
import com.huawei.ncdft.wifi.component.WifiAppQoeComponent;
import com.huawei.ncdft.wifi.component.WifiBasisComponent;
import com.huawei.ncdft.wifi.component.WifiDftComponent;
import com.huawei.ncdft.wifi.component.WifiDftComponentBase;
import com.huawei.ncdft.wifi.component.WifiEwpInfoComponent;
import com.huawei.ncdft.wifi.component.WifiP2pComponent;
import com.huawei.ncdft.wifi.component.WifiProComponent;
import com.huawei.ncdft.wifi.component.WifiProLiteComponent;
import com.huawei.ncdft.wifi.component.WitasComponent;
import com.huawei.ncdft.wifi.component.Wpa3Component;
import com.huawei.ncdft.wifi.misc.WifiDftConst;
import com.huawei.ncdft.wifi.recevier.WifiReceiverManager;
import com.huawei.ncdft.wifi.stat.WifiStatController;

import java.util.ArrayList;
import java.util.function.Function;
import java.util.function.Supplier;

import org.json.JSONObject;

/**
 * Wifi相关诊断处理handler类，创建各维测组件实现wifi的相关维测.
 */
public class WifiDftHandler extends NcDftHandlerBase {
    private static final String TAG = "WifiDftHandler";
    /**
     * Registered components in registration order, which is also their dispatch priority. The list
     * is only filled during construction, and 5 is just the starting capacity.
     */
    private final ArrayList<WifiDftComponent> mWifiDftComponents;

    /**
     * Last constructed handler, returned by getInstance and set on each construction.
     */
    private static WifiDftHandler sHandler;

    /**
     * 构造函数.
     * @param context Context
     * @param looper Looper
     * @param controller NcDftController
     * @param dbHelper SQLiteOpenHelper
     */
    public WifiDftHandler(Context context, Looper looper, NcDftController controller,
            SQLiteOpenHelper dbHelper) {
        // The base class gets a null looper, and the real one is attached just below through
        // setLooper.
        super(context, null, controller, dbHelper);
        // The static instance is published first, so getInstance already returns this handler
        // while the components below are being built.
        initStaticObject(this);
        mWifiDftComponents = new ArrayList<>(5);

        setLooper(looper);
        // The receiver manager must exist before wifiDftComponentsInitialize, because
        // registerWifiDftComponent hands each component's broadcast interest to it.
        mReceiverManager = new WifiReceiverManager(getContext(), looper);
        mStatController = new WifiStatController(this);
        HwWifiCHRStateManagerImpl.init(context, looper);
        mWifiChr = HwWifiCHRStateManagerImpl.getDefault();
        // Runs last, after the receiver manager, stat controller and CHR manager it depends on
        // have been assigned.
        wifiDftComponentsInitialize(context);
    }

    /**
     * 启动统计并注册广播接收.
     */
    @Override
    public void onStart() {
        // 启动他们
        mStatController.start();
        // Component broadcast handlers were already attached during construction, and this call
        // activates receiving for all of them.
        mReceiverManager.register();

        // The stat controller is attached to five broadcast groups here rather than in the
        // constructor, so it only listens once the handler is started.
        mReceiverManager.registerHandler(mStatController,
            WifiReceiverManager.getInterestedBroadcast(
                    "sys",
                    "wifi",
                    "wifip2p",
                    "wifi2",
                    "slavewifi"));
    }

    /**
     * 处理chip上报的事件.
     * @param chipEvent NcChipDftEvent class
     */
    @Override
    public boolean onChipEventReport(NcChipDftEvent chipEvent) {
        // The base class gets the first chance, and only when it returns false is the event
        // offered to the components.
        if (super.onChipEventReport(chipEvent)) {
            return true;
        }

        int size = mWifiDftComponents.size();
        for (int i = 0; i < size; i++) {
            // The first component that claims the event stops the loop, so an earlier-registered
            // component shadows any later one for the same event.
            if (mWifiDftComponents.get(i).handleChipEvent(chipEvent)) {
                return true;
            }
        }

        // The chip component is created lazily on the first chip event no component claimed. The
        // four CHR getters below return null until that happens.
        if (mHi110xChip == null) {
            mHi110xChip = new Hi110xChipComponent();
        }
        return mHi110xChip.handleEvent(chipEvent);
    }

    @Override
    public int getId() {
        return NcDftHandler.NcDftId.WIFI.ordinal();
    }

    @Override
    public boolean isReady() {
        // Always ready, since all setup is done synchronously in the constructor.
        return true;
    }

    /**
     * 驱动上报的（WIFI_MIX_ID_NUM，WIFI_MAX_ID_NUM）事件到这里处理.
     * @param dftEventId WifiDftConst.WlanDftEventId
     * @param bundle 参数
     * @return 错误码
     */
    @Override
    public int notifyNcDftBundleEvent(int dftEventId, Bundle bundle) {
        // Order of precedence is the stat controller, then the components in registration order,
        // then the CHR manager as the catch-all. The return value is 0 on every path, whoever
        // handled the event.
        if (mStatController.handleEvent(dftEventId, bundle)) {
            return 0;
        }
        int size = mWifiDftComponents.size();
        for (int i = 0; i < size; i++) {
            if (mWifiDftComponents.get(i).handleEvent(dftEventId, bundle)) {
                // skip if handled
                return 0;
            }
        }
        // Reached only when neither the stat controller nor any component claimed the event.
        mWifiChr.notifyWifiDftEvent(dftEventId, bundle);
        return 0;
    }

    @Override
    public void onStop() {
    }

    /**
     * connectivity上报的诊断事件处理.
     * @param method 入参
     * @param subsystem 入参
     * @param module 入参
     */
    @Override
    public void connectivityDftReport(String method, int subsystem, String module) {
        // If no component claims the report, it is dropped silently because there is no fallback
        // here.
        int size = mWifiDftComponents.size();
        for (int i = 0; i < size; i++) {
            if (mWifiDftComponents.get(i).handleConnectivityDftEvent(method, subsystem, module)) {
                // skip if handled
                return;
            }
        }
    }

    /**
     * Registration order sets dispatch priority. Components whose isSupport returns false are
     * skipped entirely and receive nothing.
     */
    private void wifiDftComponentsInitialize(Context context) {
        registerWifiDftComponent(Wpa3Component::isSupport, Wpa3Component::new);
        registerWifiDftComponent(WitasComponent::isSupport, WitasComponent::new);
        // A null support check means unconditional registration, so this component is present on
        // every device.
        registerWifiDftComponent(null, WifiBasisComponent::new);
        registerWifiDftComponent(WifiProComponent::isSupport, WifiProComponent::new);
        registerWifiDftComponent(AppRunInfoComponent::isSupport, AppRunInfoComponent::new);
        registerWifiDftComponent(WifiP2pComponent::isSupport, WifiP2pComponent::new);
        registerWifiDftComponent(WifiAppComponent::isSupport, WifiAppComponent::new);
        registerWifiDftComponent(AirplaneComponent::isSupport, AirplaneComponent::new);
        registerWifiDftComponent(HotspotComponent::isSupport, HotspotComponent::new);
        registerWifiDftComponent(PortalComponent::isSupport, PortalComponent::new);
        registerWifiDftComponent(Wifi6Component::isSupport, Wifi6Component::new);
        registerWifiDftComponent(WifiProLiteComponent::isSupport, WifiProLiteComponent::new);
        registerWifiDftComponent(HiLinkRouterComponent::isSupport, HiLinkRouterComponent::new);
        registerWifiDftComponent(ApkActionComponent::isSupport, ApkActionComponent::new);
        registerWifiDftComponent(HiDotComponment::isSupport, HiDotComponment::new);
        registerWifiDftComponent(AntSwitchComponent::isSupport, AntSwitchComponent::new);
        // These factories close over the constructor's context, because those components take it
        // in addition to the handler.
        registerWifiDftComponent(Wifi2Component::isSupport, (wifiDftHandler) ->
                new Wifi2Component(wifiDftHandler, context));
        registerWifiDftComponent(Wifi3Component::isSupport, (wifiDftHandler) ->
                new Wifi3Component(wifiDftHandler, context));
        registerWifiDftComponent(WifiEwpInfoComponent::isSupport, (wifiDftHandler) ->
                new WifiEwpInfoComponent(wifiDftHandler));
        registerWifiDftComponent(WifiAppQoeComponent::isSupport, WifiAppQoeComponent::new);
    }

    private void registerWifiDftComponent(Supplier<Boolean> isSupported,
                                          Function<WifiDftHandler, WifiDftComponentBase> new_) {
        // A component is built only when the check is null or returns true, and a rejected
        // component is never instantiated.
        if (isSupported != null && !isSupported.get()) {
            NcLog.I(TAG, "Component not support");
            return;
        }
        WifiDftComponentBase component = new_.apply(this);
        NcLog.I(TAG, "Component registered " + component.getId().name());

        mWifiDftComponents.add(component);
        // A null broadcast interest means the component gets events only through the dispatch
        // loops, not through broadcasts.
        String interestedBroadcast = component.getInterestedBroadcast();
        if (null != interestedBroadcast) {
            mReceiverManager.registerHandler(component, interestedBroadcast);
        }
    }

    private void initStaticObject(WifiDftHandler handler) {
        sHandler = handler;
    }

    /**
     * 获取实例.
     * @return 返回WifiDftHandler实例
     */
    public static WifiDftHandler getInstance() {
        // Returns null until the first handler is constructed. After that it returns the most
        // recent one.
        return sHandler;
    }

    /**
     * 通知各组件开始统计.
     *
     * @param oriData 维测数据
     * @param idxStat Start/Start2/Start3
     */
    public void wifiDftComponentStatStart(Parcel oriData, int idxStat) {
        // Each stat method loops over all components with no early exit. For example, idxStat 1
        // calls onStat2Start on every component.
        int size = mWifiDftComponents.size();
        for (int i = 0; i < size; i++) {
            WifiDftComponent component = mWifiDftComponents.get(i);

            if (idxStat == 0) {
                component.onStatStart(oriData);
            } else if (idxStat == 1) {
                component.onStat2Start(oriData);
            } else if (idxStat == 2) {
                component.onStat3Start(oriData);
            } else {
                // An out-of-range index logs once per component and calls nothing. With an empty
                // list it logs nothing at all.
                NcLog.D(TAG, "wifiDftComponentStatStart fail");
            }
        }
    }

    /**
     * 通知各组件导出统计数据.
     *
     * @param sendData 维测数据
     * @param idxStat Start/Start2/Start3
     */
    public void wifiDftComponentStatDump(Parcel sendData, int idxStat) {
        int size = mWifiDftComponents.size();
        for (int i = 0; i < size; i++) {
            WifiDftComponent component = mWifiDftComponents.get(i);
            if (idxStat == 0) {
                component.onStatDump(sendData);
            } else if (idxStat == 1) {
                component.onStat2Dump(sendData);
            } else if (idxStat == 2) {
                component.onStat3Dump(sendData);
            } else {
                NcLog.D(TAG, "wifiDftComponentStatDump fail");
            }
        }
    }

    /**
     * 通知各组件重置统计.
     *
     * @param idxStat Start/Start2
     */
    public void wifiDftComponentStatReset(int idxStat) {
        // Only indices 0 and 1 are handled here, so idxStat 2 falls into the failure log, unlike
        // the SSID reset below.
        int size = mWifiDftComponents.size();
        for (int i = 0; i < size; i++) {
            WifiDftComponent component = mWifiDftComponents.get(i);
            if (idxStat == 0) {
                component.onStatReset();
            } else if (idxStat == 1) {
                component.onStat2Reset();
            } else {
                NcLog.D(TAG, "wifiDftComponentStatReset fail");
            }
        }
    }

    /**
     * Same index scheme as wifiDftComponentStatStart, but it drives the per-SSID start hooks.
     */
    public void wifiDftComponentSsidStatStart(Parcel oriData, int idxStat) {
        int size = mWifiDftComponents.size();
        for (int i = 0; i < size; i++) {
            WifiDftComponent component = mWifiDftComponents.get(i);
            if (idxStat == 0) {
                component.onSsidStatStart(oriData);
            } else if (idxStat == 1) {
                component.onSsidStat2Start(oriData);
            } else if (idxStat == 2) {
                component.onSsidStat3Start(oriData);
            } else {
                NcLog.D(TAG, "wifiDftComponentSsidStatStart fail");
            }
        }
    }

    /**
     * Per-SSID counterpart of wifiDftComponentStatDump. Every component writes into the same
     * sendData parcel in list order.
     */
    public void wifiDftComponentSsidStatDump(Parcel sendData, int idxStat) {
        int size = mWifiDftComponents.size();
        for (int i = 0; i < size; i++) {
            WifiDftComponent component = mWifiDftComponents.get(i);
            if (idxStat == 0) {
                component.onSsidStatDump(sendData);
            } else if (idxStat == 1) {
                component.onSsidStat2Dump(sendData);
            } else if (idxStat == 2) {
                component.onSsidStat3Dump(sendData);
            } else {
                NcLog.D(TAG, "wifiDftComponentSsidStatDump fail");
            }
        }
    }

    /**
     * Unlike wifiDftComponentStatReset, this accepts idxStat 2 as well.
     */
    public void wifiDftComponentSsidStatReset(int idxStat) {
        int size = mWifiDftComponents.size();
        for (int i = 0; i < size; i++) {
            WifiDftComponent component = mWifiDftComponents.get(i);
            if (idxStat == 0) {
                component.onSsidStatReset();
            } else if (idxStat == 1) {
                component.onSsidStat2Reset();
            } else if (idxStat == 2) {
                component.onSsidStat3Reset();
            } else {
                NcLog.D(TAG, "wifiDftComponentSsidStatReset fail");
            }
        }
    }

    /**
     * 将黑匣子的上报内容交给各组件填充.
     * @param stream 黑匣子上报内容 EventStreamEx
     * @param idxStat 0/1/2
     */
    public void handleStatEventReport(IMonitorEx.EventStreamEx stream, int idxStat) {
        // All components add their fields to the same stream in registration order.
        int size = mWifiDftComponents.size();
        for (int i = 0; i < size; i++) {
            WifiDftComponent component = mWifiDftComponents.get(i);

            if (idxStat == 0) {
                component.onStatEventReport(stream);
            } else if (idxStat == 1) {
                component.onStat2EventReport(stream);
            } else if (idxStat == 2) {
                component.onStat3EventReport(stream);
            } else {
                NcLog.D(TAG, "handleStatEventReport fail");
            }
        }
    }

    /**
     * Each component receives both the source parcel and the output stream, so it can read from
     * one and fill the other.
     */
    public void handleSsidStatEventReport(Parcel oriData, IMonitorEx.EventStreamEx stream, int idxStat) {
        int size = mWifiDftComponents.size();
        for (int i = 0; i < size; i++) {
            WifiDftComponent component = mWifiDftComponents.get(i);

            if (idxStat == 0) {
                component.onSsidStatEventReport(oriData, stream);
            } else if (idxStat == 1) {
                component.onSsidStat2EventReport(oriData, stream);
            } else if (idxStat == 2) {
                component.onSsidStat3EventReport(oriData, stream);
            } else {
                NcLog.D(TAG, "handleSsidStatEventReport fail");
            }
        }
    }

    /**
     * The P2P methods take no index and call every component unconditionally.
     */
    public void handleP2pStatEventReport(IMonitorEx.EventStreamEx stream) {
        int size = mWifiDftComponents.size();
        for (int i = 0; i < size; i++) {
            mWifiDftComponents.get(i).onP2pStatEventReport(stream);
        }
    }

    /**
     * Every component receives the same oriData parcel in turn.
     */
    public void wifiDftP2pStatStart(final Parcel oriData) {
        int size = mWifiDftComponents.size();
        for (int i = 0; i < size; i++) {
            mWifiDftComponents.get(i).onP2pStatStart(oriData);
        }
    }

    public void wifiDftP2pStatDump(final Parcel sendData) {
        int size = mWifiDftComponents.size();
        for (int i = 0; i < size; i++) {
            mWifiDftComponents.get(i).onP2pStatDump(sendData);
        }
    }

    /**
     * Calls onP2pStatReset on every component, whether or not it had P2P stats.
     */
    public void wifiDftP2pStatReset() {
        int size = mWifiDftComponents.size();
        for (int i = 0; i < size; i++) {
            mWifiDftComponents.get(i).onP2pStatReset();
        }
    }

    /**
     * Lazily created fallback for unclaimed chip events, and the source for the CHR getters below.
     */
    private Hi110xChipComponent mHi110xChip;
    private WifiStatController mStatController;
    private WifiReceiverManager mReceiverManager;
    private HwWifiCHRStateManagerImpl mWifiChr;
    /**
     * Exclusive lower bound of the event id range checked in canHandleChipEvent.
     */
    private static final int WIFI_MIX_ID_NUM = 909000000;
    /**
     * Exclusive upper bound of that range.
     */
    private static final int WIFI_MAX_ID_NUM = 909999999;

    /* 获取dmac CHR信息 */
    public DmacChrInfo getDmacInfoCHR(WifiDftConst.VapType type) {
        // Null whenever the chip component has not been created yet, so callers must handle a null
        // result.
        if (mHi110xChip != null) {
            return mHi110xChip.getDmacInfoCHR(type);
        }
        return null;
    }

    /* 获取hmac CHR信息 */
    public HmacChrInfo getHmacInfoCHR(WifiDftConst.VapType type) {
        if (mHi110xChip != null) {
            return mHi110xChip.getHmacInfoCHR(type);
        }
        return null;
    }

    /* 获取dmac new arc CHR信息 */
    public DmacNewArcInfo getDmacNewArcInfoCHR() {
        if (mHi110xChip != null) {
            return mHi110xChip.getDmacNewArcInfoCHR();
        }
        return null;
    }

    /* 获取hmac new arc CHR信息 */
    public HmacNewArcInfo getHmacNewArcInfoCHR() {
        if (mHi110xChip != null) {
            return mHi110xChip.getHmacNewArcInfoCHR();
        }
        return null;
    }

    /**
     * 清空110x芯片信息.
     */
    public void clean110xChipInfo() {
        NcLog.I(TAG, "clean 110xchip info");
        // Does nothing before the first unclaimed chip event, since the chip component does not
        // exist yet.
        if (mHi110xChip != null) {
            mHi110xChip.clean110xChipInfo();
        }
    }

    /**
     * Linear search that returns the first component with an equal id, or null when no such
     * component was registered.
     */
    private WifiDftComponent findComponent(WifiDftComponent.Component id) {
        int size = mWifiDftComponents.size();
        for (int i = 0; i < size; i++) {
            WifiDftComponent component = mWifiDftComponents.get(i);
            if (id.equals(component.getId())) {
                return component;
            }
        }
        return null;
    }

    /**
     * Notify Wifi Framework internet access slow.
     *
     * <p>
     * 将原因交给HiLink路由组件处理。
     * </p>
     *
     * @param appName 原因
     */
    public void notifyInternetAccessSlow(String appName) {
        // The argument is stored under the key "reason" and delivered as event 909002025 straight
        // to the HILINK_ROUTER component. This skips the stat controller and the CHR fallback.
        Bundle params = new Bundle();
        params.putString("reason", appName);
        WifiDftComponent component = findComponent(WifiDftComponent.Component.HILINK_ROUTER);
        // Null when that component's support check failed, and in that case the notification is
        // dropped.
        if (component != null) {
            component.handleEvent(909002025, params);
        }
    }

    @Override
    public void getConnectivityDftParm(String keyword, int subsystem, JSONObject object) {
        // Stops at the first component that reports it filled the object, so later components
        // cannot add to it. The subsystem argument is not passed to the components.
        int size = mWifiDftComponents.size();
        for (int i = 0; i < size; i++) {
            WifiDftComponent component = mWifiDftComponents.get(i);
            if (component.getConnectivityDftParam(keyword, object)) {
                return;
            }
        }
    }

    /**
     * 填充应用联网QoE参数.
     * @param stream 黑匣子上报EventStreamEx
     */
    public void fillAppQoeInfo(IMonitorEx.EventStreamEx stream) {
        // Only the APPQOE component fills the stream, and nothing is written if it was not
        // registered.
        WifiDftComponent comp = findComponent(WifiDftComponent.Component.APPQOE);
        if (comp != null) {
            comp.fillAppQoeInfo(stream);
        }
    }

    @Override
    public boolean canHandleChipEvent(int eventId) {
        // Both bounds are strict: 909000000 and 909999999 are rejected, while 909000001 passes.
        // The three listed ids inside the range are also rejected.
        return eventId < WIFI_MAX_ID_NUM && eventId > WIFI_MIX_ID_NUM
                && eventId != 909009519 && eventId != 909009599
                && eventId != 909009520;
    }
}
