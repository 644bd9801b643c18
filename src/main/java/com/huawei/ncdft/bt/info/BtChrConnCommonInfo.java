package com.huawei.ncdft.bt.info;

/**
 * common connect info
 *
 */
public class BtChrConnCommonInfo {
    /**
     * Every field is -1 until set. BtChrBaseEvent fills them from bundle ints narrowed to short,
     * so large values wrap.
     */
    private short mConInitiator = -1;

    /**
     * The three role switch fields are set together in BtChrBaseEvent.parseConnInfo, and only when
     * SN6 is present.
     */
    private short mRSInitiator = -1;

    private short mRSMaster = -1;

    private short mRSState = -1;

    /**
     * constructor.
     */
    public BtChrConnCommonInfo() {

    }

    /**
     * Get the connection initiator
     *
     * @return connection initiator
     */
    public short getConInitiator() {
        return mConInitiator;
    }

    /**
     * Set the connection initiator
     *
     * @param conInitiator connection initiator
     */
    public void setConInitiator(short conInitiator) {
        this.mConInitiator = conInitiator;
    }

    /**
     * Get the Role Switch Initiator
     *
     * @return RoleSwitch Initiator
     */
    public short getRSInitiator() {
        return mRSInitiator;
    }

    /**
     * set the Role Switch Initiator
     *
     * @param rsInitiator Role Switch Initiator
     */
    public void setRsInitiator(short rsInitiator) {
        this.mRSInitiator = rsInitiator;
    }

    /**
     * get the Role Switch Master
     *
     * @return RoleSwitch Master
     */
    public short getRSMaster() {
        return mRSMaster;
    }

    /**
     * set the Role Switch Master
     *
     * @param rsMaster Role Switch Master
     */
    public void setRsMaster(short rsMaster) {
        this.mRSMaster = rsMaster;
    }

    /**
     * get the Role Switch State
     *
     * @return Role Switch State
     */
    public short getRSState() {
        return mRSState;
    }

    /**
     * set Role Switch State
     *
     * @param rsState Role Switch State
     */
    public void setRsState(short rsState) {
        this.mRSState = rsState;
    }
}
