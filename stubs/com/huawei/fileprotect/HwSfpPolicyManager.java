// Stand-in for the device maker's framework class HwSfpPolicyManager: file-protection policy.
// The per-user data encryption feature (IUDF) is not on plain Android: not supported.
package com.huawei.fileprotect;

public final class HwSfpPolicyManager {
    private HwSfpPolicyManager() {
    }

    public static boolean isSupportIudf() {
        return false;
    }
}
