/*
 * Static helpers for registry reporting. They read the application by reflection, the package name
 * and version, and a coarse network flag. They also serialize fields marked with JsonField into
 * JSON, POST a JSON body, and build an SSL socket factory from certificates in a stream. Most
 * failures become null, 0 or -1 instead of exceptions. The exception is post, which lets an
 * IOException reach its caller.
 */
package me.ele.registry;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Pair;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Collection;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;

final class RegistryUtils {
    private RegistryUtils() {}

    // the application instance is read through the hidden ActivityThread API
    static Application currentApplication() {
        try {
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Method method = clazz.getMethod("currentApplication");
            // The method is static, hence the null receiver. Any reflection failure returns null.
            return (Application) method.invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    static Pair<String, String> getPackageVersion(Context context) {
        Pair<String, String> packageInfo = null;
        try {
            String packageName = context.getPackageName();
            PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);
            // versionName may be null. The pair itself is null only when the package lookup fails.
            packageInfo = Pair.create(packageName, pi.versionName);
        } catch (PackageManager.NameNotFoundException ex) {
        }
        return packageInfo;
    }

    // 1 for wifi, 2 for any other connection state, 0 if it could not be read
    static int getNetworkType(Context context) {
        int wifi = 0;
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = manager.getActiveNetworkInfo();
            // An active Wi-Fi network gives 1. Mobile data, or no active network at all, gives 2.
            // An exception, such as a missing ConnectivityManager, gives 0.
            if (netInfo != null && "WIFI".equalsIgnoreCase(netInfo.getTypeName())) {
                wifi = 1;
            }
            return wifi != 0 ? 1 : 2;
        } catch (Exception e) {
        }

        return 0;
    }

    static JSONObject toJson(Object object) {
        if (object == null) {
            return null;
        }

        JSONObject result = new JSONObject();
        Class<?> clazz = object.getClass();
        // Only fields declared on the object's own class are read, not inherited ones, and nothing
        // here controls the order of the JSON keys.
        for (Field field : clazz.getDeclaredFields()) {
            JsonField annotation = field.getAnnotation(JsonField.class);
            if (annotation != null) {
                try {
                    String name = annotation.name();
                    field.setAccessible(true);
                    Class<?> type = field.getType();
                    if (type == String.class) {
                        // putOpt skips null values, so an unset String field is left out rather
                        // than written as null.
                        result.putOpt(name, field.get(object));
                    } else if (type == int.class) {
                        result.putOpt(name, field.getInt(object));
                    } else if (type == double.class) {
                        result.putOpt(name, field.getDouble(object));
                    } else {
                        // Every other type is serialized by recursion, which is how
                        // ReportPayload's tags field becomes a nested object.
                        JSONObject child = toJson(field.get(object));
                        result.putOpt(name, child);
                    }
                } catch (Exception e) {
                    // A failing field is printed and skipped, and the rest of the object is still
                    // serialized.
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    static int post(URL url, SSLSocketFactory factory, String json) throws IOException {
        int result = -1;

        // A null URL, which results when building the endpoint failed, returns -1 without opening
        // a connection.
        if (url == null) {
            return result;
        }

        HttpURLConnection connection = null;
        DataOutputStream dos = null;
        try {
            connection = (HttpURLConnection) url.openConnection();

            // The custom factory is applied only to HTTPS connections, and only when it could be
            // built. Otherwise the platform default stays in place.
            if (connection instanceof HttpsURLConnection && factory != null) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(factory);
            }

            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.connect();
            // A null body still sends the POST, just without content.
            if (json != null) {
                byte[] data = json.getBytes("utf-8");
                dos = new DataOutputStream(connection.getOutputStream());
                dos.write(data);
                dos.flush();
            }

            // Returns the HTTP status code. An IOException propagates to the caller after the
            // finally block closes the stream and disconnects.
            result = connection.getResponseCode();
        } finally {
            if (dos != null) {
                dos.close();
            }

            if (connection != null) {
                connection.disconnect();
            }
        }

        return result;
    }

    static SSLSocketFactory createSocketFactory(InputStream stream) {
        try {
            // Every failure, including an empty certificate set or a wrapped security error,
            // yields null instead of throwing.
            SSLContext context = createSslContext(stream);
            return context.getSocketFactory();
        } catch (Exception e) {
        }

        return null;
    }

    // trusts only the certificates read from the given stream
    private static SSLContext createSslContext(InputStream crtInputStream) {
        try {
            KeyStore keyStore;

            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            Collection<? extends Certificate> certificates = cf.generateCertificates(crtInputStream);
            // An empty stream stops here with an IllegalArgumentException, which
            // createSocketFactory turns into null.
            if (certificates.isEmpty()) {
                throw new IllegalArgumentException("expected non-empty set of trusted certificates");
            }

            char[] password = "password".toCharArray();
            keyStore = createKeyStore(password);
            int index = 0;
            for (Certificate certificate : certificates) {
                // Aliases are sequential indexes, so two certificates are stored as "0" and "1".
                String certificateAlias = Integer.toString(index++);
                keyStore.setCertificateEntry(certificateAlias, certificate);
            }

            KeyManagerFactory kmf = KeyManagerFactory.getInstance(
                    KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, password);

            TrustManagerFactory tmf = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(
                    kmf.getKeyManagers(),
                    tmf.getTrustManagers(),
                    new SecureRandom());
            return sslContext;
        } catch (GeneralSecurityException e) {
            // Checked security failures, including unreadable certificates, are rethrown as
            // unchecked exceptions.
            throw new RuntimeException(e);
        }
    }

    private static KeyStore createKeyStore(final char[] password) throws GeneralSecurityException {
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading from a null stream initializes an empty key store, so an IOException is not
            // expected here.
            keyStore.load(null, password);
            return keyStore;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
