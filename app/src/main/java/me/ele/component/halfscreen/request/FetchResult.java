/*
 * Holds the outcome of one half-screen request: code 0 with the response JSON, or code 1 with the
 * exception. Each constructor sets one field and leaves the other null.
 */
package me.ele.component.halfscreen.request;

import com.alibaba.fastjson.JSONObject;

public class FetchResult {
    /**
     * 请求Code，0成功，1失败
     */
    public int code;

    /**
     * 请求失败时返回的异常对象
     */
    public Exception error;

    /**
     * 请求成功时返回的数据
     */
    public JSONObject data;

    public FetchResult(int code, JSONObject data) {
        this.code = code;
        this.data = data;
    }

    public FetchResult(int code, Exception error) {
        this.code = code;
        this.error = error;
    }
}
