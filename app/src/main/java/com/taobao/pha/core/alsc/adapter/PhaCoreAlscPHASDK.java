/*
 * Keeps one process-wide instance holding a Context, an adapter and an optional config provider,
 * which setup records once and then marks as initialized. The static accessors read that instance
 * and fill gaps with fallbacks: adapter() builds a default adapter, configProvider() returns the
 * shared default provider, and context() borrows PHASDK's context. Setup is meant to run before
 * these accessors; adapter() only logs a warning when it does not.
 */
package com.taobao.pha.core.alsc.adapter;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import com.taobao.pha.core.IConfigProvider;
import com.taobao.pha.core.PHASDK;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.log.LogUtil2;

/**
 * SDK入口，全局管理SDK单例，以及所有外部依赖单例
 */
public class PhaCoreAlscPHASDK {

    private volatile Context mContext;

    private volatile PhaCoreAlscPHAAdapter mAdapter;

    public volatile IConfigProvider mConfigProvider;

    public static final String BUILD_VERSION = "2.3.0.33";

    private static final String TAG = PhaCoreAlscPHASDK.class.getSimpleName();


    private PhaCoreAlscPHASDK() {

    }

    /**
     * Set only at the end of setup, after the context, adapter and provider have been written.
     */
    private final AtomicBoolean mInited = new AtomicBoolean(false);


    public static PhaCoreAlscPHASDK instance() {
        return SingleHolder.INSTANCE;
    }

    @NonNull
    public static PhaCoreAlscPHAAdapter adapter() {
        if (!isInitialized()) {
            LogUtil2.warn(TAG, "Don't visit adapter before initialized.");
        }
        // With no adapter from setup, a default one is created and cached, so later calls return
        // the same object.
        if (instance().mAdapter == null) {
            instance().mAdapter = new PhaCoreAlscPHAAdapter();
        }
        return instance().mAdapter;
    }

    @NonNull
    public static IConfigProvider configProvider() {
        final IConfigProvider mConfigProvider = instance().mConfigProvider;
        if (mConfigProvider != null) {
            return mConfigProvider;
        }
        return IConfigProvider.DefaultConfigProvider.getInstance();
    }


    public static void setup(@NonNull Context context, @NonNull PhaCoreAlscPHAAdapter adapter) {
        setup(context, adapter, null);
    }

    public static void setup(@NonNull Context context,
                             @NonNull PhaCoreAlscPHAAdapter adapter,
                             IConfigProvider configProvider) {
        // A second setup changes nothing, so the values from the first call stay in place.
        if (isInitialized()) {
            LogUtil2.error(TAG, "PHASDK setup multi times, skipped.");
            return;
        }

        final PhaCoreAlscPHASDK singleton = instance();
        singleton.mContext = context;
        singleton.mAdapter = adapter;
        // May be null; configProvider() then falls back to the default provider.
        singleton.mConfigProvider = configProvider;

        singleton.mInited.set(true);
    }

    public static boolean isInitialized() {
        return instance().mInited.get();
    }

    public static Context context() {
        // Before setup, PHASDK's context is cached here; a later setup overwrites it.
        if (instance().mContext == null) {
            instance().mContext = PHASDK.context();
        }
        return instance().mContext;
    }

    // Lazy holder for the singleton instance
    private static final class SingleHolder {
        /**
         * The instance holds a Context in a static field, which lint would otherwise flag.
         */
        @SuppressLint("StaticFieldLeak")
        private static final PhaCoreAlscPHASDK INSTANCE = new PhaCoreAlscPHASDK();
    }
}
