/*
 * Startup task named "InitElemeCookieManager" whose work is the base initialization in
 * BaseInitDelegate. getInstance hands out one lazily created, shared instance.
 */
package me.ele.altriax.init;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.real.time.data.StartupTask;
import me.ele.altriax.tasks.BaseInitDelegate;

/**
 * 初始化CookieManager
 */
public class CookieManagerInit extends StartupTask {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static CookieManagerInit instance;


    public static CookieManagerInit getInstance(@NonNull Application application) {

        if (instance == null) {
            instance = new CookieManagerInit(application, "InitElemeCookieManager");
        }

        return instance;
    }


    private CookieManagerInit(@NonNull Application application,
                              @NonNull String name) {
        super(application, name);
    }


    @Override
    public void doTask() {
        // The delegate is fetched with this task's application, and its initBase does the actual
        // setup; this class itself never touches a cookie manager.
        BaseInitDelegate.getInstance(this.application).initBase();
    }
}
