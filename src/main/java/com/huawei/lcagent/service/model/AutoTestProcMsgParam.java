package com.huawei.lcagent.service.model;

public final class AutoTestProcMsgParam implements IProcMsgParam {
    private int subType;
    private String testType;
    private boolean isSwitchOn;

    public AutoTestProcMsgParam(int subType, String testType, boolean isSwitchOn) {
        this.subType = subType;
        this.testType = testType;
        this.isSwitchOn = isSwitchOn;
    }

    /**
     * Only subType 11 means set test type and only 12 means set switch. Any other subType matches
     * neither.
     */
    public boolean isSetTestType() {
        return subType == 11;
    }

    public boolean isSetTestSwitch() {
        return subType == 12;
    }

    public String getTestType() {
        return testType;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public boolean isSwitchOn() {
        return isSwitchOn;
    }

}
