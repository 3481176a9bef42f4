/*
 * Startup task that only obtains the full-trace DumpManager singleton and then drops the result,
 * so just the side effects of that call matter. getInstance lazily creates one instance named
 * "InitAPMFulltraceDumpSo".
 */
package me.ele.altriax.init;

import android.app.Application;

import androidx.annotation.NonNull;

import com.ali.ha.fulltrace.dump.DumpManager;

import me.ele.altriax.launcher.real.time.data.StartupTask;

/**
 * 初始化fulltrace
 */
public class FulltraceDumpInit extends StartupTask {

    /**
     * Set on the first getInstance call and reused after that.
     */
    private static FulltraceDumpInit instance;


    public static FulltraceDumpInit getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new FulltraceDumpInit(application, "InitAPMFulltraceDumpSo");
        }

        return instance;
    }

    public FulltraceDumpInit(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        // The returned manager is discarded; any Exception is caught and ignored so startup
        // continues, but Errors still propagate.
        try {
            DumpManager.getInstance();
        } catch (Exception e) {
        }
    }
}
