/*
 * Base Binder stub for the ILogCollect interface that gives a fixed answer to each method it
 * defines, so a subclass has to override only the calls it actually serves. shouldSubmitMetric
 * answers true, each int or long method answers 0, getFirstErrorType answers null and the two void
 * methods do nothing. A client that calls a method no subclass overrides gets a neutral answer
 * instead of an error, so a 0 from here does not tell the caller whether any work was done.
 */
package com.huawei.lcagent.service.process.aidl.impl;

import android.os.RemoteException;

import com.huawei.lcagent.client.ILogCollect;

/**
 * abstract of AIDL implement for service.
 *
 */
public abstract class AbstractAidlImpl extends ILogCollect.Stub {

    /**
     * Taken from the runtime class of each instance, so log lines a subclass writes through it
     * carry the concrete subclass name rather than this base class.
     */
    protected String tag = getClass().getSimpleName();

    protected AbstractAidlImpl() {
    }

    @Override
    public boolean shouldSubmitMetric(int metricID, int priority) throws RemoteException {
        // Defaulting to true lets every metric through unless a subclass adds filtering.
        return true;
    }

    @Override
    public int setMetricCommonHeader(int metricID, byte[] buf, int bufLen) throws RemoteException {
        return 0;
    }

    @Override
    public int setMetricStoargeHeader(int metricID, byte[] buf, int bufLen) throws RemoteException {
        return 0;
    }

    @Override
    public int setMetricStoargeTail(int metricID, byte[] buf, int bufLen) throws RemoteException {
        return 0;
    }

    @Override
    public int submitMetric(int metricID, int priority, byte[] buf, int bufLen) throws RemoteException {
        return 0;
    }

    @Override
    public int allowUploadInMobileNetwork(boolean allow) throws RemoteException {
        return 0;
    }

    @Override
    public int allowUploadAlways(boolean allow) throws RemoteException {
        return 0;
    }

    @Override
    public int feedbackUploadResult(long metricID, int uploadResult) throws RemoteException {
        return 0;
    }

    @Override
    public long getFirstErrorTime() throws RemoteException {
        return 0;
    }

    @Override
    public int resetFirstErrorTime() throws RemoteException {
        return 0;
    }

    @Override
    public String getFirstErrorType() throws RemoteException {
        // Returns null, not an empty string, so callers must handle a null type when no subclass
        // overrides this.
        return null;
    }

    @Override
    public int forceUpload() throws RemoteException {
        return 0;
    }

    @Override
    public int getUploadType(String reportId) throws RemoteException {
        return 0;
    }

    @Override
    public int setMetricCommonHeaderWithMcc(int metricID, byte[] buf, int bufLen, String mcc) throws RemoteException {
        return 0;
    }

    @Override
    public int setMetricStoargeHeaderWithMcc(int metricID, byte[] buf, int bufLen, String mcc)
            throws RemoteException {
        return 0;
    }

    @Override
    public int setMetricStoargeTailWithMcc(int metricID, byte[] buf, int bufLen, String mcc) throws RemoteException {
        return 0;
    }

    @Override
    public int submitMetricWithMcc(int metricID, int priority, byte[] buf, int bufLen, String mcc)
            throws RemoteException {
        return 0;
    }

    @Override
    public int configureLogcat(int cmd, String parameters) throws RemoteException {
        return 0;
    }

    @Override
    public int configureUserType(int type) throws RemoteException {
        return 0;
    }

    @Override
    public int configureGPS(int cmd) throws RemoteException {
        return 0;
    }

    @Override
    public int configureBluetoothlogcat(int cmd, String para) throws RemoteException {
        return 0;
    }

    @Override
    public int configureAPlogs(int cmd) throws RemoteException {
        return 0;
    }

    @Override
    public int configureCoredump(int cmd) throws RemoteException {
        return 0;
    }

    /**
     * Left empty; this and configureWithPara are the only defaults that return nothing.
     */
    @Override
    public void clearLogMetric(long metricID) throws RemoteException {

    }

    @Override
    public void configureWithPara(String configName, String configPara) throws RemoteException {

    }
}
