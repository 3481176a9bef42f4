/*
 * Builds SSLSocketFactory and HostnameVerifier instances for HTTPS clients. createSocketFactory
 * reads X.509 certificates from a stream into an in-memory KeyStore, derives key and trust
 * managers from it, and returns the socket factory of a TLS context; when trustAll is set,
 * TrustAllManager takes the place of the derived trust managers. createTrustAllSocketFactory and
 * allHostsVerifier return objects built on TrustAllManager and acceptAllHosts without reading any
 * certificate. Each static method first forwards to a registered runtime patch for its id when one
 * exists.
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
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslHelper {
    private static transient /* synthetic */ IpChange $ipChange;

    private SslHelper() {
        // Does nothing
    }

    /**
     * Behaves like the two-argument overload with trustAll false. Any Exception while building the
     * context, including the RuntimeException that wraps security errors, yields null.
     */
    public static SSLSocketFactory createSocketFactory(InputStream certificate) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106715")) {
            return (SSLSocketFactory) ipChange.ipc$dispatch("106715", new Object[]{certificate});
        }

        try {
            return createSslContext(certificate, false).getSocketFactory();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Callers must handle a null result, which is returned in place of any Exception thrown while
     * building the context.
     */
    public static SSLSocketFactory createSocketFactory(InputStream certificate, boolean trustAll) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106718")) {
            return (SSLSocketFactory) ipChange.ipc$dispatch("106718", new Object[]{certificate, Boolean.valueOf(trustAll)});
        }

        try {
            return createSslContext(certificate, trustAll).getSocketFactory();
        } catch (Exception e) {
            return null;
        }
    }

    private static SSLContext createSslContext(InputStream certificate, boolean trustAll) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106723")) {
            return (SSLContext) ipChange.ipc$dispatch("106723", new Object[]{certificate, Boolean.valueOf(trustAll)});
        }

        try {
            // generateCertificates reads every certificate in the stream, so a bundle of several
            // PEM certificates becomes several entries.
            Collection<? extends Certificate> certificates = CertificateFactory
                .getInstance("X.509")
                .generateCertificates(certificate);
            if (certificates.isEmpty()) {
                // An empty bundle throws here, and the public overloads turn that into a null
                // factory.
                throw new IllegalArgumentException("expected non-empty set of trusted certificates");
            }

            // Create a KeyStore containing our trusted CAs
            char[] password = "password".toCharArray(); // Any password will work.
            KeyStore keyStore = createKeyStore(password);

            int index = 0;
            for (Certificate cert : certificates) {
                // Aliases are positional: the first certificate is stored as "0", the second as
                // "1", and so on, so no two entries collide.
                String certificateAlias = Integer.toString(index++);
                keyStore.setCertificateEntry(certificateAlias, cert);
            }

            // Create a KeyManager backed by our KeyStore.
            KeyManagerFactory keyManagerFactory =
                KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            // The key managers come from the same store, which holds only trusted certificate
            // entries and no private keys.
            keyManagerFactory.init(keyStore, password);

            // Create a TrustManager that trusts the CAs in our KeyStore.
            TrustManagerFactory trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");

            // With trustAll set, the managers from trustManagerFactory go unused, though the
            // certificates must still parse for the context to be built.
            if (trustAll) {
                sslContext.init(keyManagerFactory.getKeyManagers(), new TrustManager[] {new TrustAllManager()},
                    new SecureRandom());
            } else {
                sslContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(),
                    new SecureRandom());
            }
            return sslContext;
        } catch (GeneralSecurityException e) {
            // Checked security errors are rethrown unchecked, so the public overloads can catch
            // them as Exception.
            throw new RuntimeException(e);
        }
    }

    private static KeyStore createKeyStore(char[] password) throws GeneralSecurityException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106709")) {
            return (KeyStore) ipChange.ipc$dispatch("106709", new Object[]{password});
        }

        try {
            // Create an empty KeyStore
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream initialises an empty store of the platform's default
            // type.
            keyStore.load(null, password);
            return keyStore;
        } catch (IOException e) {
            // AssertionError is an Error, not an Exception, so the catch blocks in
            // createSocketFactory do not catch it.
            throw new AssertionError(e);
        }
    }

    public static SSLSocketFactory createTrustAllSocketFactory() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106699")) {
            return (SSLSocketFactory) ipChange.ipc$dispatch("106699", new Object[0]);
        }

        SSLSocketFactory ssfFactory = null;
        try {
            // Unlike createSslContext, this uses the SSL protocol name and null key managers.
            // Either checked exception leaves the result null.
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, new TrustManager[] {new TrustAllManager()}, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
        } catch (KeyManagementException e) {
        }
        return ssfFactory;
    }

    public static HostnameVerifier allHostsVerifier() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106696")) {
            return (HostnameVerifier) ipChange.ipc$dispatch("106696", new Object[0]);
        }

        // The returned verifier answers every host and session with the result of acceptAllHosts.
        return (hostname, session) -> acceptAllHosts(hostname, session);
    }

    private static boolean acceptAllHosts(String hostname, SSLSession session) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106706")) {
            return ((Boolean) ipChange.ipc$dispatch("106706", new Object[]{hostname, session})).booleanValue();
        }

        return true;
    }

    /**
     * Without a runtime patch, its check methods return without throwing and getAcceptedIssuers
     * reports an empty array.
     */
    public static class TrustAllManager implements X509TrustManager {
        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "106667")) {
                ipChange.ipc$dispatch("106667", new Object[]{this, chain, authType});
            }
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "106671")) {
                ipChange.ipc$dispatch("106671", new Object[]{this, chain, authType});
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "106675")) {
                return (X509Certificate[]) ipChange.ipc$dispatch("106675", new Object[]{this});
            }

            return new X509Certificate[0];
        }
    }


}
