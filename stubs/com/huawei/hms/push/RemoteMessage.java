// Stand-in for the push SDK's com.huawei.hms.push.RemoteMessage: one pass-through message whose
// payload is a string.
package com.huawei.hms.push;

public class RemoteMessage {
    private final String data;

    public RemoteMessage(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
