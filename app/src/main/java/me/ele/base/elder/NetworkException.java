/*
 * Checked exception that wraps a cause and gives a fixed, non-empty text as its readable message.
 */
package me.ele.base.elder;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class NetworkException extends ReadableException {
    private static transient IpChange $ipChange;

    /**
     * Package-private, so only code in me.ele.base.elder can create it.
     */
    NetworkException(Throwable throwable) {
        super(throwable);
    }

    @Override
    public String readableMessage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85888")) {
            return (String) ipChange.ipc$dispatch("85888", new Object[]{this});
        }
        // Non-empty, so hasReadableMessage returns true for this type.
        return "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5";
    }
}
