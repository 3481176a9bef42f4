/*
 * Performs one-time setup of the ANet layer. init sets the global environment, starts the session
 * center when an app key and mode are present, and installs any SSL socket factory or hostname
 * verifier from the config. initCore separately runs StrategyInitializer.initialize2. A single
 * instance is shared through a lazily loaded holder class.
 */
package me.ele.android.network.core;

import android.content.Context;

import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.SessionCenter;
import anet.channel.entity.ENV;
import anet.channel.util.HttpSslUtil;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import me.ele.android.network.Config2;
import me.ele.android.network.config.NetworkGlobalConfig;
import me.ele.android.network.log.NetworkLog;

/**
 * 这里处理 Network 的实际初始化操作.
 */
public class NetworkInitializer {

    private static final String TAG = "ANetInit";

    private volatile boolean initialized = false;

    private NetworkInitializer() {
    }

    public void init(Config2 config, Context context) {

        if (initialized) {
            NetworkLog.error(TAG, "NetworkInitializer has initialized, ignore");
            return;
        }

        NetworkLog.error(TAG, "NetworkInitializer init");

        // Marked before the setup work, so an exception during setup still leaves the instance
        // marked and a later init returns early.
        initialized = true;

        // Set the environment for the Session Center.
        ENV envMode = ENV.valueOf(NetworkGlobalConfig.getEnvironment().getEnvMode());
        GlobalAppRuntimeInfo.setEnv(envMode);

        //init awcn channel info
        initSession(NetworkGlobalConfig.getAppKey(), context, envMode);

        SSLSocketFactory sslSocketFactory = config.getSslSocketFactory();
        HostnameVerifier hostnameVerifier = config.getHostnameVerifier();
        // A null socket factory or verifier leaves the current HttpSslUtil setting unchanged.
        if (sslSocketFactory != null) {
            HttpSslUtil.setSslSocketFactory(sslSocketFactory);
        }
        if (hostnameVerifier != null) {
            HttpSslUtil.setHostnameVerifier(hostnameVerifier);
        }

    }

    /**
     * Not guarded by the initialized flag, so each call runs initialize2 again.
     */
    public void initCore(Context context) {
        StrategyInitializer.initialize2(context);
    }

    private static void initSession(String appKey, Context context, ENV mode) {
        // Session setup is skipped when the app key or mode is null.
        if (appKey != null && mode != null) {
            SessionCenter.init(context, appKey, mode);
        }
    }

    public static NetworkInitializer getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The instance is created only when getInstance first loads this class, and JVM class
     * initialization runs that creation once.
     */
    static class SingletonHolder {
        static NetworkInitializer INSTANCE = new NetworkInitializer();
    }
}
