/*
 * Business error that picks a display message, taking the cause's message first and otherwise its
 * own; hasReadableMessage reports whether that choice is non-empty.
 */
package me.ele.order.biz.exception;

import me.ele.android.network.error.ErrorType;
import me.ele.android.network.gateway.error.BusinessException;
import me.ele.base.utils.StringUtils2;

public class ReadableMessageException extends BusinessException {

    public ReadableMessageException(String message, ErrorType errorType) {
        super(message, errorType);
    }

    public boolean hasReadableMessage() {
        // A non-null cause decides alone, so an empty cause message gives false even when this
        // exception has its own text.
        if (getCause() != null) {
            return StringUtils2.isNotEmpty(this.getCause().getMessage());
        } else if (getMessage() != null) {
            return StringUtils2.isNotEmpty(this.getMessage());
        }
        return false;
    }

    public String readableMessage() {
        if (getCause() != null) {
            return this.getCause().getMessage();
        } else if (getMessage() != null) {
            return this.getMessage();
        }
        // Reached only when there is no cause and the message is null.
        return "服务器未知异常";
    }


}
