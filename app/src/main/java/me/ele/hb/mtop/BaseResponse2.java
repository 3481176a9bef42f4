/*
 * Generic envelope for a service reply holding code, message, requestId and a typed result, read
 * from a plain map through fastjson. parse converts the whole map and then, when a class is given,
 * re-reads result as that class; parseBase fills only the three header fields through parseJson.
 * parseResultString and parseResultJson pull result out directly without building an envelope.
 */
package me.ele.hb.mtop;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import me.ele.hb.location.model2.JsonModel;

import java.io.Serializable;
import java.util.Map;

public class BaseResponse2<T> implements Serializable, JsonModel {

    @JSONField(name = "code")
    String code;
    @JSONField(name = "message")
    String message;
    @JSONField(name = "requestId")
    String requestId;
    @JSONField(name = "result")
    T result;

    /**
     * Success means code is exactly "200"; a null code or any other string, e.g. "0", counts as
     * failure.
     */
    public boolean isSuccess() {
        return "200".equals(code);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public static <T> BaseResponse2<T> parseBase(Map<String, Object> data) {
        BaseResponse2<T> ret = new BaseResponse2<>();
        ret.parseJson(new JSONObject(data));
        return ret;
    }

    public static String parseResultString(Map<String, Object> data) {
        JSONObject obj = new JSONObject(data);
        if (obj.containsKey("result")) {
            return obj.getString("result");
        }
        return null;
    }

    public static JSONObject parseResultJson(Map<String, Object> data) {
        JSONObject obj = new JSONObject(data);
        if (obj.containsKey("result")) {
            return obj.getJSONObject("result");
        }
        return null;
    }

    /**
     * If converting the whole map throws, an empty envelope is returned; if converting result to
     * clz throws, the error is ignored and result keeps what the first conversion produced, as it
     * also does when clz is null.
     */
    public static <T> BaseResponse2<T> parse(Map<String, Object> data, Class<T> clz) {
        BaseResponse2<T> ret;
        try {
            JSONObject obj = new JSONObject(data);
            ret = obj.toJavaObject(BaseResponse2.class);
            if (obj.containsKey("result") && null != clz) {
                try {
                    ret.setResult(obj.getJSONObject("result").toJavaObject(clz));
                } catch (Throwable ignore) {

                }
            }
        } catch (Throwable e) {
            return new BaseResponse2<>();
        }
        return ret;
    }

    @Override
    public JSONObject parseJSONObject() {
        return (JSONObject) JSONObject.toJSON(this);
    }

    @Override
    public JsonModel parseJson(JSONObject obj) {
        // A null object leaves this instance unchanged, and result is never touched here.
        if (null == obj) {
            return this;
        }
        try {
            code = obj.getString("code");
            message = obj.getString("message");
            requestId = obj.getString("requestId");
        } catch (Throwable ignore) {

        }
        return this;
    }

    public void parseResult() {

    }
}
