/*
 * Turns a stream of X.509 certificates into an SSL socket factory. createSslContext loads every
 * certificate into a fresh in-memory key store and builds a TLS context. Its trust managers come
 * from that store, or, when allowAll is set, from TrustAllManager, which delegates to the
 * platform's default trust store. The public factory methods turn any Exception into a null
 * return.
 */
package me.ele.base.http;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collection;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslUtils {

    private SslUtils() {

    }

    /**
     * Equivalent to the two-argument form with allowAll set to false.
     */
    public static SSLSocketFactory createSocketFactory(InputStream cert) {
        try {
            return createSslContext(cert, false).getSocketFactory();
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Unreadable data or an empty certificate set gives null. An AssertionError from
     * createKeyStore is an Error rather than an Exception, so it passes through.
     */
    public static SSLSocketFactory createSocketFactory(InputStream certStream, boolean allowAll) {
        try {
            return createSslContext(certStream, allowAll).getSocketFactory();
        } catch (Exception ex) {
            return null;
        }
    }

    private static SSLContext createSslContext(InputStream certStream, boolean allowAll) {
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            Collection<? extends Certificate> certificates = factory.generateCertificates(certStream);
            // An empty set would build a store that trusts nothing, so it is rejected here and the
            // public callers turn the exception into null.
            if (certificates.isEmpty()) {
                throw new IllegalArgumentException("expected non-empty set of trusted certificates");
            }

            char[] password = "password".toCharArray();
            KeyStore keyStore = createKeyStore(password);

            // Each certificate's position becomes its alias, so three certificates are stored as
            // entries "0", "1" and "2".
            int index = 0;
            for (Certificate certificate : certificates) {
                String certificateAlias = Integer.toString(index++);
                keyStore.setCertificateEntry(certificateAlias, certificate);
            }

            // The store holds only certificate entries, so these key managers have no private key
            // to offer and no client certificate is presented.
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(keyStore, password);

            TrustManagerFactory trustManagerFactory = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);

            SSLContext sslContext = SSLContext.getInstance("TLS");

            // With allowAll the bundled store plays no part in trust, and server chains are
            // checked against the platform's default trust store instead.
            if (allowAll) {
                sslContext.init(keyManagerFactory.getKeyManagers(), new TrustManager[]{new TrustAllManager()}, new SecureRandom());
                return sslContext;

            } else {
                sslContext.init(keyManagerFactory.getKeyManagers(),
                        trustManagerFactory.getTrustManagers(),
                        new SecureRandom());

                return sslContext;
            }

        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }

    private static KeyStore createKeyStore(char[] password)
            throws GeneralSecurityException {
        try {
            KeyStore keystore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading from a null stream creates an empty store. An IOException is not expected on
            // that path, so it is rethrown as an AssertionError.
            keystore.load(null, password);
            return keystore;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Every check is forwarded to the platform's default X509TrustManager, so a certificate passes
     * only if the system trust store accepts it.
     */
    public static class TrustAllManager implements X509TrustManager {
        private final X509TrustManager delegate;

        private TrustAllManager() {
            delegate = platformTrustManager();
        }

        private static X509TrustManager platformTrustManager() {
            try {
                TrustManagerFactory factory = TrustManagerFactory
                        .getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null key store selects the system's default trusted certificates. The first
                // X509TrustManager found is used, and finding none raises IllegalStateException.
                factory.init((KeyStore) null);
                for (TrustManager trustManager : factory.getTrustManagers()) {
                    if (trustManager instanceof X509TrustManager) {
                        return (X509TrustManager) trustManager;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
            throw new IllegalStateException("no default X509TrustManager");
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return delegate.getAcceptedIssuers();
        }

        @Override
        public void checkClientTrusted(X509Certificate[] certificates,
                                       String authType) throws CertificateException {
            delegate.checkClientTrusted(certificates, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] certificates,
                                       String authType) throws CertificateException {
            delegate.checkServerTrusted(certificates, authType);
        }
    }
}
