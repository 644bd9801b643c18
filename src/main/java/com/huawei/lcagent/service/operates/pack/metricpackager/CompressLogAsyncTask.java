/*
 * Runs metric log packaging off the main thread as an Android AsyncTask and reports the result
 * back over the AIDL callback. doInBackground builds a fresh MetricFilePackager, keeps it
 * reachable through getMetricFilePackager and returns its LogMetricInfo, which onPostExecute
 * passes to the registered callback.
 */
package com.huawei.lcagent.service.operates.pack.metricpackager;

import android.os.AsyncTask;

import com.huawei.lcagent.client.CompressInfo;
import com.huawei.lcagent.client.LogMetricInfo;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.model.AidlProcMsgParam;
import com.huawei.lcagent.service.process.aidl.LogCollectBinderManager;

public final class CompressLogAsyncTask extends AsyncTask<AidlProcMsgParam, Integer, LogMetricInfo> {
    private static final String TAG = "CompressLogAsyncTask";

    /**
     * Static, so a single CompressInfo instance is shared by every task in the process.
     */
    private static CompressInfo compressInfo = new CompressInfo();

    private MetricFilePackager metricFilePackager;

    public static CompressInfo getCompressInfo() {
        return compressInfo;
    }

    public MetricFilePackager getMetricFilePackager() {
        return this.metricFilePackager;
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected LogMetricInfo doInBackground(AidlProcMsgParam... params) {
        if ((params == null) || (params.length == 0) || (params[0] == null)) {
            Logger.error(TAG, "no params found, exit");
            return null;
        }
        // Assigned before doPackage runs, so getMetricFilePackager already returns this instance
        // while packaging blocks in its wait.
        this.metricFilePackager = new MetricFilePackager();
        return this.metricFilePackager.doPackage(params[0]);
    }

    protected void onPostExecute(LogMetricInfo result) {
        Logger.info(TAG, "compress async task execute finished, now to notify result.");
        // Runs on the main thread after doInBackground; a null result from missing params, an
        // unconfigured metric or failed compression is still forwarded.
        LogCollectBinderManager.getCallBack().onCaptureLogFinished(result);
        super.onPostExecute(result);
    }
}
