/*
 * Builds SSL socket factories and a hostname verifier for HTTPS clients. createSocketFactory reads
 * X.509 certificates from a stream into an in-memory key store and builds a TLS context whose
 * trust managers come either from that store or from TrustAllManager. Any failure makes the public
 * factory methods return null rather than throw. TrustAllManager forwards every client and server
 * check to the platform's default X509TrustManager, and the hostname verifier forwards to the
 * platform default verifier. Every method first consults the static $ipChange hook and, when
 * support reports true for that method's id, returns the dispatched result instead of running its
 * own body.
 */
package me.ele.base.http;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collection;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslSocketFactories {
    /**
     * Static hook read at the top of every method, including the hook checks inside the nested
     * class, which has its own field.
     */
    private static transient IpChange $ipChange;

    /**
     * Private so the class is used only through its static methods.
     */
    private SslSocketFactories() {

    }

    /**
     * Equivalent to the two-argument overload with trustAll false.
     */
    public static SSLSocketFactory createSocketFactory(InputStream caInputStream) {

        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "86447")) {
            return (SSLSocketFactory) ipChange.ipc$dispatch("86447", new Object[]{caInputStream});
        }

        SSLSocketFactory factory = null;
        try {
            // Any Exception, including an IllegalArgumentException for an empty stream or a
            // wrapped GeneralSecurityException, is swallowed, so callers must handle a null
            // factory.
            factory = createSslContext(caInputStream, false).getSocketFactory();
        } catch (Exception ignored) {

        }
        return factory;
    }

    public static SSLSocketFactory createSocketFactory(InputStream caInputStream, boolean trustAll) {

        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "86453")) {
            return (SSLSocketFactory) ipChange.ipc$dispatch("86453", new Object[]{caInputStream, trustAll});
        }

        SSLSocketFactory factory = null;
        try {
            factory = createSslContext(caInputStream, trustAll).getSocketFactory();
        } catch (Exception ignored) {

        }
        return factory;
    }

    /**
     * Reads the stream to its end but does not close it, so the caller keeps ownership of it.
     */
    private static SSLContext createSslContext(InputStream certInputStream, boolean trustAll) {

        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "86457")) {
            return (SSLContext) ipChange.ipc$dispatch("86457", new Object[]{certInputStream, trustAll});
        }

        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");

            // A malformed stream raises CertificateException, a GeneralSecurityException that is
            // rethrown below as RuntimeException.
            Collection<? extends Certificate> caList = certificateFactory.generateCertificates(
                    certInputStream);
            // An empty stream yields no certificates, and this exception makes the public
            // factories return null.
            if (caList.isEmpty()) {
                throw new IllegalArgumentException("expected non-empty set of trusted certificates");
            }

            // put the certificates into a key store
            char[] passwordToCharArray = "password".toCharArray(); // Any password will work.
            KeyStore keyStore = createKeyStore(passwordToCharArray);
            // Aliases are "0", "1" and so on in stream order, so no certificate overwrites another
            // entry.
            int index = 0;
            for (Certificate certificate : caList) {
                String certificateAlias = Integer.toString(index++);
                keyStore.setCertificateEntry(certificateAlias, certificate);
            }

            // use it to build the key and trust managers.
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(
                    KeyManagerFactory.getDefaultAlgorithm());
            // The store holds only certificate entries, so these key managers have no private key
            // to present.
            keyManagerFactory.init(keyStore, passwordToCharArray);
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            // This trust manager is used only when trustAll is false.
            trustManagerFactory.init(keyStore);

            SSLContext sslContext = SSLContext.getInstance("TLS");
            // With trustAll, the loaded certificates play no part in trust; checks go to the
            // platform default store through TrustAllManager.
            if (trustAll) {
                sslContext.init(
                        keyManagerFactory.getKeyManagers(),
                        new TrustManager[]{new TrustAllManager()},
                        new SecureRandom());
            } else {
                sslContext.init(
                        keyManagerFactory.getKeyManagers(),
                        trustManagerFactory.getTrustManagers(),
                        new SecureRandom());
            }
            return sslContext;
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Loading with a null stream creates an empty store of the platform's default type. An
     * IOException is not expected there, so it is rethrown as an AssertionError.
     */
    private static KeyStore createKeyStore(char[] passwordToCharArray)
            throws GeneralSecurityException {

        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "86440")) {
            return (KeyStore) ipChange.ipc$dispatch("86440", new Object[]{passwordToCharArray});
        }

        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, passwordToCharArray);
            return keyStore;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Creates an "SSL" context with no key managers and TrustAllManager; an unavailable algorithm
     * or init failure leaves the result null.
     */
    public static SSLSocketFactory createTrustAllSocketFactory() {

        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "86428")) {
            return (SSLSocketFactory) ipChange.ipc$dispatch("86428", new Object[0]);
        }

        SSLSocketFactory ssfFactory = null;

        try {
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, new TrustManager[]{new TrustAllManager()}, new SecureRandom());

            ssfFactory = sc.getSocketFactory();
        } catch (NoSuchAlgorithmException | KeyManagementException e) {

        }

        return ssfFactory;
    }

    public static HostnameVerifier trustAllHostnameVerifier() {

        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "86423")) {
            return (HostnameVerifier) ipChange.ipc$dispatch("86423", new Object[0]);
        }

        // Hostname checks go through verifyHostname so the hook can replace it.
        return (hostname, session) -> verifyHostname(hostname, session);
    }

    private static boolean verifyHostname(String hostname, SSLSession sslSession) {

        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "86433")) {
            return ((Boolean) ipChange.ipc$dispatch("86433", new Object[]{hostname, sslSession})).booleanValue();
        }

        // The default verifier is fetched on every call, so a later
        // HttpsURLConnection.setDefaultHostnameVerifier takes effect immediately.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
    }

    public static class TrustAllManager implements X509TrustManager {
        private static transient IpChange $ipChange;

        /**
         * A fresh factory initialised with a null KeyStore gives the platform's default trust
         * store, and the first X509TrustManager is returned. Lookup failures surface as
         * CertificateException, which rejects the chain being checked.
         */
        private static X509TrustManager platformTrustManager() throws CertificateException {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(
                        TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager trustManager : factory.getTrustManagers()) {
                    if (trustManager instanceof X509TrustManager) {
                        return (X509TrustManager) trustManager;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new CertificateException(e);
            }
            throw new CertificateException("no default X509TrustManager available");
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {

            final IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "86480")) {
                return (X509Certificate[]) ipChange.ipc$dispatch("86480", new Object[]{this});
            }

            // Reports no accepted issuers, so peers get no list of acceptable certificate
            // authorities.
            return new X509Certificate[0];
        }

        @Override
        public void checkClientTrusted(X509Certificate[] certs, String authType)
                throws CertificateException {

            final IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "86473")) {
                ipChange.ipc$dispatch("86473", new Object[]{this, certs, authType});
                return;
            }

            // The platform manager is rebuilt on each check, so nothing is cached between calls.
            platformTrustManager().checkClientTrusted(certs, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] certs, String authType)
                throws CertificateException {

            final IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "86476")) {
                ipChange.ipc$dispatch("86476", new Object[]{this, certs, authType});
                return;
            }

            // Server chains pass only if the platform default trust manager accepts them.
            platformTrustManager().checkServerTrusted(certs, authType);
        }
    }
}
