/*
 * Holds the two network adapters of the search frame. The api adapter stays null until the host
 * sets it. The HTTP adapter is made along with each Net. For each HttpNetRequest, HttpAdapter
 * opens a connection, applies timeouts and the request's method, writes a form body for POST,
 * rejects any status outside 2xx, and returns the body bytes. Each failure comes back as a
 * NetError inside the NetResult, and the connection is disconnected on every path.
 */
package com.taobao.android.searchbaseframe.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.net.HttpNetRequest;
import com.taobao.android.searchbaseframe.net.NetAdapter;
import com.taobao.android.searchbaseframe.net.NetError;
import com.taobao.android.searchbaseframe.net.NetRequest;
import com.taobao.android.searchbaseframe.net.NetResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The search frame's two ways out: the host's api gateway adapter, which the host sets, and a
 * plain HTTP adapter for files such as templates.
 */
public class Net {
    /**
     * Null until setApiAdapter is called, which is why the getter is marked nullable.
     */
    private NetAdapter mApiAdapter;
    private NetAdapter mHttpAdapter = new HttpAdapter();

    @Nullable
    public NetAdapter getApiAdapter() {
        return mApiAdapter;
    }

    public void setApiAdapter(NetAdapter apiAdapter) {
        mApiAdapter = apiAdapter;
    }

    @NonNull
    public NetAdapter getHttpAdapter() {
        return mHttpAdapter;
    }

    /** Sends HttpNetRequests with HttpURLConnection; a failed exchange gives a network error. */
    private static final class HttpAdapter implements NetAdapter {
        private static final int TIMEOUT_MS = 20000;

        @NonNull
        @Override
        public NetResult syncRequest(@NonNull NetRequest netRequest) {
            NetResult result = new NetResult();
            // Callers must pass an HttpNetRequest; any other type fails this cast with a
            // ClassCastException, which the IOException catch does not handle.
            HttpNetRequest request = (HttpNetRequest) netRequest;
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(request.api).openConnection();
                // 20 seconds for the connection and for each read; a timeout arrives as an
                // IOException and so ends as ERROR_NETWORK.
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                // options carries the HTTP method name; an unknown name throws ProtocolException,
                // an IOException, and also gives a network error.
                connection.setRequestMethod(request.options);
                if (HttpNetRequest.POST.equals(request.options)) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = connection.getOutputStream();
                    out.write(formBody(request.params).getBytes("UTF-8"));
                    out.close();
                }
                int code = connection.getResponseCode();
                // For example, a 404 gives NetError(404) and no data; the early return still runs
                // the finally block.
                if (code < 200 || code >= 300) {
                    result.setError(new NetError(code));
                    return result;
                }
                result.setData(readAll(connection.getInputStream()));
            } catch (IOException e) {
                // Connect, write and read failures all collapse into this one code, so the cause
                // is not kept.
                result.setError(new NetError(NetError.ERROR_NETWORK));
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return result;
        }

        @Override
        public JSONObject getDataObject(JSONObject data) {
            // Plain HTTP answers are returned as given, with no part picked out.
            return data;
        }

        private static String formBody(@Nullable Map<String, String> params) throws IOException {
            StringBuilder body = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // The '&' goes only between pairs, so null or empty params give an empty body.
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    // URLEncoder uses form encoding: {q: "a b", n: null} becomes "q=a+b&n=". Pairs
                    // follow the map's iteration order.
                    body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
                }
            }
            return body.toString();
        }

        private static byte[] readAll(InputStream in) throws IOException {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                // Copies 8 KB at a time until read returns -1 at end of stream.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                return out.toByteArray();
            } finally {
                // The stream is closed even when a read throws.
                in.close();
            }
        }
    }
}
