/*
 * HTTP request spec that Gson fills from method, url, body and headers, and that turns into an
 * OkHttp Request. The body must be built before the headers, because building it can remove
 * Content-Type from the header map.
 */
package me.ele.component.web.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class RequestSpec {

    private static final String METHOD_GET = "GET";

    private static final String METHOD_POST = "POST";

    @SerializedName("method")
    private String method;

    @SerializedName("url")
    private String url;

    @SerializedName("body")
    private String body;

    @SerializedName("headers")
    private Map<String, Object> headers;

    public Request toRequest() {
        // A null url fails at once, before any builder work.
        if (url == null) {
            throw new RuntimeException("request url null");
        }

        String method = resolveMethod();
        RequestBody requestBody = buildBody(method);
        okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder()
                .method(method, requestBody)
                .url(url);

        // If Content-Type was the only header, the map is now empty and no headers are set.
        if (headers != null && !headers.isEmpty()) {
            requestBuilder.headers(buildHeaders());
        }

        return requestBuilder.build();
    }

    private String resolveMethod() {
        String method;
        // Null means GET; "post" or "Get" are brought to upper case; any other verb, such as PUT,
        // throws.
        if (this.method == null) {
            method = METHOD_GET;
        } else {
            if (METHOD_GET.equalsIgnoreCase(this.method)) {
                method = METHOD_GET;
            } else if (METHOD_POST.equalsIgnoreCase(this.method)) {
                method = METHOD_POST;
            } else {
                throw new RuntimeException("unsupported request method");
            }
        }

        return method;
    }

    // Takes the Content-Type out of the headers so it is not sent twice.
    private String resolveContentType() {
        // Because the entry is removed, buildHeaders never copies it. A non-String value is
        // dropped, and the JSON default is used instead.
        String contentType = null;
        if (headers != null && !headers.isEmpty()) {
            Object contentTypeObject = headers.remove("Content-Type");
            if (contentTypeObject instanceof String) {
                contentType = (String) contentTypeObject;
            }
        }

        if (contentType == null) {
            contentType = "application/json; charset=utf-8";
        }
        return contentType;
    }

    private RequestBody buildBody(String method) {
        // A GET never gets a body, even if one was given, so its Content-Type stays in the header
        // map and is sent as a header.
        if (!METHOD_GET.equals(method) && body != null) {
            return RequestBody.create(MediaType.parse(resolveContentType()), body);
        }

        return null;
    }

    private Headers buildHeaders() {
        Headers.Builder headerBuilder = new Headers.Builder();
        Object o;
        // A String value becomes one header line, and each String in a List becomes its own
        // repeated line, so {"Accept": ["a","b"]} sends Accept twice; other value types are
        // skipped.
        for (String key : headers.keySet()) {
            o = headers.get(key);
            if (o instanceof String) {
                headerBuilder.add(key, (String) o);
            } else if (o instanceof List) {
                for (Object singleValue : (List) o) {
                    if (singleValue instanceof String) {
                        headerBuilder.add(key, (String) singleValue);
                    }
                }
            }
        }

        return headerBuilder.build();
    }

}
