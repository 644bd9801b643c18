/*
 * A mutable holder for one app's label, icon, package name, install and update times, and a check
 * flag, with a plain getter and setter for each field and no validation.
 */
package com.huawei.erecovery.util;

import android.graphics.drawable.Drawable;

public class AppInfo {
    private String appLabel;
    private Drawable appIcon;
    /**
     * Times are stored as given; the class applies no unit or format.
     */
    private long lastUpdateTime;
    private long firstInstallTime;
    private String pkgName;
    private boolean isCheck;

    public String getAppLabel() {
        return appLabel;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public long getFirstInstallTime() {
        return firstInstallTime;
    }

    public String getPkgName() {
        return pkgName;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setAppLabel(String appLabel) {
        this.appLabel = appLabel;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setFirstInstallTime(long firstInstallTime) {
        this.firstInstallTime = firstInstallTime;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
