/*
 * Initializes TurboBootChannel once per process, passing a map that holds the app version name
 * under "appVersion". A static atomic flag guards the init, and instances come from two lazy
 * getInstance overloads that share one static field.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import com.taobao.android.launch.turbo.TurboBootChannel;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.ScannerBridge;
import me.ele.base.BaseApplication;
import me.ele.base.utils.AppUtils2;

public class TurboBootChannelDelegate extends TraceHelper implements ScannerBridge {

    private static final String TAG = "TurboBootChannelDelegat";

    private static TurboBootChannelDelegate instance;

    public TurboBootChannelDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    public static TurboBootChannelDelegate getInstance(@NonNull ApplicationContext context) {
        if (instance == null) {
            instance = new TurboBootChannelDelegate(context);
        }
        return instance;
    }

    public static TurboBootChannelDelegate getInstance(@NonNull Application context) {
        try {
            if (instance == null) {
                // A failed cast is swallowed and the current instance, possibly null, is returned.
                instance = new TurboBootChannelDelegate((ApplicationContext) context);
            }
        } catch (Exception e) {
        }

        return instance;
    }

    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    @Override
    public void initTurboBootChannel() {
        // compareAndSet lets only the first caller, across all instances and threads, build the
        // map and call init.
        if (initialized.compareAndSet(false, true)) {
            final HashMap<String, Object> appContext = new HashMap<String, Object>();
            // The version is read through BaseApplication.get() rather than the delegate's own
            // context; the map is built fresh for this single call.
            appContext.put("appVersion", AppUtils2.getVersionName(BaseApplication.get()));
            TurboBootChannel.init(context, appContext);
        }
    }

}
