/*
 * getInstance lazily builds one shared task bound to the first application it receives. Each
 * doTask run looks up the delegate for that application before starting its strategy center,
 * unless $ipChange accepts the key.
 */
package me.ele.altriax.init2;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.altriax.launcher.real.time.data.StartupTask;
import me.ele.altriax.startup.names.TaskNames;
import me.ele.altriax.tasks.NetStrategyDelegate;

/**
 * Startup task registered as INIT_NETWORK_STRATEGY_ASYNC that delegates to
 * NetStrategyDelegate.initStrategyCenter.
 */
public class NetworkStrategyAsyncTask extends StartupTask {
    /**
     * A supported key sends the call through ipc$dispatch instead of the body.
     */
    private static transient IpChange $ipChange;

    private static NetworkStrategyAsyncTask instance;
    public static NetworkStrategyAsyncTask getInstance(@NonNull Application application) {
        if (AndroidInstantRuntime.support($ipChange, "84034")) {
            return (NetworkStrategyAsyncTask) $ipChange.ipc$dispatch("84034", new Object[] { application });
        }
        if (instance == null) {
            // Created only when instance is null, so the first caller's application is the one
            // kept.
            instance = new NetworkStrategyAsyncTask(application, TaskNames.INIT_NETWORK_STRATEGY_ASYNC);
        }
        return instance;
    }

    public NetworkStrategyAsyncTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        if (AndroidInstantRuntime.support($ipChange, "84051")) {
            $ipChange.ipc$dispatch("84051", new Object[] { this });
            // The return makes the dispatch replace the delegate call rather than run before it.
            return;
        }
        NetStrategyDelegate.getInstance(application).initStrategyCenter();
    }
}
