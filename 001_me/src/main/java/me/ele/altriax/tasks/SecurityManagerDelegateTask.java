/*
 * Starts the security guard SDK and requests the same components, in the same order, as
 * SecurityGuardTask, but with no legacy-launch gate, so these methods always do their work. Its
 * static flags are separate from SecurityGuardTask's, so the two classes do not suppress each
 * other's requests. initSecurityComponentV2 calls the private initSecurityCoreComponentV2 first
 * (middle tier, then AVMP) and then requests static data encryption, IFC and UMID. Each request is
 * claimed once with compareAndSet, traced in its own section, and any Throwable it raises is
 * logged and swallowed. The Async methods only queue named timed tasks on TaskExecutor2 that call
 * the synchronous methods.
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
import me.ele.altriax.launcher.biz.bridge.callback.LaunchComponentAsync;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.base.startup.task.TimedLaunchTask;
import me.ele.base.task.TaskExecutor2;

public class SecurityManagerDelegateTask extends AggregationTracer implements LaunchComponentAsync {
    private static transient IpChange $ipChange;
    private static final String TAG = "SecurityManagerDelegateX";
    /**
     * Built by the first getInstance call that succeeds and shared by both overloads.
     */
    private static SecurityManagerDelegateTask instance;
    // Set to 1 once the security guard initializer has succeeded.
    public static final AtomicInteger managerInitialized = new AtomicInteger(0);
    // Guards so that each component is requested at most once.
    private static final AtomicInteger middleTierInitialized = new AtomicInteger(0);
    /**
     * Claimed before the request is made, so an AVMP request that throws is not attempted again by
     * this class.
     */
    private static final AtomicInteger avmpInitialized = new AtomicInteger(0);
    private static final AtomicInteger staticDataEncryptInitialized = new AtomicInteger(0);
    private static final AtomicInteger ifcInitialized = new AtomicInteger(0);
    private static final AtomicInteger umidInitialized = new AtomicInteger(0);

    /**
     * The first context passed in is kept; later calls return the same instance regardless of
     * their argument.
     */
    public static SecurityManagerDelegateTask getInstance(@NonNull ApplicationContext context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84192")) {
            return (SecurityManagerDelegateTask)change.ipc$dispatch("84192", new Object[]{context});
        } else {
            if (instance == null) {
                instance = new SecurityManagerDelegateTask(context);
            }

            return instance;
        }
    }

    /**
     * When the cast fails and no instance exists yet, the result is null.
     */
    public static SecurityManagerDelegateTask getInstance(@NonNull Application context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84197")) {
            return (SecurityManagerDelegateTask)change.ipc$dispatch("84197", new Object[]{context});
        } else {
            try {
                if (instance == null) {
                    instance = new SecurityManagerDelegateTask((ApplicationContext)context);
                }
            } catch (Exception ignored) {
                // not an ApplicationContext: keep the current instance
            }

            return instance;
        }
    }

    public SecurityManagerDelegateTask(@NonNull ApplicationContext context) {
        super(context);
    }
    @Override
    public void initSecurityManager() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84249")) {
            change.ipc$dispatch("84249", new Object[]{this});
        } else {
            // A non-zero initialize result leaves the flag at 0, so every later call runs
            // initialize again until one returns 0.
            if (managerInitialized.get() == 0) {
                AltriaXLaunchTime.v("SecurityManagerDelegateX security manager init >>");
                int initResult = SecurityGuardManager.getInitializer().initialize(this.context);
                if (initResult == 0) {
                    managerInitialized.set(1);
                }

                AltriaXLaunchTime.v("SecurityManagerDelegateX security manager init <<");
            }

        }
    }

    /**
     * The sdk-package manager is fetched first so it can serve the static data encryption request
     * after the core components are done.
     */
    @Override
    public void initSecurityComponentV2() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84211")) {
            change.ipc$dispatch("84211", new Object[]{this});
        } else {
            AltriaXLaunchTime.v("SecurityManagerDelegateXinitSecurityComponentV2 getinstance <<");
            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(this.context);
            AltriaXLaunchTime.v("SecurityManagerDelegateX initSecurityComponentV2 finish <<");
            // Middle tier and AVMP come first; each is skipped if an earlier call already claimed
            // its flag.
            this.initSecurityCoreComponentV2();
            AltriaXLaunchTime.v("SecurityManagerDelegateX initSecurityComponentV2 corecomponent <<");
            if (staticDataEncryptInitialized.compareAndSet(0, 1)) {
                AltriaXTrace.beginSection("SecurityManagerDelegateX#IStaticDataEncryptComponent");

                try {
                    // A Throwable here is logged by message only, and execution goes on to the IFC
                    // request.
                    securityGuardManager.getStaticDataEncryptComp();
                } catch (Throwable e) {
                    AltriaXLaunchTime.v(e.getMessage());
                }

                // Outside the try, so the section is closed whether or not the request throws.
                AltriaXTrace.endSection();
            }

            AltriaXLaunchTime.v("SecurityManagerDelegateXinitSecurityComponent getStaticDataEncryptComp <<");
            // IFC and UMID are requested through the open-package SecurityGuardManager, not the
            // sdk-package instance held locally.
            if (ifcInitialized.compareAndSet(0, 1)) {
                AltriaXTrace.beginSection("SecurityManagerDelegateX#IFCComponent");

                try {
                    com.alibaba.wireless.security.open.SecurityGuardManager.getInstance(this.context).getInterface(IFCComponent.class);
                } catch (Throwable e) {
                    AltriaXLaunchTime.v(e.getMessage());
                }

                AltriaXTrace.endSection();
            }

            AltriaXLaunchTime.v("SecurityManagerDelegateX initSecurityComponentV2 IFCComponent <<");
            if (umidInitialized.compareAndSet(0, 1)) {
                AltriaXTrace.beginSection("SecurityManagerDelegateX#IUMIDComponent");

                try {
                    com.alibaba.wireless.security.open.SecurityGuardManager.getInstance(this.context).getUMIDComp();
                } catch (Throwable e) {
                    AltriaXLaunchTime.v(e.getMessage());
                }

                AltriaXTrace.endSection();
            }

            AltriaXLaunchTime.v("SecurityManagerDelegateX initSecurityComponentV2 UMIDComp<<");
        }
    }

    @Override
    public void initSecurityManagerAsync() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84235")) {
            change.ipc$dispatch("84235", new Object[]{this});
        } else {
            // The task only calls initSecurityManager, so its zero-result rule applies on the
            // executor thread too.
            TaskExecutor2.execute(new TimedLaunchTask("SecurityManagerDelegateX#initSecurityManager") {
                private static transient IpChange $ipChange;

                @Override
                public void doWork() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "84516")) {
                        change.ipc$dispatch("84516", new Object[]{this});
                    } else {
                        SecurityManagerDelegateTask.this.initSecurityManager();
                    }
                }
            });
        }
    }

    @Override
    public void initSecurityComponentAsync() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84199")) {
            change.ipc$dispatch("84199", new Object[]{this});
        } else {
            // Queues initSecurityComponentV2, so the once-only flags decide which components are
            // still requested when the task runs.
            TaskExecutor2.execute(new TimedLaunchTask("SecurityManagerDelegateX#initSecurityComponentAsync") {
                private static transient IpChange $ipChange;

                @Override
                public void doWork() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "84563")) {
                        change.ipc$dispatch("84563", new Object[]{this});
                    } else {
                        SecurityManagerDelegateTask.this.initSecurityComponentV2();
                    }
                }
            });
        }
    }


    /**
     * In the shown code, only initSecurityComponentV2 calls this.
     */
    private void initSecurityCoreComponentV2() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84220")) {
            change.ipc$dispatch("84220", new Object[]{this});
        } else {
            AltriaXLaunchTime.v("SecurityManagerDelegateXinitSecurityCoreComponentV2 >>");
            // This sdk-package instance serves the AVMP request; the middle-tier request uses the
            // open-package manager.
            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(this.context);
            if (middleTierInitialized.compareAndSet(0, 1)) {
                AltriaXTrace.beginSection("SecurityManagerDelegateX#IMiddleTierGenericComponent");

                try {
                    com.alibaba.wireless.security.open.SecurityGuardManager.getInstance(this.context).getInterface(IMiddleTierGenericComponent.class);
                } catch (Throwable e) {
                    // Swallowing the Throwable lets the AVMP request still run after a middle-tier
                    // failure.
                    AltriaXLaunchTime.v(e.getMessage());
                }

                AltriaXTrace.endSection();
            }

            AltriaXLaunchTime.v("SecurityManagerDelegateX initSecurityCoreComponentV2 part1>>");
            if (avmpInitialized.compareAndSet(0, 1)) {
                AltriaXTrace.beginSection("SecurityManagerDelegateX#IAVMPGenericComponent");

                try {
                    securityGuardManager.getInterface(IAVMPGenericComponent.class);
                } catch (Throwable e) {
                    AltriaXLaunchTime.v(e.getMessage());
                }

                AltriaXTrace.endSection();
            }

            AltriaXLaunchTime.v("SecurityManagerDelegateX initSecurityCoreComponentV2 <<");
        }
    }
}
