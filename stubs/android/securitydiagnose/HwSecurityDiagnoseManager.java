// Stand-in for the device maker's framework class HwSecurityDiagnoseManager: the device's root
// status. 1 (rooted) when an su binary is on the system partition, else 0 (safe).
package android.securitydiagnose;

import java.io.File;

public class HwSecurityDiagnoseManager {
    private static final HwSecurityDiagnoseManager INSTANCE = new HwSecurityDiagnoseManager();
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su"};

    private HwSecurityDiagnoseManager() {
    }

    public static HwSecurityDiagnoseManager getInstance() {
        return INSTANCE;
    }

    public int getRootStatusSync() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return 1;
            }
        }
        return 0;
    }
}
