/*
 * Wraps a gateway business error and picks a message to show: the cause's message first, then its
 * own, then a fixed fallback.
 */
package me.ele.flutter.services;

import me.ele.android.network.error.ErrorType;
import me.ele.android.network.gateway.error.BusinessException;
import me.ele.base.utils.StringUtils2;

public class ReadableServiceException extends BusinessException {
    public ReadableServiceException(String msg, ErrorType type) {

        super(msg, type);
    }

    public String readableMessage() {
        // When a cause exists, its message is returned even if null, and the exception's own
        // message is skipped.
        if (getCause() != null)
            return getCause().getMessage();
        else if (getMessage() != null)
            return getMessage();
        return "服务器未知异常";
    }

    public boolean hasReadableMessage() {
        // Uses the same order as readableMessage, but gives false instead of the fallback text.
        if (getCause() != null)
            return StringUtils2.isNotEmpty(getCause().getMessage());
        else if (getMessage() != null)
            return StringUtils2.isNotEmpty(getMessage());
        return false;
    }
}
