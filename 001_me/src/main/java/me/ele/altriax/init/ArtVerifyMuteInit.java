/*
 * Startup task that, only when LauncherConfig.isVerifyClassMute() returns true, switches on hook
 * logging and then installs the runtime verify mute hooks. Each of the two steps is wrapped in its
 * own trace section. getInstance hands out one shared task named "ArtRuntimeVerifyMute".
 */
package me.ele.altriax.init;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.altriax.launcher.hooks.AltriaXHooks;
import me.ele.altriax.launcher.hooks.artx.AltriaXRuntimeVerifyMute;
import me.ele.altriax.launcher.real.time.data.StartupTask;
import me.ele.device.LauncherConfig;

/**
 * ART运行时校验静音
 */
public class ArtVerifyMuteInit extends StartupTask {

    private static ArtVerifyMuteInit instance;

    /**
     * The first call creates the task with the given application, and later calls return that same
     * object, so their application argument is not used.
     */
    public static ArtVerifyMuteInit getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new ArtVerifyMuteInit(application, "ArtRuntimeVerifyMute");
        }
        return instance;
    }

    public ArtVerifyMuteInit(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        // When the flag is false, doTask returns without doing anything.
        if (LauncherConfig.isVerifyClassMute()) {
            AltriaXTrace.beginSection("AltriaXHooks#enableHooksLog");
            AltriaXHooks.getInstance().enableHooksLog(true);
            AltriaXTrace.endSection();

            // Logging was enabled in the step above, so it is already on while the hooks are
            // installed.
            AltriaXTrace.beginSection("AltriaXRuntimeVerifyMute#hooksInstall");
            AltriaXRuntimeVerifyMute.getInstance().hooksInstall();
            AltriaXTrace.endSection();
        }
    }
}
