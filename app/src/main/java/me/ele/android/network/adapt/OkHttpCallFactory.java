/*
 * Creates OkHttpCall instances that share one OkHttpClient built from a builder. setConfig must
 * run before newCall: it stores the Config2, applies the config's DNS authenticator, SSL socket
 * factory and hostname verifier to the builder, and builds the client. Until then, newCall fails
 * its null checks. Because setConfig mutates the shared builder and rebuilds the client, calls
 * created earlier keep the previous client.
 */
package me.ele.android.network.adapt;

import androidx.annotation.NonNull;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import me.ele.android.network.Authenticator;
import me.ele.android.network.Call2;
import me.ele.android.network.Checks;
import me.ele.android.network.Config2;
import me.ele.android.network.Converter2;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.Response2;

import okhttp3.OkHttpClient;

/**
 * OkHttp Call 的生成工厂类。
 */
public class OkHttpCallFactory implements Call2.CallFactory {

    private final OkHttpClient.Builder clientBuilder;
    private OkHttpClient client;
    private Config2 invokeContext;

    private OkHttpCallFactory(OkHttpClient.Builder clientBuilder) {
        this.clientBuilder = clientBuilder;
    }

    public static OkHttpCallFactory create() {
        // create starts from a default builder, while fromBuilder keeps whatever the caller
        // already set on its own builder.
        return new OkHttpCallFactory(new OkHttpClient.Builder());
    }

    public static OkHttpCallFactory fromBuilder(OkHttpClient.Builder okHttpClientBuilder) {
        return new OkHttpCallFactory(okHttpClientBuilder);
    }

    /**
     * 过程配置, 此方法线程不安全
     *
     * @param config 请求过程配置
     */
    @Override
    public void setConfig(@NonNull Config2 config) {
        Checks.checkNotNull(this.clientBuilder, "OkHttpCallFactory invoke context is null");
        Checks.checkNotNull(config, "invokeContext invoke context is null");
        this.invokeContext = config;

        Authenticator configItem = config.getAuthenticator();
        if (configItem != null) {
            // The resolver is a process-wide singleton, so only the Authenticator passed when it
            // was first created is kept.
            this.clientBuilder.dns(OkHttpDnsResolver.getInstance(configItem));
        }

        SSLSocketFactory sslFactory = config.getSslSocketFactory();
        HostnameVerifier hostnameVerifier = config.getHostnameVerifier();

        if (sslFactory != null) {
            this.clientBuilder.sslSocketFactory(sslFactory);
        }

        if (hostnameVerifier != null) {
            this.clientBuilder.hostnameVerifier(hostnameVerifier);
        }
        // The client is rebuilt on every setConfig, and settings applied by earlier calls stay on
        // the builder unless the new config overrides them.
        client = clientBuilder.build();
    }

    @Override
    public Call2 newCall(Request2 request, Converter2<Response2, ?> converter) {
        Checks.checkNotNull(client, "newCall's ok client is null");
        Checks.checkNotNull(invokeContext, "newCall's ok invoke context is null");
        return new OkHttpCall<>(client, invokeContext, request, converter);
    }
}
