/*
 * Constants shared across the app: the log tag, intent actions, the dialog type key and codes,
 * handler message codes and a portrait top margin; the private constructor prevents instances.
 */
package com.huawei.erecovery.util;

public class HweRecoveryData {
    public static final String LOG_TAG = "eRecovery";

    public static final int LIST_CHECK_STATUS_CHECKED = 1;

    public static final int LIST_CHECK_STATUS_UN_CHECKED = -1;

    public static final String CLOSE_ERECOVERY = "false";

    public static final String PROPER_SAFEMODE = "1";

    public static final String DATE_FORMAT = "yyyy.MM.dd";

    public static final String IMONITOR_START_ERECOVERY = "com.huawei.intent.action.IMONITOR_START_ERECOVERY";
    public static final String IMONITOR_BOOT_COMPLETED = "android.intent.action.BOOT_COMPLETED";

    /**
     * AppDialogActivity reads the literal "dialogType", so this key must stay equal to it.
     */
    public static final String KEY_DIALOG_TYPE = "dialogType";
    public static final int DIALOG_TYPE_START = 1;
    public static final int DIALOG_TYPE_EXIT = 2;
    public static final int DIALOG_TYPE_NOTIFICATION = 3;
    public static final int DIALOG_TYPE_PROGRESS = 4;

    public static final int MSG_UNINSTALL_APP = 1;
    public static final int MSG_UPDATE_UI = 2;
    /**
     * NoMessageView uses this value directly as a pixel margin in portrait.
     */
    public static final int ORIENTATION_PORTRAIT_MARIGN_TOP = 360;

    private HweRecoveryData() {
    }
}
