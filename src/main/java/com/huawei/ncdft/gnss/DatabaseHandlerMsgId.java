/*
 * Seven distinct int constants, 1 through 7, used as handler message identifiers; each value must
 * stay unique so a receiver can tell the messages apart.
 */
package com.huawei.ncdft.gnss;

/**
 * Database Handler Message ID
 */
public class DatabaseHandlerMsgId {
    public static final int LOAD_GNSS_STATISTICS_DB = 1;
    public static final int CHECK_NEED_UPLOAD_STATISTIC = 2;
    public static final int INCREASE_GNSS_STATISTIC_COUNT = 3;
    public static final int INCREASE_GNSS_STATISTIC_COUNT_WITH_BOOL = 4;
    public static final int UPDATE_APKINFO = 5;
    public static final int INCREASE_SUPL_STATISTIC_COUNT = 6;
    public static final int INCREASE_EPH_STATISTIC_COUNT = 7;
}
