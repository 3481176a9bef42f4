/*
 * Generic response holder that exposes two int codes, a name, a message and a payload of type T as
 * public fields, with a toString that prints them all on one line.
 */
package me.ele.wp.apfanswers.response;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class BaseResponse<T> {

  // Runtime patch hook; when a patch supports a method, the call is dispatched through it.
  private static transient IpChange $ipChange;
  public int code;
  public T data;
  public String message;
  public String name;
  public int ResponseCode;

  /**
   * Unless dispatched, builds the text field by field. For example, name "x", a null message and
   * data, code 0 and ResponseCode 200 give BaseResponse{name='x', message='null', data=null,
   * code=0, ResponseCode=200}: null strings print as null inside the quotes, and data uses its own
   * toString.
   */
  @Override
  public String toString() {
    IpChange ipChange = BaseResponse.$ipChange;
    if (AndroidInstantRuntime.support(ipChange, "85623")) {
      return (String) ipChange.ipc$dispatch("85623", new Object[]{this});
    }
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("BaseResponse{name='");
    stringBuilder.append(this.name);
    stringBuilder.append('\'');
    stringBuilder.append(", message='");
    stringBuilder.append(this.message);
    stringBuilder.append('\'');
    stringBuilder.append(", data=");
    stringBuilder.append(this.data);
    stringBuilder.append(", code=");
    stringBuilder.append(this.code);
    stringBuilder.append(", ResponseCode=");
    stringBuilder.append(this.ResponseCode);
    stringBuilder.append('}');
    return stringBuilder.toString();
  }
}
