package com.huawei.lcagent.service.model;

/**
 * main common proc msg param
 *
 */
public final class MainCommonProcMsgParam implements IProcMsgParam {
    /**
     * Both fields default to 0 until their setters are called, because there is no constructor
     * taking them.
     */
    private int subType;
    private int timerId;

    /**
     * get timer id
     *
     * @return int
     */
    public int getTimerId() {
        return timerId;
    }

    /**
     * set timer id
     *
     * @param timerId timerId
     */
    public void setTimerId(int timerId) {
        this.timerId = timerId;
    }

    /**
     * get sub type
     *
     * @return int
     */
    public int getSubType() {
        return subType;
    }

    /**
     * set sub type
     *
     * @param subType sub type
     */
    public void setSubType(int subType) {
        this.subType = subType;
    }
}
