package me.ele.component.mist.network;

import com.google.gson.annotations.SerializedName;

/**
 * Plain code and msg holder mapped for Gson; unlike BerlinResponse it has no success check, and
 * its private fields are set through the constructor or the setters.
 */
public class SimpleResponse {

  @SerializedName("code")
  private String code;
  @SerializedName("msg")
  private String msg;

  public SimpleResponse(String code, String msg) {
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
