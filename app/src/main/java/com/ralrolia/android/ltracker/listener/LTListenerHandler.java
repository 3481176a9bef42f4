/*
 * Provides one shared LTListenerHandler that posts Runnables to a SubHandler obtained under the
 * name "LTListenerHandler".
 */
package com.ralrolia.android.ltracker.listener;

import com.ralrolia.android.ltracker.thread.SubHandler;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class LTListenerHandler {
    private static transient IpChange $ipChange;

    private SubHandler subHandler;

    /**
     * Package-private, so code outside the package gets instances only through get().
     */
    LTListenerHandler() {
        subHandler = SubHandler.get("LTListenerHandler");
    }

    public static LTListenerHandler get() {
        if (AndroidInstantRuntime.support($ipChange, "94349")) {
            return (LTListenerHandler) $ipChange.ipc$dispatch("94349", new Object[]{});
        }
        return DefaultHolder.INSTANCE;
    }

    public void post(Runnable runnable) {
        if (AndroidInstantRuntime.support($ipChange, "94359")) {
            $ipChange.ipc$dispatch("94359", new Object[]{this,runnable});
            return;
        }
        subHandler.post(runnable);
    }


    /**
     * Holder idiom: the JVM initializes this class once, on the first get(), so every caller
     * receives the same instance and the SubHandler is obtained only then.
     */
    private static final class DefaultHolder {
        private final static LTListenerHandler INSTANCE = new LTListenerHandler();
    }

}
