/*
 * Runs RpcStarter.init at most once per process through a delegate shared by getInstance. The
 * entry log shows the guard's state on every call, and the exit log appears only on the call that
 * actually started RPC.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.PreferenceStore;
import me.ele.base.AppLogger;
import me.ele.rpc.RpcStarter;

public class RpcDelegate extends TraceHelper implements PreferenceStore {
    private static final String TAG = "RPCDelegateX";
    private static RpcDelegate sInstance;
    /**
     * Once-guard read by the entry log: it shows false on the first init() call and true on every
     * later one.
     */
    private static final AtomicBoolean sInitialized = new AtomicBoolean(false);


    public static RpcDelegate getInstance(@NonNull ApplicationContext context) {
        if (sInstance == null) {
            sInstance = new RpcDelegate(context);
        }
        return sInstance;
    }

    /**
     * If the cast throws, the exception is dropped and the current sInstance is returned, which
     * may still be null.
     */
    public static RpcDelegate getInstance(@NonNull Application context) {
        try {
            if (sInstance == null) {
                sInstance = new RpcDelegate((ApplicationContext) context);
            }
        } catch (Exception e) {

        }
        return sInstance;
    }

    public RpcDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void init() {
        AppLogger.logInfo("Launcher", TAG, true, "init initRPC >>> " + sInitialized.get());
        // Only the first caller to flip the flag runs RpcStarter.init and logs the exit marker.
        if (sInitialized.compareAndSet(false, true)) {
            RpcStarter.init(context);
            AppLogger.logInfo("Launcher", TAG, true, "init initRPC <<<");
        }
    }
}
