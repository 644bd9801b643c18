/*
 * Routes incoming MQTT events and their JSON payloads to the matching methods of an
 * EventParseCallback. parseEventMessage sorts by event name: two events go straight to the
 * callback, a fixed set of cloud events goes through parseMqttEventMessage, and any other name is
 * treated as subsystem data. The MQTT path unwraps a ControlResponse, reads notifyType from its
 * header and hands the body through handleNotifyType and handleOtherNotify to a deal* method. Each
 * deal* method parses the body with JsonUtil and calls one callback method. The class keeps no
 * state, and payloads that fail to parse are mostly logged and dropped rather than reported to the
 * caller.
 */
package com.huawei.hilink.framework.kit.utils;

import android.text.TextUtils;

import com.huawei.hilink.framework.kit.callback.EventParseCallback;
import com.huawei.hilink.framework.kit.entity.DeviceDataChangeEntity;
import com.huawei.hilink.framework.kit.entity.DeviceMovedEntity;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.RoomCloudEntity;
import com.huawei.hilink.framework.kit.entity.event.ControlResponse;
import com.huawei.hilink.framework.kit.entity.event.DeleteDeviceGroupMqttEntity;
import com.huawei.hilink.framework.kit.entity.event.MemberInviteMqttEntity;
import com.huawei.hilink.framework.kit.entity.event.MemberMqttEntity;
import com.huawei.hilink.framework.kit.entity.event.MqttResHeaderEntity;
import com.huawei.hilink.framework.kit.entity.event.OtherSharedDeviceMqttEntity;
import com.huawei.hilink.framework.kit.entity.event.RoomMemberInfo;
import com.huawei.hilink.framework.kit.entity.event.RoomMqttEntity;
import com.huawei.hilink.framework.kit.entity.event.UpdateDeviceGroupMqttEntity;
import com.huawei.hilink.framework.kit.log.Log;

import java.util.List;

/**
 * 事件解析工具类
 *
 */
public class EventUtil {
    /**
     * Log tag shared by every log call in this class.
     */
    public static final String TAG = "EventUtil";

    /**
     * JSON key that dealDuplicateLogin reads from a duplicateLogin body to get the client id it
     * forwards.
     */
    public static final String FIELD_NAME_MQTT_CLIENT_ID = "mqttClientid";

    /**
     * mqtt消息解析，获取event
     *
     * @param event mqtt event
     * @param message mqtt消息内容
     * @param callback 事件回调接口
     */
    public static void parseEventMessage(String event, String message,
                                         EventParseCallback callback) {
        // Guard for every path below: the later methods use callback without checking it, and a
        // switch on a null String would throw, so bad input stops here silently.
        if (TextUtils.isEmpty(event) || TextUtils.isEmpty(message) || callback == null) {
            return;
        }
        // The outer event name only chooses a parsing path; for the MQTT group the final dispatch
        // uses notifyType from the payload header, not this name.
        switch (event) {
            case "deviceProfileUpdate":
                // Forwarded with the raw, unparsed message, unlike the MQTT group below.
                callback.onProfileUpdate(message);
                break;
            case "mainHelpUpdate":
                callback.onMainHelpUpdate();
                break;
            // mqtt通用event统一按mqtt消息解析
            case "bindDevice":
            case "denial":
            case "unsubscribe":
            case "deviceAdded":
            case "deviceDataChanged":
            case "deviceStatus":
            case "ruleExecuted":
            case "deviceDeleted":
            case "serviceTokenUpdated":
            case "duplicateLogin":
            case "createDevGroup":
            case "updateDevGroup":
            case "deleteDevGroup":
            case "addHomeMember":
            case "deleteHomeMember":
            case "roomNameUpdated":
            case "deviceNameUpdated":
            case "roomAdded":
            case "roomDeleted":
            case "deviceMoved":
            case "addHomeDevice":
            case "deleteHomeDevice":
            case "deviceInfoSync":
            case "deviceMovedApp":
            case "InviteEvent":
                parseMqttEventMessage(message, callback);
                break;
            default:
                // Any name outside the lists above, including ones this class does not know, is
                // tried as subsystem data.
                parseSubsystemData(event, message, callback);
                break;
        }
    }

    /**
     * 根据event获取subsystem事件处理
     *
     * @param event mqtt event
     * @param message mqtt消息内容
     * @param callback 事件回调接口
     */
    public static void parseSubsystemData(String event, String message,
                                          EventParseCallback callback) {
        // Subsystem messages share the ControlResponse envelope, but only its body string is
        // forwarded and its header is ignored. A message that does not parse ends the call with no
        // log.
        ControlResponse response = JsonUtil.parseObject(message, ControlResponse.class);
        if (response == null) {
            return;
        }
        String body = response.getBody();
        switch (event) {
            case "deviceTopoEvent":
                callback.onSubsystemTopoChanged(body);
                break;
            case "deleteEvent":
                callback.onSubsystemRemoved(body);
                break;
            case "attrUpdateEvent":
                callback.onSubsystemAttrChanged(body);
                break;
            case "addEvent":
                callback.onSubsystemAdded(body);
                break;
            case "refreshEvent":
                callback.onSubsystemRefresh(body);
                break;
            // Event names with no subsystem meaning are dropped without a log.
            default:
                break;
        }
    }

    /**
     * 解析mqtt消息
     *
     * @param message mqtt消息内容
     * @param callback 事件回调接口
     */
    public static void parseMqttEventMessage(String message,
                                             EventParseCallback callback) {
        // Two unwrap steps, envelope then header, must both succeed before anything is dispatched;
        // a missing header returns silently.
        ControlResponse response = JsonUtil.parseObject(message, ControlResponse.class);
        if (response == null) {
            return;
        }
        MqttResHeaderEntity mqttResHeader = response.getHeader();
        if (mqttResHeader == null) {
            return;
        }
        String notifyType = mqttResHeader.getNotifyType();
        if (TextUtils.isEmpty(notifyType)) {
            Log.warn(true, TAG, "handleNotifyType notifyType is null");
            return;
        }
        // Only the body reaches the handlers. For example, an envelope whose header notifyType is
        // "deviceStatus" sends its body to dealDeviceStatusChange, whatever the outer event name
        // was.
        handleNotifyType(notifyType, response.getBody(), callback);
    }

    //CHECKSTYLE:OFF

    /**
     * 这里是根据notifyType分类事件，可在这里对不同事件进行业务通知或处理
     *
     * @param notifyType 广播具体类型
     * @param message 广播事件具体内容
     * @param callback 转发广播接口
     */
    public static void handleNotifyType(String notifyType, String message,
                                        EventParseCallback callback) {
        Log.info(true, TAG, "handleNotifyType msg : " + notifyType);
        // Device, member, share, invite and room notify types are handled here; every other type
        // goes to handleOtherNotify.
        switch (notifyType) {
            case "ruleExecuted":
                dealRuleExecuted(message, callback);
                break;
            case "deviceAdded":
            case "bindDevice":
                dealDeviceAdd(message, callback);
                break;
            case "deviceDataChanged":
                dealDeviceDataChange(message, callback);
                break;
            case "deviceStatus":
                dealDeviceStatusChange(message, callback);
                break;
            case "deviceDeleted":
                dealDeviceDelete(message, callback);
                break;
            case "addHomeMember":
            case "deleteHomeMember":
                // The notifyType is passed on because one parser serves both add and delete and
                // picks the callback method from it.
                dealHomeMemberChange(notifyType, message, callback);
                break;
            case "addHomeDevice":
            case "deleteHomeDevice":
                dealHomeDeviceShare(notifyType, message, callback);
                break;
            case "InviteEvent":
                dealInviteMembers(message, callback);
                break;
            case "roomNameUpdated":
            case "roomAdded":
            case "roomDeleted":
                dealRoomNameChange(notifyType, message, callback);
                break;
            case "deviceNameUpdated":
            case "deviceMoved":
                dealDeviceRoomOrNameChanged(notifyType, message, callback);
                break;
            default:
                handleOtherNotify(notifyType, message, callback);
                break;
        }
    }
    //CHECKSTYLE:ON

    /**
     * 其他notify类型处理
     *
     * @param notifyType 广播具体类型
     * @param message 广播事件具体内容
     * @param callback 转发广播接口
     */
    public static void handleOtherNotify(String notifyType, String message,
                                         EventParseCallback callback) {
        Log.info(true, TAG, "handleOtherNotify notifyType : " + notifyType);
        // Unmatched types end up in the default branch and are ignored after the info log above.
        switch (notifyType) {
            case "createDevGroup":
            case "updateDevGroup":
            case "deleteDevGroup":
                dealDeviceGroupNotify(notifyType, message, callback);
                break;
            case "deviceInfoSync":
                dealDeviceInfoSync(message, callback);
                break;
            case "deviceMovedApp":
                dealDeviceRoomChange(message, callback);
                break;
            case "serviceTokenUpdated":
                // The body is not parsed into an entity: only the integer at key "sceneId" is
                // forwarded, with -1 given to JsonUtil.getInt as the fallback argument.
                callback.onServiceTokenUpdate(JsonUtil.getInt(message, "sceneId", -1));
                break;
            case "duplicateLogin":
                dealDuplicateLogin(message, callback);
                break;
            case "denial":
                // The body is not read for denial or unsubscribe; the type alone triggers the
                // callback.
                callback.onAccountDenial();
                break;
            case "unsubscribe":
                callback.onAccountUnsubscribe();
                break;
            default:
                break;
        }
    }

    /**
     * 设备组通知处理
     *
     * @param notifyType 广播具体类型
     * @param message 广播事件具体内容
     * @param callback 转发广播接口
     */
    public static void dealDeviceGroupNotify(String notifyType, String message,
                                             EventParseCallback callback) {
        // Repeats the entry guard because this method is public and can be called directly.
        if (TextUtils.isEmpty(notifyType) || TextUtils.isEmpty(message) || callback == null) {
            return;
        }
        switch (notifyType) {
            case "createDevGroup":
                // A created group is parsed as a full HiLinkDeviceEntity, while update and delete
                // use their own MQTT entity types. The parse result is not checked for null here,
                // so whatever JsonUtil returns is passed on.
                callback.onDeviceGroupCreate(JsonUtil.parseObject(message, HiLinkDeviceEntity.class));
                break;
            case "updateDevGroup":
                callback.onDeviceGroupUpdate(JsonUtil.parseObject(message,
                    UpdateDeviceGroupMqttEntity.class));
                break;
            case "deleteDevGroup":
                callback.onDeviceGroupDelete(JsonUtil.parseObject(message,
                    DeleteDeviceGroupMqttEntity.class));
                break;
            default:
                Log.warn(true, TAG, "invalid notifyType ", notifyType);
                break;
        }
    }

    /**
     * 子设备添加处理
     *
     * @param message 广播事件具体内容
     * @param callback 转发广播接口
     */
    public static void dealDeviceAdd(String message, EventParseCallback callback) {
        // Used for both deviceAdded and bindDevice; a body that does not parse is logged and no
        // callback is made.
        HiLinkDeviceEntity hiLinkDeviceEntity = JsonUtil.parseObject(message,
            HiLinkDeviceEntity.class);
        if (hiLinkDeviceEntity == null) {
            Log.warn(true, TAG, "dealDeviceAdd entity is null");
            return;
        }
        callback.onDeviceAdd(hiLinkDeviceEntity);
    }

    public static void dealRuleExecuted(String message, EventParseCallback callback) {
        // The body is forwarded as a raw string with no parsing or null check.
        callback.onRuleExecuted(message);
    }

    public static void dealDeviceDataChange(String message, EventParseCallback callback) {
        // The whole parsed entity is forwarded, unlike the status and delete handlers below that
        // reuse this entity type but forward single fields.
        DeviceDataChangeEntity deviceDataChangeEntity = JsonUtil.parseObject(message, DeviceDataChangeEntity.class);
        if (deviceDataChangeEntity == null) {
            Log.warn(true, TAG, "dealDeviceDataChange entity is null");
            return;
        }
        callback.onDeviceDataChange(deviceDataChangeEntity);
    }

    public static void dealDeviceStatusChange(String message, EventParseCallback callback) {
        // Only the device id and status are taken from the parsed entity; its other fields are
        // dropped.
        DeviceDataChangeEntity deviceDataChangeEntity = JsonUtil.parseObject(message, DeviceDataChangeEntity.class);
        if (deviceDataChangeEntity == null) {
            Log.warn(true, TAG, "dealDeviceStatusChange entity is null");
            return;
        }
        callback.onDeviceStatusChange(deviceDataChangeEntity.getDeviceId(), deviceDataChangeEntity.getStatus());
    }

    public static void dealDeviceDelete(String message, EventParseCallback callback) {
        // Only the device id is forwarded.
        DeviceDataChangeEntity deviceDataChangeEntity = JsonUtil.parseObject(message, DeviceDataChangeEntity.class);
        if (deviceDataChangeEntity == null) {
            Log.warn(true, TAG, "dealDeviceDelete entity is null");
            return;
        }
        callback.onDeviceDelete(deviceDataChangeEntity.getDeviceId());
    }

    public static void dealHomeMemberChange(String notifyType, String message,
                                            EventParseCallback callback) {
        // A single MemberMqttEntity shape serves both add and delete, and notifyType picks which
        // callback gets it.
        MemberMqttEntity memberMqttEntity = JsonUtil.parseObject(message, MemberMqttEntity.class);
        if (memberMqttEntity == null) {
            Log.error(true, TAG, "dealHomeMemberChange memberMqttEntity is null");
            return;
        }
        switch (notifyType) {
            case "addHomeMember":
                callback.onHomeMemberAdd(memberMqttEntity);
                break;
            case "deleteHomeMember":
                callback.onHomeMemberDelete(memberMqttEntity);
                break;
            default:
                break;
        }
    }

    public static void dealHomeDeviceShare(String notifyType, String message,
                                           EventParseCallback callback) {
        // The same entity is forwarded for share and for cancel share, chosen by notifyType.
        OtherSharedDeviceMqttEntity sharedDeviceMqttEntity = JsonUtil.parseObject(message,
            OtherSharedDeviceMqttEntity.class);
        if (sharedDeviceMqttEntity == null) {
            Log.debug(true, TAG, " dealHomeDeviceShare sharedDeviceMqttEntity is null");
            return;
        }
        switch (notifyType) {
            case "addHomeDevice":
                callback.onHomeDeviceShare(sharedDeviceMqttEntity);
                break;
            case "deleteHomeDevice":
                callback.onHomeDeviceCancelShare(sharedDeviceMqttEntity);
                break;
            default:
                break;
        }
    }

    public static void dealInviteMembers(String message, EventParseCallback callback) {
        // The body is a JSON array. A null list is dropped, but an empty list is still passed to
        // onInviteMembers.
        List<MemberInviteMqttEntity> inviteMqttEntityList = JsonUtil.parseArray(message,
                MemberInviteMqttEntity.class);
        if (inviteMqttEntityList == null) {
            Log.debug(true, TAG, " dealInviteMembers inviteMqttEntityList is null");
            return;
        }
        callback.onInviteMembers(inviteMqttEntityList);
    }

    public static void dealRoomNameChange(String notifyType, String message,
                                          EventParseCallback callback) {
        RoomMqttEntity roomMqttEntity = JsonUtil.parseObject(message, RoomMqttEntity.class);
        if (roomMqttEntity == null) {
            Log.warn(true, TAG, "dealRoomNameChange entity is null");
            return;
        }
        List<RoomMemberInfo> roomMemberInfoList = roomMqttEntity.getRoomMemberInfo();
        // Only the first RoomMemberInfo in the list is used, so any further entries in one message
        // are ignored.
        if (roomMemberInfoList == null || roomMqttEntity.getRoomMemberInfo().isEmpty()) {
            Log.warn(true, TAG, "dealRoomNameChange roomMemberInfoList is null");
            return;
        }
        final RoomMemberInfo roomMemberInfo = CompatUtils.getFirstElement(roomMemberInfoList);
        // Catches a list whose first element is itself null.
        if (roomMemberInfo == null) {
            Log.warn(true, TAG, "dealRoomNameChange roomMemberInfo is null");
            return;
        }
        switch (notifyType) {
            case "roomNameUpdated":
                callback.onRoomNameChange(roomMemberInfo.getRoomId(), roomMemberInfo.getName());
                break;
            case "roomDeleted":
                callback.onRoomDelete(roomMemberInfo.getRoomId());
                break;
            case "roomAdded":
                // Declared before the try so the callback below still runs whatever happens inside
                // it.
                RoomCloudEntity roomCloudEntity = null;
                try {
                    roomCloudEntity = new RoomCloudEntity();
                    // The room id is a string that must parse as a Long. If it does not, the
                    // exception is logged and onRoomAdd still receives the entity already created,
                    // with no id, name or description set by this code.
                    roomCloudEntity.setId(Long.valueOf(roomMemberInfo.getRoomId()));
                    roomCloudEntity.setName(roomMemberInfo.getName());
                    roomCloudEntity.setDescription(roomMemberInfo.getDescription());
                } catch (NumberFormatException e) {
                    Log.error(true, TAG, " dealRoomAdd NumberFormatException ");
                }
                callback.onRoomAdd(roomCloudEntity);
                break;
            default:
                break;
        }
    }

    public static void dealDeviceRoomOrNameChanged(String notifyType, String message,
                                                   EventParseCallback callback) {
        // Navigates room list, then first room, then its members, then first member; any missing
        // level is logged and the call ends without a callback.
        RoomMqttEntity roomMqttEntity = JsonUtil.parseObject(message, RoomMqttEntity.class);
        if (roomMqttEntity == null) {
            Log.warn(true, TAG, "dealDeviceMoved roomMqttEntity is null");
            return;
        }
        List<RoomMemberInfo> roomMemberInfoList = roomMqttEntity.getRoomMemberInfo();
        if (roomMemberInfoList == null || roomMqttEntity.getRoomMemberInfo().isEmpty()) {
            Log.warn(true, TAG, "dealDeviceMoved roomMemberInfoList is null");
            return;
        }
        final RoomMemberInfo roomMemberInfo = CompatUtils.getFirstElement(roomMemberInfoList);
        if (roomMemberInfo == null) {
            Log.warn(true, TAG, "dealDeviceMoved roomMemberInfo is null");
            return;
        }
        List<RoomMemberInfo.Members> membersList = roomMemberInfo.getMembers();
        if (membersList == null || membersList.isEmpty()) {
            Log.warn(true, TAG, "dealDeviceMoved members is null");
            return;
        }
        final RoomMemberInfo.Members member = CompatUtils.getFirstElement(membersList);
        if (member == null) {
            Log.warn(true, TAG, "dealDeviceMoved member is null");
            return;
        }
        switch (notifyType) {
            case "deviceNameUpdated":
                callback.onDeviceNameChange(member.getDeviceId(), member.getDeviceName());
                break;
            case "deviceMoved":
                // A move reports the first member's device id together with the id and name of the
                // room that holds it.
                callback.onDeviceMoved(member.getDeviceId(), roomMemberInfo.getRoomId(), roomMemberInfo.getName());
                break;
            default:
                break;
        }
    }

    public static void dealDuplicateLogin(String message, EventParseCallback callback) {
        // Only the client id string is read from the body; an empty or missing value is logged and
        // not forwarded.
        String clientId = JsonUtil.getString(message, FIELD_NAME_MQTT_CLIENT_ID);
        if (TextUtils.isEmpty(clientId)) {
            Log.warn(true, TAG, "dealDuplicateLogin entity is null");
            return;
        }
        callback.onDuplicateLogin(clientId);
    }

    public static void dealDeviceInfoSync(String message, EventParseCallback callback) {
        // A device info sync is reported to the callback as a name change, using the device id and
        // name from the parsed device entity.
        HiLinkDeviceEntity entity = JsonUtil.parseObject(message, HiLinkDeviceEntity.class);
        if (entity == null) {
            Log.warn(true, TAG, "dealDeviceAdd entity is null");
            return;
        }
        callback.onDeviceNameChange(entity.getDeviceId(), entity.getDeviceName());
    }

    public static void dealDeviceRoomChange(String message, EventParseCallback callback) {
        // Unlike dealInviteMembers, an empty list is dropped as well as a null one. A non-empty
        // list goes to the list form of onDeviceMoved.
        List<DeviceMovedEntity> deviceMovedEntityList = JsonUtil.parseArray(message, DeviceMovedEntity.class);
        if (deviceMovedEntityList == null || deviceMovedEntityList.isEmpty()) {
            return;
        }
        callback.onDeviceMoved(deviceMovedEntityList);
    }
}
