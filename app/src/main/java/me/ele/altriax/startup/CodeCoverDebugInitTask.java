/*
 * At launch, sets the code-coverage SDK's debug mode from a build flag, as a task named
 * "InitCodeCoverDebug".
 */
package me.ele.altriax.startup;

import android.app.Application;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ConfigUtil;

import me.ele.altriax.launcher.real.time.data.LaunchTask;
import me.ele.flags.BuildFlags;

public class CodeCoverDebugInitTask extends LaunchTask {
    private static CodeCoverDebugInitTask instance;

    public static CodeCoverDebugInitTask getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new CodeCoverDebugInitTask(application, "InitCodeCoverDebug");
        }
        return instance;
    }
    private CodeCoverDebugInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doRun() {
        // The flag value is passed straight through, so a build with the flag off explicitly sets
        // debug to false rather than leaving the SDK untouched.
        ConfigUtil.setDebug(BuildFlags.isDebugCodeCover());
    }
}
