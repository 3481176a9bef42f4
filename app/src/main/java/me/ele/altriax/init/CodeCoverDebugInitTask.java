/*
 * Startup task that sets the codetrack ConfigUtil debug switch from BuildFlags.isDebugCodeCover
 * when the launcher runs it.
 */
package me.ele.altriax.init;

import android.app.Application;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ConfigUtil;

import me.ele.altriax.launcher.real.time.data.TimedTask;
import me.ele.flags.BuildFlags;

public class CodeCoverDebugInitTask extends TimedTask {
    private static CodeCoverDebugInitTask instance;

    /**
     * Lazily builds the single instance under the name InitCodeCoverDebug; once it exists, any
     * later Application argument is ignored.
     */
    public static CodeCoverDebugInitTask getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new CodeCoverDebugInitTask(application, "InitCodeCoverDebug");
        }
        return instance;
    }

    private CodeCoverDebugInitTask(@NonNull Application app, @NonNull String name) {
        super(app, name);
    }

    @Override
    public void doTask() {
        ConfigUtil.setDebug(BuildFlags.isDebugCodeCover());
    }
}
