// Stand-in for the device maker's framework class HwSfpManager: the file-protection service's
// lock-state callbacks. Not on plain Android, so registration fails (-1) and nothing is called.
package com.huawei.fileprotect;

public class HwSfpManager {
    private static final HwSfpManager INSTANCE = new HwSfpManager();

    private HwSfpManager() {
    }

    /** Told when a user's storage lock state changes. */
    public interface ILockStateChangedListener {
        void onLockStateChanged(int userId, int newState);
    }

    public static HwSfpManager getDefault() {
        return INSTANCE;
    }

    /** 0 when registered; -1 (not supported) here. */
    public int registerLockStateChangeCallback(int type, ILockStateChangedListener listener) {
        return -1;
    }
}
