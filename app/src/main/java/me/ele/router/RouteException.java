/*
 * Checked exception for routing failures, with three static wrap factories: one wraps a cause, one
 * takes a message and one formats its message. Each factory may be replaced through the IpChange
 * hook before the constructor runs.
 */
package me.ele.router;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class RouteException extends Exception {
    private static transient IpChange $ipChange;

    public RouteException(String message) {
        super(message);
    }

    public RouteException(Throwable throwable) {
        super(throwable);
    }

    public static RouteException wrap(Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164472")) {
            return (RouteException) ipChange.ipc$dispatch("164472", new Object[]{throwable});
        }
        return new RouteException(throwable);
    }

    public static RouteException wrap(String errMsg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164487")) {
            return (RouteException) ipChange.ipc$dispatch("164487", new Object[]{errMsg});
        }
        return new RouteException(errMsg);
    }

    /**
     * String.format throws IllegalFormatException when arguments don't fit the format, such as
     * wrap("%d", "x"). getValue passes a list text for %s, giving messages like [1, 2] is a array.
     */
    public static RouteException wrap(String format, Object... format_args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164498")) {
            return (RouteException) ipChange.ipc$dispatch("164498", new Object[]{format, format_args});
        }
        return new RouteException(String.format(format, format_args));
    }
}
