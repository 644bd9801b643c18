/*
 * Carries one auto-test request: the sub type selects whether it sets the test type or the test
 * switch, and the other two fields hold the value for either case.
 */
package com.huawei.lcagent.service.model;

import com.huawei.lcagent.constants.HiViewConstants;

public final class AutoTestProcMsgParam implements IProcMsgParam {
    private int subType;
    private String testType;
    private boolean isSwitchOn;

    public AutoTestProcMsgParam(int subType, String testType, boolean isSwitchOn) {
        this.subType = subType;
        this.testType = testType;
        this.isSwitchOn = isSwitchOn;
    }

    public boolean isSetTestType() {
        return subType == HiViewConstants.SUBTYPE_EVT_SET_TEST_TYPE;
    }

    public boolean isSetTestSwitch() {
        return subType == HiViewConstants.SUBTYPE_EVT_SET_TEST_SWITCH;
    }

    public String getTestType() {
        return testType;
    }

    public int getSubType() {
        return subType;
    }

    /**
     * Changing the sub type changes what both is-checks report.
     */
    public void setSubType(int subType) {
        this.subType = subType;
    }

    public boolean isSwitchOn() {
        return isSwitchOn;
    }

}
