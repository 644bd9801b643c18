/*
 * Bundles the data for one core operation. The operation id, sub type and trigger type come from
 * the constructor. An intent, AIDL parameters, a remote debug file and an upload intent can be
 * attached later through setters, and each stays null until it is set.
 */
package com.huawei.lcagent.service.model;

import android.content.Intent;

import com.huawei.lcagent.constants.HiViewConstants;

import java.io.File;

/**
 * core operate message
 *
 */
public class CoreOperateProcMsgParam implements IProcMsgParam {
    /**
     * core operate id
     */
    private int operateId;

    /**
     * sub type
     */
    private int subType;

    /**
     * trigger type
     */
    private String triggerType;

    /**
     * intent
     */
    private Intent intent;

    /**
     * AIDL proc msg param
     */
    private AidlProcMsgParam param;

    /**
     * Remote debug file
     */
    private File remoteDebugFile;

    /**
     * Tripartite upload log intent
     */
    private Intent tripartiteUploadLogIntent;

    public CoreOperateProcMsgParam(int operateId, int subType, String triggerType) {
        this.operateId = operateId;
        this.subType = subType;
        this.triggerType = triggerType;
    }

    /**
     * True only after setParam has stored a non-null value; callers can check this before using
     * getParam.
     */
    public boolean isAIDLProcMsgParam() {
        if (param != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each of the four upload checks compares the current sub type with one constant, so a later
     * setSubType changes their answers.
     */
    public boolean isNetChangeUploadRDebugType() {
        return subType == HiViewConstants.UPLOAD_REMOTEDEBUG_NET_CHANGE;
    }

    public boolean isRemoteDebugUploadType() {
        return subType == HiViewConstants.UPLOAD_REMOTEDEBUG_FILE;
    }

    public boolean isTimelyOrNetworkChangeType() {
        return subType == HiViewConstants.UPLOAD_NETWORK_CHANGED;
    }

    public boolean isTripartiteDeviceUploadType() {
        return subType == HiViewConstants.UPLOAD_TRIPARTITE_DEVICE_LOG;
    }

    public int getOperateId() {
        return operateId;
    }

    public void setOperateId(int operateId) {
        this.operateId = operateId;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public String getTriggerType() {
        return triggerType;
    }

    /**
     * Null until setIntent is called, since the constructor sets none of the optional fields.
     */
    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public AidlProcMsgParam getParam() {
        return param;
    }

    public void setParam(AidlProcMsgParam param) {
        this.param = param;
    }

    public File getRemoteDebugFile() {
        return remoteDebugFile;
    }

    public void setRemoteDebugFile(File remoteDebugFile) {
        this.remoteDebugFile = remoteDebugFile;
    }

    public Intent getTripartiteUploadLogIntent() {
        return tripartiteUploadLogIntent;
    }

    public void setTripartiteUploadLogIntent(Intent tripartiteUploadLogIntent) {
        this.tripartiteUploadLogIntent = tripartiteUploadLogIntent;
    }
}
