/*
 * Turns a request described by url, method, headers and body into an OkHttp Request.
 * toOkHttpRequest first resolves the method, then builds the body, then copies the headers.
 * Building the body reads Content-Type by removing it from the headers map, so the call changes
 * that map and the header is not copied twice. A missing url, or any method other than GET or
 * POST, throws a RuntimeException.
 */
package me.ele.component.web.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class WebRequest {

    private static final String GET_METHOD = "GET";
    private static final String POST_METHOD = "POST";

    @SerializedName("url")
    private String url;

    @SerializedName("method")
    private String method;

    @SerializedName("headers")
    private Map<String, Object> headers;

    @SerializedName("body")
    private String body;

    public Request toOkHttpRequest() {
        if (url == null) {
            throw new RuntimeException("request url null");
        }
        final String method = getMethod();
        // createBody runs before the header check below, so a map whose only entry was a stripped
        // Content-Type counts as empty and no headers are set.
        Request.Builder builder = new Request.Builder().method(method, createBody(method)).url(url);
        if (headers != null && !headers.isEmpty()) {
            builder.headers(buildHeaders());
        }
        return builder.build();
    }

    private String getMethod() {
        // An absent method means GET; matching ignores case, so "post" yields "POST" while "PUT"
        // throws.
        if (method == null) {
            return GET_METHOD;
        }
        if (GET_METHOD.equalsIgnoreCase(method)) {
            return GET_METHOD;
        }
        if (POST_METHOD.equalsIgnoreCase(method)) {
            return POST_METHOD;
        }
        throw new RuntimeException("unsupported request method");
    }

    private String getContentType() {
        String contentType = null;
        if (this.headers != null && !this.headers.isEmpty()) {
            /**
             * Content-Type用来指定传送给接收方的数据类型是什么，有了Content-Type接收方就可以按照相应的格式解析数据，比如：
             * POST方法时，当请求头ContentType设置的"application/x-www-form-urlencoded"，编码表单的数据会编码按照key1=val1&key2=val2的方式进行编码；
             * 如果请求头Content-Type设置的"application/json"，将HTTP请求的数据转JSON格式传输到服务端。
             */
            final Object value = this.headers.remove("Content-Type");
            // A non-string Content-Type is still removed but ignored, so the JSON default applies.
            if (value instanceof String) {
                contentType = (String) value;
            }
        }
        // 默认的传输类型是JSON格式
        return contentType == null ? "application/json; charset=utf-8" : contentType;
    }

    private RequestBody createBody(String method) {
        // GET never gets a body, and a POST needs a non-null body, since OkHttp's builder rejects
        // a POST without one.
        if (!GET_METHOD.equals(method) && body != null) {
            final MediaType contentType = MediaType.parse(getContentType());
            return RequestBody.create(contentType, body);
        }
        return null;
    }

    private Headers buildHeaders() {
        Headers.Builder builder = new Headers.Builder();
        for (String key : headers.keySet()) {
            Object value = headers.get(key);
            // A string value becomes one header, and a list such as ["a","b"] adds the key once
            // per string item. Numbers, maps and non-string list items are dropped.
            if (value instanceof String) {
                builder.add(key, (String) value);
            } else if (value instanceof List) {
                for (Object item : (List) value) {
                    if (item instanceof String) {
                        builder.add(key, (String) item);
                    }
                }
            }
        }
        return builder.build();
    }
}
