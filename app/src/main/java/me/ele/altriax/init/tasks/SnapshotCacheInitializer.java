/*
 * Launch task that has HomeSnapshotCache preload its snapshot using the application given to the
 * first getInstance call. The shared instance carries the name InitSnapshotCacheAsync, which is
 * passed to LaunchTask.
 */
package me.ele.altriax.init.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.real.time.data.LaunchTask;
import me.ele.homepage.cache.HomeSnapshotCache;

public class SnapshotCacheInitializer extends LaunchTask {
    private static SnapshotCacheInitializer instance;
    /**
     * Lazily creates the single shared task; repeat calls return it unchanged, whatever
     * application they pass.
     */
    public static SnapshotCacheInitializer getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new SnapshotCacheInitializer(application, "InitSnapshotCacheAsync");
        }
        return instance;
    }

    /**
     * Because this constructor is public, code can create extra tasks that bypass the shared
     * instance.
     */
    public SnapshotCacheInitializer(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doRun() {
        HomeSnapshotCache.getInstance().preloadSnapshot(application);
    }
}
