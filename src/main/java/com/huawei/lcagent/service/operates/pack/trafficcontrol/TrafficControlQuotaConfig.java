/*
 * Holds the per-network byte quotas that TrafficQuotaXmlConfigParser reads from the XML threshold
 * file, with one TrafficConfigItem for Wi-Fi and one for cellular data, each carrying separate
 * quotas for event id, running, private and UE logs. The parser fills each item through its
 * setters and then passes both to the package-private constructor, and TrafficControllerManager
 * keeps the result and hands it out through getTrafficControlQuotaConfig.
 */
package com.huawei.lcagent.service.operates.pack.trafficcontrol;

/**
 * Traffic configure quota object bean
 * Used to save data of traffic quota object
 *
 */
public final class TrafficControlQuotaConfig {
    private TrafficConfigItem wifiTrafficItem;

    private TrafficConfigItem cellularDataTrafficItem;

    /**
     * Package-private, so only code in this package, such as the parser, creates a config; both
     * items are stored as given, with no copy and no null check.
     */
    TrafficControlQuotaConfig(TrafficConfigItem wifiTrafficItem,
            TrafficConfigItem cellularTrafficItem) {
        this.wifiTrafficItem = wifiTrafficItem;
        this.cellularDataTrafficItem = cellularTrafficItem;
    }

    public TrafficConfigItem getCellularDataTrafficItem() {
        return cellularDataTrafficItem;
    }

    public TrafficConfigItem getWifiTrafficItem() {
        return wifiTrafficItem;
    }

    @Override
    public String toString() {
        // Embeds each item's own toString, which is what the manager's "system traffic quota" log
        // line prints.
        return "{"
                + "wifi=" + wifiTrafficItem
                + ", cellularData=" + cellularDataTrafficItem
                + '}';
    }

    /**
     * Traffic configure item
     * Used to save data of traffic quota object
     *
     */
    public static class TrafficConfigItem {
        /**
         * All four quotas are in bytes: the parser multiplies the XML kilobyte value by 1024,
         * stores Long.MAX_VALUE for "-1", and leaves 0 when a value is missing or not a number.
         */
        private long eventIdTrafficQuotaBytes;

        private long runningLogTrafficQuotaBytes;

        private long privateLogTrafficQuotaBytes;

        private long ueLogTrafficQuotaBytes;

        public long getEventIdTrafficQuotaBytes() {
            return eventIdTrafficQuotaBytes;
        }

        public void setEventIdTrafficQuotaBytes(long eventIdTrafficQuotaBytes) {
            this.eventIdTrafficQuotaBytes = eventIdTrafficQuotaBytes;
        }

        public void setRunningLogTrafficQuotaBytes(long runningLogTrafficQuotaBytes) {
            this.runningLogTrafficQuotaBytes = runningLogTrafficQuotaBytes;
        }

        public long getRunningLogTrafficQuotaBytes() {
            return runningLogTrafficQuotaBytes;
        }

        public void setPrivateLogTrafficQuotaBytes(long privateLogTrafficQuotaBytes) {
            this.privateLogTrafficQuotaBytes = privateLogTrafficQuotaBytes;
        }

        public long getPrivateLogTrafficQuotaBytes() {
            return privateLogTrafficQuotaBytes;
        }

        public void setUeLogTrafficQuotaBytes(long ueLogTrafficQuotaBytes) {
            this.ueLogTrafficQuotaBytes = ueLogTrafficQuotaBytes;
        }

        public long getUeLogTrafficQuotaBytes() {
            return ueLogTrafficQuotaBytes;
        }

        @Override
        public String toString() {
            return "TrafficConfigItem{"
                    + "eventIdTrafficQuotaBytes=" + eventIdTrafficQuotaBytes
                    + ", runningLogTrafficQuotaBytes=" + runningLogTrafficQuotaBytes
                    + ", privateLogTrafficQuotaBytes=" + privateLogTrafficQuotaBytes
                    + '}';
        }
    }
}
