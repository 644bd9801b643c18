/*
 * Holds one dumpsys command set from the capture log config: a path, the command strings in order,
 * and a wait time and a protect time as integers. The loader calls addCmd and both setters once
 * per param element. The setters only ever raise the stored time, so the result is the maximum
 * over all params, starting from 0.
 */
package com.huawei.lcagent.service.operates.pack.xmlparser;

import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DumpSysCmd {
    private List<String> cmds = new ArrayList<String>();

    private int protectTime;

    private String path;

    private int waitTime;

    public DumpSysCmd(final String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /**
     * Returns the internal list itself, so changes made by a caller show up here.
     */
    public List<String> getCmds() {
        return cmds;
    }

    public void addCmd(final String cmd) {
        this.cmds.add(cmd);
    }

    /**
     * A null or non-numeric value is logged and ignored; params with 500 then 200 leave 500.
     */
    public void setWaitTime(final String waitTime) {
        try {
            int newWaitTime = Integer.parseInt(waitTime);
            if (newWaitTime > this.waitTime) {
                this.waitTime = newWaitTime;
            }
        } catch (NumberFormatException nuException) {
            Logger.error("set waitTime fail");
        }
    }

    public void setProtectTime(final String protectTime) {
        try {
            // Unlike setWaitTime, an empty value is skipped without logging.
            if (!StringUtils.isEmpty(protectTime)) {
                int protectTimeInt = Integer.parseInt(protectTime);
                if (protectTimeInt > this.protectTime) {
                    this.protectTime = protectTimeInt;
                }
            }
        } catch (NumberFormatException numException) {
            Logger.error("set protectTime fail");
        }
    }

    public int getWaitTime() {
        return waitTime;
    }

    public int getProtectTime() {
        return this.protectTime;
    }
}
