/*
 * Keeps one process-wide PhaHost holding the app Context, a PhaAdapter and an optional
 * IConfigProvider, all reached through static methods. setup fills these fields once and then
 * raises the initialized flag, and any later setup call is logged and ignored. The getters also
 * work before setup: getAdapter warns and supplies an empty adapter, getConfigProvider falls back
 * to the SDK default, and getContext borrows PHASDK's context and caches it.
 */
package me.ele.pha.adapter;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import com.taobao.pha.core.IConfigProvider;
import com.taobao.pha.core.PHASDK;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.log.LogUtil2;

public class PhaHost {
    public static final String SDK_VERSION = "2.3.0.40-ele-SNAPSHOT";
    private static final String TAG = "b";

    private volatile PhaAdapter adapter;
    private volatile Context context;
    public volatile IConfigProvider configProvider;
    private final AtomicBoolean initialized = new AtomicBoolean(false);

    private PhaHost() {

    }

    public static PhaHost getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The nested holder class delays creating the instance until getInstance first touches it, and
     * class initialization guarantees it is built once.
     */
    private static final class Holder {
        @SuppressLint("StaticFieldLeak")
        private static final PhaHost INSTANCE = new PhaHost();
    }

    @NonNull
    public static PhaAdapter getAdapter() {
        if (!isInitialized()) {
            LogUtil2.warn(TAG, "Don't visit adapter before initialized.");
        }
        // An adapter created here has every collaborator null, and a later setup call replaces it
        // with the one passed in.
        if (getInstance().adapter == null) {
            getInstance().adapter = new PhaAdapter();
        }
        return getInstance().adapter;
    }

    @NonNull
    public static IConfigProvider getConfigProvider() {
        IConfigProvider provider = getInstance().configProvider;
        return provider != null ? provider : IConfigProvider.DefaultConfigProvider.getInstance();
    }

    public static void setup(@NonNull Context context, @NonNull PhaAdapter adapter) {
        setup(context, adapter, null);
    }

    public static void setup(@NonNull Context context, @NonNull PhaAdapter adapter, IConfigProvider configProvider) {
        if (isInitialized()) {
            LogUtil2.error(TAG, "PHASDK setup multi times, skipped.");
            return;
        }

        PhaHost phaHost = getInstance();
        phaHost.context = context;
        phaHost.adapter = adapter;
        phaHost.configProvider = configProvider;

        // The flag is set after the fields, so a caller that sees initialized as true also sees
        // the context, adapter and provider written above.
        phaHost.initialized.set(true);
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
}
