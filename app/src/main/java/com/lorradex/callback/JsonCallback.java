package com.lorradex.callback;

import org.json.JSONObject;

import java.util.function.Function;

/**
 * Callback of a JSON request, built on the bridge Function it may forward to (null when the
 * subclass handles every call itself); getParams gives the request parameters.
 */
public abstract class JsonCallback {
    public final Function function;

    public JsonCallback(Function function) {
        this.function = function;
    }

    public abstract void onSuccess(JSONObject response);

    public abstract void onFailure(JSONObject error);

    public abstract void onProgress(JSONObject progress);

    public abstract void onCancel();

    public abstract JSONObject getParams();
}
