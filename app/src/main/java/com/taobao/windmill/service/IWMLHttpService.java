package com.taobao.windmill.service;

import java.util.List;
import java.util.Map;

/** Sends the container's plain http requests (image downloads and the like). */
public interface IWMLHttpService {

    /**
     * Sends a request to url. The headers map may also carry "method", "body" and "timeout", which
     * are taken out of it and not sent as headers.
     */
    void sendRequest(String url, Map<String, String> headers, OnHttpListener httpListener);

    /** Follows one request; the whole body comes at the end, with the status code as text. */
    interface OnHttpListener {

        void onHttpStart();

        void onHeadersReceived(int statusCode, Map<String, List<String>> headers);

        void onHttpUploadProgress(int uploadProgress);

        void onHttpResponseProgress(int loadByte);

        void onHttpFinish(String statusCode, byte[] response);
    }
}
