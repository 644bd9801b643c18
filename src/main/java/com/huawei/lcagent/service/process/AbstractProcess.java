/*
 * Base class for the service's processes: the constructor sets the log tag to the concrete
 * subclass's simple name. init, process and destroy wrap the subclass hooks initOperates, execute
 * and destroyOperates with logging. HiViewException from the first two hooks is logged and
 * swallowed, so callers never see it.
 */
package com.huawei.lcagent.service.process;

import android.os.Message;

import com.huawei.lcagent.common.HiViewException;
import com.huawei.lcagent.common.Logger;

/**
 * 所有进程类的抽象类，所有进程类需要继承该类
 */
public abstract class AbstractProcess {

    protected String tag;

    protected AbstractProcess() {
        tag = getClass().getSimpleName();
    }

    /**
     * 初始化
     */
    public void init() {
        Logger.info(tag, "process start to init");
        try {
            initOperates();
        } catch (HiViewException e) {
            Logger.error(tag,
                "failed to init the process, cause: ",
                e.getMessage());
        }
        Logger.info(tag, "process finished to init");
    }

    /**
     * 初始化Operates
     *
     * @throws HiViewException 初始化异常
     */
    protected abstract void initOperates() throws HiViewException;

    /**
     * 是否需要注册该进程
     *
     * @return 注册状态
     */
    public boolean needRegister() {
        return true;
    }

    /**
     * 消息处理函数
     *
     * @param msg 消息
     */
    public void process(Message msg) {
        try {
            execute(msg);
        } catch (HiViewException e) {
            Logger.error(tag, "failed to execute process");
        }
    }

    /**
     * 消息处理回调接口，具体进程实现
     *
     * @param msg 消息
     * @throws HiViewException 异常
     */
    protected abstract void execute(Message msg) throws HiViewException;

    /**
     * 销毁
     */
    public void destroy() {
        Logger.info(tag, "process start to destroy");
        destroyOperates();
        Logger.info(tag, "process finished to destroy");
    }

    /**
     * 销毁操作
     */
    protected void destroyOperates() {
    }
}
