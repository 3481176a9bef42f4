/*
 * Outcome of one load. The presenter uses code 0 for success and 1 for failure, and each
 * constructor fills only one of data or error.
 */
package me.ele.component.halfscreen.presenter;

import com.alibaba.fastjson.JSONObject;

public class LoadResult {
    public int code;
    public JSONObject data;
    public Exception error;

    public LoadResult(int code, JSONObject data) {
        this.code = code;
        this.data = data;
    }

    public LoadResult(int code, Exception error) {
        this.code = code;
        this.error = error;
    }
}
