/*
 * Sends the IM kit's HTTP requests through one OkHttp client and reports each outcome
 * asynchronously to a ResponseCallback. sendRequest copies the options' headers and, for POST, a
 * JSON or multipart body into an OkHttp request, then enqueues it. The client's TLS comes from an
 * SSLContext initialised with MyTrustManager. MyTrustManager checks the server leaf certificate's
 * dates and then hands the chain to the platform's default X509 trust manager.
 */
package me.ele.im.uikit;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import me.ele.im.uikit.network.EIMHttpService;
import me.ele.im.uikit.network.EIMNetworkOptions;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class EIMHttpServiceDefaultImpl implements EIMHttpService {

    /**
     * Built once per instance; a separate MyTrustManager instance is passed next to the factory
     * because OkHttp takes the trust manager explicitly.
     */
    private OkHttpClient client = new OkHttpClient().newBuilder()
            .sslSocketFactory(createSSLSocketFactory(), new MyTrustManager())
            .build();

    /**
     * Package-private, so instances can only be created from inside me.ele.im.uikit.
     */
    EIMHttpServiceDefaultImpl() {

    }

    @Override
    public void sendRequest(EIMNetworkOptions options, final ResponseCallback callback) {
        Request.Builder builder = new Request.Builder().url(options.getUrl());
        if (options.getHeaders() != null) {
            // A header whose value list is null is skipped, and null or empty strings inside a
            // list are dropped. A header with only empty values is therefore not sent. addHeader
            // keeps repeats, so a list [a, b] becomes two header lines.
            for (Map.Entry<String, List<String>> entry : options.getHeaders()
                    .entrySet()) {
                if (null == entry.getValue()) {
                    continue;
                }
                for (String value : entry.getValue()) {
                    if (TextUtils.isEmpty(value)) {
                        continue;
                    }
                    builder.addHeader(entry.getKey(), value);
                }
            }
        }
        // Only the exact string "POST" attaches a body; any other method string, including "post",
        // leaves the builder on its default GET.
        if ("POST".equals(options.getMethod())) {
            EIMNetworkOptions.Type type = options.getType();
            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            if (type.equals(EIMNetworkOptions.Type.form)) {
                mediaType = MediaType.parse("multipart/form-data");
            }
            RequestBody requestBody = RequestBody.create(mediaType, options.getBody());
            builder.post(requestBody);
        }
        try {
            // enqueue returns at once, and later either onFailure or onResponse runs on an OkHttp
            // worker thread rather than the caller's thread.
            client.newCall(builder.build()).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    // Transport-level failures such as no connection, a timeout or a rejected
                    // certificate are reported with the code "-1" and the full stack trace as the
                    // message.
                    callback.onFail("-1", Log.getStackTraceString(e));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Every HTTP status, including 4xx and 5xx, arrives here; the body stream is
                    // handed on without being read or closed here.
                    callback.onResponse(response.code(), response.body().byteStream(), response.headers().toMultimap());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a TLS socket factory whose trust decisions go through MyTrustManager; if any step
     * throws, the exception is printed and null is returned.
     */
    private SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory sSLSocketFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{new MyTrustManager()}, new SecureRandom());
            sSLSocketFactory = sc.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sSLSocketFactory;
    }

    public static class MyTrustManager implements X509TrustManager {
        /**
         * Looked up once per instance. If no X509 manager is found it stays null, so every server
         * chain is rejected and no issuers are advertised.
         */
        private final X509TrustManager defaultTrustManager = findDefaultTrustManager();

        // The platform's trust manager, backed by the system CA store
        private static X509TrustManager findDefaultTrustManager() {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                // The first X509TrustManager the factory yields is used; trust managers of other
                // kinds are passed over.
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        return (X509TrustManager) manager;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // don't check
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            if (defaultTrustManager == null) {
                throw new CertificateException("Certificate not valid or trusted.");
            }
            try {
                // checkValidity tests only the leaf's notBefore/notAfter dates against the current
                // time, and the default manager then verifies the whole chain. Any exception from
                // either step, including one from an empty chain, is rethrown as a single
                // CertificateException with a fixed message.
                chain[0].checkValidity();
                defaultTrustManager.checkServerTrusted(chain, authType);
            } catch (Exception e) {
                throw new CertificateException("Certificate not valid or trusted.");
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // Returns an empty array instead of null when no default manager exists.
            return defaultTrustManager != null ? defaultTrustManager.getAcceptedIssuers() : new X509Certificate[0];
        }
    }
}
