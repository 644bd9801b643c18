/*
 * Takes a one-off snapshot of the device's serving cell for diagnostics. create fills the fields
 * only when the device has telephony, is not a home-vision device and the user has opted in. It
 * parses MCC and MNC from the network operator code, then optionally reads the cell location, the
 * data-enabled flag, the channel number and the signal strength. The getters expose the stored
 * values, and the MCC and MNC getters turn the -1 sentinel into "000".
 */
package com.huawei.ncdft.util;

import android.content.Context;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import java.util.List;

public class NcCellInfo {
    /**
     * Returned by getCurrentMcc and getCurrentMnc when the code was absent or could not be parsed.
     */
    public static final String INVALID_MCCMNC = "000";
    public static final int OPERATE_CDMA = 2;
    public static final int OPERATE_GSM = 1;
    public static final int OPERATE_OTHER = 0;
    private static final String TAG = "NcCellInfo";
    public int cdmaCid;
    public int cdmaLac;
    public int cellArfcn;
    public int cellRssi;
    public int cellid;
    public boolean dataEnable;
    public int lac;
    /**
     * -1 marks a value that was never parsed, unlike the other numeric fields, which default to 0.
     */
    public int mcc = -1;
    public int mnc = -1;
    /**
     * Holds OPERATE_GSM, OPERATE_CDMA or OPERATE_OTHER, and stays 0 when create skips location.
     */
    public int mode;

    public static NcCellInfo create(Context context) {
        // Gathers the full snapshot, including location and radio fields.
        return create(context, true);
    }

    public static NcCellInfo create(Context context, boolean needLocation) {
        NcCellInfo info = new NcCellInfo();
        // If any condition fails, the result keeps every default: mcc and mnc are -1, dataEnable
        // is false and the other fields are 0.
        if (context.getPackageManager().hasSystemFeature("android.hardware.telephony") && !NcDftCommInfo.getInstance().isHomeVision() && NcDftCommInfo.getInstance().isUserInvolved()) {
            TelephonyManager telephonyMgr = (TelephonyManager) context.getSystemService("phone");
            String plmn = telephonyMgr.getNetworkOperator();
            // The first three digits are the MCC and the rest the MNC; for example, "46001" gives
            // mcc 460 and mnc 1, since parseInt drops the leading zero, so getCurrentMnc returns
            // "1".
            if (plmn != null && plmn.length() > 3) {
                try {
                    info.mcc = Integer.parseInt(plmn.substring(0, 3));
                    info.mnc = Integer.parseInt(plmn.substring(3));
                } catch (NumberFormatException e) {
                    Log.e(TAG, "NcCellInfo create NumberFormatException");
                }
                // Without location, only mcc and mnc are filled; mode, location, dataEnable,
                // cellArfcn and cellRssi keep their defaults.
                if (!needLocation) {
                    return info;
                }
                CellLocation cellLocation = telephonyMgr.getCellLocation();
                if (cellLocation instanceof GsmCellLocation) {
                    info.mode = OPERATE_GSM;
                    GsmCellLocation location = (GsmCellLocation) cellLocation;
                    info.lac = location.getLac();
                    info.cellid = location.getCid();
                } else if (cellLocation instanceof CdmaCellLocation) {
                    info.mode = OPERATE_CDMA;
                    CdmaCellLocation cdmaLocation = (CdmaCellLocation) cellLocation;
                    // For CDMA, the network ID and base station ID are stored in separate fields,
                    // so lac and cellid stay 0.
                    info.cdmaLac = cdmaLocation.getNetworkId();
                    info.cdmaCid = cdmaLocation.getBaseStationId();
                } else {
                    // A null location or any other location type leaves mode as OPERATE_OTHER.
                    info.mode = 0;
                }
            } else if (!needLocation) {
                return info;
            }
            info.dataEnable = telephonyMgr.isDataEnabled();
            info.updateArfcnAndRssi(telephonyMgr);
        }
        return info;
    }

    private void updateArfcnAndRssi(TelephonyManager tm) {
        // Uses the first registered LTE, WCDMA or GSM cell in list order and stops there; a
        // registered CDMA cell sets only cellRssi and the loop continues, so a later registered
        // cell of another type overwrites it. With no registered cell, both fields stay 0.
        List<CellInfo> cellInfos = tm.getAllCellInfo();
        if (cellInfos != null) {
            for (CellInfo cellInfo : cellInfos) {
                if ((cellInfo instanceof CellInfoLte) && cellInfo.isRegistered()) {
                    CellInfoLte lteCellInfo = (CellInfoLte) cellInfo;
                    this.cellArfcn = lteCellInfo.getCellIdentity().getEarfcn();
                    this.cellRssi = lteCellInfo.getCellSignalStrength().getDbm();
                    return;
                } else if ((cellInfo instanceof CellInfoWcdma) && cellInfo.isRegistered()) {
                    CellInfoWcdma wcdmaCellInfo = (CellInfoWcdma) cellInfo;
                    this.cellArfcn = wcdmaCellInfo.getCellIdentity().getUarfcn();
                    this.cellRssi = wcdmaCellInfo.getCellSignalStrength().getDbm();
                    return;
                } else if ((cellInfo instanceof CellInfoGsm) && cellInfo.isRegistered()) {
                    CellInfoGsm gsmCellInfo = (CellInfoGsm) cellInfo;
                    this.cellArfcn = gsmCellInfo.getCellIdentity().getArfcn();
                    this.cellRssi = gsmCellInfo.getCellSignalStrength().getDbm();
                    return;
                } else if ((cellInfo instanceof CellInfoCdma) && cellInfo.isRegistered()) {
                    this.cellRssi = ((CellInfoCdma) cellInfo).getCellSignalStrength().getDbm();
                }
            }
        }
    }

    /**
     * Filled only for GSM locations, so on CDMA or when location is skipped this returns 0.
     */
    public int getCurrentLac() {
        return this.lac;
    }

    public String getCurrentMcc() {
        int mcc = this.mcc;
        // For example, 460 gives "460" and the -1 sentinel gives "000".
        return mcc != -1 ? String.valueOf(mcc) : INVALID_MCCMNC;
    }

    public String getCurrentMnc() {
        int mnc = this.mnc;
        return mnc != -1 ? String.valueOf(mnc) : INVALID_MCCMNC;
    }

    public int getCurrentCid() {
        return this.cellid;
    }
}
