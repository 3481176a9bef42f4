/*
 * Static helpers for network access: reading the package name and version, building a TLS socket
 * factory that trusts certificates read from a stream, issuing a request that only yields its
 * status code, composing query URLs and checking connectivity. createSocketFactory wraps
 * createSslContext, which fills a keystore from createKeyStore, and its result can be passed to
 * fetchResponseCode. createExecutor supplies the thread pool UbtReporter uses for its posts.
 */
package me.ele.UBTValidator;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Pair;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

final class NetworkUtils {

    /**
     * Returns the package name paired with its versionName, or null when the package manager
     * cannot find the package.
     */
    static Pair<String, String> getPackageAndVersion(Context context) {
        try {
            String packageName = context.getPackageName();
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            return Pair.create(packageName, pInfo.versionName);
        } catch (PackageManager.NameNotFoundException ne) {
            // Ignore
        }
        return null;
    }

    /**
     * Any failure, including the unchecked ones thrown by createSslContext, turns into null, which
     * fetchResponseCode treats as keeping the connection's default factory.
     */
    static SSLSocketFactory createSocketFactory(InputStream cert) {
        SSLSocketFactory ret;
        try {
            ret = createSslContext(cert).getSocketFactory();
        } catch (Exception e) {
            ret = null;
        }
        return ret;
    }

    private static SSLContext createSslContext(InputStream cert) {
        SSLContext ret;
        try {
            // Every certificate in the stream is read; an empty result is rejected with
            // IllegalArgumentException.
            final CertificateFactory cf = CertificateFactory.getInstance("X.509");
            final Collection<? extends java.security.cert.Certificate> certificates = cf.generateCertificates(cert);
            if (certificates.isEmpty()) {
                throw new IllegalArgumentException("expected non-empty set of trusted certificates");
            }

            // The same password has to reach both createKeyStore and keyManagerFactory.init, since
            // both the in-memory store and the key manager read it.
            final char[] password = "password".toCharArray();
            final KeyStore keyStore = createKeyStore(password);
            int index = 0;
            for (Certificate certificate : certificates) {
                // Aliases are the running index, so three certificates are stored as "0", "1" and
                // "2".
                final String certificateAlias = Integer.toString(index++);
                keyStore.setCertificateEntry(certificateAlias, certificate);
            }

            // Use it to build an X509 trust manager.
            final KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(
                    KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(keyStore, password);
            final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            // Trust is built from these certificate entries alone, so the context accepts servers
            // chained to the given certificates instead of the platform's default set.
            trustManagerFactory.init(keyStore);
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(
                    keyManagerFactory.getKeyManagers(),
                    trustManagerFactory.getTrustManagers(),
                    new SecureRandom());
            ret = sslContext;
        } catch (GeneralSecurityException e) {
            // Security failures surface as an unchecked RuntimeException, which
            // createSocketFactory catches.
            throw new RuntimeException(e);
        }
        return ret;
    }

    private static KeyStore createKeyStore(char[] keyStorePassword) throws GeneralSecurityException {
        try {
            KeyStore ret = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading from a null stream creates an empty keystore; the IOException the API
            // declares is treated as impossible and rethrown as AssertionError.
            ret.load(null, keyStorePassword);
            return ret;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    static int fetchResponseCode(URL url, SSLSocketFactory socketFactory,
                                 Map<String, String> headers) throws IOException {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();

            // A plain HTTP URL or a null factory keeps the connection's default socket handling.
            if (conn instanceof HttpsURLConnection && socketFactory != null) {
                ((HttpsURLConnection) conn).setSSLSocketFactory(socketFactory);
            }

            for (String key : headers.keySet()) {
                // Header values are URL-encoded, e.g. "a b" is sent as "a+b"; a null value is
                // skipped.
                String value = urlEncode(headers.get(key));
                if (value != null) {
                    conn.setRequestProperty(key, value);
                }
            }

            // getResponseCode sends the request with the default method and returns the status, or
            // -1 when the reply has no valid status line; the body is never read.
            return conn.getResponseCode();
        } finally {
            // The connection is disconnected whether the request succeeds or throws.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    static boolean isSuccessCode(int code) {
        // Example: 204 gives true; 199 and 300 give false.
        return 200 <= code && code < 300;
    }

    private static String urlEncode(String value) {
        String ret = null;
        if (value != null) {
            try {
                // UTF-8 is always supported, so the catch only satisfies the checked exception; a
                // null input returns null.
                ret = URLEncoder.encode(value, "utf-8");
            } catch (UnsupportedEncodingException ue) {
                // Ignore
            }
        }
        return ret;
    }

    static String buildUrl(String host, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(host).buildUpon();
        for (String key : params.keySet()) {
            builder.appendQueryParameter(key, params.get(key));
        }
        return builder.build().toString();
    }

    static ExecutorService createExecutor() {
        // No core threads and a SynchronousQueue mean each task is handed to an idle thread or to
        // a new one, with no upper bound; idle threads end after 60 seconds.
        return new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                createThreadFactory("UBTValidator Thread", false));
    }

    private static ThreadFactory createThreadFactory(final String threadName, final boolean daemonize) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread ret = new Thread(runnable, threadName);
                // Every pool thread gets the same name, and passing false makes them non-daemon
                // threads.
                ret.setDaemon(daemonize);
                return ret;
            }
        };
    }

    static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            throw new RuntimeException("Can not access ConnectivityManager");
        }
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // No active network gives false; otherwise the network type name is compared to "WIFI",
        // ignoring case.
        return networkInfo != null && "WIFI".equalsIgnoreCase(networkInfo.getTypeName());
    }

    static boolean isBlank(String s) {
        // Null, empty and whitespace-only strings count as blank.
        return s == null || s.trim().equals("");
    }

    private NetworkUtils() {
        // No instances
    }
}
