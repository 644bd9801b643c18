// Stand-in for the device maker's framework class IHwActivityNotifierEx: the callback that
// ActivityManagerEx.registerHwActivityNotifier calls with the change's extras.
package com.huawei.android.app;

import android.os.Bundle;

public class IHwActivityNotifierEx {
    public void call(Bundle extras) {
    }
}
