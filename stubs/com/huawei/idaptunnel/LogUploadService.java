// Stand-in for the tunnel app's (com.huawei.hiviewtunnel) log upload service
// com.huawei.idaptunnel.LogUploadService, which sends log packages and post requests to the log
// server. It takes the UPLOAD_REQUEST intent the log service sends, "uploads" the file named in
// "filepath" by copying it into a local folder that stands for the server (getServerDir), and
// replies with the explicit UPLOAD_RESULT broadcast to feedBackPackageName/feedBackClassName,
// carrying uploadResult, filePath, submitFlag, resultFlag, id and serverCommand. A text file
// "server_command" in the server folder is the command the server sends back with each answer
// (e.g. "uploadperiod=3"). It takes the SEND_POST_REQ intent likewise: the server keeps each post
// as a line "method entity" in the file "posts" of its folder, and the explicit RCV_POST_ACK reply
// carries method, connectStatus and, when the post arrived, the ack {"status":"Succ"}. An empty
// "url" or "ipport" means the server cannot be reached.
package com.huawei.idaptunnel;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;

public class LogUploadService extends Service {
    public static final String ACTION_UPLOAD_REQUEST = "com.huawei.lcagent.UPLOAD_REQUEST";

    public static final String ACTION_UPLOAD_RESULT = "com.huawei.lcagent.UPLOAD_RESULT";

    public static final String ACTION_SEND_POST_REQ = "com.huawei.lcagent.SEND_POST_REQ";

    public static final String ACTION_RCV_POST_ACK = "com.huawei.lcagent.RCV_POST_ACK";

    /** Uploaded. */
    public static final int RESULT_SUCCESS = 0;

    /** The server could not be reached (no url or ipport, or the server refused the file or post). */
    public static final int RESULT_CONNECT_FAIL = -4;

    /** The file could not be read before the upload. */
    public static final int RESULT_FILE_ERROR = 1501;

    private static final String TAG = "LogUploadService";

    private static final int FLAG_WIFI = 1;

    private static final int FLAG_CELLULAR = 2;

    /** The folder standing for the log server: the files it has received. */
    public static File getServerDir(Context context) {
        return new File(context.getFilesDir(), "log_server");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_UPLOAD_REQUEST.equals(intent.getAction())) {
            upload(intent);
        } else if (intent != null && ACTION_SEND_POST_REQ.equals(intent.getAction())) {
            post(intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void upload(Intent request) {
        String path = request.getStringExtra("filepath");
        int result;
        if (TextUtils.isEmpty(request.getStringExtra("url"))) {
            result = RESULT_CONNECT_FAIL;
        } else if (path == null || !new File(path).isFile() || !new File(path).canRead()) {
            result = RESULT_FILE_ERROR;
        } else {
            result = copyToServer(new File(path));
        }
        Log.i(TAG, "upload " + path + " result " + result);

        Intent reply = replyTo(request, ACTION_UPLOAD_RESULT);
        reply.putExtra("uploadResult", result);
        reply.putExtra("filePath", path);
        reply.putExtra("submitFlag", request.getIntExtra("flags", 0));
        reply.putExtra("resultFlag", currentNetworkFlag());
        reply.putExtra("id", request.getLongExtra("id", 0L));
        reply.putExtra("serverCommand", result == RESULT_SUCCESS ? readServerCommand() : null);
        sendBroadcast(reply);
    }

    private void post(Intent request) {
        String method = request.getStringExtra("method");
        int status = TextUtils.isEmpty(request.getStringExtra("ipport"))
                ? RESULT_CONNECT_FAIL : keepPost(method + " " + request.getStringExtra("entity") + "\n");
        Log.i(TAG, "post " + method + " status " + status);

        Intent reply = replyTo(request, ACTION_RCV_POST_ACK);
        reply.putExtra("method", method);
        reply.putExtra("connectStatus", status);
        reply.putExtra("ack", status == RESULT_SUCCESS ? "{\"status\":\"Succ\"}" : null);
        sendBroadcast(reply);
    }

    /** The reply broadcast, addressed to the request's feedBackPackageName/feedBackClassName. */
    private static Intent replyTo(Intent request, String action) {
        Intent reply = new Intent(action);
        String feedBackPackage = request.getStringExtra("feedBackPackageName");
        String feedBackClass = request.getStringExtra("feedBackClassName");
        if (feedBackPackage != null && feedBackClass != null) {
            reply.setClassName(feedBackPackage, feedBackClass);
        }
        return reply;
    }

    private int keepPost(String line) {
        File serverDir = getServerDir(this);
        if (!serverDir.isDirectory() && !serverDir.mkdirs()) {
            return RESULT_CONNECT_FAIL;
        }
        try {
            Files.write(new File(serverDir, "posts").toPath(), line.getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            return RESULT_SUCCESS;
        } catch (IOException e) {
            Log.w(TAG, "post not kept", e);
            return RESULT_CONNECT_FAIL;
        }
    }

    private int copyToServer(File file) {
        File serverDir = getServerDir(this);
        if (!serverDir.isDirectory() && !serverDir.mkdirs()) {
            return RESULT_CONNECT_FAIL;
        }
        try {
            Files.copy(file.toPath(), new File(serverDir, file.getName()).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
            return RESULT_SUCCESS;
        } catch (IOException e) {
            Log.w(TAG, "copy failed: " + file, e);
            return RESULT_CONNECT_FAIL;
        }
    }

    private String readServerCommand() {
        File command = new File(getServerDir(this), "server_command");
        if (!command.isFile()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(command.toPath()), StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            return null;
        }
    }

    /** The network the file went over: 1 Wi-Fi (or ethernet), 2 cellular, 0 none. */
    private int currentNetworkFlag() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        int type = info.getType();
        return (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET)
                ? FLAG_WIFI : FLAG_CELLULAR;
    }
}
