/*
 * Base for exceptions that carry a message fit to show users. Subclasses supply readableMessage,
 * and hasReadableMessage reports whether that text is non-empty.
 */
package me.ele.base.support;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.StringUtils2;

public abstract class ReadableException extends Exception {
    /**
     * Equals the HTTP status code for Unauthorized; nothing in this class refers to it.
     */
    public static final int UNAUTHORIZED = 401;

    private static transient IpChange $ipChange;

    public ReadableException(Throwable cause) {
        super(cause);
    }

    public ReadableException(String msg) {
        super(msg);
    }

    public abstract String readableMessage();

    public boolean hasReadableMessage() {
        IpChange $ipChange = ReadableException.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "106514")) {
            return ((Boolean) $ipChange.ipc$dispatch("106514", new Object[]{this})).booleanValue();
        }
        // TextUtils.isEmpty treats null and "" alike, so a subclass returning null counts as
        // having no readable message.
        return !TextUtils.isEmpty(readableMessage());
    }

    @Override
    public String getMessage() {
        IpChange $ipChange = ReadableException.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "106511")) {
            return (String) $ipChange.ipc$dispatch("106511", new Object[]{this});
        }
        // With the cause constructor, Throwable sets the message to the cause's toString when the
        // cause is non-null. A null cause, or a message StringUtils2 reports empty, yields the
        // fixed unknown-server-error text.
        String msg = super.getMessage();
        return StringUtils2.isEmpty(msg) ? "服务器未知异常" : msg;
    }

}
