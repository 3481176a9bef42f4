/*
 * Keeps one lazily created shared delegate, made by whichever getInstance overload runs first. Its
 * preload callback registers the order observer's receiver.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.PreloadListener;
import me.ele.base.agoo.OrderObserver;

public class AgooDelegate extends TraceHelper implements PreloadListener {
    public AgooDelegate(@NonNull ApplicationContext applicationContext) {
        super(applicationContext);
    }

    private static AgooDelegate instance;

    public static AgooDelegate getInstance(@NonNull ApplicationContext applicationContext) {
        if (instance == null) {
            instance = new AgooDelegate(applicationContext);
        }

        return instance;
    }

    /**
     * The Application must really be an ApplicationContext. If the cast throws, the exception is
     * ignored and the current instance is returned, which is null if none was made yet.
     */
    public static AgooDelegate getInstance(@NonNull Application application){
        try {
            if (instance == null){
                instance = new AgooDelegate((ApplicationContext)application);
            }
        }catch (Exception e){

        }
        return instance;
    }

    @Override
    public void onPreload() {
        OrderObserver.getInstance().registerReceiver();
    }
}
