/*
 * Holds a code and message pair, mapped by Gson to the JSON keys code and msg and changeable after
 * construction.
 */
package me.ele.component.mist.traffic;

import com.google.gson.annotations.SerializedName;

public class ResultInfo {
    @SerializedName("code") private String code;
    @SerializedName("msg") private String msg;

    public ResultInfo(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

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
}
