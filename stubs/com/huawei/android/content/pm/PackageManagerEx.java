// Stand-in for the device maker's framework class PackageManagerEx: per-user queries and package
// deletion, handed on to the hidden android.content.pm.PackageManager methods.
package com.huawei.android.content.pm;

import android.content.Intent;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public final class PackageManagerEx {
    private PackageManagerEx() {
    }

    public static List<ResolveInfo> queryIntentActivitiesAsUser(PackageManager pm, Intent intent, int flags,
            int userId) {
        return pm.queryIntentActivitiesAsUser(intent, flags, userId);
    }

    /** Deletes the package; observer (may be null) hears packageDeleted(name, returnCode). */
    public static void deletePackage(PackageManager pm, String packageName, IPackageDeleteObserverEx observer,
            int flags) {
        IPackageDeleteObserver.Stub adapter = null;
        if (observer != null) {
            adapter = new IPackageDeleteObserver.Stub() {
                @Override
                public void packageDeleted(String name, int returnCode) {
                    observer.packageDeleted(name, returnCode);
                }
            };
        }
        pm.deletePackage(packageName, adapter, flags);
    }
}
