/*
 * Holds the SDK's process-wide state in one lazily created instance. setup stores the context,
 * config and optional prefetch config store, sets the initialized flag and then starts the side
 * services: the xcdn handler when its switch is on, the manifest prefetch, and the ACCS push
 * listener. The static getters read those fields back for the rest of the SDK. setup takes effect
 * only once, and later calls log an error and return. getConfig only warns, rather than failing,
 * when read before setup.
 */
package me.ele.pkg_sdk;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.taobao.accs.client.GlobalClientInfo;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.log.LogUtil2;
import me.ele.pkg_sdk.adapter.PkgConfig;
import me.ele.pkg_sdk.config.FeatureSwitches;
import me.ele.pkg_sdk.config.PrefetchConfigStore;
import me.ele.pkg_sdk.io.Logger2;
import me.ele.pkg_sdk.manifest.ManifestPrefetcher;
import me.ele.pkg_sdk.xcdn.XcdnNetHandler;
import me.ele.pkg_sdk.resplatform.sync.AccsSyncListener2;

public class PkgSdkManager {

    public static final String VERSION_NAME = BuildConfig.VERSION_NAME;

    private static final String TAG = "PkgSDK";

    private PkgSdkManager() {
    }

    /**
     * This holder class is loaded on the first getInstance call, so JVM class initialization
     * creates the single instance exactly once, even when the first calls come from several
     * threads.
     */
    private static final class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        private static final PkgSdkManager INSTANCE = new PkgSdkManager();
    }

    public static PkgSdkManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Set to true only by setup or setupForTest and never reset here. isInitialized reads it, and
     * setup's guard relies on it to reject a second setup.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);

    private volatile PkgConfig config;

    @VisibleForTesting
    public volatile PrefetchConfigStore dataSource;

    private volatile Context appContext;

    @NonNull
    public static PkgConfig getConfig() {
        // Before setup this still returns the field, which is null then, so the warning log is the
        // only signal of the early read.
        if (!isInitialized()) {
            LogUtil2.warn(TAG, "Don't visit adapter before initialized.");
        }
        return getInstance().config;
    }

    @NonNull
    public static PrefetchConfigStore getDataSource() {
        PrefetchConfigStore store = getInstance().dataSource;
        if (store != null) {
            return store;
        }
        // A null store is replaced by the shared default. This happens before setup, after the
        // two-argument setup overload, or when null was passed.
        return PrefetchConfigStore.Defaults.getDefault();
    }

    /**
     * 初始化
     *
     * @param context
     * @param config
     */
    public static void setup(@NonNull Context context, @NonNull PkgConfig config) {
        setup(context, config, null);
    }

    /**
     * 初始化
     *
     * @param context
     * @param config
     * @param dataSource 配置
     */
    public static void setup(@NonNull Context context, @NonNull PkgConfig config, PrefetchConfigStore dataSource) {
        if (isInitialized()) {
            LogUtil2.error("PkgSDK", "PkgSDK setup multi times, skipped.");
            return;
        }
        PkgSdkManager instance = PkgSdkManager.getInstance();
        instance.appContext = context;
        instance.config = config;
        instance.dataSource = dataSource;
        // The flag is set before the side services start, so anything that checks isInitialized
        // during the steps below already sees true and can read config.
        instance.initialized.set(true);
        // The xcdn handler instance is created here only when its feature switch is on.
        if (FeatureSwitches.isXcdnEnabled()) {
            XcdnNetHandler.getInstance(context);
        }
        ManifestPrefetcher.getInstance().setupManifestPrefetch();
        // Registers an AccsSyncListener2 with the ACCS client for this context under the
        // "eleme-rsc-push" key.
        GlobalClientInfo.getInstance(context).registerListener("eleme-rsc-push", new AccsSyncListener2());
        Logger2.log(TAG, "PkgSDK setup");
    }

    /**
     * for test
     * @param context
     * @param config
     * @param dataSource
     */
    @VisibleForTesting
    public static void setupForTest(@NonNull Context context, @NonNull PkgConfig config, PrefetchConfigStore dataSource) {
        // Unlike setup, this has no guard against repeated calls and starts no side services, so
        // tests can overwrite these fields any number of times.
        PkgSdkManager instance = PkgSdkManager.getInstance();
        instance.appContext = context;
        instance.config = config;
        instance.dataSource = dataSource;
        instance.initialized.set(true);
    }

    public static boolean isInitialized() {
        return getInstance().initialized.get();
    }

    public static Context getAppContext() {
        return getInstance().appContext;
    }

    /**
     * The host app's version name, or "" when there is no context or the package lookup fails.
     */
    public static String getAppVersion() {
        Context context = getAppContext();
        if (context == null) {
            return "";
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

}
