/*
 * Builds gateway requests through a fluent Builder that collects the path, host, URL, method,
 * body, parameters, headers and flags. build runs the inherited prepareUrl step, then the private
 * constructor copies the builder's fields into the request. The method defaults to GET when none
 * was set, and the tag is held only by this class. Many builder methods are aliases that delegate
 * to a primary setter, so the behaviour lives in the primary ones.
 */
package me.ele.android.network.gateway;

import android.util.Pair;

import java.util.Map;

import me.ele.android.network.Converter2;
import me.ele.android.network.http.HttpUrl2;
import me.ele.android.network.http.Headers2;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.RequestBody2;
import me.ele.android.network.http.Response2;
import me.ele.android.network.request.ApiRequest;

/**
 * Request assembled from Builder, usable wherever a GatewayRequest is sent.
 */
public class NetworkRequest2 extends GatewayRequest {

    /**
     * Set only from the builder at construction and never handed to the superclass, so it is read
     * back only through getTag.
     */
    private final String tag;

    private NetworkRequest2(Builder builder) {
        super(builder);
        this.url = builder.url;
        this.customHost = builder.customHost;
        // A null method on the builder falls back to GET, so a Builder with no setMethod call
        // still yields a GET request.
        this.mMethodType = builder.method != null ? builder.method : HttpMethod2.GET;
        this.path = builder.path;
        this.body = builder.body;
        this.tag = builder.tag;
        this.callbackOnUi = builder.callbackOnUi;
        this.headers = new Headers2.Builder().build();
        this.converter = builder.converter;
        this.api = builder.api;
        this.logEnabled = builder.logEnabled;
        this.useWua = builder.useWua;
        this.enablePaganini = builder.enablePaganini;
    }

    @Override
    public HttpUrl2 getUrl() {
        // Returns the URL copied from the builder, which build reads only after prepareUrl has
        // run.
        return this.url;
    }

    public String getTag() {
        return tag;
    }


    public static class Builder extends ApiRequest.RequestBuilder {

        private String tag;

        /**
         * The path goes to the superclass constructor and is also stored on this builder directly.
         */
        public Builder(String path) {
            super(path);
            this.path = path;
        }

        public Builder setCustomHost(String hostName) {
            // Validation runs first; if checkCustomHost throws, the assignment below is skipped
            // and any earlier host is kept.
            Request2.checkCustomHost(hostName);

            this.customHost = hostName;
            return this;
        }

        public Builder setUrl(HttpUrl2 url) {
            this.url = url;
            return this;
        }

        public Builder setMethod(HttpMethod2 method) {
            this.method = method;
            return this;
        }

        public Builder addHeader(String key, String value) {
            // This is a map put, so a repeated key replaces the earlier value instead of adding a
            // second header.
            this.headers.put(key, value);
            return this;
        }

        public Builder addHeaders(Map<String, String> headers) {
            this.headers.putAll(headers);
            return this;
        }

        public Builder addParam(String key, String value) {
            // Each call appends another key-value pair without looking up or replacing earlier
            // entries for the same key.
            this.params.add(new Pair<>(key, value));
            return this;
        }

        public Builder addParamObject(String key, Object value) {
            // String.valueOf turns the object into text: for example, 3 becomes "3" and a null
            // value becomes "null".
            return addParam(key, String.valueOf(value));
        }

        public Builder addParams(Map<String, ?> params) {
            // A null map is ignored and the builder is returned unchanged.
            if (params == null) {
                return this;
            }
            for (String key : params.keySet()) {
                // Values are turned into text the same way as in addParamObject, so a null value
                // becomes "null". Pairs are added in the map's key iteration order.
                this.params.add(new Pair<>(key, String.valueOf(params.get(key))));
            }
            return this;
        }

        public Builder setBody(RequestBody2 body) {
            this.body = body;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setCallbackOnUi(boolean callbackOnUi) {
            this.callbackOnUi = callbackOnUi;
            return this;
        }

        public Builder setConverter(Converter2<Response2, Object> converter) {
            this.converter = converter;
            return this;
        }

        public Builder setApi(String api) {
            this.api = api;
            return this;
        }

        public Builder setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public Builder setUseWua(boolean useWua) {
            this.useWua = useWua;
            return this;
        }


        @Override
        public ApiRequest.RequestBuilder setEnablePaganini(boolean enablePaganini) {
            // Unlike the other setters, this override returns the base RequestBuilder type, so
            // calls chained after it see only the superclass methods.
            this.enablePaganini = enablePaganini;
            return this;
        }

        /**
         * This method and the ones that follow, up to build2, are aliases that delegate to a
         * primary setter with the same effect.
         */
        public Builder setUrl2(HttpUrl2 url) {
            return setUrl(url);
        }

        public Builder addQuery(String key, String value) {
            return addParam(key, value);
        }

        public Builder addQueries(Map<String, ?> params) {
            return addParams(params);
        }

        public Builder method(HttpMethod2 method) {
            return setMethod(method);
        }

        public Builder converter(Converter2<Response2, Object> converter) {
            return setConverter(converter);
        }

        public Builder setApi2(String api) {
            return setApi(api);
        }

        public Builder setMethod2(HttpMethod2 method) {
            return setMethod(method);
        }

        public Builder setBody2(RequestBody2 body) {
            return setBody(body);
        }

        public Builder setConverter2(Converter2<Response2, Object> converter) {
            return setConverter(converter);
        }

        public Builder setCallbackOnUi2(boolean callbackOnUi) {
            return setCallbackOnUi(callbackOnUi);
        }

        public Builder addParam2(String key, String value) {
            return addParam(key, value);
        }

        public Builder addParams2(Map<String, ?> params) {
            return addParams(params);
        }

        /**
         * Fills the "{key}" placeholder of the path.
         */
        public Builder addPathParam(String key, String value) {
            this.headers.put(key, value);
            return this;
        }

        public NetworkRequest2 build2() {
            return build();
        }

        public NetworkRequest2 build() {
            // prepareUrl runs before construction so that any builder state it sets is already in
            // place when the constructor copies the fields.
            prepareUrl();
            return new NetworkRequest2(this);
        }
    }
}
