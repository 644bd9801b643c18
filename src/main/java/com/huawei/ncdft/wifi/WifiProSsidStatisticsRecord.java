/*
 * Holds per-network Wi-Fi counters for connection and self-cure events and carries them across
 * processes as a Parcelable. A record is built empty, from a Bundle whose nested per-event Bundles
 * are read key by key through getBundleCnt, or from a Parcel. The Parcel holds no keys, so
 * writeToParcel and the private Parcel constructor must use the same field order. That order is
 * two strings, three detection counts, two delay values and two not-connected counts. Next come
 * four rounds of six array entries, and last the six single-action counters.
 */
package com.huawei.ncdft.wifi;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.ArrayMap;

import java.util.Map;

public class WifiProSsidStatisticsRecord implements Parcelable {
    private static final String AP_TYPE_EVENT = "ApType";
    private static final int MAX_SELFCURE_TYPE = 4;
    private static final String TAG = WifiProSsidStatisticsRecord.class.getSimpleName();
    /**
     * Rebuilds a record through the private Parcel constructor, which must read fields in exactly
     * the order writeToParcel wrote them.
     */
    public static final Creator<WifiProSsidStatisticsRecord> CREATOR = new Creator<WifiProSsidStatisticsRecord>() {
        public WifiProSsidStatisticsRecord createFromParcel(Parcel in) {
            return new WifiProSsidStatisticsRecord(in);
        }

        public WifiProSsidStatisticsRecord[] newArray(int size) {
            return new WifiProSsidStatisticsRecord[size];
        }
    };
    /**
     * Each of the six int arrays is created with length 4 by every constructor, and the Parcel
     * read and write loops are fixed at four passes, so changing one array's size would break the
     * stream or go out of bounds.
     */
    public int[] chipCureCnt;
    public int[] chipCureSuccCnt;
    public int delayConnCnt;
    public int delayDuration;
    /**
     * Keys HasInternet, NoInternet and Portal are put by resetSsidStatistics in every constructor;
     * writeToParcel unboxes get() results directly, so a missing key there throws
     * NullPointerException.
     */
    public Map<String, Integer> detectApType;
    /**
     * For dhcpOfferCnt, dhcpOfferSuccCnt, chipCureCnt and chipCureSuccCnt, index 0 comes from
     * DnsCureRecoveryEvent, 1 from TcpCureRecoveryEvent, 2 from RoamCureRecoveryEvent and 3 from
     * MultiCureRecoveryEvent.
     */
    public int[] dhcpOfferCnt;
    public int[] dhcpOfferSuccCnt;
    /**
     * Keys CommonAp and PortalAp are always present after construction, under the same unboxing
     * rule as detectApType.
     */
    public Map<String, Integer> notConnType;
    public int replaceDnsCnt;
    public int replaceDnsSuccCnt;
    public int reassocCnt;
    public int reassocSuccCnt;
    public int reDhcpCnt;
    public int reDhcpSuccCnt;
    /**
     * Indices map to the StopUse, Rejected, WrongPassword and InternetError keys in that order,
     * read from SelfCureEvent here and from SelfCureSuccEvent for selfCureSuccCnt.
     */
    public int[] selfCureCnt;
    public int[] selfCureSuccCnt;
    public String ssid;
    private String apType;

    /**
     * The maps and arrays must be allocated before resetSsidStatistics runs, because it writes
     * into them rather than creating them.
     */
    public WifiProSsidStatisticsRecord() {
        this.detectApType = new ArrayMap();
        this.ssid = "";
        this.apType = "";
        this.notConnType = new ArrayMap();
        this.selfCureCnt = new int[4];
        this.selfCureSuccCnt = new int[4];
        this.dhcpOfferCnt = new int[4];
        this.dhcpOfferSuccCnt = new int[4];
        this.chipCureCnt = new int[4];
        this.chipCureSuccCnt = new int[4];
        resetSsidStatistics();
    }

    /**
     * Resetting first guarantees every map key exists; the reads that follow then overwrite each
     * value in writeToParcel order.
     */
    private WifiProSsidStatisticsRecord(Parcel in) {
        this.detectApType = new ArrayMap();
        this.ssid = "";
        this.apType = "";
        this.notConnType = new ArrayMap();
        this.selfCureCnt = new int[4];
        this.selfCureSuccCnt = new int[4];
        this.dhcpOfferCnt = new int[4];
        this.dhcpOfferSuccCnt = new int[4];
        this.chipCureCnt = new int[4];
        this.chipCureSuccCnt = new int[4];
        resetSsidStatistics();
        this.ssid = in.readString();
        this.apType = in.readString();
        this.detectApType.put("HasInternet", Integer.valueOf(in.readInt()));
        this.detectApType.put("NoInternet", Integer.valueOf(in.readInt()));
        this.detectApType.put("Portal", Integer.valueOf(in.readInt()));
        this.delayConnCnt = in.readInt();
        this.delayDuration = in.readInt();
        this.notConnType.put("CommonAp", Integer.valueOf(in.readInt()));
        this.notConnType.put("PortalAp", Integer.valueOf(in.readInt()));
        // The stream is interleaved by index, not array by array: the second int read here is
        // selfCureSuccCnt[0] and the seventh is selfCureCnt[1].
        for (int i = 0; i < 4; i++) {
            this.selfCureCnt[i] = in.readInt();
            this.selfCureSuccCnt[i] = in.readInt();
            this.dhcpOfferCnt[i] = in.readInt();
            this.dhcpOfferSuccCnt[i] = in.readInt();
            this.chipCureCnt[i] = in.readInt();
            this.chipCureSuccCnt[i] = in.readInt();
        }
        this.replaceDnsCnt = in.readInt();
        this.replaceDnsSuccCnt = in.readInt();
        this.reassocCnt = in.readInt();
        this.reassocSuccCnt = in.readInt();
        this.reDhcpCnt = in.readInt();
        this.reDhcpSuccCnt = in.readInt();
    }

    /**
     * The ssid is kept through the reset, because resetSsidStatistics touches neither ssid nor
     * apType; with a null bundle every counter stays 0 and apType stays empty.
     */
    public WifiProSsidStatisticsRecord(String ssid, Bundle bundle) {
        this.detectApType = new ArrayMap();
        this.ssid = "";
        this.apType = "";
        this.notConnType = new ArrayMap();
        this.selfCureCnt = new int[4];
        this.selfCureSuccCnt = new int[4];
        this.dhcpOfferCnt = new int[4];
        this.dhcpOfferSuccCnt = new int[4];
        this.chipCureCnt = new int[4];
        this.chipCureSuccCnt = new int[4];
        this.ssid = ssid;
        resetSsidStatistics();
        if (bundle != null) {
            updateSsidStatRecord(bundle);
        }
    }

    /**
     * Returns 0 when the bundle is null, when it has no sub-bundle under eventKey, or when the
     * sub-bundle lacks bundleKey, since Bundle.getInt defaults to 0.
     */
    private int getBundleCnt(Bundle bundle, String eventKey, String bundleKey) {
        if (bundle == null) {
            return 0;
        }
        Bundle mBundle = bundle.getBundle(eventKey);
        if (mBundle != null) {
            return mBundle.getInt(bundleKey);
        }
        return 0;
    }

    /**
     * Every counter is assigned, not added to, so a later call replaces earlier values, and an
     * event absent from the bundle sets its counters back to 0; apType alone keeps its old value
     * unless the bundle carries an ApType string.
     */
    private void updateSsidStatRecord(Bundle bundle) {
        if (!(bundle == null || bundle.getString(AP_TYPE_EVENT) == null)) {
            this.apType = bundle.getString(AP_TYPE_EVENT);
        }
        this.detectApType.put("HasInternet", Integer.valueOf(getBundleCnt(bundle, "ActiveDetecEvent", "HasInternet")));
        this.detectApType.put("NoInternet", Integer.valueOf(getBundleCnt(bundle, "ActiveDetecEvent", "NoInternet")));
        this.detectApType.put("Portal", Integer.valueOf(getBundleCnt(bundle, "ActiveDetecEvent", "Portal")));
        this.delayConnCnt = getBundleCnt(bundle, "DelayConnEvent", "DelayConnCnt");
        this.delayDuration = getBundleCnt(bundle, "DelayConnEvent", "DelayDuration");
        this.notConnType.put("CommonAp", Integer.valueOf(getBundleCnt(bundle, "NotConnEvent", "CommonAp")));
        this.notConnType.put("PortalAp", Integer.valueOf(getBundleCnt(bundle, "NotConnEvent", "PortalAp")));
        this.selfCureCnt[0] = getBundleCnt(bundle, "SelfCureEvent", "StopUse");
        this.selfCureCnt[1] = getBundleCnt(bundle, "SelfCureEvent", "Rejected");
        this.selfCureCnt[2] = getBundleCnt(bundle, "SelfCureEvent", "WrongPassword");
        this.selfCureCnt[3] = getBundleCnt(bundle, "SelfCureEvent", "InternetError");
        this.selfCureSuccCnt[0] = getBundleCnt(bundle, "SelfCureSuccEvent", "StopUse");
        this.selfCureSuccCnt[1] = getBundleCnt(bundle, "SelfCureSuccEvent", "Rejected");
        this.selfCureSuccCnt[2] = getBundleCnt(bundle, "SelfCureSuccEvent", "WrongPassword");
        this.selfCureSuccCnt[3] = getBundleCnt(bundle, "SelfCureSuccEvent", "InternetError");
        this.dhcpOfferCnt[0] = getBundleCnt(bundle, "DnsCureRecoveryEvent", "DhcpOfferCnt");
        this.dhcpOfferSuccCnt[0] = getBundleCnt(bundle, "DnsCureRecoveryEvent", "DhcpOfferSuccCnt");
        this.chipCureCnt[0] = getBundleCnt(bundle, "DnsCureRecoveryEvent", "ChipCureCnt");
        this.chipCureSuccCnt[0] = getBundleCnt(bundle, "DnsCureRecoveryEvent", "ChipCureSuccCnt");
        this.dhcpOfferCnt[1] = getBundleCnt(bundle, "TcpCureRecoveryEvent", "DhcpOfferCnt");
        this.dhcpOfferSuccCnt[1] = getBundleCnt(bundle, "TcpCureRecoveryEvent", "DhcpOfferSuccCnt");
        this.chipCureCnt[1] = getBundleCnt(bundle, "TcpCureRecoveryEvent", "ChipCureCnt");
        this.chipCureSuccCnt[1] = getBundleCnt(bundle, "TcpCureRecoveryEvent", "ChipCureSuccCnt");
        this.dhcpOfferCnt[2] = getBundleCnt(bundle, "RoamCureRecoveryEvent", "DhcpOfferCnt");
        this.dhcpOfferSuccCnt[2] = getBundleCnt(bundle, "RoamCureRecoveryEvent", "DhcpOfferSuccCnt");
        this.chipCureCnt[2] = getBundleCnt(bundle, "RoamCureRecoveryEvent", "ChipCureCnt");
        this.chipCureSuccCnt[2] = getBundleCnt(bundle, "RoamCureRecoveryEvent", "ChipCureSuccCnt");
        this.dhcpOfferCnt[3] = getBundleCnt(bundle, "MultiCureRecoveryEvent", "DhcpOfferCnt");
        this.dhcpOfferSuccCnt[3] = getBundleCnt(bundle, "MultiCureRecoveryEvent", "DhcpOfferSuccCnt");
        this.chipCureCnt[3] = getBundleCnt(bundle, "MultiCureRecoveryEvent", "ChipCureCnt");
        this.chipCureSuccCnt[3] = getBundleCnt(bundle, "MultiCureRecoveryEvent", "ChipCureSuccCnt");
        this.replaceDnsCnt = getBundleCnt(bundle, "UniqueCureEvent", "ReplaceDnsCnt");
        this.replaceDnsSuccCnt = getBundleCnt(bundle, "UniqueCureEvent", "ReplaceDnsSuccCnt");
        this.reassocCnt = getBundleCnt(bundle, "UniqueCureEvent", "ReassocCnt");
        this.reassocSuccCnt = getBundleCnt(bundle, "UniqueCureEvent", "ReassocSuccCnt");
        this.reDhcpCnt = getBundleCnt(bundle, "UniqueCureEvent", "ReDhcpCnt");
        this.reDhcpSuccCnt = getBundleCnt(bundle, "UniqueCureEvent", "ReDhcpSuccCnt");
    }

    /**
     * Zeroes every counter but leaves ssid and apType alone; the loops use the array lengths,
     * unlike the fixed four-pass Parcel loops.
     */
    private void resetSsidStatistics() {
        this.detectApType.put("HasInternet", Integer.valueOf(0));
        this.detectApType.put("NoInternet", Integer.valueOf(0));
        this.detectApType.put("Portal", Integer.valueOf(0));
        this.delayConnCnt = 0;
        this.delayDuration = 0;
        this.notConnType.put("CommonAp", Integer.valueOf(0));
        this.notConnType.put("PortalAp", Integer.valueOf(0));
        for (int i = 0; i < this.selfCureCnt.length; i++) {
            this.selfCureCnt[i] = 0;
            this.selfCureSuccCnt[i] = 0;
        }
        for (int j = 0; j < this.dhcpOfferCnt.length; j++) {
            this.dhcpOfferCnt[j] = 0;
            this.dhcpOfferSuccCnt[j] = 0;
            this.chipCureCnt[j] = 0;
            this.chipCureSuccCnt[j] = 0;
        }
        this.replaceDnsCnt = 0;
        this.replaceDnsSuccCnt = 0;
        this.reassocCnt = 0;
        this.reassocSuccCnt = 0;
        this.reDhcpCnt = 0;
        this.reDhcpSuccCnt = 0;
    }

    public String getApType() {
        return this.apType;
    }

    public void setApType(String inputApType) {
        this.apType = inputApType;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Must mirror the Parcel constructor field for field; adding a field means writing it here and
     * reading it there at the same position.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.ssid);
        out.writeString(this.apType);
        out.writeInt(((Integer) this.detectApType.get("HasInternet")).intValue());
        out.writeInt(((Integer) this.detectApType.get("NoInternet")).intValue());
        out.writeInt(((Integer) this.detectApType.get("Portal")).intValue());
        out.writeInt(this.delayConnCnt);
        out.writeInt(this.delayDuration);
        out.writeInt(((Integer) this.notConnType.get("CommonAp")).intValue());
        out.writeInt(((Integer) this.notConnType.get("PortalAp")).intValue());
        // Writes the six arrays interleaved per index, matching the read loop in the Parcel
        // constructor.
        for (int i = 0; i < 4; i++) {
            out.writeInt(this.selfCureCnt[i]);
            out.writeInt(this.selfCureSuccCnt[i]);
            out.writeInt(this.dhcpOfferCnt[i]);
            out.writeInt(this.dhcpOfferSuccCnt[i]);
            out.writeInt(this.chipCureCnt[i]);
            out.writeInt(this.chipCureSuccCnt[i]);
        }
        out.writeInt(this.replaceDnsCnt);
        out.writeInt(this.replaceDnsSuccCnt);
        out.writeInt(this.reassocCnt);
        out.writeInt(this.reassocSuccCnt);
        out.writeInt(this.reDhcpCnt);
        out.writeInt(this.reDhcpSuccCnt);
    }
}
