/*
 * Holds the code and msg fields of a server reply, annotated for both fastjson and Gson so either
 * library maps the same JSON keys.
 */
package me.ele.component.mist.traffic;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class MistResponse {

    public static final String SUCCESS_CODE = "200";

    @JSONField(name = "code")
    @SerializedName("code") public String code;

    @JSONField(name = "msg")
    @SerializedName("msg") public String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSuccess() {
        // Success requires the code string to equal "200" exactly; a null code or a variant like
        // "0200" counts as failure.
        return SUCCESS_CODE.equals(getCode());
    }

    public Map<String, String> toMap() {
        // Null fields are kept as null values under their keys.
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        return map;
    }

}
