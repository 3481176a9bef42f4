/*
 * Performs one GET over HTTP or HTTPS and returns the status code, body bytes and elapsed time in
 * an HttpsResponse. For HTTPS URLs, sendGetRequest attaches a socket factory and hostname verifier
 * built for the URL's host. It keeps them in instance fields and rebuilds them only when the host
 * differs from the cached one. Failures are logged and never thrown: the caller gets the response
 * object with whatever fields were filled before the failure.
 */
package com.alibaba.analytics.core.sync;

import android.text.TextUtils;

import com.alibaba.analytics.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public final class HttpsUtil {
    private final static String TAG = "HttpsUtil";
    private final static int MAX_CONNECTION_TIME_OUT = 10000;
    private final static int MAX_READ_CONNECTION_STREAM_TIME_OUT = 60000;

    static {
        // Set once when the class loads and applies to the whole process, although each request
        // below still asks the server to close the connection.
        System.setProperty("http.keepAlive", "true");
    }

    private UtSslSocketFactory mUtSslSocketFactory = null;
    private UtHostnameVerifier mUtHostnameVerifier = null;

    /**
     * The defaults mark steps that were not reached: responseCode -1 means no status was read,
     * data null means no body, and rt 0 means connecting was never attempted.
     */
    public static class HttpsResponse {
        public int responseCode = -1;
        public byte[] data = null;
        public long rt = 0;
    }

    public HttpsResponse sendGetRequest(String urlStr) {
        HttpsResponse response = new HttpsResponse();
        // A null or empty URL returns the default response without touching the network.
        if (TextUtils.isEmpty(urlStr)) {
            return response;
        }

        URL url;
        String bizHost = "";
        HttpURLConnection connection = null;

        try {
            url = new URL(urlStr);
            connection = (HttpURLConnection) url.openConnection();
            if (connection instanceof HttpsURLConnection) {
                bizHost = url.getHost();
                if (TextUtils.isEmpty(bizHost)) {
                    return response;
                }

                // If the first call goes to host a, a factory is built; a second call to a reuses
                // it; a call to b replaces it, so alternating hosts rebuild on every call.
                if (null == mUtSslSocketFactory || ! bizHost.equals(mUtSslSocketFactory.getHost())) {
                    Logger.d(TAG, "new SslSocketFactory");
                    mUtSslSocketFactory = new UtSslSocketFactory(bizHost);
                }
                ((HttpsURLConnection)connection).setSSLSocketFactory(mUtSslSocketFactory);

                if (null == mUtHostnameVerifier || ! bizHost.equals(mUtHostnameVerifier.getHost())) {
                    Logger.d(TAG, "new HostnameVerifier");
                    mUtHostnameVerifier = new UtHostnameVerifier(bizHost);
                }
                ((HttpsURLConnection)connection).setHostnameVerifier(mUtHostnameVerifier);
            }
        } catch (MalformedURLException e) {
            Logger.e(TAG, e);
            return response;
        } catch (IOException e) {
            Logger.e(TAG, e);
            return response;
        }
        if (null == connection) {
            return response;
        }

        connection.setDoOutput(false);
        connection.setDoInput(true);
        try {
            connection.setRequestMethod("GET");
        } catch (ProtocolException e) {
            Logger.e(TAG, e);
            return response;
        }
        connection.setUseCaches(false);

        connection.setConnectTimeout(MAX_CONNECTION_TIME_OUT);
        connection.setReadTimeout(MAX_READ_CONNECTION_STREAM_TIME_OUT);
        connection.setRequestProperty("Connection", "close");
        connection.setInstanceFollowRedirects(true);

        long startTime = System.currentTimeMillis();
        try
        {
            connection.connect();
        }
        catch (Exception e)
        {
            Logger.e(TAG, e);
            // Elapsed time is recorded even when connecting fails, so the caller can tell a
            // timeout from an immediate error.
            response.rt = System.currentTimeMillis() - startTime;
            return response;
        }

        // 获取返回状态码
        try {
            // If this throws, responseCode stays -1, but reading the body is still attempted.
            response.responseCode = connection.getResponseCode();
        } catch (IOException e) {
            Logger.d(TAG, e);
        }
        response.rt = System.currentTimeMillis() - startTime;

     // 获取返回数据流
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        DataInputStream input = null;
        try {
            // HttpURLConnection throws here for error statuses, so such responses carry a code and
            // rt but no data.
            input = new DataInputStream(connection.getInputStream());

            byte[] buffer = new byte[2048];
            int count = 0;
            while ((count = input.read(buffer,0,2048)) != -1) {
                result.write(buffer, 0, count);
            }
        } catch (IOException e) {
            Logger.e(TAG,e);
            return response;
        } finally {
            if(input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                    Logger.d(TAG,e);
                }
            }
        }
        // An empty body leaves data null rather than a zero-length array.
        if (result.size() > 0) {
            response.data = result.toByteArray();
        }
        return response;
    }
}
