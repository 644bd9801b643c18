/*
 * Checked exception whose fillInStackTrace returns itself, so no stack trace is captured and
 * construction stays cheap.
 */
package com.huawei.lcagent.common;

/**
 * HiView异常 空栈, 以提高处理速度
 *
 */
public class HiViewException extends Exception {
    public HiViewException(final String msg) {
        super(msg);
    }

    public HiViewException(final String message, final Throwable cause) {
        super(message, cause);
    }

    @Override
    public synchronized Throwable fillInStackTrace() {
        return this;
    }
}
