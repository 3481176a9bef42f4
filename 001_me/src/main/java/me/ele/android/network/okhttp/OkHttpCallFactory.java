/*
 * Creates OkHttpCall instances that share one OkHttp client, built from a supplied or default
 * OkHttpClient.Builder. configure must run before newCall: it stores the NetworkConfig, installs
 * an event listener factory, routes DNS through the config's dispatcher when one exists, applies
 * any custom SSL socket factory and hostname verifier, and then builds the client. Until then
 * newCall fails its null checks. Calling configure again mutates the same builder and replaces the
 * client, affecting only calls created afterwards.
 */
package me.ele.android.network.okhttp;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import me.ele.android.network.Call2;
import me.ele.android.network.Checks;
import me.ele.android.network.ConnectionPool2;
import me.ele.android.network.Converter2;
import me.ele.android.network.NetworkConfig;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.Response2;

import okhttp3.Dns;
import okhttp3.OkHttpClient;

public class OkHttpCallFactory implements Call2.CallFactory {
    private static transient IpChange $ipChange;
    /**
     * configure adds its settings to this builder; with createWith, the caller's builder is
     * changed in place.
     */
    private final OkHttpClient.Builder clientBuilder;
    private OkHttpClient client;
    private NetworkConfig invokeContext;

    static {
        ReportUtil.addClassCallTime(-663385498);
        ReportUtil.addClassCallTime(2006213645);
    }

    private OkHttpCallFactory(OkHttpClient.Builder builder) {
        this.clientBuilder = builder;
    }

    @Override
    public void configure(@NonNull final NetworkConfig networkConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114063")) {
            ipChange.ipc$dispatch("114063", new Object[]{this, networkConfig});
            return;
        }
        // A null builder from createWith(null) is first caught here, at configure time.
        Checks.checkNotNull(this.clientBuilder, "OkHttpCallFactory invoke context is null");
        Checks.checkNotNull(networkConfig, "invokeContext invoke context is null");
        this.invokeContext = networkConfig;
        this.clientBuilder.eventListenerFactory(new OkHttpEventListenerFactory(this.invokeContext));
        final ConnectionPool2 dispatcher = networkConfig.getDispatcher();
        // Without a dispatcher the builder's existing DNS setting is left in place.
        if (dispatcher != null) {
            this.clientBuilder.dns(new Dns() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1858302605);
                    ReportUtil.addClassCallTime(-1308102839);
                }

                @Override
                public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "114018")) {
                        return (List) ipChange.ipc$dispatch("114018", new Object[]{this, hostname});
                    }
                    // Each host lookup goes to the dispatcher with the scheme string "https",
                    // whatever the request's scheme, and its address list is handed back to
                    // OkHttp.
                    return dispatcher.lookup(hostname, "https").getAddresses();
                }
            });
        }
        SSLSocketFactory socketFactory = networkConfig.getSocketFactory();
        HostnameVerifier hostnameVerifier = networkConfig.getHostnameVerifier();
        // Each override applies only when the config supplies one; otherwise the builder keeps
        // what it already had.
        if (socketFactory != null) {
            this.clientBuilder.sslSocketFactory(socketFactory);
        }
        if (hostnameVerifier != null) {
            this.clientBuilder.hostnameVerifier(hostnameVerifier);
        }
        this.client = this.clientBuilder.build();
    }

    @Override
    public Call2 newCall(Request2 request, Converter2<Response2, ?> converter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114069")) {
            return (Call2) ipChange.ipc$dispatch("114069", new Object[]{this, request, converter});
        }
        // Both checks fail until configure has run at least once.
        Checks.checkNotNull(this.client, "newCall's ok client is null");
        Checks.checkNotNull(this.invokeContext, "newCall's ok invoke context is null");
        return new OkHttpCall<>(this.client, this.invokeContext, request, converter);
    }

    public static OkHttpCallFactory create() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114052")) {
            return (OkHttpCallFactory) ipChange.ipc$dispatch("114052", new Object[0]);
        }
        return new OkHttpCallFactory(new OkHttpClient.Builder());
    }

    public static OkHttpCallFactory createWith(OkHttpClient.Builder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114058")) {
            return (OkHttpCallFactory) ipChange.ipc$dispatch("114058", new Object[]{builder});
        }
        return new OkHttpCallFactory(builder);
    }
}
