/*
 * Holds the settings for one request: URL, method, headers, parameters, a caller-supplied context
 * object and the expected response class or type. The nested Builder checks the URL once, then
 * writes each setter's value straight into a single Request that build hands back.
 */
package com.alibaba.ut.abtest.pipeline;

import android.text.TextUtils;

import com.alibaba.ut.abtest.internal.util.PreconditionUtils;
import com.alibaba.ut.abtest.pipeline.request.RequestParam;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求
 *
 */
public class Request {

    /**
     * Stays GET unless the builder's setMethod is called.
     */
    private RequestMethod method = RequestMethod.GET;

    private String url;

    /**
     * Null until the builder's setHeaders runs.
     */
    private Map<String, String> headers;

    private Object requestContext;

    private Class responseClass;

    private Type responseType;

    private RequestParam params;

    public Map<String, String> getHeaders() {
        return headers;
    }

    public RequestParam getParams() {
        return params;
    }

    public String getUrl() {
        return url;
    }

    public RequestMethod getMethod() {
        return method;
    }

    public Object getRequestContext() {
        return requestContext;
    }

    public Class getResponseClass() {
        return responseClass;
    }

    public Type getResponseType() {
        return responseType;
    }

    @Override
    public String toString() {
        // Response class and response type are not included in this text.
        return super.toString() + " { url=" + getUrl() + ", method=" + getMethod() + ", headers=" + getHeaders()
                   + ", params=" + getParams() + ", requestContext=" + getRequestContext() + "}";
    }

    public static final class Builder {

        private Request request;

        public Builder(String url) {
            // A null or empty URL fails this precondition before any Request is created.
            PreconditionUtils.checkArgument(!TextUtils.isEmpty(url), "Url cannot be empty");

            request = new Request();
            request.url = url;
        }

        public Builder setParams(RequestParam params) {
            request.params = params;
            return this;
        }

        public Builder setHeaders(Map<String, String> headers) {
            // The map is created on the first call and cleared on later ones, so headers replace
            // rather than merge: setting {A} and then {B} leaves only {B}. Entries are copied, so
            // later edits to the caller's map do not reach the request.
            if (request.headers == null) {
                request.headers = new HashMap<String, String>();
            } else {
                request.headers.clear();
            }

            request.headers.putAll(headers);
            return this;
        }

        public Builder setMethod(RequestMethod method) {
            this.request.method = method;
            return this;
        }

        public Builder setRequestContext(Object requestContext) {
            this.request.requestContext = requestContext;
            return this;
        }

        public Builder setResponseClass(Class responseClass) {
            this.request.responseClass = responseClass;
            return this;
        }

        public Builder setResponseType(Type responseType) {
            this.request.responseType = responseType;
            return this;
        }

        public Request build() {
            // Returns the builder's own instance rather than a copy, so further setter calls on
            // this builder still change the Request already returned.
            return this.request;
        }
    }
}
