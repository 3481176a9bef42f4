/*
 * Drives security guard startup: it initializes the guard manager and then requests a fixed set of
 * its components, either on the caller's thread or queued on TaskExecutor2. Each init method
 * returns at once unless LauncherConfig.isLegacyLaunch() is true. The async variants check this
 * before queuing and again inside the queued work. Static atomic flags allow each component
 * request at most once per process, even when the sync and async paths overlap.
 * initSecurityComponent requests the core components first and then the rest. Component failures
 * are caught and only logged through AltriaXLaunchTime, and trace sections are closed either way.
 * Each method other than the constructor forwards to ipc$dispatch when
 * AndroidInstantRuntime.support accepts its key.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import com.alibaba.wireless.security.open.avmp.IAVMPGenericComponent;
import com.alibaba.wireless.security.open.middletier.IMiddleTierGenericComponent;
import com.alibaba.wireless.security.open.middletier.fc.IFCComponent;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.wireless.security.sdk.SecurityGuardManager;

import java.util.concurrent.atomic.AtomicInteger;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.callback.SecurityBridge;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.base.startup.task.TimedLaunchTask;
import me.ele.base.task.TaskExecutor2;
import me.ele.device.LauncherConfig;

public class SecurityGuardTask extends AggregationTracer implements SecurityBridge {
    private static transient IpChange $ipChange;
    private static SecurityGuardTask instance;
    // Set to 1 once the security guard initializer has succeeded.
    public static final AtomicInteger managerInitialized = new AtomicInteger(0);
    // Guards so that each component is requested at most once.
    private static final AtomicInteger middleTierInitialized = new AtomicInteger(0);
    private static final AtomicInteger avmpInitialized = new AtomicInteger(0);
    private static final AtomicInteger staticDataEncryptInitialized = new AtomicInteger(0);
    private static final AtomicInteger ifcInitialized = new AtomicInteger(0);
    private static final AtomicInteger umidInitialized = new AtomicInteger(0);

    public static SecurityGuardTask getInstance(@NonNull ApplicationContext context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84334")) {
            return (SecurityGuardTask)change.ipc$dispatch("84334", new Object[]{context});
        } else {
            // Lazy creation with a plain null check: the first context passed is kept.
            if (instance == null) {
                instance = new SecurityGuardTask(context);
            }

            return instance;
        }
    }

    public static SecurityGuardTask getInstance(@NonNull Application context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84376")) {
            return (SecurityGuardTask)change.ipc$dispatch("84376", new Object[]{context});
        } else {
            try {
                // A ClassCastException from the cast is swallowed, and the current instance,
                // possibly null, is returned.
                if (instance == null) {
                    instance = new SecurityGuardTask((ApplicationContext)context);
                }
            } catch (Exception ignored) {
                // not an ApplicationContext: keep the current instance
            }

            return instance;
        }
    }

    public SecurityGuardTask(@NonNull ApplicationContext context) {
        super(context);
    }
    @Override
    public void initSecurityManagerSync() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84451")) {
            change.ipc$dispatch("84451", new Object[]{this});
        } else {
            if(!LauncherConfig.isLegacyLaunch()){
                return;
            }
            // The flag is read with get rather than claimed, and it is set only after a zero
            // result. A failed initialize therefore leaves it at 0, and the next call tries again.
            if (managerInitialized.get() == 0) {
                AltriaXLaunchTime.v("security manager init >>");
                // this.context is the context held by AggregationTracer. Only a result code of 0
                // marks the manager as initialized.
                int initResult = SecurityGuardManager.getInitializer().initialize(this.context);
                if (initResult == 0) {
                    managerInitialized.set(1);
                }

                AltriaXLaunchTime.v("security manager init <<");
            }

        }
    }

    @Override
    public void initSecurityManagerAsync() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84460")) {
            change.ipc$dispatch("84460", new Object[]{this});
        } else {

            // The gate is checked before scheduling, so nothing is queued when legacy launch is
            // off. initSecurityManagerSync checks it again on the worker.
            if(!LauncherConfig.isLegacyLaunch()){
                return;
            }
            // The queued task only delegates. Any failure of the manager init surfaces in the
            // task, not in this method, which returns nothing.
            TaskExecutor2.execute(new TimedLaunchTask("SecurityGuardManagerDelegateX#initSecurityManager") {
                // The anonymous task has its own dispatch field, checked in doWork the same way as
                // in the outer methods.
                private static transient IpChange $ipChange;

                @Override
                public void doWork() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "84261")) {
                        change.ipc$dispatch("84261", new Object[]{this});
                    } else {
                        SecurityGuardTask.this.initSecurityManagerSync();
                    }
                }
            });
        }
    }

    /**
     * Requests the middle-tier and AVMP components, each at most once per process.
     * initSecurityComponent calls this before its own components.
     */
    public void initSecurityCoreComponent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84429")) {
            change.ipc$dispatch("84429", new Object[]{this});
        } else {
            if(!LauncherConfig.isLegacyLaunch()){
                return;
            }
            AltriaXLaunchTime.v("initSecurityCoreComponent >>");
            // This imported SecurityGuardManager instance serves the AVMP request below. It is
            // fetched outside any try block, so an exception here reaches the caller.
            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(this.context);
            // compareAndSet claims the flag before the request is made. A request that throws is
            // never retried, and two threads cannot both make it.
            if (middleTierInitialized.compareAndSet(0, 1)) {
                AltriaXTrace.beginSection("SecurityGuardManager#IMiddleTierGenericComponent");

                try {
                    // The middle-tier component comes from the SecurityGuardManager class in the
                    // open package, not from the instance fetched above. The returned interface is
                    // not kept.
                    com.alibaba.wireless.security.open.SecurityGuardManager.getInstance(this.context).getInterface(IMiddleTierGenericComponent.class);
                } catch (Throwable e) {
                    // Throwable catches errors as well as exceptions. Only the message is logged,
                    // and startup continues with the next component.
                    AltriaXLaunchTime.v(e.getMessage());
                }

                // This sits after the try, so the trace section begun above is closed whether or
                // not the request failed.
                AltriaXTrace.endSection();
            }

            AltriaXLaunchTime.v("initSecurityCoreComponent part1>>");
            if (avmpInitialized.compareAndSet(0, 1)) {
                AltriaXTrace.beginSection("SecurityGuardManager#IAVMPGenericComponent");

                try {
                    securityGuardManager.getInterface(IAVMPGenericComponent.class);
                } catch (Throwable e) {
                    AltriaXLaunchTime.v(e.getMessage());
                }

                AltriaXTrace.endSection();
            }

            AltriaXLaunchTime.v("initSecurityCoreComponent <<");
        }
    }

    @Override
    public void initSecurityComponent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84388")) {
            change.ipc$dispatch("84388", new Object[]{this});
        } else {
            if(!LauncherConfig.isLegacyLaunch()){
                return;
            }
            AltriaXLaunchTime.v("dag initSecurityComponent getinstance <<");
            // Fetched before the core components so that the static-data request below can reuse
            // it. As in initSecurityCoreComponent, it is outside any try block.
            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(this.context);
            AltriaXLaunchTime.v("dag initSecurityComponent finish <<");
            // The core components go first, so middle tier and AVMP are requested before static
            // data, IFC and UMID. Their own flags make this a no-op when they have already run.
            this.initSecurityCoreComponent();
            AltriaXLaunchTime.v("dag initSecurityComponent corecomponent <<");
            // Same claim-then-request pattern as the core components: one attempt per process,
            // with failures logged and not retried.
            if (staticDataEncryptInitialized.compareAndSet(0, 1)) {
                AltriaXTrace.beginSection("SecurityGuardManager#IStaticDataEncryptComponent");

                try {
                    securityGuardManager.getStaticDataEncryptComp();
                } catch (Throwable e) {
                    AltriaXLaunchTime.v(e.getMessage());
                }

                AltriaXTrace.endSection();
            }

            AltriaXLaunchTime.v("dag initSecurityComponent getStaticDataEncryptComp <<");
            if (ifcInitialized.compareAndSet(0, 1)) {
                AltriaXTrace.beginSection("SecurityGuardManager#IFCComponent");

                try {
                    // IFC and UMID are requested from the open-package manager, fetched again each
                    // time. Static data used the imported manager from above.
                    com.alibaba.wireless.security.open.SecurityGuardManager.getInstance(this.context).getInterface(IFCComponent.class);
                } catch (Throwable e) {
                    AltriaXLaunchTime.v(e.getMessage());
                }

                AltriaXTrace.endSection();
            }

            AltriaXLaunchTime.v("dag initSecurityComponent IFCComponent <<");
            if (umidInitialized.compareAndSet(0, 1)) {
                AltriaXTrace.beginSection("SecurityGuardManager#IUMIDComponent");

                try {
                    com.alibaba.wireless.security.open.SecurityGuardManager.getInstance(this.context).getUMIDComp();
                } catch (Throwable e) {
                    AltriaXLaunchTime.v(e.getMessage());
                }

                AltriaXTrace.endSection();
            }

            AltriaXLaunchTime.v("dag initSecurityComponent UMIDComp<<");
        }
    }

    @Override
    public void initSecurityComponentAsync() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84421")) {
            change.ipc$dispatch("84421", new Object[]{this});
        } else {
            if(!LauncherConfig.isLegacyLaunch()){
                return;
            }
            // Runs initSecurityComponent on TaskExecutor2. The legacy-launch check is repeated
            // there.
            TaskExecutor2.execute(new TimedLaunchTask("SecurityGuardManagerDelegateX#initSecurityComponentAsync") {
                private static transient IpChange $ipChange;

                @Override
                public void doWork() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "84588")) {
                        change.ipc$dispatch("84588", new Object[]{this});
                    } else {
                        SecurityGuardTask.this.initSecurityComponent();
                    }
                }
            });
        }
    }

    @Override
    public void ensureSecurityReady() {
        // Only the dispatch branch does anything. When support rejects the key, the method returns
        // with no effect, and it never consults the legacy-launch flag.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84439")) {
            change.ipc$dispatch("84439", new Object[]{this});
        }
    }
}
