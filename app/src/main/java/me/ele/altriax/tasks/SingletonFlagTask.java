/*
 * Keeps one lazily created shared instance whose onEvent always returns false and does nothing
 * else.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.HttpClientAdapter;

public class SingletonFlagTask extends TraceHelper implements HttpClientAdapter {
    private static SingletonFlagTask instance;

    public static SingletonFlagTask getInstance(@NonNull ApplicationContext context) {
        if (instance == null) {
            instance = new SingletonFlagTask(context);
        }
        return instance;
    }

    public static SingletonFlagTask getInstance(@NonNull Application application) {
        try {
            if (instance == null) {
                // If the Application is not an ApplicationContext the cast throws, the exception
                // is discarded, and the method returns the current instance, which is null when
                // none was created before.
                instance = new SingletonFlagTask((ApplicationContext) application);
            }
            return instance;
        } catch (Exception e) {

        }
        return instance;
    }

    public SingletonFlagTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public boolean onEvent() {
        return false;
    }

}
