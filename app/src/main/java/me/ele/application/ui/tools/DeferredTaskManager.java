/*
 * Holds two queues of Runnables, each paired with a ready flag, and hands a queue to TaskExecutor2
 * when a matching local broadcast arrives. Callers reach the single instance through getInstance
 * and queue work with addApfTask or addUtTask. They then call registerReceivers, so that an
 * "initAPFAnswers" broadcast runs runApfTasks and an "initUt" broadcast runs runUtTasks. The ready
 * flags are only changed through the setters, and registerReceivers reads them to skip listening
 * for a side already marked ready. The task lists are created lazily and are never cleared here,
 * so each run submits every task queued so far.
 */
package me.ele.application.ui.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.base.BaseApplication;
import me.ele.base.task.TaskExecutor2;

public class DeferredTaskManager {
    /**
     * Every method first asks AndroidInstantRuntime.support whether this field holds a replacement
     * for its id; if so, the call and its arguments go to ipc$dispatch and the method's own body
     * is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Stays null until the first add; runApfTasks treats null the same as an empty list.
     */
    private List<Runnable> apfTasks;
    private List<Runnable> utTasks;

    /**
     * Both flags start false, so registerReceivers listens for both broadcasts unless a setter has
     * already marked a side ready.
     */
    private AtomicBoolean apfReady = new AtomicBoolean(false);
    private AtomicBoolean utReady = new AtomicBoolean(false);

    public void setApfReady(boolean isReady) {
        if (AndroidInstantRuntime.support(
                $ipChange, "36288")) {
            $ipChange.ipc$dispatch(
                    "36288", new Object[]{this, isReady});
            return;
        }

        apfReady.set(isReady);
    }

    public void setUtReady(boolean isReady) {
        if (AndroidInstantRuntime.support(
                $ipChange, "36291")) {
            $ipChange.ipc$dispatch(
                    "36291", new Object[]{this, isReady});
            return;
        }

        utReady.set(isReady);
    }

    public boolean isApfReady() {
        if (AndroidInstantRuntime.support(
                $ipChange, "36273")) {
            return (Boolean) $ipChange.ipc$dispatch(
                    "36273", new Object[]{this});
        }

        return apfReady.get();
    }

    public boolean isUtReady() {
        if (AndroidInstantRuntime.support(
                $ipChange, "36278")) {
            return (Boolean) $ipChange.ipc$dispatch(
                    "36278", new Object[]{this});
        }

        return utReady.get();
    }

    public static DeferredTaskManager getInstance() {
        if (AndroidInstantRuntime.support(
                $ipChange, "36263")) {
            return (DeferredTaskManager) $ipChange.ipc$dispatch(
                    "36263", new Object[0]);
        }

        // The holder class is initialised on first access, so the instance is built lazily and
        // only once under the JVM's class initialisation rules.
        return DeferredTaskManager.SingletonHolder.instance;
    }

    public void registerReceivers() {
        if (AndroidInstantRuntime.support(
                $ipChange, "36285")) {
            $ipChange.ipc$dispatch(
                    "36285", new Object[]{this});
            return;
        }

        // Without an application context there is nothing to register against, so no receiver is
        // added and queued tasks keep waiting.
        BaseApplication application = BaseApplication.get();
        if (application == null) {
            return;
        }

        // The flag is read only here; marking it ready later does not remove a receiver that was
        // already registered.
        if (!apfReady.get()) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("initAPFAnswers");
            // Registration goes through LocalBroadcastManager, so only broadcasts sent inside this
            // process through that manager arrive. No receiver is unregistered, so each further
            // call to registerReceivers adds another receiver and one broadcast then runs the
            // queue once per receiver.
            LocalBroadcastManager.getInstance(application).registerReceiver(new BroadcastReceiver() {
                private static transient IpChange $ipChange;

                @Override
                public void onReceive(Context context, Intent intent) {
                    if (AndroidInstantRuntime.support(
                            $ipChange, "36306")) {
                        $ipChange.ipc$dispatch(
                                "36306", new Object[]{this, context, intent});
                        return;
                    }

                    AltriaXLaunchTime.v("onReceive#initAPFAnswers");
                    // LocalBroadcastManager delivers on the main thread; runApfTasks only submits
                    // the tasks and does not wait for them, so this handler returns quickly.
                    runApfTasks();
                }
            }, intentFilter);
        }
        if (!utReady.get()) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("initUt");
            LocalBroadcastManager.getInstance(application).registerReceiver(new BroadcastReceiver() {
                private static transient IpChange $ipChange;

                @Override
                public void onReceive(Context context, Intent intent) {
                    if (AndroidInstantRuntime.support(
                            $ipChange, "36235")) {
                        $ipChange.ipc$dispatch(
                                "36235", new Object[]{this, context, intent});
                        return;
                    }

                    runUtTasks();
                }
            }, intentFilter);
        }
    }

    public void addApfTask(Runnable runnable) {
        if (AndroidInstantRuntime.support(
                $ipChange, "36240")) {
            $ipChange.ipc$dispatch(
                    "36240", new Object[]{this, runnable});
            return;
        }

        if (apfTasks == null) {
            apfTasks = new ArrayList<>();
        }
        // Tasks keep their insertion order and stay in the list after a run, so a task added after
        // the broadcast is only submitted if runApfTasks is called again.
        apfTasks.add(runnable);
    }

    public void addUtTask(Runnable runnable) {
        if (AndroidInstantRuntime.support(
                $ipChange, "36249")) {
            $ipChange.ipc$dispatch(
                    "36249", new Object[]{this, runnable});
            return;
        }

        if (utTasks == null) {
            utTasks = new ArrayList<>();
        }
        utTasks.add(runnable);
    }

    public void runApfTasks() {
        if (AndroidInstantRuntime.support(
                $ipChange, "36253")) {
            $ipChange.ipc$dispatch(
                    "36253", new Object[]{this});
            return;
        }

        // Null and empty lists both return before the log call, so the size line is only logged
        // when there is work.
        if (apfTasks == null) {
            return;
        }
        if (apfTasks.size() == 0) {
            return;
        }
        AltriaXLaunchTime.v("executeCachedApfAnswerTasks size: " + apfTasks.size());
        for (int i = 0; i < apfTasks.size(); i++) {
            // Each task is submitted to TaskExecutor2 separately in list order; this method does
            // not wait for any of them to finish.
            TaskExecutor2.execute(apfTasks.get(i));
        }
    }

    public void runUtTasks() {
        if (AndroidInstantRuntime.support(
                $ipChange, "36259")) {
            $ipChange.ipc$dispatch(
                    "36259", new Object[]{this});
            return;
        }

        if (utTasks == null) {
            return;
        }
        if (utTasks.size() == 0) {
            return;
        }
        // Same steps as runApfTasks, without the size log.
        for (int i = 0; i < utTasks.size(); i++) {
            TaskExecutor2.execute(utTasks.get(i));
        }
    }

    static class SingletonHolder {
        static DeferredTaskManager instance = new DeferredTaskManager();
    }
}
