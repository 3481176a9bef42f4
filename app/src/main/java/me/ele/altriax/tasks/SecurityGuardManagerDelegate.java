/*
 * Starts the security SDK in stages for the launcher. initSecurityManagerSync runs the SDK
 * initializer. initSecurityComponent fetches the middle-tier and AVMP interfaces, then the static
 * data encryption, IFC and UMID components, each inside its own trace section. The async variants
 * post the same work to TaskCoordinator. Every init method returns at once unless
 * LauncherConfigManager.isFeatureBlocked() returns true, and static flags shared by all instances
 * allow each component fetch at most one attempt per process.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import com.alibaba.wireless.security.open.avmp.IAVMPGenericComponent;
import com.alibaba.wireless.security.open.middletier.IMiddleTierGenericComponent;
import com.alibaba.wireless.security.open.middletier.fc.IFCComponent;
import com.taobao.wireless.security.sdk.SecurityGuardManager;

import java.util.concurrent.atomic.AtomicInteger;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.SecurityBridge;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.launcher.task.LaunchRunnable;
import me.ele.flags.LauncherConfigManager;

public class SecurityGuardManagerDelegate extends TraceHelper implements SecurityBridge {

    /**
     * Becomes 1 once the SDK initializer has returned 0; it is public so other code can read
     * whether initialization succeeded.
     */
    public static final AtomicInteger initState = new AtomicInteger(0);


    /**
     * Each flag guards one component fetch and is set before the attempt, so a fetch that throws
     * is logged and never retried.
     */
    private static final AtomicInteger middleTierInitFlag = new AtomicInteger(0);
    private static final AtomicInteger avmpInitFlag = new AtomicInteger(0);
    private static final AtomicInteger staticEncryptInitFlag = new AtomicInteger(0);
    private static final AtomicInteger ifcInitFlag = new AtomicInteger(0);
    private static final AtomicInteger umidInitFlag = new AtomicInteger(0);
    private static SecurityGuardManagerDelegate instance;

    /**
     * Lazily created and cached; the context passed to later calls is ignored.
     */
    public static SecurityGuardManagerDelegate getInstance(@NonNull ApplicationContext context) {
        if (instance == null) {
            instance = new SecurityGuardManagerDelegate(context);
        }
        return instance;
    }

    /**
     * A failing cast to ApplicationContext is swallowed, and the returned instance is null if none
     * existed yet.
     */
    public static SecurityGuardManagerDelegate getInstance(@NonNull Application application) {
        try {
            if (instance == null) {
                instance = new SecurityGuardManagerDelegate((ApplicationContext) application);
            }
        } catch (Exception e) {
            //ignore
        }
        return instance;
    }

    public SecurityGuardManagerDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void initSecurityManagerSync() {
        if (!LauncherConfigManager.isFeatureBlocked()) {
            return;
        }
        // Only a return value of 0 sets the state, so a nonzero result leaves it at 0 and the next
        // call runs the initializer again.
        if (0 == initState.get()) {
            AltriaXLaunchTime.v("security manager init >>");
            if (0 == SecurityGuardManager.getInitializer().initialize(context)) {
                initState.set(1);
            }
            AltriaXLaunchTime.v("security manager init <<");
        }
    }

    @Override
    public void initSecurityManagerAsync() {
        if (!LauncherConfigManager.isFeatureBlocked()) {
            return;
        }
        // Runs the same sync path on a TaskCoordinator task, so the state check happens on that
        // task rather than on the caller's thread.
        TaskCoordinator.execute(new LaunchRunnable("SecurityGuardManagerDelegateX#initSecurityManager") {
            @Override
            public void execute() {
                initSecurityManagerSync();
            }
        });
    }

    /**
     * Public and also called from initSecurityComponent, so whichever path runs first does the
     * middle-tier and AVMP fetches and the other skips them through the shared flags.
     */
    public void initSecurityCoreComponent() {
        if (!LauncherConfigManager.isFeatureBlocked()) {
            return;
        }
        AltriaXLaunchTime.v("initSecurityCoreComponent >>");
        SecurityGuardManager securityGuardManager =
                SecurityGuardManager.getInstance(context);

        if (SecurityGuardManagerDelegate.middleTierInitFlag.compareAndSet(0, 1)) {
            AltriaXTrace.beginSection("SecurityGuardManager#IMiddleTierGenericComponent");
            try {
                // The middle-tier interface comes from the fully qualified open
                // SecurityGuardManager, while the AVMP fetch below uses the imported sdk instance.
                com.alibaba.wireless.security.open.SecurityGuardManager.getInstance(context)
                        .getInterface(IMiddleTierGenericComponent.class);
            } catch (Throwable t) {
                AltriaXLaunchTime.v(t.getMessage());
            }
            AltriaXTrace.endSection();
        }
        AltriaXLaunchTime.v("initSecurityCoreComponent part1>>");
        if (SecurityGuardManagerDelegate.avmpInitFlag.compareAndSet(0,1)) {
            AltriaXTrace.beginSection("SecurityGuardManager#IAVMPGenericComponent");
            try {
                securityGuardManager.getInterface(IAVMPGenericComponent.class);
            } catch (Throwable t) {
                AltriaXLaunchTime.v(t.getMessage());
            }
            AltriaXTrace.endSection();
        }
        AltriaXLaunchTime.v("initSecurityCoreComponent <<");

    }

    @Override
    public void initSecurityComponent() {
        if (!LauncherConfigManager.isFeatureBlocked()) {
            return;
        }
        AltriaXLaunchTime.v("dag initSecurityComponent getinstance <<");
        // This instance is reused below for the static data encryption fetch.
        SecurityGuardManager securityGuardManager =
                SecurityGuardManager.getInstance(context);
        AltriaXLaunchTime.v("dag initSecurityComponent finish <<");

        // On this path the core middle-tier and AVMP fetches come before the other three
        // components.
        initSecurityCoreComponent();
        AltriaXLaunchTime.v("dag initSecurityComponent corecomponent <<");

        if (SecurityGuardManagerDelegate.staticEncryptInitFlag.compareAndSet(0, 1)) {
            AltriaXTrace.beginSection("SecurityGuardManager#IStaticDataEncryptComponent");
            try {
                securityGuardManager.getStaticDataEncryptComp();
            } catch (Throwable t) {
                AltriaXLaunchTime.v(t.getMessage());
            }
            AltriaXTrace.endSection();
        }
        AltriaXLaunchTime.v("dag initSecurityComponent getStaticDataEncryptComp <<");

        // A failure is caught and only its message is logged, so one missing component does not
        // stop the next fetch.
        if (SecurityGuardManagerDelegate.ifcInitFlag.compareAndSet(0, 1)) {
            AltriaXTrace.beginSection("SecurityGuardManager#IFCComponent");
            try {
                com.alibaba.wireless.security.open.SecurityGuardManager.getInstance(context).getInterface(IFCComponent.class);
            } catch (Throwable t) {
                AltriaXLaunchTime.v(t.getMessage());
            }
            AltriaXTrace.endSection();
        }
        AltriaXLaunchTime.v("dag initSecurityComponent IFCComponent <<");

        if (SecurityGuardManagerDelegate.umidInitFlag.compareAndSet(0, 1)) {
            AltriaXTrace.beginSection("SecurityGuardManager#IUMIDComponent");
            try {
                com.alibaba.wireless.security.open.SecurityGuardManager.getInstance(context).getUMIDComp();
            } catch (Throwable t) {
                AltriaXLaunchTime.v(t.getMessage());
            }
            AltriaXTrace.endSection();
        }
        AltriaXLaunchTime.v("dag initSecurityComponent UMIDComp<<");
    }

    @Override
    public void initSecurityComponentAsync() {
        if (!LauncherConfigManager.isFeatureBlocked()) {
            return;
        }
        // Posts initSecurityComponent to TaskCoordinator; the feature check runs again inside that
        // method when the task executes.
        TaskCoordinator.execute(new LaunchRunnable("SecurityGuardManagerDelegateX#initSecurityComponentAsync") {
            @Override
            public void execute() {
                initSecurityComponent();
            }
        });
    }

    @Override
    public void ensureSecurityReady() {
    }
}
