/*
 * Process-wide observer registry: observers register, and notify passes one object to each
 * registered observer's call in registration order. The copy-on-write list lets notify iterate a
 * snapshot, so observers may register or unregister mid-notification. Every public method first
 * delegates to $ipChange when it supports that method's key, skipping the body.
 */
package com.taobao.network.lifecycle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Subject {
    private static transient /* synthetic */ IpChange $ipChange;
    private List<Observer> observers = new CopyOnWriteArrayList<>();

    static {
        ReportUtil.addClassCallTime(1668150003);
    }

    public void register(Observer observer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "155155")) {
            ipChange.ipc$dispatch("155155", new Object[]{this, observer});
            return;
        }
        // Duplicates are kept, so registering twice means two calls per notify.
        this.observers.add(observer);
    }

    public void unregister(Observer observer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "155163")) {
            ipChange.ipc$dispatch("155163", new Object[]{this, observer});
            return;
        }
        // Removes only the first equal entry.
        this.observers.remove(observer);
    }

    public void notify(Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "155145")) {
            ipChange.ipc$dispatch("155145", new Object[]{this, obj});
            return;
        }
        for (Observer observer : this.observers) {
            // An exception from call stops delivery to the remaining observers.
            observer.call(obj);
        }
    }

    public static Subject instance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "155136")) {
            return (Subject) ipChange.ipc$dispatch("155136", new Object[0]);
        }
        return Holder.INSTANCE;
    }

    /**
     * The JVM creates INSTANCE once, lazily and thread-safely, when instance first touches Holder.
     */
    private static class Holder {
        private static final Subject INSTANCE;

        static {
            ReportUtil.addClassCallTime(-1062767459);
            INSTANCE = new Subject();
        }
    }
}
