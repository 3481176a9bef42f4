/*
 * Handles one-time network startup. initNetService runs initNetBird, which sets up the NetService
 * global config, then initPizza, which sets a login listener and calls NetService.initPizzaOnce.
 * initNetServiceAsync runs that same path through TaskCoordinator and reports how long it took.
 * Three static AtomicInteger flags move from 0 to 1 by compareAndSet, so each of those three
 * bodies runs once per process whatever the number of instances, threads or direct calls.
 * NetworkDetector preloading and device-id lookup have no such guard. Timed steps send elapsed
 * UptimeClock milliseconds to RealTimeReporter.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import anet.channel.detect.NetworkDetector;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.log.TLog;

import java.util.concurrent.atomic.AtomicInteger;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.ConnectionPool2;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.real.time.data.RealTimeReporter;
import me.ele.altriax.launcher.real.time.data.util.UptimeClock;
import me.ele.android.network.gateway.error.DeviceInfo2;
import me.ele.base.dialog.AnonymousLimitDialog;
import me.ele.base.dialog.ReloginDialog;
import me.ele.base.network.LoginManager;
import me.ele.base.network.LoginManager.LoginListener;
import me.ele.base.network.NetService;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.launcher.task.LaunchRunnable;

public class NetServiceTask extends TraceHelper implements ConnectionPool2 {
    private static transient IpChange $ipChange;

    private static final String TAG = "NetServiceDelegateX";
    private static NetServiceTask instance;
    /**
     * Guards initNetService only and is set before its work starts, so a second caller returns at
     * once even while the first is still initializing.
     */
    private static final AtomicInteger netServiceInitialized = new AtomicInteger(0);
    /**
     * Set to 1 when a caller claims initNetBird, before NetService.initGlobalConfig runs, so 1
     * does not mean that step has finished; pizzaInitialized below follows the same rule for
     * initPizza.
     */
    private static final AtomicInteger netBirdInitialized = new AtomicInteger(0);
    private static final AtomicInteger pizzaInitialized = new AtomicInteger(0);

    public NetServiceTask(@NonNull ApplicationContext context) {
        super(context);
    }

    public static NetServiceTask getInstance(@NonNull ApplicationContext context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100768")) {
            return (NetServiceTask)change.ipc$dispatch("100768", new Object[]{context});
        } else {
            if (instance == null) {
                instance = new NetServiceTask(context);
            }

            return instance;
        }
    }

    /**
     * If casting the Application to ApplicationContext throws, the exception is swallowed and the
     * existing instance, possibly null, is returned.
     */
    public static NetServiceTask getInstance(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100776")) {
            return (NetServiceTask)change.ipc$dispatch("100776", new Object[]{application});
        } else {
            try {
                if (instance == null) {
                    instance = new NetServiceTask((ApplicationContext) application);
                }
            } catch (Exception e) {
            }

            return instance;
        }
    }

    @Override
    public void preloadNetworkDetector() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100838")) {
            change.ipc$dispatch("100838", new Object[]{this});
        } else {
            // Loads and initializes the detector class ahead of its first use
            try {
                // Passing true runs the class's static initializers now; Exceptions such as
                // ClassNotFoundException are ignored, but an Error raised by a failing static
                // initializer is not an Exception and still propagates.
                Class.forName(NetworkDetector.class.getName(), true, this.context.getClassLoader());
            } catch (Exception e) {
            }

        }
    }

    @Override
    public void initNetService() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100804")) {
            change.ipc$dispatch("100804", new Object[]{this});
        } else {
            if (netServiceInitialized.compareAndSet(0, 1)) {
                AltriaXLaunchTime.v("init net service >>");
                // NetBird global config is always set up before Pizza within this call; each
                // sub-step also checks its own flag, so a step already run by a direct call is
                // skipped here.
                this.initNetBird();
                this.initPizza();
                AltriaXLaunchTime.v("init net service <<");
            }

        }
    }

    @Override
    public void initNetServiceAsync() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100817")) {
            change.ipc$dispatch("100817", new Object[]{this});
        } else {
            // Returns once the runnable is handed to TaskCoordinator; the init and its timing
            // happen when that runnable runs.
            TaskCoordinator.execute(new LaunchRunnable("NetServiceDelegateX#initNetServiceAsync") {
                private static transient IpChange $ipChange;

                @Override
                public void runTask() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "100542")) {
                        change.ipc$dispatch("100542", new Object[]{this});
                    } else {
                        long start = UptimeClock.uptimeMillis();
                        AltriaXLaunchTime.v("init net service async >>");
                        NetServiceTask.this.initNetService();
                        // If another caller already ran initNetService, the call returns at once,
                        // so the reported time is near 0, e.g. start 500 and end 500 report 0.
                        RealTimeReporter.getInstance().onTimedEvent("InitNetService", UptimeClock.uptimeMillis() - start);
                        AltriaXLaunchTime.v("init net service async <<");
                    }
                }
            });
        }
    }

    @Override
    public void initPizza() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100851")) {
            change.ipc$dispatch("100851", new Object[]{this});
        } else {
            if (pizzaInitialized.compareAndSet(0, 1)) {
                AltriaXLaunchTime.v("init pizza >>");
                // Logged at the start despite its <<< marker; the >>> line near the end marks
                // completion.
                TLog.loge("Launcher", "NetServiceDelegateX", " initPizza <<<");
                long start = UptimeClock.uptimeMillis();
                // The listener is installed before NetService.initPizzaOnce is called; onSuccess
                // shows the anonymous-limit dialog and onFailure passes its message to the relogin
                // dialog.
                LoginManager.getInstance().setListener(new LoginListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSuccess() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "100289")) {
                            change.ipc$dispatch("100289", new Object[]{this});
                        } else {
                            AnonymousLimitDialog.getInstance().showDialog();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "100291")) {
                            change.ipc$dispatch("100291", new Object[]{this, msg});
                        } else {
                            ReloginDialog.getInstance().showReloginDialog(msg);
                        }
                    }
                });
                NetService.initPizzaOnce(this.context);
                // The elapsed time covers both setting the listener and initPizzaOnce, e.g. start
                // 1000 and end 1250 report 250.
                RealTimeReporter.getInstance().onTimedEvent("InitPizza", UptimeClock.uptimeMillis() - start);
                AltriaXLaunchTime.v("init pizza <<");
                TLog.loge("Launcher", "NetServiceDelegateX", " initPizza >>>");
            }

        }
    }

    @Override
    public void initNetBird() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100793")) {
            change.ipc$dispatch("100793", new Object[]{this});
        } else {
            if (netBirdInitialized.compareAndSet(0, 1)) {
                AltriaXLaunchTime.v("init net bird >>");
                long start = UptimeClock.uptimeMillis();
                NetService.initGlobalConfig(this.context);
                RealTimeReporter.getInstance().onTimedEvent("InitNetBird", UptimeClock.uptimeMillis() - start);
                AltriaXLaunchTime.v("init net bird <<");
            }

        }
    }

    @Override
    public void initDeviceId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100831")) {
            change.ipc$dispatch("100831", new Object[]{this});
        } else {
            AltriaXLaunchTime.v("init net device id >>");
            // The returned id is not used, and nothing stops repeated calls from calling
            // getDeviceId again.
            DeviceInfo2.getDeviceId(this.context);
            AltriaXLaunchTime.v("init net device id <<");
        }
    }
}
