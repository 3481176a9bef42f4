/*
 * Holds process-wide HTTP settings in static fields: the base host, an optional HTTP proxy and one
 * cached OkHttpClient. getHttpClient builds that client once from the shared factory builder, so
 * it inherits the cookie jar, interceptor, dispatcher and DNS. It then adds a proxy selector and,
 * when one can be created, the custom SSL socket factory. The selector reads the proxy field on
 * every request, so setProxy still takes effect after the client exists.
 */
package me.ele.base.http;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;

public class HttpClientConfig {

    public static final String CA_CERT_FILE = "GeoTrust_Global_CA_All.pem";
    private static final String HTTPS_PREFIX = "https://";
    private static String baseHost;
    private static OkHttpClient client;
    private static Proxy proxy = null;
    private Application application;

    public HttpClientConfig(Application application) {
        this.application = application;
    }

    public static String getBaseUrl() {
        return HTTPS_PREFIX + baseHost;
    }

    public static void setBaseHost(String baseHost) {
        HttpClientConfig.baseHost = baseHost;
    }

    public static String getBaseHost() {
        return baseHost;
    }

    /**
     * An empty or null host clears the proxy; the address is left unresolved so the name is looked
     * up when connecting.
     */
    public static void setProxy(String proxyHost, int proxyPort) {
        proxy = TextUtils.isEmpty(proxyHost) ? null : new
                Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(proxyHost, proxyPort));
    }

    @UiThread
    public static OkHttpClient getHttpClient(Application application) {
        if (client != null) {
            return client;
        }
        OkHttpClient.Builder builder = HttpClientFactory.newClientBuilder()
                .proxySelector(createProxySelector());


        // If the SSL factory cannot be created, the client keeps OkHttp's default TLS setup
        // instead of failing.
        try {
            builder.sslSocketFactory(SslSocketProvider.getInstance().getSocketFactory());
        } catch (Throwable e) {
            //ignore this.
        }
        client = builder.build();
        return client;
    }


    private static Executor createMainExecutor() {
        return new Executor() {
            @Override
            public void execute(@NonNull Runnable command) {
                MainHandler.MAIN_HANDLER.post(command);
            }
        };
    }

    private static ProxySelector createProxySelector() {
        return new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // A set proxy replaces the system choice for every URI; otherwise the JVM default
                // selector decides.
                if (proxy != null) {
                    return Collections.singletonList(proxy);
                }
                return ProxySelector.getDefault().select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress socketAddress, IOException e) {
                // Only checks its arguments: a null one raises IllegalArgumentException, otherwise
                // the failure is not recorded.
                if (uri == null || socketAddress == null || e == null) {
                    throw new IllegalArgumentException();
                }
            }
        };
    }


}
