/*
 * Wraps asynchronous calls to a remote core service that controls subsystems, lists them by home
 * or room, looks one up by id, and fetches its linked devices, a profile, security records and
 * home weather. Every public method takes the same path: if the callback is null it logs and
 * returns; otherwise it fetches the service binder from AiLifeProxyServiceManager, reports -1 if
 * the binder is missing, packs the arguments into a Bundle and calls the service with an
 * ICommCallback stub. Most stubs parse the service's JSON reply with JsonUtil into an entity or a
 * list, and pass the code and description through unchanged. A RemoteException while dispatching
 * is reported as -1 with a message naming the method. The only state is the singleton held by the
 * nested holder class.
 */
package com.huawei.hilink.framework.kit.inner;

import android.os.Bundle;
import android.os.RemoteException;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.aidl.IAiLifeCoreService;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.constants.ApiConstants;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.subsystem.HomeWeatherEntity;
import com.huawei.hilink.framework.kit.entity.subsystem.SubsystemEntity;
import com.huawei.hilink.framework.kit.entity.subsystem.SubsystemProfileEntity;
import com.huawei.hilink.framework.kit.log.Log;
import com.huawei.hilink.framework.kit.utils.JsonUtil;

import java.util.List;
import java.util.Map;

/**
 * AiLife 子系统能力管理框架
 *
 */
public class AiLifeProxySubsystemManager {

    /**
     * 日志Tag标识
     */
    public static final String TAG = AiLifeProxySubsystemManager.class.getSimpleName();

    /**
     * scope参数
     */
    public static final String SCOPE = "scope";

    /**
     * type参数
     */
    public static final String TYPE = "type";

    /**
     * homeId参数
     */
    public static final String HOMEID = "homeId";

    /**
     * roomId参数
     */
    public static final String ROOMID = "roomId";

    /**
     * scope家庭标记
     */
    public static final String SCOPE_HOME = "home";

    /**
     * scope房间标记
     */
    public static final String SCOPE_ROOM = "room";

    /**
     * capId
     */
    public static final String CAPID = "capId";

    /**
     * controlParam
     */
    public static final String CONTROL_PARAMS = "controlParam";

    /**
     * 获取单例对象
     *
     * @return AiLifeProxySubsystemManager
     */
    public static AiLifeProxySubsystemManager getInstance() {
        // The holder's field is set when the holder class is first initialised, so the instance is
        // created on the first call to this method and then shared by all callers; JVM class
        // initialisation makes that creation happen once.
        return AiLifeProxySubsystemManagerHolder.INSTANCE;
    }

    /**
     * Private, so the instance built by the holder is the only one this class hands out.
     */
    private AiLifeProxySubsystemManager() {
    }

    /**
     * 控制子系统
     *
     * @param controlChannel 控制子系统的通道
     * @param subsystemId    子系统id
     * @param cap            能力
     * @param controlParams  控制属性
     * @param callback       回调
     */
    public void controlSubsystem(ApiConstants.SubsystemControlChannel controlChannel, String subsystemId,
        String cap, Map<String, Object> controlParams, BaseCallback<String> callback) {
        // With no callback there is nobody to give the result to, so the request is dropped after
        // a log line and the service is never contacted.
        if (callback == null) {
            Log.warn(true, TAG, "controlSubsystem callback is null");
            return;
        }
        // The binder is asked for on every call rather than kept here, so whatever connection the
        // service manager holds at that moment is used; null means no connection, reported as code
        // -1 with a null payload.
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "controlSubsystem, aiLifeService is null");
            callback.onResult(-1, "aiLifeService is null", null);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(CAPID, cap);
        // The control map travels as one JSON string produced by JsonUtil, next to the capability
        // id, because the Bundle carries it as a plain string value.
        bundle.putString(CONTROL_PARAMS, JsonUtil.toJsonString(controlParams));
        try {
            // The channel enum is reduced to its channel value for the remote call; the outcome
            // arrives later through the stub, not as a return value of this method.
            aiLifeService.controlSubsystem(controlChannel.getChannel(), subsystemId, bundle,
                new ICommCallback.Stub() {
                    @Override
                    public void onResult(String requestId, int code, String desc, String data) {
                        // The requestId is dropped, and the data string is forwarded unparsed, so
                        // the caller sees only the code, the description and the raw reply text.
                        callback.onResult(code, desc, data);
                    }
                });
        } catch (RemoteException e) {
            // Only a failure to dispatch the call lands here; errors the service itself reports
            // come back through the stub with the service's own code.
            callback.onResult(-1, "controlSubsystem exception", null);
        }
    }

    /**
     * 获取家-子系统列表
     *
     * @param subsystemSource 子系统来源
     * @param homeId          家id
     * @param types           子设备类型
     * @param callback        回调
     */
    public void getHomeSubsystem(ApiConstants.SubsystemSource subsystemSource, String homeId, List<String> types,
        BaseCallback<List<SubsystemEntity>> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "getHomeSubsystem callback is null");
            return;
        }
        // A missing source is treated as a caller error and gets code -4, which is kept apart from
        // the -1 used for service problems; this check runs before the binder is looked up.
        if (subsystemSource == null) {
            callback.onResult(-4, "params is invalid, pls check", null);
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getHomeSubsystem, aiLifeService is null");
            callback.onResult(-1, "aiLifeService is null", null);
            return;
        }
        try {
            Bundle bundle = new Bundle();
            // The home and room queries share the same getSubsystem service method; scope "home"
            // with only homeId asks for the whole home, while getRoomSubsystem sends "room" and
            // adds roomId.
            bundle.putString(SCOPE, SCOPE_HOME);
            // The type filter is sent as a JSON array string; for example, a list holding "a" and
            // "b" is sent as that two-element array in text form.
            bundle.putString(TYPE, JsonUtil.toJsonString(types));
            bundle.putString(HOMEID, homeId);
            aiLifeService.getSubsystem(subsystemSource.getSource(), bundle, new ICommCallback.Stub() {
                @Override
                public void onResult(String requestId, int code, String desc, String data) {
                    // Parsing is done inside the stub so the caller gets typed SubsystemEntity
                    // objects rather than text; what an empty or error reply turns into is decided
                    // by JsonUtil.parseArray.
                    List<SubsystemEntity> infos = JsonUtil.parseArray(data, SubsystemEntity.class);
                    callback.onResult(code, desc, infos);
                }
            });
        } catch (RemoteException e) {
            // Reached only if the request could not be sent; the callback then gets -1 and a null
            // list.
            callback.onResult(-1, "getHomeSubsystem exception", null);
        }
    }

    /**
     * 获取房间子系统列表
     *
     * @param subsystemSource 子系统来源
     * @param homeId          家id
     * @param roomId          房间id
     * @param types           子设备类型
     * @param callback        回调
     */
    public void getRoomSubsystem(ApiConstants.SubsystemSource subsystemSource, String homeId, String roomId,
        List<String> types, BaseCallback<List<SubsystemEntity>> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "getRoomSubsystem callback is null");
            return;
        }
        if (subsystemSource == null) {
            callback.onResult(-4, "params is invalid, pls check", null);
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getRoomSubsystem, aiLifeService is null");
            callback.onResult(-1, "aiLifeService is null", null);
            return;
        }

        try {
            Bundle bundle = new Bundle();
            // Room scope; both the room and its home id are sent, so the service gets the same
            // keys as the home query plus roomId.
            bundle.putString(SCOPE, SCOPE_ROOM);
            bundle.putString(TYPE, JsonUtil.toJsonString(types));
            bundle.putString(ROOMID, roomId);
            bundle.putString(HOMEID, homeId);
            aiLifeService.getSubsystem(subsystemSource.getSource(), bundle, new ICommCallback.Stub() {
                @Override
                public void onResult(String requestId, int code, String desc, String data) {
                    // Parsed the same way as the home query, so both methods deliver the same list
                    // type to their callers.
                    List<SubsystemEntity> infos = JsonUtil.parseArray(data, SubsystemEntity.class);
                    callback.onResult(code, desc, infos);
                }
            });
        } catch (RemoteException e) {
            callback.onResult(-1, "getRoomSubsystem exception", null);
        }
    }

    /**
     * 获取安防记录
     *
     * @param getSecArgument 获取安防记录的参数
     * @param callback       回调
     */
    public void getSecurityRecord(Bundle getSecArgument, BaseCallback<String> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "getSecurityRecord callback is null");
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getSecurityRecord, aiLifeService is null");
            callback.onResult(-1, "aiLifeService is null", null);
            return;
        }
        try {
            // The caller's Bundle is forwarded as given with no keys added or checked, and the
            // stub below passes the reply string back without parsing it.
            aiLifeService.getSecurityRecord(getSecArgument, new ICommCallback.Stub() {
                @Override
                public void onResult(String requestId, int code, String desc, String data) {
                    callback.onResult(code, desc, data);
                }
            });
        } catch (RemoteException e) {
            callback.onResult(-1, "getSecurityRecord exception", null);
        }
    }

    /**
     * 根据子系统id获取子系统
     *
     * @param subsystemSource 子系统来源
     * @param subsystemId     子系统id
     * @param callback        回调
     */
    public void getSubsystemById(ApiConstants.SubsystemSource subsystemSource, String subsystemId,
        BaseCallback<SubsystemEntity> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "getSubsystemById callback is null");
            return;
        }
        if (subsystemSource == null) {
            callback.onResult(-4, "params is invalid, pls check", null);
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getSubsystemById, aiLifeService is null");
            callback.onResult(-1, "aiLifeService is null", null);
            return;
        }
        try {
            // An empty Bundle fills the extra-arguments slot of the service method; the reply is
            // parsed as a single SubsystemEntity rather than a list.
            aiLifeService.getSubsystemInfo(subsystemSource.getSource(), subsystemId, new Bundle(),
                new ICommCallback.Stub() {
                    @Override
                    public void onResult(String requestId, int code, String desc, String data) {
                        SubsystemEntity subsystemEntity = JsonUtil.parseObject(data, SubsystemEntity.class);
                        callback.onResult(code, desc, subsystemEntity);
                    }
                });
        } catch (RemoteException e) {
            callback.onResult(-1, "getSubsystemById exception", null);
        }
    }

    /**
     * 获取子系统关联的设备
     *
     * @param subsystemSource 子系统来源
     * @param subsystemId     子系统id
     * @param callback        回调
     */
    public void getSubsystemDevices(ApiConstants.SubsystemSource subsystemSource, String subsystemId,
        BaseCallback<List<HiLinkDeviceEntity>> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "getSubsystemDevices callback is null");
            return;
        }
        if (subsystemSource == null) {
            callback.onResult(-4, "params is invalid, pls check", null);
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getSubsystemDevices, aiLifeService is null");
            callback.onResult(-1, "aiLifeService is null", null);
            return;
        }
        try {
            // Same call shape as the lookup by id, but the reply is parsed as an array of
            // HiLinkDeviceEntity, one per device linked to the subsystem.
            aiLifeService.getSubsystemDevices(subsystemSource.getSource(), subsystemId, new Bundle(),
                new ICommCallback.Stub() {
                    @Override
                    public void onResult(String requestId, int code, String desc, String data) {
                        List<HiLinkDeviceEntity> deviceEntities = JsonUtil.parseArray(data, HiLinkDeviceEntity.class);
                        callback.onResult(code, desc, deviceEntities);
                    }
                });
        } catch (RemoteException e) {
            callback.onResult(-1, "getSubsystemDevices exception", null);
        }
    }

    /**
     * 获取子系统profile信息
     *
     * @param profileId 子系统profile id
     * @param callback  回调
     */
    public void getSubsystemProfile(String profileId, BaseCallback<SubsystemProfileEntity> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "getSubsystemProfile callback is null");
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getSubsystemProfile, aiLifeService is null");
            callback.onResult(-1, "aiLifeService is null", null);
            return;
        }
        try {
            // The profile lookup needs no source, so only the id and an empty extra Bundle are
            // sent; the reply becomes one SubsystemProfileEntity.
            aiLifeService.getSubsystemProfile(profileId, new Bundle(), new ICommCallback.Stub() {
                @Override
                public void onResult(String requestId, int code, String desc, String data) {
                    SubsystemProfileEntity profileEntities = JsonUtil.parseObject(data, SubsystemProfileEntity.class);
                    callback.onResult(code, desc, profileEntities);
                }
            });
        } catch (RemoteException e) {
            callback.onResult(-1, "getSubsystemProfile exception", null);
        }
    }

    /**
     * 获取指定家的天气
     *
     * @param weatherSource 天气来源
     * @param homeId        家id
     * @param callback      回调
     */
    public void getWeather(ApiConstants.WeatherSource weatherSource, String homeId,
        BaseCallback<HomeWeatherEntity> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "getWeather callback is null");
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getWeather, aiLifeService is null");
            callback.onResult(-1, "aiLifeService is null", null);
            return;
        }
        Bundle appendBundle = new Bundle();
        // The source enum's int value goes under key "weatherSource" in the extra Bundle, while
        // homeId is passed as a direct argument of the service call.
        appendBundle.putInt("weatherSource", weatherSource.getSource());
        try {
            aiLifeService.getWeather(homeId, appendBundle, new ICommCallback.Stub() {
                @Override
                public void onResult(String requestId, int code, String desc, String data) {
                    // The JSON reply is parsed into one HomeWeatherEntity before it reaches the
                    // caller; code and description pass through as the service sent them.
                    HomeWeatherEntity homeWeatherEntity = JsonUtil.parseObject(data, HomeWeatherEntity.class);
                    callback.onResult(code, desc, homeWeatherEntity);
                }
            });
        } catch (RemoteException e) {
            callback.onResult(-1, "getWeather exception", null);
        }
    }

    /**
     * 单例持有者
     */
    public static class AiLifeProxySubsystemManagerHolder {
        /**
         * Created during initialisation of this holder class, which happens the first time
         * getInstance reads the field.
         */
        public static final AiLifeProxySubsystemManager INSTANCE = new AiLifeProxySubsystemManager();
    }
}
