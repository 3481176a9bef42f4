/*
 * Turns HttpRequest2 objects into OkHttp requests and enqueues them asynchronously, with results
 * delivered to the caller's Callback. The OkHttp client comes from HttpConfig on the first send or
 * upload and is then reused. send attaches a JSON body only for methods that allow one, while
 * upload always posts a multipart form built from the request's files.
 */
package me.ele.eleweex.js.http;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.http.HttpConfig;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.internal.http.HttpMethod;

public class WeexNetworkAdapter {
    private static transient IpChange $ipChange;
    /**
     * Null until the first send or upload. Both of those check it and call initClient before use.
     */
    private OkHttpClient client;

    private void initClient() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "180912")) {
            this.client = HttpConfig.getClient(BaseApplication.get());
        } else {
            ipChange.ipc$dispatch("180912", new Object[]{this});
        }
    }

    public void upload(HttpRequest2 request, float compressionQuality, Callback callback) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "180933")) {
            if (this.client == null) {
                initClient();
            }
            Map<String, File> fileMap = request.getFiles();
            MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (String key : fileMap.keySet()) {
                bodyBuilder.addFormDataPart(key, key, RequestBody.create(MediaType.parse("image/*"), fileMap.get(key)));
            }
            // Uploads are always sent with POST, whatever method the request carries.
            Request.Builder builder = new Request.Builder().url(request.getUrl()).post(bodyBuilder.build());
            addHeaders(request.getHeaders(), builder);
            this.client.newCall(builder.build()).enqueue(callback);
            return;
        }
        ipChange.ipc$dispatch("180933", new Object[]{this, request, compressionQuality, callback});
    }

    private void addHeaders(Map<String, String> headers, Request.Builder builder) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "180895")) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // addHeader appends, so a name that is already present is kept and added again
                // rather than replaced.
                builder.addHeader(header.getKey(), header.getValue());
            }
            return;
        }
        ipChange.ipc$dispatch("180895", new Object[]{this, headers, builder});
    }

    public void send(HttpRequest2 request, Callback callback) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "180920")) {
            if (this.client == null) {
                initClient();
            }
            Request.Builder builder = new Request.Builder().url(request.getUrl());
            // OkHttp refuses a null body for methods such as POST, so a missing body becomes an
            // empty string.
            String bodyStr = request.getBody() == null ? "" : request.getBody();
            // OkHttp refuses any body for GET and HEAD, so those methods get null. Every other
            // method gets the string as "application/json; charset=utf-8".
            builder.method(request.getMethod(), HttpMethod.permitsRequestBody(request.getMethod()) ? RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bodyStr) : null);
            addHeaders(request.getHeaders(), builder);
            this.client.newCall(builder.build()).enqueue(callback);
            return;
        }
        ipChange.ipc$dispatch("180920", new Object[]{this, request, callback});
    }
}
