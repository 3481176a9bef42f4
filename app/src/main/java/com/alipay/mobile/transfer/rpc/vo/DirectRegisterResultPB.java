/*
 * Holds the decoded result of a direct-register call as a Wire protocol buffer message with ten
 * nullable fields, each bound by @ProtoField to a wire tag and type. Fields are filled one tag at
 * a time through fillTagValue or copied from another instance. equals and hashCode compare and
 * hash all ten fields in the same fixed order.
 */
package com.alipay.mobile.transfer.rpc.vo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class DirectRegisterResultPB
  extends Message
{
  /**
   * The constructors here never assign any DEFAULT_ value, so every field of a new instance starts
   * null until it is set.
   */
  public static final Integer DEFAULT_CODE = Integer.valueOf(0);
  public static final String DEFAULT_MASTERT = "";
  public static final String DEFAULT_MSG = "";
  public static final String DEFAULT_PHONENUMBER = "";
  public static final String DEFAULT_PHONETOKEN = "";
  public static final String DEFAULT_SIGN = "";
  public static final String DEFAULT_SSOSCENE = "";
  public static final String DEFAULT_SSOTOKEN = "";
  public static final Long DEFAULT_TOKENINVALIDTIME = Long.valueOf(0L);
  public static final String DEFAULT_USERID = "";
  public static final int TAG_CODE = 1;
  public static final int TAG_MASTERT = 6;
  public static final int TAG_MSG = 2;
  public static final int TAG_PHONENUMBER = 7;
  public static final int TAG_PHONETOKEN = 8;
  public static final int TAG_SIGN = 5;
  public static final int TAG_SSOSCENE = 9;
  public static final int TAG_SSOTOKEN = 4;
  public static final int TAG_TOKENINVALIDTIME = 10;
  public static final int TAG_USERID = 3;
  @ProtoField(tag=1, type=Message.Datatype.INT32)
  public Integer code;
  @ProtoField(tag=6, type=Message.Datatype.STRING)
  public String masterT;
  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String msg;
  @ProtoField(tag=7, type=Message.Datatype.STRING)
  public String phoneNumber;
  @ProtoField(tag=8, type=Message.Datatype.STRING)
  public String phoneToken;
  @ProtoField(tag=5, type=Message.Datatype.STRING)
  public String sign;
  @ProtoField(tag=9, type=Message.Datatype.STRING)
  public String ssoScene;
  @ProtoField(tag=4, type=Message.Datatype.STRING)
  public String ssoToken;
  @ProtoField(tag=10, type=Message.Datatype.INT64)
  public Long tokenInvalidTime;
  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public String userId;
  
  public DirectRegisterResultPB() {}
  
  /**
   * Copies every field reference from other, so both instances share the same Integer, Long and
   * String objects. A null other yields an instance with all fields null.
   */
  public DirectRegisterResultPB(DirectRegisterResultPB other)
  {
    super();
    if (other == null) {
      return;
    }
    this.code = other.code;
    this.msg = other.msg;
    this.userId = other.userId;
    this.ssoToken = other.ssoToken;
    this.sign = other.sign;
    this.masterT = other.masterT;
    this.phoneNumber = other.phoneNumber;
    this.phoneToken = other.phoneToken;
    this.ssoScene = other.ssoScene;
    this.tokenInvalidTime = other.tokenInvalidTime;
  }
  
  /**
   * Sets the one field whose tag matches and returns this, so calls can be chained. For example,
   * fillTagValue(1, 7).fillTagValue(2, "ok") gives code 7 and msg "ok". The cast throws
   * ClassCastException if value has the wrong type for that tag, and a null value clears the
   * field.
   */
  public DirectRegisterResultPB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    // An unknown tag leaves the message unchanged.
    default: 
      return this;
    case 1: 
      this.code = ((Integer)value);
      return this;
    case 2: 
      this.msg = ((String)value);
      return this;
    case 3: 
      this.userId = ((String)value);
      return this;
    case 4: 
      this.ssoToken = ((String)value);
      return this;
    case 5: 
      this.sign = ((String)value);
      return this;
    case 6: 
      this.masterT = ((String)value);
      return this;
    case 7: 
      this.phoneNumber = ((String)value);
      return this;
    case 8: 
      this.phoneToken = ((String)value);
      return this;
    case 9: 
      this.ssoScene = ((String)value);
      return this;
    case 10: 
      this.tokenInvalidTime = ((Long)value);
      return this;
    }
  }
  
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof DirectRegisterResultPB)) {
      return false;
    }
    DirectRegisterResultPB o = (DirectRegisterResultPB)other;
    // Two messages are equal only when every one of the ten field pairs matches through the
    // inherited equals helper.
    return (equals(this.code, o.code)) && (equals(this.msg, o.msg)) && (equals(this.userId, o.userId)) && (equals(this.ssoToken, o.ssoToken)) && (equals(this.sign, o.sign)) && (equals(this.masterT, o.masterT)) && (equals(this.phoneNumber, o.phoneNumber)) && (equals(this.phoneToken, o.phoneToken)) && (equals(this.ssoScene, o.ssoScene)) && (equals(this.tokenInvalidTime, o.tokenInvalidTime));
  }
  
  public int hashCode()
  {
    int result = this.hashCode;
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed. A
    // message whose hash works out to 0, such as one with every field null, is recomputed on each
    // call. Fields changed after the hash is cached are not reflected in it.
    if (result == 0)
    {
      result = this.code != null ? this.code.hashCode() : 0;
      result = result * 37 + (this.msg != null ? this.msg.hashCode() : 0);
      result = result * 37 + (this.userId != null ? this.userId.hashCode() : 0);
      result = result * 37 + (this.ssoToken != null ? this.ssoToken.hashCode() : 0);
      result = result * 37 + (this.sign != null ? this.sign.hashCode() : 0);
      result = result * 37 + (this.masterT != null ? this.masterT.hashCode() : 0);
      result = result * 37 + (this.phoneNumber != null ? this.phoneNumber.hashCode() : 0);
      result = result * 37 + (this.phoneToken != null ? this.phoneToken.hashCode() : 0);
      result = result * 37 + (this.ssoScene != null ? this.ssoScene.hashCode() : 0);
      // Example: with only tokenInvalidTime set to 5L, every earlier step leaves result at 0, so
      // the hash is 0 * 37 + 5 = 5. Int multiplication wraps silently on overflow.
      result = result * 37 + (this.tokenInvalidTime != null ? this.tokenInvalidTime.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
}
