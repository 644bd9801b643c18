/*
 * Collects HID exception parameters from a Bundle into fields and uploads them through
 * BluetoothIMonitorManager on a handler bound to BtDftHandler's looper. A record with a usable MAC
 * resets and refills the fields and schedules an upload 3 seconds later. If an upload is still
 * pending when the next such record arrives, a clone of the current fields is sent first. A record
 * with an empty or all-zero MAC sets only subErrType and uploads at once.
 */
package com.huawei.ncdft.bt.state;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.ncdft.bt.BtDftHandler;
import com.huawei.ncdft.bt.manager.BluetoothIMonitorManager;

/**
 * Bt HID Exception
 */
public class HIDExcepManager implements Cloneable {
    private static final String TAG = "HIDExcepManager";
    /**
     * Only message code the handler acts on; the removeMessages calls keep at most one pending.
     */
    private static final int MSG_UPLOAD_HIDEXP = 1;
    /**
     * 默认mac
     */
    private static final String MAC_DEFAULT = "00:00:00:00:00:00";
    /**
     * error mode
     */
    private short errType;
    /**
     * sub error mode
     */
    private short subErrType;
    /**
     * 触发异常p-mac 的广播类型
     */
    private short bleMacType;
    /**
     * 最小连接间隔
     */
    private int reqPamMinInterval;
    /**
     * 最大连接间隔
     */
    private int reqPamMaxInterval;
    /**
     * 记录bt CHR state
     */
    private BtCHRStateManager mBtCHRStateManager;

    /**
     * Uploads run on the BtDftHandler looper thread, not on the caller's thread.
     */
    private HIDHandler mHandler;

    /**
     * 构造函数
     *
     * @param context 应用上下文
     */
    public HIDExcepManager(Context context) {
        // The context is only checked, never stored; on null both the state manager and the
        // handler stay unset.
        if (context == null) {
            Log.e(TAG, "context is null");
            return;
        }

        mBtCHRStateManager = BtCHRStateManager.getInstance();
        mHandler = new HIDHandler(BtDftHandler.getInstance().getLooper());
    }

    public short getErrType() {
        return errType;
    }

    public void setErrType(short errType) {
        this.errType = errType;
    }

    public short getSubErrType() {
        return subErrType;
    }

    public void setSubErrType(short subErrType) {
        this.subErrType = subErrType;
    }

    public short getBleMacType() {
        return bleMacType;
    }

    public void setBleMacType(short bleMacType) {
        this.bleMacType = bleMacType;
    }

    public int getReqPamMinInterval() {
        return reqPamMinInterval;
    }

    public void setReqPamMinInterval(int reqPamMinInterval) {
        this.reqPamMinInterval = reqPamMinInterval;
    }

    public int getReqPamMaxInterval() {
        return reqPamMaxInterval;
    }

    public void setReqPamMaxInterval(int reqPamMaxInterval) {
        this.reqPamMaxInterval = reqPamMaxInterval;
    }

    /**
     * 处理HID异常参数
     *
     * @param record 作为处理的异常参数record
     */
    public void handleHIDExceptionParam(Bundle record) {
        if (record == null) {
            Log.e(TAG, "handleHIDExceptionParam null error.");
            return;
        }

        // 蓝牙mac不为空且不是默认mac
        String btAddress = record.getString("btVendorID");
        // Chooses between the delayed path, which parses every field, and the immediate path,
        // which sets only subErrType.
        if (!TextUtils.isEmpty(btAddress) && !MAC_DEFAULT.equals(btAddress)) {
            try {
                // A pending message still refers to the previous record's fields. It is sent at
                // once with a copy of those fields, so resetParams cannot change what it uploads.
                // This call blocks its thread for one second.
                if (mHandler.hasMessages(MSG_UPLOAD_HIDEXP)) {
                    mHandler.removeMessages(MSG_UPLOAD_HIDEXP);
// 先上报上一条数据，再处理这一条数据，防止数据混乱
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_UPLOAD_HIDEXP, clone()));
                    Thread.sleep(1000);
                    Log.i(TAG, "handleHIDExceptionParam upload last");
                }

                // 重置参数
                resetParams();

                // 解析蓝牙公共参数
                BtCHRStateManager.getInstance().parseBtCommonParam(record);

                // 解析HID异常参数
                short exceptionType = record.getShort("errType");
                // Bundle returns 0 for missing keys, so an absent field uploads as 0, matching
                // resetParams.
                setErrType(exceptionType);
                short subExceptionType = record.getShort("subErrType");
                setSubErrType(subExceptionType);
                short bleMacType = record.getShort("bleMacType");
                setBleMacType(bleMacType);
                int reqPamMinInterval = record.getInt("reqPamMinInterval");
                setReqPamMinInterval(reqPamMinInterval);
                int reqPamMaxInterval = record.getInt("reqPamMaxInterval");
                setReqPamMaxInterval(reqPamMaxInterval);
                // This 3000 ms delay is the window in which a further valid record triggers the
                // flush branch above. Otherwise the handler reads these fields when it runs.
                mHandler.sendEmptyMessageDelayed(MSG_UPLOAD_HIDEXP, 3000L);
            } catch (InterruptedException | CloneNotSupportedException e) {
                // An interrupted sleep or clone failure skips the reset, the parsing and the new
                // scheduling, so this record is dropped.
                Log.i(TAG, "handleHIDExceptionParam error");
            }

        } else {
            // mac地址为空或为默认mac时，直接上报
            if (mHandler.hasMessages(MSG_UPLOAD_HIDEXP)) {
                // The pending upload is cancelled, not sent. The immediate upload below reads the
                // current fields, so values from an earlier record other than subErrType are still
                // present.
                mHandler.removeMessages(MSG_UPLOAD_HIDEXP);
            }

// 仅记录子错误类型
            short subExceptionType = record.getShort("subErrType");
            setSubErrType(subExceptionType);
            // No copy is attached, so the handler reads the live fields.
            mHandler.sendEmptyMessage(MSG_UPLOAD_HIDEXP);

            Log.i(TAG, "handleHIDExceptionParam mac is empty");
        }
    }

    /**
     * Clears the HID fields only; common parameters are refreshed separately by
     * parseBtCommonParam.
     */
    private void resetParams() {
        errType = 0;
        subErrType = 0;
        bleMacType = 0;
        reqPamMinInterval = 0;
        reqPamMaxInterval = 0;
    }

    /**
     * clone对象
     *
     * @return HIDExcepManager
     * @throws CloneNotSupportedException
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        HIDExcepManager object;
        // super.clone copies the primitive fields and shares mHandler; the state manager is cloned
        // separately so the snapshot keeps its common parameters after later parsing.
        object = (HIDExcepManager) super.clone();
        if (mBtCHRStateManager != null) {
            object.mBtCHRStateManager = (BtCHRStateManager) mBtCHRStateManager.clone();
        }
        return object;
    }

    /**
     * An inner class, so it can fall back to the outer instance's live fields when no copy is
     * attached.
     */
    private class HIDHandler extends Handler {
        public HIDHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Other message codes are ignored.
            if (msg.what == MSG_UPLOAD_HIDEXP) {
                // Without a copy in msg.obj, the fields are read when the message runs, not when it
                // was sent. Any setter call in between changes what is uploaded.
                HIDExcepManager target = msg.obj instanceof HIDExcepManager
                        ? (HIDExcepManager) msg.obj : HIDExcepManager.this;
                Log.d(TAG, "" + "hidExp errType=" + target.errType + " bleMacType=" + target.bleMacType
                        + " reqPamMinInterval=" + target.reqPamMinInterval
                        + " reqPamMaxInterval=" + target.reqPamMaxInterval);
                // The fields and state manager uploaded come from the same object, either the
                // snapshot or the live instance.
                if (BluetoothIMonitorManager.getInstance().uploadBtHIDEventParam(target, target.mBtCHRStateManager)) {
                    Log.d(TAG, "upload handleHIDExceptionParam exception suc!");
                }
            }
        }
    }
}
