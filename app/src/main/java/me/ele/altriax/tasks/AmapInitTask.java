/*
 * Keeps one shared task whose first initAmap call per process points the map SDK's storage
 * directory at the app's external "amap" folder on Android 11 and later.
 */
package me.ele.altriax.tasks;

import android.app.Application;
import android.os.Build;

import androidx.annotation.NonNull;

import com.amap.api.maps.MapsInitializer;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.callback.AMapMapDirBridge;

public class AmapInitTask extends AggregationTracer implements AMapMapDirBridge {

    private static AmapInitTask instance;

    /**
     * Static, so the once-only guard covers every instance, not just the singleton.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    public AmapInitTask(@NonNull ApplicationContext app) {
        super(app);
    }

    public static AmapInitTask getInstance(@NonNull ApplicationContext app) {
        if (instance == null) {
            instance = new AmapInitTask(app);
        }
        return instance;
    }

    public static AmapInitTask getInstance(@NonNull Application application) {
        try {
            if (instance == null) {
                // A non-ApplicationContext argument throws here; the exception is swallowed and
                // the existing instance, possibly null, is returned.
                instance = new AmapInitTask((ApplicationContext) application);
            }
        } catch (Exception e) {
            //NO OP
        }
        return instance;
    }

    @Override
    public void initAmap() {
        // The flag flips before the version and null checks, so a call that finds no directory is
        // never retried.
        if (initialized.compareAndSet(false, true)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // getExternalFilesDir returns null when shared storage is unavailable; sdcardDir
                // is then left untouched.
                File sdcardDir = context.getExternalFilesDir("amap");
                if (sdcardDir != null) {
                    MapsInitializer.sdcardDir = sdcardDir.getPath();
                }
            }
        }
    }
}
