/*
 * Abstract base for application proxies that keeps the application context and the activity
 * lifecycle registrar passed in at construction, plus flags and timestamps for subclasses to use.
 * Its one concrete action is notifyLaunchFinished, callable only by subclasses, which runs the
 * downloader init task for this context. initApplicationLifeCycle has no body of its own here.
 */
package me.ele.launch.application.core;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.startup.DownloaderInitTask;
import me.ele.altriax.strategy.AltriaXStage;

public abstract class AbstractApplicationProxy implements IApplicationProxy {
    /**
     * Each method first asks AndroidInstantRuntime whether this static hook handles the method's
     * id string. If it does, the call goes to the hook with the proxy instance as its only
     * argument.
     */
    private static transient IpChange $ipChange;

    public final AtomicBoolean baseContextAttached = new AtomicBoolean(false);
    public boolean deferredInit;
    protected final AtomicBoolean lifecycleInitialized = new AtomicBoolean(false);
    protected final AtomicBoolean interactionDone = new AtomicBoolean(false);
    protected final ApplicationContext applicationContext;
    protected final ActivityLifecycleRegistrar lifecycleCallback;
    protected long createTime;
    protected AltriaXStage launchStrategy;
    protected long lastTrimTime;
    protected long startTime;

    protected AbstractApplicationProxy(@NonNull ApplicationContext applicationContext,
                                       @NonNull ActivityLifecycleRegistrar lifecycleCallback) {
        this.applicationContext = applicationContext;
        this.lifecycleCallback = lifecycleCallback;
    }

    protected final void notifyLaunchFinished() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100038")) {
            ipChange.ipc$dispatch("100038", new Object[]{this});
            // Returning here means the downloader task does not also run when the hook has taken
            // the call.
            return;
        }
        DownloaderInitTask.getInstance(this.applicationContext).execute();
    }

    @Override
    public void initApplicationLifeCycle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100033")) {
            ipChange.ipc$dispatch("100033", new Object[]{this});
        }

    }
}
