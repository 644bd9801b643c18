/*
 * Reports NFC diagnostics for the framework's handler base and keeps the most recently built
 * handler in a static slot for getInstance. The constructor creates an NfcEwpInfoManager, and
 * onStart and onStop register and unregister its NFC state receiver. NFC events go to the
 * NcNfcDftManager singleton bound to this handler's looper. getNcDftParam checks the caller's
 * permission and the user-experience setting, then packs the visible LTE cells into one delimited
 * string.
 */
package com.huawei.ncdft.nfc;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.CellInfo;
import android.telephony.CellInfoLte;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.huawei.ncdft.NcDftController;
import com.huawei.ncdft.NcDftHandler;
import com.huawei.ncdft.NcDftHandlerBase;
import com.huawei.ncdft.NcNfcDftManager;

import java.util.ArrayList;
import java.util.List;

public class NfcDftHandler extends NcDftHandlerBase {
    private static final String HW_SIGNATURE_OR_SYSTEM_PERMISSION = "huawei.android.permission.HW_SIGNATURE_OR_SYSTEM";
    private static final String TAG = "NfcDftHandler";
    /**
     * Written by every constructor call, so getInstance returns the last handler built, or null
     * before any exists.
     */
    private static NfcDftHandler sHandler;
    private NfcEwpInfoManager mNfcEwpInfoManager;

    public NfcDftHandler(Context context, Looper looper, NcDftController controller, SQLiteOpenHelper helper) {
        super(context, looper, controller, helper);
        initStaticObject(this);
        this.mNfcEwpInfoManager = new NfcEwpInfoManager(context, looper);
    }

    @Override
    public void onStart() {
        // onStop only unregisters after this has run, because the manager tracks whether its
        // receiver is registered.
        this.mNfcEwpInfoManager.registerNfcReceiver();
    }

    @Override
    public void onStop() {
        this.mNfcEwpInfoManager.unRegisterNfcReceiver();
    }

    @Override
    public int getId() {
        // The ID is the NFC constant's ordinal, so reordering NcDftId changes the value reported
        // here.
        return NcDftHandler.NcDftId.NFC.ordinal();
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public int notifyNcDftEvent(int cmdType, List<String> eventParams) {
        return NcNfcDftManager.getInstance(getLooper()).handleNfcParam(cmdType, eventParams);
    }

    @Override
    public String getNcDftParam(List<String> eventParams) {
        // Throws SecurityException when the process behind the current binder call lacks the
        // permission, before any setting or telephony access.
        super.getContext().enforceCallingPermission("huawei.android.permission.HW_SIGNATURE_OR_SYSTEM", TAG);
        // Without user opt-in nothing is collected and the caller gets an empty string.
        if (!isUserExperienceInvolved()) {
            return "";
        }
        List<CellInfo> cellList = new ArrayList<>();
        TelephonyManager telephonyManager = (TelephonyManager) super.getContext().getSystemService("phone");
        if (telephonyManager != null) {
            cellList = telephonyManager.getAllCellInfo();
        }
        // getAllCellInfo may return null or an empty list, and both yield an empty string.
        if (cellList == null || cellList.size() <= 0) {
            return "";
        }
        // Each LTE cell adds "registered|ci|dbm|earfcn|pci|tac]"; for example, a registered cell
        // with ci 12345, -95 dBm, earfcn 1850, pci 101 and tac 4660 gives
        // "1|12345|-95|1850|101|4660]", and records are joined only by the closing bracket.
        StringBuffer paramString = new StringBuffer();
        for (CellInfo info : cellList) {
            if (info instanceof CellInfoLte) {
                CellInfoLte lteCellInfo = (CellInfoLte) info;
                paramString.append(info.isRegistered() ? 1 : 0);
                paramString.append("|").append(lteCellInfo.getCellIdentity().getCi());
                paramString.append("|").append(lteCellInfo.getCellSignalStrength().getDbm());
                paramString.append("|").append(lteCellInfo.getCellIdentity().getEarfcn());
                paramString.append("|").append(lteCellInfo.getCellIdentity().getPci());
                paramString.append("|").append(lteCellInfo.getCellIdentity().getTac()).append("]");
            } else {
                // Non-LTE cells add nothing to the result.
                Log.d(TAG, "Unknown type");
            }
        }
        // When the list held only non-LTE cells, the buffer stays empty and an empty string is
        // returned.
        return paramString.length() > 0 ? paramString.toString() : "";
    }

    private boolean isUserExperienceInvolved() {
        // True only when the secure setting is exactly 1; a missing setting reads as 0.
        return super.getContext() != null && Settings.Secure.getInt(super.getContext().getContentResolver(), "user_experience_involved", 0) == 1;
    }

    private void initStaticObject(NfcDftHandler object) {
        sHandler = object;
    }

    public static NfcDftHandler getInstance() {
        return sHandler;
    }
}
