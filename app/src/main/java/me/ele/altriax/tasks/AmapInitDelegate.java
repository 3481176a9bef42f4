/*
 * Points the AMap SDK's storage directory at this app's external files folder named amap, on
 * Android 11 and above, once per process. Both getInstance overloads fill the same lazily created
 * static field. initAmap uses only the context inherited from TraceHelper and a static flag, so it
 * behaves the same whichever instance calls it.
 */
package me.ele.altriax.tasks;

import android.app.Application;
import android.os.Build;

import androidx.annotation.NonNull;

import com.amap.api.maps.MapsInitializer;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.AMapMapDirBridge;

public class AmapInitDelegate extends TraceHelper implements AMapMapDirBridge {

    public AmapInitDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    private static AmapInitDelegate instance;

    public static AmapInitDelegate getInstance(@NonNull ApplicationContext context) {
        if (instance == null) {
            instance = new AmapInitDelegate(context);
        }
        return instance;
    }

    /**
     * Casts the Application to ApplicationContext; if the cast throws, the exception is swallowed
     * and the current instance, which may still be null, is returned.
     */
    public static AmapInitDelegate getInstance(@NonNull Application context) {
        try {
            if (instance == null) {
                instance = new AmapInitDelegate((ApplicationContext) context);
            }
        } catch (Exception e) {
        }
        return instance;
    }

    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    @Override
    public void initAmap() {
        // The flag is static, so only the first call across all instances goes on; later calls
        // return even when that first call set no directory.
        if (!initialized.compareAndSet(false, true)) {
            return;
        }
        // Android 11 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // ele app specific directory
            File amapFontDir = context.getExternalFilesDir("amap");
            // getExternalFilesDir returns null when shared storage is unavailable, and in that
            // case the SDK directory is left unchanged.
            if (amapFontDir != null) {
                String amapFontDirPath = amapFontDir.getPath();
                MapsInitializer.sdcardDir = amapFontDirPath;
            }
        }
    }
}
