/*
 * Keeps one process-wide holder for the Android context, the PhaConfig and an optional
 * IConfigProvider used by the PHA integration. setup stores all three once and marks the holder
 * initialized, and later setup calls are logged and ignored. The static getters never return null
 * for config or provider: getConfig builds an empty PhaConfig, getConfigProvider falls back to the
 * SDK's default provider, and getContext borrows PHASDK's context when none was stored. Reading
 * before setup still works, but getConfig logs a notice.
 */
package me.ele.pha.config;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import com.taobao.pha.core.IConfigProvider;
import com.taobao.pha.core.PHASDK;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.log.Logger2;

public class PhaAdapter {

    public static final String VERSION_NAME = "2.3.0.40-ele-SNAPSHOT";

    private static final String TAG = "b";

    private volatile Context context;
    private volatile PhaConfig config;
    public volatile IConfigProvider configProvider;
    /**
     * Set only by setup and never cleared, so only the first setup call stores its values.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);

    public static PhaAdapter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @NonNull
    public static PhaConfig getConfig() {
        if (!isInitialized()) {
            Logger2.info(TAG, "Don't visit adapter before initialized.");
        }
        // An empty config created here before setup is later replaced by the one passed to setup.
        if (getInstance().config == null) {
            getInstance().config = new PhaConfig();
        }
        return getInstance().config;
    }

    @NonNull
    public static IConfigProvider getConfigProvider() {
        IConfigProvider configProvider = getInstance().configProvider;
        return configProvider != null ? configProvider : IConfigProvider.DefaultConfigProvider.getInstance();
    }

    public static void setup(@NonNull Context context, @NonNull PhaConfig config) {
        setup(context, config, null);
    }

    public static void setup(@NonNull Context context, @NonNull PhaConfig config, IConfigProvider configProvider) {
        if (isInitialized()) {
            Logger2.error(TAG, "PHASDK setup multi times, skipped.");
            return;
        }
        PhaAdapter adapter = getInstance();

        adapter.context = context;
        adapter.config = config;
        adapter.configProvider = configProvider;
        adapter.initialized.set(true);
    }

    public static boolean isInitialized() {
        return getInstance().initialized.get();
    }

    public static Context getContext() {
        if (getInstance().context == null) {
            getInstance().context = PHASDK.context();
        }
        return getInstance().context;
    }

    private PhaAdapter() {
    }

    private static final class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        private static final PhaAdapter INSTANCE = new PhaAdapter();
    }
}
