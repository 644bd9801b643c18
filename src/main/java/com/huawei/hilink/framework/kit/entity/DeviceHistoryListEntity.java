/*
 * Holds one page of device history results: the records themselves plus the paging numbers that
 * came with them, each bound to a JSON key by fastjson, with a toString that prints every value.
 */
package com.huawei.hilink.framework.kit.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class DeviceHistoryListEntity {
    
    /**
     * Null when the JSON has no list key; otherwise each element is parsed into a
     * DeviceHistoryEntity.
     */
    @JSONField(name = "list")
    public List<DeviceHistoryEntity> mDeviceHistoryEntities;
    
    /**
     * The four counters are primitive longs, so a missing key leaves them at 0, and a page number
     * of 0 can't be told apart from an absent one.
     */
    @JSONField(name = "pageNo")
    public long mPageNo;
    
    @JSONField(name = "pageSize")
    public long mPageSize;
    
    @JSONField(name = "timeMills")
    public long mTimeMills;
    
    @JSONField(name = "totalCount")
    public long mTotalCount;
    
    @JSONField(name = "list")
    public List<DeviceHistoryEntity> getDeviceHistoryEntities() {
        return this.mDeviceHistoryEntities;
    }
    
    @JSONField(name = "pageNo")
    public long getPageNo() {
        return this.mPageNo;
    }
    
    @JSONField(name = "pageSize")
    public long getPageSize() {
        return this.mPageSize;
    }
    
    @JSONField(name = "timeMills")
    public long getTimeMills() {
        return this.mTimeMills;
    }
    
    @JSONField(name = "totalCount")
    public long getTotalCount() {
        return this.mTotalCount;
    }
    
    @JSONField(name = "list")
    public void setDeviceHistoryEntities(List<DeviceHistoryEntity> deviceHistoryEntities) {
        this.mDeviceHistoryEntities = deviceHistoryEntities;
    }
    
    @JSONField(name = "pageNo")
    public void setPageNo(long pageNo) {
        this.mPageNo = pageNo;
    }
    
    @JSONField(name = "pageSize")
    public void setPageSize(long pageSize) {
        this.mPageSize = pageSize;
    }
    
    @JSONField(name = "timeMills")
    public void setTimeMills(long timeMills) {
        this.mTimeMills = timeMills;
    }
    
    @JSONField(name = "totalCount")
    public void setTotalCount(long totalCount) {
        this.mTotalCount = totalCount;
    }
    
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Example: totalCount 3, pageNo 1, pageSize 10, timeMills 0 and no list give
        // DeviceHistoryListEntity{totalCount='3', pageNo='1', pageSize='10', list='null',
        // timeMills='0'}. Records print through List.toString, and DeviceHistoryEntity doesn't
        // override toString, so each record shows the default class-and-hash form.
        stringBuilder.append("DeviceHistoryListEntity{totalCount='");
        stringBuilder.append(this.mTotalCount);
        stringBuilder.append("', pageNo='");
        stringBuilder.append(this.mPageNo);
        stringBuilder.append("', pageSize='");
        stringBuilder.append(this.mPageSize);
        stringBuilder.append("', list='");
        stringBuilder.append(this.mDeviceHistoryEntities);
        stringBuilder.append("', timeMills='");
        stringBuilder.append(this.mTimeMills);
        stringBuilder.append("'}");
        return stringBuilder.toString();
    }
}
