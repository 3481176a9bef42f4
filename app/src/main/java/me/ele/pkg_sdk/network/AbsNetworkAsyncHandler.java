/*
 * Gives NetworkHandler a base that only sends requests synchronously: requestAsync always throws,
 * and the nested HttpUrlConnectionHandler singleton serves requestSync through HttpURLConnection.
 * requestSync builds the connection from the request's URL, method and headers, then hands the
 * input stream to HttpResponseReader. The reader buffers the body, records the status and headers
 * on itself, and is returned as the NetworkResponse2.
 */
package me.ele.pkg_sdk.network;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public abstract class AbsNetworkAsyncHandler implements NetworkHandler {

    public static class HttpUrlConnectionHandler extends AbsNetworkAsyncHandler {
        private static final int CONNECT_TIMEOUT_MS = 5 * 1000;
        private static final int READ_TIMEOUT_MS = 5 * 1000;

        public static HttpUrlConnectionHandler getInstance() {
            return SingletonHolder.INSTANCE;
        }

        private HttpUrlConnectionHandler() {
        }

        @NonNull
        @Override
        public NetworkResponse2 requestSync(@NonNull NetworkRequest2 request) {
            // The reader is created before the try, so a failure at any step still returns this
            // object, unfilled.
            AbsNetworkAsyncHandler.HttpResponseReader response = new AbsNetworkAsyncHandler.HttpResponseReader();
            try {
                URL url = new URL(request.getUrl());
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod(request.getMethod());
                urlConnection.setConnectTimeout(CONNECT_TIMEOUT_MS);
                urlConnection.setReadTimeout(READ_TIMEOUT_MS);

                if (request.getHeaders() != null) {
                    for (Map.Entry<String, String> headerEntry : request.getHeaders().entrySet()) {
                        if (headerEntry == null) {
                            continue;
                        }
                        urlConnection.setRequestProperty(headerEntry.getKey(), headerEntry.getValue());
                    }
                }

                // HttpURLConnection's getInputStream throws for error statuses such as 404. Those
                // requests go to the catch, and the returned response carries no status code.
                InputStream in = urlConnection.getInputStream();
                if (in != null) {
                    response.readResponse(urlConnection, in);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        /**
         * The JVM builds INSTANCE once, when getInstance first touches this holder class.
         */
        static class SingletonHolder {
            static final HttpUrlConnectionHandler INSTANCE = new HttpUrlConnectionHandler();
        }
    }


    public static class HttpResponseReader extends NetworkResponse2 {
        public void readResponse(HttpURLConnection urlConnection, InputStream in) throws IOException {
            if (urlConnection == null) return;

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[2048];
            int len;

            // Copies the stream in chunks of up to 2048 bytes until read returns -1 at the end of
            // the stream; the whole body is read before the status and headers are taken.
            while ((len = in.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
                bos.flush();
            }

            setBody(bos.toByteArray());
            setStatusCode(String.valueOf(urlConnection.getResponseCode()));
            setHeaders(urlConnection.getHeaderFields());
            urlConnection.disconnect();
        }
    }

    @Override
    public final void requestAsync(@NonNull NetworkRequest2 request, NetworkCallback downloadCallback) {
        throw new RuntimeException("AbsNetworkSyncHander didn't support requestAsync");
    }

}
