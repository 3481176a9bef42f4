/*
 * Builds gateway API requests. GatewayRequestBuilder collects the path, host, URL, method, body,
 * converter, API name, tag and flags through chained setters, plus key/value pairs stored in the
 * base builder's collections. build() first runs prepareUrl and then passes the builder to the
 * private constructor, which copies its fields onto the ApiRequest fields. Many builder methods
 * are aliases that forward to one primary setter, so different call styles end in the same state.
 * Builder is a subclass that adds only the shorter name.
 */
package me.ele.android.network.gateway;

import android.util.Pair;

import java.util.Map;

import me.ele.android.network.Converter2;
import me.ele.android.network.http.Headers2;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.RequestBody2;
import me.ele.android.network.http.Response2;
import me.ele.android.network.request.ApiRequest;
import me.ele.android.network.http.HttpUrl2;

public class GatewayRequest extends ApiRequest {
    /**
     * Label set by the builder and read back through getTag; only this class stores it, not the
     * ApiRequest fields.
     */
    private final String tag;

    private GatewayRequest(GatewayRequestBuilder builder) {
        super(builder);
        this.url = builder.url;
        this.customHost = builder.customHost;
        // A builder whose method was never set, or was set to null, produces a GET request.
        this.mMethodType = (builder.method != null) ? builder.method : HttpMethod2.GET;
        this.path = builder.path;
        this.body = builder.body;
        this.tag = builder.tag;
        this.callbackOnUi= builder.callbackOnUi;
        this.headers=new Headers2.Builder().build();
        this.converter = builder.converter;
        this.api = builder.api;
        this.logEnabled = builder.logEnabled;
        this.useWua = builder.useWua;
        this.enablePaganini = builder.enablePaganini;
    }

    /**
     * For requests made by another builder of the same fields, such as NetworkRequest2's; the
     * ApiRequest constructor copies them.
     */
    protected GatewayRequest(ApiRequest.RequestBuilder builder) {
        super(builder);
        // The base builder has no tag, so getTag returns null for requests made through this
        // constructor.
        this.tag = null;
    }

    @Override
    public HttpUrl2 getUrl() {
        // Returns the url copied from the builder at construction, which may be null if neither
        // setUrl nor prepareUrl filled it.
        return this.url;
    }

    public String getTag() {
        return tag;
    }

    public static class GatewayRequestBuilder extends ApiRequest.RequestBuilder {
        /**
         * Kept here until build(), when the constructor copies it onto the request.
         */
        private String tag;

        public GatewayRequestBuilder(String path) {
            super(path);
            this.path = path;
        }

        /**
         * The value goes through Request2.checkCustomHost before it is assigned, so the field
         * changes only after that check returns.
         */
        public GatewayRequestBuilder setCustomHost(String customHost) {
            Request2.checkCustomHost(customHost);
            this.customHost = customHost;
            return this;
        }

        public  GatewayRequestBuilder setUrl(HttpUrl2 url){
            this.url=url;
            return this;
        }

        public  GatewayRequestBuilder setMethod(HttpMethod2 methodType){
            this.method=methodType;
            return this;
        }

        /**
         * Queries are kept in a map, so a repeated name overwrites the earlier value. They fill
         * the "{name}" placeholders of the path.
         */
        public  GatewayRequestBuilder addQuery(String name, String value){
            headers.put(name,value);
            return this;
        }

        public GatewayRequestBuilder addQueries(Map<String, String> keyMap) {

            headers.putAll(keyMap);

            return this;
        }

        public GatewayRequestBuilder addHeader(String name, String value) {
            params.add(new Pair<>(name,value));
            return this;
        }

        /**
         * The value is an Object, so String.valueOf is used: a null value becomes the text "null"
         * and a number such as 5 becomes "5".
         */
        public GatewayRequestBuilder addHeaderValue(String name, Object value) {
            return this.addHeader(name, String.valueOf(value));
        }

        /**
         * A null map is ignored. Each entry is appended as its own pair in the map's key iteration
         * order, and each value is passed through String.valueOf like addHeaderValue.
         */
        public GatewayRequestBuilder addHeaders(Map<String, ?> headers) {
            if (headers == null) {
                return this;
            }

            for (String key : headers.keySet()) {
                this.params.add(new Pair<>(key, String.valueOf(headers.get(key))));
            }

            return this;
        }

        public GatewayRequestBuilder setBody(RequestBody2 body) {
            this.body = body;
            return this;
        }

        public GatewayRequestBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Copied onto the request's callbackOnUi field by the constructor.
         */
        public GatewayRequestBuilder setCallbackOnUi(boolean callback) {
            this.callbackOnUi = callback;
            return this;
        }

        public GatewayRequestBuilder setConverter(Converter2<Response2,Object> converter) {
            this.converter = converter;
            return this;
        }

        public GatewayRequestBuilder setApi(String api) {
            this.api = api;
            return this;
        }

        /**
         * Delegates to the base builder's addParamValue and returns this builder so the chain
         * keeps the gateway setters.
         */
        public GatewayRequestBuilder addParam(String key, Object value) {
            addParamValue(key, value);
            return this;
        }

        public GatewayRequestBuilder setLogEnabled(boolean enabled) {
            this.logEnabled = enabled;
            return this;
        }

        public GatewayRequestBuilder setUseWua(boolean enabled) {
            this.useWua = enabled;
            return this;
        }

        /**
         * This returns ApiRequest.RequestBuilder, so any call chained after it no longer sees the
         * gateway-specific setters.
         */
        @Override
        public ApiRequest.RequestBuilder setEnablePaganini(boolean enablePaganini) {
            this.enablePaganini = enablePaganini;
            return this;
        }

        /**
         * From here to build4, each method only forwards to one setter above. For example,
         * addPathParam and pathParam reach addQuery, addQueryParam and addQueryValue reach
         * addHeaderValue, params reaches setParams and then addHeaders, and addQueries2 reaches
         * setBody.
         */
        public GatewayRequestBuilder setApi2(String api) {
            return setApi(api);
        }

        public GatewayRequestBuilder setBody2(RequestBody2 body) {
            return setBody(body);
        }

        public GatewayRequestBuilder setConverter2(Converter2<Response2, Object> converter) {
            return setConverter(converter);
        }

        public GatewayRequestBuilder setMethod2(HttpMethod2 methodType) {
            return setMethod(methodType);
        }

        public GatewayRequestBuilder setUrl2(HttpUrl2 url) {
            return setUrl(url);
        }

        public GatewayRequestBuilder addQuery2(String name, String value) {
            return addQuery(name, value);
        }

        public GatewayRequestBuilder addPathParam(String name, String value) {
            return addQuery(name, value);
        }

        public GatewayRequestBuilder addStringParam(String name, String value) {
            return addHeader(name, value);
        }

        public GatewayRequestBuilder addQueryParam(String name, Object value) {
            return addHeaderValue(name, value);
        }

        public GatewayRequestBuilder addQueryValue(String name, Object value) {
            return addHeaderValue(name, value);
        }

        public GatewayRequestBuilder addQueryParams(Map<String, ?> queries) {
            return addHeaders(queries);
        }

        public GatewayRequestBuilder setParams(Map<String, ?> queries) {
            return addHeaders(queries);
        }

        public GatewayRequestBuilder addQueries2(RequestBody2 body) {
            return setBody(body);
        }

        public GatewayRequestBuilder method(HttpMethod2 methodType) {
            return setMethod(methodType);
        }

        public GatewayRequestBuilder params(Map<String, ?> queries) {
            return setParams(queries);
        }

        public GatewayRequestBuilder converter(Converter2<Response2, Object> converter) {
            return setConverter(converter);
        }

        public GatewayRequestBuilder tag(String tag) {
            return setTag(tag);
        }

        public GatewayRequestBuilder body(RequestBody2 body) {
            return setBody(body);
        }

        public GatewayRequestBuilder api(String api) {
            return setApi(api);
        }

        public GatewayRequestBuilder apiName(String api) {
            return setApi(api);
        }

        public GatewayRequestBuilder pathParam(String name, String value) {
            return addPathParam(name, value);
        }

        /**
         * Same as build().
         */
        public GatewayRequest build4() {
            return build();
        }

        /**
         * Each call runs prepareUrl again and creates a new request from the builder's current
         * state, so a builder changed after one build produces a different request on the next.
         */
        public GatewayRequest build() {
            prepareUrl();
            return new GatewayRequest(this);
        }
    }

    /** The name most callers build with; the same builder as GatewayRequestBuilder. */
    public static class Builder extends GatewayRequestBuilder {
        public Builder(String path) {
            super(path);
        }
    }
}
