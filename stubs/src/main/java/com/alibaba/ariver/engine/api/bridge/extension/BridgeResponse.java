// Stand-in for the mini-app engine's JS bridge API (com.alibaba.ariver.engine.api.bridge.extension): the mini-app engine is not had here.
package com.alibaba.ariver.engine.api.bridge.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * A JS API answer as a JSON object: {"success": true} for SUCCESS, {"error": code, "errorMessage":
 * text} for an Error, {name: value} for a NamedValue.
 */
public class BridgeResponse {
    public static final BridgeResponse SUCCESS = new BridgeResponse(new JSONObject()) {
        {
            get().put("success", true);
        }
    };
    public static final Error NOT_FOUND = new Error(1, "not found");
    public static final Error INVALID_PARAM = new Error(2, "invalid parameter");
    public static final Error UNKNOWN_ERROR = new Error(3, "unknown error");
    public static final Error NATIVE_NODE_NULL = new Error(-1, "no native node");
    public static final Error FORBIDDEN_ERROR = new Error(10, "forbidden");

    private final JSONObject data;

    public BridgeResponse(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
    }

    public JSONObject get() {
        return data;
    }

    public static Error newError(int code, String message) {
        return new Error(code, message);
    }

    public static NamedValue newValue(String name, Object value) {
        return new NamedValue(name, value);
    }

    public static class Error extends BridgeResponse {
        private final int errorCode;
        private final String errorMessage;

        public Error(int code, String message) {
            super(new JSONObject());
            errorCode = code;
            errorMessage = message;
            get().put("error", code);
            get().put("errorMessage", message);
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }
    }

    public static class NamedValue extends BridgeResponse {
        public NamedValue(String name, Object value) {
            super(new JSONObject());
            get().put(name, value);
        }
    }
}
