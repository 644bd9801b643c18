// Stand-in for the device maker's framework class IPackageDeleteObserverEx: the callback for
// PackageManagerEx.deletePackage (returnCode 1 = deleted).
package com.huawei.android.content.pm;

public class IPackageDeleteObserverEx {
    public void packageDeleted(String packageName, int returnCode) {
    }
}
