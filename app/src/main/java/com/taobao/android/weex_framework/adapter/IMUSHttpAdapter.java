package com.taobao.android.weex_framework.adapter;

import com.taobao.android.weex_framework.common.MUSRequest;
import com.taobao.android.weex_framework.common.MUSResponse;

import java.util.List;
import java.util.Map;

/**
 * The host's HTTP client for the page engine.
 */
public interface IMUSHttpAdapter {

    /** Progress and result of one request. */
    interface HttpRequestListener {
        void onHttpStart();

        void onHeadersReceived(int statusCode, Map<String, List<String>> headers);

        void onHttpUploadProgress(int uploadProgress);

        void onHttpResponseProgress(int loadedLength);

        void onHttpFinish(MUSResponse response);
    }

    void sendRequest(MUSRequest request, HttpRequestListener listener);
}
