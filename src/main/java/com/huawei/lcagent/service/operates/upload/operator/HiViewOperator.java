/*
 * Base node of the upload operator chain. Callers invoke handle, which runs the subclass's execute
 * and turns a HiViewException into an error log tagged with the subclass's simple name; other
 * exceptions propagate.
 */
package com.huawei.lcagent.service.operates.upload.operator;

import com.huawei.lcagent.common.HiViewException;
import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.model.CoreOperateProcMsgParam;

/**
 * 日志上传的职责链上各种处理逻辑的注入节点
 *
 */
public abstract class HiViewOperator {
    /**
     * 执行上传操作的具体逻辑
     *
     * @param procMsgParam 操作参数
     */
    protected abstract void execute(CoreOperateProcMsgParam procMsgParam) throws HiViewException;

    /**
     * 触发执行该上传操作
     */
    public void handle(CoreOperateProcMsgParam procMsgParam) {
        try {
            execute(procMsgParam);
        } catch (HiViewException exception) {
            Logger.error(getClass().getSimpleName(), "failed to execute operator");
        }
    }
}
