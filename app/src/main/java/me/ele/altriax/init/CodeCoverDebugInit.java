/*
 * Startup task that turns the code-coverage tool's debug mode on or off from a build flag.
 * getInstance lazily creates, then reuses, one instance named "InitCodeCoverDebug".
 */
package me.ele.altriax.init;

import android.app.Application;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ConfigUtil;

import me.ele.altriax.launcher.real.time.data.StartupTask;
import me.ele.device.BuildFlags;

public class CodeCoverDebugInit extends StartupTask {

    /**
     * Single shared task; only the application from the first getInstance call is kept.
     */
    private static CodeCoverDebugInit instance;


    public static CodeCoverDebugInit getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new CodeCoverDebugInit(application, "InitCodeCoverDebug");
        }

        return instance;
    }


    private CodeCoverDebugInit(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }


    @Override
    public void doTask() {
        // Debug mode follows the build flag exactly, so it is explicitly set to false when the
        // flag is off.
        ConfigUtil.setDebug(BuildFlags.isDebugCodeCover());
    }
}
