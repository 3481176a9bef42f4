/*
 * Base checked exception for API failures. Subclasses supply readableMessage, hasReadableMessage
 * is true only when that text is non-empty, and getMessage replaces an empty message with a fixed
 * Chinese text meaning an unknown server error.
 */
package me.ele.base.error;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.StringUtils2;

public abstract class ApiException extends Exception {
    public static final int UNAUTHORIZED = 401;
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-2143264144);
    }

    public ApiException(Throwable e) {
        super(e);
    }

    public ApiException(String message) {
        super(message);
    }

    public abstract String readableMessage();

    public boolean hasReadableMessage() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "67737") ? ((Boolean) ipChange.ipc$dispatch("67737", new Object[]{this})).booleanValue() : !TextUtils.isEmpty(readableMessage());
    }

    public String getMessage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67728")) {
            return (String) ipChange.ipc$dispatch("67728", new Object[]{this});
        }
        // With the Throwable constructor, Exception takes the cause's toString as the message, so
        // the fallback is used when a null or empty string was passed, or when the cause was null.
        String message = super.getMessage();
        return StringUtils2.isEmpty(message) ? "服务器未知异常" : message;
    }
}
