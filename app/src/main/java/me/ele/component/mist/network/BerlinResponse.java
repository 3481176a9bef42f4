/*
 * Reply body for the Berlin issue request. The annotations on code and msg let both fastjson and
 * Gson bind these fields.
 */
package me.ele.component.mist.network;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * 柏林响应体
 */
public class BerlinResponse {

  public static final String SUCCESS_CODE = "200";

  @JSONField(name = "code")
  @SerializedName("code")
  public String code;

  @JSONField(name = "msg")
  @SerializedName("msg")
  public String msg;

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

  /**
   * Compares the string code with "200"; a null code counts as failure.
   */
  public boolean isSuccess() {
    return SUCCESS_CODE.equals(getCode());
  }

  /**
   * Copies both fields into a new map; a null field is kept as a null entry.
   */
  public Map<String, String> toMap() {
    Map<String, String> map = new HashMap<>();
    map.put("code", code);
    map.put("msg", msg);
    return map;
  }
}
