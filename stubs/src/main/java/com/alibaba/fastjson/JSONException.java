// Stand-in for fastjson's com.alibaba.fastjson.JSONException (the maker's JSON library); the work is done by Gson.
package com.alibaba.fastjson;

public class JSONException extends RuntimeException {

    public JSONException() {
        super();
    }

    public JSONException(String message) {
        super(message);
    }

    public JSONException(String message, Throwable cause) {
        super(message, cause);
    }
}
