package com.huawei.hiview;

/**
 * BuildConfig
 *
 */
public final class BuildConfig {
    /**
     * The APPLICATION_ID.
     */
    public static final String APPLICATION_ID = "com.huawei.hiview";

    /**
     * The DEBUG.
     */
    public static final boolean DEBUG = false;

    /**
     * The BUILD_TYPE.
     */
    public static final String BUILD_TYPE = "release";

    /**
     * The VERSION_CODE.
     */
    public static final int VERSION_CODE = 1640320;

    /**
     * The VERSION_NAME.
     */
    public static final String VERSION_NAME = "16.4.0.320";
}
