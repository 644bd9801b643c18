/*
 * Maps the type string of a clicked notification or dialog button to a new action object on every
 * call. Three dialog types share DialogConfirmButtonAction, which reads the type extra again to
 * pick its branch. Any other value, null included, throws HiViewException naming it.
 */
package com.huawei.lcagent.service.process.manual.action;

import com.huawei.lcagent.common.HiViewException;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.process.manual.IManualCaptureButtonAction;

/**
 * ManualCaptureButtonActionFactory 通知栏每个对应按钮的点击事件产生的对应行为的工厂
 *
 */
public final class ManualCaptureButtonActionFactory {
    /**
     * Static factory only; it is never instantiated.
     */
    private ManualCaptureButtonActionFactory() {

    }

    /**
     * chooseAction: 根据通知栏点击事件产生的type类型，选择对应的事件类
     *
     * @param type 通知栏对应按钮事件的类型
     * @return 返回对应的事件类
     * @throws HiViewException 无法识别的按钮类型
     */
    public static IManualCaptureButtonAction getAction(String type) throws HiViewException {
        Logger.info("chooseAction", type);
        if ("capture".equals(type)) {
            return new CaptureButtonAction();
        } else if ("cancel".equals(type)) {
            return new CancelButtonAction();
        } else if ("feedback".equals(type)) {
            return new FeedbackButtonAction();
        } else if ("telephony".equals(type)) {
            return new TelephonyButtonAction();
        } else if ("dialogCancel".equals(type)) {
            return new DialogCancelButtonAction();
        } else if ("dialogConfirm".equals(type)
                || "betaDraft".equals(type)
                || "gameModeDraft".equals(type)) {
            return new DialogConfirmButtonAction();
        } else {
            throw new HiViewException("the button type not recognized, type is " + type);
        }
    }
}
