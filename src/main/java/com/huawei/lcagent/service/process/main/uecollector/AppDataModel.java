/*
 * Holds the package and version name of one installed app. saveInstalledApps reports one event per
 * model and sends a null version name as an empty string.
 */
package com.huawei.lcagent.service.process.main.uecollector;

/**
 * One installed application: its package name and version name.
 */
public class AppDataModel {
    private String packageName;

    private String verName;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVerName() {
        return verName;
    }

    public void setVerName(String verName) {
        this.verName = verName;
    }
}
