/*
 * Provides blocking HTTP requests, with a default implementation built on HttpURLConnection.
 * requestSync opens the connection, falls back to GET, applies timeouts and headers, and hands the
 * input stream to DefaultNetworkResponse. That response reads the whole body, then the status code
 * and headers, then disconnects. getStringSync sits on top of requestSync and returns the body
 * only for status 200. Exceptions are printed and swallowed, so a failed call still returns a
 * response with status 0 and an empty body.
 */
package com.taobao.pha.core.network;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public interface INetworkHandler {

    public final static String METHOD_GET  = "GET";
    public final static String METHOD_POST = "POST";

    public String getStringSync(@NonNull String url, Map<String, String> headers);

    public INetworkResponse requestSync(@NonNull String url, String method, Map<String, String> headers);

    public class DefaultNetworkHandler implements INetworkHandler {

        /**
         * Both timeouts are in milliseconds, so 5000 means 5 seconds for connecting and 5 seconds
         * for each read.
         */
        private static final int CONNECT_TIMEOUT = 5000;
        private static final int READ_TIMEOUT    = 5000;

        // 同步 get 某个链接
        @Override
        public String getStringSync(@NonNull String url, Map<String, String> headers) {
            // A failed request leaves the status at 0, which is not HTTP_OK, so the method returns
            // null. The body is decoded with the platform default charset.
            INetworkResponse response = this.requestSync(url, METHOD_GET, headers);
            if (response.getStatusCode() == HttpURLConnection.HTTP_OK) {
                return new String(response.getByteData());
            }
            return null;
        }

        @Override
        public INetworkResponse requestSync(@NonNull String url, String method, Map<String, String> headers) {
            // A null or empty method becomes GET.
            if(TextUtils.isEmpty(method)){
                method = METHOD_GET;
            }
            // The response is created before the try block, so a failure still returns a non-null
            // object whose status is 0 and whose body is empty.
            DefaultNetworkResponse response = new DefaultNetworkResponse();

            try {
                HttpURLConnection conn = (HttpURLConnection)(new URL(url).openConnection());

                conn.setRequestMethod(method);
                conn.setConnectTimeout(CONNECT_TIMEOUT);
                conn.setReadTimeout(READ_TIMEOUT);

                if (headers != null) {
                    for (Map.Entry<String, String> entry : headers.entrySet()) {
                        // Null entries are skipped rather than passed to setRequestProperty.
                        if(entry == null) {
                            continue;
                        }
                        conn.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }

                // HttpURLConnection throws here for error statuses such as 404. The catch below
                // then handles it, so the caller sees status 0 instead of the real code.
                InputStream inputStream = conn.getInputStream();
                if (inputStream != null) {
                    response.onConnection(conn, inputStream);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return response;
        }
    }

    static class DefaultNetworkResponse implements INetworkResponse{
        /**
         * Stays 0 unless onConnection reads a real status code.
         */
        int mResponseCode = 0;
        byte[] mBytes;
        Map<String, List<String>> mResponseHeaders;

        /**
         * Copies the stream in 2048-byte chunks until read returns -1. It reads the status and
         * headers only after the body, and disconnects last, so those values are captured before
         * the connection is released.
         */
        public void onConnection(HttpURLConnection conn, InputStream inputStream) throws IOException {
            if(conn != null){
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[2048];
                int numRead = 0;
                while ((numRead = inputStream.read(buffer)) != -1) {
                    byteArrayOutputStream.write(buffer, 0, numRead);
                    byteArrayOutputStream.flush();
                }
                mBytes = byteArrayOutputStream.toByteArray();
                mResponseCode = conn.getResponseCode();
                mResponseHeaders = conn.getHeaderFields();
                // 断开连接
                conn.disconnect();
            }
        }

        @Override
        public int getStatusCode() {
            return mResponseCode;
        }

        @Override
        public byte[] getByteData() {
            // Never returns null: without a body read, callers get an empty array.
            if (mBytes != null)
                return mBytes;

            return new byte[0];
        }

        @Override
        public Map<String, List<String>> getHeaders() {
            // Null if onConnection never ran, for example after a connection error.
            return mResponseHeaders;
        }

    }
}
