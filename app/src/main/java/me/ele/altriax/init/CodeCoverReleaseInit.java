/*
 * Startup task that starts code-coverage collection, but only when the build flag enables it.
 * getInstance returns one shared instance, created on first use with the name
 * "InitCodeCoverRelease".
 */
package me.ele.altriax.init;

import android.app.Application;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.CodeTrack;

import me.ele.altriax.launcher.real.time.data.StartupTask;
import me.ele.device.BuildFlags;

public class CodeCoverReleaseInit extends StartupTask {

    /**
     * Built once; the application given to later getInstance calls is ignored.
     */
    private static CodeCoverReleaseInit instance;


    public static CodeCoverReleaseInit getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new CodeCoverReleaseInit(application, "InitCodeCoverRelease");
        }

        return instance;
    }


    private CodeCoverReleaseInit(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }


    @Override
    public void doTask() {
        //初始化代码覆盖率搜集sdk
        if (BuildFlags.isCodeCoverEnable()) {
            // When the flag is off, doTask does nothing and this task leaves CodeTrack
            // uninitialized.
            CodeTrack.getInstance().init(this.application);
        }
    }
}
