/*
 * Holds one page of linkage rule events as returned in JSON: the total count, the page number and
 * size, a cursor string, a flag for further pages and the list of RuleEventDataEntity items. The
 * counters and the flag are primitives that stay 0 or false when their keys are absent, while the
 * cursor and the list stay null.
 */
package com.huawei.hilink.framework.kit.entity.rule;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 联动策略执行通知数据实体类，用于记录响应通知内容，分页等情况。
 */
public class RuleEventsEntity implements Serializable {
    /**
     * 表示序列化ID。
     */
    public static final long serialVersionUID = -7490453640220420948L;

    /**
     * 表示总数。
     */
    @JSONField(name = "totalCount")
    public long mTotalCount;

    /**
     * 表示页码。
     */
    @JSONField(name = "pageNo")
    public long mPageNo;

    /**
     * 表示本页的容量。
     */
    @JSONField(name = "pageSize")
    public long mPageSize;

    /**
     * 表示分页游标。
     */
    @JSONField(name = "cursor")
    public String mCursor;

    /**
     * 表示是否有更多的事件，false:无更多的事件，true:有更多的事件。
     */
    @JSONField(name = "hasMore")
    public boolean mHasMore;

    /**
     * 表示联动策略执行结果数据列表。
     */
    @JSONField(name = "datas")
    public List<RuleEventDataEntity> mDataList;

    /**
     * 构造函数。
     */
    public RuleEventsEntity() {
        super();
    }

    @JSONField(name = "totalCount")
    public long getTotalCount() {
        return mTotalCount;
    }

    @JSONField(name = "pageNo")
    public long getPageNo() {
        return mPageNo;
    }

    @JSONField(name = "pageSize")
    public long getPageSize() {
        return mPageSize;
    }

    /**
     * The cursor is stored as an opaque string; nothing here builds or interprets it.
     */
    @JSONField(name = "cursor")
    public String getCursor() {
        return mCursor;
    }

    /**
     * Named getHasMore rather than isHasMore; the annotation ties it to the hasMore key.
     */
    @JSONField(name = "hasMore")
    public boolean getHasMore() {
        return mHasMore;
    }

    /**
     * The list is read and written under the key datas; the Java name differs, so only the
     * annotation links the two.
     */
    @JSONField(name = "datas")
    public List<RuleEventDataEntity> getDataList() {
        return mDataList;
    }

    @JSONField(name = "totalCount")
    public void setTotalCount(long totalCount) {
        this.mTotalCount = totalCount;
    }

    @JSONField(name = "pageNo")
    public void setPageNo(long pageNo) {
        this.mPageNo = pageNo;
    }

    @JSONField(name = "pageSize")
    public void setPageSize(long pageSize) {
        this.mPageSize = pageSize;
    }

    @JSONField(name = "cursor")
    public void setCursor(String cursor) {
        this.mCursor = cursor;
    }

    @JSONField(name = "hasMore")
    public void setHasMore(boolean hasMore) {
        this.mHasMore = hasMore;
    }

    @JSONField(name = "datas")
    public void setDataList(List<RuleEventDataEntity> dataList) {
        this.mDataList = dataList;
    }

    @Override
    public String toString() {
        // All six fields are printed, with the event list expanded through the toString of each
        // RuleEventDataEntity, so a large page gives a long string.
        final StringBuilder sb = new StringBuilder("RuleEventsEntity{");
        sb.append("mTotalCount=").append(mTotalCount);
        sb.append(", mPageNo=").append(mPageNo);
        sb.append(", mPageSize=").append(mPageSize);
        sb.append(", mCursor=").append(mCursor);
        sb.append(", mHasMore=").append(mHasMore);
        sb.append(", mDataList=").append(mDataList);
        sb.append('}');
        return sb.toString();
    }
}
