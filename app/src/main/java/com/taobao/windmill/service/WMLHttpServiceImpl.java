package com.taobao.windmill.service;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The container's default http service: sends each request with HttpURLConnection on a worker
 * thread. A request that fails before any answer finishes with status "-1" and no body.
 */
public class WMLHttpServiceImpl implements IWMLHttpService {

    private static final int DEFAULT_TIMEOUT = 15000;
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    @Override
    public void sendRequest(final String url, final Map<String, String> headers, final OnHttpListener httpListener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (httpListener != null) {
                    httpListener.onHttpStart();
                }
                String method = null;
                String body = null;
                int timeout = DEFAULT_TIMEOUT;
                Map<String, String> requestHeaders = new HashMap<>();
                if (headers != null) {
                    requestHeaders.putAll(headers);
                    method = requestHeaders.remove("method");
                    body = requestHeaders.remove("body");
                    String timeoutText = requestHeaders.remove("timeout");
                    if (!TextUtils.isEmpty(timeoutText)) {
                        try {
                            int value = Integer.parseInt(timeoutText);
                            if (value > 0) {
                                timeout = value;
                            }
                        } catch (NumberFormatException ignored) {
                        }
                    }
                }
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod(TextUtils.isEmpty(method) ? "GET" : method);
                    connection.setConnectTimeout(timeout);
                    connection.setReadTimeout(timeout);
                    for (Map.Entry<String, String> header : requestHeaders.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                    if (!TextUtils.isEmpty(body)) {
                        byte[] bytes = body.getBytes("UTF-8");
                        connection.setDoOutput(true);
                        OutputStream out = connection.getOutputStream();
                        out.write(bytes);
                        out.close();
                        if (httpListener != null) {
                            httpListener.onHttpUploadProgress(bytes.length);
                        }
                    }
                    int code = connection.getResponseCode();
                    if (httpListener != null) {
                        Map<String, List<String>> responseHeaders = new HashMap<>(connection.getHeaderFields());
                        responseHeaders.remove(null);
                        httpListener.onHeadersReceived(code, responseHeaders);
                    }
                    InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                    ByteArrayOutputStream data = new ByteArrayOutputStream();
                    if (in != null) {
                        byte[] buffer = new byte[4096];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            data.write(buffer, 0, read);
                            if (httpListener != null) {
                                httpListener.onHttpResponseProgress(data.size());
                            }
                        }
                        in.close();
                    }
                    if (httpListener != null) {
                        httpListener.onHttpFinish(String.valueOf(code), data.toByteArray());
                    }
                } catch (Exception e) {
                    if (httpListener != null) {
                        httpListener.onHttpFinish("-1", null);
                    }
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }
}
