/*
 * Sends HTTP requests described by HttpRequest2 through an OkHttpClient that is created on first
 * use, either as a multipart form of files or as a single JSON-bodied request. Both send methods
 * create the client if needed, copy the request's headers onto the OkHttp builder and enqueue the
 * call, so results arrive asynchronously on the caller's Callback.
 */
package me.ele.eleweex.js.http;

import java.io.File;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.http.HttpClientConfig;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.internal.http.HttpMethod;

public class NetworkAdapter {
    /**
     * Null until the first send, then shared by both send methods.
     */
    private OkHttpClient client;

    private void initClient() {
        client = HttpClientConfig.getHttpClient(BaseApplication.get());
    }


    public void sendMultipart(HttpRequest2 request, float compressionQuality, Callback callback) {
        if (client == null) {
            initClient();
        }
        final Map<String, File> files = request.getFiles();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String key : files.keySet()) {
            builder.addFormDataPart(key, key, RequestBody.create(MediaType.parse("image/*"), files.get(key)));
        }
        Request.Builder requestBuilder = new Request.Builder().url(request.getUrl())
                .post(builder.build());
        addHeaders(request.getHeaders(), requestBuilder);
        client.newCall(requestBuilder.build()).enqueue(callback);
    }

    private void addHeaders(Map<String, String> headers, Request.Builder builder) {
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
    }

    public void sendRequest(HttpRequest2 request, Callback callback) {
        if (client == null) {
            initClient();
        }
        Request.Builder builder = new Request.Builder().url(request.getUrl());
        // A null body becomes an empty string, so methods such as POST that require a body still
        // receive one.
        final String body = request.getBody() == null ? "" : request.getBody();
        // For GET or HEAD the body is dropped entirely.
        builder.method(request.getMethod(), HttpMethod.permitsRequestBody(request.getMethod()) ? RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body) : null);
        addHeaders(request.getHeaders(), builder);
        client.newCall(builder.build()).enqueue(callback);
    }
}
