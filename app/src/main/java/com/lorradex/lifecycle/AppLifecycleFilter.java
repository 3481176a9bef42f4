/*
 * A gesture handler that claims only the key "appLifecycle". When asked to handle it, it reports
 * completion to the callback right away without using any other argument.
 */
package com.lorradex.lifecycle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.event.GestureHandler;
import com.lorradex.event2.ActionCallback;

import java.util.Map;

@VersionInfo(value = {0, 1, 1848, 39})
public class AppLifecycleFilter implements GestureHandler {
    private static transient IpChange $ipChange;

    @Override
    public boolean canHandle(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "212741")) {
            Object[] objArr = {this, str};
            return ((Boolean) ipChange.ipc$dispatch("212741", objArr)).booleanValue();
        }
        // Calling equals on the constant makes a null key answer false instead of throwing.
        return "appLifecycle".equals(str);
    }

    @Override
    public boolean handle(String str, String str2, int i, Map<String, Object> map, Map<String, Object> map2, ActionCallback actionCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "212753")) {
            Object[] objArr = {this, str, str2, new Integer(i), map, map2, actionCallback};
            return ((Boolean) ipChange.ipc$dispatch("212753", objArr)).booleanValue();
        } else if (actionCallback == null) {
            return true;
        } else {
            actionCallback.onAction(null);
            return true;
        }
    }
}
