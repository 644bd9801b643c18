/*
 * Base class for each stats module, holding the context and module name that subclasses use. Its
 * lifecycle hooks only log, and every module is supported unless a subclass overrides isSupport.
 */
package com.huawei.dubai.stats;

import android.content.Context;

import com.huawei.dubai.utils.DubaiLog;

public class DubaiStats {

    public DubaiStats(Context context, String name) {
        mContext = context;
        mModuleName = name;
    }

    public void onCreate() {
        DubaiLog.debug(mModuleName + " created");
    }

    public void onDestroy() {
        DubaiLog.debug(mModuleName + " destroyed");
    }

    public boolean isSupport() {
        return true;
    }

    protected Context mContext;
    protected String mModuleName;
}
