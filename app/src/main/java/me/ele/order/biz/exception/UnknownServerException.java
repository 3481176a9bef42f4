/*
 * Business-error exception with a fixed message; the constructor ignores its class argument.
 */
package me.ele.order.biz.exception;

import me.ele.android.network.error.ErrorType;

public class UnknownServerException extends ReadableServerException {
    public UnknownServerException(Class clazz) {
        super("服务器未知异常", ErrorType.BUSINESS_ERROR);
    }

    /**
     * Returns the fixed text regardless of any cause.
     */
    @Override
    public String readableMessage() {
        return "服务器未知异常";
    }
}
