/*
 * Gesture handler that accepts only the exact result "twist". When asked to handle it, the handler
 * reports an action to the callback with a null argument and returns true.
 */
package com.lorradex.gesture;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.event2.ActionCallback;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.event.GestureHandler;

import java.util.Map;

@VersionInfo(version = { 0, 1, 1940, 57 })
public class TwistHandler implements GestureHandler {
    private static transient IpChange $ipChange;

    @Override
    public boolean canHandle(String result) {
        if (AndroidInstantRuntime.support($ipChange, "197105")) {
            return (Boolean) $ipChange.ipc$dispatch("197105", new Object[] {this, result});
        }
        // The comparison is case-sensitive, and a null result gives false.
        return "twist".equals(result);
    }

    @Override
    public boolean handle(String result, String url, int timeout, Map<String, Object> params, Map<String, Object> extras, ActionCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "197115")) {
            return (Boolean) $ipChange.ipc$dispatch("197115", new Object[] {this, result, url, timeout, params, extras, callback});
        }
        // The url, timeout, params and extras are not used. A null callback is skipped, but handle
        // still returns true.
        if (callback != null) {
            callback.onAction(null);
        }
        return true;
    }

}
