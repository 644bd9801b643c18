/*
 * Works out which chipset family the device uses and reports it as one of the int codes below.
 * getPlatform tries the Spreadtrum, HiSilicon, MTK and Qualcomm (MSM) checks in that order and
 * returns the first match. Each check reads system properties through SystemPropertiesEx, and all
 * but the Spreadtrum check fall back to the telephony manager's platform flags. The lazily built
 * singleton keeps no other state, so each call re-reads the properties.
 */
package com.huawei.lcagent.common;

import android.telephony.HwTelephonyManager;

import com.huawei.android.os.SystemPropertiesEx;

import java.util.Locale;

public class PlatformManager {
    public static final int MSM_PLATFORM = 0;

    public static final int HISI_PLATFORM = 1;

    public static final int MTK_PLATFORM = 2;

    public static final int SPREADTRUM_PLATFORM = 4;

    private static final int UNKNOWN_PLATFORM = 3;

    // msm硬件平台的标识
    private static final String QCOM_PLATFORM_VALUE = "qcom";

    // hisi硬件平台的属性与前缀
    private static final String HISI_PLATFORM_KEY = "ro.product.platform.pseudonym";

    private static final String HISI_PLATFORM_VALUE_DENVER = "denver";

    private static final String HISI_PLATFORM_VALUE_MIAMICW = "miamicw";

    private static final String HISI_PLATFORM_VALUE_PREFIX = "hi";

    private static final String HISI_PLATFORM_VALUE_PREFIX_KIRIN = "kirin";

    private static final String HISI_PLATFORM_VALUE_PREFIX_HONGHU = "honghu";

    private static final String HISI_PLATFORM_VALUE_PREFIX_BALTIMORE = "baltimore";

    private static final String HISI_PLATFORM_VALUE_TIANQIONG = "tianqiong";

    private static final String HARDWARE_PLATFORM_KEY = "ro.hardware";

    private static final String PLATFORM_BOARD_KEY = "ro.board.platform";

    private static final String HISI_PLATFORM_VALUE = "1ARB9CV";

    private static final String MTK_PLATFORM_KEY = "ro.config.hw_ChipPlatform";

    private static final String MTK_PLATFORM_VALUE = "MTK_Platform";

    private static final String MTK_PLATFORM_VALUE_PREFIX = "mt";

    // 用于判断当前运行环境是否SPREADTRUM芯片
    private static final String SPREADTRUM_PLATFORM_KEY = "ro.product.chipset.manufacturer";

    private static final String SPREADTRUM_PLATFORM_VALUE = "SPREADTRUM";

    private static PlatformManager platformManager;

    private PlatformManager() {

    }

    public static synchronized PlatformManager getInstance() {
        if (platformManager == null) {
            platformManager = new PlatformManager();
        }
        return platformManager;
    }

    /**
     * Order decides ties: a Spreadtrum manufacturer property wins even if ro.hardware starts with
     * "mt". When no property matches, the telephony manager may be asked up to four times, and its
     * answer is returned, which can be UNKNOWN_PLATFORM.
     */
    public int getPlatform() {
        if (isSpreadtrumPlatform()) {
            return SPREADTRUM_PLATFORM;
        }
        if (isHisiPlatform()) {
            return HISI_PLATFORM;
        }
        if (isMtkPlatform()) {
            return MTK_PLATFORM;
        }
        if (isMsmPlatform()) {
            return MSM_PLATFORM;
        }
        return getPlatformFormTelephony();
    }

    /**
     * 判断是否展讯芯片
     */
    private boolean isSpreadtrumPlatform() {
        // 判断SPREADTRUM
        String spreadtrum = SystemPropertiesEx.get(SPREADTRUM_PLATFORM_KEY, "NULL");
        return SPREADTRUM_PLATFORM_VALUE.equals(spreadtrum);
    }

    /**
     * 判断是否海思芯片
     */
    public boolean isHisiPlatform() {
        // A missing property reads as "NULL". A present pseudonym decides on its own, so any other
        // value returns false without trying the hardware, board or telephony checks.
        String platform = SystemPropertiesEx.get(HISI_PLATFORM_KEY, "NULL");
        if (!"NULL".equals(platform)) {
            return HISI_PLATFORM_VALUE.equals(platform);
        }
        // Lowercased so that mixed-case names still match the prefixes; a missing property becomes
        // "null", which matches none of them.
        String hardware = SystemPropertiesEx.get(HARDWARE_PLATFORM_KEY, "NULL").toLowerCase(Locale.ROOT);
        boolean hwKirin =
                hardware.startsWith(HISI_PLATFORM_VALUE_PREFIX_KIRIN)
                        || hardware.startsWith(HISI_PLATFORM_VALUE_PREFIX)
                        || hardware.startsWith(HISI_PLATFORM_VALUE_PREFIX_HONGHU)
                        || hardware.startsWith(HISI_PLATFORM_VALUE_MIAMICW)
                        || hardware.startsWith(HISI_PLATFORM_VALUE_PREFIX_BALTIMORE)
                        || hardware.startsWith(HISI_PLATFORM_VALUE_TIANQIONG)
                        || hardware.startsWith(HISI_PLATFORM_VALUE_DENVER);
        if (hwKirin) {
            return true;
        }
        // This value is not lowercased, so only lowercase board names match; the telephony query
        // runs only when no prefix matches, because || stops at the first true.
        String prop = SystemPropertiesEx.get(PLATFORM_BOARD_KEY, "NULL");
        return prop.startsWith(HISI_PLATFORM_VALUE_PREFIX_KIRIN)
                || prop.startsWith(HISI_PLATFORM_VALUE_PREFIX)
                || prop.startsWith(HISI_PLATFORM_VALUE_PREFIX_HONGHU)
                || prop.startsWith(HISI_PLATFORM_VALUE_PREFIX_BALTIMORE)
                || getPlatformFormTelephony() == HISI_PLATFORM;
    }

    /**
     * 判断是否MTK芯片
     */
    public boolean isMtkPlatform() {
        if (MTK_PLATFORM_VALUE.equals(SystemPropertiesEx.get(MTK_PLATFORM_KEY, "NULL"))) {
            return true;
        }
        // Compared case-sensitively, so "mt6765" matches but "MT6765" does not; the default "NULL"
        // never matches.
        String hardware = SystemPropertiesEx.get(HARDWARE_PLATFORM_KEY, "NULL");
        if (hardware.startsWith(MTK_PLATFORM_VALUE_PREFIX)) {
            return true;
        }
        String prop = SystemPropertiesEx.get(PLATFORM_BOARD_KEY, "NULL");
        return prop.startsWith(MTK_PLATFORM_VALUE_PREFIX) || getPlatformFormTelephony() == MTK_PLATFORM;
    }

    /**
     * 判断是否MSM芯片
     */
    public boolean isMsmPlatform() {
        // Only an exact ro.hardware value of "qcom" counts, not a prefix; otherwise the telephony
        // manager decides.
        return QCOM_PLATFORM_VALUE.equals(SystemPropertiesEx.get(HARDWARE_PLATFORM_KEY, "NULL"))
                || getPlatformFormTelephony() == MSM_PLATFORM;
    }

    /**
     * Asks HiSilicon first, then Qualcomm, then MTK, and returns UNKNOWN_PLATFORM when getDefault
     * gives null or no flag is set.
     */
    private int getPlatformFormTelephony() {
        HwTelephonyManager manager = HwTelephonyManager.getDefault();
        if (manager == null) {
            return UNKNOWN_PLATFORM;
        }
        if (manager.isHisiPlatform()) {
            return HISI_PLATFORM;
        } else if (manager.isQcomPlatform()) {
            return MSM_PLATFORM;
        } else if (manager.isMTKPlatform()) {
            return MTK_PLATFORM;
        }
        return UNKNOWN_PLATFORM;
    }
}
