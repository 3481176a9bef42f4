package com.taobao.pha.core.jsbridge;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.phacontainer.IWebView;
import com.taobao.pha.core.ui.view.IPageView;

/**
 * Runs a JS API call that the PHA bridge itself does not handle; the host supplies one through
 * PHAAdapter.Builder.setJSAPIHandler. The program's handlers come in two forms, one per
 * generation of the container: each handler implements the form its bridge calls, and a call in
 * the other form fails through the callback.
 */
public interface IBridgeAPIHandler {

    default void executeHandler(@NonNull AppController appController, @NonNull IPageView pageView,
                                @NonNull String module, @NonNull String method,
                                @NonNull JSONObject param,
                                @NonNull IDataCallback<JSONObject, String> callback) {
        callback.onFail("unsupported api: " + module + "." + method);
    }

    default void executeHandler(Context context, IWebView webView, String method, String params,
                                com.taobao.pha.core.IDataCallback<String> callback) {
        if (callback != null) {
            callback.onFail("unsupported api: " + method);
        }
    }

    /**
     * Answer of an asynchronous call: onSuccess with its result or onFail with its error.
     */
    interface IDataCallback<T, E> {

        void onSuccess(T data);

        void onFail(E error);
    }
}
