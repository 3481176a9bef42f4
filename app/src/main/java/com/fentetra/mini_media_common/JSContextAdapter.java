package com.fentetra.mini_media_common;

import android.content.Context;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.module.base.Status;

import java.util.Map;

/**
 * Lets the media helpers, written against the older container's invoke context, answer a call of
 * the mini-app engine: results go to the engine's bridge callback as JSON, a failure with the
 * engine's "error" code for its status.
 */
public class JSContextAdapter {

    /** The engine's code for a call the user cancelled. */
    private static final int USER_CANCELED_ERROR = 11;

    private final BridgeCallback mCallback;
    private final Context mContext;

    public JSContextAdapter(BridgeCallback callback, Context context) {
        mCallback = callback;
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /** Calls come from the mini-app engine, so files are named by local ids. */
    public boolean isAriverMode() {
        return true;
    }

    public void success() {
        success(null);
    }

    public void success(Object result) {
        if (mCallback != null) {
            mCallback.sendJSONResponse(toJSON(result));
        }
    }

    public void failed(Object result) {
        failed(Status.ERROR, result);
    }

    public void failed(Status status, Object result) {
        if (mCallback == null) {
            return;
        }
        JSONObject response = toJSON(result);
        if (!response.containsKey("error")) {
            response.put("error", errorCode(status));
        }
        mCallback.sendJSONResponse(response);
    }

    private static int errorCode(Status status) {
        if (status == null) {
            return BridgeResponse.UNKNOWN_ERROR.getErrorCode();
        }
        switch (status) {
            case PARAM_ERR:
                return BridgeResponse.INVALID_PARAM.getErrorCode();
            case NO_PERMISSION:
                return BridgeResponse.FORBIDDEN_ERROR.getErrorCode();
            case USER_CANCELED:
                return USER_CANCELED_ERROR;
            default:
                return BridgeResponse.UNKNOWN_ERROR.getErrorCode();
        }
    }

    @SuppressWarnings("unchecked")
    private static JSONObject toJSON(Object result) {
        if (result instanceof JSONObject) {
            return (JSONObject) result;
        }
        JSONObject json = new JSONObject();
        if (result instanceof Map) {
            json.putAll((Map<String, Object>) result);
        } else if (result instanceof String) {
            json.put("errorMessage", result);
        } else if (result != null) {
            json.put("data", result);
        }
        return json;
    }
}
