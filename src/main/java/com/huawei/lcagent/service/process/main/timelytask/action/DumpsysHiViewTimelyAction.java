package com.huawei.lcagent.service.process.main.timelytask.action;

import com.huawei.android.app.HiEvent;
import com.huawei.android.app.HiView;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.constants.HiViewConstants;

/**
 * Every 6 hours, reports the event 908003004 with no fields.
 */
public class DumpsysHiViewTimelyAction extends AbstractTimelyAction {
    private static final String TAG = "DumpsysHiViewTimelyAction";

    private static DumpsysHiViewTimelyAction action;

    private DumpsysHiViewTimelyAction() {
        super();
        initLastTime();
    }

    /**
     * get Timely Task Instance
     *
     * @return DumpsysHiViewTimelyAction Instance
     */
    public static synchronized DumpsysHiViewTimelyAction getAction() {
        if (action == null) {
            action = new DumpsysHiViewTimelyAction();
        }
        return action;
    }

    @Override
    public void execute() {
        // Called before the report, so the last run time is stamped even if the report throws.
        super.execute();
        Logger.info(TAG, "start DumpsysHiViewAction");
        sendRequestToNative();
    }

    private void sendRequestToNative() {
        HiEvent event = new HiEvent(908003004);
        HiView.report(event);
    }

    @Override
    public long getExecutePeriod() {
        // 6 × 3600000 ms.
        return HiViewConstants.DUMPSYS_HIVIEW_PERIOD;
    }

    @Override
    public int getTimelyActionId() {
        return HiViewConstants.DUMPSYS_HIVIEW;
    }

    @Override
    public boolean isAutoRepeat() {
        return true;
    }

    @Override
    public String getLastTimeSharedPrefTag() {
        return "DumpsysHiViewLastTimer";
    }

    @Override
    public String getStartTimeSharedPrefTag() {
        // This key is removed from shared preferences on every execute.
        return "DumpsysHiViewTimer";
    }
}
