package com.huawei.hilink.framework.kit.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.kit.utils.ComparatorUtils;
import com.huawei.hilink.framework.kit.utils.FuzzyData;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Hilink device entity
 */
public class HiLinkDeviceEntity implements Serializable, Comparable<HiLinkDeviceEntity> {
    /**
     * Default serial version UID
     */
    public static final long serialVersionUID = 8211599399697008927L;

    /**
     * Every instance returns this value from hashCode, so entities that are equal always share a
     * hash code. Hash-based collections then rely on equals alone to tell entries apart.
     */
    public static final int HASH_CODE_NUM = 42;

    /**
     * Returned by compareTo to place this entity before the target.
     */
    public static final int COMPARE_RESULT_SMALL = -1;

    /**
     * Initial capacity of the buffer built in toString.
     */
    public static final int STRING_BUFFER_LEN = 1024;

    /**
     * dev id
     */
    @JSONField(name = "devId")
    public String mDevId;

    /**
     * register time
     */
    @JSONField(name = "registryTime")
    public String mRegistryTime;

    /**
     * gateway id
     */
    @JSONField(name = "gatewayId")
    public String mGatewayId;

    /**
     * dev name
     */
    @JSONField(name = "devName")
    public String mDeviceName;

    /**
     * node type
     */
    @JSONField(name = "nodeType")
    public String mNodeType;

    /**
     * third party id
     */
    @JSONField(name = "thirdPartyId")
    public String mThirdPartyId;

    /**
     * role
     */
    @JSONField(name = "role")
    public String mRole;

    /**
     * status
     */
    @JSONField(name = "status")
    public String mStatus;

    /**
     * operation list
     */
    @JSONField(name = "operations")
    public List<String> mOperations;

    /**
     * dev tag map
     */
    @JSONField(name = "devTags")
    public Map<String, String> mDevTags;

    /**
     * room name
     */
    @JSONField(name = "roomName")
    public String mRoomName;

    /**
     * home id
     */
    @JSONField(name = "homeId")
    public String mHomeId;

    /**
     * home name
     */
    @JSONField(name = "homeName")
    public String mHomeName;

    /**
     * room id
     */
    @JSONField(name = "roomId")
    public Long mRoomId;

    /**
     * home type
     */
    @JSONField(name = "homeType")
    public String mHomeType;

    /**
     * device info entity
     */
    @JSONField(name = "devInfo")
    public DeviceInfoEntity mDevInfo;

    /**
     * services
     */
    @JSONField(name = "services")
    public List<ServiceEntity> mServices;

    /**
     * devices
     */
    @JSONField(name = "devIds")
    public List<ChildrenDeviceEntity> mChildrenDeviceIds;

    /**
     * group ids of family
     */
    @JSONField(name = "familyGroupIds")
    public List<String> mFamilyGroupIds;

    /**
     * hilink device entity
     */
    public HiLinkDeviceEntity() {
    }

    /**
     * Get children device ids
     *
     * @return List of children device ids
     */
    @JSONField(name = "devIds")
    public List<HiLinkDeviceEntity.ChildrenDeviceEntity> getChildrenDeviceIds() {
        // Uses the JSON key "devIds", although the list holds child device objects rather than
        // plain id strings.
        return mChildrenDeviceIds;
    }

    /**
     * Get dev id
     *
     * @return Dev id
     */
    @JSONField(name = "devId")
    public String getDevId() {
        // Reads the same field as getDeviceId, so the id is written under both "devId" and
        // "deviceId".
        return mDevId;
    }

    /**
     * Get devices tags
     *
     * @return Map of dev tags.
     */
    @JSONField(name = "devTags")
    public Map<String, String> getDevTags() {
        return mDevTags;
    }

    /**
     * Getter method of device ID
     *
     * @return Device ID
     */
    @JSONField(name = "deviceId")
    public String getDeviceId() {
        // This is a second accessor for mDevId, under the key "deviceId". setDeviceId and setDevId
        // both overwrite that one field, so input carrying both keys keeps whichever is applied
        // last.
        return mDevId;
    }

    /**
     * Get device information object
     *
     * @return DeviceInfoEntity object
     */
    @JSONField(name = "devInfo")
    public DeviceInfoEntity getDeviceInfo() {
        // The annotation keeps the key "devInfo" that the field uses, rather than a key derived
        // from the accessor name.
        return mDevInfo;
    }

    /**
     * Get device name
     *
     * @return Device name
     */
    @JSONField(name = "devName")
    public String getDeviceName() {
        // The annotation keeps the key "devName" that the field uses, rather than a key derived
        // from the accessor name.
        return mDeviceName;
    }

    /**
     * Getter method of device type
     *
     * @return Device type
     */
    @JSONField(serialize = false)
    public String getDeviceType() {
        // The value is derived from mDevInfo and excluded from serialization, so it never appears
        // as its own JSON key. Returns null when no device info is set.
        if (mDevInfo != null) {
            return this.mDevInfo.getDeviceType();
        }
        return null;
    }

    /**
     * Get family group id list
     *
     * @return family group id list
     */
    @JSONField(name = "familyGroupIds")
    public List<String> getFamilyGroupIds() {
        return mFamilyGroupIds;
    }

    /**
     * Get gateway id of device
     *
     * @return Gateway ID of device
     */
    @JSONField(name = "gatewayId")
    public String getGatewayId() {
        return mGatewayId;
    }

    /**
     * Get home id
     *
     * @return Home id
     */
    @JSONField(name = "homeId")
    public String getHomeId() {
        return mHomeId;
    }

    /**
     * Get home name
     *
     * @return Home name
     */
    @JSONField(name = "homeName")
    public String getHomeName() {
        return mHomeName;
    }

    /**
     * Get home type
     *
     * @return Home type
     */
    @JSONField(name = "homeType")
    public String getHomeType() {
        return mHomeType;
    }

    /**
     * Get Deivice nodeType
     *
     * @return nodeType
     */
    @JSONField(name = "nodeType")
    public String getNodeType() {
        return mNodeType;
    }

    /**
     * Add Getter method of mOperation
     *
     * @return mOperation
     */
    public List<String> getOperations() {
        return mOperations;
    }

    /**
     * Get product id
     *
     * @return Product Id
     */
    public String getProdId() {
        // Returns an empty string, not null, when no device info is set, unlike getDeviceType.
        if (this.mDevInfo != null) {
            return this.mDevInfo.getProductId();
        }
        return "";
    }

    /**
     * Get registry time
     *
     * @return Registry time
     */
    @JSONField(name = "registryTime")
    public String getRegistryTime() {
        return mRegistryTime;
    }

    /**
     * Get role
     *
     * @return role
     */
    @JSONField(name = "role")
    public String getRole() {
        return mRole;
    }

    /**
     * Get Room ID
     *
     * @return Room ID
     */
    @JSONField(name = "roomId")
    public Long getRoomId() {
        return mRoomId;
    }

    /**
     * Get Room name
     *
     * @return Room name
     */
    @JSONField(name = "roomName")
    public String getRoomName() {
        return mRoomName;
    }

    /**
     * Get service object
     *
     * @return ServiceEntity object
     */
    @JSONField(name = "services")
    public List<ServiceEntity> getServices() {
        return mServices;
    }

    /**
     * Get device status
     *
     * @return Device status
     */
    @JSONField(name = "status")
    public String getStatus() {
        return mStatus;
    }

    /**
     * Getter method of mThirdPartyId
     *
     * @return mThirdPartyId
     */
    @JSONField(name = "thirdPartyId")
    public String getThirdPartyId() {
        return mThirdPartyId;
    }

    /**
     * Set children device ids
     *
     * @param list List
     */
    @JSONField(name = "devIds")
    public void setChildrenDeviceIds(List<HiLinkDeviceEntity.ChildrenDeviceEntity> list) {
        this.mChildrenDeviceIds = list;
    }

    /**
     * Set dev id
     *
     * @param devId DeviceId
     */
    @JSONField(name = "devId")
    public void setDevId(String devId) {
        this.mDevId = devId;
    }

    /**
     * Set Devices tags
     *
     * @param map Dev Tags Map
     */
    @JSONField(name = "devTags")
    public void setDevTags(Map<String, String> map) {
        this.mDevTags = map;
    }

    /**
     * Set device ID
     *
     * @param id Device ID
     */
    @JSONField(name = "deviceId")
    public void setDeviceId(String id) {
        mDevId = id;
    }

    /**
     * Set device information object
     *
     * @param deviceInfo DeviceInfoEntity object
     */
    @JSONField(name = "devInfo")
    public void setDeviceInfo(DeviceInfoEntity deviceInfo) {
        this.mDevInfo = deviceInfo;
    }

    /**
     * Set Device name
     *
     * @param deviceName Device name
     */
    @JSONField(name = "devName")
    public void setDeviceName(String deviceName) {
        this.mDeviceName = deviceName;
    }

    /**
     * Set family group ids
     *
     * @param familyGroupIds Family group ids
     */
    @JSONField(name = "familyGroupIds")
    public void setFamilyGroupIds(List<String> familyGroupIds) {
        this.mFamilyGroupIds = familyGroupIds;
    }

    /**
     * Setter method of gateway ID
     *
     * @param gateWayId GateWay ID
     */
    @JSONField(name = "gatewayId")
    public void setGatewayId(String gateWayId) {
        this.mGatewayId = gateWayId;
    }

    /**
     * Set home id
     *
     * @param homeId Home id
     */
    @JSONField(name = "homeId")
    public void setHomeId(String homeId) {
        this.mHomeId = homeId;
    }

    /**
     * Set home name
     *
     * @param homeName Home name
     */
    @JSONField(name = "homeName")
    public void setHomeName(String homeName) {
        this.mHomeName = homeName;
    }

    /**
     * Set home type
     *
     * @param homeType Home Type
     */
    @JSONField(name = "homeType")
    public void setHomeType(String homeType) {
        this.mHomeType = homeType;
    }

    /**
     * Set Deivice nodeType
     *
     * @param nodeType Node type
     */
    @JSONField(name = "nodeType")
    public void setNodeType(String nodeType) {
        mNodeType = nodeType;
    }

    /**
     * Add setter method of mOperation
     *
     * @param operations mOperations
     */
    public void setOperations(List<String> operations) {
        this.mOperations = operations;
    }

    /**
     * Set registry time
     *
     * @param registryTime registry time
     */
    @JSONField(name = "registryTime")
    public void setRegistryTime(String registryTime) {
        this.mRegistryTime = registryTime;
    }

    /**
     * Set Role
     *
     * @param role role
     */
    @JSONField(name = "role")
    public void setRole(String role) {
        this.mRole = role;
    }

    /**
     * Set room Id
     *
     * @param roomId Room ID
     */
    @JSONField(name = "roomId")
    public void setRoomId(Long roomId) {
        this.mRoomId = roomId;
    }

    /**
     * Set room name
     *
     * @param roomName Room name
     */
    @JSONField(name = "roomName")
    public void setRoomName(String roomName) {
        this.mRoomName = roomName;
    }

    /**
     * Set service object
     *
     * @param services ServiceEntity object
     */
    @JSONField(name = "services")
    public void setServices(List<ServiceEntity> services) {
        this.mServices = services;
    }

    /**
     * Set device status
     *
     * @param status Device status
     */
    @JSONField(name = "status")
    public void setStatus(String status) {
        this.mStatus = status;
    }

    /**
     * Setter method of mThirdPartyId
     *
     * @param thirdPartyId thirdPartyId
     */
    @JSONField(name = "thirdPartyId")
    public void setThirdPartyId(String thirdPartyId) {
        this.mThirdPartyId = thirdPartyId;
    }

    /**
     * To string
     *
     * @return String
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer(STRING_BUFFER_LEN);
        // Device and gateway ids are masked with FuzzyData before output. Names, status and the
        // other fields are printed as they are.
        sb.append("HiLinkDeviceEntity{deviceId='").append(FuzzyData.fuzzy(mDevId)).append('\'');
        sb.append("devName='").append(mDeviceName).append('\'');
        sb.append("roomName='").append(mRoomName).append('\'');
        sb.append("status='").append(mStatus).append('\'');
        sb.append(", gatewayId='").append(FuzzyData.fuzzy(mGatewayId)).append('\'');
        sb.append(", nodeType='").append(mNodeType).append('\'');
        sb.append(", role=").append(mRole);
        sb.append(", operations=").append(mOperations);
        sb.append(", homeType=").append(mHomeType);
        sb.append(", registerTime=").append(mRegistryTime);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Compare to
     *
     * @param target target
     * @return Compare result
     */
    @Override
    public int compareTo(HiLinkDeviceEntity target) {
        // A null target sorts after this entity instead of raising an exception.
        if (target == null) {
            return COMPARE_RESULT_SMALL;
        }

        // When the target's device name is empty, a device with a name sorts first.
        if (TextUtils.isEmpty(target.getDeviceName())) {
            // When both names are empty, neither entity is placed first by name and the order
            // falls to the device id.
            if (!TextUtils.isEmpty(this.getDeviceName())) {
                return COMPARE_RESULT_SMALL;
            }
        } else {
            // Names decide the order, and only equal names reach the id comparison below.
            if (TextUtils.isEmpty(this.getDeviceName())) {
                return -COMPARE_RESULT_SMALL;
            }
            int result = ComparatorUtils.compare(mDeviceName, target.getDeviceName());
            if (result != 0) {
                return result;
            }
        }

        // The device id breaks ties, so two entities with the same name still get a fixed order.
        return ComparatorUtils.compare(mDevId, target.mDevId);
    }

    @Override
    public boolean equals(Object entity) {
        // The exact class check keeps subclass instances from being equal to this class, which
        // keeps equals symmetric.
        if (entity == null || entity.getClass() != HiLinkDeviceEntity.class) {
            return false;
        }

        if (!(entity instanceof HiLinkDeviceEntity)) {
            return false;
        }

        HiLinkDeviceEntity target = (HiLinkDeviceEntity) entity;
        // Equality needs both the device id and the name to match. TextUtils.equals treats two
        // null values as equal.
        return TextUtils.equals(mDevId, target.mDevId)
                && TextUtils.equals(mDeviceName, target.getDeviceName());
    }

    @Override
    public int hashCode() {
        // A constant stays consistent with equals whatever values the id and name hold.
        return HASH_CODE_NUM;
    }

    /**
     * Children devices
     */
    public static class ChildrenDeviceEntity implements Serializable {
        /**
         * Default serial version UID
         */
        public static final long serialVersionUID = 8212647399696882925L;

        /**
         * Device id
         */
        @JSONField(name = "id")
        public String mDeviceId;

        /**
         * Gateway id
         */
        @JSONField(name = "gatewayId")
        public String mGatewayId;

        /**
         * Children devices entity
         */
        public ChildrenDeviceEntity() {
        }

        /**
         * Get device id
         *
         * @return Device id
         */
        @JSONField(name = "id")
        public String getDeviceId() {
            // Stored under the JSON key "id", not "deviceId" as in the outer entity.
            return mDeviceId;
        }

        /**
         * Get gateway id
         *
         * @return Gateway id
         */
        @JSONField(name = "gatewayId")
        public String getGatewayId() {
            // The child's gateway id, kept under the same key "gatewayId" as the outer entity's.
            return mGatewayId;
        }

        /**
         * Setter method of device id
         *
         * @param id Device id
         */
        @JSONField(name = "id")
        public void setDeviceId(String id) {
            this.mDeviceId = id;
        }

        /**
         * Setter method of gateway id
         *
         * @param gateWayId Gateway id
         */
        @JSONField(name = "gatewayId")
        public void setGatewayId(String gateWayId) {
            this.mGatewayId = gateWayId;
        }
    }
}
