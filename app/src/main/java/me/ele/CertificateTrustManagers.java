/*
 * Builds an X509TrustManager from the certificates read from a given stream. The certificates are
 * parsed as X.509 and stored in a new, empty in-memory KeyStore of the platform default type,
 * under aliases 0, 1, 2 and so on. The default TrustManagerFactory is then initialized from that
 * store, and the single X509TrustManager it produces is returned.
 */
package me.ele;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.Collection;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CertificateTrustManagers {
    public static X509TrustManager createTrustManager(final InputStream rootCaCertificateStream)
            throws GeneralSecurityException {
        final CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        final Collection<? extends Certificate> trustedCerts =
                certificateFactory.generateCertificates(rootCaCertificateStream);

        // This gives callers an argument error, rather than a trust manager built from an empty
        // store.
        if (trustedCerts.isEmpty()) {
            throw new IllegalArgumentException("expected non-empty set of trusted certificates");
        }

        final char[] password = "password".toCharArray();
        final KeyStore keyStore = createKeyStore(password);
        int index = 0;
        for (Certificate certificate : trustedCerts) {
            // Aliases serve only as unique labels: three certificates become the entries 0, 1 and
            // 2.
            keyStore.setCertificateEntry(Integer.toString(index++), certificate);
        }

        final String km = KeyManagerFactory.getDefaultAlgorithm();
        final KeyManagerFactory kmf = KeyManagerFactory.getInstance(km);
        kmf.init(keyStore, password);

        final String tm = TrustManagerFactory.getDefaultAlgorithm();
        final TrustManagerFactory tmf = TrustManagerFactory.getInstance(tm);
        tmf.init(keyStore);
        final TrustManager[] trustManagers = tmf.getTrustManagers();

        // The cast in the return statement depends on this check of the array's length and element
        // type.
        if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
            throw new IllegalStateException("Unexpected default trust managers:" +
                    Arrays.toString(trustManagers));
        }

        return (X509TrustManager) trustManagers[0];
    }

    private static KeyStore createKeyStore(char[] password) throws GeneralSecurityException {
        KeyStore result;

        try {
            final String keyStoreType = KeyStore.getDefaultType();
            result = KeyStore.getInstance(keyStoreType);
            // Loading from a null stream creates an empty store, and no IOException is expected,
            // so one that occurs becomes an AssertionError.
            result.load(null, password);
        } catch (IOException e) {
            throw new AssertionError(e);
        }

        return result;
    }
}
