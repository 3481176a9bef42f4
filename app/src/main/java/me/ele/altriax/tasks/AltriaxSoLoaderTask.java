/*
 * Sets up native library loading for builds that use remote .so files. handleStart runs the
 * SoLoaderManager setup once, and handleStop runs the RemoteSoManager setup once, each behind its
 * own static guard. The instance is a lazily created singleton over the application context.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import com.taobao.android.nativelib.updater.SoLoaderManager;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.launcher.biz.bridge.entries.SoLoaderBridge;
import me.ele.altriax.monitor.TraceStarter;
import me.ele.base.RemoteSoManager;
import me.ele.flags.BuildFlags;

public class AltriaxSoLoaderTask extends TraceStarter implements SoLoaderBridge {

    private static AltriaxSoLoaderTask instance;


    public static AltriaxSoLoaderTask getInstance(@NonNull ApplicationContext context) {
        if (instance == null) {
            instance = new AltriaxSoLoaderTask(context);
        }

        return instance;
    }

    public static AltriaxSoLoaderTask getInstance(@NonNull Application application) {
        try {
            if (instance == null) {
                // A failed cast is swallowed, and the call returns null unless an instance already
                // exists.
                instance = new AltriaxSoLoaderTask((ApplicationContext) application);
            }
        } catch (Exception e) {
            // not an ApplicationContext
        }

        return instance;
    }

    public AltriaxSoLoaderTask(@NonNull ApplicationContext context) {
        super(context);
    }

    private static final AtomicBoolean soLoaderInited = new AtomicBoolean(false);
    private static final AtomicBoolean asyncInitDone = new AtomicBoolean(false);

    @Override
    public void initSoLoader() {
        // compareAndSet runs before the build flag check, so the first call uses up the guard even
        // when remote so is off, and later calls skip regardless.
        if (soLoaderInited.compareAndSet(false, true) && BuildFlags.isRemoteSo()) {
            SoLoaderManager.getInstance().init(context);
        }
    }

    @Override
    public void handleStart() {
        initSoLoader();
    }

    public void handleStop() {
        // This uses the same order as initSoLoader, so the first call uses up this guard whatever
        // the build flag says.
        if (asyncInitDone.compareAndSet(false, true) && BuildFlags.isRemoteSo()) {
            RemoteSoManager.initRemoteSo(context);
        }
    }
}
