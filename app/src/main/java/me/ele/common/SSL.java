/*
 * Builds one shared TLS socket factory whose trust comes from X.509 certificates stored in chunks
 * of a bundled PNG resource. get creates it lazily with double-checked locking, and create tries
 * the bundled certificates first. If the context, the resource or the certificate parsing fails,
 * it falls back to the platform's default trust store. Only if TLS itself is unavailable does it
 * throw.
 */
package me.ele.common;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import me.ele.R;
import me.ele.annotations.Experimental;
import me.ele.foundation.Application;
import me.ele.util.IOUtils;
import me.ele.util.MTPngReader;

public class SSL {

    /**
     * Volatile, so a thread that sees a non-null value in the unlocked check of get also sees a
     * fully built factory.
     */
    private static volatile SSLSocketFactory factory;

    // chunk type of the bundled PNG whose data is a certificate
    private static final int MTCT = 0x6d744374;

    public static SSLSocketFactory get() {
        if (factory == null) {
            synchronized (SSL.class) {
                if (factory == null) {
                    factory = create();
                }
            }
        }
        return factory;
    }

    /**
     * Builds a new factory on each call without touching the cached one, and never returns null:
     * the result is either from the bundled key store or from the default trust store.
     */
    @Experimental
    public static SSLSocketFactory create() {
        Context context = Application.getApplicationContext();
        KeyStore keyStore = null;
        if (context != null) {
            try {
                keyStore = loadKeyStore(context);
            } catch (Exception ignored) {
            }
        }
        SSLSocketFactory factory = null;
        if (keyStore != null) {
            try {
                factory = loadSSLFactory(keyStore);
            } catch (GeneralSecurityException ignored) {
            }
        }
        try {
            // Reached when the key store could not be loaded or rejected by the trust manager;
            // passing null gives the default trust store.
            factory = (factory != null ? factory : loadSSLFactory(null));
        } catch (GeneralSecurityException e) {
            // Means even the default TLS context could not be made.
            throw new AssertionError("no TLS");
        }
        return factory;
    }

    private static SSLSocketFactory loadSSLFactory(KeyStore keyStore) throws GeneralSecurityException {
        String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
        // A null key store makes the factory use the platform's default trusted certificates.
        tmf.init(keyStore);
        TrustManager[] trustManagers = tmf.getTrustManagers();
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, trustManagers, null);
        return sslContext.getSocketFactory();
    }

    // Collects the still valid certificates stored in the chunks of a bundled PNG resource.
    private static KeyStore loadKeyStore(Context context) throws GeneralSecurityException, IOException {
        MTPngReader reader = null;
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null starts an empty in-memory store to fill below.
            keyStore.load(null);
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            InputStream stream = context.getResources().openRawResource(R.raw.foundation_logo);
            reader = new MTPngReader(stream);
            // Counts only stored certificates, so aliases stay contiguous: with three matching
            // chunks where the second is expired, the store holds mt_0 and mt_1.
            int length = 0;
            MTPngReader.ChunkBlock block;
            while ((block = reader.readBlock()) != null) {
                if (block.type == MTCT) {
                    ByteArrayInputStream bais = new ByteArrayInputStream(block.data);
                    // A chunk that does not parse throws a CertificateException out of this
                    // method, and create then falls back to the default trust store.
                    X509Certificate certificate = (X509Certificate) factory.generateCertificate(bais);
                    try {
                        // Expired or not yet valid certificates are left out instead of failing
                        // the whole load.
                        certificate.checkValidity();
                    } catch (CertificateException ignore) {
                        continue;
                    }
                    keyStore.setCertificateEntry("mt_" + length, certificate);
                    length++;
                }
            }
            return keyStore;
        } finally {
            // Runs on every exit path, including parse failures, so the resource stream is always
            // released.
            IOUtils.closeQuietly(reader);
        }
    }
}
