/*
 * Creates calls that go through a DegradableNetwork and can hand some requests to a fallback
 * OkHttpCallFactory. init must run before newCall: it stores the InvokeContext, builds the
 * network, runs the one-time NetworkInitializer setup, and starts strategy setup either inline or
 * on the default executor. The remote flag network_delay_pizza_init is read at creation, in init
 * and on each newCall; it decides whether a fallback is built and initialised. When a fallback
 * exists and the flag does not send everything to NetworkCall, GET and POST use NetworkCall and
 * other methods use the fallback.
 */
package me.ele.android.network.client;

import android.content.Context;

import androidx.annotation.NonNull;

import anet.channel.AwcnConfig;

import anetwork.channel.Network;
import anetwork.channel.degrade.DegradableNetwork;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.network.Converter2;
import me.ele.android.network.InvokeContext;
import me.ele.android.network.Call2;
import me.ele.android.network.Checks;
import me.ele.android.network.config.NetworkGlobalConfig;
import me.ele.android.network.config.RemoteConfigManager;
import me.ele.android.network.dispatcher.Dispatcher2;
import me.ele.android.network.dispatcher.NamedRunnable;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.Response2;
import me.ele.android.network.log.NetworkLogger;
import me.ele.android.network.okhttp.OkHttpCallFactory;

public class NetworkFactory implements Call2.CallFactory {

    private static transient IpChange $ipChange;

    private InvokeContext invokeContext;
    private Network network;
    private Call2.CallFactory fallbackFactory;
    private boolean asyncInit = false;

    /**
     * Used by create; the fallback is null when the delay flag was on, and asyncInit stays false.
     */
    private NetworkFactory(Call2.CallFactory fallbackFactory) {
        this.fallbackFactory = fallbackFactory;
    }

    /**
     * createAsync passes null here when the delay flag is on.
     */
    public NetworkFactory(OkHttpCallFactory fallbackFactory, boolean asyncInit) {
        this.fallbackFactory = fallbackFactory;
        this.asyncInit = asyncInit;
    }

    @Override
    public void init(@NonNull final InvokeContext invokeContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100607")) {
            ipChange.ipc$dispatch("100607", new Object[]{this, invokeContext});
            return;
        }
        this.invokeContext = invokeContext;
        final Context context = NetworkGlobalConfig.getContext();
        this.network = new DegradableNetwork(context);
        NetworkInitializer.getInstance().initialize(invokeContext, context);

        if (asyncInit) {
            // With asyncInit, init returns without waiting for initCore, which runs on the default
            // executor.
            Dispatcher2.executeOnDefaultExecutor(new NamedRunnable("StrategyCenterInitializer") {
                @Override
                protected void execute() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "100634")) {
                        ipChange.ipc$dispatch("100634", new Object[]{this});
                        return;
                    }
                    NetworkInitializer.getInstance().initCore(context);
                }
            });
        } else {
            NetworkInitializer.getInstance().initCore(context);
        }

        // The fallback is initialised here only while the delay flag is off.
        boolean delayPizzaInit = RemoteConfigManager.getBackupBoolean("network_delay_pizza_init", false);
        if (!delayPizzaInit && fallbackFactory != null) {
            fallbackFactory.init(invokeContext);
        }
    }

    @Override
    public Call2 newCall(Request2 request, Converter2<Response2, ?> responseParser) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100613")) {
            return (Call2) ipChange.ipc$dispatch("100613", new Object[]{this, request, responseParser});
        }
        // Fails fast when init was never called, since invokeContext is set only there.
        Checks.checkNotNull(invokeContext, "Network newCall's invokeContext is null");
        boolean delayPizzaInit = RemoteConfigManager.getBackupBoolean("network_delay_pizza_init", false);
        // With the flag on and the SDK supporting all methods, every request goes to NetworkCall,
        // whatever its method.
        if (delayPizzaInit && AwcnConfig.isUseNetworkSdkSupportAllMethod()) {
            return new NetworkCall(network, invokeContext, request, responseParser);
        }
        // Without a fallback, every method, e.g. PUT or DELETE, goes through NetworkCall.
        if (fallbackFactory == null) {
            NetworkLogger.debug("Network", "degrade factory is empty, not check..");
            return new NetworkCall(network, invokeContext, request, responseParser);
        }

        String method = request.method();

        // methods other than GET and POST go through the fallback factory
        if (!"GET".equals(method) && !"POST".equals(method)) {
            if (delayPizzaInit && fallbackFactory == null) {
                fallbackFactory = OkHttpCallFactory.create();
                fallbackFactory.init(invokeContext);
            }
            return fallbackFactory.newCall(request, responseParser);
        }
        return new NetworkCall<>(network, invokeContext, request, responseParser);
    }

    public static NetworkFactory create() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100595")) {
            return (NetworkFactory) ipChange.ipc$dispatch("100595", new Object[0]);
        }
        // The fallback is built only when the delay flag is off at creation time.
        boolean delayPizzaInit = RemoteConfigManager.getBackupBoolean("network_delay_pizza_init", false);
        if (delayPizzaInit) {
            return new NetworkFactory(null);
        }
        return new NetworkFactory(OkHttpCallFactory.create());
    }

    /**
     * Same choice of fallback as create, plus whether init runs strategy setup on a background
     * executor.
     */
    public static NetworkFactory createAsync(boolean asyncInit) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100602")) {
            return (NetworkFactory) ipChange.ipc$dispatch("100602", new Object[]{Boolean.valueOf(asyncInit)});
        }
        boolean delayPizzaInit = RemoteConfigManager.getBackupBoolean("network_delay_pizza_init", false);
        if (delayPizzaInit) {
            return new NetworkFactory(null, asyncInit);
        }
        return new NetworkFactory(OkHttpCallFactory.create(), asyncInit);
    }
}
