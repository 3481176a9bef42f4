/*
 * Bootstraps the dynamic module and registers the getEmbedding JS action with the LMagex JS API
 * registry. Each of the two entry points is guarded by its own static AtomicBoolean, so only the
 * first call does any work. A failure while setting up config or handlers is logged and does not
 * stop the registration step.
 */
package me.ele.android.lwalle.dynamic;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.lmagex.LMagexConfig;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lwalle.dynamic.embedding.GetEmbeddingPlugin;
import me.ele.android.lwalle.util.WalleLog;

public class DynamicBootstrap {

    private static final String LOG_TAG = "LWalleDynamic";
    private static final AtomicBoolean dynamicInitialized = new AtomicBoolean();
    private static final AtomicBoolean embeddingRegistered = new AtomicBoolean();

    /**
     * Initializes the dynamic module once and registers the embedding action.
     *
     * @param config the LMagex configuration
     */
    public static void init(@NonNull final LMagexConfig config) {
        // The flag is set before setup runs, so a setup failure still counts as initialized and
        // later calls will not retry.
        if (!dynamicInitialized.compareAndSet(false, true)) {
            return;
        }

        try {
            initConfig(config);
            initHandlers(config);
        } catch (Throwable throwable) {
            WalleLog.errorThrowable(LOG_TAG, throwable);
        }

        registerEmbedding();
    }

    /**
     * Can be called without init; the separate flag lets init and a direct call coexist with a
     * single registration.
     */
    public static void registerEmbedding() {
        // If register throws, the flag stays true, so registration is not attempted again.
        if (!embeddingRegistered.compareAndSet(false, true)) {
            return;
        }

        try {
            LMagexInitializer.getJsApiRegistry().register(new GetEmbeddingPlugin());
        } catch (Throwable throwable) {
            WalleLog.errorThrowable(LOG_TAG, throwable);
        }
    }

    private static void initConfig(@NonNull final LMagexConfig config) {
    }

    private static void initHandlers(@NonNull final LMagexConfig config) {
    }

}
