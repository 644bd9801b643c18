/*
 * Reports how a device-command action ran. It repeats the device id, device type and command of
 * ActionDeviceCmdEntity under the same JSON keys and adds a "result" object, on top of the type,
 * id, transfer info and execute time from BaseActionResultEntity. Because the keys match, the
 * action fields of a result payload map onto the same names as in the action itself.
 */
package com.huawei.hilink.framework.kit.entity.rule;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.kit.utils.FuzzyData;

/**
 * 设备操作action的执行结果数据类
 */
public class ActionDeviceCmdResultEntity extends BaseActionResultEntity {
    /**
     * Fixed version id for Java serialization; changing it makes previously serialized instances
     * fail to deserialize.
     */
    public static final long serialVersionUID = -1137860234563407937L;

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

    /**
     * 规则执行结果信息
     */
    @JSONField(name = "result")
    public RuleEventResultInfoEntity mResult;

    /**
     * ActionDeviceCmdResultEntity 类构造函数
     */
    public ActionDeviceCmdResultEntity() {
        // All fields start as null; fastjson fills them through the annotated setters after
        // calling this constructor.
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
     * get result
     *
     * @return result
     */
    @JSONField(name = "result")
    public RuleEventResultInfoEntity getResult() {
        return mResult;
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

    /**
     * set result
     *
     * @param result result
     */
    @JSONField(name = "result")
    public void setResult(RuleEventResultInfoEntity result) {
        this.mResult = result;
    }

    @Override
    public String toString() {
        // The execute time is read through getExecuteTime and the device id is passed through
        // FuzzyData.fuzzy; the inherited type, id and transfer info are not printed.
        return "ActionDeviceCmdResultEntity{" +
            ", executeTime='" + getExecuteTime() + "'" +
            ", mDeviceId='" + FuzzyData.fuzzy(mDeviceId) + '\'' +
            ", mDeviceType='" + mDeviceType + '\'' +
            ", mCommand=" + mCommand +
            ", mResult=" + mResult +
            '}';
    }
}
