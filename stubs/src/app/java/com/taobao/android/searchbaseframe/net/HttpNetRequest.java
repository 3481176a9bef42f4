// Stand-in for the search frame's plain HTTP request (com.taobao.android.searchbaseframe.net.HttpNetRequest), written from its callers.
package com.taobao.android.searchbaseframe.net;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * A GET of a url, or a POST of form params to it.
 */
public class HttpNetRequest extends NetRequest<String, Map<String, String>, String> {
    public static final String GET = "GET";
    public static final String POST = "POST";

    public HttpNetRequest(String url) {
        api = url;
        options = GET;
    }

    @NonNull
    public static HttpNetRequest createPostRequest(String url, Map<String, String> params) {
        HttpNetRequest request = new HttpNetRequest(url);
        request.params = params;
        request.options = POST;
        return request;
    }
}
