/*
 * Adapts the crash reporter's callback to a stored IUTCrashCaughtListner, forwarding each crash's
 * thread and throwable and returning that listener's map.
 */
package com.ut.mini.crashhandler;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

public class UTCrashHandlerWapper implements com.alibaba.motu.crashreporter.IUTCrashCaughtListener {
    private static transient IpChange $ipChange;

    private IUTCrashCaughtListner crashCaughtListener;

    public UTCrashHandlerWapper(IUTCrashCaughtListner crashCaughtListener) {
        this.crashCaughtListener = crashCaughtListener;
    }

    @Override
    public Map<String, Object> onCrashCaught(Thread thread, Throwable e) {
        IpChange change = $ipChange;
        // If the runtime supports id 84154 on the static change hook, the call goes to that hook
        // instead.
        if (AndroidInstantRuntime.support(change, "84154")) {
            return (Map) change.ipc$dispatch("84154", new Object[]{this, thread, e});
        }
        if (crashCaughtListener != null) {
            return crashCaughtListener.onCrashCaught(thread, e);
        }
        // A null listener yields a null map.
        return null;
    }
}
