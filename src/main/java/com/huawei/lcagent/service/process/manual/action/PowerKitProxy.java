/*
 * Tracks whether a 2D or 3D game is running by registering one PowerKit listener for two state
 * events and keeping the last reported value of each in a flag. Both flags start false, so
 * isGameMode can only return true after registerStateListener has run and an event has arrived.
 */
package com.huawei.lcagent.service.process.manual.action;

import android.os.RemoteException;

import com.huawei.android.pgmng.plug.PowerKit;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.utils.CommonUtils;

/**
 * 通过PowerKit注册感知游戏状态
 * 游戏状态包括2D游戏和3D游戏
 */
public class PowerKitProxy {
    private static final String TAG = "PowerKitProxy";
    private static final int MAX_RETRY_TIME = 10;
    private static final int WAIT_TIME = 1000;
    private static PowerKitProxy instance = null;
    private PowerKit.Sink stateListener;
    private PowerKit powerKit;
    /**
     * Written by the PowerKit callback thread and read by isGameMode, hence volatile.
     */
    private volatile boolean isTwoDimensionMode = false;
    private volatile boolean isThreeDimensionMode = false;

    private PowerKitProxy() {
    }

    /**
     * getInstance: 获取实例对象
     *
     * @return PowerKitProxy 返回实例对象
     */
    public static synchronized PowerKitProxy getInstance() {
        // Lazy creation under the class lock gives one shared instance.
        if (instance == null) {
            instance = new PowerKitProxy();
        }
        return instance;
    }

    /**
     * 尝试10次去初始化PowerKit, 调用PowerKit的API需要有对应的实例对象
     * 该函数初始化PowerKit, 如果初始化成功, powerKit将保存PowerKit实例对象
     *
     * @return boolean TRUE初始化成功, 否则失败
     */
    private boolean initPowerKit() {
        // Up to 10 tries with a one-second pause after each miss; the first non-null instance is
        // kept in powerKit. When PowerKit never appears, the caller waits about ten seconds while
        // holding this object's lock.
        for (int i = 0; i < MAX_RETRY_TIME; i++) {
            powerKit = PowerKit.getInstance();
            if (powerKit != null) {
                Logger.info(TAG, "get power kit instance, retry time: ", i);
                return true;
            }
            CommonUtils.threadSleep(TAG, WAIT_TIME);
        }
        return false;
    }

    /**
     * 注册游戏状态监听器
     */
    public synchronized void registerStateListener() {
        // A repeat call returns early once a listener has been assigned.
        if (stateListener != null) {
            Logger.info(TAG, "state already registered.");
            return;
        }

        // 获取PowerKit实例、保存监听器、注册感知的状态
        if (!initPowerKit()) {
            Logger.info(TAG, "cannot get power kit instance.");
            return;
        }

        // One listener handles both events: 10011 drives the 2D flag and 10002 the 3D flag. Event
        // type 1 sets the flag and any other value clears it.
        stateListener = (stateType, eventType, reserved1, extraData, reserved2) -> {
            Logger.info(TAG, "state changed, stateType: " + stateType + ", eventType: " + eventType);
            if (stateType == 10011) {
                // 码值1: 进入2D游戏状态, 其他: 退出
                isTwoDimensionMode = (eventType == 1);
            } else if (stateType == 10002) {
                // 码值1: 进入3D游戏状态, 其他: 退出
                isThreeDimensionMode = (eventType == 1);
            } else {
                Logger.info("no registered state");
            }
        };

        try {
            powerKit.enableStateEvent(stateListener, 10011);
            powerKit.enableStateEvent(stateListener, 10002);
            Logger.info(TAG, "register state change success.");
        } catch (RemoteException ex) {
            // A failed registration is only logged.
            Logger.error(TAG, "enable state event failed.");
        }
    }

    /**
     * 获取是否处于游戏状态
     *
     * @return boolean true代表处于游戏状态, 否则不是
     */
    public synchronized boolean isGameMode() {
        return (isTwoDimensionMode || isThreeDimensionMode);
    }
}
