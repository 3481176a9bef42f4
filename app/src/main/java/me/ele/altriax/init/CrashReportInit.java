package me.ele.altriax.init;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.real.time.data.StartupTask;
import me.ele.altriax.tasks.CrashReportDelegate2;

/**
 * 初始化crash report
 */
public class CrashReportInit extends StartupTask {

    private static CrashReportInit instance;


    /**
     * One shared "InitCrashReport" task; later calls ignore their application.
     */
    public static CrashReportInit getInstance(@NonNull Application application) {

        if (instance == null) {
            instance = new CrashReportInit(application, "InitCrashReport");
        }

        return instance;
    }


    private CrashReportInit(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }


    @Override
    public void doTask() {
        try {
            // Exceptions from onProgress are swallowed so startup goes on; Errors still propagate.
            CrashReportDelegate2.getInstance(this.application).onProgress();
        } catch (Exception e) {

        }
    }

}
