/*
 * Holds a condition made of an id string and an optional nested ExpressionProto, and converts it
 * to and from the protocol buffer wire format with the nano runtime. clear() sets the defaults
 * that writeTo and computeSerializedSize leave out. mergeFrom reads tagged fields until the input
 * ends, and the parseFrom helpers build a fresh instance and merge into it.
 */
package com.taobao.wireless.orange.common.model.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ConditionProto extends MessageNano {
   /**
    * A shared zero-length array is created lazily under the runtime's lock, with a second null
    * check inside it. The field is volatile, so other threads see the published reference.
    */
   private static volatile ConditionProto[] _emptyArray;
   public String id;
   public ExpressionProto expression;

   public static ConditionProto[] emptyArray() {
      if(_emptyArray == null) {
         synchronized(InternalNano.LAZY_INIT_LOCK) {
            if(_emptyArray == null) {
               _emptyArray = new ConditionProto[0];
            }
         }
      }

      return _emptyArray;
   }

   public ConditionProto() {
      this.clear();
   }

   public ConditionProto clear() {
      this.id = "";
      this.expression = null;
      // A cached size of -1 means the size has not been computed yet.
      this.cachedSize = -1;
      return this;
   }

   @Override
   public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // An empty id is the default and is left out of the output, so a reader gets "" back from
      // clear().
      if(!this.id.equals("")) {
         output.writeString(1, this.id);
      }

      if(this.expression != null) {
         output.writeMessage(2, this.expression);
      }

      super.writeTo(output);
   }

   @Override
   protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if(!this.id.equals("")) {
         size += CodedOutputByteBufferNano.computeStringSize(1, this.id);
      }

      if(this.expression != null) {
         size += CodedOutputByteBufferNano.computeMessageSize(2, this.expression);
      }

      return size;
   }

   @Override
   public ConditionProto mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while(true) {
         int tag = input.readTag();
         switch(tag) {
         case 0:
            return this;
         // Tag 10 is field 1 with wire type 2, from (1 << 3) | 2. Tag 18 is field 2 with the same
         // wire type.
         case 10:
            this.id = input.readString();
            break;
         case 18:
            // An existing expression is reused, so repeated occurrences merge into one message
            // rather than replacing it.
            if(this.expression == null) {
               this.expression = new ExpressionProto();
            }

            input.readMessage(this.expression);
            break;
         default:
            // Unknown fields are skipped. A false return, on an end-group tag, ends this message.
            if(!WireFormatNano.parseUnknownField(input, tag)) {
               return this;
            }
         }
      }
   }

   public static ConditionProto parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return (ConditionProto)MessageNano.mergeFrom(new ConditionProto(), data);
   }

   public static ConditionProto parseFrom(CodedInputByteBufferNano input) throws IOException {
      return (new ConditionProto()).mergeFrom(input);
   }
}
