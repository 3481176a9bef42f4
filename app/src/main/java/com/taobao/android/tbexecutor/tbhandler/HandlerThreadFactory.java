/*
 * Creates HandlerThread instances through a pluggable HandlerFactory held in a static field,
 * falling back to plain HandlerThread construction when none is installed.
 */
package com.taobao.android.tbexecutor.tbhandler;

import android.os.HandlerThread;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class HandlerThreadFactory {
    private static transient IpChange $ipChange;

    /**
     * Volatile so a factory set on one thread is seen by callers on other threads; while it is
     * null, both creation methods fall back.
     */
    public static volatile HandlerFactory factory;

    public static HandlerThread handlerThread(String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "129913")) {
            return (HandlerThread) change.ipc$dispatch("129913", new Object[]{name});
        }
        if (factory != null) {
            return factory.handlerThread(name);
        }
        return new HandlerThread(name);
    }

    public static HandlerThread highHandlerThread(String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "129922")) {
            return (HandlerThread) change.ipc$dispatch("129922", new Object[]{name});
        }
        if (factory != null) {
            return factory.highHandlerThread(name);
        }
        // Without a factory this is identical to handlerThread, since no priority is set. The
        // fallback thread is not started, so callers must call start() before using its Looper.
        return new HandlerThread(name);
    }

    public interface HandlerFactory {
        HandlerThread handlerThread(String name);
        HandlerThread highHandlerThread(String name);
    }
}
