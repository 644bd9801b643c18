// Stand-in for the device maker's framework class NoExtAPIException: the unchecked exception its
// extension API throws when a call is not available on the device.
package com.huawei.android.util;

public class NoExtAPIException extends RuntimeException {
    public NoExtAPIException() {
        super();
    }

    public NoExtAPIException(String message) {
        super(message);
    }
}
