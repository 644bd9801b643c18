/*
 * Decodes a fixed 94-byte record holding firmware version, kernel module version and die ID text
 * plus a temperature, and reports them as string and int parameters. create fills the three byte
 * arrays and the temperature in order. setParam turns each array into text with getString, which
 * stops at the first zero byte.
 */
package com.huawei.ncdft.wifi.chip;

import com.huawei.android.util.IMonitorEx.EventStreamEx;
import com.huawei.ncdft.util.NcLog;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

/**
 * WiFi公共信息
 */
public class DmacChrCommonInfo extends NcChipChrEventBase {
    private static final String TAG = "DmacChrCommonInfo";

    /* WIFI软件版本信息 */
    private static final int NC_CHIP_EVENT_SIZE = 94;
    private static final String E909009501_FWVER_VARCHAR = "FWVER";
    private static final String E909009501_KOVER_VARCHAR = "KOVER";
    private static final String E909009501_DIEID_VARCHAR = "DIEID";
    private static final String E909009501_TEMP_INT = "TEMP";

    /* 芯片固件版本 */
    private byte[] mFwVer = new byte[50];
    /* 内核模块版本 */
    private byte[] mKoVer = new byte[20];
    /* 芯片DieID */
    private byte[] mDieId = new byte[20];
    /* 当前温度 */
    private int mCurTempState;

    public static DmacChrCommonInfo create(ByteBuffer buf) {
        if (null == buf) {
            return null;
        }

        // 94 bytes = 50 (firmware version) + 20 (module version) + 20 (die ID) + 2 (temperature) +
        // 2 trailing bytes. A shorter buffer is logged and yields null.
        if (buf.remaining() < NC_CHIP_EVENT_SIZE) {
            NcLog.E(TAG, "actual:" + buf.remaining() + "expect:" + NC_CHIP_EVENT_SIZE);
            return null;
        }

        DmacChrCommonInfo wifiInfo = new DmacChrCommonInfo();

        /* 解析WIFI版本信息 */
        buf.get(wifiInfo.mFwVer, 0, wifiInfo.mFwVer.length);
        buf.get(wifiInfo.mKoVer, 0, wifiInfo.mKoVer.length);
        buf.get(wifiInfo.mDieId, 0, wifiInfo.mDieId.length);

        /* 解析WIFI温度，并跳过其后2字节 */
        wifiInfo.mCurTempState = NcChipChrEventBase.getUnsignedShort(buf.getShort());
        // The trailing 2 bytes are read and discarded so that a successful create always advances
        // the position by the full 94 bytes.
        byte[] dstTmp = new byte[2];
        buf.get(dstTmp, 0, dstTmp.length);

        return wifiInfo;
    }

    /**
     * Treats the array as zero-terminated. Text runs up to the first zero byte, or over the whole
     * array when there is none. A leading zero byte, or an encoding failure, gives an empty
     * string.
     */
    private static String getString(byte[] byteStr) {
        int len = 0;
        for (len = 0; len < byteStr.length; len++) {
            if (byteStr[len] == 0) {
                break;
            }
        }

        if (len != 0) {
            try {
                return new String(byteStr, 0, len, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                NcLog.E(TAG, "Unsupported Encoding");
            }
        }

        return "";
    }

    @Override
    public void setParam(EventStreamEx eventStream) {
        eventStream.setParam(eventStream, E909009501_FWVER_VARCHAR, getString(mFwVer))
            .setParam(eventStream, E909009501_KOVER_VARCHAR, getString(mKoVer))
            .setParam(eventStream, E909009501_DIEID_VARCHAR, getString(mDieId))
            .setParam(eventStream, E909009501_TEMP_INT, mCurTempState);
    }

    @Override
    public int getEventId() {
        return 909009501;
    }
}
