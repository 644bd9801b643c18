// Stand-in for the device maker's framework class UserHandleEx: the hidden UserHandle constants
// and factory, handed on to android.os.UserHandle.
package com.huawei.android.os;

import android.os.UserHandle;

public final class UserHandleEx {
    public static final UserHandle ALL = UserHandle.ALL;
    public static final UserHandle CURRENT = UserHandle.CURRENT;
    public static final UserHandle OWNER = UserHandle.SYSTEM;

    private UserHandleEx() {
    }

    public static UserHandle getUserHandle(int userId) {
        return UserHandle.of(userId);
    }
}
