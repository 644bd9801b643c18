// Stand-in for the device maker's framework class HwTelephonyManager: which chip vendor the modem
// platform is (read from the standard property ro.soc.manufacturer), and the modem's answer to
// the link-quality AT query (from TelephonyManager's signal strength).
package android.telephony;

import android.app.ActivityThread;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemProperties;
import android.util.Log;

import java.util.Locale;

public class HwTelephonyManager {
    private static final HwTelephonyManager INSTANCE = new HwTelephonyManager();

    private HwTelephonyManager() {
    }

    public static HwTelephonyManager getDefault() {
        return INSTANCE;
    }

    private static String manufacturer() {
        return SystemProperties.get("ro.soc.manufacturer", "").toLowerCase(Locale.ROOT);
    }

    public boolean isHisiPlatform() {
        return manufacturer().contains("hisilicon");
    }

    public boolean isQcomPlatform() {
        String soc = manufacturer();
        return soc.contains("qualcomm") || soc.equals("qti");
    }

    public boolean isMTKPlatform() {
        String soc = manufacturer();
        return soc.contains("mediatek") || soc.equals("mtk");
    }

    /**
     * Sends an AT command to the modem; the answer goes back to response.replyTo with the
     * String[] "result" in its data. Only the link-quality query (AT^LINKQUALITY?) is known:
     * "1" when the cellular signal is poor or none, else "0".
     */
    public void invokeOemRilRequestStrings(String[] strings, Message response) {
        String result = "0";
        Application app = ActivityThread.currentApplication();
        TelephonyManager tm = app == null ? null : app.getSystemService(TelephonyManager.class);
        SignalStrength signal = tm == null ? null : tm.getSignalStrength();
        if (signal != null && signal.getLevel() <= CellSignalStrength.SIGNAL_STRENGTH_POOR) {
            result = "1";
        }
        Bundle data = new Bundle();
        data.putStringArray("result", new String[] {result});
        response.setData(data);
        // the modem answers later, not within the call
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                response.replyTo.send(response);
            } catch (RemoteException e) {
                Log.w("HwTelephonyManager", "invokeOemRilRequestStrings: reply failed", e);
            }
        });
    }
}
