// Stand-in for the native "ioinfo" service (interface android.os.IJankIoInfo, outside this app).
// Code 3 takes a path and answers the bytes used under it: the file's length, or the sum over a
// folder's tree. The start and the tests register it: ServiceManagerEx.addService("ioinfo", ...).
package com.huawei.ioinfo;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.File;

public class IoInfoServiceStandIn extends Binder {
    public static final String DESCRIPTOR = "android.os.IJankIoInfo";

    private static final int TRANSACTION_GET_PATH_SIZE = 3;

    public IoInfoServiceStandIn() {
        attachInterface(null, DESCRIPTOR);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != TRANSACTION_GET_PATH_SIZE) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        String path = data.readString();
        reply.writeLong(path == null ? -1L : sizeOf(new File(path)));
        return true;
    }

    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0L;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
