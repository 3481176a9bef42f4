/*
 * Runs the same staged security SDK startup as the gated delegate, but with no feature check.
 * initSecurityManagerSync runs the SDK initializer. initSecurityComponentV2 fetches the
 * middle-tier and AVMP interfaces, then the static data encryption, IFC and UMID components. Its
 * static flags are separate from those of SecurityGuardManagerDelegate, so when both classes run,
 * each can attempt every fetch once; the async methods post the same work to TaskCoordinator.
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
import me.ele.altriax.launcher.biz.bridge.callback.BrowserHandler;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.launcher.task.LaunchRunnable;

public class SecurityManagerDelegate extends TraceHelper implements BrowserHandler {

    private static final String TAG = "SecurityManagerDelegateX";

    /**
     * Becomes 1 only after the initializer returns 0; it is public so callers can check for
     * success.
     */
    public static final AtomicInteger initState = new AtomicInteger(0);

    /**
     * Once-only flags for each component, shared by all instances of this class; each is set
     * before its fetch, so a thrown error is logged and not retried.
     */
    private static final AtomicInteger middleTierInitFlag = new AtomicInteger(0);
    private static final AtomicInteger avmpInitFlag = new AtomicInteger(0);
    private static final AtomicInteger staticEncryptInitFlag = new AtomicInteger(0);
    private static final AtomicInteger ifcInitFlag = new AtomicInteger(0);
    private static final AtomicInteger umidInitFlag = new AtomicInteger(0);
    private static SecurityManagerDelegate instance;

    /**
     * The first call creates the instance; later context arguments are ignored.
     */
    public static SecurityManagerDelegate getInstance(@NonNull ApplicationContext context) {
        if (instance == null) {
            instance = new SecurityManagerDelegate(context);
        }
        return instance;
    }

    /**
     * A cast failure is swallowed, and the returned instance is null if none was made before.
     */
    public static SecurityManagerDelegate getInstance(@NonNull Application application) {
        try {
            if (instance == null) {
                instance = new SecurityManagerDelegate((ApplicationContext) application);
            }
        } catch (Exception e) {
            //ignore
        }
        return instance;
    }

    public SecurityManagerDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void initSecurityManagerSync() {
        // A nonzero initializer result leaves the state at 0, so each later call retries
        // initialization.
        if (0 == initState.get()) {
            AltriaXLaunchTime.v( "SecurityManagerDelegateX security manager init >>");
            if (0 == SecurityGuardManager.getInitializer().initialize(context)) {
                initState.set(1);
            }
            AltriaXLaunchTime.v( "SecurityManagerDelegateX security manager init <<");
        }
    }

    @Override
    public void initSecurityManagerAsync() {
        // The state check runs on the posted task, not on the caller's thread.
        TaskCoordinator.execute(new LaunchRunnable("SecurityManagerDelegateX#initSecurityManager") {
            @Override
            public void execute() {
                initSecurityManagerSync();
            }
        });
    }


    @Override
    public void initSecurityComponentV2(){
        AltriaXLaunchTime.v(   "SecurityManagerDelegateXinitSecurityComponentV2 getinstance <<");
        // Held for the static data encryption fetch below; the core step obtains its own instance.
        SecurityGuardManager securityGuardManager =
                SecurityGuardManager.getInstance(context);
        AltriaXLaunchTime.v( "SecurityManagerDelegateX initSecurityComponentV2 finish <<");

        // Runs first, so the middle-tier and AVMP fetches come before the other three components
        // on this path.
        initSecurityCoreComponentV2();
        AltriaXLaunchTime.v( "SecurityManagerDelegateX initSecurityComponentV2 corecomponent <<");

        if (staticEncryptInitFlag.compareAndSet(0, 1)) {
            AltriaXTrace.beginSection("SecurityManagerDelegateX#IStaticDataEncryptComponent");
            try {
                securityGuardManager.getStaticDataEncryptComp();
            } catch (Throwable t) {
                AltriaXLaunchTime.v(   t.getMessage());
            }
            AltriaXTrace.endSection();
        }
        AltriaXLaunchTime.v(   "SecurityManagerDelegateXinitSecurityComponent getStaticDataEncryptComp <<");

        // Each failure is caught and only its message is logged, so one missing component does not
        // block the next.
        if (ifcInitFlag.compareAndSet(0, 1)) {
            AltriaXTrace.beginSection("SecurityManagerDelegateX#IFCComponent");
            try {
                com.alibaba.wireless.security.open.SecurityGuardManager.getInstance(context).getInterface(IFCComponent.class);
            } catch (Throwable t) {
                AltriaXLaunchTime.v(   t.getMessage());
            }
            AltriaXTrace.endSection();
        }
        AltriaXLaunchTime.v( "SecurityManagerDelegateX initSecurityComponentV2 IFCComponent <<");

        if (umidInitFlag.compareAndSet(0, 1)) {
            AltriaXTrace.beginSection("SecurityManagerDelegateX#IUMIDComponent");
            try {
                com.alibaba.wireless.security.open.SecurityGuardManager.getInstance(context).getUMIDComp();
            } catch (Throwable t) {
                AltriaXLaunchTime.v(   t.getMessage());
            }
            AltriaXTrace.endSection();
        }
        AltriaXLaunchTime.v( "SecurityManagerDelegateX initSecurityComponentV2 UMIDComp<<");

    }

    @Override
    public void initSecurityComponentAsync() {
        // Posts only initSecurityComponentV2; initSecurityManagerSync is not called here, so the
        // caller decides the order of the two.
        TaskCoordinator.execute(new LaunchRunnable("SecurityManagerDelegateX#initSecurityComponentAsync") {
            @Override
            public void execute() {
               initSecurityComponentV2();
            }
        });
    }

    /**
     * Private and reached only through initSecurityComponentV2, unlike the public core method of
     * the gated delegate.
     */
    private void initSecurityCoreComponentV2() {
        AltriaXLaunchTime.v(   "SecurityManagerDelegateXinitSecurityCoreComponentV2 >>");
        SecurityGuardManager securityGuardManager =
                SecurityGuardManager.getInstance(context);

        if (SecurityManagerDelegate.middleTierInitFlag.compareAndSet(0, 1)) {
            AltriaXTrace.beginSection("SecurityManagerDelegateX#IMiddleTierGenericComponent");
            try {
                // The middle tier comes from the fully qualified open SecurityGuardManager, and
                // AVMP comes from the imported sdk instance obtained above.
                com.alibaba.wireless.security.open.SecurityGuardManager.getInstance(context)
                        .getInterface(IMiddleTierGenericComponent.class);
            } catch (Throwable t) {
                AltriaXLaunchTime.v(   t.getMessage());
            }
            AltriaXTrace.endSection();
        }
        AltriaXLaunchTime.v(   "SecurityManagerDelegateX initSecurityCoreComponentV2 part1>>");
        if (avmpInitFlag.compareAndSet(0,1)) {
            AltriaXTrace.beginSection("SecurityManagerDelegateX#IAVMPGenericComponent");
            try {
                securityGuardManager.getInterface(IAVMPGenericComponent.class);
            } catch (Throwable t) {
                AltriaXLaunchTime.v(   t.getMessage());
            }
            AltriaXTrace.endSection();
        }
        AltriaXLaunchTime.v(   "SecurityManagerDelegateX initSecurityCoreComponentV2 <<");

    }
}
