/*
 * Creates calls that run through the ANet DegradableNetwork, with an optional OkHttp-based degrade
 * factory for HTTP methods other than GET and POST. setConfig must run before newCall: it stores
 * the config, builds the network, runs NetworkInitializer, and starts strategy initialization
 * either inline or on the default executor. The remote flag network_delay_pizza_init is read on
 * every call, so it can change routing between calls. It decides whether a factory starts without
 * a degrade factory, whether that factory is configured in setConfig, and whether newCall sends
 * every method to the network.
 */
package me.ele.android.network.core;

import android.content.Context;

import androidx.annotation.NonNull;

import anet.channel.AwcnConfig;

import anetwork.channel.Network;
import anetwork.channel.degrade.DegradableNetwork;

import me.ele.android.network.Call2;
import me.ele.android.network.Checks;
import me.ele.android.network.Config2;
import me.ele.android.network.Converter2;
import me.ele.android.network.adapt.OkHttpCallFactory;
import me.ele.android.network.config.NetworkGlobalConfig;
import me.ele.android.network.config.RemoteConfigManager;
import me.ele.android.network.dispatcher.Dispatcher2;
import me.ele.android.network.dispatcher.NamedRunnable;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.Response2;
import me.ele.android.network.log.NetworkLog;

/**
 * By default, Call2 call use Network request
 */
public class DefaultNetworkFactory implements Call2.CallFactory {

    private Config2 config;

    private Network network;

    /**
     * When true, setConfig runs strategy initialization on the default executor instead of
     * blocking the caller.
     */
    private boolean deferStrategyInit = false;

    /**
     * Null when the delay flag was on at creation; newCall then logs an error and sends every
     * request through the network.
     */
    private Call2.CallFactory degradeFactory;

    private DefaultNetworkFactory(Call2.CallFactory degradeFactory) {
        this.degradeFactory = degradeFactory;
    }

    public DefaultNetworkFactory(OkHttpCallFactory degradeFactory, boolean deferStrategyInit) {
        this.degradeFactory = degradeFactory;
        this.deferStrategyInit = deferStrategyInit;
    }

    @Override
    public void setConfig(@NonNull Config2 config) {
        this.config = config;
        Context context = NetworkGlobalConfig.getContext();
        network = new DegradableNetwork(context);
        // NetworkInitializer ignores repeated init calls, so only the first configured factory
        // sets the environment and SSL settings.
        NetworkInitializer.getInstance().init(config, context);
        if (deferStrategyInit) {
            Dispatcher2.executeOnDefaultExecutor(new NamedRunnable("StrategyCenterInitializer") {
                @Override
                protected void execute() {
                    NetworkInitializer.getInstance().initCore(context);
                }
            });
        } else {
            NetworkInitializer.getInstance().initCore(context);
        }

        // With the flag off, the degrade factory is configured here; with it on, it is left
        // unconfigured.
        boolean delayPizzaInit = RemoteConfigManager.getParamBoolean("network_delay_pizza_init", false);
        // 若关闭 delay degrade factory init 流程
        if (!delayPizzaInit && degradeFactory != null) {
            degradeFactory.setConfig(config);
        }
    }

    @Override
    public Call2 newCall(Request2 request2, Converter2<Response2, ?> converter) {
        // Fails when setConfig has not run yet.
        Checks.checkNotNull(config, "Network newCall's invokeContext is null");
        boolean delayPizzaInit = RemoteConfigManager.getParamBoolean("network_delay_pizza_init", false);
        // Flag on and the SDK handling all methods: every request goes through the network
        // whatever its method.
        if (delayPizzaInit && AwcnConfig.isUseNetworkSdkSupportAllMethod()) {
            return new NetworkCall(network, config, request2, converter);
        }
        if (degradeFactory == null) {
            NetworkLog.error("Network", "degrade factory is empty, not check..");
            return new NetworkCall(network, config, request2, converter);
        }
        String method = request2.method();
        // Only GET and POST use the network at this point; a PUT or DELETE, for example, goes to
        // the degrade factory.
        if ("GET".equals(method) || "POST".equals(method)) {
            return new NetworkCall(network, config, request2, converter);
        }
        if (delayPizzaInit && degradeFactory == null) {
            degradeFactory = OkHttpCallFactory.create();
            degradeFactory.setConfig(config);
        }
        return degradeFactory.newCall(request2, converter);
    }

    /**
     * The flag is read once at creation: on gives no degrade factory, off builds an OkHttp-based
     * one. Strategy init is not deferred here.
     */
    public static DefaultNetworkFactory createDefault() {
        // 若刷配置动态决策开启 delay pizza init
        boolean delayPizzaInit = RemoteConfigManager.getParamBoolean("network_delay_pizza_init", false);
        if (delayPizzaInit) {
            return new DefaultNetworkFactory(null);
        } else {
            return new DefaultNetworkFactory(OkHttpCallFactory.create());
        }
    }

    public static DefaultNetworkFactory createWithFlag(boolean deferStrategyInit) {
        boolean delayPizzaInit = RemoteConfigManager.getParamBoolean("network_delay_pizza_init", false);
        if (delayPizzaInit) {
            return new DefaultNetworkFactory(null, deferStrategyInit);
        } else {
            return new DefaultNetworkFactory(OkHttpCallFactory.create(), deferStrategyInit);
        }
    }

}
