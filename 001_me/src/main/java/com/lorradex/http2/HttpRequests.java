/*
 * Sends HTTP requests through a RequestBuilder from RequestFactory and reports each outcome to an
 * ITTHttpCallback. requestGet adds string parameters and uploadBytes sets a raw body. Both wait
 * for execute to return and pass the response to dispatchResult, which chooses between onResponse
 * and onError. Each method first checks the static $ipChange handler; when it supports the method
 * id, the arguments go to that handler and the local body is skipped.
 */
package com.lorradex.http2;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.adcache.RequestFactory;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.ipc.bridge.HttpResponse2;
import com.lorradex.ipc.bridge.RequestBuilder;

import java.util.Map;

@VersionInfo(version = {0, 1, 773, 72})
public class HttpRequests {
    private static transient IpChange $ipChange;

    public static void requestGet(int requestType, String url, Map<String, Object> params, ITTHttpCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "205884")) {
            change.ipc$dispatch("205884", new Object[]{requestType, url, params, callback});
        } else {
            RequestBuilder builder = RequestFactory.createForUrl(url).createByType(requestType);
            if (params != null) {
                // Keys are cast to String and each value is turned into text with toString, so an
                // Integer 5 is sent as "5".
                for (Map.Entry entry : params.entrySet()) {
                    builder.addParam((String) entry.getKey(), entry.getValue().toString());
                }
            }

            HttpResponse2 response = builder.execute();
            dispatchResult(response, callback);
        }

    }

    public static void uploadBytes(String url, byte[] data, String contentType, int requestType, ITTHttpCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "205892")) {
            change.ipc$dispatch("205892", new Object[]{url, data, contentType, requestType, callback});
        } else if (data == null) {
            if (callback != null) {
                callback.onError(new Exception("request data is null"));
            }

        } else {
            RequestBuilder builder = RequestFactory.createForUrl(url).createByType(2);
            builder.setBody(contentType, data);
            HttpResponse2 response = builder.execute();
            dispatchResult(response, callback);
        }
    }

    private static void dispatchResult(HttpResponse2 response, ITTHttpCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "205895")) {
            change.ipc$dispatch("205895", new Object[]{response, callback});
        } else if (response != null && response.isSuccessful()) {
            if (callback != null) {
                callback.onResponse(response.getBody());
            }

        } else {
            // hasMessage is true only when a response exists and its error message is non-empty.
            boolean hasMessage = !TextUtils.isEmpty(response != null && response.getErrorMessage() != null ? response.getErrorMessage() : null);
            if (callback != null) {
                String message;
                if (hasMessage) {
                    message = response.getErrorMessage();
                } else {
                    // Without a message, the status code becomes the text, so code 500 gives
                    // "500". A null response gives an empty message.
                    message = response != null ? String.valueOf(response.getCode()) : "";
                }

                callback.onError(new Exception(message));
            }

        }
    }
}
