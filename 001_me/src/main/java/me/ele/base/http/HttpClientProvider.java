/*
 * Keeps a process-wide HTTPS host, an optional HTTP proxy and one lazily built OkHttpClient in
 * static fields. getClient derives its client from the shared client's builder and adds a proxy
 * selector and, when available, a custom SSL socket factory. The selector reads the static proxy
 * on each connection, so setProxy still changes routing after the client is built. Lazy creation
 * has no locking and relies on being called on the UI thread, as annotated.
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

import javax.net.ssl.SSLSocketFactory;

import okhttp3.OkHttpClient;

public class HttpClientProvider {

    private static OkHttpClient client;
    public static final String CERT_FILE_NAME = "GeoTrust_Global_CA_All.pem";
    private static final String HTTPS_PREFIX = "https://";
    private static String host;
    private static Proxy proxy;
    private Application application;

    public HttpClientProvider(Application application) {
        this.application = application;
    }

    public static String getBaseUrl() {
        return HTTPS_PREFIX + host;
    }

    public static void setHost(String host) {
        HttpClientProvider.host = host;
    }

    public static String getHost() {
        return host;
    }

    public static void setProxy(String host, int port) {
        // A null or empty host clears the proxy so the selector falls back to the system default;
        // createUnresolved defers DNS for the proxy host until connection time.
        proxy = TextUtils.isEmpty(host) ? null : new Proxy(Proxy.Type.HTTP,
                InetSocketAddress.createUnresolved(host, port));
    }

    @UiThread
    public static OkHttpClient getClient(Application application) {
        // Once built, the cached client is returned unchanged, so a later SSL factory is not
        // picked up; proxy changes still apply through the selector.
        if (client != null) {
            return client;
        }

        // newBuilder keeps the shared client's cookie jar, interceptor, DNS, dispatcher and
        // connection pool, so both clients share threads and connections.
        OkHttpClient.Builder builder = HttpClients.newClientBuilder()
                .proxySelector(createProxySelector());

        try {
            // Any Throwable from the provider is swallowed and the client keeps the platform's
            // default TLS setup.
            SSLSocketFactory factory = SslSocketFactoryProvider.getInstance().getSocketFactory();
            builder.sslSocketFactory(factory);
        } catch (Throwable ignored) {
        }


        client = builder.build();

        return client;
    }

    private static Executor createExecutor() {
        return new Executor() {
            @Override
            public void execute(@NonNull Runnable command) {
                MainThreadHandler.HANDLER.post(command);
            }
        };
    }

    private static ProxySelector createProxySelector() {
        return new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // An explicit proxy wins for every URI; otherwise routing is whatever the system
                // default selector returns.
                if (proxy != null) {
                    return Collections.singletonList(proxy);
                }

                return ProxySelector.getDefault().select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress socketaddress, IOException ioe) {
                // Only checks arguments; a failed proxy is not recorded, so the same proxy is
                // offered again next time.
                if (uri == null || socketaddress == null || ioe == null) {
                    throw new IllegalArgumentException();
                }
            }
        };
    }
}
