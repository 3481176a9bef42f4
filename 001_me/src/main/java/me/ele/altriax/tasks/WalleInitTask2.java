/*
 * Drives behavior-monitoring setup through the Walle bridge callbacks. handleStart submits a
 * launch task that executes BehaviorInitTask, while handleStop and handleError both fall back to
 * initWalle, which calls initBehaviR on ELMWalle.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import com.taobao.android.launcher.DAGAsyncExecutors;

import me.ele.ApplicationContext;
import me.ele.altriax.init.BehaviorInitTask;
import me.ele.altriax.launcher.biz.bridge.entries.WalleInitBridge;
import me.ele.altriax.monitor.TraceStarter;
import me.ele.base.launch3.LaunchTask;
import me.ele.warlock.walle.ELMWalle;

public class WalleInitTask2  extends TraceStarter implements WalleInitBridge {
    private static WalleInitTask2 instance;

    /**
     * Lazily creates the shared instance; later calls return it whatever context they pass.
     */
    public static WalleInitTask2 getInstance(@NonNull ApplicationContext context) {
        if (instance == null) {
            instance = new WalleInitTask2(context);
        }
        return instance;
    }

    /**
     * A failed cast to ApplicationContext is swallowed, returning the current instance, which is
     * null if none was created.
     */
    public static WalleInitTask2 getInstance(@NonNull Application application) {
        try {
            if (instance == null) {
                instance = new WalleInitTask2((ApplicationContext) application);
            }
        }catch (Exception ex){

        }
        return instance;
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private WalleInitTask2(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void initWalle() {
        ELMWalle.get().initBehaviR();
    }

    @Override
    public void handleStart() {
        // Submitted to DAGAsyncExecutors instead of run inline; it uses the context inherited from
        // TraceStarter.
        DAGAsyncExecutors.execute(new LaunchTask("BehaviorRMonitorX", true) {
            @Override
            public void execute() {
                BehaviorInitTask.getInstance(context).execute();
            }
        });
    }

    @Override
    public void handleStop() {
        initWalle();
    }

    @Override
    public void handleError() {
        initWalle();
    }

}
