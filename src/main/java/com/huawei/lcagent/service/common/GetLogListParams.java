package com.huawei.lcagent.service.common;

/**
 * Parameters of the native getLogList request: how many files (or how much size) to take before
 * and after a point in time.
 *
 */
public class GetLogListParams {
    private int before;

    private int after;

    /**
     * the point in time, in milliseconds
     */
    private long time;

    /**
     * 0 - by file number, 1 - by file size
     */
    private int type;

    public int getBefore() {
        return before;
    }

    public void setBefore(int before) {
        this.before = before;
    }

    public int getAfter() {
        return after;
    }

    public void setAfter(int after) {
        this.after = after;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
