/*
 * Static helpers for the registry reporter: locating the Application, reading package details and
 * network type, turning FieldName-annotated objects into JSON, and sending that JSON by HTTP POST
 * with an optional custom TLS socket factory. createSocketFactory builds that factory through
 * createSslContext and createKeyStore. currentApplication, getAppInfo, getNetworkType and
 * createSocketFactory turn failures into null or 0 instead of throwing. postJson lets IOException
 * reach its caller.
 */
package me.ele.registry;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Pair;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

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

import p.r.o.x.y.PrivacyApi;

public final class RegistryUtils {

    /**
     * When AndroidInstantRuntime reports support for a method's id, that method returns the result
     * of ipc$dispatch on this object instead of running its own body.
     */
    private static transient IpChange $ipChange;

    static Application currentApplication() {
        if (AndroidInstantRuntime.support($ipChange, "235026")) {
            return (Application) $ipChange.ipc$dispatch("235026", new Object[0]);
        }
        try {
            // ActivityThread is looked up by name, and its static currentApplication method is
            // passed with a null receiver. Any failure, including a missing class, returns null.
            Method method = Class.forName("android.app.ActivityThread").getMethod("currentApplication");
            return (Application) PrivacyApi.invoke(method, null);
        } catch (Exception e) {
            return null;
        }
    }

    static Pair<String, String> getAppInfo(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "235036")) {
            return (Pair) $ipChange.ipc$dispatch("235036", new Object[]{context});
        }
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            // first is the package name and second the versionName, the order in which buildUrl
            // formats them.
            return Pair.create(packageName, info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    // 1 on wifi, 2 otherwise, 0 if the state cannot be read
    static int getNetworkType(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "235075")) {
            return (Integer) $ipChange.ipc$dispatch("235075", new Object[]{context});
        }
        try {
            ConnectivityManager connManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null ConnectivityManager throws here and is caught, giving 0. No active network
            // gives 2, the same as a non-wifi link.
            NetworkInfo network = connManager.getActiveNetworkInfo();
            boolean connected = network != null && "WIFI".equalsIgnoreCase(network.getTypeName());
            return (connected) ? 1 : 2;
        } catch (Exception e) {
            return 0;
        }
    }

    static JSONObject toJson(Object obj) {
        if (AndroidInstantRuntime.support($ipChange, "235101")) {
            return (JSONObject) $ipChange.ipc$dispatch("235101", new Object[]{obj});
        }
        if (obj == null) {
            return null;
        }

        JSONObject root = new JSONObject();
        // getDeclaredFields returns only this class's own fields, so inherited fields are never
        // written.
        for (Field field : obj.getClass().getDeclaredFields()) {
            FieldName keyAnnotation = field.getAnnotation(FieldName.class);
            if (keyAnnotation == null) continue; // 仅处理带注解的成员对象
            try {
                String key = keyAnnotation.key();
                // Needed because the annotated fields are private.
                field.setAccessible(true);
                Class<?> classType = field.getType();
                if (classType == String.class) {
                    // putOpt ignores a null value, so a null string leaves its key out instead of
                    // writing JSON null.
                    root.putOpt(key, field.get(obj));
                } else if (classType == int.class) {
                    root.putOpt(key, field.getInt(obj));
                } else if (classType == double.class) {
                    root.putOpt(key, field.getDouble(obj));
                } else {
                    // Any other type is treated as a nested annotated object and recursed into. A
                    // null field makes the recursion return null, and the key is left out.
                    root.putOpt(key, toJson(field.get(obj)));
                }
            } catch (Exception e) {
                // A failing field is printed and skipped, and the remaining fields are still
                // written.
                e.printStackTrace();
            }
        }
        return root;
    }

    static int postJson(final URL url, final SSLSocketFactory factory, final String json) throws IOException {
        if (AndroidInstantRuntime.support($ipChange, "235060")) {
            return (Integer) $ipChange.ipc$dispatch("235060", new Object[]{url, factory, json});
        }
        byte[] bytes;
        DataOutputStream output = null;
        HttpURLConnection connection = null;
        // A null URL, which buildUrl can produce, returns -1 without opening a connection.
        if (url == null) {
            return -1;
        }
        try {
            connection = (HttpURLConnection) url.openConnection();
            // The custom factory is applied only to HTTPS and only when one was built. Otherwise
            // the platform's default trust is used.
            if (connection instanceof HttpsURLConnection && factory != null) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(factory);
            }
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.connect();
            // A null body still sends the POST, just with no content.
            if (json != null) {
                bytes = json.getBytes("utf-8");
                output = new DataOutputStream(connection.getOutputStream());
                output.write(bytes);
                output.flush();
            }
            // Reading the response code waits for the server's reply and returns its HTTP status.
            return connection.getResponseCode();
        } finally {
            if (output != null) {
                output.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    static SSLSocketFactory createSocketFactory(InputStream cacert) {
        if (AndroidInstantRuntime.support($ipChange, "235051")) {
            return (SSLSocketFactory) $ipChange.ipc$dispatch("235051", new Object[]{cacert});
        }
        try {
            return createSslContext(cacert).getSocketFactory();
        } catch (Exception ignored) {
            return null;
        }
    }

    private static SSLContext createSslContext(InputStream certificateStream) {
        if (AndroidInstantRuntime.support($ipChange, "235093")) {
            return (SSLContext) $ipChange.ipc$dispatch("235093", new Object[]{certificateStream});
        }
        try {
            Collection<? extends Certificate> certificates =
                    CertificateFactory.getInstance("X.509").generateCertificates(certificateStream);
            if (certificates.isEmpty()) {
                throw new IllegalArgumentException("expected non-empty set of trusted certificates");
            }

            // Put the certificates a temporary KeyStore.
            char[] password = "password".toCharArray(); // Any password will work.
            KeyStore keyStore = createKeyStore(password);
            int index = 0;
            for (Certificate certificate : certificates) {
                // Aliases run 0, 1, 2 in stream order. They only need to be distinct within this
                // store.
                String certificateAlias = Integer.toString(index++);
                keyStore.setCertificateEntry(certificateAlias, certificate);
            }

            KeyManagerFactory keyManagerFactory =
                    KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            // The store holds only certificate entries and no private keys, so no client
            // certificate is offered.
            keyManagerFactory.init(keyStore, password);

            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);

            // Create an SSL context that uses cacert for trust
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(
                    keyManagerFactory.getKeyManagers(),
                    trustManagerFactory.getTrustManagers(),
                    new SecureRandom());
            return context;
        } catch (GeneralSecurityException e) {
            // Security failures are rethrown unchecked and reach the catch in createSocketFactory.
            throw new RuntimeException(e);
        }
    }

    private static KeyStore createKeyStore(char[] password) throws GeneralSecurityException {
        if (AndroidInstantRuntime.support($ipChange, "235086")) {
            return (KeyStore) $ipChange.ipc$dispatch("235086", new Object[]{password});
        }
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading from a null stream creates a new empty store. An IOException here becomes an
            // AssertionError, which is an Error, not an Exception, so the catch in
            // createSocketFactory does not handle it.
            keyStore.load(null, password);
            return keyStore;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Private, so the class is used only through its static methods.
     */
    private RegistryUtils() {
    }
}
