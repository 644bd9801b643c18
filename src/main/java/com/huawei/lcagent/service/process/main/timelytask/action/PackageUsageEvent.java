package com.huawei.lcagent.service.process.main.timelytask.action;

/**
 * One foreground or background event for a package. Its fields are set only in the constructor.
 */
public class PackageUsageEvent {
    private String eventPackage;

    private int eventType;

    private long eventTimestamp;

    public PackageUsageEvent(String usageEventPackage, int usageEventType, long usageEventTimestamp) {
        this.eventPackage = usageEventPackage;
        this.eventType = usageEventType;
        this.eventTimestamp = usageEventTimestamp;
    }

    public String getEventPackage() {
        return eventPackage;
    }

    public int getEventType() {
        return eventType;
    }

    public long getEventTimestamp() {
        return eventTimestamp;
    }
}
