/*
 * Starts code-coverage tracking for the application during launch, as a task named
 * "InitCodeCoverRelease", but only in builds where the coverage flag is on.
 */
package me.ele.altriax.startup;

import android.app.Application;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.CodeTrack;

import me.ele.altriax.launcher.real.time.data.LaunchTask;
import me.ele.flags.BuildFlags;

public class CodeCoverReleaseInitTask extends LaunchTask {
    private static CodeCoverReleaseInitTask instance;

    /**
     * One cached instance is shared; the first caller's application is kept.
     */
    public static CodeCoverReleaseInitTask getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new CodeCoverReleaseInitTask(application, "InitCodeCoverRelease");
        }
        return instance;
    }

    private CodeCoverReleaseInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doRun() {
        // When the flag is off, doRun returns without touching CodeTrack, so the tracker is never
        // initialized in that build.
        if (BuildFlags.isCodeCoverEnable()) {
            CodeTrack.getInstance().init(application);
        }
    }
}
