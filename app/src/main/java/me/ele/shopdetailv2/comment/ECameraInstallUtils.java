/*
 * Gates work on the on-demand "ecamera" module: callers can check whether it is installed, or ask
 * for it to be installed and have an action run once an install state callback finds it present.
 */
package me.ele.shopdetailv2.comment;

import android.content.Context;

import com.alibaba.android.split.core.splitinstall.SplitInstallSessionState;
import com.alibaba.android.split.core.splitinstall.SplitInstallStateUpdatedListener;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.log.LogUtil2;
import me.ele.dynamic.plugin.SplitPluginManager;

public class ECameraInstallUtils {

    private static final String TAG = "ECameraInstallUtils";
    /**
     * Static and shared by every ensureInstalled call; the shown code only sets it to true, so at
     * most one callback ever runs its runnable while the class stays loaded.
     */
    private static final AtomicBoolean installRequested = new AtomicBoolean(false);

    public static boolean isInstalled() {
        return SplitPluginManager.getInstance().isModuleInstalled("ecamera");
    }

    /**
     * The runnable may be null, in which case the install is still requested but nothing extra
     * runs.
     */
    public static void ensureInstalled(Context context, Runnable runnable) {
        SplitPluginManager.getInstance().installModule(context, "ecamera", new SplitInstallStateUpdatedListener() {

            @Override
            public void onStateUpdate(SplitInstallSessionState state) {
                // run the pending action only once, after the module is available
                if (ECameraInstallUtils.isInstalled() && installRequested.compareAndSet(false, true)) {
                    LogUtil2.error(TAG, "ecameraonStateUpdate: ");
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            }
        });
    }

}
