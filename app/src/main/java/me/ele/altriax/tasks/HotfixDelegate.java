/*
 * Starts native-library loading and hot-patch setup for the app process, each at most once per
 * process. Both steps do real work only when BuildFlags.isRemoteSo() is true. The once-only flags
 * are static, so they hold across every instance getInstance may create.
 */
package me.ele.altriax.tasks;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.taobao.android.nativelib.updater.SoLoaderManager;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.PaymentGateway;
import me.ele.base.RemoteSoManager;
import me.ele.flags.BuildFlags;
import me.ele.log.LogUtil;

public class HotfixDelegate extends TraceHelper implements PaymentGateway {

    private static HotfixDelegate instance;

    private static final AtomicBoolean soLoaderInitialized = new AtomicBoolean(false);
    private static final AtomicBoolean hotfixInitialized = new AtomicBoolean(false);

    /**
     * Lazily creates the shared instance on the first call; later calls return it and ignore their
     * argument.
     */
    public static HotfixDelegate getInstance(@NonNull ApplicationContext applicationContext) {
        if (instance == null) {
            instance = new HotfixDelegate(applicationContext);
        }
        return instance;
    }

    /**
     * If the Application is not an ApplicationContext, the ClassCastException is swallowed and the
     * current instance is returned, which is null if none was made yet.
     */
    public static HotfixDelegate getInstance(@NonNull Application application) {
        try {
            if (instance == null) {
                instance = new HotfixDelegate(((ApplicationContext) application));
            }
        } catch (Exception e) {
            // ignore
        }
        return instance;
    }

    public HotfixDelegate(@NonNull ApplicationContext applicationContext) {
        super(applicationContext);
    }

    @Override
    public void loadSoLoader() {
        // The flag is set before the build check, so when remote so is off the first call still
        // uses it up and no later call will init the loader.
        if (!soLoaderInitialized.compareAndSet(false, true)) {
            return;
        }
        if (BuildFlags.isRemoteSo())
            SoLoaderManager.getInstance().init(context);
    }

    @Override
    public void initSoLoader() {
        // Shares loadSoLoader's guard, so whichever of the two methods runs first makes the other
        // a no-op.
        loadSoLoader();
    }

    @Override
    public void initHotfix() {
        if (!hotfixInitialized.compareAndSet(false, true)) {
            return;
        }

        if (BuildFlags.isRemoteSo()) {
            RemoteSoManager.initRemoteSo(context);
            // Logs the patch version stored in the private instant_patch preferences, or -1 when
            // no version has been stored.
            LogUtil.logContent("HOTFIX", "VERSION", 4,
                    String.valueOf(context.getSharedPreferences("instant_patch", Context.MODE_PRIVATE)
                            .getInt("instant_patch_version", -1)), true);
        }
    }
}
