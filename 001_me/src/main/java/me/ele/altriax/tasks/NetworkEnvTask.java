/*
 * Runs the process's network setup once: NetworkInitializer, the Mtop instance and, in debuggable
 * builds only, the network-environment switcher. Two getInstance overloads share one static
 * instance field. The run-once flag is static as well, so even a second instance cannot repeat the
 * setup.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.task.NetworkEnvBridge;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.network.NetworkInitializer;
import me.ele.base.utils.AppUtils2;
import me.ele.kit.network.ChangeNetworkEnv;

/**
 * 初始化网络相关组件。
 */
public class NetworkEnvTask  extends AggregationTracer
        implements NetworkEnvBridge {
    private static NetworkEnvTask instance;
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    public NetworkEnvTask(@NonNull ApplicationContext context) {
        super(context);
    }

    public static NetworkEnvTask getInstance(@NonNull ApplicationContext ctx) {
        if (instance == null) {
            instance = new NetworkEnvTask(ctx);
        }
        return instance;
    }

    public static NetworkEnvTask getInstance(@NonNull final Application ctx) {
        try {
            if (instance == null) {
                instance = new NetworkEnvTask((ApplicationContext) ctx);
            }
        } catch (Exception ignored) {
        }
        // If ctx is not an ApplicationContext, the cast throws and the exception is swallowed, so
        // the current instance is returned unchanged and may be null.
        return instance;
    }

    @Override
    public void initNetwork() {
        // The flag is set before any work runs, so a failure inside is never retried. A concurrent
        // second caller returns at once without waiting for the setup to finish.
        if (initialized.compareAndSet(false, true)) {
            try {
                NetworkInitializer.init();

            } catch (Throwable e) {
                e.printStackTrace();
            }

            // A NetworkInitializer failure is only printed, and the Mtop instance is still
            // requested afterwards.
            MtopManager.getMtopInstance();

            if (AppUtils2.isDebuggable(context)) {
                ChangeNetworkEnv.initEnv(context);
            }
        }
    }
}
