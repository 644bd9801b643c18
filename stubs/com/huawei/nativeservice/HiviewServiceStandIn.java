// Stand-in for the native "hiview" service (binder name "hiview", token android.os.IHiview).
// IHiview capture: the native service packs a metric capture with the app's own packager, so the
// request is handed on to the app's ILogCollect (captureLogMetricWithParameters) on a worker thread
// and the zip path it returns is called back through IDefaultCaptureCallback.OnComplete.
// IHiview upload: the file named under the type's folder (1 captlogs, 2 hwdetectrepair) is handed
// to the app's upload path through its "HiViewBinderService" code 1002; "later" (2) keeps it.
// The raw-parcel commands of LocalBinderConnector are decoded, kept in arrival order and logged;
// 2002/2003 list the files of a folder matching a pattern, 2004 copies, 2005 deletes.
// The start and the tests register it: ServiceManagerEx.addService("hiview", ...).
package com.huawei.nativeservice;

import android.os.IBinder;
import android.os.IDefaultCaptureCallback;
import android.os.IHiview;
import android.os.IUploadLogCallback;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import com.huawei.android.os.ServiceManagerEx;
import com.huawei.lcagent.client.ILogCollect;
import com.huawei.lcagent.client.LogMetricInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class HiviewServiceStandIn extends IHiview.Stub {
    private static final String TAG = "HiviewService";
    private static final String TOKEN = "android.os.IHiview";
    private static final String[] UPLOAD_DIRS = {null, "/data/log/remote_debug/captlogs/",
        "/data/log/remote_debug/hwdetectrepair/"};

    /** One raw command received: its transaction code and the arguments in parcel order. */
    public static final class Command {
        public final int code;
        public final List<Object> args;

        Command(int code, List<Object> args) {
            this.code = code;
            this.args = args;
        }

        @Override
        public String toString() {
            return code + " " + args;
        }
    }

    private final ILogCollect logCollect;
    private final List<Command> commands = new ArrayList<>();

    public HiviewServiceStandIn(ILogCollect logCollect) {
        this.logCollect = logCollect;
    }

    /** Raw commands received so far, oldest first (a copy). */
    public List<Command> getCommands() {
        synchronized (commands) {
            return new ArrayList<>(commands);
        }
    }

    @Override
    public void CaptureLogMetricWithParameters(int metricId, String parameters,
            IDefaultCaptureCallback callback) {
        Log.i(TAG, "capture metric " + metricId + " " + parameters);
        new Thread(() -> {
            String path = null;
            try {
                LogMetricInfo info = logCollect.captureLogMetricWithParameters(metricId, parameters);
                path = info == null ? null : info.path;
            } catch (RemoteException e) {
                Log.e(TAG, "capture failed", e);
            }
            try {
                callback.OnComplete(path);
            } catch (RemoteException e) {
                Log.e(TAG, "callback failed", e);
            }
        }, "HiviewCapture").start();
    }

    @Override
    public int UploadLogFile(String fileName, int fileType, int uploadTime, IUploadLogCallback callback)
            throws RemoteException {
        Log.i(TAG, "upload " + fileName + " type " + fileType + " time " + uploadTime);
        if (fileType < 1 || fileType > 2 || fileName == null || !new File(UPLOAD_DIRS[fileType], fileName).isFile()) {
            callback.OnComplete(false);
            return -4;
        }
        if (uploadTime == 2) {
            callback.OnComplete(true);
            return 1;
        }
        IBinder app = ServiceManagerEx.checkService("HiViewBinderService");
        if (app == null) {
            callback.OnComplete(false);
            return -1;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("android.os.HiViewBinderService");
            data.writeString(UPLOAD_DIRS[fileType] + fileName);
            data.writeString("");
            data.writeString("");
            data.writeString("");
            boolean handled = app.transact(1002, data, reply, 0);
            callback.OnProgress(0);
            callback.OnComplete(handled);
            return handled ? 0 : -1;
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        String format = rawFormat(code);
        if (format == null) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(TOKEN);
        List<Object> args = new ArrayList<>();
        for (char c : format.toCharArray()) {
            args.add(c == 's' ? data.readString() : c == 'i' ? (Object) data.readInt() : (Object) data.readLong());
        }
        synchronized (commands) {
            commands.add(new Command(code, args));
        }
        Log.i(TAG, "command " + code + " " + args);
        switch (code) {
            case 2002:
            case 2003:
                List<String> files = listFiles((String) args.get(0), (String) args.get(1));
                reply.writeNoException();
                reply.writeInt(files.size());
                for (String file : files) {
                    reply.writeString(file);
                }
                break;
            case 2004:
                copy((String) args.get(0), (String) args.get(1));
                break;
            case 2005:
                new File((String) args.get(0)).delete();
                break;
            default:
                break;
        }
        return true;
    }

    private static String rawFormat(int code) {
        switch (code) {
            case 1: case 2: case 3: case 4: case 3011: case 3016:
                return "s";
            case 2002:
                return "ssi";
            case 2003:
                return "ssiili";
            case 2004: case 3012:
                return "ss";
            case 2005:
                return "s";
            case 3002: case 3004: case 3005: case 3013: case 3017: case 4005:
                return "i";
            case 3003:
                return "ssssss";
            case 3006:
                return "isi";
            case 3007: case 3010:
                return "";
            case 3008: case 3009:
                return "ii";
            default:
                return null;
        }
    }

    private static List<String> listFiles(String dir, String pattern) {
        File[] found = dir == null ? null : new File(dir).listFiles();
        if (found == null) {
            return Collections.emptyList();
        }
        Arrays.sort(found);
        List<String> files = new ArrayList<>();
        for (File file : found) {
            if (file.isFile() && (pattern == null || file.getName().matches(pattern))) {
                files.add(file.getPath());
            }
        }
        return files;
    }

    private static void copy(String src, String dst) {
        try {
            Files.copy(new File(src).toPath(), new File(dst).toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            Log.e(TAG, "copy failed " + src);
        }
    }
}
