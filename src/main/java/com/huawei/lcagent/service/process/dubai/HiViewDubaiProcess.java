/*
 * Process that, on init, registers the dubai push handler with the push channel and creates the
 * dubai instance unless the user-experience switch is off. Init does nothing when the remote-debug
 * jar is absent, and message handling and teardown are empty.
 */
package com.huawei.lcagent.service.process.dubai;

import android.content.Context;
import android.os.Message;

import com.huawei.lcagent.common.HiViewException;
import com.huawei.lcagent.common.HiViewSysConfig;
import com.huawei.lcagent.service.HiViewApplication;
import com.huawei.lcagent.service.process.AbstractProcess;
import com.huawei.lcagent.service.process.push.PushChannelUserManager;
import com.huawei.lcagent.service.process.remotedebug.RemoteDebugManager;

/**
 * Perform a dubai process Task
 */
public final class HiViewDubaiProcess extends AbstractProcess {
    @Override
    protected void initOperates() throws HiViewException {
        if (!RemoteDebugManager.isHasRdebugJar()) {
            return;
        }

        // Registration happens before the switch check, so pushes are handled even when the
        // user-experience switch is off.
        PushChannelUserManager.registerPushHandler(DubaiPushHandler.getInstance().getPushType(),
                DubaiPushHandler.getInstance());
        final Context context = HiViewApplication.getAppContext();
        if (!HiViewSysConfig.isUserExperienceSwitchOff()) {
            DubaiManager.createDubai(context);
        }
    }

    @Override
    protected void execute(Message msg) throws HiViewException {
    }

    @Override
    protected void destroyOperates() {
    }
}
