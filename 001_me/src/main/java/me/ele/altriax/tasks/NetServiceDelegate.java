/*
 * Sets up the network service layer during launch and records how long each stage takes.
 * initNetService runs net-bird global config, then Pizza setup, either directly or through
 * initNetServiceAsync on TaskExecutor2. Each stage stores its elapsed uptime under a key in
 * RealTimeDataManager. Three static AtomicInteger flags let the bodies of initNetService,
 * initNetBird and initPizza each run once, so they can be called on their own or through
 * initNetService without repeating work. preloadDetector and initDeviceId are separate, unguarded
 * calls.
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
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.callback.NetServiceBridge;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.real.time.data.RealTimeDataManager;
import me.ele.altriax.launcher.real.time.data.util.Clock;
import me.ele.android.network.gateway.error.DeviceInfo;
import me.ele.base.dialog.AnonymousLimitDialog;
import me.ele.base.dialog.ReloginDialog;
import me.ele.base.network.LoginManager;
import me.ele.base.network.NetService;
import me.ele.base.task.TaskExecutor2;
import me.ele.base.startup.task.TimedLaunchTask;

public class NetServiceDelegate extends AggregationTracer implements NetServiceBridge {

    private static transient IpChange $ipChange;
    /**
     * Lazy shared instance for both getInstance overloads, checked and assigned without locking.
     * The Application overload swallows a failed cast and returns whatever this holds, possibly
     * null.
     */
    private static NetServiceDelegate instance;
    /**
     * Each flag goes from 0 to 1 by compareAndSet on the first call of its method and is never
     * reset. Later calls from any thread or instance skip the body. If the body throws after the
     * flag is set, the step is not retried.
     */
    private static final AtomicInteger netServiceInitialized = new AtomicInteger(0);
    private static final AtomicInteger netBirdInitialized = new AtomicInteger(0);
    private static final AtomicInteger pizzaInitialized = new AtomicInteger(0);
    private static final String SERVICE_NAME = "NetServiceDelegateX";

    public static NetServiceDelegate getInstance(@NonNull ApplicationContext context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84618")) {
            return (NetServiceDelegate) ipChange.ipc$dispatch("84618", new Object[]{context});
        }
        if (instance == null) {
            instance = new NetServiceDelegate(context);
        }
        return instance;
    }

    public static NetServiceDelegate getInstance(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84625")) {
            return (NetServiceDelegate) ipChange.ipc$dispatch("84625", new Object[]{application});
        }
        try {
            if (instance == null) {
                instance = new NetServiceDelegate((ApplicationContext) application);
            }
        } catch (Exception e) {
        }
        return instance;
    }

    public NetServiceDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override // me.ele.altriax.launcher.biz.bridge.callback.NetServiceBridge
    public void preloadDetector() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84676")) {
            ipChange.ipc$dispatch("84676", new Object[]{this});
            return;
        }
        try {
            // Class.forName with initialize set to true loads NetworkDetector through the
            // context's class loader and runs its static initializers now. An Exception here is
            // ignored, so the class is left to load on first use.
            Class.forName(NetworkDetector.class.getName(), true, this.context.getClassLoader());
        } catch (Exception e) {
        }
    }

    @Override // me.ele.altriax.launcher.biz.bridge.callback.NetServiceBridge
    public void initNetService() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84653")) {
            ipChange.ipc$dispatch("84653", new Object[]{this});
        } else if (netServiceInitialized.compareAndSet(0, 1)) {
            // Only the first caller gets past the guard. Net bird runs before Pizza. Because each
            // has its own guard, an earlier direct call to initNetBird or initPizza makes that
            // step a no-op here.
            AltriaXLaunchTime.v("init net service >>");
            initNetBird();
            initPizza();
            AltriaXLaunchTime.v("init net service <<");
        }
    }

    @Override // me.ele.altriax.launcher.biz.bridge.callback.NetServiceBridge
    public void initNetServiceAsync() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84664")) {
            ipChange.ipc$dispatch("84664", new Object[]{this});
            return;
        }
        // Submits initNetService to TaskExecutor2 and returns at once. The task times the whole
        // call, so InitNetService includes the nested stages: for example, 30 ms of net bird plus
        // 50 ms of Pizza stores about 80. It stores close to 0 if initNetService already ran.
        TaskExecutor2.execute(new TimedLaunchTask(SERVICE_NAME + "#initNetServiceAsync") {
            private static transient IpChange $ipChange;

            @Override // me.ele.base.startup.task.TimedLaunchTask
            public void doWork() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "84511")) {
                    ipChange.ipc$dispatch("84511", new Object[]{this});
                    return;
                }
                long curr = Clock.uptimeMillis();
                AltriaXLaunchTime.v("init net service async >>");
                NetServiceDelegate.this.initNetService();
                RealTimeDataManager.getInstance().addLongValue("InitNetService", Clock.uptimeMillis() - curr);
                AltriaXLaunchTime.v("init net service async <<");
            }
        });
    }

    @Override // me.ele.altriax.launcher.biz.bridge.callback.NetServiceBridge
    public void initPizza() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84682")) {
            ipChange.ipc$dispatch("84682", new Object[]{this});
        } else if (pizzaInitialized.compareAndSet(0, 1)) {
            // The TLog lines are written at error level under the "Launcher" tag and the
            // SERVICE_NAME label, bracketing the Pizza setup.
            AltriaXLaunchTime.v("init pizza >>");
            TLog.loge("Launcher", SERVICE_NAME, " initPizza <<<");
            long curr = Clock.uptimeMillis();
            // The login callback is set before NetService.initPizza. The measured InitPizza time
            // therefore covers both this setup and the Pizza init.
            LoginManager.getInstance().setCallback(new LoginManager.LoginCallback() {
                private static transient IpChange $ipChange;

                @Override // me.ele.base.network.LoginManager.LoginCallback
                public void onFail(String str) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "84485")) {
                        ipChange.ipc$dispatch("84485", new Object[]{this, str});
                        return;
                    }
                    // The failure text is passed unchanged to the relogin dialog singleton.
                    ReloginDialog.getInstance().showReloginDialog(str);
                }

                @Override // me.ele.base.network.LoginManager.LoginCallback
                public void onCancel() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "84470")) {
                        ipChange.ipc$dispatch("84470", new Object[]{this});
                    } else {
                        // A cancelled login shows the anonymous-limit dialog singleton instead of
                        // the relogin dialog.
                        AnonymousLimitDialog.getInstance().showDialog();
                    }
                }
            });
            NetService.initPizza(this.context);
            // Elapsed uptime in milliseconds. For example, a start of 1000 and an end of 1120
            // stores 120 under InitPizza.
            RealTimeDataManager.getInstance().addLongValue("InitPizza", Clock.uptimeMillis() - curr);
            AltriaXLaunchTime.v("init pizza <<");
            TLog.loge("Launcher", SERVICE_NAME, " initPizza >>>");
        }
    }

    @Override // me.ele.altriax.launcher.biz.bridge.callback.NetServiceBridge
    public void initNetBird() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84636")) {
            ipChange.ipc$dispatch("84636", new Object[]{this});
        } else if (netBirdInitialized.compareAndSet(0, 1)) {
            // Set up first by initNetService. InitNetBird records only the duration of
            // NetService.initGlobalConfig.
            AltriaXLaunchTime.v("init net bird >>");
            long curr = Clock.uptimeMillis();
            NetService.initGlobalConfig(this.context);
            RealTimeDataManager.getInstance().addLongValue("InitNetBird", Clock.uptimeMillis() - curr);
            AltriaXLaunchTime.v("init net bird <<");
        }
    }

    @Override // me.ele.altriax.launcher.biz.bridge.callback.NetServiceBridge
    public void initDeviceId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84671")) {
            ipChange.ipc$dispatch("84671", new Object[]{this});
            return;
        }
        AltriaXLaunchTime.v("init net device id >>");
        // The returned value is not used here. Unlike the init methods above, this one has no
        // once-only guard, so each call repeats the lookup.
        DeviceInfo.getImei(this.context);
        AltriaXLaunchTime.v("init net device id <<");
    }
}
