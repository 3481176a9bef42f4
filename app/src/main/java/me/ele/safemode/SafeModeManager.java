/*
 * Keeps a process-wide singleton that wires up crash-driven safe mode. install stores the context
 * and options, initializes SafeModeGuard, and puts a SafeModeCrashHandler in front of the previous
 * default uncaught-exception handler. It must run before shouldEnterSafeMode, enterSafeMode or
 * scheduleRecovery, which all look up CrashModel with the stored context. enterSafeMode acts on
 * the stored safe-mode level, and scheduleRecovery clears monitor records on a background thread
 * after a configured delay. The callback and reporter are plain holders set and read by other
 * code.
 */
package me.ele.safemode;

import android.content.Context;
import android.content.Intent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class SafeModeManager {
    private static transient IpChange $ipChange;
    /**
     * Null until install or init runs, so the CrashModel lookups in later methods receive null
     * before then.
     */
    private Context context;
    /**
     * May stay null; enterSafeMode treats a null options as both flags false.
     */
    private SafeModeConfig options;
    private static SafeModeManager INSTANCE;
    private static LaunchTimer defaultConfig;
    private SafeModeListener callback;
    private ActivityCallback reporter;

    static {
        // Created eagerly at class load, so getInstance returns this one instance. defaultConfig
        // is static and therefore shared by every caller of getDefaultConfig.
        SafeModeManager.INSTANCE = new SafeModeManager();
        SafeModeManager.defaultConfig = new LaunchTimer();
    }

    public static SafeModeManager getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150513")) {
            return (SafeModeManager) ipChange.ipc$dispatch("150513", new Object[0]);
        }
        return SafeModeManager.INSTANCE;
    }

    public SafeModeConfig getOptions() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150506")) {
            return (SafeModeConfig) ipChange.ipc$dispatch("150506", new Object[]{this});
        }
        return this.options;
    }

    public LaunchTimer getDefaultConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150498")) {
            return (LaunchTimer) ipChange.ipc$dispatch("150498", new Object[]{this});
        }
        return SafeModeManager.defaultConfig;
    }

    public void install(final Context context, final SafeModeConfig options) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150541")) {
            ipChange.ipc$dispatch("150541", new Object[]{this, context, options});
            return;
        }
        this.context = context;
        this.options = options;
        SafeModeGuard.init(context);
        // The current default handler is passed into the new one, so each call to install or init
        // wraps another SafeModeCrashHandler around whatever was installed before.
        Thread.setDefaultUncaughtExceptionHandler(new SafeModeCrashHandler(context, Thread.getDefaultUncaughtExceptionHandler()));
    }

    public void init(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150544")) {
            ipChange.ipc$dispatch("150544", new Object[]{this, context});
            return;
        }
        // Same as install with a configuration built from the builder's defaults.
        install(context, new SafeModeConfig.Builder().build());
    }

    public void setCallback(final SafeModeListener callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150602")) {
            ipChange.ipc$dispatch("150602", new Object[]{this, callback});
            return;
        }
        this.callback = callback;
    }

    public SafeModeListener getCallback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150531")) {
            return (SafeModeListener) ipChange.ipc$dispatch("150531", new Object[]{this});
        }
        return this.callback;
    }

    public void setReporter(final ActivityCallback reporter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150591")) {
            ipChange.ipc$dispatch("150591", new Object[]{this, reporter});
            return;
        }
        this.reporter = reporter;
    }

    public ActivityCallback getReporter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150519")) {
            return (ActivityCallback) ipChange.ipc$dispatch("150519", new Object[]{this});
        }
        return this.reporter;
    }

    public boolean shouldEnterSafeMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150554")) {
            return (boolean) ipChange.ipc$dispatch("150554", new Object[]{this});
        }
        CrashModel model = CrashModel.getInstance(this.context);
        // All three must hold: enabled, a level other than "none", and not already fixing. For
        // example, enabled with "v1" and fixing set gives false. Because enterSafeMode's v1 branch
        // sets fixing, a v1 entry is not re-triggered while that flag stays true.
        return model.isEnabled() && !"none".equals(model.getSafeModeLevel()) && !model.isFixing();
    }

    public boolean enterSafeMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150566")) {
            return (boolean) ipChange.ipc$dispatch("150566", new Object[]{this});
        }
        String safeModeLevel = CrashModel.getInstance(this.context).getSafeModeLevel();
        switch (safeModeLevel) {
            case "none": {
                return false;
            }
            // v1 recovers in place without UI: clear external cache, mark fixing, report a false
            // fix result, and record the entry. It returns false because no activity was launched.
            case "v1": {
                SafeModeCleaner.getInstance(this.context).clearExternalCache();
                CrashModel.getInstance(context).setFixing(true);
                new SafeModeBusiness(this.context).notifyFixResult(false);
                CrashModel.getInstance(context).recordEnter(safeModeLevel);
                return false;
            }
            // Both levels share the same handling and return true because SafeModeActivity is
            // started.
            case "v2":
            case "v3": {
                final Intent intent = new Intent(this.context, SafeModeActivity.class);
                // FLAG_ACTIVITY_NEW_TASK
                intent.setFlags(268435456);
                // Full screen follows isEnabled and finish follows isDebug; both extras are false
                // when options is null.
                intent.putExtra("KEY_FULL_SCREEN", this.options != null && this.options.isEnabled());
                intent.putExtra("KEY_NEED_FINISH", this.options != null && this.options.isDebug());
                this.context.startActivity(intent);
                CrashModel.getInstance(context).recordEnter(safeModeLevel);
                return true;
            }
            // Unrecognised levels are treated like "none": nothing happens and false is returned.
            default: {
                return false;
            }
        }
    }

    public void scheduleRecovery() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150608")) {
            ipChange.ipc$dispatch("150608", new Object[]{this});
            return;
        }
        // Runs before the enabled check, so the config listener is registered even when safe mode
        // is disabled.
        clearCrashRecord();
        if (!CrashModel.getInstance(this.context).isEnabled()) {
            return;
        }
        // The wait and cleanup run on a separate thread named "safemode" so the caller is not
        // blocked for the delay.
        new Thread(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "150621")) {
                    ipChange.ipc$dispatch("150621", new Object[]{this});
                    return;
                }
                try {
                    // An interrupt only prints the stack trace; the cleanup below still runs, just
                    // earlier than the configured delay.
                    Thread.sleep(CrashModel.getInstance(context).getDelay());
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }
                SafeModeGuard.initOnce();
                CrashModel.getInstance(context).clearMonitorRecords();
            }
        }, "safemode").start();
    }

    private void clearCrashRecord() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150586")) {
            ipChange.ipc$dispatch("150586", new Object[]{this});
            return;
        }
        // Only registers CrashModel's config listener; no records are cleared in this method.
        CrashModel.getInstance(this.context).registerConfigListener();
    }
}
