/*
 * Keeps one lifecycle task per process, created lazily by either getInstance overload. onError and
 * onRetry both route back to onInit, which, like onFinish, has an empty body, so no callback here
 * does any work.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.TaskLifecycle;

public class AppStateTask extends TraceHelper implements TaskLifecycle {

    private final static AtomicBoolean flag = new AtomicBoolean();

    private static AppStateTask instance;

    public static AppStateTask getInstance(@NonNull ApplicationContext applicationContext) {
        if (instance == null) {
            instance = new AppStateTask(applicationContext);
        }
        return instance;
    }

    public static AppStateTask getInstance(@NonNull Application application){
        try {
            if (instance == null) {
                // The Application is cast to ApplicationContext. If that cast throws, the
                // exception is swallowed and the existing instance is returned, which is null if
                // none was created before.
                instance = new AppStateTask((ApplicationContext)application);
            }
        }catch (Exception e){

        }
        return instance;
    }


    private AppStateTask(@NonNull ApplicationContext applicationContext) {
        super(applicationContext);
    }

    @Override
    public void onError() {
        onInit();
    }

    @Override
    public void onRetry() {
        onInit();
    }

    @Override
    public void onInit() {
    }

    @Override
    public void onFinish() {
    }

}
