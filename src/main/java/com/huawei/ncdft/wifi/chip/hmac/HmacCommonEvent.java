/*
 * Decodes a 16-byte generic error report from the chip into four 32-bit identifiers and writes
 * them as event 909003002. The getters let other code read the same values after a successful
 * create.
 */
package com.huawei.ncdft.wifi.chip.hmac;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcLog;
import com.huawei.ncdft.wifi.chip.NcChipChrEventBase;

import java.nio.ByteBuffer;

/***
 * 通用事件帧
 */
public class HmacCommonEvent extends NcChipChrEventBase {
    private static final String TAG = "HmacCommonEvent";

    private static final int NC_CHIP_EVENT_SIZE = 16;

    private static final String E909003002_MODULE_INT = "MODULE";
    private static final String E909003002_PLANT_INT = "PLANT";
    private static final String E909003002_SUBPLANT_INT = "SUBPLANT";
    private static final String E909003002_ERRID_INT = "ERRID";

    /* 报错所在模块 */
    private int mModule;

    /* 触发原因 */
    private int mPlant;

    /* 类型 */
    private int mSubplant;

    /* 错误ID */
    private int mErrid;

    public int getModule() {
        return mModule;
    }

    public int getPlant() {
        return mPlant;
    }

    public int getSubplant() {
        return mSubplant;
    }

    public int getErrid() {
        return mErrid;
    }

    public static HmacCommonEvent create(ByteBuffer buf) {
        if (buf == null) {
            return null;
        }

        // An exact capacity match rejects both shorter and longer frames. The reads still begin at
        // the buffer's current position.
        if (buf.capacity() != NC_CHIP_EVENT_SIZE) {
            NcLog.E(TAG, "actual:" + buf.capacity() +
                    "expect:" + NC_CHIP_EVENT_SIZE);
            return null;
        }

        HmacCommonEvent cmnEvtFrm = new HmacCommonEvent();
        // Values are taken as signed ints with no unsigned conversion, so 0xFFFFFFFF in the frame
        // is stored and reported as -1.
        cmnEvtFrm.mModule = buf.getInt();
        cmnEvtFrm.mPlant = buf.getInt();
        cmnEvtFrm.mSubplant = buf.getInt();
        cmnEvtFrm.mErrid = buf.getInt();

        return cmnEvtFrm;
    }

    @Override
    public void setParam(IMonitorEx.EventStreamEx stream) {
        // All four keys are written on every call, in a single chain of setParam calls.
        stream.setParam(stream, E909003002_MODULE_INT, mModule)
                .setParam(stream, E909003002_PLANT_INT, mPlant)
                .setParam(stream, E909003002_SUBPLANT_INT, mSubplant)
                .setParam(stream, E909003002_ERRID_INT, mErrid);
    }

    @Override
    public int getEventId() {
        return 909003002;
    }
}
