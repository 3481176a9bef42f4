/*
 * Startup task that keeps one shared instance and, on the first initAmap call in the process,
 * points the AMap SDK's sdcard directory at the app-specific external files folder on API 30 and
 * above. Both getInstance overloads fill the same static field lazily. The static flag makes
 * initAmap run only once, whichever instance calls it.
 */
package me.ele.altriax.tasks;

import android.app.Application;
import android.os.Build;

import androidx.annotation.NonNull;

import com.amap.api.maps.MapsInitializer;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.launcher.biz.bridge.callback.AMapMapDirBridge;
import me.ele.altriax.monitor.TraceStarter;

public class AmapSdcardTask extends TraceStarter implements AMapMapDirBridge {
    public AmapSdcardTask(@NonNull ApplicationContext context) {
        super(context);
    }


    /**
     * The flag is static, so the once-only rule covers every instance. It flips to true even when
     * no path gets set, so later calls never try again.
     */
    private static final AtomicBoolean sdcardApplied = new AtomicBoolean(false);
    private static AmapSdcardTask instance;

    public static AmapSdcardTask getInstance(@NonNull ApplicationContext applicationContext) {
        if (instance == null) {
            instance = new AmapSdcardTask(applicationContext);
        }
        return instance;
    }

    public static AmapSdcardTask getInstance(@NonNull Application application) {
        try {
            if (instance == null) {
                instance = new AmapSdcardTask((ApplicationContext) application);
            }
        } catch (Exception e) {
        }
        return instance;
    }

    @Override
    public void initAmap() {
        if (sdcardApplied.compareAndSet(false, true)) {
            // set sdcard path
            if (Build.VERSION.SDK_INT >= 30) {
                File f = context.getExternalFilesDir("amap");
                if (f != null) {
                    MapsInitializer.sdcardDir = f.getPath();
                }
            }
        }
    }
}
