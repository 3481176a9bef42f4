/*
 * Gateway exception that yields user-facing text, preferring the cause's message over its own and
 * falling back to a fixed text when neither exists.
 */
package me.ele.order.biz.exception;

import me.ele.android.network.error.ErrorType;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.base.utils.StringUtils2;

public class ReadableServerException extends GatewayException {
    public ReadableServerException(String message, ErrorType errorType) {
        super(message, errorType);
    }

    public String readableMessage() {
        // A present cause wins even if its message is null or empty.
        if (getCause() != null) {
            return getCause().getMessage();
        }

        if (getMessage() != null) {
            return getMessage();
        }

        return "服务器未知异常";
    }

    /**
     * Uses the same precedence, so an empty cause message gives false despite this exception's own
     * message.
     */
    public boolean hasReadableMessage() {
        if (getCause() != null) {
            return StringUtils2.isNotEmpty(getCause().getMessage());
        }

        if (getMessage() != null) {
            return StringUtils2.isNotEmpty(getMessage());
        }

        return false;
    }
}
