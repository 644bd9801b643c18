package com.huawei.lcagent.service.process.main.uecollector;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.android.os.ServiceManagerEx;
import com.huawei.lcagent.common.Logger;

/**
 * 通过 ioinfo 服务获取磁盘相关信息的api
 */
public class NativeCollection {
    private static final String TAG = "NativeCollection";

    private static final String JANK_SERVICE = "ioinfo";

    private static final String INTERFACE_TOKEN = "android.os.IJankIoInfo";

    private static final int TRANS_CODE_GET_PATH_SIZE = 3;

    private static final int INVALID_SIZE = -1;

    private static final int MAX_NO_SUPPORTED_COUNT = 10;

    private int notSupportedCount = 0;

    /**
     * Use for get jank service
     *
     * @return JANK service
     */
    public IBinder getJankService() {
        return ServiceManagerEx.getService(JANK_SERVICE);
    }

    /**
     * Use for determine whether jank service is running
     *
     * @return true for jank service running
     */
    public boolean isJankRunning() {
        return getJankService() != null && notSupportedCount <= MAX_NO_SUPPORTED_COUNT;
    }

    /**
     * use for get the path size
     *
     * @param path path string
     * @return long return the size
     */
    public long getPathSize(String path) {
        IBinder service = getJankService();
        if (service == null) {
            return INVALID_SIZE;
        }

        long retSize = INVALID_SIZE;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken(INTERFACE_TOKEN);
            data.writeString(path);

            if (service.transact(TRANS_CODE_GET_PATH_SIZE, data, reply, 0)) {
                retSize = reply.readLong();
            }
        } catch (RemoteException e) {
            notSupportedCount++;
            Logger.error(TAG, "occurs RemoteException in getPathSize");
        } finally {
            data.recycle();
            reply.recycle();
        }
        return retSize;
    }
}
