/*
 * Sends a foreground broadcast asking one receiving package to transfer a file, with the push
 * message and file path as extras; only holders of a log service permission receive it.
 */
package com.huawei.lcagent.service.process.chr;

import android.content.Intent;

import com.huawei.lcagent.service.process.other.SendBroadCastUtil;

public class ChrNotificationUtil {

    private ChrNotificationUtil() {
    }

    /**
     * 发送通知给CHR客户端进程，请求CHR进行文件传输
     *
     * @param pushMessage 推送消息内容
     * @param uploadFilePath 待传输的文件路径
     */
    public static void notifyChr(String pushMessage, String uploadFilePath) {
        Intent intent = new Intent("com.huawei.lcagent.PROTOCOL_DB");
        intent.setPackage("com.huawei.android.chr");
        intent.putExtra("pushMsg", pushMessage);
        intent.putExtra("path", uploadFilePath);
        // The foreground flag lets the receiver run at foreground priority, avoiding the queueing
        // delays of background broadcasts.
        intent.setFlags(Intent.FLAG_RECEIVER_FOREGROUND);
        SendBroadCastUtil.sendBroadcast(intent, "android.permission.USES_HW_LOG_SERVICE");
    }
}
