/*
 * Marks a failed network call and supplies fixed user-facing text asking the user to check the
 * network and retry.
 */
package me.ele.base.support;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class NetworkException extends ReadableException {
    private static transient IpChange $ipChange;

    /**
     * Package-private, so only code in me.ele.base.support can wrap a cause in this type.
     */
    NetworkException(Throwable cause) {
        super(cause);
    }


    @Override
    public String readableMessage() {
        IpChange $ipChange = NetworkException.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "106516")) {
            return (String) $ipChange.ipc$dispatch("106516", new Object[]{this});
        }
        return "网络连接失败，请检查网络后重试";
    }
}
