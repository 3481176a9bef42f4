/*
 * Hands out schedulers for feature installation, one per Priority level, all taken from a single
 * CustomPriorityScheduler. The static get(priority) reaches a lazily built singleton, then its
 * scheduler, then asks that scheduler for the given level. The four named shortcuts only call get
 * with a fixed Priority, so any caller anywhere in the process shares the same underlying priority
 * scheduler.
 */
package com.taobao.appbundle.scheduler;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.appbundle.scheduler.internal.CustomPriorityScheduler;
import com.taobao.appbundle.scheduler.internal.Scheduler;

public final class FeatureInstallScheduler {
    /**
     * Whenever AndroidInstantRuntime.support reports this field's handler supports a method key,
     * that method returns whatever ipc$dispatch gives back and skips its own body; otherwise the
     * body runs as written.
     */
    private static transient IpChange $ipChange;
    private static FeatureInstallScheduler instance;

    /**
     * Built once with the singleton instance, so every priority lookup goes to this same scheduler
     * object.
     */
    private CustomPriorityScheduler priorityScheduler = CustomPriorityScheduler.create();
    private FeatureInstallScheduler(){}
    private static FeatureInstallScheduler getInstance(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167656")) {
            return (FeatureInstallScheduler) change.ipc$dispatch("167656", new Object[0]);
        }
        // Double-checked locking: the unsynchronized test keeps later calls lock-free, and the
        // second test inside the class lock stops two threads that both saw null from building two
        // instances.
        if(instance == null){
            synchronized (FeatureInstallScheduler.class){
                if(instance == null){
                    instance = new FeatureInstallScheduler();
                }
            }
        }
        return instance;
    }

    private CustomPriorityScheduler getPriorityScheduler(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167670")) {
            return (CustomPriorityScheduler) change.ipc$dispatch("167670", new Object[]{this});
        }
        return priorityScheduler;
    }

    public static Scheduler get(Priority priority){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167649")) {
            return (Scheduler) change.ipc$dispatch("167649", new Object[]{priority});
        }
        // Each call asks the shared scheduler afresh; whether the same Scheduler comes back for
        // repeated calls with one priority depends on CustomPriorityScheduler.get.
        return getInstance().getPriorityScheduler().get(priority);
    }


    /**
     * Shortcut for get(Priority.LOW); medium, high and immediate below follow the same pattern
     * with their own level.
     */
    public static Scheduler low() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167697")) {
            return (Scheduler) change.ipc$dispatch("167697", new Object[0]);
        }
        return get(Priority.LOW);
    }

    public static Scheduler medium(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167720")) {
            return (Scheduler) change.ipc$dispatch("167720", new Object[0]);
        }
        return get(Priority.MEDIUM);
    }


    public static Scheduler high(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167680")) {
            return (Scheduler) change.ipc$dispatch("167680", new Object[0]);
        }
        return get(Priority.HIGH);
    }

    public static Scheduler immediate(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167688")) {
            return (Scheduler) change.ipc$dispatch("167688", new Object[0]);
        }
        return get(Priority.IMMEDIATE);
    }

}
