/*
 * Hands runnables to a SubHandler obtained under the name "UEFEventThread", reached through one
 * shared instance.
 */
package com.ralrolia.android.uef.observer;

import com.ralrolia.android.ltracker.thread.SubHandler;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class UEFEventHandler {
    private static transient IpChange $ipChange;

    /**
     * Fetched when an instance is constructed, so every post from that instance goes to the same
     * handler.
     */
    private SubHandler subHandler = SubHandler.get("UEFEventThread");

    static {
        ReportUtil.addClassCallTime(1795747692);
    }

    public static UEFEventHandler get() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "71749")) {
            return (UEFEventHandler) change.ipc$dispatch("71749", new Object[0]);
        }
        return DefaultHolder.INSTANCE;
    }

    @SuppressWarnings("Singleton")
    private static final class DefaultHolder {
        static {
            ReportUtil.addClassCallTime(1469523957);
        }

        /**
         * Created when DefaultHolder is first initialised, which happens on the first get(); JVM
         * class initialisation runs this only once.
         */
        private static final UEFEventHandler INSTANCE = new UEFEventHandler();
    }

    /**
     * Package-private, so code in this package can still create extra instances beside the shared
     * one.
     */
    UEFEventHandler() {
    }

    public void post(Runnable runnable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "71760")) {
            change.ipc$dispatch("71760", new Object[]{this, runnable});
            return;
        }
        subHandler.post(runnable);
    }
}
