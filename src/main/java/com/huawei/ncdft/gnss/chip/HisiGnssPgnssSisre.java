package com.huawei.ncdft.gnss.chip;

/**
 * Plain value holder for one satellite's id with its radial and clock divergence. It has no upload
 * method and does no checks on the values.
 */
public class HisiGnssPgnssSisre {
    private int mSvId;
    private int mRadialDiv;
    private int mClkDiv;

    /**
     * Arguments are stored as given, in the order svid, radial, clock.
     */
    public HisiGnssPgnssSisre(int svid, int raidalDiv, int clkDiv) {
        this.mSvId = svid;
        this.mRadialDiv = raidalDiv;
        this.mClkDiv = clkDiv;
    }

    /**
     * get the satellite id
     * 
     * @return the satellite id
     */
    public int getSvId() {
        return mSvId;
    }

    /**
     * set the satellite id
     * 
     * @param svId the satellite id
     */
    public void setSvId(int svId) {
        this.mSvId = svId;
    }

    /**
     * get the satellite radial divergence
     * 
     * @return the satellite radial divergence
     */

    public int getRadialDiv() {
        return mRadialDiv;
    }

    /**
     * set the satellite radial divergence
     * 
     * @param radial the satellite radial divergence
     */
    public void setRadialDiv(int radial) {
        this.mRadialDiv = radial;
    }

    /**
     * get the satellite clock divergence
     * 
     * @return the satellite clock divergence
     */
    public int getClkDiv() {
        return mClkDiv;
    }

    /**
     * set the satellite clock divergence
     * 
     * @param clk the satellite clock divergence
     */
    public void setClkDiv(int clk) {
        this.mClkDiv = clk;
    }
}
