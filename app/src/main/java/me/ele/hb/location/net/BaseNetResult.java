/*
 * Wraps a server reply made of code, message, requestId and a typed result, built from a raw
 * key-value map by converting it to a fastjson object. The static helpers read the whole envelope
 * (parse), only the three scalar fields (parseBase through parseJson), or just the result entry as
 * a string or JSON object; isSuccess then checks the code.
 */
package me.ele.hb.location.net;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

import me.ele.hb.location.model.IJson;

@Keep
public class BaseNetResult<T> implements Serializable, IJson {
    @SerializedName("code")
    @JSONField(name = "code")
    String code;
    @SerializedName("message")
    @JSONField(name = "message")
    String message;
    @SerializedName("result")
    @JSONField(name = "result")
    T result;

    /**
     * True only when code is exactly the string 200; a null code, such as in the empty object
     * parse returns after a failure, gives false.
     */
    public boolean isSuccess(){
        return "200".equals(code);
    }

    @SerializedName("requestId")
    @JSONField(name = "requestId")
    String requestId;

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

    /**
     * Fills code, message and requestId through parseJson; result stays null whatever T is.
     */
    public static <T> BaseNetResult<T> parseBase(Map<String, Object> map){
        BaseNetResult<T> result = new BaseNetResult<>();
        result.parseJson(new JSONObject(map));
        return result;
    }

    /**
     * Null when the map has no result key; otherwise the entry is read as a string.
     */
    @Nullable
    public static String parseResultString(Map<String, Object> map){
        JSONObject jsonObject = new JSONObject(map);
        if(jsonObject.containsKey("result")){
            return jsonObject.getString("result");
        }
        return null;
    }

    /**
     * Same lookup as parseResultString, but the entry is read as a JSON object.
     */
    @Nullable
    public static JSONObject parseResultJson(Map<String, Object> map){
        JSONObject jsonObject = new JSONObject(map);
        if(jsonObject.containsKey("result")){
            return jsonObject.getJSONObject("result");
        }
        return null;
    }

    /**
     * Converts the map first to a raw BaseNetResult whose result is untyped, then, when a result
     * key exists and resultClz is given, replaces it with the entry converted to resultClz.
     */
    public static <T> BaseNetResult<T> parse(Map<String, Object> map, Class<T> resultClz){
        BaseNetResult<T> result;
        try {
            JSONObject jsonObject = new JSONObject(map);
            result = jsonObject.toJavaObject(BaseNetResult.class);
            boolean hasResult = jsonObject.containsKey("result");
            if(hasResult && resultClz != null){
                try {
                    // A failed typed conversion is ignored, so the untyped result from the first
                    // step stays.
                    result.setResult(jsonObject.getJSONObject("result").toJavaObject(resultClz));
                } catch (Throwable t){
                    // do nothing
                }
            }
        } catch (Throwable e) {
            // Any failure in the first step yields an empty envelope with every field null instead
            // of throwing.
            result = new BaseNetResult<T>();
        }
        return result;
    }

    /**
     * Writes only code, message and requestId; result is left out.
     */
    @Override
    public JSONObject parseJSONObject() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", code);
        jsonObject.put("message", message);
        jsonObject.put("requestId", requestId);
        return jsonObject;
    }

    /**
     * Null input leaves the fields as they were; an exception part way keeps the fields already
     * read, since they are assigned in the order code, message, requestId.
     */
    @Override
    public IJson parseJson(JSONObject json) {
        if (json == null){
            return this;
        }

        try {
            code = json.getString("code");
            message = json.getString("message");
            requestId = json.getString("requestId");
        } catch (Throwable t){
            // do nothing
        }
        return this;
    }

    public void parseResult() {
    }
}
