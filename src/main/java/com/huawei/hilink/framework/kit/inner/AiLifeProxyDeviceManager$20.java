/*
 * Turns a remote ICommCallback reply holding a JSON array of rooms into a single RoomCloudEntity
 * for the wrapped BaseCallback. It also reports a missing room as its own error.
 */
package com.huawei.hilink.framework.kit.inner;

import android.text.TextUtils;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.entity.RoomCloudEntity;
import com.huawei.hilink.framework.kit.utils.JsonUtil;

import java.util.List;

public class AiLifeProxyDeviceManager$20 extends ICommCallback.Stub {
    public final AiLifeProxyDeviceManager manager;
    public final BaseCallback callback;

    public AiLifeProxyDeviceManager$20(AiLifeProxyDeviceManager manager, BaseCallback baseCallback) {
        this.manager = manager;
        this.callback = baseCallback;
    }

    @Override
    public void onResult(String requestId, int errCode, String errmsg, String deviceId) {
        // A null or empty string is forwarded with the original code and message and a null
        // payload.
        if (TextUtils.isEmpty(deviceId)) {
            this.callback.onResult(errCode, errmsg, null);
        } else {
            List<RoomCloudEntity> roomCloudEntityList = JsonUtil.parseArray(deviceId, RoomCloudEntity.class);
            // An array that parses to null or to no items replaces the reply with -1 and "no room
            // info", even if the remote code was 0. For example, "[]" gives -1.
            if (roomCloudEntityList == null || roomCloudEntityList.isEmpty()) {
                this.callback.onResult(-1, "no room info", null);
            } else {
                // When several rooms parse, only the first, at index 0, is delivered. The rest are
                // discarded.
                this.callback.onResult(errCode, errmsg, roomCloudEntityList.get(0));
            }
        }
    }
}
