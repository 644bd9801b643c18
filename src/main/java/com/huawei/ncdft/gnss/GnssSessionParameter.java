package com.huawei.ncdft.gnss;

import com.huawei.ncdft.util.NcLog;

/**
 * Values collected for one GNSS session to be reported. Most fields are plain setters. Times given
 * as long are stored as int after passing through HwGnssUtilMethod.checkIntTimeVaild.
 */
public class GnssSessionParameter {
    /**
     * Upper bound for both ttff values, the largest unsigned 16-bit number.
     */
    private static final int GNSS_TTFF_MAX_VAL = 65535;

    private static final String TAG = "GnssSessionParameter";

    private String mProviderMode = "unknown";

    private int mTtff = 0;

    private int mStartTime;

    private float mChannelNumber;

    private int mDecodeSvTime;

    private int mNtpRefTime;

    private int mNtpSourceInt;

    private int mUncertain;

    private int mQuickTtff = 0;

    private int mFirstFixTime = 0;

    private int mPosMode;

    private int mStopTime;

    private int mCatchSvTime;

    private int mFirstCatchSvTime;

    private int mSvHistory;

    private int mLostPosCnt;

    private int mAvgAcc;

    private int mUsedL5Cn0;

    private int mInjectParam;

    private int mAveL5Cn0;

    private int mMaxL5Sv;

    private int mMaxUsedL5Sv;

    private int mAccL4;

    private int mAccU4;

    private int mAvgCn0When40Kmph;

    private int mAvgCn0OfTop4 = 0;

    private String mNetworkType = "unknown";

    private int mDeliveryDelayTime;

    private static final int ISSUE_ENTER = 1;

    private static final int ISSUE_NOT_ENTER = 0;

    private int mIssueSession;

    private static final int MAX_VERTICAL_SCREEN = 100;

    private int mOrienSta = 0;

    private int mVerticalScreen = 0;

    /**
     * @return the mAveL5Cn0
     */
    public int getAveL5Cn0() {
        return mAveL5Cn0;
    }

    /**
     * @param mAveL5Cn0 the mAveL5Cn0 to set
     */
    public void setAveL5Cn0(int mAveL5Cn0) {
        this.mAveL5Cn0 = mAveL5Cn0;
    }

    /**
     * @return the mMaxL5Sv
     */
    public int getMaxL5Sv() {
        return mMaxL5Sv;
    }

    /**
     * @param mMaxL5Sv the mMaxL5Sv to set
     */
    public void setMaxL5Sv(int mMaxL5Sv) {
        this.mMaxL5Sv = mMaxL5Sv;
    }

    /**
     * @return the mUsedL5Cn0
     */
    public int getUsedL5Cn0() {
        return mUsedL5Cn0;
    }

    /**
     * @param mUsedL5Cn0 the mUsedL5Cn0 to set
     */
    public void setUsedL5Cn0(int mUsedL5Cn0) {
        this.mUsedL5Cn0 = mUsedL5Cn0;
    }

    /**
     * @return the mMaxUsedL5Sv
     */
    public int getMaxUsedL5Sv() {
        return mMaxUsedL5Sv;
    }

    /**
     * @param mMaxUsedL5Sv the mMaxUsedL5Sv to set
     */
    public void setMaxUsedL5Sv(int mMaxUsedL5Sv) {
        this.mMaxUsedL5Sv = mMaxUsedL5Sv;
    }

    /**
     * @return the mTtff
     */
    public int getTtff() {
        return mTtff;
    }

    /**
     * @param ttff the ttff to set
     */
    public void setTtff(int ttff) {
        // Out-of-range values, negatives included, are clamped to 65535 rather than rejected. 0 is
        // stored as 1, so a stored 0 only ever means "not set". Examples: -5 gives 65535, 0 gives
        // 1, 300 stays 300.
        if (ttff < 0 || ttff > GNSS_TTFF_MAX_VAL) {
            NcLog.D(TAG, "ttff is not in range (0~"
                    + GNSS_TTFF_MAX_VAL + "), set to " + GNSS_TTFF_MAX_VAL + ".");
            ttff = GNSS_TTFF_MAX_VAL;
        }
        mTtff = ttff == 0 ? ttff + 1 : ttff;
    }

    /**
     * @return the mQuickTtff
     */
    public int getQuickTtff() {
        return mQuickTtff;
    }

    /**
     * @param ttff the ttff to set
     */
    public void setQuickTtff(int ttff) {
        // Same clamping as setTtff. A stored 0 again means "not set".
        if (ttff < 0 || ttff > GNSS_TTFF_MAX_VAL) {
            NcLog.D(TAG, "ttff is not in range (0~"
                    + GNSS_TTFF_MAX_VAL + "), set to " + GNSS_TTFF_MAX_VAL + ".");
            ttff = GNSS_TTFF_MAX_VAL;
        }
        mQuickTtff = ttff == 0 ? ttff + 1 : ttff;
    }

    /**
     * @return the mFirstFixTime
     */
    public int getFirstFixTime() {
        // With quick ttff enabled, returns the smaller of the two set values, skipping any that is
        // 0. It returns 0 when both are unset or the feature is off. Examples: 1200 and 800 give
        // 800; 1200 and 0 give 1200. This getter also overwrites mFirstFixTime.
        if (HwGnssUtilMethod.isQuickttffEnable()) {
            if (mTtff == 0 && mQuickTtff == 0) {
                mFirstFixTime = 0;
            } else if (mTtff == 0 || mQuickTtff == 0) {
                if (mTtff == 0) {
                    mFirstFixTime = mQuickTtff;
                } else {
                    mFirstFixTime = mTtff;
                }
            } else {
                if (mTtff < mQuickTtff) {
                    mFirstFixTime = mTtff;
                } else {
                    mFirstFixTime = mQuickTtff;
                }
            }
        } else {
            mFirstFixTime = 0;
        }
        return mFirstFixTime;
    }

    /**
     * @return the mInjectParam
     */
    public int getInjectParam() {
        return mInjectParam;
    }

    /**
     * @param injectParam param
     */
    public void updateInjectParam(int injectParam) {
        // Bitwise OR accumulates flags. Bits are only ever added, never cleared, by this class.
        // For example, 0b01 and then 0b100 leave 0b101.
        mInjectParam = mInjectParam | injectParam;
    }

    /**
     * @return the mProviderMode
     */
    public String getProviderMode() {
        return mProviderMode;
    }

    /**
     * @param providerMode the mProviderMode to set
     */
    public void setProviderMode(String providerMode) {
        mProviderMode = providerMode;
    }

    /**
     * @param startTime the mStartTime to set
     */
    public void setStartTime(long startTime) {
         mStartTime = HwGnssUtilMethod.checkIntTimeVaild(startTime);
    }

    /**
     * @return the mStartTime
     */
    public int getStartTime() {
        return mStartTime;
    }

    /**
     * @param stopTime the mStopTime to set
     */
    public void setStopTime(long stopTime) {
         this.mStopTime = HwGnssUtilMethod.checkIntTimeVaild(stopTime);
    }

    /**
     * @return the mStopTime
     */
    public int getStopTime() {
        return mStopTime;
    }

    /**
     * @return the mPosMode
     */
    public int getPosMode() {
        return mPosMode;
    }

    /**
     * @param posMode the mPosMode to set
     */
    public void setPosMode(int posMode) {
        this.mPosMode = posMode;
    }

    /**
     * @param firstCatchSvTime the firstCatchSvTime to set
     */
    public void setFirstCatchSvTime(long firstCatchSvTime) {
        mFirstCatchSvTime = HwGnssUtilMethod.checkIntTimeVaild(firstCatchSvTime);
    }

    /**
     * @return the mFirstCatchSvTime
     */
    public int getFirstCatchSvTime() {
        return mFirstCatchSvTime;
    }

    /**
     * @param catchSvTime the catchSvTime to set
     */
    public void setCatchSvTime(long catchSvTime) {
        mCatchSvTime = HwGnssUtilMethod.checkIntTimeVaild(catchSvTime);
    }

    /**
     * @return the mCatchSvTime
     */
    public int getCatchSvTime() {
        return mCatchSvTime;
    }

    /**
     * @return the mDecodeSvTime
     */
    public int getDecodeSvTime() {
        return mDecodeSvTime;
    }

    /**
     * @param decodeSvTime the decodeSvTime to set
     */
    public void setDecodeSvTime(long decodeSvTime) {
        mDecodeSvTime =
            HwGnssUtilMethod.checkIntTimeVaild(decodeSvTime);
    }

    /**
     * @return the mNtpSourceInt
     */
    public int getNtpSourceInt() {
        return mNtpSourceInt;
    }

    /**
     * @return the mChannelNumber
     */
    public float getChannelNumber() {
        return mChannelNumber;
    }

    /**
     * @param channelNumber the mChannelNumber to set
     */
    public void setChannelNumber(float channelNumber) {
        this.mChannelNumber = channelNumber;
    }

    /**
     * @return the mSvHistory
     */
    public int getSvHistory() {
        return mSvHistory;
    }

    /**
     * @return the mDeliveryDelayTime
     */
    public int getDeliveryDelayTime() {
        return mDeliveryDelayTime;
    }

    /**
     * @param deliveryDelayTime set the mDeliveryDelayTime
     */
    public void setDeliveryDelayTime(int deliveryDelayTime) {
        this.mDeliveryDelayTime = deliveryDelayTime;
    }

    /**
     * @param networkStatus the status used to set the mNetworkType
     */
    public void setNetworkType(int networkStatus) {
        this.mNetworkType = HwGnssUtilMethod.getNetworkStatusType(networkStatus);
    }

    /**
     * @return the mNetworkType
     */
    public String getNetworkType() {
        return mNetworkType;
    }

    /**
     * @return the mLostPosCnt
     */
    public int getLostPosCnt() {
        return mLostPosCnt;
    }

    /**
     * @param mLostPosCnt the mLostPosCnt to set
     */
    public void setLostPosCnt(int mLostPosCnt) {
        this.mLostPosCnt = mLostPosCnt;
    }

    /**
     * @return the mAvgAcc
     */
    public int getAvgAcc() {
        return mAvgAcc;
    }

    /**
     * @param mAvgAcc the mAvgAcc to set
     */
    public void setAvgAcc(int mAvgAcc) {
        this.mAvgAcc = mAvgAcc;
    }

    /**
     * @return the mAvgCn0When40Kmph
     */
    public int getAvgCn0When40Kmph() {
        return mAvgCn0When40Kmph;
    }

    /**
     * @param mAvgCn0When40Kmph the mAvgCn0When40Kmph to set
     */
    public void setAvgCn0When40Kmph(int mAvgCn0When40Kmph) {
        this.mAvgCn0When40Kmph = mAvgCn0When40Kmph;
    }

    /**
     * @return the mAvgCn0OfTop4
     */
    public int getAvgCn0OfTop4() {
        return mAvgCn0OfTop4;
    }

    /**
     * @param mAvgCn0OfTop4 the mAvgCn0OfTop4 to set
     */
    public void setAvgCn0OfTop4(int mAvgCn0OfTop4) {
        this.mAvgCn0OfTop4 = mAvgCn0OfTop4;
    }

    /**
     * @param isIssueSession the mIssueSession to set
     */
    public void setIsIssueSession(boolean isIssueSession) {
        // Stored as 1 or 0 so it can be reported as a number.
        mIssueSession = isIssueSession ? ISSUE_ENTER : ISSUE_NOT_ENTER;
    }

    /**
     * @return the mIssueSession
     */
    public int getIssueSession() {
        return mIssueSession;
    }
    /**
     * @param type the mNtpSourceInt to set
     * @param ntpRefTimeMs the mNtpRefTime to set
     * @param accuracy the mUncertain to set
     */
    public void setInjectNtpParam(int type, long ntpRefTimeMs, int accuracy){
        mNtpSourceInt = type;
        // Only the reference time goes through the time check. The type and accuracy are stored
        // unchanged.
        mNtpRefTime = HwGnssUtilMethod.checkIntTimeVaild(ntpRefTimeMs);
        mUncertain = accuracy;
    }

    /**
     * @return the mNtpRefTime
     */
    public int getNtpRefTime(){
        return mNtpRefTime;
    }

    /**
     * @return the mUncertain
     */
    public int getUncertain(){
        return mUncertain;
    }
    /**
     * @param svHistory the mSvHistory to set
     */
    public void setSvHistory(String svHistory) {
        try {
            // Non-numeric or null input stores 0, since Integer.parseInt throws
            // NumberFormatException for both.
            this.mSvHistory = Integer.parseInt(svHistory);
        } catch (NumberFormatException exception) {
            NcLog.E(TAG, "setSvHistory NumberFormatException");
            this.mSvHistory = 0;
        }

    }

    /**
     * @param accL4 the mAccL4 to set
     * @param accU4 the mAccU4 to set
     */
    public void setL5AccParm(int accL4, int accU4) {
        // Sets both accuracy values together. setAccU4 changes only the upper one.
        this.mAccL4 = accL4;
        this.mAccU4 = accU4;
    }

    /**
     * @return the mAccL4
     */
    public int getAccL4() {
        return mAccL4;
    }

    /**
     * @return the mAccU4
     */
    public int getAccU4() {
        return mAccU4;
    }

    /**
     * @param accU4 the mAccU4 to set
     */
    public void setAccU4(int accU4) {
        this.mAccU4 = accU4;
    }

    /**
     * @return the mOrienSta
     */
    public int getOrienSta() {
        return mOrienSta;
    }

    /**
     * @param orienSta the mOrienSta to set
     */
    public void setOrienSta(int orienSta) {
        mOrienSta = orienSta;
    }

    /**
     * @param verticalScreen  mVerticalScreen to set
     */

    public void setVerticalScreen(int verticalScreen) {
        // Only the upper end is capped, at 100. Values below 0 are stored as given.
        if (verticalScreen > MAX_VERTICAL_SCREEN) {
            mVerticalScreen = MAX_VERTICAL_SCREEN;
        }else {
            mVerticalScreen = verticalScreen;
        }
    }

    /**
     * @return the mVerticalScreen
     */
    public int getVerticalScreen() {
        return this.mVerticalScreen;
    }

}
