/*
 * Holds one lazily created, process-wide HTTP client and a lazily built StatsImageLoader. The
 * client has 10-second connect, read and write timeouts, a default interceptor, TLS settings from
 * ClientConfig and retry on failure. Every method except the constructor first asks
 * AndroidInstantRuntime whether $ipChange supports that method's id string. If it does, the method
 * hands the call and its arguments to ipc$dispatch and returns that result instead of running its
 * own body.
 */
package com.lorradex.jsbridge2;

import android.annotation.SuppressLint;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.adcache.HttpClient;
import com.lorradex.autotest.ClientConfig;
import com.lorradex.feature2.FeatureGate;
import com.lorradex.http8.Dispatcher2;
import com.lorradex.image2.StatsImageLoader;
import com.lorradex.rn.Interceptor2;
import com.lorradex.tw.DebugSettings;
import com.lorradex.zs.VersionInfo;

import java.util.concurrent.TimeUnit;

@VersionInfo(value={0,1,650,23})
public class NetworkClient {
    @SuppressLint("StaticFieldLeak")
    public static volatile NetworkClient instance;
    public StatsImageLoader dataManager;
    // Field initializers run before the constructor body, so the client already exists when the
    // constructor tunes its dispatcher.
    public final HttpClient client = new HttpClient.ClientBuilder()
            .connectTimeout(10000L, TimeUnit.MILLISECONDS)
            .readTimeout(10000L, TimeUnit.MILLISECONDS)
            .writeTimeout(10000L, TimeUnit.MILLISECONDS)
            .addInterceptor(new Interceptor2.DefaultInterceptor())
            .sslSocketFactory(ClientConfig.sslSocketFactory())
            .hostnameVerifier(ClientConfig.hostnameVerifier())
            .retryOnFailure(true)
            .build();

    public static NetworkClient getInstance() {
        IpChange working = $ipChange;
        if (AndroidInstantRuntime.support(working, "196645")) {
            return (NetworkClient) working.ipc$dispatch("196645", new Object[0]);
        }
        // Double-checked locking: the volatile field lets the second null check, made under the
        // lock, see a fully built instance, so only one thread creates it.
        if (instance == null) {
            synchronized (NetworkClient.class) {
                if (instance == null) {
                    // The gate is set once, on first creation: an environment value of 2 turns it
                    // off, and any other value turns it on.
                    boolean enabled = DebugSettings.getInstance().getEnvironment() != 2;
                    FeatureGate.getInstance().setEnabled(enabled);
                    instance = new NetworkClient();
                }
            }
        }
        return instance;
    }

    private NetworkClient() {
        Dispatcher2 dispatcher = client.dispatcher();
        // Request limits are applied only when the client exposes a dispatcher: at most 32
        // concurrent requests per host, with the overall cap taken from DebugSettings.
        if (dispatcher != null) {
            dispatcher.setMaxRequestsPerHost(32);
            dispatcher.setMaxRequests(DebugSettings.getInstance().getMaxRequests());
        }
    }

    public HttpClient getClient() {
        IpChange working = $ipChange;
        if (AndroidInstantRuntime.support(working, "196639")) {
            return (HttpClient) working.ipc$dispatch("196639", new Object[]{this});
        }
        return this.client;
    }

    public StatsImageLoader getDataManager() {
        IpChange working = $ipChange;
        if (AndroidInstantRuntime.support(working, "196642")) {
            return (StatsImageLoader) working.ipc$dispatch("196642", new Object[]{this});
        }
        ensureInitialized();
        return this.dataManager;
    }

    private void ensureInitialized() {
        IpChange working = $ipChange;
        if (AndroidInstantRuntime.support(working, "196635")) {
            working.ipc$dispatch("196635", new Object[]{this});
            return;
        }
        if (this.dataManager == null) {
            this.dataManager = new StatsImageLoader();
        }
    }

    private static transient IpChange $ipChange;

}
