/*
 * Carries a Wire protobuf request of seven optional string fields: tid, userId, havanaId,
 * productId, productVersion, shakeCode and codeType. An instance can be made empty, copied from
 * another one, or filled field by field through fillTagValue by tag number. equals and hashCode
 * cover all seven fields in tag order. MobileDeviceFacadeForSdk takes it as the argument of
 * codeInvalid and answers with an InvalidRpcResultPB. Each method defers to the $ipChange hook
 * when the hook supports that method's key.
 */
package com.alipay.android.phone.inside.barcode.rpc;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class InvalidRpcRequestPB extends Message
{
  /**
   * Static hook consulted first by fillTagValue, equals and hashCode; only a supported key diverts
   * the call away from the local body.
   */
  private static transient IpChange $ipChange;
  public static final String DEFAULT_CODETYPE = "";
  public static final String DEFAULT_HAVANAID = "";
  public static final String DEFAULT_PRODUCTID = "";
  public static final String DEFAULT_PRODUCTVERSION = "";
  public static final String DEFAULT_SHAKECODE = "";
  public static final String DEFAULT_TID = "";
  public static final String DEFAULT_USERID = "";
  public static final int TAG_CODETYPE = 7;
  public static final int TAG_HAVANAID = 3;
  public static final int TAG_PRODUCTID = 4;
  public static final int TAG_PRODUCTVERSION = 5;
  public static final int TAG_SHAKECODE = 6;
  public static final int TAG_TID = 1;
  public static final int TAG_USERID = 2;
  @ProtoField(tag=7, type=Message.Datatype.STRING)
  public String codeType;
  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public String havanaId;
  @ProtoField(tag=4, type=Message.Datatype.STRING)
  public String productId;
  @ProtoField(tag=5, type=Message.Datatype.STRING)
  public String productVersion;
  @ProtoField(tag=6, type=Message.Datatype.STRING)
  public String shakeCode;
  @ProtoField(tag=1, type=Message.Datatype.STRING)
  public String tid;
  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String userId;
  
  static
  {
    // Runs once, when the class is initialized, before any instance exists.
    ReportUtil.addClassCallTime(653229183);
  }
  
  public InvalidRpcRequestPB() {}
  
  /**
   * A null source leaves all seven fields null; otherwise each field reference is copied as it
   * stands.
   */
  public InvalidRpcRequestPB(InvalidRpcRequestPB other)
  {
    super();
    if (other == null) {
      return;
    }
    this.tid = other.tid;
    this.userId = other.userId;
    this.havanaId = other.havanaId;
    this.productId = other.productId;
    this.productVersion = other.productVersion;
    this.shakeCode = other.shakeCode;
    this.codeType = other.codeType;
  }
  
  /**
   * Sets the field for tag and returns this for chaining. A tag outside 1 to 7 changes nothing,
   * and a non-String value throws ClassCastException.
   */
  public InvalidRpcRequestPB fillTagValue(int tag, Object value)
  {
    if (AndroidInstantRuntime.support($ipChange, "160391"))
    {
      IpChange change = $ipChange;
      Object[] args = new Object[3];
      args[0] = this;
      args[1] = Integer.valueOf(tag);
      args[2] = value;
      return (InvalidRpcRequestPB)change.ipc$dispatch("160391", args);
    }
    // The cases run from tag 7 down to 1, but each one sets only its own field and returns, so
    // their order has no effect.
    switch (tag)
    {
    default: 
      return this;
    case 7: 
      this.codeType = ((String)value);
      return this;
    case 6: 
      this.shakeCode = ((String)value);
      return this;
    case 5: 
      this.productVersion = ((String)value);
      return this;
    case 4: 
      this.productId = ((String)value);
      return this;
    case 3: 
      this.havanaId = ((String)value);
      return this;
    case 2: 
      this.userId = ((String)value);
      return this;
    case 1: 
      this.tid = ((String)value);
      return this;
    }
  }
  
  @Override
  public boolean equals(Object other)
  {
    if (AndroidInstantRuntime.support($ipChange, "160380"))
    {
      IpChange change = $ipChange;
      Object[] args = new Object[2];
      args[0] = this;
      args[1] = other;
      return ((Boolean)change.ipc$dispatch("160380", args)).booleanValue();
    }
    if (other != this)
    {
      if (!(other instanceof InvalidRpcRequestPB)) {
        return false;
      }
      other = (InvalidRpcRequestPB)other;
      // Equal only when all seven fields match pairwise through the inherited two-argument equals
      // helper, and any non-InvalidRpcRequestPB argument gives false.
      if ((equals(this.tid, ((InvalidRpcRequestPB)other).tid)) && (equals(this.userId, ((InvalidRpcRequestPB)other).userId)) && (equals(this.havanaId, ((InvalidRpcRequestPB)other).havanaId)) && (equals(this.productId, ((InvalidRpcRequestPB)other).productId)) && (equals(this.productVersion, ((InvalidRpcRequestPB)other).productVersion)) && (equals(this.shakeCode, ((InvalidRpcRequestPB)other).shakeCode)) && (equals(this.codeType, ((InvalidRpcRequestPB)other).codeType))) {
        return true;
      }
      return false;
    }
    return true;
  }
  
  @Override
  public int hashCode()
  {
    if (AndroidInstantRuntime.support($ipChange, "160400"))
    {
      IpChange change = $ipChange;
      Object[] args = new Object[1];
      args[0] = this;
      return ((Integer)change.ipc$dispatch("160400", args)).intValue();
    }
    // The cached value lives in the inherited hashCode field, and 0 means it has not been computed
    // yet, so an all-null message is rehashed on every call.
    int j = this.hashCode;
    int i = j;
    if (j == 0)
    {
      String str = this.tid;
      if (str != null) {
        i = str.hashCode();
      } else {
        i = 0;
      }
      // For each field, the total so far plus that field's hash is multiplied by 37, except for
      // codeType, which is added last without a multiply. With only tid set to "a" (hash 97), the
      // hash is 97 multiplied by 37 six times, which wraps around on int overflow.
      j = i * 37;
      str = this.userId;
      if (str != null) {
        i = str.hashCode();
      } else {
        i = 0;
      }
      j = (j + i) * 37;
      str = this.havanaId;
      if (str != null) {
        i = str.hashCode();
      } else {
        i = 0;
      }
      j = (j + i) * 37;
      str = this.productId;
      if (str != null) {
        i = str.hashCode();
      } else {
        i = 0;
      }
      j = (j + i) * 37;
      str = this.productVersion;
      if (str != null) {
        i = str.hashCode();
      } else {
        i = 0;
      }
      j = (j + i) * 37;
      str = this.shakeCode;
      if (str != null) {
        i = str.hashCode();
      } else {
        i = 0;
      }
      j = (j + i) * 37;
      str = this.codeType;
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
