/*
 * Wraps a cause as a ReadableException whose readable message is the same fixed text that
 * ReadableException.getMessage uses as its fallback.
 */
package me.ele.base.elder;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ServerException extends ReadableException {
    private static transient IpChange $ipChange;

    public ServerException(Throwable throwable) {
        super(throwable);
    }

    @Override
    public String readableMessage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85863")) {
            return (String) ipChange.ipc$dispatch("85863", new Object[]{this});
        }
        // Non-empty, so hasReadableMessage is true for this type.
        return "\u670d\u52a1\u5668\u672a\u77e5\u5f02\u5e38";
    }
}
