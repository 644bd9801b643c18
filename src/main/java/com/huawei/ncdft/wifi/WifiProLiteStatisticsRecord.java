/*
 * Carries one SSID's self-cure and recovery counts, built either from a nested Bundle or from a
 * Parcel. The Bundle constructor copies values from fixed sub-bundle and item keys, and missing
 * entries read as zero. writeToParcel and the private Parcel constructor must keep exactly the
 * same field order, because Parcel data has no field names. CREATOR is the entry point the
 * platform uses to rebuild instances from a Parcel.
 */
package com.huawei.ncdft.wifi;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class WifiProLiteStatisticsRecord implements Parcelable {
    private static final String TAG = "WifiProLiteStatisticsRecord";
    /**
     * Sizes all six arrays. In selfCureCnt and selfCureSuccCnt, indexes 0 to 3 mean StopUse,
     * Rejected, WrongPassword and InternetError. In the DHCP-offer and chip-cure arrays they mean
     * the Dns, Tcp, Roam and Multi recovery events. The Parcel loops also iterate up to this
     * constant.
     */
    private static final int MAX_SELFCURE_TYPE = 4;

    /**
     * Parcelable requires this public static CREATOR field, and each instance is rebuilt through
     * the private Parcel constructor.
     */
    public static final Parcelable.Creator<WifiProLiteStatisticsRecord> CREATOR =
            new Parcelable.Creator<WifiProLiteStatisticsRecord>() {
                @Override
                public WifiProLiteStatisticsRecord createFromParcel(Parcel parcel) {
                    return new WifiProLiteStatisticsRecord(parcel);
                }

                @Override
                public WifiProLiteStatisticsRecord[] newArray(int size) {
                    return new WifiProLiteStatisticsRecord[size];
                }
            };

    /**
     * Defaults to empty, but the Bundle constructor assigns its ssid argument unchanged, which may
     * be null.
     */
    public String ssid = "";

    public int[] selfCureCnt = new int[MAX_SELFCURE_TYPE];
    public int[] selfCureSuccCnt = new int[MAX_SELFCURE_TYPE];
    public int[] dhcpOfferCnt = new int[MAX_SELFCURE_TYPE];
    public int[] dhcpOfferSuccCnt = new int[MAX_SELFCURE_TYPE];
    public int[] chipCureCnt = new int[MAX_SELFCURE_TYPE];
    public int[] chipCureSuccCnt = new int[MAX_SELFCURE_TYPE];

    public int replaceDnsCnt;
    public int replaceDnsSuccCnt;
    public int reassocCnt;
    public int reassocSuccCnt;
    public int reDhcpCnt;
    public int reDhcpSuccCnt;

    public WifiProLiteStatisticsRecord() {
        resetSsidStatistics();
    }

    /**
     * Reads one string, then four rounds of six interleaved ints, then six scalar ints, which is
     * 30 ints in all. This mirrors writeToParcel exactly, and any change to one side's order
     * shifts every value after it.
     */
    private WifiProLiteStatisticsRecord(Parcel in) {
        resetSsidStatistics();
        ssid = in.readString();
        for (int i = 0; i < MAX_SELFCURE_TYPE; i++) {
            selfCureCnt[i] = in.readInt();
            selfCureSuccCnt[i] = in.readInt();
            dhcpOfferCnt[i] = in.readInt();
            dhcpOfferSuccCnt[i] = in.readInt();
            chipCureCnt[i] = in.readInt();
            chipCureSuccCnt[i] = in.readInt();
        }
        replaceDnsCnt = in.readInt();
        replaceDnsSuccCnt = in.readInt();
        reassocCnt = in.readInt();
        reassocSuccCnt = in.readInt();
        reDhcpCnt = in.readInt();
        reDhcpSuccCnt = in.readInt();
    }

    /**
     * wifi pro lite statistics inital
     */
    public WifiProLiteStatisticsRecord(String ssid, Bundle bundle){
        this.ssid = ssid;
        resetSsidStatistics();
        if (bundle == null) {
            return;
        }
        updateSsidStatRecord(bundle);
    }

    /**
     * Returns 0 when the parent is null, when the named sub-bundle is absent, or when the item is
     * absent, since getInt defaults to 0. Example: a bundle with no TcpCureRecoveryEvent gives 0
     * for all four of its items.
     */
    private int getBundleCnt(Bundle parentBundle, String strSubBundle, String strItem) {
        if (parentBundle == null) {
            return 0;
        }
        int cnt = 0;
        Bundle subBundle = parentBundle.getBundle(strSubBundle);
        if (subBundle != null) {
            cnt = subBundle.getInt(strItem);
        }
        return cnt;
    }

    /**
     * Assigns values rather than adding them, so the record is a snapshot of the bundle. It is
     * called only from the Bundle constructor, after the null check.
     */
    private void updateSsidStatRecord(Bundle bundle) {
        selfCureCnt[0] = getBundleCnt(bundle, "SelfCureEvent", "StopUse");
        selfCureCnt[1] = getBundleCnt(bundle, "SelfCureEvent", "Rejected");
        selfCureCnt[2] = getBundleCnt(bundle, "SelfCureEvent", "WrongPassword");
        selfCureCnt[3] = getBundleCnt(bundle, "SelfCureEvent", "InternetError");
        selfCureSuccCnt[0] = getBundleCnt(bundle, "SelfCureSuccEvent", "StopUse");
        selfCureSuccCnt[1] = getBundleCnt(bundle, "SelfCureSuccEvent", "Rejected");
        selfCureSuccCnt[2] = getBundleCnt(bundle, "SelfCureSuccEvent", "WrongPassword");
        selfCureSuccCnt[3] = getBundleCnt(bundle, "SelfCureSuccEvent", "InternetError");
        // The four recovery events fill slots 0 to 3 of the DHCP-offer and chip-cure arrays, in
        // the order Dns, Tcp, Roam, Multi.
        dhcpOfferCnt[0] = getBundleCnt(bundle, "DnsCureRecoveryEvent", "DhcpOfferCnt");
        dhcpOfferSuccCnt[0] = getBundleCnt(bundle, "DnsCureRecoveryEvent", "DhcpOfferSuccCnt");
        chipCureCnt[0] = getBundleCnt(bundle, "DnsCureRecoveryEvent", "ChipCureCnt");
        chipCureSuccCnt[0] = getBundleCnt(bundle, "DnsCureRecoveryEvent", "ChipCureSuccCnt");
        dhcpOfferCnt[1] = getBundleCnt(bundle, "TcpCureRecoveryEvent", "DhcpOfferCnt");
        dhcpOfferSuccCnt[1] = getBundleCnt(bundle, "TcpCureRecoveryEvent", "DhcpOfferSuccCnt");
        chipCureCnt[1] = getBundleCnt(bundle, "TcpCureRecoveryEvent", "ChipCureCnt");
        chipCureSuccCnt[1] = getBundleCnt(bundle, "TcpCureRecoveryEvent", "ChipCureSuccCnt");
        dhcpOfferCnt[2] = getBundleCnt(bundle, "RoamCureRecoveryEvent", "DhcpOfferCnt");
        dhcpOfferSuccCnt[2] = getBundleCnt(bundle, "RoamCureRecoveryEvent", "DhcpOfferSuccCnt");
        chipCureCnt[2] = getBundleCnt(bundle, "RoamCureRecoveryEvent", "ChipCureCnt");
        chipCureSuccCnt[2] = getBundleCnt(bundle, "RoamCureRecoveryEvent", "ChipCureSuccCnt");
        dhcpOfferCnt[3] = getBundleCnt(bundle, "MultiCureRecoveryEvent", "DhcpOfferCnt");
        dhcpOfferSuccCnt[3] = getBundleCnt(bundle, "MultiCureRecoveryEvent", "DhcpOfferSuccCnt");
        chipCureCnt[3] = getBundleCnt(bundle, "MultiCureRecoveryEvent", "ChipCureCnt");
        chipCureSuccCnt[3] = getBundleCnt(bundle, "MultiCureRecoveryEvent", "ChipCureSuccCnt");
        // UniqueCureEvent supplies only scalar counts, each held in its own field.
        replaceDnsCnt = getBundleCnt(bundle, "UniqueCureEvent", "ReplaceDnsCnt");
        replaceDnsSuccCnt = getBundleCnt(bundle, "UniqueCureEvent", "ReplaceDnsSuccCnt");
        reassocCnt = getBundleCnt(bundle, "UniqueCureEvent", "ReassocCnt");
        reassocSuccCnt = getBundleCnt(bundle, "UniqueCureEvent", "ReassocSuccCnt");
        reDhcpCnt = getBundleCnt(bundle, "UniqueCureEvent", "ReDhcpCnt");
        reDhcpSuccCnt = getBundleCnt(bundle, "UniqueCureEvent", "ReDhcpSuccCnt");
    }

    /**
     * The first loop zeroes a pair of arrays using selfCureCnt's length, and the second zeroes
     * four arrays using dhcpOfferCnt's length. This relies on all six arrays having the same
     * MAX_SELFCURE_TYPE size.
     */
    private void resetSsidStatistics() {
        for (int i = 0; i < selfCureCnt.length; i++) {
            selfCureCnt[i] = 0;
            selfCureSuccCnt[i] = 0;
        }
        for (int i = 0; i < dhcpOfferCnt.length; i++) {
            dhcpOfferCnt[i] = 0;
            dhcpOfferSuccCnt[i] = 0;
            chipCureCnt[i] = 0;
            chipCureSuccCnt[i] = 0;
        }
        replaceDnsCnt = 0;
        replaceDnsSuccCnt = 0;
        reassocCnt = 0;
        reassocSuccCnt = 0;
        reDhcpCnt = 0;
        reDhcpSuccCnt = 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order must stay identical to the read order in the private Parcel constructor.
        out.writeString(ssid);
        for (int i = 0; i < MAX_SELFCURE_TYPE; i++) {
            out.writeInt(selfCureCnt[i]);
            out.writeInt(selfCureSuccCnt[i]);
            out.writeInt(dhcpOfferCnt[i]);
            out.writeInt(dhcpOfferSuccCnt[i]);
            out.writeInt(chipCureCnt[i]);
            out.writeInt(chipCureSuccCnt[i]);
        }
        out.writeInt(replaceDnsCnt);
        out.writeInt(replaceDnsSuccCnt);
        out.writeInt(reassocCnt);
        out.writeInt(reassocSuccCnt);
        out.writeInt(reDhcpCnt);
        out.writeInt(reDhcpSuccCnt);
    }
}
