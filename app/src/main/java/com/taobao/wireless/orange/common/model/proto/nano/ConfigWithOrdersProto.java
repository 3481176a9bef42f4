/*
 * Describes a resource by id, version and size, together with a repeated list of OrderProto
 * messages, and converts it to and from the protocol buffer wire format with the nano runtime.
 * Fields still at their defaults (empty string, zero, null array elements) are left out by writeTo
 * and computeSerializedSize, and the two methods check the same conditions, so the size matches
 * what is written. mergeFrom appends orders to any already held and overwrites the scalar fields,
 * so merging the same input twice doubles the orders.
 */
package com.taobao.wireless.orange.common.model.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ConfigWithOrdersProto extends MessageNano {
   private static volatile ConfigWithOrdersProto[] _emptyArray;
   /**
    * After clear() this points to the shared empty array, not null.
    */
   public OrderProto[] orders;
   public String resourceId;
   public long version;
   public long resourceSize;

   public static ConfigWithOrdersProto[] emptyArray() {
      if(_emptyArray == null) {
         synchronized(InternalNano.LAZY_INIT_LOCK) {
            if(_emptyArray == null) {
               _emptyArray = new ConfigWithOrdersProto[0];
            }
         }
      }

      return _emptyArray;
   }

   public ConfigWithOrdersProto() {
      this.clear();
   }

   public ConfigWithOrdersProto clear() {
      this.orders = OrderProto.emptyArray();
      this.resourceId = "";
      this.version = 0L;
      this.resourceSize = 0L;
      this.cachedSize = -1;
      return this;
   }

   @Override
   public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if(this.orders != null && this.orders.length > 0) {
         for(int i = 0; i < this.orders.length; ++i) {
            OrderProto element = this.orders[i];
            // Null elements are skipped rather than written as empty messages.
            if(element != null) {
               output.writeMessage(1, element);
            }
         }
      }

      if(!this.resourceId.equals("")) {
         output.writeString(2, this.resourceId);
      }

      // Zero is the default and is omitted. The value is written as an int64 varint, so a negative
      // value takes ten bytes.
      if(this.version != 0L) {
         output.writeInt64(3, this.version);
      }

      if(this.resourceSize != 0L) {
         output.writeInt64(4, this.resourceSize);
      }

      super.writeTo(output);
   }

   @Override
   protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if(this.orders != null && this.orders.length > 0) {
         for(int i = 0; i < this.orders.length; ++i) {
            OrderProto element = this.orders[i];
            if(element != null) {
               size += CodedOutputByteBufferNano.computeMessageSize(1, element);
            }
         }
      }

      if(!this.resourceId.equals("")) {
         size += CodedOutputByteBufferNano.computeStringSize(2, this.resourceId);
      }

      if(this.version != 0L) {
         size += CodedOutputByteBufferNano.computeInt64Size(3, this.version);
      }

      if(this.resourceSize != 0L) {
         size += CodedOutputByteBufferNano.computeInt64Size(4, this.resourceSize);
      }

      return size;
   }

   @Override
   public ConfigWithOrdersProto mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while(true) {
         int tag = input.readTag();
         switch(tag) {
         case 0:
            return this;
         case 10:
            // The library counts how many tag-10 entries follow in a row, starting with this one.
            // Example: with 2 orders already held and a run of 3, the new array has 5 slots. The
            // loop fills slots 2 and 3, each time reading the repeated tag that follows. Slot 4 is
            // read without taking a further tag, because the outer readTag takes whatever comes
            // next.
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            // Orders that are already held are copied to the front of the new array, so earlier
            // merges are kept.
            int i = this.orders == null?0:this.orders.length;
            OrderProto[] newArray = new OrderProto[i + arrayLength];
            if(i != 0) {
               System.arraycopy(this.orders, 0, newArray, 0, i);
            }

            for(; i < newArray.length - 1; ++i) {
               newArray[i] = new OrderProto();
               input.readMessage(newArray[i]);
               input.readTag();
            }

            newArray[i] = new OrderProto();
            input.readMessage(newArray[i]);
            this.orders = newArray;
            break;
         case 18:
            this.resourceId = input.readString();
            break;
         // Tag 24 is field 3 and tag 32 is field 4, both with wire type 0 (varint).
         case 24:
            this.version = input.readInt64();
            break;
         case 32:
            this.resourceSize = input.readInt64();
            break;
         default:
            if(!WireFormatNano.parseUnknownField(input, tag)) {
               return this;
            }
         }
      }
   }

   /**
    * Merges the whole byte array into a new instance. Malformed input surfaces as
    * InvalidProtocolBufferNanoException.
    */
   public static ConfigWithOrdersProto parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return (ConfigWithOrdersProto)MessageNano.mergeFrom(new ConfigWithOrdersProto(), data);
   }

   /**
    * Reads from the stream until tag 0 or an end-group tag.
    */
   public static ConfigWithOrdersProto parseFrom(CodedInputByteBufferNano input) throws IOException {
      return (new ConfigWithOrdersProto()).mergeFrom(input);
   }
}
