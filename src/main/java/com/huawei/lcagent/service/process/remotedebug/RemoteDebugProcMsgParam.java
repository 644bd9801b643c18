/*
 * Carries one remote debug process message: a sub-type that RemoteDebugProcess routes on, plus
 * either a command or a close reason depending on the constructor used. For manual capture and
 * upload, a callback, upload command, remark path and patch file path are set afterwards through
 * setters. Fields left unset stay null, or zero for the reason.
 */
package com.huawei.lcagent.service.process.remotedebug;

import com.huawei.lcagent.client.ICaptureLogCallback;
import com.huawei.lcagent.service.model.IProcMsgParam;

/**
 * RemoteDebugProcMsgParam is the entity parameter class of the RemoteDebug
 * process messages.
 * 
 *
 */
public final class RemoteDebugProcMsgParam implements IProcMsgParam {
    // for remote debug
    private int subType;

    // for remote debug
    private RemoteDebugCmd remoteDebugCmd;

    // for remote debug and capture
    private int reason;

    // Manual capture start
    private ICaptureLogCallback captureCallback;

    private RemoteDebugUploadCmd uploadCmd;

    private String remarkPath;

    private String patchFilesPath;

    // Manual capture end

    public RemoteDebugProcMsgParam(int subType, RemoteDebugCmd remoteDebugCmd) {
        // Used for command messages; the reason stays 0.
        this.subType = subType;
        this.remoteDebugCmd = remoteDebugCmd;
    }

    /**
     * Used for reason-only messages such as close; the command stays null.
     */
    public RemoteDebugProcMsgParam(int subType, int reason) {
        this.subType = subType;
        this.reason = reason;
    }

    public void setPatchFilesPath(String patchFiles) {
        patchFilesPath = patchFiles;
    }

    public void setRemarkPath(String path) {
        remarkPath = path;
    }

    public void setCaptureCallback(ICaptureLogCallback callback) {
        captureCallback = callback;
    }

    public void setUploadCmd(RemoteDebugUploadCmd cmd) {
        uploadCmd = cmd;
    }

    public int getSubType() {
        return subType;
    }

    public int getReason() {
        return reason;
    }

    public ICaptureLogCallback getCaptureCallback() {
        return captureCallback;
    }

    public RemoteDebugUploadCmd getUploadCmd() {
        return uploadCmd;
    }

    public String getRemarkPath() {
        return remarkPath;
    }

    public String getPatchFilesPath() {
        return patchFilesPath;
    }

    public RemoteDebugCmd getRemoteDebugCmd() {
        return remoteDebugCmd;
    }
}
