package com.huawei.ncdft.bt.info;

/**
 * chip state info
 *
 */
public class BtChrChipStateInfo {
    /**
     * State codes for mHightPowerState. The setter accepts any int without checking it against
     * these values.
     */
    public static final int STATE_POWER_LOW = 0;
    public static final int STATE_POWER_HIGH = 1;

    private int mHightPowerState;
    private int mHightPowerDura;

    private String mChipStype;

    /**
     * constructor.
     */
    public BtChrChipStateInfo() {
        // Defaults stay in place until the setters are called: low power state, zero duration and
        // an empty chip type.
        mHightPowerState = STATE_POWER_LOW;
        mHightPowerDura = 0;
        mChipStype = "";
    }

    /**
     * get hight power state
     *
     * @return hight power state
     */
    public int getHightPowerState() {
        return mHightPowerState;
    }

    /**
     * set hight power state
     *
     * @param hightPowerState hight power state
     */
    public void setHightPowerState(int hightPowerState) {
        mHightPowerState = hightPowerState;
    }

    /**
     * get hight power dura
     *
     * @return hight power dura
     */
    public int getHightPowerDura() {
        return mHightPowerDura;
    }

    /**
     * set hight power dura
     *
     * @param hightPowerDura hight power dura
     */
    public void setHightPowerDura(int hightPowerDura) {
        mHightPowerDura = hightPowerDura;
    }

    /**
     * get chip style
     *
     * @return chip style
     */
    public String getChipStype() {
        return mChipStype;
    }

    /**
     * set chip style
     *
     * @param chipStyle chip style
     */
    public void setChipStype(String chipStyle) {
        mChipStype = chipStyle;
    }
}
