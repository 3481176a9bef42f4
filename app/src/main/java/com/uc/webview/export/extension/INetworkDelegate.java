package com.uc.webview.export.extension;

import java.util.Map;

/** Sees the web core's requests and responses as they pass; each call hands on what it got. */
public interface INetworkDelegate {

    IRequestData onSendRequest(IRequestData requestData);

    IResponseData onReceiveResponse(IResponseData responseData);

    interface IRequestData {
        String getUrl();
    }

    interface IResponseData {
        String getUrl();

        int getStatusCode();

        Map<String, String> getHeaders();
    }
}
