/*
 * Holds two queues of Runnables that wait for outside signals, and hands each queue to
 * TaskCoordinator when a matching local broadcast arrives. Callers queue work with
 * addApfAnswerTask or addUtTask and call registerReceivers on the shared instance. A broadcast
 * with action "initAPFAnswers" or "initUt" then runs the matching queue. The two flags are read
 * only when receivers are registered. Run tasks stay in their list, so running a queue again
 * executes them again.
 */
package me.ele.application.ui.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.base.BaseApplication;
import me.ele.base.task.TaskCoordinator;

public class DelayedTaskRunner {
    /**
     * Set from outside through setApfInitialized; if it is true when registerReceivers runs, no
     * "initAPFAnswers" receiver is registered.
     */
    private AtomicBoolean apfInitialized = new AtomicBoolean(false);
    private AtomicBoolean utInitialized = new AtomicBoolean(false);
    /**
     * Created by the first addApfAnswerTask call, so null means nothing was ever queued;
     * runApfAnswerTasks treats null and empty alike.
     */
    private List<Runnable> apfAnswerTasks;
    private List<Runnable> utTasks;

    public void setApfInitialized(boolean apfInitialized) {
        this.apfInitialized.set(apfInitialized);
    }

    public void setUtInitialized(boolean utInitialized) {
        this.utInitialized.set(utInitialized);
    }

    public boolean isApfInitialized() {
        return apfInitialized.get();
    }

    public boolean isUtInitialized() {
        return utInitialized.get();
    }

    /**
     * The holder class loads on first call, so the instance is created lazily, and class
     * initialization creates it only once.
     */
    public static DelayedTaskRunner getInstance() {
        return DelayedTaskRunner.InstanceHolder.instance;
    }

    /**
     * Returns without registering if BaseApplication.get() yields null, since
     * LocalBroadcastManager needs a context.
     */
    public void registerReceivers() {
        BaseApplication application = BaseApplication.get();
        if (application == null) {
            return;
        }
        if (!apfInitialized.get()) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("initAPFAnswers");
            LocalBroadcastManager.getInstance(application)
                    .registerReceiver(new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            AltriaXLaunchTime.v("onReceive#initAPFAnswers");
                            runApfAnswerTasks();
                        }
                    }, filter);
        }
        if (!utInitialized.get()) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("initUt");
            LocalBroadcastManager.getInstance(application)
                    .registerReceiver(new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            runUtTasks();
                        }
                    }, filter);
        }
    }

    public void addApfAnswerTask(Runnable runnable) {
        if (apfAnswerTasks == null) {
            apfAnswerTasks = new ArrayList<>();
        }
        apfAnswerTasks.add(runnable);
    }

    public void addUtTask(Runnable runnable) {
        if (utTasks == null) {
            utTasks = new ArrayList<>();
        }
        utTasks.add(runnable);
    }

    public void runApfAnswerTasks() {
        if (apfAnswerTasks == null) {
            return;
        }
        if (apfAnswerTasks.size() == 0) {
            return;
        }
        AltriaXLaunchTime.v("executeCachedApfAnswerTasks size: " + apfAnswerTasks.size());
        // The size is re-read on every pass, so a task added on this thread during the loop is
        // also handed over.
        for (int index = 0; index < apfAnswerTasks.size(); index++) {
            TaskCoordinator.execute(apfAnswerTasks.get(index));
        }
    }

    public void runUtTasks() {
        if (utTasks == null) {
            return;
        }
        if (utTasks.size() == 0) {
            return;
        }
        for (int index = 0; index < utTasks.size(); index++) {
            TaskCoordinator.execute(utTasks.get(index));
        }
    }

    static class InstanceHolder {
        static DelayedTaskRunner instance = new DelayedTaskRunner();
    }
}
