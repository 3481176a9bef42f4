/*
 * Routes the "stateChange" gesture by forwarding the incoming event map unchanged to the caller's
 * callback. canHandle picks this handler by name, and handle then reports the action as handled.
 */
package com.lorradex.event6;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.event2.ActionCallback;
import com.lorradex.event.GestureHandler;
import com.lorradex.meta.VersionInfo;

import java.util.Map;

@VersionInfo(version = {0, 1, 80, 39})
public class StateChangeListener implements GestureHandler {
    private static transient IpChange $ipChange;

    @Override // com.lorradex.event.GestureHandler
    public boolean canHandle(String name) {
        IpChange ipChange2 = $ipChange;
        // The match is exact and case-sensitive, and a null name yields false because equals is
        // called on the literal.
        return AndroidInstantRuntime.support(ipChange2, "218302") ? ((Boolean) ipChange2.ipc$dispatch("218302", new Object[]{this, name})).booleanValue() : "stateChange".equals(name);
    }

    @Override // com.lorradex.event.GestureHandler
    public boolean handle(String userId, String resource, int position, Map<String, Object> params, Map<String, Object> event, ActionCallback callback) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "218309")) {
            return ((Boolean) ipChange2.ipc$dispatch("218309", new Object[]{this, userId, resource, Integer.valueOf(position), params, event, callback})).booleanValue();
        }
        // With a null callback the event is dropped, yet true is still returned.
        if (callback != null) {
            callback.onAction(event);
        }
        return true;
    }
}
