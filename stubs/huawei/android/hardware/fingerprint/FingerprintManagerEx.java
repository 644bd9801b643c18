// Stand-in for the device maker's framework class FingerprintManagerEx: fingerprint hardware and
// enrolment, handed on to android.hardware.fingerprint.FingerprintManager. No dual sensors.
package huawei.android.hardware.fingerprint;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

public class FingerprintManagerEx {
    private final FingerprintManager manager;

    public FingerprintManagerEx(Context context) {
        manager = context.getSystemService(FingerprintManager.class);
    }

    /** Whether a fingerprint is enrolled on the (single) sensor; the sensor argument is ignored. */
    public boolean hasEnrolledFingerprints(int sensor) {
        return manager != null && manager.hasEnrolledFingerprints();
    }

    public static boolean isSupportDualFingerprint() {
        return false;
    }

    /** 1 when a fingerprint sensor is present, else 0. */
    public static int getHardwareType() {
        Application app = ActivityThread.currentApplication();
        FingerprintManager fm = app == null ? null : app.getSystemService(FingerprintManager.class);
        return fm != null && fm.isHardwareDetected() ? 1 : 0;
    }
}
