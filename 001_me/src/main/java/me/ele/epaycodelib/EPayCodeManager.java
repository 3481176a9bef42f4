/*
 * Lazily created singleton whose only operation, logout, logs the call, starts a LogoutTask
 * through subscribe2 and then calls resetAll on the shared PayCodeCache instance.
 */
package me.ele.epaycodelib;

import android.content.Context;

import me.ele.epaycodelib.cache.PayCodeCache;
import me.ele.epaycodelib.task.impl.LogoutTask;

/**
 * ClassName: EPayCodeManager
 * Description: 支付码管理器
 */

public class EPayCodeManager {

    public static EPayCodeManager getInstance() {
        return EPayCodeManager.SingletonHolder.INSTANCE;
    }

    /**
     * The holder class is initialized only when getInstance first reads INSTANCE, so the single
     * manager is built once, on first use, with no explicit locking.
     */
    private static final class SingletonHolder {
        private static final EPayCodeManager INSTANCE = new EPayCodeManager();
    }

    private EPayCodeManager() {
        // singleton
    }

    public void logout(Context context) {
        EPayLog.logInfo("Logout execute");
        new LogoutTask(context).subscribe2();
        PayCodeCache.getInstance().resetAll();
    }
}
