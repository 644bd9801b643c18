// Stand-in for the tunnel app's (com.huawei.hiviewtunnel) config update service
// com.huawei.updateconfig.UpdateConfigService, which downloads config packages from the config
// server. It takes the UPDATE_CONFIG intent with its one JSON extra "configUpdateParameter"
// (actionId, url, desDir, desFile, localFileTime, ...). A local folder stands for the server
// (getServerDir): the package for a url is the file named like the url's last path segment, and
// its last-modified time is its version. A newer package is written to desDir/desFile and unpacked
// there (the zip itself removed); an empty url is the routing (GRS) request, answered from
// "grs.properties" in the server folder. The reply is the UPDATE_CONFIG_RESULT broadcast to the
// log service's package with actionId, updateResult (0 done, -1 failed, -2 already latest),
// configFileVersion and, for the routing request, the Grs*Url extras.
package com.huawei.updateconfig;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UpdateConfigService extends Service {
    public static final String ACTION_UPDATE_CONFIG = "com.huawei.lcagent.UPDATE_CONFIG";

    public static final String ACTION_UPDATE_CONFIG_RESULT = "com.huawei.lcagent.UPDATE_CONFIG_RESULT";

    public static final int RESULT_SUCCESS = 0;

    public static final int RESULT_FAILED = -1;

    public static final int RESULT_ALREADY_LATEST = -2;

    private static final String TAG = "UpdateConfigService";

    private static final String LOG_SERVICE_PACKAGE = "com.huawei.hiview";

    private static final String[] GRS_KEYS = {"GrsLogServiceUrl", "GrsConfigServerUrl", "GrsPushTokenUrl"};

    /** The folder standing for the config server. */
    public static File getServerDir(Context context) {
        return new File(context.getFilesDir(), "config_server");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_UPDATE_CONFIG.equals(intent.getAction())) {
            update(intent.getStringExtra("configUpdateParameter"));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void update(String parameter) {
        Intent reply = new Intent(ACTION_UPDATE_CONFIG_RESULT);
        reply.setPackage(LOG_SERVICE_PACKAGE);
        int result = RESULT_FAILED;
        long version = 0L;
        try {
            JSONObject request = new JSONObject(parameter == null ? "" : parameter);
            reply.putExtra("actionId", request.optInt("actionId"));
            String url = request.optString("url", "");
            if (TextUtils.isEmpty(url)) {
                result = answerRouting(reply);
            } else {
                File pkg = new File(getServerDir(this), url.substring(url.lastIndexOf('/') + 1));
                if (!pkg.isFile()) {
                    result = RESULT_FAILED;
                } else if (pkg.lastModified() <= request.optLong("localFileTime", 0L)) {
                    result = RESULT_ALREADY_LATEST;
                } else {
                    download(pkg, request.optString("desDir", ""), request.optString("desFile", ""));
                    result = RESULT_SUCCESS;
                    version = pkg.lastModified();
                }
            }
        } catch (JSONException | IOException e) {
            Log.w(TAG, "update failed", e);
            result = RESULT_FAILED;
        }
        Log.i(TAG, "update " + parameter + " result " + result);
        reply.putExtra("updateResult", result);
        reply.putExtra("configFileVersion", version);
        sendBroadcast(reply);
    }

    private int answerRouting(Intent reply) throws IOException {
        File grs = new File(getServerDir(this), "grs.properties");
        if (!grs.isFile()) {
            return RESULT_FAILED;
        }
        Properties urls = new Properties();
        try (InputStream in = new FileInputStream(grs)) {
            urls.load(in);
        }
        for (String key : GRS_KEYS) {
            if (urls.getProperty(key) != null) {
                reply.putExtra(key, urls.getProperty(key));
            }
        }
        return RESULT_SUCCESS;
    }

    private void download(File pkg, String desDir, String desFile) throws IOException {
        File dir = new File(desDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + desDir);
        }
        File zip = new File(dir, desFile);
        Files.copy(pkg.toPath(), zip.toPath(), StandardCopyOption.REPLACE_EXISTING);
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                File out = new File(dir, entry.getName());
                if (entry.isDirectory() || !out.getCanonicalPath().startsWith(dir.getCanonicalPath())) {
                    continue;
                }
                Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        if (!zip.delete()) {
            Log.w(TAG, "cannot remove " + zip);
        }
    }
}
