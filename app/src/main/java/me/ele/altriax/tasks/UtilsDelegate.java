/*
 * Exposes one startup step, initUtils, which calls AppUtils2.getUtdid with the delegate's context
 * and discards the result, so the id is fetched early. Instances come from two lazy getInstance
 * overloads sharing one static field.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.NetworkStateBridge;
import me.ele.base.utils.AppUtils2;

public class UtilsDelegate extends TraceHelper implements NetworkStateBridge {

    private static UtilsDelegate instance;

    public static UtilsDelegate getInstance(@NonNull ApplicationContext context) {
        if (instance == null) {
            instance = new UtilsDelegate(context);
        }
        return instance;
    }

    public static UtilsDelegate getInstance(@NonNull Application context) {
        try {
            if (instance == null) {
                // A failed cast is swallowed and the current instance, possibly null, is returned.
                instance = new UtilsDelegate((ApplicationContext) context);
            }
        } catch (Exception e) {
        }
        return instance;
    }

    public UtilsDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void initUtils() {
        AppUtils2.getUtdid(context);
    }

}
