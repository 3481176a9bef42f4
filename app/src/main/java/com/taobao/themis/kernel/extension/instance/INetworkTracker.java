/*
 * Callbacks for tracking network loading: willBeSent receives a Request, and other methods receive
 * response details, body data, a failure text, or completion. Request is a mutable holder of
 * headers, URL, method and body, each nullable and set independently. The two response callbacks
 * differ only in header shape: responseReceived takes a list of values per header name, and
 * responseReceived2 takes a single string per name.
 */
package com.taobao.themis.kernel.extension.instance;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface INetworkTracker {
    final public static class Request {
        @Nullable
        private Map<String, String> headers;
        @Nullable
        private String url;
        @Nullable
        private String method;
        /**
         * Raw request body; the getter and setter pass the array reference as is, without copying.
         */
        @Nullable
        private byte[] postData;


        @Nullable
        public final Map<String, String> getHeaders() {
            return this.headers;
        }

        public final void setHeaders(@Nullable Map<String, String> headers) {
            this.headers = headers;
        }

        @Nullable
        public final String getUrl() {
            return this.url;
        }

        public final void setUrl(@Nullable String url) {
            this.url = url;
        }

        @Nullable
        public final String getMethod() {
            return this.method;
        }

        public final void setMethod(@Nullable String method) {
            this.method = method;
        }

        @Nullable
        public final byte[] getPostData() {
            return this.postData;
        }

        public final void setPostData(@Nullable byte[] postData) {
            this.postData = postData;
        }
    }

    void dataReceived(@NotNull byte[] data);

    void loadingFailed(@NotNull String errorText);

    void willBeSent(@NotNull Request request);

    void responseReceived(@NotNull String url, int statusCode, boolean success, @Nullable Map<String, ? extends List<String>> headers);

    void responseReceived2(@NotNull String url, int statusCode, boolean success, @Nullable Map<String, String> headers);

    void loadingFinished();
}
