/*
 * Builds one shared TLS socket factory on first request, backed by the platform's default trust
 * store. It hands out that factory together with the trust manager it was initialized with.
 * getInstance creates the single instance under a class lock, and a construction failure surfaces
 * from getInstance as IllegalStateException.
 */
package me.ele.star.common.waimaihostutils.Https;

import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The TLS socket factory and trust manager the waimai HTTP clients use: the platform's default
 * trust store, built once.
 */
public class WMSSLSocketClient {

    /**
     * Volatile so that a thread seeing a non-null value also sees its final fields fully set.
     */
    private static volatile WMSSLSocketClient instance;

    private final X509TrustManager trustManager;
    private final SSLSocketFactory sslSocketFactory;

    private WMSSLSocketClient() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trust anchors.
            factory.init((KeyStore) null);
            X509TrustManager found = null;
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    found = (X509TrustManager) manager;
                    break;
                }
            }
            if (found == null) {
                throw new IllegalStateException("no X509TrustManager");
            }
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers and a null random source mean no client certificate and the
            // default randomness.
            context.init(null, new TrustManager[]{found}, null);
            trustManager = found;
            sslSocketFactory = context.getSocketFactory();
        } catch (Exception e) {
            // Any failure, checked or runtime, is wrapped here, so instance stays null and a later
            // getInstance call tries again.
            throw new IllegalStateException(e);
        }
    }

    public static WMSSLSocketClient getInstance() {
        if (instance == null) {
            synchronized (WMSSLSocketClient.class) {
                if (instance == null) {
                    instance = new WMSSLSocketClient();
                }
            }
        }
        return instance;
    }

    public SSLSocketFactory getSSLSocketFactory() {
        return sslSocketFactory;
    }

    public X509TrustManager getTrustManager() {
        return trustManager;
    }
}
