/*
 * Base for exceptions that carry display text: subclasses supply readableMessage, and getMessage
 * falls back to a fixed text when the detail message is empty.
 */
package me.ele.base.elder;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.StringUtils2;

public abstract class ReadableException extends Exception {
    private static transient IpChange $ipChange;

    public static final int UNAUTHORIZED = 401;

    public ReadableException(Throwable throwable) {
        super(throwable);
    }

    public ReadableException(String detailMessage) {
        super(detailMessage);
    }

    public boolean hasReadableMessage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85901")) {
            return ((Boolean) ipChange.ipc$dispatch("85901", new Object[]{this})).booleanValue();
        }
        // "^ true" negates isEmpty, so this is true only when readableMessage is non-null and
        // non-empty.
        return TextUtils.isEmpty(readableMessage()) ^ true;
    }

    public abstract String readableMessage();

    @Override
    public String getMessage() {
        String str = "\u670d\u52a1\u5668\u672a\u77e5\u5f02\u5e38";
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85886")) {
            return (String) ipChange.ipc$dispatch("85886", new Object[]{this});
        }
        // With the Throwable constructor, Exception sets this to the cause's toString(), or to
        // null for a null cause. A message that StringUtils2.isEmpty reports as empty gives the
        // fallback, which is the same text ServerException returns.
        String message = super.getMessage();
        if (!StringUtils2.isEmpty(message)) {
            str = message;
        }
        return str;
    }
}
