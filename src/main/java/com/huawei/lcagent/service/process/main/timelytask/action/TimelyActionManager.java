package com.huawei.lcagent.service.process.main.timelytask.action;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.huawei.lcagent.common.Logger;

import java.security.SecureRandom;

/**
 * the timeTask register and execute class
 */
public class TimelyActionManager {
    private static final String TAG = "TimelyHandlerManager";

    /**
     * 300000 ms, so each due action starts within 0 to 5 minutes. This spreads out runs that fall
     * due together.
     */
    private static final int RANDOM_DELAYED_TIME = 300000;

    private static TimelyActionManager instance;

    /**
     * Keyed by getTimelyActionId(). SparseArray keeps the keys sorted, so polling follows
     * ascending id, not registration order.
     */
    private SparseArray<ITimelyAction> registedTimelyAction;

    private TimelyHandler handler;

    private TimelyActionManager() {
        registedTimelyAction = new SparseArray<>();
        handler = new TimelyHandler();
    }

    public static synchronized TimelyActionManager getInstance() {
        if (instance == null) {
            instance = new TimelyActionManager();
        }
        return instance;
    }

    /**
     * register timely action to TimelyActionManager
     *
     * @param action -want to register timely action
     */
    public void registerTimelyAction(ITimelyAction action) {
        int key = action.getTimelyActionId();
        ITimelyAction registeredAction = registedTimelyAction.get(key);
        // The first registration for an id wins, and later ones are ignored.
        if (registeredAction != null) {
            return;
        }
        registedTimelyAction.append(key, action);
    }

    /**
     * removeTimeHandle
     *
     * @param timeid TimeHandler's id
     */
    public void removeRegisterTimelyHandle(int timeid) {
        ITimelyAction registeredAction = registedTimelyAction.get(timeid);
        if (registeredAction != null) {
            registedTimelyAction.remove(timeid);
        }
    }

    /**
     * add all implement timehandle here
     */
    public void initTimelyAction() {
        MonthlyResetQuotaTimelyAction.getAction().start();
        CollectPackageUsageTimelyAction.getAction().start();
        DumpsysHiViewTimelyAction.getAction().start();
        UeDailyTaskAction.getAction().start();
        UeHourlyTaskAction.getAction().start();
        UeWeeklyTaskAction.getAction().start();
    }

    /**
     * create msg for timeHandler
     */
    public void handleMessage() {
        // The last run time is stamped only inside execute(). A poll repeated before the delayed
        // message runs finds the action still due and posts it again.
        if (registedTimelyAction == null || registedTimelyAction.size() <= 0) {
            return;
        }
        int count = registedTimelyAction.size();
        for (int i = 0; i < count; i++) {
            ITimelyAction action = registedTimelyAction.valueAt(i);
            if (actionNeedExecute(action)) {
                Message msg = Message.obtain();
                msg.obj = action;
                long randomDelay = new SecureRandom().nextInt(RANDOM_DELAYED_TIME);
                Logger.info(TAG, action.getClass(), " is delayed ", randomDelay);
                handler.sendMessageDelayed(msg, randomDelay);
            }
        }
    }

    /**
     * A due action that does not repeat is unregistered here, before it runs, so it is posted only
     * once.
     */
    private boolean actionNeedExecute(ITimelyAction action) {
        boolean needFlag = true;
        if (!action.isTimeOut()) {
            needFlag = false;
        } else {
            if (!action.isAutoRepeat()) {
                removeRegisterTimelyHandle(action.getTimelyActionId());
            }
        }
        return needFlag;
    }

    /**
     * TimeHandler
     */
    private static class TimelyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            Object obj = msg.obj;
            // Messages whose obj is not an ITimelyAction are ignored.
            if (!(obj instanceof ITimelyAction)) {
                Logger.error(TAG, "reveiced msg.obj is null or type illgeal");
                return;
            }
            ITimelyAction action = (ITimelyAction) obj;
            action.execute();
        }
    }
}
