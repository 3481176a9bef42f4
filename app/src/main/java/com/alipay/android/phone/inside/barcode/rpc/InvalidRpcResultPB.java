/*
 * Holds a Wire protobuf result with a success flag, a result code and a result message, and it is
 * the reply type of codeInvalid in MobileDeviceFacadeForSdk. An instance is made empty, copied, or
 * filled by tag through fillTagValue. equals and hashCode cover all three fields, and each method
 * defers to the $ipChange hook when the hook supports that method's key.
 */
package com.alipay.android.phone.inside.barcode.rpc;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class InvalidRpcResultPB extends Message
{
  private static transient IpChange $ipChange;
  public static final String DEFAULT_RESULTCODE = "";
  public static final String DEFAULT_RESULTMSG = "";
  public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
  public static final int TAG_RESULTCODE = 2;
  public static final int TAG_RESULTMSG = 3;
  public static final int TAG_SUCCESS = 1;
  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String resultCode;
  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public String resultMsg;
  @ProtoField(tag=1, type=Message.Datatype.BOOL)
  public Boolean success;
  
  static
  {
    ReportUtil.addClassCallTime(78538577);
  }
  
  public InvalidRpcResultPB() {}
  
  /**
   * A null source leaves success, resultCode and resultMsg null; otherwise the three references
   * are copied.
   */
  public InvalidRpcResultPB(InvalidRpcResultPB other)
  {
    super();
    if (other == null) {
      return;
    }
    this.success = other.success;
    this.resultCode = other.resultCode;
    this.resultMsg = other.resultMsg;
  }
  
  public InvalidRpcResultPB fillTagValue(int tag, Object value)
  {
    if (AndroidInstantRuntime.support($ipChange, "160337"))
    {
      IpChange change = $ipChange;
      Object[] args = new Object[3];
      args[0] = this;
      args[1] = Integer.valueOf(tag);
      args[2] = value;
      return (InvalidRpcResultPB)change.ipc$dispatch("160337", args);
    }
    // Nested tests take the place of a switch: tag 1 sets success, 2 sets resultCode, 3 sets
    // resultMsg, and any other tag returns this unchanged. A value of the wrong type throws
    // ClassCastException.
    if (tag != 1)
    {
      if (tag != 2)
      {
        if (tag != 3) {
          return this;
        }
        this.resultMsg = ((String)value);
        return this;
      }
      this.resultCode = ((String)value);
      return this;
    }
    this.success = ((Boolean)value);
    return this;
  }
  
  @Override
  public boolean equals(Object other)
  {
    if (AndroidInstantRuntime.support($ipChange, "160327"))
    {
      IpChange change = $ipChange;
      Object[] args = new Object[2];
      args[0] = this;
      args[1] = other;
      return ((Boolean)change.ipc$dispatch("160327", args)).booleanValue();
    }
    if (other != this)
    {
      if (!(other instanceof InvalidRpcResultPB)) {
        return false;
      }
      other = (InvalidRpcResultPB)other;
      // All three fields must match under the inherited two-argument equals helper, and an object
      // of another type is never equal.
      if ((equals(this.success, ((InvalidRpcResultPB)other).success)) && (equals(this.resultCode, ((InvalidRpcResultPB)other).resultCode)) && (equals(this.resultMsg, ((InvalidRpcResultPB)other).resultMsg))) {
        return true;
      }
      return false;
    }
    return true;
  }
  
  @Override
  public int hashCode()
  {
    if (AndroidInstantRuntime.support($ipChange, "160346"))
    {
      IpChange change = $ipChange;
      Object[] args = new Object[1];
      args[0] = this;
      return ((Integer)change.ipc$dispatch("160346", args)).intValue();
    }
    // The result is cached in the inherited hashCode field, and 0 marks it as not yet computed, so
    // a hash that comes out as 0 is computed again next time.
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
      // With success false (hash 1237), resultCode "a" (hash 97) and resultMsg null, the steps
      // give 1237*37=45769, then (45769+97)*37=1697042, then plus 0, so the hash is 1697042.
      j = i * 37;
      String str = this.resultCode;
      if (str != null) {
        i = str.hashCode();
      } else {
        i = 0;
      }
      j = (j + i) * 37;
      str = this.resultMsg;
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
