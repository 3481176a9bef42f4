/*
 * Initializes TurboBootChannel once per process from initTurboBootChannel, passing the task's
 * context and an option map that holds the app version name. A shared instance is created lazily
 * by two getInstance overloads. The static flag, not the instance, enforces the once-only rule.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import com.taobao.android.launch.turbo.TurboBootChannel;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.callback.ScannerBridge;
import me.ele.base.BaseApplication;
import me.ele.base.utils.AppUtils2;

public class TurboBootTask extends AggregationTracer implements ScannerBridge {

    private static final String TAG = "TurboBootChannelDelegat";
    private static TurboBootTask instance;
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    public TurboBootTask(@NonNull ApplicationContext application) {
        super(application);
    }

    public static TurboBootTask getInstance(@NonNull ApplicationContext application) {
        if (instance == null) {
            instance = new TurboBootTask(application);
        }
        return instance;
    }

    /**
     * If the Application is not an ApplicationContext, the cast fails and the exception is
     * swallowed. The current instance is then returned, which is null when none was created
     * before.
     */
    public static TurboBootTask getInstance(@NonNull Application application) {
        try {
            if (instance == null) {
                instance = new TurboBootTask((ApplicationContext) application);
            }
        } catch (Exception e) {
        }
        return instance;
    }


    @Override
    public void initTurboBootChannel() {
        // The flag is set before the map is built, so an exception thrown inside init still leaves
        // it set and later calls skip the init.
        if (initialized.compareAndSet(false, true)) {
            // The version name is read through BaseApplication.get(), not through this task's
            // context.
            HashMap<String, Object> option = new HashMap<>();
            // The option map holds a single entry, keyed "appVersion".
            option.put("appVersion", AppUtils2.getVersionName(BaseApplication.get()));
            TurboBootChannel.init(context, option);
        }
    }
}
