/*
 * Runs the process-wide setup of the network layer from a lazily created singleton. initialize
 * sets the environment, starts the session center and installs any SSL socket factory and hostname
 * verifier from the InvokeContext, with a flag so its body runs once. initCore starts the strategy
 * center and has no guard, so each call repeats it.
 */
package me.ele.android.network.client;

import android.content.Context;

import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.SessionCenter;
import anet.channel.entity.ENV;
import anet.channel.util.HttpSslUtil;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import me.ele.android.network.InvokeContext;
import me.ele.android.network.config.NetworkGlobalConfig;
import me.ele.android.network.log.NetworkLogger;

public class NetworkInitializer {

    private static transient IpChange $ipChange;

    private static final String TAG = "ANetInit";

    /**
     * Volatile so a value set by one thread is seen by others.
     */
    private volatile boolean initialized = false;

    private NetworkInitializer() {
    }

    public void initialize(InvokeContext invokeContext, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100594")) {
            ipChange.ipc$dispatch("100594", new Object[]{this, invokeContext, context});
            return;
        }
        if (initialized) {
            NetworkLogger.debug("ANetInit", "NetworkInitializer has initialized, ignore");
            return;
        }
        NetworkLogger.debug("ANetInit", "NetworkInitializer init");
        // Set before the setup steps, so a failure later in this method is not retried on the next
        // call.
        initialized = true;
        // The environment mode name must match an ENV constant, or valueOf throws
        // IllegalArgumentException.
        ENV env = ENV.valueOf(NetworkGlobalConfig.getEnvironment().getEnvMode());
        GlobalAppRuntimeInfo.setEnv(env);
        initSessionCenter(NetworkGlobalConfig.getAppKey(), context, env);

        SSLSocketFactory sslSocketFactory = invokeContext.getSslSocketFactory();
        HostnameVerifier hostnameVerifier = invokeContext.getHostnameVerifier();
        // A null factory or verifier leaves the library's current SSL settings in place.
        if (sslSocketFactory != null) {
            HttpSslUtil.setSslSocketFactory(sslSocketFactory);
        }
        if (hostnameVerifier != null) {
            HttpSslUtil.setHostnameVerifier(hostnameVerifier);
        }
    }

    public void initCore(Context context) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "100600")) {
            StrategyCenterInitializer.init(context);
        } else {
            ipChange.ipc$dispatch("100600", new Object[]{this, context});
        }
    }

    private static void initSessionCenter(String appKey, Context context, ENV env) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100598")) {
            ipChange.ipc$dispatch("100598", new Object[]{appKey, context, env});
        } else if (appKey != null && env != null) {
            SessionCenter.init(context, appKey, env);
        }
    }

    public static NetworkInitializer getInstance() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "100591")) {
            return InstanceHolder.instance;
        }
        return (NetworkInitializer) ipChange.ipc$dispatch("100591", new Object[0]);
    }

    /**
     * The holder class is loaded on the first getInstance, so the class loader creates the
     * instance lazily and only once.
     */
    static class InstanceHolder {
        static NetworkInitializer instance = new NetworkInitializer();
    }
}
