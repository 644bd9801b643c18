package com.huawei.hilink.framework.kit.entity;

import android.os.Bundle;

/**
 * indicate the request to query the history data of device
 *
 */
public class DeviceHistoryRequest {
    
    /**
     * DeviceId
     */
    public String mDeviceId;
    
    /**
     * page number
     */
    public long mPageNo;
    
    /**
     * page Size
     */
    public long mPageSize;
    
    /**
     * start time
     */
    public String mStartTime;
    
    /**
     * end time
     */
    public String mEndTime;
    
    /**
     * service Id
     */
    public String mServiceId;
    
    /**
     * characteristic
     */
    public String mCharacter;
    
    /**
     * Constructor
     *
     * @param builder the builder
     */
    public DeviceHistoryRequest(Builder builder) {
        // The builder's values are copied once. Changing the builder after build() does not affect
        // a request that was already built.
        this.mDeviceId = builder.mDeviceId;
        this.mPageNo = builder.mPageNo;
        this.mPageSize = builder.mPageSize;
        this.mStartTime = builder.mStartTime;
        this.mEndTime = builder.mEndTime;
        this.mServiceId = builder.mServiceId;
        this.mCharacter = builder.mCharacter;
    }
    
    /**
     * create the bundle params of the request
     *
     * @return the bundle params
     */
    public Bundle createBundleParam() {
        // These bundle keys are the names the receiver reads, so renaming one breaks the lookup.
        // String fields that were never set go in as null values rather than being left out.
        Bundle param = new Bundle();
        param.putString("deviceId", this.mDeviceId);
        param.putLong("pageNo", this.mPageNo);
        param.putLong("pageSize", this.mPageSize);
        // The start and end times are passed on as raw strings. Nothing checks their format or
        // that the start comes before the end.
        param.putString("startTime", this.mStartTime);
        param.putString("endTime", this.mEndTime);
        param.putString("serviceId", this.mServiceId);
        param.putString("character", this.mCharacter);
        return param;
    }
    
    /**
     * get Character
     *
     * @return the mCharacter
     */
    public String getCharacter() {
        return mCharacter;
    }
    
    /**
     * get Device Id
     *
     * @return the mDeviceId
     */
    public String getDeviceId() {
        return mDeviceId;
    }
    
    /**
     * get EndTime
     *
     * @return the mEndTime
     */
    public String getEndTime() {
        return mEndTime;
    }
    
    /**
     * get PageNo
     *
     * @return the mPageNo
     */
    public long getPageNo() {
        return mPageNo;
    }
    
    /**
     * get PageSize
     *
     * @return the mPageSize
     */
    public long getPageSize() {
        return mPageSize;
    }
    
    /**
     * get ServiceId
     *
     * @return the mServiceId
     */
    public String getServiceId() {
        return mServiceId;
    }
    
    /**
     * get StartTime
     *
     * @return the mStartTime
     */
    public String getStartTime() {
        return mStartTime;
    }
    
    /**
     * set Character
     *
     * @param character the characteristic name.
     */
    public void setCharacter(String character) {
        mCharacter = character;
    }
    
    /**
     * set Device Id
     *
     * @param deviceId the deviceId
     */
    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }
    
    /**
     * set EndTime
     *
     * @param endTime the endTime
     */
    public void setEndTime(String endTime) {
        mEndTime = endTime;
    }
    
    /**
     * set PageNo
     *
     * @param pageNo the number of page.
     */
    public void setPageNo(int pageNo) {
        // This setter takes an int and widens it to the long field, so values above
        // Integer.MAX_VALUE can only be set through Builder.pageNo.
        mPageNo = pageNo;
    }
    
    /**
     * set PageSize
     *
     * @param pageSize the size of page
     */
    public void setPageSize(int pageSize) {
        // This also takes an int, while Builder.pageSize accepts a full long.
        mPageSize = pageSize;
    }
    
    /**
     * set ServiceId
     *
     * @param serviceId the service id
     */
    public void setServiceId(String serviceId) {
        mServiceId = serviceId;
    }
    
    /**
     * set StartTime
     *
     * @param startTime the start time
     */
    public void setStartTime(String startTime) {
        mStartTime = startTime;
    }
    
    /**
     * The class Builder.
     */
    public static class Builder {
        /**
         * The string fields start as null and stay null in the bundle unless set. When pageNo and
         * pageSize are not set, they default to 0 and 10, so a bare build() asks for page 0 with
         * 10 entries.
         */
        public String mCharacter;
        
        public String mDeviceId;
        
        public String mEndTime;
        
        public String mServiceId;
        
        public String mStartTime;
        
        /**
         * page number
         */
        public long mPageNo = 0;
        
        /**
         * page Size
         */
        public long mPageSize = 10;
        
        /**
         * build the request
         *
         * @return the DeviceHistoryRequest
         */
        public DeviceHistoryRequest build() {
            // build() does no validation. Null or empty ids and negative page values reach the
            // request and its bundle unchanged.
            return new DeviceHistoryRequest(this);
        }
        
        /**
         * set the Character
         *
         * @param character the character
         * @return the Builder
         */
        public Builder character(String character) {
            mCharacter = character;
            return this;
        }
        
        /**
         * set the deviceId
         *
         * @param deviceId the deviceId
         * @return the Builder
         */
        public Builder deviceId(String deviceId) {
            mDeviceId = deviceId;
            return this;
        }
        
        /**
         * set the end time
         *
         * @param endTime the end time.
         * @return the Builder
         */
        public Builder endTime(String endTime) {
            mEndTime = endTime;
            return this;
        }
        
        /**
         * set PageNo
         *
         * @param pageNo the number of page.
         * @return the Builder
         */
        public Builder pageNo(long pageNo) {
            mPageNo = pageNo;
            return this;
        }
        
        /**
         * set PageSize
         *
         * @param pageSize the size of page.
         * @return the Builder
         */
        public Builder pageSize(long pageSize) {
            mPageSize = pageSize;
            return this;
        }
        
        /**
         * set ServiceId
         *
         * @param serviceId the service id.
         * @return the Builder
         */
        public Builder serviceId(String serviceId) {
            mServiceId = serviceId;
            return this;
        }
        
        /**
         * set StartTime
         *
         * @param startTime the start time
         * @return the Builder
         */
        public Builder startTime(String startTime) {
            mStartTime = startTime;
            return this;
        }
    }
}
