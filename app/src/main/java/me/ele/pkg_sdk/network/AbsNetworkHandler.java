/*
 * Base for handlers that only work synchronously: requestAsync is final and throws, so subclasses
 * implement requestSync alone. The nested DefaultNetworkHandler performs requests with
 * HttpURLConnection. HttpResponseReader, a NetworkResponse2, drains the body and copies the status
 * and headers from the connection into itself.
 */
package me.ele.pkg_sdk.network;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public abstract class AbsNetworkHandler implements NetworkHandler {
    @Override
    final public void requestAsync(@NonNull NetworkRequest2 request, NetworkCallback callback) {
        // Any async call fails at runtime, so callers must use requestSync.
        throw new RuntimeException("AbsNetworkSyncHander didn't support requestAsync");
    }


    /**
     * A single shared instance, created when InstanceHolder is first loaded by getInstance; class
     * initialization runs once, so no explicit lock is needed.
     */
    public static class DefaultNetworkHandler extends AbsNetworkHandler {
        /**
         * Connecting and each read may each take 5000 ms; a timeout throws and is handled by the
         * catch below.
         */
        private static final int CONNECT_TIMEOUT_MS = 5000; //  请求超时的时间
        private static final int READ_TIMEOUT_MS = 5000;


        public static DefaultNetworkHandler getInstance() {
            return InstanceHolder.instance;
        }

        static class InstanceHolder {
            static final DefaultNetworkHandler instance = new DefaultNetworkHandler();
        }

        private DefaultNetworkHandler() {
        }

        @Override
        @NonNull
        public NetworkResponse2 requestSync(@NonNull NetworkRequest2 request) {
            // The response is created before the try so that every failure still returns a
            // non-null but empty response; callers must check the body for null.
            HttpResponseReader response = new HttpResponseReader();
            try {
                HttpURLConnection urlConnection = (HttpURLConnection) new URL(request.getUrl()).openConnection();

                // urlConnection.getDoOutput() 为true时将method 强制设置为post
                urlConnection.setRequestMethod(request.getMethod());

                urlConnection.setConnectTimeout(CONNECT_TIMEOUT_MS);
                urlConnection.setReadTimeout(READ_TIMEOUT_MS);
                // A null header map is allowed, and null entries are skipped.
                if (request.getHeaders() != null) {
                    for (Map.Entry<String, String> entry : request.getHeaders().entrySet()) {
                        if (entry == null) {
                            continue;
                        }
                        urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }

                // For HTTP statuses of 400 and above, getInputStream throws, so the catch runs and
                // such responses come back with no body, status or headers.
                InputStream inputStream = urlConnection.getInputStream();
                if (inputStream != null) {
                    response.readResponse(urlConnection,inputStream);
                }
            } catch (Exception e) {
                // Every exception, including a malformed URL or a timeout, is only printed, and
                // the empty response is returned.
                e.printStackTrace();
            }

            return response;
        }

    }

    public static class HttpResponseReader extends NetworkResponse2 {

        /**
         * Reads in 2048-byte chunks until read returns -1, so the whole body is held in memory; a
         * null connection leaves the response empty.
         */
        public void readResponse(HttpURLConnection urlConnection, InputStream inputStream) throws IOException {
            if (urlConnection != null) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] temp = new byte[2048];
                int bacthBytes;
                while (-1 != (bacthBytes = inputStream.read(temp))) {
                    byteArrayOutputStream.write(temp, 0, bacthBytes);
                    byteArrayOutputStream.flush();
                }

                this.setBody(byteArrayOutputStream.toByteArray());
                // The numeric status code, for example "200", is written into the url field;
                // statusCode is left unset on this path.
                this.setUrl(String.valueOf(urlConnection.getResponseCode()));
                this.setResponseHeaders(urlConnection.getHeaderFields());

                // The connection is disconnected only after a full read.
                urlConnection.disconnect();
            }

        }
    }

}
