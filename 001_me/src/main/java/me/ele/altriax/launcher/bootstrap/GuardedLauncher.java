/*
 * Wraps a DefaultLauncher so that its startup runs at most once per process while lifecycle hooks
 * still reach it. Instances are built only through LauncherFactory.create, which makes a
 * DefaultLauncher and calls its start with the application and options at once. Each lifecycle
 * hook first calls startOnce and then forwards to the wrapped starter, so whichever hook arrives
 * first triggers startup. Most methods first offer the call to the $ipChange object and skip their
 * own body when the runtime reports support for that id.
 */
package me.ele.altriax.launcher.bootstrap;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.common.Options;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.altriax.launcher.bootstrap.ele.DefaultLauncher;

public class GuardedLauncher implements Launcher {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(514684318);
        ReportUtil.addClassCallTime(-1348164106);
    }

    /**
     * Static, so this guard is shared by every instance: once any GuardedLauncher has run
     * startOnce on its starter, no other instance in the process does.
     */
    private static final AtomicBoolean started = new AtomicBoolean(false);

    private final BootstrapStarter starter;

    /**
     * Private, and start runs here before any hook can be called on this instance, so the
     * scheduler that DefaultLauncher sets up exists by the time hooks forward to it.
     */
    private GuardedLauncher(Application application, Options options) {
        starter = new DefaultLauncher();
        starter.start(application, options);
    }

    @Override
    public void startOnce() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61417")) {
            change.ipc$dispatch("61417", new Object[]{this});
            return;
        }
        // compareAndSet turns false into true for exactly one caller, even across threads, so
        // later calls from any hook skip the starter.
        if (started.compareAndSet(false, true)) {
            starter.startOnce();
        }
    }

    @Override
    public void onAppAttach() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61398")) {
            change.ipc$dispatch("61398", new Object[]{this});
            return;
        }
        startOnce();
    }

    @Override
    public void onAppSecurityGuard() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61396")) {
            change.ipc$dispatch("61396", new Object[]{this});
            return;
        }
        startOnce();
    }

    @Override
    public void onAppMain() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61403")) {
            change.ipc$dispatch("61403", new Object[]{this});
            return;
        }
        // startOnce runs before forwarding so the one-time setup has happened before onAppMain
        // reaches the starter, whichever hook came first.
        startOnce();
        starter.onAppMain();
    }

    @Override
    public void onAppLaunchDone() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61401")) {
            change.ipc$dispatch("61401", new Object[]{this});
            return;
        }
        startOnce();
        starter.onAppLaunchDone();
    }

    @Override
    public void onSchemaWaked() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61407")) {
            change.ipc$dispatch("61407", new Object[]{this});
            return;
        }
        startOnce();
        starter.onSchemaWaked();
    }

    @Override
    public void onSchemaWebWaked() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61414")) {
            change.ipc$dispatch("61414", new Object[]{this});
            return;
        }
        startOnce();
        starter.onSchemaWebWaked();
    }

    @Override
    public void addTaskName(@NonNull String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61422")) {
            change.ipc$dispatch("61422", new Object[]{this, name});
            return;
        }
        // Not guarded by startOnce; the name is only passed on to the starter's list.
        starter.addTaskName(name);
    }

    @Override
    public void attachBaseContext(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61392")) {
            // Nothing else happens here; the context is not passed to the starter.
            change.ipc$dispatch("61392", new Object[]{this, context});
        }
    }

    public static class LauncherFactory {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-146026891);
        }

        private final Application application;

        private final Options options;

        public LauncherFactory(Application application, Options options) {
            this.application = application;
            this.options = options;
        }

        /**
         * Each call builds and starts a new DefaultLauncher, but because the guard flag is static,
         * only one startOnce across all of them reaches a starter.
         */
        public Launcher create() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "61250")) {
                return (Launcher) change.ipc$dispatch("61250", new Object[]{this});
            }
            return new GuardedLauncher(application, options);
        }
    }
}
