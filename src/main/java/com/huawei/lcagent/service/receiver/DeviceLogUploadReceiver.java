/*
 * Forwards the TRIPARTITE_DEVICE_LOG broadcast to UploadAgent. onReceive drops null input and
 * empty actions and ignores any other action. For the matching action,
 * dispatchUploadTripartiteLogEvt wraps the request in a CoreOperateProcMsgParam and passes it to
 * the UploadAgent singleton through sendMsg, so no upload work runs inside onReceive itself.
 */
package com.huawei.lcagent.service.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.constants.HiViewConstants;
import com.huawei.lcagent.service.model.CoreOperateProcMsgParam;
import com.huawei.lcagent.service.operates.UploadAgent;
import com.huawei.lcagent.utils.IntentHelper;
import com.huawei.lcagent.utils.StringUtils;

public class DeviceLogUploadReceiver extends BroadcastReceiver
{
    private static final String TAG = "DeviceLogUploadReceiver";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (context == null || intent == null)
        {
            Logger.error(TAG, "context or intent is null");
            return;
        }

        final String action = IntentHelper.getAction(intent);
        if (StringUtils.isEmpty(action))
        {
            return;
        }

        if ("com.huawei.lcagent.TRIPARTITE_DEVICE_LOG".equals(action))
        {
            dispatchUploadTripartiteLogEvt(intent);
        }
    }

    private void dispatchUploadTripartiteLogEvt(Intent intent)
    {
        // The param pairs OPT_TIMELY_TASK and UPLOAD_TRIPARTITE_DEVICE_LOG with the label
        // "TRIPARTITE_DEVICE", and it carries the received intent itself rather than values copied
        // out of it.
        final CoreOperateProcMsgParam param = new CoreOperateProcMsgParam(HiViewConstants.OPT_TIMELY_TASK,
            HiViewConstants.UPLOAD_TRIPARTITE_DEVICE_LOG, "TRIPARTITE_DEVICE");
        param.setTripartiteUploadLogIntent(intent);
        UploadAgent.getInstance().sendMsg(param);
    }
}
