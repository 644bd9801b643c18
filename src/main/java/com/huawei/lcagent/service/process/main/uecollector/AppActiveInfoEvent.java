/*
 * Holds one app-activity record and converts it to a ContentValues row for the content-provider
 * table. format maps the fields to one-letter columns: a is the record time, b the package name, c
 * the status, d the active time, e the report time, and f and g the two reserved strings.
 * AppActivityInfoReporter fills the record through the setters, writes what format returns, and
 * reads rows back with the same letters. The column names here and in its query projection must
 * therefore stay in step.
 */
package com.huawei.lcagent.service.process.main.uecollector;

import android.content.ContentValues;

public class AppActiveInfoEvent {
    private long activeTime;
    private String packageName;
    /**
     * The reporter stores epoch milliseconds here as text, while activeTime and reportTime stay
     * longs.
     */
    private String recordTime;
    private long reportTime;
    private String reserved;
    private String reservedSecond;
    private int status;

    public ContentValues format() {
        ContentValues contentValue = new ContentValues();
        contentValue.put("a", getRecordTime());
        contentValue.put("b", this.packageName);
        // Status and the two times are boxed so they are stored as integer and long values; null
        // strings are stored as nulls.
        contentValue.put("c", Integer.valueOf(this.status));
        contentValue.put("d", Long.valueOf(this.activeTime));
        contentValue.put("e", Long.valueOf(this.reportTime));
        contentValue.put("f", this.reserved);
        contentValue.put("g", this.reservedSecond);
        return contentValue;
    }

    public String getRecordTime() {
        return this.recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getActiveTime() {
        return this.activeTime;
    }

    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }

    public long getReportTime() {
        return this.reportTime;
    }

    public void setReportTime(long reportTime) {
        this.reportTime = reportTime;
    }

    public String getReserved() {
        return this.reserved;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public String getReservedSecond() {
        return this.reservedSecond;
    }

    public void setReservedSecond(String reservedSecond) {
        this.reservedSecond = reservedSecond;
    }

    public String toString() {
        // 16 is only the starting capacity, and the buffer grows as needed. recordTime is left out
        // of the text.
        StringBuffer sb = new StringBuffer(16);
        sb.append("AppActiveInfoEvent{packageName=").append(this.packageName).append(", status=").append(this.status).append(", activeTime=").append(this.activeTime).append(", reportTime=").append(this.reportTime).append(", reserved1=").append(this.reserved).append(", reserved2=").append(this.reservedSecond).append('}');
        return sb.toString();
    }
}
