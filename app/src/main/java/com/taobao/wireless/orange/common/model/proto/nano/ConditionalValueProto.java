/*
 * Pairs a condition id with at most one typed value (boolean, string, double or long), stored as a
 * protobuf oneof. The value sits boxed in value_, and valueCase_ records the field number it
 * belongs to, so each getter, writer and size step checks the case before casting. Setting or
 * parsing one value replaces whichever was there, and clear resets both the id and the case.
 */
package com.taobao.wireless.orange.common.model.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ConditionalValueProto extends MessageNano {
   private static volatile ConditionalValueProto[] _emptyArray;
   public String conditionId;
   /**
    * 0 means no value is set; otherwise it equals the held value's field number, 2 to 5, matching
    * the constants below.
    */
   private int valueCase_ = 0;
   /**
    * Holds a boxed Boolean, String, Double or Long whose type must match valueCase_, or the casts
    * in the getters and writeTo fail.
    */
   private Object value_;
   public static final int BOOL_VALUE_FIELD_NUMBER = 2;
   public static final int STRING_VALUE_FIELD_NUMBER = 3;
   public static final int DOUBLE_VALUE_FIELD_NUMBER = 4;
   public static final int LONG_VALUE_FIELD_NUMBER = 5;

   public static ConditionalValueProto[] emptyArray() {
      if(_emptyArray == null) {
         synchronized(InternalNano.LAZY_INIT_LOCK) {
            if(_emptyArray == null) {
               _emptyArray = new ConditionalValueProto[0];
            }
         }
      }

      return _emptyArray;
   }

   public ConditionalValueProto() {
      this.clear();
   }

   public ConditionalValueProto clear() {
      this.conditionId = "";
      this.clearValue();
      this.cachedSize = -1;
      return this;
   }

   public boolean getBoolValue() {
      // Returns false, the default, whenever the case is not 2, even if a value of another type is
      // held.
      return this.valueCase_ == 2?((Boolean)this.value_).booleanValue():false;
   }

   /**
    * Overwrites a value of any other type, since there is only one slot.
    */
   public ConditionalValueProto setBoolValue(boolean value) {
      this.valueCase_ = 2;
      this.value_ = Boolean.valueOf(value);
      return this;
   }

   public boolean hasBoolValue() {
      return this.valueCase_ == 2;
   }

   public String getStringValue() {
      // Falls back to the empty string when a different value, or none, is held.
      return this.valueCase_ == 3?(String)this.value_:"";
   }

   public ConditionalValueProto setStringValue(String value) {
      this.valueCase_ = 3;
      this.value_ = value;
      return this;
   }

   public boolean hasStringValue() {
      return this.valueCase_ == 3;
   }

   public double getDoubleValue() {
      return this.valueCase_ == 4?((Double)this.value_).doubleValue():0.0D;
   }

   public ConditionalValueProto setDoubleValue(double value) {
      this.valueCase_ = 4;
      this.value_ = Double.valueOf(value);
      return this;
   }

   public boolean hasDoubleValue() {
      return this.valueCase_ == 4;
   }

   public long getLongValue() {
      return this.valueCase_ == 5?((Long)this.value_).longValue():0L;
   }

   public ConditionalValueProto setLongValue(long value) {
      this.valueCase_ = 5;
      this.value_ = Long.valueOf(value);
      return this;
   }

   public boolean hasLongValue() {
      return this.valueCase_ == 5;
   }

   /**
    * After this, no value field is written and every getter returns its default.
    */
   public ConditionalValueProto clearValue() {
      this.valueCase_ = 0;
      this.value_ = null;
      return this;
   }

   public int getValueCase() {
      return this.valueCase_;
   }

   @Override
   public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if(!this.conditionId.equals("")) {
         output.writeString(1, this.conditionId);
      }

      // At most one of these four branches runs, so zero or one value field is written.
      if(this.valueCase_ == 2) {
         output.writeBool(2, ((Boolean)this.value_).booleanValue());
      }

      if(this.valueCase_ == 3) {
         output.writeString(3, (String)this.value_);
      }

      if(this.valueCase_ == 4) {
         output.writeDouble(4, ((Double)this.value_).doubleValue());
      }

      if(this.valueCase_ == 5) {
         output.writeInt64(5, ((Long)this.value_).longValue());
      }

      super.writeTo(output);
   }

   @Override
   protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if(!this.conditionId.equals("")) {
         size += CodedOutputByteBufferNano.computeStringSize(1, this.conditionId);
      }

      if(this.valueCase_ == 2) {
         size += CodedOutputByteBufferNano.computeBoolSize(2, ((Boolean)this.value_).booleanValue());
      }

      if(this.valueCase_ == 3) {
         size += CodedOutputByteBufferNano.computeStringSize(3, (String)this.value_);
      }

      if(this.valueCase_ == 4) {
         // A double always takes 8 fixed bytes plus a one-byte tag, 9 in total.
         size += CodedOutputByteBufferNano.computeDoubleSize(4, ((Double)this.value_).doubleValue());
      }

      if(this.valueCase_ == 5) {
         size += CodedOutputByteBufferNano.computeInt64Size(5, ((Long)this.value_).longValue());
      }

      return size;
   }

   @Override
   public ConditionalValueProto mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while(true) {
         int tag = input.readTag();
         switch(tag) {
         case 0:
            return this;
         case 10:
            this.conditionId = input.readString();
            break;
         // Tag 16 is field 2 as a varint (2 << 3 | 0); each value tag sets both value_ and
         // valueCase_, so when several value fields appear the last one read wins.
         case 16:
            this.value_ = Boolean.valueOf(input.readBool());
            this.valueCase_ = 2;
            break;
         case 26:
            this.value_ = input.readString();
            this.valueCase_ = 3;
            break;
         // Tag 33 is field 4 with wire type 1 (4 << 3 | 1), a fixed 64-bit double.
         case 33:
            this.value_ = Double.valueOf(input.readDouble());
            this.valueCase_ = 4;
            break;
         // Tag 40 is field 5 as a varint (5 << 3 | 0), read as a signed long.
         case 40:
            this.value_ = Long.valueOf(input.readInt64());
            this.valueCase_ = 5;
            break;
         default:
            if(!WireFormatNano.parseUnknownField(input, tag)) {
               return this;
            }
         }
      }
   }

   public static ConditionalValueProto parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return (ConditionalValueProto)MessageNano.mergeFrom(new ConditionalValueProto(), data);
   }

   public static ConditionalValueProto parseFrom(CodedInputByteBufferNano input) throws IOException {
      return (new ConditionalValueProto()).mergeFrom(input);
   }
}
