/*
 * Declares which Bluetooth event ids each product accepts. EventId pairs each constant with a
 * numeric id and a flag for support on every product. Product lists the extra ids a given product
 * allows. Product.isSupport checks the flags first and then the list, and a hit is remembered on
 * the shared EventId constant itself.
 */
package com.huawei.ncdft.bt.manager;

/**
 * BT feature config, for list support events
 *
 */
public interface BtFeatureConfig {
    /**
     * Each constant passes its product-specific ids to the varargs constructor. PHONE and WEAR
     * share seven ids, PHONE adds EVENT_BT_AUDIO, and TV lists only its three TV ids.
     */
    public enum Product {
        /**
         * phone
         */
        PHONE(EventId.EVENT_M_BT_CONN_FAIL,
                EventId.EVENT_M_BLE_CONN_FAIL,
                EventId.EVENT_M_BT_CONN_TIMEOUT,
                EventId.EVENT_M_ABNORMAL_ACL,
                EventId.EVENT_M_AUDIO_CHOPPY,
                EventId.EVENT_M_HFP_SETUP_FAIL,
                EventId.EVENT_M_HARDWARE_ERR,
                EventId.EVENT_BT_AUDIO),
        /**
         * tv
         */
        TV(EventId.TV_E0024,
                EventId.TV_E0025,
                EventId.TV_E1014),
        /**
         * wear
         */
        WEAR(EventId.EVENT_M_BT_CONN_FAIL,
                EventId.EVENT_M_BLE_CONN_FAIL,
                EventId.EVENT_M_BT_CONN_TIMEOUT,
                EventId.EVENT_M_ABNORMAL_ACL,
                EventId.EVENT_M_AUDIO_CHOPPY,
                EventId.EVENT_M_HFP_SETUP_FAIL,
                EventId.EVENT_M_HARDWARE_ERR);

        EventId[] supportEventIds;

        Product(EventId... supportList) {
            supportEventIds = supportList;
        }

        /**
         * Returns true at once if the id is default-supported or already claimed; otherwise it
         * scans the list. A match sets isClaimedSupported on the enum constant shared by all
         * products, so after any Product claims an id, isSupport returns true for that id on every
         * Product.
         */
        boolean isSupport(EventId eventId) {
            if (eventId.isDefaultSupported || eventId.isClaimedSupported) {
                return true;
            }

            for (EventId curId : supportEventIds) {
                if (curId == eventId) {
                    eventId.isClaimedSupported = true;
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Constants built with false, or with the one-argument constructor, are accepted only through
     * a Product list.
     */
    enum EventId {
        UNKNOWN(-1),
        INFO_RSSI(2, true),
        INFO_BLE_CONFIG(6, true),
        INFO_BLE_CAP(7, true),
        INFO_BOND_DIALOG(14, true),
        COMMON_E0004(0, true),
        COMMON_E0012(12, true),
        COMMON_E0015(15, true),
        COMMON_E0019(19, true),
        COMMON_E0021(21, true),
        COMMON_E0022(22, true),
        COMMON_E0023(23, true),
        COMMON_E0027(27, true),
        COMMON_E0028(28, true),
        COMMON_E0030(30, true),
        COMMON_E0050(50, true),
        COMMON_E0051(51, true),
        COMMON_E0053(53, true),
        COMMON_E0054(54, true),

        EVENT_STAT_EVENT(1002, true),
        EVENT_BT_BEHAVIOR(1006, true),
        EVENT_M_BT_CONN_FAIL(9008, false),
        EVENT_M_BLE_CONN_FAIL(9009, false),
        EVENT_M_BT_CONN_TIMEOUT(9010, false),
        EVENT_M_ABNORMAL_ACL(9011, false),
        EVENT_M_AUDIO_CHOPPY(9012, false),
        EVENT_M_HFP_SETUP_FAIL(9013, false),
        EVENT_M_HARDWARE_ERR(9014, false),
        EVENT_BT_AUDIO(9015),
        EVENT_BT_MEDIA_INFO(9990, true),
        HID_PROFILE_EVENT(913000012, true),
        BLE_CONN_STAT_EVENT(913001005, true),
        PHONE_E1016(913001016, true),
        PHONE_E1017(913001017, true),
        PHONE_E1019(913001019, true),
        PHONE_E1020(913001020, true),
        PHONE_E1021(913001021, true),
        PHONE_E1022(913001022, true),
        PHONE_E1023(913001023, true),
        PHONE_E1024(913001024, true),
        PHONE_E1025(913001025, true),
        BT_FLOW_EVENT(913000004, true),
        A2DP_STAT_EVENT(913001012, true),
        PHONE_E1026(1026, true),
        PHONE_E1027(1027, true),
        PHONE_E1029(1029, true),
        PHONE_E1030(1030, true),
        PHONE_E1031(913001031, true),
        PHONE_E1032(1032, true),
        PHONE_E1033(1033, true),
        PHONE_E1035(1035, true),
        RSSI_SUBINFO(9046, true),
        TV_E0024(913000024, false),
        TV_E0025(913000025, false),
        TV_E1014(913001014, false);

        /**
         * This numeric value is what valueOfId matches against.
         */
        int id;

        // if eventId support for all product, use default config
        // if eventId only support for one product, use product config
        boolean isDefaultSupported;

        /**
         * Starts false, is set only by Product.isSupport and is never reset here, so it lasts as
         * long as the enum constant.
         */
        boolean isClaimedSupported;

        EventId(int value, boolean isAllSupport) {
            id = value;
            isDefaultSupported = isAllSupport;
        }

        /**
         * Same as passing false for isAllSupport. UNKNOWN and EVENT_BT_AUDIO use this form.
         */
        EventId(int value) {
            id = value;
            isDefaultSupported = false;
        }

        /**
         * Scans values() in declaration order and returns the first constant whose id matches,
         * falling back to UNKNOWN. Both an unlisted id and -1 give UNKNOWN.
         */
        static EventId valueOfId(int eventId) {
            for (EventId curId : EventId.values()) {
                if (curId.id == eventId) {
                    return curId;
                }
            }
            return UNKNOWN;
        }
    }
}
