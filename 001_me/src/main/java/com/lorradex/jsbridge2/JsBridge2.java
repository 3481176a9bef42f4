/*
 * Declares the operations a bridge implementation must provide: looking up manifests, handlers and
 * request keys, invoking named methods, passing requests and responses along, running scripts, and
 * registering handlers and progress listeners. Nearly every operation returns void and reports its
 * outcome through one of the nested callback interfaces. Each of these pairs a failure method,
 * taking an int code and a message, with a success method that takes a typed result.
 */
package com.lorradex.jsbridge2;

import android.util.SparseArray;

import com.lorradex.autotest.AdInfo;
import com.lorradex.autotest.AdResponse;
import com.lorradex.autotest.AppManageModel;
import com.lorradex.autotest.LoadRecord;
import com.lorradex.autotest.RequestContext;
import com.lorradex.autotest.Target2;
import com.lorradex.bridge5.ValueProxy;
import com.lorradex.ipc.bridge.HttpResponse2;
import com.quatabex.manifest.PackageManifest;
import com.lorradex.mq.Channel;
import com.lorradex.qs.ResultCallback;
import com.lorradex.xl.AdRequest;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.json.JSONObject;

public interface JsBridge2 {
    /**
     * Both methods also receive the RequestContext, so a caller can match the outcome to the
     * request it made.
     */
    interface ResponseCallback {
        void onResponse(int code, String message, RequestContext context);
        void onResult(AdResponse adResponse, RequestContext context);
    }

    interface ReplyCallback {
        void onError(int code, String message);
        void onErrorReply(ServiceConfig.ErrorInfo2 errorInfo);
    }

    interface DataCallback {
        void onFailure(int code, String message);
        void onDataReply(ServiceConfig.DataInfo dataInfo);
    }

    /**
     * Generic failure/success pair; replyWithValue fixes T to HttpResponse2.
     */
    interface ValueCallback<T> {
        void onFailure(int code, String message);
        void onValue(T value);
    }

    interface ProgressListener {
        void onProgress(boolean finished, long progress, long total);
    }

    PackageManifest getChannel(int id);

    AppManageModel findHandler(AdInfo adInfo, String name);

    String getRequestKey(AdRequest adRequest, boolean flag, int index);

    String getRequestId(AdRequest adRequest);

    void invokeMethod(Target2 target, String name, String args, ValueCallback callback, int code, long timestamp);

    void deliverMessages(Channel channel, List<ValueProxy> messages);

    /**
     * sendRequest, dispatchRequest and dispatchResponse take the same four arguments: the request,
     * its LoadRecord, an int type and a ResponseCallback for the outcome.
     */
    void sendRequest(AdRequest adRequest, LoadRecord loadRecord, int type, ResponseCallback responseCallback);

    void dispatchRequest(AdRequest adRequest, LoadRecord loadRecord, int type, ResponseCallback responseCallback);

    void dispatchResponse(AdRequest adRequest, LoadRecord loadRecord, int type, ResponseCallback responseCallback);

    void evaluateScript(String script);

    void registerListener(String key, String path, ProgressListener progressListener);

    /**
     * The handler function receives a SparseArray of Object values keyed by int and returns an
     * Object; setDefaultHandler takes a function of the same shape.
     */
    void registerHandlers(Map<String, Object> handlers, Function<SparseArray<Object>, Object> function);

    void setDefaultHandler(Function<SparseArray<Object>, Object> function);

    /**
     * The four replyWith methods all take a JSONObject and differ only in the callback type that
     * receives the outcome.
     */
    void replyWithError(JSONObject json, ReplyCallback replyCallback);

    void replyWithData(JSONObject json, DataCallback dataCallback);

    void replyWithValue(JSONObject json, ValueCallback<HttpResponse2> valueCallback);

    void replyWithResult(JSONObject json, ResultCallback resultCallback);
}
