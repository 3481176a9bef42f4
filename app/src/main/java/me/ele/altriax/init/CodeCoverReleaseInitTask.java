/*
 * Startup task that starts CodeTrack with the task's Application, but only when
 * BuildFlags.isCodeCoverEnable reports true; otherwise doTask does nothing.
 */
package me.ele.altriax.init;

import android.app.Application;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.CodeTrack;

import me.ele.altriax.launcher.real.time.data.TimedTask;
import me.ele.flags.BuildFlags;

public class CodeCoverReleaseInitTask extends TimedTask {
    private static CodeCoverReleaseInitTask instance;

    /**
     * Returns the one cached instance, creating it on the first call with the name
     * InitCodeCoverRelease.
     */
    public static CodeCoverReleaseInitTask getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new CodeCoverReleaseInitTask(application, "InitCodeCoverRelease");
        }
        return instance;
    }

    private CodeCoverReleaseInitTask(@NonNull Application app,  @NonNull String name) {
        super(app, name);
    }

    @Override
    public void doTask(){
         if (BuildFlags.isCodeCoverEnable()) {
             // With the flag off this line is skipped, so no CodeTrack instance is requested at
             // all.
             CodeTrack.getInstance().init(application);
         }
    }
}
