/*
 * Describes a rule action that sends one command to one device: the target device id and type plus
 * a CmdEntity carrying the service id, message type and body. It inherits type, id and transfer
 * info from BaseActionEntity, and getLabel reads its label out of that transfer info. The
 * @JSONField names on both fields and accessors fix the JSON keys ("devId", "devType", "cmd")
 * independently of the m-prefixed Java names.
 */
package com.huawei.hilink.framework.kit.entity.rule;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.kit.entity.TransInfoEntity;
import com.huawei.hilink.framework.kit.utils.FuzzyData;

/**
 * 正向规则的设备操作action数据类
 */
public class ActionDeviceCmdEntity extends BaseActionEntity {
    public static final long serialVersionUID = 1922019904914504839L;

    /**
     * deviceId: 需要操作的设备id
     */
    @JSONField(name = "devId")
    public String mDeviceId;

    /**
     * 需要操作的设备类型
     */
    @JSONField(name = "devType")
    public String mDeviceType;

    /**
     * 需要操作的设备指令
     */
    @JSONField(name = "cmd")
    public CmdEntity mCommand;

    public ActionDeviceCmdEntity() {
        super();
    }

    /**
     * get deviceId
     *
     * @return deviceId
     */
    @JSONField(name = "devId")
    public String getDeviceId() {
        return mDeviceId;
    }

    /**
     * get deviceType
     *
     * @return deviceType
     */
    @JSONField(name = "devType")
    public String getDeviceType() {
        return mDeviceType;
    }

    /**
     * get cmd
     *
     * @return cmd
     */
    @JSONField(name = "cmd")
    public CmdEntity getCommand() {
        return mCommand;
    }

    /**
     * 获取action标签
     *
     * @return 标签，无标签时为空字符串
     */
    public String getLabel() {
        // Returns an empty string when either the transfer info or its label is missing, so both
        // missing cases give the same empty result instead of null.
        TransInfoEntity transInfo = this.mTransInfo;
        if (transInfo == null || transInfo.getLabel() == null) {
            return "";
        }
        return mTransInfo.getLabel();
    }

    /**
     * set device id
     *
     * @param deviceId deviceId
     */
    @JSONField(name = "devId")
    public void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }

    /**
     * set device type
     *
     * @param deviceType deviceType
     */
    @JSONField(name = "devType")
    public void setDeviceType(String deviceType) {
        this.mDeviceType = deviceType;
    }

    /**
     * set cmd
     *
     * @param command cmd
     */
    @JSONField(name = "cmd")
    public void setCommand(CmdEntity command) {
        this.mCommand = command;
    }

    @Override
    public String toString() {
        // The device id goes through FuzzyData.fuzzy before it is printed, while device type and
        // command are printed as they are.
        return "ActionDeviceCmdEntity{" +
            ", mDeviceId='" + FuzzyData.fuzzy(mDeviceId) + '\'' +
            ", mDeviceType='" + mDeviceType + '\'' +
            ", mCommand=" + mCommand +
            '}';
    }
}
