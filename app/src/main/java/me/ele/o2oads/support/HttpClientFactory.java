/*
 * Builds an OkHttpClient from the shared HttpClientHolder builder. In debug builds, it first
 * replaces the TLS socket factory with one built from a custom trust manager. If that setup
 * throws, the exception is swallowed and the builder keeps its defaults.
 */
package me.ele.o2oads.support;

import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import me.ele.base.DebugConfig;
import me.ele.base.http.HttpClientHolder;

import okhttp3.OkHttpClient;

public class HttpClientFactory {

    public static OkHttpClient createClient() {
        OkHttpClient.Builder builder = HttpClientHolder.newClientBuilder();
        if (DebugConfig.DEBUG) {
            try {
                final SSLContext sslContext = SSLContext.getInstance("TLS");
                final X509TrustManager trustAllCert = new X509TrustManager() {
                    @Override
                    public void checkServerTrusted(java.security.cert.X509Certificate[] chain,
                                                   String authType) {
                    }

                    @Override
                    public void checkClientTrusted(java.security.cert.X509Certificate[] chain,
                                                   String authType) {
                    }

                    @Override
                    public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                        return new java.security.cert.X509Certificate[0];
                    }
                };

                sslContext.init(null, new TrustManager[]{trustAllCert}, null);
                builder.sslSocketFactory(sslContext.getSocketFactory(), trustAllCert);
            } catch (Exception ignore) {
            }
        }

        // Reached on every path, including when the debug setup failed.
        return builder.build();
    }

}
