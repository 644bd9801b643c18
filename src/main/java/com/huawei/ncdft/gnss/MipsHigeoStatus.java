/*
 * Holds six integer MIPS figures, an average and a maximum for each of three categories, taken
 * from fixed positions in a string array. initParam zeroes them, setMipsHigeoStatus fills them
 * from indices 0 to 5, and the getters read them back.
 */
package com.huawei.ncdft.gnss;

import com.huawei.ncdft.util.NcLog;

public class MipsHigeoStatus {
	
	    private static final String TAG = "MipsHigeoStatus";
    private int mMipsCarTcRtkAvg;
    private int mMipsCarTcRtkMax;
    private int mMipsCarPrDrAvg;
    private int mMipsCarPrDrMax;
    private int mMipsCarHigeoSumAvg;
    private int mMipsCarHigeoSumMax;
    private static final int MIPS_HIGEO_STATUS_SIZE = 6;
    
    
    public int getmMipsCarTcRtkAvg() {
        return mMipsCarTcRtkAvg;
    }
    public int getmMipsCarTcRtkMax() {
        return mMipsCarTcRtkMax;
    }
    public int getmMipsCarPrDrAvg() {
        return mMipsCarPrDrAvg;
    }
    public int getmMipsCarPrDrMax() {
        return mMipsCarPrDrMax;
    }
    public int getmMipsCarHigeoSumAvg() {
        return mMipsCarHigeoSumAvg;
    }
    public int getmMipsCarHigeoSumMax() {
        return mMipsCarHigeoSumMax;
    }
    /**
     * Resets all six figures to zero, for example before a new set of readings is parsed.
     */
    public void initParam(){
        mMipsCarTcRtkAvg =0;
        mMipsCarTcRtkMax = 0;
        mMipsCarPrDrAvg = 0;
        mMipsCarPrDrMax = 0;
        mMipsCarHigeoSumAvg = 0;
        mMipsCarHigeoSumMax = 0;
    }
    public void setMipsHigeoStatus(String[] params){
        
        // A null array or one shorter than six leaves every field unchanged, and elements after
        // index 5 are ignored.
        if(params == null || params.length < MIPS_HIGEO_STATUS_SIZE){
            return;
        }
        // Fields are parsed in order and not rolled back. If index 3 is not a number, indices 0 to
        // 2 are already updated and 3 to 5 keep their old values. The exception is only logged.
        try{
        mMipsCarTcRtkAvg = Integer.parseInt(params[HwGnssUtilParams.PARAMETER_LIST_ZERO]);
        mMipsCarTcRtkMax = Integer.parseInt(params[HwGnssUtilParams.PARAMETER_LIST_FIRST]);
        mMipsCarPrDrAvg = Integer.parseInt(params[HwGnssUtilParams.PARAMETER_LIST_SECOND]);
        mMipsCarPrDrMax = Integer.parseInt(params[HwGnssUtilParams.PARAMETER_LIST_THIRD]);
        mMipsCarHigeoSumAvg = Integer.parseInt(params[HwGnssUtilParams.PARAMETER_LIST_FOURTH]);
        mMipsCarHigeoSumMax = Integer.parseInt(params[HwGnssUtilParams.PARAMETER_LIST_FIFTH]);
        }catch (NumberFormatException e){
            NcLog.D(TAG,"setMipsHigeoStatus exception");
        }
    }
}
