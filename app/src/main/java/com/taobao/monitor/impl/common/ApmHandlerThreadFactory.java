/*
 * Supplies the HandlerThread that ThreadSwitcher runs on, as an ApmHandlerThread subclass whose
 * run can be redirected through $ipChange and otherwise behaves as a plain HandlerThread.
 */
package com.taobao.monitor.impl.common;

import android.os.HandlerThread;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ApmHandlerThreadFactory {
    private static transient IpChange $ipChange;

    public static class ApmHandlerThread extends HandlerThread {
        private static transient IpChange $ipChange;

        public ApmHandlerThread(String name) {
            super(name);
        }

        public ApmHandlerThread(String name, int priority) {
            super(name, priority);
        }


        @Override
        public void run() {
            IpChange change = $ipChange;
            // When the hook takes the call, HandlerThread's own run is skipped and the hook
            // supplies the thread body.
            if (AndroidInstantRuntime.support(change, "92158")) {
                change.ipc$dispatch("92158", new Object[]{this});
                return;
            }
            super.run();
        }
    }

    static class Holder{
        /**
         * Built once, the first time getInstance touches Holder, because the JVM initializes
         * Holder lazily.
         */
        static ApmHandlerThreadFactory INSTANCE = new ApmHandlerThreadFactory();
    }

    public static ApmHandlerThreadFactory getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92180")) {
            return (ApmHandlerThreadFactory) change.ipc$dispatch("92180", new Object[0]);
        }
        return Holder.INSTANCE;
    }

    public HandlerThread getHandlerThread(String name){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92173")) {
            return (HandlerThread) change.ipc$dispatch("92173", new Object[]{this, name});
        }
        // Every call returns a new, unstarted thread, so the caller must start it before asking
        // for its Looper.
        return new ApmHandlerThread(name);
    }
}
