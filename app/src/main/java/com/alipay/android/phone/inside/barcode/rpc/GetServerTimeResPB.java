/*
 * Holds a Wire protobuf message with four optional fields: a success flag, a result code, a
 * message and a server time string. An instance is built empty, copied from another one, or filled
 * one field at a time through fillTagValue, keyed by protobuf tag. equals and hashCode cover all
 * four fields. Each of these methods first hands the call to the $ipChange hook when the hook
 * supports that method's key, and otherwise runs its own body.
 */
package com.alipay.android.phone.inside.barcode.rpc;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class GetServerTimeResPB extends Message
{
  /**
   * Static hook that is checked at the start of each method; whenever it does not support a
   * method's key, that method runs its local body.
   */
  private static transient IpChange $ipChange;
  public static final String DEFAULT_MESSAGE = "";
  public static final String DEFAULT_RESULTCODE = "";
  public static final String DEFAULT_SERVERTIME = "";
  public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
  public static final int TAG_MESSAGE = 3;
  public static final int TAG_RESULTCODE = 2;
  public static final int TAG_SERVERTIME = 4;
  public static final int TAG_SUCCESS = 1;
  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public String message;
  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String resultCode;
  @ProtoField(tag=4, type=Message.Datatype.STRING)
  public String serverTime;
  @ProtoField(tag=1, type=Message.Datatype.BOOL)
  public Boolean success;
  
  static
  {
    ReportUtil.addClassCallTime(-526850176);
  }
  
  public GetServerTimeResPB() {}
  
  /**
   * A null source leaves every field null, as the empty constructor does; otherwise the four field
   * references are copied over.
   */
  public GetServerTimeResPB(GetServerTimeResPB other)
  {
    super();
    if (other == null) {
      return;
    }
    this.success = other.success;
    this.resultCode = other.resultCode;
    this.message = other.message;
    this.serverTime = other.serverTime;
  }
  
  /**
   * Assigns value to the field that matches tag and returns this so calls can be chained. An
   * unknown tag is ignored, and a value of the wrong type throws ClassCastException at the cast.
   */
  public GetServerTimeResPB fillTagValue(int tag, Object value)
  {
    if (AndroidInstantRuntime.support($ipChange, "160410"))
    {
      IpChange change = $ipChange;
      Object[] args = new Object[3];
      args[0] = this;
      args[1] = Integer.valueOf(tag);
      args[2] = value;
      return (GetServerTimeResPB)change.ipc$dispatch("160410", args);
    }
    switch (tag)
    {
    default: 
      return this;
    case 1: 
      this.success = ((Boolean)value);
      return this;
    case 2: 
      this.resultCode = ((String)value);
      return this;
    case 3: 
      this.message = ((String)value);
      return this;
    case 4: 
      this.serverTime = ((String)value);
      return this;
    }
  }
  
  @Override
  public boolean equals(Object other)
  {
    if (AndroidInstantRuntime.support($ipChange, "160401"))
    {
      IpChange change = $ipChange;
      Object[] args = new Object[2];
      args[0] = this;
      args[1] = other;
      return ((Boolean)change.ipc$dispatch("160401", args)).booleanValue();
    }
    if (other != this)
    {
      if (!(other instanceof GetServerTimeResPB)) {
        return false;
      }
      other = (GetServerTimeResPB)other;
      // Two instances are equal only when all four fields match under the inherited two-argument
      // equals helper, and any other type is unequal.
      if ((equals(this.success, ((GetServerTimeResPB)other).success)) && (equals(this.resultCode, ((GetServerTimeResPB)other).resultCode)) && (equals(this.message, ((GetServerTimeResPB)other).message)) && (equals(this.serverTime, ((GetServerTimeResPB)other).serverTime))) {
        return true;
      }
      return false;
    }
    return true;
  }
  
  @Override
  public int hashCode()
  {
    if (AndroidInstantRuntime.support($ipChange, "160419"))
    {
      IpChange change = $ipChange;
      Object[] args = new Object[1];
      args[0] = this;
      return ((Integer)change.ipc$dispatch("160419", args)).intValue();
    }
    // The inherited hashCode field caches the result, with 0 meaning not yet computed, so a
    // message whose hash really is 0, such as one with every field null, is recomputed on each
    // call.
    int j = this.hashCode;
    int i = j;
    if (j == 0)
    {
      Boolean successValue = this.success;
      if (successValue != null) {
        i = successValue.hashCode();
      } else {
        i = 0;
      }
      // A null field contributes 0, and the running total is multiplied by 37 before the next
      // field is added. With success true (hash 1231) and the rest null, the steps give 45547,
      // then 1685239, then 62353843, which is the final hash.
      j = i * 37;
      String str = this.resultCode;
      if (str != null) {
        i = str.hashCode();
      } else {
        i = 0;
      }
      j = (j + i) * 37;
      str = this.message;
      if (str != null) {
        i = str.hashCode();
      } else {
        i = 0;
      }
      j = (j + i) * 37;
      str = this.serverTime;
      if (str != null) {
        i = str.hashCode();
      } else {
        i = 0;
      }
      this.hashCode = j + i;
      i = this.hashCode;
    }
    return i;
  }
}
