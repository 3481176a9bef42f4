/*
 * Gateway exception that picks the most useful message for display: the cause's message first,
 * then its own message, then a fixed fallback.
 */
package me.ele.flutter.services;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.network.error.ErrorType;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.base.utils.StringUtils2;

public class ServiceException extends GatewayException {

    private transient static IpChange $ipChange;

    public ServiceException(String message, ErrorType errorType) {
        super(message, errorType);
    }

    public String readableMessage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28417")) {
            return (String) ipChange.ipc$dispatch("28417", new Object[]{this});
        }
        // A present cause wins even when its message is null, and in that case null is returned
        // rather than the fallback.
        if (getCause() != null) {
            return getCause().getMessage();
        } else if (getMessage() != null) {
            return getMessage();
        }
        return "服务器未知异常";
    }

    public boolean hasReadableMessage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28408")) {
            return (boolean) ipChange.ipc$dispatch("28408", new Object[]{this});
        }
        // Follows the same order as readableMessage, so true means that method returns a non-empty
        // message.
        if (getCause() != null) {
            return StringUtils2.isNotEmpty(getCause().getMessage());
        } else if (getMessage() != null) {
            return StringUtils2.isNotEmpty(getMessage());
        }
        return false;
    }
}
