/*
 * Business exception that supplies a message for display, preferring the cause's message over its
 * own and ending with a fixed fallback text.
 */
package me.ele.order.biz.exception;

import me.ele.android.network.error.ErrorType;
import me.ele.android.network.gateway.error.BusinessException;
import me.ele.base.utils.StringUtils2;

public class OrderBizException extends BusinessException {

    public OrderBizException(String detailMessage, ErrorType errorType) {
        super(detailMessage, errorType);
    }

    public String readableMessage() {
        // A cause wins even when its own message is null, so this can return null while
        // hasReadableMessage returns false.
        if (getCause() != null) {
            return getCause().getMessage();
        } else if (getMessage() != null) {
            return getMessage();
        }
        return "服务器未知异常";
    }

    public boolean hasReadableMessage() {
        if (getCause() != null) {
            return StringUtils2.isNotEmpty(getCause().getMessage());
        } else if (getMessage() != null) {
            return StringUtils2.isNotEmpty(getMessage());
        }
        // Unlike readableMessage, the fixed fallback text does not count here.
        return false;
    }

}
