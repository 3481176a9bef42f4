package com.taobao.pha.core;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.log.LogUtil2;

/**
 * Entry of the PHA core: holds the context, the adapter with the host's handlers and the config
 * provider, set once by setup.
 */
public class PHASDK {

    private static final String TAG = PHASDK.class.getSimpleName();

    private volatile Context mContext;

    private volatile PHAAdapter mAdapter;

    private volatile IConfigProvider mConfigProvider;

    private final AtomicBoolean mInited = new AtomicBoolean(false);

    private PHASDK() {
    }

    public static PHASDK instance() {
        return SingleHolder.INSTANCE;
    }

    @NonNull
    public static PHAAdapter adapter() {
        if (!isInitialized()) {
            LogUtil2.warn(TAG, "Don't visit adapter before initialized.");
        }
        if (instance().mAdapter == null) {
            instance().mAdapter = new PHAAdapter.Builder().build();
        }
        return instance().mAdapter;
    }

    @NonNull
    public static IConfigProvider configProvider() {
        final IConfigProvider configProvider = instance().mConfigProvider;
        if (configProvider != null) {
            return configProvider;
        }
        return IConfigProvider.DefaultConfigProvider.getInstance();
    }

    public static void setup(@NonNull Context context, @NonNull PHAAdapter adapter) {
        setup(context, adapter, null);
    }

    public static void setup(@NonNull Context context, @NonNull PHAAdapter adapter,
                             IConfigProvider configProvider) {
        if (isInitialized()) {
            LogUtil2.error(TAG, "PHASDK setup multi times, skipped.");
            return;
        }
        final PHASDK singleton = instance();
        singleton.mContext = context;
        singleton.mAdapter = adapter;
        singleton.mConfigProvider = configProvider;
        singleton.mInited.set(true);
    }

    public static boolean isInitialized() {
        return instance().mInited.get();
    }

    public static Context context() {
        return instance().mContext;
    }

    private static final class SingleHolder {
        @SuppressLint("StaticFieldLeak")
        private static final PHASDK INSTANCE = new PHASDK();
    }
}
