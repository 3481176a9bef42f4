/*
 * Launches the flash-sale AppLauncher once per process when the launcher's provider bridge calls
 * startFlashSale, and records a ready flag through markReady. Both guards are static
 * AtomicBooleans, so they hold across all instances, not just the lazily created singleton.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import com.taobao.android.launcher.common.LauncherParam;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.ProviderHandler;
import me.ele.taobao.flash.sale.AppLauncher;

public class FlashSaleInitTask extends TraceHelper
        implements ProviderHandler {

    /**
     * Flipped by the first startFlashSale; later calls skip the launch.
     */
    private static final AtomicBoolean mFlashSaleStarted = new AtomicBoolean(false);
    private static FlashSaleInitTask instance;
    private static final AtomicBoolean mReady = new AtomicBoolean(false);

    public static FlashSaleInitTask getInstance(@NonNull ApplicationContext context) {
        if (null == instance) {
            instance = new FlashSaleInitTask(context);
        }
        return instance;
    }

    /**
     * Returns null if the cast fails and no instance exists yet, since the exception is ignored.
     */
    public static FlashSaleInitTask getInstance(@NonNull Application application) {
        try {
            if (null == instance) {
                instance = new FlashSaleInitTask((ApplicationContext) application);
            }
        } catch (Exception e) {
            // ignore
        }
        return instance;
    }

    public FlashSaleInitTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void startFlashSale() {

        if (mFlashSaleStarted.compareAndSet(false, true)) {
            AppLauncher.launch(context, LauncherParam.getParams(null));
        }
    }

    @Override
    public void markReady() {
        // Only the first call changes the flag; the compareAndSet result is not used, so repeated
        // calls do nothing.
        mReady.compareAndSet(false, true);
    }


}
