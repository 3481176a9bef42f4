/*
 * Startup task named InitElemeCookieManager whose whole job is delegated to BaseInitTask.initBase
 * for the same Application.
 */
package me.ele.altriax.init;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.real.time.data.TimedTask;
import me.ele.altriax.tasks.BaseInitTask;

public class CookieManagerInitTask extends TimedTask {
    private static CookieManagerInitTask instance;

    /**
     * Caches one instance on the first call; later calls return it regardless of the argument
     * passed.
     */
    public static CookieManagerInitTask getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new CookieManagerInitTask(application, "InitElemeCookieManager");
        }
        return instance;
    }

    private CookieManagerInitTask(@NonNull Application app,  @NonNull String name) {
        super(app, name);
    }

    @Override
    public void doTask(){
         BaseInitTask.getInstance(application).initBase();
    }
}
